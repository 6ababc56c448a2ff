package com.zalsavel.cangqiongHDcm;

import android.annotation.SuppressLint;

import cn.cmgame.billing.api.GameInterface;
import com.zalsavel.client.data.EquipData;
import com.zalsavel.client.data.RoleData;
import com.zalsavel.client.data.SkillData;
import com.zalsavel.script.DoScript;
import com.zalsavel.script.ScriptProcessor;
import java.util.Vector;

@SuppressWarnings("unused")
@SuppressLint("UseValueOf")
public class Game implements Runnable, ScriptProcessor
{


    /** 剧情中用到的主角 */
    public Role role;

    /** 角色队伍 */
    public static Vector roleTeam = new Vector();

    /** 角色数据列表 */
    public static RoleData[] roleDatas;
    
    /**
     * The single entry is used as the action file, and the whole array as the image list.
     */
    public static final String[] FLY_ACTION_IMAGE = { "n_fei" };
    
    /** Sprite：宠物 */
    public static MapSprite mapPet;
    
    /** 地图是否可飞 */
    boolean bSceneFlyable;
	
	public static byte flyStatus;//飞翔状态
	public static boolean bXiuWeiOpened;//修为功能是否开放
	
	public static byte shoperId;
	boolean bMapPatrol;
	String mapPatrolScript;

    /** 游戏菜单 */
    public static GameMenu gameMenu;
    /** 当前游戏状态 */
    public static byte state;
    /** 地图视口坐标 */
    static int viewMapX;
    static int viewMapY;
    /** 当前地图脚本 */
    public String curSceneScript;
    boolean bBox = false;

    // -------界面消息文字------------
    public static String STR_GET = "获得：\n";
    public static String STR_DEL = "失去：\n";
    public static String STR_SKILL_LEARN = "习得技能：\n";
    public static String STR_SKILL_REMOVE = "移除技能：\n";
    public static String STR_LEVEL_UP = "等级提升：";
    public static String STR_GET_EXP = "获得经验：";
    
    
    
    
    
    /**
     * This toggles: it enters when not in XiuWei and leaves when already in. The fly or walk look
     * is set from the "fly" variable before entering.
     */
    public void gotoXiuWei()
    {
        if ( bXiuWeiOpened )
        {
            if ( !bInXiuWei )
            {
            	// If reading "fly" throws, the trace is printed and XiuWei is still entered.
            	try {
	            	if ( DoScript.getVar("fly") == 0 )
	            	{
	            		setRoleFly(false);
	            	}
	            	else
	            	{
	            		setRoleFly(true);
	            	}
            	} catch (Exception e) {
                    e.printStackTrace();
            	}
            	gotoXiuWei( "135" );
            }
            else
            {
                getOutXiuWei();
            }
        }
        else
        {
            showMessage( "剧情未开启", (byte) 0, (byte) 0, false );
        }
    }
    


	public void script_addBagEquip(int sortID, int num, boolean bShowMsg) {
		EquipData data = addBagEquip(sortID, num);
		
		if (bShowMsg && data != null) {
			String str;
			// A negative num is a removal, shown as its size: num = -3 shows "失去：" with "× 3".
			if (num < 0) {
				str = STR_DEL + GameMenu.STR_EQUIP_COLOUR[data.quality] + data.name + "  × " + (-num) + "</c>";
			} else {
				str = STR_GET + GameMenu.STR_EQUIP_COLOUR[data.quality] + data.name + "  × " + num + "</c>";
			}
			showMessage(str, (byte) 0, (byte) 0, false);
	
	        // The script is paused only when bBox is false.
	        if ( !bBox )
	        {
	    		scriptPause();
	        }
		}
	}
	
	public void script_addSkill(int roleID, int skillID, boolean bShowMsg) {
		Role rl = getRole(roleID);
		if (rl != null) {
			SkillData skill = getSkillData(skillID);
	        if ( skill != null )
	            rl.addSkill(skill);

			if (bShowMsg) {
	            showMessage( rl.data.name + STR_SKILL_LEARN + skill.name, (byte) 0,
	                    (byte) 0, false );
	            scriptPause();
	        }
		}
	}
	
	public void script_removeSkill(int roleID, int skillID, boolean bShowMsg) {
		Role rl = getRole(roleID);
		if (rl != null) {
			SkillData skill = getSkillData(skillID);
	        if ( skill != null )
	            rl.removeSkill(skill);

			if (bShowMsg) {
	            showMessage( rl.data.name + STR_SKILL_REMOVE + skill.name, (byte) 0,
	                    (byte) 0, false );
	            scriptPause();
	        }
		}
	}
    
