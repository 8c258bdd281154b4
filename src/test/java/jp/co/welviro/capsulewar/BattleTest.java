/*
 * Drives whole battles through MAIN from Robolectric. Each test starts a game with MapTest, puts a
 * fleet on a defended hex, then feeds keys, taps or direct calls to the per-frame mv, move and
 * POS_SET methods. It asserts on the gm and dispStatus state codes and on who owns the hex
 * afterwards. Private battle arrays and methods are reached through Play.field and reflection.
 * Tests that call Play.stop during setup then advance frames only through their own calls.
 */
package jp.co.welviro.capsulewar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.ralvetro.keylib.ODPad;

/**
 * 戦闘。蒼天同盟(1)の艦隊(1〜3)はルナ・ツー(30)、朱雀商会(14)はサイド６(32)の基地にいる。
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Play.PlaySurface.class, qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleTest {
	/**
	 * The pound key acts as confirm in every test.
	 */
	static final int OK = ODPad.KEY_POUND;

	@After
	public void tearDown() {
		Play.stop();
	}

	/** 蒼天同盟の艦隊をサイド６へ入れて戦闘の準備画面へ */
	private static MAIN battle(boolean stop) throws Exception {
		MAIN p = MapTest.newGame(1);
		if (stop) Play.stop();
		MAP m = p.Mp;
		// Units 1 to 3 are the fleet, so all three must stand on hex 32 before Sensyutu runs.
		for (int i = 1; i <= 3; i++) {
			m.Unit[i].mp = 32;
		}
		p.Sensyutu(1, 32, 0, 1);
		return p;
	}

	@Test
	public void attackFromTheMapIsFoughtWithTheKeysAndChangesTheMap() throws Exception {
		MAIN p = MapTest.newGame(1);
		MAP m = p.Mp;
		HEX h = m.Hex[32][0];
		p.LastWsNum = 1;
		p.dispStatus = 13;
		p.gm = 11;
		p.csr = 0;
		p.processEvent(0, OK);						//移動
		// MAP_LPOS converts the hex centre's x, and both axes are then scaled by 3 to get touch
		// pixels.
		Play.tap(p.MAP_LPOS(h.getCenterX()) * 3, h.getCenterY() * 3);
		assertEquals(69, p.gm);
		Play.tap(480, 210);							//攻撃
		assertEquals(7, p.dispStatus);
		assertEquals(21, p.gm);
		// num[0..10] hold our slots and num[11..21] hold the enemy's, so slot 11 must belong to
		// faction 14.
		assertEquals(1, p.num[0]);
		assertTrue(m.Unit[p.num[11]].sk == 14);
		Play.tap(60, 60);							//開始
		assertEquals(20, p.gm);
		// The returned array is read again after the moves, so the assertion sees the live
		// positions.
		int[] px = Play.field(p, "px");
		int x = px[p.pt];
		Play.touch(0, 180, 480);					//→を押し続ける
		Play.waitFrames(3, 400);
		Play.touch(1, 180, 480);
		assertTrue(px[p.pt] > x);
		// Enemy HP of 1 lets one volley end the battle, so gm can reach 65 within the poll below
		// of 300 × 100 ms, about 30 seconds.
		for (int n = 11; n < 22; n++) if (p.num[n] > 0) m.Unit[p.num[n]].hp = 1;
		Play.tap(1220, 600);						//射撃
		for (int k = 0; k < 300 && p.gm != 65; k++) Play.waitMs(100);
		assertEquals(65, p.gm);
		Play.tap(1220, 600);						//ＯＫ
		assertEquals(15, p.dispStatus);
		Play.tap(560, 680);							//結果のＯＫ
		assertEquals(11, p.dispStatus);
		assertEquals(1, p.gm);
		// A win hands hex 32 to faction 1 and leaves enUnit at 0.
		assertEquals(1, m.Hex[32][0].sk);
		assertEquals(0, m.Hex[32][0].enUnit);
	}

	/** 射手をスロット1、的を11に置き、キーで撃ってフレームを回す。的の減ったHPを返す */
	private static int shot(MAIN p, int ms, int key, boolean shield) throws Exception {
		// Writes to these arrays change the running battle directly, which is how the shooter and
		// target get placed.
		int[] px = Play.field(p, "px"), py = Play.field(p, "py"), sh = Play.field(p, "shield"), ch = Play.field(p, "charge");
		int[][] ammo = Play.field(p, "ammo");
		Tama[][] tama = Play.field(p, "tama");
		FNLTarget[][] fnl = Play.field(p, "fnl");
		MAP m = p.Mp;
		p.u[1] = ms;
		m.Unit[p.num[1]].ms = ms;
		m.Unit[p.num[1]].plt = 0;
		m.Unit[p.num[1]].Lv = 0;
		p.u[11] = 16;								//盾のない戦車
		m.Unit[p.num[11]].ms = 16;
		m.Unit[p.num[11]].hp = 5000;
		px[1] = 60;
		py[1] = 100;
		// Melee with KEY_0 needs the target 18 px away, at 78; every other key fires at a target
		// 80 px away, at 140.
		px[11] = key == ODPad.KEY_0 ? 78 : 140;
		py[11] = 100;
		// A shield of 999 is the case expected to take half damage.
		sh[11] = shield ? 999 : 0;
		ch[1] = 0;
		// Nine rounds in each of the three slots, so no shot fails for lack of ammo.
		ammo[1][0] = ammo[1][1] = ammo[1][2] = 9;
		// New Tama and FNLTarget objects clear rounds left over from the previous call, since shot
		// runs many times on one MAIN.
		for (int k = 0; k < 6; k++) tama[1][k] = new Tama(p.Weapon[0]);
		for (int k = 0; k < 4; k++) fnl[1][k] = new FNLTarget();
		p.pt = 1;
		p.atr[1] = 12;
		p.ss[1] = 0;
		p.IsPlayerBattleFlag = true;
		p.dispStatus = 7;
		p.gm = 20;
		p.processEvent(0, key);
		// 200 frames of the shooter's update steps, with mv5 given f % 12, let every round reach
		// the target.
		for (int f = 0; f < 200; f++) {
			p.mv8(1);
			p.mv5(1, f % 12);
			p.mv0(1);
			p.mv1(1);
			p.mv2(1);
		}
		// HP started at 5000, so the difference is the total damage dealt.
		return 5000 - m.Unit[p.num[11]].hp;
	}

	@Test
	public void eachWeaponKindHitsForItsDamageAShieldHalvesItAndAmmoRunsOut() throws Exception {
		MAIN p = battle(true);
		WEAPON[] w = p.Weapon;
		// Each hit costs dmg × 10 HP; a weapon with dmg 3 would take 30.
		assertEquals(w[1].dmg * 10, shot(p, 7, OK, false));					//ビーム
		assertEquals(w[1].dmg * 10 / 2, shot(p, 7, OK, true));				//盾で半分
		assertEquals(w[2].dmg * 10 * 3, shot(p, 8, OK, false));				//連射は３発
		assertEquals(w[3].dmg * 10, shot(p, 8, ODPad.KEY_ASTERISK, false));	//爆雷
		assertEquals(w[6].dmg * 10, shot(p, 7, ODPad.KEY_0, false));		//格闘
		assertEquals(w[5].dmg * 10 * 2, shot(p, 15, OK, false));			//溜め撃ちは倍
		// The turret weapon's total scales with List[12].fn.
		assertEquals(w[7].dmg * 10 * p.List[12].fn, shot(p, 12, ODPad.KEY_ASTERISK, false));	//遠隔砲台
		WEAPON last = new WEAPON(false, "", 0, false, false, false, 0, 1, 1, 0, 0, false, false, false, false, false, false, false, false, 68);
		// MuzzleY(48, 1, 0) must give 16, that is 48 minus 32.
		assertEquals(48 - 32, last.MuzzleY(48, 1, 0));						//砲口の表の最後の行
		// hurt is private, so it is called by reflection to deal more damage than the 5 HP left.
		java.lang.reflect.Method hurt = MAIN.class.getDeclaredMethod("hurt", int.class, int.class);
		hurt.setAccessible(true);
		p.Mp.Unit[p.num[11]].hp = 5;
		hurt.invoke(p, 11, w[1].dmg * 10);
		assertEquals(0, p.Mp.Unit[p.num[11]].hp);								//HPは０より下がらない

		Tama[][] tama = Play.field(p, "tama");
		shot(p, 8, ODPad.KEY_ASTERISK, false);
		// ss[1] is zeroed before the extra trigger, just as shot zeroes it before its own.
		p.ss[1] = 0;
		p.processEvent(0, ODPad.KEY_ASTERISK);		//爆雷は当たると爆発する
		boolean boom = false;
		// Runs up to 100 frames, stopping once any of the six rounds reports bakuFlg.
		for (int f = 0; f < 100 && !boom; f++) {
			p.mv0(1);
			p.mv1(1);
			for (Tama t : tama[1]) boom |= t.bakuFlg;
		}
		assertTrue(boom);

		int[][] ammo = Play.field(p, "ammo");
		shot(p, 7, OK, false);
		// With the first ammo slot emptied, OK must launch nothing, so flg stays false on every
		// round.
		ammo[1][0] = 0;
		p.ss[1] = 0;
		p.processEvent(0, OK);
		for (Tama t : tama[1]) assertFalse(t.flg);
	}

	@Test
	public void aMissileTurnsTowardItsTarget() throws Exception {
		MAIN p = battle(true);
		int[] px = Play.field(p, "px"), py = Play.field(p, "py");
		Tama[][] tama = Play.field(p, "tama");
		p.u[1] = 9;
		p.Mp.Unit[p.num[1]].ms = 9;
		px[1] = 20;
		py[1] = 100;
		px[11] = 200;
		py[11] = 100;
		p.atr[1] = 12;
		p.pt = 1;
		p.IsPlayerBattleFlag = true;
		p.gm = 20;
		// The target starts level and to the right, so the missile leaves with arrow 6.
		p.processEvent(0, ODPad.KEY_ASTERISK);		//誘導弾
		Tama t = tama[1][0];
		assertTrue(t.flg);
		assertEquals(6, t.arrow);
		px[11] = 40;								//的が真下へ
		py[11] = 220;
		// Eight frames, with tt counting 0 to 7, give mv0 time to turn the missile.
		for (int f = 0; f < 8; f++) {
			p.tt = f;
			p.mv0(1);
		}
		assertNotEquals(6, t.arrow);
		assertTrue(t.arrow == 8 || t.arrow == 9);
	}

	@Test
	public void aSideWithNoLiveUnitLosesTheHexChangesOwnerAndPilotsGrow() throws Exception {
		MAIN p = battle(true);
		MAP m = p.Mp;
		PILOT[] pilot = Play.field(p, "Pilot");
		int pl = m.Unit[2].plt;
		int lv = pilot[pl].Lv;
		// lost keeps the enemy unit numbers from slots 11 to 21, so the test can later check that
		// each one was removed.
		int[] lost = new int[11];
		for (int n = 11; n < 22; n++) {
			lost[n - 11] = p.num[n];
			if (p.num[n] > 0) m.Unit[p.num[n]].hp = 0;
		}
		p.gm = 20;
		// mv3 on all 22 slots, then POS_SET, must notice that one side has no live unit and move
		// gm to 65.
		for (int n = 0; n < 22; n++) p.mv3(n);
		p.POS_SET();
		assertEquals(65, p.gm);
		p.processEvent(0, OK);
		assertEquals(15, p.dispStatus);
		assertEquals(1, m.Hex[32][0].sk);
		for (int i : lost) if (i > 0) assertEquals(0, m.Unit[i].ms);
		assertTrue(pilot[pl].Lv > lv);
	}

	@Test
	public void retreatEndsTheBattleWithoutTakingTheHex() throws Exception {
		MAIN p = battle(true);
		MAP m = p.Mp;
		p.processEvent(0, ODPad.KEY_FUNC1);			//撤退
		assertTrue(p.tettai);
		// Steps up to 400 frames of POS_SET and move on all 22 slots until gm leaves 20.
		for (int f = 0; f < 400 && p.gm == 20; f++) {
			p.POS_SET();
			for (int n = 0; n < 22; n++) p.move(n, p.GS(n));
		}
		assertEquals(21, p.gm);
		p.processEvent(0, OK);
		assertEquals(15, p.dispStatus);
		// After the retreat the hex stays with faction 14, and unit 1 survives but is no longer on
		// hex 32.
		assertEquals(14, m.Hex[32][0].sk);
		assertTrue(m.Unit[1].hp > 0);
		assertNotEquals(32, m.Unit[1].mp);
	}

	@Test
	public void aSkippedBattleBetweenOtherFactionsEndsWithOneSide() throws Exception {
		MAIN p = MapTest.stopped(1);
		MAP m = p.Mp;
		//紫雲騎士団(13)のサイド４(18)の艦隊をサイド５(15、所属13)ではなく茨の園(35、所属9)へ
		int e = 12 * 200 + 1;
		for (int i = e; i < e + 3; i++) m.Unit[i].mp = 35;
		p.gm = 70;
		p.dispStatus = 11;
		p.Sensyutu(e, 35, 0, 13);
		// Both state codes must stay unchanged, since this battle is settled without opening a
		// screen.
		assertEquals(11, p.dispStatus);
		assertEquals(70, p.gm);
		boolean a = false, b = false;
		// Counts surviving units on hex 35 with mt 0 for each side; exactly one side may remain,
		// and that side must own the hex.
		for (int i = 1; i <= 2800; i++) {
			UNIT un = m.Unit[i];
			if (un.hp <= 0 || un.ms == 0 || un.mp != 35 || un.mt != 0) continue;
			a |= un.sk == 13;
			b |= un.sk == 9;
		}
		assertTrue(a != b);
		assertEquals(a ? 13 : 9, m.Hex[35][0].sk);
	}
}
