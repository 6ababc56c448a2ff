package com.zalsavel.cangqiongHDcm;

import com.zalsavel.action.ActionSet;
import com.zalsavel.common.Common;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.Tool;
import com.zalsavel.common.styledtext.Style;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameMenu {
	private int itemLabel;
	public static final String[] STR_ITEM_LABEL = {"物品","特殊","任务"};
	private int itemRaiseLabel;
	private int itemOption;
	public int describeH;
	private int item_rl_index;
	/**数据*/
	public static int uiWidth;
	public static int uiHeight;
	public static int gameWidth;
	public static int gameHeight;
	private int fireIndex = 0;

	/** 图片*/
	private Image img_petlv;
	private Image img_itemhp;
	private Image img_itemmp;
	private Image img_itemyin;
	private Image img_pet2;
	public static Image img_itemk;
	private Image img_pet1;
	private Image img_selectIcon;
	private Image img_item1;
	private Image img_item2;
	private Image img_petgreen;
	private Image img_petred;
	private Image img_petblack;
	private Image img_xiegang_x;
	private Image img_num_y;
	private Image img_num_w;
	private Image img_no;
	private Image img_ex;
	private Image img_ui0;
	private Image img_skarrow;

	/** as*/
	private ActionSet[] roleAs1;
	private ActionSet ui3_As;
	public ActionSet[] ShowPet;
	public static final Style STYLE_NATURE_EQUIP;
	Item naItem;
	Equip naEquip;
	ScrollStyledText itemDescribe;

	GameRectPack itemPack;
	public byte state;
	GameRectPack RaiseItemPack;

	/**
	 * Draws the bag screen. The role, tab, grid and item passes come in this order, so later
	 * passes paint over earlier ones. Most steps reset the clip with setUIClip because the helpers
	 * may leave a different clip set.
	 */
	public void drawItem(Graphics g,int x,int y){
		int imgW;
		int imgH;
		int index;
		int backW;
		Common.setUIClip(g);
		int X = gameWidth/2;
		int Y = gameHeight/2;
		Tool.drawImage(g, img_ui0, (gameWidth-img_ui0.getWidth())/2, 0, 0);
		ui3_As.drawFrame(g, 0,(gameWidth-480)/2,0,false);

		Tool.drawTile(g, img_no, 0, img_no.getWidth()/2, img_no.getHeight(), 0, gameWidth-img_no.getWidth()/2, 0);

		imgW = img_item1.getWidth()/2;
		imgH = img_item1.getHeight();
		Tool.drawTile(g, img_item1, 0, imgW, imgH, 0, X+114, Y + 96);
		// In state 22 the second frame is drawn over the first one at the same spot, which
		// highlights that control.
		if(state==22){
			Tool.drawTile(g, img_item1, 1, imgW, imgH, 0, X+114, Y + 96);
		}
		Common.setUIClip(g);
		GameMenu.drawImageNum(g, img_num_y,Game.bag.money,X-140,Y +106);

		g.setColor(11351);
		g.fillRect(x, y+16, uiWidth, uiHeight-16);
		int ih = 73;
		GameMenu.drawBlueRect(g, x+1, y+16, uiWidth-2, ih);
		GameMenu.drawBlueRect(g, x+1, y+16+ih, uiWidth-2, uiHeight-ih-16);

		int itemH = 113;
		GameMenu.drawBlueBlackRect(g, x+3, y+16+ih+3, uiWidth-6, itemH);//list大框

		ih = 66;
		GameMenu.drawBlueBlackRect(g, x+3, y+16+3, uiWidth-6, ih);

		//---------------------人物--------------------

		if(Game.roleTeam.size() == 1){
			Tool.drawImage(g, img_itemyin, X-194, Y - 34, 0);
			Tool.drawImage(g, img_itemyin, X-194, Y + 28, 0);
		}else if(Game.roleTeam.size() == 2){
			Tool.drawImage(g, img_itemyin, X-194, Y + 28, 0);
		}

		int numxieW = img_xiegang_x.getWidth()/6;
		int numxieH = img_xiegang_x.getHeight();

		int hpW1 = img_itemhp.getWidth();
		int hpH = img_itemhp.getHeight();
		int mpW1 = img_itemmp.getWidth();
		int mpH = img_itemmp.getHeight();
		int i;
		for(i=0;i<Game.roleTeam.size();i++){
			Role rl = (Role)Game.roleTeam.elementAt(i);

			if(state==22)
				Tool.drawImage(g, img_skarrow, X - 54, Y-93+i*63, 0);
			Common.setUIClip(g);
			// Multiplying before dividing keeps small ratios from truncating to zero. Example: hp
			// 50, max 200 and an 80 px bar give a 20 px fill. hpMaxFinal (and mpMaxFinal below)
			// must be non-zero.
			int hpW = rl.hp*hpW1/rl.hpMaxFinal;
			Tool.drawTile(g, img_itemhp, 0, hpW, hpH, 0, X - 134, Y - 93+i*63);

			int mpW = rl.mp*mpW1/rl.mpMaxFinal;
			Tool.drawTile(g, img_itemmp, 0, mpW, mpH, 0, X - 134, Y-68+i*63);

			// Assumes 5 px per digit for the slash offset. Example: hp 350 has 3 digits, so the
			// slash sits 15 px right.
			int hpLenght = (rl.hp+"").length()*5;

			drawImageNum(g, img_num_w, rl.hp,X - 132 ,Y - 80+i*63 );
			Tool.drawTile(g, img_xiegang_x, 0, numxieW, numxieH, 0, X -132+hpLenght, Y-80+i*63);
			drawImageNum(g, img_num_w, rl.hpMaxFinal,X -132+hpLenght+numxieW ,Y-80+i*63 );

			int mpLenght = (rl.mp+"").length()*5;

			drawImageNum(g, img_num_w, rl.mp,X -132 ,Y-54+i*63 );
			Tool.drawTile(g, img_xiegang_x, 0, numxieW, numxieH, 0, X -132+mpLenght, Y-54+i*63);
			drawImageNum(g, img_num_w, rl.mpMaxFinal, X-132+mpLenght+numxieW, Y-54+i*63);

			Common.setUIClip(g);
			// roleAs1 needs at least one entry per team member.
			roleAs1[i].drawFrameCycle(g, 2, Tool.countTimes, X-175, Y - 50+i*62, true);
		}
		Common.setUIClip(g);
		//---------------------label--------------------
		imgW = img_item2.getWidth()/6;
		imgH = img_item2.getHeight();

		// All three tabs are drawn idle first (frames 0-2). Then the selected tab gets its
		// highlighted frame i+3, so img_item2 must hold 6 frames.
		for(i=0;i<3;i++){
			Tool.drawTile(g, img_item2, i, imgW, imgH, 0, X-25+i*80, Y - 105);
		}
		for(i=0;i<STR_ITEM_LABEL.length;i++){
			if(itemLabel==i){
				Tool.drawTile(g, img_item2, i+3, imgW, imgH, 0, X-25+i*80, Y - 105);
			}
		}
		Common.setUIClip(g);
		//---------------------items--------------------

		imgW = img_itemk.getWidth() / 2;
		imgH = img_itemk.getHeight();

		index = 0;
		backW = imgW+1;
		if(itemPack.getFocusIndex() >= 0)
			index = itemPack.getFocusIndex();
		// An empty pack sets index to -1, so no cell in the grid is highlighted.
		if(itemPack.length == 0)
			index = -1;

		// The grid always shows 3 rows of 5 cells. A cell's index is p*5+q.
		for(int p=0;p<3;p++){
			for(int q=0;q<5;q++){
				if(index == p*5+q){
					Tool.drawTile(g, img_itemk, 0, imgW, imgH, 0, X-22+q*44, Y - 74+p*44);
					Common.setUIClip(g);
					// Once focus is past row 2, the list scrolls and the focused row stays in the
					// third visible row. That is why the icon and description use backW*2 and not
					// focusRow.
					if(itemPack.focusRow>2){
						Tool.drawImage(g, img_selectIcon, x+28+itemPack.focusRank*backW, y+132+backW*2, 0);
						drawDescribe(g, x+12, y+97+backW*2-describeH-2);
					}else{
						if(itemDescribe!=null){
							Common.setUIClip(g);
							itemDescribe.draw(g, X-20, Y+65);
						}
					}

				}else{
					Tool.drawTile(g, img_itemk, 1, imgW, imgH, 0, X-22+q*44, Y - 74+p*44);
				}
			}
		}

		// itemLabel picks the bag tab (0-2, matching STR_ITEM_LABEL).
		Vector item = Game.bag.items[itemLabel];
		for(i=0;i<item.size();i++){
			Item it = (Item)item.elementAt(i);
			int cow = i%5;
			int col = i/5;

			int num = it.number;
			// Width of the count, used to right-align it: 6 px per digit, minus 1 px per gap.
			// Example: 12 gives 2*6-1 = 11.
			int numW = (it.number+"").length()*6-((it.number+"").length()-1);

			if(itemPack.focusRow>2){
				// A scrolled view shows rows focusRow-2 through focusRow. Example: focusRow 4
				// shows rows 2-4, shifted up by 2*backW.
				if(col>=itemPack.focusRow-2&&col<=itemPack.focusRow){

					drawItemIcon(g, X-21+cow*backW, Y - 74-(itemPack.focusRow-2)*backW+col*backW,it.data.iconID,it.data.quality);
					drawImageNum(g,img_num_w,num,X-22+cow*backW+22-numW,Y - 74-(itemPack.focusRow-2)*backW+col*backW+15);
				}
			}else{
				if(col<3){
					drawItemIcon(g, X-21+cow*backW+3, Y - 74+col*backW+7, it.data.iconID,it.data.quality);
					drawImageNum(g,img_num_w,num,X-22+cow*backW+37-numW,Y - 74+col*backW+32);
				}
			}
		}

		int barH = 95;//高度
		// Last row index. Java integer division gives (0-1)/5 = 0 for an empty bag, and 1-5 items
		// also give 0. Both are raised to 1 so the scroll bar always has at least one row.
		int itemRow = (item.size()-1)/5;
		if(itemRow==0)
			itemRow = 1;
		int barX = x+70+220;
		int barY = y+92;
		drawScrollBar(g, barX, barY, barH, itemRow, itemPack.getFocusRow());
		Common.setUIClip(g);
	}
	public void drawItemRaiseQueren(Graphics g,int x,int y){
		// Only drawn in state -15. itemDescribe must already be built, for example by
		// iniRaiseItemDescribe.
		if(state==-15){
			Common.setUIClip(g);
			g.setColor(11720426);
			g.drawRect(x - 1, y+88, uiWidth+2, uiHeight / 2-2);
			Tool.fillRect(g, x, y+90, uiWidth, uiHeight / 2-4,
					11351,11351, false);
			itemDescribe.draw(g, x, y+90);
		}
	}
	public void iniRaiseItemDescribe(){
		// Feed value is a quarter of the price, truncated. Example: price 150 gives 37. naItem is
		// read even on the equip tab, so it must be non-null there too.
		int raise = naItem.data.price/4;
		Pet pet = (Pet)Game.bagFire.elementAt(fireIndex);
		String str = "消耗"+naItem.data.name+"可以为"+pet.data.name+"添加喂养度"+raise+"点";
		if(itemRaiseLabel==1){
			raise = naEquip.data.price/4;
			str = "消耗"+naEquip.data.name+"可以为"+pet.data.name+"添加喂养度"+raise+"点";
		}
		itemDescribe = new ScrollStyledText(str, uiWidth, Common.sysFont2,
				GameMenu.STYLE_NATURE_EQUIP, (byte) 1);
		// Uses the current describeH as the visible height, so describeH must be set before this
		// call.
		itemDescribe.setScrollParam(describeH, Common.sysFont2.getHeight()+2, 1);
	}
	public void upDataPetDescribe(Pet pet,int step){
		int sw = 165;
		int ih = Common.sysFont2.getHeight();
		itemDescribe = new ScrollStyledText("         被动技能\n"+pet.toDescribe(),
				sw, Common.sysFont2, STYLE_NATURE_EQUIP, (byte) 1);
		// describeH also shifts where drawDescribe is placed in the draw methods.
		describeH = 44;
		itemDescribe.setScrollParam(describeH, ih, step);

	}

	public void drawItemRaise(Graphics g,int x,int y) {
		// The pet feeding screen draws only in states 15, -14 and -15.
		if(state==15||state==-14||state==-15){
			int imgW;
			int imgH;
			int index;
			int backW;
			Common.setUIClip(g);
			int X = gameWidth/2;
			int Y = gameHeight/2;
			Tool.drawImage(g, img_ui0, (gameWidth-img_ui0.getWidth())/2, 0, 0);
			ui3_As.drawFrame(g, 1,(gameWidth-480)/2,0,false);

			Tool.drawTile(g, img_no, 0, img_no.getWidth()/2, img_no.getHeight(), 0, gameWidth-img_no.getWidth()/2, 0);

			imgW = img_pet2.getWidth()/2;
			imgH = img_pet2.getHeight();
			Tool.drawTile(g, img_pet2, 0, imgW, imgH, 0, X+114, Y + 88);
			Common.setUIClip(g);
			Tool.drawTile(g, img_pet1, 0, img_pet1.getWidth()/4, img_pet1.getHeight(), 0, X-25, Y - 107);
			Tool.drawTile(g, img_pet1, 1, img_pet1.getWidth()/4, img_pet1.getHeight(), 0, X+80, Y - 107);
			Common.setUIClip(g);
			GameMenu.drawImageNum(g, img_num_y, Game.bag.money, X-140, Y + 106);

			Common.setUIClip(g);
			//---------------------pet_1---------------------
			Common.setUIClip(g);
			//---------------------pet_2---------------------
			Common.setUIClip(g);
			//---------------------pet_3------------------
			Pet pet1 = (Pet)Game.bagFire.elementAt(fireIndex);

			int petX = X - 140;
			// ShowPet runs parallel to bagFire. Both are indexed by fireIndex.
			ShowPet[fireIndex].drawFrameCycle(g, 0, Tool.countTimes, petX, Y + 27, false);

			int pl;
			if(pet1==null)pl = 0;
			else pl = pet1.data.level;
			// Example: level 75 gives level 7, badge frame 2 (img_petlv has 4 frames). At 120 and
			// above the quotient would reach 4, so it is held at 3.
			int level = pl/10;
			int quality = level/3;
			int img_w = img_petlv.getWidth();
			int img_h = img_petlv.getHeight();
			if(pl>=120)quality=3;
			int lvX = X-193;
			Tool.drawImage(g, img_petblack, lvX-10,Y-97,0);
			Tool.drawTile(g, img_petlv, quality, img_w/4, img_h, 0, lvX, Y-97);
			Common.setUIClip(g);
			// steps has 12 entries, so level is capped at 11 to keep the index in range.
			if(level>=12){
				level = 11;
			}
			// Red marks cycle 1,2,3, which is level%3+1. Example: level 7 gives 2 marks.
			int[] steps = new int[]{1,2,3,1,2,3,1,2,3,1,2,3};
			int l = steps[level];
			int i;
			for(i=0;i<l;i++){
				Tool.drawImage(g, img_petred, X-134+i*20,Y-82,0);
			}
			// Green pips show the last digit of the level. At 120 and above all 10 are shown.
			int lv = pl%10;
			if(pl>=120)lv = 10;
			for(i=0;i<lv;i++){
				// Pips 5-9 wrap to a second row, offset by 10 px down and 6 px left.
				if(i>4){
					int greenX = 6;
					int greenY = 10;
					Tool.drawImage(g, img_petgreen, X-133+(i-4)*12-greenX,Y-63+greenY, 0);
				}else{
					Tool.drawImage(g, img_petgreen, X-133+i*12,Y-65, 0);
				}
			}
			Common.setUIClip(g);
			int att;
			if(pet1==null)att = 0;
			else att = pet1.data.attackMax;
			drawImageNum(g,img_num_w,att,X-130,Y+27);

			Common.setUIClip(g);


			int r = pet1.data.nowRaise;
			int ur = pet1.data.raiseNumber;
			int i1 = img_ex.getWidth()*r/ur;

			int h = img_ex.getHeight();
			int rLenght = (r+"").length()*5;
			Common.setUIClip(g);

			drawImageNum(g, img_num_w, r, X-130, Y+42);
			Common.setUIClip(g);

			int numxieW = img_xiegang_x.getWidth()/6;
			int numxieH = img_xiegang_x.getHeight();
			Tool.drawTile(g, img_xiegang_x, 0, numxieW, numxieH, 0, X -130+rLenght, Y+42);
			Common.setUIClip(g);
			drawImageNum(g, img_num_w, ur, X -130+rLenght+numxieW, Y+42);

			Common.setUIClip(g);
			drawImageNum(g, img_num_w, ur, X -125, Y+54);

			Common.setUIClip(g);

			imgW = img_itemk.getWidth() / 2;
			imgH = img_itemk.getHeight();

			index = 0;
			backW = imgW+2;
			if(RaiseItemPack.getFocusIndex() >= 0)
				index = RaiseItemPack.getFocusIndex();
			if(RaiseItemPack.length == 0)
				index = -1;

			for(int p=0;p<3;p++){
				for(int q=0;q<5;q++){
					if(index == p*5+q){
						Tool.drawTile(g, img_itemk, 0, imgW, imgH, 0, X-22+q*44, Y - 74+p*44);
						Common.setUIClip(g);
						if(RaiseItemPack.focusRow>2){
							Tool.drawImage(g, img_selectIcon, x+28+RaiseItemPack.focusRank*backW, y+132+backW*2, 0);
							drawDescribe(g, x+12, y+97+backW*2-describeH-2);
						}else{
							if(itemDescribe!=null){
								Common.setUIClip(g);
								itemDescribe.draw(g, X-20, Y+65);
							}
						}

					}else{
						Tool.drawTile(g, img_itemk, 1, imgW, imgH, 0, X-22+q*44, Y - 74+p*44);
					}
				}
			}

			Common.setUIClip(g);
			g.setColor(11351);
			int iw = (uiWidth-5)/3;

			Common.setUIClip(g);
			if(itemRaiseLabel==0){
				Common.setUIClip(g);
				Tool.drawTile(g, img_pet1, 2, img_pet1.getWidth()/4, img_pet1.getHeight(), 0, X-25, Y - 106);
			}
			if(itemRaiseLabel==1){
				Common.setUIClip(g);
				Tool.drawTile(g, img_pet1, 3, img_pet1.getWidth()/4, img_pet1.getHeight(), 0, X+80, Y - 106);
			}
			Common.setUIClip(g);
			// Tab 0 holds Item objects and tab 1 holds Equip objects. The casts below depend on
			// this.
			Vector item = Game.bag.getRaiseItem()[itemRaiseLabel];
			for(i=0;i<item.size();i++){
				if(itemRaiseLabel==0){
					Item it = (Item)item.elementAt(i);
					int cow = i%5;
					int col = i/5;

					int num = it.number;
					int numW = (it.number+"").length()*6-((it.number+"").length()-1);

					if(RaiseItemPack.focusRow>2){
						if(col>=RaiseItemPack.focusRow-2&&col<=RaiseItemPack.focusRow){

							drawItemIcon(g, x+17+cow*backW, y-(RaiseItemPack.focusRow-2)*backW+123+col*backW,it.data.iconID,it.data.quality);
							drawImageNum(g,img_num_w,num,x+13+cow*backW+22-numW,y-(RaiseItemPack.focusRow-2)*backW+117+col*backW+15);
						}
					}else{
						if(col<3){
							drawItemIcon(g, X-18+cow*44, Y - 68+col*44, it.data.iconID,it.data.quality);
							drawImageNum(g,img_num_w,num,X-22+cow*44+30,Y - 74+col*44+30);
						}
					}
				}else if(itemRaiseLabel==1){
					Equip it = (Equip)item.elementAt(i);
					int cow = i%5;
					int col = i/5;

					int num = it.number;
					int numW = (it.number+"").length()*6-((it.number+"").length()-1);
					if(RaiseItemPack.focusRow>2){
						if(col>=RaiseItemPack.focusRow-2&&col<=RaiseItemPack.focusRow){

							drawEquipIcon(g, x+17+cow*backW, y-(RaiseItemPack.focusRow-2)*backW+119+col*backW,it.data.iconID,it.data.quality);
							drawImageNum(g,img_num_w,num,x+13+cow*backW+22-numW,y-(RaiseItemPack.focusRow-2)*backW+117+col*backW+15);
						}
					}else{
						if(col<3){
							drawEquipIcon(g, X-18+cow*44, Y - 72+col*44, it.data.iconID,it.data.quality);
							drawImageNum(g,img_num_w,num,X-22+cow*44+30,Y - 74+col*44+30);
						}
					}
				}
			}
			Common.setUIClip(g);
			if(state==21){
				drawItemOption(g,x+59,y+105,itemOption);
			}
			else if(state == 22){
				drawSelectIcon(g,x+6+item_rl_index*(iw-1), y+16+5, 55, 60);
			}
			Common.setUIClip(g);
			// State -14 draws no cursor. In state -15 the cursor is drawn but the description is
			// left to the confirmation panel, and it only shows while Game.state is 8.
			if(state!=-14){
				if(RaiseItemPack.focusRow>2){
					Tool.drawImage(g, img_selectIcon, x+28+RaiseItemPack.focusRank*backW, y+132+backW*2, 0);

					if(Game.state == 8 && state!=-15)
						drawDescribe(g, x+12, y+97+backW*2-describeH-2);
				}else{
					Tool.drawImage(g, img_selectIcon, x+28+RaiseItemPack.focusRank*backW,
							y+132+RaiseItemPack.focusRow*backW, 0);
					if(Game.state == 8 && state!=-15)
						drawDescribe(g, x+12, y+97+RaiseItemPack.focusRow*backW-describeH-2);
				}
			}

		}
	}
}
