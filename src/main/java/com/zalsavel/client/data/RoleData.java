/*
 * Plain record of a playable role. Role.setLevel adds each growth field once per level above 1, so
 * hp 100 with hpGrowUp 20 gives 180 at level 5. weaponType and armorType become the kinds taken by
 * equipment slots 0 and 1.
 */
package com.zalsavel.client.data;

/** A playable role's table record (role.tbd, read by Game.loadRoleDatas). */
public class RoleData
{
	public short sortID;
	public String name;
	public String actionFile;//map animation
	public String[] imageFiles;
	public String fightActionFile;//fight animation
	public String[] fightImageFiles;
	public byte step;

	public short hp;//life at level 1
	public short hpGrowUp;//life added per level
	public short mp;
	public short mpGrowUp;
	public short attack;
	public short attackMax;
	public byte attackGrowUp;
	public short defend;
	public byte defendGrowUp;
	public byte doubleHurt;//crit
	public byte doubleHurtGrowUp;
	public byte miss;
	public byte missGrowUp;
	public byte agile;
	public byte fightRate;

	public byte weaponType;//equipment kind of slot 0
	public byte armorType;//equipment kind of slot 1
	public byte fightHeadID;

	/** One group per entry: {level, skill sortID, skill sortID, ...}: the skills learnt on reaching that level. */
	public short[][] skillLearnData;
}
