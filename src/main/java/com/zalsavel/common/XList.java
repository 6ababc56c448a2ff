package com.zalsavel.common;

import javax.microedition.lcdui.Graphics;

// A list of text rows with a focus and paging, moved by keys.
public class XList
{
	String[] items;
	int width, itemHeight, showNum;
	XFont font;
	int focus, first;

	public XList(String[] items, int width, int itemHeight, int showNum, XFont font)
	{
		this(items, width, itemHeight, showNum, font, false);
	}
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
		return 0;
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
	public void setFocusIndex(int i)
	{
	}
	public void setIndex(int i)
	{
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
		return 0;
	}
	public int getItemHeight()
	{
		return itemHeight;
	}
	public void handleKey()
	{
	}
	public void handleKey1()
	{
	}
	public void cycle()
	{
	}
	public void draw(Graphics g, int x, int y, int[] format, int[] focusFormat, byte b)
	{
	}
	public void draw1(Graphics g, int x, int y, int[] format, int[] focusFormat, byte b)
	{
	}
}
