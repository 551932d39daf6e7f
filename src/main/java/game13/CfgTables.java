package game13;

public class CfgTables {
    public static int[][] layerImageIds;
    public static int[] stageColors;
}
