package de.quanefen.opengl;

/**
 * Window title and size in pixels, read by LWJGL3 when it opens the window.
 */
public class AppConfig
{
	public final String title;
	public final int width;
	public final int height;
	
	/**
	 * The values are stored as given; no range is checked.
	 */
	public AppConfig(String title, int width, int height)
	{
		this.title = title;
		this.width = width;
		this.height = height;
	}
}
