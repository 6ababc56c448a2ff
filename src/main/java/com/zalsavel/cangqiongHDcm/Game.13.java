package com.zalsavel.cangqiongHDcm;

import android.annotation.SuppressLint;

import com.zalsavel.action.ActionSet;
import com.zalsavel.common.Common;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.Tool;
import com.zalsavel.common.styledtext.StyledText;
import com.zalsavel.map.DoMap;
import com.zalsavel.script.ScriptProcessor;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

@SuppressLint("UseValueOf")
public class Game implements Runnable,ScriptProcessor{
	public static int uiWidth, uiHeight;
	public static DoMap map;
	static int viewMapX, viewMapY;
	public Role role;// 玩家
	ActionSet headAs;

	Image sayRect;

	String sayName;
	StyledText sayText;// 对话
	int sayLineIndex;
	boolean bSayOpened;//对话框是否已经打开
	int sayID;
	int sayTextWidth;

	StyledText fgMessText;// 战斗信息文本
	String fgMessSayName;// 战斗信息名字
	boolean bfgMessOpened;// 战斗对话框是否已经打开
	int fgMessLineIndex;// 战斗信息行索引
	public int fgMessStep;

	public int messageW;// 信息框自定义宽
	public int messageH;// 信息框自定义高
	byte messageType;// 消息框类型
	ScrollStyledText message;

	public int fightMessWidth;// 战斗信息宽
	int fightBackColor;// 战斗背景色
	int fightBackColorAlpha; // 战斗背景色透明度 0-255

	int sayOpenTime;// 文字开启式显示时间（帧）
	int sayOpenStep;// 文字开启式显示面积步进
	int sayOpenLineCurTime;// 对话当前行全部显示时，开启时间
	int[] sayOpenLineTimes = new int[2];//对话的当前行和下一行的显示时间,需要计算

	boolean bMessageAlpha = true;//弹窗是否有透明度

	int fgMessOpenTime;// 战斗文字开启式显示时间（帧）
	int fgMessOpenLineCurTime;// 战斗文字当前行开启式显示时间
	int[] fgMessOpenLineTimes = new int[2];//战斗文字的当前行和下一行的显示时间

	static int sayBlinkTime;
	int sayBlinkNextTime;
	int sayBlinkTotalTime;
	boolean bSayBlink;

	boolean bHeadLeft;// 对话移动头像在左边

	boolean bViewFillColorEx;
	boolean bViewFillColor;

	int viewFillColor;
	int viewFillColorAlpha;

	int viewFillColorEx;
	int viewFillColorExAlphaBegin, viewFillColorExAlphaEnd;
	int viewFillColorExTotalTime, viewFillColorExTime;

	boolean bViewFlash;

	int viewFlashColor0, viewFlashColor1;
	int viewFlashColorAlpha;

	int viewFlashTotalTime, viewFlashTime;

	boolean bViewCut;

	int viewCutWidth0, viewCutWidth1;
	byte viewCutDir;
	byte viewCutMode;

	int viewCutTotalTime, viewCutTime;

	boolean bViewOpen;

	int viewOpenTotalTime, viewOpenTime;

	int[] displayNpcIDs;

	private Timer timer;// 寻路定时器
	private TimerTask task;// 寻路定时任务
	int stateTimes;// 头像技能时间
	ArrayList<Node> roadList;
	ArrayList<Pos> roadPosList = new ArrayList<Pos>();

	public boolean selfMapMode;// true:自由模式  false：随机响应

	private boolean bVibrate;
	private byte vibrateType;
	private int vibrateTotalTime;
	private int vibrateTime;
	private int vibrateScope;
	private int vibrateX;
	private int vibrateY;

	public int[][] astarMap;
	public int[][] astarMap_fly;

	Hashtable mapScriptHT = new Hashtable();//地图脚本，用于不同角色触发事件
	
