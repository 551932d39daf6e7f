/*
 * Produces a per-device identifier string and keeps it across runs in a file. getDeviceId returns
 * the in-memory value if set, else a stored id from readCachedDeviceId, else a digest from
 * computeHash of serial, environment, system-property, host, Android ID and Build data, which
 * saveDeviceId then writes with a details line from collectDeviceDetails. All state is static:
 * decoded strings, an int table read by index, the cached id and the memoized serial. The static
 * initializer must fill the strings before the table, because the table is unpacked from one of
 * them.
 */
package game14;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.security.MessageDigest;

/**
 * 设备ID工具类
 * 用于生成和管理设备的唯一标识
 */
public final class DeviceId {
    // 解码得到的字符串常量及缓存状态
    private static String homePropKey;
    private static String digestAlgorithm;
    private static String androidIdKey;
    private static String envKeyD;
    private static String labelC;
    private static String labelB;
    private static String fallbackHash;
    private static String labelD;
    private static String labelA;
    private static String hostPropKey;
    private static String buildFieldC;
    private static String ignoredValueB;
    private static String headerLabel;
    private static String buildFieldA;
    private static String labelE;
    private static String envKeyC;
    private static String envKeyG;
    private static String settingsGetterMethod;
    private static String envKeyE;
    private static String shellCommand;
    private static String contentResolverMethod;
    /**
     * Filled by getCachedSerial; it may legitimately be null, so serialResolved rather than a null
     * check records whether the lookup already ran.
     */
    private static String cachedSerial;
    private static String envKeyH;
    private static String ignoredValueA;
    private static String storageEnvKey;
    private static String androidIdLabel;
    private static boolean serialResolved;
    private static String propKeyA;
    private static String activityThreadMethod;
    private static String envKeyF;
    private static String envKeyA;
    private static String serialPrefix;
    private static String idFileName;
    /**
     * Source text for the constants table; initConstants unpacks it after initStrings has set it.
     */
    private static String encodedConstants;
    private static int opaqueInt;
    private static String charset;
    private static String serialMarker;
    private static String idFileNameAlt;
    private static String idFileSuffix;
    private static String envKeyB;
    private static String osPropKey;
    private static String buildFieldB;
    private static String osMarker;
    private static String splitRegex;
    
    // 解码得到的整数常量表
    private static int[] constants;
    
    // 常量索引定义
    private static final int CONST_ENTRY_SEPARATOR = 0;
    /**
     * Positions in the constants table; the names describe intended use, but each value comes only
     * from the unpacked table, and an index past its end throws ArrayIndexOutOfBoundsException
     * where it is read.
     */
    private static final int CONST_VALUE_SEPARATOR = 1;
    private static final int CONST_BUFFER_SIZE = 2;
    private static final int CONST_ZERO = 3;
    private static final int CONST_MARKER_OFFSET = 4;
    private static final int CONST_VALUE_END = 5;
    private static final int CONST_VALUE_END_ALT = 6;
    private static final int CONST_ONE = 7;
    private static final int CONST_TWO = 8;
    private static final int CONST_MASK_00FF = 9;
    private static final int CONST_MIN_HEX_VALUE = 10;
    private static final int CONST_ZERO_CHAR = 11;
    private static final int CONST_LABEL_SEPARATOR = 12;
    private static final int CONST_DEVICE_ID_LENGTH = 13;
    private static final int CONST_NINE = 14;
    private static final int CONST_LOWERCASE_A = 15;
    private static final int CONST_LOWERCASE_Z = 16;
    private static final int CONST_UPPERCASE_A = 17;
    private static final int CONST_UPPERCASE_Z = 18;

    // 缓存设备ID
    private static String cachedDeviceId;

    // 初始化常量与缓存状态
    static {
        // Order matters: initConstants reads encodedConstants, which only initStrings assigns.
        initStrings();
        initConstants();
        cachedDeviceId = null;
        cachedSerial = null;
        // The starting flag is a table value, not a literal, so whether the first getCachedSerial
        // call runs the command depends on that entry.
        serialResolved = (constants[CONST_ZERO] != 0);
    }

