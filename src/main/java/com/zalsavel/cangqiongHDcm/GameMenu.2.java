package com.zalsavel.cangqiongHDcm;

import com.zalsavel.action.ActionSet;
import com.zalsavel.client.data.EquipData;
import com.zalsavel.client.data.ItemData;
import com.zalsavel.common.ResPak;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.Tool;
import com.zalsavel.common.XList;

import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * Menu and shop screen controller. The state byte chosen by the init methods selects the active
 * screen.
 */
public class GameMenu {
    public byte state;
    private int shopSelectIndex;
    private int fireIndex = 0;
    public int itemID;
    private Vector shopItem = new Vector();
    public boolean isFight;
    GameRectPack shopPack,  partPack,  itemPack,  RaiseItemPack;
    public boolean bClosed;
    public ResPak resPak;
    public static Image img_itemk;
    private Image img_no, img_equipIcon, img_itemIcon, img_num_w, img_num_r, img_num_y, img_num_g,
            img_menuNameBack, img_font, img_selectIcon, img_buyshop2, img_buyshop3,
            img_buyshop4, img_buyshop5, img_buyshop6, img_buyshop7, img_shop1, img_scrollBar, img_shopjian, img_shopjia, img_shoper1, img_shoper2;
    private ActionSet[] roleAs1;
    private ActionSet ui7_As;
    private int roleIndex;
    private int partIndex;
    private int skillIndex;
    private int shopSing;
    private XList taskList;
    private ActionSet ui_shenqiAs;
    ScrollStyledText itemDescribe;
    boolean bRoleFly;

    /**
     * Opens the menu. The requested state is mapped to an internal state. For example, 0 opens
     * state 1, 1 opens state 2, 2 opens state 4 and 4 opens state 23. State 27 is handled
     * separately.
     */
    public void initGameMenu(int state) {
        bClosed = false;
        roleIndex = 0;
        partIndex = 0;
        skillIndex = 0;
        // Packs are sized from the bag contents at the moment the menu opens. partIndex was just
        // reset, so this always uses equips[0].
        partPack = new GameRectPack(Game.bag.equips[partIndex].size(), 2, 6);
        itemPack = new GameRectPack(Game.bag.items[0].size(), 3, 5);
        // Sized to the two raise-item lists combined.
        RaiseItemPack = new GameRectPack(Game.bag.getRaiseItem()[0].size() + Game.bag.getRaiseItem()[1].size(), 3, 5);
        itemDescribe = null;
        fireIndex = 0;

        getRoleNature();

        // Fly state is captured once at open and is not re-read while the menu stays up.
        bRoleFly = Game.instance.role.bFly;

        //创建任务列表
        initTaskList(Game.gameTasks);
        loadRes();
        // Sized to the team at open time; a later team change leaves this array stale.
        roleAs1 = new ActionSet[Game.roleTeam.size()];
        for (int i = 0; i < Game.roleTeam.size(); i++) {
            Role rl = (Role) Game.roleTeam.elementAt(i);
            roleAs1[i] = rl.actionSet;
        }
        if (!Game.bagFire.isEmpty()) {
        }
        if (state == 27) {
            Role role = (Role) Game.roleTeam.elementAt(0);
            // More talent levels remain only below the last index. With a table length of 10,
            // levels 0 to 8 continue and level 9 shows the maximum message.
            if (role.talentLv < Game.talent.length - 1) {
                upDataTalentList();
                cycleTalentPromp();
                this.state = (byte) state;
            } else {
                upDataTalentDescribe("恭喜您，修为已经修炼至最高，您已经成为一代高手!", 1);
                this.state = 29;
                Game.instance.updateAchievement(10);
            }
        } else {
            // Set before the switch, so any case that does not reassign it keeps the requested
            // value. Examples are an empty crystal bag, a null task list and scripted entry to
            // case 5.
            this.state = (byte) state;
            switch (this.state) {
                case 0:
                    initRoleUI(roleIndex);
                    this.state = 1;
                    break;
                case 1:
                    initRoleUI(roleIndex);
                    upDataRoleSkillList();
                    itemDescribe = null;
                    skillIndex = 0;
                    this.state = 2;
                    break;
                case 2:
                    upDataBagItem1();
                    this.state = 4;
                    break;
                case 3:
                    if (Game.bagFire.isEmpty()) {
                        Game.instance.showMessage("您还没有获得玄晶!", (byte) 0, (byte) 0, false);
                    } else {
                        fireIndex = 0;
                        Pet pet = (Pet) Game.bagFire.elementAt(fireIndex);
                        upDataPetDescribe(pet, 0);
                        this.state = 3;
                        break;
                    }
                    break;

                case 4:
                    if (taskList != null) {
                        upDataTask();
                        this.state = 23;
                    } else {
                        Game.instance.showMessage("没有任务", (byte) 0, (byte) 0, false);
                    }
                    break;
                case 5:
                    if (Game.bScriptToMenu) {
                        Game.instance.showMessage("请按提示操作", (byte) 0, (byte) 0, false);
                    } else {
                        this.state = 6;
                    }
                    break;
            }
        }
    }

