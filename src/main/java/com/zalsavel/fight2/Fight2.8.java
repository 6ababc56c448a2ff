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

/**
 * Battle screen: holds the shop, buy dialog, action bar and target selection, and steps the role,
 * pet and enemy turns through state and subState.
 */
public class Fight2
{
	public static int uiWidth;
	public static int gameWidth;
	public static int gameHeight;
//	ui图片============================================
	//物品图标
	private Image img_itemIcon;
	private Image img_item1;
	private Image img_item3;
	private Image img_backGround;
	Image img_fightIcon;
	Image[] img_fightMenu;

	//小数字
	private Image img_num_w;

	//商店
	private Image img_shopIcon;
	private Image img_fightbu;
	private Image img_moneyKuang;
	private Image img_shopbutton;
	private Image img_shopjian;
	private Image img_shopjia;
	private Image img_shopbuy;
	private Image img_yesback;
	private Image img_backback;
	private Image img_buyyes;
	private Image img_backIcon;

	private Image img_selectIcon;

	//行动条
	private int[] hd_index;

	public boolean bPoison;
	public int poisonTime;
	static Vector<FightSprite2> sprites = new Vector<FightSprite2>();

	Image img_agileBack;
	/**
	 * This is evaluated once, when the class is first loaded, so Game.uiWidth must already be set
	 * by then. Later changes to uiWidth do not move the bar.
	 */
	public static final int NUM_AGILE_WIDTH = Game.uiWidth - 160;

	//商店中的列表
	public static Vector<Item> shopItem = new Vector<Item>();
	GameRectPack shopPack;
	private int dropH;
	ScrollStyledText dropList;
	GameRectPack itemPack;
	ScrollStyledText itemDescribe;

	FightSprite2 rareEquipPet;

	FightSprite2[] enemyTeam;
	public FightSprite2[] roleTeam;
	FightSprite2[] aimSprite;

	private static FightSprite2 activateEnemy;
	private static FightSprite2 activateRole;

	SkillData fightSkill;

	int selectTarIndex;				//选择目标索引
	int[] selectTarList;				//选择目标索引列表
	//主状态
	public byte state;
//	子状态
	byte subState;

