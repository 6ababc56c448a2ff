/*
 * Parses a small inline action text into an ActionSet over one empty Image and draws it through a
 * Graphics subclass that only logs each drawRegion call, so frame choice, offsets and mirroring
 * can be checked as one string. setUp builds a fresh set and recorder for every test, since init
 * changes how the one-time play behaves. The last test sets up the Activity, loads every .a3 asset
 * the game names and checks each frame's source rectangle fits the PNG it reads from.
 */
package com.zalsavel.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.InputStream;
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
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import com.zalsavel.J2meTestRunner;
import com.zalsavel.cangqiongHDcm.CangQiongMidlet;

// ActionSet's frame cycling, its one-time play and its mirrored pieces; the animation assets.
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

	/**
	 * foot 20 10 sets footWidth to 20; each frame line is image index, source x, y, width, height,
	 * then draw offsets x and y, as the expected strings show (source x steps 0, 10, 20 and every
	 * piece lands at 100 - 2, 50 - 20). The second action line is an empty action with no frames.
	 */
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
		// Times 3 to 6 give frames 0, 1, 2, 0: the frame is t modulo the count of 3.
		for (int t = 3; t < 7; t++)
			as.drawFrameCycle(g, 0, t, 100, 50, false);
		// Mirrored, frame 1 draws with transform 2, the offset negated and the piece's width of 10
		// subtracted: 100 + 2 - 10 = 92.
		as.drawFrame(g, 0, 1, 100, 50, true);
		// Empty and missing actions draw nothing.
		as.drawFrameCycle(g, 1, 5, 0, 0, false);
		as.drawFrame(g, 37, 0, 0, false);
		assertEquals("[0,0@98,30, 10,0@98,30, 20,0@98,30, 0,0@98,30, 10,2@92,30]", g.draws.toString());
	}

	@Test
	public void playsOnceAfterInit() {
		// Before init the one-time play draws nothing.
		as.drawFrameCycle2(g, 0, 10, 0, 0, false);
		assertEquals(0, g.draws.size());
		as.init();
		// Five calls give three draws, frames 0, 1 and 2, then nothing: the play counts from its
		// first call after init, not from the value of t.
		for (int t = 20; t < 25; t++)
			as.drawFrameCycle2(g, 0, t, 0, 0, false);
		assertEquals("[0,0@-2,-20, 10,0@-2,-20, 20,0@-2,-20]", g.draws.toString());
		as.init();
		// A second init restarts the play, so drawFrameCycle3 adds one draw, making four.
		as.drawFrameCycle3(g, 0, 40, 0, 0, false, Graphics.TRANS_NONE);
		assertEquals(4, g.draws.size());
	}

	@Test
	public void brokenDataGivesWholeImageActions() {
		// A line that won't parse falls back to 64 actions, each with one frame, as action 37
		// shows.
		ActionSet bad = ActionSet.createActionSet("frame x".getBytes(StandardCharsets.UTF_8), new Image[] { null });
		assertEquals(64, bad.actionDatas.length);
		assertEquals(1, bad.actionDatas[37].frameNum);
	}

	// Each .a3 the code names, the images its caller passes, and how many actions the callers draw.
	static final Object[][] SETS = { { "ui_1", "ui_1", 38 }, { "shop", "shop", 1 }, { "shop2", "shop2", 12 },
			{ "m", "m", 1 }, { "uiback", "uiback", 2 }, { "mapname", "mapname", 1 }, { "xunlu", "xunlu", 1 },
			{ "face", "biaoqing", 8 }, { "shenqi", "shenqi,y", 1 }, { "juese", "biaoti,juese", 1 },
			{ "jineng", "biaoti,jineng", 1 }, { "xuanjing", "biaoti,xuanjing", 1 },
			{ "wupin", "biaoti,wupin,xuanjing", 3 }, { "renwu", "biaoti,renwu", 3 }, { "xitong", "xitong", 12 },
			{ "shangdian", "shangdian", 4 }, { "biaoti", "biaoti", 1 }, { "ji", "ji", 1 },
			{ "eff_qun", "zhongdupaopao,xiaoemo,hunshui,xuanyun2,zi,eff_qun,eff19", 7 },
			{ "bianhua1", "xiaodongwu,yun", 1 }, { "bianhua2", "xiaodongwu,yun", 1 },
			{ "bianhua3", "xiaodongwu,yun", 1 }, { "target", "targeticon", 1 }, { "jue1", "jue1", 1 },
			{ "si", "yan", 2 }, { "n_p2", "n_p2,y", 8 }, { "n_p3", "n_p3,y,chi", 8 }, { "n_fei", "n_fei", 8 },
			{ "npc1", "npc1", 8 }, { "enemy0", "enemy0", 8 }, { "guard", "guard", 8 }, { "pet0", "pet0", 8 },
			{ "pet1", "pet1", 8 }, { "pet2", "pet2", 8 }, { "douqi", "douqi", 8 }, { "stone", "stone", 8 },
			{ "box", "box", 8 } };

	@Test
	public void assetsFitTheirCallers() throws Exception {
		Robolectric.buildActivity(CangQiongMidlet.class).setup();
		// A missing file gives null rather than an exception, which the assertNotNull checks below
		// rely on.
		assertNull(ActionSet.getResourceAsStream("/action/none.a3"));
		for (Object[] set : SETS) {
			String file = "/action/" + set[0] + ".a3";
			assertNotNull(file, ActionSet.getResourceAsStream(file));
			String[] names = ((String) set[1]).split(",");
			int[][] sizes = new int[names.length][];
			for (int i = 0; i < names.length; i++) {
				// A PNG's width and height follow its 16-byte head.
				InputStream in = ActionSet.getResourceAsStream("/action/" + names[i] + ".png");
				assertNotNull(names[i], in);
				DataInputStream d = new DataInputStream(in);
				d.skipBytes(16);
				// readInt reads big-endian, as a PNG stores its width and height.
				sizes[i] = new int[] { d.readInt(), d.readInt() };
			}
			// Null images are enough here: only the parsed frames are checked, nothing is drawn.
			ActionSet as = ActionSet.createActionSet(file, new Image[names.length]);
			// At least as many actions as the callers draw, and fewer than the 64 a failed parse
			// gives.
			assertTrue(file, as.actionDatas.length >= (Integer) set[2] && as.actionDatas.length < 64);
			for (ActionSet.ActionData a : as.actionDatas) {
				for (int[] f : a.frames) {
					int[] size = sizes[f[0]];
					// f[0] picks the image and f[1..4] are x, y, width and height within it; for
					// example x 10 with width 10 needs a PNG at least 20 wide.
					assertTrue(file, f[1] + f[3] <= size[0] && f[2] + f[4] <= size[1]);
				}
			}
		}
	}
}
