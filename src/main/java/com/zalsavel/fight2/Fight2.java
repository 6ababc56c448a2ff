/*
 * Runs one turn-based battle from loading to payout. gotoFight stores the two teams and enters the
 * load state, and from then on cycle, draw, handleKey and pointerKey each switch on state and,
 * inside a turn, on subState. cycleLoading builds FightSprite2 objects for both teams and loads
 * images one stage per call. The wait state then fills each sprite's curAttackTime by its agile
 * value and hands the turn to a sprite that reaches 100; the role, enemy and pet act states run
 * buff ticks, order and target choice, and execution. Static fields hold the sprite list, floating
 * numbers and screen shake or fill effects, a win shows a two-page drop summary from loot rolled
 * during loading, and fightOver releases the fight references.
 */
package com.zalsavel.fight2;

import com.zalsavel.action.ActionSet;
import com.zalsavel.cangqiongHDcm.Enemy;
import com.zalsavel.cangqiongHDcm.Equip;
import com.zalsavel.cangqiongHDcm.Game;
import com.zalsavel.cangqiongHDcm.GameRectPack;
import com.zalsavel.cangqiongHDcm.Item;
import com.zalsavel.cangqiongHDcm.Role;
import com.zalsavel.cangqiongHDcm.Particle;
import com.zalsavel.client.data.SkillData;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.Tool;
import com.zalsavel.common.XList;
import com.zalsavel.common.styledtext.Style;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import com.zalsavel.common.Common;
import com.zalsavel.client.data.EnemyData;
import com.zalsavel.client.data.ItemData;
import com.zalsavel.cangqiongHDcm.RareEquip;
import com.zalsavel.client.data.DropData;
import com.zalsavel.client.data.EquipData;
import javax.microedition.lcdui.Graphics;
import com.zalsavel.cangqiongHDcm.GameMenu;
public
class Fight2
{
	/**
	 * Stage counter read by cycleLoading and by the loading bar in draw. cycleLoading increments
	 * it after every call, and draw reveals loadingTime*clipH/20 pixels of the bar, so stage 20 is
	 * where the bar is full and the state changes.
	 */
	int loadingTime = 0;
	/**
	 * Player-side sprites in roleSet order, created in loading stage 2 with roleNum slots. Only
	 * type 0 entries are also placed in sprites, and fightOver sets this array back to null.
	 */
	public FightSprite2[] roleTeam;
	/**
	 * Enemy sprites in enemySet order; getDrop relies on enemyTeam[i] being built from enemySet[i]
	 * when it sets dropSign.
	 */
	FightSprite2[] enemyTeam;
	/**
	 * Target array last built by getAimRoleSet, getAimEnemySet or a confusion attack;
	 * drawSelectTarget draws a cursor over each entry whose bOptfor is set.
	 */
	FightSprite2[] aimSprite;
	
	/**
	 * Role whose turn it is, chosen in processCycleAgile; the role handlers return early when it
	 * is null, and fightOver clears it.
	 */
	private static FightSprite2 activateRole;
	private static FightSprite2 activateEnemy;
	/**
	 * Every sprite that takes part in the agility bar, the y-sorted draw pass and per-frame
	 * cycling; a sprite's index here is also its slot in sp_PosY, sp_index, hd_PosX and hd_index.
	 * cycleLoading only appends, so each fight depends on fightOver having emptied it.
	 */
	static Vector<FightSprite2> sprites     = new Vector<FightSprite2>();              // 战斗角色集合
	                                                                                  
	/**
	 * Cleared at the start of loading and again by fightOver.
	 */
	static public Hashtable resCacheFight          = new Hashtable();
	public static FightSkill2 skill                  = new FightSkill2();
	                                                                                   
	/**
	 * Frame count loaded into shineTime by setFillScreen(SCREEN_BORDER); the border flash is drawn
	 * only in the frame where shineTime%4 is 2.
	 */
	public static final byte SHINE_TOTAL_TIME       = 4;
	public final static short SKILL_UI_WIDTH         = 176;                           // UI宽度
	                                                                                   
	public static int gameHeight;
	public static int gameWidth;
	
	public static final byte POI_NONE                = 10;
	public static final int BACK_COLOUR             = 0x2c57;
	public static String str_steal;

	/**
	 * Agility bar width in pixels; head icons travel from 0 to NUM_AGILE_WIDTH-36 as curAttackTime
	 * goes from 0 to 100. With a uiWidth of 480 the bar is 320 wide, and a sprite at curAttackTime
	 * 50 sits at 50*284/100 = 142.
	 */
	public final static int NUM_AGILE_WIDTH         = Game.uiWidth - 160;
	/**
	 * Effect codes for setFillScreen: FILL_DOWN paints a colour under the sprites, FILL_TOP paints
	 * it over them, SHAKE starts a vertical shake and BORDER starts the edge flash.
	 */
	public static final byte SCREEN_NONE             = 0;
	public static final byte SCREEN_FILL_DOWN        = 1;
	public static final byte SCREEN_FILL_TOP         = 2;
	public static final byte SCREEN_SHAKE            = 3;
	public static final byte SCREEN_BORDER           = 4;
	
	/**
	 * Colour, fill type, shine and shake counters written by setFillScreen, stepped by
	 * cycleFillScreen and read by the draw methods. They are static, so they carry over from one
	 * fight to the next.
	 */
	public static int screenColour;
	public static byte topFillType;
	public static byte downFillType;
	public static byte shineType;
	public static byte shineTime;
	public static byte shakeTime;
	public static int shakeX = 0;
	public static int shakeY = 0;
	/**
	 * Offsets added to shakeY; cycleFillScreen indexes this with countTimes%3, so only the first
	 * three entries are read.
	 */
	public static int shakeVale[]             = { 2, -2, 2, -2 };
	public static final byte SHAKE_TOTAL_TIME        = 4;
	/**
	 * Frame countdown for str_steal; cycleScreenPrompt lowers it every frame and clears str_steal
	 * once it is at or below zero.
	 */
	public static int stealTime;
	
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 战斗的状态和子状态
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static final byte STATE_LOAD              = 0;                            // 战斗Loading画面
	public static final byte STATE_MESSAGE           = 1;                            // 战斗前或者战斗后显示对话框的画面。
	public static final byte STATE_WAIT              = 2;                            // 等待状态 显示和各种图标以及战斗画面。但不能做出选择。
	public static final byte STATE_ROLE_ACT          = 3;                            // 我方出手
	public static final byte STATE_ENEMY_ACT         = 4;                            // 敌方出手
	public static final byte STATE_PET_ACT           = 5;                            // 神兽出手
	/**
	 * Result screen: a win shows the drop text and waits for confirm keys, while a loss calls
	 * fightOver from cycle.
	 */
	public static final byte STATE_RESULT            = 6;
	
	/**
	 * Values for fightResult, set by isFightWin, isFightLose, setFightLose and the flee paths.
	 */
	public static byte FIGHT_WIN               = 0;
	public static byte FIGHT_LOSE              = 1;
	public byte fightResult;                                         // 胜利或失败
	/**
	 * Top-level state, one of the STATE_ constants; this class changes it through setState, which
	 * also prints each change.
	 */
	public byte state = 0;
	
	public static final byte SUBSTATE_CYCLE_BUFF     = 0;                            // 每个角色战斗之前循环检查自己身上的Buff，如果buff还在计算回合。
	// 如果buff能被解除则会解除，例如麻痹等异常状态，就不会进入选择阶段。
	public static final byte SUBSTATE_WAIT_ORDER     = 1;                            // 等待下达命令阶段
	public static final byte SUBSTATE_SELECT_TARGET  = 2;                            // 对单个选择目标时使用
	public static final byte SUBSTATE_SELECT_SKILL   = 3;                            // 选择技能
	public static final byte SUBSTATE_SELECT_SP      = 4;                            // 选择神兵
	public static final byte SUBSTATE_SELECT_PROP    = 5;                            // 选择道具
	public static final byte SUBSTATE_EXECUTE_ORDER  = 6;                            // 行动阶段
	public static final byte SUBSTATE_SELECT_SHOP    = 7;                            // 点·风行丹得弹出确定购买对话框
	public static final byte SUBSTATE_SELECT_BUY     = 8;                            // 选中是的弹出是否购买神兵对话框
	/**
	 * Which result page a win shows: FG_OVER_EXP builds the exp, money and level text, and the
	 * first confirm switches to FG_OVER_PROP for the item list. gotoFight resets it to
	 * FG_OVER_EXP.
	 */
	byte fgOverState;
	
	/**
	 * Step inside an act state, one of the SUBSTATE_ constants; the role, enemy and pet handlers
	 * each use a subset of them.
	 */
	byte subState;
	
	/**
	 * Grid shape for the item and shop packs: 4 columns and 3 visible rows, matching the 3x4 frame
	 * grid drawn in drawItem and drawShop.
	 */
	public final static byte ITEM_RANK               = 4;
	public final static byte ITEM_ROW                = 3;
	public final static byte ITEM_ICON_NUM           = 7;
	
	/**
	 * Most skill rows the XList shows at once; longer lists scroll.
	 */
	public final static byte SKILL_SHOW_MAX          = 5;
	public final static byte SHOP_HEIGHT             = 20;

	/**
	 * Kinds of floating number passed to setShowNum; each kind picks its own motion in setShowNum
	 * and its own image in drawShowNum.
	 */
	public final static byte NUM_HURT = 1;
	public final static byte NUM_HP   = 2;
	public final static byte NUM_MP   = 3;
	public final static byte NUM_CRIT = 4;

	// /////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 战斗用到的Icon
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////
	private Image img_head[];
	/**
	 * Static because the static drawShowNum reads these digit images; clearRes sets them back to
	 * null after a fight.
	 */
	public static Image img_bloodNum;
	public static Image img_critNum;
	public static Image img_critFont;
	private Image img_hmp[];
	private Image img_selectIcon;
	private Image img_jueRect;
	private Image img_jueIcon;
	private Image img_useIcon;
	private Image img_skillexIcon;
	private Image img_shopIcon;
	private Image img_moneyKuang;
	public static Image img_leaf[];
	private Image img_scrollBar;
	private Image img_itemBack;
	private Image img_itemIcon;
	private Image img_yaoIcon;
	public static Image img_hpNum;
	public static Image img_mpNum;
	private Image img_num_w;
	private Image img_skillIcon;
	private Image img_skillIcon1;
	public static Image img_fightnpc;
	public static Image img_enemyHp;
	Image img_fightIcon;
	Image img_agileBack;
	
	Image[] img_fightMenu;
	
	/* image */
	private Image img_backGround;
	
	private Image img_backback;
	
	private Image img_menuNameBack;
	
	Image img_screenShine;
	
	private Image img_fightbu;
	private Image img_buff;
	
	public static Image img_fightBack;

	public static Image imgFightBack;
	
	/* strMene */
	public final static String[] STR_ROLE_MENU = { "攻击", "魔法", "物品", "商店", "逃跑",
			"灭" };

	/* strMene */
	public final static String[] STR_EQUIP_MENU = { "攻击", "物品", "商店", "逃跑", "灭" };

	// /////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 敌我双方的战斗图片动作
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////
	private ActionSet titleAs;
	private ActionSet targetAs;
	private ActionSet skillAs;
	public static ActionSet dropAs;
	private ActionSet jueAs;

	// /////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 战斗UI的背景
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////
	GameRectPack itemPack;
	/**
	 * Grid focus state for the bag (itemPack) and the battle shop (shopPack); each is rebuilt when
	 * its panel opens, sized to the current list.
	 */
	GameRectPack shopPack;
	/**
	 * Index of the single selected target, into enemyTeam for attacks and enemy skills or into
	 * roleTeam for support skills and items. It is reset to 0 before each selection and moved past
	 * dead sprites by the detection methods.
	 */
	int selectTarIndex;
	/**
	 * Indices for multi-target selection, built as 0..num-1 by initTargetList, shifted by
	 * setTarList and corrected by detectionEnemyList or detectionRoleList; its length must equal
	 * the count later passed to getAimRoleSet.
	 */
	int[] selectTarList;
	
	public static int uiWidth;
	public static int uiHeight;
	
	private Image img_back;
	private Image img_buyyes;
	private Image img_shopbuy;
	private Image img_shopjian;
	private Image img_shopjia;
	private Image img_yesback;
	private Image img_useback;
	private Image img_skillback;
	private Image img_arrowIcon;
	private Image img_arrowBack;
	/**
	 * Set by cycleScreenPrompt when the prompt should have its background image; drawPrompt draws
	 * that image only then.
	 */
	public boolean bPrompt;
	
	private Image img_backIcon;
	private Image img_item1;
	private Image img_shopbutton;
	private Image img_item3;
	/**
	 * Scrolling description for the focused skill, bag item or shop item, rebuilt whenever the
	 * focus changes. The select sub-states call its cycle, so it must be non-null while they are
	 * active.
	 */
	ScrollStyledText itemDescribe;
	ScrollStyledText dropList;
	public String screenPrompt;
	SkillData fightSkill;
	Image img_promptImg;
	
	/**
	 * Focused row in the skill or SP list; for MP skills it starts from the role's remembered
	 * skillIndex.
	 */
	private int skillIndex;
	private boolean IsExplain;
	/**
	 * Frames left after using an item; cycleRoleExeCuteOrder counts it down and acts when it
	 * reaches zero.
	 */
	private int useItemTime;
	private XList skillList;
	/**
	 * Frames left before a flee through the order menu ends the fight as a win.
	 */
	private int fleeTime;
	
	public final static String STR_LEN = "习得";
	public final static String STR_LV = "级";
	public final static String STR_LVUP_TO = "提升至";

	// /////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 角色信息
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////
	private Role roleSet[];
	private Enemy enemySet[];
	private Vector<Item> items;
	/**
	 * Item currently focused in the bag or shop, used later by useEndItem and by the target
	 * checks.
	 */
	private Item naItem;
	/**
	 * When true, every flee path shows the cannot-flee message instead of ending the fight;
	 * fightOver resets it.
	 */
	public boolean noFlee;
	
	public static final String STR_ATTACK = "攻击";
	public static final String STR_NO_FLEE         = "本次战斗无法逃跑！";
	public static final String STR_FLEE_WIN        = "使用了风行丹逃跑成功！";
	public static final String STR_GET             = "获得";
	public static final String STR_ON_MP           = "真气不足！";
	public static final String STR_ON_STEAL        = "什么都没有偷到";
	public static final String STR_ON_HAVE_ITEM    = "您没有可以使用的物品！";
	public static final String STR_ON_HAVE_SKILL = "您还没有学会技能！";
	public static final String STR_ON_SP           = "武灵不足！";
	public static final String STR_ON_SP_BUY       = "武灵不足！是否购买？";
	public static final String STR_ON_HAVE_SP    = "您还不能使用武灵技能！";
	public static final String STR_BUT_FLEE        = "请到商店购买风行丹";
	public static final String STR_NO_EXPOSE       = "功能未开启！";
	private static final byte FG_OVER_EXP  = 0;                                  // 弹出经验提示消息框
	private static final byte FG_OVER_PROP = 1;                                  // 弹出道具提示消息框
	public static final String STR_USEING        = "使用了";
	public final static String STR_CRIT = "会心一击";
	public final static String STR_RARE_SKILL = "神器没有技能可以使用！";

	/**
	 * Totals rolled once by getDrop during loading; exp is granted on the first result page, and
	 * money, items and equipment are added by dropIng.
	 */
	public int dropExp;
	private int dropMoney;
	private Vector<Item> dropItem      = new Vector<Item>();
	private Vector<Equip> dropEquip     = new Vector<Equip>();
	/**
	 * One line per dropped item and piece of equipment, each starting with a newline; an empty
	 * string makes the second result page skip straight to payout.
	 */
	public String strDropItem   = "";

	/**
	 * Pixel height of the drop box: line count times font height plus 20.
	 */
	private int dropH;
	boolean skillPointer  = false;

	/**
	 * True outside a fight; processCycleFight skips all sprite updates while it is set.
	 */
	public boolean bFightOver    = true;
	/**
	 * If true when loading ends, the fight opens in STATE_MESSAGE and stays there until it turns
	 * false.
	 */
	public static boolean bfgMess=false;
	
	/**
	 * Pet sprite added in loading stage 6 when Role.bRareEquip() is true; it takes turns through
	 * STATE_PET_ACT.
	 */
	FightSprite2 rareEquipPet;
	/**
	 * Chooses what a total wipe does in setFightLose: true ends the fight as a loss, false calls
	 * Game.instance.pay((byte)3).
	 */
	public boolean bMustLose;
	/**
	 * Frame counter for a sprite's buff stage; the stage resolves once it passes 10, so a poison
	 * tick holds the turn for about ten frames.
	 */
	public int poisonTime;
	int musicVolume1  = Game.instance.musicVolume;
	
	/**
	 * Marks that the current sprite's poison tick has run, so it is applied once per turn; it is
	 * cleared when a new sprite takes the turn.
	 */
	public boolean bPoison;
	public int key           = -1;
	/* 升阶用 */
	public boolean isUpRank      = false;
	/**
	 * Per roleTeam slot, the role ID of each role whose level moved into a new tens band in
	 * setFightWin, or -1; isUpRank is set whenever a slot is filled.
	 */
	public int[] UpRankTeam    = { -1, -1, -1 };
	int[] petCoord;
	
	/**
	 * When true, setFightWin gives exp to dead roles too and forces a level-up for every role and
	 * rare equip; gotoFight clears it.
	 */
	public boolean bGod;

	// 缩放比例
	private float zoomX = Tool.getPower(3.0, 0.5);
	private float zoomY = Tool.getPower(3.0, 0.5);

	/**
	 * Sets the static vertical offset that initRoleCoord and initEnemyCoord add to every role and
	 * enemy position.
	 */
	public Fight2()
	{
		spriteY = 5;
	}
	
	/**
	 * Entry point for a battle, needed before cycle: stores the teams, resets per-fight flags and
	 * the floating numbers, and enters STATE_LOAD with loadingTime 0 so cycleLoading starts from
	 * stage 0.
	 */
	public void gotoFight(Role[] rTeam, Enemy[] eTeam)
	{
		roleSet = rTeam;
		enemySet = eTeam;
		// 初始化战斗场景的变量
		fgOverState = FG_OVER_EXP;
		bGod = false;
		Game.bdrawFight = false;
		// Three one-per-fight flags for support SP skills, indexed by sortID-1 in the SP confirm
		// code; clearing them here lets each be used once again this fight.
		FightSkill2.bRelease[0] = false;
		FightSkill2.bRelease[1] = false;
		FightSkill2.bRelease[2] = false;		
		// Both branches give roleNum the length of roleSet; the rare-equip branch also applies the
		// pet's fight buff first.
		if (Role.bRareEquip())
		{
			FightSprite2.setFightBuff(Role.pet);
			roleNum = roleSet.length;
		}
		else roleNum = roleSet.length;
		selectTarIndex = 0;
		bFightOver = false;
		loadingTime = 0;
		clearnShowNum(); // 清空数字
		setState(STATE_LOAD);
	}

	public static final byte TITLE_HEIGHT = 12;
	
	
	public static final int RECT_STYLR_YELLOW[]    = { 0xbfb327, 0xe3d843 };
	public static final int RECT_STYLR_BLACKBULL[] = { 0x2c57, 0xe3f71 };
	public static final Style STYLE_DROP_TEXT     = new Style(0xffffff, 0, (byte) 1);
	public static final int ROLE_HP_COLOUR[]       = { 0xff6666, 0xff0000 };
	public static final int ROLE_MP_COLOUR[]       = { 0x3333ff, 0xff };
	public static final int ROLE_SP_COLOUR[]       = { 0xffcc00, 0xf6ff00, 0xffcc00, 0xf4952c };
	public static final int QUALITY_COLOUR[]       = { 0xffffff, 0x05e200, 0x8000af, 0xff6600 };
	/**
	 * Colour tags indexed by item quality 0 to 3, in the same order as QUALITY_COLOUR; the
	 * description builders open a tag from here and close it with </c>.
	 */
	public static final String[] STR_ITEM_COLOUR     = { "<c=ffffff,000000,1>", "<c=05e200,000000,1>", "<c=8000af,000000,1>",
			"<c=ff6600,000000,1>" };
	/**
	 * Flat x,y pairs per slot: entry i*2 is x and i*2+1 is y.
	 */
	private int[] enemyCoord;
	private int[] roleCoord;
	

	/**
	 * Sort buffers sized in loading stage 6 to sprites.size(); processCycleFight refills them
	 * every frame before sorting.
	 */
	private int[] hd_PosX;
	private int[] sp_PosY;
	/**
	 * Draw order produced by bubbleSort; static because the static drawFight1 also reads it.
	 */
	private static int[] sp_index;
	/**
	 * Vertical offset added to every role and enemy coordinate; the constructor sets it to 5.
	 */
	private static int spriteY = 0;
	
