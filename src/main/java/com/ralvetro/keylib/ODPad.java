/*
 * Runs an on-screen gamepad over an Android View, with all state held in static fields: a joypad
 * giving 4 or 8 directions, an enter key, four function keys and an optional 12-key number pad.
 * create(View) must run first; it builds the touch areas, lays out portrait and landscape
 * positions through setDefault, and checks whether the app requests the VIBRATE permission. Each
 * frame, setTouchEvent stores the latest touch and padState turns it into a bitmask of KEY_ flags.
 * padState also logs the previous mask in a ring buffer, which the check methods compare against.
 * draw renders the pad for the current screen mode from the same state.
 */
package com.ralvetro.keylib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

/**
 * Cannot be instantiated; every member is static, so one pad state is shared by all callers in the
 * process.
 */
public class ODPad {
	public static final int SCREEN_MODE_PORTRAIT = 0;
	public static final int SCREEN_MODE_LANDSCAPE = 1;
	public static final int DEFAULT_JOYPAD_RADIUS = 140;
	public static final int DEFAULT_JOYPAD_UNRADIUS = 16;
	public static final int DEFAULT_LOG_NUM = 16;

	public static final int ID_IMAGE_JOYPAD_BASE = 0;
	public static final int ID_IMAGE_JOYPAD_BALL = 1;
	public static final int ID_IMAGE_ENTER_ON = 2;
	public static final int ID_IMAGE_FUNC0_ON = 3;
	public static final int ID_IMAGE_FUNC1_ON = 4;
	public static final int ID_IMAGE_FUNC2_ON = 5;
	public static final int ID_IMAGE_FUNC3_ON = 6;
	public static final int ID_IMAGE_ENTER_OFF = 7;
	public static final int ID_IMAGE_FUNC0_OFF = 8;
	public static final int ID_IMAGE_FUNC1_OFF = 9;
	public static final int ID_IMAGE_FUNC2_OFF = 10;
	public static final int ID_IMAGE_FUNC3_OFF = 11;

	public static final int ID_PAD_JOYPAD = 0;
	public static final int ID_PAD_ENTER = 1;
	public static final int ID_PAD_FUNC0 = 2;
	public static final int ID_PAD_FUNC1 = 3;
	public static final int ID_PAD_FUNC2 = 4;
	public static final int ID_PAD_FUNC3 = 5;

	public static final int ID_PAD_0 = 6;
	public static final int ID_PAD_1 = 7;
	public static final int ID_PAD_2 = 8;
	public static final int ID_PAD_3 = 9;
	public static final int ID_PAD_4 = 10;
	public static final int ID_PAD_5 = 11;
	public static final int ID_PAD_6 = 12;
	public static final int ID_PAD_7 = 13;
	public static final int ID_PAD_8 = 14;
	public static final int ID_PAD_9 = 15;
	public static final int ID_PAD_ASTERISK = 16;
	public static final int ID_PAD_POUND = 17;

	/**
	 * Direction bits use 0..7 and buttons use 8..24, so a whole frame's input fits in one int that
	 * callers test with & and combine with |.
	 */
	public static final int KEY_UP = 1 << 1;
	public static final int KEY_DOWN = 1 << 3;
	public static final int KEY_LEFT = 1 << 0;
	public static final int KEY_RIGHT = 1 << 2;

	public static final int KEY_UPPER_LEFT = 1 << 4;
	public static final int KEY_UPPER_RIGHT = 1 << 6;
	public static final int KEY_LOWER_LEFT = 1 << 5;
	public static final int KEY_LOWER_RIGHT = 1 << 7;
	
	public static final int KEY_ENTER = 1 << 8;
	public static final int KEY_FUNC0 = 1 << 9;
	public static final int KEY_FUNC1 = 1 << 10;
	public static final int KEY_FUNC2 = 1 << 11;
	public static final int KEY_FUNC3 = 1 << 12;
	
	public static final int KEY_0 = 1 << 13;
	public static final int KEY_1 = 1 << 14;
	public static final int KEY_2 = 1 << 15;
	public static final int KEY_3 = 1 << 16;
	public static final int KEY_4 = 1 << 17;
	public static final int KEY_5 = 1 << 18;
	public static final int KEY_6 = 1 << 19;
	public static final int KEY_7 = 1 << 20;
	public static final int KEY_8 = 1 << 21;
	public static final int KEY_9 = 1 << 22;
	public static final int KEY_ASTERISK = 1 << 23;
	public static final int KEY_POUND = 1 << 24;
	
	public static final int JOYPAD_DIRECTIONS4 = 0;
	public static final int JOYPAD_DIRECTIONS8 = 1;
	
