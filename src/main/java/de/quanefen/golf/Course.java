/*
 * Loads course descriptions from text files. The first line is the display name, the second the
 * hole count, then there is one "holeID,par" line per hole. The course ID is the file name before
 * ".course", and loadCourses gathers each such file found in res.
 */
package de.quanefen.golf;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Course
{
	public String ID;
	public String name;
	public int numHoles;
	
	public String[] holeIDs;
	public int[] pars;
	
	public static Course loadCourse(File file) throws IOException
	{
		String name = file.getName();
		Course course = new Course();
		// For example, links.course gives the ID links.
		course.ID = name.substring(0, name.indexOf(".course"));
		try (BufferedReader br = new BufferedReader(new FileReader(file)))
		{
			course.name = br.readLine();
			course.numHoles = Integer.parseInt(br.readLine());
			
			course.holeIDs = new String[course.numHoles];
			course.pars = new int[course.numHoles];
			
			int i = 0;
			String line;
			// Lines after the numHoles hole lines, such as a trailing blank line, are ignored;
			// fewer leave trailing null IDs and zero pars.
			while (i < course.numHoles && (line = br.readLine()) != null)
			{
				String[] ls = line.split(",");
				course.holeIDs[i] = ls[0];
				course.pars[i] = Integer.parseInt(ls[1]);
				i++;
			}
		}
		return course;
	}
	
	public static Course loadCourse(String name) throws IOException
	{
		return Course.loadCourse(new File("res/" + name + ".course"));
	}
	
	public static List<Course> loadCourses()
	{
		List<Course> courses = new ArrayList<Course>();
		File resdir = new File("res");
		assert resdir.isDirectory();
		// Courses come back in the order listFiles returns them, since nothing sorts them; a file
		// whose load throws IOException is left out of the list.
		for (File file : resdir.listFiles()) {
			if (file.isFile() && file.getName().endsWith(".course")) {
				try {
					courses.add(Course.loadCourse(file));
				} catch (IOException e) {
					
				}
			}
		}
		return courses;
	}
}
