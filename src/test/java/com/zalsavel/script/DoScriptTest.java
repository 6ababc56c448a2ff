/*
 * Runs DoScript on scripts given as in-memory text through a recording ScriptProcessor. DoScript
 * turns each command word into a numeric id before it calls call(): the expected strings show
 * music as 119, sleep as 42, say as 46, screenFill as 60 and lockKeys as 45, and a bare number is
 * used as the id itself. The script writes the processor's state byte, 2 while paused and 3 once
 * finished. DoScript.initScript runs before each test, as the variable table is static.
 */
package com.zalsavel.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

// DoScript's branching, pausing and hand-over of command parameters.
public class DoScriptTest {
	// Records each command; id 42 (sleep) pauses the way Game's waiting commands do.
	static class Processor implements ScriptProcessor {
		byte state;
		DoScript script;
		List<String> calls = new ArrayList<String>();
		List<String[]> params = new ArrayList<String[]>();

		public int call(String[] p, int id) throws Exception {
			// Records the id with the first parameter only, when there is one.
			calls.add(id + (p.length > 0 ? " " + p[0] : ""));
			params.add(p);
			if (id == 42)
				script.pause();
			if (id == 99)
				throw new Exception("No Method..0x63");
			return 0;
		}

		public byte getScriptState() {
			return state;
		}

		public void setScriptState(byte st) {
			state = st;
		}

		public void script_showCgFont(String c, int t, int x, int y, int w, int h, int g) {
		}

		public void script_addFire(int sortID) {
		}

		public void script_addRareEquipExp(int exp) {
		}

		public void script_showRareEquip(int sortID) {
		}

		public void script_setRareEquipLevel(int sortID, int lv) {
		}

		public void script_changeRole(int oldID, int ID) {
		}

		public void script_changeRareEquip(int raeIndex) {
		}

		public void script_shineImage(int totleTime, int speed) {
		}

		public void script_addYuanShen(int val) {
		}

		public void script_addSpiritNature(int roleID, int talentID, boolean bShowTxt) {
		}

		public void script_addSpiritNature(int roleID, int talentID, String lv, String skill, boolean bShowTxt) {
		}
	}

	Processor p;

	@Before
	public void setUp() {
		DoScript.initScript();
		p = new Processor();
		p.script = new DoScript(p);
	}

	void run(String text) {
		p.script.start("/script/t.s", new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void branchesOnVariables() {
		String s = "if lastchoice == 1 second\n"
				+ "music first\n"
				+ "end\n"
				+ ":second\n"
				+ "add st 2\n"
				+ "if st >= 2 done   # a comment\n"
				+ "music never\n"
				+ ":done\n"
				+ "119 second\n";
		run(s);
		// 119 is both music's id and a bare numeric command, so both calls read "119".
		assertEquals("[119 first]", p.calls.toString());
		assertEquals(3, p.state);

		p.calls.clear();
		DoScript.setVar("lastchoice", 1);
		run(s);
		// With lastchoice 1 the jump skips to :second, st becomes 2, the comment after the label
		// is ignored and the jump to :done skips "music never".
		assertEquals("[119 second]", p.calls.toString());
		assertEquals(2, DoScript.getVar("st"));
		// A variable never set reads 0.
		assertEquals(0, DoScript.getVar("unknown"));
		assertEquals(3, p.state);
	}

	@Test
	public void pausesInACommandAndGoesOnAfterIt() {
		run("music a\nsleep 10\nmusic b\n");
		assertEquals("[119 a, 42 10]", p.calls.toString());
		// State 2 while the sleep holds the script.
		assertEquals(2, p.state);

		// Neither cycle() nor a second pause resumes it.
		p.script.cycle();
		p.script.pause();
		assertEquals(2, p.state);
		assertEquals(2, p.calls.size());

		// Only continueProcess resumes, at the command after the sleep.
		p.script.continueProcess();
		assertEquals("[119 a, 42 10, 119 b]", p.calls.toString());
		assertEquals(3, p.state);

		// Once finished, continueProcess and pause leave it so.
		p.script.continueProcess();
		p.script.pause();
		assertEquals(3, p.state);
		assertEquals(3, p.calls.size());
	}

	@Test
	public void finishInsideACommandStopsTheScript() {
		p = new Processor() {
			public int call(String[] a, int id) throws Exception {
				super.call(a, id);
				// Finishing from inside a command stops the script before its next line.
				script.finish();
				return 0;
			}
		};
		p.script = new DoScript(p);
		run("music a\nmusic b\n");
		assertEquals("[119 a]", p.calls.toString());
		assertEquals(3, p.state);
	}

	@Test
	public void handsCommandParametersToTheProcessor() {
		// Inside quotes \" gives a quote and \n a newline; the say line has four parameters.
		run("say \"Old \\\"Wang\\\"\" \"line1\\nline2\" 0 -1\n"
				+ "99 x\n"
				+ "screenFill ff8000 50 null\n"
				+ "lockKeys true\n");
		assertEquals("[46 Old \"Wang\", 99 x, 60 ff8000, 45 true]", p.calls.toString());
		String[] say = p.params.get(0);
		assertEquals(4, say.length);
		assertEquals("line1\nline2", DoScript.getStrParam(say, 1));
		assertEquals(-1, DoScript.getIntParam(say, 3));
		String[] fill = p.params.get(2);
		// The radix argument reads "ff8000" as hex.
		assertEquals(0xff8000, DoScript.getIntParam(fill, 0, 16));
		// The word null reads as a null string.
		assertNull(DoScript.getStrParam(fill, 2));
		assertNull(DoScript.getStrParam(fill, 7));
		// An index past the end gives null, 0 and false.
		assertEquals(0, DoScript.getIntParam(fill, 7));
		assertFalse(DoScript.getBoolParam(fill, 7));
		assertTrue(DoScript.getBoolParam(p.params.get(3), 0));
	}

	@Test
	public void missingFileFinishes() {
		// A null stream finishes at once.
		p.script.start("/script/none.s", null);
		assertEquals(3, p.state);
	}

	@Test
	public void allValuesListNamesAndValues() {
		DoScript.setVar("fly", 1);
		DoScript.setVar("st", 7);
		Object[] all = DoScript.getAllValues();
		// The array alternates name and value, so two variables give four entries, and setting
		// them back after initScript restores both.
		assertEquals(4, all.length);
		DoScript.initScript();
		for (int i = 0; i < all.length; i += 2)
			DoScript.setVar((String) all[i], (Integer) all[i + 1]);
		assertEquals(1, DoScript.getVar("fly"));
		assertEquals(7, DoScript.getVar("st"));
	}
}
