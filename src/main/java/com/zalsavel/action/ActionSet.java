/*
 * Loads .a3 animation text from the app's assets into actions of frames and draws them on a
 * Graphics. The createActionSet overloads all end in create, which parses the text or, when it is
 * absent or malformed, builds a fallback set, so callers always get an object back. Every draw
 * goes through drawPiece, which turns an action and frame index into one drawRegion call.
 * drawFrameCycle picks the frame from a running time, while drawFrameCycle2 and drawFrameCycle3
 * share the onceStart state and need init() before each one-time play.
 */
package com.zalsavel.action;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.zalsavel.cangqiongHDcm.CangQiongMidlet;
import com.zalsavel.common.Common;

/**
 * Animations: a set of actions, each a list of frames cut from the set's images. An .a3 file
 * is UTF-8 text ('#' starts a comment):
 *
 *   foot 32 16                 footWidth footHeight of the figure
 *   action                     starts the next action (0, 1, 2, ...); it may have no frames
 *   frame 0 0 0 32 48 -16 -48  image index, source x y w h in that image, and the offset of the
 *   frame 0 32 0 32 48 -16 -48 piece's top-left from the anchor point; one frame a tick
 *
 * A mirrored draw flips the piece about the anchor's x. Also the opener of every asset file.
 */
public class ActionSet {
	/** One action: frames[f] = {image, sx, sy, w, h, dx, dy}. */
	public static class ActionData {
		/**
		 * Length of frames; frameNum() reads it to bound every frame index that drawing accepts.
		 */
		public int frameNum;
		public int[][] frames;
	}

	public ActionData[] actionDatas;
	public int footWidth, footHeight;
	/**
	 * The caller's own array, indexed by the first value of each frame.
	 */
	private Image[] images;
	// The one-time play of drawFrameCycle2/3: -2 not started by init(), -1 started, else the
	// time of its first frame.
	private int onceStart = -2;

	/** Opens the asset at path ("/role.tbd" is the asset role.tbd); null when it is missing. */
	public static InputStream getResourceAsStream(String path) {
		try {
			// Android asset paths take no leading slash, so one is stripped; a failed open returns
			// null, which readText passes on as null text.
			return CangQiongMidlet.instance.getAssets().open(path.startsWith("/") ? path.substring(1) : path);
		} catch (IOException e) {
			return null;
		}
	}

	/** The whole stream as UTF-8 text, closed after; null when the stream is null or breaks. */
	public static String readText(InputStream in) {
		if (in == null)
			return null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			in.close();
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}

	public static ActionSet createActionSet(String file, Image[] imgs) {
		String text = readText(getResourceAsStream(file));
		if (text == null)
			System.out.println("Action not found: " + file);
		// Null text still goes to create, which then builds the fallback set.
		return create(text, imgs);
	}

	/** Image paths are full asset paths such as "/action/n_p1.png". */
	public static ActionSet createActionSet(String file, String[] imgFiles) {
		Image[] imgs = new Image[imgFiles.length];
		for (int i = 0; i < imgs.length; i++)
			imgs[i] = Common.getImageFromCache(imgFiles[i]);
		return createActionSet(file, imgs);
	}

	public static ActionSet createActionSet(byte[] data, Image[] imgs) {
		return create(data == null ? null : new String(data, StandardCharsets.UTF_8), imgs);
	}

	// Never null: missing or broken data gives 64 actions of one frame, the whole first image.
	private static ActionSet create(String text, Image[] imgs) {
		ActionSet as = new ActionSet();
		as.images = imgs;
		// Any parse failure lands in the fallback below: null text, a bad number, a frame line
		// with fewer than seven values, or a frame line before the first action line.
		try {
			as.parse(text);
		} catch (Exception e) {
			Image img = imgs != null && imgs.length > 0 ? imgs[0] : null;
			// Without an image the fallback piece is 32 by 32.
			int w = img == null ? 32 : img.getWidth(), h = img == null ? 32 : img.getHeight();
			as.footWidth = w;
			as.footHeight = h;
			as.actionDatas = new ActionData[64];
			for (int i = 0; i < 64; i++) {
				as.actionDatas[i] = new ActionData();
				as.actionDatas[i].frameNum = 1;
				// Offset 0, 0 puts the image's top-left at the anchor.
				as.actionDatas[i].frames = new int[][] { { 0, 0, 0, w, h, 0, 0 } };
			}
		}
		return as;
	}

