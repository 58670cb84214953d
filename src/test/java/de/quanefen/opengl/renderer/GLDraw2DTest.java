/*
 * Draws a filled rect, two textured quads, a three-glyph string and a circle into one viewport,
 * then reads the window back. The test checks sample pixels inside each shape. It then checks that
 * every pixel outside the five bounding rects is black and that exactly three pixels are yellow.
 * So any stray vertex, wrong texel or extra glyph pixel fails it.
 */
package de.quanefen.opengl.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.quanefen.golf.Renderer;
import de.quanefen.opengl.Color;
import de.quanefen.opengl.Font;
import de.quanefen.opengl.FontFactory;
import de.quanefen.opengl.GL;
import de.quanefen.opengl.GLTestContext;
import de.quanefen.opengl.TextureFactory;
import de.quanefen.opengl.math.Rect2f;

import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.jupiter.api.Test;

class GLDraw2DTest
{
	private int[] pixels;
	
	/**
	 * pixels is row-major with the full window width, as readPixels returns it.
	 */
	private int at(int x, int y)
	{
		return pixels[y * GLTestContext.WIDTH + x];
	}
	
	@Test
	void drawsEachPrimitiveWhereGolfPutsItAndNothingElse()
	{
		GLTestContext.create();
		GLDraw2D gl = new GLDraw2D();
		// The viewport y is 360 because GL measures viewport origins from the bottom of the
		// window.
		gl.setOrthoProjection(640, 360);
		// The top-left quarter of the window, so logical pixels are window pixels.
		gl.setViewport(0, 360, 640, 360);
		GL.glClearColor(0, 0, 0, 1);
		GL.glClear(GL.GL_COLOR_BUFFER_BIT);
		gl.loadIdentity();
		
		gl.setColor(Color.RED);
		gl.fillRect(10, 10, 20, 10);
		
		// Texel (0, 0) is white and texel (1, 0) green: the sub-rectangle is the green texel alone,
		// the tile repeats both across 8x8 pixels.
		BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, 0xFFFFFF);
		image.setRGB(1, 0, 0x00FF00);
		gl.setColor(Color.WHITE);
		// Source rect (1, 0, 1, 1) picks only the green texel and stretches it over 20x20.
		gl.drawTexture(TextureFactory.createTexture(image), 1, 0, 1, 1, 100, 10, 20, 20);
		// An 8x8 source over a 2x1 texture wraps under GL_REPEAT. Each pixel column alternates
		// white and green, and all rows match because the texture is one row tall.
		gl.drawTexture(TextureFactory.createTexture(image, GL.GL_REPEAT), 0, 0, 8, 8, 200, 10, 8, 8);
		
		// 'A' is a glyph with only its top-left pixel set.
		BufferedImage fontImage = new BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB);
		// (8, 32) is the top-left corner of the 'A' cell in a 16x16 grid of 8-pixel cells.
		fontImage.setRGB(8, 32, 0xFFFFFFFF);
		Font font = FontFactory.createFont(fontImage, 8, 8, Font.ASCII_16x16);
		gl.setFont(font);
		gl.setColor(Color.YELLOW);
		gl.begin();
		gl.drawString(300, 10, "AA\nA");
		gl.end();
		
		Renderer renderer = new Renderer();
		// The circle must be initialized before fillCircle.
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
				assertEquals(x % 2 == 0 ? 0xFFFFFF : 0x00FF00, at(200 + x, 10 + y), x + "," + y);
			}
		}
		
		assertEquals(0xFFFF00, at(300, 10));
		assertEquals(0xFFFF00, at(308, 10));
		assertEquals(0xFFFF00, at(300, 18));
		
		assertEquals(0x00FFFF, at(400, 100));
		// (408, 100) lies 8 from the centre, inside the radius of 10.
		assertEquals(0x00FFFF, at(408, 100));
		
		// The text rect is 16x16 for two glyphs across by two lines; the circle's rect is its
		// centre minus the radius, 20 across.
		List<Rect2f> drawn = List.of(new Rect2f(10, 10, 20, 10), new Rect2f(100, 10, 20, 20), new Rect2f(200, 10, 8, 8),
				new Rect2f(300, 10, 16, 16), new Rect2f(390, 90, 20, 20));
		int yellow = 0;
		for(int x = 0; x < GLTestContext.WIDTH; x++)
		{
			for(int y = 0; y < GLTestContext.HEIGHT; y++)
			{
				final int px = x, py = y;
				// Pixels outside every rect must be black, which also covers the three window
				// quarters outside the viewport.
				if(drawn.stream().noneMatch(r -> r.contains(px, py)))
				{
					assertEquals(0, at(x, y), x + "," + y);
				}
				yellow += at(x, y) == 0xFFFF00 ? 1 : 0;
			}
		}
		// Only the three set glyph pixels may be yellow, so no other part of the font image may be
		// drawn.
		assertEquals(3, yellow);
	}
}
