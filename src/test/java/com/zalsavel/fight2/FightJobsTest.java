/*
 * Plays whole fights through Player, which starts a new game and feeds taps and frames, then
 * checks Game and Fight2 state. Each test taps the map to reach an enemy or a script character,
 * waits with turn() for the role's command phase and taps the command wheel. From the assertions,
 * Game.state 5 is the map and 20 the fight, 2 the main menu, and 7 and 9 are tapped through with
 * tapOn. System.err is redirected around each test and checked for "Exception" after it, since the
 * game loop prints a frame's failure there instead of throwing.
 */
package com.zalsavel.fight2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.zalsavel.J2meTestRunner;
import com.zalsavel.cangqiongHDcm.Game;
import com.zalsavel.cangqiongHDcm.Player;
import com.zalsavel.cangqiongHDcm.Role;
import com.zalsavel.common.Tool;
import com.zalsavel.script.DoScript;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * Issue 12, fights from the map and from scripts, each job from a new game by touch: the town's
 * bandit (a map enemy) and patrol guard (patrol.s), the chief's sparring fight (npc1.s).
 */
@RunWith(J2meTestRunner.class)
@Config(qualifiers = Player.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FightJobsTest {
	// The command wheel's entries (Fight2.pointerSelect) and a tap that goes on through messages.
	static final int[] ATTACK = { 190, 95 }, SKILL = { 180, 160 }, ITEM = { 260, 55 }, JUE = { 220, 230 },
			SHOP = { 300, 245 }, FLEE = { 365, 215 }, ON = { 285, 160 };

	/**
	 * Kept so stop() can end the game loop; null if a test failed before newGame returned.
	 */
	Player p;
	// The game's loop prints what a frame throws (drawing included) here.
	ByteArrayOutputStream err = new ByteArrayOutputStream();
	/**
	 * The real stream, restored in stop() before the captured text is checked.
	 */
	PrintStream stderr = System.err;

	@Before
	public void catchErrors() {
		// Autoflush, so each print reaches err at once.
		System.setErr(new PrintStream(err, true));
	}

	@After
	public void stop() {
		if (p != null) {
			p.stop();
		}
		System.setErr(stderr);
		// bDouQiReduce is static, so it is reset to keep one test's bought reduction out of the
		// next.
		Game.bDouQiReduce = false;
		// The captured text is the failure message, so a failure shows the printed stack trace.
		assertFalse(err.toString(), err.toString().contains("Exception"));
	}

	@Test
	public void anEnemyOnTheMapAndAPatrolGuardStartFights() {
		p = Player.newGame();
		p.tapMap(480, 232).frames(40);
		p.tapMap(600, 380);
		// Waits for state 20, the fight, within the limit of 80.
		assertTrue(p.until(20, 80));
		assertTrue(turn());
		assertEquals("山贼", fight().enemyTeam[0].name);
		// Won with the WuLing skill, one bandit a turn.
		while (turn()) {
			tap(JUE);
			tap(ON);
			tapBody(living());
		}
		tapOn(20);
		assertEquals(5, Game.state);
		p.tapMap(360, 400);
		assertTrue(p.until(7, 80));
		tapOn(7);
		assertTrue(turn());
		assertEquals("巡逻卫兵", fight().enemyTeam[0].name);
		// The patrol guard's fight cannot be fled.
		assertTrue(fight().noFlee);
		// 天罚 (20000 WuLing) costs half with the bought reduction
		fight().roleTeam[0].player.addSkill(Game.getSkillData(0), 0);
		Game.bDouQiReduce = true;
		Game.bag.yuanShen = 15000;
		tap(JUE);
		tap(ON);
		// With the reduction the cast costs 20000 / 2 = 10000, so 15000 leaves 5000.
		assertEquals(5000, Game.bag.yuanShen);
		// That one cast ends the fight, so no further turn comes.
		assertFalse(turn());
	}

	@Test
	public void inTheFightByTouch() {
		p = Player.newGame();
		p.tapMap(436, 340).frames(40);
		tapOn(9);
		p.tapMap(600, 380);
		assertTrue(p.until(20, 80));
		assertTrue(turn());
		FightSprite2 role = fight().roleTeam[0];
		// Attack on the last enemy, chosen by touch (a first tap on another than the one
		// marked only marks it); one attack leaves a bandit alive.
		tap(ATTACK);
		FightSprite2 last = fight().enemyTeam[fight().enemyTeam.length - 1];
		tapBody(last);
		// subState 2 means the first tap only marked it; the second tap then picks it.
		if (fight().subState == 2) {
			tapBody(last);
		}
		assertEquals(6, fight().subState);
		assertSame(last, role.target[0]);
		// 回春术 (15 mp) on the role itself.
		assertTrue(turn());
		tap(SKILL);
		// The same cell is tapped twice: once to choose the skill, once to confirm it.
		tap(new int[] { 225, 105 });
		tap(new int[] { 225, 105 });
		tapBody(role);
		// 15 mp taken, leaving 85.
		assertEquals(85, role.mp);
		// 回春丹 from the item list.
		assertTrue(turn());
		int pills = Game.bag.getItemNum(Game.getItemData(0));
		tap(ITEM);
		// its count on its cell, not hidden by the icon's clip
		assertTrue(numDrawn("" + pills, 235 - ("" + pills).length() * 5 - 1, 116, 5));
		tap(new int[] { 210, 80 });
		tap(new int[] { 210, 80 });
		tapBody(role);
		assertTrue(turn());
		assertEquals(pills - 1, Game.bag.getItemNum(Game.getItemData(0)));
		// 风行丹 bought in the fight's shop with the chest's 100, then flee.
		tap(SHOP);
		// the count on each cell
		assertTrue(numDrawn("1", 229, 116, 5));
		tap(new int[] { 360, 80 });
		tap(new int[] { 360, 80 });
		// the dialog's count and price
		assertTrue(numDrawn("1", 282, 174, 6));
		assertTrue(numDrawn("30", 279, 199, 6));
		tap(new int[] { 210, 235 });
		tapOn(9);
		// The 风行丹 costs 30 of the chest's 100, leaving 70.
		assertEquals(70, Game.bag.money);
		tap(new int[] { 360, 235 });
		tap(new int[] { 535, 300 });
		tap(FLEE);
		tapOn(9);
		assertTrue(p.until(5, 40));
		assertEquals(0, Game.bag.getItemNum(Game.getItemData(11)));
		// 武灵斩 (500 WuLing) on the patrol guard.
		p.tapMap(360, 400);
		assertTrue(p.until(7, 80));
		tapOn(7);
		assertTrue(turn());
		tap(JUE);
		tap(ON);
		tapBody(living());
		// 500 WuLing taken from the bag's yuanShen, leaving 2500.
		assertEquals(2500, Game.bag.yuanShen);
	}

	@Test
	public void aWonFightPaysAndTheScriptGoesOn() {
		p = Player.newGame();
		Role role = Game.instance.role;
		int money = Game.bag.money, pills = Game.bag.getItemNum(Game.getItemData(0));
		p.tapMap(360, 400);
		assertTrue(p.until(7, 80));
		tapOn(7);
		while (turn()) {
			tap(JUE);
			tap(ON);
			tapBody(living());
		}
		// Fight state 6 is the win that ended the loop.
		assertEquals(6, fight().state);
		assertEquals(2, role.level);
		assertFalse(role.learnSkills.isEmpty());
		tapOn(20);
		assertTrue(Game.bag.money > money);
		// drop 1 gives one 回春丹 for sure
		assertEquals(pills + 1, Game.bag.getItemNum(Game.getItemData(0)));
		// patrol.s goes on after its fight command, then the script it named (guardout.s).
		assertEquals(9, Game.state);
		// The guard variable is set by the script that runs once the fight is over.
		assertEquals(1, DoScript.getVar("guard"));
		tapOn(9);
		assertEquals(7, Game.state);
		// A rank-up to level 90 adds the ninth rank's talent (8), as the level/10 rank elsewhere.
		role.setLevel(90);
		int hp = role.TalentHpMax;
		fight().isUpRank = true;
		fight().UpRankTeam[0] = role.ID;
		Game.instance.upLevel();
		// Level 90 is the ninth rank, index 8 of talentDatas, and its hpMax is added once.
		assertEquals(hp + Game.talentDatas[8].hpMax, role.TalentHpMax);
	}

	@Test
	public void aLostFightRunsItsLoseScript() {
		p = Player.newGame();
		p.tapMap(292, 204).frames(40);
		p.tap(285, 295);
		tapOn(9);
		tapOn(7);
		tap(new int[] { 285, 171 });
		// State 51, where the next tap starts the sparring fight.
		assertEquals(51, Game.state);
		tap(new int[] { 115, 202 });
		assertTrue(p.until(20, 40));
		loseTheFight();
		// The first GameInterface log line records that the revive offer was not paid.
		assertTrue(ShadowLog.getLogsForTag("GameInterface").get(0).msg.endsWith("002: not paid"));
		// npc1.s's lose script start.s: the town again, the role where it starts.
		assertTrue(p.until(5, 40));
		p.frames(20);
		// start.s puts the role back at x 100.
		assertEquals(100, Game.instance.role.mapX);
		assertEquals(Fight2.FIGHT_LOSE, fight().fightResult);
		// and a tap there walks (no message of the revive offer left to take it).
		p.tapMap(200, 232);
		assertEquals(5, Game.state);
	}

	@Test
	public void aLostFightWithoutLoseScriptShowsTheMainMenu() {
		p = Player.newGame();
		p.tapMap(360, 400);
		assertTrue(p.until(7, 80));
		tapOn(7);
		loseTheFight();
		assertTrue(p.until(2, 40));
		p.frames(20);
		assertEquals(2, Game.state);
		// patrol.s, paused by its fight, does not go on.
		assertEquals(0, DoScript.getVar("guard"));
	}

	Fight2 fight() {
		return Game.instance.fight;
	}

	/** Frames until the role's turn (true), or until the fight is won or over (false). */
	boolean turn() {
		// At most 200 rounds of 2 frames; it stops early once the game leaves the fight or the
		// fight reaches state 6.
		for (int i = 0; i < 200 && Game.state == 20 && fight().state != 6; i++) {
			// Fight state 3 with subState 1 is where the role waits for a command.
			if (fight().state == 3 && fight().subState == 1) {
				return true;
			}
			p.frames(2);
		}
		return false;
	}

	/** The role at 1 hp attacks until the enemies have struck it down and the fight is over. */
	void loseTheFight() {
		while (turn()) {
			// At 1 hp any enemy hit strikes the role down, so the fight is lost within a few
			// turns.
			fight().roleTeam[0].hp = 1;
			tap(ATTACK);
			tapBody(living());
		}
		assertTrue(fight().bFightOver);
	}

	/**
	 * The first enemy not yet dead, or null when all are.
	 */
	FightSprite2 living() {
		for (int i = 0; i < fight().enemyTeam.length; i++) {
			if (!fight().enemyTeam[i].bDie) {
				return fight().enemyTeam[i];
			}
		}
		return null;
	}

	/** Whether the digits of s (num_yellow's, step px apart) are drawn from x, y. */
	boolean numDrawn(String s, int x, int y, int step) {
		Bitmap digits = Tool.createImage("/pic/num_yellow.png").getBitmap(), screen = p.screen();
		for (int k = 0; k < s.length(); k++) {
			for (int j = 0; j < digits.getHeight(); j++) {
				for (int i = 0; i < 6; i++) {
					// Each digit glyph in num_yellow.png is 6 px wide, in order from 0, so digit d
					// starts at x d × 6.
					int c = digits.getPixel((s.charAt(k) - '0') * 6 + i, j);
					// Only opaque glyph pixels are compared, so the glyph's transparent parts need
					// not match the screen, and a step under 6 still works.
					if (c >>> 24 == 0xFF && screen.getPixel(x + k * step + i, y + j) != c) {
						return false;
					}
				}
			}
		}
		return true;
	}

	void tap(int[] xy) {
		p.tap(xy[0], xy[1]);
	}

	void tapBody(FightSprite2 s) {
		// Taps 24 px above the sprite's final position.
		p.tap(s.finalPosX, s.finalPosY - 24);
	}

	/** Taps on while Game.state is the one given, at most 10 times. */
	void tapOn(int state) {
		// Stops as soon as the state changes, with 10 frames after each tap.
		for (int i = 0; i < 10 && Game.state == state; i++) {
			p.tap(ON[0], ON[1]).frames(10);
		}
	}
}
