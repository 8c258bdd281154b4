/*
 * Runs a turn-based strategy game with real-time battles. The screen is chosen by dispStatus, and
 * gm is the state within that screen. processEvent turns key presses into state changes through
 * the ev* handlers, and paint draws the current screen through the paint* helpers. go() is the one
 * switch between screens: it resets the cursors and the function-key labels. Strategic play moves
 * through reach, moveFleet and Sensyutu, and the enemy phase uses ENUM, jdgKodo and EMOVE. A
 * battle copies up to 22 units into per-slot arrays, with slots 0-10 on one side and 11-21 on the
 * other, and steps them with move/mv*. endBattle writes the outcome back into Mp.Unit, the pilots
 * and the hex owner.
 */
package jp.co.welviro.capsulewar;

import java.util.HashMap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;

import com.ralvetro.keylib.ODPad;

/**
 * ゲーム本体。GamePadViewが毎フレーム呼び出す。
 */
class MAIN {
	GamePadView _ap;
	private KeytestActivity act;
	/**
	 * Never assigned in this class, so it must be set from outside before the title screen's quit
	 * key is used, because processEvent posts the exit through it.
	 */
	Handler handler;
	int music = -1;						//再生中のBGM(-1:なし)

	//*******************************************
	//*	画面状態
	//*******************************************
	int dispStatus = 0;
	/**
	 * Sub-state within dispStatus. For example, on screen 11 gm 1 is the plain map, 14 picks a
	 * destination, 15 or 69 asks to confirm a move or an attack, and 68 shows the enemy-phase
	 * banner.
	 */
	int gm = 0;
	int ogm = 0;
	/**
	 * Main cursor whose meaning depends on the screen: a list row, a command-bar button, a yes/no
	 * choice, or a battle slot 0-21 on battle screens.
	 */
	int csr = 0;
	/**
	 * Second cursor for the ship list on screen 6 and the save-slot menu; in the slot menu -1
	 * means no row picked yet, which is set right after entering it.
	 */
	int csr2 = 0;
	/**
	 * Rows shown in the pilot list, capped at 11 by listPilots; isChoicePilotScroll compares the
	 * full count against the same 11.
	 */
	int csrMax = 0;
	boolean csrType = true;				//true:１タッチで決定
	int csrX = 0;
	int csrY = 0;
	/**
	 * Two-button choice (0 or 1) on many dialogs; on the formation screen it is the chosen cell
	 * instead, with -1 for the ship itself and k for seat k.
	 */
	int xx2 = 0;
	/**
	 * Reused index: the unit type on screen 19 and its list, the machine number in the catalogue
	 * (gm 90), or the pilot number in the pilot viewer (gm 47).
	 */
	int kei = 0;
	private int selKei = 0;				//ds 19で選んだ種類
	int slot = 0;
	/**
	 * Length of whatever list the current screen shows (ud, taiki or the equipment list); page()
	 * and paintList bound the cursor with it.
	 */
	int parsent = 0;
	/**
	 * Selected hex number on the current layer; 0 means none, which the map and hex-menu handlers
	 * treat as "nothing to open".
	 */
	int mapPos = 0;
	/**
	 * Map layer 0 or 1, flipped with 1 - mapType; every change here is mirrored into Mp.mapType so
	 * the map object draws the same layer.
	 */
	int mapType = 0;
	int windowWidth = 240;
	int subX = 0;
	int tpos = 0;
	int lpos = 0;
	int temp = 0;
	/**
	 * Banner timer advanced in paint by 43 per elapsed millisecond; the enemy-phase banner ends at
	 * 64790, which at the 100 ms cap (4300 per frame) takes at least 16 frames.
	 */
	int gCnt = 0;
	/**
	 * Read as a blink phase (below 8 shows the highlight) and, in mv0, to steer homing shots only
	 * when it is a multiple of 4.
	 */
	int tt = 0;
	/**
	 * Faction currently acting in the enemy phase; ENUM walks it from 1 to 14 and leaves it at 0
	 * when every faction has finished.
	 */
	int Phase = 0;
	/**
	 * Ship the player last chose; the fleet, formation and boarding handlers all read it, while
	 * LastWsEmy holds the other side's ship viewed through gm 37.
	 */
	int LastWsNum = 0;
	int LastWsEmy = 0;
	int firstTouchPosX = -1;
	int firstTouchPosY = -1;
	/**
	 * Scroll offsets; each list's first visible row is the sum of its Taiki and Move pair (for
	 * example subTaikiGyou + subMoveGyou for the ship list).
	 */
	int subMoveGyou = 0;
	int subTaikiGyou = 0;
	int max_yy2 = 0;
	int subMoveRetu = 0;
	int subTaikiRetu = 0;
	int subMoveGyou2 = 0;
	int subTaikiGyou2 = 0;
	/**
	 * Number of valid entries in plist after listPilots.
	 */
	int Chice_Max = 0;
	/**
	 * Six function-key labels; index i belongs to the i-th key id in funcOf, so a label's position
	 * decides which key triggers it.
	 */
	String[] funcName = {"", "", "", "", "", ""};
	String dlgMessage = "";
	/**
	 * Recomputed in paint, in scaled pixels, while a dialog message is showing.
	 */
	Rect dlgRect = new Rect();
	int questionNo = 0;
	String helpMessage = "";
	ScrollBar helpBar = new ScrollBar();
	int helpGyousu = 0;
	int gyokan = 0;						//行間

	/**
	 * 201 entries so that getWssNum can store up to 200 ships plus the 0 terminator the drawing
	 * loops stop at.
	 */
	int[] wss = new int[201];
	/**
	 * Unit numbers for the waiting-unit list and for the boarding-target list; parsent holds how
	 * many are valid.
	 */
	int[] taiki = new int[201];

	//*******************************************
	//*	戦闘
	//*******************************************
	int[] num = new int[22];
	/**
	 * num (above) holds the unit number in each battle slot (0 = empty), and u holds that slot's
	 * machine type, which can change mid-battle when mv6 transforms it.
	 */
	int[] u = new int[22];
	/**
	 * Per-slot "has fired" flag: fire sets it, runToEnd clears all of them every fifth tick, and a
	 * player key press fires only while it is 0.
	 */
	int[] ss = new int[22];
	/**
	 * Target of each slot stored as slot number + 1, so 0 means no target; mv3 zeroes it when the
	 * target dies and ATR refills it.
	 */
	int[] atr = new int[22];
	boolean[] kakusei = new boolean[22];
	/**
	 * Slot the player controls, always on the 0-10 side; POS_SET moves it to a living unit when it
	 * dies.
	 */
	int pt = 0;
	/**
	 * The fast-forward key toggles this between 0 and gsSet.
	 */
	int gs = 20;						//戦闘速度(ms)
	/**
	 * Retreat flag for the 0-10 side; while set, those units stop attacking and head left until
	 * all have left the field.
	 */
	boolean tettai = false;
	/**
	 * True when the player steers pt by hand; false for auto battles and for watched or hidden
	 * battles between other factions.
	 */
	boolean IsPlayerBattleFlag = false;
	boolean fightScreenSize = false;

	//*******************************************
	//*	データ
	//*******************************************
	MAP Mp;
	/**
	 * Machine table indexed by a unit's ms; entry 0 is the empty machine, so live() treats ms 0 as
	 * no unit.
	 */
	LIST[] List;
	WEAPON[] Weapon;
	private GUN[] Gun;
	private KEI[] Kei;
	private PILOT[] Pilot;
	/**
	 * Headers of the three save slots as shown in the slot menu; readSlots fills them at start-up.
	 */
	private SAVESLOT[] Slot = {new SAVESLOT(), new SAVESLOT(), new SAVESLOT()};
	private int myGun = 0;				//プレイヤーの所属
	private int turn = 0;
	private int rap = 0;				//周回数
	private int bgmVol = 7;
	private int seVol = 7;

	private MediaPlayer mediaPlayer;
	SoundPool soundPool;
	/**
	 * Sound ids for effects 1-22, loaded on first use; 0 means not loaded yet.
	 */
	private int[] seId = new int[23];
	/**
	 * Decoded bitmaps by resource id, so each image is decoded only once.
	 */
	private HashMap<Integer, Bitmap> bmp = new HashMap<Integer, Bitmap>();
	/**
	 * Time of the previous paint; 0 until the first frame, which therefore counts as zero elapsed
	 * time.
	 */
	private long lastPaint = 0;
	private int unitNo = 0;				//選択中の部隊
	private int cell = 0;				//編成で選んだマス(mno)
	private int target = 0;				//乗艦先の艦・搭乗するパイロット
	private int retDs = 21;				//部隊画面から戻る画面
	private int[] plist = new int[29];
	/**
	 * Rows of the type list and the fleet list; each entry pairs a unit number with its machine
	 * name.
	 */
	private UNITDATA[] ud = new UNITDATA[2801];
	private int aiTarget = 0;			//敵の移動目標
	private int done = 0;				//今ターン完成した部隊
	private int kazu = 1;
	/**
	 * Machine numbers the player's faction may build, filled by prods() from index 0.
	 */
	private int[] prod = new int[545];				//生産数
	private int prodMs = 0;				//生産する機種
	private boolean win = false;
	private PILOT[] keep;				//勝った時のパイロット(次のゲームに育ちを引き継ぐ)
	private static final int HEXES = 77;				//ＨＥＸの総数
	//戦闘
	private int field = 240;			//戦場の広さ
	/**
	 * Per battle slot: top-left position, keypad direction (1-9, 5 = still), shield frames left,
	 * and the number of a weapon being charged (0 = none).
	 */
	private int[] px = new int[22], py = new int[22], dir = new int[22], shield = new int[22], charge = new int[22];
	/**
	 * chargeCnt counts frames toward a charged shot; boom counts down the explosion frames after
	 * death.
	 */
	private int[] chargeCnt = new int[22], boom = new int[22];
	/**
	 * ammo per weapon k (0 shoot, 1 melee, 2 special, 3 extra); hit is the last slot each bullet
	 * struck (-1 none); fx and fy are remote-battery positions.
	 */
	private int[][] ammo = new int[22][4], hit = new int[22][6], fx = new int[22][4], fy = new int[22][4];
	private boolean[] dead = new boolean[22], trans = new boolean[22];
	/**
	 * Six bullets per slot; shoot reuses the first one that is neither flying nor exploding, so
	 * extra shots are dropped when all six are busy.
	 */
	private Tama[][] tama = new Tama[22][6];
	private FNLTarget[][] fnl = new FNLTarget[22][4];
	/**
	 * Direction from the arrow keys for the player's slot; 5 means no key held.
	 */
	private int keyDir = 5;
	/**
	 * Battle bookkeeping: attacking ship, attacker and defender factions, the gm to return to, the
	 * attacker's previous hex, result counts, and the battle hex.
	 */
	private int atk, atkSk, defSk, retGm, fromMp, fromMt, lost, gained, bMp, bMt;
	private boolean taken, resultWin;
	private int gsSet = 20;				//戦闘速度の設定
	private int enemySpeed = 8;			//敵の速さ(1〜10)
	private boolean autoOwn = false;		//自軍の戦闘を自動で
	private boolean showOther = false;		//他勢力の戦闘を見る
	private java.util.Random rnd = new java.util.Random();
	/**
	 * Adapter codes; equipment-list row 1..3 maps to these in order, rows from 4 map to weapon
	 * numbers, and paintUnit finds names by binary search, so the codes must stay sorted.
	 */
	private static final int[] ADP = {5, 6, 9};
	private static final String[] ADP_NAME = {"水中用アダプタ", "大気圏用アダプタ", "感応強化装置"};

	/**
	 * Order matters: the data tables and the map exist before settings, save headers and labels
	 * are read, and labels looks at dispStatus, gm and mapType.
	 */
	public MAIN(GamePadView ap, KeytestActivity act) {
		this._ap = ap;
		this.act = act;
		SetData();
		Mp = new MAP();
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		settings(false);
		readSlots();
		labels();
	}

	//*******************************************
	//*	データテーブル
	//*******************************************
	private void SetData() {
		// Faction 0 is "none"; factions 1-14 are the playable ones that every per-faction loop
		// walks.
		Gun = new GUN[15];
		Gun[0] = new GUN("なし", 0, 0x808080, 0, 0);
		Gun[1] = new GUN("蒼天同盟", 0, 0x3070FF, 0, 0);
		Gun[2] = new GUN("月光連合", 0, 0xC0C0FF, 0, 0);
		Gun[3] = new GUN("紅砂王国", 0, 0xFF3030, 0, 0);
		Gun[4] = new GUN("翠林公国", 0, 0x20B040, 0, 0);
		Gun[5] = new GUN("白銀結社", 0, 0xE0E0E0, 0, 0);
		Gun[6] = new GUN("黒鉄帝国", 0, 0x907050, 0, 0);
		Gun[7] = new GUN("琥珀共和国", 0, 0xFFA020, 0, 0);
		Gun[8] = new GUN("氷河諸州", 0, 0x60E0FF, 0, 0);
		Gun[9] = new GUN("灰燼党", 0, 0x909090, 0, 0);
		Gun[10] = new GUN("星屑艦隊", 0, 0xFFFF40, 0, 0);
		Gun[11] = new GUN("金環同盟", 0, 0xC09000, 0, 0);
		Gun[12] = new GUN("碧海自治区", 0, 0x0090A0, 0, 0);
		Gun[13] = new GUN("紫雲騎士団", 0, 0xA040E0, 0, 0);
		Gun[14] = new GUN("朱雀商会", 0, 0xFF60A0, 0, 0);

		// Weapon 0 is the empty weapon, so a 0 weapon field on a machine means the slot has no
		// weapon.
		Weapon = new WEAPON[13];
		//						  補正優先 名前			dmg 貫通 t貫通 誘導 size gNo life cnt spd 爆発 BT  ビーム 実弾 溜め 連射 格闘 3way gun
		Weapon[0] = new WEAPON(false, "なし",			0, false, false, false, 0, 1, 1, 0, 0, false, false, false, false, false, false, false, false, 0);
		Weapon[1] = new WEAPON(false, "ビーム砲",		30, false, false, false, 6, 1, 12, 2, 4, false, false, true, false, false, false, false, false, 1);
		Weapon[2] = new WEAPON(false, "機関砲",			8, false, false, false, 4, 2, 10, 1, 5, false, false, false, true, false, true, false, false, 2);
		Weapon[3] = new WEAPON(false, "爆雷",			50, false, false, false, 8, 3, 16, 1, 1, true, false, false, true, false, false, false, false, 3);
		Weapon[4] = new WEAPON(false, "誘導弾",			35, false, false, true, 6, 4, 14, 3, 2, true, false, false, true, false, false, false, false, 4);
		Weapon[5] = new WEAPON(false, "集束砲",			60, true, false, false, 8, 5, 12, 3, 4, false, false, true, false, true, false, false, false, 5);
		Weapon[6] = new WEAPON(false, "光剣",			45, false, false, false, 12, 6, 4, 0, 0, false, false, true, false, false, false, true, false, 7);
		Weapon[7] = new WEAPON(false, "遠隔砲台",		20, false, false, false, 6, 7, 12, 2, 4, false, true, true, false, false, false, false, false, 8);
		Weapon[8] = new WEAPON(false, "散弾砲",			12, false, false, false, 4, 8, 8, 1, 4, false, false, false, true, false, false, false, true, 9);
		Weapon[9] = new WEAPON(false, "艦砲",			40, false, false, false, 8, 9, 16, 3, 4, false, false, true, false, false, false, false, false, 12);
		Weapon[10] = new WEAPON(false, "対空砲",		10, false, false, false, 4, 10, 10, 2, 6, false, false, false, true, false, true, false, false, 13);
		Weapon[11] = new WEAPON(false, "鉄拳",			30, false, false, false, 10, 11, 4, 0, 0, false, false, false, true, false, false, true, false, 10);
		Weapon[12] = new WEAPON(false, "大型ビーム(1)",	90, true, false, false, 10, 12, 20, 4, 5, false, false, true, false, false, false, false, false, 14);

		// Entry 13 and entry 14 point at each other through the changeNum field, which mv6 uses to
		// switch a unit between its two forms.
		List = new LIST[17];
		//					 hp wt1 wa1 wt2 wa2 wt3 wa3 cost ex sp tn ty b sld cp fn bk fh n1 n2 n3 chg adp adw size cnt pos 名前
		List[0] = new LIST(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3232, false, 0, "なし");
		List[1] = new LIST(40, 9, 20, 10, 30, 0, 0, 300, 60, 0, 2, 3, 0, 0, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4832, true, 0, "宇宙巡洋艦");
		List[2] = new LIST(70, 9, 30, 12, 3, 4, 6, 600, 100, 0, 3, 3, 0, 0, 7, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4832, true, 0, "宇宙戦艦");
		List[3] = new LIST(90, 10, 30, 4, 8, 0, 0, 900, 140, 0, 4, 3, 0, 0, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4848, true, 0, "宇宙空母");
		List[4] = new LIST(50, 9, 20, 3, 6, 0, 0, 350, 60, 0, 2, 1, 0, 0, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4832, true, 0, "陸上戦艦");
		List[5] = new LIST(35, 4, 8, 3, 6, 0, 0, 300, 50, 0, 2, 10, 0, 0, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4824, true, 0, "潜水艦");
		List[6] = new LIST(60, 9, 20, 10, 30, 0, 0, 500, 80, 0, 3, 0, 0, 0, 7, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4832, true, 0, "強襲揚陸艦");
		List[7] = new LIST(12, 1, 10, 6, 0, 0, 0, 80, 20, 3, 1, 4, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2424, true, 0, "汎用機");
		List[8] = new LIST(18, 2, 30, 11, 0, 3, 4, 120, 30, 2, 2, 5, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2828, true, 0, "重装機");
		List[9] = new LIST(14, 8, 12, 11, 0, 4, 6, 110, 25, 2, 2, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2828, true, 0, "砲撃機");
		List[10] = new LIST(12, 4, 8, 11, 0, 0, 0, 90, 20, 3, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2424, true, 0, "水中機");
		List[11] = new LIST(10, 2, 40, 1, 8, 0, 0, 70, 15, 4, 1, 11, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2020, true, 0, "宇宙戦闘機");
		List[12] = new LIST(16, 1, 12, 6, 0, 7, 8, 200, 50, 4, 3, 9, 0, 6, 0, 4, 0, 0, 0, 0, 0, 0, 0, 0, 2828, true, 0, "指揮官機");
		List[13] = new LIST(14, 1, 10, 6, 0, 4, 4, 160, 35, 3, 2, 17, 0, 0, 0, 0, 0, 0, 0, 0, 0, 14, 0, 0, 2424, true, 0, "可変機");
		List[14] = new LIST(14, 2, 20, 0, 0, 4, 4, 0, 35, 5, 0, 18, 0, 0, 0, 0, 0, 0, 0, 0, 0, 13, 0, 0, 2816, false, 0, "可変機(飛行)");
		List[15] = new LIST(15, 5, 4, 6, 0, 0, 0, 140, 30, 2, 2, 4, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2424, true, 0, "狙撃機");
		List[16] = new LIST(10, 10, 20, 11, 0, 0, 0, 60, 10, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2424, true, 0, "戦車");

		//生産できる機種
		for (int s = 1; s <= 14; s++) {
			for (int i = 1; i < List.length; i++) {
				if (List[i].IsSeisan() && (i <= 12 || (i + s) % 2 == 0)) Gun[s].SetSeisanFlag(i);
			}
		}

		String[] k = {"万能艦", "陸上", "水中", "宇宙", "汎用", "空間陸戦", "陸戦", "重砲", "支援", "指揮", "潜水艦", "宇宙機",
				"水上", "突撃", "偵察", "工兵", "輸送", "可変", "飛行", "試作", "特務", "その他"};
		// Kei has 22 entries, one per type, and List[...].KEI() indexes into it for counting and
		// for the type list.
		Kei = new KEI[22];
		for (int i = 0; i < 22; i++) Kei[i] = new KEI(k[i]);

		newPilots();
	}

