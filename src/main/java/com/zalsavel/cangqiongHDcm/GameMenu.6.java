package com.zalsavel.cangqiongHDcm;

import com.zalsavel.action.ActionSet;
import com.zalsavel.common.Common;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.Tool;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the in-game menu overlays. The numeric state picks which panel is drawn, and most panels
 * first dim the whole UI area with a translucent black fill.
 */
public class GameMenu {

	public int describeH;
	public byte state;
	private int partIndex;
	GameRectPack partPack;
	public int[] natureNor = new int[6];
	public int[] natureCon;
	private int roleIndex;
	ScrollStyledText itemDescribe;
	public static int gameWidth;
	public static int gameHeight;
	
	public static int uiHeight;
	public static int uiWidth;

	private ActionSet uiheadAs;
	private Image img_no;// 人物信息底
	private Image img_ui0;// 人物信息底
	private Image img_ui1;// 部位图标
	private ActionSet ui1_As;
	private Image img_ui1b;// 人物名称
	private Image img_ui1b2;// 选中人物名称框外框
	private Image img_ui2;// 部位框
	private Image img_ui3;// 信息框
	private Image img_ui4;// 详细信息框2
	private Image img_ui5;// 详细信息框2
	private Image img_ui6;
	private Image img_wu;
	private Image img_wu2;
	private Image img_wu3;
	private Image img_ex;
	private Image img_hp;
	private Image img_mp;
	private Image img_num_r;
	private Image img_num_g;
	private Image img_num_y;
	private Image img_num_w;// 背包数量
	private Image img_xiegang_x;

	/**
	 * 显示游戏
	 * 
	 * @param g
	 */
	public void draw480(Graphics g) {
		int gw = gameWidth / 2;
		int gh = gameHeight / 2;
		int x = (gameWidth - uiWidth) / 2;
		// Centres the panel, then lifts it by a seventh of the screen height. For example,
		// gameHeight 320 and uiHeight 240 give 40 - 45 = -5, so y can be negative.
		int y = (gameHeight - uiHeight) / 2 - (gameHeight / 7);
		switch (state) {
		case -15:
		case -14:
		case 3:
		case 13:
		case 14:
		case 15:
		case 16:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawPet(g, x, y);
			drawItemRaise(g, x, y);
			drawItemRaiseQueren(g, x, y);
			break;
		case 1:
		case 7:
		case 8:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawNature(g, x, y);
			break;
		case 2:
		case 9:
		case 10:
		case 12:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawSkill(g, x, y);
			break;
		case 4:
		case 20:
		case 21:
		case 22:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawItem(g, x, y);
			break;
		case 5:
		case 23:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			// This layout passes the screen centre to drawTask, not the panel origin x, y.
			drawTask(g, gw, gh);
			break;
		case 6:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawSystem(g, x, y);
			break;
		case 11:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawSkillLevelUp(g, x, y);
			break;
		case 27:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawTalent(g, x, y);
			break;
		case 28:
		case 29:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawTalentLvUp(g, x, y);
			break;
		case 30:
		case 31:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawSave(g);
			break;
		case 32:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawSound(g);
			break;
		case 33:
			drawSystemHelp(g, x, y);
			break;
		case 34:
			// The system menu is drawn before the dim fill so it shows darkened behind the
			// go-to-main dialog. Swapping these two calls would hide the dimming.
			drawSystem(g, x, y);
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawSystemGoToMain(g, x, y);
			break;
		case 35:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawShop(g, x, y);
			break;
		case 36:
		case 37:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawShop(g, x, y);
			break;
		case 38:
		case 39:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawBuyItemNum(g, x, y);
			break;
		case 40:
			drawShoper(g, x, y);
			break;
		default:
			break;
		}
		// Runs after every state, including unknown ones, so the shared UI always sits on top.
		Game.instance.drawUI(g);
	}

