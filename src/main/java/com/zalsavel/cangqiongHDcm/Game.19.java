package com.zalsavel.cangqiongHDcm;

import android.annotation.SuppressLint;
import android.media.SoundPool;

import com.zalsavel.action.ActionSet;
import com.zalsavel.client.data.EquipData;
import com.zalsavel.client.data.NpcData;
import com.zalsavel.client.data.RoleData;
import com.zalsavel.common.Common;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.XFont;
import com.zalsavel.common.styledtext.Style;
import com.zalsavel.common.styledtext.StyledText;
import com.zalsavel.fight2.Fight2;
import com.zalsavel.map.DoMap;
import com.zalsavel.script.ScriptProcessor;
import java.util.Hashtable;
import java.util.Vector;

@SuppressLint("UseValueOf")
public class Game implements Runnable,ScriptProcessor{

	public static SoundPool soundPool;
    public static int soundYing;
    public static int soundBaLingJing;
    public static int soundHuifu;
    public static int soundAttack;
    public static int soundJianjiao;
    public static int sound1;
    public static int sound5;
    public static int sound6;
    public static int sound7;
    public static int sound9;
    public static int soundbaolie;
    public static int soundhuoyan;
    public static int soundshandian;
    public static int soundtishi;
    public static int soundheiying;
    public static int soundfly;
    public static int soundshitou;
    public static int soundjiguan;
    public static int soundshimen;
    public static int soundlongyan;
    public static int soundbuy;
    public static int soundhp;
    public static int soundjue;
    public static int soundyichang;
    public static int soundshanbi;
    public static int soundzhen;
    public static int soundshijiao;
    public static int soundwaner;
	
	public static DoMap map;
	
	public static int screenWidth;
	public static int uiWidth;
	public static int uiHeight;

	public static byte state;
	byte preMessageState;

	public static boolean[] DouQiOpen;
	public static boolean[] boxOpen;
	public static boolean[] shiTouOpen;

	public boolean rockerMode;
	public Role role;

	StyledText sayText;
	int screenStayTimes;
	int screenStayTotalTimes;

	boolean bfgMessOpened;
	int fgMessLineIndex;
	int fgMessOpenLineCurTime;
	int fgMessOpenTime;
	String fgMessSayName;
	public int fgMessStep;
	StyledText fgMessText;
	Vector fgMessName = new Vector();
	int[] fgMessOpenLineTimes = new int[2];
	  
	public Vector mapSetPassCells = new Vector();
	
	private boolean bMessageClosed;
	
	boolean bMessageKey0;
	boolean bMessageBottom;
	boolean bSayOpened;
	
