package com.zalsavel.cangqiongHDcm;

import com.zalsavel.action.ActionSet;
import com.zalsavel.client.data.SkillData;
import com.zalsavel.common.Common;
import com.zalsavel.common.ResPak;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.Tool;
import com.zalsavel.common.XList;
import com.zalsavel.common.styledtext.Style;

import java.util.Vector;
import javax.microedition.lcdui.Image;

// Constants, shared resources and state of the in-game menu screen.
public class GameMenu {

	/**
	 * Evaluated once when the class loads, so Common.sysFont2 must already be set by then. A font
	 * change made later is not picked up.
	 */
	public static final int fontW = Common.sysFont2.getWidth();

	private static final int MENUX = 240;

	public static final byte NUMW = 5;

	public static final String STR_BAGMONEY_NO = "金钱不足";
	// Column index into the system menu images for each menu entry
	public static final int[] sysInd = { 0, 0, 1, 1, 2, 2, 1, 1 };
	public static final String STR_SYSTEM[] = { "保存游戏", "读取进度", "游戏设置",
			"游戏帮助", "回主菜单" };
	public static Image img_itemk;

	private Image img_itemIcon, img_num_w, img_num_g, img_num_y, img_num_r,
			img_selectIcon, img_itemyin, img_itemhp, img_itemmp,
			img_equipIcon, img_skillIcon, img_skillLv[], img_wu, img_wu2,
			img_wu3, img_item1, img_item2, img_font;

	private Image img_hp, img_mp, img_head[], img_ui0, img_ui1, img_ui1b,
			img_ui1b2, img_ui2, img_xiegang_x, img_ui3, img_ui4, img_ui5,
			img_ui6, img_scrollBar, img_no, img_pet1, img_pet2,
			img_sklv, img_petIndex;

	private Image img_talentTitle, img_task3, img_task1, img_task2,

	img_menuNameBack, img_task, img_petblack, img_petred, img_petgreen,
			img_petsign, img_petlv, img_petbutton;

	private Image img_shopjian, img_shopjia, img_shop1, img_shoper1,
			img_shoper2, img_buyshop2, img_buyshop3, img_buyshop4,
			img_buyshop5, img_buyshop6, img_buyshop7, img_ex, img_taskIcon;

	private Image img_skButton, img_skarrow, img_skfull, img_skill2, img_skillk;
	public static final String STR_TALENT[] = { "你正处于：", "下一级别：",
			"升级需潜能：" };
	public static final String STR_QIANNENG = "潜能";
	public static final String STR_GE = "个";
	public static final String STR_RETURN = "返回";
	public static final String[] STR_SHOP = { "购买", "购买", "出售" };

	public static final short SKILL_LEVELUP_SHOW_H = 120;

	Item naItem;
	Equip naEquip;
	SkillData naSkillData;

	/**
	 * These are shared by every instance. Each constructor call overwrites them.
	 */
	public static int gameWidth, gameHeight, uiWidth, uiHeight;

	private Image img_back;

	private ActionSet ui1_As, ui2_As, biaotiAs, ui3_As, ui4_As, ui5_As,
			ui6_As, ui7_As, lvAs, ui_shenqiAs, uiheadAs, titleAs;

	private ActionSet[] roleAs1;

	byte[] Roledir;

	public byte state;
	public byte perstate;

	/**
	 * State codes must stay unique, because state and perstate each hold one of them. The values
	 * 17-19 and 24-26 are unused.
	 */
	public static final byte STATE_NATURE = 1;
	public static final byte STATE_SKILL = 2;
	public static final byte STATE_PET = 3;
	public static final byte STATE_ITEM = 4;
	public static final byte STATE_TASK = 5;
	public static final byte STATE_SYSTEM = 6;

	public static final byte STATE_NATURE_PART = 7;
	public static final byte STATE_NATURE_EQUIP = 8;

	public static final byte STATE_SKILL_SELECT = 9;
	public static final byte STATE_SKILL_OPTION = 10;
	public static final byte STATE_SKILL_LEVELUP = 11;
	public static final byte STATE_SKILL_USE = 12;

	public static final byte STATE_PET_OPTION = 13;
	public static final byte STATE_PET_LVUP = 14;
	public static final byte STATE_PET_ITEMLVUP = 15;
	public static final byte STATE_PET_LVUP_OK = 16;
	/**
	 * These are the negated codes of STATE_PET_ITEMLVUP (15) and STATE_PET_LVUP (14). They stay
	 * inside the byte range and never collide with the positive codes.
	 */
	public static final byte STATE_PET_ITEMLVUP_QUEREN = -15;
	public static final byte STATE_PET_LVUP_BIAOQIAN = -14;

