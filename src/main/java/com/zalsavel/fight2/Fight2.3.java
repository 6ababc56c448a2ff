package com.zalsavel.fight2;

import com.zalsavel.cangqiongHDcm.Game;
import com.zalsavel.cangqiongHDcm.GameRectPack;
import com.zalsavel.cangqiongHDcm.Item;
import com.zalsavel.client.data.EnemyData;
import com.zalsavel.client.data.ItemData;
import com.zalsavel.client.data.SkillData;
import com.zalsavel.common.Common;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.Tool;
import com.zalsavel.common.XList;
import com.zalsavel.common.styledtext.Style;
import java.util.Vector;

public class Fight2{
    /**
     * Width of the turn gauge area. The head track inside it is 36 pixels shorter.
     */
    public static final int NUM_AGILE_WIDTH = Game.uiWidth-160;
    /**主要状态*/
    public byte state;
    public static final Style STYLE_NATURE_ITEM = new Style(65535, 0, (byte) 0);

    FightSprite2[] enemyTeam;
    public FightSprite2[] roleTeam;
    FightSprite2[] aimSprite;
    static Vector<FightSprite2> sprites = new Vector<FightSprite2>();
    public static FightSkill2 skill = new FightSkill2();
    public static Vector<Item> shopItem = new Vector<Item>();

    private static int[] sp_index;
    private int[] sp_PosY;
    private int[] hd_index;
    private int[] hd_PosX;
    
    private int useItemTime;
    int selectTarIndex;
    private int fleeTime;
    
    
    private Item naItem;
    /**
     * Indexed by item quality, so quality must be 0 to 3.
     */
    public static final String[] STR_ITEM_COLOUR = new String[]{"<c=ffffff,000000,1>",
            "<c=05e200,000000,1>", "<c=8000af,000000,1>", "<c=ff6600,000000,1>"};
    public static boolean bfgMess;//状态栏消息是否滞留
    public static byte FIGHT_LOSE = 1;
    public byte fightResult;
    public boolean bFightOver = true;
    public boolean bPoison;
    public boolean noFlee;
    SkillData fightSkill;
    private int skillIndex;
    private Vector<Item> items;
    private XList skillList;
    ScrollStyledText itemDescribe;
    ScrollStyledText dropList;
    GameRectPack itemPack;
    GameRectPack shopPack;

    /**
     * Type 0 uses the player's special skills and type 2 gets only the anger skill of its
     * equipment. It returns false and leaves the list unchanged when there is nothing to show.
     */
    public boolean initSpList(FightSprite2 role){
        byte type = role.type;
        Vector<SkillData> skills = null;
        if(type == 0){
            initSkill(role);
            skills = role.player.sp_skill;

        }else if(type == 2){
            skills = new Vector<SkillData>();
            int angerID = role.rEquip.angerID;
            skills.addElement(Game.skillDatas[angerID]);
        }
        if(!skills.isEmpty()){
            String[] rStrs;
            rStrs = new String[skills.size()];
            for (int i = 0; i<skills.size(); i++) {
                SkillData data = skills.elementAt(i);
                rStrs[i] = data.toString();
            }
            int line = rStrs.length;
            int ih = 16;
            int showMax;
            // At most 5 rows are visible. For example, 8 skills show 5 rows and scroll.
            if(line>5){
                showMax = 5;
            }else{
                showMax = line;
            }

            skillList = new XList(rStrs, 176, ih,showMax, Common.sysFont2);
            skillIndex = 0;
            getFocusSp(skillIndex);
            upDataSkillDescribe(fightSkill);
            return true;
        }else{
            return false;
        }
    }

    /**
     * Rebuilds the shared shopItem list from scratch. An item listing the same shop id twice is
     * added twice. shopPack is replaced only when something was found.
     */
    private boolean initBuyItem(byte id){
        boolean hasItem = true;
        shopItem.removeAllElements();
        for (int i = 0; i < Game.itemDatas.length; i++) {
            ItemData itemData = Game.itemDatas[i];
            for (int j = 0; j < itemData.shopID.length; j++) {
                if(itemData.shopID[j]==id){
                    shopItem.addElement(new Item(itemData, 1));
                }
            }
        }
        if (shopItem.isEmpty()) {
            hasItem = false;
        } else {
            shopPack = new GameRectPack(shopItem.size(), 3,4);
            upDataBagBuyItem();
        }
        return hasItem;
    }

