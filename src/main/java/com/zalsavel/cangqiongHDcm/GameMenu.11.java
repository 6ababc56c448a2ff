package com.zalsavel.cangqiongHDcm;

import com.zalsavel.action.ActionSet;
import com.zalsavel.common.Common;
import com.zalsavel.common.Tool;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameMenu {

	public static final int[] RECT_STYLR_YELLOW;

	public static int uiWidth;

	public static int uiHeight;

	public static int gameHeight;

	public static int gameWidth;

	public static final int[] RECT_STYLR_BLACKBULL;

	public byte state;

	private int systemIndex;

	private Image img_selectIcon;

	private Image img_equipIcon;

	private Image img_itemIcon;

	private Image img_scrollBar;

	private Image img_back;

	private Image img_ui0;

	private Image img_no;

	private Image img_font;

	private ActionSet ui3_As;

	private ActionSet ui6_As;

	public void drawSave(Graphics g) {
		int X = gameWidth / 2;
		int Y = gameHeight / 2;


		// With no record list, nothing at all is drawn for the save screen.
		if (Game.instance.recordList != null) {
			// 背景
			Common.setUIClip(g);
			Tool.drawImage(g, img_ui0, (gameWidth - img_ui0.getWidth()) / 2, 0, 0);
			Tool.drawTile(g, img_no, 0, img_no.getWidth() / 2, img_no.getHeight(), 0, gameWidth - img_no.getWidth() / 2, 0);
			ui3_As.drawFrame(g, 2, (gameWidth - 480) / 2, 0, false);
			Common.setUIClip(g);

			// 保存到什么地方
			for (int i = 0; i < 3; i++) {
				// The focused slot uses tile 1 of img_load5 and the others tile 0. Each slot is
				// drawn as a left half at X - 156 and a right half at X, with slots 78 pixels
				// apart.
				if (Game.instance.recordIndex == i) {

					Tool.drawTile(g, Game.instance.img_load5, 1, Game.instance.img_load5.getWidth() / 2,
							Game.instance.img_load5.getHeight(), 0, X - 156, i * 78 + (Y - 106));

					Tool.drawTile(g, Game.instance.img_load5, 1, Game.instance.img_load5.getWidth() / 2,
							Game.instance.img_load5.getHeight(), 2, X, Y - 106 + i * 78);

				} else {
					Tool.drawTile(g, Game.instance.img_load5, 0, Game.instance.img_load5.getWidth() / 2,
							Game.instance.img_load5.getHeight(), 0, X - 156, i * 78 + (Y - 106));

					Tool.drawTile(g, Game.instance.img_load5, 0, Game.instance.img_load5.getWidth() / 2,
							Game.instance.img_load5.getHeight(), 2, X, Y - 106 + i * 78);
				}
				// img_load1 holds three tiles, one per slot, which matches the three-slot loop.
				// bDbHasRecords needs at least three entries.
				Tool.drawTile(g, Game.instance.img_load1, i, Game.instance.img_load1.getWidth() / 3,
						Game.instance.img_load1.getHeight(), 0, X - 65, i * 78 + (Y - 95));
				if (Game.instance.bDbHasRecords[i]) {
					// 有进度
					Tool.drawImage(g, Game.instance.img_load2, X - 150, Y - 102 + i * 78, 0);

				} else {
					// 无进度
					Tool.drawImage(g, Game.instance.img_load3, X - 150, Y - 102 + i * 78, 0);

				}

			}
			// 列表
			Common.setUIClip(g);
			int listW = Game.instance.recordList.getWidth();

			int listX = gameWidth - listW;
			int listY = 65;
			// On screens wider than 480 the list shifts by the same margin that centres the
			// 480-wide frame drawn above it.
			if (Common.screenWidth > 480) {
				listX += (gameWidth - 480) / 2;
			}

			int[] fomat = new int[3];
			fomat[0] = 16777215;
			fomat[2] = 2;

			int[] focusFomat = new int[3];
			focusFomat[0] = 16777019;
			focusFomat[2] = 2;
			Game.instance.recordList.draw(g, listX, listY, fomat, focusFomat, (byte) 0);
		}
	}

	public void drawSound(Graphics g) {
		int X = gameWidth / 2;
		int Y = gameHeight / 2;
		Common.setUIClip(g);
		Tool.drawImage(g, img_ui0, (gameWidth - img_ui0.getWidth()) / 2, 0, 0);

		Tool.drawTile(g, img_no, 0, img_no.getWidth() / 2, img_no.getHeight(), 0, gameWidth - img_no.getWidth() / 2, 0);
		for (int i = 0; i < 5; i++) {
			if (systemIndex == i) {
				// Frames 0 to 4 are the plain rows and frames 5 to 9 the highlighted ones, so
				// systemIndex must stay in 0 to 4 for one row to show focus.
				ui6_As.drawFrame(g, i + 5, X - 55, i * 40 + (Y - 90), false);
			} else {
				ui6_As.drawFrame(g, i, X - 55, Y - 90 + i * 40, false);
			}
		}
		ui3_As.drawFrame(g, 2, (gameWidth - 480) / 2, 0, false);

		// back
		Tool.drawImage(g, img_back, gameWidth - img_back.getWidth() - 16, gameHeight - img_back.getHeight() - 16, 0);

		int soundX = (gameWidth - Game.instance.img_sound1.getWidth()) / 2;
		int soundY = (gameHeight - Game.instance.img_sound1.getHeight()) / 2;
		Tool.drawImage(g, Game.instance.img_sound1, soundX, soundY, 0);
		Tool.drawTile(g, Game.instance.img_sound2, 0, Game.instance.img_sound2.getWidth() / 2,
				Game.instance.img_sound2.getHeight(), 0, soundX + 50, soundY + 63);
		Tool.drawTile(g, Game.instance.img_sound3, 0, Game.instance.img_sound3.getWidth() / 2,
				Game.instance.img_sound3.getHeight(), 0, soundX + 185, soundY + 54);
		// Volume is halved with rounding up, and the strip is shown in whole eighths of its width.
		// Volume 5 gives 3 eighths, and volume 0 gives width 0, so nothing is drawn.
		int num = (Game.instance.musicVolume + 1) / 2;
		int sound4W = Game.instance.img_sound4.getWidth() / 8 * num;

		Tool.drawTile(g, Game.instance.img_sound4, 0, sound4W, Game.instance.img_sound4.getHeight(), 0, soundX + 89, soundY + 60);

	}

	public void drawSystemHelp(Graphics g, int x, int y) {
		int centerX = gameWidth / 2;
		Tool.drawImage(g, Game.instance.img_help1, (gameWidth - Game.instance.img_help1.getWidth()) / 2, 0, 0);
		Tool.drawTile(g, Game.instance.img_help7, 0, Game.instance.img_help7.getWidth() / 2,
				Game.instance.img_help7.getHeight(), 0, gameWidth - Game.instance.img_help7.getWidth() / 2 - 2, 10);
		Common.setUIClip(g);
		if (Game.instance.textST != null) {
			Game.instance.textST.draw(g, 10, 65);
		}

	}

	public void drawSystemGoToMain(Graphics g, int x, int y) {
		// 画对话框
		Tool.drawImage(g, Game.img_show, gameWidth / 2 - Game.img_show.getWidth(), gameHeight / 2
				- Game.img_show.getHeight() / 2, 0);
		Tool.drawImage(g, Game.img_show, gameWidth / 2, gameHeight / 2 - Game.img_show.getHeight() / 2, 2);

		Tool.drawImage(g, Game.img_show1, 0, gameHeight / 2 - Game.img_show.getHeight() / 2 - 2, 0);
		Tool.drawImage(g, Game.img_show1, gameWidth / 2, gameHeight / 2 - Game.img_show.getHeight() / 2 - 2, 2);

		Tool.drawImage(g, Game.img_show1, 0, gameHeight / 2 + Game.img_show.getHeight() / 2 - 5, 3);
		Tool.drawImage(g, Game.img_show1, gameWidth / 2, gameHeight / 2 + Game.img_show.getHeight() / 2 - 5, 1);

		Common.setUIClip(g);
		Common.sysFont.drawString(g, "是否返回主菜单?",
				(gameWidth - Common.sysFont.stringWidth("是否返回主菜单?")) / 2, gameHeight / 2 - Game.img_show.getHeight() / 2 + 20,
				0XFFFFFFFF, 0, (byte) 1);

		// Buttons sit 20 pixels above the dialog's bottom edge, and the yes and no labels are
		// placed against this same y.
		int showbH = gameHeight / 2 + Game.img_show.getHeight() / 2 - Game.img_showButton.getHeight() - 20;
		Tool.drawTile(g, Game.img_showButton, 0, Game.img_showButton.getWidth() / 3, Game.img_showButton.getHeight(), 0, 30, showbH);
		Tool.drawTile(g, Game.img_showButton, 1, Game.img_showButton.getWidth() / 3, Game.img_showButton.getHeight(), 0,
				gameWidth - Game.img_showButton.getWidth() / 3 - 30, showbH);
		Common.setUIClip(g);
		Common.sysFont.drawString(g, Game.STR_YES, 90, showbH + 10, 0XFFFFFFFF, 0, (byte) 1);
		Common.sysFont.drawString(g, Game.STR_NO, gameWidth - 110, showbH + 10, 0XFFFFFFFF, 0, (byte) 1);

	}

	public static void drawBlueRect(Graphics g, int x, int y, int width, int height) {
		g.setColor(4838386);
		// The body stops 2 rows short so the two bottom lines can take the last two rows.
		g.fillRect(x, y, width, height - 2);

		g.setColor(1746887);
		g.fillRect(x + 1, y + 1, width - 2, height - 4);

		// 下边线
		g.setColor(801128);
		g.drawLine(x, y + height - 2, x + width - 1, y + height - 2);
		g.setColor(1265807);
		g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
	}

	public static void drawRedRect(Graphics g, int x, int y, int width, int height) {
		g.setColor(4838386);
		g.fillRect(x, y, width, height - 2);

		g.setColor(1746887);
		g.fillRect(x + 1, y + 1, width - 2, height - 4);

		// 下边线
		g.setColor(16128281);
		g.drawLine(x, y + height - 2, x + width - 1, y + height - 2);
		g.setColor(16128281);
		g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
	}

	public static void drawBlueBlackRect(Graphics g, int x, int y, int width, int height) {
		// 阴影
		g.setColor(801128);
		// The shadow stops 1 row short, leaving the last row for the bottom line.
		g.fillRect(x, y, width, height - 1);
		// 本体
		g.setColor(1746887);
		g.fillRect(x + 1, y + 1, width - 2, height - 3);
		// 下边线
		g.setColor(1331343);
		g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);

	}

	public void drawStringRect(Graphics g, String text, int x, int y, int width, int height) {
		// 画黑色
		Common.setUIClip(g);
		g.setColor(11351);
		g.fillRect(x, y, width, height);

		// 画蓝色
		g.setColor(933745);
		// The blue fill starts 5 pixels past the label text and leaves a 1-pixel black edge on the
		// right. With width 100 and text 30 wide, blue covers x + 35 to x + 98.
		g.fillRect(Common.sysFont2.stringWidth(text) + x + 5, y + 1, width - Common.sysFont2.stringWidth(text) - 6, height - 2);
		Tool.drawImageString(
				g,
				img_font,
				text,
				"等级血蓝攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱",
				x + 1, y + 1, 0, 0);

	}

	public static void drawBlackRect(Graphics g, int x, int y, int width, int height) {
		int iw = 15;
		g.setColor(11351);
		g.fillRect(x, y, width, height);
		g.setColor(933745);
		// A 15-pixel black strip stays on the left, with a 1-pixel black border on the other
		// sides.
		g.fillRect(x + iw, y + 1, width - iw - 1, height - 2);
	}

	/**
	 * style needs two entries: index 0 is the outer colour and index 1 the inner colour inset by 1
	 * pixel.
	 */
	public void drawStrokeRect(Graphics g, int x, int y, int width, int height, int[] style) {
		g.setColor(style[0]);
		g.fillRect(x, y, width, height);
		g.setColor(style[1]);
		g.fillRect(x + 1, y + 1, width - 2, height - 2);
	}

	public void drawItemLabel(Graphics g, String text, int x, int y, int[] style) {
		Common.setUIClip(g);
		int width = 43;
		int height = 17;
		g.setColor(style[0]);
		g.fillRect(x, y, width, height);
		g.setColor(style[1]);
		g.fillRect(x + 1, y + 1, 41, height - 1);

		// 写文字
		int strLenght = Common.sysFont2.stringWidth(text);

		Tool.drawImageString(
				g,
				img_font,
				text,
				"等级血蓝攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱",
				x + 1 + (width - strLenght) / 2, y + 2, 0, 0);

	}

	public void drawSelectIcon(Graphics g, int x, int y, int w, int h) {
		g.setColor(16745472);
		g.drawRect(x, y, w - 1, h - 1);
		g.drawRect(x + 1, y + 1, w - 3, h - 3);
		Tool.drawImage(g, img_selectIcon, x + w - 6, y + h - 6, 0);
	}

	public void drawScrollBarBack(Graphics g, int x, int y, int h) {
		Common.setUIClip(g);
		// 画背景
		int iw = img_scrollBar.getWidth();
		int ih = img_scrollBar.getHeight();
		g.setColor(6455);
		g.fillRect(x, y, iw, h);

		g.setColor(866922);
		// The track fills the gap between the two arrow images, so h must be at least twice the
		// arrow height plus 2 to give it a positive height.
		g.fillRect(x + 1, y + ih + 1, iw - 2, h - 2 - ih * 2);
		// 画箭头
		Tool.drawImage(g, img_scrollBar, x, y, 0);
		Tool.drawImage(g, img_scrollBar, x, y + h - ih, 1);
	}

	private void drawScrollBar(Graphics g, int x, int y, int height, int allRow, int focus) {

		// 画背景
		drawScrollBarBack(g, x, y, height);
		// 画方框
		// 计算y
		int ih = (height - 14) / allRow;
		int drawY = y + 7 + focus * ih;
		// Clamps the thumb for high focus values so the 6-pixel box never starts lower than 14
		// pixels above the bottom edge.
		if (drawY > y + height - 14) {
			drawY = y + height - 14;
		}
		Common.setUIClip(g);
		int rectH = 6;

		drawStrokeRect(g, x + 1, drawY, 4, rectH, RECT_STYLR_YELLOW);
	}

	public void drawEquipIcon(Graphics g, int x, int y, int equipId, int quality) {
		int width = img_equipIcon.getWidth() / 27;
		int height = img_equipIcon.getHeight();
		// The clip is left narrowed to the icon, so later drawing must set its own clip. equipId
		// picks one of the 27 tiles, 0 to 26.
		g.setClip(x, y, width, height);
		Tool.drawTile(g, img_equipIcon, equipId, width, height, 0, x, y);
	}

	public void drawItemIcon(Graphics g, int x, int y, int equipId, int quality) {
		int width = img_itemIcon.getWidth() / 7;
		int height = img_itemIcon.getHeight();

		// Same as the equip icon, but with 7 tiles, so ids 0 to 6.
		g.setClip(x, y, width, height);
		Tool.drawTile(g, img_itemIcon, equipId, width, height, 0, x, y);
	}

	public static void drawHpRect(Graphics g, int x, int y, int w) {
		g.setColor(16065356);
		g.fillRect(x, y, w, 1);

		g.setColor(9634597);
		g.fillRect(x, y + 1, w, 1);

		g.setColor(6428952);
		g.fillRect(x, y + 2, w, 1);
	}

	public static void drawMpRect(Graphics g, int x, int y, int w) {
		g.setColor(700153);
		g.fillRect(x, y, w, 1);

		g.setColor(99013);
		g.fillRect(x, y + 1, w, 1);

		g.setColor(85920);
		g.fillRect(x, y + 2, w, 1);
	}

	public static void drawSpRect(Graphics g, int x, int y, int w) {
		g.setColor(15793920);
		g.fillRect(x, y, w, 1);

		g.setColor(16232448);
		g.fillRect(x, y + 1, w, 1);

		g.setColor(16543488);
		g.fillRect(x, y + 2, w, 1);
	}

	public void drawButton(Graphics g, int x, int y) {
	}

	public void drawLvAndReturn(Graphics g, int x, int y) {
		Common.setUIClip(g);
		drawStrokeRect(g, x, uiHeight + y - 13, 26, 13, RECT_STYLR_BLACKBULL);
		drawStrokeRect(g, uiWidth + x - 26, uiHeight + y - 13, 26, 13, RECT_STYLR_BLACKBULL);
		Tool.drawImageString(g, img_font, "升级", "等级血蓝攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱", x,
				uiHeight + y - 13, 0, 0);
		Tool.drawImageString(g, img_font, "返回", "等级血蓝攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱", uiWidth + x - 26,
				uiHeight + y - 13, 0, 0);
	}

	/**
	 * 画数字用图片数字
	 * 
	 * @param g
	 *            Graphics
	 * @param img
	 *            Image
	 * @param num
	 *            int
	 * @param x
	 *            int
	 * @param y
	 *            int
	 */
	public static void drawImageNum(Graphics g, Image img, int num, int x, int y) {
		// The digit image holds 10 glyphs of equal width.
		int numW = img.getWidth() / 10;
		Tool.drawImageNum(g, img, "" + num, x, y, numW, -1);
	}

	public static void drawImageNum(Graphics g, Image img, int num, int x, int y, float zoomX, float zoomY, int dx, int dy) {
		int numW = img.getWidth() / 10;
		Tool.drawImageNum(g, img, "" + num, x, y, numW, -1, zoomX, zoomY, dx, dy);
	}

	public void pointerKey(int x, int y) {

		int X = gameWidth / 2;

		// a touch on the title bar switches the menu page
		if (Game.isInRect(x, y, X - 220, 0, 420, 35) && state < 35) {
			// While a script has opened the menu, tab switching is blocked and a hint is shown
			// instead.
			if (Game.bScriptToMenu) {
				Game.instance.showMessage("请按提示操作", (byte) 0, (byte) 0, false);
			} else {
				// The 420-pixel title bar is cut into 70-pixel tabs, so a touch 150 pixels right
				// of its left edge (X - 220) selects tab 150 / 70 = 2.
				int tempint = (x - (X - 220)) / 70;
				Game.instance.playSound(3);
				selectTitle(tempint);
			}
		} else {
			switch (state) {
				case -15 : {
					itemRaiseQueRenSelectHandleKey();
				}
					break;
				case -14 : {
					raiseItemPointerKey(x, y);
				}
					break;
				case 1 :
				case 7 : {
					naturePointerKey(x, y);
				}
					break;
				case 2 :
				case 9 :
				case 10 : {
					// Both skill handlers see every touch, in this order.
					skillPointerKey(x, y);
					skillSelectPointerKey(x, y);
				}
					break;
				case 3 : {
					PetPointerKey(x, y);
				}
					break;
				case 4 :
				case 22 : {
					itemPointerKey(x, y);
					// State 22 shares item handling and adds its own extra handling on top.
					if (state == 22) {
						pointer_Role3(x, y);
					}
				}
					break;
				case 5 : {
					taskHandleKey();
				}
					break;
				case 6 : {
					systemPointerKey(x, y);
				}
					break;
				case 8 : {
					natureEquipPointerKey(x, y);
				}
					break;
				case 12 : {
					skillUsePointerKey(x, y);
				}
					break;
				case 13 : {
					rareEquipOptionPointerKey(x, y);
				}
					break;
				case 14 : {
					rareEquipLevelUpHandleKey();
				}
					break;
				case 15 : {
					itemRaiseSelectHandleKey();
				}
					break;
				case 16 : {
					rareEquipOkHandleKey();
				}
					break;
				case 23 : {
					taskSelectPointerKey(x, y);
				}
					break;
				case 27 : {
					talentHandleKey();
				}
					break;
				case 28 : {
					talentLvUpHandleKey();
				}
					break;
				case 29 : {
					// The achievement is recorded before the talent screen closes.
					Game.instance.updateAchievement(10);
					talentEndHandleKey();
				}
					break;

				case 30 : {
					sysTemSavePointerKey(x, y);
				}
					break;
				case 31 : {
					sysTemLoadPointerKey(x, y);
				}
					break;
				case 32 : {
					sysTemSetPointerKey(x, y);
				}
					break;

				case 33 : {
					// The top-right close button returns to the system page (state 6).
					if (Game.isInRect(x, y, gameWidth - img_no.getWidth() - 2, 0, img_no.getWidth(), img_no.getHeight())) {
						state = 6;
						Game.instance.playSound(2);
					}
				}
					break;
				case 34 : {
					if (Game.isInRect(x, y, 0, gameHeight / 2 + Game.img_show.getHeight() / 2 - Game.img_showButton.getHeight()
							- 20, Game.img_showButton.getWidth() / 3, Game.img_showButton.getHeight())) {
						// Menu resources are released before game resources and only then is the
						// main menu entered.
						clearnRes();
						Game.instance.clearGameRes();
						Game.instance.gotoMain();
					} else if (Game.isInRect(x, y, gameWidth - 30 - Game.img_showButton.getWidth() / 3, gameHeight / 2
							+ Game.img_show.getHeight() / 2 - Game.img_showButton.getHeight() - 20, Game.img_showButton.getWidth()
							/ 3, Game.img_showButton.getHeight())) {
						// Choosing no returns to the system page without a sound.
						state = 6;
					}
				}
					break;
				case 35 : {
					shopPointerKey(x, y);
				}
					break;

				case 38 : {
					shopBuyNumPointerKey(x, y);
				}
					break;
				case 39 : {
					shopSellNumPointerKey(x, y);
				}
					break;
				case 40 : {
					shoperPointerKey(x, y);
				}
					break;
				default :
					break;
			}
		}
	}
}
