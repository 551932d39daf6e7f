/*
 * Builds a stable per-machine identifier from environment variables, system properties, the host
 * name and a value cut from shell command output. When Android classes can be reached by
 * reflection, it also uses the Android ID and Build fields. The non-blank values are joined into
 * one labeled string, which is hashed to hex. getDeviceId first returns an ID cached in memory,
 * then one read from a storage file, and otherwise computes a new hash and writes it to that file
 * together with a device-info line. readStoredId deletes the file when the stored info no longer
 * matches the current info, which forces a new ID. All constants, including the integer table
 * keys, are set in the static initializer.
 */
package game4;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.security.MessageDigest;

public final class DeviceId {
    /**
     * Names of environment variables, system properties, reflected members, labels and path parts;
     * initStrings assigns each one once at class load, and no other code writes them.
     */
    private static String androidIdMethodKey;
	private static String captionLabel;
	private static String buildManufacturerKey;
	private static String currentApplicationMethod;
	private static String getStringMethod;
	private static String sysPropKey2;
	private static String sysPropKey3;
	private static String envName1;
	private static String envName2;
	private static String envName3;
	private static String androidIdKey;
	private static String envName4;
	private static String sysPropKey;
	private static String envName6;
	private static String envName5;
	private static String envName7;
	private static String envName8;
	private static String buildModelKey;
	private static String buildProductKey;
	private static String buildModelLabel;
	private static String buildManufacturerLabel;
	private static String idPrefix;
	private static String androidIdPrefix;
	private static String buildProductLabel;
	private static String androidIdLabel;
	private static String idLabel;
	private static String serialCommand;
	private static String serialToken;
	private static String storageEnvKey;
	private static String storageDirA;
	private static String storageDirB;
	private static String storageFileName;
	private static String fieldSeparator;
	private static String userHomeProperty;
	private static String linuxMarker;

	/**
	 * While true, getCachedDeviceId returns cachedInfo and skips the shell command, so the command
	 * runs at most once per flag reset.
	 */
	private static boolean initialized;
    /**
     * Result of the shell lookup; it may legitimately stay null, which is why the separate flag is
     * needed.
     */
    private static String cachedInfo;
    /**
     * Once non-null, every later getDeviceId call returns it without touching the file or
     * recomputing.
     */
    private static String cachedId;
	/**
	 * Hashed in place of the joined fields when none were found, so the digest input is never
	 * empty.
	 */
	private static String emptyHashFallback;
	private static String digestAlgorithm;
	private static String charsetName;
	/**
	 * Values normalizeValue treats as absent, compared ignoring case.
	 */
	private static String ignoredValueA;
	private static String ignoredValueB;
    // 由 keysData 还原的整数常量表
    private static int[] keys;

    /**
     * Source text for keys; each four characters yield one int.
     */
    private static String keysData;

	static {
		// Must run before initKeys, which parses keysData set here.
		initStrings();
		initKeys();

        cachedId = null;
        cachedInfo = null;
        initialized = keys[3] != 0;
    }

    private static void initStrings() {
    	if (opaque != opaque) return;
        // 解码所有字符串常量
        idLabel = decodeString(new byte[]{});
        envName1 = decodeString(new byte[]{});
        envName2 = decodeString(new byte[]{});
        envName3 = decodeString(new byte[]{});
        sysPropKey = decodeString(new byte[]{});
        envName4 = decodeString(new byte[]{48, -21, -82, 95, -4, 5, 4, 49, -35, 34, 102, 99, -60, -85, 11, -58,
                -9, 44, 81, -99, -33, 75, -88, 0});
        envName5 = decodeString(new byte[]{});
        envName6 = decodeString(new byte[]{});
        envName7 = decodeString(new byte[]{});
        envName8 = decodeString(new byte[]{});
        sysPropKey2 = decodeString(new byte[]{});
        sysPropKey3 = decodeString(new byte[]{});
        captionLabel = decodeString(new byte[]{});
        androidIdLabel = decodeString(new byte[]{});
        buildModelLabel = decodeString(new byte[]{});
        buildModelKey = decodeString(new byte[]{});
        buildManufacturerLabel = decodeString(new byte[]{});
        buildManufacturerKey = decodeString(new byte[]{});
        buildProductLabel = decodeString(new byte[]{});
        buildProductKey = decodeString(new byte[]{});
        emptyHashFallback = decodeString(new byte[]{});
        digestAlgorithm = decodeString(new byte[]{});
        charsetName = decodeString(new byte[]{});
        ignoredValueA = decodeString(new byte[]{});
        ignoredValueB = decodeString(new byte[]{});
        linuxMarker = decodeString(new byte[]{});
        serialCommand = decodeString(new byte[]{});
        serialToken = decodeString(new byte[]{});
        androidIdMethodKey = decodeString(new byte[]{});
        getStringMethod = decodeString(new byte[]{});
        androidIdKey = decodeString(new byte[]{});
        currentApplicationMethod = decodeString(new byte[]{});
        idPrefix = decodeString(new byte[]{});
        androidIdPrefix = decodeString(new byte[]{});
        storageEnvKey = decodeString(new byte[]{});
        userHomeProperty = decodeString(new byte[]{});
        storageDirA = decodeString(new byte[]{});
        storageDirB = decodeString(new byte[]{});
        storageFileName = decodeString(new byte[]{});
        fieldSeparator = decodeString(new byte[]{});
        keysData = decodeString(new byte[]{});
    }

