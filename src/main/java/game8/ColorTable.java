package game8;

public class ColorTable {
    public static int[] bgColors;
    public static int[][] layerIds;
}
