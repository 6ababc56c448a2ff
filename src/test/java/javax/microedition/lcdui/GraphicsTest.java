/*
 * Draws through the MIDP Graphics wrapper onto a 20 × 20 ARGB Bitmap and compares pixels as
 * strings, # for red and . for anything else. setUp sets colour 0xFF0000 with no alpha byte, and
 * filled() compares against the opaque 0xFFFF0000, so the wrapper must draw it opaque.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.zalsavel.J2meTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

// Clip, translate and drawing, checked on the pixels of a Bitmap.
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest
{
	static final int RED = 0xFFFF0000;
	Bitmap bmp;
	Graphics g;

	@Before
	public void setUp()
	{
		bmp = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		g = new Graphics(new Canvas(bmp));
		g.setColor(0xFF0000);
	}

	// the filled pixels, as a string of the rows in [x0,x1)×[y0,y1)
	String filled(int x0, int y0, int x1, int y1)
	{
		StringBuffer sb = new StringBuffer();
		for (int y = y0; y < y1; y++) {
			for (int x = x0; x < x1; x++)
				sb.append(bmp.getPixel(x, y) == RED ? '#' : '.');
			sb.append('/');
		}
		return sb.toString();
	}

	@Test
	public void setClipReplacesTheClipInTranslatedCoordinates()
	{
		g.setClip(0, 0, 2, 2);
		// The second clip replaces the first instead of intersecting it, so only x and y 10–11 are
		// filled and (0, 0) stays clear.
		g.setClip(10, 10, 2, 2);
		g.fillRect(0, 0, 20, 20);
		assertEquals("..../.##./.##./..../", filled(9, 9, 13, 13));
		assertEquals(0, bmp.getPixel(0, 0));
		g.translate(2, 0);
		g.translate(1, 1);
		g.setClip(0, 0, 2, 2);
		// The translations add up to (3, 1), so the clip covers x 3–4 and y 1–2 of the bitmap, and
		// the fill from (−3, −1) starts at its origin.
		g.fillRect(-3, -1, 20, 20);
		assertEquals("..../.##./.##./..../", filled(2, 0, 6, 4));
	}

	@Test
	public void translateMovesDrawingCumulatively()
	{
		g.translate(3, 2);
		g.translate(-1, 1);
		// The offset adds up to (2, 3); a 2 × 2 drawRect outlines 3 × 3 pixels, x 2–4 and y 3–5.
		g.drawRect(0, 0, 2, 2);
		assertEquals("...../.###./.#.#./.###./...../", filled(1, 2, 6, 7));
	}

	@Test
	public void drawRegionTransformsThenAnchors()
	{
		// a 3×1 strip: red, clear, clear; rotated 90° it stands 1×3 with red at the top
		Bitmap strip = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
		strip.setPixel(0, 0, RED);
		Image img = new Image(strip);
		// Mirrored, the red pixel moves to x 2.
		g.drawRegion(img, 0, 0, 3, 1, Graphics.TRANS_MIRROR, 0, 0, 0);
		// Rotated, the strip is 1 × 3 with red on top; anchored at its bottom right to (10, 10) it
		// covers x 9 and y 7–9.
		g.drawRegion(img, 0, 0, 3, 1, Graphics.TRANS_ROT90, 10, 10, Graphics.BOTTOM | Graphics.RIGHT);
		assertEquals("..#/", filled(0, 0, 3, 1));
		assertEquals("#./../../", filled(9, 7, 11, 10));
	}
}
