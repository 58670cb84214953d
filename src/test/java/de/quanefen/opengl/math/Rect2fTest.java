/*
 * Pins down the half-open bounds of Rect2f.contains: the left and top edges count as inside, and
 * the right and bottom edges do not.
 */
package de.quanefen.opengl.math;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class Rect2fTest
{
	@Test
	void containsTheTopLeftEdgesButNotTheBottomRight()
	{
		// This covers x from 10 up to 40 and y from 20 up to 60.
		Rect2f rect = new Rect2f(10, 20, 30, 40);
		assertTrue(rect.contains(10, 20));
		assertTrue(rect.contains(39.9f, 59.9f));
		assertFalse(rect.contains(40, 30));
		assertFalse(rect.contains(20, 60));
		assertFalse(rect.contains(9.9f, 30));
		assertFalse(rect.contains(20, 19.9f));
	}
}
