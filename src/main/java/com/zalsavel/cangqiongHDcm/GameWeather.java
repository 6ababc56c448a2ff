/*
 * Runs a weather particle effect held in static parallel arrays. set() loads the images for one
 * kind of weather and seeds ParNum particles, cycle() moves them one step, and draw() paints them.
 * Rain, snow and leaves live in UI coordinates and re-enter from the top or the right edge when
 * they leave. Fog lives in map coordinates, drifts sideways, wraps across the map width and is
 * drawn only where it meets the view. Type starts at WEATHER_NULL, so cycle() and draw() do
 * nothing before set() has run.
 */
package com.zalsavel.cangqiongHDcm;

import com.zalsavel.common.Common;
import com.zalsavel.common.Tool;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/****************************************
 * 
 * 气候系统
 * 下雪 下雨
 * 
 ****************************************
 */
public class GameWeather {
	public static final byte WEATHER_NULL = 0x00;
	public static final byte WEATHER_RAIN = 0x01;
	public static final byte WEATHER_SNOW = 0x02;
	public static final byte WEATHER_FOG = 0x03;
	//落叶效果
	public static final byte WEATHER_LEAF = 0x04;


	private static final int RAIN_IMG_NUM = 4;
	private static final int SNOW_IMG_NUM = 3;
	private static final int LEAF_IMG_NUM = 4;

	/**
	 * Length of each particle array. For rain, snow and leaves, ParSize indexes ParImgs; for fog
	 * it only marks the slower clouds.
	 */
	private static int ParNum;
	static byte Type;
	public static Image[] ParImgs;
	static int[] ParX, ParY;
	/**
	 * parCounter is used only by leaves, as the steps left before the leaf picks a new image.
	 */
	static int[] ParSize, parCounter;
	static int[] ParVx, ParVy;

	/** 辅助方法 */
	private static void initParNum(int num) {
		ParNum = num;
		// A count of zero or less drops the position, size and velocity arrays; the default case
		// uses it to turn weather off.
		if (num <= 0) {
			ParX = ParY = null;
			ParSize = null;
			ParVx = ParVy = null;
		} else {
			ParX = new int[ParNum];
			ParY = new int[ParNum];
			ParSize = new int[ParNum];
			ParVx = new int[ParNum];
			ParVy = new int[ParNum];
			parCounter = new int[ParNum];
		}
	}

