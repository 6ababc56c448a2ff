/*
 * Holds the team's money, yuanShen and counted stacks of items and equipment, split into Vector
 * tabs by ItemData.type and EquipData.partType. addItem and addEquip find a stack by sortID with
 * indexOf, then create, grow, shrink or remove it, keeping every count in 1..MAX_NUM. The query
 * methods build fresh Vectors of the shared Item and Equip objects for the equip, feeding and
 * fight menus. getAllItems and getAllEquips flatten the stacks into sortID and count pairs for
 * saving.
 */
package com.zalsavel.cangqiongHDcm;

import java.util.Vector;

import com.zalsavel.client.data.EquipData;
import com.zalsavel.client.data.ItemData;

/**
 * The team's bag: money, WuLing points (yuanShen), items by tab (ItemData.type: 0 items,
 * 1 special, 2 task) and equipment by slot (EquipData.partType), each kind once with its count.
 */
public class Bag
{
	/** Most of one kind the bag holds. */
	public static final int MAX_NUM = 99;

	public int money;
	public int yuanShen;
	/**
	 * The tab index must fit these arrays: type 0..2 for items, partType 0..4 for equipment.
	 */
	public Vector[] items = new Vector[3];
	public Vector[] equips = new Vector[5];

	public Bag()
	{
		for (int i = 0; i < items.length; i++)
			items[i] = new Vector();
		for (int i = 0; i < equips.length; i++)
			equips[i] = new Vector();
	}

	/** Adds num of the item (negative takes away; a kind is dropped at 0); null data is ignored. */
	public void addItem(ItemData data, int num)
	{
		if (data == null)
			return;
		Vector v = items[data.type];
		int i = indexOf(v, data.sortID);
		// Taking away a kind the bag lacks does nothing.
		if (i < 0)
		{
			if (num > 0)
				v.addElement(new Item(data, Math.min(MAX_NUM, num)));
			return;
		}
		Item it = (Item) v.elementAt(i);
		// The count is capped at MAX_NUM: 95 plus 10 gives 99 and the surplus is lost, while 3
		// minus 5 gives -2 and the kind is removed.
		it.number = Math.min(MAX_NUM, it.number + num);
		if (it.number <= 0)
			v.removeElementAt(i);
	}

	public void addEquip(EquipData data, int num)
	{
		if (data == null)
			return;
		// Works as addItem does, by slot instead of tab.
		Vector v = equips[data.partType];
		int i = indexOf(v, data.sortID);
		if (i < 0)
		{
			if (num > 0)
				v.addElement(new Equip(data, Math.min(MAX_NUM, num)));
			return;
		}
		Equip eq = (Equip) v.elementAt(i);
		eq.number = Math.min(MAX_NUM, eq.number + num);
		if (eq.number <= 0)
			v.removeElementAt(i);
	}

	// Place of the Item or Equip of that sortID in a tab, or -1.
	private static int indexOf(Vector v, short sortID)
	{
		for (int i = 0; i < v.size(); i++)
		{
			Object o = v.elementAt(i);
			// Each element is cast by its own class, so the same search serves item tabs and
			// equipment slots.
			if ((o instanceof Item ? ((Item) o).data.sortID : ((Equip) o).data.sortID) == sortID)
				return i;
		}
		return -1;
	}

	public int getItemNum(ItemData data)
	{
		// data must not be null here, unlike in addItem.
		Vector v = items[data.type];
		int i = indexOf(v, data.sortID);
		return i < 0 ? 0 : ((Item) v.elementAt(i)).number;
	}

	public int getEquipNum(EquipData data)
	{
		Vector v = equips[data.partType];
		int i = indexOf(v, data.sortID);
		return i < 0 ? 0 : ((Equip) v.elementAt(i)).number;
	}

	public void addMoney(int num)
	{
		money += num;
	}

	public void addDouQi(int num)
	{
		// The amount goes to yuanShen.
		yuanShen += num;
	}

	/** The bag's equipment of kind type (the kind a role's slot takes, Role.equipTypes). */
	public Vector matchingEquip(byte type)
	{
		Vector v = new Vector();
		// Searches every slot, since the match is on data.type rather than the slot index
		// partType.
		for (int i = 0; i < equips.length; i++)
			for (int j = 0; j < equips[i].size(); j++)
			{
				Equip eq = (Equip) equips[i].elementAt(j);
				if (eq.data.type == type)
					v.addElement(eq);
			}
		return v;
	}

	/** What a fire pet can be fed (worth price / 4 points, when above 0): [0] items of tab 0, [1] equipment. */
	public Vector[] getRaiseItem()
	{
		Vector[] v = { new Vector(), new Vector() };
		for (int i = 0; i < items[0].size(); i++)
		{
			Item it = (Item) items[0].elementAt(i);
			// Integer division drops any price below 4, which would be worth 0 points.
			if (it.data.price / 4 > 0)
				v[0].addElement(it);
		}
		for (int i = 0; i < equips.length; i++)
			for (int j = 0; j < equips[i].size(); j++)
			{
				Equip eq = (Equip) equips[i].elementAt(j);
				if (eq.data.price / 4 > 0)
					v[1].addElement(eq);
			}
		return v;
	}

	/** Items of tab 0 a fight can use: those that restore, revive, cure or flee. */
	public Vector<Item> getFightItem()
	{
		Vector<Item> v = new Vector<Item>();
		for (int i = 0; i < items[0].size(); i++)
		{
			Item it = (Item) items[0].elementAt(i);
			ItemData d = it.data;
			if (d.addHpValue > 0 || d.addHpRate > 0 || d.addMpValue > 0 || d.addMpRate > 0 || d.relive
					|| d.abnormal || d.flee)
				v.addElement(it);
		}
		return v;
	}

	/** {sortID, count, sortID, count, ...} of every item, for the saved game. */
	public int[] getAllItems()
	{
		return getAll(items, true);
	}

	public int[] getAllEquips()
	{
		return getAll(equips, false);
	}

	private static int[] getAll(Vector[] tabs, boolean bItem)
	{
		int n = 0;
		for (int i = 0; i < tabs.length; i++)
			n += tabs[i].size();
		// Two entries for each kind: three stacks give an array of six.
		int[] all = new int[n * 2];
		n = 0;
		for (int i = 0; i < tabs.length; i++)
			for (int j = 0; j < tabs[i].size(); j++)
			{
				Object o = tabs[i].elementAt(j);
				all[n++] = bItem ? ((Item) o).data.sortID : ((Equip) o).data.sortID;
				all[n++] = bItem ? ((Item) o).number : ((Equip) o).number;
			}
		return all;
	}
}
