/*
 * Callbacks an application implements: setup, per-frame drawing, FPS display, input and resize
 * events, and configuration.
 */
package de.quanefen.opengl;

public interface IApp
{
	void init();
	void draw();
	void drawFPS(int fps);
	void handleKeyboardEvent(KeyboardEvent keyboardEvent);
	void handleMouseEvent(MouseEvent mouseEvent);
	void handleResizeEvent(int width, int height);
	AppConfig getConfig();
}
