/*
 * Abstract screen contract: subclasses supply painting plus handlers for key presses and releases
 * and for pointer press, drag and release.
 */
package game18;

import javax.microedition.lcdui.Graphics;

public abstract class Panel
{
	protected abstract void onPointerPressed(int x, int y);
	
	protected abstract void paint(Graphics g);
	
	protected abstract void onKeyPressed(int keyCode);
	
	protected abstract void onPointerDragged(int x, int y);
	
	protected abstract void onKeyReleased(int keyCode);
	
	protected abstract void onPointerReleased(int x, int y);
}
