package com.zalsavel.cangqiongHDcm;

import android.annotation.SuppressLint;
import android.media.SoundPool;

import com.zalsavel.action.ActionSet;
import com.zalsavel.client.data.EquipData;
import com.zalsavel.client.data.ItemData;
import com.zalsavel.common.Common;
import com.zalsavel.common.ResPak;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.Tool;
import com.zalsavel.common.styledtext.Style;
import com.zalsavel.common.styledtext.StyledText;
import com.zalsavel.map.DoMap;
import com.zalsavel.script.DoScript;
import com.zalsavel.script.ScriptProcessor;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Image;

@SuppressLint("UseValueOf")
public class Game implements Runnable, ScriptProcessor {
    public static SoundPool soundPool;
    public static int soundBaLingJing;
    public static int soundYing;
    public static int soundheiying;
    public static int soundhuoyan;
    public static int soundjiguan;
    public static int soundshandian;
    public static int soundshijiao;
    public static int soundshimen;

    public static byte state;

    public static Vector recordCoord = new Vector();
    public static byte scriptState;

    public static String IMG_TYPE;
    public static String ACTION_PATH;

    private Image img_menuNameBack;
    private Image img_title;
    public static int npcMoveX, npcMoveY;

    public static int screenWidth;
    public static int uiWidth;
    public void	script_loadMap( String mFile )
    {
        if( map == null )
            map = new DoMap( uiWidth, Common.uiHeight );

        // Map "100" covers the role, records the current follower flag in BigMapRole and hides
        // followers. Any other map uncovers the role and shows followers unless the role is
        // flying.
        if (mFile.equals("100")){
            broleCover = true;
            BigMapRole = bShowFollow;
            this.setFollowState(false);
        }else{
            broleCover = false;
            if (role.bFly)
                this.setFollowState(false);
            else
                this.setFollowState(true);
        }
        curSceneMap = mFile;

        map.loadData( mFile, true );

        int cellCountX = map.cellXCount;
        int cellCountY = map.cellYCount;
        // Both grids are indexed [row = cell y][column = cell x], though the loop below runs x
        // outermost. A passable cell stores 1 and a blocked one 0. The flying grid marks every
        // cell as 1.
        astarMap = new int[cellCountY][cellCountX];
        astarMap_fly = new int[cellCountY][cellCountX];

        for( int i = 0; i < cellCountX; i++ )
            for( int j = 0; j < cellCountY; j++ )
            {
                if( map.canCellPass( i, j ) )
                {
                    astarMap[j][i] = 1;
                }
                else
                {
                    astarMap[j][i] = 0;
                }

                astarMap_fly[j][i] = 1;
            }

        // The running script halts here until it is resumed. Nothing is paused when no script
        // exists.
        scriptPause();
    }

    public static String curSceneName;

    public static DoMap map;

    private String scriptFileRunning;

    private String scriptFileToRun;

    public void	script_call( String sFile ) {
        scriptFileToRun = sFile;
        // ".s" is appended only when the name contains ".s" nowhere, so "intro" becomes "intro.s".
        // A null name stays null.
        if (scriptFileToRun!=null && scriptFileToRun.indexOf(".s")<0) {
            scriptFileToRun = scriptFileToRun+".s";
        }
    }

    public static DoScript script;

    public static byte scriptPauseGameState;	// when pause save game state
    static byte scriptContinueGameState;

    public boolean	scriptPause()
    {
        if( script != null )
        {
            // This snapshot is what scriptContinue compares against. It must be taken before the
            // script is paused.
            scriptPauseGameState = state;
            script.pause();
            System.out.println("Script Pause: "+scriptPauseGameState);
            return true;
        }
        return false;
    }

    public static boolean	scriptContinue()
    {
        System.out.println("Script Continue: "+scriptContinueGameState + " - "+scriptPauseGameState );
        // 脚本处于暂停状态（2）且暂停时与继续时的游戏状态一致才继续
        if( script != null && scriptState == 2 &&
                scriptContinueGameState == scriptPauseGameState )
        {
            script.continueProcess();
            return true;
        }
        return false;
    }
    public boolean	scriptFinish()
    {
        if( script != null )
        {
            script.finish();
            return true;
        }
        return false;
    }

