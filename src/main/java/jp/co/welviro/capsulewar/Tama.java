package jp.co.welviro.capsulewar;

/**
 * 弾・爆発を表すクラス。
 * 発射、移動、命中時描画を含む。
 */
class Tama{
	/**
	 * X座標。
	 */
	int posX = 0;

	/**
	 * Y座標。
	 */
	int posY = 0;

	/**
	 * 移動処理切替変数。
	 */
	int switchTama = 0;

	/**
	 * 3フレーム周期の爆発描画切替変数。
	 */
	int switchBaku = 0;

	/**
	 * 弾の進行方向。
	 */
	int arrow = 5;

	/**
	 * 移動回数。
	 */
	int count = 0;

	/**
	 * 弾の移動ON/OFF。
	 */
	boolean flg = false;

	/**
	 * 爆発のON/OFF。
	 */
	boolean bakuFlg = false;

	/**
	 * 攻撃力。
	 */
	int damage = 0; //ダメージ

	/**
	 * 弾の表示スプライト切り替え番号。
	 */
	int weaponNo = 0;

	/**
	 * 弾の管理用武器番号。
	 */
	int bukiNo = 0;

	/**
	 * 武器。
	 */
	WEAPON weapon; //武器

	public Tama(WEAPON weapon){
		this.weapon = weapon;
	}

	/**
	 * 弾の速度を返す。
	 *
	 * @return 弾の速度
	 */
	public int GetSpeed(){
		// A bullet that is not in flight reports speed 0, whatever its weapon's speed.
		return (flg) ? weapon.spd : 0;
	}

	/**
	 * 弾の発射位置をリセット。
	 *
	 * @param x 弾発射位置X座標
	 * @param y 弾発射位置Y座標
	 * @param weapon 武器
	 */
	public void ReSet(int x, int y, WEAPON weapon){
		posX = x;
		posY = y;
		switchTama = 0;
		switchBaku = 0;
		arrow    = 5;
		count    = 0;
		flg    = false;
		bakuFlg    = false;
		damage    = 0;
		weaponNo    = 0;
		bukiNo    = 0;
		this.weapon = weapon;
	}

	/**
	 * 弾発射準備。
	 *
	 * @param posNo 発射方向とのオフセット位置（何発目か）
	 * @param sizeX 発射ユニット横幅
	 * @param sizeY 発射ユニット縦幅
	 * @param k 2フレーム周期変数
	 * @param x 弾発射位置X座標
	 * @param y 弾発射位置Y座標
	 * @param arrow 弾の進行方向
	 * @param damage 攻撃力
	 * @param weapon 武器
	 * @param no 弾の管理用武器番号
	 */
	public void setTama(int posNo, int sizeX, int sizeY, int k, int x, int y, int arrow, int damage, WEAPON weapon, int no){
		switchBaku = 0;
		bakuFlg = false;
		this.weapon = weapon;
		// Muzzle offsets come from the newly assigned weapon, so it must be set before this line.
		posX = this.weapon.MuzzleX(sizeX, k, arrow, posNo) + x;
		posY = this.weapon.MuzzleY(sizeY, arrow, posNo) + y;
		this.arrow = arrow;
		this.damage = damage;
		weaponNo = this.weapon.graphicNo;
		bukiNo = no;
		count = 0;
		flg = true;
		// A switchTama of 1 makes the next move() skip motion once, so a fresh shot is drawn at
		// the muzzle for one frame.
		switchTama = 1;
	}

	/**
	 * 弾を発射せずに、攻撃力・武器・武器番号のみをセットする。
	 *
	 * @param damage 攻撃力
	 * @param weapon 武器
	 * @param no 武器番号
	 */
	public void setKaraTama(int damage, WEAPON weapon, int no){
		bakuFlg = false;
		switchBaku = 0;
		this.damage = damage;
		this.weapon = weapon;
		weaponNo = this.weapon.graphicNo;
		bukiNo = no;
		count = 0;
		flg = false;
		switchTama = 0;
	}

