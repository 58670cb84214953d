package de.quanefen.opengl;

import java.awt.image.BufferedImage;

import org.lwjgl.opengl.GL11;

public class TextureFactory
{
	/**
	 * The edge wrap mode; GL_CLAMP is refused by a core context.
	 */
	private static final int DEFAULT_WRAP = GL.GL_CLAMP_TO_BORDER;
	
	/**
	 * Outside 0..1, texture coordinates sample the border colour.
	 */
	public static Texture createTexture(BufferedImage bi)
	{
		return TextureFactory.createTexture(bi, DEFAULT_WRAP);
	}
	
	/**
	 * @param wrap GL wrap mode for both axes, for example GL_REPEAT for a tile
	 */
	public static Texture createTexture(BufferedImage bi, int wrap)
	{
		return TextureFactory.createTexture(ImageFactory.createImage(bi), wrap);
	}
	
	/**
	 * Needs a current GL context. Pixels are filtered with GL_NEAREST.
	 */
	public static Texture createTexture(Image image, int wrap)
	{
		Texture texture = new Texture();
		texture.id = GL.glGenTextures();
		// GLDraw2D divides source pixels by this width and height to get texture coordinates.
		texture.width = image.getWidth();
		texture.height = image.getHeight();
		// The texture stays bound on the active unit after return.
		GL.glBindTexture(GL.GL_TEXTURE_2D, texture.id);
		// Only level 0 is uploaded. The default mipmapped min filter would leave the texture
		// incomplete.
		GL.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_NEAREST);
		GL.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_NEAREST);
		GL.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, wrap);
		GL.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, wrap);
		// RGB rows of an odd width are not 4-byte aligned.
		GL11.glPixelStorei(GL11.GL_UNPACK_ALIGNMENT, 1);
		// Stored as RGBA whatever the source; getFormat only describes the buffer's layout.
		GL.glTexImage2D(GL.GL_TEXTURE_2D, 0, GL.GL_RGBA, image.getWidth(), image.getHeight(), 0, image.getFormat(), GL.GL_UNSIGNED_BYTE, image.getBuffer());
		return texture;
	}
	
	public static void deleteTexture(Texture texture)
	{
		GL.glDeleteTextures(texture.id);
	}
}
