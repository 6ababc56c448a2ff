package com.zalsavel.fight2;

import javax.microedition.lcdui.Graphics;

import com.zalsavel.action.ActionSet;
import com.zalsavel.cangqiongHDcm.Enemy;
import com.zalsavel.cangqiongHDcm.Game;
import com.zalsavel.cangqiongHDcm.Particle;
import com.zalsavel.cangqiongHDcm.Pet;
import com.zalsavel.cangqiongHDcm.RareEquip;
import com.zalsavel.cangqiongHDcm.Role;
import com.zalsavel.client.data.DropData;
import com.zalsavel.client.data.EnemyData;
import com.zalsavel.client.data.EquipData;
import com.zalsavel.client.data.ItemData;
import com.zalsavel.client.data.PetData;
import com.zalsavel.client.data.SkillData;
import com.zalsavel.common.Tool;

/**
 * A fighter on the battlefield: a role, an enemy or the fire pet, with its stats, statuses and animation.
 * Its fight .a3 (drawn with the anchor at the foot, frames facing left, enemies mirrored) has the actions
 * 0 stand, 1 attack, 2 attack (enemy, confused role), 3 hurt, 4 down (last frame held), 5 cast, 6 crit attack,
 * 7 one-kill attack, 8 dodge, 9 second attack; its "foot w h" line is the body a tap hits. fightLightAs
 * (eff_qun.a3) has one action per setDeBuff type: 0 poison, 1 disorder, 2 sleep, 3 dizzy looped over the
 * head while they last; 6 one-kill, 7 crit, 11 boss played once. The animal looks loop their action 0.
 */
public class FightSprite2
{
	/** The part of the figure that a tap hits: x from the foot box's left, y from the foot line. */
	public static class BodyRect
	{
		public int x, y, width, height;
	}

	public static final byte DEBUFF_POISON = 0, DEBUFF_DISORDER = 1, DEBUFF_SLEEP = 2, DEBUFF_DIZZY = 3, DEBUFF_DEFORM = 4;
	public static final byte EFFECT_ONE_KILL = 6, EFFECT_CRIT = 7, EFFECT_BOSS = 11;
	static final int ACT_STAND = 0, ACT_ATTACK = 1, ACT_ATTACK2 = 2, ACT_HURT = 3, ACT_DOWN = 4, ACT_CAST = 5,
			ACT_CRIT = 6, ACT_KILL = 7, ACT_DODGE = 8, ACT_ATTACK3 = 9;
	/** Rounds of a status whose source gives none (an on-hit status, a skill with lastTime 0). */
	static final int STATUS_ROUNDS = 2;
	/** Poison takes this percent of hpMax each round (at least 1). */
	static final int POISON_RATE = 5;
	private static final int PHASE_IDLE = 0, PHASE_GO = 1, PHASE_ACT = 2, PHASE_BACK = 3;
	private static final int MIN_ACT_TIME = 6, EFFECT_TIME = 8, MOVE_SPEED = 40, ATTACK_GAP = 60;

	public static ActionSet fightLightAs, sheepAs, pigAs, tortoiseAs;
	// The worn rare equipment's bonus: its data.sortID (-1 none) and the value of its tier.
	private static int rareType = -1, rareValue;

	public byte type;//0 role, 1 enemy, 2 rare-equip member, 3 pet
	public Role player;
	public EnemyData enemyData;
	public PetData petData;
	public RareEquip rEquip;

	public String name;
	public byte order;
	public byte[] orderList = { 0, 1, 2, 3, 4, 5 };
	public int skillIndex;
	public int targetNum = 1;
	public FightSprite2[] target;

	public int hp, hpMax, mp, mpMax;
	/** A preset damage (godMode): the next hit takes this instead of the rule. */
	public int setHurt;
	public int agile;
	public int curAttackTime;
	public int headPosX;
	public int headID;
	/** 1 picks the second attack animation (9); nothing in the data sets it. */
	public int kind;
	public byte faceDir;

	public int finalPosX, finalPosY;
	public int footWidth;
	public int uiMoveX, uiMoveY;

