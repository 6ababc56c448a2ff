package com.zalsavel.cangqiongHDcm;

import android.annotation.SuppressLint;

import com.zalsavel.action.ActionSet;
import com.zalsavel.common.Common;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.Tool;
import com.zalsavel.common.XList;
import com.zalsavel.fight2.Fight2;
import com.zalsavel.script.ScriptProcessor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

@SuppressLint("UseValueOf")
public class Game implements Runnable, ScriptProcessor {
	public static int uiWidth, uiHeight;
	public static byte state;
	public static byte scriptState;
	public static int screenWidth;
	public static GameMenu gameMenu;
	public static boolean bpoint;
	public static int moveX;
	public static Image img_show;
	public static Image img_show1;
	public static Image img_showButton;
	public static String STR_YES = "是";
	public static String STR_NO = "否";

	public Image img_rocker;
	public Image img_rockerKuang;
	public Image img_loading1;
	public int rockerdraw = 0;
	private int firstpressX;
	private int firstpressY;
	private int notefirstpressX;
	private int notefirstpressY;
	public int rangerockerX;
	public int rangerockerY;
	public static double rangerockerangle;
	public int lGap;

	private Image coverImg;
	Image img_back;
	Image img_load1, img_load2, img_load3, img_load4, img_load5;
	int loadTimes;
	String[] loadingStrs;
	byte preMessageState;
	int recordIndex;
	XList recordList;
	public boolean[] bDbHasRecords = new boolean[3];
	public ActionSet selfAs;
	public boolean selfMapMode;
	ScrollStyledText textST;
	private ActionSet ui_pointerAs;
	int logoColour = 0xFFFFFF;
	private final float zoomX = Tool.getPower(3.0, 0.5);
	private final float zoomY = Tool.getPower(3.0, 0.5);
	public Fight2 fight;
	
