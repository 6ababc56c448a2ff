package com.zalsavel.cangqiongHDcm;

import android.annotation.SuppressLint;
import com.zalsavel.client.data.EquipData;
import com.zalsavel.client.data.ItemData;
import com.zalsavel.client.data.PetData;
import com.zalsavel.client.data.RoleData;
import com.zalsavel.client.data.SkillData;
import com.zalsavel.client.data.TalentData;
import com.zalsavel.common.Tool;
import com.zalsavel.script.DoScript;
import com.zalsavel.script.ScriptProcessor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;
import javax.microedition.lcdui.Image;

@SuppressLint("UseValueOf")
public class Game implements Runnable, ScriptProcessor {
	public static boolean bShowFollow;

	public static RoleData[] roleDatas;//所有职业种类数据
	public static TalentData[] talentDatas;
	public static TalentData[] talent = new TalentData[10];
	public static PetData[] petDatas;
	public static Pet[] pet = new Pet[3];
	public static boolean bBuyPet;
	public static Bag bag;
	public static Vector bagFire = new Vector();
	public static boolean[] boxOpen;
	public static boolean[] shiTouOpen;
	public static boolean[] DouQiOpen;
	public static Vector roleTeam = new Vector();

	public static Vector leaveRole = new Vector();

	public static byte flyStatus;

	public static boolean bDoubleExp = false;
	public static boolean bDoubleMoney = false;
	public static int DQLTagile = 0;

	public static Vector gameTasks = new Vector();

	public static int RECORD_VERSION = 100;
	public static String IMG_TYPE;
	public static String IMG_TYPE_JPG;

	static int viewMapX;
	static int viewMapY;

	private Image coverImg;

	Image logoImg;
	public static Image rectImg;
	public static Image rectImg1;
	public static Image rectImg2;

	public static Image sayImg;

	public static byte state;
	public String curSceneScript;

	byte loadRoleDir;
	int loadRoleMapX;
	int loadRoleMapY;
	int loadViewMapX;
	int loadViewMapY;

	public Role role;

	int DQLTnum = 0;

	public void gotoStartMusic() {
		logoImg = null;
		coverImg = Tool.createImage("/pic/menu_320480" + IMG_TYPE_JPG);

		rectImg = Tool.createImage("/pic/sysk1" + IMG_TYPE);
		rectImg1 = Tool.createImage("/pic/sysk2" + IMG_TYPE);
		rectImg2 = Tool.createImage("/pic/sysk3" + IMG_TYPE);
		sayImg = Tool.createImage("/pic/say" + IMG_TYPE);
		state = 1;
	}

