/*
 * Holds one weapon's settings and turns them into a firing-point offset read from three fixed
 * tables. The constructor copies its parameters into fields, raising speed by 2. MuzzleX and
 * MuzzleY first pick a table row: the weapon's own gun value or the caller's hosei argument, as
 * hoseiYusen decides. They then pick a column through toSlotIndex and add an adjustment based on
 * size. Neither method changes any field, so calls can come in any order after construction.
 */
package jp.co.welviro.capsulewar;

class WEAPON {
	/**
	 * When true, a positive hosei argument replaces gun in MuzzleX and MuzzleY. When false, hosei
	 * is used only if gun is 0. The constructor always overwrites this false initializer.
	 */
	boolean hoseiYusen = false;
	String name;
	int size;
	int life;
	int count;
	int spd;
	boolean bombf;
	boolean ntf;
	boolean beamf;
	boolean jituf;
	boolean tame;
	boolean Conti;
	boolean third;
	/**
	 * Row index into all three offset tables, so whichever value is finally selected must lie in
	 * 0..68. Row 0 is all zeros in every table.
	 */
	int gun;
	boolean Grapple;
	int graphicNo;
	boolean kantsu;
	boolean t_kantsu;
	boolean isIF;
	int dmg;
	/**
	 * Set to 0 by the constructor; nothing in this class reads or changes it afterwards.
	 */
	int getNum;

	/**
	 * Rows are chosen by the resolved gun value and columns by toSlotIndex, five per row. MuzzleX
	 * adds size - 32 to the entry, so entries apply unchanged when size is 32.
	 */
	private static final int[][] muzzleXOffsets = new int[][] {
		new int[5],
		new int[] { 26, 40, 40, 44, 26 },
		new int[] { 18, 32, 32, 38, 18 },
		new int[] { 22, 36, 36, 40, 22 },
		new int[] { 28, 28, 28, 28, 28 },
		new int[] { 23, 40, 40, 44, 23 },
		new int[] { 28, 28, 28, 28, 28 },
		new int[] { 18, 18, 18, 18, 18 },
		new int[] { 4, 4, 4, 4, 4 },
		new int[] { 28, 28, 28, 28, 28 },
		new int[] { 13, 13, 13, 13, 13 },
		new int[5],
		new int[] { 30, 48, 54, 48, 30 },
		new int[] { 28, 28, 28, 28, 28 },
		new int[] { 18, 18, 18, 18, 18 },
		new int[] { 8, 8, 8, 8, 8 },
		new int[5],
		new int[] { 18, 18, 18, 18, 18 },
		new int[] { 56, 0, 48, 42, 0 },
		new int[] { 45, 0, 60, 50, 0 },
		new int[5],
		new int[] { 58, 64, 42, 0, 0 },
		new int[] { 22, 30, 30, 36, 22 },
		new int[] { 19, 32, 36, 38, 19 },
		new int[] { 48, 56, 48, 0, 0 },
		new int[] { 50, 72, 0, 0, 0 },
		new int[5],
		new int[] { 5, 5, 5, 5, 5 },
		new int[] { 52, 0, 60, 48, 0 },
		new int[] { 55, 0, 53, 32, 0 },
		new int[] { 57, 0, 66, 49, 0 },
		new int[] { 42, 0, 45, 35, 0 },
		new int[] { 20, 20, 20, 20, 20 },
		new int[] { -8, -8, -8, -8, -8 },
		new int[] { 23, 23, 23, 23, 23 },
		new int[] { 18, 18, 18, 18, 18 },
		new int[] { 22, 22, 22, 22, 22 },
		new int[] { 4, 4, 4, 4, 4 },
		new int[] { 10, 10, 10, 10, 10 },
		new int[5],
		new int[] { 8, 8, 8, 8, 8 },
		new int[] { 4, 4, 4, 4, 4 },
		new int[] { 15, 15, 15, 15, 15 },
		new int[5],
		new int[] { 4, 4, 4, 4, 4 },
		new int[] { -6, -6, -6, -6, -6 },
		new int[5],
		new int[5],
		new int[] { 18, 18, 18, 18, 18 },
		new int[] { -1, -1, -1, -1, -1 },
		new int[] { 6, 6, 6, 6, 6 },
		new int[] { 26, 40, 40, 44, 26 },
		new int[] { 8, 8, 8, 8, 8 },
		new int[] { 9, 9, 9, 9, 9 },
		new int[] { 18, 18, 18, 18, 18 },
		new int[] { 20, 20, 20, 20, 20 },
		new int[] { 56, 0, 63, 56, 0 },
		new int[] { 36, 0, 36, 36, 0 },
		new int[] { 28, 28, 28, 28, 28 },
		new int[] { 28, 28, 28, 28, 28 },
		new int[] { 54, 0, 61, 54, 0 },
		new int[] { 34, 0, 36, 34, 0 },
		new int[] { 36, 0, 42, 36, 0 },
		new int[] { 45, 0, 49, 39, 0 },
		new int[] { 41, 0, 47, 41, 0 },
		new int[] { 30, 0, 32, 29, 0 },
		new int[] { 60, 0, 73, 60, 0 },
		new int[] { 35, 0, 35, 35, 0 },
		new int[] { 46, 70, 0, 0, 0 }
	};

