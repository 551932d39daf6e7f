/*
 * Derives a per-device identifier string and keeps it stable across runs. getDeviceId checks an
 * in-memory value first, then a cache file whose location depends on a system property. Only when
 * neither is available does it build a fingerprint from environment variables, system properties,
 * the host name, a shell command's output and, through reflection, android.os.Build fields and a
 * secure setting; it then digests that fingerprint and hex-encodes it. The cache file also stores
 * a second, undigested fingerprint, so a later read can notice a changed environment and discard
 * the stored id. Every lookup key, label and numeric constant comes from tables decoded in the
 * static initializer, so that must finish before any other member runs.
 */
package game11;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.security.MessageDigest;

public final class DeviceIdentifier {

    /**
     * Set once per process, either from the cache file or from a fresh fingerprint; getDeviceId
     * returns it directly after that.
     */
    private static String cachedDeviceId = null;
    private static String cachedCommandValue = null;
    /**
     * Once true, getCachedCommandValue returns cachedCommandValue without rerunning the shell
     * command, even when the stored value is null.
     */
    private static boolean cacheLoaded;

    /**
     * Fields go in a fixed order, and any that normalize to null are left out, so the order of
     * these calls decides the digest input; reordering them changes newly built ids, while ids
     * already in a cache file stay until that file is invalidated.
     */
    private static String buildFingerprint() {
        StringBuffer fingerprint = new StringBuffer();
        appendField(fingerprint, headerLabel, getCachedCommandValue());
        appendField(fingerprint, "", getEnv(firstEnvKey));
        appendField(fingerprint, "", getEnv(secondEnvKey));
        appendField(fingerprint, "", getEnv(thirdEnvKey));
        appendField(fingerprint, "", getSystemProperty(leadingPropertyKey));
        appendField(fingerprint, "", getEnv(fourthEnvKey));
        appendField(fingerprint, "", getEnv(fifthEnvKey));
        appendField(fingerprint, "", getEnv(sixthEnvKey));
        appendField(fingerprint, "", getEnv(seventhEnvKey));
        appendField(fingerprint, "", getEnv(eighthEnvKey));
        appendField(fingerprint, "", getLocalHostName());
        appendField(fingerprint, "", getSystemProperty(modePropertyKey));
        appendField(fingerprint, "", getSystemProperty(trailingPropertyKey));
        appendField(fingerprint, textLabel, TextHolder.getText());
        appendField(fingerprint, secureSettingLabel, getSecureSetting());
        appendField(fingerprint, firstBuildLabel, getBuildField(firstBuildField));
        appendField(fingerprint, secondBuildLabel, getBuildField(secondBuildField));
        appendField(fingerprint, thirdBuildLabel, getBuildField(thirdBuildField));

        String source;
        // An empty fingerprint is swapped for a fixed value, so the digest always gets some input.
        if ((source = fingerprint.toString()).length() == 0) {
            source = emptyFingerprintValue;
        }

        String result;
        try {
            // If the digest algorithm or the charset is unavailable, the catch falls back to the
            // hex of String.hashCode, which gives a different form of id for the same input.
            MessageDigest md = MessageDigest.getInstance(digestAlgorithm);
            byte[] bytes = md.digest(source.getBytes(charsetName));
            result = toHex(bytes);
        } catch (Exception e) {
            result = Integer.toHexString(source.hashCode());
        }
        return result;
    }

    /**
     * Any failure, including a name-resolution error, yields null, so appendField simply skips the
     * host name.
     */
    private static String getLocalHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Lookup order is memory, then cache file, then a freshly computed fingerprint; only the last
     * path writes the file.
     */
    public static String getDeviceId() {
        if (cachedDeviceId != null) {
            return cachedDeviceId;
        }

        String saved;
        if ((saved = readCacheFile()) != null) {
            cachedDeviceId = saved;
            return cachedDeviceId;
        }

        cachedDeviceId = buildFingerprint();
        // The fallback id is stored next to the new id so that readCacheFile can later check it
        // against the current environment.
        writeCache(cachedDeviceId, buildFallbackId());
        return cachedDeviceId;
    }

