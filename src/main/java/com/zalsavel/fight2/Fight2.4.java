package com.zalsavel.fight2;

import com.zalsavel.action.ActionSet;
import com.zalsavel.cangqiongHDcm.Game;
import com.zalsavel.cangqiongHDcm.Item;
import com.zalsavel.client.data.SkillData;
import com.zalsavel.common.Common;
import java.util.Vector;

// 战斗流程
public class Fight2 
{	
	//战斗结果：胜利
	public static byte FIGHT_WIN = 0;
	// 战斗状态
	public byte state;
	// 战斗结果
	public byte fightResult;
	
	public static ActionSet dropAs;
	public FightSprite2[] roleTeam;
	private Item naItem;//当前使用的物品
	FightSprite2[] enemyTeam;
	// 当前使用技能
	SkillData fightSkill;
	// 激活目标集
	FightSprite2[] aimSprite;
	public static FightSkill2 skill = new FightSkill2();
	public static int stealTime;
	public static String str_steal;
	// 子状态
	byte subState;
	public String screenPrompt;
	public boolean IsPrompt;
	int selectTarIndex;//选择的目标索引
	private int fleeTime;//逃跑倒计时
	private int useItemTime;//使用物品倒计时
	// 当前行动的战斗精灵
	private static FightSprite2 activateEnemy,activateRole;
	
	/**
	 * Marks every enemy with hp at or below zero as dead and hidden. The drop particle is created
	 * only on the first pass, while bDie is still false, so later calls do not create it again.
	 */
	public void upDataEnemyDie()
	{
		for (int i = 0; i < enemyTeam.length; i++) 
		{
			if(enemyTeam[i].hp <= 0)//攻击目标死亡
			{
				if(!enemyTeam[i].bDie)//怪物第一次死亡
				{
					// 掉落特效
					if(enemyTeam[i].dropSign)
					{
						// dropSign picks drop effect variant 1. Otherwise variant 0 is used.
						enemyTeam[i].dropPars = new Particle(dropAs, 1, enemyTeam[i].finalPosX, enemyTeam[i].finalPosY,0, 0, false);
					}
					else
					{
						enemyTeam[i].dropPars = new Particle(dropAs, 0, enemyTeam[i].finalPosX, enemyTeam[i].finalPosY,0, 0, false);
					}
				}
				enemyTeam[i].bDie = true;
				enemyTeam[i].bShow = false;
				enemyTeam[i].curAttackTime = 0;
				enemyTeam[i].clearDeBuff();
			}
		}
	}

	/**
	 * Dead roles are not hidden, unlike enemies. Only their attack timer and debuffs are cleared.
	 */
	public void upDataRoleDie()
	{
		for (int i = 0; i < roleTeam.length; i++) 
		{
			if(roleTeam[i].hp <= 0)//攻击目标死亡
			{
				roleTeam[i].bDie = true;
				roleTeam[i].curAttackTime = 0;
				roleTeam[i].clearDeBuff();
			}
		}
	}
	
	/**
	 * Starts the animation for a confirmed order. Orders 0, 2 and 3 play act 5. Only a normal
	 * attack moves the sprite and rolls one-kill or crit.
	 */
	public void setActivate(byte ord)
	{
		if(activateRole == null)return;
		FightSprite2 me = activateRole;
		FightSprite2[] he = me.target;
		switch(ord)
		{
			case 0:
			case 2:
			case 3://使用物品
				me.act(5);
				break;	
			case 1://普通攻击
				if(he == null)break;
				if(me.type == 0) 
				{
					//群体 画面中心
					if(he.length > 1)me.spriteAttMove(Game.uiWidth / 2, Game.uiHeight / 2);
					else me.spriteAttMove(he[0].finalPosX, he[0].finalPosY);//移动攻击
				}
				// One-kill is tested before crit. A one-kill attack never rolls for a crit.
				if(me.isOneKill(he[0]))
				{
					me.setDeBuff((byte)6, (byte)0);
					me.act(7);
					if(he[0].bBoss)he[0].setDeBuff((byte)11, (byte)0);
				}
				else if(me.isCrit())
				{
					me.setDeBuff((byte)7, (byte)0);
					me.act(6);
				}
				else 
				{
					if(me.kind == 1)me.act(9);
					else me.act(1);
				}
				break;
		}
	}
	
