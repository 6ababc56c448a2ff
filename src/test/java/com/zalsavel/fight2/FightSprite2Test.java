/*
 * Tests FightSprite2's combat arithmetic on sprites built from hand-made EnemyData and RoleData
 * instead of the game's data files. setUp creates a Game through a real activity to get its
 * Fight2, then empties the bag, the drops and the pet and clears the fight buff, so none of them
 * change the numbers. enemy() replaces Game.enemyDatas with a one-entry table on each call, so
 * every enemy sprite is built from entry 0 as it stands at that moment.
 */
package com.zalsavel.fight2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import com.zalsavel.J2meTestRunner;
import com.zalsavel.cangqiongHDcm.Bag;
import com.zalsavel.cangqiongHDcm.CangQiongMidlet;
import com.zalsavel.cangqiongHDcm.Enemy;
import com.zalsavel.cangqiongHDcm.Game;
import com.zalsavel.cangqiongHDcm.Player;
import com.zalsavel.cangqiongHDcm.Role;
import com.zalsavel.client.data.DropData;
import com.zalsavel.client.data.EnemyData;
import com.zalsavel.client.data.RoleData;
import com.zalsavel.client.data.SkillData;
import com.zalsavel.common.Common;

/** The fight's rules: damage and crit, a status's rounds, death and revival, an enemy's skill group by its hp. */
@RunWith(J2meTestRunner.class)
@Config(qualifiers = Player.SCREEN)
public class FightSprite2Test
{
	private Fight2 fight;

	@Before
	public void setUp()
	{
		CangQiongMidlet activity = Robolectric.buildActivity(CangQiongMidlet.class).setup().get();
		Common.uiWidth = 480;
		Common.uiHeight = 320;
		fight = new Game(activity, null).fight;
		Game.bag = new Bag();
		Game.dropDatas = new DropData[0];
		Role.pet = null;
		FightSprite2.setFightBuff(null);
	}

	private static FightSprite2 enemy(int hp, int attack, int defend, int miss, int crit)
	{
		EnemyData d = new EnemyData();
		d.name = "e";
		d.actionFile = "e";
		d.imageFiles = new String[] { "e" };
		d.hp = hp;
		d.attack = d.attackMax = (short) attack;
		d.defend = (short) defend;
		d.miss = (byte) miss;
		d.doubleHurt = (byte) crit;
		Game.enemyDatas = new EnemyData[] { d };
		// Builds from enemy index 0, the table just set.
		return new FightSprite2(new Enemy(0, -1, 0), 0, 0, 1);
	}

	private static FightSprite2 role(int hp)
	{
		RoleData d = new RoleData();
		d.name = "r";
		d.fightActionFile = "r";
		d.fightImageFiles = new String[] { "r" };
		d.hp = (short) hp;
		d.mp = 10;
		d.skillLearnData = new short[0][];
		return new FightSprite2(new Role(d), 0, 0);
	}

	@Test
	public void damageIsAttackMinusDefendTimesPercentDoubledByCrit()
	{
		FightSprite2 a = enemy(100, 50, 30, 0, 100), t = enemy(1000, 10, 20, 0, 0);
		// Damage is (50 − 20) × 100% = 30, so 1000 falls to 970.
		assertTrue(a.strike(t, 100, false));
		assertEquals(970, t.hp);
		a.strike(t, 150, false);
		// At 150% the 30 becomes 45: 970 − 45 = 925.
		assertEquals(925, t.hp);
		a.strike(t, 100, true);
		// The third argument doubles it: 30 × 2 = 60, so 865; the attacker's own 100 crit chance
		// plays no part in strike.
		assertEquals(865, t.hp);
		t.strike(a, 100, false);
		// Attack 10 against defend 30 would be negative, yet 1 hp is still taken.
		assertEquals(99, a.hp);// attack under defend still takes 1

		// isCrit rolls against doubleHurt, 100 always and 0 never, and records the result in
		// bCrit.
		assertTrue(a.isCrit());
		assertTrue(a.bCrit);
		assertFalse(t.isCrit());
		assertFalse(t.bCrit);

		FightSprite2 dodger = enemy(100, 10, 0, 100, 0);
		// Miss 100 always dodges, so strike returns false and hp is unchanged even with a crit.
		assertFalse(a.strike(dodger, 100, true));
		assertEquals(100, dodger.hp);
	}

