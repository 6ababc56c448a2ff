/*
 * Defines the callbacks DoScript relies on. It reads and writes the state byte through
 * getScriptState and setScriptState, and it passes every command numbered 32 or above to call. The
 * script_ methods take typed values directly.
 */
package com.zalsavel.script;

/**
 * What a DoScript runs its commands on (Game implements it): commands from 32 up go to call(),
 * and the script state (0 idle, 1 running, 2 paused, 3 finished) is kept by the processor.
 */
public interface ScriptProcessor {
	/**
	 * methodID is the command number; params holds the instruction's arguments, with null where
	 * the script wrote a bare null.
	 */
	int call(String[] params, int methodID) throws Exception;

	byte getScriptState();

	void setScriptState(byte st);

	void script_showCgFont(String content, int type, int x, int y, int width, int height, int lineGap);

	void script_addFire(int sortID);

	void script_addRareEquipExp(int exp);

	void script_showRareEquip(int sortID);

	void script_setRareEquipLevel(int sortID, int lv);

	void script_changeRole(int oldID, int ID);

	void script_changeRareEquip(int raeIndex);

	void script_shineImage(int totleTime, int speed);

	void script_addYuanShen(int val);

	void script_addSpiritNature(int roleID, int talentID, boolean bShowTxt);

	void script_addSpiritNature(int roleID, int talentID, String lv, String skill, boolean bShowTxt);
}
