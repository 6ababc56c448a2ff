/*
 * Compiles a script file into parallel arrays of command ids, argument lists and source line
 * numbers, with labels mapped to instruction indexes, then steps through them with a program
 * counter. Built-in ids below 32 run here against a variable table shared by every instance;
 * higher ids are handed to the ScriptProcessor. The processor owns the state byte that drives the
 * loop. start sets it to 1 and runs, pause sets 2 so the loop stops after the current command, and
 * continueProcess or cycle resumes from the saved pc. Every public instance entry point is
 * synchronized, so the loop and a resume from another thread do not interleave.
 */
package com.zalsavel.script;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import com.zalsavel.action.ActionSet;

/**
 * Script interpreter. A script file (asset "/script/name.s") is UTF-8 text, one instruction a line:
 *
 *   # a comment line (also after an instruction)
 *   :label                      a jump target
 *   NAME arg arg ...            NAME is a command name below or its number
 *
 * Arguments are split at spaces; "..." quotes one argument (escapes \n \" \\), the bare word null
 * passes null, booleans are true/false (or 1/0), colours are hex without a prefix (ffffff).
 * Built-in commands (below 32):
 *   0 end                   the script ends (so does the end of the file)
 *   1 goto L                jump to :L
 *   2 if A OP B L           jump to :L when A OP B holds; OP is == != < <= > >=; A and B are
 *                           variables or whole numbers (an unknown variable is 0)
 *   3 set V X               variable V = X (number or variable)
 *   4 add V X               variable V += X
 * Commands from 32 up go to ScriptProcessor.call(args, id) (table in Game.call), by number or by
 * these names: 32 call, 33 loadStart, 34 loadFinish, 35 loadMap, 36 setRolePos, 37 setRoleDir,
 * 38 addNpc, 39 screenMoveTo, 40 screenMoveBack, 41 setScreenPos, 42 sleep, 43 screenMove,
 * 44 vibrate, 45 lockKeys, 46 say, 47 setMapScript, 48 npcMove, 49 setNpcDir, 50 setNpcPos,
 * 51 setNpcScript, 52 showNpc, 53 setNpcAct, 54 npcActIndex, 55 npcFaceTo, 56 focusNpc, 57 setFace,
 * 58 choice, 59 screenAtNpc, 60 screenFill, 61 npcMoveTo, 62 screenFlash, 63 screenCut,
 * 64 screenOpen, 65 message, 66 getEquipNum, 67 getItemNum, 68 addRole, 69 removeRole,
 * 70 addMoney, 71 addEquip, 72 addItem, 73 addSkill, 74 removeSkill, 75 addLevel, 76 addExp,
 * 77 setRoleFly, 78 fullRoleAll, 79 fight, 80 setNpcMove, 81 addEnemy, 82 setMapScripts,
 * 83 mapFlyable, 84 showTask, 85 addTask, 86 doneTask, 87 finishTask, 88 removeTask,
 * 89 getTaskStatus, 90 getMoney, 91 getRoleLevel, 92 cgText, 93 cgTextBack, 94 closeCgText,
 * 95 cgSkip, 96 showImage, 97 setMapPass, 98 patrol, 99 setLevel, 101 weather, 103 setNpcAtNpc,
 * 105 showSword, 108 gameEnd, 109 shop, 110 buyMust, 111 hasBuyMust, 112 xiXingAble,
 * 113 setMapPasses, 114 showEnemies, 115 gotoXiuWei, 116 leaveXiuWei, 117 displayNpcs,
 * 118 fightBack, 119 music, 120 menu, 121 setRoleEquip, 122 removeRoleEquip, 123 xiuWeiOpen,
 * 124 flyStatus, 125 setRoleName, 126 addYuanShen, 127 addSpiritNature, 128 showEquip,
 * 129 deleteNpc, 130 screenFillEx, 131 roleDisappear, 132 fightMessage, 133 shine, 134 setTeamPos,
 * 135 addFire, 136 cgFont, 137 cgFontParam, 138 showRareEquip, 139 addRareEquipExp,
 * 140 setRareEquipLevel, 141 changeRareEquip, 142 changeRole, 143 fight2, 144 showDouQi,
 * 145 mustLianTi, 146 getYuanShen, 147 npcOffset, 148 sound, 149 openFly, 150 showMapName,
 * 151 choice1.
 * Results come back in the variables lastvalue and lastchoice. Example:
 *   choice "Where to?" false 2 "Town" "Hill"
 *   if lastchoice == 1 hill
 *   set st 1
 *   end
 *   :hill
 *   say "Guide" "Up we go." 0 1
 *
 * A script runs at once until a command pauses it (the game resumes it with continueProcess) or
 * it ends; an error in a line is printed with file and line, and the next line runs.
 */
