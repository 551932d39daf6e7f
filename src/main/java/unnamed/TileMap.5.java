package unnamed;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class TileMap {
	public static int mapWidth;
	public static int mapHeight;
	public static int scale;
	public static int screenWidth;
	public static int screenHeight;
	public static int worldHeight;

	public static byte tileSize;
	private static Image[] tiles;
	// id тайла для каждой клетки карты
	public static char[] tileIDs;
	public static int[] tileFlags;
	private static short[] tileValues;

	public static SyncHashtable levelCache;

	private static int guardValue;

	public static void bufferCleanup() {
		tilesetImage = null;
		System.gc();
	}

	private static byte[][] resourceBuffer;

	public static void bufferInit(int id, InputStream rawInput) {
		try {
			if (resourceBuffer.length <= id) {
				byte[][] tempSize = new byte[id + constants[27]][];
				System.arraycopy(resourceBuffer, constants[2], tempSize, constants[2], resourceBuffer.length);
				resourceBuffer = tempSize;
			}
			resourceBuffer[id] = new byte[rawInput.available()];
			rawInput.read(resourceBuffer[id]);
		} catch (Exception e) {
		}
	}

	// Если в строке y нет флага, ищет ближайшую строку рядом, где он есть
	public static int findFlaggedRow(int x, int y) {
		int snapped = snapToTile(y);
		if (!hasFlag(x, snapped, constants[1])) {
			for (int step = constants[2]; step < constants[7]; step++) {
				int candidate;
				if ((candidate = snapped - constants[137] + step * constants[114]) > 0 && candidate < worldHeight
					&& hasFlag(x, candidate, constants[1])) {
					return candidate;
				}
			}
		}
		return snapped;
	}

	public static final int getTileFlagsAt(int x, int y) {
		try {
			return tileFlags[y / tileSize * mapWidth + x / tileSize];
		} catch (Exception e) {
			return constants[152];
		}
	}

	private static Image overlayImage;
	private static Image waterImage;
	private static Image backImage;
	private static Image screenImage;
	private static Image alternateTileImage;
	private static Image tilesetImage;
	public static short animationCount;

	public static final int snapToTile(int value) {
		return value / tileSize * tileSize;
	}

	static final void loadAssets() {
		if (overlayImage == null) {
			overlayImage = GameCanvas.loadImage(INIT_MAP_PATH);
		}
		if (waterImage == null) {
			waterImage = GameCanvas.loadImage(INIT_WATER_PATH);
		}
		if (backImage == null) {
			backImage = GameCanvas.loadImage(INIT_TILE_PATH);
		}
		if (screenImage == null) {
			screenImage = GameCanvas.loadImage(INIT_FRAME_PATH);
		}
		if (alternateTileImage == null) {
			alternateTileImage = GameCanvas.loadImage(INIT_BORDER_PATH);
		}
		System.gc();
	}

	private static int playerPosX;
	private static int playerPosY;

	public static void updateSelf() {
		playerPosX = Game.getLocalPlayer().posX / constants[0];
		playerPosY = Game.getLocalPlayer().posY / constants[0];
		if (playerPosX > mapWidth * scale - screenWidth / constants[1]) {
			playerPosX = mapWidth * scale - screenWidth;
		} else if (playerPosX < screenWidth / constants[1]) {
			playerPosX = constants[2];
		} else {
			playerPosX -= screenWidth / constants[1];
		}
		if (playerPosY < screenHeight / constants[1]) {
			playerPosY = constants[2];
		} else {
			playerPosY -= screenHeight / constants[1];
		}
		if (playerPosY > mapHeight * scale - screenHeight) {
			playerPosY = mapHeight * scale - screenHeight;
		}
	}

	private static int offsetY;
	private static int offsetX;
	private static int deltaOffsetX;
	private static int deltaOffsetY;

	private static int scrollFractionX;
	private static int scrollFractionY;

	// Плавная прокрутка: разница копится в дробной части с фиксированной точкой
	public static void updateScroll() {
		if (mapWidth * scale >= screenWidth || mapHeight * scale >= screenHeight) {
			if (offsetY != playerPosY) {
				deltaOffsetY = playerPosY - offsetY << constants[1];
				scrollFractionY += deltaOffsetY;
				offsetY += scrollFractionY >> constants[3];
				scrollFractionY &= constants[4];
			}
			if (offsetX != playerPosX) {
				deltaOffsetX = playerPosX - offsetX << constants[1];
				scrollFractionX += deltaOffsetX;
				offsetX += scrollFractionX >> constants[3];
				scrollFractionX &= constants[4];
			}
		}
	}

	private static Object lock;

	public static boolean waiting;

	public static void waitFrame() {
		waiting = constants[32] != 0;
		synchronized (lock) {
			try {
				lock.wait(2000L);
			} catch (InterruptedException e) {
			}
		}
	}

	public static int layer;

	public static final void paint2(ScaledGraphics g) {
		if (!GameCanvas.reducedGraphics) {
			for (int x = World.visibleStartX; x < World.visibleEndX; x++) {
				for (int y = World.visibleStartY; y < World.visibleEndY; y++) {
					Image image;
					if (layer == constants[3]) {
						image = alternateTileImage;
					} else {
						image = screenImage;
					}
					if ((getFlags(x, y) & constants[68]) == constants[68]) {
						g.drawImage(overlayImage, x, y, constants[2]);
					}
					if ((getFlags(x, y) & constants[31]) == constants[31]) {
						g.drawRegion(image, constants[2],
							(GameCanvas.animationTick % constants[8] >> constants[1]) * constants[114], constants[114],
							constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
					}
					if ((getFlags(x, y) & constants[71]) == constants[71]) {
						g.drawRegion(tilesetImage, constants[2], (tileIDs[y * mapWidth
							+ x] - constants[32]) * tileSize, constants[114], constants[114], constants[2], x
							* tileSize, y * tileSize, constants[2]);
					}
				}
			}
			if (layer != constants[3] && GameCanvas.largeScreen && GameCanvas.pointerTopHalf
				&& World.visibleEndY >= mapHeight - constants[1]) {
				for (int x = World.visibleStartX; x < World.visibleEndX; x++) {
					int bottomRow = mapHeight - constants[1];
					int tileIndex = tileIDs[bottomRow * mapWidth + x] - constants[32];
					if ((getFlags(x, bottomRow) & constants[29]) == constants[29]) {
						for (int i = constants[32]; i <= constants[3]; i++) {
							g.drawRegion(
								waterImage,
								constants[2],
								constants[114] * (GameCanvas.animationTick % constants[3]), constants[114], constants[114],
								constants[2], x * tileSize, (bottomRow + i) * tileSize, constants[2]);
						}
					} else {
						if (animationCount == constants[31]) {
							waterLevel = constants[89];
						}
						if ((getFlags(x, bottomRow) & constants[1]) == constants[1]
							|| (getFlags(x, bottomRow) & constants[31]) == constants[31]) {
							tileIndex = waterLevel;
						}
						if (tileIndex >= 0) {
							for (int i = constants[32]; i <= constants[3]; i++) {
								g.drawRegion(tilesetImage, constants[2], tileIndex * tileSize, constants[114],
									constants[114], constants[2], x * tileSize, (bottomRow + i) * tileSize, constants[2]);
							}
						}
					}
				}
			}
		}
	}

	private static int waterLevel;

	public static final int snapToTileGrid(int position) {
		return position / tileSize * tileSize;
	}

	private static String decodeString(byte[] p_data) {
		int dataLen = p_data.length - 2;
		byte[] decoded = new byte[dataLen];
		byte[] key = {};
		for (int i = 0; i < dataLen; i++) {
			decoded[i] = (byte) (((p_data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((i * 7) + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF));
		}
		int checksum = 0;
		for (int i = 0; i < dataLen; i++) {
			checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
		}
		if (checksum != (((p_data[dataLen] & 0xFF) << 8) | (p_data[dataLen + 1] & 0xFF))) {
			return "";
		}
		try {
			return new String(decoded, 0, dataLen, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static String framePrefix;
	private static String imageSuffix;
	private static String altFramePrefix;
	private static String resourcePathD;
	private static String constantsSource;
	private static int[] constants;
	private static String INIT_TILE_PATH;
	private static String INIT_MAP_PATH;
	private static String INIT_FRAME_PATH;
	private static String INIT_WATER_PATH;
	private static String INIT_BORDER_PATH;

	private static void initKeyStrings() {
		byte[] buf = { };
		INIT_MAP_PATH = decodeString(buf);
		buf = new byte[] { };
		INIT_WATER_PATH = decodeString(buf);
		buf = new byte[] { };
		INIT_TILE_PATH = decodeString(buf);
		buf = new byte[] { };
		INIT_FRAME_PATH = decodeString(buf);
		buf = new byte[] { };
		INIT_BORDER_PATH = decodeString(buf);
		buf = new byte[] { };
		framePrefix = decodeString(buf);
		buf = new byte[] { };
		imageSuffix = decodeString(buf);
		buf = new byte[] { };
		altFramePrefix = decodeString(buf);
		buf = new byte[] { };
		resourcePathD = decodeString(buf);
		buf = new byte[] { };
		constantsSource = decodeString(buf);
	}

	// Каждые 4 символа строки дают одно int-значение
	private static void decodeConstants() {
		String strValues = constantsSource;
		constants = new int[strValues.length() / 4];
		for (int i = 0; i < constants.length; ++i) {
			constants[i] = ((int) strValues.charAt(i * 4)) << 24
				| ((int) strValues.charAt(i * 4 + 1)) << 16
				| ((int) strValues.charAt(i * 4 + 2)) << 8
				| ((int) strValues.charAt(i * 4 + 3));
		}
	}

}
