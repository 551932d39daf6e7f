package game7;

public final class RecordInfo {

    public int width;
    public int startIndex;
    public int kind;
    public String title;
    public String label;
    public int offset;
    public int depth;
    /** Where the entry is, how far it got and how far it must go, and its frames. */
    public int location;
    public int progress;
    public int goal;
    public int frameSetIndex;

    public RecordInfo(byte kind, int width, int startIndex, String title, String label, int offset, int depth) {
        this.width = width;
        this.startIndex = startIndex;
        this.kind = kind;
        this.title = title;
        this.label = label;
        this.offset = offset;
        this.depth = depth;
    }
}
