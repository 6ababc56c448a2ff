/*
 * Base of every map object, holding the position, foot size and flags the map code reads; cycle
 * and draw do nothing here and are overridden by sprites.
 */
package com.zalsavel.cangqiongHDcm;

import javax.microedition.lcdui.Graphics;

/** Anything placed on a map: its id, kind, foot box and visibility. */
public class MapElement
{
	/** Margin around the foot box within which the element may still show on screen. */
	public static final int SCREEN_MARGIN = 96;

	public int ID;
	/** 0 role, 1 talker, 3 map enemy, 4 patrol guard, 6 DouQi orb, 7 talker turning to the role. */
	public byte type;
	public int mapX;//top-left of the foot box, in map pixels
	public int mapY;
	public int footWidth;
	public int footHeight;
	public boolean bBlock;
	public boolean bDisappear;
	public boolean bDeleted;

	public void cycle()
	{
	}

	public void draw(Graphics g, int viewX, int viewY, int offX, int offY)
	{
	}

	/** Whether the foot box, grown by SCREEN_MARGIN, meets the view rectangle. */
	public boolean isInScreen(int viewX, int viewY, int w, int h)
	{
		// Example: mapX 100, footWidth 32, view from x 200 and 480 wide: 4 < 680 and 228 > 200, so
		// it counts as on screen along x.
		return mapX - SCREEN_MARGIN < viewX + w && mapX + footWidth + SCREEN_MARGIN > viewX
				&& mapY - SCREEN_MARGIN < viewY + h && mapY + footHeight + SCREEN_MARGIN > viewY;
	}
}