    public void	script_loadStart( String sceneName )
    {
        // Clears all per-scene state before the new scene's elements are added. Finishes in state
        // 4.
        Common.resCache.clear();
        clearScreenEffect();
        clearScrollMsg();
        closeCgText();
        setCgSkip(null);
        setMapPatrol(null);

        npcFocused=null;
        GameWeather.set( (byte)0 );
        setFightBackColor( 0, 65 );

        selfMapMode = false;
        curSceneName = sceneName;
        initMapElement();

        recordCoord.removeAllElements();

        // Member 0 keeps its record id and direction. Every later member is reset and turned to
        // face the role's direction. All members are re-added to the new map and made visible.
        for (int i=0;i<roleTeam.size();i++) {
            Role teamRole = (Role)roleTeam.elementAt(i);
            if (i>0) {
                teamRole.recodrdID=0;   //队伍都需要重新排列
                teamRole.setDir(role.curDir);
            }
            teamRole.bDisappear=false;  //换地图都需要重新显现
            addMapElement(teamRole);    //add进队员们
        }

        if( mapPet != null )
        {
            mapPet.bDisappear = false;
            addMapElement( mapPet );
        }

        setFollowState(bShowFollow);

        enemySet.removeAllElements();
        mapScriptHT.clear();

        // -1 marks that no previous role cell is known yet.
        rolePreCellX = -1;
        rolePreCellY = -1;

        bMapFlyable = true;
        bMapXiXingAble = true; // 所有地图默认都可以吸星

        bEnemyShown = true;
        bDouQiShown = true;

        mapSetPassCells.removeAllElements();

        loadTimes = 0;
        npcMoveX = 0;
        npcMoveY = 0;

        Common.clearKeyStates();
        role.initAct();

        curSceneScript = scriptFileRunning;

        // Picks one loading hint at random and wraps it to uiWidth minus 20.
        final String temp = LOADING_HINTS[Tool.getNextRnd(0, LOADING_HINTS.length)];
        loadingStrs = Common.sysFont.getStringArray(temp, uiWidth-20);
        state = 4;
    }
    String[] loadingStrs;
    public void	script_loadFinish()  //场景加载 OK
    {
        Common.clearKeyStates();

        // Restoring a saved game overrides whatever position the scene script set. This must
        // happen before moveMap so the view is placed from the restored position.
        if (bLoadGame){
            bLoadGame =false;
            role.setDir(loadRoleDir);
            role.setPos(loadRoleMapX, loadRoleMapY);
            viewMapX= loadViewMapX;
            viewMapY= loadViewMapY;
        }


        if(bGetOutXiuWei){
            bGetOutXiuWei=false;
            role.setDir(xiuWeiBakDir);
            role.setPos(xiuWeiBakMapX, xiuWeiBakMapY);
            viewMapY= xiuWeiBakViewMapX;
            viewMapX= xiuWeiBakViewMapY;
            setFollowState(bShowFollow);
        }

        role.setSwordPos(true); //重新过图都需设置飞剑
        role.showSword(false);

        // Runs after every position override above, so the view follows the final role position.
        moveMap( role, true );
        if( mapPet != null )
        {
            // The pet is placed 30 pixels left of and above the role.
            mapPet.mapX = role.mapX - 30;
            mapPet.mapY = role.mapY - 30;
        }

        showSceneNameTimes = 0;

        refreshSceneElements();

        state = 5;
    }

    /**
     * Returns the view's top-left corner that centres the given point, clamped to the map. With
     * uiWidth 480 and mapWidth 1000, rx 900 gives 660, clamped to 520, and rx 100 gives -140,
     * clamped to 0. An axis no larger than the screen is always 0. Returns null with no map
     * loaded.
     */
    public int[] getScreenPosWithRoleAt(int rx, int ry){
        if (map==null) return null;
        int[] result =new int[2];

        if( map.mapWidth <= uiWidth )
            result[0] = 0;
        else
        {
            result[0] = rx - uiWidth / 2;
            if( result[0] < 0 )
                result[0] = 0;
            else if( result[0] > map.mapWidth - uiWidth )
                result[0] = map.mapWidth - uiWidth;
        }

        if( map.mapHeight <= Common.uiHeight )
            result[1] = 0;
        else{
            result[1] = ry - Common.uiHeight / 2;
            if( result[1] < 0 )
                result[1] = 0;
            else if( result[1] > map.mapHeight - Common.uiHeight )
                result[1] = map.mapHeight - Common.uiHeight;
        }
        return result;
    }


