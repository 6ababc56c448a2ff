package com.zalsavel.cangqiongHDcm;

import android.annotation.SuppressLint;
import android.media.SoundPool;

import com.zalsavel.action.ActionSet;
import com.zalsavel.script.DoScript;
import com.zalsavel.script.ScriptProcessor;

/**
 * Game is the script processor: scripts reach it through call, and it also runs as a Runnable.
 */
@SuppressLint("UseValueOf")
public class Game implements Runnable, ScriptProcessor{
	
	//声音文件
	public static SoundPool soundPool;  
	/**
	 * Sound IDs stay 0 until they are set elsewhere. Case 148 passes them to soundPool.play as
	 * they stand.
	 */
	public static int soundJianjiao = 0;
	public static int sound1 = 0;
	public static int sound5 = 0;
	public static int soundAttack = 0;
	public static int sound6 = 0;
	public static int sound7 = 0;
	public static int soundzhen = 0;
	public static int sound9 = 0;
	/**
	 * Set by script method 147. They are static, so the last values written are seen by every Game
	 * instance.
	 */
	public static int npcMoveX = 0;
	public static int npcMoveY = 0;
	public static int soundhuoyan = 0;
	public static int soundbaolie = 0;
	public static int soundshandian = 0;
	public static int soundlongyan = 0;
	public static int soundYing = 0;
	public static int soundshijiao = 0;
	public static int soundwaner = 0;
	public static int soundHuifu = 0;
	public static int soundshitou = 0;
	
	/**
	 * Script method 149 only ever sets this to true. Nothing in call sets it back to false.
	 */
	public static boolean bFlyOpen = true;
	public ActionSet mapNameAs;
	/**
	 * Static, so scripts 90 and 146 read money and yuanShen from one bag shared across instances.
	 */
	public static Bag bag;
	boolean bMapFlyable = false;
	public int musicVolume;
	public static boolean bBuyMust = false;
	boolean bKeyLocked = false;
	boolean bMapXiXingAble;
	boolean bDouQiShown;
	boolean bEnemyShown;
	public Role role;
	
	/**
	 * Null means no list was given. Script method 117 rebuilds it from scratch on each call.
	 */
	int[] displayNpcIDs = null;
	
