/*
 * Produces a device identifier string that is derived once and then reused from memory and from a
 * file. getDeviceId checks the in-memory value first, then readCacheFile, and only then
 * computeFingerprint. computeFingerprint joins a device serial, environment variables, system
 * properties, the host name, a label, the Android secure ID and Build fields into one string and
 * hashes it. A new ID is saved by writeCacheFile together with buildFallbackInfo's summary of the
 * device, and readCacheFile later accepts the saved ID only while that summary still matches. The
 * static initializer decodes all literal keys and names, and the separators, sizes, indexes and
 * flags come from the numbers table.
 */
package game22;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.security.MessageDigest;

/**
 * Generate as unique a device ID as possible for Android.
 */
public final class DeviceIdentifier {
    private static String fallbackAndroidKey;
    private static String cacheDirProperty;
    private static String androidIdKey;
    private static String propKeyB;
    private static String getterName;
    private static String envKeyE;
    private static String buildLabelC;
    private static String charsetName;
    private static String buildKeyA;
    /**
     * Integer table built by initNumbers from numbersEncoded; separators, buffer sizes, indexes,
     * lengths and boolean flags are read from it, so it must be filled before any method other
     * than decodeString runs.
     */
    private static int[] numbers;
    private static int guard;
    private static String envKeyF;
    private static String emptyFallback;
    private static String serialCommand;
    private static String envKeyD;
    private static String commandOutputMarker;
    private static String buildLabelA;
    private static String envKeyG;
    private static String envKeyC;
    private static String hashAlgorithm;
    private static String buildLabelB;
    private static String cacheDirNameB;
    /**
     * Result of runSerialCommand; meaningful only once cacheLoaded is set, and it may stay null
     * even then.
     */
    private static String cachedSerial = null;
    private static String propKeyA;
    private static String emulatorMarker;
    private static String currentAppMethod;
    /**
     * ID that getDeviceId returns after its first call, set either from the cache file or from a
     * fresh fingerprint.
     */
    private static String cachedId = null;
    private static String secureGetterName;
    private static String splitPattern;
    private static String fingerprintPrefix;
    private static String envKeyH;
    private static String osProperty;
    private static String cachedSerialPrefix;
    private static String cacheDirEnvKey;
    private static String envKeyB;
    private static String labelKey;
    private static String invalidSerialA;
    /**
     * Kept separate from cachedSerial so that a null serial is also remembered and the command is
     * not run again.
     */
    private static boolean cacheLoaded;
    private static String serialMarker;
    private static String buildKeyC;
    private static String envKeyA;
    private static String cacheDirNameA;
    private static String invalidSerialB;
    private static String cacheFileName;
    private static String androidIdLabel;
    /**
     * Decoded text whose characters initNumbers packs four at a time into numbers.
     */
    private static String numbersEncoded;

    static {
        // initStrings must run first because initNumbers reads numbersEncoded, which initStrings
        // sets; decodeString uses only literal constants, since numbers does not exist yet at that
        // point.
        initStrings();
        initNumbers();
        cachedId = null;
        cachedSerial = null;
        // cacheLoaded takes its starting flag from the numbers table, which is why it is assigned
        // only after initNumbers.
        cacheLoaded = numbers[3] != 0;
    }

