/*
 * Runs the real game activity under Robolectric and stands in for the screen and the touch panel.
 * PlaySurface makes every SurfaceView return the single Holder. In the Holder, lockCanvas draws
 * into a back bitmap, and unlockCanvasAndPost copies that bitmap to a front bitmap and counts
 * frames. start resets static state, builds and sizes the activity and reports the surface as
 * created. The touch helpers send MotionEvents and then wait on the frame counter or the clock
 * while running the main looper, and shot saves the front bitmap. Other tests share the static
 * controller and view, so start must run before the helpers and stop after them.
 */
package jp.co.welviro.capsulewar;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * 起動クラス：画面とタッチの代わり。mvn -q test -Dtest=Play -Dplay=FILE
 * FILEの行：tap X Y / drag X1 Y1 X2 Y2 / down X Y / up X Y / wait MS / shot NAME / restart (座標はデバイスピクセル)
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Play.PlaySurface.class, qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	static final int W = 1280, H = 720;
	/**
	 * There is one holder for the whole run; start replaces its bitmaps and clears gone each time.
	 */
	static final Holder HOLDER = new Holder();
	/**
	 * controller and view are set by start and used by every helper and by restart.
	 */
	static ActivityController<KeytestActivity> controller;
	static GamePadView view;

	/** SurfaceViewの代わり：lockCanvasがBitmapに描く */
	@Implements(SurfaceView.class)
	public static class PlaySurface extends ShadowSurfaceView {
		@Implementation
		protected SurfaceHolder getHolder() {
			return HOLDER;
		}
	}

	static class Holder implements SurfaceHolder {
		/**
		 * The game draws into back, and front keeps the last posted frame, which shot reads.
		 */
		Bitmap back, front;
		/**
		 * The frame counter is volatile because the test thread reads it while the game thread
		 * increments it.
		 */
		volatile int frames;
		/** 面が無い間はlockCanvasがnullを返す */
		volatile boolean gone;
		/**
		 * Remembers the canvas handed out, so unlock can reject any other canvas.
		 */
		Canvas locked;

		public Canvas lockCanvas() {
			locked = gone ? null : new Canvas(back);
			return locked;
		}

		/**
		 * The dirty rectangle is ignored, and the whole back bitmap is always locked.
		 */
		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		/** 本物の面と同じく、lockCanvasで得たキャンバスでなければ例外 */
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			if (canvas == null || canvas != locked) throw new IllegalArgumentException("canvas is not locked");
			locked = null;
			new Canvas(front).drawBitmap(back, 0, 0, null);
			frames++;
		}

		/**
		 * Callbacks are ignored; start and the tests call surfaceCreated and surfaceDestroyed
		 * directly instead.
		 */
		public void addCallback(Callback callback) {
		}

		public void removeCallback(Callback callback) {
		}

		public boolean isCreating() {
			return false;
		}

		public void setType(int type) {
		}

		public void setFixedSize(int width, int height) {
		}

		public void setSizeFromLayout() {
		}

		public void setFormat(int format) {
		}

		public void setKeepScreenOn(boolean screenOn) {
		}

		public Rect getSurfaceFrame() {
			return new Rect(0, 0, W, H);
		}

		public Surface getSurface() {
			return null;
		}
	}

	@Test
	public void play() throws Exception {
		start();
		// Each script line is split on runs of whitespace. A blank line becomes [""] and falls
		// through to default, like an unknown command. A known command with too few numbers throws
		// when its argument is read.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("play")))) {
			String[] a = line.trim().split("\\s+");
			switch (a[0]) {
			case "tap": tap(i(a[1]), i(a[2])); break;
			case "drag": drag(i(a[1]), i(a[2]), i(a[3]), i(a[4])); break;
			case "down": touch(MotionEvent.ACTION_DOWN, i(a[1]), i(a[2])); break;
			case "up": touch(MotionEvent.ACTION_UP, i(a[1]), i(a[2])); break;
			case "wait": waitMs(i(a[1])); break;
			case "shot": shot(a[1]); break;
			case "restart": restart(); break;
			default: break;
			}
		}
		stop();
	}

	private static int i(String s) {
		return Integer.parseInt(s);
	}

	/** 新しいプロセスとしてアクティビティを起動し、ゲームのスレッドの最初のフレームが描かれるまで待つ */
	static MAIN start() throws Exception {
		// Sets the activity's static game field to null by reflection, so nothing from an earlier
		// start in the same JVM carries over through it.
		Field game = KeytestActivity.class.getDeclaredField("game");
		game.setAccessible(true);
		game.set(null, null);
		// Every media source reports a 1000 ms duration and no preparation delay, so music can be
		// prepared without real audio files.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		HOLDER.back = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		HOLDER.front = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		HOLDER.gone = false;
		// setup runs create, start and resume before the view is read.
		controller = Robolectric.buildActivity(KeytestActivity.class).setup();
		view = controller.get().m_GamePadView;
		view.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, W, H);
		// The view is told about the surface directly because the holder ignores callbacks; this
		// is what starts the drawing.
		view.surfaceCreated(HOLDER);
		// Waits for two posted frames, for at most 5 seconds.
		waitFrames(2, 0);
		return view.p;
	}

	/** MAINの非公開の値を読む */
	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) throws Exception {
		// getDeclaredField only looks at the runtime class itself, not its superclasses. The
		// unchecked cast fails at the caller if T does not match the field's type.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	/** アプリを終えて起動しなおす */
	static MAIN restart() throws Exception {
		stop();
		// Stops the game thread first, then takes the old activity through pause, stop and destroy
		// before a fresh start.
		controller.pause().stop().destroy();
		return start();
	}

	static void stop() {
		view.surfaceDestroyed(HOLDER);
		// Gives the game thread 100 ms to finish after the surface is gone.
		waitMs(100);
	}

	static void touch(int action, int x, int y) {
		// Each event uses the current uptime for both its down time and its event time.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** 指を離すまでに少なくとも２フレーム、離した後も２フレーム待つ */
	static void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// After the press, waits at least 60 ms and until two more frames are posted; after the
		// release, waits at least 150 ms and two more frames.
		waitFrames(2, 60);
		touch(MotionEvent.ACTION_UP, x, y);
		waitFrames(2, 150);
	}

	static void waitFrames(int n, int ms) {
		// The frame count and the 5 s deadline are taken before the fixed delay, so frames drawn
		// during that delay count. For example, waitFrames(2, 60) from frame 10 returns once
		// frames reaches 12 and 60 ms have passed, or after 5 s.
		int start = HOLDER.frames;
		long end = System.currentTimeMillis() + 5000;
		waitMs(ms);
		while (HOLDER.frames < start + n && System.currentTimeMillis() < end) waitMs(10);
	}

	static void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		waitMs(40);
		// Sends eight moves with integer steps; for example, drag(0, 0, 80, 40) moves through (10,
		// 5), (20, 10) and so on up to (80, 40).
		for (int k = 1; k <= 8; k++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * k / 8, y1 + (y2 - y1) * k / 8);
			waitMs(30);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		waitMs(150);
	}

	/** 待つ間もメインスレッドのメッセージを処理する */
	static void waitMs(int ms) {
		long end = System.currentTimeMillis() + ms;
		// The do-while runs the main looper at least once, even for 0 ms, and then sleeps in 10 ms
		// slices until the time is up.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		} while (System.currentTimeMillis() < end);
	}

	static void shot(String name) throws Exception {
		new File("target/play").mkdirs();
		// Holds the holder's lock so the PNG is written between two posts.
		synchronized (HOLDER) {
			try (FileOutputStream out = new FileOutputStream("target/play/" + name + ".png")) {
				HOLDER.front.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}
}
