/*
 * Gives matrix-stack, current-color drawing of rectangles, lines, textures and text on top of one
 * shader program. Each drawing call writes its vertices through prepare(), which flushes first
 * when the batch cannot continue, and most end with done(), which flushes unless begin() is open.
 * Color and matrices are uniforms applied to a whole draw call, so each setter flushes before
 * changing them and earlier vertices keep the state they were added under. A GL context must be
 * current for construction and for every drawing call.
 */
package de.quanefen.opengl.renderer;

import de.quanefen.opengl.Font;
import de.quanefen.opengl.GL;
import de.quanefen.opengl.GLByteBuffer;
import de.quanefen.opengl.Texture;
import de.quanefen.opengl.TextureFactory;
import de.quanefen.opengl.math.Rect2f;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL20;

/**
 * 2D drawing on an OpenGL 3.3 core context with one shader program. Draws are collected in a
 * vertex buffer of x, y, u, v floats and sent to GL when the primitive, the texture, the color or
 * a matrix changes, at end(), or at once when no begin() is open.
 */
public class GLDraw2D
{
	/**
	 * modelView is applied to the position first and projection second, so translations and
	 * rotations work in the units set up by the projection.
	 */
	private static final String VERTEX_SHADER = "#version 330 core\n"
			+ "layout(location = 0) in vec2 position;\n"
			+ "layout(location = 1) in vec2 texcoord;\n"
			+ "uniform mat4 projection;\n"
			+ "uniform mat4 modelView;\n"
			+ "out vec2 uv;\n"
			+ "void main() {\n"
			+ "	uv = texcoord;\n"
			+ "	gl_Position = projection * modelView * vec4(position, 0.0, 1.0);\n"
			+ "}\n";
	/**
	 * With textured false the sampler is not read and every fragment takes the plain color; with
	 * it true the texel is tinted by the color, so the initial white shows a texture unchanged.
	 */
	private static final String FRAGMENT_SHADER = "#version 330 core\n"
			+ "in vec2 uv;\n"
			+ "uniform vec4 color;\n"
			+ "uniform bool textured;\n"
			+ "uniform sampler2D sampler;\n"
			+ "out vec4 fragColor;\n"
			+ "void main() {\n"
			+ "	fragColor = textured ? color * texture(sampler, uv) : color;\n"
			+ "}\n";
	/**
	 * Bytes per vertex: x, y, u, v.
	 */
	private static final int STRIDE = 16;
	
	private final int program;
	private final int vao;
	private final int vbo;
	/**
	 * Looked up once after linking and reused by every flush().
	 */
	private final int uniformProjection;
	private final int uniformModelView;
	private final int uniformColor;
	private final int uniformTextured;
	
	/**
	 * Starts at 65536 bytes, room for 4096 vertices of 16 bytes each.
	 */
	private GLByteBuffer vertices = new GLByteBuffer(1 << 16);
	/**
	 * While false, done() flushes at the end of every drawing call.
	 */
	private boolean drawing = false;
	/**
	 * Mode and texture of the vertices now in the buffer; null means untextured, and a draw with a
	 * different pair forces a flush.
	 */
	private int batchMode = GL.GL_TRIANGLES;
	private Texture batchTexture = null;
	
	private Matrix4f projection = new Matrix4f();
	private Matrix4f modelView = new Matrix4f();
	/**
	 * Saved copies for pushMatrix and popMatrix; popping an empty ArrayDeque throws
	 * NoSuchElementException.
	 */
	private Deque<Matrix4f> stack = new ArrayDeque<Matrix4f>();
	/**
	 * Scratch array that each matrix is copied into in turn; glUniformMatrix4fv reads it at call
	 * time, so one array serves both uploads.
	 */
	private float[] matrix = new float[16];
	private float[] color = { 1F, 1F, 1F, 1F };
	
	private Font font = null;
	private Texture fontTexture = null;
	/**
	 * Reused for every character: it is passed to font.get and then read as the source rectangle.
	 */
	private Rect2f glyph = new Rect2f(0, 0, 0, 0);
	
