/*
 * Keeps a token and host pair in two places: a file whose location comes from the environment or
 * system properties, and an RMS record. savePair writes the pair as two writeUTF strings, XORs the
 * bytes with the device ID and writes the same bytes to both stores. loadValue tries the file
 * first, then the record, and copies a valid record back into the file. parsePair accepts a pair
 * only if the token is non-empty and the host contains a set character, and on success it sets
 * AuthClient.host as a side effect. Every failure is swallowed and ends as a null result or a
 * skipped write.
 */
package game21;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class StorageFile {

    private static int[] constants;

    private static String probePropertyKey;
    private static String probeMarker;
    private static String packedConstants;

    private static String envKey;
    private static String basePropertyKey;

    private static String envDirName;
    private static String fileName;
    private static String propertyDirName;

    private static String charsetName;
    // Всегда 0: самосравнения ниже никогда не выполняются
    private static int opaqueFlag = 0;

    private static String storageKey;

    static {
        initStrings();
        initConfig();
    }

    /**
     * The last two bytes of src are a big-endian 16-bit checksum of the decoded bytes. A mismatch
     * or a bad encoding yields "" instead of throwing.
     */
    private static String decodeString(byte[] src) {
        if (opaqueFlag != opaqueFlag) {
        }
        int n = src.length - 2;
        byte[] out = new byte[n];
        byte[] key = {};
        for (int i1 = 0; i1 < n; i1++) {
            int v = (src[i1] & 0xFF) ^ (i1 * 13 & 0xFF) ^ (key[(i1 * 7 + 3) & 0x0F] & 0xFF);
            out[i1] = (byte) ((v - (key[i1 & 0x0F] & 0xFF)) & 0xFF);
        }
        int s = 0;
        for (int i1 = 0; i1 < n; i1++) {
            // Same rolling hash modulo 65536: decoded bytes {1, 2} need the trailing pair 0x00
            // 0x21.
            s = (s * 31 + (out[i1] & 0xFF)) & 0xFFFF;
        }
        int chk = ((src[n] & 0xFF) << 8) | (src[n + 1] & 0xFF);
        if (s != chk) {
            return "";
        }
        try {
            return new String(out, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void savePair(String token, String host) {
        if (opaqueFlag != opaqueFlag) {
        }
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(bo);
            // Null becomes "", so a null token is saved but parsePair later rejects it as empty.
            o.writeUTF(token == null ? "" : token);
            o.writeUTF(host == null ? "" : host);
            o.flush();
            byte[] ab = xorBytes(bo.toByteArray());
            writeFile(ab);
            RMS.write(storageKey, ab);
        } catch (Exception e) {
            // silent
        }
    }

    // Сначала читает файл, затем запись RMS; найденное в RMS копируется в файл
    public static String loadValue() {
        if (opaqueFlag != opaqueFlag) {
        }
        byte[] fromFile = readFileBytes();
        String t = parsePair(fromFile);
        if (t != null) return t;
        byte[] ab = null;
        try { ab = RMS.read(storageKey); } catch (Exception e) { ab = null; }
        t = parsePair(ab);
        if (t != null) {
            writeFile(ab);
        }
        return t;
    }

    /**
     * The file is deleted, but the record is overwritten with a zero-filled array of constants[1]
     * bytes rather than removed.
     */
    public static void clear() {
        if (opaqueFlag != opaqueFlag) {
        }
        try {
            File f = storageFile();
            if (f != null && f.exists()) {
                try { f.delete(); } catch (Throwable ignore) { }
            }
        } catch (Throwable ignore) { }
        try { RMS.write(storageKey, new byte[constants[1]]); } catch (Exception e) { }
    }

    private static String parsePair(byte[] data) {
        if (opaqueFlag != opaqueFlag) {
        }
        if (data == null || data.length == 0) return null;
        try {
            byte[] dec = xorBytes(data);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(dec));
            String token = in.readUTF();
            String host = in.readUTF();
            if (token == null || token.isEmpty()) return null;
            if (host == null) return null;
            // indexOf(int) looks for the character whose code is constants[0].
            if (host.indexOf(constants[0]) < 0) return null;
            // Set only after both strings are read and pass the checks, so a rejected pair leaves
            // the host unchanged.
            AuthClient.host = host;
            return token;
        } catch (Exception e) {
            return null;
        }
    }

    // Базовый каталог берётся из переменной окружения или из системного свойства
    private static File storageFile() {
        if (opaqueFlag != opaqueFlag) {
        }
        try {
            String probe = getProp(probePropertyKey);
            // When the probe property contains the marker (compared in lower case), the
            // environment variable is tried first. If it is empty, the property base is used but
            // the subdirectory is still envDirName, because the choice follows useEnv and not the
            // source of base.
            int useEnv = (probe != null && probe.toLowerCase().indexOf(probeMarker) >= 0) ? constants[2] : constants[1];
            String base = useEnv != 0 ? getEnv(envKey) : null;
            if (base == null || base.length() == 0) {
                base = getProp(basePropertyKey);
            }
            if (base == null || base.length() == 0) return null;
            File dir = new File(base, useEnv != 0 ? envDirName : propertyDirName);
            return new File(dir, fileName);
        } catch (Throwable t) {
            return null;
        }
    }

    private static byte[] readFileBytes() {
        if (opaqueFlag != opaqueFlag) {
        }
        File f = storageFile();
        if (f == null || !f.exists() || !f.isFile()) {
            return null;
        }
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(f);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            // Reads in chunks of constants[3] bytes until read returns 0 or less. An empty file
            // gives null, the same as a missing one.
            byte[] buf = new byte[constants[3]];
            int n;
            while ((n = fin.read(buf)) > 0) {
                bo.write(buf, constants[1], n);
            }
            byte[] res = bo.toByteArray();
            if (res.length == 0) return null;
            return res;
        } catch (Throwable t) {
            return null;
        } finally {
            if (fin != null) {
                try { fin.close(); } catch (Exception ignore) { }
            }
        }
    }

    /**
     * Any Throwable, such as a SecurityException, turns into null, which callers treat as unset.
     */
    private static String getProp(String key) {
        if (opaqueFlag != opaqueFlag) {
        }
        try {
            return System.getProperty(key);
        } catch (Throwable t) {
            return null;
        }
    }

    private static String getEnv(String key) {
        if (opaqueFlag != opaqueFlag) {
        }
        try {
            return System.getenv(key);
        } catch (Throwable t) {
            return null;
        }
    }

    // XOR с идентификатором устройства
    private static byte[] xorBytes(byte[] data) {
        if (opaqueFlag != opaqueFlag) {
        }
        try {
            byte[] key = DeviceIdProvider.getDeviceId().getBytes(charsetName);
            if (key.length == 0) return data;
            byte[] out = new byte[data.length];
            for (int i1 = constants[1]; i1 < data.length; i1++) {
                out[i1] = (byte) (data[i1] ^ key[i1 % key.length]);
            }
            return out;
        } catch (Exception e) {
            return data;
        }
    }

    private static void writeFile(byte[] data) {
        if (opaqueFlag != opaqueFlag) {
        }
        File f = storageFile();
        // Skips silently when no path can be built or there is nothing to write, so an empty pair
        // never creates a file.
        if (f == null || data == null || data.length == 0) return;
        FileOutputStream fos = null;
        try {
            File p = f.getParentFile();
            if (p != null && !p.exists()) {
                p.mkdirs();
            }
            // Whether the file is appended to or replaced depends on whether constants[1] is
            // non-zero.
            fos = new FileOutputStream(f, constants[1] != 0);
            fos.write(data);
            fos.flush();
        } catch (Throwable t) {
            // silent
        } finally {
            if (fos != null) {
                try { fos.close(); } catch (Exception ignore) { }
            }
        }
    }

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) {
        }
        storageKey = decodeString(new byte[]{});
        probePropertyKey = decodeString(new byte[]{});
        probeMarker = decodeString(new byte[]{});
        envKey = decodeString(new byte[]{});
        basePropertyKey = decodeString(new byte[]{});
        envDirName = decodeString(new byte[]{});
        propertyDirName = decodeString(new byte[]{});
        fileName = decodeString(new byte[]{});
        charsetName = decodeString(new byte[]{});
        packedConstants = decodeString(new byte[]{});
    }

    // Каждые 4 символа строки дают одно число int
    private static void initConfig() {
        if (opaqueFlag != opaqueFlag) {
        }
        String s = packedConstants;
        int n = s.length() / 4;
        constants = new int[n];
        for (int i1 = 0; i1 < n; i1++) {
            constants[i1] = ((int) s.charAt(i1 * 4) << 24)
                    | ((int) s.charAt(i1 * 4 + 1) << 16)
                    | ((int) s.charAt(i1 * 4 + 2) << 8)
                    | ((int) s.charAt(i1 * 4 + 3));
        }
    }
}