	/**
	 * Runs once per frame for the acting role. Deaths are settled before the win check, so a blow
	 * that kills the last enemy wins on the same frame. The loss check at the end runs whatever
	 * order was handled.
	 */
	private void cycleRoleExeCuteOrder()
	{
		if(activateRole == null)return;
		FightSprite2 activateSprite = activateRole;
		//精灵指令
		switch(activateSprite.order)
		{
			case 3://使用物品
				// While the use animation is still playing, the item countdown is held. It only
				// counts down after the animation ends.
				if(activateSprite.isReleaseSkill()) useEndItem();
				else 
				{
					// The result fires only when useItemTime falls from a positive value to zero.
					// If it starts at zero, this order never resolves here.
					if(useItemTime > 0)
					{
						useItemTime--;
						if(useItemTime <= 0)
						{
							// 逃跑
							if(naItem.data.flee)
							{
								fightResult = FIGHT_WIN;
								fightOver();
							}
							else
							{
								// 不获得回合
								if(!naItem.data.bRound)
								{
									setState((byte)3);
									setSubState((byte)1);
								}
								else
								{
									selectTarIndex = 0;
									activateRole.initActivate();
									setState((byte)2);
								}
							}
						}
					}
				}
				break;	
			case 0:
			case 2:
			case 6:
			{
				// 释放技能
				if(activateSprite.isReleaseSkill())
				{
					skill.releaseSkill(fightSkill,activateRole);
				}
				else
				{
					if(activateSprite.bAttackOver())//攻击结束
					{
						//数据回归待机
						activateSprite.initActivate();
						upDataRoleDie();
						upDataEnemyDie();
						if(isFightWin())
						{
							//战斗胜利
							setFightWin();
							setState((byte)6);
						}
						else
						{
							selectTarIndex = 0;
							//此类技能消耗怒气后重新选择指令
							if(fightSkill.type == 1 && fightSkill.spUsed > 0){
								setState((byte)3);
								setSubState((byte)1);
							}else
								setState((byte)2);
						}
					}
				}
			}
			break;
			case 1:
					// A normal attack applies the target buffs before initActivate resets the
					// attacker's data.
					if(activateSprite.bAttackOver())//攻击结束
					{
						//数据回归待机
						activateSprite.upDataTargetBuff();//更新状态
						activateSprite.initActivate();
						upDataRoleDie();
						upDataEnemyDie();
						if(isFightWin())
						{
							//战斗胜利
							setFightWin();
							setState((byte)6);
						}
						else
						{
							selectTarIndex = 0;
							setState((byte)2);
						}
					}
				break;
			case 5:
				// 逃跑时间到
				if(fleeTime > 0)
				{
					fleeTime--;
					if(fleeTime <= 0)
					{
						//逃跑战斗结束
						fightResult = FIGHT_WIN;
						this.fightOver();
					}
				}
				break;
		}
		//判断战斗失败
		setFightLose();
	}
	/**
	 * An enemy action can only fell roles, so only role deaths are updated here and there is no
	 * win check.
	 */
	private void cycleEnemyExeCuteOrder()
	{
		if(activateEnemy == null)return;
		FightSprite2 activateSprite = activateEnemy;
		switch(activateSprite.order)
		{
			case 1:
			case 2:
				if(activateSprite.bAttackOver())//攻击结束
				{
					//数据回归待机
					activateSprite.upDataTargetBuff();//更新状态
					activateSprite.initActivate();
					upDataRoleDie();
					setState((byte)2);
				}
				break;
		}
		//判断战斗失败
		setFightLose();
	}
	/**
	 * Runs every frame. stealTime counts down here, and str_steal is cleared once it reaches zero.
	 * An early return on a null sprite skips the clearing for that frame.
	 */
	public void cycleScreenPrompt()
	{
		stealTime--;
		IsPrompt = false;
		switch(state)
		{
		case 2:
			screenPrompt = "";
			break;
		case 3:
			if(activateRole == null)return;
			switch(activateRole.order)
			{
			case 1:
				switch(subState)
				{
				case 6: 
					// The crit text leaves IsPrompt false, so it is shown differently from the
					// name prompts.
					if(activateRole.bCrit)screenPrompt = "\u4f1a\u5fc3\u4e00\u51fb";
					else 
					{
						IsPrompt = true;
						screenPrompt = activateRole.name + "\u653b\u51fb";
					}
					break;
				}
				break;
			case 2:
				switch(subState)
				{
				case 6: 
					IsPrompt = true;
					screenPrompt = fightSkill.name;
					break;
				}
				break;
			}
			break;
		case 4:
			if(activateEnemy == null)return;
			switch(activateEnemy.order)
			{
			case 1:
				switch(subState)
				{
				case 0:
				case 1:
				case 2:
					IsPrompt = true;
					screenPrompt = activateEnemy.enemyData.name;
					break;
				case 6: 
					if(activateEnemy.bCrit)screenPrompt = "\u4f1a\u5fc3\u4e00\u51fb";
					else 
					{
						IsPrompt = true;
						screenPrompt = activateEnemy.enemyData.name + "\u653b\u51fb";
					}
					break;
				}
				break;
			}
			break;
		}
		
		if(Fight2.str_steal!= null){
			if(Fight2.stealTime<=0) Fight2.str_steal = null;
		}
	}
	/**
	 * The target count is the smaller of the skill's targetNum and the living sprites on the side
	 * it affects. For example, targetNum 3 with 2 enemies alive gives 2. A skill type outside 0 to
	 * 2 leaves the count at 0. Items always take one target.
	 */
	public void setAimRoleSet(byte ord)
	{
		int teamNum = 0;
		switch(ord)//菜单指令
		{
		case 0:
		case 2:
			switch(fightSkill.type)
			{
			case 0:
			case 2:
				if(getEnemyTeamActive() > fightSkill.targetNum)teamNum = fightSkill.targetNum;//剩余战场精灵
				else teamNum = getEnemyTeamActive();
				break;
			case 1:
				// With no role team, getRoleTeamActive returns 99, so targetNum is used here.
				if(getRoleTeamActive() > fightSkill.targetNum)teamNum = fightSkill.targetNum;//剩余战场精灵
				else teamNum = getRoleTeamActive();
				break;
			}
			aimSprite = getAimRoleSet(ord,teamNum);
			activateRole.setTarget(aimSprite);
			break;
		case 1:
			if(getEnemyTeamActive() > activateRole.targetNum)teamNum = activateRole.targetNum;//剩余战场精灵
			else teamNum = getEnemyTeamActive();
			aimSprite = getAimRoleSet(ord, teamNum);
			activateRole.setTarget(aimSprite);
			break;
		case 3://使用物品
			aimSprite = getAimRoleSet(ord, 1);
			activateRole.setTarget(aimSprite);
			break;
		}
	}
	
