/*
 * Keeps one playable role's progression and fight stats on top of its map sprite. setLevel derives
 * the base stats from the RoleData growth values, and every change to level, equipment, talents or
 * item boosts ends in refreshNature, which sums the parts into the capped Final fields and pulls
 * hp and mp down to them. Experience is gathered by addExp, counted by getLevelNum and spent by
 * addLevel. Skills come from the level table through getDueSkills and are kept one per line by
 * addSkill. The static pet and Game.mapPet are shared by every role.
 */
package com.zalsavel.cangqiongHDcm;

import java.util.Vector;

import com.zalsavel.client.data.EquipData;
import com.zalsavel.client.data.ItemData;
import com.zalsavel.client.data.RoleData;
import com.zalsavel.client.data.SkillData;
import com.zalsavel.client.data.SuitData;
import com.zalsavel.client.data.TalentData;

/**
 * A playable role: stats by level, experience, equipment and suits, talents, skills, items used on
 * it, and its walking sprite.
 * Rules the code leaves open: a level's base stat is the RoleData value plus its growth for each
 * level above 1; nextExp (the experience from one level to the next) is level * Game.EXP_ADD_VALUE;
 * levels run 1..MAX_LEVEL. ID is the sortID (the team index when roles join in sortID order).
 */
public class Role extends MapSprite
{
	public static final int MAX_LEVEL = 99;
	/**
	 * refreshNature applies these caps to the Final fields only; the base fields set by setLevel
	 * are not capped.
	 */
	public static final int HP_CAP = 99999, MP_CAP = 99999, ATTACK_CAP = 9999, DEF_CAP = 9999,
			CRIT_CAP = 100, MISS_CAP = 100;
	/** Pixels between foot boxes for talking, meeting an enemy, being seen and picking up DouQi. */
	public static final int TALK_RANGE = 16, FIGHT_RANGE = 8, EYESHOT_RANGE = 96, DOUQI_RANGE = 0;

	/** The active fire pet. */
	public static Pet pet;

	/**
	 * Shared table record; setLevel reads the base and growth values from it again on every call.
	 */
	public RoleData data;

	public int level;
	public int curExp;
	/**
	 * Experience from this level to the next, for example 3 * Game.EXP_ADD_VALUE at level 3;
	 * curExp counts towards it and is not reset by setLevel.
	 */
	public int nextExp;
	/**
	 * hp of 0 or less means the role has fallen: skillCure leaves it there, and itemUseToMe heals
	 * it only with a relive item.
	 */
	public int hp;
	public int mp;

	//level base
	public int hpMax, mpMax, attackMax, def, crit, miss;
	//final values: base + equipment + suit + talent + items, within the caps
	public int hpMaxFinal, mpMaxFinal, attackMaxFinal, defFinal, critFinal, missFinal;
	//suit part inside the finals
	public int suitHp, suitMp, suitAttMax, suitDef, suitMiss, suitCrit;
	//permanent item boosts
	public int toplimitHp, toplimitMp, toplimitAtt, toplimitDef, toplimitCrit, toplimitMiss;
	//talent (XiuWei) level and what the talents add
	public int talentLv = -1;
	/**
	 * Running sums grown by TalentCount and zeroed by initData; they reach the finals only through
	 * refreshNature.
	 */
	public int TalentHpMax, TalentMpMax, TalentAttack, TalentDefend, TalentCrit, TalentMiss;

	/** Worn equipment by slot (EquipData.partType). */
	public EquipData[] equips = new EquipData[5];
	/** The equipment kind each slot takes. */
	public byte[] equipTypes;

	/**
	 * Known skills, one per skill line, in display order; addSkill replaces a lower level in place
	 * instead of adding a second entry.
	 */
	public Vector<SkillData> skills = new Vector<SkillData>();
	/**
	 * Filled only by getLvLearnSkill, so it is stale until that is called again after a level
	 * change.
	 */
	public Vector<SkillData> learnSkills = new Vector<SkillData>();
	/**
	 * A copy of skills made by setMenuShowSkill, so the menu can be rebuilt without touching
	 * skills.
	 */
	public Vector<SkillData> skillsMenu = new Vector<SkillData>();
	public Vector<SkillData> sp_skill = new Vector<SkillData>();
	public Vector<SkillData> mp_skill = new Vector<SkillData>();

