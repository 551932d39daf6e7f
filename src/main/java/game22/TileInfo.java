/*
 * Mutable record read by Monster for its label, type match and grid indices.
 */
package game22;

public final class TileInfo {
    public String label;
    public String[][] frames;
    public int typeCode;
    public int firstIndex;
    public int secondIndex;
    public int thirdIndex;

    public int id;
}
