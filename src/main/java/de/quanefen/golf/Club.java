package de.quanefen.golf;

public class Club
{
	/** name of the golf club */
	public String name;
	
	/** hitting angle in degrees */
	public float angle;
	
	/** ball speed of that club when hitting in kph */
	public float speed;
	
	/** the rough optimal meters that ball flies without any hits at random (wind, roll, ...) */
	public float carry;
	
	/**
	 * Construct golf club with properties
	 * @param name
	 * @param angle
	 * @param speed (kph)
	 * @param carry (meter)
	 */
	public Club(String name, float angle, float speed, float carry)
	{
		// Angle is in degrees, speed in kph and carry in meters; no checks are made on the values.
		this.name = name;
		this.angle = angle;
		this.speed = speed;
		this.carry = carry;
	}
}
