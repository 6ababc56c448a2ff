package com.zalsavel.cangqiongHDcm;
import android.media.AudioManager;

import com.zalsavel.common.Common;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.XList;

import java.util.Vector;
import javax.microedition.lcdui.Image;

public class GameMenu {

private int shopItemNum;//商店里购买物品数量标记


public byte state ; //状态标识

public boolean isFight ;


/**
 * 存放商店 购买物品的数据
 */
private Vector shopItem = new Vector();

private int fireIndex = 0 ;

 public static int gameWidth;
 public static int gameHeight;
ScrollStyledText itemDescribe;// 物品描述
  
public int itemID;

Equip naEquip;

Item naItem;	
private int itemLabel;	
private int itemOption;	
private int item_rl_index ;
private int itemRaiseLabel;

private int shopSelectIndex;

GameRectPack itemPack;
	GameRectPack RaiseItemPack;//培养物品的背包
	
	public static final String[] STR_ITEM_LABEL = {"物品", "特殊","任务"};
	public static final String[] STR_OPTION2 = {"使用", "取消"};

	
	public boolean bClosed;//关闭此菜单

	private Image img_no;
private Image img_back;

public int taskIndex;
private XList taskList;
private XList talentlist;
	/**
	 * Feeding screen. Left and right move between the bag tabs, and the back key returns to the
	 * pet description at state 13. The pet is looked up first, so fireIndex must be a valid index
	 * into Game.bagFire.
	 */
	public void raiseItemHandleKey()
    {
    	Pet fire = (Pet)Game.bagFire.elementAt(fireIndex);
    	if(Game.isLeftPressed()){
    		// The upper bound passed is STR_ITEM_LABEL.length-2 = 1, so only the item and special
    		// tabs are reachable here. Task items cannot be fed.
    		itemRaiseLabel = select(itemRaiseLabel,STR_ITEM_LABEL.length-2,-1);
    		upDataBagRaiseItem();
    	}else if(Game.isRightPressed()){
    		itemRaiseLabel = select(itemRaiseLabel,STR_ITEM_LABEL.length-2,1);
    		upDataBagRaiseItem();
    	}else if(Game.isOkPressed()||Common.isKeyPressed(9, true)){
    		upDataBagRaiseItem();
    		// An empty tab stays on this screen with a message instead of entering selection state
    		// 15.
    		if(RaiseItemPack.length>0){
    			state = 15;
    		}else{
    			Game.instance.showMessage("物品栏为空", (byte)0, (byte)0, false);
    		}
    	}else if(Common.isKeyPressed(10, true)
    			||Common.isKeyPressed(99, true)){
    		itemDescribe = null;
    		state = 13;
    		upDataPetDescribe(fire,0);
    	}
    }
	public void itemSelectHandleKey()
	{
		itemPack.handleKey();
		upDataBagItem();
		if(Game.isOkPressed()||Common.isKeyPressed(9, true))
		{
			if(itemLabel!=2)//无法用任务物品
				state = 21;
			else
				Game.instance.showMessage("无法使用!", (byte)0, (byte)0, false);
		}
		else if(Common.isKeyPressed(10, true)
				||Common.isKeyPressed(99, true))
		{
			state = 4;
		}
	}
	
