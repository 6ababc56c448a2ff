/*
 * Builds StyledText from strings with <c=colour,backColour,type>…</c> markup and checks the lines
 * and runs it stores, reading its lines vector directly. Each line keeps parallel vectors of run
 * texts and their styles.
 */
package com.zalsavel.common.styledtext;

import static org.junit.Assert.assertEquals;

import com.zalsavel.common.Common;
import com.zalsavel.common.XFont;

import com.zalsavel.J2meTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

// StyledText: colour runs from the markup, and wrapping.
@RunWith(J2meTestRunner.class)
public class StyledTextTest
{
	/**
	 * Default style for unmarked text: colour 0xffffff, back colour 0, type 0.
	 */
	static final Style DEF = new Style(0xffffff, 0, (byte) 0);

	// "text@colour" for each run of the line
	static String runs(StyledText t, int line)
	{
		StringBuffer sb = new StringBuffer();
		StyledText.Line l = t.lines.elementAt(line);
		for (int i = 0; i < l.runs.size(); i++)
			sb.append(l.runs.elementAt(i)).append('@').append(Integer.toHexString(l.styles.elementAt(i).colour)).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void markupMakesColourRunsThatCrossLineBreaks()
	{
		StyledText t = new StyledText("ab<c=ff0000,3c1500,1>cd\nef</c>g<c=7cfa00,000000,1></c>h<c=00ff00,000000,1>i", 1000, Common.sysFont, DEF, null);
		assertEquals(2, t.getLineNum());
		assertEquals("ab@ffffff cd@ff0000", runs(t, 0));
		assertEquals("ef@ff0000 g@ffffff h@ffffff i@ff00", runs(t, 1));
		Style s = t.lines.elementAt(0).styles.elementAt(1);
		assertEquals(0x3c1500, s.backColour);
		assertEquals(1, s.type);
		// With a null default style, unmarked text still comes out white.
		assertEquals("ab@ffffff", runs(new StyledText("ab", 1000, Common.sysFont, null, null), 0));
	}

	@Test
	public void textWrapsAtTheWidthAndKeepsEmptyLines()
	{
		XFont font = Common.sysFont;
		int cw = font.stringWidth("字");
		// The two leading newlines give two empty lines; then five glyphs at a two-glyph width
		// wrap as 2, 2 and 1, the wrap also splitting the red run.
		StyledText t = new StyledText("\n\n字字<c=ff0000,000000,1>字字字</c>", cw * 2, font, DEF, null);
		assertEquals(5, t.getLineNum());
		assertEquals(0, t.getLineWidth(0));
		assertEquals("字字@ffffff", runs(t, 2));
		assertEquals("字字@ff0000", runs(t, 3));
		assertEquals("字@ff0000", runs(t, 4));
		assertEquals(cw * 2, t.getLineWidth(3));
		// clearContent drops every line.
		t.clearContent();
		assertEquals(0, t.getLineNum());
	}
}