public class DoScript {
	/**
	 * The index is the command id, because commandId searches this array by name; a name's
	 * position fixes its number, and inserting an entry shifts every later id. The null slots have
	 * no name but can still be written as numbers.
	 */
	private static final String[] NAMES = { "end", "goto", "if", "set", "add", null, null, null,
			null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
			null, null, null, null, null, null, null, null, null,
			"call", "loadStart", "loadFinish", "loadMap", "setRolePos", "setRoleDir", "addNpc",
			"screenMoveTo", "screenMoveBack", "setScreenPos", "sleep", "screenMove", "vibrate",
			"lockKeys", "say", "setMapScript", "npcMove", "setNpcDir", "setNpcPos", "setNpcScript",
			"showNpc", "setNpcAct", "npcActIndex", "npcFaceTo", "focusNpc", "setFace", "choice",
			"screenAtNpc", "screenFill", "npcMoveTo", "screenFlash", "screenCut", "screenOpen",
			"message", "getEquipNum", "getItemNum", "addRole", "removeRole", "addMoney", "addEquip",
			"addItem", "addSkill", "removeSkill", "addLevel", "addExp", "setRoleFly", "fullRoleAll",
			"fight", "setNpcMove", "addEnemy", "setMapScripts", "mapFlyable", "showTask", "addTask",
			"doneTask", "finishTask", "removeTask", "getTaskStatus", "getMoney", "getRoleLevel",
			"cgText", "cgTextBack", "closeCgText", "cgSkip", "showImage", "setMapPass", "patrol",
			"setLevel", null, "weather", null, "setNpcAtNpc", null, "showSword", null, null,
			"gameEnd", "shop", "buyMust", "hasBuyMust", "xiXingAble", "setMapPasses", "showEnemies",
			"gotoXiuWei", "leaveXiuWei", "displayNpcs", "fightBack", "music", "menu", "setRoleEquip",
			"removeRoleEquip", "xiuWeiOpen", "flyStatus", "setRoleName", "addYuanShen",
			"addSpiritNature", "showEquip", "deleteNpc", "screenFillEx", "roleDisappear",
			"fightMessage", "shine", "setTeamPos", "addFire", "cgFont", "cgFontParam",
			"showRareEquip", "addRareEquipExp", "setRareEquipLevel", "changeRareEquip", "changeRole",
			"fight2", "showDouQi", "mustLianTi", "getYuanShen", "npcOffset", "sound", "openFly",
			"showMapName", "choice1" };

	/**
	 * Static, so variables persist across scripts and DoScript instances until initScript clears
	 * them.
	 */
	private static Hashtable<String, Integer> vars = new Hashtable<String, Integer>();

	private ScriptProcessor processor;
	private String file;
	// The loaded program: command id, arguments and file line of each instruction.
	private int[] ids;
	private String[][] args;
	private int[] lines;
	/**
	 * Maps a label name to the index of the instruction that follows it. A label at the end of the
	 * file maps to ids.length, so jumping there ends the script, and a repeated label keeps its
	 * last position.
	 */
	private Hashtable<String, Integer> labels;
	/**
	 * Index of the next instruction. run advances it before executing, so jump can simply
	 * overwrite it.
	 */
	private int pc;
	/**
	 * True while run's loop is active, so a nested run started from inside a command returns at
	 * once.
	 */
	private boolean running;

	public DoScript(ScriptProcessor processor) {
		this.processor = processor;
	}

	public synchronized void startScript(String path) {
		start(path, ActionSet.getResourceAsStream(path));
	}

	synchronized void start(String name, InputStream in) {
		file = name;
		// A failed read marks the script finished without running anything. A successful load
		// replaces the previous program and restarts from instruction 0, even if another script
		// was paused.
		if (!load(in)) {
			ids = null;
			processor.setScriptState((byte) 3);
			return;
		}
		pc = 0;
		processor.setScriptState((byte) 1);
		run();
	}

	/** Goes on with a paused script; ignored in any other state. */
	public synchronized void continueProcess() {
		// Only state 2 resumes; while running or finished this does nothing, so a second resume in
		// a row has no effect.
		if (processor.getScriptState() != 2)
			return;
		processor.setScriptState((byte) 1);
		run();
	}