	public static final byte STATE_ITEM_SELECT = 20;
	public static final byte STATE_ITEM_OPTION = 21;

	public static final byte STATE_ITEM_SELECT_ROLE = 22;

	public static final byte STATE_TASK_SELECT = 23;

	public static final byte STATE_TALENT = 27;
	public static final byte STATE_TALENT_LVUP = 28;
	public static final byte STATE_TALENT_END = 29;

	public static final byte STATE_SYSTEM_SAVE = 30;
	public static final byte STATE_SYSTEM_LOAD = 31;
	public static final byte STATE_SYSTEM_SET = 32;
	public static final byte STATE_SYSTEM_HELP = 33;
	public static final byte STATE_SYSTEM_GOTO_MAIN = 34;

	public static final byte STATE_SHOP_SELECT = 35;
	public static final byte STATE_SHOP_BUY = 36;
	public static final byte STATE_SHOP_SELL = 37;
	public static final byte STATE_SHOP_BUYNUM = 38;
	public static final byte STATE_SHOP_SELLNUM = 39;

	public static final byte STATE_SHOPER = 40;

	public static final String STR_BUY_OK = "购买成功", STR_SAVE_OK = "保存成功！",
			STR_NOLOAD = "无记录！", STR_NOSAVE = "在虚空境中无法使用此功能";
	public static final String STR_GOTO_MAIN_MENU = "是否返回主菜单?";

	public static final String STR_LEARN = "习得", STR_LEVEL_UP = "升级", STR_LIFE = "不需要使用这个技能",
			STR_MONEY_NO = "金钱不足!是否购买?",
			STR_ITEM_NULL = "物品栏为空", STR_LEVEL_NO = "等级不足", STR_MONEY = "金钱",
			STR_PROMPT = "请按提示操作", STR_USE_NO = "无法使用!",
			STR_NEED = "需要金钱:", STR_ON_EQUIP = "没有可以装备的物品",
			STR_NATURE_FULL = "属性已满无法使用",
			STR_RAISE = "喂养度",
			STR_EXP = "经验",
			STR_HURT = "伤害", STR_PUT_ON = "装备了",
			STR_ODD = "几率",
			STR_RARE_SP = "怒气技能", STR_LEVEL_OK = "升级成功",
			STR_MP_LACK = "真气不足!",
			STR_SELL_OK = "出售成功",
			STR_ON_BUY = "你无法携带更多",
			STR_RARE_EQUIP = "您还没有获得玄晶!",
			STR_NEED_LV = "等级",
			STR_LEVEL_FULL = "等级已满",
			STR_SUIT = "套装属性(额外增加)",
			STR_SK_LV_MONEY = "升级价格",
			STR_QIANNENG_NO = "潜能不足!",
			STR_NO_IST = "不需要使用这件物品",
			STR_QIANNENG_NEXT = "请先修行",
			STR_TALENT_END = "修为已满!",
			STR_TALENY_OK = "修炼成功!",
			STR_TALENY_OVER = "恭喜您，修为已经修炼至最高，您已经成为一代高手!",
			STR_TASK_NO = "没有任务",
			STR_USE = "使用了";
	public static final String STR_IMAGE_FONT = "等级血蓝攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱",
			STR_NO_SELL = "没有物品可以出售", STR_SELL_NO = "包裹已空",
			STR_NO_HAVE = "无" ;

	public static final String STR_OPTION[] = { "升级", "取消" },
			STR_OPTION1[] = { "使用", "升级", "取消" },
			STR_OPTION2[] = { "使用", "取消" };

	/**
	 * Six labels, one for each slot of natureNor, which also holds six values.
	 */
	public static final String STR_NATURE_NAT[] = { "血", "蓝", "攻击", "防御", "闪避",
			"暴击" };

	public static final String STR_RARE_LV[] = { "（初阶）", "（中阶）", "（高阶）" };

	public static final String STR_RARE_SKILL[] = { "攻击多个目标", "偷窃目标物品",
			"提升异常抗性", "提升技能攻击", "提升速度" };

