package com.zalsavel.cangqiongHDcm;

import com.zalsavel.action.ActionSet;
import com.zalsavel.client.data.SkillData;
import com.zalsavel.common.ResPak;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.Tool;
import com.zalsavel.common.XList;
import javax.microedition.lcdui.Image;

/**
 * Holds the menu screens' images and action sets. state picks which screen's scrolling widgets
 * cycle() advances each frame.
 */
public class GameMenu {
    public static Image img_itemk;
    public ActionSet[] ShowPet;
    private XList taskList;
    private Image img_ex;
    private Image img_hp;
    private Image img_ui5;
    private Image img_task;
    private Image img_xiegang_x;
    private Image img_wu3;
    private Image img_itemyin;
    private Image img_item1;
    private Image img_item2;
    private Image img_itemhp;
    private Image img_itemmp;
    private Image img_mp;
    private Image img_task1;
    private Image img_task2;
    private Image img_task3;
    private Image img_ui4;
    private Image img_petred;
    private Image img_petblack;
    private Image img_petgreen;
    private Image img_petbutton;
    private Image img_petlv;
    private Image img_petsign;
    private Image img_petIndex;
    private Image img_ui3;
    private Image img_itemIcon;
    private Image img_ui2;
    private Image img_skillk;
    private Image img_sklv;
    private Image img_skillIcon;
    private Image img_skarrow;
    private Image img_skButton;
    private Image img_skfull;
    private Image img_skill2;
    private Image img_ui6;
    private Image img_ui1;
    private Image img_ui1b;
    private Image img_ui1b2;
    private Image img_wu;
    private Image img_wu2;
    private Image img_ui0;
    private Image img_back;
    private int roleIndex;
    public byte state;
    private String[] tatlePromp = new String[3];
    private Image img_menuNameBack;
    private Image img_scrollBar;
    private Image img_equipIcon;
    private Image img_selectIcon;
    private Image img_num_w;
    private Image img_num_r;
    private Image img_num_g;
    private Image img_num_y;
    private Image img_font;
    private Image img_pet1;
    private Image img_pet2;
    private Image img_no;
    public Image[] img_pet_raise;
    public Image[] img_pet_option;
    private Image[] img_head;
    private Image[] img_skillLv;
    private Image img_taskIcon;
    GameRectPack itemPack;
    GameRectPack partPack;
    GameRectPack RaiseItemPack;
    GameRectPack shopPack;
    ScrollStyledText itemDescribe;
    private ActionSet lvAs;
    private ActionSet ui1_As;
    private ActionSet[] roleAs1;
    private ActionSet biaotiAs;
    private ActionSet ui2_As;
    private ActionSet ui3_As;
    private ActionSet ui4_As;
    private ActionSet ui5_As;
    private ActionSet ui6_As;
    private ActionSet uiheadAs;
    byte[] Roledir;

    XList skillList;
    SkillData naSkillData;
    public int sk_roleIndex;

    public ResPak resPak;

