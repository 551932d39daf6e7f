/*
 * Draws sprites from one of two sources. The first is a fixed set of atlas images, cut by per-id
 * rectangles read from a stored record. The second is per-id images held in a static Hashtable,
 * loaded from record storage or requested from the server when absent. The static initializer
 * decodes resource names and an int table, then creates the empty table. The no-arg constructor,
 * run through reset, fills spriteRects, and loadImages fills the atlas array; both must run before
 * isReady or the draw methods, which index both arrays. cacheRecord installs image bytes that
 * arrive later, and evictStaleEntries drops entries left undrawn too long.
 */
package game3;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class ImageCache2 {

    private static int opaqueTag;

    private static Image[] images;

    /**
     * Ints unpacked from constTableData by initIntConstTable; every index, size and draw flag in
     * this class is read from here.
     */
    private static int[] intConstTable;

    private static String constTableData;

    /**
     * One row per sprite id. The column at intConstTable[1] selects the atlas image, and the
     * columns at intConstTable[2] to [5] are passed in that order to drawRegion after the image.
     */
    public static int[][] spriteRects;

    public short anchorY;

    public short spriteHeight;

    public short anchorX;

    public short spriteX;

    /**
     * Maps String.valueOf(id) to a CachedImage for ids that are not drawn from the atlas.
     */
    public static Hashtable cacheEntries;

    private static String imagePath0;

    private static String imagePath1;

    private static String imagePath2;

    private static String imagePath3;

    private static String imagePath4;

    private static String spriteDataPath;

    /**
     * Narrows each coordinate to short, so ints outside the short range wrap.
     */
    public ImageCache2(int id, int spriteX, int anchorX, int anchorY, int spriteHeight) {
        this.spriteX = (short) spriteX;
        this.anchorX = (short) anchorX;
        this.anchorY = (short) anchorY;
        this.spriteHeight = (short) spriteHeight;
    }

    private static void initStrings() {
        if (opaqueTag != opaqueTag) {
            opaqueTag = opaqueTag;
        }
        imagePath0 = ImageCache2.decodeString(
                new byte[]{}
        );
        imagePath1 = ImageCache2.decodeString(
                new byte[]{}
        );
        imagePath2 = ImageCache2.decodeString(
                new byte[]{}
        );
        imagePath3 = ImageCache2.decodeString(
                new byte[]{}
        );
        imagePath4 = ImageCache2.decodeString(
                new byte[]{}
        );
        spriteDataPath = ImageCache2.decodeString(
                new byte[]{}
        );
        constTableData = decodeString(
                new byte[]{}
        );
    }

    /**
     * For each output byte i, XORs the input byte with (i*13 & 0xFF) and with the key byte at
     * (i*7+3) & 15, then subtracts the key byte at i & 15. For example, i = 2 uses key indexes 1
     * and 2.
     */
    private static String decodeString(byte[] data) {
        if (opaqueTag != opaqueTag) {
            opaqueTag = opaqueTag;
        }
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {
        }
                ;
        for (int i = 0; i < len; i++) {
            int a = data[i] & 0xFF;
            int k = key[i * 7 + 3 & 15] & 0xFF;
            int d = key[i & 15] & 0xFF;
            int r = (a ^ (i * 13 & 0xFF) ^ k) - d;
            out[i] = (byte) (r & 0xFF);
        }
        // The last two bytes hold a checksum of the decoded text.
        int sum = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash kept to 16 bits; bytes 1 then 2 give 1*31+2 = 33.
            sum = sum * 31 + (out[i] & 0xFF) & 0xFFFF;
        }
        // The stored checksum is big-endian; a mismatch or an encoding failure yields an empty
        // string rather than an exception.
        int stored = (data[len] & 0xFF) << 8 | data[len + 1] & 0xFF;
        if (sum != stored) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static {
        // Order matters, because initIntConstTable unpacks constTableData, which initStrings sets.
        initStrings();
        initIntConstTable();
        cacheEntries = new Hashtable();
    }

    public ImageCache2() {
        loadRects();
    }

    public static void reset() {
        if (opaqueTag != opaqueTag) {
            opaqueTag = opaqueTag;
        }
        // The instance is discarded; constructing it only re-runs loadRects.
        new ImageCache2();
    }

    /**
     * Expects a big-endian short count, then per sprite one unsigned byte and four shorts. Any
     * exception is swallowed: a failure before allocation leaves the previous spriteRects, and a
     * failure after it leaves the unread rows zero.
     */
    private static void loadRects() {
        if (opaqueTag != opaqueTag) {
            opaqueTag = opaqueTag;
        }
        try {
            byte[] dat = RMS.readBytes(spriteDataPath);
            DataInputStream ds = new DataInputStream(new ByteArrayInputStream(dat));
            short count = ds.readShort();
            spriteRects = new int[count][intConstTable[0]];
            for (int i = intConstTable[1]; i < count; i++) {
                spriteRects[i][intConstTable[1]] = ds.readUnsignedByte();
                spriteRects[i][intConstTable[2]] = ds.readShort();
                spriteRects[i][intConstTable[3]] = ds.readShort();
                spriteRects[i][intConstTable[4]] = ds.readShort();
                spriteRects[i][intConstTable[5]] = ds.readShort();
            }
        } catch (Exception e) {
        }
    }

    public static void releaseImages() {
        if (opaqueTag != opaqueTag) {
            opaqueTag = opaqueTag;
        }
        // The draw methods index images directly, so loadImages must run again before any atlas
        // sprite is drawn.
        images = null;
        System.gc();
    }

    public static void loadImages() {
        if (opaqueTag != opaqueTag) {
            opaqueTag = opaqueTag;
        }
        // The old array is dropped and a collection hinted before loading, so the previous atlases
        // can be reclaimed first; the new array is published only after all five loads.
        images = null;
        System.gc();
        Image[] arr = new Image[intConstTable[0]];
        arr[intConstTable[1]] = MainCanvas.loadImage(imagePath0);
        arr[intConstTable[2]] = MainCanvas.loadImage(imagePath1);
        arr[intConstTable[3]] = MainCanvas.loadImage(imagePath2);
        arr[intConstTable[4]] = MainCanvas.loadImage(imagePath3);
        arr[intConstTable[5]] = MainCanvas.loadImage(imagePath4);
        images = arr;

        int[] t = new int[intConstTable[2]];
        t[intConstTable[1]] = intConstTable[6];
        Image.createRGBImage(t, intConstTable[2], intConstTable[2], intConstTable[2] != 0);
    }

    public static void evictStaleEntries() {
        if (opaqueTag != opaqueTag) {
            opaqueTag = opaqueTag;
        }
        // Any exception ends the pass silently, leaving the remaining entries for the next call.
        try {
            Enumeration e = cacheEntries.keys();
            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                CachedImage c = (CachedImage) cacheEntries.get(key);

                // 180000 ms is three minutes. The draw methods refresh created on every call, so
                // only entries not drawn for that long are removed.
                if (System.currentTimeMillis() - c.created > 180000L) {
                    cacheEntries.remove(key);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the intConstTable[1]-based result right after creating an entry or renewing a server
     * request. It returns the intConstTable[2]-based result for atlas sprites, cached images, and
     * missing images whose last request is under a minute old.
     */
    public static boolean isReady(int id) {
        if (opaqueTag != opaqueTag) {
            opaqueTag = opaqueTag;
        }
        // The atlas path is taken only when the id has a row and each rectangle value is below the
        // image size. For example, a width column of 40 on a 32-wide atlas fails, since 40 is not
        // less than 32, and falls through to the per-id cache.
        if (id < spriteRects.length
                && spriteRects[id][intConstTable[2]] < images[spriteRects[id][intConstTable[1]]].getWidth()
                && spriteRects[id][intConstTable[4]] < images[spriteRects[id][intConstTable[1]]].getWidth()
                && spriteRects[id][intConstTable[3]] < images[spriteRects[id][intConstTable[1]]].getHeight()
                && spriteRects[id][intConstTable[5]] < images[spriteRects[id][intConstTable[1]]].getHeight()) {
            return intConstTable[2] != 0;
        }

        CachedImage c = (CachedImage) cacheEntries.get(String.valueOf(id));
        if (c == null) {
            c = new CachedImage();
            cacheEntries.put(String.valueOf(id), c);

            // The record name is the decimal id. When storage yields no image, a server request is
            // sent and its time is stamped.
            c.image = ClientHandler.decodeImage(RMS.readBytes(String.valueOf(id)));
            if (c.image == null) {
                c.lastAccess = System.currentTimeMillis();
                ServerSender.getInstance().requestImage(id);
            }
            return intConstTable[1] != 0;
        } else if (c.image != null) {
            return intConstTable[2] != 0;
        }
        // Requests for a still-missing image are repeated at most once per 60000 ms.
        if (c.image == null && System.currentTimeMillis() - c.lastAccess > 60000L) {
            c.lastAccess = System.currentTimeMillis();
            ServerSender.getInstance().requestImage(id);
            return intConstTable[1] != 0;
        }
        return intConstTable[2] != 0;
    }

    public static int getSpriteHeight(int id) {
        if (opaqueTag != opaqueTag) {
            opaqueTag = opaqueTag;
        }
        return spriteRects[id][intConstTable[5]];
    }

    /**
     * Same lookup as isReady, but draws instead. Atlas sprites get the rectangle with type and h
     * passed through, and cached images are drawn whole from their top-left corner.
     */
    public static void drawSpriteSimple(ScaledGraphics g, int id, int x, int y, int type, int h) {
        if (opaqueTag != opaqueTag) {
            opaqueTag = opaqueTag;
        }
        if (id < spriteRects.length
                && spriteRects[id][intConstTable[2]] < images[spriteRects[id][intConstTable[1]]].getWidth()
                && spriteRects[id][intConstTable[4]] < images[spriteRects[id][intConstTable[1]]].getWidth()
                && spriteRects[id][intConstTable[3]] < images[spriteRects[id][intConstTable[1]]].getHeight()
                && spriteRects[id][intConstTable[5]] < images[spriteRects[id][intConstTable[1]]].getHeight()) {
            g.drawRegion(images[spriteRects[id][intConstTable[1]]], spriteRects[id][intConstTable[2]], spriteRects[id][intConstTable[3]], spriteRects[id][intConstTable[4]], spriteRects[id][intConstTable[5]], type, x, y, h);
            return;
        }

        CachedImage c = (CachedImage) cacheEntries.get(String.valueOf(id));
        if (c == null) {
            c = new CachedImage();
            cacheEntries.put(String.valueOf(id), c);

            c.image = ClientHandler.decodeImage(RMS.readBytes(String.valueOf(id)));
            if (c.image == null) {
                c.lastAccess = System.currentTimeMillis();
                ServerSender.getInstance().requestImage(id);
            }
        } else if (c.image == null && System.currentTimeMillis() - c.lastAccess > 60000L) {
            c.lastAccess = System.currentTimeMillis();
            ServerSender.getInstance().requestImage(id);
        }
        if (c == null) {
            return;
        }
        if (c.image != null) {
            g.drawRegion(c.image, intConstTable[1], intConstTable[1], c.image.getWidth(), c.image.getHeight(), type, x, y, h);
        }
        // Stamped even while the image is still missing, so an entry that keeps being drawn is not
        // evicted.
        c.created = System.currentTimeMillis();
    }

    /**
     * Atlas sprites use a fixed transform intConstTable[1] and final argument intConstTable[4].
     * Cached images go through the same load-or-request steps as drawSpriteSimple.
     */
    public static void drawSprite(ScaledGraphics g, int id, int x, int y, int type, int w, int h) {
        if (opaqueTag != opaqueTag) {
            opaqueTag = opaqueTag;
        }
        if (id < spriteRects.length
                && spriteRects[id][intConstTable[2]] < images[spriteRects[id][intConstTable[1]]].getWidth()
                && spriteRects[id][intConstTable[4]] < images[spriteRects[id][intConstTable[1]]].getWidth()
                && spriteRects[id][intConstTable[3]] < images[spriteRects[id][intConstTable[1]]].getHeight()
                && spriteRects[id][intConstTable[5]] < images[spriteRects[id][intConstTable[1]]].getHeight()) {
            g.drawRegion(images[spriteRects[id][intConstTable[1]]], spriteRects[id][intConstTable[2]], spriteRects[id][intConstTable[3]], spriteRects[id][intConstTable[4]], spriteRects[id][intConstTable[5]], intConstTable[1], x, y, intConstTable[4]);
            return;
        }
        CachedImage c = (CachedImage) cacheEntries.get(String.valueOf(id));
        if (c == null) {
            c = new CachedImage();
            cacheEntries.put(String.valueOf(id), c);

            c.image = ClientHandler.decodeImage(RMS.readBytes(String.valueOf(id)));
            if (c.image == null) {
                c.lastAccess = System.currentTimeMillis();
                ServerSender.getInstance().requestImage(id);
            }
        } else if (c.image == null && System.currentTimeMillis() - c.lastAccess > 60000L) {
            c.lastAccess = System.currentTimeMillis();
            ServerSender.getInstance().requestImage(id);
        }
        if (c == null) {
            return;
        }
        if (c.image != null) {
            if (c.image.getHeight() > intConstTable[7]) {
                // Tall images are strips of frames; h selects the frame.
                int iw = c.image.getWidth();
                // The frame height is the image height divided by intConstTable[4], with the
                // remainder dropped. For example, with height 90 and a divisor of 3, frames are 30
                // high and h = 2 starts at y = 60.
                int ih = c.image.getHeight() / intConstTable[4];

                g.drawRegion(c.image, intConstTable[1], h * ih, iw, ih, intConstTable[1], x, y, intConstTable[4]);
            } else {
                g.drawRegion(c.image, intConstTable[1], intConstTable[1], c.image.getWidth(), c.image.getHeight(), intConstTable[1], x, y, intConstTable[4]);
            }
        }
        c.created = System.currentTimeMillis();
    }

    /**
     * Creates the entry if needed and replaces its image with the decoded bytes. The raw bytes are
     * saved under the decimal id unless storageMode equals intConstTable[2], so later loads can
     * find them in storage. created is not set here.
     */
    public static void cacheRecord(int id, byte[] data) {
        if (opaqueTag != opaqueTag) {
            opaqueTag = opaqueTag;
        }
        CachedImage c = (CachedImage) cacheEntries.get(String.valueOf(id));
        if (c == null) {
            c = new CachedImage();
            cacheEntries.put(String.valueOf(id), c);
        }
        c.image = ClientHandler.decodeImage(data);
        if (GameMidlet.storageMode != intConstTable[2]) {
            RMS.writeBytes(String.valueOf(id), data);
        }
    }

    private static void initIntConstTable() {
        if (opaqueTag != opaqueTag) {
            opaqueTag = opaqueTag;
        }
        // Packs each group of four chars into one int.
        String s = constTableData;
        int n = s.length() / 4;
        intConstTable = new int[n];
        for (int i = 0; i < n; i++) {
            // chars are 16-bit, so a char above 0xFF overlaps the next field. For example, the
            // chars 0, 0, 1, 2 pack to 0x0102 = 258, and leftover chars beyond a multiple of four
            // are ignored.
            intConstTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
        }
    }
}