	/**
	 * 技能头像带缩放绘制（带白色滑动线段）
	 */
	public void drawSkillHeadImg(Graphics g, Image img, int iy, boolean bLeft, int offTime) {
		if (img == null || stateTimes < offTime) {
			return;
		}

		int ih = 30;// 背景高
		int bw = 32, bh = 0;
		// The image holds a 32-px background column on the left and the head to its right, so it
		// must be wider than 32.
		int hw = img.getWidth() - bw;// 头像宽
		// Two extra tiles cover the partial tile at each edge while the strip scrolls.
		int bn = uiWidth / bw + 2;

		Common.setUIClip(g);

		offTime = stateTimes - offTime;
		// Timeline in frames since offTime: 0-4 white line grows, 5-7 band opens, 8-12 full band
		// with the head sliding across, 13-15 band closes, 16-19 line shrinks; from 20 on nothing
		// is drawn. The strip scrolls 8 px per frame within one 32-px tile, e.g. offTime 3 gives
		// bx = 24 - 32 = -8.
		int bx = offTime * 8 % bw - bw;
		int by = 0;
		int dtype = 0;
		if (bLeft) {
			bx = -(offTime * 8 % bw);
			dtype = 2;
		}

		int hx = 0;
		int hEdgeW = 80;

		if (offTime < 5) // 白色线条拉伸
		{
			g.setColor(0xffffff);
			if (bLeft) {
				g.fillRect(uiWidth - uiWidth * offTime / 4, iy + 14, uiWidth * offTime / 4, 2);
			} else {
				g.fillRect(0, iy + 14, uiWidth * offTime / 4, 2);
			}
		}

		if ((offTime >= 5 && offTime < 8) || (offTime >= 13 && offTime < 16))// 背景高度展开与收拢
		{
			int[] bhs = new int[3];
			bhs[0] = 8;
			bhs[1] = 18;
			bhs[2] = 30;

			if (offTime >= 13) {
				// Closing reuses the opening heights in reverse: offTime 13, 14, 15 pick 30, 18,
				// 8.
				bh = bhs[15 - offTime];
			} else {
				bh = bhs[offTime - 5];
			}

			by = iy + (ih - bh >> 1);

			// 上下加白线框
			g.setColor(0xffffff);
			g.fillRect(0, by - 1, uiWidth, 1);
			g.fillRect(0, by + bh, uiWidth, 1);

			for (int j = 0; j < bn; j++) {
				// Shift binds looser than minus, so the source y is (ih - bh) / 2 and the middle
				// slice of the 30-px strip is used, e.g. bh 8 reads from y 11.
				Tool.drawRegion(g, img, 0, ih - bh >> 1, bw, bh, dtype, bx + bw * j, by);
			}
		}

		if (offTime >= 8 && offTime < 13) // 左右分离
		{
			// 加白线框
			g.setColor(0xffffff);
			g.fillRect(0, iy - 1, uiWidth, 1);
			g.fillRect(0, iy + ih, uiWidth, 1);

			for (int j = 0; j < bn; j++) {
				Tool.drawRegion(g, img, 0, 0, bw, ih, dtype, bx + bw * j, iy);
			}

			if (offTime == 8)// 贴边
			{
				// On the first and last full-band frames only hEdgeW (80 px) of the head shows at
				// one edge; the frames between centre it, so the head jumps edge, centre, other
				// edge.
				hx = hEdgeW - hw;
				if (bLeft) {
					hx = uiWidth - hEdgeW;
				}

			} else if (offTime == 12) {
				hx = uiWidth - hEdgeW;
				if (bLeft) {
					hx = hEdgeW - hw;
				}

			} else {
				hx = uiWidth - hw >> 1;
			}

			Tool.drawRegion(g, img, bw, 0, hw, ih, 0, hx, iy);
		}

		if (offTime >= 16 && offTime < 20) // 白色线条收缩
		{
			g.setColor(0xffffff);
			if (bLeft) {
				g.fillRect(0, iy + 14, uiWidth * (20 - offTime) / 4, 2);
			} else {
				// The line keeps its right end and retracts toward it, e.g. offTime 17 starts at a
				// quarter of the width and spans three quarters.
				g.fillRect(uiWidth * (offTime - 16) / 4, iy + 14, uiWidth * (20 - offTime) / 4, 2);
			}
		}
	}

