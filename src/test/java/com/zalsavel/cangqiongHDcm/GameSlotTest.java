/*
 * Saves twice and loads once in each of slots 0 to 2 through a Game whose Player is stopped
 * straight away, checking the second save replaces the first and the slot's flag is set.
 */
package com.zalsavel.cangqiongHDcm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import com.zalsavel.J2meTestRunner;

// Every save slot keeps its one record: the first save adds it, a later save replaces it, and it loads back.
@RunWith(J2meTestRunner.class)
@Config(qualifiers = Player.SCREEN)
public class GameSlotTest {
	@Test
	public void eachSlotSavesOverwritesAndLoads() {
		Player p = new Player();
		p.stop();
		Game g = p.game;
		for (int slot = 0; slot < 3; slot++) {
			// Each slot starts with nothing saved, so loadRecord gives null.
			assertNull(g.loadRecord(slot));
			g.saveRecord(slot, new byte[] { 1, (byte) slot });
			g.saveRecord(slot, new byte[] { 2, (byte) slot, 9 });
			assertArrayEquals(new byte[] { 2, (byte) slot, 9 }, g.loadRecord(slot));
			// bDbHasRecords follows the save for the same slot.
			assertTrue(g.bDbHasRecords[slot]);
		}
	}
}
