package de.quanefen.opengl;

public class KeyboardEvent
{
	/**
	 * GLFW key code, for example 257 for enter.
	 */
	public int key;
	/**
	 * True on press and repeat, false on release.
	 */
	public boolean down;
	
	/**
	 * LWJGL3 builds one per key callback, repeats included.
	 */
	public KeyboardEvent(int key, boolean down)
	{
		this.key = key;
		this.down = down;
	}
}
