package game22;

public class BackgroundData {
    public static int[] colors;
    public static int[][] layerIds;
}
