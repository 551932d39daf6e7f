/*
 * Draws sprite frames from a small set of atlas images, using a frame table read from the record
 * store. When a frame is missing from the table or does not fit its atlas image, it falls back to
 * one image per frame id. Fallback images live in entryCache as TimedImage entries: they are
 * looked up first, then read from a record named by the id, and otherwise requested through
 * GameSender, with a repeat request at most every 60 seconds. storeEntryData fills an entry when
 * the data arrives, each draw stamps its created time, and purgeStaleEntries drops entries that
 * have not been drawn for 180 seconds.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class SpriteCache2 {
    /**
     * Maps the decimal string of a frame id to its TimedImage; an entry whose image is null is
     * still waiting for its image.
     */
    public static Hashtable entryCache;
    private static Image[] images;
    /**
     * One row per frame: the atlas image index sits in column constants[1] and four shorts sit in
     * columns constants[2] to constants[5].
     */
    public static int[][] frames;
    public short frameX;
    public short frameY;
    public short frameWidth;
    public short frameHeight;
    private static String imageKey0;
    private static String imageKey1;
    private static String imageKey2;
    private static String imageKey3;
    private static String imageKey4;
    private static String frameTableKey;
    private static String constantSource;
    private static int[] constants;
    private static int guard;

    /**
     * Arguments come in the order x, height, width, y, and each is narrowed to a short; index is
     * not stored.
     */
    public SpriteCache2(int index, int x, int height, int width, int y) {
        this.frameX = (short) x;
        this.frameHeight = (short) height;
        this.frameWidth = (short) width;
        this.frameY = (short) y;
    }

    /**
     * Holds no per-instance state of its own; constructing an instance reloads the static frame
     * table.
     */
    public SpriteCache2() {
        loadFrameTable();
    }

    public static void storeEntryData(int entryId, byte[] data) {
        if (guard != guard) { int unused = guard; }
        // Creates the entry if no draw has asked for this id yet, so later draws find the image
        // without reading the record store.
        TimedImage entry = (TimedImage) entryCache.get(String.valueOf(entryId));
        if (entry == null) {
            entry = new TimedImage();
            entryCache.put(String.valueOf(entryId), entry);
        }
        entry.image = BackgroundLoader.decodeImage(data);
        // When GameMidlet.y equals constants[2], the image is kept in memory only and is not
        // written to the record store.
        if (GameMidlet.y == constants[2]) return;
        RMS.writeRecord(String.valueOf(entryId), data);
    }

    // Decodes an encoded string; returns "" when the trailing checksum does not match
    private static String decodeString(byte[] encoded) {
        if (guard != guard) { int unused = guard; }
        // Same scheme as the decoder in GameTickTask: two trailing checksum bytes, a per-byte XOR
        // and subtract, and "" on a checksum mismatch.
        int len = encoded.length - 2;
        byte[] data = new byte[len];
        byte[] key = new byte[]{};

        for (int i = 0; i < len; i++) {
            int b = encoded[i] & 255;
            b ^= 13 * i & 255;
            b ^= key[(i * 7 + 3) & 0xF] & 255;
            b -= key[i & 0xF] & 255;
            data[i] = (byte) (b & 255);
        }

        int checksum = 0;
        for (int i = 0; i < len; i++) checksum = (checksum * 31 + (data[i] & 255)) & 0xFFFF;
        int expected = ((encoded[len] & 255) << 8) | (encoded[len + 1] & 255);
        if (checksum != expected) return "";

        try {
            return new String(data, 0, len, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    public static void drawFrameCached(ScaledGraphics g, int frameIndex, int x, int y, int clipY, int cacheId, int clipHeight) {
        if (guard != guard) { int unused = guard; }
        // The frame falls back to a per-id image when its index is past the table, or when any of
        // its four stored values reaches the width or height of its atlas image.
        if (frameIndex >= frames.length || frames[frameIndex][constants[2]] >= images[frames[frameIndex][constants[1]]].getWidth() || frames[frameIndex][constants[4]] >= images[frames[frameIndex][constants[1]]].getWidth() || frames[frameIndex][constants[3]] >= images[frames[frameIndex][constants[1]]].getHeight() || frames[frameIndex][constants[5]] >= images[frames[frameIndex][constants[1]]].getHeight()) {
            // Not in the atlas: use a per-id image from the cache, the record store or the server
            TimedImage entry = (TimedImage) entryCache.get(String.valueOf(frameIndex));
            if (entry == null) {
                entry = new TimedImage();
                entryCache.put(String.valueOf(frameIndex), entry);
                // A missing or undecodable record leaves image null, which triggers the first
                // server request below.
                entry.image = BackgroundLoader.decodeImage(RMS.readRecord(String.valueOf(frameIndex)));
                if (entry.image == null) {
                    entry.lastUsed = System.currentTimeMillis();
                    GameSender.getInstance().sendIntAn(frameIndex);
                }
            } else if (entry.image == null && System.currentTimeMillis() - entry.lastUsed > 60000L) {
                entry.lastUsed = System.currentTimeMillis();
                GameSender.getInstance().sendIntAn(frameIndex);
            }

            if (entry != null) {
                if (entry.image != null) {
                    // A fallback image taller than constants[7] is treated as a vertical strip of
                    // constants[4] equal rows, and clipHeight picks the row; with a height of 60
                    // and a divisor of 3, each row is 20 pixels high and row 2 starts at y 40.
                    if (entry.image.getHeight() > constants[7]) {
                        int cropWidth = entry.image.getWidth();
                        int cropHeight = entry.image.getHeight() / constants[4];
                        g.drawRegion(entry.image, constants[1], clipHeight * cropHeight, cropWidth, cropHeight, constants[1], x, y, constants[4]);
                    } else {
                        g.drawRegion(entry.image, constants[1], constants[1], entry.image.getWidth(), entry.image.getHeight(), constants[1], x, y, constants[4]);
                    }
                }
                // The created stamp is set on every draw attempt, even while no image has arrived,
                // which keeps the entry out of purgeStaleEntries for another 180 s.
                entry.created = System.currentTimeMillis();
                return;
            }
            return;
        }
        // Frames in the table are drawn straight from their atlas image using the row's stored
        // rectangle.
        g.drawRegion(images[frames[frameIndex][constants[1]]], frames[frameIndex][constants[2]], frames[frameIndex][constants[3]], frames[frameIndex][constants[4]], frames[frameIndex][constants[5]], constants[1], x, y, constants[4]);
    }

    private static void initStrings() {
        if (guard != guard) { int unused = guard; }
        imageKey0 = decodeString(new byte[]{});
        imageKey1 = decodeString(new byte[]{});
        imageKey2 = decodeString(new byte[]{});
        imageKey3 = decodeString(new byte[]{});
        imageKey4 = decodeString(new byte[]{});
        frameTableKey = decodeString(new byte[]{});
        constantSource = decodeString(new byte[]{});
    }

    // Packs every four chars of the source string into one int
    private static void initConstantTable() {
        if (guard != guard) { int unused = guard; }
        String data = constantSource;
        int count = data.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) | (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
        }
    }

    /**
     * Reloads the frame table by running the no-argument constructor for its side effect.
     */
    public static void reset() {
        if (guard != guard) { int unused = guard; }
        new SpriteCache2();
    }

    private static void loadFrameTable() {
        if (guard != guard) { int unused = guard; }
        // Any read error is swallowed: a failure before the array is built leaves frames
        // unchanged, and a failure part way through leaves the remaining rows at zero.
        try {
            // Record layout is a signed short count, then for each frame one unsigned byte
            // followed by four big-endian shorts.
            DataInputStream stream = new DataInputStream(new ByteArrayInputStream(RMS.readRecord(frameTableKey)));
            short count = stream.readShort();
            frames = new int[count][constants[0]];
            for (int i = constants[1]; i < count; i++) {
                frames[i][constants[1]] = stream.readUnsignedByte();
                frames[i][constants[2]] = stream.readShort();
                frames[i][constants[3]] = stream.readShort();
                frames[i][constants[4]] = stream.readShort();
                frames[i][constants[5]] = stream.readShort();
            }
        } catch (Exception ignored) {
        }
    }

    public static void releaseImages() {
        if (guard != guard) { int unused = guard; }
        // The atlas test in the drawing methods indexes images, so loadImages must run again
        // before frames from the table are drawn.
        images = null;
        System.gc();
    }

    public static void loadImages() {
        if (guard != guard) { int unused = guard; }
        // Drops the old images and requests a collection first, so the old and new atlas images
        // need not be in memory at the same time.
        images = null;
        System.gc();
        // The array has constants[0] slots, and the five images go into slots constants[1] to
        // constants[5].
        Image[] loaded = new Image[constants[0]];
        loaded[constants[1]] = GameCanvas.loadImage(imageKey0);
        loaded[constants[2]] = GameCanvas.loadImage(imageKey1);
        loaded[constants[3]] = GameCanvas.loadImage(imageKey2);
        loaded[constants[4]] = GameCanvas.loadImage(imageKey3);
        loaded[constants[5]] = GameCanvas.loadImage(imageKey4);
        images = loaded;
        int[] pixels = new int[constants[2]];
        pixels[constants[1]] = constants[6];
        Image.createRGBImage(pixels, constants[2], constants[2], constants[2] != 0);
    }

    public static void purgeStaleEntries() {
        if (guard != guard) { int unused = guard; }

        try {
            // Hashtable enumerations are not fail-fast, so removing keys while walking them is
            // allowed; any exception ends the sweep silently.
            Enumeration keys = entryCache.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                TimedImage entry = (TimedImage) entryCache.get(key);
                // An entry whose created stamp is more than 180000 ms old is removed together with
                // its image reference.
                if (System.currentTimeMillis() - entry.created > 180000L) entryCache.remove(key);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs the same atlas test and cache lookup as drawFrame without drawing anything. It returns
     * constants[1] != 0 right after sending a request for the id, and constants[2] != 0 when the
     * frame is in the atlas or its image is cached.
     */
    public static boolean isFrameReady(int frameIndex) {
        if (guard != guard) { int unused = guard; }
        if (frameIndex >= frames.length || frames[frameIndex][constants[2]] >= images[frames[frameIndex][constants[1]]].getWidth() || frames[frameIndex][constants[4]] >= images[frames[frameIndex][constants[1]]].getWidth() || frames[frameIndex][constants[3]] >= images[frames[frameIndex][constants[1]]].getHeight() || frames[frameIndex][constants[5]] >= images[frames[frameIndex][constants[1]]].getHeight()) {
            TimedImage entry = (TimedImage) entryCache.get(String.valueOf(frameIndex));
            if (entry == null) {
                entry = new TimedImage();
                entryCache.put(String.valueOf(frameIndex), entry);
                entry.image = BackgroundLoader.decodeImage(RMS.readRecord(String.valueOf(frameIndex)));
                if (entry.image == null) {
                    entry.lastUsed = System.currentTimeMillis();
                    GameSender.getInstance().sendIntAn(frameIndex);
                }
                return constants[1] != 0;
            }
            if (entry.image != null) return constants[2] != 0;
            // A missing image that was requested less than 60 s ago falls through to the final
            // return.
            if (entry.image == null && System.currentTimeMillis() - entry.lastUsed > 60000L) {
                entry.lastUsed = System.currentTimeMillis();
                GameSender.getInstance().sendIntAn(frameIndex);
                return constants[1] != 0;
            }
        }
        return constants[2] != 0;
    }

    public static int getFrameDuration(int frameIndex) {
        if (guard != guard) { int unused = guard; }
        // Reads column constants[5], the same column that the bounds checks compare with the atlas
        // image height.
        return frames[frameIndex][constants[5]];
    }

    /**
     * Uses the same lookup and fallback as drawFrameCached, but applies the caller's transform and
     * anchor and always draws fallback images whole.
     */
    public static void drawFrame(ScaledGraphics g, int frameIndex, int x, int y, int transform, int anchor) {
        if (guard != guard) { int unused = guard; }
        if (frameIndex >= frames.length || frames[frameIndex][constants[2]] >= images[frames[frameIndex][constants[1]]].getWidth() || frames[frameIndex][constants[4]] >= images[frames[frameIndex][constants[1]]].getWidth() || frames[frameIndex][constants[3]] >= images[frames[frameIndex][constants[1]]].getHeight() || frames[frameIndex][constants[5]] >= images[frames[frameIndex][constants[1]]].getHeight()) {
            TimedImage entry = (TimedImage) entryCache.get(String.valueOf(frameIndex));
            if (entry == null) {
                entry = new TimedImage();
                entryCache.put(String.valueOf(frameIndex), entry);
                entry.image = BackgroundLoader.decodeImage(RMS.readRecord(String.valueOf(frameIndex)));
                if (entry.image == null) {
                    entry.lastUsed = System.currentTimeMillis();
                    GameSender.getInstance().sendIntAn(frameIndex);
                }
            } else if (entry.image == null && System.currentTimeMillis() - entry.lastUsed > 60000L) {
                entry.lastUsed = System.currentTimeMillis();
                GameSender.getInstance().sendIntAn(frameIndex);
            }

            if (entry != null) {
                if (entry.image != null) g.drawRegion(entry.image, constants[1], constants[1], entry.image.getWidth(), entry.image.getHeight(), transform, x, y, anchor);
                entry.created = System.currentTimeMillis();
                return;
            }
            return;
        }
        g.drawRegion(images[frames[frameIndex][constants[1]]], frames[frameIndex][constants[2]], frames[frameIndex][constants[3]], frames[frameIndex][constants[4]], frames[frameIndex][constants[5]], transform, x, y, anchor);
    }

    static {
        // The strings must be decoded before the constant table is built from constantSource, and
        // the table must exist before any method runs.
        initStrings();
        initConstantTable();
        entryCache = new Hashtable();
    }
}