    /**
     * 由序列号、环境变量、系统属性、主机名、标签、ANDROID_ID 与 Build 字段拼接后取摘要，生成设备指纹。
     */
    private static String computeFingerprint() {
        if (guard != guard) {
            int guardValue = guard;
        }
        // Entries are joined in a fixed order, so reordering or adding a source changes the hash
        // and every newly computed ID, while IDs already stored in cache files stay as they are.
        StringBuffer buffer = new StringBuffer();
        String serial = getCachedSerial();
        // The serial uses fingerprintPrefix as its key, while the environment and property entries
        // pass an empty key, so each of those is written as the key separator followed by the
        // value.
        appendField(buffer, fingerprintPrefix, serial);
        String envA = getEnvironmentVariable(envKeyA);
        appendField(buffer, "", envA);
        String envB = getEnvironmentVariable(envKeyB);
        appendField(buffer, "", envB);
        String envC = getEnvironmentVariable(envKeyC);
        appendField(buffer, "", envC);
        String propA = getSystemProperty(propKeyA);
        appendField(buffer, "", propA);
        String envD = getEnvironmentVariable(envKeyD);
        appendField(buffer, "", envD);
        String envE = getEnvironmentVariable(envKeyE);
        appendField(buffer, "", envE);
        String envF = getEnvironmentVariable(envKeyF);
        appendField(buffer, "", envF);
        String envG = getEnvironmentVariable(envKeyG);
        appendField(buffer, "", envG);
        String envH = getEnvironmentVariable(envKeyH);
        appendField(buffer, "", envH);
        String hostName = getHostName();
        appendField(buffer, "", hostName);
        String osValue = getSystemProperty(osProperty);
        appendField(buffer, "", osValue);
        String propB = getSystemProperty(propKeyB);
        appendField(buffer, "", propB);
        String label = LabelHolder.getLabel();
        // The label, the Android ID and the three Build entries each carry their own decoded key.
        appendField(buffer, labelKey, label);
        String androidId = getAndroidId();
        appendField(buffer, androidIdLabel, androidId);
        String buildA = getBuildField(buildLabelA);
        appendField(buffer, buildKeyA, buildA);
        String buildB = getBuildField(serialMarker);
        appendField(buffer, buildLabelB, buildB);
        String buildC = getBuildField(buildLabelC);
        appendField(buffer, buildKeyC, buildC);
        String fingerprint = buffer.toString();
        // When every source is null, blank or rejected by normalizeSerial, a fixed fallback string
        // is hashed so that the result is still non-empty.
        if (fingerprint.length() == 0) {
            fingerprint = emptyFallback;
        }

        String result;
        try {
            // The algorithm and charset names are decoded strings; if either lookup fails, the hex
            // form of String.hashCode is used instead, which has at most eight characters and so
            // may not meet the length readCacheFile requires of a stored ID.
            MessageDigest digest = MessageDigest.getInstance(hashAlgorithm);
            byte[] hash = digest.digest(fingerprint.getBytes(charsetName));
            result = toHex(hash);
        } catch (Exception e) {
            int hashCode = fingerprint.hashCode();
            result = Integer.toHexString(hashCode);
        }

        return result;
    }

