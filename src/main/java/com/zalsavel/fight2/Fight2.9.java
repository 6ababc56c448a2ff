package com.zalsavel.fight2;
import com.zalsavel.cangqiongHDcm.Enemy;
import com.zalsavel.cangqiongHDcm.Equip;
import com.zalsavel.cangqiongHDcm.Game;
import com.zalsavel.cangqiongHDcm.Item;
import com.zalsavel.cangqiongHDcm.Role;
import com.zalsavel.client.data.SkillData;
import com.zalsavel.common.Common;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.Tool;
import com.zalsavel.common.XList;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Fight2 {
    public String screenPrompt;//屏幕中间提示文本
    public byte state = 0;//各种状态
    FightSprite2[] aimSprite;
    public FightSprite2[] roleTeam;
    FightSprite2[] enemyTeam;
    static Vector<FightSprite2> sprites = new Vector<>();
    public boolean noFlee;//is no flee
    private static FightSprite2 activateEnemy;
    private static FightSprite2 activateRole;
    public static Image img_bloodNum;
    public static Image img_critFont;
    public static Image img_critNum;
    public static Image img_hpNum;
    public static Image img_mpNum;
    private static int[] sp_index;
    private int[] enemyCoord;
    private Enemy[] enemySet;
    private int fleeTime;
    private int[] hd_PosX;
    private int[] hd_index;
    private Image img_scrollBar;
    int[] petCoord;
    FightSprite2 rareEquipPet;
    private int[] roleCoord;
    private Role[] roleSet;
    private XList skillList;
    private int[] sp_PosY;
    private int useItemTime;
    //场景资源数据
    public static Hashtable resCacheFight = new Hashtable
            ();
    //显示数字类
    public static int[] shakeVale = new int[]{2, -2, 2, -2};
    public static int[] smType = new int[20];
    public static int[] smCounter = new int[20];
    public static int[] smX = new int[20];
    public static int[] smY = new int[20];
    public static int[] smVX = new int[20];
    public static int[] smVY = new int[20];
    public static int[] smGravity = new int[20];
    public static int[] smAlpha = new int[20];
    public static int[] smDps = new int[20];
    public static byte smDir = 0;
    public static byte smID = 0;
    SkillData fightSkill;

    ScrollStyledText dropList;
    private Vector<Item> dropItem = new Vector<>();
    private Vector<Equip> dropEquip = new Vector<>();


    int[] selectTarList;
    Image img_screenShine;

    /**
     * Moves every target slot to a live enemy, going down when bUp is set and up otherwise. It
     * wraps at either end, and a slot equal to its neighbour is pushed on in the same direction.
     * The loop ends only when every slot is in range and alive, so at least selectTarList.length
     * enemies must be alive.
     */
    private void detectionEnemyList(boolean bUp) {
        if (bUp) {
            do {
                int i;
                for (i = 0; i < selectTarList.length; i++) {
                    if (selectTarList[i] < 0)
                        selectTarList[i] = enemyTeam.length - 1;
                    if (enemyTeam[selectTarList[i]].bDie)
                        selectTarList[i]--;
                    for (int j = 0; j < selectTarList.length - 1; j++) {
                        if (selectTarList[j + 1] == selectTarList[j]) {
                            selectTarList[j]--;
                        }
                    }
                }
                int num = 0;
                for (i = 0; i < selectTarList.length; i++) {
                    if (selectTarList[i] >= 0 && !enemyTeam[selectTarList[i]].bDie)
                        num++;
                }
                if (num >= selectTarList.length)
                    break;
            } while (true);
        } else {
            do {
                int i;
                for (i = 0; i < selectTarList.length; i++) {
                    if (selectTarList[i] >= enemyTeam.length)
                        selectTarList[i] = 0;
                    if (enemyTeam[selectTarList[i]].bDie)
                        selectTarList[i]++;
                    for (int j = 0; j < selectTarList.length - 1; j++) {
                        if (selectTarList[j + 1] == selectTarList[j]) {
                            selectTarList[j + 1]++;
                        }
                    }
                }
                int num = 0;
                for (i = 0; i < selectTarList.length; i++) {
                    if (selectTarList[i] < enemyTeam.length && !enemyTeam[selectTarList[i]].bDie)
                        num++;
                }
                if (num >= selectTarList.length)
                    break;
            } while (true);
        }


    }

    /**
     * Same walk as detectionEnemyList but over roleTeam; it needs at least selectTarList.length
     * living members to end.
     */
    private void detectionRoleList(boolean bUp) {
        if (bUp) {
            do {
                int i;
                for (i = 0; i < selectTarList.length; i++) {
                    if (selectTarList[i] < 0)
                        selectTarList[i] = roleTeam.length - 1;
                    if (roleTeam[selectTarList[i]].bDie)
                        selectTarList[i]--;
                    for (int j = 0; j < selectTarList.length - 1; j++) {
                        if (selectTarList[j + 1] == selectTarList[j]) {
                            selectTarList[j]--;
                        }
                    }
                }
                int num = 0;
                for (i = 0; i < selectTarList.length; i++) {
                    if (selectTarList[i] >= 0 && !roleTeam[selectTarList[i]].bDie)
                        num++;
                }

                if (num == selectTarList.length) break;
            } while (true);
        } else {
            do {
                int i;
                for (i = 0; i < selectTarList.length; i++) {
                    if (selectTarList[i] >= roleTeam.length)
                        selectTarList[i] = 0;
                    if (roleTeam[selectTarList[i]].bDie)
                        selectTarList[i]++;
                    for (int j = 0; j < selectTarList.length - 1; j++) {
                        if (selectTarList[j + 1] == selectTarList[j]) {
                            selectTarList[j + 1]++;
                        }
                    }
                }
                int num = 0;
                for (i = 0; i < selectTarList.length; i++) {
                    if (selectTarList[i] < roleTeam.length && !roleTeam[selectTarList[i]].bDie)
                        num++;
                }
                if (num == selectTarList.length) break;
            } while (true);
        }
    }

    /**
     * Gives each sprite a distinct starting attack time. Enemies draw from 0,10,20,30,40 and roles
     * from 50..90, so every enemy starts below every role. Each team may hold at most five
     * sprites.
     */
    private void setheadRand() {
        int[] enemyHeadRand = new int[5];
        int[] roleHeadRand = new int[5];
        for (int i = 0; i < enemyHeadRand.length; i++) {
            enemyHeadRand[i] = i * 10;
            roleHeadRand[i] = i * 10 + 50;
        }
        int counter = 0;
        for (int i = 0; i < enemyHeadRand.length; i++) {

            int rand = Tool.getNextRnd(0, enemyHeadRand.length - 1 - counter);
            int temp = enemyHeadRand[rand];
            enemyHeadRand[rand] = enemyHeadRand[i];
            enemyHeadRand[i] = temp;
            counter++;
        }
        counter = 0;
        for (int i = 0; i < roleHeadRand.length; i++) {

            int rand = Tool.getNextRnd(0, roleHeadRand.length - 1 - counter);
            int temp = roleHeadRand[rand];
            roleHeadRand[rand] = roleHeadRand[i];
            roleHeadRand[i] = temp;
            counter++;
        }

        for (int i = 0; i < enemyTeam.length; i++) {
            enemyTeam[i].curAttackTime = enemyHeadRand[i];
        }
        for (int i = 0; i < roleTeam.length; i++) {
            roleTeam[i].curAttackTime = roleHeadRand[i];
        }
    }


    /**
     * Shifts all target slots together; the result may be out of range or dead until a detection
     * pass corrects it.
     */
    private void setTarList(int val) {
        for (int i = 0; i < selectTarList.length; i++) {
            selectTarList[i] += val;
        }
    }

    private void getFocusSkill(int index) {
        fightSkill = activateRole.player.mp_skill.elementAt(index);
    }

    /**
     * Type 0 takes the player's sp list, type 2 takes the skill named by its equipment's angerID;
     * any other type leaves fightSkill as it was.
     */
    private void getFocusSp(int index) {
        if (activateRole.type == 0) {
            fightSkill = activateRole.player.sp_skill.elementAt(index);
        } else if (activateRole.type == 2) {
            int angerID = activateRole.rEquip.angerID;
            fightSkill = Game.skillDatas[angerID];
        }
    }


    public boolean bFightOver = true;//无战斗为true，

    public void fightOver() {
        noFlee = false;
        fleeTime = 0;
        useItemTime = 0;
        screenPrompt = null;
        bFightOver = true;
        setState((byte) 0);
        fightSkill = null;
        skillList = null;
        Game.bdrawFight = false;
        FightSprite2.tortoiseAs = null;
        shakeX = 0;
        shakeY = 0;
        // The skill lists must be emptied before roleTeam is dropped; type 2 sprites are skipped
        // because their special skill comes from equipment.
        for (int i = 0; i < roleTeam.length; i++) {
            FightSprite2 sprite = roleTeam[i];
            if (sprite.type != 2) {
                roleTeam[i].player.sp_skill.removeAllElements();
                roleTeam[i].player.mp_skill.removeAllElements();
            }
        }
        roleTeam = null;
        enemyTeam = null;
        aimSprite = null;
        roleSet = null;
        enemySet = null;
        activateRole = null;
        activateEnemy = null;
        rareEquipPet = null;
        petCoord = null;
        roleCoord = null;
        enemyCoord = null;
        sp_PosY = null;
        sp_index = null;
        hd_PosX = null;
        hd_index = null;
        sprites.removeAllElements();
        dropItem.removeAllElements();
        dropEquip.removeAllElements();

        dropList = null;
        clearnShowNum();
        resCacheFight.clear();
        clearRes();
    }

    /**
     * Fills slot smID with a floating number. Once smID reaches the last slot it stays there, so
     * later calls overwrite slot 19 until cycleShowNum resets smID.
     */
    public static void setShowNum(byte type, int num, FightSprite2 sprite) {
        smType[smID] = type;
        smDps[smID] = num;
        //计算坐标
        switch (smType[smID]) {
            // Over 17 ticks VY runs 11 down to -5, a net rise of 51 px with a random sideways
            // drift.
            case 1:
            {
                smCounter[smID] = 17;
                smVX[smID] = Tool.getNextRnd(-4, 4);
                smVY[smID] = 12;
                smGravity[smID] = 1;
                smX[smID] = sprite.finalPosX;
                smY[smID] = sprite.finalPosY;
                smAlpha[smID] = 255;
            }
            break;
            // Over 10 ticks VY runs 17 down to -10, a net rise of 35 px.
            case 2:
            {
                smCounter[smID] = 10;
                smVX[smID] = 0;
                smVY[smID] = 20;
                smGravity[smID] = 3;
                smX[smID] = sprite.finalPosX;
                smY[smID] = sprite.finalPosY;
                smAlpha[smID] = 255;
            }
            break;
            case 3:
            {
                smCounter[smID] = 10;
                smVX[smID] = 0;
                smVY[smID] = 20;
                smGravity[smID] = 3;
                smX[smID] = sprite.finalPosX;
                smY[smID] = sprite.finalPosY - 15;
                smAlpha[smID] = 255;
            }

            break;
            // Alpha is not set here; crit numbers are drawn without alpha.
            case 4://crit
            {
                smCounter[smID] = 10;
                smVX[smID] = 0;
                smVY[smID] = 20;
                smGravity[smID] = 3;
                smX[smID] = sprite.finalPosX;
                smY[smID] = sprite.finalPosY - 15;
            }
            break;
        }
        // Only one direction is kept, so the newest number's facing decides the drift of all live
        // numbers.
        smDir = sprite.faceDir;
        if (smID < smType.length - 1)
            smID++;
    }

    public static void cycleShowNum() {
        for (int i = 0; i < smCounter.length; i++) {
            if (smCounter[i] > 0) {
                smCounter[i]--;
                if (smDir == 1) {
                    smX[i] += smVX[i];
                } else {
                    smX[i] -= smVX[i];
                }
                smVY[i] -= smGravity[i];
                smY[i] -= smVY[i];
                //solve alpha
                if (smAlpha[i] > 0) {
                    smAlpha[i] -= 10;
                } else {
                    smAlpha[i] = 0;
                }
            } else {
                smCounter[i] = 0;
                smType[i] = 0;
            }
        }//end for
        // Slots are reused from 0 only once the most recently filled slot has expired.
        if (smID > 0 && smCounter[smID - 1] <= 0) {
            smID = 0;
        }
    }

    public static void clearnShowNum() {
        for (int i = 0; i < smType.length; i++) {
            smType[i] = 0;
            smCounter[i] = 0;
            smX[i] = 0;
            smY[i] = 0;
            smVX[i] = 0;
            smVY[i] = 0;
            smGravity[i] = 0;
            smAlpha[i] = 0;
            smDps[i] = 0;
            smDir = 0;
            smID = 0;
        }
    }

    public static void drawShowNum(Graphics g) {
        for (int i = 0; i < smCounter.length; i++) {
            if (smCounter[i] > 0) {
                switch (smType[i]) {
                    case 1:
                        // Digit width is image width / 10, one glyph per digit.
                        Tool.drawImageNum(g, img_bloodNum, "" + smDps[i],
                                smX[i], smY[i], img_bloodNum.getWidth() / 10, 0, smAlpha[i]);
                        break;
                    case 2:
                        Tool.drawImageNum(g, img_hpNum, "" + smDps[i],
                                smX[i], smY[i], img_bloodNum.getWidth() / 10, 0, smAlpha[i]);
                        break;
                    case 3: {
                        Tool.drawImageNum(g, img_mpNum, "" + smDps[i],
                                smX[i], smY[i], img_bloodNum.getWidth() / 10, 0, smAlpha[i]);
                    }
                    break;
                    case 4://crit
                    {
                        Common.setUIClip(g);
                        Tool.drawImage(g, img_critFont, smX[i], smY[i], 0);
                        // The crit value sits 5 px right of the crit label.
                        Tool.drawImageNum(g, img_critNum, "" + smDps[i],
                                smX[i] + img_critFont.getWidth() + 5, smY[i],
                                img_critNum.getWidth() / 10, 0);
                    }
                    break;
                }
            }
        }
    }


    /**
     * The inner fill skips one cap height at each end plus a 1 px border, so h must be at least 2
     * * ih + 2.
     */
    public void drawScrollBarBack(Graphics g, int x, int y, int h) {
        Common.setUIClip(g);
        int iw = img_scrollBar.getWidth();
        int ih = img_scrollBar.getHeight();
        g.setColor(0x1937);
        g.fillRect(x, y, iw, h);
        g.setColor(0x0d3a6a);
        g.fillRect(x + 1, y + ih + 1, iw - 2, h - 2 - ih * 2);

        Tool.drawImage(g, img_scrollBar, x, y, 0);
        // The same cap image is drawn at the bottom with transform 1.
        Tool.drawImage(g, img_scrollBar, x, y + h - ih, 1);
    }

    /**
     * Draws a 1 px border in style[0] around a style[1] body; style needs at least two entries.
     */
    public void drawStrokeRect(Graphics g, int x, int y, int width, int height, int[] style) {
        g.setColor(style[0]);
        g.fillRect(x, y, width, height);
        g.setColor(style[1]);
        g.fillRect(x + 1, y + 1, width - 2, height - 2);
    }


    public static byte downFillType, topFillType; //填充类型0：无，1、2：填充
    public static int screenColour; //屏幕填充颜色

    public static byte shakeTime;  //震动时间
    public static int shakeX, shakeY;

    public static byte shineTime; //屏幕闪光时间
    public static byte shineType;


    /**
     * Types 1 and 2 set the colour fill, 3 starts a 4-tick shake and 4 a 4-tick shine.
     */
    public static void setFillScreen(byte type, int colour) {
        switch (type) {
            case 0: {
                downFillType = 0;
                topFillType = 0;
            }
            break;
            case 1:
            case 2: {
                downFillType = type;
                topFillType = type;
                screenColour = colour;
            }
            break;
            case 3: {
                shakeX = 0;
                shakeY = 0;
                shakeTime = 4;
            }
            break;
            case 4: {
                shineType = type;
                shineTime = 4;
            }
            break;
        }
    }

    public static void cycleFillScreen() {
        if (shakeTime > 0) {
            // Only the first three entries of shakeVale are ever read; shakeY builds up over the
            // shake and is reset to 0 afterwards.
            shakeY += shakeVale[Tool.countTimes % 3];
            shakeTime--;
        } else {
            shakeY = 0;
        }

        if (shineTime > 0) {
            shineTime--;
        }

    }

    public static int gameWidth;
    public static int gameHeight;

    /**
     * Type 1 fills behind the fight, type 2 in drawFillScreenTop covers it.
     */
    public void drawFillScreenDown(Graphics g) {
        if (downFillType == 1) {
            Common.setUIClip(g);
            g.setColor(screenColour);
            g.fillRect(0, 0, gameWidth, gameHeight);
        }
    }

    public void drawFillScreenTop(Graphics g) {
        if (topFillType == 2) {
            Common.setUIClip(g);
            g.setColor(screenColour);
            g.fillRect(0, 0, gameWidth, gameHeight);
        }  //end if

        if (shineType == 4) {
            int width = img_screenShine.getWidth();
            int height = img_screenShine.getHeight();
            // shineTime counts 4 down to 0, so the corners show only on the tick where it is 2.
            if (shineTime % 4 == 2) {
                Tool.drawRegion(g, img_screenShine, 0, 0, width, height, 0, 0, 0);
                Tool.drawRegion(g, img_screenShine, 0, 0, width, height, 2, gameWidth - width, 0);
                Tool.drawRegion(g, img_screenShine, 0, 0, width, height, 3, gameWidth - width, gameHeight - height);
                Tool.drawRegion(g, img_screenShine, 0, 0, width, height, 1, 0, gameHeight - height);
            }
        }
    }


    public static void drawImageNum(Graphics g, Image img, int num, int x, int y) {
        int numW = img.getWidth() / 10;
        Tool.drawImageNum(g, img, "" + num, x, y, numW, -1);
    }


    /**
     * Steps a cyclic cursor over 0..max, wrapping at both ends; max must fit in a byte.
     */
    private byte select(byte poiVaule, int max, int offset) {
        byte b = (byte) (poiVaule + offset);
        if (offset < 0) {
            if (b < 0) {
                b = (byte) max;
            }
        } else {
            if (b > max) {
                b = 0;
            }
        }
        return b;
    }


    /**
     * Bubble sort, ascending on data, applying each swap to index as well so index ends as the
     * draw order. The add/subtract swap stays correct even when the sum overflows, since int
     * arithmetic wraps.
     */
    private void quickSort(int[] data, int[] index) {

        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data.length - 1; j++) {
                if (data[j] > data[j + 1]) {
                    data[j] += data[j + 1];
                    data[j + 1] = data[j] - data[j + 1];
                    data[j] -= data[j + 1];
                    index[j] += index[j + 1];
                    index[j + 1] = index[j] - index[j + 1];
                    index[j] -= index[j + 1];
                }
            }
        }
        sp_index = index;
    }

    /**
     * Same sort as quickSort, storing the order in hd_index.
     */
    private void quickSortHead(int[] data, int[] index) {

        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data.length - 1; j++) {
                if (data[j] > data[j + 1]) {
                    data[j] += data[j + 1];
                    data[j + 1] = data[j] - data[j + 1];
                    data[j] -= data[j + 1];
                    index[j] += index[j + 1];
                    index[j + 1] = index[j] - index[j + 1];
                    index[j] -= index[j + 1];
                }
            }
        }
        hd_index = index;
    }

    public boolean isStateMessage() {
        return state == 1;
    }

    public boolean isStateResult() {
        return state == 6;
    }
}
