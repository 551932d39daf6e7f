package game18;

public class LayoutData {
    public static int[] backgroundColors;
    public static int[][] layerImages;

}