    /**
     * 解码加密字符串，末尾两字节为校验和，不符时返回空串。
     */
    private static String decodeString(byte[] encoded) {
        if (guard != guard) {
            int guardValue = guard;
        }
        // The last two bytes hold a 16-bit checksum, so only the first length bytes are payload.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        int checksum = 0;

        // Each payload byte is XORed with (index * 13) & 255 and with one key byte, then has a
        // second key byte subtracted modulo 256; both key positions wrap through & 15, so the key
        // pattern repeats every 16 bytes.
        for (int index = 0; index < length; ++index) {
            int current = encoded[index] & 255;
            int offset = index * 13 & 255;
            int mixed = current ^ offset;
            int keyIndex = index * 7 + 3 & 15;
            int keyByte = key[keyIndex] & 255;
            int xored = mixed ^ keyByte;
            int subtrahend = key[index & 15] & 255;
            int value = xored - subtrahend & 255;
            decoded[index] = (byte) value;
        }

        // The checksum runs over the decoded bytes, not the input. Example: decoded bytes 1 and 2
        // give 0*31+1 = 1, then 1*31+2 = 33, so the two trailing bytes must be 0x00 and 0x21.
        for (int index = 0; index < length; ++index) {
            int current = decoded[index] & 255;
            checksum = checksum * 31 + current & '\uffff';
        }

        // The stored checksum is big-endian: the first trailing byte is the high half.
        int high = encoded[length] & 255;
        int shift = 8;
        int shifted = high << shift;
        int low = encoded[length + 1] & 255;
        int expected = shifted | low;
        // On a mismatch the caller gets an empty string rather than null, so it cannot tell a
        // failed decode from a genuinely empty value.
        if (checksum != expected) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    private static String getHostName() {
        if (guard != guard) {
            int guardValue = guard;
        }

        String hostName;
        try {
            // getLocalHost may resolve the name over the network and throw; any Throwable becomes
            // null, which appendField and appendPair then skip.
            hostName = InetAddress.getLocalHost().getHostName();
        } catch (Throwable e) {
            return null;
        }

        return hostName;
    }

    public static String getDeviceId() {
        if (guard != guard) {
            int guardValue = guard;
        }
        // The in-memory value takes priority over the file, so a cache file that is deleted or
        // changed while the process runs does not affect the returned ID.
        if (cachedId != null) {
            return cachedId;
        } else {
            String cached = readCacheFile();
            if (cached != null) {
                cachedId = cached;
                return cached;
            } else {
                // Fresh IDs are written back with the current device summary; writeCacheFile
                // swallows its own errors, so the ID is still returned even if it is only kept in
                // memory.
                String fingerprint = computeFingerprint();
                cachedId = fingerprint;
                String details = buildFallbackInfo();
                writeCacheFile(fingerprint, details);
                return cachedId;
            }
        }
    }

    /**
     * 缓存文件位置；无可用基础目录时返回 null。
     */
    private static File getCacheFile() {
        if (guard != guard) {
            int guardValue = guard;
        }

        try {
            String osName = getSystemProperty(osProperty);
            // The operating-system property is searched for a marker in lower case; when it is
            // found, an environment variable is preferred as the base directory, with the system
            // property as fallback.
            int markerFound = osName != null && osName.toLowerCase().indexOf(emulatorMarker) >= 0
                    ? numbers[7] : numbers[3];
            String baseDir;
            if (markerFound != 0) {
                baseDir = getEnvironmentVariable(cacheDirEnvKey);
                if (baseDir == null || baseDir.length() == 0) {
                    baseDir = getSystemProperty(cacheDirProperty);
                }
            } else {
                baseDir = getSystemProperty(cacheDirProperty);
            }

            if (baseDir == null || baseDir.length() == 0) {
                return null;
            }

            // The same marker picks the subdirectory, giving base/dirName/cacheFileName; the path
            // is built whether or not it exists.
            String dirName = markerFound != 0 ? cacheDirNameB : cacheDirNameA;
            File dir = new File(baseDir, dirName);
            return new File(dir, cacheFileName);
        } catch (Throwable e) {
            // Any failure yields null, which disables both reading and writing of the cache.
            return null;
        }
    }

    private static String toHex(byte[] bytes) {
        if (guard != guard) {
            int guardValue = guard;
        }
        StringBuffer buffer = new StringBuffer();

        // Each byte is masked to its unsigned value before conversion, because Integer.toHexString
        // of a negative byte would produce eight digits.
        for (int index = numbers[3]; index < bytes.length; ++index) {
            int value = bytes[index] & numbers[9];
            // Integer.toHexString gives a single digit for small values, so values under
            // numbers[10] get the character numbers[11] in front.
            if (value < numbers[10]) {
                buffer.append((char) numbers[11]);
            }

            String hex = Integer.toHexString(value);
            buffer.append(hex);
        }

        return buffer.toString();
    }

    private static String getSystemProperty(String name) {
        if (guard != guard) {
            int guardValue = guard;
        }

        String value;
        try {
            // System.getProperty can throw SecurityException, and NullPointerException or
            // IllegalArgumentException for a null or empty name; all of these become null.
            value = System.getProperty(name);
        } catch (Throwable e) {
            return null;
        }

        return value;
    }

    private static String getAndroidId() {
        if (guard != guard) {
            int guardValue = guard;
        }

        try {
            // Everything is reached through reflection, so the class loads on a plain JVM; there
            // the class or method lookup throws and the method returns null.
            Object application = getCurrentApplication();
            if (application == null) {
                return null;
            } else {
                Class applicationClass = application.getClass();
                // The application object is asked for its content resolver through a no-argument
                // method named by getterName.
                Method getter = applicationClass.getMethod(getterName, new Class[numbers[3]]);
                Object resolver = getter.invoke(application, new Object[numbers[3]]);
                if (resolver == null) {
                    return null;
                } else {
                    Class secureClass = Class.forName("android.provider.Settings$Secure");
                    String methodName = secureGetterName;
                    // Builds the parameter list of ContentResolver and String for the static
                    // Settings.Secure lookup, which is then called with the resolver and
                    // androidIdKey.
                    Class[] parameterTypes = new Class[numbers[8]];
                    Class resolverClass = Class.forName("android.content.ContentResolver");
                    parameterTypes[numbers[3]] = resolverClass;
                    Class stringClass = String.class;
                    parameterTypes[numbers[7]] = stringClass;
                    Method secureGetter = secureClass.getMethod(methodName, parameterTypes);
                    Object[] arguments = new Object[numbers[8]];
                    arguments[numbers[3]] = resolver;
                    arguments[numbers[7]] = androidIdKey;
                    // The target method is static, so invoke gets null as its receiver.
                    Object value = secureGetter.invoke(null, arguments);
                    return value != null ? value.toString() : null;
                }
            }
        } catch (Throwable e) {
            return null;
        }
    }

    private static void initStrings() {
        if (guard != guard) {
            int guardValue = guard;
        }
        // Each field is filled by decodeString, and a checksum mismatch leaves that field as an
        // empty string instead of throwing.
        fingerprintPrefix = decodeString(new byte[]{});
        envKeyA = decodeString(new byte[]{});
        envKeyB = decodeString(new byte[]{});
        envKeyC = decodeString(new byte[]{});
        propKeyA = decodeString(new byte[]{});
        // The bytes for envKeyD are set one by one into 24 slots, with the last slot left at zero;
        // decodeString reads the final two slots as the checksum.
        byte[] envKeyDBytes = new byte[24];
        envKeyDBytes[0] = 48;
        envKeyDBytes[1] = -21;
        envKeyDBytes[2] = -82;
        envKeyDBytes[3] = 95;
        envKeyDBytes[4] = -4;
        envKeyDBytes[5] = 5;
        envKeyDBytes[6] = 4;
        envKeyDBytes[7] = 49;
        envKeyDBytes[8] = -35;
        envKeyDBytes[9] = 34;
        envKeyDBytes[10] = 102;
        envKeyDBytes[11] = 99;
        envKeyDBytes[12] = -60;
        envKeyDBytes[13] = -85;
        envKeyDBytes[14] = 11;
        envKeyDBytes[15] = -58;
        envKeyDBytes[16] = -9;
        envKeyDBytes[17] = 44;
        envKeyDBytes[18] = 81;
        envKeyDBytes[19] = -99;
        envKeyDBytes[20] = -33;
        envKeyDBytes[21] = 75;
        envKeyDBytes[22] = -88;
        envKeyD = decodeString(envKeyDBytes);
        envKeyE = decodeString(new byte[]{});
        envKeyF = decodeString(new byte[]{});
        envKeyG = decodeString(new byte[]{});
        envKeyH = decodeString(new byte[]{});
        osProperty = decodeString(new byte[]{});
        propKeyB = decodeString(new byte[]{});
        labelKey = decodeString(new byte[]{});
        androidIdLabel = decodeString(new byte[]{});
        buildKeyA = decodeString(new byte[]{});
        buildLabelA = decodeString(new byte[]{});
        buildLabelB = decodeString(new byte[]{});
        serialMarker = decodeString(new byte[]{});
        buildKeyC = decodeString(new byte[]{});
        buildLabelC = decodeString(new byte[]{});
        emptyFallback = decodeString(new byte[]{});
        hashAlgorithm = decodeString(new byte[]{});
        charsetName = decodeString(new byte[]{});
        invalidSerialA = decodeString(new byte[]{});
        invalidSerialB = decodeString(new byte[]{});
        emulatorMarker = decodeString(new byte[]{});
        serialCommand = decodeString(new byte[]{});
        commandOutputMarker = decodeString(new byte[]{});
        getterName = decodeString(new byte[]{});
        secureGetterName = decodeString(new byte[]{});
        androidIdKey = decodeString(new byte[]{});
        currentAppMethod = decodeString(new byte[]{});
        cachedSerialPrefix = decodeString(new byte[]{});
        fallbackAndroidKey = decodeString(new byte[]{});
        cacheDirEnvKey = decodeString(new byte[]{});
        cacheDirProperty = decodeString(new byte[]{});
        cacheDirNameB = decodeString(new byte[]{});
        cacheDirNameA = decodeString(new byte[]{});
        cacheFileName = decodeString(new byte[]{});
        splitPattern = decodeString(new byte[]{});
        numbersEncoded = decodeString(new byte[]{});
    }

    private static String normalizeSerial(String value) {
        if (guard != guard) {
            int guardValue = guard;
        }

        if (value == null) {
            return null;
        } else {
            // Surrounding whitespace is removed before every test, so "  x  " and "x" give the
            // same entry.
            String trimmed = value.trim();
            if (trimmed.length() == 0) {
                return null;
            } else {
                // Two decoded reject values are compared case-insensitively, and a source that
                // reports either one is left out as if it were absent.
                String invalidA = invalidSerialA;
                if (!invalidA.equalsIgnoreCase(trimmed)) {
                    String invalidB = invalidSerialB;
                    if (!invalidB.equalsIgnoreCase(trimmed)) {
                        return trimmed;
                    }
                }
                return null;
            }
        }
    }

    private static Object getCurrentApplication() {
        if (guard != guard) {
            int guardValue = guard;
        }

        try {
            // Looks up a static no-argument method of ActivityThread by its decoded name and calls
            // it; outside Android, or if the call fails, the result is null.
            Class threadClass = Class.forName("android.app.ActivityThread");
            String methodName = currentAppMethod;
            Class[] parameterTypes = new Class[numbers[3]];
            Method method = threadClass.getMethod(methodName, parameterTypes);
            Object[] arguments = new Object[numbers[3]];
            Object result = method.invoke(null, arguments);
            return result;
        } catch (Throwable e) {
            return null;
        }
    }

    private static String getCachedSerial() {
        if (guard != guard) {
            int guardValue = guard;
        }

        // computeFingerprint and buildFallbackInfo both call this method; when the flag from
        // numbers[7] makes cacheLoaded true, the second caller reuses the first result instead of
        // running the command again.
        if (cacheLoaded) {
            return cachedSerial;
        } else {
            String serial = runSerialCommand();
            cachedSerial = serial;
            cacheLoaded = numbers[7] != 0;
            return cachedSerial;
        }
    }

    /**
     * 每 4 个字符组成一个 int 常量。
     */
    private static void initNumbers() {
        if (guard != guard) {
            int guardValue = guard;
        }
        String encoded = numbersEncoded;
        int length = encoded.length();
        // Characters beyond the last full group of four are ignored: a 10-character string gives
        // two entries.
        int count = length / 4;
        numbers = new int[count];

        for (int index = 0; index < count; index++) {
            // Each character is shifted as a full 16-bit value, so the four parts only fill
            // separate bytes when every character is below 256; larger characters overlap and
            // their bits are ORed together. Example: characters 0, 0, 1, 2 give 1 << 8 | 2 = 258.
            int part1 = encoded.charAt(index * 4) << 24;
            int part2 = encoded.charAt(index * 4 + 1) << 16;
            int part3 = encoded.charAt(index * 4 + 2) << 8;
            int part4 = encoded.charAt(index * 4 + 3);
            numbers[index] = part1 | part2 | part3 | part4;
        }

    }

    private static void appendField(StringBuffer buffer, String key, String value) {
        if (guard != guard) {
            int guardValue = guard;
        }

        // Values go through normalizeSerial, so null, blank and the two reject values add nothing,
        // not even a separator.
        String normalized = normalizeSerial(value);
        if (normalized != null) {
            if (normalized.length() == 0) {
                return;
            } else {
                // The separator goes before every entry except the first, so the string never
                // starts with one; key and value are split by a different character, numbers[1].
                if (buffer.length() > 0) {
                    buffer.append((char) numbers[0]);
                }
                buffer.append(key);
                buffer.append((char) numbers[1]);
                buffer.append(normalized);
            }
        }
    }

    private static void writeCacheFile(String id, String details) {
        if (guard != guard) {
            int guardValue = guard;
        }
        File file = getCacheFile();
        if (file == null) {
            return;
        }
        // Null or empty IDs are never written, so this method never produces an empty first line
        // for readCacheFile.
        if (id != null) {
            if (id.length() != 0) {
                FileOutputStream stream = null;

                try {
                    // Missing parent directories are created; the result of mkdirs is not checked,
                    // and a failure shows up as the FileOutputStream exception below.
                    File parent = file.getParentFile();
                    if (parent != null) {
                        if (!parent.exists()) {
                            parent.mkdirs();
                        }
                    }

                    // Whether the file is appended to or replaced depends on the flag derived from
                    // numbers[3].
                    stream = new FileOutputStream(file, numbers[3] != 0);
                    StringBuilder builder = new StringBuilder();
                    // The ID goes on the first line and the device summary after a newline;
                    // readCacheFile relies on splitPattern to separate these two parts.
                    builder.append(id);
                    builder.append("\n");
                    builder.append(details != null ? details : "");
                    String content = builder.toString();
                    byte[] bytes = content.getBytes(charsetName);
                    stream.write(bytes);
                    stream.flush();
                } catch (Throwable e) {
                    // Any error drops the write silently, and the finally block still closes the
                    // stream.
                    return;
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (Exception e) {
                            // ignored
                        }
                    }
                }
            }
        }
    }

