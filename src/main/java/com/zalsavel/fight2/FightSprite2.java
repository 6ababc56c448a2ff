package com.zalsavel.fight2;

import javax.microedition.lcdui.Graphics;

import com.zalsavel.action.ActionSet;
import com.zalsavel.cangqiongHDcm.Enemy;
import com.zalsavel.cangqiongHDcm.Particle;
import com.zalsavel.cangqiongHDcm.Pet;
import com.zalsavel.cangqiongHDcm.RareEquip;
import com.zalsavel.cangqiongHDcm.Role;
import com.zalsavel.client.data.EnemyData;
import com.zalsavel.client.data.PetData;

/** A fighter on the battlefield: a role, an enemy or the fire pet, with its stats, statuses and animation. */
public class FightSprite2
{
	/** The part of the figure that a tap hits: x from the foot box's left, y from the foot line. */
	public static class BodyRect
	{
		public int x, y, width, height;
	}

	public static ActionSet fightLightAs, sheepAs, pigAs, tortoiseAs;

	public byte type;//0 role, 1 enemy, 2 rare-equip member, 3 pet
	public Role player;
	public EnemyData enemyData;
	public PetData petData;
	public RareEquip rEquip;

	public String name;
	public byte order;
	public byte[] orderList;
	public int skillIndex;
	public int targetNum = 1;
	public FightSprite2[] target;

	public int hp, hpMax, mp, mpMax;
	public int setHurt;
	public int agile;
	public int curAttackTime;
	public int headPosX;
	public int headID;
	public int kind;
	public byte faceDir;

	public int finalPosX, finalPosY;
	public int footWidth;
	public int uiMoveX, uiMoveY;

	public boolean bDie, bShow = true, bOptfor, bCrit, bBoss, dropSign;
	public Particle dropPars;

	public int poisonRound, disorderRound, speedRound, attRound, defRound, critRound;
	public int poison_min, poison_max;

	public FightSprite2(Role r, int x, int y)
	{
	}

	public FightSprite2(Pet p, int x, int y)
	{
	}

	public FightSprite2(Enemy e, int x, int y, int level)
	{
	}

	public static void setFightBuff(Pet p)
	{
	}

	public void loadRoleSkill()
	{
	}

	public void loadEnemySkill()
	{
	}

	public void loadPetSkill()
	{
	}

	public void act(int action)
	{
	}

	public boolean isReleaseSkill()
	{
		return false;
	}

	public boolean bAttackOver()
	{
		return true;
	}

	public void initActivate()
	{
	}

	public void setTarget(FightSprite2[] t)
	{
		target = t;
	}

	public void spriteAttMove(int x, int y)
	{
	}

	public boolean isCrit()
	{
		return false;
	}

	public boolean isOneKill(FightSprite2 t)
	{
		return false;
	}

	public void setDeBuff(byte type, byte round)
	{
	}

	public void clearDeBuff()
	{
	}

	public boolean isActivity()
	{
		return !bDie;
	}

	public boolean isAstrictBuffCycle()
	{
		return false;
	}

	public boolean isDeformationCycle()
	{
		return false;
	}

	public void poisonCycle()
	{
	}

	public void sleepCycle()
	{
	}

	public void upDataTargetBuff()
	{
	}

	public void addHp(int v)
	{
	}

	public void addMp(int v)
	{
	}

	public void loseMp(short v)
	{
	}

	public void loseSp(short v)
	{
	}

	public void setOptfor()
	{
	}

	public BodyRect getBodyRect()
	{
		return new BodyRect();
	}

	public void setNature()
	{
	}

	public void setRareEquipNature()
	{
	}

	public void revive()
	{
	}

	public void cycle()
	{
	}

	public void draw(Graphics g)
	{
	}

	public void drawBuff(Graphics g)
	{
	}
}
