/*
 * Stores a login id and password pair twice: in a file under the user's home directory and in an
 * RMS record keyed by recordKey. Saving writes both strings with writeUTF, XORs the bytes against
 * the device id, and writes the same bytes to both places. Loading tries the file first and falls
 * back to the record, then copies a readable record back into the file. The static initializer
 * runs initStrings before initConstants, because initConstants reads intTableSource. Errors are
 * caught and dropped, so callers get null or no effect instead of an exception.
 */
package game17;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class AccountStore {
    private static String recordKey;
    private static String osNameProperty;
    private static String osNameMatch;
    private static String envHomeVar;
    private static String userHomeProperty;
    private static String dirNameNew;
    private static String legacyDirName;
    private static String dataFileName;
    private static String xorKey;
    private static String intTableSource;
    private static int[] constants;
    private static int opaqueSeed;

    static { initStrings(); initConstants(); }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        int seed = opaqueSeed;
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            int b = (data[i] & 0xFF) ^ ((i * 13) & 0xFF);
            b ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
            b -= key[i & 0x0F] & 0xFF;
            buf[i] = (byte) b;
        }
        int check = 0;
        for (int i = 0; i < len; i++) {
            // Rolling checksum: multiply by 31, add the byte, keep 16 bits, then compare with the
            // last two input bytes read big-endian. For decoded bytes {1, 2}: 0*31+1=1, then
            // 1*31+2=33, so the trailer must be 0x00, 0x21.
            check = check * 31 + (buf[i] & 0xFF);
            check = check & 0xFFFF;
        }
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (check != expected) return "";
        try { return new String(buf, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }

    /**
     * The file wins whenever it parses; the record is read only when the file is absent, empty or
     * unreadable.
     */
    public static String loadAccount() {
        int seed = opaqueSeed;
        String result;
        result = parseAccount(readFileBytes());
        if (result != null) return result;
        byte[] rec = null;
        try { rec = RMS.readRecord(recordKey); } catch (Exception e) {}
        result = parseAccount(rec);
        // The record bytes are written back unchanged, still XORed, so a later file read decodes
        // them the same way.
        if (result != null) { writeStoreFile(rec); }
        return result;
    }

    /**
     * XOR is its own inverse, so this one method encodes on save and decodes in parseAccount. Key
     * bytes are the device id in the charset named by xorKey. An empty key or any exception
     * returns the input unchanged.
     */
    private static byte[] xorWithKey(byte[] data) {
        int seed = opaqueSeed;
        try {
            byte[] key = DeviceIdentity.getDeviceId().getBytes(xorKey);
            if (key.length == 0) return data;
            byte[] out = new byte[data.length];
            // The loop starts at index constants[1]; any positions of out below it stay zero.
            for (int i = constants[1]; i < data.length; i++) {
                out[i] = (byte) (data[i] ^ key[i % key.length]);
            }
            return out;
        } catch (Exception e) { return data; }
    }

    /**
     * A null id or password is written as an empty string. parseAccount rejects an empty id, so
     * that data will not load back. The file is written before the record, and any failure stops
     * silently.
     */
    public static void saveAccount(String id, String pw) {
        int seed = opaqueSeed;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeUTF(id != null ? id : "");
            dos.writeUTF(pw != null ? pw : "");
            dos.flush();
            byte[] data = xorWithKey(baos.toByteArray());
            writeStoreFile(data);
            RMS.writeRecord(recordKey, data);
        } catch (Exception e) {}
    }

    /**
     * Returns null for null or empty input, for bytes that are not two UTF strings, for an empty
     * id, or for a password that lacks the character code constants[0]. On success it stores the
     * second string in AuthClient.accountId and returns the first.
     */
    private static String parseAccount(byte[] data) {
        int seed = opaqueSeed;
        if (data == null || data.length == 0) return null;
        try {
            data = xorWithKey(data);
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
            String id = dis.readUTF();
            String pw = dis.readUTF();
            if (id == null || id.isEmpty()) return null;
            if (pw == null || pw.indexOf(constants[0]) < 0) return null;
            AuthClient.accountId = pw;
            return id;
        } catch (Exception e) { return null; }
    }

    private static String getSystemProperty(String key) {
        int seed = opaqueSeed;
        try { return System.getProperty(key); } catch (Throwable t) { return null; }
    }

    private static String getEnvValue(String key) {
        int seed = opaqueSeed;
        try { return System.getenv(key); } catch (Throwable t) { return null; }
    }

    private static File getStoreFile() {
        int seed = opaqueSeed;
        try {
            String home = getSystemProperty(osNameProperty);
            // The OS name is lower-cased before the substring check, so case does not matter. Only
            // the mode derived from it picks where home is read from.
            boolean isWin = home != null && home.toLowerCase().indexOf(osNameMatch) >= 0;
            int mode = isWin ? constants[2] : constants[1];
            // A nonzero mode reads the environment variable first, then falls back to the user
            // home property, and uses dirNameNew. A zero mode reads only the user home property
            // and uses legacyDirName.
            if (mode != 0) {
                home = getEnvValue(envHomeVar);
                if (home == null || home.length() == 0) home = getSystemProperty(userHomeProperty);
            } else {
                home = getSystemProperty(userHomeProperty);
            }
            // With no home directory there is no file location, and every caller treats null as
            // "no file".
            if (home == null || home.length() == 0) return null;
            String dirName = (mode != 0) ? dirNameNew : legacyDirName;
            File dir = new File(home, dirName);
            return new File(dir, dataFileName);
        } catch (Throwable t) { return null; }
    }

    private static byte[] readFileBytes() {
        int seed = opaqueSeed;
        File f = getStoreFile();
        if (f == null || !f.exists() || !f.isFile()) return null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[constants[3]];
            int n;
            while ((n = fis.read(buf)) > 0) bos.write(buf, constants[1], n);
            byte[] result = bos.toByteArray();
            // An empty file counts as missing, so loadAccount moves on to the record.
            return (result.length == 0) ? null : result;
        } catch (Throwable ex) { return null; } finally {
            if (fis != null) try { fis.close(); } catch (Exception ex) {}
        }
    }

    private static void writeStoreFile(byte[] data) {
        int seed = opaqueSeed;
        File f = getStoreFile();
        if (f == null || data == null || data.length == 0) return;
        FileOutputStream fos = null;
        try {
            File parent = f.getParentFile();
            // Missing parent directories are created; if mkdirs fails, the stream open throws and
            // the write is skipped.
            if (parent != null && !parent.exists()) parent.mkdirs();
            // The append flag is constants[1] != 0.
            fos = new FileOutputStream(f, constants[1] != 0);
            fos.write(data);
            fos.flush();
        } catch (Throwable ex) {} finally {
            if (fos != null) try { fos.close(); } catch (Exception ex) {}
        }
    }

    public static void clearAccount() {
        int seed = opaqueSeed;
        try { File f = getStoreFile(); if (f != null && f.exists()) { try { f.delete(); } catch (Throwable ex) {} } } catch (Throwable ex) {}
        // The record is overwritten, not removed. When constants[1] is zero this writes an empty
        // array, which parseAccount treats as no account.
        try { RMS.writeRecord(recordKey, new byte[constants[1]]); } catch (Exception e) {}
    }

    // Unpacks four chars of intTableSource into each int.
    private static void initConstants() {
        int seed = opaqueSeed;
        String src = intTableSource;
        // Characters past the last full group of four are ignored. For example, the group
        // '\0','\0','\1','\2' gives 0x0102 = 258.
        int n = src.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            constants[i] = (src.charAt(i * 4) << 24)
                         | (src.charAt(i * 4 + 1) << 16)
                         | (src.charAt(i * 4 + 2) << 8)
                         | src.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        int seed = opaqueSeed;
        recordKey = decodeString(new byte[]{});
        osNameProperty = decodeString(new byte[]{});
        osNameMatch = decodeString(new byte[]{});
        envHomeVar = decodeString(new byte[]{});
        userHomeProperty = decodeString(new byte[]{});
        dirNameNew = decodeString(new byte[]{});
        legacyDirName = decodeString(new byte[]{});
        dataFileName = decodeString(new byte[]{});
        xorKey = decodeString(new byte[]{});
        intTableSource = decodeString(new byte[]{});
    }

}
