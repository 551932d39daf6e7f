/*
 * Draws sprites from one of the in-memory spritesheets in sheetImages, using per-sprite rectangles
 * from spriteTable. When a sprite's index is past the table or its rectangle values are not below
 * its sheet's size, it is drawn from a per-id CachedImage in entryCache instead. Those images come
 * from record-store entries keyed by the decimal id or, when nothing decodes, are requested from
 * the server through PacketSender and arrive later through storeImageBytes. loadImages must run
 * before any draw or readiness check, since those index sheetImages directly. The default
 * constructor, reached through initSpriteData, fills spriteTable, and evictStaleEntries prunes
 * entries that have not been drawn lately.
 */
package game17;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Caches decoded sprite bitmaps in memory and on disk. Handles both the core
 * spritesheet lookup path used by drawing routines and the secondary
 * per-id cache that backs sprites downloaded from the network.
 */
public final class SpriteCache {

	public short originY;
	public short frameX;
	public short frameHeight;
	public short originX;
	/**
	 * One row per sprite: column numericConstants[1] holds the sheet index and columns [2] to [5]
	 * hold x, y, width and height, in the order loadSpriteTable reads them.
	 */
	public static int[][] spriteTable;
	/**
	 * Maps the decimal string of a sprite id to its CachedImage; written by storeImageBytes, the
	 * draw methods and isSpriteReady, and pruned by evictStaleEntries.
	 */
	public static Hashtable entryCache = new Hashtable();
	/**
	 * Null between releaseImages and the end of loadImages; the draw and readiness methods index
	 * it with no null check.
	 */
	private static Image[] sheetImages;
	private static String sheetPath1;
	private static String sheetPath2;
	private static String sheetPath3;
	private static String sheetPath4;
	private static String sheetPath5;
	private static String spriteDataPath;
	private static String encodedConstants;
	/**
	 * Unpacked from encodedConstants when the class loads; its entries serve as array indices,
	 * drawRegion arguments and boolean flags throughout.
	 */
	private static int[] numericConstants;
	private static int opaqueGuard;

	static {
		// initNumericConstants reads encodedConstants, so initStrings has to run first.
		initStrings();
		initNumericConstants();
	}

	/**
	 * Stores the given frame values; the first argument is unused. The
	 * default constructor loads the sprite table instead.
	 */
	public SpriteCache(int initialCapacity, int defaultX, int defaultY, int defaultW, int defaultH) {
		// Arguments are assigned crosswise: defaultY goes to originX and defaultW to originY, so
		// callers must pass values in this order.
		this.frameX = (short) defaultX;
		this.originX = (short) defaultY;
		this.originY = (short) defaultW;
		this.frameHeight = (short) defaultH;
	}

	public SpriteCache() {
		loadSpriteTable();
	}

	/**
	 * Inserts (or replaces) a cached image for the given id, both in memory
	 * and in the on-disk record store.
	 */
	public static void storeImageBytes(int id, byte[] imageBytes) {
		if (opaqueGuard != opaqueGuard) {
			return;
		}
		// Same key format the draw methods use, so an image arriving from the server replaces the
		// placeholder entry they created while waiting.
		String key = String.valueOf(id);
		CachedImage entry = (CachedImage) entryCache.get(key);
		if (entry == null) {
			entry = new CachedImage();
			entryCache.put(key, entry);
		}
		// Only the image is replaced; the entry's lastUsed and createdAt keep their earlier
		// values.
		entry.image = ImageDecoder.decode(imageBytes);
		// The bytes are written to the record store unless GameMidlet.storageMode equals
		// numericConstants[2]; in that mode the image exists only in memory until it is evicted.
		if (GameMidlet.storageMode != numericConstants[2]) {
			RMS.saveData(key, imageBytes);
		}
	}