	/**
	 * m_PadState is the mask for the current frame and m_OldPadState the mask for the frame
	 * before; m_LogPadState is a ring of earlier masks of length m_LogMax, and m_LogCnt is the
	 * next slot to write.
	 */
	private static int m_PadState;
	private static int m_OldPadState;
	private static int[] m_LogPadState = null;
	private static int m_LogMax;
	private static int m_LogCnt;
	/**
	 * Joypad deflection beyond the dead zone as a percentage of the travel between dead zone and
	 * rim; it is 0 when the joypad is not engaged.
	 */
	private static int m_DepthNum;
	/**
	 * Becomes true once a touch lands inside the joypad circle, so a drag that leaves the circle
	 * keeps steering instead of being dropped.
	 */
	private static boolean m_AlgMove;
	private static int m_AlgMode;
	/**
	 * Per screen mode: {ballX, ballY, centerX, centerY}, indexed by m_ScreenMode (0 portrait, 1
	 * landscape).
	 */
	private static int[][] m_AlgBallPoint = new int[2][4];
	private static int m_FontSize;
	private static boolean m_VibFlg;
	private static boolean m_SystemVib;
	private static boolean m_PadNums;
	private static int m_ScreenMode;
	private static View m_View;
	private static int m_Radius;
	private static int m_UnRadius;
	private static int m_Inclination;
	/**
	 * setTouchEvent writes m_TouchTemporary, and padState copies it into m_TouchState so that one
	 * frame's tests all see the same touch.
	 */
	private static KyTouchParam	m_TouchTemporary  = new KyTouchParam();//event触発IN値
	private static KyTouchParam	m_TouchState  = new KyTouchParam();//pad状態判定用
	/**
	 * Per screen mode and indexed by ID_PAD_ ids; slot 0 (joypad) is never configured because
	 * setButton ignores that id.
	 */
	private static KyTouchArea[][] m_TouchArea = new KyTouchArea[2][18];
	private static boolean[] m_UseFlg = new boolean[18];
	/**
	 * Maps each ID_PAD_ id to its KEY_ bit; the joypad slot is 0 because its bits come from the
	 * direction test instead.
	 */
	private static int m_KeyFlg[] = {
		0,
		KEY_ENTER, 
		KEY_FUNC0, KEY_FUNC1, KEY_FUNC2, KEY_FUNC3, 
		KEY_0, KEY_1, KEY_2, KEY_3, KEY_4, KEY_5, KEY_6, KEY_7, KEY_8, KEY_9, KEY_ASTERISK,KEY_POUND
	};
	/**
	 * Bitmaps and their alpha values, indexed by ID_IMAGE_ ids.
	 */
	private static Bitmap[] m_Bmp = new Bitmap[12];
	private static int[] m_Alpha = new int[12];
	private static String[] m_FuncName = new String[4];
	private static Paint  m_Paint = new Paint();
	
	private ODPad() {
	}
	
