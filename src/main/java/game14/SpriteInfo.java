/*
 * Plain data for a cell sprite: kind, display name, frame-layer indices.
 */
package game14;

public final class SpriteInfo {

    public int kind;
    public String imageName;
    public String[][] frames;
    public int frameC;
    public int frameB;
    public int frameA;
    public int id;
}