    public void loadRes() {
        // img_ui0 is assigned only after the team, pet and level resources have loaded, so a
        // second call skips everything only once loading has got at least that far.
        if (img_ui0 != null) {
            return;
        }
        resPak = Game.instance.resPak;
        img_menuNameBack = resPak.loadImage("/biao" + Game.IMG_TYPE);
        img_scrollBar = resPak.loadImage("/bar" + Game.IMG_TYPE);

        img_equipIcon = Tool.createImage(Game.IMG_PATH + "equipicon" + Game.IMG_TYPE);
        img_itemIcon = Tool.createImage(Game.IMG_PATH + "itemIcon" + Game.IMG_TYPE);
        img_skillIcon = Tool.createImage(Game.IMG_PATH + "jineng" + Game.IMG_TYPE);
        img_taskIcon = resPak.loadImage("/zz" + Game.IMG_TYPE);
        img_task = Tool.createImage(Game.IMG_PATH + "ui_task" + Game.IMG_TYPE);
        img_num_w = Tool.createImage(Game.IMG_PATH + "num_white" + Game.IMG_TYPE);
        img_num_r = Tool.createImage(Game.IMG_PATH + "num_red" + Game.IMG_TYPE);
        img_num_y = Tool.createImage(Game.IMG_PATH + "num_yellow" + Game.IMG_TYPE);
        img_num_g = Tool.createImage(Game.IMG_PATH + "num_green" + Game.IMG_TYPE);
        img_font = resPak.loadImage("/wenzi" + Game.IMG_TYPE);
        
        img_selectIcon = resPak.loadImage("/xiaojian" + Game.IMG_TYPE);
        
        img_pet_option = new Image[6];
        for (int i = 0; i < 6; i++) {
            img_pet_option[i] = resPak.loadImage("/pet_option" + i + Game.IMG_TYPE);
        }
        img_pet_raise = new Image[2];
        for (int i = 0; i < 2; i++) {
            img_pet_raise[i] = resPak.loadImage("/raise_" + i + Game.IMG_TYPE);
        }
        
        // One head image per team member, indexed by team position and named by the role's sortID.
        // Because loadRes returns early once img_ui0 is set, this array keeps the team size of the
        // first load.
        img_head = new Image[Game.roleTeam.size()];
        for (int i = 0; i < img_head.length; i++) {
            Role role = (Role) Game.roleTeam.elementAt(i);
            img_head[i] = resPak.loadImage("/rolehead_" + (int) role.data.sortID + Game.IMG_TYPE);
        }
        img_skillLv = new Image[2];
        for (int i = 0; i < img_skillLv.length; i++) {
            img_skillLv[i] = resPak.loadImage("/x" + i + Game.IMG_TYPE);
        }
        Image[] imgs = new Image[3];
        imgs[0] = resPak.loadImage("/lv" + Game.IMG_TYPE);
        imgs[1] = resPak.loadImage("/lv1" + Game.IMG_TYPE);
        imgs[2] = resPak.loadImage("/dian" + Game.IMG_TYPE);
        byte[] data = resPak.getBytes("/lv.a3");
        lvAs = ActionSet.createActionSet(data, imgs);
        
        // Roledir and roleAs1 are sized to the team at first load and, like img_head, are not
        // resized if the team changes later.
        Roledir = new byte[Game.roleTeam.size()];
        roleAs1 = new ActionSet[Game.roleTeam.size()];
        for (int i = 0; i < Game.roleTeam.size(); i++) {
            Role rl = (Role) Game.roleTeam.elementAt(i);
            // Stores the role's own ActionSet reference, so the menu animates the same object the
            // role uses.
            roleAs1[i] = rl.actionSet;
        }
        ShowPet = new ActionSet[3];
        // Reads petDatas[0..2], so petDatas must hold at least three entries.
        for (int i = 0; i < 3; i++) {
            String[] petImgFile = Game.petDatas[i].fightImageFiles;
            Image[] petimgs = new Image[petImgFile.length];
            for (int j = 0; j < petImgFile.length; j++) {
                petimgs[j] = Tool.createImage( "/action/" + petImgFile[j] + Game.IMG_TYPE);
            }
            String petAcFile = Game.petDatas[i].fightActionFile;
            // A fightActionFile of "x" becomes "/action/x.a3", the same folder as the pet's frame
            // images.
            petAcFile  = "/action/"+petAcFile+ ".a3";
            ShowPet[i] = ActionSet.createActionSet(petAcFile, petimgs);
        }
        img_no = Tool.createImage(Game.IMG_PATH + "no" + Game.IMG_TYPE);
        //ui
        img_ui0 = Tool.createImage(Game.IMG_PATH + "roleui" + Game.IMG_TYPE_JPG);
        Image[] ui1_imgs = new Image[2];
        ui1_imgs[0] = Tool.createImage(Game.ACTION_PATH + "biaoti" + Game.IMG_TYPE);
        ui1_imgs[1] = Tool.createImage(Game.ACTION_PATH + "juese" + Game.IMG_TYPE);
        String ui1_data = Game.ACTION_PATH + "juese" + ".a3";
        ui1_As = ActionSet.createActionSet(ui1_data, ui1_imgs);

        img_ui1b = Tool.createImage(Game.IMG_PATH + "role_b" + Game.IMG_TYPE);
        img_ui1b2 = Tool.createImage(Game.IMG_PATH + "role_b2" + Game.IMG_TYPE);
        img_wu = Tool.createImage(Game.IMG_PATH + "role_lv" + Game.IMG_TYPE);
        img_wu2 = Tool.createImage(Game.IMG_PATH + "role_lv1" + Game.IMG_TYPE);
        img_wu3 = Tool.createImage(Game.IMG_PATH + "role_lv0" + Game.IMG_TYPE);
        img_ui1 = Tool.createImage(Game.IMG_PATH + "role_word" + Game.IMG_TYPE);
        img_ui2 = Tool.createImage(Game.IMG_PATH + "role_k1" + Game.IMG_TYPE);
        img_ui3 = Tool.createImage(Game.IMG_PATH + "role_k2" + Game.IMG_TYPE);
        img_ui4 = Tool.createImage(Game.IMG_PATH + "role_di1" + Game.IMG_TYPE);
        img_ui5 = Tool.createImage(Game.IMG_PATH + "role_di2" + Game.IMG_TYPE);
        img_ui6 = Tool.createImage(Game.IMG_PATH + "role_k3" + Game.IMG_TYPE);

        img_ex = Tool.createImage(Game.IMG_PATH + "role_y" + Game.IMG_TYPE);
        img_hp = Tool.createImage(Game.IMG_PATH + "role_h" + Game.IMG_TYPE);
        img_mp = Tool.createImage(Game.IMG_PATH + "role_l" + Game.IMG_TYPE);

        //skill
        Image[] ui2_imgs = new Image[2];
        // The title image loaded into ui1_imgs[0] is reused as frame image 0 by the skill, pet,
        // item, task and title action sets, so it is loaded only once.
        ui2_imgs[0] = ui1_imgs[0];
        ui2_imgs[1] = Tool.createImage(Game.ACTION_PATH + "jineng" + Game.IMG_TYPE);
        String ui2_data = Game.ACTION_PATH + "jineng" + ".a3";
        ui2_As = ActionSet.createActionSet(ui2_data, ui2_imgs);

        img_skillk = Tool.createImage(Game.IMG_PATH + "ui_jnk" + Game.IMG_TYPE);
        img_sklv = Tool.createImage(Game.IMG_PATH + "ui_jnzi" + Game.IMG_TYPE);
        img_skarrow = Tool.createImage(Game.IMG_PATH + "ui_jnjian" + Game.IMG_TYPE);
        img_skill2 = Tool.createImage(Game.IMG_PATH + "ui_jnx" + Game.IMG_TYPE);
        img_skButton = Tool.createImage(Game.IMG_PATH + "ui_jnbutton" + Game.IMG_TYPE);
        img_skfull = Tool.createImage(Game.IMG_PATH + "ui_jnman" + Game.IMG_TYPE);

        //petUI
        Image[] ui4_imgs = new Image[2];
        ui4_imgs[0] = ui1_imgs[0];
        ui4_imgs[1] = Tool.createImage(Game.ACTION_PATH + "xuanjing" + Game.IMG_TYPE);
        String ui4_data = Game.ACTION_PATH + "xuanjing" + ".a3";
        ui4_As = ActionSet.createActionSet(ui4_data, ui4_imgs);

        img_petred = Tool.createImage(Game.IMG_PATH + "ui_xjh" + Game.IMG_TYPE);
        img_petgreen = Tool.createImage(Game.IMG_PATH + "ui_xjl" + Game.IMG_TYPE);
        img_petblack = Tool.createImage(Game.IMG_PATH + "ui_xj1" + Game.IMG_TYPE);
        img_petbutton = Tool.createImage(Game.IMG_PATH + "ui_xjbutton" + Game.IMG_TYPE);
        img_petlv = Tool.createImage(Game.IMG_PATH + "ui_xj2" + Game.IMG_TYPE);
        img_petsign = Tool.createImage(Game.IMG_PATH + "ui_xjsign" + Game.IMG_TYPE);
        img_petIndex = Tool.createImage(Game.IMG_PATH + "ui_xj3" + Game.IMG_TYPE);
        img_pet1 = Tool.createImage(Game.IMG_PATH + "ui_xjbutton1" + Game.IMG_TYPE);
        img_pet2 = Tool.createImage(Game.IMG_PATH + "ui_xjbutton2" + Game.IMG_TYPE);

        //item
        Image[] ui3_imgs = new Image[3];
        ui3_imgs[0] = ui1_imgs[0];
        ui3_imgs[1] = Tool.createImage(Game.ACTION_PATH + "wupin" + Game.IMG_TYPE);
        // The item screen's third image is the pet screen's "xuanjing" image, so the pet UI block
        // must run before this one.
        ui3_imgs[2] = ui4_imgs[1];
        String ui3_data = Game.ACTION_PATH + "wupin" + ".a3";
        ui3_As = ActionSet.createActionSet(ui3_data, ui3_imgs);

        img_itemk = Tool.createImage(Game.IMG_PATH + "ui_wuk" + Game.IMG_TYPE);
        img_itemhp = Tool.createImage(Game.IMG_PATH + "ui_wuh" + Game.IMG_TYPE);
        img_itemmp = Tool.createImage(Game.IMG_PATH + "ui_wul" + Game.IMG_TYPE);
        img_item1 = Tool.createImage(Game.IMG_PATH + "ui_wu1" + Game.IMG_TYPE);
        img_item2 = Tool.createImage(Game.IMG_PATH + "ui_wu2" + Game.IMG_TYPE);
        img_itemyin = Tool.createImage(Game.IMG_PATH + "ui_wuyin" + Game.IMG_TYPE);
        img_xiegang_x = Tool.createImage(Game.IMG_PATH + "num_xie" + Game.IMG_TYPE);
        //ui5
        Image[] ui5_imgs = new Image[2];
        ui5_imgs[0] = ui1_imgs[0];
        ui5_imgs[1] = Tool.createImage(Game.ACTION_PATH + "renwu" + Game.IMG_TYPE);
        String ui5_data = Game.ACTION_PATH + "renwu" + ".a3";
        ui5_As = ActionSet.createActionSet(ui5_data, ui5_imgs);

        img_task1 = Tool.createImage(Game.IMG_PATH + "ui_task1" + Game.IMG_TYPE);
        img_task2 = Tool.createImage(Game.IMG_PATH + "ui_task2" + Game.IMG_TYPE);
        img_task3 = Tool.createImage(Game.IMG_PATH + "ui_task3" + Game.IMG_TYPE);

        //ui6
        Image[] ui6_imgs = new Image[1];
        // The system screen's set has no title image; its only image is "xitong".
        ui6_imgs[0] = Tool.createImage(Game.ACTION_PATH + "xitong" + Game.IMG_TYPE);
        String ui6_data = Game.ACTION_PATH + "xitong" + ".a3";
        ui6_As = ActionSet.createActionSet(ui6_data, ui6_imgs);
        //biaoti
        Image[] biaoti_imgs = new Image[1];
        biaoti_imgs[0] = ui1_imgs[0];
        String biaoti_data = Game.ACTION_PATH + "biaoti" + ".a3";
        biaotiAs = ActionSet.createActionSet(biaoti_data, biaoti_imgs);

        img_back = Tool.createImage(Game.IMG_PATH + "back" + Game.IMG_TYPE);
    }

