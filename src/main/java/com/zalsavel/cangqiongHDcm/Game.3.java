package com.zalsavel.cangqiongHDcm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.AudioManager;
import android.os.Message;

import cn.cmgame.billing.api.GameInterface;
import com.zalsavel.common.Common;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.Tool;
import com.zalsavel.common.styledtext.Style;
import com.zalsavel.fight2.Fight2;
import com.zalsavel.script.ScriptProcessor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.TimerTask;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

@SuppressLint("UseValueOf")
public class Game implements Runnable, ScriptProcessor {

	// === main ===
	public static Game instance; // 游戏实例

	// 当前游戏状态
	public static byte state;
	// 战斗类
	public Fight2 fight;

	// ---画面参数
	public static int uiWidth; // 窗口宽度
	public static int uiHeight; // 窗口高度
	public static int screenWidth; // 屏幕宽度
	public static int screenHeight; // 屏幕高度

	// ---场景参数
	public static int translateX; // 场景层偏移方格数
	public static int translateY;
	public static String curSceneName = null; // 当前场景名
	
	// ---被攻击目标的单元格偏移
	public static final int[][] OFFSET_CELL_X = { { -1, -1, -2, -2, 1,  1, 2,  2 },
	 											  { -1, -1, -2, -2, 1,  1, 2,  2 },
	 											  {  0, -1,  0, -1, 0, -1, 0, -1 },
	 											  {  0,  1,  0,  1, 0,  1, 0,  1 } };

	public static final int[][] OFFSET_CELL_Y = { {  0, -1,  0, -1, 0, -1, 0, -1 },
	 											  {  0,  1,  0,  1, 0,  1, 0,  1 },
												  { -1, -1, -2, -2, 1,  1, 2,  2 },
												  { -1, -1, -2, -2, 1,  1, 2,  2 } };
	

	// ---地图与文件路径设置
	public static String IMG_TYPE = ".png";
	public static String IMG_TYPE_JPG = ".jpg";
	public static String IMG_PATH = "/pic/";
	public static String ACTION_PATH = "/action/";
	public static String PAK_PATH = "/pak/";

	// 垂直排列的CG图时,可显示的文字高度
	public static int CG_TEXT_HEIGHT;

	// 垂直排列的CG图,高宽
	public static int CG_TEXT_EDGE_HEIGHT = 10; // 文字与边框距离

	// 文字样式
	public static final Style STYLE_CG_TEXT = new Style(0xffffff, 0x0, (byte) 0);
	
	public static int CG_IMG_EDGE_TOP = 0;
	public static int CG_IMG_STAY_TIME = 10;

	// 购买列表
	public static String[] BuyListStrs = { "超值兑换银两", "武灵礼包", "武灵消耗减半", "玄晶满级",
			"角色提升一阶（10星）", "进入随身商店", "化形丹（武灵化羽）", "激活青莲（2倍经验）", };

	public static String XiXingHintStr = "获取无限使用吸星大法的功能，请到“锦囊”中购买。";
	public static String XiXingStr = "吸星大法";
	public static String STR_FUNC_LOCK = "该功能尚未开启。";
	public static String STR_FUNC_BOUGHT = "该功能已购买，请返回。";
	
	public static int yesW = 70;
	public static int yesH = 40;
	
	public static final int[] SCENE_NAME_COLOR = { -1049089, -1049089, -1049089, -1573633, -2622209, -3998721, -5441281, -6950145, -8394758, -10364945, -12532512, -14438449, -15622725, -15622725, -15622725 };


	public static GameMenu gameMenu; // 背包指针

	ScrollStyledText message;
	Thread thread;

	public String fightLoseScript = null; // 失败后需要运行的脚本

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
	public boolean[] bDbHasRecords = new boolean[3];// 是否有记录档
	public String[] recordNames = new String[3];
	public String[] recordTimes = new String[3];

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

	// -------------短信相关-------------
	byte preSmsState;
	byte smsType;

	// 计费
	boolean bAdd = false;

	private int cpID = 131;
	private String gameID = "303";
	private String channelID = "Z600";
	private TimerTask task;

	boolean Free = true;
	boolean bmustLianTi = false;

	GameInterface.BillingCallback billingCallback = new GameInterface.BillingCallback() {

		@Override
		public void onBillingFail(String arg0) {
			showMessage("短信发送失败！", (byte) 1);
			// Whatever the result, state returns to the value saved in preSmsState before the
			// purchase began.
			state = preSmsState;

			// 如果是战斗复活出错,有失败脚本则运行,否则清理当前图片资源,返回主菜单
			if (smsType == 3) {
				if (preSmsState == 20) {
					fight.fightOver();
					// 返回战斗失败脚本
					if (fightLoseScript != null) {
						scriptFinish();
						script_call(fightLoseScript);
						// Cleared after use so the lose script runs only once.
						fightLoseScript = null;
					} else {
						clearGameRes();
						gotoMain();
					}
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
					// 返回战斗失败脚本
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
		state = 0;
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
		if (index >= 3) {// 超过三个记录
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
				for (int i = 0; i < 3; i++) {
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
				for (int i = 0; i < 3; i++) {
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
				rs.addRecord(bytes, findNum, bytes.length);
			} else {
				rs.setRecord(findNum, bytes, 0, bytes.length);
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
				bytes = rs.getRecord(findNum);				
				rs.closeRecordStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}
}
