/*
 * Screen contract: init once, then draw with the shared GLDraw2D, handle mouse and keyboard
 * events, and advance by tick(delta).
 */
package de.quanefen.golf;

import de.quanefen.opengl.KeyboardEvent;
import de.quanefen.opengl.MouseEvent;
import de.quanefen.opengl.renderer.GLDraw2D;

public interface IGame
{
	public abstract void init();
	
	public abstract void draw(GLDraw2D gl);
	
	public abstract void handleMouse(MouseEvent evt);
	
	public abstract void handleKeyboard(KeyboardEvent event);
	
	public abstract void tick(float delta);
	
}
