/*
 * Produces a per-device identifier: getDeviceId returns an in-memory value if one is held,
 * otherwise an ID read back from a file, otherwise a new hash built from environment variables,
 * system properties, the host name, a label, an Android secure setting and Android build fields,
 * which it then writes to that file. The static initializer decodes every string constant and then
 * builds an int table from one of them, and all methods read that table for separator characters,
 * buffer sizes, indices and boolean results. The file also stores a fingerprint from
 * buildFallbackInfo, and a later read drops the stored ID when that fingerprint no longer matches.
 * Platform-specific sources are reached by reflection, and each failure becomes null so that
 * source is simply left out.
 */
package game20;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.security.MessageDigest;

public final class DeviceIdentity {
    /**
     * String constants assigned by initStrings in the static initializer; they hold the
     * environment keys, property keys, labels, file names and method names the methods below look
     * up.
     */
    private static String firstEnvKey;
    private static String secondEnvKey;
    private static String thirdEnvKey;
    private static String firstPropertyKey;
    private static String fourthEnvKey;
    private static String fifthEnvKey;
    private static String sixthEnvKey;
    private static String seventhEnvKey;
    private static String eighthEnvKey;
    private static String platformProperty;
    private static String secondPropertyKey;
    private static String labelsFieldLabel;
    private static String secureSettingLabel;
    private static String firstBuildLabel;
    private static String firstBuildField;
    private static String secondBuildLabel;
    private static String secondBuildField;
    private static String thirdBuildLabel;
    private static String thirdBuildField;
    private static String emptyIdFallback;
    private static String digestAlgorithm;
    private static String charsetName;
    private static String ignoredValue;
    private static String otherIgnoredValue;
    private static String platformMarker;
    private static String shellCommand;
    private static String commandOutputMarker;
    private static String contentResolverMethodName;
    private static String secureStringMethodName;
    private static String secureSettingName;
    private static String contextGetterMethodName;
    private static String commandValuePrefix;
    private static String secureSettingPrefix;
    private static String storageEnvKey;
    private static String storageDirProperty;
    private static String primaryFileName;
    private static String fallbackFileName;
    private static String idFileName;
    private static String lineSeparatorRegex;
    private static String numericTableSource;

    // 아래 함수에서 잘못된 것을 통해(조건의 앞뒤가 같은 함수) false를 꾸미기 위해 사용
    private static int opaqueCheckValue;

    /**
     * The fixed order of the appendField calls defines the hashed material, so reordering, adding
     * or removing a source changes every newly computed ID, while IDs already on file are still
     * read back.
     */
    private static String computeDeviceHash() {
        if (opaqueCheckValue != opaqueCheckValue) { int unused = opaqueCheckValue; }
        StringBuffer raw = new StringBuffer();
        // getCachedCommandValue runs the command at most once per class load, so this value and
        // the one in buildFallbackInfo always come from the same run.
        appendField(raw, commandValueLabel, getCachedCommandValue());

        // An empty label puts only the separator and the value in the material; appendField skips
        // null, blank and ignored values, so a missing source leaves no trace.
        appendField(raw, "", getEnvironmentValue(firstEnvKey));
        appendField(raw, "", getEnvironmentValue(secondEnvKey));
        appendField(raw, "", getEnvironmentValue(thirdEnvKey));
        appendField(raw, "", getSystemProperty(firstPropertyKey));

        appendField(raw, "", getEnvironmentValue(fourthEnvKey));
        appendField(raw, "", getEnvironmentValue(fifthEnvKey));
        appendField(raw, "", getEnvironmentValue(sixthEnvKey));
        appendField(raw, "", getEnvironmentValue(seventhEnvKey));
        appendField(raw, "", getEnvironmentValue(eighthEnvKey));
        appendField(raw, "", getHostName17());

        appendField(raw, "", getSystemProperty(platformProperty));
        appendField(raw, "", getSystemProperty(secondPropertyKey));

        appendField(raw, labelsFieldLabel, Labels.getLabel());
        appendField(raw, secureSettingLabel, readSecureSetting());
        appendField(raw, firstBuildLabel, getBuildField(firstBuildField));
        appendField(raw, secondBuildLabel, getBuildField(secondBuildField));
        appendField(raw, thirdBuildLabel, getBuildField(thirdBuildField));

        String material = raw.toString();
        // The material is empty only when every source was skipped, and every such device then
        // hashes the same fallback constant and gets the same ID.
        if (material.length() == 0) {
            material = emptyIdFallback;
        }

        try {
            MessageDigest digest = MessageDigest.getInstance(digestAlgorithm);
            byte[] hash = digest.digest(material.getBytes(charsetName));
            return toHexString(hash);
        } catch (Exception e) {
            // 다이제스트를 쓸 수 없어도 빈 문자열 대신 안정적인 값을 만들어 둔다.
        }

        // Only reached when the digest algorithm or charset is unavailable; the result is shorter
        // than a digest, so readCachedId's fixed-length check will reject it when it is read back.
        return Integer.toHexString(material.hashCode());
    }

