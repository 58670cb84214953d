/*
 * Loads the shipped CGA font from disk and checks its grid format and where one glyph sits in the
 * atlas.
 */
package de.quanefen.opengl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.quanefen.opengl.math.Rect2f;

import java.io.File;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class FontFactoryTest
{
	@Test
	void createFontReadsTheShippedFont()
	throws IOException
	{
		// The path is relative to the working directory, so the test must run from the project
		// root.
		Font font = FontFactory.createFont(new File("res/IBM_CGA.font"));
		assertEquals(Font.ASCII_16x16, font.format);
		assertEquals(8, font.charWidth);
		assertEquals(8, font.charHeight);
		assertEquals(128, font.image.getWidth());
		assertEquals(128, font.image.getHeight());
		
		Rect2f rect = new Rect2f(0, 0, 0, 0);
		// 'A' is 65, which falls in column 65 % 16 = 1 and row 65 / 16 = 4, giving 8 and 32 with
		// 8-pixel cells.
		font.get('A', rect);
		assertEquals(8, rect.x);
		assertEquals(32, rect.y);
		assertEquals(8, rect.width);
		assertEquals(8, rect.height);
	}
}
