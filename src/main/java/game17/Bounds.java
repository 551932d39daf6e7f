/*
 * Plain holder of one frame's image, offsets, padding, step sizes, edges and ascent, descent and
 * baseline metrics, with no logic of its own.
 */
package game17;

import javax.microedition.lcdui.Image;

public final class Bounds {

    public int bottom;
    public int right;
    public int stepX;
    public int frameHeight;
    public int descent;
    public int baseline;
    public int frameWidth;
    public int padX;
    public int padY;
    public int left;
    public int stepY;
    public int ascent;
    public int top;

    public Image image;
    public int offsetX;
    public int offsetY;
}