    public void upDataBuyItemDescribe(Item item) {
        int colourID = item.data.quality;
        int sw = 170;
        int ih = 14;
        itemDescribe = new ScrollStyledText(STR_ITEM_COLOUR[colourID] + item.data.name + "</c>" + item.toDescribe(), sw, Common.sysFont2, STYLE_NATURE_ITEM, (byte) 1);
        itemDescribe.setScrollParam(44, ih, 1);
    }

    public void upDataBagBuyItem() {
        Vector<Item> item = shopItem;
        // The pack is resized before the focus index is read, so the focus is taken against the
        // current item count.
        shopPack.upDataSize(item.size());
        if (!item.isEmpty()) {
            naItem = item.elementAt(shopPack.getFocusIndex());
            upDataBuyItemDescribe(naItem);
        } else {
            itemDescribe = null;
        }
    }

    public boolean initItem() {
        items = Game.bag.getFightItem();
        boolean hasItem;
        if (items.isEmpty()) {
            hasItem = false;
        } else {
            itemPack = new GameRectPack(items.size(), 3,4);
            upDataBagItem();
            hasItem = true;
        }
        return hasItem;
    }

    public void upDataItemDescribe(Item item) {
        int colourID = item.data.quality;
        int sw = 170;
        int ih = 14;
        itemDescribe = new ScrollStyledText(STR_ITEM_COLOUR[colourID] + item.data.name + "</c>" + item.toDescribe(), sw, Common.sysFont2, STYLE_NATURE_ITEM, (byte) 1);
        itemDescribe.setScrollParam(44, ih, 1);
    }

    public void upDataBagItem() {
        Vector<Item> item = items;
        itemPack.upDataSize(item.size());
        if (!item.isEmpty()) {
            naItem = item.elementAt(itemPack.getFocusIndex());
            upDataItemDescribe(naItem);
        } else {
            itemDescribe = null;
        }
    }

    /**
     * The given index is used as is and must be below items.size().
     */
    public void upDataBagItem(int index) {
        Vector<Item> item = items;
        itemPack.upDataSize(item.size());
        if (!item.isEmpty()) {
            naItem = item.elementAt(index);
            upDataItemDescribe(naItem);
        } else {
            itemDescribe = null;
        }
    }

    /**
     * The target is roleTeam[selectTarIndex] and the item is naItem, so both must be chosen before
     * this runs. One of the item is taken from the bag whatever the effect was.
     */
    public void useEndItem(){
        useItemTime = 12;
        FightSprite2 role = roleTeam[selectTarIndex];
        // Flat amount plus a percent of the maximum. Value 50, rate 10 and hpMax 800 give 50 + 80
        // = 130.
        int hp = naItem.data.addHpValue+naItem.data.addHpRate*(role.hpMax)/100;
        int mp = naItem.data.addMpValue+naItem.data.addMpRate*(role.mpMax)/100;

        // Revival runs before healing, so the hp and mp checks below see the role as alive and
        // apply to the revived role.
        if(naItem.data.relive&&role.bDie){
            role.bDie = false;
            role.clearDeBuff();
            role.initActivate();
            role.act(0);

        }
        // A role that is still dead gets no hp or mp.
        if(hp>0&&!role.bDie){
            role.addHp(hp);
            setShowNum((byte) 2, hp, role);
        }
        if (mp>0&&!role.bDie) {
            role.addMp(mp);
            setShowNum((byte) 3, mp, role);
        }
        if (naItem.data.abnormal) {
            role.clearDeBuff();
            role.initActivate();
        }
        role.setDeBuff((byte)10, (byte)0);

        Game.bag.addItem(naItem.data, -1);


    }

