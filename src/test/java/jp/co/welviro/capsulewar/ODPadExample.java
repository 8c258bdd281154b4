/*
 * Shows how to drive the pad library without a device. createPad gives a plain view a 1280x720
 * layout and attaches the pad to it in landscape mode. The test sets the button images and a
 * label, feeds a touch at the centre of the enter button, then a move to the right of the joypad
 * centre. After each touch it calls padState before reading getKey and checkPressed. It prints the
 * results instead of asserting them and saves a drawing of the pad as a PNG under target/play.
 */
package jp.co.welviro.capsulewar;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.ralvetro.keylib.ODPad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * パッドライブラリの使い方の例。mvn -q test -Dtest=ODPadExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ODPadExample {
	/** 1280x720のビューに横画面のパッドを作る */
	public static Activity createPad() {
		// setup runs the activity through create, start and resume.
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		View v = new View(act);
		act.setContentView(v);
		// Measures and lays out the view at exactly 1280x720 before the pad is created on it.
		v.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 1280, 720);

		ODPad.create(v);
		ODPad.setScreenMode(ODPad.SCREEN_MODE_LANDSCAPE);
		return act;
	}

	@Test
	public void example() throws Exception {
		Activity act = createPad();
		Bitmap on = BitmapFactory.decodeResource(act.getResources(), R.drawable.buttonp);
		Bitmap off = BitmapFactory.decodeResource(act.getResources(), R.drawable.buttonx);
		// Both enter images are scaled to 128x128 without filtering; the joypad base below uses
		// the launcher icon at its own size.
		ODPad.setImage(ODPad.ID_IMAGE_ENTER_ON, Bitmap.createScaledBitmap(on, 128, 128, false), 255);
		ODPad.setImage(ODPad.ID_IMAGE_ENTER_OFF, Bitmap.createScaledBitmap(off, 128, 128, false), 255);
		ODPad.setImage(ODPad.ID_IMAGE_JOYPAD_BASE, BitmapFactory.decodeResource(act.getResources(), R.drawable.ic_launcher), 255);
		ODPad.setFunctionLabel(ODPad.ID_PAD_FUNC0, "F0");

		// エンターボタンの中央に触れる
		int ex = ODPad.getButtonX(ODPad.ID_PAD_ENTER) + ODPad.getButtonW(ODPad.ID_PAD_ENTER) / 2;
		// The centre of the enter button is its top-left corner plus half of its width and height.
		int ey = ODPad.getButtonY(ODPad.ID_PAD_ENTER) + ODPad.getButtonH(ODPad.ID_PAD_ENTER) / 2;
		// Uses a down time and event time of 0 with no meta state; only the action and the
		// position matter here.
		ODPad.setTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, ex, ey, 0));
		// padState runs between setting the touch and reading the keys, so the key values printed
		// below reflect that touch.
		ODPad.padState();
		System.out.println("enter: getKey=" + ODPad.getKey() + " checkPressed(KEY_ENTER)=" + ODPad.checkPressed(ODPad.KEY_ENTER));

		Bitmap bm = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
		// Draws right after the enter press, so the saved image shows the pad in that state.
		ODPad.draw(new Canvas(bm));

		// ジョイパッドの中心から右へ
		int jx = ODPad.getJoyPadCenterX() + ODPad.getJoyPadRadius() / 2;
		int jy = ODPad.getJoyPadCenterY();
		ODPad.setTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, jx, jy, 0));
		ODPad.padState();
		System.out.println("joypad: getKey=" + ODPad.getKey() + " checkPressed(KEY_RIGHT)=" + ODPad.checkPressed(ODPad.KEY_RIGHT));

		// Creates the output folder if it is missing.
		new File("target/play").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/play/odpad.png")) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
