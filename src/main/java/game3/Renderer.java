/*
 * Abstract base for screens that paint to a Graphics and receive key presses, key releases and
 * pointer press, drag and release events.
 */
package game3;

import javax.microedition.lcdui.Graphics;

public abstract class Renderer {

	protected abstract void paint(Graphics g);

	protected abstract void keyPressed(int keyCode);

	protected abstract void pointerReleased(int x, int y);

	protected abstract void keyReleased(int keyCode);

	protected abstract void pointerPressed(int x, int y);

	protected abstract void pointerDragged(int x, int y);










}
