package jp.co.welviro.capsulewar;

/**
 * 搭乗ユニット情報を表すクラス。
 */
class UNIT{
	/**
	 * 機種No。
	 */
	int ms = 0;

	/**
	 * このターンに移動したか（0：未移動）。
	 */
	int mv = 0;

	/**
	 * 所属。
	 */
	int sk = 0;

	/**
	 * HP。
	 */
	int hp = 0;

	/**
	 * 乗っている艦の部隊番号（0：乗っていない）。
	 */
	int ws = 0;

	/**
	 * 層（0：宇宙、1：地球）。
	 */
	int mt = 0;

	/**
	 * ＨＥＸ番号。
	 */
	int mp = 0;

	/**
	 * マスNo。
	 */
	int mno = 0;

	/**
	 * 経験値。
	 */
	int ex = 0;

	/**
	 * 完成までの残りターン数（0：完成）。
	 */
	int ssf = 0;

	/**
	 * パイロット番号。
	 */
	int plt = 0;

	/**
	 * レベル。
	 */
	int Lv = 0;

	/**
	 * 追加武装の武器番号。
	 */
	int adw = 0;

	/**
	 * アダプタ番号。
	 */
	int adp = 0;

	/**
	 * 経験値付与倍率。
	 */
	int cm = 1;

	public UNIT(){
	}

	/**
	 * 新規ユニットを作成。レベルは99で頭打ちし、HPにはレベル×10を加算する。
	 */
	public UNIT(int plt, int ms, int sk, int hp, int ex, int cp, int ws, int mp, int mno, int mt, int mv, int ssf, int Lv){
		this.plt = plt;
		this.ms  = ms;
		this.sk  = sk;
		this.ex  = ex;
		this.ws  = ws;
		this.mp  = mp;
		this.mno = mno;
		this.mt  = mt;
		this.mv  = mv;
		this.ssf = ssf;
		this.Lv  = Lv;
		// The cap applies before HP is derived: Lv 120 with hp 50 gives Lv 99 and HP 1040.
		if(this.Lv > 99) this.Lv = 99;
		this.hp  = (this.Lv * 10) + hp;
	}

	/**
	 * 新規ユニットを作成。HP・経験値はユニット情報配列から取得する。
	 *
	 * @param list ユニット番号をkeyとするユニット情報配列
	 * @param ms 機種No。
	 * @param plt パイロット番号
	 * @param sk 所属
	 * @param ws 乗っている艦の部隊番号
	 * @param mp ＨＥＸ番号
	 * @param mt 層
	 * @param Lv レベル。
	 * @param mno マスNo。
	 */
	public UNIT(LIST[] list, int ms, int plt, int sk, int ws, int mp, int mt, int Lv, int mno){
		this.plt = plt;
		this.ms  = ms;
		this.sk  = sk;
		// Unlike the other constructor, Lv is not capped here; ms must be a valid index into list.
		hp  = list[ms].hp + (Lv * 10);
		ex  = list[ms].ex;
		this.ws  = ws;
		this.mp  = mp;
		this.mt  = mt;
		this.Lv = Lv;
		this.mno = mno;
	}

	/**
	 * 機体CP返却。
	 *
	 * @param list ユニット番号をkeyとするユニット情報配列
	 * @return 機体CP
	 */
	public int cp(LIST[] list){
		return list[ms].cp;
	}

	/**
	 * 初期化。
	 */
	public void init(){
		ms = 0;
		mv = 0;
		sk = 0;
		hp = 0;
		ws = 0;
		mt = 0;
		mp = 0;
		mno = 0;
		ex  = 0;
		ssf = 0;
		plt = 0;
		Lv = 0;
		adw = 0;
		adp = 0;
		// cm returns to 1, not 0, so it stays a usable multiplier after reset.
		cm = 1;
	}

	/**
	 * パイロット番号をセット。1〜181の範囲外の場合は変更せず0を返す。
	 *
	 * @param p パイロット番号
	 * @return 直前のパイロット番号
	 */
	public int SetPLT(int p){
		int result;
		// Only 1..181 is accepted. A result of 0 may mean either rejection or a previous value of
		// 0.
		if((p > 0) && (p < 182)){
			result = this.plt;
			this.plt = p;
		}else{
			result = 0;
		}
		return result;

	}
}
