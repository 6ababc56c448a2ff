package com.zalsavel.cangqiongHDcm;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.SoundPool;

import com.zalsavel.action.ActionSet;
import com.zalsavel.client.data.BoxData;
import com.zalsavel.client.data.DropData;
import com.zalsavel.client.data.EnemyData;
import com.zalsavel.client.data.EquipData;
import com.zalsavel.client.data.ItemData;
import com.zalsavel.client.data.NpcData;
import com.zalsavel.client.data.PetData;
import com.zalsavel.client.data.RoleData;
import com.zalsavel.client.data.SkillData;
import com.zalsavel.client.data.SuitData;
import com.zalsavel.client.data.TalentData;
import com.zalsavel.client.data.TaskData;
import com.zalsavel.common.Tool;
import com.zalsavel.common.XFont;
import com.zalsavel.script.ScriptProcessor;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

@SuppressLint("UseValueOf")
public class Game implements Runnable, ScriptProcessor {

	public static RoleData[] roleDatas;
	public static NpcData[] npcDatas;
	public static PetData[] petDatas;
	public static EnemyData[] enemyDatas;
	public static SkillData[] skillDatas;
	public static ItemData[] itemDatas;
	public static TalentData[] talentDatas;
	public static EquipData[] equipDatas;
	public static SuitData[] suitDatas;
	public static DropData[] dropDatas;
	public static BoxData[] boxData;
	public static TaskData[] taskDatas;

	public static Vector roleTeam = new Vector();
	public static Bag bag;
	public static Vector gameTasks = new Vector();
	public static SoundPool soundPool;
	public static int soundBack;
	public static int soundNiu;
	public static int soundui;

	int doneZhiXian;
	public Role role;

	/**
	 * Layout is an int count followed by fixed-order records. Field order and widths must match
	 * the data file exactly. A read error is only reported, leaving the entries from the failing
	 * one onward null.
	 */
	public void loadTalentDatas(String filename) {
		InputStream ins = null;
		DataInputStream ds = null;
		try {
			ins = ActionSet.getResourceAsStream(filename);
			ds = new DataInputStream(ins);
			int number = ds.readInt();
			talentDatas = new TalentData[number];
			for (int i = 0; i < number; i++) {
				talentDatas[i] = new TalentData();
				talentDatas[i].sortID = ds.readShort();
				talentDatas[i].name = ds.readUTF();
				talentDatas[i].hpMax = ds.readShort();
				talentDatas[i].mpMax = ds.readShort();
				talentDatas[i].attack = ds.readShort();
				talentDatas[i].defend = ds.readShort();
				talentDatas[i].crit = ds.readByte();
				talentDatas[i].miss = ds.readByte();
				talentDatas[i].lvUpNum = ds.readShort();
				talentDatas[i].description = ds.readUTF();
			}
		} catch (Exception e) {
			Tool.reportException(e);
		} finally {
			if (ds != null) {
				try {
					ds.close();
				} catch (Exception e) {
					Tool.reportException(e);
				}
			}
			if (ins != null) {
				try {
					ins.close();
				} catch (Exception e) {
					Tool.reportException(e);
				}
			}
		}
	}

	public void loadBoxData(String filename) {
		InputStream ins = null;
		DataInputStream ds = null;
		try {
			ins = ActionSet.getResourceAsStream(filename);
			ds = new DataInputStream(ins);
			int number = ds.readInt();
			boxData = new BoxData[number];
			for (int i = 0; i < number; i++) {
				boxData[i] = new BoxData();
				boxData[i].ID = ds.readShort();
				boxData[i].NpcType = ds.readShort();
				boxData[i].money = ds.readShort();
				// Both lists are ';'-separated and are resolved on the next two lines, after both
				// arrays are set for this record.
				boxData[i].Str_item = XFont.getStringArray(ds.readUTF(), ';');
				boxData[i].Str_equip = XFont.getStringArray(ds.readUTF(), ';');
				boxData[i].getItemData();
				boxData[i].getEquipData();
			}
		} catch (Exception e) {
			Tool.reportException(e);
		} finally {
			if (ds != null) {
				try {
					ds.close();
				} catch (Exception e) {
					Tool.reportException(e);
				}
			}
			if (ins != null) {
				try {
					ins.close();
				} catch (Exception e) {
					Tool.reportException(e);
				}
			}
		}
	}

