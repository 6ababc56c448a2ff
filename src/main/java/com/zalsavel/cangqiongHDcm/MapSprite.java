/*
 * Each frame, cycle advances the act's frame counter, moves the sprite and counts down any emotion
 * icon; draw then shows the frame worked out from actID, curDir and actTime. Movement has three
 * sources, taken in order: a timed auto move set by autoMove or autoMoveTo, a chase of the aimed
 * role, and a to-and-fro wander. The last two apply only to types 3 and 4 and only where
 * Game.canSpriteMove allows. loadRes must run before cycle or draw use the ActionSet, and it also
 * sets the foot size from the action file.
 */
package com.zalsavel.cangqiongHDcm;

import javax.microedition.lcdui.Graphics;

import com.zalsavel.action.ActionSet;
import com.zalsavel.client.data.NpcData;
import com.zalsavel.common.Tool;

/**
 * A sprite on a map (talker, enemy, guard, pickup; the base of Role), drawn from its ActionSet:
 * action = act * 4 + curDir, anchored at the bottom centre of the foot box.
 * Directions: curDir is the facing, 0 up, 1 down, 2 left, 3 right. setDir also takes the movement
 * codes of the keys and of auto-walk, 4 up, 5 down, 6 left, 7 right, 8 right-up, 9 left-up,
 * 10 left-down, 11 right-down, whose diagonals face left or right. A script's 4..7 (ru, lu, ld, rd)
 * are the same numbers and are read as those movement codes: sprites have four facings, so
 * scripts turn them with u, d, l and r.
 */
public class MapSprite extends MapElement
{
	public static final byte ACT_STAND = 0;
	public static final byte ACT_WALK = 1;
	/** Facing of the movement codes 4..11. */
	private static final byte[] MOVE_FACING = { 0, 1, 2, 3, 3, 2, 2, 3 };
	/** Pixels a frame when wandering and when chasing the role. */
	public static final int WALK_SPEED = 2;
	public static final int CHASE_SPEED = 3;
	/** How far ahead a patrol guard sees. */
	public static final int SIGHT = 96;
	/** Height of the emotion icon above the anchor. */
	public static final int FACE_HEIGHT = 64;

	public NpcData data;
	public short sortID;
	/** Box, stone or DouQi index from the script "b~n", "s~n", "d~n". */
	public int DQ_ID = -1;
	public String script;
	/** 0 free, 1 moved by a script, 2 talking. */
	public byte actState;
	public byte actID;
	public byte curDir;
	public byte initDir;
	public int curMoveX, curMoveY;
	public int curVx, curVy;
	public boolean bCheckMapBlock = true;
	public boolean bMoveAble = true;
	/** True on the frame the current act has played its last frame. */
	public boolean bActFinished;
	public boolean bAttackedByXiXing;
	public boolean bHasResInCache;
	/** How far an enemy or guard walks to and fro from where it was put, along its first facing; 0 stands. */
	public int moveDistance;
	public ActionSet actionSet;

	private boolean bLoop;
	private int loopTime, loops, actTime;
	private int autoTime, autoToX, autoToY;
	private boolean bAutoTo;
	private int wanderPos, wanderWay = 1;
	private Role aim;
	private byte faceID = -1;
	private int faceTime;

	MapSprite()
	{
	}

	public MapSprite(int programId, NpcData data, int mx, int my, byte dir)
	{
		ID = programId;
		this.data = data;
		sortID = data.sortID;
		// The kind is the tens digit of the data type: 31 gives 3.
		type = (byte) (data.type / 10);
		bBlock = data.blockType != 0;
		// setPos and setDir come before loadRes, and the foot size stays 0 until loadRes reads it.
		setPos(mx, my);
		initDir = dir;
		setDir(dir);
		loadRes();
	}

	public void loadRes()
	{
		loadRes(data.actionFile, data.imageFiles);
	}

	public void loadRes(String actionFile, String[] imageFiles)
	{
		actionSet = Game.createActionSet(Game.ACTION_PATH, actionFile, imageFiles);
		footWidth = actionSet.footWidth;
		footHeight = actionSet.footHeight;
		bHasResInCache = true;
	}

	public void freeRes()
	{
		actionSet = null;
	}

