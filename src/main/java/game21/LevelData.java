/*
 * Holds a label, an index and an array of Level2 items, with no behavior of its own.
 */
package game21;

public final class LevelData {
    public String label;
    public int index;
    public Level2[] items;
}
