/*
 * Measures and draws text with one anti-aliased Paint whose size is fixed at construction. Every
 * draw call takes y as the top of a row and adds the precomputed baseline offset. It paints the
 * back layer (outline or shadow) first and then the text, in a solid colour or a vertical
 * gradient, all with the same Paint. Two splitters turn a string into an array: one cuts at a
 * separator character, the other wraps to a pixel width measured one character at a time.
 */
package com.zalsavel.common;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// Text in the game's logical pixels, drawn with an Android Paint in the default typeface.
public class XFont
{
	int size;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// from the top of a row to the baseline: the glyph box centred in the row
	float baseline;

	public XFont(int size)
	{
		this.size = size;
		paint.setTextSize(size);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// ascent is negative, so this puts the middle of the glyph box at the middle of a
		// size-high row; e.g. size 20, ascent -18 and descent 5 give (20 + 18 - 5) / 2 = 16.5.
		baseline = (size - fm.ascent - fm.descent) / 2;
	}
	public int getHeight()
	{
		return size;
	}
	// the width of one CJK glyph
	public int getWidth()
	{
		return size;
	}
	public int stringWidth(String s)
	{
		return Math.round(paint.measureText(s));
	}
	// A colour with a zero top byte is opaque RGB; otherwise the top byte is its alpha.
	static int argb(int c)
	{
		// e.g. 0x00FF0000 becomes 0xFFFF0000 and 0x80FF0000 keeps its alpha of 0x80; a fully
		// transparent colour cannot be asked for, and 0 draws opaque black.
		return (c >>> 24) == 0 ? c | 0xFF000000 : c;
	}
	public void drawString(Graphics g, String s, int x, int y, int rgb)
	{
		drawString(g, s, x, y, rgb, 0, (byte) 0);
	}
	// y is the top of the text; style 0 plain, 1 outlined in bgRGB, 2 shadowed in bgRGB
	public void drawString(Graphics g, String s, int x, int y, int rgb, int bgRGB, byte style)
	{
		// The back layer goes first so the text lies on top of the outline or shadow.
		drawBack(g, s, x, y, bgRGB, style);
		paint.setColor(argb(rgb));
		g.getCanvas().drawText(s, x, y + baseline, paint);
	}
	// rowColours run from the top row to the bottom one, as a vertical gradient
	public void drawString(Graphics g, String s, int x, int y, int[] rowColours, byte style)
	{
		int[] c = new int[rowColours.length];
		for (int i = 0; i < c.length; i++)
			c[i] = argb(rowColours[i]);
		// The back colour passed is 0, so any outline or shadow here is opaque black.
		drawBack(g, s, x, y, 0, style);
		// The gradient spans one row height from y; null positions spread the colours evenly, and
		// CLAMP holds the end colours beyond it.
		paint.setShader(new LinearGradient(0, y, 0, y + size, c, null, Shader.TileMode.CLAMP));
		g.getCanvas().drawText(s, x, y + baseline, paint);
		// Without this the shared Paint would keep the gradient for later solid-colour draws.
		paint.setShader(null);
	}
	void drawBack(Graphics g, String s, int x, int y, int bgRGB, byte style)
	{
		Canvas c = g.getCanvas();
		paint.setColor(argb(bgRGB));
		if (style == 1) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			c.drawText(s, x, y + baseline, paint);
			// Restored so the text drawn next is filled, not stroked.
			paint.setStyle(Paint.Style.FILL);
		} else if (style == 2) {
			c.drawText(s, x + 1, y + baseline + 1, paint);
		}
	}
	// Splits data fields at sep: "" gives none, and a trailing sep adds no empty field.
	public static String[] getStringArray(String s, char sep)
	{
		Vector<String> v = new Vector<String>();
		int start = 0;
		// e.g. "a,,b" gives "a", "", "b"; ",a" gives "", "a"; "a," gives only "a".
		while (start < s.length()) {
			int end = s.indexOf(sep, start);
			if (end < 0)
				end = s.length();
			v.addElement(s.substring(start, end));
			start = end + 1;
		}
		String[] strs = new String[v.size()];
		v.copyInto(strs);
		return strs;
	}
	// Wraps text into lines no wider than width; '\n' starts a new line.
	public String[] getStringArray(String text, int width)
	{
		Vector<String> v = new Vector<String>();
		StringBuffer line = new StringBuffer();
		int w = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int cw = c == '\n' ? 0 : stringWidth(String.valueOf(c));
			// A line breaks only once it holds a character, so a character wider than width sits
			// alone on its line, while '\n' always breaks. E.g. width 40 with 15-pixel characters:
			// the third one makes 45 > 40, so each line holds two.
			if (c == '\n' || (w + cw > width && line.length() > 0)) {
				v.addElement(line.toString());
				line.setLength(0);
				w = 0;
			}
			if (c != '\n') {
				line.append(c);
				w += cw;
			}
		}
		// The last line is always added, so "" yields one empty line and "\n\n" yields three.
		v.addElement(line.toString());
		String[] strs = new String[v.size()];
		v.copyInto(strs);
		return strs;
	}
}
