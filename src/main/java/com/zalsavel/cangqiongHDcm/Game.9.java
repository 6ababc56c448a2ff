package com.zalsavel.cangqiongHDcm;

import android.annotation.SuppressLint;
import android.media.SoundPool;
import com.zalsavel.client.data.BoxData;
import com.zalsavel.client.data.TaskData;
import com.zalsavel.common.Common;
import com.zalsavel.common.Tool;
import com.zalsavel.map.DoMap;
import com.zalsavel.script.ScriptProcessor;
import java.util.Vector;

@SuppressLint("UseValueOf")
public class Game implements Runnable, ScriptProcessor {
    /**
     * Weights for the four cells of each group in getOffsetDir and getNpcOffsetDir. A group total
     * of 11 or more needs the weight-8 cell free, plus either the weight-4 cell or both the 2 and
     * 1 cells (8+4=12, 8+2+1=11).
     */
    private static final int[] CELL_MOVE_VALUE = {8, 4, 2, 1};
    public static DoMap map;

    public static byte state;
    public static int uiWidth;
    static int viewMapX;
    static int viewMapY;
    public static Bag bag;              //包袱
    public static double rangerockerangle;

    public static Vector roleTeam = new Vector();
    public static MapSprite mapPet;
    public boolean rockerMode;
    public Role role;
    private int rolePreCellX;
    private int rolePreCellY;
    public boolean bRoleMoveable = true;
    public int musicVolume;

    //宝箱
    public static BoxData[] boxData;
    public static boolean[] boxOpen;
    public static boolean[] shiTouOpen;
    public final static int[][] OFFSET_CELL_X;
    public final static int[][] OFFSET_CELL_Y;
    public static boolean[] DouQiOpen;
    public static MapSprite sprite_DouQi;          //斗气精灵
    public static Vector recordCoord = new Vector();
    public static boolean bBuyMust;
    public static int nowAddDouQi = 0;
    public static Vector<Grain> mapDouQiGrain = new Vector<Grain>();             // 斗气时的效果
    public static Vector elementInScreen = new Vector();   // 屏幕内元素向量.
    public static boolean bDouQiReduce = false;
    public static int DQLTagile = 0;

    public static int soundHuifu;
    public static int soundshitou;
    public static SoundPool soundPool;
    public static Vector gameTasks = new Vector();

    int dqX = 0;
    int dqY = 0;

    public MapSprite getMapDouQi() {
        // Returns the first visible sprite of type 6 with data type 60 that the role stands in, or
        // null when there is none.
        for (int i = 0; i < elementInScreen.size(); i++) {
            MapElement me = (MapElement) elementInScreen.elementAt(i);
            if (me.type == 6) {
                MapSprite spr = (MapSprite) me;
                if (spr.data.type == 60)// 如果是斗气.
                {
                    if (!spr.bDisappear) // 如果没消失.
                    {
                        if (role.isInDouQiOf(spr)) {
                            return spr;
                        }
                    }
                }
            }
        }
        return null;
    }

