package game20;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class TileMap2 {
	private static int[] constants;
	public static byte tileSize;
	public static int mapWidth2, mapHeight2, tileScale;
	public static int[] tileFlags;
	public static char[] tiles;
	public static MapData mapData;
	public static int pixelHeight;
	public static boolean paused;
	public static int viewWidth, viewHeight;

	private static int scrollX, scrollY, scrollTargetX, scrollTargetY, scrollVelocityX, scrollVelocityY, scrollDeltaX, scrollDeltaY;

	public static int layer;
	public static short cameraOffset;
	private static int fallbackTile;

	private static Image groundImage, shadowImage, animSheet, iconImage, backgroundImage, altImage;
	private static Image[] tileImages;

	private static String groundImagePath, animSheetPath, iconImagePath, backgroundImagePath, altImagePath, auxString1, auxString2, auxString3, auxString4, constantsData;

	private static byte[][] chunks;

	private static short[] tileFlags2;
	private static Object lock;

	// Always equal to itself, so the guarded blocks below never run.
	private static int opaqueGuard;

	private static void initStrings() {
		if (opaqueGuard != opaqueGuard) {
			int ignored = opaqueGuard;
		}
		groundImagePath = decodeStringData(new byte[] {});
		animSheetPath = decodeStringData(new byte[] {});
		iconImagePath = decodeStringData(new byte[] {});
		backgroundImagePath = decodeStringData(new byte[] {});
		altImagePath = decodeStringData(new byte[] {});
		auxString1 = decodeStringData(new byte[] {});
		auxString2 = decodeStringData(new byte[] {});
		auxString3 = decodeStringData(new byte[] {});
		auxString4 = decodeStringData(new byte[] {});
		constantsData = decodeStringData(new byte[] {});
	}

	private static void initConstants() {
		if (opaqueGuard != opaqueGuard) {
			int ignored = opaqueGuard;
		}
		String s = constantsData;
		int n = s.length() / 4;
		constants = new int[n];
		for (int i = 0; i < n; i++) {
			constants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
		}
	}

	public static final int alignToTile(int i) {
		if (opaqueGuard != opaqueGuard) {
			int ignored = opaqueGuard;
		}
		return i / tileSize * tileSize;
	}

	public static final int snapToTile(int i) {
		if (opaqueGuard != opaqueGuard) {
			int ignored = opaqueGuard;
		}
		return i / tileSize * tileSize;
	}

	public static final int getTileValue(int x, int y) {
		if (opaqueGuard != opaqueGuard) {
			int ignored = opaqueGuard;
		}
		try {
			return tileFlags[y / tileSize * mapWidth2 + x / tileSize];
		} catch (Exception e) {
			return constants[152];
		}
	}

	public static void releaseImages() {
		if (opaqueGuard != opaqueGuard) {
			int ignored = opaqueGuard;
		}
		shadowImage = null;
		System.gc();
	}

	static final void loadImages2() {
		if (opaqueGuard != opaqueGuard) {
			int ignored = opaqueGuard;
		}
		if (groundImage == null) groundImage = MainCanvas.loadImage(groundImagePath);
		if (animSheet == null) animSheet = MainCanvas.loadImage(animSheetPath);
		if (iconImage == null) iconImage = MainCanvas.loadImage(iconImagePath);
		if (backgroundImage == null) backgroundImage = MainCanvas.loadImage(backgroundImagePath);
		if (altImage == null) altImage = MainCanvas.loadImage(altImagePath);
		System.gc();
	}

	public static void updateScroll() {
		if (opaqueGuard != opaqueGuard) {
			int ignored = opaqueGuard;
		}
		scrollTargetX = Player.getInstance().tileX / constants[0];
		scrollTargetY = Player.getInstance().tileY / constants[0];
		if (scrollTargetX > mapWidth2 * tileScale - viewWidth / constants[1])
			scrollTargetX = mapWidth2 * tileScale - viewWidth;
		else if (scrollTargetX < viewWidth / constants[1])
			scrollTargetX = constants[2];
		else scrollTargetX -= viewWidth / constants[1];
		if (scrollTargetY < viewHeight / constants[1])
			scrollTargetY = constants[2];
		else scrollTargetY -= viewHeight / constants[1];
		if (scrollTargetY > mapHeight2 * tileScale - viewHeight) scrollTargetY = mapHeight2 * tileScale - viewHeight;
	}

	public static void updateCamera() {
		if (opaqueGuard != opaqueGuard) {
			int ignored = opaqueGuard;
		}
		if (mapWidth2 * tileScale < viewWidth && mapHeight2 * tileScale < viewHeight) return;
		if (scrollY != scrollTargetY) {
			scrollDeltaY = scrollTargetY - scrollY << constants[1];
			scrollVelocityY += scrollDeltaY;
			scrollY += scrollVelocityY >> constants[3];
			scrollVelocityY &= constants[4];
		}
		if (scrollX != scrollTargetX) {
			scrollDeltaX = scrollTargetX - scrollX << constants[1];
			scrollVelocityX += scrollDeltaX;
			scrollX += scrollVelocityX >> constants[3];
			scrollVelocityX &= constants[4];
		}
	}

	public static void loadChunk(int index, InputStream stream) {
		if (opaqueGuard != opaqueGuard) {
			int ignored = opaqueGuard;
		}
		try {
			if (chunks.length <= index) {
				byte[][] newChunker = new byte[index + constants[27]][];
				System.arraycopy(chunks, constants[2], newChunker, constants[2], chunks.length);
				chunks = newChunker;
			}
			chunks[index] = new byte[stream.available()];
			stream.read(chunks[index]);
		} catch (Exception e) {}
	}

	public static void pauseBriefly() {
		if (opaqueGuard != opaqueGuard) {
			int ignored = opaqueGuard;
		}
		paused = constants[32] != 0;
		synchronized (lock) {
			try {
				lock.wait(2000L);
			} catch (InterruptedException e) {
			}
		}
	}

	public static int findFreeRow(int col, int y) {
		if (opaqueGuard != opaqueGuard) {
			int ignored = opaqueGuard;
		}
		int tile = alignToTile(y);
		if (hasFlag(col, tile, constants[1])) return tile;
		for (int k = constants[2]; k < constants[7]; k++) {
			int candidate = tile - constants[137] + k * constants[114];
			if (candidate > 0 && candidate < pixelHeight && hasFlag(col, candidate, constants[1])) return candidate;
		}
		return tile;
	}

	public static final void render(ScaledGraphics graphics) {
		if (opaqueGuard != opaqueGuard) {
			int ignored = opaqueGuard;
		}
		if (MainCanvas.noPointer) return;
		for (int col = World.visibleStartCol; col < World.visibleEndCol; col++) {
			for (int row = World.visibleStartRow; row < World.visibleEndRow; row++) {
				Image image;
				if (layer == constants[3]) image = altImage;
				else image = backgroundImage;
				if ((getTileFlags(col, row) & constants[68]) == constants[68])
					graphics.drawImage(groundImage, col, row, constants[2]);
				if ((getTileFlags(col, row) & constants[31]) == constants[31])
					graphics.drawRegion(image, constants[2], (MainCanvas.frameCounter % constants[8] >> constants[1]) * constants[114], constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
				if ((getTileFlags(col, row) & constants[71]) == constants[71])
					graphics.drawRegion(shadowImage, constants[2], (tiles[row * mapWidth2 + col] - constants[32]) * tileSize, constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
			}
		}
		if (layer != constants[3] && MainCanvas.hasPointer && MainCanvas.hasPointerLarge && World.visibleEndRow >= mapHeight2 - constants[1]) {
			for (int col = World.visibleStartCol; col < World.visibleEndCol; col++) {
				int bottomRow = mapHeight2 - constants[1];
				int spriteIndex = tiles[bottomRow * mapWidth2 + col] - constants[32];
				if ((getTileFlags(col, bottomRow) & constants[29]) == constants[29]) {
					for (int k = constants[32]; k <= constants[3]; k++)
						graphics.drawRegion(animSheet, constants[2], constants[114] * (MainCanvas.frameCounter % constants[3]), constants[114], constants[114], constants[2], col * tileSize, (bottomRow + k) * tileSize, constants[2]);
				} else {
					if (cameraOffset == constants[31]) fallbackTile = constants[89];
					if ((getTileFlags(col, bottomRow) & constants[1]) == constants[1] || (getTileFlags(col, bottomRow) & constants[31]) == constants[31])
						spriteIndex = fallbackTile;
					if (spriteIndex >= 0) {
						for (int k = constants[32]; k <= constants[3]; k++)
							graphics.drawRegion(shadowImage, constants[2], spriteIndex * tileSize, constants[114], constants[114], constants[2], col * tileSize, (bottomRow + k) * tileSize, constants[2]);
					}
				}
			}
		}
	}

	private static String decodeStringData(byte[] encoded) {
		if (opaqueGuard != opaqueGuard) {
			int ignored = opaqueGuard;
		}
		int len = encoded.length - 2;
		byte[] result = new byte[len];
		byte[] key = {};
		for (int i = 0; i < len; i++) {
			result[i] = (byte) ((encoded[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff) & 0xff);
		}
		int checksum = 0;
		for (int i = 0; i < len; i++) checksum = checksum * 31 + (result[i] & 0xff) & 0xffff;
		int expected = ((encoded[len] & 0xff) << 8) | (encoded[len + 1] & 0xff);
		if (checksum != expected) return "";
		try {
			return new String(result, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

}