	public void drawShop(Graphics g, int x, int y)
	{Common.setUIClip(g);

		Tool.drawImage(g, img_backGround, gameWidth / 2 - img_backGround.getWidth() / 2,
				(gameHeight - img_backGround.getHeight()) / 2 + 20 - 10, 0 );
		Tool.drawImage(g, img_moneyKuang, gameWidth / 2 - img_backGround.getWidth() / 2 + 10,
				(gameHeight - img_backGround.getHeight()) / 2 + 20 - img_moneyKuang.getHeight() - 3, 0 );
		Common.setUIClip(g);
		String str = Integer.toString( Game.bag.money );
		// The money text is drawn at a fixed y of 14, not relative to the background like the
		// frame above it.
		Common.sysFont2.drawString( g, "金钱：" + Game.bag.money, gameWidth / 2 - img_backGround.getWidth() / 2 + 35, 14, 0xffff3b, 0x1937 ,(byte) 1 );


		int itemX = (gameWidth - 192) / 2,
				itemY = (gameHeight - img_backGround.getHeight()) / 2 + 20 + 12,
				ih = 50;
		int i;
		for( i = 0; i < 3; i++)
		{
			for( int j = 0; j < 4; j++)
				Tool.drawImage( g, img_item1, (gameWidth - 192) / 2 + j * ih,
						(gameHeight - img_backGround.getHeight()) / 2 + 20 + 12 + i * ih, 0 );
		}
		Common.setUIClip(g);

		// The grid shows 3 rows. Past row 2 the view scrolls so the focused row stays in the
		// bottom visible slot, which is why the cursor is pinned at the third-row offset (+100).
		if( shopPack.getFocusRow() > 2)
			drawSelectIcon( g, x + 15 + shopPack.getFocusRank() * 50, y + 29 + 100, 28, 28 );
		else
			Tool.drawImage( g, img_item3, shopPack.getFocusRank() * 50 + itemX - 1,
					shopPack.getFocusRow() * 50 + itemY - 1, 0 );

		// The icon sheet holds 7 frames side by side.
		int itemW = img_itemIcon.getWidth() / 7;
		int moveW = (img_item1.getWidth() - itemW) / 2,
				moveH = (img_item1.getHeight() - img_itemIcon.getHeight()) * 2 / 3;
		for( i = 0; i < shopItem.size(); i++)
		{
			Item it = shopItem.elementAt(i);
			int cow = i % 4;
			int col = i / 4;
			int numW;
			int num;

			num = it.number;
			// Digits are 6 px wide and overlap by 1 px. For example, "123" gives 3*6 - 2 = 16.
			numW = ( "" + it.number ).length() * 6 - ( ("" + it.number).length() - 1 );


			if( shopPack.getFocusRow() > 2)
			{
				// When scrolled, only rows focusRow-2..focusRow are drawn, shifted up. For
				// example, focusRow 4 draws rows 2..4, with row 2 at the top slot.
				if( col >= shopPack.getFocusRow() - 2 && col <= shopPack.getFocusRow())
				{
					drawItemIcon( g, x + 18 + cow * 50, y - (shopPack.getFocusRow() - 2) * 50 + 32 + col * 50, it.data.iconID, it.data.quality );
					drawImageNum( g, img_num_w, num, x + 18 + cow * 50 + 22 - numW, y - (shopPack.getFocusRow() - 2) * 50 + 32 + col * 50 + 15 );
				}
			}
			else
			{
				if( col < 3)
				{
					drawItemIcon( g, cow * 50 + itemX + moveW, col * 50 + itemY + moveH, it.data.iconID, it.data.quality );
					drawImageNum( g, img_num_w, num, cow * 50 + itemX + img_item1.getWidth() - numW,
							col * 50 + itemY + img_item1.getHeight() - 12 );
				}
			}
		}
		// drawItemIcon leaves a one-tile clip set, so the clip is restored before drawing the
		// rest.
		Common.setUIClip(g);

		Tool.drawImage( g, img_shopIcon, gameWidth / 2 - img_backGround.getWidth() / 2 - img_shopIcon.getWidth() * 2 / 3, 8, 0 );
		Tool.drawTile( g, img_fightbu, 0, img_fightbu.getWidth() / 4, img_fightbu.getHeight(), 0,
				(gameWidth - img_fightbu.getWidth() / 4) / 2, gameHeight - img_fightbu.getHeight() - 20 );
		itemDescribe.draw( g, x + 5, gameHeight / 2 + 50 );
	}

	public void drawBuy(Graphics g, int x, int y)
	{Common.setUIClip(g);

		int buyX = (gameWidth - img_shopbuy.getWidth()) / 2;
		int buyY = (gameHeight - img_shopbuy.getHeight()) / 2 + 20;
		Tool.drawImage( g, img_shopbuy, buyX, buyY, 0 );
		// Keys 5 and 7 highlight the confirm and back buttons while held.
		if( Common.keyPressed != -1 )
			switch( Common.keyPressed )
			{
			case 5:
				Tool.drawImage( g, img_yesback,
						buyX + 16, img_shopbuy.getHeight() + buyY - img_buyyes.getHeight() - 16, 0 );
				break;
			case 7:
				Tool.drawImage( g, img_backback,
						img_shopbuy.getWidth() + buyX - img_backIcon.getWidth() - 16,
						img_shopbuy.getHeight() + buyY - img_backIcon.getHeight() - 16, 0 );
				break;
		}
		Tool.drawTile( g, img_shopbutton , 0, img_shopbutton.getWidth() / 4, img_shopbutton.getHeight(),
				0, buyX + 21, img_shopbuy.getHeight() + buyY - img_shopbutton.getHeight() - 21 );
		Tool.drawTile( g, img_shopbutton , 1, img_shopbutton.getWidth() / 4, img_shopbutton.getHeight(),
				0, img_shopbuy.getWidth() + buyX - img_shopbutton.getWidth() / 4 - 21, img_shopbuy.getHeight() + buyY - img_shopbutton.getHeight() - 21 );

		Tool.drawTile( g, img_shopjian , 0, img_shopjian.getWidth() / 2, img_shopjian.getHeight(),
				0, gameWidth / 2 - 64, gameHeight / 2 + 12 );

		Tool.drawTile( g, img_shopjia , 0, img_shopjia.getWidth() / 2, img_shopjia.getHeight(),
				0, gameWidth / 2 + 40, gameHeight / 2 + 5 );

		// Assumes the focus index is inside shopItem; an empty shop list throws here.
		Item it = shopItem.elementAt( shopPack.getFocusIndex() );
		drawItemIcon( g, (gameWidth - img_item1.getWidth()) / 2 + 4, buyY + 26 + 7, it.data.iconID, it.data.quality );
		int num = shopPack.getFocusNum();
		String str1 = Integer.toString(num);
		// The number strip holds 10 digit frames. The string is centred by subtracting half its
		// width, e.g. 3 digits of 8 px start 12 px left of centre.
		Tool.drawImageNum( g, img_num_w, str1, gameWidth / 2 - str1.length() * (img_num_w.getWidth() / 10) / 2, gameHeight / 2 + 14, img_num_w.getWidth() / 10, 0 );
		// The total is price times the chosen count. It is computed in int with no bound on the
		// product.
		String str = Integer.toString(it.data.price * num );
		Tool.drawImageNum( g, img_num_w, str, gameWidth / 2 - str.length() * (img_num_w.getWidth() / 10) / 2, gameHeight / 2 + 39, img_num_w.getWidth() / 10, 0 );
	}