	public boolean bDie, bShow = true, bOptfor, bCrit, bBoss, dropSign;
	public Particle dropPars;

	public int poisonRound, disorderRound, speedRound, attRound, defRound, critRound;
	/** Cleared by Fight2 after a role's poison tick; the poison itself is POISON_RATE. */
	public int poison_min, poison_max;

	int attack, attackMax, defend, crit, miss;
	int sleepRound, dizzyRound, deformRound;
	/** While a skill of this sprite plays (FightSkill2), its attack is not over. */
	boolean bSkillOn;
	private int baseAgile, speedAdd, attAdd, defAdd, critAdd;
	private int onceKill, hitDizzy, hitPoison, hitSleep, hitDisorder;
	private int deformType;
	private DropData dropData;

	private ActionSet as;
	private int bodyHeight;
	private int homeX, homeY, goX, goY;
	private boolean bGo;
	private int phase, action, actTime, actLen;
	private boolean bHitArmed, bReleased;
	private boolean[] hitList;
	private int effect = -1, effectTime, hurtTime;

	public FightSprite2(Role r, int x, int y)
	{
		player = r;
		type = 0;
		name = r.data.name;
		hp = r.hp;
		hpMax = r.hpMaxFinal;
		mp = r.mp;
		mpMax = r.mpMaxFinal;
		attack = attackMax = r.attackMaxFinal;
		defend = r.defFinal;
		crit = r.critFinal;
		miss = r.missFinal;
		baseAgile = r.data.agile;
		for (int i = 0; i < r.equips.length; i++)
		{
			EquipData e = r.equips[i];
			if (e == null)
				continue;
			baseAgile += e.agile;
			onceKill += e.onceKill;
			hitDizzy += e.swim;
			hitPoison += e.poison;
			hitSleep += e.sleep;
		}
		headID = r.data.fightHeadID;
		if (getRareBuff(0) > 0)
			targetNum = getRareBuff(0);
		if (getRareBuff(4) > 0)
		{
			speedAdd = getRareBuff(4);
			speedRound = -1;
		}
		init(r.data.fightActionFile, r.data.fightImageFiles, x, y);
	}

	public FightSprite2(Pet p, int x, int y)
	{
		type = 3;
		rEquip = p;
		petData = p.data;
		name = petData.name;
		hp = hpMax = 1;
		attack = attackMax = petData.attackMax;
		baseAgile = petData.agile;
		headID = petData.fightHeadID;
		init(petData.fightActionFile, petData.fightImageFiles, x, y);
	}

	/** An enemy's values grow by its *GrowUp for each level of the leader above 1. */
	public FightSprite2(Enemy e, int x, int y, int level)
	{
		type = 1;
		enemyData = e.data;
		dropData = e.dropData;
		name = enemyData.name;
		bBoss = enemyData.bBoss;
		int lv = Math.max(0, level - 1);
		hp = hpMax = enemyData.hp + enemyData.hpGrowUp * lv;
		attack = enemyData.attack + enemyData.attackGrowUp * lv;
		attackMax = enemyData.attackMax + enemyData.attackGrowUp * lv;
		defend = enemyData.defend + enemyData.defendGrowUp * lv;
		crit = enemyData.doubleHurt;
		miss = enemyData.miss;
		baseAgile = enemyData.agile;
		onceKill = enemyData.onceKill;
		hitDizzy = enemyData.dizzy;
		hitPoison = enemyData.poison;
		hitSleep = enemyData.sleep;
		hitDisorder = enemyData.disorder;
		headID = 3;
		faceDir = 1;
		init(enemyData.actionFile, enemyData.imageFiles, x, y);
	}

	private void init(String actionFile, String[] imageFiles, int x, int y)
	{
		finalPosX = homeX = x;
		finalPosY = homeY = y;
		as = FightSkill2.getActionSet(actionFile, imageFiles);
		footWidth = as.footWidth;
		bodyHeight = as.footHeight;
		order = 1;
		refreshAgile();
	}