	/**
	 * 弾発射準備。
	 * 攻撃力・武器・弾の管理用武器番号の代入を省略している点が、{@link #setTama(int, int, int, int, int, int, int, int, WEAPON, int)}と異なる。
	 *
	 * @param posNo 発射方向とのオフセット位置（何発目か）
	 * @param sizeX 発射ユニット横幅
	 * @param sizeY 発射ユニット縦幅
	 * @param k 2フレーム周期変数
	 * @param x 弾発射位置X座標
	 * @param y 弾発射位置Y座標
	 * @param arrow 弾の進行方向
	 */
	public void setTama(int posNo, int sizeX, int sizeY, int k, int x, int y, int arrow){
		bakuFlg = false;
		// Uses the weapon already held, so one of the fuller overloads or ReSet must have set it
		// first.
		posX = weapon.MuzzleX(sizeX, k, arrow, posNo) + x;
		posY = weapon.MuzzleY(sizeY, arrow, posNo) + y;
		this.arrow = arrow;
		weaponNo = weapon.graphicNo;
		count = 0;
		flg = true;
		switchTama = 1;
	}

	/**
	 * 弾発射準備。
	 * 進行方向の代入を省略している点が、{@link #setTama(int, int, int, int, int, int, int)}と異なる。
	 *
	 * @param posNo 発射方向とのオフセット位置（何発目か）
	 * @param sizeX 発射ユニット横幅
	 * @param sizeY 発射ユニット縦幅
	 * @param k 2フレーム周期変数
	 * @param x 弾発射位置X座標
	 * @param y 弾発射位置Y座標
	 */
	public void setTama(int posNo, int sizeX, int sizeY, int k, int x, int y){
		bakuFlg = false;
		// Uses the arrow already stored; after ReSet it is 5, which move() treats as no motion.
		posX = weapon.MuzzleX(sizeX, k, arrow, posNo) + x;
		posY = weapon.MuzzleY(sizeY, arrow, posNo) + y;
		weaponNo = weapon.graphicNo;
		count = 0;
		flg = true;
		switchTama = 1;
	}

	/**
	 * 既定方向への弾移動。
	 *
	 * @return 移動周期が一巡し、弾が移動を続ける場合true
	 */
	public boolean move(){
		return move(arrow);
	}

	/**
	 * 移動実行。
	 *
	 * @param arrow 移動方向
	 * @return 移動周期が一巡し、弾が移動を続ける場合true
	 */
	public boolean move(int arrow){
		boolean result = false;
		if(flg){
			if(switchTama == 1){
				switchTama++;
			}else{
				// Diagonal steps use half the speed on each axis, with integer division: spd 5
				// gives 2 per axis, spd 1 gives 0.
				int max = weapon.spd / 2;
				switch(arrow){
				case 1: Ido(-max, -max); break;
				case 2: Ido( 0, 		-weapon.spd); break;
				case 3: Ido( max, -max); break;
				case 4: Ido( -weapon.spd, 0); break;
				case 6: Ido( weapon.spd,  0); break;
				case 7: Ido(-max,  max); break;
				case 8: Ido( 0, 		 weapon.spd); break;
				case 9: Ido( max,  max); break;
				// Direction 5 and any unlisted value leave the position unchanged, but the cycle
				// still advances.
				default : break;
				}
				switchTama++;
				// switchTama runs 2..life and then wraps to 1, so one cycle takes life-1 moving
				// frames plus the wrap frame.
				if(switchTama > weapon.life){
					switchTama = 1;
					count++;
					// The bullet ends after weapon.count+1 completed cycles; true is returned only
					// at the end of a cycle it survives.
					if(count > weapon.count){
						end();
					}else{
						result = true;
					}
				}
			}
		}
		return result;
	}
	/**
	 * 弾の当たり判定範囲を返す。
	 *
	 * @return 弾の当たり判定範囲
	 *
	 */
	public Rectangle GetRect(){
		return new Rectangle(posX, posY, weapon.size, weapon.size);
	}

	/**
	 * 武器の gun 値を返す。
	 *
	 * @return 武器の gun 値
	 */
	public int gun(){
		return weapon.gun;
	}

	/**
	 * 座標移動実行メソッド。
	 *
	 * @param sx X方向移動量
	 * @param sy Y方向移動量
	 */
	private void Ido(int sx, int sy){
		posX += sx;
		posY += sy;
	}

