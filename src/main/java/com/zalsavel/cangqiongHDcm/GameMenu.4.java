package com.zalsavel.cangqiongHDcm;

import com.zalsavel.client.data.EquipData;
import com.zalsavel.client.data.SkillData;
import com.zalsavel.common.Common;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.Tool;
import com.zalsavel.common.XList;
import com.zalsavel.common.styledtext.Style;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameMenu {
	Equip naEquip;
	Item naItem;
	SkillData naSkillData;
	ScrollStyledText itemDescribe;
	ScrollStyledText nowDescribe;
	ScrollStyledText skillDescribe;
	XList skillList;

	private int roleIndex;
	private int partIndex;
	private int itemLabel;
	private int itemRaiseLabel;
	private int skillIndex;
	GameRectPack itemPack;
	GameRectPack RaiseItemPack;
	GameRectPack partPack;
	public String strSuit;
	public int[] natureNor = new int[6];
	public static int uiHeight = 0;
	public static int uiWidth = 0;
	public static final String[] STR_EQUIP_COLOUR;
	public static final String[] sTR_EQUIP_LV = {"武生", "武士", "武者", "武将", "武帅", "武王", "武皇", "武帝", "武圣", "武神"};
	public static final Style STYLE_NATURE_EQUIP;
	private Image img_num_y;
	private Image img_task2;
	private Image img_task3;
	public static final String[] STR_SUIT_NUM = {"二件:", "三件:", "四件:"};

	public boolean isUseItem() {
		boolean bDie = false;
		boolean bLoseHp = false;
		boolean idUse = true;
		// A relive item skips the checks below only while at least one member has hp 0. Any other
		// item must not be abnormal, and it must either raise a stat or heal while some living
		// member is below max hp.
		if (!naItem.data.relive || (getRoleTeamActive() >= Game.roleTeam.size()) && !bDie) {
			if (naItem.data.abnormal) {
				idUse = false;
			} else if (!isUpNature(naItem)
					&& (!isIstHp(naItem) || (getRoleTeamLoseHp() >= Game.roleTeam.size()) && !bLoseHp)) {
				idUse = false;
			}
		}
		return idUse;
	}

	// 道具是否增加属性
	public boolean isUpNature(Item item) {
		return (item.data.addAttack > 0) || (item.data.addDefend > 0) || (item.data.addHpMax > 0)
				|| (item.data.addMpMax > 0) || (item.data.addCrit > 0) || (item.data.addMiss > 0);
	}

	// 道具是否能补血
	public boolean isIstHp(Item item) {
		// The relive test reads naItem, not item, so the result also depends on the current
		// selection.
		return ((item.data.addHpValue > 0) || (item.data.addHpRate > 0)) && !naItem.data.relive;
	}

	// 道具是否能补蓝
	public boolean isIstMp(Item item) {
		return ((item.data.addMpValue > 0) || (item.data.addMpRate > 0)) && !naItem.data.relive;
	}

	// 道具能否回满SP
	public boolean isIstSp(Item item) {
		return (item.data.addsp > 0) && !naItem.data.relive;
	}

	// 获取有效人物数量
	public int getRoleTeamActive() {
		// Counts members with hp 0 or less and returns the rest, i.e. the living members.
		int roleNum = 0;
		Role role;
		for (int i = 0; i < Game.roleTeam.size(); i++) {
			role = (Role) Game.roleTeam.elementAt(i);
			if (role.hp <= 0) {
				roleNum++;
			}
		}
		return (Game.roleTeam.size() - roleNum);
	}

	// 人物血量是否满
	public int getRoleTeamLoseHp() {
		// Returns the members that are not both alive and below max hp, so a result equal to the
		// team size means nobody living is hurt. Dead members count here.
		int roleNum = 0, level;
		Role role;
		for (int i = 0; i < Game.roleTeam.size(); i++) {
			role = (Role) Game.roleTeam.elementAt(i);
			level = role.hpMaxFinal;
			if ((role.hp < level) && (role.hp != 0)) {
				roleNum++;
			}
		}
		return (Game.roleTeam.size() - roleNum);
	}

	// 人物蓝量是否满
	public int getRoleTeamLoseMp() {
		int roleNum = 0, level;
		Role role;
		for (int i = 0; i < Game.roleTeam.size(); i++) {
			role = (Role) Game.roleTeam.elementAt(i);
			level = role.mpMaxFinal;
			if ((role.mp < level) && (role.mp != 0)) {
				roleNum++;
			}
		}
		return (Game.roleTeam.size() - roleNum);
	}

	// 升级技能描述
	public void initSkillLevelUpDescribe() {
		SkillData skillData;
		int width = uiWidth - 10;
		int height = Common.sysFont2.getHeight() + 2;
		Game.instance.updateAchievement(6);
		skillData = getNextLeveSkill(naSkillData);
		skillDescribe = new ScrollStyledText(skillData.toDescribe(true), width, Common.sysFont2,
				STYLE_NATURE_EQUIP, (byte) 1);
		skillDescribe.setScrollParam(120, height, 2);
	}

	private SkillData getNextLeveSkill(SkillData data) {
		int index = data.sortID;
		// The next level of a skill must sit right after it in Game.skillDatas, at sortID + 1. The
		// skill passed in must not be the last entry.
		return Game.skillDatas[index + 1];
	}

	// 获得装备时的属性改变
	public int[] upDataEquipNature(EquipData data) {
		// Returns the role's six stats as they would be with data equipped, in the order hp, mp,
		// attack, defence, miss, crit, the same order getRoleNature fills natureNor in.
		Role role = (Role) Game.roleTeam.elementAt(roleIndex);
		int[] na = new int[6];
		int[] nature = new int[6];
		EquipData[] eq = new EquipData[5];
		// Copies the worn equipment and puts data in its part slot, so getSuitNature sees the set
		// as it would be after the swap.
		for (int i = 0; i < eq.length; i++) {
			eq[i] = role.equips[i];
			eq[data.partType] = data;
		}
		int[] suit = getSuitNature(eq);
		if (data != null) {
			// Finds the worn piece of the same type, so its stats can be taken out of the final
			// values before the new piece's stats are added.
			for (int j = 0; j < role.equips.length; j++) {
				if (role.equips[j] != null) {
					if (role.equips[j].type == data.type) {
						na[0] = role.equips[j].hpMax;
						na[1] = role.equips[j].mpMax;
						na[2] = role.equips[j].attackMax;
						na[3] = role.equips[j].defend;
						na[4] = role.equips[j].miss;
						na[5] = role.equips[j].doubleHurt;
					}
				}
			}
			nature[0] = role.hpMaxFinal - na[0] + data.hpMax + suit[0];
			nature[1] = role.mpMaxFinal - na[1] + data.mpMax + suit[1];
			// suit is read with a gap: index 2 is never used, and attack, defence, miss and crit
			// come from indexes 3 to 6.
			nature[2] = role.attackMaxFinal - na[2] + data.attackMax + suit[3];
			nature[3] = role.defFinal - na[3] + data.defend + suit[4];
			nature[4] = role.missFinal - na[4] + data.miss + suit[5];
			nature[5] = role.critFinal - na[5] + data.doubleHurt + suit[6];
			// 实现套装属性固定
			if (role.suitHp > 0) {
				nature[0] = role.hpMaxFinal - na[0] + data.hpMax + suit[0] - role.suitHp;

			}
			if (role.suitMp > 0) {
				nature[1] = role.mpMaxFinal - na[1] + data.mpMax + suit[1] - role.suitMp;

			}
			if (role.suitAttMax > 0) {
				nature[2] = role.attackMaxFinal - na[2] + data.attackMax + suit[3] - role.suitAttMax;

			}
			if (role.suitDef > 0) {
				nature[3] = role.defFinal - na[3] + data.defend + suit[4] - role.suitDef;

			}
			if (role.suitMiss > 0) {
				nature[4] = role.missFinal - na[4] + data.miss + suit[5] - role.suitMiss;

			}
			if (role.suitCrit > 0) {
				nature[5] = role.critFinal - na[5] + data.doubleHurt + suit[6] - role.suitCrit;

			}
			// Caps: hp and mp at 99999, attack and defence at 9999, miss and crit at 100. Nothing
			// is clamped from below.
			if (nature[0] > 99999) {
				nature[0] = 99999;
			}
			if (nature[1] > 99999) {
				nature[1] = 99999;
			}
			if (nature[2] > 9999) {
				nature[2] = 9999;
			}
			if (nature[3] > 9999) {
				nature[3] = 9999;
			}
			if (nature[4] > 100) {
				nature[4] = 100;
			}
			if (nature[5] > 100) {
				nature[5] = 100;
			}
			return nature;
		}
		return nature;
	}

	// 装备对比时的原属性
	public void getRoleNature() {
		Role role;
		role = (Role) Game.roleTeam.elementAt(roleIndex);
		natureNor[0] = role.hpMaxFinal;
		natureNor[1] = role.mpMaxFinal;
		natureNor[2] = role.attackMaxFinal;
		natureNor[3] = role.defFinal;
		natureNor[4] = role.missFinal;
		natureNor[5] = role.critFinal;
	}

	public void upDataEquipDescribe(Equip equip, int way) {
		if (equip != null) {
			int equipIndex = equip.data.quality;

			// level / 10 picks the rank, so level must be 0 to 99. Example: level 35 gives index
			// 3, "武将". strSuit must be set first, or "null" is appended.
			String str = STR_EQUIP_COLOUR[equipIndex] + equip.data.name + "（需" + sTR_EQUIP_LV[equip.data.level / 10]
					+ "）" + "</c>" + "\n" + equip.toNature() + strSuit;
			int width = uiWidth - 40;
			int height = Common.sysFont2.getHeight() + 2;
			itemDescribe = new ScrollStyledText(str, width, Common.sysFont2, STYLE_NATURE_EQUIP, (byte) 1);
			// The view is as tall as the whole text. Example: 4 lines with a 16 px font give 4 *
			// 18 = 72.
			describeH = itemDescribe.getLineNum() * height;
			itemDescribe.setScrollParam(describeH, height, way);
		}
	}

	public int describeH;
	public int describeH1;

	public void upDataEquipDescribe1(Equip equip, int way) {
		if (equip != null) {
			int equipIndex = equip.data.quality;

			String str = STR_EQUIP_COLOUR[equipIndex] + equip.data.name + "（需" + sTR_EQUIP_LV[equip.data.level / 10]
					+ "）" + "</c>" + "\n" + equip.toNature() + strSuit;
			int width = uiWidth - 40;
			int height = Common.sysFont2.getHeight() + 1;
			nowDescribe = new ScrollStyledText(str, width, Common.sysFont2, STYLE_NATURE_EQUIP, (byte) 1);
			describeH1 = nowDescribe.getLineNum() * height;
			nowDescribe.setScrollParam(describeH1, height, way);
		}
	}

	// ----------------------------------------伙伴养成---------------------------------------
	public void upDataRaiseEquipDescribe(Equip equip, int way) {
		if (equip != null) {
			int equipIndex = equip.data.quality;
			// Integer division: price 23 gives 4 points.
			String str = "喂养度: " + Integer.toString(equip.data.price / 5 * 1) + "点";
			String str1 = STR_EQUIP_COLOUR[equipIndex] + equip.data.name + "（" + "等级" + equip.data.level + "）" + "</c>"
					+ "\n" + str;
			int width = uiWidth - 50;
			int height = Common.sysFont2.getHeight() + 2;
			itemDescribe = new ScrollStyledText(str1, width, Common.sysFont2, STYLE_NATURE_EQUIP, (byte) 1);
			describeH = itemDescribe.getLineNum() * height;
			itemDescribe.setScrollParam(describeH, height, way);
		}
	}

	public void upDataPartEquip() {
		EquipData data;
		Role role;
		role = (Role) Game.roleTeam.elementAt(roleIndex);
		data = role.equips[partIndex];
		if (data != null) {
			naEquip = new Equip(data, 1);
			strSuit = ""; // 套装属性
			// A suitType of -1 means no suit, and strSuit stays empty.
			if (data.suitType != -1) {
				strSuit = strSuit + "\n" + STR_EQUIP_COLOUR[data.quality] + "套装属性(额外增加)" + "</c>\n";
				for (int i = 0; i < STR_SUIT_NUM.length; i++) {
					// Only the line whose piece count equals the worn count is shown in green. The
					// others are grey, so with four pieces worn only the four-piece line is green.
					if (role.getSuitNum(data) == (i + 2)) {
						strSuit = strSuit + STR_SUIT_NUM[i] + "<c=05e300,000000,1>"
								+ getSuitDescribe(Game.getSuit(naEquip, i + 2)) + "</c>\n";
					} else {
						strSuit = strSuit + STR_SUIT_NUM[i] + "<c=7c7c7c,000000,1>"
								+ getSuitDescribe(Game.getSuit(naEquip, i + 2)) + "</c>\n";
					}
				}
				// Drops the trailing newline after the last suit line.
				strSuit = strSuit.substring(0, strSuit.length() - 1);
			}
			upDataEquipDescribe1(naEquip, 1);
		} else {
			// An empty slot clears the description, so callers must allow nowDescribe to be null.
			nowDescribe = null;
		}
	}

	public void upDataBagEquip() {
		Role role = (Role) Game.roleTeam.elementAt(roleIndex);
		Vector equips = Game.bag.matchingEquip(role.equipTypes[partIndex]);
		partPack.upDataSize(equips.size());
		if (!equips.isEmpty()) {
			naEquip = (Equip) equips.elementAt(partPack.getFocusIndex());
			strSuit = ""; // 套装属性
			if (naEquip.data.suitType != -1) {
				strSuit = strSuit + "\n" + STR_EQUIP_COLOUR[naEquip.data.quality] + "套装属性(额外增加)" + "</c>\n";
				for (int i = 0; i < STR_SUIT_NUM.length; i++) {
					// Bag pieces are not worn, so every suit line is shown in grey.
					strSuit = strSuit + STR_SUIT_NUM[i] + "<c=7c7c7c,000000,1>"
							+ getSuitDescribe(Game.getSuit(naEquip, i + 2)) + "</c>\n";
				}
				strSuit = strSuit.substring(0, strSuit.length() - 1);
			}
			upDataEquipDescribe(naEquip, 1);
		} else {
			itemDescribe = null;
		}
	}

	public void upDataBagItem() {
		Vector item = Game.bag.items[itemLabel];
		itemPack.upDataSize(item.size());
		if (!item.isEmpty()) {
			naItem = (Item) item.elementAt(itemPack.getFocusIndex());
			upDataItemDescribe(naItem, 1);
		} else {
			itemDescribe = null;
		}
	}

	public void upDataBagItem1() {
		Vector item = Game.bag.items[itemLabel];
		itemPack.upDataSize(item.size());
		if (!item.isEmpty()) {
			naItem = (Item) item.elementAt(itemPack.getFocusIndex());
			upDataItemDescribe1(naItem, 1);
		} else {
			itemDescribe = null;
		}
	}

	// 道具养成
	public void upDataBagRaiseItem() {
		Vector RaiseItem = Game.bag.getRaiseItem()[itemRaiseLabel];

		RaiseItemPack.upDataSize(RaiseItem.size());
		// Label 0 holds items and label 1 holds equipment. Any other label leaves itemDescribe as
		// it was.
		if (itemRaiseLabel == 0) {
			if (!RaiseItem.isEmpty()) {
				naItem = (Item) RaiseItem.elementAt(RaiseItemPack.getFocusIndex());
				upDataRaiseItemDescribe(naItem, 1);
			} else {
				itemDescribe = null;
			}
		} else if (itemRaiseLabel == 1) {
			if (!RaiseItem.isEmpty()) {
				naEquip = (Equip) RaiseItem.elementAt(RaiseItemPack.getFocusIndex());
				upDataRaiseEquipDescribe(naEquip, 1);
			} else {
				itemDescribe = null;
			}
		}
	}

	public void upDataItemDescribe(Item item, int way) {
		String strNature = "";
		if (item != null) {
			int equipIndex = item.data.quality;
			// For type 2 the description starts on its own line below the name.
			if (item.data.type == 2) {
				strNature = "\n";
			}
			String str = STR_EQUIP_COLOUR[equipIndex] + item.data.name + strNature + item.data.description + "</c>"
					+ item.toDescribe();
			int width = uiWidth - 50;
			int height = Common.sysFont2.getHeight() + 2;
			itemDescribe = new ScrollStyledText(str, width, Common.sysFont2, STYLE_NATURE_EQUIP, (byte) 1);
			describeH = itemDescribe.getLineNum() * height;
			itemDescribe.setScrollParam(describeH, height, way);
		}
	}

	public void upDataItemDescribe1(Item item, int way) {
		String strNature = "";
		if (item != null) {
			int equipIndex = item.data.quality;
			if (item.data.type == 2) {
				strNature = "\n";
			}
			String str = STR_EQUIP_COLOUR[equipIndex] + item.data.name + strNature + item.data.description + "</c>"
					+ item.toDescribe();
			int width = uiWidth - 50;
			int height = Common.sysFont2.getHeight() + 0;
			itemDescribe = new ScrollStyledText(str, width, Common.sysFont2, STYLE_NATURE_EQUIP, (byte) 1);
			// The view height is fixed at 47 whatever the line count, unlike upDataItemDescribe.
			itemDescribe.setScrollParam(47, height, way);
		}
	}

	public void upDataRaiseItemDescribe(Item item, int way) {
		if (item != null) {
			int equipIndex = item.data.quality;
			// Items use price / 4 and equipment price / 5. Example: price 23 gives 5 here.
			String str = "喂养度: " + Integer.toString(item.data.price / 4) + "点";
			String str1 = STR_EQUIP_COLOUR[equipIndex] + item.data.name + "</c>" + "\n" + str;
			int width = uiWidth - 50;
			int height = Common.sysFont2.getHeight() + 2;
			itemDescribe = new ScrollStyledText(str1, width, Common.sysFont2, STYLE_NATURE_EQUIP, (byte) 1);
			describeH = itemDescribe.getLineNum() * height;
			itemDescribe.setScrollParam(describeH, height, way);
		}
	}

	// -----------------------------------------伙伴资质描述---------------------------------------

	public void upDataTalentDescribe(String str, int way) {
		int width = uiWidth - 10;
		int height = Common.sysFont2.getHeight() + 2;
		itemDescribe = new ScrollStyledText(str, width, Common.sysFont2, STYLE_NATURE_EQUIP, (byte) 1);
		itemDescribe.setScrollParam(uiHeight - 20, height, way);

	}

	// -------------------------------------------------------------------------------------------
	// 技能描述
	public void upDataSkill() {
		Role role = (Role) Game.roleTeam.elementAt(roleIndex);
		if (skillList != null) {
			// The skill list focus indexes role.skillsMenu directly, so both must list skills in
			// the same order.
			naSkillData = (SkillData) role.skillsMenu.elementAt(skillList.getFocusIndex());
			upDataSkillDescribe(naSkillData, 1);
		}
	}

	public void upDataSkillDescribe(SkillData skillData, int way) {
		String str = skillData.toDescribe(false);
		int width = 150;
		int height = Common.sysFont2.getHeight();
		itemDescribe = new ScrollStyledText(str, width, Common.sysFont2, STYLE_NATURE_EQUIP, (byte) 1);
		describeH = 82;
		itemDescribe.setScrollParam(describeH, height, way);
	}

	// -------------------------------------------------------------------------------------------
	// 技能描述
	public void upDataSkill1() {
		Role role = (Role) Game.roleTeam.elementAt(roleIndex);
		if (skillList != null) {
			// Uses skillIndex rather than the list focus, then rebuilds the next-level text too.
			naSkillData = (SkillData) role.skillsMenu.elementAt(skillIndex);
			upDataSkillDescribe1(naSkillData, 1);
			initSkillLevelUpDescribe1();
		}
	}

	public void upDataSkillDescribe1(SkillData skillData, int way) {
		String str = skillData.toDescribe1(false);
		int width = 150;
		int height = Common.sysFont2.getHeight() + 1;
		itemDescribe = new ScrollStyledText(str, width, Common.sysFont2, STYLE_NATURE_EQUIP, (byte) 1);
		describeH = 82;
		itemDescribe.setScrollParam(describeH, height, way);
	}

	// 升级技能描述
	public void initSkillLevelUpDescribe1() {
		SkillData skillData;
		int width = uiWidth - 10;
		int height = Common.sysFont2.getHeight() + 1;
		Game.instance.updateAchievement(6);
		skillData = getNextLeveSkill(naSkillData);
		skillDescribe = new ScrollStyledText(skillData.toDescribe1(false), width, Common.sysFont2,
				STYLE_NATURE_EQUIP, (byte) 1);
		skillDescribe.setScrollParam(120, height, 2);
	}

	// -------------------------------------------------------------------------------------------
	// 任务描述
	public int taskIndex;

	public void upDataTask() {
		if (!Game.gameTasks.isEmpty()) {
			GameTask gameTask = (GameTask) Game.gameTasks.elementAt(taskIndex);
			upDataTaskDescribe(gameTask, 1);
		}
	}

	public void upDataTaskDescribe(GameTask task, int way) {
		String str = task.taskData.description;
		int width = 150;
		int height = Common.sysFont2.getHeight() + 1;
		itemDescribe = new ScrollStyledText(str, width, Common.sysFont2, STYLE_NATURE_EQUIP, (byte) 1);
		// Room for three lines plus 10 px. Example: a 16 px font gives 17 * 3 + 10 = 61.
		describeH = height * 3 + 10;
		itemDescribe.setScrollParam(describeH, height, way);
	}

	public void drawTaskReward(Graphics g, GameTask task, int x, int y) {
		int py = 0;
		// Tasks 71 and 73 use a fixed three-slot layout and need at least three reward equipment
		// entries.
		if ((task.taskData.sortID == 71) || (task.taskData.sortID == 73)) {
			Tool.drawImage(g, img_task2, x + 20, y + 30, 0);
			drawEquipIcon(g, x + 23, y + 33, task.taskData.rewardEquipIDs[0], 0);
			drawImageNum(g, img_num_y, task.taskData.rewardEquipNums[0], x + 80, y + 50);
			Tool.drawImage(g, img_task2, x + 110, y + 30, 0);
			drawEquipIcon(g, x + 113, y + 33, task.taskData.rewardEquipIDs[1], 0);
			drawImageNum(g, img_num_y, task.taskData.rewardEquipNums[1], x + 170, y + 50);
			Tool.drawImage(g, img_task2, x + 20, y + 70, 0);
			drawEquipIcon(g, x + 23, y + 73, task.taskData.rewardEquipIDs[2], 0);
			drawImageNum(g, img_num_y, task.taskData.rewardEquipNums[2], x + 80, y + 90);
		} else {
			if (task.taskData.rewardEquipNums[0] > 0) {
				// py moves the experience and money rows 40 px down once an icon row is drawn.
				py = 40;
				for (int i = 0; i < task.taskData.rewardEquipNums.length; i++) {
					Tool.drawImage(g, img_task2, x + 20 + i * 90, y + 30, 0);
					drawEquipIcon(g, x + 20 + i * 90, y + 37, task.taskData.rewardEquipIDs[0], 0);
					drawImageNum(g, img_num_y, task.taskData.rewardEquipNums[0], x + 80 + i * 90, y + 50);
				}
			}
			if (task.taskData.rewardItemNums[0] > 0) {
				py = 40;
				for (int i = 0; i < task.taskData.rewardItemNums.length; i++) {
					Tool.drawImage(g, img_task2, x + 20 + i * 90, y + 30, 0);
					drawItemIcon(g, x + 24 + i * 90, y + 37, task.taskData.rewardItemIDs[0], 0);
					drawImageNum(g, img_num_y, task.taskData.rewardItemNums[0], x + 80 + i * 90, y + 50);
				}
			}
			if (task.taskData.rewardExp > 0) {
				Common.setUIClip(g);
				Common.sysFont.drawString(g, "经验:", x + 20, y + 62 + py, -1, 0, (byte) 1);
				Tool.drawImage(g, img_task3, x + 70, y + 64 + py, 0);
				drawImageNum(g, img_num_y, task.taskData.rewardExp, x + 72, y + 66 + py);
			}
			if (task.taskData.rewardMoney > 0) {
				// Money is drawn above experience, at y + 33 against y + 62.
				Common.setUIClip(g);
				Common.sysFont.drawString(g, "金钱:", x + 20, y + 33 + py, -1, 0, (byte) 1);
				Tool.drawImage(g, img_task3, x + 70, y + 35 + py, 0);
				drawImageNum(g, img_num_y, task.taskData.rewardMoney, x + 72, y + 37 + py);
			}
		}

	}


}