	public void loadPetData(String filename) {
		InputStream ins = null;
		DataInputStream ds = null;
		try {
			ins = ActionSet.getResourceAsStream(filename);
			ds = new DataInputStream(ins);
			int number = ds.readInt();
			petDatas = new PetData[number];
			for (int i = 0; i < number; i++) {
				petDatas[i] = new PetData();
				petDatas[i].sortID = ds.readShort();
				petDatas[i].name = ds.readUTF();
				petDatas[i].fightActionFile = ds.readUTF();
				petDatas[i].fightImageFiles = XFont.getStringArray(ds.readUTF(),
						';');
				petDatas[i].fightHeadID = ds.readByte();
				petDatas[i].agile = ds.readByte();
				petDatas[i].attackID = ds.readByte();
				petDatas[i].npcID = ds.readShort();
				petDatas[i].attackMax = ds.readShort();
			}
		} catch (Exception e) {
			Tool.reportException(e);
		} finally {
			if (ds != null) {
				try {
					ds.close();
				} catch (Exception e) {
					Tool.reportException(e);
				}
			}
			if (ins != null) {
				try {
					ins.close();
				} catch (Exception e) {
					Tool.reportException(e);
				}
			}
		}
	}

	public void loadSuitData(String filename) {
		InputStream ins = null;
		DataInputStream ds = null;
		try {
			ins = ActionSet.getResourceAsStream(filename);
			ds = new DataInputStream(ins);
			int number = ds.readInt();
			suitDatas = new SuitData[number];
			for (int i = 0; i < number; i++) {
				suitDatas[i] = new SuitData();
				suitDatas[i].sortID = ds.readShort();
				suitDatas[i].num = ds.readByte();
				suitDatas[i].type = ds.readByte();
				suitDatas[i].hpMax = ds.readShort();
				suitDatas[i].mpMax = ds.readShort();
				suitDatas[i].attack = ds.readShort();
				suitDatas[i].attackMax = ds.readShort();
				suitDatas[i].defend = ds.readShort();
				suitDatas[i].miss = ds.readByte();
				suitDatas[i].doubleHurt = ds.readByte();
				suitDatas[i].agile = ds.readByte();
			}
		} catch (Exception e) {
			Tool.reportException(e);
		} finally {
			if (ds != null) {
				try {
					ds.close();
				} catch (Exception e) {
					Tool.reportException(e);
				}
			}
			if (ins != null) {
				try {
					ins.close();
				} catch (Exception e) {
					Tool.reportException(e);
				}
			}
		}
	}

	/**
	 * Linear scan by sortID. The first match wins and null means no such id. All of these lookups
	 * throw if their table has not been loaded yet.
	 */
	public static RoleData getRoleData(int id) {
		for (int i = 0; i < roleDatas.length; i++) {
			if (roleDatas[i].sortID == id) {
				return roleDatas[i];
			}
		}
		return null;
	}

	public static NpcData getNpcData(int id) {
		for (int i = 0; i < npcDatas.length; i++) {
			if (npcDatas[i].sortID == id) {
				return npcDatas[i];
			}
		}
		return null;
	}

	public static EnemyData getEnemyData(int id) {
		for (int i = 0; i < enemyDatas.length; i++) {
			if (enemyDatas[i].sortID == id) {
				return enemyDatas[i];
			}
		}
		return null;
	}

	public static SkillData getSkillData(int id) {
		for (int i = 0; i < skillDatas.length; i++) {
			if (skillDatas[i].sortID == id) {
				return skillDatas[i];
			}
		}
		return null;
	}

	public static ItemData getItemData(int id) {
		for (int i = 0; i < itemDatas.length; i++) {
			if (itemDatas[i].sortID == id) {
				return itemDatas[i];
			}
		}
		return null;
	}

	public static EquipData getEquipData(int id) {
		for (int i = 0; i < equipDatas.length; i++) {
			if (equipDatas[i].sortID == id) {
				return equipDatas[i];
			}
		}
		return null;
	}

