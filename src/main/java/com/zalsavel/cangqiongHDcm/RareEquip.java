/*
 * Levels are bought with experience: addExp gathers it, getLevelNum counts the levels it could pay
 * for without changing anything, and addLevel applies them through levelUp, which subclasses
 * override. The getQuality_ methods turn a tier into a value.
 */
package com.zalsavel.cangqiongHDcm;

import com.zalsavel.client.data.PetData;

/**
 * A rare equipment (the base of the fire pet) carried into fights: level and experience won there,
 * its anger skill, and the values of its three tiers. nextExp is (level + 1) * Game.EXP_ADD_VALUE;
 * a tier q (1..3) gives q times the step of each value.
 */
public class RareEquip
{
	public static final int MAX_LEVEL = 99;

	public PetData data;
	public int level;
	public int exp;
	/** Index into Game.skillDatas of its anger skill. */
	public int angerID;

	private static int getNextExp(int lv)
	{
		return (lv + 1) * Game.EXP_ADD_VALUE;
	}

	public void addExp(int exp)
	{
		if (level < MAX_LEVEL)
			this.exp += exp;
	}

	public boolean bLevelUp()
	{
		return getLevelNum() > 0;
	}

	/** How many levels the experience gathered pays for. */
	public int getLevelNum()
	{
		int lv = level, e = exp;
		// Example with E as EXP_ADD_VALUE: level 0 with 3E experience pays E for level 1 and 2E
		// for level 2, giving 2.
		while (lv < MAX_LEVEL && e >= getNextExp(lv))
		{
			e -= getNextExp(lv);
			lv++;
		}
		return lv - level;
	}

	/** Rises n levels (up to MAX_LEVEL), each paid with its nextExp while the experience lasts. */
	public void addLevel(int n)
	{
		for (int i = 0; i < n && level < MAX_LEVEL; i++)
		{
			if (exp >= getNextExp(level))
				exp -= getNextExp(level);
			levelUp();
		}
	}

	protected void levelUp()
	{
		level++;
	}

	/** A rare equipment has no hp or mp of its own to refill. */
	public void fullStatus()
	{
	}

	/** Targets of its attack. */
	public int getQuality_targetNum(int q)
	{
		// Tier 3 gives 4 targets.
		return q + 1;
	}

	/** Percent odds of stealing. */
	public int getQuality_pilferage(int q)
	{
		return q * 10;
	}

	public int getQuality_buffResist(int q)
	{
		return q * 10;
	}

	public int getQuality_skillHarm(int q)
	{
		return q * 10;
	}

	public int getQuality_upSpeed(int q)
	{
		return q * 5;
	}
}
