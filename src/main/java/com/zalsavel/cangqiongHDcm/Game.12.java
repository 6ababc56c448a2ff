package com.zalsavel.cangqiongHDcm;

import android.annotation.SuppressLint;

import com.zalsavel.action.ActionSet;
import com.zalsavel.client.data.ItemData;
import com.zalsavel.common.Common;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.Tool;
import com.zalsavel.common.XList;
import com.zalsavel.common.styledtext.Style;
import com.zalsavel.fight2.Fight2;
import com.zalsavel.script.ScriptProcessor;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

@SuppressLint("UseValueOf")
public class Game implements Runnable, ScriptProcessor {
	public static boolean bdrawFight;

	private void drawRareEquip(Graphics g) {
		Common.setUIClip(g);
		Common.fillUIRect(g, 0);
		int drawY = uiHeight / 2 - 20;
		// drawY is shared so the bubbles and the name line up with the animation. The name sits 15
		// px below it.
		showRareEquip.drawFrameCycle(g, 0, Tool.countTimes, (uiWidth - showRareEquip.footWidth) / 2, drawY, false);
		drawBubbleSet(g);
		drawRareEquipBubbleSet(g, 0, drawY);
		// The UI clip is applied again before the name image, after the bubble drawing.
		Common.setUIClip(g);
		Tool.drawImage(g, img_rareName, (uiWidth - img_rareName.getWidth()) / 2, drawY + 15, 0);
	}

	/**
	 * infoShowSet and infoShowTimeSet are parallel. The text and its age must always be added and
	 * removed together, at the same index.
	 */
	public void addInfoShow(String str) {
		infoShowSet.addElement(str);
		infoShowTimeSet.addElement(new Integer(0));
	}

	/**
	 * Shows queued messages one at a time. A new entry becomes visible every 5 ticks, and the
	 * oldest visible entry is dropped once it has been visible for 25 ticks.
	 */
	public void cycleInfoShow() {
		if (infoShowSet == null)
			return;
		if (infoShowSet.isEmpty()) {
			infoShowNum = 0;
			infoShowTime = 0;
		} else {
			// With three messages queued, they appear at ticks 0, 5 and 10.
			if (infoShowTime % 5 == 0 && infoShowNum < infoShowSet.size())
				infoShowNum++;
			if (infoShowNum > 0) {
				// Only index 0 is checked, because the first entry is always the oldest visible
				// one. At most one entry leaves per tick.
				if (((Integer) infoShowTimeSet.elementAt(0)).intValue() >= 25) {
					infoShowSet.removeElementAt(0);
					infoShowTimeSet.removeElementAt(0);
					infoShowNum--;
				}
				// Only visible entries age. Hidden entries stay at 0 until they are revealed.
				for (int i = 0; i < infoShowNum; i++) {
					int time = ((Integer) infoShowTimeSet.elementAt(i)).intValue();
					infoShowTimeSet.setElementAt(new Integer(time + 1), i);
				}
			}
			infoShowTime++;
		}
	}

	public void cycleCgFont() {
		if (cgFontText == null)
			return;
		if (cftxtIndex < cgFontText.length - 1) {
			if (cfIndex[cftxtIndex] >= cgFontText[cftxtIndex].length())
				cftxtIndex++;
		} else {
			if (bAutoOff) {
				cfOverTime--;
				if (cfOverTime <= 0) {
					closeCgFont();
					if (bScriptPuse) {
						// The current state must be saved before it is replaced. Swapping these
						// two lines would save cgFontState instead.
						scriptContinueGameState = state;
						state = cgFontState;
						scriptContinue();
					}
					return;
				}
			}
		}
		// Each character fades in by cfSpeed per tick, clamped at 255, and then the next character
		// starts at 1. With cfSpeed 64, alpha goes 65, 129, 193, 255, so each character takes 5
		// ticks.
		if (cgFontAlpha < 255) {
			cgFontAlpha += cfSpeed;
			if (cgFontAlpha > 255)
				cgFontAlpha = 255;
		} else {
			cfIndex[cftxtIndex]++;
			cgFontAlpha = 1;
		}
		switch (cgFontType) {
		case 0:
		case 1:
			if (cftxtIndex >= cgShowline) {
				cgFontMH = (cftxtIndex - cgShowline) * lGap;
			}
			if (cgFontMove > -cgFontMH)
				cgFontMove--;
			break;
		case 2:
			if (cftxtIndex >= cgShowline) {
				cgFontMH = (cftxtIndex - cgShowline) * lGap;
			}
			if (cgFontMove > -cgFontMH)
				cgFontMove--;
			break;
		case 3:
			if (cftxtIndex >= cgShowline) {
				cgFontMH = (cftxtIndex - cgShowline) * lGap;
			}
			if (cgFontMove < cgFontMH)
				cgFontMove++;
			break;
		}
	}

