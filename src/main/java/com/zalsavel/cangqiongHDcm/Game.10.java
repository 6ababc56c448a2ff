package com.zalsavel.cangqiongHDcm;

import android.annotation.SuppressLint;
import com.zalsavel.common.Common;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.Tool;
import com.zalsavel.map.DoMap;
import com.zalsavel.script.ScriptProcessor;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

@SuppressLint("UseValueOf")
public class Game implements Runnable, ScriptProcessor
{	
	public static Game instance;
	public static  byte   state; 
	public static Pet[] pet = new Pet[3];
	public static Vector bagFire = new Vector();
	public static DoMap map;
	public static Vector elementInScreen = new Vector();
	public static Image rectImg;
	public static Image rectImg1;
	public static Image rectImg2;
	public Role      role;
	public static int uiWidth, uiHeight;
	public static int translateX, translateY;
	public boolean bHideNotify;
	boolean isMusic;

	QQNetWork qqNet;
	
	public Image   img_rocker;
	public Image   img_rockerKuang;

	private Image coverImg;
	Image mainMenu2, mainMenu3, mainMenu5, mainMenu6, mainMenuQuit, mainMoreGame;

	public boolean bPaintOver = true; //paint执行完毕
		
	/**
	 * One flag per achievement id; the length sets both the valid id range and the maximum
	 * achievement score.
	 */
	public boolean[] bAchGeted = new boolean[31];

	int moreGameCounter, moreGameIndex;
	ScrollStyledText textST;

	
	public void drawMain(Graphics g) 
	{
		Common.setUIClip(g);
		/** Cover */
		if (coverImg != null)
			Tool.drawImage(g, coverImg, (uiWidth -coverImg.getWidth())/2, 0, 0);
		// Only mainMenu2 is tested, so the other menu images must be loaded whenever it is.
		if (mainMenu2 != null) 
		{
			int halfW = uiWidth / 2, halfH = uiHeight / 2;
			// mainMenu5 is cut into four equal frames, and mainMenu3 and mainMenu6 into two; only
			// frame 0 of mainMenu5 is drawn.
			int w = mainMenu5.getWidth() / 4, h = mainMenu5.getHeight();

			Tool.drawImage(g, mainMenu2, 0, 10, 0);

			Tool.drawTile(g, mainMenu3, 0, mainMenu3.getWidth() / 2, mainMenu3.getHeight(),
					0, 50, halfH + 25);

			//menu6
			if(isMusic)
			{
				Tool.drawTile(g, mainMenu6, 0, mainMenu6.getWidth() / 2,mainMenu6.getHeight(),
						0, uiWidth - 165, halfH + 105);
			}
			else
			{
				Tool.drawTile(g, mainMenu6, 1, mainMenu6.getWidth() / 2,mainMenu6.getHeight(),
						0, uiWidth - 165, halfH + 105);
			}
			
			// menu5
			Tool.drawTile(g, mainMenu5, 0, w, h, 0, uiWidth
					- 110, halfH + 105);
			
			//menuquit
			Tool.drawImage(g, mainMenuQuit, uiWidth -55, halfH + 105, 0);
			
			//more game
			Tool.drawImage(g, mainMoreGame,10, halfH + 90, 0);
		}
		
		GameWeather.draw(g);
	}
	
	public void GoQQGameHandleKey() {
		
		
	}
	public void drawGoQQGame(Graphics g)
	{		
		Common.setUIClip(g);
		g.setColor(0);	
		g.fillRect(0, 0, uiWidth, uiHeight);		
		g.setColor(0xffffff);
		String s1 = "您确定要前往QQ游戏中心";
		String s2 = "并退出游戏吗？";
		int h = Common.sysFont.getHeight();
		int w = Common.sysFont.stringWidth("确认");
		Common.sysFont.drawString(g, s1, 
				(uiWidth - Common.sysFont.stringWidth(s1)) >> 1,
				uiHeight / 2 - h , 0xffffff);
		Common.sysFont.drawString(g, s2,
				(uiWidth - Common.sysFont.stringWidth(s2)) >> 1,
				uiHeight / 2 + 2 , 0xffffff);		
		
		Common.setUIClip(g);
		// The confirm and back labels swap sides with the platform's OK-button position. The
		// right-hand label is placed using the width of "确认".
		if(Common.isButtonOkOnLeft()){
			Common.sysFont.drawString(g, "确认", 0, uiHeight - h - 8,
				0xffffff);			
			Common.sysFont.drawString(g, "返回", uiWidth - w, uiHeight - h - 8,
				0xffffff);
		}
		else{
			Common.sysFont.drawString(g, "返回", 0, uiHeight - h -8,
					0xffffff);			
			Common.sysFont.drawString(g, "确认", uiWidth - w, uiHeight - h - 8,
					0xffffff);
		}
	}
	
