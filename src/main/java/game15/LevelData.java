/*
 * Plain data holder pairing a label and a count with an array of Chunk2 entries.
 */
package game15;

public final class LevelData {
    public String label;
    public int count;
    public Chunk2[] entries;
}