    public void upDataSkillDescribe(SkillData data){
        int sw = 170;
        int ih = 17;
        itemDescribe = new ScrollStyledText(data.toDescribe(false), sw, Common.sysFont2, STYLE_NATURE_ITEM, (byte) 1);
        itemDescribe.setScrollParam(62, ih, 1);
    }
    public void free(){
        aimSprite = null;
    }
    /**
     * Only states 1 to 6 run fight updates. The fill-screen and prompt cycles run every frame in
     * every state.
     */
    public void cycle(){
        switch(state){
            case 0:
                cycleLoading();
                break;
            case 1:
            case 2:
                processCycleFight();
                // State 1 holds while a status message is kept (bfgMess), then moves to 2 where
                // the turn gauges fill.
                if(state == 1){
                    if(!bfgMess)
                        setState((byte) 2);
                }else if(state == 2){
                    processCycleAgile();
                }
                break;
            case 3:
                processCycleFight();
                cycleRoleSet();
                break;
            case 4:
                processCycleFight();
                cycleEnemySet();
                break;
            case 5:
                processCycleFight();
                cyclePetSet();
                break;
            case 6:
                processCycleFight();
                if(dropList != null){
                    dropList.cycle();
                }
                if(fightResult == FIGHT_LOSE)
                    fightOver();
                break;
        }
        cycleFillScreen();
        cycleScreenPrompt();
    }

    /**
     * Sprites are checked in vector order. If several are ready in one pass, the last one checked
     * sets the final state. Any sprite type other than 0, 1 or 3 changes nothing here.
     */
    private void processCycleAgile(){
        for (int i = 0; i < sprites.size(); i++) {
            FightSprite2 fsprite = sprites.elementAt(i);
            if (processAgile(fsprite)) {
                switch (fsprite.type) {
                    case 0:
                        bPoison = false;
                        activateRole = fsprite;
                        // Before a role gets its turn, the loss check runs first, so a lost fight
                        // goes to the result instead of the command menu.
                        if(isFightLose()){
                            setFightLose();
                        }else{
                            setState((byte) 3);
                            setSubState((byte) 0);
                        }
                        break;
                    case 1:
                        bPoison = false;
                        activateEnemy = fsprite;
                        setState((byte) 4);
                        setSubState((byte) 0);
                        break;
                    case 3:
                        setState((byte) 5);
                        setSubState((byte) 1);
                        break;
                }
            }
        }
    }

    /**
     * Advances the turn gauge by agile each call until it reaches 100. A dead sprite's gauge is
     * set back to 0 every call. Once the gauge is at 100 or more it is no longer advanced, and the
     * sprite reports ready on every call until something else lowers curAttackTime. For example,
     * agile 7 goes 0, 7, … 98, 105 and is ready on the next call.
     */
    private boolean processAgile(FightSprite2 spr) {
        boolean ready = false;
        if (spr.curAttackTime < 100) {
            spr.curAttackTime += spr.agile;
            if(spr.bDie){
                spr.curAttackTime = 0;
            }else{
                // Maps the 0..100 gauge onto a track of NUM_AGILE_WIDTH - 36 pixels. With uiWidth
                // 480 the track is 284, so a gauge of 50 puts the head at 142.
                spr.headPosX = spr.curAttackTime * (NUM_AGILE_WIDTH - 36) / 100;
            }
        } else {
            ready = true;
        }
        return ready;
    }

    private static FightSprite2 activateEnemy,activateRole;

    /**
     * Runs only while the fight is not over. The sort arrays must hold at least sprites.size()
     * entries. The index arrays are reset each frame, so after sorting they give sprite order by
     * finalPosY and by head position.
     */
    private void processCycleFight() {
        if(!bFightOver){
            for (int i = 0; i < sprites.size(); i++) {
                FightSprite2 fsprite = sprites.elementAt(i);
                sp_PosY[i] = fsprite.finalPosY;
                sp_index[i] = i;
                hd_PosX[i] = fsprite.headPosX;
                hd_index[i] = i;
                fsprite.cycle();
            }
            quickSort(sp_PosY, sp_index);
            quickSortHead(hd_PosX, hd_index);
            cycleShowNum();
            skill.cycle();
            skill.magicForceAttack();
        }
    }    


