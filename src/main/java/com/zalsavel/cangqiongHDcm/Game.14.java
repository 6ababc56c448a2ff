package com.zalsavel.cangqiongHDcm;

import android.annotation.SuppressLint;

import com.zalsavel.action.ActionSet;
import com.zalsavel.common.Common;
import com.zalsavel.common.Tool;
import com.zalsavel.map.DoMap;
import com.zalsavel.script.ScriptProcessor;
import java.util.ArrayList;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 *左滑：3 右滑 ：4 上滑：1 下滑：2
 *
 * */


@SuppressLint("UseValueOf")
public class Game implements Runnable, ScriptProcessor {

    public static Vector<Grain> mapDouQiGrain = new Vector<Grain>();// 豆气的集合,在地图上的场景
    public Role role;
    byte viewCutMode, viewCutDir;
    int viewFlashColor0, viewFlashColor1;
    int viewCutTotalTime, viewCutWidth0, viewCutWidth1, viewCutTime;
    int viewOpenTotalTime, viewOpenTime;
    int viewFlashColorAlpha, viewFlashTotalTime, viewFlashTime;
    int viewFillColor, viewFillColorAlpha, viewFillColorEx,
            viewFillColorExAlpha, viewFillColorExTime,
            viewFillColorExTotalTime;
    int viewFillColorExAlphaBegin, viewFillColorExAlphaEnd;
    boolean bViewCut, bViewOpen, bViewFlash, bViewFillColor,
            bViewFillColorEx;
    boolean bDouQiShown = false;
    static public DoMap map;// 地图对象
    int[] displayNpcIDs;
    private boolean canOK = false;
    /**
     * 屏幕内的地图元素，按脚底Y坐标排序后绘制
     */
    public static Vector elementInScreen = new Vector();
    ArrayList<Node> roadList;
    ArrayList<Pos> roadPosList = new ArrayList<>();

    public ActionSet mapNameAs;

    public static Image img_menuKey;
    // 摇杆数据
    public int rangerockerX;
    public int rangerockerY;

    public ActionSet ui1As;

    private Timer timer;

    // 图片
    public Image img_canok1, img_canok2, img_rockerKuang;

    private int bakViewMapX, bakViewMapY;
    public static int uiWidth, uiHeight;
    public static int moveX, moveY;// ui在按下的时候头像的移动
    public static boolean bBuyMust = false, bFlyOpen = true;
    static int viewMapX, viewMapY;

    //表面状态
    public static byte state;
    //脚本状态
    public static byte scriptState;

    /**
     * 摇杆按下点以及返回、确定按钮的区域
     */
    private int firstpressX, firstpressY, iBackX, iBackY, iBackW, iBackH, iOkX,
            iOkY, iOkW, iOkH;

    /**
     * 背包对象
     */
    public static Bag bag;

    boolean broleCover = false, canBox = false;

    Vector particles = new Vector();

    public boolean rockerMode;// 加入摇杆模式
    public boolean selfMapMode;//能否点击屏幕上的地图
    public int rockerdraw = 0;
    int keyPress = -1;//当前某个按键按下
    int showSceneNameTimes;