	/**
	 * 绘制消息框
	 * 
	 * @param g
	 */
	public void drawMessage(Graphics g) {
		int mx, my, rectW, rectH;

		if (message != null) {

			Common.setUIClip(g);

			// Types other than 0-3 draw nothing.
			if (messageType == 1) {
				mx = 30;
				my = 45;
				drawBgRect(g, 20, 10, uiWidth - 40, uiHeight - 20,bMessageAlpha);
				message.draw(g, mx, my);
			} else {
				if (messageType == 0) {
					mx = 10;
					my = (uiHeight - message.getHeight()) / 2 - 10;
					rectH = message.getHeight() + 20;
					drawBgRect(g, 100, my - 15, uiWidth - 200, rectH,true);
					message.draw(g, mx, my);
				} else if (messageType == 2) {
					mx = 10;
					my = (uiHeight - message.getHeight()) / 2 - 10;
					rectW = Common.sysFont.getWidth() * 15;
					rectH = message.getHeight() + 30;
					drawBgRect(g, (uiWidth - rectW) / 2, my - 20, rectW, rectH,true);
					message.draw(g, mx, my);
				} else if (messageType == 3) {// 自定义窗
					mx = 10;
					my = (uiHeight - messageH) / 2;
					drawBgRect(g, (uiWidth - messageW) / 2, my, messageW, messageH,true);
					message.draw(g, mx, my + 20);
				}
			}
		}
	}

	/**
	 * 
	 * 平铺背景图片
	 * 
	 * @param img
	 */
	public void fillBgImg(Graphics g, Image img) {
		// Ceiling division so a partial tile covers the edge, e.g. width 480 with 100-px tiles
		// needs 5 columns; image sizes must be nonzero.
		int nx = uiWidth / img.getWidth();
		if (uiWidth % img.getWidth() != 0) {
			nx++;
		}

		int ny = uiHeight / img.getHeight();
		if (uiHeight % img.getHeight() != 0) {
			ny++;
		}

		for (int i = 0; i < nx; i++) {
			for (int j = 0; j < ny; j++) {
				Tool.drawImage(g, img, img.getWidth() * i, img.getHeight() * j, 0);
			}
		}
	}

	/**
	 * 循环脸部头数据类型 0 c_f循环
	 */
	public void cycleSay() {
		if (headAs != null) {
			if (!bSayBlink) {
				// A zero next time means no wait has been picked yet; the frame that picks it does
				// not count toward the wait.
				if (sayBlinkNextTime == 0) {
					sayBlinkNextTime = Tool.getNextRnd(20, 40);
				} else {
					sayBlinkTime++;
					if (sayBlinkTime >= sayBlinkNextTime) {
						// Below 80 the blink plays the head's first action once, otherwise twice.
						if (Tool.getNextOdds() < 80) {
							sayBlinkTotalTime = headAs.actionDatas[0].frameNum;
						} else {
							sayBlinkTotalTime = headAs.actionDatas[0].frameNum * 2;
						}
						sayBlinkNextTime = 0;
						sayBlinkTime = 0;
						bSayBlink = true;
					}
				}
			} else {
				sayBlinkTime++;
				if (sayBlinkTime >= sayBlinkTotalTime) {
					sayBlinkTime = 0;
					bSayBlink = false;
				}
			}
		}
	}

