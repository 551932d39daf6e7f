/*
 * Keeps images for item ids in itemCache, keyed by the id's decimal string. loadItem returns a
 * cached slot, or else tries in turn the record store, a bundled resource and a server request,
 * spacing the last two by the slot's lastUsed stamp in seconds. storeImage fills a slot when image
 * bytes arrive, or stamps it when the reply is empty, which holds off loadItem's next retry.
 */
package game22;

import javax.microedition.lcdui.Image;

public final class ImageLoader {

    private static String storePrefix;
    private static String urlPrefix;
    private static String urlSuffix;
    private static int[] numberTable;
    private static String numberString;
    public static ObjectTable itemCache;
    private static int guardValue;
    public static ObjectTable pendingCache;

    // Static initializer - initialize string and number tables
    static {
        // Strings come before numbers, because initNumberTable reads numberString, which
        // initStrings sets.
        initStrings();
        initNumberTable();
        itemCache = new ObjectTable();
        pendingCache = new ObjectTable();
    }

    private static String decodeString(byte[] data) {

        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] xorKey = new byte[0]; // XOR key table

        for (int i = 0; i < len; i++) {
            int b1 = (int) data[i] & 0xFF;
            int b2 = (i * 13) & 0xFF;
            int b3 = (int) xorKey[(i * 7 + 3) & 0x0F] & 0xFF;
            int b4 = ((b1 ^ b2) ^ b3);
            int b5 = (int) xorKey[i & 0x0F] & 0xFF;
            decoded[i] = (byte) (((b4 - b5) & 0xFF) & 0xFF);
        }

        // Calculate checksum
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            int val = (int) decoded[i] & 0xFF;
            checksum = ((checksum * 31) + val) & 0xFFFF;
        }

        // Extract checksum from last 2 bytes
        int b1 = ((int) data[len] & 0xFF) << 8;
        int b2 = (int) data[len + 1] & 0xFF;
        int expectedChecksum = b1 | b2;

        if (checksum != expectedChecksum) {
            return "";
        }

        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Decode number table from encoded string
    private static void initNumberTable() {

        String s = numberString;
        int count = s.length() / 4;
        numberTable = new int[count];
        for (int i = 0; i < count; i++) {
            int b1 = (int) s.charAt(i * 4);
            int b2 = (int) s.charAt(i * 4 + 1);
            int b3 = (int) s.charAt(i * 4 + 2);
            int b4 = (int) s.charAt(i * 4 + 3);
            numberTable[i] = ((b1 << 24) | (b2 << 16) | (b3 << 8) | b4);
        }
    }

    public static ImageSlot loadItem(short itemId) {
        try {
            ImageSlot slot = (ImageSlot) itemCache.get(String.valueOf(itemId));
            // The test reduces to a non-null slot that has an image, and such a hit is returned
            // without any load.
            if (slot != null && (slot == null || slot.image != null)) {
                System.currentTimeMillis();
            } else {
                if (slot == null) {
                    slot = new ImageSlot();
                    itemCache.put(String.valueOf(itemId), slot);
                }
                // The record-store read runs on every miss, while only the resource and network
                // attempts below are throttled.
                byte[] data = RMS.read(storePrefix.concat(String.valueOf(itemId)));
                slot.image = TextNormalizer.decodeImage(data);
                if (slot.image == null &&
                    (System.currentTimeMillis() / 1000L) - slot.lastUsed > 10L) {
                    slot.lastUsed = (int) (System.currentTimeMillis() / 1000L);
                    // Negative ids skip the bundled resource and go straight to the network check.
                    if (itemId >= 0) {
                        slot.image = ImageResources.loadImage(urlPrefix + itemId + urlSuffix);
                    }
                    if (slot.image == null && NetworkClient.getInstance().isConnected()) {
                        NetworkSender.getInstance().requestImage(itemId);
                        // The slot is stamped again after the request, so the next retry waits a
                        // full 10 seconds from now.
                        slot.lastUsed = (int) (System.currentTimeMillis() / 1000L);
                    }
                    System.currentTimeMillis();
                }
            }

            return slot;
        } catch (Exception e) {
            return null;
        }
    }

    // Initialize string table with encoded values
    private static void initStrings() {

        storePrefix = decodeString(new byte[0]);
        urlPrefix = decodeString(new byte[0]);
        urlSuffix = decodeString(new byte[0]);

        // Four payload bytes are set here, and decodeString treats the final two positions as the
        // checksum field.
        byte[] b = new byte[6];
        b[0] = 110;
        b[1] = 114;
        b[2] = 102;
        b[3] = 78;

        numberString = decodeString(b);
    }

    public static void storeImage(short itemId, byte[] data) {

        try {
            ImageSlot slot = (ImageSlot) itemCache.get(String.valueOf(itemId));
            if(slot == null) {
                slot = new ImageSlot();
            }
            // The slot is put back even when it already existed, so later loadItem calls find it.
            itemCache.put(String.valueOf(itemId), slot);

            if (data.length > 0) {
                // Non-empty bytes become the slot's image, read from offset numberTable[0] over
                // the array's full length. Bytes that cannot form an image throw, and the catch
                // below leaves the slot's image unchanged.
                slot.image = Image.createImage(data, numberTable[0], data.length);
            } else {
                // An empty reply only stamps the time, so loadItem waits 10 seconds before asking
                // again.
                slot.lastUsed = (int) (System.currentTimeMillis() / 1000L);
            }
            System.currentTimeMillis();
        } catch (Exception e) {}
    }
}
