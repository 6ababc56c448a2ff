package com.zalsavel.cangqiongHDcm;

import android.annotation.SuppressLint;

import com.zalsavel.action.ActionSet;
import com.zalsavel.client.data.DropData;
import com.zalsavel.client.data.EnemyData;
import com.zalsavel.client.data.EquipData;
import com.zalsavel.client.data.ItemData;
import com.zalsavel.client.data.SkillData;
import com.zalsavel.client.data.TaskData;
import com.zalsavel.common.Tool;
import com.zalsavel.common.XFont;
import com.zalsavel.script.ScriptProcessor;
import java.io.DataInputStream;
import java.io.InputStream;

/**
 * 游戏主类
 * 
 */
@SuppressLint("UseValueOf")
public class Game implements Runnable, ScriptProcessor
{


	/**
	 * 装备数据保存
	 */
	public static EquipData equipDatas[];
	/**
	 * 怪物数据保存
	 */
	public static EnemyData enemyDatas[];
	/**
	 * 物品数据保存
	 */
	public static ItemData itemDatas[];
	/**
	 * 掉落数据保存
	 */
	public static DropData dropDatas[];
	/**
	 * 技能数据保存
	 */
	public static SkillData skillDatas[];
	/**
	 * 任务数据保存
	 */
	public static TaskData taskDatas[];

	/**
	 * 加载怪物数据
	 * 
	 * @param file ，文件名
	 */
	public void loadEnemyDatas(String file) {
		InputStream reader = null;
		DataInputStream data = null;
		try {
			int i, j;
			reader = ActionSet.getResourceAsStream(file);
			data = new DataInputStream(reader);
			// The file starts with a record count, then records whose fields must be read in
			// exactly this order and width. One wrong read shifts every later field. A negative
			// count throws and is only reported.
			int num = data.readInt();
			// The static array is replaced before any record is read, so if a read fails midway,
			// the records already read stay set and the rest stay null.
			enemyDatas = new EnemyData[num];
			for (i = 0; i < num; i++) {
				enemyDatas[i] = new EnemyData();
				enemyDatas[i].sortID = data.readShort();
				enemyDatas[i].name = data.readUTF();
				enemyDatas[i].actionFile = data.readUTF();
				enemyDatas[i].imageFiles = XFont.getStringArray(data.readUTF(),
						';');
				enemyDatas[i].hp = data.readInt();
				enemyDatas[i].hpGrowUp = data.readShort();
				enemyDatas[i].attack = data.readShort();
				enemyDatas[i].attackMax = data.readShort();
				// readByte is signed, so any stored byte value above 127 comes back negative.
				enemyDatas[i].attackGrowUp = data.readByte();
				enemyDatas[i].defend = data.readShort();
				enemyDatas[i].defendGrowUp = data.readByte();
				enemyDatas[i].miss = data.readByte();
				enemyDatas[i].doubleHurt = data.readByte();

				enemyDatas[i].dizzy = data.readByte();
				enemyDatas[i].poison = data.readByte();
				enemyDatas[i].sleep = data.readByte();
				enemyDatas[i].onceKill = data.readByte();
				enemyDatas[i].disorder = data.readByte();
				enemyDatas[i].agile = data.readByte();
				enemyDatas[i].immuneType = data.readByte();
				String[] strs;
				int skillSize;
				String[] temp;
				// The skill column is a ';'-separated list of groups, each split by '|'. Bytes 0
				// and 1 of the first part become skillFireHp and skillFireOdds; the second part
				// holds the skill entries.
				strs = XFont.getStringArray(data.readUTF(), ';');
				enemyDatas[i].skillFireHp = new byte[strs.length];
				enemyDatas[i].skillFireOdds = new byte[strs.length];
				byte[][] tempID = new byte[strs.length][];
				for (j = 0; j < strs.length; j++) {
					temp = XFont.getStringArray(strs[j], '|');
					enemyDatas[i].skillFireHp[j] = strToBytes(temp[0])[0];
					enemyDatas[i].skillFireOdds[j] = strToBytes(temp[0])[1];
					tempID[j] = strToBytes(temp[1]);
				}
				// 每组技能按“技能ID, 几率”成对存放
				skillSize = tempID[0].length / 2;
				enemyDatas[i].skillIDs = new byte[strs.length][skillSize];
				enemyDatas[i].skillOdds = new byte[strs.length][skillSize];
				for (j = 0; j < enemyDatas[i].skillIDs.length; j++) {
					for (int k = 0; k < enemyDatas[i].skillIDs[j].length; k++) {
						enemyDatas[i].skillIDs[j][k] = tempID[j][k * 2];
						enemyDatas[i].skillOdds[j][k] = tempID[j][k * 2 + 1];
					}
				}

				enemyDatas[i].ratio = data.readByte();
				// Any non-zero byte marks a boss.
				byte boss = data.readByte();
				if (boss == 0) {
					enemyDatas[i].bBoss = false;
				} else {
					enemyDatas[i].bBoss = true;
				}
			}
		} catch (Exception ex) {
			// The exception is reported, not rethrown, so callers get whatever records were read
			// before the failure.
			Tool.reportException(ex);
		} finally {
			// Each close has its own try so that a failure closing one stream still lets the other
			// close run.
			if (data != null) {
				try {
					data.close();
				} catch (Exception ex) {
					Tool.reportException(ex);
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception ex) {
					Tool.reportException(ex);
				}
			}
		}
	}