    public void roleHandleKeyMap() {
        if (role.actState == 0) {
            boolean bRun = false;
            // Only the first pressed direction in this order counts. Direction codes 4 to 11 go to
            // setDir.
            if (isUpPressed()) {
                role.setDir((byte) 4);
                bRun = true;
            } else if (isDownPressed()) {
                role.setDir((byte) 5);
                bRun = true;
            } else if (isLeftPressed()) {
                role.setDir((byte) 6);
                bRun = true;
            } else if (isRightPressed()) {
                bRun = true;
                role.setDir((byte) 7);
            } else if (isRightUpPressed()) {
                bRun = true;
                role.setDir((byte) 8);
            } else if (isLeftUpPressed()) {
                role.setDir((byte) 9);
                bRun = true;
            } else if (isLeftDownPressed()) {
                role.setDir((byte) 10);
                bRun = true;
            } else if (isRightDownPressed()) {
                bRun = true;
                role.setDir((byte) 11);
            }
            if (bRun) {
                role.act((byte) 1);
                // Running shows the sword unless the role flies or already shows it.
                if (!role.bFly && !role.bShowSword) {
                    role.showSword(true);
                }
            }
            if (isOkPressed()) {

                // Interaction works only while the role's actID is 0, and only with sprites whose
                // actState is 0 or 2.
                if (role.actID == 0) {
                    MapSprite spr = getSpriteTalkTo();
                    if (spr != null && (spr.actState == 0 ||
                            spr.actState == 2)) {
                        if (OpenBox(spr)) {
                            // Only chests (59, 38) and stones (46) get here, so this branch
                            // handles the stone, and cycleBox removes it later.
                            if ((spr.sortID != 59) && (spr.sortID != 38)) {//38宝箱,
                                npcActIndex(sprBox.ID, 4, 0);
                                drawBox = true;
                                canBox = true;
                                soundPool.play(soundshitou, musicVolume, musicVolume, 0, 0, 1);
                            } else {
                                // bBox is true only while the rewards below are being granted.
                                bBox = true;
                                script_addMoney(boxData[sprBox.DQ_ID].money, true);
                                int i;
                                if (boxData[sprBox.DQ_ID].item.length > 0 &&
                                        boxData[sprBox.DQ_ID].itemNum.length > 0) {
                                    // item and itemNum are walked with the same index, so itemNum
                                    // must be at least as long as item, and item must be non-null.
                                    for (i = 0; i < boxData[sprBox.DQ_ID].item.length; i++) {
                                        script_addBagItem(boxData[sprBox.DQ_ID].item[i],
                                                boxData[sprBox.DQ_ID].itemNum[i], true);
                                    }
                                }
                                if (boxData[sprBox.DQ_ID].equip != null &&
                                        boxData[sprBox.DQ_ID].equip.length > 0 &&
                                        boxData[sprBox.DQ_ID].equipNum.length > 0) {
                                    for (i = 0; i < boxData[sprBox.DQ_ID].equip.length; i++) {
                                        script_addBagEquip(boxData[sprBox.DQ_ID].equip[i],
                                                boxData[sprBox.DQ_ID].equipNum[i], true);
                                    }
                                }
                                boxOpen[sprBox.DQ_ID] = true;
                                deletMapBox(sprBox);
                                bBox = false;
                            }
                        } else {
                            role.faceTo(spr);
                            if (spr.script != null) {
                                spr.sayTo(role);
                                script_call(spr.script);
                            }
                        }
                    }//end if spr
                }//end if role.actID==0

            } else {
                if (Common.isKeyPressed(12, true)) {
                    // key consumed, nothing to do here
                } else if (Common.isKeyPressed(11, true)) {
                    // key consumed, nothing to do here
                } else if (Common.isKeyPressed(18, true)) {
                    // gameTasks must hold at least one task here; elementAt(0) on an empty Vector
                    // throws.
                    TaskData taskData = ((GameTask) gameTasks.elementAt(0)).taskData;
                    showMessage(taskData.description, (byte) 0);
                }
            }
        }
    }

    public String getSpillString(Role role) {
        // Final values are refreshed first so the checks see the stats after the latest change.
        role.refreshNature();
        String str = "";
        // Each threshold sits just under the cap named in its message (99899 vs 99999, 9989 vs
        // 9999, 99 vs 100), so the warning appears as a value nears its cap. Returns "" when no
        // stat is near a cap.
        if (role.hpMaxFinal >= 99899) {
            str += "生命值上限为99999，超过不会再提升！\n";
        }
        if (role.mpMaxFinal >= 99899) {
            str += "真气值上限为99999，超过不会再提升！\n";
        }
        if (role.attackMaxFinal >= 9989) {
            str += "攻击上限为9999,超过不会再提升！\n";
        }
        if (role.defFinal >= 9989) {
            str += "防御上限为9999,超过不会再提升！\n";
        }
        if (role.critFinal >= 99) {
            str += "暴击上限为100,超过不会再提升！\n";
        }
        if (role.missFinal >= 99) {
            str += "闪避上限为100,超过不会再提升！\n";
        }
        return str;
    }

    int refineIndex = 0;
    int DQLTnum = 0;
    int DQLTshowNum = 0;

    String phaseStr = null;
    Grain grain;

