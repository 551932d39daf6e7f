package game16;

import javax.microedition.lcdui.Graphics;

public abstract class Drawable {
	protected abstract void setPosition(int x, int y);

	protected abstract void paint(Graphics graphics);

	protected abstract void setFrame(int frame);

	protected abstract void setSize(int width, int height);

	protected abstract void setPadding(int padding);

	protected abstract void setScroll(int x, int y);
}