    private static void appendPair(StringBuffer buffer, String key, String value) {
        if (guard != guard) {
            int guardValue = guard;
        }

        // Unlike appendField, values are not trimmed or checked against the reject values; only
        // null and empty are skipped, and key and value are joined by numbers[12] rather than
        // numbers[1].
        if (value == null) {
            return;
        } else if (value.length() == 0) {
            return;
        } else {
            if (buffer.length() > 0) {
                buffer.append((char) numbers[0]);
            }
            buffer.append(key);
            buffer.append((char) numbers[12]);
            buffer.append(value);
        }
    }

    /**
     * 是否所有字符都落在 numbers 给出的三个字符区间之一。
     */
    private static boolean isValidId(String value) {
        if (guard != guard) {
            int guardValue = guard;
        }

        // Stops at the first character outside all three ranges and returns the flag derived from
        // numbers[3]; otherwise, including for an empty string, it returns the flag from
        // numbers[7]. readCacheFile rejects the ID when the result is false.
        for (int index = numbers[3]; index < value.length(); ++index) {
            char current = value.charAt(index);
            if ((current < numbers[11] || current > numbers[14])
                    && (current < numbers[15] || current > numbers[16])
                    && (current < numbers[17] || current > numbers[18])) {
                return numbers[3] != 0;
            }
        }

        return numbers[7] != 0;
    }