	public void setAimEnemySet(byte ord)
	{
		aimSprite = getAimEnemySet(ord);
		// The order is set before the targets, so the sprite carries the new order when its
		// targets are assigned.
		activateEnemy.order = ord;
		activateEnemy.setTarget(aimSprite);
	}
	
	 // 按键选择目标并确认指令
	private void setRoleOrder(byte ord)
	{
        if(activateRole == null)return;
        switch(ord)//菜单指令
        {
        case 0:
		case 2:  
        	// The single-target path is taken when the skill hits one target or only one enemy is
        	// alive. The enemy count is used here even for type 1 skills.
        	if((fightSkill.targetNum == 1)||(getEnemyTeamActive() == 1))  //技能目标人数为1 或 剩余单位数为1
        	{
        		if(Game.isUpPressed())
        		{
        			selectTarIndex--;
        			if(fightSkill.type == 1) detectionRoleIndex(true);
        			else detectionEnemyIndex(true);
        			setAimRoleSet(ord);
        		}
        		else if(Game.isDownPressed())
        		{
        			selectTarIndex++;
        			if(fightSkill.type == 1) detectionRoleIndex(false);
        			else detectionEnemyIndex(false);
        			setAimRoleSet(ord);
        		}
        		else if(Game.isOkPressed() || Common.isKeyPressed(9, true))
				{
					// Mp, sp and money are paid only on confirm, before the attack starts. Moving
					// the selection is free.
					activateRole.loseMp(fightSkill.mpUsed);
					activateRole.loseSp(fightSkill.spUsed);
					Game.bag.addMoney(-fightSkill.moneyUsed);
					setActivate(ord);
					setSubState((byte)6);
				}
        		else if(Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true))//返回菜单
        		{
        			selectTarIndex = 0;
        			setSubState((byte)1);
        		}
        	}
        	else //群体 任意 切换 盯住
        	{
        		if(Game.isUpPressed())
        		{
        			setTarList(-1);//目标向左偏移
        			if(fightSkill.type == 1) detectionRoleList(true);
        			else detectionEnemyList(true);
        			setAimRoleSet(ord);
        		}
        		else if(Game.isDownPressed())
        		{
        			setTarList(1);//目标向右偏移
        			if(fightSkill.type == 1) detectionRoleList(false);
        			else detectionEnemyList(false);
        			setAimRoleSet(ord);
        		}
        		else if(Game.isOkPressed() || Common.isKeyPressed(9, true))
				{
					activateRole.loseMp(fightSkill.mpUsed);//魔法结算
					activateRole.loseSp(fightSkill.spUsed);//怒气结算
					Game.bag.addMoney(-fightSkill.moneyUsed);
					setActivate(ord);
					setSubState((byte)6);
				}
        		else if(Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true))//返回菜单
        		{
        			selectTarIndex = 0;
        			setSubState((byte)1);
        		}
        	}
        	break;
   	