	public byte order;
	public boolean bFly;
	/** The flying sword beside the role on foot; no image for it is named, so only the flag is kept. */
	public boolean bShowSword;
	public int recodrdID;

	/** A new role at level 1, with the skills of level 1 and full hp and mp. */
	public Role(RoleData data)
	{
		this.data = data;
		sortID = data.sortID;
		// ID equals sortID, so a role is found by its table sortID.
		ID = data.sortID;
		type = 0;
		// Slot order matches equips: the weapon and armor kinds come from the record, and the last
		// three slots take fixed kinds.
		equipTypes = new byte[] { data.weaponType, data.armorType, 7, 5, 6 };
		// The order matters. initData zeroes the boosts before setLevel counts the finals.
		// setLevel fixes the level before getDueSkills compares against it. fullStatus runs last,
		// because it copies finals that must already be counted.
		initData();
		setLevel(1);
		checkSkillToLearn();
		fullStatus();
	}

	public static boolean bRareEquip()
	{
		// True while a fire pet is active; it is shared by all roles because pet is static.
		return pet != null;
	}

	/**
	 * Makes the fire pet at bagFire index the active one, following the role on the map as Game.mapPet
	 * (ID -20, drawn from the NpcData of its npcID); -1 takes it off.
	 */
	public static void changeRareEquip(int index)
	{
		// Walks backwards so removeElementAt does not skip the element after a removed one; every
		// copy of the old map pet is dropped.
		for (int i = Game.mapElements.size() - 1; i >= 0; i--)
			if (Game.mapElements.elementAt(i) == Game.mapPet)
				Game.mapElements.removeElementAt(i);
		Game.mapPet = null;
		if (index < 0)
		{
			pet = null;
			return;
		}
		pet = (Pet) Game.bagFire.elementAt(index);
		Role rl = Game.instance.role;
		// The new map pet starts 30 pixels left of and above the current team role.
		Game.mapPet = new MapSprite(-20, Game.getNpcData(pet.data.npcID), rl.mapX - 30, rl.mapY - 30, (byte) 1);
		Game.mapElements.addElement(Game.mapPet);
	}

	/** Forgets the level, experience, item boosts, talents and skills; the equipment stays. */
	public void initData()
	{
		// Sets level to 1 without recounting the base stats; the constructor calls setLevel right
		// after to recount them.
		level = 1;
		curExp = 0;
		toplimitHp = toplimitMp = toplimitAtt = toplimitDef = toplimitCrit = toplimitMiss = 0;
		talentLv = -1;
		TalentHpMax = TalentMpMax = TalentAttack = TalentDefend = TalentCrit = TalentMiss = 0;
		skills.removeAllElements();
		learnSkills.removeAllElements();
		skillsMenu.removeAllElements();
		sp_skill.removeAllElements();
		mp_skill.removeAllElements();
	}

	/** Sets the level with its base stats and nextExp; hp, mp, experience and skills stay. */
	public void setLevel(int lv)
	{
		// Out-of-range input is clamped, so setLevel(0) gives level 1 and setLevel(150) gives
		// MAX_LEVEL.
		level = Math.max(1, Math.min(MAX_LEVEL, lv));
		int up = level - 1;
		// Each growth value is added once per level above 1. For example, with mp 50 and mpGrowUp
		// 10, level 4 gives 50 + 10 * 3 = 80.
		hpMax = data.hp + data.hpGrowUp * up;
		mpMax = data.mp + data.mpGrowUp * up;
		attackMax = data.attackMax + data.attackGrowUp * up;
		def = data.defend + data.defendGrowUp * up;
		crit = data.doubleHurt + data.doubleHurtGrowUp * up;
		miss = data.miss + data.missGrowUp * up;
		nextExp = getNextExp(level);
		// The finals must follow the new base; if the caps fall, hp and mp are pulled down with
		// them.
		refreshNature();
	}

	private static int getNextExp(int lv)
	{
		return lv * Game.EXP_ADD_VALUE;
	}

	public void addExp(int exp)
	{
		// At MAX_LEVEL any new experience is thrown away, so curExp stops growing.
		if (level < MAX_LEVEL)
			curExp += exp;
	}

	public boolean bLevelUp()
	{
		return getLevelNum() > 0;
	}

