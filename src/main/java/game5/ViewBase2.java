package game5;

import javax.microedition.lcdui.Graphics;

public abstract class ViewBase2 {
    protected abstract void onTap(int x, int y);

    protected abstract void paint(Graphics g);

    protected abstract void onKey(int keyCode);

    protected abstract void onDrag(int x, int y);

    protected abstract void onTimer(int value);

    protected abstract void onRelease(int x, int y);
}