	private void initSound1(){
		System.out.println("初始化所有音效——————————————————");
		// The whole sound set loads once, guarded by soundYing still being 0.
		if(soundYing==0)
		{
			 soundYing = soundPool.load(CangQiongMidlet.instance, R.raw.ying, 1);
			 soundBaLingJing = soundPool.load(CangQiongMidlet.instance, R.raw.boli, 1);
			 soundHuifu = soundPool.load(CangQiongMidlet.instance, R.raw.huifu, 1);
			 soundAttack = soundPool.load(CangQiongMidlet.instance, R.raw.shouji, 1);
			 soundJianjiao = soundPool.load(CangQiongMidlet.instance, R.raw.xizao, 1);
		     sound1 = soundPool.load(CangQiongMidlet.instance,R.raw.xiao, 1);
		     sound5 = soundPool.load(CangQiongMidlet.instance,R.raw.jingya, 1);
		     sound6 = soundPool.load(CangQiongMidlet.instance,R.raw.xueru, 1);
		     sound7 = soundPool.load(CangQiongMidlet.instance,R.raw.jiao, 1);
		     sound9 = soundPool.load(CangQiongMidlet.instance,R.raw.shoushang, 1);
		     soundbaolie = soundPool.load(CangQiongMidlet.instance,R.raw.baolie, 1);
		     soundhuoyan = soundPool.load(CangQiongMidlet.instance,R.raw.huoyan, 1);
		     soundshandian = soundPool.load(CangQiongMidlet.instance,R.raw.shandian, 1);
		     soundtishi = soundPool.load(CangQiongMidlet.instance,R.raw.tishi, 1);
		     soundheiying = soundPool.load(CangQiongMidlet.instance,R.raw.heiying, 1);
		     soundfly = soundPool.load(CangQiongMidlet.instance,R.raw.fly, 1);
		     soundshitou = soundPool.load(CangQiongMidlet.instance,R.raw.shitou, 1);
		     soundjiguan = soundPool.load(CangQiongMidlet.instance,R.raw.jiguan, 1);
		     soundshimen = soundPool.load(CangQiongMidlet.instance,R.raw.shimen, 1);
		     soundlongyan = soundPool.load(CangQiongMidlet.instance,R.raw.longyan, 1);
		     soundbuy = soundPool.load(CangQiongMidlet.instance,R.raw.buy, 1);
		     soundhp = soundPool.load(CangQiongMidlet.instance,R.raw.hp, 1);
		     soundjue = soundPool.load(CangQiongMidlet.instance,R.raw.jue, 1);
		     soundyichang = soundPool.load(CangQiongMidlet.instance,R.raw.yichang, 1);
		     soundshanbi = soundPool.load(CangQiongMidlet.instance,R.raw.shanbi, 1);
		     soundzhen = soundPool.load(CangQiongMidlet.instance,R.raw.zhen, 1);
		     soundshijiao = soundPool.load(CangQiongMidlet.instance,R.raw.shijiao, 1);
		     soundwaner = soundPool.load(CangQiongMidlet.instance,R.raw.waner, 1);
		}
	}
	
	 public static Vector roleTeam = new Vector();
	 public static Vector leaveRole = new Vector();
	 public static Vector mapElements = new Vector();
	 public static Vector elementInScreen = new Vector();
	
     public void initMapElement(){
 		elementInScreen.removeAllElements();
 		mapElements.removeAllElements();
 	 }
 	 
 	 public void addMapElement(MapElement me){
 		mapElements.addElement(me);
 	 }
 	 
 	/**
 	 * Does nothing if the sortID is already in the team. A role that left earlier is taken back
 	 * from leaveRole with its state kept; otherwise a new Role is built. Throws if the sortID has
 	 * no data.
 	 */
 	public void addRole(int sortID ) throws Exception {
 		boolean bFind = false;
 		for (int i = 0; i < roleTeam.size(); ++i) {
 			Role r = (Role) roleTeam.elementAt(i);
 			if (r.sortID == sortID) {
 				bFind = true;
 				break;
 			}
 		}
 		if (!bFind) {
 			RoleData data = Game.getRoleData(sortID);
 			if (data == null) {
 				throw new Exception("No Such SortID: " + sortID);
 			}
 			Role rl = null;
 			boolean bLeave = false;
 			if (!leaveRole.isEmpty()) {
 				for (int i = 0; i < leaveRole.size(); ++i) {
 					Role spr = (Role) leaveRole.elementAt(i);
 					if (spr.sortID == sortID) {
 						rl = spr;
 						leaveRole.removeElementAt(i);
 						bLeave = true;
 						break;
 					}
 				}
 			}
 			if (!bLeave) {
 				rl=new Role(data);
 			}
 			// Companions are placed sortID units above the leading role and facing direction 1.
 			// sortID 0 keeps its own position.
 			if (sortID > 0) {
 				rl.loadRes();
 				rl.setPos(role.mapX, role.mapY - sortID);
 				rl.bDisappear = false;
 				rl.setDir((byte) 1);
 			} 			
 			roleTeam.addElement(rl);
 			addMapElement(rl);
 		}
 	}
 	 
 	 /**
 	  * Adds to the team only; unlike addRole(int), it does not put the role on the map.
 	  */
 	 public void addRole(Role rl){
 		boolean bFind =false;
 		for(int i=0;i<roleTeam.size();++i){
 			Role r=(Role) roleTeam.elementAt(i);
 			if(r.sortID==rl.sortID){
 				bFind =true;
 				break;
 			}
 		}
 		if(!bFind){
 			roleTeam.addElement(rl);
 		}
 	}

