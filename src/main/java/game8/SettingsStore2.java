/*
 * Persists a username and server string pair, written with writeUTF and XORed with the device id's
 * bytes, both to a file under an OS-dependent base directory and to an RMS record under storeKey.
 * restore prefers the file and falls back to RMS, copying a valid RMS record back to the file;
 * save writes identical bytes to both. parseRecord accepts a record only if the username is
 * non-empty and the server contains the char constants[0]. On success it also sets
 * ActivationClient.serverName. I/O failures are swallowed and surface as null or as no action.
 */
package game8;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class SettingsStore2 {
    private static int[] constants;

    private static String constantsSource;
    private static String storeKey;
    private static String osNameProperty;
    private static String osMarker;
    private static String envVariableName;
    private static String fallbackPathProperty;
    private static String dirName;
    private static String altDirName;
    private static String fileName;
    private static String xorKey;

    private static void initConstants() {
        String src = constantsSource;
        int vals = src.length() / 4;
        constants = new int[vals];

        for (int i = 0; i < vals; i++) {
            constants[i] = (src.charAt(i * 4) << 24)
                    | (src.charAt(i * 4 + 1) << 16)
                    | (src.charAt(i * 4 + 2) << 8)
                    | src.charAt(i * 4 + 3);
        }
    }

    static {
        // initStrings must run first because it sets constantsSource, which initConstants unpacks.
        initStrings();
        initConstants();
    }

    private static void initStrings() {
        storeKey = decodeString(new byte[]{});
        osNameProperty = decodeString(new byte[]{});
        osMarker = decodeString(new byte[]{});
        envVariableName = decodeString(new byte[]{});
        fallbackPathProperty = decodeString(new byte[]{});
        dirName = decodeString(new byte[]{});
        altDirName = decodeString(new byte[]{});
        fileName = decodeString(new byte[]{});
        xorKey = decodeString(new byte[]{});
        constantsSource = decodeString(new byte[]{});
    }

    /**
     * Returns null for a missing file, an empty file or any read error, so callers treat all three
     * as no record. The loop copies chunks of constants[3] bytes until read returns 0 or -1, and
     * the stream is closed in finally.
     */
    private static byte[] readFileBytes() {
        File file = storageFile();
        if (file == null || !file.exists() || !file.isFile()) {
            return null;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[constants[3]];
            int read;
            while ((read = fis.read(buf)) > 0) {
                bos.write(buf, constants[1], read);
            }
            byte[] data = bos.toByteArray();
            return data.length == 0 ? null : data;
        } catch (Throwable t) {
            return null;
        } finally {
            if (fis != null) {
                try { fis.close(); } catch (Exception e) {}
            }
        }
    }

    private static void writeFile(byte[] bytes) {
        File file = storageFile();
        if (file == null || bytes == null || bytes.length == 0) {
            return;
        }

        FileOutputStream fos = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // Missing parent directories are created first; the file is opened in append mode only
            // when constants[1] is nonzero, and any failure is dropped silently.
            fos = new FileOutputStream(file, constants[1] != 0);
            fos.write(bytes);
            fos.flush();
        } catch (Throwable t) {
        } finally {
            if (fos != null) {
                try { fos.close(); } catch (Exception e) {}
            }
        }
    }

    private static File storageFile() {
        try {
            String osName = getSystemProperty(osNameProperty);
            // windowsFlag takes constants[2] when the lowercased OS name contains osMarker, else
            // constants[1]. A nonzero flag uses the envVariableName value, or fallbackPathProperty
            // if that is empty, with dirName beneath it; otherwise fallbackPathProperty with
            // altDirName is used.
            int windowsFlag = osName != null && osName.toLowerCase().indexOf(osMarker) >= 0 ? constants[2] : constants[1];
            String baseDir;
            String subDir;

            if (windowsFlag != 0) {
                baseDir = getEnvironmentVariable(envVariableName);
                if (baseDir == null || baseDir.length() == 0) {
                    baseDir = getSystemProperty(fallbackPathProperty);
                }
                subDir = dirName;
            } else {
                baseDir = getSystemProperty(fallbackPathProperty);
                subDir = altDirName;
            }

            // Without a usable base directory there is no file, which turns readFileBytes and
            // writeFile into no-ops.
            if (baseDir == null || baseDir.length() == 0) {
                return null;
            }

            File dir = new File(baseDir, subDir);
            return new File(dir, fileName);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * XOR is its own inverse, so this one call encodes for save and decodes for parseRecord; a
     * record reads back as written only when getDeviceId returns the same string it returned at
     * save time. Key bytes cycle, so with a 5-byte key, byte 7 uses key byte 2. An empty key or an
     * encoding error returns the input unchanged.
     */
    private static byte[] xorCipher(byte[] input) {
        try {
            byte[] keyBytes = DeviceIdentifier.getDeviceId().getBytes(xorKey);
            if (keyBytes.length == 0) {
                return input;
            }

            byte[] result = new byte[input.length];
            for (int i = constants[1]; i < input.length; i++) {
                result[i] = (byte) (input[i] ^ keyBytes[i % keyBytes.length]);
            }
            return result;
        } catch (Exception e) {
            return input;
        }
    }

    /**
     * Deletes the file and overwrites the RMS record with an array of length constants[1]; each
     * step swallows its own errors, so the RMS write runs even if the delete fails.
     */
    public static void clear() {
        try {
            File file = storageFile();
            if (file != null && file.exists()) {
                try { file.delete(); } catch (Throwable t) {}
            }
        } catch (Throwable t) {}

        try {
            RMS.writeRecord(storeKey, new byte[constants[1]]);
        } catch (Exception e) {}
    }

    private static String parseRecord(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }

        try {
            byte[] decoded = xorCipher(data);
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(decoded));
            String username = dis.readUTF();
            String server = dis.readUTF();

            if (username == null || username.isEmpty()) {
                return null;
            }
            if (server == null || server.indexOf(constants[0]) < 0) {
                return null;
            }

            // Published only after both checks pass, so a rejected record leaves
            // ActivationClient.serverName untouched.
            ActivationClient.serverName = server;
            return username;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The RMS copy is consulted only when the file is missing or fails parseRecord; if that copy
     * passes, it is written to the file so the next restore finds it there.
     */
    public static String restore() {
        String stored = parseRecord(readFileBytes());
        if (stored != null) {
            return stored;
        }

        byte[] persisted = null;
        try {
            persisted = RMS.load(storeKey);
        } catch (Exception e) {}

        stored = parseRecord(persisted);
        if (stored != null) {
            writeFile(persisted);
        }
        return stored;
    }

    public static void save(String username, String serverId) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            // Null arguments become empty strings in the same order parseRecord reads them, so a
            // save with no username produces a record that restore later rejects.
            dos.writeUTF(username == null ? "" : username);
            dos.writeUTF(serverId == null ? "" : serverId);
            dos.flush();

            byte[] encoded = xorCipher(baos.toByteArray());
            writeFile(encoded);
            RMS.writeRecord(storeKey, encoded);
        } catch (Exception e) {}
    }

    /**
     * Any Throwable, such as a SecurityException, becomes null here and in getSystemProperty,
     * which storageFile treats the same as an unset value.
     */
    private static String getEnvironmentVariable(String name) {
        try { return System.getenv(name); } catch (Throwable t) { return null; }
    }

    private static String getSystemProperty(String key) {
        try { return System.getProperty(key); } catch (Throwable t) { return null; }
    }

    /**
     * Uses the same decoding and checksum scheme as the settings form, returning an empty string
     * on a checksum mismatch or a UTF-8 failure.
     */
    private static String decodeString(byte[] data) {
        int dataLen = data.length - 2;
        byte[] buf = new byte[dataLen];
        byte[] key = {};

        for (int i = 0; i < dataLen; i++) {
            int d = (data[i] & 255) ^ ((i * 13) & 255) ^ (key[(i * 7 + 3) & 15] & 255);
            buf[i] = (byte) ((d - (key[i & 15] & 255)) & 255);
        }

        // trailing two bytes hold a checksum of the decoded text
        int sum = 0;
        for (int i = 0; i < dataLen; i++) {
            sum = (sum * 31 + (buf[i] & 255)) & 65535;
        }
        if (sum != ((data[dataLen] & 255) << 8 | (data[dataLen + 1] & 255))) {
            return "";
        }

        try {
            return new String(buf, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
