/*
 * Provides static helpers for the golf code: clamping integers, turning an angle in degrees into a
 * unit direction vector, measuring distances between JOML vectors, reading alpha and color from a
 * BufferedImage, and naming a hole score relative to par.
 */
package de.quanefen.golf;

import java.awt.image.BufferedImage;

import org.joml.Vector2f;
import org.joml.Vector3f;

public class Util
{
	public static String[] scoreNames = { "Condor", "Albatross", "Eagle", "Birdie", "Par", "Bogey", "Double Bogey", "Triple Bogey" };
	
	public static int clamp(int value, int min, int max)
	{
		if(value < min)
		{
			return min;
		}
		else if(value > max)
		{
			return max;
		}
		return value;
	}
	
	/**
	 * Rotates the x axis about z, so 90 gives about (0, 1, 0); an angle outside 0 to 360 leaves
	 * the zero vector.
	 */
	public static Vector3f convertAngleToVector(float angle)
	{
		Vector3f vector = new Vector3f();
		if(0F <= angle && angle <= 360F)
		{
			vector.set(1F, 0F, 0F);
			vector.rotateZ(org.joml.Math.toRadians(angle));
		}
		return vector;
	}
	
	public static float getDistance(Vector3f from, Vector2f target)
	{
		// The 2D target is placed at z = 0.
		return Vector3f.distance(from.x, from.y, from.z, target.x, target.y, 0F);
	}
	
	public static float getDistance(Vector3f from, Vector3f to)
	{
		return Vector3f.distance(from.x, from.y, from.z, to.x, to.y, to.z);
	}
	
	public static float getDistance(Vector3f from, Vector3f to, Unit unit)
	{
		return Unit.convertDistance(getDistance(from, to), Unit.Meter, unit);
	}
	
	public static int getAlpha(BufferedImage image, int x, int y)
	{
		// getRGB yields a packed ARGB int, so the top byte is alpha; the getRGB helper below masks
		// that byte away.
		return (image.getRGB(x, y) >> 24) & 0xFF; 
	}
	
	public static int getRGB(BufferedImage image, int x, int y)
	{
		return image.getRGB(x, y) & 0xFFFFFF;
	}
	
	public static String getScoreName(int score)
	{
		// Shifts the score so -4 maps to Condor, 0 to Par and +3 to Triple Bogey; any other score
		// returns an empty string.
		score += 4;
		if(0 <= score && score < scoreNames.length)
		{
			return scoreNames[score];
		}
		return "";
	}
}