	/**
	 * Draws the screen for the current state, then the overlays shared by all states.
	 */
	public void draw(Graphics g) {
		int X = uiWidth / 2;
		int Y = uiHeight / 2;
		switch (Game.state) {
		case -5:
			drawGoQQGame(g);
			break;
		case 0:
			if(logoImg!=null){
				g.setColor(logoColour);
				g.fillRect(0, 0, uiWidth, uiHeight);
				Tool.drawImage(g, logoImg, (uiWidth - logoImg.getWidth())/2, (uiHeight - logoImg.getHeight())/2, 0);
			}
			break;
		case 1:
			drawStartMusic(g);
			break;
		case 2:
			drawMain(g);
			break;
		case 4: {
			Common.fillUIRect(g, 0);
			int clipW = img_loading1.getWidth(), clipH = img_loading1.getHeight();
			int dx = 12, dy;
			dy = uiHeight - clipH - 5;
			// The clip reveals the loading image from the top in tenths of its height. For
			// example, loadTimes 4 with clipH 50 shows 20 px. Multiplying before dividing keeps
			// small steps from rounding to zero, and at 10 or more the whole image shows.
			g.setClip(dx, dy, clipW, loadTimes * clipH / 10);
			g.drawImage(img_loading1, dx, dy, 0);
			Common.setUIClip(g);
			int lineY = Common.sysFont.getHeight() + dy - 70;
			
			g.setColor(0xFFFFFF);
			int hintH = Common.sysFont.getHeight() * loadingStrs.length;
			// The hint lines stack upward and end 10 px above lineY.
			int hintY = lineY - 10 - hintH;
			for (int i = 0; i < loadingStrs.length; i++) {
				Common.sysFont.drawString(g, loadingStrs[i], (uiWidth - Common.sysFont
						.stringWidth(loadingStrs[i])) >>1,
						hintY + Common.sysFont.getHeight() * i,
						0xFFFFFF, 0, (byte) 0);
			}
			break;
		}
		case 5:
		case 25:
			drawGame(g);
			break;
		case 6:
			drawGame(g);
			break;
		case 7:
			drawSay(g);
			break;
		case 8:
			if (gameMenu.isFight)
				fight.draw(g);
			else
				drawGame(g);
			// Heights up to 480 share the unscaled menu; only taller screens get the scaled one.
			if (uiHeight <= 320) {
				gameMenu.draw480(g);
			} else if (uiHeight <= 480) {
				gameMenu.draw480(g);
			} else {
				// The scale is undone with the reciprocal right after drawing, so later drawing in
				// this frame is not scaled.
				g.drawScale(zoomX, zoomY, uiWidth / 2, uiHeight * 1 / 3);
				gameMenu.draw(g);
				g.drawScale(1 / zoomX, 1 / zoomY, uiWidth / 2, uiHeight * 1 / 3);
			}
			break;
		case 9:
			// The message overlays whatever screen it interrupted. For any other preMessageState,
			// only the message is drawn.
			if (preMessageState == 5) {
				drawGame(g);
			} else if (preMessageState == 8) {
				if (gameMenu.isFight)
					fight.draw(g);
				else
					drawGame(g);
				if (uiHeight <= 320) {
					gameMenu.draw480(g);
				} else if (uiHeight <= 480) {
					gameMenu.draw480(g);
				} else {
					g.drawScale(zoomX, zoomY, uiWidth / 2, uiHeight * 1 / 3);
					gameMenu.draw(g);
					g.drawScale(1 / zoomX, 1 / zoomY, uiWidth / 2,
							uiHeight * 1 / 3);
				}

			} else if (preMessageState == 20) {
				fight.draw(g);
			} else if (preMessageState == 30) {
				drawGame(g);
				drawBuy(g);
			}
			drawMessage(g);
			break;
		case 10:
			drawShowImage(g);
			break;
		case 11:
			drawGame(g);

			break;
		case 12:
			drawTaskAccept(g);
			break;
		case 13:
			drawChoice(g);
			break;
		case 14:
		case 50: {// load & save
			if (coverImg != null) {
				Tool.drawImage(g, coverImg, (uiWidth - coverImg.getWidth())/2, 0, 0);
				Tool.drawImage(g, img_back, uiWidth - img_back.getWidth() - 5, uiHeight - img_back.getHeight() - 5, 0);
			}
			if (recordList != null) {
				Common.setUIClip(g);
				// The three save slots match the length of bDbHasRecords. Rows are spaced 78 px
				// apart, and frame 1 of img_load5 marks the selected slot.
				for (int i = 0; i < 3; i++) {
					if(recordIndex==i){
						Tool.drawTile(g, img_load5,1,img_load5.getWidth()/2, img_load5.getHeight(),0, X-156, Y-106+i*78);
						Tool.drawTile(g, img_load5,1,img_load5.getWidth()/2, img_load5.getHeight(),2, X, Y-106+i*78);
					}else{
						Tool.drawTile(g, img_load5,0,img_load5.getWidth()/2, img_load5.getHeight(),0, X-156, Y-106+i*78);
						Tool.drawTile(g, img_load5,0,img_load5.getWidth()/2, img_load5.getHeight(),2, X, Y-106+i*78);
					}				                       
					Tool.drawTile(g, img_load1, i, img_load1.getWidth()/3, img_load1.getHeight(), 0, X - 65, Y-95 + i * 78);
					if (bDbHasRecords[i]) {
						Tool.drawImage(g, img_load2, X - 150, Y-102 + i * 78, 0);
						Tool.drawImage(g, img_load4, X + 100, Y-75 + i * 78, 0);
					} else {
						Tool.drawImage(g, img_load3, X - 150, Y-102 + i * 78, 0);
					}
				}
				int listW = recordList.getWidth();
				int listX = (uiWidth - listW);
				int listY = 65;
				// This centres the list on screens wider than 480, measured against screenWidth
				// rather than uiWidth.
				if(screenWidth>480){
					listX += (uiWidth - 480)/2;
				}
				Common.setUIClip(g);
				recordList.draw(g, listX, listY, new int[]{0xFFFFFF,0,2},
						new int[]{0xFFFF3B,0,2}, (byte) 0);
			}
			// State 50 draws the delete confirmation over the load and save screen.
			if (state == 50) {
				// The second copy is mirrored at the centre line, so together they form one
				// symmetric panel.
				Tool.drawImage(g, img_show, uiWidth / 2-img_show.getWidth(),uiHeight / 2 - img_show.getHeight() / 2, 0);
				Tool.drawImage(g, img_show, uiWidth / 2, uiHeight / 2 - img_show.getHeight() / 2, Graphics.TRANS_MIRROR);
				
				Tool.drawImage(g, img_show1, 0, uiHeight / 2 - img_show.getHeight() / 2-2, 0);
				Tool.drawImage(g, img_show1, uiWidth / 2, uiHeight / 2 - img_show.getHeight() / 2-2, Graphics.TRANS_MIRROR);
				Tool.drawImage(g, img_show1, 0, uiHeight / 2 + img_show.getHeight() / 2-5, Graphics.TRANS_ROT180);
				Tool.drawImage(g, img_show1, uiWidth / 2, uiHeight / 2 + img_show.getHeight() / 2-5, Graphics.TRANS_MIRROR_ROT180);
				
				
				Common.setUIClip(g);
				Common.sysFont
						.drawString(
								g,
								"是否删除存档?",
								(uiWidth - Common.sysFont.stringWidth("是否删除存档?")) / 2,
								uiHeight / 2 - img_show.getHeight() / 2 + 20, 0xFFFFFFFF, 0, (byte) 1);
				int showbH=uiHeight / 2 + img_show.getHeight() / 2 - img_showButton.getHeight() - 20;
				Tool.drawTile(g, img_showButton, 0, img_showButton.getWidth()/3, img_showButton.getHeight(), 0,30, showbH);
				Tool.drawTile(g, img_showButton, 1, img_showButton.getWidth()/3, img_showButton.getHeight(), 0, uiWidth-img_showButton.getWidth()/3 - 30, showbH );
				Common.setUIClip(g);
				Common.sysFont.drawString(g, STR_YES, 90, showbH + 10, 0xFFFFFFFF, 0,(byte) 1);
				Common.sysFont.drawString(g, STR_NO, uiWidth-110, showbH + 10, 0xFFFFFFFF, 0,(byte) 1);
			}
			break;
		}
		case 16:
		case 17:
			if (coverImg != null) {
				Tool.drawImage(g, coverImg, 0, 0, 0);
				// The 0x88 alpha darkens the cover behind the text.
				Tool.fillAlphaRect(g, 0x88000000, 0, 0, uiWidth, uiHeight);
			} 
			drawBgRect(g, 0, 0, uiWidth, uiHeight, true);
			if (textST != null)
				textST.draw(g, 10, 10);
			String str = "返回";
			Common.setUIClip(g);
			Common.sysFont.drawString(g, str, uiWidth - 10
					- Common.sysFont.stringWidth(str), uiHeight - 10
					- Common.sysFont.getHeight(), 0xFFFFFF, 0xFFFFFFFF,
					(byte) 0);
			break;
		case 20:
			fight.draw(g);
			break;
		case 21:
			drawRareEquip(g);
			break;
		case 22:
			drawGame(g);
			break;
		case 23:
			drawRank(g);
			break;
		case 24:
			drawUploadScore(g);
			break;
		case 26:
			drawGame(g);
			drawMustXiXing(g);
			break;
		case 30:
			drawBuy(g);
			break;
		case 31:
			drawSmsUI(g);
			break;
		case 32:
			drawGame(g);
			drawChoice(g);
			break;
		case 35:
			drawRecommend(g);
			break;
		case 37:
			if (uiHeight <= 480) {
				drawShowEquip(g);
			} else {
				g.drawScale(zoomX, zoomY, (uiWidth / 2), (uiHeight / 2));
				drawShowEquip(g);
				g.drawScale(1 / zoomX, 1 / zoomY, (uiWidth / 2), (uiHeight / 2));
			}
			break;
		case 46: {
			drawBgRect(g, 0, 0, uiWidth, uiHeight, false);
			String str_wait = "短信发送中，请稍后...";
			Common.setUIClip(g);
			Common.sysFont.drawString(g, str_wait, 10, 25, 0xFFFFFF, 0, (byte) 1);
			break;
		}
		// The game is drawn only while moveX is 15 or less.
		case 49: {
				if (moveX <= 15)
					drawGame(g);
				break;
			}
		case 51:
			drawChoice1(g);
			break;
		case 106://游戏帮助
			Tool.drawImage(g, img_help1, (uiWidth-img_help1.getWidth())/2, 0, 0);			
			Tool.drawTile(g, img_help7, 0, img_help7.getWidth()/2, img_help7.getHeight(), 0, uiWidth-img_help7.getWidth()/2-2, 10);				
			switch(helpIndex){
				case 0:
					Tool.drawTile(g, img_help6, 2, img_help6.getWidth()/4, img_help6.getHeight(), 0, 5, 15);
					Tool.drawTile(g, img_help6, 1, img_help6.getWidth()/4, img_help6.getHeight(), 0, 100, 15);	
					Common.setUIClip(g);
					if (textST != null)
						textST.draw(g, 10, 65);
					break;
				case 1:
					Tool.drawTile(g, img_help6, 0, img_help6.getWidth()/4, img_help6.getHeight(), 0, 5, 15);
					Tool.drawTile(g, img_help6, 3, img_help6.getWidth()/4, img_help6.getHeight(), 0, 100, 15);	
					// Once the strip has scrolled past its full length, it restarts from the right
					// edge of the screen.
					if(helpImgX>(helpImgX1+img_help4.getWidth()+img_help5.getWidth()+img_help3.getWidth()+240+img_help2.getWidth()+30)){
						helpImgX=0;
						helpImgX1=uiWidth;
					}
					Tool.drawImage(g, img_help2, helpImgX1+img_help4.getWidth()+img_help5.getWidth()+img_help3.getWidth()+240-helpImgX+30, 80, 0);
					Tool.drawImage(g, img_help3,  helpImgX1+img_help4.getWidth()+img_help5.getWidth()+160-helpImgX+30, Y-85, 0);
					Tool.drawImage(g, img_help4,  helpImgX1-helpImgX+30, Y-85, 0);
					Tool.drawImage(g, img_help5,  helpImgX1+img_help4.getWidth()+80-helpImgX+30, Y-85, 0);
					break;
			}
			break;
		}
		// Everything below is drawn on top of every state, with the cg font last.
		Common.setUIClip(g);
		if (bpoint) {
			ui_pointerAs.drawFrameCycle3(g, 0, Tool.countTimes, firstpressX, firstpressY,
					false, Graphics.TRANS_NONE);
		}
		if (selfMapMode) {
			// The press point is shifted by how far the map view has moved since viewMapXsign and
			// viewMapYsign were taken.
			selfAs
					.drawFrameCycle(g, 0, Tool.countTimes, firstpressX
							- (viewMapX - viewMapXsign), firstpressY
							- (viewMapY - viewMapYsign), false);
		}
		// This runs after the marker is drawn, so during script states 1 and 2 the marker shows
		// for at most this frame.
		if (scriptState == 2
				|| scriptState == 1) {
			selfMapMode = false;
		}
		drawCgText(g);
		drawScrollMsg(g);
		drawCgFont(g);
	}
	static int viewMapXsign;
	static int viewMapYsign;
	
