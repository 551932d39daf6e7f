/*
 * Abstract screen: subclasses paint and handle key press and release plus pointer press, drag and
 * release. screenWidth and touchMode are static, so every screen shares them.
 */
package game11;

import javax.microedition.lcdui.Graphics;

public abstract class ScreenBase {
   protected abstract void onPointerReleased(int x, int y);

   protected abstract void paint(Graphics g);

   protected abstract void onKeyPress(int keyCode);

   protected abstract void onPointerPressed(int x, int y);

   protected abstract void onKeyRelease(int keyCode);

   protected abstract void onPointerDragged(int x, int y);
    public static int screenWidth;
    public static boolean touchMode;
}
