/*
 * Mutable holder for one entry's category, rank, start index, title, subtitle and count range.
 */
package game15;

public final class Record2 {

    public int minCount;
    public int maxCount;
    public int rank;
    public int startIndex;
    public int category;

    public String title;

    public String subtitle;

    /**
     * The byte category widens to int with its sign kept, so (byte)-1 stores -1.
     */
    public Record2(byte category, int rank, int startIndex, String title, String subtitle, int minCount, int maxCount) {
        this.rank = rank;
        this.startIndex = startIndex;
        this.category = category;
        this.title = title;
        this.subtitle = subtitle;
        this.minCount = minCount;
        this.maxCount = maxCount;
    }
}
