/*
 * Abstract screen; subclasses supply handlers for key press and release, painting, and pointer
 * press, release and drag.
 */
package game14;

import javax.microedition.lcdui.Graphics;

public abstract class Screen {
	protected abstract void onKeyPressed(int key);

	protected abstract void onKeyReleased(int key);

	protected abstract void onPaint(Graphics g);

	protected abstract void onPointerPressed(int x, int y);

	protected abstract void onPointerReleased(int x, int y);

	protected abstract void onPointerDragged(int x, int y);
}
