/*
 * Reads the steps system property, splits it on whitespace and runs each step on a Player, saving
 * a screenshot and printing Game.state after every one. A step is a verb, then after a colon up to
 * four comma-separated integers; wait and any verb not recognised both run v[0] frames.
 */
package com.zalsavel.cangqiongHDcm;

import com.zalsavel.J2meTestRunner;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of the game here, where Robolectric is the host:
 *   mvn -q test -Dtest=Launcher -Dsteps="wait:40 tap:120,185 wait:20"
 * Steps, in the game's logical pixels (the screen is 570x320): tap:X,Y  drag:X0,Y0,X1,Y1  back  wait:N (frames)
 * pause (the user leaves the game and comes back).
 * After each step the screen goes to target/launcher/NN.png and Game.state is printed.
 */
@RunWith(J2meTestRunner.class)
@Config(qualifiers = Player.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	@Test
	public void play() throws Exception {
		Player p = new Player();
		p.frames(1);
		// With no property set, the run is one wait of 40 frames.
		String[] steps = System.getProperty("steps", "wait:40").trim().split("\\s+");
		for (int i = 0; i < steps.length; i++) {
			String[] s = steps[i].split(":");
			// Numbers not given stay 0, so back or pause use none; more than four numbers throws
			// ArrayIndexOutOfBoundsException.
			int[] v = new int[4];
			if (s.length > 1) {
				String[] n = s[1].split(",");
				for (int j = 0; j < n.length; j++) {
					v[j] = Integer.parseInt(n[j]);
				}
			}
			if (s[0].equals("tap")) {
				p.tap(v[0], v[1]);
			} else if (s[0].equals("drag")) {
				p.drag(v[0], v[1], v[2], v[3]);
			} else if (s[0].equals("back")) {
				p.back();
			} else if (s[0].equals("pause")) {
				p.pause();
			} else {
				p.frames(v[0]);
			}
			// Zero-padded below 10 (step 1 gives 01.png, step 10 gives 10.png), so the files sort
			// in step order.
			File png = new File("target/launcher/" + (i < 9 ? "0" : "") + (i + 1) + ".png");
			p.save(png);
			System.out.println("step " + (i + 1) + " " + steps[i] + ": Game.state " + Game.state + ", " + png);
		}
		p.stop();
	}
}
