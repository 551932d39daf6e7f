/*
 * Computes an identifier for the running machine or device and keeps it in memory and in a file.
 * getDeviceId returns the in-memory value first. Failing that, it reads the stored file, which is
 * accepted only if its id passes the length and character checks and its saved device info still
 * matches. Otherwise buildFingerprint joins normalized, labelled values from a shell command,
 * environment variables, system properties, the host name, TextProvider and reflective Android
 * lookups, then hashes them and writes the result back with the current device info. Each string
 * constant comes from decodeString, and most numbers, characters and indexes come from
 * intConstants, which the static initializer fills.
 */
package app.strings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.security.MessageDigest;

public final class DeviceIdentifier {

    /**
     * Every string field here is assigned only in initStrings, once, during static initialization,
     * and is only read afterwards.
     */
    private static String emptyPrefix;

    private static String envKeyG;

    private static String envKeyF;

    private static String envKeyD;

    private static String hostKeyA;

    private static String hashKeyBytes;

    private static String envKeyA;

    private static String envKeyB;

    private static String envKeyC;

    private static String envKeyE;

    private static String serialPrefix;

    private static String fingerprintLabel;

    private static String externalDirKey;

    private static String storageRootKey;

    private static String cacheDirName;

    private static String fallbackFileName;

    private static String idFileName;

    private static String osNameKey;

    private static String sysPropKeyA;

    private static String buildManufacturerKey;

    private static String buildBrandKey;

    private static String buildModelKey;

    private static String buildBoardKey;

    private static String buildDeviceKey;

    private static String buildProductKey;

    private static String buildIdKey;

    private static String buildFieldSerial;

    private static String fallbackId;

    private static String digestAlgorithm;

    private static String charsetName;

    private static String unknownValueA;

    private static String unknownValueB;

    private static String linuxOsMarker;

    private static String serialShellCommand;

    private static String serialMarker;

    private static String getPropertyMethodName;

    private static String secureGetterName;

    private static String androidIdName;

    private static String currentAppMethodName;

    /**
     * Holds the numbers the methods use for separator characters, array sizes, buffer sizes,
     * offsets and character ranges, all unpacked from intConstantsSource.
     */
    private static int[] intConstants;

    private static String fieldSplitRegex;

    private static String intConstantsSource;

    private static int opaqueCounter;

    /**
     * Holds the id for the whole process once it is known, so the file and fingerprint work run at
     * most once per successful call path.
     */
    private static String cachedId;

    private static String cachedSerial;

    /**
     * Lets getCachedSerial tell "not yet read" apart from "read and got null", so a failed shell
     * lookup is not retried.
     */
    private static boolean serialLoaded;

    static {
        // initStrings must run first: initIntTable unpacks intConstantsSource, which only exists
        // after the strings are decoded.
        initStrings();
        initIntTable();
        cachedId = null;
        cachedSerial = null;
        // Set after initIntTable because it reads the table; getCachedSerial flips it once the
        // serial has been fetched.
        serialLoaded = intConstants[3] != 0;
    }

