/*
 * Holds a labelled, prioritised array of level data entries, without behaviour.
 */
package game22;

public final class ItemList {
    public LevelData2[] items;
    public int priority;
    public String label;
}
