/*
 * Runs one skill at a time; data null means idle, and every per-frame method then returns at once.
 * releaseSkill takes the caster's targets, fetches the cached animation, works out length in ticks
 * and the number of hits, and starts the caster's look-only action. cycle advances time by one and
 * finishes the skill once time has reached length and all hits are done. Meanwhile
 * magicForceAttack applies each hit whose tick has come, and draw shows the matching frame. The
 * per-target hit flags gathered along the way decide which targets end treats.
 */
package com.zalsavel.fight2;

import javax.microedition.lcdui.Graphics;

import com.zalsavel.action.ActionSet;
import com.zalsavel.cangqiongHDcm.Game;
import com.zalsavel.client.data.SkillData;
import com.zalsavel.common.Tool;

/**
 * Plays a skill on its targets and applies it. The skill's action (actionID of its .a3) plays on each
 * target, or once at the screen's centre when bFullScreen; a type 0/2 skill hits `time` times spread over it,
 * each hit hurt% of a normal one (FightSprite2.strike: attack against defend, crit and miss as chances); a
 * type 1 skill heals addHpValue + addHpRate% of hpMax. At its end the statuses (each set flag with buffOdds%,
 * or one of the five when all are set), one-kill and steal land on the targets hit, and the att/def/crit/speed
 * buffs on its own side (the targets of a type 1 skill, else the caster), for lastTime rounds. Its costs
 * (mp, WuLing, money) are paid when the skill is chosen (FightSprite2.loseMp, loseSp).
 */
public class FightSkill2
{
	/** Set when a WuLing support skill (type 1, sortID 1..3) has been cast this fight. */
	public static boolean[] bRelease = new boolean[3];
	/**
	 * A skill with a short or frameless animation still lasts this many ticks, so its hits have
	 * room to spread.
	 */
	private static final int MIN_TIME = 10;

	private SkillData data;
	private FightSprite2 caster;
	private FightSprite2[] targets;
	private boolean[] hit;
	private ActionSet as;
	private int time, length, hits, hitDone;

	public FightSkill2()
	{
	}

	/** The animation of file with its images, built once a fight (kept in Fight2.resCacheFight). */
	@SuppressWarnings("unchecked")
	static ActionSet getActionSet(String file, String[] imageFiles)
	{
		// The image files are part of the key, since one action file drawn with different images
		// is a different set.
		String key = file;
		for (int i = 0; i < imageFiles.length; i++)
			key += ";" + imageFiles[i];
		ActionSet a = (ActionSet) Fight2.resCacheFight.get(key);
		if (a == null)
		{
			a = Game.createActionSet(Game.ACTION_PATH, file, imageFiles);
			Fight2.resCacheFight.put(key, a);
		}
		return a;
	}

	/**
	 * Building the set here fills the cache, so a later releaseSkill only looks it up.
	 */
	static void loadSkill(SkillData d)
	{
		getActionSet(d.actionFile, d.imageFiles);
	}

	public void releaseSkill(SkillData data, FightSprite2 caster)
	{
		this.data = data;
		this.caster = caster;
		// A caster without targets gets an empty array, so the hit, end and draw loops do nothing.
		targets = caster.target != null ? caster.target : new FightSprite2[0];
		hit = new boolean[targets.length];
		as = getActionSet(data.actionFile, data.imageFiles);
		length = Math.max(MIN_TIME, FightSprite2.getFrameNum(as, data.actionID));
		// A TYPE_IST skill applies once; any other applies at least once, even when time is 0.
		hits = data.type == SkillData.TYPE_IST ? 1 : Math.max(1, data.time);
		time = hitDone = 0;
		if (data.type == SkillData.TYPE_IST && data.spUsed > 0)
			bRelease[data.sortID - 1] = true;
		Fight2.setFillScreen(data.shineType, 0);
		caster.bSkillOn = true;
		// Without a move, the cast action starts only if the caster is idle, so an action already
		// running is not cut off.
		if (data.bMove && targets.length > 0)
		{
			// With several targets the caster walks to the screen centre instead of to one target.
			if (targets.length > 1)
				caster.spriteAttMove(Game.uiWidth / 2, Game.uiHeight / 2);
			else
				caster.spriteAttMove(targets[0].finalPosX, targets[0].finalPosY);
			// playAction only shows the attack; the damage comes from magicForceAttack, not from
			// the sprite's own hit frame.
			caster.playAction(FightSprite2.ACT_ATTACK);
		}
		else if (caster.isIdle())
			caster.playAction(FightSprite2.ACT_CAST);
	}

	public void cycle()
	{
		if (data == null)
			return;
		time++;
		// The end waits until every hit has been applied, not only until the animation's ticks
		// have run out.
		if (time >= length && hitDone >= hits)
		{
			end();
			if (data.shineType == Fight2.SCREEN_FILL_DOWN || data.shineType == Fight2.SCREEN_FILL_TOP)
				Fight2.setFillScreen(Fight2.SCREEN_NONE, 0);
			// Once data is cleared, the next calls return early, and bAttackOver can report the
			// caster's turn as over.
			caster.bSkillOn = false;
			data = null;
			caster = null;
			targets = null;
		}
	}