	/** Also while paused (it stays paused); an idle or finished script stays so. */
	public synchronized void pause() {
		byte st = processor.getScriptState();
		// Idle (0) and finished (3) are left unchanged, so pausing never brings back an ended
		// script.
		if (st == 1 || st == 2)
			processor.setScriptState((byte) 2);
	}

	/** Runs a script left in state 1; a paused one waits for continueProcess. */
	public synchronized void cycle() {
		if (processor.getScriptState() == 1)
			run();
	}

	public synchronized void finish() {
		processor.setScriptState((byte) 3);
		// Dropping the program means that if the state is later set to 1, run finds no program and
		// ends at once.
		ids = null;
	}

	public static void initScript() {
		vars.clear();
	}

	// Runs until the state leaves 1. Inside a command a resume only sets the state, and this
	// loop goes on.
	private void run() {
		if (running)
			return;
		running = true;
		try {
			while (processor.getScriptState() == 1) {
				// Running off the end of the program, or having no program, counts as an end.
				if (ids == null || pc >= ids.length) {
					processor.setScriptState((byte) 3);
					break;
				}
				// pc moves past the instruction before it runs, so a failing instruction is not
				// retried, and a goto or if replaces this value.
				int i = pc++;
				// An exception from any command is printed with the 1-based source line, and the
				// loop goes on with the next instruction; this includes the
				// ArrayIndexOutOfBoundsException from a missing argument.
				try {
					if (ids[i] < 32)
						builtin(ids[i], args[i]);
					else
						processor.call(args[i], ids[i]);
				} catch (Exception e) {
					System.out.println("Script error " + file + ":" + lines[i] + " " + e);
				}
			}
		} finally {
			running = false;
		}
	}

	private void builtin(int id, String[] a) throws Exception {
		switch (id) {
		case 0:
			// Only sets the state; the while condition in run then stops the loop.
			processor.setScriptState((byte) 3);
			break;
		case 1:
			jump(a[0]);
			break;
		case 2: {
			// Example: "if lastchoice == 1 hill" gives a = {lastchoice, ==, 1, hill}. lastchoice
			// is not a number, so value reads the variable, and when it holds 1 pc becomes the
			// index after :hill.
			int x = value(a[0]), y = value(a[2]);
			String op = a[1];
			boolean b;
			if (op.equals("=="))
				b = x == y;
			else if (op.equals("!="))
				b = x != y;
			else if (op.equals("<"))
				b = x < y;
			else if (op.equals("<="))
				b = x <= y;
			else if (op.equals(">"))
				b = x > y;
			else if (op.equals(">="))
				b = x >= y;
			else
				throw new Exception("Bad operator " + op);
			if (b)
				jump(a[3]);
			break;
		}
		case 3:
			setVar(a[0], value(a[1]));
			break;
		case 4:
			// add on an unset variable starts from 0, so "add n 5" leaves n at 5.
			setVar(a[0], getVar(a[0]) + value(a[1]));
			break;
		default:
			// Ids 5 to 31 have no built-in, so a line written as one of those numbers loads but
			// fails here each time it runs.
			throw new Exception("No command " + id);
		}
	}

	private void jump(String label) throws Exception {
		// Labels cover the whole file, so forward and backward jumps both work; an unknown label
		// throws, and the next line runs instead.
		Integer to = labels.get(label);
		if (to == null)
			throw new Exception("No label " + label);
		pc = to.intValue();
	}

	private static int value(String s) {
		try {
			// Whole numbers are literals; any other word, even one like 3x, is used as a variable
			// name.
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return getVar(s);
		}
	}

	private boolean load(InputStream in) {
		String text = ActionSet.readText(in);
		if (text == null) {
			System.out.println("Script not read: " + file);
			return false;
		}
		Vector<String[]> prog = new Vector<String[]>();
		Vector<Integer> progIds = new Vector<Integer>();
		Vector<Integer> progLines = new Vector<Integer>();
		labels = new Hashtable<String, Integer>();
		String[] ls = text.split("\n");
		for (int ln = 0; ln < ls.length; ln++) {
			String line = ls[ln].trim();
			if (line.startsWith(":")) {
				// The stored value is the count of instructions so far, which is the index the
				// next instruction will get; comment and unknown lines in between do not change
				// it.
				labels.put(line.substring(1).trim(), prog.size());
				continue;
			}
			Vector<String> toks = split(line);
			if (toks.isEmpty())
				continue;
			int id = commandId(toks.get(0));
			if (id < 0) {
				// An unrecognised command is reported here and dropped, so it never reaches run.
				System.out.println("Script error " + file + ":" + (ln + 1) + " unknown " + toks.get(0));
				continue;
			}
			String[] a = new String[toks.size() - 1];
			for (int k = 0; k < a.length; k++)
				a[k] = toks.get(k + 1);
			prog.add(a);
			progIds.add(id);
			// Kept 1-based, so the run-time error message can point at the source line even though
			// dropped lines make instruction indexes differ.
			progLines.add(ln + 1);
		}
		// run indexes these arrays in parallel: ids[k], args[k] and lines[k] all describe
		// instruction k.
		ids = new int[prog.size()];
		args = new String[ids.length][];
		lines = new int[ids.length];
		for (int k = 0; k < ids.length; k++) {
			ids[k] = progIds.get(k);
			args[k] = prog.get(k);
			lines[k] = progLines.get(k);
		}
		return true;
	}

