/*
 * Plays through map features from a new game in town 101: walking by drag and tap, the chief's
 * choices, a door to map 100, chests, the orb and stone, refining, flying, a companion and pet,
 * the story screens, the xiu wei scene, must-buy and the game end. Helpers turn map cells of 32
 * pixels into screen taps by subtracting the view offset, and advance frame by frame until the
 * role stops or the view rests, so each tap lands where the current frame draws. Game keeps much
 * in statics, so stop resets bDouQiReduce and stops the Player after every test.
 */
package com.zalsavel.cangqiongHDcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalsavel.J2meTestRunner;
import com.zalsavel.client.data.TalentData;
import com.zalsavel.common.Common;
import com.zalsavel.script.DoScript;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

// Issue 11's jobs on the map, each from the start and a new game in the town "101", by taps as a new user would.
@RunWith(J2meTestRunner.class)
@Config(qualifiers = Player.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapJobsTest {
	/**
	 * Map cell size in pixels: cell cx spans cx * 32 to cx * 32 + 31.
	 */
	static final int CELL = 32;
	private Player p;
	private Game g;

	@After
	public void stop() {
		// The refine test sets this static flag; without the reset later tests would refine at the
		// halved cost.
		Game.bDouQiReduce = false;
		if (p != null) {
			p.stop();
		}
	}

	/** Main menu, slot 0, the intro tapped through: the town with no script running. */
	private void town() {
		p = Player.newGame();
		g = p.game;
		// Every cell position in these tests belongs to map 101.
		assertEquals("101", g.curSceneMap);
	}

	/** Taps the screen's middle until the game is on the map with no script running. */
	private void idle(int taps) {
		p.frames(2);
		// Taps only while off the map, giving each screen 8 frames to change first; taps 0 skips
		// the loop and only waits.
		for (int i = 0; i < taps && !Player.onMap(); i++) {
			p.frames(8);
			if (!Player.onMap()) {
				p.tap(285, 160);
			}
		}
		// Waits for state 5, the state the game is in on the map.
		p.until(5, 20);
		assertTrue("on the map, state " + Game.state, Player.onMap());
	}

	/** Taps the middle of map cell (cx, cy) once the view rests, and waits until the role stops. */
	private void walkTo(int cx, int cy) {
		settle();
		// The cell's middle in map pixels minus the view's origin gives screen pixels: cell (7, 8)
		// with the view at 0, 0 is tapped at 240, 272.
		p.tap(cx * CELL + CELL / 2 - Game.viewMapX, cy * CELL + CELL / 2 - Game.viewMapY);
		// selfMapMode stays true while the role walks to a tapped cell; 300 frames bound the wait.
		for (int i = 0; i < 300 && g.selfMapMode; i++) {
			p.frames(1);
		}
		settle();
	}

	/** The view follows the role a little later. */
	private void settle() {
		// Stops once viewMapX and viewMapY are unchanged across one frame, or after 60 frames; x
		// and y start at -1 so the first pass always runs a frame.
		for (int i = 0, x = -1, y = -1; i < 60 && (x != Game.viewMapX || y != Game.viewMapY); i++) {
			x = Game.viewMapX;
			y = Game.viewMapY;
			p.frames(1);
		}
	}

	private int cellX() {
		// Integer division gives the cell: mapX 250 is cell 7.
		return g.role.mapX / CELL;
	}

	private int cellY() {
		return g.role.mapY / CELL;
	}

	@Test
	public void walkByDragAndByTapAroundBlockedCells() {
		town();
		int x = g.role.mapX, y = g.role.mapY;
		// A horizontal drag moves the role right and keeps it in its row.
		p.drag(100, 200, 200, 200);
		assertTrue(g.role.mapX > x + 20);
		assertEquals(y, g.role.mapY);
		// Cells 8..10 of rows 8..9 are water: a walk along row 8 goes round it, never on it.
		walkTo(7, 8);
		assertEquals(7, cellX());
		assertEquals(8, cellY());
		p.tap(11 * CELL + 16 - Game.viewMapX, 8 * CELL + 16 - Game.viewMapY);
		for (int i = 0; i < 300 && g.selfMapMode; i++) {
			p.frames(1);
			// Checked every frame, so a single frame on a blocked cell fails, not only the end
			// position.
			assertTrue(Game.map.canCellPass(cellX(), cellY()));
		}
		assertEquals(11, cellX());
		assertEquals(8, cellY());
		// No message appears when the target can be reached.
		assertTrue(g.scrollMsgs.isEmpty());
		// A tap on the water says it can't be reached, and the role stays.
		settle();
		p.tap(9 * CELL + 16 - Game.viewMapX, 8 * CELL + 16 - Game.viewMapY);
		assertEquals("此处无法到达", g.scrollMsgs.firstElement());
		// An unreachable target starts no walk.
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

	/** Talks to the chief and answers his choices by row (0 top, 2 bottom). */
	private void chief(int... rows) {
		talkToChief();
		// State 13 is the choice screen, as the asserts below treat it.
		tapUntil(13, 8);
		for (int i = 0; i < rows.length; i++) {
			assertEquals(13, Game.state);
			// Rows are 40 pixels apart from y 135: row 2 is tapped at 215.
			p.tap(285, 135 + 40 * rows[i]);
		}
	}

	@Test
	public void talkToTheChiefAChoiceAndWhatEachAnswerDoes() throws Exception {
		town();
		talkToChief();
		// The talk goes through state 7 first, then on to the choice.
		tapUntil(7, 6);
		tapUntil(13, 3);
		assertEquals(3, g.choiceList.getItemNum());
		// 切磋 (row 1) asks again; 算了 (the right button) ends the talk.
		p.tap(285, 175);
		// The middle row asks again, in state 51; its right button at 455, 200 ends the talk with
		// lastchoice 1.
		assertEquals(51, Game.state);
		p.tap(455, 200);
		assertEquals(1, DoScript.getVar("lastchoice"));
		assertTrue(Player.onMap());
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
		// Cell 23, 5 leads to map 100, where the role lands on cell 5, 7; cell 2, 5 there leads
		// back to cell 3, 7 of map 101.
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
			// Role is itself a MapSprite, so it is skipped and only other sprites are matched by
			// sortID.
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
		// 450, 15 is the system tab, 285, 85 save and 250, 90 slot 0; after the message, 285, 125
		// loads from slot 0.
		p.tap(450, 15).tap(285, 85).tap(250, 90);
		tapUntil(8, 3);
		p.tap(285, 125).tap(250, 90);
		idle(0);
	}

	@Test
	public void chestOpensAndStaysOpenAfterAReloadStoneBreaksOrbAddsWuLing() {
		town();
		// Beside the stone without breaking it: it is still there after the reload.
		walkTo(3, 11);
		int money = Game.bag.money;
		// The chest at 13, 10 opens on arrival and the game is in state 9 until idle taps through.
		walkTo(13, 10);
		assertEquals(9, Game.state);
		idle(8);
		assertTrue(Game.boxOpen[0]);
		assertEquals(money + Game.boxData[0].money, Game.bag.money);
		// Sort 59 no longer stands on the map once the chest is opened.
		assertFalse(onMap(59));
		int wuLing = Game.bag.yuanShen;
		walkTo(16, 8);
		assertTrue(Game.DouQiOpen[0]);
		assertFalse(onMap(33));
		// The orb at 16, 8 gives at least 10 WuLing and its sprite, sort 33, leaves the map.
		assertTrue(Game.bag.yuanShen >= wuLing + 10);
		money = Game.bag.money;
		saveAndReload();
		// The save was taken after the chest and orb, so money matches it and both stay off the
		// map after loading.
		assertEquals(money, Game.bag.money);
		assertFalse(onMap(59));
		assertFalse(onMap(33));
		// Sort 46, the stone, was never broken, so it is still there.
		assertTrue(onMap(46));
		walkTo(3, 11);
		// The talk button beside the stone breaks it; 30 frames let that finish.
		p.tap(285, 295).frames(30);
		assertTrue(Game.shiTouOpen[0]);
		assertFalse(onMap(46));
	}

	@Test
	public void refineByItsButtonAndTheMustRefineScreen() {
		town();
		int hp = g.role.hpMaxFinal;
		// A new game starts with 3000 WuLing, and the button at 530, 30 spends all of it.
		assertEquals(3000, Game.bag.yuanShen);
		p.tap(530, 30);
		assertEquals(0, Game.bag.yuanShen);
		assertTrue(g.role.hpMaxFinal > hp);
		assertEquals(9, Game.state);
		idle(3);
		// Too little WuLing: the button does nothing.
		hp = g.role.hpMaxFinal;
		p.tap(530, 30);
		assertTrue(Player.onMap());
		assertEquals(hp, g.role.hpMaxFinal);
		// The chief's 炼体 gives 3000 and opens the must-refine screen: its button refines, the story goes on.
		chief(2, 2, 0);
		// Answers 2, 2, 0 reach state 26, where the chief has given 3000 again.
		assertEquals(26, Game.state);
		assertEquals(3000, Game.bag.yuanShen);
		p.tap(530, 30);
		assertEquals(0, Game.bag.yuanShen);
		assertTrue(g.role.hpMaxFinal > hp);
		idle(3);
		// With the halving bought (set here by the test itself), 1500 is enough and 1500 is taken.
		Game.bDouQiReduce = true;
		Game.bag.yuanShen = 2000;
		p.tap(530, 30);
		// 2000 - 1500 = 500: with bDouQiReduce the cost is 1500 instead of 3000.
		assertEquals(500, Game.bag.yuanShen);
	}

	@Test
	public void flyOverBlockedCellsAndLandOnlyOnFreeOnes() {
		town();
		// 530, 280 toggles flying.
		p.tap(530, 280);
		assertTrue(g.role.bFly);
		// Flying, the role reaches 9, 8, a water cell it can't walk onto.
		walkTo(9, 8);
		assertEquals(9, cellX());
		assertEquals(8, cellY());
		p.tap(530, 280);
		assertTrue(g.role.bFly);
		// Landing on water is refused: bFly stays true and the message is added last.
		assertEquals("此处不能降落", g.scrollMsgs.lastElement());
		walkTo(11, 8);
		p.tap(530, 280);
		assertFalse(g.role.bFly);
		assertEquals(11, cellX());
	}

	private boolean near(MapElement a, int d) {
		// Within d pixels on both axes, a square around the role.
		return Math.abs(a.mapX - g.role.mapX) <= d && Math.abs(a.mapY - g.role.mapY) <= d;
	}

	@Test
	public void aCompanionJoinsAndFollowsAFirePetIsShownAndFollows() {
		town();
		chief(2, 1);
		// Answers 2, 1 add a companion, making the team two.
		assertEquals(2, Game.roleTeam.size());
		// Taps go on to state 21, by which time the pet is set.
		tapUntil(21, 4);
		assertNotNull(Game.pet[0]);
		assertNotNull(Game.mapPet);
		// The rare-equip screen closes by the bottom-right corner.
		p.tap(540, 300);
		idle(3);
		Role mate = (Role) Game.roleTeam.elementAt(1);
		int x = mate.mapX;
		walkTo(16, 6);
		// The pet may trail further, so frames run until it is within 64 pixels or 90 frames pass.
		for (int i = 0; i < 90 && !near(Game.mapPet, 64); i++) {
			p.frames(1);
		}
		assertFalse(mate.bDisappear);
		// The companion moved more than 100 pixels right, following the role from 9, 6 to 16, 6.
		assertTrue(mate.mapX > x + 100);
		assertTrue(near(mate, 64));
		assertFalse(Game.mapPet.bDisappear);
		assertTrue(Game.mapElements.contains(Game.mapPet));
		assertTrue(near(Game.mapPet, 64));
		// A pet already held is not added again.
		Game.bagFire.removeElementAt(2);
		g.script_addFire(0);
		assertEquals(2, Game.bagFire.size());
	}

	@Test
	public void theStoryScreensAndTheChiefsRewards() {
		// Starts at the main menu instead of town(): 120, 200 opens the slot list and 150, 80
		// picks the first slot.
		p = new Player();
		g = p.game;
		assertTrue(p.until(2, 60));
		p.tap(120, 200).frames(5).tap(150, 80);
		assertTrue(p.until(10, 40));
		assertNotNull(g.showImg);
		assertNotNull(g.cgText);
		assertEquals(GameWeather.WEATHER_RAIN, GameWeather.Type);
		// The first tap shows the whole CG text, the next closes the image; the CG font closes by itself.
		p.tap(285, 160);
		assertEquals(10, Game.state);
		p.tap(285, 160);
		assertNull(g.showImg);
		assertNull(g.cgText);
		assertEquals(22, Game.state);
		assertNotNull(g.cgFontText);
		// The CG font closes by itself, so up to 200 frames are allowed to reach state 7.
		assertTrue(p.until(7, 200));
		assertNull(g.cgFontText);
		assertEquals(4, g.shineTotleTime);
		tapUntil(9, 4);
		idle(8);
		// The intro gives 3 of item 0 and one task.
		assertEquals(3, Game.bag.getItemNum(Game.getItemData(0)));
		assertEquals(1, Game.gameTasks.size());
		// The chief's rewards: messages, the equipment shown, a task offered (accepted bottom-left).
		int money = Game.bag.money;
		chief(2, 0);
		// The OK key closes the money's message; the item's after it waits for OK, not any key.
		p.frames(5);
		p.game.keyPressed(5);
		p.frames(5);
		Object item = g.message;
		p.game.keyPressed(2);
		p.frames(5);
		assertSame(item, g.message);
		Common.clearKeyStates();
		tapUntil(37, 6);
		// The chief's rewards are 500 money and one of equipment 1.
		assertEquals(money + 500, Game.bag.money);
		assertEquals(1, Game.bag.getEquipNum(Game.getEquipData(1)));
		p.tap(285, 160);
		assertEquals(12, Game.state);
		// 40, 300 accepts the offered task, making two.
		p.tap(40, 300);
		idle(3);
		assertEquals(2, Game.gameTasks.size());
		// A skill with no data shows no message; a talent that adds none of the six caps shows an empty text.
		g.script_addSkill(0, 999, true);
		g.script_removeSkill(0, 999, true);
		assertTrue(Player.onMap());
		TalentData talent = Game.talentDatas[0];
		// A blank TalentData adds none of the caps; finally puts the original back, since
		// talentDatas is static and later tests read it.
		Game.talentDatas[0] = new TalentData();
		try {
			assertEquals("", g.addNature(0));
		} finally {
			Game.talentDatas[0] = talent;
		}
	}

	@Test
	public void xiuWeiSceneInAndOutBackToTheSavedPlace() {
		town();
		walkTo(9, 6);
		int x = g.role.mapX, y = g.role.mapY;
		// x and y are taken at 9, 6, where chief() also talks, and must be where the role returns
		// from the scene.
		chief(2, 2, 2, 1);
		idle(4);
		assertTrue(g.bInXiuWei);
		assertEquals("虚空境", Game.curSceneName);
		assertEquals(GameWeather.WEATHER_FOG, GameWeather.Type);
		// Its immortal (cell 6,7) leads back.
		walkTo(5, 7);
		// The talk button beside the immortal leads back.
		p.tap(285, 295);
		idle(4);
		assertFalse(g.bInXiuWei);
		assertEquals("青石镇", Game.curSceneName);
		assertEquals(x, g.role.mapX);
		assertEquals(y, g.role.mapY);
	}

	@Test
	public void mustBuyNotPaidTheStoryGoesOnWithTheMallClosed() {
		town();
		// Answers 2, 2, 1 ask for the must-buy; unpaid, bBuyMust stays false and lastvalue is 0.
		chief(2, 2, 1);
		idle(6);
		assertFalse(Game.bBuyMust);
		assertEquals(0, DoScript.getVar("lastvalue"));
		// The mall's button (above the fly button) does nothing.
		p.tap(530, 205);
		assertTrue(Player.onMap());
	}

	@Test
	public void gameEndBackToTheMainMenu() {
		town();
		chief(2, 2, 2, 2);
		// Answers 2, 2, 2, 2 end the game; state 2 is the main menu, with the role and team
		// cleared.
		tapUntil(2, 4);
		assertNull(g.role);
		assertTrue(Game.roleTeam.isEmpty());
	}
}