	/**
	 * MuzzleX reads this table instead of muzzleXOffsets when variant is nonzero. It adds no size
	 * adjustment, so size has no effect on those results.
	 */
	private static final int[][] muzzleXAltOffsets = new int[][] {
		new int[5],
		new int[] { 2, -12, -10, -20, 0 },
		new int[] { -6, -18, -16, -26, -8 },
		new int[] { -3, -14, -6, -14, -3 },
		new int[] { 4, 4, 4, 4, 4 },
		new int[] { 1, -12, -10, -20, 1 },
		new int[5],
		new int[] { -6, -6, -6, -6, -6 },
		new int[] { 4, 4, 4, 4, 4 },
		new int[5],
		new int[5],
		new int[5],
		new int[] { -6, -24, -30, -24, -6 },
		new int[] { 4, 4, 4, 4, 4 },
		new int[] { -6, -6, -6, -6, -6 },
		new int[] { 8, 8, 8, 8, 8 },
		new int[5],
		new int[] { -6, -6, -6, -6, -6 },
		new int[] { -26, 0, -31, -12, 0 },
		new int[] { -16, 0, -19, -22, 0 },
		new int[5],
		new int[] { -16, -22, -16, 0, 0 },
		new int[] { -1, -2, 0, -12, -1 },
		new int[] { -5, -10, -6, -20, -5 },
		new int[] { -16, -24, -16, 0, 0 },
		new int[] { -20, -42, 0, 0, 0 },
		new int[5],
		new int[] { 5, 5, 5, 5, 5 },
		new int[] { -22, 0, -30, -18, 0 },
		new int[] { -25, 0, -23, 2, 0 },
		new int[] { -28, 0, -30, -20, 0 },
		new int[] { -14, 0, -17, -5, 0 },
		new int[] { -9, -9, -9, -9, -9 },
		new int[] { -8, -8, -8, -8, -8 },
		new int[] { -8, -8, -8, -8, -8 },
		new int[] { -6, -6, -6, -6, -6 },
		new int[] { -10, -10, -10, -10, -10 },
		new int[] { 8, 8, 8, 8, 8 },
		new int[] { 1, 1, 1, 1, 1 },
		new int[] { 12, 12, 12, 12, 12 },
		new int[] { 4, 4, 4, 4, 4 },
		new int[] { 8, 8, 8, 8, 8 },
		new int[] { -4, -4, -4, -4, -4 },
		new int[] { 12, 12, 12, 12, 12 },
		new int[] { 8, 8, 8, 8, 8 },
		new int[] { 17, 17, 17, 17, 17 },
		new int[] { 11, 11, 11, 11, 11 },
		new int[] { 15, 15, 15, 15, 15 },
		new int[] { -4, -4, -4, -4, -4 },
		new int[] { 13, 13, 13, 13, 13 },
		new int[] { 5, 5, 5, 5, 5 },
		new int[] { 2, -12, -10, -20, 0 },
		new int[] { 4, 4, 4, 4, 4 },
		new int[] { 4, 4, 4, 4, 4 },
		new int[] { -4, -4, -4, -4, -4 },
		new int[] { -8, -8, -8, -8, -8 },
		new int[] { -26, 0, -32, -26, 0 },
		new int[] { -6, 0, -7, -6, 0 },
		new int[5],
		new int[5],
		new int[] { -22, 0, -29, -22, 0 },
		new int[] { -2, 0, -4, -2, 0 },
		new int[] { -24, 0, -31, -24, 0 },
		new int[] { -31, 0, -35, -25, 0 },
		new int[] { -28, 0, -34, -28, 0 },
		new int[] { -24, 0, -26, -23, 0 },
		new int[] { -28, 0, -41, -28, 0 },
		new int[] { -3, 0, -3, -3, 0 },
		new int[] { -16, -40, 0, 0, 0 }
	};