	private void drawAgileBar(Graphics g, int x ,int y)
	{Common.setUIClip(g);

		drawAgileBarBack( g, x, y, NUM_AGILE_WIDTH );

		// The head strip holds 5 frames, indexed by headID.
		int fightIconW = img_fightIcon.getWidth() / 5;
		int fightIconH = img_fightIcon.getHeight();
		for( int i = 0; i < sprites.size(); i++)
		{
			// Sprites are drawn in hd_index order, so hd_index must hold a valid index for every
			// entry of sprites.
			FightSprite2 sprite = sprites.elementAt( hd_index[i] );
			if( sprite.bDie )
				continue;

			// Clamps the head so it stays inside the bar; the clamped value is written back into
			// the sprite.
			if( sprite.headPosX > NUM_AGILE_WIDTH - 36 )
				sprite.headPosX = NUM_AGILE_WIDTH - 36;

			// Head 3 is drawn with transform 1 and 22 px lower than the others.
			if( sprite.headID == 3 )
				Tool.drawTile( g, img_fightIcon, sprite.headID, fightIconW, fightIconH,
						1, sprite.headPosX + x - fightIconW / 2 + 14, y - fightIconH + 40 );
			else
				Tool.drawTile( g, img_fightIcon, sprite.headID, fightIconW, fightIconH,
						0, sprite.headPosX + x - fightIconW / 2 + 14, y - fightIconH + 18 );
		}
	}

	private void drawFightMenu(Graphics g, int x, int y)
	{Common.setUIClip(g);

		FightSprite2 spr = activateRole;
		Tool.drawImage( g, img_fightMenu[spr.headID], x, y, 0 );
	}

	private void drawAgileBarBack(Graphics g, int x, int y, int w)
	{
		g.setColor( 0x023268 );
		// The two 22 px end caps take 44 px, so the bands span only the inner width. Rows 5..12
		// are symmetric colour bands.
		g.fillRect( x + 22, y + 5, w - 44, 1 );
		g.fillRect( x + 22, y + 12, w - 44, 1 );
		g.setColor( 0x0fddde );
		g.fillRect( x + 22, y + 6, w - 44, 1 );
		g.fillRect( x + 22, y + 11, w - 44, 1 );
		g.setColor( 0x017abc );
		g.fillRect( x + 22, y + 7, w - 44, 1 );
		g.fillRect( x + 22, y + 10, w - 44, 1 );
		g.setColor( 0x023268 );
		g.fillRect( x + 22, y + 8, w - 44, 2 );
		Tool.drawImage( g, img_agileBack, x, y, 0 );
		// The same cap image is reused on the right with transform 2.
		Tool.drawImage( g, img_agileBack, x + w - 22, y, 2 );
	}


