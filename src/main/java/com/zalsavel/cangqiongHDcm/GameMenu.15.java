package com.zalsavel.cangqiongHDcm;

import com.zalsavel.client.data.SkillData;
import com.zalsavel.common.Common;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.XList;
import javax.microedition.lcdui.Image;

/**
 * Touch handlers for the menu screens. Hit areas are laid out from the screen centre (gameWidth/2,
 * gameHeight/2), and the state field selects the next screen.
 */
public class GameMenu {
	public static int gameHeight;
	public static int gameWidth;
	public static Image img_itemk;
	/**
	 * Tier labels indexed by quality 0 to 3, which the pet level-up computes.
	 */
	public static final String[] STR_PET_LV = { "\u9ec4", "\u7384", "\u5730", "\u5929" };
	boolean bRoleFly;
	private int fireOption;
	private Image img_no;
	ScrollStyledText itemDescribe;
	private int itemLabel;
	GameRectPack itemPack;
	private int item_rl_index;
	Item naItem;
	SkillData naSkillData;
	private int roleIndex;
	public int sk_roleIndex;
	private int skillIndex;
	XList skillList;
	public int skillOption;
	public byte state;
	public int taskIndex;
	private XList taskList;
	private int fireIndex = 0;

	public void skillSelectPointerKey(int x, int y) {
		if (Game.state != 5) {
			int X = GameMenu.gameWidth / 2;
			int Y = GameMenu.gameHeight / 2;
			Role role = (Role) Game.roleTeam.elementAt(this.roleIndex);
			if (this.skillList != null) {
				if (Game.isInRect(x, y, X - 35, Y - 100, 240, 128)) {
					// Cells are 60 by 64 and the index is row * 5 + column, so column 2 of row 1
					// gives 7. An index at or past the list count leaves the selection unchanged.
					int col = (x - (X - 35)) / 60;
					int cow = (y - (Y - 100)) / 64;
					int tempint1 = ((cow + col) + (cow * 4));
					if (tempint1 < this.skillList.getItemNum()) {
						this.skillIndex = tempint1;
					}
				}
				this.upDataSkill1();
				// With both actions available, level-up sits at X+70 and use at X+140. With only
				// one available, that one takes the X+140 slot.
				if (this.isSkillUse()) {
					if (this.isSkillLevel()) {
						if (Game.isInRect(x, y, X + 70, Y + 125, 70, 35)) {
							this.skillOption = 1;
							this.state = 10;
						} else if (Game.isInRect(x, y, X + 140, Y + 125, 75, 35)) {
							this.skillOption = 0;
							this.state = 10;
						}
					} else if (Game.isInRect(x, y, X + 140, Y + 125, 70, 35)) {
						this.skillOption = 0;
						this.state = 10;
					}
				} else if (this.isSkillLevel()) {
					if (Game.isInRect(x, y, X + 140, Y + 125, 70, 35)) {
						this.skillOption = 1;
						this.state = 10;
					}
				}
			}
			// A button tap is acted on in the same call: option 0 uses the skill, option 1 raises
			// its level.
			if (this.state == 10) {
				switch (this.skillOption) {
				case 0:
					// Short on mp keeps state at 10.
					if (role.mp < this.naSkillData.mpUsed) {
						Game.instance.showMessage("\u771f\u6c14\u4e0d\u8db3!", (byte) 0, (byte) 0, false);
						break;
					}
					if (this.isRoleTeamLoseHp()) {
						this.sk_roleIndex = 0;
						this.state = 12;
						break;
					}
					Game.instance.showMessage("\u65e0\u6cd5\u4f7f\u7528!", (byte) 0, (byte) 0, false);
					break;

				case 1:
					if (Game.bag.money >= this.naSkillData.levelPrice) {
						// The slot is read before removeSkill so the next level goes back into the
						// same place.
						int place = role.getSkillPlace(this.naSkillData);
						role.removeSkill(this.naSkillData);
						role.addSkill(this.getNextLeveSkill(this.naSkillData), place);
						// The charge reads naSkillData before upDataSkill1 and the loop below can
						// reassign it, so it is the price of the level being replaced.
						Game.bag.money -= this.naSkillData.levelPrice;
						this.upDataSkill1();
						this.state = 9;
						Game.instance.showMessage("\u5347\u7ea7\u6210\u529f", (byte) 0, (byte) 0, false);
						int roleSkillMaxNum = 0;
						// Counts skills at maxLv. The count can match the list size only on the
						// last pass, so achievement 11 fires once and only when every skill is
						// maxed. The loop leaves naSkillData on the role's last skill.
						for(int i = 0; i < role.skills.size(); i++) {
							naSkillData = (SkillData)role.skills.elementAt(i);
							if(naSkillData.level >= naSkillData.maxLv) {
								roleSkillMaxNum++;
							}
							if(roleSkillMaxNum == role.skills.size()) {
								Game.instance.updateAchievement(11);
								System.out.println("\u6211\u4e2b\u6280\u80fd\u90fd\u6ee1\u4e86...\u4f60\u5f31\u7206\u4e86...\u5475\u5475\u5475...");
							}
						}
						break;
					}
					// Short on money with bBuyMust set calls pay() and leaves state at 10. Any
					// exception from it is printed and dropped.
					if (Game.bBuyMust) {
						try {
							Game.instance.pay((byte) 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
					Game.instance.showMessage("\u91d1\u94b1\u4e0d\u8db3", (byte) 0, (byte) 0, false);
					this.state = 9;
					break;
				}
			}
		}
	}

	/**
	 * Runs the option held in skillOption exactly as the state 10 block of skillSelectPointerKey
	 * does.
	 */
	public void skillOptionPointerKey(int x, int y) {
		Role role = (Role) Game.roleTeam.elementAt(this.roleIndex);
		switch (this.skillOption) {
		case 0:
			if (role.mp < this.naSkillData.mpUsed) {
				Game.instance.showMessage("\u771f\u6c14\u4e0d\u8db3!", (byte) 0, (byte) 0, false);
				break;
			}
			if (this.isRoleTeamLoseHp()) {
				this.sk_roleIndex = 0;
				this.state = 12;
				break;
			}
			Game.instance.showMessage("\u65e0\u6cd5\u4f7f\u7528!", (byte) 0, (byte) 0, false);
			break;

		case 1:
			if (Game.bag.money >= this.naSkillData.levelPrice) {
				int place = role.getSkillPlace(this.naSkillData);
				role.removeSkill(this.naSkillData);
				role.addSkill(this.getNextLeveSkill(this.naSkillData), place);
				Game.bag.money -= this.naSkillData.levelPrice;
				this.upDataSkill1();
				this.state = 9;
				Game.instance.showMessage("\u5347\u7ea7\u6210\u529f", (byte) 0, (byte) 0, false);
				int roleSkillMaxNum = 0;
				for(int i = 0; i < role.skills.size(); i++) {
					naSkillData = (SkillData)role.skills.elementAt(i);
					if(naSkillData.level >= naSkillData.maxLv) {
						roleSkillMaxNum++;
					}
					if(roleSkillMaxNum == role.skills.size()) {
						Game.instance.updateAchievement(11);
						System.out.println("\u6211\u4e2b\u6280\u80fd\u90fd\u6ee1\u4e86...\u4f60\u5f31\u7206\u4e86...\u5475\u5475\u5475...");
					}
				}
				break;
			}
			if (Game.bBuyMust) {
				try {
					Game.instance.pay((byte) 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			Game.instance.showMessage("\u91d1\u94b1\u4e0d\u8db3", (byte) 0, (byte) 0, false);
			this.state = 9;
			break;
		}
	}

	/**
	 * Level-up only. Success sets state 9, while a money shortage or payment leaves state
	 * untouched.
	 */
	public void skillLevelUpPointerKey(int x, int y) {
		Role role = (Role) Game.roleTeam.elementAt(this.roleIndex);
		if (Game.bag.money >= this.naSkillData.levelPrice) {
			int place = role.getSkillPlace(this.naSkillData);
			role.removeSkill(this.naSkillData);
			role.addSkill(this.getNextLeveSkill(this.naSkillData), place);
			Game.bag.money -= this.naSkillData.levelPrice;
			this.upDataSkill1();
			this.state = 9;
			Game.instance.showMessage("\u5347\u7ea7\u6210\u529f", (byte) 0, (byte) 0, false);
			int roleSkillMaxNum = 0;
			for(int i = 0; i < role.skills.size(); i++) {
				naSkillData = (SkillData)role.skills.elementAt(i);
				if(naSkillData.level >= naSkillData.maxLv) {
					roleSkillMaxNum++;
				}
				if(roleSkillMaxNum == role.skills.size()) {
					Game.instance.updateAchievement(11);
					System.out.println("\u6211\u4e2b\u6280\u80fd\u90fd\u6ee1\u4e86...\u4f60\u5f31\u7206\u4e86...\u5475\u5475\u5475...");
				}
			}
		} else if (Game.bBuyMust) {
			try {
				Game.instance.pay((byte) 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Game.instance.showMessage("\u91d1\u94b1\u4e0d\u8db3", (byte) 0, (byte) 0, false);
		}
	}
	
	private void pointer_Role2(int x, int y) {
		boolean Enter = false;
		int tempint = 0;
		int Y = gameHeight / 2;
		int rectX = 0;
		int rectY = Y - 100;
		int rectW = 200;
		int rectH = 64;
		if (Game.isInRect(x, y, rectX, rectY, rectW, 192)) {
			// Three rows of 64 from Y-100, so a tap 130 below the top selects role 2.
			tempint = (y - rectY)/ rectH;
			Enter = true;
		}
		if (Enter) {
			this.sk_roleIndex = tempint;
			this.useSkill();
		}
	}

	public void skillUsePointerKey(int x, int y) {
		int X = gameWidth/2;
		int Y = gameHeight/2;
		int rectX = 175;
		int rectY = Y - 120;
		int rectW = 40;
		int rectH = 35;
		// rectX is absolute, not centred. This spot returns to state 2 with target and option
		// reset.
		if (Game.isInRect(x, y, rectX, rectY, rectW, rectH)) {
			this.sk_roleIndex = 0;
			this.skillOption = 0;
			this.state = 2;
		} else {
			this.pointer_Role2(x, y);
		}
	}

	public void itemPointerKey(int x, int y) {
		int X = gameWidth / 2;
		int Y = gameHeight / 2;
		int button_x = X - 30;
		int button_y = Y - 110;
		int rectX = X - 22;
		int rectY = Y - 74;
		int rectW = 80;
		int rectH = 30;
		int imgW = ((img_itemk.getWidth() / 2) + 3);
		int selectEXW = 105;
		int selectEXH = 40;
		int selectDUXX = X + 110;
		int selectDUY = Y + 90;
		// 关闭按钮区域
		int closeX = gameWidth - (img_no.getWidth()/2);
		int closeY = 0;
		int imgWidth = img_no.getWidth();
		int imgHeight = img_no.getHeight();
		if (Game.isInRect(x, y, closeX, closeY, imgWidth, imgHeight)) {
			this.itemDescribe = null;
			this.returnGame();
			if (this.bRoleFly) {
				Game.instance.setRoleFly(this.bRoleFly);
			}
			Game.instance.playSound(2);
		} else if (Game.isInRect(x, y, button_x, button_y, 240, rectH)) {
			// Three tabs of 80 from X-30, so a tap at X+100 sets label 1.
			this.itemLabel = (x - (button_x)) / rectW;
			Game.instance.playSound(3);
			this.upDataBagItem1();
		}
		if (this.itemPack.length != 0) {
			// The item grid spans 5 by 3 cells of imgW, which is half the frame image width plus
			// 3.
			if (Game.isInRect(x, y, rectX, rectY, imgW * 5, imgW * 3)) {
				if (this.itemPack.length > 0) {
					this.itemPack.pointerUI_Item(x, y);
					this.upDataBagItem1();
				}
			} else if (Game.isInRect(x, y, selectDUXX, selectDUY, selectEXW, selectEXH)) {
				// Items under label 2 cannot be used from here. Other labels go to state 22.
				if (this.itemLabel != 2) {
					this.state = 22;
					Game.instance.playSound(1);
				} else {
					Game.instance.showMessage("\u65e0\u6cd5\u4f7f\u7528!", (byte) 0, (byte) 0, false);
				}
			}
		}
	}

	private void pointer_Role3(int x, int y) {
		boolean Enter = false;
		int tempint = 0;
		int Y = GameMenu.gameHeight / 2;
		int rectW = 200;
		int rectH = 65;
		// Three rows of 65 from Y-105. The row is checked against the team size before use.
		if (Game.isInRect(x, y, 0, Y - 105, rectW, 195)) {
			tempint = (y - (Y - 105))/ rectH;
			Enter = true;
		}
		else if (Game.isInRect(x, y, gameWidth - (img_no.getWidth()/2), 0, img_no.getWidth(), img_no.getHeight())) {
			this.itemDescribe = null;
			this.returnGame();
			if(this.bRoleFly) {
				Game.instance.setRoleFly(this.bRoleFly);
			}
			Game.instance.playSound(2);
		}
		if (Enter) {
			this.item_rl_index = tempint;
			if (this.item_rl_index < Game.roleTeam.size()) {
				Role role = (Role) Game.roleTeam.elementAt(this.item_rl_index);
				Game.instance.playSound(1);
				if (this.isUpNature(this.naItem)) {
					// An item is refused when any stat it raises is already at its cap, counting
					// base plus toplimit: attack and defence 9999, hp and mp max 99999, crit and
					// miss 100. The first capped stat in this order picks the achievement.
					if (naItem.data.addAttack > 0 &&
							role.attackMax + role.toplimitAtt >= 9999) {
						Game.instance.updateAchievement(27);
						Game.instance.showMessage("属性已满无法使用", (byte) 0, (byte) 0, false);
					} else if (naItem.data.addDefend > 0 &&
							role.def + role.toplimitDef >= 9999) {
						Game.instance.updateAchievement(28);
						Game.instance.showMessage("属性已满无法使用", (byte) 0, (byte) 0, false);
					} else if (naItem.data.addHpMax > 0 &&
							role.hpMax + role.toplimitHp >= 99999) {
						Game.instance.updateAchievement(25);
						Game.instance.showMessage("属性已满无法使用", (byte) 0, (byte) 0, false);
					} else if (naItem.data.addMpMax > 0 &&
							role.mpMax + role.toplimitMp >= 99999) {
						Game.instance.updateAchievement(26);
						Game.instance.showMessage("属性已满无法使用", (byte) 0, (byte) 0, false);
					}  else if (naItem.data.addCrit > 0  &&
							role.crit + role.toplimitCrit >= 100) {
						Game.instance.updateAchievement(29);
						Game.instance.showMessage("属性已满无法使用", (byte) 0, (byte) 0, false);
					} else if (naItem.data.addMiss > 0 &&
							role.miss + role.toplimitMiss >= 100) {
						Game.instance.updateAchievement(30);
						Game.instance.showMessage("属性已满无法使用", (byte) 0, (byte) 0, false);
					}else if (role.itemUseToMe(this.naItem)) {
						Game.instance.showMessage(String.valueOf(role.data.name)
								+ "\u4f7f\u7528\u4e86"
								+ this.naItem.data.name, (byte) 0, (byte) 0,
								false);
						role.refreshNature();
					} else {
						Game.instance.showMessage(String.valueOf(role.data.name)
								+ "\u4f7f\u7528\u4e86"
								+ this.naItem.data.name, (byte) 0, (byte) 0,
								false);
						role.refreshNature();
						this.upDataBagItem1();
						this.state = 4;
					}
				} else if (this.isIstHp(this.naItem)) {
					if (role.hp < role.hpMaxFinal) {
						if (role.itemUseToMe(this.naItem)) {
							Game.instance.showMessage(String.valueOf(role.data.name)
									+ "\u4f7f\u7528\u4e86"
									+ this.naItem.data.name, (byte) 0,
									(byte) 0, false);
							this.upDataBagItem1();
							this.state = 4;
						} else {
							this.upDataBagItem1();
							this.state = 4;
						}
					} else {
						Game.instance.showMessage(
								"\u4e0d\u9700\u8981\u4f7f\u7528\u8fd9\u4ef6\u7269\u54c1",
								(byte) 0, (byte) 0, false);
						this.upDataBagItem1();
						this.state = 4;
					}
				} else if (this.isIstMp(this.naItem)) {
					if (role.mp < role.mpMaxFinal) {
						if (role.itemUseToMe(this.naItem)) {
							Game.instance.showMessage(String.valueOf(role.data.name)
									+ "\u4f7f\u7528\u4e86"
									+ this.naItem.data.name, (byte) 0,
									(byte) 0, false);
							this.upDataBagItem1();
							this.state = 4;
						} else {
							this.upDataBagItem1();
							this.state = 4;
						}
					} else {
						// Unlike the hp case, a full mp bar shows the message but stays on this
						// screen.
						Game.instance.showMessage(
								"\u4e0d\u9700\u8981\u4f7f\u7528\u8fd9\u4ef6\u7269\u54c1",
								(byte) 0, (byte) 0, false);
					}
				} else if (this.isIstSp(this.naItem)) {
					if (role.itemUseToMe(this.naItem)) {
						Game.instance.showMessage(String.valueOf(role.data.name)
								+ "\u4f7f\u7528\u4e86"
								+ this.naItem.data.name, (byte) 0, (byte) 0,
								false);
						this.upDataBagItem1();
						this.state = 4;
					} else {
						this.upDataBagItem1();
						this.state = 4;
					}
				} else if (this.naItem.data.relive) {
					// Revival items apply only to a role whose hp is zero or below.
					if (role.hp <= 0) {
						if (role.itemUseToMe(this.naItem)) {
							Game.instance.showMessage(String.valueOf(role.data.name)
									+ "\u4f7f\u7528\u4e86"
									+ this.naItem.data.name, (byte) 0,
									(byte) 0, false);
							this.upDataBagItem1();
							this.state = 4;
						} else {
							this.upDataBagItem1();
							this.state = 4;
						}
					} else {
						Game.instance.showMessage("\u65e0\u6cd5\u4f7f\u7528!",
								(byte) 0, (byte) 0, false);
						this.upDataBagItem1();
						this.state = 4;
					}
				} else {
					Game.instance.showMessage("\u65e0\u6cd5\u4f7f\u7528!",
							(byte) 0, (byte) 0, false);
					this.upDataBagItem1();
					this.state = 4;
				}
			}
		}
	}

	private void pointer_Task(int x, int y) {
		int X = GameMenu.gameWidth / 2;
		int Y = GameMenu.gameHeight / 2;
		int rectW = 180;
		int rectH = 35;
		if (Game.isInRect(x, y, X - 200, Y - 95, rectW, 40)) {
			this.taskIndex = 0;
			this.taskList.setFocusIndex(this.taskIndex);
		} else if (Game.isInRect(x, y, X - 200, Y - 35, rectW, 140)) {
			int tempint = (y - (Y - 35))/ rectH;
			// A row maps to index row + 1 + first shown index, and only rows below shown - 1
			// count. Row 1 with the list unscrolled gives index 2. The header at Y-95 selects
			// index 0.
			if (this.taskList.getItemNumShown() - 1 > tempint) {
				this.taskIndex = (tempint + 1)+ this.taskList.getFirstIndexShown();
				this.taskList.setFocusIndex(this.taskIndex);
			}
		}
		if (this.taskIndex != 0) {
			// Only when an entry other than 0 is selected, this strip is split at 75: the upper
			// half sends key 1 and the lower half key 2 to Common.keyPressed.
			if (Game.isInRect(x, y, X - 20, Y - 35, 30, 150)) {
				int tempint1 = (y - (Y - 35)) / 75;
				if (tempint1 == 0) {
					Common.keyPressed(1);
				} else if (tempint1 == 1) {
					Common.keyPressed(2);
				}
			}
		}
	}

	public void taskSelectPointerKey(int x, int y) {
		this.pointer_Task(x, y);
		this.upDataTask();
		// 关闭按钮区域
		int closeX = gameWidth - (img_no.getWidth()/2);
		int closeY = 0;
		int imgWidth = img_no.getWidth();
		int imgHeight = img_no.getHeight();
		if (Game.isInRect(x, y, closeX, closeY, imgWidth, imgHeight)) {
			this.itemDescribe = null;
			this.returnGame();
			if(this.bRoleFly) {
				Game.instance.setRoleFly(this.bRoleFly);
			}
			Game.instance.playSound(2);
		}
	}

	public void PetPointerKey(int x, int y) {
		int X = gameWidth / 2;
		int Y = gameHeight / 2;
		int rectW = 135;
		int rectH = 160;
		// bagFire must hold an element at fireIndex, or elementAt throws before any hit test.
		Pet pet = (Pet) Game.bagFire.elementAt(this.fireIndex);
		if (Game.isInRect(x, y, X - 200, Y - 120, 405, rectH)) {
			// Three cards of 135 from X-200, so x = X+100 picks card 2. A card past the bag size
			// is ignored.
			int tempint = (x - (X - 200)) / rectW;
			if (Game.bagFire.size() > tempint) {
				this.fireIndex = tempint;
				Pet pet1 = (Pet) Game.bagFire.elementAt(this.fireIndex);
				this.upDataPetDescribe(pet1, 0);
			}
		}
		// The option bar and close button are tested on every tap, after the card pick.
		this.rareEquipOptionPointerKey(x, y);
		// 关闭按钮区域
		int closeX = gameWidth - (img_no.getWidth()/2);
		int closeY = 0;
		int imgWidth = img_no.getWidth();
		int imgHeight = img_no.getHeight();
		if (Game.isInRect(x, y, closeX, closeY, imgWidth, imgHeight)) {
			this.returnGame();
			if(this.bRoleFly) {
				Game.instance.setRoleFly(this.bRoleFly);
			}
			Game.instance.playSound(2);
		}
	}

	public void rareEquipOptionPointerKey(int x, int y) {
		Pet pet = (Pet) Game.bagFire.elementAt(this.fireIndex);
		int X = gameWidth / 2;
		int Y = gameHeight / 2;
		int rectW = 136;
		int rectH = 40;
		if (Game.isInRect(x, y, X - 202, Y + 96, 408, rectH)) {
			// Three options of 136 from X-202: equip, level up, and open the raise item list.
			this.fireOption = (x - (X - 202)) / rectW;
			switch (this.fireOption) {
			case 0:
				if (Role.pet != null) {
					// Equipping the pet already worn (same sortID) does nothing.
					if (Role.pet.data.sortID != pet.data.sortID) {
						Role.changeRareEquip(this.fireIndex);
						Game.instance.showMessage(
								"\u88c5\u5907"
										+ Role.pet.data.name,
								(byte) 0, (byte) 2, false);
					}
					break;
				}
				Role.changeRareEquip(this.fireIndex);
				Game.instance.showMessage(
						"\u88c5\u5907"
								+ Role.pet.data.name,
						(byte) 0, (byte) 2, false);
				break;

			case 1:
				// At LEVELMAX the level-up is refused and achievement 14 is awarded.
				if (pet.data.level >= pet.data.LEVELMAX) {
					Game.instance.updateAchievement(14);
					Game.instance.showMessage("\u7b49\u7ea7\u5df2\u6ee1",
							(byte) 0, (byte) 0, false);
					break;
				}
				if (Game.bag.money >= pet.data.raiseNumber) {
					Game.bag.money -= pet.data.raiseNumber;
					pet.UpLevel();
					this.upDataPetDescribe(pet, 0);
					// Builds the level-up message from the new level. Tens are clamped to 11,
					// quality = tens / 3 indexes STR_PET_LV, steps[tens] equals tens % 3 and is
					// the grade index, and the units digit is the star count. Level 57 gives tens
					// 5, quality 1, grade 2 and 7 stars. Level 40 gives quality 1, grade 1 and no
					// star suffix.
					int level = (pet.data.level / 10);
					if (level >= 12) {
						level = 11;
					}
					int quality = level / 3;
					int lv = pet.data.level % 10;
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
					String str[] = {"低", "中","高" };
					// From level 120 up the star count is fixed at 10, so level 125 still reports
					// 10 stars.
					if(pet.data.level >= 120){
						lv = 10;
					}
					if(lv ==0){
						Game.instance.showMessage("升级成功!提升到"+ STR_PET_LV[quality]+"阶"+str[l]+"级",(byte) 0, (byte) 0, false);
					}else{
						Game.instance.showMessage("升级成功!提升到"+ STR_PET_LV[quality]+"阶"+str[l]+"级"+lv+"星",(byte) 0, (byte) 0, false);
					}

				} else if (Game.bBuyMust) {
					try {
						Game.instance.pay((byte) 1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Game.instance.showMessage("\u91d1\u94b1\u4e0d\u8db3",
							(byte) 0, (byte) 0, false);
				}
				break;
			case 2:
				Game.instance.playSound(1);
				this.upDataBagRaiseItem();
				this.state = -14;
				break;
			}
		}
		// 关闭按钮区域
		int closeX = gameWidth - (img_no.getWidth()/2);
		int closeY = 0;
		int imgWidth = img_no.getWidth();
		int imgHeight = img_no.getHeight();
		// Closing here only returns to state 3. PetPointerKey tests the same rectangle right after
		// and then also calls returnGame.
		if (Game.isInRect(x, y, closeX, closeY, imgWidth, imgHeight)) {
			this.state = 3;
			Game.instance.playSound(2);
		}
	}
}