	/**
	 * Used by every MuzzleY call; Y has no alternate table and no variant parameter. The rows line
	 * up with the X tables by gun index.
	 */
	private static final int[][] muzzleYOffsets = new int[][] {
		new int[5],
		new int[] { 0, 8, 25, 40, 48 },
		new int[] { -10, 2, 16, 30, 38 },
		new int[] { 0, 12, 24, 38, 42 },
		new int[] { 20, 20, 20, 20, 20 },
		new int[] { 0, 8, 26, 40, 48 },
		new int[] { 10, 10, 10, 10, 10 },
		new int[] { 14, 14, 14, 14, 14 },
		new int[] { 10, 10, 10, 10, 10 },
		new int[] { 20, 20, 20, 20, 20 },
		new int[5],
		new int[5],
		new int[] { -16, -6, 10, 30, 40 },
		new int[] { 2, 2, 2, 2, 2 },
		new int[] { 20, 20, 20, 20, 20 },
		new int[] { 16, 16, 16, 16, 16 },
		new int[5],
		new int[5],
		new int[] { 2, 0, 32, 42, 0 },
		new int[] { 10, 0, 32, 50, 0 },
		new int[5],
		new int[] { 0, 0, 24, 40, 0 },
		new int[] { 10, 18, 24, 32, 38 },
		new int[] { -4, 10, 20, 36, 38 },
		new int[] { 1, 0, 22, 36, 0 },
		new int[5],
		new int[5],
		new int[] { -18, -18, -18, -18, -18 },
		new int[] { 7, 0, 30, 48, 0 },
		new int[] { 22, 0, 43, 53, 0 },
		new int[] { 3, 0, 31, 52, 0 },
		new int[] { 18, 0, 31, 38, 0 },
		new int[] { -4, -4, -4, -4, -4 },
		new int[] { -8, -8, -8, -8, -8 },
		new int[] { -12, -12, -12, -12, -12 },
		new int[] { 12, 12, 12, 12, 12 },
		new int[] { 10, 10, 10, 10, 10 },
		new int[] { 2, 2, 2, 2, 2 },
		new int[] { -16, -16, -16, -16, -16 },
		new int[] { 2, 2, 2, 2, 2 },
		new int[] { -4, -4, -4, -4, -4 },
		new int[] { -8, -8, -8, -8, -8 },
		new int[] { -8, -8, -8, -8, -8 },
		new int[] { -11, -11, -11, -11, -11 },
		new int[] { -6, -6, -6, -6, -6 },
		new int[] { -6, -6, -6, -6, -6 },
		new int[] { -19, -19, -19, -19, -19 },
		new int[] { -10, -10, -10, -10, -10 },
		new int[] { -16, -16, -16, -16, -16 },
		new int[] { -15, -15, -15, -15, -15 },
		new int[] { -17, -17, -17, -17, -17 },
		new int[] { 0, 8, 25, 40, 48 },
		new int[] { 10, 10, 10, 10, 10 },
		new int[] { -14, -14, -14, -14, -14 },
		new int[] { 14, 14, 14, 14, 14 },
		new int[] { -7, -7, -7, -7, -7 },
		new int[] { -3, 0, 24, 53, 0 },
		new int[] { 17, 0, 24, 33, 0 },
		new int[] { 7, 7, 7, 7, 7 },
		new int[] { 23, 23, 23, 23, 23 },
		new int[] { 4, 0, 27, 49, 0 },
		new int[] { 24, 0, 27, 29, 0 },
		new int[] { -1, 0, 18, 34, 0 },
		new int[] { -5, 0, 17, 36, 0 },
		new int[] { -6, 0, 15, 35, 0 },
		new int[] { 0, 0, 12, 24, 0 },
		new int[] { -7, 0, 25, 54, 0 },
		new int[] { 19, 0, 25, 29, 0 },
		new int[5]
	};

