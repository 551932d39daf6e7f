/*
 * Produces a per-machine identifier string and keeps it in a file so later runs return the same
 * value. getDeviceId first checks an in-memory cache, then the file chosen by getStorageFile. Only
 * if both miss does it build a fingerprint and hash it with a MessageDigest. The fingerprint draws
 * on environment variables, system properties, the host name, a value parsed from a command's
 * output, and Android values reached by reflection. Next to the hash it saves a second raw string
 * from buildFallbackId, and a later read discards the stored ID when that string no longer matches
 * a freshly built one. All keys, labels and small constants sit in static fields filled once by
 * the static initializer.
 */
package game7;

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
 * 获取设备唯一标识的工具类
 * 优先从文件读取，如果不存在则生成并保存
 */
public final class DeviceIdentifier {

    /**
     * Keys, labels, reflection names and file names, assigned only by initStrings and read by the
     * methods below.
     */
    private static String commandValueLabel;
    private static String firstEnvKey;
    private static String secondEnvKey;
    private static String thirdEnvKey;
    private static String firstPropertyKey;
    private static String fourthEnvKey;
    private static String fifthEnvKey;
    private static String sixthEnvKey;
    private static String seventhEnvKey;
    private static String eighthEnvKey;
    private static String checkedPropertyKey;
    private static String thirdPropertyKey;
    private static String captionLabel;
    private static String secureSettingLabel;
    private static String firstBuildLabel;
    private static String firstBuildField;
    private static String secondBuildLabel;
    private static String secondBuildField;
    private static String thirdBuildLabel;
    private static String thirdBuildField;
    private static String fallbackIdValue;
    private static String digestAlgorithmName;
    private static String charsetName;
    private static String ignoredValue;
    private static String ignoredValueAlt;
    private static String propertyMarker;
    private static String commandLine;
    private static String outputMarker;
    private static String contentResolverGetterName;
    private static String secureSettingsGetterName;
    private static String secureSettingKey;
    private static String activityThreadGetterName;
    private static String commandValuePrefix;
    private static String secureSettingPrefix;
    private static String baseDirEnvKey;
    private static String baseDirPropertyKey;
    private static String storageDirName;
    private static String storageDirNameAlt;
    private static String storageFileName;
    private static String lineSeparatorPattern;
    /**
     * Packed text that initNumericTable cuts into numericTable, four chars per entry.
     */
    private static String numericTableSource;

    /**
     * Small constants read by position, for example as loop starts, array indexes, buffer sizes,
     * separator chars and, compared with zero, boolean flags.
     */
    private static int[] numericTable;
    /**
     * Read only by the self-comparison at the top of each method; nothing in this class assigns
     * it.
     */
    private static int opaqueGuard;

    static {
        // Order matters: initNumericTable reads numericTableSource, which initStrings sets.
        initStrings();
        initNumericTable();
        // These fields are declared below without initializers, so the values set here are not
        // overwritten when their declarations are reached.
        cachedDeviceId = null;
        cachedCommandValue = null;
        // The flag starts from entry 3, so getCachedCommandValue runs the command on first use
        // whenever that entry is zero.
        commandValueResolved = (numericTable[3] != 0);
    }

    /**
     * Once set, getDeviceId returns this without touching the file again for the life of the
     * class.
     */
    private static String cachedDeviceId;
    /**
     * Memo for readCommandValue; the flag below, not a null check, tells whether the command has
     * run, so a null result is cached too.
     */
    private static String cachedCommandValue;
    private static boolean commandValueResolved;

