/*
 * Draws numbered sprite frames, either as regions of a few atlas images described by a frame
 * table, or for frames the table does not cover, from single images held in a cache, loaded from
 * record storage, or requested through PacketSender. The no-argument constructor reads the frame
 * table and loadImages loads the atlas images; both must have run before any draw or isFrameReady
 * call, since those index frameTable and images directly. Cached frames live in entryCache keyed
 * by the frame number as a string. putImageData fills an entry when data arrives, each draw
 * attempt stamps createdAt, and evictStaleEntries removes entries by that stamp.
 */
package game6;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class SpriteSheet {
    public short frameLeft;
    public short frameTop;
    public short frameRight;
    public short frameBottom;
    /**
     * Keyed by String.valueOf(frame number); every lookup must use that same string form to hit an
     * entry.
     */
    public static Hashtable entryCache;
    private static Image[] images;
    /**
     * One row per frame: the atlas image index, then two horizontal and two vertical values that
     * are checked against the image's width and height and passed to drawRegion as the source
     * rectangle.
     */
    public static int[][] frameTable;
    private static String imageNameOne;
    private static String imageNameTwo;
    private static String imageNameThree;
    private static String imageNameFive;
    private static String imageNameFour;
    private static String frameTableResource;
    private static String constantsSource;
    // Only read by the always-false guard checks.
    private static int opGuard;
    private static int[] numericConstants;

    static {
        // Strings first: decodeNumericConstants reads constantsSource, and loadFrameTable later
        // reads frameTableResource.
        initStrings();
        decodeNumericConstants();
        entryCache = new Hashtable();
    }

    /**
     * Keeps only the rectangle, cast to short; frameIdx is not stored.
     */
    public SpriteSheet(int frameIdx, int left, int top, int right, int bottom) {
        frameLeft = (short) left;
        frameTop = (short) top;
        frameRight = (short) right;
        frameBottom = (short) bottom;
    }

    public SpriteSheet() {
        loadFrameTable();
    }

    public static void putImageData(int frameIdx, byte[] data) {
        // Reuses an existing entry, so a placeholder that a draw created while waiting is filled
        // in place.
        CacheEntry entry = (CacheEntry) entryCache.get(String.valueOf(frameIdx));
        if (entry == null) {
            entry = new CacheEntry();
            entryCache.put(String.valueOf(frameIdx), entry);
        }
        entry.image = ImageDecoder.decode(data);
        // On every platform id except one, the raw bytes are also saved to record storage under
        // the same key, so a later load can find them there without a request.
        if (GameMidlet.platformId != numericConstants[2]) {
            RMS.saveData(String.valueOf(frameIdx), data);
        }
    }

    // Decrypts an embedded string; a checksum mismatch yields an empty string.
    private static String decodeString(byte[] data) {
        // The checksum trails the payload as two big-endian bytes; a mismatch or a UTF-8 failure
        // returns an empty string.
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = new byte[] {};
        for (int i = 0; i < len; i++) {
            int v = data[i] & 0xFF;
            int t = (i * 13) & 0xFF;
            int k1 = key[(i * 7 + 3) & 0x0F] & 0xFF;
            int k2 = key[i & 0x0F] & 0xFF;
            decoded[i] = (byte)((v ^ t ^ k1) - k2);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (checksum != stored) return "";
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // The six-argument form draws the first row of a cached strip.
    public static void drawFrame(ScaledGraphics g, int frameIdx, int gx, int gy, int transform, int anchor) {
        // Passes direction 0, so a strip image draws its top row.
        drawFrame(g, frameIdx, gx, gy, transform, anchor, 0);
    }

    public static void drawFrame(ScaledGraphics g, int frameIdx, int gx, int gy, int transform, int anchor, int direction) {
        // The cache path is taken when the frame number is past the table or any rectangle value
        // reaches the atlas image's size; for example, an x of 256 on a 256-pixel-wide atlas
        // counts as outside.
        if (frameIdx >= frameTable.length
                || frameTable[frameIdx][numericConstants[2]] >= images[frameTable[frameIdx][numericConstants[1]]].getWidth()
                || frameTable[frameIdx][numericConstants[4]] >= images[frameTable[frameIdx][numericConstants[1]]].getWidth()
                || frameTable[frameIdx][numericConstants[3]] >= images[frameTable[frameIdx][numericConstants[1]]].getHeight()
                || frameTable[frameIdx][numericConstants[5]] >= images[frameTable[frameIdx][numericConstants[1]]].getHeight()) {
            // Not in the atlas: use the cached image, or request it.
            CacheEntry entry = (CacheEntry) entryCache.get(String.valueOf(frameIdx));
            if (entry == null) {
                entry = new CacheEntry();
                entryCache.put(String.valueOf(frameIdx), entry);
                // On the first sight of a frame, record storage is tried; a request goes out only
                // when decoding gives no image, and lastAccess records when it was sent.
                entry.image = ImageDecoder.decode(RMS.loadData(String.valueOf(frameIdx)));
                if (entry.image == null) {
                    entry.lastAccess = System.currentTimeMillis();
                    PacketSender.getInstance().sendIntRequestG(frameIdx);
                }
            } else if (entry.image == null && System.currentTimeMillis() - entry.lastAccess > 60000) {
                entry.lastAccess = System.currentTimeMillis();
                PacketSender.getInstance().sendIntRequestG(frameIdx);
            }
            if (entry == null) return;
            if (entry.image != null) {
                // Images taller than a constant threshold are treated as equal rows stacked
                // vertically; direction picks the row, so direction 2 starts at y = 2 * srcH.
                if (entry.image.getHeight() > numericConstants[7]) {
                    int srcW = entry.image.getWidth();
                    int srcH = entry.image.getHeight() / numericConstants[4];
                    g.drawRegion(entry.image, numericConstants[1], direction * srcH, srcW, srcH,
                            numericConstants[1], gx, gy, numericConstants[4]);
                } else {
                    g.drawRegion(entry.image, numericConstants[1], numericConstants[1],
                            entry.image.getWidth(), entry.image.getHeight(),
                            numericConstants[1], gx, gy, numericConstants[4]);
                }
            }
            // Refreshed on every attempt, even with no image yet, which keeps a pending entry from
            // being evicted while it is still drawn.
            entry.createdAt = System.currentTimeMillis();
            return;
        }
        // Atlas path: the row's image index selects the atlas, and its four values give the source
        // rectangle.
        g.drawRegion(images[frameTable[frameIdx][numericConstants[1]]],
                frameTable[frameIdx][numericConstants[2]], frameTable[frameIdx][numericConstants[3]],
                frameTable[frameIdx][numericConstants[4]], frameTable[frameIdx][numericConstants[5]],
                numericConstants[1], gx, gy, numericConstants[4]);
    }

    private static void initStrings() {
        imageNameOne = decodeString(new byte[] {});
        imageNameTwo = decodeString(new byte[] {});
        imageNameThree = decodeString(new byte[] {});
        imageNameFive = decodeString(new byte[] {});
        imageNameFour = decodeString(new byte[] {});
        frameTableResource = decodeString(new byte[] {});
        constantsSource = decodeString(new byte[] {});
    }

    public static void reloadFrameTable() {
        // The instance is thrown away; only the constructor's reload of the static table matters.
        new SpriteSheet();
    }

    /**
     * Reads a short count, then per frame one unsigned byte and four signed shorts. If the data is
     * missing, frameTable keeps its old value; a read failure partway leaves the remaining rows
     * zero-filled.
     */
    private static void loadFrameTable() {
        try {
            DataInputStream in = new DataInputStream(
                    new ByteArrayInputStream(RMS.loadData(frameTableResource)));
            int count = in.readShort();
            frameTable = new int[count][numericConstants[0]];
            for (int i = numericConstants[1]; i < count; i++) {
                frameTable[i][numericConstants[1]] = in.readUnsignedByte();
                frameTable[i][numericConstants[2]] = in.readShort();
                frameTable[i][numericConstants[3]] = in.readShort();
                frameTable[i][numericConstants[4]] = in.readShort();
                frameTable[i][numericConstants[5]] = in.readShort();
            }
        } catch (Exception e) {
        }
    }

    public static void clearImages() {
        images = null;
        System.gc();
    }

    public static void loadImages() {
        // The old array is dropped and collection is requested before loading, so old and new
        // atlases are not held at once.
        images = null;
        System.gc();
        Image[] arr = new Image[numericConstants[0]];
        arr[numericConstants[1]] = GameCanvas.loadImage(imageNameOne);
        arr[numericConstants[2]] = GameCanvas.loadImage(imageNameTwo);
        arr[numericConstants[3]] = GameCanvas.loadImage(imageNameThree);
        arr[numericConstants[4]] = GameCanvas.loadImage(imageNameFive);
        arr[numericConstants[5]] = GameCanvas.loadImage(imageNameFour);
        images = arr;
        int[] rgb = new int[numericConstants[2]];
        rgb[numericConstants[1]] = numericConstants[6];
        Image.createRGBImage(rgb, numericConstants[2], numericConstants[2],
                numericConstants[2] != 0);
    }

    // Drops cache entries not drawn for three minutes.
    public static void evictStaleEntries() {
        try {
            // Any exception ends the sweep silently, and the remaining entries wait for the next
            // call.
            Enumeration keys = entryCache.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                CacheEntry entry = (CacheEntry) entryCache.get(key);
                // Measured from createdAt, which every draw attempt refreshes.
                if (System.currentTimeMillis() - entry.createdAt
                        > 180000L) {
                    entryCache.remove(key);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same atlas test as drawFrame and, for cache frames, starts loading or a throttled
     * request. The not-ready result (from one constant) is returned right after creating an entry
     * or re-requesting. The ready result (from another) is returned for atlas frames, for present
     * images, and also when a request was made less than a minute ago.
     */
    public static boolean isFrameReady(int frameId) {
        if (frameId >= frameTable.length
                || frameTable[frameId][numericConstants[2]] >= images[frameTable[frameId][numericConstants[1]]].getWidth()
                || frameTable[frameId][numericConstants[4]] >= images[frameTable[frameId][numericConstants[1]]].getWidth()
                || frameTable[frameId][numericConstants[3]] >= images[frameTable[frameId][numericConstants[1]]].getHeight()
                || frameTable[frameId][numericConstants[5]] >= images[frameTable[frameId][numericConstants[1]]].getHeight()) {
            CacheEntry entry = (CacheEntry) entryCache.get(String.valueOf(frameId));
            if (entry == null) {
                entry = new CacheEntry();
                entryCache.put(String.valueOf(frameId), entry);
                entry.image = ImageDecoder.decode(RMS.loadData(String.valueOf(frameId)));
                if (entry.image == null) {
                    entry.lastAccess = System.currentTimeMillis();
                    PacketSender.getInstance().sendIntRequestG(frameId);
                }
                // Returned even when storage did provide the image, so a frame seen for the first
                // time reads as not ready once.
                return numericConstants[1] != 0;
            }
            if (entry.image != null) {
                return numericConstants[2] != 0;
            }
            if (entry.image == null && System.currentTimeMillis() - entry.lastAccess > 60000) {
                entry.lastAccess = System.currentTimeMillis();
                PacketSender.getInstance().sendIntRequestG(frameId);
                return numericConstants[1] != 0;
            }
        }
        return numericConstants[2] != 0;
    }

    /**
     * Reads the last rectangle column with no bounds check, so frameId must be a valid table row.
     */
    public static int getFrameHeight(int frameId) {
        return frameTable[frameId][numericConstants[5]];
    }

    /**
     * Follows drawFrame's lookup and request logic, but draws cached images whole with no strip
     * rows, and passes direction and width to drawRegion in place of the constant transform and
     * anchor.
     */
    public static void drawFrameWithFallback(ScaledGraphics g, int frameIdx, int gx, int gy, int direction, int width) {
        if (frameIdx >= frameTable.length
                || frameTable[frameIdx][numericConstants[2]] >= images[frameTable[frameIdx][numericConstants[1]]].getWidth()
                || frameTable[frameIdx][numericConstants[4]] >= images[frameTable[frameIdx][numericConstants[1]]].getWidth()
                || frameTable[frameIdx][numericConstants[3]] >= images[frameTable[frameIdx][numericConstants[1]]].getHeight()
                || frameTable[frameIdx][numericConstants[5]] >= images[frameTable[frameIdx][numericConstants[1]]].getHeight()) {
            CacheEntry entry = (CacheEntry) entryCache.get(String.valueOf(frameIdx));
            if (entry == null) {
                entry = new CacheEntry();
                entryCache.put(String.valueOf(frameIdx), entry);
                entry.image = ImageDecoder.decode(RMS.loadData(String.valueOf(frameIdx)));
                if (entry.image == null) {
                    entry.lastAccess = System.currentTimeMillis();
                    PacketSender.getInstance().sendIntRequestG(frameIdx);
                }
            } else if (entry.image == null && System.currentTimeMillis() - entry.lastAccess > 60000) {
                entry.lastAccess = System.currentTimeMillis();
                PacketSender.getInstance().sendIntRequestG(frameIdx);
            }
            if (entry == null) return;
            if (entry.image != null) {
                g.drawRegion(entry.image, numericConstants[1], numericConstants[1],
                        entry.image.getWidth(), entry.image.getHeight(),
                        direction, gx, gy, width);
            }
            entry.createdAt = System.currentTimeMillis();
            return;
        }
        g.drawRegion(images[frameTable[frameIdx][numericConstants[1]]],
                frameTable[frameIdx][numericConstants[2]], frameTable[frameIdx][numericConstants[3]],
                frameTable[frameIdx][numericConstants[4]], frameTable[frameIdx][numericConstants[5]],
                direction, gx, gy, width);
    }

    // Packs every four chars of the decoded source into one int.
    private static void decodeNumericConstants() {
        String encoded = constantsSource;
        int len = encoded.length() / 4;
        numericConstants = new int[len];
        for (int i = 0; i < len; i++) {
            int b = i * 4;
            // Each group of four chars becomes one int, first char most significant.
            numericConstants[i] = encoded.charAt(b) << 24
                    | encoded.charAt(b + 1) << 16
                    | encoded.charAt(b + 2) << 8
                    | encoded.charAt(b + 3);
        }
    }

    /**
     * Only rebuilds the frame table; the atlas images still need loadImages.
     */
    public static void loadResources() {
        reloadFrameTable();
    }
}
