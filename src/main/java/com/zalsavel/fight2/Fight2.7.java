package com.zalsavel.fight2;

import com.zalsavel.action.ActionSet;
import com.zalsavel.cangqiongHDcm.Game;
import com.zalsavel.cangqiongHDcm.GameMenu;
import com.zalsavel.cangqiongHDcm.GameRectPack;
import com.zalsavel.cangqiongHDcm.Item;
import com.zalsavel.client.data.SkillData;
import com.zalsavel.common.Common;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.Tool;
import com.zalsavel.common.XList;
import com.zalsavel.common.styledtext.Style;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Fight2 {
	public static final Style STYLE_NATURE_ITEM = new Style(0x0000ffff, 0, (byte) 0);
	public static final int []ROLE_HP_COLOUR=new int []{0xff6666,0xff0000};
	
	public static int uiWidth;
	public static int uiHeight;
	public static int gameWidth;
	public static int gameHeight;
	private Image img_itemIcon;
	private Image img_backGround;
	private Image img_item1;
	private Image img_item3;
	private Image[] img_hmp;
	private Image img_yaoIcon;

    //强力攻击图层
	private Image img_fightbu;
	private Image img_skillIcon;
	private Image img_jueRect;
	private Image img_jueIcon;
	FightSprite2 []enemyTeam;
	FightSprite2 []aimSprite;
	private static FightSprite2 activateRole;
	//头像
	private Image img_head[]; 	
	
	
	private Image img_skillIcon1;
	private Image img_skillback;
	private Image img_skillexIcon;
	//操作图标
	private ActionSet skillAs;
	private ActionSet jueAs;
	public static Image img_enemyHp;
	//血条数字
	private Image img_num_w;
	private int skillIndex;//技能索引
	private XList skillList;
	public FightSprite2 [] roleTeam;	
	private ActionSet targetAs;
	/**描述框*/
	ScrollStyledText itemDescribe;
	/**道具列表*/
	GameRectPack itemPack;
	private Vector<Item> items;
	byte subState;
	
	
	private Image img_buff;
	/**
	 * 画人物信息UI
	 * @param g
	 */
	private void drawRoleSet(Graphics g){
		//战斗菜单坐标
		int x = (gameWidth-uiWidth)/2;
		// Tall screens (over 320 px) draw the skill, jue and item panels 100 px higher than the
		// shared x/y. The item panel uses 50 px on short screens.
		int y = (gameHeight-uiHeight)/2+5;
		switch (subState) {
			/**主菜单*/
			case 1:
				// The 0x50 alpha byte dims the battle scene behind the menu to about 31% black
				// (80/255).
				Tool.fillAlphaRect(g, 0x50000000, 0, 0, gameWidth, gameHeight);
				short FIGHT_MENU_W=290;
				short FIGHT_MENU_H=287;
				// Centres the fixed 290x287 menu. With gameWidth 480 the left edge is at 95.
				drawFightMenu(g,(gameWidth-FIGHT_MENU_W)/2,(gameHeight-FIGHT_MENU_H)/2);
				break;
			/**选择对象*/	
			case 2:
				drawSelectTarget(g);
				break;
			/**技能*/	
			case 3:
				Tool.fillAlphaRect(g, 0x50000000, 0, 0, gameWidth, gameHeight);
				if(gameHeight<=320)
				drawSkill(g, x, y);
				else 
				drawSkill(g, x, y-100);
				break;
			/**爆萌*/
			case 4:
				Tool.fillAlphaRect(g, 0x50000000, 0, 0, gameWidth, gameHeight);
				if(gameHeight<=320)
				drawJue(g, x, y);
				else 
				drawJue(g, x, y-100);
				break;
			/**物品*/	
			case 5:
				Tool.fillAlphaRect(g, 0x50000000, 0, 0, gameWidth, gameHeight);
				if(gameHeight<=320)
				drawItem(g, x, y-50);
				else 
				drawItem(g, x, y-100);
				break;
			/**商店*/
			case 7:
				Tool.fillAlphaRect(g, 0x50000000, 0, 0, gameWidth, gameHeight);
				drawShop(g, x, y);
				break;
			/**购物清单*/
			case 8:
				Tool.fillAlphaRect(g, 0x50000000, 0, 0, gameWidth, gameHeight);
				drawShop(g, x, y);
				drawBuy(g, x, y);
				break;
			// Any other subState, including 6, draws no overlay at all.
			default:
				break;
		}
	}
	public void drawEnemyUI(Graphics g){
		int hpW=53;
		for(int i=0;i<enemyTeam.length;i++){
			if(!enemyTeam[i].bDie){
				int hp=enemyTeam[i].hp;
				int hpMax=enemyTeam[i].hpMax;
				Common.setUIClip(g);
				Common.sysFont.drawString(g, enemyTeam[i].name,
										20-enemyTeam[i].uiMoveX,
										(enemyTeam[i].uiMoveY)+(i*30+1),
										0xffffffff, 0,(byte) 1);				
				// Rows are 30 px apart per enemy index, and dead enemies keep their row empty.
				Tool.drawImage(g, img_enemyHp, 0-enemyTeam[i].uiMoveX, i*30+13+(enemyTeam[i].uiMoveY), 0);
				// hpMax must be non-zero. Multiplying before dividing keeps the bar precise, so hp
				// 30 of 120 gives 30*53/120 = 13 px.
				drawUiRect(g,23-enemyTeam[i].uiMoveX,(i*30)+23+(enemyTeam[i].uiMoveY),
				 		   hp*hpW/hpMax,ROLE_HP_COLOUR,20,i*25+23);
				// The shake offset lasts one frame only. It must be set again before each draw to
				// keep moving the UI.
				enemyTeam[i].uiMoveX=0;
				enemyTeam[i].uiMoveY=0;
			}
			
		}
	}
	
	private void drawRoleUI(Graphics g){
		Common.setUIClip(g);
		int headW=95;//不包括动画帧
		int iw=(gameWidth-285)/4;
		int headx=14;
		int buffX=-30;
		int dy=5;
		for(int i=0;i<roleTeam.length;i++){
			Common.setUIClip(g);
			int hp=roleTeam[i].hp;
			int hpMax=roleTeam[i].hpMax;
			int mp=roleTeam[i].mp;
			int mpMax=roleTeam[i].mpMax;
			// Each role gets a 100 px slot counted from the right edge. img_head needs an entry
			// for every role index, and with gameWidth 480 role 0 starts at x 180.
			Tool.drawImage(g, img_head[i],(gameWidth-(3-i)*100)+roleTeam[i].uiMoveX,dy, 0);
			Common.setUIClip(g);
			// hpMax and mpMax must be non-zero. The bar width is the image width scaled by
			// current/max.
			Tool.drawTile(g, img_hmp[1], 0, img_hmp[1].getWidth()*hp/hpMax, 
						  img_hmp[1].getHeight(), 0,						  
						  (gameWidth-(3-i)*100)+35,15+roleTeam[i].uiMoveX);
			Common.setUIClip(g);
			Tool.drawTile(g, img_hmp[0], 0, img_hmp[0].getWidth()*mp/mpMax,
						  img_hmp[0].getHeight(), 0,
						  (gameWidth-(3-i)*100)+34,28+roleTeam[i].uiMoveX);

			Common.setUIClip(g);
			// Digits are 6 px wide and overlap by 1 px, so 250 takes 3*6-2 = 16 px. Subtracting
			// this right-aligns the number.
			int hpLegth=((""+hp).length()*6)-((""+hp).length()-1);			
			GameMenu.drawImageNum(g, img_num_w, hp, 
								  (gameWidth-(3-i)*100)+26+45-hpLegth+roleTeam[i].uiMoveX, 
										   10,
										   1, 1,headx+(iw+headW)*i,dy);

			int mpLegth=((""+mp).length()*6)-((""+mp).length()-1);			
			GameMenu.drawImageNum(g, img_num_w, mp, 
								  (gameWidth-(3-i)*100)+26+45-mpLegth+roleTeam[i].uiMoveX, 
										   25,
										   1, 1,headx+(iw+headW)*i,dy);
			roleTeam[i].uiMoveX=0;
			int imgh=img_buff.getHeight();
			Common.setUIClip(g);
			/** 减速BUFF */
			if (roleTeam[i].speedRound > 0 || roleTeam[i].speedRound == -1) {
				Tool.drawTile(g, img_buff, 2, 15, imgh, 0, 
							  (gameWidth-(3-i)*100)+80 +buffX, 48);
				// Frame 6 is overlaid on every buff icon. countTimes%4/3 is 1 only on every fourth
				// tick, giving a 1 px bob.
				Tool.drawTile(g, img_buff, 6, 10, imgh, 0, 
							  (gameWidth-(3-i)*100)+79+buffX, Tool.countTimes%4/3+53);
			}
			/** 攻击BUFF */
			if (roleTeam[i].attRound > 0) {
				Tool.drawTile(g, img_buff, 0, 15, imgh, 0, 
						      (gameWidth-(3-i)*100)+80 -30 +buffX, 48);
				Tool.drawTile(g, img_buff, 6, 10, imgh, 0, 
						      (gameWidth-(3-i)*100)+79-30+buffX, Tool.countTimes%4/3+53);
			}
			/** 防御BUFF */
			if (roleTeam[i].defRound > 0) {
				Tool.drawTile(g, img_buff, 1, 15, imgh, 0, 
						      (gameWidth-(3-i)*100)+80 -15+buffX, 48);
				Tool.drawTile(g, img_buff, 6, 10, imgh, 0, 
						      (gameWidth-(3-i)*100)+79-15+buffX, Tool.countTimes%4/3+53);
			}
			/** 暴击BUFF*/
			if (roleTeam[i].critRound > 0) {
				Tool.drawTile(g, img_buff, 3, 15, imgh, 0, 
						      (gameWidth-(3-i)*100)+80 +15+buffX, 48);
				Tool.drawTile(g, img_buff, 6, 10, imgh, 0, 
						      (gameWidth-(3-i)*100)+79+15+buffX, Tool.countTimes%4/3+53);
			}
		}
	}
	
	/**
	 * Draws a 2 px bar: colour[0] on the top row and colour[1] below it, so colour needs at least
	 * two entries.
	 */
	public void drawUiRect(Graphics g,int x,int y,int w,int[] colour,int dx,int dy){
			g.drawCanvasSave();
			
			g.setColor(colour[0]);				
			g.fillRect(x, y, w, 1);
			
			g.setColor(colour[1]);				
			g.fillRect(x, y+1, w, 1);
			
			g.drawCanvasRestore();
	}
	private void drawSelectTarget(Graphics g){
		if (aimSprite != null) {	
			Common.setUIClip(g);
			for(int i=0;i<aimSprite.length;i++){
				if(aimSprite[i].bOptfor){
					// Targets left of gameWidth/2-140 get the cursor to their right, unflipped.
					// All others get it to their left, flipped.
					if(aimSprite[i].finalPosX>gameWidth/2-140)
					targetAs.drawFrameCycle(g, 0, Tool.countTimes,
						aimSprite[i].finalPosX-50, 
						aimSprite[i].finalPosY-35, true);
					else targetAs.drawFrameCycle(g, 0, Tool.countTimes,
												  aimSprite[i].finalPosX+45, 
												  aimSprite[i].finalPosY-40, false);
				}
			}		
		}	
	}
	private void drawJue(Graphics g,int x,int y){
		Common.setUIClip(g);
		int jueX=0;
		int jueY=0;		

		
		Tool.drawImage(g, img_jueIcon,
					    (gameWidth-img_jueIcon.getWidth())/2,						
						(gameHeight-img_jueIcon.getHeight())/2, 0);
		Tool.drawImage(g, img_jueRect,
				  (gameWidth-img_jueRect.getWidth())/2+140,
				   55, 0);
		if(skillList!=null){
		Vector<SkillData> skills =null;
		// Only type 0 and type 2 fill skills. Any other type leaves it null, and the loop below
		// then throws.
		if(activateRole.type==0)
		skills=activateRole.player.sp_skill;
		else if(activateRole.type==2){
			skills=new Vector<SkillData> ();
			int angerID=activateRole.rEquip.angerID;
			skills.addElement(Game.skillDatas[angerID]);
		}
		// getItemNumShown must not exceed skills.size(). Only slots 0-3 have positions, and a
		// higher index reuses the last position.
		for (int i = 0; i < skillList.getItemNumShown(); i++) {
		    SkillData skData=skills.elementAt(i);

				switch (i) {//放技能图标0-3
					case 0:
						jueX=gameWidth/2-34;
						jueY=gameHeight/2-38;
						int i1 = jueX-img_skillexIcon.getWidth()+6;
						int i2 = jueY-10;
						break;
					case 1:
						jueX=gameWidth/2-29;
						jueY=gameHeight/2-116;
						 i1 = gameWidth/2-img_skillexIcon.getWidth()/2 ;
						break;
					case 2:
						jueX=gameWidth/2-103;
						jueY=gameHeight/2+8;
						 i1 = jueX+6-img_skillexIcon.getWidth();
						 i2 = jueY+5 ;
						break;
					case 3:
						jueX=gameWidth/2+45;
						jueY=gameHeight/2+8;
						 i1 = jueX-3 + 55;
						 i2 = jueY+5;
						break;
					default:
						break;
				}
				if(skillIndex==i){
					float alp;
					// The highlight alpha pulses over 41 ticks. It rises 0.05 per tick to 1.0 at
					// tick 20, then falls from 0.95 back to 0 at tick 40.
					int alpha=Tool.countTimes%41;
					if(alpha>20)alp=(float)(40-alpha)*0.05f;
					else alp=(float)alpha*0.05f;
					Common.setUIClip(g);
					// Slot 0 is the animated jue icon, so its highlight sits 7 px closer than on
					// the 60x60 tiles.
					if(skillIndex==0)
					Tool.drawImage(g, img_skillback,jueX-12,jueY-12, 1f, 1f, false, 0f,
							false, false, alp);
					else 
					Tool.drawImage(g, img_skillback,jueX-19,jueY-18, 1f, 1f, false, 0f,
							false, false, alp);
				}
				if(i==0)
				jueAs.drawFrameCycle(g, 0, Tool.countTimes,jueX, jueY, false);
				else Tool.drawTile(g, img_skillIcon1, skData.iconID, 60, 60, 0, jueX, jueY);
		}
		SkillData skData=skills.elementAt(skillIndex);
		int desX=gameWidth/2-65;
		int desY=gameHeight-img_skillexIcon.getHeight()+3;
		Tool.drawImage(g,img_skillexIcon,gameWidth/2-img_skillexIcon.getWidth()/2+5,desY,0);
		int sw=170;
		int ih=17;	
		// The description is rebuilt on every frame. It overwrites the itemDescribe field that
		// drawItem also draws.
		itemDescribe = new ScrollStyledText(skData.toDescribe(false),sw,
						Common.sysFont2,STYLE_NATURE_ITEM,(byte) 1); 	
		itemDescribe.setScrollParam(62,ih,1);
		itemDescribe.draw(g,desX+5,desY+13);
		}
		
		//元神条
		Common.setUIClip(g);
		String str=Integer.toString(Game.bag.yuanShen);
		// One digit is a tenth of img_num_w's width. The string is centred on that width, so "125"
		// on a 100 px strip spans 30 px.
		Tool.drawImageNum(g, img_num_w, str, 
				  gameWidth/2-str.length()*(img_num_w.getWidth()/10)/2+145, 72, img_num_w.getWidth()/10, 0);
	}
	private void drawSkill(Graphics g,int x,int y){
		Common.setUIClip(g);
		int skillX=0;
		int skillY=0;

		Tool.drawImage(g, img_skillIcon,					    
						(gameWidth-img_skillIcon.getWidth())/2,					
						(gameHeight-img_skillIcon.getHeight())/2, 0);
		skillAs.drawFrameCycle(g, 0, Tool.countTimes, (gameWidth-77)/2, (gameHeight-132)/2, false);
		if(skillList==null) return;
		// Seven positions (0-6) are laid out, and the shown count must not exceed mp_skill's size.
		Vector<SkillData> skills = activateRole.player.mp_skill;
		for (int i = 0; i < skillList.getItemNumShown(); i++) {
			SkillData skData=skills.elementAt(i);

			switch (i) {//放技能图标0-6
				case 0:
					skillX=gameWidth/2-30;
					skillY=gameHeight/2-115;
					int i1 = gameWidth/2-img_skillexIcon.getWidth()/2 ;
					break;
				case 1:
					skillX=gameWidth/2-90;
					skillY=gameHeight/2-85;
					i1 = skillX+6-img_skillexIcon.getWidth();
					int i2 = skillY+5 ;
					break;
				case 2:
					skillX=gameWidth/2-100;
					skillY=gameHeight/2-22;
					i1 = skillX+6-img_skillexIcon.getWidth();
					i2 = skillY+5 ;
					break;
				case 3:
					skillX=gameWidth/2-64;
					skillY=gameHeight/2+28;
					i1 = skillX+15-img_skillexIcon.getWidth();
					i2 = skillY+55-10 ;
					break;
				case 4:
					skillX=gameWidth/2+4;
					skillY=gameHeight/2+28;
					i1 = skillX +55-5;
					i2 = skillY+55-5 ;
					break;
				case 5:
					skillX=gameWidth/2+44;
					skillY=gameHeight/2-24;
					i1 = skillX-5 +55;
					i2 = skillY-5+55 ;
					break;
				case 6:
					skillX=gameWidth/2+30;
					skillY=gameHeight/2-85;
					i1 = skillX-5-55;
					i2 = skillY-5+55 ;
					break;
				default:
					break;
			}
			if(skillIndex==i){
				float alp;
				int alpha=Tool.countTimes%41;
				if(alpha>20)alp=(float)(40-alpha)*0.05f;
				else alp=(float)alpha*0.05f;
				Common.setUIClip(g);
				Tool.drawImage(g, img_skillback,skillX-19,skillY-18, 1f, 1f, false, 0f,
						false, false, alp);
			}
				Tool.drawTile(g, img_skillIcon1, skData.iconID, 60, 60, 0, skillX, skillY);
				
		}
		SkillData skData=skills.elementAt(skillIndex);

		int desX=gameWidth/2-65;
		int desY=gameHeight-img_skillexIcon.getHeight()+3;
		Tool.drawImage(g,img_skillexIcon,gameWidth/2-img_skillexIcon.getWidth()/2+5,desY,0);
		int sw=170;
		int ih=17;	
		itemDescribe = new ScrollStyledText(skData.toDescribe(false),sw,
						Common.sysFont2,STYLE_NATURE_ITEM,(byte) 1); 	
		itemDescribe.setScrollParam(62,ih,1);
		itemDescribe.draw(g,desX+5,desY+13);
	}
	public void drawItem(Graphics g,int x,int y){
		Common.setUIClip(g);
		Tool.drawImage(g, img_backGround,
				gameWidth/2-img_backGround.getWidth()/2,
				(gameHeight-img_backGround.getHeight())/2+20-10,
				 0);
		
		int itemX=(gameWidth-192)/2;
		int itemY=(gameHeight-img_backGround.getHeight())/2+20+12;
		int i,j;
		//物品框
		for (i = 0; i < 3; i++) {
			for (j = 0; j < 4; j++) {
				Tool.drawImage(g, img_item1,j*50+itemX, i*50+itemY, 0);
			}
		}
		//选中框
		Common.setUIClip(g);
		// Past row 2 the grid scrolls, and the cursor stays on the bottom visible row.
		if (itemPack.getFocusRow() > 2) {	
			drawSelectIcon(g,x+15+itemPack.getFocusRank()*50,y+29+100, 28, 28);
		} else
			Tool.drawImage(g, img_item3,itemPack.getFocusRank()*50+itemX-1,
										itemPack.getFocusRow()*50+itemY-1, 0);
		
		// img_itemIcon is treated as a strip of seven frames. moveW centres one frame in a slot.
		int itemW=img_itemIcon.getWidth()/7;
		int moveW=(img_item1.getWidth() - itemW)/2;
		int moveH=(img_item1.getHeight() - img_itemIcon.getHeight())*2/3;
		//物品列表
		for (i = 0; i < items.size(); i++) {
			Item it=items.elementAt(i);
			// cow is the column (0-3) and col is the grid row of item i.
			int cow = i %4;
			int col = i / 4;
			int num=it.number;
			int numW=((num+"").length()*6)-((num+"").length()-1);
			//画装备图标
				if (itemPack.getFocusRow() > 2) {
					// When scrolled, only rows focusRow-2 to focusRow are drawn, shifted up by
					// (focusRow-2)*50. For focusRow 4 that is rows 2-4, moved up 100 px.
					if (col < (itemPack.getFocusRow())-2
							|| col > itemPack.getFocusRow())
						continue;
					drawItemIcon(g,x + 18 + cow * 50, y-(itemPack.getFocusRow()-2)*50 - 4+36+ col * 50, it.data.iconID,it.data.quality);
					//数字
					drawImageNum(g, img_num_w, num, x + 18 + cow * 50 + 22-numW, y-(itemPack.getFocusRow()-2)*50 - 4+36+ col * 50 - 4+19);
				} else {
					if (col >3-1)
						continue;
					drawItemIcon(g,cow * 50+itemX+moveW, col * 50+itemY+moveH, it.data.iconID,it.data.quality);
					//数字
					drawImageNum(g, img_num_w, num, itemX + cow * 50+img_item1.getWidth()-numW, itemY+col * 50+img_item1.getHeight()-12);
				}
			}
		//图标
		Common.setUIClip(g);
		Tool.drawImage(g, img_yaoIcon,
				gameWidth / 2 - img_backGround.getWidth()/2 - img_yaoIcon.getWidth()*2/3, 
										8, 0);
		
		//物品栏介绍
		Tool.drawTile(g, img_fightbu, 1, img_fightbu.getWidth()/4, 
			 		  img_fightbu.getHeight(), 0, 
			 		  (gameWidth-img_fightbu.getWidth()/4)/2, 
			 		   gameHeight-img_fightbu.getHeight()-20);	
		// itemDescribe must already be set. It shows whatever text was last assigned to it,
		// including skill text from drawSkill or drawJue.
		itemDescribe.draw(g,x+5,gameHeight/2+50);
	}
}
