package com.zalsavel.common;

import javax.microedition.lcdui.Graphics;

// Text in the game's logical pixels, drawn with an Android Paint.
public class XFont
{
	int size;

	public XFont(int size)
	{
		this.size = size;
	}
	public int getHeight()
	{
		return size;
	}
	public int getWidth()
	{
		return size;
	}
	public int stringWidth(String s)
	{
		return 0;
	}
	public void drawString(Graphics g, String s, int x, int y, int rgb)
	{
	}
	public void drawString(Graphics g, String s, int x, int y, int rgb, int bgRGB, byte style)
	{
	}
	public void drawString(Graphics g, String s, int x, int y, int[] rowColours, byte style)
	{
	}
	public static String[] getStringArray(String s, char sep)
	{
		return new String[0];
	}
	public String[] getStringArray(String text, int width)
	{
		return new String[0];
	}
}
