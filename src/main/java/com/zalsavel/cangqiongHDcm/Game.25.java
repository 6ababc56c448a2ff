package com.zalsavel.cangqiongHDcm;

import android.annotation.SuppressLint;

import cn.cmgame.billing.api.GameInterface;
import com.zalsavel.common.Common;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.Tool;
import com.zalsavel.common.styledtext.Style;
import com.zalsavel.fight2.Fight2;
import com.zalsavel.script.ScriptProcessor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

@SuppressLint("UseValueOf")
public class Game implements Runnable, ScriptProcessor {

    public static final Style STYLE_MESSAGE = new Style(0xffffff, 0, (byte) 0);

    public static byte state;

    public static GameMenu gameMenu;
    public static int uiWidth;
    public static int uiHeight;

    static byte scriptContinueGameState;

    public static int buyMoneyCount = 0;
    public static int buyDouQiCount = 0;

    public static byte preGameMenuState;
    public static boolean bWuLingOpen = true;

    public static boolean bBuyMust;

    byte smsType;
    public Image img_Sms;
    public Image img_SmsName;
    public Image img_SmsIcon;
    public Image img_SmsFont;
    public Image img_SmsNum;
    public Image img_Sms0;
    public Image img_no;
    byte preSmsState;
    byte preMessageState;

    ScrollStyledText xixingMessage;

    boolean bSmsWaitBack;

    GameInterface.BillingCallback billingCallback;

    public void drawSmsUI(Graphics graphics) {
        int money = 0, douqi = 0, type = 0;
        // Type 3 draws the fight screen itself below, so no menu or shop backdrop is drawn under
        // it.
        if (this.smsType != 3) {
            if (preGameMenuState == 30) {
                drawBuy(graphics);
            } else if (preMessageState == 8) {
                gameMenu.draw480(graphics);
            }
        }
        // offsets applied to the icon, text and name images of the purchase dialog
        int iconY, fontY, nameX;
        iconY = 0;
        fontY = 0;
        nameX = 0;
        switch (this.smsType) {
            case 0:
                drawGame(graphics);
                Common.setUIClip(graphics);
                drawBgRect(graphics, 65, 60, uiWidth - 110, uiHeight - 120, true);
                Common.setUIClip(graphics);

                Common.sysFont.drawString(graphics, "●开启全部剧情！直接领悟秒杀绝学“莲爆动天“!", 80, 100, 0xffff00, 0, (byte) 1);
                Common.setUIClip(graphics);
                Common.sysFont.drawString(graphics, "●超越武王强者，登上世界巅峰！", 80, 100 + 20, 0xffff00, 0, (byte) 1);
                Common.setUIClip(graphics);
                Common.sysFont.drawString(graphics, "●征服众多美女，看你能几次双宿双飞！", 80, 100 + 40, 0xffff00, 0, (byte) 1);
                Common.setUIClip(graphics);
                Common.sysFont.drawString(graphics, "●您将妻妾成群，一连串艳遇伴随着危险都会让您亲身经历；", 80, 100 + 60, 0xffff00, 0, (byte) 1);
                Common.setUIClip(graphics);
                Common.sysFont.drawString(graphics, "●更多精彩剧情等待你的探索!", 80, 100 + 80, 0xffff00, 0, (byte) 1);

                break;
            case 1:
                type = 2000;
                // Price grows by 2000 per earlier purchase on top of 20000, e.g. buyMoneyCount 0
                // shows 22000 and 2 shows 26000.
                money = (buyMoneyCount + 1) * type + 20000;
                fontY = -10;
                nameX = 10;
                break;
            case 2:
                type = 5000;
                // Same scheme with a 5000 step on 50000, e.g. buyDouQiCount 0 shows 55000.
                douqi = 50000 + (buyDouQiCount + 1) * type;
                fontY = -10;
                break;
            case 3:
                Fight2.drawFight1(graphics);
                break;
            case 7:
                iconY = 20;
                break;
            case 8:
                fontY = 5;
                nameX = 10;
                break;
        }
        // Type 0 has its own text panel and type 3 shows the fight, so only the other types get
        // the shared purchase dialog.
        if (this.smsType > 0 && this.smsType != 3) {
            int x = (uiWidth - img_Sms.getWidth()) / 2;
            int y = (uiHeight - img_Sms.getHeight()) / 2;
            Tool.drawImage(graphics, img_Sms, x, y, 0);
            // Only the left half of img_no is drawn, i.e. the first of two equal-width frames;
            // img_Sms0 below is cut the same way.
            Tool.drawTile(graphics, img_no, 0, img_no.getWidth() / 2, img_no.getHeight(), 0, x + img_Sms.getWidth() - 30, y - 5);
            Tool.drawImage(graphics, img_SmsName, x + 54 - nameX, y + 30, 0);
            Tool.drawImage(graphics, img_SmsIcon, x + 228, y - 15 - iconY, 0);
            Tool.drawImage(graphics, img_SmsFont, x + 30, y + 120 - fontY, 0);
            if (this.smsType == 1) {
                GameMenu.drawImageNum(graphics, img_SmsNum, money, x + 126, y + 126 - fontY);
            } else if (this.smsType == 2) {
                GameMenu.drawImageNum(graphics, img_SmsNum, douqi, x + 160, y + 126 - fontY);
            }
            Tool.drawTile(graphics, img_Sms0, 0, img_Sms0.getWidth() / 2, img_Sms0.getHeight(), 0, x + 259, y + 206);
        }
    }

