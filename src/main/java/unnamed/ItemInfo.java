/*
 * Plain holder for one item's fields, filled by the constructor and freely writable afterward.
 */
package unnamed;

public final class ItemInfo {
    public int index;
    public String valueA;
    public String valueB;
    public int width;
    public int kind;
    public int minValue;
    public int maxValue;

    /**
     * kind is widened from byte with sign extension.
     */
    public ItemInfo(byte kind, int width, int index, String valueA, String valueB, int minValue, int maxValue) {
        super();
        this.width = width;
        this.index = index;
        this.kind = kind;
        this.valueA = valueA;
        this.valueB = valueB;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }
    public int node;
}
