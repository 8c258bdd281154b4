/*
 * Keeps a scroll offset now within 0 to max - windowWidth, plus a pending drag offset move that
 * add sets and moveEnd commits. Draw stores the graphics scale that add divides by, so a Draw must
 * come before a drag for the scale to be current. The thumb position maps now + move from content
 * units into track pixels.
 */
package jp.co.welviro.capsulewar;

public class ScrollBar
{
	float windowWidth = 0.0F;

	float max = 0.0F;

	float now = 0.0F;

	float move = 0.0F;

	boolean isVertical = false;

	float scale = 1.0F;

	public void add(float v) {
		// move is replaced, not added to, so v is the whole drag since the last moveEnd; with
		// scale 2, v 30 gives move 15 before clamping.
		this.move = (v / this.scale);
		if (this.move + this.now < 0.0F) {
			this.move = (-this.now);
		}
		if (this.move + this.now > this.max - this.windowWidth)
			this.move = (this.max - this.windowWidth - this.now);
	}

	public void moveEnd()
	{
		this.now += this.move;

		this.move = 0.0F;

		// Clamped again because max or windowWidth may have changed since add ran.
		if (this.now < 0.0F) {
			this.now = 0.0F;
		}
		if (this.now > this.max - this.windowWidth)
			this.now = (this.max - this.windowWidth);
	}

	private float barWidth()
	{
		// With windowWidth 100 and max 400 the thumb is 25 long; content shorter than the window
		// gives a full-length thumb.
		float w = this.windowWidth / this.max;
		if (w > 1.0F) {
			w = 1.0F;
		}
		return w * this.windowWidth;
	}

	public void Draw(Graphics g, float x, float y)
	{
		this.scale = g.scale;
		float barWidth = barWidth();

		if (isScroll()) {
			// isScroll ensures max > windowWidth, so all is positive; with the numbers above, one
			// is 71 and par is 71/300, so now 300 puts the thumb 71 past the inset.
			float all = this.max - this.windowWidth;
			float one = this.windowWidth - barWidth - 4.0F;

			float par = one / all;
			if (this.isVertical) {
				g.setColor(Graphics.getColorOfName(Graphics.BLACK));
				g.fillRect(x, y, 8.0F, this.windowWidth);

				g.setColor(Graphics.getColorOfName(Graphics.WHITE));
				g.fillRect(2.0F + x, 2.0F + y + (this.now + this.move) * par, 4.0F, barWidth);

				g.drawRect(x, y, 8.0F, this.windowWidth);
			} else {
				g.setColor(Graphics.getColorOfName(Graphics.BLACK));
				g.fillRect(x, y, this.windowWidth, 8.0F);

				g.setColor(Graphics.getColorOfName(Graphics.WHITE));
				g.fillRect(2.0F + x + (this.now + this.move) * par, 2.0F + y, barWidth, 4.0F);

				g.drawRect(x, y, this.windowWidth, 8.0F);
			}
		} else if (this.isVertical) {
			g.setColor(Graphics.getColorOfName(Graphics.BLACK));
			g.fillRect(x, y, 8.0F, this.windowWidth);

			g.setColor(Graphics.getColorOfName(Graphics.WHITE));
			g.fillRect(2.0F + x, 2.0F + y, 4.0F, this.windowWidth - 4.0F);

			g.drawRect(x, y, 8.0F, this.windowWidth);
		} else {
			g.setColor(Graphics.getColorOfName(Graphics.BLACK));
			g.fillRect(x, y, this.windowWidth, 8.0F);

			g.setColor(Graphics.getColorOfName(Graphics.WHITE));
			g.fillRect(2.0F + x, 2.0F + y, this.windowWidth - 4.0F, 4.0F);

			g.drawRect(x, y, this.windowWidth, 8.0F);
		}
	}

	public void reset()
	{
		this.windowWidth = 0.0F;

		this.max = 0.0F;

		this.now = 0.0F;

		this.move = 0.0F;

		this.isVertical = false;
	}

	public boolean isScroll()
	{
		return this.windowWidth < this.max;
	}
}