	/**
	 * 加载技能数据
	 * 
	 * @param file ，文件名
	 */
	public void loadSkillDatas(String file) {
		InputStream reader = null;
		DataInputStream data = null;
		try {
			int i;
			reader = ActionSet.getResourceAsStream(file);
			data = new DataInputStream(reader);
			int num = data.readInt();
			skillDatas = new SkillData[num];
			for (i = 0; i < num; i++) {
				skillDatas[i] = new SkillData();
				skillDatas[i].sortID = data.readShort();
				skillDatas[i].name = data.readUTF();
				skillDatas[i].actionFile = data.readUTF();
				skillDatas[i].imageFiles = XFont.getStringArray(data.readUTF(),
						';');
				skillDatas[i].actionID = data.readByte();
				skillDatas[i].type = data.readByte();
				skillDatas[i].targetNum = data.readByte();
				skillDatas[i].hurt = data.readShort();
				skillDatas[i].mpUsed = data.readShort();
				skillDatas[i].spUsed = data.readShort();
				skillDatas[i].moneyUsed = data.readShort();
				skillDatas[i].swim = data.readByte();
				skillDatas[i].poison = data.readByte();
				skillDatas[i].sleep = data.readByte();
				skillDatas[i].onceKill = data.readByte();
				skillDatas[i].disorder = data.readByte();
				skillDatas[i].deformation = data.readByte();
				skillDatas[i].steal = data.readByte();
				skillDatas[i].buffOdds = data.readByte();
				skillDatas[i].lastTime = data.readByte();

				skillDatas[i].addHpValue = data.readInt();
				skillDatas[i].addHpRate = data.readByte();
				skillDatas[i].speed = data.readByte();
				skillDatas[i].att = data.readByte();
				skillDatas[i].def = data.readByte();
				skillDatas[i].crit = data.readByte();
				skillDatas[i].level = data.readByte();
				skillDatas[i].contrastType = data.readByte();
				final byte b = data.readByte();
				if (b == 0) {
					skillDatas[i].bMove = false;
				} else {
					skillDatas[i].bMove = true;
				}
				final byte b2 = data.readByte();
				if (b2 == 0) {
					skillDatas[i].bFullScreen = false;
				} else {
					skillDatas[i].bFullScreen = true;
				}
				skillDatas[i].shineType = data.readByte();
				skillDatas[i].iconID = data.readByte();
				skillDatas[i].levelPrice = data.readShort();
				skillDatas[i].maxLv = data.readByte();
				skillDatas[i].time = data.readByte();
				// The value is discarded, but the read must stay so that the next record starts at
				// the right offset.
				data.readUTF();
			}
		} catch (Exception ex) {
			Tool.reportException(ex);
		} finally {
			if (data != null) {
				try {
					data.close();
				} catch (Exception ex) {
					Tool.reportException(ex);
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception ex) {
					Tool.reportException(ex);
				}
			}
		}
	}

