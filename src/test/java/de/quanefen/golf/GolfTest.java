package de.quanefen.golf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.quanefen.opengl.GLTestContext;
import de.quanefen.opengl.KeyboardEvent;

import java.util.List;

import org.junit.jupiter.api.Test;

class GolfTest
{
	/**
	 * Reflection, because Golf's game field is private.
	 */
	private static Game game(Golf golf)
	throws ReflectiveOperationException
	{
		java.lang.reflect.Field field = Golf.class.getDeclaredField("game");
		field.setAccessible(true);
		return (Game) field.get(golf);
	}
	
	@Test
	void downAndEnterOnTheSelectionStartTheSecondCourse()
	throws ReflectiveOperationException
	{
		GLTestContext.create();
		Golf golf = new Golf();
		golf.init();
		golf.draw();
		Game game = game(golf);
		// No course until the selection makes one.
		assertEquals(null, game.course);
		
		// Key 264, then 257 (enter), picks the second listed course.
		golf.handleKeyboardEvent(new KeyboardEvent(264, true));
		golf.handleKeyboardEvent(new KeyboardEvent(257, true));
		List<Course> listed = Course.loadCourses();
		assertEquals(listed.get(1).ID, game.course.ID);
		assertEquals(1, game.hole.index);
		assertEquals(game.hole.tee, game.ball.pos);
	}
	
	private static boolean any(int[] pixels, int colour, int x0, int y0, int x1, int y1)
	{
		for(int x = x0; x < x1; x++)
		{
			for(int y = y0; y < y1; y++)
			{
				// Pixels run row by row: index y * WIDTH + x.
				if(pixels[y * GLTestContext.WIDTH + x] == colour)
				{
					return true;
				}
			}
		}
		return false;
	}
	
	@Test
	void drawsEveryViewWithItsHud()
	throws ReflectiveOperationException
	{
		GLTestContext.create();
		Golf golf = new Golf();
		golf.courseId = "meadow";
		golf.init();
		Game game = game(golf);
		assertEquals(1, game.hole.index);
		
		// Course view: the tee's fairway at the centre, the HUD's first line at the top left.
		golf.draw();
		int[] pixels = GLTestContext.readPixels();
		assertTrue(any(pixels, 0xFFFFFF, 16, 16, 160, 32));
		assertEquals(0x58D854, pixels[360 * 1280 + 660]);
		
		// Green view: the course enlarged 8 times, the cup drawn in black.
		game.showGreen = true;
		golf.draw();
		pixels = GLTestContext.readPixels();
		// Course to window pixels: offset from greenView, times 8 for the zoom, times 2.
		float cupX = (game.hole.hole.x - game.greenView.x) * 8 * 2;
		float cupY = (game.hole.hole.y - game.greenView.y) * 8 * 2;
		assertEquals(0x000000, pixels[(int) cupY * 1280 + (int) cupX]);
		assertEquals(0x006800, pixels[(int) cupY * 1280 + (int) cupX + 40]);
		game.showGreen = false;
		
		// Close-up: the ball on the ground a metre right of the cup, 100 times enlarged.
		game.ball.pos.set(game.hole.hole).add(1, 0, 0);
		golf.draw();
		pixels = GLTestContext.readPixels();
		assertEquals(0x000000, pixels[360 * 1280 + 640]);
		assertEquals(0xFFFFFF, pixels[360 * 1280 + 840]);
		assertEquals(0x004400, pixels[600 * 1280 + 1200]);
		
		// Mini-map at half size with the tee marked, and the score card beside it.
		game.showMinimap = true;
		golf.draw();
		pixels = GLTestContext.readPixels();
		// At half size one course unit is one pixel (2 × 0.5), so the tee's coordinates index the
		// read-back directly.
		assertEquals(0xFFFFFF, pixels[(int) (game.hole.tee.y + 1) * 1280 + (int) game.hole.tee.x + 1]);
		assertTrue(any(pixels, 0xFFFFFF, 656, 16, 900, 32));
	}
}