	private void parse(String text) {
		Vector<ActionData> acts = new Vector<ActionData>();
		Vector<int[]> frames = null;
		String[] ls = text.split("\n");
		// The extra pass at i == ls.length acts as a closing action line, so the last action's
		// frames are stored.
		for (int i = 0; i <= ls.length; i++) {
			String[] w = i < ls.length ? ls[i].trim().split("\\s+") : new String[] { "action" };
			if (w[0].equals("foot")) {
				footWidth = Integer.parseInt(w[1]);
				footHeight = Integer.parseInt(w[2]);
			} else if (w[0].equals("action")) {
				// The first action line has no frames to store yet and only opens the list. Blank
				// lines, comments and unknown words match no branch and are skipped.
				if (frames != null) {
					ActionData a = new ActionData();
					a.frameNum = frames.size();
					a.frames = frames.toArray(new int[0][]);
					acts.add(a);
				}
				frames = new Vector<int[]>();
			} else if (w[0].equals("frame")) {
				int[] f = new int[7];
				for (int k = 0; k < 7; k++)
					f[k] = Integer.parseInt(w[k + 1]);
				frames.add(f);
			}
		}
		// Actions are numbered by the order of their action lines, from 0.
		actionDatas = acts.toArray(new ActionData[0]);
	}

	/** Starts the one-time play of drawFrameCycle2 and drawFrameCycle3 again. */
	public void init() {
		onceStart = -1;
	}

	public void drawFrame(Graphics g, int action, int x, int y, boolean flipX) {
		drawFrame(g, action, 0, x, y, flipX);
	}

	public void drawFrame(Graphics g, int action, int frame, int x, int y, boolean flipX) {
		drawPiece(g, action, frame, x, y, flipX, Graphics.TRANS_NONE);
	}

	/** Loops the action: frame = time % frameNum. */
	public void drawFrameCycle(Graphics g, int action, int time, int x, int y, boolean flipX) {
		int n = frameNum(action);
		// Adding n again keeps negative times in range: time -1 with 4 frames gives -1 % 4 = -1,
		// then 3.
		if (n > 0)
			drawFrame(g, action, (time % n + n) % n, x, y, flipX);
	}

	/** Plays the action once from the first draw after init(); nothing before or after. */
	public void drawFrameCycle2(Graphics g, int action, int time, int x, int y, boolean flipX) {
		drawFrameCycle3(g, action, time, x, y, flipX, Graphics.TRANS_NONE);
	}

	public void drawFrameCycle3(Graphics g, int action, int time, int x, int y, boolean flipX,
			int transform) {
		if (onceStart == -2)
			return;
		// The first call after init() pins the start, so frame 0 shows at that time, whatever its
		// value.
		if (onceStart == -1)
			onceStart = time;
		int f = time - onceStart;
		// Example: started at time 100 with 3 frames, times 100..102 draw frames 0..2 and time 103
		// ends the play until the next init().
		if (f >= frameNum(action)) {
			onceStart = -2;
			return;
		}
		drawPiece(g, action, f, x, y, flipX, transform);
	}

	private int frameNum(int action) {
		// An out-of-range action counts as having no frames, which every draw method treats as
		// nothing to draw.
		return action >= 0 && action < actionDatas.length ? actionDatas[action].frameNum : 0;
	}

	// Out-of-range actions and frames and missing images draw nothing.
	private void drawPiece(Graphics g, int action, int frame, int x, int y, boolean flipX,
			int transform) {
		if (frame < 0 || frame >= frameNum(action))
			return;
		int[] f = actionDatas[action].frames[frame];
		if (images == null || f[0] >= images.length || images[f[0]] == null)
			return;
		// Mirroring swaps the piece about the anchor's x: with dx -10 and w 32 it covers
		// x-10..x+22 plain and x-22..x+10 flipped.
		int dx = flipX ? -f[5] - f[3] : f[5];
		// When flipX is set, the mirror replaces the given transform rather than combining with
		// it.
		g.drawRegion(images[f[0]], f[1], f[2], f[3], f[4], flipX ? Graphics.TRANS_MIRROR : transform,
				x + dx, y + f[6], Graphics.TOP | Graphics.LEFT);
	}
}
