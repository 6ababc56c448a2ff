/*
 * One entry of an encounter set: building it looks up the enemy and drop tables through Game, and
 * setDrop can later swap the drop for another.
 */
package com.zalsavel.cangqiongHDcm;

import com.zalsavel.client.data.DropData;
import com.zalsavel.client.data.EnemyData;

/** An enemy of a map's encounter set: its data, its drop and its odds of being met. It keeps no fight state. */
public class Enemy
{
	public EnemyData data;
	public DropData dropData;
	/** Weight against the other enemies of the set. */
	public int odds;

	public Enemy(int enemyID, int dropID, int odds)
	{
		data = Game.getEnemyData(enemyID);
		setDrop(dropID);
		this.odds = odds;
	}

	public void setDrop(int dropID)
	{
		dropData = Game.getDropData(dropID);
	}
}
