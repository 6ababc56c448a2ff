/*
 * Builds its own PetData from the table entry, so levelling never changes the shared entry, and
 * keeps the entry as source for resetting attackMax. Feeding with UpLevel(raise) spends nowRaise
 * on levels while it covers raiseNumber. Each level goes through UpLevel(), which raises attackMax
 * and calls refreshNature to recount raiseNumber and copy the level into RareEquip.level.
 */
package com.zalsavel.cangqiongHDcm;

import com.zalsavel.client.data.PetData;
import com.zalsavel.client.data.SkillData;

/**
 * A fire pet: a rare equipment fed (or paid) to level up to PetData.LEVELMAX. It owns a copy of its
 * PetData, whose level, nowRaise and raiseNumber are its state. A level costs (level + 1) * RAISE_STEP
 * feeding points or money and adds 1 to attackMax. Its passive tier is 1 below level 40, 2 below
 * 80, else 3: the skill at attackID + tier - 1.
 */
public class Pet extends RareEquip
{
	/** How far from the role the map pet wanders (Game.PET_MOVEGAP). */
	public static int MOVE_LENGTH = 30;
	public static final int RAISE_STEP = 100;

	/** sortID of its tier-1 skill. */
	public int attackID;
	private PetData source;

	public Pet(PetData data)
	{
		source = data;
		this.data = new PetData();
		this.data.sortID = data.sortID;
		this.data.name = data.name;
		this.data.fightActionFile = data.fightActionFile;
		this.data.fightImageFiles = data.fightImageFiles;
		this.data.fightHeadID = data.fightHeadID;
		this.data.agile = data.agile;
		this.data.attackID = data.attackID;
		this.data.npcID = data.npcID;
		attackID = data.attackID;
		// The anger skill starts as the tier-1 skill.
		angerID = data.attackID;
		initData();
	}

	/** Back to level 0 with no feeding and the table's attackMax. */
	public void initData()
	{
		data.level = 0;
		data.nowRaise = 0;
		data.attackMax = source.attackMax;
		refreshNature();
	}

	/** One level up; the feeding points stay. */
	public void UpLevel()
	{
		if (data.level >= PetData.LEVELMAX)
			return;
		data.level++;
		data.attackMax++;
		refreshNature();
	}

	/** Feeds raise points; returns the levels they paid for. */
	public int UpLevel(int raise)
	{
		data.nowRaise += raise;
		int n = 0;
		// Example: level 0 with 250 points: 100 pays for level 1, whose cost becomes 200, so 150
		// is kept and 1 is returned. At LEVELMAX the surplus stays in nowRaise.
		while (data.level < PetData.LEVELMAX && data.nowRaise >= data.raiseNumber)
		{
			data.nowRaise -= data.raiseNumber;
			UpLevel();
			n++;
		}
		return n;
	}

	protected void levelUp()
	{
		// Routes RareEquip.addLevel through UpLevel, so those levels also stop at LEVELMAX and
		// raise attackMax.
		UpLevel();
	}

	/** Recounts what follows from data.level. */
	public void refreshNature()
	{
		// Level 0 costs 100 points and level 5 costs 600.
		data.raiseNumber = (data.level + 1) * RAISE_STEP;
		level = data.level;
	}

	private int getTier()
	{
		// Level 39 gives 1, 40 gives 2, and 80 and above give 3.
		return Math.min(3, data.level / 40 + 1);
	}

	/** Its passive skill at the current tier. */
	public String toDescribe()
	{
		int tier = getTier();
		String s = GameMenu.STR_PET_SKILL[data.sortID] + GameMenu.STR_RARE_LV[tier - 1];
		SkillData sk = Game.getSkillData(attackID + tier - 1);
		if (sk != null)
			s += "\n" + sk.toDescribe(false);
		return s;
	}
}
