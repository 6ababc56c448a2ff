/*
 * Loads DoMap from a small text format (# comments, cell size in pixels, size in cells, then floor
 * and pass rows of digits) and checks canCellPass, including cells outside the grid, and
 * setMapPass.
 */
package com.zalsavel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import com.zalsavel.J2meTestRunner;
import com.zalsavel.cangqiongHDcm.CangQiongMidlet;

// DoMap's passability grid and its bounds; the maps of the content.
@RunWith(J2meTestRunner.class)
public class DoMapTest {
	static DoMap load(String text) {
		DoMap m = new DoMap(480, 320);
		m.load("/map/t.map", new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), false);
		return m;
	}

	@Test
	public void passabilityAndBounds() {
		// 4 × 3 cells of 16 px give 64 × 48; in the pass rows 1 is passable, and row 1's "1001"
		// blocks (1, 1) while passing (3, 1).
		DoMap m = load("# test\ncell 16 16\nsize 4 3\nfloor\n0000\n0110\n0000\npass\n1111\n1001\n110\n");
		assertEquals(64, m.mapWidth);
		assertEquals(48, m.mapHeight);
		assertTrue(m.canCellPass(0, 0));
		assertTrue(m.canCellPass(3, 1));
		assertFalse(m.canCellPass(1, 1));
		// A short row leaves the rest blocked.
		assertFalse(m.canCellPass(3, 2));
		assertFalse(m.canCellPass(-1, 0));
		assertFalse(m.canCellPass(4, 0));
		assertFalse(m.canCellPass(0, 3));

		m.setMapPass(1, 1, true);
		m.setMapPass(0, 0, false);
		// A cell outside the grid is ignored without throwing.
		m.setMapPass(9, 9, true);
		assertTrue(m.canCellPass(1, 1));
		assertFalse(m.canCellPass(0, 0));
	}

	@Test
	public void missingMapIsEmpty() {
		DoMap m = new DoMap(480, 320);
		// A null stream leaves the map with no cells, so every cell is blocked.
		m.load("/map/none.map", null, false);
		assertEquals(0, m.cellXCount);
		assertFalse(m.canCellPass(0, 0));
	}

	@Test
	public void townIsLargerThanTheScreenWithADoor() {
		// The activity is set up first, as loadData reads the game's own maps by id.
		Robolectric.buildActivity(CangQiongMidlet.class).setup();
		DoMap m = new DoMap(570, 320);
		// Map 101, the town, is bigger than the 570 × 320 view in both directions.
		m.loadData("101", true);
		assertTrue(m.mapWidth > 570 && m.mapHeight > 320);
		assertTrue(m.canCellPass(23, 5));
		assertFalse(m.canCellPass(4, 3));
		m.loadData("100", true);
		assertTrue(m.canCellPass(2, 5));
		assertTrue(m.canCellPass(5, 5));
		assertFalse(m.canCellPass(0, 5));
	}
}
