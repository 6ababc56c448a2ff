/*
 * Plain record of a fire pet plus its level and feeding progress, which change during play. npcID
 * picks the sprite that Role.changeRareEquip places beside the role on the map.
 */
package com.zalsavel.client.data;

/** A fire pet's table record (jianling.tbd, read by Game.loadPetData) with its run-time level and feeding. */
public class PetData
{
	/** The top level; the menus draw 120 as full. */
	public static final int LEVELMAX = 120;

	public short sortID;
	public String name;
	public String fightActionFile;
	public String[] fightImageFiles;
	public byte fightHeadID;
	public byte agile;
	public byte attackID;//index into Game.skillDatas
	public short npcID;//NpcData of the pet following on the map
	public short attackMax;

	//run-time state, saved with the game
	public byte level;
	public int nowRaise;//feeding points gathered towards the next level
	public int raiseNumber;//points (and money) a level costs; never 0
}
