/*
 * Keeps a name and a second string in two places, a file under an OS-dependent directory and a
 * record store, with each copy XORed with the device identifier bytes. The static block decodes
 * the configuration strings and then builds the numbers table from one of them, and every method
 * relies on both. save serializes the pair with writeUTF, ciphers it once, and writes the same
 * bytes to the file and to the record. loadSavedName tries the file first and falls back to the
 * record, copying a record that parses back into the file. parseData sets
 * LicenseChecker.licenseHolder from the second string only when that string passes its check.
 */
package game6;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class PersistentStore {
    /**
     * Key under which the record-store copy is read by loadSavedName and written by save and
     * clear.
     */
    private static String recordName;
    /**
     * Ints unpacked from numbersSource by initNumbers. The methods below read indexes 0 to 3, so
     * numbersSource must hold at least sixteen chars.
     */
    private static int[] numbers;
    private static String fileName;
    private static String numbersSource;
    private static int opaqueGuard;
    private static String altDirName;
    private static String defaultDirName;
    /**
     * Charset name passed to getBytes when the device id is turned into cipher key bytes.
     */
    private static String xorKeySource;
    /**
     * Name of the system property that gives the base directory. It is also the fallback when the
     * environment variable is unset or empty.
     */
    private static String defaultBasePath;
    /**
     * System property whose lowercased value is searched for osMarker to choose the alternate
     * directory layout.
     */
    private static String osPropertyName;
    /**
     * Environment variable consulted first for the base directory, and only when the alternate
     * layout is chosen.
     */
    private static String envOverrideName;
    private static String osMarker;

    static {
        // initNumbers reads numbersSource, which initStrings sets, so the order of these two calls
        // matters.
        PersistentStore.initStrings();
        PersistentStore.initNumbers();
    }

    /**
     * Builds each output byte by XORing the input byte with 13 times its index and with one key
     * byte, then subtracting a second key byte modulo 256. The last two input bytes must match a
     * 16-bit hash of the result, or the empty string is returned. Input shorter than two bytes
     * throws NegativeArraySizeException.
     */
    private static String decodeString(byte[] arg4) {
        if(PersistentStore.opaqueGuard != PersistentStore.opaqueGuard) {
            int v0 = PersistentStore.opaqueGuard;
        }

        int v2 = arg4.length - 2;
        byte[] v0 = new byte[v2];
        byte[] v1 = new byte[]{};
        int v3;
        for(v3 = 0; v3 < v2; ++v3) {
            v0[v3] = ((byte)(((arg4[v3] & 255) ^ v3 * 13 & 255 ^ v1[v3 * 7 + 3 & 15] & 255) - (v1[v3 & 15] & 255) & 255));
        }

        // The last two bytes hold a checksum of the decoded text.
        v3 = 0;
        int v4 = 0;
        while(v4 < v2) {
            v3 = v3 * 31 + (v0[v4] & 255) & 65535;
            ++v4;
        }

        // The trailer is big-endian. For decoded bytes 0x41 0x42 the hash runs 0*31+65=65, then
        // 65*31+66=2081=0x0821, so the trailer must be 0x08 0x21.
        if(v3 != ((arg4[v2] & 255) << 8 | arg4[v2 + 1] & 255)) {
            return "";
        }

        try {
            return new String(v0, 0, v2, "UTF-8");
        }
        catch(Exception v4_1) {
            return "";
        }
    }

    /**
     * Returns the saved name, or null when neither the file nor the record holds a pair that
     * parseData accepts.
     */
    public static String loadSavedName() {
        if(PersistentStore.opaqueGuard != PersistentStore.opaqueGuard) {
            int v1 = PersistentStore.opaqueGuard;
        }

        String v1_1 = PersistentStore.parseData(PersistentStore.readFile());
        if(v1_1 != null) {
            return v1_1;
        }

        byte[] v0 = null;
        try {
            // A record-store failure leaves v0 null, and parseData turns that into a null result.
            v0 = RMS.readRecord(PersistentStore.recordName);
        }
        catch(Exception v3) {
        }

        v1_1 = PersistentStore.parseData(v0);
        if(v1_1 != null) {
            // Copies a valid record into the file so the next call finds it there. The bytes stay
            // ciphered, which is the form parseData expects.
            PersistentStore.writeFile(v0);
        }

        return v1_1;
    }

    // XORs the data with the device id bytes; returns the input unchanged if there is no id.
    private static byte[] applyXorCipher(byte[] arg6) {
        if(PersistentStore.opaqueGuard != PersistentStore.opaqueGuard) {
            int v0 = PersistentStore.opaqueGuard;
        }

        byte[] v1 = null;
        try {
            v1 = DeviceIdentifier.getDeviceId().getBytes(PersistentStore.xorKeySource);
            if(v1.length != 0) {
                byte[] v0 = new byte[arg6.length];
                int v2;
                // XOR with the same key is its own inverse, so this one method both ciphers in
                // save and deciphers in parseData. The key repeats: with a 3-byte id, index 4 uses
                // key byte 4%3=1.
                for(v2 = PersistentStore.numbers[1]; v2 < arg6.length; ++v2) {
                    int v3 = arg6[v2] ^ v1[v2 % v1.length];
                    v0[v2] = ((byte)v3);
                }

                return v0;
            }
        }
        catch(Exception v1_1) {
        }

        // A failure while getting or encoding the id also lands here, so the data passes through
        // uncipered.
        return arg6;
    }

    /**
     * Sets every configuration string through decodeString. A string whose checksum fails becomes
     * empty instead of throwing.
     */
    private static void initStrings() {
        if(PersistentStore.opaqueGuard != PersistentStore.opaqueGuard) {
            int v4 = PersistentStore.opaqueGuard;
        }

        byte[] v3 = new byte[]{};
        byte[] v1 = new byte[]{};
        byte[] v2 = new byte[]{};
        byte[] v0 = new byte[]{};
        PersistentStore.recordName = PersistentStore.decodeString(v3);
        PersistentStore.osPropertyName = PersistentStore.decodeString(v1);
        PersistentStore.osMarker = PersistentStore.decodeString(v2);
        PersistentStore.envOverrideName = PersistentStore.decodeString(v0);
        PersistentStore.defaultBasePath = PersistentStore.decodeString(new byte[]{});
        PersistentStore.altDirName = PersistentStore.decodeString(new byte[]{});
        PersistentStore.defaultDirName = PersistentStore.decodeString(new byte[]{});
        PersistentStore.fileName = PersistentStore.decodeString(new byte[]{});
        PersistentStore.xorKeySource = PersistentStore.decodeString(new byte[]{});
        PersistentStore.numbersSource = PersistentStore.decodeString(new byte[]{});
    }

    /**
     * Null arguments are stored as empty strings. Any exception ends the save silently, and that
     * can happen after the file write but before the record write.
     */
    public static void save(String arg5, String arg6) {
        if(PersistentStore.opaqueGuard != PersistentStore.opaqueGuard) {
            int v0 = PersistentStore.opaqueGuard;
        }

        try {
            ByteArrayOutputStream v0_1 = new ByteArrayOutputStream();
            DataOutputStream v1 = new DataOutputStream(v0_1);
            String v2 = "";
            String v3 = arg5 == null ? "" : arg5;
            // writeUTF puts a two-byte length before each string, and readUTF in parseData uses it
            // to split the pair.
            v1.writeUTF(v3);
            v3 = arg6 == null ? v2 : arg6;
            v1.writeUTF(v3);
            v1.flush();
            byte[] v0_2 = PersistentStore.applyXorCipher(v0_1.toByteArray());
            PersistentStore.writeFile(v0_2);
            RMS.writeRecord(PersistentStore.recordName, v0_2);
        }
        catch(Exception v0_3) {
        }
    }

    /**
     * Reads the whole storage file in chunks of numbers[3] bytes. Returns null when there is no
     * path, the path is not a regular file, the file is empty, or reading fails.
     */
    private static byte[] readFile() {
        if(PersistentStore.opaqueGuard != PersistentStore.opaqueGuard) {
            int v2_1 = PersistentStore.opaqueGuard;
        }

        File v0 = PersistentStore.getFile();
        if((v0 == null || !v0.exists()) || !(v0.isFile())) {
            return null;
        }

        FileInputStream v1 = null;
        byte[] v0_2;
        try {
            v1 = new FileInputStream(v0);
            byte[] v0_1 = new byte[PersistentStore.numbers[3]];
            ByteArrayOutputStream v2 = new ByteArrayOutputStream();
            while(true) {
                int v3 = v1.read(v0_1);
                // read returns -1 at end of stream, which ends the loop.
                if(v3 <= 0) {
                    break;
                }

                v2.write(v0_1, PersistentStore.numbers[1], v3);
            }

            v0_2 = v2.toByteArray();
            // An empty file counts as no data, in line with parseData's empty check.
            if(v0_2.length == 0) {
                v0_2 = null;
            }
        }
        catch(Throwable v0_3) {
            if(v1 != null) {
                try {
                    v1.close();
                }
                catch(Exception v1_2) {
                }
            }

            return null;
        }

        // This close runs only after a successful read; the failure path closes the stream in its
        // own handler.
        try {
            v1.close();
        }
        catch(Exception v1_3) {
        }

        return v0_2;
    }

    // Packs each group of four chars into one int.
    private static void initNumbers() {
        if(PersistentStore.opaqueGuard != PersistentStore.opaqueGuard) {
            int v1 = PersistentStore.opaqueGuard;
        }

        String v0 = PersistentStore.numbersSource;
        // Chars left over beyond a multiple of four are ignored. For example, chars 0x00, 0x00,
        // 0x01, 0x02 pack to 0x0102 = 258.
        int v1_1 = v0.length() / 4;
        PersistentStore.numbers = new int[v1_1];
        int v2;
        for(v2 = 0; v2 < v1_1; ++v2) {
            PersistentStore.numbers[v2] = (v0.charAt(v2 * 4) << 24 | v0.charAt(v2 * 4 + 1) << 16 | v0.charAt(v2 * 4 + 2) << 8) | v0.charAt(v2 * 4 + 3);
        }
    }

    /**
     * Deletes the file if it exists, then overwrites the record with a zero-filled array of
     * numbers[1] bytes. Each step swallows its own errors, so a failed delete still reaches the
     * record write.
     */
    public static void clear() {
        if(PersistentStore.opaqueGuard != PersistentStore.opaqueGuard) {
            int v1 = PersistentStore.opaqueGuard;
        }

        try {
            File v0 = PersistentStore.getFile();
            if(v0 != null) {
                if(v0.exists()) {
                    try {
                        v0.delete();
                    }
                    catch(Throwable v1_1) {
                    }
                }
            }
        }
        catch(Throwable v1) {
        }

        try {
            RMS.writeRecord(PersistentStore.recordName, new byte[PersistentStore.numbers[1]]);
        }
        catch(Exception v0_1) {
        }
    }

    /**
     * Deciphers the bytes and reads two UTF strings. Returns the first string only when it is
     * non-empty and the second contains the char whose code is numbers[0]; otherwise returns null.
     * Truncated or malformed data makes readUTF throw, which also ends in null.
     */
    private static String parseData(byte[] arg8) {
        if(PersistentStore.opaqueGuard != PersistentStore.opaqueGuard) {
            int v2 = PersistentStore.opaqueGuard;
        }

        if(arg8 != null && arg8.length != 0) {
            String v0 = null;
            try {
                byte[] v1 = PersistentStore.applyXorCipher(arg8);
                DataInputStream v2_1 = new DataInputStream(new ByteArrayInputStream(v1));
                String v1_1 = v2_1.readUTF();
                String v2_2 = v2_1.readUTF();
                if(v1_1 != null && !v1_1.isEmpty()) {
                    if(v2_2 == null || v2_2.indexOf(PersistentStore.numbers[0]) < 0) {
                        return v0;
                    }

                    // Side effect of a successful parse, reached from both the file path and the
                    // record path of loadSavedName.
                    LicenseChecker.licenseHolder = v2_2;
                    return v1_1;
                }

                return v0;
            }
            catch(Exception v1_2) {
            }

            return v0;
        }

        return null;
    }

    // Builds the storage file path; the base directory and folder name depend on the OS.
    private static File getFile() {
        if(PersistentStore.opaqueGuard != PersistentStore.opaqueGuard) {
            int v3 = PersistentStore.opaqueGuard;
        }

        try {
            String v1 = PersistentStore.getProperty(PersistentStore.osPropertyName);
            // Gives numbers[2] when the lowercased OS property contains osMarker, and numbers[1]
            // otherwise. The checks below treat any nonzero value as the alternate layout.
            int v3_2 = v1 != null ? (v1.toLowerCase().indexOf(PersistentStore.osMarker) >= 0 ? PersistentStore.numbers[2] : PersistentStore.numbers[1]) : PersistentStore.numbers[1];
            String v1_1;
            if(v3_2 != 0) {
                v1_1 = PersistentStore.getEnv(PersistentStore.envOverrideName);
                if(v1_1 == null || v1_1.length() == 0) {
                    v1_1 = PersistentStore.getProperty(PersistentStore.defaultBasePath);
                }
            }
            else {
                v1_1 = PersistentStore.getProperty(PersistentStore.defaultBasePath);
            }

            // Without a base path there is no file. readFile, writeFile and clear then skip the
            // file copy entirely.
            if(v1_1 == null || v1_1.length() == 0) {
                return null;
            }

            File v3_1 = new File(v1_1, v3_2 != 0 ? PersistentStore.altDirName : PersistentStore.defaultDirName);
            return new File(v3_1, PersistentStore.fileName);
        }
        catch(Throwable v3_3) {
            return null;
        }
    }

    /**
     * Turns a SecurityException or any other Throwable into null, the same result as an unset
     * variable.
     */
    private static String getEnv(String arg2) {
        if(PersistentStore.opaqueGuard != PersistentStore.opaqueGuard) {
            int v1 = PersistentStore.opaqueGuard;
        }

        try {
            return System.getenv(arg2);
        }
        catch(Throwable v2) {
            return null;
        }
    }

    /**
     * A null name makes System.getProperty throw NullPointerException, which the catch turns into
     * null.
     */
    private static String getProperty(String arg2) {
        if(PersistentStore.opaqueGuard != PersistentStore.opaqueGuard) {
            int v1 = PersistentStore.opaqueGuard;
        }

        try {
            return System.getProperty(arg2);
        }
        catch(Throwable v2) {
            return null;
        }
    }

    /**
     * Writes the bytes to the storage file after creating any missing parent directories. It
     * ignores null or empty data and a missing path, and swallows every I/O failure.
     */
    private static void writeFile(byte[] arg7) {
        if(PersistentStore.opaqueGuard != PersistentStore.opaqueGuard) {
            int v2_1 = PersistentStore.opaqueGuard;
        }

        File v0 = PersistentStore.getFile();
        if(v0 != null && arg7 != null) {
            if(arg7.length == 0) {
                return;
            }

            FileOutputStream v1 = null;
            try {
                File v2 = v0.getParentFile();
                if(v2 != null && !v2.exists()) {
                    v2.mkdirs();
                }

                // numbers[1] chooses the mode: a nonzero value appends to the existing file, and
                // zero replaces it.
                v1 = new FileOutputStream(v0, PersistentStore.numbers[1] != 0 ? true : false);
                v1.write(arg7);
                v1.flush();
            }
            catch(Throwable v0_1) {
                if(v1 != null) {
                    try {
                        v1.close();
                    }
                    catch(Exception v1_1) {
                    }
                }

                return;
            }

            try {
                v1.close();
            }
            catch(Exception v0_2) {
            }
        }
    }
}