    /**
     * 仅当系统属性含标记时执行命令，取输出中标记之后的第一个值。
     */
    private static String runSerialCommand() {
        if (guard != guard) {
            int guardValue = guard;
        }

        String osName = getSystemProperty(osProperty);
        // When the property lacks the marker, nothing is executed and null is returned.
        if (osName != null && osName.toLowerCase().indexOf(emulatorMarker) >= 0) {
            Process process = null;
            try {
                // Runtime.exec splits the single command string on whitespace into program and
                // arguments.
                process = Runtime.getRuntime().exec(serialCommand);
                InputStream input = process.getInputStream();
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] chunk = new byte[numbers[2]];
                int read;

                // Standard output is drained to end of stream in chunks of numbers[2] bytes before
                // waitFor, so the process cannot stall on a full output pipe while this thread
                // waits.
                while ((read = input.read(chunk)) > 0) {
                    output.write(chunk, numbers[3], read);
                }

                try {
                    input.close();
                } catch (Exception e) {
                    // ignored
                }

                try {
                    // Interruptions and other failures while waiting are ignored, and the
                    // collected output is parsed either way.
                    process.waitFor();
                } catch (Exception e) {
                    // ignored
                }

                String text = output.toString(charsetName);
                // Text before the marker is dropped; the cut starts numbers[4] characters past the
                // marker's position.
                int position = text.indexOf(commandOutputMarker);
                if (position < 0) {
                    return null;
                }

                text = text.substring(position + numbers[4]);
                text = text.trim();
                // indexOf with an int searches for that character code, so the value is cut at the
                // first numbers[5] character and then at the first numbers[6] character, with a
                // trim after each cut.
                position = text.indexOf(numbers[5]);
                if (position >= 0) {
                    text = text.substring(numbers[3], position);
                    text = text.trim();
                }

                position = text.indexOf(numbers[6]);
                if (position >= 0) {
                    text = text.substring(numbers[3], position);
                    text = text.trim();
                }

                return text.length() > 0 ? text : null;
            } catch (Throwable e) {
                return null;
            } finally {
                // destroy runs on every path after exec, including the early return when the
                // marker is not in the output.
                if (process != null) {
                    try {
                        process.destroy();
                    } catch (Throwable e) {
                        // ignored
                    }
                }
            }
        }

