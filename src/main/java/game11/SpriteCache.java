/*
 * Draws sprite frames either from sheet images loaded by loadImages, using a per-frame table read
 * from the record store, or from single images kept in a Hashtable keyed by the id's decimal
 * string. A table row whose stored values fit inside its sheet is drawn from the sheet. Any other
 * id goes through the cache, which fills from the record store and asks the server when that has
 * nothing. Each draw refreshes an entry's timestamp, and evictStaleEntries drops entries left
 * untouched for three minutes. cacheBytes stores image bytes for an id and may also persist them.
 */
package game11;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class SpriteCache {

	private static int[] numbers;
	/**
	 * One row per frame, filled by loadFrameTable: a sheet index in column numbers[1] and four
	 * shorts in columns numbers[2] to numbers[5]. Columns numbers[2] and numbers[4] are checked
	 * against the sheet width, and numbers[3] and numbers[5] against its height.
	 */
	public static int[][] frames;
	private static Image[] sheets;

	public short x;
	public short height;
	public short y;
	public short width;

	/**
	 * Maps the decimal string of an id to its TimedImage. An entry with a null image marks a
	 * pending server request whose time is kept in lastAccess.
	 */
	public static Hashtable cache;

	private static String sheetName0;
	private static String sheetName1;
	private static String sheetName2;
	private static String sheetName3;
	private static String frameTableName;
	private static String sheetName4;
	private static String numberData;

	// === constructors ===
	public SpriteCache(int frameIndex, int x, int y, int w, int h) {
	
		this.x = (short) x;
		this.width = (short) w;
		this.y = (short) y;
		this.height = (short) h;
	}

	public SpriteCache() {
		loadFrameTable();
	}

	/**
	 * Creates the entry if needed and replaces its image with one decoded from data. The raw bytes
	 * go to the record store under the same key unless GameMidlet.hintX equals numbers[2], so a
	 * later cache miss can reload them without the server.
	 */
	public static void cacheBytes(int id, byte[] data) {
		TimedImage entry = (TimedImage) cache.get(String.valueOf(id));
		if (entry == null) {
			entry = new TimedImage();
			cache.put(String.valueOf(id), entry);
		}

		entry.image = ImageLoader.loadFromBytes(data);

		if (GameMidlet.hintX != numbers[2]) {
			RMS.writeRecord(String.valueOf(id), data);
		}
	}

	// === decrypt helper ===
	private static String decode(byte[] input) {
	
		int len = input.length - 2;
		byte[] data = new byte[len];
		byte[] key = { };

		for (int i = 0; i < len; i++) {
			int _pos = i * 13;
			int _mix = key[(i * 7 + 3) & 0xF] & 0xFF;
			// Each byte is XORed with the low byte of i*13 and with a key byte, then a second key
			// byte is subtracted modulo 256.
			data[i] = (byte) ((((input[i] & 0xFF) ^ _pos & 0xFF ^ _mix) & 0xFF)
					- (key[i & 0xF] & 0xFF) & 0xFF);
		}

		int crc = 0;
		for (int i = 0; i < len; i++) {
			// Rolling 16-bit checksum: for decoded bytes 1 and 2 it goes 1, then 1*31+2 = 33. The
			// input must end with the bytes 0x00 0x21 for the text to be returned.
			crc = (crc * 31 + (data[i] & 0xFF)) & 0xFFFF;
		}

		int stored = ((input[len] & 0xFF) << 8) | (input[len + 1] & 0xFF);
		if (crc != stored) {
			return "";
		}

		try {
			return new String(data, 0, len, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	// === init class data ===
	private static void initStrings() {
	
		sheetName0 = decode(new byte[] { });
		sheetName1 = decode(new byte[] { });
		sheetName2 = decode(new byte[] { });
		sheetName3 = decode(new byte[] { });
		sheetName4 = decode(new byte[] { });
		frameTableName = decode(new byte[] { });
		numberData = decode(new byte[] { });
	}

	// Unpacks four chars into each int
	private static void initNumbers() {
	
		String data = numberData;
		int count = data.length() / 4;
		numbers = new int[count];
		for (int n = 0; n < count; n++) {
			numbers[n] = data.charAt(n * 4) << 24 | data.charAt(n * 4 + 1) << 16
					| data.charAt(n * 4 + 2) << 8 | data.charAt(n * 4 + 3);
		}
	}

	// === cache management ===
	public static void evictStaleEntries() {
	
		// Removes entries whose createdAt is more than 180000 ms (three minutes) old. The next
		// draw of such an id then rereads the record store and, if needed, requests the image
		// again. Any exception ends the pass silently.
		try {
			Enumeration keys = cache.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				TimedImage img = (TimedImage) cache.get(key);
				if (System.currentTimeMillis() - img.createdAt > 180000L) {
					cache.remove(key);
				}
			}
		} catch (Exception exception) {
			// ignore
		}
	}

	public static int getFrameHeight(int frameIndex) {
	
		// Reads the table directly, so frameIndex must be a valid row of frames.
		return frames[frameIndex][numbers[5]];
	}

	public static void reloadFrameData() {
		// Constructing an instance reruns loadFrameTable and replaces frames with the current
		// record contents; the object itself is discarded.
		new SpriteCache();
	}

	public static void drawFrame(ScaledGraphics g, int frameIndex, int x, int y, int rotation, int scale) {
		// State 0 selects the first strip of a tall cached image.
		drawFrame(g, frameIndex, x, y, rotation, scale, 0);
	}

	public static void drawFrame(ScaledGraphics g, int frameIndex,
			int x, int y, int rotation, int scale, int state) {

		// The sheet path is taken only for a table row whose four stored values are below the
		// sheet's width or height. Ids at or past frames.length fall through to the per-id cache.
		if (frameIndex < frames.length
				&& frames[frameIndex][numbers[2]] < sheets[frames[frameIndex][numbers[1]]].getWidth()
				&& frames[frameIndex][numbers[4]] < sheets[frames[frameIndex][numbers[1]]].getWidth()
				&& frames[frameIndex][numbers[3]] < sheets[frames[frameIndex][numbers[1]]].getHeight()
				&& frames[frameIndex][numbers[5]] < sheets[frames[frameIndex][numbers[1]]].getHeight()) {

			g.drawRegion(sheets[frames[frameIndex][numbers[1]]],
					frames[frameIndex][numbers[2]], frames[frameIndex][numbers[3]],
					frames[frameIndex][numbers[4]], frames[frameIndex][numbers[5]],
					numbers[1], x, y, numbers[4]);

			return;
		}

		TimedImage entry = (TimedImage) cache.get(String.valueOf(frameIndex));

		// The entry is inserted before loading, so later calls take the retry branch instead of
		// rereading the record store. If the record yields no image, the request time is stored
		// and the server is asked.
		if (entry == null) {
			entry = new TimedImage();
			cache.put(String.valueOf(frameIndex), entry);
			entry.image = ImageLoader.loadFromBytes(
					RMS.readRecord(String.valueOf(frameIndex)));

			if (entry.image == null) {
				entry.lastAccess = System.currentTimeMillis();
				ServerCommands.getInstance().requestImage(frameIndex);
			}

		} else if (entry.image == null) {
			// While the image is still missing, the server is asked again at most once per 60000
			// ms (one minute) after the last request.
			if (System.currentTimeMillis() - entry.lastAccess > 60000L) {
				entry.lastAccess = System.currentTimeMillis();
				ServerCommands.getInstance().requestImage(frameIndex);
			}
		}

		if (entry != null) {
			if (entry.image != null) {
				// Images taller than the table limit are treated as equal vertical strips,
				// numbers[4] of them, and state picks one. A 96-pixel image split three ways gives
				// 32-pixel strips, and state 2 draws rows 64 to 95.
				if (entry.image.getHeight() > numbers[7]) { // animation frame strip
					int fw = entry.image.getWidth();
					int fh = entry.image.getHeight() / numbers[4];
					g.drawRegion(entry.image, numbers[1], fh * state, fw, fh,
							numbers[1], x, y, numbers[4]);
				} else {
					g.drawRegion(entry.image, numbers[1], numbers[1],
							entry.image.getWidth(), entry.image.getHeight(),
							numbers[1], x, y, numbers[4]);
				}
			}

			// Refreshed even while the image is null, so a pending entry is not evicted as long as
			// it keeps being drawn.
			entry.createdAt = System.currentTimeMillis();
		}
	}

	/**
	 * Uses the same lookup as drawFrame, but passes the caller's rotation and scale to drawRegion
	 * and always draws the cached image whole.
	 */
	public static void drawImage(ScaledGraphics g, int imageId,
			int x, int y, int rotation, int scale) {

		if (imageId < frames.length
				&& frames[imageId][numbers[2]] < sheets[frames[imageId][numbers[1]]].getWidth()
				&& frames[imageId][numbers[4]] < sheets[frames[imageId][numbers[1]]].getWidth()
				&& frames[imageId][numbers[3]] < sheets[frames[imageId][numbers[1]]].getHeight()
				&& frames[imageId][numbers[5]] < sheets[frames[imageId][numbers[1]]].getHeight()) {

			g.drawRegion(sheets[frames[imageId][numbers[1]]],
					frames[imageId][numbers[2]], frames[imageId][numbers[3]],
					frames[imageId][numbers[4]], frames[imageId][numbers[5]],
					rotation, x, y, scale);

			return;
		}

		TimedImage entry = (TimedImage) cache.get(String.valueOf(imageId));

		if (entry == null) {
			entry = new TimedImage();
			cache.put(String.valueOf(imageId), entry);
			entry.image = ImageLoader.loadFromBytes(
					RMS.readRecord(String.valueOf(imageId)));

			if (entry.image == null) {
				entry.lastAccess = System.currentTimeMillis();
				ServerCommands.getInstance().requestImage(imageId);
			}

		} else if (entry.image == null) {
			if (System.currentTimeMillis() - entry.lastAccess > 60000L) {
				entry.lastAccess = System.currentTimeMillis();
				ServerCommands.getInstance().requestImage(imageId);
			}
		}

		if (entry != null) {
			if (entry.image != null) {
				g.drawRegion(entry.image, numbers[1], numbers[1],
						entry.image.getWidth(), entry.image.getHeight(),
						rotation, x, y, scale);
			}
			entry.createdAt = System.currentTimeMillis();
		}
	}

	/**
	 * Repeats drawFrame's lookup without drawing, and never touches createdAt. It returns the
	 * numbers[1] flag on a first miss, whether or not the record store supplied the image, and
	 * after a retry request. It returns the numbers[2] flag for a sheet hit, for a cached image
	 * and while a retry is not yet due.
	 */
	public static boolean isFrameReady(int frameIndex) {
	
		if (frameIndex < frames.length
				&& frames[frameIndex][numbers[2]] < sheets[frames[frameIndex][numbers[1]]].getWidth()
				&& frames[frameIndex][numbers[4]] < sheets[frames[frameIndex][numbers[1]]].getWidth()
				&& frames[frameIndex][numbers[3]] < sheets[frames[frameIndex][numbers[1]]].getHeight()
				&& frames[frameIndex][numbers[5]] < sheets[frames[frameIndex][numbers[1]]].getHeight()) {
			return numbers[2] != 0;
		}

		TimedImage img = (TimedImage) cache.get(String.valueOf(frameIndex));

		if (img == null) {
			img = new TimedImage();
			cache.put(String.valueOf(frameIndex), img);
			img.image = ImageLoader.loadFromBytes(
					RMS.readRecord(String.valueOf(frameIndex)));

			if (img.image == null) {
				img.lastAccess = System.currentTimeMillis();
				ServerCommands.getInstance().requestImage(frameIndex);
			}
			return numbers[1] != 0;
		}

		if (img.image != null) {
			return numbers[2] != 0;
		}

		if (img.image == null
				&& System.currentTimeMillis() - img.lastAccess > 60000L) {
			img.lastAccess = System.currentTimeMillis();
			ServerCommands.getInstance().requestImage(frameIndex);
			return numbers[1] != 0;
		}

		return numbers[2] != 0;
	}

	private static void loadFrameTable() {
	
		// Record layout is a signed short count, then one unsigned byte and four signed shorts per
		// row. Failures are swallowed: before allocation frames keeps its old value, and after it
		// the unread rows stay zero.
		try {
			byte[] data = RMS.readRecord(frameTableName);
			DataInputStream dis = new DataInputStream(
					new ByteArrayInputStream(data));

			int count = dis.readShort();
			frames = new int[count][numbers[0]];

			for (int i = numbers[1]; i < count; i++) {
				frames[i][numbers[1]] = dis.readUnsignedByte();
				frames[i][numbers[2]] = dis.readShort();
				frames[i][numbers[3]] = dis.readShort();
				frames[i][numbers[4]] = dis.readShort();
				frames[i][numbers[5]] = dis.readShort();
			}

		} catch (Exception exception) {
			// ignore
		}
	}

	public static void releaseImages() {
		// Drawing a table id indexes sheets, so loadImages must run again before such a draw.
		sheets = null;
		System.gc();
	}

	public static void loadImages() {
		// The old sheets are released and collection requested before loading, so old and new
		// images are not held together. The array is published only after all five loads.
		sheets = null;
		System.gc();

		Image[] newImages = new Image[numbers[0]];
		newImages[numbers[1]] = MainCanvas.loadImage(sheetName0);
		newImages[numbers[2]] = MainCanvas.loadImage(sheetName1);
		newImages[numbers[3]] = MainCanvas.loadImage(sheetName2);
		newImages[numbers[4]] = MainCanvas.loadImage(sheetName3);
		newImages[numbers[5]] = MainCanvas.loadImage(sheetName4);

		sheets = newImages;

		int size = numbers[2];
		int[] rgb = new int[size];
		rgb[numbers[1]] = numbers[6];
		Image.createRGBImage(rgb, size, size, (numbers[2]) != 0);
	}

	static {

		// initNumbers reads numberData, which initStrings decodes, and every method depends on
		// numbers or cache.
		initStrings();
		initNumbers();

		cache = new Hashtable();
	}
    public static java.util.Hashtable entryCache;
}
