package com.zalsavel.cangqiongHDcm;

import android.annotation.SuppressLint;
import android.media.AudioManager;

import com.zalsavel.action.ActionSet;
import com.zalsavel.client.data.BoxData;
import com.zalsavel.common.Common;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.Tool;
import com.zalsavel.common.XList;
import com.zalsavel.common.styledtext.Style;
import com.zalsavel.map.DoMap;
import com.zalsavel.script.DoScript;
import com.zalsavel.script.ScriptProcessor;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

@SuppressLint("UseValueOf")
public class Game implements Runnable, ScriptProcessor {

	// 游戏自身的状态与常数
	public static String STR_MUSIC = "音乐";
	public static Game instance;
	
	public MapSprite sprBox;
	private boolean canOK;
	boolean bBox = false;

	public static BoxData[] boxData;//箱子数据
  	public static boolean[] boxOpen;
	// 关于地图的变量
	public static DoMap map;
	static int viewMapX, viewMapY;
	public static int uiWidth, uiHeight;
	public static byte flyStatus = 0;
	
	public static Pet[] pet = new Pet[3];
	// 角色与其队伍
	public Role role;
	public static Vector bagFire = new Vector();
	public static Vector roleTeam = new Vector();

	// 地图对象与显示在屏幕上的地图对象
	public static Vector mapElements = new Vector();
	public static Vector elementInScreen = new Vector();

	public static final Style STYLE_MESSAGE = new Style(0xffffff, 0, (byte) 0);

	public static int buyMoneyCount = 0;
	public static int buyDouQiCount = 0;
	public static boolean bDouQiReduce = false;
	public static String[] BuyListStrs;
	
	public static final int[] SCENE_NAME_COLOR;
	
	public static Image arImg;
	
	static byte scriptContinueGameState; // 继续剧情前记录的游戏状态
	
	int[] displayNpcIDs;
	boolean bViewFillColor;
	int viewFillColorAlpha;
	MapSprite npcFocused;

	public static byte scriptState; // 剧情状态

	public static byte state; // 游戏状态
	
	
	public void cycleMenuY() {
		menu_Y_index++;
		// The star actions are re-picked only when Tool.countTimes % 3 is 2.
		int j = Tool.countTimes % 3;
		if (j == 2) {// 每3次循环随机更换一次
			for (int i = 0; i < 8; i++) {
				DQ_Star_actid[i] = select(DQ_Star_actid[i], 2, 1);
			}
		}

		// menu_y changes once every two calls. After each call it runs 0,1,2,3,4, then
		// 4,3,2,1,0,-1, then back up. The value 5 flips the direction and is stepped back to 4 in
		// the same call.
		if (menu_Y_index >= 2) {
			menu_Y_index = 0;
			if ((!bmenuY) && (menu_y < 5)) {// 菜单Y坐标往返浮动

				menu_y++;
				if (menu_y >= 5) {
					bmenuY = true;
                 
				}
			}
			if (bmenuY) {
				menu_y--;
				if (menu_y < 0)
					bmenuY = false;
			}
		}
	}

	public void cycleRareMax() {
		// 神器达人
		int petMaxNum = 0;
		for (int i = 0; i < bagFire.size(); i++) {
			Pet pet = (Pet) bagFire.elementAt(i);
			if (pet.data.level >= pet.data.LEVELMAX)
				petMaxNum += 1;
		}
		// The achievement fires only when exactly three items in bagFire are at LEVELMAX.
		if (petMaxNum == 3) {
			System.out.println("神器达人");
			instance.updateAchievement(15);
		}

	}
	
	// 屏幕移动相关变量
	byte screenMoveType;// 0=移动到一点，1=移动若干时间
	int screenMoveVX, screenMoveVY;// 水平、垂直方向移动速度(像素/每次移动)
	int screenMoveToX, screenMoveToY;// 要移动到的目标位置，中点像素坐标
	int screenMoveTotalTime;// 要移动的总次数
	int screenMoveTimes;// 已经移动的总次数
	
