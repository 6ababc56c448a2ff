/*
 * Checks two Tool helpers: getNextRnd's half-open range and its result when the range is empty or
 * reversed, and drawTile's cropping of a tile from a strip image, by reading the pixels of an
 * Android Bitmap drawn through the Graphics wrapper.
 */
package com.zalsavel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.zalsavel.J2meTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

// Tool: random ranges and tile drawing.
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolTest
{
	@Test
	public void nextRndStaysInRangeAndGivesMinForEmptyRange()
	{
		boolean sawMin = false, sawTop = false;
		// With 500 draws over the six values of [-3, 2), both ends show up, so the low end is
		// included and 2 never is.
		for (int i = 0; i < 500; i++) {
			int r = Tool.getNextRnd(-3, 2);
			assertTrue(r >= -3 && r < 2);
			sawMin |= r == -3;
			sawTop |= r == 1;
		}
		assertTrue(sawMin && sawTop);
		// When max is not above min the result is min: 0 for (0, 0) and 5 for (5, 3).
		assertEquals(0, Tool.getNextRnd(0, 0));
		assertEquals(5, Tool.getNextRnd(5, 3));
	}

	@Test
	public void tileOfSizeZeroDrawsNothing()
	{
		Bitmap strip = Bitmap.createBitmap(10, 5, Bitmap.Config.ARGB_8888);
		strip.eraseColor(0xFFFF0000);
		Bitmap bmp = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics(new Canvas(bmp));
		// A tile of width or height 0 draws nothing, so pixel (0, 0) keeps its transparent 0.
		Tool.drawTile(g, new Image(strip), 0, 0, 5, 0, 0, 0);
		Tool.drawTile(g, new Image(strip), 0, 5, 0, 0, 0, 0);
		assertEquals(0, bmp.getPixel(0, 0));
		Tool.drawTile(g, new Image(strip), 1, 5, 5, 0, 0, 0);
		// A 5×5 tile from the all-red strip covers exactly x 0–4, so (4, 4) is red and (5, 4) is
		// untouched.
		assertEquals(0xFFFF0000, bmp.getPixel(4, 4));
		assertEquals(0, bmp.getPixel(5, 4));
	}
}
