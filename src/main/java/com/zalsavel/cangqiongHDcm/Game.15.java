package com.zalsavel.cangqiongHDcm;

import android.annotation.SuppressLint;
import android.media.AudioManager;

import cn.cmgame.billing.api.GameInterface;

import com.zalsavel.action.ActionSet;
import com.zalsavel.common.Common;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.Tool;
import com.zalsavel.common.XList;
import com.zalsavel.common.styledtext.Style;
import com.zalsavel.fight2.Fight2;
import com.zalsavel.script.ScriptProcessor;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Main game controller. The static state byte selects how touches are routed, and scripts run
 * through the ScriptProcessor callbacks.
 */
@SuppressLint("UseValueOf")
public class Game implements Runnable, ScriptProcessor
{
	public Fight2 fight; // 战斗管理
	
	public String fightLoseScript = null;		// 战斗失败脚本
	
	public static GameMenu gameMenu; // 主菜单
	
	//是否独占控制按钮
	public static boolean bMenupoint = false;//控制按钮点击状态，指针跟确定时用的
	public static boolean bFlypoint = false;//控制按钮点击状态，指针跟确定时用的
	public static boolean bShoppoint = false;//控制按钮点击状态，指针跟确定时用的
	public static boolean bpoint = false;//控制按钮点击状态，指针跟确定时用的
	
	public static boolean bBuyMust;
	public static boolean bWuLingOpen = true;
	public static boolean bFlyOpen = true;
	public static byte flyStatus;
	public static String[] BuyListStrs;
	public static int yesW;
	public static int yesH;
	
	/*
	 * ------------全可屏变量定义------------
	 */
	
	public static int uiHeight;// 界面逻辑高度(界面坐标系，为统一场景地图的逻辑高度，而非屏幕实际高度)
	public static int uiWidth;// 界面逻辑宽度(界面坐标系，为统一场景背景地图的逻辑宽度，而非实际屏幕宽度)
	public static int screenWidth; // 初始的屏幕宽度
	public static int translateX, translateY; // ui界面逻辑坐标系左上角到屏幕坐标系左上角的偏移值,此字段也是绘制场景地图用的背景偏移量
	
	/*
	 * ------------状态等特殊标记------------
	 */
	public static byte state; // 程序状态(主菜单/场景/战斗/角色信息/选择项等)
	public static byte scriptState; // 脚本状态(暂停/正常)
	static byte scriptContinueGameState;
	
	/**
	 * 是否暂时隐藏通知图标
	 */
	public boolean bHideNotify;
	private boolean bFullScreenFire;
	private boolean canOK;
	ScrollStyledText cgText;
	private ActionSet ui_pointerAs;
	public boolean rockerMode;
	int qqBtnIndex;
	
	public static Image img_show;
	public static Image img_show1;
	public static Image img_showButton;
	
	public static double rangerockerangle;
	
	public int rangerockerX;
	public int rangerockerY;
	private int notefirstpressX;
	private int notefirstpressY;
	
	//资源文件名称
	public static String IMG_TYPE;
	public static String IMG_TYPE_JPG;
	public static String IMG_PATH;
	
	
	boolean isMusic;			// 是否开启音效
	public int musicVolume;	// 音乐音量
	AudioManager am;
	
	
	
	/*
	 * -------------最终字符串静态变量
	 */
	public static final Style STYLE_MESSAGE = new Style(0xFFFFFF, 0, (byte) 0);// 剧情对话时的风格
	public static String ITEM_NULL = "空";
	
	/*
	 * ------------存档文字-----------
	 */
	Image img_load1, img_load2, img_load3, img_load4, img_load5, img_back;
	Image mainMenu3;
	
	XList recordList;
	/**
	 * Three save slots, indexed 0 to 2 in parallel across these arrays. Slot i is stored as record
	 * i + 1 of "CangQiongDB", because RecordStore record IDs start at 1.
	 */
	public boolean[] bDbHasRecords = new boolean[3];
	public String[] recordNames = new String[3];
	public String[] recordTimes = new String[3];
	int recordIndex;
	public int recordId;
	
	/*
	 * ------------帮助-----------
	 */
	Image img_help1, img_help2, img_help3, img_help4, img_help5, img_help6, img_help7;
	ScrollStyledText textST;
	int helpIndex;
	int helpImgX;
	int helpImgX1;
	int helpTime;
	
	/*
	 * ------------购买与短信支付-----------
	 */
	XList buyList;
	int buyIndex;
	byte smsType;
	byte preSmsState;
	boolean bSmsWaitBack;
	ScrollStyledText smsWaitST;
	private String str_Sms;
	GameInterface.BillingCallback billingCallback;
	