    /**
     * 호스트 이름을 얻지 못하면 null을 돌려준다.
     */
    private static String getHostName17() {
        // Catching Throwable turns an unresolvable host and a SecurityException alike into null.
        if (opaqueCheckValue != opaqueCheckValue) { int unused = opaqueCheckValue; }
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Throwable t) {
            return null;
        }
    }

    // 캐시된 값, ID 파일, 새로 계산한 해시 순으로 장치 ID를 얻는다
    public static String getDeviceId() {
        if (opaqueCheckValue != opaqueCheckValue) { int unused = opaqueCheckValue; }
        // The in-memory value wins for the rest of the process, even if the ID file is later
        // changed or removed.
        if (cachedId != null) {
            return cachedId;
        }

        // The file is consulted before hashing so that the ID survives restarts; readCachedId
        // returns null when the file is missing, malformed or its fingerprint no longer matches.
        String fromFile = readCachedId();
        if (fromFile != null) {
            cachedId = fromFile;
            return cachedId;
        }

        String computed = computeDeviceHash();
        cachedId = computed;
        // The fingerprint is built fresh here, the same way readCachedId rebuilds it for
        // comparison; a failed write is ignored and the computed ID is still cached and returned.
        writeIdFile(computed, buildFallbackInfo());
        return cachedId;
    }

    /**
     * Chooses the ID file path: when the platform property contains the marker, the directory
     * comes from an environment variable with a system property as fallback, otherwise from the
     * property alone, and the subdirectory name differs between the two cases.
     */
    private static File getIdFile() {
        if (opaqueCheckValue != opaqueCheckValue) { int unused = opaqueCheckValue; }
        try {
            String platform = getSystemProperty(platformProperty);
            // platformMatches gets numericTable[7] when the marker is found and numericTable[3]
            // otherwise; the branches below treat nonzero as the marker case.
            int platformMatches = platform != null && platform.toLowerCase().indexOf(platformMarker) >= 0
                    ? numericTable[7] : numericTable[3];

            String basePath = null;
            if (platformMatches != 0) {
                basePath = getEnvironmentValue(storageEnvKey);
                if (basePath == null || basePath.length() == 0) {
                    basePath = getSystemProperty(storageDirProperty);
                }
            } else {
                basePath = getSystemProperty(storageDirProperty);
            }

            // With no usable base directory there is no file, and callers then skip both reading
            // and writing.
            if (basePath == null || basePath.length() == 0) {
                return null;
            }

            String dirName = platformMatches != 0 ? primaryFileName : fallbackFileName;
            File dir = new File(basePath, dirName);
            return new File(dir, idFileName);
        } catch (Throwable t) {
            return null;
        }
    }

    private static String toHexString(byte[] bytes) {
        if (opaqueCheckValue != opaqueCheckValue) { int unused = opaqueCheckValue; }
        StringBuffer sb = new StringBuffer();
        // Each byte is masked with numericTable[9] to an unsigned value; one below
        // numericTable[10] is preceded by the character numericTable[11], padding the shorter hex
        // output before it is appended.
        for (int i = numericTable[3]; i < bytes.length; i++) {
            int v = bytes[i] & numericTable[9];
            if (v < numericTable[10]) {
                sb.append((char) numericTable[11]);
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }

    private static String getSystemProperty(String key) {
        if (opaqueCheckValue != opaqueCheckValue) { int unused = opaqueCheckValue; }
        try {
            // A null key makes System.getProperty throw, and a security manager may throw too;
            // both become null here.
            return System.getProperty(key);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Runs a reflection chain: the system context from getSystemContext, then its no-argument
     * resolver getter, then the static Settings.Secure lookup with that resolver and the setting
     * name; off Android the class lookup fails and the result is null.
     */
    private static String readSecureSetting() {
        if (opaqueCheckValue != opaqueCheckValue) { int unused = opaqueCheckValue; }
        try {
            Object context = getSystemContext();
            if (context == null) {
                return null;
            }

            Object resolver = context.getClass()
                    .getMethod(contentResolverMethodName, new Class[numericTable[3]])
                    .invoke(context, new Object[numericTable[3]]);
            if (resolver == null) {
                return null;
            }

            Class settingsSecure = Class.forName("android.provider.Settings$Secure");
            String methodName = secureStringMethodName;
            // The resolver and the setting name go into the slots numericTable[3] and
            // numericTable[7], matching the parameter types set at those same indices.
            Class[] parameterTypes = new Class[numericTable[8]];
            parameterTypes[numericTable[3]] = Class.forName("android.content.ContentResolver");
            parameterTypes[numericTable[7]] = String.class;
            Method method = settingsSecure.getMethod(methodName, parameterTypes);
            Object[] arguments = new Object[numericTable[8]];
            arguments[numericTable[3]] = resolver;
            arguments[numericTable[7]] = secureSettingName;
            Object value = method.invoke(null, arguments);
            return value != null ? value.toString() : null;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Must run before initNumericConstants, which reads numericTableSource, and before any method
     * that uses these strings.
     */
    private static void initStrings() {
        if (opaqueCheckValue != opaqueCheckValue) { int unused = opaqueCheckValue; }
        commandValueLabel = decodeString(new byte[]{});
        firstEnvKey = decodeString(new byte[]{});
        secondEnvKey = decodeString(new byte[]{});
        thirdEnvKey = decodeString(new byte[]{});
        firstPropertyKey = decodeString(new byte[]{});
        fourthEnvKey = decodeString(new byte[]{48, (byte) -21, (byte) -82, 95, (byte) -4, 5, 4, 49, (byte) -35, 34, 102, 99, (byte) -60, (byte) -85, 11, (byte) -58, (byte) -9, 44, 81, (byte) -99, (byte) -33, 75, (byte) -88, 0});
        fifthEnvKey = decodeString(new byte[]{});
        sixthEnvKey = decodeString(new byte[]{});
        seventhEnvKey = decodeString(new byte[]{});
        eighthEnvKey = decodeString(new byte[]{});
        platformProperty = decodeString(new byte[]{});
        secondPropertyKey = decodeString(new byte[]{});
        labelsFieldLabel = decodeString(new byte[]{});
        secureSettingLabel = decodeString(new byte[]{});
        firstBuildLabel = decodeString(new byte[]{});
        firstBuildField = decodeString(new byte[]{});
        secondBuildLabel = decodeString(new byte[]{});
        secondBuildField = decodeString(new byte[]{});
        thirdBuildLabel = decodeString(new byte[]{});
        thirdBuildField = decodeString(new byte[]{});
        emptyIdFallback = decodeString(new byte[]{});
        digestAlgorithm = decodeString(new byte[]{});
        charsetName = decodeString(new byte[]{});
        ignoredValue = decodeString(new byte[]{});
        otherIgnoredValue = decodeString(new byte[]{});
        platformMarker = decodeString(new byte[]{});
        shellCommand = decodeString(new byte[]{});
        commandOutputMarker = decodeString(new byte[]{});
        contentResolverMethodName = decodeString(new byte[]{});
        secureStringMethodName = decodeString(new byte[]{});
        secureSettingName = decodeString(new byte[]{});
        contextGetterMethodName = decodeString(new byte[]{});
        commandValuePrefix = decodeString(new byte[]{});
        secureSettingPrefix = decodeString(new byte[]{});
        storageEnvKey = decodeString(new byte[]{});
        storageDirProperty = decodeString(new byte[]{});
        primaryFileName = decodeString(new byte[]{});
        fallbackFileName = decodeString(new byte[]{});
        idFileName = decodeString(new byte[]{});
        lineSeparatorRegex = decodeString(new byte[]{});
        numericTableSource = decodeString(new byte[]{});
    }

    /**
     * The input is the encoded payload followed by two check bytes; each payload byte is XORed
     * with (i*13)&0xFF and with key byte ((i*7)+3)&0x0F, then has key byte i&0x0F subtracted, so
     * the key is indexed modulo 16.
     */
    private static String decodeString(byte[] encoded) {
        if (opaqueCheckValue != opaqueCheckValue) { int unused = opaqueCheckValue; }
        int len = encoded.length - 2;
        byte[] result = new byte[len];
        byte[] k = {};
        for (int i = 0; i < len; i++) {
            result[i] = (byte) ((((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (k[((i * 7) + 3) & 0x0F] & 0xFF)) - (k[i & 0x0F] & 0xFF));
        }
        int hash = 0;
        // Check hash with multiplier 31 kept to 16 bits; for decoded bytes 65 and 66 it is 65,
        // then 65*31+66 = 2081, stored as the check bytes 0x08 and 0x21.
        for (int i = 0; i < len; i++) {
            hash = ((hash * 31) + (result[i] & 0xFF)) & 0xFFFF;
        }
        int stored = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        // The two trailing bytes form a big-endian value; a mismatch returns an empty string
        // instead of garbled text.
        if (hash != stored) return "";
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Turns null, blank and either of the two ignored values into null, comparing after trimming
     * and ignoring case, so appendField treats all of them as missing.
     */
    private static String normalizeValue(String value) {
        if (opaqueCheckValue != opaqueCheckValue) { int unused = opaqueCheckValue; }
        if (value == null) {
            return null;
        }

        String trimmed = value.trim();
        if (trimmed.length() == 0) {
            return null;
        }

        if (ignoredValue.equalsIgnoreCase(trimmed) || otherIgnoredValue.equalsIgnoreCase(trimmed)) {
            return null;
        }

        return trimmed;
    }

    /**
     * Calls a static no-argument method of ActivityThread by name via reflection; off Android, or
     * if the method is absent or throws, the result is null and readSecureSetting gives up.
     */
    private static Object getSystemContext() {
        if (opaqueCheckValue != opaqueCheckValue) { int unused = opaqueCheckValue; }
        try {
            Class activityThread = Class.forName("android.app.ActivityThread");
            java.lang.reflect.Method method = activityThread.getMethod(
                    contextGetterMethodName,
                    new Class[numericTable[3]]);
            return method.invoke(null, new Object[numericTable[3]]);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Process-wide ID held after the first getDeviceId call.
     */
    private static String cachedId;
    /**
     * The loaded flag separates "not run yet" from "ran and got null", so a failed command is not
     * run again.
     */
    private static String cachedCommandValue;
    private static boolean commandValueLoaded;
    private static String commandValueLabel;
    /**
     * Filled by initNumericConstants; holds the separator characters, buffer size, string offsets,
     * character ranges and the boolean sources used throughout.
     */
    private static int[] numericTable;

    static {
        initStrings();
        initNumericConstants();
        cachedId = null;
        cachedCommandValue = null;
        // This sets the "not loaded" state from numericTable[3], while getCachedCommandValue marks
        // it loaded from numericTable[7]; the two entries must stay different from each other in
        // truth value.
        commandValueLoaded = numericTable[3] != 0;
    }

    private static void initNumericConstants() {
        if (opaqueCheckValue != opaqueCheckValue) { int unused = opaqueCheckValue; }
        String data = numericTableSource;
        // Every four characters of the source form one int, with the first character as the
        // highest byte, so characters 0,0,1,0 give 256; leftover characters beyond a multiple of
        // four are ignored.
        int count = data.length() / 4;
        numericTable = new int[count];
        for (int i = 0; i < count; i++) {
            int v3 = data.charAt(i * 4);
            int v2 = data.charAt(i * 4 + 1);
            int v1 = data.charAt(i * 4 + 2);
            int v0 = data.charAt(i * 4 + 3);
            numericTable[i] = ((v3 << 24) | (v2 << 16) | (v1 << 8) | v0);
        }
    }

    // 구분자와 key-value 형식으로 이어 붙인다.
    private static void appendField(StringBuffer buffer, String label, String value) {
        if (opaqueCheckValue != opaqueCheckValue) { int unused = opaqueCheckValue; }
        value = normalizeValue(value);
        // The separator numericTable[0] goes only between entries, never before the first, and the
        // label is joined to the value by numericTable[1].
        if (value == null || value.length() == 0) {
            return;
        }

        if (buffer.length() > 0) {
            buffer.append((char) numericTable[0]);
        }
        buffer.append(label).append((char) numericTable[1]).append(value);
    }

    // 모든 쓰기를 best-effort로 처리한다.
    private static void writeIdFile(String computed, String fallbackInfo) {
        if (opaqueCheckValue != opaqueCheckValue) { int unused = opaqueCheckValue; }
        File target = getIdFile();
        // An empty or null ID is never written.
        if (target == null || computed == null || computed.length() == 0) {
            return;
        }

        FileOutputStream out = null;
        try {
            File parent = target.getParentFile();
            // The return value of mkdirs is not checked; if the directory could not be made,
            // opening the stream throws and the catch below swallows it.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }

            // The append mode comes from numericTable[3].
            out = new FileOutputStream(target, numericTable[3] != 0);
            // The first line is the ID and the second the fingerprint, or empty, which is the
            // layout readCachedId splits on.
            String payload = computed + "\n" + (fallbackInfo != null ? fallbackInfo : "");
            out.write(payload.getBytes(charsetName));
            out.flush();
        } catch (Throwable ignore) {
            // 쓰기 실패는 조용히 무시한다.
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * Unlike appendField, the value is not normalized, so padding and ignored values are kept, and
     * the label is joined by numericTable[12] instead of numericTable[1]; since the fingerprint is
     * compared as a whole string, changing this invalidates stored files.
     */
    private static void appendOptionalField(StringBuffer buffer, String label, String value) {
        if (opaqueCheckValue != opaqueCheckValue) { int unused = opaqueCheckValue; }
        if (value == null || value.length() == 0) {
            return;
        }

        if (buffer.length() > 0) {
            buffer.append((char) numericTable[0]);
        }
        buffer.append(label).append((char) numericTable[12]).append(value);
    }

    private static boolean isPlausibleId(String value) {
        if (opaqueCheckValue != opaqueCheckValue) { int unused = opaqueCheckValue; }
        // Returns the numericTable[7] result only when every character lies in one of the
        // inclusive ranges [11..14], [15..16] or [17..18]; the padding character from toHexString
        // is the lower bound of the first range.
        for (int i = numericTable[3]; i < value.length(); ++i) {
            char ch = value.charAt(i);
            if ((ch < numericTable[11] || ch > numericTable[14]) &&
                    (ch < numericTable[15] || ch > numericTable[16]) &&
                    (ch < numericTable[17] || ch > numericTable[18])) {
                return numericTable[3] != 0;
            }
        }
        return numericTable[7] != 0;
    }

    // 플랫폼 속성이 표식을 포함할 때만 명령을 실행한다.
    // 명령 실행은 권한이나 환경에 따라 실패할 수 있으므로 try-catch로 감싼다.
    private static String readCommandValue() {
        if (opaqueCheckValue != opaqueCheckValue) { int unused = opaqueCheckValue; }
        String platform = getSystemProperty(platformProperty);
        // Without the marker in the platform property no process is started and the command value
        // stays null.
        if (platform == null || platform.toLowerCase().indexOf(platformMarker) < 0) {
            return null;
        }

        Process process = null;
        try {
            process = Runtime.getRuntime().exec(shellCommand);
            InputStream in = process.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[numericTable[2]];
            int n;

            // Reads the whole standard output in chunks of numericTable[2] bytes until read
            // returns zero or end of stream.
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, numericTable[3], n);
            }

            try {
                in.close();
            } catch (Exception ignore) {
            }
            try {
                process.waitFor();
            } catch (Exception ignore) {
            }

            String output = buffer.toString(charsetName);
            int markerIndex = output.indexOf(commandOutputMarker);
            if (markerIndex < 0) {
                return null;
            }

            // The value starts numericTable[4] characters past the start of the marker and is cut
            // at the first character with code numericTable[5], then again at numericTable[6],
            // trimming each time.
            String value = output.substring(markerIndex + numericTable[4]).trim();
            int stopIndex = value.indexOf(numericTable[5]);
            if (stopIndex >= 0) {
                value = value.substring(numericTable[3], stopIndex).trim();
            }
            int secondStopIndex = value.indexOf(numericTable[6]);
            if (secondStopIndex >= 0) {
                value = value.substring(numericTable[3], secondStopIndex).trim();
            }

            return value.length() > 0 ? value : null;
        } catch (Throwable ignore) {
            return null;
        } finally {
            if (process != null) {
                try {
                    // The process is destroyed in every case, including when reading or decoding
                    // threw.
                    process.destroy();
                } catch (Throwable ignore) {
                }
            }
        }
    }

    // 파일은 `ID\n핑거프린트` 형식이다.
    // 저장된 핑거프린트가 있고 현재 값과 다를 때만 파일을 지우고 null을 돌려준다.
    private static String readCachedId() {
        if (opaqueCheckValue != opaqueCheckValue) { int unused = opaqueCheckValue; }
        File target = getIdFile();
        if (target == null || !target.exists() || !target.isFile()) {
            return null;
        }

        FileInputStream in = null;
        try {
            in = new FileInputStream(target);
            byte[] buffer = new byte[numericTable[2]];
            // A single read of at most numericTable[2] bytes is taken, so anything beyond that
            // first read is ignored.
            int n = in.read(buffer);
            if (n <= 0) {
                return null;
            }

            String content = new String(buffer, numericTable[3], n, charsetName);
            String[] lines = content.split(lineSeparatorRegex);
            if (lines.length <= 0) {
                return null;
            }
            String storedId = lines[numericTable[3]].trim();
            // A file without a second line yields an empty stored fingerprint, which skips the
            // comparison below and keeps the ID.
            String storedFingerprint = lines.length >= numericTable[8] ? lines[numericTable[7]].trim() : "";

            // A stored ID of the wrong length or with characters outside the allowed ranges is
            // rejected without deleting the file; getDeviceId then computes and writes a new one.
            if (storedId.length() != numericTable[13] || !isPlausibleId(storedId)) {
                return null;
            }

            // A host name, environment value or secure setting that changes between runs alters
            // this fingerprint and so removes the file on the next read.
            String currentFingerprint = buildFallbackInfo();
            if (storedFingerprint.length() != 0 &&
                    currentFingerprint != null &&
                    !currentFingerprint.equals(storedFingerprint)) {
                try {
                    target.delete();
                } catch (Throwable ignore) {
                }
                return null;
            }

            return storedId;
        } catch (Throwable ignore) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    private static String getEnvironmentValue(String key) {
        if (opaqueCheckValue != opaqueCheckValue) { int unused = opaqueCheckValue; }
        try {
            // A null key makes System.getenv throw, which becomes null here.
            return System.getenv(key);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Reads a public static field of android.os.Build by name; off Android, or for an unknown
     * field, the result is null.
     */
    private static String getBuildField(String fieldName) {
        if (opaqueCheckValue != opaqueCheckValue) { int unused = opaqueCheckValue; }
        try {
            Class buildClass = Class.forName("android.os.Build");
            Object value = buildClass.getField(fieldName).get(null);
            return value != null ? value.toString() : null;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Builds the fingerprint from a subset of the hash sources: the prefixed command value first,
     * then three environment values and the host name, then the prefixed secure setting; it
     * returns null when none is present.
     */
    private static String buildFallbackInfo() {
        if (opaqueCheckValue != opaqueCheckValue) { int unused = opaqueCheckValue; }
        StringBuffer raw = new StringBuffer();
        String commandValue = getCachedCommandValue();
        if (commandValue != null && commandValue.length() > 0) {
            // The command value is the first entry when present, so no separator precedes it.
            raw.append(commandValuePrefix).append(commandValue);
        }

        appendOptionalField(raw, "", getEnvironmentValue(firstEnvKey));
        appendOptionalField(raw, "", getEnvironmentValue(thirdEnvKey));
        appendOptionalField(raw, "", getEnvironmentValue(sixthEnvKey));
        appendOptionalField(raw, "", getHostName17());

        String secureSetting = readSecureSetting();
        if (secureSetting != null && secureSetting.length() > 0) {
            // The secure setting is appended directly with its own prefix, not through
            // appendOptionalField, so no label character appears before it.
            if (raw.length() > 0) {
                raw.append((char) numericTable[0]);
            }
            raw.append(secureSettingPrefix).append(secureSetting);
        }

        return raw.length() > 0 ? raw.toString() : null;
    }

    /**
     * Caches the command result for the whole process; computeDeviceHash and buildFallbackInfo may
     * both be called within one getDeviceId call, and the command still runs only once.
     */
    private static String getCachedCommandValue() {
        if (opaqueCheckValue != opaqueCheckValue) { int unused = opaqueCheckValue; }
        if (commandValueLoaded) {
            return cachedCommandValue;
        }

        cachedCommandValue = readCommandValue();
        commandValueLoaded = numericTable[7] != 0;
        return cachedCommandValue;
    }
}