    /**
     * 绘制游戏画面
     */
    public void drawGame(Graphics g) {
        // The map is skipped when a fully opaque fill would cover it anyway. A null map returns
        // before any UI, weather or overlay is drawn.
        if (!bViewFillColor || viewFillColorAlpha < 255) {
            if (map == null) {
                return;
            }

            // The view position is saved here and restored below. Any change made to it while
            // drawing this frame then does not carry into the next frame.
            bakViewMapX = viewMapX;
            bakViewMapY = viewMapY;

            processVibrate();

            map.drawLayerFloor(g, 0, 0);// 进行地图的绘制
            drawMapElements(g);// 每一个地图元素调用其各种的画的函数 各个画法

            map.drawLayerTop(g, 0, 0);

            // A flying or covered role is drawn after the top layer so that it stays visible.
            if (role.bFly || broleCover) {
                role.draw(g, viewMapX, viewMapY, 0, 0);
            } // 英雄绘制过程
            viewMapX = bakViewMapX;
            viewMapY = bakViewMapY;

        }

        GameWeather.draw(g);
        drawInfoShow(g);

        if (state == 49 || state == 5
                || state == 30
                || state == 26
                || state == 7
                || state == 11
                || state == 9
                || state == 6) {
            drawUI(g);
        }

        if (state == 5) {

            if (!mapDouQiGrain.isEmpty()) {
                for (int i = 0; i < mapDouQiGrain.size(); i++) {
                    Grain gr = mapDouQiGrain.elementAt(i);
                    gr.draw(g);
                }
            }
        }

        int y;
        int step = 2;
        showSceneNameTimes++;//控制scene的动作
        y = -Common.sysFont.getHeight() + showSceneNameTimes * step;
        Common.setUIClip(g);
        mapNameAs.drawFrameCycle2(g, 0, Tool.countTimes, uiWidth / 2, uiHeight / 4, false);

        if (rockerMode) {
            Common.setUIClip(g);
            drawrocker(g, firstpressX - img_rockerKuang.getWidth() / 2,
                    firstpressY - img_rockerKuang.getHeight() / 2);
        }
        if (bViewFillColor) {
            // The alpha goes in the top byte, so the fill color must keep its top byte clear and
            // the alpha must stay within 0..255. For example, alpha 128 with black gives
            // 0x80000000.
            int color = (viewFillColorAlpha << 24) | viewFillColor;
            Tool.fillAlphaRect(g, color, 0, 0, uiWidth, uiHeight);

            // Once the fill is opaque, map elements are drawn again on top of it, but only while
            // displayNpcIDs is set.
            if (viewFillColorAlpha >= 255 && displayNpcIDs != null) {
                drawMapElements(g);
            }
        }

        if (bViewFillColorEx) {
            // Time runs from 0 to total inclusive, so the last frame drawn uses exactly the end
            // alpha.
            if (viewFillColorExTime > viewFillColorExTotalTime) {
                bViewFillColorEx = false;
            } else {
                // This is a linear blend from the begin alpha to the end alpha. With begin 0, end
                // 255, total 10 and time 4: (255*4 + 0*6)/10 = 102. The total time must be
                // positive, since it is the divisor.
                viewFillColorExAlpha = (viewFillColorExAlphaEnd * viewFillColorExTime
                        + viewFillColorExAlphaBegin
                        * (viewFillColorExTotalTime - viewFillColorExTime))
                        / viewFillColorExTotalTime;

                int color = (viewFillColorExAlpha << 24) | viewFillColorEx;
                Tool.fillAlphaRect(g, color, 0, 0, uiWidth, uiHeight);
            }
            viewFillColorExTime++;
        }

        if (state == 25 && bViewFlash) {
            Common.fillUIRect(g, 0);
        }

        if (bViewFlash) {
            // A total of 0 or less never ends the flash here. It runs until bViewFlash is cleared
            // elsewhere.
            if (viewFlashTotalTime > 0 && viewFlashTime >= viewFlashTotalTime) {
                bViewFlash = false;
            }
            viewFlashTime++;
        }
        if (bViewFlash) {
            // A negative second color flashes the first color on even frames only. Otherwise the
            // two colors alternate on even and odd frames.
            if (viewFlashColor1 < 0) {
                if ((viewFlashTime & 1) == 0) {
                    int color = (viewFlashColorAlpha << 24) | viewFlashColor0;
                    Tool.fillAlphaRect(g, color, 0, 0, uiWidth, uiHeight);
                }
            } else {
                if ((viewFlashTime & 1) == 0) {
                    int color = (viewFlashColorAlpha << 24) | viewFlashColor0;
                    Tool.fillAlphaRect(g, color, 0, 0, uiWidth, uiHeight);
                } else if ((viewFlashTime & 1) == 1) {
                    int color = (viewFlashColorAlpha << 24) | viewFlashColor1;
                    Tool.fillAlphaRect(g, color, 0, 0, uiWidth, uiHeight);
                }
            }
        }

        if (!canBox) {
            canTalkTo();
        }
        if (canOK) {
            if (scriptState == 0 || scriptState == 3) {
                // This is a triangle wave over 21 frames: alp 0..10 rises to alpha 1.0, and 11..20
                // falls back. For example, alp 15 gives 0.5.
                int alp = Tool.countTimes % 21;
                float alphaValue;
                if (alp > 10) {
                    alphaValue = (20 - alp) * 0.1f;
                } else {
                    alphaValue = alp * 0.1f;
                }
                Common.setUIClip(g);

                Tool.drawImage(g, img_canok1, uiWidth / 2
                        - img_canok1.getWidth() / 2, uiHeight - 50, 0);
                Tool.drawImage(g, img_canok2, uiWidth / 2
                                - img_canok2.getWidth() / 2,
                        uiHeight - 58, 1.0f, 1.0f, false, 0, false, false,
                        alphaValue);
            }
        }

        if (bViewCut) {
            int w0, w1;
            w0 = viewCutWidth0;
            w1 = viewCutWidth1;
            if (viewCutTotalTime > 0) {
                if (viewCutTime < viewCutTotalTime) {
                    if (viewCutMode == 0) {
                        // Mode 0 grows both bars linearly from 0 to their set widths. After the
                        // total time the bars stay at full width for as long as bViewCut is set.
                        w0 = viewCutWidth0 * viewCutTime / viewCutTotalTime;
                        w1 = viewCutWidth1 * viewCutTime / viewCutTotalTime;
                    } else {
                        int w = 0;
                        if (viewCutDir == 0) {
                            w = (Common.uiHeight - viewCutWidth0 - viewCutWidth1) >> 1;
                        } else if (viewCutDir == 1) {
                            w = (uiWidth - viewCutWidth0 - viewCutWidth1) >> 1;
                        }
                        int dw = (viewCutTime * w) / viewCutTotalTime;
                        // Mode 1 starts with both bars covering the whole screen and withdraws
                        // them to their set widths. With height 320 and widths 40 and 40, w = 120.
                        // At time 0 each bar is 160; at time total each is 40.
                        w0 = viewCutWidth0 + (w - dw);
                        w1 = viewCutWidth1 + (w - dw);
                    }
                }
                viewCutTime++;
            }
            g.setColor(0);
            if (viewCutDir == 0) {
                g.fillRect(0, 0, uiWidth, w0);
                g.fillRect(0, Common.uiHeight - w1, uiWidth, w1);
            } else if (viewCutDir == 1) {
                g.fillRect(0, 0, w0, Common.uiHeight);
                g.fillRect(uiWidth - w1, 0, w1, Common.uiHeight);
            }
        }

        if (bViewOpen) {
            if (viewOpenTotalTime > 0) {
                if (viewOpenTime < viewOpenTotalTime) {
                    int w0, w1;
                    // The bars shrink from the cut widths down to 0, so viewCutWidth0 and
                    // viewCutWidth1 must still hold the cut's values.
                    w0 = viewCutWidth0 - viewCutWidth0 * viewOpenTime
                            / viewOpenTotalTime;
                    w1 = viewCutWidth1 - viewCutWidth1 * viewOpenTime
                            / viewOpenTotalTime;

                    g.setColor(0);
                    if (viewCutDir == 0) {
                        g.fillRect(0, 0, uiWidth, w0);
                        g.fillRect(0, Common.uiHeight - w1, uiWidth, w1);
                    } else if (viewCutDir == 1) {
                        g.fillRect(0, 0, w0, Common.uiHeight);
                        g.fillRect(uiWidth - w1, 0, w1, Common.uiHeight);
                    }
                } else {
                    bViewOpen = false;
                }
                viewOpenTime++;
            }
        }
        drawShineImage(g);

    }


