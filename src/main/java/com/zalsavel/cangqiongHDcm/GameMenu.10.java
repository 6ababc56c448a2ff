package com.zalsavel.cangqiongHDcm;

import com.zalsavel.action.ActionSet;
import com.zalsavel.common.Common;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.Tool;
import com.zalsavel.common.XList;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the shop, buy-quantity, task and system menu screens, laid out around the screen centre.
 */
public class GameMenu{
	public static int gameWidth,gameHeight;//屏幕宽高
	public static int uiWidth;
	public byte perstate;//前一状态
	public byte state;//当前状态
	private Vector shopItem=new Vector();//商店中的商品
	public int taskIndex;//当前选中的任务索引
	private XList taskList;//任务列表
	private int shopSelectIndex;//商店子界面选择状态
	private int shopItemNum;// 设定购买/出售数量
	private int shopItemPice;// 物品的单价
	private int systemIndex;//系统界面选择
	public static Image img_itemk;//通用物品框
	GameRectPack shopPack;//商店
	ScrollStyledText itemDescribe;//物品属性描述
	private Image img_buyshop2;
	private Image img_buyshop3;
	private Image img_buyshop4;
	private Image img_buyshop5;
	private Image img_buyshop6;
	private Image img_buyshop7;
	private Image img_no;
	private Image img_num_w;
	private Image img_num_y;
	private Image img_shop1;
	private Image img_shopjia;
	private Image img_shopjian;
	private Image img_task;
	private Image img_task1;
	private Image img_taskIcon;
	private Image img_ui0;
	private ActionSet ui3_As;
	private ActionSet ui5_As;
	private ActionSet ui6_As;
	private ActionSet ui7_As;
	private ActionSet ui_shenqiAs;

	
	/**
	 * shopSelectIndex picks the view: 0 sect shop, 1 NPC sell, anything else the bag view with a
	 * scroll bar.
	 */
	public void drawShop(Graphics g,int maxWidth,int height){//商店界面的显示
		Common.setUIClip(g);
		int X=(gameWidth)/2;
		int Y=(gameHeight)/2;
		
		if(shopSelectIndex==0){//门派商店就选择状态
			
			ui7_As.drawFrame(g,0,(gameWidth-486)/2,4, false);
			Tool.drawImage(g,img_shop1,X-162,Y-76,0);
			Tool.drawImage(g,img_buyshop4,X-226,Y-104,0);
			int imgW=img_buyshop2.getWidth()/2;
			int imgH=img_buyshop2.getHeight();
			int rectH=105;
			// Seven fixed slots, four per row: slot i sits in row i/4 and column i%4, 94 apart
			// across and 105 down. shopItem must hold at least 7 entries or elementAt throws; only
			// Equip entries are drawn.
			for(int i=0;i<7;i++){
				int temp1=i/4;
				int temp2=i%4;
				
				//draw rect
				if(shopPack.focusIndex==i){
					Tool.drawTile(g,img_buyshop2,1,imgW,imgH,0,((temp2)*94)+(X-140),(Y-125)+(rectH*temp1));
				}else{
					Tool.drawTile(g,img_buyshop2,0,imgW,imgH,0,((temp2)*94)+(X-140),(Y-125)+(rectH*temp1));
				}
					
				Object obj=shopItem.elementAt(i);
				String name;
				int price;
				int act;
				int defend;
				int hpMax;
				if(obj instanceof Equip){//装备
					name=((Equip)obj).data.name;
					price=((Equip)obj).data.price;
					act=((Equip)obj).data.attackMax;
					defend=((Equip)obj).data.defend;
					hpMax = ((Equip)obj).data.hpMax;
					Common.setUIClip(g);
					Common.sysFont2.drawString(g,name,X-128+temp2*94,Y-121+rectH*temp1,0xffff00,0,(byte)1);
					drawImageNum(g, img_num_y, price, X-100+temp2*94, Y-40+rectH*temp1);
		
					// Slots 0-2 show attack, 3-5 defence and slot 6 max HP.
					switch(i){//按格子位置显示对应属性
						case 0:
						case 1:
						case 2:
							
							Common.setUIClip(g);
							Common.sysFont2.drawString(g,"攻击",X-128+i*94,Y-54+rectH*temp1,0xffff00,0,(byte)1);
							// For slots 0-2 the row is 0 and i equals the column, so this matches
							// the other cases.
							drawImageNum(g, img_num_y, act, X-100+i*94, Y-54);
							break;
						case 3:
						case 4:
						case 5:
							Common.setUIClip(g);
							Common.sysFont2.drawString(g,"防御",X-128+temp2*94,Y-54+rectH*temp1,0xffff00,0,(byte)1);
							drawImageNum(g, img_num_y, defend, X-100+temp2*94, Y-54+rectH*temp1);
							break;
						case 6:
							Common.setUIClip(g);
							Common.sysFont2.drawString(g,"生命",X-128+temp2*94,Y-54+rectH*temp1,0xffff00,0,(byte)1);
							drawImageNum(g, img_num_y, hpMax, X-100+temp2*94, Y-54+rectH*temp1);
							break;
					}
					// The animation frame index is the slot index.
					ui_shenqiAs.drawFrameCycle(g,i,Tool.countTimes,X-105+temp2*94, Y-65+rectH*temp1, false);
				}
				
			}
			if(itemDescribe!=null){//如果有道具描述
				itemDescribe.draw(g,X-120,Y+90);
			}
			
		}else if(shopSelectIndex==1){//NPC处的出售
			
			ui7_As.drawFrame(g,0,(gameWidth-486)/2,4, false);
			Tool.drawImage(g,img_shop1,X-163,Y+4,0);
			Tool.drawTile(g,img_buyshop5,1,img_buyshop5.getWidth()/2,img_buyshop5.getHeight(),0,X-221,Y-19);
			int imgW=img_itemk.getWidth()/2;
			int imgH=img_itemk.getHeight();
			Tool.drawImage(g,img_buyshop3,X-140,Y-120,0);
			Tool.drawImage(g,img_buyshop3,X-140+img_buyshop3.getWidth(),Y-120,2);
			int left1=X-125;
			int top1=Y-100;
			
			for(int i=0;i<3;i++){	//draw rect
				
				for(int x=0;x<7;x++){
					// Unlike the branch below, the highlight test adds no firstLine offset.
					if(shopPack.focusIndex==i*7+x){
						Tool.drawTile(g,img_itemk,0,imgW,imgH,0,left1+x*44,top1+i*44);
						Game.instance.ui_backAs.drawFrameCycle(g,1,Tool.countTimes,x*44+left1+14,i*44+top1+15,false);
					}else{
						Tool.drawTile(g,img_itemk,1,imgW,imgH,0,left1+x*44,top1+i*44);
					}
				}
			}
			
			
			
			int left2=left1+3;
			int top2=top1+7;			
			int ih=44;
			for(int i=0;i<shopItem.size();i++){
				Object obj=shopItem.elementAt(i);
				// cow is the column within a row of 7 and col is the row.
				int cow=i%7;
				int col=i/7;
				if(obj instanceof Item){
					Item item=(Item)obj;
					int quality = item.data.quality;	
					int id = item.data.iconID;
					
					if(shopPack.focusRow>2){
						
						// Scrolled view: when focusRow is past 2, rows focusRow-2..focusRow are
						// shown and shifted up by (focusRow-2)*44, so the focused row sits in the
						// third visible row. For focusRow 4, rows 2..4 are drawn and row 2 lands
						// at top2.
						if(col>=shopPack.focusRow-2&&col<=shopPack.focusRow){
							drawItemIcon(g,left2+cow*ih,top2-(shopPack.focusRow-2)*ih+col*ih,id,quality);
						}
					}else{
						if(col<3){
							drawItemIcon(g,left2+cow*ih,top2+col*ih,id,quality);
						}
					}
				}
			}
			if(itemDescribe!=null){//如果有道具描述
				itemDescribe.draw(g,X-120,Y+90);
			}
		}else{
			
			ui7_As.drawFrame(g,1,(gameWidth-486)/2,4, false);
			Tool.drawImage(g,img_shop1,X-162,Y+60,0);
			Tool.drawTile(g,img_buyshop5,0,img_buyshop5.getWidth()/2,img_buyshop5.getHeight(),0,X-222,Y+38);
			int imgW=img_itemk.getWidth()/2;
			int imgH=img_itemk.getHeight();
			
			Tool.drawImage(g,img_buyshop3,X-140,Y-120,0);
			Tool.drawImage(g,img_buyshop3,X-140+img_buyshop3.getWidth(),Y-120,2);
			int left1=X-125;
			int top1=Y-100;
			
			for(int i=0;i<3;i++){	//draw rect
				
				for(int x=0;x<7;x++){
					// focusIndex counts from the top of the list, so the rows scrolled past
					// (firstLine*7) are added.
					if(shopPack.focusIndex==i*7+x+shopPack.firstLine*7){
						// An empty list shows the focused cell unhighlighted.
						if(shopItem.isEmpty()){
							Tool.drawTile(g,img_itemk,1,imgW,imgH,0,left1+x*44,top1+i*44);
						}else{
							Tool.drawTile(g,img_itemk,0,imgW,imgH,0,left1+x*44,top1+i*44);
							Game.instance.ui_backAs.drawFrameCycle(g,1,Tool.countTimes,x*44+left1+14,i*44+top1+15,false);
						}	
					}else{
						Tool.drawTile(g,img_itemk,1,imgW,imgH,0,left1+x*44,top1+i*44);
					}
				}
			}
			

			int left2=left1+3;
			int top2=top1+7;			
			int ih=44;
			for(int i=0;i<shopItem.size();i++){
				Object obj=shopItem.elementAt(i);
				int cow=i%7;
				int col=i/7;
				if(obj instanceof Equip){
					Equip euqip=(Equip)obj;
					int quality = euqip.data.quality;	
					int id = euqip.data.iconID;
					int num = euqip.number;	
					// Estimated width of the count, 6 per digit less 1 per gap between digits. For
					// 23 it is 11, so the number ends at left2+cow*44+36.
					int len = (""+euqip.number).length()*6-((""+euqip.number).length()-1);
					if(shopPack.focusRow>2){
						
						if(col>=shopPack.focusRow-2&&col<=shopPack.focusRow){
							drawEquipIcon(g,1+left2+cow*ih,-4+top2-(shopPack.focusRow-2)*ih+col*ih,id,quality);
							drawImageNum(g, img_num_w,num, left2+cow*ih+36-len,top2-(shopPack.focusRow-2)*ih+col*ih+20);
						}
					}else{
						if(col<3){
							drawEquipIcon(g,1+left2+cow*ih,-4+top2+col*ih,id,quality);
							drawImageNum(g, img_num_w,num, left2+cow*ih+36-len,top2+col*ih+20);
						}
					}
					
				}else if(obj instanceof Item){
					Item item=(Item)obj;
					int quality = item.data.quality;	
					int id = item.data.iconID;
					int num = item.number;	
					int len = (""+item.number).length()*6-((""+item.number).length()-1);
					
					if(shopPack.focusRow>2){
						
						if(col>=shopPack.focusRow-2&&col<=shopPack.focusRow){
							drawItemIcon(g,left2+cow*ih,top2-(shopPack.focusRow-2)*ih+col*ih,id,quality);
							drawImageNum(g, img_num_w,num, left2+cow*ih+36-len,top2-(shopPack.focusRow-2)*ih+col*ih+20);
						}
					}else{
						if(col<3){
							drawItemIcon(g,left2+cow*ih,top2+col*ih,id,quality);
							drawImageNum(g, img_num_w,num, left2+cow*ih+36-len,top2+col*ih+20);
						}
					}
				}
			}
			if(itemDescribe!=null){//如果有道具描述
				itemDescribe.draw(g,X-120,Y+90);
			}
			int barH1=95;//scrollBar height
			// (size-1)/7 is the index of the last row: 15 items give 2. A single row gives 0,
			// which is raised to 1.
			int allRow1=(shopItem.size()-1)/7;
			if(allRow1==0){
				allRow1=1;
			}
			drawScrollBar(g,X+190,Y-80,barH1,allRow1,shopPack.getFocusRow());
			
		}
		String str=Integer.toString(Game.bag.money);
		int numW=Game.img_menuKey.getWidth()/10;
		drawImageNum(g, img_num_w,Game.bag.money,X-190-((str.length())*numW)/2,Y+115);
		// Close button at the right edge of the 480-wide area centred on the screen.
		Tool.drawTile(g,img_no,0,img_no.getWidth()/2,img_no.getHeight(),0,gameWidth-img_no.getWidth()/2-(gameWidth-480)/2,0);
	}
	