    // The mode property decides which base directory and subfolder hold the id file.
    private static File getIdFile() {
        try {
            File baseDir;

            String modeValue;
            // modeMatched is an int flag taken from the constant table; any nonzero value selects
            // the mode-specific base directory and subfolder.
            int modeMatched = (modeValue = getSystemProperty(modePropertyKey)) != null && modeValue.toLowerCase().indexOf(modeMarker) >= 0
                    ? constants[7]
                    : constants[3];

            if (modeMatched != 0) {
                String envDir;
                // In mode, a non-empty environment directory takes precedence, and the system
                // property is used only as a fallback.
                baseDir = (envDir = getEnv(modeBaseDirEnvKey)) != null && envDir.length() != 0
                        ? new File(envDir)
                        : new File(getSystemProperty(baseDirPropertyKey));
            } else {
                // new File(null) throws NullPointerException when the property is missing; the
                // catch below turns that into null, so no file is read or written.
                baseDir = new File(getSystemProperty(baseDirPropertyKey));
            }

            // An empty base path also disables the cache file rather than resolving it against the
            // working directory.
            if (baseDir.getPath().length() == 0) {
                return null;
            }

            String sub = (modeMatched != 0 ? modeDirName : defaultDirName);
            File subFolder = new File(baseDir, sub);
            return new File(subFolder, cacheFileName);

        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * The loop start, the byte mask, the padding threshold and the padding character all come from
     * the constant table, so the width per byte depends on those decoded values.
     */
    private static String toHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = constants[3]; i < bytes.length; i++) {
            int v;
            if ((v = bytes[i] & constants[9]) < constants[10])
                sb.append((char) constants[11]);
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }

    /**
     * Any exception, such as a security manager denial or an invalid key, becomes null, so callers
     * treat it as an absent value.
     */
    private static String getSystemProperty(String k) {
        try {
            return System.getProperty(k);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Follows a reflection chain: the current ActivityThread, then its content resolver fetched by
     * a method name, then Settings.Secure's static getter called with that resolver and
     * secureSettingKey. Any missing class, method or null step along the way yields null, which is
     * the result outside Android.
     */
    private static String getSecureSetting() {
        try {
            Object at;
            if ((at = getActivityThread()) == null)
                return null;
            Method gcr = at.getClass().getMethod(contentResolverMethodName, new Class[constants[3]]);
            Object cr;
            if ((cr = gcr.invoke(at, new Object[constants[3]])) == null)
                return null;
            Class sc = Class.forName("android.provider.Settings$Secure");
            Class[] parameterTypes = new Class[constants[8]];
            parameterTypes[constants[3]] = Class.forName("android.content.ContentResolver");
            parameterTypes[constants[7]] = String.class;
            Method g = sc.getMethod(secureSettingsGetMethod, parameterTypes);
            Object[] args = new Object[constants[8]];
            args[constants[3]] = cr;
            args[constants[7]] = secureSettingKey;
            Object v;
            if ((v = g.invoke(null, args)) != null) {
                return v.toString();
            }
        } catch (Throwable t) {
        }
        return null;
    }

    /**
     * Filled by initConstants from constantTable; every index used in this class must fall within
     * the decoded length.
     */
    private static int[] constants;
    private static String baseDirPropertyKey;
    private static String leadingPropertyKey;
    private static String trailingPropertyKey;
    private static String sixthEnvKey;
    private static String secureSettingKey;
    private static String secondBuildField;
    private static String firstEnvKey;
    private static String headerLabel;
    private static String textLabel;
    private static String secondBuildLabel;
    private static String cacheFileName;
    private static String charsetName;
    private static String modeMarker;
    private static String fifthEnvKey;
    private static String modePropertyKey;
    private static String thirdBuildLabel;
    private static String eighthEnvKey;
    /**
     * normalizeValue treats this value and firstIgnoredValue, compared case-insensitively, as
     * absent.
     */
    private static String secondIgnoredValue;
    private static String thirdEnvKey;
    private static String thirdBuildField;
    private static String shellCommand;
    private static String secondEnvKey;
    private static String modeBaseDirEnvKey;
    private static String digestAlgorithm;
    private static String firstBuildField;
    private static String secureSettingLabel;
    private static String activityThreadGetterName;
    private static String firstBuildLabel;
    private static String commandValuePrefix;
    private static String secureSettingPrefix;
    private static String secureSettingsGetMethod;
    private static String contentResolverMethodName;
    private static String modeDirName;
    private static String fourthEnvKey;
    private static String emptyFingerprintValue;
    private static String lineSplitRegex;
    private static String defaultDirName;
    private static String seventhEnvKey;
    private static String firstIgnoredValue;
    /**
     * readCommandValue takes its value from the text that follows this marker in the command
     * output.
     */
    private static String outputMarker;
    private static String constantTable;

    static {
        // initStrings must run first, because initConstants unpacks constantTable, which
        // initStrings sets.
        initStrings();
        initConstants();
        cachedCommandValue = null;
        // Resets the command-value flag so the first call to getCachedCommandValue decides whether
        // the command runs.
        cacheLoaded = constants[3] != 0;
    }

    private static void initStrings() {
        headerLabel = decodeString(new byte[]{});
        firstEnvKey = decodeString(new byte[]{});
        secondEnvKey = decodeString(new byte[]{});
        thirdEnvKey = decodeString(new byte[]{});
        leadingPropertyKey = decodeString(new byte[]{});
        fourthEnvKey = decodeString(new byte[]{48, -21, -82, 95, -4, 5, 4, 49, -35, 34, 102, 99, -60, -85, 11, -58, -9, 44, 81, -99, -33, 75, -88, 0});
        fifthEnvKey = decodeString(new byte[]{});
        sixthEnvKey = decodeString(new byte[]{});
        seventhEnvKey = decodeString(new byte[]{});
        eighthEnvKey = decodeString(new byte[]{});
        modePropertyKey = decodeString(new byte[]{});
        trailingPropertyKey = decodeString(new byte[]{});
        textLabel    = decodeString(new byte[]{});
        secureSettingLabel     = decodeString(new byte[]{});
        firstBuildLabel      = decodeString(new byte[]{});
        firstBuildField   = decodeString(new byte[]{});
        secondBuildLabel = decodeString(new byte[]{});
        secondBuildField  = decodeString(new byte[]{});
        thirdBuildLabel = decodeString(new byte[]{});
        thirdBuildField      = decodeString(new byte[]{});
        emptyFingerprintValue = decodeString(new byte[]{});
        digestAlgorithm = decodeString(new byte[]{});
        charsetName = decodeString(new byte[]{});
        firstIgnoredValue = decodeString(new byte[]{});
        secondIgnoredValue = decodeString(new byte[]{});
        modeMarker = decodeString(new byte[]{});
        shellCommand = decodeString(new byte[]{});
        outputMarker = decodeString(new byte[]{});
        contentResolverMethodName = decodeString(new byte[]{});
        secureSettingsGetMethod = decodeString(new byte[]{});
        secureSettingKey = decodeString(new byte[]{});
        activityThreadGetterName = decodeString(new byte[]{});
        commandValuePrefix = decodeString(new byte[]{});
        secureSettingPrefix = decodeString(new byte[]{});
        modeBaseDirEnvKey = decodeString(new byte[]{});
        baseDirPropertyKey = decodeString(new byte[]{});
        modeDirName = decodeString(new byte[]{});
        defaultDirName = decodeString(new byte[]{});
        cacheFileName = decodeString(new byte[]{});
        lineSplitRegex = decodeString(new byte[]{});

        constantTable = decodeString(new byte[]{});
    }

    // Each integer constant is packed into four consecutive chars of the table.
    private static void initConstants() {
        String table = constantTable;
        // Leftover characters beyond a multiple of four are ignored; for a table of length 10,
        // count is 2 and the last two chars are unused.
        int count = table.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            // Chars are 16-bit, and the parts are ORed after shifting, so a char above 0xFF
            // overlaps its neighbour; for example, chars 0, 0, 1, 0x2C give (1 << 8) | 0x2C = 300.
            constants[i] = (table.charAt(i * 4) << 24)
                         | (table.charAt(i * 4 + 1) << 16)
                         | (table.charAt(i * 4 + 2) << 8)
                         | (table.charAt(i * 4 + 3));
        }
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with (i*13)&0xFF and with the key byte at (i*7+3)&0x0F, and then
            // the key byte at i&0x0F is subtracted; both key indexes wrap every 16 positions.
            decoded[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF));
        }
        int ck = 0;
        for (int i = 0; i < len; i++) {
            // Rolling checksum kept to 16 bits; for decoded bytes 0x41, 0x42 it goes 65, then
            // 65*31+66 = 2081.
            ck = (ck * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        // The two trailing bytes are read big-endian to form the stored checksum.
        int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (ck != stored) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Returns a trimmed value, or null for null, blank or either ignored value, so placeholder
     * readings never reach the fingerprint.
     */
    private static String normalizeValue(String val) {
        String normalized;
        if (val == null) {
            return null;
        }
        if ((normalized = val.trim()).length() == 0) {
            return null;
        }
        if (firstIgnoredValue.equalsIgnoreCase(normalized)
                || secondIgnoredValue.equalsIgnoreCase(normalized)) {
            return null;
        }
        return normalized;
    }

    /**
     * Calls a static no-argument getter, named by activityThreadGetterName, on
     * android.app.ActivityThread; off Android the class lookup fails and null is returned.
     */
    private static Object getActivityThread() {
        try {
            Class clazz = Class.forName("android.app.ActivityThread");
            Method m = clazz.getMethod(activityThreadGetterName, new Class[constants[3]]);
            return m.invoke(null, new Object[constants[3]]);
        } catch (Throwable t) {
            return null;
        }
    }

    private static String getCachedCommandValue() {
        if (cacheLoaded) {
            return cachedCommandValue;
        }
        // The command runs at most once while the flag stays set, because both buildFingerprint
        // and buildFallbackId call this method.
        cachedCommandValue = readCommandValue();
        cacheLoaded = constants[7] != 0;
        return cachedCommandValue;
    }

    /**
     * Separates fields with constants[0] and puts constants[1] between label and value; the first
     * field gets no leading separator.
     */
    private static void appendField(StringBuffer sb, String label, String raw) {
        String val;
        if ((val = normalizeValue(raw)) == null || val.length() == 0) {
            return;
        }
        if (sb.length() > 0) {
            sb.append((char) constants[0]);
        }
        sb.append(label).append((char) constants[1]).append(val);
    }

    private static void writeCache(String fingerprint, String fallbackId) {
        File file;
        // Nothing is written when no file location is available or the fingerprint is empty.
        if ((file = getIdFile()) == null || fingerprint == null || fingerprint.length() == 0)
            return;

        FileOutputStream fos = null;
        try {
            File parent;
            // The mkdirs result is ignored; if the directory cannot be made, opening the stream
            // fails and the catch swallows it.
            if ((parent = file.getParentFile()) != null && !parent.exists()) {
                parent.mkdirs();
            }
            fos = new FileOutputStream(file, constants[3] != 0);
            // The layout is fingerprint, a newline, then the fallback id or nothing; readCacheFile
            // relies on this when it splits with lineSplitRegex.
            fos.write((fingerprint + "\n" + (fallbackId != null ? fallbackId : "")).getBytes(charsetName));
            fos.flush();
        } catch (Throwable t) {
        } finally {
            if (fos != null)
                try {
                    fos.close();
                } catch (Exception e) {
                }
        }
    }

    /**
     * Like appendField but without normalization, and it joins label and value with constants[12],
     * so the two builders format fields differently.
     */
    private static void appendRawField(StringBuffer sb, String label, String value) {
        if (value == null || value.length() == 0) {
            return;
        }
        if (sb.length() > 0) {
            sb.append((char) constants[0]);
        }
        sb.append(label).append((char) constants[12]).append(value);
    }

    /**
     * Accepts characters that fall in any of three inclusive ranges from the table and rejects on
     * the first one outside them; an empty string passes.
     */
    private static boolean hasOnlyAllowedChars(String s) {
        for (int i = constants[3]; i < s.length(); i++) {
            char c;
            if (!((c = s.charAt(i)) >= constants[11] && c <= constants[14]) && !((c >= constants[15] && c <= constants[16]) || ((c >= constants[17] && c <= constants[18])))) {
                return constants[3] != 0;
            }
        }
        return constants[7] != 0;
    }

    // Runs the shell command and takes the value that follows the marker in its output.
    private static String readCommandValue() {
        String modeValue;
        // Uses the same mode test as getIdFile, so the command runs only in that mode.
        if ((modeValue = getSystemProperty(modePropertyKey)) == null || modeValue.toLowerCase().indexOf(modeMarker) < 0) {
            return null;
        }
        Process p = null;
        try {
            p = Runtime.getRuntime().exec(shellCommand);
            InputStream in = p.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] b = new byte[constants[2]];
            int n;
            // Output is fully drained before waitFor, so the child cannot block on a full pipe
            // while this thread waits.
            while ((n = in.read(b)) > 0) {
                baos.write(b, constants[3], n);
            }
            try {
                in.close();
            } catch (Exception e) {
            }
            try {
                p.waitFor();
            } catch (Exception e) {
            }

            String res;
            int idx;
            if ((idx = (res = baos.toString(charsetName)).indexOf(outputMarker)) < 0) {
                return null;
            }
            String rest;
            int nl;
            // Skips constants[4] characters past the marker, trims, then cuts at the first
            // occurrence of character constants[5] and afterwards of constants[6], keeping only
            // the first token.
            if ((nl = (rest = res.substring(idx + constants[4]).trim()).indexOf(constants[5])) >= 0) {
                rest = rest.substring(constants[3], nl).trim();
            }
            int sp;
            if ((sp = rest.indexOf(constants[6])) >= 0) {
                rest = rest.substring(constants[3], sp).trim();
            }
            return rest.length() > 0 ? rest : null;
        } catch (Throwable t) {
            return null;
        } finally {
            // The process is destroyed on every path, including early returns and exceptions.
            if (p != null) {
                try {
                    p.destroy();
                } catch (Throwable t) {
                }
            }
        }
    }

    private static String readCacheFile() {
        File file;
        if ((file = getIdFile()) == null || !file.exists() || !file.isFile()) {
            return null;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // A single read of at most constants[2] bytes; a longer file, or a short read, is
            // parsed from that first chunk only.
            byte[] buf = new byte[constants[2]];
            int n;
            if ((n = fis.read(buf)) <= 0) {
                return null;
            }

            String[] parts;
            if ((parts = new String(buf, constants[3], n, charsetName).split(lineSplitRegex)).length <= 0) {
                return null;
            }

            String id;
            // The second line, when present, is the fallback id stored by writeCache.
            String storedFallbackId = parts.length >= constants[8] ? parts[constants[7]].trim() : "";

            // The first line must have exactly constants[13] characters, all inside the allowed
            // ranges, or the file is ignored but not deleted.
            if ((id = parts[constants[3]].trim()).length() != constants[13] || !hasOnlyAllowedChars(id)) {
                return null;
            }

            // A stored id that no longer matches the current environment is discarded.
            String currentFallbackId;
            // When no fallback id was stored, or none can be built now, the stored id is kept
            // without any check.
            if (storedFallbackId.length() != 0 && (currentFallbackId = buildFallbackId()) != null && !currentFallbackId.equals(storedFallbackId)) {
                try {
                    file.delete();
                } catch (Throwable t) {
                }
                return null;
            }
            return id;
        } catch (Throwable t) {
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

    private static String getEnv(String k) {
        try {
            return System.getenv(k);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Reads a public static field of android.os.Build by name through reflection; anywhere that
     * class or field is missing, the result is null.
     */
    private static String getBuildField(String fieldName) {
        try {
            Class c = Class.forName("android.os.Build");
            Object v;
            if ((v = c.getField(fieldName).get(null)) != null) {
                return v.toString();
            }
        } catch (Throwable t) {
        }
        return null;
    }

    /**
     * Builds from fewer sources than buildFingerprint and stays undigested, so readCacheFile can
     * compare it as plain text; it returns null when every source is empty.
     */
    private static String buildFallbackId() {
        StringBuffer sb = new StringBuffer();
        String commandValue;
        // The command value comes first, with its own prefix and no separator.
        if ((commandValue = getCachedCommandValue()) != null && commandValue.length() > 0) {
            sb.append(commandValuePrefix).append(commandValue);
        }
        appendRawField(sb, "", getEnv(firstEnvKey));
        appendRawField(sb, "", getEnv(thirdEnvKey));
        appendRawField(sb, "", getEnv(sixthEnvKey));
        appendRawField(sb, "", getLocalHostName());
        String settingValue;
        // Joined with the same separator as the other fields, but with its own prefix instead of a
        // label.
        if ((settingValue = getSecureSetting()) != null && settingValue.length() > 0) {
            if (sb.length() > 0) {
                sb.append((char) constants[0]);
            }
            sb.append(secureSettingPrefix).append(settingValue);
        }
        return sb.length() > 0 ? sb.toString() : null;
    }
}
