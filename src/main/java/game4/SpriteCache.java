/*
 * Draws animation frames from one of two sources: a set of sprite sheets, cut out using a frame
 * table read from the record store, or separate per-frame images held in IMAGE_TABLE under the
 * frame number as a decimal string. A frame uses the per-frame table when its index is past the
 * table or when any of its rectangle values reaches the sheet's width or height. A per-frame image
 * is first looked for in the record store; if it is not there, it is requested through
 * PacketSender, and the request is sent again after more than a minute without an image, checked
 * whenever the frame is drawn or tested. storeEntry fills entries when bytes arrive, and
 * evictStale drops entries whose last draw is over three minutes old. Drawing needs both
 * initFrames and loadSheets to have run, because the draw methods read FRAME_TABLE and
 * SPRITE_SHEETS directly.
 */
package game4;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class SpriteCache {
	private static String[] SPRITE_SHEET_NAMES;
	private static Image[] SPRITE_SHEETS;
	/**
	 * One row per frame. The columns picked by constants[1] to constants[5] hold the sheet index
	 * and then the source x, y, width and height, in the order loadFrameTable reads them.
	 */
	public static int[][] FRAME_TABLE;
	/**
	 * Maps the frame number as a string to its CachedImage. An entry whose image is still null
	 * means a request has been sent and accessTime records when.
	 */
	public static Hashtable IMAGE_TABLE;
	private static int opaqueGuard;
	private static String frameDataKey;
	public short offsetX;
	public short offsetY;

	public short clipHeight;

	public short clipWidth;
	private static int[] constants;
	private static String constantsKey;

	public SpriteCache(int frameIndex, int clipW, int clipH, int offX, int offY) {
		clipWidth = (short) clipW;
		clipHeight = (short) clipH;
		offsetX = (short) offX;
		offsetY = (short) offY;
	}

	/**
	 * Loads the frame table as a side effect; initFrames creates an instance only for this.
	 */
	public SpriteCache() {
		loadFrameTable();
	}

	/**
	 * Reuses the entry that a draw may have left waiting, so the next draw finds the image in
	 * place. The bytes are also saved under the frame key unless GameMidlet.hintX equals
	 * constants[2], which lets a later first lookup load them from the record store instead of
	 * asking again.
	 */
	public static void storeEntry(int frameId, byte[] data) {
		CachedImage entry = (CachedImage) IMAGE_TABLE.get(frameId + "");
		if (entry == null) {
			entry = new CachedImage();
			IMAGE_TABLE.put(frameId + "", entry);
		}
		entry.image = KeyCodec.createImage(data);
		if (GameMidlet.hintX != constants[2]) {
			RMS.save(frameId + "", data);
		}
	}

	private static String decodeString(byte[] encoded) {
		// The last two bytes are a big-endian checksum over the decoded bytes: a rolling hash
		// times 31, kept to 16 bits. A mismatch or a failed UTF-8 conversion yields an empty
		// string.
		int len = encoded.length - 2;
		byte[] data = new byte[len];
		byte[] key = new byte[] {};
		for (int i = 0; i < len; i++) {
			int value = (encoded[i] & -1) ^ ((i * 13) & 255);
			value ^= key[((i * 7) + 3) & 15] & -1;
			value -= key[i & 15] & 255;
			data[i] = (byte) value;
		}
		int checksum = 0;
		for (int i = 0; i < len; i++) {
			checksum = ((checksum * 31) + (data[i] & 255)) & 65535;
		}
		int expected = ((encoded[len] & 255) << 8) | (encoded[len + 1] & 255);
		if (checksum != expected) {
			return "";
		}
		try {
			return new String(data, 0, len, "UTF-8");
		} catch (Exception ignored) {
			return "";
		}
	}

	/**
	 * Same lookup as drawFrame. When a cached image is taller than constants[7], it is treated as
	 * a vertical strip of constants[4] equal bands, and band number row is drawn; for example, a
	 * 96-pixel image cut into 4 bands gives h = 24, so row 2 starts at y 48. Fixed constants are
	 * passed to drawRegion in place of the transform and anchor arguments.
	 */
	public static void drawFrameRow(ScaledGraphics g, int frameIndex, int x, int y, int transform, int anchor,
			int row) {

		// Frames outside the sprite sheets come from the per-frame image cache
		if ((frameIndex >= FRAME_TABLE.length)
				|| (FRAME_TABLE[frameIndex][constants[2]] >= SPRITE_SHEETS[FRAME_TABLE[frameIndex][constants[1]]]
						.getWidth())
				|| (FRAME_TABLE[frameIndex][constants[4]] >= SPRITE_SHEETS[FRAME_TABLE[frameIndex][constants[1]]]
						.getWidth())
				|| (FRAME_TABLE[frameIndex][constants[3]] >= SPRITE_SHEETS[FRAME_TABLE[frameIndex][constants[1]]]
						.getHeight())
				|| (FRAME_TABLE[frameIndex][constants[5]] >= SPRITE_SHEETS[FRAME_TABLE[frameIndex][constants[1]]]
						.getHeight())) {
			CachedImage entry3 = (CachedImage) IMAGE_TABLE.get(frameIndex + "");
			if (entry3 == null) {
				entry3 = new CachedImage();
				IMAGE_TABLE.put(frameIndex + "", entry3);
				// A new entry tries the record store first. Only when no image results is the time
				// stamped and a network request sent.
				entry3.image = KeyCodec.createImage(RMS.load(frameIndex + ""));
				if (entry3.image == null) {
					entry3.accessTime = System.currentTimeMillis();
					PacketSender.getInstance().sendIntAn(frameIndex);
				}
			} else if ((entry3.image == null)
					&& (System.currentTimeMillis() - entry3.accessTime > 60000L)) {
				entry3.accessTime = System.currentTimeMillis();
				PacketSender.getInstance().sendIntAn(frameIndex);
			}

			if (entry3 != null) {
				if (entry3.image != null) {
					if (entry3.image.getHeight() > constants[7]) {
						int w = entry3.image.getWidth();
						int h = entry3.image.getHeight() / constants[4];
						g.drawRegion(entry3.image, constants[1], row * h, w, h, constants[1], x, y,
								constants[4]);
					} else {
						g.drawRegion(entry3.image, constants[1], constants[1],
								entry3.image.getWidth(), entry3.image.getHeight(), constants[1], x, y,
								constants[4]);
					}
				}
				// This stamp is refreshed on every draw, even while the image is missing, so
				// evictStale measures time since last use rather than since creation.
				entry3.createdAt = System.currentTimeMillis();
			}
			return;
		}

		// Sheet frames take their sheet and source rectangle straight from the table row, with no
		// cache involved.
		g.drawRegion(SPRITE_SHEETS[FRAME_TABLE[frameIndex][constants[1]]], FRAME_TABLE[frameIndex][constants[2]],
				FRAME_TABLE[frameIndex][constants[3]], FRAME_TABLE[frameIndex][constants[4]],
				FRAME_TABLE[frameIndex][constants[5]], constants[1], x, y, constants[4]);
	}

	private static void initStrings() {

		SPRITE_SHEET_NAMES = new String[] { decodeString(new byte[] {}), decodeString(new byte[] {}),
				decodeString(new byte[] {}), decodeString(new byte[] {}), decodeString(new byte[] {}) };
		frameDataKey = decodeString(new byte[] {});
		constantsKey = decodeString(new byte[] {});
	}

	public static void initFrames() {
		new SpriteCache();
	}

	private static void initConstants() {
		String s = constantsKey;
		int len = s.length() / 4;
		constants = new int[len];
		for (int i = 0; i < len; i++) {
			constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8)
					| s.charAt(i * 4 + 3);
		}
	}

	/**
	 * Reads a short frame count, then for each row one unsigned byte (the sheet index) and four
	 * shorts. Rows are constants[0] ints wide. Any exception while reading is swallowed, which
	 * leaves FRAME_TABLE with only the rows filled so far, or unset if the count could not be
	 * read.
	 */
	private static void loadFrameTable() {

		try {
			DataInputStream in = new DataInputStream(
					new ByteArrayInputStream(RMS.load(frameDataKey)));

			FRAME_TABLE = new int[in.readShort()][constants[0]];

			for (int i = constants[1]; i < FRAME_TABLE.length; i++) {
				FRAME_TABLE[i][constants[1]] = in.readUnsignedByte();
				FRAME_TABLE[i][constants[2]] = in.readShort();
				FRAME_TABLE[i][constants[3]] = in.readShort();
				FRAME_TABLE[i][constants[4]] = in.readShort();
				FRAME_TABLE[i][constants[5]] = in.readShort();
			}
		} catch (Exception ignored) {
		}
	}

	public static void releaseSheets() {
		SPRITE_SHEETS = null;
		System.gc();
	}

	/**
	 * The old sheets are dropped and garbage collection is requested before the new ones are
	 * loaded, so both sets need not fit in memory at the same time.
	 */
	public static void loadSheets() {
		SPRITE_SHEETS = null;
		System.gc();
		Image[] sheets = new Image[constants[0]];
		sheets[constants[1]] = GameScreen.loadImage(SPRITE_SHEET_NAMES[0]);
		sheets[constants[2]] = GameScreen.loadImage(SPRITE_SHEET_NAMES[1]);
		sheets[constants[3]] = GameScreen.loadImage(SPRITE_SHEET_NAMES[2]);
		sheets[constants[4]] = GameScreen.loadImage(SPRITE_SHEET_NAMES[3]);
		sheets[constants[5]] = GameScreen.loadImage(SPRITE_SHEET_NAMES[4]);
		// The array is published only after all sheets are loaded, so a draw never sees a partly
		// filled set.
		SPRITE_SHEETS = sheets;
		int[] rgb = new int[constants[2]];
		rgb[constants[1]] = constants[6];
		Image.createRGBImage(rgb, constants[2], constants[2], constants[2] != 0);
	}

	/**
	 * Only the draw methods refresh createdAt; isFrameReady and storeEntry do not. Any exception
	 * during the pass stops the sweep without reporting it.
	 */
	public static void evictStale() {
		try {
			Enumeration keys = IMAGE_TABLE.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				CachedImage entry = (CachedImage) IMAGE_TABLE.get(key);
				if (System.currentTimeMillis() - entry.createdAt > 180000L) {
					IMAGE_TABLE.remove(key);
				}
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Runs the same lookup and request logic as drawFrame without drawing. It returns the
	 * constants[2] flag for sheet frames, when the image is in hand, or while a request is under a
	 * minute old. It returns the constants[1] flag right after a first lookup or a re-sent
	 * request, even if the record store supplied the image.
	 */
	public static boolean isFrameReady(int frameIndex) {
		if ((frameIndex >= FRAME_TABLE.length)
				|| (FRAME_TABLE[frameIndex][constants[2]] >= SPRITE_SHEETS[FRAME_TABLE[frameIndex][constants[1]]]
						.getWidth())
				|| (FRAME_TABLE[frameIndex][constants[4]] >= SPRITE_SHEETS[FRAME_TABLE[frameIndex][constants[1]]]
						.getWidth())
				|| (FRAME_TABLE[frameIndex][constants[3]] >= SPRITE_SHEETS[FRAME_TABLE[frameIndex][constants[1]]]
						.getHeight())
				|| (FRAME_TABLE[frameIndex][constants[5]] >= SPRITE_SHEETS[FRAME_TABLE[frameIndex][constants[1]]]
						.getHeight())) {
			CachedImage entry = (CachedImage) IMAGE_TABLE.get(frameIndex + "");
			if (entry == null) {
				entry = new CachedImage();
				IMAGE_TABLE.put(frameIndex + "", entry);
				entry.image = KeyCodec.createImage(RMS.load(frameIndex + ""));
				if (entry.image == null) {
					entry.accessTime = System.currentTimeMillis();
					PacketSender.getInstance().sendIntAn(frameIndex);
				}
				return constants[1] != 0;
			}
			if (entry.image != null) {
				return constants[2] != 0;
			}
			if ((entry.image == null)
					&& (System.currentTimeMillis() - entry.accessTime > 60000L)) {
				entry.accessTime = System.currentTimeMillis();
				PacketSender.getInstance().sendIntAn(frameIndex);
				return constants[1] != 0;
			}
			return constants[2] != 0;
		}
		return constants[2] != 0;
	}

	/**
	 * Returns the source-height column. An index past the table throws
	 * ArrayIndexOutOfBoundsException, and unlike the draw methods there is no fallback to the
	 * cache.
	 */
	public static int getFrameHeight(int frameIndex) {
		return FRAME_TABLE[frameIndex][constants[5]];
	}

	/**
	 * Unlike drawFrameRow, this method passes the caller's transform and anchor through on both
	 * paths.
	 */
	public static void drawFrame(ScaledGraphics g, int frameIndex, int x, int y, int transform, int anchor) {

		if ((frameIndex >= FRAME_TABLE.length)
				|| (FRAME_TABLE[frameIndex][constants[2]] >= SPRITE_SHEETS[FRAME_TABLE[frameIndex][constants[1]]]
						.getWidth())
				|| (FRAME_TABLE[frameIndex][constants[4]] >= SPRITE_SHEETS[FRAME_TABLE[frameIndex][constants[1]]]
						.getWidth())
				|| (FRAME_TABLE[frameIndex][constants[3]] >= SPRITE_SHEETS[FRAME_TABLE[frameIndex][constants[1]]]
						.getHeight())
				|| (FRAME_TABLE[frameIndex][constants[5]] >= SPRITE_SHEETS[FRAME_TABLE[frameIndex][constants[1]]]
						.getHeight())) {
			CachedImage entry = (CachedImage) IMAGE_TABLE.get(frameIndex + "");
			if (entry == null) {
				entry = new CachedImage();
				IMAGE_TABLE.put(frameIndex + "", entry);
				entry.image = KeyCodec.createImage(RMS.load(frameIndex + ""));
				if (entry.image == null) {
					entry.accessTime = System.currentTimeMillis();
					PacketSender.getInstance().sendIntAn(frameIndex);
				}
			} else if ((entry.image == null)
					&& (System.currentTimeMillis() - entry.accessTime > 60000L)) {
				entry.accessTime = System.currentTimeMillis();
				PacketSender.getInstance().sendIntAn(frameIndex);
			}

			if (entry != null) {
				if (entry.image != null) {
					g.drawRegion(entry.image, constants[1], constants[1],
							entry.image.getWidth(), entry.image.getHeight(), transform, x, y, anchor);
				}
				entry.createdAt = System.currentTimeMillis();
			}
			return;
		}

		g.drawRegion(SPRITE_SHEETS[FRAME_TABLE[frameIndex][constants[1]]], FRAME_TABLE[frameIndex][constants[2]],
				FRAME_TABLE[frameIndex][constants[3]], FRAME_TABLE[frameIndex][constants[4]],
				FRAME_TABLE[frameIndex][constants[5]], transform, x, y, anchor);
	}

	static {
		// Strings are decoded first because initConstants reads constantsKey. IMAGE_TABLE is
		// created here so storeEntry works even before initFrames runs.
		initStrings();
		initConstants();
		IMAGE_TABLE = new Hashtable();
	}
    /** The frame table and the sprite sheets are loaded. */
    public static void loadResources() {
        initFrames();
        loadSheets();
    }

    /** The sprite sheets are let go while a screen needs the memory (the map screen). */
    public static void clear() {
        releaseSheets();
    }

    /** The sprite sheets are loaded again. */
    public static void restore() {
        loadSheets();
    }
}
