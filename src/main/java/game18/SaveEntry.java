/*
 * Holds a path, a count and a label in public fields, with no behaviour of its own.
 */
package game18;

public final class SaveEntry {
    public String path;
    public int count;
    public String label;
}
