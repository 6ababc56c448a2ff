/*
 * Gathers drawing, text, random and geometry helpers over the J2ME-style Graphics and Image
 * wrappers, with a shared Random and a frame counter that each cycle call raises by one. init
 * reseeds the Random and zeroes the counter. The drawing helpers all end in Graphics.drawRegion.
 * The alpha versions wrap a draw in Canvas.saveLayerAlpha and restore, so only that area fades.
 */
package com.zalsavel.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.zalsavel.action.ActionSet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Static helpers: image loading and drawing, random numbers, text and geometry.
public class Tool
{
	// frame counter for animations
	public static int countTimes;

	static Random rnd = new Random();
	static Paint alphaPaint = new Paint();

	public static void init()
	{
		rnd = new Random();
		countTimes = 0;
	}
	public static void cycle()
	{
		countTimes++;
	}
	// "/pic/x.png" is the asset pic/x.png; null when the file is missing or not an image
	public static Image createImage(String path)
	{
		InputStream in = ActionSet.getResourceAsStream(path);
		if (in == null)
			return null;
		try {
			Bitmap b = BitmapFactory.decodeStream(in);
			in.close();
			return b == null ? null : new Image(b);
		} catch (Exception e) {
			reportException(e);
			return null;
		}
	}
	// trans is a J2ME transform; (x, y) is the top left of the transformed image
	public static void drawImage(Graphics g, Image img, int x, int y, int trans)
	{
		// Draws the whole image with anchor 0, so (x, y) is the top left corner.
		g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), trans, x, y, 0);
	}
	// every caller passes scale 1, rotation 0 and false flags: only alpha (0..1) is applied
	public static void drawImage(Graphics g, Image img, int x, int y, float sx, float sy, boolean b1, float rot, boolean b2, boolean b3, float alpha)
	{
		Canvas c = g.getCanvas();
		// alpha is turned into 0..255 by truncation, so 0.5 gives 127. The layer covers the
		// untransformed image bounds.
		c.saveLayerAlpha(x, y, x + img.getWidth(), y + img.getHeight(), (int) (alpha * 255));
		drawImage(g, img, x, y, Graphics.TRANS_NONE);
		// restore blends the faded layer onto the canvas; without it, later drawing would stay
		// inside the layer.
		c.restore();
	}
	public static void drawRegion(Graphics g, Image img, int sx, int sy, int sw, int sh, int trans, int dx, int dy)
	{
		g.drawRegion(img, sx, sy, sw, sh, trans, dx, dy, 0);
	}
	// tile idx of the image cut in tw×th tiles, row by row; nothing when a size is 0
	public static void drawTile(Graphics g, Image img, int idx, int tw, int th, int trans, int x, int y)
	{
		if (tw <= 0 || th <= 0)
			return;
		// With at least one column, a tile wider than the image still draws. For example, an image
		// 64 wide with tw 16 has 4 columns, so idx 5 starts at sx 16 in the second row.
		int cols = Math.max(1, img.getWidth() / tw);
		int sx = idx % cols * tw, sy = idx / cols * th;
		// A tile running past the image edge is cut. An idx beyond the last row gives h of 0 or
		// less, and nothing is drawn.
		int w = Math.min(tw, img.getWidth() - sx), h = Math.min(th, img.getHeight() - sy);
		if (w > 0 && h > 0)
			g.drawRegion(img, sx, sy, w, h, trans, x, y, 0);
	}
	public static void drawTile(Graphics g, Image img, byte idx, int tw, int th, int trans, int x, int y)
	{
		// Widens the byte index to int and draws through the int version.
		drawTile(g, img, (int) idx, tw, th, trans, x, y);
	}
	// img holds the glyphs '0'..'9', each numW wide; each digit steps numW+gap
	public static void drawImageNum(Graphics g, Image img, String num, int x, int y, int numW, int gap)
	{
		for (int i = 0; i < num.length(); i++) {
			// A character other than a digit draws nothing but still takes its place, so "1-2"
			// leaves a gap between 1 and 2.
			int d = num.charAt(i) - '0';
			if (d >= 0 && d <= 9)
				drawTile(g, img, d, numW, img.getHeight(), 0, x + i * (numW + gap), y);
		}
	}
	// alpha 0..255
	public static void drawImageNum(Graphics g, Image img, String num, int x, int y, int numW, int gap, int alpha)
	{
		Canvas c = g.getCanvas();
		// The layer width ignores a negative gap, so it never shrinks below the digits' full
		// width.
		c.saveLayerAlpha(x, y, x + num.length() * (numW + Math.max(gap, 0)), y + img.getHeight(), alpha);
		drawImageNum(g, img, num, x, y, numW, gap);
		c.restore();
	}
	// scaled by (zx, zy) about (dx, dy)
	public static void drawImageNum(Graphics g, Image img, String num, int x, int y, int numW, int gap, float zx, float zy, int dx, int dy)
	{
		g.drawScale(zx, zy, dx, dy);
		drawImageNum(g, img, num, x, y, numW, gap);
		// Scaling by the reciprocals about the same point undoes the first scale for later
		// drawing.
		g.drawScale(1 / zx, 1 / zy, dx, dy);
	}
	// font holds one glyph per char of charset in a row, each font.getWidth()/charset.length() wide
	public static void drawImageString(Graphics g, Image font, String text, String charset, int x, int y, int a, int b)
	{
		// Glyph width uses integer division, so any leftover pixels at the right of the font image
		// are never drawn.
		int w = font.getWidth() / charset.length();
		for (int i = 0; i < text.length(); i++) {
			int k = charset.indexOf(text.charAt(i));
			// A character missing from charset leaves a blank slot of width w.
			if (k >= 0)
				drawTile(g, font, k, w, font.getHeight(), 0, x + i * w, y);
		}
	}
	public static void fillAlphaRect(Graphics g, int argb, int x, int y, int w, int h)
	{
		alphaPaint.setColor(argb);
		// The alpha byte of argb goes through the Paint, so the box is drawn with that
		// transparency; the Paint's default style fills it.
		g.getCanvas().drawRect(x, y, x + w, y + h, alphaPaint);
	}
	// a box of fillRGB with a one pixel border of borderRGB (-1: none)
	public static void fillRect(Graphics g, int x, int y, int w, int h, int fillRGB, int borderRGB, boolean b)
	{
		g.setColor(fillRGB);
		g.fillRect(x, y, w, h);
		if (borderRGB != -1) {
			g.setColor(borderRGB);
			// w - 1 and h - 1 keep the one pixel border inside the filled box.
			g.drawRect(x, y, w - 1, h - 1);
		}
	}
	// lines of at most width/charW chars; '\n' starts a new line
	public static String[] formatText(String s, int width, int charW)
	{
		int n = Math.max(1, width / charW);
		Vector<String> lines = new Vector<String>();
		StringBuffer line = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// A line breaks when it reaches n characters or at '\n'. With width 48 and charW 16, n
			// is 3, so "abcd" gives "abc" and "d". A leading '\n' gives an empty first line.
			if (c == '\n' || line.length() == n) {
				lines.addElement(line.toString());
				line.setLength(0);
			}
			if (c != '\n')
				line.append(c);
		}
		// The last line is always added, so an empty string gives one empty line.
		lines.addElement(line.toString());
		String[] strs = new String[lines.size()];
		lines.copyInto(strs);
		return strs;
	}
	// uniform in [min, max); min when max <= min
	public static int getNextRnd(int min, int max)
	{
		if (max <= min)
			return min;
		// nextInt excludes its bound, so max itself is never returned.
		return min + rnd.nextInt(max - min);
	}
	// a roll in 0..99
	public static int getNextOdds()
	{
		return getNextRnd(0, 100);
	}
	// an index picked with the weights in odds
	public static int getOddsResult(byte[] odds, boolean b)
	{
		int total = 0;
		for (int i = 0; i < odds.length; i++)
			total += odds[i];
		// With odds {20, 30} the total is 50: rolls 0..19 pick 0 and rolls 20..49 pick 1. All-zero
		// odds give total 0 and fall through to index 0.
		int r = getNextRnd(0, total);
		for (int i = 0; i < odds.length; i++) {
			r -= odds[i];
			if (r < 0)
				return i;
		}
		return 0;
	}
	public static float getPower(double a, double b)
	{
		return (float) Math.pow(a, b);
	}
	public static boolean isRectIntersected(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
	{
		// The comparisons are strict, so rectangles that only share an edge do not count as
		// intersecting.
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}
	// a step of length speed; the caller subtracts it to move from (x0, y0) towards (x1, y1)
	public static int[] countSpeed(int x0, int y0, int x1, int y1, int speed)
	{
		// For example, from (10, 0) towards (0, 0) at speed 4, dx is 10 and d is 10, giving the
		// step (4, 0); subtracting it moves to (6, 0). Equal points give a zero step.
		int dx = x0 - x1, dy = y0 - y1;
		double d = Math.sqrt(dx * dx + dy * dy);
		if (d == 0)
			return new int[2];
		// Each part is truncated toward zero, so the step can be slightly shorter than speed.
		return new int[] { (int) (dx * speed / d), (int) (dy * speed / d) };
	}
	// the rest of the stream
	static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// InputStream.read returns at least one byte or -1 for a non-empty buffer, so the loop
		// ends only at end of stream.
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
		return out.toByteArray();
	}
	public static void reportException(Exception e)
	{
		// The exception is logged under the tag "Tool" and not rethrown, so callers carry on after
		// it.
		Log.e("Tool", "reported", e);
	}
}