	private int[] hd_index;

	
	
	
	public final static String STR_ON_MONEY = "金钱不足！";
	public final static String STR_GET_EXP = "获得经验";
	public final static String STR_GET_MONEY = "获得金钱";
	public final static String STR_GAME_OVER = "队伍全灭!";

	public final static String[] STR_YES_NO     = { "是", "否" };
	
	public final static Style STYLE_NATURE_ITEM    = new Style(0xffff, 0, (byte) 0);
	

		

	

	/**
	 * Items offered by the battle shop, filled by initBuyItem with Item objects of count 1.
	 */
	public static Vector<Item> shopItem = new Vector<Item>();

	

	
	// 
	public static int smType[]    = new int[20];
	/**
	 * Parallel arrays for up to 20 floating numbers; setShowNum fills slot smID and cycleShowNum
	 * animates every slot whose counter is above zero.
	 */
	public static int smCounter[] = new int[20];
	public static int smX[]       = new int[20];
	public static int smY[]       = new int[20];
	public static int smVX[]      = new int[20];
	public static int smVY[]      = new int[20];
	public static int smGravity[] = new int[20];
	public static int smAlpha[]   = new int[20];
	public static int smDps[]     = new int[20];
	/**
	 * Direction shared by all floating numbers, taken from the most recent setShowNum call;
	 * cycleShowNum moves x by +smVX when it is 1 and by -smVX otherwise.
	 */
	public static byte smDir       = 0;
	public static byte smID        = 0;
	
	/**
	 * Rank names indexed by level/10, one per ten levels from 0 to 99.
	 */
	public static String[] strLvName = new String[]{
		"武生", "武士", "武者", "武将", "武帅", "武王", "武皇", "武帝", "武圣", "武神",
	};
	
	/**
	 * Number of role slots; both branches of gotoFight set it to roleSet.length, and it sizes
	 * roleTeam, img_head and the coordinate layout.
	 */
	private int roleNum;

	public String fightOverScript;

	/**
	 * Loads one stage per call so loading spreads across frames; the stage is loadingTime,
	 * incremented after the switch. Stages 14 to 19 have no case and only let the bar fill, and
	 * stage 20 leaves for the message or wait state. The order matters: sprites exist before their
	 * skills load, getDrop runs while enemySet is still set, and the sort buffers are sized only
	 * after the pet is appended.
	 */
	private void cycleLoading() {
		switch (loadingTime) {
		// The first and second calls both run this reset, so it simply repeats once.
		case 0:
		case 1:
			resCacheFight.clear();

			gameWidth = Game.uiWidth;
			gameHeight = Game.uiHeight;

			uiWidth = 176;
			uiHeight = 208;

			shakeX = 0;
			shakeY = 0;
			break;
		// roleTeam has roleNum slots, equal to roleSet.length, so each role gets a sprite at its
		// coordinate pair; only type 0 sprites also join sprites, the list that drives turns and
		// drawing.
		case 2:
			roleTeam = new FightSprite2[roleNum];
			initRoleCoord();
			for (int i = 0; i < roleSet.length; i++) {
				System.out.println(i);

				roleTeam[i] = new FightSprite2(roleSet[i], roleCoord[i * 2],
						roleCoord[i * 2 + 1]);
				if (roleTeam[i].type == 0) {
					sprites.addElement(roleTeam[i]);
				}
			}
			break;
		// Each enemy sprite is built with the first role's level as its last argument.
		case 3:
			enemyTeam = new FightSprite2[enemySet.length];
			initEnemyCoord();
			for (int i = 0; i < enemyTeam.length; i++) {
				enemyTeam[i] = new FightSprite2(enemySet[i],
						enemyCoord[i * 2], enemyCoord[i * 2 + 1],
						roleSet[0].level);
				sprites.addElement(enemyTeam[i]);
			}
			break;
		case 4:
			for (int i = 0; i < roleTeam.length; i++) {
				if (roleTeam[i] != null) {
					roleTeam[i].loadRoleSkill();
				}
			}
			break;
		// getDrop reads enemySet and writes dropSign on enemyTeam, so it must run after stage 3
		// and before enemySet is dropped on the next line.
		case 5:
			for (int i = 0; i < enemyTeam.length; i++) {
				enemyTeam[i].loadEnemySkill();
			}
			getDrop();

			enemySet = null;
			break;
		// The pet is appended last, after roles and enemies, so its slot in the sort buffers is
		// the final one; the buffers are sized here because sprites is complete only now.
		case 6:
			if (Role.bRareEquip()) {
				rareEquipPet = new FightSprite2(Role.pet, petCoord[0],
						petCoord[1]);
				rareEquipPet.loadPetSkill();
				sprites.addElement(rareEquipPet);
			}
			// setHeadRand seeds curAttackTime for enemies and roles before the first agility tick.
			setHeadRand();
			sp_PosY = new int[sprites.size()];
			sp_index = new int[sprites.size()];
			hd_PosX = new int[sprites.size()];
			hd_index = new int[sprites.size()];

			img_promptImg = Tool.createImage(Game.IMG_PATH + "mz"
					+ Game.IMG_TYPE);
			break;
		case 7:
			img_skillIcon = Tool.createImage(Game.IMG_PATH + "skill"
					+ Game.IMG_TYPE);
			Image[] skillimgs = { Tool.createImage(Game.ACTION_PATH + "ji"
					+ Game.IMG_TYPE) };
			String skilldata = Game.ACTION_PATH + "ji" + ".a3";
			skillAs = ActionSet.createActionSet(skilldata, skillimgs);

			img_skillback = Tool.createImage(Game.IMG_PATH + "jnback"
					+ Game.IMG_TYPE);
			img_skillexIcon = Tool.createImage(Game.IMG_PATH + "skillex"
					+ Game.IMG_TYPE);

			img_fightIcon = Game.instance.resPak.loadImage("/fighticon"
					+ Game.IMG_TYPE);
			img_skillIcon1 = Tool.createImage(Game.IMG_PATH + "jineng"
					+ Game.IMG_TYPE);

			img_scrollBar = Game.instance.resPak.loadImage("/bar"
					+ Game.IMG_TYPE);
			img_menuNameBack = Game.instance.resPak.loadImage("/biao"
					+ Game.IMG_TYPE);

			Image[] titleimgs = { Tool.createImage("/pic/biaoti" + Game.IMG_TYPE) };
			String data = "/pic/biaoti.a2";
			titleAs = ActionSet.createActionSet(data, titleimgs);

			img_num_w = Tool.createImage(Game.IMG_PATH + "num_yellow"
					+ Game.IMG_TYPE);

			// One head image per role slot; type 0 roles use their player's sortID in the file
			// name, and any other sprite uses 3.
			img_head = new Image[roleNum];
			for (int i = 0; i < img_head.length; i++) {
				int id;
				if (roleTeam[i].type == 0) {
					id = roleTeam[i].player.sortID;
				} else {
					id = 3;
				}
				img_head[i] = Tool.createImage(Game.IMG_PATH + "z_" + id
						+ Game.IMG_TYPE);
			}
			img_hmp = new Image[2];
			img_hmp[0] = Tool.createImage(Game.IMG_PATH + "z_hmp1"
					+ Game.IMG_TYPE);
			img_hmp[1] = Tool.createImage(Game.IMG_PATH + "z_hmp2"
					+ Game.IMG_TYPE);
			img_enemyHp = Game.instance.resPak.loadImage("/e_hp"
					+ Game.IMG_TYPE);

			img_itemBack = Game.instance.resPak.loadImage("/itemback"
					+ Game.IMG_TYPE);
			img_selectIcon = Game.instance.resPak.loadImage("/xiaojian"
					+ Game.IMG_TYPE);
			break;
		// The status-effect action set is static and loaded only while null, so it is reused
		// across fights; the sheep, pig and tortoise sets are rebuilt each time.
		case 8:

			Image[] imgs = new Image[7];
			if (FightSprite2.fightLightAs == null) {
				String actionFile = Game.ACTION_PATH + "eff_qun" + ".a3";
				imgs[0] = Tool.createImage(Game.ACTION_PATH + "zhongdupaopao"
						+ Game.IMG_TYPE);
				imgs[1] = Tool.createImage(Game.ACTION_PATH + "xiaoemo"
						+ Game.IMG_TYPE);
				imgs[2] = Tool.createImage(Game.ACTION_PATH + "hunshui"
						+ Game.IMG_TYPE);
				imgs[3] = Tool.createImage(Game.ACTION_PATH + "xuanyun2"
						+ Game.IMG_TYPE);
				imgs[4] = Tool.createImage(Game.ACTION_PATH + "zi"
						+ Game.IMG_TYPE);
				imgs[5] = Tool.createImage(Game.ACTION_PATH + "eff_qun"
						+ Game.IMG_TYPE);
				imgs[6] = Tool.createImage(Game.ACTION_PATH + "eff19"
						+ Game.IMG_TYPE);
				FightSprite2.fightLightAs = ActionSet.createActionSet(
						actionFile, imgs);
			}
			img_buff = Game.instance.resPak.loadImage("/biao2" + Game.IMG_TYPE);
			String actionFile = Game.ACTION_PATH + "bianhua1" + ".a3";
			// imgs is replaced by a fresh two-element array, and the next two sets write new
			// images into that same array's slots before each createActionSet call.
			imgs = new Image[] {
					Tool.createImage(Game.ACTION_PATH + "xiaodongwu"
							+ Game.IMG_TYPE),
					Tool.createImage(Game.ACTION_PATH + "yun" + Game.IMG_TYPE) };
			FightSprite2.sheepAs = ActionSet
					.createActionSet(actionFile, imgs);

			actionFile = Game.ACTION_PATH + "bianhua2" + ".a3";
			imgs[0] = Tool.createImage(Game.ACTION_PATH + "xiaodongwu"
					+ Game.IMG_TYPE);
			imgs[1] = Tool.createImage(Game.ACTION_PATH + "yun"
					+ Game.IMG_TYPE);
			FightSprite2.pigAs = ActionSet.createActionSet(actionFile,
					imgs);

			actionFile = Game.ACTION_PATH + "bianhua3" + ".a3";
			imgs[0] = Tool.createImage(Game.ACTION_PATH + "xiaodongwu"
					+ Game.IMG_TYPE);
			imgs[1] = Tool.createImage(Game.ACTION_PATH + "yun"
					+ Game.IMG_TYPE);
			FightSprite2.tortoiseAs = ActionSet.createActionSet(
					actionFile, imgs);

			break;
		case 9:
			img_backGround = Tool.createImage(Game.IMG_PATH + "kuang"
					+ Game.IMG_TYPE);
			img_shopIcon = Tool.createImage(Game.IMG_PATH + "shop"
					+ Game.IMG_TYPE);
			img_shopbuy = Tool.createImage(Game.IMG_PATH + "ui_buy6"
					+ Game.IMG_TYPE);
			img_shopbutton = Tool.createImage(Game.IMG_PATH + "ui_buy7"
					+ Game.IMG_TYPE);

			img_fightbu = Tool.createImage(Game.IMG_PATH + "fightbutton"
					+ Game.IMG_TYPE);
			img_moneyKuang = Tool.createImage(Game.IMG_PATH + "shop3"
					+ Game.IMG_TYPE);
			img_arrowIcon = Tool.createImage(Game.IMG_PATH + "left"
					+ Game.IMG_TYPE);
			img_arrowBack = Tool.createImage(Game.IMG_PATH + "leftback"
					+ Game.IMG_TYPE);
			img_shopjian = Tool.createImage(Game.IMG_PATH + "sound2"
					+ Game.IMG_TYPE);
			img_shopjia = Tool.createImage(Game.IMG_PATH + "sound3"
					+ Game.IMG_TYPE);
			img_itemIcon = Tool.createImage(Game.IMG_PATH + "itemIcon"
					+ Game.IMG_TYPE);
			img_yaoIcon = Tool.createImage(Game.IMG_PATH + "yao"
					+ Game.IMG_TYPE);

			img_item1 = Tool.createImage(Game.IMG_PATH + "yao1"
					+ Game.IMG_TYPE);
			img_item3 = Tool.createImage(Game.IMG_PATH + "yao3"
					+ Game.IMG_TYPE);
			// The yes highlight, buy-yes, back highlight and back icon fields all refer to the
			// same image.
			img_yesback = img_buyyes = Tool.createImage(Game.IMG_PATH + "ui_buy8" + Game.IMG_TYPE);
			img_backback = img_backIcon = img_yesback;
			break;
		case 10:
			Image[] targetimgs = { Tool
					.createImage(Game.ACTION_PATH + "targeticon"
							+ Game.IMG_TYPE) };
			String targetdata = Game.ACTION_PATH + "target" + ".a3";
			targetAs = ActionSet.createActionSet(targetdata, targetimgs);

			img_jueIcon = Tool.createImage(Game.IMG_PATH + "jue"
					+ Game.IMG_TYPE);
			img_jueRect = Tool.createImage(Game.IMG_PATH + "jue_xuan"
					+ Game.IMG_TYPE);
			Image[] jueimgs = { Tool.createImage(Game.ACTION_PATH + "jue1"
					+ Game.IMG_TYPE) };
			String juedata = Game.ACTION_PATH + "jue1" + ".a3";
			jueAs = ActionSet.createActionSet(juedata, jueimgs);
			break;
		case 11:
			img_critNum = Tool.createImage(Game.IMG_PATH + "bao_s"
					+ Game.IMG_TYPE);
			img_critFont = Tool.createImage(Game.IMG_PATH + "bao"
					+ Game.IMG_TYPE);
			img_bloodNum = Tool.createImage(Game.IMG_PATH + "huang"
					+ Game.IMG_TYPE);
			img_hpNum = Tool.createImage(Game.IMG_PATH + "lv" + Game.IMG_TYPE);
			img_mpNum = Tool
					.createImage(Game.IMG_PATH + "lan" + Game.IMG_TYPE);
			break;
		// Three menu backgrounds, fight1 to fight3, chosen later by the active role's headID in
		// drawFightMenu.
		case 12:
			img_back = Tool.createImage(Game.IMG_PATH + "back" + Game.IMG_TYPE);
			img_fightMenu = new Image[3];
			img_screenShine = Tool.createImage(Game.IMG_PATH + "screenshine"
					+ Game.IMG_TYPE);
			img_agileBack = Tool.createImage(Game.IMG_PATH + "minjiebeijing"
					+ Game.IMG_TYPE);
			for (int i = 1; i < img_fightMenu.length + 1; i++) {
				img_fightMenu[i - 1] = Tool.createImage(Game.IMG_PATH
						+ "fight" + i + Game.IMG_TYPE);
			}

			break;
		case 13:
			String asFile = Game.ACTION_PATH + "si" + ".a3";
			Image[] dropimgs = {Tool.createImage(Game.ACTION_PATH + "yan" + Game.IMG_TYPE)};
			dropAs = ActionSet.createActionSet(asFile,
					dropimgs);
			break;
		// Reached on the 21st call; bfgMess decides whether the fight opens on a dialogue or goes
		// straight to the agility wait.
		case 20:
			if(bfgMess){
				setState(STATE_MESSAGE);
			}else {
				setState(STATE_WAIT);
			}
			break;
		// Stages without a case, and any call after stage 20, only advance loadingTime.
		default:
			break;
		}
		loadingTime++;
	}

	/**
	 * Releases the fight images and action sets listed here so they can be collected after
	 * fightOver; the remaining images keep their references until the next load reassigns them.
	 */
	private void clearRes() {
		img_fightIcon = null;

		img_bloodNum = null;

		img_screenShine = null;
		img_leaf = null;
		img_fightMenu = null;
		img_agileBack = null;

		img_scrollBar = null;
		img_skillIcon1 = null;
		img_menuNameBack = null;

		titleAs = null;
		img_num_w = null;
		img_hpNum = null;
		img_mpNum = null;
		img_critNum = null;
		img_critFont = null;

		img_leaf = null;
		img_num_w = null;
		img_head = null;
		img_enemyHp = null;
		dropAs = null;
		img_itemBack = null;
		img_itemIcon = null;
		img_selectIcon = null;
	}

	// 初始化角色坐标
	private void initRoleCoord() {
		// Lays out 1 to 3 roles on the right side as x,y pairs; any other roleNum leaves roleCoord
		// unchanged. On a 480x320 screen a single role stands at (480*4/5, 320*2/5+5+100) = (384,
		// 233). The pet position is fixed relative to the right edge.
		switch (roleNum) {
		case 1:
			roleCoord = new int[2];
			roleCoord[0] = gameWidth * 4 / 5;
			roleCoord[1] = gameHeight * 2 / 5 + spriteY + 100;
			break;
		case 2:
			roleCoord = new int[4];
			roleCoord[0] = gameWidth * 5 / 6;
			roleCoord[1] = gameHeight * 1 / 3 + spriteY + 100;
			roleCoord[2] = gameWidth * 5 / 6;
			roleCoord[3] = gameHeight * 1 / 2 + spriteY + 100;
			break;
		case 3:
			roleCoord = new int[6];
			roleCoord[0] = gameWidth * 5 / 6;
			roleCoord[1] = gameHeight * 7 / 24 + spriteY + 70;
			roleCoord[2] = gameWidth * 3 / 4;
			roleCoord[3] = gameHeight * 10 / 24 + spriteY + 70;
			roleCoord[4] = gameWidth * 5 / 6;
			roleCoord[5] = gameHeight * 13 / 24 + spriteY + 70;
			break;
		default:
			break;
		}
		petCoord = new int[2];
		petCoord[0] = gameWidth - 30;
		petCoord[1] = 125;
	}

	// 初始化敌人坐标
	private void initEnemyCoord() {
		// Mirrors initRoleCoord on the left side for 1 to 3 enemies, with the middle of three
		// standing further left at gameWidth/7; any other count leaves enemyCoord unchanged.
		switch (enemyTeam.length) {
		case 1:
			enemyCoord = new int[2];
			enemyCoord[0] = gameWidth * 1 / 5;
			enemyCoord[1] = gameHeight * 2 / 5 + spriteY + 100;
			break;
		case 2:
			enemyCoord = new int[4];
			enemyCoord[0] = gameWidth * 1 / 5;
			enemyCoord[1] = gameHeight * 1 / 3 + spriteY + 100;
			enemyCoord[2] = gameWidth * 1 / 5;
			enemyCoord[3] = gameHeight * 1 / 2 + spriteY + 100;
			break;
		case 3:
			enemyCoord = new int[6];
			enemyCoord[0] = gameWidth * 1 / 5;
			enemyCoord[1] = gameHeight * 7 / 24 + spriteY + 70;
			enemyCoord[2] = gameWidth * 1 / 7;
			enemyCoord[3] = gameHeight * 10 / 24 + spriteY + 70;
			enemyCoord[4] = gameWidth * 1 / 5;
			enemyCoord[5] = gameHeight * 13 / 24 + spriteY + 70;
			break;
		default:
			break;
		}

	}

	// 敌人全选
	public void initTargetList(int num) {
		// Builds the first num indices in order; with three enemies and num 2 it gives {0, 1},
		// which the detection methods then move off dead enemies.
		selectTarList = new int[num];
		for (int i = 0; i < selectTarList.length; i++) {
			selectTarList[i] = i;
		}
	}

	// 获取技能
	public void initSkill(FightSprite2 role) {
		// Splits the role's learned skills into SP skills (spUsed above zero) and MP skills; both
		// lists are emptied first so reopening a menu does not duplicate entries.
		Vector skills = role.player.skills;
		role.player.sp_skill.removeAllElements();
		role.player.mp_skill.removeAllElements();
		if (!skills.isEmpty()) {
			for (int i = 0; i < skills.size(); i++) {
				SkillData data = (SkillData) skills.elementAt(i);
				if (data.spUsed > 0) {
					role.player.sp_skill.addElement(data);
				} else {
					role.player.mp_skill.addElement(data);
				}
			}
		} else {
			return;
		}
	}

	// 初始化技能列表控件
	public boolean initSkillList(FightSprite2 role) {
		// Rebuilds the MP skill list for the menu and returns false when the role has none. The
		// focus returns to the role's remembered skillIndex, and fightSkill plus its description
		// are refreshed, so fightSkill is valid as soon as the skill page opens.
		initSkill(role);
		Vector skills = role.player.mp_skill;
		if (!skills.isEmpty()) {
			String[] rStrs = new String[skills.size()];
			for (int i = 0; i < skills.size(); i++) {
				SkillData data = ((SkillData) skills.elementAt(i));
				rStrs[i] = data.toString();
			}

			// Caps the visible rows: seven skills show five rows, three skills show three.
			int showMax = rStrs.length > SKILL_SHOW_MAX ? SKILL_SHOW_MAX : rStrs.length;
			skillList = new XList(rStrs, SKILL_UI_WIDTH, 16, showMax, Common.sysFont2);
			skillIndex = activateRole.skillIndex;
			skillList.setFocusIndex(skillIndex);
			getFocusSkill(skillIndex);// 获取选中技能
			upDataSkillDescribe(fightSkill);// 刷新技能描述
			return true;
		} else {
			return false;
		}
	}

