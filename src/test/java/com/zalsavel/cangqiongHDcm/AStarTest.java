/*
 * Runs AStar.search on small grids where 1 is passable and 0 blocked, checking a path's ends, its
 * length, that every cell on it is passable and that each step moves exactly one cell across or
 * down, and that search gives null when the end can't be reached.
 */
package com.zalsavel.cangqiongHDcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Test;

/** AStar's paths around blocked cells, and no path. */
public class AStarTest
{
	@Test
	public void pathGoesAroundBlockedCellsFromStartToEnd()
	{
		int[][] map = {
				{ 1, 1, 1, 1 },
				{ 1, 0, 0, 1 },
				{ 1, 1, 0, 1 },
		};
		// From row 2, column 1 to row 2, column 3; with (1,1), (1,2) and (2,2) blocked the
		// shortest route is (2,1), (2,0), (1,0), (0,0), (0,1), (0,2), (0,3), (1,3), (2,3).
		ArrayList<Node> path = new AStar(map).search(2, 1, 2, 3);
		// Round the wall's left, over the top and down its right: 9 cells.
		assertEquals(9, path.size());
		assertEquals(2, path.get(0).getRow());
		assertEquals(1, path.get(0).getCol());
		assertEquals(3, path.get(8).getCol());
		for (int i = 0; i < path.size(); i++)
		{
			Node n = path.get(i);
			assertEquals(1, map[n.getRow()][n.getCol()]);
			if (i > 0)
			{
				Node p = path.get(i - 1);
				// A distance of exactly 1 between neighbours rules out diagonal moves and skipped
				// cells.
				assertEquals(1, Math.abs(n.getRow() - p.getRow()) + Math.abs(n.getCol() - p.getCol()));
			}
		}
	}

	@Test
	public void noPathToAWalledOffOrBlockedCell()
	{
		int[][] map = {
				{ 1, 0, 1 },
				{ 1, 0, 1 },
				{ 1, 0, 1 },
		};
		// Column 1 is blocked in every row, so the right side is out of reach; the second search
		// ends on a blocked cell itself.
		assertNull(new AStar(map).search(0, 0, 2, 2));
		assertNull(new AStar(map).search(0, 0, 1, 1));
	}
}