    /**
     * 画出所有的特效的东西
     */
    public void drawParticles(Graphics g, boolean isBottom) {
        for (int i = 0; i < particles.size(); i++) {
            Particle par = (Particle) particles.elementAt(i);
            if (par.isBottomLayer == isBottom) {
                par.draw(g, viewMapX, viewMapY, 0, 0);
            }
        }
    }

    /**
     * 有关于 每一个元素的Y轴上面的画法
     */
    public void drawMapElements(Graphics g) {
        // 画所有类型的地图元素
        drawMapElements(g, (byte) -1);
    }

    public void drawMapElements(Graphics g, byte type) {
        if (elementInScreen.isEmpty()) {
            return;
        }
        // 按脚底Y坐标从小到大排序后画地图元素
        for (int i = 0; i < elementInScreen.size(); i++) {
            MapElement me1 = (MapElement) elementInScreen.elementAt(i);
            if (me1 == null) {
                continue;
            }
            int meY1 = me1.mapY + me1.footHeight;

            int minYIndex = i;
            if (i < elementInScreen.size() - 1) {
                for (int j = i + 1; j < elementInScreen.size(); j++) {
                    if (j >= elementInScreen.size()) {
                        j = elementInScreen.size() - 1;
                    }
                    MapElement me2 = (MapElement) elementInScreen.elementAt(j);
                    if (me2 == null) {
                        continue;
                    }
                    int meY2 = me2.mapY + me2.footHeight;
                    if (meY2 < meY1) {
                        meY1 = meY2;
                        minYIndex = j;
                    }
                    if (me2.type == 6 && !bDouQiShown) {
                        continue;
                    }
                }
                if (minYIndex != i) {
                    Object elem = elementInScreen.elementAt(minYIndex);
                    elementInScreen.setElementAt(elem, i);
                    elementInScreen.setElementAt(me1, minYIndex);
                }
            }
            MapElement me = (MapElement) elementInScreen.elementAt(i);
            if (type < 0) {
                //主角在空中时不画ID为0的元素，其余地图元素都画
                if (!(role.bFly && me.ID == 0)) {
                    me.draw(g, viewMapX, viewMapY, 0, 0);
                }
            } else if (me.type == type) {
                me.draw(g, viewMapX, viewMapY, 0, 0);
            }
        }

    }