    boolean bLoadGame;
    public String curSceneMap;    //现在地图
    public String curSceneScript; //现在脚本


    public boolean bGetOutXiuWei;
    public byte xiuWeiBakDir;
    public int xiuWeiBakMapX;
    public int xiuWeiBakMapY;
    public int xiuWeiBakViewMapX;
    public int xiuWeiBakViewMapY;


    public void	setRolePos( int mx, int my, byte idirr )
    {
        role.mapX = mx;
        role.mapY = my;
        role.initAct();
        role.setDir( idirr );
    }

    public void	setRoleTeamPos( int mx, int my, byte dir )
    {
        for( int i = 0; i < roleTeam.size(); i++ )
        {
            Role rl = (Role)roleTeam.elementAt( i );
            rl.mapX = mx;
            // Team members are stacked one pixel apart upward: member i is placed at my - i.
            rl.mapY = my - i;
            rl.initAct();
            rl.setDir( dir );
        }
    }

    public void	setRoleAct( byte act, byte dir, int loopTime )
    {
        role.act( act, true, loopTime );
        role.setDir( dir );
    }
    public static ActionSet showEquip;
    public void	setRoleMoveable( boolean b )
    { bRoleMoveable = b; }

    public void	script_addNpc( int id, int sortID, byte dir, int mx, int my,
                               String dialogFile )
            throws Exception
    {
        // The script pauses only when the NPC could not be added.
        if( !addNpc( id, sortID, dir, mx, my, dialogFile ) ) scriptPause();
    }

    private int	rolePreCellX;
    private int	rolePreCellY;

    public boolean	bRoleMoveable = true;

    public static String STR_GET = "获得：\n";
    public static String STR_DEL = "失去：\n";
    public static String STR_MONEY = "银两";

    MapSprite npcFocused;

    public Role role;
    public ResPak resPak;

    public static final Style STYLE_SHOW_EQUIP_TEXT = new Style(0xffda8e, 0x3c1500, (byte)1);

    byte preShowEquip;
    StyledText sayText;
    String sayName;
    int sayID;

    public static final Style STYLE_SAY = new Style( 0xffffff, 0, (byte)2 );

    byte screenMoveType;
    int screenMoveToX, screenMoveToY, screenMoveVX, screenMoveVY;
    int screenBackX, screenBackY;
    public Vector mapSetPassCells = new Vector();

    boolean broleCover=false;
    boolean BigMapRole=false;
    boolean bBox=false;

    boolean bEnemyShown;
    boolean bDouQiShown;
    boolean bMapFlyable;
    boolean bMapXiXingAble;
    public int[][] astarMap;
    public int[][] astarMap_fly;
    boolean bHeadLeft;
    int screenMoveTimes, screenMoveTotalTime;
    static int viewMapX, viewMapY;			// 地图视口左上角坐标
    int screenCenterMapX;
    int screenCenterMapY;
    boolean bSayBlink;
    public static Vector roleTeam=new Vector();
    public static MapSprite mapPet;

    int sayLineIndex;
    int sayTextWidth;
    int sayBlinkNextTime;
    int sayBlinkTotalTime;
    int sayOpenStep;
    ActionSet headAs;

    Vector enemySet = new Vector();

    Hashtable mapScriptHT = new Hashtable();

    public int musicVolume;

    int loadRoleMapX, loadRoleMapY, loadViewMapX, loadViewMapY;
    public static boolean bShowFollow;
    byte loadRoleDir;
    int loadTimes;

    static int sayBlinkTime;

    int showSceneNameTimes;
    public int drawEqID;
    public int eqTime;
    public int eqCount;

    public int nameColour;
    public String showEqName;
    ScrollStyledText showEqDes;

    public boolean selfMapMode;

    public void	script_showMessage( String msg, byte bgColor, byte bgImg,
                                      boolean bMustOK, boolean bAlphaBack )
    {
        showMessage( msg, bgColor, bgImg, bMustOK, bAlphaBack );
        scriptPause();
    }