	/** How many levels the experience gathered pays for. */
	public int getLevelNum()
	{
		// Works on copies, so counting changes nothing. With E = Game.EXP_ADD_VALUE, a level 2
		// role with curExp 5E pays 2E for level 3 and 3E for level 4, so the answer is 2; with 4E
		// it is 1.
		int lv = level, exp = curExp;
		while (lv < MAX_LEVEL && exp >= getNextExp(lv))
		{
			exp -= getNextExp(lv);
			lv++;
		}
		return lv - level;
	}

	/** Rises n levels (up to MAX_LEVEL), each paid with its nextExp while the experience lasts. */
	public void addLevel(int n, boolean showEffect)
	{
		int lv = level;
		// All n levels are always granted up to MAX_LEVEL, and experience is subtracted only when
		// it covers the step. With curExp 0 and n = 1 the role still rises one level and keeps
		// curExp 0.
		for (int i = 0; i < n && lv < MAX_LEVEL; i++)
		{
			if (curExp >= getNextExp(lv))
				curExp -= getNextExp(lv);
			lv++;
		}
		setLevel(lv);
		if (showEffect)
			showLevelUp();
	}

	public void showLevelUp()
	{
		// Posts the role's name followed by fixed text as a scrolling message.
		Game.instance.addScrollMsg(data.name + "等级提升");
	}

	// Skills due at the current level, from data.skillLearnData groups {level, skill sortID, ...}.
	private Vector<SkillData> getDueSkills()
	{
		Vector<SkillData> due = new Vector<SkillData>();
		for (int i = 0; i < data.skillLearnData.length; i++)
		{
			short[] g = data.skillLearnData[i];
			// Every group at or below the current level counts, not only the one for this level,
			// so a late call still catches every skill missed earlier.
			if (g.length < 2 || g[0] > level)
				continue;
			for (int k = 1; k < g.length; k++)
			{
				SkillData sk = Game.getSkillData(g[k]);
				// Unknown sortIDs (getSkillData returns null) are skipped, and a skill named in
				// two groups is added once.
				if (sk != null && !due.contains(sk))
					due.addElement(sk);
			}
		}
		return due;
	}

	/** Fills learnSkills with the skills due at this level that the role does not know yet. */
	public void getLvLearnSkill()
	{
		learnSkills.removeAllElements();
		Vector<SkillData> due = getDueSkills();
		for (int i = 0; i < due.size(); i++)
			if (getKnownPlace(due.elementAt(i)) < 0)
				learnSkills.addElement(due.elementAt(i));
	}

	/** Learns every skill due at this level. */
	public void checkSkillToLearn()
	{
		Vector<SkillData> due = getDueSkills();
		for (int i = 0; i < due.size(); i++)
			addSkill(due.elementAt(i));
	}

	// Place of the known skill of the same line as skill (its levels sit at consecutive sortIDs), or -1.
	private int getKnownPlace(SkillData skill)
	{
		for (int i = 0; i < skills.size(); i++)
		{
			SkillData sk = skills.elementAt(i);
			// sortID minus level is the line key. For example, sortID 11 at level 1 and sortID 12
			// at level 2 both give 10, so they count as the same line.
			if (sk.sortID - sk.level == skill.sortID - skill.level)
				return i;
		}
		return -1;
	}

	/** Adds a skill at the end; a known skill of the same line keeps its place, at the higher level. */
	public void addSkill(SkillData skill)
	{
		addSkill(skill, skills.size());
	}

	public void addSkill(SkillData skill, int place)
	{
		if (skill == null)
			return;
		int known = getKnownPlace(skill);
		// place is clamped to the list size, so a place past the end appends.
		if (known < 0)
			skills.insertElementAt(skill, Math.min(place, skills.size()));
		else if (skills.elementAt(known).level < skill.level)
			skills.setElementAt(skill, known);
	}

	public int getSkillPlace(SkillData skill)
	{
		return skills.indexOf(skill);
	}

	public void removeSkill(SkillData skill)
	{
		skills.removeElement(skill);
	}

	/** The skill page lists every skill the role knows, in order. */
	public boolean setMenuShowSkill()
	{
		skillsMenu.removeAllElements();
		// A copy, so changes to the menu list leave skills unchanged.
		skillsMenu.addAll(skills);
		return true;
	}

	/** Heals a living role by the skill's value plus its rate of hpMaxFinal. */
	public void skillCure(SkillData skill)
	{
		if (hp > 0)
			hp = Math.min(hpMaxFinal, hp + skill.addHpValue + skill.addHpRate * hpMaxFinal / 100);
	}