	/**
	 * 加载物品数据
	 * 
	 * @param file ，文件名
	 */
	public void loadItemDatas(String file) {
		InputStream reader = null;
		DataInputStream data = null;
		try {
			int i;
			reader = ActionSet.getResourceAsStream(file);
			data = new DataInputStream(reader);
			int num = data.readInt();
			itemDatas = new ItemData[num];
			for (i = 0; i < num; i++) {
				itemDatas[i] = new ItemData();
				itemDatas[i].sortID = data.readShort();
				itemDatas[i].name = data.readUTF();
				itemDatas[i].type = data.readByte();
				itemDatas[i].price = data.readShort();
				String[] strs = XFont.getStringArray(data.readUTF(), ';');
				itemDatas[i].shopID = new byte[strs.length];
				for (int j = 0; j < strs.length; j++) {
					// Each shop entry must be a decimal number in -128..127, or parseByte throws
					// and the load stops at this record.
					itemDatas[i].shopID[j] = Byte.parseByte(strs[j]);
				}
				itemDatas[i].addHpValue = data.readShort();
				itemDatas[i].addHpRate = data.readByte();
				itemDatas[i].addMpValue = data.readShort();
				itemDatas[i].addMpRate = data.readByte();

				itemDatas[i].addsp = data.readShort();
				itemDatas[i].addHpMax = data.readShort();
				itemDatas[i].addMpMax = data.readShort();
				itemDatas[i].addAttack = data.readByte();
				itemDatas[i].addDefend = data.readByte();
				itemDatas[i].addCrit = data.readByte();
				itemDatas[i].addMiss = data.readByte();
				byte flee = data.readByte();
				if (flee == 0) {
					itemDatas[i].flee = false;
				} else {
					itemDatas[i].flee = true;
				}
				byte abnormal = data.readByte();
				if (abnormal == 0) {
					itemDatas[i].abnormal = false;
				} else {
					itemDatas[i].abnormal = true;
				}
				byte revive = data.readByte();
				if (revive == 0) {
					itemDatas[i].relive = false;
				} else {
					itemDatas[i].relive = true;
				}
				itemDatas[i].yuanNum = data.readShort();
				// This flag is inverted: 0 sets bRound to true and any other value sets it to
				// false, unlike the other flags in this file.
				byte temp = data.readByte();
				if (temp == 0) {
					itemDatas[i].bRound = true;
				} else {
					itemDatas[i].bRound = false;
				}
				itemDatas[i].quality = data.readByte();
				itemDatas[i].iconID = data.readByte();
				itemDatas[i].description = data.readUTF();
			}
		} catch (Exception ex) {
			Tool.reportException(ex);
		} finally {
			if (data != null) {
				try {
					data.close();
				} catch (Exception ex) {
					Tool.reportException(ex);
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception ex) {
					Tool.reportException(ex);
				}
			}
		}
	}

	/**
	 * 加载装备数据
	 * 
	 * @param file ，文件名
	 */
	public void loadEquipDatas(String file) {
		InputStream reader = null;
		DataInputStream data = null;
		try {
			int i;
			reader = ActionSet.getResourceAsStream(file);
			data = new DataInputStream(reader);
			int num = data.readInt();
			equipDatas = new EquipData[num];
			for (i = 0; i < num; i++) {
				equipDatas[i] = new EquipData();
				equipDatas[i].sortID = data.readShort();
				equipDatas[i].name = data.readUTF();
				equipDatas[i].type = data.readByte();
				equipDatas[i].partType = data.readByte();
				// Equipment price is read as an int, while item price is a short, so each file's
				// layout must match its own width.
				equipDatas[i].price = data.readInt();
				String[] strs = XFont.getStringArray(data.readUTF(), ';');
				equipDatas[i].shopID = new byte[strs.length];
				for (int j = 0; j < strs.length; j++) {
					equipDatas[i].shopID[j] = Byte.parseByte(strs[j]);
				}
				byte seal = data.readByte();
				if (seal == 0) {
					equipDatas[i].bSealed = false;
				} else {
					equipDatas[i].bSealed = true;
				}
				equipDatas[i].level = data.readShort();
				equipDatas[i].attackTime = data.readByte();
				equipDatas[i].hpMax = data.readShort();
				equipDatas[i].mpMax = data.readShort();
				equipDatas[i].attackMin = data.readShort();
				equipDatas[i].attackMax = data.readShort();
				equipDatas[i].defend = data.readShort();
				equipDatas[i].miss = data.readByte();
				equipDatas[i].doubleHurt = data.readByte();
				equipDatas[i].swim = data.readByte();
				equipDatas[i].poison = data.readByte();
				equipDatas[i].sleep = data.readByte();
				equipDatas[i].onceKill = data.readByte();
				equipDatas[i].agile = data.readByte();
				equipDatas[i].suitType = data.readByte();
				equipDatas[i].quality = data.readByte();
				equipDatas[i].iconID = data.readByte();
				equipDatas[i].description = data.readUTF();
			}
		} catch (Exception ex) {
			Tool.reportException(ex);
		} finally {
			if (data != null) {
				try {
					data.close();
				} catch (Exception ex) {
					Tool.reportException(ex);
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception ex) {
					Tool.reportException(ex);
				}
			}
		}
	}

