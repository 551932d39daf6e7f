package lib;

import javax.microedition.lcdui.Graphics;

/**
 * The javax Canvas that the variants' game screens extend. The screens draw in PAINT and take keys in
 * leyPressed / leyReleased; this class hands the javax calls paint, keyPressed and keyReleased on to them.
 */
public abstract class Canvas extends javax.microedition.lcdui.Canvas {

    protected Canvas() {
        super();
    }

    public abstract void PAINT(Graphics g);

    public void leyPressed(int keyCode) {
    }

    public void leyReleased(int keyCode) {
    }

    protected void paint(Graphics g) {
        PAINT(g);
    }

    protected void keyPressed(int keyCode) {
        leyPressed(keyCode);
    }

    protected void keyReleased(int keyCode) {
        leyReleased(keyCode);
    }
}
