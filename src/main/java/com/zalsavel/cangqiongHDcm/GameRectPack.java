/*
 * Tracks a cursor over a grid of length items laid out packRank to a row, with packRow rows
 * visible, and scrolls the visible window to follow it. Keys or taps change focusIndex, and
 * cycle() then derives focusRow, focusRank and the window edges firstLine and lastLine from it.
 * cycle() must run after each change, because the left and right key handling and the scrolled
 * shop taps read those derived values. The pointer methods map a tap on a fixed grid, placed
 * relative to the UI centre, to an index. Some of them also inject key codes through Common, so a
 * tap goes down the same path as a key press.
 */
package com.zalsavel.cangqiongHDcm;

import com.zalsavel.common.Common;
import com.zalsavel.fight2.Fight2;

import java.util.Vector;

/*****************************************************************************************
 * 类名：GameRectPack                                                                                                   *
 * 描述：基本背包数据结构（带滚动条的矩形背包或菜单）                         *
 ***************************************************************************************** 
 */
public class GameRectPack {

	int packRow;			// 背包容量 行（可见行数）
	int packRank;			// 背包容量 列（一行中的格子数）
	/**
	 * Item count; upDataSize keeps rowSize in step with it.
	 */
	int length;             // 目前物品数目

	/**
	 * Top visible row, set by cycle() so the focused row sits at the bottom of the window once the
	 * grid has scrolled.
	 */
	int firstLine;			//头一行（以下皆代表行数）
	int lastLine;			//尾行/转折行

	int focusRow;			//聚焦行
	int focusRank;			//聚焦列
	int focusIndex;			//聚焦索引，从0开始
	/**
	 * Purchase quantity, which pointerBuy steps up and down within 1 to 99.
	 */
	public int focusNum;	//聚焦个数

	/**
	 * length / packRank with integer division: 10 items at 4 to a row give 2, the index of the
	 * last, partly filled row; handleKey compares rows against this to tell the last row apart.
	 */
	int rowSize;			//行数_

	/**
	 * 定义滚动背包
	 * @param size 目前物品数目
     * @param row 容量 行
     * @param rank 容量 列
     */
	public GameRectPack(int size, int row, int rank) {
		packRow = row;
		packRank = rank;
		length = size;
		focusIndex = 0; //默认选0置顶
		focusNum = 1;
		rowSize = length / packRank;
	}

	public int getRow() {
		return packRow;
	}

	public int getRank() {
		return packRank;
	}

	public int getFocusIndex() {
		return focusIndex;
	}

	public int getFocusNum() {
		return focusNum;
	}

	public void setFocusIndex(int index) {
		focusIndex = index;
	}

	public int getFocusRow() {
		return focusRow;
	}

	public int getFocusRank() {
		return focusRank;
	}

	private void setFirstLine() {
		// Scrolls only once the focus passes the visible rows: with packRow 3 and focusRow 4,
		// firstLine is 2, so rows 2 to 4 show.
		firstLine = focusRow - packRow + 1;
		if (firstLine < 0) {
			firstLine = 0;
		}
	}

	private void setLastLine() {
		// Stays at packRow until the focus goes past it, then follows the focused row.
		if (focusRow < packRow) {
			lastLine = packRow;
		} else {
			lastLine = focusRow;
		}
	}

	public void upDataSize(int newlength) {
		length = newlength;
		rowSize = length / packRank;
		// When the list shrinks under the focus, the focus goes back to the first item rather than
		// to the new end.
		if (focusIndex >= length) {
			focusIndex = 0;
			if (focusIndex < 0) {
				focusIndex = 0;
			}
		}
	}

	public void cycle() {
		// focusIndex 9 with packRank 4 gives row 2, column 1.
		focusRow = focusIndex / packRank;
		focusRank = focusIndex % packRank;
		setFirstLine();
		setLastLine();
	}