 	 public void removeRole(int sortID,int equipsType) {
 		boolean bFind = false;
 		int i;
 		Role rl;
 		for (i = 0; i < roleTeam.size(); ++i) {
 			 rl = (Role) roleTeam.elementAt(i);
 			if (rl.sortID == sortID) {
 				bFind = true;
 				break;
 			}
 		}
 		if (bFind) {
 			rl = (Role) roleTeam.elementAt(i);
 			if (equipsType == -1) {
 				for (int j = 0; j < role.equips.length; ++j) {
 					EquipData data = rl.equips[j];
 				}
 			} else {
 				for (int j = 0; j < role.equips.length; ++j) {
 					
 				}
 			}			
 			// The role is parked in leaveRole so a later addRole(int) with the same sortID
 			// restores it.
 			leaveRole.addElement(rl);
 			deletMapRole(rl.sortID);
 			roleTeam.removeElementAt(i);
 		}
 	}

 	 /**
 	  * Id 0 always means the player's role and negative ids give null. The search runs from the
 	  * end, so the most recently added sprite with a given ID wins. A deleted match returns null.
 	  */
 	 public MapSprite getNpc(int programId){
 		MapSprite npc;
 		if (programId < 0)
 			return null;
 		if (programId == 0) {
 			return role;
 		}
 		for (int i = mapElements.size() - 1; i >= 0; --i) {
 			MapElement me = (MapElement) mapElements.elementAt(i);
 			if (me == null) {
 				continue;
 			}
 			if (!(me instanceof MapSprite)) {
 				continue;
 			}
 			npc = (MapSprite) me;
 			if (npc.ID == programId) {
 				if (npc.bDeleted) {
 					System.out.println("Npc Is Deleted: " + programId);
 					return null;
 				} 			
 				return npc;
 			}
 		}
 		System.out.println("No Such Npc: " + programId);
 		return null;
 	}

 	 public void deletMapRole(int sortID){
		 // Walks backwards so removeElementAt does not shift unvisited elements and skip a match.
		 // The same holds for the delet methods below.
		 for(int i=mapElements.size()-1;i>=0;--i){
			 MapElement me =(MapElement) mapElements.elementAt(i);
			 if(me instanceof Role){
				 Role role=(Role) me;
				 if(sortID==role.sortID){
					 mapElements.removeElementAt(i);
				 }
			 }
		 }
	 }
	 
	 public void deletMapPet(){
		 for(int i=mapElements.size()-1;i>=0;--i){
			 MapElement me =(MapElement) mapElements.elementAt(i);
			 if(me.ID==-20){
				 mapElements.removeElementAt(i);
			 }
		 }
	 }
	 
	 public void deletMapDouQi(MapSprite spr){
		 for(int i=mapElements.size()-1;i>=0;--i){
			 MapElement me =(MapElement) mapElements.elementAt(i);
			 if(me.ID==spr.ID){
				 mapElements.removeElementAt(i);
			 }
		 }
	 }
	 
	 public void deletMapBox(MapSprite spr){
		 for(int i=mapElements.size()-1;i>=0;--i){
			 MapElement me =(MapElement) mapElements.elementAt(i);
			 if(me.ID==spr.ID){
				 mapElements.removeElementAt(i);
			 }
		 }
	 }
     
     public static int npcMoveX;
     public static int npcMoveY;
     
