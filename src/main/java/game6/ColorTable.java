package game6;

public class ColorTable {
    public static int HCENTER_TOP;
    public static int HCENTER_VCENTER;
    public static int LEFT_VCENTER;
    public static int[] backgroundColors;
    public static int[][] layerIds;
}