	public int menu_y = 0;
	int menu_Y_index = 0;
	int screenCenterMapX, screenCenterMapY;// 当前屏幕中点地图像素坐标
	public void cycleScreenMove() {
		boolean bOver = false;
		if (screenMoveType == 0) {// 移动到一点
			// 找出x，y方向移动误差，小于移动速度，则将当前值改要移动到的值，否则加速度移动一步
			if (screenCenterMapX < screenMoveToX) {
				screenCenterMapX += screenMoveVX;
				// Clamping an overshoot lets the equality test below end the move. Unclamped steps
				// of screenMoveVX could jump back and forth over the target. The move only ends if
				// the speeds are positive.
				if (screenCenterMapX > screenMoveToX) {
					screenCenterMapX = screenMoveToX;
				}
			} else if (screenCenterMapX > screenMoveToX) {
				screenCenterMapX -= screenMoveVX;
				if (screenCenterMapX < screenMoveToX) {
					screenCenterMapX = screenMoveToX;
				}
			}
			if (screenCenterMapY < screenMoveToY) {
				screenCenterMapY += screenMoveVY;
				if (screenCenterMapY > screenMoveToY) {
					screenCenterMapY = screenMoveToY;
				}
			} else if (screenCenterMapY > screenMoveToY) {
				screenCenterMapY -= screenMoveVY;
				if (screenCenterMapY < screenMoveToY) {
					screenCenterMapY = screenMoveToY;
				}
			}
			if (screenCenterMapX == screenMoveToX
					&& screenCenterMapY == screenMoveToY) {
				bOver = true;
			}
		} 
		else if (screenMoveType == 1) {
			// Type 1 moves exactly screenMoveTotalTime steps with no clamp. It reports finished
			// one cycle after the last step.
			if (screenMoveTimes < screenMoveTotalTime) {
				screenMoveTimes++;
				screenCenterMapX += screenMoveVX;
				screenCenterMapY += screenMoveVY;
			} else {
				bOver = true;
			}
		}
		// The order matters: set the view position, then the map view, then rebuild the on-screen
		// element list against that view.
		setViewPosByCenter(screenCenterMapX, screenCenterMapY);
		
		map.setViewPosInMap(viewMapX, viewMapY);
		cycleSceneElements();
		
		if (bOver) {
			Common.clearKeyStates();
			// 记录当前状态后继续执行剧情
			scriptContinueGameState = state;
			state = 5;
			scriptContinue();
		}
	}
	
	public void refreshSceneElements() {// 更新地图精灵坐标/动作和在屏幕中的精灵列表
		elementInScreen.removeAllElements();// 生成在屏幕上精灵数组
		for (int i = 0; i < mapElements.size(); i++) {
			MapElement me = (MapElement) mapElements.elementAt(i);
			if (me == null)
				continue;
			if (me.bDeleted) {
				// Removing inside the loop needs i-- so the element that shifts into slot i is not
				// skipped.
				mapElements.removeElementAt(i);
				i--;
				continue;
			}
			
			//斗气不可见时跳过
			if(me.type == 6 && !bDouQiShown) 
				continue;
			
			//如果地图元素消失了，则不进行绘制
			if (me.bDisappear)
				continue;
			
			//敌人不可见时跳过
			if(me.type == 3 && !bEnemyShown) 
				continue;

			me.cycle();
			
			if (me.type == 7) {// 对话范围内的精灵转向
				MapSprite ms = (MapSprite) me;
				if (role.isInTalkRangeOf(ms)) {
					if ((ms.curDir != (byte) 1)) {
						ms.setDir((byte) 1);
					}
				} else
					ms.setDir((byte) 0);
			}
			if (me.type == 1) {// 离开对话范围时结束说话
				MapSprite ms = (MapSprite) me;
				if (ms.actState == 2
						&& !role.isInTalkRangeOf(ms)) {
					ms.sayFinished();
				}
			}
			
			// While the fill colour is fully opaque, only IDs in displayNpcIDs are listed,
			// whatever their position. A null list shows nothing.
			if (bViewFillColor && viewFillColorAlpha >= 255) {//镜头填色为不透明时，只对指定的精灵进行显示
				if(displayNpcIDs != null){
					for(int j = 0; j < displayNpcIDs.length; j++)
						if(me.ID == displayNpcIDs[j]){
							elementInScreen.addElement(me);
							break;
						}
				}
			}
			else if (me.isInScreen(viewMapX, viewMapY, uiWidth, Common.uiHeight)) {//其它时候由位置进行判断是否在屏幕中进行显示
				elementInScreen.addElement(me);
			}

			
			
		}
	}

