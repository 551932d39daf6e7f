package game3;

public class StageData {
    public static int[][] tileIds;  // MainCanvas.java:1277
    public static int[] tileValue;  // MainCanvas.java:1270
}
