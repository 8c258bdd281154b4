/*
 * Checks that Rectangle.intersects, taking its arguments as x, y, width and height, reports real
 * overlap but not rectangles that only share an edge or have zero size.
 */
package jp.co.welviro.capsulewar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RectangleTest {
	@Test
	public void overlapCountsButTouchingEdgesAndEmptyDoNot() {
		Rectangle r = new Rectangle(10, 10, 10, 10);
		// The rectangle spanning 19 to 24 overlaps the corner of 10 to 20 by one unit.
		assertTrue(r.intersects(new Rectangle(19, 19, 5, 5)));
		assertTrue(r.intersects(new Rectangle(12, 12, 2, 2)));
		// A rectangle starting at x = 20 touches the right edge of the base rectangle but does not
		// overlap it.
		assertFalse(r.intersects(new Rectangle(20, 10, 5, 5)));
		assertFalse(r.intersects(new Rectangle(10, 20, 5, 5)));
		// The span 5 to 10 ends exactly at the left edge of the base rectangle.
		assertFalse(r.intersects(new Rectangle(5, 5, 5, 30)));
		// Width 0 inside the base rectangle still counts as no overlap.
		assertFalse(r.intersects(new Rectangle(12, 12, 0, 5)));
	}
}