	/**
	 * 弾の移動終了とパラメータ初期化を行う。
	 * 武器を差し替えるオーバーロードメソッド。
	 *
	 * @param weapon 武器
	 * @return 攻撃力
	 */
	public int end(WEAPON weapon){
		flg = false;
		weaponNo = 0;
		switchTama = 0;
		this.weapon = weapon;
		// bombf is read from the replacement weapon, not the one that fired.
		if(weapon.bombf){
			bakuSet();
		}
		// damage is not cleared here, so repeated calls return the same value.
		return damage;
	}

	/**
	 * 弾の移動終了とパラメータ初期化を行う。
	 *
	 * @return 攻撃力
	 */
	public int end(){
		flg = false;
		weaponNo = 0;
		switchTama = 0;
		if(weapon.bombf){
			bakuSet();
		}
		return damage;
	}

	/**
	 * 爆発描画パラメータセット。
	 */
	public void bakuSet(){
		// Shifts the origin 8 up and left for the explosion sprite; calling it twice shifts it
		// twice.
		posX -= 8;
		posY -= 8;
		bakuFlg = true;
		switchBaku = 1;
	}

	/**
	 * 爆発描画。
	 *
	 * @return 3フレーム周期変数の剰余
	 */
	public int baku(){
		int result;
		if(bakuFlg){
			switchBaku++;
			// Right after bakuSet the calls return 2, 0, 1, 2, ... in a 3-frame cycle; 0 means no
			// explosion when bakuFlg is off.
			result = switchBaku % 3;
		}else{
			result = 0;
		}
		return result;
	}

	/**
	 * 爆発描画終了およびパラメータ初期化。
	 */
	public void bakuEnd(){
		bakuFlg = false;
		switchBaku = 0;
	}

	/**
	 * 誘導ミサイルの追尾処理。
	 * 追尾対象との位置関係から移動角度を計算し（{@link #MHK(int, int)}）、向きを更新。
	 *
	 * @param targetX 追尾対象X座標
	 * @param targetY 追尾対象Y座標
	 */
	public void changeMissileArrow(int targetX, int targetY){
		arrow = MHK(targetX, targetY);
	}

	/**
	 * 移動角度計算。誘導ミサイル用。
	 *
	 * @param targetX 目標X座標
	 * @param targetY 目標Y座標
	 * @return 移動角度
	 */
	private int MHK(int targetX, int targetY){
		int nextAr;
		try{
			nextAr = 1;
			int MHKtable[][] = {
				    {2,3,6,7,1,6,8,9,6},
				    {4,1,2,4,3,9,4,7,8},
				    {4,3,6,7,1,9,8,8,8},
				    {2,2,2,1,7,3,4,9,6},
				};
			int X = posX - targetX;
			int Y = posY - targetY;
			if(X < 0) X = X*(-1);
			if(Y < 0) Y = Y*(-1);
			int no = 0;
			//X方向とY方向のどちらの距離が大きいか判定
			if(X > Y){
				if(posX < targetX){//目標が右にいる場合
					no = 0; //追尾パラメータNoは0番
					if(4 == arrow){
						// When flying straight away from a target that is also above, the
						// direction is forced to 1 instead of using the table.
						if(posY > targetY) return nextAr;
					}
				}else{//目標が左にいる場合
					no = 1; //追尾パラメータNoは1番
					if(6 == arrow){
						if(posY > targetY) return 3; //斜めに
					}
				}
			}else{//Ｙの方が大きい場合
				if(posY < targetY){//目標が下にいる場合
					no = 2; //追尾パラメータNoは2番
					if(2 == arrow){
						if(posX > targetX) return nextAr;
					}
				}else{//目標が上にいる場合
					no = 3; //追尾パラメータNoは3番
					if(8 == arrow){
						if(posX > targetX) return 7; //斜めに
					}
				}
			}
			// Column is arrow-1, so arrow must be 1..9; 0 or larger values throw and fall into the
			// catch below.
			nextAr  = MHKtable[no][arrow - 1];
		}catch(Exception e){ //エラー発生したら強制的に方向0とする。
			// Direction 0 matches no case in move(), so the missile stops moving but its cycle
			// continues.
			nextAr = 0;
		}
		return nextAr;
	}
}
