/*
 * Converts float values between the distance and speed units of the enum. It first scales the
 * input to a base unit, meters or meters per second, and then scales from that base to the target.
 * Only some pairs are handled, and any other unit on either side throws a RuntimeException.
 */
package de.quanefen.golf;

public enum Unit
{
	Centimeter,
	Meter,
	Kilometer,
	Yard,
	Inch,
	Second,
	Minute,
	Hour,
	MetersPerFrame,
	MetersPerSecond,
	MetersPerMillisecond,
	KilometersPerHour,
	MilesPerHour;
	
	/**
	 * Accepts Meter, Inch or Yard as the source and Meter or Yard as the target; for example, 100
	 * inches become 2.54 m and then about 2.7778 yards.
	 */
	public static float convertDistance(float value, Unit from, Unit to)
	{
		switch(from)
		{
			case Meter:
				break;
			case Inch:
				value *= 0.0254F;
				break;
			case Yard:
				value *= 0.9144F;
				break;
			default:
				throw new RuntimeException();
		}
		switch(to)
		{
			case Meter: break;
			case Yard: value *= 1.093613F; break;
			default:
				throw new RuntimeException();
		}
		return value;
	}
	
	/**
	 * Example: 36 km/h becomes about 9.99997 m/s, and converting that to MetersPerFrame gives
	 * about 0.16.
	 */
	public static float convertSpeed(float value, Unit from, Unit to)
	{
		switch(from)
		{
			case MetersPerSecond:
				break;
			case MetersPerMillisecond:
				value *= 1000F;
				break;
			case KilometersPerHour:
				value *= 0.277777F;
				break;
			case MilesPerHour:
				value *= 0.44704F;
				break;
			default:
				throw new RuntimeException();
		}
		switch(to)
		{
			case MetersPerSecond:
				break;
			case MilesPerHour:
				value *= 2.236936F;
				break;
			case MetersPerFrame:
				value *= 0.016F;
				break;
			default:
				throw new RuntimeException();
		}
		return value;
	}
}
