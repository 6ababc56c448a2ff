/*
 * Holds process-wide static state for screen sizes, the UI clip box, fonts, images and keys. Touch
 * handlers pass raw codes to keyPressed and keyReleased, which map them through toIndex to slots
 * in the pressed and released flag arrays. Game logic polls isKeyPressed or the isAny checks and
 * clears a flag when it uses it. getImageFromCache loads each path once and hands back the same
 * Image afterwards.
 */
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

	// made here, not in init: GameMenu reads sysFont2 when its class loads
	public static XFont sysFont = new XFont(16);
	public static XFont sysFont2 = new XFont(14);

	public static Hashtable<String, Image> resCache = new Hashtable<String, Image>();

	// the raw code of a touched button: Fight2 and GameRectPack set it right after keyPressed(code)
	public static int keyPressed = -1;

	static int uiX, uiY, uiW, uiH;

	// Touch handlers press raw codes; handlers test indexes. Codes 1-12 map through CODE_INDEX
	// (1-4 up/down/left/right, 5 OK, 6/7 left/right soft key, 9-12 diagonals), '0'-'9' to 11-20.
	static final int[] CODE_INDEX = { -1, 0, 1, 2, 3, 4, 9, 10, -1, 5, 6, 7, 8 };
	static boolean[] pressed = new boolean[100];
	static boolean[] released = new boolean[100];

	public static void init()
	{
		clearKeyStates();
		keyPressed = -1;
	}
	public static void initUIBounds(int x, int y, int w, int h)
	{
		uiX = x;
		uiY = y;
		uiW = w;
		uiH = h;
	}
	public static void setUIClip(Graphics g)
	{
		g.setClip(uiX, uiY, uiW, uiH);
	}
	public static void fillUIRect(Graphics g, int rgb)
	{
		g.setColor(rgb);
		g.fillRect(uiX, uiY, uiW, uiH);
	}
	public static Image getImageFromCache(String path)
	{
		Image img = resCache.get(path);
		// A failed load is not cached, so the next call tries the file again.
		if (img == null) {
			img = Tool.createImage(path);
			if (img != null)
				resCache.put(path, img);
		}
		return img;
	}
	// the OK button is at the bottom left of the touch screen
	public static boolean isButtonOkOnLeft()
	{
		return true;
	}
	static int toIndex(int code)
	{
		if (code >= 1 && code <= 12)
			return CODE_INDEX[code];
		if (code >= '0' && code <= '9')
			return code - '0' + 11;
		return -1;
	}
	// unknown codes are ignored
	public static void keyPressed(int code)
	{
		// Resets the field first, so an older code stored there can no longer redirect
		// isKeyPressed; callers that need the redirect set it again afterwards.
		keyPressed = -1;
		int i = toIndex(code);
		if (i >= 0)
			pressed[i] = true;
	}
	public static void keyReleased(int code)
	{
		keyPressed = -1;
		int i = toIndex(code);
		if (i >= 0)
			released[i] = true;
	}
	// The flag stays until it is consumed (clear) or cleared. Fight2 and GameMenu press code 5
	// or 7, set the field keyPressed to it and at once test isKeyPressed(5 or 7): that test
	// reads the index the code was pressed at.
	public static boolean isKeyPressed(int index, boolean clear)
	{
		// For example, after keyPressed(7) marks index 10 and the field is set to 7,
		// isKeyPressed(7) finds pressed[7] false and reads pressed[10] instead.
		if (index == keyPressed && toIndex(index) >= 0 && !pressed[index])
			index = toIndex(index);
		// index must lie within 0..99, the size of the flag arrays.
		boolean b = pressed[index];
		if (clear)
			pressed[index] = false;
		return b;
	}
	public static boolean isAnyKeyPressed()
	{
		for (int i = 0; i < pressed.length; i++)
			if (pressed[i])
				return true;
		return false;
	}
	public static boolean isAnyKeyReleaed()
	{
		for (int i = 0; i < released.length; i++)
			if (released[i])
				return true;
		return false;
	}
	public static void clearKeyStates()
	{
		clearKeyPressedStates();
		clearKeyReleasedStates();
	}
	public static void clearKeyPressedStates()
	{
		for (int i = 0; i < pressed.length; i++)
			pressed[i] = false;
	}
	public static void clearKeyReleasedStates()
	{
		for (int i = 0; i < released.length; i++)
			released[i] = false;
	}
}