	public void act(byte act)
	{
		act(act, true, 0);
	}

	public void act(byte act, boolean loop)
	{
		act(act, loop, 0);
	}

	/** Plays act; loopTime > 0 plays it that many times, then stands. The same act goes on running. */
	public void act(byte act, boolean loop, int loopTime)
	{
		// Returning early keeps a running act from restarting at frame 0 when it is asked for
		// again each frame.
		if (act == actID && loop == bLoop && loopTime == this.loopTime)
			return;
		actID = act;
		bLoop = loop;
		this.loopTime = loopTime;
		loops = 0;
		actTime = 0;
	}

	public void setDir(byte dir)
	{
		// Code 8 (right-up) is MOVE_FACING[4] = 3, right; code 10 (left-down) is [6] = 2, left.
		// Other values leave the facing alone.
		if (dir >= 4 && dir <= 11)
			dir = MOVE_FACING[dir - 4];
		if (dir >= 0 && dir <= 3)
			curDir = dir;
	}

	// Faces the way of a move.
	private void setDirByMove(int dx, int dy)
	{
		// Ties go to the horizontal facing, so a pure diagonal such as (3, 3) faces right.
		if (Math.abs(dx) >= Math.abs(dy))
			setDir(dx < 0 ? (byte) 2 : (byte) 3);
		else
			setDir(dy < 0 ? (byte) 0 : (byte) 1);
	}

	public void setPos(int x, int y)
	{
		mapX = x;
		mapY = y;
	}

	public void move(int dx, int dy)
	{
		mapX += dx;
		mapY += dy;
		if (dx != 0)
			curMoveX = dx;
		if (dy != 0)
			curMoveY = dy;
	}

	public void moverangle(double angle, int vx, int vy)
	{
		move((int) (vx * Math.cos(angle)), (int) (vy * Math.sin(angle)));
	}

	/** Moves by (vx, vy) a frame for time frames. */
	public void autoMove(int vx, int vy, int time)
	{
		curVx = vx;
		curVy = vy;
		bAutoTo = false;
		startAutoMove(vx, vy, time);
	}

	/** Walks to (mx, my) in time frames. */
	public void autoMoveTo(int mx, int my, int time)
	{
		if (time <= 0)
		{
			setPos(mx, my);
			return;
		}
		// Integer division leaves a remainder that the last frame makes up: 10 pixels in 3 frames
		// moves 3, 3, then 4.
		curVx = (mx - mapX) / time;
		curVy = (my - mapY) / time;
		autoToX = mx;
		autoToY = my;
		bAutoTo = true;
		startAutoMove(mx - mapX, my - mapY, time);
	}

	private void startAutoMove(int dx, int dy, int time)
	{
		autoTime = time;
		// A time of 0 or less only clears the timer, without walking.
		if (time > 0)
		{
			actState = 1;
			setDirByMove(dx, dy);
			act(ACT_WALK);
		}
	}

	public void faceTo(MapSprite spr)
	{
		setDirByMove(spr.mapX + spr.footWidth / 2 - mapX - footWidth / 2,
				spr.mapY + spr.footHeight / 2 - mapY - footHeight / 2);
	}

	public void sayTo(Role role)
	{
		faceTo(role);
		actState = 2;
	}

	public void sayFinished()
	{
		actState = 0;
	}

	/** An enemy chases the role it aims at; null stops the chase. */
	public void setAim(Role role)
	{
		// The sprite stands again only when a chase was on, so clearing an unset aim leaves the
		// act as it is.
		if (role == null && aim != null)
			act(ACT_STAND);
		aim = role;
	}

	/** Whether the role is in the guard's sight: SIGHT pixels ahead of its foot box, as wide as it. */
	public boolean isSpriteInPatrol(Role role)
	{
		int x = mapX, y = mapY, w = footWidth, h = footHeight;
		switch (curDir)
		{
		case 0:
			y -= SIGHT;
			h += SIGHT;
			break;
		case 1:
			h += SIGHT;
			break;
		case 2:
			x -= SIGHT;
			w += SIGHT;
			break;
		case 3:
			w += SIGHT;
			break;
		}
		// The comparisons are strict, so boxes that only touch at an edge do not count.
		return role.mapX < x + w && role.mapX + role.footWidth > x
				&& role.mapY < y + h && role.mapY + role.footHeight > y;
	}

