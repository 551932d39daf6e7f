/*
 * Produces a persistent per-device identifier. getDeviceId returns an in-memory value, else a
 * validated id read from a storage file, else a digest of a string built from environment
 * variables, system properties, the host name, a shell command's output and Android values reached
 * by reflection. The new id is written back with a fingerprint string, and on a later read a
 * different fingerprint makes the stored file be deleted. The static initializer decodes the
 * string fields first and then unpacks intConstants from one of them, and every other method
 * relies on both. Each lookup catches its own Throwable and yields null, so a missing source just
 * drops out.
 */
package game9;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.security.MessageDigest;

public final class DeviceIdentifier {
    private static String shellValueLabel;
    private static String envKeyA;
    private static String envKeyH;
    private static String envKeyF;
    private static String sysPropC;
    private static String envKeyD;
    private static String envKeyB;
    private static String envKeyC;
    private static String envKeyE;
    private static String envKeyG;
    private static String platformPropertyKey;
    private static String sysPropB;
    private static String titleLabel;
    private static String secureSettingLabelA;
    private static String buildFieldLabel1;
    private static String buildFieldName1;
    private static String buildFieldLabel2;
    private static String buildFieldName2;
    private static String buildFieldLabel3;
    private static String buildFieldName3;
    private static String fallbackHash;
    private static String digestAlgorithm;
    private static String charsetName;
    private static String ignoredValueA;
    private static String ignoredValueB;
    private static String platformMarker;
    private static String shellCommand;
    private static String outputMarker;
    private static String contextMethodName;
    private static String secureGetterName;
    private static String secureSettingName;
    private static String appGetterName;
    private static String storageDirProperty;
    private static String storageEnvVar;
    private static String storageDirNameB;
    private static String storageDirNameA;
    private static String storageFileName;
    private static String splitRegex;
    private static String encodedIntConstants;
    private static String shellValuePrefix;
    private static String secureSettingLabelB;
    /**
     * Unpacked from encodedIntConstants at class load. Entries serve as loop starts, buffer sizes,
     * separator characters and boolean results throughout, so it must be filled before any other
     * method runs.
     */
    private static int[] intConstants;
    private static String cachedId;
    private static String cachedShellValue;
    /**
     * Marks the difference between not yet read and read as null. While it is true, getShellValue
     * returns cachedShellValue, even a cached null, without running the command again.
     */
    private static boolean shellValueLoaded;

    /**
     * Joins every present source into one string and digests it with digestAlgorithm over its
     * charsetName bytes, then hex-encodes the result. The order of the appendPart calls is part of
     * the digest input, so reordering, adding or removing a source changes every newly built id
     * but not ids already stored.
     */
    private static String buildDeviceHash() {
        StringBuffer raw = new StringBuffer();
        String shellValue = getShellValue();
        appendPart(raw, shellValueLabel, shellValue);
        appendPart(raw, "", getEnvironmentVariable(envKeyA));
        appendPart(raw, "", getEnvironmentVariable(envKeyH));
        appendPart(raw, "", getEnvironmentVariable(envKeyF));
        appendPart(raw, "", getSystemProperty(sysPropC));
        appendPart(raw, "", getEnvironmentVariable(envKeyD));
        appendPart(raw, "", getEnvironmentVariable(envKeyB));
        appendPart(raw, "", getEnvironmentVariable(envKeyC));
        appendPart(raw, "", getEnvironmentVariable(envKeyE));
        appendPart(raw, "", getEnvironmentVariable(envKeyG));
        appendPart(raw, "", getHostName7());
        appendPart(raw, "", getSystemProperty(platformPropertyKey));
        appendPart(raw, "", getSystemProperty(sysPropB));
        appendPart(raw, titleLabel, AppInfo.getTitle());
        appendPart(raw, secureSettingLabelA, getSecureSetting());
        appendPart(raw, buildFieldLabel1, getBuildField(buildFieldName1));
        appendPart(raw, buildFieldLabel2, getBuildField(buildFieldName2));
        appendPart(raw, buildFieldLabel3, getBuildField(buildFieldName3));

        String input = raw.toString();
        // When every source was absent, the fixed fallbackHash string is digested instead, so all
        // such devices end up with the same id.
        if (input.length() == 0) {
            input = fallbackHash;
        }
        try {
            MessageDigest md = MessageDigest.getInstance(digestAlgorithm);
            byte[] bytes = md.digest(input.getBytes(charsetName));
            return toHex(bytes);
        } catch (Exception e) {
            return Integer.toHexString(input.hashCode());
        }
    }

