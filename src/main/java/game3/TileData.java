package game3;

public class TileData {
    public int name;  // TaskRunner.java:284
    public Actor3[] images;  // Actor2.java:83
    public int[] parts;  // Actor2.java:121
    public int[] frames;  // Actor2.java:111
    public int[] pixelData;  // Actor2.java:140
}
