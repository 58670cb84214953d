/*
 * Opens a window sized and titled from the app's AppConfig and turns GLFW key, cursor, button and
 * framebuffer-size callbacks into calls on the IApp. It then loops through draw, FPS overlay,
 * buffer swap and event polling until the window is asked to close. The callbacks run inside
 * glfwPollEvents on the looping thread, so the app sees input between frames. After the loop,
 * callbacks, window and GLFW are released in turn.
 */
package de.quanefen.opengl;

import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.system.MemoryUtil.NULL;

import org.lwjgl.glfw.Callbacks;
import org.lwjgl.glfw.GLFWErrorCallback;

/**
 * Opens a GLFW window with an OpenGL 3.3 core context and runs an IApp in it until the window is
 * closed.
 */
public class LWJGL3
{
	public static void runApp(IApp app)
	{
		AppConfig config = app.getConfig();
		// Installed before glfwInit so that errors raised during initialisation are already
		// printed to standard error.
		GLFWErrorCallback.createPrint(System.err).set();
		if(!glfwInit())
		{
			throw new IllegalStateException("GLFW could not be initialized");
		}
		glfwDefaultWindowHints();
		glfwWindowHint(GLFW_CONTEXT_VERSION_MAJOR, 3);
		glfwWindowHint(GLFW_CONTEXT_VERSION_MINOR, 3);
		glfwWindowHint(GLFW_OPENGL_PROFILE, GLFW_OPENGL_CORE_PROFILE);
		glfwWindowHint(GLFW_OPENGL_FORWARD_COMPAT, GLFW_TRUE);
		long window = glfwCreateWindow(config.width, config.height, config.title, NULL, NULL);
		if(window == NULL)
		{
			glfwTerminate();
			throw new IllegalStateException("The window could not be created");
		}
		
		glfwSetKeyCallback(window, (w, key, scancode, action, mods) ->
			app.handleKeyboardEvent(new KeyboardEvent(key, action != GLFW_RELEASE)));
		glfwSetCursorPosCallback(window, (w, x, y) ->
			app.handleMouseEvent(new MouseEvent((float) x, (float) y, -1, false)));
		// Button callbacks carry no position, so the cursor is read here; a release gives down
		// false.
		glfwSetMouseButtonCallback(window, (w, button, action, mods) ->
		{
			double[] x = new double[1];
			double[] y = new double[1];
			glfwGetCursorPos(w, x, y);
			app.handleMouseEvent(new MouseEvent((float) x[0], (float) y[0], button, action == GLFW_PRESS));
		});
		glfwSetFramebufferSizeCallback(window, (w, width, height) -> app.handleResizeEvent(width, height));
		
		// The context is made current and its capabilities created before init(), so GL calls from
		// init() and draw() have a context.
		glfwMakeContextCurrent(window);
		// One vertical refresh per swap, which caps the frame rate at the display's.
		glfwSwapInterval(1);
		org.lwjgl.opengl.GL.createCapabilities();
		app.init();
		
		int frames = 0;
		int fps = 0;
		long second = System.nanoTime();
		while(!glfwWindowShouldClose(window))
		{
			app.draw();
			app.drawFPS(fps);
			glfwSwapBuffers(window);
			glfwPollEvents();
			
			// fps is the number of frames in the last whole second.
			frames++;
			long now = System.nanoTime();
			// At 60 frames a second fps reads 0 during the first second and about 60 after; second
			// jumps to now rather than forward by exactly one second.
			if(now - second >= 1_000_000_000L)
			{
				fps = frames;
				frames = 0;
				second = now;
			}
		}
		
		Callbacks.glfwFreeCallbacks(window);
		glfwDestroyWindow(window);
		glfwTerminate();
		glfwSetErrorCallback(null).free();
	}
}
