package com.zalsavel.cangqiongHDcm;

import com.zalsavel.client.data.SkillData;
import com.zalsavel.client.data.SuitData;
import com.zalsavel.common.Common;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.Tool;
import com.zalsavel.common.XList;
import com.zalsavel.common.styledtext.Style;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Menu screens and the shop: draws the screen selected by state and builds the lists and
 * description texts those screens show.
 */
public class GameMenu  {
	/********************************************************************************************
	 系统变量
	 ********************************************************************************************/
	//游戏界面宽度
	public static int gameWidth;
	//游戏界面高度
	public static int gameHeight;
	//UI宽度
	public static int uiWidth;
	//UI高度
	public static int uiHeight;
	/********************************************************************************************
	 菜单变量
	 ********************************************************************************************/
	public byte state;
	Equip naEquip;
	SkillData naSkillData;
	ScrollStyledText itemDescribe;
	//物品描述的显示高度
	public int describeH;
	/**
	 * When true, the game UI is not drawn under the menu.
	 */
	public boolean isFight=false;
	//当前装备部位
	private int partIndex;
	//当前角色在队伍中的索引
	private int roleIndex;
	//商店焦点物品的价格
	private int shopItemPice;
	GameRectPack shopPack;
	//角色技能列表
	XList skillList;
	//稀有装备在背包中的索引
	private int fireIndex = 0;
	//商店物品
	private Vector shopItem = new Vector<>();

	public int taskIndex;
	//任务列表
	private XList taskList;
	/**
	 * 套装增加属性的名称
	 */
	public static final String[] STR_SUIT_UP = {"生命", "真气", "攻击力", "防御力", "闪避", "暴击", "敏捷"};
	/**
	 * 武器装备的等级提示
	 */
	public static final String[] sTR_EQUIP_LV ={"武生","武士","武者","武将","武帅","武王","武皇","武帝","武圣","武神"};
	
	//装备品质对应的颜色标签
	public static final String[] STR_EQUIP_COLOUR;
	
	//装备属性描述的文字样式
	public static final Style STYLE_NATURE_EQUIP;
	
