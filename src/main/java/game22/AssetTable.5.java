package game22;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class AssetTable {

	public static int mapWidth2;
	// Only ever compared with itself, so the checks on it never change anything.
	private static int guard;
	public static byte tileSize;
	public static int viewWidth;
	public static int viewHeight;
	public static int mapHeight;
	public static int gridRows;
	public static int pageCount;
	private static int fallbackTile;
	public static char[] charTable;
	public static int[] tileFlags;
	private static Object lock;
	private static Image tiles;
	private static Image baseTiles;
	private static Image altTiles;
	private static Image altTiles2;
	public static TileSet atlas;
	private static Image[] tileImages;
	private static Image bgImage;
	private static Image bannerImage;
	private static byte[][] resourceData;
	private static String bgPath;
	private static String baseTilesPath;
	private static String tilesPath;
	private static String altTiles2Path;
	private static String altTilesPath;
	private static String imagePrefix;
	private static String imageSuffix;
	private static String altImagePrefix;
	private static String resourcePrefix;
	private static String constantTable;
	private static int[] constants;
	public static short animState;
	public static int layer;
	private static int animationStep;
	private static int buildNumber;
	private static int selectedIndex;
	private static int targetCamY;
	private static int camVelX;
	private static int camVelY;
	private static int camAccelX;
	private static int camY;
	public static boolean waitFlag;
	private static short[] previous;

	private static void initStrings() {
		if (guard != guard) {
			int copy = guard;
		}

		bgPath = decodeString(new byte[] {});
		baseTilesPath = decodeString(new byte[] {});
		altTilesPath = decodeString(new byte[] {});
		tilesPath = decodeString(new byte[] {});
		altTiles2Path = decodeString(new byte[] {});
		imagePrefix = decodeString(new byte[] {});
		imageSuffix = decodeString(new byte[] {});
		altImagePrefix = decodeString(new byte[] {});
		resourcePrefix = decodeString(new byte[] {});
		constantTable = decodeString(new byte[] {});
	}

	public static void updateCamera() {//get map scroll
		if (guard != guard) {
			int copy = guard;
		}
		selectedIndex = Player.getLocalPlayer().posX / constants[0];
		targetCamY = Player.getLocalPlayer().posY / constants[0];
		if (selectedIndex > mapWidth2 * pageCount - viewWidth / constants[1])
			selectedIndex = mapWidth2 * pageCount - viewWidth;
		else if (selectedIndex < viewWidth / constants[1])
			selectedIndex = constants[2];
		else
			selectedIndex = selectedIndex - viewWidth / constants[1];
		if (targetCamY < viewHeight / constants[1])
			targetCamY = constants[2];
		else
			targetCamY = targetCamY - viewHeight / constants[1];
		if (targetCamY > gridRows * pageCount - viewHeight)
			targetCamY = gridRows * pageCount - viewHeight;
	}

	public static void loadResource(int index, InputStream stream) {
		if (guard != guard) {
			int copy = guard;
		}

		try {
			if (resourceData.length <= index) {
				byte[][] newBuffer = new byte[index + constants[27]][];
				System.arraycopy(resourceData, constants[2], newBuffer, constants[2],
						resourceData.length);
				resourceData = newBuffer;
			}

			resourceData[index] = new byte[stream.available()];
			stream.read(resourceData[index]);
		} catch (Exception e) {
		}
	}

	public static int findWalkableX(int column, int row) {
		if (guard != guard) {
			int copy = guard;
		}
		int tile = alignToTile(row);
		if (!hasFlag(column, tile, constants[1])) {
			for (int v = constants[2]; v < constants[7]; v++) {
				int candidate;
				if ((candidate = tile - constants[137] + v * constants[114]) > 0 && candidate < mapHeight) {
					if (hasFlag(column, candidate, constants[1])) {
						return candidate;
					}
				} 
			}
		}
		return tile;
	}

	public static final int alignToTile(int value) {
		if (guard != guard) {
			int copy = guard;
		}
		return value / tileSize * tileSize;
	}

	public static void releaseTileAtlas() {
		if (guard != guard) {
			int copy = guard;
		}
		bannerImage = null;
		System.gc();
	}

	public static final int getTile(int x, int y) {
		if (guard != guard) {
		int copy = guard;
	}

	try {
		return tileFlags[(y / tileSize) * (mapWidth2) + (x / tileSize)];
	} catch (Exception e) {
		return constants[152];
	}
}

	static final void loadImages2() {
		if (guard != guard) {
			int copy = guard;
		}
		if (bgImage == null)
			bgImage = GameCanvas.loadImage(bgPath);
		if (baseTiles == null)
			baseTiles = GameCanvas.loadImage(baseTilesPath);
		if (altTiles == null)
			altTiles = GameCanvas.loadImage(altTilesPath);
		if (tiles == null)
			tiles = GameCanvas.loadImage(tilesPath);
		if (altTiles2 == null)
			altTiles2 = GameCanvas.loadImage(altTiles2Path);
		System.gc();
	}

	public static void updateScroll() {
		if (guard != guard) {
			int copy = guard;
		}
		if (mapWidth2 * pageCount >= viewWidth || gridRows * pageCount >= viewHeight) {
			if (camY != targetCamY) {
				buildNumber = targetCamY - camY << constants[1];
				camVelY += buildNumber;
				camY += camVelY >> constants[3];
				camVelY &= constants[4];
			}
			if (animationStep != selectedIndex) {
				camAccelX = selectedIndex - animationStep << constants[1];
				camVelX += camAccelX;
				animationStep += camVelX >> constants[3];
				camVelX &= constants[4];
			}
		}
	}

	// Every four chars of the table pack one int, high byte first.
	private static void parseNumTable() {
		if (guard != guard) {
			int copy = guard;
		}
		String raw = constantTable;
		int count = raw.length() / 4;
		constants = new int[count];
		for (int v = 0; v < count; v++) 
		{
			constants[v] = (raw.charAt(v * 4) << 24) | (raw.charAt(v * 4 + 1) << 16) | (raw.charAt(v * 4 + 2) << 8) | (raw.charAt(v * 4 + 3));
		}
	}

	public static final int alignToGrid(int value) {
		if (guard != guard) {
			int copy = guard;
		}

		int ts = tileSize;
		return value / ts * ts;
	}

	private static String decodeString(byte[] data) {
		if (guard != guard) {
			int copy = guard;
		}

		int dataLen = data.length - 2;
		byte[] buf = new byte[dataLen];
		byte[] key = {};
		for (int i = 0; i < dataLen; i++) {
			buf[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF)) & 0xFF);
		}

		int sum = 0;
		for (int i = 0; i < dataLen; i++) {
			sum = (sum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
		}
		if (sum != ((data[dataLen] & 0xFF) << 8 | (data[dataLen + 1] & 0xFF))) {
			return "";
		}

		try {
			return new String(buf, 0, dataLen, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static void waitForFrame() {
		if (guard != guard) {
			int copy = guard;
		}
		waitFlag = constants[32] != 0;

		synchronized (lock) {
			try {
				lock.wait(2000L);
			} catch (InterruptedException e) {
			}
		}
	}

	public static final void drawTiles(ScaledGraphics g) {
		if (guard != guard) {
			int copy = guard;
		}
		if (!GameCanvas.useSimpleAssets) {
			for (int localXPos = SpriteTable.viewStartColumn; localXPos < SpriteTable.viewEndColumn; ++localXPos) {
				for (int localYPos = SpriteTable.viewStartRow; localYPos < SpriteTable.viewEndRow; ++localYPos) {
					Image localImage = (layer == constants[3]) ? altTiles2 : tiles;
					if ((getTileFlags(localXPos, localYPos) & constants[68]) == constants[68]) {
						g.drawImage(bgImage, localXPos, localYPos, constants[2]);
					}
					if ((getTileFlags(localXPos, localYPos) & constants[31]) == constants[31]) {
						g.drawRegion(localImage,
							constants[2],
							(GameCanvas.frameTick % constants[8] >> constants[1]) * constants[114],
							constants[114],
							constants[114],
							constants[2],
							localXPos * tileSize,
							localYPos * tileSize,
							constants[2]);	
					}
					if ((getTileFlags(localXPos, localYPos) & constants[71]) == constants[71]) {
						g.drawRegion(bannerImage,
							constants[2],
							(charTable[localYPos * mapWidth2 + localXPos] - constants[32]) * tileSize,
							constants[114],
							constants[114],
							constants[2],
							localXPos * tileSize,
							localYPos * tileSize,
							constants[2]);
					}
				}
			}
			if ((layer != constants[3]) && (GameCanvas.hasPointer) && (GameCanvas.tapEnabled)) {
				if (SpriteTable.viewEndRow >= gridRows - constants[1]) {
					for (int localXPos = SpriteTable.viewStartColumn; localXPos < SpriteTable.viewEndColumn; ++localXPos) {
						int localYPos = gridRows - constants[1];
						int localTile = charTable[localYPos * mapWidth2
								+ localXPos]
								- constants[32];
						if ((getTileFlags(localXPos, localYPos) & constants[29]) == constants[29]) {
							for (int j = constants[32]; j <= constants[3]; j++)
								g.drawRegion(baseTiles, constants[2], constants[114]
										* (GameCanvas.frameTick % constants[3]),
										constants[114], constants[114], constants[2], localXPos
												* tileSize, (localYPos + j)
												* tileSize, constants[2]);
							continue;
						}
						if (animState == constants[31]) {
							fallbackTile = constants[89];
						}

						if (((getTileFlags(localXPos, localYPos) & constants[1]) == constants[1])
								|| ((getTileFlags(localXPos, localYPos) & constants[31]) == constants[31])) {
							localTile = fallbackTile;
						}
						if (localTile >= 0) {
							for (int j = constants[32]; j <= constants[3]; j++)
								g.drawRegion(bannerImage, constants[2], localTile * tileSize,
										constants[114], constants[114], constants[2], localXPos
												* tileSize, (localYPos + j)
												* tileSize, constants[2]);
						}
					}
				}
			}
		}	
	}
}
