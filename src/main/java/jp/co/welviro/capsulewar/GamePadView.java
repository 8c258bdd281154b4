/*
 * Runs a landscape game screen on its own drawing thread and turns touches into pad events for the
 * game. surfaceCreated starts the thread. Each pass of run() does the following in order: turn
 * finger positions into processEvent calls (key), rebuild button positions when the screen changes
 * (moveKey), advance the game (gameRun), paint the game and then the pad (drawPad), and pick the
 * music (setBGM). onTouchEvent runs on the UI thread and writes touchAction, the two finger slots
 * in _x/_y and the scroll offsets held in p. It then rebuilds the tap regions (setArea) and
 * hit-tests them (checkArea). The drawing thread reads those same fields on its next frame.
 */
package jp.co.welviro.capsulewar;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralvetro.keylib.ODPad;

/**
 * Every method reaches the game through p, and run() uses p at once. p must therefore be set
 * before the surface is created. If it is not, the first access throws inside run()'s try block,
 * and the thread ends without drawing anything.
 */
class GamePadView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	/**
	 * These constants are slots in button[], not the ids handed to processEvent; the ids come from
	 * ODPad in createNewPad. Slots 0–7 are the direction group that key() treats separately when
	 * p.gm is 20. Slots 8–13 take their labels from p.funcName[0..5] in drawPad. The highest
	 * value, 20, is why button[] has 21 entries.
	 */
	public static final int KEY_UP          = 0;
	public static final int KEY_DOWN        = 1;
	public static final int KEY_LEFT        = 2;
	public static final int KEY_RIGHT       = 3;
	public static final int KEY_UPPER_LEFT  = 4;
	public static final int KEY_UPPER_RIGHT = 5;
	public static final int KEY_LOWER_LEFT  = 6;
	public static final int KEY_LOWER_RIGHT = 7;
	public static final int KEY_FUNC0       = 8;
	public static final int KEY_FUNC1       = 9;
	public static final int KEY_FUNC2       = 10;
	public static final int KEY_FUNC3       = 11;
	public static final int KEY_FUNC4       = 12;
	public static final int KEY_FUNC5       = 13;
	public static final int KEY_5           = 14;
	public static final int KEY_7           = 15;
	public static final int KEY_8           = 16;
	public static final int KEY_9           = 17;
	public static final int KEY_A           = 18;
	public static final int KEY_0           = 19;
	public static final int KEY_P           = 20;

	public MAIN p;

	/**
	 * Used every time a bitmap is decoded. moveKey decodes fresh bitmaps on each relayout, and
	 * drawPad does so whenever a function label matches a known word.
	 */
	public Resources r;
	int i1;

	int i2;

	/**
	 * createNewPad fills all 21 slots. key(), moveKey, drawPad and resetStatus loop over every
	 * slot, so none may be null once the drawing loop starts.
	 */
	Button[] button = new Button[21];	//パッド(タッチ)

	/**
	 * setArea rebuilds this on every touch event, and a null entry means no region. There are 36
	 * slots because dispStatus 16 needs a 6×6 grid. In checkArea, the index of the first hit
	 * region becomes the row or cell offset written into p.
	 */
	Button[] area   = new Button[6 * 6];//タッチ判定領域

	/**
	 * There are two finger slots, and a value of 0 means the slot is empty. onTouchEvent and
	 * checkArea write them on the UI thread, and key() reads and clears them on the drawing
	 * thread.
	 */
	int[] _x = new int[2];				//タッチした座標X
	int[] _y = new int[2];				//タッチした座標Y
	float lastX = 0;					//ドラッグで1フレーム前にタッチしたX座標
	float lastY = 0;					//ドラッグで1フレーム前にタッチしたY座標
	/**
	 * Holds the unmasked getAction() value of the latest event. The start value -999 matches no
	 * MotionEvent constant. checkArea may overwrite it with ACTION_CANCEL so that a
	 * dialog-dismissing touch is not also handled as a lift.
	 */
	private int touchAction = -999;		//タッチした時の状態
	/**
	 * Starts at -1, as oldStatus does, so the first moveKey call sees a change and lays out the
	 * pad, unless p.gm and p.dispStatus are themselves -1.
	 */
	int oldgm = -1;						//設定直前のモード
	int oldStatus = -1;

	int p1;
	/**
	 * Pixels per logical unit, as computed by getScale (short side / 240). For example, a 1280×720
	 * surface gives 3.0. Tap regions, drag thresholds and map cursor positions are all converted
	 * with it.
	 */
	float scale = 0;					//基本サイズに対する倍率
	/**
	 * Advances by one each battle frame in gameRun and wraps from 22 back to 0. p.setm is
	 * therefore offered to each of the 22 unit slots once every 22 frames.
	 */
	int setmSlot;						//setm()で順番に処理するユニット番号
	/**
	 * surfaceDestroyed sets this flag. On the next pass the loop sets m_Thread to null, and the
	 * while test then ends run().
	 */
	private boolean threadDestroyFlag = false;//スレッド終了フラグ
	public int lastMusicNo = -1;
	int E;								//行動中の敵ユニット番号
	/**
	 * gameRun increments this before wrapping it at 24, so it takes the values 1..23 and then 0.
	 * p.attack receives only the values below 22, which is 22 frames out of every 24.
	 */
	int t = 0;							//attack()の制御に使うカウンター(0－23)
	int mapCount = 1;

	private Thread m_Thread;
	private SurfaceHolder m_Holder;
	/**
	 * Marks the current touch as a drag once it moves past a threshold. On lift, the handlers then
	 * commit a scroll offset instead of treating the touch as a tap. On the movement screen
	 * (dispStatus 7) it is simply set to true on every event.
	 */
	boolean isScroll = false; 		//スクロールフラグ
	/**
	 * checkArea sets this when a press or drag moves the selection to a different row. The next
	 * lift clears it and, unless p.csrType is true, ignores that lift. On those screens the first
	 * tap on a new row only moves the cursor, and a second tap confirms it.
	 */
	boolean csrMoveFlg = false;		//カーソル移動フラグ　タッチ移動時true

	/**
	 * The view is made focusable so that dispatchKeyEvent receives hardware keys. The holder
	 * callback is registered here, and surfaceCreated is what starts the drawing thread.
	 */
	public GamePadView( Context _context ){//コンストラクタ
		super( _context );
		this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        m_Thread = null;
        m_Holder = getHolder();
        m_Holder.addCallback(this);
        r = this.getContext().getResources();
	}

	/**
	 * ボタン作成
	 */
	private void createNewPad(){
		// The first argument is the id passed to p.processEvent. ODPad.KEY_9 and
		// ODPad.KEY_ASTERISK are each used twice (FUNC5/9 and FUNC4/a), so those button pairs send
		// the same event.
		button[KEY_UP]          = new Button(ODPad.KEY_UP         , BitmapFactory.decodeResource(r , R.drawable.buttonx), getButtonRect(KEY_UP));	//↑＆カーソル
		// getButtonRect reads the view's width and height. These rects are only correct once the
		// surface has its size, which is why run() calls this method after the thread has started
		// rather than from the constructor.
		button[KEY_DOWN]        = new Button(ODPad.KEY_DOWN       , BitmapFactory.decodeResource(r , R.drawable.buttonx), getButtonRect(KEY_DOWN));	//↓＆カーソル
		button[KEY_LEFT]        = new Button(ODPad.KEY_LEFT       , BitmapFactory.decodeResource(r , R.drawable.buttonx), getButtonRect(KEY_LEFT));	//←＆カーソル
		button[KEY_RIGHT]       = new Button(ODPad.KEY_RIGHT      , BitmapFactory.decodeResource(r , R.drawable.buttonx), getButtonRect(KEY_RIGHT));	//→＆カーソル
		button[KEY_FUNC0]       = new Button(ODPad.KEY_FUNC0      , BitmapFactory.decodeResource(r , R.drawable.buttonx), getButtonRect(KEY_FUNC0));	//ファンクションキー０
		button[KEY_FUNC1]       = new Button(ODPad.KEY_FUNC1      , BitmapFactory.decodeResource(r , R.drawable.buttonx), getButtonRect(KEY_FUNC1));	//ファンクションキー１
		button[KEY_FUNC2]       = new Button(ODPad.KEY_FUNC2      , BitmapFactory.decodeResource(r , R.drawable.buttonx), getButtonRect(KEY_FUNC2));	//ファンクションキー２
		button[KEY_FUNC3]       = new Button(ODPad.KEY_FUNC3      , BitmapFactory.decodeResource(r , R.drawable.buttonx), getButtonRect(KEY_FUNC3));	//ファンクションキー３
		button[KEY_FUNC4]       = new Button(ODPad.KEY_ASTERISK   , BitmapFactory.decodeResource(r , R.drawable.buttonx), getButtonRect(KEY_FUNC4));	//ファンクションキー４
		button[KEY_FUNC5]       = new Button(ODPad.KEY_9          , BitmapFactory.decodeResource(r , R.drawable.buttonx), getButtonRect(KEY_FUNC5));	//ファンクションキー５
		button[KEY_5]           = new Button(ODPad.KEY_5          , BitmapFactory.decodeResource(r , R.drawable.buttonx), getButtonRect(KEY_5));	//5
		button[KEY_7]           = new Button(ODPad.KEY_7          , BitmapFactory.decodeResource(r , R.drawable.buttonx), getButtonRect(KEY_7));	//7
		button[KEY_8]           = new Button(ODPad.KEY_8          , BitmapFactory.decodeResource(r , R.drawable.buttonx), getButtonRect(KEY_8));	//8
		button[KEY_9]           = new Button(ODPad.KEY_9          , BitmapFactory.decodeResource(r , R.drawable.buttonx), getButtonRect(KEY_9));	//9
		button[KEY_A]           = new Button(ODPad.KEY_ASTERISK   , BitmapFactory.decodeResource(r , R.drawable.buttonx), getButtonRect(KEY_A));	//a
		button[KEY_0]           = new Button(ODPad.KEY_0          , BitmapFactory.decodeResource(r , R.drawable.buttonx), getButtonRect(KEY_0));	//0
		// ODPad.KEY_POUND is the same id checkArea sends on a tap, so tapping a list row acts like
		// pressing P.
		button[KEY_P]           = new Button(ODPad.KEY_POUND      , BitmapFactory.decodeResource(r , R.drawable.buttonx), getButtonRect(KEY_P));	//P

		// getButtonRect has no case for the diagonals and would return null for them, so they
		// borrow the left or right rect. moveKey gives them their own rects on the movement screen
		// when p.gm is 20.
		button[KEY_UPPER_LEFT]  = new Button(ODPad.KEY_UPPER_LEFT , BitmapFactory.decodeResource(r , R.drawable.buttonx), getButtonRect(KEY_LEFT));	//←＋↑
		button[KEY_UPPER_RIGHT] = new Button(ODPad.KEY_UPPER_RIGHT, BitmapFactory.decodeResource(r , R.drawable.buttonx), getButtonRect(KEY_RIGHT));	//→＋↑
		button[KEY_LOWER_LEFT]  = new Button(ODPad.KEY_LOWER_LEFT , BitmapFactory.decodeResource(r , R.drawable.buttonx), getButtonRect(KEY_LEFT));	//←＋↓
		button[KEY_LOWER_RIGHT] = new Button(ODPad.KEY_LOWER_RIGHT, BitmapFactory.decodeResource(r , R.drawable.buttonx), getButtonRect(KEY_RIGHT));	//→＋↓

		//ファンクションキーのラベル作成
		p.setFunctionLabel(0,"ヘルプ");

		//何もないキーの名前を設定する。
		p.setFunctionLabel(1,"");
		p.setFunctionLabel(2,"");
		p.setFunctionLabel(3,"");

	}

	/**
	 * キーを確認し、押したキーのイベントを送る
	 */
	private void key(){
		//移動＆MAP状態
		if (p.dispStatus == 7) {
			// When p.gm is 20, the direction group behaves like a level-triggered stick. Slots are
			// scanned from UP onward, and every slot before the first hit gets processEvent(1,
			// id). The first slot that either finger hits gets processEvent(0, id), and the scan
			// stops. For example, with a finger on LEFT (slot 2), UP and DOWN get 1, LEFT gets 0,
			// and RIGHT and the diagonals get nothing that frame. While p.tettai is true, no
			// direction events are sent.
			if(p.gm == 20){
				for(int i = KEY_UP; i<=KEY_LOWER_RIGHT; i++){
					if(!p.tettai){
									if ( button[i].interSect(_x[0], _y[0]) || button[i].interSect(_x[1], _y[1])) {
											p.processEvent(0,button[i].id);
											break;
									}
									p.processEvent(1,button[i].id);
					}
				}
				// Slots from FUNC0 to the end send an event only on a frame where isUpdate(j) is
				// true after UpdtPressStatus has seen finger slot j. The first argument is 0 if
				// that finger hits the button and 1 if it does not.
				for(int i = KEY_FUNC0; i<button.length; i++){
					for(int j = 0; j<2; j++){
						button[i].UpdtPressStatus(_x[j], _y[j], j);
						if(button[i].isUpdate(j)){
							if(button[i].interSect(_x[j], _y[j])){
								p.processEvent(0,button[i].id);
							}
							else{
								p.processEvent(1,button[i].id);
							}
						}
					}
				}

				// The return keeps the general scan below from sending a second set of events for
				// the direction slots on the same frame.
				return;
			}
			//全てのキーを判別する
			for(int i = 0; i<button.length; i++){
				for(int j = 0; j<2; j++){
					button[i].UpdtPressStatus(_x[j], _y[j], j);
					if(button[i].isUpdate(j)){
						if(button[i].interSect(_x[j], _y[j])){
							p.processEvent(0,button[i].id);
						}
						else{
							p.processEvent(1,button[i].id);
						}
					}
				}
			}
		}
		//その他の時
		else{
			// On every other screen, buttons fire only on a lift. The first button hit by either
			// slot plays sound 3 if its word is "戻る" and sound 2 otherwise, then sends
			// processEvent(0, id). touchAction keeps the value ACTION_UP until the next touch
			// event. The coordinates are zeroed so that the same lift is not matched again on
			// later frames.
			for(int i = 0; i<button.length; i++){
				for(int j = 0; j<2; j++){
					if(touchAction == MotionEvent.ACTION_UP){
						if(button[i].interSect(_x[j], _y[j])){
							 if(button[i].word.equals("戻る")){
								 p.PLAY_SE1(3, true);
							 }
							 else{
								 p.PLAY_SE1(2, true);
							 }
							 p.processEvent(0,button[i].id);
							 _x[0] = 0;
							 _y[0] = 0;
							 _x[1] = 0;
							 _y[1] = 0;
							 break;
						}
					}
			    }
			}
		}
	}

	/**
	 * パッドの位置
	 */
	private Rect getButtonRect(int id){
		// Ids without a case, such as the diagonals, fall to default and return null.
		Rect rect = null;
		int w = this.getWidth();
		if(w > this.getHeight()){
			w = this.getHeight();
		}
		// The unit is one sixth of the shorter side. On 1280×720 the unit w is 120, and KEY_UP
		// becomes (0, 240)–(240, 360), two units wide and four to three units above the bottom
		// edge. Left, right and down sit below it on the left. FUNC0–5 form a 2×3 grid at the top
		// left, and the number keys hug the right edge, with KEY_5 two units tall.
		w = w / 6;
		switch(id){
		case KEY_UP://↑＆カーソル
			rect = new Rect(0,this.getHeight() - w * 4,w*2,this.getHeight()-w*3);
			break;
		case KEY_DOWN://↓＆カーソル
			rect = new Rect(0,this.getHeight() - w,w*2,this.getHeight());
			break;
		case KEY_LEFT://←＆カーソル
			rect = new Rect(0,this.getHeight() - w * 3,w,this.getHeight()-w);
			break;
		case KEY_RIGHT://→＆カーソル
			rect = new Rect(w * 1, this.getHeight() - w * 3, w * 2, this.getHeight() - w);
			break;
		case KEY_FUNC0://ファンクションキー０
			rect = new Rect(0,0,w*1,w * 1);
			break;
		case KEY_FUNC1://ファンクションキー１
			rect = new Rect(w * 1,0,w * 2 ,w * 1);
			break;
		case KEY_FUNC2://ファンクションキー２
			rect = new Rect(0,w * 1,w * 1 ,w * 2);
			break;
		case KEY_FUNC3://ファンクションキー３
			rect = new Rect(w * 1,w * 1,w * 2 ,w * 2);
			break;
		case KEY_FUNC4://ファンクションキー４
			rect = new Rect(0,w * 2,w * 1 ,w * 3);
			break;
		case KEY_FUNC5://ファンクションキー５
			rect = new Rect(w * 1,w * 2,w * 2 ,w * 3);
			break;
		case KEY_5://5
			rect = new Rect(this.getWidth()-w * 1,0,this.getWidth(),w * 2);
			break;
		case KEY_7://7
			rect = new Rect(this.getWidth()-w * 2,0,this.getWidth()-w,w * 1);
			break;
		case KEY_8://8
			rect = new Rect(this.getWidth()-w * 2,w * 1,this.getWidth()-w,w * 2);
			break;
		case KEY_9://9
			rect = new Rect(this.getWidth()-w * 2,this.getHeight() - w * 4,this.getWidth()-w,this.getHeight()-w * 2);
			break;
		case KEY_A://a
			rect = new Rect(this.getWidth()-w * 1,this.getHeight() - w * 4,this.getWidth(),this.getHeight()-w * 2);
			break;
		case KEY_0://0
			rect = new Rect(this.getWidth()-w * 2,this.getHeight() - w * 2,this.getWidth()-w,this.getHeight());
			break;
		case KEY_P://P
			rect = new Rect(this.getWidth()-w * 1,this.getHeight() - w * 2,this.getWidth(),this.getHeight());
			break;
		default:
			break;
		}
		return rect;
	}

	/**
	 * Called every frame from run(), but it does nothing unless p.dispStatus or p.gm has changed
	 * since the last call. Settings (dispStatus 9) is the exception: it is rebuilt every frame so
	 * its labels follow p.csr. A rebuild first hides all buttons, resets each image to buttonx and
	 * clears icons, and the switch then reveals what that screen uses. Cases that return skip the
	 * function column at the end of the method, while cases that break (5 and default) fall
	 * through to it.
	 */
	private void moveKey(){
		//パッドの位置が変わる場合
		if(9 == p.dispStatus || oldgm != p.gm || oldStatus != p.dispStatus){
			oldgm = p.gm;
			oldStatus = p.dispStatus;
			int w = this.getWidth();
			//幅が高さより大きい場合この値が短いと判断する
			if(w > this.getHeight()){
				w = this.getHeight();
			}
			//基本サイズを取得
			w = w / 6;
			// A float copy of the unit, used for the half-unit offsets (3.5, 2.5, 1.5, 0.5) on the
			// movement screen.
			float ww = w;
			int w2;
			int w3;
			//全てのキーを消す
			for(int i = 0; i<button.length; i++){
				button[i].isHide = true;
				button[i].img    = BitmapFactory.decodeResource( r, R.drawable.buttonx );
				button[i].icon   = null;
			}
			//パッドの種類別の動きを設定
			switch(p.dispStatus){
				case 2:
				case 3:
				case 8:
				case 22:		//装備メニュー
					// The strip to the right of the square play area (x from height to width) is
					// split into four equal buttons along its bottom row. On 1280×720, w3 is 560 /
					// 4 = 140, giving x ranges 720–860, 860–1000, 1000–1140 and 1140–1280, with y
					// from 600 to 720.
					w3 = (this.getWidth() - this.getHeight()) / 4;
					//LINE
					button[KEY_LEFT].rectChenge(new Rect(this.getHeight() + w3 * 0,w * 5,this.getHeight() + (w3) * 1,w * 6));
					button[KEY_UP].rectChenge(new Rect(this.getHeight() + w3 * 1,w * 5,this.getHeight() + (w3) * 2,w * 6));
					button[KEY_DOWN].rectChenge(new Rect(this.getHeight() + w3 * 2,w * 5,this.getHeight() + (w3) * 3,w * 6));
					button[KEY_RIGHT].rectChenge(new Rect(this.getHeight() + w3 * 3,w * 5,this.getHeight() + (w3) * 4,w * 6));
					button[KEY_LEFT].word = "＜＜";
					button[KEY_UP].word = "＜";
					button[KEY_DOWN].word = "＞";
					button[KEY_RIGHT].word = "＞＞";
					button[KEY_UP].img  = BitmapFactory.decodeResource( r, R.drawable.buttonz );
					button[KEY_DOWN].img  = BitmapFactory.decodeResource( r, R.drawable.buttonz );
					button[KEY_LEFT].img  = BitmapFactory.decodeResource( r, R.drawable.buttonz );
					button[KEY_RIGHT].img  = BitmapFactory.decodeResource( r, R.drawable.buttonz );
					button[KEY_UP].isHide = false;
					button[KEY_DOWN].isHide = false;
					button[KEY_LEFT].isHide = false;
					button[KEY_RIGHT].isHide = false;
					// The six function buttons are stacked in the same strip, each one unit tall,
					// covering y from 0 to 6w.
					button[KEY_FUNC0].rectChenge(new Rect(this.getHeight(),0,this.getWidth(),w));
					button[KEY_FUNC1].rectChenge(new Rect(this.getHeight(),w * 1,this.getWidth(),w * 2));
					button[KEY_FUNC2].rectChenge(new Rect(this.getHeight(),w * 2,this.getWidth(),w * 3));
					button[KEY_FUNC3].rectChenge(new Rect(this.getHeight(),w * 3,this.getWidth(),w * 4));
					button[KEY_FUNC4].rectChenge(new Rect(this.getHeight(),w * 4,this.getWidth(),w * 5));
					button[KEY_FUNC5].rectChenge(new Rect(this.getHeight(),w * 5,this.getWidth(),w * 6));
					button[KEY_FUNC0].isHide = false;
					button[KEY_FUNC1].isHide = false;
					button[KEY_FUNC2].isHide = false;
					button[KEY_FUNC3].isHide = false;
					button[KEY_FUNC4].isHide = false;
					button[KEY_FUNC5].isHide = false;
					return;
				case 5:		//セーブロード
					// Save/load (dispStatus 5) has three layouts chosen by p.gm: four arrows for
					// 90 and 47, and two-button rows for 91 and 55. Any other gm value shows only
					// the function column added after the switch.
					if(p.gm == 90 || p.gm == 47){
						//LINE
						w3 = (this.getWidth() - this.getHeight()) / 4;
						button[KEY_LEFT].rectChenge(new Rect(this.getHeight() + w3 * 0,w * 5,this.getHeight() + (w3) * 1,w * 6));
						button[KEY_UP].rectChenge(new Rect(this.getHeight() + w3 * 1,w * 5,this.getHeight() + (w3) * 2,w * 6));
						button[KEY_DOWN].rectChenge(new Rect(this.getHeight() + w3 * 2,w * 5,this.getHeight() + (w3) * 3,w * 6));
						button[KEY_RIGHT].rectChenge(new Rect(this.getHeight() + w3 * 3,w * 5,this.getHeight() + (w3) * 4,w * 6));
						button[KEY_UP].img  = BitmapFactory.decodeResource( r, R.drawable.buttonz );
						button[KEY_DOWN].img  = BitmapFactory.decodeResource( r, R.drawable.buttonz );
						button[KEY_LEFT].img  = BitmapFactory.decodeResource( r, R.drawable.buttonz );
						button[KEY_RIGHT].img  = BitmapFactory.decodeResource( r, R.drawable.buttonz );
						button[KEY_LEFT].word = "＜＜";
						button[KEY_UP].word = "＜";
						button[KEY_DOWN].word = "＞";
						button[KEY_RIGHT].word = "＞＞";
						button[KEY_UP].isHide = false;
						button[KEY_DOWN].isHide = false;
						button[KEY_LEFT].isHide = false;
						button[KEY_RIGHT].isHide = false;
					}
					else if(p.gm == 91){
						// Two buttons that split the strip in half, so on 1280×720 each is 280
						// pixels wide.
						w3 = (this.getWidth() - this.getHeight()) / 2;
						//LINE
						button[KEY_UP].rectChenge(new Rect(this.getHeight() + w3 * 0,w * 5,this.getHeight() + (w3) * 1,w * 6));
						button[KEY_DOWN].rectChenge(new Rect(this.getHeight() + w3 * 1,w * 5,this.getHeight() + (w3) * 2,w * 6));
						button[KEY_UP].word = "＋１";
						button[KEY_DOWN].word = "－１";
						button[KEY_UP].isHide = false;
						button[KEY_DOWN].isHide = false;
						button[KEY_UP].img  = BitmapFactory.decodeResource( r, R.drawable.buttonz );
						button[KEY_DOWN].img  = BitmapFactory.decodeResource( r, R.drawable.buttonz );

					}
					else if(p.gm == 55){
						w3 = (this.getWidth() - this.getHeight()) / 2;
						//LINE
						button[KEY_UP].rectChenge(new Rect(this.getHeight() + w3 * 0,w * 5,this.getHeight() + (w3) * 1,w * 6));
						button[KEY_DOWN].rectChenge(new Rect(this.getHeight() + w3 * 1,w * 5,this.getHeight() + (w3) * 2,w * 6));
						button[KEY_UP].word = "＜";
						button[KEY_DOWN].word = "＞";
						button[KEY_UP].isHide = false;
						button[KEY_DOWN].isHide = false;
						button[KEY_UP].img  = BitmapFactory.decodeResource( r, R.drawable.buttonz );
						button[KEY_DOWN].img  = BitmapFactory.decodeResource( r, R.drawable.buttonz );
					}

					break;
				case 7:		//移動＆MAP
					// w2 is two thirds of a unit so that three columns fit in the two-unit pad
					// width. With w = 120, w2 is 80. The top row of the pad (upper-left, up,
					// upper-right) then spans height-420 to height-300, and the bottom row spans
					// height-180 to height-60. Left and right keep full one-unit widths in the
					// middle row, from height-300 to height-180.
					w2 = w * 2 / 3;
					if(p.gm == 20){
						button[KEY_UPPER_LEFT].rectChenge(0,this.getHeight() - (int)(ww * 3.5f),w2  ,this.getHeight()-(int)(ww * 2.5f));
						button[KEY_UP].rectChenge(w2  ,this.getHeight() - (int)(ww * 3.5f),w2*2,this.getHeight()-(int)(ww * 2.5f));
						button[KEY_UPPER_RIGHT].rectChenge(w2*2  ,this.getHeight() - (int)(ww * 3.5f),w2*3,this.getHeight()-(int)(ww * 2.5f));
						button[KEY_LOWER_LEFT].rectChenge(0,this.getHeight() - (int)(ww * 1.5f),w2  ,this.getHeight()-(int)(ww * 0.5f));
						button[KEY_DOWN].rectChenge(w2, this.getHeight() - (int)(ww * 1.5f) ,w2 * 2,this.getHeight() - (int)(ww * 0.5f));
						button[KEY_LOWER_RIGHT].rectChenge(w2 * 2,this.getHeight() - (int)(ww * 1.5f),w2 *  3,this.getHeight() - (int)(ww * 0.5f));
					}
					else{
						// Outside mode 20, up and down span the full two units, and the diagonals
						// keep whatever rects they already had.
						button[KEY_UP].rectChenge(0, this.getHeight() - (int)(ww * 3.5f), w * 2, this.getHeight() - (int)(ww * 2.5f));
						button[KEY_DOWN].rectChenge(0, this.getHeight() - (int)(ww * 1.5f), w * 2, this.getHeight() - (int)(ww * 0.5f));
					}
					button[KEY_LEFT].rectChenge(0,this.getHeight() - (int)(ww * 2.5f),w  ,this.getHeight()-(int)(ww * 1.5f));
					button[KEY_RIGHT].rectChenge(w  ,this.getHeight() - (int)(ww * 2.5f), w * 2, this.getHeight() - (int)(ww * 1.5f));

					// The function and number keys go back to their getButtonRect positions, the
					// top-left grid and the right edge, instead of the strip column used by the
					// other screens.
					button[KEY_FUNC0].rectChenge(this.getButtonRect(KEY_FUNC0));
					button[KEY_FUNC1].rectChenge(this.getButtonRect(KEY_FUNC1));
					button[KEY_FUNC2].rectChenge(this.getButtonRect(KEY_FUNC2));
					button[KEY_FUNC3].rectChenge(this.getButtonRect(KEY_FUNC3));

					button[KEY_UP].icon = BitmapFactory.decodeResource( r, R.drawable.icon_up);
					button[KEY_DOWN].icon = BitmapFactory.decodeResource( r, R.drawable.icon_down);
					button[KEY_LEFT].icon = BitmapFactory.decodeResource( r, R.drawable.icon_left);
					button[KEY_RIGHT].icon = BitmapFactory.decodeResource( r, R.drawable.icon_right);
					button[KEY_UPPER_LEFT].icon = null;
					button[KEY_UPPER_RIGHT].icon = null;
					button[KEY_LOWER_LEFT].icon = null;
					button[KEY_LOWER_RIGHT].icon = null;
					// The direction keys get a full-width space (U+3000) as their word rather than
					// an empty string, and their icons are what show the direction.
					button[KEY_UP].word = "\u3000";
					button[KEY_DOWN].word = "\u3000";
					button[KEY_LEFT].word = "\u3000";
					button[KEY_RIGHT].word = "\u3000";
					button[KEY_UPPER_LEFT].word = "\u3000";
					button[KEY_UPPER_RIGHT].word = "\u3000";
					button[KEY_LOWER_LEFT].word = "\u3000";
					button[KEY_LOWER_RIGHT].word = "\u3000";

					button[KEY_5].rectChenge(this.getButtonRect(KEY_5));
					button[KEY_7].rectChenge(this.getButtonRect(KEY_7));
					button[KEY_8].rectChenge(this.getButtonRect(KEY_8));
					button[KEY_9].rectChenge(this.getButtonRect(KEY_9));
					button[KEY_A].rectChenge(this.getButtonRect(KEY_A));
					button[KEY_0].rectChenge(this.getButtonRect(KEY_0));
					button[KEY_P].rectChenge(this.getButtonRect(KEY_P));
					button[KEY_5].word = "照準";
					button[KEY_7].word = "変形";
					button[KEY_8].word = "盾";
					button[KEY_9].word = "追加";
					button[KEY_A].word = "特殊";
					button[KEY_0].word = "格闘";
					button[KEY_P].word = "射撃";
					if(p.gm == 20){
						// In mode 20, the right-hand keys show weapon names. KEY_9 uses the
						// current unit's adw entry, and KEY_A, KEY_0 and KEY_P use wt3, wt2 and
						// wt1 from the p.List entry picked by that unit's ms. The unit comes from
						// p.Mp.Unit[p.num[p.pt]].
						LIST list = p.List[p.Mp.Unit[p.num[p.pt]].ms];
						button[KEY_9].setWord2(p.Weapon[p.Mp.Unit[p.num[p.pt]].adw]);
						button[KEY_A].setWord2(p.Weapon[list.wt3]);
						button[KEY_0].setWord2(p.Weapon[list.wt2]);
						button[KEY_P].setWord2(p.Weapon[list.wt1]);
					}
					else{
						button[KEY_9].setWord2("");
						button[KEY_A].setWord2("");
						button[KEY_0].setWord2("");
						button[KEY_P].setWord2("");
					}
					button[KEY_5].icon = BitmapFactory.decodeResource( r, R.drawable.icon_target);
					button[KEY_7].icon = BitmapFactory.decodeResource( r, R.drawable.icon_form);
					button[KEY_8].icon = BitmapFactory.decodeResource( r, R.drawable.icon_shield);
					button[KEY_9].icon = BitmapFactory.decodeResource( r, R.drawable.icon_add);
					button[KEY_A].icon = BitmapFactory.decodeResource( r, R.drawable.icon_special);
					if(p.gm == 20){
						button[KEY_0].icon = BitmapFactory.decodeResource( r, R.drawable.icon_grapple);
						button[KEY_P].icon = BitmapFactory.decodeResource( r, R.drawable.icon_shot);
					}
					else{
						button[KEY_0].icon = BitmapFactory.decodeResource( r, R.drawable.icon_back);
						button[KEY_P].icon = BitmapFactory.decodeResource( r, R.drawable.icon_select);
					}
					// Everything is made visible first, and the rules below then hide buttons.
					// Because later assignments win, the order of these blocks decides the final
					// visibility.
					for(int i = 0; i<button.length; i++){
						button[i].isHide = false;
					}
					//変形非表示
					if(p.List[p.u[p.pt]].ty < 17){
						button[KEY_7].isHide = true;
					}
					//盾非表示
					switch(p.List[p.u[p.pt]].sld){
					case 1:
					case 2:
					case 6:
						button[KEY_8].isHide = false;
						break;
					default:
						button[KEY_8].isHide = true;
						break;
					}
					//盾非表示解除
					if(button[KEY_8].isHide){
						switch(p.Mp.Unit[p.num[p.pt]].adw){
						case 75:
						case 80:
						case 100:
						case 102:
							button[KEY_8].isHide = false;
							break;
						default:
							break;
						}
					}
					//追加武装非表示
					if(p.Mp.Unit[p.num[p.pt]].adw == 0){
						button[KEY_9].isHide = true;
					}
					// The movement screen uses only FUNC0–3. FUNC4 and FUNC5 are hidden here, and
					// the return below skips the trailing function column.
					button[KEY_FUNC4].isHide = true;
					button[KEY_FUNC5].isHide = true;
					switch(p.gm){
					case 20:		//戦闘アタック

						// If p.IsPlayerBattleFlag is set, each key gets its own image. If it is
						// not, every button except FUNC0–3 is hidden.
						if(p.IsPlayerBattleFlag){
							button[KEY_UP].img  = BitmapFactory.decodeResource( r, R.drawable.buttonv );
							button[KEY_DOWN].img  = BitmapFactory.decodeResource( r, R.drawable.buttonv );
							button[KEY_LEFT].img  = BitmapFactory.decodeResource( r, R.drawable.buttonh );
							button[KEY_RIGHT].img  = BitmapFactory.decodeResource( r, R.drawable.buttonh );
							button[KEY_FUNC0].img  = BitmapFactory.decodeResource( r, R.drawable.buttonz );
							button[KEY_FUNC1].img  = BitmapFactory.decodeResource( r, R.drawable.buttonz );
							button[KEY_FUNC2].img  = BitmapFactory.decodeResource( r, R.drawable.buttonz );
							button[KEY_FUNC3].img  = BitmapFactory.decodeResource( r, R.drawable.buttonz );
							button[KEY_5].img = BitmapFactory.decodeResource( r, R.drawable.button5 );
							button[KEY_7].img = BitmapFactory.decodeResource( r, R.drawable.button7 );
							button[KEY_8].img = BitmapFactory.decodeResource( r, R.drawable.button8 );
							button[KEY_9].img = BitmapFactory.decodeResource( r, R.drawable.button9 );
							button[KEY_A].img = BitmapFactory.decodeResource( r, R.drawable.buttona );
							button[KEY_0].img = BitmapFactory.decodeResource( r, R.drawable.button0 );
							button[KEY_P].img = BitmapFactory.decodeResource( r, R.drawable.buttonp );
							button[KEY_UPPER_LEFT].img = BitmapFactory.decodeResource( r, R.drawable.buttonx );
							button[KEY_UPPER_RIGHT].img = BitmapFactory.decodeResource( r, R.drawable.buttonx );
							button[KEY_LOWER_LEFT].img = BitmapFactory.decodeResource( r, R.drawable.buttonx );
							button[KEY_LOWER_RIGHT].img = BitmapFactory.decodeResource( r, R.drawable.buttonx );
						}
						else{
							for(int i = 0; i<button.length; i++){
								button[i].isHide = true;
							}
							button[KEY_FUNC0].isHide = false;
							button[KEY_FUNC1].isHide = false;
							button[KEY_FUNC2].isHide = false;
							button[KEY_FUNC3].isHide = false;

						}
						break;
					case 21:
						// When p.tettai is true, only KEY_P is visible, labelled "ＯＫ". Otherwise
						// the side and number keys are hidden, KEY_0 reads "戻る" only while p.csr
						// differs from p.pt, and KEY_P reads "選択". Up, down and FUNC0–3 stay
						// visible.
						if(p.tettai){
							for(int i = 0; i<button.length; i++){
								button[i].isHide = true;
							}
							button[KEY_P].isHide = false;
							button[KEY_P].word   = "ＯＫ";
						}
						else{
							button[KEY_UPPER_LEFT].isHide = true;
							button[KEY_LEFT].isHide = true;
							button[KEY_LOWER_LEFT].isHide = true;
							button[KEY_UPPER_RIGHT].isHide = true;
							button[KEY_RIGHT].isHide = true;
							button[KEY_LOWER_RIGHT].isHide = true;
							button[KEY_5].isHide = true;
							button[KEY_7].isHide = true;
							button[KEY_8].isHide = true;
							button[KEY_9].isHide = true;
							button[KEY_A].isHide = true;
							if(p.csr != p.pt){
								button[KEY_0].word   = "戻る";
							}
							else{
								button[KEY_0].isHide = true;
							}
							button[KEY_P].word   = "選択";
						}
						break;
					case 25:
							// In mode 25, up and down are hidden while p.csr differs from p.pt,
							// leaving only FUNC0, KEY_0 and KEY_P, plus up and down when the
							// cursor is on p.pt.
							if(p.csr != p.pt){
								button[KEY_UP].isHide = true;
								button[KEY_DOWN].isHide = true;
							}
							button[KEY_UPPER_LEFT].isHide = true;
							button[KEY_LEFT].isHide = true;
							button[KEY_LOWER_LEFT].isHide = true;
							button[KEY_UPPER_RIGHT].isHide = true;
							button[KEY_RIGHT].isHide = true;
							button[KEY_LOWER_RIGHT].isHide = true;
							button[KEY_FUNC1].isHide = true;
							button[KEY_FUNC2].isHide = true;
							button[KEY_FUNC3].isHide = true;
							button[KEY_5].isHide = true;
							button[KEY_7].isHide = true;
							button[KEY_8].isHide = true;
							button[KEY_9].isHide = true;
							button[KEY_A].isHide = true;
							button[KEY_0].word   = "戻る";
							button[KEY_P].word   = "変更";
						break;
					case 22:		//装備メニュー(味方以外)
						for(int i = 0; i<button.length; i++){
							button[i].isHide = true;
						}
						button[KEY_P].isHide = false;
						button[KEY_P].word   = "ＯＫ";

						break;
					case 65:
						for(int i = 0; i<button.length; i++){
							button[i].isHide = true;
						}
						button[KEY_P].isHide = false;
						button[KEY_P].word   = "ＯＫ";
						break;
					case 82:
						for(int i = 0; i<button.length; i++){
							button[i].isHide = true;
						}
						button[KEY_FUNC0].isHide = false;
						button[KEY_FUNC1].isHide = false;
						button[KEY_FUNC2].isHide = false;
						button[KEY_FUNC3].isHide = false;
						break;
					default:
						break;
					}
					return;
				// Settings has no change test, because the first condition of this method is
				// always true for it. Each frame, the labels are rechosen from p.csr. At p.csr 0,
				// 2, 7 or 8, KEY_RIGHT (placed on the left half) reads "変更" and KEY_LEFT is blank.
				// Any other p.csr shows "＋１" and "－１".
				case 9:		//設定
						//LINE
						w3 = (this.getWidth() - this.getHeight()) / 2;
						button[KEY_RIGHT].rectChenge(new Rect(this.getHeight() + w3 * 0,w * 5,this.getHeight() + (w3) * 1,w * 6));
						button[KEY_LEFT].rectChenge(new Rect(this.getHeight() + w3 * 1,w * 5,this.getHeight() + (w3) * 2,w * 6));
						if(p.csr == 0 || p.csr == 2 || p.csr == 7 || p.csr == 8){
							button[KEY_RIGHT].word = "変更";
							button[KEY_LEFT].word = "";
						}
						else{
							button[KEY_RIGHT].word = "＋１";
							button[KEY_LEFT].word = "－１";
						}
						button[KEY_RIGHT].isHide = false;
						button[KEY_LEFT].isHide = false;
						button[KEY_LEFT].img  = BitmapFactory.decodeResource( r, R.drawable.buttonz );
						button[KEY_RIGHT].img  = BitmapFactory.decodeResource( r, R.drawable.buttonz );
						button[KEY_FUNC0].rectChenge(new Rect(this.getHeight(),0,this.getWidth(),w));
						button[KEY_FUNC1].rectChenge(new Rect(this.getHeight(),w * 1,this.getWidth(),w * 2));
						button[KEY_FUNC2].rectChenge(new Rect(this.getHeight(),w * 2,this.getWidth(),w * 3));
						button[KEY_FUNC3].rectChenge(new Rect(this.getHeight(),w * 3,this.getWidth(),w * 4));
						button[KEY_FUNC4].rectChenge(new Rect(this.getHeight(),w * 4,this.getWidth(),w * 5));
						button[KEY_FUNC5].rectChenge(new Rect(this.getHeight(),w * 5,this.getWidth(),w * 6));
						button[KEY_FUNC0].isHide = false;
						button[KEY_FUNC1].isHide = false;
						button[KEY_FUNC2].isHide = false;
						button[KEY_FUNC3].isHide = false;
						button[KEY_FUNC4].isHide = false;
						button[KEY_FUNC5].isHide = false;
						return;
				case 11:
						// Three buttons along the bottom edge, each 48 logical units wide,
						// starting 2 pixels right of the play square. With scale 3 on 1280×720, w2
						// is 144, giving x ranges 722–866, 866–1010 and 1010–1154, with y from 576
						// to 720.
						w2 = (int)(48 * getScale());
						button[KEY_FUNC1].rectChenge(new Rect(this.getHeight()+2 + w2 * 0 , this.getHeight() - w2, this.getHeight()+2 + w2 * 1, this.getHeight()   ));
						button[KEY_FUNC2].rectChenge(new Rect(this.getHeight()+2 + w2 * 1, this.getHeight() - w2, this.getHeight()+2 + w2 * 2, this.getHeight() ));
						button[KEY_FUNC3].rectChenge(new Rect(this.getHeight()+2 + w2 * 2, this.getHeight()-w2, this.getHeight()+2 + w2 * 3, this.getHeight()  ));
						button[KEY_FUNC1].img  = BitmapFactory.decodeResource( r, R.drawable.buttonz );
						button[KEY_FUNC2].img  = BitmapFactory.decodeResource( r, R.drawable.buttonz );
						button[KEY_FUNC3].img  = BitmapFactory.decodeResource( r, R.drawable.buttonz );
						button[KEY_FUNC1].isHide = false;
						button[KEY_FUNC2].isHide = false;
						button[KEY_FUNC3].isHide = false;
						return;
				default:
					break;
			}
			// This is the default function column in the right strip, reached by dispStatus 5 and
			// by any screen without its own case.
			button[KEY_FUNC0].rectChenge(new Rect(this.getHeight(),0,this.getWidth(),w));
			button[KEY_FUNC1].rectChenge(new Rect(this.getHeight(),w * 1,this.getWidth(),w * 2));
			button[KEY_FUNC2].rectChenge(new Rect(this.getHeight(),w * 2,this.getWidth(),w * 3));
			button[KEY_FUNC3].rectChenge(new Rect(this.getHeight(),w * 3,this.getWidth(),w * 4));
			button[KEY_FUNC4].rectChenge(new Rect(this.getHeight(),w * 4,this.getWidth(),w * 5));
			button[KEY_FUNC5].rectChenge(new Rect(this.getHeight(),w * 5,this.getWidth(),w * 6));
			button[KEY_FUNC0].isHide = false;
			button[KEY_FUNC1].isHide = false;
			button[KEY_FUNC2].isHide = false;
			button[KEY_FUNC3].isHide = false;
			button[KEY_FUNC4].isHide = false;
			button[KEY_FUNC5].isHide = false;
		}
	}

	/**
	 * Calls resetStatus on all 21 buttons, so createNewPad must have filled every slot first.
	 */
	public void resetStatus(){
		for(int i = 0; i<button.length; i++){
			button[i].resetStatus();
		}

	}

	//描画Run
	@Override
	public void run() {
		try{
				// Setup must run in this order. Scale and the logical window width come first; for
				// example, 1280×720 gives scale 3 and windowWidth 426. Next the orientation is
				// forced, then the buttons are created from the current size, and finally the
				// joypad mode is set. Any exception in setup or in the loop lands in the empty
				// catch at the end and ends the thread.
				scale = getScale();
				p.windowWidth = (int)(this.getWidth() / scale); //ハードウェア画面上の論理画面幅
				setWideWindow(); //ワイド画面・タッチモードを設定
				this.createNewPad();//key作成
				ODPad.setJoyPadMode(ODPad.JOYPAD_DIRECTIONS4);//キー入力方法指定

				boolean isAdd = false;
				// isAdd records which Graphics variant is current, so a new Graphics is built only
				// when dispStatus moves onto 7 or off it. On entry, p.fightScreenSize picks half
				// scale. That choice is made only at the moment of entry.
				Graphics g = new Graphics( this.m_Holder, this.getWidth(), this.getHeight(), scale, isAdd );
			    while(m_Thread != null) {
			    	System.gc();
			    	//　移動＆MAPの時画面を縮小
			    	if(!isAdd && p.dispStatus == 7){
			    		isAdd = true;
			    		System.gc();
			    		if(p.fightScreenSize){
			    			g = new Graphics( this.m_Holder, this.getWidth(), this.getHeight(), scale/2, true );
			    		}
			    		else{

			    			g = new Graphics( this.m_Holder, this.getWidth(), this.getHeight(), scale, true );
			    		}
			    	}
			    	//　移動＆MAP以外の時画面を拡大
			    	if(isAdd && p.dispStatus != 7){
						isAdd = false;
			    		System.gc();
						g = new Graphics( this.m_Holder, this.getWidth(), this.getHeight(), scale, isAdd );
			    	}
					// Scale is recomputed every frame for the touch math. The Graphics object
					// keeps the scale it was built with until the next transition.
					scale = getScale();
					p.windowWidth = (int)(this.getWidth() / scale); //ハードウェア画面上の論理画面幅
					p.Mp.mapType = p.mapType;
					if(threadDestroyFlag) m_Thread = null;
					else{
						// Pad events are not generated while a dialog message or question is
						// pending. On those frames, touch goes only through checkArea, which can
						// dismiss the dialog.
						if (p.dlgMessage.length() == 0 && p.questionNo == 0) {
							key();
						}
						//    キーの処理移動
						moveKey();
						// 画面の消去
						g.lock();
						g.setColor( 0 ) ;
						g.fillRect(new Rect(0,0,this.getWidth(),this.getHeight()));
						gameRun(g);
						p.paint(g);
						this.drawPad( g );
						g.unlock();
					}
					// Runs after unlocking, and also on the frame where the destroy flag stops the
					// loop.
					setBGM();
			    }
		}catch(Exception e){}
	}

	/**
	 * ＢＧＭ再生
	 */
	private void setBGM(){
    	// The wanted track depends on p.dispStatus and p.gm. PLAY_MUSIC is called only when
    	// p.music differs from the wanted number, so the per-frame call does not repeat a request
    	// that already matches. STOP_MUSIC cases call it on every frame they are active. Screens
    	// without a case leave the music as it is.
    	switch(p.dispStatus){
    	case 11:				//味方フェイズ マップ

			switch(p.gm){
			case 68:
			case 71:
			case 70:

				p.STOP_MUSIC();
				break;
			default:
				if(p.music != 0){
					p.PLAY_MUSIC(0);
				}
				break;
			}
			break;
    		//移動&MAP
		case 7:
			if(p.gm == 20 || p.gm == 82){
				if(p.music != 1){
					p.PLAY_MUSIC(1);
				}
			}
			else{
				p.STOP_MUSIC();
			}
    		break;
		case 5:
			switch(p.gm){
			case 55:
				if(p.music != 3){
					p.PLAY_MUSIC(3);
				}
				break;
			default:
				if(p.music != 0){
					p.PLAY_MUSIC(0);
				}
				break;
			}
			break;
    	case 0:
    		if(p.music != 2){
    			p.PLAY_MUSIC(2);
    		}
    		break;
    	case 1:
			case 19:
		case 21:
			case 8:
			case 14:
			case 15:
			case 17:
			case 10:
			case 13:
			case 6:
			case 16:
	       	case 12:
	    		if(p.music != 0){
	    			p.PLAY_MUSIC(0);
	    		}
	    		break;
	    	case 2:
	    	case 3:
	    	case 4:
	    	case 9:
	    	case 22:
	    	case 23:
			case 20:
	    		if(p.music != 3){
	    			p.PLAY_MUSIC(3);
	    		}
	    		break;

	    	case 18:
	    		p.STOP_MUSIC();
				break;
			default:
				break;
    	}
	}

	/**
	 * Every layout in this class assumes width is greater than height: the strip runs from x =
	 * height to x = width, and the movement-screen side bars have width (width - height) / 2.
	 * Landscape is therefore forced both on the activity and in ODPad.
	 */
	private void setWideWindow(){
		KeytestActivity.GetActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		ODPad.setScreenMode(ODPad.SCREEN_MODE_LANDSCAPE);
	}

	//ゲーム処理
	private void gameRun(Graphics g) {
		int st;
		int Rtn;

		try{
			// Battle tick for p.gm 20 or 82. The frame counter t wraps at 24 and p.tt wraps at 16.
			// p.ss[0..21] is cleared on frames where t % 5 is 0 (t = 0, 5, 10, 15, 20). p.attack
			// runs only for t below 22.
			if(p.gm == 20 || p.gm == 82){			//戦闘アタック
				//戦闘の処理全て
				p.POS_SET(); // 移動の準備
				// The p.gs sleep paces only the player's battle frames. The other branches below
				// pause for 5 ms instead.
				if(p.IsPlayerBattleFlag){
					try {
						Thread.sleep(p.gs);
					} catch (Exception e) {
					}
				}
				t++;
				p.tt++;
				if (p.tt >= 16 ) {
					p.tt = 0;
				}
				//フレームカウンタの制御
				if(t >= 24){
					t = 0;
				}
				if(t % 5 == 0){
					for(int i = 0; i < 22; i++){
						p.ss[i] = 0;
					}
				}
				if(t < 22){
					p.attack(t);
				}

				// During the player's own battle and while p.tettai is false, the slot equal to
				// p.pt is skipped. In every other case, any slot whose unit still has hp above 0
				// gets p.setm. Only one slot is visited per frame.
				if(p.IsPlayerBattleFlag && !p.tettai){
					if (setmSlot != p.pt) {
						if (p.Mp.Unit[p.num[setmSlot]].hp > 0) {
							p.setm(setmSlot);
						}
					}
				}
				else{
					if (p.Mp.Unit[p.num[setmSlot]].hp > 0) {
						p.setm(setmSlot);
					}
				}
				setmSlot++;
				if (setmSlot >= 22) {
					setmSlot = 0;
				}
				// All 22 slots run the move steps on every battle frame, in this fixed order.
				// p.atr[n] is computed only while it is still 0, whereas p.kakusei[n] is
				// recomputed each frame.
				for(int n = 0; n < 22; n++){
					p.move(n, p.GS(n));
					p.mv0(n);
					p.mv5(n, t % 12);
					p.mv6(n);
					p.mv8(n);
					p.mv7(n);
					p.mv1(n);
					p.mv2(n);
					p.mv3(n);
					if(p.atr[n] == 0){
						p.atr[n] = p.ATR(n);
					}
					p.kakusei[n] = p.IsKakusei(p.num[n],n);		//覚醒

				}
			}
			else if(21 == p.gm){
				p.POS_SET(p.csr);
			}
			else if(97 == p.gm){
				// Modes 97, 94 and 96 only wait until p.gCnt reaches 64790 and then act. gCnt is
				// not advanced in this method.
				if(p.gCnt >= 64790){
					p.gCnt = 0;
					p.SetHexUnitNum();
					p.PLAY_MUSIC(1);
					p.SetCsr();
					p.gm = 1;
				}
			}
			else if(94 == p.gm){
				if(p.gCnt >= 64790){
					p.MapReset();
				}
			}
			else if(96 == p.gm){
				if(p.gCnt >= 64790){
					p.gm = p.ogm = 1;
					p.gCnt = 0;
				}
			}
			else if(70 == p.gm){		//敵移動
				// Handles one enemy per frame. When p.ENUM() returns 0, the mode switches to 71.
				// Otherwise, a result of 2801 from jdgKodo ends the frame, and 2802 runs up to
				// three EMOVE steps, stopping at the first false. Any other result closes the
				// action with WsKodoEnd and then calls Sensyutu.
				E = p.ENUM();
				if (E == 0) {
					p.gm = 71;
				}else{
					p.CLEARS();
					p.LastWsEmy = E;
					Rtn = p.jdgKodo(E, p.Phase);
					if (Rtn != 2801) {
						if (Rtn == 2802) {
							for (st = 0; st < 3; st++) {
								if(!p.EMOVE(E, st)) break;
							}
						}else{
							p.WsKodoEnd(p.Phase, E);
							p.Sensyutu(E, p.Mp.Unit[E].mp, p.Mp.Unit[E].mt, p.Phase);
						}
					}
				}
			}
			else if(71 == p.gm){
				p.MENUM();
				p.TURN();

			}else if (p.gm == 0) {
				try {
					Thread.sleep(5);
				} catch (Exception e) {
				}
				// p.temp counts from 0 to 240. The step from 240 produces 241, which is reset to
				// 0.
				p.temp++;
				if (p.temp > 240) {
					p.temp = 0;
				}
			}
			else if(p.gm == 14 || p.gm == 15 || p.gm == 68){
				p.tt++;
				if (p.tt >= 16 ) {
					p.tt = 0;
				}
				try {
					Thread.sleep(5);
				} catch (Exception e) {

				}
			}
			else{
				try {
					Thread.sleep(5);
				} catch (Exception e) {
				}
			}
		}catch(Exception e){}
	}

	/**
	 * キーを描画する
	 */
	private void drawPad(Graphics g){
		// On the movement screen, the strips left and right of a centred square are blacked out,
		// 280 pixels each on 1280×720. They are left undrawn while help text is open.
		if(p.dispStatus == 7){
			int w = (this.getWidth() - this.getHeight()) / 2;
			Rect rect1 = new Rect(0,0,w,this.getHeight());
			Rect rect2 = new Rect(this.getWidth()-w,0,this.getWidth(),this.getHeight());
			g.setColor( 0 ) ;
			//ヘルプ表示時は描画なし
			if(p.helpMessage.length() == 0){
				g.fillRect(rect1);
				g.fillRect(rect2);
			}
		}
		// While a dialog message is pending, no buttons are drawn.
		if( p.dlgMessage.length() > 0 ) return;
		// Function labels are refreshed from p.funcName on every frame, and an icon is chosen by
		// matching the label text. A label with no match keeps the icon it already had, because
		// icons are cleared only on a relayout in moveKey.
		for(int i = KEY_FUNC0; i<=KEY_FUNC5; i++){
			{
				button[i].word = p.funcName[i - KEY_FUNC0];
				if(button[i].word.equals("宇宙")){
					button[i].icon = BitmapFactory.decodeResource( r, R.drawable.icon_universe);
				}
				else if(button[i].word.equals("地球")){
					button[i].icon = BitmapFactory.decodeResource( r, R.drawable.icon_earth);
				}
				else if(button[i].word.equals("メニュー")){
					button[i].icon = BitmapFactory.decodeResource( r, R.drawable.icon_menu);
				}
				else if(button[i].word.equals("セーブ")){
					button[i].icon = BitmapFactory.decodeResource( r, R.drawable.icon_save);
				}
				else if(button[i].word.equals("戻る")){
					button[i].icon = BitmapFactory.decodeResource( r, R.drawable.icon_back);
				}
				else if(button[i].word.equals("ヘルプ")){
					button[i].icon = BitmapFactory.decodeResource( r, R.drawable.icon_help);
				}
				else if(button[i].word.equals("撤退")){
					button[i].icon = BitmapFactory.decodeResource( r, R.drawable.icon_escape);
				}

				else if(button[i].word.equals("開始")){
					button[i].icon = BitmapFactory.decodeResource( r, R.drawable.icon_start);
				}
				else if(button[i].word.equals("ポーズ")){
					button[i].icon = BitmapFactory.decodeResource( r, R.drawable.icon_pause);
				}
				else if(button[i].word.equals("早送り")){
					button[i].icon = BitmapFactory.decodeResource( r, R.drawable.icon_skip);
				}
				else if(button[i].word.equals("選択")){
					button[i].icon = BitmapFactory.decodeResource( r, R.drawable.icon_select);
				}
				else if(button[i].word.equals("ＯＫ")){
					button[i].icon = BitmapFactory.decodeResource( r, R.drawable.icon_select);
				}
			}
		}
		// In help mode, FUNC0 is pinned to the top of the right strip. The text panel runs from
		// FUNC0's bottom to FUNC5's bottom and is then converted to logical units. On 1280×720 at
		// scale 3, this gives x 240, y 40, w about 186 and h 200.
		if( p.helpMessage.length() > 0 ){
			button[KEY_FUNC0].rectChenge(new Rect(this.getHeight(),0,this.getWidth(),this.getHeight()/6));
			float x = button[KEY_FUNC0].rect.left; float y = button[KEY_FUNC0].rect.bottom;
			float w = button[KEY_FUNC0].rect.right - button[KEY_FUNC0].rect.left;
			float h = button[KEY_FUNC5].rect.bottom - button[KEY_FUNC0].rect.bottom;
			// On the movement screen, subX is half the strip width in logical units; otherwise it
			// is 0.
			if(p.dispStatus == 7){
				p.subX = (int)(w / 2);
				p.subX = (int)(p.subX / g.scale);
			}
			else{
				p.subX = 0;
			}
			x /= g.scale; y /= g.scale; w /=g.scale; h /= g.scale;			// スケール補正
			switch ( p.gm ) {
			case 21:
			case 22:
			case 25:
			case 65:
				// For p.gm 21, 22, 25 and 65, the panel gets the tpos/lpos offset plus an addX
				// correction. Only the tpos/lpos part is removed again after the panel is drawn,
				// so the scroll bar and text keep the addX correction until the block below adds
				// it back.
				y += p.tpos; x += p.lpos; x -= g.addX/g.scale;
				break;
			default:
				break;
			}
			p.Window( g, (int)x, (int)y, (int)w - 8, (int)h);		// 背景パネル

			switch ( p.gm ) {
			case 21:
			case 22:
			case 25:
			case 65:
				y -= p.tpos; x -= p.lpos;
				break;
			default:
				break;
			}
			p.helpBar.isVertical = true;
			p.helpBar.windowWidth = h;
			// Sets the scroll range to about three quarters of a scaled line height, plus one, per
			// line, with 4 units of padding. For example, scale 3 and gyokan 6 give 24, then 19
			// per line, so 10 lines give 194.
			int max = (int)(6* g.scale + p.gyokan);
			max = max * 3 / 4 +1;
			p.helpBar.max = max * p.helpGyousu + 4;


			p.helpBar.Draw(g,x + w - 8, y);

			p.DispSerif(g,p.helpMessage +"\n",(int)x + 1, (int)y + 1, (int)w - 20, (int)h -1);			// メッセージ描画
			// The strip area above the help panel is covered in black from the top down to y
			// before the close button is drawn over it.
			g.setColor( Graphics.getColorOfName( Graphics.BLACK ) ) ;
			g.fillRect( x, 0, w, y );

			switch ( p.gm ) {
			case 21:
			case 22:
			case 25:
			case 65:
				x += g.addX/g.scale;
				break;
			default:
				break;
			}

			// Only FUNC0 is drawn in help mode, labelled as the close button. The funcName loop
			// above overwrites that word on the next frame, and this block sets it again.
			button[KEY_FUNC0].isHide = false;
			button[KEY_FUNC0].word = "ヘルプを閉じる";
			button[KEY_FUNC0].draw(g);
		}
		else{
			// Outside help, all 21 buttons are handed to draw, and subX returns to 0.
			for(int i = 0; i<button.length; i++){
				button[i].draw(g);
			}
			p.subX = 0;
		}
	}

	/**
	 * 表示スケール取得
	 */
	public float getScale(){
		// The shorter side maps to 240 logical units, so every hard-coded region coordinate is
		// relative to a 240-unit square. For example, a short side of 1080 gives 4.5.
		float length = 0;
		if(this.getWidth() < this.getHeight()){
			length =  this.getWidth();
		}
		else{
			length =  this.getHeight();
		}

		return length/240;
	}

	//surfaceView初期化関係
	@Override
	public void surfaceChanged(SurfaceHolder _holder, int _format, int _width, int _height) {}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
        // The flag is cleared before the new thread starts, so the loop runs again on a surface
        // that was destroyed and recreated.
        threadDestroyFlag = false;
        m_Thread = new Thread(this);
        m_Thread.start();
    }
	@Override
    public void surfaceDestroyed(SurfaceHolder _holder) {
      // Only sets the flag and does not wait. The thread notices it on its next pass and then
      // exits.
      threadDestroyFlag = true;
    }
	//surfaceView初期化関係　終了

    /**
	 * タッチでの呼び出し
	 */
	@Override
	public boolean onTouchEvent(MotionEvent _event){
		// Each event updates the finger slots and any scroll state. It then rebuilds the tap
		// regions for the current screen and hit-tests them, in that order, because checkArea
		// reads the regions that setArea has just built.
		boolean ret = false;
		// The raw action is stored without masking, so pointer index bits stay in the value; the
		// comparisons below against the ACTION_POINTER_1_UP, ACTION_POINTER_2_DOWN and
		// ACTION_POINTER_2_UP values depend on this.
		touchAction = _event.getAction();		//タッチした時の状態
		//移動＆MAPの時
		if(p.dispStatus == 7 && p.helpMessage.length() == 0){
			// On the movement screen, touches only keep the two finger slots current for key().
			// ACTION_DOWN empties slot 1 so that a second finger left over from an earlier gesture
			// does not linger.
			isScroll = true;
			switch (touchAction) {
				case MotionEvent.ACTION_DOWN:
					_x[0] = (int)_event.getX(0);
					_y[0] = (int)_event.getY(0);
					_x[1] = 0;
					_y[1] = 0;
				break;

				// The second pointer's index sits in the action's high byte, so both finger slots
				// are refreshed when a second finger lands.
				case MotionEvent.ACTION_POINTER_2_DOWN:
					_x[0] = (int)_event.getX(0);
					_y[0] = (int)_event.getY(0);
					if(_event.getPointerCount() > 1){
						_x[1] = (int)_event.getX(1);
						_y[1] = (int)_event.getY(1);
					}
					break;
				case MotionEvent.ACTION_UP:
					_x[0] = 0;
					_y[0] = 0;
					_x[1] = 0;
					_y[1] = 0;
					break;
				// The first pointer lifts: only slot 0 is cleared and the second finger keeps its
				// coordinates.
				case MotionEvent.ACTION_POINTER_1_UP:
					_x[0] = 0;
					_y[0] = 0;
					break;
				// The second pointer lifts, so only slot 1 is cleared.
				case MotionEvent.ACTION_POINTER_2_UP:
					_x[1] = 0;
					_y[1] = 0;
					break;
				// A move refreshes both slots, because pointer 1's coordinates change along with
				// pointer 0's.
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_POINTER_DOWN:
					_x[0] = (int)_event.getX(0);
					_y[0] = (int)_event.getY(0);
					if(_event.getPointerCount() > 1){
						_x[1] = (int)_event.getX(1);
						_y[1] = (int)_event.getY(1);
					}
				default:
					break;
			}
		}
		else{
			//指が動いた時の処理
			if (MotionEvent.ACTION_MOVE == touchAction) {
				// Drag handling runs before this event's coordinates are stored (see below), so
				// _y[0] here is still the previous event's value. Help text scrolls by the
				// distance from firstTouchPosY, and the touch counts as a drag after 20 logical
				// units.
				if(p.helpMessage.length() > 0){
					if (p.helpBar.isScroll()) {
						if(p.firstTouchPosY < 0){
							p.firstTouchPosY = _y[0];
						}
						p.helpBar.add(p.firstTouchPosY - _y[0]);
						if(Math.abs(p.firstTouchPosY - _y[0]) > scale * 20) isScroll = true;
					}
				}
				else{
					switch(p.dispStatus){
					case 11:
						if(p.gm != 15 && p.gm != 69){	//マップで移動していない時
							float nowX = _event.getX(0);		//現在のタッチX
							// The map scrolls by the change in x since the previous event, in
							// logical units. For example, a 60-pixel move at scale 3 shifts it by
							// 20. A drag is declared once the finger is more than 30 logical units
							// from where the touch began.
							p.Mp.mapAddX((int)((nowX - lastX) / scale), p.windowWidth);
							if(Math.abs(nowX - p.firstTouchPosX) / scale > 30){
								isScroll = true;
							}
							lastX = nowX;					//タッチ座標X
						}
						break;
					case 6:
						if(p.getWssNum() > 5){
							if(p.firstTouchPosY < 0){
								p.firstTouchPosY = _y[0];
							}
							// Rows move by one per 32 raw pixels, not scaled pixels. The sum of
							// subTaikiGyou and subMoveGyou is clamped to the range 0 to max_yy2-5.
							// For example, with subTaikiGyou 3 and max_yy2 8, a 200-pixel upward
							// drag gives 6, which is clamped to 0.
							p.subMoveGyou = (p.firstTouchPosY - _y[0]) / 32;
							if(p.subMoveGyou + p.subTaikiGyou < 0){
								p.subMoveGyou = -p.subTaikiGyou;
							}
							if(p.subMoveGyou + p.subTaikiGyou > p.max_yy2-5){
								p.subMoveGyou = p.max_yy2-5 - p.subTaikiGyou;
							}
							if(Math.abs(p.firstTouchPosY - _y[0]) > scale * 20) isScroll = true;
						}
						break;
					case 16:
						if(p.firstTouchPosX < 0){
							p.firstTouchPosX = _x[0];
						}
						// Columns move by one per 35 logical units, and each column is 6 grid
						// cells, so the offset steps by 6 and is clamped to 0–168. For example, a
						// 220-pixel leftward drag at scale 3 gives 2 columns, an offset of 12.
						p.subMoveRetu = (int)((p.firstTouchPosX - _x[0]) / scale / 35);
						p.subMoveRetu *= 6;
						if(p.subMoveRetu + p.subTaikiRetu < 0){
							p.subMoveRetu = -p.subTaikiRetu;
						}
						if(p.subMoveRetu + p.subTaikiRetu > 174-6){
							p.subMoveRetu = 174-6 - p.subTaikiRetu;
						}
						if(Math.abs(p.firstTouchPosX - _x[0]) > scale * 20) isScroll = true;
						break;
					case 17:
						if(p.isChoicePilotScroll()){
							if(p.firstTouchPosY < 0){
								p.firstTouchPosY = _y[0];
							}
							// Rows move by one per 14 raw pixels, clamped so that the top row
							// stays between 0 and Chice_Max-11.
							p.subMoveGyou2 = (p.firstTouchPosY - _y[0]) / 14;
							if(p.subMoveGyou2 + p.subTaikiGyou2 < 0){
								p.subMoveGyou2 = -p.subTaikiGyou2;
							}
							if(p.subMoveGyou2 + p.subTaikiGyou2 > p.Chice_Max-11){
								p.subMoveGyou2 = p.Chice_Max-11 - p.subTaikiGyou2;
							}
							if(Math.abs(p.firstTouchPosY - _y[0]) > scale * 20) isScroll = true;
						}
					default:
						break;
					}
				}
			}
			// The current event's coordinates are stored only after the drag logic above has used
			// the old ones.
			_x[0] = (int)_event.getX(0);
			_y[0] = (int)_event.getY(0);
			if(_event.getPointerCount() > 1){
				_x[1] = (int)_event.getX(1);
				_y[1] = (int)_event.getY(1);
			}
			if(touchAction == MotionEvent.ACTION_UP){
				_x[1] = 0;
				_y[1] = 0;
				// A lift that ends a help-text drag finishes the bar's motion and returns false
				// before setArea and checkArea run, so the drag is not also treated as a tap.
				if(p.helpMessage.length() > 0){
					if(isScroll){
						p.helpBar.moveEnd();
						p.firstTouchPosY = -1;
						_x[0] = 0;
						_y[0] = 0;
						isScroll = false;
						return false;
					}
				}
				else{
					switch(p.dispStatus){
						case 11:
							// A tap on the map that was not a drag converts the cursor to a map
							// position and selects it using KEY_P's id when p.mapPos is above 0.
							// Taps above logical y 192 are then zeroed so that key() does not also
							// match a pad button. Lower taps keep their coordinates, so key() can
							// still fire a button there.
							if(!isScroll && p.gm != 15 && p.gm != 69){	//マップで移動していない時
								p.csrXYtoMapPos();
								if (p.mapPos > 0) {
									p.PLAY_SE1(2, true);
									p.processEvent(0, button[KEY_P].id);
								}
								if(_y[0] < 192 * scale){
									_x[0] = 0;
									_y[0] = 0;
								}
							}
							break;
						case 6:
							// The drag is committed into the base offset and clamped again to the
							// range 0 to max_yy2-5, and the temporary part is reset for the next
							// drag.
							if(isScroll){
								p.subTaikiGyou += p.subMoveGyou;
								p.subMoveGyou = 0;
								if(p.subTaikiGyou < 0){
									p.subTaikiGyou = 0;
								}
								if(p.subTaikiGyou > p.max_yy2-5){
									p.subTaikiGyou = p.max_yy2-5;
								}
								p.firstTouchPosY = -1;
								_x[0] = 0;
								_y[0] = 0;

							}
							break;
						case 16:
							// The committed grid drag returns true at once and skips setArea and
							// checkArea, so the lift does not select a cell.
							if(isScroll){
								p.subTaikiRetu += p.subMoveRetu;
								p.subMoveRetu = 0;
								if(p.subTaikiRetu < 0){
									p.subTaikiRetu = 0;
								}
								if(p.subTaikiRetu > 174-6){
									p.subTaikiRetu = 174-6;
								}
								p.firstTouchPosX = -1;
								isScroll = false;
								return true;
							}
							break;
						case 17:
							if(isScroll){
								p.subTaikiGyou2 += p.subMoveGyou2;
								p.subMoveGyou2 = 0;
								if(p.subTaikiGyou2 < 0){
									p.subTaikiGyou2 = 0;
								}
								if(p.subTaikiGyou2 > p.Chice_Max-11){
									p.subTaikiGyou2 = p.Chice_Max-11;
								}
								p.firstTouchPosY = -1;
								_x[0] = 0;
								_y[0] = 0;
							}
						default:
							break;
					}
				}
				isScroll = false;
			}
			if(touchAction == MotionEvent.ACTION_DOWN){
				// Records where a map drag starts and sets the map cursor in logical map
				// coordinates. For example, x 300 at scale 3 with mapX 40 gives csrX 60.
				if(p.dispStatus == 11){			//マップ画面
					if(p.gm != 15 && p.gm != 69){	//マップで移動していない時
						lastX = _x[0];						//最初のX
						p.firstTouchPosX = _x[0];
						p.csrX = (int)(_x[0] / scale) - p.Mp.mapX();
						p.csrY = (int)(_y[0] / scale);
					}
				}
				_x[1] = 0;
				_y[1] = 0;
				isScroll = false;
			}
			if(touchAction == MotionEvent.ACTION_POINTER_1_UP){						//1本目の指を離した時
				_x[0] = 0;
				_y[0] = 0;
				isScroll = false;
			}

				if(touchAction == MotionEvent.ACTION_POINTER_2_UP){					//2本目の指を離した時
					_x[1] = 0;
					_y[1] = 0;
					isScroll = false;
				}
		}
		//確認用バッファ設定
		this.setArea();
		//バッファへの接触処理
		ret = this.checkArea();
		// This is checkArea's result. It is false when a dialog was handled or a lift was ignored
		// because it only moved the cursor; otherwise it is true.
		return ret;
	}

	/**
	 * 領域が触られたかのチェック
	 */
	private boolean checkArea(){
		int num;
		//移動
		if(touchAction == MotionEvent.ACTION_DOWN || touchAction == MotionEvent.ACTION_MOVE  ){
			// While a dialog without a question is open, a press or drag inside dlgRect dismisses
			// it. It also rewrites touchAction to ACTION_CANCEL, so neither the lift branch below
			// nor key() acts on this touch. With p.gm 22, the dialog is centred, so x is shifted
			// left by half the strip width (280 on 1280×720) before the test.
			if(p.dlgMessage.length() > 0 && p.questionNo == 0){
				if( p.gm == 22 ){					// 装備メニューでセンタリングしているので対応
					int x0 = _x[0];
					x0 -= (this.getWidth()-this.getHeight())/2;
					if (p.dlgRect.intersect( x0, _y[0],
							x0+1,
							_y[0]+1 ) ) {
						touchAction = MotionEvent.ACTION_CANCEL;					//ここでタッチを終えたことにして処理
						 _x[0] = 0;
						 _y[0] = 0;
						 _x[1] = 0;
						 _y[1] = 0;
						p.dlgMessage = "";
					}
				}else
				if (p.dlgRect.intersect( _x[0], _y[0],
						_x[0]+1,
						_y[0]+1 ) ) {
					touchAction = MotionEvent.ACTION_CANCEL;					//ここでタッチを終えたことにして処理
					 _x[0] = 0;
					 _y[0] = 0;
					 _x[1] = 0;
					 _y[1] = 0;
					p.dlgMessage = "";
				}
				return false;
			}
			else{
				// A press or drag over a region only moves the selection and sends no event. Paged
				// lists keep the current page. For example, with pages of 15, p.csr 37 and a touch
				// on row 4 give 30 + 4 = 34.
				for(int i = 0; i<area.length; i++){

					if(area[i] != null && area[i].interSect(_x[0], _y[0])){
						switch(p.dispStatus){
							case 2:
							case 8:
							case 22:
								num = p.csr / 15;
								p.csr = num * 15 + i;
								break;
							case 3:
								num = p.csr / 10;
								p.csr = num * 10 + i;
								break;
							case 4:
								p.csr = i;
								break;
							case 5:
								if (p.gm == 55) {
									p.csr2 = i;
								}else if(p.gm == 91 || p.gm == 48){
									csrMoveFlg = p.csr != i;
									p.csr = i;
								}
								break;
							case 6:
								csrMoveFlg = p.csr2 != p.subTaikiGyou + i;
								p.csr2 = p.subTaikiGyou + i;
								break;
							case 12:
								//部隊画面と確認はcsr、それ以外はxx2
								if(p.gm == 3 || p.gm == 4 || p.gm == 40 || p.gm == 43){
									csrMoveFlg = p.csr != i;
									p.csr    = i;
								}
								else{
									csrMoveFlg = p.xx2 != i;
									p.xx2 = i;
								}
								break;
							case 14:
								csrMoveFlg = p.csr != i;
								p.csr    = i;
								break;
							case 16:
								if(p.gm == 61){
									csrMoveFlg = p.xx2 != i;
									p.xx2 = i;
								}
								else{
									csrMoveFlg = p.csr != p.subTaikiRetu + i;
									p.csr = p.subTaikiRetu + i;
								}
								break;
							case 17:
								csrMoveFlg = p.csr != p.subTaikiGyou2 + i;
								p.csr = p.subTaikiGyou2 + i;
								break;
							case 19:
								p.kei = i;
								break;
							case 20:
								if(p.gm == 30){
									csrMoveFlg = p.csr != i;
									p.csr    = i;
								}
								else{
									csrMoveFlg = p.xx2 != i;
									p.xx2 = i;
								}
								break;
							case 21:
								// Region i maps to p.xx2 = i - 1, so region 0 gives -1.
								p.xx2 = (i - 1);
								break;
							case 23:
								p.slot = i;
								break;
							default:
								csrMoveFlg = p.csr != i;
								p.csr = i;
								break;
						}
						break;
					}
				}

			}
		}
		// The lift confirms the row under the finger and sends the select id ODPad.KEY_POUND.
		if(touchAction == MotionEvent.ACTION_UP){
			// If this touch moved the cursor, the lift is ignored unless p.csrType is set. On
			// those screens, selection takes a second tap on the row that is already selected.
			if(csrMoveFlg){
				csrMoveFlg = false;
				if(!p.csrType) return false;
			}

			// A lift over a region commits the same index as the press branch, plays sound 2 and
			// sends the select id. The dispStatus 11 regions are used only while p.gm is 15 or 69,
			// and there region 0 plays sound 2 and the others play sound 3. Only the first hit
			// region is handled.
			for(int i = 0; i<area.length; i++){
				if(area[i] != null && area[i].interSect(_x[0], _y[0])){
					switch(p.dispStatus){
						case 2:
						case 8:
						case 22:
							num = p.csr / 15;
							p.csr = num * 15 + i;
							p.PLAY_SE1(2, true);
							p.processEvent(0, ODPad.KEY_POUND);
							break;
						case 3:
							num = p.csr / 10;
							p.csr = num * 10 + i;
							p.PLAY_SE1(2, true);
							p.processEvent(0, ODPad.KEY_POUND);
							break;
						case 5:
							if (p.gm == 55) {
								p.csr2 = i;
							}else{
								p.csr = i;
							}
							p.PLAY_SE1(2, true);
							p.processEvent(0, ODPad.KEY_POUND);
							break;
						case 6:
							p.csr2 = p.subTaikiGyou + i;
							p.PLAY_SE1(2, true);
							p.processEvent(0, ODPad.KEY_POUND);
							break;
						case 11:
							if(p.gm != 15 && p.gm != 69){	//マップで移動していない時
								break;
							}
							p.csr = i;
							if(i == 0){
								p.PLAY_SE1(2, true);
							}
							else{
								p.PLAY_SE1(3, true);
							}
							p.processEvent(0, ODPad.KEY_POUND);
							break;
						case 12:
							//部隊画面と確認はcsr、それ以外はxx2
							if(p.gm == 3 || p.gm == 4 || p.gm == 40 || p.gm == 43){
								p.csr    = i;
							}
							else{
								p.xx2 = i;
							}
							p.PLAY_SE1(2, true);
							p.processEvent(0, ODPad.KEY_POUND);
							break;
						case 14:
							p.csr = i;
							p.PLAY_SE1(2, true);
							p.processEvent(0, ODPad.KEY_POUND);
							break;
						case 16:
							if(p.gm == 61){
								p.xx2 = i;
							}
							else{
								p.csr = p.subTaikiRetu + i;
							}
							p.PLAY_SE1(2, true);
							p.processEvent(0, ODPad.KEY_POUND);
							break;
						case 17:
							p.csr = p.subTaikiGyou2 + i;
							p.PLAY_SE1(2, true);
							p.processEvent(0, ODPad.KEY_POUND);
							break;
						case 19:
							p.kei = i;
							p.PLAY_SE1(2, true);
							p.processEvent(0, ODPad.KEY_POUND);
							break;
						case 20:
							if(p.gm == 30){
								p.csr = i;
							}
							else{
								p.xx2 = i;
							}
							p.PLAY_SE1(2, true);
							p.processEvent(0, ODPad.KEY_POUND);
							break;
						case 23:
							p.slot = i;
							p.PLAY_SE1(2, true);
							p.processEvent(0, ODPad.KEY_POUND);
							break;
						default:
							p.PLAY_SE1(2, true);
							p.processEvent(0, ODPad.KEY_POUND);
							_x[0] = 0; _y[0] = 0; _x[1] = 0; _y[1] = 0;
							break;
					}
					break;

				}
			}
		}
		// Also returns true when nothing was hit or the action was neither a press, a move nor a
		// lift.
		return true;
	}

	/**
	 * 画面ごとのクリック領域を設定
	 */
	private void setArea(){
		// Regions use the 240-unit logical layout, passed to Button together with scale. They are
		// rebuilt from scratch on every touch, so they always follow the current screen, cursor
		// and list size.
		int ww,xx0,yy0,count;
		for(int i = 0; i<area.length; i++){
			area[i] = null;
		}
		int max = 0;
		int param = 1;
		switch(p.dispStatus){
			case 0:
				area[0] = new Button( 30, 127, 126, 16, scale );
				area[1] = new Button( 30, 143, 126, 16, scale );
				area[2] = new Button( 30, 159, 126, 16, scale );
				break;
			case 1:
				area[0] = new Button( 122, 191, 38, 42, scale );
				area[1] = new Button( 152, 191, 38, 42, scale );
				break;
			case 2:
			case 22:
				//移動可能できるユニットが何もない場合
				if(p.parsent != 0){
					if(p.parsent % 15 == 0){
						param = 0;
					}
				}
				//選択ユニットが最後のページの場合
				if(p.csr / 15 + 1 == p.parsent / 15 + param){
					// On the last page only the leftover rows get areas. For example, parsent 20
					// gives 5 rows on page 2, and parsent 30 gives all 15.
					for(ww = 0; ww < (p.parsent-1)%15+1; ww++){
							area[ww] = new Button( 9, 29+ww*13, 222, 14, scale );
					}
				}
				else{
					for(ww = 0; ww < 15; ww++){
						area[ww] = new Button( 9, 29+ww*13, 222, 14, scale );
					}
				}
				break;
			case 5:
				if(p.gm == 91){
					area[0] = new Button( 167, 195, 38, 42, scale );
					area[1] = new Button( 197, 195, 38, 42, scale );
				}
				else if (p.gm == 55) {
					area[0] = new Button( 77, 165, 134, 14, scale );
					area[1] = new Button( 77, 178, 134, 14, scale );
					area[2] = new Button( 77, 191, 134, 14, scale );
					area[3] = new Button( 77, 204, 134, 14, scale );
				}
				else if (p.gm == 48) {
					area[0] = new Button( 0, 208, 38, 42, scale );
					area[1] = new Button( 38, 208, 38, 42, scale );
				}
				break;
			case 3:
				// Pages here hold 10 rows and need no param. When p.parsent is a multiple of 10,
				// no valid p.csr reaches page parsent/10, so every page gets 10 rows. Otherwise
				// the last page gets parsent % 10 rows; for example, parsent 23 with p.csr 21
				// gives 3 rows.
				if (p.gm == 57) {
					if (p.csr / 10 +1 == p.parsent / 10 + 1) {
						for (ww = 0; ww < p.parsent % 10; ww++) {
								area[ww] = new Button( 38, 44+ww*15, 60, 14, scale );
						}
					} else {
						for (ww = 0; ww < 10; ww++) {
							area[ww] = new Button( 38, 44+ww*15, 60, 14, scale );
						}
					}
				}else{
					if (p.csr / 10 +1 == p.parsent / 10 + 1) {
						for (ww = 0; ww < p.parsent % 10; ww++) {
								area[ww] = new Button( 8, 44+ww*15, 164, 14, scale );
						}
					} else {
						for (ww = 0; ww < 10; ww++) {
							area[ww] = new Button( 8, 44+ww*15, 164, 14, scale );
						}
					}
				}
				break;

			case 4:
				area[0] = new Button( 90, 29, 62, 34, scale );
				area[1] = new Button( 90, 49, 62, 34, scale );
				break;
			case 6:
				//表示する行数を数える
				for(ww = 0; ww < 200; ww++){
					if(p.wss[ww] == 0){
						max = ww;
						break;
					}
				}
				for(ww = 0; ww < max && ww < 5; ww++){
					area[ww] = new Button( 0, 50+ww*32, 232, 33, scale );
				}
				break;
			case 9:
					for(ww = 0; ww < 9; ww++){
							area[ww] = new Button( 30, 11+ww*13, 180, 14, scale );
					}
				break;
			case 8:

				//移動可能できるユニットが何もない場合
				if(p.parsent != 0){
					if(p.parsent % 15 == 0){
						param = 0;
					}
				}
				//選択ユニットが最後のページの場合
				if(p.csr / 15 + 1 == p.parsent / 15 + param){
					if(p.parsent != 0){
						if(p.parsent % 15 == 0){
							for(ww = 0; ww < 15; ww++){
									area[ww] = new Button( 20, 29+ww*13, 200, 14, scale );
							}
						}
						else{
							for(ww = 0; ww < p.parsent%15; ww++){
									area[ww] = new Button( 20, 29+ww*13, 200, 14, scale );
							}
						}
					}
				}
				else{
					for(ww = 0; ww < 15; ww++){
						area[ww] = new Button( 20, 29+ww*13, 200, 14, scale );
					}
				}
				break;
			case 11:
				if(p.gm == 15 || p.gm == 69){
					xx0 = 0;
					yy0 = 0;
					// The two-button pop-up moves 120 units right when MAP_LPOS(p.csrX) is over
					// 120, and 120 units down when p.csrY is under 120.
					if(p.MAP_LPOS(p.csrX) > 120) xx0 = 120;
					if(p.csrY < 120) yy0 = 120;

					area[0] = new Button( xx0 + 21, yy0+ 49, 38, 42, scale );
					area[1] = new Button( xx0 + 51, yy0+ 49, 38, 42, scale );
				}
				break;
			case 12:
				switch(p.gm){
					case 3:
						// The second page fills slots 6–9 and leaves 0–5 null, so a region's index
						// is the absolute option number that checkArea writes into p.csr.
						if(p.csr < 6){
							area[0] = new Button( 4, 191, 64, 42, scale );
							area[1] = new Button( 70, 191, 28, 42, scale );
							area[2] = new Button( 100, 191, 28, 42, scale );
							area[3] = new Button( 130, 191, 30, 42, scale );
							area[4] = new Button( 162, 191, 28, 42, scale );
							area[5] = new Button( 192, 191, 28, 42, scale );
						}
						else{ //２ページ目
							area[6] = new Button( 4, 191, 52, 42, scale );
							area[7] = new Button( 58, 191, 52, 42, scale );
							area[8] = new Button( 112, 191, 40, 42, scale );
							area[9] = new Button( 154, 191, 40, 42, scale );
						}
						break;
					case 10:
						if(p.Mp.Unit[p.taiki[p.csr]].mv != 0){
							area[0] = new Button( 134, 197, 26, 42, scale );
							area[1] = new Button( 164, 197, 26, 42, scale );
						}
						else{
							area[0] = new Button( 86, 197, 26, 42, scale );
							area[1] = new Button( 116, 197, 26, 42, scale );
						}
						break;
					case 38:
						break;
					default:
						area[0] = new Button( 170, 197, 38, 42, scale );
						area[1] = new Button( 200, 197, 38, 42, scale );
						break;
				}

				break;
			case 13:
				switch(p.gm){
					case 11:
						if(p.csr < 6){
							area[0] = new Button( 4, 191, 28, 42, scale );
							area[1] = new Button( 34, 191, 28, 42, scale );
							area[2] = new Button( 64, 191, 64, 42, scale );
							area[3] = new Button( 130, 191, 28, 42, scale );
							area[4] = new Button( 159, 191, 30, 42, scale );
							area[5] = new Button( 197, 191, 28, 42, scale );
						}
						else{ //２ページ目
							area[6] = new Button( 4, 191, 28, 42, scale );
						}
						break;
					default:
						area[0] = new Button( 170, 197, 38, 42, scale );
						area[1] = new Button( 200, 197, 38, 42, scale );
						break;
				}
				break;
			case 14:
				if(p.gm == 5 || p.gm == 8){
					area[0] = new Button( 22, 32, 36, 36, scale );
					area[1] = new Button( 22, 102, 36, 36, scale );
					area[2] = new Button( 22, 172, 36, 36, scale );
				}
				else{
					area[0] = new Button( 173, 207, 38, 42, scale );
					area[1] = new Button( 203, 207, 38, 42, scale );
				}
				break;
			case 15:
				area[0] = new Button( 173, 218, 38, 42, scale );
				area[1] = new Button( 203, 218, 38, 42, scale );
				break;
			case 16:
				if(p.gm == 61){
					area[0] = new Button( 164, 219, 38, 42, scale );
					area[1] = new Button( 200, 219, 38, 42, scale );
				}
				else{
					count = 0;
					for(ww = 0; ww < 6; ww++){
						for(xx0 = 0; xx0 < 6; xx0++){
								// The outer loop picks the column, x = ww·35 + 13, and the inner
								// loop picks the row, y = xx0·35, so index = column·6 + row. For
								// example, index 14 is column 2, row 2, at (83, 70). This is why
								// one dragged column shifts the offset by 6.
								area[count] = new Button( ww*35 + 13, xx0*35, 35, 35, scale );
								count++;
						}
					}
				}
				break;
			case 17:
				// One row per p.csrMax, so p.csrMax must not exceed the 36 slots.
				for(ww = 0; ww < p.csrMax; ww++){
					area[ww] = new Button( 10, 39+ww*14, 96, 14, scale );
				}
				break;
			case 19:
				for(ww = 0; ww < 11; ww++){
					area[ww] = new Button( 18, 38+ww*15, 76, 14, scale );
				}
				// The second column reuses the same y positions: y = 38 + ww·15 - 165, so ww 11
				// lands at 38, like ww 0.
				for(ww = 11; ww < 22; ww++){
					area[ww] = new Button( 138, 38+ww*15-165, 76, 14, scale );
				}
				break;
			case 21:
				area[0] = new Button( 0, 0, 80, 56, scale );
				area[1] = new Button( 80, 0, 80, 56, scale );
				area[2] = new Button( 0, 58, 80, 56, scale );
				area[3] = new Button( 0, 114, 80, 56, scale );
				area[4] = new Button( 0, 170, 80, 56, scale );

				// The unit checked is p.LastWsEmy in mode 37 and p.LastWsNum otherwise. Its
				// cp(p.List) value adds a second column of regions at 7 or more, and a third at 10
				// or more.
				int cp = 0;
				if(p.gm == 37) cp = p.LastWsEmy;
				else cp = p.LastWsNum;
				if( p.Mp.Unit[ cp ].cp(p.List) >= 7 ){
					area[5] = new Button( 80, 58, 80, 56, scale );
					area[6] = new Button( 80, 114, 80, 56, scale );
					area[7] = new Button( 80, 170, 80, 56, scale );
				}
				if( p.Mp.Unit[ cp ].cp(p.List) >= 10 ){
					area[8] = new Button( 160, 58, 80, 56, scale );
					area[9] = new Button( 160, 114, 80, 56, scale );
					area[10] = new Button( 160, 170, 80, 56, scale );
				}
				break;
			case 23:
				area[0] = new Button( 30, 44, 181, 40, scale );
				area[1] = new Button( 30, 92, 181, 40, scale );
				area[2] = new Button( 30, 140, 181, 40, scale );
				break;
			case 20:
								if(p.gm == 30){
									// The loop starts at 1, so region 0 is left null and row ww
									// sits at y = 9 + 15·ww.
									for(ww = 1; ww < 15; ww++){
											area[ww] = new Button( 9, 9+ww*15, 74, 14, scale );
									}
								}
								else{
									area[0] = new Button( 135, 206, 26, 42, scale );
									area[1] = new Button( 165, 206, 38, 42, scale );
								}
								break;
			default:
				break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		 // A press of the back key is consumed here and never reaches the activity. All other
		 // keys, and the back key's release, go to the default dispatch.
		 if (event.getAction() == KeyEvent.ACTION_DOWN) {
		     switch(event.getKeyCode()){
		     case KeyEvent.KEYCODE_BACK:
		              return true;
		       }
		  }
		  return super.dispatchKeyEvent(event);
	}
}