	/**
	 * Runs the script method numbered methodID with its string params. It always returns 0.
	 * Methods that produce a value store it in the script variable "lastvalue" instead (66, 67,
	 * 89, 90, 91, 111, 146). An unknown ID throws, e.g. 152 gives "No Method..0x98".
	 */
	public int call(String[]params,int methodID) throws Exception{
		switch(methodID){
		case 32:{
			String s0=DoScript.getStrParam(params,0);
			script_call(s0);
		}break;
		case 33:{
			String s0=DoScript.getStrParam(params,0);
			script_loadStart(s0);
		}break;
		case 34:{
			script_loadFinish();
		}break;
		case 35:{
			String s0=DoScript.getStrParam(params,0);
			script_loadMap(s0);
		}break;
		case 36:{
			int i0=DoScript.getIntParam(params,0);
			int i1=DoScript.getIntParam(params,1);
			// Directions arrive as strings and are turned into a byte by getDir before use. Cases
			// 37, 38, 49, 50, 53, 96, 103 and 134 do the same.
			byte s2Dir=getDir(DoScript.getStrParam(params,2));
			setRolePos(i0,i1,s2Dir);//设定玩家座标
		}break;
		case 37:{
			byte s0Dir=getDir(DoScript.getStrParam(params,0));
			role.setDir(s0Dir);
		}break;
		case 38:{
			int i0=DoScript.getIntParam(params,0);
			int i1=DoScript.getIntParam(params,1);
			byte s2Dir=getDir(DoScript.getStrParam(params,2));
			int i3=DoScript.getIntParam(params,3);
			int i4=DoScript.getIntParam(params,4);
			String s5=DoScript.getStrParam(params,5);
			script_addNpc(i0,i1,s2Dir,i3,i4,s5);
		}break;
		case 39:{
			int i0=DoScript.getIntParam(params,0);
			int i1=DoScript.getIntParam(params,1);
			int i2=DoScript.getIntParam(params,2);
			int i3=DoScript.getIntParam(params,3);
			boolean s4=DoScript.getBoolParam(params,4);
			script_screenMoveTo(i0,i1,i2,i3,s4);
		}break;
		case 40:{
			int i0=DoScript.getIntParam(params,0);
			int i1=DoScript.getIntParam(params,1);
			boolean s2=DoScript.getBoolParam(params,2);
			script_screenMoveBack(i0,i1,s2);
		}break;
		case 41:{
			int i0=DoScript.getIntParam(params,0);
			int i1=DoScript.getIntParam(params,1);
			boolean s2=DoScript.getBoolParam(params,2);
			setScreenPos(i0,i1,s2);
		}break;
		case 42:{
			int i0=DoScript.getIntParam(params,0);
			script_sleep(i0);
		}break;
		case 43:{
			int i0=DoScript.getIntParam(params,0);
			int i1=DoScript.getIntParam(params,1);
			int i2=DoScript.getIntParam(params,2);
			boolean s3=DoScript.getBoolParam(params,3);
			script_screenMove(i0,i1,i2,s3);
		}break;
		case 44:{
			int i0 = DoScript.getIntParam(params, 0);
			int i1 = DoScript.getIntParam(params, 1);
			// The int is cast to byte, so values outside -128..127 wrap (200 becomes -56). The
			// same cast is used in cases 53, 57, 63, 65, 92, 101, 109, 120 and 124.
			byte i2 = (byte) DoScript.getIntParam(params, 2);
			screenVibrate(i0,i1,i2);
		}break;
		case 45:{
			boolean b0 = DoScript.getBoolParam(params, 0);
			bKeyLocked = b0;
		}break;
		case 46:{
			String id=DoScript.getStrParam(params,0);
			String s0=DoScript.getStrParam(params,1);
			int size=DoScript.getIntParam(params,2);
			int color=DoScript.getIntParam(params,3);
			script_say(id,s0,size,color);
		}break;
		case 47:{
			int i0=DoScript.getIntParam(params,0);
			int i1=DoScript.getIntParam(params,1);
			String s2=DoScript.getStrParam(params,2);
			setMapScript(i0,i1,s2);
		}break;
		case 48:{
			int i0=DoScript.getIntParam(params,0);
			int x=DoScript.getIntParam(params,1);
			int y=DoScript.getIntParam(params,2);
			int dis=DoScript.getIntParam(params,3);
			npcMove(i0,x,y,dis);
		}break;
		case 49:{
			int i0=DoScript.getIntParam(params,0);
			byte s1Dir=getDir(DoScript.getStrParam(params,1));
			setNpcDir(i0,s1Dir);
		}break;
		case 50:{
			int i0=DoScript.getIntParam(params,0);
			int i1=DoScript.getIntParam(params,1);
			int i2=DoScript.getIntParam(params,2);
			byte s3Dir=getDir(DoScript.getStrParam(params,3));
			setNpcPos(i0,i1,i2,s3Dir);
		}break;
		case 51:{
			int i0=DoScript.getIntParam(params,0);
			String s1=DoScript.getStrParam(params,1);
			setNpcScript(i0,s1);
		}break;
		case 52:{
			int i0=DoScript.getIntParam(params,0);
			// The script's boolean is inverted before use: a script value of true reaches
			// setNpcDisappear as false.
			boolean s1=!(DoScript.getBoolParam(params,1));
			setNpcDisappear(i0,s1);
		}break;
		case 53:{
			int i0=DoScript.getIntParam(params,0);
			byte i1 = (byte) DoScript.getIntParam(params,1);
			byte i2Dir=getDir(DoScript.getStrParam(params,2));
			int i3=DoScript.getIntParam(params,3);
			setNpcAct(i0,i1,i2Dir,i3);
		}break;
		case 54:{
			int i0=DoScript.getIntParam(params,0);
			int i1=DoScript.getIntParam(params,1);
			int i2=DoScript.getIntParam(params,2);
			npcActIndex(i0,i1,i2);
		}break;
		case 55:{
			int i0=DoScript.getIntParam(params,0);
			int i1=DoScript.getIntParam(params,1);
			npcFaceTo(i0,i1);
		}break;
		case 56:{
			int i0 = DoScript.getIntParam(params, 0);
			boolean b1 = DoScript.getBoolParam(params, 1);
			boolean b2 = DoScript.getBoolParam(params, 2);
			focusNpc(i0,b1, b2);
		}break;
		case 57:{
			int a0 = DoScript.getIntParam(params, 0);
			byte i1 = (byte) DoScript.getIntParam(params, 1);
			int i2 = DoScript.getIntParam(params, 2);
			setFace(a0, i1, i2);
		}break;
		case 58:{
			String info=DoScript.getStrParam(params,0);
			boolean canback=DoScript.getBoolParam(params,1);
			// optionNum options are read from param 3 onward, so params must hold at least
			// optionNum+3 entries. A value of 0 gives an empty array; a negative value throws
			// NegativeArraySizeException before anything is shown.
			int optionNum = DoScript.getIntParam(params, 2);
			String[] options = new String[optionNum];
			for(int i=0;i<options.length;i++){
				options[i]= DoScript.getStrParam(params,i+3);
			}
			script_showChoice(info,options,canback);
		}break;
		case 59: {
			int i0 = DoScript.getIntParam(params, 0);
			boolean s1 = DoScript.getBoolParam(params, 1);
			setScreenAtNpc(i0,s1);
		}break;
		case 60: {
			// Colour params here take getIntParam's extra argument 16, unlike the other ints.
			// Cases 62, 118, 130 and 137 read their colour or range params the same way, so keep
			// the 16 when changing these.
			int i0 = DoScript.getIntParam(params, 0, 16);
			int i1 = DoScript.getIntParam(params, 1);
			screenFill(i0,i1);
		}break;
		case 61:{
			int i0 = DoScript.getIntParam(params, 0);
			int i1 = DoScript.getIntParam(params, 1);
			int i2 = DoScript.getIntParam(params, 2);
			int i3 = DoScript.getIntParam(params, 3);
			npcMoveTo(i0,i1,i2,i3);
		}break;
		case 62: {
			int i0 = DoScript.getIntParam(params, 0, 16);
			int i1 = DoScript.getIntParam(params, 1, 16);
			int i2 = DoScript.getIntParam(params, 2);
			int i3 = DoScript.getIntParam(params, 3);
			screenFlash(i0,i1,i2,i3);
		}break;
		case 63:{
			int scrID = DoScript.getIntParam(params, 0);
			int iNum = DoScript.getIntParam(params, 1);
			int rectW = DoScript.getIntParam(params, 2);
			byte p4 = (byte) DoScript.getIntParam(params, 3);
			byte p5 = (byte) DoScript.getIntParam(params, 4);
			screenCut(scrID, iNum, rectW,p4,p5);
		}break;
		case 64:{
			int i0 = DoScript.getIntParam(params, 0);
			screenOpen(i0);
		}break;
		case 65:{
			String msg = DoScript.getStrParam(params, 0);
			byte t = (byte) DoScript.getIntParam(params, 1);
			byte p2 = (byte) DoScript.getIntParam(params, 2);
			boolean b1 = DoScript.getBoolParam(params, 3);
			boolean b2 = DoScript.getBoolParam(params, 4);
			script_showMessage(msg,t,p2,b1,b2);
		}break;
		case 66:{//get装备的数量
			int i0=DoScript.getIntParam(params,0);
			int i=getEquipNum(i0);
			DoScript.setVar("lastvalue", i);
		}break;
		case 67:{//get道具的数量
			int i0=DoScript.getIntParam(params,0);
			int i= getItemNum(i0);
			DoScript.setVar("lastvalue", i);
		}break;
		case 68: {
			int i0 = DoScript.getIntParam(params, 0);
			addRole(i0);
		}break;
		case 69: {
			int i0 = DoScript.getIntParam(params, 0);
			int i1 = DoScript.getIntParam(params, 1);
			removeRole(i0,i1);
		}break;
		case 70:{
			int i = DoScript.getIntParam(params, 0);
			boolean b1 = DoScript.getBoolParam(params, 1);
			script_addMoney(i,b1);
		}break;
		case 71: {
			int itemId = DoScript.getIntParam(params, 0);
			int cnt = DoScript.getIntParam(params, 1);
			boolean b1 = DoScript.getBoolParam(params, 2);
			script_addBagEquip(itemId,cnt,b1);
		}break;
		case 72:{
			int itemId =DoScript.getIntParam(params, 0);
			int num = DoScript.getIntParam(params, 1);
			boolean b1=DoScript.getBoolParam(params, 2);
			script_addBagItem(itemId, num,b1);
		}break;
		case 73:{
			int i0 = DoScript.getIntParam(params, 0);
			int i1 = DoScript.getIntParam(params, 1);
			boolean b2 = DoScript.getBoolParam(params, 2);
			script_addSkill(i0,i1,b2);
		}break;
		case 74:{
			int i0 = DoScript.getIntParam(params, 0);
			int i1 = DoScript.getIntParam(params, 1);
			boolean b2 = DoScript.getBoolParam(params, 2);
			script_removeSkill(i0,i1,b2);
		}break;
		case 75:{
			int sortID = DoScript.getIntParam(params, 0);
			int level = DoScript.getIntParam(params, 1);
			boolean toList = DoScript.getBoolParam(params, 2);
			boolean show = DoScript.getBoolParam(params, 3);
			script_addLevel(sortID,level,toList,show);
		}break;
		case 76: {
			int rolepos = DoScript.getIntParam(params, 0);
			int addexp = DoScript.getIntParam(params, 1);
			boolean toList = DoScript.getBoolParam(params, 2);
			script_addExp(rolepos,addexp,toList);
		}break;
		case 77:{
			boolean b0 = DoScript.getBoolParam(params, 0);
			setRoleFly(b0);
		}break;
		case 78:{
			fullRoleAll();
		}break;
		case 79:{
			int fight=DoScript.getIntParam(params,0);
			int backid=DoScript.getIntParam(params, 1);
			int x=DoScript.getIntParam(params, 2);
			int y=DoScript.getIntParam(params, 3);
			String mapid=DoScript.getStrParam(params,4);
			boolean bScriptFight=DoScript.getBoolParam(params,5);
			int flag=DoScript.getIntParam(params, 6);
			script_gotoFight(fight, backid, x, y, mapid, bScriptFight,flag);
		}break;
		case 80:{
			int npcid=DoScript.getIntParam(params, 0);
			int iMove=DoScript.getIntParam(params, 1);
			setNpcMove(npcid,iMove);
		}break;
		case 81:{
			int iEnemyId=DoScript.getIntParam(params, 0);
			int iEnemyNum=DoScript.getIntParam(params, 1);
			int iDropItemId=DoScript.getIntParam(params, 2);
			addEnemy(iEnemyId,iEnemyNum,iDropItemId);
		}break;
		case 82:{
			int i0=DoScript.getIntParam(params, 0);
			int i1=DoScript.getIntParam(params, 1);
			int i2=DoScript.getIntParam(params, 2);
			int i3=DoScript.getIntParam(params, 3);
			String s4=DoScript.getStrParam(params, 4);
			setMapScripts(i0,i1,i2,i3,s4);
			// After the map scripts are set, the role is put back to action 0.
			role.act((byte)0);
		}break;
		case 83:{
			boolean b0=DoScript.getBoolParam(params, 0);
			bMapFlyable=b0;
		}break;
		case 84:{
			int iID  = DoScript.getIntParam(params, 0);
			boolean bTalk  = DoScript.getBoolParam(params, 1);
			script_showTask(iID,bTalk);
		}break;
		case 85:{
			int iID=DoScript.getIntParam(params, 0);
			boolean bDone=DoScript.getBoolParam(params, 1);
			script_addTask(iID,bDone);
		}break;
		case 86:{
			int iID=DoScript.getIntParam(params, 0);
			doneTask(iID);
		}break;
		case 87:{
			int iID=DoScript.getIntParam(params, 0);
			boolean succ=DoScript.getBoolParam(params, 1);
			script_finishTask(iID,succ);
		}break;
		case 88:{
			int iID=DoScript.getIntParam(params, 0);
			removeTask(iID);
		}break;
		case 89:{//判断任务的状态
			int iID=DoScript.getIntParam(params, 0);
			int iStatus= getTaskStatus(iID);
			DoScript.setVar("lastvalue", iStatus);
		}break;
		case 90:{//判断玩家拥有的金钱数量
			// Returns the money held in the shared static bag.
			DoScript.setVar("lastvalue", bag.money);
		}break;
		case 91:{//获取角色等级
			int iCheck=DoScript.getIntParam(params, 0);
			int iLevel=getRoleLevel(iCheck);
			DoScript.setVar("lastvalue", iLevel);
		}break;
		case 92:{
			String imageid=DoScript.getStrParam(params, 0);
			byte x=(byte)DoScript.getIntParam(params, 1);
			int delay=DoScript.getIntParam(params, 2);
			byte color=(byte) DoScript.getIntParam(params, 3);
			showCgText(imageid,x,delay,color);
		}break;
		case 93:{
			int id = DoScript.getIntParam(params, 0);
			int R = DoScript.getIntParam(params, 1);
			setCgTextBack(id,R);
		}break;
		case 94:{
			closeCgText();
		}break;
		case 95:{
			String imageID=DoScript.getStrParam(params, 0);
			setCgSkip(imageID);
		}break;
		case 96:{
			String image=DoScript.getStrParam(params,0);
			int time=DoScript.getIntParam(params, 1);
			byte dir=getDir(DoScript.getStrParam(params, 2));
			script_showImage(image,time,dir);
		}break;
		case 97:{
			int x= DoScript.getIntParam(params, 0);
			int y= DoScript.getIntParam(params, 1);
			boolean bCanPass= DoScript.getBoolParam(params,2);
			setMapPass(x,y,bCanPass);
		}break;
		case 98:{
			String conf=DoScript.getStrParam(params,0);
			setMapPatrol(conf);
		}break;
		case 99:{//主角升级
			setLevel(DoScript.getIntParam(params,0),DoScript.getIntParam(params,1));
		}break;
		// IDs 100, 102, 104, 106 and 107 are accepted and do nothing, so they never reach the
		// default throw.
		case 100:{
			
		}break;
		case 101:{//全局设定天气状态
			int iW=DoScript.getIntParam(params, 0);
			GameWeather.set((byte)iW);
		}break;
		case 102:{
			
		}break;
		case 103:{
			int npcid=DoScript.getIntParam(params, 0);
			int rs=DoScript.getIntParam(params, 1);
			byte fd=getDir(DoScript.getStrParam(params, 2));
			setNpcAtNpc(npcid,rs,fd);
		}break;
		case 104:{
			
		}break;
		case 105:{
			boolean b0 = DoScript.getBoolParam(params, 0);
			role.showSword(b0);
		}break;
		case 106:{
			
		}break;
		case 107:{
			
		}break;
		case 108:{
			// Achievement 22 is always granted here. Achievement 23 is granted only when exactly 9
			// of item 103 are held; 8 or 10 do not count. Both checks run before clearGameRes and
			// gotoMain, so the count is taken from the bag as it stands when the script calls
			// this.
			updateAchievement(22);
			if(getItemNum(103)==9){
				updateAchievement(23);
			}
			clearGameRes();
			gotoMain();
		}break;
		case 109:{
			int shopid=DoScript.getIntParam(params, 0);
			script_gotoShop((byte)shopid);
		}break;
		case 110:
			// This case and the next have no braces. Each ends with its own break, so nothing
			// falls through.
			script_gotoBuyMust();
			break;		
		case 111:
			// bBuyMust is static. 1 or 0 is written to "lastvalue" because call itself always
			// returns 0.
			if(bBuyMust){
				DoScript.setVar("lastvalue", 1);
			}else{
				DoScript.setVar("lastvalue", 0);
			}
			break;			
		case 112:{
			boolean b0 = DoScript.getBoolParam(params, 0);
			bMapXiXingAble = b0;
		}break;		
		case 113: {//设置地图的通过能力
			int rs=DoScript.getIntParam(params,0);
			int re=DoScript.getIntParam(params,1);
			int cs=DoScript.getIntParam(params,2);
			int ce=DoScript.getIntParam(params,3);
			boolean b4=DoScript.getBoolParam(params,4);
			setMapPasses(rs,re,cs,ce,b4);
		}break;	
		case 114: {
			boolean b0 = DoScript.getBoolParam(params, 0);
			bEnemyShown=b0;
		}break;		
		case 115: {
			String xiuwei=DoScript.getStrParam(params, 0);
			gotoXiuWei(xiuwei);
		}break;		
		case 116: {
			getOutXiuWei();
		}break;	
		case 117:{//set displayed npc ids
			// The old list is dropped first. A num of 0 or less therefore leaves displayNpcIDs
			// null rather than an empty array. IDs are read from params 1 to num.
			displayNpcIDs=null;
			int num = DoScript.getIntParam(params, 0);
			if(num>0){
				displayNpcIDs = new int[num];
				for(int i=0;i<num;i++){
					displayNpcIDs[i] = DoScript.getIntParam(params, 1+i);
				}
			}
		}break;
		case 118:{//set fight bg
			int color=DoScript.getIntParam(params, 0,16);
			int type=DoScript.getIntParam(params, 1);
			setFightBackColor(color, type);
		}break;
		case 119:{//startMusic
			String sMusic=DoScript.getStrParam(params, 0);
			startMusic(sMusic);
		}break;
		case 120:{//goto menu
			byte toMenu=(byte)DoScript.getIntParam(params, 0);
			script_gotoMenu(toMenu);
		}break;
		case 121:{//set role equip
			int roleType=DoScript.getIntParam(params, 0);
			int sortID=DoScript.getIntParam(params, 1);
			int itemID=DoScript.getIntParam(params, 2);
			setRoleEquip(roleType, sortID, itemID);
		}break;
		case 122:{
			int roleType=DoScript.getIntParam(params, 0);
			int sortID=DoScript.getIntParam(params, 1);
			removeRoleEquip(roleType, sortID);
		}break;
		case 123:{//修为功能是否开启
			setXiuWeiOpen(DoScript.getBoolParam(params, 0));
		}break;
		case 124:{//set fly status
			setFlyStatus((byte)DoScript.getIntParam(params, 0));
		}break;
		case 125:{//setRoleName
			int roletype=DoScript.getIntParam(params, 0);
			String name=DoScript.getStrParam(params, 1);
			setRoleName(roletype, name);
		}break;
		case 126:{//add yuanshen
			int num=DoScript.getIntParam(params, 0);
			script_addYuanShen(num);
		}break;
		case 127:{
			int seriesNo=DoScript.getIntParam(params, 0);
			int iType=DoScript.getIntParam(params, 1);
			boolean bTeam=DoScript.getBoolParam(params, 2);
			script_addSpiritNature(seriesNo, iType, bTeam);
		}break;
		case 128:{//show equip
			int rolepos=DoScript.getIntParam(params, 0);
			int equipID=DoScript.getIntParam(params, 1);
			int equibLevel=DoScript.getIntParam(params, 2);
			script_showEquip(rolepos, equipID, equibLevel);
		}break;
		case 129:{//delete npc
			int id=DoScript.getIntParam(params, 0);
			boolean hideonly=DoScript.getBoolParam(params, 1);
			deleteNpc(id, hideonly);
		}break;
		case 130:{
			int color = DoScript.getIntParam(params, 0, 16);
			int r1 = DoScript.getIntParam(params, 1);
			int r2 = DoScript.getIntParam(params, 2);
			int step = DoScript.getIntParam(params, 3);
			screenFillEx(color,r1,r2,step);
		}break;
		case 131:{//setRoleDisappear
			boolean bDisappear=DoScript.getBoolParam(params, 0);
			script_setRoleDisappear(bDisappear);
		}break;
		case 132:{//script_addFightMessage
			String msg1=DoScript.getStrParam(params, 0);
			String msg2=DoScript.getStrParam(params, 1);
			script_addFightMessage(msg1,msg2);
		}break;
		case 133:{//show light image 
			int windex=DoScript.getIntParam(params, 0);
			int ms=DoScript.getIntParam(params, 1);
			script_shineImage(windex,ms);
		}break;
		case 134:{//setRoleTeamPos
			int roleType=DoScript.getIntParam(params, 0);
			int othersRoleType=DoScript.getIntParam(params, 1);
			byte status=getDir(DoScript.getStrParam(params, 2));
			setRoleTeamPos(roleType,othersRoleType,status);
		}break;
		case 135:{//add fire 
			int fStrength=DoScript.getIntParam(params, 0);
			script_addFire(fStrength);
		}break;
		case 136:{//add CFont
			String font=DoScript.getStrParam(params, 0);
			int top=DoScript.getIntParam(params, 1);
			int interval=DoScript.getIntParam(params, 2);
			int speed=DoScript.getIntParam(params, 3);
			int background=DoScript.getIntParam(params, 4);
			int color=DoScript.getIntParam(params, 5);
			int height=DoScript.getIntParam(params, 6);
			script_showCgFont(font,top,interval,speed,background,color,height);
		}break;
		case 137:{//set cf params
			int direct = DoScript.getIntParam(params,0);
			int startX = DoScript.getIntParam(params,1);
			int rs = DoScript.getIntParam(params, 2,16);
			int tlen = DoScript.getIntParam(params, 3,16);
			boolean bLight = DoScript.getBoolParam(params,4);
			boolean bOut = DoScript.getBoolParam(params,5);
			setCfParam(direct,startX,rs,tlen,bLight,bOut);
		}break;
		case 138:{//show rare equip
			int equipid=DoScript.getIntParam(params, 0);
			script_showRareEquip(equipid);
		}break;
		case 139:{//add rare equip point
			// Only param 1 is read here; param 0 is not used.
			int point=DoScript.getIntParam(params, 1);
			script_addRareEquipExp(point);
		}break;
		case 140:{//set rare equip level
			int level=DoScript.getIntParam(params, 0);
			int effectlevel=DoScript.getIntParam(params, 1);
			script_setRareEquipLevel(level, effectlevel);
		}break;
		case 141:{//set rare equip id
			int equipid=DoScript.getIntParam(params, 0);
			script_changeRareEquip(equipid);
		}break;
		case 142: {//change role
			int indexA = DoScript.getIntParam(params, 0);
			int indexB = DoScript.getIntParam(params, 1);
			script_changeRole(indexA, indexB);
		}break;
		case 143:{
			int fight=DoScript.getIntParam(params,0);
			int backid=DoScript.getIntParam(params, 1);
			int x=DoScript.getIntParam(params, 2);
			int y=DoScript.getIntParam(params, 3);
			String mapid=DoScript.getStrParam(params,4);
			String afterGoto=DoScript.getStrParam(params, 5);
			boolean bScriptFight=DoScript.getBoolParam(params,6);
			int flag=DoScript.getIntParam(params, 7);
			script_gotoFight2(fight, backid, x, y, mapid, afterGoto,bScriptFight,flag);
		}break;
		case 144:{//是否显示主角的斗气情况
			boolean b = DoScript.getBoolParam(params,0);
			bDouQiShown = b;
		}break;
		case 145:{
			gotoMustLianTi();
		}break;
		case 146:{//获得元神的数量
			// Like case 90, this reads from the shared static bag.
			DoScript.setVar("lastvalue", bag.yuanShen);
		}break;
		case 147:{//npc move position
			npcMoveX = DoScript.getIntParam(params,0);
			npcMoveY = DoScript.getIntParam(params, 1);
		}break;
		case 148:{//play game sound
			int sid = DoScript.getIntParam(params,0);
		    // SoundPool.play takes sound ID, left volume, right volume, priority, loop and rate.
		    // Priority 0 is lowest, loop 0 plays once, and rate 1 is normal speed. IDs 8 and 14
		    // share one sound. IDs with no case of their own (2, 3, 4 and anything above 20) play
		    // sound7 through the default branch.
		    switch (sid){
		    case 0:
		    	soundPool.play(soundJianjiao, musicVolume, musicVolume, 0, 0, 1);
		    	break;
		    case 1:
		    	//控制声音 大小，波功的声音 1
		    	soundPool.play(sound1, musicVolume, musicVolume, 0, 0, 1);
		    	break;
		    case 5:
		    	//控制声音 大小，波功的声音 5
		    	soundPool.play(sound5, musicVolume, musicVolume, 0, 0, 1);
		    	break;
		    case 6:
		    	//控制声音 大小，波功的声音 6
		    	soundPool.play(sound6, musicVolume, musicVolume, 0, 0, 1);
		    	break;
		    case 7:
		    	//控制声音 大小，波功的声音 7
		    	soundPool.play(sound7, musicVolume, musicVolume, 0, 0, 1);
		    	break;
		    case 9:
		    	//控制声音 大小，波功的声音 9
		    	soundPool.play(sound9, musicVolume, musicVolume, 0, 0, 1);
		    	break;
		    case 8:
		    case 14:
		    	//控制声音 大小，操作的声音 zhen音
		    	soundPool.play(soundzhen, musicVolume, musicVolume, 0, 0, 1);
		    	break;
		    case 15:
		    	soundPool.play(soundAttack, musicVolume, musicVolume, 0, 0, 1);
		    	break;
		    case 12:
		    	//控制音量 闪电的声音 12
		    	soundPool.play(soundshandian, musicVolume, musicVolume, 0, 0, 1);
		    	break;
		    case 13:
		    	//控制音量 打龙炎的声音 13
		    	soundPool.play(soundlongyan, musicVolume, musicVolume, 0, 0, 1);
		    	break;
		    case 11:
		    	//控制音量 爆裂的声音 11
		    	soundPool.play(soundbaolie, musicVolume, musicVolume, 0, 0, 1);
		    	break;
		    case 10:
		    	//控制音量 火焰的声音 10
		    	soundPool.play(soundhuoyan, musicVolume, musicVolume, 0, 0, 1);
		    	break;
		    case 16:
		    	//控制音量 影的声音 16
		    	soundPool.play(soundYing, musicVolume, musicVolume, 0, 0, 1);
		    	break;
		    case 17:
		    	soundPool.play(soundshijiao, musicVolume, musicVolume, 0, 0, 1);
		    	break;
		    case 18:
		    	soundPool.play(soundwaner, musicVolume, musicVolume, 0, 0, 1);
		    	break;
		    case 19:
		    	// Cases 19 and 20 pass twice musicVolume on both channels, so they play at double
		    	// the gain of the other sounds.
		    	soundPool.play(soundHuifu, 2*musicVolume, 2*musicVolume, 0, 0, 1);
		    	break;
		    case 20:
		    	//控制音量 石头的声音 20
		    	soundPool.play(soundshitou, 2*musicVolume, 2*musicVolume, 0, 0, 1);
		    	break;
		    default:
		    	soundPool.play(sound7, musicVolume, musicVolume, 0, 0, 1);
		    	break;
		    }
		}break;
		case 149:{
			bFlyOpen = true;
		}break;
		case 150:{//加载名字动画
			// Restarts the map-name animation. mapNameAs must already be set, or this throws
			// NullPointerException.
			mapNameAs.init();
		}break;
		case 151:{//选择项
			String info=DoScript.getStrParam(params,0);
			boolean canback=DoScript.getBoolParam(params,1);
			int optionNum = DoScript.getIntParam(params, 2);
			// Reads options the same way as case 58, but shows them through script_showChoice1.
			String[] options = new String[optionNum];
			for(int i=0;i<options.length;i++){
				options[i]= DoScript.getStrParam(params,i+3);
			}
			script_showChoice1(info,options,canback);
		}break;
		default:
			// Script method IDs run from 32 to 151; anything else is rejected here.
			throw new Exception("No Method..0x"+Integer.toHexString(methodID));
		}
		return 0;
	}

}
