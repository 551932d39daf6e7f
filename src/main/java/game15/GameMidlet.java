package game15;

// generated-skeleton
public class GameMidlet {
	public static int buildId;
	public static int currentAddress;
	public static int currentPath;
	public static int currentSlot;
	public static int[] flags;
	public static int[] gameAddresses;
	public static int[] gameIndexes;
	public static int[] gameNames;
	public static int[] gamePaths;
	public static int[] gameSlots;
	public static int hintX;
	public static int host;
	public static int[] indices;
	public static lib.MIDlet instance;
	public static TileMap2 kinds;
	public static lib.MIDlet midlet;
	public static int[] names;
	public static int platform;
	public static int platformId;
	public static int[] platforms;
	public static int port;
	public static int sessionFlag;
	public static int[] sizes;
	public static int[] types;

	public static void initialize() {
	}

	public static int loadText(String a0) {
		return 0;
	}

	public static void openUrl(String a0) {
	}
}