        case 1://普通攻击
        	if((activateRole.targetNum == 1)||(getEnemyTeamActive() == 1))  //目标人数为1 或 剩余单位数为1
        	{
        		if(Game.isUpPressed())
        		{
        			selectTarIndex--;
        			detectionEnemyIndex(true);
        			setAimRoleSet(ord);
        		}
        		else if(Game.isDownPressed())
        		{
        			selectTarIndex++;
        			detectionEnemyIndex(false);
        			setAimRoleSet(ord);
        			
        		}
        		else if(Game.isOkPressed() || Common.isKeyPressed(9, true))
				{
        			setActivate(ord);
					setSubState((byte)6);
				}
        		else if(Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true))//返回菜单
        		{
        			selectTarIndex = 0;
        			setSubState((byte)1);
        		}
        	}
        	else //群体 任意 切换 盯住
        	{
        		if(Game.isUpPressed())
        		{
        			setTarList(-1);//目标向左偏移
        			detectionEnemyList(true);
        			setAimRoleSet(ord);
        		}
        		else if(Game.isDownPressed())
        		{
        			setTarList(1);//目标向右偏移
        			detectionEnemyList(false);
        			setAimRoleSet(ord);
        		}
        		else if(Game.isOkPressed() || Common.isKeyPressed(9, true))
				{
					setActivate(ord);
					setSubState((byte)6);
				}
        		else if(Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true))//返回菜单
        		{
        			selectTarIndex = 0;
        			setSubState((byte)1);
        		}
        	}
        	break;
		case 3://使用物品
			if(Game.isUpPressed())
			{
				// Item targets step over the whole role team, dead members included, so revive
				// items can reach them.
				selectTarIndex = select((byte)selectTarIndex, roleTeam.length - 1,-1);
				setAimRoleSet(ord);
			}
			else if(Game.isDownPressed())
			{
				selectTarIndex = select((byte)selectTarIndex, roleTeam.length - 1,+1);
				setAimRoleSet(ord);
				
			}
			else if(Game.isOkPressed() || Common.isKeyPressed(9, true))
			{
				// A dead target is rejected unless the item can revive. Items with sortID 12 to 15
				// are never usable in battle.
				if(activateRole.target[0].bDie && !naItem.data.relive)
				{
					// 目标已死亡且物品不能复活
					Game.instance.showMessage("\u76ee\u6807\u5df2\u6b7b\u4ea1", (byte)0, (byte)0,false);
				}
				else if(naItem.data.sortID >= 12 
						&& naItem.data.sortID <= 15)
				{
					// 战斗中不能服用属性药
					Game.instance.showMessage("\u6218\u6597\u4e2d\u4e0d\u80fd\u670d\u7528\u5c5e\u6027\u836f", (byte)0, (byte)0,false);
				}
				else
				{
					setActivate(ord);
					setSubState((byte)6);
				}
			}
			else if(Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true))//返回菜单
			{
				setSubState((byte)1);
			}
			break;
		}
	}
	/**
	 * Touch input. The first tap on a sprite selects it, and a tap on the sprite already selected
	 * confirms the order. The hit rect's left edge is finalPosX minus (footWidth / 2 minus
	 * bodyRect.x). For example, 100 with foot 40 and rect x -10 gives 70.
	 */
	private void PointerAttTarget(int x,int y)
	{
		byte ord = activateRole.order;
		 if(activateRole == null)return;
        switch(ord)//菜单指令
        {
        	case 0:
        	case 2:  
		        	if((fightSkill.targetNum != 1)&&(getEnemyTeamActive() != 1))  //群体 任意 切换 盯住
		        	{
			        	if(fightSkill.type == 1)
			        	{
				        	for (int i = 0; i < roleTeam.length; i++) 
							{
								FightSprite2 enemy = roleTeam[i];
								//选中矩形目标
								int px = enemy.finalPosX - (enemy.footWidth / 2 - enemy.getBodyRect().x);
								int py = enemy.finalPosY + enemy.getBodyRect().y;
								if(!roleTeam[i].bDie)
								{
									if(Game.isInRect(x, y, px, py, enemy.getBodyRect().width, enemy.getBodyRect().height))
									{
										selectTarIndex = i;//选择目标
										activateRole.loseMp(fightSkill.mpUsed);
										activateRole.loseSp(fightSkill.spUsed);
										Game.bag.addMoney(-fightSkill.moneyUsed);
										setActivate(ord);
										setSubState((byte)6);
									}
								}	
							}  
			        	}
		        	else
			        	{
				        	for (int i = 0; i < enemyTeam.length; i++) 
							{
								FightSprite2 enemy = enemyTeam[i];
								//选中矩形目标
								int px = enemy.finalPosX - (enemy.footWidth / 2 - enemy.getBodyRect().x);
								int py = enemy.finalPosY + enemy.getBodyRect().y;
								boolean bDie = enemy.bDie;
								if(enemyTeam[i].bOptfor)
								{
									if(Game.isInRect(x, y, px, py, enemy.getBodyRect().width, enemy.getBodyRect().height))
									{
										activateRole.loseMp(fightSkill.mpUsed);
										activateRole.loseSp(fightSkill.spUsed);
										Game.bag.addMoney(-fightSkill.moneyUsed);
										setActivate(ord);//选择目标
										setSubState((byte)6);
									}
								}	
								else
								{
									// This pair toggling indexes enemyTeam 0 to 2 directly, so it
									// needs at least three enemies.
									if(Game.isInRect(x, y, px, py, enemyTeam[0].getBodyRect().width, enemyTeam[0].getBodyRect().height))
									{
										enemyTeam[0].setOptfor();
										enemyTeam[1].setOptfor();
										setAimRoleSet(ord);
									}
									else if(Game.isInRect(x, y, px, py, enemyTeam[1].getBodyRect().width, enemyTeam[1].getBodyRect().height))
									{
										enemyTeam[1].setOptfor();
										enemyTeam[2].setOptfor();
										setAimRoleSet(ord);
									}
									else if(Game.isInRect(x, y, px, py, enemyTeam[2].getBodyRect().width, enemyTeam[2].getBodyRect().height))
									{
										enemyTeam[0].setOptfor();
										enemyTeam[2].setOptfor();
										setAimRoleSet(ord);
									}
								}	
							}
			        	}
		        	}
		        	else //检测 目标对象
		        	{
			        	if(fightSkill.type == 1) 
			        	{
			        		for (int i = 0; i < roleTeam.length; i++) 
							{
								FightSprite2 enemy = roleTeam[i];
								//选中矩形目标
								int px = enemy.finalPosX - (enemy.footWidth / 2 - enemy.getBodyRect().x);
								int py = enemy.finalPosY + enemy.getBodyRect().y;
								if(!roleTeam[i].bDie)
								{
									if(Game.isInRect(x, y, px, py, enemy.getBodyRect().width, enemy.getBodyRect().height))
									{
										if(selectTarIndex == i)
										{
											selectTarIndex = i;//选择目标
											activateRole.loseMp(fightSkill.mpUsed);
											activateRole.loseSp(fightSkill.spUsed);
											Game.bag.addMoney(-fightSkill.moneyUsed);
											setActivate(ord);
											setSubState((byte)6);
										}
										else
										{
											selectTarIndex = (byte)i;//选择目标
											setAimRoleSet(ord);
										}
									}
								}	
							}  
			        	}
			        	else
			        	{
			        		for (int i = 0; i < enemyTeam.length; i++) 
							{
								FightSprite2 enemy = enemyTeam[i];
								//选中矩形目标
								int px = enemy.finalPosX - (enemy.footWidth / 2 - enemy.getBodyRect().x);
								int py = enemy.finalPosY + enemy.getBodyRect().y;
								if(!enemyTeam[i].bDie)
								{
									if(Game.isInRect(x, y, px, py, enemy.getBodyRect().width, enemy.getBodyRect().height))
									{
										if(selectTarIndex == i)
										{
											selectTarIndex = i;//选择目标
											activateRole.loseMp(fightSkill.mpUsed);
											activateRole.loseSp(fightSkill.spUsed);
											Game.bag.addMoney(-fightSkill.moneyUsed);
											setActivate(ord);
											setSubState((byte)6);
										}
										else
										{
											selectTarIndex = (byte)i;//选择目标
											setAimRoleSet(ord);
										}
									}
								}	
							}  
			        	}
		        	}
		        	break;
        	case 1://普通攻击
        	{
        		int targetNum = activateRole.targetNum;
        		for (int i = 0; i < enemyTeam.length; i++) 
				{
					FightSprite2 enemy = enemyTeam[i];
					//选中矩形目标
					int px = enemy.finalPosX - (enemy.footWidth / 2 - enemy.getBodyRect().x);
					int py = enemy.finalPosY + enemy.getBodyRect().y;
					if(!enemyTeam[i].bDie)
					{
						if(Game.isInRect(x, y, px, py, enemy.getBodyRect().width, enemy.getBodyRect().height))
						{
							if(selectTarIndex == i)
							{
								selectTarIndex = i;//选择目标
								setActivate(ord);
								setSubState((byte)6);
							}
							else
							{
								selectTarIndex = (byte)i;//选择目标
								setAimRoleSet(ord);
							}
						}
					}	
				}  
        	}
        	break;
        	case 3://使用物品
    			FightSprite2 role;
    			for (int i = 0; i < roleTeam.length; i++) 
    			{
    				role = roleTeam[i];
    				int px = role.finalPosX - (role.footWidth / 2 - role.getBodyRect().x);
    				int py = role.finalPosY + role.getBodyRect().y; 
    				// Item targets are hit-tested without a death check. The dead-target rule is
    				// applied on confirm against target[0].
    				if(Game.isInRect(x, y, px, py, role.getBodyRect().width, role.getBodyRect().height))
    				{
    					if(selectTarIndex == i)
    					{
    						selectTarIndex = i;//选择目标
    						if(activateRole.target[0].bDie && !naItem.data.relive)
    						{
    							// 目标已死亡且物品不能复活
    							Game.instance.showMessage("\u76ee\u6807\u5df2\u6b7b\u4ea1", (byte)0, (byte)0,false);
    						}
    						else if(naItem.data.sortID >= 12 
    								&& naItem.data.sortID <= 15)
    						{
    							// 战斗中不能服用属性药
    							Game.instance.showMessage("\u6218\u6597\u4e2d\u4e0d\u80fd\u670d\u7528\u5c5e\u6027\u836f", (byte)0, (byte)0,false);
    						}
    						else
    						{
    							setActivate(ord);
    							setSubState((byte)6);
    						}
    					}
						else
						{
							selectTarIndex = (byte)i;//选择目标
							setAimRoleSet(ord);
						}
    				}
    			}
    			// The back key is checked after the tap loop, and only for items. It also plays
    			// sound 2.
    			if(Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true))//返回菜单
    			{
    				setSubState((byte)1);
        			Game.instance.playSound(2);
    			}
				break;
        }
	}
	
	// 敌方存活数量
	public int getEnemyTeamActive()
	{
		int num = 0;
		for (int i = 0; i < enemyTeam.length; i++) 
		{
			if(enemyTeam[i].bDie)num++;
		}
		// Living enemies are counted as the team size minus the dead ones.
		return enemyTeam.length - num;
	}
	
	// 我方存活数量，无队伍时返回99
	public int getRoleTeamActive()
	{
		if(roleTeam == null)return 99;
		int num = 0;
		for (int i = 0; i < roleTeam.length; i++) 
		{
			if(roleTeam[i].bDie)num++;
		}
		return roleTeam.length - num;
	}
	
	// 我方存活单位
	public FightSprite2[] getRoleTeam()
	{
		// Returns a new array of living roles in team order. It is empty when all are dead, and
		// null when there is no team.
		if(roleTeam == null)return null;
		Vector<FightSprite2> roles = new Vector<>();
		for (int i = 0; i < roleTeam.length; i++) 
		{
			if(!roleTeam[i].bDie)roles.addElement(roleTeam[i]);
		}
		FightSprite2[] player = new FightSprite2[roles.size()];
		for (int i = 0; i < player.length; i++) 
		{
			player[i] = roles.elementAt(i);
		}
		return player;
	}

}