	public void drawKeyImage(Graphics g)
	{
		Tool.drawImage(g, img_rocker, 0, 0, 0);
		Tool.drawImage(g, img_rockerKuang, 0, 0, 0);
		
	}

	public void gotoRecommend(int moreGameIndex)
	{
		this.moreGameIndex = moreGameIndex;
		// The text area here is 20 px taller than in gotoMoreGame, and it leads to state 35
		// instead of 33.
		int textAreaHeight = uiHeight - Common.sysFont.getHeight() * 2 - 20;
		textST = new ScrollStyledText(MOREGAME_INFO[this.moreGameIndex],
				uiWidth - 20, Common.sysFont, null, (byte) 1);
		textST.setScrollParam(textAreaHeight, Common.sysFont.getHeight(), 2);
		
		state = 35;
	}
	
	public void gotoMoreGame(int moreGameIndex)
	{
		this.moreGameIndex = moreGameIndex;
		int textAreaHeight = uiHeight - Common.sysFont.getHeight() * 2 - 40;
		textST = new ScrollStyledText(MOREGAME_INFO[this.moreGameIndex],
				uiWidth - 20, Common.sysFont, null, (byte) 1);
		textST.setScrollParam(textAreaHeight, Common.sysFont.getHeight(), 2);

		state = 33;
		
	}

