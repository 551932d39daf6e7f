/*
 * A plain record holding a stage's label template, where StageEntry replaces "#", plus its type,
 * level, group and kind codes.
 */
package unnamed;

public final class StageType {
    public String label;
    public int type;

    public int level;
    public int group;
    public int kind;
}
