/*
 * Plays the start of the game through a fresh Player per test and checks both Game's fields and
 * the pixels of the copied frame. mainMenu() waits for state 2, and newGame() and tapStory() take
 * a new game to the town. startLine() reads expected values from start.s, so the tests follow that
 * script. assertDrawn() matches one image frame against the screen. @After stops each Player so no
 * game thread or GameView.game outlives its test.
 */
package com.zalsavel.cangqiongHDcm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import com.zalsavel.J2meTestRunner;
import com.zalsavel.action.ActionSet;
import com.zalsavel.common.Tool;

import java.util.Scanner;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

// The start's jobs (issue 10), each played from the start as a new user would: taps through Player on the 570x320 screen.
@RunWith(J2meTestRunner.class)
@Config(qualifiers = Player.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartJobsTest {
	// Main-menu buttons (Y = 160): start, music, help, exit, more games.
	static final int[] START = { 120, 200 }, MUSIC = { 410, 270 }, HELP = { 490, 292 }, EXIT = { 545, 292 },
			MORE = { 40, 285 };

	private Player p;

	@Before
	public void launch() {
		p = new Player();
	}

	@After
	public void stop() {
		p.stop();
	}

	private Game mainMenu() {
		// Fails unless the main menu, state 2, comes within 40 frames.
		assertTrue(p.until(2, 40));
		return p.game;
	}

	@Test
	public void launchShowsTheLogoThenTheMainMenuWithItsButtons() {
		Game g = p.game;
		p.frames(2);
		// After two frames the logo, state 0, is up and centred: a logo 200 wide sits at x 185.
		assertEquals(0, Game.state);
		assertDrawn(g.logoImg, 0, 1, (570 - g.logoImg.getWidth()) / 2, (320 - g.logoImg.getHeight()) / 2);
		mainMenu();
		p.frames(2);
		// Arguments are image, frame, frame count, then screen x and y.
		assertDrawn(g.mainMenu3, 0, 2, 50, 185);
		assertDrawn(g.mainMenu6, 0, 2, 405, 265);
		assertDrawn(g.mainMenu5, 0, 4, 460, 265);
		assertDrawn(g.mainMenuQuit, 0, 1, 515, 265);
		assertDrawn(g.mainMoreGame, 0, 1, 10, 250);
	}

	@Test
	public void musicButtonTurnsTheMusicOffAndOn() {
		Game g = mainMenu();
		assertTrue(g.isMusic);
		assertNotNull(g.music);
		// Each tap flips the flag and releases or recreates the music; the button shows frame 1
		// while off.
		p.tap(MUSIC[0], MUSIC[1]);
		assertFalse(g.isMusic);
		assertNull(g.music);
		assertDrawn(g.mainMenu6, 1, 2, 405, 265);
		p.tap(MUSIC[0], MUSIC[1]);
		assertTrue(g.isMusic);
		assertNotNull(g.music);
		assertDrawn(g.mainMenu6, 0, 2, 405, 265);
	}

	@Test
	public void helpShowsItsPagesByTabAndCloses() {
		Game g = mainMenu();
		p.tap(HELP[0], HELP[1]);
		// Help is state 106 with its tabs along y 20; a tap at x 530 closes it back to the menu.
		assertEquals(106, Game.state);
		assertDrawn(g.img_help6, 2, 4, 5, 15);
		p.tap(150, 20);
		assertEquals(1, g.helpIndex);
		assertDrawn(g.img_help6, 0, 4, 5, 15);
		p.tap(50, 20);
		assertEquals(0, g.helpIndex);
		p.tap(530, 20);
		assertEquals(2, Game.state);
		assertDrawn(g.mainMenu3, 0, 2, 50, 185);
	}

	@Test
	public void exitEndsTheLoopAndFinishesTheActivity() throws Exception {
		Game g = mainMenu();
		p.tap(EXIT[0], EXIT[1]);
		// Waits at most two seconds for the loop to end by itself.
		g.thread.join(2000);
		assertFalse(g.thread.isAlive());
		assertTrue(p.activity.isFinishing());
	}

	@Test
	public void moreGamesReachesTheSdk() {
		Game g = mainMenu();
		ShadowLog.clear();
		p.tap(MORE[0], MORE[1]);
		// Exactly one log under the GameInterface tag and no started activity; the loop then keeps
		// counting in the main menu.
		assertEquals(1, ShadowLog.getLogsForTag("GameInterface").size());
		assertNull(shadowOf(p.activity).getNextStartedActivity());
		int t = Tool.countTimes;
		p.frames(2);
		assertTrue(Tool.countTimes > t);
		assertEquals(2, Game.state);
	}

	@Test
	public void pauseShowsThePauseScreenAndATapResumes() throws Exception {
		Game g = mainMenu();
		p.pause();
		assertTrue(g.bHideNotify);
		assertNull(g.music);
		int t = Tool.countTimes;
		// An unchanged counter over 300 ms shows the loop is held, and the pixel at (5, 5) is
		// opaque black.
		Thread.sleep(300);
		assertEquals(t, Tool.countTimes);
		assertEquals(0xFF000000, p.screen().getPixel(5, 5));
		// Any tap resumes: the flag clears, frames count again and music returns.
		p.tap(300, 100);
		assertFalse(g.bHideNotify);
		assertTrue(Tool.countTimes > t);
		assertNotNull(g.music);
		assertDrawn(g.mainMenu3, 0, 2, 50, 185);
	}

	@Test
	public void slotScreenStartsANewGameInAnEmptySlotAndDeletesAUsedOne() {
		Game g = newGame();
		assertFalse(g.bLoadGame);
		assertEquals("start.s", g.curSceneScript);
		// Played on, saved in slot 2, back to the main menu the way that keeps the game (a lost fight's).
		tapStory();
		// Index 1 is the second slot.
		g.saveGame(1);
		g.gotoMain();
		p.tap(START[0], START[1]);
		// The slot art at (135, 136) is img_load2 before the delete and img_load3 after it.
		assertDrawn(g.img_load2, 0, 1, 135, 136);
		p.tap(415, 162); // slot 2's delete
		// State 50 asks to confirm; yes returns to the slot screen, state 14.
		assertEquals(50, Game.state);
		p.tap(200, 195); // yes
		assertEquals(14, Game.state);
		assertEquals(Game.ITEM_NULL, g.recordList.getItemAt(1));
		assertDrawn(g.img_load3, 0, 1, 135, 136);
		// Reloading shows the record is gone from storage, not only from the list on screen.
		g.loadDbList();
		assertFalse(g.bDbHasRecords[1]);
	}

	@Test
	public void newGameLoadsTheTownAndItsStoryScreensCloseOnTaps() {
		Game g = newGame();
		assertEquals(startLine("loadMap")[1], g.curSceneMap);
		assertEquals(startLine("loadStart")[1], Game.curSceneName);
		assertNotNull(Game.map);
		String[] pos = startLine("setRolePos");
		assertEquals(Integer.parseInt(pos[1]), g.role.mapX);
		assertEquals(Integer.parseInt(pos[2]), g.role.mapY);
		String seen = tapStory();
		// Optional 5s come between screens: "10 7 9 5" and "10 5 22 7 9 9 5" both match.
		assertTrue(seen, seen.matches("10( 5)?( 22( 5)?)? 7( 5)?( 9( 5)?)* 9 5"));
		assertEquals(3, Game.scriptState);
		assertEquals(Integer.parseInt(startLine("addYuanShen")[1]), Game.bag.yuanShen);
	}

	@Test
	public void saveInTheGameMenuThenContinueThatSlotFromTheMainMenu() {
		Game g = newGame();
		tapStory();
		// Walks for 30 frames; the next assert checks that the role moved right.
		p.tap(400, 140).frames(30); // walks there
		Game.bag.addMoney(1234);
		assertTrue(g.role.mapX > Integer.parseInt(startLine("setRolePos")[1]));
		int x = g.role.mapX, y = g.role.mapY, money = Game.bag.money;
		int[] items = Game.bag.getAllItems();
		p.tap(30, 30);
		// The game menu is state 8.
		assertTrue(p.until(8, 30));
		p.tap(450, 15); // the menu's system page
		p.tap(285, 85); // save
		p.tap(250, 162); // in slot 2
		assertTrue(g.bDbHasRecords[1]);
		p.tap(285, 160); // "saved" closes
		// Played on after the save: elsewhere, with other money and items.
		g.role.setPos(x + 64, y + 32);
		Game.bag.money = 0;
		Game.bag.addItem(Game.itemDatas[1], 2);
		p.tap(285, 245); // back to the main menu
		p.tap(200, 195); // yes
		// Leaving asks for confirmation; yes reaches the main menu.
		assertEquals(2, Game.state);
		p.tap(START[0], START[1]);
		p.tap(250, 162); // continue slot 2
		assertTrue(p.until(5, 20));
		assertEquals(startLine("loadMap")[1], g.curSceneMap);
		assertEquals(startLine("loadStart")[1], Game.curSceneName);
		assertEquals(x, g.role.mapX);
		assertEquals(y, g.role.mapY);
		assertEquals(money, Game.bag.money);
		assertArrayEquals(items, Game.bag.getAllItems());
	}

	// Main menu, start, the empty first slot: a new game, with start.s paused at its first story screen.
	private Game newGame() {
		Game g = mainMenu();
		p.tap(START[0], START[1]);
		// Start opens the slot screen, state 14; the first slot starts the story, state 10.
		assertEquals(14, Game.state);
		p.tap(250, 80);
		assertEquals(10, Game.state);
		return g;
	}

	// Taps the story screens away until the town is played (state 5); returns the states passed.
	private String tapStory() {
		// Cleared so only this run's states come back, without the leading space.
		p.states.setLength(0);
		for (int i = 0; i < 12 && !Player.onMap(); i++) {
			p.tap(285, 160);
		}
		return p.states.toString().trim();
	}

	// The first line of start.s with the command given, split at spaces.
	private static String[] startLine(String command) {
		Scanner in = new Scanner(ActionSet.getResourceAsStream("/script/start.s"), "UTF-8");
		while (true) {
			// Trimmed and split on runs of spaces; a command that is absent ends in
			// NoSuchElementException from nextLine.
			String[] line = in.nextLine().trim().split(" +");
			if (line[0].equals(command)) {
				return line;
			}
		}
	}

	// At least 4/5 of the opaque pixels of the image's frame are on the screen at (x, y).
	private void assertDrawn(Image img, int frame, int frames, int x, int y) {
		Bitmap b = img.getBitmap(), screen = p.screen();
		// Frames lie side by side, each width / frames wide.
		int w = b.getWidth() / frames, same = 0, all = 0;
		for (int j = 0; j < b.getHeight(); j++) {
			for (int i = 0; i < w; i++) {
				int c = b.getPixel(frame * w + i, j);
				// Only fully opaque pixels count, and each must match exactly; the 4/5 rule
				// tolerates overdraw, so 500 opaque need 400.
				if (c >>> 24 == 0xFF) {
					all++;
					if (screen.getPixel(x + i, y + j) == c) {
						same++;
					}
				}
			}
		}
		// all > 0 keeps a fully transparent frame from passing.
		assertTrue(same + " of " + all + " pixels drawn", all > 0 && same >= all * 4 / 5);
	}
}