	/**
	 * Draws the on-screen rocker: its frame at (x, y) and the knob,
	 * clamped to a 30 pixel radius around the press point.
	 */
	private void drawrocker(Graphics g,int x,int y){
			if (img_rockerKuang != null) {
				g.drawImage(img_rockerKuang, x, y, 0);
			}

			// atan2 gives the knob direction from the press point to the current touch.
			double angle = Math.atan2(this.rangerockerY - this.firstpressY,
					this.rangerockerX - this.firstpressX);
			// This writes the static field, so the angle is shared by all instances.
			this.rangerockerangle = angle;
			double yy = Math.sin(angle) * 30;
			double xx = Math.cos(angle) * 30;
			// With rockerdraw 0, a knob beyond the radius stays on the vertical axis through the
			// press point.
			if (this.rockerdraw == 0) {
				xx = 0;
			}

			if (img_rocker != null) {
				// Inside the 30 px radius the knob follows the touch. Otherwise it is placed on
				// the radius around notefirstpressX and notefirstpressY.
				if ((this.rangerockerX - this.firstpressX) / Math.cos(angle) < 30
						&& (this.rangerockerY - this.firstpressY) < 30
						&& (this.rangerockerX - this.firstpressX) < 30) {
					g.drawImage(img_rocker, this.rangerockerX
							- img_rocker.getWidth() / 2, this.rangerockerY
							- img_rocker.getHeight() / 2, 0);
				} else {
					g.drawImage(img_rocker, (int) xx + this.notefirstpressX
							- img_rocker.getWidth() / 2, (int) yy
							+ this.notefirstpressY - img_rocker.getHeight() / 2,
							0);
				}
			}
		
	}
	static int viewMapX,viewMapY;
	public void drawCgFont(Graphics g)
	{
		Common.setUIClip(g);
		if(cgFontText!=null)
		{
			// The 2 px margin on each side keeps glyphs at the box edge from being cut.
			g.setClip(cgFontDrawX-2,cgFontDrawY-2,cgFontSw+4,cgFontSh+4);
			
			int rightMove = 19;
			int right=15;
		
			// The alpha sits in the top byte, so the colours must fit in 24 bits. For example,
			// alpha 0x80 with colour 0x000000 gives 0x80000000.
			int fColour = ((cgFontAlpha) << 24) | (cfColour);
			int bgColour = (cgFontAlpha << 24 ) | (cfBgColour );
			for(int i=0;i<cgFontText.length;i++)
			{
				for(int j=0;j<cgFontText[i].length();j++)
				{
					// Only lines up to cftxtIndex are drawn, and cfIndex is read only for those
					// lines. Within a line, characters before cfIndex[i] are drawn in the plain
					// colours, the one at cfIndex[i] uses the alpha colours, and later characters
					// stay hidden.
					if(cftxtIndex>=i)
					{
						if(cfIndex[i] == j){
							// 0 lays out left-to-right rows, 1 right-aligned rows running
							// leftwards, 2 columns moving right, and 3 columns moving left, with a
							// 15 px step between characters.
							switch(cgFontType){
							case 0:
								Common.sysFont.drawString(g, ""+cgFontText[i].charAt(j), cgFontDrawX+j*right, cgFontDrawY+lGap*i+cgFontMove, fColour,bgColour, (byte) 1);
								break;
							case 2:
								Common.sysFont.drawString(g, ""+cgFontText[i].charAt(j),cgFontDrawX+lGap*i+cgFontMove, cgFontDrawY+j*right, fColour,bgColour, (byte) 1);
								break;
							case 1:
								Common.sysFont.drawString(g, ""+cgFontText[i].charAt(j), cgFontDrawX-j*right+(cgFontSw+4)-rightMove, cgFontDrawY+lGap*i+cgFontMove, fColour,bgColour, (byte) 1);
								break;
							case 3:
								Common.sysFont.drawString(g, ""+cgFontText[i].charAt(j),cgFontDrawX+(cgFontSw+4)-rightMove-lGap*i+cgFontMove, cgFontDrawY+j*right, fColour,bgColour, (byte) 1);
								break;
							}
						}
						else if(cfIndex[i]>j)
						{
							switch(cgFontType){
							case 0:
								Common.sysFont.drawString(g, ""+cgFontText[i].charAt(j), cgFontDrawX+j*right, cgFontDrawY+lGap*i+cgFontMove, cfColour, cfBgColour, (byte) 1);
								break;
							case 2:
								Common.sysFont.drawString(g, ""+cgFontText[i].charAt(j),cgFontDrawX+lGap*i+cgFontMove, cgFontDrawY+j*right, cfColour, cfBgColour, (byte) 1);
								break;
							case 1:
								Common.sysFont.drawString(g, ""+cgFontText[i].charAt(j), cgFontDrawX-j*right+(cgFontSw+4)-rightMove, cgFontDrawY+lGap*i+cgFontMove, cfColour, cfBgColour, (byte) 1);
								break;
							case 3:
								Common.sysFont.drawString(g, ""+cgFontText[i].charAt(j),cgFontDrawX+(cgFontSw+4)-rightMove-lGap*i+cgFontMove, cgFontDrawY+j*right, cfColour, cfBgColour, (byte) 1);
								break;
							}
						}
					}
				}
			}
						
		}
	}
	