	/**
	 * Renders a sprite from the shared spritesheets using the lookup table.
	 * Indexes out of bounds of the sheet bitmap fall back to the per-id
	 * cache, which is filled from the record store or requested from the server.
	 */
	public static void drawSpriteFrame(ScaledGraphics graphics, int spriteIndex, int destX, int destY, int anchor, int variant, int frameIndex) {
		if (opaqueGuard != opaqueGuard) {
			return;
		}
		// A table sprite is drawn from its sheet only when x and width are each below the sheet
		// width and y and height each below the sheet height. Each value is compared on its own,
		// not x plus width. Every other case, including ids past the table, falls through to the
		// per-id cache.
		if (spriteIndex < spriteTable.length
				&& spriteTable[spriteIndex][numericConstants[2]] < sheetImages[spriteTable[spriteIndex][numericConstants[1]]].getWidth()
				&& spriteTable[spriteIndex][numericConstants[4]] < sheetImages[spriteTable[spriteIndex][numericConstants[1]]].getWidth()
				&& spriteTable[spriteIndex][numericConstants[3]] < sheetImages[spriteTable[spriteIndex][numericConstants[1]]].getHeight()
				&& spriteTable[spriteIndex][numericConstants[5]] < sheetImages[spriteTable[spriteIndex][numericConstants[1]]].getHeight()) {
			graphics.drawRegion(sheetImages[spriteTable[spriteIndex][numericConstants[1]]],
					spriteTable[spriteIndex][numericConstants[2]], spriteTable[spriteIndex][numericConstants[3]],
					spriteTable[spriteIndex][numericConstants[4]], spriteTable[spriteIndex][numericConstants[5]],
					numericConstants[1], destX, destY, numericConstants[4]);
			return;
		}
		// First request for an id: the entry is stored before the record-store load, so a failed
		// decode still leaves an entry with a null image. lastUsed is stamped so the server
		// request is not repeated for 60 seconds.
		CachedImage cached = (CachedImage) entryCache.get(String.valueOf(spriteIndex));
		if (cached == null) {
			cached = new CachedImage();
			entryCache.put(String.valueOf(spriteIndex), cached);
			cached.image = ImageDecoder.decode(RMS.loadData(String.valueOf(spriteIndex)));
			if (cached.image == null) {
				cached.lastUsed = System.currentTimeMillis();
				PacketSender.getInstance().sendMessageInt98(spriteIndex);
			}
		} else if (cached.image == null && System.currentTimeMillis() - cached.lastUsed > 60000L) {
			cached.lastUsed = System.currentTimeMillis();
			PacketSender.getInstance().sendMessageInt98(spriteIndex);
		}
		if (cached != null) {
			if (cached.image != null) {
				// An image taller than numericConstants[7] is sliced into a vertical strip of
				// numericConstants[4] equal frames, with frameIndex selecting the row. For
				// instance, with a count of 4, a 96-pixel-tall image gives 24-pixel frames and
				// frameIndex 2 starts at y = 48.
				if (cached.image.getHeight() > numericConstants[7]) {
					int srcWidth = cached.image.getWidth();
					int srcHeight = cached.image.getHeight() / numericConstants[4];
					graphics.drawRegion(cached.image, numericConstants[1], frameIndex * srcHeight, srcWidth, srcHeight,
							numericConstants[1], destX, destY, numericConstants[4]);
				} else {
					graphics.drawRegion(cached.image, numericConstants[1], numericConstants[1], cached.image.getWidth(),
							cached.image.getHeight(), numericConstants[1], destX, destY, numericConstants[4]);
				}
			}
			// createdAt is refreshed on every draw attempt, even while the image is missing, so
			// evictStaleEntries measures time since last use rather than since creation.
			cached.createdAt = System.currentTimeMillis();
		}
	}

	private static void initStrings() {
		if (opaqueGuard != opaqueGuard) {
			return;
		}
		sheetPath1 = decodeString(new byte[] {});
		sheetPath2 = decodeString(new byte[] {});
		sheetPath3 = decodeString(new byte[] {});
		sheetPath4 = decodeString(new byte[] {});
		sheetPath5 = decodeString(new byte[] {});
		spriteDataPath = decodeString(new byte[] {});
		encodedConstants = decodeString(new byte[] {});
	}

	public static void initSpriteData() {
		if (opaqueGuard != opaqueGuard) {
			return;
		}
		// The new instance is discarded; only the constructor's side effect of filling spriteTable
		// matters.
		new SpriteCache();
	}

	/**
	 * Loads the sprite definition record (sheet index, x, y, width, height
	 * per sprite) into {@link #spriteTable}. Failures are ignored.
	 */
	private static void loadSpriteTable() {
		if (opaqueGuard != opaqueGuard) {
			return;
		}
		try {
			// Record layout: a short sprite count, then per sprite one unsigned byte for the sheet
			// index and four shorts for x, y, width and height. Rows are filled starting at index
			// numericConstants[1]. On any exception spriteTable keeps whatever was already
			// assigned, which may be a partly filled table.
			DataInputStream stream = new DataInputStream(new ByteArrayInputStream(RMS.loadData(spriteDataPath)));
			short totalSprites = stream.readShort();
			spriteTable = new int[totalSprites][numericConstants[0]];
			for (int i = numericConstants[1]; i < totalSprites; i++) {
				spriteTable[i][numericConstants[1]] = stream.readUnsignedByte();
				spriteTable[i][numericConstants[2]] = stream.readShort();
				spriteTable[i][numericConstants[3]] = stream.readShort();
				spriteTable[i][numericConstants[4]] = stream.readShort();
				spriteTable[i][numericConstants[5]] = stream.readShort();
			}
		} catch (Exception ignored) {
		}
	}

