package game15;

import javax.microedition.lcdui.*;

public class LayoutTables {
	public static int[] bgColors;
	public static int[][] layerIds;
}
