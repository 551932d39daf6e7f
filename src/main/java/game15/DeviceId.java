/*
 * Computes and caches a per-machine identifier. getDeviceId returns an in-memory value first, then
 * a value read back from a cache file, and only then builds a fresh one. A fresh value joins
 * environment variables, system properties, the host name, parsed command output and, where
 * reflection finds them, Android Build fields and a Settings.Secure entry, then hashes the joined
 * text. The hash is written to the cache file along with a smaller identity string; on the next
 * read that identity is rebuilt and compared, and a mismatch deletes the file so the hash is
 * recomputed. The static initializer must fill the string constants and the intConstants table
 * before any other method runs, and each collector shown here turns failures into null so a
 * missing source only drops its field.
 */
package game15;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.security.MessageDigest;

/**
 * 设备指纹生成与缓存工具类。
 *
 * 该类采集一批设备特征（命令输出、环境变量、系统属性、主机名、通过反射读取的 Android Build 字段与
 * Settings.Secure 设置等），拼接后做摘要生成十六进制指纹，并将结果缓存到本地文件。
 *
 * 字符串常量与整型常量均以编码形式保存，在类初始化时解码。
 */
public final class DeviceId {

    /**
     * Subdirectory name used by getCacheFile under the base directory when the platform test
     * matches; defaultDirName is used otherwise.
     */
    private static String platformDirName;

    private static String platformMarker;

    private static String getContentResolverName;

    private static String holderLabel;

    private static String secureSettingLabel;

    private static String buildFieldNameC;

    private static String secureSettingTag;

    private static String secureSettingMethodName;

    /**
     * Packed source of intConstants, four chars per int, so initIntConstants can only run after
     * initStrings has set this field.
     */
    private static String encodedConstants;

    /**
     * Hashed in place of the joined text when every field was dropped, so a machine with no
     * readable features still gets a fixed digest input.
     */
    private static String emptyFallback;

    /**
     * Charset for the digest input, cache file bytes and command output; if the name is
     * unsupported, the digest falls back to hashCode and file reads and writes fail silently.
     */
    private static String charsetName;

    private static String secureSettingName;

    /**
     * Rejected case-insensitively by sanitizeValue, together with ignoredValueB, so a source
     * reporting this value adds no field to the hash.
     */
    private static String ignoredValueA;

    private static String cachedCommandValue;

    private static String platformProperty;

    private static String envKeySix;

    /**
     * Regular expression used to split the cache file; saveIdFile separates id and identity with a
     * newline, so this pattern must match that newline for the identity to be recovered.
     */
    private static String lineSplitRegex;

    private static String defaultDirName;

    private static String envKeyEight;

    private static String ignoredValueB;

    /**
     * Environment variable read by getCacheFile only when the platform test matches; an empty or
     * missing value falls back to baseDirProperty.
     */
    private static String envOverrideKey;

    private static String buildFieldNameA;

    /**
     * Command line run by readCommandValue, only on platforms whose property contains
     * platformMarker.
     */
    private static String shellCommand;

    private static String buildFieldLabelC;

    private static String envKeySeven;

    private static String propertyKeyTwo;

    private static String envKeyThree;

    private static String outputMarker;

    private static String headerLabel;

    private static String buildFieldLabelB;

    private static String envKeyFour;

    private static String cacheFileName;

    private static String envKeyFive;

    private static String buildFieldNameB;

    private static String propertyKeyThree;

    /**
     * Name passed to MessageDigest.getInstance; if it is unknown, buildDeviceHash falls back to
     * the hex form of String.hashCode.
     */
    private static String digestAlgorithm;

    private static String buildFieldLabelA;

    private static String activityThreadMethodName;

    private static String envKeyNine;

    private static String envKeyTwo;

    /**
     * Prefix written directly before the command value in the identity string, with no separator
     * char between them.
     */
    private static String commandValueLabel;

    private static String baseDirProperty;

    /**
     * Set by getCommandValue after readCommandValue has run; while it is true the stored result,
     * null included, is returned instead of running the command again.
     */
    private static boolean commandValueLoaded;

    private static String cachedDeviceId;

    /**
     * Shared table read by index: entries 0, 1 and 12 are cast to separator chars, entry 2 sizes
     * read buffers, entries 3, 7 and 8 serve as array indices, lengths and sources of boolean
     * flags, and entries 11 and 14 to 18 bound the characters accepted by isValidIdText.
     */
    private static int[] intConstants;


