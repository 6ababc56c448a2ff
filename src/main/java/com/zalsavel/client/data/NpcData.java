/*
 * Plain record of a map sprite; Role.changeRareEquip looks one up by a pet's npcID.
 */
package com.zalsavel.client.data;

/** A map sprite's table record (npc.tbd, read by Game.loadNpcDatas). */
public class NpcData
{
	public short sortID;
	public String name;
	public String actionFile;
	public String[] imageFiles;
	public byte type;//60: DouQi pickup
	public byte blockType;//not 0: blocks the role
}
