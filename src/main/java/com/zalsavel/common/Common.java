package com.zalsavel.common;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Screen sizes, the UI bounds, the system fonts, the image cache and the key state.
public class Common
{
	public static int screenWidth, screenHeight;
	public static int uiWidth, uiHeight;
	public static int viewOffX, viewOffY;
	public static float viewScaleX, viewScaleY;

	public static XFont sysFont = new XFont(16);
	public static XFont sysFont2 = new XFont(14);

	public static Hashtable<String, Image> resCache = new Hashtable<String, Image>();

	// the raw code of the last touched button (Fight2 and GameRectPack set it)
	public static int keyPressed = -1;

	public static void init()
	{
	}
	public static void initUIBounds(int x, int y, int w, int h)
	{
	}
	public static void setUIClip(Graphics g)
	{
	}
	public static void fillUIRect(Graphics g, int rgb)
	{
	}
	public static Image getImageFromCache(String path)
	{
		return null;
	}
	public static boolean isButtonOkOnLeft()
	{
		return true;
	}
	public static void keyPressed(int code)
	{
	}
	public static void keyReleased(int code)
	{
	}
	public static boolean isKeyPressed(int index, boolean clear)
	{
		return false;
	}
	public static boolean isAnyKeyPressed()
	{
		return false;
	}
	public static boolean isAnyKeyReleaed()
	{
		return false;
	}
	public static void clearKeyStates()
	{
	}
	public static void clearKeyPressedStates()
	{
	}
	public static void clearKeyReleasedStates()
	{
	}
}
