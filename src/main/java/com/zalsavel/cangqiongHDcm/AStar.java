package com.zalsavel.cangqiongHDcm;

import java.util.ArrayList;

/** A* path finding over the map's cells: map[row][col], 1 passable, 0 blocked. */
public class AStar
{
	private int[][] map;

	public AStar(int[][] map)
	{
		this.map = map;
	}

	public ArrayList<Node> search(int startRow, int startCol, int endRow, int endCol)
	{
		return null;
	}

	public void onDestroy()
	{
	}
}
