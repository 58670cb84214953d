/*
 * Tree position on the hole, plus a separate z value that starts at 0.
 */
package de.quanefen.golf;

import org.joml.Vector3f;

public class Tree
{
	public Vector3f pos = new Vector3f();
	public float z = 0;
}
