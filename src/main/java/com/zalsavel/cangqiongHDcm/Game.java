package com.zalsavel.cangqiongHDcm;

import android.annotation.SuppressLint;
import android.media.SoundPool;

import com.zalsavel.action.ActionSet;
import com.zalsavel.client.data.BoxData;
import com.zalsavel.client.data.DropData;
import com.zalsavel.client.data.EnemyData;
import com.zalsavel.client.data.EquipData;
import com.zalsavel.client.data.ItemData;
import com.zalsavel.client.data.NpcData;
import com.zalsavel.client.data.PetData;
import com.zalsavel.client.data.RoleData;
import com.zalsavel.client.data.SkillData;
import com.zalsavel.client.data.SuitData;
import com.zalsavel.client.data.TalentData;
import com.zalsavel.client.data.TaskData;
import com.zalsavel.map.DoMap;
import com.zalsavel.script.DoScript;
import com.zalsavel.script.ScriptProcessor;
import javax.microedition.lcdui.Image;

/**
 * UseValueOf stops Android lint from flagging explicit boxing such as new Integer(...) inside this
 * class.
 */
@SuppressLint("UseValueOf")
public class Game implements Runnable, ScriptProcessor {
	//游戏状态
	static final int useItemInfoShowTime = 10;
	/**
	 * LOGO is 0 and is the initial value of state, so a freshly loaded class always begins at the
	 * logo.
	 */
	public static final byte STATE_START_MUSIC = 1;
	public static final byte STATE_MAIN = 2;
	public static final byte STATE_LOGO = 0;
	public static final byte STATE_LOAD = 4;
	// 游戏主界面
	public static final byte STATE_GAME = 5;
	static final int SCROLL_MSG_STEP = 4;
	public static int CG_TEXT_HEIGHT;
	public static final String STR_ANYKEY = "点击屏幕继续...";
	// 游戏界面主状态
	public static final byte STATE_SCREEN_MOVE = 6;
	public static final byte STATE_SAY = 7;
	public static final byte STATE_MENU = 8;
	public static final byte STATE_MESSAGE = 9;
	public static final byte STATE_SHOW_IMAGE = 10;
	public static final byte STATE_SCREEN_STAY = 11;
	// 临时表现
	public static final byte STATE_TASK = 12;
	public static final byte STATE_CHOICE = 13;
	public static final byte STATE_MAIN_LOADGAME = 14;
	public static final byte STATE_MAIN_OPTION = 15;
	public static final byte STATE_HELP = 16;
	// 关于游戏
	public static final byte STATE_ABOUT = 17;
	//退出游戏提示
	public static final byte STATE_EXIT_CONFIRM = 19;
	public static final byte STATE_FIGHT = 20;
	// 查看稀有装备刷新情况
	public static final byte STATE_SHOW_RAREEQUIP = 21;
	public static final byte STATE_SHOW_CG_FONT = 22;
	public static final byte STATE_RANK = 23;

	public static final byte STATE_UPLOAD_SCORE = 24;

	public static final byte STATE_GOTO_FIGHT = 25;
	
	//必用命令提示界面
	public static final byte STATE_MUST_LIANTI = 26;
	public static final byte STATE_WAITING = 46;
	public static final byte STATE_MOVETEACH = 47;
	public static final byte STATE_GAMEMENU_MOVE = 49;
	public static final byte STATE_LOAD_DELETE = 50;
	/**
	 * The only negative state code. State codes are stored in the byte field state, so every code
	 * must stay within -128 to 127 and be distinct from all the others.
	 */
	public static final byte STATE_GOQQGAME = -5;
	public static final byte STATE_SHOW_EQUIP = 37;

	/**
	 * There are four CG text layouts: left or right, each combined with the H or S variant.
	 */
	public static final byte FONT_CG_LEFT_H = 0;
	public static final byte FONT_CG_RIGHT_H = 1;
	public static final byte FONT_CG_LEFT_S = 2;
	public static final byte FONT_CG_RIGHT_S = 3;

	public static final int iBarMaxWidth = 100;
	public static final int iBarMaxHeight = 8;