	/** Keeps the bonus of the rare equipment worn (its sortID picks which); none when p is null. */
	public static void setFightBuff(Pet p)
	{
		rareType = -1;
		if (p == null)
			return;
		int q = Math.min(3, p.level / 40 + 1);
		rareType = p.data.sortID;
		switch (rareType)
		{
		case 0: rareValue = p.getQuality_targetNum(q); break;
		case 1: rareValue = p.getQuality_pilferage(q); break;
		case 2: rareValue = p.getQuality_buffResist(q); break;
		case 3: rareValue = p.getQuality_skillHarm(q); break;
		case 4: rareValue = p.getQuality_upSpeed(q); break;
		}
	}

	/** The rare-equipment bonus of kind t (0 targets, 1 steal %, 2 resist %, 3 skill damage %, 4 speed), while one is worn. */
	static int getRareBuff(int t)
	{
		return Role.bRareEquip() && rareType == t ? rareValue : 0;
	}

	public void loadRoleSkill()
	{
		for (int i = 0; i < player.skills.size(); i++)
			FightSkill2.loadSkill(player.skills.elementAt(i));
	}

	public void loadEnemySkill()
	{
		for (int g = 0; g < enemyData.skillIDs.length; g++)
			for (int k = 0; k < enemyData.skillIDs[g].length; k++)
				FightSkill2.loadSkill(Game.skillDatas[enemyData.skillIDs[g][k]]);
	}

	public void loadPetSkill()
	{
		FightSkill2.loadSkill(Game.skillDatas[petData.attackID]);
	}

	/**
	 * Starts an action (see the class comment). The attacks hit the targets half-way through; a cast
	 * (and the pet's attack) releases its skill there instead (isReleaseSkill).
	 */
	public void act(int a)
	{
		action = a;
		actTime = 0;
		actLen = Math.max(MIN_ACT_TIME, getFrameNum(as, a));
		bReleased = false;
		bHitArmed = a == ACT_ATTACK || a == ACT_ATTACK2 || a == ACT_CAST || a == ACT_CRIT || a == ACT_KILL
				|| a == ACT_ATTACK3;
		if (a == ACT_ATTACK2)
			isCrit();
		else
			bCrit = a == ACT_CRIT;
		if (a == ACT_STAND)
			phase = PHASE_IDLE;
		else if (bGo)
			phase = PHASE_GO;
		else
			phase = PHASE_ACT;
		bGo = false;
	}

	/** An action shown only: it hits nothing and releases nothing. */
	void playAction(int a)
	{
		act(a);
		bHitArmed = false;
	}

	public boolean isReleaseSkill()
	{
		boolean b = bReleased;
		bReleased = false;
		return b;
	}

	public boolean bAttackOver()
	{
		return phase == PHASE_IDLE && !bSkillOn;
	}

	boolean isIdle()
	{
		return phase == PHASE_IDLE;
	}

	/** The end of a turn: the gauge starts again, the marks go, and the rounds of its buffs and disorder run down. */
	public void initActivate()
	{
		curAttackTime = 0;
		order = 1;
		for (int i = 0; i < Fight2.sprites.size(); i++)
			Fight2.sprites.elementAt(i).bOptfor = false;
		if (disorderRound > 0)
			disorderRound--;
		if (attRound > 0)
			attRound--;
		if (defRound > 0)
			defRound--;
		if (critRound > 0)
			critRound--;
		if (speedRound > 0)
			speedRound--;
		refreshAgile();
	}

	public void setTarget(FightSprite2[] t)
	{
		target = t;
	}

	/** Goes to strike from beside (x, y), then comes back once its action is over. */
	public void spriteAttMove(int x, int y)
	{
		goX = homeX > x ? x + ATTACK_GAP : x - ATTACK_GAP;
		goY = y;
		if (phase == PHASE_ACT && actTime == 0)
			phase = PHASE_GO;
		else
			bGo = true;
	}

	public boolean isCrit()
	{
		bCrit = Tool.getNextRnd(0, 100) < getCrit();
		return bCrit;
	}

	public boolean isOneKill(FightSprite2 t)
	{
		return Tool.getNextRnd(0, 100) < onceKill;
	}

