package com.zalsavel.fight2;

import com.zalsavel.action.ActionSet;
import com.zalsavel.cangqiongHDcm.Enemy;
import com.zalsavel.cangqiongHDcm.Game;
import com.zalsavel.cangqiongHDcm.Role;
import com.zalsavel.client.data.SkillData;
import com.zalsavel.common.Common;
import com.zalsavel.common.Tool;
import com.zalsavel.common.XList;

import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public class Fight2 {

	private static FightSprite2 activateRole;
	public static boolean bfgMess=false;

	public static Hashtable resCacheFight = new Hashtable();
	private static int spriteY = 0;// 角色与敌人共享一个Y坐标

	public static int shakeX = 0;
	public static int shakeY = 0;
	private Enemy[] enemySet;
	public FightSprite2[] roleTeam;
	FightSprite2[] enemyTeam;
	static Vector<FightSprite2> sprites = new Vector<FightSprite2>();
	private Role[] roleSet;
	private int roleNum;

	public static int gameWidth, gameHeight;
	public static int uiWidth, uiHeight;
	// imgMember
	private Image img_backGround;
	private Image img_back, img_fightbu, img_moneyKuang, img_arrowBack,
			img_arrowIcon, img_shopbuy, img_skillback, img_skillexIcon,
			img_menuNameBack;
	Image img_fightIcon, img_screenShine;
	Image[] img_fightMenu;
	public static Image[] img_leaf;
	private Image img_skillIcon1, img_shopjia, img_shopjian;
	Image img_agileBack;
	private Image img_itemBack, img_itemIcon, img_item1, img_item3;
	// 进入游戏技能按钮Icon
	private Image img_skillIcon, img_num_w, img_scrollBar, img_yaoIcon;
	private Image img_buff;
	private Image[] img_head;
	private Image[] img_hmp;
	private Image img_shopIcon, img_shopbutton, img_selectIcon,
			img_jueIcon, img_jueRect;
	public static Image img_enemyHp, img_bloodNum, img_critNum, img_hpNum,
			img_mpNum, img_critFont;
	Image img_promptImg;
	public static ActionSet dropAs;
	private ActionSet skillAs, titleAs, jueAs;
	private ActionSet targetAs;
	private int[] sp_PosY, hd_PosX, hd_index;
	private static int[] sp_index;
	// 怪物按战斗初始情况的位置取值
	private int roleCoord[], enemyCoord[];
	int[] petCoord;

	FightSprite2 rareEquipPet;

	int loadingTime = 0;

	/**
	 * Advances the fight loading by one step per call, so the work is spread over many frames.
	 * loadingTime goes up after every case, including the empty ones, so 14 to 19 are idle calls
	 * and the state changes only on the 21st call.
	 */
	private void cycleLoading() {
		switch (loadingTime) {
		// Steps 0 and 1 both reset the cache and screen sizes. Running the reset twice does no
		// harm because it only assigns values.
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
		case 2:
			// The array is sized by roleNum but filled from roleSet, so roleSet.length must not
			// exceed roleNum. initRoleCoord also needs roleNum to be 1 to 3.
			roleTeam = new FightSprite2[roleNum];
			initRoleCoord();
			for (int i = 0; i < roleSet.length; i++) {
				System.out.println(i);

				roleTeam[i] = new FightSprite2(roleSet[i], roleCoord[i * 2],
						roleCoord[i * 2 + 1]);
				// Only type 0 members join the shared sprite list. Other types still get a slot in
				// roleTeam.
				if (roleTeam[i].type == 0) {
					sprites.addElement(roleTeam[i]);
				}
			}
			break;
		case 3:
			// initEnemyCoord reads enemyTeam.length, so the array must exist before it is called.
			// The enemy count must be 1 to 3 to get coordinates.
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
		case 5:
			for (int i = 0; i < enemyTeam.length; i++) {
				enemyTeam[i].loadEnemySkill();
			}
			// getDrop runs before enemySet is cleared. Moving the clear earlier, or moving step 3
			// after this step, would leave nothing to read.
			getDrop();

			enemySet = null;
			break;
		case 6:
			if (Role.bRareEquip()) {
				rareEquipPet = new FightSprite2(Role.pet, petCoord[0],
						petCoord[1]);
				rareEquipPet.loadPetSkill();
				sprites.addElement(rareEquipPet);
			}
			setheadRand();
			// These arrays are sized after the pet may have been added, so they cover every
			// sprite, including the pet.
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

			img_head = new Image[roleNum];
			for (int i = 0; i < img_head.length; i++) {
				int id;
				// Heads of members that are not type 0 always use image id 3.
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
		case 8:

			Image[] imgs = new Image[7];
			// This action set is static and built only once. Later fights reuse it, while the
			// sheep, pig and tortoise sets below are rebuilt every time.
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
		case 12:
			img_back = Tool.createImage(Game.IMG_PATH + "back" + Game.IMG_TYPE);
			img_fightMenu = new Image[3];
			img_screenShine = Tool.createImage(Game.IMG_PATH + "screenshine"
					+ Game.IMG_TYPE);
			img_agileBack = Tool.createImage(Game.IMG_PATH + "minjiebeijing"
					+ Game.IMG_TYPE);
			// i runs from 1 to 3 to match the file names fight1 to fight3, which are stored at
			// index i - 1.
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
		case 20:
			// bfgMess selects the state entered once loading is finished.
			if(bfgMess){
				setState((byte) 1);
			}else {
				setState((byte) 2);
			}
			break;
		default:
			break;
		}
		loadingTime++;
	}

	/**
	 * This nulls only part of the loaded images. The static fields cleared here are shared with
	 * other code that reads Fight2 statics.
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
		// Roles stand on the right and enemies on the left at mirrored heights. Multiplying before
		// dividing keeps integer precision: with gameWidth 240, 240 * 4 / 5 = 192. For a count
		// outside 1 to 3, roleCoord is not reassigned.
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
		// The pet always sits 30 pixels in from the right edge at a fixed y of 125, whatever the
		// team size.
		petCoord = new int[2];
		petCoord[0] = gameWidth - 30;
		petCoord[1] = 125;
	}

	// 初始化敌人坐标
	private void initEnemyCoord() {
		// With three enemies the middle one is drawn at 1/7 of the width, further left than the
		// others, the same way the middle role is set back at 3/4.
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
		// Selects every target: the list becomes 0, 1, ..., num - 1, and num 0 gives an empty
		// list.
		selectTarList = new int[num];
		for (int i = 0; i < selectTarList.length; i++) {
			selectTarList[i] = i;
		}
	}

	int[] selectTarList;

	// 获取技能
	public void initSkill(FightSprite2 role) {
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

	// 技能列表
	private XList skillList;

	// 初始化技能列表控件
	public boolean initSkillList(FightSprite2 role) {
		initSkill(role);
		Vector skills = role.player.mp_skill;
		if (!skills.isEmpty()) {
			String[] rStrs = new String[skills.size()];
			for (int i = 0; i < skills.size(); i++) {
				SkillData data = ((SkillData) skills.elementAt(i));
				rStrs[i] = data.toString();
			}

			// No more than 5 rows are shown at once.
			int showMax = rStrs.length > 5 ? 5 : rStrs.length;
			skillList = new XList(rStrs, 176, 16, showMax, Common.sysFont2);
			// The focus comes from the static activateRole, not from the role argument, so
			// activateRole must be set before this call.
			skillIndex = activateRole.skillIndex;
			skillList.setFocusIndex(skillIndex);
			getFocusSkill(skillIndex);// 获取选中技能
			upDataSkillDescribe(fightSkill);// 刷新技能描述
			return true;
		} else {
			return false;
		}
	}

	private int skillIndex;// 技能指针

	SkillData fightSkill;
}
