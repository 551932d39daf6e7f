/*
 * Abstract view contract: subclasses implement placing, painting, resizing, adjusting, staging and
 * indexing; no behaviour is shared here.
 */
package game8;

import javax.microedition.lcdui.Graphics;

public abstract class ViewBase {
   protected abstract void place(int x, int y);

   protected abstract void paint(Graphics g);

   protected abstract void setStage(int stage);

   protected abstract void adjust(int dx, int dy);

   protected abstract void setIndex(int index);

   protected abstract void resize(int width, int height);
}