	/** Shows emotion icon faceId (an action of Game.faceAs) for time frames; 0 keeps it until clearFace. */
	public void setFace(byte faceId, int time)
	{
		faceID = faceId;
		faceTime = time;
	}

	public void clearFace()
	{
		faceID = -1;
		faceTime = 0;
	}

	public void cycle()
	{
		cycleAct();
		cycleMove();
		// A time of 0 skips this countdown, which is how setFace keeps the icon up.
		if (faceTime > 0 && --faceTime == 0)
			faceID = -1;
	}

	private int getAction()
	{
		return actID * 4 + curDir;
	}

	private int getFrameNum()
	{
		int a = getAction();
		int n = a < actionSet.actionDatas.length ? actionSet.actionDatas[a].frameNum : 0;
		// At least 1, so an act absent from the file still counts as a one-frame act.
		return n > 0 ? n : 1;
	}

	private void cycleAct()
	{
		bActFinished = false;
		if (actionSet == null)
			return;
		int n = getFrameNum();
		// actTime runs 0..n-1, and reaching n ends one play.
		if (++actTime < n)
			return;
		loops++;
		// act(ACT_STAND) resets actTime, so a finite loop stands from frame 0 after its last play;
		// a one-time act without looping holds its last frame.
		if (loopTime > 0 && loops >= loopTime)
			act(ACT_STAND);
		else if (bLoop)
			actTime = 0;
		else
			actTime = n - 1;
		bActFinished = true;
	}

	private void cycleMove()
	{
		if (autoTime > 0)
		{
			// On the last frame of autoMoveTo the sprite jumps to the exact target, which drops
			// the rounding error.
			if (autoTime == 1 && bAutoTo)
				move(autoToX - mapX, autoToY - mapY);
			else
				move(curVx, curVy);
			if (--autoTime == 0)
			{
				curVx = curVy = 0;
				actState = 0;
				act(ACT_STAND);
			}
			// A timed move takes the whole frame, so chase and wander wait until it ends.
			return;
		}
		if (!bMoveAble || (type != 3 && type != 4))
			return;
		if (aim != null)
		{
			// Each axis is clamped to CHASE_SPEED: with the role 10 pixels right and 1 down, the
			// step is (3, 1).
			curVx = Math.max(-CHASE_SPEED, Math.min(CHASE_SPEED, aim.mapX - mapX));
			curVy = Math.max(-CHASE_SPEED, Math.min(CHASE_SPEED, aim.mapY - mapY));
			setDirByMove(curVx, curVy);
			act(ACT_WALK);
			if (Game.canSpriteMove(this))
				move(curVx, curVy);
		}
		else if (moveDistance > 0)
		{
			int step = WALK_SPEED * wanderWay;
			// The wander axis comes from initDir, not curDir, so turning or chasing does not shift
			// its line.
			curVx = initDir == 2 ? -step : initDir == 3 ? step : 0;
			curVy = initDir == 0 ? -step : initDir == 1 ? step : 0;
			// wanderPos stays in 0..moveDistance; at either end, or when blocked, the way turns
			// round and that frame has no move.
			if (wanderPos + step < 0 || wanderPos + step > moveDistance || !Game.canSpriteMove(this))
			{
				wanderWay = -wanderWay;
				return;
			}
			wanderPos += step;
			setDirByMove(curVx, curVy);
			act(ACT_WALK);
			move(curVx, curVy);
		}
	}

	public void draw(Graphics g, int viewX, int viewY, int offX, int offY)
	{
		if (actionSet == null)
			return;
		int x = mapX + footWidth / 2 - viewX + offX;
		int y = mapY + footHeight - viewY + offY;
		// The min keeps the frame in range after a turn to a facing whose action has fewer frames.
		actionSet.drawFrame(g, getAction(), Math.min(actTime, getFrameNum() - 1), x, y, false);
		// The icon cycles on the shared counter Tool.countTimes, FACE_HEIGHT above the anchor.
		if (faceID >= 0 && Game.faceAs != null)
			Game.faceAs.drawFrameCycle(g, faceID, Tool.countTimes, x, y - FACE_HEIGHT, false);
	}
}