	//界面缩放比例
	private final float zoomX = Tool.getPower(3.0, 0.5);
	private final float zoomY = Tool.getPower(3.0, 0.5);
	/********************************************************************************************
	 功能函数	
	 ********************************************************************************************/
	public void draw(Graphics g){
		if(!isFight)
		{
			// Scales by 1/zoom around (gameWidth/2, gameHeight/3) so the game UI draws at its own
			// scale, then scales back by zoom at the same pivot. Every 1/zoom call is paired this
			// way so the menu after it returns to menu scale.
			g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			Game.instance.drawUI(g);
			g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);
		}
		switch (state) {
		//菜单界面-属性
		case 1:
		case 7:
		case 8:
			g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			// The dim overlay is drawn in unscaled space so it covers the full gameWidth by
			// Common.uiHeight area.
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth, Common.uiHeight);
			g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);
			int x = (gameWidth - uiWidth) / 2;
			// The panel is centred, then lifted by a seventh of the screen height. For example,
			// with gameHeight 700 and uiHeight 400, y is 300/2 - 100 = 50.
			int y = (gameHeight - uiHeight) / 2-gameHeight/7;
			drawNature(g, x, y);
		
			break;
		//菜单界面-技能	
		case 2:
		case 9:
		case 10:
		case 12:
			g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth, Common.uiHeight);
			g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);
			 x = (gameWidth - uiWidth) / 2;
			 y = (gameHeight - uiHeight) / 2-gameHeight/7;
			drawSkill(g, x, y);
			break;
		//菜单界面-技能-升级
		case 11:
			g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth, Common.uiHeight);
			g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);
			 x = (gameWidth - uiWidth) / 2;
			 y = (gameHeight - uiHeight) / 2-gameHeight/7;
			drawSkillLevelUp(g, x, y);
			break;
			
		//菜单界面-灵兽-升级	
		case -15:
		case -14:
		case 3:
		case 13:
		case 14:
		case 15:
		case 16:
			g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth, Common.uiHeight);
			g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);
			 x = (gameWidth - uiWidth) / 2;
			 y = (gameHeight - uiHeight) / 2-gameHeight/7;
			// The three layers draw in this order, so the raise panel and then its confirm panel
			// sit on top of the pet screen.
			drawPet(g, x, y);
          //宠物升级	 
			drawItemRaise(g, x, y);
			drawItemRaiseQueren(g, x, y);
			break;
			//菜单界面-物品	
		case 4:
		case 20:
		case 21:
		case 22:
			g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth, Common.uiHeight);
			g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);
			 x = (gameWidth - uiWidth) / 2;
			 y = (gameHeight - uiHeight) / 2-gameHeight/7;
			drawItem(g, x, y);
			break;
			//菜单界面-任务	
		case 5:
		case 23:
			g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth, Common.uiHeight);
			g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);
			 x = (gameWidth - uiWidth) / 2;
			 y = (gameHeight - uiHeight) / 2-gameHeight/7;
			drawTask(g, x, y);
			break;
		//菜单界面-系统	
		case 6:
			g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth, Common.uiHeight);
			g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);	
			x = (gameWidth - uiWidth) / 2;
			 y = (gameHeight - uiHeight) / 2-gameHeight/7;
			 drawSystem(g, x, y);
			 break;
		//菜单界面-天赋	
		case 27:
			g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth, Common.uiHeight);
			g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);	
			x = (gameWidth - uiWidth) / 2;
			y = (gameHeight - uiHeight) / 2-gameHeight/7;
			drawTalent(g, x, y);
			break;
		//菜单界面-天赋-升级
		case 28:
		case 29:
			 g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			 Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth, Common.uiHeight);
			 g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);	
			 x = (gameWidth - uiWidth) / 2;
			 y = (gameHeight - uiHeight) / 2-gameHeight/7;
			drawTalentLvUp(g, x, y);
			break;
		//菜单界面-系统-保存
		case 30:	
		case 31:
			 g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			 Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth, Common.uiHeight);	
			g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);	
			x = (gameWidth - uiWidth) / 2;
			y = (gameHeight - uiHeight) / 2-gameHeight/7;
			drawSystem(g, x, y);
			// The save panel is drawn in unscaled space, between its own 1/zoom and zoom pair,
			// over the system screen.
			g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			drawSave(g);
			g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);	
			break;
		//菜单界面-系统-设置
		case 32:
			g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			 Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth, Common.uiHeight);	
			 g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);
			 x = (gameWidth - uiWidth) / 2;
			 y = (gameHeight - uiHeight) / 2-gameHeight/7;
				drawSystem(g, x, y);
			 g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			 int height = Common.sysFont2.getHeight() + 20;
			 // Subtraction binds before the shift, so this is (uiHeight - height) / 2, which
			 // centres the option panel. For example, with uiHeight 320 and height 40 it gives
			 // 140.
			 int startY = Game.uiHeight - height >> 1;
			 Game.instance.drawOption(g, 1, startY);	
			 g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);
		    break;
		//菜单界面-系统-新手帮助
		case 33:
			g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			 Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth, Common.uiHeight);	
			 g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);
			 x = (gameWidth - uiWidth) / 2;
			 y = (gameHeight - uiHeight) / 2-gameHeight/7;
				drawSystemHelp(g, x, y);
		    break;
		//菜单界面-系统-返回主菜单
		case 34:
			 g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			 Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth, Common.uiHeight);	
			 g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);
			 x = (gameWidth - uiWidth) / 2;
			 y = (gameHeight - uiHeight) / 2-gameHeight/7;
				drawSystemGoToMain(g, x, y);
		    break;
		//进入商店购买	
		case 35:
			g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth, Common.uiHeight);
			g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);
			 x = (gameWidth - uiWidth) / 2;
			 y = (gameHeight - uiHeight) / 2-gameHeight/7;
			drawShop(g, x, y);
			drawBuyItem(g, x, y);
			break;
			
		//物品购买
		case 36:
		case 37:
			g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth, Common.uiHeight);
			g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);
			 x = (gameWidth - uiWidth) / 2;
			 y = (gameHeight - uiHeight) / 2-gameHeight/7;
			drawShop(g, x, y);
			drawBuyItem(g, x, y);
			
			break;
		case 38:
		case 39:
			g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth, Common.uiHeight);
			g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);
			 x = (gameWidth - uiWidth) / 2;
			 y = (gameHeight - uiHeight) / 2-gameHeight/7;
			drawShop(g, x, y);
			drawBuyItem(g, x, y);
			drawBuyItemNum(g, x, y);
			break;
			
		//没有任何菜单
		default:
			break;
		}
	
	}
	/**
	 * 更新商店焦点物品的价格和描述
	 */
	public void upDataShop() {
		// Does nothing for an empty shop, because reading the focus element would fail.
		if (!shopItem.isEmpty()) {
			Object obj = getShopFocusItem();
			// A focus object that is neither Item nor Equip keeps the previous price and leaves
			// the description unchanged.
			if (obj instanceof Item) {
				shopItemPice = ((Item) obj).data.price;
			} else if (obj instanceof Equip) {
				shopItemPice = ((Equip) obj).data.price;
			}
			if (state == 37 || state == 39) {
				// In states 37 and 39 the shown price is a tenth of the data price, using integer
				// division. For example, 250 gives 25 and 5 gives 0.
				shopItemPice /= 10;
			}
			upDataShopDescribe(obj, 1);
		}
	}
	/**
	 * 得到商店焦点物品
	 */
	public Object getShopFocusItem() {
		// Expects a non-empty shop with the pack focus index inside shopItem.
		Object obj = (Object) shopItem
				.elementAt(shopPack.getFocusIndex());
		return obj;
	}
	
	/**
	 * 更新购买物品的描述
	 * @param obj
	 * @param step
	 */
	public void upDataShopDescribe(Object obj,int step){
		
		if (obj instanceof Item) {
			String des = ((Item) obj).toDescribe();
			int colourID = ((Item) obj).data.quality;
			String name = ((Item) obj).data.name;
			int sw = 170;
			int ih=Common.sysFont2.getHeight()+2;
			// The quality colour tag opens before the name and "</c>" closes it, so only the name
			// is coloured. Quality must index STR_EQUIP_COLOUR.
			itemDescribe = new ScrollStyledText("" + STR_EQUIP_COLOUR[colourID] + name + "</c>" + des, sw ,
					Common.sysFont2,STYLE_NATURE_EQUIP, (byte) 1);
			// Visible height is 60 and each scrolled line is the font height plus 2.
			describeH = 60;
			itemDescribe.setScrollParam(describeH, ih, step);
		}

		else if (obj instanceof Equip) {
			int colourID = ((Equip) obj).data.quality;
			int lv = ((Equip) obj).data.level;
			// Each label in sTR_EQUIP_LV covers ten levels. Level 0-9 uses index 0 and level 37
			// uses index 3, so the level must be below 100.
			String des = STR_EQUIP_COLOUR[colourID] +((Equip) obj).data.name+"（需"+sTR_EQUIP_LV[lv/10]+"）"+ "</c>"+"\n" +((Equip) obj).toNature();
			int sw = 170;
			int ih=Common.sysFont2.getHeight()+2;
			itemDescribe = new ScrollStyledText(des, sw ,
					Common.sysFont2,STYLE_NATURE_EQUIP, (byte) 1);
			describeH = 60;
			itemDescribe.setScrollParam(describeH, ih, step);
		}
	}
	
	/**
	 * The visible rows are capped at 5 and at the task count. An empty vector leaves taskList and
	 * taskIndex as they were.
	 */
	private void initTaskList(java.util.Vector taskVector) {
		if (!taskVector.isEmpty()) {
			String[] rStrs = new String[taskVector.size()];
			for (int i = 0; i < rStrs.length; i++) {
				GameTask gt = (GameTask) taskVector.elementAt(i);
				rStrs[i] = gt.toString();
			}
			int skillNum = taskVector.size();
			int showMax = 5;
			int iw = 150;
			if (skillNum < showMax)
				showMax = skillNum;
			taskList = new XList(rStrs, iw, 18, showMax, Common.sysFont2);
			taskIndex = taskList.getFocusIndex();
		}
	}
	
	
	/**
	 * 当前角色技能引起血药和命数变化
	 * @return
	 */
 public boolean isSkillUse()
 {
	 // True when the skill heals, either by rate or by a flat value.
	 return naSkillData.addHpRate>0||naSkillData.addHpValue>0;
 }
	/**
	 * 当前技能是否可以升级
	 * @return
	 */
 public boolean isSkillLevel()
 {
	 if(naSkillData.level<naSkillData.maxLv)
	 return true;
	 else
		 return false;
 }
	/**
	 * 确定使用当前技能的队伍中是否有损血的
	 * @return
	 */
	public boolean isRoleTeamLoseHp(){
		// Returns true as soon as any member is below hpMaxFinal. An empty team gives false.
		for (int i = 0; i < Game.roleTeam.size(); i++) {
			Role role = (Role) Game.roleTeam.elementAt(i);
			if (role.hp < role.hpMaxFinal)
				return true;
		}
		return false;
	}
	/**
	 * 更新角色技能列表
	 */
	public void upDataRoleSkillList(){
		Role role = (Role) Game.roleTeam.elementAt(roleIndex);
		// When setMenuShowSkill reports false, the old skillList is kept.
		if(!role.setMenuShowSkill())
			return ;	
		if(!role.skillsMenu.isEmpty())
		{
			String[] rStrs = new String[role.skillsMenu.size()];
			for (int i = 0; i < rStrs.length ; i++) {
				SkillData sk = (SkillData)role.skillsMenu.elementAt(i);		
				rStrs[i] = sk.toString();
			}
			
			int showMax=3;
			// At most three rows are shown, fewer when the role has fewer skills. An empty skill
			// list keeps the previous skillList.
			if(showMax>rStrs.length)
				showMax = rStrs.length;

			int ih=16;
			skillList = new XList(rStrs,134,ih,showMax,Common.sysFont2);
		}
	}
	
	/**
	 * 更换装备
	 * @return
	 */
	public boolean roleChangeEquip() {
		// Stays true when the level check fails, so the caller sees true and the "等级不足" message is
		// shown.
		boolean b = true;

		Role role = (Role) Game.roleTeam.elementAt(roleIndex);
		// 比较等级
		if (role.level < naEquip.data.level) {
			Game.instance.showMessage("等级不足", (byte) 0, (byte) 0,
					false);
		} else if (naEquip != null) {
			// 更换装备
			role.changeEquip(partIndex, naEquip.data);
			// 刷新属性
			role.refreshNature();
			Game.instance.showMessage(role.data.name + "装备了" + naEquip.data.name,
					(byte) 0, (byte) 0, false);
		} else
			b = false;

		return b;
	}
	
	/**
	 * 天赋修炼所拥有天赋列表
	 */
	private XList talentlist;
	public void upDataTalentList() {
		Role role = (Role) Game.roleTeam.elementAt(0);
		// Lists only the talents after the leader's current one. For example, with 10 talents and
		// talentLv 2 it lists indexes 3-9, which is 7 entries. talentLv must be below
		// talent.length.
		String[] rStrs = new String[Game.talent.length-(role.talentLv+1)];
		if (rStrs.length != 0) {

			for (int i = 0; i < rStrs.length; i++) {
				rStrs[i] = Game.talent[role.talentLv+1+i].name;
			}

			int showMax = 3;

			if (showMax > rStrs.length)

				showMax = rStrs.length;

			int ih = 25;

			talentlist = new XList(rStrs, 120, ih, showMax, Common.sysFont2);
		}else
		talentlist =null;

	}
	
	/**
	 * 稀有装备的属性
	 */
		private String[]rare_Nature = new String[4];
		private String[]pet_Nature = new String[4];
    public void upDataRareEquipNature()
    {
    	RareEquip rare = (RareEquip)Game.bagFire.elementAt(fireIndex);
    	Pet pet = (Pet)Game.bagFire.elementAt(fireIndex);
    	int petAttID = pet.attackID;
    	rare_Nature[0] =STR_RARE_SKILL[rare.data.sortID];
		// Slots 1-3 hold the values for qualities 1, 2 and 3. The pet texts read three consecutive
		// skill data entries starting at petAttID. A sortID outside 0-4 changes only slot 0 of the
		// rare text.
		switch (rare.data.sortID) {
		case 0:
			rare_Nature[1] = rare.getQuality_targetNum(1)+"个";
			rare_Nature[2] = rare.getQuality_targetNum(2)+"个";
			rare_Nature[3] = rare.getQuality_targetNum(3)+"个";
			pet_Nature[0] =STR_PET_SKILL[rare.data.sortID];
			pet_Nature[1] = Game.getSkillData(petAttID).buffOdds+"%"+"几率";
			pet_Nature[2] = Game.getSkillData(petAttID+1).buffOdds+"%"+"几率";
			pet_Nature[3] = Game.getSkillData(petAttID+2).buffOdds+"%"+"几率";
			break;
		case 1:
			rare_Nature[1] = rare.getQuality_pilferage(1)+"%"+"几率";
			rare_Nature[2] = rare.getQuality_pilferage(2)+"%"+"几率";
			rare_Nature[3] = rare.getQuality_pilferage(3)+"%"+"几率";
			pet_Nature[0] =STR_PET_SKILL[rare.data.sortID];
			pet_Nature[1] = Game.getSkillData(petAttID).buffOdds+"%"+"几率";
			pet_Nature[2] = Game.getSkillData(petAttID+1).buffOdds+"%"+"几率";
			pet_Nature[3] = Game.getSkillData(petAttID+2).buffOdds+"%"+"几率";
			break;
		case 2:
			rare_Nature[1] = rare.getQuality_buffResist(1)+"";
			rare_Nature[2] = rare.getQuality_buffResist(2)+"";
			rare_Nature[3] = rare.getQuality_buffResist(3)+"";
			pet_Nature[0] =STR_PET_SKILL[rare.data.sortID];
			pet_Nature[1] = Game.getSkillData(petAttID).addHpRate+"%";
			pet_Nature[2] = Game.getSkillData(petAttID+1).addHpRate+"%";
			pet_Nature[3] = Game.getSkillData(petAttID+2).addHpRate+"%";
			break;
		case 3:
			rare_Nature[1] = rare.getQuality_skillHarm(1)+"";
			rare_Nature[2] = rare.getQuality_skillHarm(2)+"";
			rare_Nature[3] = rare.getQuality_skillHarm(3)+"";
			pet_Nature[0] =STR_PET_SKILL[rare.data.sortID];
			pet_Nature[1] = Game.getSkillData(petAttID).buffOdds+"%"+"几率";
			pet_Nature[2] = Game.getSkillData(petAttID+1).buffOdds+"%"+"几率";
			pet_Nature[3] = Game.getSkillData(petAttID+2).buffOdds+"%"+"几率";
			break;
		case 4:
			rare_Nature[1] = rare.getQuality_upSpeed(1)+"";
			rare_Nature[2] = rare.getQuality_upSpeed(2)+"";
			rare_Nature[3] = rare.getQuality_upSpeed(3)+"";
			pet_Nature[0] =STR_PET_SKILL[rare.data.sortID];
			pet_Nature[1] = Game.getSkillData(petAttID).hurt+"%"+"伤害";
			pet_Nature[2] = Game.getSkillData(petAttID+1).hurt+"%"+"伤害";
			pet_Nature[3] = Game.getSkillData(petAttID+2).hurt+"%"+"伤害";
			break;
		default:
			break;
		}
    	
    }
	/**
	 * 显示套装的增加属性
	 * @param data
	 * @return
	 */
	public String getSuitDescribe(SuitData data) {
		String describe = "";
		// Only positive bonuses are listed, each followed by a full-width comma. For example,
		// hpMax 50 and defend 3 give "生命50，防御力3".
		if (data.hpMax > 0) {
			describe += STR_SUIT_UP[0] + data.hpMax + "，";
		}
		if (data.mpMax > 0) {
			describe += STR_SUIT_UP[1] + data.mpMax + "，";
		}
		if (data.attackMax > 0) {
			describe += STR_SUIT_UP[2] + data.attackMax + "，";
		}
		if (data.defend > 0) {
			describe += STR_SUIT_UP[3] + data.defend + "，";
		}
		if (data.miss > 0) {
			describe += STR_SUIT_UP[4] + data.miss + "，";
		}
		if (data.doubleHurt > 0) {
			describe += STR_SUIT_UP[5] + data.doubleHurt + "，";
		}
		if (data.agile > 0) {
			describe += STR_SUIT_UP[6] + data.agile + "，";
		}

		// Drops the trailing comma. At least one bonus must be positive so there is a comma to
		// remove.
		return describe.substring(0, describe.length() - 1);

	}
	
	}
