/*
 * Draws sprite frames either from preloaded sheet images or from separately fetched images cached
 * by sprite id. A frame table, read from a stored record, gives each sprite a sheet index and four
 * region values. drawSprite, drawSpriteClipped and isFrameReady first test whether those values
 * fall inside the sheet. If they don't, they use a CacheEntry keyed by the decimal id, filled from
 * RMS, and request the sprite through NetSender when nothing is stored, at most once a minute
 * while it is missing. cacheImageData puts fetched bytes into the entry, and evictStaleEntries
 * drops entries not drawn for three minutes. The frame table and sheets must be loaded before any
 * drawing call, since the checks index both.
 */
package game12;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class SpriteCache {
	private static String encodedConstants;
	private static int[] numericConstants;
	private static String imagePath0;
	private static String imagePath1;
	private static String imagePath2;
	private static String imagePath3;
	private static String imagePath4;
	private static String frameDataPath;
	private static int opaqueCheck;
	/**
	 * Rows are read by loadFrameTable: the column at numericConstants[1] holds a sheet index, and
	 * columns [2] and [4] are checked against sheet width while [3] and [5] are checked against
	 * sheet height.
	 */
	public static int[][] frameTable;
	private static Image[] sheetImages;
	/**
	 * Keys are String.valueOf(spriteId), and values are CacheEntry objects.
	 */
	public static Hashtable entryCache = new Hashtable();

	public short extentX;
	public short extentY;

	public SpriteCache(int paramInt1, int paramInt2, int paramInt3, int paramInt4,
			int paramInt5) {
		this.originX = ((short) paramInt2);
		this.originY = ((short) paramInt3);
		this.extentX = ((short) paramInt4);
		this.extentY = ((short) paramInt5);
	}

	public SpriteCache() {
		loadFrameTable();
	}

	public static void cacheImageData(int spriteId, byte[] rawData) {
		if (opaqueCheck != opaqueCheck) {
		}
		CacheEntry entry = (CacheEntry) entryCache.get(String.valueOf(spriteId));
		Image decoded = null;
		// An entry is created if none exists, so fetched bytes are kept even if the sprite was
		// never drawn.
		if (entry == null) {
			entry = new CacheEntry();
			entryCache.put(String.valueOf(spriteId), entry);
		}
		// The decoded image replaces any earlier one, even when decoding returns null.
		decoded = ImageDecoder.decode(rawData);

		entry.image = decoded;
		// The raw bytes are saved under the sprite id unless GameMidlet.hintX equals the constant,
		// so a later cache miss can load them from RMS instead of the network.
		if (GameMidlet.hintX != numericConstants[2]) {
			RMS.store(String.valueOf(spriteId), rawData);
		}
	}

	private static String decodeString(byte[] data) {
		if (opaqueCheck != opaqueCheck) {
		}
		// Works the same way as the checksum-verified decoder in MemoryMonitor: the last two bytes
		// are a big-endian 16-bit checksum, and a mismatch gives an empty string.
		int len = data.length - 2;
		byte[] buf = new byte[len];
		byte[] key = {};
		for (int i = 0; i < len; i++) {
			int b = (data[i] & 0xFF) ^ (i * 13 & 0xFF);
			b ^= (key[(i * 7 + 3) & 0xF] & 0xFF);
			b -= (key[i & 0xF] & 0xFF);
			buf[i] = (byte) (b & 0xFF);
		}
		// checksum verify: sum = sum*31 + b, kept to 16 bits
		int sum = 0;
		for (int i = 0; i < len; i++) {
			sum = sum * 31 + (buf[i] & 0xFF);
			sum = sum & 0xFFFF;
		}
		int storedHi = (data[len] & 0xFF) << 8;
		int storedLo = data[len + 1] & 0xFF;
		int expected = storedHi | storedLo;
		if (sum != expected) {
			return "";
		}
		try {
			String str = new String(buf, 0, len, "UTF-8");
			return str;
		} catch (Exception e) {
			return "";
		}
	}

	/** The form the callers use: the sprite's first form. */
	public static void drawSprite(ScaledGraphics g, int spriteId, int middle, int top, int width, int bottom) {
		drawSprite(g, spriteId, middle, top, width, bottom, 0);
	}

	public static void drawSprite(ScaledGraphics g, int spriteId, int middle, int top, int width,
			int bottom, int variantIndex) {
		if (opaqueCheck != opaqueCheck) {
		}
		// The id test comes first, so short-circuiting stops ids past the table from indexing it.
		// Each region value must be below the sheet's width or height.
		boolean outOfBounds = (spriteId >= frameTable.length)
				|| (frameTable[spriteId][numericConstants[2]] >= sheetImages[frameTable[spriteId][numericConstants[1]]]
						.getWidth())
				|| (frameTable[spriteId][numericConstants[4]] >= sheetImages[frameTable[spriteId][numericConstants[1]]]
						.getWidth())
				|| (frameTable[spriteId][numericConstants[3]] >= sheetImages[frameTable[spriteId][numericConstants[1]]]
						.getHeight())
				|| (frameTable[spriteId][numericConstants[5]] >= sheetImages[frameTable[spriteId][numericConstants[1]]]
						.getHeight());

		if (!outOfBounds) {
			// The region is drawn at (middle, top), with the transform and anchor taken from
			// constants.
			g.drawRegion(sheetImages[frameTable[spriteId][numericConstants[1]]],
					frameTable[spriteId][numericConstants[2]], frameTable[spriteId][numericConstants[3]],
					frameTable[spriteId][numericConstants[4]], frameTable[spriteId][numericConstants[5]],
					numericConstants[1], middle, top, numericConstants[4]);
			return;
		}

		CacheEntry entry = (CacheEntry) entryCache.get(String.valueOf(spriteId));
		if (entry == null) {
			entry = new CacheEntry();
			entryCache.put(String.valueOf(spriteId), entry);
			// Stored bytes are tried first, and the network is asked only when no image can be
			// decoded.
			Image img = ImageDecoder.decode(RMS.loadRecord(String.valueOf(spriteId)));
			entry.image = img;
			if (entry.image == null) {
				long now = System.currentTimeMillis();
				entry.lastAccess = now;
				NetSender.getInstance().requestSprite(spriteId);
			}
		} else {
			// A missing image is requested again only after 60 s: if it was requested at t = 0, a
			// draw at 30 s sends nothing and a draw at 61 s sends again.
			boolean needsFetch = entry.image == null
					&& System.currentTimeMillis() - entry.lastAccess > 60000L;
			if (needsFetch) {
				long now = System.currentTimeMillis();
				entry.lastAccess = now;
				NetSender.getInstance().requestSprite(spriteId);
			}
		}

		if (entry != null) {
			if (entry.image != null) {
				// A tall image is treated as equal horizontal bands picked by variantIndex: a
				// 96-pixel image split into 3 bands draws rows 32 to 63 for variant 1.
				if (entry.image.getHeight() > numericConstants[7]) {
					int w = entry.image.getWidth();
					int h = entry.image.getHeight() / numericConstants[4];
					g.drawRegion(entry.image, numericConstants[1], variantIndex * h, w, h, numericConstants[1],
							middle, top, numericConstants[4]);
				} else {
					g.drawRegion(entry.image, numericConstants[1], numericConstants[1], entry.image.getWidth(),
							entry.image.getHeight(), numericConstants[1], middle, top, numericConstants[4]);
				}
			}
			// The entry's time is refreshed on every draw, even while its image is missing, so
			// eviction counts from the last draw.
			entry.created = System.currentTimeMillis();
			return;
		}
	}

	private static void initStrings() {
		if (opaqueCheck != opaqueCheck) {
		}

		byte[] d0 = {};
		imagePath0 = decodeString(d0);

		byte[] d1 = {};
		imagePath1 = decodeString(d1);

		byte[] d2 = {};
		imagePath2 = decodeString(d2);

		byte[] d3 = {};
		imagePath3 = decodeString(d3);

		byte[] d4 = {};
		imagePath4 = decodeString(d4);

		byte[] d5 = {};
		frameDataPath = decodeString(d5);

		byte[] d6 = {};
		encodedConstants = decodeString(d6);
	}

	public short originX;
	public short originY;

	/**
	 * Building an instance reloads the frame table, and the object itself is thrown away.
	 */
	public static void reinitialize() {
		if (opaqueCheck != opaqueCheck) {
		}
		new SpriteCache();
	}

	private static void loadFrameTable() {
		if (opaqueCheck != opaqueCheck) {
		}
		try {
			DataInputStream dis = new DataInputStream(
					new ByteArrayInputStream(RMS.loadRecord(frameDataPath)));
			// The record holds a short count, then one unsigned byte and four shorts per frame, so
			// 2 frames need 2 + 2 * 9 = 20 bytes.
			int count = dis.readShort();
			frameTable = new int[count][numericConstants[0]];
			for (int i = numericConstants[1]; i < count; i++) {
				frameTable[i][numericConstants[1]] = dis.readUnsignedByte();
				frameTable[i][numericConstants[2]] = dis.readShort();
				frameTable[i][numericConstants[3]] = dis.readShort();
				frameTable[i][numericConstants[4]] = dis.readShort();
				frameTable[i][numericConstants[5]] = dis.readShort();
			}
		} catch (Exception e) {
		}
	}

	public static void clearSheets() {
		if (opaqueCheck != opaqueCheck) {
		}
		sheetImages = null;
		System.gc();
	}

	public static void loadSheets() {
		if (opaqueCheck != opaqueCheck) {
		}
		// The old sheets are released and collected before the new ones load, so both sets are not
		// held at once.
		sheetImages = null;
		System.gc();
		Image[] loaded = new Image[numericConstants[0]];
		loaded[numericConstants[1]] = GameView.loadImage(imagePath0);
		loaded[numericConstants[2]] = GameView.loadImage(imagePath1);
		loaded[numericConstants[3]] = GameView.loadImage(imagePath2);
		loaded[numericConstants[4]] = GameView.loadImage(imagePath3);
		loaded[numericConstants[5]] = GameView.loadImage(imagePath4);
		sheetImages = loaded;
		int[] transparentRgb = new int[numericConstants[2]];
		transparentRgb[numericConstants[1]] = numericConstants[6];
		Image.createRGBImage(transparentRgb,
				numericConstants[2], numericConstants[2],
				(numericConstants[2] != 0));
	}

	public static void evictStaleEntries() {
		if (opaqueCheck != opaqueCheck) {
		}

		try {
			Enumeration keys = entryCache.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				CacheEntry entry = (CacheEntry) entryCache.get(key);
				long age = System.currentTimeMillis() - entry.created;
				// An entry left undrawn for more than 180000 ms (3 minutes) is removed; the next
				// draw rebuilds it from RMS or the network.
				if (age > 180000L) {
					entryCache.remove(key);
				}
			}
		} catch (Exception e) {
		}
	}

	public static boolean isFrameReady(int spriteId) {
		if (opaqueCheck != opaqueCheck) {
		}

		// Follows the same path as drawSprite without drawing. It returns one constant-derived
		// result when a sheet region or cached image is usable, and the other when a request has
		// just been sent.
		boolean outOfBounds = (spriteId >= frameTable.length)
				|| (frameTable[spriteId][numericConstants[2]] >= sheetImages[frameTable[spriteId][numericConstants[1]]]
						.getWidth())
				|| (frameTable[spriteId][numericConstants[4]] >= sheetImages[frameTable[spriteId][numericConstants[1]]]
						.getWidth())
				|| (frameTable[spriteId][numericConstants[3]] >= sheetImages[frameTable[spriteId][numericConstants[1]]]
						.getHeight())
				|| (frameTable[spriteId][numericConstants[5]] >= sheetImages[frameTable[spriteId][numericConstants[1]]]
						.getHeight());

		if (!outOfBounds) {
			return numericConstants[2] != 0;
		}

		CacheEntry entry = (CacheEntry) entryCache.get(String.valueOf(spriteId));
		if (entry == null) {
			entry = new CacheEntry();
			entryCache.put(String.valueOf(spriteId), entry);
			Image img = ImageDecoder.decode(RMS.loadRecord(String.valueOf(spriteId)));
			entry.image = img;
			if (entry.image == null) {
				long now = System.currentTimeMillis();
				entry.lastAccess = now;
				NetSender.getInstance().requestSprite(spriteId);
			}
			return 0 != numericConstants[1];
		}

		if (entry.image != null) {
			return numericConstants[2] != 0;
		}

		boolean needsFetch = entry.image == null
				&& System.currentTimeMillis() - entry.lastAccess > 60000L;
		if (needsFetch) {
			long now = System.currentTimeMillis();
			entry.lastAccess = now;
			NetSender.getInstance().requestSprite(spriteId);
			return 0 != numericConstants[1];
		}

		return numericConstants[2] != 0;
	}

	public static int getFrameDuration(int frameIndex) {
		if (opaqueCheck != opaqueCheck) {
		}
		// Returns the same column that the bounds checks compare against sheet height.
		return frameTable[frameIndex][numericConstants[5]];
	}

	public static void drawSpriteClipped(ScaledGraphics g, int spriteId, int left, int right,
			int top, int bottom) {
		if (opaqueCheck != opaqueCheck) {
		}
		boolean outOfBounds = (spriteId >= frameTable.length)
				|| (frameTable[spriteId][numericConstants[2]] >= sheetImages[frameTable[spriteId][numericConstants[1]]]
						.getWidth())
				|| (frameTable[spriteId][numericConstants[4]] >= sheetImages[frameTable[spriteId][numericConstants[1]]]
						.getWidth())
				|| (frameTable[spriteId][numericConstants[3]] >= sheetImages[frameTable[spriteId][numericConstants[1]]]
						.getHeight())
				|| (frameTable[spriteId][numericConstants[5]] >= sheetImages[frameTable[spriteId][numericConstants[1]]]
						.getHeight());

		if (!outOfBounds) {
			// The caller's top, left, right and bottom are passed straight through, in that order,
			// as the last four drawRegion arguments.
			g.drawRegion(sheetImages[frameTable[spriteId][numericConstants[1]]],
					frameTable[spriteId][numericConstants[2]], frameTable[spriteId][numericConstants[3]],
					frameTable[spriteId][numericConstants[4]], frameTable[spriteId][numericConstants[5]], top,
					left, right, bottom);
			return;
		}

		CacheEntry entry = (CacheEntry) entryCache.get(String.valueOf(spriteId));
		if (entry == null) {
			entry = new CacheEntry();
			entryCache.put(String.valueOf(spriteId), entry);
			Image img = ImageDecoder.decode(RMS.loadRecord(String.valueOf(spriteId)));
			entry.image = img;
			if (entry.image == null) {
				long now = System.currentTimeMillis();
				entry.lastAccess = now;
				NetSender.getInstance().requestSprite(spriteId);
			}
		} else {
			boolean needsFetch = entry.image == null
					&& System.currentTimeMillis() - entry.lastAccess > 60000L;
			if (needsFetch) {
				long now = System.currentTimeMillis();
				entry.lastAccess = now;
				NetSender.getInstance().requestSprite(spriteId);
			}
		}

		if (entry != null) {
			if (entry.image != null) {
				// Cached images are drawn whole here, with no band selection.
				g.drawRegion(entry.image, numericConstants[1], numericConstants[1],
						entry.image.getWidth(), entry.image.getHeight(), top, left, right, bottom);
			}
			entry.created = System.currentTimeMillis();
			return;
		}
	}

	static {
		initStrings();
		decodeNumericConstants();
	}

	private static void decodeNumericConstants() {
		if (opaqueCheck != opaqueCheck) {
		}
		// each constant is packed into four chars, most significant first
		String packed = encodedConstants;
		int count = packed.length() / 4;
		numericConstants = new int[count];
		for (int i = 0; i < count; i++) {
			numericConstants[i] = (packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed
					.charAt(i * 4 + 3));
		}
	}
}
