package com.zalsavel.cangqiongHDcm;

import android.annotation.SuppressLint;
import android.media.SoundPool;
import com.zalsavel.client.data.SkillData;
import com.zalsavel.common.Common;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.Tool;
import com.zalsavel.common.styledtext.Style;
import com.zalsavel.fight2.Fight2;
import com.zalsavel.script.DoScript;
import com.zalsavel.script.ScriptProcessor;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

@SuppressLint("UseValueOf")
public class Game implements Runnable, ScriptProcessor {
	byte preSmsState;
	public static byte state;
	
	public static int buyMoneyCount = 0;//买钱次数
	public static int buyDouQiCount = 0;//买斗气次数
	
	public static boolean bBuyRelive;//购买复活
	public static boolean bBuyPet;//购买御兽
	public static boolean bBuyFly;//购买飞行
	boolean bBuyLv;//购买角色提升一阶
	
	public static boolean bDouQiReduce = false;//斗气消耗减半
	public static boolean bDoubleMoney = false;	//双倍战斗掉落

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
	
	public static String IMG_TYPE;
	public static String IMG_TYPE_JPG;
	public static String IMG_PATH;
	
	public static SoundPool soundPool;
	public static int soundbuy;
	public static int uiWidth;
	public static int uiHeight;
	
	/**
	 * Team members are picked with i % roleTeam.size(), so a longer UpRankTeam wraps around the
	 * team. Slots holding -1 are skipped. phaseStr needs a level of 10 or more, or the index
	 * becomes -1.
	 */
	public void upLevel() {
		if (fight.isUpRank) {
			fight.isUpRank = false;
			for (int i = 0; i < fight.UpRankTeam.length; i++) {
				Role role = (Role) roleTeam.elementAt(i % roleTeam.size());
				if (fight.UpRankTeam[i] != -1) {
					int id = role.level / 9;
					if (id > 0)
						id--;
					if (role.ID == fight.UpRankTeam[i]) {
						phaseStr = "从" + strLvName[role.level/10 - 1] + "提升到" + strLvName[role.level/10];
						script_addSpiritNature(role.ID, id, true);
					}
				}
			}
		}
	}
	
	private String str_Sms;
	
	//===角色
	public static String[] strLvName = {"武生","武士","武者","武将","武帅","武王","武皇","武帝","武圣","武神"};
	public Role role;
	public static Pet[] pet = new Pet[3];
	public static Vector bagFire = new Vector();
	public static Vector roleTeam = new Vector();
	public static SkillData[] skillDatas;
	public int musicVolume;
	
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
	
	//---场景消息
	public static final Style STYLE_MESSAGE = new Style(0xffffff, 0,(byte)0);
	private Image coverImg;
	
	public static final int[] SCENE_NAME_COLOR;
	
	private String sendCode, sendDest;
	public String fightLoseScript = null;
	//---短信
	public Image img_Sms;
	public Image img_SmsNum;
	public Image img_no;
	public Image img_Sms0;
	public Image img_SmsName;
	public Image img_SmsFont;
	public Image img_SmsIcon;
	public Image img_Sms1;
	
	String smsContent;
	byte smsType;
	ScrollStyledText smsST;
	boolean bSmsWaitBack;
	ScrollStyledText smsWaitST;
	
	int doIndex;
	
	public Fight2 fight;
	
	String phaseStr = null;
	
	int smsPriceTotal;
	int smsPricePer;
	int smsSentNum;
	int smsSentNumTotal;
	byte smsBuyMustSentNum;
	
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
	
	boolean Free;
	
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
	
	String[] RoleLvlelUptext;
	String[] upLevelStr = null;
	int[] lvXWid;
	int[] lvMax;
	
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
}