	public void drawDrop(Graphics g, int x, int y)
	{Common.setUIClip(g);

		Game.drawBgRect( g, x, y, uiWidth, dropH, true );
		dropList.draw( g, x + 10, y + 10 );
	}
	private void drawProcessBuff(Graphics g)
	{
		for (int i = 0; i < sprites.size(); i++)
		{
			FightSprite2 sprite = sprites.elementAt( i );
			if( sprite.bDie )
				continue;

			sprite.drawBuff( g );
		}
	}
	public void drawItemIcon(Graphics g, int x, int y, int equipId, int quality)
	{int width = img_itemIcon.getWidth() / 7;
		int height = img_itemIcon.getHeight();
	// The clip limits drawing to one frame of the sheet. It is left set, so callers must reset it
	// before other drawing.
	g.setClip( x, y, width, height );
	Tool.drawTile( g, img_itemIcon, equipId, width, height, 0, x, y );
	}


	public void drawSelectIcon(Graphics g, int x, int y, int w, int h)
	{
		g.setColor( 0xff8400 );
		g.drawRect( x, y, w - 1, h - 1 );
		g.drawRect( x + 1, y + 1, w - 3, h - 3 );
		Tool.drawImage( g, img_selectIcon, x + w - 6, y + h - 6, 0 );
	}

	private void setState(byte st)
	{
		state = st;
		// Every state change is logged to standard output.
		System.out.println( "\u3013\u3013 State= " + state + " \u3013\u3013" );
	}

	private void setSubState(byte st)
	{
		subState = st;
		System.out.println( "\u3013\u3013 SubState= " + subState + " \u3013\u3013" );
	}
	private void cycleRoleSet() {
		switch (subState) {
			case 0: {
				// With no poison, the timer starts at 10 so the ++ below passes the >10 check on
				// this same call. With poison, it restarts at 0 and the turn waits 11 calls for
				// the poison effect. bPoison stops poisonCycle from running again during that
				// wait.
				if( !bPoison )
				{
					poisonTime = 10;
					if( activateRole.poisonRound > 0)
					{
						activateRole.poisonCycle();
						poisonTime = 0;
						bPoison = true;
					}
				}
				poisonTime++;
				activateRole.sleepCycle();
				// Order matters: the death update runs before the checks that decide whether the
				// role acts, is skipped, goes into disorder or loses the fight.
				if (poisonTime > 10) {
					activateRole.poison_min = 0;
					activateRole.poison_max = 0;
					upDataRoleDie();
					if (activateRole.isActivity()) {
						setSubState((byte) 1);
					} else if (activateRole.isAstrictBuffCycle() || activateRole.isDeformationCycle()) {
						activateRole.initActivate();
						setState((byte) 2);
						break;
					} else if (activateRole.disorderRound > 0)
						setRoleDisorder();
					else if( activateRole.bDie)
					{
						if( isFightLose() )
						{
							setFightLose();
							break;
						}
						else if( roleTeam.length > 1 && !isFightLose() )
							setState((byte) 2);
					}
					else
						setSubState((byte) 1);
					break;
				}
			}
			break;
			case 3://物品装备介绍
			case 4:
				itemDescribe.cycle();
				break;
			case 5:
				itemPack.cycle();
				itemDescribe.cycle();
				break;
			case 6: {
				cycleRoleExeCuteOrder();
			}
			break;
			case 7:
			case 8: {
				shopPack.cycle();
				itemDescribe.cycle();
			}
			break;
		}
	}
	private void cyclePetSet(){
		switch (subState) {
			case 1:
				rareEquipPet.act(1);
				rareEquipPet.spriteAttMove( Game.uiWidth / 2, Game.uiHeight / 2 + 50 );
				setSubState((byte) 2);
				break;
			case 2:
				petAI();
				break;
			case 6:
				// Waits until the pet's attack finishes. Then it updates deaths on both sides
				// before checking for a win.
				if( rareEquipPet.bAttackOver() )
				{
					rareEquipPet.initActivate();
					upDataRoleDie();
					upDataEnemyDie();
					if( isFightWin() )
					{
						setFightWin();
						setState( (byte) 6 );
					}
					else
						setState( (byte) 2 );
				}
				break;
			}
	}

