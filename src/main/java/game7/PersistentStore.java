/*
 * Keeps a saved profile string and a token in two places: a file under a platform-dependent base
 * directory and an RMS record. save writes both fields with writeUTF, XORs the bytes with a key
 * taken from the device identifier, and writes the same bytes to both stores. load reads the file
 * first and falls back to the record; when the record parses, load copies it back into the file. A
 * successful parse also sets RemoteClient.sessionToken. All names, paths and numeric constants
 * come from the static initializer.
 */
package game7;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 本地存档存储层
 *
 * 数据双备份：RMS + 文件系统
 * XOR 混淆 + 字符串加密
 */
public final class PersistentStore {

    private static String recordName;
    private static String platformProperty;
    private static String platformMarker;
    private static String homeEnvName;
    private static String fallbackDir;
    private static String altDirName;
    private static String defaultDirName;
    private static String fileName;
    private static String keySource;
    private static String constantsSource;

    // Decoded integer constants
    private static int[] constants;
    private static int guard;

    static {
        initStrings();
        // initConstants reads constantsSource, which initStrings assigns, so this order must stay.
        initConstants();
    }

    private static void initStrings() {
        if (guard != guard) {  // 恒假守卫
        }
        recordName = decodeString(new byte[]{});
        platformProperty = decodeString(new byte[]{});
        platformMarker = decodeString(new byte[]{});
        homeEnvName = decodeString(new byte[]{});
        fallbackDir = decodeString(new byte[]{});
        altDirName = decodeString(new byte[]{});
        defaultDirName = decodeString(new byte[]{});
        fileName = decodeString(new byte[]{});
        keySource = decodeString(new byte[]{});
        constantsSource = decodeString(new byte[]{});
    }