	/**
	 * 绘制对话头像与文字
	 * 
	 * @param g
	 */
	public void drawSay(Graphics g) {
		drawGame(g);// 背景
		Common.setUIClip(g);

		int lineH = Common.sysFont.getHeight() + 5;
		int sx = (uiWidth - sayTextWidth) >> 1;
		int sy = Common.uiHeight - sayImg.getHeight() + 1;

		Tool.drawImage(g, sayImg, 0, sy - 1, 0);

		int nameY = sy - Common.sysFont.getHeight() + 1;
		int nameX = uiWidth - Common.sysFont.stringWidth(sayName) - 12 - 15;
		int headY = sy + 4;
		// Heads with IDs outside -4..4 are drawn 5 px higher.
		if (sayID > 4 || sayID < -4) {
			headY -= 5;
		}

		if (headAs != null) {
			if (bSayBlink) {
				if (bHeadLeft) {
					headAs.drawFrameCycle(g, 0, sayBlinkTime, 0, headY, true);
				} else {
					headAs.drawFrameCycle(g, 0, sayBlinkTime, uiWidth, headY, false);
					// With the head on the right, or no head, the name moves to the left side.
					nameX = 27;// 头像在右侧时，名字位置补正
				}
			} else {
				if (bHeadLeft) {
					headAs.drawFrame(g, 0, 0, headY, true);
				} else {
					headAs.drawFrame(g, 0, uiWidth, headY, false);
					nameX = 27;
				}
			}
		}else{
			nameX = 27;
		}

		int nw = Common.sysFont.stringWidth(sayName) + 12 - 15;
		Common.setUIClip(g);
		int srw = sayRect.getWidth() / 2;
		int srh = sayRect.getHeight();
		// The name tag is left cap, repeated 2-px middle tiles, right cap; e.g. a 60-px name gives
		// nw 57 and 18 middle tiles.
		int num = (nw - 25) / 2 - 2;
		num += 4;
		Tool.drawTile(g, sayRect, 0, srw, srh, 0, nameX - 20, nameY - 3);
		for (int i = 0; i < num; i++) {
			Tool.drawTile(g, sayRect, 11, 2, srh, 0, nameX - 20 + 19 + i * 2, nameY - 3);
		}
		Tool.drawTile(g, sayRect, 1, srw, srh, 0, nameX - 20 + 19 + num * 2, nameY - 3);
		Common.setUIClip(g);
		Common.sysFont.drawString(g, sayName, nameX - 2, nameY + 5, 0xffffff, 0xff,
				(byte) 1);

		Common.setUIClip(g);

		if (!bSayOpened)// 对话框弹出
		{
			// The reveal timer advances once per drawSay call, so its speed follows the frame
			// rate.
			sayOpenTime++;
			if (sayOpenTime > sayOpenLineCurTime)// 弹出一行
			{
				bSayOpened = true;
			}
		}

		sy += lineH;
		if (sayText != null) {
			int tempTime = 0;
			boolean bDraw;
			for (int i = 0; i < 2; i++) {
				if ((sayLineIndex + i) >= sayText.getLineNum()) {
					break;
				}

				bDraw = false;
				if (bSayOpened)// 已经打开,全文显示
				{
					bDraw = true;
				} else// 一行行弹出效果
				{
					// The second line starts only after the first line's time has passed; a partly
					// revealed line is clipped to sayOpenStep px per elapsed frame.
					if (sayOpenTime > tempTime) {
						bDraw = true;
						if (sayOpenTime < sayOpenLineTimes[i] + tempTime)// 没到全文弹出时间
						{
							g.setClip(sx, lineH * i + sy - 4, sayOpenStep * (sayOpenTime - tempTime), lineH);
						}
					}
				}

				if (bDraw) {
					sayText.drawLine(g, sayLineIndex + i, sx, lineH * i + sy - 4);
				}

				tempTime += sayOpenLineTimes[i];
			}
		}

	}

