package com.zalsavel.cangqiongHDcm;

import android.util.Log;

import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the client of the rank and score service, which isn't there: each member only says
 * so, and the screen counts as closed.
 */
public class QQNetWork {
	private static final String TAG = "QQNetWork";
	public boolean bClosed = true;

	public void gotoRank(int w, int h) {
		Log.i(TAG, "gotoRank: no rank service");
	}

	public void drawRank(Graphics g, int x, int y) {
		Log.i(TAG, "drawRank: no rank service");
	}

	public void rankHandleKey() {
		Log.i(TAG, "rankHandleKey: no rank service");
	}

	public void gotoUploadScore(int score, String text, int w, int h) {
		Log.i(TAG, "gotoUploadScore: no score service");
	}

	public void drawUploadScore(Graphics g, int x, int y) {
		Log.i(TAG, "drawUploadScore: no score service");
	}

	public void uploadScoreHandleKey() {
		Log.i(TAG, "uploadScoreHandleKey: no score service");
	}
}
