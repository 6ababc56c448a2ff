package com.zalsavel.cangqiongHDcm;

import javax.microedition.lcdui.Graphics;

/** A short-lived bubble rising on the fire-pet show screen. */
public class Bubble
{
	public boolean bDead;

	public Bubble(int index, int x, int y)
	{
	}

	public void cycle()
	{
	}

	public void draw(Graphics g, int viewX, int viewY, int offX, int offY)
	{
	}
}
