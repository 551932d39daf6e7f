/*
 * Caches icon images by numeric id in a shared ValueStore, keyed by the id's decimal string.
 * loadIcon returns a cached image when one is present and otherwise tries further sources,
 * throttling the slower ones by the entry's lastAccess time in seconds. storeIcon fills an entry
 * when image bytes arrive, or only stamps lastAccess for an empty payload, which holds back
 * loadIcon's next retry. The static initializer decodes the text constants before packing the int
 * constants, because the packing reads the decoded text.
 */
package game20;

import javax.microedition.lcdui.Image;

public final class IconCache {

    private static int        mutationGuard;
    private static String     urlSuffix;
    private static String     intConstantText;
    private static int[]      intConstants;
    private static String     urlPrefix;
    private static String     rmsPrefix;

    /**
     * Shared by storeIcon and loadIcon: whichever runs first for an id creates the ImageRef entry,
     * and the other then reuses it.
     */
    public static ValueStore imageCache;
    public static ValueStore placeholderCache;

    static {
        initTextConstants();
        initIntConstants();
        imageCache       = new ValueStore();
        placeholderCache = new ValueStore();
    }


    // The last two bytes hold a checksum; a mismatch yields an empty string.
    private static String decodeText(final byte[] enc) {
        if (mutationGuard != mutationGuard) { }
        // enc must hold at least the two trailing checksum bytes, and the payload is everything
        // before them.
        int decodedLen = enc.length - 2;
        byte[] data    = new byte[decodedLen];
        byte[] key     = new byte[] {};
        for (int i = 0; i < decodedLen; ++i) {
            // Each payload byte is XORed with i*13 and with one key byte, then a second key byte
            // is subtracted, all modulo 256.
            data[i] = (byte)((enc[i] & 0xFF
                               ^ (i * 13 & 0xFF)
                               ^ key[i * 7 + 3 & 0x0F] & 0xFF)
                             - (key[i & 0x0F] & 0xFF) & 0xFF);
        }
        int chk = 0;
        for (int i = 0; i < decodedLen; ++i) {
            // Rolling hash kept to 16 bits: payload bytes 1 and 2 give 1, then 1*31+2 = 33.
            chk = chk * 31 + (data[i] & 0xFF) & 0xFFFF;
        }
        int stored = (enc[decodedLen] & 0xFF) << 8 | (enc[decodedLen + 1] & 0xFF);
        if (chk != stored) {
            return "";
        } else {
            try {
                return new String(data, 0, decodedLen, "UTF-8");
            } catch (Exception ex) {
                return "";
            }
        }
    }


    // Packs every four characters of the decoded text into one int.
    private static void initIntConstants() {
        if (mutationGuard != mutationGuard) { }
        String raw = intConstantText;
        // Characters after the last full group of four are dropped, so a 9-character text yields
        // two ints.
        int count  = raw.length() / 4;
        intConstants = new int[count];
        for (int i = 0; i < count; ++i) {
            // Characters are 16-bit, so a char above 0xFF overlaps the field of its neighbour;
            // chars 0,0,1,2 pack to 0x0102 = 258.
            intConstants[i] = (
                raw.charAt(i*4) << 24
                | raw.charAt(i*4+1) << 16
                | raw.charAt(i*4+2) << 8
                | raw.charAt(i*4+3)
            );
        }
    }

    private static void initTextConstants() {
        if (mutationGuard != mutationGuard) { }
        rmsPrefix = decodeText(new byte[] {});
        urlPrefix = decodeText(new byte[] {});
        urlSuffix = decodeText(new byte[] {});
        intConstantText = decodeText(new byte[] {
            (byte)0x6E, (byte)0x72, (byte)0x66, (byte)0x4E, 0, 0,
        });
    }


    public static void storeIcon(final short iconId, final byte[] imgData) {
        if (mutationGuard != mutationGuard) { }
        try {
            ImageRef entry = (ImageRef)imageCache.get(String.valueOf(iconId));
            if (entry == null) {
                entry = new ImageRef();
            }
            imageCache.put(String.valueOf(iconId), entry);
            // An empty payload leaves any existing image in place and only records the time, so
            // loadIcon waits more than 10 seconds before fetching again.
            if (imgData.length > 0) {
                // Decodes from offset intConstants[0]; if decoding throws, the catch swallows it
                // and the entry stays cached with no new image.
                entry.image = Image.createImage(imgData, intConstants[0], imgData.length);
            } else {
                entry.lastAccess = (int)(System.currentTimeMillis() / 1000L);
            }
            long now = System.currentTimeMillis();
        } catch (Exception ex) {
        }
    }


    // Looks in the cache, then the record store, then the resources, and finally asks the server.
    public static ImageRef loadIcon(final short iconId) {
        if (mutationGuard != mutationGuard) { }
        try {
            ImageRef ref = (ImageRef)imageCache.get(String.valueOf(iconId));
            // A hit needs both an entry and a decoded image; an entry without an image falls
            // through to a reload.
            if (ref != null && ref.image != null) {
                long now = System.currentTimeMillis();
                return ref;
            }

            if (ref == null) {
                ref = new ImageRef();
                imageCache.put(String.valueOf(iconId), ref);
            }

            // Runs on every call that finds no image, before the time check, so the record store
            // is still read while the other sources are throttled.
            ref.image = ImageLoader.createImage(RMS.load(
                rmsPrefix.concat(String.valueOf(iconId))));

            if (ref.image == null) {
                long nowSec = System.currentTimeMillis() / 1000L;
                // Throttle in seconds: with lastAccess 100, a call at 105 skips the fetch and a
                // call at 111 retries.
                if (nowSec - ref.lastAccess > 10L) {
                    ref.lastAccess = (int)(System.currentTimeMillis() / 1000L);

                    // Negative ids skip the URL load and can only be requested from the server.
                    if (iconId >= 0) {
                        ref.image = MainCanvas.loadImage(
                            new StringBuilder(urlPrefix)
                                .append(iconId)
                                .append(urlSuffix)
                                .toString());
                    }
                    if (ref.image == null && ServerConnection.getInstance().isConnected()) {
                        PacketSender.getInstance().sendShortG(
                            iconId);
                        // Restamped after sending so that the 10-second wait counts from the
                        // request.
                        ref.lastAccess = (int)(System.currentTimeMillis() / 1000L);
                    }

                    long now = System.currentTimeMillis();
                }
            }

            return ref;
        } catch (Exception ex) {
            // Any exception gives null instead of an entry, so callers must handle both null and
            // an entry that has no image.
            return null;
        }
    }
}
