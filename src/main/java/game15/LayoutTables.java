package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class LayoutTables {
	public static int[] bgColors;
	public static int[][] layerIds;
}