	public static void releaseImages() {
		if (opaqueGuard != opaqueGuard) {
			return;
		}
		// Until loadImages runs again, every draw or readiness check that reaches the sheet test
		// will fail on the null array.
		sheetImages = null;
		System.gc();
	}

	/** Reloads the five spritesheets. */
	public static void loadImages() {
		if (opaqueGuard != opaqueGuard) {
			return;
		}
		// The old sheets are dropped and collected before the new ones load, so both sets are
		// never held at once.
		sheetImages = null;
		System.gc();
		Image[] sheets = new Image[numericConstants[0]];
		sheets[numericConstants[1]] = GameCanvas.loadImage(sheetPath1);
		sheets[numericConstants[2]] = GameCanvas.loadImage(sheetPath2);
		sheets[numericConstants[3]] = GameCanvas.loadImage(sheetPath3);
		sheets[numericConstants[4]] = GameCanvas.loadImage(sheetPath4);
		sheets[numericConstants[5]] = GameCanvas.loadImage(sheetPath5);
		// Published only after all five loads return, so a reader never sees a partly filled
		// array.
		sheetImages = sheets;
		int[] rgb = new int[numericConstants[2]];
		rgb[numericConstants[1]] = numericConstants[6];
		Image.createRGBImage(rgb, numericConstants[2], numericConstants[2], numericConstants[2] != 0);
	}

