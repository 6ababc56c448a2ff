package com.zalsavel.fight2;

import com.zalsavel.cangqiongHDcm.Game;
import com.zalsavel.cangqiongHDcm.GameRectPack;
import com.zalsavel.cangqiongHDcm.Item;
import com.zalsavel.client.data.SkillData;
import com.zalsavel.common.Common;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.Tool;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Fight2 {
	public FightSprite2[] roleTeam;
	public static int uiWidth;
	public static int gameWidth;
	public static int gameHeight;
	public boolean noFlee;
	public boolean IsPrompt;
	byte subState;
	Image img_promptImg;
	/**
	 * This is computed once, from Game.uiWidth when the class is initialised.
	 */
	public static final int NUM_AGILE_WIDTH = Game.uiWidth-160;
	byte fgOverState;
	int selectTarIndex;
	GameRectPack shopPack;
	GameRectPack itemPack;
	ScrollStyledText itemDescribe;
	private static FightSprite2 activateRole;
	static Vector<FightSprite2> sprites = new Vector<FightSprite2>();
	public static FightSkill2 skill = new FightSkill2();
	public static Vector<Item> shopItem = new Vector<Item>();
	int loadingTime;
	SkillData fightSkill;
	private int skillIndex;
	private Item naItem;
	private int dropH;
	private int fleeTime;
	private int useItemTime;
	public String screenPrompt;
	public static String str_steal;
	private static int[] sp_index;
	public static Image img_fightBack;
	private Image img_skillIcon;
	private Image img_back;
	public byte state;
	public static byte FIGHT_WIN = 0;
	public byte fightResult;
	
	private void rolePointerKey(int x,int y)
	{
		// Touch input is ignored while no role is active. subState 6 and unknown values have no
		// handler.
		if(activateRole!=null)
			switch(subState)
			{
			case 1:selectOrderpointerKey(x, y);
				break;
			case 2:PointerAttTarget(x, y);
				break;
			case 3:skillOrderPointerKey(x, y);
				break;
			case 4:jueOrderPointerKey(x, y);
				break;
			case 5:itemOrderPointerKey(x, y);
				break;
			case 7:shopOrderPointerKey(x, y);
				break;
			case 8:shopBuyOrderPointerKey(x, y);
				break;
			}
	}
	
	private void selectOrderpointerKey(int x,int y)
	{
		FightSprite2 spr=activateRole;
		spr.player.order=(byte)pointerSelect(x,y);
		activateRole.order=spr.player.order;
		// An order of -1 (no hit) leaves subState unchanged.
		if(spr.player.order!=-1)
		{
			switch(spr.player.order)
			{
				case 0:
					if(initSpList(activateRole))
					{
						setSubState((byte)4);
					}
					else Game.instance.showMessage("您还不能使用武灵技能！", (byte)0, (byte)0, false);
					break;
				case 1:
					// The target count is the smaller of targetNum and the active enemies. For
					// example, targetNum 3 against 2 active enemies gives a list of 2. When either
					// is 1, a single target is picked instead of a group.
					if(getEnemyTeamActive()>activateRole.targetNum)
						initTargetList(activateRole.targetNum);
					else
						initTargetList(getEnemyTeamActive());
					if((activateRole.targetNum==1)||(getEnemyTeamActive()==1))
						detectionEnemyIndex(false);
					else
						detectionEnemyList(false);
					setAimRoleSet(spr.player.order);
					setSubState((byte)2);
					break;
				case 2:
					if(activateRole.type==2)
					{
						Game.instance.showMessage("神器没有技能可以使用！", (byte)0, (byte)0, false);
						break;
					}
					if(initSkillList(activateRole))
					{
						setSubState((byte)3);
					}
					else Game.instance.showMessage("您还没有学会技能！", (byte)0, (byte)0, false);
					break;
				case 3:
					if(initItem())
					{
						setSubState((byte)5);
					}
					else Game.instance.showMessage("您没有可以使用的物品！", (byte)0, (byte)0, false);
					break;
				case 4: if(initBuyItem((byte)11))
							Fight2.this.setSubState((byte)7);
						break;
				case 5://检查一次是否携带			
						// Item 11 must be carried. One is removed only when the flee succeeds, not
						// when noFlee blocks it.
						if(Game.bag.getItemNum(Game.getItemData(11))>0)
						{
							//检查BOSS是否能逃跑
							if(!noFlee)
							{
								Game.instance.showMessage("使用了风行丹逃跑成功！", (byte)0, (byte)0, false);
								for(int i=0;i<roleTeam.length;i++)
								{
									// Sprites of type 2 are skipped, the same type that is refused
									// skills above.
									if(roleTeam[i].type!=2)
									roleTeam[i].setNature();
								}
								fleeTime=10;
								Game.bag.addItem(Game.getItemData(11), -1);
								setSubState((byte)6);
							}
							else Game.instance.showMessage("本次战斗无法逃跑！", (byte)0, (byte)0, false);
						}
						else
						{
							Game.instance.showMessage("请到商店购买风行丹", (byte)0, (byte)0, false);
						}
					break;
			}
		}
	}
	private int pointerSelect(int x,int y)
	{
		int tempIndex=0;
		boolean hit=false;
    	int selectX=Game.uiWidth/2;
    	int selectY=Game.uiHeight/2;
		Common.isAnyKeyPressed();
		Common.isAnyKeyReleaed();
		// The rectangles are tested in order and the first match wins, so any overlap goes to the
		// earlier index. A miss returns -1, and -1 is still written into both order fields.
		if(Game.isInRect(x, y, selectX-110, selectY+30, 90, 80))
		{
			tempIndex=0;
			hit=true;
		}
		else if(Game.isInRect(x, y, selectX-130, selectY-100, 70, 70))
		{
			tempIndex=1;
			hit=true;
		}
		else if(Game.isInRect(x, y, selectX-140, selectY-30, 70, 60))
		{
			tempIndex=2;
			hit=true;
		}
		else if(Game.isInRect(x, y, selectX-60, selectY-140, 70, 70))
		{
			tempIndex=3;
			hit=true;
		}
		else if(Game.isInRect(x, y, selectX-15, selectY+50, 65, 70))
		{
			tempIndex=4;
			hit=true;
		}
		else if(Game.isInRect(x, y, selectX+40,selectY+20, 70, 70))
		{
			tempIndex=5;
			hit=true;
		}
		if(hit)
			Game.instance.playSound(1);
		else tempIndex=-1;
		return tempIndex;
	}
	private void skillOrderPointerKey(int x,int y)
	{
		pointerSkill(x, y);
		getFocusSkill(skillIndex);
		upDataSkillDescribe(fightSkill);
		if(Common.isKeyPressed(5, true))
		{
			boolean bUse=false;
			int mp=activateRole.mp;
			int money=Game.bag.money;
			// A skill with mpUsed above 0 is gated on the role's mp. Any other skill is gated on
			// bag money against moneyUsed. This only checks the cost; nothing is deducted here.
			if(fightSkill.mpUsed>0)
			{
				if(mp>=fightSkill.mpUsed)
					bUse=true;
				else
					Game.instance.showMessage("真气不足！", (byte)0, (byte)0, false);
			}
			else
				if(money>=fightSkill.moneyUsed)
					bUse=true;
				else
					Game.instance.showMessage("金钱不足！", (byte)0, (byte)0, false);
			if(bUse)
			{
				itemDescribe=null;
				selectTarIndex=0;
				activateRole.skillIndex=skillIndex;
				if((fightSkill.type==0)||(fightSkill.type==2))
				{
					if(getEnemyTeamActive()>fightSkill.targetNum)
						initTargetList(fightSkill.targetNum);
					else
						initTargetList(getEnemyTeamActive());
					if((fightSkill.targetNum==1)||(getEnemyTeamActive()==1))
						detectionEnemyIndex(false);
					else
						detectionEnemyList(false);
				}
				else if(fightSkill.type==1)
				{
					if(getRoleTeamActive()>fightSkill.targetNum)
						initTargetList(fightSkill.targetNum);
					else
						initTargetList(getRoleTeamActive());
					if((fightSkill.targetNum==1)||(getRoleTeamActive()==1))
						detectionRoleIndex(false);
					else
						detectionRoleList(false);
					
				}
				setAimRoleSet(activateRole.order);
				setSubState((byte)2);
			}
		}
		if(Common.isKeyPressed(10, true)||(Common.isKeyPressed('c', true)))
		{
			itemDescribe=null;
			setSubState((byte)1);
			Game.instance.playSound(2);
		}
	}
	private void jueOrderPointerKey(int x,int y)
	{
		pointerJue(x, y);
		getFocusSp(skillIndex);
		upDataSkillDescribe(fightSkill);
		if(Common.isKeyPressed(5, true))
		{
			boolean bUse=false;
			int sp=Game.bag.yuanShen;
			int sdUsed=fightSkill.spUsed;
			// Only the amount compared against yuanShen is halved, by integer division (spUsed 25
			// becomes 12). Whether a cost applies at all is still decided by the unhalved spUsed.
			if(Game.bDouQiReduce)
				sdUsed/=2;
			if(fightSkill.spUsed>0)
			{
				if(sp>=sdUsed)
				{
					bUse=true;
					if(fightSkill.type==1)
					{
						// bRelease is indexed by sortID-1, so a type 1 skill needs sortID of at
						// least 1. Each such skill is refused once its flag is set.
						if(FightSkill2.bRelease[fightSkill.sortID-1])
						{
							bUse=false;
							Game.instance.showMessage("已经释放过", (byte)0, (byte)0, false);
						}
					}
				}
				else
				{
					if(Game.bBuyMust)
					{
						try{
						Game.bdrawFight=true;
						Game.instance.pay((byte)2);
						}catch(Exception e){e.printStackTrace();}
					}
					else
					Game.instance.showMessage("武灵不足！", (byte)0, (byte)0, false);
				}
				
			}
			if(bUse)
			{
				itemDescribe=null;
				selectTarIndex=0;
				if((fightSkill.type==0)||(fightSkill.type==2))
				{
					// sortID 0 runs godMode directly, with no target list. The guard below then
					// keeps subState unchanged.
					if(fightSkill.sortID==0)
					{
						godMode();
					}
					else
					{
						if(getEnemyTeamActive()>fightSkill.targetNum)
							initTargetList(fightSkill.targetNum);
						else
							initTargetList(getEnemyTeamActive());
						if((fightSkill.targetNum==1)||(getEnemyTeamActive()==1))
							detectionEnemyIndex(false);
						else
							detectionEnemyList(false);
					}
				}
				else if(fightSkill.type==1)
				{
					{
						if(getRoleTeamActive()>fightSkill.targetNum)
							initTargetList(fightSkill.targetNum);
						else
							initTargetList(getRoleTeamActive());
						if((fightSkill.targetNum==1)||(getRoleTeamActive()==1))
							detectionRoleIndex(false);
						else
							detectionRoleList(false);
					}
				}
				//状态已经变为攻击目标
				if(fightSkill.sortID!=0)
				{
					setAimRoleSet(activateRole.order);
					setSubState((byte)2);
				}
			}
		}
		else if(Common.isKeyPressed(10, true)||Common.isKeyPressed('c', true))
		{
			itemDescribe=null;
			setSubState((byte)1);
			Game.instance.playSound(2);
		}
	}
	private void itemOrderPointerKey(int x,int y)
	{
		itemPack.pointerItem(x, y);
		upDataBagItem();
		if(Common.isKeyPressed(5, true))
		{
			selectTarIndex=0;
			if(naItem.data.flee)
			{
				//检查BOSS是否能逃跑
				if(!noFlee)
				{
					Game.instance.showMessage("使用了风行丹逃跑成功！", (byte)0, (byte)0, false);
					for(int i=0;i<roleTeam.length;i++)
					{
						if(roleTeam[i].type!=2)
						roleTeam[i].setNature();
					}
					useItemTime=10;
					setSubState((byte)6);
				}
				else Game.instance.showMessage("本次战斗无法逃跑！", (byte)0, (byte)0, false);
			}
			else
			{
				setAimRoleSet(activateRole.order);
				setSubState((byte)2);
			}
		}
		if(Common.isKeyPressed(10, true)||Common.isKeyPressed('c', true))
		{
			setSubState((byte)1);
			Game.instance.playSound(2);
		}
	}
	private void shopOrderPointerKey(int x,int y)
	{
		shopPack.pointerWarShop(x, y);
		upDataBagBuyItem();
		if(Common.isKeyPressed(5, true))
		{
			// The item bought is the one at the shop pack's focus index, which must be inside
			// shopItem.
			Object obj=Fight2.shopItem.elementAt(shopPack.getFocusIndex());
			// Buying is refused once 99 of the item are held.
			if(Game.bag.getItemNum(((Item)obj).data)>=99)
				Game.instance.showMessage("你无法携带更多", (byte)0, (byte)0, false);
			else	setSubState((byte)8);
		}
		else if(Common.isKeyPressed(10, true)||Common.isKeyPressed('c', true))
		{
			setSubState((byte)1);
			Game.instance.playSound(2);
		}
	}
	private void shopBuyOrderPointerKey(int x,int y)
	{
		shopPack.pointerBuy(x, y);
		upDataBagBuyItem();
		Game.gameMenu.upDataShop();
		Item it=Fight2.shopItem.elementAt(shopPack.getFocusIndex());
		if(Common.isKeyPressed(5, true))
		{
			// The total is price times focusNum. For example, price 30 with focusNum 4 needs 120.
			// focusNum goes back to 1 after a purchase and when leaving with key 7.
			if(Game.bag.money>=it.data.price*shopPack.focusNum)
			{
				Game.bag.addItem(it.data, shopPack.focusNum);
				Game.bag.money-=it.data.price*shopPack.focusNum;
				shopPack.focusNum=1;
				Game.instance.showMessage("购买成功", (byte)0, (byte)0, false);
			}
			else//判断是否需要付费
			{
				if(Game.bBuyMust)
				{
					try{
					Game.instance.pay((byte)1);
					}catch(Exception e){e.printStackTrace();}
				}
				else
					Game.instance.showMessage("金钱不足", (byte)0, (byte)0, false);
			}
			
		}
		if(Common.isKeyPressed(7, true))
		{
			// Key 7 leaves the quantity step and returns to the shop list (subState 7).
			setSubState((byte)7);
			shopPack.focusNum=1;
		}
	}
	private void pointerJue(int x,int y)
	{
		@SuppressWarnings("rawtypes")
		Vector skills=activateRole.player.sp_skill;
		int tempIndex=0;
		boolean hit=false;
    	int selectX=Game.uiWidth/2;
    	int selectY=Game.uiHeight/2;
		if(Game.isInRect(x, y, selectX-img_skillIcon.getWidth()/2, selectY-img_skillIcon.getHeight()/2, 
				img_skillIcon.getWidth(), img_skillIcon.getHeight()))
		{
			if(Game.isInRect(x, y, selectX-35, selectY-28, 70, 70))//中
			{
				tempIndex=0;
				hit=true;
			}
			else
				if(Game.isInRect(x, y, selectX-30, selectY-105, 60, 60))//上
				{
					tempIndex=1;
					hit=true;
				}
				else if(Game.isInRect(x, y,selectX-104,selectY+20, 60, 60))//左下
				{
					tempIndex=2;
					hit=true;
				}
				else
					if(Game.isInRect(x, y, selectX+44, selectY+20, 60, 60))//右下
					{
						tempIndex=3;
						hit=true;
					}
			// Only a hit on a slot below sp_skill.size() counts. A tap inside the icon that misses
			// every slot leaves hit false and is ignored.
			if((tempIndex<skills.size())&&hit)
			if(skillIndex==tempIndex)
			{
				// 再次点中已选技能即视为确认
				Common.keyPressed(5);
				Common.keyPressed=5;
				Game.instance.playSound(1);
			}
			else
			{
				skillIndex=tempIndex;
				Game.instance.playSound(1);
			}
		}
	}
	private void pointerSkill(int x,int y)
	{
		@SuppressWarnings("rawtypes")
		Vector skills=activateRole.player.mp_skill;
		int tempIndex=0;
		boolean hit=false;
    	int selectX=Game.uiWidth/2;
    	int selectY=Game.uiHeight/2;
		if(Game.isInRect(x, y, selectX-img_skillIcon.getWidth()/2, selectY-img_skillIcon.getHeight()/2, 
				img_skillIcon.getWidth(), img_skillIcon.getHeight()))
		{
			if(Game.isInRect(x, y, selectX-30, selectY-115, 60, 60))//上
			{
				tempIndex=0;
				hit=true;
			}
			else
				if(Game.isInRect(x, y, selectX-90, selectY-85, 60, 60))//左上
				{
					tempIndex=1;
					hit=true;
				}
				else if(Game.isInRect(x, y,selectX-100,selectY-22, 60, 60))//左下
				{
					tempIndex=2;
					hit=true;
				}
				else if(Game.isInRect(x, y,selectX-64,selectY+28, 60, 60))//下=中
				{
					tempIndex=3;
					hit=true;
				}
				else
				if(Game.isInRect(x, y,selectX+4 , selectY+28, 60, 60))//右下
				{
					tempIndex=4;
					hit=true;
				}
				else if(Game.isInRect(x, y, selectX+44, selectY-24, 60, 60))//右
				{
					tempIndex=5;
					hit=true;
				}
				else if(Game.isInRect(x, y, selectX+30, selectY-85, 60, 60))//右上
				{
					tempIndex=6;
					hit=true;
				}
			if((tempIndex<skills.size())&&hit)
			{
				if(skillIndex==tempIndex)
				{
					// 再次点中已选技能即视为确认
					Common.keyPressed(5);
					Common.keyPressed=5;
					Game.instance.playSound(1);
				}
				else
				{
					skillIndex=tempIndex;
					Game.instance.playSound(1);
				}
			}
		}
	}
	private void resultHandleKey()
	{
		//唯一确认键
		if(fightResult==FIGHT_WIN)
			if(Game.isOkPressed()||Common.isKeyPressed(9, true)||Common.isKeyPressed('c', true))
			{
				// The first confirm only switches fgOverState from 0 to 1 and calls setFightWin.
				// The next confirm runs dropIng and then fightOver.
				if(fgOverState==0)
				{
					fgOverState=1;
					setFightWin();
				}
				else
				{
					dropIng();
					fightOver();
				}
			}
	}
	public void draw(Graphics g)
	{
		switch(state)
		{
		case 0:
			Common.fillUIRect(g, 0);
			int clipW=Game.instance.img_loading1.getWidth();
			int clipH=Game.instance.img_loading1.getHeight();
			int dx=Game.uiWidth-clipW;
			int dy=Game.uiHeight-clipH;
			// The clip grows from the top of the bottom-right loading image as loadingTime rises.
			// At 10 half the height shows, and at 20 all of it.
			g.setClip(dx, dy, clipW, loadingTime*clipH/20);
			g.drawImage(Game.instance.img_loading1,dx,dy, 0);
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			case 6:
				drawFight(g);
				skill.draw(g);
				drawPrompt(g);
			if(!isStateMessage()&&!isStateResult())
			{
				drawRoleUI(g);
				drawEnemyUI(g);
			}
			if(state==3)
				drawRoleSet(g);
			else if(state==1)
			{
				Game.instance.drawFgMess(g);
			}
			else if((state==6)&&(fightResult==FIGHT_WIN))
			{
				// 5<<28 is 0x50000000, so only the top byte of the colour int is set.
				Tool.fillAlphaRect(g, (5<<28), 0, 0, gameWidth, gameHeight);
				drawDrop(g, (gameWidth-uiWidth)/2, (gameHeight-dropH)/2);
			}
			break;
		}
		// Screens up to 480 high draw img_back only in state 3 with subState 2, 3, 4, 5 or 7.
		// Taller screens draw the game UI in every state except loading.
		if(Game.uiHeight<=480)
		{if(state==3&&subState!=0&&subState!=6&&subState!=1&&subState!=8)
			Tool.drawImage(g,img_back,gameWidth-img_back.getWidth(),gameHeight-img_back.getHeight(),0);
		}
		else if((state!=0))
			Game.instance.drawUI(g);
	}
	
	private void drawPrompt(Graphics g)
	{
		if(screenPrompt!=null)
		{
			if(IsPrompt)
			{
				Common.setUIClip(g);
				Tool.drawImage(g, img_promptImg, (gameWidth-img_promptImg.getWidth())/2, 95, 0);
			}
			int temp=100;
			Common.setUIClip(g);
			// str_steal replaces screenPrompt in the text line, but neither is shown unless
			// screenPrompt is non-null.
			if(str_steal!=null)
			{
				Common.sysFont.drawString(g, str_steal,(gameWidth-Common.sysFont.stringWidth(str_steal))/2,temp,
						-1, 0, (byte)1);
			}
			else
				Common.sysFont.drawString(g, screenPrompt,(gameWidth-Common.sysFont.stringWidth(screenPrompt))/2,temp,
						-1, 0, (byte)1);
		}
	}
	public static void drawFight1(Graphics g)
	{
		Common.setUIClip(g);
		Common.fillUIRect(g, 0);
		Tool.drawImage(g, img_fightBack, (gameWidth-img_fightBack.getWidth())/2, 0, 0);
		for(int i=0;i<sprites.size();i++)
		{
			// Sprites are drawn in the order given by sp_index, which must hold at least
			// sprites.size() entries.
			FightSprite2 sprite=(FightSprite2)sprites.elementAt(sp_index[i]);
			sprite.draw(g);
		}
		drawShowNum(g);
	}
	private void drawFight(Graphics g)
	{
		Common.setUIClip(g);
		Common.fillUIRect(g, 0);
		Tool.drawImage(g, img_fightBack, (gameWidth-img_fightBack.getWidth())/2, 0, 0);
		drawFillScreenDown(g);
		for(int i=0;i<sprites.size();i++)
		{
			FightSprite2 sprite=(FightSprite2)sprites.elementAt(sp_index[i]);
			sprite.draw(g);
		}
		drawFillScreenTop(g);
		drawProcessBuff(g);
		drawShowNum(g);
		drawAgileBar(g, (gameWidth-NUM_AGILE_WIDTH)/2, gameHeight-42);
	}
}