    public void drawUI(Graphics g) {
        Common.setUIClip(g);

        // The key image is split into ten equal-width cells.
        int numW = img_menuKey.getWidth() / 10;

        if (state == 26 && role.mapY >= 100) {
            this.ui1As.drawFrameCycle(g, 3, Tool.countTimes, uiWidth
                    - 60 - 5, 5, false);// 状态按钮
        }

        // Buttons are shifted by moveX and moveY times 4 or 8, so they slide off the screen edges.
        if (state == 49) {
            this.ui1As

                    .drawFrame(g, 0, 0 - moveX * 4, 0 - moveY
                            * 4, false);// 剧情模式
            this.ui1As.drawFrame(g, 3, moveX * 4 + (uiWidth - 60),
                    0 - moveY * 8, false);// 状态按钮
            if (bFlyOpen) {
                this.ui1As.drawFrame(g, 2, moveX * 8
                                + (uiWidth - 60), moveY * 4
                                + (uiHeight - 60),
                        false);// 选怪按钮
            }
            if (bBuyMust)
            {
                this.ui1As.drawFrame(g, 1,
                        moveX * 8 + (uiWidth - 60 - 5 - 2),
                        moveY * 8 + 170, false); // 提示按钮
            }

        }

        if (state == 5)// 游戏的状态，底下的UI
        {
            this.ui1As.drawFrame(g, 0, 5, 5, false);// 剧情模式
            this.ui1As.drawFrameCycle(g, 0, Tool.countTimes, 5, 5, false);// 剧情模式
            // At 3000 or more yuanShen, the status button animates instead of showing a still
            // frame.
            int upYuanshen = 3000;
            if (bag.yuanShen >= upYuanshen) {
                this.ui1As.drawFrameCycle(g, 3, Tool.countTimes, uiWidth
                        - 60 - 5, 5, false);// 状态按钮可升级
            } else {
                this.ui1As.drawFrame(g, 3, uiWidth - 60 - 5, 5,
                        false);// 状态按钮
            }
            this.ui1As.drawFrameCycle(g, 0, Tool.countTimes, uiWidth
                    - 60 - 5, 5, false);// 状态按钮
            Common.setUIClip(g);
            String str1 = Integer.toString(bag.yuanShen);
            // The number is centered on uiWidth - 35. Four digits at numW 10 start 20 pixels left
            // of that point.
            Tool.drawImageNum(g, img_menuKey, str1, (uiWidth - 35 - (str1
                    .length() * numW / 2)), 40, numW, 0);

            // 选怪按钮
            if (bFlyOpen) {
                if (role.bFly) {
                    this.ui1As.drawFrame(g, 37, uiWidth - 60 - 5,
                            uiHeight - 60 - 5, false);
                } else {
                    this.ui1As.drawFrame(g, 2, uiWidth - 60 - 5,
                            uiHeight - 60 - 5, false);
                }
                this.ui1As.drawFrameCycle(g, 0, Tool.countTimes, uiWidth
                        - 60 - 5, uiHeight - 60 - 5, false);
            }

            // 提示按钮
            if (bBuyMust)
            {
                this.ui1As.drawFrameCycle(g, 2, Tool.countTimes, uiWidth
                        - 60 - 5, 170, false);// 提示按钮
                this.ui1As.drawFrameCycle(g, 0, Tool.countTimes, uiWidth
                        - 60 - 5, 170, false);// 提示按钮
            }

        }

        if (keyPress != -1) {
            switch (keyPress) {
                case 6:// 6
                    this.ui1As.drawFrameCycle(g, 1, Tool.countTimes, 5, 5, false);
                    break;
                case 7:// 7
                    if (bBuyMust) {
                        this.ui1As.drawFrameCycle(g, 1, Tool.countTimes, uiWidth
                                - 60 - 5, 170, false);// 提示按钮
                    }
                    break;
                // These cases are the chars '0' and '1' (codes 48 and 49), not the ints 0 and 1.
                // Cases 6 and 7 are the values returned by isPoint.
                case '0':// 0
                    this.ui1As.drawFrameCycle(g, 1, Tool.countTimes, uiWidth
                            - 60 - 5, 5, false); // 状态

                    break;
                case '1':// 1
                    this.ui1As.drawFrameCycle(g, 1, Tool.countTimes, uiWidth
                            - 60 - 5, uiHeight - 60 - 5,
                            false); // 选怪按钮
                    break;

            }
        }

    }

