package com.zalsavel.cangqiongHDcm;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.zalsavel.action.ActionSet;
import com.zalsavel.client.data.TalentData;
import com.zalsavel.client.data.TaskData;
import com.zalsavel.common.ResPak;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.Sound;
import com.zalsavel.common.Tool;
import com.zalsavel.common.XList;
import com.zalsavel.common.styledtext.Style;
import com.zalsavel.common.styledtext.StyledText;
import com.zalsavel.script.ScriptProcessor;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * Silences the Android lint check that flags boxing constructors such as new Integer(...) in
 * favour of valueOf.
 */
@SuppressLint("UseValueOf")
public class Game implements Runnable, ScriptProcessor {
    /**
     * Only values 1 and 2 are checked by the pathfinding handler. Any other value lets an active
     * route continue.
     */
    public static byte scriptState = 0x00;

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
    int[] displayNpcIDs;

    byte screenErrorPreState;// 取消通知后(如果有)返回前一状态

    public byte rareEquipState;// 显示携带的稀有装备
    public int gotoFightCounter;
    Image mainMenu2;
    Image mainMenu3;
    Image mainMenu5;
    Image mainMenu6;

    MapSprite npcFocused;// 选中的npc

    public boolean rockerMode;// true:漂浮 false：固定
    public int rockerdraw;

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
    public int menu_y;// 战斗菜单位置y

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
    public static String[] BuyListStrs;
    public static String XiXingHintStr;
    public static String XiXingStr;
    public static String STR_FUNC_LOCK;
    public static String STR_FUNC_BOUGHT;

    // ////////////////////////////////////////////////////////弹幕管理
    /** 弹幕容器 **/
    Vector bubbleSet;

    /** 修炼结束 **/
    public boolean bGetOutXiuWei;
    /** 在修炼中 **/
    public boolean bInXiuWei;

    boolean bKeyLocked;

    boolean bDouQiShown;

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
    boolean bMapFlyable;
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
    public static final int[]MAP_POS_X = {114, 98, 132, 100, 70, 40, 159, 95, 70, 41, 178, 169, 202, 107, 72, 131, 101};

    public static final int[]MAP_POS_Y = {68, 61, 70, 77, 58, 76, 74, 92, 108, 97, 64, 32, 62, 44, 31, 117, 124};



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

    public static int yesH;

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

    public static int yesW;

    // /////////////////////////////////////////////////////////////////////////////////////////

    boolean bPoem;

    Image cgPoemImg;

    byte cgImgMoveDir;

    int cgImgMoveStep;

    int moreGameCounter;

    private ActionSet ui_pointerAs;

    StyledText sayText;

    public ResPak resPak;


    private boolean canOK;

    // ///////////////////////////////////////////////////////////////////////

    public byte cgFontType;

    public byte cgFontState;

    public int cfOverTime;

    public int cgFontMove;

    public int cgFontAlpha;

    public int cfSpeed;

    public int[]  cfIndex;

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
    /**
     * Declared final with no initializer. The language requires these four static finals to be
     * assigned exactly once in a static initializer block.
     */
    public static final int[][] OFFSET_CELL_X;
    public static final int[][] OFFSET_CELL_Y;

    public static String IMG_TYPE;
    public static String IMG_TYPE_JPG;
    public static String IMG_PATH;
    public static String ACTION_PATH;
    public static String PAK_PATH;

    public static int CG_TEXT_EDGE_HEIGHT;
    public static final Style STYLE_CG_TEXT;
    public static int CG_IMG_EDGE_TOP;
    public static int CG_IMG_STAY_TIME;

    public static final int[] SCENE_NAME_COLOR;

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
    int menu_Y_index;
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
}