	private void setRoleDisorder()
	{
		int disorID = 0;
		for( int i = 0; i < roleTeam.length; i++)
		{
			if( activateRole == roleTeam[i] )
			{
				disorID = i;
				break;
			}
		}
		// A confused role with no other living teammate just loses its turn.
		if( roleTeam.length == 1 || getRoleTeamActive() == 1)
		{
			activateRole.initActivate();
			setState((byte) 2);
		}
		else
		{
			aimSprite = new FightSprite2[1];
			int tarID;
			// Picks random teammates until it finds a living one other than itself. The guard
			// above ensures at least one exists.
			for(;;)
			{
				tarID = Tool.getNextRnd(0, roleTeam.length);
				if( disorID != tarID )
				{
					aimSprite[0] = roleTeam[tarID];
					if( !aimSprite[0].bDie )
					{
						activateRole.setTarget(aimSprite);
						activateRole.act(2);
						setSubState((byte) 6);
						break;
					}
				}
			}
		}
	}

	private void cycleEnemySet(){
		switch (subState) {
			case 0: {
				if( !bPoison )
				{
					poisonTime = 10;
					if( activateEnemy.poisonRound > 0)
					{
						activateEnemy.poisonCycle();
						poisonTime = 0;
						bPoison = true;
					}
				}
				poisonTime++;

				// The enemy death update runs on every call, even while the poison delay is still
				// counting.
				upDataEnemyDie();
				if( poisonTime > 10 )
				{
					if( activateEnemy.isActivity() )
						setSubState((byte) 1);
					else if(activateEnemy.isAstrictBuffCycle() || activateEnemy.isDeformationCycle() )
					{
						activateEnemy.initActivate();
						setState( (byte) 2 );
					}
					else if( activateEnemy.disorderRound > 0)
					{
						setEnemyDisorder();
					}
					else if( isFightWin() )
					{
						setFightWin();
						setState( (byte) 6 );
					}
					else if( activateEnemy.bDie )
						setState( (byte) 2 );
					else
						setSubState((byte) 1);
				}
				break;
			}
			case 1:
				processEnemyAI( activateEnemy );
				break;
			case 6:
				cycleEnemyExeCuteOrder();
				break;
		}
	}
	private void setEnemyDisorder()
	{
		int disorID = 0;
		for( int i = 0; i < enemyTeam.length; i++)
		{
			if( activateEnemy == enemyTeam[i] )
			{
				disorID = i;
				break;
			}
		}
		// Confused enemies are skipped when alone, dead, or with at most one active teammate.
		// Otherwise one random living ally other than itself becomes the target.
		if( enemyTeam.length == 1 || activateEnemy.bDie || getEnemyTeamActive() <= 1)
		{
			activateEnemy.initActivate();
			setState((byte) 2);
		}
		else
		{
			aimSprite = new FightSprite2[1];
			int tarID;
			for(;;)
			{
				tarID = Tool.getNextRnd(0, enemyTeam.length);
				if( disorID != tarID )
				{
					aimSprite[0] = enemyTeam[tarID];
					if( !aimSprite[0].bDie )
					{
						activateEnemy.order = 1;
						activateEnemy.setTarget(aimSprite);
						activateEnemy.act( 2 );
						setSubState((byte) 6);
						break;
					}
				}
			}
		}
	}

