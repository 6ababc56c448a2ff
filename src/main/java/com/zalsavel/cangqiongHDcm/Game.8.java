package com.zalsavel.cangqiongHDcm;

import android.annotation.SuppressLint;
import android.media.AudioManager;

import cn.cmgame.billing.api.GameInterface;

import com.zalsavel.action.ActionSet;
import com.zalsavel.client.data.TaskData;
import com.zalsavel.common.Common;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.XList;
import com.zalsavel.common.styledtext.Style;
import com.zalsavel.fight2.Fight2;
import com.zalsavel.script.DoScript;
import com.zalsavel.script.ScriptProcessor;
import java.util.Vector;
import javax.microedition.lcdui.Image;

@SuppressLint("UseValueOf")
public class Game implements Runnable,ScriptProcessor
{
	public static byte state;// 游戏状态码

  // -1 为脚本中的选择，3 为激活青莲双倍经验，其余为计费类型
  public static byte choiceSmsType=-1;
	public static String ITEM_NULL = "空";
	//记录是否有记录，
	public boolean[] bDbHasRecords=new boolean[3];
	//记录的名字
	public String[] recordNames=new String[3];
	//记录的时间
	public String[] recordTimes=new String[3];
	//主界面菜单控制
	int mainMenuIndex;
	/**
	 * 任务缓冲
	 */
	TaskData taskShowing;
	/**
	 * 获取任务时显示的信息，以及帮助、关于的文本
	 */
	ScrollStyledText taskInfoST, textST;
	/**
	 * 获取任务的链表
	 */
	XList taskAcceptList;
	/**
	 * 显示选择框
	 */
	XList choiceList;
	//选择框说明显示
		ScrollStyledText choiceInfoST;
	/**
	 * 显示选择框时选择框能否被取消
	 */
	boolean bChoiceClosable;
	/**
	 * 记录链表
	 */
	XList recordList;
	/**
	 * 单例
	 */
	public static Game instance;
	/**
	 * ui的大小
	 */
	public static int uiWidth, uiHeight;

  /**
   * 按键锁定，置为true时，不处理用户的按键
   */
  boolean bKeyLocked;

  public Fight2 fight;
  public Role role;

  public static ActionSet showEquip;

  public static GameMenu gameMenu;
  public static Bag bag;

	// 当前屏幕中的地图元素
	public static Vector elementInScreen = new Vector<>();

	// 选择框按钮图片
	public static Image img_showButton;

	// 文本框
	public static final Style STYLE_MESSAGE = new Style(0xffffff, 0,(byte)0);

	/**
	 * 显示装备说明
	 */
	ScrollStyledText showEqDes;

	//显示商城的选择界面
	int buyIndex;

	public static String STR_FUNC_BOUGHT,STR_FUNC_LOCK;
	boolean bSmsWaitBack;
	byte smsType;

  public static boolean bBuyFly,bBuyPet,bDouQiReduce=false,bBuyMust;
  //飞行状态
  public static byte flyStatus;
  public static boolean bDoubleExp=false,bExpState=false;

  //购买道具回调函数
  GameInterface.BillingCallback billingCallback;
  // 发送短信前的状态码
  byte preSmsState;
  public static byte preGameMenuState;
  //脚本开始后，状态
  static byte scriptContinueGameState;
  public static boolean bScriptToMenu;
  ScrollStyledText smsWaitST;
  int keyPress=-1;
 //是否免费
  boolean Free;
  private int moveTeachCount;
  private boolean bMoveTeachShown;
  QQNetWork qqNet;
  int qqBtnIndex;
  public byte rareEquipState;
  public int eqTime,eqCount,drawEqID;
  // 显示消息或选择框前的状态码
  byte preMessageState;
  // 显示装备前的状态码
  byte preShowEquip;