	public void script_addLevel(int roleID, int levelValue, boolean bShowMsg, boolean bShowEffect) {
		Role rl = getRole(roleID);
		if (rl != null) {
			rl.addLevel(levelValue, bShowEffect);
			if (bShowMsg) {
				showMessage( rl.data.name + STR_LEVEL_UP + levelValue, (byte) 0,
	                    (byte) 0, false );
				scriptPause();
			}
		}
	}
	
	public void script_addExp(int roleID, int expValue, boolean bShowMsg) {
		Role rl = getRole(roleID);
		if (rl != null) {
			rl.addExp(expValue);
			// After gaining experience, a pending level-up adds getLevelNum() levels, then updates
			// skills and refills status.
			if (rl.bLevelUp())
			{
				rl.addLevel(rl.getLevelNum(), false);
	            rl.getLvLearnSkill();
	            rl.checkSkillToLearn();
	            rl.fullStatus();
			}
        	
	        if ( bShowMsg )
	        {
	            showMessage( rl.data.name + STR_GET_EXP + expValue, (byte) 0,
	                    (byte) 0, false );
	            scriptPause();
	        }
		}
	}
	
	public void setLevel(int roleID, int level) {
		Role rl = getRole(roleID);
		if (rl != null) {
			// Data is reset before the new level is set, so nothing earlier is carried over;
			// skills are then checked again.
			rl.initData();
			rl.setLevel(level);
            
            rl.checkSkillToLearn();
		}
	}
	
	/** 设置角色可否飞行 */
	public void script_setCanFly(boolean isCanFly) {
		
		bSceneFlyable = isCanFly;

	}
	
