package com.zalsavel.cangqiongHDcm;
import com.zalsavel.client.data.SkillData;
import com.zalsavel.common.Common;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.XList;

public class GameMenu {

	public static int gameWidth;
	public static int gameHeight;	
	public byte state;
	SkillData naSkillData;
	public int skillOption;
	public boolean isFlicker = false;
	public int[] natureCon;
	public int sk_roleIndex;
	ScrollStyledText itemDescribe;
	GameRectPack itemPack;
	Equip naEquip;
	private int partIndex;
	GameRectPack partPack;
	private int roleIndex;
	XList skillList;
	private int itemLabel;
	// 物品分页
	final public static String[] STR_ITEM_LABEL = { "物品", "特殊", "任务" };
	private int fireIndex = 0;
	final public static String STR_OPTION[] = { "升级", "取消" };
	final public static String STR_OPTION1[] = { "使用", "升级", "取消" };
	final public static String STR_OPTION2[] = { "使用", "取消" };
	final public static String[] STR_PET_LV = { "黄", "玄", "地", "天" };
	final public static String[] STR_YES_NO = { "是", "否" };
	

	private int fireOption;
	private int rareLvOption;

	
	public void handleKey() {
		switch (state) {
		
		
		case -15:// 选择是否喂食
			itemRaiseQueRenSelectHandleKey();
			break;
			
		case -14:// 喂食提升
			raiseItemHandleKey();
			break;
			
		case 35:// 商店模式
			shopHandleKey();
			break;
		case 36: // 购买状态
			shopBuyHandleKey();
			break;
		case 38: // 购买数量选择状态
			shopBuyNumHandleKey();
			break;
		case 37: // 出售状态
			shopSellHandleKey();
			break;
		case 39: // 出售数量选择状态
			shopSellNumHandleKey();
			break;
		case 1: // 状态
			natureHandleKey();
			break;
		case 8: // 状态装备栏
			natureEquipHandleKey();
			break;
		case 7: // 属性武器部位选择栏
			naturePartHandleKey();
			break;
		case 2: // 技能
			skillHandleKey();
			break;
		case 9: // 技能选择栏
			skillSelectHandleKey();
			break;
		case 10: // 技能选项
			skillOptionHandleKey();
			break;
		case 11: // 技能升级
			skillLevelUpHandleKey();
			break;
		case 12: // 技能使用
			skillUseHandleKey();
			break;
		case 3:// 宠物
			PetHandleKey();
			break;
		case 13: // 宠物操作选项
			rareEquipOptionHandleKey();
			break;
		case 14: // 宠物提升
			rareEquipLevelUpHandleKey();
			break;
		case 15: // 物品选择
			itemRaiseSelectHandleKey();
			break;
		case 16: // 确定框
			rareEquipOkHandleKey();
			break;
		case 4:// 物品栏
			itemHandleKey();
			break;
		case 20: // 物品选择栏
			itemSelectHandleKey();
			break;
		case 21: // 物品选项
			itemOptionHandleKey();
			break;
		case 22:// 物品赠送
			itemSelectRoleHandleKey();
			break;
		case 5:// 任务
			taskHandleKey();
			break;
		case 23: // 任务选择
			taskSelectHandleKey();
			break;
		case 27:// 天赋
			talentHandleKey();
			break;
		case 28:// 天赋提升
			talentLvUpHandleKey();
			break;
		case 29:// 天赋结束
			// This runs on every pass while in state 29, not only when a key is pressed.
			Game.instance.updateAchievement(10);
			talentEndHandleKey();
			break;
		case 30:// 游戏保存
			sysTemSaveHandleKey();
			break;
		case 31:// 游戏载入
			sysTemLoadHandleKey();
			break;
		case 32:// 游戏设置
			sysTemSetHandleKey();
			break;
		case 33:// 游戏说明
			// Key 9 is accepted alongside OK everywhere in this menu, and keys 10 and 99 act as
			// back.
			if (Game.isOkPressed() || Common.isKeyPressed(10, true) || Common.isKeyPressed(9, true)
					|| Common.isKeyPressed(99, true)) {
				state = 6;
			}
			break;
		case 34:// 回到主画面
			if (Game.isOkPressed() || Common.isKeyPressed(9, true)) {
				// Menu resources are released before leaving for the main screen, and game
				// resources are cleared after the switch.
				clearnRes();
				Game.instance.gotoMain();
				Game.instance.clearGameRes();
			} else if (Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true)) {
				state = 6;
			}
			break;
		case 6:// 游戏系统选择栏
			systemHandleKey();
			break;
		default:
			break;
		}
	}

	public void natureHandleKey() {
		int roleSize = Game.roleTeam.size();
		if (Game.isLeftPressed()) {
			roleIndex = select(roleIndex, roleSize - 1, -1);
			getRoleNature();
		} else if (Game.isRightPressed()) {
			roleIndex = select(roleIndex, roleSize - 1, 1);
			getRoleNature();
		} else if (Game.isOkPressed() || Common.isKeyPressed(9, true)) {
			upDataPartEquip();
			state = 7;
		}
	}

	public void naturePartHandleKey() {
		if (Game.isUpPressed()) {
			partIndex = select(partIndex, 4, -1);
			// The equip list is rebuilt for the new part, so its focus is reset to stay in range.
			partPack.focusIndex = 0;
			upDataPartEquip();
		} else if (Game.isDownPressed()) {
			partIndex = select(partIndex, 4, 1);
			partPack.focusIndex = 0;
			upDataPartEquip();
		} else if (Game.isLeftPressed()) {
			if (partIndex > 2) {
				partIndex -= 3;
			}
			partPack.focusIndex = 0;
			upDataPartEquip();
		} else if (Game.isRightPressed()) {
			if (partIndex < 2) {
				partIndex += 3;
			}
			partPack.focusIndex = 0;
			upDataPartEquip();
		}
		// This is a separate if, so OK is still checked on the same pass as a direction key.
		if (Game.isOkPressed() || Common.isKeyPressed(9, true)) {
			upDataBagEquip();
			if (partPack.length > 0) {// 背包中有可装备的物品
				natureCon = upDataEquipNature(naEquip.data);
				state = 8;
			} else {
				Game.instance.showMessage("没有可以装备的物品", (byte) 0, (byte) 0, false);
			}
		} else if (Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true)) {
			state = 1;
		}
	}

	

	public String getSpillString() {
		Role role = (Role) Game.roleTeam.elementAt(roleIndex);
		role.refreshNature();
		String str = "";
		// Each warning fires a little below the stated cap (99899 against 99999, 9989 against
		// 9999, 99 against 100), so the player is told just before a stat stops rising. The result
		// is empty when no stat is near its cap.
		if (role.hpMaxFinal >= 99899){
			str += "生命值上限为99999，超过不会再提升！\n";
		}
		if (role.mpMaxFinal >= 99899){
			str += "真气值上限为99999，超过不会再提升！\n";
		}
		if (role.attackMaxFinal >= 9989){
			str += "攻击上限为9999,超过不会再提升！\n";
		}
		if (role.defFinal >= 9989){
			str += "防御上限为9999,超过不会再提升！\n";
		}
		if (role.critFinal >= 99){
			str += "暴击上限为100,超过不会再提升！\n";
		}
		if (role.missFinal >= 99){
			str += "闪避上限为100,超过不会再提升！\n";
		}
		return str;
		
	}
	
	public void natureEquipHandleKey() {
		// The bag list and the stat comparison are refreshed on every pass so the preview follows
		// the focused item.
		partPack.handleKey();
		upDataBagEquip();
		natureCon = upDataEquipNature(naEquip.data);
		if (Game.isOkPressed() || Common.isKeyPressed(9, true)) {
			// The state stays at 8 when the change is refused, so the player can pick again.
			if (roleChangeEquip()) {
				upDataPartEquip();
				getRoleNature();
				String str = getSpillString();
				if(str.length()>0){
					Game.instance.showMessage(str, (byte) 0, (byte) 0, false);
				}
				state = 7;
			}
		} else if (Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true)) {
			upDataPartEquip();
			state = 7;
		}
	}
	
	/** 装备指针说明 */
	public void natureEquipPointerKey(int x, int y) {
		int X = gameWidth / 2;
		int Y = gameHeight / 2;
		
		partPack.pointerEquip(x, y);
		
		// The buttons are placed relative to the screen centre. For example, on 800x480 the
		// confirm box is 80x25 at (525, 210) and the back box is at (525, 250).
		if (Game.isInRect(x, y, X + 125, Y - 30, 80, 25)) {
			Game.instance.playSound(1);
			upDataBagEquip();
			natureCon = upDataEquipNature(naEquip.data);
			if (roleChangeEquip()) {
				upDataPartEquip();
				getRoleNature();
				String str = getSpillString(); 
				if(str.length() >0){
					Game.instance.showMessage(str, (byte) 0, (byte) 0, false);
				}
				state = 7;
			}
		} else if (Game.isInRect(x, y, X + 125, Y + 10, 80, 25)) {
			upDataPartEquip();
			isFlicker = false;
			state = 7;
		}
		int tempX = X - 200;
		int tempY = Y - 105;
		int tempH = 240;
		int tempW = 155;
		// A tap anywhere in the 155x240 part area turns on the flicker. The area is tested after
		// the buttons, so a tap on a button does not turn it off again.
		if (Game.isInRect(x, y, tempX, tempY, tempW, tempH)) {//判断是否点中部位
			isFlicker = true;
		}

	}

	
	public void skillHandleKey() {
		int roleSize = Game.roleTeam.size();
		if (Game.isLeftPressed()) {
			roleIndex = select(roleIndex, roleSize - 1, -1);
			upDataRoleSkillList();
		} else if (Game.isRightPressed()) {
			roleIndex = select(roleIndex, roleSize - 1, 1);
			upDataRoleSkillList();
		} else if (Game.isOkPressed() || Common.isKeyPressed(9, true)) {
			upDataSkill();
			state = 9;
		}
	}

	public void skillSelectHandleKey() {
		// skillList may be null, for example for a role with no skills, while upDataSkill is still
		// run.
		if (skillList != null) {
			skillList.handleKey();
		}
		upDataSkill();
		if (Game.isOkPressed() || Common.isKeyPressed(9,
				true)) {
			if (isSkillUse() || isSkillLevel()) {
				skillOption = 0;
				state = 10;
			} else {
				Game.instance.showMessage("无法使用!", (byte) 0, (byte) 0, false);
			}
		} else if (Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true)) {
			itemDescribe = null;
			state = 2;
		}
	}

	/**
	 * The option list depends on isSkillUse and isSkillLevel: both give STR_OPTION1, use only
	 * gives STR_OPTION2, level only gives STR_OPTION. skillOption must index the same list in
	 * every branch.
	 */
	public void skillOptionHandleKey() {
		Role role = (Role) Game.roleTeam.elementAt(roleIndex);
		if (Game.isUpPressed()) {
			if (isSkillUse()) {
				if (isSkillLevel()) {
					skillOption = select(skillOption, STR_OPTION1.length - 1,
							-1);
				} else {
					skillOption = select(skillOption, STR_OPTION2.length - 1,
							-1);
				}
			} else {
				skillOption = select(skillOption, STR_OPTION.length - 1, -1);
			}
		} else if (Game.isDownPressed()) {
			if (isSkillUse()) {
				if (isSkillLevel()) {
					skillOption = select(skillOption, STR_OPTION1.length - 1, 1);
				} else {
					skillOption = select(skillOption, STR_OPTION2.length - 1, 1);
				}
			} else {
				skillOption = select(skillOption, STR_OPTION.length - 1, 1);
			}
		} else if (Game.isOkPressed() || Common.isKeyPressed(9, true)) {
			if (isSkillUse()) {
				if (isSkillLevel()) {
					switch (skillOption) {
					case 0: // 使用
						// Using a skill needs enough mp and a team member for whom
						// isRoleTeamLoseHp holds; the target choice then starts at the first role.
						if (role.mp < naSkillData.mpUsed) {// 真气不足
							Game.instance.showMessage("真气不足!", (byte) 0, (byte) 0, false);
						} else {
							if (isRoleTeamLoseHp()) {
								sk_roleIndex = 0;
								state = 12;
							} else {
								Game.instance.showMessage("无法使用!", (byte) 0, (byte) 0, false);
							}
						}
						break;
					case 1: // 升级
						initSkillLevelUpDescribe();
						state = 11;
						break;
					case 2: // 退出
						state = 9;
						break;
					}
				} else {
					switch (skillOption) {
					case 0: // 使用
						if (role.mp < naSkillData.mpUsed) { // 真气不足
							Game.instance.showMessage("真气不足!", (byte) 0, (byte) 0, false);
						} else {
							if (isRoleTeamLoseHp()) {
								sk_roleIndex = 0;
								state = 12;
							} else {
								Game.instance.showMessage("无法使用!", (byte) 0, (byte) 0, false);
							}
						}
						break;
					case 1: // 退出
						state = 9;
						break;
					}
				}
			} else {
				if (isSkillLevel()) {
					switch (skillOption) {
					case 0: // 升级
						initSkillLevelUpDescribe();
						state = 11;
						break;
					case 1: // 退出
						state = 9;
						break;
					}
				} else {
					Game.instance.showMessage("无法使用!", (byte) 0, (byte) 0, false);
				}
			}
		} else if (Common.isKeyPressed(10, true)
				|| Common.isKeyPressed(99, true)) {
			skillOption = 0;
			state = 9;
		}
	}

	public void skillLevelUpHandleKey() {
		Role role = (Role) Game.roleTeam.elementAt(roleIndex);
		if (Game.isOkPressed() || Common.isKeyPressed(9, true)) {
			if (Game.bag.money >= naSkillData.levelPrice) {
				// The slot is read before the old skill is removed, so the upgraded skill goes
				// back into the same position.
				int place = role.getSkillPlace(naSkillData);
				role.removeSkill(naSkillData);
				role.addSkill(getNextLeveSkill(naSkillData), place);
				// naSkillData still holds the skill before the upgrade here, so the price charged
				// is the one the player was shown.
				Game.bag.money -= naSkillData.levelPrice;
				upDataSkill();
				state = 9;
				Game.instance.showMessage("升级成功", (byte) 0, (byte) 0, false);
				// This loop reuses naSkillData as its cursor, so afterwards it points at the
				// role's last skill. The count can only reach the list size on the final pass, so
				// the achievement fires only when every skill is at its max level.
				int roleSkillMaxNum = 0;
				for(int i = 0;i<role.skills.size();i++){
					naSkillData = role.skills.elementAt(i);
					if(naSkillData.level >= naSkillData.maxLv)
						roleSkillMaxNum ++;
					if(roleSkillMaxNum == role.skills.size()){
						Game.instance.updateAchievement(11);
						System.out.println("我丫技能都满了...你弱爆了...呵呵呵...");
					}
				}
			} else {
				// With bBuyMust set, a shortfall offers a purchase choice instead of a plain
				// message.
				if (Game.bBuyMust) {
					try {
						Game.instance.showChoice("金钱不足!是否购买?", STR_YES_NO, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Game.instance.showMessage("金钱不足", (byte) 0, (byte) 0, false);
				}
			}
		} else if (Common.isKeyPressed(10, true)
				|| Common.isKeyPressed(99, true)) {
			skillOption = 0;
			state = 9;
		}
	}

	public void skillUseHandleKey() {
		if (Game.isLeftPressed()) {
			sk_roleIndex = select(sk_roleIndex, Game.roleTeam.size() - 1, -1);
		} else if (Game.isRightPressed()) {
			sk_roleIndex = select(sk_roleIndex, Game.roleTeam.size() - 1, 1);
		} else if (Game.isOkPressed() || Common.isKeyPressed(9, true)) {
			useSkill();
		} else if (Common.isKeyPressed(10, true)
				|| Common.isKeyPressed(99, true)) {
			// Both indexes are reset so the next use starts from the first role and the first
			// option.
			sk_roleIndex = 0;
			skillOption = 0;
			state = 9;
		}
	}

	public void PetHandleKey() {
		// Nothing happens while the pet bag is empty. Otherwise fireIndex is assumed to be inside
		// the bag.
		if(Game.bagFire.size()>0){
			Pet pet = (Pet) Game.bagFire.elementAt(fireIndex);
			if (Game.isLeftPressed()) {
				fireIndex = select(fireIndex, Game.bagFire.size() - 1, -1);
				Pet pet1 = (Pet) Game.bagFire.elementAt(fireIndex);
				upDataPetDescribe(pet1, 0);
			} else if (Game.isRightPressed()) {
				fireIndex = select(fireIndex, Game.bagFire.size() - 1, 1);
				pet = (Pet) Game.bagFire.elementAt(fireIndex);
				upDataPetDescribe(pet, 0);
			} else if (Game.isOkPressed() || Common.isKeyPressed(9, true)) {
				state = 13;
				upDataPetDescribe(pet, 0);
			}
		}
	}

	public void rareEquipOptionHandleKey() {
		Pet pet = (Pet) Game.bagFire.elementAt(fireIndex);
		if (Game.isUpPressed()) {
			fireOption = select(fireOption, 2, -1);
		} else if (Game.isDownPressed()) {
			fireOption = select(fireOption, 2, 1);
		} else if (Game.isOkPressed() || Common.isKeyPressed(9, true)) {
			switch (fireOption) {
			case 0: // 出战
				// No change and no message when the chosen pet is already the active one.
				if (Role.pet != null) {// 已经有宠物
					if (Role.pet.data.sortID != pet.data.sortID) {
						Role.changeRareEquip(fireIndex);
						Game.instance.showMessage("装备" + Role.pet.data.name, (byte) 0, (byte) 2, false);
					}
				} else {
					Role.changeRareEquip(fireIndex);
					Game.instance.showMessage("装备" + Role.pet.data.name, (byte) 0, (byte) 2, false);
				}
				break;
			case 1: // 升级
				// A maxed pet still updates achievement 14 before showing the message.
				if ((pet.data.level) >= pet.data.LEVELMAX) {// 已达满级
					Game.instance.updateAchievement(14);
					Game.instance.showMessage("等级已满", (byte) 0, (byte) 0, false);
				} else {
					state = 16;
				}
				break;
			case 2: // 喂食提升
				upDataBagRaiseItem();
				state = -14;
				break;
			}
		} else if (Common.isKeyPressed(10, true)
				|| Common.isKeyPressed(99, true)) {
			state = 3;
		}
	}

	public void rareEquipLevelUpHandleKey() {
		Pet pet = (Pet) Game.bagFire.elementAt(fireIndex);
		if (Game.isUpPressed()) {
			rareLvOption = select(rareLvOption, 1, -1);
		} else if (Game.isDownPressed()) {
			rareLvOption = select(rareLvOption, 1, 1);
		} else if (Game.isOkPressed() || Common.isKeyPressed(9, true)) {
			switch (rareLvOption) {
			case 0: // 升级
				if(pet.data.level>=pet.data.LEVELMAX){
					Game.instance.updateAchievement(14);
					Game.instance.showMessage("等级已满", (byte) 0, (byte) 0, false);
				}else{
					state = 16;
				}
				break;
			case 1: // 取消
				state = 13;
				break;
			}
		} else if (Common.isKeyPressed(10, true)
				|| Common.isKeyPressed(99, true)) {
			state = 3;
		}
	}

	public void rareEquipOkHandleKey() {
		Pet pet = (Pet) Game.bagFire.elementAt(fireIndex);
		if (Game.isOkPressed() || Common.isKeyPressed(9, true)) {
			if(pet.data.level >= pet.data.LEVELMAX){
				Game.instance.updateAchievement(14);
				Game.instance.showMessage("等级已满", (byte) 0, (byte) 0, false);
			}else if (Game.bag.money >= pet.data.raiseNumber) {
				Game.bag.money -= pet.data.raiseNumber;
				pet.UpLevel();
				upDataPetDescribe(pet, 0);
				state = 13;
				// The shown rank is derived from the level: level/10 (capped at 11) picks a band,
				// band/3 picks the tier in STR_PET_LV, steps maps band%3 to low, mid or high, and
				// level%10 is the star count. For example, level 47 gives band 4, tier "玄", step 1
				// "中" and 7 stars.
				int level = pet.data.level / 10;
				if(level >= 12){
					level = 11;
				}
				int quality = level / 3;
				int lv = pet.data.level % 10;
				// Only indexes 1, 2, 4, 5, 7, 8, 10 and 11 are set; bands 0, 3, 6 and 9 keep the
				// default 0 and show as "低".
				int[] steps = new int[12];
				steps[1] = 1;
				steps[2] = 2;
				
				steps[4] = 1;
				steps[5] = 2;
				
				steps[7] = 1;
				steps[8] = 2;
				
				steps[10] = 1;
				steps[11] = 2;
				int l = steps[level];
				String[] str = { "低", "中", "高" };
				// At level 120 and above the band is already capped at 11, so the star count is
				// forced to 10 rather than level%10.
				if(pet.data.level>=120){
					lv = 10;
				}
				if(lv == 0){
					Game.instance.showMessage("升级成功!提升到" + STR_PET_LV[quality] + "阶"
							+ str[l] + "级", (byte) 0, (byte) 0, false);
	
				}else{
					Game.instance.showMessage("升级成功!提升到" + STR_PET_LV[quality] + "阶"
							+ str[l] + "级" + lv + "星", (byte) 0, (byte) 0, false);
				}
				
			} else {
				if (Game.bBuyMust) {
					try {
						Game.instance.showChoice("金钱不足!是否购买?", STR_YES_NO, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Game.instance.showMessage("金钱不足", (byte) 0, (byte) 0, false);
				}
			}
		} else if (Common.isKeyPressed(10, true)
				|| Common.isKeyPressed(99, true)) {
			state = 13;
		}
	}

	public void itemHandleKey() {
		if (Game.isLeftPressed()) {
			itemLabel = select(itemLabel, STR_ITEM_LABEL.length - 1, -1);
			upDataBagItem();
		} else if (Game.isRightPressed()) {
			itemLabel = select(itemLabel, STR_ITEM_LABEL.length - 1, 1);
			upDataBagItem();
		} else if (Game.isOkPressed() || Common.isKeyPressed(9, true) ) {
			// The list is refreshed first so the empty check uses the current tab's contents.
			upDataBagItem();
			if (itemPack.length > 0) {
				state = 20;
			} else {
				Game.instance.showMessage("物品栏为空", (byte) 0, (byte) 0, false);
			}
		}
	}

	

	
}
