package game3;

public class Frame {
    public int[] extraBytes;  // Unit.java:89
    public int[] lengths;  // Unit.java:74
    public int[] offsets;  // Unit.java:78
    public int[] tileFlags;  // Unit.java:75
    public int[][] tileIds;  // Unit.java:76
}
