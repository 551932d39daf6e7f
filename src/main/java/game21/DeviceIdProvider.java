/*
 * Produces a stable identifier for the current machine and keeps it in a small file, so later runs
 * reuse the same value. getDeviceId first checks the in-memory value, then the stored file, and
 * only if both are missing computes a fresh id. A fresh id is built by joining a process's output,
 * environment variables, system properties, the host name, Labels.getLabel(), an Android secure
 * setting and Android Build fields, then hashing the result. The id is written together with a
 * shorter signature from buildFallbackId; on a later read a differing signature deletes the file
 * and forces a new id. Every string and the int table come from the static initializer, which must
 * finish decoding before any other method runs.
 */
package game21;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.security.MessageDigest;

public final class DeviceIdProvider {

    private static String headerPrefix;
    private static String envKeyH;
    private static String envKeyG;
    private static String envKeyE;
    private static String systemPropKeyC;
    private static String envKeyA;
    private static String envKeyB;
    private static String envKeyC;
    private static String envKeyD;
    private static String envKeyF;
    private static String markerPropertyKey;
    private static String systemPropKeyB;
    private static String labelsFieldLabel;
    private static String secureSettingLabel;
    private static String buildFieldALabel;
    private static String buildFieldA;
    private static String buildFieldCLabel;
    private static String buildFieldC;
    private static String buildFieldBLabel;
    private static String buildFieldB;
    private static String emptyValue;
    private static String digestAlgorithm;
    private static String charsetName;
    private static String placeholderA;
    private static String placeholderB;
    private static String propertyMarker;
    private static String shellCommand;
    private static String outputMarker;
    private static String resolverMethodName;
    private static String secureGetterName;
    private static String secureSettingKey;
    private static String activityThreadMethod;
    private static String commandValuePrefix;
    private static String secureSettingPrefix;
    private static String baseDirEnvKey;
    private static String baseDirPropertyKey;
    private static String cacheFileNameA;
    private static String cacheFileNameB;
    private static String cacheFileNameC;
    private static String splitPattern;
    private static String constantsSource;

    /**
     * Integer table unpacked from constantsSource; every separator char, buffer size, index, bound
     * and flag below is read from it by position.
     */
    private static int[] constants;

    /**
     * In-memory id; once set, getDeviceId returns it without touching the file again, so
     * environment changes during the same run go unnoticed.
     */
    private static String cachedId;
    /**
     * Memoized result of readCommandValue, which is valid only while cacheLoaded is true; a null
     * result is memoized too.
     */
    private static String cachedCommandValue;
    private static boolean cacheLoaded;

    private static int tamperGuard;

    static {
        // Strings must be decoded first because initConstants reads constantsSource, and
        // cacheLoaded needs the constant table.
        initStaticStrings();
        initConstants();
        cachedId = null;
        cachedCommandValue = null;
        cacheLoaded = (constants[3] != 0);
    }