    /**
     * Joins each present value as label, separator and value, then digests the joined text and
     * returns it as hex. The digest gives a fixed-length id no matter how many sources
     * contributed.
     */
    private static String buildFingerprint() {
        if (opaqueCounter != opaqueCounter) {
            int opaque = opaqueCounter;
        }
        StringBuffer buffer = new StringBuffer();
        // The serial goes through getCachedSerial, so the shell command runs once even though
        // buildDeviceInfo asks for it too.
        appendIfPresent(buffer, emptyPrefix, getCachedSerial());
        appendIfPresent(buffer, "", getEnvironmentVariable(envKeyG));
        appendIfPresent(buffer, "", getEnvironmentVariable(envKeyF));
        appendIfPresent(buffer, "", getEnvironmentVariable(envKeyD));
        appendIfPresent(buffer, "", getSystemProperty(hostKeyA));
        appendIfPresent(buffer, "", getEnvironmentVariable(hashKeyBytes));
        appendIfPresent(buffer, "", getEnvironmentVariable(envKeyA));
        appendIfPresent(buffer, "", getEnvironmentVariable(envKeyB));
        appendIfPresent(buffer, "", getEnvironmentVariable(envKeyC));
        appendIfPresent(buffer, "", getEnvironmentVariable(envKeyE));
        appendIfPresent(buffer, "", getHostName2());
        appendIfPresent(buffer, "", getSystemProperty(osNameKey));
        appendIfPresent(buffer, "", getSystemProperty(sysPropKeyA));
        appendIfPresent(buffer, buildManufacturerKey, TextProvider.getText());
        appendIfPresent(buffer, buildBrandKey, getAndroidId());
        // The labels are paired with Build fields named by different key fields, so changing
        // either list must keep both in step.
        appendIfPresent(buffer, buildModelKey, getBuildField(buildBoardKey));
        appendIfPresent(buffer, buildDeviceKey, getBuildField(buildProductKey));
        appendIfPresent(buffer, buildIdKey, getBuildField(buildFieldSerial));
        String data = buffer.toString();
        // When every source is missing, the fixed fallback text is hashed instead, so the id is
        // still produced but matches on every such machine.
        if (data.length() == 0) {
            data = fallbackId;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(digestAlgorithm);
            byte[] hash = digest.digest(data.getBytes(charsetName));
            return toHex(hash);
        } catch (Exception e) {
            // Used if the digest algorithm or charset is unavailable: the 32-bit String hash as
            // hex, which is shorter than the digest output.
            return Integer.toHexString(data.hashCode());
        }
    }