    /** 设置角色飞行或走路 */
    public void setRoleFly(boolean bFly) {
        
        try
        {
            if ( bFly )
            {
                // Both branches swap the sprite: old resources are freed before new ones load.
                // Flying skips map-block checks, hides the sword and hides followers; "fly" is
                // stored so later calls can restore the right look.
                role.freeRes();
                role.loadRes(FLY_ACTION_IMAGE[0], FLY_ACTION_IMAGE);
                role.initAct();
                role.showSword( false );
                role.bCheckMapBlock = false;
                role.bFly = true;
                DoScript.setVar("fly", 1);
                setFollowState(false);
            }
            else
            {
                role.freeRes();
                role.loadRes(roleDatas[0].actionFile, roleDatas[0].imageFiles);
                role.initAct();
                role.showSword( true );
                role.bCheckMapBlock = true;
                role.bFly = false;
                DoScript.setVar("fly", 0);
                // On foot, followers return only when broleCover is false.
                if (broleCover)
                {
                	setFollowState(false);
                }
                else
                {
                	setFollowState(true);
                }
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        
    }
    boolean broleCover = false;

    /** 是否显示跟随队员 */
    public static boolean bShowFollow;
    
    public void setFollowState(boolean bOpen)
    {
        bShowFollow = bOpen;

        if ( bOpen )
        {
            // 摆下队员的位置
            for ( int i = 1; i < roleTeam.size(); ++i )
            {
                Role rl = (Role) roleTeam.elementAt(i);
                rl.mapX = role.mapX;
                rl.mapY = role.mapY;
            }
            script_setRoleDisappear(true);
        }
        else
        {
        	// Leaving follow mode skips script_setRoleDisappear(false) while state is 8, the state
        	// the shop and menu calls enter.
        	if (state != 8) {
        		script_setRoleDisappear(false);
        	}
        }
    }
    
    public void fullRoleAll()
    {
        for ( int i = 0; i < roleTeam.size(); ++i )
        {
            Role rl = (Role) roleTeam.elementAt(i);
            rl.fullStatus();
        }
    }

    /** 进入指定地图巡逻 */
    public void setMapPatrol(String script) {
        
        // A null script turns patrol off; any other value turns it on.
        if ( script == null )
        {
            bMapPatrol = false;
        }
        else
        {
            bMapPatrol = true;
        }
        mapPatrolScript = script;
    }
    
    public void script_gotoShop(byte id) {
        
        gameMenu.initShop(id, false);
        // Ids 0-1 give shoperId 0, 2-5 give 2, 6 and up give 3; negative ids give 0.
        if ( id < 2 )
        {
        	shoperId = 0;
        }
        else if ( id < 6 ) {
        	shoperId = 2;
        }
        else{
        	shoperId = 3;
        }
        // The current state is kept so it can be restored when the menu closes.
        preGameMenuState = state;
        state = 8;
        scriptPause();
    }
    public static byte preGameMenuState;
    public static boolean bScriptToMenu;

    public void script_gotoMenu(byte id) {

    	bScriptToMenu = true;
    	gameMenu.initGameMenu( id );
    	preGameMenuState = state;
    	state = 8;
    	scriptPause();
    }

// -----------------开始,充值相关-----------------
    byte preSmsState;
    byte smsType;
    GameInterface.BillingCallback billingCallback;
    
    public void script_gotoBuyMust() throws Exception {
        
        // The script is paused and the SMS fields are set before billing starts.
        scriptPause();
        
        preSmsState = 5;
        smsType = 0;
        GameInterface.doBilling(CangQiongMidlet.instance, true, false, "000", billingCallback);
    }
    
    /** 设置修为开启状态 */
    public void setXiuWeiOpen(boolean bOpened)
    {
        bXiuWeiOpened = bOpened;
    }

    /** 设置飞翔相关状态 */
    public void setFlyStatus(byte status)
    {
        flyStatus = status;
    }

    /** 进入修为 */
    public void gotoXiuWei(String str) {
        
        // Scene script, position, direction and viewport are saved before the script call; only
        // the scene script is used on exit here.
        xiuWeiBakSceneScript = curSceneScript;
        xiuWeiBakMapX = role.mapX;
        xiuWeiBakMapY = role.mapY;
        xiuWeiBakDir = role.curDir;
        xiuWeiBakViewMapX = viewMapX;
        xiuWeiBakViewMapY = viewMapY;
        
        bInXiuWei = true;
        script_call(str);
    }
    
    /** 退出修为 */
    public void getOutXiuWei()
    {
        // The flags change before the saved scene script is called. The walk or fly look is then
        // reapplied from the "fly" variable.
        bInXiuWei = false;
        bGetOutXiuWei = true;
        script_call(xiuWeiBakSceneScript);
        try
        {
            if ( DoScript.getVar("fly") == 0 )
            {
                setRoleFly(false);
            }
            else
            {
                setRoleFly(true);
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }
    
    /** 修为中隐藏地图宠物 */
    public void cycleMapPet()
    {
        // While in XiuWei the pet is hidden each time this runs; nothing here shows it again.
        if ( mapPet != null && bInXiuWei && !mapPet.bDisappear )
        {
            mapPet.bDisappear = true;
        }
    }

    /**
     * Matching ignores case. u=0, d=1, l=2, r=3, ru=4, lu=5, ld=6, rd=7; null or any other text
     * gives -1.
     */
    private byte getDir(String str)
    {
        byte dir = -1;
        if ( str != null )
        {
            String dir_s = str.toLowerCase();
            if ( dir_s.compareTo("u") == 0 )
            {
                dir = 0;
            }
            else if ( dir_s.compareTo("d") == 0 )
            {
                dir = 1;
            }
            else if ( dir_s.compareTo("l") == 0 )
            {
                dir = 2;
            }
            else if ( dir_s.compareTo("r") == 0 )
            {
                dir = 3;
            }
            else if ( dir_s.compareTo("ru") == 0 )
            {
                dir = 4;
            }
            else if ( dir_s.compareTo("rd") == 0 )
            {
                dir = 7;
            }
            else if ( dir_s.compareTo("ld") == 0 )
            {
                dir = 6;
            }
            else if ( dir_s.compareTo("lu") == 0 )
            {
                dir = 5;
            }
        }
        return dir;
    }
    
    
    /** 玩家修为之前所在地图脚本 */
    public String xiuWeiBakSceneScript;
    /** 玩家修为之前在地图上的X坐标 */
    public int xiuWeiBakMapX;
    /** 玩家修为之前在地图上的Y坐标 */
    public int xiuWeiBakMapY;
    /** 玩家修为之前在地图上的方向 */
    public byte xiuWeiBakDir;
    /** 玩家修为之前的地图视口坐标 */
    public int xiuWeiBakViewMapX, xiuWeiBakViewMapY;
    /** 玩家是否已经在修为中 */
    public boolean bInXiuWei;
    /** 玩家已退出修为 */
    public boolean bGetOutXiuWei;
}
