/*
 * Checks ordering units, ending a turn and the enemy phase. order drives the production screen
 * with direct processEvent calls on a stopped game: it picks a cell, confirms, presses up once for
 * each unit beyond the first, then confirms again. units counts one faction's live units of one
 * type within that faction's 200 slots. The first test plays whole turns on the running thread and
 * taps through any battles. The others call ENUM, EMOVE and TURN directly to check the enemy
 * order, an AI move, repairs and the end of the game.
 */
package jp.co.welviro.capsulewar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.ralvetro.keylib.ODPad;

/**
 * 生産、ターンの終了、敵フェイズ。蒼天同盟(1)の基地はルナ・ツー(宇宙30)。
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Play.PlaySurface.class, qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TurnTest {
	/**
	 * The confirm key for every processEvent call in this file.
	 */
	static final int OK = ODPad.KEY_POUND;

	@After
	public void tearDown() {
		Play.stop();
	}

	private static void order(MAIN p, int cell, int count) {
		p.dispStatus = 16;
		// Clears gm so the production screen takes the first OK as a type choice.
		p.gm = 0;
		p.csr = cell;
		p.processEvent(0, OK);						//機種
		p.xx2 = 0;
		p.processEvent(0, OK);						//生産
		for (int k = 1; k < count; k++) p.processEvent(0, ODPad.KEY_UP);	//＋１
		p.csr = 0;
		p.processEvent(0, OK);
	}

	private static int units(MAIN p, int s, int ms) {
		int n = 0;
		// For example, units(p, 1, 1) counts live units in slots 1 to 200 that have ms 1.
		for (int i = (s - 1) * 200 + 1; i <= s * 200; i++) if (p.Mp.Unit[i].hp > 0 && p.Mp.Unit[i].ms == ms) n++;
		return n;
	}

	@Test
	public void orderedUnitAppearsAfterItsTurnsWhileTheEnemyMoves() throws Exception {
		MAIN p = MapTest.newGame(1);
		HEX h = p.Mp.Hex[30][0];
		Play.tap(p.MAP_LPOS(h.getCenterX()) * 3, h.getCenterY() * 3);
		Play.tap(120, 360);							//生産
		assertEquals(16, p.dispStatus);
		Play.tap(90, 52);							//最初の機種(宇宙巡洋艦、2ターン)
		Play.tap(540, 687);							//生産
		Play.tap(540, 645);							//１機
		GUN[] gun = Play.field(p, "Gun");
		// Each faction starts with 2600 in funds here, and one cruiser costs 300.
		assertEquals(2600 - 300, gun[1].cp);
		int built = 0;
		// Keeps the last faction 1 slot whose ssf is 2 and ms is 1, which is the unit just
		// ordered.
		for (int i = 1; i <= 200; i++) if (p.Mp.Unit[i].ssf == 2 && p.Mp.Unit[i].ms == 1) built = i;
		assertTrue(built > 0);
		int[] before = new int[2801];
		// Records where every other faction's units are, so later turns can show that at least one
		// enemy moved.
		for (int i = 201; i <= 2800; i++) before[i] = p.Mp.Unit[i].mp;
		// Plays two turns. Before each one, the dialog, screen and gm are reset so the start
		// button responds.
		for (int t = 2; t <= 3; t++) {
			p.dlgMessage = "";
			p.dispStatus = 11;
			p.gm = 1;
			Play.waitMs(100);
			Play.tap(1082, 648);					//開始
			Play.tap(411, 630);						//はい
			// Polls for up to 1200 × 100 ms, tapping through any battle screens, until dispStatus
			// reaches 10.
			for (int k = 0; k < 1200 && p.dispStatus != 10; k++) {
				//敵に攻められたら戦う
				if (p.dispStatus == 7 && p.gm == 21) Play.tap(60, 60);
				else if (p.dispStatus == 7 && p.gm == 65) Play.tap(1220, 600);
				else if (p.dispStatus == 15) Play.tap(560, 680);
				Play.waitMs(100);
			}
			assertEquals(10, p.dispStatus);
			// The ordered unit's ssf goes from 2 to 1 after the first turn and to 0 after the
			// second.
			assertEquals(t == 2 ? 1 : 0, p.Mp.Unit[built].ssf);
		}
		boolean moved = false;
		for (int i = 201; i <= 2800; i++) moved |= p.Mp.Unit[i].hp > 0 && p.Mp.Unit[i].mp != before[i];
		assertTrue(moved);
		Play.tap(1000, 60);							//ＯＫ
		// Waits up to 5 seconds for the game to return to gm 1.
		for (int k = 0; k < 50 && p.gm != 1; k++) Play.waitMs(100);
		assertEquals(1, p.gm);
		assertEquals(11, p.dispStatus);
	}

	@Test
	public void productionSpendsFundsAndRefusesWhatCannotBeBuilt() throws Exception {
		MAIN p = MapTest.stopped(1);
		p.mapPos = 30;
		p.mapType = 0;
		GUN[] gun = Play.field(p, "Gun");
		// Three units at 300 each cost 900, which leaves 1700.
		order(p, 0, 3);								//宇宙巡洋艦 300 x3
		assertEquals(3, units(p, 1, 1));
		assertEquals(2600 - 900, gun[1].cp);
		// Six units would cost 1800, more than the 1700 left, so nothing must be built and no
		// funds spent.
		order(p, 0, 6);								//1800 > 1700
		assertEquals(3, units(p, 1, 1));
		assertEquals(2600 - 900, gun[1].cp);
		assertTrue(p.dlgMessage.contains("資金"));
		p.dlgMessage = "";
		int land = units(p, 1, 4);
		// Cell 3 must be refused because the chosen base is in space; the unit count stays the
		// same and a message appears.
		order(p, 3, 1);								//陸上戦艦は宇宙で作れない
		assertEquals(land, units(p, 1, 4));
		assertTrue(p.dlgMessage.length() > 0);
	}

	@Test
	public void enumVisitsEachLiveUnmovedEnemyShipOnceThenZero() throws Exception {
		MAIN p = MapTest.stopped(1);
		MAP m = p.Mp;
		// Slot 405 is 2 * 200 + 5, inside faction 3's block from 401 to 600.
		m.Unit[2 * 200 + 5].hp = 0;					//紅砂王国(3)には艦がない
		m.Unit[401].hp = 0;
		m.Unit[601].mv = 1;							//翠林公国の最初の艦は行動済み
		Set<Integer> seen = new HashSet<Integer>();
		p.Phase = 1;
		// Calls ENUM until it returns 0 and calls ME on each unit before asking for the next; no
		// unit may be returned twice.
		for (int e = p.ENUM(); e != 0; e = p.ENUM()) {
			assertTrue(seen.add(e));
			assertTrue(m.Unit[e].sk != 1 && m.Unit[e].cp(p.List) > 0 && m.Unit[e].hp > 0);
			m.ME(e);
		}
		// ENUM must set Phase back to 0 once it has no more units to return.
		assertEquals(0, p.Phase);
		int ships = 0;
		// The expected count is every live enemy ship except 601, which was marked as having
		// moved.
		for (int i = 201; i <= 2800; i++) if (m.Unit[i].hp > 0 && m.Unit[i].cp(p.List) > 0 && i != 601) ships++;
		assertEquals(ships, seen.size());
	}

	@Test
	public void aiFleetTakesAnEmptyNeighbouringHexItFits() throws Exception {
		MAIN p = MapTest.stopped(1);
		MAP m = p.Mp;
		// Removes every enemy unit from the map so the new fleet is the only one ENUM can find.
		for (int i = 201; i <= 2800; i++) m.UnitHaijo(i);
		//星屑艦隊(10)の艦を宇宙空間1(2)へ。隣のアクシズ(1、所属10)、宇宙空間2(6、10)、宇宙空間3(3、6)
		m.Unit[1801] = new UNIT(p.List, 1, 0, 10, 0, 2, 0, 0, 0);
		m.Hex[6][0].sk = 10;
		p.Phase = 10;
		int e = p.ENUM();
		assertEquals(1801, e);
		p.CLEARS();
		// CLEARS runs first, then jdgKodo for the new unit must return exactly 2802.
		assertEquals(2802, p.jdgKodo(e, 10));
		// Runs at most three EMOVE steps and stops at the first one that returns false.
		for (int st = 0; st < 3; st++) if (!p.EMOVE(e, st)) break;
		int to = m.Unit[e].mp;
		// The fleet must have left hex 2 for a faction 10 hex on layer 0 that suits its type, and
		// it must be marked as moved.
		assertTrue(to != 2);
		assertEquals(10, m.Hex[to][0].sk);
		assertEquals(1, m.Unit[e].mv);
		assertTrue(m.TEKIO(to, 0, p.List[1].ty));
	}

	@Test
	public void turnClearsMovesRepairsCountsAndDecidesTheGame() throws Exception {
		MAIN p = MapTest.stopped(1);
		MAP m = p.Mp;
		m.Unit[1].mv = 1;
		m.Unit[1].hp = 100;
		p.TURN();
		assertEquals(10, p.dispStatus);
		assertEquals(0, m.Unit[1].mv);
		// TURN clears the move flag and adds a quarter of the type's hp; for example, a type with
		// hp 400 would take this unit from 100 to 200.
		assertEquals(100 + p.List[m.Unit[1].ms].hp / 4, m.Unit[1].hp);
		assertEquals(2, (int) Play.field(p, "turn"));
		// Gives faction 1 every hex that has a name and a positive sizeX, so the next TURN must
		// report the game as decided.
		for (int mt = 0; mt < 2; mt++) for (int mp = 1; mp < 43; mp++) if (m.Hex[mp][mt].nm != null && m.Hex[mp][mt].sizeX > 0) m.Hex[mp][mt].sk = 1;
		p.TURN();
		assertEquals(18, p.dispStatus);
		// The first function key must close the result screen and return dispStatus to 0.
		p.processEvent(0, ODPad.KEY_FUNC0);			//ＯＫ
		assertEquals(0, p.dispStatus);

		MAIN q = MapTest.stopped(1);
		// In a second game, every faction 1 hex is handed to faction 2; TURN must reach the same
		// result screen.
		for (int mt = 0; mt < 2; mt++) for (int mp = 1; mp < 43; mp++) if (q.Mp.Hex[mp][mt].sk == 1) q.Mp.Hex[mp][mt].sk = 2;
		q.TURN();
		assertEquals(18, q.dispStatus);
	}
}
