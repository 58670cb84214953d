/*
 * Runs a 2D golf game: it loads a course and its holes, turns each hole's image files into
 * textures, takes mouse and keyboard input through a three-click swing meter, simulates ball
 * flight and roll, and draws one of several views. Call order matters: init prepares the renderer
 * and meter, initCourse must come before initHole(int) because the latter reads course.holeIDs,
 * and draw, tick and handleMouse all dereference hole and course. A shot runs from handleMouse
 * clicking through the meter, to hitBall setting the ball's velocity, to tick integrating motion
 * until the ball stops or is penalised. Once it stops, tick re-arms input and picks a club. The
 * ball, the current hole, the active view with its SCALE, and the two input locks are state shared
 * by all these paths.
 */
package de.quanefen.golf;

import static org.lwjgl.glfw.GLFW.GLFW_KEY_2;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_3;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_DOWN;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_E;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_F1;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_F2;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_LEFT;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_RIGHT;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_TAB;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_UP;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_W;
import static org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_LEFT;
import static org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_RIGHT;

import de.quanefen.opengl.Color;
import de.quanefen.opengl.KeyboardEvent;
import de.quanefen.opengl.MouseEvent;
import de.quanefen.opengl.Texture;
import de.quanefen.opengl.TextureFactory;
import de.quanefen.opengl.math.Rect2f;
import de.quanefen.opengl.renderer.GLDraw2D;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector2f;
import org.joml.Vector3f;

/**
 * Holds all game state in public fields, so drawing, input handling and the per-frame update read
 * and write the same ball, hole and view objects directly.
 */
public class Game implements IGame {
	
	public static final boolean DEBUG = false;
	
	/**
	 * Seeded from the nanosecond clock, so wind, forest layout and tree variants differ on each
	 * run.
	 */
	public Random rand = new Random(System.nanoTime());
	
	// Golf Course
	public Course course = null;
	public Scoresheet score = null;
	
	/**
	 * Added to an airborne ball's velocity each tick scaled by dt, so it acts as a constant
	 * acceleration rather than a fixed drift.
	 */
	public Vector3f windVelocity = new Vector3f(0,0,0);
	/**
	 * Stays at -1 until the first calcWindVelocity. After that it is 0..7 for a direction, or 8
	 * when the wind rounds to 0 mph. draw multiplies it by 16 to pick the wind icon column in
	 * Assets.texGfx.
	 */
	public int windIndex = -1;
	public String strWindSpeed = null;
	
	/**
	 * Stays null until initHole. draw, handleMouse, tick and every ground query dereference it.
	 */
	public Hole hole = null;
	/**
	 * draw multiplies the ball's height by this to shift the ball sprite, so a higher ball is
	 * drawn further from its shadow.
	 */
	public final float Z_OFFSET_RATIO = 1;
	
	/**
	 * This single ball instance is reused for every shot and hole. resetBall clears its motion
	 * instead of replacing it.
	 */
	public Ball ball = new Ball();
	public float launchAngle = 0;
	public float launchSpeedMph = 0;
	public float launchPower = 0;
	
	public int shots = 0;
	
	/**
	 * pickClub copies a club's angle and speed into the launch fields, and draw shows its carry in
	 * yards. pickClubAutomatically scans from the top and takes the first entry whose carry is
	 * below the distance, so the list must stay ordered from longest to shortest carry. Both it
	 * and handleMouse find the putter and sand wedge by the names "PT" and "SW".
	 */
	public Club[] clubs = {
		new Club("1W", 10, 184, 260),
		new Club("2W", 10, 177, 240),
		new Club("3W", 15, 143, 230),
		new Club("4W", 15, 140, 220),
		new Club("1I", 15, 137, 210),
		new Club("2I", 17, 126, 200),
		new Club("3I", 18, 120, 190),
		new Club("4I", 20, 112, 180),
		new Club("5I", 23, 103, 170),
		new Club("6I", 26, 95, 160),
		new Club("7I", 30, 88, 150),
		new Club("8I", 35, 82, 140),
		new Club("9I", 40, 77, 130),
		new Club("PW", 45, 73, 120),
		new Club("SW", 55, 72, 110),
		new Club("PT",  0, 13, 32),
	};
	
	/**
	 * When true, resetBall and the ball-at-rest step in tick choose the club from lie and
	 * distance. Otherwise the player's keys choose it.
	 */
	public boolean pickClubAutomatically = true;
	
	/**
	 * Cup and ball are kept at real proportions but enlarged tenfold. The cup becomes 4.25 in =
	 * 0.108 m × 10 ≈ 1.08 units wide, and the ball 1.68 in = 0.0427 m × 10 ≈ 0.43 units.
	 */
	public final float HOLE_BALL_SCALE = 10;
	public float golfHoleDiameter = Unit.convertDistance(4.25f, Unit.Inch, Unit.Meter) * HOLE_BALL_SCALE;
	/**
	 * isBallInHole compares the ball's distance from the cup against this radius, about 0.54
	 * units.
	 */
	public float golfHoleRadius = golfHoleDiameter * 0.5f;
	public float golfBallDiameter = Unit.convertDistance(1.68f, Unit.Inch, Unit.Meter) * HOLE_BALL_SCALE;
	public float golfBallRadius = golfBallDiameter * 0.5f;
	
	public Renderer renderer = new Renderer();
	
	/**
	 * lockKeyboardInput is set once the first swing click lands, and lockMouseInput once a shot is
	 * launched. Both are cleared when the ball comes to rest or is reset.
	 */
	public boolean lockMouseInput = false;
	public boolean lockKeyboardInput = false;
	public int inputSelectedClub = 0;
	/**
	 * Also indexes mu_bspin[2+inputBackSpin] in tick, so it must stay within -2..2 or that lookup
	 * goes out of range. The W and E keys keep it there.
	 */
	public int inputBackSpin = 0; // [-2,2]
	
	// Statistics
	public Statistics stats = new Statistics();
	/**
	 * When set, tick prints shot statistics each time the ball comes to rest.
	 */
	public boolean printStatistics = false;
	
	// Debug
	public boolean debugView = false;
	public boolean showGreen = false;
	public boolean showHole = false;
	public boolean showMinimap = false;
	
	/**
	 * A mouse farther than this from the ball, in world units, disables aiming. A click then
	 * cannot start a swing, and draw shows a circle of this radius instead of the aim line.
	 */
	public final float MAX_INPUT_DIST_TO_BALL = 50;
	public Vector3f mousePos = new Vector3f();
	/**
	 * handleMouse keeps this at length 25, pointing from the ball toward the mouse. draw uses it
	 * as a 25-pixel screen line, and hitBall uses only its direction.
	 */
	public Vector3f mouseDir = new Vector3f();
	public Texture texHole = null;
	/**
	 * texHoleOrig is the unmodified hole image. texHole is the version built by
	 * generateCourseImage. texSlope and texGreen are optional screen-sized overlays and stay null
	 * when their files are absent.
	 */
	public Texture texHoleOrig = null;
	public Texture texSlope = null;
	public Texture texGreen = null;
	public Rect2f courseView = new Rect2f(0, 0, Golf.SCR_WIDTH, Golf.SCR_HEIGHT);
	public Rect2f greenView = new Rect2f(0, 0, Golf.SCR_WIDTH, Golf.SCR_HEIGHT);
	public Rect2f holeView = new Rect2f(0, 0, Golf.SCR_WIDTH, Golf.SCR_HEIGHT);
	/**
	 * Always points at one of the three rectangles above. draw reassigns it every frame, and
	 * handleMouse and tick read the last choice.
	 */
	public Rect2f view = courseView;
	public boolean viewLeft=false, viewRight=false, viewUp=false, viewDown=false;
	/**
	 * greenView and holeView cover 1/8 and 1/100 of the screen in world units. Drawing them at
	 * these scales therefore fills the screen.
	 */
	public final float GREEN_VIEW_SCALE = 8;
	public final float HOLE_VIEW_SCALE = 100;
	/**
	 * Set by draw together with view. handleMouse divides mouse coordinates by it, so input uses
	 * the scale of the most recently drawn frame.
	 */
	public float SCALE = 1;
	
	// UI
	public SwingMeter swingMeter = new SwingMeter();
	