	Image logoImg;
	public boolean bShine;
	public int shineTime, shineSpeed;
	Image img_screenShine;

	public int cgFontSw, cgFontSh, cgFontDrawX, cgFontDrawY, cgFontMove, cgFontAlpha;
	public int cfBgColour = 0xFFFFFF, cfColour = 0x000000;
	public String[] cgFontText;
	public int[] cfIndex;
	public int cftxtIndex;
	public byte cgFontType;
	
	public void drawShineImage(Graphics g) {
		Common.setUIClip(g);
		// The shine appears only on frames where shineTime is a multiple of shineSpeed, so
		// shineSpeed must not be 0.
		if (bShine && (shineTime % shineSpeed) == 0) {
			int width = img_screenShine.getWidth();
			int height = img_screenShine.getHeight();
			// One image is reused for all four corners through mirror and rotation transforms.
			Tool.drawRegion(g, img_screenShine, 0, 0, width, height, 0, 0, 0);
			Tool.drawRegion(g, img_screenShine, 0, 0, width, height,Graphics.TRANS_MIRROR, uiWidth - width, 0);
			Tool.drawRegion(g, img_screenShine, 0, 0, width, height,Graphics.TRANS_ROT180, uiWidth - width, uiHeight - height);
			Tool.drawRegion(g, img_screenShine, 0, 0, width, height,Graphics.TRANS_MIRROR_ROT180, 0, uiHeight - height);
		}
	}
	
