package de.quanefen.golf;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_DOWN;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_ENTER;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_UP;

import de.quanefen.opengl.KeyboardEvent;

import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

class CourseTest
{
	@Test
	void loadCoursesReadsBothShippedCourses()
	{
		List<Course> courses = Course.loadCourses();
		courses.sort(Comparator.comparing(c -> c.ID));
		assertEquals(2, courses.size());
		
		Course lakeside = courses.get(0);
		assertEquals("lakeside", lakeside.ID);
		assertEquals("Lakeside", lakeside.name);
		assertEquals(1, lakeside.numHoles);
		assertArrayEquals(new String[] { "lakeside1" }, lakeside.holeIDs);
		assertArrayEquals(new int[] { 4 }, lakeside.pars);
		
		Course meadow = courses.get(1);
		assertEquals("meadow", meadow.ID);
		assertEquals("Meadow", meadow.name);
		assertArrayEquals(new String[] { "meadow1", "meadow2" }, meadow.holeIDs);
		assertArrayEquals(new int[] { 4, 3 }, meadow.pars);
	}
	
	@Test
	void selectionWrapsBothWaysAndEnterSelects()
	{
		List<Course> listed = Course.loadCourses();
		CourseSelection selection = new CourseSelection();
		selection.init();
		
		selection.handleKeyboard(new KeyboardEvent(GLFW_KEY_UP, true));
		selection.handleKeyboard(new KeyboardEvent(GLFW_KEY_ENTER, false));
		assertEquals(false, selection.selected);
		selection.handleKeyboard(new KeyboardEvent(GLFW_KEY_ENTER, true));
		assertEquals(true, selection.selected);
		assertEquals(listed.get(listed.size() - 1).ID, selection.getSelectedCourse().ID);
		
		selection.handleKeyboard(new KeyboardEvent(GLFW_KEY_DOWN, true));
		assertEquals(listed.get(0).ID, selection.getSelectedCourse().ID);
	}
}