    /**
     * Loads a fresh head action set on every call and replaces the previous uiheadAs.
     */
    public void initRoleUI(int headid) {
        Image[] imgs = new Image[2];
        // Negative ids fold onto positive ones and the files are numbered from 1. For example, -2
        // and 2 both become 3 and load "/pic/head_3" plus IMG_TYPE, "head_3y" and "head_3.a3".
        headid = Math.abs(headid);
        headid++;
        imgs[0] = Tool.createImage("/pic/head_" + headid + Game.IMG_TYPE);
        imgs[1] = Tool.createImage("/pic/head_" + headid + "y" + Game.IMG_TYPE);
        String data = "/pic/head_" + headid + ".a3";
        uiheadAs = ActionSet.createActionSet(data, imgs);

    }

    public void clearnRes() {
    }

    /**
     * States without a case advance nothing here.
     */
    public void cycle() {
        switch (state) {
            case 2:
            case 9:
                if (skillList != null) {
                    skillList.cycle();
                }
                if (itemDescribe != null) {
                    itemDescribe.cycle();
                }
                break;

            case 4:
            case 20:
            case 22:
                if (itemPack != null) {
                    itemPack.cycle();
                }
                if (itemDescribe != null) {
                    itemDescribe.cycle();
                }
                break;
            case 5:
                if (itemDescribe != null) {
                    itemDescribe.cycle();
                }
                break;

            case 7:
            case 8:
                if (partPack != null) {
                    partPack.cycle();
                }
                break;
            case 15:
                if (RaiseItemPack != null) {
                    RaiseItemPack.cycle();
                }
                break;
            case 23:
                // No null check: taskList must be built before state becomes 23.
                taskList.cycle();
                if (itemDescribe != null) {
                    itemDescribe.cycle();
                }
                break;
            case 30:
            case 31:
                if (Game.instance.recordList != null) {
                    Game.instance.recordList.cycle();
                }
                break;
            case 33:
                // Game.instance.textST must exist whenever state is 33.
                Game.instance.textST.cycle();
                break;
            case 35:
                // shopPack must be built before any shop state from 35 to 40 is entered.
                shopPack.cycle();
                if (itemDescribe != null) {
                    itemDescribe.cycle();
                }
                break;
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
                shopPack.cycle();
                if (itemDescribe != null) {
                    itemDescribe.cycle();
                }
                break;
        }
    }