	/**
	 * Recomputed on every mouse move before the first swing click. True means the pointer is too
	 * far from the ball to aim.
	 */
	private boolean disableMouseDir = false;
	
	/**
	 * Reused for the status text each frame. Its length is reset to zero before it is filled.
	 */
	private StringBuilder sb = new StringBuilder();
	
	/**
	 * When a wind already exists, there is a 10% chance it is kept unchanged. Otherwise one of
	 * eight directions is drawn, together with a speed uniform in [0, 5) m/s. The applied vector
	 * is that speed times 0.4, while the label shows the unscaled speed truncated to mph. For
	 * example, 4 m/s gives 8.9 mph and the label "  8mph". A speed under about 0.45 m/s truncates
	 * to 0 mph and selects index 8.
	 */
	public void calcWindVelocity() {
		final float[] angles = {0, 45, 90, 135, 180, 225, 270, 315}; 
		final String[] directions = {"E", "SE", "S", "SW", "W", "NW", "N", "NE"};
		if ( windIndex != -1 ) {
			if ( rand.nextFloat() < 0.1f ) {
				// no calculation required, its the same velocity
				return;
			}
		}
		
		int i = rand.nextInt(angles.length);
		float angle = angles[i];
		final float winSpeedMax = 2;
		float speedMps = rand.nextFloat() * winSpeedMax * 2.5f;
		Vector3f wind = Util.convertAngleToVector(angle).mul(speedMps * 0.4f);
		windVelocity.set(wind);
		final float cutoffMph = 0; 
		int speedMph = (int) Unit.convertSpeed(speedMps, Unit.MetersPerSecond, Unit.MilesPerHour);
		// A zero-mph wind gets index 8, one past the eight direction icons, so draw shows a
		// separate calm icon.
		if ( speedMph == cutoffMph ) {
			windIndex = directions.length;
		} else {
			windIndex = i;
		}
		strWindSpeed = "  " + speedMph + "mph";
	}
	
