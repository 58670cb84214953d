/*
 * Drives Game through its own mouse, keyboard and tick methods on a GL test context, with a seeded
 * Random so runs repeat, and checks swings, penalties, holing out, club and spin keys, views and
 * ground effects. Helpers place the ball and its velocity directly and turn course points into
 * mouse events, so each case starts from a known state instead of playing from the tee.
 */
package de.quanefen.golf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.quanefen.opengl.GLTestContext;
import de.quanefen.opengl.KeyboardEvent;
import de.quanefen.opengl.MouseEvent;

import java.awt.image.BufferedImage;
import java.util.Random;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/**
 * Plays through Game as Golf joins it.
 */
class GameTest
{
	private Game game;
	
	/**
	 * Each call starts a fresh Game on meadow at the given hole; Random(7) fixes every value the
	 * game draws from rand.
	 */
	private void start(int hole)
	{
		GLTestContext.create();
		Assets.init();
		game = new Game();
		game.rand = new Random(7);
		game.init();
		game.initCourse("meadow");
		game.initHole(hole);
	}
	
	/**
	 * A mouse event at a course point, in Golf's logical pixels.
	 */
	private void mouse(float x, float y, int button, boolean down)
	{
		// Subtracts the view origin and multiplies by SCALE to get window pixels: a point 30 right
		// of view.x becomes 30 * SCALE.
		game.handleMouse(new MouseEvent((x - game.view.x) * game.SCALE, (y - game.view.y) * game.SCALE, button, down));
	}
	
	private void key(int key, boolean down)
	{
		game.handleKeyboard(new KeyboardEvent(key, down));
	}
	
	private void ticks(int n)
	{
		for(int i = 0; i < n; i++)
		{
			// Fixed steps of 0.016 seconds: 31 ticks are about half a second and 3000 about 48
			// seconds.
			game.tick(0.016f);
		}
	}
	
	/**
	 * The centre of the first pixel of this ground type and slope.
	 */
	private Vector3f find(int type, int slope)
	{
		for(int x = 0; x < game.hole.width; x++)
		{
			for(int y = 0; y < game.hole.height; y++)
			{
				// Scans column by column and also requires the pixel to the right to share the
				// type.
				if(game.hole.field[x][y] == type && game.hole.slope[x][y] == slope && game.hole.field[x + 1][y] == type)
				{
					return new Vector3f(x + 0.5f, y + 0.5f, 0);
				}
			}
		}
		throw new AssertionError("no ground " + type + " with slope " + slope);
	}
	
	/**
	 * The ball rolling as if a shot had started at the tee.
	 */
	private void rolling(Vector3f pos, Vector3f vel)
	{
		// With ballStart at the tee and one shot taken, the assertions below expect a penalty to
		// return the ball to the tee with two shots.
		game.stats.ballStart.set(game.hole.tee);
		game.shots = 1;
		game.ball.pos.set(pos);
		game.ball.vel.set(vel);
	}
	
	@Test
	void threeClicksHitTheBallAlongTheAim()
	{
		start(1);
		Vector3f tee = new Vector3f(game.ball.pos);
		// The click sits 30 units from the tee along this unit direction.
		Vector3f aim = new Vector3f(290, -100, 0).normalize();
		float x = tee.x + aim.x * 30, y = tee.y + aim.y * 30;
		mouse(x, y, -1, false);
		mouse(x, y, 0, true);
		ticks(31);
		mouse(x, y, 0, true);
		ticks(31);
		mouse(x, y, 0, true);
		
		assertEquals(1, game.shots);
		assertTrue(game.lockMouseInput);
		assertTrue(game.ball.vel.z > 0);
		Vector3f flat = new Vector3f(game.ball.vel.x, game.ball.vel.y, 0).normalize();
		// A dot product above 0.999 keeps the launch within about 2.6 degrees of the aim.
		assertTrue(flat.dot(aim) > 0.999f, flat.toString());
		
		ticks(3000);
		assertEquals(0, game.ball.vel.length());
		Vector3f moved = new Vector3f(game.ball.pos).sub(tee);
		// Because aim is a unit vector, the cross product's size is the sideways distance, held
		// under 30 while the forward distance passes 100.
		assertTrue(moved.dot(aim) > 100, moved.toString());
		assertTrue(Math.abs(moved.x * aim.y - moved.y * aim.x) < 30, moved.toString());
		assertEquals(1, game.shots);
		assertEquals(0, game.swingMeter.clicks);
		assertFalse(game.lockMouseInput);
		assertFalse(game.lockKeyboardInput);
	}
	