    /**
     * Fills the talent prompt: current talent, next talent and the next talent's level-up requirement.
     */
    private void cycleTalentPromp() {
        Role role = (Role) Game.roleTeam.elementAt(0);
        // With no talent yet, the next talent is talent[0] and its lvUpNum is the requirement
        // shown.
        if (role.talentLv == -1) {
            tatlePromp[0] = "无";
            tatlePromp[1] = Game.talent[role.talentLv + 1].name;
            tatlePromp[2] = "" + (int) Game.talent[role.talentLv + 1].lvUpNum;
        } else if (role.talentLv < 9) {
            tatlePromp[0] = Game.talent[role.talentLv].name;
            tatlePromp[1] = Game.talent[role.talentLv + 1].name;
            tatlePromp[2] = "" + (int) Game.talent[role.talentLv + 1].lvUpNum;
        } else {
            tatlePromp[0] = Game.talent[9].name;
            tatlePromp[1] = "无";
            tatlePromp[2] = "";
        }
    }

    /**
     * The caster is the team member at roleIndex and pays mpUsed from its mp. Only a target whose
     * hp is below hpMaxFinal is cured.
     */
    public void useSkill() {
        Role role = (Role) Game.roleTeam.elementAt(roleIndex);
        // A targetNum above 1 runs over the whole team. Otherwise the skill hits only the member
        // at sk_roleIndex.
        if (naSkillData.targetNum > 1) {
            for (int i = 0; i < Game.roleTeam.size(); i++) {
                Role rl = ((Role) Game.roleTeam.elementAt(i));
                if (rl.hp < rl.hpMaxFinal) {
                    rl.skillCure(naSkillData);
                    Game.instance.showMessage(role.data.name + "使用了" + naSkillData.name, (byte) 0, (byte) 0, false);
                    role.mp -= naSkillData.mpUsed;
                    // Resets the target choice to the first member and returns to the skill
                    // screen, state 9.
                    sk_roleIndex = 0;
                    state = 9;
                } else {
                    Game.instance.showMessage("不需要使用这个技能", (byte) 0, (byte) 0, false);
                    sk_roleIndex = 0;
                    state = 9;
                }
            }
        } else {
            // Single-target use leaves state and sk_roleIndex as they were.
            Role rl = ((Role) Game.roleTeam.elementAt(sk_roleIndex));
            if (rl.hp < rl.hpMaxFinal) {
                rl.skillCure(naSkillData);
                role.mp -= naSkillData.mpUsed;
                Game.instance.showMessage(role.data.name + "使用了" + naSkillData.name, (byte) 0, (byte) 0, false);
            }else{
                Game.instance.showMessage("不需要使用这个技能", (byte) 0, (byte) 0, false);
            }
        }
    }
}
