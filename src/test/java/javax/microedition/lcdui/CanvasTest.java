/*
 * Checks that the Canvas wrapper turns Android touch events into MIDP pointer calls: down to
 * pointerPressed, move to pointerDragged and up to pointerReleased, with coordinates passed on in
 * view pixels without scaling.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import com.zalsavel.J2meTestRunner;
import com.zalsavel.cangqiongHDcm.CangQiongMidlet;

// Touches reach the pointer methods in view pixels.
@RunWith(J2meTestRunner.class)
public class CanvasTest {
	static class TouchCanvas extends Canvas {
		/**
		 * Each call appends its letter and coordinates, so the order of the calls can be checked.
		 */
		String got = "";

		protected void paint(Graphics g) {
		}

		protected void pointerPressed(int x, int y) {
			got += "p" + x + "," + y + " ";
		}

		protected void pointerDragged(int x, int y) {
			got += "d" + x + "," + y + " ";
		}

		protected void pointerReleased(int x, int y) {
			got += "r" + x + "," + y + " ";
		}

		public void surfaceCreated(SurfaceHolder holder) {
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
		}
	}

	private static void touch(Canvas c, int action, float x, float y) {
		// The arguments are down time, event time, action, x, y and meta state.
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		c.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void touchesArriveInViewPixels() {
		// The activity is set up before the Canvas is built.
		Robolectric.buildActivity(CangQiongMidlet.class).setup();
		TouchCanvas c = new TouchCanvas();
		// 900.6 arrives as 900: the fraction is dropped, not rounded.
		touch(c, MotionEvent.ACTION_DOWN, 900.6f, 500f);
		touch(c, MotionEvent.ACTION_MOVE, 910f, 510f);
		touch(c, MotionEvent.ACTION_UP, 920f, 520f);
		assertEquals("p900,500 d910,510 r920,520 ", c.got);
	}
}