	@Test
	void thePutterAndAPowerClickLeftOfCentreSkipTheSpinClick()
	{
		start(1);
		game.ball.pos.set(find(Hole.GREEN, 0));
		game.pickClubAutomatically();
		assertEquals("PT", game.clubs[game.inputSelectedClub].name);
		float x = game.hole.hole.x, y = game.hole.hole.y;
		mouse(x, y, 0, true);
		ticks(20);
		mouse(x, y, 0, true);
		// On the green the putter reaches three clicks after two presses: the spin click is
		// skipped.
		assertEquals(3, game.swingMeter.clicks);
		assertEquals(1, game.shots);
		
		start(1);
		Vector3f tee = new Vector3f(game.ball.pos);
		mouse(tee.x + 20, tee.y, 0, true);
		// The marker rises to the right end, then falls back below the centre.
		ticks(100);
		// 100 ticks are 1.6 seconds; this second click ends the swing with launchPower 0.05 and
		// one shot.
		mouse(tee.x + 20, tee.y, 0, true);
		assertEquals(0.05f, game.launchPower);
		assertEquals(1, game.shots);
		assertTrue(game.ball.vel.x > 0);
	}
	
	@Test
	void penaltiesCostAStrokeAndReplayFromTheShotsStart()
	{
		start(1);
		Vector3f tee = new Vector3f(game.hole.tee);
		
		// Rolling onto out.
		rolling(new Vector3f(7.5f, 200.5f, 0), new Vector3f(-5, 0, 0));
		// At 5 per second the ball moves about 0.08 per tick toward out.
		ticks(30);
		assertEquals(2, game.shots);
		assertEquals(tee, game.ball.pos);
		
		// Landing in water, on meadow2.
		start(2);
		tee.set(game.hole.tee);
		Vector3f water = find(Hole.WATER_HAZARD, -1);
		// Height 0.01 falling at 1 per second drops 0.016 in the first tick, so it lands in water
		// well within five ticks.
		rolling(water.add(0, 0, 0.01f), new Vector3f(0, 0, -1));
		ticks(5);
		assertEquals(2, game.shots);
		assertEquals(tee, game.ball.pos);
		
		// Leaving the map in flight, and as it lands.
		rolling(new Vector3f(639.9f, 100, 20), new Vector3f(10, 0, 0));
		ticks(1);
		assertEquals(2, game.shots);
		assertEquals(tee, game.ball.pos);
		// Here z 0.01 falling at 5 per second lands in the same tick that x passes 641.
		rolling(new Vector3f(639.9f, 100, 0.01f), new Vector3f(80, 0, -5));
		ticks(1);
		assertEquals(2, game.shots);
		assertEquals(tee, game.ball.pos);
		
		// A swing whose marker falls below zero.
		game.shots = 0;
		mouse(tee.x + 20, tee.y, 0, true);
		// 200 ticks are about 3.2 seconds with no second click.
		ticks(200);
		assertEquals(1, game.shots);
		assertEquals(0, game.swingMeter.clicks);
		assertEquals(tee, game.ball.pos);
	}
	
	@Test
	void holingOutRecordsTheShotsAndGoesOnToTheNextHoleOrTheScoreCard()
	{
		start(1);
		// One unit left of the cup rolling right at 1 per second: 60 ticks, about 0.96 seconds,
		// carry it in.
		rolling(new Vector3f(game.hole.hole).add(-1, 0, 0), new Vector3f(1, 0, 0));
		game.shots = 4;
		ticks(60);
		assertEquals(4, game.score.shots[0]);
		// score.shots is indexed from 0 while hole.index counts from 1.
		assertEquals(2, game.hole.index);
		assertEquals(game.hole.tee, game.ball.pos);
		assertEquals(0, game.shots);
		assertFalse(game.showMinimap);
		
		// meadow has two holes, so holing out on the second keeps index 2 and shows the mini-map.
		rolling(new Vector3f(game.hole.hole).add(-1, 0, 0), new Vector3f(1, 0, 0));
		game.shots = 2;
		ticks(60);
		assertEquals(2, game.score.shots[1]);
		assertEquals(2, game.hole.index);
		assertTrue(game.showMinimap);
	}
	
	@Test
	void clubAndSpinKeysStepWrapStopAndAreLockedDuringASwing()
	{
		start(1);
		// Club 0 is the starting point from which the key presses below are counted.
		game.pickClub(0);
		key(51, true);
		assertEquals("PT", game.clubs[game.inputSelectedClub].name);
		key(50, true);
		key(50, true);
		assertEquals("2W", game.clubs[game.inputSelectedClub].name);
		
		for(int i = 0; i < 3; i++)
		{
			key(87, true);
		}
		// Three presses ending at -2 and five ending at 2 show the spin stops at its ends instead
		// of wrapping.
		assertEquals(-2, game.inputBackSpin);
		for(int i = 0; i < 5; i++)
		{
			key(69, true);
		}
		assertEquals(2, game.inputBackSpin);
		
		// One click starts a swing; club and spin keys pressed during it leave both values
		// unchanged.
		mouse(game.ball.pos.x + 20, game.ball.pos.y, 0, true);
		key(50, true);
		key(87, true);
		assertEquals("2W", game.clubs[game.inputSelectedClub].name);
		assertEquals(2, game.inputBackSpin);
		
		game.ball.pos.set(find(Hole.SAND_BUNKER, -1));
		game.pickClubAutomatically();
		assertEquals("SW", game.clubs[game.inputSelectedClub].name);
	}
	
