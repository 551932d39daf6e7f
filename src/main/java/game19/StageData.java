package game19;

public class StageData {
    public static int[] backgroundColors;
    public static int[][] layerIds;
}
