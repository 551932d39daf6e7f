package game9;
public class Constants {
    public static int[] backgroundColors;
    public static int[][] layerImageIds;
}
