/*
 * Draws numbered frames either as regions of a few shared sheet images or, when the id is past the
 * frame table or its stored rectangle does not fit inside its sheet, as standalone images held in
 * a Hashtable keyed by the id's decimal string. The static block decodes resource names and the
 * integer table first; initFrameTable then fills frameTable from record storage and loadImages
 * fills frameImages, and both must run before any draw or readiness check, since those index the
 * two arrays directly. A missing standalone image is looked for in record storage, then requested
 * from the server at most once a minute, and cacheImageData stores the reply. evictStaleEntries
 * drops entries whose draw stamp is over three minutes old.
 */
package game23;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class FrameCache {
	public short originX;
	public short originY;
	public short extentX;
	public short extentY;
	private static String imagePathOne;
	private static String imagePathTwo;
	private static String imagePathThree;
	private static String imagePathFive;
	private static String imagePathFour;
	private static String frameTableResource;
	private static String encodedConstants;
	private static int[] intConstants;
	private static int opaqueGuard;
	private static Image[] frameImages;
	/**
	 * One row per frame: the slot at intConstants[1] picks a sheet in frameImages, the slots at
	 * [2] and [3] are the source x and y, and [4] and [5] are width and height, as passed to
	 * drawRegion.
	 */
	public static int[][] frameTable;
	public static Hashtable imageCache;

	static {
		// initStrings must come first, because initConstants unpacks encodedConstants, which
		// initStrings sets.
		initStrings();
		initConstants();
		imageCache = new Hashtable<>();
	}

	/**
	 * Stores the four values narrowed to short; id is not kept.
	 */
	public FrameCache(int id, int originX, int originY, int extentX, int extentY) {
		this.originX = (short) originX;
		this.originY = (short) originY;
		this.extentX = (short) extentX;
		this.extentY = (short) extentY;
	}

	/**
	 * Used only through initFrameTable, to run loadFrameTable; the instance itself is discarded.
	 */
	public FrameCache() {
		loadFrameTable();
	}

	public static void cacheImageData(int id, byte[] data) {

		// Reuses an entry already created by a draw or readiness check for this id, so the pending
		// request is answered in place.
		CacheEntry entry = (CacheEntry) imageCache.get(String.valueOf(id));
		if (entry == null) {
			entry = new CacheEntry();
			imageCache.put(String.valueOf(id), entry);
		}

		entry.image = ImageCodec.decode(data);

		// When GameMidlet.hintX equals this constant the image lives only in memory and is lost on
		// eviction; otherwise the raw bytes are saved under the same key that the draw methods
		// read back with RMS.read.
		if (GameMidlet.hintX == intConstants[2]) return;

		RMS.write(String.valueOf(id), data);
	}

	// Decodes an obfuscated string; the last two bytes hold a checksum.
	private static String decodeString(byte[] data) {
		
		int n = data.length - 2;

		byte[] decoded = new byte[n];

		byte[] key = new byte[] {};
		// Each byte is XORed with i*13 and with a key byte chosen by (i*7+3)&15, then a second key
		// byte chosen by i&15 is subtracted modulo 256.
		for (int i = 0; i < n; i++) {
			int value = data[i] & 0xFF;
			int salt = i * 13 & 0xFF;

			int mask = key[(i * 7 + 3 & 0x0F)] & 0xFF;

			int mixed = value ^ salt ^ mask;

			int offset = key[(i & 0x0F)] & 0xFF;
			decoded[i] = ((byte) (mixed - offset & 0xFF));
		}

		// 16-bit rolling hash: h = (h*31 + b) mod 65536; payload bytes 1, 2 give 1*31 + 2 = 33.
		int hash = 0;
		for (int i = 0; i < n; i++) {
			int b = decoded[i] & 0xFF;
			hash = (hash * 31 + b & 0xFFFF);
		}

		// The checksum is stored big-endian in the last two bytes; any mismatch yields the empty
		// string.
		int expected = (data[n] & 0xFF) << 8 | data[(n + 1)] & 0xFF;
		if (hash != expected) return "";
		try {
			return new String(decoded, 0, n, "UTF-8");
		} catch (Exception e) {
		}
		return "";
	}

	public static void drawFrameWithLoad(ScaledGraphics graphics, int frameId, int x, int y, int transform, int anchor, int row) {
		
		// Falls back to the cache when the id has no row or when the row's x or width is not below
		// the sheet width, or its y or height is not below the sheet height.
		if ((frameId >= frameTable.length) || (frameTable[frameId][intConstants[2]] >= frameImages[frameTable[frameId][intConstants[1]]].getWidth()) || (frameTable[frameId][intConstants[4]] >= frameImages[frameTable[frameId][intConstants[1]]].getWidth())
				|| (frameTable[frameId][intConstants[3]] >= frameImages[frameTable[frameId][intConstants[1]]].getHeight()) || (frameTable[frameId][intConstants[5]] >= frameImages[frameTable[frameId][intConstants[1]]].getHeight())) {
			CacheEntry entry = (CacheEntry) imageCache.get(String.valueOf(frameId));
			if (entry == null) {
				entry = new CacheEntry();
				imageCache.put(String.valueOf(frameId), entry);
				// The entry is stored before the storage read, so later calls skip the read and
				// only retry the server request on its one-minute timer.
				entry.image = ImageCodec.decode(RMS.read(String.valueOf(frameId)));
				if (entry.image == null) {
					entry.lastAccess = System.currentTimeMillis();

					ServerSender.getInstance().sendIntAn(frameId);
				}
			} else if ((entry.image == null) && (System.currentTimeMillis() - entry.lastAccess > 60 * 1000L)) {
				entry.lastAccess = System.currentTimeMillis();

				ServerSender.getInstance().sendIntAn(frameId);
			}
			if (entry == null)
				return;
			if (entry.image != null)
				if (entry.image.getHeight() > intConstants[7]) {
					int width = entry.image.getWidth();
					int rowHeight = entry.image.getHeight() / intConstants[4];
					graphics.drawRegion(entry.image, intConstants[1], rowHeight * row, width, rowHeight, intConstants[1], x, y, intConstants[4]);
				} else {
					graphics.drawRegion(entry.image, intConstants[1], intConstants[1], entry.image.getWidth(), entry.image.getHeight(), intConstants[1], x, y, intConstants[4]);
				}
			// Refreshed on every draw through the cache, even while the image is still missing, so
			// a pending entry is kept from eviction while it is drawn.
			entry.createdAt = System.currentTimeMillis();
		} else {
			graphics.drawRegion(frameImages[frameTable[frameId][intConstants[1]]], frameTable[frameId][intConstants[2]], frameTable[frameId][intConstants[3]], frameTable[frameId][intConstants[4]], frameTable[frameId][intConstants[5]], intConstants[1], x, y, intConstants[4]);
		}
	}

	private static void initStrings() {
		
		imagePathOne = decodeString(new byte[] {});
		imagePathTwo = decodeString(new byte[] {});
		imagePathThree = decodeString(new byte[] {});
		imagePathFive = decodeString(new byte[] {});
		imagePathFour = decodeString(new byte[] {});
		frameTableResource = decodeString(new byte[] {});
		encodedConstants = decodeString(new byte[] {});
	}

	private static void loadFrameTable() {
		
		try {
			// Record layout: a short row count, then per row one unsigned byte for the sheet and
			// four shorts for the rectangle. Any read error is swallowed, leaving frameTable as
			// far as it got.
			DataInputStream stream = new DataInputStream(new ByteArrayInputStream(RMS.read(frameTableResource)));
			frameTable = new int[stream.readShort()][intConstants[0]];
			for (int k = intConstants[1]; k < frameTable.length; k++) {
				frameTable[k][intConstants[1]] = stream.readUnsignedByte();
				frameTable[k][intConstants[2]] = stream.readShort();
				frameTable[k][intConstants[3]] = stream.readShort();
				frameTable[k][intConstants[4]] = stream.readShort();
				frameTable[k][intConstants[5]] = stream.readShort();
			}
		} catch (Exception e) {
		}
	}

	public static void initFrameTable() {
		
		new FrameCache();
	}

	/**
	 * loadImages must run again before any draw or readiness check, since both index frameImages.
	 */
	public static void releaseImages() {
		
		frameImages = null;
		System.gc();
	}

	public static void loadImages() {
		
		// Dropping the old sheets and collecting before loading lets their memory be reclaimed
		// before the new images are allocated.
		frameImages = null;
		System.gc();

		Image[] images = new Image[intConstants[0]];
		images[intConstants[1]] = GameScreen.loadImage(imagePathOne);

		images[intConstants[2]] = GameScreen.loadImage(imagePathTwo);

		images[intConstants[3]] = GameScreen.loadImage(imagePathThree);

		images[intConstants[4]] = GameScreen.loadImage(imagePathFive);

		images[intConstants[5]] = GameScreen.loadImage(imagePathFour);
		// Published only after every sheet has loaded, so readers never see a half-filled array.
		frameImages = images;

		int[] pixels = new int[intConstants[2]];
		pixels[intConstants[1]] = intConstants[6];
		Image.createRGBImage(pixels, intConstants[2], intConstants[2], intConstants[2] != 0);
	}

	public static void evictStaleEntries() {
		
		try {
			// Hashtable's key enumeration tolerates removals made during the sweep; any exception
			// stops the sweep silently.
			Enumeration keys = imageCache.keys();
			while (keys.hasMoreElements()) {
				Object key = (String) keys.nextElement();
				CacheEntry entry = (CacheEntry) imageCache.get(key);
				// 3 * 60 * 1000 = 180,000 ms since the entry was last drawn.
				if (System.currentTimeMillis() - entry.createdAt > 3 * 60 * 1000L) {
					imageCache.remove(key);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Runs the same lookup as the draw methods. Sheet frames and loaded cached images return
	 * intConstants[2] != 0; a freshly created entry or a just-resent request returns
	 * intConstants[1] != 0, and a missing image still inside its one-minute wait falls through to
	 * the final return.
	 */
	public static boolean isFrameReady(int frameId) {
		
		if ((frameId >= frameTable.length) || (frameTable[frameId][intConstants[2]] >= frameImages[frameTable[frameId][intConstants[1]]].getWidth()) || (frameTable[frameId][intConstants[4]] >= frameImages[frameTable[frameId][intConstants[1]]].getWidth())
				|| (frameTable[frameId][intConstants[3]] >= frameImages[frameTable[frameId][intConstants[1]]].getHeight()) || (frameTable[frameId][intConstants[5]] >= frameImages[frameTable[frameId][intConstants[1]]].getHeight())) {
			CacheEntry entry = (CacheEntry) imageCache.get(String.valueOf(frameId));
			if (entry == null) {
				entry = new CacheEntry();
				imageCache.put(String.valueOf(frameId), entry);
				entry.image = ImageCodec.decode(RMS.read(String.valueOf(frameId)));
				if (entry.image == null) {
					entry.lastAccess = System.currentTimeMillis();

					ServerSender.getInstance().sendIntAn(frameId);
				}
				return intConstants[1] != 0;
			}
			if (entry.image != null) {
				return intConstants[2] != 0;
			}
			if ((entry.image == null) && (System.currentTimeMillis() - entry.lastAccess > 60 * 1000L)) {
				entry.lastAccess = System.currentTimeMillis();

				ServerSender.getInstance().sendIntAn(frameId);
				return intConstants[1] != 0;
			}
		}
		return intConstants[2] != 0;
	}

	public static int getFrameHeight(int frameId) {
		
		// Reads the height column straight from the table, with no fallback for ids past the
		// table.
		return frameTable[frameId][intConstants[5]];
	}

	/**
	 * Same lookup and retry rules as drawFrameWithLoad, but always draws the whole cached image
	 * and passes the caller's transform and anchor through.
	 */
	public static void drawFrame(ScaledGraphics graphics, int frameId, int x, int y, int transform, int anchor) {
		
		if ((frameId >= frameTable.length) || (frameTable[frameId][intConstants[2]] >= frameImages[frameTable[frameId][intConstants[1]]].getWidth()) || (frameTable[frameId][intConstants[4]] >= frameImages[frameTable[frameId][intConstants[1]]].getWidth())
				|| (frameTable[frameId][intConstants[3]] >= frameImages[frameTable[frameId][intConstants[1]]].getHeight()) || (frameTable[frameId][intConstants[5]] >= frameImages[frameTable[frameId][intConstants[1]]].getHeight())) {
			CacheEntry entry = (CacheEntry) imageCache.get(String.valueOf(frameId));
			if (entry == null) {
				entry = new CacheEntry();
				imageCache.put(String.valueOf(frameId), entry);
				entry.image = ImageCodec.decode(RMS.read(String.valueOf(frameId)));
				if (entry.image == null) {
					entry.lastAccess = System.currentTimeMillis();

					ServerSender.getInstance().sendIntAn(frameId);
				}
			} else if ((entry.image == null) && (System.currentTimeMillis() - entry.lastAccess > 60 * 1000L)) {
				entry.lastAccess = System.currentTimeMillis();

				ServerSender.getInstance().sendIntAn(frameId);
			}
			if (entry == null)
				return;
			if (entry.image != null) {
				graphics.drawRegion(entry.image, intConstants[1], intConstants[1], entry.image.getWidth(), entry.image.getHeight(), transform, x, y, anchor);
			}
			entry.createdAt = System.currentTimeMillis();
		} else {
			graphics.drawRegion(frameImages[frameTable[frameId][intConstants[1]]], frameTable[frameId][intConstants[2]], frameTable[frameId][intConstants[3]], frameTable[frameId][intConstants[4]], frameTable[frameId][intConstants[5]], transform, x, y, anchor);
		}
	}

	// Unpacks four chars per int into the constant table.
	private static void initConstants() {
		
		String encoded = encodedConstants;
		// Trailing characters beyond a multiple of four are ignored: 10 characters give 2 ints.
		int count = encoded.length() / 4;
		intConstants = new int[count];
		for (int i = 0; i < count; i++) {
			// Big-endian packing: chars 0, 0, 1, 2 give (1 << 8) | 2 = 258.
			int value = encoded.charAt(i * 4) << 24;
			value |= encoded.charAt(i * 4 + 1) << 16;
			value |= encoded.charAt(i * 4 + 2) << 8;
			value |= encoded.charAt(i * 4 + 3);
			intConstants[i] = value;
		}
	}
}