	/** 设置天气效果 */
	public static void set(byte weather) {
		Type = weather;
		int i;
		switch (Type) {
		case WEATHER_RAIN:
		{
			ParImgs = new Image[RAIN_IMG_NUM];
			for (i = 0; i < RAIN_IMG_NUM; i++) {
				ParImgs[i] = Tool.createImage(Game.IMG_PATH + "rain" + i
						+ Game.IMG_TYPE);
			}
			initParNum(40);
			for (i = 0; i < ParNum; i++) {
				ParX[i] = Tool.getNextRnd(10, Common.uiWidth);
				ParY[i] = Tool.getNextRnd(10, Common.uiHeight);
				ParSize[i] = Tool.getNextRnd(0, RAIN_IMG_NUM);
				// Rain always drifts 3 px left each step, with a random fall speed.
				ParVx[i] = -3;
				ParVy[i] = Tool.getNextRnd(3, 10);
			}
			break;
		}
		case WEATHER_SNOW:
		{
			ParImgs = new Image[SNOW_IMG_NUM];
			for (i = 0; i < SNOW_IMG_NUM; i++) {
				ParImgs[i] = Tool.createImage(Game.IMG_PATH + "snow" + i
						+ Game.IMG_TYPE);
			}
			initParNum(40);
			for (i = 0; i < ParNum; i++) {
				ParX[i] = Tool.getNextRnd(10, Common.uiWidth);
				ParY[i] = Tool.getNextRnd(10, Common.uiHeight);
				ParSize[i] = Tool.getNextRnd(0, SNOW_IMG_NUM);
				ParVx[i] = Tool.getNextRnd(-2, 0);
				ParVy[i] = Tool.getNextRnd(1, 4);
			}
			break;
		}
		case WEATHER_FOG:
		{
			ParImgs = new Image[1];
			ParImgs[0] = Tool.createImage(Game.IMG_PATH + "yun" + Game.IMG_TYPE);
			int dx = 80;
			int dy = 50;
			// One cloud per four 80 by 50 cells of the map: a 1600 by 1000 map has 20 by 20 cells
			// and gets 100 clouds, each placed at a random cell corner plus jitter.
			int xNum = Game.map.mapWidth / dx;
			int yNum = Game.map.mapHeight / dy;
			initParNum((xNum * yNum) / 4);
			System.out.println("ParNum === " + ParNum);
			for (i = 0; i < ParNum; i++) {
				ParX[i] = (Tool.getNextRnd(0, xNum) * dx)
						+ Tool.getNextRnd(-30, 30);
				ParY[i] = (Tool.getNextRnd(0, yNum) * dy)
						+ Tool.getNextRnd(-15, 15);
				ParSize[i] = Tool.getNextRnd(0, 2);
				// ParVy is seeded, but cycle() moves fog only along x.
				ParVx[i] = Tool.getNextRnd(0, 2) * 2 - 1;
				ParVy[i] = Tool.getNextRnd(0, 2) * 2 - 1;
			}
			break;
		}
		case WEATHER_LEAF:
		{
			ParImgs = new Image[LEAF_IMG_NUM];
			for (i = 0; i < LEAF_IMG_NUM; i++) {
				ParImgs[i] = Tool.createImage(Game.IMG_PATH + "s_" + (i + 1)
						+ Game.IMG_TYPE);
			}

			// Leaves use fewer particles, each with its own countdown for switching image.
			initParNum(15);
		
			for (i = 0; i < ParNum; i++) {
				ParX[i] = Tool.getNextRnd(10, Common.uiWidth);
				ParY[i] = Tool.getNextRnd(10, Common.uiHeight);
				ParSize[i] = Tool.getNextRnd(0, LEAF_IMG_NUM);
				parCounter[i] = Tool.getNextRnd(10, 20);
				ParVx[i] = Tool.getNextRnd(-2, 2);
				ParVy[i] = Tool.getNextRnd(1, 4);
			}
			break;
		}
		default:
			ParImgs = null;
			initParNum(0);
		}
	}