	/**
	 * Sets status type (DEBUFF_*) for round rounds and shows its effect; the other types (EFFECT_*)
	 * only play their effect, and Fight2.POI_NONE stops the one shown.
	 */
	public void setDeBuff(byte type, byte round)
	{
		switch (type)
		{
		case DEBUFF_POISON: poisonRound = round; break;
		case DEBUFF_DISORDER: disorderRound = round; break;
		case DEBUFF_SLEEP: sleepRound = round; break;
		case DEBUFF_DIZZY: dizzyRound = round; break;
		case DEBUFF_DEFORM:
			deformRound = round;
			deformType = Tool.getNextRnd(0, 3);
			break;
		}
		effect = type == Fight2.POI_NONE ? -1 : type;
		effectTime = EFFECT_TIME;
	}

	/** A status from another sprite; a role may resist it by its rare equipment. */
	void addDeBuff(int type, int round)
	{
		if (this.type == 0 && Tool.getNextRnd(0, 100) < getRareBuff(2))
			return;
		setDeBuff((byte) type, (byte) round);
	}

	public void clearDeBuff()
	{
		poisonRound = disorderRound = sleepRound = dizzyRound = deformRound = 0;
		effect = -1;
	}

	public boolean isActivity()
	{
		return !bDie && sleepRound <= 0 && dizzyRound <= 0 && deformRound <= 0 && disorderRound <= 0;
	}

	/** Asleep or dizzy: this turn is lost, and one round of it is spent. */
	public boolean isAstrictBuffCycle()
	{
		if (sleepRound <= 0 && dizzyRound <= 0)
			return false;
		if (sleepRound > 0)
			sleepRound--;
		if (dizzyRound > 0)
			dizzyRound--;
		return true;
	}

	/** Turned into an animal: this turn is lost, and one round of it is spent. */
	public boolean isDeformationCycle()
	{
		if (deformRound <= 0)
			return false;
		deformRound--;
		return true;
	}

	public void poisonCycle()
	{
		if (poisonRound <= 0)
			return;
		poisonRound--;
		hurt(Math.max(1, hpMax * POISON_RATE / 100), false);
	}

	/** Nothing each frame: sleep is counted once a turn by isAstrictBuffCycle. */
	public void sleepCycle()
	{
	}

	/** After a normal attack: the statuses that the attacker's gear (a role) or data (an enemy) gives on a hit. */
	public void upDataTargetBuff()
	{
		if (target == null || hitList == null)
			return;
		for (int i = 0; i < target.length && i < hitList.length; i++)
		{
			FightSprite2 t = target[i];
			if (!hitList[i] || t.isDown())
				continue;
			if (Tool.getNextRnd(0, 100) < hitDizzy)
				t.addDeBuff(DEBUFF_DIZZY, STATUS_ROUNDS);
			if (Tool.getNextRnd(0, 100) < hitPoison)
				t.addDeBuff(DEBUFF_POISON, STATUS_ROUNDS);
			if (Tool.getNextRnd(0, 100) < hitSleep)
				t.addDeBuff(DEBUFF_SLEEP, STATUS_ROUNDS);
			if (Tool.getNextRnd(0, 100) < hitDisorder)
				t.addDeBuff(DEBUFF_DISORDER, STATUS_ROUNDS);
			if (type == 0 && Tool.getNextRnd(0, 100) < getRareBuff(1))
				t.stealFrom();
		}
		hitList = null;
	}

	/** Gives the bag one item of this enemy's drop list, picked at random, and says what was taken. */
	void stealFrom()
	{
		Fight2.str_steal = Fight2.STR_ON_STEAL;
		if (dropData != null && dropData.itemIDs != null && dropData.itemIDs.length > 0)
		{
			ItemData d = Game.getItemData(dropData.itemIDs[Tool.getNextRnd(0, dropData.itemIDs.length)]);
			if (d != null)
			{
				Game.bag.addItem(d, 1);
				Fight2.str_steal = Fight2.STR_GET + d.name;
			}
		}
		Fight2.stealTime = 30;
	}

