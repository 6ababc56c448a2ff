/*
 * An immutable row and column pair that AStar.search returns for each cell of a path.
 */
package com.zalsavel.cangqiongHDcm;

/** A cell of the path-finding grid. */
public class Node
{
	private int row;
	private int col;

	public Node(int row, int col)
	{
		this.row = row;
		this.col = col;
	}

	public int getRow()
	{
		return row;
	}

	public int getCol()
	{
		return col;
	}
}
