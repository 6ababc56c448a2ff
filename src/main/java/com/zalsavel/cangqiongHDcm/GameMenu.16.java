package com.zalsavel.cangqiongHDcm;

import com.zalsavel.common.Common;
import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.Tool;
import com.zalsavel.common.XList;

import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * Touch handling for the in-game menus: pet feeding, system menu, merchant and shop, and the buy
 * and sell quantity dialogs. The byte `state` picks the active screen, and `perstate` holds the
 * screen a quantity dialog returns to.
 */
public class GameMenu {
	public static int gameHeight;
	public static int gameWidth;
	GameRectPack RaiseItemPack;
	boolean bRoleFly;
	private Image img_no;
	public boolean isFight;
	private int itemRaiseLabel;
	public int itemID;
	Equip naEquip;// 可装备
	ScrollStyledText itemDescribe;// 物品描述
	private int systemIndex;
	private int fireIndex = 0;
	private Vector shopItem = new Vector();// 背包物品列表
	GameRectPack shopPack;
	private int shopSelectIndex;// 商场选中的项目
	private int shopItemPice;// 所选物品单价
	private int shopItemNum;// 可拥有或购买的物品数量
	public boolean bClosed;
	Item naItem;// 可食用
	public byte state;
	public byte perstate;

	public void raiseItemPointerKey(int x, int y) {
		int X = GameMenu.gameWidth / 2;
		int Y = GameMenu.gameHeight / 2;
		Pet pet = (Pet) Game.bagFire.elementAt(fireIndex);
		if (Game.isInRect(x, y, X - 25, Y - 105, 95, 25)) {
			// 食用
			itemRaiseLabel = 0;
			upDataBagRaiseItem();
			if (RaiseItemPack.length <= 0) {
				Game.instance.showMessage("物品栏为空", (byte) 0,
						(byte) 0, false);
			}
		} else if (Game.isInRect(x, y, X + 80, Y - 105, 95, 25)) {
			// 装备
			itemRaiseLabel = 1;
			upDataBagRaiseItem();
			if (RaiseItemPack.length <= 0) {
				Game.instance.showMessage("物品栏为空", (byte) 0,
						(byte) 0, false);
			}
		}

		// The pack takes the touch first, and the bag view is refreshed right after. This keeps
		// naItem and naEquip on the newly focused entry before confirm reads them.
		RaiseItemPack.pointerUI_Item(x, y);
		upDataBagRaiseItem();
		// Confirm feeds the focused entry to the pet. The label is 0 for food and 1 for equipment;
		// any other label is refused as unusable.
		if (Game.isInRect(x, y, X + 110, Y + 90, 95, 50)) { // 确定
			if (pet.data.level >= pet.data.LEVELMAX) {
				Game.instance
						.showMessage("等级已满", (byte) 0, (byte) 0,
								false);
			} else {
				if (itemRaiseLabel != 2) {
					try {
						upDataBagRaiseItem();
						if (itemRaiseLabel == 0) {
							iniRaiseItemDescribe();
						} else if (itemRaiseLabel == 1) {
							upDataRaiseEquipDescribe(naEquip, 1);
						}
						if (itemRaiseLabel == 0
								&& !Game.bag.getRaiseItem()[itemRaiseLabel]
										.isEmpty()) {
							// 食用
							Game.instance.playSound(1);
							// 经验为物品价格的四分之一
							short raise = (short) (naItem.data.price / 4);
							// 扣除物品
							Game.bag.addItem(naItem.data, -1);
							// 提升经验
							int i = pet.UpLevel(raise);
							if (i > 0) {
								Game.instance.showMessage(pet.data.name
										+ "提升了" + i + "级", (byte) 0, (byte) 2, false);
							}
						} else if (itemRaiseLabel == 1
								&& !Game.bag.getRaiseItem()[itemRaiseLabel]
										.isEmpty()) {
							// 装备
							Game.instance.playSound(1);
							// 经验为装备价格的四分之一
							short raise = (short) (naEquip.data.price / 4);
							// 扣除物品
							Game.bag.addEquip(naEquip.data, -1);
							// 提升经验
							int i = pet.UpLevel(raise);
							if (i > 0) {
								Game.instance.showMessage(pet.data.name
										+ "提升了" + i + "级", (byte) 0, (byte) 2, false);
							}
						}
						// Once the current tab has nothing left to feed, the screen switches to
						// state -14 instead of refreshing an empty list.
						if (Game.bag.getRaiseItem()[itemRaiseLabel].isEmpty()) {
							Game.instance
									.showMessage("没有可以喂养的物品", (byte) 0, (byte) 2, false);
							state = -14;
						} else {
							upDataBagRaiseItem();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Game.instance.showMessage("无法使用!", (byte) 0,
							(byte) 0, false);
				}
			}
		}
		// The hit area starts half an icon width left of the right screen edge, so only the left
		// half of the icon is touchable.
		if (Game.isInRect(x, y, gameWidth - img_no.getWidth() / 2, 0, img_no
				.getWidth(), img_no.getHeight())) {
			itemDescribe = null;
			state = 3;
			// Closing clears the description and goes back to the pet screen (state 3) with its
			// description rebuilt.
			upDataPetDescribe(pet, 0);
			Game.instance.playSound(2);
		}
	}

	public void systemPointerKey(int x, int y) {
		int X = GameMenu.gameWidth / 2;
		int Y = GameMenu.gameHeight / 2;
		int rectW = 165;
		int rectH = 40;
		if (Game.isInRect(x, y, X - 80, Y - 95, rectW, 200)) {
			// 菜单选中项
			Game.instance.playSound(1);
			// Rows are 40 px tall inside a 200 px band, so the index runs 0 to 4. For example, a
			// touch 85 px below the band top gives 85 / 40 = 2, the music toggle.
			systemIndex = (y - (Y - 95)) / rectH;
			switch (systemIndex) {
			case 0: // 保存游戏
			case 1:// 读取游戏
				// Save and load are blocked while bInXiuWei is set.
				if (!Game.instance.bInXiuWei) {
					// There are always three slots. A slot without a record shows Game.ITEM_NULL,
					// so positions stay aligned with the record indices.
					String[] rStrs = new String[3];
					for (int i = 0; i < 3; i++) {
						if (Game.instance.bDbHasRecords[i]) {
							rStrs[i] = Game.instance.recordNames[i] + " ("
									+ Game.instance.recordTimes[i] + ")";
						} else {
							rStrs[i] = Game.ITEM_NULL;
						}
					}
					int ih = 78;
					Game.instance.recordList = new XList(rStrs,
							GameMenu.gameWidth - rectW - 9, ih, 3,
							Common.sysFont);

					if (systemIndex == 0) {
						state = 30;
					} else if (systemIndex == 1) {
						state = 31;
					}
				} else {
					Game.instance
							.showMessage("在虚空境中无法使用此功能", (byte) 0, (byte) 0, false);
				}
				break;
			case 2: // 音乐 声音
				Game.instance.isMusic = !Game.instance.isMusic;
				Game.instance.playSound(1);
				if (!Game.instance.isMusic) {
					Game.instance.closeMusic();
				} else {
					Game.instance.startMusic();
				}

				break;
			case 3: // 游戏帮助
				// Help images load only on first use, and img_help1 being null is the only check
				// for both.
				if (Game.instance.img_help1 == null) {
					Game.instance.img_help1 = Tool.createImage("/pic/help1"
							+ Game.IMG_TYPE_JPG);
					Game.instance.img_help7 = Tool.createImage("/pic/help7"
							+ Game.IMG_TYPE);
				}


				Game.instance.textST = new ScrollStyledText(("\n\n\n《游戏介绍》\n在这个武修的大陆上，天才少年的陨落，"
						+ "受尽侮辱，他能否重拾信心，在佳人相伴，细心呵护和鼓励下，" + "再次创造辉煌，成为天下第一，"
						+ "拿回属于自己应得的东西呢？更多精彩故事，尽在《万魔诛神-赤艳苍穹》。\n" + "\n《游戏帮助》"
						+ "\n移动：滑动屏幕或点击地图任意位置操控角色跑动" + "\nNPC对话：点击屏幕空白处"
						+ "\n主菜单：点击左上角图标" + "\n确认：点击确认图标" + "\n返回：点击取消图标"
						+ "\n进入商场：点击右面的商字图标/返回键" + "\n飞行：点击右下角的飞行图标" + "\n" + "\n《游戏关于》"
						+ "\n游戏名称：万魔诛神-赤艳苍穹"
						+ "\n游戏版本：V1.00.00"
						+ "\n内容提供商：示例工作室"
						+ "\n客服电话：000-00000000"
						+ "\n客服邮箱：support@studio.example"), gameWidth - 20,
						Common.sysFont, null, (byte) 1);

				int linecount = 2;
				Game.instance.textST.setScrollParam(165, Common.sysFont.getHeight(), linecount);
				state = 33;
				break;
			case 4:// 游戏简介
				if (Game.img_show == null) {
					Game.img_show = Tool.createImage(Game.IMG_PATH + "show"
							+ Game.IMG_TYPE);
					Game.img_show1 = Tool.createImage(Game.IMG_PATH + "show1"
							+ Game.IMG_TYPE);
					Game.img_showButton = Tool.createImage(Game.IMG_PATH
							+ "ui_task1" + Game.IMG_TYPE);
				}
				state = 34;
				break;
			default:
				break;
			}
		}
		if (Game.isInRect(x, y, GameMenu.gameWidth - img_no.getWidth() / 2, 0,
				img_no.getWidth(), img_no.getHeight())) {
			returnGame();
			if (bRoleFly)
				Game.instance.setRoleFly(bRoleFly);
			Game.instance.playSound(2);
		}

	}

	public void shoperPointerKey(int x, int y)// 商贩对话
	{
		// This is the left edge of a 480 px wide panel centred on screen. For example, a width of
		// 800 gives 160.
		int x1 = (GameMenu.gameWidth - 480) / 2;
		int X = GameMenu.gameWidth / 2;
		int Y = GameMenu.gameHeight / 2;
		if (Game.isInRect(x, y, x1, Y - 100, 85, 100)) { // 购买
			Game.instance.playSound(1);
			// Index 3 marks buying from this merchant, and index 2 marks selling.
			shopSelectIndex = 3;
			initBuyItem((byte) itemID);
			shopItemNum = 1;
			upDataShop();
		} else if (Game.isInRect(x, y, x1, Y + 5, 85, 100)) { // 出售
			Game.instance.playSound(1);
			shopSelectIndex = 2;
			if (initSell()) {
				shopItemNum = 1;
				upDataShop();
			} else {
				Game.instance.showMessage("没有物品可以出售", (byte) 0, (byte) 0, false);
			}
		}

		if (shopSelectIndex == 3) {
			shopPack.pointerUI_Shop(x, y, 1);
			upDataShop();
			int inbagNum = 0;
			shopItemNum = 1;
			if (Game.isInRect(x, y, X + 110, Y + 95, 130, 45)) { // 购买
				Object obj = getShopFocusItem();
				if (obj instanceof Item) {
					inbagNum = Game.bag.getItemNum(((Item) obj).data);
				} else if (obj instanceof Equip) {
					inbagNum = Game.bag.getEquipNum(((Equip) obj).data);
				}
				// A bag holds at most 99 of one item, so the quantity dialog never opens once that
				// cap is reached.
				if (inbagNum >= 99) {
					Game.instance.showMessage("你无法携带更多", (byte) 0, (byte) 0, false);
				} else {
					Game.instance.playSound(1);
					// The current screen is saved so the quantity dialog can come back to it.
					perstate = state;
					state = 38;
				}
			}
		} else {
			shopPack.pointerUI_Shop(x, y, 2);
			upDataShop();
			shopItemNum = 1;
			if (Game.isInRect(x, y, X + 110, Y + 95, 130, 45)) { // 出售
				if (shopItem.isEmpty()) {
					Game.instance.showMessage("没有物品可以出售", (byte) 0, (byte) 0, false);
				} else {
					Game.instance.playSound(1);
					perstate = state;
					state = 39;
				}
			}
		}

		if (Game.isInRect(x, y, GameMenu.gameWidth - img_no.getWidth() / 2 - x1,
				0, img_no.getWidth(), img_no.getHeight())) { // 返回游戏
			// Leaving the merchant resumes the paused script from game state 5.
			shopItem.removeAllElements();
			isFight = false;
			bClosed = true;
			Game.state = 5;
			Game.scriptContinueGameState = Game.state;
			Game.script.continueProcess();
			Game.instance.playSound(2);
		}
	}

	public void shopPointerKey(int x, int y)// 商场
	{
		int X = GameMenu.gameWidth / 2;
		int Y = GameMenu.gameHeight / 2;
		int x1 = (GameMenu.gameWidth - 480) / 2;
		if (Game.isInRect(x, y, x1, Y - 110, 85, 75)) { // 升级
			Game.instance.playSound(1);
			// Indices 0 and 1 are the two buy tabs and are passed straight to the pack as the tab
			// number. Index 2 is selling.
			shopSelectIndex = 0;
			initBuyItem1((byte) itemID);
			upDataShop();
		} else if (Game.isInRect(x, y, x1, Y - 25, 85, 60)) { // 消耗品
			Game.instance.playSound(1);
			shopSelectIndex = 1;
			initBuyItem2((byte) itemID);
			shopItemNum = 1;
			upDataShop();
		} else if (Game.isInRect(x, y, x1, Y + 35, 85, 60)) { // 出售
			Game.instance.playSound(1);
			shopSelectIndex = 2;
			if (initSell()) {
				shopItemNum = 1;
				upDataShop();
			} else {
				Game.instance.showMessage("没有物品可以出售", (byte) 0, (byte) 0, false);
			}
		}
		if (shopSelectIndex < 2) {
			shopPack.pointerUI_Shop(x, y, shopSelectIndex);
			upDataShop();
			int inbagNum = 0;
			shopItemNum = 1;
			if (Game.isInRect(x, y, X + 110, Y + 95, 130, 45)) { // 购买
				Game.instance.playSound(1);
				Object obj = getShopFocusItem();
				if (obj instanceof Item) {
					inbagNum = Game.bag.getItemNum(((Item) obj).data);
				} else if (obj instanceof Equip) {
					inbagNum = Game.bag.getEquipNum(((Equip) obj).data);
				}
				if (inbagNum >= 99) {
					Game.instance.showMessage("你无法携带更多", (byte) 0, (byte) 0, false);
				} else {
					perstate = state;
					state = 38;
				}
			}

		} else {
			shopPack.pointerUI_Shop(x, y, 2);
			upDataShop();
			shopItemNum = 1;
			if (Game.isInRect(x, y, X + 110, Y + 95, 130, 45)) { // 出售
				if (shopItem.isEmpty()) {
					Game.instance.showMessage("没有物品可以出售", (byte) 0, (byte) 0, false);
				} else {
					Game.instance.playSound(2);
					perstate = state;
					state = 39;
				}
			}
		}

		if (Game.isInRect(x, y, GameMenu.gameWidth - img_no.getWidth() / 2
				- (GameMenu.gameWidth - 480) / 2, 0, img_no.getWidth(),
				img_no.getHeight())) { // 返回游戏
			shopItem.removeAllElements();
			isFight = false;
			bClosed = true;
			Game.state = 30;
			Game.instance.playSound(2);
		}
	}

	public void shopBuyNumPointerKey(int x, int y)// 购买数量
	{
		int X = GameMenu.gameWidth / 2;
		int Y = GameMenu.gameHeight / 2;
		Object obj = getShopFocusItem();
		if (Game.isInRect(x, y, X - 120, Y - 5, 90, 35)) { // 减少
			// The quantity stays within 1 to 99.
			if (shopItemNum > 1) {
				shopItemNum--;
			}
		} else if (Game.isInRect(x, y, X + 30, Y - 15, 90, 35)) { // 增加
			if (shopItemNum < 99) {
				shopItemNum++;
			}
		} else if (Game.isInRect(x, y, X - 115, Y + 40, 90, 35)) { // 购买
			// The total is unit price times quantity. For example, 120 × 5 = 600. Goods are added
			// and money deducted only when the whole total is covered.
			if (Game.bag.money >= shopItemPice * shopItemNum) {
				if (obj instanceof Item) {
					Game.bag.addItem(((Item) obj).data, shopItemNum);
				} else if (obj instanceof Equip) {
					Game.bag.addEquip(((Equip) obj).data, shopItemNum);
				}
				Game.bag.money -= shopItemPice * shopItemNum;
				shopItemPice = 0;
				shopItemNum = 1;
				Game.soundPool.play(Game.soundbuy, Game.instance.musicVolume,
						Game.instance.musicVolume, 0, 0, 1f);
				Game.instance.showMessage("购买成功", (byte) 0, (byte) 0, false);
				// Dialogs return to state 40 only when they were opened from it. Every other
				// origin returns to state 35.
				if (perstate == 40) {
					state = perstate;
				} else {
					state = 35;
				}

			} else {
				if (Game.bBuyMust) {
					try {
						Game.instance.pay((byte) 1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Game.instance.showMessage("金钱不足", (byte) 0, (byte) 0, false);
				}
			}
		} else if (Game.isInRect(x, y, X + 25, Y + 40, 90, 35)) { // 取消
			Game.instance.playSound(2);
			shopItemNum = 1;
			if (perstate == 40) {
				state = perstate;
			} else {
				state = 35;
			}

		}
	}

	public void shopSellNumPointerKey(int x, int y)// 出售数量
	{
		int X = GameMenu.gameWidth / 2;
		int Y = GameMenu.gameHeight / 2;
		int itemNum = 0;
		int inbagNum = 0;
		Object obj = getShopFocusItem();
		if (obj instanceof Item) {
			inbagNum = Game.bag.getItemNum(((Item) obj).data);
		} else if (obj instanceof Equip) {
			inbagNum = Game.bag.getEquipNum(((Equip) obj).data);
		}
		if (Game.isInRect(x, y, X - 120, Y - 5, 90, 35)) { // 减少
			if (shopItemNum > 1) {
				shopItemNum--;
			}
		} else if (Game.isInRect(x, y, X + 30, Y - 15, 90, 35)) { // 增加
			// The sell quantity cannot exceed what the bag holds of the focused entry.
			if (shopItemNum < inbagNum) {
				shopItemNum++;
			}
		} else if (Game.isInRect(x, y, X - 115, Y + 40, 90, 35)) { // 出售
			if (obj instanceof Item) {
				Game.bag.addItem(((Item) obj).data, -shopItemNum);
				// The entry's count is read after the removal. Zero means the entry is gone and
				// must leave the list.
				itemNum = ((Item) obj).number;
			} else if (obj instanceof Equip) {
				Game.bag.addEquip(((Equip) obj).data, -shopItemNum);
				itemNum = ((Equip) obj).number;
			}

			Game.bag.money += shopItemPice * shopItemNum;
			if (itemNum > 0) {
				shopItemNum = 1;
				Game.soundPool.play(Game.soundbuy, Game.instance.musicVolume,
						Game.instance.musicVolume, 0, 0, 1f);
				Game.instance.showMessage("出售成功", (byte) 0, (byte) 0, false);
				if (perstate == 40) {
					state = perstate;
				} else {
					state = 35;
				}

			} else {
				// The list row and the pack size are removed together so focus indices keep
				// matching list positions.
				shopItem.removeElementAt(shopPack.getFocusIndex());
				shopPack.upDataSize(shopItem.size());
				upDataShop();
				Game.soundPool.play(Game.soundbuy, Game.instance.musicVolume,
						Game.instance.musicVolume, 0, 0, 1f);
				Game.instance.showMessage("出售成功", (byte) 0, (byte) 0, false);
				shopItemPice = 0;
				shopItemNum = 1;
				// When the last entry is sold, the dialog goes to the shop screen (state 35) even
				// if it was opened from state 40.
				if (shopItem.isEmpty()) {
					state = 35;
					Game.instance.showMessage("包裹已空", (byte) 0, (byte) 0, false);
				} else {
					if (perstate == 40) {
						state = perstate;
					} else {
						state = 35;
					}
				}
			}
		} else if (Game.isInRect(x, y, X + 25, Y + 40, 90, 35)) { // 取消
			Game.instance.playSound(2);
			shopItemNum = 1;
			if (perstate == 40) {
				state = perstate;
			} else {
				state = 35;
			}
		}
	}
}
