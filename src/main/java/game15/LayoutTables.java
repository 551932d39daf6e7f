package game15;

// generated-skeleton
public class LayoutTables {
	public static int[] bgColors;
	public static int[][] layerIds;
}