    // 计算哈希值
    private static String computeHash() {
        StringBuffer stringBuffer;
        if (opaqueInt != opaqueInt) {
            int v = opaqueInt;
        }
        // Entries are appended in a fixed order, and each value that sanitize rejects is dropped,
        // so the digest input depends on both which sources answer and their order.
        stringBuffer = new StringBuffer();
        // Only this entry and the last five carry labels; the middle entries use empty labels, so
        // they begin directly with the value separator.
        appendEntry(stringBuffer, headerLabel, getCachedSerial());
        appendEntry(stringBuffer, "", getEnvironmentValue(envKeyA));
        appendEntry(stringBuffer, "", getEnvironmentValue(envKeyB));
        appendEntry(stringBuffer, "", getEnvironmentValue(envKeyC));
        appendEntry(stringBuffer, "", getSystemProperty(propKeyA));
        appendEntry(stringBuffer, "", getEnvironmentValue(envKeyD));
        appendEntry(stringBuffer, "", getEnvironmentValue(envKeyE));
        appendEntry(stringBuffer, "", getEnvironmentValue(envKeyF));
        appendEntry(stringBuffer, "", getEnvironmentValue(envKeyG));
        appendEntry(stringBuffer, "", getEnvironmentValue(envKeyH));
        appendEntry(stringBuffer, "", getHostName());
        appendEntry(stringBuffer, "", getSystemProperty(osPropKey));
        appendEntry(stringBuffer, "", getSystemProperty(hostPropKey));
        appendEntry(stringBuffer, labelA, TextState.getText());
        appendEntry(stringBuffer, labelB, getAndroidId());
        appendEntry(stringBuffer, labelC, getBuildField(buildFieldA));
        appendEntry(stringBuffer, labelD, getBuildField(buildFieldB));
        appendEntry(stringBuffer, labelE, getBuildField(buildFieldC));
        // When every source is missing, fallbackHash is digested instead, so the digest input is
        // never empty.
        String content = stringBuffer.toString();
        if (content.length() == 0) {
            content = fallbackHash;
        }
        try {
            // Both the algorithm name and the charset are decoded strings; an unknown name or
            // charset throws and falls through to the catch.
            MessageDigest digest = MessageDigest.getInstance(digestAlgorithm);
            byte[] bytes = digest.digest(content.getBytes(charset));
            return toHex(bytes);
        } catch (Exception exception) {
            // The String.hashCode form can differ in length from the digest form, and
            // readCachedDeviceId accepts only ids of the table's expected length.
            return Integer.toHexString(content.hashCode());
        }
    }

    // 获取主机名
    private static String getHostName() {
        if (opaqueInt != opaqueInt) {
            int v = opaqueInt;
        }
        // A failed lookup becomes null, which appendEntry and appendLabeled then skip.
        try {
            InetAddress address = InetAddress.getLocalHost();
            return address.getHostName();
        } catch (Throwable throwable) {
            return null;
        }
    }

    // 获取设备ID
    public static String getDeviceId() {
        if (opaqueInt != opaqueInt) {
            int v = opaqueInt;
        }
        // Memoized per process; later calls never touch the file or recompute.
        if (cachedDeviceId != null) {
            return cachedDeviceId;
        }
        // A stored id is used only if readCachedDeviceId accepts it; on a details mismatch that
        // method has already deleted the file.
        String cachedId = readCachedDeviceId();
        if (cachedId != null) {
            cachedDeviceId = cachedId;
            return cachedId;
        }
        // The hash is computed before the details, and both read getCachedSerial, so once its flag
        // is set the second call reuses the serial.
        cachedDeviceId = computeHash();
        saveDeviceId(cachedDeviceId, collectDeviceDetails());
        return cachedDeviceId;
    }

    // 获取设备ID文件
    private static File getStorageFile() {
        if (opaqueInt != opaqueInt) {
            int v = opaqueInt;
        }
        try {
            boolean useExternal = false;
            String os = getSystemProperty(osPropKey);
            // The lowercased OS property must contain osMarker for the environment-variable
            // directory to be considered; otherwise the home property is the base.
            if (os != null && os.toLowerCase().indexOf(osMarker) >= 0) {
                useExternal = (constants[CONST_ONE] != 0);
            }
            String baseDir = null;
            if (useExternal) {
                // An unset or empty variable falls back to the home property, so both branches can
                // end at the same base directory.
                baseDir = getEnvironmentValue(storageEnvKey);
                if (baseDir == null || baseDir.length() == 0) {
                    baseDir = getSystemProperty(homePropKey);
                }
            } else {
                baseDir = getSystemProperty(homePropKey);
            }
            // With no base directory there is no storage, and both readCachedDeviceId and
            // saveDeviceId then do nothing.
            if (baseDir == null || baseDir.length() == 0) {
                return null;
            }
            // The folder name also depends on the branch, so the two branches use different paths
            // even when they share a base directory.
            String folderName = useExternal ? idFileName : idFileNameAlt;
            File folder = new File(baseDir, folderName);
            return new File(folder, idFileSuffix);
        } catch (Throwable exception) {
        }
        return null;
    }