    /**
     * The flag is saved before the script resumes. The script continues into state 31, except type
     * 0, which returns to state 5.
     */
    public void buyMustToScene(boolean successful) {
        bBuyMust = successful;
        saveGameSet();
        scriptContinueGameState = 31;
        state = 5;
        if (smsType == 0) {
            scriptContinueGameState = 5;
        }
        scriptContinue();
    }


    boolean bmustLianTi;

    public void gotoMustLianTi() {
        xixingMessage = new ScrollStyledText("<c=ff0000,000000,1> 点击炼体图标</c>使用武灵炼体\n强化全队属性", uiWidth - 20, Common.sysFont, STYLE_MESSAGE, (byte) 0);
        // The scroll range equals the full text height, one line per step.
        int y = xixingMessage.getLineNum() * Common.sysFont.getHeight();
        xixingMessage.setScrollParam(y, Common.sysFont.getHeight(), 2);
        state = 26;
        bmustLianTi = true;
        bWuLingOpen = true;
        // The script stays paused while state 26 shows the message.
        scriptPause();
    }

    public boolean SendSMSCB(int result, String message) {
        System.out.println("SendSMSCB: " + result + " " + message);
        boolean bSuccess = false;
        if (bSuccess) {
            state = preSmsState;
            processBuySuccess();
            showMessage("购买成功！请尽快保存游戏，避免因未保存造成不必要的损失", (byte) 1);


        } else {
            showMessage("短信发送失败！", (byte) 1);
        }
        // Key states are cleared so presses made while waiting for the SMS result are not acted on
        // afterwards.
        bSmsWaitBack = false;
        Common.clearKeyStates();
        return true;
    }

    public boolean isStateStartMusic() {
        return state == 1;
    }

    public boolean isStateMain() {
        return state == 2;
    }

    public boolean SyncMicBlogCB(int len, String message) {
        return false;
    }


    /**
     * preSmsState is the state to return to after a purchase. Type 2 always returns to 20, type 3
     * switches to state 31 before billing, and any other value does nothing.
     */
    public void pay(byte i) {
        GameInterface.BillingCallback b = billingCallback;

        switch (i) {
            case 1:
                preSmsState = state;
                smsType = 1;
                GameInterface.doBilling(CangQiongMidlet.instance, true, true, "001", b);
                break;
            case 2:
                preSmsState = 20;
                smsType = 2;
                GameInterface.doBilling(CangQiongMidlet.instance, true, true, "006", b);
                break;
            case 3:
                preSmsState = state;
                state = 31;
                smsType = 3;
                GameInterface.doBilling(CangQiongMidlet.instance, true, true, "002", b);
                break;
        }
    }

}