    static {
        // initStrings must come first because initIntConstants unpacks encodedConstants, and the
        // flag set below already reads the table.
        initStrings();
        initIntConstants();
        // Cleared so that the first getDeviceId call goes to the cache file and the first
        // getCommandValue call runs the command.
        cachedDeviceId = null;
        cachedCommandValue = null;
        // The flag depends on intConstants[3]; it must start false for getCommandValue to run
        // readCommandValue on first use.
        commandValueLoaded = intConstants[3] != 0;
    }

    /**
     * 构建“设备指纹”。
     *
     * 语义说明：
     * - 会按固定字段顺序把多来源设备特征拼接为一个字符串（分隔符为 intConstants[0]，字段内用 intConstants[1] 分隔 key/value）；
     * - 对拼接结果按 digestAlgorithm 做摘要，并编码为十六进制字符串；
     * - 若设备信息全部缺失（拼接结果为空），则使用 emptyFallback 兜底；
     * - 摘要算法不可用或编码异常时，降级为 String.hashCode() 的十六进制输出。
     *
     * @return 设备指纹（十六进制字符串）
     */
    private static String buildDeviceHash() {
        // The field order here is part of the hash input: reordering, adding or removing a source
        // changes the id computed for every machine that has no cache file yet.
        StringBuffer buf = new StringBuffer();
        String commandValue = getCommandValue();
        // Only the command value and the last five fields carry a label; environment, property and
        // host values are appended with an empty key, so only their position tells them apart.
        appendField(buf, headerLabel, commandValue);
        {
            String value = getEnvironmentValue(envKeyEight);
            appendField(buf, "", value);
        }
        {
            String value = getEnvironmentValue(envKeySeven);
            appendField(buf, "", value);
        }
        {
            String value = getEnvironmentValue(envKeyThree);
            appendField(buf, "", value);
        }
        {
            String value = getSystemProperty(propertyKeyTwo);
            appendField(buf, "", value);
        }
        {
            String value = getEnvironmentValue(envKeyFive);
            appendField(buf, "", value);
        }
        {
            String value = getEnvironmentValue(envKeyNine);
            appendField(buf, "", value);
        }
        {
            String value = getEnvironmentValue(envKeyTwo);
            appendField(buf, "", value);
        }
        {
            String value = getEnvironmentValue(envKeyFour);
            appendField(buf, "", value);
        }
        {
            String value = getEnvironmentValue(envKeySix);
            appendField(buf, "", value);
        }
        {
            String hostname = getHostName();
            appendField(buf, "", hostname);
        }
        {
            String value = getSystemProperty(platformProperty);
            appendField(buf, "", value);
        }
        {
            String value = getSystemProperty(propertyKeyThree);
            appendField(buf, "", value);
        }
        {
            String value = LabelHolder.getLabel();
            appendField(buf, holderLabel, value);
        }
        {
            // The secure setting and the Build fields are read through reflection and come back
            // null off Android, which drops them from the text.
            String settingValue = getSecureSetting();
            appendField(buf, secureSettingLabel, settingValue);
        }
        {
            String value = getBuildFieldValue(buildFieldNameA);
            appendField(buf, buildFieldLabelA, value);
        }
        {
            String value = getBuildFieldValue(buildFieldNameB);
            appendField(buf, buildFieldLabelB, value);
        }
        {
            String value = getBuildFieldValue(buildFieldNameC);
            appendField(buf, buildFieldLabelC, value);
        }
        String material;
        // appendField skips values that sanitizeValue rejects, so the buffer is empty only when
        // every source was missing, blank or one of the ignored values.
        if (((material = buf.toString()).length()) == 0) {
            material = emptyFallback;
        }
        String result;
        try {
            // Any exception here, including an unknown algorithm or an unsupported charset, is
            // caught; the fallback is unpadded lowercase hex of the 32-bit hashCode, e.g. a
            // hashCode of 255 gives "ff", so its length varies with the value.
            MessageDigest digest = MessageDigest.getInstance(digestAlgorithm);
            byte[] raw = digest.digest(material.getBytes(charsetName));
            result = toHex(raw);
        } catch (Exception e) {
            result = Integer.toHexString(material.hashCode());
        }
        return result;
    }

