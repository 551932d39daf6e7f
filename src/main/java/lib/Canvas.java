package lib;

/**
 * The javax Canvas that the variants' game screens extend; they draw in paint and take keys in keyPressed and
 * keyReleased.
 */
public abstract class Canvas extends javax.microedition.lcdui.Canvas {

    protected Canvas() {
        super();
    }
}
