/*
 * Application entry: picks the start screen from optional command-line arguments and sets up
 * drawing, font and assets. It then routes each frame and each input event to either the course
 * picker or the game, depending on state. state is set only in init and when a course is chosen in
 * the picker, which initializes the game and switches to STATE_GOLF_GAME.
 */
package de.quanefen.golf;

import static org.lwjgl.opengl.GL11.GL_COLOR_BUFFER_BIT;

import de.quanefen.opengl.AppConfig;
import de.quanefen.opengl.Color;
import de.quanefen.opengl.Font;
import de.quanefen.opengl.FontFactory;
import de.quanefen.opengl.GL;
import de.quanefen.opengl.IApp;
import de.quanefen.opengl.KeyboardEvent;
import de.quanefen.opengl.LWJGL3;
import de.quanefen.opengl.MouseEvent;
import de.quanefen.opengl.renderer.GLDraw2D;

import java.io.File;
import java.io.IOException;

public class Golf implements IApp
{
	public static final int SCR_WIDTH = 640;
	public static final int SCR_HEIGHT = 360;
	private static final int STATE_COURSE_SELECTION = 0;
	private static final int STATE_GOLF_GAME = 1;
	
	private final boolean showFPS = false;
	private final String TITLE = "Golf";
	
	/**
	 * Window pixels per screen pixel: the 640x360 drawing space shows in a 1280x720 window.
	 */
	private int SCALE = 2;
	private int WND_WIDTH = SCR_WIDTH * SCALE;
	private int WND_HEIGHT = SCR_HEIGHT * SCALE;
	
	private GLDraw2D gl = null;
	
	public String courseId = null;
	public int hole = 1;
	
	private CourseSelection courseSelection = new CourseSelection();
	private Game game = new Game();
	private int state = STATE_COURSE_SELECTION;
	
	public static void main(String[] args)
	{
		Golf app = new Golf();
		// Optional arguments: course ID, then hole number; with only a course ID play starts at hole 1.
		if (args.length > 0) {
			if (args.length >= 1) {
				app.courseId = args[0];
			}
			if (args.length == 2) {
				app.hole = Integer.parseInt(args[1]);
			}
		}
		LWJGL3.runApp(app);
	}

	@Override
	public void draw() {
		GL.glClear(GL_COLOR_BUFFER_BIT);
		gl.loadIdentity();
		
		switch (state) {
		case STATE_COURSE_SELECTION:
			courseSelection.draw(gl);
			break;
			
		case STATE_GOLF_GAME:
			// The game advances by a fixed 0.016 step per drawn frame, so its speed follows the
			// frame rate.
			game.tick(0.016f);
			game.draw(gl);
			break;
		}
	}
	
	@Override
	public void drawFPS(int fps)
	{
		// The counter appears only when fps is between 1 and 40.
		if (0 < fps && fps <= 40) {
			gl.setColor(Color.RED);
			gl.loadIdentity();
			gl.drawString(SCR_WIDTH-32, 0, fps + "");
		}
	}

	@Override
	public AppConfig getConfig() {
		return new AppConfig(TITLE, WND_WIDTH, WND_HEIGHT);
	}

	@Override
	public void handleKeyboardEvent(KeyboardEvent event) {
		switch (state)
		{
		case STATE_COURSE_SELECTION:
			courseSelection.handleKeyboard(event);
			// Selection switches to the game starting at hole 1.
			if (courseSelection.selected) {
				game.init();
				game.initCourse(courseSelection.getSelectedCourse());
				game.initHole(1);
				state = STATE_GOLF_GAME;
			}
			break;
			
		case STATE_GOLF_GAME:
			game.handleKeyboard(event);
			break;
		}
	}

	@Override
	public void handleMouseEvent(MouseEvent evt) {
		MouseEvent revisedEvent = new MouseEvent(evt);
		// Window coordinates are divided by SCALE into screen coordinates; for example, window x
		// 700 becomes 350.
		revisedEvent.x /= SCALE;
		revisedEvent.y /= SCALE;
		switch (state)
		{
		case STATE_COURSE_SELECTION:
			courseSelection.handleMouse(revisedEvent);
			break;
			
		case STATE_GOLF_GAME:
			game.handleMouse(revisedEvent);
			break;
		}
	}

	@Override
	public void handleResizeEvent(int width, int height) {
		
	}

	@Override
	public void init()
	{
		gl = new GLDraw2D();
		gl.checkCapacity(4000000);
		// Drawing uses 640x360 units while the viewport covers the scaled window, so everything
		// renders SCALE times larger.
		gl.setOrthoProjection(SCR_WIDTH, SCR_HEIGHT);
		gl.setViewport(0, 0, SCR_WIDTH*SCALE, SCR_HEIGHT*SCALE);
		
		try {
			Font font = FontFactory.createFont(new File("res/IBM_CGA.font"));
			gl.setFont(font);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Assets must load before either screen draws, because the picker background uses
		// Assets.texBackground.
		Assets.init();
		
		// A course ID given in the arguments skips the picker and starts play at the given hole.
		if (courseId == null) {
			courseSelection.init();
			state = STATE_COURSE_SELECTION;
		} else {
			game.init();
			game.initCourse(courseId);
			game.initHole(hole);
			state = STATE_GOLF_GAME;
		}
		
	}
	
	
}