	/** A skill's buff: att, def (percent) and crit, speed (points) for lastTime rounds. */
	void addBuff(SkillData d)
	{
		int round = d.lastTime > 0 ? d.lastTime : STATUS_ROUNDS;
		if (d.att > 0)
		{
			attAdd = d.att;
			attRound = round;
		}
		if (d.def > 0)
		{
			defAdd = d.def;
			defRound = round;
		}
		if (d.crit > 0)
		{
			critAdd = d.crit;
			critRound = round;
		}
		if (d.speed > 0 && speedRound != -1)
		{
			speedAdd = d.speed;
			speedRound = round;
		}
		refreshAgile();
	}

	private void refreshAgile()
	{
		agile = baseAgile + (speedRound != 0 ? speedAdd : 0);
	}

	int getAttack()
	{
		int a = Tool.getNextRnd(attack, attackMax + 1);
		return attRound > 0 ? a * (100 + attAdd) / 100 : a;
	}

	int getDefend()
	{
		return defRound > 0 ? defend * (100 + defAdd) / 100 : defend;
	}

	int getCrit()
	{
		return critRound > 0 ? crit + critAdd : crit;
	}

	/**
	 * One hit on t; false when it missed. The rule (no caller gives one): a preset setHurt takes its place;
	 * else the hit misses when a roll of 0..99 falls below t's miss, or does this sprite's attack (a roll from
	 * attack to attackMax, buffed) minus t's defend (buffed), at least 1, times percent/100 (a skill's hurt),
	 * at least 1, doubled by a crit.
	 */
	boolean strike(FightSprite2 t, int percent, boolean crit)
	{
		if (t.setHurt > 0)
		{
			int d = t.setHurt;
			t.setHurt = 0;
			t.hurt(d, false);
			return true;
		}
		if (Tool.getNextRnd(0, 100) < t.miss)
		{
			if (t.isIdle())
				t.playAction(ACT_DODGE);
			return false;
		}
		int d = Math.max(1, Math.max(1, getAttack() - t.getDefend()) * percent / 100);
		if (crit)
			d *= 2;
		t.hurt(d, crit);
		return true;
	}

	/** Loses d hp (not below 0) and shows it. */
	void hurt(int d, boolean crit)
	{
		hp = Math.max(0, hp - d);
		Fight2.setShowNum(crit ? Fight2.NUM_CRIT : Fight2.NUM_HURT, d, this);
		hurtTime = EFFECT_TIME;
		if (isIdle())
			playAction(ACT_HURT);
	}

	boolean isDown()
	{
		return bDie || hp <= 0;
	}

	// The normal attack at its hit frame: one-kill takes all hp (a boss only takes the hit).
	private void attackTargets()
	{
		if (target == null)
			return;
		hitList = new boolean[target.length];
		for (int i = 0; i < target.length; i++)
		{
			FightSprite2 t = target[i];
			if (t == null || t.isDown())
				continue;
			if (action == ACT_KILL && !t.bBoss)
			{
				t.hurt(t.hp, false);
				hitList[i] = true;
			}
			else
				hitList[i] = strike(t, 100, bCrit);
		}
	}

	public void addHp(int v)
	{
		hp = Math.min(hpMax, hp + v);
	}

	public void addMp(int v)
	{
		mp = Math.min(mpMax, mp + v);
	}

	public void loseMp(short v)
	{
		mp = Math.max(0, mp - v);
	}

	/** WuLing is the bag's yuanShen, half the cost with Game.bDouQiReduce. */
	public void loseSp(short v)
	{
		if (v > 0)
			Game.bag.addDouQi(-(Game.bDouQiReduce ? v / 2 : v));
	}

	public void setOptfor()
	{
		bOptfor = true;
	}

	public BodyRect getBodyRect()
	{
		BodyRect r = new BodyRect();
		r.width = footWidth;
		r.height = bodyHeight;
		r.y = -bodyHeight;
		return r;
	}

	/** The role keeps the hp and mp it ends the fight with. */
	public void setNature()
	{
		player.hp = hp;
		player.mp = mp;
	}

	/** A rare equipment has no hp or mp to keep. */
	public void setRareEquipNature()
	{
	}