    /**
     * Builds the SP list: a normal role (type 0) uses its SP skills, and a rare equip (type 2)
     * gets a one-entry list holding its anger skill. It returns false for an empty list; otherwise
     * focus resets to the first entry and fightSkill is set from it.
     */
    public boolean initSpList(FightSprite2 role){
        byte type = role.type;
        Vector<SkillData> skills = null;
        if(type == 0){
            initSkill(role);
            skills = role.player.sp_skill;

        }else if(type == 2){
            skills = new Vector<SkillData>();
            int angerID = role.rEquip.angerID;
            skills.addElement(Game.skillDatas[angerID]);
        }
        if(!skills.isEmpty()){
            String[] rStrs;
            rStrs = new String[skills.size()];
            for (int i = 0; i<skills.size(); i++) {
                SkillData data = skills.elementAt(i);
                rStrs[i] = data.toString();
            }
            int line = rStrs.length;
            int ih = 16;
            int showMax;
            if(line>SKILL_SHOW_MAX){
                showMax = SKILL_SHOW_MAX;
            }else{
                showMax = line;
            }

            skillList = new XList(rStrs, SKILL_UI_WIDTH, ih,showMax, Common.sysFont2);
            skillIndex = 0;
            getFocusSp(skillIndex);
            upDataSkillDescribe(fightSkill);
            return true;
        }else{
            return false;
        }
    }

    /**
     * Collects every item whose shopID list contains id, one Item of count 1 per match, so an item
     * listing id twice appears twice. It returns false for an empty shop; otherwise it sizes
     * shopPack and refreshes the focused description.
     */
    private boolean initBuyItem(byte id){
        boolean hasItem = true;
        shopItem.removeAllElements();
        for (int i = 0; i < Game.itemDatas.length; i++) {
            ItemData itemData = Game.itemDatas[i];
            for (int j = 0; j < itemData.shopID.length; j++) {
                if(itemData.shopID[j]==id){
                    shopItem.addElement(new Item(itemData, 1));
                }
            }
        }
        if (shopItem.isEmpty()) {
            hasItem = false;
        } else {
            shopPack = new GameRectPack(shopItem.size(), ITEM_ROW,ITEM_RANK);
            upDataBagBuyItem();
        }
        return hasItem;
    }

    /**
     * The description opens with the quality colour tag and item name, then the item's own text,
     * wrapped to 170 pixels with a 14-pixel line step.
     */
    public void upDataBuyItemDescribe(Item item) {
        int colourID = item.data.quality;
        int sw = 170;
        int ih = 14;
        itemDescribe = new ScrollStyledText(STR_ITEM_COLOUR[colourID] + item.data.name + "</c>" + item.toDescribe(), sw, Common.sysFont2, STYLE_NATURE_ITEM, (byte) 1);
        itemDescribe.setScrollParam(44, ih, 1);
    }

    /**
     * Resizes the shop pack to the current list, then takes the focused item as naItem and
     * describes it; an empty list clears the description.
     */
    public void upDataBagBuyItem() {
        shopPack.upDataSize(shopItem.size());
        if (!shopItem.isEmpty()) {
            naItem = shopItem.elementAt(shopPack.getFocusIndex());
            upDataBuyItemDescribe(naItem);
        } else {
            itemDescribe = null;
        }
    }

    /**
     * Loads the bag's fight-usable items; on success the grid pack is created and naItem plus its
     * description are set for the focused cell.
     */
    public boolean initItem() {
        items = Game.bag.getFightItem();
        boolean hasItem;
        if (items.isEmpty()) {
            hasItem = false;
        } else {
            itemPack = new GameRectPack(items.size(), ITEM_ROW,ITEM_RANK);
            upDataBagItem();
            hasItem = true;
        }
        return hasItem;
    }

    public void upDataItemDescribe(Item item) {
        int colourID = item.data.quality;
        int sw = 170;
        int ih = 14;
        itemDescribe = new ScrollStyledText(STR_ITEM_COLOUR[colourID] + item.data.name + "</c>" + item.toDescribe(), sw, Common.sysFont2, STYLE_NATURE_ITEM, (byte) 1);
        itemDescribe.setScrollParam(44, ih, 1);
    }

    /**
     * Same as the shop refresh, but over the bag items and itemPack.
     */
    public void upDataBagItem() {
        itemPack.upDataSize(items.size());
        if (!items.isEmpty()) {
            naItem = items.elementAt(itemPack.getFocusIndex());
            upDataItemDescribe(naItem);
        } else {
            itemDescribe = null;
        }
    }

    /**
     * Variant that focuses an explicit index instead of the pack's own focus.
     */
    public void upDataBagItem(int index) {
        itemPack.upDataSize(items.size());
        if (!items.isEmpty()) {
            naItem = items.elementAt(index);
            upDataItemDescribe(naItem);
        } else {
            itemDescribe = null;
        }
    }

    /**
     * Applies naItem to roleTeam[selectTarIndex] and starts a 12-frame wait read by
     * cycleRoleExeCuteOrder. Revival runs before healing, so a revived role also gets the heal; hp
     * and mp are each a flat amount plus a percent of the maximum. One unit of the item is removed
     * from the bag.
     */
    public void useEndItem(){
        useItemTime = 12;
        FightSprite2 role = roleTeam[selectTarIndex];
        // For addHpValue 100, addHpRate 20 and hpMax 500 the heal is 100 + 20*500/100 = 200.
        int hp = naItem.data.addHpValue+naItem.data.addHpRate*(role.hpMax)/100;
        int mp = naItem.data.addMpValue+naItem.data.addMpRate*(role.mpMax)/100;

        if(naItem.data.relive&&role.bDie){
            role.bDie = false;
            role.clearDeBuff();
            role.initActivate();
            role.act(FightSprite2.ACT_STAND);

        }
        if(hp>0&&!role.bDie){
            role.addHp(hp);
            setShowNum(NUM_HP, hp, role);
        }
        if (mp>0&&!role.bDie) {
            role.addMp(mp);
            setShowNum(NUM_MP, mp, role);
        }
        // Items flagged abnormal clear debuffs even on a role that did not need reviving.
        if (naItem.data.abnormal) {
            role.clearDeBuff();
            role.initActivate();
        }
        role.setDeBuff(POI_NONE, (byte)0);

        Game.bag.addItem(naItem.data, -1);

    }

    /**
     * Skill descriptions wrap at 170 pixels with a 17-pixel line step and a 62-pixel view.
     */
    public void upDataSkillDescribe(SkillData data){
        int sw = 170;
        int ih = 17;
        itemDescribe = new ScrollStyledText(data.toDescribe(false), sw, Common.sysFont2, STYLE_NATURE_ITEM, (byte) 1);
        itemDescribe.setScrollParam(62, ih, 1);
    }
    public void free(){
        aimSprite = null;
    }
    /**
     * Per-frame step. Each fight state first runs processCycleFight for sprite animation and then
     * its own handler; the screen effect and prompt updates run in every state, including loading.
     */
    public void cycle(){
        switch(state){
            case STATE_LOAD:
                cycleLoading();
                break;
            case STATE_MESSAGE:
            case STATE_WAIT:
                processCycleFight();
                // The message state leaves on its own once bfgMess turns false.
                if(state == STATE_MESSAGE){
                    if(!bfgMess)
                        setState(STATE_WAIT);
                }else if(state == STATE_WAIT){
                    processCycleAgile();
                }
                break;
            case STATE_ROLE_ACT:
                processCycleFight();
                cycleRoleSet();
                break;
            case STATE_ENEMY_ACT:
                processCycleFight();
                cycleEnemySet();
                break;
            case STATE_PET_ACT:
                processCycleFight();
                cyclePetSet();
                break;
            case STATE_RESULT:
                processCycleFight();
                if(dropList != null){
                    dropList.cycle();
                }
                // A loss calls fightOver here, which moves the state back to STATE_LOAD.
                if(fightResult == FIGHT_LOSE)
                    fightOver();
                break;
        }
        cycleFillScreen();
        cycleScreenPrompt();
    }

    /**
     * Ticks every sprite, and a ready sprite takes the turn by type: 0 a role, 1 an enemy, 3 the
     * pet. The loop does not stop at the first ready sprite, so if several are ready in one frame
     * the last one in sprites order sets the final state. A ready role whose team has already lost
     * triggers setFightLose instead of a turn.
     */
    private void processCycleAgile(){
        for (int i = 0; i < sprites.size(); i++) {
            FightSprite2 fsprite = sprites.elementAt(i);
            if (processAgile(fsprite)) {
                switch (fsprite.type) {
                    case 0:
                        bPoison = false;
                        activateRole = fsprite;
                        if(isFightLose()){
                            setFightLose();
                        }else{
                            setState(STATE_ROLE_ACT);
                            setSubState(SUBSTATE_CYCLE_BUFF);
                        }
                        break;
                    case 1:
                        bPoison = false;
                        activateEnemy = fsprite;
                        setState(STATE_ENEMY_ACT);
                        setSubState(SUBSTATE_CYCLE_BUFF);
                        break;
                    case 3:
                        setState(STATE_PET_ACT);
                        setSubState(SUBSTATE_WAIT_ORDER);
                        break;
                }
            }
        }
    }

    /**
     * Adds agile to curAttackTime while it is below 100 and reports ready on a call that finds it
     * at 100 or more. With agile 7 from 50 it goes 57, 64, ... 99, 106, and the following call
     * returns true. A dead sprite is reset to 0 on each call, so it never becomes ready.
     */
    private boolean processAgile(FightSprite2 spr) {
        boolean ready = false;
        if (spr.curAttackTime < 100) {
            spr.curAttackTime += spr.agile;
            if(spr.bDie){
                spr.curAttackTime = 0;
            }else{
                // headPosX tracks progress along the bar, from 0 at curAttackTime 0 to
                // NUM_AGILE_WIDTH-36 at 100.
                spr.headPosX = spr.curAttackTime * (NUM_AGILE_WIDTH - 36) / 100;
            }
        } else {
            ready = true;
        }
        return ready;
    }

    /**
     * Snapshots every sprite's y position and bar x into the buffers, cycles the sprite, then
     * sorts: sp_index gives back-to-front draw order by y and hd_index gives the bar's icon order
     * by x. Floating numbers and the shared skill effect are stepped here too, so they all pause
     * once bFightOver is set.
     */
    private void processCycleFight() {
        if(!bFightOver){
            for (int i = 0; i < sprites.size(); i++) {
                FightSprite2 fsprite = sprites.elementAt(i);
                sp_PosY[i] = fsprite.finalPosY;
                sp_index[i] = i;
                hd_PosX[i] = fsprite.headPosX;
                hd_index[i] = i;
                fsprite.cycle();
            }
            bubbleSort(sp_PosY, sp_index);
            bubbleSortHead(hd_PosX, hd_index);
            cycleShowNum();
            skill.cycle();
            skill.magicForceAttack();
        }
    }    

