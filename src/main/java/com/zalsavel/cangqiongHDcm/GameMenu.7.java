package com.zalsavel.cangqiongHDcm;

import com.zalsavel.action.ActionSet;
import com.zalsavel.client.data.SkillData;
import com.zalsavel.common.Common;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.Tool;
import com.zalsavel.common.XList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameMenu {

    public static int gameWidth;
    public static int gameHeight;
    public static final int[] RECT_STYLR_BULL;
    public static final int[] RECT_STYLR_BLACKBULL;
    public static int uiWidth;
    public static int uiHeight;
    private Image img_ui0;
    private Image img_no;
    private Image img_mp;
    private Image img_skill2;
    private Image img_hp;
    public int describeH;
    public int describeH1;
    private Image img_xiegang_x;
    private Image img_num_w;
    private Image img_ex;
    private Image img_skillk;
    private Image img_skillIcon;
    public final static String STR_OPTION[] = new String[]{"升级", "取消"};
    public final static String STR_OPTION1[] = new String[]{"使用", "升级", "取消"};
    public final static String STR_OPTION2[] = new String[]{"使用", "取消"};
    private Image img_skButton;
    private Image img_sklv;
    private Image img_skfull;
    SkillData naSkillData;
    private Image img_skarrow;
    private Image img_font;
    ScrollStyledText nowDescribe;
    private ActionSet uiheadAs;
    private ActionSet ui2_As;
    private ActionSet ui4_As;
    private ActionSet[] roleAs1;
    private Image img_ui1b;
    private Image img_ui1b2;
    XList skillList;
    private int roleIndex;
    private int skillIndex;
    public int sk_roleIndex;
    public byte state;
    public ActionSet[] ShowPet;
    private Image img_petlv;
    private Image img_petbutton;
    private Image img_petIndex;
    private Image img_petblack;
    private int fireIndex = 0;
    private Image img_petred;
    private Image img_petgreen;
    private Image img_num_y;
    ScrollStyledText itemDescribe;
    ScrollStyledText skillDescribe;
    private Image img_petsign;

    public void drawDescribe(Graphics g, int xD, int yD) {
        if (itemDescribe != null) {
            // The box is describeH + 20 high, leaving 10 px above the text. Nothing is drawn when
            // itemDescribe is null.
            Game.drawMessRect(g, xD, yD, uiWidth - 30, describeH + 20, true);
            Common.setUIClip(g);
            itemDescribe.draw(g, xD + 10, yD + 10);
        }
    }

    public void drawDescribe2(Graphics g, int xD, int yD) {
        if (itemDescribe != null) {
            Game.drawMessRect(g, xD, yD, uiWidth - 30, describeH + 20, true);
            Common.setUIClip(g);
            itemDescribe.draw(g, xD + 10, yD + 10);
        }
    }

    public void drawDescribe1(Graphics g, int xD, int yD) {
        if (nowDescribe != null) {
            Game.drawMessRect(g, xD, yD, uiWidth - 30, describeH + 20, true);
            Common.setUIClip(g);
            nowDescribe.draw(g, xD + 10, yD + 10);
        }
    }

    /**
     * Modes other than 0 and 1 draw nothing.
     */
    public void drawDescribe1(Graphics g, int describeX, int describeY, int mode) {
        if (nowDescribe != null) {
            switch (mode) {
                case 0:
                    Game.drawMessRect(g, describeX, describeY, uiWidth - 30, describeH1 + 10, true);
                    Common.setUIClip(g);
                    nowDescribe.draw(g, describeX + 10, describeY + 5);
                    break;
                case 1:
                    // Mode 1 hangs the box above describeY so its bottom edge sits at describeY.
                    // With describeH1 of 40, the top is at describeY - 50.
                    Game.drawMessRect(g, describeX, describeY - (describeH1 + 10), uiWidth - 30, describeH1 + 10, true);
                    Common.setUIClip(g);
                    nowDescribe.draw(g, describeX + 5, describeY - (describeH1 + 10) + 5);
                    break;
            }
        }
    }

    public void drawSkill(Graphics g, int x, int y) {
        Common.setUIClip(g);
        int X = GameMenu.gameWidth / 2;
        int Y = GameMenu.gameHeight / 2;
        Role role = (Role) Game.roleTeam.elementAt(roleIndex);
        Tool.drawImage(g, img_ui0, (gameWidth - img_ui0.getWidth()) / 2, 0, 0);
        // This centres the 480 px wide frame horizontally.
        ui2_As.drawFrame(g, 0, (GameMenu.gameWidth - 480) / 2, 0, false);
        // Only the left half of img_no is drawn, flush with the right screen edge.
        Tool.drawTile(g, img_no, 0, img_no.getWidth() / 2, img_no.getHeight(), 0, GameMenu.gameWidth - img_no.getWidth() / 2, 0);
        int nameW = img_ui1b.getWidth() / 6;
        int nameH = img_ui1b.getHeight();
        for (int i = 0; i < Game.roleTeam.size(); i++) {
            if (i == roleIndex) {
                // Alpha pulses over a 21-tick cycle, rising from 0 to 1.0 at tick 10 and falling
                // back to 0 at tick 20. For example, countTimes 34 gives alp 13 and alpha 0.7.
                // This assumes countTimes is not negative.
                int alp = Tool.countTimes % 21;
                float alphaValue;
                if (alp > 10) {
                    alphaValue = (20 - alp) * 0.1f;
                } else {
                    alphaValue = alp * 0.1f;
                }
                // img_ui1b is cut into six tiles: 0 to 2 are the plain name plates and 3 to 5 the
                // highlighted ones, so the team can show at most three roles.
                Tool.drawTile(g, img_ui1b, i + 3, nameW, nameH, 0, X - 234, i * 60 + 70);
                Tool.drawImage(g, img_ui1b2, X - 238, i * 60 + 63, 1.0f, 1.0f, false, 0.0f, false, false, alphaValue);
            } else {
                Tool.drawTile(g, img_ui1b, i, nameW, nameH, 0, X - 234, i * 60 + 70);
            }
        }
        uiheadAs.drawFrame(g, 0, X - 190, gameHeight / 2 + 65, true);
        // Multiplying before dividing keeps the bar exact in integers. With a width of 100, mp 30
        // and mpMaxFinal 120, the bar is 25 wide. mpMaxFinal must not be zero.
        int mpW = img_mp.getWidth() * role.mp / role.mpMaxFinal;
        int mpH = img_mp.getHeight();
        Tool.drawTile(g, img_mp, 0, mpW, mpH, 0, X - 161, Y + 79);
        // Each digit is taken as 5 px wide, so the slash and the max value follow the current
        // value. For example, mp 245 puts the slash 15 px right of X - 124.
        int mpLenght = (role.mp + "").length() * 5;
        drawImageNum(g, img_num_w, role.mp, X - 124, Y + 94);
        int imgW = img_xiegang_x.getWidth() / 6;
        int imgH = img_xiegang_x.getHeight();
        Tool.drawTile(g, img_xiegang_x, 0, imgW, imgH, 0, X - 124 + mpLenght+1, Y + 94);
        drawImageNum(g, img_num_w, role.mpMaxFinal, X - 124 + mpLenght + imgW, Y + 94);
        drawImageNum(g, img_num_w, Game.bag.money, X - 124, Y + 108);
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 4; j++) {
                Tool.drawImage(g, img_skillk, X - 32 + j * 60, Y - 98 + i * 64, 0);
            }
        }
        if (skillList != null) {
            nameW = img_sklv.getWidth() / 3;
            nameH = img_sklv.getHeight();
            for (int i = 0; i < skillList.getItemNum(); i++) {
                // Skills are read from role.skillsMenu by list position, so skillList must not
                // hold more items than skillsMenu.
                SkillData skData = role.skillsMenu.elementAt(i);
                Common.setUIClip(g);
                // Four icons per row over the 2-by-4 frame grid drawn above. Index 5 lands in the
                // second column of the second row.
                int cow = i % 4;
                int col = i / 4;
                Tool.drawTile(g, img_skillIcon, skData.iconID, 60, 60, 0, X - 32 + cow * 60, Y - 98 + col * 64);
                // img_sklv has three tiles, so skill levels run from 1 to 3.
                Tool.drawTile(g, img_sklv, skData.level - 1, nameW, nameH, 0, cow * 60 + (X - 14), col * 64 + (Y - 101));
                if (skillIndex == i) {
                    Game.instance.ui_backAs.drawFrameCycle(g, 0, Tool.countTimes, X - 9 + cow * 60, Y - 75 + col * 64, false);
                }
            }
        }
        // This must stay before the reads of naSkillData and the describe texts below.
        upDataSkill1();
        Common.setUIClip(g);
        // Only targetNum 3 is labelled as a group skill. The target arrows below treat any
        // targetNum above 1 as hitting every role.
        if (naSkillData.targetNum == 3) {
            Common.sysFont2.drawString(g, "群体", X - 20, Y + 35, 0x00ffff00, 0, (byte) 1);
        } else {
            Common.sysFont2.drawString(g, "单体", X - 20, Y + 35, 0x00ffff00, 0, (byte) 1);
        }
        if (itemDescribe != null) {
            itemDescribe.draw(g, X - 25, Y + 52);
        }
        if (isSkillLevel()) {
            if (skillDescribe != null) {
                skillDescribe.draw(g, X + 90, Y + 52);
            }
            Tool.drawImageString(g, img_font, "升级价格",
                    "等级血蓝攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱",
                    X - 20, Y + 127, 0, 0);
            drawImageNum(g, img_num_y, naSkillData.levelPrice, X + 40, Y + 129);
        } else {
            Tool.drawImage(g, img_skfull, X + 69, Y + 31, 0);
        }
        nameW = img_skButton.getWidth() / 4;
        nameH = img_skButton.getHeight();
        // Button tiles follow the option sets in drawSkillOption. With both actions, tile 0 is at
        // X + 75 and tile 1 at X + 145. With only one action, its button sits at X + 145.
        if (isSkillUse()) {
            if (isSkillLevel()) {
                Tool.drawTile(g, img_skButton, 0, nameW, nameH, 0, X + 75, Y + 122);
                Tool.drawTile(g, img_skButton, 1, nameW, nameH, 0, X + 75 + 70, Y + 122);
            } else {
                Tool.drawTile(g, img_skButton, 1, nameW, nameH, 0, X + 75 + 70, Y + 122);
            }
        } else {
            if (isSkillLevel()) {
                Tool.drawTile(g, img_skButton, 0, nameW, nameH, 0, X + 75 + 70, Y + 122);
            }
        }
        // The role-target overlay is drawn only in state 12.
        if (state != 12) {
            return;
        }
        Tool.drawImage(g, img_skill2, 0, Y - 128, 0);
        Tool.drawTile(g, img_no, 0, img_no.getWidth() / 2, img_no.getHeight(), 0, img_skill2.getWidth() - 50, Y - 118);
        int numxieW = img_xiegang_x.getWidth() / 6;
        int numxieH = img_xiegang_x.getHeight();
        int hpW1 = img_hp.getWidth();
        int hpH = img_hp.getHeight();
        for (int i = 0; i < Game.roleTeam.size(); i++) {
            if (naSkillData.targetNum > 1) {
                Tool.drawImage(g, img_skarrow, 186, Y - 80 + i * 63, 0);
            } else {
                Tool.drawImage(g, img_skarrow, 186, Y - 80 + sk_roleIndex * 63, 0);
            }
            Role rl = (Role) Game.roleTeam.elementAt(i);
            // HP bar uses the same proportion as the MP bar, so hpMaxFinal must not be zero.
            int hpW = rl.hp * hpW1 / rl.hpMaxFinal;
            Common.setUIClip(g);
            Tool.drawTile(g, img_hp, 0, hpW, hpH, 0, 77, Y - 80 + i * 63);
            int hpLenght = (rl.hp + "").length() * 5;
            drawImageNum(g, img_num_w, rl.hp, 112, Y - 53 + i * 63);
            Tool.drawTile(g, img_xiegang_x, 0, numxieW, numxieH, 0, hpLenght + 112, Y - 53 + i * 63);
            drawImageNum(g, img_num_w, rl.hpMaxFinal, hpLenght + 112 + numxieW, Y - 53 + i * 63);
            Common.setUIClip(g);
            // roleAs1 needs one entry for each team member.
            roleAs1[i].drawFrameCycle(g, 2, Tool.countTimes, 50, Y - 43 + i * 62, true);
        }
    }

    public void drawSkillLevelUp(Graphics g, int x, int y) {
        Common.setUIClip(g);
        g.setColor(0x00002c57);
        g.fillRect(x, y + 16, uiWidth, uiHeight - 16);
        drawBlueRect(g, x + 1, y + 16, uiWidth - 2, uiHeight - 16);
        drawStrokeRect(g, x + 3, y + 16 + 2, uiWidth - 6, uiHeight - 16 - 6, GameMenu.RECT_STYLR_BLACKBULL);
        Tool.drawImageString(g, img_font, "升级价格",
                "等级血蓝攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱",
                x + 9, y + 16 + 2 + 120, 0, 0);
        drawImageNum(g, img_num_y, naSkillData.levelPrice, x + 69, y + 16 + 6 + 120);
        Tool.drawImageString(g, img_font, "金钱",
                "等级血蓝攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱",
                x + 9, y + 16 + 17 + 120, 0, 0);
        drawImageNum(g, img_num_y, Game.bag.money, x + 69, y + 16 + 21 + 120);
        // skillDescribe must be set before this runs.
        skillDescribe.draw(g, x + 5, y + 16 + 2);
    }

    public void drawItemOption(Graphics g, int x, int y, int index) {
        Common.setUIClip(g);
        drawOptionRect(g, x, y, STR_OPTION2, index);
    }

    /**
     * Use and level give use/upgrade/cancel. Use alone gives use/cancel. Level alone gives
     * upgrade/cancel. With neither, no menu is drawn.
     */
    public void drawSkillOption(Graphics g, int x, int y, int index) {
        Common.setUIClip(g);
        if (isSkillUse()) {
            if (isSkillLevel()) {
                drawOptionRect(g, x, y, STR_OPTION1, index);
            } else {
                drawOptionRect(g, x, y, STR_OPTION2, index);
            }
        } else if (isSkillLevel()) {
            drawOptionRect(g, x, y, STR_OPTION, index);
        }
    }

    public void drawPetOption(Graphics g, int x, int y, int index) {
        Common.setUIClip(g);
        drawOptionRect(g, x, y, STR_OPTION, index);
    }

    public void drawOptionRect(Graphics g, int x, int y, String[] option, int index) {
        int dw = Common.sysFont2.getWidth() * 4 + 10;
        int ih = Common.sysFont2.getHeight() + 1;
        // Each option adds one line height. For example, three options with an ih of 17 give a
        // height of 60.
        int dh = option.length * ih + 9;
        drawStrokeRect(g, x, y, dw, dh, GameMenu.RECT_STYLR_BULL);
        for (int i = 0; i < option.length; i++) {
            // The selected option is red and the rest yellow. An index outside the array
            // highlights nothing.
            if (i == index) {
                Common.sysFont2.drawString(g, option[i], x + (dw - Common.sysFont2.stringWidth(option[i])) / 2, i * ih + y + 5, 0x00ff0000, 0, (byte) 1);
            } else {
                Common.sysFont2.drawString(g, option[i], x + (dw - Common.sysFont2.stringWidth(option[i])) / 2, i * ih + y + 5, 0x00ffff3b, 0, (byte) 1);
            }
        }
    }

    public void drawPetRaise(Graphics g, int x, int y) {
    }

    public void drawPet(Graphics g, int x, int y) {
        Common.setUIClip(g);
        int X = gameWidth / 2;
        int Y = gameHeight / 2;
        Tool.drawImage(g, img_ui0, (gameWidth - img_ui0.getWidth()) / 2, 0, 0);
        ui4_As.drawFrame(g, 0, (GameMenu.gameWidth - 480) / 2, 0, false);
        Tool.drawTile(g, img_no, 0, img_no.getWidth() / 2, img_no.getHeight(), 0, GameMenu.gameWidth - img_no.getWidth() / 2, 0);
        int imgW = img_petbutton.getWidth() / 6;
        int imgH = img_petbutton.getHeight();
        for (int i = 0; i < 3; i++) {
            if (i == fireIndex) {
                Tool.drawImage(g, img_petIndex, X - 194 + i * 132, Y - 114, 0);
            }
            Tool.drawImage(g, img_petblack, X - 204 + i * 134, Y - 120, 0);
            Tool.drawTile(g, img_petbutton, i, imgW, imgH, 0, i * 136 + (X - 190), Y + 102);
        }
        Common.setUIClip(g);
        {
            Common.setUIClip(g);
        }
        for (int j = 0; j < 3; j++) {  
            Pet pet = null;
            // Slots past the end of bagFire get a null pet, but all three slots are still drawn.
            if (!Game.bagFire.isEmpty()) {
                if (j < Game.bagFire.size()) {
                    pet = (Pet) Game.bagFire.elementAt(j);
                }
            }
            Common.setUIClip(g);
            int petX = (X - 140 + j * 135);
             if (pet != null) {
            if (j == fireIndex) { 
                ShowPet[j].drawFrameCycle(g, 0, Tool.countTimes, petX, Y, false);
            }else {
                ShowPet[j].drawFrame(g, 0, 0, petX, Y, false);   
            }
 
        }
         if(Role.pet!=null){
          // The sign is placed by the active pet's sortID, not by j, so sortID is expected to be 0
          // to 2.
          Tool.drawImage(g, img_petsign, (X - 110 + Role.pet.data.sortID * 135), Y - 40, 0);             
            }
            // A null pet counts as level 0. Each 10 levels form one band, and every three bands
            // raise the quality. For example, level 75 gives band 7 and quality 2.
            int pl = (pet == null ? 0 : pet.data.level);
            int level = pl / 10;
            int quality = level / 3;
            int img_w = img_petlv.getWidth();
            int img_h = img_petlv.getHeight();
            // Without this clamp, level 120 would give band 12 and quality 4, past the four tiles
            // of img_petlv.
            if (pl >= 120) {
                quality = 3;
            }
            int lvX = X - 193 + j * 132;
            if (j <= Game.bagFire.size() - 1) {
                Tool.drawTile(g, img_petlv, quality, img_w / 4, img_h, 0, lvX, Y - 117);
                Common.setUIClip(g);
                // Clamping keeps the index within the 12 entries of steps.
                if (level >= 12) {
                    level = 11;
                }
                int[] steps = new int[]{
                    1, 2, 3,
                    1, 2, 3,
                    1, 2, 3,
                    1, 2, 3};
                // Red marks count 1 to 3 within each quality tier. Band 7 gives 2 marks.
                int l = steps[level];
                for (int i = 0; i < l; i++) {
                    Tool.drawImage(g, img_petred, X - 139 + i * 20 + j * 132, Y - 109, 0);
                }
                // Green marks show the units digit of the level. At 120 and above all 10 are
                // shown.
                int lv = pl % 10;
                if (pl >= 120) {
                    lv = 10;
                }
                for (int i = 0; i < lv; i++) {
                    // The sixth and later marks go on a second row, shifted 6 px left and 12 px
                    // down. i = 5 sits 6 px right of the first mark's x.
                    if (i > 4) {
                        int greenX = 6;
                        int greenY = 10;
                        Tool.drawImage(g, img_petgreen, X - 138 + (i - 4) * 12 + j * 132 - greenX, Y - 91 + greenY, 0);
                    } else {
                        Tool.drawImage(g, img_petgreen, X - 138 + i * 12 + j * 132, Y - 93, 0);
                    }
                }
                Common.setUIClip(g);
                int att=(pet == null ? 0 : pet.data.attackMax);
                drawImageNum(g, img_num_w, att, X - 138+ 8 + j * 132, Y +1);
            }
            Common.setUIClip(g);
            if (pet != null) {
                int r = pet.data.nowRaise;
                int ur = pet.data.raiseNumber;
                // The exp bar is nowRaise over raiseNumber, so raiseNumber must not be zero.
                int exW=img_ex.getWidth() * r / ur;
                int exH=img_ex.getHeight();
                int rLenght = (r + "").length() * 5;
                Common.setUIClip(g);
                drawImageNum(g, img_num_w, r, X - 138+ 8 + j * 132, Y +15);
                Common.setUIClip(g);
                int numxieW = img_xiegang_x.getWidth() / 6;
                int numxieH = img_xiegang_x.getHeight();
                Tool.drawTile(g, img_xiegang_x, 0, numxieW, numxieH, 0, X -138 + j * 132+8+ rLenght, Y +15);
                Common.setUIClip(g);
                drawImageNum(g, img_num_w, ur, X - 138+ 8 + j * 132 + rLenght + numxieW, Y +15);
                Common.setUIClip(g);
                drawImageNum(g, img_num_w, ur, X - 138+ 8 + j * 132, Y +27);
                Common.setUIClip(g);
                Common.sysFont2.drawString(g, "金钱:" + Game.bag.money, X - 150, Y + 70, 0x00ffff3b, 0x00001937, (byte) 1);
            }
            Common.setUIClip(g);
            // itemDescribe must be non-null whenever state is 13, 3 or 16.
            if (state == 13 ||
                    state == 3 ||
                    state == 16) {
                itemDescribe.draw(g, X + 20, Y + 50);
            }
        }
    }

    public void drawPetLvAff(Graphics g, int x, int y) {
        // fireIndex must be a valid index into bagFire.
        Pet pet = (Pet) Game.bagFire.elementAt(fireIndex);
        Common.setUIClip(g);
        drawStrokeRect(g, x, y, uiWidth, uiHeight / 3, RECT_STYLR_BLACKBULL);
        int levelNum = pet.data.raiseNumber;
        Common.sysFont2.drawString(g, "需要金钱:" + levelNum, x + (uiWidth - Common.sysFont2.stringWidth("需要金钱:" + levelNum)) / 2, y + 10, 0x00ffff3b, 0x00001937, (byte) 1);
        Common.sysFont2.drawString(g, "金钱:" + Game.bag.money, x + (uiWidth - Common.sysFont2.stringWidth("需要金钱:" + Game.bag.money)) / 2, y + 35, 0x00ffff3b, 0x00001937, (byte) 1);
        drawLvAndReturn(g, x, y - uiHeight + uiHeight / 3);
    }

}