    private void processEnemyAI(FightSprite2 enemy) {
        if (enemy.bDie) {
            selectTarIndex = 0;
            setState((byte) 2);
        }
        FightSprite2[] tarTeam;
        EnemyData data = enemy.enemyData;
        int hpNum = data.skillFireHp.length;

        // the last hp threshold the enemy has fallen below picks the attack type
        int attType = 0;
        // With skillFireHp {100, 50, 20} and hp at 40 percent of hpMax, thresholds 0 and 1 are
        // passed and attType ends as 1.
        for (int i = 0; i < hpNum; i++) {
            int hpPercent = data.skillFireHp[i];
            if (enemy.hp < enemy.hpMax * hpPercent / 100) {
                attType = i;
            }
        }
        int useSkillOdd = Tool.getNextRnd(0, 100);
        int skillFireOdds = data.skillFireOdds[attType];
        if (useSkillOdd < skillFireOdds) {
            int p = Tool.getOddsResult(data.skillOdds[attType], true);
            int dataID = data.skillIDs[attType][p];
            SkillData skData = Game.skillDatas[dataID];
            int tarNum = skData.targetNum;
            tarTeam = null;
            // Types 0 and 2 aim at the roles, and type 1 aims at the enemy's own side.
            switch (skData.type) {
                case 0:
                case 2:
                    if (tarNum == 1) {
                        int attID;
                        // At least one living role must exist, or this loop never ends. The same
                        // holds for every retry loop below on its own team.
                        do{
                            attID = Tool.getNextRnd(0, roleTeam.length);
                            tarTeam = new FightSprite2[]{roleTeam[attID]};
                        }while(tarTeam[0].bDie);
                        tarTeam = getRoleTeam();
                    }else {
                        tarTeam = getRoleTeam();
                    }
                    break;
                case 1:
                    if(tarNum == 1){
                        int attID;
                        do{
                            attID = Tool.getNextRnd(0, enemyTeam.length);
                            tarTeam = new FightSprite2[]{enemyTeam[attID]};
                        }while(tarTeam[0].bDie);
                    }else{
                        tarTeam = enemyTeam;
                    }
                    break;
            }
            enemy.setTarget(tarTeam);
            skill.releaseSkill(skData, enemy);
            activateEnemy.order = 2;
            setSubState((byte) 6);
        } else {
            setAimEnemySet((byte) 1);
            enemy.act(2);
        }
        setSubState((byte) 6);
    }


