/*
 * Describes a bitmap font as a glyph sheet image with a fixed cell size, and maps a character to
 * its pixel rectangle according to the layout format.
 */
package de.quanefen.opengl;

import de.quanefen.opengl.math.Rect2f;

public class Font
{
	public static final int UNKNOWN = 0;
	public static final int ASCII_16x16 = 1;
	public static final int ASCII_33_126 = 2; 
	
	public String id = null;
	public int format = UNKNOWN;
	public int charWidth;
	public int charHeight;
	public Image image = null;
	
	public void get(char c, Rect2f rect)
	{
		// Any other format, including UNKNOWN, leaves rect unchanged.
		if(format == ASCII_16x16)
		{
	        // With 16 cells per row, 'A' (65) falls in column 1, row 4.
	        rect.x = (c % 16) * charWidth;
	        rect.y = (c / 16) * charHeight;
	        rect.width = charWidth;
	        rect.height = charHeight;
		}
		else if(format == ASCII_33_126)
		{
			// The sheet is a single row starting at '!' (33), so 'A' lands at x = 32 * charWidth.
			rect.x = (c - 33) * charWidth;
			rect.y = 0;
			rect.width = charWidth;
	        rect.height = charHeight;
		}
	}
}