    /**
     * 生成系统指纹
     * 使用可用信息生成一个尽量稳定的设备标识
     */
    private static String computeFingerprint() {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        // Fields are joined in a fixed order, so changing the order, labels or set of sources
        // changes every newly computed hash, while IDs already stored in files stay as they were.
        StringBuffer sb = new StringBuffer();

        // The command value is memoized, so buildFallbackId reuses this same result instead of
        // starting a second process.
        appendField(sb,commandValueLabel,getCachedCommandValue());
        appendField(sb, "", getEnvironmentValue(firstEnvKey));
        appendField(sb, "", getEnvironmentValue(secondEnvKey));
        appendField(sb, "", getEnvironmentValue(thirdEnvKey));
        appendField(sb, "", getSystemProperty(firstPropertyKey));

        String fourthEnvValue = getEnvironmentValue(fourthEnvKey);
        appendField(sb, "", fourthEnvValue);

        String fifthEnvValue = getEnvironmentValue(fifthEnvKey);
        appendField(sb, "", fifthEnvValue);

        appendField(sb, "", getEnvironmentValue(sixthEnvKey));
        appendField(sb, "", getEnvironmentValue(seventhEnvKey));
        appendField(sb, "", getEnvironmentValue(eighthEnvKey));

        // A null host name is dropped by appendField like any other missing source.
        appendField(sb,"",getLocalHostName());

        appendField(sb, "", getSystemProperty(checkedPropertyKey));
        appendField(sb, "", getSystemProperty(thirdPropertyKey));

        // Caption.getText() enters with its label; as with every source, a null, blank or ignored
        // value adds nothing.
        appendField(sb,captionLabel,Caption.getText());
        appendField(sb,secureSettingLabel,getSecureSetting());
        appendField(sb,firstBuildLabel,getBuildField(firstBuildField));
        appendField(sb,secondBuildLabel,getBuildField(secondBuildField));
        appendField(sb,thirdBuildLabel,getBuildField(thirdBuildField));

        String raw = sb.toString();
        // When every source was empty, the fixed fallback text is hashed instead, so the digest
        // never runs over an empty buffer.
        if (raw.length() == 0) {
            raw = fallbackIdValue;
        }

        // 生成哈希值
        try {
            // readDeviceIdFromFile later accepts a stored ID only if its length equals table entry
            // 13 and isValidId passes, so the digest's hex length and that entry must agree.
            MessageDigest md = MessageDigest.getInstance(digestAlgorithmName);
            byte[] digest = md.digest(raw.getBytes(charsetName));
            return toHex(digest);
        } catch (Exception e) {
            // 如果摘要计算失败，直接返回原始数据的哈希码
            return Integer.toHexString(raw.hashCode());
        }
    }