	/** Up again with full hp; the gauge stays as Fight2 set it. */
	public void revive()
	{
		bDie = false;
		bShow = true;
		hp = hpMax;
		clearDeBuff();
		act(ACT_STAND);
	}

	public void cycle()
	{
		if (dropPars != null && !dropPars.bDisappear)
			dropPars.cycle();
		if (effectTime > 0)
			effectTime--;
		if (hurtTime > 0)
		{
			hurtTime--;
			uiMoveX = uiMoveY = hurtTime % 2 == 0 ? 2 : -2;
		}
		switch (phase)
		{
		case PHASE_GO:
			if (moveTo(goX, goY))
				phase = PHASE_ACT;
			break;
		case PHASE_ACT:
			actTime++;
			if (actTime == actLen / 2 && bHitArmed)
			{
				if (action == ACT_CAST || type == 3)
					bReleased = true;
				else
					attackTargets();
			}
			if (actTime >= actLen)
			{
				action = ACT_STAND;
				phase = finalPosX != homeX || finalPosY != homeY ? PHASE_BACK : PHASE_IDLE;
			}
			break;
		case PHASE_BACK:
			if (moveTo(homeX, homeY))
				phase = PHASE_IDLE;
			break;
		default:
			actTime++;
			break;
		}
	}

	// One step of MOVE_SPEED toward (x, y); true on arrival.
	private boolean moveTo(int x, int y)
	{
		int dx = x - finalPosX, dy = y - finalPosY;
		int d = (int) Math.sqrt(dx * dx + dy * dy);
		if (d <= MOVE_SPEED)
		{
			finalPosX = x;
			finalPosY = y;
			return true;
		}
		finalPosX += dx * MOVE_SPEED / d;
		finalPosY += dy * MOVE_SPEED / d;
		return false;
	}

	public void draw(Graphics g)
	{
		int x = finalPosX + Fight2.shakeX, y = finalPosY + Fight2.shakeY;
		boolean flip = type == 1;
		if (bShow)
		{
			ActionSet animal = deformType == 0 ? pigAs : deformType == 1 ? sheepAs : tortoiseAs;
			if (deformRound > 0 && !isDown() && animal != null)
				animal.drawFrameCycle(g, 0, Tool.countTimes, x, y, flip);
			else if (isDown())
				as.drawFrame(g, ACT_DOWN, Math.max(0, getFrameNum(as, ACT_DOWN) - 1), x, y, flip);
			else if (getFrameNum(as, action) == 0 || phase != PHASE_ACT)
				as.drawFrameCycle(g, ACT_STAND, actTime, x, y, flip);
			else
				as.drawFrame(g, action, Math.min(actTime, getFrameNum(as, action) - 1), x, y, flip);
		}
		if (dropPars != null)
			dropPars.draw(g, 0, 0, Fight2.shakeX, Fight2.shakeY);
	}

	/** The statuses over its head and the effect last set. */
	public void drawBuff(Graphics g)
	{
		if (fightLightAs == null)
			return;
		int x = finalPosX + Fight2.shakeX, y = finalPosY + Fight2.shakeY - bodyHeight;
		if (poisonRound > 0)
			fightLightAs.drawFrameCycle(g, DEBUFF_POISON, Tool.countTimes, x, y, false);
		if (disorderRound > 0)
			fightLightAs.drawFrameCycle(g, DEBUFF_DISORDER, Tool.countTimes, x, y, false);
		if (sleepRound > 0)
			fightLightAs.drawFrameCycle(g, DEBUFF_SLEEP, Tool.countTimes, x, y, false);
		if (dizzyRound > 0)
			fightLightAs.drawFrameCycle(g, DEBUFF_DIZZY, Tool.countTimes, x, y, false);
		if (effectTime > 0 && effect > DEBUFF_DEFORM)
			fightLightAs.drawFrame(g, effect, EFFECT_TIME - effectTime, finalPosX, finalPosY, type == 1);
	}

	/** Frames of action a, 0 when the set has no such action. */
	static int getFrameNum(ActionSet as, int a)
	{
		return as != null && a >= 0 && a < as.actionDatas.length ? as.actionDatas[a].frameNum : 0;
	}
}
