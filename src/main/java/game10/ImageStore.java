/*
 * Static image cache keyed by the id as a decimal string. getImage returns the cached holder or
 * tries to fill it. It first reads an RMS record named by a prefix plus the id. Then, no more than
 * once per 10 seconds per id, it tries a bundled resource for non-negative ids, and finally asks
 * the server through GameSender while ServerConnection is connected. setImage stores
 * server-delivered bytes as an Image, or, for an empty reply, records the time so that getImage
 * waits before asking again. Both maps are created after the strings and the int table are set up.
 */
package game10;

import javax.microedition.lcdui.Image;

public final class ImageStore {
    public static ObjectMap pendingCache;
    /**
     * Maps id strings to ImageHolder objects; a holder is created on first request and kept even
     * if no image ever loads.
     */
    public static ObjectMap imageCache;
    private static String imageNameSuffix;
    private static String intTableSource;
    // Compared with itself only; the guarded blocks never run.
    private static int opaqueGuard;
    private static int[] intConstants;
    private static String imageNamePrefix;
    private static String rmsKeyPrefix;

    static {
        initStrings();
        initIntConstants();
        imageCache = new ObjectMap();
        pendingCache = new ObjectMap();
    }

    // Decodes the payload; the last two bytes hold a checksum, "" is returned on mismatch.
    private static String decodeString(byte[] encoded) {
        if (opaqueGuard != opaqueGuard) {
        }
        int len = encoded.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = new byte[] {};
        for (int i = 0; i < len; i++) {
            decoded[i] = (byte) ((encoded[i] & 0xff ^ ((i * 13) & 0xff) ^ (key[(i * 7 + 3) & 0x0f] & 0xff))
                    - (key[i & 0x0f] & 0xff) & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (decoded[i] & 0xff)) & 0xffff;
        }
        int expect = ((encoded[len] & 0xff) << 8) | (encoded[len + 1] & 0xff);
        if (checksum != expect) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four chars of the decoded string into one int.
    private static void initIntConstants() {
        if (opaqueGuard != opaqueGuard) {
        }
        String s = intTableSource;
        int len = s.length() / 4;
        intConstants = new int[len];
        for (int k = 0; k < len; k++) {
            intConstants[k] = (s.charAt(k * 4) << 24) | (s.charAt(k * 4 + 1) << 16)
                    | (s.charAt(k * 4 + 2) << 8) | s.charAt(k * 4 + 3);
        }
    }

    public static ImageHolder getImage(short id) {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            ImageHolder holder = (ImageHolder) imageCache.get(String.valueOf(id));
            // When the holder is missing or empty, RMS is read again on every call, while the
            // slower sources below are throttled.
            if (holder == null || holder.image == null) {
                if (holder == null) {
                    holder = new ImageHolder();
                    imageCache.put(String.valueOf(id), holder);
                }
                holder.image = ImageDecoder.decode(RMS.read(rmsKeyPrefix.concat(String.valueOf(id))));
                // holder.size counts seconds here; e.g. with a stamp of 100, a call at 105 skips
                // the retry and a call at 111 retries.
                if (holder.image == null && System.currentTimeMillis() / 1000L - holder.size > 10L) {
                    holder.size = (int) (System.currentTimeMillis() / 1000L);
                    // Negative ids never look for a bundled resource.
                    if (id >= 0) {
                        holder.image = GameCanvas.loadImage(new StringBuilder(imageNamePrefix).append(id).append(imageNameSuffix).toString());
                    }
                    // The server is asked only while connected, and the stamp is refreshed so the
                    // next retry waits another 10 seconds.
                    if (holder.image == null && ServerConnection.getInstance().isConnected()) {
                        GameSender.getInstance().sendShortMessage(id);
                        holder.size = (int) (System.currentTimeMillis() / 1000L);
                    }
                    System.currentTimeMillis();
                }
            } else {
                System.currentTimeMillis();
            }
            return holder;
        } catch (Exception e) {
            return null;
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        rmsKeyPrefix = decodeString(new byte[] {});
        imageNamePrefix = decodeString(new byte[] {});
        imageNameSuffix = decodeString(new byte[] {});
        // Four payload bytes plus the two trailing checksum bytes that decodeString reads.
        byte[] bytes = new byte[6];
        bytes[0] = 110;
        bytes[1] = 114;
        bytes[2] = 102;
        bytes[3] = 78;
        intTableSource = decodeString(bytes);
    }

    public static void setImage(short id, byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            ImageHolder holder = (ImageHolder) imageCache.get(String.valueOf(id));
            if (holder == null) {
                holder = new ImageHolder();
            }
            // The put runs even for an existing holder, in which case it stores the same object
            // again.
            imageCache.put(String.valueOf(id), holder);
            if (data.length > 0) {
                // The bytes are decoded from offset table entry 0 through the array's full length.
                holder.image = Image.createImage(data, intConstants[0], data.length);
            } else {
                // An empty reply leaves any earlier image in place and restarts the 10-second wait
                // in getImage.
                holder.size = (int) (System.currentTimeMillis() / 1000L);
            }
            System.currentTimeMillis();
        } catch (Exception e) {
        }
    }
}