	public static DropData getDropData(int id) {
		for (int i = 0; i < dropDatas.length; i++) {
			if (dropDatas[i].sortID == id) {
				return dropDatas[i];
			}
		}
		return null;
	}
	public static TaskData getTaskData(int id) {
		for (int i = 0; i < taskDatas.length; i++) {
			if (taskDatas[i].sortID == id) {
				return taskDatas[i];
			}
		}
		return null;
	}
	
	public void setRoleLevel(Role rl, int lv) {
		rl.setLevel(lv);
		rl.checkSkillToLearn();
	}

	public void setRoleEquip(int roleID, int equipPart, int eqSortID) {
		// Only slots 0 to 4 are accepted. An unknown eqSortID passes a null EquipData to
		// changeEquip.
		if ((equipPart < 0) || (equipPart >= 5)) {
			return;
		}
		Role rl = getRole(roleID);
		if (rl != null) {
			EquipData eq = getEquipData(eqSortID);
			rl.changeEquip(equipPart, eq);
		}
	}

	public void removeRoleEquip(int roleID, int eqSortID) {
		Role rl = getRole(roleID);
		if (rl != null) {
			// -1 means strip every slot. Values up to 4 are used directly as a slot index, not as
			// a sortID.
			if (eqSortID == -1) {
				for (int j = 0; j < role.equips.length; j++) {
					if (rl.equips[j] != null) {
						rl.changeEquip(j, null);
						bag.addEquip(rl.equips[j], 1);
					}
				}
			} else if (eqSortID <= 4) {
				EquipData eq = rl.equips[eqSortID];
				rl.removeEquip(eq);
			}
		}
	}

	/**
	 * This renames the shared RoleData, so every user of that entry sees the new name.
	 */
	public void setRoleName(int roleID, String name) {
		RoleData data = getRoleData(roleID);
		if (data != null) {
			data.name = name;
		}
	}

	/**
	 * suitType -1 marks an equip with no suit. A bonus needs both the suit type and the piece
	 * count to match exactly.
	 */
	public static SuitData getSuit(Equip equip, int num) {
		if (equip.data.suitType != -1) {
			for (int j = 0; j < suitDatas.length; j++) {
				if ((equip.data.suitType == suitDatas[j].type) && (num == suitDatas[j].num)) {
					return suitDatas[j];
				}
			}
		}
		return null;
	}

	public EquipData addBagEquip(int sortID, int num) {
		EquipData data = getEquipData(sortID);
		if (data != null) {
			bag.addEquip(data, num);
		}
		return data;
	}

	/**
	 * Counts copies in the bag plus those worn by every team member.
	 */
	public int getEquipNum(int sortID) {
		EquipData data = getEquipData(sortID);
		if (data == null) {
			return 0;
		} else {
			int euuipNum = 0;
			euuipNum += bag.getEquipNum(data);
			for (int i = 0; i < roleTeam.size(); i++) {
				Role rl = (Role) roleTeam.elementAt(i);
				euuipNum += rl.getEquip(data);
			}
			return euuipNum;
		}
	}

	public ItemData addBagItem(int sortID, int num) {
		ItemData data = getItemData(sortID);
		if (data != null) {
			bag.addItem(data, num);
		}
		return data;
	}

	public static int getItemNum(int sortID) {
		ItemData data = getItemData(sortID);
		if (data == null) {
			return 0;
		} else {
			return bag.getItemNum(data);
		}
	}

	public void addMoney(int num) {
		
		bag.addMoney(num);
	}
	public void addDouQi(int num) {
		bag.addDouQi(num);
	}
	public GameTask addTask(int sortID) {
		TaskData data = getTaskData(sortID);
		if (data != null) {
			return addTask(data);
		}
		return null;
	}
	/**
	 * Adding a task whose sortID is already listed returns the existing entry unchanged, so
	 * callers never get a duplicate.
	 */
	public GameTask addTask(TaskData data) {
		for (int i = 0; i < gameTasks.size(); i++) {
			GameTask task = (GameTask) gameTasks.elementAt(i);
			if (task.taskData.sortID == data.sortID) {
				return task;
			}
		}
		GameTask task = new GameTask(data);
		// master tasks go to the front; other tasks go after the last master task
		int taskSign = 0;
		// taskSign ends one past the last master task. For [M, M, S1] it is 2, so a new side task
		// lands at index 2, ahead of S1: newer side tasks come first.
		for (int i = 0; i < gameTasks.size(); i++) {
			GameTask temp = (GameTask) gameTasks.elementAt(i);
			if (temp.taskData.bMaster) {
				taskSign = i+1;
			}
		}
		
		System.err.println("bMaster:"+task.taskData.bMaster);
		System.err.println("taskSign:"+taskSign);
		// A new master task always goes to index 0, ahead of older master tasks.
		if (task.taskData.bMaster) {
			gameTasks.insertElementAt(task, 0);
		} else {
			gameTasks.insertElementAt(task, taskSign);
		}
		return task;
	}

