/*
 * Starts the game and taps the title screen's rows and function keys, checking the screen state,
 * the music and the sounds played. Like Play, it keeps the game thread running and waits on posted
 * frames between taps. Other tests check that drawing continues after the surface goes missing and
 * after it is recreated, that the exit key finishes the activity, and that help opens and closes.
 */
package jp.co.welviro.capsulewar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * 起動とタイトル画面。Playと同じくゲームのスレッドを動かしてタッチする。
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Play.PlaySurface.class, qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitleTest {
	/**
	 * These are device pixel positions of the two function keys, which all share one x position.
	 */
	static final int KEY_X = 1000, KEY0_Y = 60, KEY1_Y = 180;

	@After
	public void tearDown() {
		Play.stop();
	}

	@Test
	public void titleRowsLeadToTheirScreensWithSound() throws Exception {
		MAIN p = Play.start();
		assertEquals(0, p.dispStatus);
		// The title screen must have music 2 playing, and that value must return when the title is
		// shown again.
		assertEquals(2, p.music);

		Play.tap(279, 405);							//はじめから
		assertEquals(20, p.dispStatus);
		assertEquals(30, p.gm);
		// The shadow SoundPool records every resource played, so the test can check which effect
		// each tap caused.
		assertTrue(shadowOf(p.soundPool).wasResourcePlayed(R.raw.se02));
		Play.tap(KEY_X, KEY0_Y);					//戻る
		assertEquals(0, p.dispStatus);
		assertTrue(shadowOf(p.soundPool).wasResourcePlayed(R.raw.se03));

		Play.tap(279, 453);							//つづきから
		Play.waitFrames(1, 0);						//音楽は描いた後に変わる
		assertEquals(23, p.dispStatus);
		assertEquals(3, p.music);
		Play.tap(KEY_X, KEY0_Y);
		Play.tap(279, 501);							//設定
		assertEquals(9, p.dispStatus);
		Play.tap(KEY_X, KEY0_Y);
		Play.waitFrames(1, 0);
		assertEquals(0, p.dispStatus);
		assertEquals(2, p.music);
	}

	@Test
	public void drawingGoesOnWhileTheSurfaceIsMissingAndAfterItIsRecreated() throws Exception {
		Play.start();
		Play.HOLDER.gone = true;					//lockCanvasがnullを返す間
		// A separate Graphics on the same holder is locked while lockCanvas returns null; the test
		// passes only if lock, fillRect and unlock do not throw in that case.
		Graphics g = new Graphics(Play.HOLDER, Play.W, Play.H, 3, false);
		g.lock();									//最初のフレームから面が無い
		g.fillRect(0, 0, 10, 10);
		g.unlock();
		Play.waitMs(200);
		Play.HOLDER.gone = false;
		// Once the surface is back, the counter must rise, which shows the game thread kept
		// running and posts again.
		int f = Play.HOLDER.frames;
		Play.waitFrames(1, 0);
		assertTrue(Play.HOLDER.frames > f);

		Play.view.surfaceDestroyed(Play.HOLDER);	//バックグラウンドへ行って戻る
		Play.waitMs(100);
		// This repeats the lifecycle of going into the background and back: the surface is
		// destroyed and then created again on the same view.
		Play.view.surfaceCreated(Play.HOLDER);
		f = Play.HOLDER.frames;
		Play.waitFrames(1, 0);
		assertTrue(Play.HOLDER.frames > f);
	}

	@Test
	public void exitKeyFinishesTheActivity() throws Exception {
		Play.start();
		Play.tap(KEY_X, KEY1_Y);					//終了
		Play.waitMs(100);
		// The exit key must ask the activity to finish.
		assertTrue(Play.controller.get().isFinishing());
	}

	@Test
	public void helpOpensAndClosesWithFunctionKey0() throws Exception {
		MAIN p = Play.start();
		Play.tap(KEY_X, KEY0_Y);					//ヘルプ
		assertTrue(p.helpMessage.length() > 0);
		// While help is open, a tap on the first title row must leave dispStatus at 0.
		Play.tap(279, 405);							//ヘルプ中の行は効かない
		assertEquals(0, p.dispStatus);
		Play.waitFrames(1, 0);
		// After one frame, the help text must have been split into more than one row.
		assertTrue(p.helpGyousu > 1);
		Play.tap(KEY_X, KEY0_Y);					//ヘルプを閉じる
		assertEquals(0, p.helpMessage.length());
	}
}
