/*
 * Draws numbered frames either as regions of one of five sheet images or, when a frame is outside
 * the table or its coordinates exceed the sheet's size, from a per-frame image cache keyed by the
 * frame number as a string. loadFrameTable fills the frame table from a record store entry; it
 * runs through the no-argument constructor or reload. loadSheets must have filled sheetImages
 * before isReady, drawFrameAt or drawFrame run, since they read it without a null check. On a
 * cache miss the code decodes the stored record, and if that yields no image it asks ServerSender
 * for the frame, retrying at most once a minute. cacheSprite stores the fetched bytes, and
 * evictStale drops entries that have not been drawn for three minutes.
 */
package game14;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/** Sprite atlas with a fallback cache of separately loaded images. */
public final class SpriteSheet2 {

     private static String spritePath0;
     private static String spritePath1;
     private static String spritePath2;
     private static String spritePath3;
     private static String spritePath4;

    private static Image[] sheetImages;
    /**
     * One row per frame: column n[1] selects the sheet image, columns n[2] and n[4] are checked
     * against that sheet's width, and columns n[3] and n[5] against its height.
     */
    public static int[][] frames;
    private static String frameTableName;

    /**
     * Maps String.valueOf(frame index) to a CachedImage; the same string is also the record store
     * key for that frame's bytes.
     */
    public static Hashtable entries;

    private static int opaqueGuard;

    private static String numberTableSource;
    private static int[] n;

    public short srcX;
    public short srcY;
    public short srcWidth;

    public short srcHeight;

