package de.quanefen.opengl.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.quanefen.golf.Renderer;
import de.quanefen.opengl.Color;
import de.quanefen.opengl.Font;
import de.quanefen.opengl.FontFactory;
import de.quanefen.opengl.GL;
import de.quanefen.opengl.GLTestContext;
import de.quanefen.opengl.Texture;
import de.quanefen.opengl.TextureFactory;
import de.quanefen.opengl.math.Rect2f;

import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.jupiter.api.Test;

class GLDraw2DTest
{
	private int[] pixels;
	
	private int at(int x, int y)
	{
		return pixels[y * GLTestContext.WIDTH + x];
	}
	
	@Test
	void drawsEachPrimitiveWhereGolfPutsItAndNothingElse()
	{
		GLTestContext.create();
		GLDraw2D gl = new GLDraw2D();
		gl.setOrthoProjection(640, 360);
		// The top-left quarter of the window, so logical pixels are window pixels.
		gl.setViewport(0, 360, 640, 360);
		GL.glClearColor(0, 0, 0, 1);
		GL.glClear(GL.GL_COLOR_BUFFER_BIT);
		gl.loadIdentity();
		
		gl.setColor(Color.RED);
		gl.fillRect(10, 10, 20, 10);
		
		// A 4x4 texture of four 2x2 quadrants; only the top-right one (green) is drawn.
		BufferedImage quadrants = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		for(int x = 0; x < 4; x++)
		{
			for(int y = 0; y < 4; y++)
			{
				quadrants.setRGB(x, y, y < 2 ? (x < 2 ? 0xFF0000 : 0x00FF00) : 0x0000FF);
			}
		}
		Texture texture = TextureFactory.createTexture(quadrants);
		gl.setColor(Color.WHITE);
		gl.drawTexture(texture, 2, 0, 2, 2, 100, 10, 20, 20);
		
		// A 2x2 tile, white at its top-left only, repeated over 8x8 pixels.
		BufferedImage tile = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
		tile.setRGB(0, 0, 0xFFFFFF);
		tile.setRGB(1, 0, 0x0000FF);
		tile.setRGB(0, 1, 0x0000FF);
		tile.setRGB(1, 1, 0x0000FF);
		gl.drawTexture(TextureFactory.createTexture(tile, GL.GL_REPEAT), 0, 0, 8, 8, 200, 10, 8, 8);
		
		// 'A' is a glyph with only its top-left pixel set.
		BufferedImage fontImage = new BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB);
		fontImage.setRGB(8, 32, 0xFFFFFFFF);
		Font font = FontFactory.createFont(fontImage, 8, 8, Font.ASCII_16x16);
		gl.setFont(font);
		gl.setColor(Color.YELLOW);
		gl.begin();
		gl.drawString(300, 10, "AA\nA");
		gl.end();
		
		Renderer renderer = new Renderer();
		renderer.initCircle();
		gl.setColor(Color.CYAN);
		renderer.fillCircle(gl, 400, 100, 10);
		
		pixels = GLTestContext.readPixels();
		assertEquals(0xFF0000, at(10, 10));
		assertEquals(0xFF0000, at(29, 19));
		
		assertEquals(0x00FF00, at(100, 10));
		assertEquals(0x00FF00, at(119, 29));
		
		for(int x = 0; x < 8; x++)
		{
			for(int y = 0; y < 8; y++)
			{
				assertEquals(x % 2 == 0 && y % 2 == 0 ? 0xFFFFFF : 0x0000FF, at(200 + x, 10 + y), x + "," + y);
			}
		}
		
		assertEquals(0xFFFF00, at(300, 10));
		assertEquals(0xFFFF00, at(308, 10));
		assertEquals(0xFFFF00, at(300, 18));
		assertEquals(0x000000, at(301, 10));
		
		assertEquals(0x00FFFF, at(400, 100));
		assertEquals(0x00FFFF, at(408, 100));
		assertEquals(0x00FFFF, at(400, 92));
		
		List<Rect2f> drawn = List.of(new Rect2f(10, 10, 20, 10), new Rect2f(100, 10, 20, 20), new Rect2f(200, 10, 8, 8),
				new Rect2f(300, 10, 16, 16), new Rect2f(390, 90, 20, 20));
		int yellow = 0;
		for(int x = 0; x < GLTestContext.WIDTH; x++)
		{
			for(int y = 0; y < GLTestContext.HEIGHT; y++)
			{
				final int px = x, py = y;
				if(drawn.stream().noneMatch(r -> r.contains(px, py)))
				{
					assertEquals(0, at(x, y), x + "," + y);
				}
				yellow += at(x, y) == 0xFFFF00 ? 1 : 0;
			}
		}
		assertEquals(3, yellow);
	}
}
