/*
 * Stores a session token and a license token as one record: two strings written with
 * DataOutputStream.writeUTF, XORed with a key taken from the device identifier, and kept both in a
 * cache file and in an RMS record. load tries the cache file first and falls back to the RMS
 * record, copying a valid RMS record back into the cache file. Parsing a record also sets
 * LicenseClient.token. The static initializer fills every string constant and then the VALUES
 * table, which is unpacked from one of those strings. I/O failures are swallowed and show up as a
 * null result or no effect.
 */
package app.strings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class CredentialStore {

    /**
     * Each byte is XORed with a position term ((x * 13) & 0xFF) and a table entry, then another
     * table entry is subtracted. The last two input bytes are not payload: they hold a big-endian
     * 16-bit checksum, and if it does not match the result is the empty string.
     */
    private static String decode(byte[] k) {
        int n = k.length - 2;
        byte[] o = new byte[n];
        byte[] i = {};
        for (int x = 0; x < n; x++) o[x] = (byte)(((k[x] & 0xFF) ^ ((x * 13) & 0xFF) ^ (i[(x * 7 + 3) & 0x0F] & 0xFF)) - (i[x & 0x0F] & 0xFF) & 0xFF);
        // Rolling checksum c = c * 31 + byte, kept to 16 bits; for payload bytes {1, 2} it gives
        // 1, then 31 + 2 = 33.
        int c = 0; for (int x = 0; x < n; x++) c = ((c * 31) + (o[x] & 0xFF)) & 0xFFFF;
        int s = ((k[n] & 0xFF) << 8) | (k[n+1] & 0xFF);
        if (c != s) return "";
        try { return new String(o, 0, n, "UTF-8"); } catch (Exception ee) { return ""; }
    }

    /**
     * Returns the stored session token, or null when neither the cache file nor the RMS record
     * holds a valid record.
     */
    public static String load() {
        String t;
        t = parseRecord(readCacheFile());
        if (t != null) return t;

        byte[] p = null;
        try {
            p = RMS.readRecord(RMS_NAME);
        } catch (Exception e) {
        }

        // RMS fallback; a read exception leaves p null, and parseRecord then returns null.
        t = parseRecord(p);
        if (t != null) {
            // Copies the still-masked RMS bytes into the cache file, so the next load is served
            // from the file.
            writeCacheFile(p);
        }
        return t;
    }

    /**
     * XOR is its own inverse, so save masks with this method and parseRecord unmasks with the same
     * call. The key bytes repeat cyclically: with a 3-byte key, index 4 uses key[1]. An empty key
     * or any exception returns the input unchanged.
     */
    private static byte[] xorWithKey(byte[] data) {
        try {
            String deviceId = DeviceIdentifier.getDeviceId();
            byte[] key = deviceId.getBytes(KEY_CHARSET);
            if (key.length == 0) {
                return data;
            }

            byte[] out = new byte[data.length];
            for (int i = VALUES[1]; i < data.length; i++) {
                out[i] = (byte)(data[i] ^ key[i % key.length]);
            }
            return out;
        } catch (Exception e) {
            return data;
        }
    }

    /**
     * Null tokens are stored as empty strings. The cache file is written before the RMS record, so
     * an RMS failure still leaves the file updated.
     */
    public static void save(String token, String licenseToken) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeUTF(token == null ? "" : token);
            dos.writeUTF(licenseToken == null ? "" : licenseToken);
            dos.flush();
            byte[] p = bos.toByteArray();
            p = xorWithKey(p);

            writeCacheFile(p);

            RMS.writeRecord(RMS_NAME, p);
        } catch (Exception ignored) {
        }
    }

    private static String cacheFileName;

    /**
     * A missing, non-regular, empty or unreadable file all give null, which parseRecord treats as
     * no record.
     */
    private static byte[] readCacheFile() {
        File f = getCacheFile();
        if (f == null || !f.exists() || !f.isFile()) return null;

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[VALUES[3]];
            int r;
            // Reads until read returns -1 at end of stream.
            while ((r = fis.read(buf)) > 0) {
                bos.write(buf, VALUES[1], r);
            }
            byte[] data = bos.toByteArray();
            return data.length == 0 ? null : data;
        } catch (Throwable t) {
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ignored) {}
            }
        }
    }

    /**
     * Name of the RMS record shared by load, save and clear.
     */
    private static String RMS_NAME;

    private static String KEY_CHARSET;

    private static String CACHE_DIR_NAME;

    private static String PLATFORM_PROPERTY;

    private static String DATA_DIR_PROPERTY;

    /**
     * Deletes the cache file, then replaces the RMS record with a new array of VALUES[1] bytes
     * instead of removing it.
     */
    public static void clear() {
        try {
            File f = getCacheFile();
            if (f != null && f.exists()) {
                try {
                    f.delete();
                } catch (Throwable t) {}
            }
        } catch (Throwable t) {}

        try {
            RMS.writeRecord(RMS_NAME, new byte[VALUES[1]]);
        } catch (Exception ignored) {}
    }

    /**
     * Reads the two strings in the order save wrote them. A record is rejected when the token is
     * empty or when the license token does not contain the character VALUES[0].
     */
    private static String parseRecord(byte[] p) {
        if (p == null || p.length == 0) return null;
        try {
            p = xorWithKey(p);
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(p));
            String token = dis.readUTF();
            String licenseToken = dis.readUTF();
            if (token == null || token.isEmpty()) return null;
            if (licenseToken == null || licenseToken.indexOf(VALUES[0]) < 0) return null;
            // Side effect: a successful parse publishes the license token before the session token
            // is returned.
            LicenseClient.token = licenseToken;
            return token;
        } catch (Exception e) {
            return null;
        }
    }

    private static String CACHE_DIR_NAME_ALT;

    // The base directory and subfolder depend on whether the platform property contains the marker.
    private static File getCacheFile() {
        try {
            String platform = getSystemProperty(PLATFORM_PROPERTY);
            // Only tested against zero below: VALUES[2] when the lower-cased platform property
            // contains the marker, otherwise VALUES[1].
            int platformMatch = (platform != null)
                && (platform.toLowerCase().indexOf(PLATFORM_MARKER) >= 0) ? VALUES[2] : VALUES[1];

            String baseDir;
            String subDir;
            if (platformMatch != 0) {
                // On the matching platform an environment variable is preferred, with the system
                // property as fallback.
                baseDir = getEnvValue(DATA_DIR_ENV);
                if (baseDir == null || baseDir.length() == 0) {
                    baseDir = getSystemProperty(DATA_DIR_PROPERTY);
                }
                subDir = CACHE_DIR_NAME;
            } else {
                baseDir = getSystemProperty(DATA_DIR_PROPERTY);
                subDir = CACHE_DIR_NAME_ALT;
            }

            // With no base directory there is no cache location, and callers skip file storage.
            if (baseDir == null || baseDir.length() == 0) return null;
            File dir = new File(baseDir, subDir);
            return new File(dir, cacheFileName);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Any Throwable from the lookup, such as a SecurityException, becomes null.
     */
    private static String getEnvValue(String name) {
        try {
            return System.getenv(name);
        } catch (Throwable t) {
            return null;
        }
    }

    private static int[] VALUES;

    private static String getSystemProperty(String name) {
        try {
            return System.getProperty(name);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Must run before initNumbers, which reads PACKED_NUMBERS set here.
     */
    private static void initStrings() {
        RMS_NAME = decode(new byte[]{}); PLATFORM_PROPERTY = decode(new byte[]{});
        PLATFORM_MARKER = decode(new byte[]{}); DATA_DIR_ENV = decode(new byte[]{});
        DATA_DIR_PROPERTY = decode(new byte[]{}); CACHE_DIR_NAME = decode(new byte[]{});
        CACHE_DIR_NAME_ALT = decode(new byte[]{}); cacheFileName = decode(new byte[]{});
        KEY_CHARSET = decode(new byte[]{}); PACKED_NUMBERS = decode(new byte[]{});
    }

    /**
     * Creates missing parent directories. VALUES[1] != 0 is passed as the append flag of
     * FileOutputStream.
     */
    private static void writeCacheFile(byte[] data) {
        File f = getCacheFile();
        if (f == null || data == null || data.length == 0) return;

        FileOutputStream fos = null;
        try {
            File dir = f.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }

            fos = new FileOutputStream(f, VALUES[1] != 0);
            fos.write(data);
            fos.flush();
        } catch (Throwable t) {
            // ignore
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {}
            }
        }
    }

    /**
     * Each group of four chars forms one int, high char first: chars 0, 0, 1, 2 give 258. Trailing
     * chars beyond a multiple of four are dropped by the integer division.
     */
    private static void initNumbers() {
        String s = PACKED_NUMBERS; int n = s.length() / 4; VALUES = new int[n];
        for (int x = 0; x < n; x++) VALUES[x] = (s.charAt(x*4)<<24)|(s.charAt(x*4+1)<<16)|(s.charAt(x*4+2)<<8)|s.charAt(x*4+3);
    }

    private static String PLATFORM_MARKER;

    private static String DATA_DIR_ENV;

    private static String PACKED_NUMBERS;

    static {
        initStrings(); initNumbers();
    }
}