	/**
	 * Parameters arrive in a different order from the field declarations, so a caller must follow
	 * this signature, not the field list.
	 */
	public WEAPON(boolean hoseiYusen, String name, int dmg, boolean kantsu, boolean t_kantsu, boolean isIF, int size, int graphicNo, int life, int count, int spd, boolean bombf, boolean ntf, boolean beamf, boolean jituf, boolean tame, boolean Conti, boolean Grapple, boolean third, int gun) {
		this.hoseiYusen = hoseiYusen;
		this.name = name;

		this.size = size;
		this.life = life;

		this.count = count;		// 弾数
		// Stored two higher than passed: a spd argument of 3 is kept as 5.
		this.spd = spd + 2;

		this.bombf = bombf;
		this.ntf = ntf;
		this.beamf = beamf;
		this.jituf = jituf;
		this.tame = tame;

		this.Conti = Conti;
		this.third = third;
		this.gun = gun;
		this.Grapple = Grapple;

		this.graphicNo = graphicNo;
		this.kantsu = kantsu;
		this.t_kantsu = t_kantsu;
		this.isIF = isIF;
		this.dmg = dmg;

		getNum = 0;
	}

	// Maps a direction value to a column of the offset tables
	private int toSlotIndex(int slot) {
		int index = 0;

		// Each pair 1/3, 4/6 and 7/9 shares one column and 8 has its own. Any other value,
		// including 0, 2 and 5, falls to column 0.
		switch (slot) {
		case 1:
		case 3:
			index = 1;
			break;
		case 4:
		case 6:
			index = 2;
			break;
		case 7:
		case 9:
			index = 3;
			break;
		case 8:
			index = 4;
			break;
		default:
			break;
		}
		return index;
	}

	/**
	 * The local gun shadows the field, so choosing hosei here never changes the weapon's stored
	 * gun.
	 */
	public int MuzzleX(int size, int variant, int slot, int hosei) {
		int gun = this.gun;

		if (hoseiYusen) {
			if (hosei > 0) {
				gun = hosei;
			}
		} else {
			// Without priority, hosei replaces a zero gun even when hosei is itself 0 or negative.
			// A negative value then fails on the array index.
			if (gun == 0) {
				gun = hosei;
			}
		}

		int result;

		// Only variant 0 uses the size-adjusted base table; any other variant reads the alternate
		// table. Example: gun 1, slot 8 gives column 4, entry 26; with size 40, add is 8, so the
		// result is 34.
		if (variant == 0) {
			int add = size - 32;
			result = muzzleXOffsets[gun][toSlotIndex(slot)] + add;
		} else {
			result = muzzleXAltOffsets[gun][toSlotIndex(slot)];
		}

		return result;
	}


	/**
	 * Resolves gun the same way as MuzzleX. The difference is that add is halved when priority
	 * mode is on but hosei is not positive.
	 */
	public int MuzzleY(int size, int slot, int hosei) {
		int add = size - 32;
		int gun = this.gun;

		// 調整が優先なら
		if (hoseiYusen) {
			if (hosei > 0) {
				gun = hosei;
			} else {
				// Integer division truncates toward zero: size 37 gives add 5 and then 2, and size
				// 27 gives -5 and then -2. The result here is stored gun's Y entry plus that half.
				add = add / 2;
			}
		} else {
			// Example: gun 0, hosei 2, slot 4, size 48 uses row 2, column 2, entry 16, plus add
			// 16, giving 32.
			if (gun == 0) {
				gun = hosei;
			}
		}

		// The chosen gun must be a valid row index, or the array access throws
		// ArrayIndexOutOfBoundsException. muzzleYOffsets has as many rows as the two X tables.
		return muzzleYOffsets[gun][toSlotIndex(slot)] + add;
	}

}