	/**
	 * Uses one of the item on this role: permanent boosts, revival, hp and mp (value plus rate of
	 * the final max), WuLing points (addsp). Returns whether the bag still holds that item.
	 */
	public boolean itemUseToMe(Item item)
	{
		ItemData d = item.data;
		// The permanent boosts go in and refreshNature runs before healing, so the heal is capped
		// against the raised maximum.
		toplimitHp += d.addHpMax;
		toplimitMp += d.addMpMax;
		toplimitAtt += d.addAttack;
		toplimitDef += d.addDefend;
		toplimitCrit += d.addCrit;
		toplimitMiss += d.addMiss;
		refreshNature();
		// A fallen role is healed only by a relive item; without one, hp and mp stay as they are.
		boolean revive = d.relive && hp <= 0;
		if (hp > 0 || revive)
		{
			// Negative hp starts from 0. If a revive heals nothing, hp is set to 1 so the role
			// counts as alive.
			hp = Math.min(hpMaxFinal, Math.max(0, hp) + d.addHpValue + d.addHpRate * hpMaxFinal / 100);
			if (revive && hp <= 0)
				hp = 1;
			mp = Math.min(mpMaxFinal, mp + d.addMpValue + d.addMpRate * mpMaxFinal / 100);
		}
		// WuLing points are added whether or not the role could be healed.
		Game.bag.yuanShen += d.addsp;
		// Takes one of the item out of the bag. The return value tells the caller whether more are
		// left to use.
		Game.bag.addItem(d, -1);
		return Game.bag.getItemNum(d) > 0;
	}

	/** Recounts the finals from base, equipment, suits, talents and item boosts, within the caps. */
	public void refreshNature()
	{
		// {hp, mp, attack, defend, miss, crit} of the equipment and of the suits
		int[] eq = new int[6], suit = new int[6];
		for (int i = 0; i < equips.length; i++)
		{
			EquipData e = equips[i];
			if (e == null)
				continue;
			// Sums every worn piece's own stats into eq, in the same order as add's parameters.
			add(eq, e.hpMax, e.mpMax, e.attackMax, e.defend, e.miss, e.doubleHurt);
			// Each suit type once, at its first worn piece; the bonus needs the exact piece count.
			SuitData s = e.suitType == -1 || firstOfSuit(i) != i ? null : getSuitData(e.suitType, getSuitNum(e));
			// No SuitData for the exact count gives null and no bonus. For example, two pieces of
			// suit 3 in slots 1 and 4 look up (3, 2) once, at slot 1.
			if (s != null)
				add(suit, s.hpMax, s.mpMax, s.attackMax, s.defend, s.miss, s.doubleHurt);
		}
		suitHp = suit[0];
		suitMp = suit[1];
		suitAttMax = suit[2];
		suitDef = suit[3];
		suitMiss = suit[4];
		suitCrit = suit[5];
		// Each final is base plus equipment, suit, talent and item boost, cut at its cap. For
		// example, 180 + 50 + 0 + 20 + 10 gives 260.
		hpMaxFinal = Math.min(HP_CAP, hpMax + eq[0] + suitHp + TalentHpMax + toplimitHp);
		mpMaxFinal = Math.min(MP_CAP, mpMax + eq[1] + suitMp + TalentMpMax + toplimitMp);
		attackMaxFinal = Math.min(ATTACK_CAP, attackMax + eq[2] + suitAttMax + TalentAttack + toplimitAtt);
		defFinal = Math.min(DEF_CAP, def + eq[3] + suitDef + TalentDefend + toplimitDef);
		missFinal = Math.min(MISS_CAP, miss + eq[4] + suitMiss + TalentMiss + toplimitMiss);
		critFinal = Math.min(CRIT_CAP, crit + eq[5] + suitCrit + TalentCrit + toplimitCrit);
		// Only lowers hp and mp when a maximum fell; raising a maximum never heals.
		hp = Math.min(hp, hpMaxFinal);
		mp = Math.min(mp, mpMaxFinal);
	}

	private static void add(int[] sum, int hp, int mp, int att, int def, int miss, int crit)
	{
		sum[0] += hp;
		sum[1] += mp;
		sum[2] += att;
		sum[3] += def;
		sum[4] += miss;
		sum[5] += crit;
	}