	/**
	 * Rebuilt on a new game and on load; if keep holds the pilots of a won game, each new pilot
	 * copies that pilot's growth.
	 */
	private void newPilots() {
		String[] pn = {"アオイ", "ソウタ", "ミナ", "ハルト", "サクラ", "レン", "ユイ", "カイト", "ノゾミ", "タクミ", "アカネ", "ダイチ", "シオリ", "リク",
				"ツバサ", "ヒナ", "ケンジ", "マユ", "ゴロウ", "ナギ", "イブキ", "カエデ", "トオル", "スズ", "マコト", "ヨウコ", "ジン", "ミオ"};
		Pilot = new PILOT[29];
		Pilot[0] = new PILOT();
		for (int i = 1; i <= 28; i++) {
			// Two pilots per faction: pilots 1 and 2 go to faction 1, and pilots 27 and 28 to
			// faction 14.
			int s = (i + 1) / 2;
			// 各勢力の２人目はニュータイプ素質が高い
			int nt = (i % 2 == 0) ? 160 : 20;
			// For example, pilot 4 gets faction 2 with the two awareness arguments 160 and 280,
			// while pilot 3 gets 20 and 140.
			Pilot[i] = new PILOT(0, 60, 250, 80, 280, 80, 280, 60, 260, nt, nt + 120, 60, 250, s, 0, pn[i - 1]);
			if (keep != null) Pilot[i].copy(keep[i]);
		}
	}

	//*******************************************
	//*	サウンド
	//*******************************************
	public void PLAY_MUSIC(int n) {
		// Asking for the track already marked as playing does nothing, so callers may request the
		// same BGM every time a screen opens.
		if (n < 0 || n == music) return;
		STOP_MUSIC();
		music = n;
		try {
			// Track n is picked by offset from bgm01; music is set before creation, so a failed
			// create still records n as current.
			mediaPlayer = MediaPlayer.create(act, R.raw.bgm01 + n);
			mediaPlayer.setLooping(true);
			mediaPlayer.setVolume(bgmVol / 10f, bgmVol / 10f);
			mediaPlayer.start();
		} catch (Exception e) {
			mediaPlayer = null;
		}
	}

	public void STOP_MUSIC() {
		if (mediaPlayer != null) {
			try {
				// Stopped and released, and the reference cleared, so a new player is created for
				// the next track.
				mediaPlayer.stop();
				mediaPlayer.release();
			} catch (Exception e) {
			}
			mediaPlayer = null;
		}
		if (music >= 0) music = -1;
	}

	/**
	 * 効果音。bがfalseなら鳴らさない。
	 */
	public void PLAY_SE1(int n, boolean b) {
		// Effects are numbered 1-22 and map to se01 + n - 1; a volume of 0 skips even loading the
		// sound.
		if (!b || n < 1 || n > 22 || seVol == 0) return;
		if (seId[n] == 0) seId[n] = soundPool.load(act, R.raw.se01 + n - 1, 1);
		soundPool.play(seId[n], seVol / 10f, seVol / 10f, 1, 0, 1f);
	}

	//*******************************************
	//*	キー
	//*******************************************
	public void setFunctionLabel(int n, String s) {
		funcName[n] = s;
	}

	private void keys(String... s) {
		// Pads to six keys; labels beyond those given become empty, so keys from the previous
		// screen never linger.
		for (int i = 0; i < 6; i++) setFunctionLabel(i, i < s.length ? s[i] : "");
	}

	/**
	 * 画面ごとのファンクションキー
	 */
	private void labels() {
		// Called after every event and at the start of every paint, so the labels always follow
		// dispStatus and gm; for example screen 7 with gm 20 gives retreat, pause, fast-forward
		// and help.
		switch (dispStatus) {
		case 0:
			keys("ヘルプ", "終了");
			break;
		case 11:
			if (gm == 1) keys("", mapType == 0 ? "地球" : "宇宙", "メニュー", "開始");
			else if (gm == 14) keys("", mapType == 0 ? "地球" : "宇宙", "戻る");
			else keys();
			break;
		case 14:
			if (gm == 8) keys("戻る", "ヘルプ", "パイロット");
			else keys("戻る", "ヘルプ");
			break;
		case 10:
		case 18:
			keys("ＯＫ", "ヘルプ");
			break;
		case 7:
			if (gm == 21) {
				if (tettai) keys();
				else keys("開始", "撤退", "ヘルプ");
			}
			else if (gm == 20) keys("撤退", "ポーズ", "早送り", "ヘルプ");
			else if (gm == 25) keys("ヘルプ");
			else if (gm == 82) keys("早送り", "ヘルプ");
			else keys();
			break;
		default:
			keys("戻る", "ヘルプ");
			break;
		}
	}

	/**
	 * キーIDからファンクションキーの番号
	 */
	private String funcOf(int id) {
		// Key ids in label order: the four function keys, then asterisk and 9 as the fifth and
		// sixth labels; any other key has no label and yields "".
		int[] ids = {ODPad.KEY_FUNC0, ODPad.KEY_FUNC1, ODPad.KEY_FUNC2, ODPad.KEY_FUNC3, ODPad.KEY_ASTERISK, ODPad.KEY_9};
		for (int i = 0; i < 6; i++) {
			if (ids[i] == id) return funcName[i];
		}
		return "";
	}

	public void processEvent(int type, int id) {
		// On the battle screen, every event except a help press goes to evBattle, including key
		// releases (type 1), which cut the player's movement.
		if (dispStatus == 7 && helpMessage.length() == 0 && !(type == 0 && funcOf(id).equals("ヘルプ"))) {
			evBattle(type, id);
			labels();
			return;
		}
		// Outside battle only presses (type 0) count.
		if (type != 0) return;
		//ヘルプ表示中は閉じるだけ
		if (helpMessage.length() > 0) {
			// While help is open, only FUNC0 closes it and every other key is swallowed.
			if (id == ODPad.KEY_FUNC0) {
				helpMessage = "";
				helpBar.reset();
			}
			return;
		}
		String f = funcOf(id);
		if (f.equals("ヘルプ")) {
			helpMessage = help();
			helpBar.reset();
			return;
		}
		// The pound key is the general confirm key; back is whichever key is labelled 戻る on this
		// screen.
		boolean ok = id == ODPad.KEY_POUND;
		boolean back = f.equals("戻る");
		switch (dispStatus) {
		case 0:		//タイトル
			if (f.equals("終了")) {
				// The exit runs through the handler rather than directly from this input call.
				handler.post(new Runnable() {
					public void run() {
						KeytestActivity.Exit();
					}
				});
			} else if (ok) {
				// Title menu: row 0 builds a fresh map and opens faction choice (gm 30), row 1
				// opens the save slots, row 2 opens the settings.
				if (csr == 0) {
					initMap();
					go(20, 30);
				} else if (csr == 1) {
					go(23, 0);
				} else if (csr == 2) {
					go(9, 0);
				}
			}
			break;
		case 20:	//勢力選択
			// gm 30 is the faction list, and picking faction 1-14 opens its details (gm 31).
			// There, button 0 confirms the choice and starts the new-game banner (gm 94), and
			// button 1 or back returns to the list.
			if (gm == 30) {
				if (back) go(0, 0);
				else if (ok && csr >= 1 && csr <= 14) {
					gm = 31;
					xx2 = 0;
				}
			} else {
				if ((ok && xx2 == 1) || back) {
					gm = 30;
				}
				else if (ok && xx2 == 0) {
					myGun = csr;
					gCnt = 0;
					gm = 94;
				}
			}
			break;
		case 11:	//マップ
			evMap(f, ok, back);
			break;
		case 14:	//ＨＥＸメニュー
			evHexMenu(f, ok, back);
			break;
		case 6:		//ＨＥＸの艦隊
			// csr2 indexes wss, which getWssNum refills and which must still hold more ships than
			// csr2.
			if (back) go(14, 5);
			else if (ok && getWssNum() > csr2) {
				LastWsNum = wss[csr2];
				go(13, 11);
			}
			break;
		case 13:	//艦隊コマンド
			evFleet(ok, back);
			break;
		case 21:	//編成
			evFormation(ok, back);
			break;
		case 3:		//待機部隊・乗艦先
			evWaiting(id, ok, back);
			break;
		case 12:	//部隊
			evUnit(ok, back);
			break;
		case 17:	//パイロット選択
			if (back) go(12, 3);
			else if (ok && csr < Chice_Max) {
				target = plist[csr];
				go(12, 4);
			}
			break;
		case 22:	//装備
			if (page(id, 15)) break;
			if (back) go(12, 3);
			else if (ok && csr < parsent) {
				// Row 0 clears both the adapter and the extra weapon; for example row 2 gives
				// adapter 6 and row 5 gives weapon 5 - 3 = 2.
				if (csr == 0) {
					Mp.Unit[unitNo].adw = 0;
					Mp.Unit[unitNo].adp = 0;
				} else if (csr <= ADP.length) Mp.Unit[unitNo].adp = ADP[csr - 1];
				else Mp.Unit[unitNo].adw = csr - ADP.length;
				go(12, 3);
			}
			break;
		case 19:	//部隊の種類
			if (back) go(14, 8);
			else if (ok) {
				// The chosen type is kept in selKei so backFromUnit can rebuild the same list
				// after kei has been reused for the catalogue.
				selKei = kei;
				listKei();
				go(2, 0);
			}
			break;
		case 2:		//種類別部隊
			if (page(id, 15)) break;
			if (back) go(19, 0);
			else if (ok && csr < parsent) {
				// ud rows were filled by listKei, and retDs = 2 makes the unit screen's back key
				// return to this list.
				unitNo = ud[csr].no;
				retDs = 2;
				go(12, 3);
			}
			break;
		case 8:		//全艦隊
			if (page(id, 15)) break;
			if (back) go(14, 8);
			else if (ok && csr < parsent) {
				LastWsNum = ud[csr].no;
				centre(Mp.Unit[LastWsNum].mp, Mp.Unit[LastWsNum].mt);
				go(13, 11);
			}
			break;
		case 5:
			ev5(id, ok, back);
			break;
		case 16:	//生産
			// gm 61 is the confirmation over the production grid; button 0 opens the count dialog,
			// and any other choice just closes the confirmation.
			if (gm == 61) {
				if (ok && xx2 == 0) {
					kazu = 1;
					go(5, 91);
				} else if (ok || back) {
					gm = 0;
				}
			} else if (back) {
				go(14, 5);
			} else if (ok && csr < prods()) {
				prodMs = prod[csr];
				gm = 61;
				xx2 = 0;
			}
			break;
		case 1:		//ターン終了
			// Ending the turn starts the enemy-phase banner; paint switches to gm 70 when the
			// banner finishes.
			if (ok && csr == 0) {
				gCnt = 0;
				go(11, 68);
			} else if (ok || back) {
				go(11, 1);
			}
			break;
		case 15:	//戦闘の結果
			if (ok && csr == 1) {
				// "Details" opens the formation only when slot 0 still holds a living own ship
				// that can carry units.
				if (num[0] > 0 && live(num[0]) && Mp.Unit[num[0]].sk == myGun && Mp.Unit[num[0]].cp(List) > 0) {
					LastWsNum = num[0];
					go(21, 0);
				} else {
					dlgMessage = "残った艦がありません";
				}
			} else if (ok || back) {
				// A battle started during the enemy phase returns to gm 70 so that phase
				// continues; otherwise the map opens normally.
				go(11, retGm == 70 ? 70 : 1);
			}
			break;
		case 9:		//設定
			if (id == ODPad.KEY_RIGHT) change(csr, 1);
			else if (id == ODPad.KEY_LEFT) change(csr, -1);
			else if (back) go(myGun == 0 ? 0 : 4, 0);
			break;
		case 4:		//システム
			if (back) go(14, 8);
			else if (ok) go(csr == 0 ? 23 : 9, 0);
			break;
		case 23:	//セーブ・ロード
			if (back) go(myGun == 0 ? 0 : 4, 0);
			else if (ok) {
				// csr2 is set after go(), which would otherwise reset it to 0, so the slot menu
				// opens with nothing picked.
				go(5, 55);
				csr2 = -1;
			}
			break;
		case 10:	//ターンの報告
			if (f.equals("ＯＫ")) {
				gCnt = 0;
				go(11, 96);
			}
			break;
		case 18:	//ゲーム終了
			if (f.equals("ＯＫ")) {
				myGun = 0;
				go(0, 0);
			}
			break;
		default:
			if (back) {
				if (myGun == 0) go(0, 0);
				else go(11, 1);
			}
			break;
		}
		labels();
	}

