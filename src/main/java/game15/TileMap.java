package game15;

import javax.microedition.lcdui.*;

// Declared from its callers in game15 (members as they use them).
public class TileMap {
	public static int alignByte;
	public static short animState;
	public static Image background;
	public static int cameraX;
	public static int cameraY;
	public static int currentLayout;
	public static int gridSize;
	public static SyncVector itemList;
	public static String[] labelNames;
	public static int mapId;
	public static int mapWidth2;
	public static String pendingMessage;
	public static java.util.Hashtable secondaryBuffer;
	public static int soundId;
	public static String statusText;
	public static int tileSize;

	public static int alignToTile(int a0) {
		return 0;
	}

	public static void findPath(int a0) {
	}

	public static int getCellFlags(int a0, int a1) {
		return 0;
	}

	public static boolean ignoresLevel(int a0) {
		return false;
	}

	public static boolean isActionKey(int a0) {
		return false;
	}

	public static boolean isDoorCode(int a0) {
		return false;
	}

	public static boolean isPortal(int a0) {
		return false;
	}

	public static void loadImages() {
	}

	public static void pauseBriefly() {
	}

	public static void releaseTileset() {
	}

	public static void reloadImages() {
	}

	public static boolean testTileFlag(int a0, int a1, int a2) {
		return false;
	}
}
