package com.zalsavel.common.styledtext;

import com.zalsavel.common.XFont;

import javax.microedition.lcdui.Graphics;

// Text with <c=RRGGBB,RRGGBB,T>...</c> colour runs, wrapped at a width and drawn line by line.
public class StyledText
{
	public StyledText(String text, int width, XFont font, Style defStyle, Object extra)
	{
	}
	public void formatText(String text)
	{
	}
	public void clearContent()
	{
	}
	public int getLineNum()
	{
		return 0;
	}
	public int getLineWidth(int line)
	{
		return 0;
	}
	public void drawLine(Graphics g, int line, int x, int y)
	{
	}
}