	private int firstOfSuit(int slot)
	{
		// Returns the earliest slot holding the same suit type, or the slot itself when none comes
		// before it.
		for (int i = 0; i < slot; i++)
			if (equips[i] != null && equips[i].suitType == equips[slot].suitType)
				return i;
		return slot;
	}

	private static SuitData getSuitData(int type, int num)
	{
		// Linear search; null when no record exists for that suit type at exactly num pieces.
		for (int i = 0; i < Game.suitDatas.length; i++)
			if (Game.suitDatas[i].type == type && Game.suitDatas[i].num == num)
				return Game.suitDatas[i];
		return null;
	}

	public void fullStatus()
	{
		// Copies the finals, so it must follow refreshNature to use current values.
		hp = hpMaxFinal;
		mp = mpMaxFinal;
	}

	/** Adds what talent talentID raises the caps by; refreshNature applies it. */
	public void TalentCount(int talentID)
	{
		// Adds on top of earlier calls rather than replacing them, so calling twice with the same
		// id counts that talent twice.
		TalentData t = Game.talentDatas[talentID];
		TalentHpMax += t.hpMax;
		TalentMpMax += t.mpMax;
		TalentAttack += t.attack;
		TalentDefend += t.defend;
		TalentCrit += t.crit;
		TalentMiss += t.miss;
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

	/** Wears equip in slot part (null takes the slot off): the new piece leaves the bag, the old one goes back. */
	public void changeEquip(int part, EquipData equip)
	{
		// The old piece goes back into the bag before the new one leaves it, then the finals are
		// recounted.
		EquipData old = equips[part];
		equips[part] = equip;
		if (old != null)
			Game.bag.addEquip(old, 1);
		if (equip != null)
			Game.bag.addEquip(equip, -1);
		refreshNature();
	}

	/** Takes equip off into the bag. */
	public void removeEquip(EquipData equip)
	{
		for (int i = 0; i < equips.length; i++)
			if (equip != null && equips[i] == equip)
			{
				changeEquip(i, null);
				return;
			}
	}

	/** How many of equip the role wears. */
	public int getEquip(EquipData equip)
	{
		int n = 0;
		for (int i = 0; i < equips.length; i++)
			if (equips[i] != null && equips[i].sortID == equip.sortID)
				n++;
		return n;
	}

	/** How many worn pieces belong to equip's suit. */
	public int getSuitNum(EquipData equip)
	{
		int n = 0;
		// A piece with suitType -1 always gives 0.
		if (equip.suitType != -1)
			for (int i = 0; i < equips.length; i++)
				if (equips[i] != null && equips[i].suitType == equip.suitType)
					n++;
		return n;
	}

	public void initAct()
	{
		act(ACT_STAND);
		actState = 0;
	}

	public void npcmove(double angle, int vx, int vy)
	{
		moverangle(angle, vx, vy);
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
		loadRes(data.actionFile, data.imageFiles);
	}

	public void showSword(boolean b)
	{
		bShowSword = b;
	}

	/** The sword has no position of its own while no image is drawn for it. */
	public void setSwordPos(boolean b)
	{
	}

	// Whether the foot boxes are at most range pixels apart on both axes.
	private boolean isNear(MapSprite spr, int range)
	{
		// Measures the gap between the foot boxes on each axis. For example, with the role at mapX
		// 100, footWidth 16 and the sprite at mapX 130, the gap is 14: inside TALK_RANGE but
		// outside FIGHT_RANGE.
		return spr.mapX - (mapX + footWidth) <= range && mapX - (spr.mapX + spr.footWidth) <= range
				&& spr.mapY - (mapY + footHeight) <= range && mapY - (spr.mapY + spr.footHeight) <= range;
	}

	public boolean isInTalkRangeOf(MapSprite spr)
	{
		return isNear(spr, TALK_RANGE);
	}

	public boolean isInFightRangeOf(MapSprite spr)
	{
		return isNear(spr, FIGHT_RANGE);
	}

	public boolean isInEyeshotOf(MapSprite spr)
	{
		return isNear(spr, EYESHOT_RANGE);
	}

	public boolean isInDouQiOf(MapSprite spr)
	{
		// With range 0 the foot boxes must touch or overlap.
		return isNear(spr, DOUQI_RANGE);
	}
}
