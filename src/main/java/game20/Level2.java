/*
 * Mutable data record that Sprite3 points back to through its level field; Sprite3.render reads
 * its width.
 */
package game20;

public final class Level2
{
    public int width;
    public int alignment;
    public Sprite3[] sprites;
    public byte kind;
    public int seed;
    public String[] labels;
    public String title;

    public int levelTag;
    public int aggressive;
}