	/**用于行或其它单元都排列横行
	 *包括菜单、药品
	 */
	public void handleKey() {
		// Moves one row back; from the top row it wraps to the last item: with packRank 4 and
		// length 10, index 2 becomes -2 and then 9.
		if (Common.isKeyPressed(0,true) || Common.isKeyPressed(13,true)) {

			//根据行距切换长度
			focusIndex = focusIndex - packRank;
			if (focusIndex < 0) {
				focusIndex = length - 1;
			}

		} else if (Common.isKeyPressed(1,true) || Common.isKeyPressed(19,true)) {

			//根据行距切换长度
			focusIndex = focusIndex + packRank;
			// row is the row before the move. Below the last row an overshoot clamps to the last
			// item (6 goes to 10, then 9); from the last row it wraps to 0 (9 goes to 13, then 0).
			int row = (focusIndex - packRank) / packRank;
			if (row < rowSize) {
				//并没有到达最后
				if (focusIndex > length - 1) {
					focusIndex = length - 1;
				}
			} else {
				if (focusIndex > length - 1) {
					focusIndex = 0;
				}
			}

		} else if (Common.isKeyPressed(2,true) || Common.isKeyPressed(15,true)) {

			// Moves one cell back and wraps within the row; row is the row before the move, and
			// the test reads focusRow from the last cycle(). With packRank 4 and length 10, index
			// 4 goes to 7, and index 8 on the last row goes to 9.
			focusIndex--;
			int row = (focusIndex + 1) / packRank;
			if (rowSize > focusRow) {
				if (row > 0) {
					if (focusIndex <= packRank * row - 1) {
						focusIndex = (row + 1) * packRank - 1;
					}
				} else {
					if (focusIndex < 0) {
						focusIndex = packRank - 1;
					}
				}
			} else {
				if (focusIndex <= packRank * row - 1) {
					focusIndex = length - 1;
				}
			}

		} else if (Common.isKeyPressed(3,true) || Common.isKeyPressed(17,true)) {

			// Mirror of the left move: past a row's end it returns to that row's first cell (7
			// goes to 4), and past the last item it returns to the last row's first cell (9 goes
			// to 8).
			focusIndex++;
			int row = (focusIndex - 1) / packRank;
			if (rowSize > focusRow) {
				if (row > 0) {
					if (focusIndex > (row + 1) * packRank - 1) {
						focusIndex = packRank * row;
					}
				} else {
					if (focusIndex > packRank - 1) {
						focusIndex = 0;
					}
				}
			} else {
				if (focusIndex > length - 1) {
					focusIndex = packRank * row;
				}
			}
		}
	}

	
	/**物品栏
	 * 4*3
	 * @param x
	 * @param y
	 */
	public void pointerItem(int x,int y){
		Vector<Item> items=Game.bag.getFightItem();
		int selectX=Game.uiWidth/2;
		int selectY=Game.uiHeight/2;
		// The 200 by 150 area is the 4 by 3 grid of 50 px cells, centred across the UI, with its
		// top 105 px above the centre.
		if (Game.isInRect(x, y, selectX - 100, selectY - 105, 200, 150)) {
			int col = (x - (selectX - 100)) / 50; // 点击处col最大=3
			int row = (y - (selectY - 105)) / 50; // 点击处row最大=2
			// Same as row * 4 + col: 4 columns by 3 rows of 50 px cells.
			int index = row + col + row * 3; // RANK=4
			// Taps on empty cells beyond the item list are ignored.
			if (index < items.size()) {
				// A tap on the already focused cell injects key code 5, both through keyPressed
				// and into the field; a first tap on a cell only moves focus.
				if (focusIndex == index) {
					Common.keyPressed(5);
					Common.keyPressed = 5;
					Game.instance.playSound(1);
				} else {
					focusIndex = index;
					Game.instance.playSound(1);
				}
			}
		}
		// 按钮返回
		if (Game.isInRect(x, y, selectX - 65, selectY + 100, 110, 40)) {
			Common.keyPressed(5);
			Common.keyPressed = 5;
			Game.instance.playSound(1);
		}
	}

	/**手捂战争商店
	 * @param x
	 * @param y
	 */
	public void pointerWarShop(int x,int y){
		// Same grid and tap handling as pointerItem, over the shop list held in Fight2.
		Vector<Item> items=Fight2.shopItem;
		int selectX=Game.uiWidth/2;
		int selectY=Game.uiHeight/2;
		if (Game.isInRect(x, y, selectX - 100, selectY - 105, 200, 150)) {
			int col = (x - (selectX - 100)) / 50; // 点击处col最大=3
			int row = (y - (selectY - 105)) / 50; // 点击处row最大=2
			int index = row + col + row * 3; // RANK=4
			if (index < items.size()) {
				if (focusIndex == index) {
					Common.keyPressed(5);
					Common.keyPressed = 5;
					Game.instance.playSound(1);
				} else {
					focusIndex = index;
					Game.instance.playSound(1);
				}
			}
		}
		//商店按钮返回
		if (Game.isInRect(x, y, selectX - 65, selectY + 100, 110, 40)) {
			Common.keyPressed(5);
			Common.keyPressed = 5;
			Game.instance.playSound(1);
		}
	}


	/**手捂战争全局购买
	 * @param x
	 * @param y
	 */
	public void pointerBuy(int x,int y){
		 int selectX=Game.uiWidth/2;
		 int selectY=Game.uiHeight/2;
		 //数目-
		 if (Game.isInRect(x, y, selectX - 65,selectY, 35, 35)) {
			 if (focusNum > 1)
				 focusNum--;
			 Common.keyPressed(3);
			 Common.keyPressed = 3;
			 Game.instance.playSound(1);
		} // 数目+
		 // Plus injects key code 4; the count stops rising at 99.
		 if (Game.isInRect(x, y, selectX + 30,selectY, 35, 35)) {
			 if (focusNum < 99)
				 focusNum++;
			 Common.keyPressed(4);
			 Common.keyPressed = 4;
			 Game.instance.playSound(1);
			} 
		 //购买
		 if (Game.isInRect(x, y, selectX + 30,selectY+60, 90, 30)) {
			 Common.keyPressed(7);
			 Common.keyPressed = 7;
			 Game.instance.playSound(2);
			} 
		 //返回
		 if (Game.isInRect(x, y, selectX - 120,selectY + 60, 90, 30)) {
			 Common.keyPressed(5);
			 Common.keyPressed = 5;
			 Game.instance.playSound(1);
		 }		
	}