    public void	script_screenMoveTo( int mx, int my, int stepx, int stepy, boolean bSetBackPos )
    {
        screenMoveType = 0;
        screenMoveToX = mx;
        screenMoveToY = my;
        screenMoveVX = stepx;
        screenMoveVY = stepy;

        // Saves the current centre before moving so that script_screenMoveBack can return to it.
        if( bSetBackPos )
        {
            screenBackX = screenCenterMapX;
            screenBackY = screenCenterMapY;
        }

        npcFocused = null;
        state = 6;
        scriptPause();
    }

    public void	script_screenMove( int stepx, int stepy, int time, boolean bSetBackPos )
    {
        // Type 1 moves by a fixed step for a number of frames. Type 0 moves toward a target point.
        screenMoveType = 1;
        screenMoveVX = stepx;
        screenMoveVY = stepy;
        screenMoveTotalTime = time;
        screenMoveTimes = 0;

        if( bSetBackPos )
        {
            screenBackX = screenCenterMapX;
            screenBackY = screenCenterMapY;
        }

        npcFocused = null;
        state = 6;
        scriptPause();
    }

    public void	script_screenMoveBack( int stepx, int stepy, boolean bSetBackPos )
    {
        screenMoveType = 0;
        // The old back position is read before it may be overwritten below. This way a saved
        // centre can point to the spot just left.
        screenMoveToX = screenBackX;
        screenMoveToY = screenBackY;
        screenMoveVX = stepx;
        screenMoveVY = stepy;

        if( bSetBackPos )
        {
            screenBackX = screenCenterMapX;
            screenBackY = screenCenterMapY;
        }

        npcFocused = null;
        state = 6;
        scriptPause();
    }

    public void	script_say( String name, String text, int id, int headid ){
        sayID = headid;
        bHeadLeft = false;
        // A positive headid draws the head on the left and a negative one on the right. Both load
        // head_<|headid|> images plus the "y" variant. With 0, no head is loaded and headAs keeps
        // its previous value.
        if (headid != 0){
            if (headid > 0)
                bHeadLeft = true;
            Image[] imgs = new Image[2];
            int imgid = Math.abs(headid);
                imgs[0] =  Tool.createImage( "/pic/head_"+imgid+IMG_TYPE );
                imgs[1] =  Tool.createImage( "/pic/head_"+imgid+"y"+IMG_TYPE );
                String data = "/pic/head_"+imgid+".a3";
                headAs =ActionSet.createActionSet(data, imgs);
        }

        sayName = name;
        sayTextWidth = uiWidth - 20;
        // The width is rounded down to a whole number of glyphs. For example, 460 with 16-pixel
        // glyphs becomes 448.
        if( sayTextWidth % Common.sysFont.getWidth() != 0 )
            sayTextWidth = ( sayTextWidth / Common.sysFont.getWidth() ) * Common.sysFont.getWidth();
        // The StyledText is built once and reformatted on later calls.
        if( sayText == null )
            sayText = new StyledText( text, sayTextWidth, Common.sysFont, STYLE_SAY, null );
        else
            sayText.formatText( text );
        sayLineIndex = 0;
        bSayBlink = false;
        sayBlinkNextTime = Tool.getNextRnd(5, 15);
        sayBlinkTotalTime = 0;
        sayBlinkTime = 0;
        sayOpenStep = Common.sysFont.getWidth();
        updateSayOpenLineTimes();
        // State 7 shows the dialogue. The script waits until it is resumed.
        state = 7;
        scriptPause();
    }

    public	void	setScreenPos( int mx, int my, boolean bSetBackPos )
    {
        npcFocused = null;

        if( bSetBackPos )
        {
            screenBackX = screenCenterMapX;
            screenBackY = screenCenterMapY;
        }

        screenCenterMapX = mx;
        screenCenterMapY = my;
        // The view corner is derived from the new centre, and the map is then moved to match.
        setViewPosByCenter( screenCenterMapX, screenCenterMapY );
        map.setViewPosInMap( viewMapX, viewMapY );
    }

    public void	setScreenAtNpc( int id, boolean bSetBackPos )
    {
        MapSprite spr = getNpc( id );
        setScreenAtNpc( spr, bSetBackPos );
    }

    public void setScreenAtNpc( MapSprite spr, boolean bSetBackPos )
    {
        if( spr != null )
        {
            // Centres the screen on the middle of the NPC's foot box. The >> 1 halves the foot
            // size.
            setScreenPos( spr.mapX + ( spr.footWidth >> 1 ),
                    spr.mapY + ( spr.footHeight >> 1 ),
                    bSetBackPos );
        }
    }

