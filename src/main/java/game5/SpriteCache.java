/*
 * Draws sprite frames either from up to five packed sheet images or from separate per-sprite
 * images held in a cache. init builds an instance, whose constructor loads the frame table from
 * the RMS record named by encodedFramesResource. loadSheets must also have run before drawing any
 * id below frames.length. A frame whose rectangle does not fit its sheet is drawn from a
 * CacheEntry keyed by the decimal id. That entry is filled from RMS or, failing that, requested
 * from the server via ServerSender, and putData later supplies the bytes. evictStale drops entries
 * that have not been drawn for three minutes.
 */
package game5;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class SpriteCache {
    private static String encodedFramesResource;
    private static String encodedSheetName1;
    private static String encodedSheetName2;
    private static String encodedSheetName3;
    private static String encodedSheetName4;
    private static String encodedSheetName5;
    /**
     * One row per sprite id, with columns selected through encodedIntTable: [1] sheet index, [2]
     * source x, [3] source y, [4] width, [5] height, as drawRegion receives them.
     */
    public static int[][] frames;
    private static Image[] sheets;
    private static int[] encodedIntTable;
    private static String encodedIntSource;
    /**
     * Maps String.valueOf(id) to a CacheEntry. It is created in the static initializer, so putData
     * works even before init.
     */
    public static Hashtable entries;
    public short offsetX;
    public short offsetY;
    public short height;
    public short width;

    /**
     * The last two bytes of data are a big-endian 16-bit checksum over the decoded bytes; if it
     * does not match, an empty string is returned.
     */
    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            decoded[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (checksum != expected) return "";
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void putData(int itemId, byte[] data) {
        CacheEntry entry;
        // A duplicate id reuses its entry, and the new image replaces the old one.
        if ((entry = (CacheEntry) entries.get(String.valueOf(itemId))) == null) {
            entry = new CacheEntry();
            entries.put(String.valueOf(itemId), entry);
        }
        entry.image = ImageLoader.fromBytes(data);
        // The bytes are also saved to RMS under the id, so a later cache miss can load them
        // without another request, unless GameMidlet.hintX equals encodedIntTable[2].
        if (GameMidlet.hintX != encodedIntTable[2]) {
            RMS.save(String.valueOf(itemId), data);
        }
    }

    // Draws from the packed sheets when the frame fits, otherwise from a per-sprite image loaded or requested on demand.
    public static void drawFrame(ScaledGraphics g, int spriteId, int x, int y, int transform, int anchor, int frameIndex) {
        // A frame is drawn from its sheet only if its id is in range and each of x, width, y and
        // height is below its sheet's width or height. Any failing test sends it down the
        // cached-image path.
        if (spriteId >= frames.length || frames[spriteId][encodedIntTable[2]] >= sheets[frames[spriteId][encodedIntTable[1]]].getWidth() ||
                frames[spriteId][encodedIntTable[4]] >= sheets[frames[spriteId][encodedIntTable[1]]].getWidth() ||
                frames[spriteId][encodedIntTable[3]] >= sheets[frames[spriteId][encodedIntTable[1]]].getHeight() ||
                frames[spriteId][encodedIntTable[5]] >= sheets[frames[spriteId][encodedIntTable[1]]].getHeight()) {
            CacheEntry entry;
            if ((entry = (CacheEntry) entries.get(String.valueOf(spriteId))) == null) {
                entry = new CacheEntry();
                entries.put(String.valueOf(spriteId), entry);
                // First miss: the image is built from the RMS record for this id, and a server
                // request is sent only if that yields no image.
                entry.image = ImageLoader.fromBytes(RMS.load(String.valueOf(spriteId)));
                if (entry.image == null) {
                    entry.lastUsed = System.currentTimeMillis();
                    ServerSender.getInstance().sendIntG(spriteId);
                }
            } else if (entry.image == null && System.currentTimeMillis() - entry.lastUsed > 60000L) {
                entry.lastUsed = System.currentTimeMillis();
                ServerSender.getInstance().sendIntG(spriteId);
            }
            if (entry != null) {
                if (entry.image != null) {
                    // A per-sprite image taller than encodedIntTable[7] is treated as a vertical
                    // strip: its height is divided by encodedIntTable[4], and frameIndex picks the
                    // row starting at frameIndex * frameHeight.
                    if (entry.image.getHeight() > encodedIntTable[7]) {
                        int width = entry.image.getWidth();
                        int frameHeight = entry.image.getHeight() / encodedIntTable[4];
                        // The transform and anchor arguments are not used on this path or in the
                        // sheet branch; values from the table are passed instead.
                        g.drawRegion(entry.image, encodedIntTable[1], frameIndex * frameHeight, width, frameHeight, encodedIntTable[1], x, y, encodedIntTable[4]);
                    } else {
                        g.drawRegion(entry.image, encodedIntTable[1], encodedIntTable[1], entry.image.getWidth(), entry.image.getHeight(), encodedIntTable[1], x, y, encodedIntTable[4]);
                    }
                }
                // createdAt is refreshed on every draw, even while the image is still missing, so
                // evictStale keeps entries that are in use.
                entry.createdAt = System.currentTimeMillis();
                return;
            }
        } else {
            g.drawRegion(sheets[frames[spriteId][encodedIntTable[1]]], frames[spriteId][encodedIntTable[2]], frames[spriteId][encodedIntTable[3]], frames[spriteId][encodedIntTable[4]], frames[spriteId][encodedIntTable[5]], encodedIntTable[1], x, y, encodedIntTable[4]);
        }
    }

    private static void initStrings() {
        encodedSheetName1 = decodeString(new byte[]{});
        encodedSheetName2 = decodeString(new byte[]{});
        encodedSheetName3 = decodeString(new byte[]{});
        encodedSheetName4 = decodeString(new byte[]{});
        encodedSheetName5 = decodeString(new byte[]{});
        encodedFramesResource = decodeString(new byte[]{});
        encodedIntSource = decodeString(new byte[]{});
    }

    static {
        // initStrings must come first, because initIntTable parses encodedIntSource.
        initStrings();
        initIntTable();
        entries = new Hashtable();
    }

    public static void init() {
        new SpriteCache();
    }

    private static void initIntTable() {
        String src = encodedIntSource;
        int count = src.length() / 4;
        encodedIntTable = new int[count];
        for (int i = 0; i < count; i++) {
            encodedIntTable[i] = (src.charAt(i * 4) << 24) |
                                 (src.charAt(i * 4 + 1) << 16) |
                                 (src.charAt(i * 4 + 2) << 8) |
                                 src.charAt(i * 4 + 3);
        }
    }

    /**
     * Keeps offsets and size as shorts, so values above 32767 wrap. The id argument is not stored.
     */
    public SpriteCache(int id, int offsetX, int height, int width, int offsetY) {
        this.offsetX = (short) offsetX;
        this.height = (short) height;
        this.width = (short) width;
        this.offsetY = (short) offsetY;
    }

    private static void loadFrames() {
        try {
            // Record layout: a short frame count, then for each frame an unsigned byte sheet index
            // and four shorts for x, y, width and height.
            DataInputStream stream = new DataInputStream(new ByteArrayInputStream(RMS.load(encodedFramesResource)));
            int count = stream.readShort();
            // The table is allocated before the rows are read, so a read error leaves later rows
            // zeroed. Any failure is silently ignored, and frames stays null if the record cannot
            // be read at all.
            frames = new int[count][encodedIntTable[0]];
            for (int i = encodedIntTable[1]; i < count; i++) {
                frames[i][encodedIntTable[1]] = stream.readUnsignedByte();
                frames[i][encodedIntTable[2]] = stream.readShort();
                frames[i][encodedIntTable[3]] = stream.readShort();
                frames[i][encodedIntTable[4]] = stream.readShort();
                frames[i][encodedIntTable[5]] = stream.readShort();
            }
        } catch (Exception e) {
        }
    }

    public SpriteCache() {
        loadFrames();
    }

    public static void clearSheets() {
        sheets = null;
        System.gc();
    }

    public static void loadSheets() {
        // The old sheets are released and gc is run before the new images load, which limits peak
        // memory to one set of sheets.
        sheets = null;
        System.gc();
        // Sheet images go into the slots named by encodedIntTable[1] to [5], the same indices the
        // frame table stores in its sheet column.
        Image[] imgArr = new Image[encodedIntTable[0]];
        imgArr[encodedIntTable[1]] = GameCanvas.loadImage(encodedSheetName1);
        imgArr[encodedIntTable[2]] = GameCanvas.loadImage(encodedSheetName2);
        imgArr[encodedIntTable[3]] = GameCanvas.loadImage(encodedSheetName3);
        imgArr[encodedIntTable[4]] = GameCanvas.loadImage(encodedSheetName4);
        imgArr[encodedIntTable[5]] = GameCanvas.loadImage(encodedSheetName5);
        sheets = imgArr;
        int[] rgb = new int[encodedIntTable[2]];
        rgb[encodedIntTable[1]] = encodedIntTable[6];
        Image.createRGBImage(rgb, encodedIntTable[2],
                encodedIntTable[2], encodedIntTable[2] != 0);
    }

    public static void evictStale() {
        try {
            // Entries are removed while their keys are being enumerated, and any exception ends
            // the pass quietly.
            Enumeration keys = entries.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                CacheEntry entry = (CacheEntry) entries.get(key);
                // Despite its name, createdAt holds the last draw time, so an entry is evicted
                // after 180 seconds without being drawn. An evicted pending entry is requested
                // again on its next draw.
                if (System.currentTimeMillis() - entry.createdAt > 180000L) {
                    entries.remove(key);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Follows the same fit test and cache steps as drawFrame but draws nothing. It returns
     * encodedIntTable[1] != 0 when it has just sent a server request, and encodedIntTable[2] != 0
     * for a sheet frame, a loaded image, or a request still inside its 60-second wait.
     */
    public static boolean isReady(int spriteId) {
        if (spriteId >= frames.length || frames[spriteId][encodedIntTable[2]] >= sheets[frames[spriteId][encodedIntTable[1]]].getWidth() ||
                frames[spriteId][encodedIntTable[4]] >= sheets[frames[spriteId][encodedIntTable[1]]].getWidth() ||
                frames[spriteId][encodedIntTable[3]] >= sheets[frames[spriteId][encodedIntTable[1]]].getHeight() ||
                frames[spriteId][encodedIntTable[5]] >= sheets[frames[spriteId][encodedIntTable[1]]].getHeight()) {
            CacheEntry entry;
            if ((entry = (CacheEntry) entries.get(String.valueOf(spriteId))) == null) {
                entry = new CacheEntry();
                entries.put(String.valueOf(spriteId), entry);
                entry.image = ImageLoader.fromBytes(RMS.load(String.valueOf(spriteId)));
                if (entry.image == null) {
                    entry.lastUsed = System.currentTimeMillis();
                    ServerSender.getInstance().sendIntG(spriteId);
                }
                // This branch is reached whether the RMS load succeeded or not, so a first-time
                // lookup gives the same result either way.
                return encodedIntTable[1] != 0;
            } else if (entry.image != null) {
                return encodedIntTable[2] != 0;
            } else if (entry.image == null && System.currentTimeMillis() - entry.lastUsed > 60000L) {
                entry.lastUsed = System.currentTimeMillis();
                ServerSender.getInstance().sendIntG(spriteId);
                return encodedIntTable[1] != 0;
            } else {
                return encodedIntTable[2] != 0;
            }
        } else {
            return encodedIntTable[2] != 0;
        }
    }

    public static int getFrameHeight(int spriteId) {
        // Returns the column that the draw methods pass to drawRegion as the source height.
        return frames[spriteId][encodedIntTable[5]];
    }

    /**
     * Works like drawFrame but draws the whole cached image without strip slicing, and passes the
     * caller's transform and anchor through on both paths.
     */
    public static void drawFrameAt(ScaledGraphics g, int spriteId, int x, int y, int transform, int anchor) {
        if (spriteId >= frames.length || frames[spriteId][encodedIntTable[2]] >= sheets[frames[spriteId][encodedIntTable[1]]].getWidth() ||
                frames[spriteId][encodedIntTable[4]] >= sheets[frames[spriteId][encodedIntTable[1]]].getWidth() ||
                frames[spriteId][encodedIntTable[3]] >= sheets[frames[spriteId][encodedIntTable[1]]].getHeight() ||
                frames[spriteId][encodedIntTable[5]] >= sheets[frames[spriteId][encodedIntTable[1]]].getHeight()) {
            CacheEntry entry;
            if ((entry = (CacheEntry) entries.get(String.valueOf(spriteId))) == null) {
                entry = new CacheEntry();
                entries.put(String.valueOf(spriteId), entry);
                entry.image = ImageLoader.fromBytes(RMS.load(String.valueOf(spriteId)));
                if (entry.image == null) {
                    entry.lastUsed = System.currentTimeMillis();
                    ServerSender.getInstance().sendIntG(spriteId);
                }
            } else if (entry.image == null && System.currentTimeMillis() - entry.lastUsed > 60000L) {
                entry.lastUsed = System.currentTimeMillis();
                ServerSender.getInstance().sendIntG(spriteId);
            }
            if (entry != null) {
                if (entry.image != null) {
                    g.drawRegion(entry.image, encodedIntTable[1], encodedIntTable[1], entry.image.getWidth(), entry.image.getHeight(), transform, x, y, anchor);
                }
                entry.createdAt = System.currentTimeMillis();
                return;
            }
        } else {
            g.drawRegion(sheets[frames[spriteId][encodedIntTable[1]]], frames[spriteId][encodedIntTable[2]], frames[spriteId][encodedIntTable[3]], frames[spriteId][encodedIntTable[4]], frames[spriteId][encodedIntTable[5]], transform, x, y, anchor);
        }
    }
}
