package com.zalsavel.cangqiongHDcm;

import java.util.Vector;

import com.zalsavel.client.data.EquipData;
import com.zalsavel.client.data.ItemData;

/** The team's bag: money, WuLing points, items by tab and equipment by slot, with counts. */
public class Bag
{
	public int money;
	public int yuanShen;
	public Vector[] items;
	public Vector[] equips;

	public Bag()
	{
	}

	public void addItem(ItemData data, int num)
	{
	}

	public void addEquip(EquipData data, int num)
	{
	}

	public int getItemNum(ItemData data)
	{
		return 0;
	}

	public int getEquipNum(EquipData data)
	{
		return 0;
	}

	public void addMoney(int num)
	{
	}

	public void addDouQi(int num)
	{
	}

	public Vector matchingEquip(byte type)
	{
		return null;
	}

	public Vector[] getRaiseItem()
	{
		return null;
	}

	public Vector<Item> getFightItem()
	{
		return null;
	}

	public int[] getAllItems()
	{
		return null;
	}

	public int[] getAllEquips()
	{
		return null;
	}
}
