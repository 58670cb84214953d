/*
 * Stores pixel bytes for an RGB or RGBA image row by row, with 3 or 4 bytes per pixel, in a buffer
 * meant for texture upload. Pixels are written with absolute puts at computed offsets, so the
 * buffer's position and limit stay as the constructor set them.
 */
package de.quanefen.opengl;

import java.nio.ByteBuffer;

import org.lwjgl.BufferUtils;

public class Image
{
	/**
	 * These values are the same as GL_RGB and GL_RGBA.
	 */
	public static final int FORMAT_RGB = 0x1907;
	public static final int FORMAT_RGBA = 0x1908;

	public ByteBuffer bb;
	public final int format;
	public final int width;
	public final int height;
	
	public Image(ByteBuffer byteBuffer, int width, int height, int format)
	{
		this.bb = byteBuffer;
		this.width = width;
		this.height = height;
		this.format = format;
	}
	
	public Image(int width, int height, int format)
	{
		this.width = width;
		this.height = height;
		this.format = format;
		int size = width * height * this.getSize(format);
		this.bb = BufferUtils.createByteBuffer(size);
		// Setting the position and then flipping sets the limit to the full size with position 0,
		// so the whole buffer counts as data.
		this.bb.position(size);
		this.bb.flip();
	}
	
	public void clear()
	{
		bb.clear();
		// After clear, the image holds no buffer and cannot be written or uploaded again.
		bb = null;
	}
	
	public ByteBuffer getBuffer()
	{
		return this.bb;
	}
	
	public int getFormat()
	{
		return this.format;
	}
	
	public int getHeight()
	{
		return this.height;
	}
	
	private int getIndex(int x, int y)
	{
		// Example: for width 4 in RGBA, pixel (1, 2) starts at (2 * 4 + 1) * 4 = 36.
		return (y * this.width + x) * this.getSize(this.format);
	}
	
	private int getSize(int format)
	{
		switch(format)
		{
			case Image.FORMAT_RGB: return 3;
			case Image.FORMAT_RGBA: return 4;
		}
		// Any other format gives 0 bytes per pixel, so the constructor allocates an empty buffer.
		return 0;
	}
	
	public int getWidth()
	{
		return this.width;
	}
	
	public void put(int x, int y, int red, int green, int blue)
	{
		int index = getIndex(x, y);
		switch(this.format)
		{
			case Image.FORMAT_RGBA:
			{
				bb.put(index, (byte) red);
				bb.put(index + 1, (byte) green);
				bb.put(index + 2, (byte) blue);
				// An RGB put on an RGBA image makes that pixel fully opaque.
				bb.put(index + 3, (byte) 255);
				break;
			}
			case Image.FORMAT_RGB:
			{
				bb.put(index, (byte) red);
				bb.put(index + 1, (byte) green);
				bb.put(index + 2, (byte) blue);
				break;
			}
		}
	}
	
	public void put(int x, int y, int red, int green, int blue, int alpha)
	{
		// This check runs only when assertions are enabled.
		assert(this.format == Image.FORMAT_RGBA);
		int index = getIndex(x, y);
		bb.put(index, (byte) red);
		bb.put(index + 1, (byte) green);
		bb.put(index + 2, (byte) blue);
		bb.put(index + 3, (byte) alpha);
	}
}