	/**
	 * Writes one save record. The field order here is the record format: loadGame reads the same
	 * fields in the same order, so any field added, removed or moved must be changed in both
	 * methods. Any exception is only printed, and then no record is saved.
	 */
	public void saveGame(int dbIndex) {
		DataOutputStream dos = null;
		ByteArrayOutputStream bos = null;
		try {
			bos = new ByteArrayOutputStream();
			dos = new DataOutputStream(bos);
			dos.writeInt(RECORD_VERSION);
			// getAllValues returns names and values in alternation, e.g. 6 entries are 3
			// variables. Each value must be an Integer or the cast throws.
			Object[] obs = DoScript.getAllValues();
			int valueNum = obs.length / 2;
			dos.writeInt(valueNum);
			for (int i = 0; i < valueNum; i++) {
				dos.writeUTF((String) obs[i * 2]);
				dos.writeInt((Integer) obs[i * 2 + 1]);
			}

			dos.writeUTF(curSceneScript);

			dos.writeByte(role.curDir);
			dos.writeInt(role.mapX);
			dos.writeInt(role.mapY);

			dos.writeInt(viewMapX);
			dos.writeInt(viewMapY);

			// 更新队伍数据
			int rn = roleTeam.size();
			dos.writeInt(rn);
			for (int i = 0; i < rn; i++) {
				Role rl = (Role) roleTeam.elementAt(i);
				dos.writeShort(rl.sortID);
				// One short per equipment slot, with -1 for an empty slot. The loader reads
				// exactly equips.length shorts, so the slot count must be the same when the record
				// is loaded.
				for (int j = 0; j < rl.equips.length; j++) {
					if (rl.equips[j] == null)
						dos.writeShort(-1);
					else
						dos.writeShort(rl.equips[j].sortID);
				}
				dos.writeShort(rl.level);
				int len = rl.skills.size();
				dos.writeInt(len);
				for (int j = 0; j < len; j++) {
					SkillData sk = rl.skills.elementAt(j);
					dos.writeInt(sk.sortID);
				}
				dos.writeInt(rl.hp);
				dos.writeInt(rl.mp);
				dos.writeInt(rl.curExp);

				dos.writeInt(rl.toplimitHp);
				dos.writeInt(rl.toplimitMp);
				dos.writeInt(rl.toplimitAtt);
				dos.writeInt(rl.toplimitDef);
				dos.writeInt(rl.toplimitCrit);
				dos.writeInt(rl.toplimitMiss);

				dos.writeInt(rl.talentLv);
				dos.writeInt(rl.TalentHpMax);
				dos.writeInt(rl.TalentMpMax);
				dos.writeInt(rl.TalentAttack);
				dos.writeInt(rl.TalentDefend);
				dos.writeInt(rl.TalentCrit);
				dos.writeInt(rl.TalentMiss);
			}
			// 更新离队数据
			rn = leaveRole.size();
			dos.writeInt(rn);
			for (int i = 0; i < rn; i++) {
				Role rl = (Role) leaveRole.elementAt(i);
				dos.writeShort(rl.sortID);
				for (int j = 0; j < rl.equips.length; j++) {
					if (rl.equips[j] == null)
						dos.writeShort(-1);
					else
						dos.writeShort(rl.equips[j].sortID);
				}
				dos.writeShort(rl.level);
				int len = rl.skills.size();
				dos.writeInt(len);
				for (int j = 0; j < len; j++) {
					SkillData sk = rl.skills.elementAt(j);
					dos.writeInt(sk.sortID);
				}
				dos.writeInt(rl.hp);
				dos.writeInt(rl.mp);
				dos.writeInt(rl.curExp);

				dos.writeInt(rl.toplimitHp);
				dos.writeInt(rl.toplimitMp);
				dos.writeInt(rl.toplimitAtt);
				dos.writeInt(rl.toplimitDef);
				dos.writeInt(rl.toplimitCrit);
				dos.writeInt(rl.toplimitMiss);
				dos.writeInt(rl.talentLv);
				dos.writeInt(rl.TalentHpMax);
				dos.writeInt(rl.TalentMpMax);
				dos.writeInt(rl.TalentAttack);
				dos.writeInt(rl.TalentDefend);
				dos.writeInt(rl.TalentCrit);
				dos.writeInt(rl.TalentMiss);
			}

			dos.writeBoolean(bShowFollow);

			// 飞行状态
			dos.writeBoolean(role.bFly);

			// 背包数据
			dos.writeInt(bag.money);
			dos.writeInt(bag.yuanShen);
			int[] itns = bag.getAllItems();
			if (itns == null)
				dos.writeShort(0);
			else {
				// The array holds id/count pairs: 6 ints give a count of 3, followed by all 6
				// values as shorts. The loader reads one id and one count per pair.
				dos.writeShort(itns.length / 2);
				for (int i = 0; i < itns.length; i++) {
					dos.writeShort(itns[i]);
				}
			}
			int[] eqns = bag.getAllEquips();
			if (eqns == null)
				dos.writeShort(0);
			else {
				dos.writeShort(eqns.length / 2);
				for (int i = 0; i < eqns.length; i++) {
					dos.writeShort(eqns[i]);
				}
			}
			// 任务数据
			int tn = gameTasks.size();
			dos.writeShort(tn);
			if (tn > 0) {
				// Tasks are written from the last index to the first. The loader adds them in the
				// order it reads them.
				for (int i = tn - 1; i >= 0; i--) {
					GameTask gt = (GameTask) gameTasks.elementAt(i);
					dos.writeShort(gt.taskData.sortID);
					dos.writeByte(gt.status);
				}
			}

			dos.writeByte(flyStatus);
			// 储存姓字
			for (int i = 0; i < roleDatas.length; i++) {
				dos.writeUTF(roleDatas[i].name);
			}
			// 储存宝箱状态
			for (int i = 0; i < boxOpen.length; i++) {
				dos.writeBoolean(boxOpen[i]);
			}

			// 石头状态
			for (int i = 0; i < shiTouOpen.length; i++) {
				dos.writeBoolean(shiTouOpen[i]);
			}

			// 斗气功能
			for (int i = 0; i < DouQiOpen.length; i++) {
				dos.writeBoolean(DouQiOpen[i]);
			}
			dos.writeInt(DQLTnum);

			dos.writeInt(DQLTagile);

			// 双倍经验与双倍金钱
			dos.writeBoolean(bDoubleExp);
			dos.writeBoolean(bDoubleMoney);

			// 储存仙兽宠物数据
			for (int i = 0; i < pet.length; i++) {
				dos.writeByte(pet[i].data.level);
				dos.writeInt(pet[i].data.nowRaise);
			}
			// 背包火焰数量与当前出战宠物
			int en = bagFire.size();
			dos.writeInt(en);
			if (Role.pet != null) {
				dos.writeShort(Role.pet.data.sortID);
			} else {
				// -1 marks no active pet.
				dos.writeShort(-1);
			}

			dos.flush();
			bos.flush();
			byte[] data = bos.toByteArray();

			saveRecord(dbIndex, data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (dos != null) {
					dos.close();
				}
				if (bos != null) {
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Restores the state written by saveGame. The running script is finished first. A missing
	 * record returns before any state is touched.
	 */
	public void loadGame(int dbIndex) {
		scriptFinish();
		byte[] data = loadRecord(dbIndex);
		if (data == null)
			return;

		loadRolesRes();

		setFollowState(true);

		ByteArrayInputStream bis = null;
		DataInputStream dis = null;

		// These arrays are replaced before the version check, so a record with another version
		// still clears them.
		boxOpen = new boolean[130];
		shiTouOpen = new boolean[60];
		DouQiOpen = new boolean[670];

		try {
			bis = new ByteArrayInputStream(data);
			dis = new DataInputStream(bis);
			int recordVersion = dis.readInt();

			// Only this version is read. Any other version leaves the team, bag and tasks as they
			// were.
			if (recordVersion == 100) {
				// 读变量
				int valueNum = dis.readInt();
				for (int i = 0; i < valueNum; i++) {
					String key = dis.readUTF();
					int value = dis.readInt();
					DoScript.setVar(key, value);
				}
				// 记录当前场景脚本名
				curSceneScript = dis.readUTF();

				// 记录主角信息
				loadRoleDir = dis.readByte();
				loadRoleMapX = dis.readInt();
				loadRoleMapY = dis.readInt();

				loadViewMapX = dis.readInt();
				loadViewMapY = dis.readInt();

				// 更新队伍数据
				roleTeam.removeAllElements();
				int rn = dis.readInt();
				for (int i = 0; i < rn; i++) {
					int rid = dis.readShort();
					Role rl = new Role(getRoleData(rid));
					for (int j = 0; j < rl.equips.length; j++) {
						int eqid = dis.readShort();
						if (eqid >= 0) {
							rl.equips[j] = getEquipData(eqid);
						} else {
							rl.equips[j] = null;
						}
					}
					// The level is set before skills and saved stats are applied. refreshNature
					// runs only after every stat field has been read.
					rl.setLevel(dis.readShort());
					int len = dis.readInt();
					for (int j = 0; j < len; j++) {
						rl.addSkill(getSkillData(dis.readInt()));
					}
					rl.hp = dis.readInt();
					// mp is narrowed to short, so values above 32767 wrap.
					rl.mp = (short) dis.readInt();
					rl.curExp = dis.readInt();

					rl.toplimitHp = dis.readInt();
					rl.toplimitMp = dis.readInt();
					rl.toplimitAtt = dis.readInt();
					rl.toplimitDef = dis.readInt();
					rl.toplimitCrit = dis.readInt();
					rl.toplimitMiss = dis.readInt();

					rl.talentLv = dis.readInt();
					rl.TalentHpMax = dis.readInt();
					rl.TalentMpMax = dis.readInt();
					rl.TalentAttack = dis.readInt();
					rl.TalentDefend = dis.readInt();
					rl.TalentCrit = dis.readInt();
					rl.TalentMiss = dis.readInt();
					rl.refreshNature();
					// The member with sortID 0 becomes the player role while the team is rebuilt.
					if (rl.sortID == 0)
						role = rl;
					rl.loadRes();
					addRole(rl);
					addMapElement(rl);
				}

				// Position and facing are applied only after every team member has been added.
				setRoleTeamPos(loadRoleMapX, loadRoleMapY, loadRoleDir);
				// 更新离队数据
				leaveRole.removeAllElements();
				rn = dis.readInt();
				for (int i = 0; i < rn; i++) {
					int rid = dis.readShort();

					Role rl = new Role(getRoleData(rid));

					for (int j = 0; j < rl.equips.length; j++) {
						int eqid = dis.readShort();
						if (eqid >= 0) {
							rl.equips[j] = getEquipData(eqid);
						} else {
							rl.equips[j] = null;
						}
					}

					rl.setLevel(dis.readShort());

					int len = dis.readInt();
					for (int j = 0; j < len; j++) {
						rl.addSkill(getSkillData(dis.readInt()));
					}
					rl.hp = dis.readInt();
					rl.mp = (short) dis.readInt();
					rl.curExp = dis.readInt();

					rl.toplimitHp = dis.readInt();
					rl.toplimitMp = dis.readInt();
					rl.toplimitAtt = dis.readInt();
					rl.toplimitDef = dis.readInt();

					rl.toplimitCrit = dis.readInt();
					rl.toplimitMiss = dis.readInt();

					rl.talentLv = dis.readInt();
					rl.TalentHpMax = dis.readInt();
					rl.TalentMpMax = dis.readInt();
					rl.TalentAttack = dis.readInt();
					rl.TalentDefend = dis.readInt();
					rl.TalentCrit = dis.readInt();
					rl.TalentMiss = dis.readInt();

					rl.refreshNature();

					// Roles outside the team are kept in the list only and are never added to the
					// map.
					leaveRole.addElement(rl);
				}

				// 天赋数据重置
				for (int i = 0; i < talent.length; i++)
					talent[i] = talentDatas[i];

				bShowFollow = dis.readBoolean();

				role.bFly = dis.readBoolean();
				// The fly flag read just above goes to the previous role. The fly state is then
				// set from the script variable "fly", not from the saved flag.
				role = (Role) roleTeam.firstElement();

				if (DoScript.getVar("fly") == 0)
					setRoleFly(false);
				else
					setRoleFly(true);

				addMapElement(role);

				// 背包数据
				bag = new Bag();
				bag.money = dis.readInt();
				bag.yuanShen = dis.readInt();
				int itns = dis.readShort();
				if (itns > 0) {
					for (int i = 0; i < itns; i++) {
						ItemData it = getItemData(dis.readShort());
						int num = dis.readShort();
						bag.addItem(it, num);
					}
				}
				int eqns = dis.readShort();
				if (eqns > 0) {
					for (int i = 0; i < eqns; i++) {
						EquipData eq = getEquipData(dis.readShort());
						int num = dis.readShort();
						bag.addEquip(eq, num);
					}
				}
				// 任务数据
				gameTasks.removeAllElements();
				int tn = dis.readShort();
				if (tn > 0) {
					for (int i = 0; i < tn; i++) {
						GameTask gt = addTask(dis.readShort());
						gt.status = dis.readByte();
					}
				}
				flyStatus = dis.readByte();
				// 设置玩家姓字
				for (int i = 0; i < roleDatas.length; i++) {
					roleDatas[i].name = dis.readUTF();
				}

				// 设置宝箱状态
				for (int i = 0; i < boxOpen.length; i++) {
					boxOpen[i] = dis.readBoolean();
				}
				// 石头状态
				for (int i = 0; i < shiTouOpen.length; i++) {
					shiTouOpen[i] = dis.readBoolean();
				}
				// 斗气功能
				for (int i = 0; i < DouQiOpen.length; i++) {
					DouQiOpen[i] = dis.readBoolean();
				}
				DQLTnum = dis.readInt();

				DQLTagile = dis.readInt();

				// 双倍经验与双倍金钱
				bDoubleExp = dis.readBoolean();
				bDoubleMoney = dis.readBoolean();

				// 设置宠物数据
				for (int i = 0; i < pet.length; i++) {
					// Each pet starts fresh and is levelled by one UpLevel call per saved level.
					// When bBuyPet is set, it gets 120 calls whatever the saved level.
					pet[i] = new Pet(petDatas[i]);
					byte lv = dis.readByte();
					pet[i].data.nowRaise = dis.readInt();

					if (bBuyPet) {
						lv = 120;
					}
					for (int j = 0; j < lv; j++) {
						pet[i].UpLevel();
					}
				}
				// 背包火焰数量与当前出战宠物
				int en = dis.readInt();
				bagFire.removeAllElements();
				for (int i = 0; i < en; i++) {
					// Needs en to be no more than pet.length. A larger count throws, and the catch
					// skips the rest of the record.
					script_addFire(pet[i].data.sortID);
				}
				int MapPetID = dis.readShort();
				// Only 0 to 2 name a pet slot. Any other value, including the saved -1, clears it.
				if (MapPetID >= 0 && MapPetID <= 2) {
					Role.changeRareEquip(MapPetID);
				} else {
					Role.changeRareEquip(-1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (dis != null) {
					dis.close();
				}
				if (bis != null) {
					bis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
