/*
 * Pairs an item's data with a held count. It turns that pair into a display label and a multi-line
 * list of the item's effects.
 */
package com.zalsavel.cangqiongHDcm;

import com.zalsavel.client.data.ItemData;

/**
 * 道具
 */
public class Item {
	
	/**
	 * 道具数据
	 */
	public ItemData data;
	
	/**
	 * 道具数量
	 */
	public int number;
	
	public Item(ItemData data,int number){
		this.data = data;
		this.number = number;
	}
	
	public String toString(){
		
		int count = number;
		// A negative count is shown as its absolute value, so -3 displays as "× 3".
		if(count < 0){
			count = -count;
		}
		
		return data.name + " × "+count;
	}
	
	public String toDescribe(){
		// Each active effect is appended as its own line that begins with "\n", so any non-empty
		// result starts with a newline. With no positive field or set flag, the result stays "".
		String describe = "";
		//恢复生命
		if(data.addHpRate > 0 && data.addHpValue > 0){
			describe += "\n生命恢复"+data.addHpRate+"%" ;	
			describe += "+"+data.addHpValue+"点" ;
		}else if(data.addHpRate > 0){
			describe += "\n生命恢复"+data.addHpRate+"%" ;	
		}else if(data.addHpValue > 0){
			describe += "\n生命恢复"+data.addHpValue+"点" ;
		}
		//恢复真气
		if(data.addMpRate > 0 && data.addMpValue > 0){
			describe += "\n真气恢复"+data.addMpRate+"%" ;	
			describe += "+"+data.addMpValue+"点" ;
		}else if(data.addMpRate > 0){
			describe += "\n真气恢复"+data.addMpRate+"%" ;	
		}else if(data.addMpValue > 0){
			describe += "\n真气恢复"+data.addMpValue+"点" ;
		}
		//恢复怒气
		if(data.addsp > 0){
			describe +="\n怒气恢复"+data.addsp+"点" ;
		}
		//最大生命
		if(data.addHpMax > 0){
			describe +="\n提升生命最大值"+data.addHpMax+"点" ;
		}
		//最大真气
		if(data.addMpMax > 0){
			describe +="\n提升真气最大值"+data.addMpMax+"点" ;
		}
		//物攻
		if(data.addAttack > 0){
			describe +="\n提升攻击"+data.addAttack+"点" ;
		}
		//物防
		if(data.addDefend > 0){
			describe +="\n提升防御"+data.addDefend+"点" ;
		}
		//暴击
		if(data.addCrit > 0){
			describe +="\n提升暴击"+data.addCrit+"点" ;
		}
		//闪避
		if(data.addMiss > 0){
			describe +="\n提升闪避"+data.addMiss+"点" ;
		}
		//解除异常状态
		if(data.abnormal){
			describe +="\n解除所有异常状态" ;
		}
		//不消耗回合
		if(!data.bRound){
			describe +="\n不消耗回合" ;
		}
		if(data.flee){
			describe +="\n逃跑所消耗道具" ;
		}
		if(data.relive){
			describe +="\n复活" ;
		}
		
		return describe;
	}
}
