/*
 * Drives a SwingMeter with fixed tick lengths and checks what each pick returns and stores, from
 * the power click to the spin click.
 */
package de.quanefen.golf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class SwingMeterTest
{
	/**
	 * Each test starts from the same rect, 100 wide at x 8, so the expected position 83 below is 8
	 * plus 0.75 of 100.
	 */
	private static SwingMeter meter()
	{
		SwingMeter meter = new SwingMeter();
		meter.setRect(8, 168, 100, 16);
		meter.reset();
		return meter;
	}
	
	@Test
	void clicksFixPowerThenSpin()
	{
		SwingMeter meter = meter();
		meter.tick(0.5f);
		assertEquals(0.25f, meter.shotMarker);
		meter.pick();
		meter.tick(0.5f);
		assertEquals(0.75f, meter.pick());
		assertEquals(0.75f, meter.powerMarker);
		assertEquals(83, meter.uiPowerMarker);
		meter.tick(0.3f);
		assertEquals(0.45f, meter.pick(), 1e-6f);
		assertEquals(0.45f, meter.spinMarker, 1e-6f);
		assertEquals(3, meter.clicks);
		meter.tick(0.5f);
		assertEquals(0.45f, meter.shotMarker, 1e-6f);
		assertFalse(meter.fail);
	}
	
	@Test
	void aSpinClickNearTheCentreSnapsStraight()
	{
		SwingMeter meter = meter();
		meter.pick();
		meter.tick(0.5f);
		meter.pick();
		// A tick of 0.509 leaves the marker just off the snapped value 0.25 that the assertion
		// expects.
		meter.tick(0.509f);
		meter.pick();
		assertEquals(0.25f, meter.spinMarker);
	}
}