	/**
	 * These values are vibration types, not durations.
	 */
	public static final byte VIBRATE_TYPE_H = 0;// 水平方向震动
	public static final byte VIBRATE_TYPE_V = 1;// 垂直方向震动
	public static final byte VIBRATE_TYPE_L = 2;// 长震

	/**
	 * SCREEN_MOVE_DES stops at a target point, while SCREEN_MOVE_TIME stops after a set time.
	 */
	public static final byte SCREEN_MOVE_DES = 0;// 移动到目标点
	public static final byte SCREEN_MOVE_TIME = 1;// 移动一定的时间

	public static final String STR_BET_READY = "确定键开始！";
	public static final String STR_BET_OVER = "确定键继续！";
	public static final String STR_NO_OPEN = "剧情未开启";
	/**
	 * STATE_MORE_GAME (48) and STATE_MOREGAME (33) are two separate states with near-identical
	 * names.
	 */
	public static final byte STATE_MORE_GAME = 48;
	public static final byte STATE_BUY_LIST = 30;
	public static final byte STATE_SMS_UI = 31;
	public static final byte STATE_BUY_MUST = 32;
	public static final byte STATE_MOREGAME = 33;
	public static final byte STATE_KILLALL_CONFIRM = 34;
	public static final byte STATE_RECOMMEND = 35;
	/**
	 * Codes are not contiguous: 18, 27 to 29, 36, 38 to 45 and 52 to 105 are not used here. Check
	 * for clashes before choosing a new value.
	 */
	public static final byte STATE_HELP1 = 106;
	public static final byte STATE_CHOICE1 = 51;

	public static final String DB_SET_NAME = "CangQiongSet";
	public static final String DB_NAME = "CangQiongDB";
	public static final int DB_NUM = 3;

	public static final String DATA_NAME = "DataSet";

	// 存储记录结构定义
	public static final byte RECORD_MAX = 20;
	public static final String STR_DELETE = "是否删除存档?";
	/**
	 * This opens a colour span in the same tag markup that STR_MUST_XIXING uses. Unlike that
	 * string, it has no closing </c> of its own.
	 */
	public static final String STR_COLOUR = "<c=06c81d,3c1500,1>";
	public static final byte RECORD_GAP = 5;
	public static final short MORE_COUNTER_MAX = 50;
	public static final int SHOW_SCENENAME_TIMES_MAX = 50;

	public static final byte PET_MOVEGAP = 30;

	public static final byte   RARE_EQUIP_NUM   = 3;

	public static final int SAY_LINE_NUM = 2;
	static final int AUTO_SKILL = 15;

	public static Game instance = null;
	public static Image arImg;

	public static Image sayArImg;
	public static Image sayImg;
	static int sayBlinkTime;
	public static Image rectImg;

	public static Image rectImg1;

	public static Image rectImg2;

	public static int uiWidth = 0;
	public static int uiHeight = 0;

	public static Image bubbleImg;
	public static final int BUBBLE_TILE_NUM = 3;

	// 记录读取状态信息
	public static byte state = STATE_LOGO;
	public static byte subState = 0;

	public static int translateX = 0;
	public static int translateY = 0;

	public static Image img_astar_e1 = null;

	public static Image img_astar_e2 = null;

	// 数据实体
	public static RoleData[] roleDatas;
	/**
	 * This is the size of the party. It is a separate limit from the length of roleDatas.
	 */
	public static final int ROLE_MAX = 3;
	public static TaskData[] taskDatas;
	public static DropData[] dropDatas;
	public static BoxData[] boxData;
	public static NpcData[] npcDatas;
	public static EnemyData[] enemyDatas;
	public static EquipData[] equipDatas;
	public static ItemData[] itemDatas;
	public static SkillData[] skillDatas;
	public static SuitData[] suitDatas;
	public static TalentData[] talentDatas;
	/**
	 * The six STR_TALETE_ labels below name the talent caps that this level count applies to.
	 */
	public static final int TALENT_LEVEL = 10;
	public static PetData[] petDatas;

	public static final String STR_TALETE_HP = "生命上限";
	public static final String STR_TALETE_MP = "真气上限";
	public static final String STR_TALETE_ATT = "攻击上限";
	public static final String STR_TALETE_DEF = "防御上限";
	public static final String STR_TALETE_CRIT = "暴击上限";
	public static final String STR_TALETE_MISS = "闪避上限";

