/*
 * Keeps its own position, velocity and frame counter. cycle moves it and steps the frame, then
 * marks it gone once the counter reaches the action's frame count.
 */
package com.zalsavel.cangqiongHDcm;

import javax.microedition.lcdui.Graphics;

import com.zalsavel.action.ActionSet;

/**
 * One play of an action at a point moving (vx, vy) a frame (a fight's death smoke, map effects);
 * it disappears after the action's last frame.
 */
public class Particle
{
	public boolean bDisappear;
	/** Drawn under the map's sprites rather than over them. */
	public boolean isBottomLayer;
	private ActionSet as;
	private int actionID;
	private int x, y, vx, vy;
	private int time;

	public Particle(ActionSet as, int actionID, int x, int y, int vx, int vy, boolean isBottomLayer)
	{
		this.as = as;
		this.actionID = actionID;
		this.x = x;
		this.y = y;
		this.vx = vx;
		this.vy = vy;
		this.isBottomLayer = isBottomLayer;
	}

	public void cycle()
	{
		x += vx;
		y += vy;
		// actionID must be an action of as, since it is indexed without a check; a 3-frame action
		// is marked gone when time reaches 3, after frames 0..2.
		if (++time >= as.actionDatas[actionID].frameNum)
			bDisappear = true;
	}

	public void draw(Graphics g, int viewX, int viewY, int offX, int offY)
	{
		// Once gone, it draws nothing.
		if (!bDisappear)
			as.drawFrame(g, actionID, time, x - viewX + offX, y - viewY + offY, false);
	}
}