    private static String getLocalHostName() {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        try {
            // Resolution errors and any other throwable become null.
            return InetAddress.getLocalHost().getHostName();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 获取设备唯一标识
     * 先从文件读取，如果文件不存在则生成并保存
     */
    public static String getDeviceId() {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        // A cache hit skips the file, the environment and the command entirely.
        if (cachedDeviceId != null) {
            return cachedDeviceId;
        }

        // 尝试从文件读取
        String id = readDeviceIdFromFile();
        // A non-null result has already passed the length, character and fallback-string checks in
        // readDeviceIdFromFile.
        if (id != null) {
            cachedDeviceId = id;
            return cachedDeviceId;
        }

        // 如果文件不存在或读取失败，生成新ID
        cachedDeviceId = computeFingerprint();
        // 保存到文件
        saveDeviceId(cachedDeviceId, buildFallbackId());

        // The cache is set even when saving fails, so this run keeps returning the same ID.
        return cachedDeviceId;
    }

    /**
     * 获取存储设备ID的文件
     * 根据系统属性是否包含标记选择不同的存储路径
     * 
     * @return 文件对象，如果无法确定存储位置则返回null
     */
    private static File getStorageFile() {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        try {
            // The same property and marker test is used in readCommandValue, so the command runs
            // only where this method picks the marker-specific directory.
            String propertyValue = getSystemProperty(checkedPropertyKey);
            // The flag starts from entry 3 and switches to entry 7 when the lowercased property
            // contains propertyMarker; because only the property is lowercased, the marker matches
            // only if it has no uppercase letters.
            boolean markerFound = (numericTable[3] != 0);
            
            if (propertyValue != null) {
                String lowerValue = propertyValue.toLowerCase();
                if (lowerValue.indexOf(propertyMarker) >= 0) {
                    markerFound = (numericTable[7] != 0);
                }
            }
            
            String baseDir;
            // With the marker, an environment variable takes precedence and the property is the
            // fallback; without it, only the property is consulted.
            if (markerFound) {
                // 包含标记时：优先从环境变量获取基础目录
                baseDir = getEnvironmentValue(baseDirEnvKey);
                if (baseDir == null || baseDir.length() == 0) {
                    baseDir = getSystemProperty(baseDirPropertyKey);
                }
            } else {
                // 其他情况：使用系统属性中的基础目录
                baseDir = getSystemProperty(baseDirPropertyKey);
            }
            
            // A missing or empty base directory means no storage location, and both the reader and
            // saveDeviceId then do nothing.
            if (baseDir != null && baseDir.length() != 0) {
                String dirName = markerFound ? storageDirName : storageDirNameAlt;
                File storageDir = new File(baseDir, dirName);
                return new File(storageDir, storageFileName);
            }
        } catch (Throwable e) {
            // ignore
        }
        // Reached on a missing base directory or on any throwable from the steps above.
        return null;
    }

    /**
     * 将字节数组转换为十六进制字符串
     */
    private static String toHex(byte[] bytes) {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        StringBuffer sb = new StringBuffer();
        // Each byte is masked with entry 9 into a non-negative value; values below entry 10 get
        // the pad char from entry 11 first, so every byte gives output of the same width.
        for (int i = numericTable[3]; i < bytes.length; i++) {
            int b = bytes[i] & numericTable[9];
            if (b < numericTable[10]) {
                sb.append((char) numericTable[11]);
            }
            sb.append(Integer.toHexString(b));
        }
        return sb.toString();
    }

    /**
     * 安全地获取系统属性值
     */
    private static String getSystemProperty(String key) {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        try {
            // A SecurityException or any other throwable is reported as null rather than thrown.
            return System.getProperty(key);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 通过反射读取 Settings.Secure 中的设置值
     */
    private static String getSecureSetting() {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        try {
            Object activityThread = getActivityThread();
            if (activityThread == null) {
                return null;
            }

            // A zero-argument lookup and call, with the array length taken from entry 3 for both
            // the parameter types and the arguments.
            Method getResolverMethod = activityThread.getClass()
                    .getMethod(contentResolverGetterName, new Class[numericTable[3]]);
            Object resolver = getResolverMethod.invoke(activityThread, new Object[numericTable[3]]);
            if (resolver == null) {
                return null;
            }

            // Settings.Secure is found by name; its getter is resolved with ContentResolver and
            // String parameters, using entries 3 and 7 as slot indexes and entry 8 as the array
            // length.
            Class<?> secureClass = Class.forName("android.provider.Settings$Secure");
            Class<?>[] parameterTypes = new Class[numericTable[8]];
            parameterTypes[numericTable[3]] = Class.forName("android.content.ContentResolver");
            parameterTypes[numericTable[7]] = String.class;
            Method settingMethod = secureClass.getMethod(secureSettingsGetterName, parameterTypes);

            Object[] arguments = new Object[numericTable[8]];
            arguments[numericTable[3]] = resolver;
            arguments[numericTable[7]] = secureSettingKey;
            // A static method, so the receiver is null; off Android any of these lookups throws
            // and the catch returns null.
            Object settingValue = settingMethod.invoke(null, arguments);
            return settingValue != null ? settingValue.toString() : null;
        } catch (Throwable e) {
            return null;
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        // Each value passes through decodeString, which yields an empty string when its checksum
        // does not match.
        commandValueLabel = decodeString(new byte[] {});
        firstEnvKey = decodeString(new byte[] {});
        secondEnvKey = decodeString(new byte[] {});
        thirdEnvKey = decodeString(new byte[] {});
        firstPropertyKey = decodeString(new byte[] {});
        fourthEnvKey = decodeString(
                new byte[] {48, -21, -82, 95, -4, 5, 4, 49, -35, 34, 102, 99, -60, -85, 11, -58, -9, 44, 81, -99, -33, 75, -88, 0});
        fifthEnvKey = decodeString(new byte[] {});
        sixthEnvKey = decodeString(new byte[] {});
        seventhEnvKey = decodeString(new byte[] {});
        eighthEnvKey = decodeString(new byte[] {});
        checkedPropertyKey = decodeString(new byte[] {});
        thirdPropertyKey = decodeString(new byte[] {});
        captionLabel = decodeString(new byte[] {});
        secureSettingLabel = decodeString(new byte[] {});
        firstBuildLabel = decodeString(new byte[] {});
        firstBuildField = decodeString(new byte[] {});
        secondBuildLabel = decodeString(new byte[] {});
        secondBuildField = decodeString(new byte[] {});
        thirdBuildLabel = decodeString(new byte[] {});
        thirdBuildField = decodeString(new byte[] {});
        fallbackIdValue = decodeString(new byte[] {});
        digestAlgorithmName = decodeString(new byte[] {});
        charsetName = decodeString(new byte[] {});
        ignoredValue = decodeString(new byte[] {});
        ignoredValueAlt = decodeString(new byte[] {});
        propertyMarker = decodeString(new byte[] {});
        commandLine = decodeString(new byte[] {});
        outputMarker = decodeString(new byte[] {});
        contentResolverGetterName = decodeString(new byte[] {});
        secureSettingsGetterName = decodeString(new byte[] {});
        secureSettingKey = decodeString(new byte[] {});
        activityThreadGetterName = decodeString(new byte[] {});
        commandValuePrefix = decodeString(new byte[] {});
        secureSettingPrefix = decodeString(new byte[] {});
        baseDirEnvKey = decodeString(new byte[] {});
        baseDirPropertyKey = decodeString(new byte[] {});
        storageDirName = decodeString(new byte[] {});
        storageDirNameAlt = decodeString(new byte[] {});
        storageFileName = decodeString(new byte[] {});
        lineSeparatorPattern = decodeString(new byte[] {});
        numericTableSource = decodeString(new byte[] {});
    }

    /**
     * 解码字节数组中的字符串，末尾两个字节为校验值，校验失败时返回空串
     */
    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        // The last two bytes hold a 16-bit checksum; every byte before them is payload.
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] keys = new byte[] {};
        // Each payload byte is XORed with its position times 13, XORed with one key byte, then has
        // another key byte subtracted, all kept to 8 bits.
        for (int i = 0; i < len; i++) {
            int v = data[i] & 0xFF;
            v ^= (i * 13) & 0xFF;
            v ^= keys[((i * 7) + 3) & 15] & 0xFF;
            v -= keys[i & 15] & 0xFF;
            out[i] = (byte) (v & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            // Base-31 rolling sum over the decoded bytes, kept to 16 bits; decoded bytes 1 and 2
            // give (0*31+1)*31+2 = 33.
            checksum = (checksum * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        // The trailing pair is read big-endian, so bytes 0x01 and 0x02 give 258.
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (checksum != expected) return "";
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 清洗字段值，去除空值或无效标记
     */
    private static String normalizeValue(String value) {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        // Null, blank and the two ignored values (case-insensitive, after trimming) all map to
        // null, so appendField drops them; anything else comes back trimmed.
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        if (trimmed.length() == 0) {
            return null;
        }
        if (ignoredValue.equalsIgnoreCase(trimmed)
                || ignoredValueAlt.equalsIgnoreCase(trimmed)) {
            return null;
        }
        return trimmed;
    }

    /**
     * 获取 Android ActivityThread 实例
     */
    private static Object getActivityThread() {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        try {
            // Off Android the class lookup throws, so this returns null and every source that
            // depends on it drops out.
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getMethod(activityThreadGetterName, new Class[numericTable[3]]);
            return method.invoke(null, new Object[numericTable[3]]);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 缓存从命令输出中解析出的值
     */
    private static String getCachedCommandValue() {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        // Once the flag is set, the cached value is returned as is, null included, without running
        // the command again.
        if (commandValueResolved) {
            return cachedCommandValue;
        }
        cachedCommandValue = readCommandValue();
        commandValueResolved = (numericTable[7] != 0);
        return cachedCommandValue;
    }

    private static void initNumericTable() {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        String seed = numericTableSource;
        // Every four chars form one int, high char first; codes 0, 0, 1, 2 give 258, and chars
        // left over beyond a multiple of four are ignored.
        int count = seed.length() / 4;
        numericTable = new int[count];
        for (int i = 0; i < count; i++) {
            int v = (seed.charAt(i * 4) << 24)
                    | (seed.charAt(i * 4 + 1) << 16)
                    | (seed.charAt(i * 4 + 2) << 8)
                    | seed.charAt(i * 4 + 3);
            numericTable[i] = v;
        }
    }

    private static void appendField(StringBuffer sb, String label, String value) {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        // A value that normalizes away adds neither separator nor label.
        String normalized = normalizeValue(value);
        if (normalized == null || normalized.length() == 0) {
            return;
        }
        // The entry-0 separator goes between fields only, never before the first.
        if (sb.length() > 0) {
            sb.append((char) numericTable[0]);
        }
        // Label, then the entry-1 char, then the value; with an empty label the entry-1 char alone
        // comes before the value.
        sb.append(label).append((char) numericTable[1]).append(normalized);
    }

    /**
     * 保存设备ID到文件
     */
    private static void saveDeviceId(String id, String fallbackId) {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        File storageFile = getStorageFile();
        // Without a storage location or a non-empty ID nothing is written.
        if (storageFile == null || id == null || id.length() == 0) {
            return;
        }
        FileOutputStream fos = null;
        try {
            File parent = storageFile.getParentFile();
            if (parent != null && !parent.exists()) {
                // The result of mkdirs is not checked; if the directory is still missing, opening
                // the stream throws and the catch below ends the method.
                parent.mkdirs();
            }
            // The append mode comes from entry 3; the content is the ID line and then the fallback
            // line, the layout readDeviceIdFromFile splits apart.
            fos = new FileOutputStream(storageFile, numericTable[3] != 0);
            // A null fallback writes an empty second line, which the reader treats as nothing
            // recorded, so it skips the comparison.
            String content = id + "\n" + (fallbackId != null ? fallbackId : "");
            fos.write(content.getBytes(charsetName));
            fos.flush();
        } catch (Throwable e) {
            // ignore
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    /**
     * 追加可选字段（仅用于兜底ID）
     */
    private static void appendOptionalField(StringBuffer sb, String label, String value) {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        // Unlike appendField, the value is not trimmed or filtered, only null or empty is skipped,
        // and entry 12 instead of entry 1 separates label from value.
        if (value == null || value.length() == 0) {
            return;
        }
        if (sb.length() > 0) {
            sb.append((char) numericTable[0]);
        }
        sb.append(label).append((char) numericTable[12]).append(value);
    }

    /**
     * 校验ID中的每个字符是否都在允许的字符范围内
     */
    private static boolean isValidId(String id) {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        // Each char must lie in one of three inclusive ranges bounded by entries 11 to 18; the
        // first char outside them returns the entry-3 flag, and a full pass returns the entry-7
        // flag.
        for (int i = numericTable[3]; i < id.length(); i++) {
            char c = id.charAt(i);
            if ((c >= numericTable[11] && c <= numericTable[14])
                    || (c >= numericTable[15] && c <= numericTable[16])
                    || (c >= numericTable[17] && c <= numericTable[18])) {
                continue;
            }
            return (numericTable[3] != 0);
        }
        return (numericTable[7] != 0);
    }

    /**
     * 执行命令并从输出中解析标记后面的值
     */
    private static String readCommandValue() {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        String propertyValue = getSystemProperty(checkedPropertyKey);
        // No process starts unless the checked property contains the marker.
        if (propertyValue == null || propertyValue.toLowerCase().indexOf(propertyMarker) < 0) {
            return null;
        }
        Process process = null;
        InputStream input = null;
        try {
            process = Runtime.getRuntime().exec(commandLine);
            input = process.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[numericTable[2]];
            int len;
            // Standard output is read to end of stream before waitFor; only that stream is read.
            while ((len = input.read(buffer)) > 0) {
                bos.write(buffer, numericTable[3], len);
            }
            try {
                input.close();
            } catch (Exception e) {
                // ignore
            }
            try {
                process.waitFor();
            } catch (Exception e) {
                // ignore
            }
            String output = bos.toString(charsetName);
            // The value is the text after the marker, skipping entry 4 chars; it is cut at the
            // first entry-5 char and then at the first entry-6 char, with a trim after each step.
            int idx = output.indexOf(outputMarker);
            if (idx < 0) {
                return null;
            }
            String tail = output.substring(idx + numericTable[4]).trim();
            int firstCut = tail.indexOf(numericTable[5]);
            if (firstCut >= 0) {
                tail = tail.substring(numericTable[3], firstCut).trim();
            }
            int secondCut = tail.indexOf(numericTable[6]);
            if (secondCut >= 0) {
                tail = tail.substring(numericTable[3], secondCut).trim();
            }
            // An empty result becomes null, so appendField and buildFallbackId skip it.
            return tail.length() > 0 ? tail : null;
        } catch (Throwable e) {
            return null;
        } finally {
            // The process is destroyed in every path, including a normal exit.
            if (process != null) {
                try {
                    process.destroy();
                } catch (Throwable e) {
                    // ignore
                }
            }
        }
    }
    /**
     * Returns the stored ID only when its length and characters check out and the recorded
     * fallback line still matches the current one; any other outcome is null, which makes
     * getDeviceId compute and save a new ID.
     */
    private static String readDeviceIdFromFile() {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        File storageFile = getStorageFile();
        if (storageFile == null || !storageFile.exists() || !storageFile.isFile()) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(storageFile);
            byte[] buffer = new byte[numericTable[2]];
            // A single read into a buffer of entry-2 bytes; a longer file is judged only by what
            // that one read returned.
            int bytesRead = fis.read(buffer);
            if (bytesRead > 0) {
                String content = new String(buffer, numericTable[3], bytesRead, charsetName);
                // parts[0] is the ID and parts[1], when present, the recorded fallback line
                // written by saveDeviceId.
                String[] parts = content.split(lineSeparatorPattern);
                if (parts.length > 0) {
                    String id = parts[numericTable[3]].trim();
                    String recorded = parts.length >= numericTable[8] ? parts[numericTable[7]].trim() : "";
                    if (id.length() == numericTable[13] && isValidId(id)) {
                        String current = buildFallbackId();
                        // A differing recorded line means the environment changed, so the file is
                        // deleted and null returned; an empty recorded line or a null current
                        // value skips this check.
                        if (recorded.length() != 0 && current != null && !current.equals(recorded)) {
                            try {
                                storageFile.delete();
                            } catch (Throwable e) {
                                // ignore
                            }
                            return null;
                        }
                        return id;
                    }
                }
            }
        } catch (Throwable e) {
            // 文件读取失败，返回null，将重新生成ID
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        // Reached on a wrong length, invalid chars, an empty file or any read error.
        return null;
    }

    /**
     * 读取系统环境变量
     */
    private static String getEnvironmentValue(String key) {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        try {
            // A SecurityException or any other throwable is reported as null.
            return System.getenv(key);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 读取 Android Build 常量
     */
    private static String getBuildField(String fieldName) {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        try {
            Class<?> buildClass = Class.forName("android.os.Build");
            // A public static field, read with a null receiver; off Android the class lookup
            // throws and the result is null.
            Field field = buildClass.getField(fieldName);
            Object value = field.get(null);
            return value != null ? value.toString() : null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 拼接兜底ID原始值，用于缓存校验
     */
    private static String buildFallbackId() {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        StringBuffer sb = new StringBuffer();
        // Reuses the memoized command value, so when computeFingerprint has already run, no second
        // process starts.
        String commandValue = getCachedCommandValue();
        if (commandValue != null && commandValue.length() > 0) {
            sb.append(commandValuePrefix).append(commandValue);
        }
        // Only a subset of the fingerprint's sources, appended without normalization, so this text
        // differs from the hashed input.
        appendOptionalField(sb, "", getEnvironmentValue(firstEnvKey));
        appendOptionalField(sb, "", getEnvironmentValue(thirdEnvKey));
        appendOptionalField(sb, "", getEnvironmentValue(sixthEnvKey));
        appendOptionalField(sb, "", getLocalHostName());

        // 追加 Settings.Secure 中的设置值（仅用于兜底ID）
        String secureSetting = getSecureSetting();
        // The secure setting goes in with its own prefix rather than appendOptionalField's label
        // form.
        if (secureSetting != null && secureSetting.length() > 0) {
            if (sb.length() > 0) {
                sb.append((char) numericTable[0]);
            }
            sb.append(secureSettingPrefix).append(secureSetting);
        }

        // Null when no source produced anything; saveDeviceId then writes an empty second line.
        if (sb.length() > 0) {
            return sb.toString();
        }
        return null;
    }
}
