package de.quanefen.opengl;

public class MouseEvent
{
	/**
	 * Cursor position in window pixels, origin top-left.
	 */
	public float x;
	public float y;
	/**
	 * GLFW button: 0 left, 1 right; -1 when the cursor only moved.
	 */
	public int button;
	/**
	 * True only for a button press.
	 */
	public boolean down;
	
	public MouseEvent(float x, float y, int button, boolean down)
	{
		this.x = x;
		this.y = y;
		this.button = button;
		this.down = down;
	}
	
	/**
	 * Copies all four fields, so the copy can change without touching the original.
	 */
	public MouseEvent(MouseEvent event)
	{
		this(event.x, event.y, event.button, event.down);
	}
}
