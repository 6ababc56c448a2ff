package com.zalsavel.cangqiongHDcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalsavel.J2meTestRunner;
import com.zalsavel.script.DoScript;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

// Issue 11's jobs on the map, each from the start and a new game in the town "101", by taps as a new user would.
@RunWith(J2meTestRunner.class)
@Config(qualifiers = Player.SCREEN)
public class MapJobsTest {
	static final int CELL = 32;
	private Player p;
	private Game g;

	@After
	public void stop() {
		if (p != null) {
			p.stop();
		}
	}

	/** Main menu, slot 0, the intro tapped through: the town with no script running. */
	private void town() {
		p = new Player();
		g = p.game;
		assertTrue(p.until(2, 60));
		p.tap(120, 200).frames(5).tap(150, 80);
		idle(40);
		assertEquals("101", g.curSceneMap);
	}

	/** Taps the screen's middle until the game is on the map with no script running. */
	private void idle(int taps) {
		p.frames(2);
		for (int i = 0; i < taps && !onMap(); i++) {
			p.frames(8);
			if (!onMap()) {
				p.tap(285, 160);
			}
		}
		p.until(5, 20);
		assertTrue("on the map, state " + Game.state, onMap());
	}

	private static boolean onMap() {
		return Game.state == 5 && (Game.scriptState == 0 || Game.scriptState == 3);
	}

	/** Taps the middle of map cell (cx, cy) where the view is now, and waits until the role stops. */
	private void walkTo(int cx, int cy) {
		p.tap(cx * CELL + CELL / 2 - Game.viewMapX, cy * CELL + CELL / 2 - Game.viewMapY);
		for (int i = 0; i < 300 && g.selfMapMode; i++) {
			p.frames(1);
		}
		// the view follows the role a little later
		for (int i = 0, x = -1, y = -1; i < 60 && (x != Game.viewMapX || y != Game.viewMapY); i++) {
			x = Game.viewMapX;
			y = Game.viewMapY;
			p.frames(1);
		}
	}

	private int cellX() {
		return g.role.mapX / CELL;
	}

	private int cellY() {
		return g.role.mapY / CELL;
	}

	@Test
	public void walkByDragAndByTapAroundBlockedCells() {
		town();
		int x = g.role.mapX, y = g.role.mapY;
		p.drag(100, 200, 200, 200);
		assertTrue(g.role.mapX > x + 20);
		assertEquals(y, g.role.mapY);
		// Cells 8..10 of rows 8..9 are water: a walk along row 8 goes round it, never on it.
		walkTo(7, 8);
		assertEquals(7, cellX());
		assertEquals(8, cellY());
		p.tap(11 * CELL + 16 - Game.viewMapX, 8 * CELL + 16 - Game.viewMapY);
		int steps = 0;
		for (int i = 0; i < 80 && g.selfMapMode; i++) {
			p.frames(1);
			assertTrue(g.map.canCellPass(cellX(), cellY()));
			steps++;
		}
		assertEquals(11, cellX());
		assertEquals(8, cellY());
		assertTrue(g.scrollMsgs.isEmpty());
		// A tap on the water says it can't be reached, and the role stays.
		p.tap(9 * CELL + 16 - Game.viewMapX, 8 * CELL + 16 - Game.viewMapY);
		assertEquals("此处无法到达", g.scrollMsgs.firstElement());
		assertFalse(g.selfMapMode);
		assertEquals(11, cellX());
	}

	/** Taps through dialogue and messages until the game shows the state given (at most n taps). */
	private void tapUntil(int state, int n) {
		for (int i = 0; i < n && Game.state != state; i++) {
			p.tap(285, 160);
		}
		assertEquals(state, Game.state);
	}

	/** Walks below the chief (NPC 1, cell 9,5) and taps the talk button. */
	private void talkToChief() {
		walkTo(9, 6);
		p.frames(2);
		p.tap(285, 295);
	}

	@Test
	public void talkToTheChiefAChoiceAndWhatEachAnswerDoes() throws Exception {
		town();
		talkToChief();
		tapUntil(7, 6);
		p.tap(285, 160);
		assertEquals(13, Game.state);
		assertEquals(3, g.choiceList.getItemNum());
		// 切磋 (row 1) asks again; 算了 (the right button) ends the talk.
		p.tap(285, 175);
		assertEquals(51, Game.state);
		p.tap(455, 200);
		assertEquals(1, DoScript.getVar("lastchoice"));
		assertTrue(onMap());
		// 买东西 (row 0) opens the chief's shop.
		p.tap(285, 295);
		tapUntil(13, 4);
		p.tap(285, 135);
		assertEquals(0, DoScript.getVar("lastchoice"));
		assertEquals(8, Game.state);
	}

	@Test
	public void doorCellToTheBigMapAndBack() {
		town();
		walkTo(15, 5);
		walkTo(23, 5);
		idle(0);
		assertEquals("100", g.curSceneMap);
		assertEquals(5, cellX());
		assertEquals(7, cellY());
		walkTo(2, 5);
		idle(0);
		assertEquals("101", g.curSceneMap);
		assertEquals(3, cellX());
		assertEquals(7, cellY());
	}

	/** Whether a sprite of this NpcData sort stands on the map. */
	private static boolean onMap(int sort) {
		for (int i = 0; i < Game.mapElements.size(); i++) {
			Object me = Game.mapElements.elementAt(i);
			if (me instanceof MapSprite && !(me instanceof Role) && ((MapSprite) me).sortID == sort) {
				return true;
			}
		}
		return false;
	}

	/** The game menu's system page: save in slot 0, then load slot 0. */
	private void saveAndReload() {
		p.tap(30, 30);
		assertTrue(p.until(8, 30));
		p.tap(450, 15).tap(285, 85).tap(250, 90);
		tapUntil(8, 3);
		p.tap(285, 125).tap(250, 90);
		idle(0);
	}

	@Test
	public void chestOpensAndStaysOpenAfterAReloadStoneBreaksOrbAddsWuLing() {
		town();
		int money = Game.bag.money;
		assertTrue(onMap(59));
		walkTo(13, 10);
		assertEquals(9, Game.state);
		idle(8);
		assertTrue(Game.boxOpen[0]);
		assertEquals(money + Game.boxData[0].money, Game.bag.money);
		assertFalse(onMap(59));
		walkTo(3, 11);
		p.tap(285, 295).frames(30);
		assertTrue(Game.shiTouOpen[0]);
		assertFalse(onMap(46));
		int wuLing = Game.bag.yuanShen;
		walkTo(16, 8);
		assertTrue(Game.DouQiOpen[0]);
		assertFalse(onMap(33));
		assertTrue(Game.bag.yuanShen >= wuLing + 10);
		money = Game.bag.money;
		saveAndReload();
		assertEquals(money, Game.bag.money);
		assertTrue(onMap(1));
		assertFalse(onMap(59));
		assertFalse(onMap(46));
		assertFalse(onMap(33));
	}
}