	/**
	 * 绘制战斗信息
	 * 
	 * @param g
	 */
	public void drawFgMess(Graphics g) {
		Common.setUIClip(g);

		int lineH = Common.sysFont.getHeight() + 5;
		// Room for three lines: the speaker name and two text lines.
		int sh = lineH * 3 + 10;
		int sx = (uiWidth - fightMessWidth) >> 1;
		int sy = Common.uiHeight - sh;

		drawBgRect(g, 0, sy, uiWidth, sh, true);

		Common.setUIClip(g);

		sy += 5;
		sy += ((lineH - Common.sysFont.getHeight()) >> 1);
		if (fgMessSayName != null) {
			Common.sysFont.drawString(g, fgMessSayName, sx, sy, 0xffffff, 0xff, (byte) 1);
		}

		if (!bfgMessOpened)// 对话框弹出
		{
			fgMessOpenTime++;
			if (fgMessOpenTime > fgMessOpenLineCurTime)// 弹出一行
			{
				bfgMessOpened = true;
			}
		}

		sy += lineH;
		if (fgMessText != null) {
			int tempTime = 0;
			boolean bDraw;
			for (int i = 0; i < 2; i++) {
				if ((fgMessLineIndex + i) >= fgMessText.getLineNum()) {
					break;
				}

				bDraw = false;
				if (bfgMessOpened)// 已经打开,全文显示
				{
					bDraw = true;
				} else// 一行行弹出效果
				{
					if (fgMessOpenTime > tempTime) {
						bDraw = true;
						if (fgMessOpenTime < fgMessOpenLineTimes[i] + tempTime)// 没到全文弹出时间
						{
							g.setClip(sx, lineH * i + sy, fgMessStep * (fgMessOpenTime - tempTime), lineH);
						}
					}
				}

				if (bDraw) {
					fgMessText.drawLine(g, fgMessLineIndex + i, sx, lineH * i + sy);
				}

				tempTime += fgMessOpenLineTimes[i];
			}
		}

	}

	/**
	 * 设置屏幕填充
	 * 
	 * @param color
	 * @param alpha
	 *            0-100
	 */
	public void screenFill(int color, int alpha) {
		if (color < 0) {
			bViewFillColor = false;
		} else {
			bViewFillColor = true;
			int i;
			// 0 and values of 100 or more mean fully opaque; e.g. 50 becomes 127.
			if (alpha > 0 && alpha < 100) {
				i = alpha * 255 / 100;// 0-100对应0-255透明度
			} else {
				i = 255;
			}
			viewFillColor = color;
			viewFillColorAlpha = i;
		}
	}

	/**
	 * 设置屏幕填充(渐变)
	 * 
	 * @param color
	 * @param alphaBegin
	 * @param alphaEnd
	 *            0-100
	 * @param time
	 */
	public void screenFillEx(int color, int alphaBegin, int alphaEnd, int time) {
		if (color < 0 || time <= 0) {
			bViewFillColorEx = false;
		} else {
			bViewFillColorEx = true;
			viewFillColorEx = color;
			// Only the start is clamped from below and only the end from above; e.g. an end of 40
			// becomes 102.
			if (alphaBegin < 0) {
				alphaBegin = 0;
			}
			viewFillColorExAlphaBegin = alphaBegin * 255 / 100;
			if (alphaEnd > 100) {
				alphaEnd = 100;
			}
			viewFillColorExAlphaEnd = alphaEnd * 255 / 100;
			viewFillColorExTotalTime = time;
			viewFillColorExTime = 0;
		}
	}

	/**
	 * 设置画面闪烁
	 * 
	 * @param color0
	 * @param color1
	 * @param alpha
	 *            0-100
	 * @param time
	 */
	public void screenFlash(int color0, int color1, int alpha, int time) {
		// A time of 0 is accepted here, unlike screenFillEx.
		if (color0 < 0 || time < 0) {
			bViewFlash = false;
		} else {
			viewFlashColor0 = color0;
			viewFlashColor1 = color1;
			// 0-100对应0-255透明度
			alpha = (alpha > 0 && alpha < 100) ? alpha * 255 / 100 : 255;
			viewFlashColorAlpha = alpha;
			viewFlashTotalTime = time;
			viewFlashTime = 0;
			bViewFlash = true;
		}
	}

