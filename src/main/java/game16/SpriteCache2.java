/*
 * Draws numbered sprite frames from one of two sources. A frame whose frameTable row fits inside
 * its loaded sheet image is cut from that sheet. Any other frame uses a per-frame image in the
 * Hashtable cache, keyed by its id as a string. That image is decoded from a record-store record
 * or, when the record is missing, requested through PacketSender.sendAnte and re-requested at most
 * once a minute. cacheBytes fills an entry when the data arrives, and evictStale drops entries not
 * drawn for three minutes. The frame table and the sheets must both be loaded before any draw,
 * since the fit checks index both.
 */
package game16;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class SpriteCache2 {
    private static Image[] frames;
    /**
     * Holds one row per frame. Column keys[1] picks the sheet, and columns keys[2] to keys[5] are
     * the four region values passed to drawRegion after the image.
     */
    public static int[][] frameTable;
    public static Hashtable cache = new Hashtable();
    public short sizeX;
    public short offsetX;
    public short offsetY;
    public short sizeY;

    private static String framePath1;
    private static String framePath2;
    private static String framePath3;
    private static String framePath4;
    private static String framePath5;
    private static String dataPath;
    private static String keyData;

    /**
     * The first argument is ignored, and the rest are narrowed to short, so values outside
     * -32768..32767 wrap.
     */
    public SpriteCache2(int unused, int sizeX, int offsetX, int offsetY, int sizeY) {
        this.sizeX = (short) sizeX;
        this.offsetX = (short) offsetX;
        this.offsetY = (short) offsetY;
        this.sizeY = (short) sizeY;
    }

    /**
     * Reloads the shared static frame table; initialize creates an instance only for this side
     * effect.
     */
    public SpriteCache2() {
        loadFrameTable();
    }

    public static void cacheBytes(int id, byte[] data) {
        // Uses the same string key as the draw paths, so frame 42 is stored under "42" and the
        // next draw finds it.
        CacheEntry2 entry = (CacheEntry2) cache.get(String.valueOf(id));
        if (entry == null) {
            entry = new CacheEntry2();
            cache.put(String.valueOf(id), entry);
        }
        entry.image = ImageDecoder.decode(data);
        // Unless GameMidlet.hintX equals keys[2], the raw bytes are persisted under the same id,
        // so a later cache miss can decode them from the record store.
        if (GameMidlet.hintX != keys[2]) {
            RMS.writeRecord(String.valueOf(id), data);
        }
    }

    private static String decodeString(byte[] b) {
        int len = b.length - 2;
        byte[] c = new byte[len];
        byte[] d = new byte[]{};
        for (int i = 0; i < len; i++) {
            c[i] = (byte) (((b[i] & 0xff) ^ ((i * 13) & 0xff) ^ (d[(i * 7 + 3) & 0xf] & 0xff)) - (d[i & 0xf] & 0xff) & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (c[i] & 0xff)) & 0xffff;
        }
        if (checksum != ((b[len] & 0xff) << 8 | (b[len + 1] & 0xff))) {
            return "";
        }
        try {
            return new String(c, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    // Draws from the built-in sheets when the frame fits, else from the per-frame cache (tall images are strips picked by col).
    public static void drawFrame(ScaledGraphics g, int frame, int x, int y, int transform, int anchor, int col) {
        // The sheet is used only when keys[2] and keys[4] are both below the sheet's width and
        // keys[3] and keys[5] are both below its height; otherwise the cache path runs.
        if (frame < frameTable.length &&
                frameTable[frame][keys[2]] < frames[frameTable[frame][keys[1]]].getWidth() &&
                frameTable[frame][keys[4]] < frames[frameTable[frame][keys[1]]].getWidth() &&
                frameTable[frame][keys[3]] < frames[frameTable[frame][keys[1]]].getHeight() &&
                frameTable[frame][keys[5]] < frames[frameTable[frame][keys[1]]].getHeight()) {
            // The transform and anchor arguments are not used here; fixed values from keys are
            // passed instead.
            g.drawRegion(frames[frameTable[frame][keys[1]]], frameTable[frame][keys[2]], frameTable[frame][keys[3]],
                    frameTable[frame][keys[4]], frameTable[frame][keys[5]], keys[1], x, y, keys[4]);
        } else {
            CacheEntry2 entry = (CacheEntry2) cache.get(String.valueOf(frame));
            // On a first miss the entry is inserted before decoding. A frame whose record is
            // absent is therefore requested once, and later calls go to the 60-second retry
            // branch.
            if (entry == null) {
                entry = new CacheEntry2();
                cache.put(String.valueOf(frame), entry);
                entry.image = ImageDecoder.decode(RMS.readRecord(String.valueOf(frame)));
                if (entry.image == null) {
                    entry.lastUsed = System.currentTimeMillis();
                    PacketSender inst = PacketSender.getInstance();
                    inst.sendAnte(frame);
                }
            } else if (entry.image == null && System.currentTimeMillis() - entry.lastUsed > 60000L) {
                entry.lastUsed = System.currentTimeMillis();
                PacketSender inst = PacketSender.getInstance();
                inst.sendAnte(frame);
            }
            if (entry != null) {
                if (entry.image != null) {
                    // A tall image is a stack of equal strips, and col selects one: a
                    // 128-pixel-high image in four strips gives 32-pixel strips, with col 2
                    // starting at 64.
                    if (entry.image.getHeight() > keys[7]) {
                        int imgW = entry.image.getWidth();
                        int imgH = entry.image.getHeight() / keys[4];
                        g.drawRegion(entry.image, keys[1], col * imgH, imgW, imgH, keys[1], x, y, keys[4]);
                    } else {
                        g.drawRegion(entry.image, keys[1], keys[1], entry.image.getWidth(), entry.image.getHeight(),
                                keys[1], x, y, keys[4]);
                    }
                }
                // created is refreshed on every draw attempt, even while the image is still
                // missing, so evictStale measures age from the last draw.
                entry.created = System.currentTimeMillis();
            }
        }
    }

    static {
        initStrings();
        initKeys();
    }

    private static void initStrings() {
        framePath1 = decodeString(new byte[]{});
        framePath2 = decodeString(new byte[]{});
        framePath3 = decodeString(new byte[]{});
        framePath4 = decodeString(new byte[]{});
        framePath5 = decodeString(new byte[]{});
        dataPath = decodeString(new byte[]{});
        keyData = decodeString(new byte[]{});
    }

    public static void initialize() {
        new SpriteCache2();
    }

    private static void loadFrameTable() {
        try {
            // The record holds a short frame count, then for each frame one unsigned byte and four
            // shorts, nine bytes per row.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(RMS.readRecord(dataPath)));
            int numFrames = in.readShort();
            // The table is allocated before the rows are read, so if reading fails part way, the
            // remaining rows stay zero.
            frameTable = new int[numFrames][keys[0]];
            for (int i = keys[1]; i < numFrames; i++) {
                frameTable[i][keys[1]] = in.readUnsignedByte();
                frameTable[i][keys[2]] = in.readShort();
                frameTable[i][keys[3]] = in.readShort();
                frameTable[i][keys[4]] = in.readShort();
                frameTable[i][keys[5]] = in.readShort();
            }
        } catch (Exception ex) {
            return;
        }
    }

    public static void clearFrames() {
        // After this, loadFrames must run before any draw, since the fit checks dereference
        // frames.
        frames = null;
        System.gc();
    }

    public static void loadFrames() {
        // The old sheets are released and collected first, so old and new sheet images are not
        // held at the same time.
        frames = null;
        System.gc();
        Image[] loaded = new Image[keys[0]];
        loaded[keys[1]] = GameScreen.loadImage(framePath1);
        loaded[keys[2]] = GameScreen.loadImage(framePath2);
        loaded[keys[3]] = GameScreen.loadImage(framePath3);
        loaded[keys[4]] = GameScreen.loadImage(framePath4);
        loaded[keys[5]] = GameScreen.loadImage(framePath5);
        frames = loaded;
        int[] pixels = new int[keys[2]];
        pixels[keys[1]] = keys[6];
        Image.createRGBImage(pixels, keys[2], keys[2], keys[2] != 0);
    }

    public static void evictStale() {
        try {
            // This local Enumeration named keys hides the static keys array within this method.
            Enumeration keys = cache.keys();
            while (keys.hasMoreElements()) {
                String k = (String) keys.nextElement();
                CacheEntry2 entry = (CacheEntry2) cache.get(k);
                // Entries not drawn for over 180 seconds are dropped. A dropped frame that is
                // still in use goes through the first-miss path again, reading its record or
                // asking the network.
                if (System.currentTimeMillis() - entry.created > 180000L) {
                    cache.remove(k);
                }
            }
        } catch (Exception ex) {
            return;
        }
    }

    public static boolean isFrameReady(int frame) {
        if (frame >= frameTable.length ||
                frameTable[frame][keys[2]] >= frames[frameTable[frame][keys[1]]].getWidth() ||
                frameTable[frame][keys[4]] >= frames[frameTable[frame][keys[1]]].getWidth() ||
                frameTable[frame][keys[3]] >= frames[frameTable[frame][keys[1]]].getHeight() ||
                frameTable[frame][keys[5]] >= frames[frameTable[frame][keys[1]]].getHeight()) {
            CacheEntry2 entry = (CacheEntry2) cache.get(String.valueOf(frame));
            if (entry == null) {
                entry = new CacheEntry2();
                cache.put(String.valueOf(frame), entry);
                entry.image = ImageDecoder.decode(RMS.readRecord(String.valueOf(frame)));
                if (entry.image == null) {
                    entry.lastUsed = System.currentTimeMillis();
                    PacketSender inst = PacketSender.getInstance();
                    inst.sendAnte(frame);
                }
                // A fresh entry returns the keys[1] result even when its record decoded
                // successfully; the next call then takes the cached-image branch.
                return keys[1] != 0;
            }
            if (entry.image != null) {
                return keys[2] != 0;
            }
            // An empty entry still inside its 60-second wait skips this branch and reaches the
            // final return, which gives the same keys[2] result as a cached image.
            if (entry.image == null && System.currentTimeMillis() - entry.lastUsed > 60000L) {
                entry.lastUsed = System.currentTimeMillis();
                PacketSender inst = PacketSender.getInstance();
                inst.sendAnte(frame);
                return keys[1] != 0;
            }
        }
        return keys[2] != 0;
    }

    public static int getFrameValue(int frame) {
        // Returns column keys[5], the last of the four region values the draw paths pass to
        // drawRegion.
        return frameTable[frame][keys[5]];
    }

    /**
     * Uses the same lookup and request logic as drawFrame, but passes transform and anchor through
     * and never splits tall images into strips.
     */
    public static void drawFrameSimple(ScaledGraphics g, int frame, int x, int y, int transform, int anchor) {
        if (frame < frameTable.length &&
                frameTable[frame][keys[2]] < frames[frameTable[frame][keys[1]]].getWidth() &&
                frameTable[frame][keys[4]] < frames[frameTable[frame][keys[1]]].getWidth() &&
                frameTable[frame][keys[3]] < frames[frameTable[frame][keys[1]]].getHeight() &&
                frameTable[frame][keys[5]] < frames[frameTable[frame][keys[1]]].getHeight()) {
            g.drawRegion(frames[frameTable[frame][keys[1]]], frameTable[frame][keys[2]], frameTable[frame][keys[3]],
                    frameTable[frame][keys[4]], frameTable[frame][keys[5]], transform, x, y, anchor);
        } else {
            CacheEntry2 entry = (CacheEntry2) cache.get(String.valueOf(frame));
            if (entry == null) {
                entry = new CacheEntry2();
                cache.put(String.valueOf(frame), entry);
                entry.image = ImageDecoder.decode(RMS.readRecord(String.valueOf(frame)));
                if (entry.image == null) {
                    entry.lastUsed = System.currentTimeMillis();
                    PacketSender inst = PacketSender.getInstance();
                    inst.sendAnte(frame);
                }
            } else if (entry.image == null && System.currentTimeMillis() - entry.lastUsed > 60000L) {
                entry.lastUsed = System.currentTimeMillis();
                PacketSender inst = PacketSender.getInstance();
                inst.sendAnte(frame);
            }
            if (entry != null) {
                if (entry.image != null) {
                    g.drawRegion(entry.image, keys[1], keys[1], entry.image.getWidth(), entry.image.getHeight(),
                            transform, x, y, anchor);
                }
                entry.created = System.currentTimeMillis();
            }
        }
    }

    private static int[] keys;

    // Packs each group of four chars of keyData into one int.
    private static void initKeys() {
        String s = keyData;
        keys = new int[s.length() / 4];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }
    public static void preload() {
        loadFrames();
    }
    public static void reloadFrames() {
        loadFrames();
    }
}
