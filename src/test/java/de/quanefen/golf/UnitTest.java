/*
 * Checks unit conversions against known factors and checks that unsupported unit pairs throw, then
 * checks the score-name range and an out-of-range angle.
 */
package de.quanefen.golf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class UnitTest
{
	@Test
	void distancesAndSpeedsConvertThroughMetres()
	{
		assertEquals(1.093613f, Unit.convertDistance(1, Unit.Meter, Unit.Yard), 1e-6f);
		// 36 inches make one yard, so the result goes through metres and back with only float
		// error.
		assertEquals(1, Unit.convertDistance(36, Unit.Inch, Unit.Yard), 1e-4f);
		// Kilometer is expected to be rejected as a distance unit here.
		assertThrows(RuntimeException.class, () -> Unit.convertDistance(1, Unit.Kilometer, Unit.Meter));
		
		// 36 km/h divided by 3.6 gives 10 m/s.
		assertEquals(10, Unit.convertSpeed(36, Unit.KilometersPerHour, Unit.MetersPerSecond), 1e-4f);
		assertEquals(22.36936f, Unit.convertSpeed(10, Unit.MetersPerSecond, Unit.MilesPerHour), 1e-4f);
		assertEquals(0.44704f, Unit.convertSpeed(1, Unit.MilesPerHour, Unit.MetersPerSecond), 1e-6f);
		// A distance unit passed where a speed unit is expected must throw.
		assertThrows(RuntimeException.class, () -> Unit.convertSpeed(1, Unit.Meter, Unit.MetersPerSecond));
	}
	
	@Test
	void scoreNamesAndAnglesCoverTheirRangeOnly()
	{
		assertEquals("Condor", Util.getScoreName(-4));
		assertEquals("Triple Bogey", Util.getScoreName(3));
		// Scores above 3 or below -4 have no name and give an empty string.
		assertEquals("", Util.getScoreName(4));
		assertEquals("", Util.getScoreName(-5));
		
		// 361 is not wrapped to 1 degree; the expected result is the zero vector.
		assertEquals(new Vector3f(), Util.convertAngleToVector(361));
	}
}