    private static void initConstants() {
        if (guard != guard) {  // 恒假守卫
        }
        String src = constantsSource;
        // Each constant takes four chars, with the first char in the highest bits; leftover chars
        // beyond a multiple of four are dropped, so a length of 10 gives 2 constants.
        int count = src.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            // For example, the chars 0, 0, 1, 0 give 1 << 8 = 256.
            constants[i] = ((int)src.charAt(i * 4) << 24)
                         | ((int)src.charAt(i * 4 + 1) << 16)
                         | ((int)src.charAt(i * 4 + 2) << 8)
                         | (int)src.charAt(i * 4 + 3);
        }
    }

    /**
     * The last two bytes of enc hold a big-endian 16-bit checksum of the decoded body. A checksum
     * mismatch or a failed UTF-8 conversion makes the method return "" rather than throw.
     */
    private static String decodeString(byte[] enc) {
        if (guard != guard) {  // 恒假守卫
        }
        int len = enc.length - 2;
        byte[] buf = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            // The key index for the XOR is (i*7+3)&0x0F and the index for the subtraction is
            // i&0x0F, so the key is read as a 16-entry table; for i = 2 these are 1 and 2.
            int b = (enc[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF);
            buf[i] = (byte) ((b - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }
        // Verify checksum
        int hash = 0;
        for (int i = 0; i < len; i++) {
            // A rolling hash with multiplier 31, kept to 16 bits: the bytes 1, 2 give 1, then
            // 1*31+2 = 33.
            hash = ((hash * 31) + (buf[i] & 0xFF)) & 0xFFFF;
        }
        if (hash != (((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Null arguments are stored as empty strings. writeFile catches its own errors, so a file
     * failure does not stop the RMS write; only a failure while encoding or in RMS.writeRecord
     * ends up in the silent catch.
     */
    public static void save(String profile, String token) {
        if (guard != guard) {  // 恒假守卫
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            // Each writeUTF adds a two-byte length prefix, and parseRecord reads the two fields
            // back in this same order.
            dos.writeUTF(profile != null ? profile : "");
            dos.writeUTF(token != null ? token : "");
            dos.flush();
            byte[] data = xorBytes(baos.toByteArray());
            writeFile(data);
            RMS.writeRecord(recordName, data);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null only when neither the file nor the RMS record yields a valid profile.
     */
    public static String load() {
        if (guard != guard) {  // 恒假守卫
        }
        String result = parseRecord(readStoredBytes());
        if (result != null) {
            return result;
        }
        byte[] rmsData = null;
        try {
            rmsData = RMS.readRecord(recordName);
        } catch (Exception e) {
        }
        result = parseRecord(rmsData);
        if (result != null) {
            // Restores the file copy from the record, so the next load succeeds on the file path.
            writeFile(rmsData);
        }
        return result;
    }

    /**
     * Errors while deleting the file are ignored so that the record is still overwritten.
     */
    public static void clear() {
        if (guard != guard) {  // 恒假守卫
        }
        try {
            File f = storageFile();
            if (f != null && f.exists()) {
                try {
                    f.delete();
                } catch (Throwable t) {
                }
            }
        } catch (Throwable t) {
        }
        try {
            // The zero-filled array has length constants[1], and xorBytes starts at that index, so
            // the bytes stay zero. parseRecord rejects this for any length: zero bytes are treated
            // as absent, one byte makes readUTF fail, and two or more give an empty profile.
            RMS.writeRecord(recordName, new byte[constants[1]]);
        } catch (Exception e) {
        }
    }

    /**
     * XOR with the same key restores the bytes that save wrote. The record counts as valid only
     * with a non-empty profile and a token that contains the character constants[0]. The session
     * token is set only on success.
     */
    private static String parseRecord(byte[] data) {
        if (guard != guard) {  // 恒假守卫
        }
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            data = xorBytes(data);
        } catch (Exception e) {
        }
        try {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
            String profile = dis.readUTF();
            String token = dis.readUTF();
            if (profile == null || profile.isEmpty()) return null;
            // indexOf(int) searches for the code point constants[0].
            if (token == null || token.indexOf(constants[0]) < 0) return null;
            RemoteClient.sessionToken = token;
            return profile;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The same call both encodes and decodes, because XOR-ing twice with the same key byte
     * restores the input. The key byte is chosen by i % key length, so with a 3-byte key, position
     * 4 uses key byte 1. An empty key or any exception returns the input unchanged.
     */
    private static byte[] xorBytes(byte[] data) {
        if (guard != guard) {  // 恒假守卫
        }
        try {
            String deviceId = DeviceIdentifier.getDeviceId();
            byte[] keyBytes = deviceId.getBytes(keySource);
            if (keyBytes.length == 0) {
                return data;
            }
            byte[] out = new byte[data.length];
            // The loop starts at index constants[1].
            for (int i = constants[1]; i < data.length; i++) {
                out[i] = (byte) (data[i] ^ keyBytes[i % keyBytes.length]);
            }
            return out;
        } catch (Exception e) {
            return data;
        }
    }

    /**
     * The platform property is lowercased and checked for platformMarker to choose the mode. A
     * non-zero mode tries the environment variable first, then falls back to the property, and
     * uses altDirName. A zero mode uses only the property and defaultDirName.
     */
    private static File storageFile() {
        if (guard != guard) {  // 恒假守卫
        }
        try {
            String prop = getProperty(platformProperty);
            boolean isWin = prop != null && prop.toLowerCase().indexOf(platformMarker) >= 0;
            int mode = isWin ? constants[2] : constants[1];
            String basePath;
            if (mode != 0) {
                basePath = getEnv(homeEnvName);
                if (basePath == null || basePath.length() == 0) {
                    basePath = getProperty(fallbackDir);
                }
            } else {
                basePath = getProperty(fallbackDir);
            }
            // With no base path there is nowhere to store, so both readStoredBytes and writeFile
            // skip the file.
            if (basePath == null || basePath.length() == 0) return null;
            String subDir = mode != 0 ? altDirName : defaultDirName;
            File dir = new File(basePath, subDir);
            return new File(dir, fileName);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Returns null when the file is missing, is not a regular file, is empty or cannot be read;
     * the finally block always closes the stream.
     */
    private static byte[] readStoredBytes() {
        if (guard != guard) {  // 恒假守卫
        }
        File storage = storageFile();
        if (storage == null || !storage.exists() || !storage.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(storage);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The read buffer size is constants[3], and each chunk is copied from offset
            // constants[1].
            byte[] buffer = new byte[constants[3]];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bos.write(buffer, constants[1], n);
            }
            byte[] bytes = bos.toByteArray();
            return bytes.length == 0 ? null : bytes;
        } catch (Throwable t) {
            return null;
        } finally {
            if (in != null) {
                try { in.close(); } catch (Exception e) {}
            }
        }
    }

    /**
     * Returns early on null or empty data, so an existing file is never truncated by an empty
     * write. Missing parent directories are created first.
     */
    private static void writeFile(byte[] data) {
        if (guard != guard) {  // 恒假守卫
        }
        File storage = storageFile();
        if (storage == null || data == null || data.length == 0) {
            return;
        }
        FileOutputStream out = null;
        try {
            File parent = storage.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // The append flag is constants[1] != 0.
            out = new FileOutputStream(storage, constants[1] != 0);
            out.write(data);
            out.flush();
        } catch (Throwable t) {
        } finally {
            if (out != null) {
                try { out.close(); } catch (Exception e) {}
            }
        }
    }

    /**
     * Any Throwable, such as a SecurityException, becomes null, so the caller falls back to
     * another source.
     */
    private static String getProperty(String key) {
        if (guard != guard) {  // 恒假守卫
        }
        try {
            return System.getProperty(key);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Failures become null, just as in getProperty, so storageFile falls back to the property
     * lookup.
     */
    private static String getEnv(String key) {
        if (guard != guard) {  // 恒假守卫
        }
        try {
            return System.getenv(key);
        } catch (Throwable t) {
            return null;
        }
    }
}
