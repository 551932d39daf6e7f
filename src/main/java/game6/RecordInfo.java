/*
 * Holds one record as public mutable fields (type, count, index, title, description and a min/max
 * value pair), all set in a single constructor call.
 */
package game6;

public final class RecordInfo {

    public int type;
    public int count;
    public int index;
    public String title;
    public String description;
    public int minValue;
    public int maxValue;

    public RecordInfo(byte type, int count, int index, String title, String description, int minValue, int maxValue) {
        this.count = count;
        this.index = index;
        // The byte is widened to int with its sign kept.
        this.type = type;
        this.title = title;
        this.description = description;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }
}
