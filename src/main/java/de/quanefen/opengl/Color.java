/*
 * Holds named colors as four-element RGBA float arrays in the range 0 to 1, and converts 0 to 255
 * channel values or packed RGB ints into that form. The constants are shared mutable arrays, so a
 * caller that changes a color should work on the result of copy instead.
 */
package de.quanefen.opengl;

import java.util.Arrays;

public class Color
{
	/**
	 * Alpha
	 */
	public static final float[] VOID = { 0F, 0F, 0F, 0F };
	
	/**
	 * RGB
	 */
	public static final float[] BLACK = { 0F, 0F, 0F, 1F };
	public static final float[] WHITE = { 1F, 1F, 1F, 1F };
	public static final float[] BLUE = { 0F, 0F, 1F, 1F };
	public static final float[] CYAN = { 0F, 1F, 1F, 1F };
	public static final float[] GREEN = { 0F, 1F, 0F, 1F };
	public static final float[] GREY = getColor(192, 192, 192);
	public static final float[] MAGENTA = { 1F, 0F, 1F, 1F };
	public static final float[] RED = { 1F, 0F, 0F, 1F };
	public static final float[] YELLOW = { 1F, 1F, 0F, 1F };
	
	public static final float[] DARK_BLUE = getColor(0, 0, 128);
	public static final float[] DARK_CYAN = getColor(0, 128, 128);
	public static final float[] DARK_GREEN = getColor(0, 128, 0);
	public static final float[] DARK_GREY = getColor(128, 128, 128);
	public static final float[] DARK_MAGENTA = getColor(128, 0, 128);
	public static final float[] DARK_RED = getColor(128, 0, 0);
	public static final float[] DARK_YELLOW = getColor(128, 128, 0);
	
	/**
	 * Divides each channel by 255 and fixes alpha at 1, so 128 becomes about 0.502.
	 */
	private static float[] getColor(int red, int green, int blue)
	{
		return new float[] { red / 255F, green / 255F, blue / 255F, 1F };
	}

	public static float[] copy(float[] color)
	{
		return Arrays.copyOf(color, color.length);
	}
	
	/**
	 * @param color: packed RGB value
	 * @return float[]
	 */
	public static float[] getColor(int color)
	{
		// Example: 0x8040FF gives about 0.502, 0.251 and 1.0; any bits above the low 24 are
		// ignored, and alpha is always 1.
		float red = Color.getRed(color) / 255F;
		float green = Color.getGreen(color) / 255F;
		float blue = Color.getBlue(color) / 255F;
        return new float[] { red, green, blue, 1F };
	}
	
	/**
	 * @param rgb
	 * @return [0; 255]
	 */
	public static int getBlue(int rgb)
	{
		return rgb & 0xFF;
	}

	/**
	 * @param rgb
	 * @return [0; 255]
	 */
	public static int getGreen(int rgb)
	{
		return (rgb >> 8) & 0xFF;
	}

	/**
	 * @param rgb
	 * @return [0; 255]
	 */
	public static int getRed(int rgb)
	{
		// The mask after the shift drops any sign-extended bits from a set top byte, so red stays
		// within 0 to 255.
		return (rgb >> 16) & 0xFF;
	}
	
	public static float[] getRGB(int red, int green, int blue)
	{
		return Color.getColor(red, green, blue);
	}
}
