/*
 * Keeps a pair of strings. The first is returned to callers and the second is assigned to
 * SocketClient.userId. The pair is stored as two DataOutputStream UTF strings, XORed with the
 * device identifier bytes, and kept both in a file under a platform-dependent directory and in an
 * RMS record under storeKey. The static initializer must decode the strings before building the
 * number table, and every method reads those fields. load prefers the file copy, falls back to the
 * record, and rebuilds the file from the record when only the record parses. Most failures are
 * caught and turned into null or a silent return.
 */
package game10;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class SaveStore2 {
    private static String envVarName;
    private static int opaqueFlag;
    private static String saveFileName;
    private static String plainDirName;
    private static String homeProperty;
    private static String osMarker;
    private static String osPropertyKey;
    private static String appDirName;
    /**
     * Each group of four chars packs one int, high char first; initNumbers unpacks it.
     */
    private static String numberTableEncoded;
    /**
     * Key of the RMS record that mirrors the save file; load, save and deleteSave all use it.
     */
    private static String storeKey;
    /**
     * Filled by initNumbers; its entries serve as loop starts, buffer sizes, flags and a required
     * character code elsewhere in this class.
     */
    private static int[] numbers;
    /**
     * Charset name used to turn the device identifier into XOR key bytes.
     */
    private static String xorKeySource;

    static {
        // initNumbers reads numberTableEncoded, which initStrings sets, so this order is required.
        initStrings();
        initNumbers();
    }

    // Decodes an encoded string; the last two bytes hold a checksum of the decoded bytes.
    private static String decodeString(byte[] bs) {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        // Input shorter than two bytes gives a negative array size here and throws.
        int i = bs.length - 2;
        byte[] bs1 = new byte[i];
        byte[] bs2 = new byte[]{};
        int i1 = 0;
        while (i1 < i) {
            // Each byte is XORed with a position term (i*13) and a key-table byte, then has
            // another key-table byte subtracted, all modulo 256.
            bs1[i1] = (byte)((bs[i1]&255^i1*13&255^bs2[i1*7+3&15]&255)-(bs2[i1&15]&255)&255);
            i1++;
        }
        int i2 = 0;
        i1 = 0;
        while (i2 < i) {
            // Rolling hash h = h*31 + b kept to 16 bits; for decoded bytes 1, 2 it goes 0, then 1,
            // then 1*31+2 = 33.
            i1 = i1*31+(bs1[i2]&255)&65535;
            i2++;
        }
        int i3 = (bs[i]&255)<<8|bs[i+1]&255;
        // A checksum mismatch yields the empty string rather than an exception.
        if (i1 != i3) return "";
        try {
            return new String(bs1, 0, i, "UTF-8");
        }
        catch (Exception ee) {
            return "";
        }
    }

    public static String load() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        String string;
        // The file copy wins when it parses; parseStored also sets SocketClient.userId as a side
        // effect.
        if ((string = SaveStore2.parseStored(SaveStore2.readSaveFile())) != null) {
            return string;
        }
        byte[] bs = null;
        try {
            // A record read failure counts the same as no record.
            bs = RMS.readRecord(storeKey);
        }
        catch (Exception ee) {
            bs = null;
        }
        String string2;
        if ((string2 = SaveStore2.parseStored(bs)) != null) {
            // Rebuilds the file from the still-ciphered record bytes, the same form save writes,
            // so the next load finds the file first.
            SaveStore2.writeSaveFile(bs);
        }
        // Null when neither copy gives a non-empty first string and an accepted second string.
        return string2;
    }

    private static byte[] xorCipher(byte[] bs) {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        try {
            byte[] bs2;
            byte[] bs3;
            // An empty key leaves the data unchanged, and any failure, such as an unknown charset,
            // also returns the input as is.
            if ((bs2 = DeviceIdentifier.getDeviceId().getBytes(xorKeySource)).length == 0) {
                return bs;
            }
            bs3 = new byte[bs.length];
            int i = numbers[1];
            while (i < bs.length) {
                // XOR is its own inverse, so this method both ciphers and deciphers; the key
                // repeats, so with a 3-byte key byte 3 reuses key byte 0.
                bs3[i] = (byte)(bs[i]^bs2[i%bs2.length]);
                ++i;
            }
            return bs3;
        }
        catch (Exception ee) {
            return bs;
        }
    }

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        // Each field is decoded once at class load; a checksum mismatch leaves it as the empty
        // string.
        storeKey = SaveStore2.decodeString(new byte[]{});
        osPropertyKey = SaveStore2.decodeString(new byte[]{});
        osMarker = SaveStore2.decodeString(new byte[]{});
        envVarName = SaveStore2.decodeString(new byte[]{});
        homeProperty = SaveStore2.decodeString(new byte[]{});
        appDirName = SaveStore2.decodeString(new byte[]{});
        plainDirName = SaveStore2.decodeString(new byte[]{});
        saveFileName = SaveStore2.decodeString(new byte[]{});
        xorKeySource = SaveStore2.decodeString(new byte[]{});
        numberTableEncoded = SaveStore2.decodeString(new byte[]{});
    }

    public static void save(String string, String string2) {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            // Null becomes empty, and an empty first string is later rejected by parseStored.
            dataOutputStream.writeUTF(string == null ? "" : string);
            dataOutputStream.writeUTF(string2 == null ? "" : string2);
            dataOutputStream.flush();
            // The same ciphered bytes go to both stores so either copy can be read back by
            // parseStored.
            byte[] bs = SaveStore2.xorCipher(byteArrayOutputStream.toByteArray());
            SaveStore2.writeSaveFile(bs);
            RMS.writeRecord(storeKey, bs);
            return;
        }
        catch (Exception ee) {
            return;
        }
    }

    private static byte[] readSaveFile() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        File file;
        // Only an existing regular file is read; otherwise the result is null.
        if ((file = SaveStore2.getSaveFile()) != null && file.exists() && file.isFile()) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Reads in chunks of numbers[3] bytes until read returns 0 or -1.
                byte[] bs = new byte[numbers[3]];
                int i;
                while ((i = fileInputStream.read(bs)) > 0) {
                    byteArrayOutputStream.write(bs, numbers[1], i);
                }
                byte[] bs3 = byteArrayOutputStream.toByteArray();
                // An empty file counts as no save, the same as a missing one.
                return bs3.length == 0 ? null : bs3;
            }
            catch (Throwable throwable) {
                return null;
            }
            finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    }
                    catch (Exception exception) {}
                }
            }
        }
        return null;
    }

    private static void initNumbers() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        String string = numberTableEncoded;
        // Four chars per int; for chars 0, 0, 1, 2 the value is (1<<8)|2 = 258; a trailing group
        // of fewer than four chars is ignored.
        int i = string.length()/4;
        numbers = new int[i];
        int i2 = 0;
        while (i2 < i) {
            numbers[i2] = string.charAt(i2*4)<<24|string.charAt(i2*4+1)<<16|string.charAt(i2*4+2)<<8|string.charAt(i2*4+3);
            ++i2;
        }
    }

    public static void deleteSave() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        try {
            File file;
            // File deletion failures are ignored so the record is still overwritten.
            if ((file = SaveStore2.getSaveFile()) != null && file.exists()) {
                try {
                    file.delete();
                }
                catch (Throwable throwable) {}
            }
        }
        catch (Throwable throwable) {}
        try {
            // Overwrites the record with a zero-filled array of length numbers[1] instead of
            // removing it.
            RMS.writeRecord(storeKey, new byte[numbers[1]]);
            return;
        }
        catch (Exception ee) {
        }
    }

    private static String parseStored(byte[] bs) {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        // Null or empty input means no save.
        if (bs == null || bs.length == 0) {
            return null;
        }
        try {
            // Deciphering uses the same device-derived key as save, so data ciphered for another
            // device identifier will not parse.
            byte[] bs2 = SaveStore2.xorCipher(bs);
            DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(bs2));
            String string = dataInputStream.readUTF();
            String string2 = dataInputStream.readUTF();
            if (string == null || string.isEmpty()) {
                return null;
            }
            // The second string must contain the character whose code is numbers[0]; otherwise the
            // data is rejected.
            if (string2 == null || string2.indexOf(numbers[0]) < 0) {
                return null;
            }
            // SocketClient.userId is replaced only on success, so a rejected copy leaves it
            // unchanged.
            SocketClient.userId = string2;
            return string;
        }
        catch (Exception e) {
            // Truncated data makes readUTF throw, which also maps to null.
            return null;
        }
    }

    // Picks the base directory from an environment variable or a system property, depending on the platform.
    private static File getSaveFile() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        try {
            int i;
            String string;
            String basePath;
            // i is numbers[2] when the OS property contains osMarker and numbers[1] otherwise;
            // nonzero uses the environment variable (falling back to the home property) plus
            // appDirName, and zero uses the home property plus plainDirName.
            if ((i = (string = SaveStore2.getSystemProperty(osPropertyKey)) != null && string.toLowerCase().indexOf(osMarker) >= 0 ? numbers[2] : numbers[1]) != 0) {
                if ((basePath = SaveStore2.getEnvValue(envVarName)) == null || basePath.length() == 0) {
                    basePath = SaveStore2.getSystemProperty(homeProperty);
                }
            } else {
                basePath = SaveStore2.getSystemProperty(homeProperty);
            }
            if (basePath == null || basePath.length() == 0) {
                // No base directory means no file path, so callers skip the file and use only the
                // RMS record.
                return null;
            }
            String string2 = i != 0 ? appDirName : plainDirName;
            File dir = new File(basePath, string2);
            return new File(dir, saveFileName);
        }
        catch (Throwable throwable) {
            return null;
        }
    }

    private static String getEnvValue(String string) {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        try {
            // A missing variable or a refused lookup both come back as null.
            return System.getenv(string);
        }
        catch (Throwable throwable) {
            return null;
        }
    }

    private static String getSystemProperty(String string) {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        try {
            // A missing property or a refused lookup both come back as null.
            return System.getProperty(string);
        }
        catch (Throwable throwable) {
            return null;
        }
    }

    private static void writeSaveFile(byte[] bs) {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        File file;
        // Null or empty data is never written, so it cannot replace an existing file.
        if ((file = SaveStore2.getSaveFile()) == null || bs == null || bs.length == 0) {
            return;
        }
        FileOutputStream fileOutputStream = null;
        try {
            File parentFile;
            if ((parentFile = file.getParentFile()) != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }
            // The append flag is numbers[1] != 0; readSaveFile parses the whole file contents as
            // one save.
            fileOutputStream = new FileOutputStream(file, numbers[1] != 0);
            fileOutputStream.write(bs);
            fileOutputStream.flush();
        }
        catch (Throwable throwable) {}
        finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                }
                catch (Exception exception) {}
            }
        }
    }
}
