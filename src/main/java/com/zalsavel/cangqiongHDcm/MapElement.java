package com.zalsavel.cangqiongHDcm;

import javax.microedition.lcdui.Graphics;

/** Anything placed on a map: its id, kind, foot box and visibility. */
public class MapElement
{
	public int ID;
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

	public boolean isInScreen(int viewX, int viewY, int w, int h)
	{
		return false;
	}
}