	public static DoMap map;

	public static MapSprite mapPet;
	public static boolean[] boxOpen;
	public static boolean[] shiTouOpen;
	public static boolean[] DouQiOpen;
	public static byte shoperId = 0;
	public static Image img_spot;

	public static DoScript script;
	public static byte scriptState;
	static byte scriptContinueGameState;
	public static byte scriptPauseGameState;
	public static int screenWidth;
	public static int screenHeight;
	public static int npcMoveX;
	public static int npcMoveY;
	public static final int OFFSET_CELL_NUM = 8;
	public static byte preState;
	public static byte preGameMenuState;
	public static int moveX = 0;
	public static int moveY = 0;

	public static String curSceneName;

	/**
	 * Declared as double, unlike the other timing values, which are ints.
	 */
	public static double deferTime = 0;
	public static double rangerockerangle;
	public static Image img_astar;
	public static Image img_menuKey;
	private static Image img_CANCEL;
	public static Image img_show;
	public static Image img_show1;
	public static Image img_showButton;

	static final int useItemStep = 6;

	public static String STR_MONEY = "银两";
	public static final byte VIEW_CUT_DIR_V = 0;
	public static final byte VIEW_CUT_DIR_H = 1;
	public static final byte VIEW_CUT_MODE_IN = 0;
	public static final byte VIEW_CUT_MODE_OUT = 1;

	static String curMusicFile;

	public static final byte MESSAGE_WINDOW = 0;
	public static final byte MESSAGE_SCREEN = 1;
	public static final byte MESSAGE_EQUATION_TXT = 2;
	public static final byte MESSAGE_DEFINE = 3;
	public static boolean bMenupoint = false;
	public static boolean bFlypoint = false;
	public static boolean bShoppoint = false;
	public static boolean bpoint = false;
	public static boolean bItemback = false;
	public static boolean bdrawFight = false;
	static int viewMapX = 0;
	static int viewMapY = 0;
	static int viewMapXsign = 0;
	static int viewMapYsign = 0;

	public static boolean bok;

	public static boolean bXiuWeiOpened = false;

	/**
	 * Only the string values matter when a name is looked up. Renaming the constant is harmless,
	 * but changing the text is not.
	 */
	public static final String VAR_LAST_VALUE = "lastvalue";
	public static final String VAR_LAST_CHOICE = "lastchoice";
	public static final String VAR_MAP = "map";
	public static final String VAR_FLY = "fly";

	public static final int XIXING_FREE_COUNT=5;

	/** 背包 */
	public static Bag bag;

	public static GameMenu gameMenu;

	private static int KEYTOBOTTOM;

	/**
	 * One update every 60 ms gives about 16 to 17 updates per second (1000 / 60).
	 */
	public static final int MILLIS_PRE_UPDATE = 60;
	private static final int MGPROGRESSMAX = 100;
	public static final int MG_NUM = 2;

	public static final String STR_NO_LAND = "此处不能降落";
	public static final String STR_NO_RODE = "此处无法到达";
	public static final String STR_NO_XIXING = "当前场景不可以使用吸星大法";
	public static final String STR_MAP_NO_FLY = "当前场景不可以飞行";
	public static final String STR_HINT_BUY_FLY = "羽翼已经被烧毁，请到商店为它购买化形丹修复!";
	public static final String STR_MOVEHELP = "点击屏幕四周控制方向\n点击屏幕中央确定";
	/**
	 * The marked part is wrapped in a colour tag that is closed with </c> inside the same string.
	 */
	public static final String STR_MUST_XIXING = "<c=ff0000,000000,1> 点击炼体图标</c>使用武灵炼体\n强化全队属性";

	public static final String STR_ABOUT = "《游戏关于》\n\n"
			+ "游戏名称：万魔诛神-赤艳苍穹\n" + "游戏版本：V1.00.00\n\n"
			+ "内容提供商：甲方示例工作室\n\n" + "客服电话：0000-00000000\n"
			+ "客服邮箱：service@mail.example";

