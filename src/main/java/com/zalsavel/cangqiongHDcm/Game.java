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
import android.os.Handler;
import android.os.Message;
import com.zalsavel.common.ResPak;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.Sound;
import com.zalsavel.common.Tool;
import com.zalsavel.common.XList;
import com.zalsavel.common.styledtext.Style;
import com.zalsavel.common.styledtext.StyledText;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import android.app.Activity;
import android.media.AudioManager;
import cn.cmgame.billing.api.GameInterface;
import com.zalsavel.common.Common;
import com.zalsavel.fight2.Fight2;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Hashtable;
import javax.microedition.rms.RecordStore;
import javax.microedition.lcdui.Graphics;
import java.util.Enumeration;
import com.zalsavel.common.XFont;
import java.io.InputStream;
/**
 * UseValueOf stops Android lint from flagging explicit boxing such as new Integer(...) inside this
 * class.
 */
@SuppressLint("UseValueOf")
public
class Game implements Runnable, ScriptProcessor {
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

	public static final byte RARE_EQUIP_NUM   = 3;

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
	public static byte scriptState = 0x00;
	static byte scriptContinueGameState;
	public static byte scriptPauseGameState;
	public static int screenWidth;
	public static int screenHeight;
	public static int npcMoveX = 0;
	public static int npcMoveY = 0;
	public static final int OFFSET_CELL_NUM = 8;
	public static byte preState;
	public static byte preGameMenuState;
	public static int moveX = 0;
	public static int moveY = 0;

	public static String curSceneName = null;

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

	public static boolean bBuyMust = false;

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
	public static SoundPool soundPool;
	public static int sound1 = 0;
	public static int sound5 = 0;
	public static int sound6 = 0;
	public static int sound7 = 0;
	public static int sound9 = 0;
	public static int soundAttack = 0;
	public static int soundBaLingJing;
	public static int soundBack;
	public static int soundHuifu = 0;
	public static int soundJianjiao = 0;
	public static int soundNiu;
	public static int soundYing = 0;
	public static int soundbaolie = 0;
	public static int soundbuy;
	public static int soundfly;
	public static int soundheiying;
	public static int soundhp;
	public static int soundhuoyan = 0;
	public static int soundjiguan;
	public static int soundjue;
	public static int soundlongyan = 0;
	public static int soundshanbi;
	public static int soundshandian = 0;
	public static int soundshijiao = 0;
	public static int soundshimen;
	public static int soundshitou = 0;
	public static int soundtishi;
	public static int soundui;
	public static int soundwaner = 0;
	public static int soundyichang;
	public static int soundzhen = 0;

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

    public static String STR_SKILL_LEARN = "习得技能：\n";
    public static String STR_SKILL_REMOVE = "移除技能：\n";
    public static String STR_LEVEL_UP = "等级提升：";
    public static String STR_GET_EXP = "获得经验：";
    public static String STR_GET_MONEY = "获得银两：";
    public static String STR_ADD_ROLE = "加入队伍";
    public static String STR_DEL_ROLE = "离开队伍";
    public static String STR_MUSIC = "音乐";
    public static String STR_YES = "是";
    public static String STR_NO = "否";
    public static String[] strLvName = {"武生", "武士", "武者", "武将",
            "武帅", "武王", "武皇", "武帝", "武圣", "武神"};
    public static String ITEM_NULL = "空";

    /**
     * The trailing comma adds no element. The list holds 5 items, with indexes 0 to 4.
     */
    public static String[] SYSTEM_ITEMS = {"记录", "读取", "设定", "回主菜单",
            "退出游戏",};
    public static String[] EQUIP_CHANGE = {"装备", "取消"};
    /**
     * Jagged array: row 0 has 3 options and row 1 has 2. A choice index that is valid for row 0
     * can run past the end of row 1.
     */
    public static String[][] EQUIP_ULLOAD_CHANGE = {
            {"更换装备", "卸下", "取消"}, {"卸下", "取消"}};
    public static String[] TASK_ACCEPT = {"接受任务", "拒绝任务"};
    public static String[] ITEM_COMMAND = {"使用物品", "取消"};
    public static String TXT_SCREEN_ERROR = "本游戏不支持横屏操作";

    /**
     * Set to null by the handler after it is cancelled. A non-null value therefore means a timer
     * that can still schedule tasks.
     */
    private Timer timer;
    /**
     * Left null here, unlike roadPosList. The handler calls clear on it whenever scriptState is 1
     * or 2, so it must be assigned before that callback can run.
     */
    ArrayList<Node> roadList;
    ArrayList<Pos> roadPosList = new ArrayList<Pos>();
    public int[][] astarMap;
    public int[][] astarMap_fly;
    public MapSprite sprBox;
    int[] displayNpcIDs = null;

    byte screenErrorPreState;// 取消通知后(如果有)返回前一状态

    public byte rareEquipState;// 显示携带的稀有装备
    public int gotoFightCounter;
    Image mainMenu2;
    Image mainMenu3;
    Image mainMenu5;
    Image mainMenu6;

    MapSprite npcFocused;// 选中的npc

    public boolean rockerMode;// true:漂浮 false：固定
    public int rockerdraw = 0;

    public static final Style STYLE_SHOW_EQUIP_TEXT = new Style(0xffda8e, 0x3c1500,
            (byte) 1);
    public static final String FLY_ACTION_IMAGE[] = { "n_fei" };

    //斗气计算
    public static int nowAddDouQi = 0;//每秒实际增加的斗气数

    public static boolean bWuLingOpen = true;
    public static boolean bFlyOpen = true;

    public static int buyMoneyCount = 0;
    public static int buyDouQiCount = 0;
    public static boolean bDouQiReduce = false;

    public static boolean bDoubleExp = false;
    public static boolean bExpState = false;
    public static boolean bDoubleMoney = false;

    public static int DQLTagile = 0;

    public static final String MOREGAME_INFO[] = {
            "江湖杀-美人心计\n风姿妖娆的美人隐于幔帐之后，弹拨琴弦间便已导演了一场血雨腥风的江湖混战。海枯之恋、生死之交依旧难敌惊天陷阱，英雄真的难过美人关吗？年度巨献尽在《江湖杀-美人心计》",
            "雷霆战机2012\n蓝鲸软件出品\n未来空间战争，你将成为银河系联合舰队中的一员！重现经=典雷电战机，驾驭超级机器人，感受真实的爆炸效果，灵巧的操控感觉，超爽的空中格斗。",
            "疯狂钓鱼2011\n蓝鲸软件出品\n2010年度风靡互联网的休闲钓鱼游戏登陆手机，原汁原味的疯狂海钓，逼真炫美的垂钓世界！升级钓船，雇佣专业潜水员，华丽变身为威名远扬的海产富豪！" };

    /* *********************************************************************游戏数据 */

    /** 各角色的独自数据 **/
    public Role role;

    /**
     * Static array with 10 slots. Every slot starts as null until it is filled, and it is shared
     * across Game instances.
     */
    public static TalentData[] talent = new TalentData[10];

    /** 各角色等级上升状态 **/
    public boolean[] isLevelUp;

    /** 宠物 **/
    public static Pet[] pet = new Pet[3];
    public int petMoveCounter;
    public int[] petMove;// 宠物移动

    public static Vector bagFire = new Vector();

    /* *********************************************************************录象管理 */
    public int recordId;
    /**
     * Static, so this lives with the class, not the instance. Creating a new Game leaves its
     * contents untouched, and it must be cleared explicitly to reset.
     */
    public static Vector recordCoord = new Vector();

    /* *********************************************************************队伍管理 */
    public static Vector roleTeam = new Vector();
    // 离队队员
    public static Vector leaveRole = new Vector();

    /* *********************************************************************场景管理 */

    byte screenMoveType;

    /**
     * Static raw Vector, shared by all Game instances and not reset by a new Game. Elements come
     * out as Object and need a cast.
     */
    public static Vector mapElements = new Vector();

    /**
     * Unlike the other static Vectors, this one is typed, so elements come out as Grain with no
     * cast.
     */
    public static Vector<Grain> mapDouQiGrain = new Vector<Grain>();
    public static Vector elementInScreen = new Vector();

    /* *********************************************************************NPC管理 */
    public Vector infoShowTimeSet;

    public Vector infoShowSet;

    public int infoShowNum;

    public int infoShowTime;

    /* *********************************************************************UI管理 */
    public int menu_y = 0;// 战斗菜单位置y

    Image menuImg;

    ActionSet menuAs;

    public Image img_no;
    public Image img_rareName;

    Image img_lv;

    Image imgMask;// 屏幕特效的遮罩图片

    Image showImg;

    public final static Style STYLE_SAY = new Style(0xffffff, 0x000000,
            (byte) 2);// 说话用字体风格
    public final static Style STYLE_MESSAGE = new Style(0xffffff, 0x000000,
            (byte) 0);// 消息用字体风格

    Sound music;

    // ///////////////////////////////shop Strs
    public static String[] BuyListStrs = { "超值兑换银两", "武灵礼包", "武灵消耗减半", "玄晶满级",
			"角色提升一阶（10星）", "进入随身商店", "化形丹（武灵化羽）", "激活青莲（2倍经验）", };
    public static String XiXingHintStr = "获取无限使用吸星大法的功能，请到“锦囊”中购买。";
    public static String XiXingStr = "吸星大法";
    public static String STR_FUNC_LOCK = "该功能尚未开启。";
    public static String STR_FUNC_BOUGHT = "该功能已购买，请返回。";

    // ////////////////////////////////////////////////////////弹幕管理
    /** 弹幕容器 **/
    Vector bubbleSet;

    /** 修炼结束 **/
    public boolean bGetOutXiuWei;
    /** 在修炼中 **/
    public boolean bInXiuWei;

    boolean bKeyLocked = false;

    boolean bDouQiShown = false;

    /** 移动指示 **/
    private boolean bMoveTeachShown;

    private int moveTeachCount;

    byte preMessageState, preSmsState, preMustLianTiState, preShowEquip; // 按第二次取消通知返回本状态

    boolean bSpeedUp;

    public boolean bXiXingShown;

    private boolean bFullScreenFire;

    byte loadRoleDir;

    public boolean bAutoOff;

    String useItemInfo;// 使用物品出现特定提示

    int useItemInfoShowTimeCount;

    int autoSkillCount;

    int drawSkillEffectCount;

    int drawUseItemInfoX;// 物品使用提示

    /** 轻功飞行选项 **/
    boolean bMapFlyable = false;
    boolean bSceneFlyable;

    public boolean selfMapMode;

    public int drawEqID;// 绘制新装备ID

    private int rolePreCellX;
    private int rolePreCellY;

    // /////////////////////////////////////////////////////////////////////////////////
    int sayBlinkNextTime;

    Image sayRect;

    int screenMoveVX;

    int screenMoveVY;

    int screenMoveToX;

    int screenMoveToY;

    int screenMoveTimes;

    int screenMoveTotalTime;

    int screenStayTimes;

    int screenStayTotalTimes;

    int sayOpenStep, sayOpenTime, sayOpenLineCurTime;

    int sayLineIndex;

    boolean bSayBlink;

    int msgScrollTimes;

    Image img_load1, img_load2, img_load3, img_load4, img_load5;

    private String QQ;

    public static final String LOADING_HINTS[] = {
            "与NPC对话会有意外的收获哦",
            "完成任务后请及时存档",
            "为保证财产安全请及时存档",
            "及时更新装备可以降低战斗难度",
            "战斗商店可购买高效药品",
            "竞技场中有许多给力的装备出售",
            "修炼的提高会给战斗带来很多帮助",
            "完成支线任务可以得到很多好东西",
            "剧情和对话也是很有趣的",
            "不知道该干什么了就查看任务提示吧",
            "有些武器上自带了异常效果",
            "好好喂养你的玄晶会给你的战斗很多帮助"
    };

    String shopContent;

    int foreObjBubbleTimes;// 前景物件弹幕次数

    int foreObjNextBubbleTime;// 前景物件下次弹幕时间

    boolean bBack;

    Image img_sound1, img_sound2, img_sound3, img_sound4;

    public Image img_rocker, img_rockerKuang;

    int moreGameIndex;

    byte messageType;

    ScrollStyledText message;

    ScrollStyledText RoleLevelText;

    String RoleLvlelUptext[];

    ScrollStyledText choiceInfoST;

    private boolean bVibrate;

    private int vibrateTime;

    private int vibrateTotalTime;

    private int vibrateX;

    private int vibrateY;

    private int vibrateScope;

    private byte vibrateType;

    String sayName;

    Image sayNameImg;

    StyledText fgMessText;

    public int messageW, messageH;

    int fightBackColor, fightBackColorAlpha;

    boolean bCgTextBackColor;

    int cgTextBackColor, cgTextBackColorAlpha;

    String smsContent;

    String cgSkipScript;

    public int nameColour;

    public int rangerockerX;

    public int rangerockerY;

    private String channelFirst;

    private String channelSecond;

    private String freeCode;

    private String sendCode;

    private String term;// 计费点

    private String freeDest;

    public int moveTime;

    Image mainMenuQuit;

    Image mainMoreGame;

    byte smsType;

    int smsPricePer, smsPriceTotal;

    int smsSentNum, smsSentNumTotal;

    byte smsBuyMustSentNum;

    ScrollStyledText smsST, smsWaitST;

    int doIndex, doneZhiXian;

    public static Vector gameTasks = new Vector();

    public Vector mapSetPassCells=new Vector();

    public int lGap;

    /**
     * Parallel to MAP_POS_Y, and both hold 17 entries. Entry i of each array forms one point, so
     * add or remove entries in pairs.
     */
    public static final int[] MAP_POS_X = {114, 98, 132, 100, 70, 40, 159, 95, 70, 41, 178, 169, 202, 107, 72, 131, 101};

    public static final int[] MAP_POS_Y = {68, 61, 70, 77, 58, 76, 74, 92, 108, 97, 64, 32, 62, 44, 31, 117, 124};

    private Image img_shopdes;

    int qqBtnIndex;

    private String interChannel;

    public int[] curExp;

    public boolean isExpOk;//用来绘制经验条

    public int shineTime;// 闪烁时间

    public int shineSpeed;// 闪烁速度

    public int shineTotleTime;//双闪闪烁时间

    public boolean bShine;

    int recordIndex;

    int saveT;

    boolean bHeadLeft;

    int stateTimes;

    ScrollStyledText textST, textST1; // 描述信息滚动文本

    public static int yesH = 40;

    boolean bSmsWaitBack;

    public Image img_loading0;

    public Image img_loading1;

    public int cftxtIndex;

    public int cgShowline;//滚动行数

    static int DRAW_SKILL_EFFECT_TIME = 5;

    private Image img_tiaoda;
    private Image img_tiaoxiao;

    public Image[] role2Image;

    public Image[] role3Image;

    public static int yesW = 70;

    // /////////////////////////////////////////////////////////////////////////////////////////

    boolean bPoem;

    Image cgPoemImg;

    byte cgImgMoveDir;

    int cgImgMoveStep;

    int moreGameCounter;

    private ActionSet ui_pointerAs;

    StyledText sayText;

    public ResPak resPak;

    private boolean canOK = false;

    // ///////////////////////////////////////////////////////////////////////

    public byte cgFontType;

    public byte cgFontState;

    public int cfOverTime;

    public int cgFontMove;

    public int cgFontAlpha;

    public int cfSpeed;

    public int[] cfIndex;

    public int cgFontMH;

    public int cgFontSw;

    public int cgFontSh;

    public int cgFontDrawX;

    public int cgFontDrawY;

    public String[] cgFontText;

    /**
     * Instance initializer, so it runs on every Game construction, before the constructor body,
     * and loads the image each time.
     */
    public Image imgFont = Tool.createImage("/pic/huang.png");

    private int iBackH;
    private int iBackW;
    private int iBackX;
    private int iBackY;

    private int iOkH;
    private int iOkW;
    private int iOkX;
    private int iOkY;

    private int mgDownloadWidth;
    private int mgDownloadHeight;
    private int mgDownloadX;
    private int mgDownloadY;

    private int mgExitWidth;
    private int mgExitHeight;
    private int mgExitX;
    private int mgExitY;

    private int mgArrowWidth;
    private int mgArrowHeight;
    private int mgArrowY;

    private int mgIndex;

    private int mgProgress;
    private int mgProgressX;
    private int mgProgressY;

    private int firstpressX;
    private int firstpressY;

    private int bakViewMapX;

    private int bakViewMapY;

    private int notefirstpressX;

    private int notefirstpressY;

    // / 主菜单
    public static String[] MainMenuStrs = { "开始游戏", "继续游戏", "游戏设置", "游戏帮助",
            "游戏关于", "退出游戏" };
    int mainMenuIndex;

    ActionSet ui_backAs;
    private ActionSet ui_shopAs;
    private ActionSet ui_shop2As;

    public static int RECORD_VERSION = 100;

    /**
     * Each entry is half the one before it, so each is a separate bit. Any mix of them fits in 4
     * bits, from 0 to 15 (8+4+2+1).
     */
    private static final int[] CELL_MOVE_VALUE = {8, 4, 2, 1};
    public static final int[][] OFFSET_CELL_X = { { -1, -1, -2, -2, 1,  1, 2,  2 },
	 											  { -1, -1, -2, -2, 1,  1, 2,  2 },
	 											  {  0, -1,  0, -1, 0, -1, 0, -1 },
	 											  {  0,  1,  0,  1, 0,  1, 0,  1 } };
    public static final int[][] OFFSET_CELL_Y = { {  0, -1,  0, -1, 0, -1, 0, -1 },
	 											  {  0,  1,  0,  1, 0,  1, 0,  1 },
												  { -1, -1, -2, -2, 1,  1, 2,  2 },
												  { -1, -1, -2, -2, 1,  1, 2,  2 } };

    public static String IMG_TYPE = ".png";
    public static String IMG_TYPE_JPG = ".jpg";
    public static String IMG_PATH = "/pic/";
    public static String ACTION_PATH = "/action/";
    public static String PAK_PATH = "/pak/";

    public static int CG_TEXT_EDGE_HEIGHT = 10;
    public static final Style STYLE_CG_TEXT = new Style(0xffffff, 0x0, (byte) 0);
    public static int CG_IMG_EDGE_TOP = 0;
    public static int CG_IMG_STAY_TIME = 10;

    public static final int[] SCENE_NAME_COLOR = { -1049089, -1049089, -1049089, -1573633, -2622209, -3998721, -5441281, -6950145, -8394758, -10364945, -12532512, -14438449, -15622725, -15622725, -15622725 };

    boolean bBuyLv;
    boolean bChoiceClosable;
    boolean bDrawFight;
    boolean bEnemyShown;
    public boolean bHideNotify;
    boolean bLoadGame;
    boolean bMapPatrol;
    boolean bMapXiXingAble;
    boolean bMessageBottom;
    private boolean bMessageClosed;
    boolean bMessageKey0;
    boolean bSayOpened;
    public boolean bScriptPuse;
    public boolean bShowingMsg;
    boolean bViewCut;
    boolean bViewFillColor;
    boolean bViewFillColorEx;
    boolean bViewFlash;
    boolean bViewOpen;
    boolean bfgMessOpened;
    private int bgX;
    private int bgY;
    boolean bmenuY;
    int buyIndex;
    XList buyList;
    ScrollStyledText cgText;
    XList choiceList;
    private Image coverImg;
    public String curSceneMap;
    String curSceneMusicFile;
    public String curSceneScript;
    public int eqCount;
    public int eqTime;
    private int feeMode;
    int fgMessLineIndex;
    int fgMessOpenLineCurTime;
    int fgMessOpenTime;
    String fgMessSayName;
    public int fgMessStep;
    public int[] fightGetExp;
    public int fightMessWidth;
    Grain grain;
    ActionSet headAs;
    int helpImgX;
    int helpImgX1;
    int helpIndex;
    int helpTime;
    public Image[] img_ShopIcon;
    public Image img_Sms;
    public Image img_Sms0;
    public Image img_Sms1;
    public Image img_SmsFont;
    public Image img_SmsIcon;
    public Image img_SmsName;
    public Image img_SmsNum;
    Image img_back;
    public Image img_canok1;
    public Image img_canok2;
    Image img_help1;
    Image img_help2;
    Image img_help3;
    Image img_help4;
    Image img_help5;
    Image img_help6;
    Image img_help7;
    private Image img_menuNameBack;
    Image img_screenShine;
    private Image img_title;
    Image loadImg;
    int loadRoleMapX;
    int loadRoleMapY;
    int loadTimes;
    int loadViewMapX;
    int loadViewMapY;
    String[] loadingStrs;
    int[] lvMax;
    int[] lvXWid;
    public ActionSet mapNameAs;
    String mapPatrolScript;
    int mapPosIndex;
    int menu_Y_index = 0;
    QQNetWork qqNet;
    XList recordList;
    public ActionSet roleAs2;
    public ActionSet roleAs3;
    int sayBlinkTotalTime;
    int sayID;
    int sayTextWidth;
    int screenBackX;
    int screenBackY;
    int screenCenterMapX;
    int screenCenterMapY;
    private String scriptFileRunning;
    private String scriptFileToRun;
    public ActionSet selfAs;
    public boolean selfMappoint;
    private String sendDest;
    ScrollStyledText shopST;
    ScrollStyledText showEqDes;
    public String showEqName;
    int showImageTime;
    public ActionSet showRareEquip;
    int showSceneNameTimes;
    Image skillIcon;
    private String str_Sms;
    private TimerTask task;
    XList taskAcceptList;
    ScrollStyledText taskInfoST;
    TaskData taskShowing;
    Thread thread;
    private ActionSet titleAs;
    public ActionSet ui1As;
    byte viewCutDir;
    byte viewCutMode;
    int viewCutTime;
    int viewCutTotalTime;
    int viewCutWidth0;
    int viewCutWidth1;
    int viewFillColor;
    int viewFillColorAlpha;
    int viewFillColorEx;
    int viewFillColorExAlpha;
    int viewFillColorExAlphaBegin;
    int viewFillColorExAlphaEnd;
    int viewFillColorExTime;
    int viewFillColorExTotalTime;
    int viewFlashColor0;
    int viewFlashColor1;
    int viewFlashColorAlpha;
    int viewFlashTime;
    int viewFlashTotalTime;
    int viewOpenTime;
    int viewOpenTotalTime;
    public int xiXingCount;
    int xiXingTime;
    public byte xiuWeiBakDir;
    public int xiuWeiBakMapX;
    public int xiuWeiBakMapY;
    public String xiuWeiBakSceneScript;
    public int xiuWeiBakViewMapX;
    public int xiuWeiBakViewMapY;
    ScrollStyledText xixingMessage;

    // 寻路定时回调：脚本运行中则停止计时并清空路径，然后继续移动
    Handler handler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that constructs Game, so Game
        // must be built on a thread that has one. This callback then always runs on that thread,
        // not on the Timer's thread.
        @Override
        public void handleMessage(Message msg) {
            // Script states 1 and 2 both stop pathfinding. State 0, the starting value of
            // scriptState, lets the current path keep running.
            if (Game.scriptState == 2 || Game.scriptState == 1) {
                if (Game.this.timer != null) {
                    // A cancelled java.util.Timer cannot schedule any more tasks. Setting the
                    // field to null after purge means the next path must create a new Timer, and
                    // it keeps this block from cancelling the same timer twice.
                    Game.this.timer.cancel();
                    Game.this.timer.purge();
                    Game.this.timer = null;
                }
                // Both lists are cleared together so astarMove1 sees an empty route and an empty
                // position list at the same time. If only one were cleared, the two would no
                // longer match.
                Game.this.roadList.clear();
                Game.this.roadPosList.clear();
            }
            // This runs in every script state, including right after the route has been cleared.
            Game.this.astarMove1();
            super.handleMessage(msg);
        }
    };

    boolean broleCover = false;
    boolean BigMapRole = false;
    /**
     * An int, not a boolean. It starts at -1 rather than 0.
     */
    int bShowDouQi = -1;
    /**
     * Parallel to DouQistepY, with 6 entries each. Entry i of both arrays belongs together, so
     * change them together.
     */
    int[] DouQistepX = {-55, -22, -139, 50, 20, 100};
    int[] DouQistepY = {5, 25, 44, 67, 85, 99};
    int dqX = 0;
    int dqY = 0;
    /**
     * 31 slots, all false at construction. Valid indexes run from 0 to 30.
     */
    public boolean[] bAchGeted = new boolean[31];
    public String fightLoseScript = null;
    boolean bBox = false;
    public int StActId = -1;
    public int nowBoxId = -1;
	// 战斗类
	public Fight2 fight; // 失败后需要运行的脚本

	// ====种族图片====

	// 是否画游戏外框
	boolean drawBox = false;

	// 返回震屏控制需要
	boolean bset = false;
	// 返回是否可以画边框
	boolean canBox = false;

	// =================新文字显示================
	
	// 通用字体颜色设置
	// 天使族,魔族
	public String[] role2imgFiles = { "n_p2", "y" };
	// 修罗族
	public String[] role3imgFiles = { "n_p3", "y", "chi" };
	// 判断主角是否可移动
	public boolean bRoleMoveable = true;

	public int cfBgColour = 0xffffff;// 文字背景颜色
	public int cfColour = 0;// 文字颜色

	String phaseStr = null;
	// 升级
	String[] upLevelStr = null;
	int refineIndex = 0;

	int[] sayOpenLineTimes = new int[2]; // 文字打开

	// 设置是否设置alpha
	boolean bMessageAlpha = true;

	// 事件文字
	Vector messageSet = new Vector();
	Vector messageParamSet = new Vector();

	Vector particles = new Vector();

	// ╇敌人队列╇╇
	Vector enemySet = new Vector();
	Vector fightMessageSet = new Vector();

	// 左右角色名
	Vector fgMessName = new Vector();
	int[] fgMessOpenLineTimes = new int[2];

	// 脚本哈希表,所有地图的脚本将加载在这张表中
	Hashtable mapScriptHT = new Hashtable();

	// 当前副本数
	int DQLTnum = 0;

	// 转刀数量显示
	int DQLTshowNum = 0;

	// 多行滚动文字
	Vector scrollMsgs = new Vector();

	// 存档记录信息
	public boolean[] bDbHasRecords = new boolean[DB_NUM];// 是否有记录档
	public String[] recordNames = new String[DB_NUM];
	public String[] recordTimes = new String[DB_NUM];

	// 填充帧数
	int setClipHeightCount = 232;
	int poemTime = 0;
	int logoColour = 0xffffff;
	int keyPress = -1;
	int keylianti = -1;
	int[] keyPressX = { 105, 116, 116, -1, 231 };
	int[] keyPressY = { 43, -1, 107, 53, 53 };
	private Image[] bgImgs = new Image[2];
	private int[] mgArrowX = new int[2];
	private String[] moreGameURL = {
			"http://csg.3g.qq.com/g/downapp.a?resId=MA2012061200042",
			"http://csg.3g.qq.com/g/downapp.a?resId=MA2011092600089" };
	public boolean bPaintOver = true;
	private final float zoomX = Tool.getPower(3.0, 0.5);
	private final float zoomY = Tool.getPower(3.0, 0.5);
	int[] DQ_Star_actid = { 2, 0, 1, 2, 0, 1, 2, 0, };
	int[] dqxX = { 1, 13, 16, 25, 36, 46, 56, 67 };
	int[] dqxY = { 1, 2, 6, 2, 6, 3, -1, 5 };

	int contentBgClr = 0xf1e29d;
	int contentEdgeClr = 0xda4d13;

	// 计费
	boolean bAdd = false;

	private int cpID = 131;
	private String gameID = "303";
	private String channelID = "Z600";

	boolean Free = true;
	boolean bmustLianTi = false;

	GameInterface.BillingCallback billingCallback = new GameInterface.BillingCallback() {

		@Override
		public void onBillingFail(String arg0) {
			showMessage("短信发送失败！", (byte) 1);
			// The notice shows over the screen the purchase came from (showMessage keeps it); a
			// lost fight and must-buy go on below from preSmsState, without it.
			state = smsType == 0 || smsType == 3 ? preSmsState : 9;

			// 如果是战斗复活出错,有失败脚本则运行,否则清理当前图片资源,返回主菜单
			if (smsType == 3) {
				if (preSmsState == 20) {
					// The game's thread ends the lost fight (cycleFight): its lose script, or the
					// main menu. Done here, on the main thread, it raced with that thread. The
					// notice goes: left over, it would later send a tap back to state 31.
					message = null;
					fight.fightResult = Fight2.FIGHT_LOSE;
					fight.fightOver();
				}
			} else if (smsType == 0) {
				// smsType 0 reports the failed purchase to buyMustToScene with false.
				buyMustToScene(false);
			}
		}

		@Override
		public void onBillingSuccess(String arg0) {
			state = preSmsState;
			processBuySuccess();
		}

		@Override
		public void onUserOperCancel(String arg0) {
			// A cancel takes the same paths as a failure, but without the failure message.
			state = preSmsState;
			// 如果是战斗复活购买取消,有失败脚本则运行,否则清理当前图片资源,返回主菜单
			if (smsType == 3) {
				if (preSmsState == 20) {
					// As for a failure: cycleFight ends the lost fight.
					fight.fightResult = Fight2.FIGHT_LOSE;
					fight.fightOver();
				}
			} else if (smsType == 0) {
				buyMustToScene(false);
			}
		}
	};

	// ==================创建应用程序========================
	private GameView gameView;
	AudioManager am = null;
	Image logoImg;
	boolean isMusic;
	public int musicVolume;

	public Game(Activity context, GameView view) {
		gameView = view;

		uiWidth = Common.uiWidth;
		uiHeight = Common.uiHeight;
		screenWidth = Common.screenWidth;
		screenHeight = Common.screenHeight;
		translateX = 0;
		translateY = 0;

		// This must follow the copy of uiHeight. It is a quarter of the UI height, for example 480
		// gives 120.
		CG_TEXT_HEIGHT = uiHeight / 4;

		instance = this;

		am = (AudioManager) (CangQiongMidlet.instance).getSystemService(context.AUDIO_SERVICE);
		CangQiongMidlet.instance.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// 初始化
		Common.initUIBounds(0, 0, Common.uiWidth, Common.uiHeight);
		Common.init();
		Tool.init();
		loadDbList();

		fight = new Fight2();
		gameMenu = new GameMenu();

		loadGameSet();
		loadGameRes();

		loadTbdDatas();

		initSound();

		// -----------------------------------------
		// 游戏开始进入Logo界面
		state = STATE_LOGO;
		logoImg = Tool.createImage("/logo1.jpg");
		isMusic = false;

		if (GameInterface.isMusicEnabled()) {
			// 播放音乐开关
			musicVolume = 8;
			am.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume,
					AudioManager.FLAG_PLAY_SOUND);
			// The volume is read back after setting it, so musicVolume holds the stream's actual
			// level rather than the requested one.
			musicVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			isMusic = true;
		} else {
			musicVolume = 0;
			am.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume,
					AudioManager.FLAG_PLAY_SOUND);
			musicVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			isMusic = false;
		}
	}

	public void CreateTask() {
		task = new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				// The what value only serves as an identifier, so the handler must test for the
				// same constant.
				message.what = android.R.attr.dial;
				handler.sendMessage(message);
			}

		};
	}

	public void setGameView(GameView _view) {
		gameView = _view;
	}

	public void start() {
		// The thread is created only once; later calls do nothing.
		if (thread == null) {
			thread = new Thread(this);

			thread.start();
		}

	}

	/***
	 * 保存档的标题
	 * 
	 * @param index
	 *          档位置
	 */
	public void saveDbList(int index) {
		// Only three slots exist, so indexes 3 and above are ignored.
		if (index >= DB_NUM) {// 超过三个记录
			return;
		}
		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;
		try {
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			bDbHasRecords[index] = true;
			dos.writeBoolean(bDbHasRecords[index]);
			recordNames[index] = curSceneName;

			if (curSceneName != null) {
				// The layout is a boolean, a UTF name (empty when there is no scene), then four
				// ints: month, day, hour, minute. loadDbList reads them back in exactly this
				// order, so both must change together.
				dos.writeUTF(curSceneName);
			} else {
				dos.writeUTF("");
			}

			Calendar cal = Calendar.getInstance();
			// Calendar.MONTH counts from 0, so the +1 gives 1..12 for storage and display.
			int month = cal.get(Calendar.MONTH) + 1; // 月份
			int date = cal.get(Calendar.DAY_OF_MONTH); // 日期
			int hour = cal.get(Calendar.HOUR_OF_DAY); // 小时
			int minute = cal.get(Calendar.MINUTE); // 分钟

			dos.writeInt(month);
			dos.writeInt(date);
			dos.writeInt(hour);
			dos.writeInt(minute);
			// The display text is day/month hour:minute without zero padding, so minute 7 shows as
			// ":7".
			recordTimes[index] = new StringBuilder().append(date).append("/")
					.append(month).append(" ").append(hour).append(":").append(minute)
					.toString();
			dos.flush();
			baos.flush();
			byte[] bytes = baos.toByteArray();
			RecordStore rs = RecordStore.openRecordStore(
					"CangQiongDB", true);
			// Slot index maps to record id index + 1 because RecordStore ids start at 1. Slots
			// 0..2 are records 1..3, which loadDbList adds on first run so that setRecord has an
			// id to overwrite.
			rs.setRecord(index + 1, bytes, 0, bytes.length);
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (dos != null)
					dos.close();
				if (baos != null)
					baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 读取档标题
	 */
	public void loadDbList() {
		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			byte[] bytes = null;
			RecordStore rs = RecordStore.openRecordStore(
					"CangQiongDB", true);
			// On first run the store is empty. Three records holding only false are added so that
			// ids 1..3 exist for later reads and setRecord calls.
			if (rs.getNumRecords() == 0) {
				// 如果一个记录都没有的话,需要初始化存档记录
				for (int i = 0; i < DB_NUM; i++) {
					baos = new ByteArrayOutputStream();
					dos = new DataOutputStream(baos);
					bDbHasRecords[i] = false;
					dos.writeBoolean(bDbHasRecords[i]);
					dos.flush();
					baos.flush();
					bytes = baos.toByteArray();
					rs.addRecord(bytes, 0, bytes.length);
				}
				rs.closeRecordStore();
			} else {
				// 有可能存在某条记录两读失败
				for (int i = 0; i < DB_NUM; i++) {
					bytes = rs.getRecord((i + 1));
					if (bytes != null) {
						bais = new ByteArrayInputStream(bytes);
						dis = new DataInputStream(bais);
						bDbHasRecords[i] = dis.readBoolean();
						System.out.println("bDbHasRecords[i] = " + bDbHasRecords[i]);
						// The name and time are read only when the flag is true. A slot marked
						// false keeps whatever recordNames and recordTimes already held.
						if (bDbHasRecords[i]) {
							recordNames[i] = dis.readUTF();
							int month = dis.readInt();
							int date = dis.readInt();
							int hour = dis.readInt();
							int minute = dis.readInt();
							recordTimes[i] = new StringBuilder().append(date).append("/")
									.append(month).append(" ").append(hour).append(":")
									.append(minute).toString();
							System.out.println("recordTimes[i] = " + recordTimes[i]);
						}
					}
				}
				rs.closeRecordStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (dos != null)
					dos.close();
				if (baos != null)
					baos.close();
				if (dis != null)
					dis.close();
				if (bais != null)
					bais.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each slot's data lives in its own store named "CangQiongDB" plus the slot number. The header
	 * list is then updated through saveDbList for the same slot.
	 */
	public void saveRecord(int findNum, byte[] bytes) {
		try {
			RecordStore rs = RecordStore.openRecordStore(
					"CangQiongDB" + findNum, true);
			if (rs.getNumRecords() == 0) {
				// 如果一个记录都没有的话,需要初始化存档记录
				rs.addRecord(bytes, 0, bytes.length);
			} else {
				rs.setRecord(1, bytes, 0, bytes.length);
			}
			saveDbList(findNum);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteRecord(int findNum) {
		try {
			RecordStore rs = RecordStore.openRecordStore(
					"CangQiongDB" + findNum, true);
			rs.deleteRecord(findNum);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the store has no records or when opening or reading fails.
	 */
	public byte[] loadRecord(int findNum) {
		byte[] bytes = null;
		try {
			RecordStore rs = RecordStore.openRecordStore(
					"CangQiongDB" + findNum, true);

			if (rs.getNumRecords() == 0) {
				// 没有记录时返回空
				rs.closeRecordStore();
			} else {
				bytes = rs.getRecord(1);				
				rs.closeRecordStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}

	public void gotoStartMusic() {
		logoImg = null;
		coverImg = Tool.createImage("/pic/menu_320480" + IMG_TYPE_JPG);

		rectImg = Tool.createImage("/pic/sysk1" + IMG_TYPE);
		rectImg1 = Tool.createImage("/pic/sysk2" + IMG_TYPE);
		rectImg2 = Tool.createImage("/pic/sysk3" + IMG_TYPE);
		sayImg = Tool.createImage("/pic/say" + IMG_TYPE);
		state = STATE_START_MUSIC;
	}

	/**
	 * Writes one save record. The field order here is the record format: loadGame reads the same
	 * fields in the same order, so any field added, removed or moved must be changed in both
	 * methods. Any exception is only printed, and then no record is saved.
	 */
	public void saveGame(int dbIndex) {
		DataOutputStream dos = null;
		ByteArrayOutputStream bos = null;
		try {
			bos = new ByteArrayOutputStream();
			dos = new DataOutputStream(bos);
			dos.writeInt(RECORD_VERSION);
			// getAllValues returns names and values in alternation, e.g. 6 entries are 3
			// variables. Each value must be an Integer or the cast throws.
			Object[] obs = DoScript.getAllValues();
			int valueNum = obs.length / 2;
			dos.writeInt(valueNum);
			for (int i = 0; i < valueNum; i++) {
				dos.writeUTF((String) obs[i * 2]);
				dos.writeInt((Integer) obs[i * 2 + 1]);
			}

			dos.writeUTF(curSceneScript);

			dos.writeByte(role.curDir);
			dos.writeInt(role.mapX);
			dos.writeInt(role.mapY);

			dos.writeInt(viewMapX);
			dos.writeInt(viewMapY);

			// 更新队伍数据
			int rn = roleTeam.size();
			dos.writeInt(rn);
			for (int i = 0; i < rn; i++) {
				Role rl = (Role) roleTeam.elementAt(i);
				dos.writeShort(rl.sortID);
				// One short per equipment slot, with -1 for an empty slot. The loader reads
				// exactly equips.length shorts, so the slot count must be the same when the record
				// is loaded.
				for (int j = 0; j < rl.equips.length; j++) {
					if (rl.equips[j] == null)
						dos.writeShort(-1);
					else
						dos.writeShort(rl.equips[j].sortID);
				}
				dos.writeShort(rl.level);
				int len = rl.skills.size();
				dos.writeInt(len);
				for (int j = 0; j < len; j++) {
					SkillData sk = rl.skills.elementAt(j);
					dos.writeInt(sk.sortID);
				}
				dos.writeInt(rl.hp);
				dos.writeInt(rl.mp);
				dos.writeInt(rl.curExp);

				dos.writeInt(rl.toplimitHp);
				dos.writeInt(rl.toplimitMp);
				dos.writeInt(rl.toplimitAtt);
				dos.writeInt(rl.toplimitDef);
				dos.writeInt(rl.toplimitCrit);
				dos.writeInt(rl.toplimitMiss);

				dos.writeInt(rl.talentLv);
				dos.writeInt(rl.TalentHpMax);
				dos.writeInt(rl.TalentMpMax);
				dos.writeInt(rl.TalentAttack);
				dos.writeInt(rl.TalentDefend);
				dos.writeInt(rl.TalentCrit);
				dos.writeInt(rl.TalentMiss);
			}
			// 更新离队数据
			rn = leaveRole.size();
			dos.writeInt(rn);
			for (int i = 0; i < rn; i++) {
				Role rl = (Role) leaveRole.elementAt(i);
				dos.writeShort(rl.sortID);
				for (int j = 0; j < rl.equips.length; j++) {
					if (rl.equips[j] == null)
						dos.writeShort(-1);
					else
						dos.writeShort(rl.equips[j].sortID);
				}
				dos.writeShort(rl.level);
				int len = rl.skills.size();
				dos.writeInt(len);
				for (int j = 0; j < len; j++) {
					SkillData sk = rl.skills.elementAt(j);
					dos.writeInt(sk.sortID);
				}
				dos.writeInt(rl.hp);
				dos.writeInt(rl.mp);
				dos.writeInt(rl.curExp);

				dos.writeInt(rl.toplimitHp);
				dos.writeInt(rl.toplimitMp);
				dos.writeInt(rl.toplimitAtt);
				dos.writeInt(rl.toplimitDef);
				dos.writeInt(rl.toplimitCrit);
				dos.writeInt(rl.toplimitMiss);
				dos.writeInt(rl.talentLv);
				dos.writeInt(rl.TalentHpMax);
				dos.writeInt(rl.TalentMpMax);
				dos.writeInt(rl.TalentAttack);
				dos.writeInt(rl.TalentDefend);
				dos.writeInt(rl.TalentCrit);
				dos.writeInt(rl.TalentMiss);
			}

			dos.writeBoolean(bShowFollow);

			// 飞行状态
			dos.writeBoolean(role.bFly);

			// 背包数据
			dos.writeInt(bag.money);
			dos.writeInt(bag.yuanShen);
			int[] itns = bag.getAllItems();
			if (itns == null)
				dos.writeShort(0);
			else {
				// The array holds id/count pairs: 6 ints give a count of 3, followed by all 6
				// values as shorts. The loader reads one id and one count per pair.
				dos.writeShort(itns.length / 2);
				for (int i = 0; i < itns.length; i++) {
					dos.writeShort(itns[i]);
				}
			}
			int[] eqns = bag.getAllEquips();
			if (eqns == null)
				dos.writeShort(0);
			else {
				dos.writeShort(eqns.length / 2);
				for (int i = 0; i < eqns.length; i++) {
					dos.writeShort(eqns[i]);
				}
			}
			// 任务数据
			int tn = gameTasks.size();
			dos.writeShort(tn);
			if (tn > 0) {
				// Tasks are written from the last index to the first. The loader adds them in the
				// order it reads them.
				for (int i = tn - 1; i >= 0; i--) {
					GameTask gt = (GameTask) gameTasks.elementAt(i);
					dos.writeShort(gt.taskData.sortID);
					dos.writeByte(gt.status);
				}
			}

			dos.writeByte(flyStatus);
			// 储存姓字
			for (int i = 0; i < roleDatas.length; i++) {
				dos.writeUTF(roleDatas[i].name);
			}
			// 储存宝箱状态
			for (int i = 0; i < boxOpen.length; i++) {
				dos.writeBoolean(boxOpen[i]);
			}

			// 石头状态
			for (int i = 0; i < shiTouOpen.length; i++) {
				dos.writeBoolean(shiTouOpen[i]);
			}

			// 斗气功能
			for (int i = 0; i < DouQiOpen.length; i++) {
				dos.writeBoolean(DouQiOpen[i]);
			}
			dos.writeInt(DQLTnum);

			dos.writeInt(DQLTagile);

			// 双倍经验与双倍金钱
			dos.writeBoolean(bDoubleExp);
			dos.writeBoolean(bDoubleMoney);

			// 储存仙兽宠物数据
			for (int i = 0; i < pet.length; i++) {
				dos.writeByte(pet[i].data.level);
				dos.writeInt(pet[i].data.nowRaise);
			}
			// 背包火焰数量与当前出战宠物
			int en = bagFire.size();
			dos.writeInt(en);
			if (Role.pet != null) {
				dos.writeShort(Role.pet.data.sortID);
			} else {
				// -1 marks no active pet.
				dos.writeShort(-1);
			}

			dos.flush();
			bos.flush();
			byte[] data = bos.toByteArray();

			saveRecord(dbIndex, data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (dos != null) {
					dos.close();
				}
				if (bos != null) {
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Restores the state written by saveGame. The running script is finished first. A missing
	 * record returns before any state is touched.
	 */
	public void loadGame(int dbIndex) {
		scriptFinish();
		byte[] data = loadRecord(dbIndex);
		if (data == null)
			return;

		loadRolesRes();

		setFollowState(true);

		ByteArrayInputStream bis = null;
		DataInputStream dis = null;

		// These arrays are replaced before the version check, so a record with another version
		// still clears them.
		boxOpen = new boolean[130];
		shiTouOpen = new boolean[60];
		DouQiOpen = new boolean[670];

		try {
			bis = new ByteArrayInputStream(data);
			dis = new DataInputStream(bis);
			int recordVersion = dis.readInt();

			// Only this version is read. Any other version leaves the team, bag and tasks as they
			// were.
			if (recordVersion == RECORD_VERSION) {
				// 读变量
				int valueNum = dis.readInt();
				for (int i = 0; i < valueNum; i++) {
					String key = dis.readUTF();
					int value = dis.readInt();
					DoScript.setVar(key, value);
				}
				// 记录当前场景脚本名
				curSceneScript = dis.readUTF();

				// 记录主角信息
				loadRoleDir = dis.readByte();
				loadRoleMapX = dis.readInt();
				loadRoleMapY = dis.readInt();

				loadViewMapX = dis.readInt();
				loadViewMapY = dis.readInt();

				// 更新队伍数据
				roleTeam.removeAllElements();
				int rn = dis.readInt();
				for (int i = 0; i < rn; i++) {
					int rid = dis.readShort();
					Role rl = new Role(getRoleData(rid));
					for (int j = 0; j < rl.equips.length; j++) {
						int eqid = dis.readShort();
						if (eqid >= 0) {
							rl.equips[j] = getEquipData(eqid);
						} else {
							rl.equips[j] = null;
						}
					}
					// The level is set before skills and saved stats are applied. refreshNature
					// runs only after every stat field has been read.
					rl.setLevel(dis.readShort());
					int len = dis.readInt();
					for (int j = 0; j < len; j++) {
						rl.addSkill(getSkillData(dis.readInt()));
					}
					rl.hp = dis.readInt();
					// mp is narrowed to short, so values above 32767 wrap.
					rl.mp = (short) dis.readInt();
					rl.curExp = dis.readInt();

					rl.toplimitHp = dis.readInt();
					rl.toplimitMp = dis.readInt();
					rl.toplimitAtt = dis.readInt();
					rl.toplimitDef = dis.readInt();
					rl.toplimitCrit = dis.readInt();
					rl.toplimitMiss = dis.readInt();

					rl.talentLv = dis.readInt();
					rl.TalentHpMax = dis.readInt();
					rl.TalentMpMax = dis.readInt();
					rl.TalentAttack = dis.readInt();
					rl.TalentDefend = dis.readInt();
					rl.TalentCrit = dis.readInt();
					rl.TalentMiss = dis.readInt();
					rl.refreshNature();
					// The member with sortID 0 becomes the player role while the team is rebuilt.
					if (rl.sortID == 0)
						role = rl;
					rl.loadRes();
					addRole(rl);
					addMapElement(rl);
				}

				// Position and facing are applied only after every team member has been added.
				setRoleTeamPos(loadRoleMapX, loadRoleMapY, loadRoleDir);
				// 更新离队数据
				leaveRole.removeAllElements();
				rn = dis.readInt();
				for (int i = 0; i < rn; i++) {
					int rid = dis.readShort();

					Role rl = new Role(getRoleData(rid));

					for (int j = 0; j < rl.equips.length; j++) {
						int eqid = dis.readShort();
						if (eqid >= 0) {
							rl.equips[j] = getEquipData(eqid);
						} else {
							rl.equips[j] = null;
						}
					}

					rl.setLevel(dis.readShort());

					int len = dis.readInt();
					for (int j = 0; j < len; j++) {
						rl.addSkill(getSkillData(dis.readInt()));
					}
					rl.hp = dis.readInt();
					rl.mp = (short) dis.readInt();
					rl.curExp = dis.readInt();

					rl.toplimitHp = dis.readInt();
					rl.toplimitMp = dis.readInt();
					rl.toplimitAtt = dis.readInt();
					rl.toplimitDef = dis.readInt();

					rl.toplimitCrit = dis.readInt();
					rl.toplimitMiss = dis.readInt();

					rl.talentLv = dis.readInt();
					rl.TalentHpMax = dis.readInt();
					rl.TalentMpMax = dis.readInt();
					rl.TalentAttack = dis.readInt();
					rl.TalentDefend = dis.readInt();
					rl.TalentCrit = dis.readInt();
					rl.TalentMiss = dis.readInt();

					rl.refreshNature();

					// Roles outside the team are kept in the list only and are never added to the
					// map.
					leaveRole.addElement(rl);
				}

				// 天赋数据重置
				for (int i = 0; i < talent.length; i++)
					talent[i] = talentDatas[i];

				bShowFollow = dis.readBoolean();

				role.bFly = dis.readBoolean();
				// The fly flag read just above goes to the previous role. The fly state is then
				// set from the script variable "fly", not from the saved flag.
				role = (Role) roleTeam.firstElement();

				if (DoScript.getVar("fly") == 0)
					setRoleFly(false);
				else
					setRoleFly(true);

				addMapElement(role);

				// 背包数据
				bag = new Bag();
				bag.money = dis.readInt();
				bag.yuanShen = dis.readInt();
				int itns = dis.readShort();
				if (itns > 0) {
					for (int i = 0; i < itns; i++) {
						ItemData it = getItemData(dis.readShort());
						int num = dis.readShort();
						bag.addItem(it, num);
					}
				}
				int eqns = dis.readShort();
				if (eqns > 0) {
					for (int i = 0; i < eqns; i++) {
						EquipData eq = getEquipData(dis.readShort());
						int num = dis.readShort();
						bag.addEquip(eq, num);
					}
				}
				// 任务数据
				gameTasks.removeAllElements();
				int tn = dis.readShort();
				if (tn > 0) {
					for (int i = 0; i < tn; i++) {
						GameTask gt = addTask(dis.readShort());
						gt.status = dis.readByte();
					}
				}
				flyStatus = dis.readByte();
				// 设置玩家姓字
				for (int i = 0; i < roleDatas.length; i++) {
					roleDatas[i].name = dis.readUTF();
				}

				// 设置宝箱状态
				for (int i = 0; i < boxOpen.length; i++) {
					boxOpen[i] = dis.readBoolean();
				}
				// 石头状态
				for (int i = 0; i < shiTouOpen.length; i++) {
					shiTouOpen[i] = dis.readBoolean();
				}
				// 斗气功能
				for (int i = 0; i < DouQiOpen.length; i++) {
					DouQiOpen[i] = dis.readBoolean();
				}
				DQLTnum = dis.readInt();

				DQLTagile = dis.readInt();

				// 双倍经验与双倍金钱
				bDoubleExp = dis.readBoolean();
				bDoubleMoney = dis.readBoolean();

				// 设置宠物数据
				for (int i = 0; i < pet.length; i++) {
					// Each pet starts fresh and is levelled by one UpLevel call per saved level.
					// When bBuyPet is set, it gets 120 calls whatever the saved level.
					pet[i] = new Pet(petDatas[i]);
					byte lv = dis.readByte();
					pet[i].data.nowRaise = dis.readInt();

					if (bBuyPet) {
						lv = 120;
					}
					for (int j = 0; j < lv; j++) {
						pet[i].UpLevel();
					}
				}
				// 背包火焰数量与当前出战宠物
				int en = dis.readInt();
				bagFire.removeAllElements();
				for (int i = 0; i < en; i++) {
					// Needs en to be no more than pet.length. A larger count throws, and the catch
					// skips the rest of the record.
					script_addFire(pet[i].data.sortID);
				}
				int MapPetID = dis.readShort();
				// Only 0 to 2 name a pet slot. Any other value, including the saved -1, clears it.
				if (MapPetID >= 0 && MapPetID <= 2) {
					Role.changeRareEquip(MapPetID);
				} else {
					Role.changeRareEquip(-1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (dis != null) {
					dis.close();
				}
				if (bis != null) {
					bis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void gotoMain(){
		Common.resCache.clear();
		if(coverImg == null){
			coverImg = Tool.createImage("/pic/menu_320480" + IMG_TYPE_JPG);
		}
		// mainMenu2 guards the whole group. clearMain nulls it, so every image in this block is
		// reloaded on the next visit, not just the four it clears.
		if(mainMenu2 == null){
			mainMenu2 = Tool.createImage("/pic/menu_2" + IMG_TYPE);
			mainMenu3 = Tool.createImage("/pic/menu_3" + IMG_TYPE);
			mainMenu5 = Tool.createImage("/pic/menu_5" + IMG_TYPE);
			mainMenu6 = Tool.createImage("/pic/sound" + IMG_TYPE);
			rectImg = Tool.createImage("/pic/sysk1" + IMG_TYPE);
			rectImg1 = Tool.createImage("/pic/sysk2" + IMG_TYPE);
			rectImg2 = Tool.createImage("/pic/sysk3" + IMG_TYPE);
			mainMenuQuit = Tool.createImage("/pic/quit" + IMG_TYPE);
			sayImg = Tool.createImage("/pic/say" + IMG_TYPE);
			mainMoreGame = Tool.createImage("/pic/moregame" + IMG_TYPE);
	}
		if(bubbleImg == null){
			bubbleImg = Tool.createImage("/pic/dian_f" + IMG_TYPE);
		}
		// Recreated on every visit, so bubbles from an earlier visit are dropped.
		bubbleSet = new Vector();
		if(arImg == null){
			arImg = Tool.createImage("/pic/d_jt" + IMG_TYPE);
		}
		if(sayArImg == null){
			sayArImg = Tool.createImage("/pic/d_jt" + IMG_TYPE);
		}
		if(faceAs == null){
			String[] strs = {"biaoqing"};
			faceAs = createActionSet(ACTION_PATH, "face", strs);
		}
		qqBtnIndex = -1;
		
		startMusic("qitayewai");
		
		GameWeather.set(GameWeather.WEATHER_LEAF);
		Common.clearKeyStates();
		state = STATE_MAIN;
	}
	private boolean isUIHeight800(){
		if(Common.screenHeight <= 800){
			return true;
		}else{
			return false;
		}
	}
	private boolean isUIHeight1280(){
		if(Common.screenHeight >= 1280){
			return true;
		}else{
			return false;
		}
	}
	public void loadTbdDatas(){
		try{
			// One try covers every loader, so an exception in any file skips all the files after
			// it.
			loadRoleDatas("/role.tbd");
			loadPetData("/jianling.tbd");
			
			loadBoxData("/box.tbd");
			
			loadSuitData("/taozhuang.tbd");
			
			loadNpcDatas("/npc.tbd");
			loadEnemyDatas("/enemy.tbd");
			loadSkillDatas("/skill.tbd");
			loadItemDatas("/item.tbd");
			loadEquipDatas("/equip.tbd");
			loadDropDatas("/drop.tbd");
			loadTaskDatas("/task.tbd");
			loadTalentDatas("/xiuwei.tbd");
		}catch(Exception e){
			Tool.reportException(e);
		}
	}
	public void clearMain(){
		coverImg = null;
		mainMenu2 = null;
		mainMenu3 = null;
		mainMenu5 = null;
	}
	public void getNextBuubleTime(){
		// The wait is counted in cycles and is always a multiple of 50. A roll of 2 spawns the
		// next group once the counter passes 100.
		foreObjNextBubbleTime = Tool.getNextRnd(1,4) * 50;
		foreObjBubbleTimes = 0;
	}
	public void cycleBubbleGroup(){
		foreObjBubbleTimes++;
		if(foreObjBubbleTimes > foreObjNextBubbleTime){
			createBubbleGroup(120, uiHeight - 45, 95, 35);
			getNextBuubleTime();
		}
	}
	/**
	 * Spawns a cluster of bubbles at random points inside the rectangle (ax, ay, aw, ah).
	 */
	public void createBubbleGroup(int ax, int ay, int aw, int ah){
		int num = Tool.getNextRnd(5,10);
		for(int i = 0; i < num; i++){//一小群背光物
			int index = Tool.getNextRnd(0,BUBBLE_TILE_NUM);
			int mx = Tool.getNextRnd(ax, ax + aw);
			int my = Tool.getNextRnd(ay, ay + ah);
			Bubble bubble = new Bubble(index, mx, my);
			bubbleSet.addElement(bubble);
		}
	}
	public void cycleBubbleSet(){
		for(int i = 0; i < bubbleSet.size(); i++){
			Bubble bubble = (Bubble)bubbleSet.elementAt(i);
			if(bubble.bDead){
				// Stepping the index back keeps the element that shifted into this slot from being
				// skipped.
				bubbleSet.removeElementAt(i);
				i--;
			}else{
				bubble.cycle();
			}
		}
		cycleBubbleGroup();
	}
	public void drawBubbleSet(Graphics g){//主菜单气泡
		for(int i = 0; i < bubbleSet.size(); i++){
			Bubble bubble = (Bubble)bubbleSet.elementAt(i);
			bubble.draw(g, viewMapX, viewMapY, 0, 0);
		}
	}
	public void cycleRareEquipBubbleSet(){
		for(int i = 0; i < bubbleSet.size(); i++){
			Bubble bubble = (Bubble)bubbleSet.elementAt(i);
			if(bubble.bDead){
				bubbleSet.removeElementAt(i);
				i--;
			}else{
				bubble.cycle();
			}
		}
		cycleRareEquipBubbleGroup();
	}
	public void drawRareEquipBubbleSet(Graphics g, int x, int y){
		for(int i = 0; i < bubbleSet.size(); i++){
			Bubble bubble = (Bubble)bubbleSet.elementAt(i);
			bubble.draw(g, x, y, 0, 0);
		}
	}
	public void cycleRareEquipBubbleGroup(){
		foreObjBubbleTimes++;
		if(foreObjBubbleTimes > foreObjNextBubbleTime){
			// The same timer as the main menu, but bubbles span the full UI width.
			createBubbleGroup(0, uiHeight - 45, uiWidth, 35);
			getNextBuubleTime();
		}
	}
	public void loadGameRes(){
		resPak = new ResPak("res.pak");
		// sayRect guards the whole block, so these images load once. The ResPak above is rebuilt
		// on every call.
		if(sayRect == null){
			sayRect = Tool.createImage("/pic/say1.png");
			img_menuKey = Tool.createImage(IMG_PATH + "num_white" + IMG_TYPE);
			img_rocker = Tool.createImage(IMG_PATH + "rocker" + IMG_TYPE);
			img_rockerKuang = Tool.createImage(IMG_PATH + "rockerkuang" + IMG_TYPE);
			img_spot = Tool.createImage("/pic/xiao.png");
			
			//ui1As
			Image[] ui1_imgs = new Image[1];
			ui1_imgs[0] = Tool.createImage(ACTION_PATH + "ui_1" + IMG_TYPE);
			String ui1_data = ACTION_PATH + "ui_1" + ".a3";
			ui1As = ActionSet.createActionSet(ui1_data, ui1_imgs);
			
			img_canok1 = Tool.createImage(IMG_PATH + "dianji1" + IMG_TYPE);
			img_canok2 =  Tool.createImage(IMG_PATH + "dianji2" + IMG_TYPE);
			// Screens up to 480 tall use the small loading image.
			if(uiHeight <= 480){
				img_loading1 = Tool.createImage(IMG_PATH + "load0" + IMG_TYPE);
			}else{
				img_loading1 = Tool.createImage(IMG_PATH + "load1" + IMG_TYPE);
			}
			infoShowNum = 0;
			infoShowTime = 0;
			//ui_shopAs
			Image[] uishop_imgs = new Image[1];
			uishop_imgs[0] = Tool.createImage(ACTION_PATH + "shop" + IMG_TYPE);
			String uishop_data = ACTION_PATH + "shop" + ".a3";
			ui_shopAs = ActionSet.createActionSet(uishop_data, uishop_imgs);
			
			img_shopdes = Tool.createImage(IMG_PATH + "shopdes" + IMG_TYPE);
			
			img_ShopIcon = new Image[9];
			for(int i = 0; i < 9; i++){
				img_ShopIcon[i] = Tool.createImage(IMG_PATH + "icon_"+i+IMG_TYPE);
			}
			//ui_pointerAs
			Image[] ui_pointer_imgs = new Image[1];
			ui_pointer_imgs[0] = Tool.createImage(ACTION_PATH + "m" + IMG_TYPE);
			String uipointer_data = ACTION_PATH + "m" + ".a3";
			ui_pointerAs = ActionSet.createActionSet(uipointer_data, ui_pointer_imgs);
			
			Image[] ui_back_imgs = new Image[1];
			ui_back_imgs[0] = Tool.createImage(ACTION_PATH + "uiback" + IMG_TYPE);
			String ui_back_data = ACTION_PATH + "uiback" + ".a3";
			ui_backAs = ActionSet.createActionSet(ui_back_data, ui_back_imgs);
			
			//ui_shop2As
			Image[] uishop2_imgs = new Image[1];
			uishop2_imgs[0] = Tool.createImage(ACTION_PATH + "shop2" + IMG_TYPE);
			String uishop2_data = ACTION_PATH + "shop2" + ".a3";
			ui_shop2As = ActionSet.createActionSet(uishop2_data, uishop2_imgs);
			
			//mapNameAs
			Image[] mapName_imgs = new Image[1];
			mapName_imgs[0] = Tool.createImage(ACTION_PATH + "mapname" + IMG_TYPE);
			String mapName_data = ACTION_PATH + "mapname" + ".a3";
			mapNameAs = ActionSet.createActionSet(mapName_data, mapName_imgs);
			
			//selfAs
			Image[] self_imgs = new Image[1];
			self_imgs[0] = Tool.createImage(ACTION_PATH + "xunlu" + IMG_TYPE);
			String self_data = ACTION_PATH + "xunlu" + ".a3";
			selfAs = ActionSet.createActionSet(self_data, self_imgs);
			
			}
	}
	public void clearGameRes(){
		GameWeather.set(GameWeather.WEATHER_NULL);
		map = null;
		role = null;
		roleTeam.removeAllElements();
		// Called after role and the team are cleared, so the map element list starts without the
		// old role.
		initMapElement();
		Common.resCache.clear();
		System.gc();
	}
	public void startGame(int dbIndex){
		// Menu images are released before game resources load. The script system is reset before
		// any script is called.
		clearMain();
		loadGameRes();
		initMapElement();
		DoScript.initScript();
		// A negative index starts a new game at start.s. Any other index loads that save and
		// resumes its scene script.
		if(dbIndex < 0){//NEW GAME
			bLoadGame = false;
			initNewGame();
			script_call("start.s");
		}else{//load game
			bLoadGame = true;
			loadGame(dbIndex);
			script_call(curSceneScript);
		}
	}

	public void loadRolesRes(){
		// Rebuilt if either set is missing. initNewGame nulls both to force a fresh load. Each
		// image list must match the frame data in its .a3 file.
		if(roleAs2 == null || roleAs3 == null){
			String[] imgFiles = new String[role2imgFiles.length];
			role2Image = new Image[role2imgFiles.length];
			for(int i = 0; i < role2imgFiles.length; i++){
				imgFiles[i] = "/action/" + role2imgFiles[i] + IMG_TYPE;
				role2Image[i] = Common.getImageFromCache(imgFiles[i]);
			}
			
			String[] imgFiles2 = new String[role3imgFiles.length];
			role3Image = new Image[role3imgFiles.length];
			for(int i = 0; i < role3imgFiles.length; i++){
				imgFiles2[i] = "/action/" + role3imgFiles[i] + IMG_TYPE;
				role3Image[i] = Common.getImageFromCache(imgFiles2[i]);
					}
			
			String acFile = "/action/n_p2.a3";
			roleAs2 = ActionSet.createActionSet(acFile, role2Image);
			String acFile2 = "/action/n_p3.a3";
			roleAs3 = ActionSet.createActionSet(acFile2, role3Image);

		}
	}
	
	public void initNewGame(){
		gameTasks.removeAllElements();
		int i;
		xiXingCount = 0;
		leaveRole.removeAllElements();
		roleTeam.removeAllElements();
		role = new Role(roleDatas[0]);
		Role.pet = null;
		role.loadRes();
		roleAs3 = null;
		roleAs2 = null;
		addRole(role);
		this.addMapElement(role);
		this.loadRolesRes();
		bShowFollow = true;

		// Fixed sizes: box ids 0 to 129, stone ids 0 to 59, DouQi ids 0 to 669.
		boxOpen = new boolean[130];

		shiTouOpen = new boolean[60];
		DouQiOpen = new boolean[670];
		
		// Needs at least 10 entries in talentDatas and 3 in petDatas.
		for(i = 0; i < talent.length; i++){
			talent[i] = talentDatas[i];
		}
		
		for(i = 0; i < pet.length; i++){
			pet[i] = new Pet(petDatas[i]);
		}
		bagFire.removeAllElements();
		mapPet = null;
		bag = new Bag();
		bXiuWeiOpened = false;
		flyStatus = 1;
	}
	public void addEnemy(int enemyID, int dropID, int odds){
		Enemy enemy = new Enemy(enemyID, dropID, odds);
		enemySet.addElement(enemy);
	}
	//得到银两、经验
	public void getDropMoney_Exp(){
		int[] drop = new int[2];
		int enemyNum;
		if(roleTeam.size() == 1){
			enemyNum = Tool.getNextRnd(1, 3);
		}else{
			enemyNum = Tool.getNextRnd(2, 4);
		}
		Enemy[] enemys = new Enemy[enemyNum];
		int i;
		for(i = 0; i < enemyNum; i++){
			enemys[i] = getFightEnemy();
			DropData data = enemys[i].dropData;
			// The money base grows every 10 levels. With moneyMin 20, levels 0 to 9 give 20,
			// levels 10 to 19 give 40, and level 25 gives 60.
			int dropM = data.moneyMin * (role.level / 10 + 1);
			if(data.moneyPercent > 0){
				int dropM_Max = dropM + data.moneyPercent;
				dropM = Tool.getNextRnd(dropM, dropM_Max);
			}
			drop[0] += dropM;
			int exp = Tool.getNextRnd(data.expMin, data.expMin + data.expPercent);
			// Experience scales with the lead role's level. At level 5, a rolled 8 adds 40 before
			// the final division.
			drop[1] += role.level * exp;
		}
		// Both totals are divided by 10 with integer truncation. A money total of 95 pays 9, and
		// any total under 10 pays nothing and shows no message.
		drop[0] /= 10;
		drop[1] /= 10;
		if(drop[0] > 0){
			addInfoShow(STR_GET_MONEY + drop[0]);
		}
		if(drop[1] > 0){
			addInfoShow(STR_GET_EXP + drop[1]);
		}
		bag.money += drop[0];
		boolean isLv = false;
		Role spr;
		for(i = 0; i < roleTeam.size(); i++){
			spr = (Role)roleTeam.elementAt(i);
			spr.curExp += drop[1];
			// Only a strict excess over nextExp counts. Any team member passing it triggers the
			// level-up display, and that display is always shown on the lead role.
			if(spr.curExp > spr.nextExp){
				isLv = true;
			}
		}
		if(isLv){
			role.showLevelUp();
		}
	}
	/**
	 * Picks an enemy by weight. The roll is reduced by each enemy's odds until it falls under one.
	 * With weights 30 and 50 and a roll of 45, the first check fails, 45 - 30 = 15 is under 50, so
	 * the second enemy is returned. If the weights never catch the roll, a uniform index is drawn
	 * instead. An empty set gives null.
	 */
	public Enemy getFightEnemy(){
		if(!enemySet.isEmpty()){
			int odds = Tool.getNextOdds();
			Enemy enemy;
			for(int i = 0; i < enemySet.size(); i++){
				enemy = (Enemy)enemySet.elementAt(i);
				if(odds < enemy.odds) return enemy;
				odds -= enemy.odds;
			}
			odds = Tool.getNextRnd(0, enemySet.size());
			enemy = (Enemy)enemySet.elementAt(odds);
			return enemy;
		}
		return null;
	}
	public void gotoFight(){
		if(!enemySet.isEmpty()){
			int enemyNum;
			// A lone role meets fewer enemies than a full team.
			if(roleTeam.size() == 1){
				enemyNum = Tool.getNextRnd(1, 3);
			}else{
				enemyNum = Tool.getNextRnd(3, 4);
			}
			Enemy[] enemys = new Enemy[enemyNum];
			for(int i = 0; i < enemyNum; i++){
				enemys[i] = getFightEnemy();
			}
			this.gotoFight(true, enemys, null, false, 0);
		}
	}
	public void gotoFight(boolean bAtt, 
			     Enemy[] enemys, 
			     String fightOverScript, 
			     boolean bMustLost, 
			     int mustRound){
		role.initAct();
		Role[] roles = new Role[roleTeam.size()];
		roleTeam.copyInto(roles);
		fight.bMustLose = bMustLost;
		fight.fightOverScript = fightOverScript;
		// the battle background depends on the current scene map
		int mapId = Integer.parseInt(curSceneMap);
		switch(mapId){
			case 101:
			case 103:
			case 112:
			case 128:
			case 129:
			case 133:
				Fight2.img_fightBack = Tool.createImage(IMG_PATH + "fightback" + IMG_TYPE_JPG);
				break;
			case 102:
			case 104:
			case 105:
			case 107:
			case 108:
			case 127:
			case 131:
			case 132:
				Fight2.img_fightBack = Tool.createImage(IMG_PATH + "fightback2" + IMG_TYPE_JPG);
				break;
			case 106:
			case 109:
			case 110:
			case 111:
			case 113:
			case 118:
			case 119:
			case 123:
			case 124:
			case 125:
			case 130:
			case 134:
				Fight2.img_fightBack = Tool.createImage(IMG_PATH + "fightback4" + IMG_TYPE_JPG);
				break;
			default:
				Fight2.img_fightBack = Tool.createImage(IMG_PATH + "fightback3" + IMG_TYPE_JPG);
				break;
		}
		Fight2.img_fightnpc = Tool.createImage(IMG_PATH + "sg" + IMG_TYPE);
		
		fight.gotoFight(roles, enemys);
		
		// The scene music is remembered before switching to battle music, so the fight's end has a
		// track to return to.
		curSceneMusicFile = curMusicFile;
		this.startMusic("zhandou");
		state = STATE_FIGHT;
	}
	public void script_gotoFight(int enemyID1, 
											      int enemyID2, 
											      int enemyID3, 
											      int dropID, 
											      String fightOverScript,
											      boolean bMustLose,
											      int mustRound){
		// A negative id leaves that slot empty. These enemies get odds 0, since they are placed
		// directly rather than drawn by weight.
		Vector ev = new Vector();
		Enemy enemy;
		if(enemyID1 >= 0){
			enemy = new Enemy(enemyID1, dropID, 0);
			ev.addElement(enemy);
		}
		if(enemyID2 >= 0){
			enemy = new Enemy(enemyID2, dropID, 0);
			ev.addElement(enemy);
		}
		if(enemyID3 >= 0){
			enemy = new Enemy(enemyID3, dropID, 0);
			ev.addElement(enemy);
		}
		// With all three ids negative there is no fight, and the script is not paused.
		if(ev.size() == 0) return;
		Enemy[] enemys = new Enemy[ev.size()];
		ev.copyInto(enemys);
		if(dropID >= 0){
			for(int i = 0; i < enemys.length; i++){
				enemys[i].setDrop(dropID);
			}
		}
		gotoFight(true, enemys, fightOverScript, bMustLose, mustRound);
		// Set after the fight is started, so script battles cannot be fled.
		fight.noFlee = true;

		scriptPause();
	}

	public void script_gotoFight2(int enemyID1, int enemyID2, int enemyID3, int dropID, String fightOverScript, String fightLoseScript, boolean bMustLose, int mustRound) {
		Vector ev = new Vector();
		if (enemyID1 >= 0)
			ev.addElement(new Enemy(enemyID1, dropID, 0));
		if (enemyID2 >= 0)
			ev.addElement(new Enemy(enemyID2, dropID, 0));
		if (enemyID3 >= 0)
			ev.addElement(new Enemy(enemyID3, dropID, 0));
		// If all three IDs are negative, no fight starts and the script is not paused.
		if (ev.size() != 0) {
			Enemy[] enemys = new Enemy[ev.size()];
			ev.copyInto(enemys);
			if (dropID >=0)
				for (int i = 0; i < enemys.length; i++)
					enemys[i].setDrop(dropID);
			if (fightOverScript != null)
				gotoFight(true, enemys, fightOverScript, bMustLose, mustRound);
			else
				gotoFight(true, enemys, null, bMustLose, mustRound);
			// A null argument keeps any lose script set earlier instead of clearing it.
			if (fightLoseScript != null) {
				this.fightLoseScript = fightLoseScript;
			}
			fight.noFlee = true;
			// Pauses the script until cycleFight resumes it when the fight ends.
			scriptPause();
		}
	}

	/**
	 * 游戏主循环, 放在独立线程里运行
	 */
	public void run() {
		long currTime = System.currentTimeMillis(), t;
		while (true) {
			if (!CangQiongMidlet.bRunning) {
				break;
			}
			if (!isShown()) {
				try {
					Thread.sleep(60);
				} catch (Exception e) {
				}
				continue;
			}
			
			if (bHideNotify) {
				if (isOkPressed()) {
					startMusic();
					bHideNotify = false;
				}
				if (gameView != null) {
					gameView.repaint();
				}
				continue;
			}
			// A queued script file starts only while the script is in state 0 or 3, and that frame
			// skips input and cycle().
			if (scriptState == 0 || scriptState == 3) {
				if (null != scriptFileToRun) {
					System.out.println("Run Script: " + scriptFileToRun);
					if (script == null)
						script = new DoScript(instance);
					scriptFileRunning = scriptFileToRun;
					scriptFileToRun = null;
					script.startScript("/script/" + scriptFileRunning);
					continue;
				}
			} else if (state == STATE_GAME) {
				script.cycle();
			}
			
			try {
				currTime = System.currentTimeMillis();
				handleKeyPressed();
				handleKeyReleased();
				Tool.cycle();
				cycle();

				if (gameView != null) {
					gameView.repaint();
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
			} finally {
				// Aims for 60 ms per frame but always sleeps at least 5 ms; e.g. a 45 ms frame
				// sleeps 15 ms and a 58 ms frame sleeps 5 ms. Speed-up mode sleeps only 1 ms.
				t = MILLIS_PRE_UPDATE - (System.currentTimeMillis() - currTime);
				if (t < 5)
					t = 5;
				try {
					if (bSpeedUp) {
						Thread.sleep(1);
					} else {
						Thread.sleep(t);
					}

				} catch (InterruptedException e) {
				}
			}
		}
		CangQiongMidlet.instance.exit();
	}

	public boolean isShown() {
		// With no view, the game counts as hidden and the main loop only sleeps.
		return gameView == null ? false : gameView.isShown();
	}

	/**
	 * 剧本运行状态
	 */
	public byte getScriptState() {
		return scriptState;
	}

	public void setScriptState(byte st) {
		scriptState = st;
	}

	public void cycle() throws Exception {

		stateTimes++;
		if (isMusic) {
			musicVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			am.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume, AudioManager.FLAG_PLAY_SOUND);
		} else {
			musicVolume = 0;
		}
		switch (state) {

		case STATE_LOGO:
			if (stateTimes == 10) {
				initSound1();
			}
			logoColour = 0xffffff;
			if (stateTimes > 20) {
				am.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume, AudioManager.FLAG_PLAY_SOUND);
                saveGameSet();
				gotoMain();
			}
			break;

		case STATE_MAIN:
			cycleBubbleSet();
			break;

		case STATE_LOAD:
			loadTimes++;
			System.out.println("loadTimes = " + loadTimes);
			scriptContinueGameState = state;
			scriptContinue();
			break;

		case STATE_GAME:
			cycleGame();
			break;

		case STATE_SCREEN_MOVE:
			cycleScreenMove();
			break;

		case STATE_SAY:
			cycleSceneElements();
			cycleSay();
			break;

		case STATE_MENU:
			gameMenu.cycle();
			if (gameMenu.bClosed) {
				if (DoScript.getVar("fly") != 0) {
					setRoleFly(true);
				}
				bScriptToMenu = false;
				// Records the menu state before restoring preGameMenuState, so scriptContinue
				// knows where it came from.
				scriptContinueGameState = state;
				state = preGameMenuState;
				scriptContinue();
			}
			break;

		case STATE_MESSAGE:
			if (message != null) {
				if (preMessageState == STATE_GAME) {
					cycleSceneElements();
				}
				message.cycle();
			}
			break;

		case STATE_SHOW_IMAGE:
			cycleShowImage();
			break;

		case STATE_SCREEN_STAY:
			cycleSceneStay();
			break;

		case STATE_TASK:
			if (taskInfoST != null)
				taskInfoST.cycle();
			if (taskAcceptList != null)
				taskAcceptList.cycle();
			break;

		case STATE_CHOICE:
		case 32:
			if (choiceInfoST != null) {
				choiceInfoST.cycle();
			}
			if (choiceList != null) {
				choiceList.cycle();
			}
			break;

		case STATE_MAIN_LOADGAME:
			if (recordList != null) {
				recordList.cycle();
			}
			break;

		case STATE_HELP:
		case STATE_ABOUT:
			if (textST != null) {
				textST.cycle();
			}
			break;

		case STATE_FIGHT:
			cycleFight();
			break;

		case STATE_SHOW_RAREEQUIP:
			cycleRareEquipBubbleSet();
			break;

		case STATE_SHOW_CG_FONT:
			cycleSceneElements();
			break;

		case STATE_GOTO_FIGHT:
			gotoFightCounter--;
			if (gotoFightCounter < 0)
				gotoFight();
			break;

		case 30:
			if (buyList != null)
				buyList.cycle();
			break;

		case STATE_MOREGAME:
			if(moreGameCounter > MORE_COUNTER_MAX){
				moreGameCounter = 0;
				moreGameIndex ++;
				// Every 51 frames the recommendation index moves on, wrapping to 0 at
				// MOREGAME_INFO.length.
				if(moreGameIndex >= MOREGAME_INFO.length){
					moreGameIndex = 0;
				}
				gotoMoreGame(moreGameIndex);
			}
			moreGameCounter ++;
			if(textST != null){
				textST.cycle();
			}
			break;
		case STATE_RECOMMEND:
			if(moreGameCounter > MORE_COUNTER_MAX){
				moreGameCounter = 0;
				moreGameIndex ++;
				if(moreGameIndex >= MOREGAME_INFO.length){
					moreGameIndex = 0;
				}
				gotoRecommend(moreGameIndex);
			}
			moreGameCounter ++;
			if(textST != null){
				textST.cycle();
			}
			break;
		case STATE_SHOW_EQUIP:
			// eqTime counts 0..eqCount and then restarts at 0.
			if(eqTime < eqCount){
				eqTime ++;
			}else{
				eqTime = 0;
			}
			if(showEqDes!=null){
				showEqDes.cycle();
			}
			break;
		case STATE_MOVETEACH:
			moveTeachCount++;
			break;
		case STATE_MORE_GAME:
			cycleMoreGame();
			break;
		case STATE_GAMEMENU_MOVE:
			// 移动计数结束后打开游戏菜单
			if (moveX < 15) {
				moveX++;
				moveY++;
				break;
			}
			gameMenu.initGameMenu();
			// Closing this menu returns to the in-game map state.
			preGameMenuState = STATE_GAME;
			state = STATE_MENU;
			moveX = 0;
			moveY = 0;
			break;
		case STATE_HELP1:
			if (textST != null) {
				textST.cycle();
			}
			// 停留一段时间后帮助图片开始移动
			if (Tool.countTimes - helpTime > 20) {
				helpImgX += 2;
			}
			break;
		default:
			break;
		}

		// These per-frame effects run in every state after the state-specific work.
		cycleMapPet();
		cycleShineTime();
		cycleCgText();
		cycleScrollMsg();
		cycleInfoShow();
		cycleCgFont();
		GameWeather.cycle();
		cycleMapDouQi();

	}

	private void cycleMoreGame() {
		mgProgress++;
		if(mgProgress>=MGPROGRESSMAX){
			mgIndexChange();
		}
	}

	private void mgIndexChange() {
		// mgIndex switches between 0 and 1 every 100 frames.
		mgProgress=0;
		if(mgIndex==0){
			mgIndex=1;
		}else{
			mgIndex=0;
		}
	}

	public void cycleShineTime() {
		if (bShine) {
			// A shine lasts shineTotleTime + 1 frames, then resets and clears bShine.
			if (shineTime < shineTotleTime)
				shineTime++;
			else {
				shineTime = 0;
				bShine = false;
			}
		}

	}

	public void showChoice(String info, String[] items, boolean bClose)throws Exception{
		choiceSmsType = -1;
		// == compares references, so these branches match only when the caller passes this exact
		// string constant; equal text built at runtime leaves choiceSmsType at -1.
		if(info == "金钱不足!是否购买?"){
			choiceSmsType = 1;
		}else if(info == "武灵不足！是否购买？"){
			choiceSmsType = 2;
		}else if(info == "消耗一万武灵，激活青莲。开启2倍经验！" ||
				info == "消耗二万武灵，激活青莲。开启2倍经验！"){
			choiceSmsType = 3;
		}
		
		if (info == null) {
			choiceInfoST = null;
		} else {
			// A null or empty info string shows the list with no text above it.
			if (info.length() == 0) {
				choiceInfoST = null;
			} else {

				choiceInfoST = new ScrollStyledText(info, uiWidth - 40, Common.sysFont, STYLE_CG_TEXT, (byte) 1);
				choiceInfoST.setScrollParam(80, Common.sysFont.getHeight(), 2);
			}
		}
		int ih = 40;
		choiceList = new XList(items, 120 + 10, ih, 3, Common.sysFont, true);

		bChoiceClosable = bClose;
		// lastchoice is reset only for ordinary choices, not purchase prompts.
		if (choiceSmsType == -1)
			DoScript.setVar("lastchoice", -1);
		// Keeps the state to return to; a choice opened from the message state must not overwrite
		// it with 9.
		if (state != STATE_MESSAGE)
			preMessageState = state;
		// The three images load together and only once, keyed on img_show alone.
		if (img_show == null) {
			img_show = Tool.createImage(IMG_PATH + "show" + IMG_TYPE);
			img_show1 = Tool.createImage(IMG_PATH + "show1" + IMG_TYPE);
			img_showButton = Tool.createImage(IMG_PATH + "ui_task1" + IMG_TYPE);
		}
		state = STATE_CHOICE;
	}
	public void showChoice1(String info, String[] items, boolean bClose)throws Exception{
		choiceSmsType = -1;
		if(info == "金钱不足!是否购买?"){
			choiceSmsType = 1;
		}else if(info == "武灵不足！是否购买？"){
			choiceSmsType = 2;
		}else if(info == "消耗一万武灵，激活青莲。开启2倍经验！" ||
				info == "消耗二万武灵，激活青莲。开启2倍经验！"){
			choiceSmsType = 3;
		}
		
		if (info == null) {
			choiceInfoST = null;
		} else {
			if (info.length() == 0) {
				choiceInfoST = null;
			} else {

				choiceInfoST = new ScrollStyledText(info, uiWidth - 40, Common.sysFont, STYLE_CG_TEXT, (byte) 1);
				choiceInfoST.setScrollParam(80, Common.sysFont.getHeight(), 2);
			}
		}
		int ih = 40;
		choiceList = new XList(items, 120 + 10, ih, 3, Common.sysFont, true);

		bChoiceClosable = bClose;
		if (choiceSmsType == -1)
			DoScript.setVar("lastchoice", -1);
		if (state != STATE_MESSAGE)
			preMessageState = state;
		if (img_show == null) {
			img_show = Tool.createImage(IMG_PATH + "show" + IMG_TYPE);
			img_show1 = Tool.createImage(IMG_PATH + "show1" + IMG_TYPE);
			img_showButton = Tool.createImage(IMG_PATH + "ui_task1" + IMG_TYPE);
		}
		// Same as showChoice but enters state 51.
		state = STATE_CHOICE1;
	}
	
	public void showTaskAccept(int id, boolean bMustAccept) {
				
		TaskData data = getTaskData(id);

		// An unknown task ID only logs and leaves the state unchanged.
		if (data == null) {
			System.out.println("No Such Task: " + id);
		} else {
			taskInfoST = new ScrollStyledText(data.name + "\n" + data.description, uiWidth - 50, Common.sysFont2, STYLE_CG_TEXT, (byte) 1);
			taskInfoST.setScrollParam(100, Common.sysFont2.getHeight(), 2);
			int ih = Common.sysFont2.getHeight() + 5;
			String[] strs = TASK_ACCEPT;
			// A task that must be accepted offers only the accept option.
			if (bMustAccept)
				strs = new String[] {
				TASK_ACCEPT[0]
			};
			taskAcceptList = new XList(strs, 120, ih, strs.length, Common.sysFont2);
			taskShowing = data;

			state = STATE_TASK;
		}
	}

	public void addScrollMsg(String str) {
		scrollMsgs.addElement(str);
	}

	public void clearScrollMsg() {
		bShowingMsg = false;
		msgScrollTimes = 0;
		scrollMsgs.removeAllElements();
	}
	public void cycleScrollMsg() {
		if (bShowingMsg) {
			msgScrollTimes++;
			String str = (String)scrollMsgs.firstElement();
			// The message stays up until it has scrolled 4 px per frame past uiWidth - 280 plus
			// its own width; e.g. uiWidth 800 and a 200 px string need more than 720 px, so 181
			// frames.
			if (msgScrollTimes * SCROLL_MSG_STEP > (uiWidth - 280 + Common.sysFont.stringWidth(str))) {
				bShowingMsg = false;
				scrollMsgs.removeElementAt(0);
			}
		} else {
			// Queued messages show one at a time in FIFO order, starting on the frame after the
			// previous one is removed.
			if (!scrollMsgs.isEmpty()) {
				bShowingMsg = true;
				msgScrollTimes = 0;
			}
		}
	}

	public void cycleSceneStay() {
		screenStayTimes++;
		cycleSceneElements();
		if (screenStayTimes > screenStayTotalTimes) {
			// Key states are cleared so a key held during the pause does not act in the game at
			// once.
			Common.clearKeyStates();
			scriptContinueGameState = state;
			state = STATE_GAME;
			scriptContinue();
		}
	}

	public void cycleEnemy() {
        if (role.bFly)
                return;
                for (int i = 0; i < elementInScreen.size(); i++) {
                        MapElement me = (MapElement)elementInScreen.elementAt(i);
                        // Only visible type-3 sprites that are not hit by XiXing and have actState
                        // 0 can start a fight or chase the role.
                        if (!me.bDisappear && me.type == 3) {
                                MapSprite spr = (MapSprite)me;
                                if (spr.bAttackedByXiXing)
                                        continue;
                                if (spr.actState != 0)
                                        continue;
                                if (role.isInFightRangeOf( spr)) {
                                        // 进入战斗范围，准备切换到战斗
                                        spr.bDisappear = true;
                                        // The fight starts once the state-25 countdown drops below
                                        // zero, so 4 gives five frames, and the screen flash below
                                        // uses the same length.
                                        gotoFightCounter = 4;
                                        
                                        if (selfMapMode){
                                        	// Stops automatic walking by cancelling its timer and
                                        	// clearing both path lists.
                                        	selfMapMode=false;
                                        	if (timer != null) {
					                            timer.cancel();
					                            timer.purge();
					                            timer = null;
					                        }
					        				roadList.clear();
					        				roadPosList.clear();
				        			}
                                        if(message!=null){
                                        	
                                        	message = null;
                                    		if (messageSet.isEmpty()) {
                    							// Records the state being left before switching
                    							// back, since scriptContinue reads
                    							// scriptContinueGameState.
                    							scriptContinueGameState = state;
                    							state = preMessageState;
                            						scriptContinue();
                    						} else {
                    							// Pops the next queued message and its three
                    							// parameters in stored order: a Byte type, then the
                    							// key0 and bottom Booleans.
                    							message = (ScrollStyledText)messageSet.firstElement();
                    							messageSet.removeElementAt(0);
                    							messageType = ((Byte)messageParamSet.firstElement()).byteValue();
                    							messageParamSet.removeElementAt(0);
                    							bMessageKey0 = ((Boolean)messageParamSet.firstElement()).booleanValue();
                    							messageParamSet.removeElementAt(0);
                    							bMessageBottom = ((Boolean)messageParamSet.firstElement()).booleanValue();
                    							messageParamSet.removeElementAt(0);
                    							if (bMessageBottom) {
                    								message.setBottom(2);
                    							}
                    						}        	
                                        }
                                        screenFlash(0, 0xffffff, 0, gotoFightCounter);
                                        state = STATE_GOTO_FIGHT;
                                } else if (role.isInEyeshotOf(spr)) {
                                        spr.setAim(role);
                                } else {
                                        spr.setAim(null);
                                }
                        }
                }
       }

        public void cyclePatrol() {
                if (!bMapPatrol)
                        return;
                if (role.bFly)
                        return;
                for (int i = 0; i < elementInScreen.size(); i++) {
                        MapElement me = (MapElement)elementInScreen.elementAt(i);
                        if (!me.bDisappear && me.type == 4) {
                                MapSprite spr = (MapSprite)me;
                                // Patrol triggers once: the flag is cleared, the sprite is frozen,
                                // and only the first sprite that sees the role counts.
                                if (spr.isSpriteInPatrol(role)) {
                                        bMapPatrol = false;
                                        spr.bMoveAble = false;
                                        script_call(mapPatrolScript);
                                        return;
                                }
                        }
                }
       }

	public void cycleFight() throws Exception {
		fight.cycle();
		if (fight.bFightOver) {
			// A forced-loss fight is handled like a win: the scene music comes back and the
			// fight-over script runs after the main script resumes.
			if (fight.bMustLose || fight.fightResult == Fight2.FIGHT_WIN) {
				startMusic(curSceneMusicFile);
				fightLoseScript = null;
				scriptContinueGameState = state;
				state = STATE_GAME;
				upLevel();
				scriptContinue();
				if (fight.fightOverScript != null)
					script_call(fight.fightOverScript);
			} else if (fight.fightResult == Fight2.FIGHT_LOSE) {
				if (fightLoseScript != null) {
					startMusic(curSceneMusicFile);
					scriptContinueGameState = state;
					state = STATE_GAME;
					// The lose script is called only when scriptFinish() returns true;
					// fightLoseScript is cleared either way.
					if (scriptFinish()) {
						script_call(fightLoseScript);
					}
					fightLoseScript = null;
				} else {
					// With no lose script the run ends: scores are totalled, the script is
					// finished and the game returns to the main menu.
					getScore();
					getRareAddScore();
					getAchScore();
					scriptFinish();
					clearGameRes();
					gotoMain();
				}
			}
		}
	}

	/**
	 * Steps within 0..max inclusive and wraps one step; e.g. select(0, 4, -1) = 4 and select(4, 4,
	 * 1) = 0.
	 */
	private int select(int value, int max, int offset) {
		int i = value + offset;

		if (offset < 0) {
			if (i < 0) {
				i = max;
			}
		} else if (i > max) {
			i = 0;
		}
		return i;
	}

	public void cycleGame() {
		if (!bAchGeted[ACH_TIANXIAWUDI]) {
			cycleRareMax();
		}
		if (!bAchGeted[ACH_SHENQIDAREN]) {
			cycleRoleMaxLevel();
		}
		cycleSceneElements();
		cycleEnemy();
		cyclePatrol();
		roleUpdate();
		cycleBox();
		processMapPetMove();
		// The camera moves last so it follows the role position updated earlier in this frame.
		moveMap(role, false);
		cycleMenuY();
	}

	public void cycleRoleMaxLevel() {
		// Counts team members at level 99; more than one triggers achievement 21.
		int roleMaxNum = 0;
		for (int i = 0; i < roleTeam.size(); i++) {
			Role role = (Role)roleTeam.elementAt(i);
			if(role.level == Role.MAX_LEVEL){
				roleMaxNum ++;
			}
		}
		if(roleMaxNum > 1){
			instance.updateAchievement(ACH_TIANXIAWUDI);
			System.out.println("都满级啦，欢呼吧，雀跃吧，我的那个日啊！！！");
		}
	} // 游戏状态
	
	
	public void cycleMenuY() {
		menu_Y_index++;
		// The star actions are re-picked only when Tool.countTimes % 3 is 2.
		if (Tool.countTimes % 3 == 2) {// 每3次循环随机更换一次
			for (int i = 0; i < 8; i++) {
				DQ_Star_actid[i] = select(DQ_Star_actid[i], 2, 1);
			}
		}

		// menu_y changes once every two calls. After each call it runs 0,1,2,3,4, then
		// 4,3,2,1,0,-1, then back up. The value 5 flips the direction and is stepped back to 4 in
		// the same call.
		if (menu_Y_index >= 2) {
			menu_Y_index = 0;
			if ((!bmenuY) && (menu_y < 5)) {// 菜单Y坐标往返浮动

				menu_y++;
				if (menu_y >= 5) {
					bmenuY = true;
                 
				}
			}
			if (bmenuY) {
				menu_y--;
				if (menu_y < 0)
					bmenuY = false;
			}
		}
	}

	public void cycleRareMax() {
		// 神器达人
		int petMaxNum = 0;
		for (int i = 0; i < bagFire.size(); i++) {
			Pet pet = (Pet) bagFire.elementAt(i);
			if (pet.data.level >= pet.data.LEVELMAX)
				petMaxNum += 1;
		}
		// The achievement fires only when exactly three items in bagFire are at LEVELMAX.
		if (petMaxNum == 3) {
			System.out.println("神器达人");
			instance.updateAchievement(ACH_SHENQIDAREN);
		}

	}// 当前屏幕中点地图像素坐标
	public void cycleScreenMove() {
		boolean bOver = false;
		if (screenMoveType == 0) {// 移动到一点
			// 找出x，y方向移动误差，小于移动速度，则将当前值改要移动到的值，否则加速度移动一步
			if (screenCenterMapX < screenMoveToX) {
				screenCenterMapX += screenMoveVX;
				// Clamping an overshoot lets the equality test below end the move. Unclamped steps
				// of screenMoveVX could jump back and forth over the target. The move only ends if
				// the speeds are positive.
				if (screenCenterMapX > screenMoveToX) {
					screenCenterMapX = screenMoveToX;
				}
			} else if (screenCenterMapX > screenMoveToX) {
				screenCenterMapX -= screenMoveVX;
				if (screenCenterMapX < screenMoveToX) {
					screenCenterMapX = screenMoveToX;
				}
			}
			if (screenCenterMapY < screenMoveToY) {
				screenCenterMapY += screenMoveVY;
				if (screenCenterMapY > screenMoveToY) {
					screenCenterMapY = screenMoveToY;
				}
			} else if (screenCenterMapY > screenMoveToY) {
				screenCenterMapY -= screenMoveVY;
				if (screenCenterMapY < screenMoveToY) {
					screenCenterMapY = screenMoveToY;
				}
			}
			if (screenCenterMapX == screenMoveToX
					&& screenCenterMapY == screenMoveToY) {
				bOver = true;
			}
		} 
		else if (screenMoveType == 1) {
			// Type 1 moves exactly screenMoveTotalTime steps with no clamp. It reports finished
			// one cycle after the last step.
			if (screenMoveTimes < screenMoveTotalTime) {
				screenMoveTimes++;
				screenCenterMapX += screenMoveVX;
				screenCenterMapY += screenMoveVY;
			} else {
				bOver = true;
			}
		}
		// The order matters: set the view position, then the map view, then rebuild the on-screen
		// element list against that view.
		setViewPosByCenter(screenCenterMapX, screenCenterMapY);
		
		map.setViewPosInMap(viewMapX, viewMapY);
		cycleSceneElements();
		
		if (bOver) {
			Common.clearKeyStates();
			// 记录当前状态后继续执行剧情
			scriptContinueGameState = state;
			state = STATE_GAME;
			scriptContinue();
		}
	}
	
	public void refreshSceneElements() {// 更新地图精灵坐标/动作和在屏幕中的精灵列表
		elementInScreen.removeAllElements();// 生成在屏幕上精灵数组
		for (int i = 0; i < mapElements.size(); i++) {
			MapElement me = (MapElement) mapElements.elementAt(i);
			if (me == null)
				continue;
			if (me.bDeleted) {
				// Removing inside the loop needs i-- so the element that shifts into slot i is not
				// skipped.
				mapElements.removeElementAt(i);
				i--;
				continue;
			}
			
			//斗气不可见时跳过
			if(me.type == 6 && !bDouQiShown) 
				continue;
			
			//如果地图元素消失了，则不进行绘制
			if (me.bDisappear)
				continue;
			
			//敌人不可见时跳过
			if(me.type == 3 && !bEnemyShown) 
				continue;

			me.cycle();
			
			if (me.type == 7) {// 对话范围内的精灵转向
				MapSprite ms = (MapSprite) me;
				if (role.isInTalkRangeOf(ms)) {
					if (ms.curDir != 1) {
						ms.setDir((byte) 1);
					}
				} else
					ms.setDir((byte) 0);
			}
			if (me.type == 1) {// 离开对话范围时结束说话
				MapSprite ms = (MapSprite) me;
				if (ms.actState == 2
						&& !role.isInTalkRangeOf(ms)) {
					ms.sayFinished();
				}
			}
			
			// While the fill colour is fully opaque, only IDs in displayNpcIDs are listed,
			// whatever their position. A null list shows nothing.
			if (bViewFillColor && viewFillColorAlpha >= 255) {//镜头填色为不透明时，只对指定的精灵进行显示
				if(displayNpcIDs != null){
					for(int j = 0; j < displayNpcIDs.length; j++)
						if(me.ID == displayNpcIDs[j]){
							elementInScreen.addElement(me);
							break;
						}
				}
			}
			else if (me.isInScreen(viewMapX, viewMapY, uiWidth, Common.uiHeight)) {//其它时候由位置进行判断是否在屏幕中进行显示
				elementInScreen.addElement(me);
			}

			
			
		}
	}

	public void cycleSceneElements() {
		refreshSceneElements();
		
		// After the list is rebuilt, the view follows npcFocused when one is set.
		if (npcFocused != null) 
			moveMap(npcFocused, false);
	}

	public void cycleParticles() {
		for (int i = 0; i < particles.size(); i++) {
			Particle par = (Particle) particles.elementAt(i);
			if (par.bDisappear) {
				// Same removal rule as mapElements: step back after removing so the next particle
				// is still cycled.
				particles.removeElementAt(i);
				i--;
				continue;
			}
			par.cycle();
		}
	}

	public void addParticle(Particle par) {
		particles.addElement(par);
	}

	public static boolean isRectInView(int rx, int ry, int rw, int rh) {
		return Tool.isRectIntersected(rx, ry, rw, rh, viewMapX, viewMapY,
				uiWidth, Common.uiHeight);
	}

	public void exit() {
		closeMusic();
		CangQiongMidlet.bRunning = false;
	}

	public void canTalkTo(){
		MapSprite spr = getSpriteTalkTo();
		canOK = false;
		
		if (spr != null
				&& (spr.actState == 0 || spr.actState == 2)
				&&OpenBox(spr)) {
				switch(spr.sortID)
				{
				case 59:
				case 38:
					bBox = true;
					script_addMoney(boxData[sprBox.DQ_ID].money, true);
					// The item and itemNum arrays, and the equip and equipNum arrays, are read by
					// the same index. Each count array must be at least as long as its id array.
					if (boxData[sprBox.DQ_ID].item.length > 0 && boxData[sprBox.DQ_ID].itemNum.length > 0)
					{
						for (int i = 0; i < boxData[sprBox.DQ_ID].item.length; i++)
						{
							script_addBagItem(boxData[sprBox.DQ_ID].item[i], boxData[sprBox.DQ_ID].itemNum[i], true);
						}
					}
					if (boxData[sprBox.DQ_ID].equip != null && boxData[sprBox.DQ_ID].equip.length > 0 && boxData[sprBox.DQ_ID].equipNum.length > 0)
					{
						for (int i = 0; i < boxData[sprBox.DQ_ID].equip.length; i++)
						{
							script_addBagEquip(boxData[sprBox.DQ_ID].equip[i], boxData[sprBox.DQ_ID].equipNum[i], true);
						}
					}
					//设置第几个箱子已打开
					boxOpen[sprBox.DQ_ID] = true;
					deletMapBox(sprBox);
					bBox = false;
					break;
				case 46:
					canOK=true;
				}
							
		}
				
	
		// Independently of the box handling, a sprite with a script makes canOK true when
		// scriptState is 0 or 3.
		if (spr != null && (spr.actState == 0|| spr.actState == 2)
				&& spr.script != null && (scriptState == 0 || scriptState == 3)) {
			canOK=true;
		}
	}

	public void optionHandleKey() {
		int bakMcv = musicVolume;
			if (isLeftPressed()) {
				
				musicVolume--;
				if (musicVolume < 0)
					musicVolume = 0;
				am.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume,
						AudioManager.FLAG_PLAY_SOUND);

			} else if (isRightPressed()) {
				musicVolume++;
				if (musicVolume > 15)
					musicVolume = 15;
				am.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume,
						AudioManager.FLAG_PLAY_SOUND);
			}
		// Music is toggled only on a real change. Reaching 0 closes it, and any other new value
		// starts it. Volume stays within 0..15.
		if (bakMcv != musicVolume) {
			if (musicVolume == 0)
				closeMusic();
			else
				startMusic();
		}
	}

	public void drawXList(Graphics g, XList xList, int dx, int dy, byte bType) {
		if (xList.getItemNum() > 0) {

			Common.setUIClip(g);
			int[] fomat = new int[3];
			//选项字体颜色
			fomat[0] = 0xffffff;
			fomat[2] = 2;

			int[] focusFomat = new int[3];
			//选中项字体颜色
			focusFomat[0] = 0xffff3b;
			focusFomat[2] = 2;
			
			int listW = xList.getWidth();
			int listH = xList.getHeight();
			int listX = dx;
			int listY = dy;

			g.setColor(0x1aa7c7); // 边框RGB颜色
			int ih = xList.getItemHeight();
			
			int focusY = listY + xList.getFocusIndexInPage() * ih;
			g.drawRect(listX - 5, focusY, listW + 9, ih - 1);
			g.fillRect(listX - 3, focusY + 2, listW + 6, ih - 4);
			
			xList.draw(g, listX, listY, fomat, focusFomat, bType);
			drawListScrollBar(g, xList, listX, listY, listW, listH);
		}
	}

	private void drawListScrollBar(Graphics g, XList xList, int listX,
			int listY, int listW, int listH) {
		Common.setUIClip(g);
		
		int sclX = listX + listW + 7, sclY = listY, sclW = 6, sclH = listH;
		int bgRGB = 0x1aa7c7;
		Tool.fillRect(g, sclX, sclY, sclW, sclH, bgRGB, -1, true);
		int blockW = 4, blockTotalH = sclH - 2;
		// The scrollbar block height is the track height shared equally among items, with a
		// minimum of 3 px. For example, listH 100 gives a track of 98; with 10 items the block is
		// 9 px tall. The caller draws only when getItemNum() is above 0, so this division never
		// sees zero items.
		int blockH = blockTotalH / xList.getItemNum();
		if (blockH < 3)
			blockH = 3;
		int blockX = 1, blockY = (xList.getFocusIndex() * blockTotalH)
				/ xList.getItemNum();
		// Keeps the block inside the track. With 10 items and focus 9, blockY is 88, and 88 + 9 =
		// 97 fits in 98. With many items the 3 px minimum would otherwise push the block past the
		// end.
		if ((blockY + blockH) > blockTotalH)
			blockY = blockTotalH - blockH;

		Tool.fillRect(g, sclX + blockX, sclY + blockY + 1, blockW, blockH,
				0xffff3b, -1, true);
	}

	public void drawOption(Graphics g, int dx, int dy) {
		Common.setUIClip(g);
		
		// The panel is inset by dx on both sides, and its height is one line plus 20.
		int clistW = uiWidth - (dx << 1), clistH = Common.sysFont.getHeight()+20;
		drawBgRect(g, dx, dy, clistW, clistH, true);
		
		Common.setUIClip(g);
		// The label, a slot as wide as "100", and 60 px of gaps are centred as one block. The
		// value slot starts 50 px after the label.
		int mcvW = Common.sysFont.stringWidth("100"), mcW = Common.sysFont
				.stringWidth(STR_MUSIC)
				+ mcvW + 60, mcX = dx + (clistW - mcW) / 2, mcY = dy
				+ (clistH - Common.sysFont.getHeight()) / 2;
		Common.sysFont.drawString(g, STR_MUSIC, mcX, mcY, 0xffffff,0,(byte)2);
		Common.sysFont.drawString(g, STR_MUSIC, mcX, mcY, SCENE_NAME_COLOR,(byte)0);
		
		
		int mcvX = mcX + Common.sysFont.stringWidth(STR_MUSIC)+50;
		Common.sysFont.drawString(g, String.valueOf(musicVolume), mcvX
				+ (mcvW - Common.sysFont.stringWidth(String
						.valueOf(musicVolume))) / 2, mcY, 0xffffff,0,(byte)2);
		int arY = mcY + (Common.sysFont.getHeight() - 12) / 2+2;
		Tool.drawImage(g, arImg, mcvX - 11, arY, 5);
		Tool.drawImage(g, arImg, mcvX + mcvW + 2, arY, 6);
	}

	public Role getRole(int sortID) {
		Role rl = null;
		for (int i = 0; i < roleTeam.size(); i++) {
			rl = (Role) roleTeam.elementAt(i);
			if (rl.sortID == sortID)
				return rl;
		}
		return null;
	}

	public int getRoleLevel(int sortID) {
		for (int i = 0; i < roleTeam.size(); i++) {
			Role rl = (Role) roleTeam.elementAt(i);
			if (rl.sortID == sortID)
				return rl.level;
		}
		// -1 means no team member has this sortID.
		return -1;
	}

	
	/**
	 * 处理按键松开事件
	 */
	public void handleKeyReleased() {
		// While keys are locked, releases are discarded rather than queued.
		if (bKeyLocked) {//按键事件被锁定时，无事件处理，清零松开状态
			Common.clearKeyReleasedStates();
			return;
		}

		if (Common.isAnyKeyReleaed()) {
			
			switch (state) {
			case STATE_GAME:
				if (role.actID == MapSprite.ACT_WALK) {

					for (int i = 0; i < roleTeam.size(); i++)
						((Role) roleTeam.elementAt(i)).act(MapSprite.ACT_STAND);
				}
				Common.clearKeyStates();
				break;
			
			}
		}
	}

	public void gotoBuyList()
	{
		 // By default the last two entries are hidden. With flyStatus 2 only the last is hidden,
		 // and when st is 51 or more all are shown.
		 int num = BuyListStrs.length - 2;
		 if(flyStatus == 2){
			 num = BuyListStrs.length - 1;			 
		 }
		 String[] strs = new String[num];
		 for(int i = 0; i < strs.length; i++){
			 strs[i] = BuyListStrs[i];			 
		 }
		 
		 try {
				if(DoScript.getVar("st")>=51){
					num = BuyListStrs.length;
					// strs then refers to BuyListStrs itself, so the renamed last entry stays in
					// BuyListStrs. If getVar throws, the shorter list is kept.
					strs = BuyListStrs;			 	
				 	if(bDouQiReduce) strs[strs.length-1] = "激活青莲（2倍经验）";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}		 		
		
		buyList = new XList(strs, 130,Common.sysFont.getHeight()+2, num, Common.sysFont);
		state = 30;
	} 
	
	
	
	public void drawBuy(Graphics g) {

		int X = uiWidth / 2 - 135, Y = uiHeight / 2;
		
		drawGame(g);
		
		Common.setUIClip(g);
		
	    // 功能选择框
	    int num=BuyListStrs.length - 2; 
	    int H = 40;
	    ui_shopAs.drawFrame(g, 0, X - 114, Y - 130, false);	
	    
	    //返回按钮
	    Tool.drawImage(g, img_back, uiWidth - img_back.getWidth() - 2, uiHeight - img_back.getHeight() - 2, 0);
	    
	    // 视图说明
	    Tool.drawImage(g, img_shopdes, X + 100, Y - 134, 0);
	     
	    			    
	    if(flyStatus == 2) 
	    {
	    	num=BuyListStrs.length - 1;
	    	H = 35;
	    }
	    
	    // 商店类型
	    for (int i = 0; i < num; i++) {
	    	ui_shop2As.drawFrame(g, i, X - 72, Y - 105 + i * H, false);	       
	        if(buyIndex==i){
	        	// Both branches use the same highlight frame offset. With 7 entries, num is 5
	        	// (frame i+6) or 6 with flyStatus 2 (frame i+6).
	        	if(flyStatus == 2)
	        		ui_shop2As.drawFrame(g, i + num, X - 72, Y - 105 +i * H, false);
	        	else
	        		ui_shop2As.drawFrame(g, i + num + 1, X - 72, Y - 105 +i * H, false);
	        } 
	    }
	    	    
	    // 商店介绍
	    int iconX = X + 185;
	    int iconY = Y - 115; 
	    switch (buyIndex) {
	    	case 0:
	    		Tool.drawImage(g, img_ShopIcon[0], iconX, iconY, 0);	
	    		
	    		shopContent = "为了便于您随时随地进行药物补给,无论走到哪都能更换强力的装备点击随身商店选项框进入,再也不会为了买药而寻找城镇了。";
			
	    		break;
	    	case 1:
	    		 Tool.drawImage(g, img_ShopIcon[2], iconX, iconY, 0);
	    		 // With buyDouQiCount 0 this is 55000, and with 2 it is 65000.
	    		 int douqi=50000+((buyDouQiCount+1)*5000); 
	    		 shopContent = "打开礼包,立即获得50000武灵！并附赠“当前购买次数×5000”武灵。本次可获得"+douqi+"武灵！再附赠3000两银两。重新开始游戏，将累计购买次数。";
	    		 break;
	    	case 2:
	    		Tool.drawImage(g, img_ShopIcon[6], iconX, iconY, 0);
	    		 shopContent = "武灵炼体，使用绝技，开启八菱晶，激活青莲等等，武灵相关系统消耗减半！附赠战斗掉落双倍金钱！再附赠3000两银两！";
	    		 break;
	    	case 3:
	    		Tool.drawImage(g, img_ShopIcon[7], iconX, iconY-5, 0);
	    		shopContent = "无需消耗金钱道具喂养，全部玄晶直接提升为天阶满级满星，获得玄晶最强技能，伴君共闯苍穹！再附赠3000两银两！";
	    		 break;
	    	case 4:
	    		Tool.drawImage(g, img_ShopIcon[8], iconX, iconY, 0);
	    		 shopContent = "还在为突破境界烦恼吗？立即为角色提升一阶（10星），一日成为天下第一不再是梦!再附赠3000两银两！";
	    		 break;
	    	case 5:
	    		Tool.drawImage(g, img_ShopIcon[1], iconX, iconY, 0);
	    		// With buyMoneyCount 0 this is 22000, and with 2 it is 26000.
	    		int money=(buyMoneyCount+1)*2000+20000;
	    		 shopContent = "获取20000两银两，并附赠“当前购买次数×2000”数额银两。本次可获得"+money+"两。再赠送5000个武灵！重新开始游戏，将累计购买次数。";
	    		 break;
	    	case 6:
	    		Tool.drawImage(g, img_ShopIcon[5], iconX, iconY, 0);
	    		shopContent = "开启武灵化羽！并附赠5000两银两!赠送3000个武灵！载美人，翱翔天际，共闯苍穹！成功开启后，重新开始游戏此功能不再要求付费。";
	    		break;
	    }
	    	    
	    if(shopContent!=null){
	    	// The text is rebuilt on every draw from the current buyIndex.
	    	shopST = new ScrollStyledText(shopContent, 180, Common.sysFont, STYLE_MESSAGE,(byte) 1);
		   	shopST.setScrollParam(uiHeight-50, Common.sysFont.getHeight()+5, 2);
		   	Common.setUIClip(g);
	        shopST.draw(g, X + 130, Y - 10);
	    }
	    
		if(bBuyLv)
		{	
			// The flag is cleared first so the level-up is applied in one frame only.
			bBuyLv=false;
								
				for (int i = 0; i < roleTeam.size(); i++)
				{
					Role role = ((Role) roleTeam.elementAt(i));
					// lvXWid, lvMax, RoleLvlelUptext and upLevelStr are indexed by team position.
					// Each must be at least as long as roleTeam.
					if(lvXWid[i]<=9)
					{
						if(lvMax[i]==-1)
						{
							script_addSpiritNature(role.ID, lvXWid[i], RoleLvlelUptext[i],upLevelStr[i], true);
							role.fullStatus();
						}
						else showMessage(role.data.name+"等级已满",(byte)0,(byte)3,false);
					}
				}
				
			}
	}
  public void handleKeyPressed() throws Exception {
	  
    // Clearing the pressed states stops presses made while locked from firing after unlock.
    if (bKeyLocked) {
      Common.clearKeyPressedStates();
    } else if (Common.isAnyKeyPressed()) {
    	// Runs on every press, before the state dispatch, in every state.
    	cgHandleKey();
      switch (state) {
      case STATE_GOQQGAME:
    	  GoQQGameHandleKey();
    	  break;
      case STATE_START_MUSIC:
      {
    	  // 选择是否开启音乐
    	  boolean isOK = false;
    	  if (Common.isKeyPressed(9, true)) {
    		  isOK = true;
    		  // Volume is either 15 or 0. It is applied to the music stream and then saved with
    		  // the settings.
    		  musicVolume = 15;
    		  am.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume, AudioManager.FLAG_PLAY_SOUND);
    	  } else if (Common.isKeyPressed(10, true)) {
    		  isOK = true;
    		  musicVolume = 0;
    		  am.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume, AudioManager.FLAG_PLAY_SOUND);
    	  } else {
    		  // The result is unused; the call is made only for its effect on key 99's state.
    		  Common.isKeyPressed(99, true);
    	  }
    	  if (isOK) {
    		  saveGameSet();
    		  gotoMain();
    	  }
    	  break;
      }
      case STATE_MAIN:
        if (Game.isUpPressed()
            || Game.isLeftPressed()) {
          // The index wraps in both directions: with N entries, moving up from 0 goes to N-1 and
          // moving down from N-1 goes to 0.
          mainMenuIndex--;
          if (mainMenuIndex < 0) {
            mainMenuIndex = MainMenuStrs.length - 1;
          }
        } else if (Game.isDownPressed()
            || Game.isRightPressed()) {
          mainMenuIndex++;
          if (mainMenuIndex >= MainMenuStrs.length) {
            mainMenuIndex = 0;
          }
        }
        if (Game.isOkPressed() ||
        		Common.isKeyPressed(9, true)) {
        	// Menu entries act only while qqBtnIndex is -1.
        	if(qqBtnIndex==-1)
        	 switch (mainMenuIndex) {
 			case 0:
 				startGame(-1);
 				break;
 			case 1:
 				String[] rStrs = new String[DB_NUM];
 				// There are always three slots, matching the record arrays. Empty slots show
 				// ITEM_NULL and cannot be started in state 14.
 				for (int i = 0; i < DB_NUM; i++) {
 					if (bDbHasRecords[i]) {
 						rStrs[i] = recordNames[i] + " (" + recordTimes[i]
 								+ ")";
 					} else {
 						rStrs[i] = ITEM_NULL;
 					}
 				}
 				// Each row is the font height plus 5 px.
 				int ih = Common.sysFont.getHeight() + 5;
 				recordList = new XList(rStrs, 480 - 50, ih,
 						DB_NUM, Common.sysFont);
 				state = STATE_MAIN_LOADGAME;
 				break;
 			case 2:
 				state = STATE_MAIN_OPTION;
 				break;
 			case 3:
 				textST = new ScrollStyledText(
 				// 介绍
 						"\n\n\n《游戏介绍》\n在这个武修的大陆上，天才少年的陨落，受尽侮辱，他能否重拾信心，在佳人相伴，细心呵护和鼓励下，再次创造辉煌，成为天下第一，拿回属于自己应得的东西呢？更多精彩故事，尽在《万魔诛神-赤艳苍穹》。\n"
							// 帮助
							+ "\n《游戏帮助》"
							+ "\n移动：滑动屏幕或点击地图任意位置操控角色跑动"
							+ "\nNPC对话：点击屏幕空白处"
							+ "\n主菜单：点击左上角图标"
							+ "\n确认：点击确认图标"
							+ "\n返回：点击取消图标"
							+ "\n进入商场：点击右面的商字图标/返回键"
							+ "\n飞行：点击右下角的飞行图标"

							// 关于，
							+ "\n\n《游戏关于》" + "\n游戏名称：万魔诛神-赤艳苍穹"
							+ "\n游戏版本：V1.00.00"
							+ "\n内容提供商：样例互动工作室"
							+ "\n客服电话：0000-00000000" + "\n客服邮箱：service@studio.example",

						uiWidth - 20, Common.sysFont, null, (byte) 1);
 				textST.setScrollParam(uiHeight - 40, Common.sysFont
 						.getHeight(), 1);
 				state = STATE_HELP;
 				break;
 			case 4:
 				textST = new ScrollStyledText(
 				// 关于
 						"《游戏关于》"
 								+ "\n\n游戏名称：万魔诛神-赤艳苍穹"
 								// 游戏版本号
 								+ "\n游戏版本：V1.00.00"
 								// 内容提供商
 								+ "\n\n内容提供商：范例数码工作室"
 								// 电话和邮箱
 								+ "\n\n客服电话：0000-00000000"
 								+ "\n客服邮箱：service@studio.example",

 						uiWidth - 20, Common.sysFont, null, (byte) 1);
 				textST.setScrollParam(uiHeight - 40, Common.sysFont
 						.getHeight(), 2);
 				state = STATE_ABOUT;
 				break;
 			case 5:
 				// Exit happens only at uiWidth 240; at other widths the entry does nothing.
 				if (uiWidth == 240) {
 					exit();
 				}
 				break;
 			default:
 				break;
 			}
         } else {
        	 Common.isKeyPressed(99, true);
         }
        break;

      case STATE_GAME:
    	  if (!Common.isKeyPressed(9, true) && !Common.isKeyPressed(99, true)) {
    		  Common.isKeyPressed(10, true);
    	  }
        roleHandleKeyMap();
        break;

      case STATE_SAY:
        sayHandleKey();
        break;

      case STATE_MENU:
        gameMenu.handleKey();
        break;

      case STATE_MESSAGE:
    	  messageHandleKey();
        break;

      case STATE_SHOW_IMAGE:
        showImageHandleKey();
        break;

      case STATE_TASK:
        taskHandleKey();
        break;

      case STATE_CHOICE:
      case STATE_CHOICE1:
        choiceHandleKey();
        break;

      case STATE_MAIN_LOADGAME:
        if (Common.isKeyPressed(10, true)
            || Common.isKeyPressed(99, true))
        {
          // Nulling recordList here makes the check below skip the list in the same pass.
          recordList = null;
  		  state = STATE_MAIN;
        }
        if (recordList != null) {
          recordList.handleKey();
          if ((Game.isOkPressed() || Common.isKeyPressed(9, true))
               && bDbHasRecords[recordList.getFocusIndex()]) {
        	  startGame(recordList.getFocusIndex());
          }
        }
        break;

      case STATE_MAIN_OPTION:
        // Any of these keys saves the settings and returns to the main menu; every other key goes
        // to the options.
        if (Game.isOkPressed() || Common.isKeyPressed(9, true)
            || Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true)) {
          saveGameSet();
          state = STATE_MAIN;
        } else {
          optionHandleKey();
        }
        break;

      case STATE_HELP:
      case STATE_ABOUT:
      case STATE_HELP1:
        if ((Common.isKeyPressed(10, true) ||
           Common.isKeyPressed(99, true))) {
          textST = null;
          state = STATE_MAIN;
        }
        break;

      case STATE_FIGHT:
    	  fight.handleKey();
    	  break;

      case STATE_SHOW_RAREEQUIP:
		  if(Game.isOkPressed()
	              ||Common.isKeyPressed(10,true)
	              ||Common.isKeyPressed(99,true))
		  {
			  closeCgFont();
			  // The outgoing state is recorded before switching, so the script resumes knowing
			  // where it came from.
			  scriptContinueGameState=state;
			  state = rareEquipState;
			  scriptContinue();
		  }
		  break;

      case STATE_RANK:
		  qqNet.rankHandleKey();
		  if(qqNet.bClosed)
		  {
			  state = STATE_MAIN;
		  }
    	  break;

     case STATE_UPLOAD_SCORE:
    	 // Scores are recomputed before each upload step.
    	 getScore();getRareAddScore();getAchScore();
    	  qqNet.uploadScoreHandleKey();
    	  if(qqNet.bClosed)
    	  {
    	      clearGameRes();
    		  gotoMain();
    	  }
    	  break;

	    case STATE_MUST_LIANTI:
	    	mustXiXingHandleKey();
	    	break;

        case 30:
              if(Game.isOkPressed()||Common.isKeyPressed(9,true))
              {
            	  if(buyIndex>0)
          		{
        		  if(Free)
              		{
              			bSmsWaitBack = false;
        				preSmsState=state;
              		}else
              		{
              			this.showMessage("获取计费信息失败，请返回！", (byte) 1);
              		}
              	bSmsWaitBack=true;
              		// Built once and reused on later purchases.
              		if (smsWaitST == null) {
        				int step = (Common.sysFont).getHeight() / 10;
						smsWaitST = new ScrollStyledText("短信发送中，请稍候……",
        						(Game.uiWidth - 20),Common.sysFont,Game.STYLE_MESSAGE,
        						(byte) 1);
        				
        			}
          }
                 switch(buyIndex)
                 {
          case 0:
        	byte  shopIndex=0;
        	int st = DoScript.getVar("st");
    	  	// Thresholds give 12 below 43, 13 for 44–61 and 14 above 62. At exactly 43 or 62,
    	  	// shopIndex stays 0.
    	  	if(st<43)
    	  	{
    	  		shopIndex=12;
    	  	}
    	  	else if(st>43&&st<62)
    	  	{
    	  		shopIndex=13;
    	  	}
    	  	else if(st>62)
    	  	{
    	  		shopIndex=14;
    	  	}
        	  gameMenu.initShop1(shopIndex,false);
        	  // The menu returns to this state when it closes.
        	  preGameMenuState=state;
			  state = 8;
			  break;
                   case 1:
                	   preGameMenuState=state;
                	   // smsType records which item is being bought before the billing call
                	   // starts.
                	   smsType=2;
                	   GameInterface.doBilling(CangQiongMidlet.instance,true, true, "006", billingCallback);
                	   break;
                   case 2:
                	   // Items already bought show STR_FUNC_BOUGHT instead of billing again.
                	   if (Game.bDouQiReduce) {
 			showMessage(Game.STR_FUNC_BOUGHT, (byte) 0, (byte) 0, false);
		} else {
			preGameMenuState=state;
			smsType=6;
			GameInterface.doBilling(CangQiongMidlet.instance,true, true, "003", billingCallback);
		}
                	   break;
                   case 3:
                	   if (Game.bBuyPet) {
                 			showMessage(Game.STR_FUNC_BOUGHT, (byte) 0, (byte) 0, false);
                 		} else {
                 			preGameMenuState=state;
                 			smsType=7;
                 			GameInterface.doBilling(CangQiongMidlet.instance,true, true, "005", billingCallback);
                 		}
                	   break;
                   case 4:
                	   if(isBuyLv())
                	   {
                			preGameMenuState=state;
                			smsType=8;
                			GameInterface.doBilling(CangQiongMidlet.instance,true, true, "007", billingCallback);
                	   }else
                	   {
                		   showMessage("所有人等级已满", (byte) 0, (byte) 0, false);
                	   }
                      break;
                      case 5:
                    	  preGameMenuState=state;
                    	  smsType=1;
            			  GameInterface.doBilling(CangQiongMidlet.instance,true, true, "001", billingCallback);
         			 
              		  break;
         		 case 6:
         			// Flight can be bought only when flyStatus is 2; otherwise STR_FUNC_LOCK is
         			// shown.
         			if (flyStatus == 2) 
         			{
         				if (Game.bBuyFly) {
         					showMessage(Game.STR_FUNC_BOUGHT, (byte) 0, (byte) 0, false);
         				} else {
         					preGameMenuState=state;
         					smsType=5;
                			GameInterface.doBilling(CangQiongMidlet.instance,true, true, "004", billingCallback);
         				}
         				
         			} else {
         					showMessage(Game.STR_FUNC_LOCK, (byte) 0, (byte) 0, false);
         					
         			}
         				
         			break;
         		 case 7:
						if (Game.bDoubleExp) {
							this.showMessage(Game.STR_FUNC_BOUGHT,
									(byte) 0, (byte) 0, false);
						} else {
							 // Set before the prompt and cleared by choiceHandleKey on every exit.
							 Game.bExpState=true;
							if (Game.bDouQiReduce) {
								try {
									instance.showChoice("消耗一万武灵，激活青莲。开启" + 2
											+ "倍经验！", Fight2.STR_YES_NO, true);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								try {
									instance.showChoice("消耗二万武灵，激活青莲。开启" + 2
										+ "倍经验！", Fight2.STR_YES_NO,
										true);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}
         				
         			break;
                  }
              }
            break;

            case 31:
            // Keys are ignored while waiting for the SMS result.
            if(!bSmsWaitBack)
		  smsHandleKey();
		  break;

            case 32:
            	if(choiceList!=null)
            	choiceList.handleKey();
            	 if((Game.isOkPressed()||Common.isKeyPressed(9,true)))
            		{
            		int index=choiceList.getFocusIndex();
            		
        		  // Cleared before dispatch. Index 0 opens the SMS screen; any other index calls
        		  // buyMustToScene(false).
        		  choiceInfoST=null;
        	       choiceList=null;
        	       
            		if(index==0)
            		{
            				gotoSmsUI((byte)0);
            		}
            		else
            		{
            			this.buyMustToScene(false);
            		}
            	} 
            	break;

      case STATE_MOREGAME:
     	 moreGameHandleKey();
     	 break;

      case STATE_RECOMMEND:
    	 recommendHandleKey();
    	 break;

      case STATE_SHOW_EQUIP:
    	  if(Game.isOkPressed()
    	              ||Common.isKeyPressed(9,true)
    	              ||Common.isKeyPressed(99,true) ) {
    		  		  showEquip = null;
    		  		  drawEqID=0;
    		  		  eqCount=0;
    		  		  eqTime=0;
    		  		  showEqDes = null;
    		  		  scriptContinueGameState=state;
    				  state = preShowEquip;
    				  scriptContinue();
    	   }
    	  break;

      case STATE_MOVETEACH:
    	  // The tutorial can be dismissed only after moveTeachCount reaches 10.
    	  if(moveTeachCount>=10 && isOkPressed())
    	  {
    		  bMoveTeachShown=true;
    		  saveGameSet();
    		  gotoMain();
    	  }
    	  break;

      case STATE_GAMEMENU_MOVE:
    	  if (Common.isKeyPressed(9, true) || Common.isKeyPressed(99, true)) {
    		  gameMenu.initGameMenu();
    		  // The menu is told to return to state 5, not 49.
    		  preGameMenuState = STATE_GAME;
    		  state = STATE_MENU;
    	  } else if (Common.isKeyPressed(10, true) && bBuyMust) {
    		  gotoBuyList();
    	  }
    	  roleHandleKeyMap();
    	  break;

      default:
    	  break;
      }
    }
  }
	

	public void choicePointerKey(int x, int y)
	{
		// The hit box is centred horizontally and is one third of img_showButton's width. Its top
		// is uiHeight/2 - 20 - (n-2)*25 and each row is 40 px. For example, with uiHeight 480 and
		// n = 2 the top is 220, item 0 covers 220–259 and item 1 covers 260–299.
		if (isInRect(x, y, (uiWidth - img_showButton.getWidth() / 3) >> 1, Common.uiHeight / 2 - 20 - (choiceList.getItemNum()-2) * 25, (img_showButton.getWidth() / 3), choiceList.getItemNum() * 40))
		{
			// Must use the same top expression as the hit box above, or a tap maps to the wrong
			// row.
			int focusIdx = (y - (Common.uiHeight / 2 - 20 - (choiceList.getItemNum()-2) * 25)) / 40;
			if (focusIdx < choiceList.getItemNum())
			{
				choiceList.setFocusIndex(focusIdx);
				// A tap selects the row and then feeds key 5 through keyPressed, so it is
				// confirmed the same way a key press would be.
				keyPressed(5);
				keyPress=5;
				playSound(1);
			}
		}
	}
	public void choicePointerKey1(int x, int y)
	{
		int focusIdx = 0;
		boolean Enter = false;
		// This is the two-button layout: the left button maps to focus 0 and the right button to
		// focus 1, both at uiHeight/2 + 25.
		if (isInRect(x, y, 0, Common.uiHeight / 2 + 25, img_showButton.getWidth() / 3, img_showButton.getHeight()))
		{
			focusIdx = 0;
			Enter = true;
		}
		else if (isInRect(x, y, uiWidth - img_showButton.getWidth() / 3, Common.uiHeight / 2 + 25, img_showButton.getWidth() / 3, img_showButton.getHeight()))
		{
			focusIdx = 1;
			Enter = true;
		}
		// Enter is required because focusIdx defaults to 0; without it a tap outside both buttons
		// would confirm item 0.
		if (focusIdx < choiceList.getItemNum() && Enter)
		{
			choiceList.setFocusIndex(focusIdx);
			keyPressed(5);
			keyPress=5;
			playSound(1);
		}
	}
	public void choiceHandleKey() throws Exception
	{
		boolean bClose =false;
		if (isOkPressed()
				|| Common.isKeyPressed(9, true)) {
			// lastchoice is written only for script choices, but cancelling writes -1 whatever the
			// choice type.
			if(choiceSmsType==-1)
			DoScript.setVar("lastchoice", choiceList.getFocusIndex());
			bClose =true;
			if(choiceSmsType!=-1)
			{
				if (choiceList.getFocusIndex() == 0)
				{
					// Type 3 spends wuling in place. Every other purchase type restores the
					// earlier state first, then opens the SMS screen.
					if(choiceSmsType==3){
						// Later returns go to state 30, the shop screen handled in
						// handleKeyPressed.
						preMessageState=30;
						if(bDouQiReduce){
							// The cost is 10000 with bDouQiReduce and 20000 without, matching the
							// prompt text in case 7. If the balance is short, nothing is charged
							// and bDoubleExp stays false.
							if(bag.yuanShen>=10000)
							{bag.addDouQi(-10000);
    	            		bDoubleExp=true;
    	            		showMessage("消耗掉1万武灵,青莲已激活，2倍经验开启！", (byte) 0, (byte) 0, false);
							}else
								showMessage("武灵不足", (byte) 0, (byte) 0, false);	
						}else{
							if(bag.yuanShen>=20000)
							{bag.addDouQi(-20000);
	            		bDoubleExp=true;
	            		showMessage("消耗掉2万武灵,青莲已激活，2倍经验开启！", (byte) 0, (byte) 0, false);
							}else
								showMessage("武灵不足", (byte) 0, (byte) 0, false);	
						}
						// Cleared on every confirm, cancel and "no" path, so it holds only while
						// the prompt is open.
						bExpState=false;
					}
					else{
					state=preMessageState;
						gotoSmsUI(choiceSmsType);
					}
				}
				 else if(choiceList.getFocusIndex() == 1)
				{
				 bExpState=false;
					state=preMessageState;
				}
			}
		} else if(bChoiceClosable&&(Common.isKeyPressed(10, true)||
				Common.isKeyPressed(99, true)))
		{
			bExpState=false;
			DoScript.setVar("lastchoice", -1);
			bClose =true;
			if(choiceSmsType!=-1)
				state=preMessageState;
		}
		if(bClose)
        {
  	          choiceInfoST = null;
  	           choiceList = null;
  	           scriptContinueGameState=state;
  	           bScriptToMenu=false;
  	           // Only script choices restore preMessageState here; the purchase branches have
  	           // already set state themselves.
  	           if(choiceSmsType==-1)
  	           {
  	              state = preMessageState;
  	           }
			// The script is not resumed when the choice was opened from state 20.
			if (preMessageState != STATE_FIGHT)
				scriptContinue();
        }
	}

	public void taskHandleKey()
	{
		if (taskAcceptList != null)
		{
			taskAcceptList.handleKey();
		}
		if (isOkPressed()
				|| Common.isKeyPressed(9, true) ||
				Common.isKeyPressed(99, true)) {
			// Focus 0 adds the task whichever of the three keys closed the prompt.
			if (taskAcceptList.getFocusIndex() == 0)
				addTask(taskShowing);
			taskInfoST = null;
			taskAcceptList = null;
			taskShowing = null;
			scriptContinueGameState=state;
			// Closing the task prompt always goes back to state 5.
			state = STATE_GAME;
			scriptContinue();
		}
	}
	
	/**
	 * Returns the first visible type 1 or 7 element in talk range, in elementInScreen order, or
	 * null if there is none. The cast relies on those types being MapSprite.
	 */
	public MapSprite getSpriteTalkTo()
	{
		for (int i = 0; i < elementInScreen.size(); i++)
		{
			MapElement me = (MapElement) elementInScreen.elementAt(i);
			// 是人
			if (me.type == 1 || me.type == 7)
			{
				MapSprite spr = (MapSprite) me;
				// 可见
				if (!spr.bDisappear)
				{
					// 是否在对话范围
					if (role.isInTalkRangeOf(spr))
					{
						return spr;
					}
				}
			}
		}
		return null;
	}

    public MapSprite getMapDouQi() {
        // Returns the first visible sprite of type 6 with data type 60 that the role stands in, or
        // null when there is none.
        for (int i = 0; i < elementInScreen.size(); i++) {
            MapElement me = (MapElement) elementInScreen.elementAt(i);
            if (me.type == 6) {
                MapSprite spr = (MapSprite) me;
                if (spr.data.type == 60)// 如果是斗气.
                {
                    if (!spr.bDisappear) // 如果没消失.
                    {
                        if (role.isInDouQiOf(spr)) {
                            return spr;
                        }
                    }
                }
            }
        }
        return null;
    }

    public void roleHandleKeyMap() {
        if (role.actState == 0) {
            boolean bRun = false;
            // Only the first pressed direction in this order counts. Direction codes 4 to 11 go to
            // setDir.
            if (isUpPressed()) {
                role.setDir((byte) 4);
                bRun = true;
            } else if (isDownPressed()) {
                role.setDir((byte) 5);
                bRun = true;
            } else if (isLeftPressed()) {
                role.setDir((byte) 6);
                bRun = true;
            } else if (isRightPressed()) {
                bRun = true;
                role.setDir((byte) 7);
            } else if (isRightUpPressed()) {
                bRun = true;
                role.setDir((byte) 8);
            } else if (isLeftUpPressed()) {
                role.setDir((byte) 9);
                bRun = true;
            } else if (isLeftDownPressed()) {
                role.setDir((byte) 10);
                bRun = true;
            } else if (isRightDownPressed()) {
                bRun = true;
                role.setDir((byte) 11);
            }
            if (bRun) {
                role.act(MapSprite.ACT_WALK);
                // Running shows the sword unless the role flies or already shows it.
                if (!role.bFly && !role.bShowSword) {
                    role.showSword(true);
                }
            }
            if (isOkPressed()) {

                // Interaction works only while the role's actID is 0, and only with sprites whose
                // actState is 0 or 2.
                if (role.actID == MapSprite.ACT_STAND) {
                    MapSprite spr = getSpriteTalkTo();
                    if (spr != null && (spr.actState == 0 ||
                            spr.actState == 2)) {
                        if (OpenBox(spr)) {
                            // Only chests (59, 38) and stones (46) get here, so this branch
                            // handles the stone, and cycleBox removes it later.
                            if ((spr.sortID != 59) && (spr.sortID != 38)) {//38宝箱,
                                npcActIndex(sprBox.ID, 4, 0);
                                drawBox = true;
                                canBox = true;
                                soundPool.play(soundshitou, musicVolume, musicVolume, 0, 0, 1);
                            } else {
                                // bBox is true only while the rewards below are being granted.
                                bBox = true;
                                script_addMoney(boxData[sprBox.DQ_ID].money, true);
                                int i;
                                if (boxData[sprBox.DQ_ID].item.length > 0 &&
                                        boxData[sprBox.DQ_ID].itemNum.length > 0) {
                                    // item and itemNum are walked with the same index, so itemNum
                                    // must be at least as long as item, and item must be non-null.
                                    for (i = 0; i < boxData[sprBox.DQ_ID].item.length; i++) {
                                        script_addBagItem(boxData[sprBox.DQ_ID].item[i],
                                                boxData[sprBox.DQ_ID].itemNum[i], true);
                                    }
                                }
                                if (boxData[sprBox.DQ_ID].equip != null &&
                                        boxData[sprBox.DQ_ID].equip.length > 0 &&
                                        boxData[sprBox.DQ_ID].equipNum.length > 0) {
                                    for (i = 0; i < boxData[sprBox.DQ_ID].equip.length; i++) {
                                        script_addBagEquip(boxData[sprBox.DQ_ID].equip[i],
                                                boxData[sprBox.DQ_ID].equipNum[i], true);
                                    }
                                }
                                boxOpen[sprBox.DQ_ID] = true;
                                deletMapBox(sprBox);
                                bBox = false;
                            }
                        } else {
                            role.faceTo(spr);
                            if (spr.script != null) {
                                spr.sayTo(role);
                                script_call(spr.script);
                            }
                        }
                    }//end if spr
                }//end if role.actID==0

            } else {
                if (Common.isKeyPressed(12, true)) {
                    // key consumed, nothing to do here
                } else if (Common.isKeyPressed(11, true)) {
                    // key consumed, nothing to do here
                } else if (Common.isKeyPressed(18, true)) {
                    // gameTasks must hold at least one task here; elementAt(0) on an empty Vector
                    // throws.
                    TaskData taskData = ((GameTask) gameTasks.elementAt(0)).taskData;
                    showMessage(taskData.description, (byte) 0);
                }
            }
        }
    }

    public String getSpillString(Role role) {
        // Final values are refreshed first so the checks see the stats after the latest change.
        role.refreshNature();
        String str = "";
        // Each threshold sits just under the cap named in its message (99899 vs 99999, 9989 vs
        // 9999, 99 vs 100), so the warning appears as a value nears its cap. Returns "" when no
        // stat is near a cap.
        if (role.hpMaxFinal >= 99899) {
            str += "生命值上限为99999，超过不会再提升！\n";
        }
        if (role.mpMaxFinal >= 99899) {
            str += "真气值上限为99999，超过不会再提升！\n";
        }
        if (role.attackMaxFinal >= 9989) {
            str += "攻击上限为9999,超过不会再提升！\n";
        }
        if (role.defFinal >= 9989) {
            str += "防御上限为9999,超过不会再提升！\n";
        }
        if (role.critFinal >= 99) {
            str += "暴击上限为100,超过不会再提升！\n";
        }
        if (role.missFinal >= 99) {
            str += "闪避上限为100,超过不会再提升！\n";
        }
        return str;
    }

    public void DQlianTi() {

        // With bDouQiReduce only 1500 is required, and 1500 is what is taken.
        if (bag.yuanShen >= 3000 || (bDouQiReduce && bag.yuanShen >= 1500)) {
            bag.addDouQi(bDouQiReduce ? -1500 : -3000);
            // A snapshot of the team, iterated below.
            Role[] roles = new Role[roleTeam.size()];
            roleTeam.copyInto(roles);
            // Every tenth refinement resets the counter and raises DQLTagile by one.
            DQLTnum++;
            if (DQLTnum >= 10) {
                DQLTnum = 0;
                DQLTagile++;
                DQLTshowNum = (roles.length);
            }
            for (int i = 0; i < roles.length; i++) {
                refineIndex++;
                phaseStr = "武灵炼体";
                // On every refinement, each team member gets script_addSpiritNature with 9.
                script_addSpiritNature(roles[i].ID, 9, true);
                String str = getSpillString(roles[i]);
                if (str.length() > 0)
                    showMessage(str, (byte) 0, (byte) 0, false);
            }
        } else {
            if (bBuyMust) {
                try {
                    // Failures from pay are printed and swallowed; no refinement happens on this
                    // call.
                    pay((byte) 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    public boolean OpenBox(MapSprite spr) {
        // Chests (sort 59 or 38) open only with a DQ_ID of 0 or more. Stones (sort 46) start the
        // break animation at step 0 (cycleBox marks them open once broken). Any other sort returns
        // false, and the caller then treats the sprite as someone to talk to.
        if (spr.sortID == 59 || spr.sortID == 38)//宝箱
        {
            if (spr.DQ_ID >= 0) {
                sprBox = spr;
                return true;
            } else {
                return false;
            }
        } else if (spr.sortID == 46)//石头
        {
            StActId = 0;
            nowBoxId = spr.DQ_ID;
            sprBox = spr;
            return true;
        }
        return false;
    }

    public boolean setMapDouQi(MapSprite spr) {
        // Always returns true.
        DouQiOpen[spr.DQ_ID] = true;
        return true;
    }

    public void cycleBox() {
        if (drawBox) {
            // StActId climbs one step per finished action until it reaches 4. The next finished
            // action after that removes the stone.
            if (StActId < 4 && sprBox.bActFinished) {
                StActId++;
            } else if (StActId >= 4 && sprBox.bActFinished) {
                drawBox = false;
                shiTouOpen[nowBoxId] = true;
                deletMapBox(sprBox);
                canBox = false;
            }
        }
    }

    public static byte getOffsetDir(MapSprite spr) {
        int sprCellX = (spr.mapX + (spr.footWidth / 2)) / map.cellWidth;
        int sprCellY = (spr.mapY + (spr.footWidth / 2)) / map.cellHeight;

        int value1 = 0, value2 = 0;

        // Indices 0 to 3 of OFFSET_CELL_X/Y[curDir] form the first cell group and 4 to 7 the
        // second. Cells off the map or not passable add nothing.
        for (int i = 0; i < OFFSET_CELL_NUM; i++) {
            int cellX = sprCellX + OFFSET_CELL_X[spr.curDir][i];
            int cellY = sprCellY + OFFSET_CELL_Y[spr.curDir][i];
            if (cellX < 0 || cellY < 0 || cellX >= map.cellXCount || cellY >= map.cellYCount ||
                    !map.canCellPass(cellX, cellY)) {
                continue;
            }
            if (i < 4) {
                value1 += CELL_MOVE_VALUE[i];
            } else {
                value2 += CELL_MOVE_VALUE[i - 4];
            }

        }
        int offDir = -1;
        // Ties favour the first group (value1 >= value2). If neither group reaches 11, or curDir
        // is not 0 to 3, the result stays -1, which spriteOffMove treats as "do not shift".
        if (value1 >= 11 || value2 >= 11) {
            if (spr.curDir == 0 || spr.curDir == 1) {
                offDir = value1 >= value2 ? 2 : 3;
            } else if (spr.curDir == 2 || spr.curDir == 3) {
                offDir = value1 >= value2 ? 0 : 1;
            }
        }

        return (byte) offDir;
    }

    public static void spriteOffMove(MapSprite spr, int offStep) {
        byte offDir = getOffsetDir(spr);
        if (offDir < 0) {
            return;
        }
        int offVx = 0, offVy = 0;
        switch (offDir) {
            case 0:
                offVy = -offStep;
                break;

            case 1:
                offVy = offStep;
                break;

            case 2:
                offVx = -offStep;
                break;

            case 3:
                offVx = offStep;
                break;
        }
        if (canSpriteMove(spr, offVx, offVy)) {
            spr.move(offVx, offVy);
        }

    }

    public void cycleMapDouQi() {
        if (!mapDouQiGrain.isEmpty()) {
            for (int i = 0; i < mapDouQiGrain.size(); i++) {
                Grain gr = mapDouQiGrain.elementAt(i);
                gr.cycle();
                if (gr.IsDel()) {
                    mapDouQiGrain.removeElementAt(i);
                }
            }
        }

        // Pickup happens only in state 5. The particle is placed in screen coordinates (map
        // position minus view), and the sound plays at double volume. The slot is marked in
        // DouQiOpen before the sprite is deleted.
        if (state == STATE_GAME) {
            MapSprite spr = getMapDouQi();
            if (spr != null) {
                sprite_DouQi = spr;
                dqX = sprite_DouQi.mapX - viewMapX;
                dqY = sprite_DouQi.mapY - viewMapY;
                grain = new Grain(dqX, dqY);
                soundPool.play(soundHuifu,
                        musicVolume * 2, musicVolume * 2, 0, 0, 1);
                if (grain != null) {
                    mapDouQiGrain.addElement(grain);
                }

                DouQiOpen[sprite_DouQi.DQ_ID] = true;
                deletMapDouQi(sprite_DouQi);
                addDouQi(nowAddDouQi);
            }
        }
    }

    public void roleUpdate() {
        if (role.actState == 0) {

            if (role.actID == MapSprite.ACT_WALK && rockerMode == true) {

                // X and Y are tested and moved separately, so the role can still slide along one
                // axis when the other is blocked. Flying moves 8 per step instead of 7.
                if (bRoleMoveable) {
                    if (cannpcSpriteMove(role, rangerockerangle, 7, 0)) {
                        if (role.bFly) {
                            role.npcmove(rangerockerangle, 8, 0);
                        } else {
                            role.npcmove(rangerockerangle, 7, 0);
                        }

                    }
                    if (cannpcSpriteMove(role, rangerockerangle, 0, 7)) {
                        if (role.bFly) {
                            role.npcmove(rangerockerangle, 0, 8);
                        } else {
                            role.npcmove(rangerockerangle, 0, 7);
                        }

                    }
                } else {
                    spriteNpcOffMove(role, 6);     // 将主角坐标对齐到合适位置 如果有遮挡的话.
                }
                if (!role.bFly) {
                    upDataRoleFollow();
                }

            }

            // Followers (index 1 onward) copy the leader's action on every update.
            for (int i = 1; i < roleTeam.size(); i++) {
                Role rl = (Role) roleTeam.elementAt(i);
                rl.act(role.actID);
            }

            // 主角在地图上执行脚本.
            if (state == STATE_GAME) {
                int rlCellX = (role.mapX + (role.footWidth >> 1)) / map.cellWidth;
                int rlCellY = (role.mapY + (role.footHeight >> 1)) / map.cellHeight;

                // 处理主角脚下脚本.
                if (rlCellX == rolePreCellX && rlCellY == rolePreCellY) {
                    return;
                }

                rolePreCellX = rlCellX;
                rolePreCellY = rlCellY;

                String scriptFile = getMapScript(rlCellX, rlCellY);
                if (scriptFile != null) {
                    // The role is set back to action 0 before the script runs.
                    role.act(MapSprite.ACT_STAND, true);
                    script_call(scriptFile);
                }
            }

        }
    }

    public static byte getNpcOffsetDir(MapSprite spr) {
        int sprCellX = (spr.mapX + (spr.footWidth / 2)) / map.cellWidth;
        int sprCellY = (spr.mapY + (spr.footWidth / 2)) / map.cellHeight;

        int value1 = 0, value2 = 0;

        for (int i = 0; i < OFFSET_CELL_NUM; i++) {
            int cellX = sprCellX + OFFSET_CELL_X[spr.curDir][i];
            int cellY = sprCellY + OFFSET_CELL_Y[spr.curDir][i];
            if (cellX < 0 || cellY < 0 || cellX >= map.cellXCount || cellY >= map.cellYCount ||
                    !map.canCellPass(cellX, cellY)) {
                continue;
            }
            if (i < 4) {
                value1 += CELL_MOVE_VALUE[i];
            } else {
                value2 += CELL_MOVE_VALUE[i - 4];
            }

        }
        int offDir = -1;
        // the offset direction follows the rocker angle
        if (value1 >= 11 || value2 >= 11) {
            if (spr.curDir == 0) {
                if (rangerockerangle < 0.0 && rangerockerangle > -1.5) {
                    return 3;
                }
                if (rangerockerangle < -1.5 && rangerockerangle > -3.0) {
                    return 2;
                }
            } else if (spr.curDir == 1) {
                if (rangerockerangle < 3.0 && rangerockerangle > 1.5) {
                    return 2;
                }
                if (rangerockerangle > 0.0 && rangerockerangle < 1.5) {
                    return 3;
                }
            } else if (spr.curDir == 3) {
                if (rangerockerangle < 0.0 && rangerockerangle > -1.5) {
                    return 0;
                }
                if (rangerockerangle > 0.0 && rangerockerangle < 1.5) {
                    return 1;
                }
            } else if (spr.curDir == 2) {
                if (rangerockerangle < -1.5 && rangerockerangle > -3.0) {
                    return 0;
                }
                if (rangerockerangle > 1.5 && rangerockerangle < 3.0) {
                    return 1;
                }
            }
        }

        return (byte) offDir;
    }

    public static void spriteNpcOffMove(MapSprite spr, int offStep) {
        byte offDir = getNpcOffsetDir(spr);
        if (offDir < 0) {
            return;
        }
        int offVx = 0, offVy = 0;

        // Every case uses a positive step. cannpcSpriteMove and moverangle take the sign from
        // cos/sin of the rocker angle. Cases 0 and 1 only feed the vertical part, and cases 2 and
        // 3 only the horizontal part.
        switch (offDir) {
            case 0:

                offVy = offStep;
                break;

            case 1:
                offVy = offStep;
                break;

            case 2:
                offVx = offStep;
                break;

            case 3:
                offVx = offStep;
                break;

        }

        if (cannpcSpriteMove(spr, rangerockerangle, offVx, offVy)) {
            spr.moverangle(rangerockerangle, offVx, offVy);
        }
    }

    public void upDataRoleFollow() {
        if (roleTeam.size() != 1)
        {
            int[] record = {role.mapX, role.mapY, role.curDir};
            if (!recordCoord.isEmpty()) {
                int[] data = (int[]) recordCoord.lastElement();
                if (record[0] == data[0] && record[1] == data[1]) {
                    return;
                }
            }
            // The history of leader positions holds at most 20 entries, and once it is full the
            // oldest is dropped. A point is only added when the leader has actually moved.
            if (recordCoord.size() < 20) {
                recordCoord.addElement(record);
            } else {
                recordCoord.removeElementAt(0);
                recordCoord.addElement(record);
            }
            for (int i = 1; i < roleTeam.size(); i++) {
                Role rl = (Role) roleTeam.elementAt(i);
                // Follower i starts only after more than i*5 entries exist. recodrdID advances
                // while the history grows. Once the history is full the index stays fixed while
                // entries shift, so the follower trails the leader by a constant number of
                // records.
                if (recordCoord.size() > (i * 5)) {
                    int[] data = (int[]) recordCoord.elementAt(rl.recodrdID);
                    rl.setDir((byte) data[2]);
                    rl.mapX = data[0];
                    rl.mapY = data[1];
                    if (recordCoord.size() < 20) {
                        rl.recodrdID++;
                    }
                }
            }

        }
    }

    public void processMapPetMove() {
        if (mapPet != null) {

            petMoveCounter++;
            // Every 30 calls, a random target around the role is picked. The pet then moves for a
            // tick count drawn by getNextRnd(7, 12).
            if (petMoveCounter >= 30) {

                petMoveCounter = 0;
                int toX = Tool.getNextRnd(role.mapX - Pet.MOVE_LENGTH, role.mapX + Pet.MOVE_LENGTH);
                int toY = Tool.getNextRnd(role.mapY - Pet.MOVE_LENGTH, role.mapY + Pet.MOVE_LENGTH);
                petMove = Tool.countSpeed(mapPet.mapX, mapPet.mapY, toX, toY, 10);
                moveTime = Tool.getNextRnd(7, 12);
                if (petMove[0] > 0) {
                    mapPet.setDir((byte) 2);
                } else {
                    mapPet.setDir((byte) 3);
                }

            }
            if (moveTime > 0) {
                if (petMove != null) {
                    // The velocity is subtracted. The facing chosen above uses the sign of
                    // petMove[0] under this same convention.
                    mapPet.mapX -= petMove[0];
                    mapPet.mapY -= petMove[1];
                }
                moveTime--;
            }
        }
    }

    public void focusNpc(int id, boolean bScreenAt, boolean bSetBackPos) {
        MapSprite spr = getNpc(id);
        if (bScreenAt) {
            setScreenAtNpc(spr, bSetBackPos);
        }
        // npcFocused is set even when the screen is not moved.
        npcFocused = spr;
    }

    public boolean isBuyLv() {
        int temp = 0;
        for (int i = 0; i < roleTeam.size(); i++) {
            Role role = (Role) roleTeam.elementAt(i);
            if (role.level >= 99) {
                temp++;
            }
        }
        // True while any member is below level 99. An empty team gives false.
        return temp < roleTeam.size();
    }

    // Moves the view towards the sprite's foot centre, clamped to the map bounds.
    private void moveMap(MapSprite spr, boolean bOnce) {
        if (map != null) {
            int centerX = spr.mapX + (spr.footWidth >> 1);
            int centerY = spr.mapY + (spr.footHeight >> 1);

            int desViewX, desViewY;
            // A map no wider than the screen pins the view at 0. Otherwise the view centres on the
            // sprite and is clamped to 0..mapWidth-uiWidth. For example, mapWidth 1000, uiWidth
            // 480 and centre 900 give 660, which is clamped to 520.
            if (map.mapWidth <= uiWidth) {
                desViewX = 0;
            } else {
                desViewX = centerX - (uiWidth / 2);
                if (desViewX < 0) {
                    desViewX = 0;
                } else if (desViewX > map.mapWidth - uiWidth) {
                    desViewX = map.mapWidth - uiWidth;
                }
            }

            if (map.mapHeight <= Common.uiHeight) {
                desViewY = 0;
            } else {
                desViewY = centerY - (Common.uiHeight / 2);
                if (desViewY < 0) {
                    desViewY = 0;
                } else if (desViewY > map.mapHeight - Common.uiHeight) {
                    desViewY = map.mapHeight - Common.uiHeight;
                }
            }
            if (bOnce) {
                viewMapX = desViewX;
                viewMapY = desViewY;
            } else {
                // Gradual mode moves each axis by the sprite's current speed on that axis, or by 2
                // when it is not moving on it. The view never overshoots the target.
                int stepX = 2;
                if (spr.curMoveX != 0) {
                    stepX = Math.abs(spr.curMoveX);
                }
                if (viewMapX < desViewX) {
                    viewMapX += stepX;
                    if (viewMapX > desViewX) {
                        viewMapX = desViewX;
                    }
                } else if (viewMapX > desViewX) {
                    viewMapX -= stepX;
                    if (viewMapX < desViewX) {
                        viewMapX = desViewX;
                    }
                }
                int stepY = 2;
                if (spr.curMoveY != 0) {
                    stepY = Math.abs(spr.curMoveY);
                }
                if (viewMapY < desViewY) {
                    viewMapY += stepY;
                    if (viewMapY > desViewY) {
                        viewMapY = desViewY;
                    }
                } else if (viewMapY > desViewY) {
                    viewMapY -= stepY;
                    if (viewMapY < desViewY) {
                        viewMapY = desViewY;
                    }
                }
            }
            screenCenterMapX = viewMapX + (uiWidth >> 1);
            screenCenterMapY = viewMapY + (Common.uiHeight >> 1);
            map.setViewPosInMap(viewMapX, viewMapY);
        }
    }

    public void setViewPosByCenter(int centerX, int centerY) {

        // Same clamping as moveMap, but applied at once. This only sets viewMapX/Y and does not
        // call map.setViewPosInMap.
        if (map.mapWidth <= uiWidth) {
            viewMapX = 0;
        } else {
            viewMapX = centerX - (uiWidth / 2);
            if (viewMapX < 0) {
                viewMapX = 0;
            } else if (viewMapX > map.mapWidth - uiWidth) {
                viewMapX = map.mapWidth - uiWidth;
            }
        }

        if (map.mapHeight <= Common.uiHeight) {
            viewMapY = 0;
        } else {
            viewMapY = centerY - (Common.uiHeight / 2);
            if (viewMapY < 0) {
                viewMapY = 0;
            } else if (viewMapY > map.mapHeight - Common.uiHeight) {
                viewMapY = map.mapHeight - Common.uiHeight;
            }
        }
    }

    public static boolean canSpriteMove(MapSprite spr) {
        return canSpriteMove(spr, spr.curVx, spr.curVy);
    }

    public static boolean cannpcSpriteMove(MapSprite spr, double angle, int vx, int vy) {
        // The (int) cast truncates toward zero. For example, vx 7 at angle 1.5 gives 7*cos(1.5) ≈
        // 0.49, which becomes 0, so that axis is tested as not moving.
        return canSpriteMove(spr, (int) (vx * Math.cos(angle)), (int) (vy * Math.sin(angle)));
    }

	
	public void drawMain(Graphics g) 
	{
		Common.setUIClip(g);
		/** Cover */
		if (coverImg != null)
			Tool.drawImage(g, coverImg, (uiWidth -coverImg.getWidth())/2, 0, 0);
		// Only mainMenu2 is tested, so the other menu images must be loaded whenever it is.
		if (mainMenu2 != null) 
		{
			int halfW = uiWidth / 2, halfH = uiHeight / 2;
			// mainMenu5 is cut into four equal frames, and mainMenu3 and mainMenu6 into two; only
			// frame 0 of mainMenu5 is drawn.
			int w = mainMenu5.getWidth() / 4, h = mainMenu5.getHeight();

			Tool.drawImage(g, mainMenu2, 0, 10, 0);

			Tool.drawTile(g, mainMenu3, 0, mainMenu3.getWidth() / 2, mainMenu3.getHeight(),
					0, 50, halfH + 25);

			//menu6
			if(isMusic)
			{
				Tool.drawTile(g, mainMenu6, 0, mainMenu6.getWidth() / 2,mainMenu6.getHeight(),
						0, uiWidth - 165, halfH + 105);
			}
			else
			{
				Tool.drawTile(g, mainMenu6, 1, mainMenu6.getWidth() / 2,mainMenu6.getHeight(),
						0, uiWidth - 165, halfH + 105);
			}
			
			// menu5
			Tool.drawTile(g, mainMenu5, 0, w, h, 0, uiWidth
					- 110, halfH + 105);
			
			//menuquit
			Tool.drawImage(g, mainMenuQuit, uiWidth -55, halfH + 105, 0);
			
			//more game
			Tool.drawImage(g, mainMoreGame,10, halfH + 90, 0);
		}
		
		GameWeather.draw(g);
	}
	
	public void GoQQGameHandleKey() {
		
		
	}
	public void drawGoQQGame(Graphics g)
	{		
		Common.setUIClip(g);
		g.setColor(0);	
		g.fillRect(0, 0, uiWidth, uiHeight);		
		g.setColor(0xffffff);
		String line1 = "您确定要前往QQ游戏中心";
		String line2 = "并退出游戏吗？";
		int h = Common.sysFont.getHeight();
		int w = Common.sysFont.stringWidth("确认");
		Common.sysFont.drawString(g, line1, 
				(uiWidth - Common.sysFont.stringWidth(line1)) >> 1,
				uiHeight / 2 - h , 0xffffff);
		Common.sysFont.drawString(g, line2,
				(uiWidth - Common.sysFont.stringWidth(line2)) >> 1,
				uiHeight / 2 + 2 , 0xffffff);		
		
		Common.setUIClip(g);
		// The confirm and back labels swap sides with the platform's OK-button position. The
		// right-hand label is placed using the width of "确认".
		if(Common.isButtonOkOnLeft()){
			Common.sysFont.drawString(g, "确认", 0, uiHeight - h - 8,
				0xffffff);			
			Common.sysFont.drawString(g, "返回", uiWidth - w, uiHeight - h - 8,
				0xffffff);
		}
		else{
			Common.sysFont.drawString(g, "返回", 0, uiHeight - h -8,
					0xffffff);			
			Common.sysFont.drawString(g, "确认", uiWidth - w, uiHeight - h - 8,
					0xffffff);
		}
	}
	
	public void drawKeyImage(Graphics g)
	{
		Tool.drawImage(g, img_rocker, 0, 0, 0);
		Tool.drawImage(g, img_rockerKuang, 0, 0, 0);
		
	}

	public void gotoRecommend(int moreGameIndex)
	{
		this.moreGameIndex = moreGameIndex;
		// The text area here is 20 px taller than in gotoMoreGame, and it leads to state 35
		// instead of 33.
		int textAreaHeight = uiHeight - Common.sysFont.getHeight() * 2 - 20;
		textST = new ScrollStyledText(MOREGAME_INFO[this.moreGameIndex],
				uiWidth - 20, Common.sysFont, null, (byte) 1);
		textST.setScrollParam(textAreaHeight, Common.sysFont.getHeight(), 2);
		
		state = STATE_RECOMMEND;
	}
	
	public void gotoMoreGame(int moreGameIndex)
	{
		this.moreGameIndex = moreGameIndex;
		int textAreaHeight = uiHeight - Common.sysFont.getHeight() * 2 - 40;
		textST = new ScrollStyledText(MOREGAME_INFO[this.moreGameIndex],
				uiWidth - 20, Common.sysFont, null, (byte) 1);
		textST.setScrollParam(textAreaHeight, Common.sysFont.getHeight(), 2);

		state = STATE_MOREGAME;
		
	}

	public void moreGameHandleKey()	
	{
		int oldMoreGameIndex = moreGameIndex;
		// The index wraps at both ends, and the counter restarts on every step.
		if (isDownPressed() || isRightPressed()) 
		{ 
			moreGameIndex++;
			if (moreGameIndex >= MOREGAME_INFO.length)
			{
				moreGameIndex = 0;
			}
			moreGameCounter = 0;
		}
		else if (isUpPressed() || isLeftPressed()) 
		{
			moreGameIndex--;
			if (moreGameIndex < 0) 
			{
				moreGameIndex = MOREGAME_INFO.length - 1;
			}
			moreGameCounter = 0;
			
		}
		// The text is rebuilt only when the index actually changed, so a frame without a direction
		// key keeps the current scroll position.
		if (oldMoreGameIndex != this.moreGameIndex)
		{
			gotoMoreGame(moreGameIndex);
		}

		if (Common.isKeyPressed(9, true)) 
		{
			exit();
		}
		else if(Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true))
		{
			exit();
		}
	}

	public void recommendHandleKey()	
	{
		int oldMoreGameIndex = moreGameIndex;
		if (isDownPressed() || isRightPressed()) 
		{ 
			moreGameIndex++;
			if (moreGameIndex >= MOREGAME_INFO.length)
			{
				moreGameIndex = 0;
			}
			moreGameCounter = 0;
		}
		else if (isUpPressed() || isLeftPressed()) 
		{
			moreGameIndex--;
			if (moreGameIndex < 0) 
			{
				moreGameIndex = MOREGAME_INFO.length - 1;
			}
			moreGameCounter = 0;
			
		}
		if (oldMoreGameIndex != this.moreGameIndex)
		{
			gotoRecommend(moreGameIndex);
		}

		if (Common.isKeyPressed(9, true)) 
		{
			instance.exit();
			exit();
		}
		else if(Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true))
		{
			moreGameCounter = 0;
			state = STATE_MAIN;
		}
	}

	public void drawRecommend(Graphics g)
	{
		drawBgRect(g, 0, 0, uiWidth, uiHeight, false);
		if (textST != null)
		{
			textST.draw(g, 10, uiHeight - Common.sysFont.getHeight() * 2 - textST.getHeight() - 25);
		}

		Common.setUIClip(g);
		String str = "免费下载";
		Common.sysFont.drawString(g, str, 10, uiHeight - Common.sysFont.getHeight() - 5, 0xffff00,0,(byte) 1);
		str = "退出";
		Common.sysFont.drawString(g, str, uiWidth - Common.sysFont.stringWidth(str) - 10, uiHeight - Common.sysFont.getHeight() - 5, 0xffff00,0,(byte) 1);

		Common.setUIClip(g);
		g.setColor(0xffffff);
		g.drawRect((uiWidth - uiWidth / 2) / 2 - 1, uiHeight - 51, uiWidth / 2 + 1, 3);
		g.setColor(0xff0000);
		// The bar is full when moreGameCounter reaches 50. Multiplying before dividing keeps small
		// counts visible: with uiWidth 480, a count of 25 fills 25 * 240 / 50 = 120 px.
		g.fillRect((uiWidth - uiWidth / 2) / 2, uiHeight - 50, moreGameCounter * (uiWidth / 2) / MORE_COUNTER_MAX, 2);

		str = "（" + (moreGameIndex + 1) + "/" + MOREGAME_INFO.length + "）";
		Common.sysFont.drawString(g, str, (uiWidth - Common.sysFont.stringWidth(str)) >> 1, uiHeight - Common.sysFont.getHeight() * 2 - 5, 0xffffff,0,(byte) 1);
	}

	public void gotoRank() 
	{
		qqNet.gotoRank(uiWidth - 20, uiHeight - 20);
		state = STATE_RANK;
	}

	public void drawRank(Graphics g)
	{
		if (coverImg != null)
		{
			Tool.drawImage(g, coverImg, 0, 0, 0);
			Tool.fillAlphaRect(g, 0x88000000, 0, 0, uiWidth, uiHeight);
		}
		
		drawBgRect(g, 0, 0, uiWidth, uiHeight, true);

		Common.setUIClip(g);
		qqNet.drawRank(g, 10, 10);
	}

	/** 计算得分 **/
	public int getScore()
	{
		// Lv, Att, Def and Crit count five times and HP and MP once. For example, lv 10, hp 300,
		// mp 200, att 40, def 30 and crit 5 give 50+300+200+200+150+25 = 925. getScoreStr and
		// gotoUploadScore repeat these weights, so all three must change together.
		return role.getFinalLv() * 5 + role.getFinalHp() + role.getFinalMp()
				+ role.getFinalAtt() * 5 + role.getFinalDef() * 5
				+ role.getFinalCrit() * 5;
	}
	
	/** 计算稀有宠物分数 **/
	public int getRareAddScore()
	{
	int petAddScore = 0;
	Pet pet;
	
	// Every entry of bagFire must be a Pet. Each adds ten points per level, so two level-5 pets
	// add 100.
	for(int i = 0; i < bagFire.size(); i++)
	{
		pet = (Pet) bagFire.elementAt(i);
		petAddScore += (pet.data.level * 10);
	}
	
	return petAddScore;
	}
	
	/** 计算成就分值 **/
	public int getAchScore()
	{
	    int AchScore = 0;
	    
	    // Each unlocked achievement is worth 100, so the 31 slots give at most 3100.
	    for(int i = 0;i  < bAchGeted.length; i++)
	    {
	    	if(bAchGeted[i])
	    	{
	    		AchScore += 100;
	    	}
	    }
	    	
	    return AchScore;
	}
	
	/** 成就更新 **/
	public void updateAchievement(int AchievementId)
	{
		// Ids must be 0 to 30, or the array access throws. Settings are saved only on the first
		// unlock of an id, so repeated calls cost nothing.
		if(!bAchGeted[AchievementId])
		{
			System.out.println("Update Achievement: " + AchievementId);
			bAchGeted[AchievementId] = true;
			
			saveGameSet();
		}
	}
	
	/** 分数描述 **/
	public String getScoreStr()
	{
		String scoreStr = "";
		String tmpStr;
		
		tmpStr = "等级：+" + (role.getFinalLv() * 5);
		scoreStr += tmpStr;
		
		tmpStr = "\n血值：+" + role.getFinalHp();
		scoreStr += tmpStr;
		tmpStr = "\n真气：+" + role.getFinalMp();
		scoreStr += tmpStr;
		
		tmpStr = "\n攻击：+" + (role.getFinalAtt() * 5);
		scoreStr += tmpStr;
		
		tmpStr = "\n防御：+" + (role.getFinalDef() * 5);
		scoreStr += tmpStr;
		tmpStr = "\n暴击：+" + (role.getFinalCrit() * 5);
		scoreStr += tmpStr;
		
		tmpStr = "\n\n总积分：" + getScore();
		scoreStr += tmpStr;
		
		return scoreStr;
	}

	/** 上传分数 **/
	public void gotoUploadScore()
	{
		int score = getScore();

		String msgStr = "";
		String tmpStr;

		tmpStr = "等级：+" + (role.getFinalLv() * 5);
		msgStr += tmpStr;
		tmpStr = "\n血值：+" + role.getFinalHp();
		msgStr += tmpStr;
		tmpStr = "\n真气：+" + role.getFinalMp();
		msgStr += tmpStr;
		tmpStr = "\n攻击：+" + (role.getFinalAtt() * 5);
		msgStr += tmpStr;
		tmpStr = "\n防御：+" + (role.getFinalDef() * 5);
		msgStr += tmpStr;
		tmpStr = "\n暴击：+" + (role.getFinalCrit() * 5);
		msgStr += tmpStr;
		tmpStr = "\n\n总积分：" + score;
		msgStr += tmpStr;

		qqNet.gotoUploadScore(score, msgStr, uiWidth - 20, uiHeight - 20);
		state = STATE_UPLOAD_SCORE;
	}

	public void drawUploadScore(Graphics g)
	{
		//绘制背景
		drawBgRect(g, 0, 0, uiWidth, uiHeight, false);

		Common.setUIClip(g);
		qqNet.drawUploadScore(g, 10, 10);
	}
	public static void drawMessRect(Graphics g, int x, int y, int width, int height, boolean bImg)
	{
		// 设置裁剪区域
		Common.setUIClip(g);
		
		// 绘制背景
		g.setColor(0x2c57);
    	// Each edge is three 1-px lines, so the inner fill is inset by 3 on every side; width and
    	// height must be at least 6.
    	g.fillRect(x, y, width, 1);
    	g.fillRect(x, y + height - 1, width, 1);
    	g.setColor(0xff8400);
    	g.fillRect(x, y + 1, width, 1); 
    	g.fillRect(x, y + height - 2, width, 1);  
    	g.setColor(0x2c57);
    	g.fillRect(x, y + 2, width, 1);
    	g.fillRect(x, y + height - 3, width, 1);   
    	
    	g.setColor(0x2c57);
    	g.fillRect(x, y, 1, height);
    	g.fillRect(x + width - 1, y, 1, height);
    	g.setColor(0xff8400);
    	g.fillRect(x + 1, y + 1, 1, height - 2);  
    	g.fillRect(x + width - 2, y + 1, 1, height - 2); 
    	g.setColor(0x2c57);
    	g.fillRect(x + 2, y + 2, 1, height - 4);
    	g.fillRect(x + width - 3, y + 2, 1, height - 4);   	
    	
    	if(bImg)
    	{
    		Tool.fillAlphaRect(g, 0xb2000000, x + 3, y + 3, width - 6, height - 6);
    	}
    	else
    	{
    		g.setColor(0x220b07);
    		g.fillRect(x + 3, y + 3, width -6, height - 6);
    	}
	
	}
	public static void drawBgRect(Graphics g, int x, int y, int width, int height, boolean bImg)
	{
		// 设置裁剪区域
		Common.setUIClip(g);
		
		int rw = rectImg.getWidth();
		int rh = rectImg.getHeight();		
		
		// The top and bottom bars are inset by the corner width on each side. For example, x 0,
		// width 480 and rw 20 give bars from 20 to 459. The sides are then widened by 7 px each
		// way (x 13, width 454).
		x += rw;
		width -= rw * 2;
		
		// 绘制背景
		g.setColor(0);
    	g.fillRect(x, y, width, 1);
    	g.fillRect(x, y + height - 1, width, 1);
    	g.setColor(0xffcc00);
    	g.fillRect(x, y + 1, width, 1); 
    	g.fillRect(x, y + height - 2, width, 1);  
    	g.setColor(0xffcc00);
    	g.fillRect(x, y + 2, width, 1);
    	g.fillRect(x, y + height - 3, width, 1);   	
    	
    	g.setColor(0);
    	g.fillRect(x, y + 3, width, 1);
    	g.fillRect(x + 3, y + height - 4, width - 6, 1);   

    	x -= 7;
    	width += 14;
    		
    	g.setColor(0);
    	// The side strips start rh below y, so they run under the corner images instead of over
    	// them.
    	g.fillRect(x, y + rh, 1, height - rh);
    	g.fillRect(x + width - 1, y + rh, 1, height - rh);
    	g.setColor(0xffcc00);
    	g.fillRect(x + 1, y + rh, 1, height - rh - 2);  
    	g.fillRect(x + width - 2, y + rh, 1, height - rh - 2); 
    	g.setColor(0xffcc00);
    	g.fillRect(x + 2, y + rh, 1, height - rh - 3);
    	g.fillRect(x + width - 3, y + rh, 1, height - rh - 3);  
    	
    	g.setColor(0);
    	g.fillRect(x + 3, y + rh, 1, height - rh - 4);
    	g.fillRect(x + width - 4, y + rh, 1, height - rh - 4);   	
    	
    	if(bImg)
    	{
    		Tool.fillAlphaRect(g, 0xb2003239, x + 4, y + 4, width - 8, height - 8);
    	}
    	else
    	{
    		g.setColor(0x2c57);
    		g.fillRect(x + 4, y + 4, width -8, height - 8);
    	}
    	
    	/** 决角*/
    	Tool.drawImage(g, rectImg, x, y, 0);
    	Tool.drawImage(g, rectImg, x + width -rectImg.getWidth(), y, 2);
    	
    	/** 上下边框*/
		Tool.drawImage(g, rectImg1, x + width / 2 - rectImg1.getWidth() / 2, y -rectImg1.getHeight() / 3, 0);
		// Both rectImg2 ornaments hang 20 px outside the side strips, one mirrored, and are raised
		// by twice the corner height from the bottom.
		Tool.drawImage(g, rectImg2, x -20, y + height - rh * 2 - 10, 2);
		Tool.drawImage(g, rectImg2, x + width -rectImg2.getWidth() + 20, y + height - rh * 2 - 10, 0);
	}
	public static void drawBlueBgRect(Graphics g, int x, int y, int width, int height, boolean bImg)
	{
		// 设置裁剪区域
		Common.setUIClip(g);
		
		int rh = rectImg.getHeight();		

		
		// 绘制背景
		g.setColor(0x3162);
    	g.fillRect(x, y, width, 1);
    	g.fillRect(x, y + height - 1, width, 1);
    	g.setColor(0x10dbdc);
    	g.fillRect(x, y + 1, width, 1); 
    	g.fillRect(x, y + height - 2, width, 1);  
    	g.setColor(0x79bb);
    	g.fillRect(x, y + 2, width, 1);
    	g.fillRect(x, y + height - 3, width, 1);   	
    	g.setColor(0xd3f76);
    	g.fillRect(x, y + 3, width, 1);
    	g.fillRect(x + 3, y + height - 4, width - 6, 1);   
    		
    	g.setColor(0x3162);
    	// As in drawBgRect, the sides begin rh below the top to leave room for the corner images.
    	// The fill is inset by 4.
    	g.fillRect(x, y + rh, 1, height - rh);
    	g.fillRect(x + width - 1, y + rh, 1, height - rh);
    	g.setColor(0x10dbdc);
    	g.fillRect(x + 1, y + rh, 1, height - rh - 2);  
    	g.fillRect(x + width - 2, y + rh, 1, height - rh - 2); 
    	g.setColor(0x79bb);
    	g.fillRect(x + 2, y + rh, 1, height - rh - 3);
    	g.fillRect(x + width - 3, y + rh, 1, height - rh - 3);  
    	g.setColor(0xd3f76);
    	g.fillRect(x + 3, y + rh, 1, height - rh - 4);
    	g.fillRect(x + width - 4, y + rh, 1, height - rh - 4);   	
    	
    	if(bImg)
    	{
    		Tool.fillAlphaRect(g, 0xb2000000, x + 4, y + 4, width - 8, height - 8);
    	}
    	else
    	{
    		g.setColor(0x3399cc);
    		g.fillRect(x + 4, y + 4, width -8, height - 8);
    	}
    	
		/** 决角*/
    	Tool.drawImage(g, rectImg, x, y, 0);
    	Tool.drawImage(g, rectImg, x + width -rectImg.getWidth(), y, 2);
	}
	
	/**
	 * 得到地图场景图像
	 */
	public void getSceneImage(Image sceneImage, int fillColor, int alpha) 
	{
		if (map != null) 
	   	{
			Graphics g = sceneImage.getGraphics();
			// The order is floor, elements, top layer, tint; moving the tint earlier would leave
			// the top layer untinted.
			map.drawLayerFloor(g, 0, 0);
			
			drawMapElements(g, (byte) 2);
	
			map.drawLayerTop(g, 0, 0);
			// A negative fillColor skips the tint. The colour must fit in 24 bits, because alpha
			// is shifted into the top byte: alpha 0x80 with fillColor 0 gives 0x80000000.
			if (fillColor >= 0) 
			{
				Tool.fillAlphaRect(g, (alpha << 24) | fillColor, 0, 0, sceneImage.getWidth(), sceneImage.getHeight());
			}
	   	}
	}
	
	/**
	 * A zero step, or no map, counts as "cannot move". The bounds test is strict, so a foot box
	 * touching x 0 or y 0, or reaching mapWidth or mapHeight, is rejected.
	 */
	public static boolean canSpriteMove(MapSprite spr, int sx, int sy)
	{
		if ((sx == 0 && sy == 0) || map == null)
	      return false;
		
	   	int nx = spr.mapX + sx;
	   	int ny = spr.mapY + sy;
	
	   	if (nx <= 0 || ny <= 0 || nx + spr.footWidth >= map.mapWidth || ny + spr.footHeight >= map.mapHeight)
	   	{
	   		return false;
	   	}
	   	
	   	/** 精灵是否行走到了不可通行的格子 **/
  		if(spr.bCheckMapBlock)
  		{
  			// The cell range includes the cell under the far edge of the foot box. For example, nx
  			// 30, footWidth 20 and cellWidth 16 check columns 1 to 3, because 50 / 16 = 3.
  			int msx = nx / map.cellWidth;
  			int msy = ny / map.cellHeight;
  			int mex = (nx + spr.footWidth) / map.cellWidth;
  			int mey = (ny + spr.footHeight) / map.cellHeight;
  			for(int i = msx; i <= mex; i++)
  			{
  				for(int j = msy; j <= mey; j++)
  				{
  					if(!map.canCellPass(i, j))
  						return false;
  				}
  			}
  			
  			/** 精灵是否与屏幕内的障碍物接触 **/
  			/** 只有主角才考虑和其他元素的阻挡 **/
  			if(spr.type == 0)
  			{
  				MapElement me;
  				for(int i = 0; i < elementInScreen.size(); i++)
  				{
  					me = (MapElement)elementInScreen.elementAt(i);
  					if(!me.bDisappear && me.bBlock && me.type != 0)
  					{
  						if(Tool.isRectIntersected(nx, ny, spr.footWidth, spr.footHeight, 
  								me.mapX, me.mapY, me.footWidth, me.footHeight))
  							return false;
  					}
  				}
  			}
  		}
		
		return true;
	 }
	/**
	 * Clears bPaintOver on entry and sets it again only at the very end, so other code can tell
	 * whether a frame is still being drawn.
	 */
	protected void paint(Graphics g)
	{
	bPaintOver = false;
	
	g.translate(translateX, translateY);
	//绘制当前屏幕	
	Common.setUIClip(g);
	
	if(bHideNotify)
	{
		Common.setUIClip(g);
		g.setColor(0);	
		g.fillRect(0, 0, uiWidth, uiHeight);		
		g.setColor(0xffffff);
		String str = "游戏暂停";        
		Common.sysFont.drawString(g, str, 
				(uiWidth - Common.sysFont.stringWidth(str)) / 2,
				uiHeight / 2 - Common.sysFont.getHeight() , 0xffffff);

		if(Common.isButtonOkOnLeft())
		{		    
			str = "请触屏返回";
			Common.sysFont.drawString(g, str, 
					(uiWidth - Common.sysFont.stringWidth(str)) / 2,
					uiHeight / 2, 0xffffff);			
		}
		else
		{			
			str = "按左软键返回";
			Common.sysFont.drawString(g, str, 
					(uiWidth - Common.sysFont.stringWidth(str)) / 2,
					uiHeight / 2, 0xffffff);		    
			
			Common.sysFont.drawString(g, "返回", 5, uiHeight - Common.sysFont.getHeight() - 5, 0xffffff);			
		}		
	}
	else
	{
		Common.setUIClip(g);
		draw(g);
	}
	
    //平移画面
    g.translate(-translateX, -translateY);
    
    //补充移动空余背景
    g.setClip(0, 0, Common.screenWidth, Common.screenHeight);
    
    g.setColor(0x000000);
    
    // After undoing the translation, these four bars paint black over the margins left by the UI
    // offset. For example, screenWidth 800 and translateX 40 blacken columns 0-39 and 760-799;
    // translateY does the same for the top and bottom rows.
    g.fillRect(0, 0, translateX, Common.screenHeight);
    g.fillRect(0, 0, Common.screenWidth, translateY);
    g.fillRect(Common.screenWidth - translateX, 0, translateX, Common.screenHeight);
    g.fillRect(0, Common.screenHeight - translateY, Common.screenWidth, translateY);    
    
	bPaintOver = true;
	
	}
	
	/**
	 * Draws the screen for the current state, then the overlays shared by all states.
	 */
	public void draw(Graphics g) {
		int X = uiWidth / 2;
		int Y = uiHeight / 2;
		switch (Game.state) {
		case STATE_GOQQGAME:
			drawGoQQGame(g);
			break;
		case STATE_LOGO:
			if(logoImg!=null){
				g.setColor(logoColour);
				g.fillRect(0, 0, uiWidth, uiHeight);
				Tool.drawImage(g, logoImg, (uiWidth - logoImg.getWidth())/2, (uiHeight - logoImg.getHeight())/2, 0);
			}
			break;
		case STATE_START_MUSIC:
			drawStartMusic(g);
			break;
		case STATE_MAIN:
			drawMain(g);
			break;
		case STATE_LOAD: {
			Common.fillUIRect(g, 0);
			int clipW = img_loading1.getWidth(), clipH = img_loading1.getHeight();
			int dx = 12, dy;
			dy = uiHeight - clipH - 5;
			// The clip reveals the loading image from the top in tenths of its height. For
			// example, loadTimes 4 with clipH 50 shows 20 px. Multiplying before dividing keeps
			// small steps from rounding to zero, and at 10 or more the whole image shows.
			g.setClip(dx, dy, clipW, loadTimes * clipH / 10);
			g.drawImage(img_loading1, dx, dy, 0);
			Common.setUIClip(g);
			int lineY = Common.sysFont.getHeight() + dy - 70;
			
			g.setColor(0xFFFFFF);
			int hintH = Common.sysFont.getHeight() * loadingStrs.length;
			// The hint lines stack upward and end 10 px above lineY.
			int hintY = lineY - 10 - hintH;
			for (int i = 0; i < loadingStrs.length; i++) {
				Common.sysFont.drawString(g, loadingStrs[i], (uiWidth - Common.sysFont
						.stringWidth(loadingStrs[i])) >>1,
						hintY + Common.sysFont.getHeight() * i,
						0xFFFFFF, 0, (byte) 0);
			}
			break;
		}
		case STATE_GAME:
		case STATE_GOTO_FIGHT:
			drawGame(g);
			break;
		case STATE_SCREEN_MOVE:
			drawGame(g);
			break;
		case STATE_SAY:
			drawSay(g);
			break;
		case STATE_MENU:
			if (gameMenu.isFight)
				fight.draw(g);
			else
				drawGame(g);
			// Heights up to 480 share the unscaled menu; only taller screens get the scaled one.
			if (uiHeight <= 320) {
				gameMenu.draw480(g);
			} else if (uiHeight <= 480) {
				gameMenu.draw480(g);
			} else {
				// The scale is undone with the reciprocal right after drawing, so later drawing in
				// this frame is not scaled.
				g.drawScale(zoomX, zoomY, uiWidth / 2, uiHeight * 1 / 3);
				gameMenu.draw(g);
				g.drawScale(1 / zoomX, 1 / zoomY, uiWidth / 2, uiHeight * 1 / 3);
			}
			break;
		case STATE_MESSAGE:
			// The message overlays whatever screen it interrupted. For any other preMessageState,
			// only the message is drawn.
			if (preMessageState == STATE_GAME) {
				drawGame(g);
			} else if (preMessageState == STATE_MENU) {
				if (gameMenu.isFight)
					fight.draw(g);
				else
					drawGame(g);
				if (uiHeight <= 320) {
					gameMenu.draw480(g);
				} else if (uiHeight <= 480) {
					gameMenu.draw480(g);
				} else {
					g.drawScale(zoomX, zoomY, uiWidth / 2, uiHeight * 1 / 3);
					gameMenu.draw(g);
					g.drawScale(1 / zoomX, 1 / zoomY, uiWidth / 2,
							uiHeight * 1 / 3);
				}

			} else if (preMessageState == STATE_FIGHT) {
				fight.draw(g);
			} else if (preMessageState == 30) {
				drawGame(g);
				drawBuy(g);
			}
			drawMessage(g);
			break;
		case STATE_SHOW_IMAGE:
			drawShowImage(g);
			break;
		case STATE_SCREEN_STAY:
			drawGame(g);

			break;
		case STATE_TASK:
			drawTaskAccept(g);
			break;
		case STATE_CHOICE:
			drawChoice(g);
			break;
		case STATE_MAIN_LOADGAME:
		case STATE_LOAD_DELETE: {// load & save
			if (coverImg != null) {
				Tool.drawImage(g, coverImg, (uiWidth - coverImg.getWidth())/2, 0, 0);
				Tool.drawImage(g, img_back, uiWidth - img_back.getWidth() - 5, uiHeight - img_back.getHeight() - 5, 0);
			}
			if (recordList != null) {
				Common.setUIClip(g);
				// The three save slots match the length of bDbHasRecords. Rows are spaced 78 px
				// apart, and frame 1 of img_load5 marks the selected slot.
				for (int i = 0; i < DB_NUM; i++) {
					if(recordIndex==i){
						Tool.drawTile(g, img_load5,1,img_load5.getWidth()/2, img_load5.getHeight(),0, X-156, Y-106+i*78);
						Tool.drawTile(g, img_load5,1,img_load5.getWidth()/2, img_load5.getHeight(),2, X, Y-106+i*78);
					}else{
						Tool.drawTile(g, img_load5,0,img_load5.getWidth()/2, img_load5.getHeight(),0, X-156, Y-106+i*78);
						Tool.drawTile(g, img_load5,0,img_load5.getWidth()/2, img_load5.getHeight(),2, X, Y-106+i*78);
					}				                       
					Tool.drawTile(g, img_load1, i, img_load1.getWidth()/3, img_load1.getHeight(), 0, X - 65, Y-95 + i * 78);
					if (bDbHasRecords[i]) {
						Tool.drawImage(g, img_load2, X - 150, Y-102 + i * 78, 0);
						Tool.drawImage(g, img_load4, X + 100, Y-75 + i * 78, 0);
					} else {
						Tool.drawImage(g, img_load3, X - 150, Y-102 + i * 78, 0);
					}
				}
				int listW = recordList.getWidth();
				int listX = (uiWidth - listW);
				int listY = 65;
				// The list is as wide as on a 480-wide screen, so on a wider one it moves left by
				// the margin that centres the 480-wide frame, its text staying in the slot.
				if(screenWidth>480){
					listX -= (uiWidth - 480)/2;
				}
				Common.setUIClip(g);
				recordList.draw(g, listX, listY, new int[]{0xFFFFFF,0,2},
						new int[]{0xFFFF3B,0,2}, (byte) 0);
			}
			// State 50 draws the delete confirmation over the load and save screen.
			if (state == STATE_LOAD_DELETE) {
				// The second copy is mirrored at the centre line, so together they form one
				// symmetric panel.
				Tool.drawImage(g, img_show, uiWidth / 2-img_show.getWidth(),uiHeight / 2 - img_show.getHeight() / 2, 0);
				Tool.drawImage(g, img_show, uiWidth / 2, uiHeight / 2 - img_show.getHeight() / 2, Graphics.TRANS_MIRROR);
				
				Tool.drawImage(g, img_show1, 0, uiHeight / 2 - img_show.getHeight() / 2-2, 0);
				Tool.drawImage(g, img_show1, uiWidth / 2, uiHeight / 2 - img_show.getHeight() / 2-2, Graphics.TRANS_MIRROR);
				Tool.drawImage(g, img_show1, 0, uiHeight / 2 + img_show.getHeight() / 2-5, Graphics.TRANS_ROT180);
				Tool.drawImage(g, img_show1, uiWidth / 2, uiHeight / 2 + img_show.getHeight() / 2-5, Graphics.TRANS_MIRROR_ROT180);
				
				
				Common.setUIClip(g);
				Common.sysFont
						.drawString(
								g,
								"是否删除存档?",
								(uiWidth - Common.sysFont.stringWidth("是否删除存档?")) / 2,
								uiHeight / 2 - img_show.getHeight() / 2 + 20, 0xFFFFFFFF, 0, (byte) 1);
				int showbH=uiHeight / 2 + img_show.getHeight() / 2 - img_showButton.getHeight() - 20;
				Tool.drawTile(g, img_showButton, 0, img_showButton.getWidth()/3, img_showButton.getHeight(), 0,30, showbH);
				Tool.drawTile(g, img_showButton, 1, img_showButton.getWidth()/3, img_showButton.getHeight(), 0, uiWidth-img_showButton.getWidth()/3 - 30, showbH );
				Common.setUIClip(g);
				Common.sysFont.drawString(g, STR_YES, 90, showbH + 10, 0xFFFFFFFF, 0,(byte) 1);
				Common.sysFont.drawString(g, STR_NO, uiWidth-110, showbH + 10, 0xFFFFFFFF, 0,(byte) 1);
			}
			break;
		}
		case STATE_HELP:
		case STATE_ABOUT:
			if (coverImg != null) {
				Tool.drawImage(g, coverImg, 0, 0, 0);
				// The 0x88 alpha darkens the cover behind the text.
				Tool.fillAlphaRect(g, 0x88000000, 0, 0, uiWidth, uiHeight);
			} 
			drawBgRect(g, 0, 0, uiWidth, uiHeight, true);
			if (textST != null)
				textST.draw(g, 10, 10);
			String str = "返回";
			Common.setUIClip(g);
			Common.sysFont.drawString(g, str, uiWidth - 10
					- Common.sysFont.stringWidth(str), uiHeight - 10
					- Common.sysFont.getHeight(), 0xFFFFFF, 0xFFFFFFFF,
					(byte) 0);
			break;
		case STATE_FIGHT:
			fight.draw(g);
			break;
		case STATE_SHOW_RAREEQUIP:
			drawRareEquip(g);
			break;
		case STATE_SHOW_CG_FONT:
			drawGame(g);
			break;
		case STATE_RANK:
			drawRank(g);
			break;
		case STATE_UPLOAD_SCORE:
			drawUploadScore(g);
			break;
		case STATE_MUST_LIANTI:
			drawGame(g);
			drawMustXiXing(g);
			break;
		case 30:
			drawBuy(g);
			break;
		case 31:
			drawSmsUI(g);
			break;
		case 32:
			drawGame(g);
			drawChoice(g);
			break;
		case STATE_RECOMMEND:
			drawRecommend(g);
			break;
		case STATE_SHOW_EQUIP:
			if (uiHeight <= 480) {
				drawShowEquip(g);
			} else {
				g.drawScale(zoomX, zoomY, (uiWidth / 2), (uiHeight / 2));
				drawShowEquip(g);
				g.drawScale(1 / zoomX, 1 / zoomY, (uiWidth / 2), (uiHeight / 2));
			}
			break;
		case 46: {
			drawBgRect(g, 0, 0, uiWidth, uiHeight, false);
			String str_wait = "短信发送中，请稍后...";
			Common.setUIClip(g);
			Common.sysFont.drawString(g, str_wait, 10, 25, 0xFFFFFF, 0, (byte) 1);
			break;
		}
		// The game is drawn only while moveX is 15 or less.
		case STATE_GAMEMENU_MOVE: {
				if (moveX <= 15)
					drawGame(g);
				break;
			}
		case STATE_CHOICE1:
			drawChoice1(g);
			break;
		case STATE_HELP1://游戏帮助
			Tool.drawImage(g, img_help1, (uiWidth-img_help1.getWidth())/2, 0, 0);			
			Tool.drawTile(g, img_help7, 0, img_help7.getWidth()/2, img_help7.getHeight(), 0, uiWidth-img_help7.getWidth()/2-2, 10);				
			switch(helpIndex){
				case 0:
					Tool.drawTile(g, img_help6, 2, img_help6.getWidth()/4, img_help6.getHeight(), 0, 5, 15);
					Tool.drawTile(g, img_help6, 1, img_help6.getWidth()/4, img_help6.getHeight(), 0, 100, 15);	
					Common.setUIClip(g);
					if (textST != null)
						textST.draw(g, 10, 65);
					break;
				case 1:
					Tool.drawTile(g, img_help6, 0, img_help6.getWidth()/4, img_help6.getHeight(), 0, 5, 15);
					Tool.drawTile(g, img_help6, 3, img_help6.getWidth()/4, img_help6.getHeight(), 0, 100, 15);	
					// Once the strip has scrolled past its full length, it restarts from the right
					// edge of the screen.
					if(helpImgX>(helpImgX1+img_help4.getWidth()+img_help5.getWidth()+img_help3.getWidth()+240+img_help2.getWidth()+30)){
						helpImgX=0;
						helpImgX1=uiWidth;
					}
					Tool.drawImage(g, img_help2, helpImgX1+img_help4.getWidth()+img_help5.getWidth()+img_help3.getWidth()+240-helpImgX+30, 80, 0);
					Tool.drawImage(g, img_help3,  helpImgX1+img_help4.getWidth()+img_help5.getWidth()+160-helpImgX+30, Y-85, 0);
					Tool.drawImage(g, img_help4,  helpImgX1-helpImgX+30, Y-85, 0);
					Tool.drawImage(g, img_help5,  helpImgX1+img_help4.getWidth()+80-helpImgX+30, Y-85, 0);
					break;
			}
			break;
		}
		// Everything below is drawn on top of every state, with the cg font last.
		Common.setUIClip(g);
		if (bpoint) {
			ui_pointerAs.drawFrameCycle3(g, 0, Tool.countTimes, firstpressX, firstpressY,
					false, Graphics.TRANS_NONE);
		}
		if (selfMapMode) {
			// The press point is shifted by how far the map view has moved since viewMapXsign and
			// viewMapYsign were taken.
			selfAs
					.drawFrameCycle(g, 0, Tool.countTimes, firstpressX
							- (viewMapX - viewMapXsign), firstpressY
							- (viewMapY - viewMapYsign), false);
		}
		// This runs after the marker is drawn, so during script states 1 and 2 the marker shows
		// for at most this frame.
		if (scriptState == 2
				|| scriptState == 1) {
			selfMapMode = false;
		}
		drawCgText(g);
		drawScrollMsg(g);
		drawCgFont(g);
	}
	
	/**
	 * Draws the on-screen rocker: its frame at (x, y) and the knob,
	 * clamped to a 30 pixel radius around the press point.
	 */
	private void drawrocker(Graphics g,int x,int y){
			if (img_rockerKuang != null) {
				g.drawImage(img_rockerKuang, x, y, 0);
			}

			// atan2 gives the knob direction from the press point to the current touch.
			double angle = Math.atan2(this.rangerockerY - this.firstpressY,
					this.rangerockerX - this.firstpressX);
			// This writes the static field, so the angle is shared by all instances.
			this.rangerockerangle = angle;
			double yy = Math.sin(angle) * 30;
			double xx = Math.cos(angle) * 30;
			// With rockerdraw 0, a knob beyond the radius stays on the vertical axis through the
			// press point.
			if (this.rockerdraw == 0) {
				xx = 0;
			}

			if (img_rocker != null) {
				// Inside the 30 px radius the knob follows the touch. Otherwise it is placed on
				// the radius around notefirstpressX and notefirstpressY.
				if ((this.rangerockerX - this.firstpressX) / Math.cos(angle) < 30
						&& (this.rangerockerY - this.firstpressY) < 30
						&& (this.rangerockerX - this.firstpressX) < 30) {
					g.drawImage(img_rocker, this.rangerockerX
							- img_rocker.getWidth() / 2, this.rangerockerY
							- img_rocker.getHeight() / 2, 0);
				} else {
					g.drawImage(img_rocker, (int) xx + this.notefirstpressX
							- img_rocker.getWidth() / 2, (int) yy
							+ this.notefirstpressY - img_rocker.getHeight() / 2,
							0);
				}
			}
		
	}
	public void drawCgFont(Graphics g)
	{
		Common.setUIClip(g);
		if(cgFontText!=null)
		{
			// The 2 px margin on each side keeps glyphs at the box edge from being cut.
			g.setClip(cgFontDrawX-2,cgFontDrawY-2,cgFontSw+4,cgFontSh+4);
			
			int rightMove = 19;
			int charStep=15;
		
			// The alpha sits in the top byte, so the colours must fit in 24 bits. For example,
			// alpha 0x80 with colour 0x000000 gives 0x80000000.
			int fColour = ((cgFontAlpha) << 24) | (cfColour);
			int bgColour = (cgFontAlpha << 24 ) | (cfBgColour );
			for(int i=0;i<cgFontText.length;i++)
			{
				for(int j=0;j<cgFontText[i].length();j++)
				{
					// Only lines up to cftxtIndex are drawn, and cfIndex is read only for those
					// lines. Within a line, characters before cfIndex[i] are drawn in the plain
					// colours, the one at cfIndex[i] uses the alpha colours, and later characters
					// stay hidden.
					if(cftxtIndex>=i)
					{
						if(cfIndex[i] == j){
							// 0 lays out left-to-right rows, 1 right-aligned rows running
							// leftwards, 2 columns moving right, and 3 columns moving left, with a
							// 15 px step between characters.
							switch(cgFontType){
							case 0:
								Common.sysFont.drawString(g, ""+cgFontText[i].charAt(j), cgFontDrawX+j*charStep, cgFontDrawY+lGap*i+cgFontMove, fColour,bgColour, (byte) 1);
								break;
							case 2:
								Common.sysFont.drawString(g, ""+cgFontText[i].charAt(j),cgFontDrawX+lGap*i+cgFontMove, cgFontDrawY+j*charStep, fColour,bgColour, (byte) 1);
								break;
							case 1:
								Common.sysFont.drawString(g, ""+cgFontText[i].charAt(j), cgFontDrawX-j*charStep+(cgFontSw+4)-rightMove, cgFontDrawY+lGap*i+cgFontMove, fColour,bgColour, (byte) 1);
								break;
							case 3:
								Common.sysFont.drawString(g, ""+cgFontText[i].charAt(j),cgFontDrawX+(cgFontSw+4)-rightMove-lGap*i+cgFontMove, cgFontDrawY+j*charStep, fColour,bgColour, (byte) 1);
								break;
							}
						}
						else if(cfIndex[i]>j)
						{
							switch(cgFontType){
							case 0:
								Common.sysFont.drawString(g, ""+cgFontText[i].charAt(j), cgFontDrawX+j*charStep, cgFontDrawY+lGap*i+cgFontMove, cfColour, cfBgColour, (byte) 1);
								break;
							case 2:
								Common.sysFont.drawString(g, ""+cgFontText[i].charAt(j),cgFontDrawX+lGap*i+cgFontMove, cgFontDrawY+j*charStep, cfColour, cfBgColour, (byte) 1);
								break;
							case 1:
								Common.sysFont.drawString(g, ""+cgFontText[i].charAt(j), cgFontDrawX-j*charStep+(cgFontSw+4)-rightMove, cgFontDrawY+lGap*i+cgFontMove, cfColour, cfBgColour, (byte) 1);
								break;
							case 3:
								Common.sysFont.drawString(g, ""+cgFontText[i].charAt(j),cgFontDrawX+(cgFontSw+4)-rightMove-lGap*i+cgFontMove, cgFontDrawY+j*charStep, cfColour, cfBgColour, (byte) 1);
								break;
							}
						}
					}
				}
			}
						
		}
	}
	
	public void drawShineImage(Graphics g) {
		Common.setUIClip(g);
		// The shine appears only on frames where shineTime is a multiple of shineSpeed, so
		// shineSpeed must not be 0.
		if (bShine && (shineTime % shineSpeed) == 0) {
			int width = img_screenShine.getWidth();
			int height = img_screenShine.getHeight();
			// One image is reused for all four corners through mirror and rotation transforms.
			Tool.drawRegion(g, img_screenShine, 0, 0, width, height, 0, 0, 0);
			Tool.drawRegion(g, img_screenShine, 0, 0, width, height,Graphics.TRANS_MIRROR, uiWidth - width, 0);
			Tool.drawRegion(g, img_screenShine, 0, 0, width, height,Graphics.TRANS_ROT180, uiWidth - width, uiHeight - height);
			Tool.drawRegion(g, img_screenShine, 0, 0, width, height,Graphics.TRANS_MIRROR_ROT180, 0, uiHeight - height);
		}
	}
	

	private void drawShowEquip(Graphics g) {
		int panelW = 176;
		int panelH = 208;
		// This centres the 176x208 panel. For example, uiWidth 480 gives x = 152.
		int x = (uiWidth - panelW) >> 1, y = (uiHeight - panelH) >> 1;
		Common.setUIClip(g);

		g.setColor(0x2C57);
		g.fillRect(x, y + 16, panelW, 192);
		int ih = 116;
		GameMenu.drawBlueRect(g, x + 1, y + 16, 174, ih);
		GameMenu.drawBlueRect(g, x + 1, y + 16 + ih, 174, 76);
		int rtW = 129;
		int rtH = 95;
		g.setColor(0x14508F);
		// A lighter fill with a darker fill inset by 1 px leaves a one-pixel border with cut
		// corners.
		g.fillRect(x + 2 + 23, y + 16 + 10, 125, rtH);
		g.fillRect(x + 1 + 23, y + 16 + 11, 127, 93);
		g.fillRect(x + 23, y + 16 + 12, rtW, 91);
		g.setColor(0x2C57);
		g.fillRect(x + 2 + 23, y + 16 + 11, 125, 93);
		g.fillRect(x + 1 + 23, y + 16 + 12, 127, 91);
		if (showEquip != null) {
			showEquip.drawFrameCycle(g, drawEqID, eqTime, x + 88 - 6, y + 16 + 90, false);
		}
		if (showEqDes != null) {
			showEqDes.draw(g, x + 5, y + 16 + ih + 5);
		}
		Common.setUIClip(g);
		// The clip is reset first, so the name is not clipped by the description's area. The name
		// is centred across the panel width.
		Common.sysFont.drawString(g, showEqName, x
				+ (panelW-Common.sysFont.stringWidth(showEqName)) / 2, y + 16 + 15,
				GameMenu.EQUIP_COLOUR[nameColour], 0, (byte) 1);
	}

	private void drawRareEquip(Graphics g) {
		Common.setUIClip(g);
		Common.fillUIRect(g, 0);
		int drawY = uiHeight / 2 - 20;
		// drawY is shared so the bubbles and the name line up with the animation. The name sits 15
		// px below it.
		showRareEquip.drawFrameCycle(g, 0, Tool.countTimes, (uiWidth - showRareEquip.footWidth) / 2, drawY, false);
		drawBubbleSet(g);
		drawRareEquipBubbleSet(g, 0, drawY);
		// The UI clip is applied again before the name image, after the bubble drawing.
		Common.setUIClip(g);
		Tool.drawImage(g, img_rareName, (uiWidth - img_rareName.getWidth()) / 2, drawY + 15, 0);
	}

	/**
	 * infoShowSet and infoShowTimeSet are parallel. The text and its age must always be added and
	 * removed together, at the same index.
	 */
	public void addInfoShow(String str) {
		infoShowSet.addElement(str);
		infoShowTimeSet.addElement(new Integer(0));
	}

	/**
	 * Shows queued messages one at a time. A new entry becomes visible every 5 ticks, and the
	 * oldest visible entry is dropped once it has been visible for 25 ticks.
	 */
	public void cycleInfoShow() {
		if (infoShowSet == null)
			return;
		if (infoShowSet.isEmpty()) {
			infoShowNum = 0;
			infoShowTime = 0;
		} else {
			// With three messages queued, they appear at ticks 0, 5 and 10.
			if (infoShowTime % 5 == 0 && infoShowNum < infoShowSet.size())
				infoShowNum++;
			if (infoShowNum > 0) {
				// Only index 0 is checked, because the first entry is always the oldest visible
				// one. At most one entry leaves per tick.
				if (((Integer) infoShowTimeSet.elementAt(0)).intValue() >= 25) {
					infoShowSet.removeElementAt(0);
					infoShowTimeSet.removeElementAt(0);
					infoShowNum--;
				}
				// Only visible entries age. Hidden entries stay at 0 until they are revealed.
				for (int i = 0; i < infoShowNum; i++) {
					int time = ((Integer) infoShowTimeSet.elementAt(i)).intValue();
					infoShowTimeSet.setElementAt(new Integer(time + 1), i);
				}
			}
			infoShowTime++;
		}
	}

	public void cycleCgFont() {
		if (cgFontText == null)
			return;
		if (cftxtIndex < cgFontText.length - 1) {
			if (cfIndex[cftxtIndex] >= cgFontText[cftxtIndex].length())
				cftxtIndex++;
		} else {
			if (bAutoOff) {
				cfOverTime--;
				if (cfOverTime <= 0) {
					closeCgFont();
					if (bScriptPuse) {
						// The current state must be saved before it is replaced. Swapping these
						// two lines would save cgFontState instead.
						scriptContinueGameState = state;
						state = cgFontState;
						scriptContinue();
					}
					return;
				}
			}
		}
		// Each character fades in by cfSpeed per tick, clamped at 255, and then the next character
		// starts at 1. With cfSpeed 64, alpha goes 65, 129, 193, 255, so each character takes 5
		// ticks.
		if (cgFontAlpha < 255) {
			cgFontAlpha += cfSpeed;
			if (cgFontAlpha > 255)
				cgFontAlpha = 255;
		} else {
			cfIndex[cftxtIndex]++;
			cgFontAlpha = 1;
		}
		switch (cgFontType) {
		case 0:
		case 1:
			if (cftxtIndex >= cgShowline) {
				cgFontMH = (cftxtIndex - cgShowline) * lGap;
			}
			if (cgFontMove > -cgFontMH)
				cgFontMove--;
			break;
		case 2:
			if (cftxtIndex >= cgShowline) {
				cgFontMH = (cftxtIndex - cgShowline) * lGap;
			}
			if (cgFontMove > -cgFontMH)
				cgFontMove--;
			break;
		case 3:
			if (cftxtIndex >= cgShowline) {
				cgFontMH = (cftxtIndex - cgShowline) * lGap;
			}
			if (cgFontMove < cgFontMH)
				cgFontMove++;
			break;
		}
	}

	public void drawInfoShow(Graphics g) {
		if (infoShowSet == null || infoShowSet.isEmpty())
			return;
		Common.setUIClip(g);
		int dx = 3;
		// The stack grows upward from 50 px above the bottom. With a 20 px font and 3 lines, dy is
		// uiHeight - 110.
		int dy = uiHeight - 50 - Common.sysFont.getHeight() * infoShowNum;
		for (int i = 0; i < infoShowNum; i++) {
			Common.sysFont.drawString(g, (String) infoShowSet.elementAt(i), dx,
					dy + Common.sysFont.getHeight() * i, 0xffff00, 0, (byte) 1);
		}
	}

	public void setCgTextBack(int color, int alpha) {
		// A negative color turns the backdrop off.
		if (color < 0) {
			bCgTextBackColor = false;
		} else {
			bCgTextBackColor = true;
			// A percentage from 1 to 99 becomes 0 to 255, so 50 gives 127. A value of 0, 100 or
			// more, or a negative value gives full opacity.
			int alphaValue = alpha > 0 && alpha < 100 ? alpha * 255 / 100 : 255;
			cgTextBackColor = color;
			cgTextBackColorAlpha = alphaValue;
		}
	}

	public void closeCgText() {
		cgText = null;
		bCgTextBackColor = false;
	}

	public void showCgText(String str, byte align, int aver, byte showImmed) {
		// An aver of 0 is replaced with 2.
		if (aver == 0)
			aver = 2;
		// The width of uiWidth - 20 matches the x of 10 used in drawCgText, which leaves a 10 px
		// margin on each side.
		cgText = new ScrollStyledText(str, uiWidth - 20, Common.sysFont, STYLE_CG_TEXT, align);
		cgText.setScrollParam(CG_TEXT_HEIGHT - 15, Common.sysFont.getHeight(), aver);
		cgText.setEndType(showImmed);
		cgText.setBottom(aver);
	}

	public void cycleCgText() {
		if (cgText == null)
			return;
		cgText.cycle();
	}

	public void drawCgText(Graphics g) {
		if (cgText == null)
			return;
		Common.setUIClip(g);
		if (bCgTextBackColor) {
			// The alpha goes into the top byte of an ARGB value. Any top-byte bits already in the
			// color are ORed with it.
			int alphaBits = cgTextBackColorAlpha << 24;
			int bgColor = cgTextBackColor | alphaBits;
			int rectY = uiHeight - CG_TEXT_HEIGHT - CG_TEXT_EDGE_HEIGHT * 2;
			Tool.fillAlphaRect(g, bgColor, 0, rectY, uiWidth, CG_TEXT_HEIGHT + CG_TEXT_EDGE_HEIGHT * 2);
		}
		cgText.draw(g, 10, (uiHeight - CG_TEXT_HEIGHT));
	}

	public void setCgSkip(String file) {
		cgSkipScript = file;
	}

	public void drawCgSkip(Graphics g) {

	}

	public void cgHandleKey() {
		if (cgSkipScript == null)
			return;

		// The current script finishes before the skip script is called. The skip is then cleared
		// so it can fire only once.
		if (Common.isKeyPressed(10, true)) {
			scriptFinish();
			script_call(cgSkipScript);
			closeCgText();
			setCgSkip(null);
		}
	}

	public void showImage(Image img, int step, byte dir) {
		showImg = img;
		bBack = false;
		cgImgMoveStep = step;
		cgImgMoveDir = dir;
		showImageTime = 0;
		bPoem = false;
		state = STATE_SHOW_IMAGE;
	}

	public void script_showImage(String file, int step, byte dir) {
		// The poem overlays are chosen from the bare name, before any suffix is added.
		if (file.equals("CG2s")) {
			cgPoemImg = Tool.createImage(IMG_PATH + "cg1" + IMG_TYPE);
		}
		if (file.equals("CG2s1")) {
			cgPoemImg = Tool.createImage(IMG_PATH + "cg2" + IMG_TYPE);
		}
		// Screens 480 px tall or less load the "_240" variant of these four images.
		if (uiHeight <= 480) {
			String aftStr = "_240";
			if (file.equals("logo1") || file.equals("logo2") || file.equals("CG2s") || file.equals("CG2s1")) {
				file += aftStr;
			}
		}

		Image img = Tool.createImage(IMG_PATH + file + IMG_TYPE_JPG);
		showImage(img, step, dir);
		scriptPause();
	}

	public void cycleShowImage() {
		if (showImg == null)
			return;
		showImageTime++;
	}

	public void showImageHandleKey() {
		if (Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true)) {
			showImg = null;
			if (cgPoemImg != null) {
				cgPoemImg = null;
			}
			closeCgText();
			scriptContinueGameState = state;
			state = STATE_GAME;
			scriptContinue();
		}
	}

	/**
	 * A tap dismisses the image only when there is no poem overlay or the overlay has finished
	 * fading in (bBack).
	 */
	public void showImagePointerKey(int x, int y) {
		if (bBack || cgPoemImg == null) {
			showImg = null;
			if (cgPoemImg != null) {
				cgPoemImg = null;
			}
			closeCgText();
			scriptContinueGameState = state;
			state = STATE_GAME;
			scriptContinue();
		}
	}

	public void drawShowImage(Graphics g) {
		if (showImg == null)
			return;
		Common.setUIClip(g);
		Common.fillUIRect(g, 0x000000);

		int cgTextHeight = CG_TEXT_HEIGHT + CG_TEXT_EDGE_HEIGHT * 2;
		// The image holds still for CG_IMG_STAY_TIME ticks and then moves cgImgMoveStep px per
		// tick. With stay 20, step 2 and time 30, it has moved 20 px.
		int cgMoveDis = 0;
		if (showImageTime > CG_IMG_STAY_TIME)
			cgMoveDis = (showImageTime - CG_IMG_STAY_TIME) * cgImgMoveStep;

		int drawX = 0, drawY = 0;
		// directions 0/1 scroll vertically, 2/3 scroll horizontally
		if (cgImgMoveDir == 0 || cgImgMoveDir == 1) {
			drawX = (uiWidth - showImg.getWidth()) >> 1;
			// An image that fits between the top edge and the text band is centered and does not
			// move.
			if (showImg.getHeight() <= (uiHeight - cgTextHeight - CG_IMG_EDGE_TOP)) {
				drawY = CG_IMG_EDGE_TOP + ((uiHeight - cgTextHeight - CG_IMG_EDGE_TOP - showImg.getHeight()) >> 1);
			} else {
				if (cgImgMoveDir == 0) {
					// Direction 0 starts with the top at the edge and scrolls up until the bottom
					// meets the text band.
					drawY = CG_IMG_EDGE_TOP - cgMoveDis;
					int dY = uiHeight - cgTextHeight - showImg.getHeight();
					if (drawY < dY)
						drawY = dY;
				} else if (cgImgMoveDir == 1) {
					// Direction 1 starts with the bottom at the screen bottom and scrolls down
					// until the top reaches the edge.
					drawY = uiHeight - showImg.getHeight() + cgMoveDis;
					if (drawY > CG_IMG_EDGE_TOP)
						drawY = CG_IMG_EDGE_TOP;
				}

			}
		} else if (cgImgMoveDir == 2 || cgImgMoveDir == 3) {
			drawY = (uiHeight - cgTextHeight - showImg.getHeight()) >> 1;
			if (showImg.getWidth() <= uiWidth) {
				drawX = (uiWidth - showImg.getWidth()) >> 1;
			} else {
				if (cgImgMoveDir == 2) {
					// Direction 2 scrolls left until the right edges align. Direction 3 scrolls
					// right until the left edge is at 0.
					drawX = -cgMoveDis;
					if (drawX < uiWidth - showImg.getWidth())
						drawX = uiWidth - showImg.getWidth();
				} else if (cgImgMoveDir == 3) {
					drawX = uiWidth - showImg.getWidth() + cgMoveDis;
					if (drawX > 0)
						drawX = 0;
				}
			}
		}
		// The clip keeps the image out of the top edge and the text band.
		g.setClip(0, CG_IMG_EDGE_TOP, uiWidth, uiHeight - CG_IMG_EDGE_TOP - cgTextHeight);
		// The 20 px shift on 480-wide screens is applied after clamping, so it also moves the
		// clamped position.
		if (screenWidth == 480) {
			drawX = drawX + 20;
		}

		Tool.drawImage(g, showImg, drawX, drawY, 0);
		// The overlay appears only when the image rests at the top edge. It fades in over 10 ticks
		// (poemTime 4 gives alpha 0.4), then is drawn opaque and sets bBack.
		if (drawY == CG_IMG_EDGE_TOP && cgPoemImg != null) {
			if (poemTime >= 0 && poemTime < 10) {
				poemTime++;
				bPoem = true;
			} else {
				bPoem = false;
			}
			float alphaValue = poemTime % 11 * 0.1f;
			if (bPoem) {
				Tool.drawImage(g, cgPoemImg, uiWidth - cgPoemImg.getWidth() - 10, 10, 1.0f, 1.0f, false, 0.0f, false, false,
						alphaValue);
			} else {
				Tool.drawImage(g, cgPoemImg, uiWidth - cgPoemImg.getWidth() - 10, 10, 0);
				bBack = true;
			}
		}
	}

	/**
	 * Returns every entry whose iconID matches, in array order. The array is empty when nothing
	 * matches.
	 */
	public ItemData[] getItemDatas(int id) {
		Vector<ItemData> vT = new Vector<ItemData>();
		for (int i = 0; i < itemDatas.length; i++) {
			if (id == itemDatas[i].iconID) {
				vT.addElement(itemDatas[i]);
			}
		}
		ItemData[] ids = new ItemData[vT.size()];
		vT.copyInto(ids);
		return ids;
	}

	public void mustXiXingHandleKey() {
		if (Common.isKeyPressed(11, true)) {
			state = STATE_GAME;
			DQlianTi();
			xixingMessage = null;
			bmustLianTi = false;
		}
	}

	public void drawMustXiXing(Graphics g) {
		int mx = (uiWidth - xixingMessage.getWidth()) / 2;
		int my = (Common.uiHeight - Common.sysFont.getHeight()) / 2 - 10;
		int rectH = xixingMessage.getHeight()+20;
		drawBgRect(g, 0, my - 10, uiWidth, rectH, true);
		g.setColor(0xffffff);
		Common.setUIClip(g);
		xixingMessage.draw(g, mx, my);
	}

	public void drawTaskAccept(Graphics g) {
		drawGame(g);
		if (taskInfoST != null) {
			int tw = taskInfoST.getWidth();
			int th = taskInfoST.getHeight();
			int tx = (uiWidth - tw) >> 1;
			// The text and the list are centered together, and the list sits 25 px below the text.
			int ty = (Common.uiHeight - th - taskAcceptList.getHeight()) / 2;

			drawBgRect(g, tx - 10, ty - 10, tw + 20, th + 20, true);
			Common.setUIClip(g);
			taskInfoST.draw(g, tx, ty);
			if (taskAcceptList != null) {
				Common.setUIClip(g);
				int listW = taskAcceptList.getWidth();
				int listH = taskAcceptList.getHeight();
				int listX = (uiWidth - listW) >> 1;
				int listY = ty + th + 25;
				drawBgRect(g, listX - 20, listY - 10, listW + 40, listH + 20, true);
				drawXList(g, taskAcceptList, listX, listY, (byte) 0);
			}
		}
	}

	public void drawChoice(Graphics g) {
		// The fight is drawn first so that the game or menu layer and the dimming cover it.
		if (gameMenu.isFight || bdrawFight) {
			fight.draw(g);
		}
		if (preMessageState == STATE_MENU) {
			gameMenu.draw480(g);
		} else {
			drawGame(g);
		}
		// The 0xb3 alpha dims the scene by about 70%.
		Tool.fillAlphaRect(g, 0xb3000000, 0, 0, uiWidth, uiHeight);
		int listY;
		if (choiceInfoST != null) {
			Common.setUIClip(g);
			int tw = choiceInfoST.getWidth();
			int th = choiceInfoST.getHeight();
			int tx = (uiWidth - tw) >> 1;
			int ty = (uiHeight - th - choiceList.getHeight()) / 2 + 30;
			// The list moves up 25 px for each item beyond two. With 4 items, it starts at
			// uiHeight/2 - 70.
			listY = Common.uiHeight / 2 - 20 - (choiceList.getItemNum() - 2) * 25;
			Tool.drawImage(g, img_show, uiWidth / 2 - img_show.getWidth(), uiHeight / 2 - img_show.getHeight() / 2, 0);
			Tool.drawImage(g, img_show, uiWidth / 2, uiHeight / 2 - img_show.getHeight() / 2, 2);
			Tool.drawImage(g, img_show1, uiWidth / 2 - img_show1.getWidth(),
					uiHeight / 2 - img_show.getHeight() / 2 - 2, 0);
			Tool.drawImage(g, img_show1, uiWidth / 2, uiHeight / 2 - img_show.getHeight() / 2 - 2, 2);
			Tool.drawImage(g, img_show1, uiWidth / 2 - img_show1.getWidth(),
					uiHeight / 2 + img_show.getHeight() / 2 - 5, 3);
			Tool.drawImage(g, img_show1, uiWidth / 2, uiHeight / 2 + img_show.getHeight() / 2 - 5, 1);
			Common.setUIClip(g);
			choiceInfoST.draw(g, tx, ty);
		} else {
			listY = Common.uiHeight / 4;

		}
		if (choiceList != null) {
			Common.setUIClip(g);
			// The button strip holds three frames. Frame 1 is tiled once per item, 40 px apart.
			int listW = img_showButton.getWidth() / 3;
			int listX = (uiWidth - listW) >> 1;
			for (int i = 0; i < choiceList.getItemNum(); i++) {
				Tool.drawTile(g, img_showButton, 1, img_showButton.getWidth() / 3, img_showButton.getHeight(), 0,
						listX, listY + i * 40);
			}
			int[] fomat = { 0xffffff, 0, 2 };
			int[] focusFomat = { 0xffff3b, 0, 2 };
			choiceList.draw1(g, listX, listY - 3, fomat, focusFomat, (byte) 0);
		}
	}

	public void drawChoice1(Graphics g) {
		if (gameMenu.isFight || bdrawFight) {
			fight.draw(g);
		}
		if (preMessageState == STATE_MENU) {
			gameMenu.draw480(g);
		} else {
			drawGame(g);
		}

		Tool.fillAlphaRect(g, 0xb3000000, 0, 0, uiWidth, uiHeight);
		int listY;
		if (choiceInfoST != null) {
			Common.setUIClip(g);
			int tw = choiceInfoST.getWidth();
			int th = choiceInfoST.getHeight();
			int tx = (uiWidth - tw) >> 1;
			int ty = (uiHeight - th - choiceList.getHeight()) / 2 + 30;
			listY = Common.uiHeight / 2 - 20 - (choiceList.getItemNum() - 2) * 25;
			Tool.drawImage(g, img_show, uiWidth / 2 - img_show.getWidth(), uiHeight / 2 - img_show.getHeight() / 2, 0);
			Tool.drawImage(g, img_show, uiWidth / 2, uiHeight / 2 - img_show.getHeight() / 2, 2);
			Tool.drawImage(g, img_show1, uiWidth / 2 - img_show1.getWidth(),
					uiHeight / 2 - img_show.getHeight() / 2 - 2, 0);
			Tool.drawImage(g, img_show1, uiWidth / 2, uiHeight / 2 - img_show.getHeight() / 2 - 2, 2);
			Tool.drawImage(g, img_show1, uiWidth / 2 - img_show1.getWidth(),
					uiHeight / 2 + img_show.getHeight() / 2 - 5, 3);
			Tool.drawImage(g, img_show1, uiWidth / 2, uiHeight / 2 + img_show.getHeight() / 2 - 5, 1);
			Common.setUIClip(g);
			choiceInfoST.draw(g, tx, ty);
		} else {
			listY = Common.uiHeight / 4;

		}
		if (choiceList != null) {
			Common.setUIClip(g);
			int listW = img_showButton.getWidth() / 3;
			int listX = (uiWidth - listW) >> 1;
			Tool.drawTile(g, img_showButton, 1, img_showButton.getWidth() / 3, img_showButton.getHeight(), 0, 20,
					Common.uiHeight / 2 + 25);
			Tool.drawTile(g, img_showButton, 1, img_showButton.getWidth() / 3, img_showButton.getHeight(), 0,
					uiWidth - 20 - img_showButton.getWidth() / 3, Common.uiHeight / 2 + 25);
			Common.setUIClip(g);
			Common.sysFont.drawString(g, "\u662f\u7684\uff0c\u6211\u8981\u6311\u6218", 40, Common.uiHeight / 2 + 32,
					0xffffff, 0, (byte) 0);
			Common.sysFont.drawString(g, "\u4e0d\uff0c\u6211\u518d\u8003\u8651\u4e00\u4e0b",
					uiWidth - img_showButton.getWidth() / 3 - 5, Common.uiHeight / 2 + 32, 0xffffff, 0, (byte) 0);
		}
	}

	public void drawScrollMsg(Graphics g) {
		if (bShowingMsg) {
			Common.setUIClip(g);
			int smY = Common.sysFont.getHeight() + 2;
			Tool.fillAlphaRect(g, 0x88000000, 140, smY - 2, uiWidth - 280, Common.sysFont.getHeight() + 4);
			String str = (String) scrollMsgs.firstElement();
			// The text enters at the band's right edge and moves 4 px left per msgScrollTimes. The
			// band is inset 140 px on each side.
			Common.sysFont.drawString(g, str, (uiWidth - 280) - (msgScrollTimes * SCROLL_MSG_STEP), smY, 0xffffff, 0, (byte) 0);
		}
	}

	public void drawScrollMsgFight(Graphics g) {
		if (bShowingMsg) {
			Common.setUIClip(g);
			int smY = 10;
			Tool.fillAlphaRect(g, 0x88000000, 140, smY - 2, uiWidth - 280, Common.sysFont.getHeight() + 4);
			String str = (String) scrollMsgs.firstElement();
			Common.sysFont.drawString(g, str, (uiWidth - 280) - (msgScrollTimes * 4), smY, 0xffffff, 0, (byte) 0);
		}
	}//地图脚本，用于不同角色触发事件
	
	/**
	 * 技能头像带缩放绘制（带白色滑动线段）
	 */
	public void drawSkillHeadImg(Graphics g, Image img, int iy, boolean bLeft, int offTime) {
		if (img == null || stateTimes < offTime) {
			return;
		}

		int ih = 30;// 背景高
		int bw = 32, bh = 0;
		// The image holds a 32-px background column on the left and the head to its right, so it
		// must be wider than 32.
		int hw = img.getWidth() - bw;// 头像宽
		// Two extra tiles cover the partial tile at each edge while the strip scrolls.
		int bn = uiWidth / bw + 2;

		Common.setUIClip(g);

		offTime = stateTimes - offTime;
		// Timeline in frames since offTime: 0-4 white line grows, 5-7 band opens, 8-12 full band
		// with the head sliding across, 13-15 band closes, 16-19 line shrinks; from 20 on nothing
		// is drawn. The strip scrolls 8 px per frame within one 32-px tile, e.g. offTime 3 gives
		// bx = 24 - 32 = -8.
		int bx = offTime * 8 % bw - bw;
		int by = 0;
		int dtype = 0;
		if (bLeft) {
			bx = -(offTime * 8 % bw);
			dtype = 2;
		}

		int hx = 0;
		int hEdgeW = 80;

		if (offTime < 5) // 白色线条拉伸
		{
			g.setColor(0xffffff);
			if (bLeft) {
				g.fillRect(uiWidth - uiWidth * offTime / 4, iy + 14, uiWidth * offTime / 4, 2);
			} else {
				g.fillRect(0, iy + 14, uiWidth * offTime / 4, 2);
			}
		}

		if ((offTime >= 5 && offTime < 8) || (offTime >= 13 && offTime < 16))// 背景高度展开与收拢
		{
			int[] bhs = new int[3];
			bhs[0] = 8;
			bhs[1] = 18;
			bhs[2] = 30;

			if (offTime >= 13) {
				// Closing reuses the opening heights in reverse: offTime 13, 14, 15 pick 30, 18,
				// 8.
				bh = bhs[15 - offTime];
			} else {
				bh = bhs[offTime - 5];
			}

			by = iy + (ih - bh >> 1);

			// 上下加白线框
			g.setColor(0xffffff);
			g.fillRect(0, by - 1, uiWidth, 1);
			g.fillRect(0, by + bh, uiWidth, 1);

			for (int j = 0; j < bn; j++) {
				// Shift binds looser than minus, so the source y is (ih - bh) / 2 and the middle
				// slice of the 30-px strip is used, e.g. bh 8 reads from y 11.
				Tool.drawRegion(g, img, 0, ih - bh >> 1, bw, bh, dtype, bx + bw * j, by);
			}
		}

		if (offTime >= 8 && offTime < 13) // 左右分离
		{
			// 加白线框
			g.setColor(0xffffff);
			g.fillRect(0, iy - 1, uiWidth, 1);
			g.fillRect(0, iy + ih, uiWidth, 1);

			for (int j = 0; j < bn; j++) {
				Tool.drawRegion(g, img, 0, 0, bw, ih, dtype, bx + bw * j, iy);
			}

			if (offTime == 8)// 贴边
			{
				// On the first and last full-band frames only hEdgeW (80 px) of the head shows at
				// one edge; the frames between centre it, so the head jumps edge, centre, other
				// edge.
				hx = hEdgeW - hw;
				if (bLeft) {
					hx = uiWidth - hEdgeW;
				}

			} else if (offTime == 12) {
				hx = uiWidth - hEdgeW;
				if (bLeft) {
					hx = hEdgeW - hw;
				}

			} else {
				hx = uiWidth - hw >> 1;
			}

			Tool.drawRegion(g, img, bw, 0, hw, ih, 0, hx, iy);
		}

		if (offTime >= 16 && offTime < 20) // 白色线条收缩
		{
			g.setColor(0xffffff);
			if (bLeft) {
				g.fillRect(0, iy + 14, uiWidth * (20 - offTime) / 4, 2);
			} else {
				// The line keeps its right end and retracts toward it, e.g. offTime 17 starts at a
				// quarter of the width and spans three quarters.
				g.fillRect(uiWidth * (offTime - 16) / 4, iy + 14, uiWidth * (20 - offTime) / 4, 2);
			}
		}
	}

	/**
	 * 绘制消息框
	 * 
	 * @param g
	 */
	public void drawMessage(Graphics g) {
		int mx, my, rectW, rectH;

		if (message != null) {

			Common.setUIClip(g);

			// Types other than 0-3 draw nothing.
			if (messageType == 1) {
				mx = 30;
				my = 45;
				drawBgRect(g, 20, 10, uiWidth - 40, uiHeight - 20,bMessageAlpha);
				message.draw(g, mx, my);
			} else {
				if (messageType == 0) {
					mx = 10;
					my = (uiHeight - message.getHeight()) / 2 - 10;
					rectH = message.getHeight() + 20;
					drawBgRect(g, 100, my - 15, uiWidth - 200, rectH,true);
					message.draw(g, mx, my);
				} else if (messageType == 2) {
					mx = 10;
					my = (uiHeight - message.getHeight()) / 2 - 10;
					rectW = Common.sysFont.getWidth() * 15;
					rectH = message.getHeight() + 30;
					drawBgRect(g, (uiWidth - rectW) / 2, my - 20, rectW, rectH,true);
					message.draw(g, mx, my);
				} else if (messageType == 3) {// 自定义窗
					mx = 10;
					my = (uiHeight - messageH) / 2;
					drawBgRect(g, (uiWidth - messageW) / 2, my, messageW, messageH,true);
					message.draw(g, mx, my + 20);
				}
			}
		}
	}

	/**
	 * 
	 * 平铺背景图片
	 * 
	 * @param img
	 */
	public void fillBgImg(Graphics g, Image img) {
		// Ceiling division so a partial tile covers the edge, e.g. width 480 with 100-px tiles
		// needs 5 columns; image sizes must be nonzero.
		int nx = uiWidth / img.getWidth();
		if (uiWidth % img.getWidth() != 0) {
			nx++;
		}

		int ny = uiHeight / img.getHeight();
		if (uiHeight % img.getHeight() != 0) {
			ny++;
		}

		for (int i = 0; i < nx; i++) {
			for (int j = 0; j < ny; j++) {
				Tool.drawImage(g, img, img.getWidth() * i, img.getHeight() * j, 0);
			}
		}
	}

	/**
	 * 循环脸部头数据类型 0 c_f循环
	 */
	public void cycleSay() {
		if (headAs != null) {
			if (!bSayBlink) {
				// A zero next time means no wait has been picked yet; the frame that picks it does
				// not count toward the wait.
				if (sayBlinkNextTime == 0) {
					sayBlinkNextTime = Tool.getNextRnd(20, 40);
				} else {
					sayBlinkTime++;
					if (sayBlinkTime >= sayBlinkNextTime) {
						// Below 80 the blink plays the head's first action once, otherwise twice.
						if (Tool.getNextOdds() < 80) {
							sayBlinkTotalTime = headAs.actionDatas[0].frameNum;
						} else {
							sayBlinkTotalTime = headAs.actionDatas[0].frameNum * 2;
						}
						sayBlinkNextTime = 0;
						sayBlinkTime = 0;
						bSayBlink = true;
					}
				}
			} else {
				sayBlinkTime++;
				if (sayBlinkTime >= sayBlinkTotalTime) {
					sayBlinkTime = 0;
					bSayBlink = false;
				}
			}
		}
	}

	/**
	 * 绘制对话头像与文字
	 * 
	 * @param g
	 */
	public void drawSay(Graphics g) {
		drawGame(g);// 背景
		Common.setUIClip(g);

		int lineH = Common.sysFont.getHeight() + 5;
		int sx = (uiWidth - sayTextWidth) >> 1;
		int sy = Common.uiHeight - sayImg.getHeight() + 1;

		Tool.drawImage(g, sayImg, 0, sy - 1, 0);

		int nameY = sy - Common.sysFont.getHeight() + 1;
		int nameX = uiWidth - Common.sysFont.stringWidth(sayName) - 12 - 15;
		int headY = sy + 4;
		// Heads with IDs outside -4..4 are drawn 5 px higher.
		if (sayID > 4 || sayID < -4) {
			headY -= 5;
		}

		if (headAs != null) {
			if (bSayBlink) {
				if (bHeadLeft) {
					headAs.drawFrameCycle(g, 0, sayBlinkTime, 0, headY, true);
				} else {
					headAs.drawFrameCycle(g, 0, sayBlinkTime, uiWidth, headY, false);
					// With the head on the right, or no head, the name moves to the left side.
					nameX = 27;// 头像在右侧时，名字位置补正
				}
			} else {
				if (bHeadLeft) {
					headAs.drawFrame(g, 0, 0, headY, true);
				} else {
					headAs.drawFrame(g, 0, uiWidth, headY, false);
					nameX = 27;
				}
			}
		}else{
			nameX = 27;
		}

		int nw = Common.sysFont.stringWidth(sayName) + 12 - 15;
		Common.setUIClip(g);
		int srw = sayRect.getWidth() / 2;
		int srh = sayRect.getHeight();
		// The name tag is left cap, repeated 2-px middle tiles, right cap; e.g. a 60-px name gives
		// nw 57 and 18 middle tiles.
		int num = (nw - 25) / 2 - 2;
		num += 4;
		Tool.drawTile(g, sayRect, 0, srw, srh, 0, nameX - 20, nameY - 3);
		for (int i = 0; i < num; i++) {
			Tool.drawTile(g, sayRect, 11, 2, srh, 0, nameX - 20 + 19 + i * 2, nameY - 3);
		}
		Tool.drawTile(g, sayRect, 1, srw, srh, 0, nameX - 20 + 19 + num * 2, nameY - 3);
		Common.setUIClip(g);
		Common.sysFont.drawString(g, sayName, nameX - 2, nameY + 5, 0xffffff, 0xff,
				(byte) 1);

		Common.setUIClip(g);

		if (!bSayOpened)// 对话框弹出
		{
			// The reveal timer advances once per drawSay call, so its speed follows the frame
			// rate.
			sayOpenTime++;
			if (sayOpenTime > sayOpenLineCurTime)// 弹出一行
			{
				bSayOpened = true;
			}
		}

		sy += lineH;
		if (sayText != null) {
			int lineStartTime = 0;
			boolean bDraw;
			for (int i = 0; i < 2; i++) {
				if ((sayLineIndex + i) >= sayText.getLineNum()) {
					break;
				}

				bDraw = false;
				if (bSayOpened)// 已经打开,全文显示
				{
					bDraw = true;
				} else// 一行行弹出效果
				{
					// The second line starts only after the first line's time has passed; a partly
					// revealed line is clipped to sayOpenStep px per elapsed frame.
					if (sayOpenTime > lineStartTime) {
						bDraw = true;
						if (sayOpenTime < sayOpenLineTimes[i] + lineStartTime)// 没到全文弹出时间
						{
							g.setClip(sx, lineH * i + sy - 4, sayOpenStep * (sayOpenTime - lineStartTime), lineH);
						}
					}
				}

				if (bDraw) {
					sayText.drawLine(g, sayLineIndex + i, sx, lineH * i + sy - 4);
				}

				lineStartTime += sayOpenLineTimes[i];
			}
		}

	}

	/**
	 * 绘制战斗信息
	 * 
	 * @param g
	 */
	public void drawFgMess(Graphics g) {
		Common.setUIClip(g);

		int lineH = Common.sysFont.getHeight() + 5;
		// Room for three lines: the speaker name and two text lines.
		int sh = lineH * 3 + 10;
		int sx = (uiWidth - fightMessWidth) >> 1;
		int sy = Common.uiHeight - sh;

		drawBgRect(g, 0, sy, uiWidth, sh, true);

		Common.setUIClip(g);

		sy += 5;
		sy += ((lineH - Common.sysFont.getHeight()) >> 1);
		if (fgMessSayName != null) {
			Common.sysFont.drawString(g, fgMessSayName, sx, sy, 0xffffff, 0xff, (byte) 1);
		}

		if (!bfgMessOpened)// 对话框弹出
		{
			fgMessOpenTime++;
			if (fgMessOpenTime > fgMessOpenLineCurTime)// 弹出一行
			{
				bfgMessOpened = true;
			}
		}

		sy += lineH;
		if (fgMessText != null) {
			int lineStartTime = 0;
			boolean bDraw;
			for (int i = 0; i < 2; i++) {
				if ((fgMessLineIndex + i) >= fgMessText.getLineNum()) {
					break;
				}

				bDraw = false;
				if (bfgMessOpened)// 已经打开,全文显示
				{
					bDraw = true;
				} else// 一行行弹出效果
				{
					if (fgMessOpenTime > lineStartTime) {
						bDraw = true;
						if (fgMessOpenTime < fgMessOpenLineTimes[i] + lineStartTime)// 没到全文弹出时间
						{
							g.setClip(sx, lineH * i + sy, fgMessStep * (fgMessOpenTime - lineStartTime), lineH);
						}
					}
				}

				if (bDraw) {
					fgMessText.drawLine(g, fgMessLineIndex + i, sx, lineH * i + sy);
				}

				lineStartTime += fgMessOpenLineTimes[i];
			}
		}

	}

	/**
	 * 设置屏幕填充
	 * 
	 * @param color
	 * @param alpha
	 *            0-100
	 */
	public void screenFill(int color, int alpha) {
		if (color < 0) {
			bViewFillColor = false;
		} else {
			bViewFillColor = true;
			int i;
			// 0 and values of 100 or more mean fully opaque; e.g. 50 becomes 127.
			if (alpha > 0 && alpha < 100) {
				i = alpha * 255 / 100;// 0-100对应0-255透明度
			} else {
				i = 255;
			}
			viewFillColor = color;
			viewFillColorAlpha = i;
		}
	}

	/**
	 * 设置屏幕填充(渐变)
	 * 
	 * @param color
	 * @param alphaBegin
	 * @param alphaEnd
	 *            0-100
	 * @param time
	 */
	public void screenFillEx(int color, int alphaBegin, int alphaEnd, int time) {
		if (color < 0 || time <= 0) {
			bViewFillColorEx = false;
		} else {
			bViewFillColorEx = true;
			viewFillColorEx = color;
			// Only the start is clamped from below and only the end from above; e.g. an end of 40
			// becomes 102.
			if (alphaBegin < 0) {
				alphaBegin = 0;
			}
			viewFillColorExAlphaBegin = alphaBegin * 255 / 100;
			if (alphaEnd > 100) {
				alphaEnd = 100;
			}
			viewFillColorExAlphaEnd = alphaEnd * 255 / 100;
			viewFillColorExTotalTime = time;
			viewFillColorExTime = 0;
		}
	}

	/**
	 * 设置画面闪烁
	 * 
	 * @param color0
	 * @param color1
	 * @param alpha
	 *            0-100
	 * @param time
	 */
	public void screenFlash(int color0, int color1, int alpha, int time) {
		// A time of 0 is accepted here, unlike screenFillEx.
		if (color0 < 0 || time < 0) {
			bViewFlash = false;
		} else {
			viewFlashColor0 = color0;
			viewFlashColor1 = color1;
			// 0-100对应0-255透明度
			alpha = (alpha > 0 && alpha < 100) ? alpha * 255 / 100 : 255;
			viewFlashColorAlpha = alpha;
			viewFlashTotalTime = time;
			viewFlashTime = 0;
			bViewFlash = true;
		}
	}

	/**
	 * 设置屏幕剪切
	 * 
	 * @param w0
	 * @param w1
	 * @param time
	 * @param dir
	 * @param mode
	 */
	public void screenCut(int w0, int w1, int time, byte dir, byte mode) {
		if (w0 < 0) {
			bViewCut = false;
		} else {
			viewCutWidth0 = w0;
			viewCutWidth1 = w1;
			viewCutDir = dir;
			viewCutMode = mode;
			viewCutTotalTime = time;
			viewCutTime = 0;
			bViewCut = true;
		}
	}

	/**
	 * 设置屏幕开启效果
	 * 
	 * @param time
	 */
	public void screenOpen(int time) {
		// Opening always ends a running cut.
		bViewCut = false;
		if (time <= 0) {
			bViewOpen = false;
		} else {
			viewOpenTotalTime = time;
			viewOpenTime = 0;
			bViewOpen = true;
		}
	}

	/**
	 * 清空屏幕效果
	 */
	public void clearScreenEffect() {
		// The gradient fill and vibration are left as they are.
		bViewFillColor = false;
		bViewFlash = false;
		bViewCut = false;
		bViewOpen = false;
		displayNpcIDs = null;
	}

	/**
	 * 设置战斗背景色
	 * 
	 * @param color
	 * @param alpha
	 *            0-100
	 */
	public void setFightBackColor(int color, int alpha) {
		fightBackColor = color;

		if (alpha > 0 && alpha < 100) {
			alpha = alpha * 255 / 100;
		} else {
			alpha = 255;
		}
		fightBackColorAlpha = alpha;
	}

	/**
	 * 地图触发标识
	 * 
	 * @param g
	 */
	public void drawMapScriptFlag(Graphics g) {
		Common.setUIClip(g);
		g.setColor(0xffff00);
		Enumeration cellIDs = mapScriptHT.keys();
		while (cellIDs.hasMoreElements()) {
			// Keys must be Integer cell IDs laid out row by row, e.g. with 20 cells per row ID 45
			// is column 5, row 2.
			int cellID = ((Integer) cellIDs.nextElement()).intValue();
			int cellX = cellID % map.cellXCount;
			int cellY = cellID / map.cellXCount;
			int drawX = map.cellWidth * cellX - viewMapX;
			int drawY = map.cellHeight * cellY - viewMapY;
			g.drawRect(drawX, drawY, map.cellWidth - 1, map.cellHeight - 1);
		}
	}

	public void astarMap(int row1, int col1, int row2, int col2, boolean bfly) {
		AStar aStar = null;
		if (bfly) {
			aStar = new AStar(astarMap_fly);
		} else {
			aStar = new AStar(astarMap);
		}
		roadList = aStar.search(row1, col1, row2, col2);
		System.out.println();
		if (roadList != null) {
			roadPosList.clear();
			// Each path cell becomes its pixel corner plus two points 5 and 10 px toward the next
			// cell along the larger axis, e.g. with 32-px cells: x 0, 5, 10, then 32.
			for (int i = 0; i < roadList.size(); i++) {
				Node node = roadList.get(i);
				int targetX = node.getCol() * map.cellWidth;
				int targetY = node.getRow() * map.cellHeight;
				Pos postion = new Pos(targetX, targetY);
				roadPosList.add(postion);

				if (i == roadList.size() - 1)
					break;

				Node node1 = roadList.get(i + 1);
				int targetX1 = node1.getCol() * map.cellWidth;
				int targetY1 = node1.getRow() * map.cellHeight;

				int nodeX = targetX1 - targetX;
				int nodeY = targetY1 - targetY;

				int depX = 0;
				int depY = 0;

				if (Math.abs(nodeX) > Math.abs(nodeY)) {
					if (nodeX > 0) {
						depX = 5;
					} else {
						depX = -5;
					}
				} else {
					if (nodeY > 0) {
						depY = 5;
					} else {
						depY = -5;
					}
				}
				Pos postion1 = new Pos(targetX + depX, targetY + depY);
				roadPosList.add(postion1);

				Pos postion2 = new Pos(targetX + 2 * depX, targetY + 2 * depY);
				roadPosList.add(postion2);

			}

			// Any earlier timer is cancelled first so this call leaves only one scheduled task.
			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;
			}

			CreateTask();// 创建timerTask
			timer = new Timer();
			timer.schedule(task, 0, 50);// 启动定时器

		} else {
			// No path ends free-map mode and tells the player the spot is unreachable.
			System.out.println("路径未找到");
			selfMapMode = false;
			addScrollMsg("此处无法到达");
		}

		// Runs whether or not a path was found.
		aStar.onDestroy();
	}

	/**
	 * 自由地图
	 */
	public void astarMove1() {
		if (roadPosList != null && roadList != null) {
			if (roadPosList.size() > 0) {
				Pos node = roadPosList.get(0);
				int targetX = (node.getX() - viewMapX);
				int targetY = (node.getY() - viewMapY);
				int playX = role.getmapX() - viewMapX;
				int playY = role.getmapY() - viewMapY;
				int dX = targetX - playX;
				int dY = targetY - playY;

				// Ties between the axes pick a horizontal direction.
				if (Math.abs(dX) >= Math.abs(dY)) {
					if (dX < 0) {
						role.setDir((byte) 6);
					} else {
						role.setDir((byte) 7);
					}

				} else {
					if (dY < 0) {
						role.setDir((byte) 4);
					} else {
						role.setDir((byte) 5);
					}
				}
				role.act((byte) 1);// 设置走路

				role.move(dX, dY);
				if (!role.bFly) {
					upDataRoleFollow();// 更新宝宝位置
				}
				// One point is consumed per call; the timer is only cancelled by a later call that
				// finds the list empty.
				roadPosList.remove(0);
				if (roadPosList.size() <= 0) {
					role.act((byte) 0);
					selfMapMode = false;
					roadList.clear();
					roadPosList.clear();
				}

			} else {
				if (timer != null) {
					timer.cancel();
					timer.purge();
					timer = null;
				}
			}

		} else {
			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;
			}
		}

	}

	/**
	 * 屏幕震动
	 * 
	 * @param time
	 *            拍数
	 * @param scope
	 *            震动范围
	 * @param type
	 *            震动类型 0 左右 1上下 2左上到右下
	 */
	public void screenVibrate(int time, int scope, byte type) {
		if (time < 0) {
			bVibrate = false;
		} else {
			vibrateTotalTime = time;
			vibrateScope = scope;
			vibrateType = type;
			vibrateTime = 0;

			bVibrate = true;
		}
	}

	/**
	 * 震动处理，将震动偏移加到地图视图坐标
	 */
	public void processVibrate() {
		if (bVibrate) {
			// A total time of 0 never ends on its own; only a negative time passed to
			// screenVibrate stops it.
			if (vibrateTotalTime > 0 && vibrateTime >= vibrateTotalTime) {
				// 时间到了
				bVibrate = false;
			}
			vibrateTime++;
		}

		if (bVibrate) {
			if (vibrateType == 0) {// 左右
				// The sign flips every frame: odd counts give +scope, even give -scope. Because
				// the offset is added to the view each call, an even total time leaves the view
				// where it started.
				vibrateX = ((vibrateTime & 0x01) * 2 - 1) * vibrateScope;
				vibrateY = 0;
			} else if (vibrateType == 1) {// 上下
				vibrateX = 0;
				vibrateY = ((vibrateTime & 0x01) * 2 - 1) * vibrateScope;
			} else {// 左上右下 抖
				vibrateX = ((vibrateTime & 0x01) * 2 - 1) * vibrateScope;
				vibrateY = ((vibrateTime & 0x01) * 2 - 1) * vibrateScope;
			}
		} else {
			vibrateX = 0;
			vibrateY = 0;
		}

		viewMapX += vibrateX;
		viewMapY += vibrateY;

		map.setViewPosInMap(viewMapX, viewMapY);

	}

    /**
     * 绘制游戏画面
     */
    public void drawGame(Graphics g) {
        // The map is skipped when a fully opaque fill would cover it anyway. A null map returns
        // before any UI, weather or overlay is drawn.
        if (!bViewFillColor || viewFillColorAlpha < 255) {
            if (map == null) {
                return;
            }

            // The view position is saved here and restored below. Any change made to it while
            // drawing this frame then does not carry into the next frame.
            bakViewMapX = viewMapX;
            bakViewMapY = viewMapY;

            processVibrate();

            map.drawLayerFloor(g, 0, 0);// 进行地图的绘制
            drawMapElements(g);// 每一个地图元素调用其各种的画的函数 各个画法

            map.drawLayerTop(g, 0, 0);

            // A flying or covered role is drawn after the top layer so that it stays visible.
            if (role.bFly || broleCover) {
                role.draw(g, viewMapX, viewMapY, 0, 0);
            } // 英雄绘制过程
            viewMapX = bakViewMapX;
            viewMapY = bakViewMapY;

        }

        GameWeather.draw(g);
        drawInfoShow(g);

        if (state == STATE_GAMEMENU_MOVE || state == STATE_GAME
                || state == 30
                || state == STATE_MUST_LIANTI
                || state == STATE_SAY
                || state == STATE_SCREEN_STAY
                || state == STATE_MESSAGE
                || state == STATE_SCREEN_MOVE) {
            drawUI(g);
        }

        if (state == STATE_GAME) {

            if (!mapDouQiGrain.isEmpty()) {
                for (int i = 0; i < mapDouQiGrain.size(); i++) {
                    Grain gr = mapDouQiGrain.elementAt(i);
                    gr.draw(g);
                }
            }
        }

        showSceneNameTimes++;//控制scene的动作
        Common.setUIClip(g);
        mapNameAs.drawFrameCycle2(g, 0, Tool.countTimes, uiWidth / 2, uiHeight / 4, false);

        if (rockerMode) {
            Common.setUIClip(g);
            drawrocker(g, firstpressX - img_rockerKuang.getWidth() / 2,
                    firstpressY - img_rockerKuang.getHeight() / 2);
        }
        if (bViewFillColor) {
            // The alpha goes in the top byte, so the fill color must keep its top byte clear and
            // the alpha must stay within 0..255. For example, alpha 128 with black gives
            // 0x80000000.
            int color = (viewFillColorAlpha << 24) | viewFillColor;
            Tool.fillAlphaRect(g, color, 0, 0, uiWidth, uiHeight);

            // Once the fill is opaque, map elements are drawn again on top of it, but only while
            // displayNpcIDs is set.
            if (viewFillColorAlpha >= 255 && displayNpcIDs != null) {
                drawMapElements(g);
            }
        }

        if (bViewFillColorEx) {
            // Time runs from 0 to total inclusive, so the last frame drawn uses exactly the end
            // alpha.
            if (viewFillColorExTime > viewFillColorExTotalTime) {
                bViewFillColorEx = false;
            } else {
                // This is a linear blend from the begin alpha to the end alpha. With begin 0, end
                // 255, total 10 and time 4: (255*4 + 0*6)/10 = 102. The total time must be
                // positive, since it is the divisor.
                viewFillColorExAlpha = (viewFillColorExAlphaEnd * viewFillColorExTime
                        + viewFillColorExAlphaBegin
                        * (viewFillColorExTotalTime - viewFillColorExTime))
                        / viewFillColorExTotalTime;

                int color = (viewFillColorExAlpha << 24) | viewFillColorEx;
                Tool.fillAlphaRect(g, color, 0, 0, uiWidth, uiHeight);
            }
            viewFillColorExTime++;
        }

        if (state == STATE_GOTO_FIGHT && bViewFlash) {
            Common.fillUIRect(g, 0);
        }

        if (bViewFlash) {
            // A total of 0 or less never ends the flash here. It runs until bViewFlash is cleared
            // elsewhere.
            if (viewFlashTotalTime > 0 && viewFlashTime >= viewFlashTotalTime) {
                bViewFlash = false;
            }
            viewFlashTime++;
        }
        if (bViewFlash) {
            // A negative second color flashes the first color on even frames only. Otherwise the
            // two colors alternate on even and odd frames.
            if (viewFlashColor1 < 0) {
                if ((viewFlashTime & 1) == 0) {
                    int color = (viewFlashColorAlpha << 24) | viewFlashColor0;
                    Tool.fillAlphaRect(g, color, 0, 0, uiWidth, uiHeight);
                }
            } else {
                if ((viewFlashTime & 1) == 0) {
                    int color = (viewFlashColorAlpha << 24) | viewFlashColor0;
                    Tool.fillAlphaRect(g, color, 0, 0, uiWidth, uiHeight);
                } else if ((viewFlashTime & 1) == 1) {
                    int color = (viewFlashColorAlpha << 24) | viewFlashColor1;
                    Tool.fillAlphaRect(g, color, 0, 0, uiWidth, uiHeight);
                }
            }
        }

        if (!canBox) {
            canTalkTo();
        }
        if (canOK) {
            if (scriptState == 0 || scriptState == 3) {
                // This is a triangle wave over 21 frames: alp 0..10 rises to alpha 1.0, and 11..20
                // falls back. For example, alp 15 gives 0.5.
                int alp = Tool.countTimes % 21;
                float alphaValue;
                if (alp > 10) {
                    alphaValue = (20 - alp) * 0.1f;
                } else {
                    alphaValue = alp * 0.1f;
                }
                Common.setUIClip(g);

                Tool.drawImage(g, img_canok1, uiWidth / 2
                        - img_canok1.getWidth() / 2, uiHeight - 50, 0);
                Tool.drawImage(g, img_canok2, uiWidth / 2
                                - img_canok2.getWidth() / 2,
                        uiHeight - 58, 1.0f, 1.0f, false, 0, false, false,
                        alphaValue);
            }
        }

        if (bViewCut) {
            int w0, w1;
            w0 = viewCutWidth0;
            w1 = viewCutWidth1;
            if (viewCutTotalTime > 0) {
                if (viewCutTime < viewCutTotalTime) {
                    if (viewCutMode == 0) {
                        // Mode 0 grows both bars linearly from 0 to their set widths. After the
                        // total time the bars stay at full width for as long as bViewCut is set.
                        w0 = viewCutWidth0 * viewCutTime / viewCutTotalTime;
                        w1 = viewCutWidth1 * viewCutTime / viewCutTotalTime;
                    } else {
                        int w = 0;
                        if (viewCutDir == 0) {
                            w = (Common.uiHeight - viewCutWidth0 - viewCutWidth1) >> 1;
                        } else if (viewCutDir == 1) {
                            w = (uiWidth - viewCutWidth0 - viewCutWidth1) >> 1;
                        }
                        int dw = (viewCutTime * w) / viewCutTotalTime;
                        // Mode 1 starts with both bars covering the whole screen and withdraws
                        // them to their set widths. With height 320 and widths 40 and 40, w = 120.
                        // At time 0 each bar is 160; at time total each is 40.
                        w0 = viewCutWidth0 + (w - dw);
                        w1 = viewCutWidth1 + (w - dw);
                    }
                }
                viewCutTime++;
            }
            g.setColor(0);
            if (viewCutDir == 0) {
                g.fillRect(0, 0, uiWidth, w0);
                g.fillRect(0, Common.uiHeight - w1, uiWidth, w1);
            } else if (viewCutDir == 1) {
                g.fillRect(0, 0, w0, Common.uiHeight);
                g.fillRect(uiWidth - w1, 0, w1, Common.uiHeight);
            }
        }

        if (bViewOpen) {
            if (viewOpenTotalTime > 0) {
                if (viewOpenTime < viewOpenTotalTime) {
                    int w0, w1;
                    // The bars shrink from the cut widths down to 0, so viewCutWidth0 and
                    // viewCutWidth1 must still hold the cut's values.
                    w0 = viewCutWidth0 - viewCutWidth0 * viewOpenTime
                            / viewOpenTotalTime;
                    w1 = viewCutWidth1 - viewCutWidth1 * viewOpenTime
                            / viewOpenTotalTime;

                    g.setColor(0);
                    if (viewCutDir == 0) {
                        g.fillRect(0, 0, uiWidth, w0);
                        g.fillRect(0, Common.uiHeight - w1, uiWidth, w1);
                    } else if (viewCutDir == 1) {
                        g.fillRect(0, 0, w0, Common.uiHeight);
                        g.fillRect(uiWidth - w1, 0, w1, Common.uiHeight);
                    }
                } else {
                    bViewOpen = false;
                }
                viewOpenTime++;
            }
        }
        drawShineImage(g);

    }

    /**
     * 画出所有的特效的东西
     */
    public void drawParticles(Graphics g, boolean isBottom) {
        for (int i = 0; i < particles.size(); i++) {
            Particle par = (Particle) particles.elementAt(i);
            if (par.isBottomLayer == isBottom) {
                par.draw(g, viewMapX, viewMapY, 0, 0);
            }
        }
    }

    /**
     * 有关于 每一个元素的Y轴上面的画法
     */
    public void drawMapElements(Graphics g) {
        // 画所有类型的地图元素
        drawMapElements(g, (byte) -1);
    }

    public void drawMapElements(Graphics g, byte type) {
        if (elementInScreen.isEmpty()) {
            return;
        }
        // 按脚底Y坐标从小到大排序后画地图元素
        for (int i = 0; i < elementInScreen.size(); i++) {
            MapElement me1 = (MapElement) elementInScreen.elementAt(i);
            if (me1 == null) {
                continue;
            }
            int meY1 = me1.mapY + me1.footHeight;

            int minYIndex = i;
            if (i < elementInScreen.size() - 1) {
                for (int j = i + 1; j < elementInScreen.size(); j++) {
                    if (j >= elementInScreen.size()) {
                        j = elementInScreen.size() - 1;
                    }
                    MapElement me2 = (MapElement) elementInScreen.elementAt(j);
                    if (me2 == null) {
                        continue;
                    }
                    int meY2 = me2.mapY + me2.footHeight;
                    if (meY2 < meY1) {
                        meY1 = meY2;
                        minYIndex = j;
                    }
                    if (me2.type == 6 && !bDouQiShown) {
                        continue;
                    }
                }
                if (minYIndex != i) {
                    Object elem = elementInScreen.elementAt(minYIndex);
                    elementInScreen.setElementAt(elem, i);
                    elementInScreen.setElementAt(me1, minYIndex);
                }
            }
            MapElement me = (MapElement) elementInScreen.elementAt(i);
            if (type < 0) {
                //主角在空中时不画ID为0的元素，其余地图元素都画
                if (!(role.bFly && me.ID == 0)) {
                    me.draw(g, viewMapX, viewMapY, 0, 0);
                }
            } else if (me.type == type) {
                me.draw(g, viewMapX, viewMapY, 0, 0);
            }
        }

    }

    public void drawUI(Graphics g) {
        Common.setUIClip(g);

        // The key image is split into ten equal-width cells.
        int numW = img_menuKey.getWidth() / 10;

        if (state == STATE_MUST_LIANTI && role.mapY >= 100) {
            this.ui1As.drawFrameCycle(g, 3, Tool.countTimes, uiWidth
                    - 60 - 5, 5, false);// 状态按钮
        }

        // Buttons are shifted by moveX and moveY times 4 or 8, so they slide off the screen edges.
        if (state == STATE_GAMEMENU_MOVE) {
            this.ui1As

                    .drawFrame(g, 0, 0 - moveX * 4, 0 - moveY
                            * 4, false);// 剧情模式
            this.ui1As.drawFrame(g, 3, moveX * 4 + (uiWidth - 60),
                    0 - moveY * 8, false);// 状态按钮
            if (bFlyOpen) {
                this.ui1As.drawFrame(g, 2, moveX * 8
                                + (uiWidth - 60), moveY * 4
                                + (uiHeight - 60),
                        false);// 选怪按钮
            }
            if (bBuyMust)
            {
                this.ui1As.drawFrame(g, 1,
                        moveX * 8 + (uiWidth - 60 - 5 - 2),
                        moveY * 8 + 170, false); // 提示按钮
            }

        }

        if (state == STATE_GAME)// 游戏的状态，底下的UI
        {
            this.ui1As.drawFrame(g, 0, 5, 5, false);// 剧情模式
            this.ui1As.drawFrameCycle(g, 0, Tool.countTimes, 5, 5, false);// 剧情模式
            // At 3000 or more yuanShen, the status button animates instead of showing a still
            // frame.
            int upYuanshen = 3000;
            if (bag.yuanShen >= upYuanshen) {
                this.ui1As.drawFrameCycle(g, 3, Tool.countTimes, uiWidth
                        - 60 - 5, 5, false);// 状态按钮可升级
            } else {
                this.ui1As.drawFrame(g, 3, uiWidth - 60 - 5, 5,
                        false);// 状态按钮
            }
            this.ui1As.drawFrameCycle(g, 0, Tool.countTimes, uiWidth
                    - 60 - 5, 5, false);// 状态按钮
            Common.setUIClip(g);
            String str1 = Integer.toString(bag.yuanShen);
            // The number is centered on uiWidth - 35. Four digits at numW 10 start 20 pixels left
            // of that point.
            Tool.drawImageNum(g, img_menuKey, str1, (uiWidth - 35 - (str1
                    .length() * numW / 2)), 40, numW, 0);

            // 选怪按钮
            if (bFlyOpen) {
                if (role.bFly) {
                    this.ui1As.drawFrame(g, 37, uiWidth - 60 - 5,
                            uiHeight - 60 - 5, false);
                } else {
                    this.ui1As.drawFrame(g, 2, uiWidth - 60 - 5,
                            uiHeight - 60 - 5, false);
                }
                this.ui1As.drawFrameCycle(g, 0, Tool.countTimes, uiWidth
                        - 60 - 5, uiHeight - 60 - 5, false);
            }

            // 提示按钮
            if (bBuyMust)
            {
                this.ui1As.drawFrameCycle(g, 2, Tool.countTimes, uiWidth
                        - 60 - 5, 170, false);// 提示按钮
                this.ui1As.drawFrameCycle(g, 0, Tool.countTimes, uiWidth
                        - 60 - 5, 170, false);// 提示按钮
            }

        }

        if (keyPress != -1) {
            switch (keyPress) {
                case 6:// 6
                    this.ui1As.drawFrameCycle(g, 1, Tool.countTimes, 5, 5, false);
                    break;
                case 7:// 7
                    if (bBuyMust) {
                        this.ui1As.drawFrameCycle(g, 1, Tool.countTimes, uiWidth
                                - 60 - 5, 170, false);// 提示按钮
                    }
                    break;
                // These cases are the chars '0' and '1' (codes 48 and 49), not the ints 0 and 1.
                // Cases 6 and 7 are the values returned by isPoint.
                case '0':// 0
                    this.ui1As.drawFrameCycle(g, 1, Tool.countTimes, uiWidth
                            - 60 - 5, 5, false); // 状态

                    break;
                case '1':// 1
                    this.ui1As.drawFrameCycle(g, 1, Tool.countTimes, uiWidth
                            - 60 - 5, uiHeight - 60 - 5,
                            false); // 选怪按钮
                    break;

            }
        }

    }

    protected void keyPressed(int keyCode) {
        Common.keyPressed(keyCode);
        // Released states are cleared on every press, so an earlier release is not seen after a
        // new press.
        Common.clearKeyReleasedStates();
    }

    protected void keyReleased(int keyCode) {
        Common.keyReleased(keyCode);
    }

    public static boolean isInRect(int px, int py, int rx, int ry, int rw, int rh) {
        // Edges are inclusive, so a rect of width w accepts w + 1 pixel columns.
        return (px >= rx && py >= ry && px <= rx + rw && py <= ry + rh);
    }

    int isPoint(int iX, int iY)// 判断是否碰到触屏点
    {
        // The button rects are rebuilt from the current UI size on every call. Back (bottom right)
        // is tested before OK (bottom left), so Back wins if they overlap. A miss returns -10000.
        iBackW = 80;
        iBackH = 50;
        iBackX = uiWidth - iBackW;
        iBackY = uiHeight - iBackH;

        iOkW = iBackW;
        iOkH = iBackH;
        iOkX = 0;
        iOkY = uiHeight - iOkH;

        if (isInRect(iX, iY, iBackX, iBackY, iBackW, iBackH))
        {
            return 7;
        } else if (isInRect(iX, iY, iOkX, iOkY, iOkW, iOkH))
        {
            return 6;
        }
        return -10000;
    }

    /**
     * 摇杆：根据拖动方向模拟方向键按下，控制角色移动
     */
    protected void pointerDragged(int x, int y) {
        // Screen coordinates are scaled to UI coordinates, then the view offset is removed. With
        // screen width 960, UI width 480, x 500 and offset 0, the result is 250.
        x = x * uiWidth / Common.screenWidth - Common.viewOffX;
        y = y * uiHeight / Common.screenHeight - Common.viewOffY;
        rockerdraw = 1;
        rangerockerX = x;
        rangerockerY = y;

        int Xrange = x - firstpressX;
        int Yrange = y - firstpressY;

        switch (state) {
            case STATE_GAME:

                // A drag of under 10 pixels on both axes counts as no movement. It hides the
                // rocker and presses no key.
                if (Math.abs(firstpressX - x) < 10 && Math.abs(firstpressY - y) < 10) {
                    rockerdraw = 0;
                    break;
                }
                // Outside scripts (states 0 and 3), a drag cancels tap-to-move. It stops the path
                // timer and drops the planned path.
                if (scriptState == 0 || scriptState == 3) {
                    if (selfMapMode) {
                        selfMapMode = false;
                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                            timer = null;
                        }
                        roadList.clear();
                        roadPosList.clear();
                    }
                    rockerMode = true;
                }

                // 多方向的移动
                if (!role.bFly) {
                    float eps = 0.00000001f;
                    // The drag slope picks one of eight sectors. |tan| < 0.4 (about 22° from
                    // horizontal) is left 3 or right 4. |tan| > 2.4 (about 67°) is up 1 or down 2.
                    // A positive tan between them means X and Y share a sign: up-left 10 or
                    // down-right 12. A negative one means they differ: up-right 9 or down-left 11.
                    // Xrange 0 gives ±Infinity and lands in the vertical branch. The dead zone
                    // above rules out both ranges being 0.
                    float tan = (float) Yrange / Xrange;
                    if (tan - (-0.4f) > eps && tan - 0.4f < eps) {
                        if (Xrange > 0) {
                            // Each drag event presses the key again, so holding a drag keeps
                            // repeating the move.
                            keyPressed(4);
                            keyPress = 4;
                        } else {
                            keyPressed(3);
                            keyPress = 3;
                        }
                    } else if (tan - 0.4f > eps && tan - 2.4f < eps) {
                        if (Xrange < 0) {
                            keyPressed(10);
                            keyPress = 10;
                        } else {
                            keyPressed(12);
                            keyPress = 12;
                        }
                    } else if (tan - 2.4f > eps || tan - (-2.4f) < eps) {
                        if (Yrange < 0) {
                            keyPressed(1);
                            keyPress = 1;
                        } else {
                            keyPressed(2);
                            keyPress = 2;
                        }
                    } else if (tan - (-2.4f) > eps && tan - (-0.4f) < eps) {
                        if (Yrange < 0) {
                            keyPressed(9);
                            keyPress = 9;
                        } else {
                            keyPressed(11);
                            keyPress = 11;
                        }
                    }
                }
                // 空中的移动只有4个方向
                else {
                    // 左 编码为3
                    if (Math.abs(Xrange) >= Math.abs(Yrange)) {
                        if (Xrange < 0) {
                            keyPressed(3);
                            keyPress = 3;
                        }
                        // 右 编码为4
                        else {
                            keyPressed(4);
                            keyPress = 4;
                        }
                    }
                    // 上下的判断
                    else {
                        // 上1
                        if (Yrange < 0) {
                            keyPressed(1);
                            keyPress = 1;
                        }
                        // 下2
                        else {
                            keyPressed(2);
                            keyPress = 2;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }//虚拟按键控制按钮点击状态，指针跟确定时用的
	
	/**************************************************************************************************/
	
	/***********************************************************************************************
	 * @param x
	 * @param y
	 **********************************************************************************************/
	protected void pointerPressed(int x, int y)
    {
		// Converts a screen touch point into UI coordinates: scale by uiWidth/screenWidth, then
		// subtract the view offset. The multiplication comes before the division so integer
		// rounding loses little. Example: uiWidth 800, screen 1600, x 400, offset 0 gives 200.
		x = (uiWidth * x / Common.screenWidth - Common.viewOffX);
		y = (uiHeight * y / Common.screenHeight - Common.viewOffY);
		
		firstpressX = x;
		firstpressY = y;
		rangerockerX = x;
		rangerockerY = y;
		notefirstpressX = x;
		notefirstpressY = y;
		rangerockerangle = 0;
		int uiWidthMapCenter =  uiWidth / 2;//界面逻辑宽度场景地图的中心
		int uiHeightMapCenter =  uiHeight / 2;//界面逻辑高度场景地图的中心
		// While notifications are hidden, a touch anywhere counts as key 5 and nothing else is
		// handled.
		if (bHideNotify) {
			// The whole physical screen expressed in UI coordinates.
			if (isInRect(x, y, -translateX, -translateY, Common.screenWidth, Common.screenHeight)) {
				keyPressed(5);
				keyPress = 5;
				bFullScreenFire = true;
			}
			return;
		}
		if (cgText != null) {
			// Until the CG text starts running, a touch only advances that text.
			if (!cgText.bCgTextgo) {
				cgText.cgtext_point();
				return;
			}
		}
		keyPress = -1;
		bFullScreenFire = false;
		// In non-rocker mode, each touch restarts the pointer animation and marks the press.
		if (!rockerMode) //如果不是摇杆模式更改变量值
		{
			if (ui_pointerAs != null)
			{
				bpoint = true;
				ui_pointerAs.init();
			}		
		}
		// Any pending scroll message is dismissed by the touch before the state-specific handling
		// runs.
		if (bShowingMsg) {
			bShowingMsg = false;
			clearScrollMsg();
		}
		switch (state) {
			case STATE_MAIN: // 主菜单
				qqBtnIndex = -1;
				if (isInRect(x, y, 50, uiHeightMapCenter + 25, mainMenu3.getWidth() / 2, mainMenu3.getHeight())) {
					// 开始游戏-选择存档
					String[] rStrs = new String[3];
					for (int i = 0; i < 3; i++) {
						if (bDbHasRecords[i]) {
							rStrs[i] = recordNames[i] + " (" + recordTimes[i] + ")";
						} else {
							rStrs[i] = ITEM_NULL;
						}
					}
					int listItemHeight = 78;
					recordList = new XList(rStrs, 480 - 174, listItemHeight, 3, Common.sysFont);
					// The six save-screen images are loaded once. The first one being null stands
					// for all of them.
					if (img_load1 == null) {
						img_load1 = Tool.createImage("/pic/loadgame1" + IMG_TYPE);
						img_load2 = Tool.createImage("/pic/loadgame2" + IMG_TYPE);
						img_load3 = Tool.createImage("/pic/loadgame3" + IMG_TYPE);
						img_load4 = Tool.createImage("/pic/loadgame4" + IMG_TYPE);
						img_load5 = Tool.createImage("/pic/loadgame5" + IMG_TYPE);
						img_back = Tool.createImage("/pic/back" + IMG_TYPE);
					}
					recordIndex = -1;
					state = STATE_MAIN_LOADGAME;
					playSound(1);
				} else  if (isInRect(x, y, uiWidth - 165, uiHeightMapCenter + 105, 60, 55)) {
					// 音效
					isMusic = !isMusic;
					playSound(1);
					if (!isMusic) {
						closeMusic();
					} else {
						startMusic();
					}
				} 
				else if (isInRect(x, y, uiWidth - 110, uiHeightMapCenter + 105, 60, 55)) {
					// 游戏介绍
					if (img_help3 == null) {
						img_help2 = Tool.createImage("/pic/help2" + IMG_TYPE);
						img_help3 = Tool.createImage("/pic/help3" + IMG_TYPE);
						img_help4 = Tool.createImage("/pic/help4" + IMG_TYPE);
						img_help5 = Tool.createImage("/pic/help5" + IMG_TYPE);
						img_help6 = Tool.createImage("/pic/help6" + IMG_TYPE);
					}
					if (img_help1 == null) {
						img_help1 = Tool.createImage("/pic/help1" + IMG_TYPE_JPG);
						img_help7 = Tool.createImage("/pic/help7" + IMG_TYPE);
					}
					helpIndex = 0;
					textST = new ScrollStyledText(
							"\n\n\n《游戏介绍》\n"	
							+ "在这个武修的大陆上，天才少年的陨落，受尽侮辱，他能否重拾信心，在佳人相伴，细心呵护和鼓励下，再次创造辉煌，成为天下第一，拿回属于自己应得的东西呢？更多精彩故事，尽在《万魔诛神-赤艳苍穹》。" 
							
							+ "\n\n《游戏帮助》" 
							+ "\n移动：滑动屏幕或点击地图任意位置操控角色跑动" 
							+ "\nNPC对话：点击屏幕空白处" 
							+ "\n主菜单：点击左上角图标" 
							+ "\n确认：点击确认图标" 
							+ "\n返回：点击取消图标" 
							+ "\n进入商场：点击右面的商字图标/返回键" 
							+ "\n飞行：点击右下角的飞行图标"
							
							+ "\n\n《游戏关于》"
							+ "\n游戏名称：万魔诛神-赤艳苍穹" 
							+ "\n游戏版本：V1.00.00"
							+ "\n内容提供商：示例软件工作室"
							+ "\n客服电话：000-00000000"
							+ "\n客服邮箱：service@mail.example",
						uiWidth - 20, Common.sysFont, null, (byte) 1);
					textST.setScrollParam(165, Common.sysFont.getHeight(), 2);
					state = STATE_HELP1;
					playSound(1);
				} 
				else if (isInRect(x, y, uiWidth - 55, uiHeightMapCenter + 105, 60, 55)) {
					// 退出
					playSound(1);
					GameInterface.exit(CangQiongMidlet.instance);
				} 
				else if (isInRect(x, y, 10, uiHeightMapCenter + 90, 70, 70)) {
					// 更多游戏
					playSound(1);
					GameInterface.viewMoreGames(CangQiongMidlet.instance);
				} 
				break;
			case STATE_GAME: // 场景
				if (scriptState == 0
						|| scriptState == 3) {
					int btnSize = 75;
					if (!rockerMode)
					{
						bpoint = true;
						ui_pointerAs.init();
						// 对话状态
						if (message != null) {
							message = null;
							// When the queue is empty, remember the state being left, restore the
							// state from before the message, and resume the script.
							if (messageSet.isEmpty()) {
								// 需要恢复其他状态
								scriptContinueGameState = state;
								state = preMessageState;
								scriptContinue();
							} else {
								// Take the next message and its three parameters in queue order.
								message = (ScrollStyledText) messageSet.firstElement();
								messageSet.removeElementAt(0);
								messageType = ((Byte) messageParamSet.firstElement())
										.byteValue();
								messageParamSet.removeElementAt(0);
								bMessageKey0 = ((Boolean) messageParamSet.firstElement())
										.booleanValue();
								messageParamSet.removeElementAt(0);
								bMessageBottom = ((Boolean) messageParamSet.firstElement())
										.booleanValue();
								messageParamSet.removeElementAt(0);
								if (bMessageBottom) {
									message.setBottom(2);
								}
							}
						}
						// Scene buttons: menu at top left, fly at bottom right, control at top
						// right, and shop just above fly. A touch anywhere else moves the player.
						if (isInRect(x, y, 0, 0, btnSize, btnSize)) { // 主界面
							//界面左上角的位置
							bMenupoint = true;
							keyPressed(6);
							keyPress = 6;
						} else if (isInRect(x, y, uiWidth - btnSize, uiHeight
								- btnSize, btnSize, btnSize)) { // 操作键
							//飞行右下角的位置
							bFlypoint = true;
							if(bFlyOpen)
							{
								keyPressed(49);
								keyPress = 49;
							}
						} else if (isInRect(x, y, uiWidth - btnSize, 0,
								btnSize, btnSize)) { // 控制键
							//控制右上角的位置
							
							if(bWuLingOpen)
							{
								keyPressed(48);
								keyPress = 48;
								keylianti = 48;
								
							}
						}
						else if (isInRect(x, y, uiWidth - btnSize,  uiHeight
								- 150, btnSize, btnSize)) {
							//商城按钮的位置
							bShoppoint = true;
							if(bBuyMust)
							{
								keyPressed(7);
								keyPress = 7;
							}
							
						}  
						else { // 其余位置均为玩家虚拟键盘的移动
							selfMappoint = true;
						}
					}
					
					if (canOK
							&& (scriptState == 0 || scriptState == 3)) {
						// 任意键回复
						if (isInRect(x, y, uiWidth / 2 - 70, uiHeight - 50, 140,
								50)) {
							 Common.keyPressed(5);
							 playSound(1);
							 selfMappoint = false;
						}
					}
				}
				break;
			case STATE_SAY:
			case STATE_MESSAGE:
			case STATE_SHOW_EQUIP:
			case STATE_MOVETEACH:
				// 点击任意位置可以继续
				if (isInRect(x, y, -translateX, -translateY, Common.screenWidth,
						Common.screenHeight)) {
					keyPressed(5);
					keyPress = 5;
					bFullScreenFire = true;
				}
				break;
			case STATE_MENU: // 游戏菜单
				gameMenu.pointerKey(x, y);
				break;
			case STATE_MAIN_LOADGAME: // 选择存档
				if (isInRect(x, y, uiWidth - img_back.getWidth() - 5, uiHeight
						- img_back.getHeight() - 5, img_back.getWidth() + 5,
						img_back.getHeight() + 5)) {
					// 返回主界面
					recordList = null;
					state = STATE_MAIN;
					playSound(2);
				} else if (isInRect(x, y, uiWidthMapCenter - 156, uiHeightMapCenter - 106,
						257, 234)) {
					// 开始游戏
					int index = (y - (uiHeightMapCenter - 106)) / 78;
					if (recordList != null && index < 3) {
						recordIndex = index;
						recordList.setIndex(recordIndex);
						playSound(1);
						if (bDbHasRecords[recordIndex]) {
							startGame(recordIndex);
						} else {
							startGame(-1);
						}
					}
				} else if (isInRect(x, y, uiWidthMapCenter + 100, uiHeightMapCenter - 106,
						60, 234)) {
					// 查看截图
					int index = (y - (uiHeightMapCenter - 106)) / 78;
					if (index < 3 && bDbHasRecords[index]) {
						recordId = index;
						if (img_show == null) {
							img_show = Tool.createImage(IMG_PATH+"show" + IMG_TYPE);
							img_show1 = Tool.createImage(IMG_PATH+"show1" + IMG_TYPE);
							img_showButton = Tool.createImage(IMG_PATH+"ui_task1" + IMG_TYPE);
						}
						state = STATE_LOAD_DELETE;
						playSound(2);
					}
				}
				break;
			case STATE_MAIN_OPTION: // 音量设置
				// Saved so that music is toggled only when the level actually changes.
				int oldVolume = musicVolume;
				if (isInRect(x, y, uiWidthMapCenter - 100, uiHeightMapCenter, 60, 80)) {
					// left
					if (musicVolume > 1) {
						// Left arrow steps down by 2 and floors at 0. Example: 3 becomes 1, then 1
						// becomes 0.
						musicVolume -= 2;
					} else
						musicVolume = 0;
					am.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume,
							AudioManager.FLAG_PLAY_SOUND);
				} else if (isInRect(x, y, uiWidthMapCenter + 40, uiHeightMapCenter, 60, 80)) {
					// right
					if (musicVolume > 0) {
						if (musicVolume < 15) {
							musicVolume += 2;
						} else
							musicVolume = 15;
					} else if (musicVolume == 0) {
						// From 0 the right arrow goes to 1, and later presses add 2, giving 1, 3,
						// 5 up to 15.
						musicVolume++;
					}
					am.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume,
							AudioManager.FLAG_PLAY_SOUND);
				} else {
					// A touch outside both arrows saves the settings and returns to the main menu.
					saveGameSet();
					state = STATE_MAIN;
				}
				if (oldVolume != musicVolume) {
					// Level 0 stops the music; any other level starts it.
					if (musicVolume == 0) {
						closeMusic();
					} else {
						startMusic();
					}
				}
				break;
			case STATE_HELP:
			case STATE_ABOUT:
			case STATE_MUST_LIANTI:
				// 状态信息&结果
				if (fight.isStateMessage() || fight.isStateResult()) {
					if (isInRect(x, y, -translateX, -translateY, Common.screenWidth,
							Common.screenHeight)) {
						keyPressed(5);
						keyPress = 5;
						bFullScreenFire = true;
					}
				}
				// These checks are separate ifs, not else-ifs, so overlapping regions would send
				// more than one key for a single touch.
				if (isInRect(x, y, uiWidth / 2 - 40, uiHeight - 110, 80, 70))//攻击按钮
				{					 
					 keyPressed(5);
					 keyPress = 5;
				} 
				if (isInRect(x, y,200,160, 60, 60))
				{
					 keyPressed(1);
					 keyPress = 1;
				}
				if (isInRect(x, y,200,270, 60, 50))
				{
					 keyPressed(2);
					 keyPress = 2;
				}
				if (isInRect(x, y,90,210, 60,60))
				{
					 keyPressed(3);
					 keyPress = 3;
				}
				if (isInRect(x, y,335,210, 55,60))
				{
					 keyPressed(4);
					 keyPress = 4;
				}
				if (isInRect(x, y,2,uiHeight-yesH-2, yesW,yesH))
				{
					keyPressed(6);
				}
				else if (isInRect(x, y,uiWidth-yesW-2,uiHeight-yesH-2, yesW,yesH))
				{//返回键
					keyPressed(7);
				}
				if (isInRect(x, y,uiWidth-92, 0, 92,61))
				{
					//战斗技能对话框
					keyPressed(48);
				}
				else if(isInRect(x, y,(uiWidth-46)/ 2+76, 0, 46,59))
				{//召唤兽
					keyPressed(49);
				}
				break;
			case STATE_FIGHT:
				fight.pointerKey(x, y);
				if (fight.isStateMessage() || fight.isStateResult()) {
					// 状态信息&结果
					if (isInRect(x, y, -translateX, -translateY, Common.screenWidth,
							Common.screenHeight)) {
						keyPressed(5);
						keyPress = 5;
						bFullScreenFire = true;
					}
				}
				// 返回按钮
				if (isInRect(x, y,uiWidth-yesW-2, uiHeight-yesH-2, yesW,yesH))
				{ 
					keyPressed(7);  
					playSound(1);
				}
				 
				break;
			case 30: // 消费信息(物品购买)
				int rectW = 160;
				int rectH = 40;
				// The last two strings in BuyListStrs are not selectable rows. With flyStatus 2
				// only the last one is excluded, and rows are 35 high instead of 40. Example: with
				// 6 strings, there are 4 rows of 40, so the list is 160 high.
				int rowCount = BuyListStrs.length - 2;
				if (flyStatus == 2) {
					rowCount = BuyListStrs.length - 1;
					rectH = 35;
				}
				if (isInRect(x, y, uiWidth - img_back.getWidth() - 2, uiHeight
						- img_back.getHeight() - 2, img_back.getWidth() + 5,
						img_back.getHeight() + 5)) {
					// 返回
					state = 5;
					scriptState = 0;
					playSound(2);
				} 
				if (buyList != null && isInRect(x, y, uiWidthMapCenter - 80
						- 135, uiHeightMapCenter - 110, rectW, rectH * rowCount)) {
					//选择列表
					int index = (y - (uiHeightMapCenter - 110)) / rectH;
				
					// A second tap on the row that is already selected confirms it as key 5. The
					// first tap only selects it.
					if (buyIndex == index) {
						buyIndex = index;
						playSound(1);
						keyPressed(5);
						keyPress = 5;
						break;
					}
					buyIndex = index;
					playSound(1);
				}
				break;
			case 31: // 短信支付
				if (smsType != 3) {
					int sms2Width;
					// Screens 800 or wider get a wider exit area.
					if (screenWidth >= 800) {
						sms2Width = 170;
					} else {
						sms2Width = 50;
					}
					if (smsType == 0) {
						// For this billing type, a touch anywhere starts the purchase.
						if (isInRect(x, y, 0, 0, uiWidth, uiHeight)) {
							// 购买全部
							bSmsWaitBack = true;
							// The waiting text is built once and then reused.
							if (smsWaitST == null) {
								if (Common.sysFont.getHeight() / 10 == 0) {}
								smsWaitST = new ScrollStyledText("短信发送中，请稍候……",
										uiWidth - 20,
										Common.sysFont, STYLE_MESSAGE,
										(byte) 1);
							}
							GameInterface.doBilling(CangQiongMidlet.instance, true, false, "000", billingCallback);
						} 
					} else {
						if (isInRect(x, y, uiWidth / 2 + 160, 20, sms2Width, 40)) {
							// 余额不足退出
							state = preSmsState;
							if (smsType == 3) {
								if (preSmsState == 20) {
									fight.fightOver();
									if( fightLoseScript != null )
									{
										scriptFinish(); // 由于脚本暂停在这，所以需要将其置为结束状态
										script_call( fightLoseScript ); // 处理战斗失败时的脚本
										fightLoseScript = null;
									}
									else
									{
										clearGameRes();
										gotoMain();
									}
								}
							} else if (smsType == 0) {
								buyMustToScene(false);
							}
						} else if (isInRect(x, y, uiWidth / 2 + 50, uiHeight / 2 + 70, 118, 40)) {
							// 余额不足发短信
							bSmsWaitBack = true;
							if (smsWaitST == null) {
								if (Common.sysFont.getHeight() / 10 == 0) {}
								smsWaitST = new ScrollStyledText("短信发送中，请稍候……",
										uiWidth - 20,
										Common.sysFont, STYLE_MESSAGE,
										(byte) 1);
							}
							GameInterface.doBilling(CangQiongMidlet.instance, true, true, str_Sms, billingCallback);
						}
					}
				}
				break;
			case STATE_CHOICE1: // 选择
				choicePointerKey1(x, y);
				break;
			case STATE_CHOICE: // 选择
				choicePointerKey(x, y);
				break;
			case STATE_SHOW_IMAGE:
				showImagePointerKey(x, y);
				break;
			case STATE_LOAD_DELETE: // 存档截图
				// Deleting a slot writes a record holding only a false flag over that slot's
				// header, then rebuilds the slot labels, so the slot shows as empty. If the write
				// fails, the error is just logged, and the flag stays false in memory.
				int chooseId = recordId;
				if (isInRect(x, y, 30,uiHeightMapCenter + img_show.getHeight()
						/ 2 - img_showButton.getHeight() - 20, img_showButton
						.getWidth() / 3, img_showButton.getHeight())) {
					// 重新选择
					if (bDbHasRecords[chooseId]){
						/*
						 * --------记录下存储的位置，覆盖掉选择的位置--------
						 */
						ByteArrayOutputStream bos = null;
						DataOutputStream dos = null;
						try {
							bos = new ByteArrayOutputStream();
							dos = new DataOutputStream(bos);
	
							bDbHasRecords[chooseId] = false;

							dos.writeBoolean(bDbHasRecords[chooseId]);
						
							dos.flush();
							bos.flush();

							byte[] data = bos.toByteArray();
							RecordStore rs = RecordStore.openRecordStore(
									"CangQiongDB", true);
							// Slot index plus one, because record IDs start at 1.
							rs.setRecord(chooseId + 1, data, 0, data.length);
						
							rs.closeRecordStore();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							try {
								if (dos != null) {
									dos.close();
								}
								if (bos != null) {
									bos.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						
						// -----------重新刷新存档-------------
						String[] rStrs = new String[3];
						for (int i = 0; i < 3; i++) {
							if (bDbHasRecords[i]) {
								rStrs[i] = recordNames[i] + " (" + recordTimes[i]
										+ ")";
							} else {
								rStrs[i] = ITEM_NULL;
							}
						}
						int listItemHeight = 78;
						recordList = new XList(rStrs, 480 - 174,
								listItemHeight, 3, Common.sysFont);
						state = STATE_MAIN_LOADGAME;
						playSound(1);
					}
				} else if (isInRect(
						x,
						y,
						uiWidth
								- 30
								- img_showButton.getWidth()
								/ 3,
						uiHeightMapCenter
								+ img_show.getHeight()
								/ 2
								- img_showButton.getHeight() - 20, img_showButton
								.getWidth() / 3, img_showButton.getHeight())) // 取消
				{
					// 取消
					state = STATE_MAIN_LOADGAME;
					playSound(2);
				}
				break;
			case STATE_HELP1: // 游戏帮助
				if (isInRect(x, y, 0, 0, 200, 45)) {
					// Two tabs, each 100 wide, across the top: x / 100 gives 0 or 1. Switching
					// tabs resets the image scroll and records when the switch happened.
					helpIndex = x / 100;
					helpImgX = 0;
					helpImgX1 = 5;
					helpTime = Tool.countTimes;
					playSound(3);
				}
				if (isInRect(x, y,
						uiWidth - yesW - 2,0, yesW,yesH)) {
					// 关闭帮助，回到主菜单
					textST = null;
					state = STATE_MAIN;
					playSound(2);
				}
				break;
			case STATE_MORE_GAME: // 更多游戏
				// Both arrows make the same call.
				if (isInRect(x, y, mgArrowX[0], mgArrowY, mgArrowWidth, mgArrowHeight))
					mgIndexChange();
				if (isInRect(x, y, mgArrowX[1], mgArrowY, mgArrowWidth, mgArrowHeight))
					mgIndexChange();
				if (isInRect(x, y, mgExitX, mgExitY, mgExitWidth, mgExitHeight))
					exit();
				// mgIndex selects one of the two entries in moreGameURL, so it must stay at 0 or
				// 1.
				if (isInRect(x, y, mgDownloadX, mgDownloadY, mgDownloadWidth, mgDownloadHeight)) {
					CangQiongMidlet.gotoURL(moreGameURL[mgIndex]);
					exit();
				}
				break;
			default:
				// Any other state passes the touch through isPoint to get a key code.
				keyPressed(isPoint(x, y));
				break;
		}
	}

	/**
	 * Reads role records in file order. The field order and widths (int count, then short, UTF,
	 * byte) must match the data file exactly. On any read error, the exception is reported and
	 * entries after the failing one stay null.
	 */
	public void loadRoleDatas(String datafile) {
		InputStream is = null;
		DataInputStream dis = null;
		try {
			is = ActionSet.getResourceAsStream(datafile);
			dis = new DataInputStream(is);
			int n = dis.readInt();
			roleDatas = new RoleData[n];
			for (int i = 0; i < n; i++) {
				roleDatas[i] = new RoleData();
				roleDatas[i].sortID = dis.readShort();
				roleDatas[i].name = dis.readUTF();
				roleDatas[i].actionFile = dis.readUTF();
				roleDatas[i].imageFiles = XFont.getStringArray(dis.readUTF(), ';');
				roleDatas[i].fightActionFile = dis.readUTF();
				roleDatas[i].fightImageFiles = XFont.getStringArray(dis.readUTF(), ';');
				roleDatas[i].step = dis.readByte();
				roleDatas[i].hp = dis.readShort();
				roleDatas[i].hpGrowUp = dis.readShort();
				roleDatas[i].mp = dis.readShort();
				roleDatas[i].mpGrowUp = dis.readShort();
				roleDatas[i].attack = dis.readShort();
				roleDatas[i].attackMax = dis.readShort();
				roleDatas[i].attackGrowUp = dis.readByte();
				roleDatas[i].defend = dis.readShort();
				roleDatas[i].defendGrowUp = dis.readByte();
				roleDatas[i].doubleHurt = dis.readByte();
				roleDatas[i].doubleHurtGrowUp = dis.readByte();
				roleDatas[i].miss = dis.readByte();
				roleDatas[i].missGrowUp = dis.readByte();
				roleDatas[i].agile = dis.readByte();
				roleDatas[i].fightRate = dis.readByte();
				roleDatas[i].weaponType = dis.readByte();
				roleDatas[i].armorType = dis.readByte();
				roleDatas[i].fightHeadID = dis.readByte();

				// Skill levels are separated by ';' and the values in one level by ','.
				String str = dis.readUTF();
				String[] strs = XFont.getStringArray(str, ';');
				roleDatas[i].skillLearnData = new short[strs.length][];
				for (int level = 0; level < strs.length; level++)
					roleDatas[i].skillLearnData[level] = strToShorts(strs[level]);
			}
		} catch (Exception e) {
			Tool.reportException(e);
		} finally {
			// Closing the DataInputStream also closes is. The second close is then a no-op.
			if (dis != null)
				try {
					dis.close();
				} catch (Exception e) {
					Tool.reportException(e);
				}
			if (is != null)
				try {
					is.close();
				} catch (Exception e) {
					Tool.reportException(e);
				}
		}
	}

	/**
	 * NPC records use the same layout rule as role records: count first, then fixed fields per
	 * entry.
	 */
	public void loadNpcDatas(String datafile) {
		InputStream is = null;
		DataInputStream dis = null;
		try {
			is = ActionSet.getResourceAsStream(datafile);
			dis = new DataInputStream(is);
			int n = dis.readInt();
			npcDatas = new NpcData[n];
			for (int i = 0; i < n; i++) {
				npcDatas[i] = new NpcData();
				npcDatas[i].sortID = dis.readShort();
				npcDatas[i].name = dis.readUTF();
				npcDatas[i].actionFile = dis.readUTF();
				npcDatas[i].imageFiles = XFont.getStringArray(dis.readUTF(), ';');
				npcDatas[i].type = dis.readByte();
				npcDatas[i].blockType = dis.readByte();
			}
		} catch (Exception e) {
			Tool.reportException(e);
		} finally {
			if (dis != null)
				try {
					dis.close();
				} catch (Exception e) {
					Tool.reportException(e);
				}
			if (is != null)
				try {
					is.close();
				} catch (Exception e) {
					Tool.reportException(e);
				}
		}
	}

	protected void pointerReleased(int x, int y) {
		// Converts a screen position to UI units, then removes the view offset. With uiWidth 800
		// and screenWidth 1600, x = 400 becomes 200 - viewOffX.
		int tx = uiWidth*x/Common.screenWidth-Common.viewOffX;
		int ty = uiHeight*y/Common.screenHeight-Common.viewOffY;
		// After hideNotify, the next release anywhere on screen is consumed as key 5 and nothing
		// else is handled.
		if (bHideNotify) {
			if (Game.isInRect(tx, ty, -Game.translateX, -Game.translateY, Common.screenWidth, Common.screenHeight)) {
				keyReleased(5);
				bFullScreenFire=false;
			}
		} else {
			// Every release ends held-key, delay and rocker input before the state is examined.
			keyPress = -1;
			deferTime = 0;
			rockerMode = false;
			switch (state) {
				case STATE_GAME:
					if( scriptState == 0 || scriptState == 3 ) {
						rockerMode = false;
						// Each corner button fires only while its point flag is set, and this
						// release clears the flag.
						if (isInRect(tx, ty, 0,0,75,75) && bMenupoint) {
							bMenupoint = false;
                            if (selfMapMode) {
                                if( timer != null ){
                                    timer.cancel();
                                    timer.purge();
                                    timer=null;
                                }
                                roadList.clear();
                                roadPosList.clear();
                                selfMapMode=false;
                                role.act( (byte) 0 );
                            }
							keyReleased(6);
							playSound(1);
							state=STATE_GAMEMENU_MOVE;
						}
						else if (isInRect(tx, ty, uiWidth-75, uiHeight-75,75,75) && bFlypoint) {
							bFlypoint = false;
							if (bFlyOpen) {
							keyReleased(49);
							if (role.bFly) {
								boolean bLand = true;
								int footX = role.mapX;
								int footY = role.mapY;
								// The landing check covers every cell under the foot rectangle.
								// With footX 100, footWidth 40 and cellWidth 32, that is columns 3
								// to 4.
								int msx = (footX) / map.cellWidth;
								int msy = (footY) / map.cellHeight;
								int mex = (footX + role.footWidth) / map.cellWidth;
								int mey = (footY + role.footHeight) / map.cellHeight;
								for (int j = msx; j <= mex; j++) {
									for (int k = msy; k <= mey; k++) {
										// One blocked cell keeps bLand false. The break only
										// leaves the inner loop.
										if (!map.canCellPass(j, k)) {
											bLand = false;
											break;
										}
									}
								}
								if( bLand ){
									soundPool.play( soundfly,
											musicVolume, musicVolume, 0, 0, 1.0f );
                                    // Auto-walk is stopped before landing: the timer is cancelled
                                    // and both route lists are emptied, so the route does not keep
                                    // running after the mode changes.
                                    if (selfMapMode) {
                                        if( timer != null ){
                                            timer.cancel();
                                            timer.purge();
                                            timer=null;
                                        }
                                        roadList.clear();
                                        roadPosList.clear();
                                        selfMapMode=false;
                                        role.act( (byte) 0 );
                                    }
									setRoleFly( false );
								}
								else addScrollMsg( "此处不能降落" );

							}
							else if ( flyStatus == 0 ) {
								addScrollMsg( STR_FUNC_LOCK );
							}
							else if ( flyStatus == 1 ) {
								if ( bMapFlyable ){
									soundPool.play( soundfly,
											musicVolume, musicVolume, 0, 0, 1.0f );
									if (selfMapMode) {
                                        if( timer != null ){
                                            timer.cancel();
                                            timer.purge();
                                            timer=null;
                                        }
                                        roadList.clear();
                                        roadPosList.clear();
                                        selfMapMode=false;
									}

									setRoleFly( true );
								}
								else addScrollMsg("当前场景不可以飞行");
							}
							else if ( flyStatus == 2 ) {
								if ( bMapFlyable ){
								//检查是否有化形丹
									if ( bBuyFly ){
										soundPool.play( soundfly,
												musicVolume, musicVolume, 0, 0, 1.0f );
										setRoleFly( true );
									}
									else addScrollMsg( "羽翼已经被烧毁，请到商店为它购买化形丹修复!" );
								}
								else addScrollMsg( "当前场景不可以飞行" );
							}
						}
						}
						else if (isInRect(tx, ty, uiWidth-75, 0,75,75) && keylianti == 48) {
							if (bWuLingOpen) {
								keyReleased(48);
								keylianti = -1;
								DQlianTi();
							}
						}
						else if (isInRect(tx, ty, uiWidth-75, uiHeight-75*2,75,75) && bShoppoint) {
							bShoppoint=false;
							if (bBuyMust) {
								keyReleased(7);
								playSound(1);
		                        gotoBuyList();
		                        if (selfMapMode) {
		                            if( timer != null ){
		                                timer.cancel();
		                                timer.purge();
		                                timer=null;
		                            }
		                            roadList.clear();
		                            roadPosList.clear();
		                            selfMapMode=false;
		                        }
							}
						}
						else if (Math.abs( firstpressX-tx ) < 10 && Math.abs( firstpressY-ty ) < 10 && selfMappoint &&
								(scriptState == 0 || ( scriptState == 3 &&
								(!canOK || !isInRect(tx, ty, uiWidth/2+100, uiHeight-32-16,75,75))))){
							viewMapXsign = viewMapX;
							viewMapYsign = viewMapY;
							// The tapped point is taken in map space by adding the view origin
							// saved just above, then divided down to a cell index.
							int targetCol=( firstpressX+viewMapXsign ) / map.cellWidth;
							int targetRow=( firstpressY+viewMapYsign ) / map.cellWidth;

							// While flying, any cell can be a target. On foot, only cells whose
							// astarMap value is 1 start a route.
							if (role.bFly) {
								// 设置自动行走
								selfMapMode=true;
								int roleCol=role.getmapX() / map.cellWidth;
								int roleRow=role.getmapY() / map.cellWidth;
								// Arguments go row then column, start cell first and target cell
								// second.
								astarMap( roleRow, roleCol, targetRow, targetCol, role.bFly );
							} else {
								if( this.astarMap[targetRow][targetCol]==1 ) {
									selfMapMode=true;
									int roleCol=role.getmapX() / map.cellWidth;
									int roleRow=role.getmapY() / map.cellWidth;
									astarMap( roleRow, roleCol, targetRow, targetCol, role.bFly );
								} else {
									addScrollMsg("此处无法到达");
								}
							}
							selfMappoint = false;
						}
						// A tap on a fight message or result in state 5 also plays the prompt
						// sound.
						if ((fight.isStateMessage() || fight.isStateResult()) &&
								isInRect(tx, ty, -Game.translateX, -Game.translateY, Common.screenWidth, Common.screenHeight)) {
							keyReleased(5);
							soundPool.play( soundtishi,
									musicVolume, musicVolume, 0, 0, 1.0f );
							bFullScreenFire=false;
						}
						// A tap anywhere releases every simulated key, so a stuck key from the
						// touch overlay is cleared.
						if (isInRect(tx, ty, -Game.translateX, -Game.translateY, Common.screenWidth, Common.screenHeight)) {
							//触屏模拟所有按键
							keyReleased(5);
							keyReleased(1);
							keyReleased(2);
							keyReleased(3);
							keyReleased(4);
							keyReleased(9);
							keyReleased(10);
							keyReleased(11);
							keyReleased(12);
						}
					}
				default:
					break;
			}
			// This second switch runs after the first one for every state, including 5.
			switch (state) {
				case STATE_CHOICE1:
				case STATE_CHOICE:
				case STATE_FIGHT:
				case STATE_MENU:
				case 30:
				case STATE_HELP:
				case STATE_ABOUT:
				case STATE_MAIN_LOADGAME:
					if ( (fight.isStateMessage() || fight.isStateResult()) &&
							isInRect(tx, ty, -Game.translateX, -Game.translateY, Common.screenWidth, Common.screenHeight)) {
						keyReleased(5);
						bFullScreenFire=false;
					}
					if (isInRect(tx, ty, -Game.translateX, -Game.translateY, Common.screenWidth, Common.screenHeight)) {
						//触屏模拟所有按键
						keyReleased(5);
						keyReleased(1);
						keyReleased(2);
						keyReleased(3);
						keyReleased(4);
					}
					break;
				default:
					if (state==STATE_MAIN) {
						qqBtnIndex=-1;
						// The bottom sixth of the screen is split into thirds: left sends key 3,
						// right key 4, middle key 5.
						if (isInRect(tx, ty, 0, uiHeight*5/6,  uiWidth/3, uiHeight/6)) {
							//左
							keyReleased(3);
						} else if (isInRect(tx, ty, uiWidth*2/3, uiHeight*5/6, uiWidth/3, uiHeight/6)) {
							//右
							keyReleased(4);
						} else if (isInRect(tx, ty, uiWidth/3, uiHeight*5/6, uiWidth/3, uiHeight/6)) {
							//中
							keyReleased(5);
						}
						else
							if(uiHeight<=480){
								for(int i=0;i<3;i++){
									if(isInRect(tx,ty,uiWidth*i/6+5,5,40,40))
										keyReleased(5);
								}
							}
							else{
								for(int i=0;i<3;i++){
									if(isInRect(tx,ty,115+80*i,620,48,48))
										keyReleased(5);
								}
							}
					} else if (isInRect(tx, ty, -Game.translateX, -Game.translateY, Common.screenWidth, Common.screenHeight)) {
						keyReleased(5);
						bFullScreenFire=false;
					}
					break;
			}
		}
	}
	/**
	 * Each direction accepts either of two key codes, so both key sets drive the same action.
	 */
	public static boolean isOkPressed(){
		return Common.isKeyPressed(4, true) ||Common.isKeyPressed(16, true);
	}
	public static boolean isUpPressed(){
		return Common.isKeyPressed(0, true) ||	Common.isKeyPressed(13, true) ;
	}
	public static boolean isDownPressed(){
		return Common.isKeyPressed(1, true) ||	Common.isKeyPressed(19, true) ;
	}
	public static boolean isLeftPressed(){
		return Common.isKeyPressed(2, true) || Common.isKeyPressed(15, true) ;
	}
	public static boolean isRightPressed(){
		return Common.isKeyPressed(3, true) || Common.isKeyPressed(17, true) ;
	}
	public static boolean isRightUpPressed(){
		return Common.isKeyPressed(5, true) ;
	}
	public static boolean isLeftUpPressed(){
		return Common.isKeyPressed(6, true) ;
	}
	public static boolean isLeftDownPressed(){
		return Common.isKeyPressed(7, true) ;
	}
	public static boolean isRightDownPressed(){
		return Common.isKeyPressed(8, true) ;
	}
	/**
	 * Music stops on every hide, but in state 46 touch input is not blocked afterwards.
	 */
	protected void hideNotify() {
		this.stopMusic();
		if (state != 46) {
			bHideNotify=true;
		}
	}

	/**
	 * Groups are separated by ';' and values by ','. The result is transposed: "1,2;3,4;5,6" gives
	 * {{1,3,5},{2,4,6}}. The first group sets the inner count, so every group needs that many
	 * values.
	 */
	public short[][] strToShortArrays(String str) {
		int n, k;
		String[] strs, strs2;
		strs = XFont.getStringArray(str, ';');
		strs2 = XFont.getStringArray(strs[0], ',');
		n = strs2.length;
		k = strs.length;
		short[][] values = new short[n][k];
		for (int i = 0; i < strs.length; i++) {
			strs2 = XFont.getStringArray(strs[i], ',');
			for (int j = 0; j < strs2.length; j++) {
				values[j][i] = Short.parseShort(strs2[j]);
			}
		}
		return values;
	}

	/**
	 * Turns "3,10,-2" into {3,10,-2}. A non-numeric or out-of-range value throws
	 * NumberFormatException.
	 */
	public short[] strToShorts(String str) {
		String[] strs = XFont.getStringArray(str, ',');
		short[] values = new short[strs.length];
		for (int i = 0; i < strs.length; i++)
			values[i] = Short.parseShort(strs[i]);
		return values;
	}

	/**
	 * Like strToShorts, but each value must fit in -128 to 127.
	 */
	public byte[] strToBytes(String str) {
		String[] strs = XFont.getStringArray(str, ',');
		byte[] values = new byte[strs.length];
		for (int i = 0; i < strs.length; i++)
			values[i] = Byte.parseByte(strs[i]);
		return values;
	}

	/**
	 * 加载怪物数据
	 * 
	 * @param file ，文件名
	 */
	public void loadEnemyDatas(String file) {
		InputStream reader = null;
		DataInputStream data = null;
		try {
			int i, j;
			reader = ActionSet.getResourceAsStream(file);
			data = new DataInputStream(reader);
			// The file starts with a record count, then records whose fields must be read in
			// exactly this order and width. One wrong read shifts every later field. A negative
			// count throws and is only reported.
			int num = data.readInt();
			// The static array is replaced before any record is read, so if a read fails midway,
			// the records already read stay set and the rest stay null.
			enemyDatas = new EnemyData[num];
			for (i = 0; i < num; i++) {
				enemyDatas[i] = new EnemyData();
				enemyDatas[i].sortID = data.readShort();
				enemyDatas[i].name = data.readUTF();
				enemyDatas[i].actionFile = data.readUTF();
				enemyDatas[i].imageFiles = XFont.getStringArray(data.readUTF(),
						';');
				enemyDatas[i].hp = data.readInt();
				enemyDatas[i].hpGrowUp = data.readShort();
				enemyDatas[i].attack = data.readShort();
				enemyDatas[i].attackMax = data.readShort();
				// readByte is signed, so any stored byte value above 127 comes back negative.
				enemyDatas[i].attackGrowUp = data.readByte();
				enemyDatas[i].defend = data.readShort();
				enemyDatas[i].defendGrowUp = data.readByte();
				enemyDatas[i].miss = data.readByte();
				enemyDatas[i].doubleHurt = data.readByte();

				enemyDatas[i].dizzy = data.readByte();
				enemyDatas[i].poison = data.readByte();
				enemyDatas[i].sleep = data.readByte();
				enemyDatas[i].onceKill = data.readByte();
				enemyDatas[i].disorder = data.readByte();
				enemyDatas[i].agile = data.readByte();
				enemyDatas[i].immuneType = data.readByte();
				String[] strs;
				int skillSize;
				String[] parts;
				// The skill column is a ';'-separated list of groups, each split by '|'. Bytes 0
				// and 1 of the first part become skillFireHp and skillFireOdds; the second part
				// holds the skill entries.
				strs = XFont.getStringArray(data.readUTF(), ';');
				enemyDatas[i].skillFireHp = new byte[strs.length];
				enemyDatas[i].skillFireOdds = new byte[strs.length];
				byte[][] skillPairs = new byte[strs.length][];
				for (j = 0; j < strs.length; j++) {
					parts = XFont.getStringArray(strs[j], '|');
					enemyDatas[i].skillFireHp[j] = strToBytes(parts[0])[0];
					enemyDatas[i].skillFireOdds[j] = strToBytes(parts[0])[1];
					skillPairs[j] = strToBytes(parts[1]);
				}
				// 每组技能按“技能ID, 几率”成对存放
				skillSize = skillPairs[0].length / 2;
				enemyDatas[i].skillIDs = new byte[strs.length][skillSize];
				enemyDatas[i].skillOdds = new byte[strs.length][skillSize];
				for (j = 0; j < enemyDatas[i].skillIDs.length; j++) {
					for (int k = 0; k < enemyDatas[i].skillIDs[j].length; k++) {
						enemyDatas[i].skillIDs[j][k] = skillPairs[j][k * 2];
						enemyDatas[i].skillOdds[j][k] = skillPairs[j][k * 2 + 1];
					}
				}

				enemyDatas[i].ratio = data.readByte();
				// Any non-zero byte marks a boss.
				byte boss = data.readByte();
				if (boss == 0) {
					enemyDatas[i].bBoss = false;
				} else {
					enemyDatas[i].bBoss = true;
				}
			}
		} catch (Exception ex) {
			// The exception is reported, not rethrown, so callers get whatever records were read
			// before the failure.
			Tool.reportException(ex);
		} finally {
			// Each close has its own try so that a failure closing one stream still lets the other
			// close run.
			if (data != null) {
				try {
					data.close();
				} catch (Exception ex) {
					Tool.reportException(ex);
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception ex) {
					Tool.reportException(ex);
				}
			}
		}
	}

	/**
	 * 加载技能数据
	 * 
	 * @param file ，文件名
	 */
	public void loadSkillDatas(String file) {
		InputStream reader = null;
		DataInputStream data = null;
		try {
			int i;
			reader = ActionSet.getResourceAsStream(file);
			data = new DataInputStream(reader);
			int num = data.readInt();
			skillDatas = new SkillData[num];
			for (i = 0; i < num; i++) {
				skillDatas[i] = new SkillData();
				skillDatas[i].sortID = data.readShort();
				skillDatas[i].name = data.readUTF();
				skillDatas[i].actionFile = data.readUTF();
				skillDatas[i].imageFiles = XFont.getStringArray(data.readUTF(),
						';');
				skillDatas[i].actionID = data.readByte();
				skillDatas[i].type = data.readByte();
				skillDatas[i].targetNum = data.readByte();
				skillDatas[i].hurt = data.readShort();
				skillDatas[i].mpUsed = data.readShort();
				skillDatas[i].spUsed = data.readShort();
				skillDatas[i].moneyUsed = data.readShort();
				skillDatas[i].swim = data.readByte();
				skillDatas[i].poison = data.readByte();
				skillDatas[i].sleep = data.readByte();
				skillDatas[i].onceKill = data.readByte();
				skillDatas[i].disorder = data.readByte();
				skillDatas[i].deformation = data.readByte();
				skillDatas[i].steal = data.readByte();
				skillDatas[i].buffOdds = data.readByte();
				skillDatas[i].lastTime = data.readByte();

				skillDatas[i].addHpValue = data.readInt();
				skillDatas[i].addHpRate = data.readByte();
				skillDatas[i].speed = data.readByte();
				skillDatas[i].att = data.readByte();
				skillDatas[i].def = data.readByte();
				skillDatas[i].crit = data.readByte();
				skillDatas[i].level = data.readByte();
				skillDatas[i].contrastType = data.readByte();
				final byte move = data.readByte();
				if (move == 0) {
					skillDatas[i].bMove = false;
				} else {
					skillDatas[i].bMove = true;
				}
				final byte fullScreen = data.readByte();
				if (fullScreen == 0) {
					skillDatas[i].bFullScreen = false;
				} else {
					skillDatas[i].bFullScreen = true;
				}
				skillDatas[i].shineType = data.readByte();
				skillDatas[i].iconID = data.readByte();
				skillDatas[i].levelPrice = data.readShort();
				skillDatas[i].maxLv = data.readByte();
				skillDatas[i].time = data.readByte();
				// The value is discarded, but the read must stay so that the next record starts at
				// the right offset.
				data.readUTF();
			}
		} catch (Exception ex) {
			Tool.reportException(ex);
		} finally {
			if (data != null) {
				try {
					data.close();
				} catch (Exception ex) {
					Tool.reportException(ex);
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception ex) {
					Tool.reportException(ex);
				}
			}
		}
	}

	/**
	 * 加载物品数据
	 * 
	 * @param file ，文件名
	 */
	public void loadItemDatas(String file) {
		InputStream reader = null;
		DataInputStream data = null;
		try {
			int i;
			reader = ActionSet.getResourceAsStream(file);
			data = new DataInputStream(reader);
			int num = data.readInt();
			itemDatas = new ItemData[num];
			for (i = 0; i < num; i++) {
				itemDatas[i] = new ItemData();
				itemDatas[i].sortID = data.readShort();
				itemDatas[i].name = data.readUTF();
				itemDatas[i].type = data.readByte();
				itemDatas[i].price = data.readShort();
				String[] strs = XFont.getStringArray(data.readUTF(), ';');
				itemDatas[i].shopID = new byte[strs.length];
				for (int j = 0; j < strs.length; j++) {
					// Each shop entry must be a decimal number in -128..127, or parseByte throws
					// and the load stops at this record.
					itemDatas[i].shopID[j] = Byte.parseByte(strs[j]);
				}
				itemDatas[i].addHpValue = data.readShort();
				itemDatas[i].addHpRate = data.readByte();
				itemDatas[i].addMpValue = data.readShort();
				itemDatas[i].addMpRate = data.readByte();

				itemDatas[i].addsp = data.readShort();
				itemDatas[i].addHpMax = data.readShort();
				itemDatas[i].addMpMax = data.readShort();
				itemDatas[i].addAttack = data.readByte();
				itemDatas[i].addDefend = data.readByte();
				itemDatas[i].addCrit = data.readByte();
				itemDatas[i].addMiss = data.readByte();
				byte flee = data.readByte();
				if (flee == 0) {
					itemDatas[i].flee = false;
				} else {
					itemDatas[i].flee = true;
				}
				byte abnormal = data.readByte();
				if (abnormal == 0) {
					itemDatas[i].abnormal = false;
				} else {
					itemDatas[i].abnormal = true;
				}
				byte revive = data.readByte();
				if (revive == 0) {
					itemDatas[i].relive = false;
				} else {
					itemDatas[i].relive = true;
				}
				itemDatas[i].yuanNum = data.readShort();
				// This flag is inverted: 0 sets bRound to true and any other value sets it to
				// false, unlike the other flags in this file.
				byte round = data.readByte();
				if (round == 0) {
					itemDatas[i].bRound = true;
				} else {
					itemDatas[i].bRound = false;
				}
				itemDatas[i].quality = data.readByte();
				itemDatas[i].iconID = data.readByte();
				itemDatas[i].description = data.readUTF();
			}
		} catch (Exception ex) {
			Tool.reportException(ex);
		} finally {
			if (data != null) {
				try {
					data.close();
				} catch (Exception ex) {
					Tool.reportException(ex);
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception ex) {
					Tool.reportException(ex);
				}
			}
		}
	}

	/**
	 * 加载装备数据
	 * 
	 * @param file ，文件名
	 */
	public void loadEquipDatas(String file) {
		InputStream reader = null;
		DataInputStream data = null;
		try {
			int i;
			reader = ActionSet.getResourceAsStream(file);
			data = new DataInputStream(reader);
			int num = data.readInt();
			equipDatas = new EquipData[num];
			for (i = 0; i < num; i++) {
				equipDatas[i] = new EquipData();
				equipDatas[i].sortID = data.readShort();
				equipDatas[i].name = data.readUTF();
				equipDatas[i].type = data.readByte();
				equipDatas[i].partType = data.readByte();
				// Equipment price is read as an int, while item price is a short, so each file's
				// layout must match its own width.
				equipDatas[i].price = data.readInt();
				String[] strs = XFont.getStringArray(data.readUTF(), ';');
				equipDatas[i].shopID = new byte[strs.length];
				for (int j = 0; j < strs.length; j++) {
					equipDatas[i].shopID[j] = Byte.parseByte(strs[j]);
				}
				byte seal = data.readByte();
				if (seal == 0) {
					equipDatas[i].bSealed = false;
				} else {
					equipDatas[i].bSealed = true;
				}
				equipDatas[i].level = data.readShort();
				equipDatas[i].attackTime = data.readByte();
				equipDatas[i].hpMax = data.readShort();
				equipDatas[i].mpMax = data.readShort();
				equipDatas[i].attackMin = data.readShort();
				equipDatas[i].attackMax = data.readShort();
				equipDatas[i].defend = data.readShort();
				equipDatas[i].miss = data.readByte();
				equipDatas[i].doubleHurt = data.readByte();
				equipDatas[i].swim = data.readByte();
				equipDatas[i].poison = data.readByte();
				equipDatas[i].sleep = data.readByte();
				equipDatas[i].onceKill = data.readByte();
				equipDatas[i].agile = data.readByte();
				equipDatas[i].suitType = data.readByte();
				equipDatas[i].quality = data.readByte();
				equipDatas[i].iconID = data.readByte();
				equipDatas[i].description = data.readUTF();
			}
		} catch (Exception ex) {
			Tool.reportException(ex);
		} finally {
			if (data != null) {
				try {
					data.close();
				} catch (Exception ex) {
					Tool.reportException(ex);
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception ex) {
					Tool.reportException(ex);
				}
			}
		}
	}

	/**
	 * 加载掉落数据
	 * 
	 * @param file ，文件名
	 */
	public void loadDropDatas(String file) {
		InputStream reader = null;
		DataInputStream data = null;
		try {
			int i;
			reader = ActionSet.getResourceAsStream(file);
			data = new DataInputStream(reader);
			int num = data.readInt();
			dropDatas = new DropData[num];
			for (i = 0; i < num; i++) {
				dropDatas[i] = new DropData();
				dropDatas[i].sortID = data.readShort();
				dropDatas[i].expMin = data.readInt();
				dropDatas[i].expPercent = data.readByte();
				dropDatas[i].moneyMin = data.readShort();
				dropDatas[i].moneyPercent = data.readByte();
				// Row 0 holds the IDs and row 1 the matching odds; the two arrays pair up by
				// index.
				short itemIDs[][] = strToShortArrays(data.readUTF());
				dropDatas[i].itemIDs = itemIDs[0];
				dropDatas[i].itemOdds = itemIDs[1];
				itemIDs = strToShortArrays(data.readUTF());
				dropDatas[i].equipIDs = itemIDs[0];
				dropDatas[i].equipOdds = itemIDs[1];
			}
		} catch (Exception ex) {
			Tool.reportException(ex);
		} finally {
			if (data != null) {
				try {
					data.close();
				} catch (Exception ex) {
					Tool.reportException(ex);
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception ex) {
					Tool.reportException(ex);
				}
			}
		}
	}

	/**
	 * 加载任务数据
	 * 
	 * @param file ，文件名
	 */
	public void loadTaskDatas(String file) {
		try {
			InputStream reader = ActionSet.getResourceAsStream(file);
			DataInputStream data = new DataInputStream(reader);
			int i;
			int num = data.readInt();
			taskDatas = new TaskData[num];
			for (i = 0; i < num; i++) {
				taskDatas[i] = new TaskData();
				taskDatas[i].sortID = data.readShort();
				taskDatas[i].name = data.readUTF();
				taskDatas[i].description = data.readUTF();
				// Any non-zero byte, negative ones included, sets bMaster.
				int bMaster = data.readByte();
				if (bMaster == 0) {
					taskDatas[i].bMaster = false;
				} else {
					taskDatas[i].bMaster = true;
				}
				taskDatas[i].type = data.readByte();
				// Row 0 holds the IDs and row 1 the matching counts; the two arrays pair up by
				// index, as do the reward pairs below.
				short itemIDs[][] = strToShortArrays(data.readUTF());
				taskDatas[i].taskItemIDs = itemIDs[0];
				taskDatas[i].taskItemNums = itemIDs[1];
				taskDatas[i].rewardExp = data.readShort();
				taskDatas[i].rewardMoney = data.readShort();
				itemIDs = strToShortArrays(data.readUTF());
				taskDatas[i].rewardItemIDs = itemIDs[0];
				taskDatas[i].rewardItemNums = itemIDs[1];
				itemIDs = strToShortArrays(data.readUTF());
				taskDatas[i].rewardEquipIDs = itemIDs[0];
				taskDatas[i].rewardEquipNums = itemIDs[1];
				taskDatas[i].doneScript = data.readUTF();
			}
			data.close();
			reader.close();
		} catch (Exception ex) {
			Tool.reportException(ex);
		}
	}

	/**
	 * Layout is an int count followed by fixed-order records. Field order and widths must match
	 * the data file exactly. A read error is only reported, leaving the entries from the failing
	 * one onward null.
	 */
	public void loadTalentDatas(String filename) {
		InputStream ins = null;
		DataInputStream ds = null;
		try {
			ins = ActionSet.getResourceAsStream(filename);
			ds = new DataInputStream(ins);
			int number = ds.readInt();
			talentDatas = new TalentData[number];
			for (int i = 0; i < number; i++) {
				talentDatas[i] = new TalentData();
				talentDatas[i].sortID = ds.readShort();
				talentDatas[i].name = ds.readUTF();
				talentDatas[i].hpMax = ds.readShort();
				talentDatas[i].mpMax = ds.readShort();
				talentDatas[i].attack = ds.readShort();
				talentDatas[i].defend = ds.readShort();
				talentDatas[i].crit = ds.readByte();
				talentDatas[i].miss = ds.readByte();
				talentDatas[i].lvUpNum = ds.readShort();
				talentDatas[i].description = ds.readUTF();
			}
		} catch (Exception e) {
			Tool.reportException(e);
		} finally {
			if (ds != null) {
				try {
					ds.close();
				} catch (Exception e) {
					Tool.reportException(e);
				}
			}
			if (ins != null) {
				try {
					ins.close();
				} catch (Exception e) {
					Tool.reportException(e);
				}
			}
		}
	}

	public void loadBoxData(String filename) {
		InputStream ins = null;
		DataInputStream ds = null;
		try {
			ins = ActionSet.getResourceAsStream(filename);
			ds = new DataInputStream(ins);
			int number = ds.readInt();
			boxData = new BoxData[number];
			for (int i = 0; i < number; i++) {
				boxData[i] = new BoxData();
				boxData[i].ID = ds.readShort();
				boxData[i].NpcType = ds.readShort();
				boxData[i].money = ds.readShort();
				// Both lists are ';'-separated and are resolved on the next two lines, after both
				// arrays are set for this record.
				boxData[i].Str_item = XFont.getStringArray(ds.readUTF(), ';');
				boxData[i].Str_equip = XFont.getStringArray(ds.readUTF(), ';');
				boxData[i].getItemData();
				boxData[i].getEquipData();
			}
		} catch (Exception e) {
			Tool.reportException(e);
		} finally {
			if (ds != null) {
				try {
					ds.close();
				} catch (Exception e) {
					Tool.reportException(e);
				}
			}
			if (ins != null) {
				try {
					ins.close();
				} catch (Exception e) {
					Tool.reportException(e);
				}
			}
		}
	}

	public void loadPetData(String filename) {
		InputStream ins = null;
		DataInputStream ds = null;
		try {
			ins = ActionSet.getResourceAsStream(filename);
			ds = new DataInputStream(ins);
			int number = ds.readInt();
			petDatas = new PetData[number];
			for (int i = 0; i < number; i++) {
				petDatas[i] = new PetData();
				petDatas[i].sortID = ds.readShort();
				petDatas[i].name = ds.readUTF();
				petDatas[i].fightActionFile = ds.readUTF();
				petDatas[i].fightImageFiles = XFont.getStringArray(ds.readUTF(),
						';');
				petDatas[i].fightHeadID = ds.readByte();
				petDatas[i].agile = ds.readByte();
				petDatas[i].attackID = ds.readByte();
				petDatas[i].npcID = ds.readShort();
				petDatas[i].attackMax = ds.readShort();
			}
		} catch (Exception e) {
			Tool.reportException(e);
		} finally {
			if (ds != null) {
				try {
					ds.close();
				} catch (Exception e) {
					Tool.reportException(e);
				}
			}
			if (ins != null) {
				try {
					ins.close();
				} catch (Exception e) {
					Tool.reportException(e);
				}
			}
		}
	}

	public void loadSuitData(String filename) {
		InputStream ins = null;
		DataInputStream ds = null;
		try {
			ins = ActionSet.getResourceAsStream(filename);
			ds = new DataInputStream(ins);
			int number = ds.readInt();
			suitDatas = new SuitData[number];
			for (int i = 0; i < number; i++) {
				suitDatas[i] = new SuitData();
				suitDatas[i].sortID = ds.readShort();
				suitDatas[i].num = ds.readByte();
				suitDatas[i].type = ds.readByte();
				suitDatas[i].hpMax = ds.readShort();
				suitDatas[i].mpMax = ds.readShort();
				suitDatas[i].attack = ds.readShort();
				suitDatas[i].attackMax = ds.readShort();
				suitDatas[i].defend = ds.readShort();
				suitDatas[i].miss = ds.readByte();
				suitDatas[i].doubleHurt = ds.readByte();
				suitDatas[i].agile = ds.readByte();
			}
		} catch (Exception e) {
			Tool.reportException(e);
		} finally {
			if (ds != null) {
				try {
					ds.close();
				} catch (Exception e) {
					Tool.reportException(e);
				}
			}
			if (ins != null) {
				try {
					ins.close();
				} catch (Exception e) {
					Tool.reportException(e);
				}
			}
		}
	}

	/**
	 * Linear scan by sortID. The first match wins and null means no such id. All of these lookups
	 * throw if their table has not been loaded yet.
	 */
	public static RoleData getRoleData(int id) {
		for (int i = 0; i < roleDatas.length; i++) {
			if (roleDatas[i].sortID == id) {
				return roleDatas[i];
			}
		}
		return null;
	}

	public static NpcData getNpcData(int id) {
		for (int i = 0; i < npcDatas.length; i++) {
			if (npcDatas[i].sortID == id) {
				return npcDatas[i];
			}
		}
		return null;
	}

	public static EnemyData getEnemyData(int id) {
		for (int i = 0; i < enemyDatas.length; i++) {
			if (enemyDatas[i].sortID == id) {
				return enemyDatas[i];
			}
		}
		return null;
	}

	public static SkillData getSkillData(int id) {
		for (int i = 0; i < skillDatas.length; i++) {
			if (skillDatas[i].sortID == id) {
				return skillDatas[i];
			}
		}
		return null;
	}

	public static ItemData getItemData(int id) {
		for (int i = 0; i < itemDatas.length; i++) {
			if (itemDatas[i].sortID == id) {
				return itemDatas[i];
			}
		}
		return null;
	}

	public static EquipData getEquipData(int id) {
		for (int i = 0; i < equipDatas.length; i++) {
			if (equipDatas[i].sortID == id) {
				return equipDatas[i];
			}
		}
		return null;
	}

	public static DropData getDropData(int id) {
		for (int i = 0; i < dropDatas.length; i++) {
			if (dropDatas[i].sortID == id) {
				return dropDatas[i];
			}
		}
		return null;
	}
	public static TaskData getTaskData(int id) {
		for (int i = 0; i < taskDatas.length; i++) {
			if (taskDatas[i].sortID == id) {
				return taskDatas[i];
			}
		}
		return null;
	}
	
	public void setRoleLevel(Role rl, int lv) {
		rl.setLevel(lv);
		rl.checkSkillToLearn();
	}

	public void setRoleEquip(int roleID, int equipPart, int eqSortID) {
		// Only slots 0 to 4 are accepted. An unknown eqSortID passes a null EquipData to
		// changeEquip.
		if ((equipPart < 0) || (equipPart >= 5)) {
			return;
		}
		Role rl = getRole(roleID);
		if (rl != null) {
			EquipData eq = getEquipData(eqSortID);
			rl.changeEquip(equipPart, eq);
		}
	}

	public void removeRoleEquip(int roleID, int eqSortID) {
		Role rl = getRole(roleID);
		if (rl != null) {
			// -1 means strip every slot. Values up to 4 are used directly as a slot index, not as
			// a sortID.
			if (eqSortID == -1) {
				for (int j = 0; j < role.equips.length; j++) {
					if (rl.equips[j] != null) {
						rl.changeEquip(j, null);
						bag.addEquip(rl.equips[j], 1);
					}
				}
			} else if (eqSortID <= 4) {
				EquipData eq = rl.equips[eqSortID];
				rl.removeEquip(eq);
			}
		}
	}

	/**
	 * This renames the shared RoleData, so every user of that entry sees the new name.
	 */
	public void setRoleName(int roleID, String name) {
		RoleData data = getRoleData(roleID);
		if (data != null) {
			data.name = name;
		}
	}

	/**
	 * suitType -1 marks an equip with no suit. A bonus needs both the suit type and the piece
	 * count to match exactly.
	 */
	public static SuitData getSuit(Equip equip, int num) {
		if (equip.data.suitType != -1) {
			for (int j = 0; j < suitDatas.length; j++) {
				if ((equip.data.suitType == suitDatas[j].type) && (num == suitDatas[j].num)) {
					return suitDatas[j];
				}
			}
		}
		return null;
	}

	public EquipData addBagEquip(int sortID, int num) {
		EquipData data = getEquipData(sortID);
		if (data != null) {
			bag.addEquip(data, num);
		}
		return data;
	}

	/**
	 * Counts copies in the bag plus those worn by every team member.
	 */
	public int getEquipNum(int sortID) {
		EquipData data = getEquipData(sortID);
		if (data == null) {
			return 0;
		} else {
			int equipNum = 0;
			equipNum += bag.getEquipNum(data);
			for (int i = 0; i < roleTeam.size(); i++) {
				Role rl = (Role) roleTeam.elementAt(i);
				equipNum += rl.getEquip(data);
			}
			return equipNum;
		}
	}

	public ItemData addBagItem(int sortID, int num) {
		ItemData data = getItemData(sortID);
		if (data != null) {
			bag.addItem(data, num);
		}
		return data;
	}

	public static int getItemNum(int sortID) {
		ItemData data = getItemData(sortID);
		if (data == null) {
			return 0;
		} else {
			return bag.getItemNum(data);
		}
	}

	public void addMoney(int num) {
		
		bag.addMoney(num);
	}
	public void addDouQi(int num) {
		bag.addDouQi(num);
	}
	public GameTask addTask(int sortID) {
		TaskData data = getTaskData(sortID);
		if (data != null) {
			return addTask(data);
		}
		return null;
	}
	/**
	 * Adding a task whose sortID is already listed returns the existing entry unchanged, so
	 * callers never get a duplicate.
	 */
	public GameTask addTask(TaskData data) {
		for (int i = 0; i < gameTasks.size(); i++) {
			GameTask task = (GameTask) gameTasks.elementAt(i);
			if (task.taskData.sortID == data.sortID) {
				return task;
			}
		}
		GameTask task = new GameTask(data);
		// master tasks go to the front; other tasks go after the last master task
		int taskSign = 0;
		// taskSign ends one past the last master task. For [M, M, S1] it is 2, so a new side task
		// lands at index 2, ahead of S1: newer side tasks come first.
		for (int i = 0; i < gameTasks.size(); i++) {
			GameTask listed = (GameTask) gameTasks.elementAt(i);
			if (listed.taskData.bMaster) {
				taskSign = i+1;
			}
		}
		
		System.err.println("bMaster:"+task.taskData.bMaster);
		System.err.println("taskSign:"+taskSign);
		// A new master task always goes to index 0, ahead of older master tasks.
		if (task.taskData.bMaster) {
			gameTasks.insertElementAt(task, 0);
		} else {
			gameTasks.insertElementAt(task, taskSign);
		}
		return task;
	}

	/**
	 * The message also shows when the task was already listed, since addTask returns the existing
	 * entry.
	 */
	public void script_addTask(int id, boolean bShowMsg) {
		GameTask task = addTask(id);
		if (bShowMsg && (task != null)) {
			showMessage("更新任务：" + task.taskData.name, (byte) 0, (byte) 0, false);
			scriptPause();
		}
	}

	/**
	 * The side-task counter rises whenever the sortID resolves, before the list is searched, so it
	 * counts even if the task is not in gameTasks.
	 */
	public GameTask removeTask(int sortID) {
		TaskData data = getTaskData(sortID);
		if (data == null) {
			return null;
		} else {
			if(!data.bMaster){
				updateAchievement(3);
				doneZhiXian++;
				// Achievements 12 and 13 fire only when the count equals exactly 5 or 10.
				// removeTask, doneTask and script_finishTask each add one for the same side task.
				if(doneZhiXian==5)
					updateAchievement(12);
				else if(doneZhiXian==10)
					updateAchievement(13);
			}
			
			return removeTask(data);
		}
	}
	public GameTask removeTask(TaskData data) {
		for (int i = 0; i < gameTasks.size(); i++) {
			GameTask task = (GameTask) gameTasks.elementAt(i);
			if (task.taskData.sortID == data.sortID) {
				gameTasks.removeElementAt(i);
				return task;
			}
		}
		return null;
	}

	public GameTask doneTask(int sortID) {
		GameTask task = getGameTask(sortID);
		if (task != null) {
			task.status = 1;
			if(!task.taskData.bMaster){
				updateAchievement(3);
				doneZhiXian++;
				if(doneZhiXian==5)
					updateAchievement(12);
				else if(doneZhiXian==10)
					updateAchievement(13);
			}
		}
		return task;
	}

	public GameTask finishTask(int sortID) {
		GameTask task = getGameTask(sortID);
		if (task != null) {
			task.status = 2;
		}
		return task;
	}

	public void script_finishTask(int id, boolean bShowMsg) {
		GameTask task = finishTask(id);
		if (bShowMsg && (task != null)) {
			showMessage("完成任务：" + task.taskData.name, (byte) 0, (byte) 0, false);
			// Side tasks are counted here only when bShowMsg is true. finishTask alone never
			// touches the counter.
			if(!task.taskData.bMaster){
				updateAchievement(3);
				doneZhiXian++;
				if(doneZhiXian==5)
					updateAchievement(12);
				else if(doneZhiXian==10)
					updateAchievement(13);
			}
			
			scriptPause();
		}
	}
	public GameTask getGameTask(int sortID) {
		for (int i = 0; i < gameTasks.size(); i++) {
			GameTask task = (GameTask) gameTasks.elementAt(i);
			if (task.taskData.sortID == sortID) {
				return task;
			}
		}
		return null;
	}
	/**
	 * -1 means the task is not listed. Otherwise status is 1 after doneTask and 2 after
	 * finishTask.
	 */
	public byte getTaskStatus(int id) {
		GameTask task = getGameTask(id);
		return task == null ? -1 : task.status;
	}

	  private void initSound() { 
		   System.out.println("初始化所有音效——————————————————");
		   // At most 4 sounds play at once. load() returns the id used later to play the sound.
		   // Loading is asynchronous, so playing right away may be silent.
		   soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		   soundBack = soundPool.load(CangQiongMidlet.instance, R.raw.fanhui, 1);
		   soundui = soundPool.load(CangQiongMidlet.instance, R.raw.uititle, 1);
		   soundNiu = soundPool.load(CangQiongMidlet.instance, R.raw.anjian, 1);
	  }
	
	private void initSound1(){
		System.out.println("初始化所有音效——————————————————");
		// The whole sound set loads once, guarded by soundYing still being 0.
		if(soundYing==0)
		{
			 soundYing = soundPool.load(CangQiongMidlet.instance, R.raw.ying, 1);
			 soundBaLingJing = soundPool.load(CangQiongMidlet.instance, R.raw.boli, 1);
			 soundHuifu = soundPool.load(CangQiongMidlet.instance, R.raw.huifu, 1);
			 soundAttack = soundPool.load(CangQiongMidlet.instance, R.raw.shouji, 1);
			 soundJianjiao = soundPool.load(CangQiongMidlet.instance, R.raw.xizao, 1);
		     sound1 = soundPool.load(CangQiongMidlet.instance,R.raw.xiao, 1);
		     sound5 = soundPool.load(CangQiongMidlet.instance,R.raw.jingya, 1);
		     sound6 = soundPool.load(CangQiongMidlet.instance,R.raw.xueru, 1);
		     sound7 = soundPool.load(CangQiongMidlet.instance,R.raw.jiao, 1);
		     sound9 = soundPool.load(CangQiongMidlet.instance,R.raw.shoushang, 1);
		     soundbaolie = soundPool.load(CangQiongMidlet.instance,R.raw.baolie, 1);
		     soundhuoyan = soundPool.load(CangQiongMidlet.instance,R.raw.huoyan, 1);
		     soundshandian = soundPool.load(CangQiongMidlet.instance,R.raw.shandian, 1);
		     soundtishi = soundPool.load(CangQiongMidlet.instance,R.raw.tishi, 1);
		     soundheiying = soundPool.load(CangQiongMidlet.instance,R.raw.heiying, 1);
		     soundfly = soundPool.load(CangQiongMidlet.instance,R.raw.fly, 1);
		     soundshitou = soundPool.load(CangQiongMidlet.instance,R.raw.shitou, 1);
		     soundjiguan = soundPool.load(CangQiongMidlet.instance,R.raw.jiguan, 1);
		     soundshimen = soundPool.load(CangQiongMidlet.instance,R.raw.shimen, 1);
		     soundlongyan = soundPool.load(CangQiongMidlet.instance,R.raw.longyan, 1);
		     soundbuy = soundPool.load(CangQiongMidlet.instance,R.raw.buy, 1);
		     soundhp = soundPool.load(CangQiongMidlet.instance,R.raw.hp, 1);
		     soundjue = soundPool.load(CangQiongMidlet.instance,R.raw.jue, 1);
		     soundyichang = soundPool.load(CangQiongMidlet.instance,R.raw.yichang, 1);
		     soundshanbi = soundPool.load(CangQiongMidlet.instance,R.raw.shanbi, 1);
		     soundzhen = soundPool.load(CangQiongMidlet.instance,R.raw.zhen, 1);
		     soundshijiao = soundPool.load(CangQiongMidlet.instance,R.raw.shijiao, 1);
		     soundwaner = soundPool.load(CangQiongMidlet.instance,R.raw.waner, 1);
		}
	}
	
     public void initMapElement(){
 		elementInScreen.removeAllElements();
 		mapElements.removeAllElements();
 	 }
 	 
 	 public void addMapElement(MapElement me){
 		mapElements.addElement(me);
 	 }
 	 
 	/**
 	 * Does nothing if the sortID is already in the team. A role that left earlier is taken back
 	 * from leaveRole with its state kept; otherwise a new Role is built. Throws if the sortID has
 	 * no data.
 	 */
 	public void addRole(int sortID ) throws Exception {
 		boolean bFind = false;
 		for (int i = 0; i < roleTeam.size(); ++i) {
 			Role r = (Role) roleTeam.elementAt(i);
 			if (r.sortID == sortID) {
 				bFind = true;
 				break;
 			}
 		}
 		if (!bFind) {
 			RoleData data = Game.getRoleData(sortID);
 			if (data == null) {
 				throw new Exception("No Such SortID: " + sortID);
 			}
 			Role rl = null;
 			boolean bLeave = false;
 			if (!leaveRole.isEmpty()) {
 				for (int i = 0; i < leaveRole.size(); ++i) {
 					Role spr = (Role) leaveRole.elementAt(i);
 					if (spr.sortID == sortID) {
 						rl = spr;
 						leaveRole.removeElementAt(i);
 						bLeave = true;
 						break;
 					}
 				}
 			}
 			if (!bLeave) {
 				rl=new Role(data);
 			}
 			// Companions are placed sortID units above the leading role and facing direction 1.
 			// sortID 0 keeps its own position.
 			if (sortID > 0) {
 				rl.loadRes();
 				rl.setPos(role.mapX, role.mapY - sortID);
 				rl.bDisappear = false;
 				rl.setDir((byte) 1);
 			} 			
 			roleTeam.addElement(rl);
 			addMapElement(rl);
 		}
 	}
 	 
 	 /**
 	  * Adds to the team only; unlike addRole(int), it does not put the role on the map.
 	  */
 	 public void addRole(Role rl){
 		boolean bFind =false;
 		for(int i=0;i<roleTeam.size();++i){
 			Role r=(Role) roleTeam.elementAt(i);
 			if(r.sortID==rl.sortID){
 				bFind =true;
 				break;
 			}
 		}
 		if(!bFind){
 			roleTeam.addElement(rl);
 		}
 	}

 	 public void removeRole(int sortID,int equipsType) {
 		boolean bFind = false;
 		int i;
 		Role rl;
 		for (i = 0; i < roleTeam.size(); ++i) {
 			 rl = (Role) roleTeam.elementAt(i);
 			if (rl.sortID == sortID) {
 				bFind = true;
 				break;
 			}
 		}
 		if (bFind) {
 			rl = (Role) roleTeam.elementAt(i);
 			if (equipsType == -1) {
 				for (int j = 0; j < role.equips.length; ++j) {
 					EquipData data = rl.equips[j];
 				}
 			} else {
 				for (int j = 0; j < role.equips.length; ++j) {
 					
 				}
 			}			
 			// The role is parked in leaveRole so a later addRole(int) with the same sortID
 			// restores it.
 			leaveRole.addElement(rl);
 			deletMapRole(rl.sortID);
 			roleTeam.removeElementAt(i);
 		}
 	}

 	 /**
 	  * Id 0 always means the player's role and negative ids give null. The search runs from the
 	  * end, so the most recently added sprite with a given ID wins. A deleted match returns null.
 	  */
 	 public MapSprite getNpc(int programId){
 		MapSprite npc;
 		if (programId < 0)
 			return null;
 		if (programId == 0) {
 			return role;
 		}
 		for (int i = mapElements.size() - 1; i >= 0; --i) {
 			MapElement me = (MapElement) mapElements.elementAt(i);
 			if (me == null) {
 				continue;
 			}
 			if (!(me instanceof MapSprite)) {
 				continue;
 			}
 			npc = (MapSprite) me;
 			if (npc.ID == programId) {
 				if (npc.bDeleted) {
 					System.out.println("Npc Is Deleted: " + programId);
 					return null;
 				} 			
 				return npc;
 			}
 		}
 		System.out.println("No Such Npc: " + programId);
 		return null;
 	}

 	 public void deletMapRole(int sortID){
		 // Walks backwards so removeElementAt does not shift unvisited elements and skip a match.
		 // The same holds for the delet methods below.
		 for(int i=mapElements.size()-1;i>=0;--i){
			 MapElement me =(MapElement) mapElements.elementAt(i);
			 if(me instanceof Role){
				 Role rl=(Role) me;
				 if(sortID==rl.sortID){
					 mapElements.removeElementAt(i);
				 }
			 }
		 }
	 }
	 
	 public void deletMapPet(){
		 for(int i=mapElements.size()-1;i>=0;--i){
			 MapElement me =(MapElement) mapElements.elementAt(i);
			 if(me.ID==-20){
				 mapElements.removeElementAt(i);
			 }
		 }
	 }
	 
	 public void deletMapDouQi(MapSprite spr){
		 for(int i=mapElements.size()-1;i>=0;--i){
			 MapElement me =(MapElement) mapElements.elementAt(i);
			 if(me.ID==spr.ID){
				 mapElements.removeElementAt(i);
			 }
		 }
	 }
	 
	 public void deletMapBox(MapSprite spr){
		 for(int i=mapElements.size()-1;i>=0;--i){
			 MapElement me =(MapElement) mapElements.elementAt(i);
			 if(me.ID==spr.ID){
				 mapElements.removeElementAt(i);
			 }
		 }
	 }
     
     public boolean addNpc(int programId,int sortID,byte dir,int mx,int my,String script) throws Exception{
   	NpcData data=Game.getNpcData(sortID);
   	if (data==null){
        throw new Exception("No Such SortID: "+sortID);
   	}
   	int spX;
   	// On 480-wide screens, sorts 96 and 97 are shifted by (uiWidth - 570) / 2; with uiWidth 800
   	// that is 115.
   	if(Game.screenWidth==480){
   		if((sortID==96)||(sortID==97)){
   			spX=mx+(Game.uiWidth-570)/2;
   		}else {
   			spX=mx;
		}
   	}else {
   		spX=mx;
	}
   	
   	// these sorts are skipped once their record is already opened
   	if(sortID==46||sortID==59||sortID==33||sortID==38){
   		if(IsHave(script, sortID)){
   			return false;
   		}else {
   			return addNpc(programId, data, dir, spX, my, script);
		}
   	}else {
	  return addNpc(programId, data, dir, spX, my, script);
	} 	
   }
	/**
	 * Parses everything after the first two characters as an index, so "b~12" gives 12. Sorts 59
	 * and 38 check boxOpen, 46 checks shiTouOpen, and any other sort checks DouQiOpen. A null
	 * script counts as not opened.
	 */
	public boolean IsHave(String script, int sortID) {
		boolean bOpen=false;
		if(script!=null){
		String str=script.substring(2);
		int  id=Integer.parseInt(str);
			if(sortID==59||sortID==38){
		    	if(boxOpen[id]){
		    		bOpen=true;
		    	}
		    }//石头
		    else if(sortID==46){
		    	if(shiTouOpen[id]){
		    		bOpen=true;
		    	}
		    }
		    else{
		    	if(DouQiOpen[id]){
		    	  bOpen=true;	
		    	}
		    }
		}
		return bOpen;
	}
	 
	 /**
	  * The position is offset by npcMoveX/npcMoveY. The script is attached only when IsBox returns
	  * 1. The return value is whether the sprite's resources were already cached.
	  */
	 public boolean addNpc(int programId,NpcData data,byte dir,int mx,int my,String script) throws Exception{
		   MapSprite spr = new MapSprite(programId,data,mx+npcMoveX,my+npcMoveY,dir);
		   if(IsBox(script, spr)==1){
		   	 setNpcScript(spr, script);			   	
		   }
		   addMapElement(spr);
		   return spr.bHasResInCache;
	   }
	   
	   /**
	    * Returns -1 for null. For scripts starting with 'b', 's' or 'd' it returns 0 and stores
	    * the number after '~' in DQ_ID. Any other script returns 1. An empty string throws on
	    * charAt(0).
	    */
	   public int IsBox(String str,MapSprite spr){
		   int resultID=0;
		   if (str == null) {
		       resultID=-1;
		   } else{
			   if ('b' == str.charAt(0)) {
				   String[] boxnum = XFont.getStringArray(str, '~');
				   int boxid=Integer.parseInt(boxnum[1]);
				   spr.DQ_ID=boxid;
			   }else if('s' == str.charAt(0)){
				   String[] boxnum = XFont.getStringArray(str, '~');
				   int boxid=Integer.parseInt(boxnum[1]);
				   spr.DQ_ID=boxid;
			   }else if('d' == str.charAt(0)){
				   String[] boxnum = XFont.getStringArray(str, '~');
				   int boxid=Integer.parseInt(boxnum[1]);
				   spr.DQ_ID=boxid;
			   }else{
				   resultID=1;
			   }
		   } 
		   return resultID;
	   }
   /**
    * 普通对话框
    */
   public void showMessage(String str,byte type){
	   showMessage(str,(byte)1,type,false);
   }
   
	   /**
	    * This overload plays the tip sound; the five-argument overload is silent.
	    */
	   public void showMessage(String str,byte paintType,byte msgType,boolean bKey0){
		   Game.soundPool.play(Game.soundtishi, musicVolume, musicVolume, 0, 0, 1.0f);
	   	showMessage(str, paintType, msgType, bKey0, false);
	   }
   
   /**
    * Builds a message box sized by msgType. If a box is already open, the new one waits in
    * messageSet and its three settings go into messageParamSet. For type 0 with a font height of
    * 20, eight lines show through a 100-pixel window (five lines) with scrolling. Any msgType
    * other than 0 to 3 leaves the scroll settings untouched.
    */
   public void showMessage(String str,byte paintType,byte msgType,boolean bKey0,boolean bBottom){
  	ScrollStyledText msg=new ScrollStyledText(str, uiWidth-20, Common.sysFont, STYLE_MESSAGE, paintType);
  	if(msgType==0){
  		int maxLine=5;
  		if(msg.getLineNum()<=maxLine){
  			msg.setScrollParam(Common.sysFont.getHeight()*msg.getLineNum(),Common.sysFont.getHeight(),0);
  		} else{
  			msg.setScrollParam(Common.sysFont.getHeight()*maxLine, Common.sysFont.getHeight(), 2);
		}
  	} else if(msgType==2){
		int showMaxH=Common.sysFont.getHeight()*msg.getLineNum();
		if(showMaxH>uiHeight-10){
			showMaxH = uiHeight - 10;
			msg.setScrollParam(showMaxH,Common.sysFont.getHeight(),2);
		} else{
  			msg.setScrollParam(Common.sysFont.getHeight()*msg.getLineNum(),Common.sysFont.getHeight(),0);
		}
  	} else if(msgType==1){
  		msg.setScrollParam(uiHeight-50, Common.sysFont.getHeight(), 2);
  	} else if(msgType==3){
  		msg.setScrollParam(Common.sysFont.getHeight()*msg.getLineNum(),Common.sysFont.getHeight(),0);
  	}
  	
  	if(message==null){
  		message=msg;
  		messageType=msgType;
  		bMessageKey0=bKey0;
  		bMessageBottom=bBottom;  		
  		if(bMessageBottom){
  			message.setBottom(2);
  		}
  	} else{
  		messageSet.addElement(msg);
  		// messageParamSet holds exactly three entries per queued message, in the order type, key0,
  		// bottom. messageHandleKey pops them in that same order, so the two must change together.
  		messageParamSet.addElement(new Byte(msgType));
  		messageParamSet.addElement(new Boolean(bKey0));
  		messageParamSet.addElement(new Boolean(bBottom));
  	}
  	
  	// The state before the first message is kept, so a message queued while state is already 9
  	// doesn't overwrite it with 9. bExpState then forces the return state to 30.
  	if (state != STATE_MESSAGE) {
		preMessageState = state;
	}	
	if (bExpState) {
		preMessageState = 30;
	}
  	state = STATE_MESSAGE;
	System.out.println("preMessageState" + "   " + preMessageState);
   }
   
   public void sayHandleKey(){
   	// The first press after new lines appear only marks them as fully shown. Later presses advance
   	// by two lines, because the box shows two lines at a time.
   	if (sayText!=null&&(isOkPressed()||isDownPressed()||Common.isKeyPressed('c', true))){
   		if (!bSayOpened){
   			bSayOpened=true;
   			return;
   		}
		sayLineIndex += 2;
		// Past the last line, the current state is remembered and the game enters state 5 before
		// the script continues.
		if (sayLineIndex >= sayText.getLineNum()) {
			headAs = null;
			sayText.clearContent();//说话内容清理掉
			Common.clearKeyStates();
			scriptContinueGameState = state;
			state = STATE_GAME;
			scriptContinue();
		} else {
			updateSayOpenLineTimes();
		}
   	}
   }
   
   /**
    * Each of the two visible lines gets a reveal time of line width / sayOpenStep, so a 120-pixel
    * line with step 6 takes 20 ticks. Lines past the end get 0. sayOpenStep must be nonzero or the
    * integer division throws.
    */
   public void updateSayOpenLineTimes(){
 		sayOpenLineCurTime = 0;
 		for (int i = 0; i < 2; i++) {
 			if (sayLineIndex + i >= sayText.getLineNum()) {
 				sayOpenLineTimes[i] = 0;
 			} else {
 				sayOpenLineTimes[i] = sayText.getLineWidth(sayLineIndex + i)/ sayOpenStep;
 			}
 			sayOpenLineCurTime += sayOpenLineTimes[i];
 		}
 		sayOpenTime=0;
 		bSayOpened=false;
   }
   
 	public void fgMessHandleKey() {
 			if (fgMessText!=null && (isOkPressed()||Common.isKeyPressed('c', true))) {
 				if (!bfgMessOpened) {
 					bfgMessOpened = true;
 					return;
 				}
 				fgMessLineIndex += 2;
 				if (fgMessLineIndex >= fgMessText.getLineNum()) {
 					fgMessText.clearContent();
 					Common.clearKeyStates();
 					// fightMessageSet and fgMessName are parallel queues. They are popped
 					// together, so each text needs its speaker name queued at the same position.
 					if(!fightMessageSet.isEmpty()){
 						fgMessText=(StyledText) fightMessageSet.firstElement();//从前面拿走一个
 						fightMessageSet.removeElementAt(0);//说过的话删除掉
 						
 						fgMessSayName=(String)fgMessName.firstElement();
 						fgMessName.removeElementAt(0);
 						
 						fgMessLineIndex=0;
 						updatefgMessLineTimes();
 					}else {
 						fgMessName=null;
 						fgMessText = null;
 						fgMessSayName=null;
 						Fight2.bfgMess=false;
					}
 				} else {
 					updatefgMessLineTimes();
 				}
 			}
 	}
   
   /**
    * Same two-line reveal timing as updateSayOpenLineTimes, using fgMessStep as the divisor.
    */
   public void updatefgMessLineTimes(){
		fgMessOpenLineCurTime = 0;
		for (int i = 0; i < 2; i++) {
			if (fgMessLineIndex + i >= fgMessText.getLineNum()) {
				fgMessOpenLineTimes[i] = 0;
			} else {
				fgMessOpenLineTimes[i] = fgMessText.getLineWidth(fgMessLineIndex + i)/ fgMessStep;
			}
			fgMessOpenLineCurTime += fgMessOpenLineTimes[i];
		}
		fgMessOpenTime=0;
		bfgMessOpened=false;
 }
   
   public void clearFacesOfAll(){
   	for(int i=0;i<mapElements.size();++i){
   		MapElement me=(MapElement)mapElements.elementAt(i);
   		if(me instanceof MapSprite){
   			((MapSprite)me).clearFace();
   		}
   	}
   }
   
   public void messageHandleKey(){
		if(message!=null&&!rockerMode){
			if (bMessageKey0) {
				if (isOkPressed() || Common.isKeyPressed(9,true) || Common.isKeyPressed('c', true)) {
					bMessageClosed = true;
				}
			} else {
				if (isOkPressed() || Common.isKeyPressed('c', true)) {
					bMessageClosed = true;
				}
			}
			// With the queue empty, the game goes back to the state saved in showMessage and the
			// script resumes. Otherwise the next box takes over together with its three settings.
			if (bMessageClosed) {
				  bMessageClosed = false;
				  message=null;
			      if(messageSet.isEmpty()){
			      	scriptContinueGameState = state;
					state = preMessageState;
					scriptContinue();
			      }else{
			         message=(ScrollStyledText)messageSet.firstElement();
			         messageSet.removeElementAt(0);
			         messageType=(Byte)messageParamSet.firstElement();
			         messageParamSet.removeElementAt(0);
			         bMessageKey0=(Boolean)messageParamSet.firstElement();
			 		 messageParamSet.removeElementAt(0);
			         bMessageBottom=(Boolean)messageParamSet.firstElement();
			  		 messageParamSet.removeElementAt(0);
			  		 if(bMessageBottom){//后面画的消息在底部
			  			message.setBottom(2);
			  		 }	
			      }
			}
		}
   }
   
   public static ActionSet createActionSet(String path,String actionFile,String[] imageFiles){
   	// For example, path "a/" and action "hero" give "a/hero.a3". Each image name gets IMG_TYPE
   	// appended.
   	String anf=path+actionFile+".a3";
   	String[] strs=new String[imageFiles.length];
   	for(int i=0;i<strs.length;++i){
   		strs[i]=path+imageFiles[i]+IMG_TYPE;
   	}
   	return ActionSet.createActionSet(anf, strs);
   }
   
   /**
    * Keys are cleared so a press from before the pause is not handled after it.
    */
   public void startScreenStay(int t){
   	Common.clearKeyStates();
   	screenStayTimes=0;
   	screenStayTotalTimes=t;
   	state=STATE_SCREEN_STAY;
   }
   
   public void setRoleDisappear(boolean b){
   	role.bDisappear=b;
   }   
   
   /**
    * The key is a row-major cell index: with cellXCount 40, cell (3,2) maps to 83. A null or empty
    * script removes the entry.
    */
   public void setMapScript(int cX,int cY,String script){
   	Integer cellID=new Integer(cY*map.cellXCount+cX);
   	if(script==null){
   		mapScriptHT.remove(cellID);
   		return;
   	}
   	if(script.length()==0){
   		mapScriptHT.remove(cellID);
   	} else{
   		mapScriptHT.put(cellID, script);
   	}
   }
   
   /**
    * Both corner cells are included.
    */
   public void setMapScripts(int cX0,int cY0,int cX1,int cY1,String script){
   	for(int i=cX0;i<=cX1;++i){
   		for(int j=cY0;j<=cY1;++j){
   			setMapScript(i, j, script);
   		}
   	}
   }
   
   public String getMapScript(int cX,int cY){
   	Integer cellID=new Integer(cY*map.cellXCount+cX);
   	return (String)mapScriptHT.get(cellID);
   }
   
	public void setNpcScript(int programId,String script){
		MapSprite spr=getNpc(programId);
		if(spr!=null){
			setNpcScript(spr,script);
		}
	}
	
	public void setNpcScript(MapSprite spr,String script){
		// An empty script is stored as null so it counts the same as no script.
		spr.script=(script!=null&&script.length()==0?null:script);
	}
   
	public void clearNpcScript(int programId) {
		MapSprite spr = getNpc(programId);
		if (spr != null) {
			spr.script = null;
		}
	}
   
	public void setNpcMove(int programId,int dis){
		MapSprite spr=getNpc(programId);
	   	if(spr!=null){
	   		spr.moveDistance=dis;
	   	}
	}
   
	/**
	 * Does nothing when no map is loaded. Recorded cells are stored as {x, y, 1 if passable else
	 * 0} in mapSetPassCells.
	 */
	public void setMapPass(int cellX,int cellY,boolean bPass,boolean bRecord){
		if(map!=null){
			  map.setMapPass(cellX, cellY, bPass);
			  if(bRecord){
				  int[] record=new int[3];
				  record[0]=cellX;
				  record[1]=cellY;
				  record[2]=((!bPass)?0:1);
				  mapSetPassCells.addElement(record);
			  }
		}
	}
   
	public void setMapPass(int cellX,int cellY,boolean bPass){
		setMapPass(cellX,cellY,bPass,true);
	}
   
	/**
	 * astarMap is indexed [y][x], with 1 for passable and 0 for blocked. Bounds are inclusive, and
	 * astarMap is written even when map is null.
	 */
	public void setMapPasses(int cX0,int cY0,int cX1,int cY1,boolean bPass){
    	for(int i=cX0;i<=cX1;++i){
    		for(int j=cY0;j<=cY1;++j){
    			setMapPass(i, j, bPass);
    			if (bPass){
    				 astarMap[j][i]=1;
    			}else{
    				 astarMap[j][i]=0;
    			}
    		}
    	}
    }
    public void	script_loadMap( String mFile )
    {
        if( map == null )
            map = new DoMap( uiWidth, Common.uiHeight );

        // Map "100" covers the role, records the current follower flag in BigMapRole and hides
        // followers. Any other map uncovers the role and shows followers unless the role is
        // flying.
        if (mFile.equals("100")){
            broleCover = true;
            BigMapRole = bShowFollow;
            this.setFollowState(false);
        }else{
            broleCover = false;
            if (role.bFly)
                this.setFollowState(false);
            else
                this.setFollowState(true);
        }
        curSceneMap = mFile;

        map.loadData( mFile, true );

        int cellCountX = map.cellXCount;
        int cellCountY = map.cellYCount;
        // Both grids are indexed [row = cell y][column = cell x], though the loop below runs x
        // outermost. A passable cell stores 1 and a blocked one 0. The flying grid marks every
        // cell as 1.
        astarMap = new int[cellCountY][cellCountX];
        astarMap_fly = new int[cellCountY][cellCountX];

        for( int i = 0; i < cellCountX; i++ )
            for( int j = 0; j < cellCountY; j++ )
            {
                if( map.canCellPass( i, j ) )
                {
                    astarMap[j][i] = 1;
                }
                else
                {
                    astarMap[j][i] = 0;
                }

                astarMap_fly[j][i] = 1;
            }

        // The running script halts here until it is resumed. Nothing is paused when no script
        // exists.
        scriptPause();
    }

    public void	script_call( String sFile ) {
        scriptFileToRun = sFile;
        // ".s" is appended only when the name contains ".s" nowhere, so "intro" becomes "intro.s".
        // A null name stays null.
        if (scriptFileToRun!=null && scriptFileToRun.indexOf(".s")<0) {
            scriptFileToRun = scriptFileToRun+".s";
        }
    }

    public boolean	scriptPause()
    {
        if( script != null )
        {
            // This snapshot is what scriptContinue compares against. It must be taken before the
            // script is paused.
            scriptPauseGameState = state;
            script.pause();
            System.out.println("Script Pause: "+scriptPauseGameState);
            return true;
        }
        return false;
    }

    public static boolean	scriptContinue()
    {
        System.out.println("Script Continue: "+scriptContinueGameState + " - "+scriptPauseGameState );
        // 脚本处于暂停状态（2）且暂停时与继续时的游戏状态一致才继续
        if( script != null && scriptState == 2 &&
                scriptContinueGameState == scriptPauseGameState )
        {
            script.continueProcess();
            return true;
        }
        return false;
    }
    public boolean	scriptFinish()
    {
        if( script != null )
        {
            script.finish();
            return true;
        }
        return false;
    }

    public void	script_loadStart( String sceneName )
    {
        // Clears all per-scene state before the new scene's elements are added. Finishes in state
        // 4.
        Common.resCache.clear();
        clearScreenEffect();
        clearScrollMsg();
        closeCgText();
        setCgSkip(null);
        setMapPatrol(null);

        npcFocused=null;
        GameWeather.set( (byte)0 );
        setFightBackColor( 0, 65 );

        selfMapMode = false;
        curSceneName = sceneName;
        initMapElement();

        recordCoord.removeAllElements();

        // Member 0 keeps its record id and direction. Every later member is reset and turned to
        // face the role's direction. All members are re-added to the new map and made visible.
        for (int i=0;i<roleTeam.size();i++) {
            Role teamRole = (Role)roleTeam.elementAt(i);
            if (i>0) {
                teamRole.recodrdID=0;   //队伍都需要重新排列
                teamRole.setDir(role.curDir);
            }
            teamRole.bDisappear=false;  //换地图都需要重新显现
            addMapElement(teamRole);    //add进队员们
        }

        if( mapPet != null )
        {
            mapPet.bDisappear = false;
            addMapElement( mapPet );
        }

        setFollowState(bShowFollow);

        enemySet.removeAllElements();
        mapScriptHT.clear();

        // -1 marks that no previous role cell is known yet.
        rolePreCellX = -1;
        rolePreCellY = -1;

        bMapFlyable = true;
        bMapXiXingAble = true; // 所有地图默认都可以吸星

        bEnemyShown = true;
        bDouQiShown = true;

        mapSetPassCells.removeAllElements();

        loadTimes = 0;
        npcMoveX = 0;
        npcMoveY = 0;

        Common.clearKeyStates();
        role.initAct();

        curSceneScript = scriptFileRunning;

        // Picks one loading hint at random and wraps it to uiWidth minus 20.
        final String hint = LOADING_HINTS[Tool.getNextRnd(0, LOADING_HINTS.length)];
        loadingStrs = Common.sysFont.getStringArray(hint, uiWidth-20);
        state = STATE_LOAD;
    }
    public void	script_loadFinish()  //场景加载 OK
    {
        Common.clearKeyStates();

        // Restoring a saved game overrides whatever position the scene script set. This must
        // happen before moveMap so the view is placed from the restored position.
        if (bLoadGame){
            bLoadGame =false;
            role.setDir(loadRoleDir);
            role.setPos(loadRoleMapX, loadRoleMapY);
            viewMapX= loadViewMapX;
            viewMapY= loadViewMapY;
        }

        if(bGetOutXiuWei){
            bGetOutXiuWei=false;
            role.setDir(xiuWeiBakDir);
            role.setPos(xiuWeiBakMapX, xiuWeiBakMapY);
            viewMapY= xiuWeiBakViewMapX;
            viewMapX= xiuWeiBakViewMapY;
            setFollowState(bShowFollow);
        }

        role.setSwordPos(true); //重新过图都需设置飞剑
        role.showSword(false);

        // Runs after every position override above, so the view follows the final role position.
        moveMap( role, true );
        if( mapPet != null )
        {
            // The pet is placed 30 pixels left of and above the role.
            mapPet.mapX = role.mapX - 30;
            mapPet.mapY = role.mapY - 30;
        }

        showSceneNameTimes = 0;

        refreshSceneElements();

        state = STATE_GAME;
    }

    /**
     * Returns the view's top-left corner that centres the given point, clamped to the map. With
     * uiWidth 480 and mapWidth 1000, rx 900 gives 660, clamped to 520, and rx 100 gives -140,
     * clamped to 0. An axis no larger than the screen is always 0. Returns null with no map
     * loaded.
     */
    public int[] getScreenPosWithRoleAt(int rx, int ry){
        if (map==null) return null;
        int[] result =new int[2];

        if( map.mapWidth <= uiWidth )
            result[0] = 0;
        else
        {
            result[0] = rx - uiWidth / 2;
            if( result[0] < 0 )
                result[0] = 0;
            else if( result[0] > map.mapWidth - uiWidth )
                result[0] = map.mapWidth - uiWidth;
        }

        if( map.mapHeight <= Common.uiHeight )
            result[1] = 0;
        else{
            result[1] = ry - Common.uiHeight / 2;
            if( result[1] < 0 )
                result[1] = 0;
            else if( result[1] > map.mapHeight - Common.uiHeight )
                result[1] = map.mapHeight - Common.uiHeight;
        }
        return result;
    }

    public void	setRolePos( int mx, int my, byte dir )
    {
        role.mapX = mx;
        role.mapY = my;
        role.initAct();
        role.setDir( dir );
    }

    public void	setRoleTeamPos( int mx, int my, byte dir )
    {
        for( int i = 0; i < roleTeam.size(); i++ )
        {
            Role rl = (Role)roleTeam.elementAt( i );
            rl.mapX = mx;
            // Team members are stacked one pixel apart upward: member i is placed at my - i.
            rl.mapY = my - i;
            rl.initAct();
            rl.setDir( dir );
        }
    }

    public void	setRoleAct( byte act, byte dir, int loopTime )
    {
        role.act( act, true, loopTime );
        role.setDir( dir );
    }
    public void	setRoleMoveable( boolean b )
    { bRoleMoveable = b; }

    public void	script_addNpc( int id, int sortID, byte dir, int mx, int my,
                               String dialogFile )
            throws Exception
    {
        // The script pauses only when the NPC could not be added.
        if( !addNpc( id, sortID, dir, mx, my, dialogFile ) ) scriptPause();
    }

    public void	script_showMessage( String msg, byte paintType, byte msgType,
                                      boolean bKey0, boolean bBottom )
    {
        showMessage( msg, paintType, msgType, bKey0, bBottom );
        scriptPause();
    }

    public void	script_screenMoveTo( int mx, int my, int stepx, int stepy, boolean bSetBackPos )
    {
        screenMoveType = 0;
        screenMoveToX = mx;
        screenMoveToY = my;
        screenMoveVX = stepx;
        screenMoveVY = stepy;

        // Saves the current centre before moving so that script_screenMoveBack can return to it.
        if( bSetBackPos )
        {
            screenBackX = screenCenterMapX;
            screenBackY = screenCenterMapY;
        }

        npcFocused = null;
        state = STATE_SCREEN_MOVE;
        scriptPause();
    }

    public void	script_screenMove( int stepx, int stepy, int time, boolean bSetBackPos )
    {
        // Type 1 moves by a fixed step for a number of frames. Type 0 moves toward a target point.
        screenMoveType = 1;
        screenMoveVX = stepx;
        screenMoveVY = stepy;
        screenMoveTotalTime = time;
        screenMoveTimes = 0;

        if( bSetBackPos )
        {
            screenBackX = screenCenterMapX;
            screenBackY = screenCenterMapY;
        }

        npcFocused = null;
        state = STATE_SCREEN_MOVE;
        scriptPause();
    }

    public void	script_screenMoveBack( int stepx, int stepy, boolean bSetBackPos )
    {
        screenMoveType = 0;
        // The old back position is read before it may be overwritten below. This way a saved
        // centre can point to the spot just left.
        screenMoveToX = screenBackX;
        screenMoveToY = screenBackY;
        screenMoveVX = stepx;
        screenMoveVY = stepy;

        if( bSetBackPos )
        {
            screenBackX = screenCenterMapX;
            screenBackY = screenCenterMapY;
        }

        npcFocused = null;
        state = STATE_SCREEN_MOVE;
        scriptPause();
    }

    public void	script_say( String name, String text, int id, int headid ){
        sayID = headid;
        bHeadLeft = false;
        // A positive headid draws the head on the left and a negative one on the right. Both load
        // head_<|headid|> images plus the "y" variant. With 0, no head is loaded and headAs keeps
        // its previous value.
        if (headid != 0){
            if (headid > 0)
                bHeadLeft = true;
            Image[] imgs = new Image[2];
            int imgid = Math.abs(headid);
                imgs[0] =  Tool.createImage( "/pic/head_"+imgid+IMG_TYPE );
                imgs[1] =  Tool.createImage( "/pic/head_"+imgid+"y"+IMG_TYPE );
                String actionFile = "/pic/head_"+imgid+".a3";
                headAs =ActionSet.createActionSet(actionFile, imgs);
        }

        sayName = name;
        sayTextWidth = uiWidth - 20;
        // The width is rounded down to a whole number of glyphs. For example, 460 with 16-pixel
        // glyphs becomes 448.
        if( sayTextWidth % Common.sysFont.getWidth() != 0 )
            sayTextWidth = ( sayTextWidth / Common.sysFont.getWidth() ) * Common.sysFont.getWidth();
        // The StyledText is built once and reformatted on later calls.
        if( sayText == null )
            sayText = new StyledText( text, sayTextWidth, Common.sysFont, STYLE_SAY, null );
        else
            sayText.formatText( text );
        sayLineIndex = 0;
        bSayBlink = false;
        sayBlinkNextTime = Tool.getNextRnd(5, 15);
        sayBlinkTotalTime = 0;
        sayBlinkTime = 0;
        sayOpenStep = Common.sysFont.getWidth();
        updateSayOpenLineTimes();
        // State 7 shows the dialogue. The script waits until it is resumed.
        state = STATE_SAY;
        scriptPause();
    }

    public	void	setScreenPos( int mx, int my, boolean bSetBackPos )
    {
        npcFocused = null;

        if( bSetBackPos )
        {
            screenBackX = screenCenterMapX;
            screenBackY = screenCenterMapY;
        }

        screenCenterMapX = mx;
        screenCenterMapY = my;
        // The view corner is derived from the new centre, and the map is then moved to match.
        setViewPosByCenter( screenCenterMapX, screenCenterMapY );
        map.setViewPosInMap( viewMapX, viewMapY );
    }

    public void	setScreenAtNpc( int id, boolean bSetBackPos )
    {
        MapSprite spr = getNpc( id );
        setScreenAtNpc( spr, bSetBackPos );
    }

    public void setScreenAtNpc( MapSprite spr, boolean bSetBackPos )
    {
        if( spr != null )
        {
            // Centres the screen on the middle of the NPC's foot box. The >> 1 halves the foot
            // size.
            setScreenPos( spr.mapX + ( spr.footWidth >> 1 ),
                    spr.mapY + ( spr.footHeight >> 1 ),
                    bSetBackPos );
        }
    }

    public void	script_sleep( int t )
    {
        // Sleeping is ignored in state 11, and the script is not paused there.
        if( state == STATE_SCREEN_STAY ) return;
        startScreenStay( t );
        scriptPause();
    }

    public void setNpcDir( int id, byte dir )
    {
        MapSprite npc = getNpc( id );

        if( npc != null )
        {
            npc.setDir( dir );

            // Sound is played only for particular sortIDs: direction 2 for 42 and 44, direction 1
            // for 45.
            if (dir == 2)
                switch( npc.sortID )
                {
                    case 42:
                        soundPool.play(soundshimen, musicVolume, musicVolume, 0, 0, 1);
                        break;
                    case 44:
                        soundPool.play(soundjiguan, musicVolume, musicVolume, 0, 0, 1);
                        break;
                    default:
                        break;
                }
            else if(dir == 1){
                switch (npc.sortID) {
                    case 45:
                        soundPool.play(soundBaLingJing, musicVolume, musicVolume, 0, 0, 1);
                        break;
                    default:
                        break;
                }

            }

        }
    }

    public void	setNpcDisappear( int id, boolean bDisap )
    {
        MapSprite npc = getNpc(id);

        if (npc != null) {
            npc.bDisappear = bDisap;
            // Sounds play only when an NPC is made visible, never when it is hidden. For sortIDs
            // 48 and 49, the sound depends on the NPC's initial direction.
            if (!bDisap )
                switch( npc.sortID )
                {
                    case 28:
                        soundPool.play(soundheiying, musicVolume, musicVolume, 0, 0, 1);
                        break;
                    case 48:
                        if (npc.initDir == 0)
                            soundPool.play(soundshandian, musicVolume, musicVolume, 0, 0, 1);
                        else
                            soundPool.play(soundshijiao, musicVolume, musicVolume, 0, 0, 1);
                        break;
                    case 49:
                        if (npc.initDir == 0)
                            soundPool.play(soundshandian, musicVolume, musicVolume, 0, 0, 1);
                        else
                            soundPool.play(soundYing, musicVolume, musicVolume, 0, 0, 1);
                        break;
                    case 93:
                        soundPool.play(soundhuoyan, musicVolume, musicVolume, 0, 0, 1);
                        break;
                    case 94:
                        soundPool.play(soundshandian, musicVolume, musicVolume, 0, 0, 1);
                        break;
                    default:
                        break;
                }

        }
    }

    public void	deleteNpc( int id, boolean bKeepRes )
    {
        MapSprite npc = getNpc(id);

        if( npc != null )
        {
            // A deleted NPC is both flagged and hidden. Its resources are released unless bKeepRes
            // is set.
            npc.bDeleted = true;
            npc.bDisappear = true;
            if( !bKeepRes )
                npc.freeRes();
        }
    }

    public void	setNpcPos( int id, int mx, int my, byte dir )
    {
        MapSprite npc = getNpc( id );

        if (npc != null) {
            npc.setPos( mx, my );
            npc.setDir( dir );
        }
    }

    public void	setNpcAtRole( int id, byte dir )
    {
        setNpcPos( id, role.mapX, role.mapY, dir );
    }

    public void	setNpcAtNpc( int id, int aimNpcID, byte dir )
    {
        MapSprite aimNpc = getNpc( aimNpcID );
        if( aimNpc != null )
            setNpcPos( id, aimNpc.mapX, aimNpc.mapY, dir );
    }

    public void	setNpcAct( int id, byte act, byte dir, int loopTime )
    {
        MapSprite npc = getNpc( id );

        if (npc != null) {
            npc.setDir( dir );
            npc.act( act, true, loopTime );
        }
    }

    public void	npcActIndex( int id, int actIndex, int loopTime )
    { setNpcAct( id, (byte)( actIndex / 4 ), (byte)( actIndex % 4 ), loopTime ); }

    public void	npcFaceTo( int actNpcID, int aimNpcID )
    {
        MapSprite actNpc = getNpc( actNpcID );
        MapSprite aimNpc = getNpc( aimNpcID );

        if( actNpc != null && aimNpc != null )
            actNpc.faceTo( aimNpc );
    }

    public void	setFace( int id, byte fid, int tm )
    {
        MapSprite npc = getNpc( id );
        if( npc != null ) npc.setFace( fid, tm );
    }

    public void	npcMove( int id, int vx, int vy, int time )
    {
        MapSprite npc = getNpc( id );

        if( npc != null )
            npc.autoMove( vx, vy, time );
    }

    public void	npcMoveTo( int id, int mx, int my, int time )
    {
        MapSprite npc = getNpc( id );
        // On 480-wide screens, NPCs 302 and 301 ignore the given mx. 302 goes to uiWidth - 55, and
        // 301 goes to uiWidth / 2 - 10.
        if(screenWidth ==480&&id==302){
        mx= uiWidth -55;
        }
        if(screenWidth ==480&&id==301){
            mx= uiWidth /2-10;
            }
        if( npc != null )
            npc.autoMoveTo( mx, my, time );
    }
    public void script_showTask(int id, boolean bMustAccept) {
        showTaskAccept(id, bMustAccept);
        scriptPause();
    }

    public void script_showChoice(String info, String[] items, boolean bClose) throws Exception {
        showChoice(info, items, bClose);
        scriptPause();
    }

    public void script_showChoice1(String info, String[] items, boolean bClose) throws Exception {
        showChoice1(info, items, bClose);
        scriptPause();
    }
    public void	script_addMoney( int num, boolean bShowMsg )
    {
        // A zero amount does nothing. A negative amount is shown as a loss of its absolute value.
        if( num != 0 )
        {
            addMoney( num );
            if( bShowMsg )
            {
                String msg;
                if( num < 0 )
                    msg = STR_DEL + Math.abs( num ) + STR_MONEY;
                else
                    msg = STR_GET + num + STR_MONEY;
                showMessage( msg, (byte)0, (byte)0, false );
                // While bBox is set, the message is shown but the script keeps running.
                if( !bBox ) scriptPause();
            }
        }
    }
    public void	script_addBagItem( int sortID, int num, boolean bShowMsg )
    {
        ItemData data = addBagItem( sortID, num );
        // No message is shown when addBagItem returns null.
        if( bShowMsg && data != null )
        {
            String msg;
            if( num < 0 ) {
                msg = STR_DEL + GameMenu.STR_EQUIP_COLOUR[data.quality] + data.name + " × " + (-num) + "</c>";
            }else{
                msg = STR_GET + GameMenu.STR_EQUIP_COLOUR[data.quality] + data.name + " × " + num + "</c>";
                }
            showMessage( msg, (byte)0, (byte)0, false );
            if( !bBox)
                scriptPause();
        }

    }

    public void	script_showEquip( int sortID, int num, int eqAcID )
    {
        gotoShowEquip( eqAcID );

        int sw = 128;
        int sh = 59;
        int ih = Common.sysFont2.getHeight() + 2;
        EquipData data = addBagEquip( sortID, num );
        Equip equip = new Equip( data, 1 );
        nameColour=data.quality;
        showEqName=data.name;

        // The level label is picked by level / 10, so level 35 uses entry 3.
        showEqDes = new ScrollStyledText( GameMenu.STR_EQUIP_COLOUR[nameColour]+ "（套装）" + "（需" + GameMenu.STR_EQUIP_LV[ equip.data.level / 10 ]
                + "）" + " </c>\n" + equip.toNature(),
                sw, Common.sysFont2, STYLE_SHOW_EQUIP_TEXT, (byte)1);
        showEqDes.setScrollParam( sh, ih, 1 );

        // 记下进入装备展示前的状态（37 为装备展示状态）
        if( state != STATE_SHOW_EQUIP)
            preShowEquip = state;
        state = STATE_SHOW_EQUIP;
        scriptPause();

    }

    public void	gotoShowEquip( int actID )
    {
        String[] strs = new String[2];
        strs[0] ="shenqi";
        strs[1] = "y";
        showEquip = createActionSet(ACTION_PATH, "shenqi",
                strs);

        img_menuNameBack =resPak.loadImage("/biao" + IMG_TYPE);
        img_title =Tool.createImage("/pic/biaoti"+IMG_TYPE );
        this.drawEqID =actID;
        eqTime =0;
        // The display runs through every frame of the chosen action, counted from eqTime 0.
        eqCount =showEquip.actionDatas[actID].frameNum;
    }
    
    
    
    
    
    /**
     * This toggles: it enters when not in XiuWei and leaves when already in. The fly or walk look
     * is set from the "fly" variable before entering.
     */
    public void gotoXiuWei()
    {
        if ( bXiuWeiOpened )
        {
            if ( !bInXiuWei )
            {
            	// If reading "fly" throws, the trace is printed and XiuWei is still entered.
            	try {
	            	if ( DoScript.getVar("fly") == 0 )
	            	{
	            		setRoleFly(false);
	            	}
	            	else
	            	{
	            		setRoleFly(true);
	            	}
            	} catch (Exception e) {
                    e.printStackTrace();
            	}
            	gotoXiuWei( "135" );
            }
            else
            {
                getOutXiuWei();
            }
        }
        else
        {
            showMessage( "剧情未开启", (byte) 0, (byte) 0, false );
        }
    }
    

	public void script_addBagEquip(int sortID, int num, boolean bShowMsg) {
		EquipData data = addBagEquip(sortID, num);
		
		if (bShowMsg && data != null) {
			String str;
			// A negative num is a removal, shown as its size: num = -3 shows "失去：" with "× 3".
			if (num < 0) {
				str = STR_DEL + GameMenu.STR_EQUIP_COLOUR[data.quality] + data.name + "  × " + (-num) + "</c>";
			} else {
				str = STR_GET + GameMenu.STR_EQUIP_COLOUR[data.quality] + data.name + "  × " + num + "</c>";
			}
			showMessage(str, (byte) 0, (byte) 0, false);
	
	        // The script is paused only when bBox is false.
	        if ( !bBox )
	        {
	    		scriptPause();
	        }
		}
	}
	
	public void script_addSkill(int roleID, int skillID, boolean bShowMsg) {
		Role rl = getRole(roleID);
		if (rl != null) {
			SkillData skill = getSkillData(skillID);
	        if ( skill != null )
	            rl.addSkill(skill);

			if (bShowMsg && skill != null) {
	            showMessage( rl.data.name + STR_SKILL_LEARN + skill.name, (byte) 0,
	                    (byte) 0, false );
	            scriptPause();
	        }
		}
	}
	
	public void script_removeSkill(int roleID, int skillID, boolean bShowMsg) {
		Role rl = getRole(roleID);
		if (rl != null) {
			SkillData skill = getSkillData(skillID);
	        if ( skill != null )
	            rl.removeSkill(skill);

			if (bShowMsg && skill != null) {
	            showMessage( rl.data.name + STR_SKILL_REMOVE + skill.name, (byte) 0,
	                    (byte) 0, false );
	            scriptPause();
	        }
		}
	}
    
	public void script_addLevel(int roleID, int levelValue, boolean bShowMsg, boolean bShowEffect) {
		Role rl = getRole(roleID);
		if (rl != null) {
			rl.addLevel(levelValue, bShowEffect);
			if (bShowMsg) {
				showMessage( rl.data.name + STR_LEVEL_UP + levelValue, (byte) 0,
	                    (byte) 0, false );
				scriptPause();
			}
		}
	}
	
	public void script_addExp(int roleID, int expValue, boolean bShowMsg) {
		Role rl = getRole(roleID);
		if (rl != null) {
			rl.addExp(expValue);
			// After gaining experience, a pending level-up adds getLevelNum() levels, then updates
			// skills and refills status.
			if (rl.bLevelUp())
			{
				rl.addLevel(rl.getLevelNum(), false);
	            rl.getLvLearnSkill();
	            rl.checkSkillToLearn();
	            rl.fullStatus();
			}
        	
	        if ( bShowMsg )
	        {
	            showMessage( rl.data.name + STR_GET_EXP + expValue, (byte) 0,
	                    (byte) 0, false );
	            scriptPause();
	        }
		}
	}
	
	public void setLevel(int roleID, int level) {
		Role rl = getRole(roleID);
		if (rl != null) {
			// Data is reset before the new level is set, so nothing earlier is carried over;
			// skills are then checked again.
			rl.initData();
			rl.setLevel(level);
            
            rl.checkSkillToLearn();
		}
	}
	
	/** 设置角色可否飞行 */
	public void script_setCanFly(boolean isCanFly) {
		
		bSceneFlyable = isCanFly;

	}
	
    /** 设置角色飞行或走路 */
    public void setRoleFly(boolean bFly) {
        
        try
        {
            if ( bFly )
            {
                // Both branches swap the sprite: old resources are freed before new ones load.
                // Flying skips map-block checks, hides the sword and hides followers; "fly" is
                // stored so later calls can restore the right look.
                role.freeRes();
                role.loadRes(FLY_ACTION_IMAGE[0], FLY_ACTION_IMAGE);
                role.initAct();
                role.showSword( false );
                role.bCheckMapBlock = false;
                role.bFly = true;
                DoScript.setVar("fly", 1);
                setFollowState(false);
            }
            else
            {
                role.freeRes();
                role.loadRes(roleDatas[0].actionFile, roleDatas[0].imageFiles);
                role.initAct();
                role.showSword( true );
                role.bCheckMapBlock = true;
                role.bFly = false;
                DoScript.setVar("fly", 0);
                // On foot, followers return only when broleCover is false.
                if (broleCover)
                {
                	setFollowState(false);
                }
                else
                {
                	setFollowState(true);
                }
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        
    }
    
    public void setFollowState(boolean bOpen)
    {
        bShowFollow = bOpen;

        if ( bOpen )
        {
            // 摆下队员的位置
            for ( int i = 1; i < roleTeam.size(); ++i )
            {
                Role rl = (Role) roleTeam.elementAt(i);
                rl.mapX = role.mapX;
                rl.mapY = role.mapY;
            }
            script_setRoleDisappear(true);
        }
        else
        {
        	// Leaving follow mode skips script_setRoleDisappear(false) while state is 8, the state
        	// the shop and menu calls enter.
        	if (state != STATE_MENU) {
        		script_setRoleDisappear(false);
        	}
        }
    }
    
    public void fullRoleAll()
    {
        for ( int i = 0; i < roleTeam.size(); ++i )
        {
            Role rl = (Role) roleTeam.elementAt(i);
            rl.fullStatus();
        }
    }

    /** 进入指定地图巡逻 */
    public void setMapPatrol(String script) {
        
        // A null script turns patrol off; any other value turns it on.
        if ( script == null )
        {
            bMapPatrol = false;
        }
        else
        {
            bMapPatrol = true;
        }
        mapPatrolScript = script;
    }
    
    public void script_gotoShop(byte id) {
        
        gameMenu.initShop(id, false);
        // Ids 0-1 give shoperId 0, 2-5 give 2, 6 and up give 3; negative ids give 0.
        if ( id < 2 )
        {
        	shoperId = 0;
        }
        else if ( id < 6 ) {
        	shoperId = 2;
        }
        else{
        	shoperId = 3;
        }
        // The current state is kept so it can be restored when the menu closes.
        preGameMenuState = state;
        state = STATE_MENU;
        scriptPause();
    }

    public void script_gotoMenu(byte id) {

    	bScriptToMenu = true;
    	gameMenu.initGameMenu( id );
    	preGameMenuState = state;
    	state = STATE_MENU;
    	scriptPause();
    }
    
    public void script_gotoBuyMust() throws Exception {
        
        // The script is paused and the SMS fields are set before billing starts.
        scriptPause();
        
        preSmsState = 5;
        smsType = 0;
        GameInterface.doBilling(CangQiongMidlet.instance, true, false, "000", billingCallback);
    }
    
    /** 设置修为开启状态 */
    public void setXiuWeiOpen(boolean bOpened)
    {
        bXiuWeiOpened = bOpened;
    }

    /** 设置飞翔相关状态 */
    public void setFlyStatus(byte status)
    {
        flyStatus = status;
    }

    /** 进入修为 */
    public void gotoXiuWei(String str) {
        
        // Scene script, position, direction and viewport are saved before the script call; only
        // the scene script is used on exit here.
        xiuWeiBakSceneScript = curSceneScript;
        xiuWeiBakMapX = role.mapX;
        xiuWeiBakMapY = role.mapY;
        xiuWeiBakDir = role.curDir;
        xiuWeiBakViewMapX = viewMapX;
        xiuWeiBakViewMapY = viewMapY;
        
        bInXiuWei = true;
        script_call(str);
    }
    
    /** 退出修为 */
    public void getOutXiuWei()
    {
        // The flags change before the saved scene script is called. The walk or fly look is then
        // reapplied from the "fly" variable.
        bInXiuWei = false;
        bGetOutXiuWei = true;
        script_call(xiuWeiBakSceneScript);
        try
        {
            if ( DoScript.getVar("fly") == 0 )
            {
                setRoleFly(false);
            }
            else
            {
                setRoleFly(true);
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }
    
    /** 修为中隐藏地图宠物 */
    public void cycleMapPet()
    {
        // While in XiuWei the pet is hidden each time this runs; nothing here shows it again.
        if ( mapPet != null && bInXiuWei && !mapPet.bDisappear )
        {
            mapPet.bDisappear = true;
        }
    }

    /**
     * Matching ignores case. u=0, d=1, l=2, r=3, ru=4, lu=5, ld=6, rd=7; null or any other text
     * gives -1.
     */
    private byte getDir(String str)
    {
        byte dir = -1;
        if ( str != null )
        {
            String dir_s = str.toLowerCase();
            if ( dir_s.compareTo("u") == 0 )
            {
                dir = 0;
            }
            else if ( dir_s.compareTo("d") == 0 )
            {
                dir = 1;
            }
            else if ( dir_s.compareTo("l") == 0 )
            {
                dir = 2;
            }
            else if ( dir_s.compareTo("r") == 0 )
            {
                dir = 3;
            }
            else if ( dir_s.compareTo("ru") == 0 )
            {
                dir = 4;
            }
            else if ( dir_s.compareTo("rd") == 0 )
            {
                dir = 7;
            }
            else if ( dir_s.compareTo("ld") == 0 )
            {
                dir = 6;
            }
            else if ( dir_s.compareTo("lu") == 0 )
            {
                dir = 5;
            }
        }
        return dir;
    }
	
	/**
	 * Runs the script method numbered methodID with its string params. It always returns 0.
	 * Methods that produce a value store it in the script variable "lastvalue" instead (66, 67,
	 * 89, 90, 91, 111, 146). An unknown ID throws, e.g. 152 gives "No Method..0x98".
	 */
	public int call(String[]params,int methodID) throws Exception{
		switch(methodID){
		case 32:{
			String s0=DoScript.getStrParam(params,0);
			script_call(s0);
		}break;
		case 33:{
			String s0=DoScript.getStrParam(params,0);
			script_loadStart(s0);
		}break;
		case 34:{
			script_loadFinish();
		}break;
		case 35:{
			String s0=DoScript.getStrParam(params,0);
			script_loadMap(s0);
		}break;
		case 36:{
			int i0=DoScript.getIntParam(params,0);
			int i1=DoScript.getIntParam(params,1);
			// Directions arrive as strings and are turned into a byte by getDir before use. Cases
			// 37, 38, 49, 50, 53, 96, 103 and 134 do the same.
			byte s2Dir=getDir(DoScript.getStrParam(params,2));
			setRolePos(i0,i1,s2Dir);//设定玩家座标
		}break;
		case 37:{
			byte s0Dir=getDir(DoScript.getStrParam(params,0));
			role.setDir(s0Dir);
		}break;
		case 38:{
			int i0=DoScript.getIntParam(params,0);
			int i1=DoScript.getIntParam(params,1);
			byte s2Dir=getDir(DoScript.getStrParam(params,2));
			int i3=DoScript.getIntParam(params,3);
			int i4=DoScript.getIntParam(params,4);
			String s5=DoScript.getStrParam(params,5);
			script_addNpc(i0,i1,s2Dir,i3,i4,s5);
		}break;
		case 39:{
			int i0=DoScript.getIntParam(params,0);
			int i1=DoScript.getIntParam(params,1);
			int i2=DoScript.getIntParam(params,2);
			int i3=DoScript.getIntParam(params,3);
			boolean s4=DoScript.getBoolParam(params,4);
			script_screenMoveTo(i0,i1,i2,i3,s4);
		}break;
		case 40:{
			int i0=DoScript.getIntParam(params,0);
			int i1=DoScript.getIntParam(params,1);
			boolean s2=DoScript.getBoolParam(params,2);
			script_screenMoveBack(i0,i1,s2);
		}break;
		case 41:{
			int i0=DoScript.getIntParam(params,0);
			int i1=DoScript.getIntParam(params,1);
			boolean s2=DoScript.getBoolParam(params,2);
			setScreenPos(i0,i1,s2);
		}break;
		case 42:{
			int i0=DoScript.getIntParam(params,0);
			script_sleep(i0);
		}break;
		case 43:{
			int i0=DoScript.getIntParam(params,0);
			int i1=DoScript.getIntParam(params,1);
			int i2=DoScript.getIntParam(params,2);
			boolean s3=DoScript.getBoolParam(params,3);
			script_screenMove(i0,i1,i2,s3);
		}break;
		case 44:{
			int i0 = DoScript.getIntParam(params, 0);
			int i1 = DoScript.getIntParam(params, 1);
			// The int is cast to byte, so values outside -128..127 wrap (200 becomes -56). The
			// same cast is used in cases 53, 57, 63, 65, 92, 101, 109, 120 and 124.
			byte i2 = (byte) DoScript.getIntParam(params, 2);
			screenVibrate(i0,i1,i2);
		}break;
		case 45:{
			boolean b0 = DoScript.getBoolParam(params, 0);
			bKeyLocked = b0;
		}break;
		case 46:{
			String name=DoScript.getStrParam(params,0);
			String text=DoScript.getStrParam(params,1);
			int id=DoScript.getIntParam(params,2);
			int headID=DoScript.getIntParam(params,3);
			script_say(name,text,id,headID);
		}break;
		case 47:{
			int i0=DoScript.getIntParam(params,0);
			int i1=DoScript.getIntParam(params,1);
			String s2=DoScript.getStrParam(params,2);
			setMapScript(i0,i1,s2);
		}break;
		case 48:{
			int i0=DoScript.getIntParam(params,0);
			int vx=DoScript.getIntParam(params,1);
			int vy=DoScript.getIntParam(params,2);
			int time=DoScript.getIntParam(params,3);
			npcMove(i0,vx,vy,time);
		}break;
		case 49:{
			int i0=DoScript.getIntParam(params,0);
			byte s1Dir=getDir(DoScript.getStrParam(params,1));
			setNpcDir(i0,s1Dir);
		}break;
		case 50:{
			int i0=DoScript.getIntParam(params,0);
			int i1=DoScript.getIntParam(params,1);
			int i2=DoScript.getIntParam(params,2);
			byte s3Dir=getDir(DoScript.getStrParam(params,3));
			setNpcPos(i0,i1,i2,s3Dir);
		}break;
		case 51:{
			int i0=DoScript.getIntParam(params,0);
			String s1=DoScript.getStrParam(params,1);
			setNpcScript(i0,s1);
		}break;
		case 52:{
			int i0=DoScript.getIntParam(params,0);
			// The script's boolean is inverted before use: a script value of true reaches
			// setNpcDisappear as false.
			boolean s1=!(DoScript.getBoolParam(params,1));
			setNpcDisappear(i0,s1);
		}break;
		case 53:{
			int i0=DoScript.getIntParam(params,0);
			byte i1 = (byte) DoScript.getIntParam(params,1);
			byte i2Dir=getDir(DoScript.getStrParam(params,2));
			int i3=DoScript.getIntParam(params,3);
			setNpcAct(i0,i1,i2Dir,i3);
		}break;
		case 54:{
			int i0=DoScript.getIntParam(params,0);
			int i1=DoScript.getIntParam(params,1);
			int i2=DoScript.getIntParam(params,2);
			npcActIndex(i0,i1,i2);
		}break;
		case 55:{
			int i0=DoScript.getIntParam(params,0);
			int i1=DoScript.getIntParam(params,1);
			npcFaceTo(i0,i1);
		}break;
		case 56:{
			int i0 = DoScript.getIntParam(params, 0);
			boolean b1 = DoScript.getBoolParam(params, 1);
			boolean b2 = DoScript.getBoolParam(params, 2);
			focusNpc(i0,b1, b2);
		}break;
		case 57:{
			int a0 = DoScript.getIntParam(params, 0);
			byte i1 = (byte) DoScript.getIntParam(params, 1);
			int i2 = DoScript.getIntParam(params, 2);
			setFace(a0, i1, i2);
		}break;
		case 58:{
			String info=DoScript.getStrParam(params,0);
			boolean canback=DoScript.getBoolParam(params,1);
			// optionNum options are read from param 3 onward, so params must hold at least
			// optionNum+3 entries. A value of 0 gives an empty array; a negative value throws
			// NegativeArraySizeException before anything is shown.
			int optionNum = DoScript.getIntParam(params, 2);
			String[] options = new String[optionNum];
			for(int i=0;i<options.length;i++){
				options[i]= DoScript.getStrParam(params,i+3);
			}
			script_showChoice(info,options,canback);
		}break;
		case 59: {
			int i0 = DoScript.getIntParam(params, 0);
			boolean s1 = DoScript.getBoolParam(params, 1);
			setScreenAtNpc(i0,s1);
		}break;
		case 60: {
			// Colour params here take getIntParam's extra argument 16, unlike the other ints.
			// Cases 62, 118, 130 and 137 read their colour or range params the same way, so keep
			// the 16 when changing these.
			int i0 = DoScript.getIntParam(params, 0, 16);
			int i1 = DoScript.getIntParam(params, 1);
			screenFill(i0,i1);
		}break;
		case 61:{
			int i0 = DoScript.getIntParam(params, 0);
			int i1 = DoScript.getIntParam(params, 1);
			int i2 = DoScript.getIntParam(params, 2);
			int i3 = DoScript.getIntParam(params, 3);
			npcMoveTo(i0,i1,i2,i3);
		}break;
		case 62: {
			int i0 = DoScript.getIntParam(params, 0, 16);
			int i1 = DoScript.getIntParam(params, 1, 16);
			int i2 = DoScript.getIntParam(params, 2);
			int i3 = DoScript.getIntParam(params, 3);
			screenFlash(i0,i1,i2,i3);
		}break;
		case 63:{
			int w0 = DoScript.getIntParam(params, 0);
			int w1 = DoScript.getIntParam(params, 1);
			int time = DoScript.getIntParam(params, 2);
			byte dir = (byte) DoScript.getIntParam(params, 3);
			byte mode = (byte) DoScript.getIntParam(params, 4);
			screenCut(w0, w1, time,dir,mode);
		}break;
		case 64:{
			int i0 = DoScript.getIntParam(params, 0);
			screenOpen(i0);
		}break;
		case 65:{
			String msg = DoScript.getStrParam(params, 0);
			byte paintType = (byte) DoScript.getIntParam(params, 1);
			byte msgType = (byte) DoScript.getIntParam(params, 2);
			boolean bKey0 = DoScript.getBoolParam(params, 3);
			boolean bBottom = DoScript.getBoolParam(params, 4);
			script_showMessage(msg,paintType,msgType,bKey0,bBottom);
		}break;
		case 66:{//get装备的数量
			int i0=DoScript.getIntParam(params,0);
			int i=getEquipNum(i0);
			DoScript.setVar("lastvalue", i);
		}break;
		case 67:{//get道具的数量
			int i0=DoScript.getIntParam(params,0);
			int i= getItemNum(i0);
			DoScript.setVar("lastvalue", i);
		}break;
		case 68: {
			int i0 = DoScript.getIntParam(params, 0);
			addRole(i0);
		}break;
		case 69: {
			int i0 = DoScript.getIntParam(params, 0);
			int i1 = DoScript.getIntParam(params, 1);
			removeRole(i0,i1);
		}break;
		case 70:{
			int i = DoScript.getIntParam(params, 0);
			boolean b1 = DoScript.getBoolParam(params, 1);
			script_addMoney(i,b1);
		}break;
		case 71: {
			int itemId = DoScript.getIntParam(params, 0);
			int cnt = DoScript.getIntParam(params, 1);
			boolean b1 = DoScript.getBoolParam(params, 2);
			script_addBagEquip(itemId,cnt,b1);
		}break;
		case 72:{
			int itemId =DoScript.getIntParam(params, 0);
			int num = DoScript.getIntParam(params, 1);
			boolean b1=DoScript.getBoolParam(params, 2);
			script_addBagItem(itemId, num,b1);
		}break;
		case 73:{
			int i0 = DoScript.getIntParam(params, 0);
			int i1 = DoScript.getIntParam(params, 1);
			boolean b2 = DoScript.getBoolParam(params, 2);
			script_addSkill(i0,i1,b2);
		}break;
		case 74:{
			int i0 = DoScript.getIntParam(params, 0);
			int i1 = DoScript.getIntParam(params, 1);
			boolean b2 = DoScript.getBoolParam(params, 2);
			script_removeSkill(i0,i1,b2);
		}break;
		case 75:{
			int sortID = DoScript.getIntParam(params, 0);
			int level = DoScript.getIntParam(params, 1);
			boolean bShowMsg = DoScript.getBoolParam(params, 2);
			boolean bShowEffect = DoScript.getBoolParam(params, 3);
			script_addLevel(sortID,level,bShowMsg,bShowEffect);
		}break;
		case 76: {
			int roleID = DoScript.getIntParam(params, 0);
			int expValue = DoScript.getIntParam(params, 1);
			boolean bShowMsg = DoScript.getBoolParam(params, 2);
			script_addExp(roleID,expValue,bShowMsg);
		}break;
		case 77:{
			boolean b0 = DoScript.getBoolParam(params, 0);
			setRoleFly(b0);
		}break;
		case 78:{
			fullRoleAll();
		}break;
		case 79:{
			int enemyID1=DoScript.getIntParam(params,0);
			int enemyID2=DoScript.getIntParam(params, 1);
			int enemyID3=DoScript.getIntParam(params, 2);
			int dropID=DoScript.getIntParam(params, 3);
			String overScript=DoScript.getStrParam(params,4);
			boolean bMustLose=DoScript.getBoolParam(params,5);
			int mustRound=DoScript.getIntParam(params, 6);
			script_gotoFight(enemyID1, enemyID2, enemyID3, dropID, overScript, bMustLose,mustRound);
		}break;
		case 80:{
			int npcid=DoScript.getIntParam(params, 0);
			int iMove=DoScript.getIntParam(params, 1);
			setNpcMove(npcid,iMove);
		}break;
		case 81:{
			int enemyID=DoScript.getIntParam(params, 0);
			int dropID=DoScript.getIntParam(params, 1);
			int odds=DoScript.getIntParam(params, 2);
			addEnemy(enemyID,dropID,odds);
		}break;
		case 82:{
			int i0=DoScript.getIntParam(params, 0);
			int i1=DoScript.getIntParam(params, 1);
			int i2=DoScript.getIntParam(params, 2);
			int i3=DoScript.getIntParam(params, 3);
			String s4=DoScript.getStrParam(params, 4);
			setMapScripts(i0,i1,i2,i3,s4);
			// After the map scripts are set, the role is put back to action 0.
			role.act((byte)0);
		}break;
		case 83:{
			boolean b0=DoScript.getBoolParam(params, 0);
			bMapFlyable=b0;
		}break;
		case 84:{
			int iID  = DoScript.getIntParam(params, 0);
			boolean bMustAccept  = DoScript.getBoolParam(params, 1);
			script_showTask(iID,bMustAccept);
		}break;
		case 85:{
			int iID=DoScript.getIntParam(params, 0);
			boolean bShowMsg=DoScript.getBoolParam(params, 1);
			script_addTask(iID,bShowMsg);
		}break;
		case 86:{
			int iID=DoScript.getIntParam(params, 0);
			doneTask(iID);
		}break;
		case 87:{
			int iID=DoScript.getIntParam(params, 0);
			boolean bShowMsg=DoScript.getBoolParam(params, 1);
			script_finishTask(iID,bShowMsg);
		}break;
		case 88:{
			int iID=DoScript.getIntParam(params, 0);
			removeTask(iID);
		}break;
		case 89:{//判断任务的状态
			int iID=DoScript.getIntParam(params, 0);
			int iStatus= getTaskStatus(iID);
			DoScript.setVar("lastvalue", iStatus);
		}break;
		case 90:{//判断玩家拥有的金钱数量
			// Returns the money held in the shared static bag.
			DoScript.setVar("lastvalue", bag.money);
		}break;
		case 91:{//获取角色等级
			int iCheck=DoScript.getIntParam(params, 0);
			int iLevel=getRoleLevel(iCheck);
			DoScript.setVar("lastvalue", iLevel);
		}break;
		case 92:{
			String text=DoScript.getStrParam(params, 0);
			byte align=(byte)DoScript.getIntParam(params, 1);
			int aver=DoScript.getIntParam(params, 2);
			byte showImmed=(byte) DoScript.getIntParam(params, 3);
			showCgText(text,align,aver,showImmed);
		}break;
		case 93:{
			int color = DoScript.getIntParam(params, 0);
			int alpha = DoScript.getIntParam(params, 1);
			setCgTextBack(color,alpha);
		}break;
		case 94:{
			closeCgText();
		}break;
		case 95:{
			String imageID=DoScript.getStrParam(params, 0);
			setCgSkip(imageID);
		}break;
		case 96:{
			String image=DoScript.getStrParam(params,0);
			int time=DoScript.getIntParam(params, 1);
			byte dir=getDir(DoScript.getStrParam(params, 2));
			script_showImage(image,time,dir);
		}break;
		case 97:{
			int x= DoScript.getIntParam(params, 0);
			int y= DoScript.getIntParam(params, 1);
			boolean bCanPass= DoScript.getBoolParam(params,2);
			setMapPass(x,y,bCanPass);
		}break;
		case 98:{
			String conf=DoScript.getStrParam(params,0);
			setMapPatrol(conf);
		}break;
		case 99:{//主角升级
			setLevel(DoScript.getIntParam(params,0),DoScript.getIntParam(params,1));
		}break;
		// IDs 100, 102, 104, 106 and 107 are accepted and do nothing, so they never reach the
		// default throw.
		case 100:{
			
		}break;
		case 101:{//全局设定天气状态
			int iW=DoScript.getIntParam(params, 0);
			GameWeather.set((byte)iW);
		}break;
		case 102:{
			
		}break;
		case 103:{
			int npcid=DoScript.getIntParam(params, 0);
			int aimNpcID=DoScript.getIntParam(params, 1);
			byte dir=getDir(DoScript.getStrParam(params, 2));
			setNpcAtNpc(npcid,aimNpcID,dir);
		}break;
		case 104:{
			
		}break;
		case 105:{
			boolean b0 = DoScript.getBoolParam(params, 0);
			role.showSword(b0);
		}break;
		case 106:{
			
		}break;
		case 107:{
			
		}break;
		case 108:{
			// Achievement 22 is always granted here. Achievement 23 is granted only when exactly 9
			// of item 103 are held; 8 or 10 do not count. Both checks run before clearGameRes and
			// gotoMain, so the count is taken from the bag as it stands when the script calls
			// this.
			updateAchievement(22);
			if(getItemNum(103)==9){
				updateAchievement(23);
			}
			clearGameRes();
			gotoMain();
		}break;
		case 109:{
			int shopid=DoScript.getIntParam(params, 0);
			script_gotoShop((byte)shopid);
		}break;
		case 110:
			// This case and the next have no braces. Each ends with its own break, so nothing
			// falls through.
			script_gotoBuyMust();
			break;		
		case 111:
			// bBuyMust is static. 1 or 0 is written to "lastvalue" because call itself always
			// returns 0.
			if(bBuyMust){
				DoScript.setVar("lastvalue", 1);
			}else{
				DoScript.setVar("lastvalue", 0);
			}
			break;			
		case 112:{
			boolean b0 = DoScript.getBoolParam(params, 0);
			bMapXiXingAble = b0;
		}break;		
		case 113: {//设置地图的通过能力
			int cX0=DoScript.getIntParam(params,0);
			int cY0=DoScript.getIntParam(params,1);
			int cX1=DoScript.getIntParam(params,2);
			int cY1=DoScript.getIntParam(params,3);
			boolean b4=DoScript.getBoolParam(params,4);
			setMapPasses(cX0,cY0,cX1,cY1,b4);
		}break;	
		case 114: {
			boolean b0 = DoScript.getBoolParam(params, 0);
			bEnemyShown=b0;
		}break;		
		case 115: {
			String xiuwei=DoScript.getStrParam(params, 0);
			gotoXiuWei(xiuwei);
		}break;		
		case 116: {
			getOutXiuWei();
		}break;	
		case 117:{//set displayed npc ids
			// The old list is dropped first. A num of 0 or less therefore leaves displayNpcIDs
			// null rather than an empty array. IDs are read from params 1 to num.
			displayNpcIDs=null;
			int num = DoScript.getIntParam(params, 0);
			if(num>0){
				displayNpcIDs = new int[num];
				for(int i=0;i<num;i++){
					displayNpcIDs[i] = DoScript.getIntParam(params, 1+i);
				}
			}
		}break;
		case 118:{//set fight bg
			int color=DoScript.getIntParam(params, 0,16);
			int alpha=DoScript.getIntParam(params, 1);
			setFightBackColor(color, alpha);
		}break;
		case 119:{//startMusic
			String sMusic=DoScript.getStrParam(params, 0);
			startMusic(sMusic);
		}break;
		case 120:{//goto menu
			byte toMenu=(byte)DoScript.getIntParam(params, 0);
			script_gotoMenu(toMenu);
		}break;
		case 121:{//set role equip
			int roleID=DoScript.getIntParam(params, 0);
			int equipPart=DoScript.getIntParam(params, 1);
			int eqSortID=DoScript.getIntParam(params, 2);
			setRoleEquip(roleID, equipPart, eqSortID);
		}break;
		case 122:{
			int roleID=DoScript.getIntParam(params, 0);
			int eqSortID=DoScript.getIntParam(params, 1);
			removeRoleEquip(roleID, eqSortID);
		}break;
		case 123:{//修为功能是否开启
			setXiuWeiOpen(DoScript.getBoolParam(params, 0));
		}break;
		case 124:{//set fly status
			setFlyStatus((byte)DoScript.getIntParam(params, 0));
		}break;
		case 125:{//setRoleName
			int roleID=DoScript.getIntParam(params, 0);
			String name=DoScript.getStrParam(params, 1);
			setRoleName(roleID, name);
		}break;
		case 126:{//add yuanshen
			int num=DoScript.getIntParam(params, 0);
			script_addYuanShen(num);
		}break;
		case 127:{
			int roleID=DoScript.getIntParam(params, 0);
			int talentID=DoScript.getIntParam(params, 1);
			boolean bShowTxt=DoScript.getBoolParam(params, 2);
			script_addSpiritNature(roleID, talentID, bShowTxt);
		}break;
		case 128:{//show equip
			int sortID=DoScript.getIntParam(params, 0);
			int num=DoScript.getIntParam(params, 1);
			int eqAcID=DoScript.getIntParam(params, 2);
			script_showEquip(sortID, num, eqAcID);
		}break;
		case 129:{//delete npc
			int id=DoScript.getIntParam(params, 0);
			boolean bKeepRes=DoScript.getBoolParam(params, 1);
			deleteNpc(id, bKeepRes);
		}break;
		case 130:{
			int color = DoScript.getIntParam(params, 0, 16);
			int alphaBegin = DoScript.getIntParam(params, 1);
			int alphaEnd = DoScript.getIntParam(params, 2);
			int time = DoScript.getIntParam(params, 3);
			screenFillEx(color,alphaBegin,alphaEnd,time);
		}break;
		case 131:{//setRoleDisappear
			boolean bDisappear=DoScript.getBoolParam(params, 0);
			script_setRoleDisappear(bDisappear);
		}break;
		case 132:{//script_addFightMessage
			String msg1=DoScript.getStrParam(params, 0);
			String msg2=DoScript.getStrParam(params, 1);
			script_addFightMessage(msg1,msg2);
		}break;
		case 133:{//show light image 
			int totleTime=DoScript.getIntParam(params, 0);
			int speed=DoScript.getIntParam(params, 1);
			script_shineImage(totleTime,speed);
		}break;
		case 134:{//setRoleTeamPos
			int mx=DoScript.getIntParam(params, 0);
			int my=DoScript.getIntParam(params, 1);
			byte dir=getDir(DoScript.getStrParam(params, 2));
			setRoleTeamPos(mx,my,dir);
		}break;
		case 135:{//add fire 
			int sortID=DoScript.getIntParam(params, 0);
			script_addFire(sortID);
		}break;
		case 136:{//add CFont
			String content=DoScript.getStrParam(params, 0);
			int type=DoScript.getIntParam(params, 1);
			int x=DoScript.getIntParam(params, 2);
			int y=DoScript.getIntParam(params, 3);
			int width=DoScript.getIntParam(params, 4);
			int height=DoScript.getIntParam(params, 5);
			int lineGap=DoScript.getIntParam(params, 6);
			script_showCgFont(content,type,x,y,width,height,lineGap);
		}break;
		case 137:{//set cf params
			int speed = DoScript.getIntParam(params,0);
			int time = DoScript.getIntParam(params,1);
			int colour = DoScript.getIntParam(params, 2,16);
			int bufColour = DoScript.getIntParam(params, 3,16);
			boolean bOff = DoScript.getBoolParam(params,4);
			boolean bPause = DoScript.getBoolParam(params,5);
			setCfParam(speed,time,colour,bufColour,bOff,bPause);
		}break;
		case 138:{//show rare equip
			int equipid=DoScript.getIntParam(params, 0);
			script_showRareEquip(equipid);
		}break;
		case 139:{//add rare equip point
			// Only param 1 is read here; param 0 is not used.
			int point=DoScript.getIntParam(params, 1);
			script_addRareEquipExp(point);
		}break;
		case 140:{//set rare equip level
			int sortID=DoScript.getIntParam(params, 0);
			int lv=DoScript.getIntParam(params, 1);
			script_setRareEquipLevel(sortID, lv);
		}break;
		case 141:{//set rare equip id
			int equipid=DoScript.getIntParam(params, 0);
			script_changeRareEquip(equipid);
		}break;
		case 142: {//change role
			int indexA = DoScript.getIntParam(params, 0);
			int indexB = DoScript.getIntParam(params, 1);
			script_changeRole(indexA, indexB);
		}break;
		case 143:{
			int enemyID1=DoScript.getIntParam(params,0);
			int enemyID2=DoScript.getIntParam(params, 1);
			int enemyID3=DoScript.getIntParam(params, 2);
			int dropID=DoScript.getIntParam(params, 3);
			String overScript=DoScript.getStrParam(params,4);
			String loseScript=DoScript.getStrParam(params, 5);
			boolean bMustLose=DoScript.getBoolParam(params,6);
			int mustRound=DoScript.getIntParam(params, 7);
			script_gotoFight2(enemyID1, enemyID2, enemyID3, dropID, overScript, loseScript,bMustLose,mustRound);
		}break;
		case 144:{//是否显示主角的斗气情况
			boolean b = DoScript.getBoolParam(params,0);
			bDouQiShown = b;
		}break;
		case 145:{
			gotoMustLianTi();
		}break;
		case 146:{//获得元神的数量
			// Like case 90, this reads from the shared static bag.
			DoScript.setVar("lastvalue", bag.yuanShen);
		}break;
		case 147:{//npc move position
			npcMoveX = DoScript.getIntParam(params,0);
			npcMoveY = DoScript.getIntParam(params, 1);
		}break;
		case 148:{//play game sound
			int sid = DoScript.getIntParam(params,0);
		    // SoundPool.play takes sound ID, left volume, right volume, priority, loop and rate.
		    // Priority 0 is lowest, loop 0 plays once, and rate 1 is normal speed. IDs 8 and 14
		    // share one sound. IDs with no case of their own (2, 3, 4 and anything above 20) play
		    // sound7 through the default branch.
		    switch (sid){
		    case 0:
		    	soundPool.play(soundJianjiao, musicVolume, musicVolume, 0, 0, 1);
		    	break;
		    case 1:
		    	//控制声音 大小，波功的声音 1
		    	soundPool.play(sound1, musicVolume, musicVolume, 0, 0, 1);
		    	break;
		    case 5:
		    	//控制声音 大小，波功的声音 5
		    	soundPool.play(sound5, musicVolume, musicVolume, 0, 0, 1);
		    	break;
		    case 6:
		    	//控制声音 大小，波功的声音 6
		    	soundPool.play(sound6, musicVolume, musicVolume, 0, 0, 1);
		    	break;
		    case 7:
		    	//控制声音 大小，波功的声音 7
		    	soundPool.play(sound7, musicVolume, musicVolume, 0, 0, 1);
		    	break;
		    case 9:
		    	//控制声音 大小，波功的声音 9
		    	soundPool.play(sound9, musicVolume, musicVolume, 0, 0, 1);
		    	break;
		    case 8:
		    case 14:
		    	//控制声音 大小，操作的声音 zhen音
		    	soundPool.play(soundzhen, musicVolume, musicVolume, 0, 0, 1);
		    	break;
		    case 15:
		    	soundPool.play(soundAttack, musicVolume, musicVolume, 0, 0, 1);
		    	break;
		    case 12:
		    	//控制音量 闪电的声音 12
		    	soundPool.play(soundshandian, musicVolume, musicVolume, 0, 0, 1);
		    	break;
		    case 13:
		    	//控制音量 打龙炎的声音 13
		    	soundPool.play(soundlongyan, musicVolume, musicVolume, 0, 0, 1);
		    	break;
		    case 11:
		    	//控制音量 爆裂的声音 11
		    	soundPool.play(soundbaolie, musicVolume, musicVolume, 0, 0, 1);
		    	break;
		    case 10:
		    	//控制音量 火焰的声音 10
		    	soundPool.play(soundhuoyan, musicVolume, musicVolume, 0, 0, 1);
		    	break;
		    case 16:
		    	//控制音量 影的声音 16
		    	soundPool.play(soundYing, musicVolume, musicVolume, 0, 0, 1);
		    	break;
		    case 17:
		    	soundPool.play(soundshijiao, musicVolume, musicVolume, 0, 0, 1);
		    	break;
		    case 18:
		    	soundPool.play(soundwaner, musicVolume, musicVolume, 0, 0, 1);
		    	break;
		    case 19:
		    	// Cases 19 and 20 pass twice musicVolume on both channels, so they play at double
		    	// the gain of the other sounds.
		    	soundPool.play(soundHuifu, 2*musicVolume, 2*musicVolume, 0, 0, 1);
		    	break;
		    case 20:
		    	//控制音量 石头的声音 20
		    	soundPool.play(soundshitou, 2*musicVolume, 2*musicVolume, 0, 0, 1);
		    	break;
		    default:
		    	soundPool.play(sound7, musicVolume, musicVolume, 0, 0, 1);
		    	break;
		    }
		}break;
		case 149:{
			bFlyOpen = true;
		}break;
		case 150:{//加载名字动画
			// Restarts the map-name animation. mapNameAs must already be set, or this throws
			// NullPointerException.
			mapNameAs.init();
		}break;
		case 151:{//选择项
			String info=DoScript.getStrParam(params,0);
			boolean canback=DoScript.getBoolParam(params,1);
			int optionNum = DoScript.getIntParam(params, 2);
			// Reads options the same way as case 58, but shows them through script_showChoice1.
			String[] options = new String[optionNum];
			for(int i=0;i<options.length;i++){
				options[i]= DoScript.getStrParam(params,i+3);
			}
			script_showChoice1(info,options,canback);
		}break;
		default:
			// Script method IDs run from 32 to 151; anything else is rejected here.
			throw new Exception("No Method..0x"+Integer.toHexString(methodID));
		}
		return 0;
	}

	public void startMusic(String file) {
		startMusic(file, true);
	}
	public void playSound(int id){
		switch (id) {
		case 1:
			soundPool.play(soundNiu, musicVolume, musicVolume, 0, 0, 1f);
			break;
		case 2:
			soundPool.play(soundBack, musicVolume, musicVolume, 0, 0, 1f);
			break;
		case 3:
			soundPool.play(soundui, musicVolume, musicVolume, 0, 0, 1f);
			break;
		}
	}
	public void startMusic(String file, boolean bLoop) {
		curMusicFile = file;
		if (!isMusic) {
			return;
		}
		// The current file is recorded even while music is off, so startMusic() with no arguments
		// can resume it once music is switched back on.
		String path = "/" + file + ".ogg";
		if (music == null) {
			music = new Sound(path, "audio/ogg", bLoop);
		} else if (music.soundFile.compareTo(path) != 0) {
			closeMusic();
			music = new Sound(path, "audio/ogg", bLoop);
		}
		music.setVolume(musicVolume);
		music.start();
	}

	public void startMusic1(String file, boolean bLoop) {
		curMusicFile = file;
		String path = "/" + file + ".wav";
		if (music == null) {
			music = new Sound(path, "audio/x-wav", bLoop);
		} else if (music.soundFile.compareTo(path) != 0) {
			closeMusic();
			music = new Sound(path, "audio/x-wav", bLoop);
		}
		music.setVolume(musicVolume);
		music.start();
	}

	public void startMusic() {
		if (curMusicFile != null) {
			startMusic(curMusicFile);
		}
	}

	public void closeMusic() {
		if (music != null) {
			music.close();
			music = null;
		}
	}

	public void stopMusic() {
		if (music != null) {
			music.close();
			music = null;
		}
	}

	public void loadGameSet() {
		RecordStore rs = null;
		ByteArrayInputStream bin = null;
		DataInputStream din = null;
		try {
			rs = RecordStore.openRecordStore("CangQiongSet", true);
			// Settings live in record 1 only. The reads must follow exactly the order and types
			// written in saveGameSet. A shorter record throws partway through and is reported, and
			// fields read before that point keep their new values.
			if (rs.getNumRecords() > 0) {
				byte[] data = rs.getRecord(1);
				bin = new ByteArrayInputStream(data);
				din = new DataInputStream(bin);

				// 读数据
				musicVolume = din.readByte();
				buyMoneyCount = din.readInt();
				buyDouQiCount = din.readInt();
				bBuyMust = din.readBoolean();
				bBuyFly = din.readBoolean();
				bBuyPet = din.readBoolean();
				bDouQiReduce = din.readBoolean();// 斗气减半
				bDoubleMoney = din.readBoolean();// 双倍收入
				smsBuyMustSentNum = din.readByte();
				bMoveTeachShown = din.readBoolean();
				for (int i = 0; i < bAchGeted.length; i++) {
					bAchGeted[i] = din.readBoolean();
				}
				data = null;
				din.close();
			}
		} catch (Exception ex) {
			Tool.reportException(ex);
		} finally {
			try {
				// 关闭各种流对象
				if (din != null)
					din.close();
				if (bin != null)
					bin.close();
				// 关闭存储
				if (rs != null)
					rs.closeRecordStore();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void saveGameSet() {
		RecordStore rs = null;
		ByteArrayOutputStream bout = null;
		DataOutputStream dout = null;

		try {
			// 得到数据库实例
			rs = RecordStore.openRecordStore("CangQiongSet", true);

			// 利用打包类序列化对象
			bout = new ByteArrayOutputStream();
			dout = new DataOutputStream(bout);

			// 打包该对象
			dout.writeByte(musicVolume);
			dout.writeInt(buyMoneyCount);
			dout.writeInt(buyDouQiCount);
			dout.writeBoolean(bBuyMust);
			dout.writeBoolean(bBuyFly);
			dout.writeBoolean(bBuyPet);
			dout.writeBoolean(bDouQiReduce);// 斗气减半
			dout.writeBoolean(bDoubleMoney);// 双倍收入
			dout.writeByte(smsBuyMustSentNum);
			dout.writeBoolean(bMoveTeachShown);
			// This loop writes one boolean per element of bAchGeted, which has 31 elements. Any
			// new field must be appended after it here and in loadGameSet alike.
			for(int i=0;i<bAchGeted.length;i++){
				dout.writeBoolean(bAchGeted[i]);
			}
			dout.flush();
			bout.flush();
			byte[] b = bout.toByteArray();
			// 把对象作为一个记录保存到数据库
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, b, 0, b.length);
			} else {
				rs.addRecord(b, 0, b.length);
			}
			// 关闭数据库
			rs.closeRecordStore();
		} catch (Exception ex) {
			Tool.reportException(ex);
		} finally {
			try {
				if (dout != null)
					dout.close();
				if (bout != null)
					bout.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 脚本 显示滚动文字
	 * 
	 * @param content
	 *            滚动文字内容
	 * @param type
	 *            0、1：纵向滚动 2、3：横向滚动
	 * @param x
	 *            区域x坐标
	 * @param y
	 *            区域y坐标
	 * @param width
	 *            区域宽度
	 * @param height
	 *            区域高度
	 * @param lineGap
	 *            行间距
	 * 
	 * 调用前可用setCfParam设置滚动速度、停留时间、字体颜色和描边颜色。
	 */
	@Override
	public void script_showCgFont(String content, int type, int x, int y,
			int width, int height, int lineGap) {
		// Small screens shrink the area to two thirds, for example 300 becomes 200.
		if (uiHeight <= 320) {
			width = width * 2 / 3;
			height = height * 2 / 3;
		}
		cgFontType = (byte) type;
		int fontW;
		switch (cgFontType) {
		// 上到下 下到上
		case 0:
		case 1:
			fontW = 17;
			lGap = lineGap + 15;
			cgFontText = Tool.formatText(content, width, fontW);
			// A partial line is not counted, and one more line is dropped. With lGap 20, height
			// 200 gives 10 lines but height 210 gives 9.
			if (height % lGap != 0) {
				cgShowline = (height / lGap) - 1;
			} else {
				cgShowline = height / lGap;
			}
			break;

		// 左到右 右到左
		case 2:
		case 3:
			fontW = 17;
			lGap = lineGap + 15;
			// Horizontal types wrap text against the height, because lines are laid out across the
			// width.
			cgFontText = Tool.formatText(content, height, fontW);
			if (width % lGap != 0) {
				cgShowline = (width / lGap) - 1;
			} else {
				cgShowline = width / lGap;
			}
			break;
		}
		cfIndex = new int[cgFontText.length];
		cgFontAlpha = 1;
		cftxtIndex = 0;
		cgFontMH = 0;
		cgFontMove = 0;
		cgFontDrawX = x;
		cgFontDrawY = y;
		cgFontSw = width;
		cgFontSh = height;
		// This overrides any bOff given to setCfParam.
		bAutoOff = true;

		// A speed of 0 means unset, so 30 is used. closeCgFont resets it to 0.
		if (cfSpeed == 0) {
			cfSpeed = 30;
		}
		if (bScriptPuse) {
			// The state is saved only when not already 22, so a second call cannot overwrite the
			// return state with 22.
			if (Game.state != STATE_SHOW_CG_FONT) {
				cgFontState = Game.state;
				Game.state = STATE_SHOW_CG_FONT;
			}
			scriptPause();
		}
	}

	/**
	 * 设置滚动文字效果参数
	 * 
	 * @param speed
	 *            滚动速度
	 * @param time
	 *            停留时间
	 * @param colour
	 *            字体颜色
	 * @param bufColour
	 *            字体描边颜色
	 * @param bOff
	 * @param bPause
	 */
	public void setCfParam(int speed, int time, int colour, int bufColour, boolean bOff, boolean bPause) {
		cfSpeed = speed;
		cfOverTime = time;
		bAutoOff = bOff;
		bScriptPuse = bPause;
		cfColour = colour;
		cfBgColour = bufColour;
	}

	public void closeCgFont() {
		cgFontText = null;
		cfIndex = null;
		cfSpeed = 0;
		cfOverTime = 0;
	}

	/**
	 * 脚本
	 * 
	 * @param sortID
	 *            上古精灵的index
	 */
	@Override
	public void script_addFire(int sortID) {
		if (!bagFire.isEmpty()) {
			boolean bAdd = true;
			for (int i = 0; i < bagFire.size(); i++) {
				Pet pet = (Pet) bagFire.elementAt(i);
				// bAdd becomes false if a held pet has the same sortID. The bag holds at most
				// three.
				if (pet.data.sortID == sortID) {
					bAdd = false;
				}
			}
			if (bAdd && bagFire.size() < 3) {
				bagFire.addElement(Game.pet[sortID]);
				if (sortID == 2) {
					this.updateAchievement(9);
				}
			}
		} else {
			bagFire.addElement(Game.pet[sortID]);
			// The first pet added to an empty bag triggers achievement 5. Adding sortID 2 later
			// triggers achievement 9.
			updateAchievement(5);
		}
	}

	/**
	 * 脚本 上古精灵经验，目前不做处理
	 * 
	 */
	@Override
	public void script_addRareEquipExp(int exp) {
		if (!bagFire.isEmpty()) {
			for (int i = 0; i < bagFire.size(); i++) {
			}
		}
	}

	/**
	 * 脚本点亮精灵
	 * 
	 * @param sortID
	 *            上古精灵的index
	 */
	@Override
	public void script_showRareEquip(int sortID) {
		String file = petDatas[sortID].fightActionFile;
		String[] imgs = petDatas[sortID].fightImageFiles;
		showRareEquip = createActionSet(ACTION_PATH, file, imgs);
		// Image names count from 1, so sortID 0 loads "s1".
		img_rareName = Tool.createImage(ACTION_PATH + "s" + (sortID + 1) + Game.IMG_TYPE);
		// This keeps the state to return to, and it is not overwritten when already in state 21.
		if (state != STATE_SHOW_RAREEQUIP) {
			rareEquipState = state;
		}
		bAutoOff = false;
		state = STATE_SHOW_RAREEQUIP;
		scriptPause();
	}

	/**
	 * 脚本设置上古精灵等级
	 * 
	 * @param sortID
	 * @param lv
	 */
	@Override
	public void script_setRareEquipLevel(int sortID, int lv) {
		if (!bagFire.isEmpty()) {
			for (int i = 0; i < bagFire.size(); i++) {
				Pet pet = (Pet) bagFire.elementAt(i);
				if (pet.data.sortID == sortID) {
					pet.data.level = (byte) lv;
					pet.refreshNature();
				}
			}
		}
	}

	/**
	 * 脚本 Role变化
	 * 
	 * @param oldID
	 *            旧Role在roleTeam中的编号
	 * @param ID
	 *            新角色数据在roleDatas中的编号
	 */
	@Override
	public void script_changeRole(int oldID, int ID) {
		Role rl = (Role) roleTeam.elementAt(oldID);
		rl.data = roleDatas[ID];
		rl.equipTypes[0] = rl.data.weaponType;
		rl.equipTypes[1] = rl.data.armorType;
		rl.equipTypes[2] = 7;
		rl.equipTypes[3] = 5;
		rl.equipTypes[4] = 6;
		rl.sortID = rl.data.sortID;
		// The old role's resources are freed before the new data's resources are loaded.
		rl.freeRes();
		rl.loadRes();
	}

	@Override
	public void script_changeRareEquip(int raeIndex) {
		Role.changeRareEquip(raeIndex);
	}

	/**
	 * 脚本
	 * 
	 * @param totleTime
	 *            闪烁的总次数
	 * @param speed
	 *            闪烁的速度
	 */
	@Override
	public void script_shineImage(int totleTime, int speed) {
		bShine = true;
		shineTime = 0;
		shineTotleTime = totleTime;
		shineSpeed = speed;
		img_screenShine = Tool.createImage(IMG_PATH + "screenshine" + IMG_TYPE);
	}

	public void script_addFightMessage(String name, String msg) {
		fightMessWidth = uiWidth - 20;
		// The width is rounded down to a whole number of font widths. With uiWidth 480 and width
		// 12, 460 becomes 456.
		if (fightMessWidth % Common.sysFont.getWidth() != 0) {
			fightMessWidth = (fightMessWidth / Common.sysFont.getWidth())
					* Common.sysFont.getWidth();
		}
		// The first message is shown at once. Later ones queue in fightMessageSet, and fgMessName
		// holds their speakers at the same indices.
		if (fgMessText == null) {
			fgMessText = new StyledText(msg, fightMessWidth,
					Common.sysFont, STYLE_SAY, null);
			fgMessSayName = name;
		} else {
			StyledText text = new StyledText(msg, fightMessWidth,
					Common.sysFont, STYLE_SAY, null);
			fightMessageSet.addElement(text);
			fgMessName.addElement(name);
		}
		fgMessStep = Common.sysFont.getWidth();
		updatefgMessLineTimes();
		Fight2.bfgMess = true;
	}

	public void script_setRoleDisappear(boolean bDis) {
		// Index 0 is skipped, so only followers are moved. Each follower gets the inverse of bDis
		// and is stacked at the leader's x, i tiles above.
		for (int i = 1; i < roleTeam.size(); i++) {
			Role r = (Role) roleTeam.elementAt(i);
			r.bDisappear = !bDis;
			r.recodrdID = 0;
			r.act((byte) 0);
			// The recorded path is cleared so followers start trailing afresh from the leader's
			// position.
			recordCoord.removeAllElements();
			r.mapX = role.mapX;
			r.mapY = role.mapY - i;
		}
		if (mapPet != null) {
			// The map pet, like the followers, gets the inverse of bDis.
			mapPet.bDisappear = bDis ? false : true;
		}
	}

	/**
	 * 仙魄 修仙石
	 * 
	 * @param val
	 */
	@Override
	public void script_addYuanShen(int val) {
		this.bag.yuanShen += val;
	}

	@Override
	public void script_addSpiritNature(int roleID, final int talentID, boolean bShowTxt) {
		Role rl = (Role) roleTeam.elementAt(roleID);
		rl.TalentCount(talentID);
		rl.refreshNature();
		String dqlText = "";
		// While DQLTshowNum is positive, each call appends this line once and decrements the
		// counter.
		if (DQLTshowNum > 0) {
			dqlText = "敏捷提升1点";
			DQLTshowNum--;
		}
		if (bShowTxt) {
			showMessage(rl.data.name + "\n" + phaseStr + "\n" + addNature(talentID) + "\n"
					+ dqlText, (byte) 0, (byte) 2, false);
			// Only this variant makes the script pause conditional, on bmustLianTi. The other
			// overload always pauses when text is shown.
			if (bmustLianTi) {
				scriptPause();
			}
		}
	}

	@Override
	public void script_addSpiritNature(int roleID, final int talentID, String lv, String skill,
			boolean bShowTxt) {
		Role rl = (Role) roleTeam.elementAt(roleID);
		rl.TalentCount(talentID);
		rl.refreshNature();
		if (bShowTxt) {
			showMessage(rl.data.name + lv + "\n" + skill + "\n" + addNature(talentID),
					(byte) 0, (byte) 2, false);
			scriptPause();
		}
	}

	/**
	 * 生成天赋属性变化的说明文字，每项一行
	 */
	public String addNature(int id) {
		String strNature = "";
		if (talentDatas[id].hpMax > 0)
			strNature += "生命上限<c=06c81d,3c1500,1> + " + talentDatas[id].hpMax + "</c>" + "\n";
		else if (talentDatas[id].hpMax < 0)
			strNature += "生命上限<c=06c81d,3c1500,1> - " + (-talentDatas[id].hpMax) + "</c>" + "\n";
		if (talentDatas[id].mpMax > 0)
			strNature += "真气上限<c=06c81d,3c1500,1> + " + talentDatas[id].mpMax + "</c>" + "\n";
		else if (talentDatas[id].mpMax < 0)
			strNature += "真气上限<c=06c81d,3c1500,1> - " + (-talentDatas[id].mpMax) + "</c>" + "\n";
		if (talentDatas[id].attack > 0)
			strNature += "攻击上限<c=06c81d,3c1500,1> + " + talentDatas[id].attack + "</c>" + "\n";
		else if (talentDatas[id].attack < 0)
			strNature += "攻击上限<c=06c81d,3c1500,1> - " + (-talentDatas[id].attack) + "</c>" + "\n";
		if (talentDatas[id].defend > 0)
			strNature += "防御上限<c=06c81d,3c1500,1> + " + talentDatas[id].defend + "</c>" + "\n";
		else if (talentDatas[id].defend < 0)
			strNature += "防御上限<c=06c81d,3c1500,1> - " + (-talentDatas[id].defend) + "</c>" + "\n";
		if (talentDatas[id].crit > 0)
			strNature += "暴击上限<c=06c81d,3c1500,1> + " + talentDatas[id].crit + "</c>" + "\n";
		else if (talentDatas[id].crit < 0)
			strNature += "暴击上限<c=06c81d,3c1500,1> - " + (-talentDatas[id].crit) + "</c>" + "\n";
		if (talentDatas[id].miss > 0)
			strNature += "闪避上限<c=06c81d,3c1500,1> + " + talentDatas[id].miss + "</c>" + "\n";
		else if (talentDatas[id].miss < 0)
			strNature += "闪避上限<c=06c81d,3c1500,1> - " + (-talentDatas[id].miss) + "</c>" + "\n";

		// This strips the newline that follows the last line, if there is one.
		return strNature.length() == 0 ? strNature : strNature.substring(0, strNature.length() - 1);
	}	//双倍战斗掉落

	private void drawStartMusic(Graphics g) {
		// The cover image is dimmed with a half-transparent black layer only when it is loaded.
		if (coverImg != null) {
			Tool.drawImage(g, coverImg, 0, 0, 0);
			Tool.fillAlphaRect(g, 0x88000000, 0, 0, uiWidth, uiHeight);
		}
		drawBgRect(g, 0, 0, uiWidth, uiHeight, true);
		Common.setUIClip(g);
		String str = "是否开启音乐？";
		Common.sysFont.drawString(g, str, (uiWidth - Common.sysFont.stringWidth(str)) >> 1, uiHeight*2/5,
				SCENE_NAME_COLOR, (byte)0);
		str = "开启";
		Common.sysFont.drawString(g, str, 10, uiHeight - Common.sysFont.getHeight() - 5, 0xffffffff, 0xff0000ff, (byte)2);
		str = "关闭";
		Common.sysFont.drawString(g, str, uiWidth - Common.sysFont.stringWidth(str) - 10,
				uiHeight - Common.sysFont.getHeight() - 5, 0xffffffff, 0xff0000ff, (byte)2);
	}
	
	/**
	 * Team members are picked with i % roleTeam.size(), so a longer UpRankTeam wraps around the
	 * team. Slots holding -1 are skipped. phaseStr needs a level of 10 or more, or the index
	 * becomes -1.
	 */
	public void upLevel() {
		if (fight.isUpRank) {
			fight.isUpRank = false;
			for (int i = 0; i < fight.UpRankTeam.length; i++) {
				Role rl = (Role) roleTeam.elementAt(i % roleTeam.size());
				if (fight.UpRankTeam[i] != -1) {
					int id = rl.level / 10;
					if (id > 0)
						id--;
					if (rl.ID == fight.UpRankTeam[i]) {
						phaseStr = "从" + strLvName[rl.level/10 - 1] + "提升到" + strLvName[rl.level/10];
						script_addSpiritNature(rl.ID, id, true);
					}
				}
			}
		}
	}
	
	/**
	 * Matches by sortID and returns the index into skillDatas, or -1 when nothing matches.
	 */
	int getSkillSrcID(SkillData sd) {
		for (int i = 0; i < skillDatas.length; i++) {
			if (sd.sortID == skillDatas[i].sortID) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Only ms2 is read here. The per-message price is set equal to the total, so smsSentNumTotal
	 * is always 1 (ms2 = 4 gives 4/4 = 1), and an ms2 of 0 would divide by zero.
	 */
	private void getSms(int ms, int ms2, String feeType, String feeID, int index) {
		sendCode = "sendCode";
		sendDest = "sendDest";
		smsPriceTotal = ms2;
		smsPricePer = smsPriceTotal;
		smsSentNumTotal = smsPriceTotal/smsPricePer;
	}
	
	// 跳转到发短信界面
	public void gotoSmsUI(byte smsDataNum) {
		smsType = smsDataNum;
		smsSentNum = 0;
		str_Sms = "001";
		switch(smsType){
		case 0:
			smsContent = "●开启全部剧情！直接领悟秒杀绝学“莲爆动天“!\n"+
				"●超越武王强者，登上世界巅峰！\n"+
				"●征服众多美女，看你能几次双宿双飞！\n"+
				"●您将妻妾成群，一连串艳遇伴随着危险都会让您亲身经历；\n"+
				"●更多精彩剧情等待你的探索\n"+
				"●成功开启后，重新开始游戏此功能不再要求付费。";
			
			getSms(2, 4, "01", "01", 2);
			// Case 0 starts its sent counter at smsBuyMustSentNum instead of 0.
			smsSentNum = this.smsBuyMustSentNum;
			
			doIndex = 3;
			this.img_Sms1 = Tool.createImage(IMG_PATH+"sms1"+IMG_TYPE_JPG);
			str_Sms = "000";
			break;
		case 1:
			// The preview amount uses the count before this purchase. A count of 0 shows 22000. In
			// case 2 below, a count of 0 shows 55000.
			int money = (buyMoneyCount+1)*2000+20000;
			smsContent = "●获取20000两银两，并附赠“当前购买次数×2000”数额银两。\n"+
				"●本次可获得"+money+"两。\n"+
				"●再赠送5000个武灵！\n"+
				"重新开始游戏，将累计购买次数。";
			getSms(2, 2, "06", "02", 1);
			doIndex = 4;
			str_Sms = "001";
			break;
		case 2:
			int douqi = (buyDouQiCount+1)*5000+50000;
			smsContent = "●打开武灵礼包，立即获得50000武灵！并附赠“当前购买次数×5000”武灵。\n"+
					"●本次可获得"+douqi+"武灵！\n"+
					"●再附赠3000两银两。\n"+
					"重新开始游戏，将累计购买次数。";
			getSms(2, 2, "03", "03", 3);
			doIndex = 1;
			str_Sms = "006";
			break;
		case 3:
			smsContent = "●全员阵亡！\n英雄死于小人之手，万分惋惜！不过为时未晚，仅需区区两元，即可全员立刻原地复活！\n"+
				"●附赠3000两银两！\n●赠送3000个武灵！";
			getSms(2, 2, "02", "05", 4);
			doIndex = 2;
			str_Sms = "002";
			break;
		case 5:
			smsContent = "●开启武灵化羽！\n●并附赠5000两银两!\n●赠送3000个武灵！\n●载美人，翱翔天际，共闯苍穹！\n"+
			"成功开启后，重新开始游戏此功能不再要求付费。";
			getSms(2, 2, "10", "04", 4);
			doIndex = 1;
			str_Sms = "004";
			break;
		case 6:
			smsContent = "●武灵消耗减半!\n●武灵炼体，使用绝技，开启八菱晶，激活青莲等等，武灵相关系统消耗减半！\n"+
					"●附赠战斗掉落双倍金钱！\n"+
					"●再附赠3000两银两！";
			getSms(2, 2, "10", "06", 4);
			doIndex = 2;
			str_Sms = "003";
			break;
		case 7:
			smsContent = "●玄晶满级!\n●无需消耗金钱道具喂养，全部玄晶直接提升为天阶满级满星，获得玄晶最强技能，伴君共闯苍穹！\n●再附赠3000两银两！";
			getSms(2, 2, "10", "07", 4);
			doIndex = 2;
			str_Sms = "005";
			break;
		case 8:
			smsContent = "●角色提升一阶（10星）!\n还在为突破境界烦恼吗？立即为角色提升一阶（10星），一日成为天下第一不再是梦!\n●再附赠3000两银两！";
			getSms(2, 2, "10", "08", 4);
			doIndex = 2;
			str_Sms = "007";
			break;
		}
		
		img_SmsNum = Tool.createImage(IMG_PATH+"sms_num" + IMG_TYPE);
		img_no = Tool.createImage(IMG_PATH+"no" + IMG_TYPE);
		img_Sms0 = Tool.createImage(IMG_PATH+"sms0" + IMG_TYPE);

		// Type 0 uses the sms1 JPG loaded above instead of the name_, font_ and icon_ images.
		if (smsType > 0) {
			img_Sms = Tool.createImage(IMG_PATH+"sms" + IMG_TYPE);
			img_SmsName = Tool.createImage(IMG_PATH+"name_" + smsType + IMG_TYPE);
			img_SmsFont = Tool.createImage(IMG_PATH+"font_" + smsType + IMG_TYPE);
			img_SmsIcon = Tool.createImage(IMG_PATH+"icon_" + smsType + IMG_TYPE);
		}
		// The SMS screen (state 31) is entered only when Free is set. preSmsState keeps the
		// previous state so the back key can return to it.
		if(Free)
		{
			smsContent += "\n" + "成功";
			smsUpdateInfo();
			bSmsWaitBack = false;
			preSmsState = state;
			state = 31;//短信界面
		}			
		else{
			showMessage("获取计费信息失败，请返回！", (byte)1);
		}
	}
	
	public void smsUpdateInfo() {
		String str = new String(smsContent);
		smsST = new ScrollStyledText(str, uiWidth-20, Common.sysFont,STYLE_MESSAGE, (byte)1);
		smsST.setScrollParam(uiHeight-50, Common.sysFont.getHeight(), 2);	
	}
	
	public void smsHandleKey() {
		// 返回键
		if (Common.isKeyPressed(10, true)
			||Common.isKeyPressed(99, true)) {
			state = preSmsState;
			if (smsType == 3) {
				// Declining a revive while in fight state 20 ends the fight. The lose script is
				// cleared after the call so it runs only once. Without a lose script, the game
				// goes back to the main menu.
				if (preSmsState == 20) {
					fight.fightOver();
					
					if (fightLoseScript != null) {
						scriptFinish();
						script_call(fightLoseScript);
						fightLoseScript = null;						
					} else {
						clearGameRes();
						gotoMain();
					}
				}
			} else if (smsType == 0) {
				buyMustToScene(false);
			}
		} else if (Common.isKeyPressed(9, true)) {
			// 确认购买
			bSmsWaitBack = true;
			// The waiting text is built once and reused on later confirms. The purchase sound
			// plays on every confirm press.
			if (smsWaitST == null) {
				int step = Common.sysFont.getHeight()/10;
				smsWaitST = new ScrollStyledText("短信发送中，请稍候……", uiWidth-20, Common.sysFont, STYLE_MESSAGE, (byte)1);
			}
			
			soundPool.play(soundbuy, musicVolume, musicVolume, 0, 0, 1.0f);
		}
	}
	
	/**
	 * Grants the reward for the current smsType. Case 1 increments buyMoneyCount before computing
	 * the amount, so the sum matches the preview in gotoSmsUI: a count of 0 becomes 1 and pays
	 * 20000 + 2000 = 22000.
	 */
	public void processBuySuccess() {
		switch(smsType) {
		case 5:
			bBuyFly = true;
			addMoney(5000);
			addDouQi(3000);
			saveGameSet();
			updateAchievement(7);
			break;
		case 3:
			bBuyRelive = true;
			addMoney(3000);
			addDouQi(3000);
			saveGameSet();
			fight.fightRevive();
			updateAchievement(8);
			break;
		case 1:
			buyMoneyCount++;//购买次数+1
			addMoney(20000+buyMoneyCount*2000);
			addDouQi(5000);
			saveGameSet();//存档
			break;

		case 0:
			buyMustToScene(true);
			break;
		case 2:
			buyDouQiCount++;
			addDouQi(50000+buyDouQiCount*5000);
			addMoney(3000);
			break;
		case 6:
			bDouQiReduce = true;
			addMoney(3000);
			bDoubleMoney = true;
			saveGameSet();
			updateAchievement(24);//成就
			try {
				DoScript.setVar("DouQiReduce", 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 7:
			bBuyPet = true;
			// Each pet is reset to level 0 and then raised one level at a time, 120 times, so
			// every per-level step in UpLevel runs.
			for (int i = 0; i < pet.length; i++) {
				int levelTmp = 120;
				pet[i].initData();
				pet[i].data.attackMax = 120;
				pet[i].data.level = 0;
				for (int j = 0; j < levelTmp; j++) {
					pet[i].UpLevel();
				}
			}
			
			// The bag is rebuilt from the first petNum pets, so it must never hold more entries
			// than pet has slots (3), or pet[i] goes out of range.
			int petNum = Game.bagFire.size();
			Game.bagFire.removeAllElements();
			for(int i = 0 ; i < petNum ; i++) {
				script_addFire(pet[i].data.sortID);
			}
			
			addMoney(3000);
			saveGameSet();
			break;
		case 8:
			bBuyLv = true;
			addMoney(3000);
			int tmp = 0;
			RoleLvlelUptext = new String[roleTeam.size()];
			upLevelStr = new String[roleTeam.size()];
			lvXWid = new int[roleTeam.size()];
			lvMax = new int[roleTeam.size()];
			for (int i = 0 ; i < roleTeam.size() ; i++) {
				RoleLvlelUptext[i] = "";
				upLevelStr[i] = "";
				lvMax[i] = -1;
				Role role = (Role) roleTeam.elementAt(i);
				// The old level, star and rank are captured before addLevel so the message can
				// show both the old and the new values.
				int preLv = role.level;
				int preStar = role.level % 10;
				int preRank = role.level / 10;// 阶
				boolean temp = false;
				// At level 99 or above the role is reported as full ("等级已满"), and lvMax is 1
				// instead of the default -1.
				if (preLv >= 99){
					temp = true;
					lvMax[i] = 1;
				}
				
				role.addLevel(10, true);
				role.refreshNature();//刷新属性

				role.getLvLearnSkill();

				tmp = role.level/10;
				if(tmp > 0)
					tmp--;
				
				int realStar = role.level%10;
				lvXWid[i] = tmp;
				RoleLvlelUptext[i] = "";
				if (!role.learnSkills.isEmpty()) {
					for(int k = 0; k < role.learnSkills.size(); k++) {
						SkillData sd = (SkillData)role.learnSkills.elementAt(k);
						role.addSkill(sd);
						
						RoleLvlelUptext[i] += "\n<c=7cfa00,000000,1></c>习得"+sd.toString();
					}
				}
				
				// The wording depends on whether the old or new star count is zero. role.level /
				// 10 must stay within 0..9 to index strLvName.
				if (!temp) {
					if (preStar > 0) {
						upLevelStr[i] = "从<c=7cfa00,000000,1>"+preStar+"星"+strLvName[preRank]+"</c>"+"\n提升到<c=7cfa00,000000,1>"+realStar+"星"+strLvName[role.level/10]+"</c>";
					} else {
						if(realStar > 0){
							upLevelStr[i] = "从<c=7cfa00,000000,1>"+strLvName[preRank]+"</c>"+"\n提升到<c=7cfa00,000000,1>"+realStar+"星"+strLvName[role.level/10]+"</c>";
						} else {
							upLevelStr[i] = "从<c=7cfa00,000000,1>"+strLvName[preRank]+"</c>"+"\n提升到<c=7cfa00,000000,1>"+strLvName[role.level/10]+"</c>";
						}
					}
				} else {
					upLevelStr[i] = "等级已满";
				}
			}
			break;
		}
	}

    public void drawSmsUI(Graphics graphics) {
        int money = 0, douqi = 0, type = 0;
        // Type 3 draws the fight screen itself below, so no menu or shop backdrop is drawn under
        // it.
        if (this.smsType != 3) {
            if (preGameMenuState == 30) {
                drawBuy(graphics);
            } else if (preMessageState == 8) {
                gameMenu.draw480(graphics);
            }
        }
        // offsets applied to the icon, text and name images of the purchase dialog
        int iconY, fontY, nameX;
        iconY = 0;
        fontY = 0;
        nameX = 0;
        switch (this.smsType) {
            case 0:
                drawGame(graphics);
                Common.setUIClip(graphics);
                drawBgRect(graphics, 65, 60, uiWidth - 110, uiHeight - 120, true);
                Common.setUIClip(graphics);

                Common.sysFont.drawString(graphics, "●开启全部剧情！直接领悟秒杀绝学“莲爆动天“!", 80, 100, 0xffff00, 0, (byte) 1);
                Common.setUIClip(graphics);
                Common.sysFont.drawString(graphics, "●超越武王强者，登上世界巅峰！", 80, 100 + 20, 0xffff00, 0, (byte) 1);
                Common.setUIClip(graphics);
                Common.sysFont.drawString(graphics, "●征服众多美女，看你能几次双宿双飞！", 80, 100 + 40, 0xffff00, 0, (byte) 1);
                Common.setUIClip(graphics);
                Common.sysFont.drawString(graphics, "●您将妻妾成群，一连串艳遇伴随着危险都会让您亲身经历；", 80, 100 + 60, 0xffff00, 0, (byte) 1);
                Common.setUIClip(graphics);
                Common.sysFont.drawString(graphics, "●更多精彩剧情等待你的探索!", 80, 100 + 80, 0xffff00, 0, (byte) 1);

                break;
            case 1:
                type = 2000;
                // Price grows by 2000 per earlier purchase on top of 20000, e.g. buyMoneyCount 0
                // shows 22000 and 2 shows 26000.
                money = (buyMoneyCount + 1) * type + 20000;
                fontY = -10;
                nameX = 10;
                break;
            case 2:
                type = 5000;
                // Same scheme with a 5000 step on 50000, e.g. buyDouQiCount 0 shows 55000.
                douqi = 50000 + (buyDouQiCount + 1) * type;
                fontY = -10;
                break;
            case 3:
                Fight2.drawFight1(graphics);
                break;
            case 7:
                iconY = 20;
                break;
            case 8:
                fontY = 5;
                nameX = 10;
                break;
        }
        // Type 0 has its own text panel and type 3 shows the fight, so only the other types get
        // the shared purchase dialog.
        if (this.smsType > 0 && this.smsType != 3) {
            int x = (uiWidth - img_Sms.getWidth()) / 2;
            int y = (uiHeight - img_Sms.getHeight()) / 2;
            Tool.drawImage(graphics, img_Sms, x, y, 0);
            // Only the left half of img_no is drawn, i.e. the first of two equal-width frames;
            // img_Sms0 below is cut the same way.
            Tool.drawTile(graphics, img_no, 0, img_no.getWidth() / 2, img_no.getHeight(), 0, x + img_Sms.getWidth() - 30, y - 5);
            Tool.drawImage(graphics, img_SmsName, x + 54 - nameX, y + 30, 0);
            Tool.drawImage(graphics, img_SmsIcon, x + 228, y - 15 - iconY, 0);
            Tool.drawImage(graphics, img_SmsFont, x + 30, y + 120 - fontY, 0);
            if (this.smsType == 1) {
                GameMenu.drawImageNum(graphics, img_SmsNum, money, x + 126, y + 126 - fontY);
            } else if (this.smsType == 2) {
                GameMenu.drawImageNum(graphics, img_SmsNum, douqi, x + 160, y + 126 - fontY);
            }
            Tool.drawTile(graphics, img_Sms0, 0, img_Sms0.getWidth() / 2, img_Sms0.getHeight(), 0, x + 259, y + 206);
        }
    }

    /**
     * The flag is saved before the script resumes. The script continues into state 31, except type
     * 0, which returns to state 5.
     */
    public void buyMustToScene(boolean successful) {
        bBuyMust = successful;
        saveGameSet();
        scriptContinueGameState = 31;
        state = 5;
        if (smsType == 0) {
            scriptContinueGameState = 5;
        }
        scriptContinue();
    }

    public void gotoMustLianTi() {
        xixingMessage = new ScrollStyledText("<c=ff0000,000000,1> 点击炼体图标</c>使用武灵炼体\n强化全队属性", uiWidth - 20, Common.sysFont, STYLE_MESSAGE, (byte) 0);
        // The scroll range equals the full text height, one line per step.
        int y = xixingMessage.getLineNum() * Common.sysFont.getHeight();
        xixingMessage.setScrollParam(y, Common.sysFont.getHeight(), 2);
        state = STATE_MUST_LIANTI;
        bmustLianTi = true;
        bWuLingOpen = true;
        // The script stays paused while state 26 shows the message.
        scriptPause();
    }

    public boolean SendSMSCB(int result, String message) {
        System.out.println("SendSMSCB: " + result + " " + message);
        boolean bSuccess = false;
        if (bSuccess) {
            state = preSmsState;
            processBuySuccess();
            showMessage("购买成功！请尽快保存游戏，避免因未保存造成不必要的损失", (byte) 1);

        } else {
            showMessage("短信发送失败！", (byte) 1);
        }
        // Key states are cleared so presses made while waiting for the SMS result are not acted on
        // afterwards.
        bSmsWaitBack = false;
        Common.clearKeyStates();
        return true;
    }

    public boolean isStateStartMusic() {
        return state == STATE_START_MUSIC;
    }

    public boolean isStateMain() {
        return state == STATE_MAIN;
    }

    public boolean SyncMicBlogCB(int len, String message) {
        return false;
    }

    /**
     * preSmsState is the state to return to after a purchase. Type 2 always returns to 20, type 3
     * switches to state 31 before billing, and any other value does nothing.
     */
    public void pay(byte i) {
        GameInterface.BillingCallback b = billingCallback;

        switch (i) {
            case 1:
                preSmsState = state;
                smsType = 1;
                GameInterface.doBilling(CangQiongMidlet.instance, true, true, "001", b);
                break;
            case 2:
                preSmsState = 20;
                smsType = 2;
                GameInterface.doBilling(CangQiongMidlet.instance, true, true, "006", b);
                break;
            case 3:
                preSmsState = state;
                state = 31;
                smsType = 3;
                GameInterface.doBilling(CangQiongMidlet.instance, true, true, "002", b);
                break;
        }
    }

}