	public static void cycle() {
		if (Type == WEATHER_NULL) {

		} else if (Type == WEATHER_RAIN) {
			for (int i = 0; i < ParNum; i++) {
				// A drop that leaves by the left or bottom edge is respawned: even indices just
				// above the top, odd ones just past the right edge, so new drops enter over the
				// whole area.
				if (ParX[i] <= 0 || ParY[i] >= Common.uiHeight) {
					if ((i & 1) == 0) {
						ParX[i] = Tool.getNextRnd(20, Common.uiWidth);
						ParY[i] = Tool.getNextRnd(-20, 0);
					} else {
						ParX[i] = Tool.getNextRnd(Common.uiWidth, Common.uiWidth + 20);
						ParY[i] = Tool.getNextRnd(0, Common.uiHeight - 20);
					}
					ParSize[i] = Tool.getNextRnd(0, RAIN_IMG_NUM);
					ParVx[i] = -3;
					ParVy[i] = Tool.getNextRnd(3, 10);
				}
				ParX[i] += ParVx[i];
				ParY[i] += ParVy[i];
			}
		} else if (Type == WEATHER_SNOW) {
			for (int i = 0; i < ParNum; i++) {
				if (ParX[i] <= 0 || ParY[i] >= Common.uiHeight) {
					if ((i & 1) == 0) {
						ParX[i] = Tool.getNextRnd(20, Common.uiWidth);
						ParY[i] = Tool.getNextRnd(-20, 0);
					} else {
						ParX[i] = Tool.getNextRnd(Common.uiWidth, Common.uiWidth + 20);
						ParY[i] = Tool.getNextRnd(0, Common.uiHeight - 20);
					}
					ParSize[i] = Tool.getNextRnd(0, SNOW_IMG_NUM);
					ParVx[i] = Tool.getNextRnd(-2, 0);
					ParVy[i] = Tool.getNextRnd(1, 4);
				}
				ParX[i] += ParVx[i];
				ParY[i] += ParVy[i];
			}
		} else if (Type == WEATHER_FOG) {
			for (int i = 0; i < ParNum; i++) {
				// Clouds with ParSize 0 skip the steps where Tool.countTimes is even, so they move
				// at half speed.
				if (ParSize[i] == 0 && (Tool.countTimes & 1) == 0) {
					continue;
				}
				ParX[i] += ParVx[i];
				// A cloud that passes one side of the map re-enters, fully hidden, on the other
				// side and rerolls its speed class.
				if (ParVx[i] > 0 && ParX[i] > Game.map.mapWidth) {
					ParX[i] = -ParImgs[0].getWidth();
					ParSize[i] = Tool.getNextRnd(0, 2);
				} else if (ParVx[i] < 0 && ParX[i] < -ParImgs[0].getWidth()) {
					ParX[i] = Game.map.mapWidth;
					ParSize[i] = Tool.getNextRnd(0, 2);
				}
			}
		} else if (Type == WEATHER_LEAF) {
			for (int i = 0; i < ParNum; i++) {
				if (ParX[i] <= 0 || ParY[i] >= Common.uiHeight) {
					if ((i & 1) == 0) {
						ParX[i] = Tool.getNextRnd(20, Common.uiWidth);
						ParY[i] = Tool.getNextRnd(-20, 0);
					} else {
						ParX[i] = Tool.getNextRnd(Common.uiWidth, Common.uiWidth + 20);
						ParY[i] = Tool.getNextRnd(0, Common.uiHeight - 20);
					}
					// A respawned leaf keeps its current image; only the parCounter countdown
					// changes it.
					ParVx[i] = Tool.getNextRnd(-2, 0);
					ParVy[i] = Tool.getNextRnd(1, 4);
				}
				// Counts down each step; below zero the leaf switches to a random image and starts
				// a new random delay.
				parCounter[i]--;
				if (parCounter[i] < 0) {
					ParSize[i] = Tool.getNextRnd(0, LEAF_IMG_NUM - 1);
					parCounter[i] = Tool.getNextRnd(5, 10);
				}
				ParX[i] += ParVx[i];
				ParY[i] += ParVy[i];
			}
		}
	}

	public static void draw(Graphics g) {
		if (Type == WEATHER_NULL) {
			;
		} else {
			Common.setUIClip(g);
			if (Type == WEATHER_RAIN) {
				for (int i = 0; i < ParNum; i++) {
					Tool.drawImage(g, ParImgs[ParSize[i]], ParX[i], ParY[i], 0);
				}
			} else if (Type == WEATHER_SNOW) {
				for (int i = 0; i < ParNum; i++) {
					Tool.drawImage(g, ParImgs[ParSize[i]], ParX[i], ParY[i], 0);
				}
			} else if (Type == WEATHER_FOG) {
				for (int i = 0; i < ParNum; i++) {
					// Fog is culled against the view rectangle in map coordinates, then drawn
					// shifted by the view origin.
					if (Tool.isRectIntersected(Game.viewMapX, Game.viewMapY, Game.uiWidth,
							Game.uiHeight, ParX[i], ParY[i], ParImgs[0].getWidth(),
							ParImgs[0].getHeight())) {
						Tool.drawImage(g, ParImgs[0], ParX[i] - Game.viewMapX, ParY[i]
								- Game.viewMapY, 0);
					}
				}
			} else if (Type == WEATHER_LEAF) {
				for (int i = 0; i < ParNum; i++) {
					Tool.drawImage(g, ParImgs[ParSize[i]], ParX[i], ParY[i], 0);
				}
			}
		}
	}
}
