package com.zalsavel.cangqiongHDcm;

import com.zalsavel.client.data.PetData;

/** A rare equipment (fire pet) carried into fights: its level, experience and tier values. */
public class RareEquip
{
	public PetData data;
	public int level;
	public int angerID;

	public void addExp(int exp)
	{
	}

	public boolean bLevelUp()
	{
		return false;
	}

	public int getLevelNum()
	{
		return 0;
	}

	public void addLevel(int n)
	{
	}

	public void fullStatus()
	{
	}

	public int getQuality_targetNum(int q)
	{
		return 0;
	}

	public int getQuality_pilferage(int q)
	{
		return 0;
	}

	public int getQuality_buffResist(int q)
	{
		return 0;
	}

	public int getQuality_skillHarm(int q)
	{
		return 0;
	}

	public int getQuality_upSpeed(int q)
	{
		return 0;
	}
}