	/*
	 * ------------更多游戏-----------
	 */
	private int mgIndex;
	private int[] mgArrowX = new int[2];
	private int mgArrowY;
	private int mgArrowWidth;
	private int mgArrowHeight;
	private int mgExitX;
	private int mgExitY;
	private int mgExitWidth;
	private int mgExitHeight;
	private int mgDownloadX;
	private int mgDownloadY;
	private int mgDownloadWidth;
	private int mgDownloadHeight;
	private String[] moreGameURL = {"http://csg.3g.qq.com/g/downapp.a?resId=MA2012061200042",
			"http://csg.3g.qq.com/g/downapp.a?resId=MA2011092600089"};
	
	
	/*
	 * --------虚拟键盘定义---------
	 */
	int keyPress = -1;
	int keylianti = -1;
	
	/*
	 * ---------对话相关内在状态参数-----------
	 */
	public boolean bShowingMsg;		// 判断是否正在显示对话消息框
	ScrollStyledText message; // 对话信息的显示-文字的分段加载
	
	Vector messageSet = new Vector(); // 消息对象集合
	/**
	 * Holds three entries per queued message, in this order: Byte type, Boolean key0, Boolean
	 * bottom. The entries are popped in that same order, so pushing them in any other order breaks
	 * the casts.
	 */
	Vector messageParamSet = new Vector(); // 消息的参数集合
	
	byte messageType;
	boolean bMessageKey0;
	boolean bMessageBottom; // 显示消息时是否为放至底部
	byte preMessageState;
	
	public boolean selfMappoint;//虚拟按键控制按钮点击状态，指针跟确定时用的
	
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
		int uiWidthViewCenter = (uiWidth - 480) / 2;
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
			case 2: // 主菜单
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
					recordList = new XList(rStrs, uiWidth - 174, listItemHeight, 3, Common.sysFont);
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
					state = 14;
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
					state = 106;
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
			case 5: // 场景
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
			case 7:
			case 9:
			case 37:
			case 47:
				// 点击任意位置可以继续
				if (isInRect(x, y, -translateX, -translateY, Common.screenWidth,
						Common.screenHeight)) {
					keyPressed(5);
					keyPress = 5;
					bFullScreenFire = true;
				}
				break;
			case 8: // 游戏菜单
				gameMenu.pointerKey(x, y);
				break;
			case 14: // 选择存档
				if (isInRect(x, y, uiWidth - img_back.getWidth() - 5, uiHeight
						- img_back.getHeight() - 5, img_back.getWidth() + 5,
						img_back.getHeight() + 5)) {
					// 返回主界面
					recordList = null;
					state = 2;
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
						state = 50;
						playSound(2);
					}
				}
				break;
			case 15: // 音量设置
				// Saved so that music is toggled only when the level actually changes.
				int ss = musicVolume;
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
					state = 2;
				}
				if (ss != musicVolume) {
					// Level 0 stops the music; any other level starts it.
					if (musicVolume == 0) {
						closeMusic();
					} else {
						startMusic();
					}
				}
				break;
			case 16:
			case 17:
			case 26:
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
			case 20:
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
			case 51: // 选择
				choicePointerKey1(x, y);
				break;
			case 13: // 选择
				choicePointerKey(x, y);
				break;
			case 10:
				showImagePointerKey(x, y);
				break;
			case 50: // 存档截图
				// Re-saving a slot first writes a record holding only a false flag over that slot.
				// It then rebuilds the slot labels, so the slot shows as empty, and only after
				// that calls saveGame. If the write fails, the error is just logged, and the flag
				// stays false in memory.
				int chooseId = recordId;
				if (isInRect(x, y, 0,uiHeightMapCenter + img_show.getHeight()
						/ 2 - img_showButton.getHeight() - 20, img_showButton
						.getWidth() / 3, img_showButton.getHeight())) {
					// 重新选择
					if (bDbHasRecords[chooseId]){
						/*
						 * --------记录下存储的位置，先覆盖掉选择的位置，再重新保存--------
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
						recordList = new XList(rStrs, uiWidth - 174,
								listItemHeight, 3, Common.sysFont);
						saveGame(chooseId);
						state = 14;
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
					state = 14;
					playSound(2);
				}
				break;
			case 106: // 游戏帮助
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
					state = 2;
					playSound(2);
				}
				break;
			case 48: // 更多游戏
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
	
	/***************************************************************************************************
	 **************************************************************************************************/
	private int firstpressX;
	private int firstpressY;
	  
}
