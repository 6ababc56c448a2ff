/*
 * Builds ItemData by hand and checks how Bag merges, caps and removes counts in its per-type
 * lists, then how a Role using an item heals and spends from the static Game.bag.
 */
package com.zalsavel.cangqiongHDcm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.zalsavel.J2meTestRunner;

import com.zalsavel.client.data.ItemData;
import com.zalsavel.client.data.RoleData;

/** Bag counts when adding, taking away and using. */
@RunWith(J2meTestRunner.class)
public class BagTest
{
	private static ItemData item(int id, int type)
	{
		ItemData d = new ItemData();
		// sortID tells kinds apart; type picks the list in bag.items, as items[0] and items[2]
		// show.
		d.sortID = (short) id;
		d.type = (byte) type;
		d.name = "i" + id;
		return d;
	}

	@Test
	public void addingMergesByKindUpToTheLimitAndTakingAwayDropsTheKind()
	{
		Bag bag = new Bag();
		ItemData pill = item(0, 0), token = item(3, 2);
		bag.addItem(pill, 2);
		bag.addItem(pill, 3);
		bag.addItem(token, 1);
		// A null item is ignored: neither counts nor lists change.
		bag.addItem(null, 5);
		assertEquals(5, bag.getItemNum(pill));
		assertEquals(1, bag.items[0].size());
		assertEquals(1, bag.items[2].size());
		// getAllItems gives sortID and count pairs: pill 0 with 5, token 3 with 1.
		assertArrayEquals(new int[] { 0, 5, 3, 1 }, bag.getAllItems());

		// 5 + 200 is past MAX_NUM, so the count is capped at it.
		bag.addItem(pill, 200);
		assertEquals(Bag.MAX_NUM, bag.getItemNum(pill));

		// A negative count takes away; reaching 0 removes the entry from its list.
		bag.addItem(pill, -Bag.MAX_NUM);
		assertEquals(0, bag.getItemNum(pill));
		assertTrue(bag.items[0].isEmpty());
	}

	@Test
	public void usingAnItemSpendsOneAndTellsWhetherAnyIsLeft()
	{
		RoleData data = new RoleData();
		data.hp = 100;
		data.mp = 50;
		data.skillLearnData = new short[0][];
		// itemUseToMe spends from the static Game.bag, so a fresh one is installed before the item
		// is added.
		Game.bag = new Bag();
		Role role = new Role(data);
		role.hp = 10;
		ItemData pill = item(0, 0);
		pill.addHpValue = 20;
		pill.addHpRate = 10;
		Game.bag.addItem(pill, 2);
		Item it = (Item) Game.bag.items[0].elementAt(0);

		assertTrue(role.itemUseToMe(it));
		// hp 10, plus addHpValue 20, plus 10 per cent of 100 = 40.
		assertEquals(10 + 20 + 10, role.hp);
		assertEquals(1, Game.bag.getItemNum(pill));
		// The second use spends the last one and returns false, as none is left.
		assertFalse(role.itemUseToMe(it));
		assertEquals(0, Game.bag.getItemNum(pill));
	}
}
