package jp.co.welviro.capsulewar;

import java.util.HashMap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;

/**
 * ゲーム本体。GamePadViewが毎フレーム呼び出す。
 */
class MAIN {
	GamePadView _ap;
	private KeytestActivity act;
	Handler handler;
	int music = -1;						//再生中のBGM(-1:なし)

	//*******************************************
	//*	画面状態
	//*******************************************
	int dispStatus = 0;
	int gm = 0;
	int ogm = 0;
	int csr = 0;
	int csr2 = 0;
	int csrMax = 0;
	boolean csrType = true;				//true:１タッチで決定
	int csrX = 0;
	int csrY = 0;
	int xx2 = 0;
	int kei = 0;
	int slot = 0;
	int parsent = 0;
	int mapPos = 0;
	int mapType = 0;
	int windowWidth = 240;
	int subX = 0;
	int tpos = 0;
	int lpos = 0;
	int temp = 0;
	int gCnt = 0;
	int tt = 0;
	int Phase = 0;
	int LastWsNum = 0;
	int LastWsEmy = 0;
	int firstTouchPosX = -1;
	int firstTouchPosY = -1;
	int subMoveGyou = 0;
	int subTaikiGyou = 0;
	int max_yy2 = 0;
	int subMoveRetu = 0;
	int subTaikiRetu = 0;
	int subMoveGyou2 = 0;
	int subTaikiGyou2 = 0;
	int Chice_Max = 0;
	String[] funcName = {"", "", "", "", "", ""};
	String dlgMessage = "";
	Rect dlgRect = new Rect();
	int questionNo = 0;
	String helpMessage = "";
	ScrollBar helpBar = new ScrollBar();
	int helpGyousu = 0;
	int gyokan = 0;						//行間

	int[] wss = new int[201];
	int[] taiki = new int[201];

	//*******************************************
	//*	戦闘
	//*******************************************
	int[] num = new int[22];
	int[] u = new int[22];
	int[] ss = new int[22];
	int[] atr = new int[22];
	boolean[] kakusei = new boolean[22];
	int pt = 0;
	int gs = 20;						//戦闘速度(ms)
	boolean tettai = false;
	boolean IsPlayerBattleFlag = false;
	boolean fightScreenSize = false;

	//*******************************************
	//*	データ
	//*******************************************
	MAP Mp;
	LIST[] List;
	WEAPON[] Weapon;
	private GUN[] Gun;
	private KEI[] Kei;
	private PILOT[] Pilot;
	private SAVESLOT[] Slot = {new SAVESLOT(), new SAVESLOT(), new SAVESLOT()};
	private int myGun = 0;				//プレイヤーの所属
	private int turn = 0;
	private int rap = 0;				//周回数
	private int bgmVol = 7;
	private int seVol = 7;

	private MediaPlayer mediaPlayer;
	SoundPool soundPool;
	private int[] seId = new int[23];
	private HashMap<Integer, Bitmap> bmp = new HashMap<Integer, Bitmap>();
	private long lastPaint = 0;

	public MAIN(GamePadView ap, KeytestActivity act) {
		this._ap = ap;
		this.act = act;
		SetData();
		Mp = new MAP();
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		labels();
	}

	//*******************************************
	//*	データテーブル
	//*******************************************
	private void SetData() {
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
		Kei = new KEI[22];
		for (int i = 0; i < 22; i++) Kei[i] = new KEI(k[i]);

		String[] pn = {"アオイ", "ソウタ", "ミナ", "ハルト", "サクラ", "レン", "ユイ", "カイト", "ノゾミ", "タクミ", "アカネ", "ダイチ", "シオリ", "リク",
				"ツバサ", "ヒナ", "ケンジ", "マユ", "ゴロウ", "ナギ", "イブキ", "カエデ", "トオル", "スズ", "マコト", "ヨウコ", "ジン", "ミオ"};
		Pilot = new PILOT[29];
		Pilot[0] = new PILOT();
		for (int i = 1; i <= 28; i++) {
			int s = (i + 1) / 2;
			// 各勢力の２人目はニュータイプ素質が高い
			int nt = (i % 2 == 0) ? 160 : 20;
			Pilot[i] = new PILOT(0, 60, 250, 80, 280, 80, 280, 60, 260, nt, nt + 120, 60, 250, s, 0, pn[i - 1]);
		}
	}