	/**
	 * 喂养物品的确认界面
	 */
	public void itemRaiseQueRenSelectHandleKey(){
		Pet fire = (Pet)Game.bagFire.elementAt(fireIndex);
    	if(Game.isOkPressed()||Common.isKeyPressed(9, true)){
    		if(itemRaiseLabel == 0 && !Game.bag.getRaiseItem()[itemRaiseLabel].isEmpty()){
    			    // Experience is a quarter of the price, cast to short: a price of 100 gives
    			    // 25. Prices of 131072 or more go past 32767 and wrap.
    			    short addExp = (short)(naItem.data.price/4) ;
    				// One unit is removed from the bag before the experience is applied.
    				Game.bag.addItem(naItem.data, -1);
    				int upLevel = fire.UpLevel(addExp);
    				if(upLevel>0){
    				Game.instance.showMessage(fire.data.name+"提升了"+upLevel+"级", (byte)0, (byte)2, false);
    				}
    			}else if(itemRaiseLabel == 1 && !Game.bag.getRaiseItem()[itemRaiseLabel].isEmpty()){
    				short addExp = (short)(naEquip.data.price/4) ;
    				Game.bag.addEquip(naEquip.data,-1);
    				int upLevel = fire.UpLevel(addExp);
    				if(upLevel>0){
     				    Game.instance.showMessage(fire.data.name+"提升了"+upLevel+"级", (byte)0, (byte)2, false);
    				}
    			}
    		// After feeding, an emptied tab goes back to state -14. Otherwise the list is rebuilt
    		// so the focus points at a remaining entry.
    		if(Game.bag.getRaiseItem()[itemRaiseLabel].isEmpty()){
    			Game.instance.showMessage("没有可以喂养的物品", (byte)0, (byte)2, false);
    			state = -14;
    		}else{
    			upDataBagRaiseItem();
    			state = 15;
    		}
    	}else if(Common.isKeyPressed(10,true)
    			||Common.isKeyPressed(99, true)){
    		upDataBagRaiseItem();
    		state = 15;
    	}
	}
	
		
	public void itemRaiseSelectHandleKey()//培养物品的选择
	{
		RaiseItemPack.handleKey();
		upDataBagRaiseItem();
		Pet fire = (Pet)Game.bagFire.elementAt(fireIndex);
		if(Game.isOkPressed()||Common.isKeyPressed(9, true))
		{
			// The level cap is checked before the tab, so a pet at LEVELMAX only ever gets the cap
			// message.
			if(fire.data.level<fire.data.LEVELMAX){
				if(itemRaiseLabel != 2)//无法用任务物品
				{
					// If building the description throws, the trace is printed and state stays
					// put, so the screen remains on the selection.
					try {
					  upDataBagRaiseItem();
					  if(itemRaiseLabel == 0){
						  iniRaiseItemDescribe();
					   }else if(itemRaiseLabel==1){
						  upDataRaiseEquipDescribe(naEquip,1);
					   }
					 state = -15;
					
					} catch (Exception e) {
					e.printStackTrace();
				}
		}
			else
				Game.instance.showMessage("无法使用!", (byte)0, (byte)0, false);
		}else{
			Game.instance.showMessage("等级已满", (byte)0, (byte)0, false);
		}
			}
		else if(Common.isKeyPressed(10, true)
				||Common.isKeyPressed(99, true))//取消
		{
			upDataBagRaiseItem();
			state = -14;
		}
		
	}
	public void itemOptionHandleKey()//普通物品使用
	{
		if(Game.isUpPressed())
		{
			itemOption = select(itemOption,STR_OPTION2.length-1,-1);
		}
		else if(Game.isDownPressed())
		{
				itemOption = select(itemOption,STR_OPTION2.length-1,1);
		}
		else if(Game.isOkPressed()||Common.isKeyPressed(9, true))
		{
			// Option 0 (use) goes to role selection at 22. Option 1 (cancel) goes back to 20.
			switch(itemOption)//此时itemOption指向当前游标所指处
			{
			case 0:
				state = 22;
				break;
			case 1:
				state = 20;
				break;
			}
		}else if(Common.isKeyPressed(10, true)
    			||Common.isKeyPressed(99, true))
		{
			state = 20;
		}
	}
	public void itemSelectRoleHandleKey()//普通用的物品使用到人身上
	{
		// keyNum is the last team index, so item_rl_index stays within 0..size-1.
		int keyNum=Game.roleTeam.size()-1;
		if(Game.isLeftPressed())
		{
			item_rl_index=select(item_rl_index,keyNum,-1);
		}
		else if(Game.isRightPressed())
		{
			item_rl_index=select(item_rl_index,keyNum,1);
		}
		else if(Game.isOkPressed()||Common.isKeyPressed(9, true))
		{
			if(item_rl_index<Game.roleTeam.size())
			{//有人物就可以使用
				// When itemUseToMe returns true, the screen stays on role selection so the item
				// can be applied again. When it returns false, the bag list is rebuilt and the
				// screen returns to 20.
				Role role=(Role)Game.roleTeam.elementAt(item_rl_index);
				if(isUpNature(naItem)){
					// Caps are base plus toplimit: 9999 for attack and defence, 99999 for hp and
					// mp, 100 for crit and miss. A capped stat records the matching achievement
					// and the item is not used.
					if(naItem.data.addAttack>0 && role.attackMax+role.toplimitAtt>=9999){
						Game.instance.updateAchievement(27);
						Game.instance.showMessage("属性已满无法使用", (byte)0, (byte)0, false);
					}else if(naItem.data.addDefend>0 && role.def+role.toplimitDef>=9999){
						Game.instance.updateAchievement(28);
						Game.instance.showMessage("属性已满无法使用", (byte)0, (byte)0, false);
					}else if(naItem.data.addHpMax>0 && role.hpMax+role.toplimitHp>=99999){
						Game.instance.updateAchievement(25);
						Game.instance.showMessage("属性已满无法使用", (byte)0, (byte)0, false);
					}else if(naItem.data.addMpMax>0 && role.mpMax+role.toplimitMp>=99999){
						Game.instance.updateAchievement(26);
						Game.instance.showMessage("属性已满无法使用", (byte)0, (byte)0, false);
					}else if(naItem.data.addCrit>0 && role.crit+role.toplimitCrit>=100){
						Game.instance.updateAchievement(29);
						Game.instance.showMessage("属性已满无法使用", (byte)0, (byte)0, false);
					}else if(naItem.data.addMiss>0 && role.miss+role.toplimitMiss>=100){
						Game.instance.updateAchievement(30);
						Game.instance.showMessage("属性已满无法使用", (byte)0, (byte)0, false);
					}
					else if(role.itemUseToMe(naItem))
					{
						Game.instance.showMessage(role.data.name+"使用了"+ naItem.data.name, (byte)0, (byte)0, false);
						role.refreshNature();
					}
					else{
						Game.instance.showMessage(role.data.name+"使用了"+ naItem.data.name, (byte)0, (byte)0, false);
						role.refreshNature();
						upDataBagItem();
						state = 20;
					}
				}else if(isIstHp(naItem)){
					// Restore items are refused when the stat is already at its final max. Sp
					// items have no such check.
					if(role.hp<role.hpMaxFinal){
						if(role.itemUseToMe(naItem))
						{
							Game.instance.showMessage(role.data.name+"使用了"+ naItem.data.name, (byte)0, (byte)0, false);
						}else{
							upDataBagItem();
							state = 20;
						}
					}else{
						Game.instance.showMessage("不需要使用这件物品", (byte)0, (byte)0, false);
					}
				}else if(isIstMp(naItem)){
					if(role.mp<role.mpMaxFinal){
						if(role.itemUseToMe(naItem))
						{
							Game.instance.showMessage(role.data.name+"使用了"+ naItem.data.name, (byte)0, (byte)0, false);
						}else{
							upDataBagItem();
							state = 20;
						}
						
					}else{
						Game.instance.showMessage("不需要使用这件物品", (byte)0, (byte)0, false);
					}
				}else if(isIstSp(naItem)){
					   if(role.itemUseToMe(naItem))
					   {
							Game.instance.showMessage(role.data.name+"使用了"+ naItem.data.name, (byte)0, (byte)0, false);
					   }else{
						    upDataBagItem();
						    state = 20;
					   }
				}else if(naItem.data.relive==true){
					// Revive items only work on a role with hp at or below zero.
					if(role.hp<=0){
				       if(role.itemUseToMe(naItem))
				       {
							 Game.instance.showMessage(role.data.name+"使用了"+ naItem.data.name, (byte)0, (byte)0, false);
				       }else{
						     upDataBagItem();
						     state = 20;
				    	}
					}else{
					     Game.instance.showMessage("无法使用!", (byte)0, (byte)0, false);
				    }
				}else{
				   Game.instance.showMessage("无法使用!", (byte)0, (byte)0, false);
				}
			}
		}else if(Common.isKeyPressed(10, true)
    			||Common.isKeyPressed(99, true))
		{
			state = 20;
		}
	}




