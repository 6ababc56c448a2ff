/*
 * Drives XList through Common's key state: each key code is pressed into Common, one of the list's
 * two handlers then reads it, and the test checks the focused index and the first index shown.
 * Code 1 moves up and code 2 moves down.
 */
package com.zalsavel.common;

import static org.junit.Assert.assertEquals;

import com.zalsavel.J2meTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

// XList: focus and paging moved by keys.
@RunWith(J2meTestRunner.class)
public class XListTest
{
	XList list;

	@Before
	public void setUp()
	{
		Common.init();
		// Five items with a page of three rows, so the last page starts at index 2.
		list = new XList(new String[] { "a", "b", "c", "d", "e" }, 100, 20, 3, Common.sysFont);
	}

	/**
	 * With task true the key goes to handleKey1, otherwise to handleKey.
	 */
	void key(int code, boolean task)
	{
		Common.keyPressed(code);
		if (task)
			list.handleKey1();
		else
			list.handleKey();
	}

	@Test
	public void focusWrapsAndThePageFollowsAtBothEnds()
	{
		key(1, false); // up from the top goes to the last item, on the last page
		assertEquals(4, list.getFocusIndex());
		assertEquals(2, list.getFirstIndexShown());
		key(2, false); // down from the last goes back to the top
		assertEquals(0, list.getFocusIndex());
		assertEquals(0, list.getFirstIndexShown());
		// Three downs from item 0 reach item 3, one past the page, so the page scrolls by one:
		// first shown 1, focus on row 2.
		for (int i = 0; i < 3; i++)
			key(2, false);
		assertEquals(3, list.getFocusIndex());
		assertEquals(1, list.getFirstIndexShown());
		assertEquals(2, list.getFocusIndexInPage());
		// A list shorter than the page shows only its own two items.
		assertEquals(2, new XList(new String[] { "y", "n" }, 100, 20, 3, Common.sysFont).getItemNumShown());
	}

	@Test
	public void taskPagingKeepsRowZeroForItemZero()
	{
		// rows show item 0, then first+1 .. first+2
		for (int i = 0; i < 3; i++)
			key(2, true);
		assertEquals(3, list.getFocusIndex());
		assertEquals(1, list.getFirstIndexShown());
		// Rows are item 0 then first+1 and first+2, so focusing item 4 needs first 2.
		key(2, true);
		assertEquals(2, list.getFirstIndexShown());
		// Two ups take focus to 2, and since 2 must be first+1 or first+2, first drops back to 1.
		key(1, true);
		key(1, true);
		assertEquals(2, list.getFocusIndex());
		assertEquals(1, list.getFirstIndexShown());
	}
}