	//*******************************************
	//*	サウンド
	//*******************************************
	public void PLAY_MUSIC(int n) {
		if (n < 0 || n == music) return;
		STOP_MUSIC();
		music = n;
		try {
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
		for (int i = 0; i < 6; i++) setFunctionLabel(i, i < s.length ? s[i] : "");
	}

	/**
	 * 画面ごとのファンクションキー
	 */
	private void labels() {
		switch (dispStatus) {
		case 0:
			keys("ヘルプ", "終了");
			break;
		case 11:
			if (gm == 1) keys("", mapType == 0 ? "地球" : "宇宙", "メニュー", "開始");
			else keys();
			break;
		case 14:
			if (gm == 8) keys("戻る", "ヘルプ", "パイロット");
			else keys("戻る", "ヘルプ");
			break;
		case 20:
			keys("戻る", "ヘルプ");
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
		int[] ids = {512, 1024, 2048, 4096, 8388608, 4194304};
		for (int i = 0; i < 6; i++) {
			if (ids[i] == id) return funcName[i];
		}
		return "";
	}

	public void processEvent(int type, int id) {
		if (type != 0) return;
		//ヘルプ表示中は閉じるだけ
		if (helpMessage.length() > 0) {
			if (id == 512) {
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
		boolean ok = id == 16777216;
		boolean back = f.equals("戻る");
		switch (dispStatus) {
		case 0:		//タイトル
			if (f.equals("終了")) {
				handler.post(new Runnable() {
					public void run() {
						KeytestActivity.Exit();
					}
				});
			} else if (ok) {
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
			if (gm != 1) break;
			if (ok && mapPos > 0) {
				go(14, 5);
			} else if (f.equals("地球") || f.equals("宇宙")) {
				mapType = 1 - mapType;
				Mp.mapType = mapType;
				mapPos = 0;
			} else if (f.equals("メニュー")) {
				go(14, 8);
			} else if (f.equals("開始")) {
				go(1, 0);
			}
			break;
		case 14:	//ＨＥＸメニュー
			if (back) {
				if (gm == 6) go(14, 5);
				else go(11, 1);
			} else if (gm == 8 && f.equals("パイロット")) {
				go(5, 47);
			} else if (ok && gm == 5) {
				HEX h = Mp.Hex[mapPos][mapType];
				if (csr == 0) {
					if (getWssNum() > 0) go(6, 0);
					else dlgMessage = "艦隊がいません";
				} else if (csr == 1) {
					if (h.sk == myGun && h.spf == 1) go(16, 0);
					else dlgMessage = "自軍の基地でのみ生産できます";
				} else if (csr == 2) {
					go(14, 6);
				}
			} else if (ok && gm == 6) {
				if (csr == 1) go(14, 5);
				else {
					LastWsEmy = Mp.GetWsNext_E(mapPos, mapType, myGun, 0, List);
					if (LastWsEmy > 0 && Mp.Unit[LastWsEmy].sk != myGun && Mp.Unit[LastWsEmy].mp == mapPos) go(21, 37);
					else dlgMessage = "敵艦隊はいません";
				}
			} else if (ok && gm == 8) {
				if (csr == 0) go(19, 0);
				else if (csr == 1) go(8, 0);
				else if (csr == 2) go(4, 0);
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
	 * 画面切替
	 */
	private void go(int ds, int g) {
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
		default:
			return "画面の項目をタッチして選んでください。\n戻るで前の画面に戻ります。";
		}
	}

	//*******************************************
	//*	描画
	//*******************************************
	private Bitmap img(int id) {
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
		return (int) ((6 * g.scale + gyokan) * 3 / 4 + 1);
	}

	/**
	 * 折り返して文章を描く。ヘルプ表示中はhelpBarでスクロールする。
	 */
	public void DispSerif(Graphics g, String s, int x, int y, int w, int h) {
		int lh = lineHeight(g);
		int top = 0;
		if (helpMessage.length() > 0) top = (int) (helpBar.now + helpBar.move);
		int line = 0;
		StringBuilder b = new StringBuilder();
		g.setColor(Graphics.WHITE);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c != '\n') b.append(c);
			if (c == '\n' || g.paint.measureText(b.toString() + (i + 1 < s.length() ? s.charAt(i + 1) : "")) / g.scale > w) {
				int yy = y + (line + 1) * lh - top;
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
		long d = lastPaint == 0 ? 0 : Math.min(now - lastPaint, 100);
		lastPaint = now;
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
		default:
			Window(g, 0, 0, 240, 240);
			text(g, "準備中", 90, 120, Graphics.WHITE);
			break;
		}
		//バナー
		if (gm == 94 || gm == 96 || gm == 97) {
			gCnt += (int) (d * 43);
			Window(g, 30, 100, 180, 40);
			text(g, gm == 94 ? "新しいゲームを始めます" : "ターン " + turn, 45, 125, Graphics.WHITE);
		}
		if (dlgMessage.length() > 0) {
			Window(g, 20, 90, 200, 60);
			DispSerif(g, dlgMessage, 28, 94, 184, 40);
			text(g, "（タッチで閉じる）", 60, 144, Graphics.SILVER);
			dlgRect = new Rect((int) (20 * g.scale), (int) (90 * g.scale), (int) (220 * g.scale), (int) (150 * g.scale));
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
				int xx = x + w;
				if (xx + h.sizeX < 0 || xx > windowWidth) continue;
				g.setColor(Gun[h.sk].color);
				if (h.isHalf) g.setAlpha(150);
				if (h.isRect) g.fillRect(xx, h.posY, h.sizeX, h.sizeY);
				else g.fillArc(xx, h.posY, h.sizeX, h.sizeY, 0, 360);
				g.setColor(mp == mapPos ? Graphics.YELLOW : Graphics.GRAY);
				if (gm == 14 && Mp.f[mp][mapType] > 0 && tt < 8) g.setColor(Graphics.RED);
				g.drawRect(xx, h.posY, h.sizeX, h.sizeY);
				text(g, h.nm, xx + 1, h.posY + 7, Graphics.WHITE);
				if (h.bfUnit > 0) text(g, "自" + h.bfUnit, xx + 1, h.posY + 14, Graphics.LIME);
				if (h.enUnit > 0) text(g, "敵" + h.enUnit, xx + 1, h.posY + 21, Graphics.RED);
			}
		}
		g.paint.setTextSize(size);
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
			if (h.nm != null && h.sizeX > 0 && h.IsOnPoint(csrX, csrY)) {
				mapPos = mp;
				return;
			}
		}
	}

	public void SetHexUnitNum() {
		for (int mt = 0; mt < 2; mt++) {
			for (int mp = 1; mp < MAP.MAX_MAP_POS_NUM; mp++) {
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
		if (mp == 0) return;
		mapType = mt;
		Mp.mapType = mt;
		mapPos = mp;
		Mp.mapX(windowWidth / 2 - Mp.Hex[mp][mt].getCenterX());
		Mp.mapAddX(0, windowWidth);
	}

	private int first(int s) {
		return (s - 1) * Mp.GUN_UNIT_NUM + 1;
	}

	/**
	 * 初期配置：各勢力の基地に艦１隻と搭載機２機
	 */
	private void initMap() {
		Mp = new MAP();
		for (int s = 1; s <= 14; s++) {
			int n = first(s);
			int plt = (s - 1) * 2 + 1;
			for (int mt = 0; mt < 2; mt++) {
				for (int mp = 1; mp < MAP.MAX_MAP_POS_NUM; mp++) {
					if (Mp.Hex[mp][mt].sk != s || Mp.Hex[mp][mt].spf != 1) continue;
					int ship = fit(mp, mt, 1, 6, s);
					int ws = n;
					Mp.Unit[n++] = new UNIT(List, ship, 0, s, 0, mp, mt, 0, 0);
					for (int k = 0; k < 2; k++) {
						int ms = fit(mp, mt, 7, 16, s + k);
						UNIT r = new UNIT(List, ms, 0, s, ws, mp, mt, 0, Mp.GetTSIUnitNum3(ws, s));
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
		int c = to - from + 1;
		for (int i = 0; i < c; i++) {
			int ms = from + (seed + i) % c;
			if (List[ms].IsSeisan() && Mp.TEKIO(mp, mt, List[ms].ty)) return ms;
		}
		return from;
	}

	public void MapReset() {
		initMap();
		for (int s = 1; s <= 14; s++) {
			Gun[s].isMan = s == myGun;
			Gun[s].cp = 1000 + Mp.AREA(s) * 100;
		}
		turn = 1;
		Phase = myGun;
		mapType = 0;
		mapPos = 0;
		gCnt = 0;
		dispStatus = 11;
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
		for (int i = first(myGun); i < Mp.END(myGun) && n < 200; i++) {
			UNIT un = Mp.Unit[i];
			if (un.hp > 0 && un.ms > 0 && un.ssf == 0 && un.ws == 0 && un.cp(List) > 0 && un.mp == mapPos && un.mt == mapType) wss[n++] = i;
		}
		wss[n] = 0;
		max_yy2 = n;
		return n;
	}

	public boolean isChoicePilotScroll() {
		return Chice_Max > 11;
	}

	//*******************************************
	//*	敵フェイズ・ターン
	//*******************************************
	public int ENUM() {
		return 0;
	}

	public void CLEARS() {
		for (int mt = 0; mt < 2; mt++) {
			for (int mp = 0; mp < MAP.MAX_MAP_POS_NUM; mp++) Mp.f[mp][mt] = 0;
		}
	}

	public int jdgKodo(int E, int s) {
		return 2801;
	}

	public boolean EMOVE(int E, int st) {
		return false;
	}

	public void WsKodoEnd(int s, int E) {
	}

	public void Sensyutu(int E, int mp, int mt, int s) {
	}

	public void MENUM() {
	}

	public void TURN() {
		gm = 96;
	}

	//*******************************************
	//*	戦闘
	//*******************************************
	public void POS_SET() {
	}

	public void POS_SET(int n) {
	}

	public void attack(int t) {
	}

	public void setm(int n) {
	}

	public void move(int n, int s) {
	}

	public int GS(int n) {
		return 0;
	}

	public void mv0(int n) {
	}

	public void mv1(int n) {
	}

	public void mv2(int n) {
	}

	public void mv3(int n) {
	}

	public void mv5(int n, int k) {
	}

	public void mv6(int n) {
	}

	public void mv7(int n) {
	}

	public void mv8(int n) {
	}

	public int ATR(int n) {
		return 0;
	}

	public boolean IsKakusei(int unit, int n) {
		return false;
	}
}
