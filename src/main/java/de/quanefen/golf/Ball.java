package de.quanefen.golf;

import org.joml.Vector3f;

/**
 * Position and velocity of the ball plus its spin and drop state.
 */
public class Ball
{
	public Vector3f pos = new Vector3f();
	public Vector3f vel = new Vector3f();
	
	/** mass in kilograms (45g) */
	public float massKg = 0.045f;
	
	/** signum (rightspin>0) and magnitude of spin in percent (rad/sec / kph) */
	public float rightspin = 0;
	/**
	 * Same unit and sign convention as rightspin, for spin about the horizontal axis.
	 */
	public float backspin = 0;
	
	/** flag for drop calculation */
	public boolean drop = false;
}
