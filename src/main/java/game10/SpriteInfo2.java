/*
 * Plain data for a sprite kind: three frame-set indices, a kind code and a drawn label.
 */
package game10;

public final class SpriteInfo2 {
    public int firstPartIndex;
    public int secondPartIndex;
    public int thirdPartIndex;
    public int kind;
    public String[][] frames;
    public String imageName;
    public int iD;
    public int id;
    public int level;
    public String name;
}
