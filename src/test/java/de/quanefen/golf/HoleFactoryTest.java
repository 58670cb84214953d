package de.quanefen.golf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HoleFactoryTest
{
	@TempDir
	File dir;
	
	@Test
	void createHoleReadsMeadow1()
	throws IOException
	{
		Hole hole = HoleFactory.createHole(new File("res/meadow1.png"), new File("res/meadow1_slope.png"));
		assertEquals(640, hole.width);
		assertEquals(360, hole.height);
		assertEquals(new Vector3f(90.5f, 260.5f, 0), hole.tee);
		assertEquals(new Vector3f(430.5f, 132.5f, 0), hole.hole);
		assertEquals(Hole.TEE, hole.field[90][260]);
		assertEquals(Hole.HOLE, hole.field[430][132]);
		assertEquals(401, hole.greenRect.x);
		assertEquals(119, hole.greenRect.y);
		assertEquals(47, hole.greenRect.width);
		assertEquals(31, hole.greenRect.height);
		
		BufferedImage map = ImageIO.read(new File("res/meadow1.png"));
		int treePixels = 0;
		for(int x = 0; x < 640; x++)
		{
			for(int y = 0; y < 360; y++)
			{
				treePixels += (map.getRGB(x, y) & 0xFFFFFF) == HoleFactory.HEX_TREE ? 1 : 0;
			}
		}
		assertTrue(treePixels > 0);
		assertEquals(treePixels, hole.trees.size());
		Tree tree = hole.trees.get(0);
		assertEquals(Hole.ROUGH, hole.field[(int) tree.pos.x][(int) tree.pos.y]);
		
		Set<Integer> slopes = new TreeSet<Integer>();
		for(int[] column : hole.slope)
		{
			for(int slope : column)
			{
				slopes.add(slope);
			}
		}
		assertEquals(Set.of(-1, 0, 45, 90), slopes);
	}
	
	@Test
	void unknownColourThrowsAndMissingSlopeIsFlat()
	throws IOException
	{
		BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
		for(int x = 0; x < 3; x++)
		{
			image.setRGB(x, 0, HoleFactory.HEX_FAIRWAY);
			image.setRGB(x, 1, HoleFactory.HEX_GREEN);
		}
		image.setRGB(0, 0, HoleFactory.HEX_TEE);
		image.setRGB(2, 1, HoleFactory.HEX_HOLE);
		File file = new File(dir, "flat.png");
		ImageIO.write(image, "png", file);
		Hole hole = HoleFactory.createHole(file, new File(dir, "flat_slope.png"));
		for(int[] column : hole.slope)
		{
			for(int slope : column)
			{
				assertEquals(-1, slope);
			}
		}
		
		image.setRGB(1, 0, 0x123456);
		ImageIO.write(image, "png", file);
		assertThrows(RuntimeException.class, () -> HoleFactory.createHole(file, new File(dir, "flat_slope.png")));
	}
}
