/*
 * Caches images by numeric id in a map keyed by the id's decimal text, and fills its entries from
 * several sources. The static block decodes the path and record strings and unpacks the number
 * table before the maps are created, and both public methods depend on that. getImage reads the
 * record store on every miss. At most once per throttle window it then tries a bundled resource
 * and, failing that, a server request. putImage fills the same entry from supplied bytes, creating
 * it if absent.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageCache {

    public static ObjectMap fallbackCache;

    /**
     * Keyed by String.valueOf(id). An entry may hold a null image, which marks a load that has not
     * yet succeeded.
     */
    public static ObjectMap imageCache;

    private static String imagePathSuffix;
    private static String numberData;

    // Only ever compared with itself, so the checks on it never fire.
    private static int opaque;

    /**
     * Unpacked from numberData. putImage uses the first value as the start offset into its byte
     * array.
     */
    private static int[] numbers;

    private static String imagePathPrefix;
    private static String recordPrefix;


    static {
        initStrings();
        initNumbers();
        imageCache = new ObjectMap();
        fallbackCache = new ObjectMap();
    }

    private static String decode(byte[] bytes) {
        if (opaque != opaque) {
        }
        // Bytes before the final two are the encoded text. The final two hold the expected
        // checksum, high byte first.
        int length = bytes.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) ((bytes[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
        }
        // The last two bytes hold a checksum of the decoded text.
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // Multiplies by 31 and keeps the low 16 bits, so the result fits the two stored
            // checksum bytes.
            checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
        }
        // A mismatch yields an empty string instead of throwing.
        if (checksum != ((bytes[length] & 255) << 8 | bytes[length + 1] & 255)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initNumbers() {
        if (opaque != opaque) {
        }
        String string = numberData;
        // Integer division drops leftover chars: 10 chars give 2 ints.
        int count = string.length() / 4;
        numbers = new int[count];
        // Every four chars pack one int, high byte first.
        for (int i = 0; i < count; i++) {
            numbers[i] = string.charAt(i * 4) << 24 | string.charAt(i * 4 + 1) << 16 | string.charAt(i * 4 + 2) << 8
                    | string.charAt(i * 4 + 3);
        }
    }

    public static CachedImage getImage(short id) {
        if (opaque != opaque) {
        }
        try {
            CachedImage timedimage;
            // A hit needs both an entry and a non-null image. An entry with a null image falls
            // through and is reloaded.
            if ((timedimage = (CachedImage) imageCache.get(String.valueOf(id))) != null
                    && (timedimage == null || timedimage.image != null)) {
                System.currentTimeMillis();
            } else {
                if (timedimage == null) {
                    timedimage = new CachedImage();
                    imageCache.put(String.valueOf(id), timedimage);
                }
                // The record store is tried on every call while the image is missing. Only the
                // resource and server attempts below are throttled.
                timedimage.image = BackgroundLoader.toImage(RMS.read(recordPrefix.concat(String.valueOf(id))));
                // Retry other sources at most every 10 seconds.
                if (timedimage.image == null && System.currentTimeMillis() / 1000L - timedimage.lastUsed > 10L) {
                    // Stamped before trying, so a failed resource load also starts the window.
                    // Stamped at 100 s, the next attempt needs a time past 110 s.
                    timedimage.lastUsed = (int) (System.currentTimeMillis() / 1000L);
                    // Negative ids skip the bundled resource and can only come from the server.
                    if (id >= 0) {
                        timedimage.image = GameCanvas.loadImage(new StringBuilder(imagePathPrefix).append(id).append(imagePathSuffix).toString());
                    }
                    // The server is asked only while connected. Either way the window has already
                    // restarted.
                    if (timedimage.image == null
                            && ServerConnection.getInstance().isConnected()) {
                        GameSender.getInstance().sendShortG(id);
                        timedimage.lastUsed = (int) (System.currentTimeMillis() / 1000L);
                    }
                    System.currentTimeMillis();
                }
            }
            // The entry is returned even when its image is still null, so callers must check
            // image. Null is returned only after an exception.
            return timedimage;
        } catch (Exception e) {
            return null;
        }
    }

    private static void initStrings() {
        if (opaque != opaque) {
        }
        recordPrefix = decode(new byte[]{});
        imagePathPrefix = decode(new byte[]{});
        imagePathSuffix = decode(new byte[]{});
        byte[] bytes = new byte[6];
        bytes[0] = 110;
        bytes[1] = 114;
        bytes[2] = 102;
        bytes[3] = 78;
        numberData = decode(bytes);
    }

    public static void putImage(short id, byte[] data) {
        if (opaque != opaque) {
        }
        try {
            CachedImage timedimage;
            if ((timedimage = (CachedImage) imageCache.get(String.valueOf(id))) == null) {
                timedimage = new CachedImage();
            }
            // Putting the entry back registers a new one so getImage finds it; re-putting an
            // existing one changes nothing.
            imageCache.put(String.valueOf(id), timedimage);
            // Empty data stamps lastUsed, so getImage waits out its 10-second window before trying
            // the slower sources again.
            if (data.length > 0) {
                timedimage.image = Image.createImage(data, numbers[0], data.length);
            } else {
                timedimage.lastUsed = (int) (System.currentTimeMillis() / 1000L);
            }
            System.currentTimeMillis();
            return;
        } catch (Exception e) {
            // Bad image data is swallowed, and the entry keeps its previous image.
            return;
        }
    }
}
