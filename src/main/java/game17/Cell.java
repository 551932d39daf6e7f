/*
 * Plain data holder for one cell: a count, value and weight, plus an image with its drawing offset
 * and sprite id.
 */
package game17;

import javax.microedition.lcdui.Image;

public final class Cell {
	public byte count;
	public byte value;
	public short weight;

    public Image image;
    public int offsetX;
    public int offsetY;
    public int spriteId;
}
