package de.quanefen.opengl;

/**
 * Holds only the name and size. Free the GL texture with TextureFactory.deleteTexture.
 */
public class Texture
{
	/**
	 * GL texture name.
	 */
	public int id;
	/**
	 * Size in pixels.
	 */
	public int width;
	public int height;
}
