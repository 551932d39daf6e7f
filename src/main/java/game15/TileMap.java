package game15;

import javax.microedition.lcdui.*;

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

	public static int alignToTile(int value) {
		return tileSize > 0 ? value - value % tileSize : value;
	}

	// The map node the player travels to (-1: none); the travel itself goes through the server.
	public static int pathTarget = -1;

	public static void findPath(int node) {
		pathTarget = node != animState ? node : -1;
	}

	// The flags of each tile of the map, row by row, as the map's data fills them.
	public static byte[][] cellFlags;

	public static int getCellFlags(int x, int y) {
		if (cellFlags == null || tileSize <= 0) {
			return 0;
		}
		int row = y / tileSize;
		int column = x / tileSize;
		return row >= 0 && row < cellFlags.length && column >= 0 && column < cellFlags[row].length ? cellFlags[row][column] : 0;
	}

	public static boolean ignoresLevel(int code) {
		return contains(levelFreeNodes, code);
	}

	public static boolean isActionKey(int code) {
		return contains(actionNodes, code);
	}

	public static boolean isDoorCode(int code) {
		return contains(doorNodes, code);
	}

	public static boolean isPortal(int code) {
		return contains(portalNodes, code);
	}

	// The start loads the map's tile images (loadImages); the map screen frees them while it shows
	// (releaseTileset) and loads them again when it hides (reloadImages). No code of the game draws the
	// map's tiles or reads a tile image, and the images' names are hidden strings, so these three do nothing.
	public static void loadImages() {
	}

	// Waits (at most two seconds) for the server's answer to a map action.
	public static void pauseBriefly() {
		ThreadSignals.pauseBriefly2s();
	}

	public static void releaseTileset() {
	}

	public static void reloadImages() {
	}

	public static boolean testTileFlag(int x, int y, int flag) {
		return (getCellFlags(x, y) & flag) == flag;
	}

	// The map nodes of each kind (hidden tables).
	private static int[] levelFreeNodes;
	private static int[] actionNodes;
	private static int[] doorNodes;
	private static int[] portalNodes;

	private static boolean contains(int[] table, int code) {
		for (int i = 0; table != null && i < table.length; i++) {
			if (table[i] == code) {
				return true;
			}
		}
		return false;
	}
}