     public boolean addNpc(int programId,int sortID,byte dir,int mx,int my,String script) throws Exception{
   	NpcData data=Game.getNpcData(sortID);
   	if (data==null){
        throw new Exception("No Such SortID: "+sortID);
   	}
   	int spX;
   	// On 480-wide screens, sorts 96 and 97 are shifted by (uiWidth - 570) / 2; with uiWidth 800
   	// that is 115.
   	if(Game.screenWidth==480){
   		if((sortID==96)||(sortID==97)){
   			spX=mx+(Game.uiWidth-570)/2;
   		}else {
   			spX=mx;
		}
   	}else {
   		spX=mx;
	}
   	
   	// these sorts are skipped once their record is already opened
   	if(sortID==46||sortID==59||sortID==33||sortID==38){
   		if(IsHave(script, sortID)){
   			return false;
   		}else {
   			return addNpc(programId, data, dir, spX, my, script);
		}
   	}else {
	  return addNpc(programId, data, dir, spX, my, script);
	} 	
   }
	/**
	 * Parses everything after the first two characters as an index, so "b~12" gives 12. Sorts 59
	 * and 38 check boxOpen, 46 checks shiTouOpen, and any other sort checks DouQiOpen. A null
	 * script counts as not opened.
	 */
	public boolean IsHave(String script, int sorId) {
		boolean Isopen=false;
		if(script!=null){
		String str=script.substring(2);
		int  id=Integer.parseInt(str);
			if(sorId==59||sorId==38){
		    	if(boxOpen[id]){
		    		Isopen=true;
		    	}
		    }//石头
		    else if(sorId==46){
		    	if(shiTouOpen[id]){
		    		Isopen=true;
		    	}
		    }
		    else{
		    	if(DouQiOpen[id]){
		    	  Isopen=true;	
		    	}
		    }
		}
		return Isopen;
	}
	 
	 /**
	  * The position is offset by npcMoveX/npcMoveY. The script is attached only when IsBox returns
	  * 1. The return value is whether the sprite's resources were already cached.
	  */
	 public boolean addNpc(int programId,NpcData data,byte dir,int mx,int my,String script) throws Exception{
		   MapSprite spr = new MapSprite(programId,data,mx+npcMoveX,my+npcMoveY,dir);
		   if(IsBox(script, spr)==1){
		   	 setNpcScript(spr, script);			   	
		   }
		   addMapElement(spr);
		   return spr.bHasResInCache;
	   }
	   
	   /**
	    * Returns -1 for null. For scripts starting with 'b', 's' or 'd' it returns 0 and stores
	    * the number after '~' in DQ_ID. Any other script returns 1. An empty string throws on
	    * charAt(0).
	    */
	   public int IsBox(String str,MapSprite spr){
		   int resultID=0;
		   if (str == null||str==null) {
		       resultID=-1;
		   } else{
			   if ('b' == str.charAt(0)) {
				   String[] boxnum = XFont.getStringArray(str, '~');
				   int boxid=Integer.parseInt(boxnum[1]);
				   spr.DQ_ID=boxid;
			   }else if('s' == str.charAt(0)){
				   String[] boxnum = XFont.getStringArray(str, '~');
				   int boxid=Integer.parseInt(boxnum[1]);
				   spr.DQ_ID=boxid;
			   }else if('d' == str.charAt(0)){
				   String[] boxnum = XFont.getStringArray(str, '~');
				   int boxid=Integer.parseInt(boxnum[1]);
				   spr.DQ_ID=boxid;
			   }else{
				   resultID=1;
			   }
		   } 
		   return resultID;
	   }
   
   public static final Style STYLE_MESSAGE=new Style(0xffffff,0,(byte)0);
   ScrollStyledText message;
   byte messageType;
   Vector messageSet = new Vector();
   Vector messageParamSet = new Vector();
   Vector fightMessageSet=new Vector();
   /**
    * 普通对话框
    */
   public void showMessage(String str,byte type){
	   showMessage(str,(byte)1,type,false);
   }
   
	   /**
	    * This overload plays the tip sound; the five-argument overload is silent.
	    */
	   public void showMessage(String str,byte paintType,byte msgType,boolean bKey0){
		   Game.soundPool.play(Game.soundtishi, musicVolume, musicVolume, 0, 0, 1.0f);
	   	showMessage(str, paintType, msgType, bKey0, false);
	   }
   