	public void talentHandleKey()
	{
		Role role = (Role)Game.roleTeam.elementAt(0);
		talentlist.handleKey();
		if(Game.isOkPressed()||Common.isKeyPressed(9, true))
		{
			// 下一级修为存在时才可修炼
			if(role.talentLv<Game.talent.length-1)
			{
				// The cost checked is that of the next level, talent[talentLv+1]. This is the same
				// entry talentLvUpHandleKey charges after incrementing.
				if(Game.bag.yuanShen>=Game.talent[role.talentLv+1].lvUpNum){
					// Only the first list entry can be trained. Any other focus names it in the
					// message.
					if(talentlist.getFocusIndex()==0){
						upDataTalentDescribe(Game.instance.addNature(role.talentLv+1),1);
						state = 28;
					}else{
						Game.instance.showMessage("请先修行"+talentlist.getItemAt(0), (byte)0, (byte)0, false);
					}
				}else{
					Game.instance.showMessage("潜能不足!", (byte)0, (byte)0, false);
				}
			}else{
				upDataTalentDescribe("恭喜您，修为已经修炼至最高，您已经成为一代高手!",1);
				state = 29;
				Game.instance.updateAchievement(10);
			}
		}
		else if(Common.isKeyPressed(10, true)
				||Common.isKeyPressed(99, true))
		{
			clearnRes();
			bClosed = true;
		}
	}
	public void talentLvUpHandleKey()
	{
		Role role = (Role)Game.roleTeam.elementAt(0);
		if(Game.isOkPressed()||Common.isKeyPressed(9, true))
		{
			if(role.talentLv<Game.talent.length-1){
				// The increment must come before the subtraction so the charge uses the new
				// level's lvUpNum.
				role.talentLv++;
				Game.bag.yuanShen -= Game.talent[role.talentLv].lvUpNum;
			    role.TalentCount(role.talentLv);
				role.refreshNature();
					upDataTalentList();
				    cycleTalentPromp();//修为提升提示-特殊技能
				// Reaching the last level goes straight to the end screen, state 29.
				if(role.talentLv<Game.talent.length-1){
					state = 27;
					Game.instance.updateAchievement(4);
					Game.instance.showMessage("修炼成功!", (byte)0, (byte)0, false);
				}else{
					upDataTalentDescribe("恭喜您，修为已经修炼至最高，您已经成为一代高手!",1);
					state = 29;
					Game.instance.updateAchievement(10);
				}
			}
		}
		else if(Common.isKeyPressed(10, true)
				||Common.isKeyPressed(99, true))
		{
			itemDescribe = null;
			if(role.talentLv<Game.talent.length-1)
				state = 27;
			else{
				bClosed = true;
			}
		}
	}
	public void talentEndHandleKey()
	{
		if(Game.isOkPressed()||Common.isKeyPressed(9, true)||
				Common.isKeyPressed(10, true)||Common.isKeyPressed(99, true))
		{
			bClosed = true;
		}
	}



