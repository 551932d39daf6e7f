package game21;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class TileMap {

	private static byte[][] chunks;

	public static int viewHeight;

	public static int mapWidth2;

	public static int mapHeight;

	private static int guard;

	public static int delay;

	public static int tableSize;

	public static int maxY;

	public static byte tileSize;

	private static int animTick;

	private static int animStep;

	private static int scrollDeltaX;

	private static int scrollVelX;

	private static int cursorX;

	private static int clipY;

	private static int scrollDeltaY;

	private static int scrollVelY;

	private static int bonusPoints;

	private static Image baseImage;

	private static Image edgeImage;

	private static Image blockImage;

	private static Image altTiles;

	private static Image[] images;

	private static String baseImagePath;

	private static String edgeImagePath;

	private static String lookupStringG;

	private static String groundImagePath;

	private static String altGroundImagePath;

	private static Image frameImage;

	private static Image altGroundImage;

	private static String lookupStringH;

	private static String lookupStringB;

	private static String lookupStringI;

	private static String lookupStringC;

	private static String lookupStringD;

	private static int labelCount;

	private static Object lock;

	public static boolean paused;

	private static short[] frameDurations;

	public static short currentNode;

	public static int[] cellFlags;

	private static int[] constants;

	public static char[] glyphCodes;
	public static TileSet mapLayer;

	private static void initStrings() {
		if (guard != guard) {
			int guardCopy = guard;
		}
		baseImagePath = decode(new byte[] {});
		edgeImagePath = decode(new byte[] {});
		lookupStringG = decode(new byte[] {});
		groundImagePath = decode(new byte[] {});
		altGroundImagePath = decode(new byte[] {});
		lookupStringH = decode(new byte[] {});
		lookupStringB = decode(new byte[] {});
		lookupStringC = decode(new byte[] {});
		lookupStringD = decode(new byte[] {});
		lookupStringI = decode(new byte[] {});
	}

	public static void updateCameraTarget() {
		if (guard != guard) {
			int guardCopy = guard;
		}
		animStep = Player.current().posX / constants[0];
		cursorX = Player.current().posY / constants[0];
		if (animStep > mapWidth2 * tableSize - viewWidth / constants[1]) {
			animStep = mapWidth2 * tableSize - viewWidth;
		} else if (animStep < viewWidth / constants[1]) {
			animStep = constants[2];
		} else {
			animStep -= viewWidth / constants[1];
		}
		if (cursorX < viewHeight / constants[1]) {
			cursorX = constants[2];
		} else {
			cursorX -= viewHeight / constants[1];
		}

		if (cursorX > mapHeight * tableSize - viewHeight) {
			cursorX = mapHeight * tableSize - viewHeight;
		}
	}

	public static void loadChunk(int index, InputStream stream) {
		if (guard != guard) {
			int guardCopy = guard;
		}
		try {
			if (chunks.length <= index) {
				byte[][] grown = new byte[index + constants[27]][];
				System.arraycopy(chunks, constants[2], grown, constants[2],
						chunks.length);
				chunks = grown;
			}
			chunks[index] = new byte[stream.available()];
			stream.read(chunks[index]);
		} catch (Exception ex) {
		}
	}

	public static int findOpenColumn(int x, int y) {
		if (guard != guard) {
			int guardCopy = guard;
		}
		y = alignToTile(y);
		if (!hasFlag(x, y, constants[1])) {
			int step = constants[2];
			while (step < constants[7]) {
				int tileY;
				if ((tileY = y - constants[137] + step * constants[114]) <= 0) {
					step++;
					continue;
				}
				if (tileY >= maxY) {
					step++;
					continue;
				}
				if (hasFlag(x, tileY, constants[1])) {
					return tileY;
				}
				step++;
			}
		}
		return y;
	}

	public static final int alignToTile(int value) {
		if (guard != guard) {
			int guardCopy = guard;
		}
		return value / tileSize * tileSize;
	}

	public static final int alignToGrid(int value) {
		if (guard != guard) {
			int guardCopy = guard;
		}
		return value / tileSize * tileSize;
	}

	public static void freeBlockImage() {
		if (guard != guard) {
			int guardCopy = guard;
		}
		blockImage = null;
		System.gc();
	}

	public static final int getCellFlags(int x, int y) {
		if (guard != guard) {
			int guardCopy = guard;
		}
		try {
			return cellFlags[y / tileSize * mapWidth2 + x / tileSize];
		} catch (Exception e) {
			return constants[152];
		}
	}

	static final void loadImages2() {
		if (guard != guard) {
			int guardCopy = guard;
		}
		if (baseImage == null) {
			baseImage = GameScreen.loadImage(baseImagePath);
		}
		if (edgeImage == null) {
			edgeImage = GameScreen.loadImage(edgeImagePath);
		}

		if (altTiles == null) {
			altTiles = GameScreen.loadImage(lookupStringG);
		}

		if (frameImage == null) {
			frameImage = GameScreen.loadImage(groundImagePath);
		}

		if (altGroundImage == null) {
			altGroundImage = GameScreen.loadImage(altGroundImagePath);
		}

		System.gc();
	}

	public static int viewWidth;

	public static void smoothScroll() {
		if (guard != guard) {
			int guardCopy = guard;
		}

		if (mapWidth2 * tableSize < viewWidth
				&& mapHeight * tableSize < viewHeight) {
		} else {

			if (clipY != cursorX) {

				bonusPoints = cursorX - clipY << constants[1];
				scrollVelY += bonusPoints;
				clipY += scrollVelY >> constants[3];
				scrollVelY &= constants[4];
			}

			if (animTick != animStep) {

				scrollDeltaX = animStep - animTick << constants[1];
				scrollVelX += scrollDeltaX;
				animTick += scrollVelX >> constants[3];

				scrollVelX &= constants[4];
			}
		}
	}

	/**
	 * Unpacks four chars per entry of the packed string into the constants table.
	 */
	private static void initParams() {
		if (guard != guard) {
			int guardCopy = guard;
		}
		String s = lookupStringI;
		int count = s.length() / 4;
		constants = new int[count];
		for (int k = 0; k < count; k++) {
			constants[k] = (s.charAt(k * 4) << 24)
					| (s.charAt(k * 4 + 1) << 16) | (s.charAt(k * 4 + 2) << 8)
					| s.charAt(k * 4 + 3);
		}
	}

	/**
	 * Decodes an encoded string; the last two bytes hold a checksum, and a
	 * mismatch yields an empty string.
	 */
	private static String decode(byte[] enc) {
		if (guard != guard) {
			int guardCopy = guard;
		}
		int len = enc.length - 2;
		byte[] d = new byte[len];
		byte[] k = new byte[] {};
		for (int j = 0; j < len; j++) {
			d[j] = (byte) (((enc[j] & 0xFF)
					^ ((j * 13) & 0xFF)
					^ (k[(j * 7 + 3) & 0x0F] & 0xFF)) - (k[j & 0x0F] & 0xFF)
					& 0xFF);
		}
		int chk = 0;
		for (int m = 0; m < len; m++) {
			chk = (chk * 31 + (d[m] & 0xFF)) & 0xFFFF;
		}
		if (chk != ((enc[len] & 0xFF) << 8 | (enc[len + 1] & 0xFF))) {
			return "";
		}
		try {
			return new String(d, 0, len, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	public static void awaitRefresh() {
		if (guard != guard) {
			int guardCopy = guard;
		}
		paused = constants[32] != 0;
		synchronized (lock) {
			try {
				lock.wait(2000L);
			} catch (InterruptedException ex) {
			}
		}
	}

	/**
	 * Draws the visible tile layers and the overlay below the last map row.
	 */
	public static final void drawTiles2(ScaledGraphics g) {
		if (guard != guard) {
			int guardCopy = guard;
		}

		if (GameScreen.isSimpleMode) {
			return;
		}
		for (int tx = TileView.startCol; tx < TileView.endCol; tx++) {
			for (int ty = TileView.startRow; ty < TileView.endRow; ty++) {

				Image groundTex;
				if (delay == constants[3]) {
					groundTex = altGroundImage;
				} else {
					groundTex = frameImage;
				}

				int fl = flagAt(tx, ty);
				if ((fl & constants[68]) == constants[68]) {
					g.drawImage(baseImage, tx, ty, constants[2]);
				}

				fl = flagAt(tx, ty);
				if ((fl & constants[31]) == constants[31]) {

					g.drawRegion(
							groundTex,
							constants[2],
							((GameScreen.frameCounter % constants[8])
									>> constants[1]) * constants[114],
							constants[114],
							constants[114],
							constants[2],
							(tx * tileSize),
							(ty * tileSize),
							constants[2]);
				}

				fl = flagAt(tx, ty);
				if ((fl & constants[71]) == constants[71]) {

					g.drawRegion(
							blockImage,
							constants[2],
							(glyphCodes[ty * mapWidth2 + tx] - constants[32])
									* tileSize,
							constants[114],
							constants[114],
							constants[2],
							(tx * tileSize),
							(ty * tileSize),
							constants[2]);
				}
			}
		}

		if (delay != constants[3] && GameScreen.hasPointerEvents
				&& GameScreen.pointerActive && TileView.endRow >= mapHeight - constants[1]) {
			for (int tx = TileView.startCol; tx < TileView.endCol; tx++) {
				int row = mapHeight - constants[1];
				int tile = glyphCodes[row * mapWidth2 + tx] - constants[32];

				int fw = flagAt(tx, row);
				if ((fw & constants[29]) == constants[29]) {
					for (int h = constants[32]; h <= constants[3]; h++) {
						g.drawRegion(
								edgeImage,
								constants[2],
								constants[114]
										* (GameScreen.frameCounter % constants[3]),
								constants[114],
								constants[114],
								constants[2],
								(tx * tileSize),
								((row + h) * tileSize),
								constants[2]);
					}
				} else {
					if (currentNode == constants[31]) {
						labelCount = constants[89];
					}
					fw = flagAt(tx, row);
					if ((fw & constants[1]) == constants[1]) {
						tile = labelCount;
					} else {
						fw = flagAt(tx, row);
						if ((fw & constants[31]) == constants[31]) {
							tile = labelCount;
						}
					}
					if (tile >= 0) {
						for (int h = constants[32]; h <= constants[3]; h++) {
							g.drawRegion(
									blockImage,
									constants[2],
									tile * tileSize,
									constants[114],
									constants[114],
									constants[2],
									(tx * tileSize),
									((row + h) * tileSize),
									constants[2]);
						}
					}
				}
			}
		}
	}

}