   /**
    * Builds a message box sized by msgType. If a box is already open, the new one waits in
    * messageSet and its three settings go into messageParamSet. For type 0 with a font height of
    * 20, eight lines show through a 100-pixel window (five lines) with scrolling. Any msgType
    * other than 0 to 3 leaves the scroll settings untouched.
    */
   public void showMessage(String str,byte paintType,byte msgType,boolean bKey0,boolean bBottom){
  	ScrollStyledText msg=new ScrollStyledText(str, uiWidth-20, Common.sysFont, STYLE_MESSAGE, paintType);
  	if(msgType==0){
  		int maxLine=5;
  		if(msg.getLineNum()<=maxLine){
  			msg.setScrollParam(Common.sysFont.getHeight()*msg.getLineNum(),Common.sysFont.getHeight(),0);
  		} else{
  			msg.setScrollParam(Common.sysFont.getHeight()*maxLine, Common.sysFont.getHeight(), 2);
		}
  	} else if(msgType==2){
		int showMaxH=Common.sysFont.getHeight()*msg.getLineNum();
		if(showMaxH>uiHeight-10){
			showMaxH = uiHeight - 10;
			msg.setScrollParam(showMaxH,Common.sysFont.getHeight(),2);
		} else{
  			msg.setScrollParam(Common.sysFont.getHeight()*msg.getLineNum(),Common.sysFont.getHeight(),0);
		}
  	} else if(msgType==1){
  		msg.setScrollParam(uiHeight-50, Common.sysFont.getHeight(), 2);
  	} else if(msgType==3){
  		msg.setScrollParam(Common.sysFont.getHeight()*msg.getLineNum(),Common.sysFont.getHeight(),0);
  	}
  	
  	if(message==null){
  		message=msg;
  		messageType=msgType;
  		bMessageKey0=bKey0;
  		bMessageBottom=bBottom;  		
  		if(bMessageBottom){
  			message.setBottom(2);
  		}
  	} else{
  		messageSet.addElement(msg);
  		// messageParamSet holds exactly three entries per queued message, in the order type, key0,
  		// bottom. messageHandleKey pops them in that same order, so the two must change together.
  		messageParamSet.addElement(new Byte((byte)msgType));
  		messageParamSet.addElement(new Boolean(bKey0));
  		messageParamSet.addElement(new Boolean(bBottom));
  	}
  	
  	// The state before the first message is kept, so a message queued while state is already 9
  	// doesn't overwrite it with 9. bExpState then forces the return state to 30.
  	if (state != 9) {
		preMessageState = state;
	}	
	if (bExpState) {
		preMessageState = 30;
	}
  	state = 9;
	System.out.println("preMessageState" + "   " + preMessageState);
   }
   
   public void sayHandleKey(){
   	// The first press after new lines appear only marks them as fully shown. Later presses advance
   	// by two lines, because the box shows two lines at a time.
   	if (sayText!=null&&(isOkPressed()||isDownPressed()||Common.isKeyPressed('c', true))){
   		if (!bSayOpened){
   			bSayOpened=true;
   			return;
   		}
		sayLineIndex += 2;
		// Past the last line, the current state is remembered and the game enters state 5 before
		// the script continues.
		if (sayLineIndex >= sayText.getLineNum()) {
			headAs = null;
			sayText.clearContent();//说话内容清理掉
			Common.clearKeyStates();
			scriptContinueGameState = state;
			state = 5;
			scriptContinue();
		} else {
			updateSayOpenLineTimes();
		}
   	}
   }
   
   /**
    * Each of the two visible lines gets a reveal time of line width / sayOpenStep, so a 120-pixel
    * line with step 6 takes 20 ticks. Lines past the end get 0. sayOpenStep must be nonzero or the
    * integer division throws.
    */
   public void updateSayOpenLineTimes(){
 		sayOpenLineCurTime = 0;
 		for (int i = 0; i < 2; i++) {
 			if (sayLineIndex + i >= sayText.getLineNum()) {
 				sayOpenLineTimes[i] = 0;
 			} else {
 				sayOpenLineTimes[i] = sayText.getLineWidth(sayLineIndex + i)/ sayOpenStep;
 			}
 			sayOpenLineCurTime += sayOpenLineTimes[i];
 		}
 		sayOpenTime=0;
 		bSayOpened=false;
   }
   