	/**
	 * 戦闘中のキー。typeは0押した・1離した。
	 */
	private void evBattle(int type, int id) {
		// Keypad digits: up 2, down 8, left 4, right 6, and the diagonals 1, 3, 7, 9; any other
		// key gives 0.
		String f = funcOf(id);
		int d = id == ODPad.KEY_UP ? 2 : id == ODPad.KEY_DOWN ? 8 : id == ODPad.KEY_LEFT ? 4 : id == ODPad.KEY_RIGHT ? 6
			: id == ODPad.KEY_UPPER_LEFT ? 1 : id == ODPad.KEY_UPPER_RIGHT ? 3 : id == ODPad.KEY_LOWER_LEFT ? 7 : id == ODPad.KEY_LOWER_RIGHT ? 9 : 0;
		// Releasing an arrow stops the unit only if that arrow is still the current direction, so
		// releasing an older key after pressing a new one keeps it moving.
		if (gm == 20 && type == 1) {
			if (d > 0 && d == keyDir) keyDir = 5;
			return;
		}
		if (type != 0) return;
		switch (gm) {
		case 21:	//開始前
			// Before the battle starts, slots 0-10 are own units to control and 11-21 are the
			// other side; picking one of those opens its equipment view (gm 22).
			if (tettai) {
				if (id == ODPad.KEY_POUND) endBattle();
			} else if (f.equals("開始")) {
				gm = 20;
				keyDir = 5;
			} else if (f.equals("撤退")) {
				tettai = true;
				gm = 20;
			} else if (id == ODPad.KEY_UP || id == ODPad.KEY_DOWN) {
				// Moves through all 22 slots, skipping dead ones.
				csr = nextSlot(csr, id == ODPad.KEY_UP ? -1 : 1, 0, 22);
			} else if (id == ODPad.KEY_POUND) {
				if (csr < 11) pt = csr;
				else gm = 22;
			} else if (id == ODPad.KEY_0) {
				csr = pt;
			}
			break;
		case 20:	//戦闘
			if (d > 0) {
				keyDir = d;
			} else if (f.equals("撤退")) {
				tettai = true;
			} else if (f.equals("ポーズ")) {
				csr = pt;
				gm = 25;
			} else if (f.equals("早送り")) {
				// A speed of 0 is fast-forward; pressing again restores the configured speed.
				gs = gs > 0 ? 0 : gsSet;
			} else if (IsPlayerBattleFlag && !tettai && !dead[pt]) {
				if (id == ODPad.KEY_5) {		//照準：次の敵
					// Searches forward from the current target for the next living enemy. For
					// example atr 13 (slot 12) gives m = 13 at k = 1; with no target, atr 0 makes
					// the search start at slot 0.
					for (int k = 1; k <= 22; k++) {
						int m = (atr[pt] - 1 + k + 22) % 22;
						if (!dead[m] && enemy(pt, m)) {
							atr[pt] = m + 1;
							break;
						}
					}
				} else if (id == ODPad.KEY_7) {
					trans[pt] = true;
				} else if (id == ODPad.KEY_8) {
					if (hasShield(pt)) shield[pt] = 30;
				} else if (ss[pt] == 0) {
					// Pound shoots, 0 uses melee, asterisk the special weapon, 9 the extra weapon;
					// fire then checks ammo and charge.
					int k = id == ODPad.KEY_POUND ? 0 : id == ODPad.KEY_0 ? 1 : id == ODPad.KEY_ASTERISK ? 2 : id == ODPad.KEY_9 ? 3 : -1;
					if (k >= 0) fire(pt, k);
				}
			}
			break;
		case 25:	//ポーズ
			// The pause cursor cycles only over the player's own slots 0-10.
			if (id == ODPad.KEY_UP || id == ODPad.KEY_DOWN) csr = nextSlot(csr, id == ODPad.KEY_UP ? -1 : 1, 0, 11);
			else if (id == ODPad.KEY_POUND) {
				pt = csr;
				gm = 20;
			} else if (id == ODPad.KEY_0) {
				csr = pt;
				gm = 20;
			}
			break;
		case 22:
			if (id == ODPad.KEY_POUND) gm = 21;
			break;
		case 65:
			if (id == ODPad.KEY_POUND) endBattle();
			break;
		case 82:
			if (f.equals("早送り")) {
				//見ずに最後まで
				runToEnd();
				gm = 65;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * from..to-1 の中で次の生きている部隊
	 */
	private int nextSlot(int c, int d, int from, int to) {
		// Checks at most to - from - 1 other slots and never c itself, so it returns c when all
		// the others are dead.
		for (int k = 1; k < to - from; k++) {
			// Adding twice the range keeps the modulo positive; for example c = 3, d = -1 in 0..11
			// gives (2 + 22) % 11 = 2.
			int n = from + (c - from + d * k + (to - from) * 2) % (to - from);
			if (!dead[n]) return n;
		}
		return c;
	}

	private void evMap(String f, boolean ok, boolean back) {
		//マップと移動先選択で層を切り替える
		if (f.equals("地球") || f.equals("宇宙")) {
			// The layer switch also clears the selection, because hex numbers refer to a different
			// layer.
			mapType = 1 - mapType;
			Mp.mapType = mapType;
			mapPos = 0;
		} else if (gm == 1) {
			if (ok && mapPos > 0) {
				go(14, 5);
			} else if (f.equals("メニュー")) {
				go(14, 8);
			} else if (f.equals("開始")) {
				go(1, 0);
			}
		} else if (gm == 14) {		//移動先選択
			if (back) {
				CLEARS();
				go(13, 11);
			} else if (ok && mapPos > 0 && Mp.f[mapPos][mapType] > 0) {
				gm = Mp.GetUnitNum(mapPos, mapType, myGun, 3, List) > 0 ? 69 : 15;
				csr = 0;
			}
		} else if (gm == 15 || gm == 69) {
			if (ok && csr == 0) {
				// gm is saved because go() overwrites it. The battle is started after go() so that
				// Sensyutu records gm 1 as the return state and its battle screen replaces the
				// map.
				int g = gm;
				CLEARS();
				moveFleet(LastWsNum, mapPos, mapType);
				go(11, 1);
				if (g == 69) Sensyutu(LastWsNum, mapPos, mapType, myGun);
			} else if (ok) {
				gm = 14;
			}
		}
	}

	private void evHexMenu(String f, boolean ok, boolean back) {
		// gm 5 is the hex command menu, gm 6 the hex info panel, and gm 8 the main menu.
		if (back) {
			if (gm == 6) go(14, 5);
			else go(11, 1);
		} else if (gm == 8 && f.equals("パイロット")) {
			kei = 1;
			go(5, 47);
		} else if (ok && gm == 5) {
			HEX h = Mp.Hex[mapPos][mapType];
			if (csr == 0) {
				if (getWssNum() > 0) {
					subTaikiGyou = 0;
					subMoveGyou = 0;
					go(6, 0);
				}
				else dlgMessage = "艦隊がいません";
			} else if (csr == 1) {
				// Production is allowed only on a hex owned by the player whose spf is 1.
				if (h.sk == myGun && h.spf == 1) go(16, 0);
				else dlgMessage = "自軍の基地でのみ生産できます";
			} else if (csr == 2) {
				go(14, 6);
			}
		} else if (ok && gm == 6) {
			if (csr == 1) go(14, 5);
			else {
				// Shows the other side's ship only if the one found here belongs to another
				// faction and is really on this hex.
				LastWsEmy = Mp.GetWsNext_E(mapPos, mapType, myGun, 0, List);
				if (LastWsEmy > 0 && Mp.Unit[LastWsEmy].sk != myGun && Mp.Unit[LastWsEmy].mp == mapPos) go(21, 37);
				else dlgMessage = "敵艦隊はいません";
			}
		} else if (ok && gm == 8) {
			if (csr == 0) {
				// Counts living own units per type before opening the type screen, which shows
				// these counts.
				for (int k = 0; k < 22; k++) Kei[k].count = 0;
				for (int i = first(myGun); i < Mp.END(myGun); i++) {
					if (live(i)) Kei[List[Mp.Unit[i].ms].KEI()].count++;
				}
				go(19, 0);
			}
			else if (csr == 1) {
				parsent = 0;
				for (int i = first(myGun); i < Mp.END(myGun); i++) {
					if (live(i) && Mp.Unit[i].cp(List) > 0) ud[parsent++] = new UNITDATA(i, List[Mp.Unit[i].ms].nm);
				}
				go(8, 0);
			}
			else if (csr == 2) go(4, 0);
		}
	}

	private void evFleet(boolean ok, boolean back) {
		UNIT s = Mp.Unit[LastWsNum];
		// Any gm other than 11 is the disband confirmation; yes disembarks and removes the ship,
		// then refreshes the hex counts.
		if (gm != 11) {			//解散の確認
			if (ok && csr == 0) {
				Mp.Taikan(LastWsNum);
				Mp.UnitHaijo(LastWsNum);
				SetHexUnitNum();
				go(11, 1);
			} else if (ok || back) {
				go(13, 11);
			}
			return;
		}
		if (back) {
			// csr 6 and up is the second page of the command bar (disband only); back from it
			// returns to page one instead of leaving.
			if (csr >= 6) csr = 0;
			else if (getWssNum() > 0) go(6, 0);
			else go(11, 1);
			return;
		}
		if (!ok) return;
		switch (csr) {
		case 0:		//移動
			if (s.mv != 0) {
				dlgMessage = "この艦隊は移動済みです";
			} else {
				reach(LastWsNum);
				mapPos = s.mp;
				mapType = s.mt;
				Mp.mapType = s.mt;
				go(11, 14);
			}
			break;
		case 1:		//編成
			go(21, 0);
			break;
		case 2:		//補給
			if (Mp.Hex[s.mp][s.mt].sk == myGun && Mp.Hex[s.mp][s.mt].spf == 1) {
				for (int i = first(myGun); i < Mp.END(myGun); i++) {
					UNIT un = Mp.Unit[i];
					// Supply restores the ship and every unit aboard to full HP, which is the
					// machine HP plus 10 per level.
					if (live(i) && (i == LastWsNum || un.ws == LastWsNum)) un.hp = List[un.ms].hp + un.Lv * 10;
				}
				dlgMessage = "補給しました";
			} else {
				dlgMessage = "自軍の基地でのみ補給できます";
			}
			break;
		case 3:		//降下・上昇
			HEX h = Mp.Hex[s.mp][s.mt];
			int mt = 1 - s.mt;
			if (s.mv != 0) {
				dlgMessage = "この艦隊は移動済みです";
			} else if (h.mvs == 0 || (s.mt == 0 && h.gn != 10) || !Mp.TEKIO(h.mvs, mt, List[s.ms].ty)) {
				dlgMessage = s.mt == 0 ? "ここからは降下できません" : "ここからは上昇できません";
			} else {
				int mp = h.mvs;
				// Checked before moving, since moveFleet also takes the hex when nobody else is
				// there.
				boolean enemy = Mp.GetUnitNum(mp, mt, myGun, 3, List) > 0;
				moveFleet(LastWsNum, mp, mt);
				mapType = mt;
				Mp.mapType = mt;
				mapPos = mp;
				go(11, 1);
				if (enemy) Sensyutu(LastWsNum, mp, mt, myGun);
			}
			break;
		case 4:		//艦情報
			unitNo = LastWsNum;
			go(12, 0);
			break;
		case 5:		//次へ
			csr = 6;
			break;
		case 6:		//解散
			gm = 12;
			csr = 1;
			break;
		default:
			break;
		}
	}

	private void evFormation(boolean ok, boolean back) {
		// gm 37 shows the other side's ship read-only; picking a filled cell opens that unit on
		// the view-only unit screen (gm 38).
		int ws = gm == 37 ? LastWsEmy : LastWsNum;
		if (back) {
			if (gm == 37) go(14, 6);
			else go(13, 11);
			return;
		}
		if (!ok) return;
		// xx2 -1 means the ship itself; otherwise the unit in that seat, or 0 when the seat is
		// empty, which opens the waiting-unit list for that cell.
		int n = xx2 < 0 ? ws : rider(ws, xx2);
		if (gm == 37) {
			if (n > 0) {
				unitNo = n;
				go(12, 38);
			}
		} else if (xx2 < 0) {
			unitNo = ws;
			go(12, 0);
		} else if (n > 0) {
			unitNo = n;
			retDs = 21;
			go(12, 3);
		} else {
			cell = xx2;
			listWaiting();
			go(3, 0);
		}
	}

	private void evWaiting(int id, boolean ok, boolean back) {
		if (page(id, 10)) return;
		if (gm == 57) {
			if (back) go(12, 3);
			else if (ok && csr < parsent) {
				target = taiki[csr];
				go(12, 40);
			}
		} else {
			if (back) go(21, 0);
			else if (ok && csr < parsent) {
				// go() resets csr, but the unit screen's gm 10 reads taiki[csr], so the chosen row
				// is restored.
				int c = csr;
				go(12, 10);
				csr = c;
			}
		}
	}

	private void evUnit(boolean ok, boolean back) {
		UNIT un = Mp.Unit[unitNo];
		switch (gm) {
		case 3:
			if (back) {
				backFromUnit();
				return;
			}
			if (!ok) return;
			switch (csr) {
			case 0:		//パイロット
				listPilots();
				go(17, 0);
				break;
			case 1:		//装備
				// One "none" row, the adapters, then every weapon except weapon 0: 1 + 3 + 12 = 16
				// rows.
				parsent = 1 + ADP.length + Weapon.length - 1;
				go(22, 0);
				break;
			case 2:		//乗艦
				if (un.ws != 0) {
					dlgMessage = "すでに乗艦しています";
				} else {
					parsent = 0;
					for (int i = first(myGun); i < Mp.END(myGun); i++) {
						UNIT s = Mp.Unit[i];
						// Candidate ships are own living ships on the same hex whose carried count
						// is still below their capacity.
						if (live(i) && s.cp(List) > 0 && s.mp == un.mp && s.mt == un.mt && Mp.GetTSIUnitNum2(i, myGun) < s.cp(List)) taiki[parsent++] = i;
					}
					if (parsent == 0) dlgMessage = "乗れる艦がありません";
					else go(3, 57);
				}
				break;
			case 3:		//降艦
				if (un.ws == 0) dlgMessage = "乗艦していません";
				else {
					go(12, 43);
					csr = 1;
				}
				break;
			case 4:		//図鑑
				kei = un.ms;
				go(5, 90);
				break;
			case 5:		//次へ
				csr = 6;
				break;
			case 6:		//廃棄
				go(5, 48);
				csr = 1;
				break;
			case 7:		//解任
				if (un.plt == 0) dlgMessage = "パイロットがいません";
				else {
					un.plt = 0;
					dlgMessage = "パイロットを解任しました";
				}
				break;
			case 8:		//前へ
				csr = 0;
				break;
			case 9:		//戻る
				backFromUnit();
				break;
			default:
				break;
			}
			break;
		case 4:		//パイロット搭乗の確認
		case 40:	//乗艦の確認
		case 43:	//降艦の確認
			if (ok && csr == 0) {
				// gm 4 seats the pilot, gm 40 boards the chosen ship at the seat number
				// GetTSIUnitNum3 gives, and gm 43 disembarks and clears the seat.
				if (gm == 4) un.SetPLT(target);
				else if (gm == 40) board(unitNo, target, Mp.GetTSIUnitNum3(target, un.sk));
				else {
					Mp.TK(unitNo);
					un.mno = 0;
				}
			}
			if (ok || back) go(12, 3);
			break;
		case 10:	//待機部隊
			if ((ok && xx2 == 1) || back) go(3, 0);
			else if (ok) {
				// board refuses a full ship or a taken seat, so the message covers both cases.
				if (board(taiki[csr], LastWsNum, cell)) go(21, 0);
				else dlgMessage = "これ以上乗れません";
			}
			break;
		case 38:
			if (back) go(21, 37);
			break;
		default:	//艦の詳細
			if ((ok && xx2 == 1) || back) go(13, 11);
			else if (ok) go(21, 0);
			break;
		}
	}

	private void backFromUnit() {
		// Returning to the type list rebuilds it, because kei may have been changed by the
		// catalogue view.
		if (retDs == 2) {
			kei = selKei;
			listKei();
			go(2, 0);
		}
		else go(21, 0);
	}

	private void ev5(int id, boolean ok, boolean back) {
		if (gm == 90 || gm == 47) {
			// Browses machines 1..List.length-1 or pilots 1..28; up and down step by 1, left and
			// right by 10, for example kei 12 with RIGHT gives min(16, 22) = 16.
			int max = gm == 90 ? List.length - 1 : Pilot.length - 1;
			int d = id == ODPad.KEY_UP ? -1 : id == ODPad.KEY_DOWN ? 1 : id == ODPad.KEY_LEFT ? -10 : id == ODPad.KEY_RIGHT ? 10 : 0;
			kei = Math.max(1, Math.min(max, kei + d));
			if (back) go(gm == 90 ? 12 : 14, gm == 90 ? 3 : 8);
		} else if (gm == 48) {		//廃棄の確認
			if (ok && csr == 0) {
				Mp.UnitHaijo(unitNo);
				SetHexUnitNum();
				backFromUnit();
			} else if (ok || back) {
				go(12, 3);
			}
		} else if (gm == 55) {		//スロットの操作
			String[] c = slotChoices();
			// Up adds 2 mod 3, which steps back one; slot 0 with up becomes 2.
			if (id == ODPad.KEY_UP || id == ODPad.KEY_DOWN) slot = (slot + (id == ODPad.KEY_UP ? 2 : 1)) % 3;
			else if (back || (ok && csr2 >= 0 && csr2 < c.length && c[csr2].equals("戻る"))) go(23, 0);
			else if (ok && csr2 >= 0 && csr2 < c.length) {
				if (c[csr2].equals("セーブ")) {
					String e = save(slot);
					dlgMessage = e.length() > 0 ? e : "セーブしました";
					go(23, 0);
				} else if (c[csr2].equals("ロード")) {
					String e = load(slot);
					if (e.length() > 0) dlgMessage = e;
				} else if (c[csr2].equals("削除")) {
					slotFile(slot).delete();
					Slot[slot] = new SAVESLOT();
					go(23, 0);
				}
			}
		} else if (gm == 91) {		//生産数
			// Order size is kept between 1 and 20.
			if (id == ODPad.KEY_UP) kazu = Math.min(20, kazu + 1);
			else if (id == ODPad.KEY_DOWN) kazu = Math.max(1, kazu - 1);
			else if (ok && csr == 0) {
				String e = build(prodMs, kazu, mapPos, mapType, myGun);
				if (e.length() > 0) dlgMessage = e;
				else {
					SetHexUnitNum();
					dlgMessage = List[prodMs].nm + "を" + kazu + "機生産します";
					go(16, 0);
				}
			} else if (ok || back) {
				go(16, 61);
			}
		} else if (back) {
			go(11, 1);
		}
	}

	/**
	 * 自軍が生産できる機種をprod[]に入れて数を返す
	 */
	private int prods() {
		// Machines are listed in number order, which is the order the production grid draws.
		int n = 0;
		for (int i = 1; i < List.length; i++) {
			if (Gun[myGun].seisan[i]) prod[n++] = i;
		}
		return n;
	}

	/**
	 * ＜＜ ＜ ＞ ＞＞ でページ送り
	 */
	private boolean page(int id, int per) {
		// last is the first row of the final page. For example parsent 32 and per 15 give last 30,
		// and DOWN from row 17 goes to min(30, 30) = 30. true tells the caller the key was used.
		int last = parsent > 0 ? (parsent - 1) / per * per : 0;
		if (id == ODPad.KEY_UP) csr = Math.max(0, csr / per * per - per);
		else if (id == ODPad.KEY_DOWN) csr = Math.min(last, csr / per * per + per);
		else if (id == ODPad.KEY_LEFT) csr = 0;
		else if (id == ODPad.KEY_RIGHT) csr = last;
		else return false;
		return true;
	}

	/**
	 * 艦wsのmno番のマスにいる部隊(いなければ0)
	 */
	private int rider(int ws, int mno) {
		// A ship's riders are in its own faction's unit range, so only that range is searched.
		int s = Mp.Unit[ws].sk;
		for (int i = first(s); i < Mp.END(s); i++) {
			if (live(i) && Mp.Unit[i].ws == ws && Mp.Unit[i].mno == mno) return i;
		}
		return 0;
	}

	/**
	 * A unit slot is in use only with a machine set and HP above 0; build reuses slots with ms 0.
	 */
	private boolean live(int i) {
		return Mp.Unit[i].hp > 0 && Mp.Unit[i].ms > 0;
	}

	/**
	 * 乗艦。満員、またはそのマスが埋まっていれば乗れない。
	 */
	private boolean board(int n, int ws, int mno) {
		// Fails when the ship is full, the seat number is not below its capacity, or another
		// living unit is in that seat.
		UNIT s = Mp.Unit[ws];
		if (Mp.GetTSIUnitNum2(ws, s.sk) >= s.cp(List) || mno >= s.cp(List) || rider(ws, mno) > 0) return false;
		Mp.Unit[n].ws = ws;
		Mp.Unit[n].mno = mno;
		return true;
	}

	/**
	 * 選択ＨＥＸの待機部隊(自軍、艦に乗っていない、艦でない)
	 */
	private void listWaiting() {
		UNIT s = Mp.Unit[LastWsNum];
		parsent = 0;
		for (int i = first(myGun); i < Mp.END(myGun); i++) {
			UNIT un = Mp.Unit[i];
			// Waiting means alive, not aboard a ship, not itself a ship, finished (ssf 0), and on
			// the same hex as the chosen ship.
			if (live(i) && un.ws == 0 && un.cp(List) == 0 && un.ssf == 0 && un.mp == s.mp && un.mt == s.mt) taiki[parsent++] = i;
		}
	}

	private void listKei() {
		parsent = 0;
		for (int i = first(myGun); i < Mp.END(myGun); i++) {
			if (live(i) && List[Mp.Unit[i].ms].KEI() == kei) ud[parsent++] = new UNITDATA(i, List[Mp.Unit[i].ms].nm);
		}
	}

	/**
	 * 乗っていない、けがのない自軍のパイロット
	 */
	private void listPilots() {
		// A pilot is offered if no living unit uses them, they belong to the player's faction, and
		// their injury count hz is 0.
		Chice_Max = 0;
		for (int k = 1; k < Pilot.length; k++) {
			boolean used = false;
			// Scans all units for each pilot, and stops a pilot's scan as soon as one user is
			// found.
			for (int i = 1; i <= Mp.MAX_UNIT_NUM && !used; i++) used = live(i) && Mp.Unit[i].plt == k;
			if (!used && Pilot[k].sk == myGun && Pilot[k].hz == 0) plist[Chice_Max++] = k;
		}
		csrMax = Math.min(11, Chice_Max);
		subTaikiGyou2 = 0;
		subMoveGyou2 = 0;
	}

	/**
	 * 艦隊wsが今ターン行けるＨＥＸをMp.fに入れる(残り歩数+1)。他勢力のいるＨＥＸで止まる。
	 */
	private void reach(int ws) {
		// Breadth-first search over (hex, layer) pairs, encoded as mp*2 + mt so that one queue
		// holds both layers.
		CLEARS();
		UNIT s = Mp.Unit[ws];
		int ty = List[s.ms].ty;
		// Each pair is queued at most once because d is set when queued, so MAX_MAP_POS_NUM*2
		// entries are enough.
		int[] q = new int[MAP.MAX_MAP_POS_NUM * 2];
		int[][] d = new int[MAP.MAX_MAP_POS_NUM][2];
		for (int[] r : d) java.util.Arrays.fill(r, -1);
		int head = 0, tail = 0;
		d[s.mp][s.mt] = 0;
		q[tail++] = s.mp * 2 + s.mt;
		while (head < tail) {
			int mp = q[head] / 2, mt = q[head++] % 2;
			// Hexes three steps away are marked but not expanded, which limits a move to 3 hexes.
			if (d[mp][mt] >= 3) continue;
			// A hex with other factions, other than the start, is reachable but not passed
			// through.
			if (d[mp][mt] > 0 && Mp.GetUnitNum(mp, mt, s.sk, 3, List) > 0) continue;
			HEX h = Mp.Hex[mp][mt];
			int[] next = {h.n[0], h.n[1], h.n[2], h.n[3], h.n[4], h.n[5], 0};
			//降下ポイントから地球へ、地球の基地から宇宙へ
			if (h.mvs > 0 && (mt == 1 || h.gn == 10)) next[6] = h.mvs;
			for (int k = 0; k < 7; k++) {
				// Neighbour 6 is the link hex on the other layer; the six normal neighbours stay
				// on this layer.
				int nt = k == 6 ? 1 - mt : mt;
				int np = next[k];
				if (np > 0 && d[np][nt] < 0 && Mp.TEKIO(np, nt, ty)) {
					d[np][nt] = d[mp][mt] + 1;
					// Marks remaining steps + 1, so hexes 1, 2, 3 steps away get 3, 2, 1; the
					// start hex keeps 0 and cannot be chosen.
					Mp.f[np][nt] = 4 - d[np][nt];
					q[tail++] = np * 2 + nt;
				}
			}
		}
	}

	/**
	 * 艦と乗っている部隊を動かす。他勢力がいなければＨＥＸを取る。
	 */
	private void moveFleet(int ws, int mp, int mt) {
		UNIT s = Mp.Unit[ws];
		// The start hex is kept so that a retreat in endBattle can send the attacker back.
		fromMp = s.mp;
		fromMt = s.mt;
		for (int i = first(s.sk); i < Mp.END(s.sk); i++) {
			UNIT un = Mp.Unit[i];
			// The ship and its living riders move together; Mp.ME is the same call WsKodoEnd uses
			// to mark units as having acted.
			if (i == ws || (un.ws == ws && un.hp > 0)) {
				un.mp = mp;
				un.mt = mt;
				Mp.ME(i);
			}
		}
		// Ownership changes only when no other faction is present; otherwise Sensyutu settles it
		// in battle.
		if (Mp.GetUnitNum(mp, mt, s.sk, 3, List) == 0) Mp.Hex[mp][mt].sk = s.sk;
		SetHexUnitNum();
	}

	/**
	 * 画面切替
	 */
	private void go(int ds, int g) {
		// Every screen change goes through here, so cursors, the two-button choice and the labels
		// always start fresh.
		dispStatus = ds;
		gm = g;
		csr = 0;
		csr2 = 0;
		xx2 = 0;
		labels();
	}

	private String help() {
		switch (dispStatus) {
		case 0:
			return "はじめから：勢力を選んで新しいゲームを始めます。\nつづきから：セーブしたゲームを読み込みます。\n設定：操作や音量を変更します。\n終了：ゲームを終わります。";
		case 20:
			return "プレイヤーが担当する勢力を選んでください。\n領地と部隊の数が表示されています。";
		case 14:
			return "艦隊：このＨＥＸの自軍艦隊を見ます。\n生産：自軍の基地で部隊を生産します。\n情報：ＨＥＸの地形と所属を見ます。";
		case 13:
			return "移動：１ターンに３ＨＥＸまで動けます。他勢力のいるＨＥＸに入ると戦闘です。\n編成：搭載する部隊を入れ替えます。\n補給：自軍の基地でHPを回復します。\n降下・上昇：降下ポイントから地球へ、地球の基地から宇宙へ移ります。";
		case 7:
			return "矢印で操作する部隊を動かします。\n射撃・格闘・特殊・追加で攻撃します。\n照準で狙う敵を変えます。\n盾でダメージを半分にします。\n撤退で戦場から逃げます。";
		case 9:
			return "行を選んで、変更か＋１・－１で値を変えます。";
		case 16:
			return "生産する機種を選びます。完成までのターン数がかかります。";
		default:
			return "画面の項目をタッチして選んでください。\n戻るで前の画面に戻ります。";
		}
	}

	//*******************************************
	//*	描画
	//*******************************************
	private Bitmap img(int id) {
		// Decoded on first request and kept for the life of this object.
		Bitmap b = bmp.get(id);
		if (b == null) {
			b = BitmapFactory.decodeResource(act.getResources(), id);
			bmp.put(id, b);
		}
		return b;
	}

	private void text(Graphics g, String s, float x, float y, int color) {
		g.setColor(color);
		g.drawString(s, x, y);
	}

	/**
	 * 枠付きのボタン
	 */
	private void box(Graphics g, float x, float y, float w, float h, int color, String word) {
		g.setColor(color);
		g.fillRect(x, y, w, h);
		g.setColor(Graphics.WHITE);
		g.drawRect(x, y, w, h);
		if (word != null) text(g, word, x + 3, y + h / 2 + 5, Graphics.BLACK);
	}

	public void Window(Graphics g, int x, int y, int w, int h) {
		g.setColor(Graphics.NAVY);
		g.fillRect(x, y, w, h);
		g.setColor(Graphics.WHITE);
		g.drawRect(x, y, w, h);
	}

	/**
	 * 行の高さ(論理単位)
	 */
	private int lineHeight(Graphics g) {
		// For example scale 2 and spacing 0 give 12*3/4 + 1 = 10; spacing 4 gives 13.
		return (int) ((6 * g.scale + gyokan) * 3 / 4 + 1);
	}

	/**
	 * 折り返して文章を描く。ヘルプ表示中はhelpBarでスクロールする。
	 */
	public void DispSerif(Graphics g, String s, int x, int y, int w, int h) {
		int lh = lineHeight(g);
		int top = 0;
		// Only help text scrolls; dialogs always start at their first line.
		if (helpMessage.length() > 0) top = (int) (helpBar.now + helpBar.move);
		int line = 0;
		StringBuilder b = new StringBuilder();
		g.setColor(Graphics.WHITE);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c != '\n') b.append(c);
			// Breaks before a line would overflow, by measuring the buffer plus the next character
			// against w in logical units, and also at each newline.
			if (c == '\n' || g.paint.measureText(b.toString() + (i + 1 < s.length() ? s.charAt(i + 1) : "")) / g.scale > w) {
				int yy = y + (line + 1) * lh - top;
				// Lines outside the box (above y or below y + h) are counted but not drawn, which
				// makes scrolling and clipping work.
				if (yy > y && yy <= y + h) g.drawString(b.toString(), x, yy);
				b.setLength(0);
				line++;
			}
		}
		if (b.length() > 0) {
			int yy = y + (line + 1) * lh - top;
			if (yy > y && yy <= y + h) g.drawString(b.toString(), x, yy);
			line++;
		}
		if (helpMessage.length() > 0) helpGyousu = line;
	}

	public void paint(Graphics g) {
		long now = System.currentTimeMillis();
		// Elapsed time is capped at 100 ms, so a long stall does not jump the banner timer.
		long d = lastPaint == 0 ? 0 : Math.min(now - lastPaint, 100);
		lastPaint = now;
		// Labels are rebuilt every frame because some of them depend on state that changes without
		// a key press, such as tettai.
		labels();
		switch (dispStatus) {
		case 0:
			paintTitle(g);
			break;
		case 20:
			paintGunSelect(g);
			break;
		case 11:
			paintMap(g);
			break;
		case 14:
			paintMap(g);
			paintHexMenu(g);
			break;
		case 6:
			paintShips(g);
			break;
		case 13:
			paintFleet(g);
			break;
		case 21:
			paintFormation(g);
			break;
		case 3:
			if (gm == 57) paintList(g, "乗艦先", 10, 38, 44, 15, 160);
			else paintList(g, "待機部隊", 10, 8, 44, 15, 164);
			break;
		case 12:
			paintUnit(g);
			break;
		case 17:
			paintPilots(g);
			break;
		case 22:
			paintList(g, "装備", 15, 9, 29, 13, 222);
			break;
		case 19:
			paintKei(g);
			break;
		case 2:
			paintList(g, Kei[kei].nm, 15, 9, 29, 13, 222);
			break;
		case 8:
			paintList(g, "艦隊一覧", 15, 20, 29, 13, 200);
			break;
		case 5:
			if (gm == 91) paintTurn(g);
			else if (gm == 55) paintSystem(g);
			else paint5(g);
			break;
		case 16:
			paintProd(g);
			break;
		case 7:
			paintBattle(g);
			break;
		case 4:
		case 9:
		case 23:
			paintSystem(g);
			break;
		case 15:
			paintResult(g);
			break;
		case 1:
		case 10:
		case 18:
			paintTurn(g);
			break;
		default:
			Window(g, 0, 0, 240, 240);
			text(g, "準備中", 90, 120, Graphics.WHITE);
			break;
		}
		//バナー
		if (gm == 94 || gm == 96 || gm == 97 || (dispStatus == 11 && gm == 68)) {
			// Covers the new-game banner (94), the turn banners (96, 97) and the enemy-phase
			// banner (68, on the map screen only).
			gCnt += (int) (d * 43);
			Window(g, 30, 100, 180, 40);
			text(g, gm == 94 ? "新しいゲームを始めます" : gm == 68 ? "敵フェイズ" : "ターン " + turn, 45, 125, gm == 68 && tt < 8 ? Graphics.RED : Graphics.WHITE);
			// When the enemy-phase banner finishes, the phase starts at faction 1 and gm 70 hands
			// control to the enemy phase.
			if (gm == 68 && gCnt >= 64790) {
				gCnt = 0;
				Phase = 1;
				gm = 70;
			}
		}
		if (dlgMessage.length() > 0) {
			Window(g, 20, 90, 200, 60);
			DispSerif(g, dlgMessage, 28, 94, 184, 40);
			text(g, "（タッチで閉じる）", 60, 144, Graphics.SILVER);
			// Kept in scaled pixels, matching the area the dialog is drawn in.
			dlgRect = new Rect((int) (20 * g.scale), (int) (90 * g.scale), (int) (220 * g.scale), (int) (150 * g.scale));
		}
	}

	/**
	 * 部隊を１行で
	 */
	private String unitText(int i) {
		UNIT un = Mp.Unit[i];
		String s = List[un.ms].nm + " HP" + un.hp;
		if (un.plt > 0) s += " " + Pilot[un.plt].nm;
		if (un.mv != 0) s += " 済";
		return s;
	}

	/**
	 * 画面下の命令バー
	 */
	private void bar(Graphics g, int[][] a, String[] w, int sel) {
		for (int i = 0; i < w.length; i++) {
			if (w[i] == null) continue;
			// null entries are skipped, so the second page can keep array indexes 6-9 equal to the
			// csr values that select them.
			box(g, a[i][0], a[i][1], a[i][2], 40, sel == i ? Graphics.YELLOW : Graphics.SILVER, null);
			g.paint.setTextSize(6 * g.scale);
			text(g, w[i], a[i][0] + 2, a[i][1] + 24, Graphics.BLACK);
			g.paint.setTextSize(12 * g.scale);
		}
	}

	/**
	 * はい・いいえなど２つのボタン
	 */
	private void two(Graphics g, int x1, int x2, int y, int w, String a, String b, int sel) {
		box(g, x1, y, w, 28, sel == 0 ? Graphics.YELLOW : Graphics.SILVER, a);
		box(g, x2, y, w, 28, sel == 1 ? Graphics.YELLOW : Graphics.SILVER, b);
	}

	private void paintShips(Graphics g) {
		Window(g, 0, 0, 240, 240);
		text(g, Mp.Hex[mapPos][mapType].nm + "の艦隊", 8, 30, Graphics.YELLOW);
		int top = subTaikiGyou + subMoveGyou;
		// Refreshes wss and its 0 terminator, which the loop below stops on.
		getWssNum();
		for (int r = 0; r < 5 && wss[top + r] != 0; r++) {
			int i = wss[top + r];
			box(g, 0, 50 + r * 32, 232, 32, csr2 == top + r ? Graphics.YELLOW : Graphics.SILVER, null);
			g.drawScaledImage(img(R.drawable.a001 + Mp.Unit[i].ms - 1), 2, 52 + r * 32, 28, 28);
			text(g, unitText(i), 34, 64 + r * 32, Graphics.BLACK);
			text(g, "搭載" + Mp.GetTSIUnitNum2(i, myGun) + "/" + Mp.Unit[i].cp(List), 34, 78 + r * 32, Graphics.BLACK);
		}
	}

	private void paintFleet(Graphics g) {
		Window(g, 0, 0, 240, 240);
		UNIT s = Mp.Unit[LastWsNum];
		text(g, unitText(LastWsNum), 8, 20, Graphics.YELLOW);
		text(g, Mp.Hex[s.mp][s.mt].nm, 8, 36, Graphics.WHITE);
		int y = 54;
		for (int m = 0; m < s.cp(List); m++) {
			int r = rider(LastWsNum, m);
			if (r > 0 && y < 186) {
				text(g, unitText(r), 8, y, Graphics.WHITE);
				y += 14;
			}
		}
		if (gm == 11) {
			if (csr < 6) {
				bar(g, new int[][] {{4, 191, 28}, {34, 191, 28}, {64, 191, 64}, {130, 191, 28}, {159, 191, 30}, {197, 191, 28}},
						new String[] {"移動", "編成", "補給", s.mt == 0 ? "降下" : "上昇", "艦情報", "次へ"}, csr);
			} else {
				bar(g, new int[][] {{4, 191, 28}}, new String[] {"解散"}, -1);
			}
		} else {
			Window(g, 20, 120, 200, 110);
			text(g, "解散しますか", 60, 150, Graphics.WHITE);
			two(g, 170, 203, 197, 28, "はい", "いいえ", csr);
		}
	}

	private void paintFormation(Graphics g) {
		int ws = gm == 37 ? LastWsEmy : LastWsNum;
		UNIT s = Mp.Unit[ws];
		Window(g, 0, 0, 240, 240);
		int[][] c = {{0, 0}, {80, 0}, {0, 58}, {0, 114}, {0, 170}, {80, 58}, {80, 114}, {80, 170}, {160, 58}, {160, 114}, {160, 170}};
		// Draws cell 0 for the ship and cells 1..cp for seats 0..cp-1, at most 11 cells, which is
		// the size of c.
		for (int k = 0; k <= s.cp(List) && k < 11; k++) {
			int n = k == 0 ? ws : rider(ws, k - 1);
			// xx2 == k - 1 highlights the ship when xx2 is -1 and seat k - 1 otherwise; the ship
			// cell otherwise uses its faction's colour.
			box(g, c[k][0], c[k][1], 80, 56, xx2 == k - 1 ? Graphics.YELLOW : k == 0 ? Gun[s.sk].color : Graphics.SILVER, null);
			if (n == 0) {
				text(g, "空き", c[k][0] + 26, c[k][1] + 34, Graphics.GRAY);
				continue;
			}
			UNIT un = Mp.Unit[n];
			g.drawScaledImage(img(R.drawable.a001 + un.ms - 1), c[k][0] + 2, c[k][1] + 2, 24, 24);
			g.paint.setTextSize(6 * g.scale);
			text(g, List[un.ms].nm, c[k][0] + 28, c[k][1] + 12, Graphics.BLACK);
			text(g, "HP" + un.hp, c[k][0] + 28, c[k][1] + 22, Graphics.BLACK);
			if (un.plt > 0) text(g, Pilot[un.plt].nm, c[k][0] + 4, c[k][1] + 40, Graphics.BLACK);
			g.paint.setTextSize(12 * g.scale);
		}
		text(g, Gun[s.sk].nm, 170, 30, Graphics.WHITE);
	}

	private void paintList(Graphics g, String title, int per, int x, int y0, int h, int w) {
		Window(g, 0, 0, 240, 240);
		// Page number is csr / per + 1 of ceil(parsent / per); for example csr 17 with per 15 and
		// parsent 32 shows 2/3.
		text(g, title + "　" + (parsent == 0 ? 0 : csr / per + 1) + "/" + ((parsent + per - 1) / per), 8, 22, Graphics.YELLOW);
		g.paint.setTextSize(8 * g.scale);
		for (int r = 0; r < per; r++) {
			int k = csr / per * per + r;
			if (k >= parsent) break;
			String s;
			// Equipment rows use the same mapping as the equipment handler: row 0 none, rows 1-3
			// adapters, then weapons.
			if (dispStatus == 22) s = k == 0 ? "なし(外す)" : k <= ADP.length ? ADP_NAME[k - 1] : Weapon[k - ADP.length].name;
			else if (dispStatus == 3) s = unitText(taiki[k]);
			else if (dispStatus == 8) s = unitText(ud[k].no) + " " + Mp.Hex[Mp.Unit[ud[k].no].mp][Mp.Unit[ud[k].no].mt].nm;
			else s = unitText(ud[k].no);
			box(g, x, y0 + r * h, w, h, k == csr ? Graphics.YELLOW : Graphics.SILVER, null);
			text(g, s, x + 2, y0 + r * h + h - 3, Graphics.BLACK);
		}
		g.paint.setTextSize(12 * g.scale);
	}

	private void paintUnit(Graphics g) {
		UNIT un = Mp.Unit[unitNo];
		LIST l = List[un.ms];
		Window(g, 0, 0, 240, 240);
		g.drawScaledImage(img(R.drawable.a001 + un.ms - 1), 8, 8, 40, 40);
		text(g, l.nm, 56, 22, Graphics.YELLOW);
		text(g, Gun[un.sk].nm + "　Lv" + un.Lv, 56, 40, Graphics.WHITE);
		text(g, "HP " + un.hp + "/" + (l.hp + un.Lv * 10) + "　速度 " + l.sp, 8, 66, Graphics.WHITE);
		text(g, "射撃 " + Weapon[l.wt1].name + " " + l.wa1, 8, 82, Graphics.WHITE);
		text(g, "格闘 " + Weapon[l.wt2].name, 8, 98, Graphics.WHITE);
		text(g, "特殊 " + Weapon[l.wt3].name + " " + l.wa3, 8, 114, Graphics.WHITE);
		// binarySearch on the sorted codes finds the adapter's name index; it is used only when
		// adp is set.
		text(g, "追加 " + Weapon[un.adw].name + (un.adp > 0 ? "　" + ADP_NAME[java.util.Arrays.binarySearch(ADP, un.adp)] : ""), 8, 130, Graphics.WHITE);
		if (un.plt > 0) {
			g.drawScaledImage(img(R.drawable.f001 + un.plt - 1), 8, 138, 24, 24);
			text(g, Pilot[un.plt].nm + " Lv" + Pilot[un.plt].Lv, 36, 156, Graphics.WHITE);
		}
		if (l.cp > 0) text(g, "搭載 " + Mp.GetTSIUnitNum2(unitNo, un.sk) + "/" + l.cp, 120, 156, Graphics.WHITE);
		if (un.ws > 0) text(g, "乗艦中", 120, 156, Graphics.WHITE);
		switch (gm) {
		case 3:
			if (csr < 6) {
				bar(g, new int[][] {{4, 191, 64}, {70, 191, 28}, {100, 191, 28}, {130, 191, 30}, {162, 191, 28}, {192, 191, 28}},
						new String[] {"パイロット", "装備", "乗艦", "降艦", "図鑑", "次へ"}, csr);
			} else {
				// The second page pads with six nulls so that its buttons sit at indexes 6-9,
				// matching csr.
				bar(g, new int[][] {null, null, null, null, null, null, {4, 191, 52}, {58, 191, 52}, {112, 191, 40}, {154, 191, 40}},
						new String[] {null, null, null, null, null, null, "廃棄", "解任", "前へ", "戻る"}, csr);
			}
			break;
		case 4:
		case 40:
		case 43:
			text(g, gm == 4 ? Pilot[target].nm + "を乗せますか" : gm == 40 ? "乗艦しますか" : "降艦しますか", 20, 186, Graphics.YELLOW);
			two(g, 170, 203, 197, 28, "はい", "いいえ", csr);
			break;
		case 10:
			if (un.mv != 0) two(g, 134, 164, 197, 24, "乗艦", "戻る", xx2);
			else two(g, 86, 116, 197, 24, "乗艦", "戻る", xx2);
			break;
		case 38:
			break;
		default:
			two(g, 170, 203, 197, 28, "編成", "戻る", xx2);
			break;
		}
	}

	private void paintPilots(Graphics g) {
		Window(g, 0, 0, 240, 240);
		text(g, "パイロット", 10, 30, Graphics.YELLOW);
		g.paint.setTextSize(8 * g.scale);
		int top = subTaikiGyou2 + subMoveGyou2;
		// Draws up to csrMax rows starting at the scrolled top row, and never past Chice_Max.
		for (int r = 0; r < csrMax && top + r < Chice_Max; r++) {
			PILOT pl = Pilot[plist[top + r]];
			box(g, 10, 39 + r * 14, 96, 14, csr == top + r ? Graphics.YELLOW : Graphics.SILVER, null);
			text(g, pl.nm + " Lv" + pl.Lv, 12, 50 + r * 14, Graphics.BLACK);
		}
		if (Chice_Max == 0) text(g, "空いているパイロットはいません", 10, 60, Graphics.WHITE);
		g.paint.setTextSize(12 * g.scale);
	}

	private void paintKei(Graphics g) {
		Window(g, 0, 0, 240, 240);
		text(g, "部隊の種類", 10, 28, Graphics.YELLOW);
		g.paint.setTextSize(8 * g.scale);
		for (int k = 0; k < 22; k++) {
			// Two columns of 11 rows: types 0-10 on the left, 11-21 on the right.
			int x = k < 11 ? 18 : 138, y = 38 + (k % 11) * 15;
			box(g, x, y, 76, 14, kei == k ? Graphics.YELLOW : Graphics.SILVER, null);
			text(g, Kei[k].nm + " " + Kei[k].count, x + 2, y + 11, Graphics.BLACK);
		}
		g.paint.setTextSize(12 * g.scale);
	}

	private void paint5(Graphics g) {
		Window(g, 0, 0, 240, 240);
		if (gm == 90) {
			LIST l = List[kei];
			g.drawScaledImage(img(R.drawable.a001 + kei - 1), 8, 8, 48, 48);
			text(g, kei + "　" + l.nm, 64, 24, Graphics.YELLOW);
			text(g, "種類 " + Kei[l.KEI()].nm + (l.cp > 0 ? "　搭載 " + l.cp : ""), 64, 44, Graphics.WHITE);
			text(g, "HP " + l.hp + "　速度 " + l.sp, 8, 76, Graphics.WHITE);
			text(g, "費用 " + l.cost + "　生産 " + l.tn + "ターン", 8, 94, Graphics.WHITE);
			text(g, "射撃 " + Weapon[l.wt1].name, 8, 112, Graphics.WHITE);
			text(g, "格闘 " + Weapon[l.wt2].name, 8, 130, Graphics.WHITE);
			text(g, "特殊 " + Weapon[l.wt3].name, 8, 148, Graphics.WHITE);
		} else if (gm == 47) {
			PILOT pl = Pilot[kei];
			g.drawScaledImage(img(R.drawable.f001 + kei - 1), 8, 8, 48, 48);
			text(g, kei + "　" + pl.nm, 64, 24, Graphics.YELLOW);
			text(g, Gun[pl.sk].nm + "　Lv" + pl.Lv, 64, 44, Graphics.WHITE);
			text(g, "射撃 " + pl.a1 + "　格闘 " + pl.a2 + "　反応 " + pl.a3, 8, 76, Graphics.WHITE);
			text(g, "指揮 " + pl.cm + "　感応 " + pl.getNt(Mp.Unit[0]), 8, 94, Graphics.WHITE);
			text(g, "次のLvまで " + pl.GetNokoriExp() + (pl.hz > 0 ? "　負傷" : ""), 8, 112, Graphics.WHITE);
		} else if (gm == 48) {
			text(g, List[Mp.Unit[unitNo].ms].nm + "を廃棄しますか", 10, 180, Graphics.YELLOW);
			two(g, 4, 40, 208, 30, "はい", "いいえ", csr);
		}
	}

	private void paintProd(Graphics g) {
		Window(g, 0, 0, 240, 240);
		int n = prods();
		int top = subTaikiRetu + subMoveRetu;
		g.paint.setTextSize(6 * g.scale);
		for (int i = 0; i < 36; i++) {
			// Six rows per column, so item i sits in column i / 6 and row i % 6; for example item
			// 8 is column 1, row 2, at x 48, y 70.
			int k = top + i, x = i / 6 * 35 + 13, y = i % 6 * 35;
			if (k >= n) break;
			box(g, x, y, 35, 35, k == csr ? Graphics.YELLOW : Graphics.SILVER, null);
			g.drawScaledImage(img(R.drawable.a001 + prod[k] - 1), x + 8, y + 2, 18, 18);
			text(g, List[prod[k]].nm, x + 1, y + 28, Graphics.BLACK);
		}
		g.paint.setTextSize(12 * g.scale);
		if (gm == 61) {
			LIST l = List[prodMs];
			Window(g, 20, 130, 220, 110);
			text(g, l.nm, 28, 150, Graphics.YELLOW);
			text(g, "費用 " + l.cost + "　" + l.tn + "ターン", 28, 168, Graphics.WHITE);
			text(g, "資金 " + Gun[myGun].cp, 28, 186, Graphics.WHITE);
			two(g, 164, 203, 219, 30, "生産", "戻る", xx2);
		}
	}

	private void paintTurn(Graphics g) {
		Window(g, 0, 0, 240, 240);
		if (dispStatus == 5) {
			LIST l = List[prodMs];
			text(g, l.nm, 20, 40, Graphics.YELLOW);
			text(g, "数　" + kazu, 20, 70, Graphics.WHITE);
			text(g, "費用　" + l.cost * kazu + " / 資金 " + Gun[myGun].cp, 20, 90, Graphics.WHITE);
			two(g, 167, 199, 195, 30, "生産", "戻る", csr);
		} else if (dispStatus == 1) {
			text(g, "ターンを終了しますか", 40, 100, Graphics.WHITE);
			two(g, 122, 155, 191, 30, "はい", "いいえ", csr);
		} else if (dispStatus == 10) {
			text(g, "ターン " + turn, 20, 40, Graphics.YELLOW);
			text(g, "資金　" + Gun[myGun].cp, 20, 70, Graphics.WHITE);
			text(g, "完成した部隊　" + done, 20, 90, Graphics.WHITE);
			text(g, "領地　" + Mp.AREA(myGun) + " / " + HEXES, 20, 110, Graphics.WHITE);
		} else {
			text(g, win ? "勝利" : "敗北", 100, 80, win ? Graphics.YELLOW : Graphics.RED);
			text(g, win ? "すべてのＨＥＸを制圧しました" : "すべての領地を失いました", 30, 110, Graphics.WHITE);
			text(g, "周回数 " + rap + "　ターン " + turn, 30, 130, Graphics.WHITE);
		}
	}

	private void paintBattle(Graphics g) {
		HEX h = Mp.Hex[bMp][bMt];
		// The backdrop is chosen by the battle hex's terrain number.
		g.drawScaledImage(img(R.drawable.d001 + h.gn), 0, 0, field, field);
		for (int n = 0; n < 22; n++) {
			if (num[n] == 0) continue;
			LIST l = List[u[n]];
			if (dead[n]) {
				// Dead units show only the explosion while boom counts down, cycling through four
				// frames.
				if (boom[n] > 0) g.drawScaledImage(img(R.drawable.e001 + boom[n] % 4), px[n], py[n], l.sizeX(), l.sizeY());
				continue;
			}
			UNIT un = Mp.Unit[num[n]];
			// The 11-21 side is mirrored so it faces left.
			g.setFlipMode(n < 11 ? Graphics.FLIP_NONE : Graphics.FLIP_HORIZONTAL);
			g.drawScaledImage(img(R.drawable.a001 + u[n] - 1), px[n], py[n], l.sizeX(), l.sizeY());
			g.setFlipMode(Graphics.FLIP_NONE);
			//頭上の丸
			g.setColor(Gun[un.sk].color);
			g.fillArc(cx(n) - 3, py[n] - 8, 6, 6, 0, 360);
			int max = l.hp + un.Lv * 10;
			g.setColor(Graphics.RED);
			g.fillRect(px[n], py[n] + l.sizeY(), l.sizeX(), 2);
			g.setColor(Graphics.LIME);
			// The green bar shrinks with HP out of machine HP + 10 per level; Math.max(1, max)
			// avoids dividing by 0.
			g.fillRect(px[n], py[n] + l.sizeY(), Math.max(0, l.sizeX() * un.hp / Math.max(1, max)), 2);
			if (shield[n] > 0) {
				g.setColor(Graphics.AQUA);
				g.drawRect(px[n] - 2, py[n] - 2, l.sizeX() + 4, l.sizeY() + 4);
			}
			// During battle the player's unit is framed in yellow and its target in red; before
			// the battle and while paused, the cursor slot is framed.
			boolean sel = gm == 20 ? n == pt && IsPlayerBattleFlag : (gm == 21 || gm == 22 || gm == 25) && n == csr;
			if (sel || (gm == 20 && IsPlayerBattleFlag && atr[pt] == n + 1)) {
				g.setColor(sel ? Graphics.YELLOW : Graphics.RED);
				g.drawRect(px[n] - 1, py[n] - 1, l.sizeX() + 2, l.sizeY() + 2);
			}
		}
		for (int n = 0; n < 22; n++) {
			for (int k = 0; k < 6; k++) {
				Tama tm = tama[n][k];
				if (tm.flg) g.drawScaledImage(img(R.drawable.w001 + tm.weaponNo - 1), tm.posX, tm.posY, tm.weapon.size, tm.weapon.size);
				else if (tm.bakuFlg) g.drawScaledImage(img(R.drawable.e001 + tm.switchBaku % 3), tm.posX, tm.posY, 16, 16);
			}
			for (int f = 0; f < 4; f++) {
				if (fnl[n][f].flg <= 0) continue;
				g.setColor(Graphics.AQUA);
				g.fillRect(fx[n][f] - 2, fy[n][f] - 2, 4, 4);
			}
		}
		// The other side's name comes from slot 11, or from slot 12 when slot 11 is empty.
		text(g, Gun[Mp.Unit[num[0]].sk].nm + " 対 " + Gun[Mp.Unit[num[11] > 0 ? num[11] : num[12]].sk].nm, 4, 14, Graphics.WHITE);
		if (gm == 21 || gm == 22) {
			UNIT un = Mp.Unit[num[csr]];
			LIST l = List[u[csr]];
			Window(g, 0, field - 52, field, 52);
			text(g, l.nm + " HP" + un.hp + (un.plt > 0 ? " " + Pilot[un.plt].nm : ""), 4, field - 36, Graphics.WHITE);
			if (gm == 22) {
				text(g, Weapon[l.wt1].name + "/" + Weapon[l.wt2].name + "/" + Weapon[l.wt3].name + (un.adw > 0 ? "/" + Weapon[un.adw].name : ""), 4, field - 18, Graphics.WHITE);
			} else if (tettai) {
				text(g, "撤退しました", 4, field - 18, Graphics.YELLOW);
			} else {
				text(g, csr < 11 ? (csr == pt ? "操作する部隊" : "選択で操作する部隊に") : "選択で装備を見る", 4, field - 18, Graphics.YELLOW);
			}
		} else if (gm == 25) {
			text(g, "ポーズ", field / 2 - 18, field / 2, Graphics.YELLOW);
		} else if (gm == 65) {
			Window(g, field / 2 - 50, field / 2 - 20, 100, 40);
			boolean player = atkSk == myGun || defSk == myGun;
			text(g, !player ? "戦闘終了" : alive(0) > 0 ? "勝利" : "敗北", field / 2 - 24, field / 2 + 5, Graphics.YELLOW);
		}
	}

	private void paintResult(Graphics g) {
		Window(g, 0, 0, 240, 240);
		boolean player = atkSk == myGun || defSk == myGun;
		text(g, !player ? "他勢力の戦闘" : resultWin ? "勝利" : "敗北", 20, 40, Graphics.YELLOW);
		text(g, "失った部隊　" + lost, 20, 70, Graphics.WHITE);
		text(g, "経験　" + gained, 20, 90, Graphics.WHITE);
		text(g, Mp.Hex[bMp][bMt].nm + "：" + Gun[Mp.Hex[bMp][bMt].sk].nm + (taken ? "が占領" : "が守った"), 20, 110, Graphics.WHITE);
		two(g, 173, 205, 212, 28, "ＯＫ", "詳細", csr);
	}

	private void paintSystem(Graphics g) {
		Window(g, 0, 0, 240, 240);
		if (dispStatus == 9) {
			String[] r = settingRows();
			for (int i = 0; i < 9; i++) box(g, 30, 11 + i * 13, 180, 13, csr == i ? Graphics.YELLOW : Graphics.SILVER, null);
			g.paint.setTextSize(8 * g.scale);
			for (int i = 0; i < 9; i++) text(g, r[i], 33, 21 + i * 13, Graphics.BLACK);
			g.paint.setTextSize(12 * g.scale);
		} else if (dispStatus == 4) {
			box(g, 90, 29, 62, 18, csr == 0 ? Graphics.YELLOW : Graphics.SILVER, null);
			box(g, 90, 65, 62, 18, csr == 1 ? Graphics.YELLOW : Graphics.SILVER, null);
			g.paint.setTextSize(8 * g.scale);
			text(g, "セーブ・ロード", 92, 42, Graphics.BLACK);
			text(g, "設定", 92, 78, Graphics.BLACK);
			g.paint.setTextSize(12 * g.scale);
		} else {
			for (int i = 0; i < 3; i++) {
				box(g, 30, 44 + i * 48, 181, 40, slot == i ? Graphics.YELLOW : Graphics.SILVER, null);
				// A slot's header text is split into lines and drawn one per row.
				String[] l = Slot[i].getDataInfo(i).split("\n");
				g.paint.setTextSize(8 * g.scale);
				for (int k = 0; k < l.length; k++) text(g, l[k].trim(), 34, 54 + i * 48 + k * 11, Graphics.BLACK);
				g.paint.setTextSize(12 * g.scale);
			}
			if (dispStatus == 5) {
				String[] c = slotChoices();
				Window(g, 70, 146, 148, 76);
				text(g, "スロット" + (slot + 1), 78, 160, Graphics.WHITE);
				g.paint.setTextSize(8 * g.scale);
				for (int i = 0; i < c.length; i++) {
					box(g, 77, 165 + i * 13, 134, 13, csr2 == i ? Graphics.YELLOW : Graphics.SILVER, null);
					text(g, c[i], 80, 175 + i * 13, Graphics.BLACK);
				}
				g.paint.setTextSize(12 * g.scale);
			}
		}
	}

	private void paintTitle(Graphics g) {
		g.drawScaledImage(img(R.drawable.b000), 0, 0, 240, 240);
		text(g, "カプセルウォー", 78, 60, Graphics.YELLOW);
		if (temp < 160) text(g, "項目をタッチしてください", 50, 110, Graphics.WHITE);
		String[] row = {"はじめから", "つづきから", "設定"};
		for (int i = 0; i < 3; i++) {
			box(g, 30, 127 + i * 16, 126, 16, csr == i ? Graphics.YELLOW : Graphics.SILVER, row[i]);
		}
	}

	private void paintGunSelect(Graphics g) {
		Window(g, 0, 0, 240, 240);
		if (gm == 30) {
			text(g, "勢力　　　　　領地　部隊", 12, 20, Graphics.YELLOW);
			for (int s = 1; s <= 14; s++) {
				int y = 9 + s * 15;
				box(g, 9, y, 74, 14, Gun[s].color, null);
				text(g, Gun[s].nm, 11, y + 12, Graphics.BLACK);
				text(g, String.valueOf(Mp.AREA(s)), 100, y + 12, Graphics.WHITE);
				text(g, String.valueOf(Mp.UNUM(s)), 140, y + 12, Graphics.WHITE);
			}
		} else {
			text(g, Gun[csr].nm, 12, 24, Gun[csr].color);
			text(g, "領地：" + Mp.AREA(csr) + "　部隊：" + Mp.UNUM(csr), 12, 44, Graphics.WHITE);
			int y = 64;
			for (int mt = 0; mt < 2; mt++) {
				for (int mp = 1; mp < MAP.MAX_MAP_POS_NUM; mp++) {
					HEX h = Mp.Hex[mp][mt];
					// Lists this faction's bases (spf 1) on both layers until the text reaches the
					// buttons.
					if (h.sk == csr && h.spf == 1 && y < 190) {
						text(g, "基地：" + h.nm, 12, y, Graphics.WHITE);
						y += 14;
					}
				}
			}
			box(g, 135, 206, 26, 30, xx2 == 0 ? Graphics.YELLOW : Graphics.SILVER, "開");
			box(g, 165, 206, 38, 30, xx2 == 1 ? Graphics.YELLOW : Graphics.SILVER, "戻る");
		}
	}

	//*******************************************
	//*	戦略マップ
	//*******************************************
	private void paintMap(Graphics g) {
		g.setColor(mapType == 0 ? 0x000018 : 0x102040);
		g.fillRect(0, 0, windowWidth, 240);
		float size = g.paint.getTextSize();
		g.paint.setTextSize(6 * g.scale);
		for (int mp = 1; mp < MAP.MAX_MAP_POS_NUM; mp++) {
			HEX h = Mp.Hex[mp][mapType];
			if (h.nm == null || h.sizeX == 0) continue;
			int x = MAP_LPOS(h.posX);
			// 地球は横に繋がっている
			for (int w = (mapType == 0 ? 0 : -480); w <= (mapType == 0 ? 0 : 480); w += 480) {
				// Hexes wholly off screen are skipped.
				int xx = x + w;
				if (xx + h.sizeX < 0 || xx > windowWidth) continue;
				g.setColor(Gun[h.sk].color);
				if (h.isHalf) g.setAlpha(150);
				if (h.isRect) g.fillRect(xx, h.posY, h.sizeX, h.sizeY);
				else g.fillArc(xx, h.posY, h.sizeX, h.sizeY, 0, 360);
				//移動できるＨＥＸは点滅
				if (dispStatus == 11 && (gm == 14 || gm == 15 || gm == 69) && Mp.f[mp][mapType] > 0 && tt < 8) {
					g.setColor(Graphics.WHITE);
					g.setAlpha(140);
					g.fillRect(xx, h.posY, h.sizeX, h.sizeY);
				}
				g.setColor(mp == mapPos ? Graphics.YELLOW : Graphics.GRAY);
				g.drawRect(xx, h.posY, h.sizeX, h.sizeY);
				text(g, h.nm, xx + 1, h.posY + 7, Graphics.WHITE);
				if (h.bfUnit > 0) text(g, "自" + h.bfUnit, xx + 1, h.posY + 14, Graphics.LIME);
				if (h.enUnit > 0) text(g, "敵" + h.enUnit, xx + 1, h.posY + 21, Graphics.RED);
			}
		}
		g.paint.setTextSize(size);
		if (dispStatus == 11 && (gm == 15 || gm == 69)) {
			// The confirm box goes to the side and half away from the cursor so it does not cover
			// the chosen hex.
			int xx0 = MAP_LPOS(csrX) > 120 ? 120 : 0, yy0 = csrY < 120 ? 120 : 0;
			Window(g, xx0 + 15, yy0 + 40, 80, 50);
			two(g, xx0 + 21, xx0 + 61, yy0 + 51, 28, gm == 15 ? "移動" : "攻撃", "戻る", csr);
		}
		text(g, (mapType == 0 ? "宇宙" : "地球") + "　ターン" + turn + "　資金" + Gun[myGun].cp, 4, 236, Graphics.WHITE);
	}

	private void paintHexMenu(Graphics g) {
		HEX h = Mp.Hex[mapPos][mapType];
		if (gm == 5 || gm == 8) {
			String[] w = gm == 5 ? new String[] {"艦隊", "生産", "情報"} : new String[] {"部隊", "艦隊", "システム"};
			Window(g, 16, 26, 120, 188);
			for (int i = 0; i < 3; i++) {
				box(g, 22, 32 + i * 70, 36, 36, csr == i ? Graphics.YELLOW : Graphics.SILVER, null);
				text(g, w[i], 62, 55 + i * 70, Graphics.WHITE);
			}
		} else {
			Window(g, 10, 20, 220, 218);
			text(g, h.nm, 20, 40, Graphics.YELLOW);
			text(g, "地形：" + h.GetGNString(), 20, 60, Graphics.WHITE);
			text(g, "所属：" + Gun[h.sk].nm, 20, 80, Graphics.WHITE);
			text(g, "自軍部隊：" + Mp.GetUnitNum2(mapPos, mapType, myGun), 20, 100, Graphics.WHITE);
			text(g, "他軍部隊：" + Mp.GetUnitNum3(mapPos, mapType, myGun), 20, 120, Graphics.WHITE);
			box(g, 173, 207, 30, 28, csr == 0 ? Graphics.YELLOW : Graphics.SILVER, "敵艦");
			box(g, 203, 207, 30, 28, csr == 1 ? Graphics.YELLOW : Graphics.SILVER, "戻る");
		}
	}

	public int MAP_LPOS(int x) {
		// On layer 1, positions wrap into 0..479 once; for example 500 becomes 20 and -30 becomes
		// 450.
		int r = x + Mp.mapX();
		if (mapType != 0) {
			if (r >= 480) r -= 480;
			if (r < 0) r += 480;
		}
		return r;
	}

	public void csrXYtoMapPos() {
		mapPos = 0;
		for (int mp = 1; mp < MAP.MAX_MAP_POS_NUM; mp++) {
			HEX h = Mp.Hex[mp][mapType];
			// The first hex containing the point wins, scanning from hex 1.
			if (h.nm != null && h.sizeX > 0 && h.IsOnPoint(csrX, csrY)) {
				mapPos = mp;
				return;
			}
		}
	}

	public void SetHexUnitNum() {
		for (int mt = 0; mt < 2; mt++) {
			for (int mp = 1; mp < MAP.MAX_MAP_POS_NUM; mp++) {
				// Own and other counts are stored per hex for the map labels, and must be
				// refreshed after any unit change.
				Mp.Hex[mp][mt].bfUnit = Mp.GetUnitNum2(mp, mt, myGun);
				Mp.Hex[mp][mt].enUnit = Mp.GetUnitNum3(mp, mt, myGun);
			}
		}
	}

	/**
	 * 自軍の最初の艦か基地を画面中央に
	 */
	public void SetCsr() {
		int mp = 0, mt = 0;
		// Prefers the first living own ship; if none, the first own hex on layer 0, then on layer
		// 1.
		for (int i = first(myGun); i < Mp.END(myGun); i++) {
			UNIT un = Mp.Unit[i];
			if (un.hp > 0 && un.ms > 0 && un.cp(List) > 0) {
				mp = un.mp;
				mt = un.mt;
				break;
			}
		}
		for (int t = 0; t < 2 && mp == 0; t++) {
			for (int i = 1; i < MAP.MAX_MAP_POS_NUM; i++) {
				if (Mp.Hex[i][t].sk == myGun && Mp.Hex[i][t].nm != null) {
					mp = i;
					mt = t;
					break;
				}
			}
		}
		if (mp > 0) centre(mp, mt);
	}

	/**
	 * ＨＥＸを選んで画面の中央に
	 */
	private void centre(int mp, int mt) {
		mapType = mt;
		Mp.mapType = mt;
		mapPos = mp;
		// Sets the map offset so that the hex centre lands in the middle of the window.
		Mp.mapX(windowWidth / 2 - Mp.Hex[mp][mt].getCenterX());
		Mp.mapAddX(0, windowWidth);
	}

	private int first(int s) {
		// Faction s owns unit numbers from (s - 1) * GUN_UNIT_NUM + 1 up to Mp.END(s) - 1.
		return (s - 1) * Mp.GUN_UNIT_NUM + 1;
	}

	/**
	 * 初期配置：各勢力の基地に艦１隻と搭載機２機
	 */
	private void initMap() {
		Mp = new MAP();
		for (int s = 1; s <= 14; s++) {
			// Fills each faction's units from the start of its range: one ship per base, then two
			// riders.
			int n = first(s);
			// Faction s's pilots are 2s - 1 and 2s; for example faction 2 gets pilots 3 and 4.
			int plt = (s - 1) * 2 + 1;
			for (int mt = 0; mt < 2; mt++) {
				for (int mp = 1; mp < MAP.MAX_MAP_POS_NUM; mp++) {
					if (Mp.Hex[mp][mt].sk != s || Mp.Hex[mp][mt].spf != 1) continue;
					// The ship is chosen from machines 1-6 and must suit the base's terrain.
					int ship = fit(mp, mt, 1, 6, s);
					int ws = n;
					Mp.Unit[n++] = new UNIT(List, ship, 0, s, 0, mp, mt, 0, 0);
					for (int k = 0; k < 2; k++) {
						// Riders come from machines 7-16, with seeds s and s + 1 so that the two
						// riders tend to differ.
						int ms = fit(mp, mt, 7, 16, s + k);
						UNIT r = new UNIT(List, ms, 0, s, ws, mp, mt, 0, Mp.GetTSIUnitNum3(ws, s));
						// Only the first two riders of a faction get pilots, because plt stops at
						// 2s.
						if (plt <= s * 2) r.SetPLT(plt++);
						Mp.Unit[n++] = r;
					}
				}
			}
		}
	}

	/**
	 * 地形に合う機種を from..to から選ぶ(seedで散らす)
	 */
	private int fit(int mp, int mt, int from, int to, int seed) {
		// Tries each machine once, starting at from + seed % c; for example from 7, to 16 and seed
		// 3 start at 10, then 11, and wrap after 16 back to 7.
		int c = to - from + 1;
		for (int i = 0; i < c; i++) {
			int ms = from + (seed + i) % c;
			if (List[ms].IsSeisan() && Mp.TEKIO(mp, mt, List[ms].ty)) return ms;
		}
		// Returns from even when no machine suits the hex.
		return from;
	}

	public void MapReset() {
		// Pilots are made before the map because initMap seats them.
		newPilots();
		initMap();
		for (int s = 1; s <= 14; s++) {
			Gun[s].isMan = s == myGun;
			// Starting funds are 1000 plus 100 per hex owned; only the player's faction is marked
			// as human.
			Gun[s].cp = 1000 + Mp.AREA(s) * 100;
		}
		turn = 1;
		Phase = myGun;
		mapType = 0;
		mapPos = 0;
		gCnt = 0;
		dispStatus = 11;
		// gm 97 shows the turn banner on the map screen.
		gm = 97;
		labels();
	}

	//*******************************************
	//*	艦隊・部隊
	//*******************************************
	/**
	 * 選択ＨＥＸの自軍艦をwss[]に入れて数を返す
	 */
	public int getWssNum() {
		int n = 0;
		if (myGun == 0) return 0;
		// Ships are counted when alive, finished, not aboard, able to carry, and on the selected
		// hex and layer.
		for (int i = first(myGun); i < Mp.END(myGun) && n < 200; i++) {
			UNIT un = Mp.Unit[i];
			if (un.hp > 0 && un.ms > 0 && un.ssf == 0 && un.ws == 0 && un.cp(List) > 0 && un.mp == mapPos && un.mt == mapType) wss[n++] = i;
		}
		// The 0 terminator and max_yy2 are what the ship list reads.
		wss[n] = 0;
		max_yy2 = n;
		return n;
	}

	public boolean isChoicePilotScroll() {
		// True when more pilots exist than the 11 rows the list shows.
		return Chice_Max > 11;
	}

	//*******************************************
	//*	セーブ・ロード・設定
	//*******************************************
	private java.io.File slotFile(int i) {
		// One file per slot, slot0.dat to slot2.dat, in the app's files directory.
		return new java.io.File(act.getFilesDir(), "slot" + i + ".dat");
	}

	/**
	 * 起動時にセーブの見出しを読む
	 */
	private void readSlots() {
		for (int i = 0; i < 3; i++) {
			Slot[i] = new SAVESLOT();
			// A missing or short file leaves the fresh empty header, so the slot shows as unused.
			try (java.io.DataInputStream in = new java.io.DataInputStream(new java.io.FileInputStream(slotFile(i)))) {
				readHead(in, Slot[i]);
			} catch (java.io.IOException e) {
			}
		}
	}

	private void readHead(java.io.DataInputStream in, SAVESLOT s) throws java.io.IOException {
		// Read order must match the nine header ints written first by save.
		s.year = in.readInt();
		s.month = in.readInt();
		s.day = in.readInt();
		s.hour = in.readInt();
		s.minute = in.readInt();
		s.second = in.readInt();
		s.rap = in.readInt();
		s.turn = in.readInt();
		s.gun = in.readInt();
		s.isExistData = true;
	}

	private String save(int i) {
		SAVESLOT s = new SAVESLOT();
		s.setData(rap, turn);
		s.gun = myGun;
		// Opening the stream replaces any existing file in the slot.
		try (java.io.DataOutputStream out = new java.io.DataOutputStream(new java.io.FileOutputStream(slotFile(i)))) {
			// The timestamp fields come from setData; rap, turn and myGun complete the header that
			// readHead expects.
			int[] head = {s.year, s.month, s.day, s.hour, s.minute, s.second, rap, turn, myGun};
			for (int v : head) out.writeInt(v);
			// The funds of factions 1-14 follow the header.
			for (int g = 1; g <= 14; g++) out.writeInt(Gun[g].cp);
			for (int mt = 0; mt < 2; mt++) {
				// Then the owner of every hex on both layers, hex 0 included, in layer-major
				// order.
				for (int mp = 0; mp < MAP.MAX_MAP_POS_NUM; mp++) out.writeInt(Mp.Hex[mp][mt].sk);
			}
			// Then one 16-int record per living unit, starting with its unit number, which load
			// uses as its index.
			for (int k = 1; k <= Mp.MAX_UNIT_NUM; k++) {
				UNIT un = Mp.Unit[k];
				if (!live(k)) continue;
				int[] v = {k, un.ms, un.mv, un.sk, un.hp, un.ws, un.mt, un.mp, un.mno, un.ex, un.ssf, un.plt, un.Lv, un.adw, un.adp, un.cm};
				for (int x : v) out.writeInt(x);
			}
			// Unit numbers start at 1, so 0 marks the end of the unit records.
			out.writeInt(0);
			// Last come 9 ints for each pilot 1-28, in a fixed order.
			for (int k = 1; k < Pilot.length; k++) {
				PILOT p = Pilot[k];
				int[] v = {p.Lv, p.ex, p.a1, p.a2, p.a3, p._cm, p._sj, p._nt, p.hz};
				for (int x : v) out.writeInt(x);
			}
		} catch (java.io.IOException e) {
			return "セーブできませんでした";
		}
		Slot[i] = s;
		return "";
	}

	private String load(int i) {
		try (java.io.DataInputStream in = new java.io.DataInputStream(new java.io.FileInputStream(slotFile(i)))) {
			SAVESLOT h = new SAVESLOT();
			readHead(in, h);
			// The map is built in a fresh MAP and assigned to Mp only after every read succeeds.
			// Funds, turn, rap, myGun and pilots are set as they are read.
			MAP m = new MAP();
			rap = h.rap;
			turn = h.turn;
			myGun = h.gun;
			for (int g = 1; g <= 14; g++) {
				Gun[g].cp = in.readInt();
				Gun[g].isMan = g == myGun;
			}
			for (int mt = 0; mt < 2; mt++) {
				// Uses the same loop bounds and order as save, since the file has no field
				// markers.
				for (int mp = 0; mp < MAP.MAX_MAP_POS_NUM; mp++) m.Hex[mp][mt].sk = in.readInt();
			}
			// Reads records until the 0 marker; units not in the file stay as the fresh map made
			// them.
			for (int k = in.readInt(); k != 0; k = in.readInt()) {
				UNIT un = new UNIT();
				un.ms = in.readInt();
				un.mv = in.readInt();
				un.sk = in.readInt();
				un.hp = in.readInt();
				un.ws = in.readInt();
				un.mt = in.readInt();
				un.mp = in.readInt();
				un.mno = in.readInt();
				un.ex = in.readInt();
				un.ssf = in.readInt();
				un.plt = in.readInt();
				un.Lv = in.readInt();
				un.adw = in.readInt();
				un.adp = in.readInt();
				un.cm = in.readInt();
				m.Unit[k] = un;
			}
			// Clearing keep stops newPilots from copying a finished game's pilots; the loaded
			// values then overwrite the defaults.
			keep = null;
			newPilots();
			for (int k = 1; k < Pilot.length; k++) {
				PILOT p = Pilot[k];
				p.Lv = in.readInt();
				p.ex = in.readInt();
				p.a1 = in.readInt();
				p.a2 = in.readInt();
				p.a3 = in.readInt();
				p._cm = in.readInt();
				p._sj = in.readInt();
				p._nt = in.readInt();
				p.hz = in.readInt();
				// Recomputes values derived from the raw stats just loaded.
				p.Set3StepValue();
			}
			// The enemy phase restarts with the player's faction, and gm 97 shows the turn banner.
			Mp = m;
		} catch (java.io.IOException e) {
			return "ロードできませんでした";
		}
		Phase = myGun;
		mapType = 0;
		mapPos = 0;
		gCnt = 0;
		go(11, 97);
		return "";
	}

	/**
	 * 設定の読み書き
	 */
	private void settings(boolean write) {
		// A private preferences file; the keys used here must match in both branches.
		android.content.SharedPreferences sp = act.getSharedPreferences("capsulewar", 0);
		if (write) {
			sp.edit().putBoolean("csrType", csrType).putInt("gs", gsSet).putBoolean("fight", fightScreenSize).putInt("bgm", bgmVol)
					.putInt("se", seVol).putInt("gyokan", gyokan).putInt("enemy", enemySpeed).putBoolean("auto", autoOwn)
					.putBoolean("show", showOther).apply();
		} else {
			csrType = sp.getBoolean("csrType", csrType);
			// The battle speed in use is reset to the configured speed on start-up.
			gs = gsSet = sp.getInt("gs", gsSet);
			fightScreenSize = sp.getBoolean("fight", fightScreenSize);
			bgmVol = sp.getInt("bgm", bgmVol);
			seVol = sp.getInt("se", seVol);
			gyokan = sp.getInt("gyokan", gyokan);
			enemySpeed = sp.getInt("enemy", enemySpeed);
			autoOwn = sp.getBoolean("auto", autoOwn);
			showOther = sp.getBoolean("show", showOther);
		}
	}

	/**
	 * 設定の行rowを d(+1/-1、切替は+1) だけ変える
	 */
	private void change(int row, int d) {
		switch (row) {
		case 0: csrType = !csrType; break;
		// Battle speed moves in steps of 10 ms between 0 and 100; for example 20 with -1 gives 10.
		case 1: gs = gsSet = Math.max(0, Math.min(100, gsSet + d * 10)); break;
		case 2: fightScreenSize = !fightScreenSize; break;
		case 3:
			bgmVol = Math.max(0, Math.min(10, bgmVol + d));
			// The new volume is applied at once to the music already playing.
			if (mediaPlayer != null) mediaPlayer.setVolume(bgmVol / 10f, bgmVol / 10f);
			break;
		case 4: seVol = Math.max(0, Math.min(10, seVol + d)); break;
		case 5: gyokan = Math.max(0, Math.min(10, gyokan + d)); break;
		case 6: enemySpeed = Math.max(1, Math.min(10, enemySpeed + d)); break;
		case 7: autoOwn = !autoOwn; break;
		case 8: showOther = !showOther; break;
		default: return;
		}
		// Every change is written straight to preferences.
		settings(true);
	}

	private String[] settingRows() {
		return new String[] {"決定：" + (csrType ? "１タッチ" : "２タッチ"), "戦闘速度：" + gsSet + "ms", "戦場：" + (fightScreenSize ? "広い" : "普通"),
				"ＢＧＭ音量：" + bgmVol, "効果音量：" + seVol, "行間：" + gyokan, "敵の速さ：" + enemySpeed,
				"自軍の戦闘：" + (autoOwn ? "自動" : "手動"), "他勢力の戦闘：" + (showOther ? "見る" : "見ない")};
	}

	/**
	 * スロットでできること
	 */
	private String[] slotChoices() {
		java.util.ArrayList<String> c = new java.util.ArrayList<String>();
		// Saving is offered only during a game; loading and deleting need a filled slot, and back
		// is always last.
		if (myGun > 0) c.add("セーブ");
		if (Slot[slot].isExistData) {
			c.add("ロード");
			c.add("削除");
		}
		c.add("戻る");
		return c.toArray(new String[0]);
	}

	//*******************************************
	//*	敵フェイズ・ターン
	//*******************************************
	/**
	 * 勢力Phaseの次の未行動の艦。いなければ次の生きている他勢力へ。最後は0。
	 */
	public int ENUM() {
		// Scans the current faction's range for a living, finished, unmoved ship that is not
		// aboard; when none is left, it moves to the next faction.
		while (Phase > 0 && Phase <= 14) {
			if (Phase != myGun) {
				for (int i = first(Phase); i < Mp.END(Phase); i++) {
					UNIT un = Mp.Unit[i];
					if (live(i) && un.cp(List) > 0 && un.ssf == 0 && un.mv == 0 && un.ws == 0) {
						//敵の速さ
						try {
							// Waits (10 - speed) * 30 ms per ship, for example 60 ms at speed 8
							// and none at 10.
							Thread.sleep((10 - enemySpeed) * 30);
						} catch (InterruptedException e) {
						}
						return i;
					}
				}
			}
			// After faction 14 the phase becomes 0, which ends the loop and the enemy phase.
			Phase = Phase == 14 ? 0 : Phase + 1;
		}
		Phase = 0;
		return 0;
	}

	public void CLEARS() {
		for (int mt = 0; mt < 2; mt++) {
			for (int mp = 0; mp < MAP.MAX_MAP_POS_NUM; mp++) Mp.f[mp][mt] = 0;
		}
	}

	/**
	 * 敵の行動判定。2802:移動、2801:待機、その他:この場で攻撃
	 */
	public int jdgKodo(int E, int s) {
		UNIT un = Mp.Unit[E];
		// Returns 2800 when other factions share the fleet's hex.
		if (Mp.GetUnitNum(un.mp, un.mt, s, 3, List) > 0) return 2800;
		if (un.mv == 0) {
			// reach leaves 3, 2 or 1 in Mp.f for hexes 1, 2 or 3 steps away, and the loop below
			// turns those into scores.
			reach(E);
			int power = power(un.mp, un.mt, s, true);
			for (int mt = 0; mt < 2; mt++) {
				for (int mp = 1; mp < MAP.MAX_MAP_POS_NUM; mp++) {
					int step = Mp.f[mp][mt];
					// Hexes off the fleet's own layer are cleared, so the enemy never picks a
					// layer change.
					if (step == 0 || mt != un.mt) {
						Mp.f[mp][mt] = 0;
						continue;
					}
					HEX h = Mp.Hex[mp][mt];
					int other = power(mp, mt, s, false);
					int score = 0;
					// Attacks only where its own HP total beats the others' total.
					if (other > 0) score = power > other ? 12 + h.spf * 4 : 0;	//勝てそうなら攻撃
					else if (h.sk != s) score = 8 + h.spf * 4;						//空いたＨＥＸを取る
					// Score times 4 plus remaining steps, so among equal scores the nearer hex is
					// worth more; for example a base (spf 1) it can win next door gives 16 * 4 + 3
					// = 67.
					Mp.f[mp][mt] = score > 0 ? score * 4 + step : 0;
				}
			}
			// Mp.FXY picks the target from these values; a move is chosen only if that hex differs
			// from the current one and kept a score.
			aiTarget = Mp.FXY(un.mp, un.mt);
			if (aiTarget != un.mp && Mp.f[aiTarget][un.mt] > 0) return 2802;
		}
		// With nothing worth doing, the fleet is marked as acted and stays.
		WsKodoEnd(s, E);
		return 2801;
	}

	/**
	 * 勢力sの(またはs以外の)部隊のHP合計
	 */
	private int power(int mp, int mt, int s, boolean own) {
		int z = 0;
		for (int i = 1; i <= Mp.MAX_UNIT_NUM; i++) {
			UNIT un = Mp.Unit[i];
			// Adds the HP of finished, living units on the hex, either of faction s or of everyone
			// else.
			if (live(i) && un.ssf == 0 && un.mp == mp && un.mt == mt && (un.sk == s) == own) z += un.hp;
		}
		return z;
	}

	/**
	 * 目標aiTargetへ１歩進む。止まったらfalse(戦闘になれば出撃)。
	 */
	public boolean EMOVE(int E, int st) {
		UNIT un = Mp.Unit[E];
		int ty = List[un.ms].ty;
		//目標からの距離
		int[] d = new int[MAP.MAX_MAP_POS_NUM];
		java.util.Arrays.fill(d, 99);
		int[] q = new int[MAP.MAX_MAP_POS_NUM];
		int head = 0, tail = 0;
		// Breadth-first search from the target over the fleet's layer, giving each hex its
		// distance in steps; unreachable hexes keep 99.
		d[aiTarget] = 0;
		q[tail++] = aiTarget;
		while (head < tail) {
			int mp = q[head++];
			for (int k = 0; k < 6; k++) {
				int n = Mp.Hex[mp][un.mt].n[k];
				if (n > 0 && d[n] == 99 && Mp.TEKIO(n, un.mt, ty)) {
					d[n] = d[mp] + 1;
					q[tail++] = n;
				}
			}
		}
		int next = 0;
		for (int k = 0; k < 6; k++) {
			int n = Mp.Hex[un.mp][un.mt].n[k];
			// Chooses the neighbour closest to the target, and only one nearer than the current
			// hex.
			if (n > 0 && d[n] < d[un.mp] && (next == 0 || d[n] < d[next])) next = n;
		}
		if (next == 0) {
			WsKodoEnd(Phase, E);
			return false;
		}
		// Checked before moving, since moveFleet takes an empty hex.
		boolean fight = Mp.GetUnitNum(next, un.mt, un.sk, 3, List) > 0;
		moveFleet(E, next, un.mt);
		if (fight) {
			Sensyutu(E, next, un.mt, Phase);
			return false;
		}
		// Continues only if the target is not reached yet and st is 0 or 1.
		return next != aiTarget && st < 2;
	}

	/**
	 * 艦隊を行動済みに
	 */
	public void WsKodoEnd(int s, int E) {
		// The ship and its living riders are marked as acted.
		for (int i = first(s); i < Mp.END(s); i++) {
			if (i == E || (Mp.Unit[i].ws == E && live(i))) Mp.ME(i);
		}
	}

	/**
	 * 収入、生産、ＡＩの生産、パイロットの回復
	 */
	public void MENUM() {
		done = 0;
		// Each unit still being built gets one turn closer, and own units that finish now are
		// counted for the report.
		for (int i = 1; i <= Mp.MAX_UNIT_NUM; i++) {
			UNIT un = Mp.Unit[i];
			if (un.ssf > 0 && live(i)) {
				un.ssf--;
				if (un.ssf == 0 && un.sk == myGun) done++;
			}
		}
		for (int s = 1; s <= 14; s++) {
			// Income is 50 per hex owned, for every faction including the player's.
			Gun[s].cp += Mp.AREA(s) * 50;
			if (s == myGun) continue;
			for (int mt = 0; mt < 2; mt++) {
				for (int mp = 1; mp < MAP.MAX_MAP_POS_NUM; mp++) {
					HEX h = Mp.Hex[mp][mt];
					// Computer factions build at their own bases only when no other faction is
					// there.
					if (h.sk != s || h.spf != 1 || Mp.GetUnitNum(mp, mt, s, 3, List) > 0) continue;
					// The seed turn + mp varies which ship type each base makes from turn to turn.
					int ms = fit(mp, mt, 1, 6, turn + mp);
					if (Gun[s].seisan[ms]) build(ms, 1, mp, mt, s);
				}
			}
		}
		for (int k = 1; k < Pilot.length; k++) {
			// Pilot injuries heal by one turn.
			if (Pilot[k].hz > 0) Pilot[k].hz--;
		}
	}

	/**
	 * 生産。できなければ理由を返す。
	 */
	private String build(int ms, int n, int mp, int mt, int s) {
		LIST l = List[ms];
		// The order is all or nothing: the cost of all n units must be affordable.
		if (l.cost * n > Gun[s].cp) return "資金が足りません";
		// Ships must suit the base's terrain; other machines are not checked.
		if (l.cp > 0 && !Mp.TEKIO(mp, mt, l.ty)) return "この基地ではこの艦を作れません";
		int[] slot = new int[n];
		int k = 0;
		// Free slots are entries with no machine and no HP within the faction's range; all n are
		// found before anything is written.
		for (int i = first(s); i < Mp.END(s) && k < n; i++) {
			if (Mp.Unit[i].ms == 0 && Mp.Unit[i].hp <= 0) slot[k++] = i;
		}
		if (k < n) return "これ以上部隊を持てません";
		for (int i : slot) {
			Mp.Unit[i] = new UNIT(List, ms, 0, s, 0, mp, mt, 0, 0);
			// The unit stays unfinished for the machine's build turns; MENUM counts this down.
			Mp.Unit[i].ssf = l.tn;
		}
		Gun[s].cp -= l.cost * n;
		return "";
	}

	/**
	 * ターンを進める：行動済みを戻し、自軍の基地で修理、勝敗、報告
	 */
	public void TURN() {
		turn++;
		for (int s = 1; s <= 14; s++) {
			Mp.RMV(s);
			for (int i = first(s); i < Mp.END(s); i++) {
				UNIT un = Mp.Unit[i];
				HEX h = Mp.Hex[un.mp][un.mt];
				// Units on their own faction's base (spf 1) recover a quarter of their machine's
				// base HP.
				if (live(i) && h.sk == s && h.spf == 1) un.hp += List[un.ms].hp / 4;
			}
			Mp.UHS(List, s);
		}
		Phase = myGun;
		int a = Mp.AREA(myGun);
		// The game ends when the player owns no hexes (loss) or all 77 (win).
		if (a == 0 || a == HEXES) {
			win = a == HEXES;
			if (win) {
				rap++;
				// A win keeps the current pilots so the next game's newPilots copies their growth.
				keep = Pilot;
			}
			go(18, 0);
		} else {
			go(10, 0);
		}
	}

	//*******************************************
	//*	戦闘
	//*******************************************
	/**
	 * 艦隊Eが(mp,mt)に出撃。他勢力がいなければＨＥＸを取り、いれば戦闘。
	 */
	public void Sensyutu(int E, int mp, int mt, int s) {
		// With no other faction here, the hex is simply taken.
		if (Mp.GetUnitNum(mp, mt, s, 3, List) == 0) {
			Mp.Hex[mp][mt].sk = s;
			SetHexUnitNum();
			return;
		}
		// The defending ship is used only if it is another faction's and really on this hex.
		int def = Mp.GetWsNext_E(mp, mt, s, 0, List);
		if (def == 0 || Mp.Unit[def].sk == s || Mp.Unit[def].mp != mp || Mp.Unit[def].mt != mt) def = 0;
		int ds = def > 0 ? Mp.Unit[def].sk : 0;
		// Without a ship, the defender is the faction of the first finished other unit found on
		// the hex.
		if (ds == 0) {
			//艦のいない部隊しかいない
			for (int i = 1; i <= Mp.MAX_UNIT_NUM; i++) {
				UNIT un = Mp.Unit[i];
				if (live(i) && un.sk != s && un.mp == mp && un.mt == mt && un.ssf == 0 && ds == 0) ds = un.sk;
			}
		}
		// Remembered for endBattle and the result screen, including the gm to return to.
		atk = E;
		atkSk = s;
		bMp = mp;
		bMt = mt;
		defSk = ds;
		retGm = gm;
		//プレイヤーの側を0〜10に
		boolean mine = ds == myGun;
		// When the player defends, the defending ship goes to slots 0-10; otherwise the attacker
		// does, so the player's side is on the left.
		side(mine ? def : E, mine ? ds : s, mp, mt, 0);
		side(mine ? E : def, mine ? s : ds, mp, mt, 11);
		// Wide battles use a 480 field, normal ones 240.
		field = fightScreenSize ? 480 : 240;
		for (int n = 0; n < 22; n++) {
			u[n] = Mp.Unit[num[n]].ms;
			ss[n] = 0;
			atr[n] = 0;
			kakusei[n] = false;
			dir[n] = 5;
			// Empty slots start dead, so they never count as alive or act.
			dead[n] = num[n] == 0;
			shield[n] = 0;
			charge[n] = 0;
			trans[n] = false;
			LIST l = List[u[n]];
			ammo[n][0] = l.wa1;
			ammo[n][1] = l.wa2;
			ammo[n][2] = l.wa3;
			// The extra weapon always starts with 5 shots.
			ammo[n][3] = 5;
			for (int k = 0; k < 6; k++) tama[n][k] = new Tama(Weapon[0]);
			for (int k = 0; k < 4; k++) fnl[n][k] = new FNLTarget();
		}
		// Places both sides in their starting columns.
		POS_SET(0);
		tettai = false;
		pt = 0;
		csr = 0;
		keyDir = 5;
		// Battles that involve the player open the pre-battle screen; others are watched (gm 82)
		// or settled at once with no screen.
		if (s == myGun || ds == myGun) {
			IsPlayerBattleFlag = !autoOwn;
			dispStatus = 7;
			gm = 21;
		} else if (showOther) {
			IsPlayerBattleFlag = false;
			dispStatus = 7;
			gm = 82;
		} else {
			IsPlayerBattleFlag = false;
			runToEnd();
			endBattle();
		}
		labels();
	}

	/**
	 * 描かずに同じ規則で最後まで
	 */
	private void runToEnd() {
		int t = 0;
		// Stops when a side is wiped out, or after 20000 ticks.
		for (int f = 0; f < 20000 && !over(); f++) {
			// t runs 0..23, so each of the 22 slots gets one attack chance per 24 ticks and ticks
			// 22 and 23 attack with no slot.
			t = (t + 1) % 24;
			// Fire flags are cleared every fifth tick.
			if (t % 5 == 0) java.util.Arrays.fill(ss, 0);
			// Only ticks 0-21 are slot numbers.
			if (t < 22) attack(t);
			// One slot a tick re-plans its heading, so each slot re-plans every 22 ticks.
			setm(f % 22);
			for (int n = 0; n < 22; n++) {
				move(n, GS(n));
				mv0(n);
				// mv5 re-aims remote batteries when t % 12 is 0.
				mv5(n, t % 12);
				mv6(n);
				mv8(n);
				mv7(n);
				mv1(n);
				mv2(n);
				mv3(n);
				if (atr[n] == 0) atr[n] = ATR(n);
				kakusei[n] = IsKakusei(num[n], n);
			}
		}
	}

	/**
	 * 艦wsとその地形に合う搭載機(艦がなければ待機部隊)をbaseから並べる
	 */
	private void side(int ws, int s, int mp, int mt, int base) {
		int n = base;
		// Clears this side's 11 slots first, so unused ones stay 0.
		java.util.Arrays.fill(num, base, base + 11, 0);
		// The ship takes the first slot of its side.
		if (ws > 0) num[n++] = ws;
		for (int i = first(s); i < Mp.END(s) && n < base + 11 && s > 0; i++) {
			UNIT un = Mp.Unit[i];
			if (!live(i) || un.ssf > 0 || un.mp != mp || un.mt != mt || i == ws) continue;
			// With a ship, its riders that suit the terrain join; without one, free units that are
			// not ships do.
			if (ws > 0 ? un.ws == ws && Mp.TEKIO(un, List) : un.ws == 0 && un.cp(List) == 0) num[n++] = i;
		}
	}

	/**
	 * どちらかの側が全滅したか
	 */
	private boolean over() {
		// The battle is over when either side has no living slot.
		return alive(0) == 0 || alive(11) == 0;
	}

	private int alive(int base) {
		int z = 0;
		for (int n = base; n < base + 11; n++) if (!dead[n]) z++;
		return z;
	}

	private boolean enemy(int a, int b) {
		// Slots 0-10 and 11-21 are opposing sides.
		return (a < 11) != (b < 11);
	}

	private int cx(int n) {
		return px[n] + List[u[n]].sizeX() / 2;
	}

	private int cy(int n) {
		return py[n] + List[u[n]].sizeY() / 2;
	}

	/**
	 * n から (x,y) への８方向(テンキー)
	 */
	private int arrow(int n, int x, int y) {
		int dx = x - cx(n), dy = y - cy(n);
		// A direction counts only when it is not more than twice outweighed by the other axis.
		int h = Math.abs(dy) > 2 * Math.abs(dx) ? 0 : Integer.signum(dx);
		int v = Math.abs(dx) > 2 * Math.abs(dy) ? 0 : Integer.signum(dy);
		// Maps the signs to keypad digits; for example dx 30, dy -10 gives 6 (right), and dx 10,
		// dy -10 gives 3 (upper right).
		return 5 + h + 3 * v;
	}

	/**
	 * プレイヤーの入力を操作中の部隊へ。終わったらgm 65、撤退が済んだらgm 21。
	 */
	public void POS_SET() {
		// Nothing is done while paused or after the battle ended.
		if (gm == 25 || gm == 65) return;
		// While retreating, every living own unit moves left; once none is right of x 0, the
		// pre-battle screen returns so the player can end the battle.
		if (tettai) {
			boolean gone = true;
			for (int n = 0; n < 11; n++) {
				if (dead[n]) continue;
				dir[n] = 4;
				if (px[n] > 0) gone = false;
			}
			if (gone) gm = 21;
			return;
		}
		if (dead[pt]) {
			// When the controlled unit dies, control moves to the highest-numbered living own
			// slot.
			for (int n = 0; n < 11; n++) if (!dead[n]) pt = n;
		}
		if (IsPlayerBattleFlag) dir[pt] = keyDir;
		// The end screen appears only from the running (20) or watched (82) state.
		if (over() && (gm == 20 || gm == 82)) gm = 65;
	}

	/**
	 * 開始前の配置。左に0〜10、右に11〜21。
	 */
	public void POS_SET(int c) {
		// c is not read; once a retreat has started, the positions are left alone.
		if (tettai) return;
		for (int n = 0; n < 22; n++) {
			int k = n % 11;
			// Slot 0 of each side sits alone at x 8; the other ten stand in two columns of five at
			// x 48 and 78.
			int x = k == 0 ? 8 : 48 + (k - 1) / 5 * 30;
			// For example field 240 and k 7 give row 1, y = 16 + 200 / 5 = 56.
			int y = k == 0 ? field / 2 - 20 : 16 + (k - 1) % 5 * (field - 40) / 5;
			// The right side mirrors the left, taking each machine's width into account.
			px[n] = n < 11 ? x : field - x - List[u[n]].sizeX();
			py[n] = y;
		}
	}

	/**
	 * スロットtが準備のできた武器を狙いへ撃つ。プレイヤーの部隊はキーでだけ撃つ。
	 */
	public void attack(int t) {
		// The player's controlled unit fires only through keys, and a retreating side does not
		// fire.
		if (dead[t] || atr[t] == 0 || (IsPlayerBattleFlag && t == pt) || (tettai && t < 11)) return;
		LIST l = List[u[t]];
		int e = atr[t] - 1;
		int d = Math.abs(cx(e) - cx(t)) + Math.abs(cy(e) - cy(t));
		// Melee within a 36-pixel Manhattan distance; otherwise the special weapon with a
		// one-in-four chance while it has ammo, otherwise the main gun.
		if (d < 36 && l.wt2 > 0) fire(t, 1);
		else if (l.wt3 > 0 && ammo[t][2] > 0 && rnd.nextInt(4) == 0) fire(t, 2);
		else if (l.wt1 > 0) fire(t, 0);
	}

	/**
	 * 武器k(0射撃 1格闘 2特殊 3追加)を使う
	 */
	private void fire(int n, int k) {
		LIST l = List[u[n]];
		// Weapon 3 is the unit's added weapon rather than one of the machine's.
		int w = k == 0 ? l.wt1 : k == 1 ? l.wt2 : k == 2 ? l.wt3 : Mp.Unit[num[n]].adw;
		if (w == 0 || atr[n] == 0 || charge[n] > 0) return;
		WEAPON wp = Weapon[w];
		if (!wp.Grapple) {
			// Melee weapons use no ammo; the others need one shot left.
			if (ammo[n][k] <= 0) return;
			ammo[n][k]--;
		}
		// ss is set even when the shot turns into a charge or a remote-battery launch.
		ss[n] = 1;
		if (wp.ntf) {
			//遠隔砲台：fn基が狙いへ飛ぶ
			int e = atr[n] - 1;
			// Launches as many batteries as the machine's fn, at least one and at most four,
			// spread 4 pixels apart around the target.
			for (int f = 0; f < Math.max(1, l.fn) && f < 4; f++) {
				fnl[n][f].set(cx(e) - 8 + f * 4, cy(e) - 8, damage(n, wp), e, cx(n), cy(n));
				fx[n][f] = cx(n);
				fy[n][f] = cy(n);
			}
			return;
		}
		// Charge weapons wait in mv8 and fire later with double damage.
		if (wp.tame) {
			charge[n] = w;
			return;
		}
		shoot(n, wp, 1);
	}

	private int damage(int n, WEAPON wp) {
		UNIT un = Mp.Unit[num[n]];
		int d = wp.dmg * 10;
		// A pilot raises damage by their melee or shooting stat over 200; for example weapon
		// damage 30 with stat 100 gives 300 * 300 / 200 = 450.
		if (un.plt > 0) d = d * (200 + (wp.Grapple ? Pilot[un.plt].a2 : Pilot[un.plt].a1)) / 200;
		// Awakening adds half again, so 450 becomes 675; the unit's level is then added.
		if (kakusei[n]) d = d * 3 / 2;
		return d + un.Lv;
	}

	/**
	 * 弾を出す。３方向、連射はまとめて出す。
	 */
	private void shoot(int n, WEAPON wp, int mul) {
		int e = atr[n] - 1;
		int ar = arrow(n, cx(e), cy(e));
		// Triple shots go straight and one step to either side; rapid fire sends three bullets the
		// same way.
		int[] ars = wp.third ? new int[] {ar, turn(ar, 1), turn(ar, -1)} : wp.Conti ? new int[] {ar, ar, ar} : new int[] {ar};
		LIST l = List[u[n]];
		for (int b = 0; b < ars.length; b++) {
			for (int k = 0; k < 6; k++) {
				Tama tm = tama[n][k];
				if (tm.flg || tm.bakuFlg) continue;
				// Rapid-fire bullets start 6 pixels further back each, so they fly in a row.
				int x = wp.Grapple ? cx(n) - wp.size / 2 : px[n] + (wp.Conti ? -b * 6 : 0);
				tm.setTama(0, l.sizeX(), l.sizeY(), n < 11 ? 0 : 1, x, py[n], ars[b], damage(n, wp) * mul, wp, n);
				if (wp.Grapple) {
					tm.posX = cx(n) - wp.size / 2 + (ars[b] % 3 == 0 ? 8 : ars[b] % 3 == 1 ? -8 : 0);
					tm.posY = cy(n) - wp.size / 2;
				}
				// Each new bullet can hit again, starting from no previous target.
				hit[n][k] = -1;
				break;
			}
		}
	}

	/**
	 * ８方向を右回り(+1)・左回り(-1)に１つ
	 */
	private int turn(int ar, int r) {
		int[] ring = {2, 3, 6, 9, 8, 7, 4, 1};
		// Clockwise ring of keypad directions; for example 6 with +1 gives 9 and with -1 gives 3.
		for (int i = 0; i < 8; i++) if (ring[i] == ar) return ring[(i + r + 8) % 8];
		return ar;
	}

	/**
	 * ＡＩの向き：射撃のある部隊は距離をとり、格闘だけなら近づく
	 */
	public void setm(int n) {
		// A dead or retreating slot keeps its direction; a living slot with no target stops.
		if (dead[n] || atr[n] == 0 || (tettai && n < 11)) {
			if (!dead[n] && !(tettai && n < 11)) dir[n] = 5;
			return;
		}
		int e = atr[n] - 1;
		int dx = cx(e) - cx(n), dy = cy(e) - cy(n);
		int d = Math.abs(dx) + Math.abs(dy);
		// Preferred distance: 10 for melee-only machines, 120 for ships that carry units, 60
		// otherwise.
		int want = List[u[n]].wt1 == 0 ? 10 : List[u[n]].cp > 0 ? 120 : 60;
		// Too far closes in, too close backs off (10 - d gives the opposite keypad digit, for
		// example 3 becomes 7), and in range it stops one time in three or circles 90 degrees.
		if (d > want + 15) dir[n] = arrow(n, cx(e), cy(e));
		else if (d < want - 15) dir[n] = 10 - arrow(n, cx(e), cy(e));
		else dir[n] = rnd.nextInt(3) == 0 ? 5 : turn(turn(arrow(n, cx(e), cy(e)), 1), 1);
	}

	public void move(int n, int s) {
		if (dead[n]) return;
		int d = dir[n];
		// Keypad columns give x (3, 6, 9 right; 1, 4, 7 left) and rows give y (1-3 up, 7-9 down).
		int h = d % 3 == 0 ? 1 : d % 3 == 1 ? -1 : 0;
		int v = d <= 3 ? -1 : d >= 7 ? 1 : 0;
		if (d == 5 || d == 0) return;
		// Moves half the speed per tick, at least 1 pixel.
		int step = Math.max(1, s / 2);
		px[n] += h * step;
		py[n] += v * step;
		// A retreating own unit may go 40 pixels past the left edge, which is how POS_SET sees it
		// leave.
		int minX = tettai && n < 11 ? -40 : 0;
		px[n] = Math.max(minX, Math.min(field - List[u[n]].sizeX(), px[n]));
		py[n] = Math.max(0, Math.min(field - List[u[n]].sizeY(), py[n]));
	}

	public int GS(int n) {
		if (dead[n]) return 0;
		int s = List[u[n]].sp;
		// Awakened units move half again faster.
		return kakusei[n] ? s * 3 / 2 : s;
	}

	/**
	 * 弾が飛ぶ。誘導弾は狙いへ向きを変える。
	 */
	public void mv0(int n) {
		for (int k = 0; k < 6; k++) {
			Tama tm = tama[n][k];
			if (!tm.flg) continue;
			// Homing shots turn toward the target only on every fourth tt value.
			if (tm.weapon.isIF && atr[n] > 0 && tt % 4 == 0) tm.changeMissileArrow(cx(atr[n] - 1), cy(atr[n] - 1));
			tm.move();
			// Bullets more than 20 pixels off the field are freed.
			if (tm.posX < -20 || tm.posY < -20 || tm.posX > field + 20 || tm.posY > field + 20) tm.flg = false;
		}
	}

	/**
	 * 命中。盾があれば半分。貫通する弾は同じ相手に一度だけ当たる。
	 */
	public void mv1(int n) {
		for (int k = 0; k < 6; k++) {
			Tama tm = tama[n][k];
			if (!tm.flg) continue;
			Rectangle r = tm.GetRect();
			for (int m = 0; m < 22; m++) {
				// Skips dead slots, own side, and the slot this bullet already hit.
				if (dead[m] || !enemy(n, m) || hit[n][k] == m) continue;
				if (!r.intersects(List[u[m]].GetRect(px[m], py[m]))) continue;
				// Piercing bullets keep their damage and can go on to hit others; any other bullet
				// takes its damage from tm.end() and stops at the first hit.
				int d = tm.weapon.kantsu ? tm.damage : tm.end();
				hit[n][k] = m;
				hurt(m, d);
				if (!tm.weapon.kantsu) break;
			}
		}
	}

	private void hurt(int m, int d) {
		UNIT un = Mp.Unit[num[m]];
		// An active shield halves the damage; HP never goes below 0.
		if (shield[m] > 0) d /= 2;
		un.hp = Math.max(0, un.hp - d);
		//盾を持つＡＩは撃たれたら構える
		if (hasShield(m) && !(IsPlayerBattleFlag && m == pt) && shield[m] == 0) shield[m] = 20;
	}

	private boolean hasShield(int m) {
		int sld = List[u[m]].sld, adw = Mp.Unit[num[m]].adw;
		return sld == 1 || sld == 2 || sld == 6 || adw == 75 || adw == 80 || adw == 100 || adw == 102;
	}

	/**
	 * 爆発の描画を進める
	 */
	public void mv2(int n) {
		for (int k = 0; k < 6; k++) {
			Tama tm = tama[n][k];
			if (tm.bakuFlg) {
				tm.baku();
				// The explosion ends after more than 8 frames.
				if (tm.switchBaku > 8) tm.bakuEnd();
			}
		}
	}

	/**
	 * 撃破
	 */
	public void mv3(int n) {
		if (!dead[n] && Mp.Unit[num[n]].hp <= 0) {
			dead[n] = true;
			boom[n] = 12;
			// Everyone targeting this slot loses that target, so ATR picks a new one.
			for (int m = 0; m < 22; m++) if (atr[m] == n + 1) atr[m] = 0;
		}
		if (boom[n] > 0) boom[n]--;
	}

	/**
	 * 遠隔砲台：狙いへ飛んで当たる。12フレームごとに狙いを直す。
	 */
	public void mv5(int n, int k) {
		for (int f = 0; f < 4; f++) {
			FNLTarget t = fnl[n][f];
			if (t.flg <= 0 || dead[n]) continue;
			// Batteries re-aim at their target's current position when k is 0.
			if (k == 0 && !dead[t.bn]) {
				t.targetX = cx(t.bn) - 8 + f * 4;
				t.targetY = cy(t.bn) - 8;
			}
			// Moves at most 5 pixels per axis per tick toward the target.
			fx[n][f] += Integer.signum(t.targetX - fx[n][f]) * Math.min(5, Math.abs(t.targetX - fx[n][f]));
			fy[n][f] += Integer.signum(t.targetY - fy[n][f]) * Math.min(5, Math.abs(t.targetY - fy[n][f]));
			// When a battery arrives, it damages the target only if still overlapping, and is then
			// spent.
			if (t.isShot(fx[n][f], fy[n][f], true)) {
				if (!dead[t.bn] && t.GetRect(fx[n][f], fy[n][f]).intersects(List[u[t.bn]].GetRect(px[t.bn], py[t.bn]))) hurt(t.bn, t.dmg);
				t.flg = 0;
			}
		}
	}

	/**
	 * 変形
	 */
	public void mv6(int n) {
		if (trans[n]) {
			trans[n] = false;
			// Units with no second form ignore the transform key.
			if (List[u[n]].changeNum > 0) u[n] = List[u[n]].changeNum;
		}
	}

	/**
	 * 盾の残り時間
	 */
	public void mv7(int n) {
		if (shield[n] > 0) shield[n]--;
	}

	/**
	 * 溜め撃ち：溜まったら倍の威力で撃つ
	 */
	public void mv8(int n) {
		if (charge[n] == 0) return;
		if (dead[n] || atr[n] == 0) {
			charge[n] = 0;
			return;
		}
		// Fires after 24 ticks of charging, with double damage.
		if (++chargeCnt[n] >= 24) {
			int w = charge[n];
			charge[n] = 0;
			chargeCnt[n] = 0;
			shoot(n, Weapon[w], 2);
		}
	}

	/**
	 * 一番近い生きている敵(スロット番号＋１、いなければ0)
	 */
	public int ATR(int n) {
		if (dead[n]) return 0;
		// Manhattan distance; on a tie the lower slot wins because only a strictly shorter
		// distance replaces it.
		int best = 0, bd = Integer.MAX_VALUE;
		for (int m = 0; m < 22; m++) {
			if (dead[m] || !enemy(n, m)) continue;
			int d = Math.abs(cx(m) - cx(n)) + Math.abs(cy(m) - cy(n));
			if (d < bd) {
				bd = d;
				best = m + 1;
			}
		}
		return best;
	}

	/**
	 * 覚醒：感応２以上のパイロットでHPが３分の１を切った
	 */
	public boolean IsKakusei(int unit, int n) {
		UNIT un = Mp.Unit[unit];
		if (dead[n] || un.plt == 0) return false;
		// Needs pilot awareness of at least 2 and HP under a third of the maximum; for example
		// maximum 40 means HP 13 or less.
		return Pilot[un.plt].getNt(un) >= 2 && un.hp * 3 < List[un.ms].hp + un.Lv * 10;
	}

	/**
	 * 戦闘の後始末：撃破された部隊を消し、経験、負傷、ＨＥＸ
	 */
	private void endBattle() {
		// A retreat counts as a loss for the left side; the right side wins whenever any of it
		// survives.
		boolean aWin = alive(0) > 0 && !tettai;
		boolean bWin = alive(11) > 0;
		int ex = 0;
		lost = 0;
		for (int n = 0; n < 22; n++) {
			if (num[n] == 0 || !dead[n]) continue;
			UNIT un = Mp.Unit[num[n]];
			// Experience is the sum of the destroyed machines' ex values.
			ex += List[Mp.Unit[num[n]].ms].ex;
			if (n < 11 && (atkSk == myGun || defSk == myGun)) lost++;
			if (un.plt > 0) Pilot[un.plt].hz = 3;
			//艦が落ちたら乗っている部隊も失う
			if (un.cp(List) > 0) {
				// A destroyed carrier takes every unit aboard with it, and their pilots are
				// injured too.
				for (int i = first(un.sk); i < Mp.END(un.sk); i++) {
					if (Mp.Unit[i].ws == num[n]) {
						if (Mp.Unit[i].plt > 0) Pilot[Mp.Unit[i].plt].hz = 3;
						Mp.UnitHaijo(i);
					}
				}
			}
			Mp.UnitHaijo(num[n]);
		}
		// For example two destroyed machines worth 20 and 30 give 50 * 4 = 200.
		gained = ex * 4;
		for (int n = 0; n < 22; n++) {
			// Only survivors on a winning side gain; each also gains a level, up to 99.
			if (num[n] == 0 || dead[n] || !((n < 11 && aWin) || (n >= 11 && bWin))) continue;
			UNIT un = Mp.Unit[num[n]];
			if (un.plt > 0 && gained > 0) Pilot[un.plt].AddEXP(gained);
			// No level is gained when no experience was earned.
			if (gained > 0 && un.Lv < 99) un.Lv++;
		}
		int mp = bMp, mt = bMt;
		if (tettai) {
			//撤退：来たＨＥＸへ戻る(守っていた側は隣の空いたＨＥＸへ)
			int ws = num[0];
			// The attacker returns to where it came from; a defender looks for a free neighbouring
			// hex its ship type suits.
			int to = ws == atk ? fromMp : 0, tm = ws == atk ? fromMt : mt;
			for (int k = 0; k < 6 && to == 0; k++) {
				int nb = Mp.Hex[mp][mt].n[k];
				if (nb > 0 && Mp.GetUnitNum(nb, mt, myGun, 3, List) == 0 && Mp.TEKIO(nb, mt, List[Mp.Unit[ws].ms].ty)) to = nb;
			}
			if (to > 0 && ws > 0 && live(ws)) moveFleet(ws, to, tm);
		} else if (Mp.GetUnitNum(mp, mt, atkSk, 3, List) == 0 && live(atk)) {
			// The attacker takes the hex only if no other faction remains and its ship survived.
			Mp.Hex[mp][mt].sk = atkSk;
		}
		// Read by the result screen to say whether the hex changed hands.
		taken = Mp.Hex[mp][mt].sk == atkSk;
		resultWin = aWin;
		SetHexUnitNum();
		// The result screen opens only for battles that were shown; battles run with no screen
		// return without changing screens.
		if (dispStatus == 7) go(15, 0);
	}

}
