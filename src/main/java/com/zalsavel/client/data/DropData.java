/*
 * Plain record of one drop table row; itemIDs pair index by index with itemOdds, and equipIDs with
 * equipOdds.
 */
package com.zalsavel.client.data;

/** What a beaten enemy group drops (drop.tbd, read by Game.loadDropDatas). */
public class DropData
{
	public short sortID;
	public int expMin;
	public byte expPercent;
	public short moneyMin;
	public byte moneyPercent;
	public short[] itemIDs;
	public short[] itemOdds;//percent, paired with itemIDs
	public short[] equipIDs;
	public short[] equipOdds;
}