	public void draw320(Graphics g) {
		int x = (gameWidth - uiWidth) / 2;
		int y = (gameHeight - uiHeight) / 2 - (gameHeight / 7);
		switch (state) {
		case -15:
		case -14:
		case 3:
		case 13:
		case 14:
		case 15:
		case 16:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawPet(g, x, y);
			drawItemRaise(g, x, y);
			drawItemRaiseQueren(g, x, y);
			break;
		case 1:
		case 7:
		case 8:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawNature(g, x, y);
			break;
		case 2:
		case 9:
		case 10:
		case 12:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawSkill(g, x, y);
			break;
		case 4:
		case 20:
		case 21:
		case 22:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawItem(g, x, y);
			break;
		case 5:
		case 23:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawTask(g, x, y);
			break;
		case 6:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawSystem(g, x, y);
			break;
		case 11:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawSkillLevelUp(g, x, y);
			break;
		case 27:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawTalent(g, x, y);
			break;
		case 28:
		case 29:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawTalentLvUp(g, x, y);
			break;
		case 30:
		case 31:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawSystem(g, x, y);
			drawSave(g);
			break;
		case 32:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawSystem(g, x, y);
			int clistH = Common.sysFont2.getHeight() + 20;
			// Centres a list one font line plus 20 px tall. For example, font height 16 and
			// Game.uiHeight 320 give clistH 36 and clistY 142.
			int clistY = (Game.uiHeight - clistH) >> 1;
			Game.instance.drawOption(g, 1, clistY);
			break;
		case 33:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawSystemHelp(g, x, y);
			break;
		case 34:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawSystemGoToMain(g, x, y);
			break;
		case 35:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawShop(g, x, y);
			drawBuyItem(g, x, y);
			break;
		case 36:
		case 37:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawShop(g, x, y);
			drawBuyItem(g, x, y);
			break;
		case 38:
		case 39:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawShop(g, x, y);
			drawBuyItem(g, x, y);
			drawBuyItemNum(g, x, y);
			break;
		default:
			break;
		}
		Game.instance.drawUI(g);
	}

