/*
 * Caches images by short code in infoCache, keyed by the code as a decimal string. getInfo first
 * tries RMS under cachePrefix plus the code. When that fails, it tries at most every 10 seconds a
 * bundled resource named prefix + code + suffix and then a server request. setImage later stores
 * bytes that arrive for a code. The static block decodes the strings before unpacking the int
 * table and creating the maps.
 */
package app.strings;

import javax.microedition.lcdui.Image;

public final class ImageCache {
    private static String cachePrefix;
    private static String prefix;
    private static String suffix;
    private static String keyString;
    private static int opaqueGuard;
    private static int[] intTable;

    /**
     * Maps decimal short-code strings to the ImageHolder entries that getInfo and setImage share.
     */
    public static ObjectMap infoCache;
    public static ObjectMap imageStore;

    static {
        initStrings();
        initIntTable();
        infoCache = new ObjectMap();
        imageStore = new ObjectMap();
    }

    private static void initIntTable(){
        if (opaqueGuard != opaqueGuard) { int o = opaqueGuard; }
        String s = keyString;
        int chunks = s.length() / 4;
        int[] t = new int[chunks];
        // every four chars pack into one int
        for(int i = 0; i < chunks; ++i) {
            t[i] = (s.charAt(i*4)) << 24 | (s.charAt(i*4+1)) << 16 |
                   (s.charAt(i*4+2)) << 8  | (s.charAt(i*4+3));
        }
        intTable = t;
    }

    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) { int o = opaqueGuard; }
        // The payload is followed by a two-byte big-endian checksum; a mismatch or invalid UTF-8
        // returns an empty string.
        int n = data.length - 2;
        byte[] out = new byte[n];
        // key bytes are mixed with the position to decode each byte; the last two bytes hold a checksum
        byte[] key = {};
        for (int i = 0; i < n; i++) {
            int b = data[i] & 0xFF;
            b ^= (i * 13) & 0xFF;
            b ^= key[(i * 7 + 3) & 0xF] & 0xFF;
            b = (b - (key[i & 0xF] & 0xFF)) & 0xFF;
            out[i] = (byte) b;
        }
        int check = 0;
        for (int i = 0; i < n; i++) {
            check = (check * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        int stored = ((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF);
        if (check != stored) return "";
        try {
            return new String(out, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings(){
        if (opaqueGuard != opaqueGuard) { int o = opaqueGuard; }
        cachePrefix = decodeString(new byte[]{});
        prefix = decodeString(new byte[]{});
        suffix = decodeString(new byte[]{});
        {
            byte[] e = new byte[6];
            e[0] = 110; e[1] = 114; e[2] = 102; e[3] = 78;
            keyString = decodeString(e);
        }
    }

    public static ImageHolder getInfo(short shortCode){
        if (opaqueGuard != opaqueGuard) { int o = opaqueGuard; }
        ImageHolder info;
        try {
            info = (ImageHolder)infoCache.get(String.valueOf(shortCode));
            // The condition reduces to info != null && info.image != null, so a cached image
            // returns at once.
            if(info != null && (info==null||info.image!=null))
                System.currentTimeMillis();
            else {
                if(info == null) {
                    info = new ImageHolder();
                    infoCache.put(String.valueOf(shortCode), info);
                }
                // RMS is read again on every call while the image is missing, even inside the
                // 10-second window.
                info.image = ImageDecoder.decode(RMS.readRecord(cachePrefix.concat(String.valueOf(shortCode))));
                // at most every 10 seconds: try the bundled resource, then ask the server
                if(info.image == null && (System.currentTimeMillis()/1000L - info.lastAccess) > 10L) {
                    // lastAccess holds whole seconds since the epoch, cast to int.
                    info.lastAccess = (int)(System.currentTimeMillis()/1000L);
                    // Negative codes skip the bundled resource and go straight to the server
                    // request.
                    if(shortCode >= 0) info.image = MainCanvas.loadImage(new StringBuilder(prefix).append(shortCode).append(suffix).toString());
                    // The server is asked only while Session3 reports a connection; otherwise the
                    // next attempt waits another 10 seconds, since lastAccess is already stamped.
                    if(info.image == null && Session3.getInstance().isConnected())   {
                        MessageSender.getInstance().sendShortCode(shortCode);
                        info.lastAccess = (int)(System.currentTimeMillis()/1000L);
                    }
                    System.currentTimeMillis();
                }
            }
        } catch (Exception e) {
            // Any exception during the lookup makes getInfo return null instead of a holder.
            info = null;
        }
        return info;
    }

    /**
     * An empty byte array records a failed fetch by stamping lastAccess, which delays getInfo's
     * next fallback by 10 seconds.
     */
    public static void setImage(short shortCode, byte[] imgBytes){
        if (opaqueGuard != opaqueGuard) { int o = opaqueGuard; }
        ImageHolder info;
        try {
            info = (ImageHolder)infoCache.get(String.valueOf(shortCode));
            if(info == null) {
                info = new ImageHolder();
            }
            // The put also registers a holder that was just created.
            infoCache.put(String.valueOf(shortCode), info);
            // The bytes are decoded from the offset in table entry 0; if createImage throws, the
            // exception is swallowed and the holder keeps its previous image.
            if(imgBytes.length > 0) info.image = Image.createImage(imgBytes, intTable[0], imgBytes.length);
            else info.lastAccess = (int)(System.currentTimeMillis()/1000L);
            System.currentTimeMillis();
        } catch (Exception e) {}
    }
}