    // Each four chars of the source string form one big-endian int.
    private static void initNumbers() {

        String s = numberTableSource;
        n = new int[s.length() / 4];
        for (int i = 0; i < n.length; i++) {
            n[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Stores w in srcWidth, h in srcX, x in srcY and y in srcHeight; these instance fields are
     * separate from the static frame table.
     */
    public SpriteSheet2(int id, int w, int h, int x, int y) {
        this.srcWidth = (short) w;
        this.srcX = (short) h;
        this.srcY = (short) x;
        this.srcHeight = (short) y;
    }

    /**
     * Building an instance only reloads the static frame table, which is how reload works.
     */
    public SpriteSheet2() {
        loadFrameTable();
    }

    /**
     * Replaces the entry's image even if one is already cached, creating the entry first when
     * absent.
     */
    public static void cacheSprite(int idx, byte[] webpBytes) {

        CachedImage ce = (CachedImage) entries.get(String.valueOf(idx));
        if (ce == null) {
            ce = new CachedImage();

            entries.put(String.valueOf(idx), ce);
        }

        ce.image = ImageDecoder.decode(webpBytes);
        // Whether the bytes are also saved to the record store depends on GameMidlet.hintX
        // compared with a table entry; the decoded image is cached either way.
        if (GameMidlet.hintX != n[2])
        RMS.save(String.valueOf(idx), webpBytes);
    }

    private static void initStrings() {

        spritePath0 = decodeString(new byte[] {  });
        spritePath1 = decodeString(new byte[] {  });
        spritePath2 = decodeString(new byte[] {  });
        spritePath3 = decodeString(new byte[] {  });
        spritePath4 = decodeString(new byte[] {  });
        frameTableName = decodeString(new byte[] {  });
        numberTableSource = decodeString(new byte[] {  });
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, "" on mismatch.
    private static String decodeString(byte[] payload) {

        int len = payload.length - 2;
        byte[] buf = new byte[len];
        byte[] k = {  };
        for (int i = 0; i < len; i++) {
            buf[i] = (byte) ((((payload[i] & 0xFF)
                    ^ ((i * 0xD) & 0xFF)
                    ^ (k[(i * 7 + 3) & 15] & 0xFF))
                    - (k[i & 15] & 0xFF)) & 0xFF);
        }
        int chk = 0;
        for (int i = 0; i < len; i++) {
            chk = (chk * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((payload[len] & 0xFF) << 8) | (payload[len + 1] & 0xFF);
        if (chk != expected) return "";
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void reload() {

        new SpriteSheet2();
    }

    /**
     * Record layout: a short frame count, then for each frame one unsigned byte and four shorts,
     * so two frames take 2 + 2*9 = 20 bytes.
     */
    private static void loadFrameTable() {

        try {
            DataInputStream dis = new DataInputStream(
                    new ByteArrayInputStream(RMS.load(frameTableName)));
            int count = dis.readShort();
            frames = new int[count][n[0]];
            for (int i = n[1]; i < count; i++) {
                frames[i][n[1]] = dis.readUnsignedByte();
                frames[i][n[2]] = dis.readShort();
                frames[i][n[3]] = dis.readShort();
                frames[i][n[4]] = dis.readShort();
                frames[i][n[5]] = dis.readShort();
            }
        } catch (Exception e) {

        }
    }

    public static void releaseSheets() {

        // Drops the only reference here so the sheets can be reclaimed; drawing from a sheet fails
        // until loadSheets runs again.
        sheetImages = null;
        System.gc();
    }

    public static void loadSheets() {

        // The old sheets are released and collection is requested before loading, so both sets are
        // not held in memory at once.
        sheetImages = null;
        System.gc();
        Image[] images = new Image[n[0]];
        images[n[1]] = GameScreen.loadImage(spritePath0);
        images[n[2]] = GameScreen.loadImage(spritePath1);
        images[n[3]] = GameScreen.loadImage(spritePath2);
        images[n[4]] = GameScreen.loadImage(spritePath3);
        images[n[5]] = GameScreen.loadImage(spritePath4);
        sheetImages = images;
        int[] argb = new int[n[2]];
        argb[n[1]] = n[6];
        Image.createRGBImage(argb, n[2], n[2],
                n[2] != 0);

    }

    /**
     * Entries whose createdAt is more than 180000 ms old are removed; the draw methods restamp
     * createdAt on every draw, so this is time since last drawn. Any exception ends the pass
     * silently.
     */
    public static void evictStale() {

        try {
            Enumeration keys = entries.keys();
            while (keys.hasMoreElements()) {
                String header = (String) keys.nextElement();
                CachedImage ce = (CachedImage) entries.get(header);
                long now = System.currentTimeMillis();
                long createdAt = ce.createdAt;
                if (now - createdAt > 180000L) {
                    entries.remove(header);
                }
            }
        } catch (Exception exception) {

        }
    }

    /**
     * Returns one table-derived value when the frame is in a sheet or its cached image exists, and
     * another while the image is being loaded or requested. An entry with no image whose last
     * request is under a minute old falls through to the final return.
     */
    public static boolean isReady(int frameIdx) {

        // A frame counts as in-sheet only when its index is inside the table and all four
        // coordinate columns are below the chosen sheet's size; on a 128-pixel-wide sheet, a value
        // of 128 sends the frame to the cache path.
        if (frameIdx >= frames.length || frames[frameIdx][n[2]] >= sheetImages[frames[frameIdx][n[1]]].getWidth()
                || frames[frameIdx][n[4]] >= sheetImages[frames[frameIdx][n[1]]].getWidth()
                || frames[frameIdx][n[3]] >= sheetImages[frames[frameIdx][n[1]]].getHeight()
                || frames[frameIdx][n[5]] >= sheetImages[frames[frameIdx][n[1]]].getHeight()) {
            CachedImage ce = (CachedImage) entries.get(String.valueOf(frameIdx));
            if (ce == null) {
                ce = new CachedImage();
                entries.put(String.valueOf(frameIdx), ce);
                // On the first miss the stored record is tried first, and the server is asked only
                // if no image comes out of it.
                ce.image = ImageDecoder.decode(RMS.load(String.valueOf(frameIdx)));
                if (ce.image == null) {
                    ce.expiresAt = System.currentTimeMillis();

                    ServerSender.getInstance().sendIntRequestAn(frameIdx);
                }
                return n[1] != 0;
            }
            if (ce.image != null)
                return n[2] != 0;
            // expiresAt holds the time of the last server request, so requests for one frame are
            // at least 60000 ms apart.
            if (ce.image == null
                    && System.currentTimeMillis() - ce.expiresAt > 60000L) {
                ce.expiresAt = System.currentTimeMillis();

                ServerSender.getInstance().sendIntRequestAn(frameIdx);
                return n[1] != 0;
            }
        }
        return n[2] != 0;
    }

    public static int getSrcHeight(int frameIdx) {

        // No bounds check; the index must be inside the frame table.
        return frames[frameIdx][n[5]];
    }

    /**
     * Anchor and transform go unchanged to ScaledGraphics.drawRegion on both paths; the cached
     * image is drawn whole from its origin.
     */
    public static void drawFrameAt(ScaledGraphics g, int frameIdx,
                                   int x, int y, int anchor, int transform) {

        if (frameIdx < frames.length && frames[frameIdx][ n[2]] < sheetImages[frames[frameIdx][ n[1]]].getWidth()
                && frames[frameIdx][ n[4]] < sheetImages[frames[frameIdx][ n[1]]].getWidth()
                && frames[frameIdx][ n[3]] < sheetImages[frames[frameIdx][ n[1]]].getHeight()
                && frames[frameIdx][ n[5]] < sheetImages[frames[frameIdx][ n[1]]].getHeight()) {
            g.drawRegion
                    (sheetImages[frames[frameIdx][ n[1]]], frames[frameIdx][ n[2]],
                            frames[frameIdx][ n[3]], frames[frameIdx][ n[4]],
                            frames[frameIdx][ n[5]], anchor, x, y, transform);
        } else {
            CachedImage ce = (CachedImage) entries.get(String.valueOf(frameIdx));
            if (ce == null) {
                ce = new CachedImage();
                entries.put(String.valueOf(frameIdx), ce);
                ce.image = ImageDecoder.decode(RMS.load(String.valueOf(frameIdx)));
                if (ce.image == null) {
                    ce.expiresAt = System.currentTimeMillis();

                    ServerSender.getInstance().sendIntRequestAn(frameIdx);
                }
            } else if (ce.image == null
                    && System.currentTimeMillis() - ce.expiresAt > 60000L) {
                ce.expiresAt = System.currentTimeMillis();

                ServerSender.getInstance().sendIntRequestAn(frameIdx);
            }

            if (ce != null) {
                if (ce.image != null)
                    g.drawRegion
                            (ce.image, n[1], n[1],
                                    ce.image.getWidth(), ce.image.getHeight(),
                                    anchor, x, y, transform);
                // Stamped even when no image has arrived yet, which keeps a pending entry from
                // being evicted while it is still being drawn.
                ce.createdAt = System.currentTimeMillis();
            }
        }
    }

    /**
     * Same lookup as drawFrameAt, but the anchor and transform passed to drawRegion come from the
     * table, and row selects a horizontal strip of a tall cached image.
     */
    public static void drawFrame(ScaledGraphics g, int frameIdx,
                                 int x, int y, int anchor, int transform,
                                 int row) {

        if (frameIdx < frames.length && frames[frameIdx][ n[2]] < sheetImages[frames[frameIdx][ n[1]]].getWidth()
                && frames[frameIdx][ n[4]] < sheetImages[frames[frameIdx][ n[1]]].getWidth()
                && frames[frameIdx][ n[3]] < sheetImages[frames[frameIdx][ n[1]]].getHeight()
                && frames[frameIdx][ n[5]] < sheetImages[frames[frameIdx][ n[1]]].getHeight()) {
            g.drawRegion
                    (sheetImages[frames[frameIdx][ n[1]]], frames[frameIdx][ n[2]],
                            frames[frameIdx][ n[3]], frames[frameIdx][ n[4]],
                            frames[frameIdx][ n[5]], n[1], x, y, n[4]);
        } else {
            CachedImage ce = (CachedImage) entries.get(String.valueOf(frameIdx));
            if (ce == null) {
                ce = new CachedImage();
                entries.put(String.valueOf(frameIdx), ce);
                ce.image = ImageDecoder.decode(RMS.load(String.valueOf(frameIdx)));
                if (ce.image == null) {
                    ce.expiresAt = System.currentTimeMillis();
                    ServerSender.getInstance().sendIntRequestAn(frameIdx);
                }
            } else if (ce.image == null
                    && System.currentTimeMillis() - ce.expiresAt > 60000L) {
                ce.expiresAt = System.currentTimeMillis();
                ServerSender.getInstance().sendIntRequestAn(frameIdx);
            }

            if (ce != null) {
                if (ce.image != null) {
                    // Images taller than the table threshold are cut into equal strips of height
                    // divided by the strip count, rounded down; for a 200-pixel image and a count
                    // of 4, rowHeight is 50 and row 2 starts at y 100.
                    if (ce.image.getHeight() > n[7]) {
                        int rowWidth = ce.image.getWidth();
                        int rowHeight = ce.image.getHeight()
                                / n[4];
                        g.drawRegion(
                                ce.image,
                                n[1],
                                row * rowHeight,
                                rowWidth,
                                rowHeight,
                                n[1], x, y, n[4]);
                    } else {
                        g.drawRegion
                                (ce.image, n[1], n[1],
                                        ce.image.getWidth(),
                                        ce.image.getHeight(),
                                        n[1], x, y, n[4]);
                    }
                }
                ce.createdAt = System.currentTimeMillis();
            }
        }
    }

    static {
        // initStrings must run before initNumbers, which parses the decoded table; frames and
        // sheetImages are not loaded here.
        initStrings();
        initNumbers();
        entries = new Hashtable();
    }
}
