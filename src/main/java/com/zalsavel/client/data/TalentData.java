/*
 * Plain record of one talent level; Role.TalentCount adds its hpMax through miss to the role's
 * talent sums on each call.
 */
package com.zalsavel.client.data;

/** A talent (XiuWei) level (xiuwei.tbd, read by Game.loadTalentDatas): what it adds to the caps and what it costs. */
public class TalentData
{
	public short sortID;
	public String name;
	public short hpMax;
	public short mpMax;
	public short attack;
	public short defend;
	public byte crit;
	public byte miss;
	public short lvUpNum;//yuanShen cost
	public String description;
}
