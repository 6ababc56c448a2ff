/*
 * Keeps two indices into the rows: focus, and first, which is the top row of a page of
 * getItemNumShown rows. handleKey reads the keys once, picks the wrapped next focus and scrolls
 * the page just far enough to show it. handleKey1 does the same for a page whose top row is pinned
 * to item 0. draw and draw1 paint rows first to first + shown - 1, the focused one in its own
 * format.
 */
package com.zalsavel.common;

import javax.microedition.lcdui.Graphics;

// A list of text rows with a focus and paging: keys move the focus (wrapping at both ends) and the
// page follows it; draw shows the page's rows.
public class XList
{
	String[] items;
	int width, itemHeight, showNum;
	XFont font;
	/**
	 * Both start at 0, and setFocusIndex keeps first <= focus <= first + shown - 1.
	 */
	int focus, first;

	public XList(String[] items, int width, int itemHeight, int showNum, XFont font)
	{
		this(items, width, itemHeight, showNum, font, false);
	}
	// b (only the choice list passes it, true) changes nothing
	public XList(String[] items, int width, int itemHeight, int showNum, XFont font, boolean b)
	{
		this.items = items;
		this.width = width;
		this.itemHeight = itemHeight;
		this.showNum = showNum;
		this.font = font;
	}
	public int getItemNum()
	{
		return items.length;
	}
	public int getItemNumShown()
	{
		return Math.min(showNum, items.length);
	}
	public int getFirstIndexShown()
	{
		return first;
	}
	public int getFocusIndex()
	{
		return focus;
	}
	public int getFocusIndexInPage()
	{
		return focus - first;
	}
	// sets the focus and scrolls it into the page
	public void setFocusIndex(int i)
	{
		// i is used as given, so callers keep it within 0..items.length-1. E.g. 10 items, 4 shown,
		// first 0: focus 5 sets first to 2 (rows 2..5), and wrapping up from 0 to 9 sets first to
		// 6.
		focus = i;
		if (focus < first)
			first = focus;
		if (focus > first + getItemNumShown() - 1)
			first = focus - getItemNumShown() + 1;
	}
	public void setIndex(int i)
	{
		setFocusIndex(i);
	}
	public String getItemAt(int i)
	{
		return items[i];
	}
	public int getWidth()
	{
		return width;
	}
	public int getHeight()
	{
		return itemHeight * getItemNumShown();
	}
	public int getItemHeight()
	{
		return itemHeight;
	}
	// the focus after an up (0, '2') or down (1, '8') key, wrapping at both ends; -1 for no move
	int nextFocus()
	{
		if (items.length == 0)
			return -1;
		// Up is checked first, so it wins when up and down are both pressed.
		if (Common.isKeyPressed(0, true) || Common.isKeyPressed(13, true))
			return focus == 0 ? items.length - 1 : focus - 1;
		if (Common.isKeyPressed(1, true) || Common.isKeyPressed(19, true))
			return focus == items.length - 1 ? 0 : focus + 1;
		return -1;
	}
	public void handleKey()
	{
		int f = nextFocus();
		if (f >= 0)
			setFocusIndex(f);
	}
	// For the task page, whose first row always shows item 0 and the other rows items
	// first+1 .. first+shown-1: a focus above 0 is kept within those.
	public void handleKey1()
	{
		int f = nextFocus();
		if (f < 0)
			return;
		focus = f;
		// e.g. 4 shown and first 2 (rows 0, 3, 4, 5): moving up to 2 sets first to 1 (rows 0, 2,
		// 3, 4). Focus 0 leaves first alone, since row 0 is always shown.
		if (f > 0 && f < first + 1)
			first = f - 1;
		if (f > first + getItemNumShown() - 1)
			first = f - getItemNumShown() + 1;
	}
	public void cycle()
	{
	}
	// format and focusFormat are {colour, backColour, XFont style}; align 0 centre, 2 right, else left
	public void draw(Graphics g, int x, int y, int[] format, int[] focusFormat, byte align)
	{
		drawRows(g, x, y, format, focusFormat, align, 0);
	}
	// the same, each text centred in the height of its row
	public void draw1(Graphics g, int x, int y, int[] format, int[] focusFormat, byte align)
	{
		// e.g. rows 30 high and a 20-pixel font give dy 5.
		drawRows(g, x, y, format, focusFormat, align, (itemHeight - font.getHeight()) / 2);
	}
	void drawRows(Graphics g, int x, int y, int[] format, int[] focusFormat, byte align, int dy)
	{
		for (int k = 0; k < getItemNumShown(); k++) {
			int i = first + k;
			int[] f = i == focus ? focusFormat : format;
			int dx = x;
			// e.g. width 100 and a 40-pixel text start the text at x + 30.
			if (align == 0)
				dx = x + (width - font.stringWidth(items[i])) / 2;
			else if (align == 2)
				dx = x + width - font.stringWidth(items[i]);
			// f[2] is narrowed to the XFont style byte.
			font.drawString(g, items[i], dx, y + k * itemHeight + dy, f[0], f[1], (byte) f[2]);
		}
	}
}