    public void	script_sleep( int t )
    {
        // Sleeping is ignored in state 11, and the script is not paused there.
        if( state == 11 ) return;
        startScreenStay( t );
        scriptPause();
    }

    public void setNpcDir( int id, byte dir )
    {
        MapSprite npc = getNpc( id );

        if( npc != null )
        {
            npc.setDir( dir );

            // Sound is played only for particular sortIDs: direction 2 for 42 and 44, direction 1
            // for 45.
            if (dir == 2)
                switch( npc.sortID )
                {
                    case 42:
                        soundPool.play(soundshimen, musicVolume, musicVolume, 0, 0, 1);
                        break;
                    case 44:
                        soundPool.play(soundjiguan, musicVolume, musicVolume, 0, 0, 1);
                        break;
                    default:
                        break;
                }
            else if(dir == 1){
                switch (npc.sortID) {
                    case 45:
                        soundPool.play(soundBaLingJing, musicVolume, musicVolume, 0, 0, 1);
                        break;
                    default:
                        break;
                }


            }


        }
    }

    public void	setNpcDisappear( int id, boolean bDisap )
    {
        MapSprite npc = getNpc(id);

        if (npc != null) {
            npc.bDisappear = bDisap;
            // Sounds play only when an NPC is made visible, never when it is hidden. For sortIDs
            // 48 and 49, the sound depends on the NPC's initial direction.
            if (!bDisap )
                switch( npc.sortID )
                {
                    case 28:
                        soundPool.play(soundheiying, musicVolume, musicVolume, 0, 0, 1);
                        break;
                    case 48:
                        if (npc.initDir == 0)
                            soundPool.play(soundshandian, musicVolume, musicVolume, 0, 0, 1);
                        else
                            soundPool.play(soundshijiao, musicVolume, musicVolume, 0, 0, 1);
                        break;
                    case 49:
                        if (npc.initDir == 0)
                            soundPool.play(soundshandian, musicVolume, musicVolume, 0, 0, 1);
                        else
                            soundPool.play(soundYing, musicVolume, musicVolume, 0, 0, 1);
                        break;
                    case 93:
                        soundPool.play(soundhuoyan, musicVolume, musicVolume, 0, 0, 1);
                        break;
                    case 94:
                        soundPool.play(soundshandian, musicVolume, musicVolume, 0, 0, 1);
                        break;
                    default:
                        break;
                }

        }
    }

    public void	deleteNpc( int id, boolean bKeepRes )
    {
        MapSprite npc = getNpc(id);

        if( npc != null )
        {
            // A deleted NPC is both flagged and hidden. Its resources are released unless bKeepRes
            // is set.
            npc.bDeleted = true;
            npc.bDisappear = true;
            if( !bKeepRes )
                npc.freeRes();
        }
    }

    public void	setNpcPos( int id, int mx, int my, byte dir )
    {
        MapSprite npc = getNpc( id );

        if (npc != null) {
            npc.setPos( mx, my );
            npc.setDir( dir );
        }
    }

    public void	setNpcAtRole( int id, byte dir )
    {
        setNpcPos( id, role.mapX, role.mapY, dir );
    }

    public void	setNpcAtNpc( int id, int aimNpcID, byte dir )
    {
        MapSprite aimNpc = getNpc( aimNpcID );
        if( aimNpc != null )
            setNpcPos( id, aimNpc.mapX, aimNpc.mapY, dir );
    }

    public void	setNpcAct( int id, byte act, byte dir, int loopTime )
    {
        MapSprite npc = getNpc( id );

        if (npc != null) {
            npc.setDir( dir );
            npc.act( act, true, loopTime );
        }
    }

    public void	npcActIndex( int id, int actIndex, int loopTime )
    { setNpcAct( id, (byte)( actIndex / 4 ), (byte)( actIndex % 4 ), loopTime ); }

    public void	npcFaceTo( int actNpcID, int aimNpcID )
    {
        MapSprite actNpc = getNpc( actNpcID );
        MapSprite aimNpc = getNpc( aimNpcID );

        if( actNpc != null && aimNpc != null )
            actNpc.faceTo( aimNpc );
    }