    /**
     * Unlike the other shop openers, this leaves isFight and shopSelectIndex as they were.
     */
    public void initShop2(int id) {
        bClosed = false;
        itemID = id;
        shopSing = 1;
        loadShopRes();
        // The id is narrowed to a byte, so ids above 127 wrap; for example, 200 becomes -56.
        initBuyItem((byte) itemID);
        state = 35;
        upDataShop();
    }

    public void initShop(int id, boolean isFighting) {
        bClosed = false;
        itemID = id;
        isFight = isFighting;
        shopSing = 1;
        loadShopRes();
        initBuyItem((byte) itemID);
        state = 40;
        upDataShop();
        // Assigned after upDataShop, so that call still sees the previous index.
        shopSelectIndex = 3;
    }

    public void initShop1(int id, boolean isFighting) {
        bClosed = false;
        itemID = id;
        isFight = isFighting;
        shopSing = 1;
        loadShopRes();
        initBuyItem1((byte) itemID);
        state = 35;
        upDataShop();
        shopSelectIndex = 0;
    }

    /**
     * Lists equipment first, then items, for the given shop id. A data entry that lists the same
     * shop id twice is added twice. On an empty result shopPack keeps its previous value and false
     * is returned. Callers in this class ignore the result.
     */
    private boolean initBuyItem(byte type)//商店
    {
        boolean bBuy = true;
        shopItem.removeAllElements();
        for (int i = 0; i < Game.equipDatas.length; i++) {
            EquipData eqData = Game.equipDatas[i];
            for (int j = 0; j < eqData.shopID.length; j++) {
                if (eqData.shopID[j] == type) {
                    shopItem.addElement(new Equip(eqData, 1));
                }
            }
        }
        for (int i = 0; i < Game.itemDatas.length; i++) {
            ItemData itemData = Game.itemDatas[i];
            for (int j = 0; j < itemData.shopID.length; j++) {
                if (itemData.shopID[j] == type) {
                    shopItem.addElement(new Item(itemData, 1));
                }
            }
        }
        if (!shopItem.isEmpty()) {
            shopPack = new GameRectPack(shopItem.size(), 3, 7);
        } else {
            bBuy = false;
        }
        return bBuy;
    }

    /**
     * Same as initBuyItem, restricted to equipment.
     */
    private boolean initBuyItem1(byte type)//商店(装备店)
    {
        boolean bBuy = true;
        shopItem.removeAllElements();
        for (int i = 0; i < Game.equipDatas.length; i++) {
            EquipData eqData = Game.equipDatas[i];
            for (int j = 0; j < eqData.shopID.length; j++) {
                if (eqData.shopID[j] == type) {
                    shopItem.addElement(new Equip(eqData, 1));
                }
            }
        }
        if (!shopItem.isEmpty()) {
            shopPack = new GameRectPack(shopItem.size(), 3, 7);
        } else {
            bBuy = false;
        }
        return bBuy;
    }

    /**
     * Same as initBuyItem, restricted to items.
     */
    private boolean initBuyItem2(byte type)//商店(道具商店)
    {
        boolean bBuy = true;
        shopItem.removeAllElements();
        for (int i = 0; i < Game.itemDatas.length; i++) {
            ItemData itemData = Game.itemDatas[i];
            for (int j = 0; j < itemData.shopID.length; j++) {
                if (itemData.shopID[j] == type) {
                    shopItem.addElement(new Item(itemData, 1));
                }
            }
        }
        if (!shopItem.isEmpty()) {
            shopPack = new GameRectPack(shopItem.size(), 3, 7);
        } else {
            bBuy = false;
        }
        return bBuy;
    }