	/**
	 * The message also shows when the task was already listed, since addTask returns the existing
	 * entry.
	 */
	public void script_addTask(int id, boolean bShowMsg) {
		GameTask task = addTask(id);
		if (bShowMsg && (task != null)) {
			showMessage("更新任务：" + task.taskData.name, (byte) 0, (byte) 0, false);
			scriptPause();
		}
	}

	/**
	 * The side-task counter rises whenever the sortID resolves, before the list is searched, so it
	 * counts even if the task is not in gameTasks.
	 */
	public GameTask removeTask(int sortID) {
		TaskData data = getTaskData(sortID);
		if (data == null) {
			return null;
		} else {
			if(!data.bMaster){
				updateAchievement(3);
				doneZhiXian++;
				// Achievements 12 and 13 fire only when the count equals exactly 5 or 10.
				// removeTask, doneTask and script_finishTask each add one for the same side task.
				if(doneZhiXian==5)
					updateAchievement(12);
				else if(doneZhiXian==10)
					updateAchievement(13);
			}
			
			return removeTask(data);
		}
	}
	public GameTask removeTask(TaskData data) {
		for (int i = 0; i < gameTasks.size(); i++) {
			GameTask task = (GameTask) gameTasks.elementAt(i);
			if (task.taskData.sortID == data.sortID) {
				gameTasks.removeElementAt(i);
				return task;
			}
		}
		return null;
	}

	public GameTask doneTask(int sortID) {
		GameTask task = getGameTask(sortID);
		if (task != null) {
			task.status = 1;
			if(!task.taskData.bMaster){
				updateAchievement(3);
				doneZhiXian++;
				if(doneZhiXian==5)
					updateAchievement(12);
				else if(doneZhiXian==10)
					updateAchievement(13);
			}
		}
		return task;
	}

	public GameTask finishTask(int sortID) {
		GameTask task = getGameTask(sortID);
		if (task != null) {
			task.status = 2;
		}
		return task;
	}

	public void script_finishTask(int id, boolean bShowMsg) {
		GameTask task = finishTask(id);
		if (bShowMsg && (task != null)) {
			showMessage("完成任务：" + task.taskData.name, (byte) 0, (byte) 0, false);
			// Side tasks are counted here only when bShowMsg is true. finishTask alone never
			// touches the counter.
			if(!task.taskData.bMaster){
				updateAchievement(3);
				doneZhiXian++;
				if(doneZhiXian==5)
					updateAchievement(12);
				else if(doneZhiXian==10)
					updateAchievement(13);
			}
			
			scriptPause();
		}
	}
	public GameTask getGameTask(int sortID) {
		for (int i = 0; i < gameTasks.size(); i++) {
			GameTask task = (GameTask) gameTasks.elementAt(i);
			if (task.taskData.sortID == sortID) {
				return task;
			}
		}
		return null;
	}
	/**
	 * -1 means the task is not listed. Otherwise status is 1 after doneTask and 2 after
	 * finishTask.
	 */
	public byte getTaskStatus(int id) {
		GameTask task = getGameTask(id);
		return task == null ? -1 : task.status;
	}

	  private void initSound() { 
		   System.out.println("初始化所有音效——————————————————");
		   // At most 4 sounds play at once. load() returns the id used later to play the sound.
		   // Loading is asynchronous, so playing right away may be silent.
		   soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		   soundBack = soundPool.load(CangQiongMidlet.instance, R.raw.fanhui, 1);
		   soundui = soundPool.load(CangQiongMidlet.instance, R.raw.uititle, 1);
		   soundNiu = soundPool.load(CangQiongMidlet.instance, R.raw.anjian, 1);
	  }

}