	public void cycleSceneElements() {
		refreshSceneElements();
		
		// After the list is rebuilt, the view follows npcFocused when one is set.
		if (npcFocused != null) 
			moveMap(npcFocused, false);
	}

	// 粒子特效
	Vector particles = new Vector();

	public void cycleParticles() {
		for (int i = 0; i < particles.size(); i++) {
			Particle par = (Particle) particles.elementAt(i);
			if (par.bDisappear) {
				// Same removal rule as mapElements: step back after removing so the next particle
				// is still cycled.
				particles.removeElementAt(i);
				i--;
				continue;
			}
			par.cycle();
		}
	}

	public void addParticle(Particle par) {
		particles.addElement(par);
	}

	public static boolean isRectInView(int rx, int ry, int rw, int rh) {
		return Tool.isRectIntersected(rx, ry, rw, rh, viewMapX, viewMapY,
				uiWidth, Common.uiHeight);
	}

	public void exit() {
		closeMusic();
		CangQiongMidlet.bRunning = false;
	}

	public void canTalkTo(){
		MapSprite spr = getSpriteTalkTo();
		canOK = false;
		
		if (spr != null
				&& (spr.actState == 0 || spr.actState == 2)
				&&OpenBox(spr)) {
				switch(spr.sortID)
				{
				case 59:
				case 38:
					bBox = true;
					script_addMoney(boxData[sprBox.DQ_ID].money, true);
					// The item and itemNum arrays, and the equip and equipNum arrays, are read by
					// the same index. Each count array must be at least as long as its id array.
					if (boxData[sprBox.DQ_ID].item.length > 0 && boxData[sprBox.DQ_ID].itemNum.length > 0)
					{
						for (int i = 0; i < boxData[sprBox.DQ_ID].item.length; i++)
						{
							script_addBagItem(boxData[sprBox.DQ_ID].item[i], boxData[sprBox.DQ_ID].itemNum[i], true);
						}
					}
					if (boxData[sprBox.DQ_ID].equip != null && boxData[sprBox.DQ_ID].equip.length > 0 && boxData[sprBox.DQ_ID].equipNum.length > 0)
					{
						for (int i = 0; i < boxData[sprBox.DQ_ID].equip.length; i++)
						{
							script_addBagEquip(boxData[sprBox.DQ_ID].equip[i], boxData[sprBox.DQ_ID].equipNum[i], true);
						}
					}
					//设置第几个箱子已打开
					boxOpen[sprBox.DQ_ID] = true;
					deletMapBox(sprBox);
					bBox = false;
					break;
				case 46:
					canOK=true;
				}
							
		}
				
	
		// Independently of the box handling, a sprite with a script makes canOK true when
		// scriptState is 0 or 3.
		if (spr != null && (spr.actState == 0|| spr.actState == 2)
				&& spr.script != null && (scriptState == 0 || scriptState == 3)) {
			canOK=true;
		}
	}

	public int musicVolume;
	AudioManager am;

