/*
 * Plain mutable data holder; Tile reads its name, kind and value to build display text.
 */
package game17;

public final class Section {
    public String name;
    public int kind;
    public int value;

    public int blendMode;
    public int type;
}
