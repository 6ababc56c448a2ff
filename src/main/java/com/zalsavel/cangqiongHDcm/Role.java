package com.zalsavel.cangqiongHDcm;

import java.util.Vector;

import com.zalsavel.client.data.EquipData;
import com.zalsavel.client.data.RoleData;
import com.zalsavel.client.data.SkillData;

/** A playable role: stats by level, experience, equipment and suits, talents, skills, and its walking sprite. */
public class Role extends MapSprite
{
	/** The active fire pet. */
	public static Pet pet;

	public RoleData data;

	public int level;
	public int curExp;
	public int nextExp;
	public int hp;
	public int mp;

	//level base
	public int hpMax, mpMax, attackMax, def, crit, miss;
	//final values (base + equipment + suit + talent + items)
	public int hpMaxFinal, mpMaxFinal, attackMaxFinal, defFinal, critFinal, missFinal;
	//suit part inside the finals
	public int suitHp, suitMp, suitAttMax, suitDef, suitMiss, suitCrit;
	//permanent item boosts
	public int toplimitHp, toplimitMp, toplimitAtt, toplimitDef, toplimitCrit, toplimitMiss;
	//talent (XiuWei)
	public int talentLv = -1;
	public int TalentHpMax, TalentMpMax, TalentAttack, TalentDefend, TalentCrit, TalentMiss;

	public EquipData[] equips = new EquipData[5];
	public byte[] equipTypes;

	public Vector<SkillData> skills = new Vector<SkillData>();
	public Vector<SkillData> learnSkills = new Vector<SkillData>();
	public Vector<SkillData> skillsMenu = new Vector<SkillData>();
	public Vector<SkillData> sp_skill = new Vector<SkillData>();
	public Vector<SkillData> mp_skill = new Vector<SkillData>();

	public byte order;
	public byte actID;
	public boolean bFly;
	public boolean bShowSword;
	public int recodrdID;

	public Role(RoleData data)
	{
		this.data = data;
	}

	public static boolean bRareEquip()
	{
		return pet != null;
	}

	public static void changeRareEquip(int index)
	{
	}

	public void initData()
	{
	}

	public void setLevel(int lv)
	{
	}

	public void addExp(int exp)
	{
	}

	public boolean bLevelUp()
	{
		return false;
	}

	public int getLevelNum()
	{
		return 0;
	}

	public void addLevel(int n, boolean showEffect)
	{
	}

	public void showLevelUp()
	{
	}

	public void getLvLearnSkill()
	{
	}

	public void checkSkillToLearn()
	{
	}

	public void addSkill(SkillData skill)
	{
	}

	public void addSkill(SkillData skill, int place)
	{
	}

	public int getSkillPlace(SkillData skill)
	{
		return -1;
	}

	public void removeSkill(SkillData skill)
	{
	}

	public boolean setMenuShowSkill()
	{
		return false;
	}

	public void skillCure(SkillData skill)
	{
	}

	public boolean itemUseToMe(Item item)
	{
		return false;
	}

	public void refreshNature()
	{
	}

	public void fullStatus()
	{
	}

	public void TalentCount(int talentID)
	{
	}

	public int getFinalLv()
	{
		return level;
	}

	public int getFinalHp()
	{
		return hpMaxFinal;
	}

	public int getFinalMp()
	{
		return mpMaxFinal;
	}

	public int getFinalAtt()
	{
		return attackMaxFinal;
	}

	public int getFinalDef()
	{
		return defFinal;
	}

	public int getFinalCrit()
	{
		return critFinal;
	}

	public void changeEquip(int part, EquipData equip)
	{
	}

	public void removeEquip(EquipData equip)
	{
	}

	public int getEquip(EquipData equip)
	{
		return 0;
	}

	public int getSuitNum(EquipData equip)
	{
		return 0;
	}

	public void initAct()
	{
	}

	public void npcmove(double angle, int vx, int vy)
	{
	}

	public int getmapX()
	{
		return mapX;
	}

	public int getmapY()
	{
		return mapY;
	}

	public void loadRes()
	{
	}

	public void loadRes(String actionFile, String[] imageFiles)
	{
	}

	public void showSword(boolean b)
	{
	}

	public void setSwordPos(boolean b)
	{
	}

	public boolean isInTalkRangeOf(MapSprite spr)
	{
		return false;
	}

	public boolean isInFightRangeOf(MapSprite spr)
	{
		return false;
	}

	public boolean isInEyeshotOf(MapSprite spr)
	{
		return false;
	}

	public boolean isInDouQiOf(MapSprite spr)
	{
		return false;
	}
}