	/**
	 * 设置屏幕剪切
	 * 
	 * @param w0
	 * @param w1
	 * @param time
	 * @param dir
	 * @param mode
	 */
	public void screenCut(int w0, int w1, int time, byte dir, byte mode) {
		if (w0 < 0) {
			bViewCut = false;
		} else {
			viewCutWidth0 = w0;
			viewCutWidth1 = w1;
			viewCutDir = dir;
			viewCutMode = mode;
			viewCutTotalTime = time;
			viewCutTime = 0;
			bViewCut = true;
		}
	}

	/**
	 * 设置屏幕开启效果
	 * 
	 * @param time
	 */
	public void screenOpen(int time) {
		// Opening always ends a running cut.
		bViewCut = false;
		if (time <= 0) {
			bViewOpen = false;
		} else {
			viewOpenTotalTime = time;
			viewOpenTime = 0;
			bViewOpen = true;
		}
	}

	/**
	 * 清空屏幕效果
	 */
	public void clearScreenEffect() {
		// The gradient fill and vibration are left as they are.
		bViewFillColor = false;
		bViewFlash = false;
		bViewCut = false;
		bViewOpen = false;
		displayNpcIDs = null;
	}

	/**
	 * 设置战斗背景色
	 * 
	 * @param color
	 * @param alpha
	 *            0-100
	 */
	public void setFightBackColor(int color, int alpha) {
		fightBackColor = color;

		if (alpha > 0 && alpha < 100) {
			alpha = alpha * 255 / 100;
		} else {
			alpha = 255;
		}
		fightBackColorAlpha = alpha;
	}

	/**
	 * 地图触发标识
	 * 
	 * @param g
	 */
	public void drawMapScriptFlag(Graphics g) {
		Common.setUIClip(g);
		g.setColor(0xffff00);
		Enumeration cellIDs = mapScriptHT.keys();
		while (cellIDs.hasMoreElements()) {
			// Keys must be Integer cell IDs laid out row by row, e.g. with 20 cells per row ID 45
			// is column 5, row 2.
			int cellID = Integer.class.cast(cellIDs.nextElement()).intValue();
			int cellX = cellID % map.cellXCount;
			int cellY = cellID / map.cellXCount;
			int drawX = map.cellWidth * cellX - viewMapX;
			int drawY = map.cellHeight * cellY - viewMapY;
			g.drawRect(drawX, drawY, map.cellWidth - 1, map.cellHeight - 1);
		}
	}

	public void astarMap(int row1, int rol1, int row2, int rol2, boolean bfly) {
		AStar aStar = null;
		if (bfly) {
			aStar = new AStar(astarMap_fly);
		} else {
			aStar = new AStar(astarMap);
		}
		roadList = aStar.search(row1, rol1, row2, rol2);
		System.out.println();
		if (roadList != null) {
			roadPosList.clear();
			// Each path cell becomes its pixel corner plus two points 5 and 10 px toward the next
			// cell along the larger axis, e.g. with 32-px cells: x 0, 5, 10, then 32.
			for (int i = 0; i < roadList.size(); i++) {
				Node node = roadList.get(i);
				int targetX = node.getCol() * map.cellWidth;
				int targetY = node.getRow() * map.cellHeight;
				Pos postion = new Pos(targetX, targetY);
				roadPosList.add(postion);

				if (i == roadList.size() - 1)
					break;

				Node node1 = roadList.get(i + 1);
				int targetX1 = node1.getCol() * map.cellWidth;
				int targetY1 = node1.getRow() * map.cellHeight;

				int nodeX = targetX1 - targetX;
				int nodeY = targetY1 - targetY;

				int depX = 0;
				int depY = 0;

				if (Math.abs(nodeX) > Math.abs(nodeY)) {
					if (nodeX > 0) {
						depX = 5;
					} else {
						depX = -5;
					}
				} else {
					if (nodeY > 0) {
						depY = 5;
					} else {
						depY = -5;
					}
				}
				Pos postion1 = new Pos(targetX + depX, targetY + depY);
				roadPosList.add(postion1);

				Pos postion2 = new Pos(targetX + 2 * depX, targetY + 2 * depY);
				roadPosList.add(postion2);

			}

			// Any earlier timer is cancelled first so this call leaves only one scheduled task.
			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;
			}

			CreateTask();// 创建timerTask
			timer = new Timer();
			timer.schedule(task, 0, 50);// 启动定时器

		} else {
			// No path ends free-map mode and tells the player the spot is unreachable.
			System.out.println("路径未找到");
			selfMapMode = false;
			addScrollMsg("此处无法到达");
		}

