/*
 * Loads and caches icon images keyed by picture id in the shared iconCache. loadIcon returns the
 * cached holder when it already has an image. Otherwise it tries RMS storage, then a bundled
 * resource path, then a server request through PacketSender, throttled by the holder's lastAccess
 * seconds. storeIcon fills the same holder from supplied bytes, or stamps lastAccess when the
 * bytes are empty. The static block decodes the path strings and the number pool before creating
 * the caches.
 */
package game7;

import javax.microedition.lcdui.Image;

public final class ImageLoader {
    /**
     * Maps String.valueOf(picId) to one ImageHolder per id, which later calls update in place.
     */
    public static ObjectTable iconCache;
    public static ObjectTable spareCache;
    private static String recordKeyPrefix;
    private static String imagePathPrefix;
    private static String imagePathSuffix;
    private static String numberPoolSource;
    private static int[] numberPool;

    static {
        initStrings();
        initNumberPool();
        iconCache = new ObjectTable();
        spareCache = new ObjectTable();
    }

    // Decodes an encoded string; the last two bytes hold a checksum of the result.
    private static String decode(byte[] data) {
        int length = data.length - 2;
        byte[] plain = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            plain[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (plain[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(plain, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Unpacks four chars of the source string into each int.
    private static void initNumberPool() {
        String source = numberPoolSource;
        int count = source.length() / 4;
        numberPool = new int[count];
        for (int i = 0; i < count; i++) {
            numberPool[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8
                    | source.charAt(i * 4 + 3);
        }
    }

    public static ImageHolder loadIcon(short picId) {
        try {
            ImageHolder holder;
            // A hit with a non-null image is returned at once; a missing entry, or one without an
            // image, falls through to reloading.
            if ((holder = (ImageHolder) iconCache.get(String.valueOf(picId))) != null && (holder == null || holder.image != null)) {
                System.currentTimeMillis();
            } else {
                // The holder is stored before loading, so the lastAccess stamp survives failed
                // attempts.
                if (holder == null) {
                    holder = new ImageHolder();
                    iconCache.put(String.valueOf(picId), holder);
                }

                // RMS is tried on every call for an id with no image, before the throttle check.
                holder.image = ImageDecoder.createImage(RMS.read(recordKeyPrefix.concat(String.valueOf(picId))));
                // lastAccess holds whole seconds, and the fallbacks run only when more than 10
                // have passed: a stamp at 100 s allows the next attempt at 111 s.
                if (holder.image == null && System.currentTimeMillis() / 1000L - holder.lastAccess > 10L) {
                    holder.lastAccess = (int) (System.currentTimeMillis() / 1000L);
                    // Negative ids skip the bundled path and can only come from RMS or the server.
                    if (picId >= 0) {
                        holder.image = MainGameCanvas.loadImage(new StringBuilder(imagePathPrefix).append(picId).append(imagePathSuffix).toString());
                    }

                    // The server is asked only while the connection reports connected; otherwise
                    // the next try waits out the throttle again.
                    if (holder.image == null && ServerConnection.getInstance().isConnected()) {
                        PacketSender.getInstance().requestIcon(picId);
                        holder.lastAccess = (int) (System.currentTimeMillis() / 1000L);
                    }

                    System.currentTimeMillis();
                }
            }

            return holder;
        } catch (Exception e) {
            return null;
        }
    }

    private static void initStrings() {
        recordKeyPrefix = decode(new byte[]{});
        imagePathPrefix = decode(new byte[]{});
        imagePathSuffix = decode(new byte[]{});
        byte[] poolData = new byte[6];
        poolData[0] = 110;
        poolData[1] = 114;
        poolData[2] = 102;
        poolData[3] = 78;
        numberPoolSource = decode(poolData);
    }

    /**
     * Creates the holder if absent and stores it. Non-empty data is decoded from offset
     * numberPool[0], while empty data stamps lastAccess, which holds off loadIcon's fallbacks for
     * the next 10 seconds. Exceptions are swallowed, leaving any earlier image in place.
     */
    public static void storeIcon(short picId, byte[] data) {
        try {
            ImageHolder holder;
            if ((holder = (ImageHolder) iconCache.get(String.valueOf(picId))) == null) {
                holder = new ImageHolder();
            }

            iconCache.put(String.valueOf(picId), holder);
            if (data.length > 0) {
                holder.image = Image.createImage(data, numberPool[0], data.length);
            } else {
                holder.lastAccess = (int) (System.currentTimeMillis() / 1000L);
            }

            System.currentTimeMillis();
        } catch (Exception e) {
        }

    }
}