	public void sysTemSaveHandleKey()
	{
		Game.instance.recordList.handleKey();
		if(Game.isOkPressed()||Common.isKeyPressed(9, true))
		{
			// The three score calls run before saveGame. The touch path repeats the same order.
			Game.instance.getScore();
			Game.instance.getRareAddScore();
			Game.instance.getAchScore();
			Game.instance.saveGame(Game.instance.recordList.getFocusIndex());//存文件/db
			Game.instance.showMessage("保存成功！", (byte)0, (byte)0, false);
			state = 6;//返回上级
		}
		else if(Common.isKeyPressed(10, true)
				||Common.isKeyPressed(99, true))
		{
			state = 6;//返回上级
		}
	}
	public void sysTemSavePointerKey(int x, int y)
	{
		int X = gameWidth/2 ;
		int Y = gameHeight/2 ;
		// The slot area is 234 pixels tall, split into rows of 78. For example, y = Y-106+100
		// gives slot 1.
		if(Game.isInRect(x, y,X-156, Y-106, 257, 234))
	   	{
		  	int tempint=(y-(Y-106))/78;// 点中的存档栏位
		   	// tempint < 3 keeps the index within the three save slots.
		   	if(Game.instance.recordList!=null&&tempint<3)
		   	{
		   		Game.instance.recordIndex=tempint;
		   		Game.instance.recordList.setIndex(Game.instance.recordIndex);
		   	  
		   		Game.instance.getScore();
				Game.instance.getRareAddScore();
				Game.instance.getAchScore();
				Game.instance.saveGame(Game.instance.recordList.getFocusIndex());//存文件/db
				Game.instance.showMessage("保存成功！", (byte)0, (byte)0, false);
				state = 6;//返回上级
		   	}
		}
		else if(Game.isInRect(x, y, gameWidth-img_no.getWidth()/2, 0, img_no.getWidth(), img_no.getHeight()))//右上角关闭菜单
	   	{
			state = 6;//返回上级
			Game.instance.playSound(2);
	 	}
	}
	
