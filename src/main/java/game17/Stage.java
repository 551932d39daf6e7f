/*
 * Plain data for one stage; its id picks the sprite that each Blinker draws, and sprites holds its
 * Blinkers.
 */
package game17;

public final class Stage {

    public String[] names;
    public int id;
    public int level;
    public String title;
    public int timeLimit;
    public byte flags;
    public Blinker[] sprites;

    public int aggressive;
    public int itemId;
    public int kind;
    public short templateId;
}
