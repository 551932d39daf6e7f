package game12;

public class BackgroundData {
    public static int[] skyColors;
    public static int[][] layerIds;
}
