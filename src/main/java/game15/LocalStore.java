/*
 * Keeps a login name and session key between runs, with one copy in a file under a base directory
 * that depends on the OS, and one in the record store under storeKey. save writes both strings
 * with writeUTF, XORs the bytes with the device id, and writes the same bytes to both places.
 * loadUser reverses this: it tries the file first, falls back to the record store, and copies a
 * record-store hit back to the file. A record is accepted only when its checks pass, and accepting
 * it also sets SocketRequester.sessionKey. I/O failures are caught and swallowed rather than
 * thrown.
 */
package game15;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class LocalStore { // game15/LocalStore.java

    /**
     * Record-store key used by save, loadUser and clear.
     */
    private static String storeKey;
    private static String osNameProperty;
    private static String osMarker;
    private static String homeEnvKey;
    private static String fallbackProperty;
    private static String dirName;
    private static String altDirName;
    private static String fileName;
    /**
     * Used as the charset name when xorWithKey turns the device id into key bytes.
     */
    private static String xorKey;

    static {
        // initStrings must run first, because it fills constantsData, which initConstants then
        // unpacks into numericConstants.
        initStrings();
        initConstants();
    }

    // Decodes an obfuscated string literal; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] encoded) {
        int n = encoded.length - 2;
        byte[] decoded = new byte[n];
        byte[] key = {};
        for (int i = 0; i < n; i++) {
            int b = (encoded[i] & 0xFF) ^ ((i * 13) & 0xFF);
            b ^= key[(i * 7 + 3) & 0xF] & 0xFF;
            b = (b - (key[i & 0xF] & 0xFF)) & 0xFF;
            decoded[i] = (byte) b;
        }
        int checksum = 0;
        for (int i = 0; i < n; i++) {
            // Rolling 16-bit hash: multiply by 31, add the byte, keep the low 16 bits. For
            // example, bytes 1 and 2 give 1*31+2 = 33.
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        // The last two input bytes hold the expected hash, high byte first, which is why n leaves
        // them out.
        int expected = ((encoded[n] & 0xFF) << 8) | (encoded[n + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the stored login, or null. The file copy wins. The record store is read only when
     * the file is missing or fails parsing. A valid record found there is written back to the file
     * unchanged, still XORed, exactly as save would have written it.
     */
    public static String loadUser() {
        String result = parseRecord(readFile());
        if (result != null) {
            return result;
        }
        byte[] rms = null;
        try {
            rms = RMS.readBytes(storeKey);
        } catch (Exception e) {
        }
        result = parseRecord(rms);
        if (result != null) {
            writeFile(rms);
        }
        return result;
    }

    // XORs the data with the bytes of the device id; returns the input unchanged on failure.
    private static byte[] xorWithKey(byte[] data) {
        try {
            byte[] key = DeviceId.getDeviceId().getBytes(xorKey);
            // An empty device id would make the modulo below divide by zero, so the data is
            // returned unchanged.
            if (key.length == 0) {
                return data;
            }
            byte[] result = new byte[data.length];
            for (int i = numericConstants[1]; i < data.length; i++) {
                // Key bytes repeat in a cycle. With a 3-byte id, data index 4 uses key index 1.
                // Because XOR undoes itself, the same method encodes in save and decodes in
                // parseRecord.
                result[i] = (byte) (data[i] ^ key[i % key.length]);
            }
            return result;
        } catch (Exception e) {
            return data;
        }
    }

    private static void initStrings() {
        byte[] data;
        data = new byte[]{};
        storeKey = decodeString(data);
        data = new byte[]{};
        osNameProperty = decodeString(data);
        data = new byte[]{};
        osMarker = decodeString(data);
        data = new byte[]{};
        homeEnvKey = decodeString(data);
        data = new byte[]{};
        fallbackProperty = decodeString(data);
        data = new byte[]{};
        dirName = decodeString(data);
        data = new byte[]{};
        altDirName = decodeString(data);
        data = new byte[]{};
        fileName = decodeString(data);
        data = new byte[]{};
        xorKey = decodeString(data);
        data = new byte[]{};
        constantsData = decodeString(data);
    }

    /**
     * A null login or key is stored as an empty string, and parseRecord later rejects an empty
     * login. writeFile catches its own errors, so the record-store write still happens when the
     * file write fails.
     */
    public static void save(String login, String sessionKey) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeUTF(login == null ? "" : login);
            dos.writeUTF(sessionKey == null ? "" : sessionKey);
            dos.flush();
            byte[] data = xorWithKey(baos.toByteArray());
            writeFile(data);
            RMS.write(storeKey, data);
        } catch (Exception e) {
        }
    }

    /**
     * Reads the whole file into memory. A missing, non-regular, unreadable or empty file gives
     * null, which makes loadUser fall back to the record store.
     */
    private static byte[] readFile() {
        File file = getStoreFile();
        if (file == null || !file.exists() || !file.isFile()) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf;
            buf = new byte[numericConstants[3]];
            int len;
            while ((len = fis.read(buf)) > 0) {
                baos.write(buf, numericConstants[1], len);
            }
            byte[] result;
            if ((result = baos.toByteArray()).length == 0) {
                return null;
            }
            return result;
        } catch (Throwable _ex) {
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private static int[] numericConstants;
    private static String constantsData;

    // Unpacks four characters of constantsData into each int.
    private static void initConstants() {
        String data = constantsData;
        // Characters past a multiple of four are ignored; for example, 10 characters give 2 ints.
        numericConstants = new int[data.length() / 4];
        for (int i = 0; i < numericConstants.length; i++) {
            // The four characters are packed high to low, one per 8-bit position.
            numericConstants[i] = (data.charAt(i * 4) << 24)
                    | (data.charAt(i * 4 + 1) << 16)
                    | (data.charAt(i * 4 + 2) << 8)
                    | data.charAt(i * 4 + 3);
        }
    }

    /**
     * Deletes the file, then overwrites the record-store entry with a fresh array of
     * numericConstants[1] zero bytes instead of removing it. Each step swallows its own failure,
     * so a failed delete does not stop the overwrite.
     */
    public static void clear() {
        try {
            File file = getStoreFile();
            if (file != null && file.exists()) {
                try {
                    file.delete();
                } catch (Throwable _ex) {
                }
            }
        } catch (Throwable _ex) {
        }
        try {
            RMS.write(storeKey, new byte[numericConstants[1]]);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null for null or empty input. Truncated data makes readUTF throw, which the catch
     * turns into null.
     */
    private static String parseRecord(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            data = xorWithKey(data);
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
            String login = dis.readUTF();
            String sessionKey = dis.readUTF();
            if (login == null || login.isEmpty()) {
                return null;
            }
            // The session key counts only if it contains the character whose code is
            // numericConstants[0]; indexOf(int) searches by character code.
            if (sessionKey == null || sessionKey.indexOf(numericConstants[0]) < 0) {
                return null;
            }
            // Side effect: an accepted record installs its session key globally before the login
            // is returned.
            SocketRequester.sessionKey = sessionKey;
            return login;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * When the OS name contains osMarker, the base is the homeEnvKey environment variable, or the
     * fallbackProperty system property if that is unset or empty. Otherwise the base is
     * fallbackProperty directly. The result is fileName inside dirName or altDirName under that
     * base. Null, returned when no base is found or anything throws, turns off file storage in
     * readFile, writeFile and clear.
     */
    private static File getStoreFile() {
        try {
            String osName = getProperty(osNameProperty);
            // Nonzero selects the environment-variable branch. Both candidate values come from
            // numericConstants.
            int windows = osName != null && osName.toLowerCase().indexOf(osMarker) >= 0
                    ? numericConstants[2]
                    : numericConstants[1];
            String base;
            if (windows != 0) {
                base = getEnv(homeEnvKey);
                if (base == null || base.length() == 0) {
                    base = getProperty(fallbackProperty);
                }
            } else {
                base = getProperty(fallbackProperty);
            }
            if (base == null || base.length() == 0) {
                return null;
            }
            String dir = windows != 0 ? dirName : altDirName;
            return new File(new File(base, dir), fileName);
        } catch (Throwable _ex) {
            return null;
        }
    }

    private static String getEnv(String name) {
        try {
            return System.getenv(name);
        } catch (Throwable _ex) {
            return null;
        }
    }

    private static String getProperty(String name) {
        try {
            return System.getProperty(name);
        } catch (Throwable _ex) {
            return null;
        }
    }

    /**
     * Skips null or empty data, so it never creates an empty file.
     */
    private static void writeFile(byte[] data) {
        File file = getStoreFile();
        if (file == null || data == null || data.length == 0) {
            return;
        }
        FileOutputStream fos = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // Missing parent directories are created first; otherwise opening the stream would
                // fail.
                parent.mkdirs();
            }
            // The second argument is the append flag, taken from numericConstants[1] != 0.
            fos = new FileOutputStream(file, numericConstants[1] != 0);
            fos.write(data);
            fos.flush();
        } catch (Throwable _ex) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
