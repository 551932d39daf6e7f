/*
 * Supplies images by short id from a cache of ImageSlot entries keyed by the id's decimal string.
 * A missing image is first looked for in the record store, then loaded from a bundled resource
 * path, then requested from the server. The record store is read on every call while the image is
 * missing, but the resource load and server request happen at most once per ten seconds per id,
 * tracked in the slot's lastUsed seconds. storeImage turns bytes that arrive later into an Image
 * in the same slot. The static block decodes the key and path strings and the int table before
 * creating the caches.
 */
package game19;

import javax.microedition.lcdui.Image;

public final class ImageStore {
    public static ObjectTable primaryCache;
    public static ObjectTable secondaryCache;
    private static String cacheKeyPrefix;
    private static String urlPrefix;
    private static String cacheKeySuffix;
    private static String tableSource;
    private static int[] intTable;
    private static int opaqueKeyB;

    private static String decodeString(byte[] data) {
        if (opaqueKeyB != opaqueKeyB) {
        }
        int len = data.length - 2;
        byte[] result = new byte[len];
        byte[] key = new byte[] {};
        for (int i = 0; i < len; i++) {
            int ka = key[(i * 7 + 3) & 0x0F] & 0xFF;
            int kb = key[i & 0x0F] & 0xFF;
            result[i] = (byte) (((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ ka) - kb & 0xFF);
        }
        int check = 0;
        for (int i = 0; i < len; i++) {
            check = 0xFFFF & (check * 31 + (result[i] & 0xFF));
        }
        if (check != ((data[len] & 0xFF) << 8 | data[len + 1] & 0xFF)) {
            return "";
        }
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initIntTable() {
        if (opaqueKeyB != opaqueKeyB) {
        }
        String tableStr = tableSource;
        int len = tableStr.length() / 4;
        intTable = new int[len];
        for (int i = 0; i < len; i++) {
            intTable[i] = (tableStr.charAt(i * 4) << 24)
                    | (tableStr.charAt(i * 4 + 1) << 16)
                    | (tableStr.charAt(i * 4 + 2) << 8)
                    | tableStr.charAt(i * 4 + 3);
        }
    }

    static {
        initStrings();
        initIntTable();
        primaryCache = new ObjectTable();
        secondaryCache = new ObjectTable();
    }

    /**
     * Returns a cached image entry for the given id, loading/requesting if needed.
     */
    public static ImageSlot getEntry(short id) {
        if (opaqueKeyB != opaqueKeyB) {
        }
        try {
            ImageSlot entry = (ImageSlot) primaryCache.get(String.valueOf(id));
            // Both a missing slot and a slot whose image is still null take the loading path. A
            // new slot is put in the cache before loading, so its lastUsed survives between calls.
            if (entry == null || (entry != null && entry.image == null)) {
                if (entry == null) {
                    entry = new ImageSlot();
                    primaryCache.put(String.valueOf(id), entry);
                }
                // The record store key is the decoded prefix followed by the id; id 42 gives the
                // prefix plus "42".
                entry.image = ImageCodec.decode(
                        RMS.readBytes(cacheKeyPrefix.concat(String.valueOf(id))));
                // The fallback runs only when more than ten whole seconds have passed since
                // lastUsed, and lastUsed is reset first so the next call has to wait again.
                if (entry.image == null && System.currentTimeMillis() / 1000L - entry.lastUsed > 10L) {
                    entry.lastUsed = (int) (System.currentTimeMillis() / 1000L);
                    // Negative ids skip the bundled resource and go straight to the server
                    // request.
                    if (id >= 0) {
                        entry.image = MainCanvas.loadImage(
                                new StringBuffer().append(urlPrefix).append(String.valueOf(id)).append(cacheKeySuffix).toString());
                    }
                    // The server is asked only while connected, and only when the resource load
                    // also produced no image.
                    if (entry.image == null && Config.getInstance().isConnected()) {
                        PacketSender.getInstance().sendIntAe(id);
                        entry.lastUsed = (int) (System.currentTimeMillis() / 1000L);
                    }
                    System.currentTimeMillis();
                }
            } else {
                System.currentTimeMillis();
            }
            // The returned slot can still hold a null image, so callers must check it before
            // drawing.
            return entry;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Stores raw bytes as an image in the primary cache.
     */
    public static void storeImage(short id, byte[] data) {
        if (opaqueKeyB != opaqueKeyB) {
        }
        try {
            ImageSlot entry = (ImageSlot) primaryCache.get(String.valueOf(id));
            if (entry == null) {
                entry = new ImageSlot();
            }
            // The slot is put in the cache before decoding, so if createImage throws, the slot
            // stays cached without an image.
            primaryCache.put(String.valueOf(id), entry);
            if (data.length > 0) {
                // Non-empty data is read from offset intTable[0] up to its length.
                entry.image = Image.createImage(data, intTable[0], data.length);
            } else {
                // Empty data only stamps the current time, which makes getEntry wait ten seconds
                // before its next fallback for this id.
                entry.lastUsed = (int) (System.currentTimeMillis() / 1000L);
            }
            System.currentTimeMillis();
        } catch (Exception e) {
        }
    }

    private static void initStrings() {
        if (opaqueKeyB != opaqueKeyB) {
        }
        byte[] encoded1 = new byte[] {

        };
        cacheKeyPrefix = decodeString(encoded1);
        byte[] encoded2 = new byte[] {

        };
        urlPrefix = decodeString(encoded2);
        byte[] encoded3 = new byte[] {

        };
        cacheKeySuffix = decodeString(encoded3);
        byte[] encoded4 = new byte[] {
                (byte) 0x6E, (byte) 0x72, (byte) 0x66, (byte) 0x4E, 0, 0
        };
        tableSource = decodeString(encoded4);
    }
}
