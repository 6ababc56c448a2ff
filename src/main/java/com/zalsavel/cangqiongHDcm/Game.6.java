package com.zalsavel.cangqiongHDcm;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import com.zalsavel.client.data.TaskData;
import com.zalsavel.common.Common;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.Tool;
import com.zalsavel.common.XList;
import com.zalsavel.common.styledtext.Style;
import com.zalsavel.fight2.Fight2;
import com.zalsavel.script.DoScript;
import com.zalsavel.script.ScriptProcessor;
import java.util.ArrayList;
import java.util.Timer;
import java.util.Vector;
import javax.microedition.lcdui.Image;

/** 游戏引擎 */
@SuppressLint("UseValueOf")
public class Game implements Runnable, ScriptProcessor {

	public static Game instance;

	public static final Style STYLE_CG_TEXT;

	/** 当前游戏状态 */
	public static byte state;
	/** 剧本运行状态 */
	public static byte scriptState;

	public static DoScript script;

	public static GameMenu gameMenu;

	/** 队伍中的角色 */
	public static Vector roleTeam = new Vector();

	public static Vector elementInScreen = new Vector();

	public static int moveX;
	public static int moveY;

	public static int uiWidth;

	public static String IMG_TYPE;
	public static String IMG_PATH;

	int moreGameCounter;
	int moreGameIndex;

	public static byte preGameMenuState;

	public static Image img_show, img_show1, img_showButton;

	String curSceneMusicFile;

	static byte scriptContinueGameState;

	/** script.run是否需要响应回到GameMenu */
	public static boolean bScriptToMenu;

	boolean bMapPatrol;

	String mapPatrolScript;

	public int eqCount;
	public int eqTime;

	public boolean bHideNotify;
	boolean bSpeedUp;
	boolean bChoiceClosable;

	XList buyList;
	ScrollStyledText choiceInfoST;
	XList choiceList;
	XList recordList;
	XList taskAcceptList;
	ScrollStyledText taskInfoST;
	TaskData taskShowing;
	ScrollStyledText textST;
	ScrollStyledText showEqDes;
	ScrollStyledText message;

	int helpImgX;
	int helpTime;
	int loadTimes;

	private int mgProgress;

	ArrayList<Node> roadList;
	ArrayList<Pos> roadPosList = new ArrayList<>();

	public Role role;

	int screenStayTimes;
	int screenStayTotalTimes;

	private String scriptFileRunning;
	private String scriptFileToRun;

	private Timer timer;

	public boolean[] bAchGeted = new boolean[31];

	int logoColour = 16777215;

	private GameView gameView;

	AudioManager am;

	boolean isMusic;

	public int musicVolume;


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


