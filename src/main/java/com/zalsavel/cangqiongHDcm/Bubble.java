/*
 * A short-lived backdrop bubble that rises speed pixels a frame and marks itself dead after LIFE
 * frames; it is drawn as one tile of a horizontal strip.
 */
package com.zalsavel.cangqiongHDcm;

import javax.microedition.lcdui.Graphics;

import com.zalsavel.common.Tool;

/** A bubble of the menus' backdrop: tile index of Game.bubbleImg, rising for LIFE frames. */
public class Bubble
{
	public static final int LIFE = 40;

	public boolean bDead;
	private int index;
	private int x, y;
	private int speed;
	private int time;

	public Bubble(int index, int x, int y)
	{
		this.index = index;
		this.x = x;
		this.y = y;
		// Higher tiles rise faster: index 2 moves 3 pixels a frame, 120 over its life.
		speed = 1 + index;
	}

	public void cycle()
	{
		y -= speed;
		if (++time >= LIFE)
			bDead = true;
	}

	public void draw(Graphics g, int viewX, int viewY, int offX, int offY)
	{
		// The strip's width is split evenly into BUBBLE_TILE_NUM tiles.
		int w = Game.bubbleImg.getWidth() / Game.BUBBLE_TILE_NUM;
		Tool.drawTile(g, Game.bubbleImg, index, w, Game.bubbleImg.getHeight(), 0, x - viewX + offX, y - viewY + offY);
	}
}
