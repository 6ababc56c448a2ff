package com.zalsavel.cangqiongHDcm;

import android.annotation.SuppressLint;

import com.zalsavel.action.ActionSet;
import com.zalsavel.client.data.DropData;
import com.zalsavel.client.data.PetData;
import com.zalsavel.client.data.RoleData;
import com.zalsavel.client.data.TalentData;
import com.zalsavel.common.Common;
import com.zalsavel.common.ResPak;
import com.zalsavel.common.Tool;
import com.zalsavel.fight2.Fight2;
import com.zalsavel.map.DoMap;
import com.zalsavel.script.DoScript;
import com.zalsavel.script.ScriptProcessor;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

@SuppressLint("UseValueOf")
public class Game implements Runnable,ScriptProcessor{
	
	public static String STR_GET_EXP = "获得经验：";
	public static String STR_GET_MONEY = "获得银两：";
	
	
	public static boolean bXiuWeiOpened;
	public static byte flyStatus;
	public static boolean bShowFollow;
	public static RoleData[] roleDatas;
	public static PetData[] petDatas;
	public static TalentData[] talentDatas;
	public int xiXingCount;
	public static boolean[] boxOpen;
	public static boolean[] shiTouOpen;
	public static boolean[] DouQiOpen;
	public static TalentData[] talent = new TalentData[10];
	public static Pet[] pet = new Pet[3];
	public static Vector bagFire = new Vector();
	public static MapSprite mapPet;
	public static Vector roleTeam = new Vector();
    public static Vector leaveRole = new Vector();
    public static Vector gameTasks = new Vector();
	public static DoMap map;

	public static String IMG_TYPE;
	public static String IMG_TYPE_JPG;

	public static String IMG_PATH;
	public static String ACTION_PATH;
	public static Bag bag;
	public static byte state;
	public Fight2 fight;
	
	static String curMusicFile;
	String curSceneMusicFile;

	static int viewMapX;
	static int viewMapY;

	private Image coverImg;
	

	public static Image rectImg;
	public static Image rectImg1;
	public static Image rectImg2;
	public static Image bubbleImg;
    public static Image sayArImg;
    public static Image arImg;
    public static ActionSet faceAs;
	public static Image sayImg;
	public static int uiWidth;

	Image mainMoreGame;
	public static int uiHeight;
	
	public String curSceneMap;
	public String curSceneScript;

	public ResPak resPak;

	Image mainMenu2;
	Image mainMenu3;

	Image mainMenu5;
	Image mainMenu6;
	public static Image img_spot;
	public static Image img_menuKey;
	Image sayRect;
	Image mainMenuQuit;

	int qqBtnIndex;

	public Image img_rockerKuang;

	public Image img_rocker;
	public Image img_canok1;

	public Image img_canok2;

	public int infoShowNum;

	public int infoShowTime;

	public Image img_loading1;

	private ActionSet ui_shopAs;

	public ActionSet ui1As;

	public Image[] img_ShopIcon;

	public ActionSet mapNameAs;

	public ActionSet selfAs;

	 ActionSet ui_backAs;
	 private ActionSet ui_shop2As;
	private ActionSet ui_pointerAs;

	private Image img_shopdes;

	public Image[] role2Image;
	public Image[] role3Image;
	public ActionSet roleAs2;
	public ActionSet roleAs3;
	
	public String[] role2imgFiles = {
			"n_p2",
			"y",
		};
		public String[] role3imgFiles = {
			"n_p3",
			"y",
			"chi",
		};

	Vector enemySet = new Vector();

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
		
		GameWeather.set((byte) 4);
		Common.clearKeyStates();
		state = 2;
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
	int foreObjNextBubbleTime;
	int foreObjBubbleTimes;
	Vector bubbleSet;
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
			int index = Tool.getNextRnd(0,3);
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
		GameWeather.set((byte) 0);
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
	
	boolean bLoadGame;
	
	public Role role;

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
				int dropM_Max = data.moneyMin + data.moneyPercent;
				dropM += Tool.getNextRnd(dropM, dropM_Max);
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
		state = 20;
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
}
