package game7;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A drawing surface over the phone's Graphics. */
public final class Graphics2 {
    private final Graphics g;

    public Graphics2(Graphics g) {
        this.g = g;
    }

    public static int getImageWidth(Image image) {
        return image == null ? 0 : image.getWidth();
    }

    public static int getImageHeight(Image image) {
        return image == null ? 0 : image.getHeight();
    }

    public void setColor(int rgb) {
        this.g.setColor(rgb);
    }

    public void fillRect(int x, int y, int w, int h) {
        this.g.fillRect(x, y, w, h);
    }

    public void drawRect(int x, int y, int w, int h) {
        this.g.drawRect(x, y, w, h);
    }

    public void setClip(int x, int y, int w, int h) {
        this.g.setClip(x, y, w, h);
    }

    public void translate(int x, int y) {
        this.g.translate(x, y);
    }

    public int getTranslateX() {
        return this.g.getTranslateX();
    }

    public int getTranslateY() {
        return this.g.getTranslateY();
    }

    public void drawImage(Image image, int x, int y, int anchor) {
        if (image != null) {
            this.g.drawImage(image, x, y, anchor);
        }
    }
}
