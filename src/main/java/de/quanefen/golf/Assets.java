/*
 * Loads the shared sprite sheet res/gfx.png and builds two textures from it: the whole sheet, and
 * a repeating 16x16 tile cut at (0,48) for backgrounds. A read failure is only printed, which
 * leaves the fields null.
 */
package de.quanefen.golf;

import de.quanefen.opengl.Texture;
import de.quanefen.opengl.TextureFactory;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.lwjgl.opengl.GL11;

public class Assets
{
	public static BufferedImage imgGfx = null;
	public static Texture texGfx = null;
	public static Texture texBackground = null;
	
	public static void init()
	{
		try {
			imgGfx = ImageIO.read(new File("res/gfx.png"));
			texGfx = TextureFactory.createTexture(imgGfx);
			texBackground = TextureFactory.createTexture(imgGfx.getSubimage(0, 48, 16, 16), GL11.GL_REPEAT);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