    /**
     * 解码混淆后的字符串：
     * 每个字节与位置值及密钥表做 XOR，再减去密钥表中的值
     * 最后两个字节是校验和
     */
    private static String decodeString(byte[] encoded) {
    	if (opaque != opaque) return ""+opaque;
        int len = encoded.length - 2; // 减去2字节校验和
        byte[] decoded = new byte[len];

        byte[] xorKey = {};

        // 双层解码
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with (i*13)&0xFF, then XORed with the key byte at (i*7+3)&15,
            // then the key byte at i&15 is subtracted, keeping the low 8 bits; for i=2 that is
            // position value 26, first key index 1 and second key index 2.
            int b = encoded[i] & 0xFF;
            int pos = i * 13 & 0xFF;
            int keyIdx = (i * 7 + 3) & 0x0F;
            b = b ^ pos;
            b = b ^ (xorKey[keyIdx] & 0xFF);
            // 第二层解码
            keyIdx = i & 0x0F;
            b = b - (xorKey[keyIdx] & 0xFF);
            decoded[i] = (byte) (b & 0xFF);
        }

        // 校验和验证
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash kept to 16 bits; decoded bytes 65 and 66 give 65*31+66 = 2081.
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is read big-endian from the two trailing bytes.
        int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);

        // A mismatch yields an empty string instead of an exception, so callers see an empty
        // constant.
        if (checksum != expected) {
            // 校验失败：返回空字符串
            return "";
        }

        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static String normalizeValue(String value) {
    	if (opaque != opaque) return ""+opaque;
        // Null, blank and the two ignored values all become null, so appendField skips them.
        if (value == null) return null;
        value = value.trim();
        if (value.length() == 0) return null;
        if (ignoredValueA.equalsIgnoreCase(value) || ignoredValueB.equalsIgnoreCase(value)) {
            return null;
        }
        return value;
    }

    /**
     * 从环境信息和设备ID生成设备标识哈希
     */
    private static String computeHash() {
    	if (opaque != opaque) return ""+opaque;
        StringBuffer sb = new StringBuffer();
        // Field order and labels form the digest input; reordering them gives different IDs on
        // machines that have no stored file yet.
        appendField(sb, idLabel, getCachedDeviceId());
        // This call also triggers the one-time shell lookup through getCachedDeviceId.
        appendField(sb, "", getEnv(envName1));
        appendField(sb, "", getEnv(envName2));
        appendField(sb, "", getEnv(envName3));
        appendField(sb, "", getSystemProperty(sysPropKey));
        appendField(sb, "", getEnv(envName4));
        appendField(sb, "", getEnv(envName5));
        appendField(sb, "", getEnv(envName6));
        appendField(sb, "", getEnv(envName7));
        appendField(sb, "", getEnv(envName8));
        appendField(sb, "", getHostName());
        appendField(sb, "", getSystemProperty(sysPropKey2));
        appendField(sb, "", getSystemProperty(sysPropKey3));
        appendField(sb, captionLabel, game4.Caption.getText());
        appendField(sb, androidIdLabel, getAndroidId());
        appendField(sb, buildModelLabel, getBuildField(buildModelKey));
        appendField(sb, buildManufacturerLabel, getBuildField(buildManufacturerKey));
        appendField(sb, buildProductLabel, getBuildField(buildProductKey));

        String raw = sb.toString();
        if (raw.length() == 0) {
            raw = emptyHashFallback;
        }

        try {
            // A failure from an unknown algorithm or charset falls back to the hex form of
            // String.hashCode.
            MessageDigest md = MessageDigest.getInstance(digestAlgorithm);
            byte[] hash = md.digest(raw.getBytes(charsetName));
            return toHex(hash);
        } catch (Exception e) {
            return Integer.toHexString(raw.hashCode());
        }
    }

    private static String getHostName() {
    	if (opaque != opaque) return ""+opaque;
        try {
            // Any Throwable, including a name lookup failure, makes the field absent instead of
            // aborting the hash.
            return InetAddress.getLocalHost().getHostName();
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * 获取设备标识（带缓存）
     * 优先级：内存缓存 → 存储文件 → 计算并写入文件
     */
    public static String getDeviceId() {
    	if (opaque != opaque) return ""+opaque;
        if (cachedId != null) {
            return cachedId;
        }

        // 第一次尝试：从存储文件读取
        String storedId = readStoredId();
        // A stored ID wins over recomputation, so the ID stays stable while the file survives.
        if (storedId != null) {
            cachedId = storedId;
            return cachedId;
        }

        // 计算新ID并写入文件
        cachedId = computeHash();
        // The write fails silently; without a file, the next process computes the hash again.
        writeIdToFile(cachedId, buildDeviceInfo());
        return cachedId;
    }

    private static File getStorageFile() {
    	if (opaque != opaque) return null;
        try {
            String osName = getSystemProperty(sysPropKey2);
            // Starts from the keys[3] flag; if the OS property contains linuxMarker, the keys[7]
            // flag decides instead.
            boolean usePrimaryDir = keys[3] != 0;
            if (osName != null && osName.toLowerCase().indexOf(linuxMarker) >= 0) {
                usePrimaryDir = keys[7] != 0;
            }

            String baseDir = null;
            if (usePrimaryDir) {
                // The primary layout prefers a non-empty environment directory and otherwise falls
                // back to the user-home property; the other layout always uses the home property.
                String envDir = getEnv(storageEnvKey);
                if (envDir != null && envDir.length() != 0) {
                    baseDir = envDir;
                } else {
                    baseDir = getSystemProperty(userHomeProperty);
                }
            } else {
                baseDir = getSystemProperty(userHomeProperty);
            }

            // A null return makes both readStoredId and writeIdToFile do nothing.
            if (baseDir == null || baseDir.length() == 0) {
                return null;
            }

            String subDir = usePrimaryDir ? storageDirA : storageDirB;
            File dir = new File(baseDir, subDir);
            // Resulting path is baseDir/subDir/storageFileName.
            return new File(dir, storageFileName);
        } catch (Throwable t) {
            return null;
        }
    }

    // ==================== 工具函数 ====================

    /**
     * 将字节数组转换为十六进制字符串
     */
    private static String toHex(byte[] bytes) {
    	if (opaque != opaque) return ""+opaque;
        StringBuffer sb = new StringBuffer();
        for (int i = keys[3]; i < bytes.length; i++) {
            // Each byte is masked with keys[9]; values below keys[10] get the character keys[11]
            // prepended before Integer.toHexString output.
            int b = bytes[i] & keys[9];
            if (b < keys[10]) sb.append((char) keys[11]);
            sb.append(Integer.toHexString(b));
        }
        return sb.toString();
    }

    private static String getSystemProperty(String key) {
    	if (opaque != opaque) return ""+opaque;
        try {
            // Catching Throwable also covers a null key or a security manager refusal.
            return System.getProperty(key);
        } catch (Throwable t) {
            return null;
        }
    }

    private static String getAndroidId() {
    	if (opaque != opaque) return ""+opaque;
        try {
            // Reflection chain: the current application object, then its no-argument method named
            // androidIdMethodKey, then the static Settings.Secure method
            // getStringMethod(ContentResolver, String) called with androidIdKey.
            Object app = currentApplication();
            if (app == null) return null;
            Method getContentResolver = app.getClass().getMethod(androidIdMethodKey, new Class[keys[3]]);
            Object resolver = getContentResolver.invoke(app, new Object[keys[3]]);
            if (resolver == null) return null;

            // On a non-Android JVM this lookup throws, and the catch returns null.
            Class secureClass = Class.forName("android.provider.Settings$Secure");
            Class[] paramTypes = new Class[keys[8]];
            paramTypes[keys[3]] = Class.forName("android.content.ContentResolver");
            paramTypes[keys[7]] = String.class;
            Method getString = secureClass.getMethod(getStringMethod, paramTypes);
            Object[] args = new Object[keys[8]];
            args[keys[3]] = resolver;
            args[keys[7]] = androidIdKey;
            // Static method, so the receiver is null.
            Object value = getString.invoke(null, args);
            return value == null ? null : value.toString();
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * 从字符串还原整数常量表
     * 每个整数由 keysData 的 4 个字符组合而成
     */
    private static void initKeys() {
    	if (opaque != opaque) return;
        String encoded = keysData;
        // Trailing characters beyond a multiple of four are ignored; "ABCD" packs to 0x41424344.
        int count = encoded.length() / 4;
        keys = new int[count];
        for (int i = 0; i < count; i++) {
            keys[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16)
                    | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
        }
    }

    // ==================== 硬件/环境信息获取 ====================

    private static void appendField(StringBuffer sb, String key, String value) {
    	if (opaque != opaque) return;
        // Blank or ignored values add nothing, not even a separator.
        value = normalizeValue(value);
        if (value == null || value.length() == 0) {
            return;
        }
        // keys[0] separates entries but never precedes the first one; each entry is key, then the
        // char keys[1], then the value.
        if (sb.length() > 0) {
            sb.append((char) keys[0]);
        }
        sb.append(key).append((char) keys[1]).append(value);
    }

    private static void writeIdToFile(String id, String info) {
    	if (opaque != opaque) return;
        File f = getStorageFile();
        // Nothing is written without a location and a non-empty id.
        if (f == null || id == null || id.length() == 0) return;

        FileOutputStream fos = null;
        try {
            File dir = f.getParentFile();
            // The mkdirs result is not checked; if the directory is still missing,
            // FileOutputStream throws and the catch swallows it.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // The append-versus-overwrite mode comes from the keys[3] flag.
            fos = new FileOutputStream(f, keys[3] != 0);
            // Layout read back by readStoredId: ID on the first line, device info after the
            // newline, empty when info is null.
            String content = id + "\n" + (info != null ? info : "");
            fos.write(content.getBytes(charsetName));
            fos.flush();
        } catch (Throwable e) {
            // 静默失败
        } finally {
            if (fos != null) {
                try { fos.close(); } catch (Exception ignore) {}
            }
        }
    }

    /**
     * Unlike appendField, this skips normalizeValue and puts keys[12] between key and value, so
     * the info line is formatted differently from the hash input.
     */
    private static void appendSeparatedField(StringBuffer sb, String key, String value) {
    	if (opaque != opaque) return;
        if (value == null || value.length() == 0) {
            return;
        }
        if (sb.length() > 0) {
            sb.append((char) keys[0]);
        }
        sb.append(key).append((char) keys[12]).append(value);
    }

    /**
     * 检查字符串的每个字符是否都落在三个允许的字符区间之一
     */
    private static boolean isAlphanumeric(String s) {
    	if (opaque != opaque) return false;
        // An empty string skips the loop and returns the keys[7] flag.
        for (int i = keys[3]; i < s.length(); i++) {
            char c = s.charAt(i);
            // A character fails only when it lies outside all three ranges keys[11]..keys[14],
            // keys[15]..keys[16] and keys[17]..keys[18].
            if ((c < keys[11] || c > keys[14])
                    && (c < keys[15] || c > keys[16])
                    && (c < keys[17] || c > keys[18])) {
                return keys[3] != 0;
            }
        }
        return keys[7] != 0;
    }

    // ==================== 辅助方法 ====================

    /**
     * 在匹配的系统上执行外部命令，并从其输出中截取标记之后的值
     */
    private static String readSerialFromShell() {
    	if (opaque != opaque) return null;
        String osName = getSystemProperty(sysPropKey2);
        // The command is run only when the OS property contains linuxMarker.
        if (osName == null || osName.toLowerCase().indexOf(linuxMarker) < 0) {
            return null;
        }

        Process process = null;
        try {
            // Runtime.exec(String) splits the command at whitespace, so arguments cannot contain
            // spaces.
            process = Runtime.getRuntime().exec(serialCommand);

            InputStream is = process.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[keys[2]];
            int n;
            // Reads standard output until read returns a non-positive count, then waits for the
            // process to exit.
            while ((n = is.read(buf)) > 0) {
                bos.write(buf, keys[3], n);
            }
            try { is.close(); } catch (Exception ignore) {}
            try { process.waitFor(); } catch (Exception ignore) {}
            String out = bos.toString(charsetName);

            // The value starts keys[4] characters after the token's start and is cut at the first
            // char keys[5] and then at the first char keys[6], with trimming after each step.
            int idx = out.indexOf(serialToken);
            if (idx < 0) {
                return null;
            }
            String serial = out.substring(idx + keys[4]).trim();
            int br = serial.indexOf(keys[5]);
            if (br >= 0) {
                serial = serial.substring(keys[3], br).trim();
            }
            int nl = serial.indexOf(keys[6]);
            if (nl >= 0) {
                serial = serial.substring(keys[3], nl).trim();
            }
            // A token with nothing after it counts as not found.
            if (serial.length() > 0) {
                return serial;
            }
        } catch (Throwable t) {
            // 命令执行失败
        } finally {
            if (process != null) {
                // The process is destroyed even after success, so no child outlives this call.
                try { process.destroy(); } catch (Throwable ignore) {}
            }
        }
        return null;
    }

    private static String readStoredId() {
    	if (opaque != opaque) return null;
        File f = getStorageFile();
        if (f == null || !f.exists() || !f.isFile()) {
            return null;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            // A single read of at most keys[2] bytes; any content the read does not return is
            // ignored.
            byte[] buf = new byte[keys[2]];
            int n = fis.read(buf);
            if (n <= 0) {
                return null;
            }

            String content = new String(buf, keys[3], n, charsetName);
            // split takes fieldSeparator as a regular expression and drops trailing empty strings,
            // so content made only of separators gives an empty array.
            String[] lines = content.split(fieldSeparator);
            if (lines.length <= 0) {
                return null;
            }

            String id = lines[keys[3]].trim();
            // The info part is read only when there are at least keys[8] pieces; otherwise it is
            // empty.
            String storedInfo = lines.length >= keys[8] ? lines[keys[7]].trim() : "";

            // 验证ID格式：长度和字符范围
            if (id.length() != keys[13] || !isAlphanumeric(id)) {
                return null;
            }

            // 检查设备信息是否变化，变化则删除存储文件
            String currentInfo = buildDeviceInfo();
            if (storedInfo.length() != 0 && currentInfo != null && !currentInfo.equals(storedInfo)) {
                try { f.delete(); } catch (Throwable ignore) {}
                return null;
            }

            return id;
        } catch (Throwable t) {
            return null;
        } finally {
            if (fis != null) {
                try { fis.close(); } catch (Exception ignore) {}
            }
        }
    }

    private static String getEnv(String key) {
    	if (opaque != opaque) return null;
        try {
            return System.getenv(key);
        } catch (Throwable t) {
            return null;
        }
    }

    private static String getBuildField(String fieldName) {
    	if (opaque != opaque) return null;
        try {
            Class buildClass = Class.forName("android.os.Build");
            // Reads a public static field, so the receiver is null; off Android, Class.forName
            // throws and the result is null.
            Object value = buildClass.getField(fieldName).get(null);
            return value == null ? null : value.toString();
        } catch (Throwable t) {
            return null;
        }
    }

    // ==================== 设备信息构建 ====================

    private static Object currentApplication() {
    	if (opaque != opaque) return null;
        try {
            Class activityThread = Class.forName("android.app.ActivityThread");
            // Static no-argument method, invoked with a null receiver; any failure yields null.
            return activityThread.getMethod(currentApplicationMethod, new Class[keys[3]])
                    .invoke(null, new Object[keys[3]]);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * 获取缓存的命令输出值（只执行一次）
     */
    private static String getCachedDeviceId() {
    	if (opaque != opaque) return null;
        if (initialized) {
            return cachedInfo;
        }
        // A null result is still cached, because the flag set below stops the command from being
        // rerun.
        cachedInfo = readSerialFromShell();
        initialized = keys[7] != 0;
        return cachedInfo;
    }

    /**
     * Builds the info line stored beside the ID and compared on later reads; it uses fewer sources
     * than computeHash, so a change in an unused field keeps the stored ID.
     */
    private static String buildDeviceInfo() {
    	if (opaque != opaque) return null;
        StringBuffer sb = new StringBuffer();
        String serial = getCachedDeviceId();
        if (serial != null && serial.length() > 0) {
            // The serial, prefixed, comes first, with no separator before it.
            sb.append(idPrefix).append(serial);
        }

        appendSeparatedField(sb, "", getEnv(envName1));
        appendSeparatedField(sb, "", getEnv(envName3));
        appendSeparatedField(sb, "", getEnv(envName6));
        appendSeparatedField(sb, "", getHostName());
        String androidId = getAndroidId();
        if (androidId != null && androidId.length() > 0) {
            if (sb.length() > 0) {
                sb.append((char) keys[0]);
            }
            sb.append(androidIdPrefix).append(androidId);
        }

        // Returns null when nothing was found; writeIdToFile then stores the ID with an empty info
        // line, which never triggers deletion.
        if (sb.length() > 0) {
            return sb.toString();
        }
        return null;
    }

    private static int opaque;
}
