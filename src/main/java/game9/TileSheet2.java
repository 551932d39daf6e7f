/*
 * Draws tiles either from a set of built-in sheet images, using a table of source regions read
 * from a record store entry, or from per-tile images held in a cache keyed by the tile index as a
 * decimal string. A tile whose index is beyond the table, or whose region does not fit its sheet,
 * is looked up in the cache, then in the record store, and finally requested through PacketSender,
 * with at most one request per tile every 60 seconds. storeImage fills the cache when image bytes
 * arrive, and evictStale drops entries not drawn for three minutes. loadTileTable and loadImages
 * must have run before any draw or isTileReady call, since those index tileTable and tileImages
 * directly.
 */
package game9;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class TileSheet2 {
    private static int[] intTable;
    private static String intTableData;
    /**
     * Built-in sheets, indexed by the first value of each tileTable row; null between clearImages
     * and the next loadImages.
     */
    private static Image[] tileImages;
    public short frameWidth;
    private static String imagePath1;
    public short originY;
    private static String tileDataPath;
    private static int guardValue;
    private static String imagePath2;
    /**
     * One row per tile: the unsigned byte read first picks the sheet in tileImages, and the four
     * shorts after it are passed to drawRegion as the source region.
     */
    public static int[][] tileTable;
    public short frameHeight;
    private static String imagePath0;
    /**
     * Maps String.valueOf(tileIndex) to a CachedImage; an entry whose image is null marks a tile
     * still waiting for a request.
     */
    public static Hashtable imageCache = new Hashtable();
    public short originX;
    private static String imagePath3;
    private static String imagePath4;

    static {
        initStrings();
        initIntTable();
    }

    /**
     * Only stores the four values as shorts; index is ignored, and values outside the short range
     * wrap, e.g. 40000 becomes -25536.
     */
    public TileSheet2(int index, int originX, int originY, int frameWidth, int frameHeight) {
        this.originX = (short) originX;
        this.originY = (short) originY;
        this.frameWidth = (short) frameWidth;
        this.frameHeight = (short) frameHeight;
    }

    /**
     * Each construction reloads the shared static tileTable, which is what resetLevel relies on.
     */
    public TileSheet2() {
        loadTileTable();
    }

    public static void storeImage(int index, byte[] data) {
        if (guardValue != guardValue) {
        }
        CachedImage cached;
        // Reuses an existing entry, so a tile that was waiting for a request gets its image in
        // place and later draws find it.
        if ((cached = (CachedImage) imageCache.get(String.valueOf(index))) == null) {
            cached = new CachedImage();
            imageCache.put(String.valueOf(index), cached);
        }
        cached.image = ImageDecoder.decode(data);
        // The bytes are saved to the record store under the same decimal key unless
        // GameMidlet.flag equals intTable[2], so a later cache miss can reload them without a new
        // request.
        if (GameMidlet.flag != intTable[2]) {
            RMS.saveRecord(String.valueOf(index), data);
        }
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] encoded) {
        if (guardValue != guardValue) {
        }
        int len = encoded.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[]{};
        for (int i = 0; i < len; i++) {
            out[i] = (byte) (((encoded[i] & 0xff) ^ (i * 13 & 0xff) ^ (key[(i * 7 + 3) & 0xf] & 0xff)) - (key[i & 0xf] & 0xff) & 0xff);
        }
        int hash = 0;
        for (int j = 0; j < len; j++) {
            hash = hash * 31 + (out[j] & 0xff) & 0xffff;
        }
        if (hash != (((encoded[len] & 0xff) << 8) | (encoded[len + 1] & 0xff))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    public static void drawTileRegion(ScaledGraphics g, int index, int x, int y, int column, int flags, int row) {
        if (guardValue != guardValue) {
        }
        // The built-in path is taken only when the index is inside the table and each of the four
        // region values is smaller than the matching width or height of the selected sheet.
        if (index < tileTable.length && tileTable[index][intTable[2]] < tileImages[tileTable[index][intTable[1]]].getWidth() && tileTable[index][intTable[4]] < tileImages[tileTable[index][intTable[1]]].getWidth()
                && tileTable[index][intTable[3]] < tileImages[tileTable[index][intTable[1]]].getHeight() && tileTable[index][intTable[5]] < tileImages[tileTable[index][intTable[1]]].getHeight()) {
            g.drawRegion(tileImages[tileTable[index][intTable[1]]], tileTable[index][intTable[2]], tileTable[index][intTable[3]], tileTable[index][intTable[4]], tileTable[index][intTable[5]], intTable[1], x, y, intTable[4]);
            return;
        }
        // Not in the built-in sheets: use the cached image, loading or requesting it when missing.
        CachedImage cached;
        if ((cached = (CachedImage) imageCache.get(String.valueOf(index))) == null) {
            cached = new CachedImage();
            imageCache.put(String.valueOf(index), cached);
            cached.image = ImageDecoder.decode(RMS.loadRecord(String.valueOf(index)));
            if (cached.image == null) {
                cached.lastAccess = System.currentTimeMillis();
                PacketSender.getInstance().sendIntAn(index);
            }
        } else if (cached.image == null && System.currentTimeMillis() - cached.lastAccess > 60000L) {
            cached.lastAccess = System.currentTimeMillis();
            PacketSender.getInstance().sendIntAn(index);
        }
        if (cached != null) {
            if (cached.image != null) {
                // An image taller than intTable[7] is treated as a vertical strip of equal rows
                // and only the chosen row is drawn; with 30-pixel rows, row 2 starts at y=60.
                if (cached.image.getHeight() > intTable[7]) {
                    int width = cached.image.getWidth();
                    int rowHeight = cached.image.getHeight() / intTable[4];
                    g.drawRegion(cached.image, intTable[1], row * rowHeight, width, rowHeight, intTable[1], x, y, intTable[4]);
                } else {
                    g.drawRegion(cached.image, intTable[1], intTable[1], cached.image.getWidth(), cached.image.getHeight(), intTable[1], x, y, intTable[4]);
                }
            }
            // createdAt is refreshed on every draw, even while the image is missing, so it records
            // last use; evictStale measures age from it.
            cached.createdAt = System.currentTimeMillis();
            return;
        }
    }

    private static void initStrings() {
        if (guardValue != guardValue) {
        }
        imagePath0 = decodeString(new byte[]{});
        imagePath1 = decodeString(new byte[]{});
        imagePath2 = decodeString(new byte[]{});
        imagePath3 = decodeString(new byte[]{});
        imagePath4 = decodeString(new byte[]{});
        tileDataPath = decodeString(new byte[]{});
        intTableData = decodeString(new byte[]{});
    }

    public static void resetLevel() {
        if (guardValue != guardValue) {
        }
        // The instance is discarded; only the constructor's reload of tileTable matters.
        new TileSheet2();
    }

    private static void loadTileTable() {
        if (guardValue != guardValue) {
        }
        try {
            DataInputStream stream;
            short count;
            // The record starts with a short row count; the array is assigned before the rows are
            // read, so a truncated record leaves the remaining rows filled with zeros.
            tileTable = new int[count = (stream = new DataInputStream(new ByteArrayInputStream(RMS.loadRecord(tileDataPath)))).readShort()][intTable[0]];
            for (int i = intTable[1]; i < count; i++) {
                tileTable[i][intTable[1]] = stream.readUnsignedByte();
                tileTable[i][intTable[2]] = stream.readShort();
                tileTable[i][intTable[3]] = stream.readShort();
                tileTable[i][intTable[4]] = stream.readShort();
                tileTable[i][intTable[5]] = stream.readShort();
            }
            return;
        } catch (Exception ex) {
            return;
        }
    }

    public static void clearImages() {
        if (guardValue != guardValue) {
        }
        tileImages = null;
        System.gc();
    }

    public static void loadImages() {
        if (guardValue != guardValue) {
        }
        // The old sheets are dropped and a collection requested before loading, so they can be
        // reclaimed before the new sheets are allocated.
        tileImages = null;
        System.gc();
        Image[] images = new Image[intTable[0]];
        images[intTable[1]] = MainCanvas.loadImage(imagePath0);
        images[intTable[2]] = MainCanvas.loadImage(imagePath1);
        images[intTable[3]] = MainCanvas.loadImage(imagePath2);
        images[intTable[4]] = MainCanvas.loadImage(imagePath3);
        images[intTable[5]] = MainCanvas.loadImage(imagePath4);
        tileImages = images;
        int[] pixels = new int[intTable[2]];
        pixels[intTable[1]] = intTable[6];
        Image.createRGBImage(pixels, intTable[2], intTable[2], intTable[2] != 0);
    }

    public static void evictStale() {
        if (guardValue != guardValue) {
        }
        try {
            Enumeration enumeration = imageCache.keys();
            while (enumeration.hasMoreElements()) {
                String key = (String) enumeration.nextElement();
                CachedImage cached = (CachedImage) imageCache.get(key);
                // Entries not drawn for more than 180000 ms are removed, including ones still
                // waiting for a request, so the next draw starts again from the record store.
                if (System.currentTimeMillis() - cached.createdAt > 180000L) {
                    imageCache.remove(key);
                }
            }
            return;
        } catch (Exception ex) {
            return;
        }
    }

    public static boolean isTileReady(int index) {
        if (guardValue != guardValue) {
        }
        // The same fit test as the draw methods, inverted: only tiles not covered by the built-in
        // sheets reach the cache logic.
        if (index >= tileTable.length || tileTable[index][intTable[2]] >= tileImages[tileTable[index][intTable[1]]].getWidth() || tileTable[index][intTable[4]] >= tileImages[tileTable[index][intTable[1]]].getWidth()
                || tileTable[index][intTable[3]] >= tileImages[tileTable[index][intTable[1]]].getHeight() || tileTable[index][intTable[5]] >= tileImages[tileTable[index][intTable[1]]].getHeight()) {
            CachedImage cached;
            if ((cached = (CachedImage) imageCache.get(String.valueOf(index))) == null) {
                CachedImage created = new CachedImage();
                imageCache.put(String.valueOf(index), created);
                created.image = ImageDecoder.decode(RMS.loadRecord(String.valueOf(index)));
                if (created.image == null) {
                    created.lastAccess = System.currentTimeMillis();
                    PacketSender.getInstance().sendIntAn(index);
                }
                // A newly created entry returns this result even when the record store supplied
                // its image.
                return intTable[1] != 0;
            }
            if (cached.image != null) {
                return intTable[2] != 0;
            }
            // A missing image still inside its 60 s window skips this block and falls through to
            // the final return.
            if (cached.image == null && System.currentTimeMillis() - cached.lastAccess > 60000L) {
                cached.lastAccess = System.currentTimeMillis();
                PacketSender.getInstance().sendIntAn(index);
                return intTable[1] != 0;
            }
        }
        return intTable[2] != 0;
    }

    public static int getTileHeight(int index) {
        if (guardValue != guardValue) {
        }
        // Returns the last short read for the tile, which the built-in draw passes as the fifth
        // argument of drawRegion.
        return tileTable[index][intTable[5]];
    }

    public static void drawTileAt(ScaledGraphics g, int tileIndex, int x, int y, int layer, int flags) {
        if (guardValue != guardValue) {
        }
        if (tileIndex < tileTable.length && tileTable[tileIndex][intTable[2]] < tileImages[tileTable[tileIndex][intTable[1]]].getWidth() && tileTable[tileIndex][intTable[4]] < tileImages[tileTable[tileIndex][intTable[1]]].getWidth()
                && tileTable[tileIndex][intTable[3]] < tileImages[tileTable[tileIndex][intTable[1]]].getHeight() && tileTable[tileIndex][intTable[5]] < tileImages[tileTable[tileIndex][intTable[1]]].getHeight()) {
            // Unlike drawTileRegion, the caller's layer and flags go where that method passes
            // table constants, and a cached image is always drawn whole.
            g.drawRegion(tileImages[tileTable[tileIndex][intTable[1]]], tileTable[tileIndex][intTable[2]], tileTable[tileIndex][intTable[3]], tileTable[tileIndex][intTable[4]], tileTable[tileIndex][intTable[5]], layer, x, y,
                    flags);
            return;
        }
        CachedImage cached;
        if ((cached = (CachedImage) imageCache.get(String.valueOf(tileIndex))) == null) {
            cached = new CachedImage();
            imageCache.put(String.valueOf(tileIndex), cached);
            cached.image = ImageDecoder.decode(RMS.loadRecord(String.valueOf(tileIndex)));
            if (cached.image == null) {
                cached.lastAccess = System.currentTimeMillis();
                PacketSender.getInstance().sendIntAn(tileIndex);
            }
        } else if (cached.image == null && System.currentTimeMillis() - cached.lastAccess > 60000L) {
            cached.lastAccess = System.currentTimeMillis();
            PacketSender.getInstance().sendIntAn(tileIndex);
        }
        if (cached != null) {
            if (cached.image != null) {
                g.drawRegion(cached.image, intTable[1], intTable[1], cached.image.getWidth(), cached.image.getHeight(), layer, x, y, flags);
            }
            cached.createdAt = System.currentTimeMillis();
            return;
        }
    }

    // Unpacks four chars per int into the constant table.
    private static void initIntTable() {
        if (guardValue != guardValue) {
        }
        String data = intTableData;
        int count = data.length() / 4;
        intTable = new int[count];
        for (int index = 0; index < count; index++) {
            // Four chars per int, most significant first: a 10-char string gives two ints and
            // ignores its last two chars.
            intTable[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8 | data.charAt(index * 4 + 3);
        }
    }
}
