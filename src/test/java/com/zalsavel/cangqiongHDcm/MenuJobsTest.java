/*
 * Drives the game menu's pages and the shops by taps from a new game, checking both the state they
 * change (equipment, skills, items, pets, tasks, talents, saves, money) and, through assertDrawn
 * and middle, what the screen shows. Purchases go through GameInterface: answerNextPaid makes the
 * next one paid, otherwise the answer is not paid, and assertNotPaid reads each answer back from
 * ShadowLog. stop resets the static flags a test may set and stops the Player.
 */
package com.zalsavel.cangqiongHDcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import cn.cmgame.billing.api.GameInterface;

import com.zalsavel.J2meTestRunner;
import com.zalsavel.client.data.TaskData;
import com.zalsavel.common.Common;
import com.zalsavel.common.Tool;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

// Issue 13's jobs in the game menu and the shops, each from the start and a new game in the town, by taps as a new user would.
@RunWith(J2meTestRunner.class)
@Config(qualifiers = Player.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuJobsTest {
	static final int CELL = 32;
	private Player p;
	private Game g;

	@After
	public void stop() {
		// static: a paid must-buy, or a menu a script opened, would outlive this test
		Game.bBuyMust = false;
		Game.bScriptToMenu = false;
		if (p != null) {
			p.stop();
		}
	}

	/** Main menu, slot 0, the intro tapped through: the town with no script running. */
	private void town() {
		p = Player.newGame();
		g = p.game;
	}

	/** Taps through dialogue and messages until the game shows the state given (at most n taps). */
	private void tapUntil(int state, int n) {
		for (int i = 0; i < n && Game.state != state; i++) {
			p.tap(285, 160);
		}
		assertEquals(state, Game.state);
	}

	/** The menu button on the map, then the title tab given (0 role, 1 skills, ... 5 system). */
	private GameMenu menu(int tab) {
		p.tap(30, 30);
		assertTrue(p.until(8, 30));
		if (tab > 0) {
			// Title tabs are 70 pixels apart from x 100: tab 5 is at 450, 17.
			p.tap(100 + 70 * tab, 17);
		}
		return g.gameMenu;
	}

	/** Walks below the chief (NPC 1, cell 9,5), talks and taps on to his choice. */
	private void talkToChief() {
		// tapMap takes map pixels, not screen pixels: cell 9, 6's middle is 304, 208.
		p.tapMap(9 * CELL + CELL / 2, 6 * CELL + CELL / 2);
		for (int i = 0; i < 300 && g.selfMapMode; i++) {
			p.frames(1);
		}
		// 285, 295 is the talk button; taps then go on to the choice, state 13.
		p.frames(2).tap(285, 295);
		tapUntil(13, 6);
	}

	/** Row 0, 1 or 2 of a three-row choice. */
	private void choose(int row) {
		// Rows at y 132, 172 and 212.
		p.tap(285, 132 + 40 * row);
	}

	/** The chief's 更多, 更多, 开启剧情 with must-buy answered "paid" by this test's own call. */
	private void mustBuyPaid() {
		talkToChief();
		choose(2);
		choose(2);
		// Set just before the choice that asks for payment, so that request is answered paid.
		GameInterface.answerNextPaid();
		choose(1);
		p.frames(5);
		// Back on the map, state 5, with bBuyMust showing the payment took effect.
		tapUntil(5, 4);
		assertTrue(Game.bBuyMust);
		p.frames(5);
	}

	/** The one billing index the stand-in was asked for since the log was cleared, answered "not paid". */
	private static void assertNotPaid(String index) {
		// Exactly one GameInterface log line since the last clear, reading "billing <index>: not
		// paid"; clearing lets the next check start from none.
		assertEquals(1, ShadowLog.getLogsForTag("GameInterface").size());
		assertEquals("billing " + index + ": not paid", ShadowLog.getLogsForTag("GameInterface").get(0).msg);
		ShadowLog.clear();
	}

	/** On the role page: a slot, the bag cell given, confirm, and the message closed. */
	private void equip(int slotX, int slotY, int cell) {
		p.tap(slotX, slotY);
		// Menu state 7 after picking a slot, 8 after a bag cell, then 450, 142 confirms.
		assertEquals(7, g.gameMenu.state);
		// Bag cells are 36 pixels wide from x 260, tapped at their middle: cell 0 at 278, 221.
		p.tap(260 + 36 * cell + 18, 221);
		assertEquals(8, g.gameMenu.state);
		p.tap(450, 142);
		tapUntil(8, 2);
		assertEquals(7, g.gameMenu.state);
	}

	@Test
	public void roleStatusAndEquipmentOnAndOffWithSuits() {
		town();
		Role r = g.role;
		g.script_addBagEquip(0, 1, false);
		g.script_addBagEquip(1, 1, false);
		g.script_addBagEquip(7, 1, false);
		int hp = r.hpMaxFinal;
		// Tab 0 is the role page, menu state 1, whose first figure is hpMaxFinal.
		GameMenu m = menu(0);
		assertEquals(1, m.state);
		assertEquals(hp, m.natureNor[0]);
		// 青铜剑 and 青铜甲: two pieces of suit 1 add hp 50
		equip(110, 85, 0);
		assertEquals(0, r.equips[0].sortID);
		equip(160, 245, 0);
		assertEquals(1, r.equips[1].sortID);
		assertEquals(50, r.suitHp);
		// The armour's 20 plus the suit's 50; the sword adds no hp, as the later swap leaves hp +
		// 20.
		assertEquals(hp + 20 + 50, r.hpMaxFinal);
		assertEquals(r.hpMaxFinal, m.natureNor[0]);
		// 铁剑, the only weapon left in the bag, for 青铜剑: the sword goes back and the suit is off
		equip(110, 85, 0);
		assertEquals(7, r.equips[0].sortID);
		// The replaced sword goes back to the bag.
		assertEquals(1, Game.bag.getEquipNum(Game.getEquipData(0)));
		assertEquals(0, r.suitHp);
		assertEquals(hp + 20, r.hpMaxFinal);
		// the bag grid counts 6 cells a row, as drawNaturePart draws them: row 2, column 2 is cell 7
		GameRectPack pack = new GameRectPack(8, 2, 6);
		// The point is one 36-pixel column and one 42-pixel row past 260, 200, plus 5, giving cell
		// 1 * 6 + 1 = 7.
		pack.pointerEquip(285 - 25 + 36 + 5, 160 + 40 + 42 + 5);
		Common.clearKeyStates();
		assertEquals(7, pack.focusIndex);
	}

	@Test
	public void skillsPagePicksByTheGridItDrawsLevelsUpAndHeals() {
		town();
		Role r = g.role;
		g.script_addSkill(0, 0, false);
		g.script_addSkill(0, 1, false);
		Game.bag.money = 100;
		// 200 hp down, so the heal below has room to show.
		r.hp -= 200;
		int mp = r.mp;
		GameMenu m = menu(1);
		assertEquals(2, m.state);
		// Adding two skills brings the skills page to five.
		assertEquals(5, r.skillsMenu.size());
		// four cells a row: the first cell of the second row is the fifth skill
		p.tap(280, 154);
		assertSame(r.skillsMenu.elementAt(4), m.naSkillData);
		// 烈火掌 (cell 0) raised a level for its price, in its place
		p.tap(280, 90).tap(460, 300);
		tapUntil(8, 2);
		assertEquals(4, r.skillsMenu.elementAt(0).sortID);
		assertEquals(0, Game.bag.money);
		// the team grows (the chief's 同伴剑灵) after the menu first opened
		p.tap(545, 20);
		talkToChief();
		choose(2);
		choose(1);
		for (int i = 0; i < 8 && !Player.onMap(); i++) {
			// In state 21 the close button is at 530, 295; in any other state a tap in the middle
			// goes on.
			p.tap(Game.state == 21 ? 530 : 285, Game.state == 21 ? 295 : 160);
		}
		assertEquals(2, Game.roleTeam.size());
		// 回春术 (cell 2) on the first role: the targets show both members, a row with none does nothing
		m = menu(1);
		// 400, 90 is cell 2, and 460, 300 opens the target choice, menu state 12.
		p.tap(400, 90).tap(460, 300);
		assertEquals(12, m.state);
		// 100, 220 is the empty third row: nothing is cast and mp is unchanged.
		p.tap(100, 220).frames(3);
		assertEquals(12, m.state);
		assertEquals(mp, r.mp);
		// role_h.png is drawn at 77, 143, in the second target row.
		assertDrawn(Tool.createImage("/pic/role_h.png"), 8, 77, 143);
		p.tap(100, 90);
		assertEquals(mp - 15, r.mp);
		// hp was max - 200; the heal gives 100 plus a tenth of max, for 15 mp.
		assertEquals(r.hpMaxFinal - 200 + 100 + r.hpMaxFinal / 10, r.hp);
		// with less mp than it costs, the second member is not healed on the same page
		Role r2 = (Role) Game.roleTeam.elementAt(1);
		r2.hp -= 50;
		r.mp = 10;
		tapUntil(8, 1);
		p.tap(100, 155);
		// 10 mp is below the cost of 15, so neither mp nor the second member's hp changes.
		assertEquals(10, r.mp);
		assertEquals(r2.hpMaxFinal - 50, r2.hp);
		// 武灵护体 (cell 4) heals both in one cast, told once
		tapUntil(8, 1);
		// Cell 4 at 280, 154 is chosen and cast on the first row at 100, 90.
		p.tap(195, 57).tap(280, 154).tap(460, 300).tap(100, 90);
		tapUntil(8, 1);
		// The second member is back to full though the cast went to the first row.
		assertEquals(r2.hpMaxFinal, r2.hp);
	}

	@Test
	public void itemUsedOnARole() {
		town();
		Role r = g.role;
		int attack = r.attackMaxFinal;
		GameMenu m = menu(2);
		assertEquals(4, m.state);
		// 力量丹, the second cell, used on the first role
		p.tap(330, 100);
		assertEquals(12, m.naItem.data.sortID);
		p.tap(440, 270);
		assertEquals(22, m.state);
		p.tap(100, 85);
		// Attack up by 2, and the only pill is gone.
		assertEquals(attack + 2, r.attackMaxFinal);
		assertEquals(0, Game.bag.getItemNum(Game.getItemData(12)));
		assertEquals(4, m.state);
	}

	@Test
	public void firePetsPageDeploysLevelsUpAndFeeds() {
		town();
		for (int i = 0; i < 3; i++) {
			// Fire pets 0 to 2 go into bagFire.
			g.script_addFire(i);
		}
		Game.bag.money = 100;
		GameMenu m = menu(3);
		assertEquals(3, m.state);
		Pet pet = (Pet) Game.bagFire.elementAt(1);
		// the second card, 出战
		p.tap(290, 100).tap(150, 276);
		assertSame(pet, Role.pet);
		tapUntil(8, 2);
		// 升级 for money
		p.tap(290, 276);
		// The level-up costs the 100 money set above.
		assertEquals(1, pet.data.level);
		assertEquals(0, Game.bag.money);
		tapUntil(8, 2);
		// 喂食: the food tab, its first cell (回春丹, worth 50 / 4), confirm
		p.tap(420, 276);
		// Menu state -14 is the feeding view.
		assertEquals(-14, m.state);
		p.tap(300, 67).tap(285, 110).tap(440, 275);
		// 50 / 4 = 12 in integer division; one of the three starting pills is spent, leaving 2.
		assertEquals(12, pet.data.nowRaise);
		assertEquals(2, Game.bag.getItemNum(Game.getItemData(0)));
		// every pet's passive skill at each of its three tiers
		for (int i = 0; i < 3; i++) {
			for (int tier = 0; tier < 3; tier++) {
				// Skills attackID, attackID + 1 and attackID + 2 all exist for each pet.
				assertNotNull(Game.getSkillData(((Pet) Game.bagFire.elementAt(i)).attackID + tier));
			}
		}
	}

	@Test
	public void tasksShownAcceptedAndFinishedWithTheirRewards() {
		town();
		GameMenu m = menu(4);
		// Tab 4 is the task page, menu state 23, holding the one intro task.
		assertEquals(23, m.state);
		assertEquals(1, Game.gameTasks.size());
		assertEquals("初入青石镇", ((GameTask) Game.gameTasks.elementAt(0)).taskData.name);
		p.tap(545, 20);
		assertTrue(Player.onMap());
		// talking to the chief finishes task 0, with its experience
		talkToChief();
		// Task 0 has status 2 and gives 50 experience once the chief is reached.
		assertEquals(2, g.getTaskStatus(0));
		assertEquals(50, g.role.curExp);
		// 更多, 领赏: rewards, then task 1 offered and accepted (the bottom-left corner)
		choose(2);
		choose(0);
		// Taps go on to state 12, then the bottom-left corner accepts task 1, which then has
		// status 0.
		tapUntil(12, 8);
		p.tap(40, 295);
		assertEquals(0, g.getTaskStatus(1));
		p.frames(5);
		menu(4);
		// 175, 142 selects the second task.
		p.tap(175, 142);
		assertEquals(1, m.taskIndex);
		// its rewards side by side: the top of the equipment slot, then of the item slot
		Image slot = Tool.createImage("/pic/ui_task2.png");
		p.frames(3);
		// The top 6 rows of ui_task2.png at 305, 190 and 395, 190: two reward slots 90 pixels
		// apart.
		assertDrawn(slot, 6, 305, 190);
		assertDrawn(slot, 6, 395, 190);
		// several rewards, each slot its own by its data's icon (力量丹, item 12, is icon 5)
		TaskData d = ((GameTask) Game.gameTasks.elementAt(1)).taskData;
		// The page draws from the task data each frame, so changing it here shows at once: with
		// two equipment rewards the second slot shows equipment 5's icon, tile 5 of 27.
		d.rewardEquipIDs = new short[] { 2, 5 };
		d.rewardEquipNums = new short[] { 1, 1 };
		p.frames(3);
		assertDrawn(tile("/pic/equipicon.png", 27, 5), 6, 395, 197);
		// A zero count drops the equipment, so item 12's icon, tile 5 of 7 in itemIcon.png, fills
		// the second slot at 399, 197.
		d.rewardEquipNums = new short[] { 0 };
		d.rewardItemIDs = new short[] { 1, 12 };
		d.rewardItemNums = new short[] { 2, 1 };
		p.frames(3);
		assertDrawn(tile("/pic/itemIcon.png", 7, 5), 6, 399, 197);
	}

	@Test
	public void talentPagesByTouch() {
		town();
		Role r = g.role;
		int hp = r.hpMaxFinal, yuanShen = Game.bag.yuanShen;
		talkToChief();
		choose(2);
		choose(2);
		choose(2);
		// Answers 2, 2, 2, 0 open the talent page, menu state 27.
		choose(0);
		GameMenu m = g.gameMenu;
		assertTrue(p.until(8, 10));
		assertEquals(27, m.state);
		p.frames(3);
		// 22 rows of talent.png centred at 197 + (176 - 60) / 2 = 255.
		assertDrawn(Tool.createImage("/pic/talent.png"), 22, 197 + (176 - 60) / 2, 8);
		// a tap on the panel trains the first level, another confirms it
		p.tap(285, 120);
		assertEquals(28, m.state);
		p.tap(285, 120);
		// talentLv 0 is the first level trained; it costs lvUpNum WuLing and adds its hpMax.
		assertEquals(0, r.talentLv);
		assertEquals(yuanShen - Game.talent[0].lvUpNum, Game.bag.yuanShen);
		assertEquals(hp + Game.talent[0].hpMax, r.hpMaxFinal);
		tapUntil(8, 2);
		assertEquals(27, m.state);
		// a tap beside the panel leaves, and the chief's script ends
		p.tap(500, 260).frames(5);
		assertTrue(Player.onMap());
	}

	@Test
	public void systemSaveLoadMusicHelpAndBackToTheMainMenu() {
		town();
		int money = Game.bag.money;
		GameMenu m = menu(5);
		assertEquals(6, m.state);
		// save in slot 0, spend, load slot 0: the money is back
		p.tap(285, 85).tap(250, 90);
		assertTrue(g.bDbHasRecords[0]);
		tapUntil(8, 2);
		// Money changed after the save must be undone by the load.
		Game.bag.money = money + 100;
		p.tap(285, 125);
		// its name and time centred in the slot as on a 480-wide screen (X + 87, within the
		// glyphs' edges), not 45 to the right and past the slot
		assertEquals(372, middle(0xFFFFFF3B, 65, 85), 10);
		p.tap(250, 90);
		// Loading returns to the map, state 5.
		assertTrue(p.until(5, 20));
		assertEquals(money, Game.bag.money);
		// music off and on
		menu(5);
		p.tap(285, 165);
		assertFalse(g.isMusic);
		// Turning music off also drops the music object.
		assertNull(g.music);
		p.tap(285, 165);
		assertTrue(g.isMusic);
		// help, closed
		p.tap(285, 205);
		// Help is menu state 33; 545, 20 closes it back to the system page, 6.
		assertEquals(33, m.state);
		p.tap(545, 20);
		assertEquals(6, m.state);
		// back to the main menu, 是
		p.tap(285, 245);
		assertEquals(34, m.state);
		// Menu state 34 asks to confirm; 100, 197 answers yes and state 2 is the main menu.
		p.tap(100, 197);
		assertTrue(p.until(2, 10));
		// and its slots, the same
		p.tap(120, 200).frames(5);
		assertEquals(372, middle(0xFFFFFF3B, 65, 85), 10);
	}

	@Test
	public void scriptShopBuysSellsAndTooLittleMoneyIsNotPaid() {
		town();
		// Pays the must-buy first, with bBuyMust true.
		mustBuyPaid();
		Game.bag.money = 300;
		Game.bag.items[0].removeAllElements();
		talkToChief();
		choose(0);
		GameMenu m = g.gameMenu;
		// Menu state 40 is the merchant.
		assertEquals(40, m.state);
		// 青铜剑 (the first cell) bought for 200
		p.tap(185, 85).tap(460, 277);
		assertEquals(38, m.state);
		// the dialog's 确定 and the merchant's close button, drawn after the icons
		p.frames(3);
		// The top 6 rows of ui_buy7.png's left 90 by 35 pixels at 175, 202, and of no.png's left
		// 50 by 40 at 475, 0.
		assertDrawn(new Image(Bitmap.createBitmap(Tool.createImage("/pic/ui_buy7.png").getBitmap(), 0, 0, 90, 35)), 6, 175, 202);
		assertDrawn(new Image(Bitmap.createBitmap(Tool.createImage("/pic/no.png").getBitmap(), 0, 0, 50, 40)), 6, 475, 0);
		// 215, 217 confirms: 300 - 200 = 100.
		p.tap(215, 217);
		assertEquals(100, Game.bag.money);
		assertEquals(1, Game.bag.getEquipNum(Game.getEquipData(0)));
		tapUntil(8, 2);
		// and sold for a tenth; the bag's last thing, and the merchant stays
		p.tap(87, 215).tap(185, 85).tap(460, 277);
		assertEquals(39, m.state);
		p.tap(215, 217);
		// 100 plus a tenth of 200 = 120.
		assertEquals(120, Game.bag.money);
		assertEquals(0, Game.bag.getEquipNum(Game.getEquipData(0)));
		tapUntil(8, 3);
		assertEquals(40, m.state);
		// too little money for it: the purchase by SMS, answered "not paid", changes nothing
		ShadowLog.clear();
		// 87, 115 is back to the buy tab; the price of 200 is above the 120 held, so the purchase
		// goes to billing index 001.
		p.tap(87, 115).tap(185, 85).tap(460, 277).tap(215, 217);
		p.frames(5);
		assertNotPaid("001");
		assertEquals(120, Game.bag.money);
		assertEquals(0, Game.bag.getEquipNum(Game.getEquipData(0)));
		tapUntil(8, 1);
	}

	@Test
	public void mallPurchasesAnsweredNotPaidChangeNothing() {
		town();
		mustBuyPaid();
		Role r = g.role;
		int money = Game.bag.money, yuanShen = Game.bag.yuanShen, level = r.level;
		// the shop button beside the map
		p.tap(535, 205);
		assertEquals(30, Game.state);
		ShadowLog.clear();
		// Billing index for rows 1 to 5 in order.
		String[] index = { "006", "003", "005", "007", "001" };
		for (int row = 1; row <= 5; row++) {
			// Rows are 40 pixels apart from y 110, each tapped twice before the answer is checked.
			p.tap(150, 70 + 40 * row).tap(150, 70 + 40 * row).frames(5);
			assertNotPaid(index[row - 1]);
			// its notice, over the mall
			tapUntil(30, 1);
		}
		assertEquals(money, Game.bag.money);
		assertEquals(yuanShen, Game.bag.yuanShen);
		assertEquals(level, r.level);
		assertEquals(0, Game.buyMoneyCount + Game.buyDouQiCount);
		// No purchase went through, so none of the flags or counters was set.
		assertFalse(Game.bDouQiReduce || Game.bBuyPet || g.bBuyLv);
		// back on the map, where a tap is the map's
		p.tap(535, 297);
		assertEquals(5, Game.state);
		p.tap(200, 200);
		assertEquals(5, Game.state);
		p.tap(535, 205);
		assertEquals(30, Game.state);
		// 随身商店: 青铜剑 with no money is a purchase by SMS too, answered "not paid"
		p.tap(150, 70).tap(150, 70);
		// Row 0 opens menu state 35.
		assertEquals(35, g.gameMenu.state);
		p.tap(190, 110).tap(460, 277).tap(215, 217).frames(5);
		assertNotPaid("001");
		tapUntil(8, 1);
		assertEquals(money, Game.bag.money);
		assertEquals(0, Game.bag.getEquipNum(Game.getEquipData(0)));
	}

	/** Tile n of a picture of count tiles side by side. */
	private static Image tile(String pic, int count, int n) {
		Bitmap b = Tool.createImage(pic).getBitmap();
		// Tiles are of equal width, so tile n starts at n * width / count: 27 tiles in a picture
		// 270 wide put tile 5 at x 50.
		int w = b.getWidth() / count;
		return new Image(Bitmap.createBitmap(b, n * w, 0, w, b.getHeight()));
	}

	/** The middle of the screen's pixels of the colour given in rows y0 to y1. */
	private int middle(int color, int y0, int y1) {
		Bitmap screen = p.screen();
		// min starts past the right edge and max at -1, so with no matching pixel the result is
		// (width - 1) / 2.
		int min = screen.getWidth(), max = -1;
		for (int y = y0; y < y1; y++) {
			for (int x = 0; x < screen.getWidth(); x++) {
				if (screen.getPixel(x, y) == color) {
					min = Math.min(min, x);
					max = Math.max(max, x);
				}
			}
		}
		return (min + max) / 2;
	}

	// At least 4/5 of the opaque pixels of the image's top rows are on the screen at (x, y).
	private void assertDrawn(Image img, int rows, int x, int y) {
		// The screen is copied as ARGB_8888, the format its pixels are compared in.
		Bitmap b = img.getBitmap(), screen = p.view.getScreen().copy(Bitmap.Config.ARGB_8888, false);
		int same = 0, all = 0;
		for (int j = 0; j < rows; j++) {
			for (int i = 0; i < b.getWidth(); i++) {
				int c = b.getPixel(i, j);
				// Only fully opaque pixels count, since blended edges would differ on the screen.
				if (c >>> 24 == 0xFF) {
					all++;
					if (screen.getPixel(x + i, y + j) == c) {
						same++;
					}
				}
			}
		}
		// all > 0 keeps an image with no opaque top pixels from passing; the limit uses integer
		// maths: of 12 pixels, 12 * 4 / 5 = 9 must match.
		assertTrue(same + " of " + all + " pixels drawn at " + x + "," + y, all > 0 && same >= all * 4 / 5);
	}
}
