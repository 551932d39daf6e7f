/*
 * Draws numbered sprite frames, taking each from one of several preloaded sheet images when the
 * frame's index entry fits inside its sheet, and otherwise from a per-frame image cache. The index
 * (frameTable) is read from a record store record by handleInput, and the sheets are loaded by
 * updateOffset; both must be present before drawFrame, drawFrameSimple or onKey run, since their
 * first test indexes both arrays. Cache entries are keyed by the frame number as a decimal string
 * and filled from a record of the same name. When no image is found, the image is requested over
 * the network at most once per minute, and activate evicts entries not drawn for three minutes.
 * cacheImageData stores delivered image bytes into the same cache and record store.
 */
package game18;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Instances only carry a region record; the drawing and caching work lives in static state shared
 * by all callers.
 */
public final class SpriteCache2 {
    /**
     * One row per frame: column intTable[1] holds the sheet index, and columns intTable[2] to
     * intTable[5] hold the four region values read by handleInput, which are passed to drawRegion
     * in that order.
     */
    public static int[][] frameTable;
    public short regionIndex;
    private static String sheetPath2;
    private static String sheetPath5;
    public short regionX;
    private static String sheetPath3;
    private static String indexStoreName;
    /**
     * Maps a frame number's decimal string to its CacheEntry; an entry is created on the first
     * lookup even when no image exists yet, which lets lastAccess throttle repeat requests.
     */
    public static Hashtable entryCache;
    private static int guard;
    private static int[] intTable;
    private static String encodedTable;
    private static String sheetPath1;
    public short regionY;
    public short regionSize;
    private static String sheetPath4;
    /**
     * Sheet images indexed by the sheet column of frameTable; null between onShow and the next
     * updateOffset.
     */
    private static Image[] sheets;

    static {
        // initStrings must run before initIntTable, which parses encodedTable.
        initStrings();
        initIntTable();
        entryCache = new Hashtable();
    }

    /**
     * Narrows each value to short, so inputs outside -32768..32767 wrap; tag is not stored.
     */
    public SpriteCache2(int tag, int regionY, int regionX, int regionIndex, int regionSize) {
        this.regionY = (short) regionY;
        this.regionX = (short) regionX;
        this.regionIndex = (short) regionIndex;
        this.regionSize = (short) regionSize;
    }

    /**
     * Constructing an instance reloads the frame index as a side effect.
     */
    public SpriteCache2() {
        handleInput();
    }

    /**
     * Replaces the image of the frame's cache entry, creating the entry if needed. Unless the run
     * mode equals table entry intTable[2], it also writes the raw bytes to the record store under
     * the same key, so after activate evicts the entry the image can be reloaded from storage
     * instead of requested again.
     */
    public static void cacheImageData(int frameId, byte[] data) {
        if (guard != guard) {
        }
        CacheEntry entry;
        if ((entry = (CacheEntry) entryCache.get(String.valueOf(frameId))) == null) {
            entry = new CacheEntry();
            entryCache.put(String.valueOf(frameId), entry);
        }
        entry.image = ImageLoader.createImage(data);
        if (GameMidlet.runMode != intTable[2]) {
            RMS.save(String.valueOf(frameId), data);
        }
    }