    FightSprite2 rareEquipPet;
    /**
     * Does nothing unless the pet is ready to release its skill. Types 0 and 2 aim at enemies
     * here, which is the reverse of the enemy AI, and type 1 aims at the roles.
     */
    private void petAI() {
        if (rareEquipPet.isReleaseSkill()) {
            FightSprite2[] tarTeam;
            int skillID = rareEquipPet.petData.attackID;
            SkillData data = Game.skillDatas[skillID];
            int tarNum = data.targetNum;
            tarTeam = null;
            System.out.println("技能id "+rareEquipPet.petData.attackID);
            switch (data.type) {
                case 0:
                case 2:
                {
                    if (tarNum == 1) {
                        int attID;
                        do{
                            attID = Tool.getNextRnd(0, enemyTeam.length);
                            tarTeam = new FightSprite2[]{enemyTeam[attID]};
                        }while(tarTeam[0].bDie);
                    }else{
                        // A multi-target skill hits only living enemies. They are counted first to
                        // size the array, then filled in team order.
                        int counter=0;
                        for (int i =0; i < enemyTeam.length; i++) {
                            if(!enemyTeam[i].bDie){
                                counter++;
                            }
                        }
                        tarTeam = new FightSprite2[counter];
                        for (int i = 0; i < enemyTeam.length; i++) {
                            if(!enemyTeam[i].bDie){
                                for (int j = 0; j < tarTeam.length; j++) {
                                    if(tarTeam[j]==null){
                                        tarTeam[j] = enemyTeam[i];
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                case 1:
                {
                    if(tarNum == 1){
                        int attID;
                        do{
                            attID = Tool.getNextRnd(0, roleTeam.length);
                            tarTeam = new FightSprite2[]{roleTeam[attID]};
                        }while(tarTeam[0].bDie);
                    }else{
                        int counter=0;
                        for (int i =0; i < roleTeam.length; i++) {
                            if(!roleTeam[i].bDie){
                                counter++;
                            }
                        }
                        tarTeam = new FightSprite2[counter];
                        for (int i = 0; i < roleTeam.length; i++) {
                            if(!roleTeam[i].bDie){
                                for (int j = 0; j < tarTeam.length; j++) {
                                    if(tarTeam[j]==null){
                                        tarTeam[j] = roleTeam[i];
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
            }

            rareEquipPet.setTarget(tarTeam);
            skill.releaseSkill(data, rareEquipPet);
            setSubState((byte) 6);
        }
    }

    /**
     * Maps a menu order to its sub-state: 0 special skills (4), 1 attack target (2), 2 skills (3),
     * 3 items (5), 4 shop (7), 5 flee (6). When the list is empty a message is shown and the
     * sub-state is kept.
     */
    private void setWaitOrder(byte ord){
        switch (ord) {
            case 0:

                if (initSpList(activateRole)) {
                    setSubState((byte) 4);
                }else{
                    Game.instance.showMessage("您还不能使用武灵技能！", (byte) 0, (byte) 0, false);
                }
                break;
            case 1:
                // The number of targets to pick is the smaller of the skill's targetNum and the
                // living enemies. targetNum 3 with 2 alive gives 2.
                if(getEnemyTeamActive() >activateRole.targetNum){
                    initTargetList(activateRole.targetNum);
                }else{
                    initTargetList(getEnemyTeamActive());
                }
                // Single selection is used when either the skill or the living enemy count allows
                // only one target.
                if(activateRole.targetNum == 1||getEnemyTeamActive() == 1){
                    detectionEnemyIndex(false);
                }else{
                    detectionEnemyList(false);
                }
                setAimRoleSet(ord);
                setSubState((byte) 2);
                break;
            case 2:
                if (activateRole.type == 2) {
                    Game.instance.showMessage("神器没有技能可以使用！", (byte) 0, (byte) 0, false);

                    break;
                }
                if (initSkillList(activateRole)) {
                    setSubState((byte) 3);
                } else {
                    Game.instance.showMessage("您还没有学会技能！", (byte) 0, (byte) 0, false);
                }
                break;
            case 3:
                if (initItem()) {
                    setSubState((byte) 5);
                } else {
                    Game.instance.showMessage("您没有可以使用的物品！", (byte) 0, (byte) 0, false);
                }
                break;
            case 4:

                Game.gameMenu.initShop(11, true);
                setSubState((byte) 7);
                break;
            case 5:
                // Fleeing needs at least one of item 11 in the bag and noFlee false. One item is
                // used up, and type 2 sprites skip setNature.
                if (Game.bag.getItemNum(Game.getItemData(11)) > 0) {
                    if (!noFlee) {
                        Game.instance.showMessage("使用了风行丹逃跑成功！", (byte) 0, (byte) 0, false);
                        for (int i = 0; i < roleTeam.length; i++) {
                            if(roleTeam[i].type!=2)
                                roleTeam[i].setNature();
                        }
                        fleeTime = 10;
                        Game.bag.addItem(Game.getItemData(11), -1);
                        setSubState((byte) 6);
                    }else{
                        Game.instance.showMessage("本次战斗无法逃跑！", (byte) 0, (byte) 0, false);
                    }
                }else{
                    Game.instance.showMessage("请到商店购买风行丹", (byte) 0, (byte) 0, false);
                }

                break;
        }

    }

    /**
     * Every enemy still above 0 hp gets its remaining hp as pending damage, so releasing skill 0
     * on the whole team removes it.
     */
    public void godMode() {
        int douqi = 20000;
        if (Game.bDouQiReduce) {
            douqi = 10000;
        }
        if (Game.bag.yuanShen >= douqi) {
            Game.bag.addDouQi(-20000);
            for (int i = 0; i < enemyTeam.length; i++) {
                if (enemyTeam[i].hp > 0) {
                    enemyTeam[i].setHurt = enemyTeam[i].hp;//把hp全部抹去
                }

            }
            activateRole.setTarget(enemyTeam);
            skill.releaseSkill(Game.skillDatas[0], activateRole);
            setSubState((byte) 6);
        }
        else{
            Game.instance.showMessage("武灵不足！", (byte) 0,
                    (byte) 2, false);

        }
    }
}
