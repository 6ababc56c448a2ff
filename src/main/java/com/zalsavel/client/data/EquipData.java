/*
 * Plain record of one equipment piece. Role sums its hpMax, mpMax, attackMax, defend, miss and
 * doubleHurt into the finals, wears it in equips[partType], and groups pieces sharing a suitType
 * for SuitData bonuses.
 */
package com.zalsavel.client.data;

/** A piece of equipment's table record (equip.tbd, read by Game.loadEquipDatas). */
public class EquipData
{
	public short sortID;
	public String name;
	public byte type;//kind, matched against Role.equipTypes[partType]
	public byte partType;//slot 0..4 in Role.equips
	public int price;
	public byte[] shopID;
	public boolean bSealed;
	public short level;//role level needed
	public byte attackTime;
	public short hpMax;
	public short mpMax;
	public short attackMin;
	public short attackMax;
	public short defend;
	public byte miss;
	public byte doubleHurt;
	public byte swim;
	public byte poison;
	public byte sleep;
	public byte onceKill;
	public byte agile;
	public byte suitType;//-1: no suit
	public byte quality;
	public byte iconID;
	public String description;
}