    private void processEnemyAI(FightSprite2 enemy) {
        // A dead enemy gives up its turn: the target index resets and the agility wait resumes.
        if (enemy.bDie) {
            selectTarIndex = 0;
            setState(STATE_WAIT);
            return;
        }
        FightSprite2[] tarTeam;
        EnemyData data = enemy.enemyData;
        int hpNum = data.skillFireHp.length;

        // the last hp threshold the enemy has fallen below picks the attack type
        int attType = 0;
        // With skillFireHp {100, 50}, hpMax 1000 and hp 400 both checks pass and attType is 1; at
        // hp 700 only the 100 check passes and attType is 0; if none passes it stays 0.
        for (int i = 0; i < hpNum; i++) {
            int hpPercent = data.skillFireHp[i];
            if (enemy.hp < enemy.hpMax * hpPercent / 100) {
                attType = i;
            }
        }
        // Rolls against the odds for this hp band; a roll under skillFireOdds casts a skill picked
        // from the band's skillIDs using its skillOdds, otherwise the enemy makes a normal attack.
        int useSkillOdd = Tool.getNextRnd(0, 100);
        int skillFireOdds = data.skillFireOdds[attType];
        if (useSkillOdd < skillFireOdds) {
            int p = Tool.getOddsResult(data.skillOdds[attType], true);
            int dataID = data.skillIDs[attType][p];
            SkillData skData = Game.skillDatas[dataID];
            int tarNum = skData.targetNum;
            tarTeam = null;
            // Skill types 0 and 2 aim at the role team and type 1 at the enemy's own team. A
            // single target is rerolled until a living one turns up, so at least one living sprite
            // is required on that side; group type 0/2 skills hit living roles only, while group
            // type 1 skills take the whole enemy array.
            switch (skData.type) {
                case 0:
                case 2:
                    if (tarNum == 1) {
                        int attID;
                        do{
                            attID = Tool.getNextRnd(0, roleTeam.length);
                            tarTeam = new FightSprite2[]{roleTeam[attID]};
                        }while(tarTeam[0].bDie);
                    }else {
                        tarTeam = getRoleTeam();
                    }
                    break;
                case 1:
                    if(tarNum == 1){
                        int attID;
                        do{
                            attID = Tool.getNextRnd(0, enemyTeam.length);
                            tarTeam = new FightSprite2[]{enemyTeam[attID]};
                        }while(tarTeam[0].bDie);
                    }else{
                        tarTeam = enemyTeam;
                    }
                    break;
            }
            enemy.setTarget(tarTeam);
            skill.releaseSkill(skData, enemy);
            activateEnemy.order = 2;
            setSubState(SUBSTATE_EXECUTE_ORDER);
        } else {
            // Normal attack: setAimEnemySet picks a random living role and sets the enemy's order
            // to 1.
            setAimEnemySet((byte) 1);
            enemy.act(FightSprite2.ACT_ATTACK2);
        }
        setSubState(SUBSTATE_EXECUTE_ORDER);
    }
    /**
     * Acts only once the pet's skill release flag is up; until then the pet stays in
     * SUBSTATE_SELECT_TARGET and this runs again next frame. Targets are chosen by skill type like
     * the enemy AI, except that group targets are filtered to living sprites on both sides.
     */
    private void petAI() {
        if (rareEquipPet.isReleaseSkill()) {
            FightSprite2[] tarTeam;
            int skillID = rareEquipPet.petData.attackID;
            SkillData data = Game.skillDatas[skillID];
            int tarNum = data.targetNum;
            tarTeam = null;
            System.out.println("技能id "+rareEquipPet.petData.attackID);
            switch (data.type) {
                case 0:
                case 2:
                {
                    if (tarNum == 1) {
                        int attID;
                        do{
                            attID = Tool.getNextRnd(0, enemyTeam.length);
                            tarTeam = new FightSprite2[]{enemyTeam[attID]};
                        }while(tarTeam[0].bDie);
                    }else{
                        // Counts living enemies, then places each in the first empty slot, giving
                        // a packed array in team order.
                        int counter=0;
                        for (int i =0; i < enemyTeam.length; i++) {
                            if(!enemyTeam[i].bDie){
                                counter++;
                            }
                        }
                        tarTeam = new FightSprite2[counter];
                        for (int i = 0; i < enemyTeam.length; i++) {
                            if(!enemyTeam[i].bDie){
                                for (int j = 0; j < tarTeam.length; j++) {
                                    if(tarTeam[j]==null){
                                        tarTeam[j] = enemyTeam[i];
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                case 1:
                {
                    if(tarNum == 1){
                        int attID;
                        do{
                            attID = Tool.getNextRnd(0, roleTeam.length);
                            tarTeam = new FightSprite2[]{roleTeam[attID]};
                        }while(tarTeam[0].bDie);
                    }else{
                        int counter=0;
                        for (int i =0; i < roleTeam.length; i++) {
                            if(!roleTeam[i].bDie){
                                counter++;
                            }
                        }
                        tarTeam = new FightSprite2[counter];
                        for (int i = 0; i < roleTeam.length; i++) {
                            if(!roleTeam[i].bDie){
                                for (int j = 0; j < tarTeam.length; j++) {
                                    if(tarTeam[j]==null){
                                        tarTeam[j] = roleTeam[i];
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
            }

            rareEquipPet.setTarget(tarTeam);
            skill.releaseSkill(data, rareEquipPet);
            setSubState(SUBSTATE_EXECUTE_ORDER);
        }
    }

    /**
     * Acts on a menu value taken from orderList: 0 opens the SP list, 1 starts normal-attack
     * targeting, 2 opens MP skills, 3 opens the bag, 4 opens the shop through the game menu and 5
     * tries to flee. Each opener shows a message instead when its list is empty.
     */
    private void setWaitOrder(byte ord){
        switch (ord) {
            case 0:

                if (initSpList(activateRole)) {
                    setSubState(SUBSTATE_SELECT_SP);
                }else{
                    Game.instance.showMessage("您还不能使用武灵技能！", (byte) 0, (byte) 0, false);
                }
                break;
            case 1:
                // The target count is the smaller of the role's targetNum and the living enemy
                // count; with targetNum 3 and two enemies alive the list holds 2 indices.
                if(getEnemyTeamActive() >activateRole.targetNum){
                    initTargetList(activateRole.targetNum);
                }else{
                    initTargetList(getEnemyTeamActive());
                }
                // Single-target mode moves selectTarIndex; otherwise the whole list is adjusted.
                if(activateRole.targetNum == 1||getEnemyTeamActive() == 1){
                    detectionEnemyIndex(false);
                }else{
                    detectionEnemyList(false);
                }
                setAimRoleSet(ord);
                setSubState(SUBSTATE_SELECT_TARGET);
                break;
            case 2:
                if (activateRole.type == 2) {
                    Game.instance.showMessage("神器没有技能可以使用！", (byte) 0, (byte) 0, false);

                    break;
                }
                if (initSkillList(activateRole)) {
                    setSubState(SUBSTATE_SELECT_SKILL);
                } else {
                    Game.instance.showMessage("您还没有学会技能！", (byte) 0, (byte) 0, false);
                }
                break;
            case 3:
                if (initItem()) {
                    setSubState(SUBSTATE_SELECT_PROP);
                } else {
                    Game.instance.showMessage("您没有可以使用的物品！", (byte) 0, (byte) 0, false);
                }
                break;
            case 4:

                Game.gameMenu.initShop(11, true);
                setSubState(SUBSTATE_SELECT_SHOP);
                break;
            case 5:
                // Fleeing needs at least one unit of item data 11 in the bag and noFlee false; it
                // consumes one unit, calls setNature on every role that is not a rare equip, and
                // starts the 10-frame fleeTime countdown.
                if (Game.bag.getItemNum(Game.getItemData(11)) > 0) {
                    if (!noFlee) {
                        Game.instance.showMessage("使用了风行丹逃跑成功！", (byte) 0, (byte) 0, false);
                        for (int i = 0; i < roleTeam.length; i++) {
                            if(roleTeam[i].type!=2)
                                roleTeam[i].setNature();
                        }
                        fleeTime = 10;
                        Game.bag.addItem(Game.getItemData(11), -1);
                        setSubState(SUBSTATE_EXECUTE_ORDER);
                    }else{
                        Game.instance.showMessage("本次战斗无法逃跑！", (byte) 0, (byte) 0, false);
                    }
                }else{
                    Game.instance.showMessage("请到商店购买风行丹", (byte) 0, (byte) 0, false);
                }

                break;
        }

    }

    /**
     * Costs 20000 of the bag's yuanShen, or 10000 when bDouQiReduce is set. Each living enemy's
     * setHurt is set to its current hp, then skill 0 is released from the active role on the whole
     * enemy team; without enough yuanShen only a message appears and the sub-state is unchanged.
     */
    public void godMode() {
        int douqi = 20000;
        if (Game.bDouQiReduce) {
            douqi = 10000;
        }
        if (Game.bag.yuanShen >= douqi) {
            Game.bag.addDouQi(-douqi);
            for (int i = 0; i < enemyTeam.length; i++) {
                if (enemyTeam[i].hp > 0) {
                    enemyTeam[i].setHurt = enemyTeam[i].hp;//把hp全部抹去
                }

            }
            activateRole.setTarget(enemyTeam);
            skill.releaseSkill(Game.skillDatas[0], activateRole);
            setSubState(SUBSTATE_EXECUTE_ORDER);
        }
        else{
            Game.instance.showMessage("武灵不足！", (byte) 0,
                    (byte) 2, false);

        }
    }
	
	/**
	 * Marks every enemy at or below zero hp as dead, hidden and with attack time 0, and clears its
	 * debuffs. The drop particle is created only on the first pass, while bDie is still false.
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
						// The second Particle argument is 1 when this enemy rolled loot in getDrop
						// and 0 when it did not.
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
	 * Like upDataEnemyDie for roles, but without a particle and without hiding the sprite.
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
	 * Starts the animation for a confirmed order. Skill, SP and item orders (0, 2, 3) cast; a
	 * normal attack (1) moves a type 0 role to its target, or to screen centre for a group, and
	 * then checks one-hit kill before crit, so a one-hit kill wins when both would apply.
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
				me.act(FightSprite2.ACT_CAST);
				break;	
			case 1://普通攻击
				if(he == null)break;
				if(me.type == 0) 
				{
					//群体 画面中心
					if(he.length > 1)me.spriteAttMove(Game.uiWidth / 2, Game.uiHeight / 2);
					else me.spriteAttMove(he[0].finalPosX, he[0].finalPosY);//移动攻击
				}
				if(me.isOneKill(he[0]))
				{
					me.setDeBuff(FightSprite2.EFFECT_ONE_KILL, (byte)0);
					me.act(FightSprite2.ACT_KILL);
					if(he[0].bBoss)he[0].setDeBuff(FightSprite2.EFFECT_BOSS, (byte)0);
				}
				else if(me.isCrit())
				{
					me.setDeBuff(FightSprite2.EFFECT_CRIT, (byte)0);
					me.act(FightSprite2.ACT_CRIT);
				}
				else 
				{
					if(me.kind == 1)me.act(FightSprite2.ACT_ATTACK3);
					else me.act(FightSprite2.ACT_ATTACK);
				}
				break;
		}
	}
	
	/**
	 * Runs the active role's order each frame until its animation ends, then updates deaths,
	 * checks for a win and hands the turn back to the agility wait. Whatever branch ran,
	 * setFightLose is checked at the end so a wipe is caught in the same frame.
	 */
	private void cycleRoleExeCuteOrder()
	{
		if(activateRole == null)return;
		FightSprite2 activateSprite = activateRole;
		//精灵指令
		switch(activateSprite.order)
		{
			// Item order: while the cast flag is up the item is applied; after that the 12-frame
			// useItemTime countdown runs, and at zero a flee item wins the fight, an item with
			// bRound false returns to the order menu, and any other item passes the turn.
			case 3://使用物品
				if(activateSprite.isReleaseSkill()) useEndItem();
				else 
				{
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
									// The same role chooses again, so this item does not cost the
									// turn.
									setState(STATE_ROLE_ACT);
									setSubState(SUBSTATE_WAIT_ORDER);
								}
								else
								{
									selectTarIndex = 0;
									activateRole.initActivate();
									setState(STATE_WAIT);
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
					// Skill-type orders finish here once bAttackOver reports true.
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
							setState(STATE_RESULT);
						}
						else
						{
							selectTarIndex = 0;
							//此类技能消耗怒气后重新选择指令
							if(fightSkill.type == 1 && fightSkill.spUsed > 0){
								// An SP support skill (type 1 with spUsed above zero) returns the
								// role to the order menu instead of passing the turn.
								setState(STATE_ROLE_ACT);
								setSubState(SUBSTATE_WAIT_ORDER);
							}else
								setState(STATE_WAIT);
						}
					}
				}
			}
			break;
			// Normal attack: target buffs are refreshed before the attacker resets, then deaths
			// and victory are checked.
			case 1:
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
							setState(STATE_RESULT);
						}
						else
						{
							selectTarIndex = 0;
							setState(STATE_WAIT);
						}
					}
				break;
			// Order 5 counts fleeTime down and ends the fight as a win at zero.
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
	 * Finishes the enemy's attack or skill: once the animation ends it refreshes target buffs,
	 * resets the enemy and marks dead roles. Enemy-side deaths are recorded by upDataEnemyDie in
	 * the other handlers.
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
					setState(STATE_WAIT);
				}
				break;
		}
		//判断战斗失败
		setFightLose();
	}
	/**
	 * Chooses the centred text for the frame from state, order and sub-state: a role's or enemy's
	 * name with the attack suffix, the skill name, or the crit text. The wait state clears it to
	 * an empty string, and states without a case keep the previous text.
	 */
	public void cycleScreenPrompt()
	{
		// stealTime drops every frame, including while no steal text is shown.
		stealTime--;
		bPrompt = false;
		switch(state)
		{
		case STATE_WAIT:
			screenPrompt = "";
			break;
		case STATE_ROLE_ACT:
			// Returning here skips the steal-text expiry below for this frame.
			if(activateRole == null)return;
			switch(activateRole.order)
			{
			case 1:
				switch(subState)
				{
				case SUBSTATE_EXECUTE_ORDER: 
					// The crit text leaves bPrompt false, so it is shown differently from the
					// name prompts.
					if(activateRole.bCrit)screenPrompt = "\u4f1a\u5fc3\u4e00\u51fb";
					else 
					{
						bPrompt = true;
						screenPrompt = activateRole.name + "\u653b\u51fb";
					}
					break;
				}
				break;
			case 2:
				switch(subState)
				{
				case SUBSTATE_EXECUTE_ORDER: 
					bPrompt = true;
					screenPrompt = fightSkill.name;
					break;
				}
				break;
			}
			break;
		case STATE_ENEMY_ACT:
			if(activateEnemy == null)return;
			switch(activateEnemy.order)
			{
			case 1:
				switch(subState)
				{
				case SUBSTATE_CYCLE_BUFF:
				case SUBSTATE_WAIT_ORDER:
				case SUBSTATE_SELECT_TARGET:
					bPrompt = true;
					screenPrompt = activateEnemy.enemyData.name;
					break;
				case SUBSTATE_EXECUTE_ORDER: 
					if(activateEnemy.bCrit)screenPrompt = "\u4f1a\u5fc3\u4e00\u51fb";
					else 
					{
						bPrompt = true;
						screenPrompt = activateEnemy.enemyData.name + "\u653b\u51fb";
					}
					break;
				}
				break;
			}
			break;
		}
		
		// The steal text stays up until stealTime runs out.
		if(Fight2.str_steal!= null){
			if(Fight2.stealTime<=0) Fight2.str_steal = null;
		}
	}
	/**
	 * Recomputes the target array for an order and hands it to the active role. For skills the
	 * count is the smaller of fightSkill.targetNum and the living count on the skill's side
	 * (enemies for types 0 and 2, roles for type 1); normal attacks use the role's targetNum;
	 * items take one role.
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
	
	/**
	 * Points the active enemy at a random living role and records the order on it.
	 */
	public void setAimEnemySet(byte ord)
	{
		aimSprite = getAimEnemySet(ord);
		activateEnemy.order = ord;
		activateEnemy.setTarget(aimSprite);
	}
	
	 // 按键选择目标并确认指令
	private void setRoleOrder(byte ord)
	{
        // Keyboard targeting. With a single target, up and down move selectTarIndex and skip dead
        // sprites; with several, the whole selectTarList shifts and is corrected. Confirm charges
        // the skill's mp, sp and money before the animation starts, and cancel returns to the
        // order menu.
        if(activateRole == null)return;
        switch(ord)//菜单指令
        {
        case 0:
		case 2:  
        	// Single mode also applies when only one enemy is left, even for a group skill.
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
					// The cost is paid here on confirm, not when the skill was picked, so backing
					// out of targeting costs nothing.
					activateRole.loseMp(fightSkill.mpUsed);
					activateRole.loseSp(fightSkill.spUsed);
					Game.bag.addMoney(-fightSkill.moneyUsed);
					setActivate(ord);
					setSubState(SUBSTATE_EXECUTE_ORDER);
				}
        		else if(Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true))//返回菜单
        		{
        			selectTarIndex = 0;
        			setSubState(SUBSTATE_WAIT_ORDER);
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
					setSubState(SUBSTATE_EXECUTE_ORDER);
				}
        		else if(Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true))//返回菜单
        		{
        			selectTarIndex = 0;
        			setSubState(SUBSTATE_WAIT_ORDER);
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
					setSubState(SUBSTATE_EXECUTE_ORDER);
				}
        		else if(Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true))//返回菜单
        		{
        			selectTarIndex = 0;
        			setSubState(SUBSTATE_WAIT_ORDER);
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
					setSubState(SUBSTATE_EXECUTE_ORDER);
				}
        		else if(Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true))//返回菜单
        		{
        			selectTarIndex = 0;
        			setSubState(SUBSTATE_WAIT_ORDER);
        		}
        	}
        	break;
		case 3://使用物品
			// Item targets cycle over every role slot, dead ones included, so a revive item can
			// reach a fallen role.
			if(Game.isUpPressed())
			{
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
				// The first check stops non-revive items on dead roles; the second refuses item
				// sortIDs 12 to 15 in battle.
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
					setSubState(SUBSTATE_EXECUTE_ORDER);
				}
			}
			else if(Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true))//返回菜单
			{
				setSubState(SUBSTATE_WAIT_ORDER);
			}
			break;
		}
	}
	/**
	 * Touch targeting. A target's hit box starts at finalPosX minus (footWidth/2 - body.x) and
	 * finalPosY plus body.y, sized to its body rect. In single-target modes the first tap moves
	 * the selection and a second tap on the same sprite confirms; in group skill modes one tap on
	 * a highlighted sprite confirms.
	 */
	private void pointerAttTarget(int x,int y)
	{
		byte ord = activateRole.order;
		 if(activateRole == null)return;
        switch(ord)//菜单指令
        {
        	case 0:
        	case 2:  
		        	if((fightSkill.targetNum != 1)&&(getEnemyTeamActive() != 1))  //群体 任意 切换 盯住
		        	{
			        	// Group support skill: any tap on a living role's box confirms at once and
			        	// pays the cost.
			        	if(fightSkill.type == 1)
			        	{
				        	for (int i = 0; i < roleTeam.length; i++) 
							{
								FightSprite2 role = roleTeam[i];
								//选中矩形目标
								int px = role.finalPosX - (role.footWidth / 2 - role.getBodyRect().x);
								int py = role.finalPosY + role.getBodyRect().y;
								if(!roleTeam[i].bDie)
								{
									if(Game.isInRect(x, y, px, py, role.getBodyRect().width, role.getBodyRect().height))
									{
										selectTarIndex = i;//选择目标
										activateRole.loseMp(fightSkill.mpUsed);
										activateRole.loseSp(fightSkill.spUsed);
										Game.bag.addMoney(-fightSkill.moneyUsed);
										setActivate(ord);
										setSubState(SUBSTATE_EXECUTE_ORDER);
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
								// A highlighted enemy confirms on tap; otherwise the tap is tested
								// against this enemy's position with the body sizes of enemies 0,
								// 1 and 2 and toggles the fixed pairs 0+1, 1+2 or 0+2, so this
								// branch expects at least three enemies.
								if(enemyTeam[i].bOptfor)
								{
									if(Game.isInRect(x, y, px, py, enemy.getBodyRect().width, enemy.getBodyRect().height))
									{
										activateRole.loseMp(fightSkill.mpUsed);
										activateRole.loseSp(fightSkill.spUsed);
										Game.bag.addMoney(-fightSkill.moneyUsed);
										setActivate(ord);//选择目标
										setSubState(SUBSTATE_EXECUTE_ORDER);
									}
								}	
								else
								{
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
								FightSprite2 role = roleTeam[i];
								//选中矩形目标
								int px = role.finalPosX - (role.footWidth / 2 - role.getBodyRect().x);
								int py = role.finalPosY + role.getBodyRect().y;
								if(!roleTeam[i].bDie)
								{
									if(Game.isInRect(x, y, px, py, role.getBodyRect().width, role.getBodyRect().height))
									{
										if(selectTarIndex == i)
										{
											selectTarIndex = i;//选择目标
											activateRole.loseMp(fightSkill.mpUsed);
											activateRole.loseSp(fightSkill.spUsed);
											Game.bag.addMoney(-fightSkill.moneyUsed);
											setActivate(ord);
											setSubState(SUBSTATE_EXECUTE_ORDER);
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
											setSubState(SUBSTATE_EXECUTE_ORDER);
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
        		// Normal attack: the same tap-to-select, tap-again-to-confirm rule over living
        		// enemies, with no cost to pay.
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
								setSubState(SUBSTATE_EXECUTE_ORDER);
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
    			// Item targeting accepts taps on any role, dead or alive, and applies the same
    			// dead-target and sortID checks as the key path on the second tap.
    			for (int i = 0; i < roleTeam.length; i++) 
    			{
    				role = roleTeam[i];
    				int px = role.finalPosX - (role.footWidth / 2 - role.getBodyRect().x);
    				int py = role.finalPosY + role.getBodyRect().y; 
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
    							setSubState(SUBSTATE_EXECUTE_ORDER);
    						}
    					}
						else
						{
							selectTarIndex = (byte)i;//选择目标
							setAimRoleSet(ord);
						}
    				}
    			}
    			// Cancel keys return to the order menu with sound 2.
    			if(Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true))//返回菜单
    			{
    				setSubState(SUBSTATE_WAIT_ORDER);
        			Game.instance.playSound(2);
    			}
				break;
        }
	}
	
	// 敌方存活数量
	public int getEnemyTeamActive()
	{
		// Counts dead enemies and subtracts them from the team size.
		int num = 0;
		for (int i = 0; i < enemyTeam.length; i++) 
		{
			if(enemyTeam[i].bDie)num++;
		}
		return enemyTeam.length - num;
	}
	
	// 我方存活数量，无队伍时返回99
	public int getRoleTeamActive()
	{
		// With no team the returned 99 acts as a large count, so the smaller-of choices pick the
		// skill's targetNum whenever it is below 99.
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
		// Copies living roles, in team order, into a new array; the enemy AI uses it for group
		// attacks so dead roles are not hit.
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
	/**
	 * Also records FIGHT_WIN in fightResult and clears the prompt when every enemy is dead.
	 */
	public boolean isFightWin() {
		int dieNum = 0;
		for (int i = 0; i < enemyTeam.length; i++) {
			if (enemyTeam[i].bDie)
				dieNum++;
		}
		if (dieNum >= enemyTeam.length) {
			screenPrompt = null;
			fightResult = FIGHT_WIN;
			return true;
		} else
			return false;
	}
	/**
	 * Also records FIGHT_LOSE in fightResult and clears the prompt when every role is dead.
	 */
	public boolean isFightLose() {
		int dieNum = 0;
		for (int i = 0; i < roleTeam.length; i++) {
			if (roleTeam[i].bDie)
				dieNum++;
		}
		if (dieNum >= roleTeam.length) {
			screenPrompt = null;
			fightResult = FIGHT_LOSE;
			return true;
		} else
			return false;
	}
	/**
	 * Builds the result text. On the first page it grants exp, applies level-ups, lists new skills
	 * and marks rank-ups; on the second page it lists dropped items or, when nothing dropped, pays
	 * out and ends the fight at once. Money is only shown here; dropIng adds it later.
	 */
	public void setFightWin() {
		if (fgOverState == FG_OVER_EXP) {
			int num = 0;
			for (int i = 0; i < roleTeam.length; i++) {
				Role role = roleTeam[i].player;
				if (role.level >= 99)
					num++;
			}
			// If every role is at level 99 or more, no exp is granted or shown.
			if (num == roleTeam.length)
				dropExp = 0;
			String drop = "获得经验\n" + dropExp;
			drop += "\n获得金钱\n" + dropMoney;
			// isLv starts true, so a trailing newline is added; any level-up sets it false, and if
			// none happened the newline is cut off again before the text is laid out.
			boolean isLv = true;
			if (isLv)
				drop += "\n";
			int[] roleUpLv = new int[roleTeam.length];
			for (int i = 0; i < roleTeam.length; i++) {
				if (roleTeam[i].type == 0) {
					Role role = roleTeam[i].player;
					boolean bLvUp = false;
					roleTeam[i].setNature();
					role.learnSkills.removeAllElements();
					UpRankTeam[i] = -1;
					// Only living roles gain exp unless bGod is set, and roles at 99 gain nothing.
					if ((!roleTeam[i].bDie || bGod)
							&& role.level < 99) {
						role.addExp(dropExp);
						if (role.bLevelUp())
							bLvUp = true;
						if (bGod)
							bLvUp = true;
						if (bLvUp) {
							roleUpLv[i] = role.level;
							isLv = false;
							role.addLevel(role.getLevelNum(), false);
							role.getLvLearnSkill();
							role.checkSkillToLearn();
							role.fullStatus();
							// The level text is the level modulo 10 with a star suffix plus the
							// rank name for level/10: level 23 reads 3 stars of strLvName[2],
							// while level 30 shows strLvName[3] alone.
							int lv = role.level % 10;
							if (lv != 0)
								drop += "\n" + role.data.name + "提升至"
										+ "\n" + "<c=7cfa00,000000,1>" + lv
										+ "星" + strLvName[role.level / 10]
										+ "</c>";
							else
								drop += "\n" + role.data.name + "提升至"
										+ "\n" + "<c=7cfa00,000000,1>"
										+ strLvName[role.level / 10] + "</c>";
							if (!role.learnSkills.isEmpty()) {
								for (int j = 0; j < role.learnSkills.size(); j++) {
									SkillData data = role.learnSkills
											.elementAt(j);
									drop += "\n<c=7cfa00,000000,1>"
											+ role.data.name + "</c>" + "习得"
											+ data.toString();
								}
							}
							// A rank-up is a move into a higher tens band: 7 to 12 counts because
							// the old level was under 10, 18 to 21 counts because 1 becomes 2, and
							// 21 to 25 does not.
							if (role.level >= 10) {
								if (roleUpLv[i] < 10) {
									isUpRank = true;
									UpRankTeam[i] = role.ID;
								} else {
									int nLv = role.level / 10;
									if (nLv > roleUpLv[i] / 10) {
										isUpRank = true;
										UpRankTeam[i] = role.ID;
									}
								}
							}
						}
					}
				} else {
					// Non-role slots hold a rare equip, which levels on its own counter and lists
					// its new level.
					roleTeam[i].setRareEquipNature();
					boolean bLvUp = false;
					RareEquip equip = roleTeam[i].rEquip;
					// Exp is added only below level 99, but the level-up check runs either way.
					if (equip.level < 99)
						equip.addExp(dropExp);
					if (equip.bLevelUp())
						bLvUp = true;
					if (bGod)
						bLvUp = true;
					if (bLvUp) {
						isLv = false;
						equip.addLevel(equip.getLevelNum());
						equip.fullStatus();
						drop += "\n" + equip.data.name + "提升至" + equip.level
								+ "级";
					}
				}
			}
			if (isLv)
				drop = drop.substring(0, drop.length() - 1);
			int ih = Common.sysFont.getHeight();
			dropList = new ScrollStyledText(drop, uiWidth - 20, Common.sysFont,
					STYLE_DROP_TEXT, (byte) 0);
			// The box fits every line: with 6 lines and a 12-pixel font it is 6*12+20 = 92 pixels
			// tall.
			dropH = dropList.getLineNum() * ih + 20;
			dropList.setScrollParam(dropH, ih, 0);
		} else {
			String drop = "";
			if (strDropItem.length() > 0)
				drop = "获得" + strDropItem;
			// Nothing dropped, so the second page is skipped: loot is paid and the fight ends
			// without waiting for a key.
			if (drop.length() <= 0) {
				dropIng();
				fightOver();
			} else {
				int ih = Common.sysFont.getHeight();
				dropList = new ScrollStyledText(drop, uiWidth - 20,
						Common.sysFont, STYLE_DROP_TEXT,
						(byte) 0);
				dropH = dropList.getLineNum() * ih + 20;
				dropList.setScrollParam(dropH, ih, 0);
			}
		}
	}
	/**
	 * Rolls all loot once, during loading, and stores it until payout. Money per enemy is
	 * moneyMin, or a random value between moneyMin and moneyMin+moneyPercent when the percent is
	 * positive; exp likewise spans expMin to expMin+expPercent. Each item and equipment entry
	 * rolls separately against its odds.
	 */
	public void getDrop() {
		dropMoney = 0;
		dropExp = 0;
		dropItem.removeAllElements();
		dropEquip.removeAllElements();
		strDropItem = "";
		boolean bTaskItem = false;
		for (int i = 0; i < enemySet.length; i++) {
			DropData data = enemySet[i].dropData;
			// For moneyMin 20 and moneyPercent 10 the roll is Tool.getNextRnd(20, 30).
			int dropMy = data.moneyMin;
			if (data.moneyPercent > 0) {
				int dropMoneyMax = data.moneyMin + data.moneyPercent;
				dropMy = Tool.getNextRnd(dropMy, dropMoneyMax);
			}
			dropMoney += dropMy;
			int exp = Tool.getNextRnd(data.expMin, data.expMin + data.expPercent);
			dropExp += exp;
			boolean bDrop = false;
			for (int j = 0; j < data.itemOdds.length; j++) {
				int odds = Tool.getNextRnd(0, 100);
				if (odds <= data.itemOdds[j]) {
					bDrop = true;
					// Items of type 2 are capped at one per fight across all enemies, tracked by
					// bTaskItem.
					if (Game.getItemData(data.itemIDs[j]).type != 2) {
						addDropItem(Game.getItemData(data.itemIDs[j]), 1);
					} else {
						// only one task item drops per fight
						if (bTaskItem == false) {
							addDropItem(Game.getItemData(data.itemIDs[j]), 1);
							bTaskItem = true;
						}
					}
				}
			}
			for (int j = 0; j < data.equipOdds.length; j++) {
				int odds = Tool.getNextRnd(0, 100);
				if (odds <= data.equipOdds[j]) {
					bDrop = true;
					addDropEquip(Game.getEquipData(data.equipIDs[j]), 1);
				}
			}
			// Marks the sprite built from enemySet[i]; dropSign later picks its death particle in
			// upDataEnemyDie.
			enemyTeam[i].dropSign = bDrop;
		}
		// The double money and double exp flags scale the totals after all enemies are summed.
		if (Game.bDoubleMoney) {
			dropMoney *= 2;
		}
		if (Game.bDoubleExp) {
			dropExp *= 2;
		}
		// Each entry becomes a line starting with a newline, so the text after the heading lists
		// one drop per line.
		for (int i = 0; i < dropItem.size(); i++) {
			Item item = dropItem.elementAt(i);
			strDropItem += "\n" + item.toString();
		}
		for (int i = 0; i < dropEquip.size(); i++) {
			Equip equip = dropEquip.elementAt(i);
			strDropItem += "\n" + equip.toString();
		}
	}
	/**
	 * Merges drops of the same sortID into one Equip entry and returns its new count; a negative
	 * num that brings the count to zero or below removes the entry and returns 0. Null data or num
	 * 0 returns 0 without change.
	 */
	public int addDropEquip(EquipData equipData, int num) {
		if (equipData == null)
			return 0;
		if (num == 0)
			return 0;
		boolean bHas = false;
		for (int i = 0; i < dropEquip.size(); i++) {
			Equip it = dropEquip.elementAt(i);
			if (it.data.sortID == equipData.sortID) {
				it.number += num;
				if (it.number <= 0) {
					dropEquip.removeElementAt(i);
					return 0;
				}
				return it.number;
			}
		}
		if (num > 0 && bHas == false) {
			dropEquip.addElement(new Equip(equipData, num));
			return num;
		}
		return 0;
	}
	/**
	 * Same merge as addDropEquip, but the amount first passes through getCanDropNum, so a capped
	 * item can add less than num, nothing, or even shrink an existing entry.
	 */
	public int addDropItem(ItemData itemData, int num) {
		int idx = 0;
		if (itemData == null)
			return 0;
		if (num == 0)
			return 0;
		int canNum = getCanDropNum(itemData.sortID, num);
		boolean bHas = false;
		for (idx = 0; idx < dropItem.size(); idx++) {
			Item it = dropItem.elementAt(idx);
			if (it.data.sortID == itemData.sortID) {
				it.number += canNum;
				if (it.number <= 0) {
					dropItem.removeElementAt(idx);
					return 0;
				}
				return it.number;
			}
		}
		if (canNum > 0 && bHas == false) {
			dropItem.addElement(new Item(itemData, canNum));
			return canNum;
		}
		return 0;
	}
	// limits the dropped amount so the bag does not exceed the cap of some items
	public int getCanDropNum(int sortID, int itemNum) {
		// For sortID 108 with 28 already held and 5 dropped, 33 exceeds 30 and num becomes 2; with
		// 31 held it would be -1. Other sortIDs pass through unchanged.
		int num = itemNum;
		switch (sortID) {
		case 102:
			if (Game.getItemNum(sortID) + itemNum > 10)
				num = 10 - Game.getItemNum(sortID);
			break;
		case 108:
			if (Game.getItemNum(sortID) + itemNum > 30)
				num = 30 - Game.getItemNum(sortID);
			break;
		case 110:
			if (Game.getItemNum(sortID) + itemNum > 20)
				num = 20 - Game.getItemNum(sortID);
			break;
		case 118:
			if (Game.getItemNum(sortID) + itemNum > 50)
				num = 50 - Game.getItemNum(sortID);
			break;
		case 126:
			if (Game.getItemNum(sortID) + itemNum > 70)
				num = 70 - Game.getItemNum(sortID);
			break;
		}
		return num;
	}
	/**
	 * Pays out money, items and equipment into the bag; exp was already granted in setFightWin.
	 */
	private void dropIng() {
		Game.bag.money += dropMoney;
		System.err.println("drop");
		for (int i = 0; i < dropItem.size(); i++) {
			Item item = dropItem.elementAt(i);
			Game.bag.addItem(item.data, item.number);
		}
		for (int i = 0; i < dropEquip.size(); i++) {
			Equip equip = dropEquip.elementAt(i);
			Game.bag.addEquip(equip.data, equip.number);
		}
	}
	/**
	 * Acts only when no role is alive. With bMustLose the fight goes to the loss result with the
	 * wipe message; otherwise Game.instance.pay((byte)3) is called and the state is left as it is.
	 */
	private void setFightLose() {
		if (getRoleTeamActive() == 0) {
			if (!bMustLose) {
				Game.instance.pay((byte) 3);
			} else {
				fightResult = FIGHT_LOSE;
				setState(STATE_RESULT);
				Game.instance.showMessage("队伍全灭!", (byte) 0,
						(byte) 0, false);
			}
		}
	}
	public void fightRevive() {
		// Gives every role a fresh starting attack time, distinct values drawn from 50, 60, 70, 80
		// and 90, and revives each role; the team can have at most five roles.
		int[] roleHeadRand = new int[5];
		for (int i = 0; i < roleHeadRand.length; i++)
			roleHeadRand[i] = i * 10 + 50;
		// shuffle the start attack times of the roles
		int roleTime = 0;
		for (int i = 0; i < roleHeadRand.length; i++) {
			int id = Tool.getNextRnd(0, roleHeadRand.length - 1 - roleTime);
			int temp = roleHeadRand[id];
			roleHeadRand[id] = roleHeadRand[i];
			roleHeadRand[i] = temp;
			roleTime++;
		}
		for (int i = 0; i < roleTeam.length; i++) {
			roleTeam[i].curAttackTime = roleHeadRand[i];
		}
		for (int i = 0; i < roleTeam.length; i++)
			roleTeam[i].revive();
		System.out.println("状态=" + state);
		System.out.println("子状态=" + subState);
	}
	/**
	 * Routes keys by state and then clears all key states, so each press is handled in one frame
	 * only.
	 */
	public void handleKey() {
		switch (state) {
		case STATE_MESSAGE:
			Game.instance.fgMessHandleKey();
			break;
		case STATE_ROLE_ACT:
			roleHandleKey();
			break;
		case STATE_RESULT:
			resultHandleKey();
			break;
		}
		Common.clearKeyStates();
	}
	/**
	 * Key handling for the role's turn. In the order menu, up and down step through orderList with
	 * wrap-around, and confirm runs setWaitOrder with the selected menu value. The skill and SP
	 * pages refresh fightSkill from the list focus every frame, so fightSkill matches the
	 * highlighted row when confirm is checked.
	 */
	private void roleHandleKey() {
		if (activateRole == null)
			return;
		int orderMax = activateRole.orderList.length;
		byte order = activateRole.order;
		switch (subState) {
		case SUBSTATE_WAIT_ORDER:
			if (Game.isUpPressed()) {
				activateRole.order = select(order, orderMax - 1, -1);
				break;
			}
			if (Game.isDownPressed()) {
				activateRole.order = select(order, orderMax - 1, 1);
				break;
			}
			if (Game.isOkPressed() || Common.isKeyPressed(9, true))
				setWaitOrder(activateRole.orderList[order]);
			break;
		case SUBSTATE_SELECT_TARGET:
			setRoleOrder(order);
			break;
		case SUBSTATE_SELECT_SKILL: {
			skillList.handleKey();
			skillIndex = skillList.getFocusIndex();
			getFocusSkill(skillIndex);
			upDataSkillDescribe(fightSkill);
			if (!Game.isOkPressed() && !Common.isKeyPressed(9, true)) {
				if (Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true)) {
					itemDescribe = null;
					setSubState(SUBSTATE_WAIT_ORDER);
				}
				break;
			}
			boolean bUse = false;
			int mp = activateRole.mp;
			int money = Game.bag.money;
			// Skills with an mp cost are checked against the role's mp; all others are checked
			// against the bag's money.
			if (fightSkill.mpUsed > 0) {
				if (mp >= fightSkill.mpUsed)
					bUse = true;
				else
					Game.instance.showMessage("真气不足！", (byte) 0, (byte) 0, false);
			} else if (money >= fightSkill.moneyUsed) {
				bUse = true;
			} else {
				Game.instance.showMessage("金钱不足！", (byte) 0, (byte) 0, false);
			}
			if (bUse) {
				itemDescribe = null;
				selectTarIndex = 0;
				activateRole.skillIndex = skillIndex;
				// Type 1 skills target the role team, and types 0 and 2 target enemies; any other
				// type skips list setup and goes straight to setAimRoleSet.
				if (fightSkill.type != 0 && fightSkill.type != 2) {
					if (fightSkill.type == 1) {
						if (getRoleTeamActive() > fightSkill.targetNum)
							initTargetList(fightSkill.targetNum);
						else
							initTargetList(getRoleTeamActive());
						if (fightSkill.targetNum != 1 && getRoleTeamActive() != 1)
							detectionRoleList(false);
						else
							detectionRoleIndex(false);
					}
				} else {
					if (getEnemyTeamActive() > fightSkill.targetNum)
						initTargetList(fightSkill.targetNum);
					else
						initTargetList(getEnemyTeamActive());
					if (fightSkill.targetNum != 1 && getEnemyTeamActive() != 1)
						detectionEnemyList(false);
					else
						detectionEnemyIndex(false);
				}
				setAimRoleSet(order);
				setSubState(SUBSTATE_SELECT_TARGET);
			}
			break;
		}
		case SUBSTATE_SELECT_SP: {
			skillList.handleKey();
			skillIndex = skillList.getFocusIndex();
			getFocusSp(skillIndex);
			upDataSkillDescribe(fightSkill);
			if (!Game.isOkPressed() && !Common.isKeyPressed(9, true)) {
				if (Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true)) {
					itemDescribe = null;
					setSubState(SUBSTATE_WAIT_ORDER);
				}
				break;
			}
			boolean bUse = false;
			int sp = Game.bag.yuanShen;
			// With bDouQiReduce the required yuanShen is halved, so a 300-cost skill needs 150;
			// the check runs only for skills whose spUsed is above 0, and bUse stays false for the
			// rest.
			int sdUsed = fightSkill.spUsed;
			if (Game.bDouQiReduce)
				sdUsed /= 2;
			if (fightSkill.spUsed > 0) {
				if (sp >= sdUsed) {
					bUse = true;
					// a support skill can only be released once
					if (fightSkill.type == 1 && FightSkill2.bRelease[fightSkill.sortID - 1]) {
						bUse = false;
						Game.instance.showMessage("已经释放过", (byte) 0, (byte) 0,
								false);
					}
				} else if (Game.bBuyMust) {
					// Short of yuanShen with bBuyMust set, a yes/no purchase choice is shown over
					// the fight.
					try {
						Game.bdrawFight = true;
						Game.instance.showChoice("武灵不足！是否购买？",
								STR_YES_NO, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Game.instance.showMessage("武灵不足！", (byte) 0, (byte) 0, false);
				}
			}
			if (bUse) {
				itemDescribe = null;
				selectTarIndex = 0;
				if (fightSkill.type != 0 && fightSkill.type != 2) {
					if (fightSkill.type == 1) {
						if (getRoleTeamActive() > fightSkill.targetNum)
							initTargetList(fightSkill.targetNum);
						else
							initTargetList(getRoleTeamActive());
						if (fightSkill.targetNum != 1 && getRoleTeamActive() != 1)
							detectionRoleList(false);
						else
							detectionRoleIndex(false);
					}
				} else if (fightSkill.sortID == 0) {
					// The SP skill with sortID 0 runs godMode, which releases its skill and sets
					// the sub-state itself, so target selection below is skipped for it.
					godMode();
				} else {
					if (getEnemyTeamActive() > fightSkill.targetNum)
						initTargetList(fightSkill.targetNum);
					else
						initTargetList(getEnemyTeamActive());
					if (fightSkill.targetNum != 1 && getEnemyTeamActive() != 1)
						detectionEnemyList(false);
					else
						detectionEnemyIndex(false);
				}
				if (fightSkill.sortID != 0) {
					setAimRoleSet(order);
					setSubState(SUBSTATE_SELECT_TARGET);
				}
			}
			break;
		}
		case SUBSTATE_SELECT_PROP:
			itemPack.handleKey();
			upDataBagItem();
			if (!Game.isOkPressed() && !Common.isKeyPressed(9, true)) {
				if (Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true))
					setSubState(SUBSTATE_WAIT_ORDER);
				break;
			}
			// A flee item is not targeted: unless noFlee is set it starts the 10-frame useItemTime
			// countdown that ends the fight as a win.
			if (naItem.data.flee) {
				if (!noFlee) {
					Game.instance.showMessage("使用了风行丹逃跑成功！",
							(byte) 0, (byte) 0, false);
					for (int i = 0; i < roleTeam.length; i++) {
						if (roleTeam[i].type != 2)
							roleTeam[i].setNature();
					}
					useItemTime = 10;
					setSubState(SUBSTATE_EXECUTE_ORDER);
					break;
				}
				Game.instance.showMessage("本次战斗无法逃跑！", (byte) 0,
						(byte) 0, false);
				break;
			}
			setAimRoleSet(order);
			setSubState(SUBSTATE_SELECT_TARGET);
			break;
		// The shop page only browses here; buying goes through the touch handlers.
		case SUBSTATE_SELECT_SHOP:
			shopPack.handleKey();
			upDataBagBuyItem();
			if (Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true))
				setSubState(SUBSTATE_WAIT_ORDER);
			break;
		}
	}
	/**
	 * Touch counterpart of handleKey, also clearing key states afterwards.
	 */
	public void pointerKey(int x, int y) {
		switch (state) {
		case STATE_MESSAGE:
			Game.instance.fgMessHandleKey();
			break;
		case STATE_ROLE_ACT:
			rolePointerKey(x, y);
			break;
		case STATE_RESULT:
			resultHandleKey();
			break;
		}
		Common.clearKeyStates();
	}
	
	private void rolePointerKey(int x,int y)
	{
		if(activateRole!=null)
			switch(subState)
			{
			case SUBSTATE_WAIT_ORDER:selectOrderPointerKey(x, y);
				break;
			case SUBSTATE_SELECT_TARGET:pointerAttTarget(x, y);
				break;
			case SUBSTATE_SELECT_SKILL:skillOrderPointerKey(x, y);
				break;
			case SUBSTATE_SELECT_SP:jueOrderPointerKey(x, y);
				break;
			case SUBSTATE_SELECT_PROP:itemOrderPointerKey(x, y);
				break;
			case SUBSTATE_SELECT_SHOP:shopOrderPointerKey(x, y);
				break;
			case SUBSTATE_SELECT_BUY:shopBuyOrderPointerKey(x, y);
				break;
			}
	}
	
	/**
	 * Maps the tap to a menu value with pointerSelect and stores it as the order on both the
	 * player and the sprite; a miss stores -1 and does nothing else. Unlike the key path, the hit
	 * index is used directly as the menu value instead of being looked up in orderList.
	 */
	private void selectOrderPointerKey(int x,int y)
	{
		FightSprite2 spr=activateRole;
		spr.player.order=(byte)pointerSelect(x,y);
		activateRole.order=spr.player.order;
		if(spr.player.order!=-1)
		{
			switch(spr.player.order)
			{
				case 0:
					if(initSpList(activateRole))
					{
						setSubState(SUBSTATE_SELECT_SP);
					}
					else Game.instance.showMessage("您还不能使用武灵技能！", (byte)0, (byte)0, false);
					break;
				case 1:
					if(getEnemyTeamActive()>activateRole.targetNum)
						initTargetList(activateRole.targetNum);
					else
						initTargetList(getEnemyTeamActive());
					if((activateRole.targetNum==1)||(getEnemyTeamActive()==1))
						detectionEnemyIndex(false);
					else
						detectionEnemyList(false);
					setAimRoleSet(spr.player.order);
					setSubState(SUBSTATE_SELECT_TARGET);
					break;
				case 2:
					if(activateRole.type==2)
					{
						Game.instance.showMessage("神器没有技能可以使用！", (byte)0, (byte)0, false);
						break;
					}
					if(initSkillList(activateRole))
					{
						setSubState(SUBSTATE_SELECT_SKILL);
					}
					else Game.instance.showMessage("您还没有学会技能！", (byte)0, (byte)0, false);
					break;
				case 3:
					if(initItem())
					{
						setSubState(SUBSTATE_SELECT_PROP);
					}
					else Game.instance.showMessage("您没有可以使用的物品！", (byte)0, (byte)0, false);
					break;
				// The battle shop shows items whose shopID list contains 11.
				case 4: if(initBuyItem((byte)11))
							setSubState(SUBSTATE_SELECT_SHOP);
						break;
				case 5://检查一次是否携带			
						if(Game.bag.getItemNum(Game.getItemData(11))>0)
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
								fleeTime=10;
								Game.bag.addItem(Game.getItemData(11), -1);
								setSubState(SUBSTATE_EXECUTE_ORDER);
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
	/**
	 * Tests the tap against six fixed boxes around screen centre, the first match winning, and
	 * plays sound 1 on a hit. On a 480x320 screen the centre is (240, 160), so option 0 covers x
	 * 130 to 220 and y 190 to 270. A miss returns -1.
	 */
	private int pointerSelect(int x,int y)
	{
		int tempIndex=0;
		boolean hit=false;
    	int selectX=Game.uiWidth/2;
    	int selectY=Game.uiHeight/2;
		Common.isAnyKeyPressed();
		Common.isAnyKeyReleaed();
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
	/**
	 * Touch handler for the skill page: pointerSkill moves the focus or, on a second tap of the
	 * focused icon, injects key 5, which the confirm check just below sees in the same call. Costs
	 * are checked as on the key path, and key 10 or 'c' cancels.
	 */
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
				setSubState(SUBSTATE_SELECT_TARGET);
			}
		}
		if(Common.isKeyPressed(10, true)||(Common.isKeyPressed('c', true)))
		{
			itemDescribe=null;
			setSubState(SUBSTATE_WAIT_ORDER);
			Game.instance.playSound(2);
		}
	}
	/**
	 * Touch handler for the SP page, working like skillOrderPointerKey but with the halved-cost
	 * rule, the one-per-fight support flag, and Game.instance.pay((byte)2) when short of yuanShen
	 * with bBuyMust set.
	 */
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
			if(Game.bDouQiReduce)
				sdUsed/=2;
			if(fightSkill.spUsed>0)
			{
				if(sp>=sdUsed)
				{
					bUse=true;
					if(fightSkill.type==1)
					{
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
					// sortID 0 goes through godMode instead of target selection.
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
					setSubState(SUBSTATE_SELECT_TARGET);
				}
			}
		}
		else if(Common.isKeyPressed(10, true)||Common.isKeyPressed('c', true))
		{
			itemDescribe=null;
			setSubState(SUBSTATE_WAIT_ORDER);
			Game.instance.playSound(2);
		}
	}
	/**
	 * Touch handler for the bag: taps move the grid focus and key 5 confirms. A flee item is used
	 * directly and removes one unit from the bag; any other item moves on to choosing a role.
	 */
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
					Game.bag.addItem(naItem.data, -1);
					useItemTime=10;
					setSubState(SUBSTATE_EXECUTE_ORDER);
				}
				else Game.instance.showMessage("本次战斗无法逃跑！", (byte)0, (byte)0, false);
			}
			else
			{
				setAimRoleSet(activateRole.order);
				setSubState(SUBSTATE_SELECT_TARGET);
			}
		}
		if(Common.isKeyPressed(10, true)||Common.isKeyPressed('c', true))
		{
			setSubState(SUBSTATE_WAIT_ORDER);
			Game.instance.playSound(2);
		}
	}
	/**
	 * Confirming a shop item opens the buy dialog unless the bag already holds 99 or more of it.
	 */
	private void shopOrderPointerKey(int x,int y)
	{
		shopPack.pointerWarShop(x, y);
		upDataBagBuyItem();
		if(Common.isKeyPressed(5, true))
		{
			Item it=Fight2.shopItem.elementAt(shopPack.getFocusIndex());
			if(Game.bag.getItemNum(it.data)>=99)
				Game.instance.showMessage("你无法携带更多", (byte)0, (byte)0, false);
			else	setSubState(SUBSTATE_SELECT_BUY);
		}
		else if(Common.isKeyPressed(10, true)||Common.isKeyPressed('c', true))
		{
			setSubState(SUBSTATE_WAIT_ORDER);
			Game.instance.playSound(2);
		}
	}
	/**
	 * Buy dialog: taps adjust the quantity in shopPack.focusNum, and key 5 buys if money covers
	 * price times quantity, so price 30 and quantity 4 costs 120. The quantity resets to 1 after a
	 * purchase and when key 7 returns to the shop list; short of money with bBuyMust set,
	 * Game.instance.pay((byte)1) is called.
	 */
	private void shopBuyOrderPointerKey(int x,int y)
	{
		shopPack.pointerBuy(x, y);
		upDataBagBuyItem();
		Game.gameMenu.upDataShop();
		Item it=Fight2.shopItem.elementAt(shopPack.getFocusIndex());
		if(Common.isKeyPressed(5, true))
		{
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
			setSubState(SUBSTATE_SELECT_SHOP);
			shopPack.focusNum=1;
		}
	}
	/**
	 * Hit-tests the SP wheel, only inside the skill background image centred on screen: centre,
	 * top, lower left and lower right map to indices 0 to 3. A hit beyond the list size is
	 * ignored, and tapping the focused icon again fakes key 5 so jueOrderPointerKey confirms in
	 * the same call.
	 */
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
	/**
	 * Same scheme as pointerJue for the MP wheel with seven boxes, indices 0 to 6 running
	 * anticlockwise from the top to the upper right.
	 */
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
	/**
	 * Only a win reacts: the first confirm switches to the item page through setFightWin, and the
	 * next pays out the loot and ends the fight. setFightWin on the item page can itself end the
	 * fight when nothing dropped.
	 */
	private void resultHandleKey()
	{
		//唯一确认键
		if(fightResult==FIGHT_WIN)
			if(Game.isOkPressed()||Common.isKeyPressed(9, true)||Common.isKeyPressed('c', true))
			{
				if(fgOverState==FG_OVER_EXP)
				{
					fgOverState=FG_OVER_PROP;
					setFightWin();
				}
				else
				{
					dropIng();
					fightOver();
				}
			}
	}
	/**
	 * Draws by state. Loading reveals the bottom-right loading image in strips; the fight states
	 * draw the scene, skill effects and prompt, the team HUD except on the message and result
	 * screens, and the turn menus or drop box on top.
	 */
	public void draw(Graphics g)
	{
		switch(state)
		{
		case STATE_LOAD:
			Common.fillUIRect(g, 0);
			int clipW=Game.instance.img_loading1.getWidth();
			int clipH=Game.instance.img_loading1.getHeight();
			int dx=Game.uiWidth-clipW;
			int dy=Game.uiHeight-clipH;
			// For a 40-pixel image at stage 10 the clip is 10*40/20 = 20 pixels tall; at stage 20
			// the whole image shows.
			g.setClip(dx, dy, clipW, loadingTime*clipH/20);
			g.drawImage(Game.instance.img_loading1,dx,dy, 0);
			break;
		case STATE_MESSAGE:
		case STATE_WAIT:
		case STATE_ROLE_ACT:
		case STATE_ENEMY_ACT:
		case STATE_PET_ACT:
			case STATE_RESULT:
				drawFight(g);
				skill.draw(g);
				drawPrompt(g);
			if(!isStateMessage()&&!isStateResult())
			{
				drawRoleUI(g);
				drawEnemyUI(g);
			}
			if(state==STATE_ROLE_ACT)
				drawRoleSet(g);
			else if(state==STATE_MESSAGE)
			{
				Game.instance.drawFgMess(g);
			}
			else if((state==STATE_RESULT)&&(fightResult==FIGHT_WIN))
			{
				// 5<<28 is 0x50000000, the same dimming alpha the menus use.
				Tool.fillAlphaRect(g, (5<<28), 0, 0, gameWidth, gameHeight);
				drawDrop(g, (gameWidth-uiWidth)/2, (gameHeight-dropH)/2);
			}
			break;
		}
		// Screens up to 480 tall draw the back image in the selection sub-states; taller screens
		// draw the game UI instead, outside loading.
		if(Game.uiHeight<=480)
		{if(state==STATE_ROLE_ACT&&subState!=SUBSTATE_CYCLE_BUFF&&subState!=SUBSTATE_EXECUTE_ORDER&&subState!=SUBSTATE_WAIT_ORDER&&subState!=SUBSTATE_SELECT_BUY)
			Tool.drawImage(g,img_back,gameWidth-img_back.getWidth(),gameHeight-img_back.getHeight(),0);
		}
		else if((state!=STATE_LOAD))
			Game.instance.drawUI(g);
	}
	
	/**
	 * Steal text, when present, takes the place of the normal prompt; both are centred at y 100,
	 * and the background image is drawn only when bPrompt is set. Nothing is drawn while
	 * screenPrompt is null.
	 */
	private void drawPrompt(Graphics g)
	{
		if(screenPrompt!=null)
		{
			if(bPrompt)
			{
				Common.setUIClip(g);
				Tool.drawImage(g, img_promptImg, (gameWidth-img_promptImg.getWidth())/2, 95, 0);
			}
			int textY=100;
			Common.setUIClip(g);
			if(str_steal!=null)
			{
				Common.sysFont.drawString(g, str_steal,(gameWidth-Common.sysFont.stringWidth(str_steal))/2,textY,
						-1, 0, (byte)1);
			}
			else
				Common.sysFont.drawString(g, screenPrompt,(gameWidth-Common.sysFont.stringWidth(screenPrompt))/2,textY,
						-1, 0, (byte)1);
		}
	}
	/**
	 * Static scene-only variant: background, sprites in the last sorted order and floating
	 * numbers, without fills, buffs or the agility bar.
	 */
	public static void drawFight1(Graphics g)
	{
		Common.setUIClip(g);
		Common.fillUIRect(g, 0);
		Tool.drawImage(g, img_fightBack, (gameWidth-img_fightBack.getWidth())/2, 0, 0);
		for(int i=0;i<sprites.size();i++)
		{
			FightSprite2 sprite=sprites.elementAt(sp_index[i]);
			sprite.draw(g);
		}
		drawShowNum(g);
	}
	/**
	 * Layer order: background, under-fill, sprites back to front by y, over-fill and border flash,
	 * buff icons, floating numbers, then the agility bar 42 pixels above the bottom.
	 */
	private void drawFight(Graphics g)
	{
		Common.setUIClip(g);
		Common.fillUIRect(g, 0);
		Tool.drawImage(g, img_fightBack, (gameWidth-img_fightBack.getWidth())/2, 0, 0);
		drawFillScreenDown(g);
		for(int i=0;i<sprites.size();i++)
		{
			FightSprite2 sprite=sprites.elementAt(sp_index[i]);
			sprite.draw(g);
		}
		drawFillScreenTop(g);
		drawProcessBuff(g);
		drawShowNum(g);
		drawAgileBar(g, (gameWidth-NUM_AGILE_WIDTH)/2, gameHeight-42);
	}
	/**
	 * 画人物信息UI
	 * @param g
	 */
	private void drawRoleSet(Graphics g){
		//战斗菜单坐标
		int x = (gameWidth-uiWidth)/2;
		// Each selection panel sits over a dimmed screen; screens taller than 320 move the skill,
		// SP and item panels 100 pixels up, and the buy sub-state draws the shop under its dialog.
		int y = (gameHeight-uiHeight)/2+5;
		switch (subState) {
			/**主菜单*/
			case SUBSTATE_WAIT_ORDER:
				Tool.fillAlphaRect(g, 0x50000000, 0, 0, gameWidth, gameHeight);
				short FIGHT_MENU_W=290;
				short FIGHT_MENU_H=287;
				drawFightMenu(g,(gameWidth-FIGHT_MENU_W)/2,(gameHeight-FIGHT_MENU_H)/2);
				break;
			/**选择对象*/	
			case SUBSTATE_SELECT_TARGET:
				drawSelectTarget(g);
				break;
			/**技能*/	
			case SUBSTATE_SELECT_SKILL:
				Tool.fillAlphaRect(g, 0x50000000, 0, 0, gameWidth, gameHeight);
				if(gameHeight<=320)
				drawSkill(g, x, y);
				else 
				drawSkill(g, x, y-100);
				break;
			/**爆萌*/
			case SUBSTATE_SELECT_SP:
				Tool.fillAlphaRect(g, 0x50000000, 0, 0, gameWidth, gameHeight);
				if(gameHeight<=320)
				drawJue(g, x, y);
				else 
				drawJue(g, x, y-100);
				break;
			/**物品*/	
			case SUBSTATE_SELECT_PROP:
				Tool.fillAlphaRect(g, 0x50000000, 0, 0, gameWidth, gameHeight);
				if(gameHeight<=320)
				drawItem(g, x, y-50);
				else 
				drawItem(g, x, y-100);
				break;
			/**商店*/
			case SUBSTATE_SELECT_SHOP:
				Tool.fillAlphaRect(g, 0x50000000, 0, 0, gameWidth, gameHeight);
				drawShop(g, x, y);
				break;
			/**购物清单*/
			case SUBSTATE_SELECT_BUY:
				Tool.fillAlphaRect(g, 0x50000000, 0, 0, gameWidth, gameHeight);
				drawShop(g, x, y);
				drawBuy(g, x, y);
				break;
			default:
				break;
		}
	}
	/**
	 * Draws name and hp bar for each living enemy in rows 30 pixels apart; bar width is
	 * hp*53/hpMax, so 300 of 1200 hp gives 13 pixels. The UI offsets are cleared after use, so a
	 * shake offset lasts one frame.
	 */
	public void drawEnemyUI(Graphics g){
		int hpW=53;
		for(int i=0;i<enemyTeam.length;i++){
			if(!enemyTeam[i].bDie){
				int hp=enemyTeam[i].hp;
				int hpMax=enemyTeam[i].hpMax;
				Common.setUIClip(g);
				Common.sysFont.drawString(g, enemyTeam[i].name,
										20-enemyTeam[i].uiMoveX,
										(enemyTeam[i].uiMoveY)+(i*30+1),
										0xffffffff, 0,(byte) 1);				
				Tool.drawImage(g, img_enemyHp, 0-enemyTeam[i].uiMoveX, i*30+13+(enemyTeam[i].uiMoveY), 0);
				drawUiRect(g,23-enemyTeam[i].uiMoveX,(i*30)+23+(enemyTeam[i].uiMoveY),
				 		   hp*hpW/hpMax,ROLE_HP_COLOUR,20,i*25+23);
				enemyTeam[i].uiMoveX=0;
				enemyTeam[i].uiMoveY=0;
			}
			
		}
	}
	
	/**
	 * Draws each role's head, hp and mp bars, numbers and buff icons. Role i's column starts at
	 * gameWidth-(3-i)*100, so on a 480-wide screen the columns sit at 180, 280 and 380.
	 */
	private void drawRoleUI(Graphics g){
		Common.setUIClip(g);
		int headW=95;//不包括动画帧
		int iw=(gameWidth-285)/4;
		int headx=14;
		int buffX=-30;
		int dy=5;
		for(int i=0;i<roleTeam.length;i++){
			Common.setUIClip(g);
			int hp=roleTeam[i].hp;
			int hpMax=roleTeam[i].hpMax;
			int mp=roleTeam[i].mp;
			int mpMax=roleTeam[i].mpMax;
			Tool.drawImage(g, img_head[i],(gameWidth-(3-i)*100)+roleTeam[i].uiMoveX,dy, 0);
			Common.setUIClip(g);
			// Bars are tiled from the left with width scaled by the ratio: hp 250 of 500 on a
			// 60-pixel image draws 30 pixels.
			Tool.drawTile(g, img_hmp[1], 0, img_hmp[1].getWidth()*hp/hpMax, 
						  img_hmp[1].getHeight(), 0,						  
						  (gameWidth-(3-i)*100)+35,15+roleTeam[i].uiMoveX);
			Common.setUIClip(g);
			Tool.drawTile(g, img_hmp[0], 0, img_hmp[0].getWidth()*mp/mpMax,
						  img_hmp[0].getHeight(), 0,
						  (gameWidth-(3-i)*100)+34,28+roleTeam[i].uiMoveX);

			Common.setUIClip(g);
			// Width of the number in 6-pixel digits overlapping by one: a 3-digit value is 3*6-2 =
			// 16 pixels, used to right-align it.
			int hpLegth=((""+hp).length()*6)-((""+hp).length()-1);			
			GameMenu.drawImageNum(g, img_num_w, hp, 
								  (gameWidth-(3-i)*100)+26+45-hpLegth+roleTeam[i].uiMoveX, 
										   10,
										   1, 1,headx+(iw+headW)*i,dy);

			int mpLegth=((""+mp).length()*6)-((""+mp).length()-1);			
			GameMenu.drawImageNum(g, img_num_w, mp, 
								  (gameWidth-(3-i)*100)+26+45-mpLegth+roleTeam[i].uiMoveX, 
										   25,
										   1, 1,headx+(iw+headW)*i,dy);
			roleTeam[i].uiMoveX=0;
			int imgh=img_buff.getHeight();
			Common.setUIClip(g);
			/** 减速BUFF */
			if (roleTeam[i].speedRound > 0 || roleTeam[i].speedRound == -1) {
				// A speedRound of -1 shows the icon as well as any positive count; each buff has
				// its own slot offset around the role's column.
				Tool.drawTile(g, img_buff, 2, 15, imgh, 0, 
							  (gameWidth-(3-i)*100)+80 +buffX, 48);
				Tool.drawTile(g, img_buff, 6, 10, imgh, 0, 
							  (gameWidth-(3-i)*100)+79+buffX, Tool.countTimes%4/3+53);
			}
			/** 攻击BUFF */
			if (roleTeam[i].attRound > 0) {
				Tool.drawTile(g, img_buff, 0, 15, imgh, 0, 
						      (gameWidth-(3-i)*100)+80 -30 +buffX, 48);
				Tool.drawTile(g, img_buff, 6, 10, imgh, 0, 
						      (gameWidth-(3-i)*100)+79-30+buffX, Tool.countTimes%4/3+53);
			}
			/** 防御BUFF */
			if (roleTeam[i].defRound > 0) {
				Tool.drawTile(g, img_buff, 1, 15, imgh, 0, 
						      (gameWidth-(3-i)*100)+80 -15+buffX, 48);
				Tool.drawTile(g, img_buff, 6, 10, imgh, 0, 
						      (gameWidth-(3-i)*100)+79-15+buffX, Tool.countTimes%4/3+53);
			}
			/** 暴击BUFF*/
			if (roleTeam[i].critRound > 0) {
				Tool.drawTile(g, img_buff, 3, 15, imgh, 0, 
						      (gameWidth-(3-i)*100)+80 +15+buffX, 48);
				Tool.drawTile(g, img_buff, 6, 10, imgh, 0, 
						      (gameWidth-(3-i)*100)+79+15+buffX, Tool.countTimes%4/3+53);
			}
		}
	}
	
	/**
	 * Draws a two-row bar: the first colour on the top row and the second on the row below.
	 */
	public void drawUiRect(Graphics g,int x,int y,int w,int[] colour,int dx,int dy){
			g.drawCanvasSave();
			
			g.setColor(colour[0]);				
			g.fillRect(x, y, w, 1);
			
			g.setColor(colour[1]);				
			g.fillRect(x, y+1, w, 1);
			
			g.drawCanvasRestore();
	}
	/**
	 * Draws a target cursor for each highlighted target: sprites right of gameWidth/2-140 get it
	 * on their left, others on their right, mirrored.
	 */
	private void drawSelectTarget(Graphics g){
		if (aimSprite != null) {	
			Common.setUIClip(g);
			for(int i=0;i<aimSprite.length;i++){
				if(aimSprite[i].bOptfor){
					if(aimSprite[i].finalPosX>gameWidth/2-140)
					targetAs.drawFrameCycle(g, 0, Tool.countTimes,
						aimSprite[i].finalPosX-50, 
						aimSprite[i].finalPosY-35, true);
					else targetAs.drawFrameCycle(g, 0, Tool.countTimes,
												  aimSprite[i].finalPosX+45, 
												  aimSprite[i].finalPosY-40, false);
				}
			}		
		}	
	}
	/**
	 * Draws the SP wheel: entry 0 uses the animated action set and the others use icon tiles, with
	 * the focused entry pulsing behind its icon. The description is rebuilt each frame from the
	 * focused skill, and the bag's yuanShen is printed to the upper right.
	 */
	private void drawJue(Graphics g,int x,int y){
		Common.setUIClip(g);
		int jueX=0;
		int jueY=0;		

		
		Tool.drawImage(g, img_jueIcon,
					    (gameWidth-img_jueIcon.getWidth())/2,						
						(gameHeight-img_jueIcon.getHeight())/2, 0);
		Tool.drawImage(g, img_jueRect,
				  (gameWidth-img_jueRect.getWidth())/2+140,
				   55, 0);
		if(skillList!=null){
		Vector<SkillData> skills =null;
		if(activateRole.type==0)
		skills=activateRole.player.sp_skill;
		else if(activateRole.type==2){
			skills=new Vector<SkillData> ();
			int angerID=activateRole.rEquip.angerID;
			skills.addElement(Game.skillDatas[angerID]);
		}
		// One icon per shown row; fixed positions exist for indices 0 to 3.
		for (int i = 0; i < skillList.getItemNumShown(); i++) {
		    SkillData skData=skills.elementAt(i);

				switch (i) {//放技能图标0-3
					case 0:
						jueX=gameWidth/2-34;
						jueY=gameHeight/2-38;
						int i1 = jueX-img_skillexIcon.getWidth()+6;
						int i2 = jueY-10;
						break;
					case 1:
						jueX=gameWidth/2-29;
						jueY=gameHeight/2-116;
						 i1 = gameWidth/2-img_skillexIcon.getWidth()/2 ;
						break;
					case 2:
						jueX=gameWidth/2-103;
						jueY=gameHeight/2+8;
						 i1 = jueX+6-img_skillexIcon.getWidth();
						 i2 = jueY+5 ;
						break;
					case 3:
						jueX=gameWidth/2+45;
						jueY=gameHeight/2+8;
						 i1 = jueX-3 + 55;
						 i2 = jueY+5;
						break;
					default:
						break;
				}
				if(skillIndex==i){
					float alp;
					// The pulse counts 0 to 40: alpha rises 0.05 per frame to 1 at 20 and falls
					// back, so countTimes%41 of 30 gives (40-30)*0.05 = 0.5.
					int alpha=Tool.countTimes%41;
					if(alpha>20)alp=(float)(40-alpha)*0.05f;
					else alp=(float)alpha*0.05f;
					Common.setUIClip(g);
					if(skillIndex==0)
					Tool.drawImage(g, img_skillback,jueX-12,jueY-12, 1f, 1f, false, 0f,
							false, false, alp);
					else 
					Tool.drawImage(g, img_skillback,jueX-19,jueY-18, 1f, 1f, false, 0f,
							false, false, alp);
				}
				if(i==0)
				jueAs.drawFrameCycle(g, 0, Tool.countTimes,jueX, jueY, false);
				else Tool.drawTile(g, img_skillIcon1, skData.iconID, 60, 60, 0, jueX, jueY);
		}
		SkillData skData=skills.elementAt(skillIndex);
		int desX=gameWidth/2-65;
		int desY=gameHeight-img_skillexIcon.getHeight()+3;
		Tool.drawImage(g,img_skillexIcon,gameWidth/2-img_skillexIcon.getWidth()/2+5,desY,0);
		int sw=170;
		int ih=17;	
		itemDescribe = new ScrollStyledText(skData.toDescribe(false),sw,
						Common.sysFont2,STYLE_NATURE_ITEM,(byte) 1); 	
		itemDescribe.setScrollParam(62,ih,1);
		itemDescribe.draw(g,desX+5,desY+13);
		}
		
		//元神条
		Common.setUIClip(g);
		String str=Integer.toString(Game.bag.yuanShen);
		Tool.drawImageNum(g, img_num_w, str, 
				  gameWidth/2-str.length()*(img_num_w.getWidth()/10)/2+145, 72, img_num_w.getWidth()/10, 0);
	}
	/**
	 * Draws the MP wheel with up to seven icons at fixed positions around centre, pulses the
	 * focused one, and rebuilds the description for the focused skill each frame. Nothing past the
	 * background and animation is drawn while skillList is null.
	 */
	private void drawSkill(Graphics g,int x,int y){
		Common.setUIClip(g);
		int skillX=0;
		int skillY=0;

		Tool.drawImage(g, img_skillIcon,					    
						(gameWidth-img_skillIcon.getWidth())/2,					
						(gameHeight-img_skillIcon.getHeight())/2, 0);
		skillAs.drawFrameCycle(g, 0, Tool.countTimes, (gameWidth-77)/2, (gameHeight-132)/2, false);
		if(skillList==null) return;
		Vector<SkillData> skills = activateRole.player.mp_skill;
		for (int i = 0; i < skillList.getItemNumShown(); i++) {
			SkillData skData=skills.elementAt(i);

			switch (i) {//放技能图标0-6
				case 0:
					skillX=gameWidth/2-30;
					skillY=gameHeight/2-115;
					int i1 = gameWidth/2-img_skillexIcon.getWidth()/2 ;
					break;
				case 1:
					skillX=gameWidth/2-90;
					skillY=gameHeight/2-85;
					i1 = skillX+6-img_skillexIcon.getWidth();
					int i2 = skillY+5 ;
					break;
				case 2:
					skillX=gameWidth/2-100;
					skillY=gameHeight/2-22;
					i1 = skillX+6-img_skillexIcon.getWidth();
					i2 = skillY+5 ;
					break;
				case 3:
					skillX=gameWidth/2-64;
					skillY=gameHeight/2+28;
					i1 = skillX+15-img_skillexIcon.getWidth();
					i2 = skillY+55-10 ;
					break;
				case 4:
					skillX=gameWidth/2+4;
					skillY=gameHeight/2+28;
					i1 = skillX +55-5;
					i2 = skillY+55-5 ;
					break;
				case 5:
					skillX=gameWidth/2+44;
					skillY=gameHeight/2-24;
					i1 = skillX-5 +55;
					i2 = skillY-5+55 ;
					break;
				case 6:
					skillX=gameWidth/2+30;
					skillY=gameHeight/2-85;
					i1 = skillX-5-55;
					i2 = skillY-5+55 ;
					break;
				default:
					break;
			}
			if(skillIndex==i){
				float alp;
				int alpha=Tool.countTimes%41;
				if(alpha>20)alp=(float)(40-alpha)*0.05f;
				else alp=(float)alpha*0.05f;
				Common.setUIClip(g);
				Tool.drawImage(g, img_skillback,skillX-19,skillY-18, 1f, 1f, false, 0f,
						false, false, alp);
			}
				Tool.drawTile(g, img_skillIcon1, skData.iconID, 60, 60, 0, skillX, skillY);
				
		}
		SkillData skData=skills.elementAt(skillIndex);

		int desX=gameWidth/2-65;
		int desY=gameHeight-img_skillexIcon.getHeight()+3;
		Tool.drawImage(g,img_skillexIcon,gameWidth/2-img_skillexIcon.getWidth()/2+5,desY,0);
		int sw=170;
		int ih=17;	
		itemDescribe = new ScrollStyledText(skData.toDescribe(false),sw,
						Common.sysFont2,STYLE_NATURE_ITEM,(byte) 1); 	
		itemDescribe.setScrollParam(62,ih,1);
		itemDescribe.draw(g,desX+5,desY+13);
	}
	/**
	 * Draws the bag: a 3x4 grid of 50-pixel cells, a focus frame, icons with counts, and the
	 * description below.
	 */
	public void drawItem(Graphics g,int x,int y){
		Common.setUIClip(g);
		Tool.drawImage(g, img_backGround,
				gameWidth/2-img_backGround.getWidth()/2,
				(gameHeight-img_backGround.getHeight())/2+20-10,
				 0);
		
		int itemX=(gameWidth-192)/2;
		int itemY=(gameHeight-img_backGround.getHeight())/2+20+12;
		int i,j;
		//物品框
		for (i = 0; i < 3; i++) {
			for (j = 0; j < 4; j++) {
				Tool.drawImage(g, img_item1,j*50+itemX, i*50+itemY, 0);
			}
		}
		//选中框
		Common.setUIClip(g);
		// Once the focus passes row 2 the view scrolls to rows focusRow-2 through focusRow, so
		// focus row 4 shows rows 2 to 4.
		if (itemPack.getFocusRow() > 2) {	
			drawSelectIcon(g,x+15+itemPack.getFocusRank()*50,y+29+100, 28, 28);
		} else
			Tool.drawImage(g, img_item3,itemPack.getFocusRank()*50+itemX-1,
										itemPack.getFocusRow()*50+itemY-1, 0);
		
		// The icon strip holds ITEM_ICON_NUM icons side by side; icons are centred horizontally
		// and placed two-thirds of the way down each cell.
		int itemW=img_itemIcon.getWidth()/ITEM_ICON_NUM;
		int moveW=(img_item1.getWidth() - itemW)/2;
		int moveH=(img_item1.getHeight() - img_itemIcon.getHeight())*2/3;
		//物品列表
		for (i = 0; i < items.size(); i++) {
			Item it=items.elementAt(i);
			// rank is the column (0-3) and row is the grid row of item i.
			int rank = i %4;
			int row = i / 4;
			int num=it.number;
			int numW=((num+"").length()*6)-((num+"").length()-1);
			//画装备图标
				if (itemPack.getFocusRow() > 2) {
					// Rows outside the three-row window are skipped.
					if (row < (itemPack.getFocusRow())-2
							|| row > itemPack.getFocusRow())
						continue;
					drawItemIcon(g,x + 18 + rank * 50, y-(itemPack.getFocusRow()-2)*50 - 4+36+ row * 50, it.data.iconID,it.data.quality);
					Common.setUIClip(g);
					//数字
					drawImageNum(g, img_num_w, num, x + 18 + rank * 50 + 22-numW, y-(itemPack.getFocusRow()-2)*50 - 4+36+ row * 50 - 4+19);
				} else {
					if (row >3-1)
						continue;
					drawItemIcon(g,rank * 50+itemX+moveW, row * 50+itemY+moveH, it.data.iconID,it.data.quality);
					Common.setUIClip(g);
					//数字
					drawImageNum(g, img_num_w, num, itemX + rank * 50+img_item1.getWidth()-numW, itemY+row * 50+img_item1.getHeight()-12);
				}
			}
		//图标
		Common.setUIClip(g);
		Tool.drawImage(g, img_yaoIcon,
				gameWidth / 2 - img_backGround.getWidth()/2 - img_yaoIcon.getWidth()*2/3, 
										8, 0);
		
		//物品栏介绍
		Tool.drawTile(g, img_fightbu, 1, img_fightbu.getWidth()/4, 
			 		  img_fightbu.getHeight(), 0, 
			 		  (gameWidth-img_fightbu.getWidth()/4)/2, 
			 		   gameHeight-img_fightbu.getHeight()-20);	
		itemDescribe.draw(g,x+5,gameHeight/2+50);
	}

	/**
	 * Same grid and scroll rule as drawItem, for shopItem, with the bag money shown above the
	 * panel.
	 */
	public void drawShop(Graphics g, int x, int y)
	{Common.setUIClip(g);

		Tool.drawImage(g, img_backGround, gameWidth / 2 - img_backGround.getWidth() / 2,
				(gameHeight - img_backGround.getHeight()) / 2 + 20 - 10, 0 );
		Tool.drawImage(g, img_moneyKuang, gameWidth / 2 - img_backGround.getWidth() / 2 + 10,
				(gameHeight - img_backGround.getHeight()) / 2 + 20 - img_moneyKuang.getHeight() - 3, 0 );
		Common.setUIClip(g);
		String str = Integer.toString( Game.bag.money );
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

		if( shopPack.getFocusRow() > 2)
			drawSelectIcon( g, x + 15 + shopPack.getFocusRank() * 50, y + 29 + 100, 28, 28 );
		else
			Tool.drawImage( g, img_item3, shopPack.getFocusRank() * 50 + itemX - 1,
					shopPack.getFocusRow() * 50 + itemY - 1, 0 );

		int itemW = img_itemIcon.getWidth() / ITEM_ICON_NUM;
		int moveW = (img_item1.getWidth() - itemW) / 2,
				moveH = (img_item1.getHeight() - img_itemIcon.getHeight()) * 2 / 3;
		for( i = 0; i < shopItem.size(); i++)
		{
			Item it = shopItem.elementAt(i);
			int rank = i % 4;
			int row = i / 4;
			int numW;
			int num;

			num = it.number;
			numW = ( "" + it.number ).length() * 6 - ( ("" + it.number).length() - 1 );

			if( shopPack.getFocusRow() > 2)
			{
				if( row >= shopPack.getFocusRow() - 2 && row <= shopPack.getFocusRow())
				{
					drawItemIcon( g, x + 18 + rank * 50, y - (shopPack.getFocusRow() - 2) * 50 + 32 + row * 50, it.data.iconID, it.data.quality );
					Common.setUIClip(g);
					drawImageNum( g, img_num_w, num, x + 18 + rank * 50 + 22 - numW, y - (shopPack.getFocusRow() - 2) * 50 + 32 + row * 50 + 15 );
				}
			}
			else
			{
				if( row < 3)
				{
					drawItemIcon( g, rank * 50 + itemX + moveW, row * 50 + itemY + moveH, it.data.iconID, it.data.quality );
					Common.setUIClip(g);
					drawImageNum( g, img_num_w, num, rank * 50 + itemX + img_item1.getWidth() - numW,
							row * 50 + itemY + img_item1.getHeight() - 12 );
				}
			}
		}
		Common.setUIClip(g);

		Tool.drawImage( g, img_shopIcon, gameWidth / 2 - img_backGround.getWidth() / 2 - img_shopIcon.getWidth() * 2 / 3, 8, 0 );
		Tool.drawTile( g, img_fightbu, 0, img_fightbu.getWidth() / 4, img_fightbu.getHeight(), 0,
				(gameWidth - img_fightbu.getWidth() / 4) / 2, gameHeight - img_fightbu.getHeight() - 20 );
		itemDescribe.draw( g, x + 5, gameHeight / 2 + 50 );
	}

	/**
	 * Buy dialog: highlights the pressed key 5 or 7 button, shows the focused item, and centres
	 * the quantity and total price using img_num_w as ten equal digit cells.
	 */
	public void drawBuy(Graphics g, int x, int y)
	{Common.setUIClip(g);

		int buyX = (gameWidth - img_shopbuy.getWidth()) / 2;
		int buyY = (gameHeight - img_shopbuy.getHeight()) / 2 + 20;
		Tool.drawImage( g, img_shopbuy, buyX, buyY, 0 );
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

		Item it = shopItem.elementAt( shopPack.getFocusIndex() );
		drawItemIcon( g, (gameWidth - img_item1.getWidth()) / 2 + 4, buyY + 26 + 7, it.data.iconID, it.data.quality );
		Common.setUIClip(g);
		int num = shopPack.getFocusNum();
		String str1 = Integer.toString(num);
		Tool.drawImageNum( g, img_num_w, str1, gameWidth / 2 - str1.length() * (img_num_w.getWidth() / 10) / 2, gameHeight / 2 + 14, img_num_w.getWidth() / 10, 0 );
		// The total is price times quantity, so 25 times 3 prints 75.
		String str = Integer.toString(it.data.price * num );
		Tool.drawImageNum( g, img_num_w, str, gameWidth / 2 - str.length() * (img_num_w.getWidth() / 10) / 2, gameHeight / 2 + 39, img_num_w.getWidth() / 10, 0 );
	}

	/**
	 * Draws the bar and one head icon per living sprite in hd_index order, so icons further along
	 * are drawn over those behind. headPosX is clamped to the bar's end, and headID 3 is drawn
	 * mirrored and 22 pixels lower than the rest.
	 */
	private void drawAgileBar(Graphics g, int x ,int y)
	{Common.setUIClip(g);

		drawAgileBarBack( g, x, y, NUM_AGILE_WIDTH );

		int fightIconW = img_fightIcon.getWidth() / 5;
		int fightIconH = img_fightIcon.getHeight();
		for( int i = 0; i < sprites.size(); i++)
		{
			FightSprite2 sprite = sprites.elementAt( hd_index[i] );
			if( sprite.bDie )
				continue;

			if( sprite.headPosX > NUM_AGILE_WIDTH - 36 )
				sprite.headPosX = NUM_AGILE_WIDTH - 36;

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
		// img_fightMenu has three images, so the active role's headID selects among 0 to 2.
		Tool.drawImage( g, img_fightMenu[spr.headID], x, y, 0 );
	}

	/**
	 * Stacks coloured one-pixel stripes from y+5 to y+12 between the end caps, then draws the cap
	 * image at both ends, the right one with transform 2.
	 */
	private void drawAgileBarBack(Graphics g, int x, int y, int w)
	{
		g.setColor( 0x023268 );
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
		Tool.drawImage( g, img_agileBack, x + w - 22, y, 2 );
	}

	/**
	 * Draws the drop box with the scrolling text inset by 10 pixels.
	 */
	public void drawDrop(Graphics g, int x, int y)
	{Common.setUIClip(g);

		Game.drawBgRect( g, x, y, uiWidth, dropH, true );
		dropList.draw( g, x + 10, y + 10 );
	}
	/**
	 * Draws buff effects for living sprites in list order.
	 */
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
	/**
	 * Leaves the clip set to one icon cell; callers reset it with Common.setUIClip before drawing
	 * anything else.
	 */
	public void drawItemIcon(Graphics g, int x, int y, int equipId, int quality)
	{int width = img_itemIcon.getWidth() / ITEM_ICON_NUM;
		int height = img_itemIcon.getHeight();
	g.setClip( x, y, width, height );
	Tool.drawTile( g, img_itemIcon, equipId, width, height, 0, x, y );
	}

	/**
	 * Double orange frame with the small arrow image in the lower-right corner.
	 */
	public void drawSelectIcon(Graphics g, int x, int y, int w, int h)
	{
		g.setColor( 0xff8400 );
		g.drawRect( x, y, w - 1, h - 1 );
		g.drawRect( x + 1, y + 1, w - 3, h - 3 );
		Tool.drawImage( g, img_selectIcon, x + w - 6, y + h - 6, 0 );
	}

	/**
	 * Each state change made here is printed.
	 */
	private void setState(byte st)
	{
		state = st;
		System.out.println( "\u3013\u3013 State= " + state + " \u3013\u3013" );
	}

	private void setSubState(byte st)
	{
		subState = st;
		System.out.println( "\u3013\u3013 SubState= " + subState + " \u3013\u3013" );
	}
	/**
	 * Per-frame role handler by sub-state. The buff stage applies the poison tick once and sleep
	 * processing every frame, and after the wait decides whether the role acts, loses the turn to
	 * a restricting or transforming effect, attacks an ally while confused, or is dead.
	 */
	private void cycleRoleSet() {
		switch (subState) {
			case SUBSTATE_CYCLE_BUFF: {
				if( !bPoison )
				{
					// Without poison, poisonTime becomes 10 and then 11 in the same frame, so the
					// stage resolves at once; with poison it restarts from 0 and resolves after 11
					// frames, leaving time for the poison number.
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
				if (poisonTime > 10) {
					activateRole.poison_min = 0;
					activateRole.poison_max = 0;
					upDataRoleDie();
					if (activateRole.isActivity()) {
						setSubState(SUBSTATE_WAIT_ORDER);
					} else if (activateRole.isAstrictBuffCycle() || activateRole.isDeformationCycle()) {
						activateRole.initActivate();
						setState(STATE_WAIT);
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
							setState(STATE_WAIT);
					}
					else
						setSubState(SUBSTATE_WAIT_ORDER);
					break;
				}
			}
			break;
			// The skill and SP pages only scroll their description here; keys are handled in
			// roleHandleKey.
			case SUBSTATE_SELECT_SKILL://物品装备介绍
			case SUBSTATE_SELECT_SP:
				itemDescribe.cycle();
				break;
			case SUBSTATE_SELECT_PROP:
				itemPack.cycle();
				itemDescribe.cycle();
				break;
			case SUBSTATE_EXECUTE_ORDER: {
				cycleRoleExeCuteOrder();
			}
			break;
			case SUBSTATE_SELECT_SHOP:
			case SUBSTATE_SELECT_BUY: {
				shopPack.cycle();
				itemDescribe.cycle();
			}
			break;
		}
	}
	/**
	 * Pet turn: the pet first starts its attack move toward centre, then petAI waits for its
	 * release flag and fires, then the pet resets once its animation ends and victory is checked.
	 */
	private void cyclePetSet(){
		switch (subState) {
			case SUBSTATE_WAIT_ORDER:
				rareEquipPet.act(FightSprite2.ACT_ATTACK);
				rareEquipPet.spriteAttMove( Game.uiWidth / 2, Game.uiHeight / 2 + 50 );
				setSubState(SUBSTATE_SELECT_TARGET);
				break;
			case SUBSTATE_SELECT_TARGET:
				petAI();
				break;
			case SUBSTATE_EXECUTE_ORDER:
				// Deaths on both sides are refreshed before the win check.
				if( rareEquipPet.bAttackOver() )
				{
					rareEquipPet.initActivate();
					upDataRoleDie();
					upDataEnemyDie();
					if( isFightWin() )
					{
						setFightWin();
						setState( STATE_RESULT );
					}
					else
						setState( STATE_WAIT );
				}
				break;
			}
	}

	/**
	 * A confused role attacks a random living teammate other than itself; with no other living
	 * teammate it just loses the turn. The search loops until it hits a valid index.
	 */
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
		if( roleTeam.length == 1 || getRoleTeamActive() == 1)
		{
			activateRole.initActivate();
			setState(STATE_WAIT);
		}
		else
		{
			aimSprite = new FightSprite2[1];
			int tarID;
			for(;;)
			{
				tarID = Tool.getNextRnd(0, roleTeam.length);
				if( disorID != tarID )
				{
					aimSprite[0] = roleTeam[tarID];
					if( !aimSprite[0].bDie )
					{
						activateRole.setTarget(aimSprite);
						activateRole.act(FightSprite2.ACT_ATTACK2);
						setSubState(SUBSTATE_EXECUTE_ORDER);
						break;
					}
				}
			}
		}
	}

	/**
	 * Enemy counterpart of cycleRoleSet: the same poison wait, but enemy deaths are refreshed
	 * every frame and a win is checked before the enemy acts. The order stage runs the AI, and the
	 * execute stage waits for the animation.
	 */
	private void cycleEnemySet(){
		switch (subState) {
			case SUBSTATE_CYCLE_BUFF: {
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

				upDataEnemyDie();
				if( poisonTime > 10 )
				{
					// The checks run in order, so a win found here ends the fight before a dead
					// enemy's turn passes.
					if( activateEnemy.isActivity() )
						setSubState(SUBSTATE_WAIT_ORDER);
					else if(activateEnemy.isAstrictBuffCycle() || activateEnemy.isDeformationCycle() )
					{
						activateEnemy.initActivate();
						setState( STATE_WAIT );
					}
					else if( activateEnemy.disorderRound > 0)
					{
						setEnemyDisorder();
					}
					else if( isFightWin() )
					{
						setFightWin();
						setState( STATE_RESULT );
					}
					else if( activateEnemy.bDie )
						setState( STATE_WAIT );
					else
						setSubState(SUBSTATE_WAIT_ORDER);
				}
				break;
			}
			case SUBSTATE_WAIT_ORDER:
				processEnemyAI( activateEnemy );
				break;
			case SUBSTATE_EXECUTE_ORDER:
				cycleEnemyExeCuteOrder();
				break;
		}
	}
	/**
	 * A confused enemy attacks a random living ally with a normal attack; with one or fewer living
	 * enemies, or if it is dead, it just loses the turn.
	 */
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
		if( enemyTeam.length == 1 || activateEnemy.bDie || getEnemyTeamActive() <= 1)
		{
			activateEnemy.initActivate();
			setState(STATE_WAIT);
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
						activateEnemy.act( FightSprite2.ACT_ATTACK2 );
						setSubState(SUBSTATE_EXECUTE_ORDER);
						break;
					}
				}
			}
		}
	}

	/**
	 * Builds the target array for an order and highlights each target with setOptfor; a count of
	 * zero becomes 1. If the count covers the whole team the team array itself is returned, dead
	 * members included; a single target comes from selectTarIndex and several from selectTarList,
	 * whose length must equal num.
	 */
	private FightSprite2[] getAimRoleSet(int ord, int num)
	{
		FightSprite2[] targets = null;
		if( num < 1 )
			num = 1;

		switch( ord )
		{
			case 0:
			case 2:
				if( fightSkill.type == 0
						|| fightSkill.type == 2 )
				{
					if( num >= enemyTeam.length )
					{
						for( int i = 0; i < enemyTeam.length; i++)
							enemyTeam[i].setOptfor();
						targets = enemyTeam;
					}
					else
					{
						if( num == 1 )
						{
							enemyTeam[selectTarIndex].setOptfor();
							targets = new FightSprite2[num];
							targets[0] = enemyTeam[selectTarIndex];
						}
						else
						{
							targets = new FightSprite2[num];
							for( int i = 0; i < selectTarList.length; i++)
							{
								enemyTeam[selectTarList[i]].setOptfor();
								targets[i] = enemyTeam[selectTarList[i]];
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
						targets = roleTeam;
					}
					else
					{
						if( num == 1 )
						{
							roleTeam[selectTarIndex].setOptfor();
							targets = new FightSprite2[num];
							targets[0] = roleTeam[selectTarIndex];
						}
						else
						{
							targets = new FightSprite2[num];
							for( int i = 0; i < selectTarList.length; i++)
							{
								roleTeam[selectTarList[i]].setOptfor();
								targets[i] = roleTeam[selectTarList[i]];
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
						targets = enemyTeam;
					}
					else
					{
						if( num == 1 )
						{
							enemyTeam[selectTarIndex].setOptfor();
							targets = new FightSprite2[num];
							targets[0] = enemyTeam[selectTarIndex];
						}
						else
						{
							targets = new FightSprite2[num];
							for( int i = 0; i < selectTarList.length; i++)
							{
								enemyTeam[selectTarList[i]].setOptfor();
								targets[i] = enemyTeam[selectTarList[i]];
							}
						}
					}
				}
				break;
			// Item use: the array holds just roleTeam[selectTarIndex].
			case 3:
				roleTeam[selectTarIndex].setOptfor();
				targets = new FightSprite2[num];
				targets[0] = roleTeam[selectTarIndex];
				break;
		}
		return targets;
	}
	/**
	 * Only order 1 is handled: a random role, rerolled until a living one turns up; other orders
	 * return null.
	 */
	private FightSprite2[] getAimEnemySet(int ord)
	{
		FightSprite2[] targets = null;
		switch( ord )
		{
			case 1:
				targets = new FightSprite2[1];
				int getRoleID;
				do
				{
					getRoleID = Tool.getNextRnd(0, roleTeam.length);
					targets[0] = roleTeam[getRoleID];
				}while( targets[0].bDie );
				break;
		}
		return targets;
	}
	/**
	 * Moves selectTarIndex in the given direction, wrapping at both ends, until it rests on a
	 * living enemy; a living index is left where it is. It needs at least one living enemy to
	 * stop.
	 */
	private void detectionEnemyIndex(boolean bUp)
	{
		if( activateRole == null )
			return;

		if( bUp )
		{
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
	/**
	 * Same as detectionEnemyIndex over roleTeam.
	 */
	private void detectionRoleIndex(boolean bUp)
	{
		if( activateRole == null )
			return;

		if( bUp )
		{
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

    /**
     * Moves each dead or duplicate entry of selectTarList one step in the given direction,
     * wrapping, and repeats until every entry points at a living enemy. Going down with enemies
     * alive, dead, alive and list {0, 1}, entry 1 moves to 2 and the result is {0, 2}. The list
     * must not be longer than the number of living enemies.
     */
    private void detectionEnemyList(boolean bUp) {
        if (bUp) {
            do {
                int i;
                for (i = 0; i < selectTarList.length; i++) {
                    if (selectTarList[i] < 0)
                        selectTarList[i] = enemyTeam.length - 1;
                    if (enemyTeam[selectTarList[i]].bDie)
                        selectTarList[i]--;
                    for (int j = 0; j < selectTarList.length - 1; j++) {
                        if (selectTarList[j + 1] == selectTarList[j]) {
                            selectTarList[j]--;
                        }
                    }
                }
                int num = 0;
                for (i = 0; i < selectTarList.length; i++) {
                    if (selectTarList[i] >= 0 && !enemyTeam[selectTarList[i]].bDie)
                        num++;
                }
                if (num >= selectTarList.length)
                    break;
            } while (true);
        } else {
            do {
                int i;
                for (i = 0; i < selectTarList.length; i++) {
                    if (selectTarList[i] >= enemyTeam.length)
                        selectTarList[i] = 0;
                    if (enemyTeam[selectTarList[i]].bDie)
                        selectTarList[i]++;
                    for (int j = 0; j < selectTarList.length - 1; j++) {
                        if (selectTarList[j + 1] == selectTarList[j]) {
                            selectTarList[j + 1]++;
                        }
                    }
                }
                int num = 0;
                for (i = 0; i < selectTarList.length; i++) {
                    if (selectTarList[i] < enemyTeam.length && !enemyTeam[selectTarList[i]].bDie)
                        num++;
                }
                if (num >= selectTarList.length)
                    break;
            } while (true);
        }

    }

    /**
     * Same correction over roleTeam, stopping when the count of living entries equals the list
     * length.
     */
    private void detectionRoleList(boolean bUp) {
        if (bUp) {
            do {
                int i;
                for (i = 0; i < selectTarList.length; i++) {
                    if (selectTarList[i] < 0)
                        selectTarList[i] = roleTeam.length - 1;
                    if (roleTeam[selectTarList[i]].bDie)
                        selectTarList[i]--;
                    for (int j = 0; j < selectTarList.length - 1; j++) {
                        if (selectTarList[j + 1] == selectTarList[j]) {
                            selectTarList[j]--;
                        }
                    }
                }
                int num = 0;
                for (i = 0; i < selectTarList.length; i++) {
                    if (selectTarList[i] >= 0 && !roleTeam[selectTarList[i]].bDie)
                        num++;
                }

                if (num == selectTarList.length) break;
            } while (true);
        } else {
            do {
                int i;
                for (i = 0; i < selectTarList.length; i++) {
                    if (selectTarList[i] >= roleTeam.length)
                        selectTarList[i] = 0;
                    if (roleTeam[selectTarList[i]].bDie)
                        selectTarList[i]++;
                    for (int j = 0; j < selectTarList.length - 1; j++) {
                        if (selectTarList[j + 1] == selectTarList[j]) {
                            selectTarList[j + 1]++;
                        }
                    }
                }
                int num = 0;
                for (i = 0; i < selectTarList.length; i++) {
                    if (selectTarList[i] < roleTeam.length && !roleTeam[selectTarList[i]].bDie)
                        num++;
                }
                if (num == selectTarList.length) break;
            } while (true);
        }
    }

    /**
     * Seeds starting attack times: enemies get a shuffled set from 0, 10, 20, 30 and 40, roles
     * from 50 to 90, so every role starts ahead of every enemy on the agility bar. Each side can
     * have at most five sprites.
     */
    private void setHeadRand() {
        int[] enemyHeadRand = new int[5];
        int[] roleHeadRand = new int[5];
        for (int i = 0; i < enemyHeadRand.length; i++) {
            enemyHeadRand[i] = i * 10;
            roleHeadRand[i] = i * 10 + 50;
        }
        int counter = 0;
        for (int i = 0; i < enemyHeadRand.length; i++) {

            int rand = Tool.getNextRnd(0, enemyHeadRand.length - 1 - counter);
            int temp = enemyHeadRand[rand];
            enemyHeadRand[rand] = enemyHeadRand[i];
            enemyHeadRand[i] = temp;
            counter++;
        }
        counter = 0;
        for (int i = 0; i < roleHeadRand.length; i++) {

            int rand = Tool.getNextRnd(0, roleHeadRand.length - 1 - counter);
            int temp = roleHeadRand[rand];
            roleHeadRand[rand] = roleHeadRand[i];
            roleHeadRand[i] = temp;
            counter++;
        }

        for (int i = 0; i < enemyTeam.length; i++) {
            enemyTeam[i].curAttackTime = enemyHeadRand[i];
        }
        for (int i = 0; i < roleTeam.length; i++) {
            roleTeam[i].curAttackTime = roleHeadRand[i];
        }
    }

    /**
     * Shifts every selected index by val; the detection methods then wrap and fix the result.
     */
    private void setTarList(int val) {
        for (int i = 0; i < selectTarList.length; i++) {
            selectTarList[i] += val;
        }
    }

    /**
     * Sets fightSkill from the MP list; index must lie within mp_skill.
     */
    private void getFocusSkill(int index) {
        fightSkill = activateRole.player.mp_skill.elementAt(index);
    }

    /**
     * For a rare equip the index is ignored and its anger skill is used.
     */
    private void getFocusSp(int index) {
        if (activateRole.type == 0) {
            fightSkill = activateRole.player.sp_skill.elementAt(index);
        } else if (activateRole.type == 2) {
            int angerID = activateRole.rEquip.angerID;
            fightSkill = Game.skillDatas[angerID];
        }
    }//无战斗为true，

    /**
     * Ends the battle: resets flee and item timers, returns to STATE_LOAD with bFightOver set so
     * sprite updates stop, clears each normal role's split skill lists, drops every team, target,
     * coordinate and sort-buffer reference, empties the shared sprite list and drop lists, and
     * releases images. loadingTime is not reset here; gotoFight does that.
     */
    public void fightOver() {
        noFlee = false;
        fleeTime = 0;
        useItemTime = 0;
        screenPrompt = null;
        bFightOver = true;
        // With loadingTime already past 20, the next cycle in this state only increments it.
        setState(STATE_LOAD);
        fightSkill = null;
        skillList = null;
        Game.bdrawFight = false;
        FightSprite2.tortoiseAs = null;
        shakeX = 0;
        shakeY = 0;
        for (int i = 0; i < roleTeam.length; i++) {
            FightSprite2 sprite = roleTeam[i];
            if (sprite.type != 2) {
                roleTeam[i].player.sp_skill.removeAllElements();
                roleTeam[i].player.mp_skill.removeAllElements();
            }
        }
        roleTeam = null;
        enemyTeam = null;
        aimSprite = null;
        roleSet = null;
        enemySet = null;
        activateRole = null;
        activateEnemy = null;
        rareEquipPet = null;
        petCoord = null;
        roleCoord = null;
        enemyCoord = null;
        sp_PosY = null;
        sp_index = null;
        hd_PosX = null;
        hd_index = null;
        sprites.removeAllElements();
        dropItem.removeAllElements();
        dropEquip.removeAllElements();

        dropList = null;
        clearnShowNum();
        resCacheFight.clear();
        clearRes();
    }

    /**
     * Starts a floating number in slot smID. Damage rises at 12 with gravity 1 and a random
     * sideways drift for 17 frames, a net 51 pixels up; hp and mp numbers rise at 20 with gravity
     * 3 for 10 frames, a net 35 pixels, with mp starting 15 pixels higher. Crit numbers do not set
     * alpha, and drawShowNum draws them without it.
     */
    public static void setShowNum(byte type, int num, FightSprite2 sprite) {
        smType[smID] = type;
        smDps[smID] = num;
        //计算坐标
        switch (smType[smID]) {
            case NUM_HURT:
            {
                smCounter[smID] = 17;
                smVX[smID] = Tool.getNextRnd(-4, 4);
                smVY[smID] = 12;
                smGravity[smID] = 1;
                smX[smID] = sprite.finalPosX;
                smY[smID] = sprite.finalPosY;
                smAlpha[smID] = 255;
            }
            break;
            case NUM_HP:
            {
                smCounter[smID] = 10;
                smVX[smID] = 0;
                smVY[smID] = 20;
                smGravity[smID] = 3;
                smX[smID] = sprite.finalPosX;
                smY[smID] = sprite.finalPosY;
                smAlpha[smID] = 255;
            }
            break;
            case NUM_MP:
            {
                smCounter[smID] = 10;
                smVX[smID] = 0;
                smVY[smID] = 20;
                smGravity[smID] = 3;
                smX[smID] = sprite.finalPosX;
                smY[smID] = sprite.finalPosY - 15;
                smAlpha[smID] = 255;
            }

            break;
            case NUM_CRIT://crit
            {
                smCounter[smID] = 10;
                smVX[smID] = 0;
                smVY[smID] = 20;
                smGravity[smID] = 3;
                smX[smID] = sprite.finalPosX;
                smY[smID] = sprite.finalPosY - 15;
            }
            break;
        }
        smDir = sprite.faceDir;
        // smID stops at 19, so once every slot is in use new numbers overwrite the last slot until
        // cycleShowNum resets the index.
        if (smID < smType.length - 1)
            smID++;
    }

    /**
     * Moves each live number by its velocity, lowers the vertical speed by gravity and fades alpha
     * by 10 per frame, so 255 drops to 85 over 17 frames; expired slots are zeroed. smID returns
     * to 0 only when the most recently used slot has expired.
     */
    public static void cycleShowNum() {
        for (int i = 0; i < smCounter.length; i++) {
            if (smCounter[i] > 0) {
                smCounter[i]--;
                if (smDir == 1) {
                    smX[i] += smVX[i];
                } else {
                    smX[i] -= smVX[i];
                }
                smVY[i] -= smGravity[i];
                smY[i] -= smVY[i];
                //solve alpha
                if (smAlpha[i] > 0) {
                    smAlpha[i] -= 10;
                } else {
                    smAlpha[i] = 0;
                }
            } else {
                smCounter[i] = 0;
                smType[i] = 0;
            }
        }//end for
        if (smID > 0 && smCounter[smID - 1] <= 0) {
            smID = 0;
        }
    }

    /**
     * Zeroes every slot and resets the index and direction.
     */
    public static void clearnShowNum() {
        for (int i = 0; i < smType.length; i++) {
            smType[i] = 0;
            smCounter[i] = 0;
            smX[i] = 0;
            smY[i] = 0;
            smVX[i] = 0;
            smVY[i] = 0;
            smGravity[i] = 0;
            smAlpha[i] = 0;
            smDps[i] = 0;
            smDir = 0;
            smID = 0;
        }
    }

    /**
     * Draws each live number with its kind's image; hp and mp digits are spaced by the damage
     * image's digit width, and crit numbers draw the crit label with the digits 5 pixels to its
     * right.
     */
    public static void drawShowNum(Graphics g) {
        for (int i = 0; i < smCounter.length; i++) {
            if (smCounter[i] > 0) {
                switch (smType[i]) {
                    case NUM_HURT:
                        Tool.drawImageNum(g, img_bloodNum, "" + smDps[i],
                                smX[i], smY[i], img_bloodNum.getWidth() / 10, 0, smAlpha[i]);
                        break;
                    case NUM_HP:
                        Tool.drawImageNum(g, img_hpNum, "" + smDps[i],
                                smX[i], smY[i], img_bloodNum.getWidth() / 10, 0, smAlpha[i]);
                        break;
                    case NUM_MP: {
                        Tool.drawImageNum(g, img_mpNum, "" + smDps[i],
                                smX[i], smY[i], img_bloodNum.getWidth() / 10, 0, smAlpha[i]);
                    }
                    break;
                    case NUM_CRIT://crit
                    {
                        Common.setUIClip(g);
                        Tool.drawImage(g, img_critFont, smX[i], smY[i], 0);
                        Tool.drawImageNum(g, img_critNum, "" + smDps[i],
                                smX[i] + img_critFont.getWidth() + 5, smY[i],
                                img_critNum.getWidth() / 10, 0);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Dark column of height h with the bar image at the top and again at the bottom with transform
     * 1.
     */
    public void drawScrollBarBack(Graphics g, int x, int y, int h) {
        Common.setUIClip(g);
        int iw = img_scrollBar.getWidth();
        int ih = img_scrollBar.getHeight();
        g.setColor(0x1937);
        g.fillRect(x, y, iw, h);
        g.setColor(0x0d3a6a);
        g.fillRect(x + 1, y + ih + 1, iw - 2, h - 2 - ih * 2);

        Tool.drawImage(g, img_scrollBar, x, y, 0);
        Tool.drawImage(g, img_scrollBar, x, y + h - ih, 1);
    }

    /**
     * One-pixel border in style[0] around a fill in style[1].
     */
    public void drawStrokeRect(Graphics g, int x, int y, int width, int height, int[] style) {
        g.setColor(style[0]);
        g.fillRect(x, y, width, height);
        g.setColor(style[1]);
        g.fillRect(x + 1, y + 1, width - 2, height - 2);
    }

    /**
     * Arms a screen effect. SCREEN_NONE clears both fills; either fill type is stored in both
     * fields, and only the draw method whose constant matches paints, so FILL_DOWN paints under
     * the sprites and FILL_TOP over them. Shake and border start 4-frame timers.
     */
    public static void setFillScreen(byte type, int colour) {
        switch (type) {
            case SCREEN_NONE: {
                downFillType = 0;
                topFillType = 0;
            }
            break;
            case SCREEN_FILL_DOWN:
            case SCREEN_FILL_TOP: {
                downFillType = type;
                topFillType = type;
                screenColour = colour;
            }
            break;
            case SCREEN_SHAKE: {
                shakeX = 0;
                shakeY = 0;
                shakeTime = SHAKE_TOTAL_TIME;
            }
            break;
            case SCREEN_BORDER: {
                shineType = type;
                shineTime = SHINE_TOTAL_TIME;
            }
            break;
        }
    }

    /**
     * Steps shake and shine each frame. While shaking, shakeY accumulates offsets picked by
     * countTimes%3; if countTimes reads 6, 7, 8 and 9 over the four frames it adds 2, -2, 2 and 2,
     * reaching 4 before resetting to 0 when the timer ends.
     */
    public static void cycleFillScreen() {
        if (shakeTime > 0) {
            shakeY += shakeVale[Tool.countTimes % 3];
            shakeTime--;
        } else {
            shakeY = 0;
        }

        if (shineTime > 0) {
            shineTime--;
        }

    }

    public void drawFillScreenDown(Graphics g) {
        if (downFillType == SCREEN_FILL_DOWN) {
            Common.setUIClip(g);
            g.setColor(screenColour);
            g.fillRect(0, 0, gameWidth, gameHeight);
        }
    }

    public void drawFillScreenTop(Graphics g) {
        if (topFillType == SCREEN_FILL_TOP) {
            Common.setUIClip(g);
            g.setColor(screenColour);
            g.fillRect(0, 0, gameWidth, gameHeight);
        }  //end if

        if (shineType == SCREEN_BORDER) {
            int width = img_screenShine.getWidth();
            int height = img_screenShine.getHeight();
            // With a 4-frame timer the flash shows in the single frame where shineTime is 2; the
            // four corners use transforms 0 to 3.
            if (shineTime % 4 == 2) {
                Tool.drawRegion(g, img_screenShine, 0, 0, width, height, 0, 0, 0);
                Tool.drawRegion(g, img_screenShine, 0, 0, width, height, 2, gameWidth - width, 0);
                Tool.drawRegion(g, img_screenShine, 0, 0, width, height, 3, gameWidth - width, gameHeight - height);
                Tool.drawRegion(g, img_screenShine, 0, 0, width, height, 1, 0, gameHeight - height);
            }
        }
    }

    /**
     * Treats the image as ten equal digit cells side by side.
     */
    public static void drawImageNum(Graphics g, Image img, int num, int x, int y) {
        int numW = img.getWidth() / 10;
        Tool.drawImageNum(g, img, "" + num, x, y, numW, -1);
    }

    /**
     * Steps an index with wrap-around: going down from 0 gives max, going up past max gives 0, and
     * other values move by offset.
     */
    private byte select(byte index, int max, int offset) {
        byte b = (byte) (index + offset);
        if (offset < 0) {
            if (b < 0) {
                b = (byte) max;
            }
        } else {
            if (b > max) {
                b = 0;
            }
        }
        return b;
    }

    /**
     * Sorts data ascending and applies each swap to index as well, so index ends up listing sprite
     * slots from smallest to largest value, with equal values keeping their order. The swaps use
     * add and subtract instead of a temporary.
     */
    private void bubbleSort(int[] data, int[] index) {

        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data.length - 1; j++) {
                if (data[j] > data[j + 1]) {
                    data[j] += data[j + 1];
                    data[j + 1] = data[j] - data[j + 1];
                    data[j] -= data[j + 1];
                    index[j] += index[j + 1];
                    index[j + 1] = index[j] - index[j + 1];
                    index[j] -= index[j + 1];
                }
            }
        }
        sp_index = index;
    }

    /**
     * Same sort as bubbleSort, storing the order in hd_index.
     */
    private void bubbleSortHead(int[] data, int[] index) {

        // Called with hd_PosX and hd_index each frame; drawAgileBar draws head icons in the
        // resulting order.
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data.length - 1; j++) {
                if (data[j] > data[j + 1]) {
                    data[j] += data[j + 1];
                    data[j + 1] = data[j] - data[j + 1];
                    data[j] -= data[j + 1];
                    index[j] += index[j + 1];
                    index[j + 1] = index[j] - index[j + 1];
                    index[j] -= index[j + 1];
                }
            }
        }
        hd_index = index;
    }

    /**
     * Used by draw to hide the team HUD on the message screen.
     */
    public boolean isStateMessage() {
        return state == STATE_MESSAGE;
    }

    public boolean isStateResult() {
        return state == STATE_RESULT;
    }// 胜利或失败后的脚本

}