	@Test
	void viewsPanCentreAndToggle()
	{
		start(1);
		float x = game.courseView.x;
		key(262, true);
		// Three ticks while held pan 15 in total; three more after the release add nothing.
		ticks(3);
		key(262, false);
		ticks(3);
		assertEquals(x + 15, game.courseView.x);
		
		mouse(300, 200, 1, true);
		// A right click centres the course view on the point, so the view origin is the point
		// minus 320 by 180.
		assertEquals(300 - 320, game.courseView.x);
		assertEquals(200 - 180, game.courseView.y);
		
		key(290, true);
		assertTrue(game.showGreen);
		mouse(game.ball.pos.x + 20, game.ball.pos.y, 0, true);
		// While the green view or the mini-map is shown, a left click does not start the swing
		// meter.
		assertEquals(0, game.swingMeter.clicks);
		key(290, true);
		key(258, true);
		assertTrue(game.showMinimap);
		mouse(game.ball.pos.x + 20, game.ball.pos.y, 0, true);
		assertEquals(0, game.swingMeter.clicks);
		key(291, true);
		assertFalse(game.showMinimap);
		assertFalse(game.showGreen);
		mouse(game.ball.pos.x + 20, game.ball.pos.y, 0, true);
		assertEquals(1, game.swingMeter.clicks);
		
		// A slope map smaller than the green view leaves the rest without arrows.
		game.generateSlopeImage(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB));
		
		// A hole without a green picture shows none from the hole before.
		game.initHole("lakeside1");
		game.initHole("meadow1");
		assertEquals(null, game.texGreen);
	}
	
	@Test
	void groundStopsSlowsAndBendsTheBall()
	{
		start(1);
		// Sand stops a rolling ball without a penalty.
		rolling(find(Hole.SAND_BUNKER, -1), new Vector3f(3, 0, 0));
		ticks(1);
		assertEquals(0, game.ball.vel.length());
		assertEquals(1, game.shots);
		
		// The rough slows most, the green least; back spin four times the fairway.
		float green = speedLoss(find(Hole.GREEN, 0), 0);
		float fairway = speedLoss(find(Hole.FAIRWAY, -1), 0);
		float rough = speedLoss(find(Hole.ROUGH, -1), 0);
		assertTrue(green < fairway && fairway < rough, green + " " + fairway + " " + rough);
		// Back spin -2 on fairway loses four times the speed of no spin, to within 1e-4.
		assertEquals(fairway * 4, speedLoss(find(Hole.FAIRWAY, -1), -2), 1e-4);
		
		// A slope of 90 degrees points down the screen: a ball rolling right bends that way.
		rolling(find(Hole.GREEN, 90), new Vector3f(2, 0, 0));
		ticks(1);
		assertTrue(game.ball.vel.y > 0);
	}
	
	/**
	 * Speed lost in one tick from 3 per second at this spot and back spin, starting as a roll from
	 * a shot at the tee.
	 */
	private float speedLoss(Vector3f pos, int backSpin)
	{
		// Across the slope, so that friction alone slows it at first order.
		rolling(pos, new Vector3f(0, -3, 0));
		game.inputBackSpin = backSpin;
		ticks(1);
		return 3 - game.ball.vel.length();
	}
	
	private boolean hits(Tree tree, float dx, float dy, float z)
	{
		game.ball.pos.set(tree.pos).add(dx, dy, z);
		// Moves the ball to an offset from the trunk and reports checkCollision against the hole's
		// trees.
		return game.checkCollision(game.ball, game.hole.trees);
	}
	
	@Test
	void aLowBallNearATrunkDrops()
	{
		start(1);
		Tree tree = game.hole.trees.get(0);
		// Only this tree is kept, so the hits below depend on it alone.
		game.hole.trees.removeIf(t -> t != tree);
		
		// 2 units away at height 2, 0.8 sideways at height 2 and straight over at 16 all miss,
		// while 3 away at height 10 hits.
		assertFalse(hits(tree, 2, 0, 2));
		assertTrue(hits(tree, 3, 0, 10));
		assertFalse(hits(tree, 0, 0.8f, 2));
		assertFalse(hits(tree, 0, 0, 16));
		
		// At 10 per second the ball moves 0.16 in one tick from 0.6 left of the trunk at height 2;
		// the hit drops it and zeroes its x motion and right spin.
		rolling(new Vector3f(tree.pos).add(-0.6f, 0, 2), new Vector3f(10, 0, 0));
		game.ball.rightspin = 0.2f;
		ticks(1);
		assertTrue(game.ball.drop);
		assertEquals(0, game.ball.vel.x);
		assertEquals(0, game.ball.rightspin);
	}
}
