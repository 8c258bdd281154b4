/*
 * Starts a new game by tapping through the title screens and checks the strategy map it produces.
 * newGame taps the start row, a faction row and the start button, then polls until gm becomes 1.
 * stopped also halts the game thread, so a test can call the game's rules directly without the
 * thread changing state under it. Every test depends on tearDown calling Play.stop, so the next
 * test starts from a stopped surface.
 */
package jp.co.welviro.capsulewar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * 新しいゲームと戦略マップ。
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Play.PlaySurface.class, qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTest {
	@After
	public void tearDown() {
		// Destroys the surface and waits, so the game thread from this test stops drawing before
		// the next test builds a new activity.
		Play.stop();
	}

	/** はじめから→勢力(行)→開始→バナー→マップ */
	static MAIN newGame(int row) throws Exception {
		MAIN p = Play.start();
		Play.tap(279, 405);
		// The faction rows are 15 units apart in game coordinates and are scaled by 3 into device
		// pixels; for example, row 3 gives (9 + 45 + 7) * 3 = 183.
		Play.tap(138, (9 + row * 15 + 7) * 3);
		Play.tap(444, 660);
		// Polls for at most 80 × 100 ms. It returns even if gm never reaches 1, so the calling
		// test has to assert the state itself.
		for (int i = 0; i < 80 && p.gm != 1; i++) Play.waitMs(100);
		return p;
	}

	/** 新しいゲームを始めてからゲームのスレッドを止める(規則を直接呼ぶ) */
	static MAIN stopped(int row) throws Exception {
		MAIN p = newGame(row);
		// The game object is still returned after its thread stops, and its fields stay readable
		// and callable.
		Play.stop();
		return p;
	}

	@Test
	public void newGameGivesEveryFactionAShipWithTwoRidersOnEachBase() throws Exception {
		MAIN p = newGame(3);
		assertEquals(11, p.dispStatus);
		assertEquals(1, p.gm);
		assertEquals(3, p.Mp.Hex[p.mapPos][p.mapType].sk);
		MAP m = p.Mp;
		// Checks all 14 factions on both layers and at every map position except 0.
		for (int s = 1; s <= 14; s++) {
			for (int mt = 0; mt < 2; mt++) {
				for (int mp = 1; mp < MAP.MAX_MAP_POS_NUM; mp++) {
					// A hex counts as a base only when it belongs to faction s and its spf is 1;
					// only a base should hold units.
					boolean base = m.Hex[mp][mt].sk == s && m.Hex[mp][mt].spf == 1;
					int ships = 0, riders = 0;
					// Each faction owns a block of 200 unit slots; for example, faction 3 owns
					// slots 401 to 600.
					for (int i = (s - 1) * 200 + 1; i <= s * 200; i++) {
						UNIT un = m.Unit[i];
						if (un.hp <= 0 || un.mp != mp || un.mt != mt) continue;
						// A unit with cp above 0 is counted as a ship, and any other live unit
						// here is counted as a rider.
						if (un.cp(p.List) > 0) {
							ships++;
							assertTrue(m.TEKIO(mp, mt, p.List[un.ms].ty));
							// The ship's GetTSIUnitNum2 value must be 2, which matches the two
							// riders the loop counts on the same hex.
							assertEquals(2, m.GetTSIUnitNum2(i, s));
						} else {
							riders++;
							assertTrue(un.ws > 0);
						}
					}
					assertEquals(base ? 1 : 0, ships);
					assertEquals(base ? 2 : 0, riders);
				}
			}
		}
		// Slot 402 is the second unit of faction 3, the faction chosen above, and it must have a
		// pilot value set.
		assertTrue(m.Unit[(3 - 1) * 200 + 2].plt > 0);
	}

	@Test
	public void tapSelectsTheHexUnderItOnBothLayersAndNoneOnEmptySpace() throws Exception {
		MAIN p = newGame(1);
		Play.tap(20 * 3, 200 * 3);					//何もない所
		assertEquals(0, p.mapPos);
		assertEquals(11, p.dispStatus);

		HEX h = p.Mp.Hex[13][0];					//宇宙のＨＥＸ
		// MAP_LPOS turns the hex's centre into a screen x position, and both coordinates are then
		// scaled by 3 into device pixels.
		Play.tap(p.MAP_LPOS(h.getCenterX()) * 3, h.getCenterY() * 3);
		assertEquals(13, p.mapPos);
		assertEquals(14, p.dispStatus);
		assertEquals(5, p.gm);
		Play.tap(1000, 60);							//戻る
		assertEquals(11, p.dispStatus);

		// After this tap, mapType must be 1 and the layer button's label must change.
		Play.tap(794, 648);							//宇宙/地球
		assertEquals(1, p.mapType);
		assertEquals("宇宙", p.funcName[1]);
		p.Mp.mapX(470);								//カナダ-1(x=1)が左端に回り込む
		// After the scroll, the tap at (30, 60) must select position 34 on layer 1.
		Play.tap(10 * 3, 20 * 3);
		assertEquals(34, p.mapPos);
		assertEquals(1, p.mapType);
		assertEquals(14, p.dispStatus);
	}
}