	public void drawInfoShow(Graphics g) {
		if (infoShowSet == null || infoShowSet.isEmpty())
			return;
		Common.setUIClip(g);
		int dx = 3;
		// The stack grows upward from 50 px above the bottom. With a 20 px font and 3 lines, dy is
		// uiHeight - 110.
		int dy = uiHeight - 50 - Common.sysFont.getHeight() * infoShowNum;
		for (int i = 0; i < infoShowNum; i++) {
			Common.sysFont.drawString(g, (String) infoShowSet.elementAt(i), dx,
					dy + Common.sysFont.getHeight() * i, 0xffff00, 0, (byte) 1);
		}
	}

	public static final Style STYLE_CG_TEXT;

	public static int CG_TEXT_HEIGHT;
	public static int CG_TEXT_EDGE_HEIGHT;

	ScrollStyledText cgText;
	public static int CG_IMG_EDGE_TOP;
	public static int CG_IMG_STAY_TIME;

	public void setCgTextBack(int color, int alpha) {
		// A negative color turns the backdrop off.
		if (color < 0) {
			bCgTextBackColor = false;
		} else {
			bCgTextBackColor = true;
			// A percentage from 1 to 99 becomes 0 to 255, so 50 gives 127. A value of 0, 100 or
			// more, or a negative value gives full opacity.
			int alphaValue = alpha > 0 && alpha < 100 ? alpha * 255 / 100 : 255;
			cgTextBackColor = color;
			cgTextBackColorAlpha = alphaValue;
		}
	}

	public void closeCgText() {
		cgText = null;
		bCgTextBackColor = false;
	}

	boolean bCgTextBackColor;

	int cgTextBackColor;
	int cgTextBackColorAlpha;

	public void showCgText(String str, byte align, int aver, byte showImmed) {
		// An aver of 0 is replaced with 2.
		if (aver == 0)
			aver = 2;
		// The width of uiWidth - 20 matches the x of 10 used in drawCgText, which leaves a 10 px
		// margin on each side.
		cgText = new ScrollStyledText(str, uiWidth - 20, Common.sysFont, STYLE_CG_TEXT, align);
		cgText.setScrollParam(CG_TEXT_HEIGHT - 15, Common.sysFont.getHeight(), aver);
		cgText.setEndType(showImmed);
		cgText.setBottom(aver);
	}

	public void cycleCgText() {
		if (cgText == null)
			return;
		cgText.cycle();
	}

	public void drawCgText(Graphics g) {
		if (cgText == null)
			return;
		Common.setUIClip(g);
		if (bCgTextBackColor) {
			// The alpha goes into the top byte of an ARGB value. Any top-byte bits already in the
			// color are ORed with it.
			int alphaBits = cgTextBackColorAlpha << 24;
			int bgColor = cgTextBackColor | alphaBits;
			int rectY = uiHeight - CG_TEXT_HEIGHT - CG_TEXT_EDGE_HEIGHT * 2;
			Tool.fillAlphaRect(g, bgColor, 0, rectY, uiWidth, CG_TEXT_HEIGHT + CG_TEXT_EDGE_HEIGHT * 2);
		}
		cgText.draw(g, 10, (uiHeight - CG_TEXT_HEIGHT));
	}

	String cgSkipScript;

	public void setCgSkip(String file) {
		cgSkipScript = file;
	}

	public void drawCgSkip(Graphics g) {

	}

	public void cgHandleKey() {
		if (cgSkipScript == null)
			return;

		// The current script finishes before the skip script is called. The skip is then cleared
		// so it can fire only once.
		if (Common.isKeyPressed(10, true)) {
			scriptFinish();
			script_call(cgSkipScript);
			closeCgText();
			setCgSkip(null);
		}
	}

