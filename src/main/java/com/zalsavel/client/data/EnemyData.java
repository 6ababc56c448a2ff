/*
 * Plain record of an enemy's table row: base stats, growth values, status values and skill choices
 * by group. The skill arrays are indexed by group first, so skillFireHp[g] and skillFireOdds[g] go
 * with the rows skillIDs[g] and skillOdds[g].
 */
package com.zalsavel.client.data;

/** An enemy's table record (enemy.tbd, read by Game.loadEnemyDatas). */
public class EnemyData
{
	public short sortID;
	public String name;
	public String actionFile;
	public String[] imageFiles;
	public int hp;
	public short hpGrowUp;
	public short attack;
	public short attackMax;
	public byte attackGrowUp;
	public short defend;
	public byte defendGrowUp;
	public byte miss;
	public byte doubleHurt;
	public byte dizzy;
	public byte poison;
	public byte sleep;
	public byte onceKill;
	public byte disorder;
	public byte agile;
	public byte immuneType;

	/** Per skill group: hp percent below which the group is used, and the odds of using a skill. */
	public byte[] skillFireHp;
	public byte[] skillFireOdds;
	/** [group][k]: skill (index into Game.skillDatas) and its odds. */
	public byte[][] skillIDs;
	public byte[][] skillOdds;

	public byte ratio;
	public boolean bBoss;
}