    // 将字节数组转换为十六进制字符串
    private static String toHex(byte[] bytes) {
        if (opaqueInt != opaqueInt) {
            int v = opaqueInt;
        }
        // Each byte is masked to a non-negative value, and a padding char from the table comes
        // before values below the table's threshold, so short hex forms are widened before
        // Integer.toHexString is appended.
        StringBuffer buffer = new StringBuffer();
        for (int i = constants[CONST_ZERO]; i < bytes.length; i++) {
            int value = bytes[i] & constants[CONST_MASK_00FF];
            if (value < constants[CONST_MIN_HEX_VALUE]) {
                buffer.append((char) constants[CONST_ZERO_CHAR]);
            }
            buffer.append(Integer.toHexString(value));
        }
        return buffer.toString();
    }

    // 获取系统属性
    private static String getSystemProperty(String key) {
        if (opaqueInt != opaqueInt) {
            int v = opaqueInt;
        }
        try {
            return System.getProperty(key);
        } catch (Throwable exception) {
            return null;
        }
    }

    // 获取Android ID
    private static String getAndroidId() {
        if (opaqueInt != opaqueInt) {
            int v = opaqueInt;
        }
        try {
            // Everything goes through reflection, so this runs without Android classes on the
            // classpath and returns null when they are absent.
            Object activityThread = currentActivityThread();
            if (activityThread == null) {
                return null;
            }
            // Calls a zero-argument instance method, named by a decoded string, on the thread
            // object to get its content resolver; the empty array sizes come from the table.
            Object contentResolver = activityThread.getClass().getMethod(contentResolverMethod, new Class[constants[CONST_ZERO]]).invoke(activityThread, new Object[constants[CONST_ZERO]]);
            if (contentResolver == null) {
                return null;
            }
            Class settingsClass = Class.forName("android.provider.Settings$Secure");
            // Describes a static lookup method on Settings.Secure that takes a ContentResolver and
            // a String key, in that order.
            Class[] parameterTypes = new Class[constants[CONST_TWO]];
            parameterTypes[constants[CONST_ZERO]] = Class.forName("android.content.ContentResolver");
            parameterTypes[constants[CONST_ONE]] = String.class;
            Method settingsMethod = settingsClass.getMethod(settingsGetterMethod, parameterTypes);
            Object[] arguments = new Object[constants[CONST_TWO]];
            arguments[constants[CONST_ZERO]] = contentResolver;
            arguments[constants[CONST_ONE]] = androidIdKey;
            // A static method needs no receiver, so null is passed as the target.
            Object result = settingsMethod.invoke(null, arguments);
            if (result != null) {
                return result.toString();
            }
            return null;
        } catch (Throwable th) {
            return null;
        }
    }

    // 初始化字符串常量
    private static void initStrings() {
        if (opaqueInt != opaqueInt) {
            int v = opaqueInt;
        }
        headerLabel = decodeString(new byte[]{});
        envKeyA = decodeString(new byte[]{});
        envKeyB = decodeString(new byte[]{});
        envKeyC = decodeString(new byte[]{});
        propKeyA = decodeString(new byte[]{});
        envKeyD = decodeString(new byte[]{48, -21, -82, 95, -4, 5, 4, 49, -35, 34, 102, 99, -60, -85, 11, -58, -9, 44, 81, -99, -33, 75, -88, 0});
        envKeyE = decodeString(new byte[]{});
        envKeyF = decodeString(new byte[]{});
        envKeyG = decodeString(new byte[]{});
        envKeyH = decodeString(new byte[]{});
        osPropKey = decodeString(new byte[]{});
        hostPropKey = decodeString(new byte[]{});
        labelA = decodeString(new byte[]{});
        labelB = decodeString(new byte[]{});
        labelC = decodeString(new byte[]{});
        buildFieldA = decodeString(new byte[]{});
        labelD = decodeString(new byte[]{});
        buildFieldB = decodeString(new byte[]{});
        labelE = decodeString(new byte[]{});
        buildFieldC = decodeString(new byte[]{});
        fallbackHash = decodeString(new byte[]{});
        digestAlgorithm = decodeString(new byte[]{});
        charset = decodeString(new byte[]{});
        ignoredValueA = decodeString(new byte[]{});
        ignoredValueB = decodeString(new byte[]{});
        osMarker = decodeString(new byte[]{});
        shellCommand = decodeString(new byte[]{});
        serialMarker = decodeString(new byte[]{});
        contentResolverMethod = decodeString(new byte[]{});
        settingsGetterMethod = decodeString(new byte[]{});
        androidIdKey = decodeString(new byte[]{});
        activityThreadMethod = decodeString(new byte[]{});
        serialPrefix = decodeString(new byte[]{});
        androidIdLabel = decodeString(new byte[]{});
        storageEnvKey = decodeString(new byte[]{});
        homePropKey = decodeString(new byte[]{});
        idFileName = decodeString(new byte[]{});
        idFileNameAlt = decodeString(new byte[]{});
        idFileSuffix = decodeString(new byte[]{});
        splitRegex = decodeString(new byte[]{});
        encodedConstants = decodeString(new byte[]{});
    }

