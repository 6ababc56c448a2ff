/*
 * Builds one RoleData with round numbers and resets the Game statics that Role reads (skills,
 * suits, bag) before each test. The expected finals can then be checked by plain arithmetic:
 * level-ups that add growth and learn skills, equipment that completes a two-piece suit, and
 * talents clamped at Role's caps.
 */
package com.zalsavel.cangqiongHDcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.zalsavel.J2meTestRunner;

import com.zalsavel.client.data.EquipData;
import com.zalsavel.client.data.RoleData;
import com.zalsavel.client.data.SkillData;
import com.zalsavel.client.data.SuitData;
import com.zalsavel.client.data.TalentData;

/** Role's rules: level-up, equipment with suits, talents within the caps. */
@RunWith(J2meTestRunner.class)
public class RoleTest
{
	private RoleData data;

	@Before
	public void setUp()
	{
		data = new RoleData();
		data.name = "r";
		data.hp = 300;
		data.hpGrowUp = 30;
		data.mp = 100;
		data.mpGrowUp = 10;
		data.attackMax = 40;
		data.attackGrowUp = 3;
		data.defend = 10;
		data.defendGrowUp = 2;
		data.doubleHurt = 5;
		data.miss = 5;
		// The tests expect one skill at level 1 and a second once level 3 is reached.
		data.skillLearnData = new short[][] { { 1, 0 }, { 3, 1 } };
		// Game statics are shared by all tests, so each is replaced here, with a new bag each
		// time.
		Game.skillDatas = new SkillData[] { skill(0), skill(1) };
		// One suit of type 1 that needs two pieces and adds 50 hp.
		Game.suitDatas = new SuitData[] { suit(1, 2, 50) };
		Game.bag = new Bag();
	}

	private static SkillData skill(int id)
	{
		SkillData s = new SkillData();
		s.sortID = (short) id;
		s.level = 1;
		return s;
	}

	private static SuitData suit(int type, int num, int hp)
	{
		SuitData s = new SuitData();
		s.type = (byte) type;
		s.num = (byte) num;
		s.hpMax = (short) hp;
		return s;
	}

	private static EquipData equip(int id, int part, int hp, int suitType)
	{
		EquipData e = new EquipData();
		e.sortID = (short) id;
		e.partType = (byte) part;
		e.hpMax = (short) hp;
		e.suitType = (byte) suitType;
		return e;
	}

	@Test
	public void levelUpPaysNextExpAndAddsGrowthAndSkills()
	{
		Role role = new Role(data);
		assertEquals(1, role.level);
		assertEquals(Game.EXP_ADD_VALUE, role.nextExp);
		assertEquals(1, role.skills.size());

		// One short of nextExp is not a level-up.
		role.addExp(role.nextExp - 1);
		assertFalse(role.bLevelUp());
		// Level 1 costs 131 and level 2 costs 262: 131 + 262 + 10 is two levels and 10 over.
		role.addExp(1 + 2 * Game.EXP_ADD_VALUE + 10);
		assertTrue(role.bLevelUp());
		assertEquals(2, role.getLevelNum());

		// Applies both levels: level 3 keeps the 10 over and asks 3 × 131 = 393 next.
		role.addLevel(role.getLevelNum(), false);
		role.getLvLearnSkill();
		role.checkSkillToLearn();
		assertEquals(3, role.level);
		assertEquals(10, role.curExp);
		assertEquals(3 * Game.EXP_ADD_VALUE, role.nextExp);
		// Two levels of growth: hp 300 + 60, attack 40 + 6, and the level-3 skill is learned.
		assertEquals(300 + 2 * 30, role.hpMax);
		assertEquals(40 + 2 * 3, role.attackMaxFinal);
		assertEquals(1, role.learnSkills.size());
		assertEquals(2, role.skills.size());
		assertFalse(role.bLevelUp());
	}

	@Test
	public void equipmentAndSuitAddAndComeOff()
	{
		Role role = new Role(data);
		EquipData sword = equip(0, 0, 10, 1), armor = equip(1, 1, 20, 1);
		Game.bag.addEquip(sword, 1);
		Game.bag.addEquip(armor, 1);

		role.changeEquip(0, sword);
		// One piece of suit 1 is below its two, so only the sword's 10 hp counts; the sword leaves
		// the bag.
		assertEquals(310, role.hpMaxFinal);
		assertEquals(0, role.suitHp);
		assertEquals(0, Game.bag.getEquipNum(sword));

		role.changeEquip(1, armor);
		assertEquals(2, role.getSuitNum(sword));
		// Both pieces complete the suit: 300 + 10 + 20 + 50 = 380.
		assertEquals(50, role.suitHp);
		assertEquals(300 + 10 + 20 + 50, role.hpMaxFinal);

		// Removing the sword breaks the suit and returns the sword to the bag: 300 + 20.
		role.changeEquip(0, null);
		assertEquals(0, role.suitHp);
		assertEquals(320, role.hpMaxFinal);
		assertEquals(1, Game.bag.getEquipNum(sword));
	}

	@Test
	public void talentsRaiseTheFinalsUpToTheCaps()
	{
		TalentData t = new TalentData();
		t.hpMax = 100;
		t.attack = 5;
		t.crit = 3;
		TalentData big = new TalentData();
		big.hpMax = 30000;
		big.mpMax = 30000;
		big.attack = 3000;
		big.defend = 3000;
		big.crit = 60;
		big.miss = 60;
		Game.talentDatas = new TalentData[] { t, big };
		Role role = new Role(data);

		// refreshNature must follow before the finals are read: 300 + 100, 40 + 5, crit 5 + 3.
		role.TalentCount(0);
		role.refreshNature();
		assertEquals(400, role.hpMaxFinal);
		assertEquals(45, role.attackMaxFinal);
		assertEquals(8, role.critFinal);

		for (int i = 0; i < 4; i++)
			role.TalentCount(1);
		role.refreshNature();
		assertEquals(Role.HP_CAP, role.hpMaxFinal);
		assertEquals(Role.MP_CAP, role.mpMaxFinal);
		assertEquals(Role.ATTACK_CAP, role.attackMaxFinal);
		assertEquals(Role.DEF_CAP, role.defFinal);
		assertEquals(Role.CRIT_CAP, role.critFinal);
		assertEquals(Role.MISS_CAP, role.missFinal);
	}
}
