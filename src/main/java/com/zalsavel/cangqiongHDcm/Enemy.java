package com.zalsavel.cangqiongHDcm;

import com.zalsavel.client.data.DropData;
import com.zalsavel.client.data.EnemyData;

/** An enemy of a map's encounter set: its data, its drop and its odds of being met. */
public class Enemy
{
	public EnemyData data;
	public DropData dropData;
	public int odds;

	public Enemy(int enemyID, int dropID, int odds)
	{
	}

	public void setDrop(int dropID)
	{
	}
}