    private static void initStaticStrings() {
        if (tamperGuard != tamperGuard) { int copy = tamperGuard; }

        headerPrefix = decodeString(new byte[]{});
        envKeyH = decodeString(new byte[]{});
        envKeyG = decodeString(new byte[]{});
        envKeyE = decodeString(new byte[]{});
        systemPropKeyC = decodeString(new byte[]{});
        envKeyA = decodeString(new byte[]{48, -21, -82, 95, -4, 5, 4, 49, -35, 34, 102, 99, -60, -85, 11, -58, -9, 44, 81, -99, -33, 75, -88, 0});
        envKeyB = decodeString(new byte[]{});
        envKeyC = decodeString(new byte[]{});
        envKeyD = decodeString(new byte[]{});
        envKeyF = decodeString(new byte[]{});
        markerPropertyKey = decodeString(new byte[]{});
        systemPropKeyB = decodeString(new byte[]{});
        labelsFieldLabel = decodeString(new byte[]{});
        secureSettingLabel = decodeString(new byte[]{});
        buildFieldALabel = decodeString(new byte[]{});
        buildFieldA = decodeString(new byte[]{});
        buildFieldCLabel = decodeString(new byte[]{});
        buildFieldC = decodeString(new byte[]{});
        buildFieldBLabel = decodeString(new byte[]{});
        buildFieldB = decodeString(new byte[]{});
        emptyValue = decodeString(new byte[]{});
        digestAlgorithm = decodeString(new byte[]{});
        charsetName = decodeString(new byte[]{});
        placeholderA = decodeString(new byte[]{});
        placeholderB = decodeString(new byte[]{});
        propertyMarker = decodeString(new byte[]{});
        shellCommand = decodeString(new byte[]{});
        outputMarker = decodeString(new byte[]{});
        resolverMethodName = decodeString(new byte[]{});
        secureGetterName = decodeString(new byte[]{});
        secureSettingKey = decodeString(new byte[]{});
        activityThreadMethod = decodeString(new byte[]{});
        commandValuePrefix = decodeString(new byte[]{});
        secureSettingPrefix = decodeString(new byte[]{});
        baseDirEnvKey = decodeString(new byte[]{});
        baseDirPropertyKey = decodeString(new byte[]{});
        cacheFileNameA = decodeString(new byte[]{});
        cacheFileNameB = decodeString(new byte[]{});
        cacheFileNameC = decodeString(new byte[]{});
        splitPattern = decodeString(new byte[]{});
        constantsSource = decodeString(new byte[]{});
    }

    // Unpacks the constant table: every four chars of the source form one int.
    private static void initConstants() {
        if (tamperGuard != tamperGuard) { int copy = tamperGuard; }

        String raw = constantsSource;
        // A source length that is not a multiple of four drops the trailing chars: 10 chars give 2
        // ints and the last 2 chars are ignored.
        int count = raw.length() / 4;
        constants = new int[count];

        for (int i = 0; i < count; i++) {
            int base = i * 4;
            int b0 = raw.charAt(base);
            int b1 = raw.charAt(base + 1);
            int b2 = raw.charAt(base + 2);
            int b3 = raw.charAt(base + 3);

            int v1 = b0 << 24;
            int v2 = b1 << 16;
            int v3 = b2 << 8;
            // The first char lands in the top byte. For example, chars with codes 0, 0, 1, 2 give
            // (1 << 8) | 2 = 258.
            int v4 = v1 | v2 | v3 | b3;
            constants[i] = v4;
        }
    }

    public static String getDeviceId() {
        if (tamperGuard != tamperGuard) { int copy = tamperGuard; }

        // gate: if already cachedId != null return cached
        if (cachedId == null) {
            // A stored id wins over recomputation, so a machine keeps its first id until the file
            // is deleted or fails validation in readCachedFile.
            String stored = readCachedFile();
            String resolved = null;
            if (stored != null) {
                cachedId = stored;
                resolved = stored;
            } else {
                String fresh = computeFingerprint();
                cachedId = fresh;
                // The signature of the current environment is stored next to the fresh id, so
                // readCachedFile can later detect that the id was written elsewhere.
                String fallback = buildFallbackId();
                writeCache(fresh, fallback);
                resolved = cachedId;
            }
            return resolved;
        } else {
            return cachedId;
        }
    }

