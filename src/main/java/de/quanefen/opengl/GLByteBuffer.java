/*
 * Wraps a direct ByteBuffer for building vertex data. The put methods append floats in call order,
 * flip prepares the filled range for upload through data(), and clear resets the buffer for the
 * next batch. The per-vertex layout is simply the order of calls; for example, vertex3f followed
 * by color4f writes 28 bytes per vertex.
 */
package de.quanefen.opengl;

import java.nio.ByteBuffer;

import org.lwjgl.BufferUtils;

public class GLByteBuffer
{
	private static final int MAX_BUFFER_SIZE = 1_000_000_000;
	
	private ByteBuffer bb = null;
	
	public GLByteBuffer(int capacity)
	{
		this.bb = BufferUtils.createByteBuffer(capacity);
	}
	
	public void capacity(int capacity)
	{
		// The buffer only grows, up to MAX_BUFFER_SIZE; when it grows, earlier contents are
		// dropped and writing restarts at position 0.
		if(capacity > this.bb.capacity() && capacity <= MAX_BUFFER_SIZE)
		{
			this.bb.clear();
			this.bb = null;
			this.bb = BufferUtils.createByteBuffer(capacity);
		}
	}
	
	public void clear()
	{
		this.bb.clear();
	}
	
	public void color3f(float r, float g, float b)
	{
		this.bb.putFloat(r);
		this.bb.putFloat(g);
		this.bb.putFloat(b);
	}
	
	public void color4f(float r, float g, float b, float a)
	{
		this.bb.putFloat(r);
		this.bb.putFloat(g);
		this.bb.putFloat(b);
		this.bb.putFloat(a);
	}
	
	public ByteBuffer data()
	{
		return this.bb;
	}

	public void flip()
	{
		this.bb.flip();
	}
	
	public int limit()
	{
		return this.bb.limit();
	}

	public int position()
	{
		return this.bb.position();
	}
	
	public void put(GLByteBuffer buffer)
	{
		// Copies the other buffer's remaining bytes and advances the positions of both buffers.
		this.bb.put(buffer.bb);
	}
	
	public void putInt(int value)
	{
		this.bb.putInt(value);
	}

	public void rewind()
	{
		this.bb.rewind();
	}

	public void texcoord2f(float  s, float t)
	{
		this.bb.putFloat(s);
		this.bb.putFloat(t);
	}
	
	public void vertex2f(float x, float y)
	{
		this.bb.putFloat(x);
		this.bb.putFloat(y);
	}

	public void vertex3f(float x, float y, float z)
	{
		this.bb.putFloat(x);
		this.bb.putFloat(y);
		this.bb.putFloat(z);
	}

	public void vertex4f(float x, float y, float z, float w)
	{
		this.bb.putFloat(x);
		this.bb.putFloat(y);
		this.bb.putFloat(z);
		this.bb.putFloat(w);
	}
}