	/**
	 * 显示主人公的部位以及未装备的东西
	 * 
	 * @param g
	 */
	public void drawNature(Graphics g, int x, int y) {
		Common.setUIClip(g);
		final int gw = gameWidth / 2;
		final int gh = gameHeight / 2;
		Role role = (Role) Game.roleTeam.elementAt(roleIndex);
		/******** 人物外形 ********/

		/* 信息底框 */
		Tool.drawImage(g, img_ui0, (gameWidth - img_ui0.getWidth()) / 2, 0, 0);

		// Centres a 480-px-wide frame. On narrower screens the offset is negative and the frame is
		// clipped on both sides.
		ui1_As.drawFrame(g, 0, (gameWidth - 480) / 2, 0, false);
		// Draws the left half of img_no flush against the right screen edge.
		Tool.drawTile(g, img_no, 0, img_no.getWidth() / 2, img_no.getHeight(),
				0, gameWidth - img_no.getWidth() / 2, 0);

		/* 人物名称 */
		int nameW = img_ui1b.getWidth() / 6;
		int nameH = img_ui1b.getHeight();
		int i = 0;
		for (i = 0; i < Game.roleTeam.size(); i++) {
			if (i == roleIndex) {
				// Pulses the highlight alpha over a 21-tick cycle. It rises 0.0 to 1.0 for ticks
				// 0..10, then falls; for example, tick 13 gives 0.7.
				int alp = Tool.countTimes % 21;
				float alphaValue = 0;
				if (alp > 10) {
					alphaValue = (20 - alp) * 0.1f;
				} else {
					alphaValue = alp * 0.1f;
				}
				// img_ui1b holds 6 name tiles. Tile i is the plain name and tile i + 3 the
				// selected one, so this layout fits at most three roles, one row per 60 px.
				Tool.drawTile(g, img_ui1b, i + 3, nameW, nameH, 0, gw - 234, i
						* 60 + 70);
				Tool.drawImage(g, img_ui1b2, gw - 238, i * 60 + 63, 1.0f, 1.0f,
						false, 0.0f, false, false, alphaValue);
			} else {
				Tool.drawTile(g, img_ui1b, i, nameW, nameH, 0, gw - 234,
						i * 60 + 70);
			}
		}

		/* 人物等级 */
		int tempX = gw - 200;
		int tempY = gh - 105;
		int tempW = 155;
		// Splits the level into digits. The tens digit picks one of the 10 img_wu2 tiles and the
		// units digit sets the star count; level 37 gives tile 3 and 7 stars.
		int frameID = role.level / 10;
		int lv = role.level % 10;
		int lvW = img_wu2.getWidth() / 10;
		int lvH = img_wu2.getHeight();
		Tool.drawImage(g, img_wu, tempX + tempW - 60, tempY - 10, 0);
		Tool.drawTile(g, img_wu2, frameID, lvW, lvH, 0, tempX + tempW - 7,
				tempY + 35);
		int starW = 17;
		for (i = 1; i < 10; i++) {
			if (i <= lv) {
				Tool.drawImage(g, img_wu3, gw - 6 + i * starW,
						gh - 105, 0);
			}
		}

		// Multiplying before dividing keeps integer precision. For example, width 100, curExp 30
		// and nextExp 120 give 25. A nextExp of 0 throws ArithmeticException.
		int exW = img_ex.getWidth() * role.curExp / role.nextExp;
		int exH = img_ex.getHeight();
		Tool.drawTile(g, img_ex, 0, exW, exH, 0, gw + 17, gh - 83);
		// Estimates the drawn width of the number at 5 px per digit, so the slash can be placed
		// after it.
		int exLenght = ("" + role.curExp).length() * 5;
		int exnumX = gw + 17 + img_ex.getWidth() + 5;
		drawImageNum(g, img_num_w, role.curExp, exnumX, gh - 83);

		int imgW = img_xiegang_x.getWidth() / 6;
		int imgH = img_xiegang_x.getHeight();
		Tool.drawTile(g, img_xiegang_x, 0, imgW, imgH, 0, exnumX + exLenght
				+ 3, gh - 83);
		drawImageNum(g, img_num_w, role.nextExp, exnumX + exLenght + 3 + imgW,
				gh - 83);

		/* hp */
		int hpW = img_hp.getWidth() * role.hp / role.hpMaxFinal;
		int hpH = img_hp.getHeight();
		Tool.drawTile(g, img_hp, 0, hpW, hpH, 0, gw + 27, gh - 62);

		/* mp */
		int mpW = img_mp.getWidth() * role.mp / role.mpMaxFinal;
		int mpH = img_mp.getHeight();
		Tool.drawTile(g, img_mp, 0, mpW, mpH, 0, gw + 27, gh - 48);

		/* hp 和mp */
		int hpLenght = ("" + role.hp).length() * 5;
		// HP shows white when below natureNor[0] and yellow otherwise. natureNor[0] and [1] are
		// drawn after the slash as the totals.
		if (role.hp < natureNor[0]) {
			drawImageNum(g, img_num_w, role.hp, gw + 110, gh - 60);
		} else {
			drawImageNum(g, img_num_y, role.hp, gw + 110, gh - 60);
		}
		Tool.drawTile(g, img_xiegang_x, 0, imgW, imgH, 0, gw + 113 + hpLenght,
				gh - 60);

		int mpLenght = ("" + role.mp).length() * 5;
		if (role.mp < natureNor[1]) {
			drawImageNum(g, img_num_w, role.mp, gw + 110, gh - 45);
		} else {
			drawImageNum(g, img_num_y, role.mp, gw + 110, gh - 45);
		}
		Tool.drawTile(g, img_xiegang_x, 0, imgW, imgH, 0, gw + 113 + mpLenght,
				gh - 45);
		Common.setUIClip(g);

		// State 8 compares the candidate values in natureCon with natureNor: yellow when equal,
		// red when lower, green when higher.
		if (state == 8) {
			// 数值
			for (i = 0; i < natureNor.length; i++) {
				// Caps are 99999 for indices 0-1, 9999 for 2-3 and 100 for the rest. The cap is
				// written back into the array, so drawing changes the stored values.
				if (i == 0 || i == 1) {
					if (natureCon[i] > 99999) {
						natureCon[i] = 99999;
					}
				} else if (i == 2 || i == 3) {
					if (natureCon[i] > 9999) {
						natureCon[i] = 9999;
					}
				} else {
					if (natureCon[i] > 100) {
						natureCon[i] = 100;
					}
				}

				if (i > 1) {
					if (natureNor[i] == natureCon[i]) {
						drawImageNum(g, img_num_y, natureNor[i],
								gw + 35 + ((i % 2) * 105), gh - 23 + i / 4 * 18);
					} else if (natureCon[i] < natureNor[i]) {
						drawImageNum(g, img_num_r, natureCon[i],
								gw + 35 + ((i % 2) * 105), gh - 23 + i / 4 * 18);
					} else if (natureCon[i] > natureNor[i]) {
						drawImageNum(g, img_num_g, natureCon[i],
								gw + 35 + ((i % 2) * 105), gh - 23 + i / 4 * 18);
					}
				} else {// 血量與法量
					if (i == 0) {
						if (natureNor[i] == natureCon[i]) {
							drawImageNum(g, img_num_y, natureNor[i], gw + 113
									+ hpLenght + imgW, gh - 60 + i * 15);
						} else if (natureCon[i] < natureNor[i]) {
							drawImageNum(g, img_num_r, natureCon[i], gw + 113
									+ hpLenght + imgW, gh - 60 + i * 15);
						} else if (natureCon[i] > natureNor[i]) {
							drawImageNum(g, img_num_g, natureCon[i], gw + 113
									+ hpLenght + imgW, gh - 60 + i * 15);
						}
					} else {
						if (natureNor[i] == natureCon[i]) {
							drawImageNum(g, img_num_y, natureNor[i], gw + 113
									+ mpLenght + imgW, gh - 60 + i * 15);
						} else if (natureCon[i] < natureNor[i]) {
							drawImageNum(g, img_num_r, natureCon[i], gw + 113
									+ mpLenght + imgW, gh - 60 + i * 15);
						} else if (natureCon[i] > natureNor[i]) {
							drawImageNum(g, img_num_g, natureCon[i], gw + 113
									+ mpLenght + imgW, gh - 60 + i * 15);
						}
					}
				}
			}
		} else {
			for (i = 0; i < natureNor.length; i++) {
				if (i == 0 || i == 1) {
					if (natureNor[i] > 99999) {
						natureNor[i] = 99999;
					}
				} else if (i == 2 || i == 3) {
					if (natureNor[i] > 9999) {
						natureNor[i] = 9999;
					}
				} else {
					if (natureNor[i] > 100) {
						natureNor[i] = 100;
					}
				}

				if (i > 1) {
					drawImageNum(g, img_num_y, natureNor[i], gw + 35
							+ ((i % 2) * 105), gh - 23 + i / 4 * 18);
				} else {
					if (i == 0) {
						drawImageNum(g, img_num_y, natureNor[i], gw + 113
								+ hpLenght + imgW, gh - 60 + i * 15);
					} else {
						drawImageNum(g, img_num_y, natureNor[i], gw + 113
								+ mpLenght + imgW, gh - 60 + i * 15);
					}
				}
			}
		}

		// Passes 0, 0, so the x and y of drawNaturePart only position the scrolled description.
		drawNaturePart(g, 0, 0);
	}

