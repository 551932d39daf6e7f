/*
 * Draws sprites by id from two sources: a frame table that maps ids to regions of preloaded sheet
 * images, and a per-id cache of images decoded from bytes kept in the record store. drawFrame,
 * drawFrameSimple and needsLoad first check whether the id has a region that lies inside its
 * sheet. If it does not, they fall back to the cache, which creates an entry on first use, decodes
 * any stored bytes, and calls MessageSender.sendGold with the id when nothing is stored, repeating
 * that call at most once a minute. storeBytes fills an entry when data arrives, and evictStale
 * drops entries not drawn for three minutes. The frame table and sheets must be loaded before
 * drawing, because the fast path reads both.
 */
package app.strings;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class SpriteCache
{
    /**
     * Indexed by the sheet column of a frame table row.
     */
    private static Image[] sheets;
    /**
     * One row per id; the columns picked by _setDrawFlag[1] to [5] hold the sheet index, then the
     * source x, y, width and height that are passed to drawRegion.
     */
    public static int[][] frameTable;
    private static String _numberData;
    private static int[] _setDrawFlag;
    // Opaque check value; the comparisons against itself are never true.
    private static int guard;
    private static String frameDataPath;
    private static String SHEET_PATH_0;
    private static String SHEET_PATH_1;
    private static String SHEET_PATH_2;
    private static String SHEET_PATH_3;
    private static String SHEET_PATH_4;
    /**
     * These instance fields are set only by the five-argument constructor.
     */
    public short x;
    public short y;
    public short width;
    public short height;
    /**
     * Maps String.valueOf(id) to a CacheEntry; an entry whose image is null stands for an id that
     * is still awaited.
     */
    public static Hashtable entryCache;
    
    static {
        // The number table is packed from a decoded string, so the strings must be decoded first.
        initStrings();
        decodeNumbers();
        entryCache = new Hashtable();
    }
    
    public static void storeBytes(final int id, final byte[] data) {
        if (guard != guard) {
        }
        CacheEntry entry;
        // Keys are the decimal string of the id, the same name used for the record store, so one
        // id finds both.
        if ((entry = (CacheEntry) SpriteCache.entryCache.get(String.valueOf(id))) == null) {
            entry = new CacheEntry();
            SpriteCache.entryCache.put(String.valueOf(id), entry);
        }
        // Replaces any cached image; once the decode succeeds, the image is no longer null and the
        // minute-spaced repeat calls for this id stop.
        entry.image = ImageDecoder.decode(data);
        // The bytes are kept in the record store under the id unless GameMidlet.hintX equals the
        // table value; in that case they exist only in memory and are lost on eviction.
        if (GameMidlet.hintX != _setDrawFlag[2]) {
            RMS.write(String.valueOf(id), data);
        }
    }
    
    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(final byte[] array) {
        if (guard != guard) {
        }
        final int length = array.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = {};
        for (int i = 0; i < length; ++i) {
            decoded[i] = (byte)((array[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int j = 0; j < length; ++j) {
            checksum = (checksum * 31 + (decoded[j] & 0xFF) & 0xFFFF);
        }
        if (checksum != ((array[length] & 0xFF) << 8 | (array[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }
    
    public static void drawFrame(final ScaledGraphics scaledGraphics, final int id, final int x, final int y, final int transform, final int anchor, final int frame) {
        if (guard != guard) {
        }
        // Fast path: the id must be inside the table, the region's x and width must each be below
        // the sheet width, and its y and height must each be below the sheet height. The transform
        // and anchor arguments are ignored here in favour of table values.
        if (id < SpriteCache.frameTable.length && SpriteCache.frameTable[id][_setDrawFlag[2]] < SpriteCache.sheets[SpriteCache.frameTable[id][_setDrawFlag[1]]].getWidth() && SpriteCache.frameTable[id][_setDrawFlag[4]] < SpriteCache.sheets[SpriteCache.frameTable[id][_setDrawFlag[1]]].getWidth() && SpriteCache.frameTable[id][_setDrawFlag[3]] < SpriteCache.sheets[SpriteCache.frameTable[id][_setDrawFlag[1]]].getHeight() && SpriteCache.frameTable[id][_setDrawFlag[5]] < SpriteCache.sheets[SpriteCache.frameTable[id][_setDrawFlag[1]]].getHeight()) {
            scaledGraphics.drawRegion(SpriteCache.sheets[SpriteCache.frameTable[id][_setDrawFlag[1]]], SpriteCache.frameTable[id][_setDrawFlag[2]], SpriteCache.frameTable[id][_setDrawFlag[3]], SpriteCache.frameTable[id][_setDrawFlag[4]], SpriteCache.frameTable[id][_setDrawFlag[5]], _setDrawFlag[1], x, y, _setDrawFlag[4]);
            return;
        }
        CacheEntry entry;
        // On a first miss the entry is cached before decoding, so even a failed decode is
        // remembered and later draws go to the one-minute retry branch.
        if ((entry = (CacheEntry) SpriteCache.entryCache.get(String.valueOf(id))) == null) {
            entry = new CacheEntry();
            SpriteCache.entryCache.put(String.valueOf(id), entry);
            entry.image = ImageDecoder.decode(RMS.read(String.valueOf(id)));
            if (entry.image == null) {
                entry.lastAccess = System.currentTimeMillis();
                // lastAccess records when the request was made; the retry check below compares
                // against it.
                MessageSender.getInstance().sendGold(id);
            }
        }
        else if (entry.image == null && System.currentTimeMillis() - entry.lastAccess > 60000L) {
            entry.lastAccess = System.currentTimeMillis();
            MessageSender.getInstance().sendGold(id);
        }
        if (entry != null) {
            if (entry.image != null) {
                // Images taller than the table limit are treated as a vertical strip of equal
                // frames; with a divisor of 3, a 120-pixel-high image gives 40-pixel frames, and
                // frame 2 starts at y 80.
                if (entry.image.getHeight() > _setDrawFlag[7]) {
                    final int imageWidth = entry.image.getWidth();
                    final int frameHeight = entry.image.getHeight() / _setDrawFlag[4];
                    scaledGraphics.drawRegion(entry.image, _setDrawFlag[1], frame * frameHeight, imageWidth, frameHeight, _setDrawFlag[1], x, y, _setDrawFlag[4]);
                }
                else {
                    scaledGraphics.drawRegion(entry.image, _setDrawFlag[1], _setDrawFlag[1], entry.image.getWidth(), entry.image.getHeight(), _setDrawFlag[1], x, y, _setDrawFlag[4]);
                }
            }
            // Every draw through the cache renews loadTime, even when the image is still missing,
            // and evictStale checks that time.
            entry.loadTime = System.currentTimeMillis();
        }
    }
    
    private static void initStrings() {
        if (guard != guard) {
        }
        SpriteCache.SHEET_PATH_0 = decodeString(new byte[]{});
        SpriteCache.SHEET_PATH_1 = decodeString(new byte[]{});
        SpriteCache.SHEET_PATH_2 = decodeString(new byte[]{});
        SpriteCache.SHEET_PATH_3 = decodeString(new byte[]{});
        SpriteCache.SHEET_PATH_4 = decodeString(new byte[]{});
        SpriteCache.frameDataPath = decodeString(new byte[]{});
        SpriteCache._numberData = decodeString(new byte[]{});
    }
    
    // Packs every four chars of the data string into one int.
    private static void decodeNumbers() {
        if (guard != guard) {
        }
        final String data = SpriteCache._numberData;
        final int count = data.length() / 4;
        SpriteCache._setDrawFlag = new int[count];
        for (int i = 0; i < count; ++i) {
            SpriteCache._setDrawFlag[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
        }
    }
    
    public SpriteCache(final int id, final int x, final int y, final int width, final int height) {
        // The id is not stored, and values above 32767 wrap when cast to short.
        this.x = (short)x;
        this.y = (short)y;
        this.width = (short)width;
        this.height = (short)height;
    }
    
    public SpriteCache() {
        // The object is built only for this side effect; createInstance discards it.
        loadFrameTable();
    }
    
    // Reads the frame table: a count, then per frame the sheet index and four shorts.
    private static void loadFrameTable() {
        if (guard != guard) {
        }
        try {
            final DataInputStream stream;
            final short count;
            // The record's first short is the row count; the column count comes from the table. If
            // the read fails before this assignment, frameTable keeps its old value; a later
            // failure leaves a partly filled table, because the catch swallows it.
            frameTable = new int[count = (stream = new DataInputStream(new ByteArrayInputStream(RMS.read(SpriteCache.frameDataPath)))).readShort()][SpriteCache._setDrawFlag[0]];
            for (int i = SpriteCache._setDrawFlag[1]; i < count; ++i) {
                // The sheet index is read as an unsigned byte (0 to 255), and the four region
                // values as signed shorts.
                SpriteCache.frameTable[i][SpriteCache._setDrawFlag[1]] = stream.readUnsignedByte();
                SpriteCache.frameTable[i][SpriteCache._setDrawFlag[2]] = stream.readShort();
                SpriteCache.frameTable[i][SpriteCache._setDrawFlag[3]] = stream.readShort();
                SpriteCache.frameTable[i][SpriteCache._setDrawFlag[4]] = stream.readShort();
                SpriteCache.frameTable[i][SpriteCache._setDrawFlag[5]] = stream.readShort();
            }
        }
        catch (Exception ex) {}
    }
    
    public static void createInstance() {
        if (guard != guard) {
        }
        new SpriteCache();
    }
    
    public static void releaseSheets() {
        if (guard != guard) {
        }
        SpriteCache.sheets = null;
        System.gc();
    }
    
    public static void loadSheets() {
        if (guard != guard) {
        }
        // The old sheets are dropped and collected before loading, so old and new images do not
        // have to fit in memory at the same time.
        SpriteCache.sheets = null;
        System.gc();
        final Image[] sheets = new Image[SpriteCache._setDrawFlag[0]];
        sheets[SpriteCache._setDrawFlag[1]] = MainCanvas.loadImage(SpriteCache.SHEET_PATH_0);
        sheets[SpriteCache._setDrawFlag[2]] = MainCanvas.loadImage(SpriteCache.SHEET_PATH_1);
        sheets[SpriteCache._setDrawFlag[3]] = MainCanvas.loadImage(SpriteCache.SHEET_PATH_2);
        sheets[SpriteCache._setDrawFlag[4]] = MainCanvas.loadImage(SpriteCache.SHEET_PATH_3);
        sheets[SpriteCache._setDrawFlag[5]] = MainCanvas.loadImage(SpriteCache.SHEET_PATH_4);
        // The new array is published only after all five loads have run.
        SpriteCache.sheets = sheets;
        final int[] pixels = new int[SpriteCache._setDrawFlag[2]];
        pixels[SpriteCache._setDrawFlag[1]] = SpriteCache._setDrawFlag[6];
        Image.createRGBImage(pixels, SpriteCache._setDrawFlag[2], SpriteCache._setDrawFlag[2], SpriteCache._setDrawFlag[2] != 0);
    }
    
    // Drops entries not drawn for more than three minutes.
    public static void evictStale() {
        if (guard != guard) {
        }
        try {
            final Enumeration keys = SpriteCache.entryCache.keys();
            while (keys.hasMoreElements()) {
                final String key = (String) keys.nextElement();
                final CacheEntry entry = (CacheEntry) SpriteCache.entryCache.get(key);
                // Entries drawn within the last 180000 ms are kept.
                if (System.currentTimeMillis() - entry.loadTime <= 180000L) {
                    continue;
                }
                // Any exception ends the sweep without being reported.
                SpriteCache.entryCache.remove(key);
            }
        }
        catch (Exception ex) {}
    }
    
    public static boolean needsLoad(final int id) {
        if (guard != guard) {
        }
        // This is the same region test as in drawFrame; an id served from a sheet answers with the
        // index-2 flag.
        if (id < SpriteCache.frameTable.length && SpriteCache.frameTable[id][_setDrawFlag[2]] < SpriteCache.sheets[SpriteCache.frameTable[id][_setDrawFlag[1]]].getWidth() && SpriteCache.frameTable[id][_setDrawFlag[4]] < SpriteCache.sheets[SpriteCache.frameTable[id][_setDrawFlag[1]]].getWidth() && SpriteCache.frameTable[id][_setDrawFlag[3]] < SpriteCache.sheets[SpriteCache.frameTable[id][_setDrawFlag[1]]].getHeight() && SpriteCache.frameTable[id][_setDrawFlag[5]] < SpriteCache.sheets[SpriteCache.frameTable[id][_setDrawFlag[1]]].getHeight()) {
            return _setDrawFlag[2] != 0;
        }
        CacheEntry entry;
        if ((entry = (CacheEntry) SpriteCache.entryCache.get(String.valueOf(id))) == null) {
            final CacheEntry created = new CacheEntry();
            SpriteCache.entryCache.put(String.valueOf(id), created);
            created.image = ImageDecoder.decode(RMS.read(String.valueOf(id)));
            if (created.image == null) {
                created.lastAccess = System.currentTimeMillis();
                MessageSender.getInstance().sendGold(id);
            }
            // A newly created entry answers with the index-1 flag, even when its decode succeeded.
            return _setDrawFlag[1] != 0;
        }
        // Unlike the draw methods, this method never renews loadTime.
        if (entry.image != null) {
            return _setDrawFlag[2] != 0;
        }
        if (entry.image == null && System.currentTimeMillis() - entry.lastAccess > 60000L) {
            entry.lastAccess = System.currentTimeMillis();
            MessageSender.getInstance().sendGold(id);
            // Sending a new request also answers with the index-1 flag; a request made less than a
            // minute ago falls through to the index-2 flag.
            return _setDrawFlag[1] != 0;
        }
        return _setDrawFlag[2] != 0;
    }
    
    public static int getFrameDelay(final int id) {
        if (guard != guard) {
        }
        // Returns the column that drawFrame passes to drawRegion as the region height.
        return SpriteCache.frameTable[id][SpriteCache._setDrawFlag[5]];
    }
    
    public static void drawFrameSimple(final ScaledGraphics scaledGraphics, final int id, final int x, final int y, final int transform, final int anchor) {
        if (guard != guard) {
        }
        if (id < SpriteCache.frameTable.length && SpriteCache.frameTable[id][_setDrawFlag[2]] < SpriteCache.sheets[SpriteCache.frameTable[id][_setDrawFlag[1]]].getWidth() && SpriteCache.frameTable[id][_setDrawFlag[4]] < SpriteCache.sheets[SpriteCache.frameTable[id][_setDrawFlag[1]]].getWidth() && SpriteCache.frameTable[id][_setDrawFlag[3]] < SpriteCache.sheets[SpriteCache.frameTable[id][_setDrawFlag[1]]].getHeight() && SpriteCache.frameTable[id][_setDrawFlag[5]] < SpriteCache.sheets[SpriteCache.frameTable[id][_setDrawFlag[1]]].getHeight()) {
            // Unlike drawFrame, this passes the caller's transform and anchor through.
            scaledGraphics.drawRegion(SpriteCache.sheets[SpriteCache.frameTable[id][_setDrawFlag[1]]], SpriteCache.frameTable[id][_setDrawFlag[2]], SpriteCache.frameTable[id][_setDrawFlag[3]], SpriteCache.frameTable[id][_setDrawFlag[4]], SpriteCache.frameTable[id][_setDrawFlag[5]], transform, x, y, anchor);
            return;
        }
        CacheEntry entry;
        if ((entry = (CacheEntry) SpriteCache.entryCache.get(String.valueOf(id))) == null) {
            entry = new CacheEntry();
            SpriteCache.entryCache.put(String.valueOf(id), entry);
            entry.image = ImageDecoder.decode(RMS.read(String.valueOf(id)));
            if (entry.image == null) {
                entry.lastAccess = System.currentTimeMillis();
                MessageSender.getInstance().sendGold(id);
            }
        }
        else if (entry.image == null && System.currentTimeMillis() - entry.lastAccess > 60000L) {
            entry.lastAccess = System.currentTimeMillis();
            MessageSender.getInstance().sendGold(id);
        }
        if (entry != null) {
            if (entry.image != null) {
                // The whole cached image is drawn; tall images are not split into frames here.
                scaledGraphics.drawRegion(entry.image, SpriteCache._setDrawFlag[1], SpriteCache._setDrawFlag[1], entry.image.getWidth(), entry.image.getHeight(), transform, x, y, anchor);
            }
            entry.loadTime = System.currentTimeMillis();
        }
    }
}