 	public void fgMessHandleKey() {
 			if (fgMessText!=null && (isOkPressed()||Common.isKeyPressed('c', true))) {
 				if (!bfgMessOpened) {
 					bfgMessOpened = true;
 					return;
 				}
 				fgMessLineIndex += 2;
 				if (fgMessLineIndex >= fgMessText.getLineNum()) {
 					fgMessText.clearContent();
 					Common.clearKeyStates();
 					// fightMessageSet and fgMessName are parallel queues. They are popped
 					// together, so each text needs its speaker name queued at the same position.
 					if(!fightMessageSet.isEmpty()){
 						fgMessText=(StyledText) fightMessageSet.firstElement();//从前面拿走一个
 						fightMessageSet.removeElementAt(0);//说过的话删除掉
 						
 						fgMessSayName=(String)fgMessName.firstElement();
 						fgMessName.removeElementAt(0);
 						
 						fgMessLineIndex=0;
 						updatefgMessLineTimes();
 					}else {
 						fgMessName=null;
 						fgMessText = null;
 						fgMessSayName=null;
 						Fight2.bfgMess=false;
					}
 				} else {
 					updatefgMessLineTimes();
 				}
 			}
 	}
   
   /**
    * Same two-line reveal timing as updateSayOpenLineTimes, using fgMessStep as the divisor.
    */
   public void updatefgMessLineTimes(){
		fgMessOpenLineCurTime = 0;
		for (int i = 0; i < 2; i++) {
			if (fgMessLineIndex + i >= fgMessText.getLineNum()) {
				fgMessOpenLineTimes[i] = 0;
			} else {
				fgMessOpenLineTimes[i] = fgMessText.getLineWidth(fgMessLineIndex + i)/ fgMessStep;
			}
			fgMessOpenLineCurTime += fgMessOpenLineTimes[i];
		}
		fgMessOpenTime=0;
		bfgMessOpened=false;
 }
   
   public void clearFacesOfAll(){
   	for(int i=0;i<mapElements.size();++i){
   		MapElement me=(MapElement)mapElements.elementAt(i);
   		if(me instanceof MapSprite){
   			((MapSprite)me).clearFace();
   		}
   	}
   }
   
   public void messageHandleKey(){
		if(message!=null&&!rockerMode){
			if (bMessageKey0) {
				if (isOkPressed() || Common.isKeyPressed(9,true) || Common.isKeyPressed('c', true)) {
					bMessageClosed = true;
				}
			} else {
				if (isOkPressed() || Common.isKeyPressed('c', true)) {
					bMessageClosed = true;
				}
			}
			// With the queue empty, the game goes back to the state saved in showMessage and the
			// script resumes. Otherwise the next box takes over together with its three settings.
			if (bMessageClosed) {
				  message=null;
			      if(messageSet.isEmpty()){
			      	scriptContinueGameState = state;
					state = preMessageState;
					scriptContinue();
			      }else{
			         message=(ScrollStyledText)messageSet.firstElement();
			         messageSet.removeElementAt(0);
			         messageType=(Byte)messageParamSet.firstElement();
			         messageParamSet.removeElementAt(0);
			         bMessageKey0=(Boolean)messageParamSet.firstElement();
			 		 messageParamSet.removeElementAt(0);
			         bMessageBottom=(Boolean)messageParamSet.firstElement();
			  		 messageParamSet.removeElementAt(0);
			  		 if(bMessageBottom){//后面画的消息在底部
			  			message.setBottom(2);
			  		 }	
			      }
			}
		}
   }
   
   public static ActionSet createActionSet(String path,String actionFile,String[] imageFiles){
   	// For example, path "a/" and action "hero" give "a/hero.a3". Each image name gets IMG_TYPE
   	// appended.
   	String anf=path+actionFile+".a3";
   	String[] strs=new String[imageFiles.length];
   	for(int i=0;i<strs.length;++i){
   		strs[i]=path+imageFiles[i]+IMG_TYPE;
   	}
   	return ActionSet.createActionSet(anf, strs);
   }
   
