/*
 * Builds Font objects either from a zip archive or directly from a decoded image. The zip path
 * reads font.properties for the cell size, the layout format and an optional image entry name. It
 * then decodes that image and hands it to the image-based factory, which converts it to an Image.
 */
package de.quanefen.opengl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

public class FontFactory
{
	public static Font createFont(File file) throws IOException
	{
		try (ZipFile zipFile = new ZipFile(file))
		{
			ZipEntry entry = zipFile.getEntry("font.properties");
			Properties properties = new Properties();
			properties.load(zipFile.getInputStream(entry));
			int width = Integer.parseInt(properties.getProperty("charWidth"));
			int height = Integer.parseInt(properties.getProperty("charHeight"));
			// Without a file property, the entry name is derived from the cell size; for example,
			// 8 and 16 give 8x16.png.
			String imageName = properties.getProperty("file", width + "x" + height + ".png");
			String format = properties.getProperty("format").toLowerCase();
			// An unrecognized format string leaves UNKNOWN, for which Font.get does nothing.
			int formatInt = Font.UNKNOWN;
			switch(format)
			{
				case "ascii_16x16":
					formatInt = Font.ASCII_16x16;
					break;
				case "ascii_33_126":
					formatInt = Font.ASCII_33_126;
					break;
			}
			BufferedImage bi = ImageIO.read(zipFile.getInputStream(zipFile.getEntry(imageName)));
			// The image is decoded inside the try, because the entry streams are unusable once the
			// zip is closed.
			return FontFactory.createFont(bi, width, height, formatInt);
		}
		catch(ZipException e)
		{
			// Only zip format errors are caught, and they produce a null result; other
			// IOExceptions reach the caller.
			e.printStackTrace();
			return null;
		}
	}
	
	public static Font createFont(BufferedImage bi, int charWidth, int charHeight, int format)
	{
		// The id field is not set here and stays null.
		Font font = new Font();
		font.format = format;
		font.charWidth = charWidth;
		font.charHeight = charHeight;
		font.image = ImageFactory.createImage(bi);
		return font;
	}
}