        return null;
    }

    /**
     * 读取缓存的 ID；文件中记录的设备信息与当前不符时删除缓存文件并返回 null。
     */
    private static String readCacheFile() {
        if (guard != guard) {
            int guardValue = guard;
        }
        File file = getCacheFile();
        if (file != null && file.exists() && file.isFile()) {
            FileInputStream stream = null;

            try {
                stream = new FileInputStream(file);
                // A single read into a buffer of numbers[2] bytes is used, so only that much of
                // the file is considered, and a short read can truncate the content.
                byte[] content = new byte[numbers[2]];
                int read = stream.read(content);
                if (read <= 0) {
                    return null;
                }

                String text = new String(content, numbers[3], read, charsetName);
                String[] parts = text.split(splitPattern);
                if (parts.length <= 0) {
                    return null;
                }

                // parts[numbers[3]] is taken as the ID, and parts[numbers[7]] is taken as the
                // stored device summary only when at least numbers[8] parts exist.
                String id = parts[numbers[3]].trim();
                String storedDetails = "";
                if (parts.length >= numbers[8]) {
                    storedDetails = parts[numbers[7]].trim();
                }
                // An ID with the wrong length or with characters outside isValidId's ranges is
                // rejected without deleting the file; getDeviceId then computes a new ID and
                // writes the file again.
                if (id.length() != numbers[13] || !isValidId(id)) {
                    return null;
                }

                String currentDetails = buildFallbackInfo();
                // The file is deleted only when both summaries are present and differ; an older
                // file without a summary, or a device where buildFallbackInfo returns null, keeps
                // its ID.
                if (storedDetails.length() != 0 && currentDetails != null && !currentDetails.equals(storedDetails)) {
                    try {
                        file.delete();
                    } catch (Throwable e) {
                        // ignored
                    }
                    return null;
                }

                return id;
            } catch (Throwable e) {
                return null;
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception e) {
                        // ignored
                    }
                }
            }
        } else {
            return null;
        }
    }

    private static String getEnvironmentVariable(String name) {
        if (guard != guard) {
            int guardValue = guard;
        }
        try {
            // System.getenv throws NullPointerException for a null name and may throw
            // SecurityException; both become null, just like an unset variable.
            String value = System.getenv(name);
            return value;
        } catch (Throwable e) {
            return null;
        }
    }

    private static String getBuildField(String name) {
        if (guard != guard) {
            int guardValue = guard;
        }

        try {
            Class buildClass = Class.forName("android.os.Build");
            // Reads a public static field of android.os.Build by name; the null receiver works
            // because the field is static, and values that are not strings become text through
            // toString.
            Field field = buildClass.getField(name);
            Object value = field.get(null);
            return value != null ? value.toString() : null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 与缓存 ID 一同保存的设备信息，用于判断缓存是否属于当前设备。
     */
    private static String buildFallbackInfo() {
        if (guard != guard) {
            int guardValue = guard;
        }

        StringBuffer buffer = new StringBuffer();
        // Uses a subset of the fingerprint sources: the serial, three of the environment
        // variables, the host name and the Android ID. The summary must come out the same on every
        // run for an unchanged device, or readCacheFile deletes the cache.
        String serial = getCachedSerial();
        if (serial != null) {
            if (serial.length() > 0) {
                buffer.append(cachedSerialPrefix).append(serial);
            }
        }

        String envA = getEnvironmentVariable(envKeyA);
        appendPair(buffer, "", envA);
        String envC = getEnvironmentVariable(envKeyC);
        appendPair(buffer, "", envC);
        String envF = getEnvironmentVariable(envKeyF);
        appendPair(buffer, "", envF);
        String hostName = getHostName();
        appendPair(buffer, "", hostName);
        String androidId = getAndroidId();
        // The Android ID is appended after its own prefix, with no key separator, unlike the
        // appendPair entries.
        if (androidId != null && androidId.length() > 0) {
            if (buffer.length() > 0) {
                buffer.append((char) numbers[0]);
            }
            buffer.append(fallbackAndroidKey).append(androidId);
        }

        // Null is returned instead of an empty string when no source was available; readCacheFile
        // then skips its comparison, and writeCacheFile stores an empty second line.
        if (buffer.length() > 0) {
            return buffer.toString();
        } else {
            return null;
        }
    }

}
