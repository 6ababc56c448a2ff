package com.zalsavel.cangqiongHDcm;

import com.zalsavel.action.ActionSet;
import com.zalsavel.common.Common;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.Tool;
import com.zalsavel.common.XList;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameMenu {



	/*talent*/
	private XList talentlist;
	
	/*talent lvUp*/
	ScrollStyledText   itemDescribe;

	public static final int RECT_STYLR_GREEN[];
	public static final int RECT_STYLR_BLACKBULL[];
	public static int uiHeight;
	public static int gameHeight;
	public static int gameWidth;
	public static int uiWidth;
	public static Image 	img_itemk;		

	public static final String STR_TALENT[] = { "你正处于：", "下一级别：", "升级需潜能：" };
	private String 	tatlePromp[] = new String[3];
	GameRectPack  shopPack;//用于处理部份商店物品焦点
	private ActionSet     ui7_As;
	private int           shopSelectIndex;//购物项选择   
	private Vector   	  shopItem = new Vector();

	/*shop*/
	private Image         img_shop1;
	private Image 		  img_buyshop3;
	private Image         img_shoper1;

	private Image         img_talentTitle;
	private Image         img_menuNameBack;
	private Image         img_shoper2;
	private Image         img_no;
	private Image img_num_w;

	public void drawTalent(Graphics g, int offX, int offY) {
		Common.setUIClip(g);
		g.setColor(0x2c57);
		g.fillRect(offX, offY + 16, uiWidth, uiHeight - 16);
		int th, rh;
		rh = 70;

		drawBlueRect(g, offX + 1, offY + 16, uiWidth - 2, rh);
		drawBlueRect(g, offX + 1, offY + 16 + rh, uiWidth - 2, uiHeight - rh - 16);
		th = Common.sysFont2.getHeight() + 4;

		// tatlePromp is read at the same index as STR_TALENT, so it needs at least as many
		// entries.
		for (int i = 0; i < STR_TALENT.length; i++) {
			int sw = Common.sysFont2.stringWidth(STR_TALENT[i]);
			Common.sysFont2.drawString(g, STR_TALENT[i], offX + 16, offY + 16 + i * th + 7, 0xffffff, 0, (byte) 1);
			Common.sysFont2.drawString(g, tatlePromp[i], offX + 20 + sw, offY + 16 + i * th + 7, 0xfff600, 0x2c57, (byte) 1);
		}

		final int SKILL_H = 85;
		g.setColor(0x2c57);
		drawBlueBlackRect(g, offX + 13, offY + 16 + 77, uiWidth - 26, SKILL_H);
		drawStrokeRect(g, offX + 15, offY + 16 + 79, uiWidth - 30, 80, RECT_STYLR_BLACKBULL);
		for (int i = 0; i < 3; i++) {
			drawStrokeRect(g, offX + 15 + (uiWidth - 114) / 2, offY + 16 + 84 + i * 25, 87, 17, RECT_STYLR_GREEN);
		}

		// The talent list is optional; without it the three green slots stay empty.
		if(talentlist!=null){
			talentlist.draw(g, ((uiWidth - 72) / 2) + (offX + 17), offY + 16 + 85,
					new int[]{0xfeff4c, 0, 1}, 
					new int[]{0xff0000, 0, 1}, (byte) 1);
		}
		drawButton(g, offX, offY);
		Common.setUIClip(g);
		Tool.drawImage(g, img_menuNameBack, offX + (uiWidth - img_menuNameBack.getWidth()) / 2, offY - 8, 0);
		Tool.drawImage(g, img_talentTitle, offX + (uiWidth - img_talentTitle.getWidth()) / 2, offY - 3, 0);
	}

	/**
	 * 潜能描述
	 */
	public void drawTalentLvUp(Graphics g, int offX, int offY) {
		Common.setUIClip(g);
		g.setColor(0x2c57);
		g.fillRect(offX, offY + 16, uiWidth, uiHeight - 16);
		drawBlueRect(g, offX + 1, offY + 16, uiWidth - 2, uiHeight - 16);
		drawStrokeRect(g, offX + 3, offY + 16 + 2, uiWidth - 6, uiHeight - 16
				- 6, RECT_STYLR_BLACKBULL);
		// itemDescribe is used without a null check here, so it must be set before this screen is
		// drawn.
		itemDescribe.draw(g, offX + 5, offY + 16 + 3);
		Common.setUIClip(g);
		Tool.drawImage(g, img_menuNameBack, offX
				+ (uiWidth - img_menuNameBack.getWidth()) / 2, offY - 8, 0);
		Tool.drawImage(g, img_talentTitle, offX
				+ (uiWidth - img_talentTitle.getWidth()) / 2, offY - 3, 0);
	}




	/*for shop 商店*/
	public void drawShoper(Graphics g, int offX, int offY) {
		Common.setUIClip(g);//购物商界面专用
		int X = gameWidth / 2;
		int Y = gameHeight / 2;

		if (shopSelectIndex == 3) {
			// (gameWidth - 486) / 2 centres a 486-pixel-wide layout and goes negative on narrower
			// screens.
			ui7_As.drawFrame(g, 2, ((gameWidth - 486) / 2), 4, false);
			int imgw = img_shoper2.getWidth() / 2;
			int imgh = img_shoper2.getHeight();
			// The two img_shoper2 tiles are in the opposite order to the shopSelectIndex 2 branch,
			// and img_shop1 is drawn at Y - 60 instead of Y + 36.
			Tool.drawTile(g, img_shoper2, 1, imgw, imgh, 0, X - 220, Y - 82);
			Tool.drawTile(g, img_shoper2, 0, imgw, imgh, 0, X - 220, Y + 14);
			imgw = img_shoper1.getWidth() / 4;
			imgh = img_shoper1.getHeight();
			Tool.drawTile(g, img_shoper1, Game.shoperId, imgw, imgh, 0, X - 204, Y - 70);
			Tool.drawTile(g, img_shoper1, 1, imgw, imgh, 0, X - 204, Y + 26);
			Tool.drawImage(g, img_shop1, X - 162, Y - 60, 0);

			imgw = img_itemk.getWidth() / 2;
			imgh = img_itemk.getHeight();

			Tool
			.drawImage(g, img_buyshop3, X - 140, Y - 120,
					0);
			Tool.drawImage(g, img_buyshop3, X - 140+ img_buyshop3.getWidth(), Y - 120,
					2);

			int ox = X - 125;
			int oy = Y - 100;

			for (int i = 0; i < 3; i++)
				for (int j = 0; j < 7; j++) {
					if (shopPack.focusIndex == i * 7 + j) {
						Tool.drawTile(g, img_itemk, 0, imgw, imgh, 0, ox
								+ j * 44, oy + i * 44);
						Game.instance.ui_backAs.drawFrameCycle(g, 1,Tool.countTimes, ox + j * 44 + 14, oy + i * 44 + 15, false);
					} else {
						Tool.drawTile(g, img_itemk, 1, imgw, imgh, 0, ox + j * 44, oy + i * 44);
					}
				}

			// The icons are inset by 3 and 7 pixels inside each 44-pixel cell.
			ox += 3;
			oy += 7;
			final int ih = 44;
			for (int i = 0; i < shopItem.size(); i++) {

				Object obj = shopItem.elementAt(i);
				// cow is the column (i % 7) and col the row (i / 7). For example, i = 9 is row 1,
				// column 2.
				int cow = i % 7;
				int col = i / 7;
				if (obj instanceof Item) {
					Item item = (Item) obj;
					int lv = item.data.quality;
					int icon = item.data.iconID;
					// When the focus is below the third row, only rows focusRow-2 to focusRow are
					// drawn, shifted up by (focusRow-2)*ih. For focusRow 4, rows 2, 3 and 4 land
					// at oy, oy+44 and oy+88, so the focused row sits in the bottom cell.
					if (shopPack.focusRow > 2) {
						if (col < shopPack.focusRow - 2 || col > shopPack.focusRow) {
							continue;
						}
						drawItemIcon(g, ox + cow * ih, oy - (shopPack.focusRow - 2) * ih + col * ih, icon, lv);

					} else {

						// Without scrolling, only the first three rows fit, so later items are
						// skipped.
						if (col >= 3) {
							continue;
						}
						drawItemIcon(g, ox + cow * ih, oy + col * ih, icon, lv);

					}
				} else if (obj instanceof Equip) {
					Equip euqip = (Equip) obj;

					int lv = euqip.data.quality;
					int icon = euqip.data.iconID;
					int number = euqip.number;
					/*数量宽度：每位6像素，相邻两位重叠1像素*/
					int numlengW = ("" + euqip.number).length() * 6 - (("" + euqip.number).length() - 1);
					// numlengW moves the count left by its pixel width: 123 gives 3*6-2 = 16.
					if (shopPack.focusRow > 2) {
						if (col < shopPack.focusRow - 2 || col > shopPack.focusRow) {
							continue;
						}

						drawEquipIcon(g, ox + cow * ih, oy - (shopPack.focusRow - 2) * ih + col * ih, icon, lv);
						drawImageNum(g, img_num_w, number, cow * ih + ox + 22 - numlengW, oy - (shopPack.focusRow - 2) * ih + col * ih + 15);

					} else {
						if (col >= 3) {
							continue;
						}

						drawEquipIcon(g, ox + cow * ih + 1, col * ih + oy - 4, icon, lv);
						drawImageNum(g, img_num_w, number, cow * ih + ox + 36
								- numlengW, col * ih + oy + 20);

					}
				}
			}

		} else if (shopSelectIndex == 2) {/*商店销售*/
			ui7_As.drawFrame(g, 3, ((gameWidth - 486) / 2), 4, false);
			int imgw = img_shoper2.getWidth() / 2;
			int imgh = img_shoper2.getHeight();
			Tool.drawTile(g, img_shoper2, 0, imgw, imgh, 0, X - 220, Y - 82);
			Tool.drawTile(g, img_shoper2, 1, imgw, imgh, 0, X - 220, Y + 14);
			imgw = img_shoper1.getWidth() / 4;
			imgh = img_shoper1.getHeight();
			Tool.drawTile(g, img_shoper1, Game.shoperId, imgw, imgh, 0, X - 204, Y - 70);
			Tool.drawTile(g, img_shoper1, 1, imgw, imgh, 0, X - 204, Y + 26);
			Tool.drawImage(g, img_shop1, X - 162, Y + 36, 0);

			imgw = img_itemk.getWidth() / 2;
			imgh = img_itemk.getHeight();

			Tool.drawImage(g, img_buyshop3, X - 140, Y - 120,0);
			Tool.drawImage(g, img_buyshop3, X - 140+ img_buyshop3.getWidth(), Y - 120,2);

			int ox = X - 125;
			int oy = Y - 100;

			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 7; j++) {

					// Adding firstLine*7 turns the visible cell into an absolute shopItem index,
					// so the highlight follows the list when it scrolls.
					if (shopPack.focusIndex == i * 7+ j+ shopPack.firstLine * 7) {
						// With nothing to sell, the focused cell keeps the plain frame and gets no
						// cycling highlight.
						if(shopItem.isEmpty()){
							Tool.drawTile(g, img_itemk, 1, imgw, imgh, 0, ox + j * 44,
									oy + i * 44);
							continue;
						}
						Tool.drawTile(g, img_itemk, 0, imgw, imgh, 0, ox + j* 44, oy + i * 44);
						Game.instance.ui_backAs.drawFrameCycle(g, 1,Tool.countTimes, ox + j * 44 + 14, oy + i * 44 + 15, false);
					} else {
						Tool.drawTile(g, img_itemk, 1, imgw, imgh, 0, ox + j * 44, oy + i * 44);
					}
				}

			}

			ox += 3;
			oy += 7;
			final int ih = 44;
			for (int i = 0; i < shopItem.size(); i++) {
				Object obj = shopItem.elementAt(i);
				int cow = i % 7;
				int col = i / 7;
				if (obj instanceof Equip) {
					Equip euqip = (Equip) obj;

					int lv = euqip.data.quality;
					int icon = euqip.data.iconID;
					int number = euqip.number;
					/*数量宽度：每位6像素，相邻两位重叠1像素*/
					int numlengW = ("" + euqip.number).length() * 6 - (("" + euqip.number).length() - 1);
					if (shopPack.focusRow > 2) {
						if (col < shopPack.focusRow - 2 || col > shopPack.focusRow) {
							continue;
						}

						drawEquipIcon(g, ox + cow * ih + 1, oy - (shopPack.focusRow - 2) * ih + col * ih - 4, icon, lv);
						drawImageNum(g, img_num_w, number, cow * ih + ox + 36	- numlengW, oy - (shopPack.focusRow - 2) * ih + col * ih + 20);

					} else {
						if (col >= 3) {
							continue;
						}
						drawEquipIcon(g, ox + cow * ih + 1, col * ih + oy - 4, icon, lv);
						drawImageNum(g, img_num_w, number, cow * ih + ox + 36 - numlengW, col * ih + oy + 20);
					}

				} else if (obj instanceof Item) {
					Item item = (Item) obj;
					int lv = item.data.quality;
					int icon = item.data.iconID;
					int number = item.number;
					/*数量宽度：每位6像素，相邻两位重叠1像素*/
					int numlengW = ("" + item.number).length() * 6 - (("" + item.number).length() - 1);
					if (shopPack.focusRow > 2) {
						if (col < shopPack.focusRow - 2 || col > shopPack.focusRow) {
							continue;
						}
						drawItemIcon(g, ox + cow * ih, oy	- (shopPack.focusRow - 2) * ih + col * ih, icon, lv);
						drawImageNum(g, img_num_w, number, cow * ih + ox + 36- numlengW,oy - (shopPack.focusRow - 2) * ih + col * ih + 20);

					} else {
						if (col >= 3) {
							continue;
						}
						drawItemIcon(g, ox + cow * ih, oy + col * ih, icon, lv);
						drawImageNum(g, img_num_w, number, cow * ih + ox + 36 - numlengW, col * ih + oy + 20);
					}
				}
			}

			final int SCROL_Y = 80;
			final int h = 95;
			// (size - 1) / 7 is the zero-based index of the last row: 7 items give 0, 8 give 1, 15
			// give 2. Java division truncates toward zero, so an empty list also gives 0. Either
			// way it is raised to 1 before being passed as the row count.
			int row = (shopItem.size() - 1) / 7;
			if (row == 0)
				row = 1;
			drawScrollBar(g, X + 190, Y - SCROL_Y, h, row, shopPack.getFocusRow());

		}

		String str = Integer.toString(Game.bag.money);
		// One digit is taken as a tenth of img_menuKey's width. A 4-digit amount with 8-pixel
		// digits shifts left by 16 to centre on X - 190.
		int num_w = Game.img_menuKey.getWidth() / 10;
		drawImageNum(g, img_num_w, Game.bag.money, X - 190	- (str.length() * num_w) / 2, Y + 115);

		// Tile 0 of img_no is placed at the right edge of a 480-wide layout centred on the screen.
		Tool.drawTile(g, img_no, 0, img_no.getWidth() / 2, img_no.getHeight(),0, gameWidth - img_no.getWidth() / 2- (gameWidth - 480) / 2, 0);
		// On the shop screen the description is optional and is skipped while unset.
		if (itemDescribe != null) {
			itemDescribe.draw(g, X - 130, Y + 90);
		}
	}
}
