/*
 * Gives GL tests one shared offscreen OpenGL context and a way to read back what was drawn as
 * packed RGB ints. The first create call makes the window and every later call returns at once.
 * readPixels needs that context to be current.
 */
package de.quanefen.opengl;

import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.system.MemoryUtil.NULL;

import java.nio.ByteBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * A hidden 1280x720 window with a 3.3 core context, made once; CI runs it in xvfb-run.
 */
public class GLTestContext
{
	public static final int WIDTH = 1280;
	public static final int HEIGHT = 720;
	
	/**
	 * Static, so every test class in the same JVM shares the one window.
	 */
	private static long window = NULL;
	
	public static void create()
	{
		if(window != NULL)
		{
			return;
		}
		if(!glfwInit())
		{
			throw new IllegalStateException("GLFW could not be initialized");
		}
		glfwDefaultWindowHints();
		glfwWindowHint(GLFW_VISIBLE, GLFW_FALSE);
		glfwWindowHint(GLFW_CONTEXT_VERSION_MAJOR, 3);
		glfwWindowHint(GLFW_CONTEXT_VERSION_MINOR, 3);
		glfwWindowHint(GLFW_OPENGL_PROFILE, GLFW_OPENGL_CORE_PROFILE);
		// The core profile plus forward compatibility removes deprecated fixed-function calls, so
		// tests only pass if the code sticks to core GL.
		glfwWindowHint(GLFW_OPENGL_FORWARD_COMPAT, GLFW_TRUE);
		window = glfwCreateWindow(WIDTH, HEIGHT, "test", NULL, NULL);
		if(window == NULL)
		{
			throw new IllegalStateException("The window could not be created");
		}
		glfwMakeContextCurrent(window);
		// Capabilities need the context to be current first; without this, GL calls from LWJGL
		// fail.
		org.lwjgl.opengl.GL.createCapabilities();
	}
	
	/**
	 * The back buffer as 0xRRGGBB values, row 0 at the top of the window.
	 */
	public static int[] readPixels()
	{
		ByteBuffer bb = BufferUtils.createByteBuffer(WIDTH * HEIGHT * 4);
		// This packs rows tightly so each pixel starts at a multiple of 4 in the buffer.
		GL11.glPixelStorei(GL11.GL_PACK_ALIGNMENT, 1);
		GL11.glReadPixels(0, 0, WIDTH, HEIGHT, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, bb);
		int[] rgb = new int[WIDTH * HEIGHT];
		for(int y = 0; y < HEIGHT; y++)
		{
			for(int x = 0; x < WIDTH; x++)
			{
				// glReadPixels puts the bottom row first, so the row is flipped: y 0 reads buffer
				// row 719. Alpha at i + 3 is dropped.
				int i = ((HEIGHT - 1 - y) * WIDTH + x) * 4;
				rgb[y * WIDTH + x] = (bb.get(i) & 0xFF) << 16 | (bb.get(i + 1) & 0xFF) << 8 | (bb.get(i + 2) & 0xFF);
			}
		}
		return rgb;
	}
}
