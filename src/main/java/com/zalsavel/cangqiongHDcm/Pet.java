package com.zalsavel.cangqiongHDcm;

import com.zalsavel.client.data.PetData;

/** A fire pet: a rare equipment fed to level up. */
public class Pet extends RareEquip
{
	public static int MOVE_LENGTH = 30;
	public int attackID;

	public Pet(PetData data)
	{
	}

	public void initData()
	{
	}

	public void UpLevel()
	{
	}

	public int UpLevel(int raise)
	{
		return 0;
	}

	public void refreshNature()
	{
	}

	public String toDescribe()
	{
		return "";
	}
}
