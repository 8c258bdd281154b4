/*
 * Drives fleet and unit commands on MAIN through taps and processEvent. The tests cover moving a
 * fleet and taking a hex, the reach table that the move command fills, boarding cells on a ship,
 * assigning and dismissing pilots, discarding units, and the paged category list. The helpers set
 * dispStatus, gm and csr to the values the command menus expect and then press OK, so each test
 * starts at a menu without tapping through it.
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

import com.ralvetro.keylib.ODPad;

/**
 * 艦隊の移動、編成、乗艦、パイロット、一覧。蒼天同盟の艦はルナ・ツー(宇宙30)の1番、搭載機は2番と3番。
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Play.PlaySurface.class, qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FleetTest {
	static final int OK = ODPad.KEY_POUND;

	@After
	public void tearDown() {
		Play.stop();
	}

	/**
	 * Taps the centre of hex mp on the current mapType layer, scaling map units by 3.
	 */
	private static void tapHex(MAIN p, int mp) {
		HEX h = p.Mp.Hex[mp][p.mapType];
		Play.tap(p.MAP_LPOS(h.getCenterX()) * 3, h.getCenterY() * 3);
	}

	/**
	 * Opens fleet ws's command menu and confirms entry c; entry 0 is move, which fills Mp.f.
	 */
	private static void fleetCommand(MAIN p, int ws, int c) {
		p.LastWsNum = ws;
		p.dispStatus = 13;
		p.gm = 11;
		p.csr = c;
		p.processEvent(0, OK);
	}

	/**
	 * unitNo is private, so reflection selects the unit before OK confirms entry c on the unit
	 * screen.
	 */
	private static void unitCommand(MAIN p, int n, int c) throws Exception {
		java.lang.reflect.Field f = MAIN.class.getDeclaredField("unitNo");
		f.setAccessible(true);
		f.set(p, n);
		p.dispStatus = 12;
		p.gm = 3;
		p.csr = c;
		p.processEvent(0, OK);
	}

	@Test
	public void fleetMovedByTouchCarriesRidersAndTakesTheEmptyHex() throws Exception {
		MAIN p = MapTest.newGame(1);
		tapHex(p, 30);
		Play.tap(120, 150);							//艦隊
		Play.tap(300, 195);							//１行目の艦
		assertEquals(13, p.dispStatus);
		assertEquals(1, p.LastWsNum);
		Play.tap(54, 636);							//移動
		assertEquals(14, p.gm);
		tapHex(p, 25);								//P-アメリカ(他勢力、部隊なし)
		assertEquals(15, p.gm);
		// The confirm dialog sits on the side away from the cursor: x 120 if the cursor is right
		// of 120, y 120 if it is above 120, then offset by 35, 60 and scaled by 3.
		int xx0 = p.MAP_LPOS(p.csrX) > 120 ? 120 : 0, yy0 = p.csrY < 120 ? 120 : 0;
		Play.tap((xx0 + 35) * 3, (yy0 + 60) * 3);	//移動
		assertEquals(1, p.gm);
		MAP m = p.Mp;
		// All three units, the ship and its riders, end on hex 25 with mv 1.
		for (int i = 1; i <= 3; i++) {
			assertEquals(25, m.Unit[i].mp);
			assertEquals(1, m.Unit[i].mv);
		}
		assertEquals(1, m.Hex[25][0].sk);
		// bfUnit becomes 3, one for each unit that moved in.
		assertEquals(3, m.Hex[25][0].bfUnit);
	}

	@Test
	public void reachFollowsNeighboursTerrainLayerLinksStopsAndThreeSteps() throws Exception {
		MAIN p = MapTest.stopped(1);
		fleetCommand(p, 1, 0);
		// f holds the steps left: 3 beside the start, one less per hex, and 0 at the start or out
		// of reach.
		int[][] f = p.Mp.f;
		assertEquals(3, f[25][0]);					//１歩
		assertEquals(2, f[22][0]);					//２歩
		assertEquals(1, f[20][0]);					//３歩
		assertEquals(0, f[15][0]);					//４歩
		assertEquals(0, f[30][0]);					//出発地
		assertTrue(f[18][0] > 0);					//他勢力のいるＨＥＸには入れるが
		assertEquals(0, f[35][0]);					//その先へは行けない
		assertEquals(0, f[37][1]);					//宇宙艦は地球へ降りられない

		p.Mp.Unit[1].ms = 6;						//どこでも行ける艦なら降下ポイントから地球へ
		// Move is run again so f is refilled for the new ship type.
		fleetCommand(p, 1, 0);
		assertEquals(2, f[37][1]);
	}

	@Test
	public void aMovedFleetCannotMoveAgainAndOthersHexIsNotTaken() throws Exception {
		MAIN p = MapTest.stopped(1);
		fleetCommand(p, 1, 0);
		// mapPos picks the destination without a tap; hex 18 holds another faction's units, so gm
		// turns to 69.
		p.mapPos = 18;								//他勢力の部隊がいる
		p.processEvent(0, OK);
		assertEquals(69, p.gm);
		p.csr = 0;
		p.processEvent(0, OK);
		// The fleet moves in, but the hex keeps owner 13.
		assertEquals(13, p.Mp.Hex[18][0].sk);
		assertEquals(18, p.Mp.Unit[2].mp);
		// A second move by the same fleet is refused with a message, and dispStatus stays 13.
		fleetCommand(p, 1, 0);
		assertEquals(13, p.dispStatus);
		assertTrue(p.dlgMessage.length() > 0);
	}

	@Test
	public void boardingFillsTheLowestFreeCellAndRefusesAFullShip() throws Exception {
		MAIN p = MapTest.stopped(1);
		MAP m = p.Mp;
		// With riders in cells 3 and 1, new units must fill 0, 2, 4, 5 and 6 in that order.
		m.Unit[3].mno = 3;							//0と2が空く
		m.Unit[2].mno = 1;
		int[] expect = {0, 2, 4, 5, 6};
		// The sixth new unit finds no free cell and is refused.
		for (int k = 0; k < 6; k++) {
			int n = 10 + k;
			m.Unit[n] = new UNIT(p.List, 7, 0, 1, 0, 30, 0, 0, 0);
			unitCommand(p, n, 2);					//乗艦
			if (k == 5) {							//７マス埋まった
				assertEquals(12, p.dispStatus);
				assertTrue(p.dlgMessage.length() > 0);
				assertEquals(0, m.Unit[n].ws);
				break;
			}
			assertEquals(57, p.gm);
			p.csr = 0;
			p.processEvent(0, OK);					//艦を選ぶ
			assertEquals(40, p.gm);
			p.csr = 0;
			p.processEvent(0, OK);					//はい
			assertEquals(1, m.Unit[n].ws);
			assertEquals(expect[k], m.Unit[n].mno);
		}
	}

	@Test
	public void pilotGoesAboardAfterDismissalAndDiscardRemovesTheUnit() throws Exception {
		MAIN p = MapTest.stopped(1);
		MAP m = p.Mp;
		int pilot = m.Unit[2].plt;
		unitCommand(p, 2, 0);						//パイロット：空きなし
		assertEquals(17, p.dispStatus);
		assertEquals(0, p.Chice_Max);
		// Dismissing unit 2's pilot frees that pilot, so unit 3's pilot list then shows one entry.
		unitCommand(p, 2, 7);						//解任
		assertEquals(0, m.Unit[2].plt);
		p.dlgMessage = "";
		unitCommand(p, 3, 0);
		assertEquals(1, p.Chice_Max);
		p.csr = 0;
		p.processEvent(0, OK);
		assertEquals(4, p.gm);
		p.csr = 0;
		p.processEvent(0, OK);
		assertEquals(pilot, m.Unit[3].plt);

		// Discard asks first (gm 48); confirming sets both hp and ms to 0.
		unitCommand(p, 3, 6);						//廃棄
		assertEquals(48, p.gm);
		p.csr = 0;
		p.processEvent(0, OK);
		assertEquals(0, m.Unit[3].hp);
		assertEquals(0, m.Unit[3].ms);
	}

	@Test
	public void categoryListPagesByFifteenAndTheLastPageHoldsTheRest() throws Exception {
		MAIN p = MapTest.newGame(1);
		// Nineteen more type-7 units at indices 20 to 38 push the category-4 count past one 15-row
		// page.
		for (int k = 0; k < 19; k++) p.Mp.Unit[20 + k] = new UNIT(p.List, 7, 0, 1, 0, 30, 0, 0, 0);
		p.kei = 4;									//汎用：新しい19機＋初期配置の分
		int before = 0;
		// before counts live category-4 units among the first 200, the figure the list shows as
		// parsent.
		for (int i = 1; i <= 200; i++) if (p.Mp.Unit[i].hp > 0 && p.List[p.Mp.Unit[i].ms].KEI() == 4) before++;
		p.dispStatus = 19;
		p.processEvent(0, OK);
		assertEquals(2, p.dispStatus);
		assertEquals(before, p.parsent);
		p.processEvent(0, ODPad.KEY_RIGHT);			//＞＞
		assertEquals(15, p.csr);
		Play.waitMs(100);
		// Rows start at y 29, 13 apart, with +6 aiming at mid-row. With before 20, page two holds
		// 5 rows, so row 5 is empty and the tap must do nothing.
		Play.tap(100, (29 + (before - 15) * 13 + 6) * 3);	//最後のページの次の行は空き
		assertEquals(2, p.dispStatus);
		Play.tap(100, (29 + 6) * 3);
		assertEquals(12, p.dispStatus);
		assertEquals(3, p.gm);

		// Topping up to 30 units makes two full pages, so row 14 of page two is the last row and
		// must open.
		for (int k = before; k < 30; k++) p.Mp.Unit[40 + k] = new UNIT(p.List, 7, 0, 1, 0, 30, 0, 0, 0);
		p.dispStatus = 19;
		p.processEvent(0, OK);
		assertEquals(30, p.parsent);
		p.processEvent(0, ODPad.KEY_RIGHT);			//＞＞
		Play.waitMs(100);
		Play.tap(100, (29 + 14 * 13 + 6) * 3);		//ちょうど埋まった最後のページの最後の行
		assertEquals(12, p.dispStatus);
	}

	@Test
	public void categoryListAfterTheEncyclopediaAndBackHoldsTheChosenCategory() throws Exception {
		MAIN p = MapTest.stopped(1);
		p.Mp.Unit[20] = new UNIT(p.List, 4, 0, 1, 0, 30, 0, 0, 0);	//陸上戦艦
		p.kei = 1;									//陸上
		p.dispStatus = 19;
		p.processEvent(0, OK);
		int before = p.parsent;
		// The test goes from the list to the unit screen, into the encyclopedia (gm 90) and back,
		// and kei and parsent must survive the trip.
		p.processEvent(0, OK);						//１行目
		p.csr = 4;
		p.processEvent(0, OK);						//図鑑
		assertEquals(90, p.gm);
		p.processEvent(0, ODPad.KEY_DOWN);			//＞
		p.processEvent(0, ODPad.KEY_FUNC0);			//戻る
		p.csr = 9;
		p.processEvent(0, OK);						//戻る
		assertEquals(2, p.dispStatus);
		assertEquals(1, p.kei);
		assertEquals(before, p.parsent);
	}
}
