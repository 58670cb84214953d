/*
 * Exposes a subset of OpenGL as one class of static methods. Each method forwards unchanged to the
 * LWJGL class of the GL version that introduced the call: GL11, GL13, GL15, GL20 or GL30. The int
 * constants carry the standard OpenGL enum values in decimal, so callers can write
 * GL.glEnable(GL.GL_BLEND) without importing several LWJGL classes. No state is kept here; every
 * call acts on the context current on the calling thread, so these methods must run on that thread
 * after a context has been made current.
 */
package de.quanefen.opengl;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;

public class GL
{
	public static final int GL_ALWAYS = 519;
	public static final int GL_ARRAY_BUFFER = 34962;
	public static final int GL_BLEND = 3042;
	public static final int GL_CLAMP = 10496;
	public static final int GL_CLAMP_TO_BORDER = 33069;
	public static final int GL_COLOR_BUFFER_BIT = 16384;
	public static final int GL_DEPTH_BUFFER_BIT = 256;
	public static final int GL_DEPTH_TEST = 2929;
	public static final int GL_DYNAMIC_DRAW = 35048;
	public static final int GL_EQUAL = 514;
	public static final int GL_FALSE = 0;
	public static final int GL_FLOAT = 5126;
	public static final int GL_KEEP = 7680;
	public static final int GL_LEQUAL = 515;
	public static final int GL_LINE_LOOP = 2;
	public static final int GL_LINE_STRIP = 3;
	public static final int GL_LINES = 1;
	public static final int GL_NEAREST = 9728;
	public static final int GL_NOTEQUAL = 517;
	public static final int GL_ONE_MINUS_SRC_ALPHA = 771;
	public static final int GL_POINTS = 0;
	public static final int GL_REPEAT = 10497;
	public static final int GL_REPLACE = 7681;
	/**
	 * GL_RGB and GL_RGBA equal Image.FORMAT_RGB and Image.FORMAT_RGBA, so an Image's format can be
	 * passed directly as a texture format.
	 */
	public static final int GL_RGB = 6407;
	public static final int GL_RGBA = 6408;
	public static final int GL_SRC_ALPHA = 770;
	public static final int GL_STATIC_DRAW = 35044;
	public static final int GL_STENCIL_BUFFER_BIT = 1024;
	public static final int GL_STENCIL_TEST = 2960;
	public static final int GL_STREAM_DRAW = 35040;
	public static final int GL_TEXTURE_2D = 3553;
	public static final int GL_TEXTURE_MAG_FILTER = 10240;
	public static final int GL_TEXTURE_MIN_FILTER = 10241;
	public static final int GL_TEXTURE_WRAP_S = 10242;
	public static final int GL_TEXTURE_WRAP_T = 10243;
	/**
	 * Texture unit n is GL_TEXTURE0 + n, which is the form glActiveTexture expects.
	 */
	public static final int GL_TEXTURE0 = 33984;
	public static final int GL_TRIANGLES = 4;
	public static final int GL_TRUE = 1;
	public static final int GL_UNSIGNED_BYTE = 5121;
	/**
	 * Enabling this capability lets a vertex shader set the point size, in place of the value from
	 * glPointSize.
	 */
	public static final int GL_VERTEX_PROGRAM_POINT_SIZE = 34370;
	
	public static void glActiveTexture(int texture)
	{
		GL13.glActiveTexture(texture);
	}
	
	public static void glBindBuffer(int target, int buffer)
	{
		GL15.glBindBuffer(target, buffer);
	}

	public static void glBindTexture(int target, int texture)
	{
		GL11.glBindTexture(target, texture);
	}
	
	public static void glBindVertexArray(int array)
	{
		GL30.glBindVertexArray(array);
	}
	
	public static void glBlendFunc(int sfactor, int dfactor)
	{
		GL11.glBlendFunc(sfactor, dfactor);
	}
	
	public static void glBufferData(int target, ByteBuffer data, int usage)
	{
		// LWJGL uploads the bytes from the buffer's position to its limit, so a GLByteBuffer has
		// to be flipped before its data() is passed here.
		GL15.glBufferData(target, data, usage);
	}
	
	public static void glBufferData(int target, FloatBuffer data, int usage)
	{
		GL15.glBufferData(target, data, usage);
	}
	
	public static void glClear(int mask)
	{
		GL11.glClear(mask);
	}

	public static void glClearColor(float red, float green, float blue, float alpha)
	{
		GL11.glClearColor(red, green, blue, alpha);
	}
	
	public static void glClearDepth(double depth)
	{
		GL11.glClearDepth(depth);
	}
	
	public static void glColorMask(boolean red, boolean green, boolean blue, boolean alpha)
	{
		GL11.glColorMask(red, green, blue, alpha);
	}

	/**
	 * Deletes exactly one buffer name, not an array of names.
	 */
	public static void glDeleteBuffers(int buffers)
	{
		GL15.glDeleteBuffers(buffers);
	}
	
	public static void glDeleteTextures(int textures)
	{
		GL11.glDeleteTextures(textures);
	}
	
	public static void glDeleteVertexArrays(int arrays)
	{
		GL30.glDeleteVertexArrays(arrays);
	}
	
	public static void glDepthFunc(int func)
	{
		GL11.glDepthFunc(func);
	}
	
	public static void glDisable(int cap)
	{
		GL11.glDisable(cap);
	}
	
	public static void glDisableVertexAttribArray(int index)
	{
		 GL20.glDisableVertexAttribArray(index);
	}
	
	public static void glDrawArrays(int mode, int first, int count)
	{
		GL11.glDrawArrays(mode, first, count);
	}

	public static void glEnable(int cap)
	{
		GL11.glEnable(cap);
	}
	
	public static void glEnableVertexAttribArray(int index)
	{
		 GL20.glEnableVertexAttribArray(index);
	}
	
	public static int glGenBuffers()
	{
		return GL15.glGenBuffers();
	}
	
	public static int glGenTextures()
	{
		return GL11.glGenTextures();
	}
	
	public static int glGenVertexArrays()
	{
		return GL30.glGenVertexArrays();
	}

	public static void glLineWidth(float width)
	{
		GL11.glLineWidth(width);
	}
	
	public static void glPointSize(float size)
	{
		GL11.glPointSize(size);
	}
	
	public static void glStencilFunc(int func, int ref, int mask)
	{
		GL11.glStencilFunc(func, ref, mask);
	}

	public static void glStencilOp(int fail, int zfail, int zpass)
	{
		GL11.glStencilOp(fail, zfail, zpass);
	}
	
	public static void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, ByteBuffer pixels)
	{
		// pixels must hold width * height texels in the given format and type; an RGB Image
		// supplies 3 bytes per texel and an RGBA Image supplies 4.
		GL11.glTexImage2D(target, level, internalformat, width, height, border, format, type, pixels);
	}
	
	public static void glTexParameteri(int target, int pname, int param)
	{
		GL11.glTexParameteri(target, pname, param);
	}
	
	public static void glTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, ByteBuffer pixels)
	{
		GL11.glTexSubImage2D(target, level, xoffset, yoffset, width, height, format, type, pixels);
	}
	
	public static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, long pointer)
	{
		// stride and pointer are counted in bytes; pointer is the offset into the buffer bound to
		// GL_ARRAY_BUFFER, for example 12 for a color that follows three vertex floats.
		GL20.glVertexAttribPointer(index, size, type, normalized, stride, pointer);
	}
	
	public static void glViewport(int x, int y, int width, int height)
	{
		GL11.glViewport(x, y, width, height);
	}
}
