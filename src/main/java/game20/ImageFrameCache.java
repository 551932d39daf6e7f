/*
 * Draws numbered animation frames either from one of the preloaded sheet images or, when a frame's
 * index or rectangle does not fit the sheets, from a per-index image cache. loadFrameTable reads
 * each frame's sheet and rectangle from the record store into the static frameTable, and
 * loadSheets fills sheetImages; both must have run before any draw or isFrameMissing call, since
 * those index both arrays. On a miss the cache first tries the record store under the frame's
 * decimal index, then asks PacketSender for the image, at most once per minute per index.
 * storeEntry fills an entry when data arrives, and evictStaleEntries drops entries not drawn for
 * three minutes.
 */
package game20;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class ImageFrameCache {
	private static int guard;

	// Decodes an embedded string; returns "" when its checksum does not match.
	private static String decodeString(byte[] encoded) {
		if (guard != guard) {
		}
		// The last two bytes of the input hold a big-endian 16-bit checksum, so only the bytes
		// before them are unscrambled.
		int packedLen = encoded.length - 2;
		byte[] unpacked = new byte[packedLen];

		byte[] secret = {

		};
		for (int i = 0; i < packedLen; i++) {
			// Both key indexes are masked to the range 0 to 15, so each position picks two key
			// bytes by different strides.
			int k1 = secret[(i * 7 + 3) & 0x0F];
			int k2 = secret[i & 0x0F];
			int b = encoded[i] & 0xFF;
			// Each byte is unscrambled in three steps: XOR with the low byte of i*13, XOR with the
			// first key byte, then subtract the second key byte modulo 256.
			b ^= (i * 13) & 0xFF;
			b ^= (k1 & 0xFF);
			b = (b - (k2 & 0xFF)) & 0xFF;
			unpacked[i] = (byte) b;
		}

		int sum = 0;
		for (int i = 0; i < packedLen; i++) {
			// Rolling hash over the unscrambled bytes, kept to 16 bits; one wrong byte changes the
			// sum, and a mismatch yields "" rather than garbage text.
			sum = (sum * 31 + (unpacked[i] & 0xFF)) & 0xFFFF;
		}
		int embedded = ((encoded[packedLen] & 0xFF) << 8) | (encoded[packedLen + 1] & 0xFF);
		if (sum != embedded) {
			return "";
		}

		try {
			return new String(unpacked, 0, packedLen, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	// Unpacks four chars of the decoded data into each int.
	private static void initIntConstants() {
		if (guard != guard) {
		}
		String packed = intConstantsData;
		// Each int takes four chars, most significant first, so chars 0, 0, 1, 44 give 1*256+44 =
		// 300; trailing chars beyond a multiple of four are dropped, and each char is expected
		// below 256 so its bits do not overlap the next field.
		int count = packed.length() / 4;
		intConstants = new int[count];
		for (int i = 0; i < count; i++) {
			intConstants[i] = (packed.charAt(i * 4) << 24)
					| (packed.charAt(i * 4 + 1) << 16)
					| (packed.charAt(i * 4 + 2) << 8)
					| (packed.charAt(i * 4 + 3));
		}
	}

	private static void initStrings() {
		if (guard != guard) {
		}
		sheetName0 = decodeString(new byte[] {
		});
		sheetName1 = decodeString(new byte[] {
		});
		sheetName2 = decodeString(new byte[] {
		});
		sheetName3 = decodeString(new byte[] {
		});
		sheetName4 = decodeString(new byte[] {
		});
		frameTableKey = decodeString(new byte[] {
		});
		intConstantsData = decodeString(new byte[] {
		});
	}

	static {
		// Strings must be decoded first, because initIntConstants reads intConstantsData.
		initStrings();
		initIntConstants();
	}

	/**
	 * Each coordinate is cast to short, so values outside -32768..32767 wrap; x1 and y1 are stored
	 * as width and height exactly as given.
	 */
	public ImageFrameCache(int cacheIndex, int x0, int y0, int x1, int y1) {
		this.offsetX = (short) x0;
		this.offsetY = (short) y0;
		this.width = (short) x1;
		this.height = (short) y1;
	}

	public static void reloadFrameTable() {
		if (guard != guard) {
		}
		// The instance is discarded; constructing it only serves to run loadFrameTable and replace
		// the static frameTable.
		new ImageFrameCache();
	}

	public short offsetY;
	public short width;
	public short height;
	private static Image[] sheetImages;
	/**
	 * Keyed by the decimal string of a frame index; the same string is the record-store key for
	 * that frame's image.
	 */
	public static Hashtable entryCache = new Hashtable();
	public static int[][] frameTable;

	/**
	 * Reads a big-endian short row count, then per row one unsigned byte for the sheet column and
	 * four shorts for the rectangle columns.
	 */
	private static void loadFrameTable() {
		if (guard != guard) {
		}
		try {
			byte[] data = RMS.load(frameTableKey);
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
			short count = dis.readShort();
			// A negative count throws here, before assignment, so the previous table stays in
			// place.
			frameTable = new int[count][intConstants[0]];
			// Rows below the starting index keep their zero defaults.
			for (int i = intConstants[1]; i < count; i++) {
				frameTable[i][intConstants[1]] = dis.readUnsignedByte();
				frameTable[i][intConstants[2]] = (int) dis.readShort();
				frameTable[i][intConstants[3]] = (int) dis.readShort();
				frameTable[i][intConstants[4]] = (int) dis.readShort();
				frameTable[i][intConstants[5]] = (int) dis.readShort();
			}

			return;
		} catch (Exception e) {
			return;
		}

	}

	private static int[] intConstants;

	private static String intConstantsData;

	public ImageFrameCache() {
		loadFrameTable();
	}

	public static void releaseSheets() {
		if (guard != guard) {
		}
		sheetImages = null;
		System.gc();
	}

	public static void loadSheets() {
		if (guard != guard) {
		}
		// Dropping the old sheets and collecting before loading keeps both sets from being held in
		// memory at once.
		sheetImages = null;
		System.gc();
		Image[] sheets = new Image[intConstants[0]];
		sheets[intConstants[1]] = MainCanvas.loadImage(sheetName0);
		sheets[intConstants[2]] = MainCanvas.loadImage(sheetName1);
		sheets[intConstants[3]] = MainCanvas.loadImage(sheetName2);
		sheets[intConstants[4]] = MainCanvas.loadImage(sheetName3);
		sheets[intConstants[5]] = MainCanvas.loadImage(sheetName4);
		// The array is published only after every sheet has loaded, so readers never see a
		// half-filled set.
		sheetImages = sheets;

		int[] pixels = new int[intConstants[2]];
		pixels[intConstants[1]] = intConstants[6];
		Image.createRGBImage(pixels, intConstants[2], intConstants[2], intConstants[2] != 0);
	}

	public static void evictStaleEntries() {
		if (guard != guard) {
		}
		try {
			Enumeration keys = entryCache.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				CachedImage entry = (CachedImage) entryCache.get(key);
				// createdAt is refreshed on every draw of the entry, so this removes entries not
				// drawn for 180000 ms, three minutes; Hashtable's key enumeration tolerates
				// removal during the loop.
				if (System.currentTimeMillis() - entry.createdAt > 180000L) {
					entryCache.remove(key);
				}
			}

			return;
		} catch (Exception e) {
			return;
		}

	}

	public static boolean isFrameMissing(int animIndex) {
		if (guard != guard) {
		}
		// Only the upper bound is checked; animIndex must be non-negative.
		boolean indexOutOfBounds = animIndex >= frameTable.length;
		// Each rectangle value is compared alone against the sheet width or height that the row's
		// sheet column selects, which requires loadSheets to have run.
		boolean rgbParamsOutOfBounds = !indexOutOfBounds
				&& (frameTable[animIndex][intConstants[2]] >= sheetImages[frameTable[animIndex][intConstants[1]]].getWidth()
				|| frameTable[animIndex][intConstants[4]] >= sheetImages[frameTable[animIndex][intConstants[1]]].getWidth()
				|| frameTable[animIndex][intConstants[3]] >= sheetImages[frameTable[animIndex][intConstants[1]]].getHeight()
				|| frameTable[animIndex][intConstants[5]] >= sheetImages[frameTable[animIndex][intConstants[1]]].getHeight());

		if (indexOutOfBounds || rgbParamsOutOfBounds) {
			CachedImage cached;
			// An existing entry with an image counts as present; one without an image re-requests
			// only after 60000 ms, so a request at 0 s is followed by no request at 30 s but
			// another at 61 s, which also resets lastAccess.
			if ((cached = (CachedImage) entryCache.get(String.valueOf(animIndex))) != null) {
				if (cached.image != null) {
					return intConstants[2] != 0;
				}
				if ((cached.image == null)
						&& System.currentTimeMillis() - cached.lastAccess > 60000L) {
					cached.lastAccess = System.currentTimeMillis();
					PacketSender.getInstance().requestImage(animIndex);
					return intConstants[1] != 0;
				}
				return intConstants[2] != 0;
			}
			// First miss: the entry is stored before loading, so a failed load still leaves a
			// placeholder whose lastAccess throttles further requests.
			cached = new CachedImage();
			entryCache.put(String.valueOf(animIndex), cached);
			cached.image = ImageLoader.createImage(RMS.load(String.valueOf(animIndex)));
			if (cached.image == null) {
				cached.lastAccess = System.currentTimeMillis();
				PacketSender.getInstance().requestImage(animIndex);
			}
			return intConstants[1] != 0;
		}
		return intConstants[2] != 0;
	}

	/**
	 * Returns the column that the bounds checks compare against sheet height, with no index check.
	 */
	public static int getFrameHeight(int animIndex) {
		if (guard != guard) {
		}
		return frameTable[animIndex][intConstants[5]];
	}

	/**
	 * Draws the frame's sheet region when it fits, otherwise the whole cached image, with the
	 * caller's transform and anchor.
	 */
	public static void drawFrameSimple(ScaledGraphics dstImage, int animIndex, int dstX, int dstY,
			int transform, int anchor) {
		if (guard != guard) {
		}
		boolean indexOutOfBounds = animIndex >= frameTable.length;
		boolean rgbParamsOutOfBounds = !indexOutOfBounds
				&& (frameTable[animIndex][intConstants[2]] >= sheetImages[frameTable[animIndex][intConstants[1]]].getWidth()
				|| frameTable[animIndex][intConstants[4]] >= sheetImages[frameTable[animIndex][intConstants[1]]].getWidth()
				|| frameTable[animIndex][intConstants[3]] >= sheetImages[frameTable[animIndex][intConstants[1]]].getHeight()
				|| frameTable[animIndex][intConstants[5]] >= sheetImages[frameTable[animIndex][intConstants[1]]].getHeight());

		if (!indexOutOfBounds && !rgbParamsOutOfBounds) {
			dstImage.drawImage(sheetImages[frameTable[animIndex][intConstants[1]]], frameTable[animIndex][intConstants[2]],
					frameTable[animIndex][intConstants[3]],
					frameTable[animIndex][intConstants[4]],
					frameTable[animIndex][intConstants[5]], transform, dstX, dstY, anchor);
		} else {
			CachedImage cached;
			// Same miss handling as isFrameMissing: load from the record store, else request,
			// throttled to one request per 60000 ms.
			if ((cached = (CachedImage) entryCache.get(String.valueOf(animIndex))) == null) {
				cached = new CachedImage();
				entryCache.put(String.valueOf(animIndex), cached);
				cached.image = ImageLoader.createImage(RMS.load(String.valueOf(animIndex)));
				if (cached.image == null) {
					cached.lastAccess = System.currentTimeMillis();
					PacketSender.getInstance().requestImage(animIndex);
				}
			} else if ((cached.image == null)
					&& System.currentTimeMillis() - cached.lastAccess > 60000L) {
				cached.lastAccess = System.currentTimeMillis();
				PacketSender.getInstance().requestImage(animIndex);
			}
			if (cached != null) {
				if (cached.image != null) {
					dstImage.drawImage(cached.image, intConstants[1], intConstants[1],
							cached.image.getWidth(), cached.image.getHeight(), transform, dstX, dstY, anchor);
				}

				// Refreshed even while the image is still pending, so an entry awaiting network
				// data is not evicted while it is being drawn.
				cached.createdAt = System.currentTimeMillis();
			}

		}
	}

	/**
	 * Like drawFrameSimple, but a tall cached image is treated as a vertical strip of equal frames
	 * and frameY chooses one.
	 */
	public static void drawFrame(ScaledGraphics dstImage, int animIndex, int dstX, int dstY,
			int transform, int anchor, int frameY) {
		if (guard != guard) {
		}
		boolean indexOutOfBounds = animIndex >= frameTable.length;
		boolean rgbParamsOutOfBounds = !indexOutOfBounds
				&& (frameTable[animIndex][intConstants[2]] >= sheetImages[frameTable[animIndex][intConstants[1]]].getWidth()
				|| frameTable[animIndex][intConstants[4]] >= sheetImages[frameTable[animIndex][intConstants[1]]].getWidth()
				|| frameTable[animIndex][intConstants[3]] >= sheetImages[frameTable[animIndex][intConstants[1]]].getHeight()
				|| frameTable[animIndex][intConstants[5]] >= sheetImages[frameTable[animIndex][intConstants[1]]].getHeight());

		if (!indexOutOfBounds && !rgbParamsOutOfBounds) {
			dstImage.drawImage(sheetImages[frameTable[animIndex][intConstants[1]]], frameTable[animIndex][intConstants[2]],
					frameTable[animIndex][intConstants[3]],
					frameTable[animIndex][intConstants[4]],
					frameTable[animIndex][intConstants[5]], intConstants[1], dstX, dstY, intConstants[4]);
		} else {
			CachedImage cached;
			if ((cached = (CachedImage) entryCache.get(String.valueOf(animIndex))) == null) {
				cached = new CachedImage();
				entryCache.put(String.valueOf(animIndex), cached);
				cached.image = ImageLoader.createImage(RMS.load(String.valueOf(animIndex)));
				if (cached.image == null) {
					cached.lastAccess = System.currentTimeMillis();
					PacketSender.getInstance().requestImage(animIndex);
				}
			} else if ((cached.image == null)
					&& System.currentTimeMillis() - cached.lastAccess > 60000L) {
				cached.lastAccess = System.currentTimeMillis();
				PacketSender.getInstance().requestImage(animIndex);
			}
			if (cached != null) {
				if (cached.image != null) {
					// Tall images hold several frames stacked vertically; pick the one at frameY.
					if (cached.image.getHeight() > intConstants[7]) {
						int w = cached.image.getWidth();
						// Strip height is the image height divided by a constant with the
						// remainder dropped, and frame f starts at y = f*h.
						int h = cached.image.getHeight() / intConstants[4];
						int y = frameY * h;

						dstImage.drawImage(cached.image, intConstants[1], y, w, h,
								intConstants[1], dstX, dstY, intConstants[4]);
					} else {

						dstImage.drawImage(cached.image, intConstants[1], intConstants[1],
								cached.image.getWidth(), cached.image.getHeight(), intConstants[1], dstX, dstY, intConstants[4]);
					}
				}

				cached.createdAt = System.currentTimeMillis();
			}

		}
	}

	private static String sheetName0;
	private static String sheetName1;
	private static String sheetName2;
	private static String sheetName3;
	private static String sheetName4;
	private static String frameTableKey;

	/**
	 * Replaces any existing image for the index and, depending on GameMidlet.volume, persists the
	 * raw bytes under the same key the draw methods load from, so a later cache miss can rebuild
	 * the image without a network request.
	 */
	public static void storeEntry(int animIndex, byte[] frameData) {
		if (guard != guard) {
		}
		CachedImage cached = (CachedImage) entryCache.get(String.valueOf(animIndex));

		if (cached == null) {
			cached = new CachedImage();
			entryCache.put(String.valueOf(animIndex), cached);
		}

		cached.image = ImageLoader.createImage(frameData);
		if (GameMidlet.volume != intConstants[2]) {
			RMS.save(String.valueOf(animIndex), frameData);
		}

	}

	public short offsetX;

}
