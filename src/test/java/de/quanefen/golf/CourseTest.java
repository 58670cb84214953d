/*
 * Checks course loading from the shipped course files and from a temporary file, and that the
 * course list wraps under the arrow keys and confirms on enter.
 */
package de.quanefen.golf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_DOWN;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_ENTER;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_UP;

import de.quanefen.opengl.KeyboardEvent;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class CourseTest
{
	@Test
	void loadCoursesReadsBothShippedCourses() throws Exception
	{
		StringBuilder sb = new StringBuilder();
		for(Course c : Course.loadCourses())
		{
			// One line per course: ID, name, hole count, then hole IDs and pars as printed by
			// Arrays.toString.
			sb.append(c.ID + " " + c.name + " " + c.numHoles + Arrays.toString(c.holeIDs) + Arrays.toString(c.pars) + "\n");
		}
		String both = sb.toString();
		assertEquals(2, both.split("\n").length);
		assertTrue(both.contains("lakeside Lakeside 1[lakeside1][4]\n"), both);
		assertTrue(both.contains("meadow Meadow 2[meadow1, meadow2][4, 3]\n"), both);
		
		// Hole lines past the count and a trailing blank line are ignored.
		File file = File.createTempFile("extra", ".course");
		file.deleteOnExit();
		// The count line says 1, so only meadow1 is read although two hole lines follow.
		Files.writeString(file.toPath(), "Extra\n1\nmeadow1,4\nmeadow2,3\n\n");
		assertEquals("[meadow1]", Arrays.toString(Course.loadCourse(file).holeIDs));
	}
	
	@Test
	void selectionWrapsBothWaysAndEnterSelects()
	{
		List<Course> listed = Course.loadCourses();
		CourseSelection selection = new CourseSelection();
		selection.init();
		
		// Up from the first entry wraps to the last, which enter then selects.
		selection.handleKeyboard(new KeyboardEvent(GLFW_KEY_UP, true));
		selection.handleKeyboard(new KeyboardEvent(GLFW_KEY_ENTER, true));
		assertEquals(true, selection.selected);
		assertEquals(listed.get(listed.size() - 1).ID, selection.getSelectedCourse().ID);
		
		// Down from the last entry wraps back to the first.
		selection.handleKeyboard(new KeyboardEvent(GLFW_KEY_DOWN, true));
		assertEquals(listed.get(0).ID, selection.getSelectedCourse().ID);
	}
}
