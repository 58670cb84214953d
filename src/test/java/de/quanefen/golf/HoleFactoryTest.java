/*
 * Checks HoleFactory on a shipped picture and on tiny generated ones written to a JUnit temporary
 * directory.
 */
package de.quanefen.golf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HoleFactoryTest
{
	@TempDir
	File dir;
	
	private static Set<Integer> slopes(Hole hole)
	{
		// Flattens the slope grid into its distinct values, so a hole flat everywhere gives the
		// set holding only -1.
		return Arrays.stream(hole.slope).flatMapToInt(Arrays::stream).boxed().collect(Collectors.toSet());
	}
	
	@Test
	void createHoleReadsMeadow1()
	throws IOException
	{
		Hole hole = HoleFactory.createHole(new File("res/meadow1.png"), new File("res/meadow1_slope.png"));
		// Tee and cup are pixel centres, hence the .5 offsets.
		assertEquals(new Vector3f(90.5f, 260.5f, 0), hole.tee);
		assertEquals(new Vector3f(430.5f, 132.5f, 0), hole.hole);
		assertEquals(401, hole.greenRect.x);
		assertEquals(119, hole.greenRect.y);
		assertEquals(47, hole.greenRect.width);
		assertEquals(31, hole.greenRect.height);
		// meadow1.png has ten tree pixels; each is rough ground.
		assertEquals(10, hole.trees.size());
		Tree tree = hole.trees.get(0);
		assertEquals(Hole.ROUGH, hole.field[(int) tree.pos.x][(int) tree.pos.y]);
		assertEquals(Set.of(-1, 0, 45, 90), slopes(hole));
	}
	
	@Test
	void unknownColourThrowsAndMissingSlopeIsFlat()
	throws IOException
	{
		BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, HoleFactory.HEX_TEE);
		image.setRGB(1, 0, HoleFactory.HEX_HOLE);
		File file = new File(dir, "flat.png");
		ImageIO.write(image, "png", file);
		// flat_slope.png is never written, so createHole runs without a slope picture and every
		// pixel gets slope -1.
		File slope = new File(dir, "flat_slope.png");
		assertEquals(Set.of(-1), slopes(HoleFactory.createHole(file, slope)));
		
		// An unrecognised colour in the hole picture makes createHole throw.
		image.setRGB(1, 0, 0x123456);
		ImageIO.write(image, "png", file);
		assertThrows(RuntimeException.class, () -> HoleFactory.createHole(file, slope));
	}
}
