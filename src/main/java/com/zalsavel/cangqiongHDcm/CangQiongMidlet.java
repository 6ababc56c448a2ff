/*
 * Hosts the game in one Android Activity and gives the rest of the code static access to it
 * through instance, for assets, resources, links and exit. onCreate sets bRunning and installs a
 * GameView, and onPause tells the view to hide. onDestroy clears the shared game state unless the
 * Activity is only being recreated. The back key is turned into the game's own key events.
 */
package com.zalsavel.cangqiongHDcm;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * The launcher Activity: shows a GameView (full screen and landscape come from the manifest) and
 * runs the game loop while bRunning is true.
 */
public class CangQiongMidlet extends Activity {
	public static CangQiongMidlet instance;
	public static boolean bRunning;
	private GameView gameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before anything else, so code reached from the GameView constructor can already use
		// instance.
		instance = this;
		super.onCreate(savedInstanceState);
		bRunning = true;
		gameView = new GameView(this);
		setContentView(gameView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		gameView.hideNotify();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A recreation keeps the static Game, which rebinds to the new view; otherwise the loop
		// ends and a later start makes a new Game.
		if (!isChangingConfigurations()) {
			bRunning = false;
			GameView.game = null;
			// The process may outlive the Activity: the next Game starts without this one's script.
			Game.script = null;
			Game.scriptState = 0;
		}
	}

	// The back key is the shop button's key code 7, as the help text says.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && GameView.game != null) {
			GameView.game.keyPressed(7);
			// Returning true keeps the system from finishing the Activity on back.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && GameView.game != null) {
			GameView.game.keyReleased(7);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/** Called on the game thread when its loop ends. */
	public void exit() {
		// finish must run on the UI thread, not on the game thread that calls this.
		runOnUiThread(new Runnable() {
			public void run() {
				finish();
			}
		});
	}

	public static void gotoURL(String url) {
		// Needs onCreate to have run, since instance is read without a check.
		instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static Resources getResourceManager() {
		return instance.getResources();
	}
}