	/** Drops cached entries that have not been drawn within the last three minutes. */
	public static void evictStaleEntries() {
		if (opaqueGuard != opaqueGuard) {
			return;
		}
		try {
			Enumeration keys = entryCache.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				CachedImage entry = (CachedImage) entryCache.get(key);
				// 180000 ms since createdAt, which the draw methods refresh on each draw but
				// isSpriteReady does not.
				if (System.currentTimeMillis() - entry.createdAt > 180000L) {
					entryCache.remove(key);
				}
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Reports whether a sprite can be drawn now. A missing cached image is
	 * loaded from the record store or requested from the server as a side effect.
	 */
	public static boolean isSpriteReady(int spriteIndex) {
		if (opaqueGuard != opaqueGuard) {
			return false;
		}
		// Same bounds test as drawSpriteFrame; a sheet sprite returns the numericConstants[2] flag
		// without touching the cache.
		if (spriteIndex < spriteTable.length
				&& spriteTable[spriteIndex][numericConstants[2]] < sheetImages[spriteTable[spriteIndex][numericConstants[1]]].getWidth()
				&& spriteTable[spriteIndex][numericConstants[4]] < sheetImages[spriteTable[spriteIndex][numericConstants[1]]].getWidth()
				&& spriteTable[spriteIndex][numericConstants[3]] < sheetImages[spriteTable[spriteIndex][numericConstants[1]]].getHeight()
				&& spriteTable[spriteIndex][numericConstants[5]] < sheetImages[spriteTable[spriteIndex][numericConstants[1]]].getHeight()) {
			return numericConstants[2] != 0;
		}
		CachedImage cached = (CachedImage) entryCache.get(String.valueOf(spriteIndex));
		if (cached == null) {
			cached = new CachedImage();
			entryCache.put(String.valueOf(spriteIndex), cached);
			cached.image = ImageDecoder.decode(RMS.loadData(String.valueOf(spriteIndex)));
			if (cached.image == null) {
				cached.lastUsed = System.currentTimeMillis();
				PacketSender.getInstance().sendMessageInt98(spriteIndex);
			}
			// A newly created entry returns the numericConstants[1] flag whether or not the
			// record-store load produced an image. Only later calls return the numericConstants[2]
			// flag for a loaded image.
			return numericConstants[1] != 0;
		}
		if (cached.image != null) {
			return numericConstants[2] != 0;
		}
		// With the image missing, a new request goes out once 60 seconds have passed and the [1]
		// flag is returned; within that wait the method falls through to the [2] flag.
		if (cached.image == null && System.currentTimeMillis() - cached.lastUsed > 60000L) {
			cached.lastUsed = System.currentTimeMillis();
			PacketSender.getInstance().sendMessageInt98(spriteIndex);
			return numericConstants[1] != 0;
		}
		return numericConstants[2] != 0;
	}

	public static int getSpriteHeight(int spriteIndex) {
		if (opaqueGuard != opaqueGuard) {
			return 0;
		}
		// No bounds check: an id outside spriteTable throws, and the height is read from the table
		// even for sprites drawn from the per-id cache.
		return spriteTable[spriteIndex][numericConstants[5]];
	}

	/**
	 * Draws a whole sprite at (x, y) with the given transform and anchor,
	 * without frame-slicing.
	 */
	public static void drawSpriteAt(ScaledGraphics graphics, int spriteIndex, int destX, int destY, int variant, int anchor) {
		if (opaqueGuard != opaqueGuard) {
			return;
		}
		// Unlike drawSpriteFrame, this passes the caller's variant and anchor through to
		// drawRegion and always draws cached images whole, with no frame slicing.
		if (spriteIndex < spriteTable.length
				&& spriteTable[spriteIndex][numericConstants[2]] < sheetImages[spriteTable[spriteIndex][numericConstants[1]]].getWidth()
				&& spriteTable[spriteIndex][numericConstants[4]] < sheetImages[spriteTable[spriteIndex][numericConstants[1]]].getWidth()
				&& spriteTable[spriteIndex][numericConstants[3]] < sheetImages[spriteTable[spriteIndex][numericConstants[1]]].getHeight()
				&& spriteTable[spriteIndex][numericConstants[5]] < sheetImages[spriteTable[spriteIndex][numericConstants[1]]].getHeight()) {
			graphics.drawRegion(sheetImages[spriteTable[spriteIndex][numericConstants[1]]],
					spriteTable[spriteIndex][numericConstants[2]], spriteTable[spriteIndex][numericConstants[3]],
					spriteTable[spriteIndex][numericConstants[4]], spriteTable[spriteIndex][numericConstants[5]], variant,
					destX, destY, anchor);
			return;
		}
		CachedImage cached = (CachedImage) entryCache.get(String.valueOf(spriteIndex));
		if (cached == null) {
			cached = new CachedImage();
			entryCache.put(String.valueOf(spriteIndex), cached);
			cached.image = ImageDecoder.decode(RMS.loadData(String.valueOf(spriteIndex)));
			if (cached.image == null) {
				cached.lastUsed = System.currentTimeMillis();
				PacketSender.getInstance().sendMessageInt98(spriteIndex);
			}
		} else if (cached.image == null && System.currentTimeMillis() - cached.lastUsed > 60000L) {
			cached.lastUsed = System.currentTimeMillis();
			PacketSender.getInstance().sendMessageInt98(spriteIndex);
		}
		if (cached != null) {
			if (cached.image != null) {
				graphics.drawRegion(cached.image, numericConstants[1], numericConstants[1],
						cached.image.getWidth(), cached.image.getHeight(), variant, destX, destY, anchor);
			}
			cached.createdAt = System.currentTimeMillis();
		}
	}

	private static String decodeString(byte[] bytes) {
		if (opaqueGuard != opaqueGuard) {
			return null;
		}
		// The last two bytes carry the checksum; only the bytes before them are decoded.
		int len = bytes.length - 2;
		byte[] decoded = new byte[len];
		
		byte[] keySchedule = new byte[] {};
		
		for (int i = 0; i < len; i++) {
			int b1 = bytes[i] & 0xFF;
			int b2 = (i * 13) & 0xFF;
			int xor1 = b1 ^ b2;
			
			int k1 = keySchedule[(i * 7 + 3) & 15] & 0xFF;
			int xor2 = xor1 ^ k1;
			
			int k2 = keySchedule[i & 15] & 0xFF;
			int sub = xor2 - k2;
			
			decoded[i] = (byte)(sub & 0xFF);
		}
		
		int hash = 0;
		for (int i = 0; i < len; i++) {
			// 16-bit rolling base-31 hash; when it does not match the stored checksum the result
			// is an empty string.
			hash = (hash * 31) + (decoded[i] & 0xFF);
			hash &= 0xFFFF;
		}
		
		int expectedHash = ((bytes[len] & 0xFF) << 8) | (bytes[len + 1] & 0xFF);
		if (hash == expectedHash) {
			try {
				return new String(decoded, 0, len, "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}
		return "";
	}

	private static void initNumericConstants() {
		if (opaqueGuard != opaqueGuard) {
			return;
		}
		String s = encodedConstants;
		// Each int is packed into 4 chars
		int count = s.length() / 4;
		numericConstants = new int[count];
		
		for (int i = 0; i < count; i++) {
			// Read 4 chars and shift
			int c1 = s.charAt(i * 4);
			int c2 = s.charAt(i * 4 + 1);
			int c3 = s.charAt(i * 4 + 2);
			int c4 = s.charAt(i * 4 + 3);
			
			// Big-endian: chars 0, 0, 1, 2 give 258; chars above 0xFF would overlap the
			// neighbouring bits.
			numericConstants[i] = (c1 << 24) | (c2 << 16) | (c3 << 8) | c4;
		}
	}
}