	/**装备栏点中
	 * @param x
	 * @param y
	 */
	public void pointerEquip(int x,int y){ // 特殊的触摸图像传递。
		 int X=Game.uiWidth/2;
		 int Y=Game.uiHeight/2;
		 // The 216 by 84 area holds two rows of cells.
		 if (Game.isInRect(x, y, X - 25, Y + 40, 216, 84)) {
			 // Taps map to 36 by 42 px cells, 6 to a row as drawNaturePart draws them, and a
			 // single tap both focuses and injects key code 5.
			 int col = (x - (X - 25)) / 36;
			 int row = (y - (Y + 40)) / 42;
			 int index = row + col + row * 5;
			 // Taps past the last item do nothing.
			 if (index < length) {
				 focusIndex = index;
				 Common.keyPressed(5);
				 Common.keyPressed = 5;
				 Game.instance.playSound(1);
			 }
		 }
	}
	
	/**物品
	 * 5*3
	 * @param x
	 * @param y
	 */
	public void pointerUI_Item(int x,int y){ // 特殊的触摸图像传递。
		int X=Game.uiWidth/2;
		 int Y=Game.uiHeight/2;
		 // Cell pitch is half the frame image's width plus 3 px, and the same value is used on
		 // both axes of the 5 by 3 grid.
		 int imgW=GameMenu.img_itemk.getWidth()/2+3;
		 if (Game.isInRect(x, y, X - 22, Y - 74, imgW * 5, imgW*3)) {
			 int col = (x - (X - 22))/imgW;
			 int row = (y - (Y - 74))/imgW;
			 int index =col+row*5;
			 if (index < length) {
				 // Only a tap on a new cell moves focus and plays a sound; no key code is injected
				 // here.
				 if(focusIndex!=index){
					 focusIndex = index;
					 Game.instance.playSound(1);
				 }
			 }
		 }
	}

	/**商店，药品
	 * 0战争商店  1药品   2商店
	 */
	public void pointerUI_Shop(int x,int y,int index){
		int i;
		int X=Game.uiWidth/2;
		int Y=Game.uiHeight/2;
		// index picks the layout: 0 is a 4 by 2 grid of 94 by 106 cells, 1 is a 7 by 3 grid of 44
		// px cells, and 2 is that same 7 by 3 grid plus up and down arrows.
		switch(index){
		case 0:	//WAR_SHOP;
			if (Game.isInRect(x, y, X - 144, Y - 126, 376, 212)) {
				int col = (x - (X - 144)) / 94;
				int row = (y - (Y - 126)) / 106;
				i = col + row * 4;
				if (i < length) {
					focusIndex = i;
					Game.instance.playSound(1);
				}
			}
			break;
		case 1:	//MEDICINE;
			if (Game.isInRect(x, y, X - 126, Y - 102, 308, 132)) {
				int col = (x - (X - 126)) / 44;
				int row = (y - (Y - 102)) / 44;
				i = col + row * 7;
				if (i < length) {
					focusIndex = i;
					Game.instance.playSound(2);
				}
			}
			break;
		case 2:	//SHOP;
			// The two 20 by 47 arrows stacked at X + 190 repeat handleKey's row moves, so they
			// wrap the same way.
			if (Game.isInRect(x, y, X +126+64,Y - 80,20,47)) {// 上
				focusIndex = focusIndex - packRank;
				Game.instance.playSound(1);
				if (focusIndex < 0) {
					focusIndex = length - 1;
				}
			}else if (Game.isInRect(x, y, X +126+64, Y-80+47,20,47)) {// 下
				focusIndex = focusIndex + packRank;
				Game.instance.playSound(1);
				int row = (focusIndex - packRank) / packRank;
				if (row < rowSize) {
					// 并没有到达最后
					if (focusIndex > length - 1) {
						focusIndex = length - 1;
					}
				} else {
					if (focusIndex > length - 1) {
						focusIndex = 0;
					}
				}
			}else if (Game.isInRect(x, y, X - 126, Y - 102, 308, 132)) {
				int col = (x - (X - 126)) / 44;
				int row = (y - (Y-102)) / 44;
				// firstLine*7 shifts the tap into the scrolled rows: with firstLine 2, a tap on
				// column 3 of visible row 1 gives 3 + 7 + 14 = 24; firstLine comes from the last
				// cycle().
				i = col + row * 7+firstLine*7;
				if (i < length) {
					focusIndex = i;
					Game.instance.playSound(1);
				}
			}
			break;
		}
	}
}
