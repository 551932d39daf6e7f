/*
 * Keeps icon images in iconCache, keyed by the decimal text of the icon id, and loads them on
 * demand. For a slot without an image, getIcon tries the record store on every call. At most every
 * ten seconds it falls back to a bundled image file and then to a network request. putIcon turns
 * supplied bytes into an image in the same slot, or only stamps the slot when the bytes are empty.
 * Slot timestamps are in seconds, and static setup decodes the record-key prefix, the file name
 * parts and numberPool before the maps are created.
 */
package game21;

import javax.microedition.lcdui.Image;

public final class ImageLoader {
	public static ObjectMap loadQueue;
	public static ObjectMap iconCache;
    private static String recordKeyPrefix;
    private static String imageNameSuffix;
    private static int opaque;
	private static int[] numberPool;
	private static String numberPoolData;
	private static String imageNamePrefix;

	static {
        // Strings must be decoded before initNumberPool reads numberPoolData.
        initStrings();
        initNumberPool();
        iconCache = new ObjectMap();
        loadQueue = new ObjectMap();
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
    private static String decode(byte[] out) {
        if (opaque != opaque) {
        }
        // Uses the same three-step byte transform and 16-bit base-31 checksum as the other decode
        // methods in this package, except that here out is the encoded input and in is the decoded
        // result.
        int len = out.length - 2;
        byte[] in = new byte[len];
        byte[] XOR_KEY = new byte[0];
        for (int i = 0; i < len; i++) {
            int s = (out[i] & 0xFF) ^ ((i * 13) & 0xFF);
            s ^= (XOR_KEY[(i * 7 + 3) & 0xF] & 0xFF);
            s = (s - (XOR_KEY[i & 0xF] & 0xFF)) & 0xFF;
            in[i] = (byte) s;
        }
        int checksum = 0;
        for (int i = 0; i < len; i++)
            checksum = (checksum * 0x1F + (in[i] & 0xFF)) & 0xFFFF;
        int expected = ((out[len] & 0xFF) << 8) | (out[len + 1] & 0xFF);
        if (checksum != expected)
            return "";
        try {
            return new String(in, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four chars of the decoded string into one int.
    private static void initNumberPool() {
        if (opaque != opaque) {
        }
        // Four chars make one int, high char first; length / 4 drops any leftover chars.
        String string = numberPoolData;
        int l = string.length() / 4;
        numberPool = new int[l];
        for (int i = 0; i < l; i++)
            numberPool[i] = (string.charAt(i * 4) << 24 |
                    string.charAt(i * 4 + 1)
                            << 16 |
                    string.charAt(i * 4 + 2) << 8 |
                    string.charAt(i * 4 + 3));
    }

    public static ImageSlot getIcon(short id) {
        if (opaque != opaque) {
        }
        try {
            ImageSlot cacheEntry;
            // A slot that already has an image is returned at once; a slot without one goes on to
            // a fresh load attempt.
            if (((cacheEntry = (ImageSlot) iconCache.get(String.valueOf(id)))
                    != null &&
                    (cacheEntry == null ||
                            cacheEntry.image != null))) {
                long l = System.currentTimeMillis();
                return cacheEntry;
            }
            // The slot is stored before loading, so its lastUsed survives across calls and
            // throttles retries even when every source fails.
            if (cacheEntry == null) {
                cacheEntry = new ImageSlot();
                iconCache.put(String.valueOf(id), cacheEntry);
            }
            // The record store is read under recordKeyPrefix followed by the id on every call for
            // an image-less slot, with no throttle.
            cacheEntry.image = Decoder.decode(RMS.read(recordKeyPrefix
                    .concat(String.valueOf(
                            id))));
            // Retry the slower sources at most every ten seconds.
            if (cacheEntry.image == null &&
                    System.currentTimeMillis() / 1000L -
                            cacheEntry.lastUsed > 10L) {
                cacheEntry.lastUsed = (int) (System.currentTimeMillis() / 1000L);
                // Negative ids skip the bundled file and go straight to the network check.
                if (id >= 0)
                    cacheEntry.image =
                            GameScreen.loadImage(new StringBuilder(
                                    imageNamePrefix).append(id)
                                    .append(imageNameSuffix).toString());
                // The network is asked only when online; lastUsed was already set above, so
                // offline calls still wait ten seconds before trying the bundled file again.
                if (cacheEntry.image == null &&
                        AppInfo.getInstance().isOnline()) {
                    PacketSender.getInstance().requestIcon(id);
                    cacheEntry.lastUsed =
                            (int) (System.currentTimeMillis() / 1000L);
                }
                long l = System.currentTimeMillis();
            }
            return cacheEntry;
        } catch (Exception e) {
            return null;
        }
    }

    private static void initStrings() {
        if (opaque != opaque) {
        }
        byte[] bs = new byte[0];
        recordKeyPrefix = decode(bs);
        byte[] prefixData = new byte[0];
        imageNamePrefix = decode(prefixData);
        byte[] suffixData = new byte[0];
        imageNameSuffix = decode(suffixData);
        byte[] poolData = new byte[6];
        poolData[0] = (byte) 110;
        poolData[1] = (byte) 114;
        poolData[2] = (byte) 102;
        poolData[3] = (byte) 78;
        numberPoolData = decode(poolData);
    }

    public static void putIcon(short id, byte[] bs) {
        if (opaque != opaque) {
        }
        try {
            ImageSlot cacheEntry;
            if ((cacheEntry = (ImageSlot) iconCache.get(String.valueOf(id))) ==
                    null)
                cacheEntry = new ImageSlot();
            iconCache.put(String.valueOf(id), cacheEntry);
            // Non-empty bytes are decoded as an image starting at offset numberPool[0]; empty
            // bytes only stamp lastUsed, which makes getIcon wait ten seconds before its next
            // fallback. Decoding errors are swallowed and leave the cached slot's image unchanged.
            if (bs.length > 0)
                cacheEntry.image =
                        Image.createImage(bs, numberPool[0], bs.length);
            else
                cacheEntry.lastUsed = (int) (System.currentTimeMillis() / 1000L);
            System.currentTimeMillis();
        } catch (Exception e) {
        }
    }

    // Members that callers in the package use.
    /** The form of a name that the saved lists compare. */
    public static String keyFor(String name) {
        return TextUtil.normalize(name);
    }
    /**
     * Returns the same normalized form as keyFor, so keys built by either method compare equal.
     */
    public static String keyOf(String name) {
        return TextUtil.normalize(name);
    }
}