	public void sysTemLoadPointerKey(int x, int y)
	{
		int X = gameWidth/2 ;
		int Y = gameHeight/2 ;
		if(Game.isInRect(x, y,X-156, Y-106, 257, 234))
	   	{
		  	int tempint=(y-(Y-106))/78;// 点中的存档栏位
		   	if(Game.instance.recordList!=null&&tempint<3)
		   	{
		   		Game.instance.recordIndex=tempint;
		   		Game.instance.recordList.setIndex(Game.instance.recordIndex);
		   	  
		   		// Only a slot that already holds a record is loaded. An empty slot shows a message
		   		// and stays open.
		   		if(Game.instance.bDbHasRecords[Game.instance.recordList.getFocusIndex()])
				{
				  Game.instance.startGame(Game.instance.recordList.getFocusIndex());
				  clearnRes();
				  bClosed = true;
				}
				else
					Game.instance.showMessage("无记录！", (byte)0, (byte)0, false);
		   	}
		}
		else if(Game.isInRect(x, y, gameWidth-img_no.getWidth()/2, 0, img_no.getWidth(), img_no.getHeight()))//右上角关闭菜单
	   	{
			state = 6;//返回上级
			Game.instance.playSound(2);
	 	}
	}
	public void sysTemLoadHandleKey()
	{
		Game.instance.recordList.handleKey();
		if(Game.isOkPressed()||Common.isKeyPressed(9, true))
		{
			if(Game.instance.bDbHasRecords[Game.instance.recordList.getFocusIndex()])
			{
			  Game.instance.startGame(Game.instance.recordList.getFocusIndex());
			  clearnRes();
			  bClosed = true;
			}
			else
				Game.instance.showMessage("无记录！", (byte)0, (byte)0, false);
			// State is set to 6 on both outcomes, including after a successful load that also sets
			// bClosed.
			state = 6;//返回上级
		}
		else if(Common.isKeyPressed(10, true)
				||Common.isKeyPressed(99, true))
		{
			state = 6;//返回上级
		}
	}
	