    public void DQlianTi() {

        // With bDouQiReduce only 1500 is required. The amount passed to addDouQi is 3000 in both
        // cases.
        if (bag.yuanShen >= 3000 || (bDouQiReduce && bag.yuanShen >= 1500)) {
            bag.addDouQi(-3000);
            // A snapshot of the team, iterated below.
            Role[] roles = new Role[roleTeam.size()];
            roleTeam.copyInto(roles);
            // Every tenth refinement resets the counter and raises DQLTagile by one.
            DQLTnum++;
            if (DQLTnum >= 10) {
                DQLTnum = 0;
                DQLTagile++;
                DQLTshowNum = (roles.length);
            }
            for (int i = 0; i < roles.length; i++) {
                refineIndex++;
                phaseStr = "武灵炼体";
                // On every refinement, each team member gets script_addSpiritNature with 9.
                script_addSpiritNature(roles[i].ID, 9, true);
                String str = getSpillString(roles[i]);
                if (str.length() > 0)
                    showMessage(str, (byte) 0, (byte) 0, false);
            }
        } else {
            if (bBuyMust) {
                try {
                    // Failures from pay are printed and swallowed; no refinement happens on this
                    // call.
                    pay((byte) 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    public MapSprite sprBox;
    boolean bBox = false;
    public int StActId = -1;
    public int nowBoxId = -1;
    boolean drawBox = false;
    boolean canBox = false;

    public boolean OpenBox(MapSprite spr) {
        // Chests (sort 59 or 38) open only with a DQ_ID of 0 or more. Stones (sort 46) are marked
        // open at once and start the break animation at step 0. Any other sort returns false, and
        // the caller then treats the sprite as someone to talk to.
        if (spr.sortID == 59 || spr.sortID == 38)//宝箱
        {
            if (spr.DQ_ID >= 0) {
                sprBox = spr;
                return true;
            } else {
                return false;
            }
        } else if (spr.sortID == 46)//石头
        {
            shiTouOpen[spr.DQ_ID] = true;
            StActId = 0;
            nowBoxId = spr.DQ_ID;
            sprBox = spr;
            return true;
        }
        return false;
    }

    public boolean setMapDouQi(MapSprite spr) {
        // Always returns true.
        DouQiOpen[spr.DQ_ID] = true;
        return true;
    }

    public void cycleBox() {
        if (drawBox) {
            // StActId climbs one step per finished action until it reaches 4. The next finished
            // action after that removes the stone.
            if (StActId < 4 && sprBox.bActFinished) {
                StActId++;
            } else if (StActId >= 4 && sprBox.bActFinished) {
                drawBox = false;
                shiTouOpen[nowBoxId] = true;
                deletMapBox(sprBox);
                canBox = false;
            }
        }
    }

    public static byte getOffsetDir(MapSprite spr) {
        int sprCellX = (spr.mapX + (spr.footWidth / 2)) / map.cellWidth;
        int sprCellY = (spr.mapY + (spr.footWidth / 2)) / map.cellHeight;

        int value1 = 0, value2 = 0;

        // Indices 0 to 3 of OFFSET_CELL_X/Y[curDir] form the first cell group and 4 to 7 the
        // second. Cells off the map or not passable add nothing.
        for (int i1 = 0; i1 < 8; i1++) {
            int tempX = sprCellX + OFFSET_CELL_X[spr.curDir][i1];
            int tempY = sprCellY + OFFSET_CELL_Y[spr.curDir][i1];
            if (tempX < 0 || tempY < 0 || tempX >= map.cellXCount || tempY >= map.cellYCount ||
                    !map.canCellPass(tempX, tempY)) {
                continue;
            }
            if (i1 < 4) {
                value1 += CELL_MOVE_VALUE[i1];
            } else {
                value2 += CELL_MOVE_VALUE[i1 - 4];
            }

        }
        int i = -1;
        // Ties favour the first group (value1 >= value2). If neither group reaches 11, or curDir
        // is not 0 to 3, the result stays -1, which spriteOffMove treats as "do not shift".
        if (value1 >= 11 || value2 >= 11) {
            if (spr.curDir == 0 || spr.curDir == 1) {
                i = value1 >= value2 ? 2 : 3;
            } else if (spr.curDir == 2 || spr.curDir == 3) {
                i = value1 >= value2 ? 0 : 1;
            }
        }

        return (byte) i;
    }

    public static void spriteOffMove(MapSprite spr, int offStep) {
        byte offDir = getOffsetDir(spr);
        if (offDir < 0) {
            return;
        }
        int offVx = 0, offVy = 0;
        switch (offDir) {
            case 0:
                offVy = -offStep;
                break;

            case 1:
                offVy = offStep;
                break;

            case 2:
                offVx = -offStep;
                break;

            case 3:
                offVx = offStep;
                break;
        }
        if (canSpriteMove(spr, offVx, offVy)) {
            spr.move(offVx, offVy);
        }

    }


    public void cycleMapDouQi() {
        if (!mapDouQiGrain.isEmpty()) {
            for (int i = 0; i < mapDouQiGrain.size(); i++) {
                Grain gr = (Grain) mapDouQiGrain.elementAt(i);
                gr.cycle();
                if (gr.IsDel()) {
                    mapDouQiGrain.removeElementAt(i);
                }
            }
        }

        // Pickup happens only in state 5. The particle is placed in screen coordinates (map
        // position minus view), and the sound plays at double volume. The slot is marked in
        // DouQiOpen before the sprite is deleted.
        if (state == 5) {
            MapSprite spr = getMapDouQi();
            if (spr != null) {
                sprite_DouQi = spr;
                dqX = sprite_DouQi.mapX - viewMapX;
                dqY = sprite_DouQi.mapY - viewMapY;
                grain = new Grain(dqX, dqY);
                soundPool.play(soundHuifu,
                        musicVolume * 2, musicVolume * 2, 0, 0, 1);
                if (grain != null) {
                    mapDouQiGrain.addElement(grain);
                }

                DouQiOpen[sprite_DouQi.DQ_ID] = true;
                deletMapDouQi(sprite_DouQi);
                addDouQi(nowAddDouQi);
            }
        }
    }


    public void roleUpdate() {
        if (role.actState == 0) {

            if (role.actID == 1 && rockerMode == true) {

                // X and Y are tested and moved separately, so the role can still slide along one
                // axis when the other is blocked. Flying moves 8 per step instead of 7.
                if (bRoleMoveable) {
                    if (cannpcSpriteMove(role, rangerockerangle, 7, 0)) {
                        if (role.bFly) {
                            role.npcmove(rangerockerangle, 8, 0);
                        } else {
                            role.npcmove(rangerockerangle, 7, 0);
                        }

                    }
                    if (cannpcSpriteMove(role, rangerockerangle, 0, 7)) {
                        if (role.bFly) {
                            role.npcmove(rangerockerangle, 0, 8);
                        } else {
                            role.npcmove(rangerockerangle, 0, 7);
                        }

                    }
                } else {
                    spriteNpcOffMove(role, 6);     // 将主角坐标对齐到合适位置 如果有遮挡的话.
                }
                if (!role.bFly) {
                    upDataRoleFollow();
                }

            }


            // Followers (index 1 onward) copy the leader's action on every update.
            for (int i = 1; i < roleTeam.size(); i++) {
                Role rl = (Role) roleTeam.elementAt(i);
                rl.act(role.actID);
            }

            // 主角在地图上执行脚本.
            if (state == 5) {
                int rlCellX = (role.mapX + (role.footWidth >> 1)) / map.cellWidth;
                int rlCellY = (role.mapY + (role.footHeight >> 1)) / map.cellHeight;

                // 处理主角脚下脚本.
                if (rlCellX == rolePreCellX && rlCellY == rolePreCellY) {
                    return;
                }

                rolePreCellX = rlCellX;
                rolePreCellY = rlCellY;

                String scriptFile = getMapScript(rlCellX, rlCellY);
                if (scriptFile != null) {
                    // The role is set back to action 0 before the script runs.
                    role.act((byte) 0, true);
                    script_call(scriptFile);
                }
            }

        }
    }


    public static byte getNpcOffsetDir(MapSprite spr) {
        int sprCellX = (spr.mapX + (spr.footWidth / 2)) / map.cellWidth;
        int sprCellY = (spr.mapY + (spr.footWidth / 2)) / map.cellHeight;

        int value1 = 0, value2 = 0;

        for (int i = 0; i < 8; i++) {
            int tempX = sprCellX + OFFSET_CELL_X[spr.curDir][i];
            int tempY = sprCellY + OFFSET_CELL_Y[spr.curDir][i];
            if (tempX < 0 || tempY < 0 || tempX >= map.cellXCount || tempY >= map.cellYCount ||
                    !map.canCellPass(tempX, tempY)) {
                continue;
            }
            if (i < 4) {
                value1 += CELL_MOVE_VALUE[i];
            } else {
                value2 += CELL_MOVE_VALUE[i - 4];
            }

        }
        int i = -1;
        // the offset direction follows the rocker angle
        if (value1 >= 11 || value2 >= 11) {
            if (spr.curDir == 0) {
                if (rangerockerangle < 0.0 && rangerockerangle > -1.5) {
                    return 3;
                }
                if (rangerockerangle < -1.5 && rangerockerangle > -3.0) {
                    return 2;
                }
            } else if (spr.curDir == 1) {
                if (rangerockerangle < 3.0 && rangerockerangle > 1.5) {
                    return 2;
                }
                if (rangerockerangle > 0.0 && rangerockerangle < 1.5) {
                    return 3;
                }
            } else if (spr.curDir == 3) {
                if (rangerockerangle < 0.0 && rangerockerangle > -1.5) {
                    return 0;
                }
                if (rangerockerangle > 0.0 && rangerockerangle < 1.5) {
                    return 1;
                }
            } else if (spr.curDir == 2) {
                if (rangerockerangle < -1.5 && rangerockerangle > -3.0) {
                    return 0;
                }
                if (rangerockerangle > 1.5 && rangerockerangle < 3.0) {
                    return 1;
                }
            }
        }

        return (byte) i;
    }

    public static void spriteNpcOffMove(MapSprite spr, int offStep) {
        byte offDir = getNpcOffsetDir(spr);
        if (offDir < 0) {
            return;
        }
        int offVx = 0, offVy = 0;

        // Every case uses a positive step. cannpcSpriteMove and moverangle take the sign from
        // cos/sin of the rocker angle. Cases 0 and 1 only feed the vertical part, and cases 2 and
        // 3 only the horizontal part.
        switch (offDir) {
            case 0:

                offVy = offStep;
                break;

            case 1:
                offVy = offStep;
                break;

            case 2:
                offVx = offStep;
                break;

            case 3:
                offVx = offStep;
                break;

        }

        if (cannpcSpriteMove(spr, rangerockerangle, offVx, offVy)) {
            spr.moverangle(rangerockerangle, offVx, offVy);
        }
    }

    public void upDataRoleFollow() {
        if (roleTeam.size() != 1)
        {
            int[] record = {role.mapX, role.mapY, role.curDir};
            if (!recordCoord.isEmpty()) {
                int[] data = (int[]) recordCoord.lastElement();
                if (record[0] == data[0] && record[1] == data[1]) {
                    return;
                }
            }
            // The history of leader positions holds at most 20 entries, and once it is full the
            // oldest is dropped. A point is only added when the leader has actually moved.
            if (recordCoord.size() < 20) {
                recordCoord.addElement(record);
            } else {
                recordCoord.removeElementAt(0);
                recordCoord.addElement(record);
            }
            for (int i = 1; i < roleTeam.size(); i++) {
                Role rl = (Role) roleTeam.elementAt(i);
                // Follower i starts only after more than i*5 entries exist. recodrdID advances
                // while the history grows. Once the history is full the index stays fixed while
                // entries shift, so the follower trails the leader by a constant number of
                // records.
                if (recordCoord.size() > (i * 5)) {
                    int[] data = (int[]) recordCoord.elementAt(rl.recodrdID);
                    rl.setDir((byte) data[2]);
                    rl.mapX = data[0];
                    rl.mapY = data[1];
                    if (recordCoord.size() < 20) {
                        rl.recodrdID++;
                    }
                }
            }

        }
    }

    public int[] petMove;
    public int moveTime;
    public int petMoveCounter;

    public void processMapPetMove() {
        if (mapPet != null) {

            petMoveCounter++;
            // Every 30 calls, a random target around the role is picked. The pet then moves for a
            // tick count drawn by getNextRnd(7, 12).
            if (petMoveCounter >= 30) {

                petMoveCounter = 0;
                int toX = Tool.getNextRnd(role.mapX - Pet.MOVE_LENGTH, role.mapX + Pet.MOVE_LENGTH);
                int toY = Tool.getNextRnd(role.mapY - Pet.MOVE_LENGTH, role.mapY + Pet.MOVE_LENGTH);
                petMove = Tool.countSpeed(mapPet.mapX, mapPet.mapY, toX, toY, 10);
                moveTime = Tool.getNextRnd(7, 12);
                if (petMove[0] > 0) {
                    mapPet.setDir((byte) 2);
                } else {
                    mapPet.setDir((byte) 3);
                }

            }
            if (moveTime > 0) {
                if (petMove != null) {
                    // The velocity is subtracted. The facing chosen above uses the sign of
                    // petMove[0] under this same convention.
                    mapPet.mapX -= petMove[0];
                    mapPet.mapY -= petMove[1];
                }
                moveTime--;
            }
        }
    }

    MapSprite npcFocused;

    public void focusNpc(int id, boolean bScreenAt, boolean bSetBackPos) {
        MapSprite spr = getNpc(id);
        if (bScreenAt) {
            setScreenAtNpc(spr, bSetBackPos);
        }
        // npcFocused is set even when the screen is not moved.
        npcFocused = spr;
    }

    public boolean isBuyLv() {
        int temp = 0;
        for (int i = 0; i < roleTeam.size(); i++) {
            Role role = (Role) roleTeam.elementAt(i);
            if (role.level >= 99) {
                temp++;
            }
        }
        // True while any member is below level 99. An empty team gives false.
        return temp < roleTeam.size();
    }

    int screenCenterMapX;
    int screenCenterMapY;

    // Moves the view towards the sprite's foot centre, clamped to the map bounds.
    private void moveMap(MapSprite spr, boolean bOnce) {
        if (map != null) {
            int centerX = spr.mapX + (spr.footWidth >> 1);
            int centerY = spr.mapY + (spr.footHeight >> 1);

            int desViewX, desViewY;
            // A map no wider than the screen pins the view at 0. Otherwise the view centres on the
            // sprite and is clamped to 0..mapWidth-uiWidth. For example, mapWidth 1000, uiWidth
            // 480 and centre 900 give 660, which is clamped to 520.
            if (map.mapWidth <= uiWidth) {
                desViewX = 0;
            } else {
                desViewX = centerX - (uiWidth / 2);
                if (desViewX < 0) {
                    desViewX = 0;
                } else if (desViewX > map.mapWidth - uiWidth) {
                    desViewX = map.mapWidth - uiWidth;
                }
            }

            if (map.mapHeight <= Common.uiHeight) {
                desViewY = 0;
            } else {
                desViewY = centerY - (Common.uiHeight / 2);
                if (desViewY < 0) {
                    desViewY = 0;
                } else if (desViewY > map.mapHeight - Common.uiHeight) {
                    desViewY = map.mapHeight - Common.uiHeight;
                }
            }
            if (bOnce) {
                viewMapX = desViewX;
                viewMapY = desViewY;
            } else {
                // Gradual mode moves each axis by the sprite's current speed on that axis, or by 2
                // when it is not moving on it. The view never overshoots the target.
                int stepX = 2;
                if (spr.curMoveX != 0) {
                    stepX = Math.abs(spr.curMoveX);
                }
                if (viewMapX < desViewX) {
                    viewMapX += stepX;
                    if (viewMapX > desViewX) {
                        viewMapX = desViewX;
                    }
                } else if (viewMapX > desViewX) {
                    viewMapX -= stepX;
                    if (viewMapX < desViewX) {
                        viewMapX = desViewX;
                    }
                }
                int stepY = 2;
                if (spr.curMoveY != 0) {
                    stepY = Math.abs(spr.curMoveY);
                }
                if (viewMapY < desViewY) {
                    viewMapY += stepY;
                    if (viewMapY > desViewY) {
                        viewMapY = desViewY;
                    }
                } else if (viewMapY > desViewY) {
                    viewMapY -= stepY;
                    if (viewMapY < desViewY) {
                        viewMapY = desViewY;
                    }
                }
            }
            screenCenterMapX = viewMapX + (uiWidth >> 1);
            screenCenterMapY = viewMapY + (Common.uiHeight >> 1);
            map.setViewPosInMap(viewMapX, viewMapY);
        }
    }

    public void setViewPosByCenter(int centerX, int centerY) {

        // Same clamping as moveMap, but applied at once. This only sets viewMapX/Y and does not
        // call map.setViewPosInMap.
        if (map.mapWidth <= uiWidth) {
            viewMapX = 0;
        } else {
            viewMapX = centerX - (uiWidth / 2);
            if (viewMapX < 0) {
                viewMapX = 0;
            } else if (viewMapX > map.mapWidth - uiWidth) {
                viewMapX = map.mapWidth - uiWidth;
            }
        }

        if (map.mapHeight <= Common.uiHeight) {
            viewMapY = 0;
        } else {
            viewMapY = centerY - (Common.uiHeight / 2);
            if (viewMapY < 0) {
                viewMapY = 0;
            } else if (viewMapY > map.mapHeight - Common.uiHeight) {
                viewMapY = map.mapHeight - Common.uiHeight;
            }
        }
    }

    public static boolean canSpriteMove(MapSprite spr) {
        return canSpriteMove(spr, spr.curVx, spr.curVy);
    }

    public static boolean cannpcSpriteMove(MapSprite spr, double angle, int vx, int vy) {
        // The (int) cast truncates toward zero. For example, vx 7 at angle 1.5 gives 7*cos(1.5) ≈
        // 0.49, which becomes 0, so that axis is tested as not moving.
        return canSpriteMove(spr, (int) (vx * Math.cos(angle)), (int) (vy * Math.sin(angle)));
    }

}
