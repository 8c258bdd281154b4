/*
 * Checks saving and loading, deleting a slot, and settings that survive a restart. state flattens
 * the live units, the hex owners of both layers, the pilots, each faction's Gun values and the
 * turn into one string, so a whole game can be compared before and after. slotAction sets the slot
 * screen's fields and calls processEvent directly, so it is meant for a stopped game. callPrivate
 * and Play.field reach the private methods and fields these checks need.
 */
package jp.co.welviro.capsulewar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.ralvetro.keylib.ODPad;

/**
 * セーブ、ロード、設定。
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Play.PlaySurface.class, qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {
	static final int OK = ODPad.KEY_POUND;

	@After
	public void tearDown() {
		Play.stop();
	}

	private static String state(MAIN p) throws Exception {
		StringBuilder b = new StringBuilder();
		// Only units with hp above 0 and ms above 0 are recorded, so empty slots don't affect the
		// string.
		for (int i = 1; i <= 2800; i++) {
			UNIT u = p.Mp.Unit[i];
			if (u.hp > 0 && u.ms > 0) b.append(Arrays.toString(new int[] {i, u.ms, u.mv, u.sk, u.hp, u.ws, u.mt, u.mp, u.mno, u.ssf, u.plt, u.Lv, u.adw, u.adp}));
		}
		for (int mt = 0; mt < 2; mt++) for (int mp = 0; mp < 43; mp++) b.append(p.Mp.Hex[mp][mt].sk).append(',');
		PILOT[] pl = Play.field(p, "Pilot");
		// Starts at index 1, so pilot 0 is left out of the comparison.
		for (int k = 1; k < pl.length; k++) b.append(Arrays.toString(new int[] {pl[k].Lv, pl[k].ex, pl[k].a1, pl[k]._nt, pl[k].hz}));
		GUN[] g = Play.field(p, "Gun");
		for (int s = 1; s <= 14; s++) b.append(g[s].cp).append(g[s].isMan);
		return b.append((int) Play.field(p, "turn")).toString();
	}

	private static void slotAction(MAIN p, int slot, String what) throws Exception {
		// Opening the slot menu must set gm to 55. The choice is then found by its label, and the
		// assertion message names the label if it is missing.
		p.dispStatus = 23;
		p.slot = slot;
		p.processEvent(0, OK);
		assertEquals(55, p.gm);
		String[] c = (String[]) callPrivate(p, "slotChoices");
		p.csr2 = Arrays.asList(c).indexOf(what);
		assertTrue(what, p.csr2 >= 0);
		p.processEvent(0, OK);
	}

	private static Object callPrivate(Object o, String name) throws Exception {
		java.lang.reflect.Method m = o.getClass().getDeclaredMethod(name);
		m.setAccessible(true);
		return m.invoke(o);
	}

	@Test
	public void savedGameComesBackAfterARestartThroughContinue() throws Exception {
		MAIN p = MapTest.newGame(1);
		// Moves unit 1 and hands hex 25 to faction 1, so the saved state differs from what a fresh
		// new game would produce.
		p.Mp.Unit[1].mp = 25;
		p.Mp.Hex[25][0].sk = 1;
		Play.tap(938, 648);							//メニュー
		Play.tap(120, 570);							//システム
		Play.tap(363, 114);							//セーブ・ロード
		Play.tap(360, 190);							//スロット1
		Play.tap(432, 516);							//セーブ
		String before = state(p);
		// The restart clears the game field, so anything that matches afterwards must have come
		// from the save.
		MAIN q = Play.restart();
		Play.tap(279, 453);							//つづきから
		assertEquals(23, q.dispStatus);
		Play.tap(360, 190);
		Play.tap(432, 516);							//ロード(セーブはない)
		// Waits up to 5 seconds for the loaded game to reach gm 1.
		for (int k = 0; k < 50 && q.gm != 1; k++) Play.waitMs(100);
		assertEquals(11, q.dispStatus);
		assertEquals(before, state(q));
	}

	@Test
	public void loadRestoresUnitsPilotsTurnAndFundsAndDeleteEmptiesTheSlot() throws Exception {
		MAIN p = MapTest.stopped(2);
		PILOT[] pl = Play.field(p, "Pilot");
		// Changes a pilot's experience, another pilot's hz, two units' fields and the turn, so
		// each of these must come back from the save and not from the defaults.
		pl[3].AddEXP(900);
		pl[4].hz = 2;
		p.Mp.Unit[201].adw = 4;
		p.Mp.Unit[202].Lv = 5;
		p.TURN();
		slotAction(p, 2, "セーブ");
		String before = state(p);

		MAIN q = Play.restart();
		// Stops the new game thread so the slot menu can be driven by direct calls.
		Play.stop();
		String[] empty = (String[]) callPrivate(q, "slotChoices");
		q.slot = 0;
		// With slot 0, the menu must not offer the load choice, and the earlier list had just one
		// entry.
		assertFalse(Arrays.asList((String[]) callPrivate(q, "slotChoices")).contains("ロード"));
		assertEquals(1, empty.length);
		slotAction(q, 2, "ロード");
		// A successful load must set gm to 97.
		assertEquals(97, q.gm);
		assertEquals(before, state(q));
		slotAction(q, 2, "削除");
		q.slot = 2;
		assertFalse(Arrays.asList((String[]) callPrivate(q, "slotChoices")).contains("ロード"));
		// Reads Slot from a game started again from scratch, which shows that the deletion reached
		// the stored data.
		SAVESLOT[] s = Play.field(Play.restart(), "Slot");
		assertFalse(s[2].isExistData);
	}

	@Test
	public void everySettingRowChangesWithinBoundsAndSurvivesARestart() throws Exception {
		MAIN p = Play.start();
		Play.stop();
		p.dispStatus = 9;
		// Gives each row more right presses than its range needs (12 for the wide rows, 1 for the
		// toggles), so every value ends at its top limit.
		int[] up = {1, 12, 1, 12, 12, 12, 12, 1, 1};
		for (int row = 0; row < 9; row++) {
			p.csr = row;
			for (int k = 0; k < up[row]; k++) p.processEvent(0, ODPad.KEY_RIGHT);
		}
		String[] want = {"決定：２タッチ", "戦闘速度：100ms", "戦場：広い", "ＢＧＭ音量：10", "効果音量：10", "行間：10", "敵の速さ：10", "自軍の戦闘：自動", "他勢力の戦闘：見る"};
		assertArrayEquals(want, (String[]) callPrivate(p, "settingRows"));
		// The top values must also appear in the fields the game uses, not only in the row texts.
		assertFalse(p.csrType);
		assertEquals(100, p.gs);
		assertTrue(p.fightScreenSize);

		MAIN q = Play.restart();
		assertArrayEquals(want, (String[]) callPrivate(q, "settingRows"));
		Play.stop();
		q.dispStatus = 9;
		// Fifteen left presses on rows 1 to 6 push each value to its lowest value, which is 0 for
		// some rows and 1 for the enemy speed.
		for (int row = 1; row < 7; row++) {
			q.csr = row;
			for (int k = 0; k < 15; k++) q.processEvent(0, ODPad.KEY_LEFT);
		}
		String[] low = (String[]) callPrivate(q, "settingRows");
		assertEquals("戦闘速度：0ms", low[1]);
		assertEquals("ＢＧＭ音量：0", low[3]);
		assertEquals("敵の速さ：1", low[6]);
	}
}