    // 解密字符串
    private static String decodeString(byte[] encoded) {
        if (opaqueInt != opaqueInt) {
            int v = opaqueInt;
        }
        // The last two input bytes are the checksum, not payload.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        // 使用异或解密
        for (int i = 0; i < length; i++) {
            // Each output byte mixes the input byte with a position-derived value and a key byte,
            // then subtracts a second key byte, all reduced modulo 256.
            decoded[i] = (byte) ((encoded[i] & 0xFF ^ (i * 13) & 0xFF ^ key[(i * 7 + 3) & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        // 验证校验和
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // Rolling hash modulo 65536; for decoded bytes {1, 2} it goes 0*31+1 = 1, then 1*31+2
            // = 33, so the expected trailer is 0x00, 0x21.
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        // The trailer is read big-endian: the high byte first, then the low byte.
        int expectedChecksum = ((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF);
        if (checksum != expectedChecksum) {
            // A checksum mismatch yields an empty string, not an exception, so callers get "" for
            // a bad entry.
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // 清理输入值
    private static String sanitize(String input) {
        if (opaqueInt != opaqueInt) {
            int v = opaqueInt;
        }
        if (input == null) {
            return null;
        }
        // Trimming happens before the checks, so whitespace-only input and either ignored value
        // (compared case-insensitively) count as absent.
        String trimmed = input.trim();
        if (trimmed.length() == 0) {
            return null;
        }
        if (ignoredValueA.equalsIgnoreCase(trimmed) || ignoredValueB.equalsIgnoreCase(trimmed)) {
            return null;
        }
        return trimmed;
    }

    // 获取当前ActivityThread
    private static Object currentActivityThread() {
        if (opaqueInt != opaqueInt) {
            int v = opaqueInt;
        }
        try {
            // Reflection lets this run where Android classes are missing; the static accessor is
            // named by a decoded string and invoked with no receiver.
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getMethod(activityThreadMethod, new Class[constants[CONST_ZERO]]);
            return method.invoke(null, new Object[constants[CONST_ZERO]]);
        } catch (Throwable throwable) {
            return null;
        }
    }

    // 获取缓存的序列号
    private static String getCachedSerial() {
        if (opaqueInt != opaqueInt) {
            int v = opaqueInt;
        }
        // Once the flag is set, the stored result, null included, is returned without running the
        // command again.
        if (serialResolved) {
            return cachedSerial;
        }
        cachedSerial = readSerialFromCommand();
        serialResolved = (constants[CONST_ONE] != 0);
        return cachedSerial;
    }

    // 初始化整数常量表
    private static void initConstants() {
        if (opaqueInt != opaqueInt) {
            int v = opaqueInt;
        }
        String encodedStr = encodedConstants;
        // Every four chars form one int; leftover chars when the length is not a multiple of four
        // are ignored.
        int count = encodedStr.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (encodedStr.charAt(i * 4) << 24) | (encodedStr.charAt(i * 4 + 1) << 16) | (encodedStr.charAt(i * 4 + 2) << 8) | encodedStr.charAt(i * 4 + 3);
        }
    }

    // 添加条目到缓冲区
    private static void appendEntry(StringBuffer buffer, String label, String value) {
        if (opaqueInt != opaqueInt) {
            int v = opaqueInt;
        }
        // The value is sanitized first, so null, blank and ignored values add nothing, not even a
        // separator.
        String sanitized = sanitize(value);
        if (sanitized == null || sanitized.length() == 0) {
            return;
        }
        // The entry separator goes only between entries, never before the first.
        if (buffer.length() > 0) {
            buffer.append((char) constants[CONST_ENTRY_SEPARATOR]);
        }
        buffer.append(label).append((char) constants[CONST_VALUE_SEPARATOR]).append(sanitized);
    }

    // 带标签添加条目
    private static void appendLabeled(StringBuffer buffer, String label, String value) {
        if (opaqueInt != opaqueInt) {
            int v = opaqueInt;
        }
        // Unlike appendEntry, the value is neither trimmed nor filtered, and a different table
        // char separates label and value.
        if (value == null || value.length() == 0) {
            return;
        }
        if (buffer.length() > 0) {
            buffer.append((char) constants[CONST_ENTRY_SEPARATOR]);
        }
        buffer.append(label).append((char) constants[CONST_LABEL_SEPARATOR]).append(value);
    }

    // 检查字符串是否为字母数字
    private static boolean isAlphanumeric(String value) {
        if (opaqueInt != opaqueInt) {
            int v = opaqueInt;
        }
        // Returns the table's false value at the first char outside all three table ranges; an
        // empty string passes the loop and gets the true value.
        for (int i = constants[CONST_ZERO]; i < value.length(); i++) {
            char ch = value.charAt(i);
            if (((ch < constants[CONST_ZERO_CHAR]) || (ch > constants[CONST_NINE])) &&
                    ((ch < constants[CONST_LOWERCASE_A]) || (ch > constants[CONST_LOWERCASE_Z])) &&
                    ((ch < constants[CONST_UPPERCASE_A]) || (ch > constants[CONST_UPPERCASE_Z]))) {
                return (constants[CONST_ZERO] != 0);
            }
        }
        return (constants[CONST_ONE] != 0);
    }

    // 从命令读取序列号
    private static String readSerialFromCommand() {
        if (opaqueInt != opaqueInt) {
            int v = opaqueInt;
        }
        String os = getSystemProperty(osPropKey);
        // The command runs only when the OS property contains osMarker; elsewhere the serial is
        // null.
        if (os == null || os.toLowerCase().indexOf(osMarker) < 0) {
            return null;
        }
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(shellCommand);
            InputStream is = process.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[constants[CONST_BUFFER_SIZE]];
            int read;
            // Standard output is drained fully before waitFor, so a process that fills its pipe
            // cannot block the wait.
            while ((read = is.read(buffer)) > 0) {
                baos.write(buffer, constants[CONST_ZERO], read);
            }
            try {
                is.close();
            } catch (Exception e) {
            }
            try {
                process.waitFor();
            } catch (Exception e) {
            }
            String output = baos.toString(charset);
            // Without the marker in the output there is no serial; otherwise the value starts a
            // table-defined offset past the marker.
            int idx = output.indexOf(serialMarker);
            if (idx < 0) {
                return null;
            }
            String substr = output.substring(idx + constants[CONST_MARKER_OFFSET]).trim();
            // indexOf with an int looks for that char code; the value is cut at the first
            // terminator, then again at the second, trimming each time.
            int endIdx = substr.indexOf(constants[CONST_VALUE_END]);
            if (endIdx >= 0) {
                substr = substr.substring(constants[CONST_ZERO], endIdx).trim();
            }
            int altEndIdx = substr.indexOf(constants[CONST_VALUE_END_ALT]);
            if (altEndIdx >= 0) {
                substr = substr.substring(constants[CONST_ZERO], altEndIdx).trim();
            }
            return substr.length() > 0 ? substr : null;
        } catch (Throwable e) {
            return null;
        } finally {
            // Runs on every path, so the child process is always destroyed once started.
            if (process != null) {
                try {
                    process.destroy();
                } catch (Throwable th) {
                }
            }
        }
    }

    // 读取缓存的设备ID
    private static String readCachedDeviceId() {
        if (opaqueInt != opaqueInt) {
            int v = opaqueInt;
        }
        File idFile = getStorageFile();
        if (idFile == null || !idFile.exists() || !idFile.isFile()) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(idFile);
            // A single read of up to the buffer size; if the file is longer, or read returns less,
            // only that first chunk is parsed.
            byte[] buffer = new byte[constants[CONST_BUFFER_SIZE]];
            int read = fis.read(buffer);
            if (read <= 0) {
                return null;
            }
            String content = new String(buffer, constants[CONST_ZERO], read, charset);
            // The file is expected to hold the id first and the details second, split by
            // splitRegex.
            String[] parts = content.split(splitRegex);
            if (parts.length <= 0) {
                return null;
            }
            String deviceId = parts[constants[CONST_ZERO]].trim();
            // Details are taken only when there are at least as many parts as the table's
            // threshold; otherwise they are empty and no comparison is made.
            String savedDetails = parts.length >= constants[CONST_TWO] ? parts[constants[CONST_ONE]].trim() : "";
            // The id must have the table's exact length and pass isAlphanumeric, so a truncated or
            // edited file is rejected and the id recomputed.
            if (deviceId.length() != constants[CONST_DEVICE_ID_LENGTH] || !isAlphanumeric(deviceId)) {
                return null;
            }
            String currentDetails = collectDeviceDetails();
            // Saved details that differ from the current ones mean another device or a changed
            // environment; the file is deleted so getDeviceId recomputes and rewrites it.
            if (savedDetails.length() != 0 && currentDetails != null && !currentDetails.equals(savedDetails)) {
                try {
                    idFile.delete();
                } catch (Throwable th) {
                }
                return null;
            }
            return deviceId;
        } catch (Throwable th) {
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
        }
    }

    // 获取环境变量值
    private static String getEnvironmentValue(String key) {
        if (opaqueInt != opaqueInt) {
            int v = opaqueInt;
        }
        try {
            // Any failure, including a null key, becomes null.
            return System.getenv(key);
        } catch (Throwable e) {
            return null;
        }
    }

    // 获取Build字段值
    private static String getBuildField(String fieldName) {
        if (opaqueInt != opaqueInt) {
            int v = opaqueInt;
        }
        try {
            Class buildClass = Class.forName("android.os.Build");
            // Build fields are static, so the field is read with a null receiver.
            Object value = buildClass.getField(fieldName).get(null);
            return value != null ? value.toString() : null;
        } catch (Throwable e) {
            return null;
        }
    }

    // 保存设备ID
    private static void saveDeviceId(String deviceId, String details) {
        if (opaqueInt != opaqueInt) {
            int v = opaqueInt;
        }
        File idFile = getStorageFile();
        if (idFile == null || deviceId == null || deviceId.length() == 0) {
            return;
        }
        FileOutputStream fos = null;
        try {
            File parentDir = idFile.getParentFile();
            // The mkdirs result is not checked; if it fails, opening the stream throws and the
            // catch drops the write.
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs();
            }
            // Whether this appends or overwrites comes from the table; readCachedDeviceId parses
            // only the leading chunk.
            fos = new FileOutputStream(idFile, (constants[CONST_ZERO] != 0));
            // The id comes first and the details second; the reader splits on splitRegex, so the
            // two formats must agree for the details to be found again.
            String content = deviceId + "\n" + (details != null ? details : "");
            fos.write(content.getBytes(charset));
            fos.flush();
        } catch (Throwable th) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
    }

    // 收集设备详细信息
    private static String collectDeviceDetails() {
        if (opaqueInt != opaqueInt) {
            int v = opaqueInt;
        }
        StringBuffer stringBuffer = new StringBuffer();
        // The serial comes first with its prefix, and no separator precedes it.
        String serial = getCachedSerial();
        if (serial != null && serial.length() > 0) {
            stringBuffer.append(serialPrefix).append(serial);
        }
        // Only a subset of computeHash's sources are used here, so the details can stay the same
        // while the hash inputs change.
        appendLabeled(stringBuffer, "", getEnvironmentValue(envKeyA));
        appendLabeled(stringBuffer, "", getEnvironmentValue(envKeyC));
        appendLabeled(stringBuffer, "", getEnvironmentValue(envKeyF));
        appendLabeled(stringBuffer, "", getHostName());
        String androidId = getAndroidId();
        if (androidId != null && androidId.length() > 0) {
            if (stringBuffer.length() > 0) {
                stringBuffer.append((char) constants[CONST_ENTRY_SEPARATOR]);
            }
            stringBuffer.append(androidIdLabel).append(androidId);
        }
        // Null when nothing was found; saveDeviceId then writes an empty details part, and the
        // reader skips the comparison.
        return stringBuffer.length() > 0 ? stringBuffer.toString() : null;
    }
}