    /**
     * Offers every equipment list but only items[0] for sale. The entries are the bag's own
     * objects, not new instances.
     */
    private boolean initSell() {
        boolean bSell = false;
        shopItem.removeAllElements();
        for (int i = 0; i < Game.bag.equips.length; i++) {
            for (int j = 0; j < Game.bag.equips[i].size(); j++) {
                Equip equip = (Equip) Game.bag.equips[i].elementAt(j);
                shopItem.addElement(equip);
            }
        }
        for (int i = 0; i < Game.bag.items[0].size(); i++) {
            Item item = (Item) Game.bag.items[0].elementAt(i);
            shopItem.addElement(item);
        }
        if (!shopItem.isEmpty()) {
            shopPack = new GameRectPack(shopItem.size(), 3, 7);
            bSell = true;
        }
        return bSell;
    }

    /**
     * The name-back and scroll-bar images are reloaded on every call. The rest loads once per
     * instance.
     */
    public void loadShopRes() {
        resPak = Game.instance.resPak;
        img_menuNameBack = resPak.loadImage("/biao" + Game.IMG_TYPE);
        img_scrollBar = resPak.loadImage("/bar" + Game.IMG_TYPE);
        // ui_shenqiAs is assigned last in this block, so it marks the whole block as loaded. If a
        // load before it throws, the next call retries everything. Keep it as the final
        // assignment.
        if (ui_shenqiAs == null) {
            img_equipIcon = Tool.createImage(Game.IMG_PATH + "equipicon" + Game.IMG_TYPE);
            img_itemIcon = Tool.createImage(Game.IMG_PATH + "itemIcon" + Game.IMG_TYPE);
            img_num_w = Tool.createImage(Game.IMG_PATH + "num_white" + Game.IMG_TYPE);
            img_num_r = Tool.createImage(Game.IMG_PATH + "num_red" + Game.IMG_TYPE);
            img_num_y = Tool.createImage(Game.IMG_PATH + "num_yellow" + Game.IMG_TYPE);
            img_num_g = Tool.createImage(Game.IMG_PATH + "num_green" + Game.IMG_TYPE);
            img_font = resPak.loadImage("/wenzi" + Game.IMG_TYPE);
            img_selectIcon = resPak.loadImage("/xiaojian" + Game.IMG_TYPE);
            img_no = Tool.createImage(Game.IMG_PATH + "no" + Game.IMG_TYPE);
            // Static, so the last instance to load it sets it for all instances.
            img_itemk = Tool.createImage(Game.IMG_PATH + "ui_wuk" + Game.IMG_TYPE);
            String ui7_data;
            Image[] ui7_imgs = new Image[1];
            ui7_imgs[0] = Tool.createImage(Game.ACTION_PATH + "shangdian" + Game.IMG_TYPE);
            ui7_data = Game.ACTION_PATH + "shangdian" + ".a3";
            ui7_As = ActionSet.createActionSet(ui7_data, ui7_imgs);
            img_shop1 = Tool.createImage(Game.IMG_PATH + "ui_buy1" + Game.IMG_TYPE);

            img_buyshop2 = Tool.createImage(Game.IMG_PATH + "ui_buy2" + Game.IMG_TYPE);
            img_buyshop3 = Tool.createImage(Game.IMG_PATH + "ui_buy3" + Game.IMG_TYPE);
            img_buyshop4 = Tool.createImage(Game.IMG_PATH + "ui_buy4" + Game.IMG_TYPE);
            img_buyshop5 = Tool.createImage(Game.IMG_PATH + "ui_buy5" + Game.IMG_TYPE);
            img_buyshop6 = Tool.createImage(Game.IMG_PATH + "ui_buy6" + Game.IMG_TYPE);
            img_buyshop7 = Tool.createImage(Game.IMG_PATH + "ui_buy7" + Game.IMG_TYPE);
            img_shopjian = Tool.createImage(Game.IMG_PATH + "sound2" + Game.IMG_TYPE);
            img_shopjia = Tool.createImage(Game.IMG_PATH + "sound3" + Game.IMG_TYPE);
            img_shoper1 = Tool.createImage(Game.IMG_PATH + "shoper1" + Game.IMG_TYPE);
            img_shoper2 = Tool.createImage(Game.IMG_PATH + "shoper2" + Game.IMG_TYPE);
            String ui_shenqidata;
            Image[] ui_shenqiimgs = new Image[2];
            ui_shenqiimgs[0] = Tool.createImage(Game.ACTION_PATH + "shenqi" + Game.IMG_TYPE);
            ui_shenqiimgs[1] = Tool.createImage(Game.ACTION_PATH + "y" + Game.IMG_TYPE);
            ui_shenqidata = Game.ACTION_PATH + "shenqi" + ".a3";
            ui_shenqiAs = ActionSet.createActionSet(ui_shenqidata, ui_shenqiimgs);
        }
    }
}