	/**
	 * setDefault reads the view's width and height, so the default layout depends on the size the
	 * view has at this call.
	 */
	public static void create(View v) {
		m_View = v;
		for(int i=0; i<18; i++){
			m_TouchArea[0][i] = new KyTouchArea();
			m_TouchArea[1][i] = new KyTouchArea();
		}
		setDefault();
		//バイブレーションシステムの有無
		// マニフェストを取得
		m_SystemVib = false;
		// Vibration is only enabled when the manifest lists VIBRATE; any exception during the
		// lookup leaves it disabled.
		try {
			String packege_name = m_View.getContext().getPackageName();
			PackageInfo package_info = m_View.getContext().getPackageManager().getPackageInfo(packege_name, PackageManager.GET_PERMISSIONS );

			if ( package_info.requestedPermissions != null ) {
				for ( int i = 0 ; i < package_info.requestedPermissions.length ; i++ ) {
					if ( package_info.requestedPermissions[i].equals( android.Manifest.permission.VIBRATE ) ) {
						m_SystemVib = true;
						break;
					}
				}
			}
		}
		catch ( Exception e ) {
		}
	}
	/**
	 * Clears history and touch but keeps the current log length.
	 */
	public static void clearLog() {
		if (m_LogPadState != null) {
			for (int i = 0; i < m_LogMax; i++) {
				m_LogPadState[i] = 0;
			}
		}
		m_LogCnt = 0;
		m_PadState = 0;
		m_OldPadState = 0;
		m_TouchTemporary.Clear();
		m_TouchState.Clear();
	}
	public static void useNumsKey(boolean flag) {
		m_PadNums = flag;
	}
	/**
	 * num must be positive: padState computes m_LogCnt % m_LogMax, which throws for 0, and a
	 * negative size makes the array allocation throw.
	 */
	public static void setLogNum(int num) {
		if (m_LogPadState != null) {
			for (int i = 0; i < m_LogMax; i++) {
				m_LogPadState[i] = 0;
			}
		}
		m_LogMax = num;
		m_LogCnt = 0;
		m_PadState = 0;
		m_OldPadState = 0;
		m_LogPadState = new int[num];
		m_TouchTemporary.Clear();
		m_TouchState.Clear();
	}
	/**
	 * Chooses which of the two layouts later setters, getters, hit tests and drawing use.
	 */
	public static void setScreenMode(int mode) {
		m_ScreenMode = mode;
	}
	public static void useVibrator(boolean flag){
		m_VibFlg = flag;
	}
	public static void useButton(int id, boolean flag){
		m_UseFlg[id] = flag;
	}
	/**
	 * Only the centre is stored per screen mode; radius, dead-zone radius, inclination and
	 * direction mode are shared by both layouts.
	 */
	public static void setJoyPad(int x, int y, int r, int ur, int inc, int mode) {
		m_AlgMode = mode;
		m_AlgBallPoint[m_ScreenMode][2] = x;
		m_AlgBallPoint[m_ScreenMode][3] = y;
		m_Radius = r;
		m_UnRadius = ur;
		m_Inclination = inc;
	}
	public static void setJoyPadPoint(int x, int y) {
		m_AlgBallPoint[m_ScreenMode][2] = x;
		m_AlgBallPoint[m_ScreenMode][3] = y;
	}
	public static void setJoyPadRadius(int r) {
		m_Radius = r;
	}
	public static void setJoyPadUnRadius(int ur) {
		m_UnRadius = ur;
	}
	public static void setJoyPadInclination(int inc) {
		m_Inclination = inc;
	}
	public static void setJoyPadMode(int mode) {
		m_AlgMode = mode;
	}
	/**
	 * Ids outside ENTER..POUND, including the joypad, are ignored. The getters read width as
	 * m_Point[2]-m_Point[0], so m_Point holds left, top, right, bottom.
	 */
	public static void setButton(int id, int x, int y, int w, int h) {
		if ((id >=ID_PAD_ENTER) && (id <= ID_PAD_POUND)) {
			m_TouchArea[m_ScreenMode][id].SetInfo(m_KeyFlg[id], KyTouchArea.TOUCH_AREA_SQUARE, x, y, w, h, 0, 0 );
		}
	}
	/**
	 * Keeps the current size by taking it from the stored corners before moving the top-left
	 * corner.
	 */
	public static void setButtonPoint(int id, int x, int y) {
		if ((id >=ID_PAD_ENTER) && (id <= ID_PAD_POUND)) {
			m_TouchArea[m_ScreenMode][id].SetInfo(
					m_KeyFlg[id], KyTouchArea.TOUCH_AREA_SQUARE, x, y
					,m_TouchArea[m_ScreenMode][id].m_Point[2]-m_TouchArea[m_ScreenMode][id].m_Point[0]
					,m_TouchArea[m_ScreenMode][id].m_Point[3]-m_TouchArea[m_ScreenMode][id].m_Point[1]
					,0,0 );						
		}
	}
	public static void setButtonArea(int id, int w, int h) {
		if ((id >=ID_PAD_ENTER) && (id <= ID_PAD_POUND)) {
			m_TouchArea[m_ScreenMode][id].SetInfo(
					m_KeyFlg[id], KyTouchArea.TOUCH_AREA_SQUARE, m_TouchArea[m_ScreenMode][id].m_Point[0]
					,m_TouchArea[m_ScreenMode][id].m_Point[1]
					,w,h,0,0 );						
		}
	}
	/**
	 * Lays out both screen modes, then selects the one matching the current orientation; it also
	 * resets the log and enables every button.
	 */
	public static void setDefault() {
		int w,wcut;
		int h,hcut,keyup;
		
		setLogNum(DEFAULT_LOG_NUM);

		m_VibFlg = true;
		m_AlgMove = false;

		//数字キーパッドは使用しない
		m_PadNums = false;

		m_FontSize = 24;
		for (int i = 0; i < 18; i++) {
			m_UseFlg[i] = true;
		}
		// w takes the shorter side and h the longer, so the portrait layout comes out the same
		// whatever the current orientation. For 720x1280: wcut=180, joypad centre (180, 1120),
		// enter at (476, 1132), size 128x128.
		if (m_View.getWidth() < m_View.getHeight()) {
			w = m_View.getWidth();
			h = m_View.getHeight();
		}
		else {
			w = m_View.getHeight();
			h = m_View.getWidth();
		}
		wcut = w/4;
		//縦画面のキー位置
		keyup = 90;
		int JOYPADDIFF = 20;
		m_ScreenMode = ODPad.SCREEN_MODE_PORTRAIT;
		setJoyPad(
				wcut + 0, h - DEFAULT_JOYPAD_RADIUS - JOYPADDIFF, 
				DEFAULT_JOYPAD_RADIUS, DEFAULT_JOYPAD_UNRADIUS, 0, ODPad.JOYPAD_DIRECTIONS4);

		//右下キー位置
		setButton(ODPad.ID_PAD_ENTER, 
				wcut*3 - 64, h - 148, 
				128, 
				128);
		setButton(ODPad.ID_PAD_FUNC0, wcut*2+(wcut>>1)-45, h - 148 - 160, 90, 70);
		setButton(ODPad.ID_PAD_FUNC1, wcut*3+(wcut>>1)-45, h - 148 - 160, 90, 70);
		setButton(ODPad.ID_PAD_FUNC2, wcut*2+(wcut>>1)-45, h - 148 - 90, 90, 70);
		setButton(ODPad.ID_PAD_FUNC3, wcut*3+(wcut>>1)-45, h - 148 - 90, 90, 70);

		//テンキー位置
		setButton(ODPad.ID_PAD_1, wcut*2-140, h - keyup*4,90,70); //1
		setButton(ODPad.ID_PAD_2, wcut*2-45, h - keyup*4,90,70); //2
		setButton(ODPad.ID_PAD_3, wcut*2+50,h - keyup*4,90,70); //3
		setButton(ODPad.ID_PAD_4, wcut*2-140,h - keyup*3,90,70); //4
		setButton(ODPad.ID_PAD_5, wcut*2-45, h - keyup*3,90,70); //5
		setButton(ODPad.ID_PAD_6, wcut*2+50,h - keyup*3,90,70); //6
		setButton(ODPad.ID_PAD_7, wcut*2-140,h - keyup*2,90,70); //7
		setButton(ODPad.ID_PAD_8, wcut*2-45, h - keyup*2,90,70); //8
		setButton(ODPad.ID_PAD_9, wcut*2+50,h - keyup*2,90,70); //9
		setButton(ODPad.ID_PAD_ASTERISK,  wcut*2-140,h - keyup,90,70); //*
		setButton(ODPad.ID_PAD_0, wcut*2-45, h - keyup,90,70); //0
		setButton(ODPad.ID_PAD_POUND, wcut*2+50,h - keyup,90,70); //#

		//横画面のサイズで初期化
		if (m_View.getWidth() > m_View.getHeight()) {
			w = m_View.getWidth();
			h = m_View.getHeight();
		}
		else {
			w = m_View.getHeight();
			h = m_View.getWidth();
		}
		wcut = w/4;
		hcut = h/4;
		//横画面のキー位置
		m_ScreenMode = ODPad.SCREEN_MODE_LANDSCAPE;
		setJoyPad(hcut, h-hcut, DEFAULT_JOYPAD_RADIUS, DEFAULT_JOYPAD_UNRADIUS, 0, ODPad.JOYPAD_DIRECTIONS4);
		
		
		//決定キー・ファンクションキー位置
		setButton(ODPad.ID_PAD_ENTER, w-30-128, h - hcut - 64, 128, 128);
		setButton(ODPad.ID_PAD_FUNC0, hcut-45, (hcut>>1)-35,90,70);
		setButton(ODPad.ID_PAD_FUNC2, hcut-45, (hcut>>1)-35+90,90,70);
		setButton(ODPad.ID_PAD_FUNC1, w-30-64-45, (hcut>>1)-35,90,70);
		setButton(ODPad.ID_PAD_FUNC3, w-30-64-45, (hcut>>1)-35+90,90,70);

		//テンキー位置
		setButton(ODPad.ID_PAD_1, wcut*2-140, h - keyup*4,90,70); //1
		setButton(ODPad.ID_PAD_2, wcut*2-45, h - keyup*4,90,70); //2
		setButton(ODPad.ID_PAD_3, wcut*2+50,h - keyup*4,90,70); //3
		setButton(ODPad.ID_PAD_4, wcut*2-140,h - keyup*3,90,70); //4
		setButton(ODPad.ID_PAD_5, wcut*2-45, h - keyup*3,90,70); //5
		setButton(ODPad.ID_PAD_6, wcut*2+50,h - keyup*3,90,70); //6
		setButton(ODPad.ID_PAD_7, wcut*2-140,h - keyup*2,90,70); //7
		setButton(ODPad.ID_PAD_8, wcut*2-45, h - keyup*2,90,70); //8
		setButton(ODPad.ID_PAD_9, wcut*2+50,h - keyup*2,90,70); //9
		setButton(ODPad.ID_PAD_ASTERISK,  wcut*2-140,h - keyup,90,70); //*
		setButton(ODPad.ID_PAD_0, wcut*2-45, h - keyup,90,70); //0
		setButton(ODPad.ID_PAD_POUND, wcut*2+50,h - keyup,90,70); //#
		
		// Orientations other than portrait or landscape leave the mode at landscape, the last one
		// set above.
		Configuration conf = m_View.getContext().getResources().getConfiguration();
		if (conf.orientation == Configuration.ORIENTATION_PORTRAIT) {
			m_ScreenMode = ODPad.SCREEN_MODE_PORTRAIT;
		}
		if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			m_ScreenMode = ODPad.SCREEN_MODE_LANDSCAPE;
		}
	}
	
	public static int getLogNum() {
		return m_LogMax;
	}
	public static int getScreenMode() {
		return m_ScreenMode;
	}
	public static boolean checkVibrator() {
		return m_VibFlg;
	}
	public static int getJoyPadMode() {
		return m_AlgMode;
	}
	public static boolean checkButton(int id) {
		return m_UseFlg[id];
	}
	public static int getJoyPadCenterX(){
		return m_AlgBallPoint[m_ScreenMode][2];}
	public static int getJoyPadCenterY(){
		return m_AlgBallPoint[m_ScreenMode][3];}
	/**
	 * Ball position as last set by padState; it equals the centre when the joypad is idle.
	 */
	public static int getJoyPadX() {
		return m_AlgBallPoint[m_ScreenMode][0];
	}
	public static int getJoyPadY() {
		return m_AlgBallPoint[m_ScreenMode][1];
	}
	public static int getDepth() {
		return m_DepthNum;
	}
	public static int getJoyPadRadius() {
		return m_Radius;
	}
	public static int getJoyPadUnRadius() {
		return m_UnRadius;
	}
	public static int getJoyPadInclination() {
		return m_Inclination;
	}
	/**
	 * Width and height are derived from the stored corners, not stored separately.
	 */
	public static int getButtonX(int id) {
		return ((int)m_TouchArea[m_ScreenMode][id].m_Point[0]);
	}
	public static int getButtonY(int id) {
		return ((int)m_TouchArea[m_ScreenMode][id].m_Point[1]);
	}
	public static int getButtonW(int id) {
		return ((int)(m_TouchArea[m_ScreenMode][id].m_Point[2]-m_TouchArea[m_ScreenMode][id].m_Point[0]));
	}
	public static int getButtonH(int id) {
		return ((int)(m_TouchArea[m_ScreenMode][id].m_Point[3]-m_TouchArea[m_ScreenMode][id].m_Point[1]));
	}
	
	/**
	 * Keeps only the action and the first pointer's coordinates; any later call before padState
	 * overwrites them.
	 */
	public static void setTouchEvent(MotionEvent event){
		m_TouchTemporary.Set(event.getAction(), event.getX(), event.getY());
	}
	/**
	 * Call once per frame. The previous mask is logged before it is cleared so that getRepeatNum
	 * can see it. While the joypad claims the touch, buttons are not hit-tested at all in that
	 * frame.
	 */
	public static void padState() {
		m_LogPadState[m_LogCnt] = m_PadState;
		m_LogCnt = (m_LogCnt + 1) % m_LogMax;
		m_OldPadState = m_PadState;
		m_PadState = 0;

		m_TouchState.Set(m_TouchTemporary);

		if(JoyPadState() == false) {
			//JOYPADとの重なりはない
			TouchState();
		}
		//決定キー押下時にバイブレーション
		if (m_SystemVib && m_VibFlg) {
			if ((m_PadState & ODPad.KEY_ENTER) != 0) {
				Vibrator vib = (Vibrator)m_View.getContext().getSystemService(Context.VIBRATOR_SERVICE);
				if (vib != null) {
					vib.vibrate(200);
				}
			}
		}
	}
	
	/**
	 * Returns true when the joypad handles the touch. tx and ty are offsets from the joypad
	 * centre, and ml is positive when the touch lies inside the radius.
	 */
	private static boolean JoyPadState() {
		double check_r;
		float px,py;
		float tx = m_TouchState.m_X - m_AlgBallPoint[m_ScreenMode][2];
		float ty = m_TouchState.m_Y - m_AlgBallPoint[m_ScreenMode][3];
		px = tx;
		py = ty;
		float ml = m_Radius*m_Radius-tx*tx-ty*ty;

		// The ball is reset to the centre first, so every early return leaves it at rest.
		m_AlgBallPoint[m_ScreenMode][0] = m_AlgBallPoint[m_ScreenMode][2];
		m_AlgBallPoint[m_ScreenMode][1] = m_AlgBallPoint[m_ScreenMode][3];

		m_DepthNum = 0;
		// Releasing the touch (TOUCH_UP), a touch exactly at the centre, number-pad mode, or a
		// joypad turned off by useButton all reset drag tracking. In every one of these cases
		// button hit-testing runs instead.
		if ((m_TouchState.m_Event == KyTouchParam.TOUCH_UP) ||
				((tx == 0) && (ty == 0)) || m_PadNums || !m_UseFlg[ID_PAD_JOYPAD]) {//原点、テンキー使用時またはJOYPAD不使用時はJOYPADを判定しない
			m_AlgMove = false;
			return false;
		}
		//JOYPADの範囲かチェック
		else if ((ml < 0) && (m_AlgMove == false)) {
			return false;
		}
		else  {
			// For a drag outside the circle, the offset is projected onto the rim along the same
			// direction. General case: x²(1+A²)=R² with slope A, giving x=R/√C. Example R=140,
			// tx=300, ty=400: A=4/3, C=25/9, px=84, py=112.
			if (ml < 0) {
				if (tx == 0) {
					check_r = m_Radius*m_Radius-tx*tx;
					if (check_r >= 0){
						if (ty <= 0) {
							py = -GetDistance(tx, Math.sqrt(check_r));						
						}
						else {
							py = GetDistance(tx, Math.sqrt(check_r));
						}
					}
				}
				else if (ty == 0) {
					check_r = m_Radius*m_Radius-ty*ty;
					if (check_r >= 0){
						if (tx <= 0) {
							px = -GetDistance(Math.sqrt(check_r), ty);
						}
						else {
							px = GetDistance(Math.sqrt(check_r), ty);
						}
					}
					
				}
				else {
					float A, C, E;
					if (tx != 0) {
						A = ty/tx;
					}
					else {
						A = 0;
					}
					C = 1 + A * A;
					E = -(m_Radius * m_Radius);
					check_r = -(4 * C * E);
					if (check_r >= 0) {
						if (tx <= 0) {
							px = -((float)Math.sqrt(check_r))/(2 * C);
							py = A * px;
						}
						else {
							px = ((float)Math.sqrt(check_r))/(2 * C);
							py = A * px;
						}
					}
				}
			}
			// The cast to int truncates the ball position toward zero.
			m_AlgMove =true;
			m_AlgBallPoint[m_ScreenMode][0] = (int) (m_AlgBallPoint[m_ScreenMode][2] + px);
			m_AlgBallPoint[m_ScreenMode][1] = (int) (m_AlgBallPoint[m_ScreenMode][3] + py);
			
			//不感範囲の外なら方向を判定
			if (0 > (m_UnRadius * m_UnRadius - px*px - py*py)) {
				m_DepthNum = (int) ((Math.sqrt(px*px + py*py) * 100)/(m_Radius-m_UnRadius));
				// Y is flipped so that screen-up is positive; atan2(px, py) then measures
				// clockwise from up: up 0, right 90, down 180, left 270.
				py = -py;
				int ar = (int)(180 / Math.PI * Math.atan2(px, py));
				int[] d_mode = {90, 45};
				int[][] flg = {//上右下左,上右上右右下下左下左左上
						{KEY_UP, KEY_RIGHT, KEY_DOWN, KEY_LEFT},
						{KEY_UP, KEY_UPPER_RIGHT, KEY_RIGHT,  KEY_LOWER_RIGHT, KEY_DOWN, KEY_LOWER_LEFT, KEY_LEFT, KEY_UPPER_LEFT}
				};
				
				if (ar < 0) {//負の角度を0〜360に補正
					ar += 360;
				}
				//m_Inclinationの分を引く 角度補正
				//判定範囲の半分だけ角度をずらす
				ar = (360 - m_Inclination + ar + d_mode[m_AlgMode]/2)%360;
				check_r = d_mode[m_AlgMode];
				// The first sector whose upper bound exceeds ar wins, so at most one direction bit
				// is set per frame.
				for (int i= 0; i < (m_AlgMode + 1)*4; i++) {
					if (ar < check_r) {
						m_PadState |= flg[m_AlgMode][i];
						break;
					}
					check_r += d_mode[m_AlgMode];
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Tests ENTER..FUNC3 normally, or only the number keys 0..POUND when number-pad mode is on.
	 * Every enabled area that KyTouchParam.Check accepts for a down or move touch adds its bit, so
	 * overlapping areas can set several bits at once.
	 */
	private static void TouchState(){
		int start = ODPad.ID_PAD_ENTER;
		int end = ODPad.ID_PAD_FUNC3;
		
		//m_PadNums true の場合は NUMPADのすべてのキー判定
		//false : ID_PAD_ENTER ~ ID_PAD_FUNC3 のすべてのキー判定
		if ((m_TouchState.m_Event & KyTouchParam.TOUCH_UP) != 0) {
		}
		else {
			if (m_PadNums) {
				start = ODPad.ID_PAD_0;
				end = ODPad.ID_PAD_POUND;
			}
			for (int i = start; i <= end; i++) {
				if (m_UseFlg[i]) {
					if (m_TouchState.Check(KyTouchParam.TOUCH_DOWN|KyTouchParam.TOUCH_MOVE, m_TouchArea[m_ScreenMode][i].m_Point)) {
						m_PadState |= m_KeyFlg[i];
					}
				}
			}
		}
	}

	/**
	 * Euclidean length of (x0, y0).
	 */
	private static float GetDistance(double x0, double y0) {
		return  (float)Math.sqrt(x0 * x0 + y0 * y0);
	}
	public static int getKey() {
		return m_PadState;
	}
	/**
	 * True only on the frame the key turns on.
	 */
	public static boolean checkFirstPressed(int key) {
		return ((m_PadState & ~m_OldPadState & key) != 0);
	}
	public static boolean checkPressed(int key) {
		return ((m_PadState & key) != 0);
	}
	/**
	 * True only on the frame the key turns off.
	 */
	public static boolean checkRelease(int key) {
		return (((m_PadState & key) == 0) && ((m_OldPadState & key) != 0));
	}
	/**
	 * Counts consecutive frames the key has been held, the current one included, walking backward
	 * from the newest log entry (the previous frame). Held now and in the last 3 frames gives 4.
	 * Returns 0 when the key is not held now, and at most m_LogMax+1.
	 */
	public static int getRepeatNum(int key) {
		int log = m_LogCnt - 1;
		int num = 0;
		if ((m_PadState & key) != 0) {
			num ++;
			if (log < 0) {
				log += m_LogMax;
			}
			for (int i = 0; i < m_LogMax; i++) {
				if ((m_LogPadState[log] & key) != 0) {
					if (--log < 0) {
						log += m_LogMax;
					}
					num ++;
				}
				else {
					break;
				}
			}
		}
		return num;
	}
	/**
	 * Example with time=5: true on the first frame, then on every frame once the held count
	 * reaches 6.
	 */
	public static boolean checkFramePressed(int key, int time) {
		return (ODPad.checkFirstPressed(key) || (time < ODPad.getRepeatNum(key)));
	}
	/**
	 * Without an alpha argument the image is drawn fully opaque (255).
	 */
	public static void setImage(int id, Bitmap bmp) {
		m_Bmp[id] = bmp;
		m_Alpha[id] = 255;
	}
	public static void setImage(int id, Bitmap bmp, int alpha) {
		m_Bmp[id] = bmp;
		m_Alpha[id] = alpha;
	}
	public static void setAlpha(int id, int alpha) {
		m_Alpha[id] = alpha;
	}
	/**
	 * id must be ID_PAD_FUNC0..FUNC3; subtracting FUNC0 maps it to label slots 0..3.
	 */
	public static void setFunctionLabel(int id, String label) {
		m_FuncName[id - ODPad.ID_PAD_FUNC0] = label;
	}
	/**
	 * In normal mode the ball is drawn after the base so it appears on top; in number-pad mode
	 * only the number keys are drawn.
	 */
	public static void draw(Canvas c) {
		if (!m_PadNums) {
			DrawFuncKey(c);
			//右ボタン描画
			if (m_UseFlg[ID_PAD_ENTER]) {
				DrawKeyImage(c, ID_PAD_ENTER);
			}
			//背景 JOYPAD BASE
			if (m_UseFlg[ID_PAD_JOYPAD]) {
				DrawImage(c, ODPad.ID_IMAGE_JOYPAD_BASE, 0);
				//JOYPAD
				DrawImage(c, ODPad.ID_IMAGE_JOYPAD_BALL, 0);
			}
		}
		else {//NUMパッドの描画
			DrawNumsKey(c);
		}
	}
	/**
	 * Maps a pad id to an image id: pressed uses id+1 and released uses id+6 (ENTER becomes 2 or
	 * 7, FUNC0 becomes 3 or 8), matching the ID_IMAGE_ constants.
	 */
	private static void DrawKeyImage(Canvas _c, int _key) {
		int img_id;
		if (ODPad.checkPressed(m_KeyFlg[_key])) {
			img_id = _key + 1;
		}
		else {
			img_id = _key + 6; 
		}
		DrawImage(_c, img_id, _key);
	}
	/**
	 * Each label is centred horizontally by its measured width; its baseline sits half a font size
	 * below the button's centre.
	 */
	private static void DrawFuncKey(Canvas _c) {
		m_Paint.setColor(Color.argb(255, 255, 255, 255));
		m_Paint.setStrokeWidth(1);
		m_Paint.setStyle(Paint.Style.FILL);
		m_Paint.setTextSize(m_FontSize);

		int x, y;
		for (int i = ODPad.ID_PAD_FUNC0; i <= ODPad.ID_PAD_FUNC3; i++) {
			if (m_UseFlg[i]) {
				//キー描画
				DrawKeyImage(_c, i);
				if (m_FuncName[i-ID_PAD_FUNC0] != null) {
					//キー文字
					m_Paint.setAlpha(255);
					x = (int)(m_TouchArea[m_ScreenMode][i].m_Point[0]+
							((int)(m_TouchArea[m_ScreenMode][i].m_Point[2]-
							m_TouchArea[m_ScreenMode][i].m_Point[0])>>1)-
							((int)m_Paint.measureText(m_FuncName[i-ID_PAD_FUNC0])>>1));
					y =  (int)(m_TouchArea[m_ScreenMode][i].m_Point[1]+
							((int)(m_TouchArea[m_ScreenMode][i].m_Point[3]-
							m_TouchArea[m_ScreenMode][i].m_Point[1])>>1)+(m_FontSize>>1));
					_c.drawText(m_FuncName[i-ID_PAD_FUNC0], x, y, m_Paint);
				}
			}
		}		
	}
	/**
	 * Does nothing without a bitmap. The ball is centred on the ball point, the base on the joypad
	 * centre, and any other image inside the rectangle of _key_id.
	 */
	private static void DrawImage(Canvas _c, int _id, int _key_id) {
		if (m_Bmp[_id] != null) {
			m_Paint.setAlpha(m_Alpha[_id]);
			m_Paint.setStrokeWidth(1);
			int x, y;
			if (ODPad.ID_IMAGE_JOYPAD_BALL == _id) {
				x = m_AlgBallPoint[m_ScreenMode][0]-(m_Bmp[_id].getWidth()>>1);
				y = m_AlgBallPoint[m_ScreenMode][1]-(m_Bmp[_id].getHeight()>>1);
			}
			else if (ODPad.ID_IMAGE_JOYPAD_BASE == _id){
				x = m_AlgBallPoint[m_ScreenMode][2]-(m_Bmp[_id].getWidth()>>1);
				y = m_AlgBallPoint[m_ScreenMode][3]-(m_Bmp[_id].getHeight()>>1);
			}
			else {
				x = (int)(m_TouchArea[m_ScreenMode][_key_id].m_Point[0]+((int)(m_TouchArea[m_ScreenMode][_key_id].m_Point[2]-m_TouchArea[m_ScreenMode][_key_id].m_Point[0])>>1)-(m_Bmp[_id].getWidth()>>1));
				y = (int)(m_TouchArea[m_ScreenMode][_key_id].m_Point[1]+((int)(m_TouchArea[m_ScreenMode][_key_id].m_Point[3]-m_TouchArea[m_ScreenMode][_key_id].m_Point[1])>>1)-(m_Bmp[_id].getHeight()>>1));
			}
			_c.drawBitmap(m_Bmp[_id], x, y, m_Paint);
		}
	}
	/**
	 * name and list are parallel arrays in keypad reading order, so name[i] labels list[i].
	 */
	private static void DrawNumsKey(Canvas _c) {
		String[] name = {"１","２","３","４","５","６","７","８","９","＊","０","＃",};
		int[] list = {
				ODPad.ID_PAD_1, ODPad.ID_PAD_2, ODPad.ID_PAD_3, 
				ODPad.ID_PAD_4, ODPad.ID_PAD_5, ODPad.ID_PAD_6,
				ODPad.ID_PAD_7, ODPad.ID_PAD_8, ODPad.ID_PAD_9,
				ODPad.ID_PAD_ASTERISK, ODPad.ID_PAD_0, ODPad.ID_PAD_POUND};

		int x, y;
		Rect rect = new Rect();

		// The text size is fixed at 24, while the label's y offset uses m_FontSize, which
		// setDefault also sets to 24.
		m_Paint.setTextSize(24);
		m_Paint.setStrokeWidth(1);
		m_Paint.setAlpha(255);
		for (int i = 0; i < 12; i++) {
			if (m_UseFlg[list[i]]) {
				//押されているか判定
				rect.set(
						(int)m_TouchArea[m_ScreenMode][list[i]].m_Point[0], 
						(int)m_TouchArea[m_ScreenMode][list[i]].m_Point[1], 
						(int)m_TouchArea[m_ScreenMode][list[i]].m_Point[2], 
						(int)m_TouchArea[m_ScreenMode][list[i]].m_Point[3]);
				// A pressed key is filled yellow-olive and a released key black; both get a white
				// outline and a white label.
				if (checkPressed(m_KeyFlg[list[i]])) {
					m_Paint.setColor(Color.argb(255,175,175,0));
				}
				else {
					m_Paint.setColor(Color.argb(255,0,0,0));
				}
				m_Paint.setStyle(Paint.Style.FILL_AND_STROKE);				
				_c.drawRect(rect, m_Paint);
				
				m_Paint.setColor(Color.argb(255,255,255,255));
				m_Paint.setStyle(Paint.Style.STROKE);
				_c.drawRect(rect, m_Paint);
		
				x = (int)(m_TouchArea[m_ScreenMode][list[i]].m_Point[0]+
						((int)(m_TouchArea[m_ScreenMode][list[i]].m_Point[2]-
						m_TouchArea[m_ScreenMode][list[i]].m_Point[0])>>1)-
						((int)m_Paint.measureText(name[i])>>1));
				y =  (int)(m_TouchArea[m_ScreenMode][list[i]].m_Point[1]+
						((int)(m_TouchArea[m_ScreenMode][list[i]].m_Point[3]-
						m_TouchArea[m_ScreenMode][list[i]].m_Point[1])>>1)+(m_FontSize>>1));
				m_Paint.setColor(Color.argb(255,255,255,255));
				m_Paint.setStyle(Paint.Style.FILL);				
				_c.drawText(name[i], x, y, m_Paint);
			}
		}
	}
}