	public GLDraw2D()
	{
		program = GL20.glCreateProgram();
		GL20.glAttachShader(program, compile(GL20.GL_VERTEX_SHADER, VERTEX_SHADER));
		GL20.glAttachShader(program, compile(GL20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
		GL20.glLinkProgram(program);
		if(GL20.glGetProgrami(program, GL20.GL_LINK_STATUS) == GL.GL_FALSE)
		{
			throw new IllegalStateException(GL20.glGetProgramInfoLog(program));
		}
		uniformProjection = GL20.glGetUniformLocation(program, "projection");
		uniformModelView = GL20.glGetUniformLocation(program, "modelView");
		uniformColor = GL20.glGetUniformLocation(program, "color");
		uniformTextured = GL20.glGetUniformLocation(program, "textured");
		
		vao = GL.glGenVertexArrays();
		vbo = GL.glGenBuffers();
		GL.glBindVertexArray(vao);
		GL.glBindBuffer(GL.GL_ARRAY_BUFFER, vbo);
		// Attribute 0 reads x, y at byte 0 and attribute 1 reads u, v at byte 8 of each 16-byte
		// vertex, the order vertex() writes them; the bound VAO records vbo as their source.
		GL.glVertexAttribPointer(0, 2, GL.GL_FLOAT, false, STRIDE, 0);
		GL.glVertexAttribPointer(1, 2, GL.GL_FLOAT, false, STRIDE, 8);
		GL.glEnableVertexAttribArray(0);
		GL.glEnableVertexAttribArray(1);
		
		// Only unit 0 is used; the sampler uniform is never set and keeps its default of 0, which
		// selects this unit.
		GL.glActiveTexture(GL.GL_TEXTURE0);
		// Lets font pixels and colors with alpha below 1 show what was drawn beneath them.
		GL.glEnable(GL.GL_BLEND);
		GL.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	/**
	 * Throws with the driver's info log when compilation fails, so a shader error stops
	 * construction.
	 */
	private static int compile(int type, String source)
	{
		int shader = GL20.glCreateShader(type);
		GL20.glShaderSource(shader, source);
		GL20.glCompileShader(shader);
		if(GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS) == GL.GL_FALSE)
		{
			throw new IllegalStateException(GL20.glGetShaderInfoLog(shader));
		}
		return shader;
	}
	
	public void checkCapacity(int bytes)
	{
		// Empties the buffer before its capacity is changed.
		flush();
		vertices.capacity(bytes);
	}
	
	public void setOrthoProjection(float width, float height)
	{
		flush();
		// Top-left origin: y 0 maps to the top edge and y height to the bottom, matching window
		// and mouse coordinates; for 640 by 360, the point (320, 180) lands at the centre.
		projection.setOrtho(0, width, height, 0, -1, 1);
	}
	
	public void setViewport(int x, int y, int width, int height)
	{
		flush();
		GL.glViewport(x, y, width, height);
	}
	
	public void setFont(Font font)
	{
		flush();
		this.font = font;
		// Creates a new texture, so a GL context must be current; drawString batches under
		// fontTexture.
		fontTexture = TextureFactory.createTexture(font.image, GL.GL_CLAMP_TO_BORDER);
	}
	
	public void loadIdentity()
	{
		flush();
		modelView.identity();
	}
	
	public void pushMatrix()
	{
		// No flush is needed because modelView itself does not change here.
		stack.push(new Matrix4f(modelView));
	}
	
	public void popMatrix()
	{
		flush();
		modelView.set(stack.pop());
	}
	
	public void translatef(float x, float y, float z)
	{
		flush();
		modelView.translate(x, y, z);
	}
	
	public void scalef(float x, float y, float z)
	{
		flush();
		modelView.scale(x, y, z);
	}
	
	/**
	 * @param angle in radians
	 */
	public void rotatef(float angle, float x, float y, float z)
	{
		flush();
		modelView.rotate(angle, x, y, z);
	}
	
	public void storeModelViewMatrix(Matrix4f matrix)
	{
		// The store methods only read the matrices, so they need no flush.
		matrix.set(modelView);
	}
	
	public void storeProjectionMatrix(Matrix4f matrix)
	{
		matrix.set(projection);
	}
	
	public void loadModelViewMatrix(Matrix4f matrix)
	{
		flush();
		modelView.set(matrix);
	}
	
	public void loadProjectionMatrix(Matrix4f matrix)
	{
		flush();
		projection.set(matrix);
	}
	
	public void mulModelViewMatrix(Matrix4f matrix)
	{
		flush();
		modelView.mul(matrix);
	}
	
	public void setColor(float[] rgba)
	{
		setColor(rgba[0], rgba[1], rgba[2], rgba[3]);
	}
	
	public void setColor(float red, float green, float blue, float alpha)
	{
		flush();
		color[0] = red;
		color[1] = green;
		color[2] = blue;
		color[3] = alpha;
	}
	
	/**
	 * Draws up to end() are collected and sent together.
	 */
	public void begin()
	{
		// Until end(), a batch is sent only when mode, texture, room or a uniform changes.
		drawing = true;
	}
	
	public void end()
	{
		drawing = false;
		flush();
	}
	
	/**
	 * (x, y) is the top-left of the first character; '\n' starts a new line at x.
	 */
	public void drawString(float x, float y, String text)
	{
		// cx advances by charWidth per character while x keeps the line start; for "ab\nc" at x 10
		// with charWidth 8, a lands at 10, b at 18 and c at 10 one charHeight lower.
		float cx = x;
		for(int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if(c == '\n')
			{
				cx = x;
				y += font.charHeight;
				continue;
			}
			font.get(c, glyph);
			quad(fontTexture, glyph.x, glyph.y, glyph.width, glyph.height, cx, y, font.charWidth, font.charHeight);
			cx += font.charWidth;
		}
		// All characters share fontTexture and triangles, so outside begin() the whole string goes
		// out in one flush unless the buffer fills.
		done();
	}
	
	public void fillRect(float x, float y, float width, float height)
	{
		quad(null, 0, 0, 0, 0, x, y, width, height);
		done();
	}
	
	public void drawRect(float x, float y, float width, float height)
	{
		// Four separate segments of two vertices each rather than a loop, so outlines can share a
		// batch with other GL_LINES draws.
		prepare(GL.GL_LINES, null, 8);
		vertex(x, y, 0, 0);
		vertex(x + width, y, 0, 0);
		vertex(x + width, y, 0, 0);
		vertex(x + width, y + height, 0, 0);
		vertex(x + width, y + height, 0, 0);
		vertex(x, y + height, 0, 0);
		vertex(x, y + height, 0, 0);
		vertex(x, y, 0, 0);
		done();
	}
	
	public void drawLine(float x1, float y1, float x2, float y2)
	{
		prepare(GL.GL_LINES, null, 2);
		vertex(x1, y1, 0, 0);
		vertex(x2, y2, 0, 0);
		done();
	}
	
	public void fillTriangle(float x1, float y1, float x2, float y2, float x3, float y3)
	{
		prepare(GL.GL_TRIANGLES, null, 3);
		vertex(x1, y1, 0, 0);
		vertex(x2, y2, 0, 0);
		vertex(x3, y3, 0, 0);
		done();
	}
	
	public void drawTexture(Texture texture, float x, float y)
	{
		drawTexture(texture, 0, 0, texture.width, texture.height, x, y, texture.width, texture.height);
	}
	
	/**
	 * The source rectangle is in texture pixels; past the texture's size a GL_REPEAT texture
	 * repeats.
	 */
	public void drawTexture(Texture texture, float sx, float sy, float sw, float sh, float dx, float dy, float dw, float dh)
	{
		quad(texture, sx, sy, sw, sh, dx, dy, dw, dh);
		done();
	}
	
	/**
	 * Draws the buffer's vertex2f positions from its position to its limit as GL primitive mode.
	 * The buffer's position is left unchanged.
	 */
	public void bufferBytes(GLByteBuffer buffer, int mode)
	{
		ByteBuffer data = buffer.data();
		// Each source vertex is 8 bytes, two floats, but takes 16 bytes here with zero u, v; a
		// trailing partial vertex is not read.
		prepare(mode, null, (data.limit() - data.position()) / 8);
		for(int i = data.position(); i + 8 <= data.limit(); i += 8)
		{
			vertex(data.getFloat(i), data.getFloat(i + 4), 0, 0);
		}
		// A loop or strip ends with the buffer.
		flush();
	}
	
	/**
	 * Two triangles; with a null texture the source rectangle is ignored.
	 */
	private void quad(Texture texture, float sx, float sy, float sw, float sh, float dx, float dy, float dw, float dh)
	{
		// Texture pixels become 0 to 1 coordinates: in a 64-pixel-wide texture, sx 16 with sw 16
		// gives u1 0.25 and u2 0.5.
		float u1 = 0, v1 = 0, u2 = 0, v2 = 0;
		if(texture != null)
		{
			u1 = sx / texture.width;
			v1 = sy / texture.height;
			u2 = (sx + sw) / texture.width;
			v2 = (sy + sh) / texture.height;
		}
		prepare(GL.GL_TRIANGLES, texture, 6);
		// Triangles top-left, top-right, bottom-right and top-left, bottom-right, bottom-left
		// cover the rectangle between them.
		vertex(dx, dy, u1, v1);
		vertex(dx + dw, dy, u2, v1);
		vertex(dx + dw, dy + dh, u2, v2);
		vertex(dx, dy, u1, v1);
		vertex(dx + dw, dy + dh, u2, v2);
		vertex(dx, dy + dh, u1, v2);
	}
	
	/**
	 * Sends what is collected first when it cannot share a draw call with the next count
	 * vertices.
	 */
	private void prepare(int mode, Texture texture, int count)
	{
		ByteBuffer data = vertices.data();
		// The texture is compared by reference, so only the same Texture object continues a batch.
		if(mode != batchMode || texture != batchTexture || data.position() + count * STRIDE > data.capacity())
		{
			flush();
			// After the flush the buffer is empty, and count * STRIDE bytes are what this draw
			// needs.
			vertices.capacity(count * STRIDE);
		}
		batchMode = mode;
		batchTexture = texture;
	}
	
	private void vertex(float x, float y, float u, float v)
	{
		vertices.vertex2f(x, y);
		vertices.texcoord2f(u, v);
	}
	
	private void done()
	{
		if(!drawing)
		{
			flush();
		}
	}
	
	private void flush()
	{
		// With nothing collected, no uniform or GL state is touched.
		if(vertices.position() == 0)
		{
			return;
		}
		vertices.flip();
		// Two quads are twelve vertices, 192 bytes after flip, giving count 12.
		int count = vertices.limit() / STRIDE;
		
		GL20.glUseProgram(program);
		// Uniforms are uploaded on every flush, since setters may have changed them since the last
		// batch.
		GL20.glUniformMatrix4fv(uniformProjection, false, projection.get(matrix));
		GL20.glUniformMatrix4fv(uniformModelView, false, modelView.get(matrix));
		GL20.glUniform4fv(uniformColor, color);
		GL20.glUniform1i(uniformTextured, batchTexture != null ? 1 : 0);
		if(batchTexture != null)
		{
			GL.glBindTexture(GL.GL_TEXTURE_2D, batchTexture.id);
		}
		GL.glBindVertexArray(vao);
		GL.glBindBuffer(GL.GL_ARRAY_BUFFER, vbo);
		// The whole batch is uploaded anew each flush, replacing the buffer's previous contents.
		GL.glBufferData(GL.GL_ARRAY_BUFFER, vertices.data(), GL.GL_STREAM_DRAW);
		GL.glDrawArrays(batchMode, 0, count);
		// The next prepare() starts a fresh batch; batchMode and batchTexture keep their values
		// until then.
		vertices.clear();
	}
}
