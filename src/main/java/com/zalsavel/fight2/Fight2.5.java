package com.zalsavel.fight2;
import com.zalsavel.cangqiongHDcm.Enemy;
import com.zalsavel.cangqiongHDcm.Equip;
import com.zalsavel.cangqiongHDcm.Game;
import com.zalsavel.cangqiongHDcm.GameRectPack;
import com.zalsavel.cangqiongHDcm.Item;
import com.zalsavel.cangqiongHDcm.RareEquip;
import com.zalsavel.cangqiongHDcm.Role;
import com.zalsavel.client.data.DropData;
import com.zalsavel.client.data.EquipData;
import com.zalsavel.client.data.ItemData;
import com.zalsavel.client.data.SkillData;
import com.zalsavel.common.Common;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.Tool;
import com.zalsavel.common.XList;
import com.zalsavel.common.styledtext.Style;
import java.util.Vector;

public class Fight2 {
	private static FightSprite2 activateRole;
	public static int uiWidth;
	public static String[] strLvName = { "武生", "武士", "武者", "武将", "武帅",
			"武王", "武皇", "武帝", "武圣", "武神" };
	public static byte FIGHT_WIN = 0;
	public static byte FIGHT_LOSE = 1;
	public String screenPrompt;
	public byte state;
	byte subState;
	byte fgOverState;
	public byte fightResult;
	SkillData fightSkill;
	ScrollStyledText itemDescribe;
	GameRectPack itemPack;
	GameRectPack shopPack;
	int selectTarIndex;
	private int skillIndex;
	private XList skillList;
	private int useItemTime;
	public FightSprite2[] roleTeam;
	public final static String[] STR_YES_NO = { "是", "否" };
	FightSprite2[] enemyTeam;
	private Enemy[] enemySet;
	public boolean bGod;
	public boolean bMustLose;
	public boolean noFlee;
	public int dropExp;
	public boolean isUpRank = false;
	public int[] UpRankTeam = { -1, -1, -1 };
	private int dropMoney;
	private Vector<Item> dropItem = new Vector<Item>();
	private Vector<Equip> dropEquip = new Vector<Equip>();
	public String strDropItem = "";
	public boolean isFightWin() {
		int dieNum = 0;
		// This counts as a win even when enemyTeam is empty, since 0 dead is at least 0 members.
		// It also sets fightResult and clears screenPrompt as a side effect.
		for (int i = 0; i < enemyTeam.length; i++) {
			if (enemyTeam[i].bDie)
				dieNum++;
		}
		if (dieNum >= enemyTeam.length) {
			screenPrompt = null;
			fightResult = FIGHT_WIN;
			return true;
		} else
			return false;
	}
	public boolean isFightLose() {
		int dieNum = 0;
		// This counts as a loss when roleTeam is empty, and on a loss it also sets fightResult.
		for (int i = 0; i < roleTeam.length; i++) {
			if (roleTeam[i].bDie)
				dieNum++;
		}
		if (dieNum >= roleTeam.length) {
			screenPrompt = null;
			fightResult = FIGHT_LOSE;
			return true;
		} else
			return false;
	}
	public void setFightWin() {
		// The first pass (fgOverState 0) grants exp and level-ups and builds the exp and money
		// text. Any later pass shows only the item text, and if there are no items it banks the
		// loot and ends the fight.
		if (fgOverState == 0) {
			int num = 0;
			for (int i = 0; i < roleTeam.length; i++) {
				Role role = roleTeam[i].player;
				if (role.level >= 99)
					num++;
			}
			// When every member is at level 99 nobody can gain exp, so the exp shown is 0.
			if (num == roleTeam.length)
				dropExp = 0;
			String drop = "获得经验\n" + dropExp;
			drop += "\n获得金钱\n" + dropMoney;
			boolean isLv = true;
			if (isLv)
				drop += "\n";
			int[] roleUpLv = new int[roleTeam.length];
			for (int i = 0; i < roleTeam.length; i++) {
				if (roleTeam[i].type == 0) {
					Role role = roleTeam[i].player;
					boolean bLvUp = false;
					roleTeam[i].setNature();
					// This is cleared before the level-up so that only skills learned in this
					// fight are listed.
					role.learnSkills.removeAllElements();
					UpRankTeam[i] = -1;
					if ((!roleTeam[i].bDie || bGod)
							&& role.level < 99) {
						role.addExp(dropExp);
						if (role.bLevelUp())
							bLvUp = true;
						if (bGod)
							bLvUp = true;
						if (bLvUp) {
							// This records the level before addLevel, so the rank check below can
							// compare old against new.
							roleUpLv[i] = role.level;
							isLv = false;
							role.addLevel(role.getLevelNum(), false);
							role.getLvLearnSkill();
							role.checkSkillToLearn();
							role.fullStatus();
							// The rank name comes from level / 10 and the star count from level %
							// 10. For example, level 23 reads as 3星 with strLvName[2], and level
							// 30 shows just strLvName[3]. Levels 0..99 map to indices 0..9.
							int lv = role.level % 10;
							if (lv != 0)
								drop += "\n" + role.data.name + "提升至"
										+ "\n" + "<c=7cfa00,000000,1>" + lv
										+ "星" + strLvName[role.level / 10]
										+ "</c>";
							else
								drop += "\n" + role.data.name + "提升至"
										+ "\n" + "<c=7cfa00,000000,1>"
										+ strLvName[role.level / 10] + "</c>";
							if (!role.learnSkills.isEmpty()) {
								for (int j = 0; j < role.learnSkills.size(); j++) {
									SkillData data = role.learnSkills
											.elementAt(j);
									drop += "\n<c=7cfa00,000000,1>"
											+ role.data.name + "</c>" + "习得"
											+ data.toString();
								}
							}
							// A rank-up is flagged when the tens digit rises. For example, going
							// from 18 to 21 compares 2 with 1 and flags it, while going from 21 to
							// 25 does not.
							if (role.level >= 10) {
								if (roleUpLv[i] < 10) {
									isUpRank = true;
									UpRankTeam[i] = role.ID;
								} else {
									int nLv = role.level / 10;
									if (nLv > roleUpLv[i] / 10) {
										isUpRank = true;
										UpRankTeam[i] = role.ID;
									}
								}
							}
						}
					}
				} else {
					roleTeam[i].setRareEquipNature();
					boolean bLvUp = false;
					RareEquip equip = roleTeam[i].rEquip;
					// Exp stops being added at level 99, but bGod still forces a level-up call.
					// Dead status is not checked for equipment.
					if (equip.level < 99)
						equip.addExp(dropExp);
					if (equip.bLevelUp())
						bLvUp = true;
					if (bGod)
						bLvUp = true;
					if (bLvUp) {
						isLv = false;
						equip.addLevel(equip.getLevelNum());
						equip.fullStatus();
						drop += "\n" + equip.data.name + "提升至" + equip.level
								+ "级";
					}
				}
			}
			if (isLv)
				drop = drop.substring(0, drop.length() - 1);
			int ih = Common.sysFont.getHeight();
			dropList = new ScrollStyledText(drop, uiWidth - 20, Common.sysFont,
					STYLE_DROP_TEXT, (byte) 0);
			// This is the box height in pixels. For example, 5 lines of a 16 px font gives 5*16+20
			// = 100.
			dropH = dropList.getLineNum() * ih + 20;
			int step = 0;
			dropList.setScrollParam(dropH, ih, step);
		} else {
			String drop = "";
			if (strDropItem.length() > 0)
				drop = "获得" + strDropItem;
			if (drop.length() <= 0) {
				dropIng();
				fightOver();
			} else {
				int ih = Common.sysFont.getHeight();
				dropList = new ScrollStyledText(drop, uiWidth - 20,
						Common.sysFont, STYLE_DROP_TEXT,
						(byte) 0);
				dropH = dropList.getLineNum() * ih + 20;
				dropList.setScrollParam(dropH, ih, 0);
			}
		}
	}
	public void getDrop() {
		dropMoney = 0;
		dropExp = 0;
		dropItem.removeAllElements();
		dropEquip.removeAllElements();
		strDropItem = "";
		boolean bTaskItem = false;
		for (int i = 0; i < enemySet.length; i++) {
			DropData data = enemySet[i].dropData;
			int dropMy = data.moneyMin;
			if (data.moneyPercent > 0) {
				// Money is rolled between moneyMin and moneyMin + moneyPercent. It stays exactly
				// moneyMin when moneyPercent is 0.
				int dropMoneyMax = data.moneyMin + data.moneyPercent;
				dropMy = Tool.getNextRnd(dropMy, dropMoneyMax);
			}
			dropMoney += dropMy;
			int exp = Tool.getNextRnd(data.expMin, data.expMin + data.expPercent);
			dropExp += exp;
			boolean bDrop = false;
			for (int j = 0; j < data.itemOdds.length; j++) {
				int odds = Tool.getNextRnd(0, 100);
				if (odds <= data.itemOdds[j]) {
					bDrop = true;
					if (Game.getItemData(data.itemIDs[j]).type != 2) {
						addDropItem(Game.getItemData(data.itemIDs[j]), 1);
					} else {
						// only one task item drops per fight
						if (bTaskItem == false) {
							addDropItem(Game.getItemData(data.itemIDs[j]), 1);
							bTaskItem = true;
						}
					}
				}
			}
			for (int j = 0; j < data.equipOdds.length; j++) {
				int odds = Tool.getNextRnd(0, 100);
				if (odds <= data.equipOdds[j]) {
					bDrop = true;
					addDropEquip(Game.getEquipData(data.equipIDs[j]), 1);
				}
			}
			// enemyTeam is indexed in step with enemySet, so it must be at least as long.
			enemyTeam[i].dropSign = bDrop;
		}
		// Doubling is applied to the summed totals after all enemies are rolled.
		if (Game.bDoubleMoney) {
			dropMoney *= 2;
		}
		if (Game.bDoubleExp) {
			dropExp *= 2;
		}
		for (int i = 0; i < dropItem.size(); i++) {
			Item item = (Item) dropItem.elementAt(i);
			// Each entry starts with "\n", so "获得" + strDropItem puts the list on the lines after
			// the heading.
			strDropItem += "\n" + item.toString();
		}
		for (int i = 0; i < dropEquip.size(); i++) {
			Equip equip = (Equip) dropEquip.elementAt(i);
			strDropItem += "\n" + equip.toString();
		}
	}
	public int addDropEquip(EquipData equipData, int num) {
		if (equipData == null)
			return 0;
		if (num == 0)
			return 0;
		boolean bHas = false;
		// This merges by sortID. A negative num lowers the count and removes the entry once it
		// reaches 0. The return value is the resulting count.
		for (int i = 0; i < dropEquip.size(); i++) {
			Equip it = ((Equip) dropEquip.elementAt(i));
			if (it.data.sortID == equipData.sortID) {
				it.number += num;
				if (it.number <= 0) {
					dropEquip.removeElementAt(i);
					return 0;
				}
				return it.number;
			}
		}
		if (num > 0 && bHas == false) {
			dropEquip.addElement(new Equip(equipData, num));
			return num;
		}
		return 0;
	}
	public int addDropItem(ItemData itemData, int num) {
		int idx = 0;
		if (itemData == null)
			return 0;
		if (num == 0)
			return 0;
		// canNum can be 0 or negative when the bag is already at or above its cap. In that case no
		// new entry is added.
		int canNum = IsCanDrop(itemData.sortID, num);
		boolean bHas = false;
		for (idx = 0; idx < dropItem.size(); idx++) {
			Item it = ((Item) dropItem.elementAt(idx));
			if (it.data.sortID == itemData.sortID) {
				it.number += canNum;
				if (it.number <= 0) {
					dropItem.removeElementAt(idx);
					return 0;
				}
				return it.number;
			}
		}
		if (canNum > 0 && bHas == false) {
			dropItem.addElement(new Item(itemData, canNum));
			return canNum;
		}
		return 0;
	}
	// limits the dropped amount so the bag does not exceed the cap of some items
	public int IsCanDrop(int sortID, int itemNum) {
		int num = itemNum;
		switch (sortID) {
		case 102:
			// The caps are checked against the bag count only. For example, with cap 10, 8 in the
			// bag and a drop of 5, the result is 2.
			if (Game.getItemNum(sortID) + itemNum > 10)
				num = 10 - Game.getItemNum(sortID);
			break;
		case 108:
			if (Game.getItemNum(sortID) + itemNum > 30)
				num = 30 - Game.getItemNum(sortID);
			break;
		case 110:
			if (Game.getItemNum(sortID) + itemNum > 20)
				num = 20 - Game.getItemNum(sortID);
			break;
		case 118:
			if (Game.getItemNum(sortID) + itemNum > 50)
				num = 50 - Game.getItemNum(sortID);
			break;
		case 126:
			if (Game.getItemNum(sortID) + itemNum > 70)
				num = 70 - Game.getItemNum(sortID);
			break;
		}
		return num;
	}
	/**
	 * This is where money, items and equipment are actually moved into the bag.
	 */
	private void dropIng() {
		Game.bag.money += dropMoney;
		System.err.println("drop");
		for (int i = 0; i < dropItem.size(); i++) {
			Item item = (Item) dropItem.elementAt(i);
			Game.bag.addItem(item.data, item.number);
		}
		for (int i = 0; i < dropEquip.size(); i++) {
			Equip equip = (Equip) dropEquip.elementAt(i);
			Game.bag.addEquip(equip.data, equip.number);
		}
	}
	private int dropH;
	private Item naItem;
	ScrollStyledText dropList;
	public final static Style STYLE_DROP_TEXT = new Style(0x00FFFFFF, 0,
			(byte) 1);
	private void setFightLose() {
		// This does nothing while any role is still active.
		if (getRoleTeamActive() == 0) {
			if (!bMustLose) {
				Game.instance.pay((byte) 3);
			} else {
				fightResult = FIGHT_LOSE;
				setState((byte) 6);
				Game.instance.showMessage("队伍全灭!", (byte) 0,
						(byte) 0, false);
			}
		}
	}
	public void fightRevive() {
		int[] roleHeadRand = new int[5];
		// The possible start times are 50, 60, 70, 80 and 90. After the swaps each role gets a
		// distinct one, so roleTeam may hold at most 5 members.
		for (int i = 0; i < roleHeadRand.length; i++)
			roleHeadRand[i] = i * 10 + 50;
		// shuffle the start attack times of the roles
		int roleTime = 0;
		for (int i = 0; i < roleHeadRand.length; i++) {
			int id = Tool.getNextRnd(0, roleHeadRand.length - 1 - roleTime);
			int temp = roleHeadRand[id];
			roleHeadRand[id] = roleHeadRand[i];
			roleHeadRand[i] = temp;
			roleTime++;
		}
		for (int i = 0; i < roleTeam.length; i++) {
			roleTeam[i].curAttackTime = roleHeadRand[i];
		}
		for (int i = 0; i < roleTeam.length; i++)
			roleTeam[i].revive();
		System.out.println("状态=" + state);
		System.out.println("子状态=" + subState);
	}
	public void handleKey() {
		switch (state) {
		case 1:
			Game.instance.fgMessHandleKey();
			break;
		case 3:
			roleHandleKey();
			break;
		case 6:
			resultHandleKey();
			break;
		}
		// Clearing the key states after every dispatch means each press is acted on only once.
		Common.clearKeyStates();
	}
	private void roleHandleKey() {
		if (activateRole == null)
			return;
		int orderMax = activateRole.orderList.length;
		byte order = activateRole.order;
		switch (subState) {
		case 1:
			if (Game.isUpPressed()) {
				activateRole.order = select(order, orderMax - 1, -1);
				break;
			}
			if (Game.isDownPressed()) {
				activateRole.order = select(order, orderMax - 1, 1);
				break;
			}
			// Key 9 is accepted the same as OK, and in the submenus keys 10 and 99 go back to
			// subState 1.
			if (Game.isOkPressed() || Common.isKeyPressed(9, true))
				setWaitOrder(activateRole.orderList[order]);
			break;
		case 2:
			setRoleOrder(order);
			break;
		case 3: {
			skillList.handleKey();
			skillIndex = skillList.getFocusIndex();
			getFocusSkill(skillIndex);
			upDataSkillDescribe(fightSkill);
			if (!Game.isOkPressed() && !Common.isKeyPressed(9, true)) {
				if (Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true)) {
					itemDescribe = null;
					setSubState((byte) 1);
				}
				break;
			}
			boolean bUse = false;
			int mp = activateRole.mp;
			int money = Game.bag.money;
			// A skill with mpUsed above 0 costs mp; any other skill is gated on moneyUsed.
			if (fightSkill.mpUsed > 0) {
				if (mp >= fightSkill.mpUsed)
					bUse = true;
				else
					Game.instance.showMessage("真气不足！", (byte) 0, (byte) 0, false);
			} else if (money >= fightSkill.moneyUsed) {
				bUse = true;
			} else {
				Game.instance.showMessage("金钱不足！", (byte) 0, (byte) 0, false);
			}
			if (bUse) {
				itemDescribe = null;
				selectTarIndex = 0;
				activateRole.skillIndex = skillIndex;
				// Types 0 and 2 target enemies and type 1 targets the role team. Any other type
				// builds no target list.
				if (fightSkill.type != 0 && fightSkill.type != 2) {
					if (fightSkill.type == 1) {
						// The target count is the smaller of targetNum and the number of active
						// members.
						if (getRoleTeamActive() > fightSkill.targetNum)
							initTargetList(fightSkill.targetNum);
						else
							initTargetList(getRoleTeamActive());
						// The whole-list selector is used unless the skill hits one target or only
						// one member is active.
						if (fightSkill.targetNum != 1 && getRoleTeamActive() != 1)
							detectionRoleList(false);
						else
							detectionRoleIndex(false);
					}
				} else {
					if (getEnemyTeamActive() > fightSkill.targetNum)
						initTargetList(fightSkill.targetNum);
					else
						initTargetList(getEnemyTeamActive());
					if (fightSkill.targetNum != 1 && getEnemyTeamActive() != 1)
						detectionEnemyList(false);
					else
						detectionEnemyIndex(false);
				}
				setAimRoleSet(order);
				setSubState((byte) 2);
			}
			break;
		}
		case 4: {
			skillList.handleKey();
			skillIndex = skillList.getFocusIndex();
			getFocusSp(skillIndex);
			upDataSkillDescribe(fightSkill);
			if (!Game.isOkPressed() && !Common.isKeyPressed(9, true)) {
				if (Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true)) {
					itemDescribe = null;
					setSubState((byte) 1);
				}
				break;
			}
			boolean bUse = false;
			int sp = Game.bag.yuanShen;
			int sdUsed = fightSkill.spUsed;
			if (Game.bDouQiReduce)
				sdUsed /= 2;
			if (fightSkill.spUsed > 0) {
				if (sp >= sdUsed) {
					bUse = true;
					// a support skill can only be released once
					if (fightSkill.type == 1 && FightSkill2.bRelease[fightSkill.sortID - 1]) {
						bUse = false;
						Game.instance.showMessage("已经释放过", (byte) 0, (byte) 0,
								false);
					}
				} else if (Game.bBuyMust) {
					try {
						Game.bdrawFight = true;
						Game.instance.showChoice("武灵不足！是否购买？",
								STR_YES_NO, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Game.instance.showMessage("武灵不足！", (byte) 0, (byte) 0, false);
				}
			}
			if (bUse) {
				itemDescribe = null;
				selectTarIndex = 0;
				if (fightSkill.type != 0 && fightSkill.type != 2) {
					if (fightSkill.type == 1) {
						if (getRoleTeamActive() > fightSkill.targetNum)
							initTargetList(fightSkill.targetNum);
						else
							initTargetList(getRoleTeamActive());
						if (fightSkill.targetNum != 1 && getRoleTeamActive() != 1)
							detectionRoleList(false);
						else
							detectionRoleIndex(false);
					}
				} else if (fightSkill.sortID == 0) {
					// sortID 0 calls godMode directly and skips target selection and the change to
					// subState 2.
					godMode();
				} else {
					if (getEnemyTeamActive() > fightSkill.targetNum)
						initTargetList(fightSkill.targetNum);
					else
						initTargetList(getEnemyTeamActive());
					if (fightSkill.targetNum != 1 && getEnemyTeamActive() != 1)
						detectionEnemyList(false);
					else
						detectionEnemyIndex(false);
				}
				if (fightSkill.sortID != 0) {
					setAimRoleSet(order);
					setSubState((byte) 2);
				}
			}
			break;
		}
		case 5:
			itemPack.handleKey();
			upDataBagItem();
			if (!Game.isOkPressed() && !Common.isKeyPressed(9, true)) {
				if (Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true))
					setSubState((byte) 1);
				break;
			}
			if (naItem.data.flee) {
				if (!noFlee) {
					Game.instance.showMessage("使用了风行丹逃跑成功！",
							(byte) 0, (byte) 0, false);
					for (int i = 0; i < roleTeam.length; i++) {
						if (roleTeam[i].type != 2)
							roleTeam[i].setNature();
					}
					// Running away restores natures for every member whose type is not 2, then
					// moves to subState 6.
					useItemTime = 10;
					setSubState((byte) 6);
					break;
				}
				Game.instance.showMessage("本次战斗无法逃跑！", (byte) 0,
						(byte) 0, false);
				break;
			}
			// Any item that is not a flee item goes on to target selection.
			setAimRoleSet(order);
			setSubState((byte) 2);
			break;
		case 7:
			shopPack.handleKey();
			upDataBagBuyItem();
			if (Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true))
				setSubState((byte) 1);
			break;
		}
	}
	public void pointerKey(int x, int y) {
		switch (state) {
		case 1:
			Game.instance.fgMessHandleKey();
			break;
		case 3:
			rolePointerKey(x, y);
			break;
		case 6:
			// State 6 reuses the key handler, so a tap acts like a key press on the result screen.
			resultHandleKey();
			break;
		}
		Common.clearKeyStates();
	}

}
