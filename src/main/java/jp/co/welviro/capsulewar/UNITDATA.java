package jp.co.welviro.capsulewar;

/**
 * 搭乗ユニットデータを表すクラス。
 */
class UNITDATA{
	/**
	 * ユニット番号。
	 */
	int no;

	/**
	 * ユニット名。
	 */
	String nm;

	/**
	 * ユニットデータ引数つきコンストラクタ。
	 *
	 * @param no ユニット番号
	 * @param name ユニット名
	 */
	public UNITDATA(int no, String name){
		// name is stored as given, null included.
		this.no = no;
		this.nm = name;
	}
}
