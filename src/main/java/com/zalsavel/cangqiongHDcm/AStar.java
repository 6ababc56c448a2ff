/*
 * Finds a shortest four-way path on a grid with A*, keeping each cell as the single index row *
 * cols + col in flat cost, from and closed arrays. The open list is a plain list scanned each
 * round for the cell with the least cost plus Manhattan distance. When the end cell is taken from
 * it, getPath walks the from links back to the start. With unit steps and this distance, the first
 * path found is a shortest one.
 */
package com.zalsavel.cangqiongHDcm;

import java.util.ArrayList;

/**
 * A* path finding over the map's cells: map[row][col], 1 passable, 0 blocked; steps to the four
 * neighbours, each costing 1, guided by the Manhattan distance.
 */
public class AStar
{
	private static final int[] STEP_ROW = { -1, 1, 0, 0 };
	private static final int[] STEP_COL = { 0, 0, -1, 1 };

	private int[][] map;

	public AStar(int[][] map)
	{
		this.map = map;
	}

	/**
	 * The cells from start to end, both included; null when the end is off the grid, blocked or
	 * cut off. The start cell itself is not tested.
	 */
	public ArrayList<Node> search(int startRow, int startCol, int endRow, int endCol)
	{
		int rows = map.length, cols = map[0].length;
		// Only the end must be passable; when the start equals a passable end, the result is a
		// one-cell path.
		if (!isIn(startRow, startCol) || !isIn(endRow, endCol) || map[endRow][endCol] != 1)
			return null;
		int[] cost = new int[rows * cols];
		int[] from = new int[rows * cols];
		boolean[] closed = new boolean[rows * cols];
		// MAX_VALUE marks a cell never reached, which is how the loop knows to add it to the open
		// list.
		java.util.Arrays.fill(cost, Integer.MAX_VALUE);
		ArrayList<Integer> open = new ArrayList<Integer>();
		int start = startRow * cols + startCol, end = endRow * cols + endCol;
		cost[start] = 0;
		from[start] = -1;
		open.add(start);
		while (!open.isEmpty())
		{
			// The open cell with the least cost plus distance left.
			int best = 0;
			// Ties keep the earlier cell in the list, as the comparison is strict.
			for (int i = 1; i < open.size(); i++)
				if (cost[open.get(i)] + distance(open.get(i), end, cols) < cost[open.get(best)] + distance(open.get(best), end, cols))
					best = i;
			int cur = open.remove(best);
			if (cur == end)
				return getPath(from, end, cols);
			closed[cur] = true;
			for (int k = 0; k < 4; k++)
			{
				// Example with cols 10: cell 23 is row 2, col 3.
				int r = cur / cols + STEP_ROW[k], c = cur % cols + STEP_COL[k];
				if (!isIn(r, c) || map[r][c] != 1 || closed[r * cols + c])
					continue;
				int next = r * cols + c;
				if (cost[cur] + 1 < cost[next])
				{
					if (cost[next] == Integer.MAX_VALUE)
						open.add(next);
					cost[next] = cost[cur] + 1;
					from[next] = cur;
				}
			}
		}
		return null;
	}

	private boolean isIn(int row, int col)
	{
		return row >= 0 && col >= 0 && row < map.length && col < map[row].length;
	}

	private static int distance(int a, int b, int cols)
	{
		return Math.abs(a / cols - b / cols) + Math.abs(a % cols - b % cols);
	}

	private static ArrayList<Node> getPath(int[] from, int end, int cols)
	{
		ArrayList<Node> path = new ArrayList<Node>();
		for (int c = end; c != -1; c = from[c])
			path.add(0, new Node(c / cols, c % cols));
		return path;
	}

	public void onDestroy()
	{
		map = null;
	}
}
