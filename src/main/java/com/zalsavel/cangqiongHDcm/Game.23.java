package com.zalsavel.cangqiongHDcm;

import android.annotation.SuppressLint;
import android.media.SoundPool;

import com.zalsavel.action.ActionSet;
import com.zalsavel.client.data.PetData;
import com.zalsavel.client.data.RoleData;
import com.zalsavel.client.data.TalentData;
import com.zalsavel.common.Common;
import com.zalsavel.common.Sound;
import com.zalsavel.common.Tool;
import com.zalsavel.common.styledtext.Style;
import com.zalsavel.common.styledtext.StyledText;
import com.zalsavel.fight2.Fight2;
import com.zalsavel.script.ScriptProcessor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

@SuppressLint("UseValueOf")
public class Game implements Runnable, ScriptProcessor {
	public static Vector recordCoord = new Vector();
	Sound music;
	static String curMusicFile;
	boolean isMusic;
	public static SoundPool soundPool;
    public static int soundNiu;
    public static int soundBack;
    public static int soundui;
	public int musicVolume;
	public static byte state;
	public int lGap;
	byte smsBuyMustSentNum;
	private boolean bMoveTeachShown;
	public int cgShowline;
	public String[] cgFontText;
	public int cfSpeed;
	public int cfOverTime;
	public byte cgFontState;
	public byte cgFontType;
	public int[] cfIndex;
	public int cgFontAlpha;
	public int cftxtIndex;
	public int cgFontMove;
	public int cgFontMH;
	public int cgFontDrawX;
	public int cgFontDrawY;
	public int cgFontSw;
	public int cgFontSh;
	public int fgMessStep;
	public int fightMessWidth;
	StyledText fgMessText;
	String fgMessSayName;
	Vector fightMessageSet = new Vector();
	Vector fgMessName = new Vector();
	public static int uiWidth;
	public static int uiHeight;
	public int shineSpeed;
	public int shineTime;
	public int shineTotleTime;
	public byte rareEquipState;
	public boolean bShine;
	public boolean bScriptPuse;
	public boolean bAutoOff;
	public ActionSet showRareEquip;
	public Role role;
	public static Bag bag;
	public static MapSprite mapPet;
	public static Pet[] pet = new Pet[3];
	public static Vector bagFire = new Vector();
	public static Vector roleTeam = new Vector();
	public static PetData[] petDatas;
	public static RoleData[] roleDatas;
	public static TalentData[] talentDatas;
	public static int buyMoneyCount = 0;// 玩家购买点卡总次数
	public static int buyDouQiCount = 0;// 玩家购买斗气总次数
	public static boolean bDouQiReduce = false;// 斗气减半
	public static boolean bDoubleMoney = false;// 双倍收入
	public static boolean bBuyMust;// 玩家是否购买修行秘籍
	public static boolean bBuyFly;// 玩家是否购买御剑飞行
	public static boolean bBuyPet;// 玩家是否购买上古精灵宠物
	public static String IMG_TYPE;
	public static String IMG_PATH;
	public static String ACTION_PATH;
	public boolean[] bAchGeted = new boolean[31];
	int DQLTshowNum = 0;
	boolean bAdd;
	boolean bmustLianTi;
	
	public int cfBgColour = 0xffffff;
	public int cfColour = 0x000000;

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
			if (Game.state != 22) {
				cgFontState = Game.state;
				Game.state = 22;
			}
			scriptPause();
		}
	}

	/**
	 * 设置滚动文字效果参数
	 * 
	 * @param _speed
	 *            滚动速度
	 * @param _time
	 *            停留时间
	 * @param colour
	 *            字体颜色
	 * @param bufColour
	 *            字体描边颜色
	 * @param bOff
	 * @param bPause
	 */
	public void setCfParam(int _speed, int _time, int colour, int bufColour, boolean bOff, boolean bPause) {
		cfSpeed = _speed;
		cfOverTime = _time;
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
			boolean bAdd = false;
			for (int i = 0; i < bagFire.size(); i++) {
				Pet pet = (Pet) bagFire.elementAt(i);
				// bAdd becomes true if any held pet has a different sortID. The bag holds at most
				// three.
				if (pet.data.sortID != sortID) {
					bAdd = true;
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
		if (state != 21) {
			rareEquipState = state;
		}
		bAutoOff = false;
		state = 21;
		scriptPause();
	}

	Image img_screenShine;
	public Image img_rareName;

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

	public void script_addFightMessage(String name, String message) {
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
			fgMessText = new StyledText(message, fightMessWidth,
					Common.sysFont, STYLE_SAY, null);
			fgMessSayName = name;
		} else {
			StyledText sayText = new StyledText(message, fightMessWidth,
					Common.sysFont, STYLE_SAY, null);
			fightMessageSet.addElement(sayText);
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

	public static final Style STYLE_SAY = new Style(0xffffff, 0, (byte) 2);

	String phaseStr = null;
	StyledText sayText;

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

		// This strips the newline that follows the last line.
		return strNature.substring(0, strNature.length() - 1);
	}
}