    /**
     * Undoes a per-position byte transform on all but the last two bytes, then checks a 16-bit
     * hash of the decoded bytes against those two bytes read big-endian; a mismatch or a UTF-8
     * decoding failure yields an empty string instead of an exception.
     */
    private static String decodeString(byte[] data) {
        if (guard != guard) {
        }
        int length = data.length - 2;
        byte[] result = new byte[length];
        byte[] keyBytes = {};
        for (int i = 0; i < length; i++) {
            int transformed = (data[i] & 0xFF) ^ (i * 13 & 0xFF);
            int keyByte = keyBytes[i * 7 + 3 & 0xF] & 0xFF;
            result[i] = (byte) ((transformed ^ keyByte) - (keyBytes[i & 0xF] & 0xFF) & 0xFF);
        }
        // The hash is h = h*31 + b kept to 16 bits; decoded bytes 1, 2 give 1 and then 33, so the
        // trailer must be 0x00, 0x21.
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (result[i] & 0xFF) & 0xFFFF;
        }
        int expected = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(result, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Draws a frame at (x, y); for a cached image taller than intTable[7], the image is treated as
     * a stack of equal-height rows and only the strip selected by row is drawn.
     */
    public static void drawFrame(ScaledGraphics g, int frameId, int x, int y, int transform, int anchor, int row) {
        if (guard != guard) {
        }
        // A sheet is used only when both horizontal region values are below the sheet's width and
        // both vertical ones below its height; a frame number past the table, or an entry that
        // fails any test, falls through to the cache.
        if (frameId < frameTable.length &&
                frameTable[frameId][intTable[2]] < sheets[frameTable[frameId][intTable[1]]].getWidth() &&
                frameTable[frameId][intTable[4]] < sheets[frameTable[frameId][intTable[1]]].getWidth() &&
                frameTable[frameId][intTable[3]] < sheets[frameTable[frameId][intTable[1]]].getHeight() &&
                frameTable[frameId][intTable[5]] < sheets[frameTable[frameId][intTable[1]]].getHeight()) {
            g.drawRegion(sheets[frameTable[frameId][intTable[1]]], frameTable[frameId][intTable[2]],
                    frameTable[frameId][intTable[3]], frameTable[frameId][intTable[4]],
                    frameTable[frameId][intTable[5]], intTable[1], x, y, intTable[4]);
            return;
        }
        // Not on a sheet: use the cached image, loading it from storage or requesting it when missing.
        CacheEntry entry;
        // A miss creates the entry at once and tries the stored record; only if that yields no
        // image is a network request sent and its time noted.
        if ((entry = (CacheEntry) entryCache.get(String.valueOf(frameId))) == null) {
            entry = new CacheEntry();
            entryCache.put(String.valueOf(frameId), entry);
            entry.image = ImageLoader.createImage(RMS.loadRecord(String.valueOf(frameId)));
            if (entry.image == null) {
                entry.lastAccess = System.currentTimeMillis();
                NetworkSender.getInstance().sendAmount(frameId);
            }
        } else if (entry.image == null && System.currentTimeMillis() - entry.lastAccess > 60000L) {
            entry.lastAccess = System.currentTimeMillis();
            NetworkSender.getInstance().sendAmount(frameId);
        }
        if (entry != null) {
            if (entry.image != null) {
                if (entry.image.getHeight() > intTable[7]) {
                    int regionWidth = entry.image.getWidth();
                    // Integer division: if the divisor were 3, a 100-pixel-high image would give
                    // 33-pixel rows starting at 0, 33 and 66, and its bottom pixel row would never
                    // be drawn.
                    int regionHeight = entry.image.getHeight() / intTable[4];
                    g.drawRegion(entry.image, intTable[1], row * regionHeight, regionWidth,
                            regionHeight, intTable[1], x, y, intTable[4]);
                } else {
                    g.drawRegion(entry.image, intTable[1], intTable[1], entry.image.getWidth(), entry.image.getHeight(),
                            intTable[1], x, y, intTable[4]);
                }
            }
            // Stamps the draw time even when no image could be drawn, so activate keeps entries
            // that are still being requested.
            entry.created = System.currentTimeMillis();
        }
    }

    /**
     * Fills the sheet paths, the index record name and the source text that initIntTable parses.
     */
    private static void initStrings() {
        if (guard != guard) {
        }
        sheetPath1 = decodeString(new byte[]{});
        sheetPath2 = decodeString(new byte[]{});
        sheetPath3 = decodeString(new byte[]{});
        sheetPath4 = decodeString(new byte[]{});
        sheetPath5 = decodeString(new byte[]{});
        indexStoreName = decodeString(new byte[]{});
        encodedTable = decodeString(new byte[]{});
    }

    /**
     * Reloads the frame index through the constructor's side effect; the instance itself is
     * discarded.
     */
    public static void onHide() {
        if (guard != guard) {
        }
        new SpriteCache2();
    }

    /**
     * Reads a big-endian short frame count, then for each frame one unsigned byte for the sheet
     * index and four shorts for the region values. An exception before the count is read keeps the
     * old table; one during the loop leaves the remaining rows zero. Either way the exception is
     * swallowed.
     */
    private static void handleInput() {
        if (guard != guard) {
        }
        try {
            DataInputStream stream = new DataInputStream(new ByteArrayInputStream(RMS.loadRecord(indexStoreName)));
            short count = stream.readShort();
            frameTable = new int[count][intTable[0]];
            for (int i = intTable[1]; i < count; ++i) {
                frameTable[i][intTable[1]] = stream.readUnsignedByte();
                frameTable[i][intTable[2]] = stream.readShort();
                frameTable[i][intTable[3]] = stream.readShort();
                frameTable[i][intTable[4]] = stream.readShort();
                frameTable[i][intTable[5]] = stream.readShort();
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Drops the sheet references so the images can be collected; updateOffset must run before the
     * next sheet lookup.
     */
    public static void onShow() {
        if (guard != guard) {
        }
        sheets = null;
        System.gc();
    }

    /**
     * Frees the old sheets before loading the five new ones, so both sets never need to be in
     * memory together, and publishes the array only after all loads return.
     */
    public static void updateOffset() {
        if (guard != guard) {
        }
        sheets = null;
        System.gc();
        Image[] images = new Image[intTable[0]];
        images[intTable[1]] = MainGameCanvas.loadImage(sheetPath1);
        images[intTable[2]] = MainGameCanvas.loadImage(sheetPath2);
        images[intTable[3]] = MainGameCanvas.loadImage(sheetPath3);
        images[intTable[4]] = MainGameCanvas.loadImage(sheetPath4);
        images[intTable[5]] = MainGameCanvas.loadImage(sheetPath5);
        sheets = images;
        int[] pixels = new int[intTable[2]];
        pixels[intTable[1]] = intTable[6];
        Image.createRGBImage(pixels, intTable[2], intTable[2], intTable[2] != 0);
        return;
    }

    /**
     * Removes entries whose last draw time (created) is more than 180000 ms old, whether or not
     * they hold an image; the next lookup then reloads from the record store or requests again.
     * Any exception ends the sweep quietly.
     */
    public static void activate() {
        if (guard != guard) {
        }
        try {
            Enumeration keys = entryCache.keys();
            while (keys.hasMoreElements()) {
                String key;
                CacheEntry entry = (CacheEntry) entryCache.get(key = (String) keys.nextElement());
                if (System.currentTimeMillis() - entry.created > 180000L) {
                    entryCache.remove(key);
                }
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Performs the same sheet test and cache load or request as drawFrame, without drawing or
     * updating created. It returns the intTable[2] flag when the frame is on a sheet, has an
     * image, or is still inside its 60-second wait, and the intTable[1] flag when a lookup or
     * request was just started.
     */
    public static boolean onKey(int frameId) {
        if (guard != guard) {
        }
        if (frameId < frameTable.length &&
                frameTable[frameId][intTable[2]] < sheets[frameTable[frameId][intTable[1]]].getWidth() &&
                frameTable[frameId][intTable[4]] < sheets[frameTable[frameId][intTable[1]]].getWidth() &&
                frameTable[frameId][intTable[3]] < sheets[frameTable[frameId][intTable[1]]].getHeight() &&
                frameTable[frameId][intTable[5]] < sheets[frameTable[frameId][intTable[1]]].getHeight()) {
            return intTable[2] != 0;
        }
        CacheEntry entry;
        if ((entry = (CacheEntry) entryCache.get(String.valueOf(frameId))) == null) {
            entry = new CacheEntry();
            entryCache.put(String.valueOf(frameId), entry);
            entry.image = ImageLoader.createImage(RMS.loadRecord(String.valueOf(frameId)));
            if (entry.image == null) {
                entry.lastAccess = System.currentTimeMillis();
                NetworkSender.getInstance().sendAmount(frameId);
            }
            return intTable[1] != 0;
        } else {
            if (entry.image != null) {
                return intTable[2] != 0;
            }
            if (entry.image == null && System.currentTimeMillis() - entry.lastAccess > 60000L) {
                entry.lastAccess = System.currentTimeMillis();
                NetworkSender.getInstance().sendAmount(frameId);
                return intTable[1] != 0;
            }
        }
        return intTable[2] != 0;
    }

    /**
     * An out-of-range frame number throws ArrayIndexOutOfBoundsException.
     */
    public static int getFrameHeight(int frameId) {
        if (guard != guard) {
        }
        return frameTable[frameId][intTable[5]];
    }

    /**
     * Uses the same lookup as drawFrame, but passes the caller's transform and anchor through and
     * always draws the whole cached image.
     */
    public static void drawFrameSimple(ScaledGraphics g, int frameId, int x, int y, int transform, int anchor) {
        if (guard != guard) {
        }
        if (frameId < frameTable.length &&
                frameTable[frameId][intTable[2]] < sheets[frameTable[frameId][intTable[1]]].getWidth() &&
                frameTable[frameId][intTable[4]] < sheets[frameTable[frameId][intTable[1]]].getWidth() &&
                frameTable[frameId][intTable[3]] < sheets[frameTable[frameId][intTable[1]]].getHeight() &&
                frameTable[frameId][intTable[5]] < sheets[frameTable[frameId][intTable[1]]].getHeight()) {
            g.drawRegion(sheets[frameTable[frameId][intTable[1]]], frameTable[frameId][intTable[2]],
                    frameTable[frameId][intTable[3]], frameTable[frameId][intTable[4]],
                    frameTable[frameId][intTable[5]], transform, x, y, anchor);
            return;
        }
        CacheEntry entry;
        if ((entry = (CacheEntry) entryCache.get(String.valueOf(frameId))) == null) {
            entry = new CacheEntry();
            entryCache.put(String.valueOf(frameId), entry);
            entry.image = ImageLoader.createImage(RMS.loadRecord(String.valueOf(frameId)));
            if (entry.image == null) {
                entry.lastAccess = System.currentTimeMillis();
                NetworkSender.getInstance().sendAmount(frameId);
            }
        } else if (entry.image == null && System.currentTimeMillis() - entry.lastAccess > 60000L) {
            entry.lastAccess = System.currentTimeMillis();
            NetworkSender.getInstance().sendAmount(frameId);
        }
        if (entry != null) {
            if (entry.image != null) {
                g.drawRegion(entry.image, intTable[1], intTable[1], entry.image.getWidth(),
                        entry.image.getHeight(), transform, x, y, anchor);
            }
            entry.created = System.currentTimeMillis();
        }
    }

    /**
     * Packs each group of four characters into one int, first character in the high byte:
     * characters 0, 0, 1, 2 give 258. Characters past a multiple of four are ignored, and a
     * character above 255 would overlap the next byte.
     */
    private static void initIntTable() {
        if (guard != guard) {
        }
        String l = encodedTable;
        int count = l.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = (l.charAt(i * 4) << 24) | (l.charAt(i * 4 + 1) << 16) | (l.charAt(i * 4 + 2) << 8) | l.charAt(i * 4 + 3);
        }
    }
}
