package com.zalsavel.fight2;

import javax.microedition.lcdui.Graphics;

import com.zalsavel.client.data.SkillData;

/** Plays a skill on its targets and applies it: damage, healing, statuses and costs. */
public class FightSkill2
{
	/** Set when a WuLing skill (sortID 1..3) has been cast this fight. */
	public static boolean[] bRelease = new boolean[3];

	public FightSkill2()
	{
	}

	public void releaseSkill(SkillData data, FightSprite2 caster)
	{
	}

	public void cycle()
	{
	}

	public void magicForceAttack()
	{
	}

	public void draw(Graphics g)
	{
	}
}