	/**
	 * Moves only the top-left corner so that (x, y) becomes the centre, leaving the size as it is.
	 * For example, width 80 and x 100 give view.x 60.
	 */
	public void centerView(Rect2f view, float x, float y) {
		view.x = (x - view.width / 2);
		view.y = (y - view.height / 2);
	}

	
	/**
	 * Tests the ball against each tree on the ground plane only and returns on the first hit. A
	 * ball higher than 15, or more than 0.5 below a tree's y, skips that tree. Below height 4 the
	 * ball must come within 1 unit of the tree, and from 4 to 15 within 5 units.
	 */
	public boolean checkCollision(Ball ball, List<Tree> trees) {
		for ( Tree t : trees ) {
			if ( ball.pos.z > 15 || ball.pos.y > t.pos.y + 0.5f ) {
				continue;
			}
			
			if ( ball.pos.z < 4 ) {
				float collisionRadius = 1;
				if ( Vector3f.distance(ball.pos.x, ball.pos.y, 0, t.pos.x, t.pos.y, 0) <= collisionRadius ) {
					return true;
				}
			} else if ( 4 <= ball.pos.z && ball.pos.z <= 15 ) {
				float collisionRadius = 5;
				if ( Vector3f.distance(ball.pos.x, ball.pos.y, 0, t.pos.x, t.pos.y, 0) <= collisionRadius ) {
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * Picks one of four layouts each frame. The minimap shows with the scorecard. The hole
	 * close-up shows when forced, or when the ball lies on the ground inside holeView. The green
	 * view shows when forced, or when the ball is anywhere over greenView, even in flight. The
	 * course view covers all other cases. The hole view wins over the green view because it is
	 * tested first.
	 */
	@Override
	public void draw(GLDraw2D gl) {
		drawBackground( gl );
		if ( showMinimap ) {
			drawMinimap( gl );
			drawScore( gl, 328, 8 );
		} else {
			// The height test keeps the close-up from appearing while the ball only passes over
			// the cup in flight.
			final boolean forceHole = showHole || ( ball.pos.z == 0 && holeView.contains(ball.pos.x, ball.pos.y) );
			final boolean forceGreen = showGreen || ( greenView.contains(ball.pos.x, ball.pos.y) );
			final boolean forceCourse = !forceHole && !forceGreen;
			
			if ( forceHole ) {
				view = holeView;
				SCALE = HOLE_VIEW_SCALE;
				gl.setColor(0, 0.4f*2/3, 0, 1);
				gl.fillRect(0, 0, Golf.SCR_WIDTH, Golf.SCR_HEIGHT);
				
				gl.pushMatrix();
				gl.scalef(SCALE, SCALE, 1);
				gl.translatef(-view.x, -view.y, 0);
				renderer.drawHole(gl, hole.hole);
				renderer.drawBall(gl, ball.pos);
				gl.popMatrix();
			} else if ( forceGreen ) {
				view = greenView;
				SCALE = GREEN_VIEW_SCALE;
				
				// Ball size grows with height: at z = 8 it is drawn at factor 2 on the green, and
				// at factor 7 in the course view, where the base is 6.
				final float sizeModifier = ball.pos.z / 8 + 1;
				final float offsetModifier = ball.pos.z * Z_OFFSET_RATIO;
				
				// texGreen is already rendered at screen size and is drawn unscaled. Without it,
				// the course texture is scaled into the green view instead.
				if ( texGreen != null ) {
					gl.setColor(Color.WHITE);
					gl.drawTexture(texGreen, 0, 0);
				} else {
					gl.pushMatrix();
					gl.scalef(SCALE, SCALE, 1);
					gl.translatef( -view.x, -view.y, 0);
					gl.setColor(Color.WHITE);
					gl.drawTexture(texHole, 0, 0);					
					gl.popMatrix();
				}
				// texSlope was built for greenView at screen resolution, so it is also drawn
				// without the world transform.
				if ( texSlope != null ) {
					gl.setColor(Color.WHITE);
					gl.drawTexture(texSlope, 0, 0);
				}
				
				gl.pushMatrix();
				gl.scalef(SCALE, SCALE, 1);
				gl.translatef( -view.x, -view.y, 0);
				renderer.drawHole(gl, hole.hole);
				renderer.drawBallShadow( gl, ball.pos );
				renderer.drawBall(gl, ball.pos, sizeModifier, offsetModifier);
				gl.popMatrix();
			} else if ( forceCourse ) {
				view = courseView;
				SCALE = 1;
				
				final float sizeModifier = ball.pos.z / 8 + 6;
				final float offsetModifier = ball.pos.z * Z_OFFSET_RATIO;
				
				gl.pushMatrix();
				gl.scalef(SCALE, SCALE, 1);
				gl.translatef( -view.x, -view.y, 0);
				gl.setColor(Color.WHITE);
				gl.drawTexture(texHole, 0, 0);
				// Flag at the hole
				gl.drawTexture(Assets.texGfx, 96, 16, 16, 16, (int)hole.hole.x-7, (int)hole.hole.y-16, 16, 16);
				renderer.drawBallShadow( gl, ball.pos, 2*2 );
				renderer.drawBall(gl, ball.pos, sizeModifier, offsetModifier);
				gl.popMatrix();
			} else {
				assert(false);
			}
			
			// Draw hitting direction
			if ( ball.vel.length() == 0 ) {
				if ( disableMouseDir ) {
					gl.pushMatrix();
					gl.scalef(SCALE, SCALE, 1);
					gl.translatef( -view.x, -view.y, 0);
					gl.setColor(Color.RED);
					renderer.drawCircle(gl, ball.pos.x, ball.pos.y, MAX_INPUT_DIST_TO_BALL);
					gl.popMatrix();
				} else { 
					// Converts the ball from world to screen space (subtract the view origin, then
					// multiply by SCALE), because mouseDir is drawn in screen pixels.
					Vector3f ballScreen = new Vector3f(ball.pos);
					ballScreen.sub(view.x, view.y, 0);
					ballScreen.mul(SCALE);
					gl.setColor(Color.RED);
					gl.drawLine(ballScreen.x, ballScreen.y, ballScreen.x + mouseDir.x, ballScreen.y + mouseDir.y);
				}
			}
			
			drawSwingMeter( gl, swingMeter );
			
			// GUI
			final int restYards = (int) Unit.convertDistance(Util.getDistance(ball.pos, hole.hole), Unit.Meter, Unit.Yard);
			final int holeYards = (int) Util.getDistance(hole.tee, hole.greenCenter, Unit.Yard);
			sb.setLength(0);
			sb.append(course.ID).append(" H").append(hole.index);
			// hole.index is 1-based, so the par array is read at index-1.
			sb.append("\nPAR ").append(course.pars[hole.index-1]);
			sb.append("\n").append(holeYards).append("y");
			sb.append("\n\nWIND\n ");
			sb.append(strWindSpeed);
			sb.append("\n\n\nSHOT\n ");
			sb.append(shots);
			sb.append("\nLIE\n ");
			sb.append(Hole.toString(getGroundType(ball)));
			sb.append("\nREST\n ");
			sb.append(restYards).append("y");
			sb.append("\n\nCLUB\n ");
			sb.append(clubs[inputSelectedClub].name).append(" ").append((int)clubs[inputSelectedClub].carry).append("y");
			sb.append("\nBSP ");
			// Shows the spin setting as a letter and its size. For example, -2 gives "B2", +1
			// gives "F1" and 0 gives "N0".
			if ( inputBackSpin < 0 ) {
				sb.append("B");
			} else if ( inputBackSpin > 0 ) {
				sb.append("F");
			} else {
				sb.append("N");
			}
			sb.append( Math.abs(inputBackSpin) );
			gl.setColor(Color.WHITE);
			// Text drawing is bracketed by begin and end, so every drawString for the status and
			// debug text sits between them.
			gl.begin();
			gl.drawString(8, 8, sb.toString());
			
			if ( DEBUG || debugView ) {
				gl.drawString(0, 200, "x: " + (int)ball.pos.x);
				gl.drawString(0, 208, "y: " + (int)ball.pos.y);
				gl.drawString(0, 216, "z: " + (int)ball.pos.z);
				
				Vector3f horizVel = new Vector3f(ball.vel); 
				horizVel.z = 0;
				gl.drawString(0, 224, "v: " + (int)horizVel.length());
			}
			gl.end();
			
			// Wind direction icon
			gl.drawTexture(Assets.texGfx, 16*windIndex, 32, 16, 16, 8, 48, 16, 16);
		}
	}
	
	public void drawBackground(GLDraw2D gl) {
		gl.setColor(0.1f, 0.2f, 0.1f, 1);
		gl.drawTexture(Assets.texBackground, 0, 0, Golf.SCR_WIDTH, Golf.SCR_HEIGHT, 0, 0, Golf.SCR_WIDTH, Golf.SCR_HEIGHT);
	}
	
	public void drawMinimap(GLDraw2D gl) {
		float scaleX = 320f / texHole.width;
		float scaleY = 360f / texHole.height;
		// Fits the hole image into a 320x360 area by its longer side and never enlarges it. For
		// example, a 640x400 image is wider, so it uses scaleX = 0.5.
		float minScale = Math.min(texHole.width > texHole.height ? scaleX : scaleY, 1);
		
		gl.pushMatrix();
		gl.scalef(minScale, minScale, 1);
		gl.setColor(Color.WHITE);
		gl.drawTexture(texHole, 0, 0);
		
		gl.setColor(Color.WHITE);
		// Tee and cup are marked with 4x4 squares in texture coordinates, which are scaled along
		// with the image.
		gl.fillRect(hole.tee.x, hole.tee.y, 4, 4);
		gl.setColor(Color.RED);
		gl.fillRect(hole.hole.x, hole.hole.y, 4, 4);
		
		gl.popMatrix();
	}
	
	/**
	 * Lists one row per hole, 8 pixels apart from y = 24, and a totals row below the last hole.
	 * The score column appears only for holes with recorded shots. The totals still add the par of
	 * unplayed holes. For example, par 4 with 5 shots shows "1" and its name from
	 * Util.getScoreName.
	 */
	public void drawScore(GLDraw2D gl, float originX, float originY) {
		gl.pushMatrix();
		gl.translatef(originX, originY, 0);
		
		gl.setColor(Color.WHITE);
		gl.drawString(0, 0, "Course: " + course.ID);
		gl.drawString(0, 16, "Hole Par Shots Score");
		
		int sumPar = 0, sumShots = 0;
		float parPosX = 40;
		float shotsPosX = 72;
		float diffPosX = 120;
		final float lineHeight = 8;
		
		gl.setColor(Color.WHITE);
		gl.begin();
		for ( int i=0, w=0, h=24; i<course.numHoles; i++, h+=lineHeight ) {
			int diff = score.shots[i] - score.pars[i];
			gl.drawString(w, h, String.valueOf(i+1));
			gl.drawString(parPosX, h, String.valueOf(score.pars[i]));
			gl.drawString(shotsPosX, h, String.valueOf(score.shots[i]));
			if ( score.shots[i] > 0 ) {
				gl.drawString(diffPosX, h, String.valueOf(diff) + " " + Util.getScoreName(diff));
			}
			sumPar += score.pars[i];
			sumShots += score.shots[i];
		}
		
		float posY = 24 + lineHeight * course.numHoles;
		int diffShots = sumShots - sumPar;
		gl.drawString(parPosX, posY, String.valueOf(sumPar));
		gl.drawString(shotsPosX, posY, String.valueOf(sumShots));
		gl.drawString(diffPosX, posY, String.valueOf(diffShots));
		gl.end();
		gl.popMatrix();
	}
	
	/**
	 * Marker visibility follows the click count. The red moving marker shows until the third
	 * click, the yellow power marker after the second, and the green spin marker after the third.
	 */
	public void drawSwingMeter(GLDraw2D gl, SwingMeter swing) {
		final Rect2f uiRect = swing.uiRect;
		final Rect2f uiStraightArea = swing.uiStraightArea;
		
		gl.setColor(Color.BLACK);
		gl.fillRect(uiRect.x, uiRect.y, uiRect.width, uiRect.height);
		gl.setColor(Color.WHITE);
		gl.fillRect(uiStraightArea.x, uiStraightArea.y, uiStraightArea.width, uiStraightArea.height);
		
		// Lines
		if ( swing.clicks > 1 ) {
			gl.setColor(Color.YELLOW);
			gl.drawLine(swing.uiPowerMarker, uiRect.top(), swing.uiPowerMarker, uiRect.bottom());
		}
		if ( swing.clicks > 2 ) {
			gl.setColor(Color.GREEN);
			gl.drawLine(swing.uiSpinMarker, uiRect.top(), swing.uiSpinMarker, uiRect.bottom());
		}
		if ( swing.clicks < 3 ) {
			gl.setColor(Color.RED);
			gl.drawLine(swing.uiShotMarker, uiRect.top(), swing.uiShotMarker, uiRect.bottom());
		}
		
		// Border
		gl.setColor(Color.WHITE);
		gl.drawRect(uiRect.x, uiRect.y, uiRect.width, uiRect.height);
		
		// Big Markers
		float px = swing.uiPowerMarker;
		float py = uiRect.y;
		if ( swing.clicks > 1 ) {
			gl.setColor(Color.YELLOW);
			// Each triangle has its tip on the bar's top edge and its base 5 pixels above, so it
			// points down at the marker line.
			gl.fillTriangle(px, py, px+5, py-5, px-5, py-5);
		}
		px = swing.uiSpinMarker;
		if ( swing.clicks > 2 ) {
			gl.setColor(Color.GREEN);
			gl.fillTriangle(px, py, px+5, py-5, px-5, py-5);
		}
		px = swing.uiShotMarker;
		if ( swing.clicks < 3 ) {
			gl.setColor(Color.RED);
			gl.fillTriangle(px, py, px+5, py-5, px-5, py-5);
		}
	}
	
	private void draw3DView(GLDraw2D gl) {
		gl.setViewport(0, 0, 640, 360);
		gl.setColor(Color.GREY);
		gl.fillRect(0, 0, 640, 480);
		
		Matrix4f mv = new Matrix4f();
		Matrix4f pj = new Matrix4f();
		gl.storeModelViewMatrix(mv);
		gl.storeProjectionMatrix(pj);
		
		Vector3f dir = new Vector3f();
		Vector3f eye = new Vector3f();
		if ( ball.pos.z > 0 ) {
			dir.set(ball.vel).normalize();
		} else {
			dir.set(mouseDir).normalize();
		}
		eye.set(ball.pos.x, ball.pos.y, ball.pos.z + 8);
		Vector3f center = new Vector3f(eye).add(dir);
		Vector3f up = new Vector3f(0,0,1);
		
		{
			Matrix4f perspective = new Matrix4f();
			// The JOML perspective method takes the field of view in radians.
			perspective.perspective((float) Math.toRadians(80), 16.0f/9.0f, 1, 1000);
			gl.loadProjectionMatrix(perspective);
		}
		
		Matrix4f mat = new Matrix4f().identity();
		mat.lookAt(eye, center, up);
		
		gl.loadIdentity();
		gl.scalef(1, -1, 1); // flip y axis
		gl.mulModelViewMatrix(mat);
		
		gl.setColor(Color.WHITE);
		gl.drawTexture(texHoleOrig, 0, 0);
		
		// Debug: axes
		final float size = 10;
		gl.setColor(Color.RED);
		gl.drawLine(0, 0, size, 0);
		gl.setColor(Color.GREEN);
		gl.drawLine(0, 0, 0, size);
		
		// Sort trees back to front
		for ( Tree t : hole.trees ) {
			t.z = Util.getDistance( t.pos, eye);
		}
		hole.trees.sort(treeDistComp);
		
		// Billboard matrix facing the camera
		Vector3f dirBill = new Vector3f(dir.x, dir.y, 0).negate().normalize();
		Vector3f up2 = new Vector3f(0,0,1);
		Vector3f side2 = up2.cross(dirBill).normalize();
		Vector3f up3 = new Vector3f(dirBill).cross(side2).normalize();
		
		Matrix4f billboard = new Matrix4f(new Matrix3f(side2, dirBill, up3));
		
		gl.setColor(Color.WHITE);
		for ( Tree t : hole.trees ) {
			gl.pushMatrix();
			gl.translatef(t.pos.x, t.pos.y, t.pos.z + 8);
			gl.mulModelViewMatrix(billboard);
			gl.rotatef((float) Math.toRadians(-90), 1, 0, 0);
			gl.drawTexture(Assets.texGfx, 64, 16, 16, 16, -8, -8, 16, 16);
			gl.popMatrix();
		}
		
		gl.loadModelViewMatrix(mv);
		gl.loadProjectionMatrix(pj);
		
		gl.setViewport(0, 0, 1280, 720);
	}
	private Comparator<Tree> treeDistComp = new Comparator<Tree>() {
		@Override
		public int compare(Tree t1, Tree t2) {
			// Farther trees sort first.
			return Float.compare(t2.z, t1.z);
		}
	};
	
	/**
	 * This returns true if any opaque sprite pixel would cover a green or sand bunker pixel.
	 * Pixels outside the texture are ignored.
	 */
	public boolean testTreeSprite(BufferedImage imgTexture, int gfxX, int gfxY, int gfxW, int gfxH, int texX, int texY, int texW, int texH) {
		final BufferedImage img = Assets.imgGfx;
		
		for ( int x=0; x<gfxW; x++ ) {
			for ( int y=0; y<gfxH; y++ ) {
				int gx = gfxX+x;
				int gy = gfxY+y;
				int tx = texX+x;
				int ty = texY+y;
				// Sprite pixel is opaque
				if ( Util.getAlpha(img, gx, gy) != 0 ) {
					if ( 0 <= tx && tx < imgTexture.getWidth() ) {
						if ( 0 <= ty && ty < imgTexture.getHeight() ) {
							int rgb = Util.getRGB(imgTexture, tx, ty);
							if ( rgb == HoleFactory.HEX_GREEN ) {
								return true;
							} else if ( rgb == HoleFactory.HEX_SAND_BUNKER ) {
								return true;
							}
						}
					}
				}
			}
		}
		
		return false;
	}
	/**
	 * Returns true only when both bottom corners of the clamped destination lie on out-of-bounds
	 * ground and every tested transparent sprite pixel does too. generateCourseImage draws a
	 * forest sprite only when this holds.
	 */
	public boolean testForestSprite( BufferedImage imgTexture, int gfxMinX, int gfxMinY, int gfxMaxX, int gfxMaxY, int texMinX, int texMinY, int texMaxX, int texMaxY ) {
		final BufferedImage img = Assets.imgGfx;
		
		// All corners are clamped into both images, so a sprite hanging off an edge is tested only
		// on its visible part. The sprite start moves as far as the texture start is clamped.
		gfxMinX += Math.max(0, -texMinX);
		gfxMinY += Math.max(0, -texMinY);
		gfxMinX = Util.clamp(gfxMinX, 0, img.getWidth() - 1);
		gfxMinY = Util.clamp(gfxMinY, 0, img.getHeight() - 1);
		gfxMaxX = Util.clamp(gfxMaxX, 0, img.getWidth() - 1);
		gfxMaxY = Util.clamp(gfxMaxY, 0, img.getHeight() - 1);
		texMinX = Util.clamp(texMinX, 0, imgTexture.getWidth() - 1);
		texMinY = Util.clamp(texMinY, 0, imgTexture.getHeight() - 1);
		texMaxX = Util.clamp(texMaxX, 0, imgTexture.getWidth() - 1);
		texMaxY = Util.clamp(texMaxY, 0, imgTexture.getHeight() - 1);
		
		// Both bottom corners must be on forest ground
		if ( Util.getRGB(imgTexture, texMinX, texMaxY) != HoleFactory.HEX_OUT ) return false;
		if ( Util.getRGB(imgTexture, texMaxX, texMaxY) != HoleFactory.HEX_OUT ) return false;
		
		
		// From here on the two gfx max values hold the width and height of the area left after
		// clamping. The loops use them as exclusive bounds.
		gfxMaxX -= gfxMinX;
		gfxMaxY -= gfxMinY;
		
		for ( int x=0; x<gfxMaxX; x++ ) {
			for ( int y=0; y<gfxMaxY; y++ ) {
				int gx = gfxMinX+x;
				int gy = gfxMinY+y;
				int tx = texMinX+x;
				int ty = texMinY+y;
				
				// Only pixels where the sprite is fully transparent are required to lie on forest
				// ground.
				if ( (img.getRGB(gx, gy) >> 24 & 0xff) == 0 ) {
					if ( 0 <= tx && tx < imgTexture.getWidth() ) {
						if ( 0 <= ty && ty < imgTexture.getHeight() ) {
							if ( Util.getRGB(imgTexture, tx, ty) != HoleFactory.HEX_OUT ) {
								return false;
							}
						}
					}
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Builds the displayed course texture in four passes over the original image. Markers are
	 * recoloured, forest ground is tiled, and black top edges are drawn over water and sand.
	 * Staggered forest sprites are then drawn, followed by single trees. Every colour test reads
	 * imgTexture rather than buAfter, so pixels painted by earlier passes never change later
	 * decisions.
	 */
	public BufferedImage generateCourseImage(BufferedImage imgTexture) {
		BufferedImage imgGfx = Assets.imgGfx;
		
		BufferedImage buAfter = new BufferedImage(imgTexture.getWidth(), imgTexture.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D gs = (Graphics2D) buAfter.getGraphics();
		
		gs.drawImage(imgTexture, 0, 0, null);
		// The tee and cup markers are painted over as green. Forest ground is tiled with the
		// 16x16 tile at (80,16) in Assets.imgGfx.
		for ( int x=0, y=0, c=0; x<imgTexture.getWidth(); x++ ) {
			for ( y=0; y<imgTexture.getHeight(); y++ ) {
				c = imgTexture.getRGB(x, y) & 0xffffff;
				if ( c == HoleFactory.HEX_TEE ) {
					buAfter.setRGB(x, y, 0xff006800);
				}
				if ( c == HoleFactory.HEX_HOLE ) {
					buAfter.setRGB(x, y, 0xff006800);
				}
				// The tile position wraps every 16 pixels, so forest ground repeats the same 16x16
				// pattern across the image.
				if ( c == HoleFactory.HEX_OUT ) {
					int gfxX = 80 + x % 16;
					int gfxY = 16 + y % 16;
					buAfter.setRGB(x, y, imgGfx.getRGB(gfxX, gfxY));
				}
				// Where a water or sand bunker region begins going downward, the pixel above it is
				// blackened to draw a top border. y starts at 1 so y-1 stays in range.
				if ( y > 0 ) {
					if ( c == HoleFactory.HEX_WATER_HAZARD ) {
						if ( (imgTexture.getRGB(x, y-1) & 0xffffff) != HoleFactory.HEX_WATER_HAZARD ) {
							buAfter.setRGB(x, y-1, 0xff000000);
						}
					}
					if ( c == HoleFactory.HEX_SAND_BUNKER ) {
						if ( (imgTexture.getRGB(x, y-1) & 0xffffff) != HoleFactory.HEX_SAND_BUNKER ) {
							buAfter.setRGB(x, y-1, 0xff000000);
						}
					}
				}
			}
		}
		
		/**
		 * Generate forest
		 */
		int texTreeBeginX = 0;
		int texTreeBeginY = 64;
		int imgWidth = imgTexture.getWidth(), imgHeight = imgTexture.getHeight();
		float percentPlace = 0.05f;
		
		int row = 0;
		int stepX = 16;
		int stepY = 16;
		int shiftRow = 8;
		// Even rows start 8 pixels left of the edge and odd rows 16, so neighbouring rows are
		// offset by half a step. Starting at -16 also lets sprites hang over the left and top
		// edges.
		int texX = -stepX + (row % 2 == 0 ? shiftRow : 0);
		for ( int h = -stepY; h < imgHeight; h += stepY ) {
			for ( ; texX < imgWidth; texX += stepX ) {
				float p = rand.nextFloat();
				// About 5% of the slots are left empty.
				if ( p < percentPlace ) {
					continue;
				}
				
				// Pick Random
				int gfxX = texTreeBeginX + rand.nextInt(4) * 32;
				int gfxY = texTreeBeginY;
				int gfxRight = gfxX + 32;
				int gfxBot = gfxY + 32;
				
				int texY = h + (rand.nextInt(3) - 1);
				
				int texRight = texX + 32;
				int texBot = texY + 32;
				
				if ( testForestSprite(imgTexture, gfxX, gfxY, gfxRight, gfxBot, texX, texY, texRight, texBot) ) {
					gs.drawImage(imgGfx, texX, texY, texRight, texBot, gfxX, gfxY, gfxRight, gfxBot, null);
				}
			}
			row++;
			texX = -stepX + (row % 2 == 0 ? shiftRow : 0);
		}
		
		/**
		 * Place single trees
		 */
		for ( int y=0, x=0; y < imgHeight; y++ ) {
			for ( x=0; x < imgWidth; x++ ) {
				// Tree pixels mark single trees. The 32x32 sprite is anchored so its
				// bottom-centre sits on the marker.
				if ( (imgTexture.getRGB(x, y) & 0xffffff) == HoleFactory.HEX_TREE ) {
					int gfxX = texTreeBeginX + rand.nextInt(4) * 32;
					int gfxY = texTreeBeginY;
					int gfxRight = gfxX + 32, gfxBot = gfxY + 32;
					// Offsets -16 and -31 put the marker at column 16 of the sprite's bottom row.
					int treeX = x - 16, treeY = y - 31;
					int texRight = treeX + 32, texBot = treeY + 32;
					// When the sprite would overlap green or sand bunker, the first tree variant
					// is drawn instead of the random one.
					if ( testTreeSprite(imgTexture, gfxX, gfxY, 32, 32, treeX, treeY, 32, 32) ) {
						gfxX = texTreeBeginX;
						gfxRight = gfxX + 32;
					}
					gs.drawImage(imgGfx, treeX, treeY, texRight, texBot, gfxX, gfxY, gfxRight, gfxBot, null);
				}
			}
		}
		
		return buAfter;
	}
	
	/**
	 * Produces the green overlay in three passes. Black edges are drawn above water and sand
	 * regions. Every black pixel is then stretched four pixels downward, and forest ground is
	 * tiled from the same 16x16 tile as the course image.
	 */
	public BufferedImage generateGreenImage(BufferedImage imgTexture) {
		BufferedImage imgGfx = Assets.imgGfx;
		
		BufferedImage buAfter = new BufferedImage(imgTexture.getWidth(), imgTexture.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D gs = (Graphics2D) buAfter.getGraphics();
		
		gs.drawImage(imgTexture, 0, 0, null);
		// Green's border
		for ( int x=0, y=0, c=0; x<imgTexture.getWidth(); x++ ) {
			for ( y=0; y<imgTexture.getHeight(); y++ ) {
				c = imgTexture.getRGB(x, y) & 0xffffff;
				if ( y > 0 ) {
					if ( c == HoleFactory.HEX_WATER_HAZARD ) {
						if ( (imgTexture.getRGB(x, y-1) & 0xffffff) != HoleFactory.HEX_WATER_HAZARD ) {
							buAfter.setRGB(x, y-1, 0xff000000);
						}
					}
					if ( c == HoleFactory.HEX_SAND_BUNKER ) {
						if ( (imgTexture.getRGB(x, y-1) & 0xffffff) != HoleFactory.HEX_SAND_BUNKER ) {
							buAfter.setRGB(x, y-1, 0xff000000);
						}
					}
				}
			}
		}
		
		// Green's hole
		for ( int x=0, y=0, c=0; x<imgTexture.getWidth(); x++ ) {
			for ( y=0; y<imgTexture.getHeight(); y++ ) {
				// This pass reads buAfter, so it sees both the border pixels just drawn and any
				// black already in the source.
				c = buAfter.getRGB(x, y) & 0xffffff;
				if ( c == 0x000000 ) {
					int holeDim = 4;
					// Blackens rows y to y+3 and leaves y four rows lower. The outer loop's y++
					// then skips one more row. Because the pixels just painted are jumped over,
					// they are not detected again, and the stripe does not run down the whole
					// column.
					for ( int i = 1; i <= holeDim; i++) {
						if ( y < buAfter.getHeight() ) {
							buAfter.setRGB(x, y, 0xff000000);
						}
						y++;
					}
				}
			}
		}
		
		// Forest ground texture
		for ( int x=0, y=0, c=0; x<imgTexture.getWidth(); x++ ) {
			for ( y=0; y<imgTexture.getHeight(); y++ ) {
				c = imgTexture.getRGB(x, y) & 0xffffff;
				if ( c == HoleFactory.HEX_OUT ) {
					int gfxX = 80 + x % 16;
					int gfxY = 16 + y % 16;
					buAfter.setRGB(x, y, imgGfx.getRGB(gfxX, gfxY));
				}
			}
		}
		
		return buAfter;
	}
	
	/**
	 * Builds a screen-sized overlay for the green view. Each screen pixel samples the slope image
	 * at x/8 + greenView.x, so initHole must size and position greenView before calling this.
	 * Sample points outside the slope image stay fully transparent. Opaque slope pixels are turned
	 * into arrow pixels chosen by hue, drawn in one fixed green.
	 */
	public BufferedImage generateSlopeImage(BufferedImage imgSlope) {
		assert(courseView.width == Golf.SCR_WIDTH && courseView.height == Golf.SCR_HEIGHT);
		BufferedImage img = new BufferedImage((int) courseView.width, (int) courseView.height, BufferedImage.TYPE_INT_ARGB);
		BufferedImage imgGfx = Assets.imgGfx;
		int slopeX = 0, slopeY = 0;
		int pixel, color, alpha;
		for ( int x=0, y=0; x<img.getWidth(); x++ ) {
			for ( y=0; y<img.getHeight(); y++ ) {
				slopeX = (int) ( x/GREEN_VIEW_SCALE + greenView.x );
				slopeY = (int) ( y/GREEN_VIEW_SCALE + greenView.y );
				if ( 0 <= slopeX && slopeX < imgSlope.getWidth() && 0 <= slopeY && slopeY < imgSlope.getHeight() ) {
					pixel = imgSlope.getRGB(slopeX, slopeY);
					// The arithmetic shift makes an opaque alpha negative, but the value is only
					// compared with zero, so the sign does not matter.
					alpha = (pixel & 0xff000000) >> 24;
					if ( alpha == 0 ) {
						color = 0;
					} else {
						float[] hsb = new float[3];
						java.awt.Color.RGBtoHSB( ( pixel >> 16 ) & 0xff, ( pixel >> 8 ) & 0xff, pixel & 0xff, hsb );
						int deg = (int) (hsb[0] * 360);
						// Hue is rounded up by one degree when it is not already a multiple of 45.
						// For example, a pixel reading 134° becomes 135°.
						if ( deg % 45 != 0 ) {
							deg++;
						}
						assert(deg % 45 == 0) : deg;
						
						// Arrow tiles are 9 pixels wide, one per 45 degrees
						int spx = x % 9;
						int spy = y % 9;
						if ( deg < 360 ) {
							// Picks the arrow tile by hue. For example, 180° selects tile 4, so
							// column 36 + x%9 of the top 9 rows of Assets.imgGfx. A hue of 360
							// keeps tile 0.
							spx += deg/45*9;
						} else {
							System.out.println(deg);
						}
						color = imgGfx.getRGB(spx, spy);
						int spriteAlpha = color & 0xff000000;
						color = spriteAlpha == 0 ? 0 : 0xff58d854;
					}
					img.setRGB(x, y, color);
				}
			}
		}
		return img;
	}
	
	/**
	 * Truncates the ball position to an array index. The caller must ensure the ball is in bounds.
	 * The stored angle is converted the same way as the wind angles.
	 */
	public Vector3f getGroundSlope(Ball ball) {
		int x = (int) ball.pos.x, y = (int) ball.pos.y;
		float angle = hole.slope[x][y];
		return Util.convertAngleToVector(angle);
	}
	
	/**
	 * Reads hole.field directly with no bounds check, so callers must first confirm the
	 * coordinates lie within the hole.
	 */
	public int getGroundType(int x, int y) {
		return hole.field[x][y];
	}
	
	public int getGroundType(Ball ball) {
		return getGroundType( (int) ball.pos.x, (int) ball.pos.y );
	}
	
	@Override
	public void handleKeyboard(KeyboardEvent evt) {
		// Arrow keys are tracked on both press and release, so tick can scroll continuously while
		// they are held.
		switch ( evt.key ) {
		case GLFW_KEY_LEFT:
			viewLeft = evt.down;
			break;
		case GLFW_KEY_RIGHT:
			viewRight = evt.down;
			break;
		case GLFW_KEY_UP:
			viewUp = evt.down;
			break;
		case GLFW_KEY_DOWN:
			viewDown = evt.down;
			break;
		}
		
		// Everything below acts only on key-down.
		if ( !evt.down ) {
			return;
		}
		
		switch ( evt.key ) {
		case GLFW_KEY_TAB:
		case GLFW_KEY_F2:
			showMinimap = !showMinimap;
			break;
		case GLFW_KEY_F1:
			showGreen = !showGreen;
			break;
		}
		
		// Club and spin keys are ignored once a swing has begun. Key 2 steps forward through the
		// clubs and wraps to 0, key 3 steps back and wraps to the last club. W and E move the spin
		// setting by one within -2..2.
		if ( !lockKeyboardInput ) {
			switch ( evt.key ) {
			case GLFW_KEY_2:
				inputSelectedClub = (inputSelectedClub+1) % clubs.length;
				pickClub(inputSelectedClub);
				break;
			case GLFW_KEY_3:
				inputSelectedClub--;
				if ( inputSelectedClub < 0 ) {
					inputSelectedClub = clubs.length - 1;
				}
				pickClub(inputSelectedClub);
				break;
			case GLFW_KEY_W:
				if ( inputBackSpin > -2 ) {
					inputBackSpin--;
				}
				break;
			case GLFW_KEY_E:
				if ( inputBackSpin < 2 ) {
					inputBackSpin++;
				}
				break;
			}
		}
	}
	
	/**
	 * Ignored while the green overlay or minimap is shown.
	 */
	@Override
	public void handleMouse(MouseEvent evt) {
		if ( showGreen || showMinimap ) {
			return;
		}
		
		// Get mouse position in world coordinates
		float px = evt.x / SCALE * hole.upp + view.x;
		float py = evt.y / SCALE * hole.upp + view.y;
		
		// Update aiming direction while the swing has not started
		if ( swingMeter.clicks == 0 ) {
			float distToBall = Vector3f.distance(px, py, 0, ball.pos.x, ball.pos.y, 0);
			
			// allow shot
			mousePos.set(px,py,0);
			// mouseDir becomes the pointer minus the ball, rescaled to length 25.
			mousePos.sub(ball.pos, mouseDir);
			mouseDir.normalize().mul(25);
			disableMouseDir = ( distToBall > MAX_INPUT_DIST_TO_BALL );
		}
		
		if ( !evt.down ) {
			return;
		}
		
		// New Input: Swing Meter
		if ( evt.button == GLFW_MOUSE_BUTTON_LEFT ) {
			if ( !lockMouseInput ) {
				// Each left click advances the meter. Click 0 starts the swing. Click 1 sets
				// power, mapping the meter from straightCenter..1 onto 0..1; for example, with
				// centre 0.2, a click at 0.6 gives 0.5. Click 2 sets side spin.
				switch ( swingMeter.clicks ) {
					case 0:
						// mouse direction is disabled
						if ( disableMouseDir ) {
							return;
						}
						// Lock keyboard during the swing
						lockKeyboardInput = true;					
						swingMeter.pick();
						break;
					case 1:
						float clickPowerRatio = swingMeter.pick();
						
						launchPower = (clickPowerRatio - swingMeter.straightCenter) / (1-swingMeter.straightCenter);
						
						boolean pt = clubs[inputSelectedClub].name.equals("PT");
						// A power click left of the centre still shoots weakly at 0.05 and, like
						// the putter, skips the spin click.
						if ( launchPower < 0 ) {
							launchPower  = 0.05f;
							pt = true;
						}
						// Skip spin selection
						if ( pt ) {
							ball.rightspin = 0;
							swingMeter.skip();
						}
						break;
					case 2:
						float clickPos = swingMeter.pick();
						float click;
						// Each side of the centre is normalised separately to -1..0 and 0..1, then
						// scaled by 0.4. tick applies this as a turn rate in radians per second.
						// For example, centre 0.2 and a click at 0.1 give -0.5 and a spin of -0.2.
						if ( clickPos < swingMeter.straightCenter ) {
							click = clickPos - swingMeter.straightCenter;
							click /= swingMeter.straightCenter;
						} else {
							click = clickPos - swingMeter.straightCenter;
							click /= (1-swingMeter.straightCenter);
						}
						ball.rightspin = click * 0.4f;
						break;
				}
				
				// The mouse is locked before hitBall, so no further clicks reach the meter while
				// the ball moves.
				if ( swingMeter.clicks == 3 && launchPower > 0 ) {
					lockMouseInput = true;
					hitBall(ball.pos, mouseDir);					
				}
			}
		} else if ( evt.button == GLFW_MOUSE_BUTTON_RIGHT ) {
			// The right button recentres the course view on the clicked world point.
			centerView(courseView, px, py);
		}
	}
	
	/**
	 * Launch speed is the club speed converted to m/s, times sqrt(launchPower), times the square
	 * root of a lie factor. For example, 100 mph = 44.7 m/s; at power 0.25 this becomes 22.35, and
	 * from rough (sqrt 0.8 ≈ 0.894) about 20.0 m/s. Lies not listed keep factor 1, and water gives
	 * zero speed even though the stroke is counted.
	 */
	public void hitBall(Vector3f pos, Vector3f mouseDir) {
		// ignore input without club speed
		if ( launchSpeedMph <= 0 ) return;

		shots++;
		float speedMs = Unit.convertSpeed(launchSpeedMph, Unit.MilesPerHour, Unit.MetersPerSecond);
		speedMs *= (float) Math.sqrt(launchPower);
		
		float speedFactor = 1;
		int groundType = getGroundType(ball);
		switch (groundType) {
		case Hole.FAIRWAY:
			speedFactor = 0.95f;
			break;
		case Hole.ROUGH:
			speedFactor = 0.80f;
			break;
		case Hole.SAND_BUNKER:
			speedFactor = 0.50f;
			break;
		case Hole.WATER_HAZARD:
			speedFactor = 0.00f;
			break;
		}
		speedMs *= (float) Math.sqrt(speedFactor);

		// The start position is saved because tick replays a penalised shot from here.
		stats.ballStart.set(ball.pos);
		stats.record = true;
		
		// The aim direction is tilted upward by launchAngle. It is rotated about its horizontal
		// perpendicular, the cross product of direction and up, and then scaled to the launch
		// speed.
		ball.vel.set(mouseDir).normalize();
		Vector3f axis = new Vector3f();
		ball.vel.cross(new Vector3f(0,0,1), axis);
		ball.vel.rotateAxis((float) Math.toRadians(launchAngle), axis.x, axis.y, axis.z);
		ball.vel.mul(speedMs);
	}
	
	@Override
	public void init() {
		renderer.initCircle();
		renderer.initBall(golfBallRadius);
		renderer.initHole(golfHoleRadius);
		
		swingMeter.setRect(8, 168, 100, 16);
		swingMeter.reset();
	}
	
	public void initCourse(String courseID) {
		try {
			initCourse( Course.loadCourse(courseID) );
		} catch (IOException e) {
			e.printStackTrace();
			// A course that fails to load ends the program, as a hole does.
			System.exit(-1);
		}
	}
	
	/**
	 * Copies the course pars into a fresh scoresheet. Shots are filled in only by nextHole.
	 */
	public void initCourse(Course c) {
		course = c;
		score = new Scoresheet( course.numHoles );
		for ( int i=0; i<course.numHoles; i++ ) {
			score.pars[i] = course.pars[i];
		}
	}
	
	/**
	 * Hole numbers are 1-based. The index is set after loading because the String overload
	 * replaces the hole object.
	 */
	public void initHole(int holeNumber) {
		initHole(course.holeIDs[holeNumber-1]);
		hole.index = holeNumber;
	}
	
	public void initHole(String id) {
		try {
			// A hole uses up to three images named after its id: the base image, and optional
			// _slope and _green images.
			String pathTex = "res/" + id + ".png";
			String pathSlope = "res/" + id + "_slope" + ".png";
			String pathGreen = "res/" + id + "_green" + ".png";
			File fileTex = new File(pathTex);
			File fileSlope = new File(pathSlope);
			File fileGreen = new File(pathGreen);
			
			// Dispose
			if ( texHoleOrig != null ) TextureFactory.deleteTexture(texHoleOrig);
			texHoleOrig = TextureFactory.createTexture( ImageIO.read(fileTex) );
			
			BufferedImage imgHole = generateCourseImage( ImageIO.read(fileTex) );
			if ( texHole != null ) TextureFactory.deleteTexture(texHole);
			texHole = TextureFactory.createTexture( imgHole );
			
			// The hole must be assigned before resetHole, because resetHole ends in club picking
			// that reads the lie and cup position.
			hole = HoleFactory.createHole(fileTex, fileSlope);
			hole.ID = id;
			
			ball.pos.set(hole.tee);
			view = courseView;
			greenView.width = view.width / GREEN_VIEW_SCALE;
			greenView.height = view.height / GREEN_VIEW_SCALE;
			Vector2f greenCenter = hole.greenRect.getCenter();
			centerView(greenView, greenCenter.x, greenCenter.y);
			// The green view origin is truncated to whole units and kept at least 0, so the slope
			// overlay samples start at integer pixels inside the image.
			greenView.x = (int) greenView.x;
			greenView.y = (int) greenView.y;
			greenView.x = Math.max(greenView.x, 0);
			greenView.y = Math.max(greenView.y, 0);
			centerView(courseView, hole.tee.x, hole.tee.y);
			holeView.width = view.width / HOLE_VIEW_SCALE;
			holeView.height = view.height / HOLE_VIEW_SCALE;
			centerView(holeView, hole.hole.x, hole.hole.y);
			// Runs after greenView is set, and before the slope image that depends on it is
			// generated.
			resetHole(hole.tee);
			
			// The slope and green overlays are optional; the previous hole's are dropped, so a hole
			// without a file has none.
			if ( texSlope != null ) TextureFactory.deleteTexture(texSlope);
			if ( texGreen != null ) TextureFactory.deleteTexture(texGreen);
			texSlope = texGreen = null;
			if ( fileSlope.exists() ) {
				BufferedImage imgSlope = generateSlopeImage( ImageIO.read(fileSlope) );
				texSlope = TextureFactory.createTexture( imgSlope );
			}
			if ( fileGreen.exists() ) {
				BufferedImage imgGreen = generateGreenImage( ImageIO.read(fileGreen) );
				texGreen = TextureFactory.createTexture( imgGreen );
			}
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(-1);
		}
	}
	
	/**
	 * Uses half-open ranges. A ball at x = width counts as out, which keeps hole.field indices
	 * valid.
	 */
	public boolean isBallInBounds(Ball ball) {
		return 0 <= ball.pos.x && ball.pos.x < hole.width
				&& 0 <= ball.pos.y && ball.pos.y < hole.height;
	}
	
	/**
	 * Uses the cup radius of about 0.54 units.
	 */
	public boolean isBallInHole(Ball ball) {
		return hole.hole.distance(ball.pos) <= golfHoleRadius;
	}
	
	/**
	 * Water and out-of-bounds count only once the ball is down, so a ball flying over them is not
	 * penalised.
	 */
	public boolean isBallInWater(Ball ball) {
		return ball.pos.z <= 0 && getGroundType(ball) == Hole.WATER_HAZARD;
	}
	
	public boolean isBallOut(Ball ball) {
		return ball.pos.z <= 0 && getGroundType(ball) == Hole.OUT;
	}
	
	/**
	 * Records the finished hole's shots at its 1-based index. The last hole switches to the
	 * minimap scorecard instead of loading another.
	 */
	public void nextHole() {
		showGreen = false;
		if ( hole.index < course.numHoles ) {
			score.shots[hole.index-1] = shots;
			initHole(hole.index+1);
		} else if ( hole.index == course.numHoles ) {
			score.shots[hole.index-1] = shots;
			showMinimap = true;
		}
	}
	
	/**
	 * Changes only the launch settings and selection. The ball and meter are untouched.
	 */
	public void pickClub(int i) {
		Club club = clubs[i];
		launchAngle = club.angle;
		launchSpeedMph = club.speed;
		inputSelectedClub = i;
	}
	
	/**
	 * On the green the putter is chosen, and in sand the sand wedge. Otherwise the first club
	 * whose carry is shorter than the distance is taken, which skips clubs that would overshoot.
	 * At 200 yards that is 3I (190). At 50 yards the first club shorter than that is the putter
	 * (32), which is then stepped back to SW. At 20 yards nothing qualifies, so the last club is
	 * taken and again stepped back to SW.
	 */
	public void pickClubAutomatically() {
		int fieldType = getGroundType(ball);
		int bestClubID = 0;
		
		// green: putter
		if ( fieldType == Hole.GREEN ) {
			for ( int i=0; i<clubs.length; i++ ) {
				if ( clubs[i].name.equals("PT") ) {
					pickClub(i);
					break;
				}
			}
			return;
		}
		// sand: sand wedge
		if ( fieldType == Hole.SAND_BUNKER ) {
			for ( int i=0; i<clubs.length; i++ ) {
				if ( clubs[i].name.equals("SW") ) {
					pickClub(i);
					return;
				}
			}
			return;
		}
		
		float distToHole = Unit.convertDistance(Util.getDistance(ball.pos, hole.hole), Unit.Meter, Unit.Yard);
		int i = 0;
		for ( ; i<clubs.length; i++ ) {
			if ( clubs[i].carry < distToHole ) {
				break;
			}
		}
		
		bestClubID = i;
		if ( bestClubID >= clubs.length ) {
			bestClubID--; // shortest club
		}
		if ( clubs[bestClubID].name.equals("PT") ) {
			bestClubID--; // no putter off the green
		}
		
		pickClub(bestClubID);
	}
	
	public void printStatistics() {
		System.out.println("Angle\t" + (int) launchAngle);
		System.out.println("Speed\t" + (int) launchSpeedMph + "mph");
		
		stats.printStatistics();
		
		System.out.println("Dist\t" + (int) Util.getDistance(ball.pos, hole.hole) + "m" + "\t" + (int) Util.getDistance(ball.pos, hole.hole, Unit.Yard) + "y");
		
		stats.writeStatistics();
	}
	
	/**
	 * Zeroes the stroke count for a new hole, then places the ball as a fresh lie.
	 */
	public void resetHole(Vector3f startingPos) {
		shots = 0;
		resetBall(startingPos);
	}
	
	/**
	 * Clears ball motion, spin and launch settings and rewinds the meter. It then chooses a club,
	 * draws a new wind, recentres the camera and unlocks input. In manual mode the selection
	 * returns to club 0.
	 */
	public void resetBall(Vector3f pos) {
		ball.pos.set(pos);
		ball.vel.set(0,0,0);
		
		ball.rightspin = 0;
		ball.backspin = 0;
		ball.drop = false;
		
		launchAngle = 0;
		launchSpeedMph = 0;
		launchPower = 0;
		
		inputSelectedClub = 0;
		inputBackSpin = 0;
		
		swingMeter.reset();
		if ( pickClubAutomatically ) {
			pickClubAutomatically();
		} else {
			pickClub(inputSelectedClub);
		}
		calcWindVelocity();
		centerView(courseView, pos.x, pos.y);
		
		lockKeyboardInput = false;
		lockMouseInput = false;
	}
	
	/**
	 * Advances one frame. It scrolls the course view, updates the swing meter and checks for a
	 * holed ball. It then integrates flight or roll with explicit Euler steps, applies
	 * out-of-bounds and water penalties, and re-arms input when the ball stops.
	 */
	@Override
	public void tick(float dt) {
		final float scale = 1;
		if ( view == courseView ) {
			// Arrow scrolling moves the view 5 world units per tick, and only while the course
			// view is active.
			if ( viewLeft ) courseView.x -= 5 / scale;
			if ( viewRight ) courseView.x += 5 / scale;
			if ( viewUp ) courseView.y -= 5 / scale;
			if ( viewDown ) courseView.y += 5 / scale;
		}
		
		swingMeter.tick(dt);
		// A failed swing costs a stroke and resets the lie at the ball's current position.
		if ( swingMeter.fail ) {
			shots++;
			resetBall(ball.pos);
			return;
		}
		
		if ( isBallInHole(ball) ) {
			nextHole();
			return;
		}
		
		// Golf-Ball Physics
		float ballVel = ball.vel.length();
		
		// Stats
		if ( stats.enabled && stats.record ) {
			stats.positions.add(new Vector3f(ball.pos));
			stats.speeds.add(ballVel);
		}
		
		// Ball at rest
		if ( ballVel == 0 ) {
			// Because of this early return, the ball-at-rest block further down runs only on the
			// tick the ball stops, not on every idle tick.
			return;			
		}
		
		// Position advances with the velocity from before this tick's forces are applied.
		ball.pos.add(ball.vel.x * dt, ball.vel.y * dt, ball.vel.z * dt);
		
		if ( ball.pos.z > 0 ) {
			// After a tree hit the ball falls under gravity alone. It ignores wind and spin, and
			// is not tested against trees again.
			if ( ball.drop ) {
				ball.vel.add(0, 0, -9.81f * dt);
			} else {
				ball.vel.add(0, 0, -9.81f * dt);
				ball.vel.add(windVelocity.x * dt, windVelocity.y * dt, windVelocity.z * dt);
				
				// Add right spin from player
				if ( ball.rightspin != 0 ) {
					// Turns the velocity about the vertical axis, curving the flight. For example,
					// spin 0.4 at dt 1/60 turns it about 0.0067 rad per tick.
					ball.vel.rotateAxis(ball.rightspin*dt, 0, 0, 1);
				}
				
				// Check one time for collision
				if ( checkCollision(ball, hole.trees) ) {
					// A tree hit drops the ball straight down at 1 unit per second.
					ball.vel.set(0,0,-1);
					ball.rightspin = 0;
					ball.backspin = 0;
					ball.drop = true;
				}
			}
		} else if ( isBallInBounds(ball) ) {
			// Landing is detected when z dips below zero. The ball is then snapped to the ground
			// and flight state is cleared before ground physics run. Off the map the penalty
			// below applies instead.
			if ( ball.pos.z < 0 ) {
				// Reset after clipping through terrain
				stats.ballHit.set(ball.pos.x, ball.pos.y, 0);
				ball.pos.z = 0;
				ball.vel.z = 0;
				ball.rightspin = 0;
				ball.backspin = 0;
				ball.drop = false;
				
				// Limit the sliding speed after landing
				ballVel = ball.vel.length();
				// Caps roll speed at landing to 20 km/h (5.56 m/s) times cos(launchAngle). For
				// example, a 45° club allows about 3.93 m/s.
				float vmax = Unit.convertSpeed(20, Unit.KilometersPerHour, Unit.MetersPerSecond);
				vmax *= Math.cos( Math.toRadians(launchAngle) );
				if ( ballVel > vmax ) {
					ball.vel.normalize().mul(vmax);
				}
			}
			
			Vector3f slope = getGroundSlope(ball);
			if (slope.length() > 0) {
				float angle = 1.5f;
				// Adds a downhill acceleration of 9.8·sin(1.5°) ≈ 0.257 along the slope direction,
				// the same for every slope.
				slope.mul( (float) (9.8 * Math.sin(Math.toRadians(angle)) * dt) );
				ball.vel.add(slope);
			}
			
			final float gravity = 9.8f;
			int fieldType = getGroundType(ball);
			
			// sand or water stops the ball
			if ( fieldType == Hole.SAND_BUNKER || fieldType == Hole.WATER_HAZARD ) {
				ball.vel.set(0, 0, 0);
			} else {
				Vector3f drag;
				
				// Friction
				drag = new Vector3f(ball.vel).normalize().negate();
				// Back-spin scales friction by mu_bspin[2+inputBackSpin]: setting -2 gives 4×, 0
				// gives 1×, and +2 gives 0.25×. On the fairway with no spin the deceleration is
				// 9.8·0.111 ≈ 1.09 per second. Lies not listed get no friction.
				final float[] mu_bspin = {4, 2, 1, 0.5f, 0.25f};
				float mu_kinetic = 0;
				switch ( fieldType ) {
				case Hole.GREEN:
					mu_kinetic = 0.0555f;
					break;
				case Hole.FAIRWAY:
					mu_kinetic = 0.111f;
					break;
				case Hole.ROUGH:
					mu_kinetic = 0.666f;
					break;
				}
				
				drag.mul(gravity * (mu_kinetic * mu_bspin[2+inputBackSpin]) * dt);
				
				// Normalising a zero velocity yields non-finite values, so a stopped ball skips
				// friction. Friction larger than the current speed stops the ball rather than
				// reversing it.
				if ( drag.isFinite() ) {
					if ( drag.length() > ball.vel.length() ) {
						ball.vel.set(0, 0, 0);
					} else {
						ball.vel.add(drag.x, drag.y, drag.z);
					}
				} 
			}
			
			// ballVel is the speed measured before this tick's ground forces, or after the landing
			// cap. A ball that was already slower than 0.1 is stopped.
			if ( 0 < ballVel && ballVel < 0.1f ) {
				ball.vel.set(0,0,0);
			}
		}
		
		// Leaving the map, landing out of bounds or landing in water costs one
		// stroke. The ball is replayed from where the last shot started.
		if ( !isBallInBounds(ball) || isBallOut(ball) || isBallInWater(ball) ) {
			shots++;
			resetBall(stats.ballStart);
			return;
		}
		
		// This block runs once when the ball stops. It closes the shot's statistics, recentres the
		// camera, redraws wind and club, clears spin and unlocks input for the next swing.
		if ( ball.vel.equals(0, 0, 0) ) {
			// Waiting for player input
			stats.ballEnd.set(ball.pos);
			stats.record = false;
			
			centerView(courseView, ball.pos.x, ball.pos.y);
			calcWindVelocity();
			if ( pickClubAutomatically ) {
				pickClubAutomatically();
			}
			
			ball.rightspin = 0;
			ball.backspin = 0;
			inputBackSpin = 0;
			
			swingMeter.reset();
			lockKeyboardInput = false;
			lockMouseInput = false;
			
			if ( printStatistics ) {
				printStatistics();
			}
		}
	}
	


}
