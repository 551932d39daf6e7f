package game13;

public class CfgTables {
// GEN-BEGIN
    public static int[][] layerImageIds;
    public static int[] stageColors;
// GEN-END
}
