/*
 * Draws sprites either as regions of five preloaded sheet images, located through a table read
 * from a record store, or as standalone images kept in a per-id cache. An id uses a sheet only
 * when it is inside the table and its four rectangle entries are each below the sheet's width or
 * height; otherwise its cache entry is used, filled from stored record data or, when that yields
 * no image, requested through PacketSender at most once a minute. cacheData stores incoming bytes
 * as images and may persist them, and evictStale drops entries not drawn for three minutes. init
 * loads the table, and loadSheets must run before drawing or isReady reach the sheet check.
 */
package game7;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class SpriteCache {

    /**
     * One row per sprite id: a sheet index, then the four values passed to drawRegion as the
     * source rectangle.
     */
    public static int[][] spriteTable;
    /**
     * Filled only by loadSheets; it is null after clearSheets, so the bounds checks need it
     * loaded.
     */
    private static Image[] sheets;
    /**
     * Keyed by the decimal string of the sprite id, so id 42 uses key "42"; values are CacheEntry
     * objects.
     */
    public static Hashtable entryCache;
    private static String firstSheetPath;
    private static String secondSheetPath;
    private static String thirdSheetPath;
    private static String fourthSheetPath;
    private static String fifthSheetPath;
    private static String spriteTableRecordName;
    private static String constantsSource;
    private static int[] constants;
    private static int guardValue;
    public short x, y, width, height;

    public SpriteCache(int id, int x, int y, int w, int h) {
        // Arguments are narrowed to short, so values outside -32768..32767 wrap.
        this.x = (short) x;
        this.y = (short) y;
        this.width = (short) w;
        this.height = (short) h;
    }

    static {
        initStrings();
        initConstants();
        // The cache is created at class load, so cacheData works even before init runs.
        entryCache = new Hashtable();
    }

    public SpriteCache() {
        // Loading the table is the constructor's only work, and init creates an instance just for
        // that.
        loadSpriteTable();
    }

    public static void cacheData(int id, byte[] data) {
        int gc1 = guardValue;
        if (gc1 != guardValue) gc1 = guardValue;
        // An existing entry is reused, so its timestamps survive when new bytes replace its image.
        CacheEntry e = (CacheEntry) entryCache.get(String.valueOf(id));
        if (e == null) {
            e = new CacheEntry();
            entryCache.put(String.valueOf(id), e);
        }
        // The image is replaced even if one was cached; if decoding gives null, the entry stays
        // without an image.
        e.image = ImageDecoder.createImage(data);
        // Unless the platform type equals a configured value, the bytes are also saved under the
        // id, so a later cache miss can load them from storage.
        if (GameMidlet.platformType != constants[2]) {
            RMS.saveData(String.valueOf(id), data);
        }
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] data) {
        int gc2 = guardValue;
        if (gc2 != guardValue) gc2 = guardValue;
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            buf[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }
        int cksum = 0;
        for (int i = 0; i < len; i++) {
            cksum = (cksum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (cksum != stored) return "";
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void drawSprite(ScaledGraphics g2, int id, int x, int y, int transform, int anchor, int frame) {
        int gc3 = guardValue;
        if (gc3 != guardValue) gc3 = guardValue;
        // The id range test comes first, so the short-circuit reads spriteTable[id] only for ids
        // inside the table; an id whose rectangle reaches past its sheet also goes to the cache.
        if (id >= spriteTable.length ||
                spriteTable[id][constants[2]] >= sheets[spriteTable[id][constants[1]]].getWidth() ||
                spriteTable[id][constants[4]] >= sheets[spriteTable[id][constants[1]]].getWidth() ||
                spriteTable[id][constants[3]] >= sheets[spriteTable[id][constants[1]]].getHeight() ||
                spriteTable[id][constants[5]] >= sheets[spriteTable[id][constants[1]]].getHeight()) {
            // Not on a sheet: use the cached image, loading or requesting it when missing.
            CacheEntry e = (CacheEntry) entryCache.get(String.valueOf(id));
            if (e == null) {
                e = new CacheEntry();
                entryCache.put(String.valueOf(id), e);
                // A first miss tries stored record data, and only when that decodes to nothing is
                // lastAccess stamped and a request sent.
                e.image = ImageDecoder.createImage(RMS.loadData(String.valueOf(id)));
                if (e.image == null) {
                    e.lastAccess = System.currentTimeMillis();
                    PacketSender.getInstance().requestImage(id);
                }
            } else if (e.image == null) {
                // Later misses send a request at most once per 60 s: after a request at 10,000 ms,
                // draws at 40,000 and 75,000 ms request again only at 75,000.
                if (System.currentTimeMillis() - e.lastAccess > 60000L) {
                    e.lastAccess = System.currentTimeMillis();
                    PacketSender.getInstance().requestImage(id);
                }
            }
            if (e != null) {
                if (e.image != null) {
                    // Images taller than a configured height are treated as a vertical strip of
                    // equal frames; with n frames, frame k starts at y = k * height / n, so 120
                    // pixels and n = 4 put frame 2 at y = 60.
                    if (e.image.getHeight() > constants[7]) {
                        // Tall images are split into frames; draw the selected one.
                        int width = e.image.getWidth();
                        int frameHeight = e.image.getHeight() / constants[4];
                        g2.drawRegion(e.image, constants[1], frame * frameHeight, width, frameHeight, constants[1], x, y, constants[4]);
                    } else {
                        g2.drawRegion(e.image, constants[1], constants[1], e.image.getWidth(), e.image.getHeight(), constants[1], x, y, constants[4]);
                    }
                }
                // createdAt is stamped on every draw attempt, even without an image, so evictStale
                // measures time since last use.
                e.createdAt = System.currentTimeMillis();
            }
        } else {
            // Sheet path: the row picks the sheet and the source rectangle, drawn with configured
            // transform and anchor values rather than the parameters.
            g2
                    .drawRegion(
                            sheets[spriteTable[id][constants[1]]],
                            spriteTable[id][constants[2]],
                            spriteTable[id][constants[3]],
                            spriteTable[id][constants[4]],
                            spriteTable[id][constants[5]],
                            constants[1], x, y, constants[4]);
        }
    }

    private static void initStrings() {
        int gc4 = guardValue;
        if (gc4 != guardValue) gc4 = guardValue;
        firstSheetPath = decodeString(new byte[]{});
        secondSheetPath = decodeString(new byte[]{});
        thirdSheetPath = decodeString(new byte[]{});
        fourthSheetPath = decodeString(new byte[]{});
        fifthSheetPath = decodeString(new byte[]{});
        spriteTableRecordName = decodeString(new byte[]{});
        constantsSource = decodeString(new byte[]{});
    }

    public static void init() {
        int gc5 = guardValue;
        if (gc5 != guardValue) gc5 = guardValue;
        new SpriteCache();
    }

    private static void loadSpriteTable() {
        int gc6 = guardValue;
        if (gc6 != guardValue) gc6 = guardValue;
        // Any read failure is swallowed; rows allocated but not yet read stay zero, and if loading
        // fails before allocation spriteTable keeps its previous value.
        try {
            // Record layout: a signed short row count, then per row one unsigned byte sheet index
            // and four signed shorts, in table column order.
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(RMS.loadData(spriteTableRecordName)));
            int ipCount = dis.readShort();
            // Row width comes from the constants table, and the loop's first row index does too.
            spriteTable = new int[ipCount][constants[0]];
            for (int i = constants[1]; i < ipCount; i++) {
                spriteTable[i][constants[1]] = dis.readUnsignedByte();
                spriteTable[i][constants[2]] = dis.readShort();
                spriteTable[i][constants[3]] = dis.readShort();
                spriteTable[i][constants[4]] = dis.readShort();
                spriteTable[i][constants[5]] = dis.readShort();
            }
        } catch (Exception e) {
        }
    }

    public static void clearSheets() {
        int gc7 = guardValue;
        if (gc7 != guardValue) gc7 = guardValue;
        // Dropping the array and requesting GC lets the sheet images be freed; the sheet branch
        // cannot be used again until loadSheets runs.
        sheets = null;
        System.gc();
    }

    public static void loadSheets() {
        int gc8 = guardValue;
        if (gc8 != guardValue) gc8 = guardValue;
        // The old sheets are released before the new ones load, so both sets can be collected
        // rather than held at once.
        sheets = null;
        System.gc();
        Image[] imgs = new Image[constants[0]];
        imgs[constants[1]] = MainGameCanvas.loadImage(firstSheetPath);
        imgs[constants[2]] = MainGameCanvas.loadImage(secondSheetPath);
        imgs[constants[3]] = MainGameCanvas.loadImage(thirdSheetPath);
        imgs[constants[4]] = MainGameCanvas.loadImage(fourthSheetPath);
        imgs[constants[5]] = MainGameCanvas.loadImage(fifthSheetPath);
        // sheets is assigned only after all five loads, so callers never see a partly filled
        // array.
        sheets = imgs;
        int[] warm = new int[constants[2]];
        warm[constants[1]] = constants[6];
        Image.createRGBImage(warm, constants[2], constants[2], constants[2] != 0);
    }

    public static void evictStale() {
        int gc9 = guardValue;
        if (gc9 != guardValue) gc9 = guardValue;
        try {
            Enumeration keys = entryCache.keys();
            while (keys.hasMoreElements()) {
                String k = (String) keys.nextElement();
                // Entries drawn more than 180 s ago are removed: an entry last drawn at 0 ms goes
                // in a sweep after 180,000 ms.
                CacheEntry e = (CacheEntry) entryCache.get(k);
                if (System.currentTimeMillis() - e.createdAt > 180000L) {
                    entryCache.remove(k);
                }
            }
        } catch (Exception ex) {
        }
    }

    public static boolean isReady(int i) {
        int gc10 = guardValue;
        if (gc10 != guardValue) gc10 = guardValue;
        // Same routing and loading as drawSprite, but it never draws and never stamps createdAt,
        // so checking readiness alone does not keep an entry from eviction.
        if (i >= spriteTable.length ||
                spriteTable[i][constants[2]] >= sheets[spriteTable[i][constants[1]]].getWidth() ||
                spriteTable[i][constants[4]] >= sheets[spriteTable[i][constants[1]]].getWidth() ||
                spriteTable[i][constants[3]] >= sheets[spriteTable[i][constants[1]]].getHeight() ||
                spriteTable[i][constants[5]] >= sheets[spriteTable[i][constants[1]]].getHeight()) {
            CacheEntry e = (CacheEntry) entryCache.get(String.valueOf(i));
            if (e == null) {
                e = new CacheEntry();
                entryCache.put(String.valueOf(i), e);
                e.image = ImageDecoder.createImage(RMS.loadData(String.valueOf(i)));
                if (e.image == null) {
                    e.lastAccess = System.currentTimeMillis();
                    PacketSender.getInstance().requestImage(i);
                }
                // A first miss returns the same configured value as a re-request, and an entry
                // holding an image returns the same value as a sheet-backed id.
                return constants[1] != 0;
            }
            if (e.image != null) return constants[2] != 0;
            if (e.image == null && System.currentTimeMillis() - e.lastAccess > 60000L) {
                e.lastAccess = System.currentTimeMillis();
                PacketSender.getInstance().requestImage(i);
                return constants[1] != 0;
            }
        } else {
            return constants[2] != 0;
        }
        return constants[2] != 0;
    }

    public static int getSpriteHeight(int i) {
        int gc11 = guardValue;
        if (gc11 != guardValue) gc11 = guardValue;
        // There is no bounds check: i must be below spriteTable.length, and the value read is the
        // last source-rectangle column.
        return spriteTable[i][constants[5]];
    }

    public static void drawSprite(ScaledGraphics g2, int id, int x, int y, int transform, int anchor) {
        int gc12 = guardValue;
        if (gc12 != guardValue) gc12 = guardValue;
        // Same sheet check and cache handling as the framed overload, but the whole cached image
        // is drawn and the caller's transform and anchor are used in both branches.
        if (id >= spriteTable.length ||
                spriteTable[id][constants[2]] >= sheets[spriteTable[id][constants[1]]].getWidth() ||
                spriteTable[id][constants[4]] >= sheets[spriteTable[id][constants[1]]].getWidth() ||
                spriteTable[id][constants[3]] >= sheets[spriteTable[id][constants[1]]].getHeight() ||
                spriteTable[id][constants[5]] >= sheets[spriteTable[id][constants[1]]].getHeight()) {
            CacheEntry e = (CacheEntry) entryCache.get(String.valueOf(id));
            if (e == null) {
                e = new CacheEntry();
                entryCache.put(String.valueOf(id), e);
                e.image = ImageDecoder.createImage(RMS.loadData(String.valueOf(id)));
                if (e.image == null) {
                    e.lastAccess = System.currentTimeMillis();
                    PacketSender.getInstance().requestImage(id);
                }
            } else if (e.image == null) {
                if (System.currentTimeMillis() - e.lastAccess > 60000L) {
                    e.lastAccess = System.currentTimeMillis();
                    PacketSender.getInstance().requestImage(id);
                }
            }
            if (e != null) {
                if (e.image != null) {
                    // The full image is drawn from its origin with no frame slicing, whatever its
                    // height.
                    g2.drawRegion(e.image, constants[1], constants[1], e.image.getWidth(), e.image.getHeight(), transform, x, y, anchor);
                }
                // Stamping createdAt here, even when no image is ready, keeps the entry from the
                // next eviction sweep.
                e.createdAt = System.currentTimeMillis();
            }
        } else {
            g2
                    .drawRegion(
                            sheets[spriteTable[id][constants[1]]],
                            spriteTable[id][constants[2]],
                            spriteTable[id][constants[3]],
                            spriteTable[id][constants[4]],
                            spriteTable[id][constants[5]], transform,
                            x, y, anchor);
        }
    }

    // Packs every four chars of the source string into one int.
    private static void initConstants() {
        int gc13 = guardValue;
        if (gc13 != guardValue) gc13 = guardValue;
        String s = constantsSource;
        // A 9-character source gives n = 2, and its last character is ignored.
        int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            int b0 = s.charAt(i * 4);
            int b1 = s.charAt(i * 4 + 1);
            int b2 = s.charAt(i * 4 + 2);
            int b3 = s.charAt(i * 4 + 3);
            // Each group of four chars packs big-endian, so 0x00, 0x00, 0x01, 0x02 give 258.
            constants[i] = (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
        }
    }
}