	@Test
	public void statusRoundsRunOut()
	{
		FightSprite2 s = enemy(100, 10, 0, 0, 0);
		s.setDeBuff(FightSprite2.DEBUFF_SLEEP, (byte) 2);
		// Asleep for two rounds, the sprite cannot act.
		assertFalse(s.isActivity());
		assertTrue(s.isAstrictBuffCycle());
		assertTrue(s.isAstrictBuffCycle());
		// Each call spends a round, so the third call finds none left and the sprite can act
		// again.
		assertFalse(s.isAstrictBuffCycle());
		assertTrue(s.isActivity());

		s.setDeBuff(FightSprite2.DEBUFF_POISON, (byte) 2);
		s.poisonCycle();
		s.poisonCycle();
		s.poisonCycle();
		assertEquals(0, s.poisonRound);
		// Each of the two poisoned rounds takes POISON_RATE percent of the 100 hp; the third cycle
		// takes nothing.
		assertEquals(100 - 2 * 100 * FightSprite2.POISON_RATE / 100, s.hp);
	}

	@Test
	public void spriteAtZeroHpIsDeadUntilRevived()
	{
		FightSprite2 r = role(200), e = enemy(100, 999, 0, 0, 0);
		fight.roleTeam = new FightSprite2[] { r };
		e.strike(r, 100, false);
		// Attack 999 against defend 0 takes far more than 200, yet hp stops at 0.
		assertEquals(0, r.hp);
		// hp 0 alone does not set bDie; upDataRoleDie does.
		fight.upDataRoleDie();
		assertTrue(r.bDie);
		assertFalse(r.isActivity());
		// With the only role dead, the fight is lost.
		assertTrue(fight.isFightLose());

		fight.fightRevive();
		assertFalse(r.bDie);
		assertEquals(r.hpMax, r.hp);
		assertTrue(r.isActivity());
		assertTrue(r.curAttackTime >= 50);// the gauge fightRevive gave stays
	}

	@Test
	public void enemyPicksItsSkillGroupByItsHp() throws Exception
	{
		SkillData heal = new SkillData(), hit = new SkillData();
		heal.type = SkillData.TYPE_IST;
		heal.targetNum = 1;
		heal.actionFile = hit.actionFile = "s";
		heal.imageFiles = hit.imageFiles = new String[] { "s" };
		hit.targetNum = 1;
		hit.hurt = 100;
		Game.skillDatas = new SkillData[] { heal, hit };
		FightSprite2 e = enemy(100, 10, 0, 0, 0);
		e.enemyData.skillFireHp = new byte[] { 100, 50 };
		e.enemyData.skillFireOdds = new byte[] { 100, 100 };
		e.enemyData.skillIDs = new byte[][] { { 0 }, { 1 } };
		e.enemyData.skillOdds = new byte[][] { { 100 }, { 100 } };
		fight.enemyTeam = new FightSprite2[] { e };
		fight.roleTeam = new FightSprite2[] { role(100), role(100) };
		// activateEnemy and processEnemyAI are private, so reflection sets the active enemy and
		// calls the AI.
		Field active = Fight2.class.getDeclaredField("activateEnemy");
		active.setAccessible(true);
		active.set(null, e);
		Method ai = Fight2.class.getDeclaredMethod("processEnemyAI", FightSprite2.class);
		ai.setAccessible(true);

		e.hp = 80;// below 100%: group 0, the heal on its own side
		ai.invoke(fight, e);
		// Order 2 means a skill; the heal targets a sprite of type 1, the enemy's own side.
		assertEquals(2, e.order);
		assertEquals(1, e.target[0].type);

		// 40 of 100 is also below 50%, so the later group, the hit, is chosen.
		e.hp = 40;// below 50% too: group 1, one role hit
		ai.invoke(fight, e);
		assertEquals(1, e.target.length);
		// Target type 0 is a role.
		assertEquals(0, e.target[0].type);

		e.order = 1;// a dead enemy does nothing
		e.bDie = true;
		ai.invoke(fight, e);
		assertEquals(1, e.order);
	}
}
