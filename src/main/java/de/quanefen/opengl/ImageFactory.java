/*
 * Converts a BufferedImage into an Image. It reads every pixel as packed ARGB and writes its bytes
 * into a new direct buffer, top row first and left to right within each row.
 */
package de.quanefen.opengl;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;

import org.lwjgl.BufferUtils;

public class ImageFactory
{
	/**
	 * Creates an instance of the Image class.
	 * @param bi Data source
	 * @return instance of Image
	 */
	public static Image createImage(BufferedImage bi)
	{
		final int width = bi.getWidth();
		final int height = bi.getHeight();
		int pixels = 0;

		// Images whose color model has alpha become RGBA and all others become RGB, so a 2 x 2
		// opaque image yields 12 bytes.
		final boolean hasAlpha = bi.getColorModel().hasAlpha();
		final int size;
		final int format;
		if(hasAlpha)
		{
			size = bi.getWidth() * bi.getHeight() * 4;
			format = Image.FORMAT_RGBA;
		}
		else
		{
			size = bi.getWidth() * bi.getHeight() * 3;
			format = Image.FORMAT_RGB;
		}
		ByteBuffer buf = BufferUtils.createByteBuffer(size);

		for(int y = 0; y < bi.getHeight(); y++)
		{
			for(int x = 0; x < bi.getWidth(); x++)
			{
				pixels = bi.getRGB(x, y);
				byte alpha = (byte)0xFF;
				if(hasAlpha)
				{
					alpha = (byte)((pixels >> 24) & 0xFF);
				}
				byte red = (byte)((pixels >> 16) & 0xFF);
				byte green = (byte)((pixels >> 8) & 0xFF);
				byte blue = (byte)(pixels & 0xFF);

				buf.put(red);
				buf.put(green);
				buf.put(blue);
				if(hasAlpha)
				{
					buf.put(alpha);
				}
			}
		}
		// Flipping leaves the position at 0 and the limit at the written size, which is the range
		// the GL upload reads.
		buf.flip();
		return new Image(buf, width, height, format);
	}
}