    private static String computeFingerprint() {
        if (tamperGuard != tamperGuard) { int copy = tamperGuard; }

        StringBuffer sb = new StringBuffer();

        String commandValue = getCommandValue();
        // Fields go in a fixed order and the whole string is hashed, so adding, removing or
        // reordering a field changes every freshly computed id. Ids already in cache files are
        // unaffected, because they are read back rather than recomputed.
        appendField(sb, headerPrefix, commandValue);
        appendField(sb, "", getEnv(envKeyH));
        appendField(sb, "", getEnv(envKeyG));
        appendField(sb, "", getEnv(envKeyE));
        appendField(sb, "", getSystemProperty(systemPropKeyC));
        appendField(sb, "", getEnv(envKeyA));
        appendField(sb, "", getEnv(envKeyB));
        appendField(sb, "", getEnv(envKeyC));
        appendField(sb, "", getEnv(envKeyD));
        appendField(sb, "", getEnv(envKeyF));
        String hostname = getHostName();
        appendField(sb, "", hostname);
        appendField(sb, "", getSystemProperty(markerPropertyKey));
        appendField(sb, "", getSystemProperty(systemPropKeyB));
        appendField(sb, labelsFieldLabel, Labels.getLabel());
        String secureSetting = getSecureSetting();
        appendField(sb, secureSettingLabel, secureSetting);
        appendField(sb, buildFieldALabel, getBuildField(buildFieldA));
        appendField(sb, buildFieldCLabel, getBuildField(buildFieldC));
        appendField(sb, buildFieldBLabel, getBuildField(buildFieldB));
        String raw = sb.toString();
        String result = null;
        // When no field survives filtering the digest input falls back to emptyValue, so all such
        // machines share one id.
        if (raw.length() == 0) {
            raw = emptyValue;
        }
        try {
            MessageDigest md = MessageDigest.getInstance(digestAlgorithm);
            byte[] bytes = raw.getBytes(charsetName);
            byte[] digest = md.digest(bytes);
            result = toHex(digest);
        } catch (Exception e) {
            // If the digest algorithm or charset is unavailable, the id becomes the hex form of
            // String.hashCode, which has a different shape from the hex digest.
            result = Integer.toHexString(raw.hashCode());
        }
        return result;
    }

