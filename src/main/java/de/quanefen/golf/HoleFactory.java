/*
 * Builds a Hole from two images. Each pixel of the course image maps by exact RGB color to a
 * ground type, and tee, cup and tree pixels also set positions. A second image gives per-pixel
 * slope directions, and the bounding box of the green pixels gives the green rectangle and its
 * center.
 */
package de.quanefen.golf;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.joml.Vector3f;

public class HoleFactory
{
	public static final int HEX_FAIRWAY = 0x58D854;
	public static final int HEX_ROUGH = 0x00A800;
	public static final int HEX_GREEN = 0x006800;
	public static final int HEX_SAND_BUNKER = 0xF8B800;
	public static final int HEX_WATER_HAZARD = 0x3CBCFC;
	public static final int HEX_TEE = 0xFF0000;
	public static final int HEX_HOLE = 0xFF00FF;
	public static final int HEX_OUT = 0x503000;
	public static final int HEX_TREE = 0x00FFFF;
	
	public static Hole createHole(File courseFile, File slopeFile) throws IOException
	{
		Hole hole = new Hole();
		
		BufferedImage img = ImageIO.read(courseFile);
		int width = img.getWidth();
		int height = img.getHeight();
		hole.field = new int[width][height];
		hole.width = width;
		hole.height = height;
		
		for (int i = 0; i < width; i++)
		for (int j = 0; j < height; j++)
		{
			// Alpha is masked off so only RGB is compared; any color not among the constants
			// throws RuntimeException.
			int col = img.getRGB(i, j) & 0xffffff; 
			int type = 0;
			switch (col)
			{
			case HEX_FAIRWAY:
				type = Hole.FAIRWAY;
				break;
			case HEX_GREEN:
				type = Hole.GREEN;
				break;
			case HEX_ROUGH:
				type = Hole.ROUGH;
				break;
			case HEX_SAND_BUNKER:
				type = Hole.SAND_BUNKER;
				break;
			case HEX_WATER_HAZARD:
				type = Hole.WATER_HAZARD;
				break;
			case HEX_OUT:
				type = Hole.OUT;
				break;
	
			case HEX_HOLE:
				type = Hole.HOLE;
				// Positions use the pixel center, so pixel (10,20) with upp 1 gives (10.5,20.5).
				// If several pixels have this color, the last one scanned, column by column, wins.
				hole.hole = new Vector3f(i * hole.upp + hole.upp*0.5f, j * hole.upp + hole.upp*0.5f, 0);
				break;
				
			case HEX_TEE:
				type = Hole.TEE;
				hole.tee = new Vector3f(i * hole.upp + hole.upp*0.5f, j * hole.upp + hole.upp*0.5f, 0);
				break;

			case HEX_TREE:
				// Tree pixels count as rough ground and add a tree at the pixel center.
				type = Hole.ROUGH;
				Tree tree = new Tree();
				tree.pos.set(i * hole.upp + hole.upp*0.5f, j * hole.upp + hole.upp*0.5f, 0);
				hole.trees.add(tree);
				break;
				
			default:
				throw new RuntimeException("Unknownn course color " + Integer.toHexString(col));
			}
			
			hole.field[i][j] = type;
		}
		
		try {
			hole.slope = loadSlope(slopeFile);
		} catch (IOException e) {
			// A missing or unreadable slope file gives a field of -1, meaning no slope anywhere.
			hole.slope = loadSlope((int) hole.width, (int) hole.height);
			System.out.println("No slope file for " + courseFile.getAbsolutePath());
		}
		
		
		// Calculate green rectangle
		int minX = Integer.MAX_VALUE;
		int maxX = 0;
		int minY = Integer.MAX_VALUE;
		int maxY = 0;
		for (int x = 0; x < hole.width; x++)
		for (int y = 0; y < hole.height; y++) {
			if (hole.field[x][y] == Hole.GREEN)
			{
				if (x < minX) minX = x;
				if (x > maxX) maxX = x;
				if (y < minY) minY = y;
				if (y > maxY) maxY = y;
			}
		}
		// Width and height are max minus min, so green columns 5 to 9 give x 5 and width 4.
		hole.greenRect.set(minX, minY, maxX-minX, maxY-minY);
		hole.greenCenter.set(hole.greenRect.getCenter(), 0);
		
		return hole;
	}
	
	public static int[][] loadSlope(BufferedImage img)
	{
		int width = img.getWidth();
		int height = img.getHeight();
		int[][] slope = new int[width][height];
		
		for (int x = 0; x < width; x++)
		for (int y = 0; y < height; y++)
		{
			int col = img.getRGB(x, y);
			
			// Pixels with any alpha carry a direction taken from their hue in degrees; fully
			// transparent pixels get -1.
			if ((col & 0xff000000) != 0) {
				float[] hsb = new float[3];
				Color.RGBtoHSB((col>>16)&0xff, (col>>8)&0xff, col&0xff, hsb);
				int angle = (int) (hsb[0]*360);
				// Truncation can land one below a multiple of 45: hue 0.1249 gives 44.96, which
				// truncates to 44 and is then raised to 45.
				if (angle % 45 != 0) angle += 1;
				assert angle % 45 == 0 : angle;
				slope[x][y] = angle; 
			} else {
				slope[x][y] = -1; 
			}
		}
		
		return slope;
	}

	
	public static int[][] loadSlope(int width, int height)
	{
		int[][] slope = new int[width][height];
		for (int x = 0; x < width; x++)
		for (int y = 0; y < height; y++)
		{
			slope[x][y] = -1;
		}
		return slope;
	}
	
	public static int[][] loadSlope(File file) throws IOException
	{
		return loadSlope(ImageIO.read(file));
	}
}
