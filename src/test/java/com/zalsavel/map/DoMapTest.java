package com.zalsavel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

// DoMap's passability grid and its bounds.
public class DoMapTest {
	static DoMap load(String text) {
		DoMap m = new DoMap(480, 320);
		m.load("/map/t.map", new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), false);
		return m;
	}

	@Test
	public void passabilityAndBounds() {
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
		m.setMapPass(9, 9, true);
		assertTrue(m.canCellPass(1, 1));
		assertFalse(m.canCellPass(0, 0));
	}

	@Test
	public void missingMapIsEmpty() {
		DoMap m = new DoMap(480, 320);
		m.load("/map/none.map", null, false);
		assertEquals(0, m.cellXCount);
		assertFalse(m.canCellPass(0, 0));
	}
}
