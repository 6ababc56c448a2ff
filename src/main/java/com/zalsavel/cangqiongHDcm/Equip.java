package com.zalsavel.cangqiongHDcm;

import com.zalsavel.client.data.EquipData;

/** A piece of equipment in the bag with its count. */
public class Equip
{
	public EquipData data;
	public int number;

	public Equip(EquipData data, int number)
	{
		this.data = data;
		this.number = number;
	}

	public String toNature()
	{
		return "";
	}

	public String toString()
	{
		return data.name + " × " + Math.abs(number);
	}
}
