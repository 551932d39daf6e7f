package game12;

import javax.microedition.lcdui.Graphics;

/**
 * Minimal screen base class with tick, pointer, key and paint callbacks.
 */
public abstract class Panel
{
	/**
	 * Called periodically.
	 *
	 * @param tick tick counter
	 */
	protected abstract void onTick(int tick);

	protected abstract void onPress(int x, int y);

	protected abstract void onDrag(int x, int y);

	protected abstract void onRelease(int x, int y);

	/**
	 * Key-down event.
	 */
	protected abstract void onKey(int keyCode);

	/**
	 * Paint the screen contents.
	 */
	protected abstract void paint(Graphics g);

    /** A key pressed by the program, as if on the keypad. */
    public void pressKey(int keyCode) {
        onKey(keyCode);
    }

    /** Its release (the canvas hands releases to onTick). */
    public void releaseKey(int keyCode) {
        onTick(keyCode);
    }
}