    /**
     * Any failure, including a failed name lookup, gives null, so appendPart and appendLabeledPart
     * simply skip the host name.
     */
    private static String getHostName7() {
        try {
            InetAddress address = InetAddress.getLocalHost();
            String hostName = address.getHostName();
            return hostName;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Lookup order is memory, then file, then a fresh build. Once a stored id passes
     * readStoredDeviceId it is returned unchanged, even if the hashed sources have since changed.
     */
    public static String getDeviceId() {
        if (cachedId != null) {
            return cachedId;
        }
        String raw = readStoredDeviceId();
        if (raw != null) {
            cachedId = raw;
            return cachedId;
        }
        cachedId = buildDeviceHash();
        // The fingerprint is computed now and saved next to the id, so a later readStoredDeviceId
        // has something to compare its own fresh fingerprint against.
        String fingerprint = buildFallbackId();
        saveDeviceId(cachedId, fingerprint);
        return cachedId;
    }

    /**
     * Chooses the storage file. On the platform, meaning platformPropertyKey's lowercased value
     * contains platformMarker, the environment variable storageEnvVar is preferred and the
     * property storageDirProperty is the fallback. Elsewhere only the property is used. A null
     * result makes both saving and loading skip their work.
     */
    private static File getStorageFile() {
        try {
            String platformValue = getSystemProperty(platformPropertyKey);
            boolean onPlatform = (platformValue != null && platformValue.toLowerCase().indexOf(platformMarker) >= 0);
            String base;
            if (onPlatform) {
                String envPath = getEnvironmentVariable(storageEnvVar);
                if (envPath != null && envPath.length() > 0) {
                    base = envPath;
                } else {
                    base = getSystemProperty(storageDirProperty);
                }
            } else {
                base = getSystemProperty(storageDirProperty);
            }
            if (base == null || base.length() == 0) {
                return null;
            }
            // Separate subdirectory names are used on and off the platform, so the two cases never
            // share a file.
            String dirName = onPlatform ? storageDirNameA : storageDirNameB;
            File dir = new File(base, dirName);
            return new File(dir, storageFileName);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Integer.toHexString writes no leading zero. So each masked value below intConstants[10] gets
     * the character intConstants[11] first, which keeps every byte's part of the output the same
     * width.
     */
    private static String toHex(byte[] bytes) {
        StringBuffer buf = new StringBuffer();
        for (int i = intConstants[3]; i < bytes.length; i++) {
            int v = bytes[i] & intConstants[9];
            if (v < intConstants[10]) {
                buf.append((char) intConstants[11]);
            }
            buf.append(Integer.toHexString(v));
        }
        return buf.toString();
    }

    /**
     * System.getProperty throws on a null or empty key and on a SecurityException. Each of these
     * cases returns null here.
     */
    private static String getSystemProperty(String key) {
        try {
            return System.getProperty(key);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Walks the chain reflectively: the current application from getApplication, then its
     * no-argument method contextMethodName to get a resolver, then the static
     * secureGetterName(ContentResolver, String) on android.provider.Settings$Secure with
     * secureSettingName. Because of reflection the class still loads off Android, where this
     * simply returns null.
     */
    private static String getSecureSetting() {
        try {
            Object app = getApplication();
            if (app == null) {
                return null;
            }
            Method getContentResolver = app.getClass().getMethod(contextMethodName, new Class[intConstants[3]]);
            Object resolver = getContentResolver.invoke(app, new Object[intConstants[3]]);
            if (resolver == null) {
                return null;
            }
            Class settingsSecure = Class.forName("android.provider.Settings$Secure");
            Method getString = settingsSecure.getMethod(secureGetterName,
                    new Class[]{Class.forName("android.content.ContentResolver"), String.class});
            Object value = getString.invoke(null, new Object[]{resolver, secureSettingName});
            if (value != null) {
                return value.toString();
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Fills every string field. This must run before initIntConstants, because that method reads
     * encodedIntConstants.
     */
    private static void initStrings() {
        shellValueLabel = decodeString(new byte[] {});
        envKeyA = decodeString(new byte[] {});
        envKeyH = decodeString(new byte[] {});
        envKeyF = decodeString(new byte[] {});
        sysPropC = decodeString(new byte[] {});
        envKeyD = decodeString(new byte[] { (byte)48, (byte)-21, (byte)-82, (byte)95, (byte)-4, (byte)5, (byte)4, (byte)49, (byte)-35, (byte)34, (byte)102, (byte)99, (byte)-60, (byte)-85, (byte)11, (byte)-58, (byte)-9, (byte)44, (byte)81, (byte)-99, (byte)-33, (byte)75, (byte)-88, (byte)0});
        envKeyB = decodeString(new byte[] {});
        envKeyC = decodeString(new byte[] {});
        envKeyE = decodeString(new byte[] {});
        envKeyG = decodeString(new byte[] {});
        platformPropertyKey = decodeString(new byte[] {});
        sysPropB = decodeString(new byte[] {});
        titleLabel = decodeString(new byte[] {});
        secureSettingLabelA = decodeString(new byte[] {});
        buildFieldLabel1 = decodeString(new byte[] {});
        buildFieldName1 = decodeString(new byte[] {});
        buildFieldLabel2 = decodeString(new byte[] {});
        buildFieldName2 = decodeString(new byte[] {});
        buildFieldLabel3 = decodeString(new byte[] {});
        buildFieldName3 = decodeString(new byte[] {});
        fallbackHash = decodeString(new byte[] {});
        digestAlgorithm = decodeString(new byte[] {});
        charsetName = decodeString(new byte[] {});
        ignoredValueA = decodeString(new byte[] {});
        ignoredValueB = decodeString(new byte[] {});
        platformMarker = decodeString(new byte[] {});
        shellCommand = decodeString(new byte[] {});
        outputMarker = decodeString(new byte[] {});
        contextMethodName = decodeString(new byte[] {});
        secureGetterName = decodeString(new byte[] {});
        secureSettingName = decodeString(new byte[] {});
        appGetterName = decodeString(new byte[] {});
        shellValuePrefix = decodeString(new byte[] {});
        secureSettingLabelB = decodeString(new byte[] {});
        storageEnvVar = decodeString(new byte[] {});
        storageDirProperty = decodeString(new byte[] {});
        storageDirNameA = decodeString(new byte[] {});
        storageDirNameB = decodeString(new byte[] {});
        storageFileName = decodeString(new byte[] {});
        splitRegex = decodeString(new byte[] {});
        encodedIntConstants = decodeString(new byte[] {});
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch gives "".
    private static String decodeString(byte[] arg) {
        int len = arg.length - 2;
        byte[] data = new byte[len];
        byte[] keyBytes = new byte[]{};
        for (int i = 0; i < len; i++) {
            // Each output byte is the input byte XORed with (i*13) and with one key byte, minus a
            // second key byte, all taken modulo 256.
            data[i] = (byte)((((arg[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (keyBytes[(i * 7 + 3) & 0xF] & 0xFF)) - (keyBytes[i & 0xF] & 0xFF)) & 0xFF);
        }
        int hash = 0;
        for (int i = 0; i < len; i++) {
            // Checksum is a 16-bit polynomial hash with multiplier 31. For decoded bytes 1 and 2
            // it goes 0*31+1 = 1, then 1*31+2 = 33, so the trailing pair must be 0x00, 0x21.
            hash = (hash * 31 + (data[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is read big-endian: the first trailing byte is the high half.
        int expected = ((arg[len] & 0xFF) << 8) | (arg[len + 1] & 0xFF);
        if (hash != expected) {
            return "";
        }
        try {
            return new String(data, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Trims the value and treats empty text, or either ignored value compared without case, as
     * absent. This keeps those values out of both the digest and the separators.
     */
    private static String normalizeValue(String value) {
        if (value == null) {
            return null;
        }
        value = value.trim();
        if (value.length() == 0) {
            return null;
        }
        if (ignoredValueA.equalsIgnoreCase(value) || ignoredValueB.equalsIgnoreCase(value)) {
            return null;
        }
        return value;
    }

    /**
     * Calls the static no-argument method appgetterName on android.app.ActivityThread. Off Android
     * the class lookup throws, and the method returns null.
     */
    private static Object getApplication() {
        try {
            Class at = Class.forName("android.app.ActivityThread");
            Method m1 = at.getMethod(appGetterName, new Class[intConstants[3]]);
            Object app = m1.invoke(null, new Object[intConstants[3]]);
            return app;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Both buildDeviceHash and buildFallbackId call this during one getDeviceId. With the flag set
     * they see the same value and the command runs once.
     */
    private static String getShellValue() {
        if (shellValueLoaded) {
            return cachedShellValue;
        }
        cachedShellValue = readShellValue();
        // Whether later calls reuse the cached result is decided by intConstants[7], not by
        // whether a value was found.
        shellValueLoaded = intConstants[7] != 0;
        return cachedShellValue;
    }

    // Each int is packed from four consecutive chars, high byte first.
    private static void initIntConstants() {
        String str = encodedIntConstants;
        intConstants = new int[str.length() / 4];
        for (int i = 0; i < intConstants.length; i++) {
            intConstants[i] = (str.charAt(i * 4) << 24) |
                    (str.charAt(i * 4 + 1) << 16) |
                    (str.charAt(i * 4 + 2) << 8) |
                    str.charAt(i * 4 + 3);
        }
    }

    /**
     * The value is normalized first, so null, blank and ignored values add nothing. The part
     * separator intConstants[0] is written only between parts, never before the first one.
     */
    private static void appendPart(StringBuffer buf, String label, String value) {
        value = normalizeValue(value);
        if (value == null || value.length() == 0) {
            return;
        }
        if (buf.length() > 0) {
            buf.append((char) intConstants[0]);
        }
        buf.append(label).append((char) intConstants[1]).append(value);
    }

    /**
     * Writes the id, a newline, then the fingerprint, or nothing when the fingerprint is null.
     * Missing parent directories are created first. Every failure is swallowed, which leaves the
     * id only in memory, so the next process builds and tries to save it again.
     */
    private static void saveDeviceId(String id, String fingerprint) {
        File file = getStorageFile();
        if (file == null || id == null || id.length() == 0) {
            return;
        }
        FileOutputStream fos = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // Whether the stream appends or overwrites is decided by intConstants[3].
            fos = new FileOutputStream(file, intConstants[3] != 0);
            String payload = id + "\n" + (fingerprint != null ? fingerprint : "");
            fos.write(payload.getBytes(charsetName));
            fos.flush();
        } catch (Throwable e) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Unlike appendPart, the value is not normalized, and label and value are joined by
     * intConstants[12]. Raw whitespace in a source therefore changes the fingerprint.
     */
    private static void appendLabeledPart(StringBuffer buf, String label, String value) {
        if (value == null || value.length() == 0) {
            return;
        }
        if (buf.length() > 0) {
            buf.append((char) intConstants[0]);
        }
        buf.append(label).append((char) intConstants[12]).append(value);
    }

    /**
     * Scans from index intConstants[3] and accepts only characters inside three inclusive ranges.
     * The first character outside them returns intConstants[3] != 0. If every character passes,
     * including for an empty id, it returns intConstants[7] != 0.
     */
    private static boolean isHexId(String id) {
        for (int i = intConstants[3]; i < id.length(); i++) {
            char ch = id.charAt(i);
            boolean hex = (ch >= intConstants[11] && ch <= intConstants[14])
                    || (ch >= intConstants[15] && ch <= intConstants[16])
                    || (ch >= intConstants[17] && ch <= intConstants[18]);
            if (!hex) {
                return intConstants[3] != 0;
            }
        }
        return intConstants[7] != 0;
    }

    /**
     * Runs only on the platform. It reads all of shellCommand's standard output, finds
     * outputMarker, and keeps the trimmed text starting intConstants[4] characters after it. That
     * text is cut at the first intConstants[5] character and then at the first intConstants[6]
     * character. A missing marker or an empty result gives null.
     */
    private static String readShellValue() {
        String platformValue = getSystemProperty(platformPropertyKey);
        if (platformValue == null || platformValue.toLowerCase().indexOf(platformMarker) < 0) {
            return null;
        }
        Process process = null;
        try {
            String command = shellCommand;
            Runtime runtime = Runtime.getRuntime();
            process = runtime.exec(command);
            InputStream input = process.getInputStream();
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[intConstants[2]];
            int read;
            // InputStream.read returns -1 at end of stream, which ends the loop.
            while ((read = input.read(buffer)) > 0) {
                content.write(buffer, intConstants[3], read);
            }
            try {
                input.close();
            } catch (Exception e) {
            }
            try {
                // Output is drained before waitFor. A child process that fills its output pipe
                // would otherwise block, and waitFor would never return.
                process.waitFor();
            } catch (Exception e) {
            }
            String output = content.toString(charsetName);
            int pos = output.indexOf(outputMarker);
            if (pos < 0) {
                return null;
            }
            String value = output.substring(pos + intConstants[4]).trim();
            int firstCut = value.indexOf(intConstants[5]);
            if (firstCut >= 0) {
                value = value.substring(intConstants[3], firstCut).trim();
            }
            int secondCut = value.indexOf(intConstants[6]);
            if (secondCut >= 0) {
                value = value.substring(intConstants[3], secondCut).trim();
            }
            return value.length() > 0 ? value : null;
        } catch (Throwable e) {
            return null;
        } finally {
            // destroy runs in finally, so the child process is torn down even when reading or
            // parsing threw.
            if (process != null) {
                try {
                    process.destroy();
                } catch (Throwable e) {
                }
            }
        }
    }

    // Drops the stored id when its saved fingerprint no longer matches the current one.
    private static String readStoredDeviceId() {
        File file = getStorageFile();
        if (file == null || !file.exists() || !file.isFile()) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // Only one read of up to intConstants[2] bytes is made, so a longer file or a short
            // read yields only part of the content.
            byte[] buffer = new byte[intConstants[2]];
            int read = fis.read(buffer);
            if (read <= 0) {
                return null;
            }
            String content = new String(buffer, intConstants[3], read, charsetName);
            // The first piece is the id. The fingerprint is taken from index intConstants[7] only
            // when there are at least intConstants[8] pieces, and is otherwise empty.
            String[] parts = content.split(splitRegex);
            if (parts.length <= 0) {
                return null;
            }
            String id = parts[intConstants[3]].trim();
            String storedFingerprint = parts.length >= intConstants[8] ? parts[intConstants[7]].trim() : "";
            // The id is accepted only at length intConstants[13] with every character passing
            // isHexId. Otherwise null is returned, and getDeviceId builds and saves a new id.
            if (id.length() == intConstants[13] && isHexId(id)) {
                String currentFingerprint = buildFallbackId();
                // The check is skipped when the stored fingerprint is empty or the current one is
                // null, and the stored id is then kept.
                if (storedFingerprint.length() != 0 && currentFingerprint != null && !currentFingerprint.equals(storedFingerprint)) {
                    try {
                        file.delete();
                    } catch (Throwable e) {
                    }
                    return null;
                }
                return id;
            }
            return null;
        } catch (Throwable e) {
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    /**
     * System.getenv throws on a null key and may throw a SecurityException. Both are turned into
     * null here.
     */
    private static String getEnvironmentVariable(String key) {
        try {
            return System.getenv(key);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Reads a public static field of android.os.Build by name. Off Android, or for an unknown
     * field name, it returns null.
     */
    private static String getBuildField(String name) {
        try {
            Class build = Class.forName("android.os.Build");
            java.lang.reflect.Field field = build.getField(name);
            Object value = field.get(null);
            if (value != null) {
                return value.toString();
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The fingerprint uses a smaller set than the hash: shell value, three environment variables,
     * host name and the secure setting. A null result, when all of them are absent, disables the
     * mismatch check in readStoredDeviceId.
     */
    private static String buildFallbackId() {
        StringBuffer buf = new StringBuffer();
        String shellValue = getShellValue();
        if (shellValue != null && shellValue.length() > 0) {
            buf.append(shellValuePrefix).append(shellValue);
        }
        appendLabeledPart(buf, "", getEnvironmentVariable(envKeyA));
        appendLabeledPart(buf, "", getEnvironmentVariable(envKeyF));
        appendLabeledPart(buf, "", getEnvironmentVariable(envKeyC));
        appendLabeledPart(buf, "", getHostName7());
        String secureSetting = getSecureSetting();
        if (secureSetting != null && secureSetting.length() > 0) {
            if (buf.length() > 0) {
                buf.append((char) intConstants[0]);
            }
            // The secure setting is added with secureSettingLabelB directly in front of it, with
            // no intConstants[12] between label and value.
            buf.append(secureSettingLabelB).append(secureSetting);
        }
        return buf.length() > 0 ? buf.toString() : null;
    }

    static {
        // Strings are decoded before the ints are unpacked, and only then are the cache fields
        // reset. shellValueLoaded needs intConstants to exist already.
        initStrings();
        initIntConstants();
        cachedId = null;
        cachedShellValue = null;
        shellValueLoaded = intConstants[3] != 0;
    }
}
