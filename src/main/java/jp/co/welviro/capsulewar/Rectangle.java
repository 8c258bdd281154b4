/*
 * Mutable integer box for collision checks, held as a corner plus a size.
 */
package jp.co.welviro.capsulewar;

/**
 * 当たり判定用の矩形。
 */
class Rectangle {
	int x;
	int y;
	int width;
	int height;

	public Rectangle(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.width = w;
		this.height = h;
	}

	/**
	 * 重なりがあればtrue。辺が接するだけ、または幅・高さが0以下ならfalse。
	 */
	public boolean intersects(Rectangle r) {
		if (width <= 0 || height <= 0 || r.width <= 0 || r.height <= 0) return false;
		// Spans are half-open: x 0 width 10 against x 10 fails, since 10 < 10 is false.
		return x < r.x + r.width && r.x < x + width && y < r.y + r.height && r.y < y + height;
	}
}