   /**
    * Keys are cleared so a press from before the pause is not handled after it.
    */
   public void startScreenStay(int t){
   	Common.clearKeyStates();
   	screenStayTimes=0;
   	screenStayTotalTimes=t;
   	state=11;
   }
   
   public void setRoleDisappear(boolean b){
   	role.bDisappear=b;
   }
   
   public int[][] astarMap;
   ActionSet headAs;

   int sayOpenStep;
   int sayOpenTime;
   
   static byte scriptContinueGameState;

   int[] sayOpenLineTimes=new int[2];
   int sayOpenLineCurTime;
   int sayLineIndex;
   
   public static String IMG_TYPE;
   
   Hashtable mapScriptHT=new Hashtable();   
   
   /**
    * The key is a row-major cell index: with cellXCount 40, cell (3,2) maps to 83. A null or empty
    * script removes the entry.
    */
   public void setMapScript(int cX,int cY,String script){
   	Integer cellID=new Integer(cY*map.cellXCount+cX);
   	if(script==null){
   		mapScriptHT.remove(cellID);
   		return;
   	}
   	if(script.length()==0){
   		mapScriptHT.remove(cellID);
   	} else{
   		mapScriptHT.put(cellID, script);
   	}
   }
   
   /**
    * Both corner cells are included.
    */
   public void setMapScripts(int cX0,int cY0,int cX1,int cY1,String script){
   	for(int i=cX0;i<=cX1;++i){
   		for(int j=cY0;j<=cY1;++j){
   			setMapScript(i, j, script);
   		}
   	}
   }
   
   public String getMapScript(int cX,int cY){
   	Integer cellID=new Integer(cY*map.cellXCount+cX);
   	return (String)mapScriptHT.get(cellID);
   }
   
	public void setNpcScript(int programId,String script){
		MapSprite spr=getNpc(programId);
		if(spr!=null){
			setNpcScript(spr,script);
		}
	}
	
	public void setNpcScript(MapSprite spr,String script){
		// An empty script is stored as null so it counts the same as no script.
		spr.script=(script!=null&&script.length()==0?null:script);
	}
   
	public void clearNpcScript(int programId) {
		MapSprite spr = getNpc(programId);
		if (spr != null) {
			spr.script = null;
		}
	}
   
	public void setNpcMove(int programId,int dis){
		MapSprite spr=getNpc(programId);
	   	if(spr!=null){
	   		spr.moveDistance=dis;
	   	}
	}
   
	/**
	 * Does nothing when no map is loaded. Recorded cells are stored as {x, y, 1 if passable else
	 * 0} in mapSetPassCells.
	 */
	public void setMapPass(int cellX,int cellY,boolean bPass,boolean bRecord){
		if(map!=null){
			  map.setMapPass(cellX, cellY, bPass);
			  if(bRecord){
				  int[] record=new int[3];
				  record[0]=cellX;
				  record[1]=cellY;
				  record[2]=((!bPass)?0:1);
				  mapSetPassCells.addElement(record);
			  }
		}
	}
   
	public void setMapPass(int cellX,int cellY,boolean bPass){
		setMapPass(cellX,cellY,bPass,true);
	}
   
	/**
	 * astarMap is indexed [y][x], with 1 for passable and 0 for blocked. Bounds are inclusive, and
	 * astarMap is written even when map is null.
	 */
	public void setMapPasses(int cX0,int cY0,int cX1,int cY1,boolean bPass){
    	for(int i=cX0;i<=cX1;++i){
    		for(int j=cY0;j<=cY1;++j){
    			setMapPass(i, j, bPass);
    			if (bPass){
    				 astarMap[j][i]=1;
    			}else{
    				 astarMap[j][i]=0;
    			}
    		}
    	}
    }
	public static boolean bExpState=false;
	public int musicVolume;
}