    /**
     * Host name lookup can involve name resolution and can throw security or network errors; all
     * of these become null, and appendIfPresent then skips them.
     */
    private static String getHostName2() {
        if (opaqueCounter != opaqueCounter) {
            int opaque = opaqueCounter;
        }
        try {
            InetAddress localHost = InetAddress.getLocalHost();
            String hostName = localHost.getHostName();
            return hostName;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Checks three sources in order: the static cache, then the stored file, then a freshly built
     * fingerprint. Only the last path writes the file, so a valid stored id is never rewritten.
     */
    public static String getDeviceId() {
        if (opaqueCounter != opaqueCounter) {
            int opaque = opaqueCounter;
        }
        if (cachedId != null) {
            return cachedId;
        }
        String stored = readCachedId();
        if (stored != null) {
            cachedId = stored;
            return stored;
        }
        cachedId = buildFingerprint();
        String deviceInfo = buildDeviceInfo();
        // The device info is saved next to the id so that a later readCachedId can tell whether
        // the file was made on the same device.
        writeCacheFile(cachedId, deviceInfo);
        return cachedId;
    }

    /**
     * Builds the path of the id file without creating anything; writeCacheFile makes the parent
     * directory. A null result makes reading return null and writing do nothing.
     */
    private static File getStorageFile() {
        if (opaqueCounter != opaqueCounter) {
            int opaque = opaqueCounter;
        }
        try {
            String osName = getSystemProperty(osNameKey);
            boolean isLinux;
            // The flag values come from the int table. OS names containing linuxOsMarker take the
            // environment-directory branch; all others use only the system property.
            if (osName != null && osName.toLowerCase().indexOf(linuxOsMarker) >= 0) {
                isLinux = intConstants[7] != 0;
            } else {
                isLinux = intConstants[3] != 0;
            }
            String baseDir;
            if (isLinux) {
                baseDir = getEnvironmentVariable(externalDirKey);
                if (baseDir == null || baseDir.length() == 0) {
                    baseDir = getSystemProperty(storageRootKey);
                }
            } else {
                baseDir = getSystemProperty(storageRootKey);
            }
            if (baseDir == null || baseDir.length() == 0) {
                return null;
            }
            // The directory name depends on the same flag, so the two branches store the id under
            // different subdirectories of their base.
            String dirName = isLinux ? cacheDirName : fallbackFileName;
            File dir = new File(baseDir, dirName);
            File idFile = new File(dir, idFileName);
            return idFile;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Masks each byte to an unsigned value and appends its hex digits. Values below the threshold
     * in intConstants[10] get a leading pad character first, so every byte adds the same number of
     * characters.
     */
    private static String toHex(byte[] bytes) {
        if (opaqueCounter != opaqueCounter) {
            int opaque = opaqueCounter;
        }
        StringBuffer buffer = new StringBuffer();
        for (int index = intConstants[3]; index < bytes.length; index++) {
            int value = bytes[index] & intConstants[9];
            if (value < intConstants[10]) {
                buffer.append((char) intConstants[11]);
            }
            buffer.append(Integer.toHexString(value));
        }
        return buffer.toString();
    }

    private static String getSystemProperty(String key) {
        if (opaqueCounter != opaqueCounter) {
            int opaque = opaqueCounter;
        }
        try {
            // A null key or a security manager makes System.getProperty throw; the Throwable catch
            // turns both into null.
            return System.getProperty(key);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Works only on Android and is reached entirely by reflection, so the class still loads on a
     * plain JVM. It gets the application, calls its no-argument method named by
     * getPropertyMethodName to obtain a resolver, then calls the static Settings.Secure method
     * named secureGetterName with that resolver and androidIdName.
     */
    private static String getAndroidId() {
        if (opaqueCounter != opaqueCounter) {
            int opaque = opaqueCounter;
        }
        try {
            Object application = getCurrentApplication();
            if (application == null) {
                return null;
            }
            Method resolverGetter = application.getClass().getMethod(getPropertyMethodName, new Class[intConstants[3]]);
            Object resolver = resolverGetter.invoke(application, new Object[intConstants[3]]);
            if (resolver == null) {
                return null;
            }
            Class secureClass = Class.forName("android.provider.Settings$Secure");
            String methodName = secureGetterName;
            // The parameter and argument arrays take their size and slot indexes from the table;
            // the types and arguments must stay in the same slots for getMethod to find the
            // overload.
            Class[] paramTypes = new Class[intConstants[8]];
            Class resolverClass = Class.forName("android.content.ContentResolver");
            paramTypes[intConstants[3]] = resolverClass;
            paramTypes[intConstants[7]] = String.class;
            Method getter = secureClass.getMethod(methodName, paramTypes);
            Object[] args = new Object[intConstants[8]];
            args[intConstants[3]] = resolver;
            args[intConstants[7]] = androidIdName;
            // A null target works because the Settings.Secure method is looked up as a static
            // method.
            Object result = getter.invoke(null, args);
            if (result != null) {
                String value = result.toString();
                return value;
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    private static void initStrings() {
        if (opaqueCounter != opaqueCounter) {
            int opaque = opaqueCounter;
        }
        // Encoded string constants, decoded by decodeString.
emptyPrefix = decodeString(new byte[] {
});
    envKeyG = decodeString(new byte[] {
});
    envKeyF = decodeString(new byte[] {
});
    envKeyD = decodeString(new byte[] {
});
    hostKeyA = decodeString(new byte[] {
});
    hashKeyBytes = decodeString(new byte[] {
(byte)(0x30&0xff),(byte)(0xeb&0xff),(byte)(0xae&0xff),(byte)(0x5f&0xff),(byte)(0xfc&0xff),(byte)(0x05&0xff),(byte)(0x04&0xff),(byte)(49&0xff),(byte)(0xdd&0xff),(byte)(0x22&0xff),(byte)(0x66&0xff),(byte)(0x63&0xff),(byte)(0xc4&0xff),(byte)(0xab&0xff),(byte)(0x0b&0xff),(byte)(0xc6&0xff),(byte)(0xf7&0xff),(byte)(0x2c&0xff),(byte)(0x51&0xff),(byte)(0x9d&0xff),(byte)(0xdf&0xff),(byte)(0x4b&0xff),(byte)(0xa8&0xff),(byte)(0x00&0xff),
});
    envKeyA = decodeString(new byte[] {
});
    envKeyB = decodeString(new byte[] {
});
    envKeyC = decodeString(new byte[] {
});
    envKeyE = decodeString(new byte[] {
});
    osNameKey = decodeString(new byte[] {
});
    sysPropKeyA = decodeString(new byte[] {
});
    buildManufacturerKey = decodeString(new byte[] {
});
    buildBrandKey = decodeString(new byte[] {
});
    buildModelKey = decodeString(new byte[] {
});
    buildBoardKey = decodeString(new byte[] {
});
    buildDeviceKey = decodeString(new byte[] {
});
    buildProductKey = decodeString(new byte[] {
});
    buildIdKey = decodeString(new byte[] {
});
    buildFieldSerial = decodeString(new byte[] {
});
    fallbackId = decodeString(new byte[] {
});
    digestAlgorithm = decodeString(new byte[] {
});
    charsetName = decodeString(new byte[] {
});
    unknownValueA = decodeString(new byte[] {
});
    unknownValueB = decodeString(new byte[] {
});
    linuxOsMarker = decodeString(new byte[] {
});
    serialShellCommand = decodeString(new byte[] {
});
    serialMarker = decodeString(new byte[] {
});
    getPropertyMethodName = decodeString(new byte[] {
});
    secureGetterName = decodeString(new byte[] {
});
    androidIdName = decodeString(new byte[] {
});
    currentAppMethodName = decodeString(new byte[] {
});
    serialPrefix = decodeString(new byte[] {
});
    fingerprintLabel = decodeString(new byte[] {
});
    externalDirKey = decodeString(new byte[] {
});
    storageRootKey = decodeString(new byte[] {
});
    cacheDirName = decodeString(new byte[] {
});
    fallbackFileName = decodeString(new byte[] {
});
    idFileName = decodeString(new byte[] {
});
    fieldSplitRegex = decodeString(new byte[] {
});
    intConstantsSource = decodeString(new byte[] {
});
    }

    /**
     * Reverses a per-byte transform that mixes the position, two entries of a 16-byte key chosen
     * from the position, and a subtraction, then verifies a checksum. The last two input bytes
     * hold the expected checksum, high byte first.
     */
    private static String decodeString(byte[] encoded) {
        if (opaqueCounter != opaqueCounter) {
            int opaque = opaqueCounter;
        }
        // Decodes the payload and verifies the trailing two-byte checksum
int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[] {
};
        // Both key indexes are masked to four bits, so they range over 0 to 15 and need a key of
        // at least 16 bytes.
        for (int index = 0; index < length; index++) {
            int mixed = ((encoded[index] & 0xff) ^ ((index * 13) & 0xff));
            int keyOffset = index * 7 + 3;
            int keyIndex = keyOffset & 0xf;
            int xored = (mixed ^ (key[keyIndex] & 0xff));
            int work = index;
            int narrowed = work & 0xf;
            xored = (xored - ((int)(key[narrowed] & 0xff)));
            work = 255 & xored;
            narrowed = (byte)work;
            decoded[index] = (byte) narrowed;
        }
        // The checksum is a base-31 rolling hash kept to 16 bits. For decoded bytes 0x41, 0x42 it
        // is 65, then 65*31+66 = 2081 = 0x0821, so the trailing bytes must be 0x08, 0x21.
        int checksum = 0;
        for (int position = 0; position < length; position++) {
            int scaled = checksum * 31;
            int raw = decoded[position];
            int unsigned = raw & 0xff;
            int sum = scaled + unsigned;
            int mask = 65535;
            checksum = sum & mask;
        }
        int highRaw = encoded[length];
        int highUnsigned = highRaw & 0xff;
        int highShifted = highUnsigned << 8;
        int lowRaw = encoded[(length + 1)];
        int lowUnsigned = lowRaw & 0xff;
        int expected = (highShifted | lowUnsigned);
        // A checksum mismatch yields an empty string rather than an exception, so a corrupted
        // constant shows up only as an empty key or label later on.
        if (checksum == expected) {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Treats null, blank, and either of the two marker values (compared after trimming and
     * ignoring case) as absent, so placeholder readings do not feed the fingerprint.
     */
    private static String normalizeValue(String value) {
        if (opaqueCounter != opaqueCounter) {
            int opaque = opaqueCounter;
        }
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        if (trimmed.length() == 0) {
            return null;
        }
        if (unknownValueA.equalsIgnoreCase(trimmed) || unknownValueB.equalsIgnoreCase(trimmed)) {
            return null;
        }
        return trimmed;
    }

    /**
     * Looks up the static no-argument method on ActivityThread named by currentAppMethodName; off
     * Android, Class.forName throws and the result is null.
     */
    private static Object getCurrentApplication() {
        if (opaqueCounter != opaqueCounter) {
            int opaque = opaqueCounter;
        }
        try {
            Class activityThread = Class.forName("android.app.ActivityThread");
            Method currentMethod = activityThread.getMethod(currentAppMethodName, new Class[intConstants[3]]);
            Object application = currentMethod.invoke(null, new Object[intConstants[3]]);
            return application;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Memoizes the serial, including a null result, for both buildFingerprint and buildDeviceInfo.
     * It is not synchronized, so two first callers may both run the shell command.
     */
    private static String getCachedSerial() {
        if (opaqueCounter != opaqueCounter) {
            int opaque = opaqueCounter;
        }
        if (serialLoaded) {
            return cachedSerial;
        }
        cachedSerial = readSerialFromShell();
        serialLoaded = intConstants[7] != 0;
        return cachedSerial;
    }

    /**
     * Unpacks big-endian ints from four chars each, so chars 0, 0, 1, 2 give 1*256+2 = 258.
     * Characters left over beyond a multiple of four are ignored.
     */
    private static void initIntTable() {
        if (opaqueCounter != opaqueCounter) {
            int opaque = opaqueCounter;
        }
        // Each int constant is packed into four consecutive chars.
String packed = intConstantsSource;
        int count = packed.length() / 4;
        intConstants = new int[count];
        for (int index = 0; index < count; index++) {
            int top = packed.charAt(index * 4) << 24;
            int upper = packed.charAt(index * 4 + 1) << 16;
            int lower = packed.charAt(index * 4 + 2) << 8;
            int bottom = packed.charAt(index * 4 + 3);
            intConstants[index] = top | upper | lower | bottom;
        }
    }

    /**
     * Skips absent values after normalization. The separator in intConstants[0] goes only between
     * entries, never before the first one, and intConstants[1] sits between the label and the
     * value.
     */
    private static void appendIfPresent(StringBuffer buffer, String label, String value) {
        if (opaqueCounter != opaqueCounter) {
            int opaque = opaqueCounter;
        }
        String normalized = normalizeValue(value);
        if (normalized == null || normalized.length() == 0) {
            return;
        }
        if (buffer.length() > 0) {
            buffer.append((char) intConstants[0]);
        }
        buffer.append(label).append((char) intConstants[1]).append(normalized);
    }

    /**
     * Writes the id, a newline and the device info in the charset named by charsetName, with the
     * append flag taken from the table. Every failure, directory creation included, is swallowed,
     * so callers still return the computed id.
     */
    private static void writeCacheFile(String id, String info) {
        if (opaqueCounter != opaqueCounter) {
            int opaque = opaqueCounter;
        }
        File file = getStorageFile();
        if (file == null || id == null || id.length() == 0) {
            return;
        }
        FileOutputStream stream = null;
        try {
            File parent = file.getParentFile();
            // mkdirs failure is not checked; the FileOutputStream constructor then throws and the
            // catch absorbs it.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            stream = new FileOutputStream(file, intConstants[3] != 0);
            StringBuilder text = new StringBuilder();
            text.append(id);
            text.append("\n");
            String suffix;
            if (info != null) {
                suffix = info;
            } else {
                suffix = "";
            }
            text.append(suffix);
            byte[] data = text.toString().getBytes(charsetName);
            stream.write(data);
            stream.flush();
        } catch (Throwable e) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * Like appendIfPresent but without normalization, and it uses intConstants[12] between label
     * and value; device info therefore keeps the raw values, and readCachedId compares against
     * them exactly.
     */
    private static void appendPair(StringBuffer buffer, String label, String value) {
        if (opaqueCounter != opaqueCounter) {
            int opaque = opaqueCounter;
        }
        if (value == null || value.length() == 0) {
            return;
        }
        if (buffer.length() > 0) {
            buffer.append((char) intConstants[0]);
        }
        buffer.append(label).append((char) intConstants[12]).append(value);
    }

    /**
     * Tests each character against three inclusive ranges from the table. It returns the boolean
     * from intConstants[3] at the first character outside all three, and the one from
     * intConstants[7] if every character fits, which includes the empty string.
     */
    private static boolean isAlphanumericOnly(String text) {
        if (opaqueCounter != opaqueCounter) {
            int opaque = opaqueCounter;
        }
        for (int index = intConstants[3]; index < text.length(); index++) {
            char ch = text.charAt(index);
            if (ch >= intConstants[11] && ch <= intConstants[14]) {
                continue;
            }
            if (ch >= intConstants[15] && ch <= intConstants[16]) {
                continue;
            }
            if (ch >= intConstants[17] && ch <= intConstants[18]) {
                continue;
            }
            return intConstants[3] != 0;
        }
        return intConstants[7] != 0;
    }

    /**
     * Runs serialShellCommand only when os.name contains linuxOsMarker. It reads all of standard
     * output, finds serialMarker, and keeps the text that starts intConstants[4] characters after
     * the marker.
     */
    private static String readSerialFromShell() {
        if (opaqueCounter != opaqueCounter) {
            int opaque = opaqueCounter;
        }
        String osName = getSystemProperty(osNameKey);
        if (osName == null || osName.toLowerCase().indexOf(linuxOsMarker) < 0) {
            return null;
        }
        Process process = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            process = runtime.exec(serialShellCommand);
            InputStream input = process.getInputStream();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] chunk = new byte[intConstants[2]];
            int read;
            // Loops until read returns -1 (or 0), collecting every chunk before the process is
            // awaited, so output larger than one chunk is kept whole.
            while ((read = input.read(chunk)) > 0) {
                output.write(chunk, intConstants[3], read);
            }
            try {
                input.close();
            } catch (Exception ignore) {
            }
            try {
                process.waitFor();
            } catch (Exception ignore) {
            }
            String text = output.toString(charsetName);
            int markerIndex = text.indexOf(serialMarker);
            if (markerIndex < 0) {
                return null;
            }
            String serial = text.substring(markerIndex + intConstants[4]);
            serial = serial.trim();
            // Cuts at the first character whose code is intConstants[5], then at intConstants[6],
            // trimming each time, so only the first token after the marker remains.
            int endIndex = serial.indexOf(intConstants[5]);
            if (endIndex >= 0) {
                serial = serial.substring(intConstants[3], endIndex);
                serial = serial.trim();
            }
            int separatorIndex = serial.indexOf(intConstants[6]);
            if (separatorIndex >= 0) {
                serial = serial.substring(intConstants[3], separatorIndex);
                serial = serial.trim();
            }
            if (serial.length() > 0) {
                return serial;
            }
            return null;
        } catch (Throwable e) {
            return null;
        } finally {
            // destroy runs on every path, including exceptions while reading, so a hung command
            // does not outlive this call.
            if (process != null) {
                try {
                    process.destroy();
                } catch (Throwable ignore) {
                }
            }
        }
    }

    /**
     * Accepts the stored id only if the first field has exactly intConstants[13] characters and
     * passes isAlphanumericOnly. A stored device info that differs from the current one deletes
     * the file and returns null, which forces getDeviceId to regenerate.
     */
    private static String readCachedId() {
        if (opaqueCounter != opaqueCounter) {
            int opaque = opaqueCounter;
        }
        File file = getStorageFile();
        if (file == null || !file.exists() || !file.isFile()) {
            return null;
        }
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            byte[] chunk = new byte[intConstants[2]];
            // Only a single read of up to one buffer is done, so any file content beyond the first
            // chunk is not seen.
            int read = stream.read(chunk);
            if (read <= 0) {
                return null;
            }
            String content = new String(chunk, intConstants[3], read, charsetName);
            String[] parts = content.split(fieldSplitRegex);
            if (parts.length <= 0) {
                return null;
            }
            String id = parts[intConstants[3]].trim();
            String info = "";
            // The info field is read only when the split gives at least intConstants[8] parts;
            // otherwise it stays empty and the device check below is skipped.
            if (parts.length >= intConstants[8]) {
                info = parts[intConstants[7]].trim();
            }
            if (id.length() != intConstants[13] || !isAlphanumericOnly(id)) {
                return null;
            }
            String current = buildDeviceInfo();
            // A null current info (no sources available) or an empty stored info also skips the
            // comparison, so the stored id is kept.
            if (info.length() != 0 && current != null && !current.equals(info)) {
                try {
                    file.delete();
                } catch (Throwable ignore) {
                }
                return null;
            }
            try {
                // Closed here and nulled so the finally block does not close it a second time.
                stream.close();
            } catch (Exception ignore) {
            }
            stream = null;
            return id;
        } catch (Throwable e) {
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * System.getenv throws on a null name and under a denying security manager; both become null.
     */
    private static String getEnvironmentVariable(String name) {
        if (opaqueCounter != opaqueCounter) {
            int opaque = opaqueCounter;
        }
        try {
            return System.getenv(name);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Reads a public static field of android.os.Build by name and returns its string form; off
     * Android, or for an unknown name, the result is null.
     */
    private static String getBuildField(String name) {
        if (opaqueCounter != opaqueCounter) {
            int opaque = opaqueCounter;
        }
        try {
            Class buildClass = Class.forName("android.os.Build");
            Field field = buildClass.getField(name);
            Object value = field.get(null);
            if (value != null) {
                String text = value.toString();
                return text;
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Builds the text stored beside the id and compared on the next read: serial, three
     * environment values, host name and Android id. It returns null when none are present.
     */
    private static String buildDeviceInfo() {
        if (opaqueCounter != opaqueCounter) {
            int opaque = opaqueCounter;
        }
        StringBuffer buffer = new StringBuffer();
        String serial = getCachedSerial();
        if (serial != null && serial.length() > 0) {
            // The serial is always the first entry when present, so it gets no leading separator
            // and uses its own prefix instead of a label pair.
            buffer.append(serialPrefix).append(serial);
        }
        appendPair(buffer, "", getEnvironmentVariable(envKeyG));
        appendPair(buffer, "", getEnvironmentVariable(envKeyD));
        appendPair(buffer, "", getEnvironmentVariable(envKeyB));
        appendPair(buffer, "", getHostName2());
        String androidId = getAndroidId();
        if (androidId != null && androidId.length() > 0) {
            if (buffer.length() > 0) {
                buffer.append((char) intConstants[0]);
            }
            // The Android id follows fingerprintLabel directly, without the intConstants[12]
            // separator that appendPair inserts.
            buffer.append(fingerprintLabel).append(androidId);
        }
        if (buffer.length() > 0) {
            return buffer.toString();
        }
        return null;
    }

}
