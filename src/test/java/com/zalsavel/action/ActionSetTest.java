package com.zalsavel.action;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import com.zalsavel.J2meTestRunner;

// ActionSet's frame cycling, its one-time play and its mirrored pieces.
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActionSetTest {
	// Records each drawn piece as "sx,transform@x,y".
	static class Recorder extends Graphics {
		List<String> draws = new ArrayList<String>();

		Recorder() {
			super(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		}

		public void drawRegion(Image src, int xs, int ys, int w, int h, int t, int x, int y, int anchor) {
			draws.add(xs + "," + t + "@" + x + "," + y);
		}
	}

	static final String A3 = "foot 20 10\n"
			+ "action\n"
			+ "frame 0 0 0 10 20 -2 -20\n"
			+ "frame 0 10 0 10 20 -2 -20\n"
			+ "frame 0 20 0 10 20 -2 -20\n"
			+ "action\n";

	ActionSet as;
	Recorder g;

	@Before
	public void setUp() {
		as = ActionSet.createActionSet(A3.getBytes(StandardCharsets.UTF_8), new Image[] { new Image(null) });
		g = new Recorder();
	}

	@Test
	public void cyclesFramesAndMirrors() {
		assertEquals(20, as.footWidth);
		assertEquals(3, as.actionDatas[0].frameNum);
		assertEquals(0, as.actionDatas[1].frameNum);
		for (int t = 3; t < 7; t++)
			as.drawFrameCycle(g, 0, t, 100, 50, false);
		as.drawFrame(g, 0, 1, 100, 50, true);
		// Empty and missing actions draw nothing.
		as.drawFrameCycle(g, 1, 5, 0, 0, false);
		as.drawFrame(g, 37, 0, 0, false);
		assertEquals("[0,0@98,30, 10,0@98,30, 20,0@98,30, 0,0@98,30, 10,2@92,30]", g.draws.toString());
	}

	@Test
	public void playsOnceAfterInit() {
		as.drawFrameCycle2(g, 0, 10, 0, 0, false);
		assertEquals(0, g.draws.size());
		as.init();
		for (int t = 20; t < 25; t++)
			as.drawFrameCycle2(g, 0, t, 0, 0, false);
		assertEquals("[0,0@-2,-20, 10,0@-2,-20, 20,0@-2,-20]", g.draws.toString());
		as.init();
		as.drawFrameCycle3(g, 0, 40, 0, 0, false, Graphics.TRANS_NONE);
		assertEquals(4, g.draws.size());
	}

	@Test
	public void brokenDataGivesWholeImageActions() {
		ActionSet bad = ActionSet.createActionSet("frame x".getBytes(StandardCharsets.UTF_8), new Image[] { null });
		assertEquals(64, bad.actionDatas.length);
		assertEquals(1, bad.actionDatas[37].frameNum);
	}
}
