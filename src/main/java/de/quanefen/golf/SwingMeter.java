/*
 * Three-click swing meter whose marker runs as a fraction of the bar: the first pick starts it
 * rising, the second records power and the third records spin. tick moves the marker by
 * fallOff*delta, and update maps the fractions to x positions inside uiRect.
 */
package de.quanefen.golf;

import de.quanefen.opengl.math.Rect2f;

public class SwingMeter
{
	public int moveMode = 0;
	public int clicks = 0;
	public float straightCenter = 0.25f;
	public float straightRadius = 0.01f;
	
	/** percent in range [0,1] */
	public float shotMarker = straightCenter;
	public float powerMarker = straightCenter;
	public float spinMarker = straightCenter;
	
	public float fallOff = 1;
	
	public Rect2f uiRect = new Rect2f(0,0,0,0);
	public Rect2f uiStraightArea = new Rect2f(0,0,0,0);
	
	public float uiShotMarker = 0;
	public float uiPowerMarker = 0;
	public float uiSpinMarker = 0;
	
	public boolean fail = false;
	
	
	public void skip()
	{
		moveMode += 1;
		clicks += 1;
	}
	
	public float pick()
	{
		switch (clicks)
		{
		case 0:
			moveMode = 1;
			break;
			
		case 1:
			powerMarker = shotMarker;
			moveMode = 2;
			break;
			
		case 2:
			// A stop within straightCenter±straightRadius, 0.24 to 0.26 by default, snaps spin to
			// the center.
			if (straightCenter-straightRadius <= shotMarker && shotMarker <= straightCenter+straightRadius) 
				spinMarker = straightCenter;
			else
				spinMarker = shotMarker;
			moveMode += 1;
			break;
		}
		
		clicks += 1;
		update();
		return shotMarker;
	}
	
	public void reset()
	{
		clicks = 0;
		moveMode = 0;
		shotMarker = straightCenter;
		powerMarker = straightCenter;
		spinMarker = straightCenter;
		fail = false;
		update();
	}
	
	public void setRect(float x, float y, float w, float h)
	{
		uiRect.set(x, y, w, h);
		// The straight zone spans 2*straightRadius of the width around straightCenter; width 200
		// gives 4 pixels starting 48 pixels in.
		uiStraightArea.x = uiRect.x + uiRect.width*straightCenter - uiRect.width*straightRadius;
		uiStraightArea.width = uiRect.width*straightRadius*2;
		uiStraightArea.y = uiRect.y;
		uiStraightArea.height = uiRect.height;
	}
	
	public void tick(float delta)
	{
		switch (moveMode)
		{
		case 0:
			shotMarker = straightCenter;
			break;
		
		case 1:
			shotMarker += fallOff * delta;
			if (shotMarker > 1) {
				shotMarker = 1;
				// At the top the marker clamps to 1 and turns back down; falling below 0 sets
				// fail.
				moveMode += 1;
			}
			break;
		
		case 2:
			shotMarker -= fallOff * delta;
			if (shotMarker < 0) {
				shotMarker = 0;
				fail = true;
				moveMode += 1;
			}
			break;
			
		}
		
		update();
	}
	
	public void update()
	{
		// For example, uiRect x 10 and width 200 put marker 0.25 at x 60.
		uiShotMarker = uiRect.x + uiRect.width*shotMarker;
		uiPowerMarker = uiRect.x + uiRect.width*powerMarker;
		uiSpinMarker = uiRect.x + uiRect.width*spinMarker;
	}
}
