/*
 * Per-hole par and shot counts, each array holding numHoles entries.
 */
package de.quanefen.golf;

public class Scoresheet
{
	public int[] pars;
	public int[] shots;
	
	public Scoresheet(int numHoles)
	{
		pars = new int[numHoles];
		shots = new int[numHoles];
	}
}
