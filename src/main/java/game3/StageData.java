package game3;

public class StageData {
    public static int[][] tileIds;
    public static int[] tileValue;
}