	public String showEqName;
	public int nameColour;
	public static ActionSet showEquip;
	public int eqTime;
	public int drawEqID;
	ScrollStyledText showEqDes;
	int helpImgX,helpImgX1,helpIndex;
	Image img_help1,img_help2,img_help3,img_help4,img_help5,img_help6,img_help7;
	

	private void drawShowEquip(Graphics g) {
		int telentW = 176;
		int telentH = 208;
		// This centres the 176x208 panel. For example, uiWidth 480 gives x = 152.
		int x = (uiWidth - telentW) >> 1, y = (uiHeight - telentH) >> 1;
		Common.setUIClip(g);

		g.setColor(0x2C57);
		g.fillRect(x, y + 16, telentW, 192);
		int ih = 116;
		GameMenu.drawBlueRect(g, x + 1, y + 16, 174, ih);
		GameMenu.drawBlueRect(g, x + 1, y + 16 + ih, 174, 76);
		int rtW = 129;
		int rtH = 95;
		g.setColor(0x14508F);
		// A lighter fill with a darker fill inset by 1 px leaves a one-pixel border with cut
		// corners.
		g.fillRect(x + 2 + 23, y + 16 + 10, 125, rtH);
		g.fillRect(x + 1 + 23, y + 16 + 11, 127, 93);
		g.fillRect(x + 23, y + 16 + 12, rtW, 91);
		g.setColor(0x2C57);
		g.fillRect(x + 2 + 23, y + 16 + 11, 125, 93);
		g.fillRect(x + 1 + 23, y + 16 + 12, 127, 91);
		if (showEquip != null) {
			showEquip.drawFrameCycle(g, drawEqID, eqTime, x + 88 - 6, y + 16 + 90, false);
		}
		if (showEqDes != null) {
			showEqDes.draw(g, x + 5, y + 16 + ih + 5);
		}
		Common.setUIClip(g);
		// The clip is reset first, so the name is not clipped by the description's area. The name
		// is centred across the panel width.
		Common.sysFont.drawString(g, showEqName, x
				+ (telentW-Common.sysFont.stringWidth(showEqName)) / 2, y + 16 + 15,
				GameMenu.EQUIP_COLOUR[nameColour], 0, (byte) 1);
	}
}