	public void optionHandleKey() {
		int bakMcv = musicVolume;
			if (isLeftPressed()) {
				
				musicVolume--;
				if (musicVolume < 0)
					musicVolume = 0;
				am.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume,
						AudioManager.FLAG_PLAY_SOUND);

			} else if (isRightPressed()) {
				musicVolume++;
				if (musicVolume > 15)
					musicVolume = 15;
				am.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume,
						AudioManager.FLAG_PLAY_SOUND);
			}
		// Music is toggled only on a real change. Reaching 0 closes it, and any other new value
		// starts it. Volume stays within 0..15.
		if (bakMcv != musicVolume) {
			if (musicVolume == 0)
				closeMusic();
			else
				startMusic();
		}
	}

	public void drawXList(Graphics g, XList xList, int dx, int dy, byte bType) {
		if (xList.getItemNum() > 0) {

			Common.setUIClip(g);
			int[] fomat = new int[3];
			//选项字体颜色
			fomat[0] = 0xffffff;
			fomat[2] = 2;

			int[] focusFomat = new int[3];
			//选中项字体颜色
			focusFomat[0] = 0xffff3b;
			focusFomat[2] = 2;
			
			int listW = xList.getWidth();
			int listH = xList.getHeight();
			int listX = dx;
			int listY = dy;

			g.setColor(0x1aa7c7); // 边框RGB颜色
			int ih = xList.getItemHeight();
			
			int focusY = listY + xList.getFocusIndexInPage() * ih;
			g.drawRect(listX - 5, focusY, listW + 9, ih - 1);
			g.fillRect(listX - 3, focusY + 2, listW + 6, ih - 4);
			
			xList.draw(g, listX, listY, fomat, focusFomat, bType);
			drawListScrollBar(g, xList, listX, listY, listW, listH);
		}
	}

	private void drawListScrollBar(Graphics g, XList xList, int listX,
			int listY, int listW, int listH) {
		Common.setUIClip(g);
		
		int sclX = listX + listW + 7, sclY = listY, sckW = 6, sclH = listH;
		int bgRGB = 0x1aa7c7;
		Tool.fillRect(g, sclX, sclY, sckW, sclH, bgRGB, -1, true);
		int blockW = 4, blockTotalH = sclH - 2;
		// The scrollbar block height is the track height shared equally among items, with a
		// minimum of 3 px. For example, listH 100 gives a track of 98; with 10 items the block is
		// 9 px tall. The caller draws only when getItemNum() is above 0, so this division never
		// sees zero items.
		int blockH = blockTotalH / xList.getItemNum();
		if (blockH < 3)
			blockH = 3;
		int blockX = 1, blockY = (xList.getFocusIndex() * blockTotalH)
				/ xList.getItemNum();
		// Keeps the block inside the track. With 10 items and focus 9, blockY is 88, and 88 + 9 =
		// 97 fits in 98. With many items the 3 px minimum would otherwise push the block past the
		// end.
		if ((blockY + blockH) > blockTotalH)
			blockY = blockTotalH - blockH;

		Tool.fillRect(g, sclX + blockX, sclY + blockY + 1, blockW, blockH,
				0xffff3b, -1, true);
	}

	public void drawOption(Graphics g, int dx, int dy) {
		Common.setUIClip(g);
		
		// The panel is inset by dx on both sides, and its height is one line plus 20.
		int clistW = uiWidth - (dx << 1), clistH = Common.sysFont.getHeight()+20;
		drawBgRect(g, dx, dy, clistW, clistH, true);
		
		Common.setUIClip(g);
		// The label, a slot as wide as "100", and 60 px of gaps are centred as one block. The
		// value slot starts 50 px after the label.
		int mcvW = Common.sysFont.stringWidth("100"), mcW = Common.sysFont
				.stringWidth(STR_MUSIC)
				+ mcvW + 60, mcX = dx + (clistW - mcW) / 2, mcY = dy
				+ (clistH - Common.sysFont.getHeight()) / 2;
		Common.sysFont.drawString(g, STR_MUSIC, mcX, mcY, 0xffffff,0,(byte)2);
		Common.sysFont.drawString(g, STR_MUSIC, mcX, mcY, SCENE_NAME_COLOR,(byte)0);
		
		
		int mcvX = mcX + Common.sysFont.stringWidth(STR_MUSIC)+50;
		Common.sysFont.drawString(g, String.valueOf(musicVolume), mcvX
				+ (mcvW - Common.sysFont.stringWidth(String
						.valueOf(musicVolume))) / 2, mcY, 0xffffff,0,(byte)2);
		int arY = mcY + (Common.sysFont.getHeight() - 12) / 2+2;
		Tool.drawImage(g, arImg, mcvX - 11, arY, 5);
		Tool.drawImage(g, arImg, mcvX + mcvW + 2, arY, 6);
	}

	public Role getRole(int sortID) {
		Role rl = null;
		for (int i = 0; i < roleTeam.size(); i++) {
			rl = (Role) roleTeam.elementAt(i);
			if (rl.sortID == sortID)
				return rl;
		}
		return null;
	}

	public int getRoleLevel(int sortID) {
		for (int i = 0; i < roleTeam.size(); i++) {
			Role rl = (Role) roleTeam.elementAt(i);
			if (rl.sortID == sortID)
				return rl.level;
		}
		// -1 means no team member has this sortID.
		return -1;
	}

	
	/**
	 * 处理按键松开事件
	 */
	public void handleKeyReleased() {
		// While keys are locked, releases are discarded rather than queued.
		if (bKeyLocked) {//按键事件被锁定时，无事件处理，清零松开状态
			Common.clearKeyReleasedStates();
			return;
		}

		if (Common.isAnyKeyReleaed()) {
			
			switch (state) {
			case 5:
				if (role.actID == 1) {

					for (int i = 0; i < roleTeam.size(); i++)
						((Role) roleTeam.elementAt(i)).act((byte) 0);
				}
				Common.clearKeyStates();
				break;
			
			}
		}
	}
	
	String[] RoleLvlelUptext;
	int[] lvXWid;
	int[] lvMax;//为-1时表示未满级
	boolean bDouQiShown;//斗气是否显示
	boolean bEnemyShown;//敌人是否显示
	boolean bmenuY;//菜单浮动方向

	boolean bKeyLocked;//是否锁定按键
	boolean bBuyLv;
	
	String[] upLevelStr = null;	
	
	int		buyIndex;
	XList 		buyList;
	int[] DQ_Star_actid;

	// 商店界面资源
	public Image[] img_ShopIcon;
	Image img_back;
	private Image img_shopdes;
	private ActionSet ui_shopAs;
	private ActionSet ui_shop2As;
	String shopContent;
	ScrollStyledText shopST;

	public void gotoBuyList()
	{
		 // By default the last two entries are hidden. With flyStatus 2 only the last is hidden,
		 // and when st is 51 or more all are shown.
		 int num = BuyListStrs.length - 2;
		 if(flyStatus == 2){
			 num = BuyListStrs.length - 1;			 
		 }
		 String[] strs = new String[num];
		 for(int i = 0; i < strs.length; i++){
			 strs[i] = BuyListStrs[i];			 
		 }
		 
		 try {
				if(DoScript.getVar("st")>=51){
					num = BuyListStrs.length;
					// strs then refers to BuyListStrs itself, so the renamed last entry stays in
					// BuyListStrs. If getVar throws, the shorter list is kept.
					strs = BuyListStrs;			 	
				 	if(bDouQiReduce) strs[strs.length-1] = "激活青莲（2倍经验）";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}		 		
		
		buyList = new XList(strs, 130,Common.sysFont.getHeight()+2, num, Common.sysFont);
		state = 30;
	} 
	
	
	
	public void drawBuy(Graphics g) {

		int X = uiWidth / 2 - 135, Y = uiHeight / 2;
		
		drawGame(g);
		
		Common.setUIClip(g);
		
	    // 功能选择框
	    int num=BuyListStrs.length - 2; 
	    int H = 40;
	    ui_shopAs.drawFrame(g, 0, X - 114, Y - 130, false);	
	    
	    //返回按钮
	    Tool.drawImage(g, img_back, uiWidth - img_back.getWidth() - 2, uiHeight - img_back.getHeight() - 2, 0);
	    
	    // 视图说明
	    Tool.drawImage(g, img_shopdes, X + 100, Y - 134, 0);
	     
	    			    
	    if(flyStatus == 2) 
	    {
	    	num=BuyListStrs.length - 1;
	    	H = 35;
	    }
	    
	    // 商店类型
	    for (int i = 0; i < num; i++) {
	    	ui_shop2As.drawFrame(g, i, X - 72, Y - 105 + i * H, false);	       
	        if(buyIndex==i){
	        	// Both branches use the same highlight frame offset. With 7 entries, num is 5
	        	// (frame i+6) or 6 with flyStatus 2 (frame i+6).
	        	if(flyStatus == 2)
	        		ui_shop2As.drawFrame(g, i + num, X - 72, Y - 105 +i * H, false);
	        	else
	        		ui_shop2As.drawFrame(g, i + num + 1, X - 72, Y - 105 +i * H, false);
	        } 
	    }
	    	    
	    // 商店介绍
	    int iconX = X + 185;
	    int iconY = Y - 115; 
	    switch (buyIndex) {
	    	case 0:
	    		Tool.drawImage(g, img_ShopIcon[0], iconX, iconY, 0);	
	    		
	    		shopContent = "为了便于您随时随地进行药物补给,无论走到哪都能更换强力的装备点击随身商店选项框进入,再也不会为了买药而寻找城镇了。";
			
	    		break;
	    	case 1:
	    		 Tool.drawImage(g, img_ShopIcon[2], iconX, iconY, 0);
	    		 // With buyDouQiCount 0 this is 55000, and with 2 it is 65000.
	    		 int douqi=50000+((buyDouQiCount+1)*5000); 
	    		 shopContent = "打开礼包,立即获得50000武灵！并附赠“当前购买次数×5000”武灵。本次可获得"+douqi+"武灵！再附赠3000两银两。重新开始游戏，将累计购买次数。";
	    		 break;
	    	case 2:
	    		Tool.drawImage(g, img_ShopIcon[6], iconX, iconY, 0);
	    		 shopContent = "武灵炼体，使用绝技，开启八菱晶，激活青莲等等，武灵相关系统消耗减半！附赠战斗掉落双倍金钱！再附赠3000两银两！";
	    		 break;
	    	case 3:
	    		Tool.drawImage(g, img_ShopIcon[7], iconX, iconY-5, 0);
	    		shopContent = "无需消耗金钱道具喂养，全部玄晶直接提升为天阶满级满星，获得玄晶最强技能，伴君共闯苍穹！再附赠3000两银两！";
	    		 break;
	    	case 4:
	    		Tool.drawImage(g, img_ShopIcon[8], iconX, iconY, 0);
	    		 shopContent = "还在为突破境界烦恼吗？立即为角色提升一阶（10星），一日成为天下第一不再是梦!再附赠3000两银两！";
	    		 break;
	    	case 5:
	    		Tool.drawImage(g, img_ShopIcon[1], iconX, iconY, 0);
	    		// With buyMoneyCount 0 this is 22000, and with 2 it is 26000.
	    		int money=(buyMoneyCount+1)*2000+20000;
	    		 shopContent = "获取20000两银两，并附赠“当前购买次数×2000”数额银两。本次可获得"+money+"两。再赠送5000个武灵！重新开始游戏，将累计购买次数。";
	    		 break;
	    	case 6:
	    		Tool.drawImage(g, img_ShopIcon[5], iconX, iconY, 0);
	    		shopContent = "开启武灵化羽！并附赠5000两银两!赠送3000个武灵！载美人，翱翔天际，共闯苍穹！成功开启后，重新开始游戏此功能不再要求付费。";
	    		break;
	    }
	    	    
	    if(shopContent!=null){
	    	// The text is rebuilt on every draw from the current buyIndex.
	    	shopST = new ScrollStyledText(shopContent, 180, Common.sysFont, STYLE_MESSAGE,(byte) 1);
		   	shopST.setScrollParam(uiHeight-50, Common.sysFont.getHeight()+5, 2);
		   	Common.setUIClip(g);
	        shopST.draw(g, X + 130, Y - 10);
	    }
	    
		if(bBuyLv)
		{	
			// The flag is cleared first so the level-up is applied in one frame only.
			bBuyLv=false;
								
				for (int i = 0; i < roleTeam.size(); i++)
				{
					Role role = ((Role) roleTeam.elementAt(i));
					// lvXWid, lvMax, RoleLvlelUptext and upLevelStr are indexed by team position.
					// Each must be at least as long as roleTeam.
					if(lvXWid[i]<=9)
					{
						if(lvMax[i]==-1)
						{
							script_addSpiritNature(role.ID, lvXWid[i], RoleLvlelUptext[i],upLevelStr[i], true);
							role.fullStatus();
						}
						else showMessage(role.data.name+"等级已满",(byte)0,(byte)3,false);
					}
				}
				
			}
	}
}
