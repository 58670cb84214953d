/*
 * Draws circles for the ball, its shadow and the cup from two prebuilt unit-circle vertex buffers,
 * which the matrix stack moves and scales into place. initCircle must run once before any drawing,
 * and initBall and initHole set the radii the draw methods use.
 */
package de.quanefen.golf;

import de.quanefen.opengl.Color;
import de.quanefen.opengl.GL;
import de.quanefen.opengl.GLByteBuffer;
import de.quanefen.opengl.renderer.GLDraw2D;

import org.joml.Vector3f;

public class Renderer
{
	/**
	 * 24 segments of 15 degrees each.
	 */
	private final int POLY_ARRAY_LEN = 360/15;
	private final int POLY_STEP = 360/POLY_ARRAY_LEN;
	
	private float HOLE_RADIUS = 1;
	private float BALL_RADIUS = 1;
	/**
	 * The outline holds two endpoints per segment, 48 vertices in 4*4*24 = 384 bytes; the face
	 * buffer holds three per segment, 72 vertices in 576 bytes.
	 */
	private GLByteBuffer bbCircleLine = new GLByteBuffer(4 * 4 * POLY_ARRAY_LEN);
	private GLByteBuffer bbCircleFace = new GLByteBuffer(4 * 4 * POLY_ARRAY_LEN * 3 / 2);
	
	
	public void drawBall(GLDraw2D gl, Vector3f pos)
	{
		drawBall(gl, pos, 1.0f, 0);
	}

	/**
	 * overshadeFactor scales the radius, and yShiftPx draws the ball that many pixels higher while
	 * the shadow stays at pos.
	 */
	public void drawBall(GLDraw2D gl, Vector3f pos, float overshadeFactor, float yShiftPx)
	{
		gl.setColor(Color.WHITE);
		fillCircle(gl, pos.x, pos.y - yShiftPx, BALL_RADIUS * overshadeFactor);
	}
	
	public void drawBallShadow(GLDraw2D gl, Vector3f pos)
	{
		drawBallShadow(gl, pos, 1.0f);
	}
	
	public void drawBallShadow(GLDraw2D gl, Vector3f pos, float overshadeFactor)
	{
		gl.setColor(Color.BLACK);
		fillCircle(gl, pos.x, pos.y, BALL_RADIUS * overshadeFactor);
	}
	
	public void drawCircle(GLDraw2D gl, float centerX, float centerY, float radius)
	{
		gl.pushMatrix();
		gl.translatef(centerX, centerY, 0);
		gl.scalef(radius, radius, 1);
		
		gl.begin();
		
		gl.bufferBytes(bbCircleLine, GL.GL_LINE_LOOP);
		
		gl.end();
		
		gl.popMatrix();
		
		// Rewinding lets the next call draw the same vertices again without rebuilding them.
		bbCircleLine.rewind();
	}
	
	public void drawHole(GLDraw2D gl, Vector3f pos)
	{
		drawHole(gl, pos, 1.0f);
	}
	
	public void drawHole(GLDraw2D gl, Vector3f pos, float overshadeFactor)
	{
		gl.setColor(Color.BLACK);
		fillCircle(gl, pos.x, pos.y, HOLE_RADIUS * overshadeFactor);
	}
	
	
	public void fillCircle(GLDraw2D gl, float centerX, float centerY, float radius)
	{
		gl.pushMatrix();
		gl.translatef(centerX, centerY, 0);
		gl.scalef(radius, radius, 1);
		
		gl.begin();
		
		// The buffer holds one triangle per segment; it is filled in initCircle and must be built
		// before drawing.
		gl.bufferBytes(bbCircleFace, GL.GL_TRIANGLES);
		
		gl.end();
		
		gl.popMatrix();
		
		bbCircleFace.rewind();
	}
	
	
	public void initBall(float ballRadius)
	{
		BALL_RADIUS = ballRadius;
	}
	
	
	public void initCircle()
	{
		float[] xarray = new float[POLY_ARRAY_LEN+1];
		float[] yarray = new float[POLY_ARRAY_LEN+1];
		
		int i = 0;
		// Stepping from 0 to 360 inclusive gives 25 points, the last equal to the first, so the 24
		// segments close the circle.
		for (int deg = 0; deg <= 360; deg += POLY_STEP)
		{
			float x = org.joml.Math.cos(org.joml.Math.toRadians(deg));
			float y = org.joml.Math.sin(org.joml.Math.toRadians(deg));
			xarray[i] = x;
			yarray[i] = y;
			i++;
		}
		
		// LINES POLYGON
		for (int j = 0; j < xarray.length-1; j++)
		{
			float x1 = xarray[j];
			float y1 = yarray[j];
			float x2 = xarray[j+1];
			float y2 = yarray[j+1];
			bbCircleLine.vertex2f(x1, y1);
			bbCircleLine.vertex2f(x2, y2);
		}
		bbCircleLine.flip();
		
		// FACE POLYGON
		for (int j = 0; j < xarray.length-1; j++)
		{
			float x1 = xarray[j];
			float y1 = yarray[j];
			float x2 = xarray[j+1];
			float y2 = yarray[j+1];
			// Each segment becomes a triangle with the center (0,0), giving a fan of 24 wedges.
			bbCircleFace.vertex2f(x1, y1);
			bbCircleFace.vertex2f(x2, y2);
			bbCircleFace.vertex2f(0, 0);
		}
		bbCircleFace.flip();
	}


	public void initHole(float holeRadius)
	{
		HOLE_RADIUS = holeRadius;
	}
	
}
