/*
 * Plain data holder; Sprite3.drawFlash passes its id to Constants.drawIcon as the icon to draw.
 */
package game12;

public final class Level2 {
    public int id;
    public int turn;
    public byte state;
    public Sprite3[] units;
    public int capacity;
    public String[] lines;
    public String title;
    public int frames;
    public int flipped;
    public int index;
    public int slot;
    public int height;
}
