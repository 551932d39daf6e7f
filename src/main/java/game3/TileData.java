package game3;

public class TileData {
    public int name;  // TaskRunner.java:284
    public int[] images;  // Actor2.java:83
    public int[] parts;  // Actor2.java:121
}
