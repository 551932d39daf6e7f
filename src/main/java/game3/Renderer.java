package game3;

import javax.microedition.lcdui.Graphics;

public abstract class Renderer {

	protected abstract void paint(Graphics g);

	protected abstract void setMode(int mode);

	protected abstract void setSize(int width, int height);

	protected abstract void setLevel(int level);

	protected abstract void setOffset(int x, int y);

	protected abstract void moveTo(int x, int y);
    public int drawRegion(Image p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8) { return 0; }  // ImageCache2.java:242
    public static void drawSpriteSimple(ScaledGraphics p0, int p1, int p2, int p3, int p4, int p5) { }  // Actor3.java:96










}
