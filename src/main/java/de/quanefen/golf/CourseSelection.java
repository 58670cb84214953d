/*
 * Course picker screen: init loads every course and builds one text block of four header lines
 * plus one indented line per course name. Up and down keys move a cursor that wraps at both ends,
 * Enter sets selected, and Golf then reads getSelectedCourse.
 */
package de.quanefen.golf;

import static org.lwjgl.glfw.GLFW.GLFW_KEY_DOWN;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_ENTER;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_UP;

import de.quanefen.opengl.Color;
import de.quanefen.opengl.KeyboardEvent;
import de.quanefen.opengl.MouseEvent;
import de.quanefen.opengl.renderer.GLDraw2D;

import java.util.ArrayList;
import java.util.List;

public class CourseSelection implements IGame
{
	private List<Course> courses = new ArrayList<Course>();
	private int selectionIndex = 0;

	public boolean selected = false;
	private String text = "";
	
	@Override
	public void init()
	{
		courses.addAll(Course.loadCourses());
		StringBuilder sb = new StringBuilder();
		sb.append("Golf by Example Dev\nhttps://golfmaker.example/golf\n\nSelect Course");
		for (Course course : courses) {
			sb.append("\n ");
			sb.append(course.name);
		}
		text = sb.toString();
	}

	public Course getSelectedCourse()
	{
		assert selected;
		return courses.get(selectionIndex);
	}
	
	@Override
	public void draw(GLDraw2D gl)
	{
		drawBackground(gl);
		
		gl.setColor(Color.WHITE);
		gl.begin();
		gl.drawString(8, 8, text);
		gl.drawString(8, selectionIndex*8.0f + 40, ">");
		gl.end();
	}
	
	public void drawBackground(GLDraw2D gl)
	{
		gl.setColor(0.1f, 0.1f, 0.2f, 1.0f);
		gl.drawTexture(Assets.texBackground, 0, 0, Golf.SCR_WIDTH, Golf.SCR_HEIGHT, 0, 0, Golf.SCR_WIDTH, Golf.SCR_HEIGHT);
	}

	@Override
	public void handleMouse(MouseEvent event)
	{

	}

	@Override
	public void handleKeyboard(KeyboardEvent event)
	{
		if (!event.down) {
			return;
		}
		
		switch (event.key) {
		case GLFW_KEY_ENTER:
			selected = true;
			break;
		
		case GLFW_KEY_UP:
			selectionIndex--;
			if (selectionIndex < 0) {
				selectionIndex = courses.size() - 1;
			}
			break;

		case GLFW_KEY_DOWN:
			// Wraps forward: with three courses, index 2 goes back to 0. Up wraps from 0 to the
			// last course.
			selectionIndex = (selectionIndex+1) % courses.size();
			break;
		}
	}

	@Override
	public void tick(float delta)
	{

	}

}
