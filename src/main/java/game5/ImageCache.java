/*
 * Keeps images in entryCache, keyed by the decimal string of a short key. loadEntry returns a
 * cached image when there is one; otherwise it reads record-store bytes, then a bundled resource,
 * then asks the server, with retries spaced more than ten seconds apart through each entry's
 * lastUsed seconds. storeImage puts image bytes that arrive later onto the same entry.
 */
package game5;

import javax.microedition.lcdui.Image;

public final class ImageCache {
    private static String rmsPrefix;
    private static String pathPrefix;
    private static String pathSuffix;
    private static String intTableSource;
    private static int opaqueSeedImage;
    public static ObjectMap entryCache;
    public static ObjectMap spareCache;
    private static int[] intTable;

    static {
        initStrings();
        initIntTable();
        entryCache = new ObjectMap();
        spareCache = new ObjectMap();
    }

    // The last two bytes hold a checksum of the decoded text; on mismatch the result is empty.
    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            out[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((i * 7) + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF));
        }
        // Rolling checksum cs*31+byte kept to 16 bits and compared big-endian with the trailing
        // two bytes; payload bytes 1 and 2 give 1, then 33.
        int cs = 0;
        for (int i2 = 0; i2 < len; i2++) {
            cs = (((cs * 31) + (out[i2] & 255)) & 65535);
        }
        if (cs != (((data[len] & 255) << 8) | (data[len + 1] & 255))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    // Each int is packed from four consecutive chars of the decoded string.
    private static void initIntTable() {
        String s = intTableSource;
        int count = s.length() / 4;
        intTable = new int[count];
        for (int j = 0; j < count; j++) {
            intTable[j] = s.charAt(j * 4) << 24 | s.charAt(j * 4 + 1) << 16 | s.charAt(j * 4 + 2) << 8 | s.charAt(j * 4 + 3);
        }
    }

    public static CachedImage loadEntry(short key) {
        try {
            CachedImage entry = null;
            Object o = entryCache.get(String.valueOf(key));
            if (o != null) {
                entry = (CachedImage) o;
            }
            // A cached image returns at once without touching lastUsed.
            if (entry != null && entry.image != null) {
                System.currentTimeMillis();
                return entry;
            }
            // A new entry is stored before loading, so later calls share its lastUsed throttle.
            if (entry == null) {
                entry = new CachedImage();
                entryCache.put(String.valueOf(key), entry);
            }
            entry.image = ImageLoader.decodeImage(RMS.read(rmsPrefix + String.valueOf(key)));
            // Fallbacks run only when the record store gave nothing and more than ten seconds have
            // passed since lastUsed: lastUsed 100 with now 111 retries, with now 110 it does not.
            if (entry.image == null && System.currentTimeMillis() / 1000 - entry.lastUsed > 10) {
                entry.lastUsed = (int) (System.currentTimeMillis() / 1000);
                // Negative keys skip the bundled resource and can only come from the server.
                if (key >= 0) {
                    entry.image = GameCanvas.loadImage(pathPrefix + ((int) key) + pathSuffix);
                }
                if (entry.image == null && ServerConnection.getInstance().isConnected()) {
                    ServerSender.getInstance().requestImage(key);
                    entry.lastUsed = (int) (System.currentTimeMillis() / 1000);
                }
                System.currentTimeMillis();
            }
            return entry;
        } catch (Exception ignored) {
            return null;
        }
    }

    private static void initStrings() {
        rmsPrefix = decodeString(new byte[0]);
        pathPrefix = decodeString(new byte[0]);
        pathSuffix = decodeString(new byte[0]);
        byte[] data = {110, 114, 102, 78, 0, 0};
        intTableSource = decodeString(data);
    }

    public static void storeImage(short key, byte[] data) {
        CachedImage entry;
        try {
            entry = (CachedImage) entryCache.get(String.valueOf(key));
            if (entry == null) {
                entry = new CachedImage();
            }
            entryCache.put(String.valueOf(key), entry);
            // Empty data marks a failed fetch by stamping lastUsed, which delays the next
            // loadEntry fallback by more than ten seconds.
            if (data.length > 0) {
                entry.image = Image.createImage(data, intTable[0], data.length);
            } else {
                entry.lastUsed = (int) (System.currentTimeMillis() / 1000);
            }
            System.currentTimeMillis();
        } catch (Exception ignored) {
        }
    }
}
