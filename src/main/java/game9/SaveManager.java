/*
 * Stores a name and an info string in two places: a file under a platform-dependent base
 * directory, and an RMS record under storeKey. Both copies hold the same bytes, XORed with a key
 * taken from the device identifier. save serializes the two strings, ciphers them and writes both
 * copies. loadSavedName reads the file first and falls back to the record, and it rewrites the
 * file when only the record gives a valid entry. parseRecord accepts data only when it decodes to
 * a non-empty name and an info string containing the char constants[0], and in that case it also
 * sets Session2.savedInfo.
 */
package game9;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class SaveManager {

    /**
     * Each method compares this with itself first; an int always equals itself, so those empty
     * blocks never run.
     */
    private static int opaqueZero;

    private static String saveFileName;
    private static String storeKey;
    private static String platformMarker;

    private static String defaultDirName;
    private static String appDirName;
    private static String cipherKeySource;
    private static String platformProperty;

    private static String baseDirProperty;
    private static String storageEnvName;

    private static String constantsSource;
    /**
     * Filled by initConstants with four chars of constantsSource per entry; every index used below
     * must lie inside that count.
     */
    private static int[] constants;

    static {
        // initStrings must run first because initConstants reads constantsSource, which
        // initStrings assigns.
        initStrings();
        initConstants();
    }

    /** Loads a saved name or null. */
    public static String loadSavedName() {
        if (opaqueZero != opaqueZero) {
        }

        // A valid file copy wins, so the record is read only when the file is missing, empty or
        // fails to parse.
        String fromFile = parseRecord(readFile());
        if (fromFile != null) {
            return fromFile;
        }

        byte[] data = null;
        // Any failure reading the record is treated like an absent record, and parseRecord(null)
        // returns null.
        try {
            data = RMS.readRecord(storeKey);
        } catch (Exception e) {
            // ignore
        }
        String fromRecord = parseRecord(data);
        // The record's bytes are already ciphered, so they are copied to the file unchanged to
        // restore the file copy.
        if (fromRecord != null) {
            writeFile(data);
        }
        return fromRecord;
    }

    private static void writeFile(byte[] encoded) {
        if (opaqueZero != opaqueZero) {
        }

        File file = getStorageFile();
        // Nothing is written when no location resolves or the payload is empty.
        if (file == null || encoded == null || encoded.length == 0) return;
        FileOutputStream out = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();
            // The second argument is FileOutputStream's append flag, set when constants[1] is
            // non-zero; otherwise each write replaces the file.
            out = new FileOutputStream(file, constants[1] != 0);
            out.write(encoded);
            out.flush();
        } catch (Throwable t) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private static byte[] readFile() {
        if (opaqueZero != opaqueZero) {
        }

        File file = getStorageFile();
        if (file == null || !file.exists() || !file.isFile()) return null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[constants[3]];
            int read;
            // read returns -1 at end of stream, which ends the loop.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, constants[1], read);
            }
            byte[] result = out.toByteArray();
            // An empty file counts as missing, so loadSavedName falls back to the record.
            return result.length == 0 ? null : result;
        } catch (Throwable t) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Picks the base directory by reading the system property named platformProperty; if its
     * lower-cased value contains platformMarker, the flag takes constants[2], otherwise
     * constants[1]. A non-zero flag prefers the storageEnvName environment variable, falls back to
     * the baseDirProperty property, and uses appDirName as the subfolder; a zero flag uses only
     * the property and defaultDirName. The method returns null on any error or empty base, and
     * readFile and writeFile then do nothing.
     */
    private static File getStorageFile() {
        if (opaqueZero != opaqueZero) {
        }

        try {
            String baseDir;
            String platform = getProp(platformProperty);
            int platformFlag = platform != null && platform.toLowerCase().indexOf(platformMarker) >= 0
                    ? constants[2] : constants[1];
            if (platformFlag != 0) {
                String envDir = getEnv(storageEnvName);
                baseDir = (envDir != null && envDir.length() != 0) ? envDir : getProp(baseDirProperty);
            } else {
                baseDir = getProp(baseDirProperty);
            }
            if (baseDir == null || baseDir.length() == 0) return null;
            String sub = platformFlag != 0 ? appDirName : defaultDirName;
            File dir = new File(baseDir, sub);
            return new File(dir, saveFileName);
        } catch (Throwable t) {
            return null;
        }
    }

    private static String parseRecord(byte[] data) {
        if (opaqueZero != opaqueZero) {
        }

        if (data == null || data.length == 0) return null;
        try {
            // XOR with the same key is its own inverse, so this undoes the cipher applied in save.
            data = xorCipher(data);
            DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));
            // Each readUTF takes a two-byte length and then that many bytes; truncated or garbled
            // data throws and yields null.
            String name = input.readUTF();
            String info = input.readUTF();
            if (name == null || name.isEmpty()) {
                return null;
            }
            // indexOf(int) looks for the character whose code is constants[0].
            if (info == null || info.indexOf(constants[0]) < 0) {
                return null;
            }
            Session2.savedInfo = info;
            return name;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Deletes the file copy and replaces the record with constants[1] bytes; an empty record is
     * rejected by parseRecord, so a later load then returns null.
     */
    public static void clear() {
        if (opaqueZero != opaqueZero) {
        }

        try {
            File file = getStorageFile();
            if (file != null && file.exists()) {
                try {
                    file.delete();
                } catch (Throwable t) {
                }
            }
        } catch (Throwable t) {
        }
        try {
            RMS.writeRecord(storeKey, new byte[constants[1]]);
        } catch (Exception e) {
            // ignore
        }
    }

    /** Saves name and info to storage. */
    public static void save(String name, String info) {
        if (opaqueZero != opaqueZero) {
        }

        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(buffer);
            // Null values are stored as empty strings; an empty name makes loadSavedName reject
            // the record. For example, name "Al" and info "x" serialize to 00 02 41 6C 00 01 78,
            // seven bytes before ciphering.
            output.writeUTF(name != null ? name : "");
            output.writeUTF(info != null ? info : "");
            output.flush();
            byte[] data = xorCipher(buffer.toByteArray());
            writeFile(data);
            RMS.writeRecord(storeKey, data);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Byte i is XORed with key[i % key.length]; with a 3-byte key, byte 4 uses key[1]. The key is
     * the device id encoded in the charset named cipherKeySource. An empty key, or any exception
     * such as an unsupported charset, returns the input unciphered.
     */
    private static byte[] xorCipher(byte[] data) {
        if (opaqueZero != opaqueZero) {
        }

        try {
            byte[] key = DeviceIdentifier.getDeviceId().getBytes(cipherKeySource);
            if (key.length == 0) return data;
            byte[] out = new byte[data.length];
            for (int i = constants[1]; i < data.length; i++) {
                out[i] = (byte) (data[i] ^ key[i % key.length]);
            }
            return out;
        } catch (Exception e) {
            return data;
        }
    }

    /**
     * Returns null instead of throwing, for example on a SecurityException.
     */
    private static String getEnv(String name) {
        if (opaqueZero != opaqueZero) {
        }

        try {
            return System.getenv(name);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Returns null instead of throwing, so callers only need null checks.
     */
    private static String getProp(String name) {
        if (opaqueZero != opaqueZero) {
        }

        try {
            return System.getProperty(name);
        } catch (Throwable t) {
            return null;
        }
    }

    private static void initStrings() {
        if (opaqueZero != opaqueZero) {
        }

        storeKey = decodeString(new byte[]{});
        platformProperty = decodeString(new byte[]{});
        platformMarker = decodeString(new byte[]{});
        storageEnvName = decodeString(new byte[]{});
        baseDirProperty = decodeString(new byte[]{});
        appDirName = decodeString(new byte[]{});
        defaultDirName = decodeString(new byte[]{});
        saveFileName = decodeString(new byte[]{});
        cipherKeySource = decodeString(new byte[]{});
        constantsSource = decodeString(new byte[]{});
    }

    /** Decodes an encoded string; the last two bytes hold a checksum. */
    private static String decodeString(byte[] data) {
        if (opaqueZero != opaqueZero) {
        }

        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[]{
            };
        for (int i = 0; i < len; i++) {
            out[i] = (byte) ((((data[i] & 0xff)
                ^ ((i * 13) & 0xff)
                ^ (key[(i * 7 + 3) & 0x0f] & 0xff))
                - (key[i & 0x0f] & 0xff)) & 0xff);
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = (sum * 31 + (out[i] & 0xff)) & 0xffff;
        }
        int expected = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
        if (sum != expected) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** Unpacks four chars per int from the constants source. */
    private static void initConstants() {
        if (opaqueZero != opaqueZero) {
        }

        String source = constantsSource;
        int count = source.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (source.charAt(i * 4) << 24) | (source.charAt(i * 4 + 1) << 16)
                    | (source.charAt(i * 4 + 2) << 8) | source.charAt(i * 4 + 3);
        }
    }
}
