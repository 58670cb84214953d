/*
 * Collects data for one shot and reports it: the start, hit and end points give carry, roll and
 * total distances. The recorded positions and their speeds can be written to a file.
 */
package de.quanefen.golf;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.joml.Vector3f;

public class Statistics
{
	public Vector3f ballStart = new Vector3f();
	public Vector3f ballHit = new Vector3f();
	public Vector3f ballEnd = new Vector3f();
	public ArrayList<Vector3f> positions = new ArrayList<Vector3f>();
	public ArrayList<Float> speeds = new ArrayList<Float>();
	public boolean record = false;
	public boolean enabled = false;
	
	public void printStatistics()
	{
		// Each distance is printed truncated to whole meters and whole yards.
		System.out.println("Carry\t" + (int)Util.getDistance(ballStart, ballHit) + "m\t" + 
				(int)Util.getDistance(ballStart, ballHit, Unit.Yard) + "y");
		System.out.println("Roll\t" + (int)Util.getDistance(ballHit, ballEnd) + "m\t" + 
				(int)Util.getDistance(ballHit, ballEnd, Unit.Yard) + "y");
		System.out.println("Total\t" + (int)Util.getDistance(ballStart, ballEnd) + "m\t" + 
				(int)Util.getDistance(ballStart, ballEnd, Unit.Yard) + "y");
	}
	
	
	public void writeStatistics()
	{
		try (FileWriter fw = new FileWriter(new File("golf.data"))) {
			// positions and speeds are parallel lists; each index writes one x,y,z,speed line, and
			// the file replaces any earlier golf.data.
			for (int i = 0; i < positions.size(); i++)
			{
				Vector3f pos = positions.get(i);
				float speed = speeds.get(i);
				
				fw.write(pos.x + "," + pos.y + "," + pos.z + "," + speed + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