		// Runs whether or not a path was found.
		aStar.onDestroy();
	}

	/**
	 * 自由地图
	 */
	public void astarMove1() {
		if (roadPosList != null && roadList != null) {
			if (roadPosList.size() > 0) {
				Pos node = roadPosList.get(0);
				int targetX = (node.getX() - viewMapX);
				int targetY = (node.getY() - viewMapY);
				int playX = role.getmapX() - viewMapX;
				int playY = role.getmapY() - viewMapY;
				int dX = targetX - playX;
				int dY = targetY - playY;

				// Ties between the axes pick a horizontal direction.
				if (Math.abs(dX) >= Math.abs(dY)) {
					if (dX < 0) {
						role.setDir((byte) 6);
					} else {
						role.setDir((byte) 7);
					}

				} else {
					if (dY < 0) {
						role.setDir((byte) 4);
					} else {
						role.setDir((byte) 5);
					}
				}
				role.act((byte) 1);// 设置走路

				role.move(dX, dY);
				if (!role.bFly) {
					upDataRoleFollow();// 更新宝宝位置
				}
				// One point is consumed per call; the timer is only cancelled by a later call that
				// finds the list empty.
				roadPosList.remove(0);
				if (roadPosList.size() <= 0) {
					role.act((byte) 0);
					selfMapMode = false;
					roadList.clear();
					roadPosList.clear();
				}

			} else {
				if (timer != null) {
					timer.cancel();
					timer.purge();
					timer = null;
				}
			}

		} else {
			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;
			}
		}

	}

	/**
	 * 屏幕震动
	 * 
	 * @param time
	 *            拍数
	 * @param scope
	 *            震动范围
	 * @param type
	 *            震动类型 0 左右 1上下 2左上到右下
	 */
	public void screenVibrate(int time, int scope, byte type) {
		if (time < 0) {
			bVibrate = false;
		} else {
			vibrateTotalTime = time;
			vibrateScope = scope;
			vibrateType = type;
			vibrateTime = 0;

			bVibrate = true;
		}
	}

	/**
	 * 震动处理，将震动偏移加到地图视图坐标
	 */
	public void processVibrate() {
		if (bVibrate) {
			// A total time of 0 never ends on its own; only a negative time passed to
			// screenVibrate stops it.
			if (vibrateTotalTime > 0 && vibrateTime >= vibrateTotalTime) {
				// 时间到了
				bVibrate = false;
			}
			vibrateTime++;
		}

		if (bVibrate) {
			if (vibrateType == 0) {// 左右
				// The sign flips every frame: odd counts give +scope, even give -scope. Because
				// the offset is added to the view each call, an even total time leaves the view
				// where it started.
				vibrateX = ((vibrateTime & 0x01) * 2 - 1) * vibrateScope;
				vibrateY = 0;
			} else if (vibrateType == 1) {// 上下
				vibrateX = 0;
				vibrateY = ((vibrateTime & 0x01) * 2 - 1) * vibrateScope;
			} else {// 左上右下 抖
				vibrateX = ((vibrateTime & 0x01) * 2 - 1) * vibrateScope;
				vibrateY = ((vibrateTime & 0x01) * 2 - 1) * vibrateScope;
			}
		} else {
			vibrateX = 0;
			vibrateY = 0;
		}

		viewMapX += vibrateX;
		viewMapY += vibrateY;

		map.setViewPosInMap(viewMapX, viewMapY);

	}

	public static Image sayImg;
}
