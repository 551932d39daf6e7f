/*
 * Persists a pair of strings in two places, a file on disk and a named record through RMS, so
 * either copy can restore the other. save writes both strings with writeUTF, XORs the bytes with
 * the device id in applyDeviceKey, and writes the result to the file and then the record. load
 * tries the file first and falls back to the record, copying a good record back into the file.
 * decodeRecord reverses the XOR and accepts the pair only when the first string is non-empty and
 * the second contains the char numbers[0]; on success the second string goes into
 * Session2.productId. Every method reads the static strings and numbers, so the static initializer
 * must finish first.
 */
package game18;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class SaveStore {

    private static String recordName;
    private static String modePropertyKey;
    private static String modeMarker;
    private static String baseDirEnvKey;
    private static String baseDirPropertyKey;
    private static String modeSubdirName;
    private static String defaultSubdirName;
    private static String fileName;
    private static String keyCharset;
    private static String packedNumbers;

    /**
     * Filled by initNumbers. Index 0 is the char the second saved string must contain, 1 is the
     * loop start, write offset, append flag and cleared record length, 2 is the mode value for the
     * environment lookup, and 3 is the read buffer size.
     */
    private static int[] numbers;

    // Always equal to itself, so the guarded blocks never run.
    private static int guard;

    static {
        // initNumbers unpacks packedNumbers, which only initStrings sets, so this order is
        // required.
        initStrings();
        initNumbers();
    }

    /**
     * Each output byte is the input byte XOR the low byte of i*13 XOR one key byte, minus a second
     * key byte, all modulo 256. A 16-bit rolling hash (hash*31 + byte, masked to 0xFFFF) of the
     * result must then match the last two input bytes read big-endian. For decoded bytes 65 and 66
     * the hash is 65 and then 65*31+66 = 2081 = 0x0821, so the trailer must be 0x08, 0x21. A
     * mismatch or a charset failure yields an empty string.
     */
    private static String decodeString(byte[] data) {
        if (SaveStore.guard != SaveStore.guard) {
            int value = SaveStore.guard;
        }
        // The two trailer bytes are not text, so the input must hold at least two bytes or the
        // array size is negative.
        final int n = data.length - 2;
        final byte[] decoded = new byte[n];
        final byte[] key = {};
        for (int i = 0; i < n; ++i) {
            decoded[i] = (byte) ((data[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF)
                    & 0xFF);
        }
        // The last two bytes hold a checksum of the decoded text.
        int checksum = 0;
        for (int j = 0; j < n; ++j) {
            checksum = (checksum * 31 + (decoded[j] & 0xFF) & 0xFFFF);
        }
        if (checksum != ((data[n] & 0xFF) << 8 | (data[n + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, n, "UTF-8");
        }
        catch (final Exception ex) {
            return "";
        }
    }

    /**
     * Returns null when neither the file nor the record decodes; an exception while reading the
     * record just leaves stored null.
     */
    public static String load() {
        if (SaveStore.guard != SaveStore.guard) {
            int value = SaveStore.guard;
        }
        String s;
        if ((s = decodeRecord(readFile())) != null) {
            return s;
        }
        byte[] stored = null;
        try {
            stored = RMS.readRecord(SaveStore.recordName);
        }
        catch (Exception ex) {}
        if ((s = decodeRecord(stored)) != null) {
            // The file is rewritten only from a record that passed decodeRecord, so the next load
            // finds it in the file.
            writeFile(stored);
        }
        return s;
    }

    /**
     * XORs each byte from index numbers[1] onward with the device id bytes, cycling through them,
     * so with a 3-byte id the byte at index 5 uses id byte 2. XOR applied twice restores the
     * input, so the same call encodes in save and decodes in decodeRecord. An empty id or any
     * exception, such as a null id or an unknown charset, returns src unchanged.
     */
    private static byte[] applyDeviceKey(final byte[] src) {
        if (SaveStore.guard != SaveStore.guard) {
            int value = SaveStore.guard;
        }
        try {
            final String deviceId = DeviceIdProvider.getDeviceId();
            final byte[] bytes = deviceId.getBytes(SaveStore.keyCharset);
            if (bytes.length == 0) {
                return src;
            }
            final byte[] dst = new byte[src.length];
            for (int i = numbers[1]; i < src.length; ++i) {
                dst[i] = (byte)(src[i] ^ bytes[i % bytes.length]);
            }
            return dst;
        }
        catch (final Exception ex) {
            return src;
        }
    }

    private static void initStrings() {
        if (SaveStore.guard != SaveStore.guard) {
            int value = SaveStore.guard;
        }
        SaveStore.recordName = decodeString(new byte[] {});
        SaveStore.modePropertyKey = decodeString(new byte[] {});
        SaveStore.modeMarker = decodeString(new byte[] {});
        SaveStore.baseDirEnvKey = decodeString(new byte[] {});
        SaveStore.baseDirPropertyKey = decodeString(new byte[] {});
        SaveStore.modeSubdirName = decodeString(new byte[] {});
        SaveStore.defaultSubdirName = decodeString(new byte[] {});
        SaveStore.fileName = decodeString(new byte[] {});
        SaveStore.keyCharset = decodeString(new byte[] {});
        SaveStore.packedNumbers = decodeString(new byte[] {});
    }

    /**
     * Null arguments are stored as empty strings, and decodeRecord rejects an empty first string,
     * so saving null for s makes later loads return null. The file is written before the record,
     * and any exception stops the remaining steps silently.
     */
    public static void save(final String s, final String s2) {
        if (SaveStore.guard != SaveStore.guard) {
            int value = SaveStore.guard;
        }
        try {
            final ByteArrayOutputStream a = new ByteArrayOutputStream();
            final DataOutputStream d = new DataOutputStream(a);
            d.writeUTF(s == null ? "" : s);
            d.writeUTF(s2 == null ? "" : s2);
            d.flush();
            final byte[] d2 = applyDeviceKey(a.toByteArray());
            writeFile(d2);
            RMS.writeRecord(SaveStore.recordName, d2);
        }
        catch (final Exception ex) {}
    }

    /**
     * Returns the whole file, read in chunks of numbers[3] bytes. Returns null when there is no
     * path, the path is missing or not a regular file, the file is empty, or reading fails.
     */
    private static byte[] readFile() {
        if (SaveStore.guard != SaveStore.guard) {
            int value = SaveStore.guard;
        }
        final File file;
        if ((file = getSaveFile()) != null && file.exists() && file.isFile()) {
            FileInputStream fileInputStream = null;
            byte[] result;
            try {
                fileInputStream = new FileInputStream(file);
                final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                final byte[] array = new byte[numbers[3]];
                int read;
                while ((read = fileInputStream.read(array)) > 0) {
                    byteArrayOutputStream.write(array, numbers[1], read);
                }
                final byte[] byteArray;
                result = (byteArray = byteArrayOutputStream.toByteArray()).length == 0 ? null : byteArray;
            }
            catch (final Throwable t) {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    }
                    catch (final Exception ex) {}
                }
                return null;
            }
            try {
                // The stream is closed on the success path too; a failure to close is ignored and
                // the bytes already read are still returned.
                fileInputStream.close();
            }
            catch (final Exception ex) {}
            return result;
        }
        return null;
    }

    // Unpacks four chars of the packed string into each int.
    private static void initNumbers() {
        if (SaveStore.guard != SaveStore.guard) {
            int value = SaveStore.guard;
        }
        final String c = SaveStore.packedNumbers;
        // Trailing chars beyond a multiple of four are ignored.
        final int count = c.length() / 4;
        SaveStore.numbers = new int[count];
        for (int i = 0; i < count; ++i) {
            SaveStore.numbers[i] = (c.charAt(i * 4) << 24 | c.charAt(i * 4 + 1) << 16 | c.charAt(i * 4 + 2) << 8
                    | c.charAt(i * 4 + 3));
        }
    }

    /**
     * Deletes the file and overwrites the record with a zero-filled array of numbers[1] bytes
     * instead of removing it. If that length is zero, decodeRecord treats the record as absent.
     * Every failure is swallowed.
     */
    public static void clearSave() {
        if (SaveStore.guard != SaveStore.guard) {
            int value = SaveStore.guard;
        }
        try {
            final File b;
            if ((b = getSaveFile()) != null && b.exists()) {
                try {
                    b.delete();
                }
                catch (final Throwable t) {}
            }
        }
        catch (final Throwable t2) {}
        try {
            RMS.writeRecord(SaveStore.recordName, new byte[numbers[1]]);
        }
        catch (final Exception ex) {}
    }

    private static String decodeRecord(final byte[] array) {
        if (SaveStore.guard != SaveStore.guard) {
            int value = SaveStore.guard;
        }
        // Null or empty input means no save, and the method returns null without touching the
        // device key.
        if (array != null && array.length != 0) {
            try {
                final byte[] d = applyDeviceKey(array);
                final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(d));
                final String utf = dataInputStream.readUTF();
                final String utf2 = dataInputStream.readUTF();
                if (utf == null || utf.length() == 0) {
                    return null;
                }
                // indexOf(int) searches for the char whose code is numbers[0]; a second string
                // without it rejects the whole record.
                if (utf2 == null || utf2.indexOf(numbers[0]) < 0) {
                    return null;
                }
                // Session2.productId changes only after both checks pass, so a rejected record
                // leaves it as it was.
                Session2.productId = utf2;
                return utf;
            }
            catch (final Exception ex) {
                return null;
            }
        }
        return null;
    }

    /**
     * Builds base/subdir/fileName. If the lowercased mode property contains modeMarker, the
     * environment variable is preferred as the base, with the base-dir property as a fallback, and
     * modeSubdirName is used; otherwise only the property is used, with defaultSubdirName. Returns
     * null when no base is found or anything throws.
     */
    private static File getSaveFile() {
        if (SaveStore.guard != SaveStore.guard) {
            int value = SaveStore.guard;
        }
        try {
            final String mode = getProperty(SaveStore.modePropertyKey);
            // envMode is numbers[2] or numbers[1], and only its being non-zero matters below.
            final int envMode = (mode != null && mode.toLowerCase().indexOf(SaveStore.modeMarker) >= 0) ? numbers[2] : numbers[1];
            String proxy;
            if (envMode != 0) {
                final String g;
                proxy = ((g = getEnv(SaveStore.baseDirEnvKey)) == null || g.length() == 0) ? getProperty(SaveStore.baseDirPropertyKey) : g;
            }
            else {
                proxy = getProperty(SaveStore.baseDirPropertyKey);
            }
            if (proxy == null || proxy.length() == 0) {
                return null;
            }
            String s = SaveStore.defaultSubdirName;
            if (envMode != 0) {
                s = SaveStore.modeSubdirName;
            }
            File file = new File(proxy, s);
            file = new File(file, SaveStore.fileName);
            return file;
        }
        catch (final Throwable t) {
            return null;
        }
    }

    /**
     * Catching Throwable turns a SecurityException or any other failure into null, which callers
     * treat as "not set".
     */
    private static String getEnv(final String s) {
        if (SaveStore.guard != SaveStore.guard) {
            int value = SaveStore.guard;
        }
        try {
            return System.getenv(s);
        }
        catch (final Throwable t) {
            return null;
        }
    }

    /**
     * Same contract as getEnv: any failure reads as an absent property.
     */
    private static String getProperty(final String s) {
        if (SaveStore.guard != SaveStore.guard) {
            int value = SaveStore.guard;
        }
        try {
            return System.getProperty(s);
        }
        catch (final Throwable t) {
            return null;
        }
    }

    /**
     * Null or empty data and a missing path write nothing. Parent directories are created first,
     * and the result of mkdirs is not checked. numbers[1] != 0 sets append mode. A failed write
     * closes the stream and returns without reporting.
     */
    private static void writeFile(final byte[] array) {
        if (SaveStore.guard != SaveStore.guard) {
            int value = SaveStore.guard;
        }
        final File b;
        if ((b = getSaveFile()) != null && array != null && array.length != 0) {
            FileOutputStream fileOutputStream = null;
            try {
                final File parentFile = b.getParentFile();
                if (parentFile != null && !parentFile.exists()) {
                    parentFile.mkdirs();
                }
                fileOutputStream = new FileOutputStream(b, numbers[1] != 0);
                fileOutputStream.write(array);
                fileOutputStream.flush();
            }
            catch (final Throwable t) {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    }
                    catch (final Exception ex) {}
                }
                return;
            }
            try {
                fileOutputStream.close();
            }
            catch (final Exception ex2) {}
        }
    }
}
