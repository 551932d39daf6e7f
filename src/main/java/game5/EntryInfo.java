/*
 * A mutable record of one entry's mode, two dimensions, title, label, limit and count.
 */
package game5;

public final class EntryInfo {
    public int size;
    public int offset;
    public int type;
    public String title;
    public String label;
    public int limit;
    public int count;

    /**
     * Stores w as size and h as offset, and widens the byte mode to int type.
     */
    public EntryInfo(byte mode, int w, int h, String title, String value, int limit, int count) {
        this.size = w;
        this.offset = h;
        this.type = mode;
        this.title = title;
        this.label = value;
        this.limit = limit;
        this.count = count;
    }
}