	AudioManager am;
	public int musicVolume;
  public void handleKeyPressed() throws Exception {
	  
    // Clearing the pressed states stops presses made while locked from firing after unlock.
    if (bKeyLocked) {
      Common.clearKeyPressedStates();
    } else if (Common.isAnyKeyPressed()) {
    	// Runs on every press, before the state dispatch, in every state.
    	cgHandleKey();
      switch (state) {
      case -5:
    	  GoQQGameHandleKey();
    	  break;
      case 1:
      {
    	  // 选择是否开启音乐
    	  boolean isOK = false;
    	  if (Common.isKeyPressed(9, true)) {
    		  isOK = true;
    		  // Volume is either 15 or 0. It is applied to the music stream and then saved with
    		  // the settings.
    		  musicVolume = 15;
    		  am.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume, AudioManager.FLAG_PLAY_SOUND);
    	  } else if (Common.isKeyPressed(10, true)) {
    		  isOK = true;
    		  musicVolume = 0;
    		  am.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume, AudioManager.FLAG_PLAY_SOUND);
    	  } else {
    		  // The result is unused; the call is made only for its effect on key 99's state.
    		  Common.isKeyPressed(99, true);
    	  }
    	  if (isOK) {
    		  saveGameSet();
    		  gotoMain();
    	  }
    	  break;
      }
      case 2:
        if (Game.isUpPressed()
            || Game.isLeftPressed()) {
          // The index wraps in both directions: with N entries, moving up from 0 goes to N-1 and
          // moving down from N-1 goes to 0.
          mainMenuIndex--;
          if (mainMenuIndex < 0) {
            mainMenuIndex = MainMenuStrs.length - 1;
          }
        } else if (Game.isDownPressed()
            || Game.isRightPressed()) {
          mainMenuIndex++;
          if (mainMenuIndex >= MainMenuStrs.length) {
            mainMenuIndex = 0;
          }
        }
        if (Game.isOkPressed() ||
        		Common.isKeyPressed(9, true)) {
        	// Menu entries act only while qqBtnIndex is -1.
        	if(qqBtnIndex==-1)
        	 switch (mainMenuIndex) {
 			case 0:
 				startGame(-1);
 				break;
 			case 1:
 				String[] rStrs = new String[3];
 				// There are always three slots, matching the record arrays. Empty slots show
 				// ITEM_NULL and cannot be started in state 14.
 				for (int i = 0; i < 3; i++) {
 					if (bDbHasRecords[i]) {
 						rStrs[i] = recordNames[i] + " (" + recordTimes[i]
 								+ ")";
 					} else {
 						rStrs[i] = ITEM_NULL;
 					}
 				}
 				// Each row is the font height plus 5 px.
 				int ih = Common.sysFont.getHeight() + 5;
 				recordList = new XList(rStrs, uiWidth - 50, ih,
 						3, Common.sysFont);
 				state = 14;
 				break;
 			case 2:
 				state = 15;
 				break;
 			case 3:
 				textST = new ScrollStyledText(
 				// 介绍
 						"\n\n\n《游戏介绍》\n在这个武修的大陆上，天才少年的陨落，受尽侮辱，他能否重拾信心，在佳人相伴，细心呵护和鼓励下，再次创造辉煌，成为天下第一，拿回属于自己应得的东西呢？更多精彩故事，尽在《万魔诛神-赤艳苍穹》。\n"
							// 帮助
							+ "\n《游戏帮助》"
							+ "\n移动：滑动屏幕或点击地图任意位置操控角色跑动"
							+ "\nNPC对话：点击屏幕空白处"
							+ "\n主菜单：点击左上角图标"
							+ "\n确认：点击确认图标"
							+ "\n返回：点击取消图标"
							+ "\n进入商场：点击右面的商字图标/返回键"
							+ "\n飞行：点击右下角的飞行图标"

							// 关于，
							+ "\n\n《游戏关于》" + "\n游戏名称：万魔诛神-赤艳苍穹"
							+ "\n游戏版本：V1.00.00"
							+ "\n内容提供商：样例互动工作室"
							+ "\n客服电话：0000-00000000" + "\n客服邮箱：service@studio.example",

						uiWidth - 20, Common.sysFont, null, (byte) 1);
 				textST.setScrollParam(uiHeight - 40, Common.sysFont
 						.getHeight(), 1);
 				state = 16;
 				break;
 			case 4:
 				textST = new ScrollStyledText(
 				// 关于
 						"《游戏关于》"
 								+ "\n\n游戏名称：万魔诛神-赤艳苍穹"
 								// 游戏版本号
 								+ "\n游戏版本：V1.00.00"
 								// 内容提供商
 								+ "\n\n内容提供商：范例数码工作室"
 								// 电话和邮箱
 								+ "\n\n客服电话：0000-00000000"
 								+ "\n客服邮箱：service@studio.example",

 						uiWidth - 20, Common.sysFont, null, (byte) 1);
 				textST.setScrollParam(uiHeight - 40, Common.sysFont
 						.getHeight(), 2);
 				state = 17;
 				break;
 			case 5:
 				// Exit happens only at uiWidth 240; at other widths the entry does nothing.
 				if (uiWidth == 240) {
 					exit();
 				}
 				break;
 			default:
 				break;
 			}
         } else {
        	 Common.isKeyPressed(99, true);
         }
        break;

      case 5:
    	  if (!Common.isKeyPressed(9, true) && !Common.isKeyPressed(99, true)) {
    		  Common.isKeyPressed(10, true);
    	  }
        roleHandleKeyMap();
        break;

      case 7:
        sayHandleKey();
        break;

      case 8:
        gameMenu.handleKey();
        break;

      case 9:
    	  messageHandleKey();
        break;

      case 10:
        showImageHandleKey();
        break;

      case 12:
        taskHandleKey();
        break;

      case 13:
      case 51:
        choiceHandleKey();
        break;

      case 14:
        if (Common.isKeyPressed(10, true)
            || Common.isKeyPressed(99, true))
        {
          // Nulling recordList here makes the check below skip the list in the same pass.
          recordList = null;
  		  state = 2;
        }
        if (recordList != null) {
          recordList.handleKey();
          if ((Game.isOkPressed() || Common.isKeyPressed(9, true))
               && bDbHasRecords[recordList.getFocusIndex()]) {
        	  startGame(recordList.getFocusIndex());
          }
        }
        break;

      case 15:
        // Any of these keys saves the settings and returns to the main menu; every other key goes
        // to the options.
        if (Game.isOkPressed() || Common.isKeyPressed(9, true)
            || Common.isKeyPressed(10, true) || Common.isKeyPressed(99, true)) {
          saveGameSet();
          state = 2;
        } else {
          optionHandleKey();
        }
        break;

      case 16:
      case 17:
      case 106:
        if ((Common.isKeyPressed(10, true) ||
           Common.isKeyPressed(99, true))) {
          textST = null;
          state = 2;
        }
        break;

      case 20:
    	  fight.handleKey();
    	  break;

      case 21:
		  if(Game.isOkPressed()
	              ||Common.isKeyPressed(10,true)
	              ||Common.isKeyPressed(99,true))
		  {
			  closeCgFont();
			  // The outgoing state is recorded before switching, so the script resumes knowing
			  // where it came from.
			  scriptContinueGameState=state;
			  state = rareEquipState;
			  scriptContinue();
		  }
		  break;

      case 23:
		  qqNet.rankHandleKey();
		  if(qqNet.bClosed)
		  {
			  state = 2;
		  }
    	  break;

     case 24:
    	 // Scores are recomputed before each upload step.
    	 getScore();getRareAddScore();getAchScore();
    	  qqNet.uploadScoreHandleKey();
    	  if(qqNet.bClosed)
    	  {
    	      clearGameRes();
    		  gotoMain();
    	  }
    	  break;

	    case 26:
	    	mustXiXingHandleKey();
	    	break;

        case 30:
              if(Game.isOkPressed()||Common.isKeyPressed(9,true))
              {
            	  if(buyIndex>0)
          		{
        		  if(Free)
              		{
              			bSmsWaitBack = false;
        				preSmsState=state;
              		}else
              		{
              			this.showMessage("获取计费信息失败，请返回！", (byte) 1);
              		}
              	bSmsWaitBack=true;
              		// Built once and reused on later purchases.
              		if (smsWaitST == null) {
        				int step = (Common.sysFont).getHeight() / 10;
						smsWaitST = new ScrollStyledText("短信发送中，请稍候……",
        						(Game.uiWidth - 20),Common.sysFont,Game.STYLE_MESSAGE,
        						(byte) 1);
        				
        			}
          }
                 switch(buyIndex)
                 {
          case 0:
        	byte  shopIndex=0;
        	int st = DoScript.getVar("st");
    	  	// Thresholds give 12 below 43, 13 for 44–61 and 14 above 62. At exactly 43 or 62,
    	  	// shopIndex stays 0.
    	  	if(st<43)
    	  	{
    	  		shopIndex=12;
    	  	}
    	  	else if(st>43&&st<62)
    	  	{
    	  		shopIndex=13;
    	  	}
    	  	else if(st>62)
    	  	{
    	  		shopIndex=14;
    	  	}
        	  gameMenu.initShop1(shopIndex,false);
        	  // The menu returns to this state when it closes.
        	  preGameMenuState=state;
			  state = 8;
			  break;
                   case 1:
                	   preGameMenuState=state;
                	   // smsType records which item is being bought before the billing call
                	   // starts.
                	   smsType=2;
                	   GameInterface.doBilling(CangQiongMidlet.instance,true, true, "006", billingCallback);
                	   break;
                   case 2:
                	   // Items already bought show STR_FUNC_BOUGHT instead of billing again.
                	   if (Game.bDouQiReduce) {
 			showMessage(Game.STR_FUNC_BOUGHT, (byte) 0, (byte) 0, false);
		} else {
			preGameMenuState=state;
			smsType=6;
			GameInterface.doBilling(CangQiongMidlet.instance,true, true, "003", billingCallback);
		}
                	   break;
                   case 3:
                	   if (Game.bBuyPet) {
                 			showMessage(Game.STR_FUNC_BOUGHT, (byte) 0, (byte) 0, false);
                 		} else {
                 			preGameMenuState=state;
                 			smsType=7;
                 			GameInterface.doBilling(CangQiongMidlet.instance,true, true, "005", billingCallback);
                 		}
                	   break;
                   case 4:
                	   if(isBuyLv())
                	   {
                			preGameMenuState=state;
                			smsType=8;
                			GameInterface.doBilling(CangQiongMidlet.instance,true, true, "007", billingCallback);
                	   }else
                	   {
                		   showMessage("所有人等级已满", (byte) 0, (byte) 0, false);
                	   }
                      break;
                      case 5:
                    	  preGameMenuState=state;
                    	  smsType=1;
            			  GameInterface.doBilling(CangQiongMidlet.instance,true, true, "001", billingCallback);
         			 
              		  break;
         		 case 6:
         			// Flight can be bought only when flyStatus is 2; otherwise STR_FUNC_LOCK is
         			// shown.
         			if (flyStatus == 2) 
         			{
         				if (Game.bBuyFly) {
         					showMessage(Game.STR_FUNC_BOUGHT, (byte) 0, (byte) 0, false);
         				} else {
         					preGameMenuState=state;
         					smsType=5;
                			GameInterface.doBilling(CangQiongMidlet.instance,true, true, "004", billingCallback);
         				}
         				
         			} else {
         					showMessage(Game.STR_FUNC_LOCK, (byte) 0, (byte) 0, false);
         					
         			}
         				
         			break;
         		 case 7:
						if (Game.bDoubleExp) {
							this.showMessage(Game.STR_FUNC_BOUGHT,
									(byte) 0, (byte) 0, false);
						} else {
							 // Set before the prompt and cleared by choiceHandleKey on every exit.
							 Game.bExpState=true;
							if (Game.bDouQiReduce) {
								try {
									instance.showChoice("消耗一万武灵，激活青莲。开启" + 2
											+ "倍经验！", Fight2.STR_YES_NO, true);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								try {
									instance.showChoice("消耗二万武灵，激活青莲。开启" + 2
										+ "倍经验！", Fight2.STR_YES_NO,
										true);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}
         				
         			break;
                  }
              }
            break;

            case 31:
            // Keys are ignored while waiting for the SMS result.
            if(!bSmsWaitBack)
		  smsHandleKey();
		  break;

            case 32:
            	if(choiceList!=null)
            	choiceList.handleKey();
            	 if((Game.isOkPressed()||Common.isKeyPressed(9,true)))
            		{
            		int index=choiceList.getFocusIndex();
            		
        		  // Cleared before dispatch. Index 0 opens the SMS screen; any other index calls
        		  // buyMustToScene(false).
        		  choiceInfoST=null;
        	       choiceList=null;
        	       
            		if(index==0)
            		{
            				gotoSmsUI((byte)0);
            		}
            		else
            		{
            			this.buyMustToScene(false);
            		}
            	} 
            	break;

      case 33:
     	 moreGameHandleKey();
     	 break;

      case 35:
    	 recommendHandleKey();
    	 break;

      case 37:
    	  if(Game.isOkPressed()
    	              ||Common.isKeyPressed(9,true)
    	              ||Common.isKeyPressed(99,true) ) {
    		  		  showEquip = null;
    		  		  drawEqID=0;
    		  		  eqCount=0;
    		  		  eqTime=0;
    		  		  showEqDes = null;
    		  		  scriptContinueGameState=state;
    				  state = preShowEquip;
    				  scriptContinue();
    	   }
    	  break;

      case 47:
    	  // The tutorial can be dismissed only after moveTeachCount reaches 10.
    	  if(moveTeachCount>=10 && isOkPressed())
    	  {
    		  bMoveTeachShown=true;
    		  saveGameSet();
    		  gotoMain();
    	  }
    	  break;

      case 49:
    	  if (Common.isKeyPressed(9, true) || Common.isKeyPressed(99, true)) {
    		  gameMenu.initGameMenu();
    		  // The menu is told to return to state 5, not 49.
    		  preGameMenuState = 5;
    		  state = 8;
    	  } else if (Common.isKeyPressed(10, true) && bBuyMust) {
    		  gotoBuyList();
    	  }
    	  roleHandleKeyMap();
    	  break;

      default:
    	  break;
      }
    }
  }
	

	public void choicePointerKey(int x, int y)
	{
		// The hit box is centred horizontally and is one third of img_showButton's width. Its top
		// is uiHeight/2 - 20 - (n-2)*25 and each row is 40 px. For example, with uiHeight 480 and
		// n = 2 the top is 220, item 0 covers 220–259 and item 1 covers 260–299.
		if (isInRect(x, y, (uiWidth - img_showButton.getWidth() / 3) >> 1, Common.uiHeight / 2 - 20 - (choiceList.getItemNum()-2) * 25, (img_showButton.getWidth() / 3), choiceList.getItemNum() * 40))
		{
			// Must use the same top expression as the hit box above, or a tap maps to the wrong
			// row.
			int focusIdx = (y - (Common.uiHeight / 2 - 20 - (choiceList.getItemNum()-2) * 25)) / 40;
			if (focusIdx < choiceList.getItemNum())
			{
				choiceList.setFocusIndex(focusIdx);
				// A tap selects the row and then feeds key 5 through keyPressed, so it is
				// confirmed the same way a key press would be.
				keyPressed(5);
				keyPress=5;
				playSound(1);
			}
		}
	}
	public void choicePointerKey1(int x, int y)
	{
		int focusIdx = 0;
		boolean Enter = false;
		// This is the two-button layout: the left button maps to focus 0 and the right button to
		// focus 1, both at uiHeight/2 + 25.
		if (isInRect(x, y, 0, Common.uiHeight / 2 + 25, img_showButton.getWidth() / 3, img_showButton.getHeight()))
		{
			focusIdx = 0;
			Enter = true;
		}
		else if (isInRect(x, y, uiWidth - img_showButton.getWidth() / 3, Common.uiHeight / 2 + 25, img_showButton.getWidth() / 3, img_showButton.getHeight()))
		{
			focusIdx = 1;
			Enter = true;
		}
		// Enter is required because focusIdx defaults to 0; without it a tap outside both buttons
		// would confirm item 0.
		if (focusIdx < choiceList.getItemNum() && Enter)
		{
			choiceList.setFocusIndex(focusIdx);
			keyPressed(5);
			keyPress=5;
			playSound(1);
		}
	}
	public void choiceHandleKey() throws Exception
	{
		boolean bClose =false;
		if (isOkPressed()
				|| Common.isKeyPressed(9, true)) {
			// lastchoice is written only for script choices, but cancelling writes -1 whatever the
			// choice type.
			if(choiceSmsType==-1)
			DoScript.setVar("lastchoice", choiceList.getFocusIndex());
			bClose =true;
			if(choiceSmsType!=-1)
			{
				if (choiceList.getFocusIndex() == 0)
				{
					// Type 3 spends wuling in place. Every other purchase type restores the
					// earlier state first, then opens the SMS screen.
					if(choiceSmsType==3){
						// Later returns go to state 30, the shop screen handled in
						// handleKeyPressed.
						preMessageState=30;
						if(bDouQiReduce){
							// The cost is 10000 with bDouQiReduce and 20000 without, matching the
							// prompt text in case 7. If the balance is short, nothing is charged
							// and bDoubleExp stays false.
							if(bag.yuanShen>=10000)
							{bag.addDouQi(-10000);
    	            		bDoubleExp=true;
    	            		showMessage("消耗掉1万武灵,青莲已激活，2倍经验开启！", (byte) 0, (byte) 0, false);
							}else
								showMessage("武灵不足", (byte) 0, (byte) 0, false);	
						}else{
							if(bag.yuanShen>=20000)
							{bag.addDouQi(-20000);
	            		bDoubleExp=true;
	            		showMessage("消耗掉2万武灵,青莲已激活，2倍经验开启！", (byte) 0, (byte) 0, false);
							}else
								showMessage("武灵不足", (byte) 0, (byte) 0, false);	
						}
						// Cleared on every confirm, cancel and "no" path, so it holds only while
						// the prompt is open.
						bExpState=false;
					}
					else{
					state=preMessageState;
						gotoSmsUI(choiceSmsType);
					}
				}
				 else if(choiceList.getFocusIndex() == 1)
				{
				 bExpState=false;
					state=preMessageState;
				}
			}
		} else if(bChoiceClosable&&(Common.isKeyPressed(10, true)||
				Common.isKeyPressed(99, true)))
		{
			bExpState=false;
			DoScript.setVar("lastchoice", -1);
			bClose =true;
			if(choiceSmsType!=-1)
				state=preMessageState;
		}
		if(bClose)
        {
  	          choiceInfoST = null;
  	           choiceList = null;
  	           scriptContinueGameState=state;
  	           bScriptToMenu=false;
  	           // Only script choices restore preMessageState here; the purchase branches have
  	           // already set state themselves.
  	           if(choiceSmsType==-1)
  	           {
  	              state = preMessageState;
  	           }
			// The script is not resumed when the choice was opened from state 20.
			if (preMessageState != 20)
				scriptContinue();
        }
	}

	public void taskHandleKey()
	{
		if (taskAcceptList != null)
		{
			taskAcceptList.handleKey();
		}
		if (isOkPressed()
				|| Common.isKeyPressed(9, true) ||
				Common.isKeyPressed(99, true)) {
			// Focus 0 adds the task whichever of the three keys closed the prompt.
			if (taskAcceptList.getFocusIndex() == 0)
				addTask(taskShowing);
			taskInfoST = null;
			taskAcceptList = null;
			taskShowing = null;
			scriptContinueGameState=state;
			// Closing the task prompt always goes back to state 5.
			state = 5;
			scriptContinue();
		}
	}
	
	/**
	 * Returns the first visible type 1 or 7 element in talk range, in elementInScreen order, or
	 * null if there is none. The cast relies on those types being MapSprite.
	 */
	public MapSprite getSpriteTalkTo()
	{
		for (int i = 0; i < elementInScreen.size(); i++)
		{
			MapElement me = (MapElement) elementInScreen.elementAt(i);
			// 是人
			if (me.type == 1 || me.type == 7)
			{
				MapSprite spr = (MapSprite) me;
				// 可见
				if (!spr.bDisappear)
				{
					// 是否在对话范围
					if (role.isInTalkRangeOf(spr))
					{
						return spr;
					}
				}
			}
		}
		return null;
	}
	
	}
