/*
 * Connects the platform surface to the game. When the surface is created, it picks a logical UI
 * size, 320 px high with a width from the screen's aspect ratio, and fits that to the screen with
 * centred margins. It then creates the one shared Game, or hands the existing Game this view.
 * Paint, hide and pointer callbacks are passed on to that Game once it exists.
 */
package com.zalsavel.cangqiongHDcm;

import android.app.Activity;
import android.util.Log;
import android.view.SurfaceHolder;

import com.zalsavel.common.Common;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameView extends Canvas {

	public static Game game;
	Activity activity;
	public GameView(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Common.screenWidth = this.getWidth();
		Common.screenHeight = this.getHeight();
		// UI width at 320 px height, clamped: a 1280 by 1024 screen gives 400, which becomes 480;
		// 1920 by 1080 gives 568, which becomes 570.
		int liveWidth=Common.screenWidth*320/Common.screenHeight;
		if(liveWidth>=568) {
			Common.uiWidth = 640-70;
			Common.uiHeight = 320;
		}
		else if(liveWidth<480){
			Common.uiWidth = 480;
			Common.uiHeight = 320;
		}
		else {
			Common.uiWidth = liveWidth;
			Common.uiHeight = 320;
		}
		autoAdaptView(holder);
		
		// game is static, so a recreated surface reuses the running Game and only rebinds the
		// view.
		if(game==null){
			game = new Game(activity, this);
			game.start();
		}
		
        game.setGameView(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.v("GameView","surfaceChanged~~~~~~");
		// Refits to the new screen size but keeps the UI size chosen when the surface was created.
		Common.screenWidth = this.getWidth();
		Common.screenHeight = this.getHeight();
		autoAdaptView(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.v("GameView","surfaceDestroyed~~~~~~");
	}
	
	private void autoAdaptView(SurfaceHolder holder){
		float screenWidth = Common.screenWidth;
		float screenHeight = Common.screenHeight;
		Log.v("GameView", "autoAdaptView: width "+screenWidth+", height "+screenHeight);
		//根据坐标系判断视图如何适应屏幕
		float scaleX = screenWidth / Common.uiWidth;
		float scaleY = screenHeight / Common.uiHeight;
		// One scale for both axes, so nothing is stretched; the spare space on the other axis
		// becomes offsets in UI pixels. For 1280 by 1024 at 480 by 320 the scale is 2.667,
		// viewOffY is 32 and the buffer is 480 by 384.
		float scale = scaleX < scaleY ? scaleX : scaleY;
        Common.viewOffX = Math.round((screenWidth / scale - Common.uiWidth) / 2);
		Common.viewOffY = Math.round((screenHeight / scale - Common.uiHeight) / 2);
		Common.viewScaleX = scale;
		Common.viewScaleY = scale;
		int fixedWidth = Common.uiWidth + Common.viewOffX * 2;
		int fixedHeight = Common.uiHeight + Common.viewOffY * 2;
		Log.v("GameView", "autoAdaptView: fixedWidth "+fixedWidth+", fixedHeight "+fixedHeight);

		// dirtyRect is set to cover the whole fixed-size buffer.
		dirtyRect.top = 0;
		dirtyRect.left = 0;
		dirtyRect.right = fixedWidth;
		dirtyRect.bottom = fixedHeight;
		
		holder.setFixedSize(fixedWidth, fixedHeight);
	}

	@Override
	protected void paint(Graphics g) {
		if(game != null) game.paint(g);
		
	}
	
	@Override
	public void hideNotify() {
		if (game != null)
			game.hideNotify();
	}

	@Override
	protected void pointerPressed(int x, int y) {
		if(game != null) game.pointerPressed(x, y);
	}

	@Override
	protected void pointerReleased(int x, int y) {
		if(game != null) game.pointerReleased(x, y);
	}

	@Override
	protected void pointerDragged(int x, int y) {
		if(game != null) game.pointerDragged(x, y);
	}
}