	private FightSprite2[] getAimRoleSet(int param, int num)
	{
		FightSprite2[] enemy = null;
		// Fewer than 1 target is treated as 1.
		if( num < 1 )
			num = 1;

		switch( param )
		{
			case 0:
			case 2:
				// Skill types 0 and 2 aim at enemies; any other type aims at the player's team.
				if( fightSkill.type == 0
						|| fightSkill.type == 2 )
				{
					if( num >= enemyTeam.length )
					{
						for( int i = 0; i < enemyTeam.length; i++)
							enemyTeam[i].setOptfor();
						// When num covers the whole team, the team array itself is returned rather
						// than a new array.
						enemy = enemyTeam;
					}
					else
					{
						if( num == 1 )
						{
							enemyTeam[selectTarIndex].setOptfor();
							enemy = new FightSprite2[num];
							enemy[0] = enemyTeam[selectTarIndex];
						}
						else
						{
							enemy = new FightSprite2[num];
							// For multiple targets, selectTarList must hold valid indices and be
							// no longer than num.
							for( int i = 0; i < selectTarList.length; i++)
							{
								enemyTeam[selectTarList[i]].setOptfor();
								enemy[i] = enemyTeam[selectTarList[i]];
							}
						}
					}
				}
				else
				{
					if( num >= roleTeam.length )
					{
						for( int i = 0; i < roleTeam.length; i++)
							roleTeam[i].setOptfor();
						enemy = roleTeam;
					}
					else
					{
						if( num == 1 )
						{
							roleTeam[selectTarIndex].setOptfor();
							enemy = new FightSprite2[num];
							enemy[0] = roleTeam[selectTarIndex];
						}
						else
						{
							enemy = new FightSprite2[num];
							for( int i = 0; i < selectTarList.length; i++)
							{
								roleTeam[selectTarList[i]].setOptfor();
								enemy[i] = roleTeam[selectTarList[i]];
							}
						}
					}
				}
				break;
			case 1:
				{
					if( num >= enemyTeam.length )
					{
						for( int i = 0; i < enemyTeam.length; i++)
							enemyTeam[i].setOptfor();
						enemy = enemyTeam;
					}
					else
					{
						if( num == 1 )
						{
							enemyTeam[selectTarIndex].setOptfor();
							enemy = new FightSprite2[num];
							enemy[0] = enemyTeam[selectTarIndex];
						}
						else
						{
							enemy = new FightSprite2[num];
							for( int i = 0; i < selectTarList.length; i++)
							{
								enemyTeam[selectTarList[i]].setOptfor();
								enemy[i] = enemyTeam[selectTarList[i]];
							}
						}
					}
				}
				break;
			case 3:
				roleTeam[selectTarIndex].setOptfor();
				enemy = new FightSprite2[num];
				enemy[0] = roleTeam[selectTarIndex];
				break;
		}
		return enemy;
	}
	private FightSprite2[] getAimEnemySet(int param)
	{
		FightSprite2[] enemy = null;
		switch( param )
		{
			case 1:
				enemy = new FightSprite2[1];
				int getRoleID;
				// Draws until a living role comes up, so at least one role must be alive or this
				// never ends.
				do
				{
					getRoleID = Tool.getNextRnd(0, roleTeam.length);
					enemy[0] = roleTeam[getRoleID];
				}while( enemy[0].bDie );
				break;
		}
		return enemy;
	}
	private void detectionEnemyIndex(boolean bUp)
	{
		if( activateRole == null )
			return;

		if( bUp )
		{
			// Moves the selection to the nearest living enemy, wrapping at either end. At least
			// one enemy must be alive, otherwise the loop never exits.
			do {
				if (selectTarIndex < 0)
					selectTarIndex = enemyTeam.length - 1;

				if (!enemyTeam[selectTarIndex].bDie)
					break;
				selectTarIndex--;
			} while (true);
		}
		else
		{
			do {
				if (selectTarIndex >= enemyTeam.length)
					selectTarIndex = 0;

				if (!enemyTeam[selectTarIndex].bDie)
					break;
				selectTarIndex++;
			} while (true);
		}
	}
	private void detectionRoleIndex(boolean bUp)
	{
		if( activateRole == null )
			return;

		if( bUp )
		{
			// Same wrap-and-skip-dead rule as for enemies; at least one role must be alive.
			do {
				if (selectTarIndex < 0)
					selectTarIndex = roleTeam.length - 1;

				if (!roleTeam[selectTarIndex].bDie)
					break;
				selectTarIndex--;
			} while (true);
		}
		else
		{
			do {
				if (selectTarIndex >= roleTeam.length)
					selectTarIndex = 0;

				if (!roleTeam[selectTarIndex].bDie)
					break;
				selectTarIndex++;
			} while (true);
		}
	}
}
