package game14;

import javax.microedition.lcdui.Graphics;

public abstract class Screen {
	protected abstract void onKeyPress(int key);

	protected abstract void onTimer(int elapsed);

	protected abstract void paint(Graphics g);

	protected abstract void onPointerDrag(int x, int y);

	protected abstract void onPointerPress(int x, int y);

	protected abstract void resize(int width, int height);
}
