package com.zalsavel.cangqiongHDcm;

import javax.microedition.lcdui.Graphics;

import com.zalsavel.action.ActionSet;
import com.zalsavel.client.data.NpcData;

/** A sprite walking on a map (NPC, enemy, guard, pickup): acts, directions, moves, ranges. */
public class MapSprite extends MapElement
{
	public NpcData data;
	public short sortID;
	public int DQ_ID = -1;
	public String script;
	public byte actState;
	public byte curDir;
	public byte initDir;
	public int curMoveX, curMoveY;
	public int curVx, curVy;
	public boolean bCheckMapBlock;
	public boolean bMoveAble = true;
	public boolean bActFinished;
	public boolean bAttackedByXiXing;
	public boolean bHasResInCache;
	public int moveDistance;
	public ActionSet actionSet;

	public MapSprite()
	{
	}

	public MapSprite(int programId, NpcData data, int mx, int my, byte dir)
	{
	}

	public void act(byte act)
	{
	}

	public void act(byte act, boolean loop)
	{
	}

	public void act(byte act, boolean loop, int loopTime)
	{
	}

	public void setDir(byte dir)
	{
	}

	public void setPos(int x, int y)
	{
	}

	public void move(int dx, int dy)
	{
	}

	public void moverangle(double angle, int vx, int vy)
	{
	}

	public void autoMove(int vx, int vy, int time)
	{
	}

	public void autoMoveTo(int mx, int my, int time)
	{
	}

	public void faceTo(MapSprite spr)
	{
	}

	public void sayTo(Role role)
	{
	}

	public void sayFinished()
	{
	}

	public void setAim(Role role)
	{
	}

	public boolean isSpriteInPatrol(Role role)
	{
		return false;
	}

	public void setFace(byte faceId, int time)
	{
	}

	public void clearFace()
	{
	}

	public void freeRes()
	{
	}

	public void draw(Graphics g, int viewX, int viewY, int offX, int offY)
	{
	}
}