    /**
     * 获取当前主机名。
     *
     * 这里使用 {@link InetAddress#getLocalHost()} 读取本机主机名；
     * 出现异常时返回 null，由上层拼接逻辑跳过该字段。
     *
     * @return 主机名，异常时返回 null
     */
    private static String getHostName() {
        // Throwable is caught, so a failed local name lookup or a denied permission only drops the
        // host field from both the hash and the identity.
        try {
            InetAddress addr = InetAddress.getLocalHost();
            return addr.getHostName();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 获取（并缓存）设备ID：优先读取已缓存文件，不存在则计算指纹并写入缓存。
     *
     * @return 设备ID
     */
    public static String getDeviceId() {
        // Lookup goes memory, then cache file, then fresh computation; only the fresh path writes
        // the file, so a value read back from disk is not written again.
        if (cachedDeviceId != null) {
            return cachedDeviceId;
        }
        String persisted = readSavedId();
        if (persisted != null) {
            cachedDeviceId = persisted;
            return cachedDeviceId;
        }
        // getCommandValue runs again inside buildFallbackIdentity and returns the stored result
        // once commandValueLoaded has been set.
        String computed = buildDeviceHash();
        cachedDeviceId = computed;
        // Write failures are swallowed inside saveIdFile, so the computed id is still returned and
        // kept in memory; a later process will then recompute.
        saveIdFile(cachedDeviceId, buildFallbackIdentity());
        return cachedDeviceId;
    }

    /**
     * 计算设备ID缓存文件路径。
     *
     * 策略：
     * - 平台属性包含 platformMarker 时，优先使用环境变量 envOverrideKey 指定的目录，为空时回退到系统属性 baseDirProperty；
     * - 否则直接使用系统属性 baseDirProperty；
     * - 子目录名随平台而不同，文件名为 cacheFileName。
     *
     * @return 缓存文件 File，无法确定时返回 null
     */
    private static File getCacheFile() {
        try {
            int platformMatch;
            String baseDir;
            {
                // The platform test looks for platformMarker in the lowercased property;
                // readCommandValue uses the same test, so the override directory and the command
                // value apply on the same platforms.
                String platform = getSystemProperty(platformProperty);
                int matched;
                if ((platform != null) && (platform.toLowerCase().indexOf(platformMarker) >= 0)) {
                    // platformMatch holds either intConstants[7] or intConstants[3] and is only
                    // ever compared with zero, so it works as a boolean.
                    matched = intConstants[7];
                } else {
                    matched = intConstants[3];
                }
                platformMatch = matched;
            }
            if ((platformMatch) != 0) {
                {
                    String overrideDir = getEnvironmentValue(envOverrideKey);
                    if ((overrideDir == null) || ((overrideDir.length()) == 0)) {
                        baseDir = getSystemProperty(baseDirProperty);
                    } else {
                        baseDir = overrideDir;
                    }
                }
            } else {
                {
                    String defaultBase = getSystemProperty(baseDirProperty);
                    baseDir = defaultBase;
                }
            }
            // Without a usable base directory there is no cache file: readSavedId returns null and
            // saveIdFile writes nothing, so each process recomputes the id.
            if ((baseDir == null) || ((baseDir.length()) == 0)) {
                return null;
            }
            String dirName;
            if ((platformMatch) != 0) {
                dirName = platformDirName;
            } else {
                dirName = defaultDirName;
            }
            // The file sits one level below the base directory; saveIdFile creates that directory
            // when it is missing.
            File dir = new File(baseDir, dirName);
            return new File(dir, cacheFileName);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 将字节数组转换为十六进制字符串。
     *
     * 说明：每个字节输出其十六进制形式，小于 intConstants[10] 时先补一个 intConstants[11] 字符。
     *
     * @param bytes 原始字节
     * @return 十六进制字符串
     */
    private static String toHex(byte[] bytes) {
        StringBuffer buf = new StringBuffer();
        int i = intConstants[3];
        for (; i < bytes.length; i++) {
            int b = bytes[i] & intConstants[9];
            if (b < intConstants[10]) {
                buf.append((char) intConstants[11]);
            }
            buf.append(Integer.toHexString(b));
        }
        return buf.toString();
    }

    /**
     * 安全读取系统属性，异常时返回 null。
     */
    private static String getSystemProperty(String key) {
        // Catching Throwable covers a SecurityException and the NullPointerException or
        // IllegalArgumentException that System.getProperty throws for a null or empty key.
        try {
            return System.getProperty(key);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 读取 Android 平台 Settings.Secure 中的一项设置（若在反射条件下可用）。
     *
     * 实现方式：通过 callActivityThreadMethod() 取得对象，反射调用其方法得到 ContentResolver，
     * 再反射调用 Settings.Secure 上以 (ContentResolver, String) 为参数的方法读取 secureSettingName。
     *
     * 任一步骤失败或返回空值则返回 null，不影响非 Android 环境运行。
     *
     * @return 设置值字符串（或 null）
     */
    private static String getSecureSetting() {
        try {
            Object app = callActivityThreadMethod();
            if (app == null) {
                return null;
            }
            // getMethod with an empty parameter array selects the public no-argument method; both
            // empty arrays are sized by intConstants[3].
            Object contentResolver = app.getClass()
                    .getMethod(getContentResolverName, new Class[intConstants[3]])
                    .invoke(app, new Object[intConstants[3]]);
            if (contentResolver == null) {
                return null;
            }
            Class settings = Class.forName("android.provider.Settings$Secure");
            // Both arrays are sized by intConstants[8] and filled at intConstants[3] and
            // intConstants[7], which must be the first and second slots to match the
            // (ContentResolver, String) signature.
            Class[] paramTypes = new Class[intConstants[8]];
            paramTypes[intConstants[3]] = Class.forName("android.content.ContentResolver");
            paramTypes[intConstants[7]] = String.class;
            Method method = settings.getMethod(secureSettingMethodName, paramTypes);
            Object[] args = new Object[intConstants[8]];
            args[intConstants[3]] = contentResolver;
            args[intConstants[7]] = secureSettingName;
            // The target is null because the method found is static; if it were not, invoke would
            // throw and the catch would return null.
            Object value = method.invoke(null, args);
            return (value != null) ? value.toString() : null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 初始化字符串常量。
     *
     * 常量串以字节数组形式保存，并在运行时通过 {@link #decodeString(byte[])} 解码。
     */
    private static void initStrings() {
        // Assignment order between these fields does not matter, except that encodedConstants must
        // be set before initIntConstants runs.
        headerLabel = decodeString(new byte[]{});
        envKeyEight = decodeString(new byte[]{});
        envKeySeven = decodeString(new byte[]{});
        envKeyThree = decodeString(new byte[]{});
        propertyKeyTwo = decodeString(new byte[]{});
        envKeyFive = decodeString(new byte[]{
                (byte) 48,
                (byte) 235,
                (byte) 174,
                (byte) 95,
                (byte) 252,
                (byte) 5,
                (byte) 4,
                (byte) 49,
                (byte) 221,
                (byte) 34,
                (byte) 102,
                (byte) 99,
                (byte) 196,
                (byte) 171,
                (byte) 11,
                (byte) 198,
                (byte) 247,
                (byte) 44,
                (byte) 81,
                (byte) 157,
                (byte) 223,
                (byte) 75,
                (byte) 168,
                (byte) 0
        });
        envKeyNine = decodeString(new byte[]{});
        envKeyTwo = decodeString(new byte[]{});
        envKeyFour = decodeString(new byte[]{});
        envKeySix = decodeString(new byte[]{});
        platformProperty = decodeString(new byte[]{});
        propertyKeyThree = decodeString(new byte[]{});
        holderLabel = decodeString(new byte[]{});
        secureSettingLabel = decodeString(new byte[]{});
        buildFieldLabelA = decodeString(new byte[]{});
        buildFieldNameA = decodeString(new byte[]{});
        buildFieldLabelB = decodeString(new byte[]{});
        buildFieldNameB = decodeString(new byte[]{});
        buildFieldLabelC = decodeString(new byte[]{});
        buildFieldNameC = decodeString(new byte[]{});
        emptyFallback = decodeString(new byte[]{});
        digestAlgorithm = decodeString(new byte[]{});
        charsetName = decodeString(new byte[]{});
        ignoredValueA = decodeString(new byte[]{});
        ignoredValueB = decodeString(new byte[]{});
        platformMarker = decodeString(new byte[]{});
        shellCommand = decodeString(new byte[]{});
        outputMarker = decodeString(new byte[]{});
        getContentResolverName = decodeString(new byte[]{});
        secureSettingMethodName = decodeString(new byte[]{});
        secureSettingName = decodeString(new byte[]{});
        activityThreadMethodName = decodeString(new byte[]{});
        commandValueLabel = decodeString(new byte[]{});
        secureSettingTag = decodeString(new byte[]{});
        envOverrideKey = decodeString(new byte[]{});
        baseDirProperty = decodeString(new byte[]{});
        platformDirName = decodeString(new byte[]{});
        defaultDirName = decodeString(new byte[]{});
        cacheFileName = decodeString(new byte[]{});
        lineSplitRegex = decodeString(new byte[]{});
        encodedConstants = decodeString(new byte[]{});
    }

    /**
     * 还原（解码）字符串常量。
     *
     * 解码流程：
     * 1. 令 n = encoded.length - 2（最后两字节为校验和）；
     * 2. 对前 n 个字节，与位置值及密钥字节做 XOR，再减去另一密钥字节，取低 8 位；
     * 3. 用 31 进制累加计算校验和（取低 16 位），与 encoded 末尾 16-bit 校验和比较；
     * 4. 校验通过则按 UTF-8 解码为 String，失败返回空串。
     *
     * @param encoded 编码后的字节串（含两字节校验和）
     * @return 还原后的字符串，校验失败或解码异常返回空字符串
     */
    private static String decodeString(byte[] encoded) {
        int n = encoded.length - 2;
        byte[] p = new byte[n];
        byte[] k = new byte[] {};
        int i = 0;
        for (; i < n; i++) {
            int c = encoded[i] & 0xFF;
            // Each output byte depends on its position through i*13 and on two key bytes; both key
            // indices are masked with 15, so only the first sixteen key bytes can ever be
            // addressed.
            int idx = (i * 13) & 0xFF;
            int mix = k[(i * 7 + 3) & 15] & 0xFF;
            int s = k[i & 15] & 0xFF;
            // The subtraction can go negative, and & 0xFF wraps it back into 0 to 255, e.g. 5 - 10
            // = -5 becomes 251.
            int v = ((c ^ idx ^ mix) - s) & 0xFF;
            p[i] = (byte) v;
        }
        int check = 0;
        for (i = 0; i < n; i++) {
            // The checksum is taken over the decoded bytes and cut to 16 bits at each step, e.g.
            // bytes 65 then 66 give 65, then 65*31+66 = 2081.
            check = (check * 31 + (p[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is big-endian: byte n is the high half and byte n+1 the low half.
        int expected = ((encoded[n] & 0xFF) << 8) | (encoded[n + 1] & 0xFF);
        if (check != expected) {
            // A mismatch gives an empty string rather than an exception, so a bad entry quietly
            // becomes an empty constant.
            return "";
        }
        try {
            return new String(p, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 清洗外部采集值。
     *
     * 规则：
     * - 空/空白字符串 -> null（由调用方跳过该字段）；
     * - 忽略大小写等于 ignoredValueA 或 ignoredValueB -> null；
     * - 否则返回 trim 后的字符串。
     *
     * @param raw 原始值
     * @return 清洗后的值（或 null）
     */
    private static String sanitizeValue(String raw) {
        if (raw == null) {
            return null;
        }
        // Trimming first means a value made only of whitespace counts as empty, and a padded value
        // hashes the same as its trimmed form.
        raw = raw.trim();
        if ((raw.length()) == 0) {
            return null;
        }
        // equalsIgnoreCase is called on the constants, with raw, already non-null here, as the
        // argument.
        if ((ignoredValueA.equalsIgnoreCase(raw)) || (ignoredValueB.equalsIgnoreCase(raw))) {
            return null;
        }
        return raw;
    }

    /**
     * 通过反射调用 android.app.ActivityThread 的静态无参方法 activityThreadMethodName，返回其结果。
     *
     * @return 调用结果（或 null）
     */
    private static Object callActivityThreadMethod() {
        try {
            // Class.forName fails outside Android, and the Throwable catch turns that into null,
            // which makes getSecureSetting return null.
            Class thread = Class.forName("android.app.ActivityThread");
            java.lang.reflect.Method method = thread.getMethod(activityThreadMethodName, new Class[intConstants[3]]);
            return method.invoke(null, new Object[intConstants[3]]);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 读取命令输出值，并在同一 JVM 运行期内使用标志位缓存结果。
     *
     * @return 命令输出值（可能为 null）
     */
    private static String getCommandValue() {
        // The flag, not a null check, marks the value as loaded, so once it is set a null command
        // result is returned as is and not retried.
        if (commandValueLoaded) {
            return cachedCommandValue;
        }
        cachedCommandValue = readCommandValue();
        commandValueLoaded = intConstants[7] != 0;
        return cachedCommandValue;
    }

    /**
     * 初始化整型常量表。
     *
     * 数组格式：每 4 个 char 组合为一个 32 位整数（高位在前）。
     */
    private static void initIntConstants() {
        {
            String enc = encodedConstants;
            int count;
            for (count = enc.length() / 4, intConstants = new int[count]; count != 0; ) {
                // 先递减下标，右侧按递减后的下标取字符，从后往前填充
                intConstants[--count] = ((enc.charAt(count * 4)) << 24)
                        | ((enc.charAt(count * 4 + 1)) << 16)
                        | ((enc.charAt(count * 4 + 2)) << 8)
                        | enc.charAt(count * 4 + 3);
            }
        }
    }

    /**
     * 追加“必需字段”到拼接缓冲区。
     *
     * - 值会先经过 sanitizeValue 清洗；
     * - 若缓冲区已有内容，追加 intConstants[0] 作为字段分隔符；
     * - key/value 用 intConstants[1] 分隔。
     *
     * @param sb  拼接缓冲区
     * @param key 字段名（常量）
     * @param raw 字段值（可为空）
     */
    private static void appendField(StringBuffer sb, String key, String raw) {
        {
            // A separator is added only before the second and later fields, so the text never
            // starts with one; with an empty key, an entry is just the key/value separator
            // followed by the value.
            String value = sanitizeValue(raw);
            if ((value != null) && ((value.length()) != 0)) {
                if ((sb.length()) > 0) {
                    sb.append((char) intConstants[0]);
                }
                sb.append(key).append((char) intConstants[1]).append(value);
            }
        }
    }

    /**
     * 将设备ID写入缓存文件（必要时创建父目录）。
     *
     * 同时写入环境识别信息(appendedIdentity)，用于下次读取缓存时做一致性校验：
     * 若与当前环境识别信息不一致，则删除缓存文件并回退为重新计算。
     *
     * @param value            设备ID（由 buildDeviceHash 计算得到）
     * @param appendedIdentity 环境识别信息（可为 null）
     */
    private static void saveIdFile(String value, String appendedIdentity) {
        File file = getCacheFile();
        // A null or empty value is never written, so readSavedId cannot later read back an empty
        // id from this method.
        if ((file == null) || (value == null) || ((value.length()) == 0)) {
            return;
        }
        FileOutputStream out = null;
        try {
            File parent = file.getParentFile();
            if ((parent != null) && (!parent.exists())) {
                parent.mkdirs();
            }
            // The append flag is intConstants[3] != 0; when that is false the file is truncated,
            // so it holds one id line followed by one identity.
            out = new FileOutputStream(file, intConstants[3] != 0);
            // The layout is the id, a newline, then the identity, or nothing after the newline
            // when it is null; readSavedId splits on lineSplitRegex to get the two parts back.
            String content = value + "\n";
            if (appendedIdentity != null) {
                content += appendedIdentity;
            } else {
                content += "";
            }
            out.write(content.getBytes(charsetName));
            out.flush();
        } catch (Throwable e) {
            // 写入失败时忽略，下次重新计算
        } finally {
            // Closing in finally releases the file handle even when write or flush throws.
            if ((out) != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 追加“可选字段”到拼接缓冲区。
     *
     * - 空字符串直接忽略；
     * - 与 appendField 类似，但不做清洗，分隔符换成 intConstants[12]。
     *
     * @param sb  拼接缓冲区
     * @param tag 字段标签（常量）
     * @param val 字段值（可为空）
     */
    private static void appendOptionalField(StringBuffer sb, String tag, String val) {
        // Unlike appendField, values are not trimmed or filtered, so whitespace and the ignored
        // values reach the identity string as they are.
        if ((val == null) || ((val.length()) == 0)) {
            return;
        }
        if ((sb.length()) > 0) {
            sb.append((char) intConstants[0]);
        }
        sb.append(tag).append((char) intConstants[12]).append(val);
    }

    /**
     * 判断字符串中的每个字符是否都落在 intConstants 给出的三个字符区间之一内。
     *
     * @param text 待判断字符串
     * @return 全部符合返回 true，否则 false
     */
    private static boolean isValidIdText(String text) {
        // A character is rejected only when it lies outside all three inclusive ranges
        // intConstants[11..14], [15..16] and [17..18]; the first rejected character ends the scan.
        int i = intConstants[3];
        for (; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (((ch < intConstants[11]) || (ch > intConstants[14]))
                    && ((ch < intConstants[15]) || (ch > intConstants[16]))
                    && ((ch < intConstants[17]) || (ch > intConstants[18]))) {
                // Rejection returns intConstants[3] != 0 and acceptance returns intConstants[7] !=
                // 0; an empty text takes the acceptance result.
                return intConstants[3] != 0;
            }
        }
        return intConstants[7] != 0;
    }

    /**
     * 执行外部命令并从输出中解析一个值。
     *
     * 说明：
     * - 仅当平台属性包含 platformMarker 时执行 shellCommand，否则返回 null；
     * - 解析时从输出中截取 outputMarker 之后的内容，并在 intConstants[5]、intConstants[6] 字符处截断。
     *
     * @return 解析出的值（可能为 null）
     */
    private static String readCommandValue() {
        String platform = getSystemProperty(platformProperty);
        if ((platform == null) || (platform.toLowerCase().indexOf(platformMarker) < 0)) {
            return null;
        }
        Process proc = null;
        try {
            {
                // Runtime.exec with one string splits it on whitespace into a program and its
                // arguments, with no shell parsing of quotes or pipes.
                Process process = Runtime.getRuntime().exec(shellCommand);
                proc = process;
            }
            InputStream in = proc.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[intConstants[2]];
            int len;
            // read returns -1 at end of stream, and the > 0 test stops there; it would also stop
            // on a zero-length read, which only a zero-length buffer produces.
            while ((len = in.read(buffer)) > 0) {
                bos.write(buffer, intConstants[3], len);
            }
            try {
                in.close();
            } catch (Exception ignored) {
            }
            try {
                // waitFor is called after the output has been read, and an interruption while
                // waiting is ignored.
                proc.waitFor();
            } catch (Exception ignored) {
            }
            String out = bos.toString(charsetName);
            int idx = out.indexOf(outputMarker);
            if (idx < 0) {
                return null;
            }
            // The kept text starts intConstants[4] characters after where the marker begins; each
            // cut below keeps only the text before the cut char, trimmed again, and leaves the
            // tail unchanged when that char is absent.
            String tail = out.substring(idx + intConstants[4]).trim();
            int firstCut = tail.indexOf(intConstants[5]);
            if (firstCut >= 0) {
                tail = tail.substring(intConstants[3], firstCut).trim();
            }
            int secondCut = tail.indexOf(intConstants[6]);
            if (secondCut >= 0) {
                tail = tail.substring(intConstants[3], secondCut).trim();
            }
            return (tail.length()) > 0 ? tail : null;
        } catch (Throwable e) {
            return null;
        } finally {
            // destroy in finally ends the child process even when reading or parsing threw.
            if ((proc) != null) {
                try {
                    proc.destroy();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * 从缓存文件读取已保存的设备ID，并做有效性校验。
     *
     * - 文件内容按 lineSplitRegex 切分：第 1 段为设备ID；第 2 段为环境识别信息（identity）。
     * - 设备ID长度须为 intConstants[13] 且通过 isValidIdText；
     * - 若存在 identity 且与当前 buildFallbackIdentity() 不一致，则认为环境发生变化：尝试删除旧缓存并返回 null。
     *
     * @return 合法的设备ID（或 null）
     */
    private static String readSavedId() {
        File file = getCacheFile();
        if ((file == null) || (!file.exists()) || (!file.isFile())) {
            return null;
        }
        FileInputStream in = null;
        try {
            {
                FileInputStream localIn = new FileInputStream(file);
                in = localIn;
            }
            {
                // A single read fills a buffer of intConstants[2] bytes; anything the first read
                // does not return is never seen.
                byte[] buffer = new byte[intConstants[2]];
                int len = in.read(buffer);
                if (len > 0) {
                    {
                        String content = new String(buffer, intConstants[3], len, charsetName);
                        String[] arr = content.split(lineSplitRegex);
                        if ((arr.length) > 0) {
                            {
                                // Id and identity are both trimmed, so a trailing carriage return
                                // or space does not affect the length check or the comparison.
                                String id = arr[intConstants[3]].trim();
                                String env;
                                // Fewer than intConstants[8] parts means no identity was stored;
                                // env stays empty, which skips the comparison below.
                                if ((arr.length) >= intConstants[8]) {
                                    env = arr[intConstants[7]];
                                    env = env.trim();
                                } else {
                                    env = "";
                                }
                                // The length and character checks reject a truncated or edited
                                // file; a rejected id ends in null, and getDeviceId then computes
                                // and saves a new one.
                                if ((id.length()) == intConstants[13] && isValidIdText(id)) {
                                    {
                                        String identity = buildFallbackIdentity();
                                        // A mismatch needs both a stored identity and a current
                                        // non-null one; if either is missing the cached id is
                                        // accepted, and a failed delete is ignored because the
                                        // caller recomputes either way.
                                        if ((env.length()) != 0 && identity != null
                                                && (!identity.equals(env))) {
                                            try {
                                                file.delete();
                                            } catch (Throwable ignored) {
                                            }
                                            return null;
                                        }
                                    }
                                    return id;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    /**
     * 从环境变量读取值。
     *
     * @param key 环境变量名
     * @return 环境变量值（或 null）
     */
    private static String getEnvironmentValue(String key) {
        // System.getenv throws NullPointerException for a null key and SecurityException when
        // access is denied; both become null.
        try {
            return System.getenv(key);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 通过反射读取 android.os.Build 的指定字段值。
     *
     * @param fieldName 字段名（常量）
     * @return Build 字段值（或 null）
     */
    private static String getBuildFieldValue(String fieldName) {
        try {
            Class buildClass = Class.forName("android.os.Build");
            // getField finds only public fields, and get(null) works only for a static field; any
            // other case ends in the catch and returns null.
            java.lang.reflect.Field field = buildClass.getField(fieldName);
            Object value = field.get(null);
            return value != null ? value.toString() : null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 构建“环境识别信息”。
     *
     * 该方法收集一组可用于判断环境是否变化的特征，并在保存缓存时落盘。
     * 之后读取缓存时，会重新执行 buildFallbackIdentity() 并与落盘值比对：不一致则删除旧缓存并重新计算。
     *
     * @return 环境识别字符串（可能为 null）
     */
    private static String buildFallbackIdentity() {
        // Uses a subset of the hash sources: command value, three environment variables, host name
        // and secure setting; Build fields, system properties and the other environment values do
        // not affect cache validity.
        StringBuffer buf = new StringBuffer();
        String commandValue = getCommandValue();
        if ((commandValue != null) && ((commandValue.length()) > 0)) {
            // The command value, when present, always opens the buffer, so it never needs a
            // leading separator.
            buf.append(commandValueLabel).append(commandValue);
        }
        String value = getEnvironmentValue(envKeyEight);
        appendOptionalField(buf, "", value);
        value = getEnvironmentValue(envKeyThree);
        appendOptionalField(buf, "", value);
        value = getEnvironmentValue(envKeyTwo);
        appendOptionalField(buf, "", value);
        String hostname = getHostName();
        appendOptionalField(buf, "", hostname);
        // The setting is added by hand with secureSettingTag directly before the value, unlike
        // appendOptionalField, which puts intConstants[12] between tag and value.
        String settingValue = getSecureSetting();
        if ((settingValue != null) && ((settingValue.length()) > 0)) {
            if ((buf.length()) > 0) {
                buf.append((char) intConstants[0]);
            }
            buf.append(secureSettingTag).append(settingValue);
        }
        // An empty buffer gives null, which saveIdFile writes as nothing after the newline and
        // which readSavedId then treats as no identity to compare.
        return ((buf.length()) > 0) ? buf.toString() : null;
    }
}
