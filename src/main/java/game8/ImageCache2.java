/*
 * Draws game frames either from a rectangle of one of the shared atlas images or, when the frame
 * table does not place the frame inside its atlas, from a separate image stored under the frame's
 * index. All state is static and shared: loadFrameTable (run through load) and loadImages must
 * finish before drawCached, draw, isReady or getFrameExtra, which index frameTable and images
 * directly. A separate image is looked for first in the RMS store and then requested with
 * MessagePacketSender, and repeat requests are held back for a minute. store fills the entry when
 * the data arrives, and evictStale drops entries that have not been drawn for three minutes.
 */
package game8;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class ImageCache2 {

    /**
     * Set only by the five-argument constructor, which casts each value to short, so arguments
     * outside the short range wrap; its index argument is not kept.
     */
    public short offsetX;
    public short offsetY;
    public short width;
    public short height;

    private static int guard;
    private static int[] numbers;

    private static String imagePath1;
    private static String imagePath2;
    private static String imagePath3;
    private static String imagePath4;
    private static String imagePath5;
    private static String frameTableRecord;
    private static String numberData;

    /**
     * Keys are frame indexes as decimal strings from String.valueOf, so store and every lookup
     * must build the key the same way. Values are ImageEntry objects whose image stays null until
     * the data is found.
     */
    public static Hashtable entryCache = new Hashtable();
    /**
     * One row per frame. Column numbers[1] selects the atlas in images, and columns numbers[2] to
     * numbers[5] are the four region values that follow the image in the drawRegion calls.
     */
    public static int[][] frameTable;
    /**
     * Filled by loadImages and set to null by releaseImages; the atlas checks read it, so drawing
     * between those two calls fails.
     */
    private static Image[] images;

    static {
        // initStrings must come first, because decodeNumbers parses numberData, which initStrings
        // sets.
        initStrings();
        decodeNumbers();
    }

    public ImageCache2(int index, int offsetX, int offsetY, int width, int height) {
        this.offsetX = (short) offsetX;
        this.offsetY = (short) offsetY;
        this.width = (short) width;
        this.height = (short) height;
    }

    /**
     * Exists only to run loadFrameTable; load calls it.
     */
    public ImageCache2() {
        loadFrameTable();
    }

    /**
     * Puts the decoded image into the frame's entry, creating the entry if needed, so the next
     * draw of a frame that was waiting shows it. The raw bytes are also written to RMS under the
     * same key unless GameMidlet.mode equals numbers[2], so a later first lookup loads them
     * locally and sends no request.
     */
    public static void store(int serverIndex, byte[] data) {
        if (guard != guard) { }
        ImageEntry entry = (ImageEntry) entryCache.get(String.valueOf(serverIndex));
        if (entry == null) {
            entry = new ImageEntry();
            entryCache.put(String.valueOf(serverIndex), entry);
        }
        entry.image = ImageDecoder.createImage(data);
        if (GameMidlet.mode != numbers[2]) {
            RMS.save(String.valueOf(serverIndex), data);
        }
    }

    /**
     * Draws a frame with the caller's flags and anchor, taking it from the atlas when the table
     * allows and from the separate-image cache otherwise.
     */
    public static void drawCached(ScaledGraphics g, int frameIndex, int destX, int destY, int flags, int anchor) {
        if (guard != guard) { }
        // The atlas is used only when the index is inside the table and each region value is below
        // the atlas size: the first and third values are checked against the width, the second and
        // fourth against the height. For example, a row whose first value is 300 on an atlas 256
        // pixels wide takes this branch.
        if (frameIndex >= frameTable.length
                || frameTable[frameIndex][numbers[2]] >= images[frameTable[frameIndex][numbers[1]]].getWidth()
                || frameTable[frameIndex][numbers[4]] >= images[frameTable[frameIndex][numbers[1]]].getWidth()
                || frameTable[frameIndex][numbers[3]] >= images[frameTable[frameIndex][numbers[1]]].getHeight()
                || frameTable[frameIndex][numbers[5]] >= images[frameTable[frameIndex][numbers[1]]].getHeight()) {
            // not in the atlas: use a separately cached image, requesting it when missing
            ImageEntry entry = (ImageEntry) entryCache.get(String.valueOf(frameIndex));
            // The entry is cached even when the RMS load gives no image, so later draws go to the
            // timed retry below and do not read RMS again on every frame.
            if (entry == null) {
                entry = new ImageEntry();
                entryCache.put(String.valueOf(frameIndex), entry);
                entry.image = ImageDecoder.createImage(RMS.load(String.valueOf(frameIndex)));
                if (entry.image == null) {
                    entry.lastAccess = System.currentTimeMillis();
                    MessagePacketSender.getInstance().sendIntAn(frameIndex);
                }
            } else if (entry.image == null && System.currentTimeMillis() - entry.lastAccess > 60000L) {
                entry.lastAccess = System.currentTimeMillis();
                MessagePacketSender.getInstance().sendIntAn(frameIndex);
            }
            if (entry != null) {
                if (entry.image != null) {
                    g.drawRegion(entry.image, numbers[1], numbers[1], entry.image.getWidth(), entry.image.getHeight(), flags, destX, destY, anchor);
                }
                // The time is stamped even while the image is missing. evictStale measures age
                // from this value, so an entry that is drawn regularly is never evicted.
                entry.createdTime = System.currentTimeMillis();
            }
            return;
        }
        g.drawRegion(images[frameTable[frameIndex][numbers[1]]],
                frameTable[frameIndex][numbers[2]],
                frameTable[frameIndex][numbers[3]],
                frameTable[frameIndex][numbers[4]],
                frameTable[frameIndex][numbers[5]],
                flags, destX, destY, anchor);
    }

    /**
     * Uses the same lookup as drawCached, but the transform and anchor are fixed to numbers[1] and
     * numbers[4] and the caller's choice is not used.
     */
    public static void draw(ScaledGraphics g, int frameIndex, int destX, int destY, int frameWidth, int frameHeight, int animFrame) {
        if (guard != guard) { }
        if (frameIndex >= frameTable.length
                || frameTable[frameIndex][numbers[2]] >= images[frameTable[frameIndex][numbers[1]]].getWidth()
                || frameTable[frameIndex][numbers[4]] >= images[frameTable[frameIndex][numbers[1]]].getWidth()
                || frameTable[frameIndex][numbers[3]] >= images[frameTable[frameIndex][numbers[1]]].getHeight()
                || frameTable[frameIndex][numbers[5]] >= images[frameTable[frameIndex][numbers[1]]].getHeight()) {
            // not in the atlas: use a separately cached image, requesting it when missing
            ImageEntry entry = (ImageEntry) entryCache.get(String.valueOf(frameIndex));
            if (entry == null) {
                entry = new ImageEntry();
                entryCache.put(String.valueOf(frameIndex), entry);
                entry.image = ImageDecoder.createImage(RMS.load(String.valueOf(frameIndex)));
                if (entry.image == null) {
                    entry.lastAccess = System.currentTimeMillis();
                    MessagePacketSender.getInstance().sendIntAn(frameIndex);
                }
            } else if (entry.image == null && System.currentTimeMillis() - entry.lastAccess > 60000L) {
                entry.lastAccess = System.currentTimeMillis();
                MessagePacketSender.getInstance().sendIntAn(frameIndex);
            }
            if (entry != null) {
                if (entry.image != null) {
                    // An image taller than numbers[7] is treated as a vertical strip of equal
                    // bands. With a divisor d taken from numbers[4], an image 120 pixels tall
                    // gives bands of 120/d, and animFrame k starts at y = k*(120/d).
                    if (entry.image.getHeight() > numbers[7]) {
                        int fw = entry.image.getWidth();
                        int fh = entry.image.getHeight() / numbers[4];
                        g.drawRegion(entry.image, numbers[1], animFrame * fh, fw, fh, numbers[1], destX, destY, numbers[4]);
                    } else {
                        g.drawRegion(entry.image, numbers[1], numbers[1], entry.image.getWidth(), entry.image.getHeight(), numbers[1], destX, destY, numbers[4]);
                    }
                }
                entry.createdTime = System.currentTimeMillis();
            }
            return;
        }
        g.drawRegion(images[frameTable[frameIndex][numbers[1]]],
                frameTable[frameIndex][numbers[2]],
                frameTable[frameIndex][numbers[3]],
                frameTable[frameIndex][numbers[4]],
                frameTable[frameIndex][numbers[5]],
                numbers[1], destX, destY, numbers[4]);
    }

    // four chars per int, most significant first
    private static void decodeNumbers() {
        if (guard != guard) { }
        String s = numberData;
        // Characters left over after the last whole group of four are ignored. Each character
        // should hold one byte: the characters 0, 0, 1, 2 give 0x0102 = 258.
        int count = s.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = (s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16)
                       | (s.charAt(i*4+2) << 8) | s.charAt(i*4+3);
        }
    }

    /**
     * A stored text whose checksum does not match decodes to an empty string.
     */
    private static void initStrings() {
        if (guard != guard) { }
        imagePath1 = decodeText(new byte[]{});
        imagePath2 = decodeText(new byte[]{});
        imagePath3 = decodeText(new byte[]{});
        imagePath4 = decodeText(new byte[]{});
        imagePath5 = decodeText(new byte[]{});
        frameTableRecord = decodeText(new byte[]{});
        numberData = decodeText(new byte[]{});
    }

    /**
     * The instance is thrown away; creating it only triggers loadFrameTable, and the static
     * initializer has already filled numbers.
     */
    public static void load() {
        if (guard != guard) { }
        new ImageCache2();
    }

    /**
     * The record holds a short count, then for each frame one unsigned byte (the atlas index) and
     * four signed shorts. frameTable is assigned before the loop, so a record that is cut short
     * leaves the remaining rows at zero. A missing record ends in a swallowed exception and leaves
     * frameTable as it was.
     */
    private static void loadFrameTable() {
        if (guard != guard) { }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(RMS.load(frameTableRecord)));
            short count = in.readShort();
            frameTable = new int[count][numbers[0]];
            for (int idx = numbers[1]; idx < count; idx++) {
                frameTable[idx][numbers[1]] = in.readUnsignedByte();
                frameTable[idx][numbers[2]] = in.readShort();
                frameTable[idx][numbers[3]] = in.readShort();
                frameTable[idx][numbers[4]] = in.readShort();
                frameTable[idx][numbers[5]] = in.readShort();
            }
        } catch (Exception e) {
        }
    }

    /**
     * After this call, loadImages must run again before any frame is drawn.
     */
    public static void releaseImages() {
        if (guard != guard) { }
        images = null;
        System.gc();
    }

    public static void loadImages() {
        if (guard != guard) { }
        // The old atlases are released before the new ones are loaded, so both sets do not have to
        // fit in memory at the same time.
        images = null;
        System.gc();
        Image[] imgs = new Image[numbers[0]];
        imgs[numbers[1]] = GameView.loadImage(imagePath1);
        imgs[numbers[2]] = GameView.loadImage(imagePath2);
        imgs[numbers[3]] = GameView.loadImage(imagePath3);
        imgs[numbers[4]] = GameView.loadImage(imagePath4);
        imgs[numbers[5]] = GameView.loadImage(imagePath5);
        // images is assigned only after all five loads have returned.
        images = imgs;
        int[] pix = new int[numbers[2]];
        pix[numbers[1]] = numbers[6];
        Image.createRGBImage(pix, numbers[2], numbers[2], numbers[2] != 0);
    }

    /**
     * Removes entries whose last draw was more than 180000 ms ago. If the sweep throws, it stops
     * without an error and the remaining entries are checked on the next call. A removed frame's
     * next draw creates a new entry and reads RMS again.
     */
    public static void evictStale() {
        if (guard != guard) { }
        try {
            for (Enumeration e = entryCache.keys(); e.hasMoreElements();) {
                String key = (String) e.nextElement();
                ImageEntry entry = (ImageEntry) entryCache.get(key);
                if (System.currentTimeMillis() - entry.createdTime > 180000L) {
                    entryCache.remove(key);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Runs the same lookup as the draw methods but draws nothing and does not update createdTime,
     * so checking a frame does not keep its entry from eviction. An atlas frame, an entry holding
     * an image and an entry still inside its one-minute wait all return the numbers[2] result.
     * Both branches that have just sent a request return the numbers[1] result.
     */
    public static boolean isReady(int frameIndex) {
        if (guard != guard) { }
        if (frameIndex < frameTable.length
                && frameTable[frameIndex][numbers[2]] < images[frameTable[frameIndex][numbers[1]]].getWidth()
                && frameTable[frameIndex][numbers[4]] < images[frameTable[frameIndex][numbers[1]]].getWidth()
                && frameTable[frameIndex][numbers[3]] < images[frameTable[frameIndex][numbers[1]]].getHeight()
                && frameTable[frameIndex][numbers[5]] < images[frameTable[frameIndex][numbers[1]]].getHeight()) {
            return numbers[2] != 0;
        }
        ImageEntry entry = (ImageEntry) entryCache.get(String.valueOf(frameIndex));
        if (entry == null) {
            entry = new ImageEntry();
            entryCache.put(String.valueOf(frameIndex), entry);
            entry.image = ImageDecoder.createImage(RMS.load(String.valueOf(frameIndex)));
            if (entry.image == null) {
                entry.lastAccess = System.currentTimeMillis();
                MessagePacketSender.getInstance().sendIntAn(frameIndex);
            }
            return numbers[1] != 0;
        }
        if (entry.image != null) {
            return numbers[2] != 0;
        }
        if (entry.image == null && System.currentTimeMillis() - entry.lastAccess > 60000L) {
            entry.lastAccess = System.currentTimeMillis();
            MessagePacketSender.getInstance().sendIntAn(frameIndex);
            return numbers[1] != 0;
        }
        return numbers[2] != 0;
    }

    /**
     * Returns the fourth region value of the frame's row. The index is not bounds-checked, so an
     * index past the table throws.
     */
    public static int getFrameExtra(int frameIndex) {
        if (guard != guard) { }
        return frameTable[frameIndex][numbers[5]];
    }

    // last two bytes hold a checksum of the decoded text
    private static String decodeText(byte[] data) {
        // Each output byte is the input byte XORed with (i*13) and with a key byte at (i*7+3)&15,
        // then reduced by the key byte at i&15, modulo 256. The checksum is a rolling value*31 +
        // byte, kept to 16 bits, and is compared with the last two bytes read big-endian. Decoded
        // bytes 0x41, 0x42 give 65, then 65*31+66 = 2081 = 0x0821.
        if (guard != guard) { }
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] key = new byte[]{};
        for (int i = 0; i < len; i++) {
            buf[i] = (byte)(((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF) & 0xFF);
        }
        int csum = 0;
        for (int i = 0; i < len; i++) {
            csum = (csum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (csum != expected) return "";
        try { return new String(buf, 0, len, "UTF-8"); } catch (Exception ex) { return ""; }
    }
}