    private static String getHostName() {
        if (tamperGuard != tamperGuard) { int copy = tamperGuard; }

        try {
            // Resolving the local host can block or fail. Any failure yields null, and appendField
            // then skips the field.
            return InetAddress.getLocalHost().getHostName();
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static void appendField(StringBuffer sb, String label, String value) {
        if (tamperGuard != tamperGuard) { int copy = tamperGuard; }

        // Values are trimmed, and blank or placeholder values are dropped, so a missing field adds
        // no separator. For example, with an empty buffer the value " abc " appends label, the
        // constants[1] char, then "abc"; the next kept field is preceded by the constants[0] char.
        String clean = sanitize(value);
        if (clean == null || clean.length() == 0) {
            return;
        }

        if (sb.length() > 0) {
            sb.append((char) constants[0]);
        }

        sb.append(label).append((char) constants[1]).append(clean);
    }

    /**
     * Unlike appendField, this keeps the value untrimmed and does not filter placeholders, and it
     * puts the constants[12] char between label and value.
     */
    private static void appendLabeledField(StringBuffer sb, String label, String value) {
        if (tamperGuard != tamperGuard) { int copy = tamperGuard; }

        if (value == null || value.length() == 0) {
            return;
        }

        String clean = value;

        if (sb.length() > 0) {
            sb.append((char) constants[0]);
        }

        sb.append(label).append((char) constants[12]).append(clean);
    }

    private static String sanitize(String value) {
        if (tamperGuard != tamperGuard) { int copy = tamperGuard; }

        if (value == null) {
            return null;
        }

        String trimmed = value.trim();
        if (trimmed.length() == 0) {
            return null;
        }
        // The two placeholders match case-insensitively after trimming, and either one is treated
        // as absent.
        if (!placeholderA.equalsIgnoreCase(trimmed) && !placeholderB.equalsIgnoreCase(trimmed)) {
            return trimmed;
        }
        return null;
    }

    private static String toHex(byte[] bytes) {
        if (tamperGuard != tamperGuard) { int copy = tamperGuard; }

        StringBuffer sb = new StringBuffer();
        // Each byte is masked by constants[9]. Values below constants[10] get the constants[11]
        // char first, so every byte gives a fixed-width pair instead of a variable-length
        // Integer.toHexString result.
        for (int i = constants[3]; i < bytes.length; i++) {
            int val = bytes[i] & constants[9];
            if (val < constants[10]) {
                sb.append((char) constants[11]);
            }
            sb.append(Integer.toHexString(val));
        }
        return sb.toString();
    }

    private static String getSystemProperty(String key) {
        if (tamperGuard != tamperGuard) { int copy = tamperGuard; }

        try {
            // System.getProperty can throw for a null key or under a security manager; both cases
            // come back as null.
            return System.getProperty(key);
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static String getEnv(String key) {
        if (tamperGuard != tamperGuard) { int copy = tamperGuard; }

        try {
            return System.getenv(key);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Reached only through reflection, so on a platform without the Android classes Class.forName
     * throws and the method returns null instead of failing.
     */
    private static String getSecureSetting() {
        if (tamperGuard != tamperGuard) { int copy = tamperGuard; }

        try {
            Object activityThread = getActivityThread();
            if (activityThread == null) {
                return null;
            }

            // Calls the no-argument method named resolverMethodName on the activity-thread object
            // to obtain the object passed to the Settings.Secure getter.
            Object resolver = activityThread.getClass().getMethod(resolverMethodName, new Class[constants[3]]).invoke(activityThread, new Object[constants[3]]);
            if (resolver == null) {
                return null;
            }

            Class<?> settingsSecure = Class.forName("android.provider.Settings$Secure");
            Class[] paramTypes = new Class[constants[8]];
            paramTypes[constants[3]] = Class.forName("android.content.ContentResolver");
            paramTypes[constants[7]] = String.class;
            // Looks up the static getter taking (ContentResolver, String); the argument array is
            // filled at the same two positions as the parameter types, so both arrays must stay in
            // step.
            Method method = settingsSecure.getMethod(secureGetterName, paramTypes);
            Object[] args = new Object[constants[8]];
            args[constants[3]] = resolver;
            args[constants[7]] = secureSettingKey;
            Object result = method.invoke(null, args);
            return result != null ? result.toString() : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static Object getActivityThread() {
        if (tamperGuard != tamperGuard) { int copy = tamperGuard; }

        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            // Invokes a static no-argument method on ActivityThread. A null result, as well as any
            // exception, makes getSecureSetting give up.
            return cls.getMethod(activityThreadMethod, new Class[constants[3]]).invoke(null, new Object[constants[3]]);
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static String getBuildField(String fieldName) {
        if (tamperGuard != tamperGuard) { int copy = tamperGuard; }

        try {
            Class<?> build = Class.forName("android.os.Build");
            // Reads a static field of android.os.Build by name; a missing class or field is caught
            // and gives null.
            Object value = build.getField(fieldName).get(null);
            return value != null ? value.toString() : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static String readCachedFile() {
        if (tamperGuard != tamperGuard) { int copy = tamperGuard; }

        File file = getStorageFile();
        boolean isFile = (file != null && file.exists() && file.isFile());
        if (!isFile) {
            return null;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // Only a single read of up to constants[2] bytes is made; anything past that in the
            // file is not seen.
            byte[] buf = new byte[constants[2]];
            int read = fis.read(buf);
            int guard = (read <= 0) ? 1 : 0;
            if (guard != 0) {
                return null;
            }

            // The writer separates the id and signature with "\n" while this reader splits on
            // splitPattern; the two must agree, or the signature line is never found.
            String content = new String(buf, constants[3], read, charsetName);
            String[] lines = content.split(splitPattern);
            if (lines.length <= 0) {
                return null;
            }

            String idLine = lines[constants[3]].trim();
            String fallbackLine = "";
            // The signature line is optional; when it is absent fallbackLine stays empty and the
            // environment check below is skipped.
            if (lines.length >= constants[8]) {
                fallbackLine = lines[constants[7]].trim();
            }

            int len = idLine.length();
            // An id of the wrong length or with a char outside the allowed ranges is rejected, and
            // getDeviceId then computes and writes a new one.
            if (len != constants[13] || !isValidId(idLine)) {
                return null;
            }

            // A stored id is dropped when the environment it was written in has changed.
            String fallbackNow = buildFallbackId();
            // The check runs only when both the stored and the current signatures are present. A
            // null current signature keeps the stored id.
            if (fallbackLine.length() != 0 && fallbackNow != null && !fallbackNow.equals(fallbackLine)) {
                try {
                    // Deleting the file makes the following writeCache create it afresh; a failed
                    // delete is ignored because writeCache rewrites the same path anyway.
                    file.delete();
                } catch (Throwable ignored) {
                }
                return null;
            }

            String result = idLine;
            return result;
        } catch (Throwable ignored) {
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static void writeCache(String id, String fallback) {
        if (tamperGuard != tamperGuard) { int copy = tamperGuard; }

        File file = getStorageFile();
        // Nothing is written without a storage location or an id, so on such machines a new id is
        // computed on every fresh start.
        if (file == null || id == null || id.length() == 0) {
            return;
        }

        FileOutputStream fos = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // The directory is created on demand; if mkdirs fails, opening the stream throws
                // and the failure is swallowed.
                parent.mkdirs();
            }

            // Whether the stream appends or overwrites is decided by constants[3].
            fos = new FileOutputStream(file, constants[3] != 0);
            String payload = id + "\n" + (fallback != null ? fallback : "");
            fos.write(payload.getBytes(charsetName));
            fos.flush();
        } catch (Throwable ignored) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static File getStorageFile() {
        if (tamperGuard != tamperGuard) { int copy = tamperGuard; }

        try {
            String property = getSystemProperty(markerPropertyKey);
            // The system property is lowercased before the search, so propertyMarker only matches
            // if it is itself lowercase.
            boolean hasMarker = (property != null && property.toLowerCase().indexOf(propertyMarker) >= 0);
            int markerFlag = hasMarker ? constants[7] : constants[3];
            int branch = markerFlag;
            String base = null;

            // With the marker present, the base directory comes from the environment key and falls
            // back to the system property. Without it, only the property is used.
            if (branch != 0) {
                base = getEnv(baseDirEnvKey);
                if (base == null || base.length() == 0) {
                    base = getSystemProperty(baseDirPropertyKey);
                }
            } else {
                base = getSystemProperty(baseDirPropertyKey);
            }

            if (base == null || base.length() == 0) {
                return null;
            }

            // The marker also picks which of two directory names holds the file, so the two
            // branches never share a cache file.
            String fileName = (branch != 0) ? cacheFileNameA : cacheFileNameB;
            File dir = new File(base, fileName);
            return new File(dir, cacheFileNameC);
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static String buildFallbackId() {
        if (tamperGuard != tamperGuard) { int copy = tamperGuard; }

        StringBuffer sb = new StringBuffer();
        String commandValue = getCommandValue();
        // The command value, if present, comes first with commandValuePrefix and no leading
        // separator. Later fields add the constants[0] char only when the buffer is already
        // non-empty.
        if (commandValue != null && commandValue.length() > 0) {
            sb.append(commandValuePrefix).append(commandValue);
        }

        appendLabeledField(sb, "", getEnv(envKeyH));
        appendLabeledField(sb, "", getEnv(envKeyE));
        appendLabeledField(sb, "", getEnv(envKeyC));
        String hostname = getHostName();
        appendLabeledField(sb, "", hostname);
        String secureSetting = getSecureSetting();
        if (secureSetting != null && secureSetting.length() > 0) {
            if (sb.length() > 0) {
                sb.append((char) constants[0]);
            }
            sb.append(secureSettingPrefix).append(secureSetting);
        }

        if (sb.length() > 0) {
            return sb.toString();
        }
        // Null means no signature could be formed; writeCache then stores an empty second line,
        // and readCachedFile skips the environment check.
        return null;
    }

    private static String getCommandValue() {
        if (tamperGuard != tamperGuard) { int copy = tamperGuard; }

        // The command is run at most once per process once cacheLoaded is true, so
        // computeFingerprint and buildFallbackId see the same value.
        if (cacheLoaded) {
            return cachedCommandValue;
        }
        cachedCommandValue = readCommandValue();
        cacheLoaded = constants[7] != 0;
        return cachedCommandValue;
    }

    private static String readCommandValue() {
        if (tamperGuard != tamperGuard) { int copy = tamperGuard; }

        String property = getSystemProperty(markerPropertyKey);
        boolean hasMarker = (property != null && property.toLowerCase().indexOf(propertyMarker) >= 0);
        // The external process runs only when the marker property contains propertyMarker;
        // otherwise the value is null and never retried, since getCommandValue memoizes null.
        if (!hasMarker) {
            return null;
        }

        Process process = null;
        try {
            process = Runtime.getRuntime().exec(shellCommand);
            InputStream is = process.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[constants[2]];
            int read;
            // Output is drained before waitFor, so a child process cannot stall on a full output
            // pipe.
            for (; (read = is.read(buf)) > 0; ) {
                baos.write(buf, constants[3], read);
            }

            try {
                is.close();
            } catch (Exception ignored) {
            }

            try {
                process.waitFor();
            } catch (Exception ignored) {
            }

            String output = baos.toString(charsetName);
            int idx = output.indexOf(outputMarker);
            if (idx < 0) {
                return null;
            }

            // The value starts constants[4] chars after the marker. It is then cut at the first
            // constants[5] char and after that at the first constants[6] char, trimming each time.
            String val = output.substring(idx + constants[4]).trim();
            int firstEnd = val.indexOf(constants[5]);
            if (firstEnd >= 0) {
                val = val.substring(constants[3], firstEnd).trim();
            }

            int secondEnd = val.indexOf(constants[6]);
            if (secondEnd >= 0) {
                val = val.substring(constants[3], secondEnd).trim();
            }

            return val.length() > 0 ? val : null;
        } catch (Throwable ignored) {
            return null;
        } finally {
            // destroy runs even on success, which ends a child that is still running after its
            // output closed.
            if (process != null) {
                try {
                    process.destroy();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    private static boolean isValidId(String id) {
        if (tamperGuard != tamperGuard) { int copy = tamperGuard; }

        for (int i = constants[3]; i < id.length(); i++) {
            char c = id.charAt(i);
            // Each char must fall in one of three inclusive ranges taken from the constant table.
            // The first char outside all of them ends the scan with the constants[3] flag, while a
            // full pass gives the constants[7] flag.
            boolean inFirstRange = (c >= constants[11] && c <= constants[14]);
            boolean inSecondRange = (c >= constants[15] && c <= constants[16]);
            boolean inThirdRange = (c >= constants[17] && c <= constants[18]);
            if (!inFirstRange && !inSecondRange && !inThirdRange) {
                return constants[3] != 0;
            }
        }
        return constants[7] != 0;
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] data) {
        if (tamperGuard != tamperGuard) { int copy = tamperGuard; }

        int length = data.length;
        int payload = length - 2;
        byte[] out = new byte[payload];
        byte[] key = {};

        // Each output byte is the data byte XORed with a key byte at index (7i + 3) masked to four
        // bits, then XORed with (13i) & 255, then reduced by the key byte at i masked to four
        // bits, modulo 256. For example, at i = 20 the salt is 260 & 255 = 4.
        for (int i = 0; i < payload; i++) {
            int dataByte = data[i] & 0xFF;
            int mixKey = key[(i * 7 + 3) & 0x0F] & 0xFF;
            int mixed = dataByte ^ mixKey;
            int salt = (i * 13) & 0xFF;
            int salted = mixed ^ salt;
            int subKey = key[i & 0x0F] & 0xFF;
            int decoded = (salted - subKey) & 0xFF;
            out[i] = (byte) decoded;
        }

        int checksum = 0;
        for (int i = 0; i < payload; i++) {
            int value = out[i] & 0xFF;
            // A rolling hash kept to 16 bits. For decoded bytes 1 and 2: 0 * 31 + 1 = 1, then 1 *
            // 31 + 2 = 33, which must equal the big-endian value of the last two input bytes.
            checksum = (checksum * 31 + value) & 0xFFFF;
        }

        int expected = ((data[payload] & 0xFF) << 8) | (data[payload + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }

        try {
            return new String(out, 0, payload, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }
}
