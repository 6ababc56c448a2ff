/*
 * Stands in for host and player in tests. The constructor starts the activity and its surface.
 * frames() advances the game's own thread by watching Tool.countTimes while running the main
 * looper, and tap, drag and back feed input with frames in between. Each wait logs Game.state into
 * states. GameView.game is a shared static, so every Player must end with stop() before the next
 * one is built.
 */
package com.zalsavel.cangqiongHDcm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.zalsavel.common.Common;
import com.zalsavel.common.Tool;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Does the host's part under Robolectric and no more: starts CangQiongMidlet, calls the surface
 * callback that the platform would call, lets the game's own thread run, and hands it touches (in
 * the game's logical pixels, turned into view pixels) and the back key, as a player would.
 * Tests using it run with J2meTestRunner on a 960x540 landscape screen (see Launcher's @Config).
 */
public class Player {
	public static final String SCREEN = "w960dp-h540dp-land-mdpi";

	public final ActivityController<CangQiongMidlet> controller;
	public final CangQiongMidlet activity;
	public final GameView view;
	public final Game game;
	/** Each state the game showed while this Player waited on it, in turn (" 2 14 10 ..."). */
	public final StringBuilder states = new StringBuilder();

	public Player() {
		// setup() takes the activity through create, start and resume before the view is looked
		// up.
		controller = Robolectric.buildActivity(CangQiongMidlet.class).setup();
		activity = controller.get();
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The cast fails unless the content's first child is a GameView.
		view = (GameView) content.getChildAt(0);
		view.surfaceCreated(view.getHolder());
		// Read only after surfaceCreated. It is a static shared by every Player, which is why
		// stop() clears it.
		game = GameView.game;
	}

	/**
	 * Lets the game's thread run n frames (or end), answering what it posts to the main thread
	 * meanwhile.
	 */
	public Player frames(int n) {
		// The target is relative: countTimes 40 and n 3 waits for 43.
		int end = Tool.countTimes + n;
		// Half a second per frame plus five seconds, so a stalled loop still ends the wait: n 3
		// allows 6.5 s.
		long deadline = System.currentTimeMillis() + 500L * n + 5000;
		// Also stops once the game thread has died, as after the exit button, instead of waiting
		// out the deadline.
		while (Tool.countTimes < end && System.currentTimeMillis() < deadline && game.thread.isAlive()) {
			idle();
			note();
		}
		// One more pass after the loop answers what the last frame posted and logs its state, even
		// for n 0.
		idle();
		note();
		return this;
	}

	/** Adds Game.state to states when it has changed. */
	private void note() {
		String s = " " + Game.state;
		// Compared with the last entry only: states 2, 2, 14, 2 give " 2 14 2".
		if (states.length() == 0 || !states.toString().endsWith(s)) {
			states.append(s);
		}
	}

	/** Frames until Game.state is the one given, at most n frames; returns whether it came. */
	public boolean until(int state, int n) {
		// Checked before each frame, so a state already reached returns true with no frames run.
		for (int i = 0; i < n && Game.state != state; i++) {
			frames(1);
		}
		return Game.state == state;
	}

	public Player tap(int x, int y) {
		// Down and up share one down time so the view sees one gesture; the two frames between let
		// the loop see the press.
		long t = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, t, x, y);
		frames(2);
		touch(MotionEvent.ACTION_UP, t, x, y);
		return frames(3);
	}

	public Player drag(int x0, int y0, int x1, int y1) {
		long t = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, t, x0, y0);
		frames(1);
		for (int i = 1; i <= 8; i++) {
			// Eight steps with integer division end exactly on (x1, y1): from x 0 to 100 they are
			// 12, 25, 37, 50, 62, 75, 87, 100.
			touch(MotionEvent.ACTION_MOVE, t, x0 + (x1 - x0) * i / 8, y0 + (y1 - y0) * i / 8);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, t, x1, y1);
		return frames(3);
	}

	/** A new game in slot 0 from the main menu, its story screens tapped through, up to the town with no script running. */
	public static Player newGame() {
		Player p = new Player();
		p.until(2, 60);
		p.tap(120, 200).frames(5).tap(150, 80);
		// Up to 40 rounds of ten frames. Taps go in only outside state 5, so a script still
		// running on the map is left to finish.
		for (int i = 0; i < 40 && !onMap(); i++) {
			p.frames(10);
			if (Game.state != 5) {
				p.tap(285, 160);
			}
		}
		assertTrue("on the map, state " + Game.state, onMap());
		return p;
	}

	/** On the map with no script running. */
	public static boolean onMap() {
		// scriptState 0 and 3 both count as no script running; newGame and tapStory stop on this.
		return Game.state == 5 && (Game.scriptState == 0 || Game.scriptState == 3);
	}

	/** Taps the point (x, y) of the map, in map pixels. */
	public Player tapMap(int x, int y) {
		// Map point (500, 300) with the view at (200, 100) taps the screen at (300, 200).
		return tap(x - Game.viewMapX, y - Game.viewMapY);
	}

	/** The phone's back key. */
	public Player back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frames(2);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return frames(3);
	}

	/** The user leaves the game and comes back: the Activity's pause, then its resume. */
	public Player pause() {
		controller.pause().resume();
		// Runs only the main looper, not frames, because tests then check that the paused loop
		// counts none.
		for (int i = 0; i < 20; i++) {
			idle();
		}
		return this;
	}

	/** Ends the game's loop and the Activity, as the platform would at the end. */
	public void stop() {
		// The join waits at most five seconds, and an interrupt just ends the wait.
		CangQiongMidlet.bRunning = false;
		try {
			if (game != null && game.thread != null) {
				game.thread.join(5000);
			}
		} catch (InterruptedException e) {
		}
		idle();
		// Skipped when the activity is already destroyed.
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
		GameView.game = null;
	}

	/** Writes the last frame to a PNG. */
	public void save(File file) throws Exception {
		Bitmap screen = screen();
		if (screen == null) {
			return;
		}
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			// PNG is lossless, so the quality 100 has no effect.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	/** A copy of the last frame, or null before the first one. */
	public Bitmap screen() {
		Bitmap screen = view.getScreen();
		// An immutable ARGB_8888 copy, so the test reads one fixed frame while the game goes on.
		return screen == null ? null : screen.copy(Bitmap.Config.ARGB_8888, false);
	}

	private void touch(int action, long down, int x, int y) {
		// The smallest view pixel that the game's own conversion turns back into (x, y).
		float px = (float) Math.ceil((x + Common.viewOffX) * (double) Common.screenWidth / Common.uiWidth);
		// Double division keeps the fraction until ceil: with a scale of 540/320, y 100 and offset
		// 0 give 168.75, sent as 169.
		float py = (float) Math.ceil((y + Common.viewOffY) * (double) Common.screenHeight / Common.uiHeight);
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, px, py, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	private static void idle() {
		// Runs every due main-looper task, such as those the game thread posted, then sleeps 5 ms
		// so that thread gets time.
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
		}
	}
}