	public static final String STR_PET_SKILL[] = { "使敌人变成动物", "使敌人眩晕",
			"恢复我方生命", "使敌人混乱", "攻击全部敌人" };

	public static final String STR_YES_NO[] = { "是", "否" };

	public static final String STR_RARE[] = { "神器技能：", "初阶:", "中阶:", "高阶:" };

	public static final String STR_SUIT_NUM[] = { "二件:", "三件:", "四件:" };

	public static final String STR_SUIT_UP[] = { "生命", "真气", "攻击力", "防御力",
			"闪避", "暴击", "敏捷" };
	public static final String STR_PET[] = { "剑灵技能：", "初阶:", "中阶:", "高阶:" };

	public static final String STR_ITEM_LABEL[] = { "物品", "特殊", "任务" };

	public static final String STR_ITEM_RAISE_LABEL[] = { "物品", "装备" };

	public static final String sTR_EQUIP_LV[] = { "武生", "武士", "武者", "武将",
			"武帅", "武王", "武皇", "武帝", "武圣", "武神" };

	public static final String STR_PET_LV[] = { "黄", "玄", "地", "天" };

	public static final int RECT_STYLR_GREEN[] = { 616016, 1872759 };
	
	public static final int RECT_STYLR_YELLOW[] = { 12563239, 14932035 };

	public static final int RECT_STYLR_BLACKBULL[] = { 11351, 933745 };
	public static final int RECT_STYLR_BULL[] = { 64767, 933745 };

	public static final int RECT_STYLR_SKY_BULL[] = { 2569663, 11351 };

	public static final int BACK_COLOUR = 0x2c57;

	/**
	 * Stored as short, so any price must stay at or below 32767.
	 */
	public static final short RARE_EQUIP_LV_MONEY[] = { 3000, 5000 };

	public static final byte SHOP_RANK = 4;

	public static final byte SHOP_ROW = 3;

	/**
	 * Stored as byte, so widths above 127 would overflow.
	 */
	public static final byte UI_ITEM_W = 44;

	/**
	 * Both inventory packs in initGameMenu are built with this 3-row by 5-column grid.
	 */
	public static final byte UI_ITEM_ROW = 3;
	public static final byte UI_ITEM_RANK = 5;

	public static final byte ITEM_ROW = 3;
	public static final byte ITEM_RANK = 4;
	public static final byte ITEM_RANGE = 50;
	public static final byte ITEM_ROLE_NUM = 3;

	public static final byte SELL_ITEM_ROW = 3;
	public static final byte SELL_ITEM_RANK = 7;

	public static final byte ITEM_ICON_NUM = 7;

	public static final byte TITLE_NUM = 6;
	public static final byte TITLE_HEIGHT = 16;

	public static final byte TALENT_SHOW_NUM = 3;
	public static final short TALENT_SHOW_WIDTH = 120;

	public static final byte SKILL_ROW = 2, SKILL_RANK = 4, SKILL_SHOW_NUM = 3;
	public static final short SKILL_SHOW_WIDTH = 134, SKILL_ICON_H = 64;
	public static final byte SKILL_ICON_W = 60;

	public static final String SUIT_COLOUR = "<c=7c7c7c,000000,1>", SUIT_ACTIVTY_COLOUR = "<c=05e300,000000,1>";

	public static final byte NATURE_EQUIP_ROW = 2;
	public static final byte NATURE_EQUIP_RANK = 6;

	public static final byte EQUIP_ICON_NUM = 27;

	/**
	 * Kept aligned by index with STR_EQUIP_COLOUR. Both arrays list the same four colours, ffffff,
	 * 05e200, b9aafb and ff8a00, so an entry added here needs its tag there too.
	 */
	public static final int EQUIP_COLOUR[] = { 0xffffff, 0x05e200, 0xb9aafb, 0xff8a00 };

	public static final String STR_EQUIP_COLOUR[] = {

	"<c=ffffff,000000,1>",

	"<c=05e200,000000,1>",

	"<c=b9aafb,4100fa,1>",

	"<c=ff8a00,000000,1>"

	};

	public static final String STR_RARE_EQUIP_NAT[] = { "等级", "血", "攻", "防", "闪", "暴" };

	/**
	 * Pairs by index with STR_RARE_EQUIP_PART1 to form a two-character name, for example "武" +
	 * "器". Both arrays must keep the same five entries in the same order.
	 */
	public static final String STR_RARE_EQUIP_PART[] = { "武", "防", "饰", "帽", "鞋" };
	public static final String STR_RARE_EQUIP_PART1[] = { "器", "具", "品", "子", "子" };

