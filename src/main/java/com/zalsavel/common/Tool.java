package com.zalsavel.common;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Static helpers: image loading and drawing, random numbers, text and geometry.
public class Tool
{
	public static int countTimes;

	public static void init()
	{
	}
	public static void cycle()
	{
	}
	public static Image createImage(String path)
	{
		return null;
	}
	public static void drawImage(Graphics g, Image img, int x, int y, int trans)
	{
	}
	public static void drawImage(Graphics g, Image img, int x, int y, float sx, float sy, boolean b1, float rot, boolean b2, boolean b3, float alpha)
	{
	}
	public static void drawRegion(Graphics g, Image img, int sx, int sy, int sw, int sh, int trans, int dx, int dy)
	{
	}
	public static void drawTile(Graphics g, Image img, int idx, int tw, int th, int trans, int x, int y)
	{
	}
	public static void drawTile(Graphics g, Image img, byte idx, int tw, int th, int trans, int x, int y)
	{
	}
	public static void drawImageNum(Graphics g, Image img, String num, int x, int y, int numW, int gap)
	{
	}
	public static void drawImageNum(Graphics g, Image img, String num, int x, int y, int numW, int gap, int alpha)
	{
	}
	public static void drawImageNum(Graphics g, Image img, String num, int x, int y, int numW, int gap, float zx, float zy, int dx, int dy)
	{
	}
	public static void drawImageString(Graphics g, Image font, String text, String charset, int x, int y, int a, int b)
	{
	}
	public static void fillAlphaRect(Graphics g, int argb, int x, int y, int w, int h)
	{
	}
	public static void fillRect(Graphics g, int x, int y, int w, int h, int fillRGB, int borderRGB, boolean b)
	{
	}
	public static String[] formatText(String s, int width, int charW)
	{
		return new String[0];
	}
	public static int getNextRnd(int min, int max)
	{
		return min;
	}
	public static int getNextOdds()
	{
		return 0;
	}
	public static int getOddsResult(byte[] odds, boolean b)
	{
		return 0;
	}
	public static float getPower(double a, double b)
	{
		return (float) Math.pow(a, b);
	}
	public static boolean isRectIntersected(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
	{
		return false;
	}
	public static int[] countSpeed(int x0, int y0, int x1, int y1, int speed)
	{
		return new int[2];
	}
	public static void reportException(Exception e)
	{
	}
}
