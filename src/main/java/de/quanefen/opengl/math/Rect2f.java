/*
 * Axis-aligned rectangle stored as its top-left corner and size, with y growing downward so top()
 * is y and bottom() is y plus height.
 */
package de.quanefen.opengl.math;

import org.joml.Vector2f;

public class Rect2f
{
	public float x;
	public float y;
	public float width;
	public float height;
	
	public Rect2f(float x, float y, float width, float height)
	{
		this.set(x, y, width, height);
	}
	
	public void set(float x, float y, float width, float height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	public Vector2f getCenter()
	{
		return new Vector2f(x + width / 2, y + height / 2);
	}
	
	/**
	 * The left and top edges are inside, the right and bottom edges outside.
	 */
	public boolean contains(float x, float y)
	{
		// A rectangle at (0, 0) of size 10 by 10 contains (0, 0) and (9.9, 9.9) but not (10, 5).
		return this.x <= x && x < this.x + width && this.y <= y && y < this.y + height;
	}
	
	public float top()
	{
		return y;
	}
	
	public float bottom()
	{
		return y + height;
	}
}