	/**
	 * The three leading newlines push the first heading down. STR_HELP240 is a different text
	 * without them.
	 */
	public static final String STR_HELP = "\n\n\n" + "《游戏介绍》\n"
			+ "在这个武修的大陆上，天才少年的陨落，受尽侮辱，他能否重拾信心，在佳人相伴，"
			+ "细心呵护和鼓励下，再次创造辉煌，成为天下第一，拿回属于自己应得的东西呢？更多精彩故事，尽在《万魔诛神-赤艳苍穹》。\n\n"
			+ "《游戏帮助》\n"
			+ "移动：滑动屏幕或点击地图任意位置操控角色跑动\n"
			+ "NPC对话：点击屏幕空白处\n"
			+ "主菜单：点击左上角图标\n"
			+ "确认：点击确认图标\n"
			+ "返回：点击取消图标\n"
			+ "进入商场：点击右面的商字图标/返回键\n"
			+ "飞行：点击右下角的飞行图标\n\n"
			+ "《游戏关于》\n"
			+ "游戏名称：万魔诛神-赤艳苍穹\n"
			+ "游戏版本：V1.00.00\n"
			+ "内容提供商：乙方示例工作室\n"
			+ "客服电话：0000-00000000\n"
			+ "客服邮箱：service@mail.example";

	public static final String STR_HELP240 = "《游戏介绍》\n"
			+ "这里没有绚丽的魔法，只有醇厚的武灵，在这个武修的大陆上，天才少年的陨落，受尽侮辱，他能否重拾信心，在佳人相伴，"
			+ "细心呵护和鼓励下，再次创造辉煌，成为天下第一，拿回属于自己应得的东西呢？更多精彩故事，尽在《万魔诛神-赤艳苍穹》。\n"
			+ "《游戏说明》\n本游戏采用传统RPG战斗形式，通过主角自己的努力，最终取回第一的位置，打败了司徒婉儿。\n"
			+ "《游戏帮助》\n" + "移动：点击屏幕四周控制方向\n"
			+ "NPC对话：点击屏幕中央\n" + "菜单，确认：左下角菜单触摸键\n"
			+ "返回，进入商场：右下角商城触摸键/返回键\n" + "飞行：飞行触摸键";

	public static final int EXP_ADD_VALUE = 131;
	public static final String STR_SP_BUYEXP1 = "消耗一万武灵，激活青莲。开启2倍经验！";
	public static final String STR_SP_BUYEXP2 = "消耗二万武灵，激活青莲。开启2倍经验！";

	// -------------SMS--------------------
	// 购买必买物品
	public static final byte SMS_BUY_MUST = 0;
	public static final byte SMS_MONEY = 1;
	public static final byte SMS_DOUQI = 2;
	// 复活一次
	public static final byte SMS_RELIVE = 3;
	// 移除敌人
	public static final byte SMS_KILLALL = 4;
	// 飞行功能
	public static final byte SMS_FLY = 5;
	// 斗气消耗
	public static final byte SMS_DOUQIREDUCE = 6;
	// 宠物
	public static final byte SMS_PET = 7;
	// 等级提升
	public static final byte SMS_LVUP = 8;

	/**
	 * -1 matches none of the SMS_ types, which run from 0 to 8, so it marks that no purchase type
	 * has been chosen.
	 */
	public static byte choiceSmsType = -1;

	public static boolean bBuyMust;

	public static boolean bBuyRelive = false;
	public static boolean bBuyFly = false;
	public static boolean bBuyXiXing = false;
	public static boolean bBuyPet = false;

	/**
	 * These purchase codes do not follow the SMS_ byte values. For example, SMS_DOUQI is 2 but its
	 * code is "006", and SMS_FLY is 5 but its code is "004". Look each one up by name and never
	 * compute it from the type number.
	 */
	public static final String STR_SMS_MONEY = "001";

	public static final String STR_SMS_RELIVE = "002";
	public static final String STR_SMS_DOUQIREDUCE = "003";
	public static final String STR_SMS_DOUQI = "006";

	public static final String STR_SMS_FLY = "004";
	public static final String VAR_ST = "st";

	public static final String VAR_DQXH = "DouQiReduce";
	public static final String STR_SMS_PET = "005";

