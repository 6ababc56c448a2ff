/*
 * Tests XFont's two splitters: the static one cuts a string at a separator character, and the
 * instance one wraps text to a pixel width and at newlines.
 */
package com.zalsavel.common;

import static org.junit.Assert.assertArrayEquals;

import com.zalsavel.J2meTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

// XFont: splitting data fields and wrapping text.
@RunWith(J2meTestRunner.class)
public class XFontTest
{
	@Test
	public void fieldsSplitAtTheSeparator()
	{
		// Empty fields between separators are kept, a trailing separator adds no field, and an
		// empty string gives no fields at all.
		assertArrayEquals(new String[] { "3", "", "-2" }, XFont.getStringArray("3,,-2", ','));
		assertArrayEquals(new String[] { "a|b", "c" }, XFont.getStringArray("a|b;c;", ';'));
		assertArrayEquals(new String[0], XFont.getStringArray("", ';'));
	}

	@Test
	public void textWrapsAtTheWidthAndAtNewlines()
	{
		XFont font = Common.sysFont;
		// The width fits exactly two glyphs, so "中文字" breaks after two and "\n\n" leaves one empty
		// line between.
		int w = font.stringWidth("中") * 2;
		assertArrayEquals(new String[] { "中文", "字", "", "ab" }, font.getStringArray("中文字\n\nab", w));
	}
}