    protected void keyPressed(int keyCode) {
        Common.keyPressed(keyCode);
        // Released states are cleared on every press, so an earlier release is not seen after a
        // new press.
        Common.clearKeyReleasedStates();
    }

    protected void keyReleased(int keyCode) {
        Common.keyReleased(keyCode);
    }

    public static boolean isInRect(int px, int py, int rx, int ry, int rw, int rh) {
        // Edges are inclusive, so a rect of width w accepts w + 1 pixel columns.
        return (px >= rx && py >= ry && px <= rx + rw && py <= ry + rh);
    }

    int isPoint(int iX, int iY)// 判断是否碰到触屏点
    {
        // The button rects are rebuilt from the current UI size on every call. Back (bottom right)
        // is tested before OK (bottom left), so Back wins if they overlap. A miss returns -10000.
        iBackW = 80;
        iBackH = 50;
        iBackX = uiWidth - iBackW;
        iBackY = uiHeight - iBackH;

        iOkW = iBackW;
        iOkH = iBackH;
        iOkX = 0;
        iOkY = uiHeight - iOkH;

        if (isInRect(iX, iY, iBackX, iBackY, iBackW, iBackH))
        {
            return 7;
        } else if (isInRect(iX, iY, iOkX, iOkY, iOkW, iOkH))
        {
            return 6;
        }
        return -10000;
    }

