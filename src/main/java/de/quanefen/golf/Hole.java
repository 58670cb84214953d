package de.quanefen.golf;

import de.quanefen.opengl.math.Rect2f;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public class Hole
{
	/**
	 * Surface types stored in field; 0 is not assigned by the loader for known colors.
	 */
	public static final int GREEN = 1;
	public static final int FAIRWAY = 2;
	public static final int ROUGH = 3;
	public static final int SAND_BUNKER = 4;
	public static final int WATER_HAZARD = 5;
	public static final int OUT = 6;
	public static final int TEE = 7;
	public static final int HOLE = 8;
	
	public String ID = null;
	
	/** index of hole */
	public int index = 0;
	
	/** unit per pixel */
	public float upp = 1;
	
	/** unit of vertices in field */
	public Unit unit = Unit.Meter;
	
	/** type of pixels for ground surface texture for collision detection */
	public int[][] field = null;
	
	/**
	 * Per pixel slope direction in degrees, multiples of 45, or -1 for a flat pixel.
	 */
	public int[][] slope = null;
	
	/** width of field in vertices */
	public float width = 0;
	
	/** height of field in vertices */
	public float height = 0;
	
	/** position of teeing area in meaningful units*/
	public Vector3f tee = new Vector3f();
	
	/** position of hole cup in meaningful units */
	public Vector3f hole = new Vector3f();
	
	/** surrounding green rectangle */
	public Rect2f greenRect = new Rect2f(0,0,0,0);
	
	/** center of the green surrounding rectangle */
	public Vector3f greenCenter = new Vector3f();
	
	/** positions of trees */
	public List<Tree> trees = new ArrayList<Tree>();
	
	
	/**
	 * Maps a surface type constant to a display name, "?" for unknown values.
	 */
	public static String toString(int type)
	{
		switch (type) {
		case GREEN:
			return "Green";
		case FAIRWAY:
			return "Fairway";
		case ROUGH:
			return "Rough";
		case SAND_BUNKER:
			return "Sand Bunker";
		case WATER_HAZARD:
			return "Water Hazard";
		case OUT:
			return "Out";
		case TEE:
			return "Tee";
		case HOLE:
			return "Hole";
		default:
			return "?";
		}
	}
}
