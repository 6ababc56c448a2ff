/*
 * Plain record of one suit bonus; Role.refreshNature applies it only when the count of worn pieces
 * of its type equals num exactly.
 */
package com.zalsavel.client.data;

/** A suit bonus (taozhuang.tbd, read by Game.loadSuitData): what wearing num pieces of suit type gives. */
public class SuitData
{
	public short sortID;
	public byte num;//pieces worn
	public byte type;//EquipData.suitType
	public short hpMax;
	public short mpMax;
	public short attack;
	public short attackMax;
	public short defend;
	public byte miss;
	public byte doubleHurt;
	public byte agile;
}