	public void sysTemSetPointerKey(int x, int y)
	{
		int X = gameWidth/2 ;
		int Y = gameHeight/2 ;
		int bakMcv = Game.instance.musicVolume;// 记录之前的音量
		 if(Game.isInRect(x, y,X-100, Y-40, 60, 80))
	   	{
		   // Down steps by 2 and clamps at 0. Volumes 1 and 0 both go to 0.
		   if(Game.instance.musicVolume>1)
		   {
			   Game.instance.musicVolume-=2;
		   }
		   else
		   {
			   Game.instance.musicVolume = 0;
		   }
		    // The range is 0..15. Flag 4 is AudioManager.FLAG_PLAY_SOUND.
		    Game.instance.am.setStreamVolume(AudioManager.STREAM_MUSIC, Game.instance.musicVolume, 4);//最大值为15
	   	}else if(Game.isInRect(x, y, X+40, Y-40, 60, 80)){
	  		      // From 0 the first step is 1, so stepping up gives 1, 3, ... 15.
	  		      if(Game.instance.musicVolume>0)
			   {
				   if(Game.instance.musicVolume<15)
				   {
					   Game.instance.musicVolume+=2;
				   }
				   else
				   {
					   Game.instance.musicVolume = 15;
				   }
			   }
			   else if(Game.instance.musicVolume==0)
			   {
				   Game.instance.musicVolume++;
			   }
			    Game.instance.am.setStreamVolume(AudioManager.STREAM_MUSIC, Game.instance.musicVolume, 4);//最大值为15
	   	}
		 else if(Game.isInRect(x, y, gameWidth-img_back.getWidth()-16, gameHeight-img_back.getHeight()-16, 76, 76))//右下角
			{
				state = 6;//返回上级
			}
		 // Music is only stopped or restarted when the volume actually changed. Reaching 0 closes
		 // it.
		 if(bakMcv!=Game.instance.musicVolume)
		    {
		    	if(Game.instance.musicVolume==0)
		    		Game.instance.closeMusic();
		    	else
		    	   Game.instance.startMusic();
		    }
		 
	 }
	public void sysTemSetHandleKey()
	{
		Game.instance.optionHandleKey();
		 if(Game.isOkPressed()||Common.isKeyPressed(10, true)
					||Common.isKeyPressed(9, true)
					||Common.isKeyPressed(99, true))
			{
				state = 6;//返回上级
			}
	}

	public void taskHandleKey(){
		if(Game.isOkPressed()||Common.isKeyPressed(9, true))
		{
			upDataTask();
			state = 23;
		}
	}
	public void taskSelectHandleKey(){
		taskList.handleKey1();
		taskIndex = taskList.getFocusIndex();
		upDataTask();
	}
	
	/**
	 * shopSelectIndex covers 0..2. Tabs 0 and 1 are the two buy lists for itemID, and tab 2 is
	 * selling.
	 */
	public void shopHandleKey()
	{
		if(Game.isLeftPressed())
		{
			shopSelectIndex = select(shopSelectIndex,2,-1);
			if(shopSelectIndex==0){
	    		initBuyItem1((byte)itemID);
	    		upDataShop();
	    	}else if(shopSelectIndex==1){
	    		initBuyItem2((byte)itemID);
	    		upDataShop();
	    	}else{//卖出
	 			// The sell list is refreshed only when initSell reports something to sell.
	 			if(initSell()){
	 				upDataShop();
	 			}
			}
		}
		else if(Game.isRightPressed())
		{
			shopSelectIndex = select(shopSelectIndex,2,1);
			if(shopSelectIndex==0){
	    		initBuyItem1((byte)itemID);
	    		upDataShop();
	    	}else if(shopSelectIndex==1){
	    		initBuyItem2((byte)itemID);
	    		upDataShop();
	    	}else{//卖出
	    		if(initSell()){
	    			upDataShop();
	    		}
			}
		}
		else if(Game.isOkPressed()||Common.isKeyPressed(9, true))
		{
			switch(shopSelectIndex)//此时shopSelectIndex指向当前游标所指处
			{
			case 0:
				// Quantity always starts at 1. Buying goes to state 36 and selling to state 37.
				shopItemNum=1;
				state = 36;//跳到数量选择
				upDataShop();
				break;
			case 1:
				shopItemNum=1;
				state = 36;//跳到数量选择
				upDataShop();
				break;
			case 2://卖出
				if(initSell()){//有东西可以卖
					shopItemNum=1;
					state = 37;//跳到数量选择
					upDataShop();
				}else{
					Game.instance.showMessage("没有物品可以出售", (byte)0, (byte)0, false);
				}
				break;
			}
		}
		else if(Common.isKeyPressed(10, true)
				||Common.isKeyPressed(99, true))
		{
			// Leaving the shop clears the stored shop items and the isFight flag before closing.
			shopItem.removeAllElements();
			isFight = false;
			bClosed = true;
		}
	}

}
