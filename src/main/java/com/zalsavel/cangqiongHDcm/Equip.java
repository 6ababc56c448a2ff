/*
 * A counted stack of one equipment kind as held in the bag, with text for its stats panel and its
 * list line.
 */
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

	/** The piece's positive stats, one a line ("生命+20", labels GameMenu.STR_SUIT_UP), then its description. */
	public String toNature()
	{
		// The order must match the labels of GameMenu.STR_SUIT_UP, since both are read by the same
		// index.
		int[] v = { data.hpMax, data.mpMax, data.attackMax, data.defend, data.miss, data.doubleHurt, data.agile };
		String s = "";
		for (int i = 0; i < v.length; i++)
			if (v[i] > 0)
				s += GameMenu.STR_SUIT_UP[i] + "+" + v[i] + "\n";
		return s + data.description;
	}

	/** "name × n", like Item. */
	public String toString()
	{
		// abs keeps the shown count positive even when number is negative.
		return data.name + " × " + Math.abs(number);
	}
}
