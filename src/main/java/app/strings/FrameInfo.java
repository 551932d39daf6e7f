package app.strings;

public final class FrameInfo {
    public int rank;
    public int slot;
    public int kind;
    public String title;
    public String label;
    public int minValue;
    public int maxValue;

    /**
     * Copies each argument straight into its field; kind arrives as a byte and is widened to int,
     * so it keeps the byte's sign, from -128 to 127.
     */
    public FrameInfo(byte kind, int rank, int slot, String title, String label, int minValue, int maxValue) {
        this.rank = rank;
        this.slot = slot;
        this.kind = kind;
        this.title = title;
        this.label = label;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }
}