	public static final Style STYLE_NATURE_EQUIP = new Style(0xffffff, 0, (byte) 0);
	
	public static final int ITEM_LABEL_STYLR[] = { 9032, 933745 };
	
	public static final int ITEM_LABEL_STYLR1[] = { 615760, 1872759 };
		
	public static final String STR_HAVE = "金钱:";

	public ActionSet[] ShowPet;

	public int taskIndex;
	public int[] natureCon;

	public boolean isFlicker;

	private String[] rare_Nature = new String[4];

	private String[] pet_Nature = new String[4];
	public int skillOption;
	public int sk_roleIndex;
	private int partIndex;
	private int roleIndex;
	private int skillIndex;
	private int systemIndex;
	private int titleIndex;
	private int fireOption;

	/**
	 * Six values, matching the six STR_NATURE_NAT labels.
	 */
	public int[] natureNor = new int[6];
	public int[] rareNor = new int[4];

	public String strSuit;

	private int fireIndex = 0;

	private int itemOption;
	/**
	 * The middle two entries are both 61 (55 + 6).
	 */
	public int[] rareLvH = { 18, 55 + 6, 55 + 6, 33 };
	private int item_rl_index;
	private String[] tatlePromp = new String[3];
	private Vector shopItem = new Vector();

	private int shopSing;

	private int shopItemNum;

	private int shopItemPice;

	private int shopSelectIndex;

	public int itemID;

	boolean bRoleFly;
	public int describeH, describeH1;

	private int titleToTalTime;

	private int itemLabel, itemRaiseLabel;

	private final float zoomX = Tool.getPower(3.0, 0.5);

	private final float zoomY = Tool.getPower(3.0, 0.5);
	public final static String STR_ON = "确定";
	public final static String STR_OFF = "取消";

	public boolean isFight;

	public boolean bClosed;

	GameRectPack itemPack;
	GameRectPack RaiseItemPack;

	GameRectPack partPack;

	GameRectPack shopPack;

	public ResPak resPak;

	XList skillList;
	private XList talentlist;
	private XList taskList;

	ScrollStyledText itemDescribe;
	ScrollStyledText nowDescribe;
	ScrollStyledText skillDescribe;
	private int titleTime;
	private int rareLvOption;

	public Image img_pet_option[];
	public Image img_pet_raise[];

	/**
	 * Reopens the menu from the current bag and party. It must run again after the bag changes,
	 * because the pack sizes are captured here.
	 */
	public void initGameMenu() {
		bClosed = false;
		roleIndex = 0;
		partIndex = 0;
		skillIndex = 0;

		// partIndex was reset just above, so this pack is sized from the first equip list.
		// Game.bag must be non-null.
		partPack = new GameRectPack(Game.bag.equips[partIndex].size(), NATURE_EQUIP_ROW, NATURE_EQUIP_RANK);
		itemPack = new GameRectPack(Game.bag.items[0].size(), UI_ITEM_ROW, UI_ITEM_RANK);
		// Pages over both raise lists as one sequence, so its count is their combined size. For
		// example, 4 items and 3 equips give 7.
		RaiseItemPack = new GameRectPack(
				Game.bag.getRaiseItem()[0].size()
						+ Game.bag.getRaiseItem()[1].size(), UI_ITEM_ROW,
				UI_ITEM_RANK);

		fireIndex = 0;

		itemDescribe = null;

		getRoleNature();

		initTaskList(Game.gameTasks);

		// A snapshot taken at open. A later change to role.bFly is not seen until initGameMenu
		// runs again.
		bRoleFly = Game.instance.role.bFly;
		loadRes();

		// initRoleUI runs after loadRes, and the menu always opens on the first role's nature
		// page.
		roleIndex = 0;
		initRoleUI(roleIndex);
		state = GameMenu.STATE_NATURE;
	}

	/**
	 * Only dimensions are set here. bClosed stays true until initGameMenu loads resources and
	 * opens the menu. uiWidth and uiHeight are fixed at 176 x 208 regardless of
	 * Game.uiWidth/uiHeight.
	 */
	public GameMenu() {
		gameWidth = Game.uiWidth;

		gameHeight = Game.uiHeight;
		uiWidth = 176;
		uiHeight = 208;

		bClosed = true;

	}
}
