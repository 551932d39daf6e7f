/*
 * Draws sprite frames from one of two sources: a rectangle cut from a preloaded sprite sheet
 * described by frameTable, or a standalone image held in entryCache. A standalone image is taken
 * from RMS storage first and, if absent, requested through PacketSender. store() fills entryCache
 * when image bytes arrive and also persists them to RMS. The static initializer must run
 * initStrings before initTable, because initTable parses tableKey and every later lookup indexes
 * numTable. frameTable and sheets stay unset until reloadFrames and loadImages run, and the draw
 * and isReady methods dereference both.
 */
package game13;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class SpriteCache {
    /**
     * One row per cache key; the unsigned byte read first selects a sheet, and the four shorts
     * after it are what drawFrame passes to drawRegion as source x, y, width and height.
     */
    public static int[][] frameTable;
    /**
     * Maps the decimal string of a cache key to its ImageCacheEntry; an entry with a null image
     * marks a request already sent.
     */
    public static Hashtable entryCache;
    /**
     * Sprite sheets indexed by the first frameTable column; null between clearImages and the end
     * of loadImages.
     */
    private static Image[] sheets;

    public short width;
    public short height;
    public short offsetX;
    public short offsetY;

    private static String sheetPath0;
    private static String sheetPath1;
    private static String sheetPath2;
    private static String sheetPath3;
    private static String sheetPath4;
    private static String frameDataPath;
    private static int[] numTable;
    private static String tableKey;
    private static int opaqueGuard;

    static {
        // initStrings must run first, since initTable reads tableKey.
        initStrings();
        initTable();
        entryCache = new Hashtable();
    }

    /**
     * entryIndex is not stored; only the four geometry values are kept, each narrowed to short.
     */
    public SpriteCache(int entryIndex, int offsetX, int offsetY, int width, int height) {
        this.offsetX = (short) offsetX;
        this.offsetY = (short) offsetY;
        this.width = (short) width;
        this.height = (short) height;
    }

    /**
     * Built only for the side effect of reloading the static frameTable; the instance fields stay
     * zero.
     */
    public SpriteCache() {
        loadFrameTable();
    }

    /**
     * Reuses an existing entry so any timestamps already on it are kept, and only its image is
     * replaced.
     */
    public static void store(int entryId, byte[] imageData) {
        int guard = opaqueGuard;  // opaque predicate: always false
        if (guard != opaqueGuard) guard = guard;
        ImageCacheEntry entry = (ImageCacheEntry) entryCache.get(String.valueOf(entryId));
        if (entry == null) {
            entry = new ImageCacheEntry();
            entryCache.put(String.valueOf(entryId), entry);
        }
        entry.image = ImageLoader2.createImage(imageData);
        // The RMS copy is what the draw paths load first on a later cache miss, so skipping it
        // means the image is requested again after eviction.
        if (GameMidlet.hintX != numTable[2]) {
            RMS.save(String.valueOf(entryId), imageData);
        }
    }

    /**
     * Decodes the payload and checks it against a 16-bit checksum held in the last two bytes; a
     * mismatch or a failed UTF-8 decode yields an empty string.
     */
    private static String decodeSpriteStr(byte[] encoded) {
        int guard = opaqueGuard;  // opaque predicate: always false
        if (guard != opaqueGuard) guard = guard;
        int payloadLen = encoded.length - 2;
        byte[] plain = new byte[payloadLen];
        byte[] key = new byte[]{};
        for (int i = 0; i < payloadLen; i++) {
            // Each byte is XORed with the low byte of i*13 and with one key byte, then has a
            // second key byte subtracted, all kept to 8 bits.
            plain[i] = (byte) ((encoded[i] & 0xFF ^ (i * 13) & 0xFF ^ key[(i * 7 + 3) & 15] & 0xFF) - (key[i & 15] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        // Rolling hash kept to 16 bits: plain bytes 1 and 2 give 0*31+1 = 1, then 1*31+2 = 33.
        for (int ci = 0; ci < payloadLen; ci++) checksum = checksum * 31 + (plain[ci] & 0xFF) & 0xFFFF;
        // Big-endian: trailing bytes 0x00 and 0x21 give 33, which would match the example above.
        int stored = ((encoded[payloadLen] & 0xFF) << 8) | (encoded[payloadLen + 1] & 0xFF);
        if (checksum != stored) return "";
        try {
            return new String(plain, 0, payloadLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same lookup as drawFrame, but a standalone image taller than numTable[7] is treated as a
     * vertical strip of frames and only row band frameIndex is drawn.
     */
    public static void drawFrameCached(ScaledGraphics g, int cacheKey, int x, int y, int anchor, int transform, int frameIndex) {
        int guard = opaqueGuard;  // opaque predicate: always false
        if (guard != opaqueGuard) guard = guard;
        // Each check compares a single stored value against the sheet size, not offset plus
        // extent; a key past the table end falls through to the standalone-image path.
        if (cacheKey < frameTable.length && frameTable[cacheKey][numTable[2]] < sheets[frameTable[cacheKey][numTable[1]]].getWidth() && frameTable[cacheKey][numTable[4]] < sheets[frameTable[cacheKey][numTable[1]]].getWidth() && frameTable[cacheKey][numTable[3]] < sheets[frameTable[cacheKey][numTable[1]]].getHeight() && frameTable[cacheKey][numTable[5]] < sheets[frameTable[cacheKey][numTable[1]]].getHeight()) {
            g.drawRegion(sheets[frameTable[cacheKey][numTable[1]]], frameTable[cacheKey][numTable[2]], frameTable[cacheKey][numTable[3]], frameTable[cacheKey][numTable[4]], frameTable[cacheKey][numTable[5]], numTable[1], x, y, numTable[4]);
        } else {
            // Cache miss: create the entry before loading so later calls see it and only the
            // 60-second throttle can trigger another request.
            ImageCacheEntry entry = (ImageCacheEntry) entryCache.get(String.valueOf(cacheKey));
            if (entry == null) {
                entry = new ImageCacheEntry();
                entryCache.put(String.valueOf(cacheKey), entry);
                // RMS is tried first; the network request goes out only when no usable stored
                // image is found.
                entry.image = ImageLoader2.createImage(RMS.load(String.valueOf(cacheKey)));
                if (entry.image == null) {
                    entry.lastUsed = System.currentTimeMillis();
                    PacketSender.getInstance().requestSpriteImage(cacheKey);
                }
            } else {
                if (entry.image == null) {
                    // Re-requests at most once every 60000 ms while the image is still missing.
                    if (System.currentTimeMillis() - entry.lastUsed > 60000L) {
                        entry.lastUsed = System.currentTimeMillis();
                        PacketSender.getInstance().requestSpriteImage(cacheKey);
                    }
                }
            }
            if (entry != null) {
                // The nested ifs bind the else to the height test, so a null image draws nothing
                // and still has its use time refreshed.
                if (entry.image != null) if (entry.image.getHeight() > numTable[7]) {
                    int singleWidth = entry.image.getWidth();
                    // Frame height is the image height divided by numTable[4]; with a divisor of 4
                    // and a 64-pixel image, each band is 16 rows and frameIndex 2 starts at row
                    // 32.
                    int frameHeight = entry.image.getHeight() / numTable[4];
                    g.drawRegion(entry.image, numTable[1], frameIndex * frameHeight, singleWidth, frameHeight, numTable[1], x, y, numTable[4]);
                } else {
                    g.drawRegion(entry.image, numTable[1], numTable[1], entry.image.getWidth(), entry.image.getHeight(), numTable[1], x, y, numTable[4]);
                }
                // Refreshing created on each draw keeps the entry clear of evictStale's 180-second
                // cutoff.
                entry.created = System.currentTimeMillis();
                return;
            } else {
                return;
            }
        }
    }

    /**
     * Fills the sheet paths, the frame-data record name and the key that initTable parses.
     */
    private static void initStrings() {
        int guard = opaqueGuard;  // opaque predicate: always false
        if (guard != opaqueGuard) guard = guard;
        sheetPath0 = decodeSpriteStr(new byte[]{});
        sheetPath1 = decodeSpriteStr(new byte[]{});
        sheetPath2 = decodeSpriteStr(new byte[]{});
        sheetPath3 = decodeSpriteStr(new byte[]{});
        sheetPath4 = decodeSpriteStr(new byte[]{});
        frameDataPath = decodeSpriteStr(new byte[]{});
        tableKey = decodeSpriteStr(new byte[]{});
    }

    /**
     * Reloads frameTable by running the no-argument constructor.
     */
    public static void reloadFrames() {
        int guard = opaqueGuard;  // opaque predicate: always false
        if (guard != opaqueGuard) guard = guard;
        new SpriteCache();
    }

    /**
     * Record layout: a short row count, then per row one unsigned byte and four shorts.
     */
    private static void loadFrameTable() {
        int guard = opaqueGuard;  // opaque predicate: always false
        if (guard != opaqueGuard) guard = guard;
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(RMS.load(frameDataPath)));
            short count = in.readShort();
            // Rows are allocated before any are read, so a read failure partway leaves a new table
            // whose unread rows stay zero; a failed RMS load leaves the previous table in place.
            frameTable = new int[count][numTable[0]];
            // Rows below numTable[1] are neither read nor counted in the stream.
            for (int i = numTable[1]; i < count; i++) {
                frameTable[i][numTable[1]] = in.readUnsignedByte();
                frameTable[i][numTable[2]] = in.readShort();
                frameTable[i][numTable[3]] = in.readShort();
                frameTable[i][numTable[4]] = in.readShort();
                frameTable[i][numTable[5]] = in.readShort();
            }
        } catch (Exception e) {
            return;
        }

    }

    /**
     * Drops the sheet references so the garbage collector can reclaim them; drawFrame and isReady
     * need loadImages again before use.
     */
    public static void clearImages() {
        int guard = opaqueGuard;  // opaque predicate: always false
        if (guard != opaqueGuard) guard = guard;
        sheets = null;
        System.gc();
    }

    /**
     * Releases the old sheets before loading so both sets are not held in memory at once.
     */
    public static void loadImages() {
        int guard = opaqueGuard;  // opaque predicate: always false
        if (guard != opaqueGuard) guard = guard;
        sheets = null;
        System.gc();
        Image[] images = new Image[numTable[0]];
        images[numTable[1]] = MainCanvas.loadImage(sheetPath0);
        images[numTable[2]] = MainCanvas.loadImage(sheetPath1);
        images[numTable[3]] = MainCanvas.loadImage(sheetPath2);
        images[numTable[4]] = MainCanvas.loadImage(sheetPath3);
        images[numTable[5]] = MainCanvas.loadImage(sheetPath4);
        // The array is assigned only after all five loads, so sheets is never a partly filled
        // array.
        sheets = images;
        int[] pixels = new int[numTable[2]];
        pixels[numTable[1]] = numTable[6];
        Image.createRGBImage(pixels, numTable[2], numTable[2], numTable[2] != 0);
    }

    /**
     * Removes entries not drawn for more than 180000 ms; any exception ends the pass quietly and
     * leaves the remaining entries for the next call.
     */
    public static void evictStale() {
        int guard = opaqueGuard;  // opaque predicate: always false
        if (guard != opaqueGuard) guard = guard;
        try {
            Enumeration keys = entryCache.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                ImageCacheEntry entry = (ImageCacheEntry) entryCache.get(key);
                // created is set by the draw methods; an entry never drawn keeps whatever value
                // ImageCacheEntry starts with.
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
     * Runs the same miss handling as the draw paths, but reports whether the sprite can be drawn
     * instead of drawing it.
     */
    public static boolean isReady(int cacheKey) {
        int guard = opaqueGuard;  // opaque predicate: always false
        if (guard != opaqueGuard) guard = guard;
        // Negated form of the sheet-bounds test in drawFrame; when the sheet region fits, control
        // skips to the final return.
        if (cacheKey >= frameTable.length || frameTable[cacheKey][numTable[2]] >= sheets[frameTable[cacheKey][numTable[1]]].getWidth() || frameTable[cacheKey][numTable[4]] >= sheets[frameTable[cacheKey][numTable[1]]].getWidth() || frameTable[cacheKey][numTable[3]] >= sheets[frameTable[cacheKey][numTable[1]]].getHeight() || frameTable[cacheKey][numTable[5]] >= sheets[frameTable[cacheKey][numTable[1]]].getHeight()) {
            ImageCacheEntry entry = (ImageCacheEntry) entryCache.get(String.valueOf(cacheKey));
            if (entry == null) {
                entry = new ImageCacheEntry();
                entryCache.put(String.valueOf(cacheKey), entry);
                entry.image = ImageLoader2.createImage(RMS.load(String.valueOf(cacheKey)));
                if (entry.image == null) {
                    entry.lastUsed = System.currentTimeMillis();
                    PacketSender.getInstance().requestSpriteImage(cacheKey);
                }
                // First sight of the key: the numTable[1] flag is returned even if the RMS load
                // succeeded.
                return numTable[1] != 0;
            }
            if (entry.image != null) {
                // Standalone image present: same flag as the sheet case.
                return numTable[2] != 0;
            }
            // Missing image with the request throttled past 60 seconds: a new request is sent and
            // the numTable[1] flag is returned; within the window the method falls through to the
            // final return.
            if (entry.image == null && System.currentTimeMillis() - entry.lastUsed > 60000L) {
                entry.lastUsed = System.currentTimeMillis();
                PacketSender.getInstance().requestSpriteImage(cacheKey);
                return numTable[1] != 0;
            }
        }
        // Reached when the sheet region fits, and when the image is missing but a request was sent
        // within the last 60 seconds.
        return numTable[2] != 0;
    }

    /**
     * Returns the same frameTable value that drawFrame passes as the region height.
     */
    public static int getFrameDelay(int cacheKey) {
        int guard = opaqueGuard;  // opaque predicate: always false
        if (guard != opaqueGuard) guard = guard;
        return frameTable[cacheKey][numTable[5]];
    }

    /**
     * Draws with the caller's transform and anchor; a missing standalone image draws nothing but
     * still refreshes created and may send a request.
     */
    public static void drawFrame(ScaledGraphics g, int cacheKey, int x, int y, int transform, int anchor) {
        int guard = opaqueGuard;  // opaque predicate: always false
        if (guard != opaqueGuard) guard = guard;
        // Same per-value bounds test as drawFrameCached.
        if (cacheKey < frameTable.length && frameTable[cacheKey][numTable[2]] < sheets[frameTable[cacheKey][numTable[1]]].getWidth() && frameTable[cacheKey][numTable[4]] < sheets[frameTable[cacheKey][numTable[1]]].getWidth() && frameTable[cacheKey][numTable[3]] < sheets[frameTable[cacheKey][numTable[1]]].getHeight() && frameTable[cacheKey][numTable[5]] < sheets[frameTable[cacheKey][numTable[1]]].getHeight()) {
            g.drawRegion(sheets[frameTable[cacheKey][numTable[1]]], frameTable[cacheKey][numTable[2]], frameTable[cacheKey][numTable[3]], frameTable[cacheKey][numTable[4]], frameTable[cacheKey][numTable[5]], transform, x, y, anchor);
        } else {
            ImageCacheEntry entry = (ImageCacheEntry) entryCache.get(String.valueOf(cacheKey));
            if (entry == null) {
                entry = new ImageCacheEntry();
                entryCache.put(String.valueOf(cacheKey), entry);
                entry.image = ImageLoader2.createImage(RMS.load(String.valueOf(cacheKey)));
                if (entry.image == null) {
                    entry.lastUsed = System.currentTimeMillis();
                    PacketSender.getInstance().requestSpriteImage(cacheKey);
                }
            } else {
                if (entry.image == null) {
                    if (System.currentTimeMillis() - entry.lastUsed > 60000L) {
                        entry.lastUsed = System.currentTimeMillis();
                        PacketSender.getInstance().requestSpriteImage(cacheKey);
                    }
                }
            }
            if (entry != null) {
                if (entry.image != null) {
                    // The whole standalone image is drawn from its top-left corner.
                    g.drawRegion(entry.image, numTable[1], numTable[1], entry.image.getWidth(), entry.image.getHeight(), transform, x, y, anchor);
                }
                // Set even when no image was drawn, so a key whose request is still pending is not
                // evicted while it is in use.
                entry.created = System.currentTimeMillis();
                return;
            } else {
                return;
            }
        }
    }

    /**
     * Packs each group of four chars into one int, most significant first; chars below 256 with
     * codes 0, 0, 1, 2 give 258, and a trailing group shorter than four chars is dropped.
     */
    private static void initTable() {
        int guard = opaqueGuard;  // opaque predicate: always false
        if (guard != opaqueGuard) guard = guard;
        String key = tableKey;
        int groups = key.length() / 4;
        numTable = new int[groups];
        for (int k = 0; k < groups; k++) {
            numTable[k] = (key.charAt(k * 4) << 24) | (key.charAt(k * 4 + 1) << 16) | (key.charAt(k * 4 + 2) << 8) | key.charAt(k * 4 + 3);
        }
    }
}