    /**
     * 摇杆：根据拖动方向模拟方向键按下，控制角色移动
     */
    protected void pointerDragged(int x, int y) {
        // Screen coordinates are scaled to UI coordinates, then the view offset is removed. With
        // screen width 960, UI width 480, x 500 and offset 0, the result is 250.
        x = x * uiWidth / Common.screenWidth - Common.viewOffX;
        y = y * uiHeight / Common.screenHeight - Common.viewOffY;
        rockerdraw = 1;
        rangerockerX = x;
        rangerockerY = y;

        int Xrange = x - firstpressX;
        int Yrange = y - firstpressY;

        switch (state) {
            case 5:

                // A drag of under 10 pixels on both axes counts as no movement. It hides the
                // rocker and presses no key.
                if (Math.abs(firstpressX - x) < 10 && Math.abs(firstpressY - y) < 10) {
                    rockerdraw = 0;
                    break;
                }
                // Outside scripts (states 0 and 3), a drag cancels tap-to-move. It stops the path
                // timer and drops the planned path.
                if (scriptState == 0 || scriptState == 3) {
                    if (selfMapMode) {
                        selfMapMode = false;
                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                            timer = null;
                        }
                        roadList.clear();
                        roadPosList.clear();
                    }
                    rockerMode = true;
                }

                // 多方向的移动
                if (!role.bFly) {
                    float eps = 0.00000001f;
                    // The drag slope picks one of eight sectors. |tan| < 0.4 (about 22° from
                    // horizontal) is left 3 or right 4. |tan| > 2.4 (about 67°) is up 1 or down 2.
                    // A positive tan between them means X and Y share a sign: up-left 10 or
                    // down-right 12. A negative one means they differ: up-right 9 or down-left 11.
                    // Xrange 0 gives ±Infinity and lands in the vertical branch. The dead zone
                    // above rules out both ranges being 0.
                    float tan = (float) Yrange / Xrange;
                    if (tan - (-0.4f) > eps && tan - 0.4f < eps) {
                        if (Xrange > 0) {
                            // Each drag event presses the key again, so holding a drag keeps
                            // repeating the move.
                            keyPressed(4);
                            keyPress = 4;
                        } else {
                            keyPressed(3);
                            keyPress = 3;
                        }
                    } else if (tan - 0.4f > eps && tan - 2.4f < eps) {
                        if (Xrange < 0) {
                            keyPressed(10);
                            keyPress = 10;
                        } else {
                            keyPressed(12);
                            keyPress = 12;
                        }
                    } else if (tan - 2.4f > eps || tan - (-2.4f) < eps) {
                        if (Yrange < 0) {
                            keyPressed(1);
                            keyPress = 1;
                        } else {
                            keyPressed(2);
                            keyPress = 2;
                        }
                    } else if (tan - (-2.4f) > eps && tan - (-0.4f) < eps) {
                        if (Yrange < 0) {
                            keyPressed(9);
                            keyPress = 9;
                        } else {
                            keyPressed(11);
                            keyPress = 11;
                        }
                    }
                }
                // 空中的移动只有4个方向
                else {
                    // 左 编码为3
                    if (Math.abs(Xrange) >= Math.abs(Yrange)) {
                        if (Xrange < 0) {
                            keyPressed(3);
                            keyPress = 3;
                        }
                        // 右 编码为4
                        else {
                            keyPressed(4);
                            keyPress = 4;
                        }
                    }
                    // 上下的判断
                    else {
                        // 上1
                        if (Yrange < 0) {
                            keyPressed(1);
                            keyPress = 1;
                        }
                        // 下2
                        else {
                            keyPressed(2);
                            keyPress = 2;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


}
