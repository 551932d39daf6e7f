package game3;

import javax.microedition.lcdui.Graphics;

public abstract class Renderer {

	protected abstract void paint(Graphics g);

	protected abstract void setMode(int mode);

	protected abstract void setSize(int width, int height);

	protected abstract void setLevel(int level);

	protected abstract void setOffset(int x, int y);

	protected abstract void moveTo(int x, int y);










}
