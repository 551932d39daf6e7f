/*
 * Abstract contract for a renderer: subclasses react to resizing, paint onto a MIDP Graphics, and
 * handle scroll, pointer, selection and drag input.
 */
package game9;

import javax.microedition.lcdui.Graphics;

public abstract class BaseRenderer {
   protected abstract void onResize(int width, int height);

   protected abstract void paintContent(Graphics g);

   protected abstract void onScroll(int delta);

   protected abstract void onPointer(int x, int y);

   protected abstract void onSelect(int index);

   protected abstract void onDrag(int x, int y);

}
