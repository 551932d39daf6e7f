/*
 * Holds an Animation array together with a label and a width.
 */
package unnamed;

public final class DataRecord {
    public Animation[] entries;
    public String label;
    public int width;
}
