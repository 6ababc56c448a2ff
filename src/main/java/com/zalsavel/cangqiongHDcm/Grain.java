/*
 * Spawns and animates a burst of NUM bean sprites plus a floating bonus number around a point. The
 * sprites burst outward, then fly into a fixed target area and are hidden there. The constructor
 * scatters the sprites from the given point and picks the bonus. The owner calls cycle once per
 * frame to advance the animation, and draw to render it. It polls IsDel to learn when every sprite
 * has been hidden. The state and st fields move the sprites from the spread phase to the gather
 * phase.
 */
package com.zalsavel.cangqiongHDcm;

import com.zalsavel.common.Common;
import com.zalsavel.common.Tool;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Grain
{

	public static final int NUM = 15;
	int sx;
	int sy;
	int fx;
	int fy;
	int step = 0;
	int hiddenNum=0;
	int st = 0;
	int speed = 0;
	int state = 0;
	public final int SANKAI = 1;
	public final int QIU = 2;
	public final int HUIJU = 3;

	public int addDouQiNum=0;
	public Image spot = Game.img_spot;
	Image imgf = Game.instance.imgFont;
	int[]excursionX = { 30, 34, 38, 42, 48, 50, 48, 40, 32, 27, 18, 17, 19,22,28};
	int[] excursionY = { 20, 22, 26, 30, 36, 41, 52, 55, 51, 49, 43, 36, 27, 22, 30};
	int index = 1;
	int argb = 0;
	/**
	 * 豆子的精灵
	 */
	int[] actId; //精灵id
	boolean[] isdraw; //是否绘制
	public int mapX[]; //精灵的地图坐标 x
	public int mapY[]; //精灵的地图坐标 y
	int[] skew; //偏移
	
	/**
	 * The first four values bound the band that cycle steers each sprite into. The last four bound
	 * a slightly wider box in which a sprite stops being drawn.
	 */
	public int[] disappearCoord ={440,480,0,40,430,490,-5,50};//目标坐标(x下限，x上限，y下限，y上限)，消失区域(x下限，x上限，y下限，y上限)
	
	public Grain(int x, int y)
	{

		sx = x;
		fx = x;
		sy = y;
		fy = y;
		// The bonus is a random offset around 30. It is also written to Game.nowAddDouQi so the
		// game can read the current value.
		addDouQiNum=Tool.getNextRnd(-20, 20)+30;
		Game.nowAddDouQi = addDouQiNum;
		actId = new int[NUM];
		isdraw = new boolean[NUM];
		mapX = new int[NUM];
		mapY = new int[NUM];
		skew = new int[NUM];

		state = SANKAI;
		//初始化所有豆子的精灵（坐标以传入点为原点）
		for (int i = 0; i < NUM; i++)
		{
			actId[i] = Tool.getNextRnd(0, 2);
			isdraw[i] = true;
			// Each sprite sits at its table offset shifted by -20 from (x, y), plus a small random
			// jitter. For example, sprite 0 lands near (x+10, y).
			mapX[i] = excursionX[i] + x - 20+Tool.getNextRnd(-3, 3);
			mapY[i] = excursionY[i] + y - 20+Tool.getNextRnd(-3, 3);

		}
	}

	public void draw(Graphics g)
	{
		Common.setUIClip(g);
		for (int i = 0; i < NUM; i++)
		{
			
			if (isdraw[i])
			{
				
				Tool.drawTile(g, spot, actId[i], spot.getWidth() / 3, 5, 0, mapX[i], mapY[i]);
			}
		}
		// The bonus number is drawn at (fx, fy). Because cycle lowers fy by 2 each frame, the
		// number drifts upward.
		GameMenu.drawImageNum(g, imgf, addDouQiNum, fx, fy);
	}

	public void cycle()
	{
		index++;
		fy-=2;
		argb += 55;

		if (state == SANKAI)//状态为散开
		{
			// Only ticks with st from 0 to 4 move the sprites. Each sprite moves 3 px per axis
			// away from the start point, so 15 px in total. At st 5 nothing moves, and at st 6 the
			// state switches to gathering.
			if (st <= 4)
			{

				for (int i = 0; i < NUM; i++)
				{
					
					actId[i] = select(actId[i], 2, 1);

					if (mapX[i] < sx)
					{
						mapX[i] -= 3;
					}
					else if (mapX[i] > sx)
					{
						mapX[i] += 3;
					}

					if (mapY[i] < sy)
					{
						mapY[i] -= 3;
					}
					else if (mapY[i] > sy)
					{
						mapY[i] += 3;
					}
				}
			}
			st++;
			if (st >= 6)
			{
				st = 0;
				state = HUIJU;
			}
		}
		else if (state == HUIJU)//状态为回收
		{
			st += 2;
			// Speed grows slowly as st rises: st=2 gives 15 and st=20 gives 17.
			speed = st / 10 + 15;
			for (int i = 0; i < NUM; i++)
			{
				actId[i] = select(actId[i], 2, 1);

				// Each axis is corrected on its own until it falls inside the target band. The
				// sprite therefore moves diagonally until one axis settles, then straight.
				if (mapX[i] < disappearCoord[0])
				{
					mapX[i] += speed;
				}
				else if (mapX[i] > disappearCoord[1])
				{
					mapX[i] -= speed;
				}

				if (mapY[i] < disappearCoord[2])
				{
					mapY[i] += speed;
				}
				else if (mapY[i] > disappearCoord[3])
				{
					mapY[i] -= speed;
				}

				// The hide box is wider than the target band. A sprite that has settled into the
				// band is therefore hidden on that same tick.
				if(mapX[i]>=disappearCoord[4]&&mapX[i]<=disappearCoord[5]&&mapY[i]>=disappearCoord[6]&&mapY[i]<=disappearCoord[7])
				{
					isdraw[i] = false;
				}
				
			}
		}
	}
//循环选择索引的工具
	private int select(int poiVaule, int max, int offset)
	{//(数组指针下标，数组的最大值，整个过程的跨度)
		// Steps the index cyclically. With max 2 and offset 1 the sequence is 0→1→2→0; a negative
		// offset wraps below 0 back to max.
		int i = poiVaule + offset;
		if (offset < 0) {
			if (i < 0) {
				i = max;
			}
		} else {
			if (i > max) {
				i = 0;
			}
		}
		return i;
	}
	/**
	 * 是否已经飞完 true-结束，false-继续飞行
	 * @return
	 */
	public boolean IsDel()
	{
		// The count is rebuilt from isdraw on every call, so calling this repeatedly does not
		// accumulate.
		hiddenNum = 0;
		for(int i=0;i<NUM;i++)
		{
			if(!isdraw[i])
			{
				hiddenNum++;
			}
		}
		// Returns true only once all NUM sprites are hidden.
		return hiddenNum==NUM?true:false;
	}
}