	Image showImg;
	int cgImgMoveStep;
	byte cgImgMoveDir;
	int showImageTime;

	public void showImage(Image img, int step, byte dir) {
		showImg = img;
		bBack = false;
		cgImgMoveStep = step;
		cgImgMoveDir = dir;
		showImageTime = 0;
		bPoem = false;
		state = 10;
	}

	public void script_showImage(String file, int step, byte dir) {
		// The poem overlays are chosen from the bare name, before any suffix is added.
		if (file.equals("CG2s")) {
			cgPoemImg = Tool.createImage(IMG_PATH + "cg1" + IMG_TYPE);
		}
		if (file.equals("CG2s1")) {
			cgPoemImg = Tool.createImage(IMG_PATH + "cg2" + IMG_TYPE);
		}
		// Screens 480 px tall or less load the "_240" variant of these four images.
		if (uiHeight <= 480) {
			String aftStr = "_240";
			if (file.equals("logo1") || file.equals("logo2") || file.equals("CG2s") || file.equals("CG2s1")) {
				file += aftStr;
			}
		}

		Image img = Tool.createImage(IMG_PATH + file + IMG_TYPE_JPG);
		showImage(img, step, dir);
		scriptPause();
	}

	public void cycleShowImage() {
		if (showImg == null)
			return;
		showImageTime++;
	}

