package game11;

public class ColorTable {
    public static int[] backgroundColors;
    public static int[][] layerImageIds;
}
