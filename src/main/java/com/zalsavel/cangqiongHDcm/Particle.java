package com.zalsavel.cangqiongHDcm;

import javax.microedition.lcdui.Graphics;

import com.zalsavel.action.ActionSet;

/** A one-shot animation played at a point (a fight's drop smoke, map effects). */
public class Particle
{
	public boolean bDisappear;
	public boolean isBottomLayer;

	public Particle(ActionSet as, int actionID, int x, int y, int vx, int vy, boolean isBottomLayer)
	{
	}

	public void cycle()
	{
	}

	public void draw(Graphics g, int viewX, int viewY, int offX, int offY)
	{
	}
}
