package com.zalsavel.fight2;

import com.zalsavel.action.ActionSet;
import com.zalsavel.cangqiongHDcm.Enemy;
import com.zalsavel.cangqiongHDcm.Equip;
import com.zalsavel.cangqiongHDcm.Game;
import com.zalsavel.cangqiongHDcm.GameRectPack;
import com.zalsavel.cangqiongHDcm.Item;
import com.zalsavel.cangqiongHDcm.Role;
import com.zalsavel.client.data.SkillData;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.Tool;
import com.zalsavel.common.XList;
import com.zalsavel.common.styledtext.Style;

import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public class Fight2
{
	int                  loadingTime;
	public FightSprite2[] roleTeam;
	FightSprite2[]        enemyTeam;
	FightSprite2[]        aimSprite;
	
	private static FightSprite2 activateRole;
	private static FightSprite2 activateEnemy;
	/**
	 * Static, so the list is shared by all Fight2 instances and outlives a single fight unless it
	 * is cleared.
	 */
	static Vector<FightSprite2> sprites     = new Vector<FightSprite2>();              // 战斗角色集合
	                                                                                  
	static public Hashtable             resCacheFight          = new Hashtable();
	public static FightSkill2           skill                  = new FightSkill2();
	                                                                                   
	public static final byte  SHINE_TOTAL_TIME       = 4;
	public final static short SKILL_UI_WIDTH         = 176;                           // UI宽度
	                                                                                   
	public static int       gameHeight;
	public static int       gameWidth;
	
	public static final byte POI_NONE                = 10;
	public static final int  BACK_COLOUR             = 0x2c57;
	public static String     str_steal;

	/**
	 * Evaluated once, when Fight2 is first loaded, so a later change to Game.uiWidth does not
	 * reach it. With a uiWidth of 240 it is 80.
	 */
	public final static int  NUM_AGILE_WIDTH         = Game.uiWidth - 160;
	public static final byte SCREEN_NONE             = 0;
	public static final byte SCREEN_FILL_DOWN        = 1;
	public static final byte SCREEN_FILL_TOP         = 2;
	public static final byte SCREEN_SHAKE            = 3;
	public static final byte SCREEN_BORDER           = 4;
	
	public static int        screenColour;
	public static byte       topFillType;
	public static byte       downFillType;
	public static byte       shineType;
	public static byte       shineTime;
	public static byte       shakeTime;
	public static int        shakeX;
	public static int        shakeY;
	/**
	 * Offsets alternate +2 and -2, so the four values sum to 0 and a full pass leaves no net
	 * displacement.
	 */
	public static int        shakeVale[]             = { 2, -2, 2, -2 };
	public static final byte SHAKE_TOTAL_TIME        = 4;
	public static int        stealTime;
	
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 战斗的状态和子状态
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static final byte STATE_LOAD              = 0;                            // 战斗Loading画面
	public static final byte STATE_MESSAGE           = 1;                            // 战斗前或者战斗后显示对话框的画面。
	public static final byte STATE_WAIT              = 2;                            // 等待状态 显示和各种图标以及战斗画面。但不能做出选择。
	public static final byte STATE_ROLE_ACT          = 3;                            // 我方出手
	public static final byte STATE_ENEMY_ACT         = 4;                            // 敌方出手
	public static final byte STATE_PET_ACT           = 5;                            // 神兽出手
	public static final byte STATE_RESULT            = 6;
	
	public static byte       FIGHT_WIN               = 0;
	public static byte       FIGHT_LOSE              = 1;
	public byte fightResult;                                         // 胜利或失败
	public byte              state;
	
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
	byte              fgOverState;
	
	byte subState;
	
	public final static byte ITEM_RANK               = 4;
	public final static byte ITEM_ROW                = 3;
	public final static byte ITEM_ICON_NUM           = 7;
	
	public final static byte SKILL_SHOW_MAX          = 5;
	public final static byte SHOP_HEIGHT             = 20;

	public final static byte NUM_HURT = 1;
	public final static byte NUM_HP   = 2;
	public final static byte NUM_MP   = 3;
	public final static byte NUM_CRIT = 4;

	// /////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 战斗用到的Icon
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////
	private Image             img_head[];
	public static Image             img_bloodNum;
	public static Image             img_critNum;
	public static Image             img_critFont;
	private Image             img_hmp[];
	private Image             img_selectIcon;
	private Image             img_jueRect;
	private Image             img_jueIcon;
	private Image             img_useIcon;
	private Image             img_skillexIcon;
	private Image             img_shopIcon;
	private Image             img_moneyKuang;
	public static Image             img_leaf[];
	private Image             img_scrollBar;
	private Image             img_itemBack;
	private Image             img_itemIcon;
	private Image             img_yaoIcon;
	public static Image             img_hpNum;
	public static Image             img_mpNum;
	private Image             img_num_w;
	private Image             img_skillIcon;
	private Image             img_skillIcon1;
	public static Image             img_fightnpc;
	public static Image img_enemyHp;
	Image      img_fightIcon;
	Image      img_agileBack;
	
	Image[] img_fightMenu;
	
	/* image */
	private Image img_backGround;
	
	private Image img_backback;
	
	private Image      img_menuNameBack;
	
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
	private ActionSet       skillAs;
	public static ActionSet       dropAs;
	private ActionSet       jueAs;

	// /////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 战斗UI的背景
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////
	GameRectPack    itemPack;
	GameRectPack    shopPack;
	int              selectTarIndex;
	int[]                    selectTarList;
	
	public static int       uiWidth;
	public static int       uiHeight;
	
	private Image             img_back;
	private Image             img_buyyes;
	private Image             img_shopbuy;
	private Image             img_shopjian;
	private Image             img_shopjia;
	private Image             img_yesback;
	private Image             img_useback;
	private Image             img_skillback;
	private Image             img_arrowIcon;
	private Image             img_arrowBack;
	public boolean            IsPrompt;
	
	private Image             img_backIcon;
	private Image             img_item1;
	private Image             img_shopbutton;
	private Image             img_item3;
	ScrollStyledText          itemDescribe;
	ScrollStyledText          dropList;
	public String              screenPrompt;
	SkillData               fightSkill;
	Image                     img_promptImg;
	
	private int               skillIndex;
	private boolean            IsExplain;
	private int               useItemTime;
	private XList             skillList;
	private int               fleeTime;
	
	public final static String STR_LEN = "习得";
	public final static String STR_LV = "级";
	public final static String STR_LVUP_TO = "提升至";

	// /////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 角色信息
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////
	private Role roleSet[];
	private Enemy enemySet[];
	private Vector<Item> items;
	private Item naItem;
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
	private static final byte  FG_OVER_EXP  = 0;                                  // 弹出经验提示消息框
	private static final byte  FG_OVER_PROP = 1;                                  // 弹出道具提示消息框
	public static final String STR_USEING        = "使用了";
	public final static String STR_CRIT = "会心一击";
	public final static String STR_RARE_SKILL = "神器没有技能可以使用！";

	public int       dropExp;
	private int               dropMoney;
	private Vector<Item> dropItem      = new Vector<Item>();
	private Vector<Equip>       dropEquip     = new Vector<Equip>();
	public String              strDropItem   = "";

	private int               dropH;
	boolean                  skillPointer  = false;

	/**
	 * Starts true, meaning no fight is running until gotoFight sets it to false.
	 */
	public boolean           bFightOver    = true;
	public static boolean    bfgMess;
	
	FightSprite2              rareEquipPet;
	public boolean                  bMustLose;
	public int              poisonTime;
	/**
	 * Read once when the object is built. Game.instance must already be set, or construction
	 * throws NullPointerException.
	 */
	int                      musicVolume1  = Game.instance.musicVolume;
	
	public boolean bPoison;
	public int                  key           = -1;
	/* 升阶用 */
	public boolean            isUpRank      = false;
	public int[]             UpRankTeam    = { -1, -1, -1 };
	int[]               petCoord;
	
	public boolean bGod;

	// 缩放比例
	private float zoomX = Tool.getPower(3.0, 0.5);
	private float zoomY = Tool.getPower(3.0, 0.5);


	/**
	 * spriteY is static, so building another Fight2 resets the value shared by every instance.
	 */
	public Fight2()
	{
		spriteY = 5;
	}
	
	/**
	 * Keeps the two arrays by reference, not copies, so later changes the caller makes to them are
	 * seen here. The per-fight flags are reset first and setState(STATE_LOAD) runs last, so the
	 * loading state always starts with them already cleared.
	 */
	public void gotoFight(Role[] rTeam, Enemy[] eTeam)
	{
		roleSet = rTeam;
		enemySet = eTeam;
		// 初始化战斗场景的变量
		fgOverState = FG_OVER_EXP;
		bGod = false;
		Game.bdrawFight = false;
		// Three release slots are cleared here, so FightSkill2.bRelease must have at least three
		// entries or this throws.
		FightSkill2.bRelease[0] = false;
		FightSkill2.bRelease[1] = false;
		FightSkill2.bRelease[2] = false;		
		// roleNum becomes roleSet.length either way; only the pet buff depends on this check.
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
	
	
	public static final int   RECT_STYLR_YELLOW[]    = { 0xbfb327, 0xe3d843 };
	/**
	 * The first colour is the same value as BACK_COLOUR.
	 */
	public static final int   RECT_STYLR_BLACKBULL[] = { 0x2c57, 0xe3f71 };
	public static final Style STYLE_DROP_TEXT     = new Style(0xffffff, 0, (byte) 1);
	public static final int   ROLE_HP_COLOUR[]       = { 0xff6666, 0xff0000 };
	public static final int   ROLE_MP_COLOUR[]       = { 0x3333ff, 0xff };
	public static final int   ROLE_SP_COLOUR[]       = { 0xffcc00, 0xf6ff00, 0xffcc00, 0xf4952c };
	public static final int   QUALITY_COLOUR[]       = { 0xffffff, 0x05e200, 0x8000af, 0xff6600 };
	/**
	 * Same four colours in the same order as QUALITY_COLOUR, written as style-text tags; index i
	 * means the same colour in both arrays, so edit them together.
	 */
	public static final String[] STR_ITEM_COLOUR     = { "<c=ffffff,000000,1>", "<c=05e200,000000,1>", "<c=8000af,000000,1>",
			"<c=ff6600,000000,1>" };
	private int[]          enemyCoord;
	private int[]          roleCoord;
	

	private int[]         hd_PosX;
	private int[]         sp_PosY;
	private static int[]        sp_index;
	private static int          spriteY;
	
	private int[]         hd_index;

	
	
	
	public final static String STR_ON_MONEY = "金钱不足！";
	public final static String STR_GET_EXP = "获得经验";
	public final static String STR_GET_MONEY = "获得金钱";
	public final static String STR_GAME_OVER = "队伍全灭!";

	public final static String[] STR_YES_NO     = { "是", "否" };
	
	public final static Style STYLE_NATURE_ITEM    = new Style(0xffff, 0, (byte) 0);
	

		

	

	public static Vector<Item> shopItem = new Vector<Item>();


	

	
	// 
	public static int                smType[]    = new int[20];
	/**
	 * These arrays and smType above are parallel, with 20 slots each. Index i across all of them
	 * describes one entry, so they must keep the same length.
	 */
	public static int                smCounter[] = new int[20];
	public static int                smX[]       = new int[20];
	public static int                smY[]       = new int[20];
	public static int                smVX[]      = new int[20];
	public static int                smVY[]      = new int[20];
	public static int                smGravity[] = new int[20];
	public static int                smAlpha[]   = new int[20];
	public static int                smDps[]     = new int[20];
	public static byte               smDir       = 0;
	public static byte               smID        = 0;
	
	/**
	 * Ten names, so valid indexes run from 0 to 9.
	 */
	public static String[] strLvName = new String[]{
		"武生", "武士", "武者", "武将", "武帅", "武王", "武皇", "武帝", "武圣", "武神",
	};
	
	private int roleNum;

	public String fightOverScript;// 胜利或失败后的脚本

}
