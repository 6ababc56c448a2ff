/*
 * Holds one skill's stats as public fields and renders them as Chinese text in two styles:
 * toDescribe1 gives label-value lines, toDescribe gives sentences. Both put each piece behind a
 * leading newline and strip the first one at the end. Both show a halved special-skill cost when
 * the global Game.bDouQiReduce flag is set.
 */
package com.zalsavel.client.data;

import com.zalsavel.cangqiongHDcm.Game;

public class SkillData
{
	public String name;//技能名称
	public String[] imageFiles;

	public short sortID;//技能序列ID

	public short levelPrice;
	public byte maxLv;//最大等级
	public byte level;

	public byte iconID;//图标ID
	public short mpUsed;//消耗真气
	public short spUsed;//消耗特殊技能值（武灵）
	public short moneyUsed;//消耗金钱
	public String actionFile;//动作资源文件名

	public byte speed;//增加速度
	public short hurt;//伤害百分比
	public byte time;//攻击次数
	public byte actionID;//动作ID
	public byte att;//增加攻击百分比
	public byte def;//增加防御百分比
	public byte crit;//增加暴击
	public byte addHpRate;//恢复生命:百分比
	public int addHpValue;//恢复生命值

	public byte shineType;//闪亮类型

	public byte type;
	public static final byte TYPE_ATT = 0;
	public static final byte TYPE_OTHER = 2;
	public static final byte TYPE_IST = 1;
	public byte targetNum;//对象数(单体1，双体2，群体3）
	public byte lastTime;//持续回合数
	public byte contrastType;

	/** 概率 */
	public byte buffOdds;
	public byte disorder;//混乱
	public byte sleep;//昏睡
	public byte poison;//中毒
	public byte swim;//眩晕
	public byte deformation;//变形
	public byte onceKill;//秒杀
    public byte steal;

	public boolean bFullScreen;
	/** 战场对象是否需要移动 */
	public boolean bMove;

	/**  描述 */
	public String description;


public String toString()
{
 return name;
}


/**
 * bName is not read here. The final substring(1) needs at least one line to have been appended.
 */
public String toDescribe1(boolean bName){
	String desc="";


    if(mpUsed>0){desc+="\n消耗真气    "+mpUsed;}

    // The cost is halved by integer division for display only, e.g. spUsed 15 shows 7; the field
    // is left unchanged.
    if(spUsed>0){int t=spUsed;if(Game.bDouQiReduce)t/=2;desc+="\n消耗武灵   "+t;}


     // TYPE_OTHER and any other value add no line here.
     switch(type)
     {
         case SkillData.TYPE_ATT:

                                  desc+="\n技能威力    "+hurt+"%";

                                  desc+="\n连击次数    "+time;

                                  break;
         case SkillData.TYPE_IST:

									if (addHpRate>0) desc+="\n生命恢复  "+addHpRate+"%+"+addHpValue;
									break;
     }

   // Only when all five status fields are positive is one combined abnormal-status line shown;
   // otherwise each positive one gets its own line, all with the same buffOdds.
   if(
        swim>0&&poison>0&&sleep>0&&disorder>0&&deformation>0
       )
		 {
   	  desc+="\n异常        "+buffOdds+"%";
   	  }
      else {
        if(swim>0 ){ desc+="\n眩晕        "+buffOdds+"%";}
        if(poison>0 ){  desc+="\n中毒        "+buffOdds+"%";}
        if(sleep>0){   desc+="\n昏睡        "+buffOdds+"%";}
        if(disorder>0 ){  desc+="\n混乱        "+buffOdds+"%";}
        if(deformation>0 ){  desc+="\n变形        "+buffOdds+"%";}
      }

     if(onceKill>0){ desc+="\n秒杀        "+buffOdds+"%";}
	 if(steal>0){desc+="\n偷窃        "+buffOdds+"%";}

	 if (speed>0){desc+="\n增加速度    "+speed;}
	 if (att>0) desc+="\n增加攻击    "+att+"%";
      if (def>0) desc+="\n增加防御    "+def+"%";
	  if (crit  >0){ desc+="\n增加暴击    "+crit ;}


	if(moneyUsed>0) desc+="\n消耗金钱    "+moneyUsed;


    desc=desc.substring(1);

  return desc;

}


 public String toDescribe(boolean bName)
 {

 String desc="";

// Always adds a line, and any targetNum other than 2 or 3 reads as single-target, so the final
// substring(1) always has a newline to drop.
if(targetNum==3)desc+="\n群体";
else if(targetNum==2)desc+="\n双体";
else desc+="\n单体";

 // Costs have no leading newline, so they join the target line, e.g. targetNum 3 and mpUsed 20
 // give 群体（真气20点）.
 if(mpUsed>0){desc+="（真气"+mpUsed+"点）";}

    if(spUsed>0){int t=spUsed;if(Game.bDouQiReduce)t/=2;desc+="（武灵"+t+"点）";}

     switch(type)
     {
         case SkillData.TYPE_ATT:

                                  desc+="\n造成"+hurt+"%伤害，伤害"+time+"次";
                                  break;
         case SkillData.TYPE_IST:

									if (addHpRate>0) desc+="\n恢复"+addHpRate+"%+"+addHpValue+"点生命";
									break;
     }

      if(
        swim>0&&poison>0&&sleep>0&&disorder>0&&deformation>0
       )
		 {
		   desc+="\n有"+buffOdds+"%使目标获得一个随机异常";
   	  }
      else {
        if(swim>0 ){ desc+="\n有"+buffOdds+"%几率使目标眩晕";}
        if(poison>0 ){  desc+="\n有"+buffOdds+"%几率使目标中毒";}
        if(sleep>0){   desc+="\n有"+buffOdds+"%几率使目标昏睡";}
        if(disorder>0 ){  desc+="\n有"+buffOdds+"%几率使目标混乱";}
        if(deformation>0 ){  desc+="\n有"+buffOdds+"%几率使目标变成动物";}
      }

     if(onceKill>0){ desc+="\n有"+buffOdds+"%几率使目标立刻死亡";}
	 if(steal>0){desc+="\n有"+buffOdds+"%几率偷窃敌人物品";}

	 if (speed>0){desc+="\n增加"+speed+"点速度";}
	 if (att>0) desc+="\n增加百分之"+att+"攻击";
      if (def>0) desc+="\n增加百分之"+def+"防御";
	  if (crit  >0){ desc+="\n增加"+crit +"点暴击";}


	// With no leading newline, the money cost joins the end of the previous line.
	if(moneyUsed>0) desc+="消耗"+moneyUsed+"金钱";


    // With bName the leading newline stays, so the name sits on its own first line.
    if(bName) desc=name+desc;
    else desc=desc.substring(1);

  return desc;

 }

}