	public void drawBuyItem(Graphics g,int x,int y){//购物选择界面
		
	    int left=x,top=y;
		int X=(gameWidth)/2;
		int Y=(gameHeight)/2;
		
		if(itemDescribe!=null)itemDescribe.draw(g,X-130,Y+90);
		int left2=left+7;
		int top2=top+16+31;			
		int ih=26;
		// Four columns, 26 apart, in this view.
		for(int i=0;i<shopItem.size();i++){
			Object obj=shopItem.elementAt(i);
			int cow=i%4;
			int col=i/4;
			if(obj instanceof Equip){
				Equip euqip=(Equip)obj;
				int quality = euqip.data.quality;	
				int id = euqip.data.iconID;
				int num = euqip.number;	
				int len = (""+euqip.number).length()*6-((""+euqip.number).length()-1);
				if(shopPack.focusRow>2){
					
					if(col>=shopPack.focusRow-2&&col<=shopPack.focusRow){
						drawEquipIcon(g,left2+cow*ih,top2-(shopPack.focusRow-2)*ih+col*ih,id,quality);
						// Counts are shown only in states 37 and 39 or in the NPC sell view.
						if(state==37||state==39||shopSelectIndex==1){
							drawImageNum(g, img_num_w,num, left2+cow*ih+22-len,top2-(shopPack.focusRow-2)*ih+col*ih+15);
						}
					}
				}else{
					if(col<3){
						drawEquipIcon(g,left2+cow*ih,top2+col*ih,id,quality);
						if(state==37||state==39||shopSelectIndex==1)drawImageNum(g, img_num_w,num, left2+cow*ih+22-len,top2+col*ih+15);
					}
				}
				
			}else if(obj instanceof Item){
				Item item=(Item)obj;
				int quality = item.data.quality;	
				int id = item.data.iconID;
				int num = item.number;	
				int len = (""+item.number).length()*6-((""+item.number).length()-1);
				
				if(shopPack.focusRow>2){
					
					if(col>=shopPack.focusRow-2&&col<=shopPack.focusRow){
						drawItemIcon(g,left2+cow*ih,top2-(shopPack.focusRow-2)*ih+col*ih,id,quality);
						if(state==37||state==39||shopSelectIndex==1)drawImageNum(g, img_num_w,num, left2+cow*ih+22-len,top2-(shopPack.focusRow-2)*ih+col*ih+15);
					}
				}else{
					if(col<3){
						drawItemIcon(g,left2+cow*ih,top2+col*ih,id,quality);
						if(state==37||state==39||shopSelectIndex==1)drawImageNum(g, img_num_w,num, left2+cow*ih+22-len,top2+col*ih+15);
					}
				}
			}
		}
		
		// No cursor in state 35.
		if(state!=35){
			Common.setUIClip(g);
			if(shopPack.focusRow>2){
				// Once scrolled, the focused row is always the third visible one, so the cursor
				// stays at 52 = 2*26 below the grid top.
				drawSelectIcon(g,4+left+shopPack.focusRank*ih,44+top+52,28,28);
			}else{
				drawSelectIcon(g,4+left+shopPack.focusRank*ih,44+top+shopPack.focusRow*ih,28,28);
			}	
		}
	}
	public void drawBuyItemNum(Graphics g,int x,int y){//购物选择数量界面
	
		int imgW=img_buyshop7.getWidth()/4;
		int imgH=img_buyshop7.getHeight();
		int X=(gameWidth)/2;
		int Y=(gameHeight)/2;
		Common.setUIClip(g);
		// The screen under the quantity dialog is drawn first; state 40 means the buy began from
		// the shoper screen.
		if(perstate==40){//假如在商店界面进行购买
			drawShoper(g,x,y);
		}else{
			drawShop(g,x,y);
		}
		Tool.drawImage(g,img_buyshop6,(gameWidth-img_buyshop6.getWidth())/2,(gameHeight-img_buyshop6.getHeight())/2,0);
		Tool.drawTile(g,img_shopjian,0,img_shopjian.getWidth()/2,img_shopjian.getHeight(),0,X-55,Y-5);
		Tool.drawTile(g,img_shopjia,0,img_shopjia.getWidth()/2,img_shopjia.getHeight(),0,X+30,Y-15);
		Tool.drawTile(g,img_buyshop7,0,imgW,imgH,0,X-110,Y+42);
		Tool.drawTile(g,img_buyshop7,1,imgW,imgH,0,X+110-imgW,Y+42);
		// focusIndex must be a valid shopItem index here.
		Object obj=shopItem.elementAt(shopPack.focusIndex);
		if(obj instanceof Equip){
			Equip euqip=(Equip)obj;
			int quality = euqip.data.quality;
			int id = euqip.data.iconID;
			if(shopSelectIndex==0){//门派商店界面购买物品
				ui_shenqiAs.drawFrameCycle(g,shopPack.focusIndex,Tool.countTimes,X-15,Y-20,false);
			}else{
				drawEquipIcon(g,X-18,Y-58,id,quality);
			}
		}else if(obj instanceof Item){
			Item item=(Item)obj;
			int quality = item.data.quality;
			int id = item.data.iconID;

			drawItemIcon(g,X-18,Y-53,id,quality);
		}
		Common.setUIClip(g);
		String num;
		// Counts under 10 are zero-padded: 5 shows as "05".
		if(shopItemNum<10){
			num="0"+shopItemNum;
		}else{
			num=""+shopItemNum;
		}
		Common.sysFont2.drawString(g,num,x+(uiWidth-Common.sysFont2.stringWidth(num))/2,Y-10,0xffffff,0,(byte)1);
		// Total shown is unit price times chosen count.
		String strMoney=""+(shopItemPice*shopItemNum);
		Common.sysFont2.drawString(g,strMoney,x+(uiWidth-Common.sysFont2.stringWidth(strMoney))/2,Y+15,0xffffff,0,(byte)1);
	}
	public void drawTask(Graphics g, int x, int y){//任务界面
		Common.setUIClip(g);
		
		int	taskW=img_task1.getWidth()/3;
		int taskH=img_task1.getHeight();
		Tool.drawImage(g,img_ui0,(gameWidth-img_ui0.getWidth())/2,0,0);
		ui5_As.drawFrame(g,1,(gameWidth-480)/2,0, false);
		Tool.drawTile(g,img_no,0,img_no.getWidth()/2,img_no.getHeight(),0,gameWidth-img_no.getWidth()/2,0);
		Tool.drawTile(g,img_task1,0,taskW,taskH,0,x-175,y-90);
		for(int i=0;i<4;i++){
			Tool.drawTile(g,img_task1,1,taskW,taskH,0,x-175,y-30+i*35);
		}
		
		// The task description is drawn only in state 23.
		if(state==23&&itemDescribe!=null)itemDescribe.draw(g,x+14,y-74);
		GameTask gt=null;
		if(taskList!=null){
			// Needs Game.gameTasks non-empty whenever taskList is set.
			gt=(GameTask)Game.gameTasks.elementAt(0);
			Common.setUIClip(g);
			Tool.drawTile(g,img_taskIcon,0,12,12,0,x-193,y-80);
			Common.setUIClip(g);
			Common.sysFont.drawString(g,gt.taskData.name,x-170,y-82,-1,0,(byte)1);
			Common.setUIClip(g);
			if(taskIndex==0){
				Tool.drawImage(g,img_task,gameWidth/2+40,gameHeight/2+75,0);
				Common.setUIClip(g);
				Common.sysFont.drawString(g,gt.taskData.name,x-170,y-82,0xffff00,0,(byte)1);
			}
		}
		if(taskList!=null){
			// Row 0 is pinned to task 0 above; the rest start at 1 and map through the first shown
			// index.
			for(int i=1;i<taskList.getItemNumShown();i++){
	        	
	        	int index=i+taskList.getFirstIndexShown();//index 实际所指的项
				gt=(GameTask)Game.gameTasks.elementAt(index);
	        
				Common.setUIClip(g);
				Tool.drawTile(g,img_taskIcon,1,12,12,0,x-193,i*36+(y-58));
				
				Common.setUIClip(g);	
				Common.sysFont.drawString(g,gt.taskData.name,x-170,y-60+i*36,-1,0,(byte)1);
				Common.setUIClip(g);
				if(index==taskIndex){
					ui5_As.drawFrame(g,2,(gameWidth-480)/2,0, false);
					
					drawTaskReward(g,gt,x,y);
					Common.setUIClip(g);
					Common.sysFont.drawString(g,gt.taskData.name,x-170,y-60+i*36,0xffff00,0,(byte)1);
					
				}
	        }
			int barH=107;
			// With n tasks the bar has n-2 steps; 0 is raised to 1. Focus 0 is counted as 1, then
			// 1 is taken off: with 5 tasks and focus 4 the bar gets 3 steps at position 3.
			int allRow=taskList.getItemNum()-2;
			if(allRow==0){
				allRow=1;
			}
			int foc=taskList.getFocusIndex();
			if(foc==0){
				foc=1;
			}
			drawScrollBar(g,x-12,y-13,barH,allRow,foc-1);
		}	
	}
	public void drawSystem(Graphics g, int maxWidth, int height) {
		Common.setUIClip(g);
		int X=(gameWidth)/2;
		int Y=(gameHeight)/2;
		Tool.drawImage(g,img_ui0,(gameWidth-img_ui0.getWidth())/2,0,0);
		ui3_As.drawFrame(g,2,(gameWidth-480)/2,0, false);
		Tool.drawTile(g,img_no,0,img_no.getWidth()/2,img_no.getHeight(),0,gameWidth-img_no.getWidth()/2,0);
		// Entry 2 is the music switch and is drawn after the loop; the others use frame i, or i+5
		// when selected.
		for(int i=0;i<5;i++){//第2项为音乐开关，另行绘制
			if(i!=2){
				if(systemIndex==i){
					ui6_As.drawFrame(g,i+5, X-55,Y-90+i*40, false);
				}else{
					ui6_As.drawFrame(g,i, X-55,Y-90+i*40, false);
				}
			}
        }
		// Music entry: frame 11 when on, 2 when off.
		if(Game.instance.isMusic){  //手机音乐
			ui6_As.drawFrame(g,11,X-55,Y-90+80, false);
		}else{
			ui6_As.drawFrame(g,2, X-55,Y-90+80, false);
		}
		// Selected music entry is drawn over it: 10 when on, 7 when off, the same frame the loop
		// would give it (2+5).
		if(systemIndex==2){
			if(Game.instance.isMusic){  //手机音乐
				ui6_As.drawFrame(g,10, X-55,Y-90+80, false);
			}else{
				ui6_As.drawFrame(g,7, X-55,Y-90+80, false);
			}
		}
		
	}
}
