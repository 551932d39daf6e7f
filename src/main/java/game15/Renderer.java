/*
 * Abstract drawing component: subclasses take a position, width, size, level and per-index
 * vertical offsets, then paint themselves onto a Graphics.
 */
package game15;

import javax.microedition.lcdui.Graphics;

public abstract class Renderer {

	protected abstract void setPosition(int x, int y);

	protected abstract void paint(Graphics graphics);

	protected abstract void setWidth(int width);

	protected abstract void setSize(int width, int height);

	protected abstract void setLevel(int level);

	protected abstract void setOffset(int index, int y);
}
