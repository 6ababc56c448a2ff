/*
 * Adapts the J2ME Canvas to an Android view. A subclass supplies paint and the pointer hooks,
 * onTouchEvent routes touch actions into those hooks, and repaint renders a frame synchronously,
 * then shows it. Two bitmaps alternate between being drawn and being shown, and getScreen hands
 * out the shown one. The frame size comes from dirtyRect: until it is nonempty, repaint draws
 * nothing new and only posts the last frame, if any.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalsavel.cangqiongHDcm.CangQiongMidlet;
import com.zalsavel.common.Common;

/**
 * The J2ME Canvas as an Android SurfaceView: repaint() draws paint() on the calling thread into a
 * bitmap of the fixed size in dirtyRect and posts it to the surface; touches arrive in view pixels.
 */
public abstract class Canvas extends SurfaceView implements SurfaceHolder.Callback {
	protected Rect dirtyRect = new Rect();
	/**
	 * volatile, so a thread calling getScreen sees the bitmap swapped in by the painting thread.
	 */
	private volatile Bitmap screen;
	private Bitmap back;

	public Canvas() {
		super(CangQiongMidlet.instance);
		getHolder().addCallback(this);
	}

	protected abstract void paint(Graphics g);

	protected void hideNotify() {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		// ACTION_CANCEL is reported as a release, so every press gets a matching pointerReleased;
		// other actions, such as extra fingers, are ignored. Returning true keeps the rest of the
		// gesture coming to this view.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pointerPressed(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			pointerDragged(x, y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pointerReleased(x, y);
			break;
		}
		return true;
	}

	/** The last frame drawn, or null before the first one. */
	public Bitmap getScreen() {
		return screen;
	}

	public void repaint() {
		int w = dirtyRect.width();
		int h = dirtyRect.height();
		if (w > 0 && h > 0) {
			// Reallocated only when dirtyRect changes size, or when back is null, as on the second
			// frame after the first swap.
			if (back == null || back.getWidth() != w || back.getHeight() != h) {
				back = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			}
			android.graphics.Canvas c = new android.graphics.Canvas(back);
			c.drawColor(Color.BLACK);
			// The view offset is applied before Graphics saves its base state, so setClip keeps
			// it.
			c.translate(Common.viewOffX, Common.viewOffY);
			paint(new Graphics(c));
			// Only a finished frame becomes the screen; the one it replaces is drawn next.
			Bitmap done = back;
			back = screen;
			screen = done;
		}
		SurfaceHolder holder = getHolder();
		android.graphics.Canvas sc = holder.lockCanvas();
		if (sc == null) {
			// No surface paces the caller as its frames would, so a loop that only repaints does
			// not spin a core.
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
			}
			return;
		}
		try {
			if (screen != null) {
				// Drawn unscaled at the surface origin, so the frame appears at its own pixel
				// size.
				sc.drawBitmap(screen, 0, 0, null);
			}
		} finally {
			holder.unlockCanvasAndPost(sc);
		}
	}
}
