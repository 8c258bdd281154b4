/*
 * Robolectric tests on a fixed 1280x720 landscape screen that check how touches become keys. One
 * test shows that a turned-off joypad lets a button inside its circle take the touch. The other
 * shows that a circular area hits by distance from its centre, not by its bounding box.
 */
package com.ralvetro.keylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.view.MotionEvent;

import jp.co.welviro.capsulewar.ODPadExample;

/**
 * パッドのタッチ判定。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ODPadTest {
	@Test
	public void aJoypadTurnedOffLeavesItsCircleToTheButtons() {
		ODPadExample.createPad();
		// The point lies 60 right of the joypad centre, so only the turned-off pad stands between
		// the touch and the button.
		int x = ODPad.getJoyPadCenterX() + 60, y = ODPad.getJoyPadCenterY();
		ODPad.useButton(ODPad.ID_PAD_JOYPAD, false);
		ODPad.setButton(ODPad.ID_PAD_ENTER, x - 30, y - 30, 60, 60);	//ジョイパッドの円の中
		ODPad.setTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// padState turns the pending touch into the key that getKey then returns.
		ODPad.padState();
		assertEquals(ODPad.KEY_ENTER, ODPad.getKey());
	}

	@Test
	public void aCircleAreaHitsInsideItsRimOnly() {
		KyTouchArea a = new KyTouchArea();
		a.SetInfo(1, KyTouchArea.TOUCH_AREA_CIRCLE, 100, 100, 50, 0, 0, 0);
		KyTouchParam t = new KyTouchParam();
		t.Set(MotionEvent.ACTION_DOWN, 130, 130);			//中心から約42
		assertTrue(t.Check(KyTouchParam.TOUCH_DOWN|KyTouchParam.TOUCH_MOVE, a.m_Point));
		// This point is 40 off on each axis, so it sits inside the 100±50 box, but its distance is
		// sqrt(3200), which exceeds the radius of 50.
		t.Set(MotionEvent.ACTION_DOWN, 140, 140);			//約57：外接する四角の中だが円の外
		assertFalse(t.Check(KyTouchParam.TOUCH_DOWN|KyTouchParam.TOUCH_MOVE, a.m_Point));
	}
}