	/** 战斗失败时调用的剧本 */
	public String fightLoseScript = null;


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
			} else if (state == 5) {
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
				t = 60 - (System.currentTimeMillis() - currTime);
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

	/** 当前状态已持续循环的轮次 */
	int stateTimes;

	public void cycle() throws Exception {

		stateTimes++;
		if (isMusic) {
			musicVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			am.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume, AudioManager.FLAG_PLAY_SOUND);
		} else {
			musicVolume = 0;
		}
		switch (state) {

		case 0:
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

		case 2:
			cycleBubbleSet();
			break;

		case 4:
			loadTimes++;
			System.out.println("loadTimes = " + loadTimes);
			scriptContinueGameState = state;
			scriptContinue();
			break;

		case 5:
			cycleGame();
			break;

		case 6:
			cycleScreenMove();
			break;

		case 7:
			cycleSceneElements();
			cycleSay();
			break;

		case 8:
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

		case 9:
			if (message != null) {
				if (preMessageState == 5) {
					cycleSceneElements();
				}
				message.cycle();
			}
			break;

		case 10:
			cycleShowImage();
			break;

		case 11:
			cycleSceneStay();
			break;

		case 12:
			if (taskInfoST != null)
				taskInfoST.cycle();
			if (taskAcceptList != null)
				taskAcceptList.cycle();
			break;

		case 13:
		case 32:
			if (choiceInfoST != null) {
				choiceInfoST.cycle();
			}
			if (choiceList != null) {
				choiceList.cycle();
			}
			break;

		case 14:
			if (recordList != null) {
				recordList.cycle();
			}
			break;

		case 16:
		case 17:
			if (textST != null) {
				textST.cycle();
			}
			break;

		case 20:
			cycleFight();
			break;

		case 21:
			cycleRareEquipBubbleSet();
			break;

		case 22:
			cycleSceneElements();
			break;

		case 25:
			gotoFightCounter--;
			if (gotoFightCounter < 0)
				gotoFight();
			break;

		case 30:
			if (buyList != null)
				buyList.cycle();
			break;

		case 33:
			if(moreGameCounter > 50){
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
		case 35:
			if(moreGameCounter > 50){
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
		case 37:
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
		case 47:
			moveTeachCount++;
			break;
		case 48:
			cycleMoreGame();
			break;
		case 49:
			// 移动计数结束后打开游戏菜单
			if (moveX < 15) {
				moveX++;
				moveY++;
				break;
			}
			gameMenu.initGameMenu();
			// Closing this menu returns to the in-game map state.
			preGameMenuState = 5;
			state = 8;
			moveX = 0;
			moveY = 0;
			break;
		case 106:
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
		if(mgProgress>=100){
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


	byte preMessageState;

	public int shineTime;

	/** 闪烁中 */
	public boolean bShine;

	public int shineTotleTime;

	byte messageType;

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

	public static String[] TASK_ACCEPT = {
		"接受任务",
		"拒绝任务"
	};



	/** 买东西提醒或购买武灵：1=金钱，2=武灵，3=青莲 */
	public static byte choiceSmsType = -1;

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
		if (state != 9)
			preMessageState = state;
		// The three images load together and only once, keyed on img_show alone.
		if (img_show == null) {
			img_show = Tool.createImage(IMG_PATH + "show" + IMG_TYPE);
			img_show1 = Tool.createImage(IMG_PATH + "show1" + IMG_TYPE);
			img_showButton = Tool.createImage(IMG_PATH + "ui_task1" + IMG_TYPE);
		}
		state = 13;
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
		if (state != 9)
			preMessageState = state;
		if (img_show == null) {
			img_show = Tool.createImage(IMG_PATH + "show" + IMG_TYPE);
			img_show1 = Tool.createImage(IMG_PATH + "show1" + IMG_TYPE);
			img_showButton = Tool.createImage(IMG_PATH + "ui_task1" + IMG_TYPE);
		}
		// Same as showChoice but enters state 51.
		state = 51;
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

			state = 12;
		}
	}

	Vector messageSet = new Vector();

	/** 每条消息依次存放 messageType、bKey0、bBottom */
	Vector messageParamSet = new Vector();

	boolean bMessageKey0;
	boolean bMessageBottom;

	Vector scrollMsgs = new Vector();

	public boolean bShowingMsg;
	
	public boolean selfMapMode;
	
	int msgScrollTimes;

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
			if (msgScrollTimes * 4 > (uiWidth - 280 + Common.sysFont.stringWidth(str))) {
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
			state = 5;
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
                                        state = 25;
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
	/** 进入战斗前的倒计时 */
	public int gotoFightCounter;

	public Fight2 fight;


	public void cycleFight() throws Exception {
		fight.cycle();
		if (fight.bFightOver) {
			// A forced-loss fight is handled like a win: the scene music comes back and the
			// fight-over script runs after the main script resumes.
			if (fight.bMustLose || fight.fightResult == Fight2.FIGHT_WIN) {
				startMusic(curSceneMusicFile);
				fightLoseScript = null;
				scriptContinueGameState = state;
				state = 5;
				upLevel();
				scriptContinue();
				if (fight.fightOverScript != null)
					script_call(fight.fightOverScript);
			} else if (fight.fightResult == Fight2.FIGHT_LOSE) {
				if (fightLoseScript != null) {
					startMusic(curSceneMusicFile);
					scriptContinueGameState = state;
					state = 5;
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
					gotoMain();
				}
			}
		}
	}


	/**
	 * Steps within 0..max inclusive and wraps one step; e.g. select(0, 4, -1) = 4 and select(4, 4,
	 * 1) = 0.
	 */
	private int select(int poiVaule, int max, int offset) {
		int i = poiVaule + offset;

		if (offset < 0) {
			if (i < 0) {
				i = max;
			}
		} else if (i > max) {
			i = 0;
		}
		return i;
	}


	private int mgIndex;

	private int moveTeachCount;

	public void cycleGame() {
		if (!bAchGeted[21]) {
			cycleRareMax();
		}
		if (!bAchGeted[15]) {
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
			if(role.level == 99){
				roleMaxNum ++;
			}
		}
		if(roleMaxNum > 1){
			instance.updateAchievement(21);
			System.out.println("都满级啦，欢呼吧，雀跃吧，我的那个日啊！！！");
		}
	}
}
