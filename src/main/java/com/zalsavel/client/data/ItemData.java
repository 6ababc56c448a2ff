/*
 * Plain record of one item. Role.itemUseToMe adds the addHpMax to addMiss fields as permanent
 * boosts and heals by a value plus a percent of the final maximum. It revives only when relive is
 * set, and always adds addsp to the bag's yuanShen.
 */
package com.zalsavel.client.data;

/** An item's table record (item.tbd, read by Game.loadItemDatas). */
public class ItemData
{
	public short sortID;
	public String name;
	public byte type;//bag tab: 0 normal, 1 special, 2 task
	public short price;
	public byte[] shopID;//shops selling it
	public short addHpValue;
	public byte addHpRate;
	public short addMpValue;
	public byte addMpRate;
	public short addsp;
	//permanent raises of the caps
	public short addHpMax;
	public short addMpMax;
	public byte addAttack;
	public byte addDefend;
	public byte addCrit;
	public byte addMiss;
	public boolean flee;
	public boolean abnormal;//cures abnormal states
	public boolean relive;
	public short yuanNum;
	public boolean bRound;//false: using it costs no round
	public byte quality;
	public byte iconID;
	public String description;
}