	/** Applies the hits whose moment has come. */
	public void magicForceAttack()
	{
		if (data == null)
			return;
		// Hit k (counting from 1) falls due at k * length / (hits + 1); e.g. length 20 with 3 hits
		// gives ticks 5, 10 and 15, all before the end at 20. The while loop applies several hits
		// in one call when they are due together.
		while (hitDone < hits && time >= (hitDone + 1) * length / (hits + 1))
		{
			for (int i = 0; i < targets.length; i++)
			{
				FightSprite2 t = targets[i];
				if (t.isDown())
					continue;
				if (data.type == SkillData.TYPE_IST)
				{
					// e.g. addHpValue 50, addHpRate 10 and hpMax 400 give 50 + 40 = 90, which
					// addHp caps at hpMax.
					int v = data.addHpValue + t.hpMax * data.addHpRate / 100;
					if (v > 0)
					{
						t.addHp(v);
						Fight2.setShowNum(Fight2.NUM_HP, v, t);
					}
					// A heal counts as a hit even when v is 0, so end still gives the target its
					// buffs.
					hit[i] = true;
				}
				else
				{
					// Only a role caster gets the rare skill-damage bonus; e.g. hurt 150 with a
					// bonus of 20 gives 150 + 30 = 180.
					int percent = data.hurt + data.hurt * (caster.type == 0 ? FightSprite2.getRareBuff(3) : 0) / 100;
					// |= keeps a target marked once any one of the hits has landed.
					hit[i] |= caster.strike(t, percent, caster.isCrit());
				}
			}
			hitDone++;
		}
	}

	// The statuses, one-kill and steal on the targets hit, and the buffs on the skill's own side.
	private void end()
	{
		int round = data.lastTime > 0 ? data.lastTime : FightSprite2.STATUS_ROUNDS;
		for (int i = 0; i < targets.length; i++)
		{
			FightSprite2 t = targets[i];
			// A target that every hit missed, or that is down, gets nothing.
			if (!hit[i] || t.isDown())
				continue;
			if (data.type == SkillData.TYPE_IST)
			{
				t.addBuff(data);
				continue;
			}
			// With every flag set, one roll decides whether a status lands and a random index
			// picks which; otherwise each flag gets its own roll.
			if (data.swim > 0 && data.poison > 0 && data.sleep > 0 && data.disorder > 0 && data.deformation > 0)
			{
				if (roll())
					t.addDeBuff(new int[] { FightSprite2.DEBUFF_DIZZY, FightSprite2.DEBUFF_POISON, FightSprite2.DEBUFF_SLEEP,
							FightSprite2.DEBUFF_DISORDER, FightSprite2.DEBUFF_DEFORM }[Tool.getNextRnd(0, 5)], round);
			}
			else
			{
				if (data.swim > 0 && roll())
					t.addDeBuff(FightSprite2.DEBUFF_DIZZY, round);
				if (data.poison > 0 && roll())
					t.addDeBuff(FightSprite2.DEBUFF_POISON, round);
				if (data.sleep > 0 && roll())
					t.addDeBuff(FightSprite2.DEBUFF_SLEEP, round);
				if (data.disorder > 0 && roll())
					t.addDeBuff(FightSprite2.DEBUFF_DISORDER, round);
				if (data.deformation > 0 && roll())
					t.addDeBuff(FightSprite2.DEBUFF_DEFORM, round);
			}
			// Taking all its hp leaves the target at 0; bosses are spared.
			if (data.onceKill > 0 && !t.bBoss && roll())
				t.hurt(t.hp, false);
			// Only enemies can be stolen from.
			if (data.steal > 0 && t.type == 1 && roll())
				t.stealFrom();
		}
		if (data.type != SkillData.TYPE_IST)
			caster.addBuff(data);
	}

	private boolean roll()
	{
		// Each call rolls afresh, so every status, one-kill and steal is an independent chance.
		return Tool.getNextRnd(0, 100) < data.buffOdds;
	}

	public void draw(Graphics g)
	{
		if (data == null)
			return;
		// The last frame is held while the skill waits for its length or its hits; an action with
		// no frames gives -1, and nothing is drawn.
		int frame = Math.min(time, FightSprite2.getFrameNum(as, data.actionID) - 1);
		if (frame < 0)
			return;
		// An enemy caster's animation is mirrored.
		boolean flip = caster.type == 1;
		if (data.bFullScreen)
		{
			as.drawFrame(g, data.actionID, frame, Fight2.gameWidth / 2 + Fight2.shakeX, Fight2.gameHeight / 2 + Fight2.shakeY, flip);
			return;
		}
		for (int i = 0; i < targets.length; i++)
			if (targets[i].bShow)
				as.drawFrame(g, data.actionID, frame, targets[i].finalPosX + Fight2.shakeX, targets[i].finalPosY + Fight2.shakeY, flip);
	}
}