	/**
	 * 显示部位
	 * 
	 * @param g
	 */
	public void drawNaturePart(Graphics g, int x, int y) {
		Common.setUIClip(g);
		final int gw = gameWidth / 2;
		final int gh = gameHeight / 2;
		Role role = (Role) Game.roleTeam.elementAt(roleIndex);
		uiheadAs.drawFrame(g, 0, gw - 190, gameHeight / 2 + 85, true);

		/* 武器与头饰表框 */
		int tempX = gw - 200;
		int tempY = gh - 105;
		int tempH = 240;
		int rectW = img_ui2.getWidth() / 2;
		int rectH = img_ui2.getHeight();
		int diY = (tempY + tempH) - rectH - 14;

		// img_ui6 holds 5 slot backgrounds, one per equipment slot.
		Tool.drawTile(g, img_ui6, 4, img_ui6.getWidth() / 5, img_ui6
				.getHeight(), 0, tempX + 118, diY + 7);
		Tool.drawTile(g, img_ui6, 2, img_ui6.getWidth() / 5, img_ui6
				.getHeight(), 0, tempX + 63, diY + 7);
		Tool.drawTile(g, img_ui6, 0, img_ui6.getWidth() / 5, img_ui6
				.getHeight(), 0, tempX + 8, diY + 7);
		Tool.drawTile(g, img_ui6, 1, img_ui6.getWidth() / 5, img_ui6
				.getHeight(), 0, tempX + 63, tempY + 12);
		Tool.drawTile(g, img_ui6, 3, img_ui6.getWidth() / 5, img_ui6
				.getHeight(), 0, tempX + 8, tempY + 12);

		tempX++;
		// Slot layout: equips[0] top-left, [3] top-middle, [2] bottom-left, [1] bottom-middle, [4]
		// bottom-right. The partIndex cases below follow the same mapping.
		if (role.equips[0] != null) {
			this.drawEquipIcon(g, tempX + 5, tempY + 5,
					role.equips[0].iconID, role.equips[0].quality);
		}
		if (role.equips[3] != null) {
			this.drawEquipIcon(g, tempX + 60, tempY + 5,
					role.equips[3].iconID, role.equips[3].quality);
		}
		if (role.equips[2] != null) {
			this.drawEquipIcon(g, tempX + 5, diY, role.equips[2].iconID,
					role.equips[2].quality);
		}
		if (role.equips[1] != null) {
			this.drawEquipIcon(g, tempX + 60, diY, role.equips[1].iconID,
					role.equips[1].quality);
		}
		if (role.equips[4] != null) {
			this.drawEquipIcon(g, tempX + 115, diY, role.equips[4].iconID,
					role.equips[4].quality);
		}
		tempX--;
		Common.setUIClip(g);
		// Frames are drawn after the icons so they sit over them.
		Tool.drawTile(g, img_ui2, 0, rectW, rectH, 0, tempX + 5, tempY + 5);
		Tool.drawTile(g, img_ui2, 0, rectW, rectH, 0, tempX + 60, tempY + 5);
		Tool.drawTile(g, img_ui2, 0, rectW, rectH, 0, tempX + 5, diY);
		Tool.drawTile(g, img_ui2, 0, rectW, rectH, 0, tempX + 60, diY);
		Tool.drawTile(g, img_ui2, 0, rectW, rectH, 0, tempX + 115, diY);

		Common.setUIClip(g);
		if (state == 7 || state == 8) {
			switch (partIndex) {
			case 0:
				Game.instance.ui_backAs.drawFrameCycle(g, 1, Tool.countTimes,
						tempX + 15, tempY + 18, false);
				// Top-row slots pass 0 and bottom-row slots pass 1 to drawDescribe1.
				this.drawDescribe1(g, tempX + 5, tempY + 5 + rectH, 0);
				break;

			case 1:
				Game.instance.ui_backAs.drawFrameCycle(g, 1, Tool.countTimes,
						tempX + 70, diY + 13, false);
				this.drawDescribe1(g, tempX + 5, diY, 1);
				break;
			case 2:
				Game.instance.ui_backAs.drawFrameCycle(g, 1, Tool.countTimes,
						tempX + 15, diY + 13, false);
				this.drawDescribe1(g, tempX + 5, diY, 1);
				break;
			case 3:
				Game.instance.ui_backAs.drawFrameCycle(g, 1, Tool.countTimes,
						tempX + 70, tempY + 18, false);
				this.drawDescribe1(g, tempX + 5, tempY + 5 + rectH, 0);
				break;
			case 4:
				Game.instance.ui_backAs.drawFrameCycle(g, 1, Tool.countTimes,
						tempX + 125, diY + 13, false);
				this.drawDescribe1(g, tempX + 5, diY, 1);
				break;
			default:
				break;
			}
		}

		Common.setUIClip(g);
		/* 部位图标 */
		int rectW1 = img_ui1.getWidth() / 5;
		int rectH1 = img_ui1.getHeight();
		// img_ui1 has 5 tiles indexed by partIndex, so partIndex must stay within 0..4.
		Tool.drawTile(g, img_ui1, partIndex, rectW1, rectH1, 0, gw + 70,
				gh + 16);

		int w = 36;
		int h = 42;
		/* 信息表 */
		rectW1 = img_ui3.getWidth() / 2;
		rectH1 = img_ui3.getHeight();
		// The bag grid is 2 visible rows of 6 cells, each 36 x 42 px.
		for (int i = 0; i < 2; i++)
			for (int j = 0; j < 6; j++) {
				Tool.drawTile(g, img_ui3, 0, rectW1, rectH1, 0, gw - 25 + j
						* w, gh + 40 + i * h);
			}

		/* 背包中的装备 */
		Vector matEq = Game.bag.matchingEquip(role.equipTypes[partIndex]);
		for (int i = 0; i < matEq.size(); i++) {
			Equip euqip = (Equip) matEq.elementAt(i);
			// cow is the column and col the row of item i in a 6-wide grid.
			int cow = i % 6;
			int col = i / 6;
			int num = euqip.number;
			// Digits are 6 px wide with 1 px overlap, so "12" is 11 px wide. This right-aligns the
			// count at cell x + 32.
			int numW = (("" + euqip.number).length() * 6) - 1 * (("" + euqip.number).length() - 1);
			// Past row 1 the grid scrolls, and only rows focusRow - 1 and focusRow are drawn,
			// shifted up. For example, focusRow 3 draws rows 2 and 3 at gh + 40 and gh + 82.
			if (partPack.focusRow > 1) {
				if (col >= partPack.focusRow - 1
						&& col <= (partPack.focusRow)) {
					this.drawEquipIcon(g, gw - 25 + cow * w, gh + 40
							- (partPack.focusRow - 1) * h + col * h,
							euqip.data.iconID, euqip.data.quality);
					drawImageNum(g, img_num_w, num, gw - 25 + cow * w + 32 - numW, gh
							+ 40 - (partPack.focusRow - 1) * h + col * h + 25);
				}
			} else {
				if (col < 2) {
					this.drawEquipIcon(g, gw - 25 + cow * w, gh + 40 + col * h,
							euqip.data.iconID, euqip.data.quality);
					drawImageNum(g, img_num_w, num, gw - 25 + cow * w + 32 - numW, gh
							+ 40 + col * h + 25);
				}
			}
		}

		/* 装备描述 */
		if (state == 8) {
			if (partPack.focusRow > 1) {
				if (Game.state == 8) {
					// With y = 0 this is 237 - describeH. The value is clamped so a tall
					// description starts at the screen top.
					int desY = y + 115 + 127 - describeH - 5;
					if (desY <= 0) {
						desY = 0;
					}
					drawDescribe(g, x + 12, desY);
				}
			} else {
				// Draws the cursor over the cell at focusRank and focusRow.
				Game.instance.ui_backAs.drawFrameCycle(g, 1, Tool.countTimes,
						gw - 15 + partPack.focusRank * w, gh + 53
								+ (partPack.focusRow) * h, false);
				Tool.drawImage(g, img_ui4, gw - 35, gh - 105 - 25, 0);
				Common.setUIClip(g);
				itemDescribe.draw(g, gw - 30 + 14, gh - 105 + 5 - 15);
				Tool.drawTile(g, img_ui5, 0, img_ui5.getWidth() / 4, img_ui5
						.getHeight(), 0, gw + 125, gh - 30);
				Tool.drawTile(g, img_ui5, 1, img_ui5.getWidth() / 4, img_ui5
						.getHeight(), 0, gw + 125, gh + 10);
			}

		}
	}

}
