/*
 * Runs the in-game menu and the shop as one state machine keyed by the byte field state.
 * initGameMenu or an initShop method opens it and clears bClosed; cycle advances scrolling widgets
 * each frame, draw, draw480 or draw320 paint the page for the current state, and handleKey and
 * pointerKey turn keys and touches into state changes. Handlers first refresh a focused object
 * (naItem, naEquip, naSkillData or a shop entry) from a GameRectPack or XList focus and rebuild
 * its ScrollStyledText, which the draw methods then only read. Money, bag counts, equipment,
 * skills, talents and pets are changed directly in Game's static data.
 */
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
import com.zalsavel.client.data.EquipData;
import com.zalsavel.client.data.ItemData;
import javax.microedition.lcdui.Graphics;
import com.zalsavel.client.data.SuitData;
import android.media.AudioManager;
// Constants, shared resources and state of the in-game menu screen.
public
class GameMenu {

	/**
	 * Read once when the class is loaded, from the font Common holds at that time.
	 */
	public static final int fontW = Common.sysFont2.getWidth();

	private static final int MENUX = 240;

	public static final byte NUMW = 5;

	public static final String STR_BAGMONEY_NO = "金钱不足";
	// Column index into the system menu images for each menu entry
	public static final int[] sysInd = { 0, 0, 1, 1, 2, 2, 1, 1 };
	/**
	 * systemHandleKey wraps systemIndex over this array's length, so its five entries set how many
	 * system rows the keys reach; drawSystem and systemPointerKey use their own fixed count of
	 * five rows.
	 */
	public static final String STR_SYSTEM[] = { "保存游戏", "读取进度", "游戏设置",
			"游戏帮助", "回主菜单" };
	/**
	 * Static, and created by both loadRes and loadShopRes, so whichever of the menu or the shop
	 * loads first provides the item-cell frame to the other.
	 */
	public static Image img_itemk;

	/**
	 * Images for the menu pages, created by loadRes; loadShopRes creates only the subset the shop
	 * screens draw.
	 */
	private Image img_itemIcon, img_num_w, img_num_g, img_num_y, img_num_r, img_selectIcon, img_itemyin, img_itemhp, img_itemmp, img_equipIcon, img_skillIcon, img_skillLv[], img_wu, img_wu2, img_wu3, img_item1, img_item2, img_font;

	private Image img_hp, img_mp, img_head[], img_ui0, img_ui1, img_ui1b, img_ui1b2, img_ui2, img_xiegang_x, img_ui3, img_ui4, img_ui5, img_ui6, img_scrollBar, img_no, img_pet1, img_pet2, img_sklv, img_petIndex;

	private Image img_talentTitle, img_task3, img_task1, img_task2, img_menuNameBack, img_task, img_petblack, img_petred, img_petgreen, img_petsign, img_petlv, img_petbutton;

	private Image img_shopjian, img_shopjia, img_shop1, img_shoper1, img_shoper2, img_buyshop2, img_buyshop3, img_buyshop4, img_buyshop5, img_buyshop6, img_buyshop7, img_ex, img_taskIcon;

	private Image img_skButton, img_skarrow, img_skfull, img_skill2, img_skillk;
	public static final String STR_TALENT[] = { "你正处于：", "下一级别：",
			"升级需潜能：" };
	public static final String STR_QIANNENG = "潜能";
	public static final String STR_GE = "个";
	public static final String STR_RETURN = "返回";
	public static final String[] STR_SHOP = { "购买", "购买", "出售" };

	public static final short SKILL_LEVELUP_SHOW_H = 120;

	/**
	 * Focused objects. The upData methods set them from the current pack or list focus, and the
	 * equip, use, feed and level-up handlers read them, so a refresh has to run before any of
	 * those handlers acts.
	 */
	Item naItem;
	Equip naEquip;
	SkillData naSkillData;

	/**
	 * gameWidth and gameHeight come from Game.uiWidth and Game.uiHeight in the constructor;
	 * uiWidth and uiHeight are then fixed at 176 by 208, the panel that page origins centre, e.g.
	 * x = (800 - 176) / 2 = 312 on an 800-pixel-wide screen.
	 */
	public static int gameWidth, gameHeight, uiWidth = 0, uiHeight = 0;

	private Image img_back;

	/**
	 * Animated frames for page headers and widgets. loadShopRes also uses ui_shenqiAs as its
	 * loaded flag: while it is null the shop images have not been created.
	 */
	private ActionSet ui1_As, ui2_As, biaotiAs, ui3_As, ui4_As, ui5_As, ui6_As, ui7_As, lvAs, ui_shenqiAs, uiheadAs, titleAs;

	/**
	 * One ActionSet per team member, in Game.roleTeam order. drawItem and drawSkill index it with
	 * the team index, so it is rebuilt whenever the menu opens and when the item tab is selected,
	 * in case the team changed.
	 */
	private ActionSet[] roleAs1;

	byte[] Roledir;

	/**
	 * state selects what draw, cycle, handleKey and pointerKey do. perstate holds the state that
	 * was current when a touch opened a buy or sell count dialog, so the dialog can return to the
	 * vendor view it came from.
	 */
	public byte state;
	public byte perstate;

	/**
	 * Page states. pointerKey lets a tap on the title bar switch pages only while state is below
	 * STATE_SHOP_SELECT, so every menu state has to stay below 35 and every shop state at or above
	 * it.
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
	 * Feeding sub-states of the pet page. Being negative they differ from every other state and
	 * are still below STATE_SHOP_SELECT, so the title-bar tap stays live on them.
	 */
	public static final byte STATE_PET_ITEMLVUP_QUEREN = -15;
	public static final byte STATE_PET_LVUP_BIAOQIAN = -14;

	public static final byte STATE_ITEM_SELECT = 20;
	public static final byte STATE_ITEM_OPTION = 21;

	public static final byte STATE_ITEM_SELECT_ROLE = 22;

	public static final byte STATE_TASK_SELECT = 23;

	/**
	 * Talent states are kept consecutive: pointerKey tests the range STATE_TALENT to
	 * STATE_TALENT_END to turn a tap into an OK or back key.
	 */
	public static final byte STATE_TALENT = 27;
	public static final byte STATE_TALENT_LVUP = 28;
	public static final byte STATE_TALENT_END = 29;

	public static final byte STATE_SYSTEM_SAVE = 30;
	public static final byte STATE_SYSTEM_LOAD = 31;
	public static final byte STATE_SYSTEM_SET = 32;
	public static final byte STATE_SYSTEM_HELP = 33;
	public static final byte STATE_SYSTEM_GOTO_MAIN = 34;

	/**
	 * Shop states. STATE_SHOPER is drawn only by draw480 and has no entry in handleKey; touches
	 * drive it through shoperPointerKey.
	 */
	public static final byte STATE_SHOP_SELECT = 35;
	public static final byte STATE_SHOP_BUY = 36;
	public static final byte STATE_SHOP_SELL = 37;
	public static final byte STATE_SHOP_BUYNUM = 38;
	public static final byte STATE_SHOP_SELLNUM = 39;

	public static final byte STATE_SHOPER = 40;

	public static final String STR_BUY_OK = "购买成功", STR_SAVE_OK = "保存成功！", STR_NOLOAD = "无记录！", STR_NOSAVE = "在虚空境中无法使用此功能";
	public static final String STR_GOTO_MAIN_MENU = "是否返回主菜单?";

	public static final String STR_LEARN = "习得", STR_LEVEL_UP = "升级", STR_LIFE = "不需要使用这个技能", STR_MONEY_NO = "金钱不足!是否购买?", STR_ITEM_NULL = "物品栏为空", STR_LEVEL_NO = "等级不足", STR_MONEY = "金钱", STR_PROMPT = "请按提示操作", STR_USE_NO = "无法使用!", STR_NEED = "需要金钱:", STR_ON_EQUIP = "没有可以装备的物品", STR_NATURE_FULL = "属性已满无法使用", STR_RAISE = "喂养度", STR_EXP = "经验", STR_HURT = "伤害", STR_PUT_ON = "装备了", STR_ODD = "几率", STR_RARE_SP = "怒气技能", STR_LEVEL_OK = "升级成功", STR_MP_LACK = "真气不足!", STR_SELL_OK = "出售成功", STR_ON_BUY = "你无法携带更多", STR_RARE_EQUIP = "您还没有获得玄晶!", STR_NEED_LV = "等级", STR_LEVEL_FULL = "等级已满", STR_SUIT = "套装属性(额外增加)", STR_SK_LV_MONEY = "升级价格", STR_QIANNENG_NO = "潜能不足!", STR_NO_IST = "不需要使用这件物品", STR_QIANNENG_NEXT = "请先修行", STR_TALENT_END = "修为已满!", STR_TALENY_OK = "修炼成功!", STR_TALENY_OVER = "恭喜您，修为已经修炼至最高，您已经成为一代高手!", STR_TASK_NO = "没有任务", STR_USE = "使用了";
	/**
	 * Character set handed to Tool.drawImageString together with img_font. The drawing methods
	 * pass the same text as a literal, so a change here has to be made there as well.
	 */
	public static final String STR_IMAGE_FONT = "等级血蓝攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱", STR_NO_SELL = "没有物品可以出售", STR_SELL_NO = "包裹已空", STR_NO_HAVE = "无";

	/**
	 * Option menus for the skill page: STR_OPTION when the skill can only be levelled, STR_OPTION1
	 * when it can be used and levelled, STR_OPTION2 when it can only be used.
	 * skillOptionHandleKey's case numbers follow the order of the array in use.
	 */
	public static final String STR_OPTION[] = { "升级", "取消" }, STR_OPTION1[] = { "使用", "升级", "取消" }, STR_OPTION2[] = { "使用", "取消" };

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

	/**
	 * Indexed by level / 10 wherever an equipment name is described, so level 80 reads entry 8.
	 */
	public static final String STR_EQUIP_LV[] = { "武生", "武士", "武者", "武将",
			"武帅", "武王", "武皇", "武帝", "武圣", "武神" };

	/**
	 * Pet tiers, indexed by band / 3 where band is the level's tens held at 11, so only indices 0
	 * to 3 are read.
	 */
	public static final String STR_PET_LV[] = { "黄", "玄", "地", "天" };

	/**
	 * Colour pairs for drawStrokeRect and drawScrollBar: the first fills the whole rectangle, the
	 * second the area one pixel inside it, leaving a one-pixel border in the first colour.
	 */
	public static final int RECT_STYLR_GREEN[] = { 616016, 1872759 };
	
	public static final int RECT_STYLR_YELLOW[] = { 12563239, 14932035 };

	public static final int RECT_STYLR_BLACKBULL[] = { 11351, 933745 };
	public static final int RECT_STYLR_BULL[] = { 64767, 933745 };

	public static final int RECT_STYLR_SKY_BULL[] = { 2569663, 11351 };

	public static final int BACK_COLOUR = 0x2c57;

	public static final short RARE_EQUIP_LV_MONEY[] = { 3000, 5000 };

	public static final byte SHOP_RANK = 4;

	public static final byte SHOP_ROW = 3;

	public static final byte UI_ITEM_W = 44;

	public static final byte UI_ITEM_ROW = 3;
	public static final byte UI_ITEM_RANK = 5;

	public static final byte ITEM_ROW = 3;
	public static final byte ITEM_RANK = 4;
	public static final byte ITEM_RANGE = 50;
	public static final byte ITEM_ROLE_NUM = 3;

	public static final byte SELL_ITEM_ROW = 3;
	public static final byte SELL_ITEM_RANK = 7;

	/**
	 * Seven icons per row of img_itemIcon; drawItemIcon divides the strip width by the same
	 * number, as drawEquipIcon does with 27 for img_equipIcon.
	 */
	public static final byte ITEM_ICON_NUM = 7;

	public static final byte TITLE_NUM = 6;
	public static final byte TITLE_HEIGHT = 16;

	public static final byte TALENT_SHOW_NUM = 3;
	public static final short TALENT_SHOW_WIDTH = 120;

	/**
	 * The skill page shows two rows of four 60 by 64 cells, so the touch handlers turn a cell into
	 * row * 4 + column and at most eight skills get a cell.
	 */
	public static final byte SKILL_ROW = 2, SKILL_RANK = 4, SKILL_SHOW_NUM = 3;
	public static final short SKILL_SHOW_WIDTH = 134, SKILL_ICON_H = 64;
	public static final byte SKILL_ICON_W = 60;

	/**
	 * Styled-text colour tags for set-bonus lines: grey for a piece count not reached, green for
	 * the count currently worn. upDataPartEquip and upDataBagEquip write the same tags as
	 * literals.
	 */
	public static final String SUIT_COLOUR = "<c=7c7c7c,000000,1>", SUIT_ACTIVTY_COLOUR = "<c=05e300,000000,1>";

	/**
	 * partPack's grid: two rows of six, matching the twelve cells drawNaturePart draws for bag
	 * equipment.
	 */
	public static final byte NATURE_EQUIP_ROW = 2;
	public static final byte NATURE_EQUIP_RANK = 6;

	public static final byte EQUIP_ICON_NUM = 27;

	public static final int EQUIP_COLOUR[] = { 0xffffff, 0x05e200, 0xb9aafb, 0xff8a00 };

	/**
	 * Styled-text versions of EQUIP_COLOUR, indexed by data.quality, so qualities run 0 to 3; each
	 * opens a colour tag that the describe strings close with </c>.
	 */
	public static final String STR_EQUIP_COLOUR[] = {

	"<c=ffffff,000000,1>",

	"<c=05e200,000000,1>",

	"<c=b9aafb,4100fa,1>",

	"<c=ff8a00,000000,1>"

	};

	public static final String STR_RARE_EQUIP_NAT[] = { "等级", "血", "攻", "防", "闪", "暴" };

	public static final String STR_RARE_EQUIP_PART[] = { "武", "防", "饰", "帽", "鞋" };
	public static final String STR_RARE_EQUIP_PART1[] = { "器", "具", "品", "子", "子" };

	public static final Style STYLE_NATURE_EQUIP = new Style(0xffffff, 0, (byte) 0);
	
	public static final int ITEM_LABEL_STYLR[] = { 9032, 933745 };
	
	public static final int ITEM_LABEL_STYLR1[] = { 615760, 1872759 };
		
	public static final String STR_HAVE = "金钱:";

	/**
	 * Three battle animations built from Game.petDatas[0] to [2] in loadRes. drawPet indexes them
	 * by card slot and drawItemRaise by fireIndex.
	 */
	public ActionSet[] ShowPet;

	public int taskIndex;
	/**
	 * Stats the role would have after equipping the focused bag piece, from upDataEquipNature;
	 * drawNature compares each with natureNor to colour it, and caps the entries in place.
	 */
	public int[] natureCon;

	public boolean isFlicker = false;

	/**
	 * Filled by upDataRareEquipNature: entry 0 names the skill and entries 1 to 3 give its value
	 * at the three tiers.
	 */
	private String[] rare_Nature = new String[4];

	private String[] pet_Nature = new String[4];
	/**
	 * skillOption indexes the option array the skill page shows; sk_roleIndex is the team member a
	 * single-target skill is cast on.
	 */
	public int skillOption;
	public int sk_roleIndex;
	private int partIndex = 0;
	private int roleIndex = 0;
	private int skillIndex = 0;
	private int systemIndex = 0;
	private int titleIndex = 0;
	/**
	 * Pet option index: 0 deploys the pet, 1 levels it up, 2 opens feeding, as in
	 * rareEquipOptionHandleKey.
	 */
	private int fireOption;

	/**
	 * Current final hp, mp, attack, defence, miss and crit of the shown role, taken by
	 * getRoleNature; drawNature compares against these.
	 */
	public int[] natureNor = new int[6];
	public int[] rareNor = new int[4];

	/**
	 * Set-bonus text appended to equipment descriptions. upDataPartEquip and upDataBagEquip
	 * rebuild it before calling the describe methods, which read it as it stands.
	 */
	public String strSuit;

	/**
	 * Index into Game.bagFire of the pet the pet pages work on.
	 */
	private int fireIndex = 0;

	private int itemOption;
	public int[] rareLvH = { 18, 55 + 6, 55 + 6, 33 };
	private int item_rl_index;
	private String[] talentPromp = new String[3];
	/**
	 * Entries of the current shop tab, each an Equip or an Item. Buy tabs hold new objects with
	 * count 1; the sell list holds the bag's own objects.
	 */
	private Vector shopItem = new Vector();

	/**
	 * Step of the count dialog's up and down keys: 0 moves by ten, 1 by one.
	 */
	private int shopSing = 0;

	private int shopItemNum;

	/**
	 * Unit price of the focused entry, set by upDataShop; a tenth of the data price when selling.
	 */
	private int shopItemPice = 0;

	/**
	 * Shop tab: 0 equipment, 1 consumables, 2 selling, 3 the vendor's buy grid used by drawShoper
	 * and shoperPointerKey.
	 */
	private int shopSelectIndex;

	/**
	 * Shop id passed to the init methods; the initBuyItem methods list entries whose shopID array
	 * contains it.
	 */
	public int itemID;

	boolean bRoleFly;
	/**
	 * Pixel heights given to setScrollParam for itemDescribe and nowDescribe; drawDescribe and
	 * drawDescribe1 size their boxes from them.
	 */
	public int describeH, describeH1;

	private int titleToTalTime;

	/**
	 * itemLabel indexes Game.bag.items (three tabs); itemRaiseLabel indexes
	 * Game.bag.getRaiseItem(), 0 for items and 1 for equipment.
	 */
	private int itemLabel, itemRaiseLabel;

	/**
	 * draw applies drawScale with 1 / zoomX and 1 / zoomY before the background and the dim fill,
	 * and with zoomX and zoomY after them, around the same point.
	 */
	private final float zoomX = Tool.getPower(3.0, 0.5);

	private final float zoomY = Tool.getPower(3.0, 0.5);
	public final static String STR_ON = "确定";
	public final static String STR_OFF = "取消";

	/**
	 * When true, draw skips painting the game underneath the menu.
	 */
	public boolean isFight=false;

	/**
	 * True from construction until an init method runs; handlers set it again when the menu or
	 * shop should close, for the owner to read.
	 */
	public boolean bClosed;

	/**
	 * Focus grids. itemPack and RaiseItemPack are 3 by 5, partPack 2 by 6, shopPack 3 by 7;
	 * upDataSize resizes them as the lists they cover change.
	 */
	GameRectPack itemPack;
	GameRectPack RaiseItemPack;

	GameRectPack partPack;

	GameRectPack shopPack;

	public ResPak resPak;

	/**
	 * Built by upDataRoleSkillList from role.skillsMenu in order, so a list index is also a
	 * skillsMenu index.
	 */
	XList skillList;
	private XList talentlist;
	private XList taskList;

	/**
	 * itemDescribe is the text of whatever is focused on the current page; nowDescribe describes
	 * the equipment worn in the chosen slot; skillDescribe is the next-level text of the focused
	 * skill.
	 */
	ScrollStyledText itemDescribe;
	ScrollStyledText nowDescribe;
	ScrollStyledText skillDescribe;
	private int titleTime;
	private int rareLvOption;

	public Image img_pet_option[];
	public Image img_pet_raise[];

	/**
	 * Opens the menu on the attribute page for the first team member.
	 */
	public void initGameMenu() {
		bClosed = false;
		roleIndex = 0;
		partIndex = 0;
		skillIndex = 0;

		// Packs are sized from the bag as it is now; partIndex 0 means the first equipment vector.
		// Later handlers call upDataSize when lists change.
		partPack = new GameRectPack(Game.bag.equips[partIndex].size(), NATURE_EQUIP_ROW, NATURE_EQUIP_RANK);
		itemPack = new GameRectPack(Game.bag.items[0].size(), UI_ITEM_ROW, UI_ITEM_RANK);
		// Sized to both feeding lists together; upDataBagRaiseItem later resizes it to the one
		// list the chosen tab shows.
		RaiseItemPack = new GameRectPack(
				Game.bag.getRaiseItem()[0].size()
						+ Game.bag.getRaiseItem()[1].size(), UI_ITEM_ROW,
				UI_ITEM_RANK);

		fireIndex = 0;

		// Cleared so no description from the previous visit is drawn.
		itemDescribe = null;

		// Needs roleIndex already reset: it fills natureNor for the member drawNature shows.
		getRoleNature();

		initTaskList(Game.gameTasks);

		// Remembered so the close handlers can put the role back into flight with setRoleFly after
		// returning to the game.
		bRoleFly = Game.instance.role.bFly;
		// Returns at once after the first call, because img_ui0 stays loaded.
		loadRes();
		// The team may have grown since the first loadRes: the skill page's targets draw one
		// figure each.
		roleAs1 = new ActionSet[Game.roleTeam.size()];
		for (int i = 0; i < roleAs1.length; i++)
			roleAs1[i] = ((Role) Game.roleTeam.elementAt(i)).actionSet;

		roleIndex = 0;
		// Loads the head animation for team index 0, that is the head_1 files.
		initRoleUI(roleIndex);
		state = GameMenu.STATE_NATURE;
	}

	/**
	 * Takes the screen size from Game and leaves the menu closed; images are loaded later by
	 * loadRes or loadShopRes.
	 */
	public GameMenu() {
		gameWidth = Game.uiWidth;

		gameHeight = Game.uiHeight;
		uiWidth = 176;
		uiHeight = 208;

		bClosed = true;

	}

    /**
     * Opens the menu on a page chosen by number. 0 to 5 are tab numbers as in selectTitle
     * (attributes, skills, items, pets, tasks, system), each turned into its page state;
     * STATE_TALENT is taken as a state. For a tab that cannot open, a message is shown and
     * this.state keeps the number passed in.
     */
    public void initGameMenu(int state) {
        bClosed = false;
        roleIndex = 0;
        partIndex = 0;
        skillIndex = 0;
        partPack = new GameRectPack(Game.bag.equips[partIndex].size(), NATURE_EQUIP_ROW, NATURE_EQUIP_RANK);
        itemPack = new GameRectPack(Game.bag.items[0].size(), UI_ITEM_ROW, UI_ITEM_RANK);
        RaiseItemPack = new GameRectPack(Game.bag.getRaiseItem()[0].size() + Game.bag.getRaiseItem()[1].size(), UI_ITEM_ROW, UI_ITEM_RANK);
        itemDescribe = null;
        fireIndex = 0;

        getRoleNature();

        bRoleFly = Game.instance.role.bFly;

        //创建任务列表
        initTaskList(Game.gameTasks);
        loadRes();
        roleAs1 = new ActionSet[Game.roleTeam.size()];
        for (int i = 0; i < Game.roleTeam.size(); i++) {
            Role rl = (Role) Game.roleTeam.elementAt(i);
            roleAs1[i] = rl.actionSet;
        }
        if (!Game.bagFire.isEmpty()) {
        }
        // talentLv is -1 before the first talent, so talentLv < talent.length - 1 means a next
        // talent exists; otherwise the end page opens at once and achievement 10 is reported.
        if (state == STATE_TALENT) {
            Role role = (Role) Game.roleTeam.elementAt(0);
            if (role.talentLv < Game.talent.length - 1) {
                upDataTalentList();
                cycleTalentPromp();
                this.state = (byte) state;
            } else {
                upDataTalentDescribe("恭喜您，修为已经修炼至最高，您已经成为一代高手!", 1);
                this.state = STATE_TALENT_END;
                Game.instance.updateAchievement(10);
            }
        } else {
            this.state = (byte) state;
            switch (this.state) {
                case 0:
                    initRoleUI(roleIndex);
                    this.state = STATE_NATURE;
                    break;
                case 1:
                    initRoleUI(roleIndex);
                    upDataRoleSkillList();
                    itemDescribe = null;
                    skillIndex = 0;
                    this.state = STATE_SKILL;
                    break;
                case 2:
                    upDataBagItem1();
                    this.state = STATE_ITEM;
                    break;
                case 3:
                    // The pet page needs at least one crystal in Game.bagFire, since it shows the
                    // description of entry 0.
                    if (Game.bagFire.isEmpty()) {
                        Game.instance.showMessage("您还没有获得玄晶!", (byte) 0, (byte) 0, false);
                    } else {
                        fireIndex = 0;
                        Pet pet = (Pet) Game.bagFire.elementAt(fireIndex);
                        upDataPetDescribe(pet, 0);
                        this.state = STATE_PET;
                        break;
                    }
                    break;

                case 4:
                    // taskList stays null when the task vector was empty, and then the task page
                    // is refused.
                    if (taskList != null) {
                        upDataTask();
                        this.state = STATE_TASK_SELECT;
                    } else {
                        Game.instance.showMessage("没有任务", (byte) 0, (byte) 0, false);
                    }
                    break;
                case 5:
                    if (Game.bScriptToMenu) {
                        Game.instance.showMessage("请按提示操作", (byte) 0, (byte) 0, false);
                    } else {
                        this.state = STATE_SYSTEM;
                    }
                    break;
            }
        }
    }

    /**
     * Opens the shop page with the equipment and items of shop id together, counting in steps of
     * one.
     */
    public void initShop2(int id) {
        bClosed = false;
        itemID = id;
        shopSing = 1;
        loadShopRes();
        initBuyItem((byte) itemID);
        state = STATE_SHOP_SELECT;
        upDataShop();
    }

    /**
     * Opens the vendor view on its buy grid. isFighting is kept in isFight, which stops draw from
     * painting the game behind it.
     */
    public void initShop(int id, boolean isFighting) {
        bClosed = false;
        itemID = id;
        isFight = isFighting;
        shopSing = 1;
        loadShopRes();
        initBuyItem((byte) itemID);
        state = STATE_SHOPER;
        upDataShop();
        shopSelectIndex = 3;
    }

    /**
     * Opens the shop page on its equipment tab.
     */
    public void initShop1(int id, boolean isFighting) {
        bClosed = false;
        itemID = id;
        isFight = isFighting;
        shopSing = 1;
        loadShopRes();
        initBuyItem1((byte) itemID);
        state = STATE_SHOP_SELECT;
        upDataShop();
        shopSelectIndex = 0;
    }

    /**
     * Lists every equipment and then every item whose shopID array holds shopID, as new objects
     * with count 1; an entry naming the shop twice is listed twice. When nothing matches it
     * returns false and shopPack keeps its previous grid.
     */
    private boolean initBuyItem(byte shopID)//商店
    {
        boolean bBuy = true;
        shopItem.removeAllElements();
        for (int i = 0; i < Game.equipDatas.length; i++) {
            EquipData eqData = Game.equipDatas[i];
            for (int j = 0; j < eqData.shopID.length; j++) {
                if (eqData.shopID[j] == shopID) {
                    shopItem.addElement(new Equip(eqData, 1));
                }
            }
        }
        for (int i = 0; i < Game.itemDatas.length; i++) {
            ItemData itemData = Game.itemDatas[i];
            for (int j = 0; j < itemData.shopID.length; j++) {
                if (itemData.shopID[j] == shopID) {
                    shopItem.addElement(new Item(itemData, 1));
                }
            }
        }
        // Seven columns by three rows, the grid drawShop and drawShoper draw.
        if (!shopItem.isEmpty()) {
            shopPack = new GameRectPack(shopItem.size(), 3, 7);
        } else {
            bBuy = false;
        }
        return bBuy;
    }

    /**
     * Equipment-only version of initBuyItem, for the equipment tab.
     */
    private boolean initBuyItem1(byte shopID)//商店(装备店)
    {
        boolean bBuy = true;
        shopItem.removeAllElements();
        for (int i = 0; i < Game.equipDatas.length; i++) {
            EquipData eqData = Game.equipDatas[i];
            for (int j = 0; j < eqData.shopID.length; j++) {
                if (eqData.shopID[j] == shopID) {
                    shopItem.addElement(new Equip(eqData, 1));
                }
            }
        }
        if (!shopItem.isEmpty()) {
            shopPack = new GameRectPack(shopItem.size(), 3, 7);
        } else {
            bBuy = false;
        }
        return bBuy;
    }

    /**
     * Item-only version of initBuyItem, for the consumables tab.
     */
    private boolean initBuyItem2(byte shopID)//商店(道具商店)
    {
        boolean bBuy = true;
        shopItem.removeAllElements();
        for (int i = 0; i < Game.itemDatas.length; i++) {
            ItemData itemData = Game.itemDatas[i];
            for (int j = 0; j < itemData.shopID.length; j++) {
                if (itemData.shopID[j] == shopID) {
                    shopItem.addElement(new Item(itemData, 1));
                }
            }
        }
        if (!shopItem.isEmpty()) {
            shopPack = new GameRectPack(shopItem.size(), 3, 7);
        } else {
            bBuy = false;
        }
        return bBuy;
    }

    /**
     * Lists what can be sold: every equipment vector of the bag in order, then the items of tab 0
     * only; items of tabs 1 and 2 are not offered. The bag's own objects are added, not copies.
     */
    private boolean initSell() {
        boolean bSell = false;
        shopItem.removeAllElements();
        for (int i = 0; i < Game.bag.equips.length; i++) {
            for (int j = 0; j < Game.bag.equips[i].size(); j++) {
                Equip equip = (Equip) Game.bag.equips[i].elementAt(j);
                shopItem.addElement(equip);
            }
        }
        for (int i = 0; i < Game.bag.items[0].size(); i++) {
            Item item = (Item) Game.bag.items[0].elementAt(i);
            shopItem.addElement(item);
        }
        if (!shopItem.isEmpty()) {
            shopPack = new GameRectPack(shopItem.size(), SELL_ITEM_ROW, SELL_ITEM_RANK);
            bSell = true;
        }
        return bSell;
    }

    /**
     * Loads the images the shop screens draw. The title and scroll-bar images are reloaded on
     * every call; the rest is created once, guarded by ui_shenqiAs, which loadRes does not set, so
     * a menu opened first does not stop the shop set from loading.
     */
    public void loadShopRes() {
        resPak = Game.instance.resPak;
        img_menuNameBack = resPak.loadImage("/biao" + Game.IMG_TYPE);
        img_scrollBar = resPak.loadImage("/bar" + Game.IMG_TYPE);
        if (ui_shenqiAs == null) {
            img_equipIcon = Tool.createImage(Game.IMG_PATH + "equipicon" + Game.IMG_TYPE);
            img_itemIcon = Tool.createImage(Game.IMG_PATH + "itemIcon" + Game.IMG_TYPE);
            img_num_w = Tool.createImage(Game.IMG_PATH + "num_white" + Game.IMG_TYPE);
            img_num_r = Tool.createImage(Game.IMG_PATH + "num_red" + Game.IMG_TYPE);
            img_num_y = Tool.createImage(Game.IMG_PATH + "num_yellow" + Game.IMG_TYPE);
            img_num_g = Tool.createImage(Game.IMG_PATH + "num_green" + Game.IMG_TYPE);
            img_font = resPak.loadImage("/wenzi" + Game.IMG_TYPE);
            img_selectIcon = resPak.loadImage("/xiaojian" + Game.IMG_TYPE);
            img_no = Tool.createImage(Game.IMG_PATH + "no" + Game.IMG_TYPE);
            img_itemk = Tool.createImage(Game.IMG_PATH + "ui_wuk" + Game.IMG_TYPE);
            String ui7_data;
            Image[] ui7_imgs = new Image[1];
            ui7_imgs[0] = Tool.createImage(Game.ACTION_PATH + "shangdian" + Game.IMG_TYPE);
            ui7_data = Game.ACTION_PATH + "shangdian" + ".a3";
            ui7_As = ActionSet.createActionSet(ui7_data, ui7_imgs);
            img_shop1 = Tool.createImage(Game.IMG_PATH + "ui_buy1" + Game.IMG_TYPE);

            img_buyshop2 = Tool.createImage(Game.IMG_PATH + "ui_buy2" + Game.IMG_TYPE);
            img_buyshop3 = Tool.createImage(Game.IMG_PATH + "ui_buy3" + Game.IMG_TYPE);
            img_buyshop4 = Tool.createImage(Game.IMG_PATH + "ui_buy4" + Game.IMG_TYPE);
            img_buyshop5 = Tool.createImage(Game.IMG_PATH + "ui_buy5" + Game.IMG_TYPE);
            img_buyshop6 = Tool.createImage(Game.IMG_PATH + "ui_buy6" + Game.IMG_TYPE);
            img_buyshop7 = Tool.createImage(Game.IMG_PATH + "ui_buy7" + Game.IMG_TYPE);
            img_shopjian = Tool.createImage(Game.IMG_PATH + "sound2" + Game.IMG_TYPE);
            img_shopjia = Tool.createImage(Game.IMG_PATH + "sound3" + Game.IMG_TYPE);
            img_shoper1 = Tool.createImage(Game.IMG_PATH + "shoper1" + Game.IMG_TYPE);
            img_shoper2 = Tool.createImage(Game.IMG_PATH + "shoper2" + Game.IMG_TYPE);
            String ui_shenqidata;
            Image[] ui_shenqiimgs = new Image[2];
            ui_shenqiimgs[0] = Tool.createImage(Game.ACTION_PATH + "shenqi" + Game.IMG_TYPE);
            ui_shenqiimgs[1] = Tool.createImage(Game.ACTION_PATH + "y" + Game.IMG_TYPE);
            ui_shenqidata = Game.ACTION_PATH + "shenqi" + ".a3";
            ui_shenqiAs = ActionSet.createActionSet(ui_shenqidata, ui_shenqiimgs);
        }
    }

    public void loadRes() {
        // img_ui0 is the guard: once set, later opens reuse every image, which fits clearnRes
        // leaving them loaded.
        if (img_ui0 != null) {
            return;
        }
        resPak = Game.instance.resPak;
        img_menuNameBack = resPak.loadImage("/biao" + Game.IMG_TYPE);
        img_scrollBar = resPak.loadImage("/bar" + Game.IMG_TYPE);

        img_equipIcon = Tool.createImage(Game.IMG_PATH + "equipicon" + Game.IMG_TYPE);
        img_itemIcon = Tool.createImage(Game.IMG_PATH + "itemIcon" + Game.IMG_TYPE);
        img_skillIcon = Tool.createImage(Game.IMG_PATH + "jineng" + Game.IMG_TYPE);
        img_taskIcon = resPak.loadImage("/zz" + Game.IMG_TYPE);
        img_task = Tool.createImage(Game.IMG_PATH + "ui_task" + Game.IMG_TYPE);
        img_num_w = Tool.createImage(Game.IMG_PATH + "num_white" + Game.IMG_TYPE);
        img_num_r = Tool.createImage(Game.IMG_PATH + "num_red" + Game.IMG_TYPE);
        img_num_y = Tool.createImage(Game.IMG_PATH + "num_yellow" + Game.IMG_TYPE);
        img_num_g = Tool.createImage(Game.IMG_PATH + "num_green" + Game.IMG_TYPE);
        img_font = resPak.loadImage("/wenzi" + Game.IMG_TYPE);
        
        img_selectIcon = resPak.loadImage("/xiaojian" + Game.IMG_TYPE);
        
        img_pet_option = new Image[6];
        for (int i = 0; i < 6; i++) {
            img_pet_option[i] = resPak.loadImage("/pet_option" + i + Game.IMG_TYPE);
        }
        img_pet_raise = new Image[2];
        for (int i = 0; i < 2; i++) {
            img_pet_raise[i] = resPak.loadImage("/raise_" + i + Game.IMG_TYPE);
        }
        
        // One head image per member present when the images are first loaded, picked by
        // role.data.sortID.
        img_head = new Image[Game.roleTeam.size()];
        for (int i = 0; i < img_head.length; i++) {
            Role role = (Role) Game.roleTeam.elementAt(i);
            img_head[i] = resPak.loadImage("/rolehead_" + (int) role.data.sortID + Game.IMG_TYPE);
        }
        img_skillLv = new Image[2];
        for (int i = 0; i < img_skillLv.length; i++) {
            img_skillLv[i] = resPak.loadImage("/x" + i + Game.IMG_TYPE);
        }
        Image[] imgs = new Image[3];
        imgs[0] = resPak.loadImage("/lv" + Game.IMG_TYPE);
        imgs[1] = resPak.loadImage("/lv1" + Game.IMG_TYPE);
        imgs[2] = resPak.loadImage("/dian" + Game.IMG_TYPE);
        // The level animation's data is read from resPak as bytes rather than from a path.
        byte[] data = resPak.getBytes("/lv.a3");
        lvAs = ActionSet.createActionSet(data, imgs);
        
        Roledir = new byte[Game.roleTeam.size()];
        roleAs1 = new ActionSet[Game.roleTeam.size()];
        for (int i = 0; i < Game.roleTeam.size(); i++) {
            Role rl = (Role) Game.roleTeam.elementAt(i);
            roleAs1[i] = rl.actionSet;
        }
        // Expects at least three entries in Game.petDatas.
        ShowPet = new ActionSet[3];
        for (int i = 0; i < 3; i++) {
            String[] petImgFile = Game.petDatas[i].fightImageFiles;
            Image[] petimgs = new Image[petImgFile.length];
            for (int j = 0; j < petImgFile.length; j++) {
                petimgs[j] = Tool.createImage( "/action/" + petImgFile[j] + Game.IMG_TYPE);
            }
            String petAcFile = Game.petDatas[i].fightActionFile;
            petAcFile  = "/action/"+petAcFile+ ".a3";
            ShowPet[i] = ActionSet.createActionSet(petAcFile, petimgs);
        }
        img_no = Tool.createImage(Game.IMG_PATH + "no" + Game.IMG_TYPE);
        //ui
        img_ui0 = Tool.createImage(Game.IMG_PATH + "roleui" + Game.IMG_TYPE_JPG);
        // ui1_imgs[0] is the title strip; the skill, pet, item, task and title sets reuse it
        // instead of loading it again.
        Image[] ui1_imgs = new Image[2];
        ui1_imgs[0] = Tool.createImage(Game.ACTION_PATH + "biaoti" + Game.IMG_TYPE);
        ui1_imgs[1] = Tool.createImage(Game.ACTION_PATH + "juese" + Game.IMG_TYPE);
        String ui1_data = Game.ACTION_PATH + "juese" + ".a3";
        ui1_As = ActionSet.createActionSet(ui1_data, ui1_imgs);

        img_ui1b = Tool.createImage(Game.IMG_PATH + "role_b" + Game.IMG_TYPE);
        img_ui1b2 = Tool.createImage(Game.IMG_PATH + "role_b2" + Game.IMG_TYPE);
        img_wu = Tool.createImage(Game.IMG_PATH + "role_lv" + Game.IMG_TYPE);
        img_wu2 = Tool.createImage(Game.IMG_PATH + "role_lv1" + Game.IMG_TYPE);
        img_wu3 = Tool.createImage(Game.IMG_PATH + "role_lv0" + Game.IMG_TYPE);
        img_ui1 = Tool.createImage(Game.IMG_PATH + "role_word" + Game.IMG_TYPE);
        img_ui2 = Tool.createImage(Game.IMG_PATH + "role_k1" + Game.IMG_TYPE);
        img_ui3 = Tool.createImage(Game.IMG_PATH + "role_k2" + Game.IMG_TYPE);
        img_ui4 = Tool.createImage(Game.IMG_PATH + "role_di1" + Game.IMG_TYPE);
        img_ui5 = Tool.createImage(Game.IMG_PATH + "role_di2" + Game.IMG_TYPE);
        img_ui6 = Tool.createImage(Game.IMG_PATH + "role_k3" + Game.IMG_TYPE);

        img_ex = Tool.createImage(Game.IMG_PATH + "role_y" + Game.IMG_TYPE);
        img_hp = Tool.createImage(Game.IMG_PATH + "role_h" + Game.IMG_TYPE);
        img_mp = Tool.createImage(Game.IMG_PATH + "role_l" + Game.IMG_TYPE);

        //skill
        Image[] ui2_imgs = new Image[2];
        ui2_imgs[0] = ui1_imgs[0];
        ui2_imgs[1] = Tool.createImage(Game.ACTION_PATH + "jineng" + Game.IMG_TYPE);
        String ui2_data = Game.ACTION_PATH + "jineng" + ".a3";
        ui2_As = ActionSet.createActionSet(ui2_data, ui2_imgs);

        img_skillk = Tool.createImage(Game.IMG_PATH + "ui_jnk" + Game.IMG_TYPE);
        img_sklv = Tool.createImage(Game.IMG_PATH + "ui_jnzi" + Game.IMG_TYPE);
        img_skarrow = Tool.createImage(Game.IMG_PATH + "ui_jnjian" + Game.IMG_TYPE);
        img_skill2 = Tool.createImage(Game.IMG_PATH + "ui_jnx" + Game.IMG_TYPE);
        img_skButton = Tool.createImage(Game.IMG_PATH + "ui_jnbutton" + Game.IMG_TYPE);
        img_skfull = Tool.createImage(Game.IMG_PATH + "ui_jnman" + Game.IMG_TYPE);

        //petUI
        Image[] ui4_imgs = new Image[2];
        ui4_imgs[0] = ui1_imgs[0];
        ui4_imgs[1] = Tool.createImage(Game.ACTION_PATH + "xuanjing" + Game.IMG_TYPE);
        String ui4_data = Game.ACTION_PATH + "xuanjing" + ".a3";
        ui4_As = ActionSet.createActionSet(ui4_data, ui4_imgs);

        img_petred = Tool.createImage(Game.IMG_PATH + "ui_xjh" + Game.IMG_TYPE);
        img_petgreen = Tool.createImage(Game.IMG_PATH + "ui_xjl" + Game.IMG_TYPE);
        img_petblack = Tool.createImage(Game.IMG_PATH + "ui_xj1" + Game.IMG_TYPE);
        img_petbutton = Tool.createImage(Game.IMG_PATH + "ui_xjbutton" + Game.IMG_TYPE);
        img_petlv = Tool.createImage(Game.IMG_PATH + "ui_xj2" + Game.IMG_TYPE);
        img_petsign = Tool.createImage(Game.IMG_PATH + "ui_xjsign" + Game.IMG_TYPE);
        img_petIndex = Tool.createImage(Game.IMG_PATH + "ui_xj3" + Game.IMG_TYPE);
        img_pet1 = Tool.createImage(Game.IMG_PATH + "ui_xjbutton1" + Game.IMG_TYPE);
        img_pet2 = Tool.createImage(Game.IMG_PATH + "ui_xjbutton2" + Game.IMG_TYPE);

        //item
        Image[] ui3_imgs = new Image[3];
        ui3_imgs[0] = ui1_imgs[0];
        ui3_imgs[1] = Tool.createImage(Game.ACTION_PATH + "wupin" + Game.IMG_TYPE);
        // The item set's third image is the pet page's crystal image, shared rather than reloaded.
        ui3_imgs[2] = ui4_imgs[1];
        String ui3_data = Game.ACTION_PATH + "wupin" + ".a3";
        ui3_As = ActionSet.createActionSet(ui3_data, ui3_imgs);

        img_itemk = Tool.createImage(Game.IMG_PATH + "ui_wuk" + Game.IMG_TYPE);
        img_itemhp = Tool.createImage(Game.IMG_PATH + "ui_wuh" + Game.IMG_TYPE);
        img_itemmp = Tool.createImage(Game.IMG_PATH + "ui_wul" + Game.IMG_TYPE);
        img_item1 = Tool.createImage(Game.IMG_PATH + "ui_wu1" + Game.IMG_TYPE);
        img_item2 = Tool.createImage(Game.IMG_PATH + "ui_wu2" + Game.IMG_TYPE);
        img_itemyin = Tool.createImage(Game.IMG_PATH + "ui_wuyin" + Game.IMG_TYPE);
        img_xiegang_x = Tool.createImage(Game.IMG_PATH + "num_xie" + Game.IMG_TYPE);
        //ui5
        Image[] ui5_imgs = new Image[2];
        ui5_imgs[0] = ui1_imgs[0];
        ui5_imgs[1] = Tool.createImage(Game.ACTION_PATH + "renwu" + Game.IMG_TYPE);
        String ui5_data = Game.ACTION_PATH + "renwu" + ".a3";
        ui5_As = ActionSet.createActionSet(ui5_data, ui5_imgs);

        img_task1 = Tool.createImage(Game.IMG_PATH + "ui_task1" + Game.IMG_TYPE);
        img_task2 = Tool.createImage(Game.IMG_PATH + "ui_task2" + Game.IMG_TYPE);
        img_task3 = Tool.createImage(Game.IMG_PATH + "ui_task3" + Game.IMG_TYPE);
        img_talentTitle = Tool.createImage(Game.IMG_PATH + "talent" + Game.IMG_TYPE);
        // The settings page (drawSound) draws these four.
        Game.instance.img_sound1 = Tool.createImage(Game.IMG_PATH + "sound1" + Game.IMG_TYPE);
        Game.instance.img_sound2 = Tool.createImage(Game.IMG_PATH + "sound2" + Game.IMG_TYPE);
        Game.instance.img_sound3 = Tool.createImage(Game.IMG_PATH + "sound3" + Game.IMG_TYPE);
        Game.instance.img_sound4 = Tool.createImage(Game.IMG_PATH + "sound4" + Game.IMG_TYPE);

        //ui6
        Image[] ui6_imgs = new Image[1];
        ui6_imgs[0] = Tool.createImage(Game.ACTION_PATH + "xitong" + Game.IMG_TYPE);
        String ui6_data = Game.ACTION_PATH + "xitong" + ".a3";
        ui6_As = ActionSet.createActionSet(ui6_data, ui6_imgs);
        //biaoti
        Image[] biaoti_imgs = new Image[1];
        biaoti_imgs[0] = ui1_imgs[0];
        String biaoti_data = Game.ACTION_PATH + "biaoti" + ".a3";
        biaotiAs = ActionSet.createActionSet(biaoti_data, biaoti_imgs);

        img_back = Tool.createImage(Game.IMG_PATH + "back" + Game.IMG_TYPE);
    }

    /**
     * Loads the head animation for a team index: the file number is the absolute value plus 1, so
     * index 2 loads head_3, head_3y and head_3.a3. A new ActionSet is created on every call.
     */
    public void initRoleUI(int headid) {
        Image[] imgs = new Image[2];
        headid = Math.abs(headid);
        headid++;
        imgs[0] = Tool.createImage("/pic/head_" + headid + Game.IMG_TYPE);
        imgs[1] = Tool.createImage("/pic/head_" + headid + "y" + Game.IMG_TYPE);
        String data = "/pic/head_" + headid + ".a3";
        uiheadAs = ActionSet.createActionSet(data, imgs);

    }

    /**
     * Empty; menu images stay loaded after closing, which is why loadRes's guard skips reloading
     * on the next open.
     */
    public void clearnRes() {
    }

    /**
     * Advances the scrolling widgets of the current page once per frame. The shop states call
     * shopPack.cycle without a null check, so a shop state needs a shopPack, which the init
     * methods create only for a non-empty list.
     */
    public void cycle() {
        switch (state) {
            case STATE_SKILL:
            case STATE_SKILL_SELECT:
                if (skillList != null) {
                    skillList.cycle();
                }
                if (itemDescribe != null) {
                    itemDescribe.cycle();
                }
                break;

            case STATE_ITEM:
            case STATE_ITEM_SELECT:
            case STATE_ITEM_SELECT_ROLE:
                if (itemPack != null) {
                    itemPack.cycle();
                }
                if (itemDescribe != null) {
                    itemDescribe.cycle();
                }
                break;
            case STATE_TASK:
                if (itemDescribe != null) {
                    itemDescribe.cycle();
                }
                break;

            case STATE_NATURE_PART:
            case STATE_NATURE_EQUIP:
                if (partPack != null) {
                    partPack.cycle();
                }
                break;
            case STATE_PET_ITEMLVUP:
                if (RaiseItemPack != null) {
                    RaiseItemPack.cycle();
                }
                break;
            // taskList is not checked here; initGameMenu and selectTitle enter this state only
            // after finding it non-null.
            case STATE_TASK_SELECT:
                taskList.cycle();
                if (itemDescribe != null) {
                    itemDescribe.cycle();
                }
                break;
            case STATE_SYSTEM_SAVE:
            case STATE_SYSTEM_LOAD:
                if (Game.instance.recordList != null) {
                    Game.instance.recordList.cycle();
                }
                break;
            case STATE_SYSTEM_HELP:
                Game.instance.textST.cycle();
                break;
            case STATE_SHOP_SELECT:
                shopPack.cycle();
                if (itemDescribe != null) {
                    itemDescribe.cycle();
                }
                break;
            case STATE_SHOP_BUY:
            case STATE_SHOP_SELL:
            case STATE_SHOP_BUYNUM:
            case STATE_SHOP_SELLNUM:
            case STATE_SHOPER:
                shopPack.cycle();
                if (itemDescribe != null) {
                    itemDescribe.cycle();
                }
                break;
        }
    }

    /**
     * Fills the talent prompt: current talent, next talent and the next talent's level-up requirement.
     */
    private void cycleTalentPromp() {
        // The prompt always reads the first team member.
        Role role = (Role) Game.roleTeam.elementAt(0);
        // -1 means no talent learned: there is no current name, and the first talent with its cost
        // is next.
        if (role.talentLv == -1) {
            talentPromp[0] = "无";
            talentPromp[1] = Game.talent[role.talentLv + 1].name;
            talentPromp[2] = "" + (int) Game.talent[role.talentLv + 1].lvUpNum;
        } else if (role.talentLv < 9) {
            talentPromp[0] = Game.talent[role.talentLv].name;
            talentPromp[1] = Game.talent[role.talentLv + 1].name;
            talentPromp[2] = "" + (int) Game.talent[role.talentLv + 1].lvUpNum;
        } else {
            talentPromp[0] = Game.talent[9].name;
            talentPromp[1] = "无";
            talentPromp[2] = "";
        }
    }

    /**
     * Casts naSkillData from the member at roleIndex as a heal. The group branch does not test mp
     * itself; the option handlers test role.mp against mpUsed before entering STATE_SKILL_USE.
     */
    public void useSkill() {
        Role role = (Role) Game.roleTeam.elementAt(roleIndex);
        if (naSkillData.targetNum > 1) {
            // One cast cures every member below full hp; it costs its mp, and is told, once.
            boolean cured = false;
            for (int i = 0; i < Game.roleTeam.size(); i++) {
                Role rl = ((Role) Game.roleTeam.elementAt(i));
                if (rl.hp < rl.hpMaxFinal) {
                    rl.skillCure(naSkillData);
                    cured = true;
                }
            }
            sk_roleIndex = 0;
            state = STATE_SKILL_SELECT;
            if (cured) {
                Game.instance.showMessage(role.data.name + "使用了" + naSkillData.name, (byte) 0, (byte) 0, false);
                role.mp -= naSkillData.mpUsed;
            } else {
                Game.instance.showMessage("不需要使用这个技能", (byte) 0, (byte) 0, false);
            }
        } else {
            // Single-target use leaves state and sk_roleIndex as they were, so the next target
            // tapped pays again and needs the mp again.
            Role rl = ((Role) Game.roleTeam.elementAt(sk_roleIndex));
            if (role.mp < naSkillData.mpUsed) {
                Game.instance.showMessage("真气不足!", (byte) 0, (byte) 0, false);
            } else if (rl.hp < rl.hpMaxFinal) {
                rl.skillCure(naSkillData);
                role.mp -= naSkillData.mpUsed;
                Game.instance.showMessage(role.data.name + "使用了" + naSkillData.name, (byte) 0, (byte) 0, false);
            }else{
                Game.instance.showMessage("不需要使用这个技能", (byte) 0, (byte) 0, false);
            }
        }
    }

	/**
	 * Decides whether naItem may be used. bDie and bLoseHp are always false, so they add nothing.
	 * A revive item is always allowed while some member is down; otherwise abnormal items are
	 * refused, and so is an item that raises no stat when it restores no hp or no living member is
	 * hurt.
	 */
	public boolean isUseItem() {
		boolean bDie = false;
		boolean bLoseHp = false;
		boolean canUse = true;
		if (!naItem.data.relive || (getRoleTeamActive() >= Game.roleTeam.size()) && !bDie) {
			if (naItem.data.abnormal) {
				canUse = false;
			} else if (!isUpNature(naItem)
					&& (!isIstHp(naItem) || (getRoleTeamLoseHp() >= Game.roleTeam.size()) && !bLoseHp)) {
				canUse = false;
			}
		}
		return canUse;
	}

	// 道具是否增加属性
	public boolean isUpNature(Item item) {
		return (item.data.addAttack > 0) || (item.data.addDefend > 0) || (item.data.addHpMax > 0)
				|| (item.data.addMpMax > 0) || (item.data.addCrit > 0) || (item.data.addMiss > 0);
	}

	// 道具是否能补血
	public boolean isIstHp(Item item) {
		// The relive flag is read from naItem, not from the argument, so the result matches only
		// when naItem is passed; isIstMp and isIstSp do the same.
		return ((item.data.addHpValue > 0) || (item.data.addHpRate > 0)) && !naItem.data.relive;
	}

	// 道具是否能补蓝
	public boolean isIstMp(Item item) {
		return ((item.data.addMpValue > 0) || (item.data.addMpRate > 0)) && !naItem.data.relive;
	}

	// 道具能否回满SP
	public boolean isIstSp(Item item) {
		return (item.data.addsp > 0) && !naItem.data.relive;
	}

	// 获取有效人物数量
	public int getRoleTeamActive() {
		// Counts members with hp above 0: a team of three with one at 0 hp gives 2.
		int roleNum = 0;
		Role role;
		for (int i = 0; i < Game.roleTeam.size(); i++) {
			role = (Role) Game.roleTeam.elementAt(i);
			if (role.hp <= 0) {
				roleNum++;
			}
		}
		return (Game.roleTeam.size() - roleNum);
	}

	// 人物血量是否满
	public int getRoleTeamLoseHp() {
		// Returns how many members are not hurt-and-alive: full hp and hp 0 both count. hp 50/100,
		// 100/100 and 0/100 give 3 - 1 = 2, so a result equal to the team size means no living
		// member is hurt.
		int roleNum = 0;
		Role role;
		for (int i = 0; i < Game.roleTeam.size(); i++) {
			role = (Role) Game.roleTeam.elementAt(i);
			if ((role.hp < role.hpMaxFinal) && (role.hp != 0)) {
				roleNum++;
			}
		}
		return (Game.roleTeam.size() - roleNum);
	}

	// 人物蓝量是否满
	public int getRoleTeamLoseMp() {
		// Same count for mp: members at full mp or at 0 mp are counted.
		int roleNum = 0;
		Role role;
		for (int i = 0; i < Game.roleTeam.size(); i++) {
			role = (Role) Game.roleTeam.elementAt(i);
			if ((role.mp < role.mpMaxFinal) && (role.mp != 0)) {
				roleNum++;
			}
		}
		return (Game.roleTeam.size() - roleNum);
	}

	// 升级技能描述
	public void initSkillLevelUpDescribe() {
		// Builds skillDescribe for the next level of naSkillData, in a SKILL_LEVELUP_SHOW_H-pixel
		// window with lines two pixels taller than the font; every call reports achievement 6.
		SkillData skillData;
		int width = uiWidth - 10;
		int height = Common.sysFont2.getHeight() + 2;
		Game.instance.updateAchievement(6);
		skillData = getNextLeveSkill(naSkillData);
		skillDescribe = new ScrollStyledText(skillData.toDescribe(true), width, Common.sysFont2,
				STYLE_NATURE_EQUIP, (byte) 1);
		skillDescribe.setScrollParam(SKILL_LEVELUP_SHOW_H, height, 2);
	}

	/**
	 * Reads the entry at sortID + 1 of Game.skillDatas, so a skill's next level has to be the next
	 * entry of the table.
	 */
	private SkillData getNextLeveSkill(SkillData data) {
		return Game.skillDatas[data.sortID + 1];
	}

	// 获得装备时的属性改变
	public int[] upDataEquipNature(EquipData data) {
		// Predicts the six shown stats if data were equipped. It copies the worn pieces, puts data
		// in slot data.partType, computes that set's bonuses, then takes each current final stat,
		// removes the worn piece of the same type, adds data and the new set bonus, and removes
		// the set bonus already counted in the final stat. Results are capped at 99999, 99999,
		// 9999, 9999, 100 and 100.
		Role role = (Role) Game.roleTeam.elementAt(roleIndex);
		int[] na = new int[6];
		int[] nature = new int[6];
		EquipData[] eq = new EquipData[5];
		for (int i = 0; i < eq.length; i++) {
			eq[i] = role.equips[i];
			eq[data.partType] = data;
		}
		int[] suit = getSuitNature(eq);
		if (data != null) {
			for (int j = 0; j < role.equips.length; j++) {
				if (role.equips[j] != null) {
					// Matching is by equipment type, not slot; if several worn pieces share the
					// type, the last one found is the one removed.
					if (role.equips[j].type == data.type) {
						na[0] = role.equips[j].hpMax;
						na[1] = role.equips[j].mpMax;
						na[2] = role.equips[j].attackMax;
						na[3] = role.equips[j].defend;
						na[4] = role.equips[j].miss;
						na[5] = role.equips[j].doubleHurt;
					}
				}
			}
			// getSuitNature's layout is hp, mp, attack, attackMax, defence, miss, crit, agile,
			// hence suit[3] to suit[6] for the last four stats. Example: hpMaxFinal 1000, worn
			// piece hp 200, new piece hp 300, no set bonus: 1100.
			nature[0] = role.hpMaxFinal - na[0] + data.hpMax + suit[0];
			nature[1] = role.mpMaxFinal - na[1] + data.mpMax + suit[1];
			nature[2] = role.attackMaxFinal - na[2] + data.attackMax + suit[3];
			nature[3] = role.defFinal - na[3] + data.defend + suit[4];
			nature[4] = role.missFinal - na[4] + data.miss + suit[5];
			nature[5] = role.critFinal - na[5] + data.doubleHurt + suit[6];
			// 实现套装属性固定
			if (role.suitHp > 0) {
				// role.suitHp is the bonus already inside hpMaxFinal; removing it lets suit[0],
				// the new set's bonus, replace it. hpMaxFinal 1200 including suitHp 100, worn hp
				// 200, new hp 300 and a new bonus of 0 give 1200 - 200 + 300 - 100 = 1200.
				nature[0] = role.hpMaxFinal - na[0] + data.hpMax + suit[0] - role.suitHp;

			}
			if (role.suitMp > 0) {
				nature[1] = role.mpMaxFinal - na[1] + data.mpMax + suit[1] - role.suitMp;

			}
			if (role.suitAttMax > 0) {
				nature[2] = role.attackMaxFinal - na[2] + data.attackMax + suit[3] - role.suitAttMax;

			}
			if (role.suitDef > 0) {
				nature[3] = role.defFinal - na[3] + data.defend + suit[4] - role.suitDef;

			}
			if (role.suitMiss > 0) {
				nature[4] = role.missFinal - na[4] + data.miss + suit[5] - role.suitMiss;

			}
			if (role.suitCrit > 0) {
				nature[5] = role.critFinal - na[5] + data.doubleHurt + suit[6] - role.suitCrit;

			}
			// These caps match the ones drawNature applies and getSpillString warns about.
			if (nature[0] > 99999) {
				nature[0] = 99999;
			}
			if (nature[1] > 99999) {
				nature[1] = 99999;
			}
			if (nature[2] > 9999) {
				nature[2] = 9999;
			}
			if (nature[3] > 9999) {
				nature[3] = 9999;
			}
			if (nature[4] > 100) {
				nature[4] = 100;
			}
			if (nature[5] > 100) {
				nature[5] = 100;
			}
			return nature;
		}
		return nature;
	}

	// 装备对比时的原属性
	public void getRoleNature() {
		// Has to run again after an equipment change or a change of roleIndex, as the handlers do,
		// or drawNature compares against old numbers.
		Role role;
		role = (Role) Game.roleTeam.elementAt(roleIndex);
		natureNor[0] = role.hpMaxFinal;
		natureNor[1] = role.mpMaxFinal;
		natureNor[2] = role.attackMaxFinal;
		natureNor[3] = role.defFinal;
		natureNor[4] = role.missFinal;
		natureNor[5] = role.critFinal;
	}

	/**
	 * Describes a bag equipment piece in itemDescribe: quality-coloured name with its required
	 * rank, the stats, then strSuit as it currently stands. The height is line count times font
	 * height + 2, so the whole text fits without scrolling; 6 lines of a 16-pixel font give 108.
	 */
	public void upDataEquipDescribe(Equip equip, int way) {
		if (equip != null) {
			int colourID = equip.data.quality;

			String str = STR_EQUIP_COLOUR[colourID] + equip.data.name + "（需" + STR_EQUIP_LV[equip.data.level / 10]
					+ "）" + "</c>" + "\n" + equip.toNature() + strSuit;
			int width = uiWidth - 40;
			int height = Common.sysFont2.getHeight() + 2;
			itemDescribe = new ScrollStyledText(str, width, Common.sysFont2, STYLE_NATURE_EQUIP, (byte) 1);
			describeH = itemDescribe.getLineNum() * height;
			itemDescribe.setScrollParam(describeH, height, way);
		}
	}

	/**
	 * Same text for the worn piece, kept in nowDescribe with one pixel between lines and its
	 * height in describeH1.
	 */
	public void upDataEquipDescribe1(Equip equip, int way) {
		if (equip != null) {
			int colourID = equip.data.quality;

			String str = STR_EQUIP_COLOUR[colourID] + equip.data.name + "（需" + STR_EQUIP_LV[equip.data.level / 10]
					+ "）" + "</c>" + "\n" + equip.toNature() + strSuit;
			int width = uiWidth - 40;
			int height = Common.sysFont2.getHeight() + 1;
			nowDescribe = new ScrollStyledText(str, width, Common.sysFont2, STYLE_NATURE_EQUIP, (byte) 1);
			describeH1 = nowDescribe.getLineNum() * height;
			nowDescribe.setScrollParam(describeH1, height, way);
		}
	}

	// ----------------------------------------伙伴养成---------------------------------------
	public void upDataRaiseEquipDescribe(Equip equip, int way) {
		// Feeding view of an equipment piece: coloured name, level and the feeding value.
		if (equip != null) {
			int colourID = equip.data.quality;
			// Integer division, as feeding applies it: price 23 gives 5 points.
			String str = "喂养度: " + Integer.toString(equip.data.price / 4) + "点";
			String str1 = STR_EQUIP_COLOUR[colourID] + equip.data.name + "（" + "等级" + equip.data.level + "）" + "</c>"
					+ "\n" + str;
			int width = uiWidth - 50;
			int height = Common.sysFont2.getHeight() + 2;
			itemDescribe = new ScrollStyledText(str1, width, Common.sysFont2, STYLE_NATURE_EQUIP, (byte) 1);
			describeH = itemDescribe.getLineNum() * height;
			itemDescribe.setScrollParam(describeH, height, way);
		}
	}

	/**
	 * Describes the equipment worn in slot partIndex into nowDescribe. A set piece gets a line for
	 * two, three and four pieces, green where role.getSuitNum equals that count: wearing three
	 * pieces makes the three-piece line green and the other two grey.
	 */
	public void upDataPartEquip() {
		EquipData data;
		Role role;
		role = (Role) Game.roleTeam.elementAt(roleIndex);
		data = role.equips[partIndex];
		if (data != null) {
			naEquip = new Equip(data, 1);
			strSuit = ""; // 套装属性
			if (data.suitType != -1) {
				strSuit = strSuit + "\n" + STR_EQUIP_COLOUR[data.quality] + "套装属性(额外增加)" + "</c>\n";
				for (int i = 0; i < STR_SUIT_NUM.length; i++) {
					if (role.getSuitNum(data) == (i + 2)) {
						strSuit = strSuit + STR_SUIT_NUM[i] + "<c=05e300,000000,1>"
								+ getSuitDescribe(Game.getSuit(naEquip, i + 2)) + "</c>\n";
					} else {
						strSuit = strSuit + STR_SUIT_NUM[i] + "<c=7c7c7c,000000,1>"
								+ getSuitDescribe(Game.getSuit(naEquip, i + 2)) + "</c>\n";
					}
				}
				// Drops the last newline the loop added.
				strSuit = strSuit.substring(0, strSuit.length() - 1);
			}
			upDataEquipDescribe1(naEquip, 1);
		} else {
			// With the slot empty, naEquip and strSuit keep whatever they held before.
			nowDescribe = null;
		}
	}

	/**
	 * Loads the bag equipment that fits the chosen slot's equipment type, resizes partPack to it
	 * and describes the focused piece in itemDescribe. Its set lines are all grey, since no piece
	 * in the bag is worn.
	 */
	public void upDataBagEquip() {
		Role role = (Role) Game.roleTeam.elementAt(roleIndex);
		Vector equips = Game.bag.matchingEquip(role.equipTypes[partIndex]);
		partPack.upDataSize(equips.size());
		if (!equips.isEmpty()) {
			// naEquip becomes the focused bag piece; with an empty list it keeps its old value, so
			// callers test partPack.length before using it.
			naEquip = (Equip) equips.elementAt(partPack.getFocusIndex());
			strSuit = ""; // 套装属性
			if (naEquip.data.suitType != -1) {
				strSuit = strSuit + "\n" + STR_EQUIP_COLOUR[naEquip.data.quality] + "套装属性(额外增加)" + "</c>\n";
				for (int i = 0; i < STR_SUIT_NUM.length; i++) {
					strSuit = strSuit + STR_SUIT_NUM[i] + "<c=7c7c7c,000000,1>"
							+ getSuitDescribe(Game.getSuit(naEquip, i + 2)) + "</c>\n";
				}
				strSuit = strSuit.substring(0, strSuit.length() - 1);
			}
			upDataEquipDescribe(naEquip, 1);
		} else {
			itemDescribe = null;
		}
	}

	/**
	 * Refreshes the item tab: resizes itemPack to the tab's list and describes the focused item,
	 * or clears the text when the tab is empty.
	 */
	public void upDataBagItem() {
		Vector item = Game.bag.items[itemLabel];
		itemPack.upDataSize(item.size());
		if (!item.isEmpty()) {
			naItem = (Item) item.elementAt(itemPack.getFocusIndex());
			upDataItemDescribe(naItem, 1);
		} else {
			itemDescribe = null;
		}
	}

	/**
	 * Same as upDataBagItem but through upDataItemDescribe1, whose text box is a fixed 47 pixels
	 * tall, the layout the touch item page uses.
	 */
	public void upDataBagItem1() {
		Vector item = Game.bag.items[itemLabel];
		itemPack.upDataSize(item.size());
		if (!item.isEmpty()) {
			naItem = (Item) item.elementAt(itemPack.getFocusIndex());
			upDataItemDescribe1(naItem, 1);
		} else {
			itemDescribe = null;
		}
	}

	// 道具养成
	public void upDataBagRaiseItem() {
		// Tab 0 sets naItem and tab 1 sets naEquip, each from RaiseItemPack's focus; any other tab
		// value leaves the text as it was.
		Vector raiseItems = Game.bag.getRaiseItem()[itemRaiseLabel];

		RaiseItemPack.upDataSize(raiseItems.size());
		if (itemRaiseLabel == 0) {
			if (!raiseItems.isEmpty()) {
				naItem = (Item) raiseItems.elementAt(RaiseItemPack.getFocusIndex());
				upDataRaiseItemDescribe(naItem, 1);
			} else {
				itemDescribe = null;
			}
		} else if (itemRaiseLabel == 1) {
			if (!raiseItems.isEmpty()) {
				naEquip = (Equip) raiseItems.elementAt(RaiseItemPack.getFocusIndex());
				upDataRaiseEquipDescribe(naEquip, 1);
			} else {
				itemDescribe = null;
			}
		}
	}

	/**
	 * Type 2 items put a line break between name and description; both are in the quality colour,
	 * and the toDescribe part follows the closing tag in the default style.
	 */
	public void upDataItemDescribe(Item item, int way) {
		String nameBreak = "";
		if (item != null) {
			int colourID = item.data.quality;
			if (item.data.type == 2) {
				nameBreak = "\n";
			}
			String str = STR_EQUIP_COLOUR[colourID] + item.data.name + nameBreak + item.data.description + "</c>"
					+ item.toDescribe();
			int width = uiWidth - 50;
			int height = Common.sysFont2.getHeight() + 2;
			itemDescribe = new ScrollStyledText(str, width, Common.sysFont2, STYLE_NATURE_EQUIP, (byte) 1);
			describeH = itemDescribe.getLineNum() * height;
			itemDescribe.setScrollParam(describeH, height, way);
		}
	}

	public void upDataItemDescribe1(Item item, int way) {
		String nameBreak = "";
		if (item != null) {
			int colourID = item.data.quality;
			if (item.data.type == 2) {
				nameBreak = "\n";
			}
			String str = STR_EQUIP_COLOUR[colourID] + item.data.name + nameBreak + item.data.description + "</c>"
					+ item.toDescribe();
			int width = uiWidth - 50;
			int height = Common.sysFont2.getHeight() + 0;
			itemDescribe = new ScrollStyledText(str, width, Common.sysFont2, STYLE_NATURE_EQUIP, (byte) 1);
			// A fixed 47-pixel window, so longer texts scroll.
			itemDescribe.setScrollParam(47, height, way);
		}
	}

	/**
	 * Feeding view of an item: coloured name and the feeding value.
	 */
	public void upDataRaiseItemDescribe(Item item, int way) {
		if (item != null) {
			int colourID = item.data.quality;
			// Items and equipment both use price / 4. Example: price 23 gives 5 here.
			String str = "喂养度: " + Integer.toString(item.data.price / 4) + "点";
			String str1 = STR_EQUIP_COLOUR[colourID] + item.data.name + "</c>" + "\n" + str;
			int width = uiWidth - 50;
			int height = Common.sysFont2.getHeight() + 2;
			itemDescribe = new ScrollStyledText(str1, width, Common.sysFont2, STYLE_NATURE_EQUIP, (byte) 1);
			describeH = itemDescribe.getLineNum() * height;
			itemDescribe.setScrollParam(describeH, height, way);
		}
	}

	// -----------------------------------------伙伴资质描述---------------------------------------

	public void upDataTalentDescribe(String str, int way) {
		// Full-panel text for the talent pages: uiWidth - 10 wide in a uiHeight - 20, that is
		// 188-pixel, window.
		int width = uiWidth - 10;
		int height = Common.sysFont2.getHeight() + 2;
		itemDescribe = new ScrollStyledText(str, width, Common.sysFont2, STYLE_NATURE_EQUIP, (byte) 1);
		itemDescribe.setScrollParam(uiHeight - 20, height, way);

	}

	// -------------------------------------------------------------------------------------------
	// 技能描述
	public void upDataSkill() {
		// Uses the key-driven list focus, while upDataSkill1 uses skillIndex, the touch selection.
		// Nothing changes while skillList is null.
		Role role = (Role) Game.roleTeam.elementAt(roleIndex);
		if (skillList != null) {
			naSkillData = role.skillsMenu.elementAt(skillList.getFocusIndex());
			upDataSkillDescribe(naSkillData, 1);
		}
	}

	/**
	 * The skill text scrolls in an 82-pixel window 150 pixels wide.
	 */
	public void upDataSkillDescribe(SkillData skillData, int way) {
		String str = skillData.toDescribe(false);
		int width = 150;
		int height = Common.sysFont2.getHeight();
		itemDescribe = new ScrollStyledText(str, width, Common.sysFont2, STYLE_NATURE_EQUIP, (byte) 1);
		describeH = 82;
		itemDescribe.setScrollParam(describeH, height, way);
	}

	// -------------------------------------------------------------------------------------------
	// 技能描述
	public void upDataSkill1() {
		// Besides the description it builds the next-level text. drawSkill calls this on every
		// draw, so both texts and the achievement 6 report in initSkillLevelUpDescribe1 are redone
		// each frame while the skill page shows.
		Role role = (Role) Game.roleTeam.elementAt(roleIndex);
		if (skillList != null) {
			naSkillData = role.skillsMenu.elementAt(skillIndex);
			upDataSkillDescribe1(naSkillData, 1);
			initSkillLevelUpDescribe1();
		}
	}

	/**
	 * Same as upDataSkillDescribe with toDescribe1 and one extra pixel per line.
	 */
	public void upDataSkillDescribe1(SkillData skillData, int way) {
		String str = skillData.toDescribe1(false);
		int width = 150;
		int height = Common.sysFont2.getHeight() + 1;
		itemDescribe = new ScrollStyledText(str, width, Common.sysFont2, STYLE_NATURE_EQUIP, (byte) 1);
		describeH = 82;
		itemDescribe.setScrollParam(describeH, height, way);
	}

	// 升级技能描述
	public void initSkillLevelUpDescribe1() {
		SkillData skillData;
		int width = uiWidth - 10;
		int height = Common.sysFont2.getHeight() + 1;
		Game.instance.updateAchievement(6);
		skillData = getNextLeveSkill(naSkillData);
		skillDescribe = new ScrollStyledText(skillData.toDescribe1(false), width, Common.sysFont2,
				STYLE_NATURE_EQUIP, (byte) 1);
		skillDescribe.setScrollParam(SKILL_LEVELUP_SHOW_H, height, 2);
	}

	/**
	 * taskIndex indexes Game.gameTasks directly, the order initTaskList listed them in.
	 */
	public void upDataTask() {
		if (!Game.gameTasks.isEmpty()) {
			GameTask gameTask = (GameTask) Game.gameTasks.elementAt(taskIndex);
			upDataTaskDescribe(gameTask, 1);
		}
	}

	public void upDataTaskDescribe(GameTask task, int way) {
		String str = task.taskData.description;
		int width = 150;
		int height = Common.sysFont2.getHeight() + 1;
		itemDescribe = new ScrollStyledText(str, width, Common.sysFont2, STYLE_NATURE_EQUIP, (byte) 1);
		// Three lines tall plus 10 pixels: a 16-pixel font gives 17-pixel lines and a 61-pixel
		// window.
		describeH = height * 3 + 10;
		itemDescribe.setScrollParam(describeH, height, way);
	}

	/**
	 * Draws the rewards of a task. Tasks with sortID 71 or 73 use a fixed layout of three
	 * equipment rewards; others draw equipment and then items in one row of 90-pixel slots,
	 * followed by money and experience lines. Only the first count of each reward array is tested
	 * before drawing all of them.
	 */
	public void drawTaskReward(Graphics g, GameTask task, int x, int y) {
		int py = 0;
		if ((task.taskData.sortID == 71) || (task.taskData.sortID == 73)) {
			Tool.drawImage(g, img_task2, x + 20, y + 30, 0);
			drawEquipIcon(g, x + 23, y + 33, Game.getEquipData(task.taskData.rewardEquipIDs[0]).iconID, 0);
			drawImageNum(g, img_num_y, task.taskData.rewardEquipNums[0], x + 80, y + 50);
			Tool.drawImage(g, img_task2, x + 110, y + 30, 0);
			drawEquipIcon(g, x + 113, y + 33, Game.getEquipData(task.taskData.rewardEquipIDs[1]).iconID, 0);
			drawImageNum(g, img_num_y, task.taskData.rewardEquipNums[1], x + 170, y + 50);
			Tool.drawImage(g, img_task2, x + 20, y + 70, 0);
			drawEquipIcon(g, x + 23, y + 73, Game.getEquipData(task.taskData.rewardEquipIDs[2]).iconID, 0);
			drawImageNum(g, img_num_y, task.taskData.rewardEquipNums[2], x + 80, y + 90);
		} else {
			if (task.taskData.rewardEquipNums[0] > 0) {
				py = 40;
				for (int i = 0; i < task.taskData.rewardEquipNums.length; i++) {
					Tool.drawImage(g, img_task2, x + 20 + i * 90, y + 30, 0);
					drawEquipIcon(g, x + 20 + i * 90, y + 37,
							Game.getEquipData(task.taskData.rewardEquipIDs[i]).iconID, 0);
					// the icon left the clip on itself
					Common.setUIClip(g);
					drawImageNum(g, img_num_y, task.taskData.rewardEquipNums[i], x + 80 + i * 90, y + 50);
				}
			}
			if (task.taskData.rewardItemNums[0] > 0) {
				// Items follow the equipment slots on the same row.
				int firstSlot = py == 0 ? 0 : task.taskData.rewardEquipNums.length;
				py = 40;
				for (int i = 0; i < task.taskData.rewardItemNums.length; i++) {
					Tool.drawImage(g, img_task2, x + 20 + (i + firstSlot) * 90, y + 30, 0);
					drawItemIcon(g, x + 24 + (i + firstSlot) * 90, y + 37,
							Game.getItemData(task.taskData.rewardItemIDs[i]).iconID, 0);
					Common.setUIClip(g);
					drawImageNum(g, img_num_y, task.taskData.rewardItemNums[i], x + 80 + (i + firstSlot) * 90, y + 50);
				}
			}
			// Experience sits 29 pixels below money, at y + 62 + py against y + 33 + py.
			if (task.taskData.rewardExp > 0) {
				Common.setUIClip(g);
				Common.sysFont.drawString(g, "经验:", x + 20, y + 62 + py, -1, 0, (byte) 1);
				Tool.drawImage(g, img_task3, x + 70, y + 64 + py, 0);
				drawImageNum(g, img_num_y, task.taskData.rewardExp, x + 72, y + 66 + py);
			}
			if (task.taskData.rewardMoney > 0) {
				Common.setUIClip(g);
				Common.sysFont.drawString(g, "金钱:", x + 20, y + 33 + py, -1, 0, (byte) 1);
				Tool.drawImage(g, img_task3, x + 70, y + 35 + py, 0);
				drawImageNum(g, img_num_y, task.taskData.rewardMoney, x + 72, y + 37 + py);
			}
		}

	}
	/********************************************************************************************
	 功能函数	
	 ********************************************************************************************/
	public void draw(Graphics g){
		// Paints the menu over the game. Each page first dims the whole screen at the inverse
		// scale and then draws its panel at x = (gameWidth - 176) / 2, y = (gameHeight - 208) / 2
		// - gameHeight / 7; on 800 by 480 that is 312 and 136 - 68 = 68. STATE_SHOPER has no case
		// here.
		if(!isFight)
		{
			g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			Game.instance.drawUI(g);
			g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);
		}
		switch (state) {
		//菜单界面-属性
		case STATE_NATURE:
		case STATE_NATURE_PART:
		case STATE_NATURE_EQUIP:
			g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth, Common.uiHeight);
			g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);
			int x = (gameWidth - uiWidth) / 2;
			int y = (gameHeight - uiHeight) / 2-gameHeight/7;
			drawNature(g, x, y);
		
			break;
		//菜单界面-技能	
		case STATE_SKILL:
		case STATE_SKILL_SELECT:
		case STATE_SKILL_OPTION:
		case STATE_SKILL_USE:
			g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth, Common.uiHeight);
			g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);
			 x = (gameWidth - uiWidth) / 2;
			 y = (gameHeight - uiHeight) / 2-gameHeight/7;
			drawSkill(g, x, y);
			break;
		//菜单界面-技能-升级
		case STATE_SKILL_LEVELUP:
			g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth, Common.uiHeight);
			g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);
			 x = (gameWidth - uiWidth) / 2;
			 y = (gameHeight - uiHeight) / 2-gameHeight/7;
			drawSkillLevelUp(g, x, y);
			break;
			
		//菜单界面-灵兽-升级	
		case STATE_PET_ITEMLVUP_QUEREN:
		case STATE_PET_LVUP_BIAOQIAN:
		case STATE_PET:
		case STATE_PET_OPTION:
		case STATE_PET_LVUP:
		case STATE_PET_ITEMLVUP:
		case STATE_PET_LVUP_OK:
			g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth, Common.uiHeight);
			g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);
			 x = (gameWidth - uiWidth) / 2;
			 y = (gameHeight - uiHeight) / 2-gameHeight/7;
			drawPet(g, x, y);
          //宠物升级	 
			drawItemRaise(g, x, y);
			drawItemRaiseQueren(g, x, y);
			break;
			//菜单界面-物品	
		case STATE_ITEM:
		case STATE_ITEM_SELECT:
		case STATE_ITEM_OPTION:
		case STATE_ITEM_SELECT_ROLE:
			g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth, Common.uiHeight);
			g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);
			 x = (gameWidth - uiWidth) / 2;
			 y = (gameHeight - uiHeight) / 2-gameHeight/7;
			drawItem(g, x, y);
			break;
			//菜单界面-任务	
		case STATE_TASK:
		case STATE_TASK_SELECT:
			g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth, Common.uiHeight);
			g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);
			 x = (gameWidth - uiWidth) / 2;
			 y = (gameHeight - uiHeight) / 2-gameHeight/7;
			drawTask(g, x, y);
			break;
		//菜单界面-系统	
		case STATE_SYSTEM:
			g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth, Common.uiHeight);
			g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);	
			x = (gameWidth - uiWidth) / 2;
			 y = (gameHeight - uiHeight) / 2-gameHeight/7;
			 drawSystem(g, x, y);
			 break;
		//菜单界面-天赋	
		case STATE_TALENT:
			g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth, Common.uiHeight);
			g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);	
			x = (gameWidth - uiWidth) / 2;
			y = (gameHeight - uiHeight) / 2-gameHeight/7;
			drawTalent(g, x, y);
			break;
		//菜单界面-天赋-升级
		case STATE_TALENT_LVUP:
		case STATE_TALENT_END:
			 g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			 Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth, Common.uiHeight);
			 g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);	
			 x = (gameWidth - uiWidth) / 2;
			 y = (gameHeight - uiHeight) / 2-gameHeight/7;
			drawTalentLvUp(g, x, y);
			break;
		//菜单界面-系统-保存
		case STATE_SYSTEM_SAVE:	
		case STATE_SYSTEM_LOAD:
			 g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			 Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth, Common.uiHeight);	
			g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);	
			x = (gameWidth - uiWidth) / 2;
			y = (gameHeight - uiHeight) / 2-gameHeight/7;
			drawSystem(g, x, y);
			g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			// The save list is drawn at the inverse scale, like the background.
			drawSave(g);
			g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);	
			break;
		//菜单界面-系统-设置
		case STATE_SYSTEM_SET:
			g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			 Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth, Common.uiHeight);	
			 g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);
			 x = (gameWidth - uiWidth) / 2;
			 y = (gameHeight - uiHeight) / 2-gameHeight/7;
				drawSystem(g, x, y);
			 g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			 int height = Common.sysFont2.getHeight() + 20;
			 // The shift binds after the subtraction, so this is (Game.uiHeight - height) / 2:
			 // with uiHeight 480 and a 20-pixel font, (480 - 40) / 2 = 220.
			 int startY = Game.uiHeight - height >> 1;
			 Game.instance.drawOption(g, 1, startY);	
			 g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);
		    break;
		//菜单界面-系统-新手帮助
		case STATE_SYSTEM_HELP:
			g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			 Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth, Common.uiHeight);	
			 g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);
			 x = (gameWidth - uiWidth) / 2;
			 y = (gameHeight - uiHeight) / 2-gameHeight/7;
				drawSystemHelp(g, x, y);
		    break;
		//菜单界面-系统-返回主菜单
		case STATE_SYSTEM_GOTO_MAIN:
			 g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			 Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth, Common.uiHeight);	
			 g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);
			 x = (gameWidth - uiWidth) / 2;
			 y = (gameHeight - uiHeight) / 2-gameHeight/7;
				drawSystemGoToMain(g, x, y);
		    break;
		//进入商店购买	
		case STATE_SHOP_SELECT:
			g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth, Common.uiHeight);
			g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);
			 x = (gameWidth - uiWidth) / 2;
			 y = (gameHeight - uiHeight) / 2-gameHeight/7;
			drawShop(g, x, y);
			drawBuyItem(g, x, y);
			break;
			
		//物品购买
		case STATE_SHOP_BUY:
		case STATE_SHOP_SELL:
			g.drawScale(1/zoomX, 1/zoomY, gameWidth / 2, gameHeight*1/3);
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth, Common.uiHeight);
			g.drawScale(zoomX, zoomY, gameWidth / 2, gameHeight*1/3);
			 x = (gameWidth - uiWidth) / 2;
			 y = (gameHeight - uiHeight) / 2-gameHeight/7;
			drawShop(g, x, y);
			drawBuyItem(g, x, y);
			
			break;
		case STATE_SHOP_BUYNUM:
		case STATE_SHOP_SELLNUM:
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
		// Does nothing for an empty list, leaving shopItemPice as it was.
		if (!shopItem.isEmpty()) {
			Object obj = getShopFocusItem();
			if (obj instanceof Item) {
				shopItemPice = ((Item) obj).data.price;
			} else if (obj instanceof Equip) {
				shopItemPice = ((Equip) obj).data.price;
			}
			if (state == STATE_SHOP_SELL || state == STATE_SHOP_SELLNUM || shopSelectIndex == 2) {
				// When selling (states 37 and 39, or the sell tab by touch) the price is a tenth of
				// the data price, using integer division. For example, 250 gives 25 and 5 gives 0.
				shopItemPice /= 10;
			}
			upDataShopDescribe(obj, 1);
		}
	}
	/**
	 * 得到商店焦点物品
	 */
	public Object getShopFocusItem() {
		// The caller has to know shopItem is not empty: elementAt throws on an empty Vector.
		return shopItem
				.elementAt(shopPack.getFocusIndex());
	}
	
	/**
	 * 更新购买物品的描述
	 * @param obj
	 * @param step
	 */
	public void upDataShopDescribe(Object obj,int step){
		
		// Items and equipment get a 170-pixel-wide text in a 60-pixel window; any other object
		// leaves itemDescribe unchanged.
		if (obj instanceof Item) {
			String des = ((Item) obj).toDescribe();
			int colourID = ((Item) obj).data.quality;
			String name = ((Item) obj).data.name;
			int sw = 170;
			int ih=Common.sysFont2.getHeight()+2;
			itemDescribe = new ScrollStyledText("" + STR_EQUIP_COLOUR[colourID] + name + "</c>" + des, sw ,
					Common.sysFont2,STYLE_NATURE_EQUIP, (byte) 1);
			describeH = 60;
			itemDescribe.setScrollParam(describeH, ih, step);
		}

		else if (obj instanceof Equip) {
			int colourID = ((Equip) obj).data.quality;
			int lv = ((Equip) obj).data.level;
			// Each label in STR_EQUIP_LV covers ten levels. Level 0-9 uses index 0 and level 37
			// uses index 3, so the level must be below 100.
			String des = STR_EQUIP_COLOUR[colourID] +((Equip) obj).data.name+"（需"+STR_EQUIP_LV[lv/10]+"）"+ "</c>"+"\n" +((Equip) obj).toNature();
			int sw = 170;
			int ih=Common.sysFont2.getHeight()+2;
			itemDescribe = new ScrollStyledText(des, sw ,
					Common.sysFont2,STYLE_NATURE_EQUIP, (byte) 1);
			describeH = 60;
			itemDescribe.setScrollParam(describeH, ih, step);
		}
	}
	
	/**
	 * Builds taskList from the tasks' toString texts with at most five visible rows of 18 pixels;
	 * an empty vector leaves taskList as it was.
	 */
	private void initTaskList(java.util.Vector taskVector) {
		if (!taskVector.isEmpty()) {
			String[] rStrs = new String[taskVector.size()];
			for (int i = 0; i < rStrs.length; i++) {
				GameTask gt = (GameTask) taskVector.elementAt(i);
				rStrs[i] = gt.toString();
			}
			int taskNum = taskVector.size();
			int showMax = 5;
			int iw = 150;
			if (taskNum < showMax)
				showMax = taskNum;
			taskList = new XList(rStrs, iw, 18, showMax, Common.sysFont2);
			// Copies the list's starting focus so upDataTask describes the same task.
			taskIndex = taskList.getFocusIndex();
		}
	}
	
	
	/**
	 * 当前角色技能引起血药和命数变化
	 * @return
	 */
 public boolean isSkillUse()
 {
	 // Use is offered only for skills that restore hp by rate or by value.
	 return naSkillData.addHpRate>0||naSkillData.addHpValue>0;
 }
	/**
	 * 当前技能是否可以升级
	 * @return
	 */
 public boolean isSkillLevel()
 {
	 // Level-up is offered while level is below maxLv.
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
		// True when any member is below max hp, dead members included, unlike getRoleTeamLoseHp,
		// which leaves them out.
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
		// Builds skillList for the role at roleIndex. When setMenuShowSkill returns false or the
		// role has no menu skills, skillList keeps the list built for the previous role.
		Role role = (Role) Game.roleTeam.elementAt(roleIndex);
		if(!role.setMenuShowSkill())
			return ;	
		if(!role.skillsMenu.isEmpty())
		{
			String[] rStrs = new String[role.skillsMenu.size()];
			for (int i = 0; i < rStrs.length ; i++) {
				SkillData sk = role.skillsMenu.elementAt(i);		
				rStrs[i] = sk.toString();
			}
			
			int showMax=SKILL_SHOW_NUM;
			if(showMax>rStrs.length)
				showMax = rStrs.length;

			int ih=16;
			// Up to three visible rows of 16 pixels in a 134-pixel width.
			skillList = new XList(rStrs,SKILL_SHOW_WIDTH,ih,showMax,Common.sysFont2);
		}
	}
	
	/**
	 * 更换装备
	 * @return
	 */
	public boolean roleChangeEquip() {
		// Equips naEquip in slot partIndex. It returns false only when naEquip is null; a level
		// shortfall shows a message and still returns true, so the callers go back to the slot
		// page either way.
		boolean b = true;

		Role role = (Role) Game.roleTeam.elementAt(roleIndex);
		// 比较等级
		if (naEquip != null && role.level < naEquip.data.level) {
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
	 * Lists the talents after the current one: talentLv 2 in a table of 10 gives 7 names, talents
	 * 3 to 9. Only the first can be trained (talentHandleKey); with none left talentlist becomes
	 * null.
	 */
	public void upDataTalentList() {
		Role role = (Role) Game.roleTeam.elementAt(0);
		String[] rStrs = new String[Game.talent.length-(role.talentLv+1)];
		if (rStrs.length != 0) {

			for (int i = 0; i < rStrs.length; i++) {
				rStrs[i] = Game.talent[role.talentLv+1+i].name;
			}

			int showMax = TALENT_SHOW_NUM;

			if (showMax > rStrs.length)

				showMax = rStrs.length;

			int ih = 25;

			talentlist = new XList(rStrs, TALENT_SHOW_WIDTH, ih, showMax, Common.sysFont2);
		}else
		talentlist =null;

	}
    /**
     * Fills rare_Nature and pet_Nature for the crystal at fireIndex; the same element is cast to
     * both RareEquip and Pet. The three pet tiers read the skills at petAttID, petAttID + 1 and
     * petAttID + 2, and sortID 0 to 4 chooses which values are shown.
     */
    public void upDataRareEquipNature()
    {
    	RareEquip rare = (RareEquip)Game.bagFire.elementAt(fireIndex);
    	Pet pet = (Pet)Game.bagFire.elementAt(fireIndex);
    	int petAttID = pet.attackID;
    	rare_Nature[0] =STR_RARE_SKILL[rare.data.sortID];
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
		// Lists the positive bonuses of a set, each followed by a full-width comma, and cuts the
		// last comma off. At least one bonus has to be positive: with none, substring(0, -1)
		// throws.
		String describe = "";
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

		return describe.substring(0, describe.length() - 1);

	}

	/**
	 * 显示游戏
	 * 
	 * @param g
	 */
	public void draw480(Graphics g) {
		// Variant of draw without scaling: the game UI is drawn last so it lies over the menu, and
		// STATE_SHOPER is handled. The task page here receives the screen centre instead of the
		// panel origin, and the settings page is drawSound.
		int gw = gameWidth / 2;
		int gh = gameHeight / 2;
		int x = (gameWidth - uiWidth) / 2;
		int y = (gameHeight - uiHeight) / 2 - (gameHeight / 7);
		switch (state) {
		case STATE_PET_ITEMLVUP_QUEREN:
		case STATE_PET_LVUP_BIAOQIAN:
		case STATE_PET:
		case STATE_PET_OPTION:
		case STATE_PET_LVUP:
		case STATE_PET_ITEMLVUP:
		case STATE_PET_LVUP_OK:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawPet(g, x, y);
			drawItemRaise(g, x, y);
			drawItemRaiseQueren(g, x, y);
			break;
		case STATE_NATURE:
		case STATE_NATURE_PART:
		case STATE_NATURE_EQUIP:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawNature(g, x, y);
			break;
		case STATE_SKILL:
		case STATE_SKILL_SELECT:
		case STATE_SKILL_OPTION:
		case STATE_SKILL_USE:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawSkill(g, x, y);
			break;
		case STATE_ITEM:
		case STATE_ITEM_SELECT:
		case STATE_ITEM_OPTION:
		case STATE_ITEM_SELECT_ROLE:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawItem(g, x, y);
			break;
		case STATE_TASK:
		case STATE_TASK_SELECT:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawTask(g, gw, gh);
			break;
		case STATE_SYSTEM:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawSystem(g, x, y);
			break;
		case STATE_SKILL_LEVELUP:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawSkillLevelUp(g, x, y);
			break;
		case STATE_TALENT:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawTalent(g, x, y);
			break;
		case STATE_TALENT_LVUP:
		case STATE_TALENT_END:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawTalentLvUp(g, x, y);
			break;
		case STATE_SYSTEM_SAVE:
		case STATE_SYSTEM_LOAD:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawSave(g);
			break;
		case STATE_SYSTEM_SET:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawSound(g);
			break;
		case STATE_SYSTEM_HELP:
			drawSystemHelp(g, x, y);
			break;
		case STATE_SYSTEM_GOTO_MAIN:
			drawSystem(g, x, y);
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawSystemGoToMain(g, x, y);
			break;
		case STATE_SHOP_SELECT:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawShop(g, x, y);
			break;
		case STATE_SHOP_BUY:
		case STATE_SHOP_SELL:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawShop(g, x, y);
			break;
		case STATE_SHOP_BUYNUM:
		case STATE_SHOP_SELLNUM:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawBuyItemNum(g, x, y);
			break;
		case STATE_SHOPER:
			drawShoper(g, x, y);
			break;
		default:
			break;
		}
		Game.instance.drawUI(g);
	}

	public void draw320(Graphics g) {
		// Another variant without scaling: the same page set as draw, the panel origin for every
		// page, and the game UI drawn last.
		int x = (gameWidth - uiWidth) / 2;
		int y = (gameHeight - uiHeight) / 2 - (gameHeight / 7);
		switch (state) {
		case STATE_PET_ITEMLVUP_QUEREN:
		case STATE_PET_LVUP_BIAOQIAN:
		case STATE_PET:
		case STATE_PET_OPTION:
		case STATE_PET_LVUP:
		case STATE_PET_ITEMLVUP:
		case STATE_PET_LVUP_OK:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawPet(g, x, y);
			drawItemRaise(g, x, y);
			drawItemRaiseQueren(g, x, y);
			break;
		case STATE_NATURE:
		case STATE_NATURE_PART:
		case STATE_NATURE_EQUIP:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawNature(g, x, y);
			break;
		case STATE_SKILL:
		case STATE_SKILL_SELECT:
		case STATE_SKILL_OPTION:
		case STATE_SKILL_USE:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawSkill(g, x, y);
			break;
		case STATE_ITEM:
		case STATE_ITEM_SELECT:
		case STATE_ITEM_OPTION:
		case STATE_ITEM_SELECT_ROLE:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawItem(g, x, y);
			break;
		case STATE_TASK:
		case STATE_TASK_SELECT:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawTask(g, x, y);
			break;
		case STATE_SYSTEM:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawSystem(g, x, y);
			break;
		case STATE_SKILL_LEVELUP:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawSkillLevelUp(g, x, y);
			break;
		case STATE_TALENT:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawTalent(g, x, y);
			break;
		case STATE_TALENT_LVUP:
		case STATE_TALENT_END:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawTalentLvUp(g, x, y);
			break;
		case STATE_SYSTEM_SAVE:
		case STATE_SYSTEM_LOAD:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawSystem(g, x, y);
			drawSave(g);
			break;
		case STATE_SYSTEM_SET:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawSystem(g, x, y);
			int clistH = Common.sysFont2.getHeight() + 20;
			int clistY = (Game.uiHeight - clistH) >> 1;
			Game.instance.drawOption(g, 1, clistY);
			break;
		case STATE_SYSTEM_HELP:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawSystemHelp(g, x, y);
			break;
		case STATE_SYSTEM_GOTO_MAIN:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawSystemGoToMain(g, x, y);
			break;
		case STATE_SHOP_SELECT:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawShop(g, x, y);
			drawBuyItem(g, x, y);
			break;
		case STATE_SHOP_BUY:
		case STATE_SHOP_SELL:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawShop(g, x, y);
			drawBuyItem(g, x, y);
			break;
		case STATE_SHOP_BUYNUM:
		case STATE_SHOP_SELLNUM:
			Tool.fillAlphaRect(g, 0x99000000, 0, 0, gameWidth,
					Common.uiHeight);
			drawShop(g, x, y);
			drawBuyItem(g, x, y);
			drawBuyItemNum(g, x, y);
			break;
		default:
			break;
		}
		Game.instance.drawUI(g);
	}

	/**
	 * 显示主人公的部位以及未装备的东西
	 * 
	 * @param g
	 */
	public void drawNature(Graphics g, int x, int y) {
		// Draws the attribute page of the member at roleIndex: name tabs, level, experience, hp
		// and mp bars and numbers, the six stats (compared with natureCon while choosing
		// equipment), then the slot panel.
		Common.setUIClip(g);
		final int gw = gameWidth / 2;
		final int gh = gameHeight / 2;
		Role role = (Role) Game.roleTeam.elementAt(roleIndex);
		/******** 人物外形 ********/

		/* 信息底框 */
		Tool.drawImage(g, img_ui0, (gameWidth - img_ui0.getWidth()) / 2, 0, 0);

		ui1_As.drawFrame(g, 0, (gameWidth - 480) / 2, 0, false);
		Tool.drawTile(g, img_no, 0, img_no.getWidth() / 2, img_no.getHeight(),
				0, gameWidth - img_no.getWidth() / 2, 0);

		/* 人物名称 */
		int nameW = img_ui1b.getWidth() / 6;
		int nameH = img_ui1b.getHeight();
		int i = 0;
		// img_ui1b holds six name tabs: frame i for an unselected member and i + 3 for the
		// selected one, with a pulsing highlight over it.
		for (i = 0; i < Game.roleTeam.size(); i++) {
			if (i == roleIndex) {
				// Alpha runs up and down over 21 ticks: alp 0 to 10 gives 0 to 1.0, alp 11 to 20
				// gives 0.9 back to 0, so alp 15 gives 0.5.
				int alp = Tool.countTimes % 21;
				float alphaValue = 0;
				if (alp > 10) {
					alphaValue = (20 - alp) * 0.1f;
				} else {
					alphaValue = alp * 0.1f;
				}
				Tool.drawTile(g, img_ui1b, i + 3, nameW, nameH, 0, gw - 234, i
						* 60 + 70);
				Tool.drawImage(g, img_ui1b2, gw - 238, i * 60 + 63, 1.0f, 1.0f,
						false, 0.0f, false, false, alphaValue);
			} else {
				Tool.drawTile(g, img_ui1b, i, nameW, nameH, 0, gw - 234,
						i * 60 + 70);
			}
		}

		/* 人物等级 */
		int tempX = gw - 200;
		int tempY = gh - 105;
		int tempW = 155;
		// Level is split into tens, a frame of the ten-frame img_wu2, and units drawn as stars:
		// level 37 shows frame 3 and 7 stars.
		int frameID = role.level / 10;
		int lv = role.level % 10;
		int lvW = img_wu2.getWidth() / 10;
		int lvH = img_wu2.getHeight();
		Tool.drawImage(g, img_wu, tempX + tempW - 60, tempY - 10, 0);
		Tool.drawTile(g, img_wu2, frameID, lvW, lvH, 0, tempX + tempW - 7,
				tempY + 35);
		int starW = 17;
		for (i = 1; i < 10; i++) {
			if (i <= lv) {
				Tool.drawImage(g, img_wu3, gw - 6 + i * starW,
						gh - 105, 0);
			}
		}

		// Bars draw the part of the image proportional to the value: a 100-pixel bar at 30 of 120
		// experience shows 25 pixels. nextExp, hpMaxFinal and mpMaxFinal have to be nonzero.
		int exW = img_ex.getWidth() * role.curExp / role.nextExp;
		int exH = img_ex.getHeight();
		Tool.drawTile(g, img_ex, 0, exW, exH, 0, gw + 17, gh - 83);
		// Digits are taken as 5 pixels wide to place the slash after the number.
		int exLenght = ("" + role.curExp).length() * 5;
		int exnumX = gw + 17 + img_ex.getWidth() + 5;
		drawImageNum(g, img_num_w, role.curExp, exnumX, gh - 83);

		int imgW = img_xiegang_x.getWidth() / 6;
		int imgH = img_xiegang_x.getHeight();
		Tool.drawTile(g, img_xiegang_x, 0, imgW, imgH, 0, exnumX + exLenght
				+ 3, gh - 83);
		drawImageNum(g, img_num_w, role.nextExp, exnumX + exLenght + 3 + imgW,
				gh - 83);

		/* hp */
		int hpW = img_hp.getWidth() * role.hp / role.hpMaxFinal;
		int hpH = img_hp.getHeight();
		Tool.drawTile(g, img_hp, 0, hpW, hpH, 0, gw + 27, gh - 62);

		/* mp */
		int mpW = img_mp.getWidth() * role.mp / role.mpMaxFinal;
		int mpH = img_mp.getHeight();
		Tool.drawTile(g, img_mp, 0, mpW, mpH, 0, gw + 27, gh - 48);

		/* hp 和mp */
		int hpLenght = ("" + role.hp).length() * 5;
		// hp shows white below the stored max and yellow at it; mp below does the same.
		if (role.hp < natureNor[0]) {
			drawImageNum(g, img_num_w, role.hp, gw + 110, gh - 60);
		} else {
			drawImageNum(g, img_num_y, role.hp, gw + 110, gh - 60);
		}
		Tool.drawTile(g, img_xiegang_x, 0, imgW, imgH, 0, gw + 113 + hpLenght,
				gh - 60);

		int mpLenght = ("" + role.mp).length() * 5;
		if (role.mp < natureNor[1]) {
			drawImageNum(g, img_num_w, role.mp, gw + 110, gh - 45);
		} else {
			drawImageNum(g, img_num_y, role.mp, gw + 110, gh - 45);
		}
		Tool.drawTile(g, img_xiegang_x, 0, imgW, imgH, 0, gw + 113 + mpLenght,
				gh - 45);
		Common.setUIClip(g);

		// While choosing equipment each stat is yellow when unchanged, red when natureCon is lower
		// and green when higher. Stats 2 to 5 sit in two columns 105 pixels apart and rows 18
		// apart: stat 5 is drawn at gw + 140, gh - 5.
		if (state == STATE_NATURE_EQUIP) {
			// 数值
			for (i = 0; i < natureNor.length; i++) {
				// The caps are written back into natureCon, the array upDataEquipNature returned.
				if (i == 0 || i == 1) {
					if (natureCon[i] > 99999) {
						natureCon[i] = 99999;
					}
				} else if (i == 2 || i == 3) {
					if (natureCon[i] > 9999) {
						natureCon[i] = 9999;
					}
				} else {
					if (natureCon[i] > 100) {
						natureCon[i] = 100;
					}
				}

				if (i > 1) {
					if (natureNor[i] == natureCon[i]) {
						drawImageNum(g, img_num_y, natureNor[i],
								gw + 35 + ((i % 2) * 105), gh - 23 + i / 4 * 18);
					} else if (natureCon[i] < natureNor[i]) {
						drawImageNum(g, img_num_r, natureCon[i],
								gw + 35 + ((i % 2) * 105), gh - 23 + i / 4 * 18);
					} else if (natureCon[i] > natureNor[i]) {
						drawImageNum(g, img_num_g, natureCon[i],
								gw + 35 + ((i % 2) * 105), gh - 23 + i / 4 * 18);
					}
				} else {// 血量與法量
					if (i == 0) {
						if (natureNor[i] == natureCon[i]) {
							drawImageNum(g, img_num_y, natureNor[i], gw + 113
									+ hpLenght + imgW, gh - 60 + i * 15);
						} else if (natureCon[i] < natureNor[i]) {
							drawImageNum(g, img_num_r, natureCon[i], gw + 113
									+ hpLenght + imgW, gh - 60 + i * 15);
						} else if (natureCon[i] > natureNor[i]) {
							drawImageNum(g, img_num_g, natureCon[i], gw + 113
									+ hpLenght + imgW, gh - 60 + i * 15);
						}
					} else {
						if (natureNor[i] == natureCon[i]) {
							drawImageNum(g, img_num_y, natureNor[i], gw + 113
									+ mpLenght + imgW, gh - 60 + i * 15);
						} else if (natureCon[i] < natureNor[i]) {
							drawImageNum(g, img_num_r, natureCon[i], gw + 113
									+ mpLenght + imgW, gh - 60 + i * 15);
						} else if (natureCon[i] > natureNor[i]) {
							drawImageNum(g, img_num_g, natureCon[i], gw + 113
									+ mpLenght + imgW, gh - 60 + i * 15);
						}
					}
				}
			}
		} else {
			// Without a comparison every stat is yellow, after capping natureNor in place.
			for (i = 0; i < natureNor.length; i++) {
				if (i == 0 || i == 1) {
					if (natureNor[i] > 99999) {
						natureNor[i] = 99999;
					}
				} else if (i == 2 || i == 3) {
					if (natureNor[i] > 9999) {
						natureNor[i] = 9999;
					}
				} else {
					if (natureNor[i] > 100) {
						natureNor[i] = 100;
					}
				}

				if (i > 1) {
					drawImageNum(g, img_num_y, natureNor[i], gw + 35
							+ ((i % 2) * 105), gh - 23 + i / 4 * 18);
				} else {
					if (i == 0) {
						drawImageNum(g, img_num_y, natureNor[i], gw + 113
								+ hpLenght + imgW, gh - 60 + i * 15);
					} else {
						drawImageNum(g, img_num_y, natureNor[i], gw + 113
								+ mpLenght + imgW, gh - 60 + i * 15);
					}
				}
			}
		}

		// The slot panel gets origin 0, 0; it places everything from the screen centre except the
		// description popup.
		drawNaturePart(g, 0, 0);
	}

	/**
	 * 显示部位
	 * 
	 * @param g
	 */
	public void drawNaturePart(Graphics g, int x, int y) {
		// Draws the five equipment slots, the chosen slot's highlight and worn-piece popup, the
		// part label, and the 2 by 6 grid of bag equipment that fits the slot.
		Common.setUIClip(g);
		final int gw = gameWidth / 2;
		final int gh = gameHeight / 2;
		Role role = (Role) Game.roleTeam.elementAt(roleIndex);
		uiheadAs.drawFrame(g, 0, gw - 190, gameHeight / 2 + 85, true);

		/* 武器与头饰表框 */
		int tempX = gw - 200;
		int tempY = gh - 105;
		int tempH = 240;
		int rectW = img_ui2.getWidth() / 2;
		int rectH = img_ui2.getHeight();
		// diY is the top of the bottom row: 240 pixels below tempY less the frame height and 14.
		int diY = (tempY + tempH) - rectH - 14;

		Tool.drawTile(g, img_ui6, 4, img_ui6.getWidth() / 5, img_ui6
				.getHeight(), 0, tempX + 118, diY + 7);
		Tool.drawTile(g, img_ui6, 2, img_ui6.getWidth() / 5, img_ui6
				.getHeight(), 0, tempX + 63, diY + 7);
		Tool.drawTile(g, img_ui6, 0, img_ui6.getWidth() / 5, img_ui6
				.getHeight(), 0, tempX + 8, diY + 7);
		Tool.drawTile(g, img_ui6, 1, img_ui6.getWidth() / 5, img_ui6
				.getHeight(), 0, tempX + 63, tempY + 12);
		Tool.drawTile(g, img_ui6, 3, img_ui6.getWidth() / 5, img_ui6
				.getHeight(), 0, tempX + 8, tempY + 12);

		// Icons are drawn one pixel right of their frames; tempX is restored below.
		tempX++;
		// Slot positions: 0 top left, 3 top middle, 2 bottom left, 1 bottom middle, 4 bottom
		// right, the same mapping naturePartPointerKey hit-tests.
		if (role.equips[0] != null) {
			this.drawEquipIcon(g, tempX + 5, tempY + 5,
					role.equips[0].iconID, role.equips[0].quality);
		}
		if (role.equips[3] != null) {
			this.drawEquipIcon(g, tempX + 60, tempY + 5,
					role.equips[3].iconID, role.equips[3].quality);
		}
		if (role.equips[2] != null) {
			this.drawEquipIcon(g, tempX + 5, diY, role.equips[2].iconID,
					role.equips[2].quality);
		}
		if (role.equips[1] != null) {
			this.drawEquipIcon(g, tempX + 60, diY, role.equips[1].iconID,
					role.equips[1].quality);
		}
		if (role.equips[4] != null) {
			this.drawEquipIcon(g, tempX + 115, diY, role.equips[4].iconID,
					role.equips[4].quality);
		}
		tempX--;
		Common.setUIClip(g);
		// Frames go on after the icons so they overlap them.
		Tool.drawTile(g, img_ui2, 0, rectW, rectH, 0, tempX + 5, tempY + 5);
		Tool.drawTile(g, img_ui2, 0, rectW, rectH, 0, tempX + 60, tempY + 5);
		Tool.drawTile(g, img_ui2, 0, rectW, rectH, 0, tempX + 5, diY);
		Tool.drawTile(g, img_ui2, 0, rectW, rectH, 0, tempX + 60, diY);
		Tool.drawTile(g, img_ui2, 0, rectW, rectH, 0, tempX + 115, diY);

		Common.setUIClip(g);
		if (state == STATE_NATURE_PART || state == STATE_NATURE_EQUIP) {
			// Top-row slots (0 and 3) open the worn-piece popup below the row (mode 0), bottom-row
			// slots open it above (mode 1).
			switch (partIndex) {
			case 0:
				Game.instance.ui_backAs.drawFrameCycle(g, 1, Tool.countTimes,
						tempX + 15, tempY + 18, false);
				this.drawDescribe1(g, tempX + 5, tempY + 5 + rectH, 0);
				break;

			case 1:
				Game.instance.ui_backAs.drawFrameCycle(g, 1, Tool.countTimes,
						tempX + 70, diY + 13, false);
				this.drawDescribe1(g, tempX + 5, diY, 1);
				break;
			case 2:
				Game.instance.ui_backAs.drawFrameCycle(g, 1, Tool.countTimes,
						tempX + 15, diY + 13, false);
				this.drawDescribe1(g, tempX + 5, diY, 1);
				break;
			case 3:
				Game.instance.ui_backAs.drawFrameCycle(g, 1, Tool.countTimes,
						tempX + 70, tempY + 18, false);
				this.drawDescribe1(g, tempX + 5, tempY + 5 + rectH, 0);
				break;
			case 4:
				Game.instance.ui_backAs.drawFrameCycle(g, 1, Tool.countTimes,
						tempX + 125, diY + 13, false);
				this.drawDescribe1(g, tempX + 5, diY, 1);
				break;
			default:
				break;
			}
		}

		Common.setUIClip(g);
		/* 部位图标 */
		int rectW1 = img_ui1.getWidth() / 5;
		int rectH1 = img_ui1.getHeight();
		Tool.drawTile(g, img_ui1, partIndex, rectW1, rectH1, 0, gw + 70,
				gh + 16);

		int w = 36;
		int h = 42;
		/* 信息表 */
		rectW1 = img_ui3.getWidth() / 2;
		rectH1 = img_ui3.getHeight();
		// Twelve empty cells 36 by 42 pixels, starting at gw - 25, gh + 40.
		for (int i = 0; i < 2; i++)
			for (int j = 0; j < 6; j++) {
				Tool.drawTile(g, img_ui3, 0, rectW1, rectH1, 0, gw - 25 + j
						* w, gh + 40 + i * h);
			}

		/* 背包中的装备 */
		Vector matEq = Game.bag.matchingEquip(role.equipTypes[partIndex]);
		// Bag pieces fill the grid six to a row. While focusRow is 0 or 1, rows 0 and 1 show; from
		// focusRow 2 on, rows focusRow - 1 and focusRow are shifted up into the two visible rows,
		// so focusRow 3 shows rows 2 and 3.
		for (int i = 0; i < matEq.size(); i++) {
			Equip euqip = (Equip) matEq.elementAt(i);
			int cow = i % 6;
			int col = i / 6;
			int num = euqip.number;
			// Count width is 6 pixels per digit with neighbours overlapping by 1, so 12 is 11
			// pixels wide; it is right-aligned 32 pixels into the cell.
			int numW = (("" + euqip.number).length() * 6) - 1 * (("" + euqip.number).length() - 1);
			if (partPack.focusRow > 1) {
				if (col >= partPack.focusRow - 1
						&& col <= (partPack.focusRow)) {
					this.drawEquipIcon(g, gw - 25 + cow * w, gh + 40
							- (partPack.focusRow - 1) * h + col * h,
							euqip.data.iconID, euqip.data.quality);
					drawImageNum(g, img_num_w, num, gw - 25 + cow * w + 32 - numW, gh
							+ 40 - (partPack.focusRow - 1) * h + col * h + 25);
				}
			} else {
				if (col < 2) {
					this.drawEquipIcon(g, gw - 25 + cow * w, gh + 40 + col * h,
							euqip.data.iconID, euqip.data.quality);
					drawImageNum(g, img_num_w, num, gw - 25 + cow * w + 32 - numW, gh
							+ 40 + col * h + 25);
				}
			}
		}

		/* 装备描述 */
		if (state == STATE_NATURE_EQUIP) {
			// Once the focus has scrolled, the description draws as a popup above the grid, and
			// only while the game is in its menu state; otherwise the cell highlight, the side
			// panel with itemDescribe and the two buttons natureEquipPointerKey hit-tests are
			// drawn.
			if (partPack.focusRow > 1) {
				if (Game.state == Game.STATE_MENU) {
					int desY = y + 115 + 127 - describeH - 5;
					if (desY <= 0) {
						desY = 0;
					}
					drawDescribe(g, x + 12, desY);
				}
			} else {
				Game.instance.ui_backAs.drawFrameCycle(g, 1, Tool.countTimes,
						gw - 15 + partPack.focusRank * w, gh + 53
								+ (partPack.focusRow) * h, false);
				Tool.drawImage(g, img_ui4, gw - 35, gh - 105 - 25, 0);
				Common.setUIClip(g);
				itemDescribe.draw(g, gw - 30 + 14, gh - 105 + 5 - 15);
				Tool.drawTile(g, img_ui5, 0, img_ui5.getWidth() / 4, img_ui5
						.getHeight(), 0, gw + 125, gh - 30);
				Tool.drawTile(g, img_ui5, 1, img_ui5.getWidth() / 4, img_ui5
						.getHeight(), 0, gw + 125, gh + 10);
			}

		}
	}

    /**
     * Draws itemDescribe in a box uiWidth - 30 wide and describeH + 20 tall, text inset 10 pixels;
     * nothing when there is no description.
     */
    public void drawDescribe(Graphics g, int xD, int yD) {
        if (itemDescribe != null) {
            Game.drawMessRect(g, xD, yD, uiWidth - 30, describeH + 20, true);
            Common.setUIClip(g);
            itemDescribe.draw(g, xD + 10, yD + 10);
        }
    }

    public void drawDescribe2(Graphics g, int xD, int yD) {
        if (itemDescribe != null) {
            Game.drawMessRect(g, xD, yD, uiWidth - 30, describeH + 20, true);
            Common.setUIClip(g);
            itemDescribe.draw(g, xD + 10, yD + 10);
        }
    }

    /**
     * Draws nowDescribe in the same box as drawDescribe, sized from describeH.
     */
    public void drawDescribe1(Graphics g, int xD, int yD) {
        if (nowDescribe != null) {
            Game.drawMessRect(g, xD, yD, uiWidth - 30, describeH + 20, true);
            Common.setUIClip(g);
            nowDescribe.draw(g, xD + 10, yD + 10);
        }
    }

    /**
     * Draws nowDescribe sized by describeH1: mode 0 hangs the box below describeY, mode 1 ends it
     * at describeY; other modes draw nothing.
     */
    public void drawDescribe1(Graphics g, int describeX, int describeY, int mode) {
        if (nowDescribe != null) {
            switch (mode) {
                case 0:
                    Game.drawMessRect(g, describeX, describeY, uiWidth - 30, describeH1 + 10, true);
                    Common.setUIClip(g);
                    nowDescribe.draw(g, describeX + 10, describeY + 5);
                    break;
                case 1:
                    Game.drawMessRect(g, describeX, describeY - (describeH1 + 10), uiWidth - 30, describeH1 + 10, true);
                    Common.setUIClip(g);
                    nowDescribe.draw(g, describeX + 5, describeY - (describeH1 + 10) + 5);
                    break;
            }
        }
    }

    /**
     * Draws the skill page: member tabs, head, mp and money, the 2 by 4 skill grid, the focused
     * skill's texts and buttons, and in STATE_SKILL_USE the target overlay.
     */
    public void drawSkill(Graphics g, int x, int y) {
        Common.setUIClip(g);
        int X = GameMenu.gameWidth / 2;
        int Y = GameMenu.gameHeight / 2;
        Role role = (Role) Game.roleTeam.elementAt(roleIndex);
        Tool.drawImage(g, img_ui0, (gameWidth - img_ui0.getWidth()) / 2, 0, 0);
        ui2_As.drawFrame(g, 0, (GameMenu.gameWidth - 480) / 2, 0, false);
        Tool.drawTile(g, img_no, 0, img_no.getWidth() / 2, img_no.getHeight(), 0, GameMenu.gameWidth - img_no.getWidth() / 2, 0);
        int nameW = img_ui1b.getWidth() / 6;
        int nameH = img_ui1b.getHeight();
        for (int i = 0; i < Game.roleTeam.size(); i++) {
            if (i == roleIndex) {
                int alp = Tool.countTimes % 21;
                float alphaValue;
                if (alp > 10) {
                    alphaValue = (20 - alp) * 0.1f;
                } else {
                    alphaValue = alp * 0.1f;
                }
                Tool.drawTile(g, img_ui1b, i + 3, nameW, nameH, 0, X - 234, i * 60 + 70);
                Tool.drawImage(g, img_ui1b2, X - 238, i * 60 + 63, 1.0f, 1.0f, false, 0.0f, false, false, alphaValue);
            } else {
                Tool.drawTile(g, img_ui1b, i, nameW, nameH, 0, X - 234, i * 60 + 70);
            }
        }
        uiheadAs.drawFrame(g, 0, X - 190, gameHeight / 2 + 65, true);
        int mpW = img_mp.getWidth() * role.mp / role.mpMaxFinal;
        int mpH = img_mp.getHeight();
        Tool.drawTile(g, img_mp, 0, mpW, mpH, 0, X - 161, Y + 79);
        int mpLenght = (role.mp + "").length() * 5;
        drawImageNum(g, img_num_w, role.mp, X - 124, Y + 94);
        int imgW = img_xiegang_x.getWidth() / 6;
        int imgH = img_xiegang_x.getHeight();
        Tool.drawTile(g, img_xiegang_x, 0, imgW, imgH, 0, X - 124 + mpLenght+1, Y + 94);
        drawImageNum(g, img_num_w, role.mpMaxFinal, X - 124 + mpLenght + imgW, Y + 94);
        drawImageNum(g, img_num_w, Game.bag.money, X - 124, Y + 108);
        // Empty cells first, 60 by 64 pixels each from X - 32, Y - 98.
        for (int i = 0; i < SKILL_ROW; i++) {
            for (int j = 0; j < SKILL_RANK; j++) {
                Tool.drawImage(g, img_skillk, X - 32 + j * 60, Y - 98 + i * 64, 0);
            }
        }
        if (skillList != null) {
            nameW = img_sklv.getWidth() / 3;
            nameH = img_sklv.getHeight();
            // Skill i goes to column i % 4 and row i / 4, so skill 5 is column 1 of row 1. The
            // level badge is frame level - 1 of the three-frame img_sklv.
            for (int i = 0; i < skillList.getItemNum(); i++) {
                SkillData skData = role.skillsMenu.elementAt(i);
                Common.setUIClip(g);
                int cow = i % 4;
                int col = i / 4;
                Tool.drawTile(g, img_skillIcon, skData.iconID, 60, 60, 0, X - 32 + cow * 60, Y - 98 + col * 64);
                Tool.drawTile(g, img_sklv, skData.level - 1, nameW, nameH, 0, cow * 60 + (X - 14), col * 64 + (Y - 101));
                if (skillIndex == i) {
                    Game.instance.ui_backAs.drawFrameCycle(g, 0, Tool.countTimes, X - 9 + cow * 60, Y - 75 + col * 64, false);
                }
            }
        }
        // Sets naSkillData from skillIndex before the reads below; this runs on every draw.
        upDataSkill1();
        Common.setUIClip(g);
        // targetNum 3 is labelled as a group skill, anything else as single-target.
        if (naSkillData.targetNum == 3) {
            Common.sysFont2.drawString(g, "群体", X - 20, Y + 35, 0x00ffff00, 0, (byte) 1);
        } else {
            Common.sysFont2.drawString(g, "单体", X - 20, Y + 35, 0x00ffff00, 0, (byte) 1);
        }
        if (itemDescribe != null) {
            itemDescribe.draw(g, X - 25, Y + 52);
        }
        if (isSkillLevel()) {
            if (skillDescribe != null) {
                skillDescribe.draw(g, X + 90, Y + 52);
            }
            Tool.drawImageString(g, img_font, "升级价格",
                    "等级血蓝攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱",
                    X - 20, Y + 127, 0, 0);
            drawImageNum(g, img_num_y, naSkillData.levelPrice, X + 40, Y + 129);
        } else {
            Tool.drawImage(g, img_skfull, X + 69, Y + 31, 0);
        }
        nameW = img_skButton.getWidth() / 4;
        nameH = img_skButton.getHeight();
        // Button frame 0 is level-up and frame 1 is use. With both, level-up is at X + 75 and use
        // at X + 145; with only one, it takes X + 145. skillSelectPointerKey tests the same
        // positions.
        if (isSkillUse()) {
            if (isSkillLevel()) {
                Tool.drawTile(g, img_skButton, 0, nameW, nameH, 0, X + 75, Y + 122);
                Tool.drawTile(g, img_skButton, 1, nameW, nameH, 0, X + 75 + 70, Y + 122);
            } else {
                Tool.drawTile(g, img_skButton, 1, nameW, nameH, 0, X + 75 + 70, Y + 122);
            }
        } else {
            if (isSkillLevel()) {
                Tool.drawTile(g, img_skButton, 0, nameW, nameH, 0, X + 75 + 70, Y + 122);
            }
        }
        // The target overlay is drawn only while choosing a target.
        if (state != STATE_SKILL_USE) {
            return;
        }
        Tool.drawImage(g, img_skill2, 0, Y - 128, 0);
        Tool.drawTile(g, img_no, 0, img_no.getWidth() / 2, img_no.getHeight(), 0, img_skill2.getWidth() - 50, Y - 118);
        int numxieW = img_xiegang_x.getWidth() / 6;
        int numxieH = img_xiegang_x.getHeight();
        int hpW1 = img_hp.getWidth();
        int hpH = img_hp.getHeight();
        for (int i = 0; i < Game.roleTeam.size(); i++) {
            // Group skills point the arrow at every member, single-target skills only at
            // sk_roleIndex; rows are 63 pixels apart.
            if (naSkillData.targetNum > 1) {
                Tool.drawImage(g, img_skarrow, 186, Y - 80 + i * 63, 0);
            } else {
                Tool.drawImage(g, img_skarrow, 186, Y - 80 + sk_roleIndex * 63, 0);
            }
            Role rl = (Role) Game.roleTeam.elementAt(i);
            int hpW = rl.hp * hpW1 / rl.hpMaxFinal;
            Common.setUIClip(g);
            Tool.drawTile(g, img_hp, 0, hpW, hpH, 0, 77, Y - 80 + i * 63);
            int hpLenght = (rl.hp + "").length() * 5;
            drawImageNum(g, img_num_w, rl.hp, 112, Y - 53 + i * 63);
            Tool.drawTile(g, img_xiegang_x, 0, numxieW, numxieH, 0, hpLenght + 112, Y - 53 + i * 63);
            drawImageNum(g, img_num_w, rl.hpMaxFinal, hpLenght + 112 + numxieW, Y - 53 + i * 63);
            Common.setUIClip(g);
            roleAs1[i].drawFrameCycle(g, 2, Tool.countTimes, 50, Y - 43 + i * 62, true);
        }
    }

    /**
     * Draws the level-up confirmation: price, money and skillDescribe, which
     * initSkillLevelUpDescribe builds before this state is entered.
     */
    public void drawSkillLevelUp(Graphics g, int x, int y) {
        Common.setUIClip(g);
        g.setColor(BACK_COLOUR);
        g.fillRect(x, y + 16, uiWidth, uiHeight - 16);
        drawBlueRect(g, x + 1, y + 16, uiWidth - 2, uiHeight - 16);
        drawStrokeRect(g, x + 3, y + 16 + 2, uiWidth - 6, uiHeight - 16 - 6, GameMenu.RECT_STYLR_BLACKBULL);
        Tool.drawImageString(g, img_font, "升级价格",
                "等级血蓝攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱",
                x + 9, y + 16 + 2 + 120, 0, 0);
        drawImageNum(g, img_num_y, naSkillData.levelPrice, x + 69, y + 16 + 6 + 120);
        Tool.drawImageString(g, img_font, "金钱",
                "等级血蓝攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱",
                x + 9, y + 16 + 17 + 120, 0, 0);
        drawImageNum(g, img_num_y, Game.bag.money, x + 69, y + 16 + 21 + 120);
        skillDescribe.draw(g, x + 5, y + 16 + 2);
    }

    public void drawItemOption(Graphics g, int x, int y, int index) {
        Common.setUIClip(g);
        drawOptionRect(g, x, y, STR_OPTION2, index);
    }

    /**
     * Chooses the option array by the same tests as skillOptionHandleKey, so the drawn rows match
     * the index it moves; a skill that can neither be used nor levelled gets no box.
     */
    public void drawSkillOption(Graphics g, int x, int y, int index) {
        Common.setUIClip(g);
        if (isSkillUse()) {
            if (isSkillLevel()) {
                drawOptionRect(g, x, y, STR_OPTION1, index);
            } else {
                drawOptionRect(g, x, y, STR_OPTION2, index);
            }
        } else if (isSkillLevel()) {
            drawOptionRect(g, x, y, STR_OPTION, index);
        }
    }

    public void drawPetOption(Graphics g, int x, int y, int index) {
        Common.setUIClip(g);
        drawOptionRect(g, x, y, STR_OPTION, index);
    }

    /**
     * Box four characters plus 10 pixels wide with one row per option; each label is centred, the
     * selected one red and the others yellow.
     */
    public void drawOptionRect(Graphics g, int x, int y, String[] option, int index) {
        int dw = Common.sysFont2.getWidth() * 4 + 10;
        int ih = Common.sysFont2.getHeight() + 1;
        int dh = option.length * ih + 9;
        drawStrokeRect(g, x, y, dw, dh, GameMenu.RECT_STYLR_BULL);
        for (int i = 0; i < option.length; i++) {
            if (i == index) {
                Common.sysFont2.drawString(g, option[i], x + (dw - Common.sysFont2.stringWidth(option[i])) / 2, i * ih + y + 5, 0x00ff0000, 0, (byte) 1);
            } else {
                Common.sysFont2.drawString(g, option[i], x + (dw - Common.sysFont2.stringWidth(option[i])) / 2, i * ih + y + 5, 0x00ffff3b, 0, (byte) 1);
            }
        }
    }

    public void drawPetRaise(Graphics g, int x, int y) {
    }

    /**
     * Draws three pet cards whatever Game.bagFire holds; a card with no pet gets no animation and
     * no stats. The chosen card gets the index frame and the moving figure, the deployed pet a
     * sign, and the description shows in the option states.
     */
    public void drawPet(Graphics g, int x, int y) {
        Common.setUIClip(g);
        int X = gameWidth / 2;
        int Y = gameHeight / 2;
        Tool.drawImage(g, img_ui0, (gameWidth - img_ui0.getWidth()) / 2, 0, 0);
        ui4_As.drawFrame(g, 0, (GameMenu.gameWidth - 480) / 2, 0, false);
        Tool.drawTile(g, img_no, 0, img_no.getWidth() / 2, img_no.getHeight(), 0, GameMenu.gameWidth - img_no.getWidth() / 2, 0);
        int imgW = img_petbutton.getWidth() / 6;
        int imgH = img_petbutton.getHeight();
        for (int i = 0; i < 3; i++) {
            if (i == fireIndex) {
                Tool.drawImage(g, img_petIndex, X - 194 + i * 132, Y - 114, 0);
            }
            Tool.drawImage(g, img_petblack, X - 204 + i * 134, Y - 120, 0);
            Tool.drawTile(g, img_petbutton, i, imgW, imgH, 0, i * 136 + (X - 190), Y + 102);
        }
        Common.setUIClip(g);
        {
            Common.setUIClip(g);
        }
        // Card slot j shows Game.bagFire entry j when there is one.
        for (int j = 0; j < 3; j++) {  
            Pet pet = null;
            if (!Game.bagFire.isEmpty()) {
                if (j < Game.bagFire.size()) {
                    pet = (Pet) Game.bagFire.elementAt(j);
                }
            }
            Common.setUIClip(g);
            int petX = (X - 140 + j * 135);
             if (pet != null) {
            if (j == fireIndex) { 
                ShowPet[j].drawFrameCycle(g, 0, Tool.countTimes, petX, Y, false);
            }else {
                ShowPet[j].drawFrame(g, 0, 0, petX, Y, false);   
            }
 
        }
         // The sign is placed by the deployed pet's sortID, so it lands on card sortID.
         if(Role.pet!=null){
          Tool.drawImage(g, img_petsign, (X - 110 + Role.pet.data.sortID * 135), Y - 40, 0);             
            }
            // Tier and pips come from the level: the tens give the band, band / 3 the tier (held
            // at 3 from level 120), band % 3 + 1 red pips through steps, and the units the green
            // stars, with the sixth and later stars in a second row. Level 57: tier 1, three red
            // pips, seven stars.
            int pl = (pet == null ? 0 : pet.data.level);
            int level = pl / 10;
            int quality = level / 3;
            int img_w = img_petlv.getWidth();
            int img_h = img_petlv.getHeight();
            if (pl >= 120) {
                quality = 3;
            }
            int lvX = X - 193 + j * 132;
            if (j <= Game.bagFire.size() - 1) {
                Tool.drawTile(g, img_petlv, quality, img_w / 4, img_h, 0, lvX, Y - 117);
                Common.setUIClip(g);
                if (level >= 12) {
                    level = 11;
                }
                int[] steps = new int[]{
                    1, 2, 3,
                    1, 2, 3,
                    1, 2, 3,
                    1, 2, 3};
                int redNum = steps[level];
                for (int i = 0; i < redNum; i++) {
                    Tool.drawImage(g, img_petred, X - 139 + i * 20 + j * 132, Y - 109, 0);
                }
                int lv = pl % 10;
                if (pl >= 120) {
                    lv = 10;
                }
                for (int i = 0; i < lv; i++) {
                    if (i > 4) {
                        int greenX = 6;
                        int greenY = 10;
                        Tool.drawImage(g, img_petgreen, X - 138 + (i - 4) * 12 + j * 132 - greenX, Y - 91 + greenY, 0);
                    } else {
                        Tool.drawImage(g, img_petgreen, X - 138 + i * 12 + j * 132, Y - 93, 0);
                    }
                }
                Common.setUIClip(g);
                int att=(pet == null ? 0 : pet.data.attackMax);
                drawImageNum(g, img_num_w, att, X - 138+ 8 + j * 132, Y +1);
            }
            Common.setUIClip(g);
            if (pet != null) {
                // r and ur are the pet's current and required raise values, drawn as r/ur and
                // again as ur alone.
                int r = pet.data.nowRaise;
                int ur = pet.data.raiseNumber;
                int exW=img_ex.getWidth() * r / ur;
                int exH=img_ex.getHeight();
                int rLenght = (r + "").length() * 5;
                Common.setUIClip(g);
                drawImageNum(g, img_num_w, r, X - 138+ 8 + j * 132, Y +15);
                Common.setUIClip(g);
                int numxieW = img_xiegang_x.getWidth() / 6;
                int numxieH = img_xiegang_x.getHeight();
                Tool.drawTile(g, img_xiegang_x, 0, numxieW, numxieH, 0, X -138 + j * 132+8+ rLenght, Y +15);
                Common.setUIClip(g);
                drawImageNum(g, img_num_w, ur, X - 138+ 8 + j * 132 + rLenght + numxieW, Y +15);
                Common.setUIClip(g);
                drawImageNum(g, img_num_w, ur, X - 138+ 8 + j * 132, Y +27);
                Common.setUIClip(g);
                Common.sysFont2.drawString(g, "金钱:" + Game.bag.money, X - 150, Y + 70, 0x00ffff3b, 0x00001937, (byte) 1);
            }
            Common.setUIClip(g);
            // itemDescribe has to be set in these states; the pet handlers set it with
            // upDataPetDescribe before switching.
            if (state == STATE_PET_OPTION ||
                    state == STATE_PET ||
                    state == STATE_PET_LVUP_OK) {
                itemDescribe.draw(g, X + 20, Y + 50);
            }
        }
    }

    /**
     * Level-up cost box: the price is pet.data.raiseNumber, the amount rareEquipOkHandleKey
     * charges.
     */
    public void drawPetLvAff(Graphics g, int x, int y) {
        Pet pet = (Pet) Game.bagFire.elementAt(fireIndex);
        Common.setUIClip(g);
        drawStrokeRect(g, x, y, uiWidth, uiHeight / 3, RECT_STYLR_BLACKBULL);
        int levelNum = pet.data.raiseNumber;
        Common.sysFont2.drawString(g, "需要金钱:" + levelNum, x + (uiWidth - Common.sysFont2.stringWidth("需要金钱:" + levelNum)) / 2, y + 10, 0x00ffff3b, 0x00001937, (byte) 1);
        Common.sysFont2.drawString(g, "金钱:" + Game.bag.money, x + (uiWidth - Common.sysFont2.stringWidth("需要金钱:" + Game.bag.money)) / 2, y + 35, 0x00ffff3b, 0x00001937, (byte) 1);
        drawLvAndReturn(g, x, y - uiHeight + uiHeight / 3);
    }

	/**
	 * Draws the item page: members with hp and mp, the three tabs, the 3 by 5 grid of the current
	 * tab with counts, the focused item's text and a scroll bar.
	 */
	public void drawItem(Graphics g,int x,int y){
		int imgW;
		int imgH;
		int index;
		int backW;
		Common.setUIClip(g);
		int X = gameWidth/2;
		int Y = gameHeight/2;
		Tool.drawImage(g, img_ui0, (gameWidth-img_ui0.getWidth())/2, 0, 0);
		ui3_As.drawFrame(g, 0,(gameWidth-480)/2,0,false);

		Tool.drawTile(g, img_no, 0, img_no.getWidth()/2, img_no.getHeight(), 0, gameWidth-img_no.getWidth()/2, 0);

		imgW = img_item1.getWidth()/2;
		imgH = img_item1.getHeight();
		Tool.drawTile(g, img_item1, 0, imgW, imgH, 0, X+114, Y + 96);
		if(state==STATE_ITEM_SELECT_ROLE){
			Tool.drawTile(g, img_item1, 1, imgW, imgH, 0, X+114, Y + 96);
		}
		Common.setUIClip(g);
		GameMenu.drawImageNum(g, img_num_y,Game.bag.money,X-140,Y +106);

		g.setColor(BACK_COLOUR);
		g.fillRect(x, y+16, uiWidth, uiHeight-16);
		int ih = 73;
		GameMenu.drawBlueRect(g, x+1, y+16, uiWidth-2, ih);
		GameMenu.drawBlueRect(g, x+1, y+16+ih, uiWidth-2, uiHeight-ih-16);

		int itemH = 113;
		GameMenu.drawBlueBlackRect(g, x+3, y+16+ih+3, uiWidth-6, itemH);//list大框

		ih = 66;
		GameMenu.drawBlueBlackRect(g, x+3, y+16+3, uiWidth-6, ih);

		//---------------------人物--------------------

		if(Game.roleTeam.size() == 1){
			// Shading covers the rows of members the team does not have.
			Tool.drawImage(g, img_itemyin, X-194, Y - 34, 0);
			Tool.drawImage(g, img_itemyin, X-194, Y + 28, 0);
		}else if(Game.roleTeam.size() == 2){
			Tool.drawImage(g, img_itemyin, X-194, Y + 28, 0);
		}

		int numxieW = img_xiegang_x.getWidth()/6;
		int numxieH = img_xiegang_x.getHeight();

		int hpW1 = img_itemhp.getWidth();
		int hpH = img_itemhp.getHeight();
		int mpW1 = img_itemmp.getWidth();
		int mpH = img_itemmp.getHeight();
		int i;
		for(i=0;i<Game.roleTeam.size();i++){
			Role rl = (Role)Game.roleTeam.elementAt(i);

			if(state==STATE_ITEM_SELECT_ROLE)
				Tool.drawImage(g, img_skarrow, X - 54, Y-93+i*63, 0);
			Common.setUIClip(g);
			// Bars are proportional: hp 40 of 160 on an 80-pixel bar draws 20 pixels.
			int hpW = rl.hp*hpW1/rl.hpMaxFinal;
			Tool.drawTile(g, img_itemhp, 0, hpW, hpH, 0, X - 134, Y - 93+i*63);

			int mpW = rl.mp*mpW1/rl.mpMaxFinal;
			Tool.drawTile(g, img_itemmp, 0, mpW, mpH, 0, X - 134, Y-68+i*63);

			int hpLenght = (rl.hp+"").length()*5;

			drawImageNum(g, img_num_w, rl.hp,X - 132 ,Y - 80+i*63 );
			Tool.drawTile(g, img_xiegang_x, 0, numxieW, numxieH, 0, X -132+hpLenght, Y-80+i*63);
			drawImageNum(g, img_num_w, rl.hpMaxFinal,X -132+hpLenght+numxieW ,Y-80+i*63 );

			int mpLenght = (rl.mp+"").length()*5;

			drawImageNum(g, img_num_w, rl.mp,X -132 ,Y-54+i*63 );
			Tool.drawTile(g, img_xiegang_x, 0, numxieW, numxieH, 0, X -132+mpLenght, Y-54+i*63);
			drawImageNum(g, img_num_w, rl.mpMaxFinal, X-132+mpLenght+numxieW, Y-54+i*63);

			Common.setUIClip(g);
			roleAs1[i].drawFrameCycle(g, 2, Tool.countTimes, X-175, Y - 50+i*62, true);
		}
		Common.setUIClip(g);
		//---------------------label--------------------
		imgW = img_item2.getWidth()/6;
		imgH = img_item2.getHeight();

		// Tab frames 0 to 2 are drawn first, then the selected tab's frame, label + 3, over it.
		for(i=0;i<3;i++){
			Tool.drawTile(g, img_item2, i, imgW, imgH, 0, X-25+i*80, Y - 105);
		}
		for(i=0;i<STR_ITEM_LABEL.length;i++){
			if(itemLabel==i){
				Tool.drawTile(g, img_item2, i+3, imgW, imgH, 0, X-25+i*80, Y - 105);
			}
		}
		Common.setUIClip(g);
		//---------------------items--------------------

		imgW = img_itemk.getWidth() / 2;
		imgH = img_itemk.getHeight();

		// index is the focused cell, or -1 with an empty list so no cell is highlighted.
		index = 0;
		backW = imgW+1;
		if(itemPack.getFocusIndex() >= 0)
			index = itemPack.getFocusIndex();
		if(itemPack.length == 0)
			index = -1;

		for(int p=0;p<3;p++){
			for(int q=0;q<5;q++){
				if(index == p*5+q){
					Tool.drawTile(g, img_itemk, 0, imgW, imgH, 0, X-22+q*44, Y - 74+p*44);
					Common.setUIClip(g);
					// Once the focus passes row 2 the text draws as a popup; otherwise it sits
					// below the grid.
					if(itemPack.focusRow>2){
						Tool.drawImage(g, img_selectIcon, x+28+itemPack.focusRank*backW, y+132+backW*2, 0);
						drawDescribe(g, x+12, y+97+backW*2-describeH-2);
					}else{
						if(itemDescribe!=null){
							Common.setUIClip(g);
							itemDescribe.draw(g, X-20, Y+65);
						}
					}

				}else{
					Tool.drawTile(g, img_itemk, 1, imgW, imgH, 0, X-22+q*44, Y - 74+p*44);
				}
			}
		}

		Vector item = Game.bag.items[itemLabel];
		// Items go five to a row at steps one pixel wider than a cell; past row 2, rows focusRow -
		// 2 to focusRow are shifted into view.
		for(i=0;i<item.size();i++){
			Item it = (Item)item.elementAt(i);
			int cow = i%5;
			int col = i/5;

			int num = it.number;
			int numW = (it.number+"").length()*6-((it.number+"").length()-1);

			if(itemPack.focusRow>2){
				if(col>=itemPack.focusRow-2&&col<=itemPack.focusRow){

					drawItemIcon(g, X-21+cow*backW, Y - 74-(itemPack.focusRow-2)*backW+col*backW,it.data.iconID,it.data.quality);
					drawImageNum(g,img_num_w,num,X-22+cow*backW+22-numW,Y - 74-(itemPack.focusRow-2)*backW+col*backW+15);
				}
			}else{
				if(col<3){
					drawItemIcon(g, X-21+cow*backW+3, Y - 74+col*backW+7, it.data.iconID,it.data.quality);
					drawImageNum(g,img_num_w,num,X-22+cow*backW+37-numW,Y - 74+col*backW+32);
				}
			}
		}

		// Scroll rows: (size - 1) / 5 with a minimum of 1, so 12 items give 2; drawScrollBar
		// divides by it.
		int barH = 95;//高度
		int itemRow = (item.size()-1)/5;
		if(itemRow==0)
			itemRow = 1;
		int barX = x+70+220;
		int barY = y+92;
		drawScrollBar(g, barX, barY, barH, itemRow, itemPack.getFocusRow());
		Common.setUIClip(g);
	}
	/**
	 * Confirmation overlay for feeding, showing the text iniRaiseItemDescribe or
	 * upDataRaiseEquipDescribe built.
	 */
	public void drawItemRaiseQueren(Graphics g,int x,int y){
		if(state==STATE_PET_ITEMLVUP_QUEREN){
			Common.setUIClip(g);
			g.setColor(11720426);
			g.drawRect(x - 1, y+88, uiWidth+2, uiHeight / 2-2);
			Tool.fillRect(g, x, y+90, uiWidth, uiHeight / 2-4,
					BACK_COLOUR,BACK_COLOUR, false);
			itemDescribe.draw(g, x, y+90);
		}
	}
	/**
	 * Builds the feeding confirmation: the piece consumed, the pet fed and price / 4 points, so
	 * price 100 gives 25. The item text is built first even on the equipment tab, so naItem has to
	 * be set; the scroll height reuses describeH.
	 */
	public void iniRaiseItemDescribe(){
		int raise = naItem.data.price/4;
		Pet pet = (Pet)Game.bagFire.elementAt(fireIndex);
		String str = "消耗"+naItem.data.name+"可以为"+pet.data.name+"添加喂养度"+raise+"点";
		if(itemRaiseLabel==1){
			raise = naEquip.data.price/4;
			str = "消耗"+naEquip.data.name+"可以为"+pet.data.name+"添加喂养度"+raise+"点";
		}
		itemDescribe = new ScrollStyledText(str, uiWidth, Common.sysFont2,
				GameMenu.STYLE_NATURE_EQUIP, (byte) 1);
		itemDescribe.setScrollParam(describeH, Common.sysFont2.getHeight()+2, 1);
	}
	/**
	 * Pet text: a header line then pet.toDescribe(), 165 pixels wide in a 44-pixel window.
	 */
	public void upDataPetDescribe(Pet pet,int step){
		int sw = 165;
		int ih = Common.sysFont2.getHeight();
		itemDescribe = new ScrollStyledText("         被动技能\n"+pet.toDescribe(),
				sw, Common.sysFont2, STYLE_NATURE_EQUIP, (byte) 1);
		describeH = 44;
		itemDescribe.setScrollParam(describeH, ih, step);

	}

	/**
	 * Draws the feeding page for the pet at fireIndex: its figure, tier, pips and stars by the
	 * same rules as drawPet, its raise values, the 3 by 5 grid of the chosen tab and the selection
	 * frame.
	 */
	public void drawItemRaise(Graphics g,int x,int y) {
		if(state==STATE_PET_ITEMLVUP||state==STATE_PET_LVUP_BIAOQIAN||state==STATE_PET_ITEMLVUP_QUEREN){
			int imgW;
			int imgH;
			int index;
			int backW;
			Common.setUIClip(g);
			int X = gameWidth/2;
			int Y = gameHeight/2;
			Tool.drawImage(g, img_ui0, (gameWidth-img_ui0.getWidth())/2, 0, 0);
			// Frame 1 of the item page's header set heads this page.
			ui3_As.drawFrame(g, 1,(gameWidth-480)/2,0,false);

			Tool.drawTile(g, img_no, 0, img_no.getWidth()/2, img_no.getHeight(), 0, gameWidth-img_no.getWidth()/2, 0);

			imgW = img_pet2.getWidth()/2;
			imgH = img_pet2.getHeight();
			Tool.drawTile(g, img_pet2, 0, imgW, imgH, 0, X+114, Y + 88);
			Common.setUIClip(g);
			Tool.drawTile(g, img_pet1, 0, img_pet1.getWidth()/4, img_pet1.getHeight(), 0, X-25, Y - 107);
			Tool.drawTile(g, img_pet1, 1, img_pet1.getWidth()/4, img_pet1.getHeight(), 0, X+80, Y - 107);
			Common.setUIClip(g);
			GameMenu.drawImageNum(g, img_num_y, Game.bag.money, X-140, Y + 106);

			Common.setUIClip(g);
			//---------------------pet_1---------------------
			Common.setUIClip(g);
			//---------------------pet_2---------------------
			Common.setUIClip(g);
			//---------------------pet_3------------------
			Pet pet1 = (Pet)Game.bagFire.elementAt(fireIndex);

			int petX = X - 140;
			ShowPet[fireIndex].drawFrameCycle(g, 0, Tool.countTimes, petX, Y + 27, false);

			int pl;
			if(pet1==null)pl = 0;
			else pl = pet1.data.level;
			int level = pl/10;
			int quality = level/3;
			int img_w = img_petlv.getWidth();
			int img_h = img_petlv.getHeight();
			if(pl>=120)quality=3;
			int lvX = X-193;
			Tool.drawImage(g, img_petblack, lvX-10,Y-97,0);
			Tool.drawTile(g, img_petlv, quality, img_w/4, img_h, 0, lvX, Y-97);
			Common.setUIClip(g);
			if(level>=12){
				level = 11;
			}
			int[] steps = new int[]{1,2,3,1,2,3,1,2,3,1,2,3};
			int redNum = steps[level];
			int i;
			for(i=0;i<redNum;i++){
				Tool.drawImage(g, img_petred, X-134+i*20,Y-82,0);
			}
			int lv = pl%10;
			if(pl>=120)lv = 10;
			for(i=0;i<lv;i++){
				if(i>4){
					int greenX = 6;
					int greenY = 10;
					Tool.drawImage(g, img_petgreen, X-133+(i-4)*12-greenX,Y-63+greenY, 0);
				}else{
					Tool.drawImage(g, img_petgreen, X-133+i*12,Y-65, 0);
				}
			}
			Common.setUIClip(g);
			int att;
			if(pet1==null)att = 0;
			else att = pet1.data.attackMax;
			drawImageNum(g,img_num_w,att,X-130,Y+27);

			Common.setUIClip(g);

			int r = pet1.data.nowRaise;
			int ur = pet1.data.raiseNumber;
			int exW = img_ex.getWidth()*r/ur;

			int exH = img_ex.getHeight();
			int rLenght = (r+"").length()*5;
			Common.setUIClip(g);

			drawImageNum(g, img_num_w, r, X-130, Y+42);
			Common.setUIClip(g);

			int numxieW = img_xiegang_x.getWidth()/6;
			int numxieH = img_xiegang_x.getHeight();
			Tool.drawTile(g, img_xiegang_x, 0, numxieW, numxieH, 0, X -130+rLenght, Y+42);
			Common.setUIClip(g);
			drawImageNum(g, img_num_w, ur, X -130+rLenght+numxieW, Y+42);

			Common.setUIClip(g);
			drawImageNum(g, img_num_w, ur, X -125, Y+54);

			Common.setUIClip(g);

			imgW = img_itemk.getWidth() / 2;
			imgH = img_itemk.getHeight();

			index = 0;
			backW = imgW+2;
			if(RaiseItemPack.getFocusIndex() >= 0)
				index = RaiseItemPack.getFocusIndex();
			if(RaiseItemPack.length == 0)
				index = -1;

			for(int p=0;p<3;p++){
				for(int q=0;q<5;q++){
					if(index == p*5+q){
						Tool.drawTile(g, img_itemk, 0, imgW, imgH, 0, X-22+q*44, Y - 74+p*44);
						Common.setUIClip(g);
						if(RaiseItemPack.focusRow>2){
							Tool.drawImage(g, img_selectIcon, x+28+RaiseItemPack.focusRank*backW, y+132+backW*2, 0);
							drawDescribe(g, x+12, y+97+backW*2-describeH-2);
						}else{
							if(itemDescribe!=null){
								Common.setUIClip(g);
								itemDescribe.draw(g, X-20, Y+65);
							}
						}

					}else{
						Tool.drawTile(g, img_itemk, 1, imgW, imgH, 0, X-22+q*44, Y - 74+p*44);
					}
				}
			}

			Common.setUIClip(g);
			g.setColor(BACK_COLOUR);
			int iw = (uiWidth-5)/3;

			Common.setUIClip(g);
			// The chosen tab's frame (2 for items, 3 for equipment) goes over the plain tab.
			if(itemRaiseLabel==0){
				Common.setUIClip(g);
				Tool.drawTile(g, img_pet1, 2, img_pet1.getWidth()/4, img_pet1.getHeight(), 0, X-25, Y - 106);
			}
			if(itemRaiseLabel==1){
				Common.setUIClip(g);
				Tool.drawTile(g, img_pet1, 3, img_pet1.getWidth()/4, img_pet1.getHeight(), 0, X+80, Y - 106);
			}
			Common.setUIClip(g);
			// Tab 0 lists Item objects and tab 1 Equip objects, five to a row in 44-pixel cells.
			Vector item = Game.bag.getRaiseItem()[itemRaiseLabel];
			for(i=0;i<item.size();i++){
				if(itemRaiseLabel==0){
					Item it = (Item)item.elementAt(i);
					int cow = i%5;
					int col = i/5;

					int num = it.number;
					int numW = (it.number+"").length()*6-((it.number+"").length()-1);

					if(RaiseItemPack.focusRow>2){
						if(col>=RaiseItemPack.focusRow-2&&col<=RaiseItemPack.focusRow){

							drawItemIcon(g, x+17+cow*backW, y-(RaiseItemPack.focusRow-2)*backW+123+col*backW,it.data.iconID,it.data.quality);
							drawImageNum(g,img_num_w,num,x+13+cow*backW+22-numW,y-(RaiseItemPack.focusRow-2)*backW+117+col*backW+15);
						}
					}else{
						if(col<3){
							drawItemIcon(g, X-18+cow*44, Y - 68+col*44, it.data.iconID,it.data.quality);
							drawImageNum(g,img_num_w,num,X-22+cow*44+30,Y - 74+col*44+30);
						}
					}
				}else if(itemRaiseLabel==1){
					Equip it = (Equip)item.elementAt(i);
					int cow = i%5;
					int col = i/5;

					int num = it.number;
					int numW = (it.number+"").length()*6-((it.number+"").length()-1);
					if(RaiseItemPack.focusRow>2){
						if(col>=RaiseItemPack.focusRow-2&&col<=RaiseItemPack.focusRow){

							drawEquipIcon(g, x+17+cow*backW, y-(RaiseItemPack.focusRow-2)*backW+119+col*backW,it.data.iconID,it.data.quality);
							drawImageNum(g,img_num_w,num,x+13+cow*backW+22-numW,y-(RaiseItemPack.focusRow-2)*backW+117+col*backW+15);
						}
					}else{
						if(col<3){
							drawEquipIcon(g, X-18+cow*44, Y - 72+col*44, it.data.iconID,it.data.quality);
							drawImageNum(g,img_num_w,num,X-22+cow*44+30,Y - 74+col*44+30);
						}
					}
				}
			}
			Common.setUIClip(g);
			if(state==STATE_ITEM_OPTION){
				drawItemOption(g,x+59,y+105,itemOption);
			}
			else if(state == STATE_ITEM_SELECT_ROLE){
				drawSelectIcon(g,x+6+item_rl_index*(iw-1), y+16+5, 55, 60);
			}
			Common.setUIClip(g);
			// Outside the tab state the selection icon and popup follow RaiseItemPack's focus; the
			// popup is skipped while confirming.
			if(state!=STATE_PET_LVUP_BIAOQIAN){
				if(RaiseItemPack.focusRow>2){
					Tool.drawImage(g, img_selectIcon, x+28+RaiseItemPack.focusRank*backW, y+132+backW*2, 0);

					if(Game.state == Game.STATE_MENU && state!=STATE_PET_ITEMLVUP_QUEREN)
						drawDescribe(g, x+12, y+97+backW*2-describeH-2);
				}else{
					Tool.drawImage(g, img_selectIcon, x+28+RaiseItemPack.focusRank*backW,
							y+132+RaiseItemPack.focusRow*backW, 0);
					if(Game.state == Game.STATE_MENU && state!=STATE_PET_ITEMLVUP_QUEREN)
						drawDescribe(g, x+12, y+97+RaiseItemPack.focusRow*backW-describeH-2);
				}
			}

		}
	}

	/**
	 * Draws the talent page: current talent, next talent and cost from talentPromp, the remaining
	 * talents in three 25-pixel slots, and the title.
	 */
	public void drawTalent(Graphics g, int offX, int offY) {
		Common.setUIClip(g);
		g.setColor(BACK_COLOUR);
		g.fillRect(offX, offY + 16, uiWidth, uiHeight - 16);
		int th, rh;
		rh = 70;

		drawBlueRect(g, offX + 1, offY + 16, uiWidth - 2, rh);
		drawBlueRect(g, offX + 1, offY + 16 + rh, uiWidth - 2, uiHeight - rh - 16);
		th = Common.sysFont2.getHeight() + 4;

		// talentPromp is read at the same index as STR_TALENT, so it needs at least as many
		// entries.
		for (int i = 0; i < STR_TALENT.length; i++) {
			int sw = Common.sysFont2.stringWidth(STR_TALENT[i]);
			Common.sysFont2.drawString(g, STR_TALENT[i], offX + 16, offY + 16 + i * th + 7, 0xffffff, 0, (byte) 1);
			Common.sysFont2.drawString(g, talentPromp[i], offX + 20 + sw, offY + 16 + i * th + 7, 0xfff600, 0x2c57, (byte) 1);
		}

		final int LIST_H = 85;
		g.setColor(BACK_COLOUR);
		drawBlueBlackRect(g, offX + 13, offY + 16 + 77, uiWidth - 26, LIST_H);
		drawStrokeRect(g, offX + 15, offY + 16 + 79, uiWidth - 30, 80, RECT_STYLR_BLACKBULL);
		for (int i = 0; i < 3; i++) {
			drawStrokeRect(g, offX + 15 + (uiWidth - 114) / 2, offY + 16 + 84 + i * 25, 87, 17, RECT_STYLR_GREEN);
		}

		// talentlist is null once every talent is learned.
		if(talentlist!=null){
			talentlist.draw(g, ((uiWidth - 72) / 2) + (offX + 17), offY + 16 + 85,
					new int[]{0xfeff4c, 0, 1}, 
					new int[]{0xff0000, 0, 1}, (byte) 1);
		}
		drawButton(g, offX, offY);
		Common.setUIClip(g);
		Tool.drawImage(g, img_menuNameBack, offX + (uiWidth - img_menuNameBack.getWidth()) / 2, offY - 8, 0);
		Tool.drawImage(g, img_talentTitle, offX + (uiWidth - img_talentTitle.getWidth()) / 2, offY - 3, 0);
	}

	/**
	 * 潜能描述
	 */
	public void drawTalentLvUp(Graphics g, int offX, int offY) {
		// Draws itemDescribe, set by upDataTalentDescribe before these states are entered, over
		// the whole panel.
		Common.setUIClip(g);
		g.setColor(BACK_COLOUR);
		g.fillRect(offX, offY + 16, uiWidth, uiHeight - 16);
		drawBlueRect(g, offX + 1, offY + 16, uiWidth - 2, uiHeight - 16);
		drawStrokeRect(g, offX + 3, offY + 16 + 2, uiWidth - 6, uiHeight - 16
				- 6, RECT_STYLR_BLACKBULL);
		itemDescribe.draw(g, offX + 5, offY + 16 + 3);
		Common.setUIClip(g);
		Tool.drawImage(g, img_menuNameBack, offX
				+ (uiWidth - img_menuNameBack.getWidth()) / 2, offY - 8, 0);
		Tool.drawImage(g, img_talentTitle, offX
				+ (uiWidth - img_talentTitle.getWidth()) / 2, offY - 3, 0);
	}

	/*for shop 商店*/
	public void drawShoper(Graphics g, int offX, int offY) {
		// Draws the vendor view: shopSelectIndex 3 shows the buy grid, 2 the sell grid with counts
		// and a scroll bar. Both use a 3 by 7 grid of 44-pixel cells from X - 125, Y - 100 showing
		// three rows.
		Common.setUIClip(g);//购物商界面专用
		int X = gameWidth / 2;
		int Y = gameHeight / 2;

		if (shopSelectIndex == 3) {
			ui7_As.drawFrame(g, 2, ((gameWidth - 486) / 2), 4, false);
			int imgw = img_shoper2.getWidth() / 2;
			int imgh = img_shoper2.getHeight();
			Tool.drawTile(g, img_shoper2, 1, imgw, imgh, 0, X - 220, Y - 82);
			Tool.drawTile(g, img_shoper2, 0, imgw, imgh, 0, X - 220, Y + 14);
			imgw = img_shoper1.getWidth() / 4;
			imgh = img_shoper1.getHeight();
			// The vendor portrait is frame Game.shoperId of four.
			Tool.drawTile(g, img_shoper1, Game.shoperId, imgw, imgh, 0, X - 204, Y - 70);
			Tool.drawTile(g, img_shoper1, 1, imgw, imgh, 0, X - 204, Y + 26);
			Tool.drawImage(g, img_shop1, X - 162, Y - 60, 0);

			imgw = img_itemk.getWidth() / 2;
			imgh = img_itemk.getHeight();

			Tool
			.drawImage(g, img_buyshop3, X - 140, Y - 120,
					0);
			Tool.drawImage(g, img_buyshop3, X - 140+ img_buyshop3.getWidth(), Y - 120,
					2);

			int ox = X - 125;
			int oy = Y - 100;

			for (int i = 0; i < 3; i++)
				for (int j = 0; j < 7; j++) {
					// As in the sell view below, the rows scrolled past (firstLine*7) are added.
					if (shopPack.focusIndex == i * 7 + j + shopPack.firstLine * 7) {
						Tool.drawTile(g, img_itemk, 0, imgw, imgh, 0, ox
								+ j * 44, oy + i * 44);
						Game.instance.ui_backAs.drawFrameCycle(g, 1,Tool.countTimes, ox + j * 44 + 14, oy + i * 44 + 15, false);
					} else {
						Tool.drawTile(g, img_itemk, 1, imgw, imgh, 0, ox + j * 44, oy + i * 44);
					}
				}

			ox += 3;
			oy += 7;
			final int ih = 44;
			for (int i = 0; i < shopItem.size(); i++) {

				Object obj = shopItem.elementAt(i);
				int cow = i % 7;
				int col = i / 7;
				if (obj instanceof Item) {
					Item item = (Item) obj;
					int lv = item.data.quality;
					int icon = item.data.iconID;
					// Past row 2 only rows focusRow - 2 to focusRow are drawn, shifted up by
					// focusRow - 2 rows, so focusRow 4 shows rows 2 to 4.
					if (shopPack.focusRow > 2) {
						if (col < shopPack.focusRow - 2 || col > shopPack.focusRow) {
							continue;
						}
						drawItemIcon(g, ox + cow * ih, oy - (shopPack.focusRow - 2) * ih + col * ih, icon, lv);

					} else {

						if (col >= 3) {
							continue;
						}
						drawItemIcon(g, ox + cow * ih, oy + col * ih, icon, lv);

					}
				} else if (obj instanceof Equip) {
					Equip euqip = (Equip) obj;

					int lv = euqip.data.quality;
					int icon = euqip.data.iconID;
					int number = euqip.number;
					/*数量宽度：每位6像素，相邻两位重叠1像素*/
					int numlengW = ("" + euqip.number).length() * 6 - (("" + euqip.number).length() - 1);
					if (shopPack.focusRow > 2) {
						if (col < shopPack.focusRow - 2 || col > shopPack.focusRow) {
							continue;
						}

						drawEquipIcon(g, ox + cow * ih, oy - (shopPack.focusRow - 2) * ih + col * ih, icon, lv);
						drawImageNum(g, img_num_w, number, cow * ih + ox + 22 - numlengW, oy - (shopPack.focusRow - 2) * ih + col * ih + 15);

					} else {
						if (col >= 3) {
							continue;
						}

						drawEquipIcon(g, ox + cow * ih + 1, col * ih + oy - 4, icon, lv);
						drawImageNum(g, img_num_w, number, cow * ih + ox + 36
								- numlengW, col * ih + oy + 20);

					}
				}
			}

		} else if (shopSelectIndex == 2) {/*商店销售*/
			ui7_As.drawFrame(g, 3, ((gameWidth - 486) / 2), 4, false);
			int imgw = img_shoper2.getWidth() / 2;
			int imgh = img_shoper2.getHeight();
			Tool.drawTile(g, img_shoper2, 0, imgw, imgh, 0, X - 220, Y - 82);
			Tool.drawTile(g, img_shoper2, 1, imgw, imgh, 0, X - 220, Y + 14);
			imgw = img_shoper1.getWidth() / 4;
			imgh = img_shoper1.getHeight();
			Tool.drawTile(g, img_shoper1, Game.shoperId, imgw, imgh, 0, X - 204, Y - 70);
			Tool.drawTile(g, img_shoper1, 1, imgw, imgh, 0, X - 204, Y + 26);
			Tool.drawImage(g, img_shop1, X - 162, Y + 36, 0);

			imgw = img_itemk.getWidth() / 2;
			imgh = img_itemk.getHeight();

			Tool.drawImage(g, img_buyshop3, X - 140, Y - 120,0);
			Tool.drawImage(g, img_buyshop3, X - 140+ img_buyshop3.getWidth(), Y - 120,2);

			int ox = X - 125;
			int oy = Y - 100;

			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 7; j++) {

					if (shopPack.focusIndex == i * 7+ j+ shopPack.firstLine * 7) {
						if(shopItem.isEmpty()){
							Tool.drawTile(g, img_itemk, 1, imgw, imgh, 0, ox + j * 44,
									oy + i * 44);
							continue;
						}
						Tool.drawTile(g, img_itemk, 0, imgw, imgh, 0, ox + j* 44, oy + i * 44);
						Game.instance.ui_backAs.drawFrameCycle(g, 1,Tool.countTimes, ox + j * 44 + 14, oy + i * 44 + 15, false);
					} else {
						Tool.drawTile(g, img_itemk, 1, imgw, imgh, 0, ox + j * 44, oy + i * 44);
					}
				}

			}

			ox += 3;
			oy += 7;
			final int ih = 44;
			for (int i = 0; i < shopItem.size(); i++) {
				Object obj = shopItem.elementAt(i);
				int cow = i % 7;
				int col = i / 7;
				if (obj instanceof Equip) {
					Equip euqip = (Equip) obj;

					int lv = euqip.data.quality;
					int icon = euqip.data.iconID;
					int number = euqip.number;
					/*数量宽度：每位6像素，相邻两位重叠1像素*/
					int numlengW = ("" + euqip.number).length() * 6 - (("" + euqip.number).length() - 1);
					if (shopPack.focusRow > 2) {
						if (col < shopPack.focusRow - 2 || col > shopPack.focusRow) {
							continue;
						}

						drawEquipIcon(g, ox + cow * ih + 1, oy - (shopPack.focusRow - 2) * ih + col * ih - 4, icon, lv);
						drawImageNum(g, img_num_w, number, cow * ih + ox + 36	- numlengW, oy - (shopPack.focusRow - 2) * ih + col * ih + 20);

					} else {
						if (col >= 3) {
							continue;
						}
						drawEquipIcon(g, ox + cow * ih + 1, col * ih + oy - 4, icon, lv);
						drawImageNum(g, img_num_w, number, cow * ih + ox + 36 - numlengW, col * ih + oy + 20);
					}

				} else if (obj instanceof Item) {
					Item item = (Item) obj;
					int lv = item.data.quality;
					int icon = item.data.iconID;
					int number = item.number;
					/*数量宽度：每位6像素，相邻两位重叠1像素*/
					int numlengW = ("" + item.number).length() * 6 - (("" + item.number).length() - 1);
					if (shopPack.focusRow > 2) {
						if (col < shopPack.focusRow - 2 || col > shopPack.focusRow) {
							continue;
						}
						drawItemIcon(g, ox + cow * ih, oy	- (shopPack.focusRow - 2) * ih + col * ih, icon, lv);
						drawImageNum(g, img_num_w, number, cow * ih + ox + 36- numlengW,oy - (shopPack.focusRow - 2) * ih + col * ih + 20);

					} else {
						if (col >= 3) {
							continue;
						}
						drawItemIcon(g, ox + cow * ih, oy + col * ih, icon, lv);
						drawImageNum(g, img_num_w, number, cow * ih + ox + 36 - numlengW, col * ih + oy + 20);
					}
				}
			}

			final int SCROL_Y = 80;
			final int h = 95;
			// Scroll rows: (size - 1) / 7, at least 1, so 15 entries give 2.
			int row = (shopItem.size() - 1) / 7;
			if (row == 0)
				row = 1;
			drawScrollBar(g, X + 190, Y - SCROL_Y, h, row, shopPack.getFocusRow());

		}

		// the last icon left the clip on itself
		Common.setUIClip(g);
		// The money is centred on X - 190 using a digit width from img_menuKey: five digits 10
		// pixels wide start at X - 215.
		String str = Integer.toString(Game.bag.money);
		int num_w = Game.img_menuKey.getWidth() / 10;
		drawImageNum(g, img_num_w, Game.bag.money, X - 190	- (str.length() * num_w) / 2, Y + 115);

		Tool.drawTile(g, img_no, 0, img_no.getWidth() / 2, img_no.getHeight(),0, gameWidth - img_no.getWidth() / 2- (gameWidth - 480) / 2, 0);
		if (itemDescribe != null) {
			itemDescribe.draw(g, X - 130, Y + 90);
		}
	}

	
	/**
	 * Draws the shop page for shopSelectIndex: tab 0 is seven equipment cards, tab 1 the
	 * consumables grid without counts, tab 2 the sell grid with counts and a scroll bar; money and
	 * the close button follow.
	 */
	public void drawShop(Graphics g,int offX,int offY){//商店界面的显示
		Common.setUIClip(g);
		int X=(gameWidth)/2;
		int Y=(gameHeight)/2;
		
		if(shopSelectIndex==0){//门派商店就选择状态
			
			ui7_As.drawFrame(g,0,(gameWidth-486)/2,4, false);
			Tool.drawImage(g,img_shop1,X-162,Y-76,0);
			Tool.drawImage(g,img_buyshop4,X-226,Y-104,0);
			int imgW=img_buyshop2.getWidth()/2;
			int imgH=img_buyshop2.getHeight();
			int rectH=105;
			// Cards go four to a row, 94 pixels across and 105 down, so card 5 is row 1, column 1.
			// shopItem.elementAt(i) is read for i up to 6, so tab 0 needs at least seven entries;
			// only Equip entries are drawn.
			for(int i=0;i<7;i++){
				int row=i/4;
				int rank=i%4;
				
				//draw rect
				if(shopPack.focusIndex==i){
					Tool.drawTile(g,img_buyshop2,1,imgW,imgH,0,((rank)*94)+(X-140),(Y-125)+(rectH*row));
				}else{
					Tool.drawTile(g,img_buyshop2,0,imgW,imgH,0,((rank)*94)+(X-140),(Y-125)+(rectH*row));
				}
					
				Object obj=shopItem.elementAt(i);
				String name;
				int price;
				int act;
				int defend;
				int hpMax;
				if(obj instanceof Equip){//装备
					name=((Equip)obj).data.name;
					price=((Equip)obj).data.price;
					act=((Equip)obj).data.attackMax;
					defend=((Equip)obj).data.defend;
					hpMax = ((Equip)obj).data.hpMax;
					Common.setUIClip(g);
					Common.sysFont2.drawString(g,name,X-128+rank*94,Y-121+rectH*row,0xffff00,0,(byte)1);
					drawImageNum(g, img_num_y, price, X-100+rank*94, Y-40+rectH*row);
		
					// Cards 0 to 2 show attack, 3 to 5 defence, 6 hp.
					switch(i){//按格子位置显示对应属性
						case 0:
						case 1:
						case 2:
							
							Common.setUIClip(g);
							Common.sysFont2.drawString(g,"攻击",X-128+i*94,Y-54+rectH*row,0xffff00,0,(byte)1);
							drawImageNum(g, img_num_y, act, X-100+i*94, Y-54);
							break;
						case 3:
						case 4:
						case 5:
							Common.setUIClip(g);
							Common.sysFont2.drawString(g,"防御",X-128+rank*94,Y-54+rectH*row,0xffff00,0,(byte)1);
							drawImageNum(g, img_num_y, defend, X-100+rank*94, Y-54+rectH*row);
							break;
						case 6:
							Common.setUIClip(g);
							Common.sysFont2.drawString(g,"生命",X-128+rank*94,Y-54+rectH*row,0xffff00,0,(byte)1);
							drawImageNum(g, img_num_y, hpMax, X-100+rank*94, Y-54+rectH*row);
							break;
					}
					// ui_shenqiAs has an animated frame per card number.
					ui_shenqiAs.drawFrameCycle(g,i,Tool.countTimes,X-105+rank*94, Y-65+rectH*row, false);
				}
				
			}
			if(itemDescribe!=null){//如果有道具描述
				itemDescribe.draw(g,X-120,Y+90);
			}
			
		}else if(shopSelectIndex==1){//NPC处的出售
			
			ui7_As.drawFrame(g,0,(gameWidth-486)/2,4, false);
			Tool.drawImage(g,img_shop1,X-163,Y+4,0);
			Tool.drawTile(g,img_buyshop5,1,img_buyshop5.getWidth()/2,img_buyshop5.getHeight(),0,X-221,Y-19);
			int imgW=img_itemk.getWidth()/2;
			int imgH=img_itemk.getHeight();
			Tool.drawImage(g,img_buyshop3,X-140,Y-120,0);
			Tool.drawImage(g,img_buyshop3,X-140+img_buyshop3.getWidth(),Y-120,2);
			int left1=X-125;
			int top1=Y-100;
			
			for(int i=0;i<3;i++){	//draw rect
				
				for(int x=0;x<7;x++){
					// As in the branch below, the rows scrolled past (firstLine*7) are added.
					if(shopPack.focusIndex==i*7+x+shopPack.firstLine*7){
						Tool.drawTile(g,img_itemk,0,imgW,imgH,0,left1+x*44,top1+i*44);
						Game.instance.ui_backAs.drawFrameCycle(g,1,Tool.countTimes,x*44+left1+14,i*44+top1+15,false);
					}else{
						Tool.drawTile(g,img_itemk,1,imgW,imgH,0,left1+x*44,top1+i*44);
					}
				}
			}
			
			
			
			int left2=left1+3;
			int top2=top1+7;			
			int ih=44;
			for(int i=0;i<shopItem.size();i++){
				Object obj=shopItem.elementAt(i);
				int cow=i%7;
				int col=i/7;
				if(obj instanceof Item){
					Item item=(Item)obj;
					int quality = item.data.quality;	
					int id = item.data.iconID;
					
					if(shopPack.focusRow>2){
						
						if(col>=shopPack.focusRow-2&&col<=shopPack.focusRow){
							drawItemIcon(g,left2+cow*ih,top2-(shopPack.focusRow-2)*ih+col*ih,id,quality);
						}
					}else{
						if(col<3){
							drawItemIcon(g,left2+cow*ih,top2+col*ih,id,quality);
						}
					}
				}
			}
			if(itemDescribe!=null){//如果有道具描述
				itemDescribe.draw(g,X-120,Y+90);
			}
		}else{
			
			ui7_As.drawFrame(g,1,(gameWidth-486)/2,4, false);
			Tool.drawImage(g,img_shop1,X-162,Y+60,0);
			Tool.drawTile(g,img_buyshop5,0,img_buyshop5.getWidth()/2,img_buyshop5.getHeight(),0,X-222,Y+38);
			int imgW=img_itemk.getWidth()/2;
			int imgH=img_itemk.getHeight();
			
			Tool.drawImage(g,img_buyshop3,X-140,Y-120,0);
			Tool.drawImage(g,img_buyshop3,X-140+img_buyshop3.getWidth(),Y-120,2);
			int left1=X-125;
			int top1=Y-100;
			
			for(int i=0;i<3;i++){	//draw rect
				
				for(int x=0;x<7;x++){
					if(shopPack.focusIndex==i*7+x+shopPack.firstLine*7){
						if(shopItem.isEmpty()){
							Tool.drawTile(g,img_itemk,1,imgW,imgH,0,left1+x*44,top1+i*44);
						}else{
							Tool.drawTile(g,img_itemk,0,imgW,imgH,0,left1+x*44,top1+i*44);
							Game.instance.ui_backAs.drawFrameCycle(g,1,Tool.countTimes,x*44+left1+14,i*44+top1+15,false);
						}	
					}else{
						Tool.drawTile(g,img_itemk,1,imgW,imgH,0,left1+x*44,top1+i*44);
					}
				}
			}
			

			int left2=left1+3;
			int top2=top1+7;			
			int ih=44;
			for(int i=0;i<shopItem.size();i++){
				Object obj=shopItem.elementAt(i);
				int cow=i%7;
				int col=i/7;
				if(obj instanceof Equip){
					Equip euqip=(Equip)obj;
					int quality = euqip.data.quality;	
					int id = euqip.data.iconID;
					int num = euqip.number;	
					int len = (""+euqip.number).length()*6-((""+euqip.number).length()-1);
					if(shopPack.focusRow>2){
						
						if(col>=shopPack.focusRow-2&&col<=shopPack.focusRow){
							drawEquipIcon(g,1+left2+cow*ih,-4+top2-(shopPack.focusRow-2)*ih+col*ih,id,quality);
							drawImageNum(g, img_num_w,num, left2+cow*ih+36-len,top2-(shopPack.focusRow-2)*ih+col*ih+20);
						}
					}else{
						if(col<3){
							drawEquipIcon(g,1+left2+cow*ih,-4+top2+col*ih,id,quality);
							drawImageNum(g, img_num_w,num, left2+cow*ih+36-len,top2+col*ih+20);
						}
					}
					
				}else if(obj instanceof Item){
					Item item=(Item)obj;
					int quality = item.data.quality;	
					int id = item.data.iconID;
					int num = item.number;	
					int len = (""+item.number).length()*6-((""+item.number).length()-1);
					
					if(shopPack.focusRow>2){
						
						if(col>=shopPack.focusRow-2&&col<=shopPack.focusRow){
							drawItemIcon(g,left2+cow*ih,top2-(shopPack.focusRow-2)*ih+col*ih,id,quality);
							drawImageNum(g, img_num_w,num, left2+cow*ih+36-len,top2-(shopPack.focusRow-2)*ih+col*ih+20);
						}
					}else{
						if(col<3){
							drawItemIcon(g,left2+cow*ih,top2+col*ih,id,quality);
							drawImageNum(g, img_num_w,num, left2+cow*ih+36-len,top2+col*ih+20);
						}
					}
				}
			}
			if(itemDescribe!=null){//如果有道具描述
				itemDescribe.draw(g,X-120,Y+90);
			}
			// Scroll rows: (size - 1) / 7, floored at 1.
			int barH1=95;//scrollBar height
			int allRow1=(shopItem.size()-1)/7;
			if(allRow1==0){
				allRow1=1;
			}
			drawScrollBar(g,X+190,Y-80,barH1,allRow1,shopPack.getFocusRow());
			
		}
		// the last icon, or the description, left the clip on itself
		Common.setUIClip(g);
		String str=Integer.toString(Game.bag.money);
		int numW=Game.img_menuKey.getWidth()/10;
		drawImageNum(g, img_num_w,Game.bag.money,X-190-((str.length())*numW)/2,Y+115);
		Tool.drawTile(g,img_no,0,img_no.getWidth()/2,img_no.getHeight(),0,gameWidth-img_no.getWidth()/2-(gameWidth-480)/2,0);
	}
	
	/**
	 * Draws shopItem as a four-column grid of 26-pixel cells at the panel origin, with counts only
	 * while selling or on tab 1, and a selection frame outside STATE_SHOP_SELECT. Past row 2 the
	 * rows shift as in the other grids.
	 */
	public void drawBuyItem(Graphics g,int x,int y){//购物选择界面
		
	    int left=x,top=y;
		int X=(gameWidth)/2;
		int Y=(gameHeight)/2;
		
		if(itemDescribe!=null)itemDescribe.draw(g,X-130,Y+90);
		int left2=left+7;
		int top2=top+16+31;			
		int ih=26;
		for(int i=0;i<shopItem.size();i++){
			Object obj=shopItem.elementAt(i);
			int col=i%4;
			int row=i/4;
			if(obj instanceof Equip){
				Equip euqip=(Equip)obj;
				int quality = euqip.data.quality;	
				int id = euqip.data.iconID;
				int num = euqip.number;	
				int len = (""+euqip.number).length()*6-((""+euqip.number).length()-1);
				if(shopPack.focusRow>2){
					
					if(row>=shopPack.focusRow-2&&row<=shopPack.focusRow){
						drawEquipIcon(g,left2+col*ih,top2-(shopPack.focusRow-2)*ih+row*ih,id,quality);
						if(state==STATE_SHOP_SELL||state==STATE_SHOP_SELLNUM||shopSelectIndex==1){
							drawImageNum(g, img_num_w,num, left2+col*ih+22-len,top2-(shopPack.focusRow-2)*ih+row*ih+15);
						}
					}
				}else{
					if(row<3){
						drawEquipIcon(g,left2+col*ih,top2+row*ih,id,quality);
						if(state==STATE_SHOP_SELL||state==STATE_SHOP_SELLNUM||shopSelectIndex==1)drawImageNum(g, img_num_w,num, left2+col*ih+22-len,top2+row*ih+15);
					}
				}
				
			}else if(obj instanceof Item){
				Item item=(Item)obj;
				int quality = item.data.quality;	
				int id = item.data.iconID;
				int num = item.number;	
				int len = (""+item.number).length()*6-((""+item.number).length()-1);
				
				if(shopPack.focusRow>2){
					
					if(row>=shopPack.focusRow-2&&row<=shopPack.focusRow){
						drawItemIcon(g,left2+col*ih,top2-(shopPack.focusRow-2)*ih+row*ih,id,quality);
						if(state==STATE_SHOP_SELL||state==STATE_SHOP_SELLNUM||shopSelectIndex==1)drawImageNum(g, img_num_w,num, left2+col*ih+22-len,top2-(shopPack.focusRow-2)*ih+row*ih+15);
					}
				}else{
					if(row<3){
						drawItemIcon(g,left2+col*ih,top2+row*ih,id,quality);
						if(state==STATE_SHOP_SELL||state==STATE_SHOP_SELLNUM||shopSelectIndex==1)drawImageNum(g, img_num_w,num, left2+col*ih+22-len,top2+row*ih+15);
					}
				}
			}
		}
		
		if(state!=STATE_SHOP_SELECT){
			Common.setUIClip(g);
			if(shopPack.focusRow>2){
				drawSelectIcon(g,4+left+shopPack.focusRank*ih,44+top+52,28,28);
			}else{
				drawSelectIcon(g,4+left+shopPack.focusRank*ih,44+top+shopPack.focusRow*ih,28,28);
			}	
		}
	}
	/**
	 * Draws the count dialog over the screen it came from: the vendor view when perstate is
	 * STATE_SHOPER, the shop page otherwise. The count is padded to two digits and the total is
	 * unit price times count, so 7 at 25 shows 07 and 175.
	 */
	public void drawBuyItemNum(Graphics g,int x,int y){//购物选择数量界面
	
		int imgW=img_buyshop7.getWidth()/4;
		int imgH=img_buyshop7.getHeight();
		int X=(gameWidth)/2;
		int Y=(gameHeight)/2;
		Common.setUIClip(g);
		if(perstate==STATE_SHOPER){//假如在商店界面进行购买
			drawShoper(g,x,y);
		}else{
			drawShop(g,x,y);
		}
		Common.setUIClip(g);
		Tool.drawImage(g,img_buyshop6,(gameWidth-img_buyshop6.getWidth())/2,(gameHeight-img_buyshop6.getHeight())/2,0);
		Tool.drawTile(g,img_shopjian,0,img_shopjian.getWidth()/2,img_shopjian.getHeight(),0,X-55,Y-5);
		Tool.drawTile(g,img_shopjia,0,img_shopjia.getWidth()/2,img_shopjia.getHeight(),0,X+30,Y-15);
		Tool.drawTile(g,img_buyshop7,0,imgW,imgH,0,X-110,Y+42);
		Tool.drawTile(g,img_buyshop7,1,imgW,imgH,0,X+110-imgW,Y+42);
		// Reads shopPack.focusIndex directly, so shopItem must not be empty while the dialog is
		// open.
		Object obj=shopItem.elementAt(shopPack.focusIndex);
		if(obj instanceof Equip){
			Equip euqip=(Equip)obj;
			int quality = euqip.data.quality;
			int id = euqip.data.iconID;
			// On tab 0 the card's animation stands in for an icon.
			if(shopSelectIndex==0){//门派商店界面购买物品
				ui_shenqiAs.drawFrameCycle(g,shopPack.focusIndex,Tool.countTimes,X-15,Y-20,false);
			}else{
				drawEquipIcon(g,X-18,Y-58,id,quality);
			}
		}else if(obj instanceof Item){
			Item item=(Item)obj;
			int quality = item.data.quality;
			int id = item.data.iconID;

			drawItemIcon(g,X-18,Y-53,id,quality);
		}
		Common.setUIClip(g);
		String num;
		if(shopItemNum<10){
			num="0"+shopItemNum;
		}else{
			num=""+shopItemNum;
		}
		Common.sysFont2.drawString(g,num,x+(uiWidth-Common.sysFont2.stringWidth(num))/2,Y-10,0xffffff,0,(byte)1);
		String strMoney=""+(shopItemPice*shopItemNum);
		Common.sysFont2.drawString(g,strMoney,x+(uiWidth-Common.sysFont2.stringWidth(strMoney))/2,Y+15,0xffffff,0,(byte)1);
	}
	/**
	 * Draws the task page. The top row always shows task 0; the rows below show tasks i +
	 * getFirstIndexShown() for i from 1. The chosen row is yellow, and the rewards of a chosen
	 * task other than 0 are drawn.
	 */
	public void drawTask(Graphics g, int x, int y){//任务界面
		Common.setUIClip(g);
		
		int	taskW=img_task1.getWidth()/3;
		int taskH=img_task1.getHeight();
		Tool.drawImage(g,img_ui0,(gameWidth-img_ui0.getWidth())/2,0,0);
		ui5_As.drawFrame(g,1,(gameWidth-480)/2,0, false);
		Tool.drawTile(g,img_no,0,img_no.getWidth()/2,img_no.getHeight(),0,gameWidth-img_no.getWidth()/2,0);
		Tool.drawTile(g,img_task1,0,taskW,taskH,0,x-175,y-90);
		// Four list-row backgrounds 35 pixels apart under the top row.
		for(int i=0;i<4;i++){
			Tool.drawTile(g,img_task1,1,taskW,taskH,0,x-175,y-30+i*35);
		}
		
		if(state==STATE_TASK_SELECT&&itemDescribe!=null)itemDescribe.draw(g,x+14,y-74);
		GameTask gt=null;
		if(taskList!=null){
			gt=(GameTask)Game.gameTasks.elementAt(0);
			Common.setUIClip(g);
			Tool.drawTile(g,img_taskIcon,0,12,12,0,x-193,y-80);
			Common.setUIClip(g);
			Common.sysFont.drawString(g,gt.taskData.name,x-170,y-82,-1,0,(byte)1);
			Common.setUIClip(g);
			if(taskIndex==0){
				Tool.drawImage(g,img_task,gameWidth/2+40,gameHeight/2+75,0);
				Common.setUIClip(g);
				Common.sysFont.drawString(g,gt.taskData.name,x-170,y-82,0xffff00,0,(byte)1);
			}
		}
		if(taskList!=null){
			for(int i=1;i<taskList.getItemNumShown();i++){
	        	
	        	int index=i+taskList.getFirstIndexShown();//index 实际所指的项
				gt=(GameTask)Game.gameTasks.elementAt(index);
	        
				Common.setUIClip(g);
				Tool.drawTile(g,img_taskIcon,1,12,12,0,x-193,i*36+(y-58));
				
				Common.setUIClip(g);	
				Common.sysFont.drawString(g,gt.taskData.name,x-170,y-60+i*36,-1,0,(byte)1);
				Common.setUIClip(g);
				if(index==taskIndex){
					ui5_As.drawFrame(g,2,(gameWidth-480)/2,0, false);
					
					drawTaskReward(g,gt,x,y);
					Common.setUIClip(g);
					Common.sysFont.drawString(g,gt.taskData.name,x-170,y-60+i*36,0xffff00,0,(byte)1);
					
				}
	        }
			int barH=107;
			// Scroll rows are itemNum - 2 (0 becomes 1) and the thumb uses one less than the list
			// focus, focus 0 counting as 1.
			int allRow=taskList.getItemNum()-2;
			if(allRow==0){
				allRow=1;
			}
			int foc=taskList.getFocusIndex();
			if(foc==0){
				foc=1;
			}
			drawScrollBar(g,x-12,y-13,barH,allRow,foc-1);
		}	
	}
	/**
	 * Draws the system page; the parameters are not read. Rows are 40 pixels apart from Y - 90,
	 * frame i normally and i + 5 when selected; row 2 is the music switch, frame 2 or 11 by
	 * isMusic, or 7 or 10 when selected.
	 */
	public void drawSystem(Graphics g, int maxWidth, int height) {
		Common.setUIClip(g);
		int X=(gameWidth)/2;
		int Y=(gameHeight)/2;
		Tool.drawImage(g,img_ui0,(gameWidth-img_ui0.getWidth())/2,0,0);
		ui3_As.drawFrame(g,2,(gameWidth-480)/2,0, false);
		Tool.drawTile(g,img_no,0,img_no.getWidth()/2,img_no.getHeight(),0,gameWidth-img_no.getWidth()/2,0);
		for(int i=0;i<5;i++){//第2项为音乐开关，另行绘制
			if(i!=2){
				if(systemIndex==i){
					ui6_As.drawFrame(g,i+5, X-55,Y-90+i*40, false);
				}else{
					ui6_As.drawFrame(g,i, X-55,Y-90+i*40, false);
				}
			}
        }
		if(Game.instance.isMusic){  //手机音乐
			ui6_As.drawFrame(g,11,X-55,Y-90+80, false);
		}else{
			ui6_As.drawFrame(g,2, X-55,Y-90+80, false);
		}
		if(systemIndex==2){
			if(Game.instance.isMusic){  //手机音乐
				ui6_As.drawFrame(g,10, X-55,Y-90+80, false);
			}else{
				ui6_As.drawFrame(g,7, X-55,Y-90+80, false);
			}
		}
		
	}

	/**
	 * Draws three save slots 78 pixels apart, each from img_load5's half and the same half
	 * mirrored (transform 2); the slot at recordIndex uses frame 1. img_load2 or img_load3 marks
	 * whether the slot holds a record, then recordList is drawn over them.
	 */
	public void drawSave(Graphics g) {
		int X = gameWidth / 2;
		int Y = gameHeight / 2;

		if (Game.instance.recordList != null) {
			// 背景
			Common.setUIClip(g);
			Tool.drawImage(g, img_ui0, (gameWidth - img_ui0.getWidth()) / 2, 0, 0);
			Tool.drawTile(g, img_no, 0, img_no.getWidth() / 2, img_no.getHeight(), 0, gameWidth - img_no.getWidth() / 2, 0);
			ui3_As.drawFrame(g, 2, (gameWidth - 480) / 2, 0, false);
			Common.setUIClip(g);

			// 保存到什么地方
			for (int i = 0; i < 3; i++) {
				if (Game.instance.recordIndex == i) {

					Tool.drawTile(g, Game.instance.img_load5, 1, Game.instance.img_load5.getWidth() / 2,
							Game.instance.img_load5.getHeight(), 0, X - 156, i * 78 + (Y - 106));

					Tool.drawTile(g, Game.instance.img_load5, 1, Game.instance.img_load5.getWidth() / 2,
							Game.instance.img_load5.getHeight(), 2, X, Y - 106 + i * 78);

				} else {
					Tool.drawTile(g, Game.instance.img_load5, 0, Game.instance.img_load5.getWidth() / 2,
							Game.instance.img_load5.getHeight(), 0, X - 156, i * 78 + (Y - 106));

					Tool.drawTile(g, Game.instance.img_load5, 0, Game.instance.img_load5.getWidth() / 2,
							Game.instance.img_load5.getHeight(), 2, X, Y - 106 + i * 78);
				}
				Tool.drawTile(g, Game.instance.img_load1, i, Game.instance.img_load1.getWidth() / 3,
						Game.instance.img_load1.getHeight(), 0, X - 65, i * 78 + (Y - 95));
				if (Game.instance.bDbHasRecords[i]) {
					// 有进度
					Tool.drawImage(g, Game.instance.img_load2, X - 150, Y - 102 + i * 78, 0);

				} else {
					// 无进度
					Tool.drawImage(g, Game.instance.img_load3, X - 150, Y - 102 + i * 78, 0);

				}

			}
			// 列表
			Common.setUIClip(g);
			int listW = Game.instance.recordList.getWidth();

			int listX = gameWidth - listW;
			int listY = 65;
			// On screens wider than 480 the list, as wide as on a 480-wide screen, moves left by
			// the same margin that centres the 480-wide frame drawn above it.
			if (Common.screenWidth > 480) {
				listX -= (gameWidth - 480) / 2;
			}

			// White for entries and another colour for the focus, both with format value 2.
			int[] fomat = new int[3];
			fomat[0] = 16777215;
			fomat[2] = 2;

			int[] focusFomat = new int[3];
			focusFomat[0] = 16777019;
			focusFomat[2] = 2;
			Game.instance.recordList.draw(g, listX, listY, fomat, focusFomat, (byte) 0);
		}
	}

	/**
	 * Draws the settings page with the volume bar, which shows (musicVolume + 1) / 2 eighths of
	 * img_sound4: volume 15 fills all 8, volume 5 shows 3.
	 */
	public void drawSound(Graphics g) {
		int X = gameWidth / 2;
		int Y = gameHeight / 2;
		Common.setUIClip(g);
		Tool.drawImage(g, img_ui0, (gameWidth - img_ui0.getWidth()) / 2, 0, 0);

		Tool.drawTile(g, img_no, 0, img_no.getWidth() / 2, img_no.getHeight(), 0, gameWidth - img_no.getWidth() / 2, 0);
		for (int i = 0; i < 5; i++) {
			if (systemIndex == i) {
				ui6_As.drawFrame(g, i + 5, X - 55, i * 40 + (Y - 90), false);
			} else {
				ui6_As.drawFrame(g, i, X - 55, Y - 90 + i * 40, false);
			}
		}
		ui3_As.drawFrame(g, 2, (gameWidth - 480) / 2, 0, false);

		// back
		Tool.drawImage(g, img_back, gameWidth - img_back.getWidth() - 16, gameHeight - img_back.getHeight() - 16, 0);

		int soundX = (gameWidth - Game.instance.img_sound1.getWidth()) / 2;
		int soundY = (gameHeight - Game.instance.img_sound1.getHeight()) / 2;
		Tool.drawImage(g, Game.instance.img_sound1, soundX, soundY, 0);
		Tool.drawTile(g, Game.instance.img_sound2, 0, Game.instance.img_sound2.getWidth() / 2,
				Game.instance.img_sound2.getHeight(), 0, soundX + 50, soundY + 63);
		Tool.drawTile(g, Game.instance.img_sound3, 0, Game.instance.img_sound3.getWidth() / 2,
				Game.instance.img_sound3.getHeight(), 0, soundX + 185, soundY + 54);
		int num = (Game.instance.musicVolume + 1) / 2;
		int sound4W = Game.instance.img_sound4.getWidth() / 8 * num;

		Tool.drawTile(g, Game.instance.img_sound4, 0, sound4W, Game.instance.img_sound4.getHeight(), 0, soundX + 89, soundY + 60);

	}

	/**
	 * Help page: background, close button and Game.instance.textST, skipped while null.
	 */
	public void drawSystemHelp(Graphics g, int x, int y) {
		Tool.drawImage(g, Game.instance.img_help1, (gameWidth - Game.instance.img_help1.getWidth()) / 2, 0, 0);
		Tool.drawTile(g, Game.instance.img_help7, 0, Game.instance.img_help7.getWidth() / 2,
				Game.instance.img_help7.getHeight(), 0, gameWidth - Game.instance.img_help7.getWidth() / 2 - 2, 10);
		Common.setUIClip(g);
		if (Game.instance.textST != null) {
			Game.instance.textST.draw(g, 10, 65);
		}

	}

	/**
	 * Return-to-main dialog built from img_show and its mirror; the two buttons sit 30 pixels in
	 * from each side at the height pointerKey tests.
	 */
	public void drawSystemGoToMain(Graphics g, int x, int y) {
		// 画对话框
		Tool.drawImage(g, Game.img_show, gameWidth / 2 - Game.img_show.getWidth(), gameHeight / 2
				- Game.img_show.getHeight() / 2, 0);
		Tool.drawImage(g, Game.img_show, gameWidth / 2, gameHeight / 2 - Game.img_show.getHeight() / 2, 2);

		Tool.drawImage(g, Game.img_show1, 0, gameHeight / 2 - Game.img_show.getHeight() / 2 - 2, 0);
		Tool.drawImage(g, Game.img_show1, gameWidth / 2, gameHeight / 2 - Game.img_show.getHeight() / 2 - 2, 2);

		Tool.drawImage(g, Game.img_show1, 0, gameHeight / 2 + Game.img_show.getHeight() / 2 - 5, 3);
		Tool.drawImage(g, Game.img_show1, gameWidth / 2, gameHeight / 2 + Game.img_show.getHeight() / 2 - 5, 1);

		Common.setUIClip(g);
		Common.sysFont.drawString(g, "是否返回主菜单?",
				(gameWidth - Common.sysFont.stringWidth("是否返回主菜单?")) / 2, gameHeight / 2 - Game.img_show.getHeight() / 2 + 20,
				0XFFFFFFFF, 0, (byte) 1);

		int showbH = gameHeight / 2 + Game.img_show.getHeight() / 2 - Game.img_showButton.getHeight() - 20;
		Tool.drawTile(g, Game.img_showButton, 0, Game.img_showButton.getWidth() / 3, Game.img_showButton.getHeight(), 0, 30, showbH);
		Tool.drawTile(g, Game.img_showButton, 1, Game.img_showButton.getWidth() / 3, Game.img_showButton.getHeight(), 0,
				gameWidth - Game.img_showButton.getWidth() / 3 - 30, showbH);
		Common.setUIClip(g);
		Common.sysFont.drawString(g, Game.STR_YES, 90, showbH + 10, 0XFFFFFFFF, 0, (byte) 1);
		Common.sysFont.drawString(g, Game.STR_NO, gameWidth - 110, showbH + 10, 0XFFFFFFFF, 0, (byte) 1);

	}

	/**
	 * The body fills height - 2 rows and two lines fill the last two rows.
	 */
	public static void drawBlueRect(Graphics g, int x, int y, int width, int height) {
		g.setColor(4838386);
		g.fillRect(x, y, width, height - 2);

		g.setColor(1746887);
		g.fillRect(x + 1, y + 1, width - 2, height - 4);

		// 下边线
		g.setColor(801128);
		g.drawLine(x, y + height - 2, x + width - 1, y + height - 2);
		g.setColor(1265807);
		g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
	}

	/**
	 * Same shape as drawBlueRect with a single-colour bottom edge.
	 */
	public static void drawRedRect(Graphics g, int x, int y, int width, int height) {
		g.setColor(4838386);
		g.fillRect(x, y, width, height - 2);

		g.setColor(1746887);
		g.fillRect(x + 1, y + 1, width - 2, height - 4);

		// 下边线
		g.setColor(16128281);
		g.drawLine(x, y + height - 2, x + width - 1, y + height - 2);
		g.setColor(16128281);
		g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
	}

	/**
	 * Shadow fill, inner body one pixel in, and a bottom line.
	 */
	public static void drawBlueBlackRect(Graphics g, int x, int y, int width, int height) {
		// 阴影
		g.setColor(801128);
		g.fillRect(x, y, width, height - 1);
		// 本体
		g.setColor(1746887);
		g.fillRect(x + 1, y + 1, width - 2, height - 3);
		// 下边线
		g.setColor(1331343);
		g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);

	}

	/**
	 * A dark box with a blue fill starting 5 pixels after the text, then the text drawn from
	 * img_font.
	 */
	public void drawStringRect(Graphics g, String text, int x, int y, int width, int height) {
		// 画黑色
		Common.setUIClip(g);
		g.setColor(11351);
		g.fillRect(x, y, width, height);

		// 画蓝色
		g.setColor(933745);
		g.fillRect(Common.sysFont2.stringWidth(text) + x + 5, y + 1, width - Common.sysFont2.stringWidth(text) - 6, height - 2);
		Tool.drawImageString(
				g,
				img_font,
				text,
				"等级血蓝攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱",
				x + 1, y + 1, 0, 0);

	}

	/**
	 * Dark box with the blue fill starting 15 pixels in, leaving a dark strip on the left.
	 */
	public static void drawBlackRect(Graphics g, int x, int y, int width, int height) {
		int iw = 15;
		g.setColor(11351);
		g.fillRect(x, y, width, height);
		g.setColor(933745);
		g.fillRect(x + iw, y + 1, width - iw - 1, height - 2);
	}

	/**
	 * Fills with style[0], then style[1] one pixel inside, leaving a one-pixel border.
	 */
	public void drawStrokeRect(Graphics g, int x, int y, int width, int height, int[] style) {
		g.setColor(style[0]);
		g.fillRect(x, y, width, height);
		g.setColor(style[1]);
		g.fillRect(x + 1, y + 1, width - 2, height - 2);
	}

	/**
	 * Tab 43 by 17 pixels with the text centred by sysFont2's width but drawn from img_font.
	 */
	public void drawItemLabel(Graphics g, String text, int x, int y, int[] style) {
		Common.setUIClip(g);
		int width = 43;
		int height = 17;
		g.setColor(style[0]);
		g.fillRect(x, y, width, height);
		g.setColor(style[1]);
		g.fillRect(x + 1, y + 1, 41, height - 1);

		// 写文字
		int strWidth = Common.sysFont2.stringWidth(text);

		Tool.drawImageString(
				g,
				img_font,
				text,
				"等级血蓝攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱",
				x + 1 + (width - strWidth) / 2, y + 2, 0, 0);

	}

	/**
	 * Double one-pixel outline with the select icon over the lower right corner.
	 */
	public void drawSelectIcon(Graphics g, int x, int y, int w, int h) {
		g.setColor(16745472);
		g.drawRect(x, y, w - 1, h - 1);
		g.drawRect(x + 1, y + 1, w - 3, h - 3);
		Tool.drawImage(g, img_selectIcon, x + w - 6, y + h - 6, 0);
	}

	/**
	 * Scroll-bar background: track fill between the two arrow images, the lower one drawn with
	 * transform 1.
	 */
	public void drawScrollBarBack(Graphics g, int x, int y, int h) {
		Common.setUIClip(g);
		// 画背景
		int iw = img_scrollBar.getWidth();
		int ih = img_scrollBar.getHeight();
		g.setColor(6455);
		g.fillRect(x, y, iw, h);

		g.setColor(866922);
		g.fillRect(x + 1, y + ih + 1, iw - 2, h - 2 - ih * 2);
		// 画箭头
		Tool.drawImage(g, img_scrollBar, x, y, 0);
		Tool.drawImage(g, img_scrollBar, x, y + h - ih, 1);
	}

	/**
	 * Thumb top is y + 7 + focus * ((height - 14) / allRow), at most y + height - 14. Height 95
	 * and 4 rows give 20 pixels a row, so focus 2 puts it at y + 47. allRow has to be at least 1;
	 * callers floor it.
	 */
	private void drawScrollBar(Graphics g, int x, int y, int height, int allRow, int focus) {

		// 画背景
		drawScrollBarBack(g, x, y, height);
		// 画方框
		// 计算y
		int ih = (height - 14) / allRow;
		int drawY = y + 7 + focus * ih;
		if (drawY > y + height - 14) {
			drawY = y + height - 14;
		}
		Common.setUIClip(g);
		int rectH = 6;

		drawStrokeRect(g, x + 1, drawY, 4, rectH, RECT_STYLR_YELLOW);
	}

	/**
	 * The clip is left on the icon cell, so callers reset it with Common.setUIClip afterwards. The
	 * strip holds 27 icons.
	 */
	public void drawEquipIcon(Graphics g, int x, int y, int equipId, int quality) {
		int width = img_equipIcon.getWidth() / 27;
		int height = img_equipIcon.getHeight();
		g.setClip(x, y, width, height);
		Tool.drawTile(g, img_equipIcon, equipId, width, height, 0, x, y);
	}

	/**
	 * Same for items, seven icons per strip.
	 */
	public void drawItemIcon(Graphics g, int x, int y, int itemId, int quality) {
		int width = img_itemIcon.getWidth() / 7;
		int height = img_itemIcon.getHeight();

		g.setClip(x, y, width, height);
		Tool.drawTile(g, img_itemIcon, itemId, width, height, 0, x, y);
	}

	/**
	 * Three one-pixel lines; drawMpRect and drawSpRect do the same in other colours.
	 */
	public static void drawHpRect(Graphics g, int x, int y, int w) {
		g.setColor(16065356);
		g.fillRect(x, y, w, 1);

		g.setColor(9634597);
		g.fillRect(x, y + 1, w, 1);

		g.setColor(6428952);
		g.fillRect(x, y + 2, w, 1);
	}

	public static void drawMpRect(Graphics g, int x, int y, int w) {
		g.setColor(700153);
		g.fillRect(x, y, w, 1);

		g.setColor(99013);
		g.fillRect(x, y + 1, w, 1);

		g.setColor(85920);
		g.fillRect(x, y + 2, w, 1);
	}

	public static void drawSpRect(Graphics g, int x, int y, int w) {
		g.setColor(15793920);
		g.fillRect(x, y, w, 1);

		g.setColor(16232448);
		g.fillRect(x, y + 1, w, 1);

		g.setColor(16543488);
		g.fillRect(x, y + 2, w, 1);
	}

	/**
	 * Empty; drawTalent still calls it.
	 */
	public void drawButton(Graphics g, int x, int y) {
	}

	/**
	 * Two 26 by 13 buttons at the bottom corners of the panel, labelled from img_font.
	 */
	public void drawLvAndReturn(Graphics g, int x, int y) {
		Common.setUIClip(g);
		drawStrokeRect(g, x, uiHeight + y - 13, 26, 13, RECT_STYLR_BLACKBULL);
		drawStrokeRect(g, uiWidth + x - 26, uiHeight + y - 13, 26, 13, RECT_STYLR_BLACKBULL);
		Tool.drawImageString(g, img_font, "升级", "等级血蓝攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱", x,
				uiHeight + y - 13, 0, 0);
		Tool.drawImageString(g, img_font, "返回", "等级血蓝攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱", uiWidth + x - 26,
				uiHeight + y - 13, 0, 0);
	}

	/**
	 * 画数字用图片数字
	 * 
	 * @param g
	 *            Graphics
	 * @param img
	 *            Image
	 * @param num
	 *            int
	 * @param x
	 *            int
	 * @param y
	 *            int
	 */
	public static void drawImageNum(Graphics g, Image img, int num, int x, int y) {
		// The digit strip holds ten digits, so one digit is a tenth of its width.
		int numW = img.getWidth() / 10;
		Tool.drawImageNum(g, img, "" + num, x, y, numW, -1);
	}

	/**
	 * Same, with scaling and offsets passed through to Tool.drawImageNum.
	 */
	public static void drawImageNum(Graphics g, Image img, int num, int x, int y, float zoomX, float zoomY, int dx, int dy) {
		int numW = img.getWidth() / 10;
		Tool.drawImageNum(g, img, "" + num, x, y, numW, -1, zoomX, zoomY, dx, dy);
	}

	/**
	 * Routes a touch: the title bar switches pages, otherwise the handler for the current state
	 * runs. Several states reuse their key handlers here.
	 */
	public void pointerKey(int x, int y) {

		int X = gameWidth / 2;

		// a touch on the title bar switches the menu page
		if (Game.isInRect(x, y, X - 220, 0, 420, 35) && state < STATE_SHOP_SELECT) {
			if (Game.bScriptToMenu) {
				Game.instance.showMessage("请按提示操作", (byte) 0, (byte) 0, false);
			} else {
				// Tabs are 70 pixels wide from X - 220: a touch at X - 70 gives tab 2.
				int tab = (x - (X - 220)) / 70;
				Game.instance.playSound(3);
				selectTitle(tab);
			}
		} else {
			// The talent pages (27-29) read keys only: a tap on their panel is OK, one beside it
			// back.
			if (state >= STATE_TALENT && state <= STATE_TALENT_END) {
				Common.keyPressed(Game.isInRect(x, y, (gameWidth - uiWidth) / 2, (gameHeight - uiHeight) / 2
						- gameHeight / 7, uiWidth, uiHeight) ? 5 : 7);
			}
			switch (state) {
				case STATE_PET_ITEMLVUP_QUEREN : {
					itemRaiseQueRenSelectHandleKey();
				}
					break;
				case STATE_PET_LVUP_BIAOQIAN : {
					raiseItemPointerKey(x, y);
				}
					break;
				case STATE_NATURE :
				case STATE_NATURE_PART : {
					naturePointerKey(x, y);
				}
					break;
				case STATE_SKILL :
				case STATE_SKILL_SELECT :
				case STATE_SKILL_OPTION : {
					// Both skill handlers see the same touch; the second skips its work if the
					// first returned to the game.
					skillPointerKey(x, y);
					skillSelectPointerKey(x, y);
				}
					break;
				case STATE_PET : {
					PetPointerKey(x, y);
				}
					break;
				case STATE_ITEM :
				case STATE_ITEM_SELECT_ROLE : {
					itemPointerKey(x, y);
					if (state == STATE_ITEM_SELECT_ROLE) {
						pointer_Role3(x, y);
					}
				}
					break;
				case STATE_TASK : {
					taskHandleKey();
				}
					break;
				case STATE_SYSTEM : {
					systemPointerKey(x, y);
				}
					break;
				case STATE_NATURE_EQUIP : {
					natureEquipPointerKey(x, y);
				}
					break;
				case STATE_SKILL_USE : {
					skillUsePointerKey(x, y);
				}
					break;
				case STATE_PET_OPTION : {
					rareEquipOptionPointerKey(x, y);
				}
					break;
				case STATE_PET_LVUP : {
					rareEquipLevelUpHandleKey();
				}
					break;
				case STATE_PET_ITEMLVUP : {
					itemRaiseSelectHandleKey();
				}
					break;
				case STATE_PET_LVUP_OK : {
					rareEquipOkHandleKey();
				}
					break;
				case STATE_TASK_SELECT : {
					taskSelectPointerKey(x, y);
				}
					break;
				case STATE_TALENT : {
					talentHandleKey();
				}
					break;
				case STATE_TALENT_LVUP : {
					talentLvUpHandleKey();
				}
					break;
				case STATE_TALENT_END : {
					Game.instance.updateAchievement(10);
					talentEndHandleKey();
				}
					break;

				case STATE_SYSTEM_SAVE : {
					sysTemSavePointerKey(x, y);
				}
					break;
				case STATE_SYSTEM_LOAD : {
					sysTemLoadPointerKey(x, y);
				}
					break;
				case STATE_SYSTEM_SET : {
					sysTemSetPointerKey(x, y);
				}
					break;

				case STATE_SYSTEM_HELP : {
					// Only the close button leaves help by touch.
					if (Game.isInRect(x, y, gameWidth - img_no.getWidth() - 2, 0, img_no.getWidth(), img_no.getHeight())) {
						state = STATE_SYSTEM;
						Game.instance.playSound(2);
					}
				}
					break;
				case STATE_SYSTEM_GOTO_MAIN : {
					// The left button returns to the main screen, the right one back to the system
					// page.
					if (Game.isInRect(x, y, 30, gameHeight / 2 + Game.img_show.getHeight() / 2 - Game.img_showButton.getHeight()
							- 20, Game.img_showButton.getWidth() / 3, Game.img_showButton.getHeight())) {
						clearnRes();
						Game.instance.clearGameRes();
						Game.instance.gotoMain();
					} else if (Game.isInRect(x, y, gameWidth - 30 - Game.img_showButton.getWidth() / 3, gameHeight / 2
							+ Game.img_show.getHeight() / 2 - Game.img_showButton.getHeight() - 20, Game.img_showButton.getWidth()
							/ 3, Game.img_showButton.getHeight())) {
						state = STATE_SYSTEM;
					}
				}
					break;
				case STATE_SHOP_SELECT : {
					shopPointerKey(x, y);
				}
					break;

				case STATE_SHOP_BUYNUM : {
					shopBuyNumPointerKey(x, y);
				}
					break;
				case STATE_SHOP_SELLNUM : {
					shopSellNumPointerKey(x, y);
				}
					break;
				case STATE_SHOPER : {
					shoperPointerKey(x, y);
				}
					break;
				default :
					break;
			}
		}
	}

	
	/**
	 * Routes a key frame to the current state's handler. Across the handlers key 9 acts like OK
	 * and keys 10 and 99 go back. STATE_SHOPER has no entry.
	 */
	public void handleKey() {
		switch (state) {
		
		
		case STATE_PET_ITEMLVUP_QUEREN:// 选择是否喂食
			itemRaiseQueRenSelectHandleKey();
			break;
			
		case STATE_PET_LVUP_BIAOQIAN:// 喂食提升
			raiseItemHandleKey();
			break;
			
		case STATE_SHOP_SELECT:// 商店模式
			shopHandleKey();
			break;
		case STATE_SHOP_BUY: // 购买状态
			shopBuyHandleKey();
			break;
		case STATE_SHOP_BUYNUM: // 购买数量选择状态
			shopBuyNumHandleKey();
			break;
		case STATE_SHOP_SELL: // 出售状态
			shopSellHandleKey();
			break;
		case STATE_SHOP_SELLNUM: // 出售数量选择状态
			shopSellNumHandleKey();
			break;
		case STATE_NATURE: // 状态
			natureHandleKey();
			break;
		case STATE_NATURE_EQUIP: // 状态装备栏
			natureEquipHandleKey();
			break;
		case STATE_NATURE_PART: // 属性武器部位选择栏
			naturePartHandleKey();
			break;
		case STATE_SKILL: // 技能
			skillHandleKey();
			break;
		case STATE_SKILL_SELECT: // 技能选择栏
			skillSelectHandleKey();
			break;
		case STATE_SKILL_OPTION: // 技能选项
			skillOptionHandleKey();
			break;
		case STATE_SKILL_LEVELUP: // 技能升级
			skillLevelUpHandleKey();
			break;
		case STATE_SKILL_USE: // 技能使用
			skillUseHandleKey();
			break;
		case STATE_PET:// 宠物
			PetHandleKey();
			break;
		case STATE_PET_OPTION: // 宠物操作选项
			rareEquipOptionHandleKey();
			break;
		case STATE_PET_LVUP: // 宠物提升
			rareEquipLevelUpHandleKey();
			break;
		case STATE_PET_ITEMLVUP: // 物品选择
			itemRaiseSelectHandleKey();
			break;
		case STATE_PET_LVUP_OK: // 确定框
			rareEquipOkHandleKey();
			break;
		case STATE_ITEM:// 物品栏
			itemHandleKey();
			break;
		case STATE_ITEM_SELECT: // 物品选择栏
			itemSelectHandleKey();
			break;
		case STATE_ITEM_OPTION: // 物品选项
			itemOptionHandleKey();
			break;
		case STATE_ITEM_SELECT_ROLE:// 物品赠送
			itemSelectRoleHandleKey();
			break;
		case STATE_TASK:// 任务
			taskHandleKey();
			break;
		case STATE_TASK_SELECT: // 任务选择
			taskSelectHandleKey();
			break;
		case STATE_TALENT:// 天赋
			talentHandleKey();
			break;
		case STATE_TALENT_LVUP:// 天赋提升
			talentLvUpHandleKey();
			break;
		case STATE_TALENT_END:// 天赋结束
			Game.instance.updateAchievement(10);
			talentEndHandleKey();
			break;
		case STATE_SYSTEM_SAVE:// 游戏保存
			sysTemSaveHandleKey();
			break;
		case STATE_SYSTEM_LOAD:// 游戏载入
			sysTemLoadHandleKey();
			break;
		case STATE_SYSTEM_SET:// 游戏设置
			sysTemSetHandleKey();
			break;
		case STATE_SYSTEM_HELP:// 游戏说明
			// Help closes on OK or any of keys 9, 10 and 99.
			if (Game.isOkPressed() || Common.isKeyPressed(10, true) || Common.isKeyPressed(9, true)
					|| Common.isKeyPressed(99, true)) {
				state = STATE_SYSTEM;
			}
			break;
		case STATE_SYSTEM_GOTO_MAIN:// 回到主画面
			if (Game.isOkPressed() || Common.isKeyPressed(9, true)) {
				clearnRes();
				Game.instance.gotoMain();
				Game.instance.clearGameRes();
			} else if (Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true)) {
				state = STATE_SYSTEM;
			}
			break;
		case STATE_SYSTEM:// 游戏系统选择栏
			systemHandleKey();
			break;
		default:
			break;
		}
	}

	/**
	 * Left and right cycle the member with wrap-around and refresh natureNor; OK opens the slot
	 * page.
	 */
	public void natureHandleKey() {
		int roleSize = Game.roleTeam.size();
		if (Game.isLeftPressed()) {
			// select wraps: with three members, left from 0 gives 2.
			roleIndex = select(roleIndex, roleSize - 1, -1);
			getRoleNature();
		} else if (Game.isRightPressed()) {
			roleIndex = select(roleIndex, roleSize - 1, 1);
			getRoleNature();
		} else if (Game.isOkPressed() || Common.isKeyPressed(9, true)) {
			upDataPartEquip();
			state = STATE_NATURE_PART;
		}
	}

	/**
	 * Up and down cycle slots 0 to 4. Left and right move across a row: right takes 0 to 3 and 1
	 * to 4, left takes 3 to 0 and 4 to 1, slot 2 stays. Each move resets the bag focus and the
	 * worn-piece text.
	 */
	public void naturePartHandleKey() {
		if (Game.isUpPressed()) {
			partIndex = select(partIndex, 4, -1);
			partPack.focusIndex = 0;
			upDataPartEquip();
		} else if (Game.isDownPressed()) {
			partIndex = select(partIndex, 4, 1);
			partPack.focusIndex = 0;
			upDataPartEquip();
		} else if (Game.isLeftPressed()) {
			if (partIndex > 2) {
				partIndex -= 3;
			}
			partPack.focusIndex = 0;
			upDataPartEquip();
		} else if (Game.isRightPressed()) {
			if (partIndex < 2) {
				partIndex += 3;
			}
			partPack.focusIndex = 0;
			upDataPartEquip();
		}
		// OK is tested after any movement in the same call, so it acts on the updated slot.
		if (Game.isOkPressed() || Common.isKeyPressed(9, true)) {
			upDataBagEquip();
			if (partPack.length > 0) {// 背包中有可装备的物品
				natureCon = upDataEquipNature(naEquip.data);
				state = STATE_NATURE_EQUIP;
			} else {
				Game.instance.showMessage("没有可以装备的物品", (byte) 0, (byte) 0, false);
			}
		} else if (Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true)) {
			state = STATE_NATURE;
		}
	}

	

	/**
	 * Recomputes the role's stats and returns one warning line per stat near its cap: hp or mp
	 * from 99899, attack or defence from 9989, crit or miss from 99. An empty string means nothing
	 * to warn.
	 */
	public String getSpillString() {
		Role role = (Role) Game.roleTeam.elementAt(roleIndex);
		role.refreshNature();
		String str = "";
		if (role.hpMaxFinal >= 99899){
			str += "生命值上限为99999，超过不会再提升！\n";
		}
		if (role.mpMaxFinal >= 99899){
			str += "真气值上限为99999，超过不会再提升！\n";
		}
		if (role.attackMaxFinal >= 9989){
			str += "攻击上限为9999,超过不会再提升！\n";
		}
		if (role.defFinal >= 9989){
			str += "防御上限为9999,超过不会再提升！\n";
		}
		if (role.critFinal >= 99){
			str += "暴击上限为100,超过不会再提升！\n";
		}
		if (role.missFinal >= 99){
			str += "闪避上限为100,超过不会再提升！\n";
		}
		return str;
		
	}
	
	/**
	 * Arrow keys move the bag focus, and naEquip and natureCon are refreshed on every call. OK
	 * equips the piece and returns to the slot page with fresh texts and baseline; back returns
	 * without equipping.
	 */
	public void natureEquipHandleKey() {
		partPack.handleKey();
		upDataBagEquip();
		natureCon = upDataEquipNature(naEquip.data);
		if (Game.isOkPressed() || Common.isKeyPressed(9, true)) {
			if (roleChangeEquip()) {
				upDataPartEquip();
				getRoleNature();
				String str = getSpillString();
				if(str.length()>0){
					Game.instance.showMessage(str, (byte) 0, (byte) 0, false);
				}
				state = STATE_NATURE_PART;
			}
		} else if (Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true)) {
			upDataPartEquip();
			state = STATE_NATURE_PART;
		}
	}
	
	/** 装备指针说明 */
	public void natureEquipPointerKey(int x, int y) {
		// Touch version of the equip page: grid touches move the focus, the button at X + 125, Y -
		// 30 equips and the one at X + 125, Y + 10 goes back.
		int X = gameWidth / 2;
		int Y = gameHeight / 2;
		
		partPack.pointerEquip(x, y);
		
		if (Game.isInRect(x, y, X + 125, Y - 30, 80, 25)) {
			Game.instance.playSound(1);
			upDataBagEquip();
			natureCon = upDataEquipNature(naEquip.data);
			if (roleChangeEquip()) {
				upDataPartEquip();
				getRoleNature();
				String str = getSpillString(); 
				if(str.length() >0){
					Game.instance.showMessage(str, (byte) 0, (byte) 0, false);
				}
				state = STATE_NATURE_PART;
			}
		} else if (Game.isInRect(x, y, X + 125, Y + 10, 80, 25)) {
			upDataPartEquip();
			isFlicker = false;
			state = STATE_NATURE_PART;
		}
		int tempX = X - 200;
		int tempY = Y - 105;
		int tempH = 240;
		int tempW = 155;
		// A touch in the slot area only sets isFlicker.
		if (Game.isInRect(x, y, tempX, tempY, tempW, tempH)) {//判断是否点中部位
			isFlicker = true;
		}

	}

	
	/**
	 * Left and right cycle the member and rebuild the skill list; OK describes the focused skill
	 * and enters selection.
	 */
	public void skillHandleKey() {
		int roleSize = Game.roleTeam.size();
		if (Game.isLeftPressed()) {
			roleIndex = select(roleIndex, roleSize - 1, -1);
			upDataRoleSkillList();
		} else if (Game.isRightPressed()) {
			roleIndex = select(roleIndex, roleSize - 1, 1);
			upDataRoleSkillList();
		} else if (Game.isOkPressed() || Common.isKeyPressed(9, true)) {
			upDataSkill();
			state = STATE_SKILL_SELECT;
		}
	}

	/**
	 * The list moves first, then upDataSkill re-reads naSkillData from its focus, so OK acts on
	 * the skill now focused.
	 */
	public void skillSelectHandleKey() {
		if (skillList != null) {
			skillList.handleKey();
		}
		upDataSkill();
		if (Game.isOkPressed() || Common.isKeyPressed(9,
				true)) {
			if (isSkillUse() || isSkillLevel()) {
				skillOption = 0;
				state = STATE_SKILL_OPTION;
			} else {
				Game.instance.showMessage("无法使用!", (byte) 0, (byte) 0, false);
			}
		} else if (Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true)) {
			itemDescribe = null;
			state = STATE_SKILL;
		}
	}

	/**
	 * Moves and confirms within the option array the skill offers. With both use and level-up, 0
	 * is use, 1 level-up and 2 cancel; with only one, 0 is that action and 1 cancel.
	 */
	public void skillOptionHandleKey() {
		Role role = (Role) Game.roleTeam.elementAt(roleIndex);
		if (Game.isUpPressed()) {
			if (isSkillUse()) {
				if (isSkillLevel()) {
					skillOption = select(skillOption, STR_OPTION1.length - 1,
							-1);
				} else {
					skillOption = select(skillOption, STR_OPTION2.length - 1,
							-1);
				}
			} else {
				skillOption = select(skillOption, STR_OPTION.length - 1, -1);
			}
		} else if (Game.isDownPressed()) {
			if (isSkillUse()) {
				if (isSkillLevel()) {
					skillOption = select(skillOption, STR_OPTION1.length - 1, 1);
				} else {
					skillOption = select(skillOption, STR_OPTION2.length - 1, 1);
				}
			} else {
				skillOption = select(skillOption, STR_OPTION.length - 1, 1);
			}
		} else if (Game.isOkPressed() || Common.isKeyPressed(9, true)) {
			if (isSkillUse()) {
				if (isSkillLevel()) {
					switch (skillOption) {
					case 0: // 使用
						// The caster's mp is tested before target choice; useSkill tests it again
						// for a single target.
						if (role.mp < naSkillData.mpUsed) {// 真气不足
							Game.instance.showMessage("真气不足!", (byte) 0, (byte) 0, false);
						} else {
							if (isRoleTeamLoseHp()) {
								sk_roleIndex = 0;
								state = STATE_SKILL_USE;
							} else {
								Game.instance.showMessage("无法使用!", (byte) 0, (byte) 0, false);
							}
						}
						break;
					case 1: // 升级
						initSkillLevelUpDescribe();
						state = STATE_SKILL_LEVELUP;
						break;
					case 2: // 退出
						state = STATE_SKILL_SELECT;
						break;
					}
				} else {
					switch (skillOption) {
					case 0: // 使用
						if (role.mp < naSkillData.mpUsed) { // 真气不足
							Game.instance.showMessage("真气不足!", (byte) 0, (byte) 0, false);
						} else {
							if (isRoleTeamLoseHp()) {
								sk_roleIndex = 0;
								state = STATE_SKILL_USE;
							} else {
								Game.instance.showMessage("无法使用!", (byte) 0, (byte) 0, false);
							}
						}
						break;
					case 1: // 退出
						state = STATE_SKILL_SELECT;
						break;
					}
				}
			} else {
				if (isSkillLevel()) {
					switch (skillOption) {
					case 0: // 升级
						initSkillLevelUpDescribe();
						state = STATE_SKILL_LEVELUP;
						break;
					case 1: // 退出
						state = STATE_SKILL_SELECT;
						break;
					}
				} else {
					Game.instance.showMessage("无法使用!", (byte) 0, (byte) 0, false);
				}
			}
		} else if (Common.isKeyPressed(10, true)
				|| Common.isKeyPressed(99, true)) {
			skillOption = 0;
			state = STATE_SKILL_SELECT;
		}
	}

	/**
	 * Confirming replaces naSkillData with its next level in the same place and charges
	 * levelPrice.
	 */
	public void skillLevelUpHandleKey() {
		Role role = (Role) Game.roleTeam.elementAt(roleIndex);
		if (Game.isOkPressed() || Common.isKeyPressed(9, true)) {
			if (Game.bag.money >= naSkillData.levelPrice) {
				int place = role.getSkillPlace(naSkillData);
				role.removeSkill(naSkillData);
				role.addSkill(getNextLeveSkill(naSkillData), place);
				// Charged after the swap but from naSkillData, still the replaced level until
				// upDataSkill runs on the next line.
				Game.bag.money -= naSkillData.levelPrice;
				upDataSkill();
				state = STATE_SKILL_SELECT;
				Game.instance.showMessage("升级成功", (byte) 0, (byte) 0, false);
				// Counts maxed skills while walking role.skills; the count equals the size only at
				// the last step when every skill is maxed, which reports achievement 11. The walk
				// leaves naSkillData on the role's last skill.
				int roleSkillMaxNum = 0;
				for(int i = 0;i<role.skills.size();i++){
					naSkillData = role.skills.elementAt(i);
					if(naSkillData.level >= naSkillData.maxLv)
						roleSkillMaxNum ++;
					if(roleSkillMaxNum == role.skills.size()){
						Game.instance.updateAchievement(11);
						System.out.println("我丫技能都满了...你弱爆了...呵呵呵...");
					}
				}
			} else {
				// With bBuyMust set the shortfall opens a yes/no choice instead of the plain
				// message.
				if (Game.bBuyMust) {
					try {
						Game.instance.showChoice("金钱不足!是否购买?", STR_YES_NO, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Game.instance.showMessage("金钱不足", (byte) 0, (byte) 0, false);
				}
			}
		} else if (Common.isKeyPressed(10, true)
				|| Common.isKeyPressed(99, true)) {
			skillOption = 0;
			state = STATE_SKILL_SELECT;
		}
	}

	/**
	 * Left and right move the target, OK casts, and back returns to selection with target and
	 * option reset.
	 */
	public void skillUseHandleKey() {
		if (Game.isLeftPressed()) {
			sk_roleIndex = select(sk_roleIndex, Game.roleTeam.size() - 1, -1);
		} else if (Game.isRightPressed()) {
			sk_roleIndex = select(sk_roleIndex, Game.roleTeam.size() - 1, 1);
		} else if (Game.isOkPressed() || Common.isKeyPressed(9, true)) {
			useSkill();
		} else if (Common.isKeyPressed(10, true)
				|| Common.isKeyPressed(99, true)) {
			sk_roleIndex = 0;
			skillOption = 0;
			state = STATE_SKILL_SELECT;
		}
	}

	/**
	 * Does nothing without crystals. Left and right wrap over Game.bagFire and redescribe; OK
	 * opens the options.
	 */
	public void PetHandleKey() {
		if(Game.bagFire.size()>0){
			Pet pet = (Pet) Game.bagFire.elementAt(fireIndex);
			if (Game.isLeftPressed()) {
				fireIndex = select(fireIndex, Game.bagFire.size() - 1, -1);
				pet = (Pet) Game.bagFire.elementAt(fireIndex);
				upDataPetDescribe(pet, 0);
			} else if (Game.isRightPressed()) {
				fireIndex = select(fireIndex, Game.bagFire.size() - 1, 1);
				pet = (Pet) Game.bagFire.elementAt(fireIndex);
				upDataPetDescribe(pet, 0);
			} else if (Game.isOkPressed() || Common.isKeyPressed(9, true)) {
				state = STATE_PET_OPTION;
				upDataPetDescribe(pet, 0);
			}
		}
	}

	/**
	 * Option 0 deploys the pet unless it is already deployed, 1 opens level-up confirmation below
	 * LEVELMAX, 2 opens feeding. Up and down wrap over the three.
	 */
	public void rareEquipOptionHandleKey() {
		Pet pet = (Pet) Game.bagFire.elementAt(fireIndex);
		if (Game.isUpPressed()) {
			fireOption = select(fireOption, 2, -1);
		} else if (Game.isDownPressed()) {
			fireOption = select(fireOption, 2, 1);
		} else if (Game.isOkPressed() || Common.isKeyPressed(9, true)) {
			switch (fireOption) {
			case 0: // 出战
				if (Role.pet != null) {// 已经有宠物
					if (Role.pet.data.sortID != pet.data.sortID) {
						Role.changeRareEquip(fireIndex);
						Game.instance.showMessage("装备" + Role.pet.data.name, (byte) 0, (byte) 2, false);
					}
				} else {
					Role.changeRareEquip(fireIndex);
					Game.instance.showMessage("装备" + Role.pet.data.name, (byte) 0, (byte) 2, false);
				}
				break;
			case 1: // 升级
				if ((pet.data.level) >= pet.data.LEVELMAX) {// 已达满级
					Game.instance.updateAchievement(14);
					Game.instance.showMessage("等级已满", (byte) 0, (byte) 0, false);
				} else {
					state = STATE_PET_LVUP_OK;
				}
				break;
			case 2: // 喂食提升
				upDataBagRaiseItem();
				state = STATE_PET_LVUP_BIAOQIAN;
				break;
			}
		} else if (Common.isKeyPressed(10, true)
				|| Common.isKeyPressed(99, true)) {
			state = STATE_PET;
		}
	}

	/**
	 * Two options: 0 opens confirmation below LEVELMAX, 1 returns to the pet options.
	 */
	public void rareEquipLevelUpHandleKey() {
		Pet pet = (Pet) Game.bagFire.elementAt(fireIndex);
		if (Game.isUpPressed()) {
			rareLvOption = select(rareLvOption, 1, -1);
		} else if (Game.isDownPressed()) {
			rareLvOption = select(rareLvOption, 1, 1);
		} else if (Game.isOkPressed() || Common.isKeyPressed(9, true)) {
			switch (rareLvOption) {
			case 0: // 升级
				if(pet.data.level>=pet.data.LEVELMAX){
					Game.instance.updateAchievement(14);
					Game.instance.showMessage("等级已满", (byte) 0, (byte) 0, false);
				}else{
					state = STATE_PET_LVUP_OK;
				}
				break;
			case 1: // 取消
				state = STATE_PET_OPTION;
				break;
			}
		} else if (Common.isKeyPressed(10, true)
				|| Common.isKeyPressed(99, true)) {
			state = STATE_PET;
		}
	}

	/**
	 * Charges raiseNumber money, levels the pet and announces the new tier, step and stars.
	 */
	public void rareEquipOkHandleKey() {
		Pet pet = (Pet) Game.bagFire.elementAt(fireIndex);
		if (Game.isOkPressed() || Common.isKeyPressed(9, true)) {
			if(pet.data.level >= pet.data.LEVELMAX){
				Game.instance.updateAchievement(14);
				Game.instance.showMessage("等级已满", (byte) 0, (byte) 0, false);
			}else if (Game.bag.money >= pet.data.raiseNumber) {
				Game.bag.money -= pet.data.raiseNumber;
				pet.UpLevel();
				upDataPetDescribe(pet, 0);
				state = STATE_PET_OPTION;
				// Level 121 gives band 12 held at 11, tier 3, step 2, and from level 120 the star
				// count is 10.
				int band = pet.data.level / 10;
				if(band >= 12){
					band = 11;
				}
				int quality = band / 3;
				int lv = pet.data.level % 10;
				// Unset entries are 0, so steps[band] equals band % 3 for every band.
				int[] steps = new int[12];
				steps[1] = 1;
				steps[2] = 2;
				
				steps[4] = 1;
				steps[5] = 2;
				
				steps[7] = 1;
				steps[8] = 2;
				
				steps[10] = 1;
				steps[11] = 2;
				int step = steps[band];
				String[] str = { "低", "中", "高" };
				if(pet.data.level>=120){
					lv = 10;
				}
				// A units digit of 0 leaves the stars out of the message.
				if(lv == 0){
					Game.instance.showMessage("升级成功!提升到" + STR_PET_LV[quality] + "阶"
							+ str[step] + "级", (byte) 0, (byte) 0, false);
	
				}else{
					Game.instance.showMessage("升级成功!提升到" + STR_PET_LV[quality] + "阶"
							+ str[step] + "级" + lv + "星", (byte) 0, (byte) 0, false);
				}
				
			} else {
				if (Game.bBuyMust) {
					try {
						Game.instance.showChoice("金钱不足!是否购买?", STR_YES_NO, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Game.instance.showMessage("金钱不足", (byte) 0, (byte) 0, false);
				}
			}
		} else if (Common.isKeyPressed(10, true)
				|| Common.isKeyPressed(99, true)) {
			state = STATE_PET_OPTION;
		}
	}

	/**
	 * Left and right wrap over the three item tabs; OK enters the grid only if the tab has items.
	 */
	public void itemHandleKey() {
		if (Game.isLeftPressed()) {
			itemLabel = select(itemLabel, STR_ITEM_LABEL.length - 1, -1);
			upDataBagItem();
		} else if (Game.isRightPressed()) {
			itemLabel = select(itemLabel, STR_ITEM_LABEL.length - 1, 1);
			upDataBagItem();
		} else if (Game.isOkPressed() || Common.isKeyPressed(9, true) ) {
			upDataBagItem();
			if (itemPack.length > 0) {
				state = STATE_ITEM_SELECT;
			} else {
				Game.instance.showMessage("物品栏为空", (byte) 0, (byte) 0, false);
			}
		}
	}
	/**
	 * STR_ITEM_LABEL.length - 2 is 1, so the feeding tabs are 0 and 1. OK enters the grid when the
	 * tab has pieces; back returns to the pet options.
	 */
	public void raiseItemHandleKey()
    {
    	Pet fire = (Pet)Game.bagFire.elementAt(fireIndex);
    	if(Game.isLeftPressed()){
    		itemRaiseLabel = select(itemRaiseLabel,STR_ITEM_LABEL.length-2,-1);
    		upDataBagRaiseItem();
    	}else if(Game.isRightPressed()){
    		itemRaiseLabel = select(itemRaiseLabel,STR_ITEM_LABEL.length-2,1);
    		upDataBagRaiseItem();
    	}else if(Game.isOkPressed()||Common.isKeyPressed(9, true)){
    		upDataBagRaiseItem();
    		if(RaiseItemPack.length>0){
    			state = STATE_PET_ITEMLVUP;
    		}else{
    			Game.instance.showMessage("物品栏为空", (byte)0, (byte)0, false);
    		}
    	}else if(Common.isKeyPressed(10, true)
    			||Common.isKeyPressed(99, true)){
    		itemDescribe = null;
    		state = STATE_PET_OPTION;
    		upDataPetDescribe(fire,0);
    	}
    }
	/**
	 * The grid takes the keys, then naItem is refreshed. Items in tab 2 cannot be used.
	 */
	public void itemSelectHandleKey()
	{
		itemPack.handleKey();
		upDataBagItem();
		if(Game.isOkPressed()||Common.isKeyPressed(9, true))
		{
			if(itemLabel!=2)//无法用任务物品
				state = STATE_ITEM_OPTION;
			else
				Game.instance.showMessage("无法使用!", (byte)0, (byte)0, false);
		}
		else if(Common.isKeyPressed(10, true)
				||Common.isKeyPressed(99, true))
		{
			state = STATE_ITEM;
		}
	}
	
	/**
	 * 喂养物品的确认界面
	 */
	public void itemRaiseQueRenSelectHandleKey(){
		// Confirming consumes one of the focused piece and gives the pet price / 4 experience,
		// reporting any levels gained. If the tab is then empty the page falls back to its tab
		// state.
		Pet fire = (Pet)Game.bagFire.elementAt(fireIndex);
    	if(Game.isOkPressed()||Common.isKeyPressed(9, true)){
    		if(itemRaiseLabel == 0 && !Game.bag.getRaiseItem()[itemRaiseLabel].isEmpty()){
    			    // The cast keeps the value only while price / 4 is at most 32767.
    			    short addExp = (short)(naItem.data.price/4) ;
    				Game.bag.addItem(naItem.data, -1);
    				int upLevel = fire.UpLevel(addExp);
    				if(upLevel>0){
    				Game.instance.showMessage(fire.data.name+"提升了"+upLevel+"级", (byte)0, (byte)2, false);
    				}
    			}else if(itemRaiseLabel == 1 && !Game.bag.getRaiseItem()[itemRaiseLabel].isEmpty()){
    				short addExp = (short)(naEquip.data.price/4) ;
    				Game.bag.addEquip(naEquip.data,-1);
    				int upLevel = fire.UpLevel(addExp);
    				if(upLevel>0){
     				    Game.instance.showMessage(fire.data.name+"提升了"+upLevel+"级", (byte)0, (byte)2, false);
    				}
    			}
    		if(Game.bag.getRaiseItem()[itemRaiseLabel].isEmpty()){
    			Game.instance.showMessage("没有可以喂养的物品", (byte)0, (byte)2, false);
    			state = STATE_PET_LVUP_BIAOQIAN;
    		}else{
    			upDataBagRaiseItem();
    			state = STATE_PET_ITEMLVUP;
    		}
    	}else if(Common.isKeyPressed(10,true)
    			||Common.isKeyPressed(99, true)){
    		upDataBagRaiseItem();
    		state = STATE_PET_ITEMLVUP;
    	}
	}
	
		
	/**
	 * The grid takes the keys and naItem or naEquip is refreshed. OK builds the confirmation text
	 * for the focused piece when the pet is below LEVELMAX.
	 */
	public void itemRaiseSelectHandleKey()//培养物品的选择
	{
		RaiseItemPack.handleKey();
		upDataBagRaiseItem();
		Pet fire = (Pet)Game.bagFire.elementAt(fireIndex);
		if(Game.isOkPressed()||Common.isKeyPressed(9, true))
		{
			if(fire.data.level<fire.data.LEVELMAX){
				if(itemRaiseLabel != 2)//无法用任务物品
				{
					try {
					  upDataBagRaiseItem();
					  if(itemRaiseLabel == 0){
						  iniRaiseItemDescribe();
					   }else if(itemRaiseLabel==1){
						  upDataRaiseEquipDescribe(naEquip,1);
					   }
					 state = STATE_PET_ITEMLVUP_QUEREN;
					
					} catch (Exception e) {
					e.printStackTrace();
				}
		}
			else
				Game.instance.showMessage("无法使用!", (byte)0, (byte)0, false);
		}else{
			Game.instance.showMessage("等级已满", (byte)0, (byte)0, false);
		}
			}
		else if(Common.isKeyPressed(10, true)
				||Common.isKeyPressed(99, true))//取消
		{
			upDataBagRaiseItem();
			state = STATE_PET_LVUP_BIAOQIAN;
		}
		
	}
	/**
	 * Two options: 0 picks the member to use the item on, 1 goes back to the grid.
	 */
	public void itemOptionHandleKey()//普通物品使用
	{
		if(Game.isUpPressed())
		{
			itemOption = select(itemOption,STR_OPTION2.length-1,-1);
		}
		else if(Game.isDownPressed())
		{
				itemOption = select(itemOption,STR_OPTION2.length-1,1);
		}
		else if(Game.isOkPressed()||Common.isKeyPressed(9, true))
		{
			switch(itemOption)//此时itemOption指向当前游标所指处
			{
			case 0:
				state = STATE_ITEM_SELECT_ROLE;
				break;
			case 1:
				state = STATE_ITEM_SELECT;
				break;
			}
		}else if(Common.isKeyPressed(10, true)
    			||Common.isKeyPressed(99, true))
		{
			state = STATE_ITEM_SELECT;
		}
	}
	/**
	 * Uses naItem on the chosen member. A stat item is refused when base plus toplimit has reached
	 * the cap (9999 attack or defence, 99999 hp or mp, 100 crit or miss), reporting an achievement
	 * for that stat. hp and mp items need that stat below max, revive items a member at 0 hp. When
	 * itemUseToMe returns false the grid is refreshed and the list state resumes.
	 */
	public void itemSelectRoleHandleKey()//普通用的物品使用到人身上
	{
		int keyNum=Game.roleTeam.size()-1;
		if(Game.isLeftPressed())
		{
			item_rl_index=select(item_rl_index,keyNum,-1);
		}
		else if(Game.isRightPressed())
		{
			item_rl_index=select(item_rl_index,keyNum,1);
		}
		else if(Game.isOkPressed()||Common.isKeyPressed(9, true))
		{
			if(item_rl_index<Game.roleTeam.size())
			{//有人物就可以使用
				Role role=(Role)Game.roleTeam.elementAt(item_rl_index);
				if(isUpNature(naItem)){
					if(naItem.data.addAttack>0 && role.attackMax+role.toplimitAtt>=9999){
						Game.instance.updateAchievement(27);
						Game.instance.showMessage("属性已满无法使用", (byte)0, (byte)0, false);
					}else if(naItem.data.addDefend>0 && role.def+role.toplimitDef>=9999){
						Game.instance.updateAchievement(28);
						Game.instance.showMessage("属性已满无法使用", (byte)0, (byte)0, false);
					}else if(naItem.data.addHpMax>0 && role.hpMax+role.toplimitHp>=99999){
						Game.instance.updateAchievement(25);
						Game.instance.showMessage("属性已满无法使用", (byte)0, (byte)0, false);
					}else if(naItem.data.addMpMax>0 && role.mpMax+role.toplimitMp>=99999){
						Game.instance.updateAchievement(26);
						Game.instance.showMessage("属性已满无法使用", (byte)0, (byte)0, false);
					}else if(naItem.data.addCrit>0 && role.crit+role.toplimitCrit>=100){
						Game.instance.updateAchievement(29);
						Game.instance.showMessage("属性已满无法使用", (byte)0, (byte)0, false);
					}else if(naItem.data.addMiss>0 && role.miss+role.toplimitMiss>=100){
						Game.instance.updateAchievement(30);
						Game.instance.showMessage("属性已满无法使用", (byte)0, (byte)0, false);
					}
					else if(role.itemUseToMe(naItem))
					{
						Game.instance.showMessage(role.data.name+"使用了"+ naItem.data.name, (byte)0, (byte)0, false);
						role.refreshNature();
					}
					else{
						Game.instance.showMessage(role.data.name+"使用了"+ naItem.data.name, (byte)0, (byte)0, false);
						role.refreshNature();
						upDataBagItem();
						state = STATE_ITEM_SELECT;
					}
				}else if(isIstHp(naItem)){
					if(role.hp<role.hpMaxFinal){
						if(role.itemUseToMe(naItem))
						{
							Game.instance.showMessage(role.data.name+"使用了"+ naItem.data.name, (byte)0, (byte)0, false);
						}else{
							upDataBagItem();
							state = STATE_ITEM_SELECT;
						}
					}else{
						Game.instance.showMessage("不需要使用这件物品", (byte)0, (byte)0, false);
					}
				}else if(isIstMp(naItem)){
					if(role.mp<role.mpMaxFinal){
						if(role.itemUseToMe(naItem))
						{
							Game.instance.showMessage(role.data.name+"使用了"+ naItem.data.name, (byte)0, (byte)0, false);
						}else{
							upDataBagItem();
							state = STATE_ITEM_SELECT;
						}
						
					}else{
						Game.instance.showMessage("不需要使用这件物品", (byte)0, (byte)0, false);
					}
				}else if(isIstSp(naItem)){
					   if(role.itemUseToMe(naItem))
					   {
							Game.instance.showMessage(role.data.name+"使用了"+ naItem.data.name, (byte)0, (byte)0, false);
					   }else{
						    upDataBagItem();
						    state = STATE_ITEM_SELECT;
					   }
				}else if(naItem.data.relive==true){
					if(role.hp<=0){
				       if(role.itemUseToMe(naItem))
				       {
							 Game.instance.showMessage(role.data.name+"使用了"+ naItem.data.name, (byte)0, (byte)0, false);
				       }else{
						     upDataBagItem();
						     state = STATE_ITEM_SELECT;
				    	}
					}else{
					     Game.instance.showMessage("无法使用!", (byte)0, (byte)0, false);
				    }
				}else{
				   Game.instance.showMessage("无法使用!", (byte)0, (byte)0, false);
				}
			}
		}else if(Common.isKeyPressed(10, true)
    			||Common.isKeyPressed(99, true))
		{
			state = STATE_ITEM_SELECT;
		}
	}

	/**
	 * Reads the first member. Only the first list entry, the next talent, can be trained, and only
	 * with yuanShen at least its lvUpNum; the confirmation text comes from Game.addNature. Back
	 * sets bClosed.
	 */
	public void talentHandleKey()
	{
		Role role = (Role)Game.roleTeam.elementAt(0);
		talentlist.handleKey();
		if(Game.isOkPressed()||Common.isKeyPressed(9, true))
		{
			// 下一级修为存在时才可修炼
			if(role.talentLv<Game.talent.length-1)
			{
				if(Game.bag.yuanShen>=Game.talent[role.talentLv+1].lvUpNum){
					if(talentlist.getFocusIndex()==0){
						upDataTalentDescribe(Game.instance.addNature(role.talentLv+1),1);
						state = STATE_TALENT_LVUP;
					}else{
						Game.instance.showMessage("请先修行"+talentlist.getItemAt(0), (byte)0, (byte)0, false);
					}
				}else{
					Game.instance.showMessage("潜能不足!", (byte)0, (byte)0, false);
				}
			}else{
				upDataTalentDescribe("恭喜您，修为已经修炼至最高，您已经成为一代高手!",1);
				state = STATE_TALENT_END;
				Game.instance.updateAchievement(10);
			}
		}
		else if(Common.isKeyPressed(10, true)
				||Common.isKeyPressed(99, true))
		{
			clearnRes();
			bClosed = true;
		}
	}
	public void talentLvUpHandleKey()
	{
		Role role = (Role)Game.roleTeam.elementAt(0);
		if(Game.isOkPressed()||Common.isKeyPressed(9, true))
		{
			if(role.talentLv<Game.talent.length-1){
				// talentLv is raised before the cost is read, so talent[talentLv] is the talent
				// just bought, the one whose cost talentHandleKey tested: from 2, talent 3's
				// lvUpNum is taken.
				role.talentLv++;
				Game.bag.yuanShen -= Game.talent[role.talentLv].lvUpNum;
			    role.TalentCount(role.talentLv);
				role.refreshNature();
					upDataTalentList();
				    cycleTalentPromp();//修为提升提示-特殊技能
				// After the last talent the end text replaces the list.
				if(role.talentLv<Game.talent.length-1){
					state = STATE_TALENT;
					Game.instance.updateAchievement(4);
					Game.instance.showMessage("修炼成功!", (byte)0, (byte)0, false);
				}else{
					upDataTalentDescribe("恭喜您，修为已经修炼至最高，您已经成为一代高手!",1);
					state = STATE_TALENT_END;
					Game.instance.updateAchievement(10);
				}
			}
		}
		else if(Common.isKeyPressed(10, true)
				||Common.isKeyPressed(99, true))
		{
			itemDescribe = null;
			if(role.talentLv<Game.talent.length-1)
				state = STATE_TALENT;
			else{
				bClosed = true;
			}
		}
	}
	/**
	 * Any OK or back key sets bClosed.
	 */
	public void talentEndHandleKey()
	{
		if(Game.isOkPressed()||Common.isKeyPressed(9, true)||
				Common.isKeyPressed(10, true)||Common.isKeyPressed(99, true))
		{
			bClosed = true;
		}
	}

	/**
	 * Scores are recomputed before the save.
	 */
	public void sysTemSaveHandleKey()
	{
		Game.instance.recordList.handleKey();
		if(Game.isOkPressed()||Common.isKeyPressed(9, true))
		{
			Game.instance.getScore();
			Game.instance.getRareAddScore();
			Game.instance.getAchScore();
			Game.instance.saveGame(Game.instance.recordList.getFocusIndex());//存文件/db
			Game.instance.showMessage("保存成功！", (byte)0, (byte)0, false);
			state = STATE_SYSTEM;//返回上级
		}
		else if(Common.isKeyPressed(10, true)
				||Common.isKeyPressed(99, true))
		{
			state = STATE_SYSTEM;//返回上级
		}
	}
	/**
	 * Slots are 78 pixels from Y - 106 in a 234-pixel box, so y = Y + 60 gives 166 / 78 = slot 2.
	 */
	public void sysTemSavePointerKey(int x, int y)
	{
		int X = gameWidth/2 ;
		int Y = gameHeight/2 ;
		if(Game.isInRect(x, y,X-156, Y-106, 257, 234))
	   	{
		  	int slot=(y-(Y-106))/78;// 点中的存档栏位
		   	// slot < 3 keeps the index within the three save slots.
		   	if(Game.instance.recordList!=null&&slot<3)
		   	{
		   		Game.instance.recordIndex=slot;
		   		Game.instance.recordList.setIndex(Game.instance.recordIndex);
		   	  
		   		Game.instance.getScore();
				Game.instance.getRareAddScore();
				Game.instance.getAchScore();
				Game.instance.saveGame(Game.instance.recordList.getFocusIndex());//存文件/db
				Game.instance.showMessage("保存成功！", (byte)0, (byte)0, false);
				state = STATE_SYSTEM;//返回上级
		   	}
		}
		else if(Game.isInRect(x, y, gameWidth-img_no.getWidth()/2, 0, img_no.getWidth(), img_no.getHeight()))//右上角关闭菜单
	   	{
			state = STATE_SYSTEM;//返回上级
			Game.instance.playSound(2);
	 	}
	}
	
	/**
	 * Same slot test as saving; a slot holding a record starts the game from it and sets bClosed.
	 */
	public void sysTemLoadPointerKey(int x, int y)
	{
		int X = gameWidth/2 ;
		int Y = gameHeight/2 ;
		if(Game.isInRect(x, y,X-156, Y-106, 257, 234))
	   	{
		  	int slot=(y-(Y-106))/78;// 点中的存档栏位
		   	if(Game.instance.recordList!=null&&slot<3)
		   	{
		   		Game.instance.recordIndex=slot;
		   		Game.instance.recordList.setIndex(Game.instance.recordIndex);
		   	  
		   		if(Game.instance.bDbHasRecords[Game.instance.recordList.getFocusIndex()])
				{
				  Game.instance.startGame(Game.instance.recordList.getFocusIndex());
				  clearnRes();
				  bClosed = true;
				}
				else
					Game.instance.showMessage("无记录！", (byte)0, (byte)0, false);
		   	}
		}
		else if(Game.isInRect(x, y, gameWidth-img_no.getWidth()/2, 0, img_no.getWidth(), img_no.getHeight()))//右上角关闭菜单
	   	{
			state = STATE_SYSTEM;//返回上级
			Game.instance.playSound(2);
	 	}
	}
	/**
	 * Loads the focused slot if it holds a record; state goes back to the system page in every
	 * case.
	 */
	public void sysTemLoadHandleKey()
	{
		Game.instance.recordList.handleKey();
		if(Game.isOkPressed()||Common.isKeyPressed(9, true))
		{
			if(Game.instance.bDbHasRecords[Game.instance.recordList.getFocusIndex()])
			{
			  Game.instance.startGame(Game.instance.recordList.getFocusIndex());
			  clearnRes();
			  bClosed = true;
			}
			else
				Game.instance.showMessage("无记录！", (byte)0, (byte)0, false);
			state = STATE_SYSTEM;//返回上级
		}
		else if(Common.isKeyPressed(10, true)
				||Common.isKeyPressed(99, true))
		{
			state = STATE_SYSTEM;//返回上级
		}
	}
	
	/**
	 * The left box lowers the music volume by 2 down to 0; the right box raises it by 1 from 0 and
	 * then by 2 up to 15, giving 0, 1, 3 and so on to 15. The bottom-right box goes back.
	 */
	public void sysTemSetPointerKey(int x, int y)
	{
		int X = gameWidth/2 ;
		int Y = gameHeight/2 ;
		int bakMcv = Game.instance.musicVolume;// 记录之前的音量
		 if(Game.isInRect(x, y,X-100, Y-40, 60, 80))
	   	{
		   if(Game.instance.musicVolume>1)
		   {
			   Game.instance.musicVolume-=2;
		   }
		   else
		   {
			   Game.instance.musicVolume = 0;
		   }
		    // 4 is AudioManager.FLAG_PLAY_SOUND.
		    Game.instance.am.setStreamVolume(AudioManager.STREAM_MUSIC, Game.instance.musicVolume, 4);//最大值为15
	   	}else if(Game.isInRect(x, y, X+40, Y-40, 60, 80)){
	  		      if(Game.instance.musicVolume>0)
			   {
				   if(Game.instance.musicVolume<15)
				   {
					   Game.instance.musicVolume+=2;
				   }
				   else
				   {
					   Game.instance.musicVolume = 15;
				   }
			   }
			   else if(Game.instance.musicVolume==0)
			   {
				   Game.instance.musicVolume++;
			   }
			    Game.instance.am.setStreamVolume(AudioManager.STREAM_MUSIC, Game.instance.musicVolume, 4);//最大值为15
	   	}
		 else if(Game.isInRect(x, y, gameWidth-img_back.getWidth()-16, gameHeight-img_back.getHeight()-16, 76, 76))//右下角
			{
				state = STATE_SYSTEM;//返回上级
			}
		 // A changed volume of 0 stops the music; any other changed volume starts it.
		 if(bakMcv!=Game.instance.musicVolume)
		    {
		    	if(Game.instance.musicVolume==0)
		    		Game.instance.closeMusic();
		    	else
		    	   Game.instance.startMusic();
		    }
		 
	 }
	/**
	 * Game.optionHandleKey handles the settings keys; any OK or back key returns.
	 */
	public void sysTemSetHandleKey()
	{
		Game.instance.optionHandleKey();
		 if(Game.isOkPressed()||Common.isKeyPressed(10, true)
					||Common.isKeyPressed(9, true)
					||Common.isKeyPressed(99, true))
			{
				state = STATE_SYSTEM;//返回上级
			}
	}

	/**
	 * OK describes the current task and enters the list.
	 */
	public void taskHandleKey(){
		if(Game.isOkPressed()||Common.isKeyPressed(9, true))
		{
			upDataTask();
			state = STATE_TASK_SELECT;
		}
	}
	/**
	 * handleKey1 moves the list; its focus becomes taskIndex and is described.
	 */
	public void taskSelectHandleKey(){
		taskList.handleKey1();
		taskIndex = taskList.getFocusIndex();
		upDataTask();
	}
	
	/**
	 * Left and right wrap over tabs 0 to 2 and rebuild the list for the new tab. OK enters buying
	 * on tabs 0 and 1, or selling on tab 2 when there is something to sell; back clears the list
	 * and sets bClosed.
	 */
	public void shopHandleKey()
	{
		if(Game.isLeftPressed())
		{
			shopSelectIndex = select(shopSelectIndex,2,-1);
			if(shopSelectIndex==0){
	    		initBuyItem1((byte)itemID);
	    		upDataShop();
	    	}else if(shopSelectIndex==1){
	    		initBuyItem2((byte)itemID);
	    		upDataShop();
	    	}else{//卖出
	 			if(initSell()){
	 				upDataShop();
	 			}
			}
		}
		else if(Game.isRightPressed())
		{
			shopSelectIndex = select(shopSelectIndex,2,1);
			if(shopSelectIndex==0){
	    		initBuyItem1((byte)itemID);
	    		upDataShop();
	    	}else if(shopSelectIndex==1){
	    		initBuyItem2((byte)itemID);
	    		upDataShop();
	    	}else{//卖出
	    		if(initSell()){
	    			upDataShop();
	    		}
			}
		}
		else if(Game.isOkPressed()||Common.isKeyPressed(9, true))
		{
			switch(shopSelectIndex)//此时shopSelectIndex指向当前游标所指处
			{
			case 0:
				shopItemNum=1;
				state = STATE_SHOP_BUY;//跳到数量选择
				upDataShop();
				break;
			case 1:
				shopItemNum=1;
				state = STATE_SHOP_BUY;//跳到数量选择
				upDataShop();
				break;
			case 2://卖出
				if(initSell()){//有东西可以卖
					shopItemNum=1;
					state = STATE_SHOP_SELL;//跳到数量选择
					upDataShop();
				}else{
					Game.instance.showMessage("没有物品可以出售", (byte)0, (byte)0, false);
				}
				break;
			}
		}
		else if(Common.isKeyPressed(10, true)
				||Common.isKeyPressed(99, true))
		{
			shopItem.removeAllElements();
			isFight = false;
			bClosed = true;
		}
	}

	/**
	 * 描述:   商店购买界面处理按键
	 */
	public void shopBuyHandleKey(){
		// The grid takes the keys and the price and text follow its focus. OK opens the count
		// dialog unless the bag already holds 99.
		shopPack.handleKey();
		upDataShop();
		int inbagNum = 0; // 所持物品的数量
			
		if(Game.isOkPressed() || Common.isKeyPressed(9, true)){
			Object obj = this.getShopFocusItem();
			if(obj instanceof Item){
				inbagNum = Game.bag.getItemNum(((Item)obj).data);
			}else if(obj instanceof Equip){
				inbagNum = Game.bag.getEquipNum(((Equip)obj).data);
			}
			
			if(inbagNum >= 99){
				Game.instance.showMessage("你无法携带更多", (byte)0, (byte)0, false);
			}else{
				state = STATE_SHOP_BUYNUM;
			}
		}else if(Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true)){
			itemDescribe = null;
			state = STATE_SHOP_SELECT;
		}
	}
	
	/**
	 * 描述:     商店购买数量界面处理按键
	 */
	public void shopBuyNumHandleKey(){
		// Count dialog for buying; the bag total of the focused entry is read on every call.
		int inbagNum = 0; // 所持物品的数量
		Object obj = this.getShopFocusItem();
		if(obj instanceof Item){
			inbagNum = Game.bag.getItemNum(((Item)obj).data);
		}else if(obj instanceof Equip){
			inbagNum = Game.bag.getEquipNum(((Equip)obj).data);
		}
		
		if(Game.isUpPressed()){
			// Steps of ten stop at 90 less the bag count rounded down to tens: with 23 in the bag
			// the count rises to at most 70, while steps of one stop at 99 - 23 = 76.
			if(shopSing == 0){
				if(shopItemNum < 90 - (inbagNum/10)*10){ // 最多携带99
					shopItemNum += 10;
				}
				if(shopItemNum > 90 - (inbagNum/10)*10){ // 最多携带99
					shopItemNum = 90 - (inbagNum/10)*10;
				}
			}else if(shopSing == 1){
				if(shopItemNum < 99 - inbagNum){ // 最多携带99
					shopItemNum ++;
				}
			}
		}else if(Game.isDownPressed()){
			if(shopSing == 0){
				// In tens mode the count can come down to 0; in ones mode it stops at 1.
				if(shopItemNum >= 10){
					shopItemNum -= 10;
				}
			}else if(shopSing == 1){
				if(shopItemNum > 1){
					shopItemNum --;
				}
			}
		}else if(Game.isLeftPressed()){
			shopSing = select(shopSing, 1, -1);
		}else if(Game.isRightPressed()){
			shopSing = select(shopSing, 1, 1);
		}else if(Game.isOkPressed() || Common.isKeyPressed(9, true)){
			// The bag gets the entry's data, and price and count are reset; the next upDataShop
			// sets the price again.
			if(Game.bag.money >= shopItemPice*shopItemNum){
				if(obj instanceof Item){
					Game.bag.addItem(((Item)obj).data, shopItemNum);
				}else if(obj instanceof Equip){
					Game.bag.addEquip(((Equip)obj).data, shopItemNum);
				}
				Game.bag.money -= shopItemPice*shopItemNum;
				shopItemPice = 0;
				shopItemNum = 1;
				Game.instance.showMessage("购买成功", (byte)0, (byte)0, false);
				state = STATE_SHOP_BUY;
			}else{
				// 能否赊账
				if(Game.bBuyMust){
					try {
						Game.instance.showChoice("金钱不足!是否购买?", STR_YES_NO, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					Game.instance.showMessage("金钱不足", (byte)0, (byte)0, false);
				}
			}
		}else if(Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true)){
			state = STATE_SHOP_BUY;
			shopItemNum = 1;
		}
	}
	
	/**
	 * 描述:     商店出售界面处理按键
	 */
	public void shopSellHandleKey(){
		shopPack.handleKey();
		upDataShop();

		if(Game.isOkPressed() || Common.isKeyPressed(9, true)){
			state = STATE_SHOP_SELLNUM;
		}else if(Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true)){
			itemDescribe = null;
			state = STATE_SHOP_SELECT;
		}
	}
	
	/**
	 * 描述:     商店出售数量界面处理按键
	 */
	public void shopSellNumHandleKey(){
		// Count dialog for selling; the count stays within the bag count.
		int inbagNum = 0; // 所持物品的数量
		int itemNum = 0;
		Object obj = this.getShopFocusItem();
		if(obj instanceof Item){
			inbagNum = Game.bag.getItemNum(((Item)obj).data);
		}else if(obj instanceof Equip){
			inbagNum = Game.bag.getEquipNum(((Equip)obj).data);
		}
		
		if(Game.isUpPressed()){
			if(shopSing == 0){
				// Steps of ten start only below the bag count rounded down to tens and are then
				// held at the bag count: with 23, 1 goes to 11, then 21, then stays.
				if(shopItemNum < (inbagNum/10)*10){
					shopItemNum += 10;
					if(shopItemNum>inbagNum){
						shopItemNum = inbagNum;
					}
				}
			}else if(shopSing == 1){
				if(shopItemNum < inbagNum){
					shopItemNum ++;
				}
			}
		}else if(Game.isDownPressed()){
			if(shopSing == 0){
				if(shopItemNum >= 10){
					shopItemNum -= 10;
				}
			}else if(shopSing == 1){
				if(shopItemNum > 1){
					shopItemNum --;
				}
			}
		}else if(Game.isLeftPressed()){
			shopSing = select(shopSing, 1, -1);
		}else if(Game.isRightPressed()){
			shopSing = select(shopSing, 1, 1);
		}else if(Game.isOkPressed() || Common.isKeyPressed(9, true)){
			// itemNum is read from the entry after the bag call; a value of 0 removes the entry
			// from the list and resizes the grid.
			if(obj instanceof Item){
				Game.bag.addItem(((Item)obj).data, -shopItemNum);
				itemNum = ((Item)obj).number;
			}else if(obj instanceof Equip){
				Game.bag.addEquip(((Equip)obj).data, -shopItemNum);
				itemNum = ((Equip)obj).number;
			}
			Game.bag.money += shopItemPice*shopItemNum;
			if(itemNum > 0){
				shopItemNum = 1;
				Game.instance.showMessage("出售成功", (byte)0, (byte)0, false);
				state = STATE_SHOP_SELL;
			}else{
				shopItem.removeElementAt(shopPack.getFocusIndex());
				shopPack.upDataSize(shopItem.size());
				upDataShop();
				Game.instance.showMessage("出售成功", (byte)0, (byte)0, false);
				shopItemPice = 0;
				shopItemNum = 1;
				if(shopItem.isEmpty()){
					state = STATE_SHOP_SELECT;
				}else{
					state = STATE_SHOP_SELL;
				}
			}
		}else if(Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true)){
			shopItemNum = 1;
			state = STATE_SHOP_SELL;
		}
	}
	
	
	/**
	 * 系统/选项 处理按键
	 */
	public void systemHandleKey() {
		// Up and down wrap over the five entries. Save and load are refused while bInXiuWei is
		// set; otherwise a three-slot recordList is built from the slot names and times.
		if (Game.isUpPressed()) {
			systemIndex = select(systemIndex, STR_SYSTEM.length - 1, -1);
		} else if (Game.isDownPressed()) {
			systemIndex = select(systemIndex, STR_SYSTEM.length - 1, 1);
		} else if (Game.isOkPressed() || Common.isKeyPressed(9, true)) {
			switch (systemIndex) {
			case 0:	// 保存存档
			case 1: {	// 读取进度
				// 在修炼状态下 不允许保存游戏和读档
				if(Game.instance.bInXiuWei){
					Game.instance.showMessage("在虚空境中无法使用此功能", (byte)0, (byte)0, false);
					break;
				}
				String[] rStrs = new String[3];
				for( int i=0;i<3;i++){
					if(Game.instance.bDbHasRecords[i]){
						rStrs[i] = Game.instance.recordNames[i] + " ("+Game.instance.recordTimes[i]+")";
					}else{
						rStrs[i] = Game.ITEM_NULL;
					}
				}
				int ih = Common.sysFont.getHeight() + 5;
				Game.instance.recordList = new XList(rStrs,480 - 50,ih,3, Common.sysFont);
	    		// 跳转存档/读档界面
				if(systemIndex == 0){
					state = STATE_SYSTEM_SAVE;
				}else if(systemIndex == 1){
					state = STATE_SYSTEM_LOAD;
				}
				break;
				}
			case 2: // 游戏设置
				state = STATE_SYSTEM_SET;
				break;
			case 3: // 游戏帮助
				// The help text is built fresh each time, 20 pixels narrower than the panel, in a
				// 165-pixel window.
				Game.instance.textST = new ScrollStyledText("\n\n\n" +
						"《游戏介绍》\n" +
						"在这个武修的大陆上，天才少年的陨落，受尽侮辱，他能否重拾信心，在佳人相伴，细心呵护和鼓励下，再次创造辉煌，成为天下第一，拿回属于自己应得的东西呢？更多精彩故事，尽在《万魔诛神-赤艳苍穹》。\n\n" +
						"《游戏帮助》\n" +
						"移动：滑动屏幕或点击地图任意位置操控角色跑动\n" +
						"NPC对话：点击屏幕空白处\n" +
						"主菜单：点击左上角图标\n" +
						"确认：点击确认图标\n" +
						"返回：点击取消图标\n" +
						"进入商场：点击右面的商字图标/返回键\n" +
						"飞行：点击右下角的飞行图标\n\n" +
						"《游戏关于》\n" +
						"游戏名称：万魔诛神-赤艳苍穹\n" +
						"游戏版本：V1.00.00\n" +
						"内容提供商：示例数码工作室\n" +
						"客服电话：000-00000000\n" +
						"客服邮箱：support@studio.example",uiWidth-20,Common.sysFont,null,(byte)1);
				Game.instance.textST.setScrollParam(165,Common.sysFont.getHeight(),2);
				state = STATE_SYSTEM_HELP;
				break;
			case 4: // 回主菜单
				state = STATE_SYSTEM_GOTO_MAIN;
				break;
			}
		}
	
	}

	
	/**
	 * 获得套装的属性加成
	 * @param equips
	 * @return 大小8  最大生命，最大法力，攻击，最大攻击，防御，闪避，暴击，敏捷
	 */
	public int[] getSuitNature(EquipData[] equips){
		// Groups the pieces by set: each pass takes the first set id not yet counted, counts every
		// piece with it and marks them counted, until all are. Pieces with no set count as done
		// from the start. Ids 5, 5, none, 7, 5 give type 5 with 3 pieces and type 7 with 1; each
		// group then adds every suitDatas bonus whose type and num match.
		int[] suitID = new int[ equips.length];
		int[] num = new int[ equips.length];  // 计数器
		int[] type = new int[ equips.length];  // 每个不同类型套装的套装id
		
		int tp ;
		int k = 0;
		int counter = 0;
		for( int i=0; i<equips.length; i++ ){
			if( equips[i] != null ) {
				suitID[i] = equips[i].suitType;
			}else{
				suitID[i] = -1;
			}
			num[i] = 0;
			type[i] = -1;
		}
		
		// 按套装ID分组统计
		do{
			tp = 0;
			counter = 0;
			for( int i=0; i<suitID.length; i++ ){
				if( suitID[i] != -1 ){
					tp = suitID[i];
					break;
				}
			}
			for( int j=0; j<suitID.length; j++ ){
				if( tp == suitID[j] ){
					type[k] = suitID[j]; // 不同类型套装的套装id
					num[k] ++; // 该类型装备的数量
					suitID[j] = -1;
				}
			}
			// 判断计算套装内的装备是否全部计算完毕
			for( int i=0; i<suitID.length; i++ ){
				if( suitID[i] == -1 ){
					counter ++;
				}
			} 
			// k moves to the next group slot after every pass; each pass that finds a set clears
			// at least one piece, so there are at most as many passes as pieces.
			k++;
		}while( counter < suitID.length );
		
		// 计算各套装的属性加成
		int[] suit = new int[8];
		for( int i=0; i<type.length; i++ ){
			if(type[i] != -1){
				for(int j=0; j<Game.suitDatas.length; j++){
					// A bonus applies only when the piece count equals a suitDatas entry's num
					// exactly. The bonuses of the sets worn add up, as in Role.refreshNature.
					if( type[i]==Game.suitDatas[j].type && num[i]==Game.suitDatas[j].num ){
						suit[0] += Game.suitDatas[j].hpMax; // 最大气血
						suit[1] += Game.suitDatas[j].mpMax; // 最大法术
						suit[2] += Game.suitDatas[j].attack; // 攻击力
						suit[3] += Game.suitDatas[j].attackMax; // 最大攻击
						suit[4] += Game.suitDatas[j].defend; // 防御
						suit[5] += Game.suitDatas[j].miss; // 闪避
						suit[6] += Game.suitDatas[j].doubleHurt; // 暴击
						suit[7] += Game.suitDatas[j].agile; // 敏捷
					}
				}
			}
		}
		
		return suit;
	}
	
	/**
	 * 下标移动
	 */
	private int select(int index, int max, int offset) {
		// Moves index by offset and wraps: select(0, 4, -1) gives 4 and select(4, 4, 1) gives 0.
		int i = index + offset;

		if (offset < 0) {
			if (i < 0) {
				i = max;
			}
		} else if (i > max) {
			i = 0;
		}
		return i;
	}
	
	/**
	 * Member tabs: a 40-pixel column from y 60 with 65-pixel rows, so y = 190 gives row 2; a row
	 * past the team size is ignored.
	 */
	private void roleSelectPointer(int x,int y){
		boolean Enter = false;
		int row = 0;
		int rectW = 40;
		if(Game.isInRect(x,y,(gameWidth - 480)/2 , 60, rectW, 195)){
			row = (y - 60)/65;
			if(Game.roleTeam.size() > row){
				Enter = true;
			}
		}
		
		if(Enter){
			state = STATE_NATURE;
			roleIndex = row;
			getRoleNature();
			initRoleUI(roleIndex);
			nowDescribe = null;
			Game.instance.playSound(1);
		}
	}
	
	// 主菜单标题选择处理
	public void selectTitle(int index) {
		// Tab numbers match the title-bar tabs. roleIndex resets to 0 on every switch; the item
		// tab also rebuilds roleAs1.
		titleIndex = index;
		roleIndex = 0;
		Pet pet;
		
		switch (titleIndex) {
		case 0: 
			initRoleUI(roleIndex);
			state = STATE_NATURE;
			break;
		case 1:
			initRoleUI(roleIndex);
			upDataRoleSkillList();
			itemDescribe = null;
			skillIndex = 0;
			state = STATE_SKILL;
			break;

		case 2:
			itemDescribe = null;
			upDataBagItem1();
			roleAs1 = new ActionSet[Game.roleTeam.size()];
			for (int i = 0; i < roleAs1.length; i++) {
				Role rl = (Role) Game.roleTeam.elementAt(i);
				roleAs1[i] = rl.actionSet;
			}			
			state = STATE_ITEM;
			break;
			
		case 3:
			if(Game.bagFire.isEmpty()){
				Game.instance.showMessage("您还没有获得玄晶!", (byte)0, (byte)0, false);
				break;
			}
			fireIndex = 0;
			pet = (Pet) Game.bagFire.elementAt(fireIndex);
			upDataPetDescribe(pet, 0);
			state = STATE_PET;
			break;
		case 4:
			if (taskList != null) {
				upDataTask();
				state = STATE_TASK_SELECT;
			}else{
				Game.instance.showMessage("没有任务", (byte)0, (byte)0, false);
			}
			break;
		case 5:
			if(Game.bScriptToMenu){
				Game.instance.showMessage("请按提示操作", (byte)0, (byte)0, false);
				break;
			}
			state = STATE_SYSTEM;
			break;
		}
	}
	/**
	 * 返回游戏
	 */
	public void returnGame(){
		// With scriptState 2 the script is resumed after the game state is set; either way
		// bScriptToMenu is cleared.
		if(Game.scriptState == 2){
			Game.bScriptToMenu = false;
			Game.state = Game.STATE_GAME;
			Game.scriptContinueGameState = Game.state;
			Game.script.continueProcess();	
		}else{
			Game.bScriptToMenu = false;
			Game.state = Game.STATE_GAME;
		}
	}
	/**
	 * 本页面的特殊 点击键  右上角图标
	 */
	public void naturePointerKey(int x, int y){
		// The close button leaves for the game from the attribute page and steps back from the
		// slot page. Member tabs and slots are hit-tested on the same touch.
		if (Game.isInRect(x, y, gameWidth - img_no.getWidth()/2 ,0, img_no.getWidth(), img_no.getHeight())) {
			if(state == STATE_NATURE){
				returnGame();
				nowDescribe = null;
				if(bRoleFly){
					Game.instance.setRoleFly(bRoleFly);
				}
			}else if(state == STATE_NATURE_PART){
				nowDescribe = null;
				state = STATE_NATURE;
			}
			Game.instance.playSound(2);
		}
		
		roleSelectPointer(x, y);
		naturePartPointerKey( x , y);
	}
	/**
	 * Slots are 50 by 65 pixels: top-row offsets 0 and 50 are slots 0 and 3, bottom-row offsets 0,
	 * 50 and 100 are slots 2, 1 and 4. A hit resets the bag focus and loads both texts; key 5 then
	 * opens the equip page if the slot has bag pieces.
	 */
	public void naturePartPointerKey(int x, int y){
		int part = 0;
		boolean Enter = false;
		int X = gameWidth/2;
		int Y = gameHeight/2;
		int rectW = 50;
		int rectH = 65;
		int tempX = X - 200;
		int tempY = Y - 105;
		int tempH = 240;
		int diY = tempY + tempH - rectH - 14;
		if (Game.isInRect(x, y, tempX, tempY, rectW, rectH)) {
			part = 0;
			Enter = true;
		}else if (Game.isInRect(x, y, tempX + rectW, tempY, rectW, rectH)) {
			part = 3;
			Enter = true;			
		}else if (Game.isInRect(x, y, tempX, diY, rectW, rectH)) {
			part = 2;
			Enter = true;
		}else if (Game.isInRect(x, y, tempX + rectW, diY, rectW, rectH)) {
			part = 1;
			Enter = true;
		}else if (Game.isInRect(x, y, tempX + 100, diY, rectW, rectH)) {
			part = 4;
			Enter = true;
		}
		
		if(Enter){
			state = STATE_NATURE_PART;
			partIndex = part;
			partPack.focusIndex = 0;
			upDataPartEquip();
			Game.instance.playSound(1);
			upDataBagEquip();
		}
				
		partPack.pointerEquip(x, y);
		
		if (Common.isKeyPressed(5, true)){
			upDataBagEquip();
			upDataPartEquip();
			if(partPack.length>0){
				natureCon = upDataEquipNature(naEquip.data);
				state = STATE_NATURE_EQUIP;
			}else{
				Game.instance.showMessage("没有可以装备的物品", (byte)0, (byte)0, false);
			}
		}
	}
	
	/**
	 * Member tabs on the skill page: rows 63 pixels from y 60.
	 */
	private void pointer_Role1(int x,int y){
		boolean Enter = false;
		int row = 0;
		int rectW = img_ui1b.getWidth() / 6;
		if(Game.isInRect(x,y,(gameWidth - 480)/2,60, rectW,189)){
			row = (y - 60)/63;
			if(Game.roleTeam.size() > row){
				Enter = true;
			}
		}
		
		if(Enter){
			state = STATE_SKILL;
			roleIndex = row;
			initRoleUI(roleIndex);
			upDataRoleSkillList();
			skillIndex = 0;
			Game.instance.playSound(1);
		}
	}
	
	/**
	 * A touch in the 240 by 128 grid moves the selection and enters STATE_SKILL_SELECT; the close
	 * button returns to the game.
	 */
	public void skillPointerKey(int x, int y){
		int index;
		int X = gameWidth/2;
		int Y = gameHeight/2;
		pointer_Role1(x, y);

		if (Game.isInRect(x, y, X - 35, Y - 100, 240, 128)) {
			int col = (x - (X - 35) )/ 60;
			int row = (y - (Y - 100))/ 64;
			// Index is col + 4 * row, as drawSkill draws 4 to a row; for example, column 2 of row
			// 1 gives 6. State 9 is entered even when the tap falls past the last skill.
			index = row + col + row * 3;
			if(index<skillList.getItemNum()){
				skillIndex = index;
				Game.instance.playSound(1);
			}
			state = STATE_SKILL_SELECT;
			
		}else if (Game.isInRect(x, y, gameWidth - img_no.getWidth()/2, 0, img_no.getWidth(), img_no.getHeight())){
			returnGame();
			if(bRoleFly){
				Game.instance.setRoleFly(bRoleFly);
			}
			itemDescribe = null;
			Game.instance.playSound(2);
		}

	}

	public void skillSelectPointerKey(int x, int y) {
		// returnGame sets Game.state to STATE_GAME, so after a close on the same touch nothing
		// here runs.
		if (Game.state != Game.STATE_GAME) {
			int X = GameMenu.gameWidth / 2;
			int Y = GameMenu.gameHeight / 2;
			Role role = (Role) Game.roleTeam.elementAt(this.roleIndex);
			if (this.skillList != null) {
				if (Game.isInRect(x, y, X - 35, Y - 100, 240, 128)) {
					// Cells are 60 by 64 and the index is row * 4 + column, so column 2 of row 1
					// gives 6. An index at or past the list count leaves the selection unchanged.
					int col = (x - (X - 35)) / 60;
					int row = (y - (Y - 100)) / 64;
					int index = ((row + col) + (row * 3));
					if (index < this.skillList.getItemNum()) {
						this.skillIndex = index;
					}
				}
				// Button touches set skillOption and state, and the chosen option runs at once in
				// the block below.
				this.upDataSkill1();
				if (this.isSkillUse()) {
					if (this.isSkillLevel()) {
						if (Game.isInRect(x, y, X + 70, Y + 125, 70, 35)) {
							this.skillOption = 1;
							this.state = STATE_SKILL_OPTION;
						} else if (Game.isInRect(x, y, X + 140, Y + 125, 75, 35)) {
							this.skillOption = 0;
							this.state = STATE_SKILL_OPTION;
						}
					} else if (Game.isInRect(x, y, X + 140, Y + 125, 70, 35)) {
						this.skillOption = 0;
						this.state = STATE_SKILL_OPTION;
					}
				} else if (this.isSkillLevel()) {
					if (Game.isInRect(x, y, X + 140, Y + 125, 70, 35)) {
						this.skillOption = 1;
						this.state = STATE_SKILL_OPTION;
					}
				}
			}
			if (this.state == STATE_SKILL_OPTION) {
				switch (this.skillOption) {
				case 0:
					if (role.mp < this.naSkillData.mpUsed) {
						Game.instance.showMessage("\u771f\u6c14\u4e0d\u8db3!", (byte) 0, (byte) 0, false);
						break;
					}
					if (this.isRoleTeamLoseHp()) {
						this.sk_roleIndex = 0;
						this.state = STATE_SKILL_USE;
						break;
					}
					Game.instance.showMessage("\u65e0\u6cd5\u4f7f\u7528!", (byte) 0, (byte) 0, false);
					break;

				case 1:
					if (Game.bag.money >= this.naSkillData.levelPrice) {
						int place = role.getSkillPlace(this.naSkillData);
						role.removeSkill(this.naSkillData);
						role.addSkill(this.getNextLeveSkill(this.naSkillData), place);
						// The charge reads naSkillData before upDataSkill1 and the loop below can
						// reassign it, so it is the price of the level being replaced. The page
						// then lists the new level.
						Game.bag.money -= this.naSkillData.levelPrice;
						this.upDataRoleSkillList();
						this.upDataSkill1();
						this.state = STATE_SKILL_SELECT;
						Game.instance.showMessage("\u5347\u7ea7\u6210\u529f", (byte) 0, (byte) 0, false);
						int roleSkillMaxNum = 0;
						for(int i = 0; i < role.skills.size(); i++) {
							naSkillData = role.skills.elementAt(i);
							if(naSkillData.level >= naSkillData.maxLv) {
								roleSkillMaxNum++;
							}
							if(roleSkillMaxNum == role.skills.size()) {
								Game.instance.updateAchievement(11);
								System.out.println("\u6211\u4e2b\u6280\u80fd\u90fd\u6ee1\u4e86...\u4f60\u5f31\u7206\u4e86...\u5475\u5475\u5475...");
							}
						}
						break;
					}
					// With bBuyMust set the shortfall calls Game.pay instead of showing a message.
					if (Game.bBuyMust) {
						try {
							Game.instance.pay((byte) 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
					Game.instance.showMessage("\u91d1\u94b1\u4e0d\u8db3", (byte) 0, (byte) 0, false);
					this.state = STATE_SKILL_SELECT;
					break;
				}
			}
		}
	}

	/**
	 * Runs the current skillOption: 0 enters targeting when the caster has the mp and someone is
	 * hurt, 1 buys the next level.
	 */
	public void skillOptionPointerKey(int x, int y) {
		Role role = (Role) Game.roleTeam.elementAt(this.roleIndex);
		switch (this.skillOption) {
		case 0:
			if (role.mp < this.naSkillData.mpUsed) {
				Game.instance.showMessage("\u771f\u6c14\u4e0d\u8db3!", (byte) 0, (byte) 0, false);
				break;
			}
			if (this.isRoleTeamLoseHp()) {
				this.sk_roleIndex = 0;
				this.state = STATE_SKILL_USE;
				break;
			}
			Game.instance.showMessage("\u65e0\u6cd5\u4f7f\u7528!", (byte) 0, (byte) 0, false);
			break;

		case 1:
			if (Game.bag.money >= this.naSkillData.levelPrice) {
				int place = role.getSkillPlace(this.naSkillData);
				role.removeSkill(this.naSkillData);
				role.addSkill(this.getNextLeveSkill(this.naSkillData), place);
				Game.bag.money -= this.naSkillData.levelPrice;
				this.upDataSkill1();
				this.state = STATE_SKILL_SELECT;
				Game.instance.showMessage("\u5347\u7ea7\u6210\u529f", (byte) 0, (byte) 0, false);
				int roleSkillMaxNum = 0;
				for(int i = 0; i < role.skills.size(); i++) {
					naSkillData = role.skills.elementAt(i);
					if(naSkillData.level >= naSkillData.maxLv) {
						roleSkillMaxNum++;
					}
					if(roleSkillMaxNum == role.skills.size()) {
						Game.instance.updateAchievement(11);
						System.out.println("\u6211\u4e2b\u6280\u80fd\u90fd\u6ee1\u4e86...\u4f60\u5f31\u7206\u4e86...\u5475\u5475\u5475...");
					}
				}
				break;
			}
			if (Game.bBuyMust) {
				try {
					Game.instance.pay((byte) 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			Game.instance.showMessage("\u91d1\u94b1\u4e0d\u8db3", (byte) 0, (byte) 0, false);
			this.state = STATE_SKILL_SELECT;
			break;
		}
	}

	/**
	 * Buys the next level of naSkillData with the same steps as option 1 of skillOptionPointerKey.
	 */
	public void skillLevelUpPointerKey(int x, int y) {
		Role role = (Role) Game.roleTeam.elementAt(this.roleIndex);
		if (Game.bag.money >= this.naSkillData.levelPrice) {
			int place = role.getSkillPlace(this.naSkillData);
			role.removeSkill(this.naSkillData);
			role.addSkill(this.getNextLeveSkill(this.naSkillData), place);
			Game.bag.money -= this.naSkillData.levelPrice;
			this.upDataSkill1();
			this.state = STATE_SKILL_SELECT;
			Game.instance.showMessage("\u5347\u7ea7\u6210\u529f", (byte) 0, (byte) 0, false);
			int roleSkillMaxNum = 0;
			for(int i = 0; i < role.skills.size(); i++) {
				naSkillData = role.skills.elementAt(i);
				if(naSkillData.level >= naSkillData.maxLv) {
					roleSkillMaxNum++;
				}
				if(roleSkillMaxNum == role.skills.size()) {
					Game.instance.updateAchievement(11);
					System.out.println("\u6211\u4e2b\u6280\u80fd\u90fd\u6ee1\u4e86...\u4f60\u5f31\u7206\u4e86...\u5475\u5475\u5475...");
				}
			}
		} else if (Game.bBuyMust) {
			try {
				Game.instance.pay((byte) 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Game.instance.showMessage("\u91d1\u94b1\u4e0d\u8db3", (byte) 0, (byte) 0, false);
		}
	}
	
	private void pointer_Role2(int x, int y) {
		boolean Enter = false;
		int row = 0;
		int Y = gameHeight / 2;
		int rectX = 0;
		int rectY = Y - 100;
		int rectW = 200;
		int rectH = 64;
		if (Game.isInRect(x, y, rectX, rectY, rectW, 192)) {
			// Three rows of 64 from Y-100, so a tap 130 below the top selects role 2; a row
			// with no member counts for nothing.
			row = (y - rectY)/ rectH;
			Enter = row < Game.roleTeam.size();
		}
		if (Enter) {
			this.sk_roleIndex = row;
			this.useSkill();
		}
	}

	/**
	 * The box at 175, Y - 120 leaves targeting; any other touch is tested as a target row.
	 */
	public void skillUsePointerKey(int x, int y) {
		int Y = gameHeight/2;
		int rectX = 175;
		int rectY = Y - 120;
		int rectW = 40;
		int rectH = 35;
		if (Game.isInRect(x, y, rectX, rectY, rectW, rectH)) {
			this.sk_roleIndex = 0;
			this.skillOption = 0;
			this.state = STATE_SKILL;
		} else {
			this.pointer_Role2(x, y);
		}
	}

	/**
	 * Close button, a 240-pixel tab bar from X - 30 (80 pixels a tab, so X + 60 is tab 1), the 5
	 * by 3 grid and the use button at X + 110, Y + 90, which opens member choice except on tab 2.
	 */
	public void itemPointerKey(int x, int y) {
		int X = gameWidth / 2;
		int Y = gameHeight / 2;
		int button_x = X - 30;
		int button_y = Y - 110;
		int rectX = X - 22;
		int rectY = Y - 74;
		int rectW = 80;
		int rectH = 30;
		int imgW = ((img_itemk.getWidth() / 2) + 3);
		int useW = 105;
		int useH = 40;
		int useX = X + 110;
		int useY = Y + 90;
		// 关闭按钮区域
		int closeX = gameWidth - (img_no.getWidth()/2);
		int closeY = 0;
		int imgWidth = img_no.getWidth();
		int imgHeight = img_no.getHeight();
		if (Game.isInRect(x, y, closeX, closeY, imgWidth, imgHeight)) {
			this.itemDescribe = null;
			this.returnGame();
			if (this.bRoleFly) {
				Game.instance.setRoleFly(this.bRoleFly);
			}
			Game.instance.playSound(2);
		} else if (Game.isInRect(x, y, button_x, button_y, 240, rectH)) {
			this.itemLabel = (x - (button_x)) / rectW;
			Game.instance.playSound(3);
			this.upDataBagItem1();
		}
		// Grid and use button are ignored while the tab is empty.
		if (this.itemPack.length != 0) {
			if (Game.isInRect(x, y, rectX, rectY, imgW * 5, imgW * 3)) {
				if (this.itemPack.length > 0) {
					this.itemPack.pointerUI_Item(x, y);
					this.upDataBagItem1();
				}
			} else if (Game.isInRect(x, y, useX, useY, useW, useH)) {
				if (this.itemLabel != 2) {
					this.state = STATE_ITEM_SELECT_ROLE;
					Game.instance.playSound(1);
				} else {
					Game.instance.showMessage("\u65e0\u6cd5\u4f7f\u7528!", (byte) 0, (byte) 0, false);
				}
			}
		}
	}

	/**
	 * Member rows are 65 pixels from Y - 105. Using naItem follows itemSelectRoleHandleKey's
	 * rules, but most outcomes return to STATE_ITEM with the bag refreshed.
	 */
	private void pointer_Role3(int x, int y) {
		boolean Enter = false;
		int row = 0;
		int Y = GameMenu.gameHeight / 2;
		int rectW = 200;
		int rectH = 65;
		if (Game.isInRect(x, y, 0, Y - 105, rectW, 195)) {
			row = (y - (Y - 105))/ rectH;
			Enter = true;
		}
		else if (Game.isInRect(x, y, gameWidth - (img_no.getWidth()/2), 0, img_no.getWidth(), img_no.getHeight())) {
			this.itemDescribe = null;
			this.returnGame();
			if(this.bRoleFly) {
				Game.instance.setRoleFly(this.bRoleFly);
			}
			Game.instance.playSound(2);
		}
		if (Enter) {
			this.item_rl_index = row;
			if (this.item_rl_index < Game.roleTeam.size()) {
				Role role = (Role) Game.roleTeam.elementAt(this.item_rl_index);
				Game.instance.playSound(1);
				if (this.isUpNature(this.naItem)) {
					if (naItem.data.addAttack > 0 &&
							role.attackMax + role.toplimitAtt >= 9999) {
						Game.instance.updateAchievement(27);
						Game.instance.showMessage("属性已满无法使用", (byte) 0, (byte) 0, false);
					} else if (naItem.data.addDefend > 0 &&
							role.def + role.toplimitDef >= 9999) {
						Game.instance.updateAchievement(28);
						Game.instance.showMessage("属性已满无法使用", (byte) 0, (byte) 0, false);
					} else if (naItem.data.addHpMax > 0 &&
							role.hpMax + role.toplimitHp >= 99999) {
						Game.instance.updateAchievement(25);
						Game.instance.showMessage("属性已满无法使用", (byte) 0, (byte) 0, false);
					} else if (naItem.data.addMpMax > 0 &&
							role.mpMax + role.toplimitMp >= 99999) {
						Game.instance.updateAchievement(26);
						Game.instance.showMessage("属性已满无法使用", (byte) 0, (byte) 0, false);
					}  else if (naItem.data.addCrit > 0  &&
							role.crit + role.toplimitCrit >= 100) {
						Game.instance.updateAchievement(29);
						Game.instance.showMessage("属性已满无法使用", (byte) 0, (byte) 0, false);
					} else if (naItem.data.addMiss > 0 &&
							role.miss + role.toplimitMiss >= 100) {
						Game.instance.updateAchievement(30);
						Game.instance.showMessage("属性已满无法使用", (byte) 0, (byte) 0, false);
					}else if (role.itemUseToMe(this.naItem)) {
						Game.instance.showMessage(role.data.name
								+ "\u4f7f\u7528\u4e86"
								+ this.naItem.data.name, (byte) 0, (byte) 0,
								false);
						role.refreshNature();
					} else {
						Game.instance.showMessage(role.data.name
								+ "\u4f7f\u7528\u4e86"
								+ this.naItem.data.name, (byte) 0, (byte) 0,
								false);
						role.refreshNature();
						this.upDataBagItem1();
						this.state = STATE_ITEM;
					}
				} else if (this.isIstHp(this.naItem)) {
					if (role.hp < role.hpMaxFinal) {
						if (role.itemUseToMe(this.naItem)) {
							Game.instance.showMessage(role.data.name
									+ "\u4f7f\u7528\u4e86"
									+ this.naItem.data.name, (byte) 0,
									(byte) 0, false);
							this.upDataBagItem1();
							this.state = STATE_ITEM;
						} else {
							this.upDataBagItem1();
							this.state = STATE_ITEM;
						}
					} else {
						Game.instance.showMessage(
								"\u4e0d\u9700\u8981\u4f7f\u7528\u8fd9\u4ef6\u7269\u54c1",
								(byte) 0, (byte) 0, false);
						this.upDataBagItem1();
						this.state = STATE_ITEM;
					}
				} else if (this.isIstMp(this.naItem)) {
					if (role.mp < role.mpMaxFinal) {
						if (role.itemUseToMe(this.naItem)) {
							Game.instance.showMessage(role.data.name
									+ "\u4f7f\u7528\u4e86"
									+ this.naItem.data.name, (byte) 0,
									(byte) 0, false);
							this.upDataBagItem1();
							this.state = STATE_ITEM;
						} else {
							this.upDataBagItem1();
							this.state = STATE_ITEM;
						}
					} else {
						Game.instance.showMessage(
								"\u4e0d\u9700\u8981\u4f7f\u7528\u8fd9\u4ef6\u7269\u54c1",
								(byte) 0, (byte) 0, false);
					}
				} else if (this.isIstSp(this.naItem)) {
					if (role.itemUseToMe(this.naItem)) {
						Game.instance.showMessage(role.data.name
								+ "\u4f7f\u7528\u4e86"
								+ this.naItem.data.name, (byte) 0, (byte) 0,
								false);
						this.upDataBagItem1();
						this.state = STATE_ITEM;
					} else {
						this.upDataBagItem1();
						this.state = STATE_ITEM;
					}
				} else if (this.naItem.data.relive) {
					if (role.hp <= 0) {
						if (role.itemUseToMe(this.naItem)) {
							Game.instance.showMessage(role.data.name
									+ "\u4f7f\u7528\u4e86"
									+ this.naItem.data.name, (byte) 0,
									(byte) 0, false);
							this.upDataBagItem1();
							this.state = STATE_ITEM;
						} else {
							this.upDataBagItem1();
							this.state = STATE_ITEM;
						}
					} else {
						Game.instance.showMessage("\u65e0\u6cd5\u4f7f\u7528!",
								(byte) 0, (byte) 0, false);
						this.upDataBagItem1();
						this.state = STATE_ITEM;
					}
				} else {
					Game.instance.showMessage("\u65e0\u6cd5\u4f7f\u7528!",
							(byte) 0, (byte) 0, false);
					this.upDataBagItem1();
					this.state = STATE_ITEM;
				}
			}
		}
	}

	/**
	 * The top box selects task 0; list rows are 35 pixels from Y - 35 and row r selects task r + 1
	 * + getFirstIndexShown(), so y = Y + 40 with the list at its start selects task 3. With a task
	 * other than 0 chosen, the strip at X - 20 feeds key 1 for its upper 75 pixels and key 2
	 * below.
	 */
	private void pointer_Task(int x, int y) {
		int X = GameMenu.gameWidth / 2;
		int Y = GameMenu.gameHeight / 2;
		int rectW = 180;
		int rectH = 35;
		if (Game.isInRect(x, y, X - 200, Y - 95, rectW, 40)) {
			this.taskIndex = 0;
			this.taskList.setFocusIndex(this.taskIndex);
		} else if (Game.isInRect(x, y, X - 200, Y - 35, rectW, 140)) {
			int row = (y - (Y - 35))/ rectH;
			if (this.taskList.getItemNumShown() - 1 > row) {
				this.taskIndex = (row + 1)+ this.taskList.getFirstIndexShown();
				this.taskList.setFocusIndex(this.taskIndex);
			}
		}
		if (this.taskIndex != 0) {
			if (Game.isInRect(x, y, X - 20, Y - 35, 30, 150)) {
				int half = (y - (Y - 35)) / 75;
				if (half == 0) {
					Common.keyPressed(1);
				} else if (half == 1) {
					Common.keyPressed(2);
				}
			}
		}
	}

	/**
	 * Task touch first, then the description of the chosen task, then the close button.
	 */
	public void taskSelectPointerKey(int x, int y) {
		this.pointer_Task(x, y);
		this.upDataTask();
		// 关闭按钮区域
		int closeX = gameWidth - (img_no.getWidth()/2);
		int closeY = 0;
		int imgWidth = img_no.getWidth();
		int imgHeight = img_no.getHeight();
		if (Game.isInRect(x, y, closeX, closeY, imgWidth, imgHeight)) {
			this.itemDescribe = null;
			this.returnGame();
			if(this.bRoleFly) {
				Game.instance.setRoleFly(this.bRoleFly);
			}
			Game.instance.playSound(2);
		}
	}

	public void PetPointerKey(int x, int y) {
		int X = gameWidth / 2;
		int Y = gameHeight / 2;
		int rectW = 135;
		int rectH = 160;
		Pet pet = (Pet) Game.bagFire.elementAt(this.fireIndex);
		if (Game.isInRect(x, y, X - 200, Y - 120, 405, rectH)) {
			int card = (x - (X - 200)) / rectW;
			if (Game.bagFire.size() > card) {
				this.fireIndex = card;
				pet = (Pet) Game.bagFire.elementAt(this.fireIndex);
				this.upDataPetDescribe(pet, 0);
			}
		}
		this.rareEquipOptionPointerKey(x, y);
		// 关闭按钮区域
		int closeX = gameWidth - (img_no.getWidth()/2);
		int closeY = 0;
		int imgWidth = img_no.getWidth();
		int imgHeight = img_no.getHeight();
		if (Game.isInRect(x, y, closeX, closeY, imgWidth, imgHeight)) {
			this.returnGame();
			if(this.bRoleFly) {
				Game.instance.setRoleFly(this.bRoleFly);
			}
			Game.instance.playSound(2);
		}
	}

	public void rareEquipOptionPointerKey(int x, int y) {
		Pet pet = (Pet) Game.bagFire.elementAt(this.fireIndex);
		int X = gameWidth / 2;
		int Y = gameHeight / 2;
		int rectW = 136;
		int rectH = 40;
		if (Game.isInRect(x, y, X - 202, Y + 96, 408, rectH)) {
			this.fireOption = (x - (X - 202)) / rectW;
			switch (this.fireOption) {
			case 0:
				if (Role.pet != null) {
					if (Role.pet.data.sortID != pet.data.sortID) {
						Role.changeRareEquip(this.fireIndex);
						Game.instance.showMessage(
								"\u88c5\u5907"
										+ Role.pet.data.name,
								(byte) 0, (byte) 2, false);
					}
					break;
				}
				Role.changeRareEquip(this.fireIndex);
				Game.instance.showMessage(
						"\u88c5\u5907"
								+ Role.pet.data.name,
						(byte) 0, (byte) 2, false);
				break;

			case 1:
				if (pet.data.level >= pet.data.LEVELMAX) {
					Game.instance.updateAchievement(14);
					Game.instance.showMessage("\u7b49\u7ea7\u5df2\u6ee1",
							(byte) 0, (byte) 0, false);
					break;
				}
				if (Game.bag.money >= pet.data.raiseNumber) {
					Game.bag.money -= pet.data.raiseNumber;
					pet.UpLevel();
					this.upDataPetDescribe(pet, 0);
					// Builds the level-up message from the new level. The band (the tens) is
					// clamped to 11, quality = band / 3 indexes STR_PET_LV, steps[band] equals
					// band % 3 and is the step index, and the units digit is the star count. Level
					// 57 gives band 5, quality 1, step 2 and 7 stars. Level 40 gives quality 1,
					// step 1 and no star suffix.
					int band = (pet.data.level / 10);
					if (band >= 12) {
						band = 11;
					}
					int quality = band / 3;
					int lv = pet.data.level % 10;
					int[] steps = new int[12];
					steps[1] = 1;
					steps[2] = 2;
					steps[4] = 1;
					steps[5] = 2;
					steps[7] = 1;
					steps[8] = 2;
					steps[10] = 1;
					steps[11] = 2;
					int step = steps[band];
					String str[] = {"低", "中","高" };
					if(pet.data.level >= 120){
						lv = 10;
					}
					if(lv ==0){
						Game.instance.showMessage("升级成功!提升到"+ STR_PET_LV[quality]+"阶"+str[step]+"级",(byte) 0, (byte) 0, false);
					}else{
						Game.instance.showMessage("升级成功!提升到"+ STR_PET_LV[quality]+"阶"+str[step]+"级"+lv+"星",(byte) 0, (byte) 0, false);
					}

				} else if (Game.bBuyMust) {
					try {
						Game.instance.pay((byte) 1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Game.instance.showMessage("\u91d1\u94b1\u4e0d\u8db3",
							(byte) 0, (byte) 0, false);
				}
				break;
			case 2:
				Game.instance.playSound(1);
				this.upDataBagRaiseItem();
				this.state = STATE_PET_LVUP_BIAOQIAN;
				break;
			}
		}
		// 关闭按钮区域
		int closeX = gameWidth - (img_no.getWidth()/2);
		int closeY = 0;
		int imgWidth = img_no.getWidth();
		int imgHeight = img_no.getHeight();
		if (Game.isInRect(x, y, closeX, closeY, imgWidth, imgHeight)) {
			this.state = STATE_PET;
			Game.instance.playSound(2);
		}
	}

	public void raiseItemPointerKey(int x, int y) {
		int X = GameMenu.gameWidth / 2;
		int Y = GameMenu.gameHeight / 2;
		Pet pet = (Pet) Game.bagFire.elementAt(fireIndex);
		if (Game.isInRect(x, y, X - 25, Y - 105, 95, 25)) {
			// 食用
			itemRaiseLabel = 0;
			upDataBagRaiseItem();
			if (RaiseItemPack.length <= 0) {
				Game.instance.showMessage("物品栏为空", (byte) 0,
						(byte) 0, false);
			}
		} else if (Game.isInRect(x, y, X + 80, Y - 105, 95, 25)) {
			// 装备
			itemRaiseLabel = 1;
			upDataBagRaiseItem();
			if (RaiseItemPack.length <= 0) {
				Game.instance.showMessage("物品栏为空", (byte) 0,
						(byte) 0, false);
			}
		}

		RaiseItemPack.pointerUI_Item(x, y);
		upDataBagRaiseItem();
		if (Game.isInRect(x, y, X + 110, Y + 90, 95, 50)) { // 确定
			if (pet.data.level >= pet.data.LEVELMAX) {
				Game.instance
						.showMessage("等级已满", (byte) 0, (byte) 0,
								false);
			} else {
				if (itemRaiseLabel != 2) {
					try {
						upDataBagRaiseItem();
						if (itemRaiseLabel == 0) {
							iniRaiseItemDescribe();
						} else if (itemRaiseLabel == 1) {
							upDataRaiseEquipDescribe(naEquip, 1);
						}
						if (itemRaiseLabel == 0
								&& !Game.bag.getRaiseItem()[itemRaiseLabel]
										.isEmpty()) {
							// 食用
							Game.instance.playSound(1);
							// 经验为物品价格的四分之一
							short raise = (short) (naItem.data.price / 4);
							// 扣除物品
							Game.bag.addItem(naItem.data, -1);
							// 提升经验
							int i = pet.UpLevel(raise);
							if (i > 0) {
								Game.instance.showMessage(pet.data.name
										+ "提升了" + i + "级", (byte) 0, (byte) 2, false);
							}
						} else if (itemRaiseLabel == 1
								&& !Game.bag.getRaiseItem()[itemRaiseLabel]
										.isEmpty()) {
							// 装备
							Game.instance.playSound(1);
							// 经验为装备价格的四分之一
							short raise = (short) (naEquip.data.price / 4);
							// 扣除物品
							Game.bag.addEquip(naEquip.data, -1);
							// 提升经验
							int i = pet.UpLevel(raise);
							if (i > 0) {
								Game.instance.showMessage(pet.data.name
										+ "提升了" + i + "级", (byte) 0, (byte) 2, false);
							}
						}
						if (Game.bag.getRaiseItem()[itemRaiseLabel].isEmpty()) {
							Game.instance
									.showMessage("没有可以喂养的物品", (byte) 0, (byte) 2, false);
							state = STATE_PET_LVUP_BIAOQIAN;
						} else {
							upDataBagRaiseItem();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Game.instance.showMessage("无法使用!", (byte) 0,
							(byte) 0, false);
				}
			}
		}
		if (Game.isInRect(x, y, gameWidth - img_no.getWidth() / 2, 0, img_no
				.getWidth(), img_no.getHeight())) {
			itemDescribe = null;
			state = STATE_PET;
			upDataPetDescribe(pet, 0);
			Game.instance.playSound(2);
		}
	}

	public void systemPointerKey(int x, int y) {
		int X = GameMenu.gameWidth / 2;
		int Y = GameMenu.gameHeight / 2;
		int rectW = 165;
		int rectH = 40;
		if (Game.isInRect(x, y, X - 80, Y - 95, rectW, 200)) {
			// 菜单选中项
			Game.instance.playSound(1);
			systemIndex = (y - (Y - 95)) / rectH;
			switch (systemIndex) {
			case 0: // 保存游戏
			case 1:// 读取游戏
				if (!Game.instance.bInXiuWei) {
					String[] rStrs = new String[3];
					for (int i = 0; i < 3; i++) {
						if (Game.instance.bDbHasRecords[i]) {
							rStrs[i] = Game.instance.recordNames[i] + " ("
									+ Game.instance.recordTimes[i] + ")";
						} else {
							rStrs[i] = Game.ITEM_NULL;
						}
					}
					int ih = 78;
					Game.instance.recordList = new XList(rStrs,
							480 - rectW - 9, ih, 3,
							Common.sysFont);

					if (systemIndex == 0) {
						state = STATE_SYSTEM_SAVE;
					} else if (systemIndex == 1) {
						state = STATE_SYSTEM_LOAD;
					}
				} else {
					Game.instance
							.showMessage("在虚空境中无法使用此功能", (byte) 0, (byte) 0, false);
				}
				break;
			case 2: // 音乐 声音
				Game.instance.isMusic = !Game.instance.isMusic;
				Game.instance.playSound(1);
				if (!Game.instance.isMusic) {
					Game.instance.closeMusic();
				} else {
					Game.instance.startMusic();
				}

				break;
			case 3: // 游戏帮助
				if (Game.instance.img_help1 == null) {
					Game.instance.img_help1 = Tool.createImage("/pic/help1"
							+ Game.IMG_TYPE_JPG);
					Game.instance.img_help7 = Tool.createImage("/pic/help7"
							+ Game.IMG_TYPE);
				}

				Game.instance.textST = new ScrollStyledText(("\n\n\n《游戏介绍》\n在这个武修的大陆上，天才少年的陨落，"
						+ "受尽侮辱，他能否重拾信心，在佳人相伴，细心呵护和鼓励下，" + "再次创造辉煌，成为天下第一，"
						+ "拿回属于自己应得的东西呢？更多精彩故事，尽在《万魔诛神-赤艳苍穹》。\n" + "\n《游戏帮助》"
						+ "\n移动：滑动屏幕或点击地图任意位置操控角色跑动" + "\nNPC对话：点击屏幕空白处"
						+ "\n主菜单：点击左上角图标" + "\n确认：点击确认图标" + "\n返回：点击取消图标"
						+ "\n进入商场：点击右面的商字图标/返回键" + "\n飞行：点击右下角的飞行图标" + "\n" + "\n《游戏关于》"
						+ "\n游戏名称：万魔诛神-赤艳苍穹"
						+ "\n游戏版本：V1.00.00"
						+ "\n内容提供商：示例工作室"
						+ "\n客服电话：000-00000000"
						+ "\n客服邮箱：support@studio.example"), gameWidth - 20,
						Common.sysFont, null, (byte) 1);

				Game.instance.textST.setScrollParam(165, Common.sysFont.getHeight(), 2);
				state = STATE_SYSTEM_HELP;
				break;
			case 4:// 游戏简介
				if (Game.img_show == null) {
					Game.img_show = Tool.createImage(Game.IMG_PATH + "show"
							+ Game.IMG_TYPE);
					Game.img_show1 = Tool.createImage(Game.IMG_PATH + "show1"
							+ Game.IMG_TYPE);
					Game.img_showButton = Tool.createImage(Game.IMG_PATH
							+ "ui_task1" + Game.IMG_TYPE);
				}
				state = STATE_SYSTEM_GOTO_MAIN;
				break;
			default:
				break;
			}
		}
		if (Game.isInRect(x, y, GameMenu.gameWidth - img_no.getWidth() / 2, 0,
				img_no.getWidth(), img_no.getHeight())) {
			returnGame();
			if (bRoleFly)
				Game.instance.setRoleFly(bRoleFly);
			Game.instance.playSound(2);
		}

	}

	public void shoperPointerKey(int x, int y)// 商贩对话
	{
		int x1 = (GameMenu.gameWidth - 480) / 2;
		int X = GameMenu.gameWidth / 2;
		int Y = GameMenu.gameHeight / 2;
		if (Game.isInRect(x, y, x1, Y - 100, 85, 100)) { // 购买
			Game.instance.playSound(1);
			shopSelectIndex = 3;
			initBuyItem((byte) itemID);
			shopItemNum = 1;
			upDataShop();
		} else if (Game.isInRect(x, y, x1, Y + 5, 85, 100)) { // 出售
			Game.instance.playSound(1);
			shopSelectIndex = 2;
			if (initSell()) {
				shopItemNum = 1;
				upDataShop();
			} else {
				Game.instance.showMessage("没有物品可以出售", (byte) 0, (byte) 0, false);
			}
		}

		if (shopSelectIndex == 3) {
			shopPack.pointerUI_Shop(x, y, 1);
			upDataShop();
			int inbagNum = 0;
			shopItemNum = 1;
			if (Game.isInRect(x, y, X + 110, Y + 95, 130, 45)) { // 购买
				Object obj = getShopFocusItem();
				if (obj instanceof Item) {
					inbagNum = Game.bag.getItemNum(((Item) obj).data);
				} else if (obj instanceof Equip) {
					inbagNum = Game.bag.getEquipNum(((Equip) obj).data);
				}
				if (inbagNum >= 99) {
					Game.instance.showMessage("你无法携带更多", (byte) 0, (byte) 0, false);
				} else {
					Game.instance.playSound(1);
					perstate = state;
					state = STATE_SHOP_BUYNUM;
				}
			}
		} else {
			shopPack.pointerUI_Shop(x, y, 2);
			upDataShop();
			shopItemNum = 1;
			if (Game.isInRect(x, y, X + 110, Y + 95, 130, 45)) { // 出售
				if (shopItem.isEmpty()) {
					Game.instance.showMessage("没有物品可以出售", (byte) 0, (byte) 0, false);
				} else {
					Game.instance.playSound(1);
					perstate = state;
					state = STATE_SHOP_SELLNUM;
				}
			}
		}

		if (Game.isInRect(x, y, GameMenu.gameWidth - img_no.getWidth() / 2 - x1,
				0, img_no.getWidth(), img_no.getHeight())) { // 返回游戏
			shopItem.removeAllElements();
			isFight = false;
			bClosed = true;
			Game.state = Game.STATE_GAME;
			Game.scriptContinueGameState = Game.state;
			Game.script.continueProcess();
			Game.instance.playSound(2);
		}
	}

	public void shopPointerKey(int x, int y)// 商场
	{
		int X = GameMenu.gameWidth / 2;
		int Y = GameMenu.gameHeight / 2;
		int x1 = (GameMenu.gameWidth - 480) / 2;
		if (Game.isInRect(x, y, x1, Y - 110, 85, 75)) { // 升级
			Game.instance.playSound(1);
			shopSelectIndex = 0;
			initBuyItem1((byte) itemID);
			upDataShop();
		} else if (Game.isInRect(x, y, x1, Y - 25, 85, 60)) { // 消耗品
			Game.instance.playSound(1);
			shopSelectIndex = 1;
			initBuyItem2((byte) itemID);
			shopItemNum = 1;
			upDataShop();
		} else if (Game.isInRect(x, y, x1, Y + 35, 85, 60)) { // 出售
			Game.instance.playSound(1);
			shopSelectIndex = 2;
			if (initSell()) {
				shopItemNum = 1;
				upDataShop();
			} else {
				Game.instance.showMessage("没有物品可以出售", (byte) 0, (byte) 0, false);
			}
		}
		if (shopSelectIndex < 2) {
			shopPack.pointerUI_Shop(x, y, shopSelectIndex);
			upDataShop();
			int inbagNum = 0;
			shopItemNum = 1;
			if (Game.isInRect(x, y, X + 110, Y + 95, 130, 45)) { // 购买
				Game.instance.playSound(1);
				Object obj = getShopFocusItem();
				if (obj instanceof Item) {
					inbagNum = Game.bag.getItemNum(((Item) obj).data);
				} else if (obj instanceof Equip) {
					inbagNum = Game.bag.getEquipNum(((Equip) obj).data);
				}
				if (inbagNum >= 99) {
					Game.instance.showMessage("你无法携带更多", (byte) 0, (byte) 0, false);
				} else {
					perstate = state;
					state = STATE_SHOP_BUYNUM;
				}
			}

		} else {
			shopPack.pointerUI_Shop(x, y, 2);
			upDataShop();
			shopItemNum = 1;
			if (Game.isInRect(x, y, X + 110, Y + 95, 130, 45)) { // 出售
				if (shopItem.isEmpty()) {
					Game.instance.showMessage("没有物品可以出售", (byte) 0, (byte) 0, false);
				} else {
					Game.instance.playSound(2);
					perstate = state;
					state = STATE_SHOP_SELLNUM;
				}
			}
		}

		if (Game.isInRect(x, y, GameMenu.gameWidth - img_no.getWidth() / 2
				- (GameMenu.gameWidth - 480) / 2, 0, img_no.getWidth(),
				img_no.getHeight())) { // 返回游戏
			shopItem.removeAllElements();
			isFight = false;
			bClosed = true;
			Game.state = 30;
			Game.instance.playSound(2);
		}
	}

	public void shopBuyNumPointerKey(int x, int y)// 购买数量
	{
		int X = GameMenu.gameWidth / 2;
		int Y = GameMenu.gameHeight / 2;
		Object obj = getShopFocusItem();
		if (Game.isInRect(x, y, X - 120, Y - 5, 90, 35)) { // 减少
			if (shopItemNum > 1) {
				shopItemNum--;
			}
		} else if (Game.isInRect(x, y, X + 30, Y - 15, 90, 35)) { // 增加
			if (shopItemNum < 99) {
				shopItemNum++;
			}
		} else if (Game.isInRect(x, y, X - 115, Y + 40, 90, 35)) { // 购买
			if (Game.bag.money >= shopItemPice * shopItemNum) {
				if (obj instanceof Item) {
					Game.bag.addItem(((Item) obj).data, shopItemNum);
				} else if (obj instanceof Equip) {
					Game.bag.addEquip(((Equip) obj).data, shopItemNum);
				}
				Game.bag.money -= shopItemPice * shopItemNum;
				shopItemPice = 0;
				shopItemNum = 1;
				Game.soundPool.play(Game.soundbuy, Game.instance.musicVolume,
						Game.instance.musicVolume, 0, 0, 1f);
				Game.instance.showMessage("购买成功", (byte) 0, (byte) 0, false);
				if (perstate == STATE_SHOPER) {
					state = perstate;
				} else {
					state = STATE_SHOP_SELECT;
				}

			} else {
				if (Game.bBuyMust) {
					try {
						Game.instance.pay((byte) 1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Game.instance.showMessage("金钱不足", (byte) 0, (byte) 0, false);
				}
			}
		} else if (Game.isInRect(x, y, X + 25, Y + 40, 90, 35)) { // 取消
			Game.instance.playSound(2);
			shopItemNum = 1;
			if (perstate == STATE_SHOPER) {
				state = perstate;
			} else {
				state = STATE_SHOP_SELECT;
			}

		}
	}

	public void shopSellNumPointerKey(int x, int y)// 出售数量
	{
		int X = GameMenu.gameWidth / 2;
		int Y = GameMenu.gameHeight / 2;
		int itemNum = 0;
		int inbagNum = 0;
		Object obj = getShopFocusItem();
		if (obj instanceof Item) {
			inbagNum = Game.bag.getItemNum(((Item) obj).data);
		} else if (obj instanceof Equip) {
			inbagNum = Game.bag.getEquipNum(((Equip) obj).data);
		}
		if (Game.isInRect(x, y, X - 120, Y - 5, 90, 35)) { // 减少
			if (shopItemNum > 1) {
				shopItemNum--;
			}
		} else if (Game.isInRect(x, y, X + 30, Y - 15, 90, 35)) { // 增加
			if (shopItemNum < inbagNum) {
				shopItemNum++;
			}
		} else if (Game.isInRect(x, y, X - 115, Y + 40, 90, 35)) { // 出售
			if (obj instanceof Item) {
				Game.bag.addItem(((Item) obj).data, -shopItemNum);
				itemNum = ((Item) obj).number;
			} else if (obj instanceof Equip) {
				Game.bag.addEquip(((Equip) obj).data, -shopItemNum);
				itemNum = ((Equip) obj).number;
			}

			Game.bag.money += shopItemPice * shopItemNum;
			if (itemNum > 0) {
				shopItemNum = 1;
				Game.soundPool.play(Game.soundbuy, Game.instance.musicVolume,
						Game.instance.musicVolume, 0, 0, 1f);
				Game.instance.showMessage("出售成功", (byte) 0, (byte) 0, false);
				if (perstate == STATE_SHOPER) {
					state = perstate;
				} else {
					state = STATE_SHOP_SELECT;
				}

			} else {
				shopItem.removeElementAt(shopPack.getFocusIndex());
				shopPack.upDataSize(shopItem.size());
				upDataShop();
				Game.soundPool.play(Game.soundbuy, Game.instance.musicVolume,
						Game.instance.musicVolume, 0, 0, 1f);
				Game.instance.showMessage("出售成功", (byte) 0, (byte) 0, false);
				shopItemPice = 0;
				shopItemNum = 1;
				// When the last entry is sold, the dialog goes back to the screen it came from.
				if (shopItem.isEmpty()) {
					state = perstate == STATE_SHOPER ? perstate : STATE_SHOP_SELECT;
					Game.instance.showMessage("包裹已空", (byte) 0, (byte) 0, false);
				} else {
					if (perstate == STATE_SHOPER) {
						state = perstate;
					} else {
						state = STATE_SHOP_SELECT;
					}
				}
			}
		} else if (Game.isInRect(x, y, X + 25, Y + 40, 90, 35)) { // 取消
			Game.instance.playSound(2);
			shopItemNum = 1;
			if (perstate == STATE_SHOPER) {
				state = perstate;
			} else {
				state = STATE_SHOP_SELECT;
			}
		}
	}
}
