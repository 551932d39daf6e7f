/*
 * Turns sprite ids into drawn images from one of two sources: a region of one of five preloaded
 * sheet images described by spriteTable, or a per-id image held in entryCache. loadTable fills
 * spriteTable from a stored record and loadSheets loads the sheets. drawSprite, drawSpriteSimple
 * and isSpriteMissing index both directly, so both loads must come first. For ids the table does
 * not cover, images come from the record store; ids still missing are requested through
 * NetworkSender at most once per 60 s until storeEntry supplies the bytes. evictStaleEntries drops
 * entries that have not been drawn for three minutes.
 */
package game22;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class SpriteCache {
	private static int[] numericConstants;
	private static int guardValue;
	/**
	 * Keys are String.valueOf(spriteId) and values are CachedImage. An entry with a null image
	 * means neither the record store nor the network has supplied that sprite yet.
	 */
	public static Hashtable entryCache;
	private static Image[] sheets;
	/**
	 * Each row holds the sheet index in column numericConstants[1], then four region values in
	 * columns numericConstants[2] to numericConstants[5], as readSpriteTable fills them.
	 */
	public static int[][] spriteTable;
	private static String sheetPath0;
	private static String sheetPath1;
	private static String sheetPath2;
	private static String sheetPath3;
	private static String sheetPath4;
	private static String spriteTablePath;
	private static String constantsEncoded;
	/**
	 * These are set only by the five-argument constructor; the static drawing code never reads
	 * them.
	 */
	public short srcX;
	public short srcY;
	public short srcWidth;
	public short srcHeight;
	
	static {
		initStrings();
		decodeNumericConstants();
		entryCache = new Hashtable();
	}
	
	public static void storeEntry(int spriteId, byte[] data) {
		// An existing entry is reused, so its lastAccess timestamp survives and only its image is
		// replaced.
		CachedImage entry = (CachedImage) entryCache.get(String.valueOf(spriteId));
		if (entry == null) {
			entry = new CachedImage();
			entryCache.put(String.valueOf(spriteId), entry);
		}
		entry.image = TextNormalizer.createImage(data);
		// The bytes are also saved under the id, so a later cache miss loads them from the record
		// store without a network request. This is skipped when GameMidlet.mode equals
		// numericConstants[2].
		if (GameMidlet.mode != numericConstants[2]) {
			RMS.saveRecord(String.valueOf(spriteId), data);
		}
	}
	
	// Decodes an obfuscated string; the last two bytes hold a checksum
	private static String decodeString(byte[] data) {
		int n = data.length - 2;
		byte[] buf = new byte[n];
		byte[] key = {};
		int i = 0;
		while (i < n) {
			int v = (data[i] & 0xFF);
			v ^= (i * 13) & 0xFF;
			v ^= key[((i * 7) + 3) & 0xF] & 0xFF;
			v -= key[i & 0xF] & 0xFF;
			buf[i] = (byte) (v & 0xFF);
			i++;
		}
		i = 0;
		int ck = 0;
		while (i < n) {
			ck = ((ck * 31) + (buf[i] & 0xFF)) & 0xFFFF;
			i++;
		}
		int expected = ((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF);
		if (ck != expected) {
			return "";
		}
		try {
			return new String(buf, 0, n, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
	
	// Draws from a loaded sheet if the table entry fits, else from the cache, requesting missing images
	public static void drawSprite(ScaledGraphics g, int spriteId, int dx, int dy, int unused1, int unused2,
			int frame) {
		// The sheet path is used only when the id is in range and all four region values are below
		// the sheet's width or height; if any check fails, the per-id cache is used.
		if (spriteId < spriteTable.length && spriteTable[spriteId][numericConstants[2]] < sheets[spriteTable[spriteId][numericConstants[1]]]
				.getWidth()
				&& spriteTable[spriteId][numericConstants[4]] < sheets[spriteTable[spriteId][numericConstants[1]]].getWidth()
				&& spriteTable[spriteId][numericConstants[3]] < sheets[spriteTable[spriteId][numericConstants[1]]].getHeight()
				&& spriteTable[spriteId][numericConstants[5]] < sheets[spriteTable[spriteId][numericConstants[1]]].getHeight()) {
			g.drawRegion(sheets[spriteTable[spriteId][numericConstants[1]]], spriteTable[spriteId][numericConstants[2]],
					spriteTable[spriteId][numericConstants[3]], spriteTable[spriteId][numericConstants[4]],
					spriteTable[spriteId][numericConstants[5]]
					, numericConstants[1], dx, dy, numericConstants[4]);
			return;
		}
		// The entry is created before the record load, so a failed load still leaves an entry, and
		// later draws are throttled by lastAccess instead of retrying every frame.
		CachedImage entry = (CachedImage) entryCache.get(String.valueOf(spriteId));
		if (entry == null) {
			entry = new CachedImage();
			entryCache.put(String.valueOf(spriteId), entry);
			entry.image = TextNormalizer.createImage(RMS.loadRecord(String.valueOf(spriteId)));
			if (entry.image == null) {
				entry.lastAccess = System.currentTimeMillis();
				NetworkSender.getInstance().requestImage(spriteId);
			}
		} else if (entry.image == null && System.currentTimeMillis() - entry.lastAccess > 60000L) {
			entry.lastAccess = System.currentTimeMillis();
			NetworkSender.getInstance().requestImage(spriteId);
		}
		if (entry == null) {
			return;
		}
		if (entry.image != null) {
			// Images taller than numericConstants[7] are split into equal vertical slices of
			// height divided by numericConstants[4]. frame picks the slice that starts at frame
			// times that height.
			if (entry.image.getHeight() > numericConstants[7]) {
				int w = entry.image.getWidth();
				int h = entry.image.getHeight() / numericConstants[4];
				g.drawRegion(entry.image, numericConstants[1], frame * h, w, h,
						numericConstants[1], dx, dy, numericConstants[4]);
			} else {
				g.drawRegion(entry.image, numericConstants[1], numericConstants[1], entry.image.getWidth(),
						entry.image.getHeight(), numericConstants[1], dx, dy, numericConstants[4]);
			}
		}
		// Each draw through the cache updates created, which evictStaleEntries compares against
		// its 180 s limit.
		entry.created = System.currentTimeMillis();
	}
	
	private static void initStrings() {
		sheetPath0 = decodeString(new byte[] {});
		sheetPath1 = decodeString(new byte[] {});
		sheetPath2 = decodeString(new byte[] {});
		sheetPath3 = decodeString(new byte[] {});
		sheetPath4 = decodeString(new byte[] {});
		spriteTablePath = decodeString(new byte[] {});
		constantsEncoded = decodeString(new byte[] {});
	}
	
	public static void loadTable() {
		// The constructor does the loading, and the new instance is discarded.
		new SpriteCache();
	}
	
	public SpriteCache() {
		readSpriteTable();
	}
	
	public SpriteCache(int spriteId, int x, int y, int height, int width) {
		// The values are narrowed to short, so anything outside -32768 to 32767 wraps around.
		srcX = (short) x;
		srcY = (short) y;
		srcHeight = (short) height;
		srcWidth = (short) width;
	}
	
	private static void readSpriteTable() {
		try {
			// The record holds a short count, then for each sprite one unsigned byte and four
			// signed shorts, all big-endian as DataInputStream reads them.
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(RMS.loadRecord(spriteTablePath)));
			short count = in.readShort();
			// The table is replaced before any rows are read, so a truncated record leaves the
			// rest of the rows as zeros, and the exception is swallowed.
			spriteTable = new int[count][numericConstants[0]];
			int i = numericConstants[1];
			while (i < count) {
				spriteTable[i][numericConstants[1]] = in.readUnsignedByte();
				spriteTable[i][numericConstants[2]] = in.readShort();
				spriteTable[i][numericConstants[3]] = in.readShort();
				spriteTable[i][numericConstants[4]] = in.readShort();
				spriteTable[i][numericConstants[5]] = in.readShort();
				i++;
			}
		} catch (Exception e) {
		}
	}
	
	public static void releaseSheets() {
		sheets = null;
		System.gc();
	}
	
	public static void loadSheets() {
		// The old sheets are dropped and collected before loading so their memory can be reused.
		// The new array is assigned only after all five loads finish.
		sheets = null;
		System.gc();
		Image[] newSheets = new Image[numericConstants[0]];
		newSheets[numericConstants[1]] = GameCanvas.loadImage(sheetPath0);
		newSheets[numericConstants[2]] = GameCanvas.loadImage(sheetPath1);
		newSheets[numericConstants[3]] = GameCanvas.loadImage(sheetPath2);
		newSheets[numericConstants[4]] = GameCanvas.loadImage(sheetPath3);
		newSheets[numericConstants[5]] = GameCanvas.loadImage(sheetPath4);
		sheets = newSheets;
		int[] pixels = new int[numericConstants[2]];
		pixels[numericConstants[1]] = numericConstants[6];
		Image.createRGBImage(pixels, numericConstants[2], 
				numericConstants[2], numericConstants[2] != 0);
	}
	
	public static void evictStaleEntries() {
		try {
			Enumeration keys = entryCache.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				CachedImage entry = (CachedImage) entryCache.get(key);
				// Entries whose created time is more than 180000 ms old are removed, even those
				// still waiting for an image; a later draw rebuilds them from the record store.
				if (System.currentTimeMillis() - entry.created > 180000L) {
					entryCache.remove(key);
				}
			}
		} catch (Exception e) {
		}
	}
	
	public static boolean isSpriteMissing(int spriteId) {
		// This is the same region check as in drawSprite; an id that can be drawn from a sheet
		// gives the numericConstants[2] result.
		if (spriteId < spriteTable.length && spriteTable[spriteId][numericConstants[2]] < sheets[spriteTable[spriteId][numericConstants[1]]]
				.getWidth()
				&& spriteTable[spriteId][numericConstants[4]] < sheets[spriteTable[spriteId][numericConstants[1]]].getWidth()
				&& spriteTable[spriteId][numericConstants[3]] < sheets[spriteTable[spriteId][numericConstants[1]]].getHeight()
				&& spriteTable[spriteId][numericConstants[5]] < sheets[spriteTable[spriteId][numericConstants[1]]].getHeight()) {
			return numericConstants[2] != 0;
		}
		CachedImage entry = (CachedImage) entryCache.get(String.valueOf(spriteId));
		if (entry == null) {
			entry = new CachedImage();
			entryCache.put(String.valueOf(spriteId), entry);
			entry.image = TextNormalizer.createImage(RMS.loadRecord(String.valueOf(spriteId)));
			if (entry.image == null) {
				entry.lastAccess = System.currentTimeMillis();
				NetworkSender.getInstance().requestImage(spriteId);
			}
			// A newly created entry gives the numericConstants[1] result even when the record
			// store supplied its image.
			return numericConstants[1] != 0;
		}
		if (entry.image != null) {
			return numericConstants[2] != 0;
		}
		// The same 60 s throttle as in drawSprite applies. Only a fresh re-request gives the
		// numericConstants[1] result; a waiting entry otherwise gives the numericConstants[2]
		// result.
		if (entry.image == null && System.currentTimeMillis() - entry.lastAccess > 60000L) {
			entry.lastAccess = System.currentTimeMillis();
			NetworkSender.getInstance().requestImage(spriteId);
			return numericConstants[1] != 0;
		}
		return numericConstants[2] != 0;
	}
	
	public static int getSpriteOffset(int spriteId) {
		// There is no bounds check here: spriteTable must already be loaded and spriteId must be
		// below its length.
		return spriteTable[spriteId][numericConstants[5]];
	}
	
	public static void drawSpriteSimple(ScaledGraphics g, int spriteId, int dx, int dy, int w, int h) {
		// Unlike drawSprite, this passes the caller's w and h through to drawRegion and draws
		// cached images whole, without frame slicing.
		if (spriteId < spriteTable.length && spriteTable[spriteId][numericConstants[2]] < sheets[spriteTable[spriteId][numericConstants[1]]]
				.getWidth()
				&& spriteTable[spriteId][numericConstants[4]] < sheets[spriteTable[spriteId][numericConstants[1]]].getWidth()
				&& spriteTable[spriteId][numericConstants[3]] < sheets[spriteTable[spriteId][numericConstants[1]]].getHeight()
				&& spriteTable[spriteId][numericConstants[5]] < sheets[spriteTable[spriteId][numericConstants[1]]].getHeight()) {
			g.drawRegion(sheets[spriteTable[spriteId][numericConstants[1]]], spriteTable[spriteId][numericConstants[2]],
					spriteTable[spriteId][numericConstants[3]], spriteTable[spriteId][numericConstants[4]],
					spriteTable[spriteId][numericConstants[5]]
					, w, dx, dy, h);
			return;
		}
		CachedImage entry = (CachedImage) entryCache.get(String.valueOf(spriteId));
		if (entry == null) {
			entry = new CachedImage();
			entryCache.put(String.valueOf(spriteId), entry);
			entry.image = TextNormalizer.createImage(RMS.loadRecord(String.valueOf(spriteId)));
			if (entry.image == null) {
				entry.lastAccess = System.currentTimeMillis();
				NetworkSender.getInstance().requestImage(spriteId);
			}
		} else if (entry.image == null && System.currentTimeMillis() - entry.lastAccess > 60000L) {
			entry.lastAccess = System.currentTimeMillis();
			NetworkSender.getInstance().requestImage(spriteId);
		}
		if (entry == null) {
			return;
		}
		if (entry.image != null) {
			g.drawRegion(entry.image, numericConstants[1], numericConstants[1], entry.image.getWidth(),
					entry.image.getHeight(), w, dx, dy, h);
		}
		entry.created = System.currentTimeMillis();
	}

	// Packs every four chars of the encoded string into one int
	private static void decodeNumericConstants() {
		String s = constantsEncoded;
		// This packs chars big-endian into ints, four per int, in the same way as in
		// ResourceMonitor.
		int n = s.length() / 4;
		numericConstants = new int[n];
		for (int i = 0; i < n; i++) {
			numericConstants[i] = (s.charAt(i * 4) << 24)
					| (s.charAt(i * 4 + 1) << 16)
					| (s.charAt(i * 4 + 2) << 8)
					| s.charAt(i * 4 + 3);
		}
	}
}