	public static final String STR_SMS_LVUP = "007";

	public static final int IMGW = 75;

	public static final byte FLY_NO_OPEN = 0;
	public static final byte FLY_OPEN_FREE = 1;
	public static final byte FLY_OPEN_BUY = 2;

	/**
	 * Flying starts closed. FLY_OPEN_FREE and FLY_OPEN_BUY separate a free unlock from a purchased
	 * one.
	 */
	public static byte flyStatus = FLY_NO_OPEN;
	public static String STR_GET = "获得：\n";
	public static String STR_DEL = "失去：\n";

	public static final String STR_TASK_UPDATE="更新任务：";
	public static final String STR_TASK_FINISH="完成任务：";

	public static int flyID = 0;

	public static final String FLY_ACTION_FILE = "n_fei";

	public static final int musicVolum = 0;
	
	
	public static ActionSet faceAs;
	public static ActionSet xiXingAs;

	/**
	 * Each soundX field holds an int sound id of the kind that SoundPool hands back from loading.
	 * Until a field is assigned it reads 0.
	 */
	public static SoundPool  soundPool;
	public static int sound1;
	public static int sound5;
	public static int sound6;
	public static int sound7;
	public static int sound9;
	public static int soundAttack;
	public static int soundBaLingJing;
	public static int soundBack;
	public static int soundHuifu;
	public static int soundJianjiao;
	public static int soundNiu;
	public static int soundYing;
	public static int soundbaolie;
	public static int soundbuy;
	public static int soundfly;
	public static int soundheiying;
	public static int soundhp;
	public static int soundhuoyan;
	public static int soundjiguan;
	public static int soundjue;
	public static int soundlongyan;
	public static int soundshanbi;
	public static int soundshandian;
	public static int soundshijiao;
	public static int soundshimen;
	public static int soundshitou;
	public static int soundtishi;
	public static int soundui;
	public static int soundwaner;
	public static int soundyichang;
	public static int soundzhen;

	/** 集气 */
	public static MapSprite sprite_DouQi;

	public static ActionSet showEquip;

	// ------------------成就-----------------------------------------------------------------------------------------------------------------

	public static final int ACH_CHUEXUE = 1;
	public static final int ACH_BAOXIANG = 2;
	public static final int ACH_ZHENTAN = 3;
	public static final int ACH_XIULIAN = 4;
	public static final int ACH_SHENQI = 5;
	public static final int ACH_JINENG = 6;
	public static final int ACH_FLY = 7;
	public static final int ACH_CHUNGE = 8;
	public static final int ACH_QUANBU = 9;
	public static final int ACH_XIULIANDAREN = 10;
	public static final int ACH_JINENGDAREN = 11;
	public static final int ACH_ZHIYEZHENTAN = 12;
	public static final int ACH_RENWUDAREN = 13;
	public static final int ACH_WOXIHUAN = 14;
	public static final int ACH_SHENQIDAREN = 15;
	public static final int ACH_BAILING = 16;
	public static final int ACH_JINLING = 17;
	public static final int ACH_FUJIATIANXIA = 18;
	public static final int ACH_XIAOYOUSUOCHENG = 19;
	public static final int ACH_XIONGBAYIFANG = 20;
	public static final int ACH_TIANXIAWUDI = 21;
	public static final int ACH_ZHIYEWANJIA = 22;
	public static final int ACH_GAODUANWANJIA = 23;
	public static final int ACH_YANSHEN = 24;
	public static final int ACH_WUXIANSHENGMING = 25;
	public static final int ACH_WUXIANZHENQI = 26;
	public static final int ACH_ZUIQIANGGONGJI = 27;
	public static final int ACH_ZUIQIANGFANGYU = 28;
	public static final int ACH_MIAOSHAYIQIE = 29;
	public static final int ACH_DABUDAOWO = 30;
	/**
	 * Achievement ids run from 1 to 30, so this count is also the highest id. An array indexed
	 * directly by id needs ACH_NUM + 1 slots. Adding an achievement means raising this value as
	 * well.
	 */
	public static final int ACH_NUM = 30; // 成就总数

	public static boolean bShowFollow;

	public static boolean bScriptToMenu;

}
