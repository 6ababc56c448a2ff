/*
 * Checks Common's key state from touch codes. Each code in the table shows up at its own index,
 * and a clearing read empties it. Unknown codes are ignored, and releases are kept until
 * clearKeyStates().
 */
package com.zalsavel.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalsavel.J2meTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

// The key state: codes pressed by touch, seen at their indexes.
@RunWith(J2meTestRunner.class)
public class CommonTest
{
	@Before
	public void setUp()
	{
		// Common's key methods are static, so init runs before each test.
		Common.init();
	}

	@Test
	public void touchCodeIsSeenAtItsIndexOnceThenCleared()
	{
		// Pairs of touch code and the index it is seen at, so code 5 at index 4 and code 9 at
		// index 5.
		int[][] codeIndex = { { 1, 0 }, { 4, 3 }, { 5, 4 }, { 6, 9 }, { 7, 10 }, { 9, 5 }, { 12, 8 }, { 48, 11 }, { 49, 12 } };
		for (int[] ci : codeIndex) {
			Common.keyPressed(ci[0]);
			assertTrue(Common.isAnyKeyPressed());
			// false only reads; true reads and clears, so the next read is false.
			assertTrue(Common.isKeyPressed(ci[1], false));
			assertTrue(Common.isKeyPressed(ci[1], true));
			assertFalse(Common.isKeyPressed(ci[1], true));
			assertFalse(Common.isAnyKeyPressed());
		}
		// An unknown code sets nothing.
		Common.keyPressed(-10000);
		assertFalse(Common.isAnyKeyPressed());
		Common.keyPressed(2);
		Common.keyReleased(2);
		assertTrue(Common.isAnyKeyReleaed());
		Common.clearKeyStates();
		assertFalse(Common.isAnyKeyPressed());
		assertFalse(Common.isAnyKeyReleaed());
	}

	@Test
	public void confirmTapTestedByItsCodeConfirmsOnce()
	{
		// Fight2 and GameMenu: press code 5, set the field, test isKeyPressed(5)
		Common.keyPressed(5);
		Common.keyPressed = 5;
		assertTrue(Common.isKeyPressed(5, true));
		assertFalse(Common.isKeyPressed(5, true));
		assertFalse(Common.isKeyPressed(4, true));
		Common.keyPressed(7);
		Common.keyPressed = 7;
		assertTrue(Common.isKeyPressed(7, true));
		assertFalse(Common.isKeyPressed(10, true));
		// a tap on the map (field untouched) is OK, not the diagonal index 5
		Common.keyPressed(5);
		// Code 5 is index 4 in the table and the field still holds 7, so only index 4 answers.
		assertFalse(Common.isKeyPressed(5, true));
		assertTrue(Common.isKeyPressed(4, true));
	}
}