	public void moreGameHandleKey()	
	{
		int oldMoreGameIndex = moreGameIndex;
		// The index wraps at both ends, and the counter restarts on every step.
		if (isDownPressed() || isRightPressed()) 
		{ 
			moreGameIndex++;
			if (moreGameIndex >= MOREGAME_INFO.length)
			{
				moreGameIndex = 0;
			}
			moreGameCounter = 0;
		}
		else if (isUpPressed() || isLeftPressed()) 
		{
			moreGameIndex--;
			if (moreGameIndex < 0) 
			{
				moreGameIndex = MOREGAME_INFO.length - 1;
			}
			moreGameCounter = 0;
			
		}
		// The text is rebuilt only when the index actually changed, so a frame without a direction
		// key keeps the current scroll position.
		if (oldMoreGameIndex != this.moreGameIndex)
		{
			gotoMoreGame(moreGameIndex);
		}

		if (Common.isKeyPressed(9, true)) 
		{
			exit();
		}
		else if(Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true))
		{
			exit();
		}
	}

	public void recommendHandleKey()	
	{
		int oldMoreGameIndex = moreGameIndex;
		if (isDownPressed() || isRightPressed()) 
		{ 
			moreGameIndex++;
			if (moreGameIndex >= MOREGAME_INFO.length)
			{
				moreGameIndex = 0;
			}
			moreGameCounter = 0;
		}
		else if (isUpPressed() || isLeftPressed()) 
		{
			moreGameIndex--;
			if (moreGameIndex < 0) 
			{
				moreGameIndex = MOREGAME_INFO.length - 1;
			}
			moreGameCounter = 0;
			
		}
		if (oldMoreGameIndex != this.moreGameIndex)
		{
			gotoRecommend(moreGameIndex);
		}

		if (Common.isKeyPressed(9, true)) 
		{
			instance.exit();
			exit();
		}
		else if(Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true))
		{
			moreGameCounter = 0;
			state = 2;
		}
	}

	public void drawRecommend(Graphics g)
	{
		drawBgRect(g, 0, 0, uiWidth, uiHeight, false);
		if (textST != null)
		{
			textST.draw(g, 10, uiHeight - Common.sysFont.getHeight() * 2 - textST.getHeight() - 25);
		}

		Common.setUIClip(g);
		String str = "免费下载";
		Common.sysFont.drawString(g, str, 10, uiHeight - Common.sysFont.getHeight() - 5, 0xffff00,0,(byte) 1);
		str = "退出";
		Common.sysFont.drawString(g, str, uiWidth - Common.sysFont.stringWidth(str) - 10, uiHeight - Common.sysFont.getHeight() - 5, 0xffff00,0,(byte) 1);

		Common.setUIClip(g);
		g.setColor(0xffffff);
		g.drawRect((uiWidth - uiWidth / 2) / 2 - 1, uiHeight - 51, uiWidth / 2 + 1, 3);
		g.setColor(0xff0000);
		// The bar is full when moreGameCounter reaches 50. Multiplying before dividing keeps small
		// counts visible: with uiWidth 480, a count of 25 fills 25 * 240 / 50 = 120 px.
		g.fillRect((uiWidth - uiWidth / 2) / 2, uiHeight - 50, moreGameCounter * (uiWidth / 2) / 50, 2);

		str = "（" + (moreGameIndex + 1) + "/" + MOREGAME_INFO.length + "）";
		Common.sysFont.drawString(g, str, (uiWidth - Common.sysFont.stringWidth(str)) >> 1, uiHeight - Common.sysFont.getHeight() * 2 - 5, 0xffffff,0,(byte) 1);
	}

	public void gotoRank() 
	{
		qqNet.gotoRank(uiWidth - 20, uiHeight - 20);
		state = 23;
	}

	public void drawRank(Graphics g)
	{
		if (coverImg != null)
		{
			Tool.drawImage(g, coverImg, 0, 0, 0);
			Tool.fillAlphaRect(g, 0x88000000, 0, 0, uiWidth, uiHeight);
		}
		
		drawBgRect(g, 0, 0, uiWidth, uiHeight, true);

		Common.setUIClip(g);
		qqNet.drawRank(g, 10, 10);
	}

	/** 计算得分 **/
	public int getScore()
	{
		// Lv, Att, Def and Crit count five times and HP and MP once. For example, lv 10, hp 300,
		// mp 200, att 40, def 30 and crit 5 give 50+300+200+200+150+25 = 925. getScoreStr and
		// gotoUploadScore repeat these weights, so all three must change together.
		return role.getFinalLv() * 5 + role.getFinalHp() + role.getFinalMp()
				+ role.getFinalAtt() * 5 + role.getFinalDef() * 5
				+ role.getFinalCrit() * 5;
	}
	
	/** 计算稀有宠物分数 **/
	public int getRareAddScore()
	{
	int petAddScore = 0;
	Pet pet;
	
	// Every entry of bagFire must be a Pet. Each adds ten points per level, so two level-5 pets
	// add 100.
	for(int i = 0; i < bagFire.size(); i++)
	{
		pet = (Pet) bagFire.elementAt(i);
		petAddScore += (pet.data.level * 10);
	}
	
	return petAddScore;
	}
	
	/** 计算成就分值 **/
	public int getAchScore()
	{
	    int AchScore = 0;
	    
	    // Each unlocked achievement is worth 100, so the 31 slots give at most 3100.
	    for(int i = 0;i  < bAchGeted.length; i++)
	    {
	    	if(bAchGeted[i])
	    	{
	    		AchScore += 100;
	    	}
	    }
	    	
	    return AchScore;
	}
	
	/** 成就更新 **/
	public void updateAchievement(int AchievementId)
	{
		// Ids must be 0 to 30, or the array access throws. Settings are saved only on the first
		// unlock of an id, so repeated calls cost nothing.
		if(!bAchGeted[AchievementId])
		{
			System.out.println("Update Achievement: " + AchievementId);
			bAchGeted[AchievementId] = true;
			
			saveGameSet();
		}
	}
	
	/** 分数描述 **/
	public String getScoreStr()
	{
		String scoreStr = "";
		String tmpStr;
		
		tmpStr = "等级：+" + (role.getFinalLv() * 5);
		scoreStr += tmpStr;
		
		tmpStr = "\n血值：+" + role.getFinalHp();
		scoreStr += tmpStr;
		tmpStr = "\n真气：+" + role.getFinalMp();
		scoreStr += tmpStr;
		
		tmpStr = "\n攻击：+" + (role.getFinalAtt() * 5);
		scoreStr += tmpStr;
		
		tmpStr = "\n防御：+" + (role.getFinalDef() * 5);
		scoreStr += tmpStr;
		tmpStr = "\n暴击：+" + (role.getFinalCrit() * 5);
		scoreStr += tmpStr;
		
		tmpStr = "\n\n总积分：" + getScore();
		scoreStr += tmpStr;
		
		return scoreStr;
	}

	/** 上传分数 **/
	public void gotoUploadScore()
	{
		int score = getScore();

		String msgStr = "";
		String tmpStr;

		tmpStr = "等级：+" + (role.getFinalLv() * 5);
		msgStr += tmpStr;
		tmpStr = "\n血值：+" + role.getFinalHp();
		msgStr += tmpStr;
		tmpStr = "\n真气：+" + role.getFinalMp();
		msgStr += tmpStr;
		tmpStr = "\n攻击：+" + (role.getFinalAtt() * 5);
		msgStr += tmpStr;
		tmpStr = "\n防御：+" + (role.getFinalDef() * 5);
		msgStr += tmpStr;
		tmpStr = "\n暴击：+" + (role.getFinalCrit() * 5);
		msgStr += tmpStr;
		tmpStr = "\n\n总积分：" + score;
		msgStr += tmpStr;

		qqNet.gotoUploadScore(score, msgStr, uiWidth - 20, uiHeight - 20);
		state = 24;
	}

	public void drawUploadScore(Graphics g)
	{
		//绘制背景
		drawBgRect(g, 0, 0, uiWidth, uiHeight, false);

		Common.setUIClip(g);
		qqNet.drawUploadScore(g, 10, 10);
	}
	public static void drawMessRect(Graphics g, int x, int y, int width, int height, boolean bImg)
	{
		// 设置裁剪区域
		Common.setUIClip(g);
		
		// 绘制背景
		g.setColor(0x2c57);
    	// Each edge is three 1-px lines, so the inner fill is inset by 3 on every side; width and
    	// height must be at least 6.
    	g.fillRect(x, y, width, 1);
    	g.fillRect(x, y + height - 1, width, 1);
    	g.setColor(0xff8400);
    	g.fillRect(x, y + 1, width, 1); 
    	g.fillRect(x, y + height - 2, width, 1);  
    	g.setColor(0x2c57);
    	g.fillRect(x, y + 2, width, 1);
    	g.fillRect(x, y + height - 3, width, 1);   
    	
    	g.setColor(0x2c57);
    	g.fillRect(x, y, 1, height);
    	g.fillRect(x + width - 1, y, 1, height);
    	g.setColor(0xff8400);
    	g.fillRect(x + 1, y + 1, 1, height - 2);  
    	g.fillRect(x + width - 2, y + 1, 1, height - 2); 
    	g.setColor(0x2c57);
    	g.fillRect(x + 2, y + 2, 1, height - 4);
    	g.fillRect(x + width - 3, y + 2, 1, height - 4);   	
    	
    	if(bImg)
    	{
    		Tool.fillAlphaRect(g, 0xb2000000, x + 3, y + 3, width - 6, height - 6);
    	}
    	else
    	{
    		g.setColor(0x220b07);
    		g.fillRect(x + 3, y + 3, width -6, height - 6);
    	}
	
	}
	public static void drawBgRect(Graphics g, int x, int y, int width, int height, boolean bImg)
	{
		// 设置裁剪区域
		Common.setUIClip(g);
		
		int rw = rectImg.getWidth();
		int rh = rectImg.getHeight();		
		
		// The top and bottom bars are inset by the corner width on each side. For example, x 0,
		// width 480 and rw 20 give bars from 20 to 459. The sides are then widened by 7 px each
		// way (x 13, width 454).
		x += rw;
		width -= rw * 2;
		
		// 绘制背景
		g.setColor(0);
    	g.fillRect(x, y, width, 1);
    	g.fillRect(x, y + height - 1, width, 1);
    	g.setColor(0xffcc00);
    	g.fillRect(x, y + 1, width, 1); 
    	g.fillRect(x, y + height - 2, width, 1);  
    	g.setColor(0xffcc00);
    	g.fillRect(x, y + 2, width, 1);
    	g.fillRect(x, y + height - 3, width, 1);   	
    	
    	g.setColor(0);
    	g.fillRect(x, y + 3, width, 1);
    	g.fillRect(x + 3, y + height - 4, width - 6, 1);   

    	x -= 7;
    	width += 14;
    		
    	g.setColor(0);
    	// The side strips start rh below y, so they run under the corner images instead of over
    	// them.
    	g.fillRect(x, y + rh, 1, height - rh);
    	g.fillRect(x + width - 1, y + rh, 1, height - rh);
    	g.setColor(0xffcc00);
    	g.fillRect(x + 1, y + rh, 1, height - rh - 2);  
    	g.fillRect(x + width - 2, y + rh, 1, height - rh - 2); 
    	g.setColor(0xffcc00);
    	g.fillRect(x + 2, y + rh, 1, height - rh - 3);
    	g.fillRect(x + width - 3, y + rh, 1, height - rh - 3);  
    	
    	g.setColor(0);
    	g.fillRect(x + 3, y + rh, 1, height - rh - 4);
    	g.fillRect(x + width - 4, y + rh, 1, height - rh - 4);   	
    	
    	if(bImg)
    	{
    		Tool.fillAlphaRect(g, 0xb2003239, x + 4, y + 4, width - 8, height - 8);
    	}
    	else
    	{
    		g.setColor(0x2c57);
    		g.fillRect(x + 4, y + 4, width -8, height - 8);
    	}
    	
    	/** 决角*/
    	Tool.drawImage(g, rectImg, x, y, 0);
    	Tool.drawImage(g, rectImg, x + width -rectImg.getWidth(), y, 2);
    	
    	/** 上下边框*/
		Tool.drawImage(g, rectImg1, x + width / 2 - rectImg1.getWidth() / 2, y -rectImg1.getHeight() / 3, 0);
		// Both rectImg2 ornaments hang 20 px outside the side strips, one mirrored, and are raised
		// by twice the corner height from the bottom.
		Tool.drawImage(g, rectImg2, x -20, y + height - rh * 2 - 10, 2);
		Tool.drawImage(g, rectImg2, x + width -rectImg2.getWidth() + 20, y + height - rh * 2 - 10, 0);
	}
	public static void drawBlueBgRect(Graphics g, int x, int y, int width, int height, boolean bImg)
	{
		// 设置裁剪区域
		Common.setUIClip(g);
		
		int rh = rectImg.getHeight();		

		
		// 绘制背景
		g.setColor(0x3162);
    	g.fillRect(x, y, width, 1);
    	g.fillRect(x, y + height - 1, width, 1);
    	g.setColor(0x10dbdc);
    	g.fillRect(x, y + 1, width, 1); 
    	g.fillRect(x, y + height - 2, width, 1);  
    	g.setColor(0x79bb);
    	g.fillRect(x, y + 2, width, 1);
    	g.fillRect(x, y + height - 3, width, 1);   	
    	g.setColor(0xd3f76);
    	g.fillRect(x, y + 3, width, 1);
    	g.fillRect(x + 3, y + height - 4, width - 6, 1);   
    		
    	g.setColor(0x3162);
    	// As in drawBgRect, the sides begin rh below the top to leave room for the corner images.
    	// The fill is inset by 4.
    	g.fillRect(x, y + rh, 1, height - rh);
    	g.fillRect(x + width - 1, y + rh, 1, height - rh);
    	g.setColor(0x10dbdc);
    	g.fillRect(x + 1, y + rh, 1, height - rh - 2);  
    	g.fillRect(x + width - 2, y + rh, 1, height - rh - 2); 
    	g.setColor(0x79bb);
    	g.fillRect(x + 2, y + rh, 1, height - rh - 3);
    	g.fillRect(x + width - 3, y + rh, 1, height - rh - 3);  
    	g.setColor(0xd3f76);
    	g.fillRect(x + 3, y + rh, 1, height - rh - 4);
    	g.fillRect(x + width - 4, y + rh, 1, height - rh - 4);   	
    	
    	if(bImg)
    	{
    		Tool.fillAlphaRect(g, 0xb2000000, x + 4, y + 4, width - 8, height - 8);
    	}
    	else
    	{
    		g.setColor(0x3399cc);
    		g.fillRect(x + 4, y + 4, width -8, height - 8);
    	}
    	
		/** 决角*/
    	Tool.drawImage(g, rectImg, x, y, 0);
    	Tool.drawImage(g, rectImg, x + width -rectImg.getWidth(), y, 2);
	}
	
	/**
	 * 得到地图场景图像
	 */
	public void getSceneImage(Image sceneImage, int fillColor, int alpha) 
	{
		if (map != null) 
	   	{
			Graphics g = sceneImage.getGraphics();
			// The order is floor, elements, top layer, tint; moving the tint earlier would leave
			// the top layer untinted.
			map.drawLayerFloor(g, 0, 0);
			
			drawMapElements(g, (byte) 2);
	
			map.drawLayerTop(g, 0, 0);
			// A negative fillColor skips the tint. The colour must fit in 24 bits, because alpha
			// is shifted into the top byte: alpha 0x80 with fillColor 0 gives 0x80000000.
			if (fillColor >= 0) 
			{
				Tool.fillAlphaRect(g, (alpha << 24) | fillColor, 0, 0, sceneImage.getWidth(), sceneImage.getHeight());
			}
	   	}
	}
	
	/**
	 * A zero step, or no map, counts as "cannot move". The bounds test is strict, so a foot box
	 * touching x 0 or y 0, or reaching mapWidth or mapHeight, is rejected.
	 */
	public static boolean canSpriteMove(MapSprite spr, int sx, int sy)
	{
		if ((sx == 0 && sy == 0) || map == null)
	      return false;
		
	   	int nx = spr.mapX + sx;
	   	int ny = spr.mapY + sy;
	
	   	if (nx <= 0 || ny <= 0 || nx + spr.footWidth >= map.mapWidth || ny + spr.footHeight >= map.mapHeight)
	   	{
	   		return false;
	   	}
	   	
	   	/** 精灵是否行走到了不可通行的格子 **/
  		if(spr.bCheckMapBlock)
  		{
  			// The cell range includes the cell under the far edge of the foot box. For example, nx
  			// 30, footWidth 20 and cellWidth 16 check columns 1 to 3, because 50 / 16 = 3.
  			int msx = nx / map.cellWidth;
  			int msy = ny / map.cellHeight;
  			int mex = (nx + spr.footWidth) / map.cellWidth;
  			int mey = (ny + spr.footHeight) / map.cellHeight;
  			for(int i = msx; i <= mex; i++)
  			{
  				for(int j = msy; j <= mey; j++)
  				{
  					if(!map.canCellPass(i, j))
  						return false;
  				}
  			}
  			
  			/** 精灵是否与屏幕内的障碍物接触 **/
  			/** 只有主角才考虑和其他元素的阻挡 **/
  			if(spr.type == 0)
  			{
  				MapElement tmp;
  				for(int i = 0; i < elementInScreen.size(); i++)
  				{
  					tmp = (MapElement)elementInScreen.elementAt(i);
  					if(!tmp.bDisappear && tmp.bBlock && tmp.type != 0)
  					{
  						if(Tool.isRectIntersected(nx, ny, spr.footWidth, spr.footHeight, 
  								tmp.mapX, tmp.mapY, tmp.footWidth, tmp.footHeight))
  							return false;
  					}
  				}
  			}
  		}
		
		return true;
	 }
	/**
	 * Clears bPaintOver on entry and sets it again only at the very end, so other code can tell
	 * whether a frame is still being drawn.
	 */
	protected void paint(Graphics g)
	{
	bPaintOver = false;
	
	g.translate(translateX, translateY);
	//绘制当前屏幕	
	Common.setUIClip(g);
	
	if(bHideNotify)
	{
		Common.setUIClip(g);
		g.setColor(0);	
		g.fillRect(0, 0, uiWidth, uiHeight);		
		g.setColor(0xffffff);
		String str = "游戏暂停";        
		Common.sysFont.drawString(g, str, 
				(uiWidth - Common.sysFont.stringWidth(str)) / 2,
				uiHeight / 2 - Common.sysFont.getHeight() , 0xffffff);

		if(Common.isButtonOkOnLeft())
		{		    
			str = "请触屏返回";
			Common.sysFont.drawString(g, str, 
					(uiWidth - Common.sysFont.stringWidth(str)) / 2,
					uiHeight / 2, 0xffffff);			
		}
		else
		{			
			str = "按左软键返回";
			Common.sysFont.drawString(g, str, 
					(uiWidth - Common.sysFont.stringWidth(str)) / 2,
					uiHeight / 2, 0xffffff);		    
			
			Common.sysFont.drawString(g, "返回", 5, uiHeight - Common.sysFont.getHeight() - 5, 0xffffff);			
		}		
	}
	else
	{
		Common.setUIClip(g);
		draw(g);
	}
	
    //平移画面
    g.translate(-translateX, -translateY);
    
    //补充移动空余背景
    g.setClip(0, 0, Common.screenWidth, Common.screenHeight);
    
    g.setColor(0x000000);
    
    // After undoing the translation, these four bars paint black over the margins left by the UI
    // offset. For example, screenWidth 800 and translateX 40 blacken columns 0-39 and 760-799;
    // translateY does the same for the top and bottom rows.
    g.fillRect(0, 0, translateX, Common.screenHeight);
    g.fillRect(0, 0, Common.screenWidth, translateY);
    g.fillRect(Common.screenWidth - translateX, 0, translateX, Common.screenHeight);
    g.fillRect(0, Common.screenHeight - translateY, Common.screenWidth, translateY);    
    
	bPaintOver = true;
	
	}
}