	/**
	 * 加载掉落数据
	 * 
	 * @param file ，文件名
	 */
	public void loadDropDatas(String file) {
		InputStream reader = null;
		DataInputStream data = null;
		try {
			int i;
			reader = ActionSet.getResourceAsStream(file);
			data = new DataInputStream(reader);
			int num = data.readInt();
			dropDatas = new DropData[num];
			for (i = 0; i < num; i++) {
				dropDatas[i] = new DropData();
				dropDatas[i].sortID = data.readShort();
				dropDatas[i].expMin = data.readInt();
				dropDatas[i].expPercent = data.readByte();
				dropDatas[i].moneyMin = data.readShort();
				dropDatas[i].moneyPercent = data.readByte();
				// Row 0 holds the IDs and row 1 the matching odds; the two arrays pair up by
				// index.
				short itemIDs[][] = strToShortArrays(data.readUTF());
				dropDatas[i].itemIDs = itemIDs[0];
				dropDatas[i].itemOdds = itemIDs[1];
				itemIDs = strToShortArrays(data.readUTF());
				dropDatas[i].equipIDs = itemIDs[0];
				dropDatas[i].equipOdds = itemIDs[1];
			}
		} catch (Exception ex) {
			Tool.reportException(ex);
		} finally {
			if (data != null) {
				try {
					data.close();
				} catch (Exception ex) {
					Tool.reportException(ex);
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception ex) {
					Tool.reportException(ex);
				}
			}
		}
	}

	/**
	 * 加载任务数据
	 * 
	 * @param file ，文件名
	 */
	public void loadTaskDatas(String file) {
		try {
			InputStream reader = ActionSet.getResourceAsStream(file);
			DataInputStream data = new DataInputStream(reader);
			int i;
			int num = data.readInt();
			taskDatas = new TaskData[num];
			for (i = 0; i < num; i++) {
				taskDatas[i] = new TaskData();
				taskDatas[i].sortID = data.readShort();
				taskDatas[i].name = data.readUTF();
				taskDatas[i].description = data.readUTF();
				// Any non-zero byte, negative ones included, sets bMaster.
				int bMaster = data.readByte();
				if (bMaster == 0) {
					taskDatas[i].bMaster = false;
				} else {
					taskDatas[i].bMaster = true;
				}
				taskDatas[i].type = data.readByte();
				// Row 0 holds the IDs and row 1 the matching counts; the two arrays pair up by
				// index, as do the reward pairs below.
				short itemIDs[][] = strToShortArrays(data.readUTF());
				taskDatas[i].taskItemIDs = itemIDs[0];
				taskDatas[i].taskItemNums = itemIDs[1];
				taskDatas[i].rewardExp = data.readShort();
				taskDatas[i].rewardMoney = data.readShort();
				itemIDs = strToShortArrays(data.readUTF());
				taskDatas[i].rewardItemIDs = itemIDs[0];
				taskDatas[i].rewardItemNums = itemIDs[1];
				itemIDs = strToShortArrays(data.readUTF());
				taskDatas[i].rewardEquipIDs = itemIDs[0];
				taskDatas[i].rewardEquipNums = itemIDs[1];
				taskDatas[i].doneScript = data.readUTF();
			}
			data.close();
			reader.close();
		} catch (Exception ex) {
			Tool.reportException(ex);
		}
	}


}
