package game17;

import javax.microedition.lcdui.Graphics;

public abstract class BaseRenderer
{
   protected abstract void onSizeChanged(int width, int height);

   protected abstract void paint(Graphics graphics);

   protected abstract void onKeyPressed(int keyCode);

   protected abstract void onPointerDragged(int x, int y);

   protected abstract void onPointerPressed(int code);

   protected abstract void onPointerReleased(int x, int y);

    public void pressKey(int p0) {}
    public void releaseKey(int p0) {}
}