	private static int commandId(String name) {
		if (name == null)
			return -1;
		// Names are tried before numbers; the numeric fallback accepts any id inside the table,
		// even one whose slot is null.
		for (int i = 0; i < NAMES.length; i++) {
			if (name.equals(NAMES[i]))
				return i;
		}
		try {
			int id = Integer.parseInt(name);
			// A number past the last entry, or a negative one, is treated as unknown.
			return id >= 0 && id < NAMES.length ? id : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	// Splits a line into arguments: quotes, escapes, the bare word null, and # comments.
	private static Vector<String> split(String line) {
		Vector<String> toks = new Vector<String>();
		int i = 0, n = line.length();
		while (i < n) {
			char c = line.charAt(i);
			if (c == ' ' || c == '\t' || c == '\r') {
				i++;
			} else if (c == '#') {
				// '#' ends the line only where a token would start; inside a bare word it is kept,
				// so a#b is one argument.
				break;
			} else if (c == '"') {
				StringBuilder sb = new StringBuilder();
				// Reads up to the next unescaped quote, so a quoted argument may contain spaces
				// and '#'.
				i++;
				while (i < n && line.charAt(i) != '"') {
					c = line.charAt(i++);
					if (c == '\\' && i < n) {
						// A backslash takes the next character literally, with n turned into a
						// newline, so \" puts a quote into the argument and \\ a backslash.
						c = line.charAt(i++);
						if (c == 'n')
							c = '\n';
					}
					sb.append(c);
				}
				// Steps over the closing quote; an unterminated quote takes the rest of the line
				// as the argument.
				i++;
				toks.add(sb.toString());
			} else {
				int s = i;
				while (i < n && " \t\r".indexOf(line.charAt(i)) < 0)
					i++;
				String t = line.substring(s, i);
				// Only an unquoted null becomes Java null; "null" in quotes stays a four-letter
				// string. A quote inside a bare word is not special.
				toks.add(t.equals("null") ? null : t);
			}
		}
		return toks;
	}

	/** An unknown variable reads 0. */
	public static int getVar(String name) {
		Integer v = vars.get(name);
		return v == null ? 0 : v.intValue();
	}

	public static void setVar(String name, int value) {
		vars.put(name, value);
	}

	/** Names and values in turn: {name0, value0, name1, value1, ...}. */
	public static Object[] getAllValues() {
		// Each variable takes two slots, its name then its Integer value, in the order of the
		// Hashtable's enumeration rather than the order of insertion.
		Object[] all = new Object[vars.size() * 2];
		int i = 0;
		for (Enumeration<String> e = vars.keys(); e.hasMoreElements(); i += 2) {
			all[i] = e.nextElement();
			all[i + 1] = vars.get(all[i]);
		}
		return all;
	}

	/** A missing parameter gives null. */
	public static String getStrParam(String[] params, int i) {
		return params != null && i < params.length ? params[i] : null;
	}

	public static int getIntParam(String[] params, int i) {
		return getIntParam(params, i, 10);
	}

	/** radix 16 reads a colour such as ffffff; a missing parameter gives 0. */
	public static int getIntParam(String[] params, int i, int radix) {
		String s = getStrParam(params, i);
		// Parsed as a long and narrowed, so an eight-digit hex value such as ffffffff fits and
		// becomes -1. Text that is not a number in that radix throws NumberFormatException.
		return s == null ? 0 : (int) Long.parseLong(s, radix);
	}

	public static boolean getBoolParam(String[] params, int i) {
		String s = getStrParam(params, i);
		// Anything else, including a missing argument, is false.
		return "true".equals(s) || "1".equals(s);
	}
}