    public void	setFace( int id, byte fid, int tm )
    {
        MapSprite npc = getNpc( id );
        if( npc != null ) npc.setFace( fid, tm );
    }

    public void	npcMove( int id, int vx, int vy, int time )
    {
        MapSprite npc = getNpc( id );

        if( npc != null )
            npc.autoMove( vx, vy, time );
    }

    public void	npcMoveTo( int id, int mx, int my, int time )
    {
        MapSprite npc = getNpc( id );
        // On 480-wide screens, NPCs 302 and 301 ignore the given mx. 302 goes to uiWidth - 55, and
        // 301 goes to uiWidth / 2 - 10.
        if(screenWidth ==480&&id==302){
        int offsetY=570-mx;
        mx= uiWidth -55;
        }
        if(screenWidth ==480&&id==301){
            int offsetY=570-mx;
            mx= uiWidth /2-10;
            }
        if( npc != null )
            npc.autoMoveTo( mx, my, time );
    }
    public void script_showTask(int id, boolean bMustAccept) {
        showTaskAccept(id, bMustAccept);
        scriptPause();
    }


    public void script_showChoice(String info, String[] items, boolean bClose) throws Exception {
        showChoice(info, items, bClose);
        scriptPause();
    }

    public void script_showChoice1(String info, String[] items, boolean bClose) throws Exception {
        showChoice1(info, items, bClose);
        scriptPause();
    }
    public void	script_addMoney( int num, boolean bShowMsg )
    {
        // A zero amount does nothing. A negative amount is shown as a loss of its absolute value.
        if( num != 0 )
        {
            addMoney( num );
            if( bShowMsg )
            {
                String msg;
                if( num < 0 )
                    msg = STR_DEL + Math.abs( num ) + STR_MONEY;
                else
                    msg = STR_GET + num + STR_MONEY;
                showMessage( msg, (byte)0, (byte)0, false );
                // While bBox is set, the message is shown but the script keeps running.
                if( !bBox ) scriptPause();
            }
        }
    }
    public void	script_addBagItem( int sortID, int num, boolean bShowMsg )
    {
        ItemData data = addBagItem( sortID, num );
        // No message is shown when addBagItem returns null.
        if( bShowMsg && data != null )
        {
            String msg;
            if( num < 0 ) {
                msg = STR_DEL + GameMenu.STR_EQUIP_COLOUR[data.quality] + data.name + " × " + (-num) + "</c>";
            }else{
                msg = STR_GET + GameMenu.STR_EQUIP_COLOUR[data.quality] + data.name + " × " + num + "</c>";
                }
            showMessage( msg, (byte)0, (byte)0, false );
            if( !bBox)
                scriptPause();
        }

    }

    public void	script_showEquip( int sortID, int num, int eqAcID )
    {
        gotoShowEquip( eqAcID );

        int sw = 128;
        int sh = 59;
        int ih = Common.sysFont2.getHeight() + 2;
        EquipData data = addBagEquip( sortID, num );
        Equip equip = new Equip( data, 1 );
        nameColour=data.quality;
        showEqName=data.name;

        // The level label is picked by level / 10, so level 35 uses entry 3.
        showEqDes = new ScrollStyledText( GameMenu.STR_EQUIP_COLOUR[nameColour]+ "（套装）" + "（需" + GameMenu.sTR_EQUIP_LV[ equip.data.level / 10 ]
                + "）" + " </c>\n" + equip.toNature(),
                sw, Common.sysFont2, STYLE_SHOW_EQUIP_TEXT, (byte)1);
        showEqDes.setScrollParam( sh, ih, 1 );

        // 记下进入装备展示前的状态（37 为装备展示状态）
        if( state != 37)
            preShowEquip = state;
        state = 37;
        scriptPause();

    }

    public void	gotoShowEquip( int actID )
    {
        String[] strs = new String[2];
        strs[0] ="shenqi";
        strs[1] = "y";
        showEquip = createActionSet(ACTION_PATH, "shenqi",
                strs);

        img_menuNameBack =resPak.loadImage("/biao" + IMG_TYPE);
        img_title =Tool.createImage("/pic/biaoti"+IMG_TYPE );
        this.drawEqID =actID;
        eqTime =0;
        // The display runs through every frame of the chosen action, counted from eqTime 0.
        eqCount =showEquip.actionDatas[actID].frameNum;
    }
}
