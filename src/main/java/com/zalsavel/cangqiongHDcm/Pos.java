/*
 * An immutable pair of map pixel coordinates, read through getX and getY.
 */
package com.zalsavel.cangqiongHDcm;

/** A point in map pixels on a walked path. */
public class Pos
{
	private int x;
	private int y;

	public Pos(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}
}