	public void showImageHandleKey() {
		if (Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true)) {
			showImg = null;
			if (cgPoemImg != null) {
				cgPoemImg = null;
			}
			closeCgText();
			scriptContinueGameState = state;
			state = 5;
			scriptContinue();
		}
	}

	/**
	 * A tap dismisses the image only when there is no poem overlay or the overlay has finished
	 * fading in (bBack).
	 */
	public void showImagePointerKey(int x, int y) {
		if (bBack || cgPoemImg == null) {
			showImg = null;
			if (cgPoemImg != null) {
				cgPoemImg = null;
			}
			closeCgText();
			scriptContinueGameState = state;
			state = 5;
			scriptContinue();
		}
	}

	public void drawShowImage(Graphics g) {
		if (showImg == null)
			return;
		Common.setUIClip(g);
		Common.fillUIRect(g, 0x000000);

		int cgTextHeight = CG_TEXT_HEIGHT + CG_TEXT_EDGE_HEIGHT * 2;
		// The image holds still for CG_IMG_STAY_TIME ticks and then moves cgImgMoveStep px per
		// tick. With stay 20, step 2 and time 30, it has moved 20 px.
		int cgMoveDis = 0;
		if (showImageTime > CG_IMG_STAY_TIME)
			cgMoveDis = (showImageTime - CG_IMG_STAY_TIME) * cgImgMoveStep;

		int drawX = 0, drawY = 0;
		// directions 0/1 scroll vertically, 2/3 scroll horizontally
		if (cgImgMoveDir == 0 || cgImgMoveDir == 1) {
			drawX = (uiWidth - showImg.getWidth()) >> 1;
			// An image that fits between the top edge and the text band is centered and does not
			// move.
			if (showImg.getHeight() <= (uiHeight - cgTextHeight - CG_IMG_EDGE_TOP)) {
				drawY = CG_IMG_EDGE_TOP + ((uiHeight - cgTextHeight - CG_IMG_EDGE_TOP - showImg.getHeight()) >> 1);
			} else {
				if (cgImgMoveDir == 0) {
					// Direction 0 starts with the top at the edge and scrolls up until the bottom
					// meets the text band.
					drawY = CG_IMG_EDGE_TOP - cgMoveDis;
					int dY = uiHeight - cgTextHeight - showImg.getHeight();
					if (drawY < dY)
						drawY = dY;
				} else if (cgImgMoveDir == 1) {
					// Direction 1 starts with the bottom at the screen bottom and scrolls down
					// until the top reaches the edge.
					drawY = uiHeight - showImg.getHeight() + cgMoveDis;
					if (drawY > CG_IMG_EDGE_TOP)
						drawY = CG_IMG_EDGE_TOP;
				}

			}
		} else if (cgImgMoveDir == 2 || cgImgMoveDir == 3) {
			drawY = (uiHeight - cgTextHeight - showImg.getHeight()) >> 1;
			if (showImg.getWidth() <= uiWidth) {
				drawX = (uiWidth - showImg.getWidth()) >> 1;
			} else {
				if (cgImgMoveDir == 2) {
					// Direction 2 scrolls left until the right edges align. Direction 3 scrolls
					// right until the left edge is at 0.
					drawX = -cgMoveDis;
					if (drawX < uiWidth - showImg.getWidth())
						drawX = uiWidth - showImg.getWidth();
				} else if (cgImgMoveDir == 3) {
					drawX = uiWidth - showImg.getWidth() + cgMoveDis;
					if (drawX > 0)
						drawX = 0;
				}
			}
		}
		// The clip keeps the image out of the top edge and the text band.
		g.setClip(0, CG_IMG_EDGE_TOP, uiWidth, uiHeight - CG_IMG_EDGE_TOP - cgTextHeight);
		// The 20 px shift on 480-wide screens is applied after clamping, so it also moves the
		// clamped position.
		if (screenWidth == 480) {
			drawX = drawX + 20;
		}

		Tool.drawImage(g, showImg, drawX, drawY, 0);
		// The overlay appears only when the image rests at the top edge. It fades in over 10 ticks
		// (poemTime 4 gives alpha 0.4), then is drawn opaque and sets bBack.
		if (drawY == CG_IMG_EDGE_TOP && cgPoemImg != null) {
			if (poemTime >= 0 && poemTime < 10) {
				poemTime++;
				bPoem = true;
			} else {
				bPoem = false;
			}
			float alphaValue = poemTime % 11 * 0.1f;
			if (bPoem) {
				Tool.drawImage(g, cgPoemImg, uiWidth - cgPoemImg.getWidth() - 10, 10, 1.0f, 1.0f, false, 0.0f, false, false,
						alphaValue);
			} else {
				Tool.drawImage(g, cgPoemImg, uiWidth - cgPoemImg.getWidth() - 10, 10, 0);
				bBack = true;
			}
		}
	}

	/**
	 * Returns every entry whose iconID matches, in array order. The array is empty when nothing
	 * matches.
	 */
	public ItemData[] getItemDatas(int id) {
		Vector<ItemData> vT = new Vector<ItemData>();
		for (int i = 0; i < itemDatas.length; i++) {
			if (id == itemDatas[i].iconID) {
				vT.addElement(itemDatas[i]);
			}
		}
		ItemData[] ids = new ItemData[vT.size()];
		vT.copyInto(ids);
		return ids;
	}

	public void mustXiXingHandleKey() {
		if (Common.isKeyPressed(11, true)) {
			state = 5;
			DQlianTi();
			xixingMessage = null;
			bmustLianTi = false;
		}
	}

	public void drawMustXiXing(Graphics g) {
		int mx = (uiWidth - xixingMessage.getWidth()) / 2;
		int my = (Common.uiHeight - Common.sysFont.getHeight()) / 2 - 10;
		int rectH = xixingMessage.getHeight()+20;
		drawBgRect(g, 0, my - 10, uiWidth, rectH, true);
		g.setColor(0xffffff);
		Common.setUIClip(g);
		xixingMessage.draw(g, mx, my);
	}

	public void drawTaskAccept(Graphics g) {
		drawGame(g);
		if (taskInfoST != null) {
			int tw = taskInfoST.getWidth();
			int th = taskInfoST.getHeight();
			int tx = (uiWidth - tw) >> 1;
			// The text and the list are centered together, and the list sits 25 px below the text.
			int ty = (Common.uiHeight - th - taskAcceptList.getHeight()) / 2;

			drawBgRect(g, tx - 10, ty - 10, tw + 20, th + 20, true);
			Common.setUIClip(g);
			taskInfoST.draw(g, tx, ty);
			if (taskAcceptList != null) {
				Common.setUIClip(g);
				int listW = taskAcceptList.getWidth();
				int listH = taskAcceptList.getHeight();
				int listX = (uiWidth - listW) >> 1;
				int listY = ty + th + 25;
				drawBgRect(g, listX - 20, listY - 10, listW + 40, listH + 20, true);
				drawXList(g, taskAcceptList, listX, listY, (byte) 0);
			}
		}
	}

	public void drawChoice(Graphics g) {
		// The fight is drawn first so that the game or menu layer and the dimming cover it.
		if (gameMenu.isFight || bdrawFight) {
			fight.draw(g);
		}
		if (preMessageState == 8) {
			gameMenu.draw480(g);
		} else {
			drawGame(g);
		}
		// The 0xb3 alpha dims the scene by about 70%.
		Tool.fillAlphaRect(g, 0xb3000000, 0, 0, uiWidth, uiHeight);
		int listY;
		if (choiceInfoST != null) {
			Common.setUIClip(g);
			int tw = choiceInfoST.getWidth();
			int th = choiceInfoST.getHeight();
			int tx = (uiWidth - tw) >> 1;
			int ty = (uiHeight - th - choiceList.getHeight()) / 2 + 30;
			// The list moves up 25 px for each item beyond two. With 4 items, it starts at
			// uiHeight/2 - 70.
			listY = Common.uiHeight / 2 - 20 - (choiceList.getItemNum() - 2) * 25;
			Tool.drawImage(g, img_show, uiWidth / 2 - img_show.getWidth(), uiHeight / 2 - img_show.getHeight() / 2, 0);
			Tool.drawImage(g, img_show, uiWidth / 2, uiHeight / 2 - img_show.getHeight() / 2, 2);
			Tool.drawImage(g, img_show1, uiWidth / 2 - img_show1.getWidth(),
					uiHeight / 2 - img_show.getHeight() / 2 - 2, 0);
			Tool.drawImage(g, img_show1, uiWidth / 2, uiHeight / 2 - img_show.getHeight() / 2 - 2, 2);
			Tool.drawImage(g, img_show1, uiWidth / 2 - img_show1.getWidth(),
					uiHeight / 2 + img_show.getHeight() / 2 - 5, 3);
			Tool.drawImage(g, img_show1, uiWidth / 2, uiHeight / 2 + img_show.getHeight() / 2 - 5, 1);
			Common.setUIClip(g);
			choiceInfoST.draw(g, tx, ty);
		} else {
			listY = Common.uiHeight / 4;

		}
		if (choiceList != null) {
			Common.setUIClip(g);
			// The button strip holds three frames. Frame 1 is tiled once per item, 40 px apart.
			int listW = img_showButton.getWidth() / 3;
			int listX = (uiWidth - listW) >> 1;
			for (int i = 0; i < choiceList.getItemNum(); i++) {
				Tool.drawTile(g, img_showButton, 1, img_showButton.getWidth() / 3, img_showButton.getHeight(), 0,
						listX, listY + i * 40);
			}
			int[] fomat = { 0xffffff, 0, 2 };
			int[] focusFomat = { 0xffff3b, 0, 2 };
			choiceList.draw1(g, listX, listY - 3, fomat, focusFomat, (byte) 0);
		}
	}

	public void drawChoice1(Graphics g) {
		if (gameMenu.isFight || bdrawFight) {
			fight.draw(g);
		}
		if (preMessageState == 8) {
			gameMenu.draw480(g);
		} else {
			drawGame(g);
		}

		Tool.fillAlphaRect(g, 0xb3000000, 0, 0, uiWidth, uiHeight);
		int listY;
		if (choiceInfoST != null) {
			Common.setUIClip(g);
			int tw = choiceInfoST.getWidth();
			int th = choiceInfoST.getHeight();
			int tx = (uiWidth - tw) >> 1;
			int ty = (uiHeight - th - choiceList.getHeight()) / 2 + 30;
			listY = Common.uiHeight / 2 - 20 - (choiceList.getItemNum() - 2) * 25;
			Tool.drawImage(g, img_show, uiWidth / 2 - img_show.getWidth(), uiHeight / 2 - img_show.getHeight() / 2, 0);
			Tool.drawImage(g, img_show, uiWidth / 2, uiHeight / 2 - img_show.getHeight() / 2, 2);
			Tool.drawImage(g, img_show1, uiWidth / 2 - img_show1.getWidth(),
					uiHeight / 2 - img_show.getHeight() / 2 - 2, 0);
			Tool.drawImage(g, img_show1, uiWidth / 2, uiHeight / 2 - img_show.getHeight() / 2 - 2, 2);
			Tool.drawImage(g, img_show1, uiWidth / 2 - img_show1.getWidth(),
					uiHeight / 2 + img_show.getHeight() / 2 - 5, 3);
			Tool.drawImage(g, img_show1, uiWidth / 2, uiHeight / 2 + img_show.getHeight() / 2 - 5, 1);
			Common.setUIClip(g);
			choiceInfoST.draw(g, tx, ty);
		} else {
			listY = Common.uiHeight / 4;

		}
		if (choiceList != null) {
			Common.setUIClip(g);
			int listW = img_showButton.getWidth() / 3;
			int listX = (uiWidth - listW) >> 1;
			Tool.drawTile(g, img_showButton, 1, img_showButton.getWidth() / 3, img_showButton.getHeight(), 0, 20,
					Common.uiHeight / 2 + 25);
			Tool.drawTile(g, img_showButton, 1, img_showButton.getWidth() / 3, img_showButton.getHeight(), 0,
					uiWidth - 20 - img_showButton.getWidth() / 3, Common.uiHeight / 2 + 25);
			Common.setUIClip(g);
			Common.sysFont.drawString(g, "\u662f\u7684\uff0c\u6211\u8981\u6311\u6218", 40, Common.uiHeight / 2 + 32,
					0xffffff, 0, (byte) 0);
			Common.sysFont.drawString(g, "\u4e0d\uff0c\u6211\u518d\u8003\u8651\u4e00\u4e0b",
					uiWidth - img_showButton.getWidth() / 3 - 5, Common.uiHeight / 2 + 32, 0xffffff, 0, (byte) 0);
		}
	}

	public void drawScrollMsg(Graphics g) {
		if (bShowingMsg) {
			Common.setUIClip(g);
			int smY = Common.sysFont.getHeight() + 2;
			Tool.fillAlphaRect(g, 0x88000000, 140, smY - 2, uiWidth - 280, Common.sysFont.getHeight() + 4);
			String str = (String) scrollMsgs.firstElement();
			// The text enters at the band's right edge and moves 4 px left per msgScrollTimes. The
			// band is inset 140 px on each side.
			Common.sysFont.drawString(g, str, (uiWidth - 280) - (msgScrollTimes * 4), smY, 0xffffff, 0, (byte) 0);
		}
	}

	public void drawScrollMsgFight(Graphics g) {
		if (bShowingMsg) {
			Common.setUIClip(g);
			int smY = 10;
			Tool.fillAlphaRect(g, 0x88000000, 140, smY - 2, uiWidth - 280, Common.sysFont.getHeight() + 4);
			String str = (String) scrollMsgs.firstElement();
			Common.sysFont.drawString(g, str, (uiWidth - 280) - (msgScrollTimes * 4), smY, 0xffffff, 0, (byte) 0);
		}
	}

	Vector scrollMsgs = new Vector();
	int msgScrollTimes;

	byte preMessageState;

	ScrollStyledText choiceInfoST;
	XList choiceList;
	XList taskAcceptList;
	ScrollStyledText taskInfoST;

	int poemTime = 0;

	public Fight2 fight;

	public static int screenWidth;

	Image cgPoemImg;

	boolean bPoem;
	boolean bBack;

	boolean bmustLianTi;
	ScrollStyledText xixingMessage;

	public boolean bShowingMsg;
	public static byte state;

	public static String IMG_TYPE_JPG;
	public static String IMG_TYPE;
	public static String IMG_PATH;

	public int lGap;

	public String[] cgFontText;
	public int cfOverTime;
	public int cgFontMove;
	public int cgShowline;
	public int cftxtIndex;
	public int[] cfIndex;
	public int cfSpeed;
	public int cgFontAlpha;
	public int cgFontMH;
	public byte cgFontState;
	public byte cgFontType;
	public boolean bAutoOff;

	public int infoShowNum;
	public int infoShowTime;
	public Vector infoShowSet;
	public Vector infoShowTimeSet;
	static byte scriptContinueGameState;
	public static ItemData[] itemDatas;

	public Image img_rareName;

	public boolean bScriptPuse;

	public static int uiHeight;

	public static int uiWidth;

	public static Image img_show;
	public static Image img_show1;
	public static Image img_showButton;
	public ActionSet showRareEquip;

	public static GameMenu gameMenu;

}
