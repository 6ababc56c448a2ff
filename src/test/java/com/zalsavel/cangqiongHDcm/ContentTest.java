/*
 * Creating a Player starts the game, which fills Game's static data tables; the test then checks
 * each table was read to its last record and that every action file and image named by the skill,
 * role, pet, npc and enemy records exists as a resource. stop runs in finally so a failed assert
 * doesn't leave the game running into later tests.
 */
package com.zalsavel.cangqiongHDcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zalsavel.J2meTestRunner;
import com.zalsavel.action.ActionSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The content's data tables: each is read in full by its loader, and every animation they name is there. */
@RunWith(J2meTestRunner.class)
@Config(qualifiers = Player.SCREEN)
public class ContentTest {
	@Test
	public void tablesLoadInFullAndNameExistingAnimations() {
		Player p = new Player();
		try {
			Object[][] tables = { Game.roleDatas, Game.petDatas, Game.boxData, Game.suitDatas, Game.npcDatas,
					Game.enemyDatas, Game.skillDatas, Game.itemDatas, Game.equipDatas, Game.dropDatas, Game.taskDatas,
					Game.talentDatas };
			for (int i = 0; i < tables.length; i++) {
				assertNotNull("table " + i, tables[i]);
				// A null last entry means the loader stopped before the end of its data.
				assertNotNull("last record of table " + i, tables[i][tables[i].length - 1]);
			}
			// The talent table is expected to hold exactly 10 entries.
			assertEquals(10, Game.talentDatas.length);
			for (int i = 0; i < Game.skillDatas.length; i++) {
				// Each skill's and each pet's sortID equals its position in its table.
				assertEquals(i, Game.skillDatas[i].sortID);
				action(Game.skillDatas[i].actionFile, Game.skillDatas[i].imageFiles);
			}
			for (int i = 0; i < Game.roleDatas.length; i++) {
				action(Game.roleDatas[i].actionFile, Game.roleDatas[i].imageFiles);
				action(Game.roleDatas[i].fightActionFile, Game.roleDatas[i].fightImageFiles);
			}
			for (int i = 0; i < Game.petDatas.length; i++) {
				assertEquals(i, Game.petDatas[i].sortID);
				action(Game.petDatas[i].fightActionFile, Game.petDatas[i].fightImageFiles);
			}
			for (int i = 0; i < Game.npcDatas.length; i++) {
				action(Game.npcDatas[i].actionFile, Game.npcDatas[i].imageFiles);
			}
			for (int i = 0; i < Game.enemyDatas.length; i++) {
				action(Game.enemyDatas[i].actionFile, Game.enemyDatas[i].imageFiles);
			}
		} finally {
			p.stop();
		}
	}

	private static void action(String file, String[] images) {
		// An action is its .a3 file plus every .png it draws from, all looked up under /action/.
		assertNotNull(file, ActionSet.getResourceAsStream("/action/" + file + ".a3"));
		for (int i = 0; i < images.length; i++) {
			assertNotNull(images[i], ActionSet.getResourceAsStream("/action/" + images[i] + ".png"));
		}
	}
}
