package game24;

import javax.microedition.lcdui.Graphics;

/**
 * Base for screens: subclasses draw their content and handle key and
 * pointer events.
 */
public abstract class ScreenView {
	protected abstract void onPointerPressed(int x, int y);

	protected abstract void paint(Graphics g);

	protected abstract void onKeyPressed(int keyCode);

	protected abstract void onPointerReleased(int x, int y);

	protected abstract void onKeyReleased(int keyCode);

	protected abstract void onPointerDragged(int x, int y);
}
