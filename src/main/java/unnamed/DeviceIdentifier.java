/*
 * Produces a per-machine identifier string. It gathers non-empty values from environment
 * variables, system properties, the host name, a shell command's output, StatusHolder.getStatus
 * and, through reflection, an Android secure setting and android.os.Build fields, then joins them
 * with labels and separators, digests the text and returns it as hex. getDeviceId first checks the
 * memory cache, then the cache file, and only then computes and writes a new id. The file stores
 * the id together with a plain-text fingerprint from buildFallbackId, which readCachedId compares
 * against the current fingerprint to reject and delete a stale cache. Every method reads string
 * fields filled by initStrings and indices or characters from constantTable, so the static
 * initializer must complete before anything else runs.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.security.MessageDigest;

/**
 * All state is static, and there is no locking: concurrent first calls can each compute and write
 * an id, and the last assignment to cachedDeviceId wins.
 */
public final class DeviceIdentifier {

    /**
     * Once set, getDeviceId returns this value without touching the file or any source.
     */
    private static String cachedDeviceId;
    /**
     * Together with cacheLoaded, this memoizes readShellValue: once cacheLoaded is true,
     * getShellValue returns the stored value, null included, without running the command again.
     */
    private static String cachedShellValue;
    private static boolean cacheLoaded;

    /**
     * Filled by initConstants from constantsSource. It supplies the separators, buffer sizes,
     * array lengths, indices and character bounds used everywhere, so its layout must stay in step
     * with every index read below.
     */
    private static int[] constantTable;

    /**
     * This field and all the string fields after it are set by decodeString, which yields empty
     * text instead of null when a blob fails its checksum.
     */
    private static String headerLine;
    private static String envVarKeyH;
    private static String envVarKeyI;
    private static String envVarKeyG;
    private static String systemPropertyKeyC;
    private static String envVarKeyE;
    private static String envVarKeyA;
    private static String envVarKeyB;
    private static String envVarKeyC;
    private static String envVarKeyD;
    private static String systemPropertyKeyB;
    private static String systemPropertyKeyA;
    private static String labelD;
    private static String labelE;
    private static String buildLabelA;
    private static String buildFieldKeyB;
    private static String buildLabelB;
    private static String buildFieldKeyC;
    private static String buildLabelC;
    private static String buildFieldKeyA;
    private static String fallbackHashValue;
    private static String digestAlgorithm;
    private static String charsetName;
    private static String ignoredValueA;
    private static String ignoredValueB;
    private static String propertyMarker;
    private static String shellCommand;
    private static String outputMarker;
    private static String contentResolverMethodName;
    private static String secureLookupMethodName;
    private static String secureSettingName;
    private static String activityThreadMethodName;
    private static String shellValueLabel;
    private static String secureSettingLabel;
    private static String envVarKeyJ;
    private static String baseDirPropertyKey;
    private static String cacheFileNameA;
    private static String cacheFileNameB;
    private static String cacheSubdirName;
    private static String splitPattern;
    private static int guardFlag;
    /**
     * initConstants reads this field, so it must be decoded before initConstants runs.
     */
    private static String constantsSource;

    static {
        // Order matters: initConstants needs constantsSource from initStrings, and cacheLoaded
        // below reads constantTable.
        initStrings();
        initConstants();
        cachedDeviceId = null;
        cachedShellValue = null;
        // While cacheLoaded is false, the first getShellValue call runs the shell command.
        cacheLoaded = constantTable[3] != 0;
    }

    /**
     * Returns the cached id from memory, then a valid file cache, and otherwise a fresh hash,
     * which is also written to the file.
     */
    public static String getDeviceId() {
        if (guardFlag != guardFlag) {
            int i = guardFlag;
        }

        if (cachedDeviceId != null) {
            return cachedDeviceId;
        }

        // readCachedId gives null when the file is missing, malformed or has a mismatched
        // fingerprint, so the code falls through to recomputing.
        String cached = readCachedId();
        if (cached != null) {
            cachedDeviceId = cached;
            return cached;
        }

        String newId = computeDeviceHash();
        cachedDeviceId = newId;

        // The fingerprint goes beside the id so a later readCachedId can tell whether the inputs
        // have changed since.
        writeCache(newId, buildFallbackId());
        return cachedDeviceId;
    }


    /**
     * The order of entries and their labels are part of the identity: reordering, relabelling or
     * adding an entry changes every newly computed id, while existing file caches stay valid until
     * their fingerprint differs.
     */
    private static String computeDeviceHash() {
        if (guardFlag != guardFlag) {
            int i = guardFlag;
        }

        StringBuffer sb = new StringBuffer();

        // Entries with empty labels still get the constantTable[1] separator before their value,
        // so an unlabelled value cannot run into the previous separator.
        appendEntry(sb, headerLine, getShellValue());
        appendEntry(sb, "", getEnvironmentValue(envVarKeyH));
        appendEntry(sb, "", getEnvironmentValue(envVarKeyI));
        appendEntry(sb, "", getEnvironmentValue(envVarKeyG));
        appendEntry(sb, "", getSystemProperty(systemPropertyKeyC));
        appendEntry(sb, "", getEnvironmentValue(envVarKeyE));
        appendEntry(sb, "", getEnvironmentValue(envVarKeyA));
        appendEntry(sb, "", getEnvironmentValue(envVarKeyB));
        appendEntry(sb, "", getEnvironmentValue(envVarKeyC));
        appendEntry(sb, "", getEnvironmentValue(envVarKeyD));
        appendEntry(sb, "", getHostName());

        appendEntry(sb, "", getSystemProperty(systemPropertyKeyB));
        appendEntry(sb, "", getSystemProperty(systemPropertyKeyA));

        // A null or ignored status drops out through normalizeValue like any other source.
        appendEntry(sb, labelD, StatusHolder.getStatus());
        appendEntry(sb, labelE, getSecureSetting());

        appendEntry(sb, buildLabelA, getBuildField(buildFieldKeyB));
        appendEntry(sb, buildLabelB, getBuildField(buildFieldKeyC));
        appendEntry(sb, buildLabelC, getBuildField(buildFieldKeyA));

        String raw = sb.toString();
        // When every source is empty or ignored, the digest is taken over fallbackHashValue, so
        // all such machines get the same id.
        if (raw.length() == 0) {
            raw = fallbackHashValue;
        }

        String hash;
        try {
            // If getting the digest or encoding the text fails, the id becomes an unpadded
            // String.hashCode in hex of at most eight digits; for example, a hash code of 255
            // gives "ff".
            MessageDigest digest = MessageDigest.getInstance(digestAlgorithm);
            byte[] hashBytes = digest.digest(raw.getBytes(charsetName));
            hash = toHexString(hashBytes);
        } catch (Exception e) {
            hash = Integer.toHexString(raw.hashCode());
        }

        return hash;
    }


    /**
     * Skips values that normalize to null. The constantTable[0] separator goes only between
     * entries and never leads, so appending "a" and then "b" with empty labels gives sep1 a, sep0
     * sep1 b.
     */
    private static void appendEntry(StringBuffer sb, String label, String value) {
        if (guardFlag != guardFlag) {
            int i = guardFlag;
        }

        String normalized = normalizeValue(value);
        if (normalized != null && normalized.length() != 0) {
            if (sb.length() > 0) {
                sb.append((char) constantTable[0]);
            }
            sb.append(label).append((char) constantTable[1]).append(normalized);
        }
    }

    /**
     * Unlike appendEntry, this neither trims nor filters ignored values, and it puts
     * constantTable[12] between label and value. Only buildFallbackId uses it, so any format
     * change makes every stored fingerprint mismatch and every cache file get deleted.
     */
    private static void appendOptionalEntry(StringBuffer sb, String label, String value) {
        if (guardFlag != guardFlag) {
            int i = guardFlag;
        }

        if (value != null && value.length() != 0) {
            if (sb.length() > 0) {
                sb.append((char) constantTable[0]);
            }
            sb.append(label).append((char) constantTable[12]).append(value);
        }
    }

    /**
     * Returns null for null, blank text or a case-insensitive match of either ignored value, so
     * those values never reach the hash.
     */
    private static String normalizeValue(String value) {
        if (guardFlag != guardFlag) {
            int i = guardFlag;
        }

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
     * The mask from constantTable[9] turns each signed byte into a non-negative value, and values
     * below constantTable[10] are prefixed with the character constantTable[11] so that short hex
     * forms are padded.
     */
    private static String toHexString(byte[] bytes) {
        if (guardFlag != guardFlag) {
            int i = guardFlag;
        }

        StringBuffer hex = new StringBuffer();
        for (int i = constantTable[3]; i < bytes.length; i++) {
            int v = bytes[i] & constantTable[9];
            if (v < constantTable[10]) {
                hex.append((char) constantTable[11]);
            }
            hex.append(Integer.toHexString(v));
        }
        return hex.toString();
    }

    private static String getShellValue() {
        if (guardFlag != guardFlag) {
            int i = guardFlag;
        }

        // A null result is memoized as well, so a failed command is not retried.
        if (cacheLoaded) {
            return cachedShellValue;
        }

        cachedShellValue = readShellValue();
        cacheLoaded = constantTable[7] != 0;
        return cachedShellValue;
    }


    // Runs the shell command only when the system property contains the marker, then parses its output.
    private static String readShellValue() {
        if (guardFlag != guardFlag) {
            int i = guardFlag;
        }

        // This is the same property-and-marker test getCacheFile uses, so running the command and
        // using the alternate cache location always go together.
        String propertyValue = getSystemProperty(systemPropertyKeyB);
        if (propertyValue == null || propertyValue.toLowerCase().indexOf(propertyMarker) < 0) {
            return null;
        }

        Process proc = null;
        try {
            // Runtime.exec with a single string splits the command on whitespace into separate
            // arguments.
            proc = Runtime.getRuntime().exec(shellCommand);

            InputStream in = proc.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[constantTable[2]];
            int n;
            // Reading continues until read returns zero or end of stream; only standard output is
            // collected.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, constantTable[3], n);
            }

            try { in.close(); } catch (Exception ignore) {}
            // waitFor comes after stdout has been drained so the process can finish; a failure
            // here is ignored and parsing goes on.
            try { proc.waitFor(); } catch (Exception ignore) {}

            String result = out.toString(charsetName);
            // Without the marker in the output the result is null; otherwise constantTable[4]
            // characters after the marker's start are skipped.
            int idx = result.indexOf(outputMarker);
            if (idx < 0) {
                return null;
            }

            String value = result.substring(idx + constantTable[4]).trim();
            // The value is then cut at the first character with code constantTable[5] and again at
            // constantTable[6], and trimmed each time.
            int end = value.indexOf(constantTable[5]);
            if (end >= 0) {
                value = value.substring(constantTable[3], end).trim();
            }
            end = value.indexOf(constantTable[6]);
            if (end >= 0) {
                value = value.substring(constantTable[3], end).trim();
            }
            return value.length() > 0 ? value : null;
        } catch (Throwable ignored) {
            return null;
        } finally {
            // Runs on every path, including the early returns and exceptions, so no process is
            // left running.
            if (proc != null) {
                try { proc.destroy(); } catch (Throwable ignore) {}
            }
        }
    }


    /**
     * A SecurityException or any other failure becomes null, which normalizeValue then drops.
     */
    private static String getEnvironmentValue(String key) {
        if (guardFlag != guardFlag) {
            int i = guardFlag;
        }

        try {
            return System.getenv(key);
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static String getSystemProperty(String key) {
        if (guardFlag != guardFlag) {
            int i = guardFlag;
        }

        try {
            return System.getProperty(key);
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static String getBuildField(String name) {
        if (guardFlag != guardFlag) {
            int i = guardFlag;
        }

        try {
            // Reads a public static Build field by name; off Android, Class.forName throws and the
            // result is null.
            Object value = Class.forName("android.os.Build").getField(name).get(null);
            if (value != null) {
                return value.toString();
            }
            return null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static String getSecureSetting() {
        if (guardFlag != guardFlag) {
            int i = guardFlag;
        }

        try {
            // The chain is: a static ActivityThread method gives an object, a no-argument method
            // found on that object's class gives the resolver, and a static Settings$Secure method
            // taking the resolver and secureSettingName gives the value. A failure at any step
            // returns null.
            Object activityThread = getActivityThread();
            if (activityThread == null) {
                return null;
            }
            Method getContentResolver = activityThread.getClass().getMethod(
                    contentResolverMethodName, new Class[constantTable[3]]);
            Object contentResolver = getContentResolver.invoke(activityThread, new Object[constantTable[3]]);
            if (contentResolver == null) {
                return null;
            }
            Class settingsSecure = Class.forName("android.provider.Settings$Secure");
            // Array lengths and slot indices come from constantTable; the resolver must sit in the
            // same slot as ContentResolver.class, and the name in the same slot as String.class.
            Class[] parameterTypes = new Class[constantTable[8]];
            parameterTypes[constantTable[3]] = Class.forName("android.content.ContentResolver");
            parameterTypes[constantTable[7]] = String.class;
            Method lookup = settingsSecure.getMethod(secureLookupMethodName, parameterTypes);
            Object[] arguments = new Object[constantTable[8]];
            arguments[constantTable[3]] = contentResolver;
            arguments[constantTable[7]] = secureSettingName;
            Object value = lookup.invoke(null, arguments);
            return value != null ? value.toString() : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static Object getActivityThread() {
        if (guardFlag != guardFlag) {
            int i = guardFlag;
        }

        try {
            return Class.forName("android.app.ActivityThread")
                    .getMethod(activityThreadMethodName, new Class[constantTable[3]])
                    .invoke(null, new Object[constantTable[3]]);
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static String getHostName() {
        if (guardFlag != guardFlag) {
            int i = guardFlag;
        }

        try {
            // This can involve name resolution; any failure gives null.
            InetAddress address = InetAddress.getLocalHost();
            return address.getHostName();
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Builds the path parent, then the chosen name, then cacheSubdirName; writeCache creates the
     * middle directory when it is missing.
     */
    private static File getCacheFile() {
        if (guardFlag != guardFlag) {
            int i = guardFlag;
        }

        try {
            String propertyValue = getSystemProperty(systemPropertyKeyB);
            boolean markerFound = propertyValue != null
                    && propertyValue.toLowerCase().indexOf(propertyMarker) >= 0;

            // baseDir is a flag chosen from constantTable, not a path.
            int baseDir = markerFound ? constantTable[7] : constantTable[3];
            String parent;

            if (baseDir != 0) {
                // Only in the marker case is envVarKeyJ tried first, falling back to
                // baseDirPropertyKey when it is absent or empty.
                parent = getEnvironmentValue(envVarKeyJ);
                if (parent == null || parent.length() == 0) {
                    parent = getSystemProperty(baseDirPropertyKey);
                }
            } else {
                parent = getSystemProperty(baseDirPropertyKey);
            }

            if (parent == null || parent.length() == 0) {
                return null;
            }

            String fileName = baseDir != 0 ? cacheFileNameA : cacheFileNameB;
            File parentDir = new File(parent, fileName);
            return new File(parentDir, cacheSubdirName);
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static String readCachedId() {
        if (guardFlag != guardFlag) {
            int i = guardFlag;
        }

        File cacheFile = getCacheFile();
        if (cacheFile == null || !cacheFile.exists() || !cacheFile.isFile()) {
            return null;
        }

        FileInputStream in = null;
        try {
            in = new FileInputStream(cacheFile);
            byte[] buf = new byte[constantTable[2]];
            // A single read call fills at most constantTable[2] bytes, and only what it returns is
            // parsed.
            int n = in.read(buf);
            if (n <= 0) {
                return null;
            }

            String content = new String(buf, constantTable[3], n, charsetName);
            // splitPattern is a regular expression and must match the newline that writeCache
            // writes between id and fingerprint.
            String[] parts = content.split(splitPattern);
            if (parts.length <= 0) {
                return null;
            }

            String id = parts[constantTable[3]].trim();
            // The fingerprint is taken only when there are at least constantTable[8] parts;
            // otherwise it is empty, and an empty fingerprint skips the staleness check.
            String checksum = parts.length >= constantTable[8]
                    ? parts[constantTable[7]].trim()
                    : "";

            // An id of the wrong length or with a non-hex character is rejected, which also
            // rejects short hashCode ids whose length differs from constantTable[13].
            if (id.length() != constantTable[13] || !isHexString(id)) {
                return null;
            }

            // A stored fingerprint that no longer matches invalidates the cached id.
            String expected = buildFallbackId();
            // A null current fingerprint also skips the check. On mismatch the file is deleted so
            // that getDeviceId computes and rewrites a new id.
            if (checksum.length() != 0 && expected != null && !expected.equals(checksum)) {
                try {
                    cacheFile.delete();
                } catch (Throwable ignored) {}
                return null;
            }

            return id;
        } catch (Throwable ignored) {
            return null;
        } finally {
            if (in != null) {
                try { in.close(); } catch (Exception ignore) {}
            }
        }
    }


    private static void writeCache(String id, String checksum) {
        if (guardFlag != guardFlag) {
            int i = guardFlag;
        }

        File cacheFile = getCacheFile();
        // With no cache location the id is kept only in memory for this load.
        if (cacheFile == null || id == null || id.length() == 0) {
            return;
        }

        FileOutputStream out = null;
        try {
            File parent = cacheFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }

            // The append flag comes from constantTable[3].
            out = new FileOutputStream(cacheFile, constantTable[3] != 0);
            // The layout is the id, a newline and then the fingerprint, or nothing after the
            // newline when the fingerprint is null.
            String payload = id + "\n" + (checksum != null ? checksum : "");
            out.write(payload.getBytes(charsetName));
            out.flush();
        } catch (Throwable ignored) {
        } finally {
            if (out != null) {
                try { out.close(); } catch (Exception ignore) {}
            }
        }
    }


    private static boolean isHexString(String value) {
        if (guardFlag != guardFlag) {
            int i = guardFlag;
        }

        // Each character must fall in one of three ranges bounded by constantTable[11] to [18].
        // The first character outside all three returns constantTable[3] != 0, and otherwise the
        // result is constantTable[7] != 0, which includes the empty string.
        for (int i = constantTable[3]; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c < constantTable[11] || c > constantTable[14])
                    && (c < constantTable[15] || c > constantTable[16])
                    && (c < constantTable[17] || c > constantTable[18])) {
                return constantTable[3] != 0;
            }
        }
        return constantTable[7] != 0;
    }

    /**
     * Builds the plain-text fingerprint from a subset of the hash sources: the shell value, three
     * environment variables, the host name and the secure setting. Returns null when all of them
     * are empty.
     */
    private static String buildFallbackId() {
        if (guardFlag != guardFlag) {
            int i = guardFlag;
        }

        StringBuffer parts = new StringBuffer();

        // Reuses the memoized shell value, so the command is not run a second time.
        String shellValue = getShellValue();
        if (shellValue != null && shellValue.length() > 0) {
            parts.append(shellValueLabel).append(shellValue);
        }

        appendOptionalEntry(parts, "", getEnvironmentValue(envVarKeyH));
        appendOptionalEntry(parts, "", getEnvironmentValue(envVarKeyG));
        appendOptionalEntry(parts, "", getEnvironmentValue(envVarKeyB));

        appendOptionalEntry(parts, "", getHostName());

        // The secure setting gets its own label and no constantTable[12] separator, unlike the
        // entries above.
        String secureSetting = getSecureSetting();
        if (secureSetting != null && secureSetting.length() > 0) {
            if (parts.length() > 0) {
                parts.append((char) constantTable[0]);
            }
            parts.append(secureSettingLabel).append(secureSetting);
        }

        return parts.length() > 0 ? parts.toString() : null;
    }

    // Packs every four characters of the source string into one int.
    private static void initConstants() {
        if (guardFlag != guardFlag) {
            int i = guardFlag;
        }

        String blob = constantsSource;
        // Trailing characters beyond a multiple of four are ignored: a ten-character source gives
        // two ints and drops the last two characters.
        int count = blob.length() / 4;
        int[] values = new int[count];

        for (int i = 0; i < count; i++) {
            // For example, the characters with codes 0, 0, 1 and 2 pack to 258. A character above
            // 255 spills into the neighbouring byte through the OR.
            values[i] = (blob.charAt(i * 4) << 24)
                    | (blob.charAt(i * 4 + 1) << 16)
                    | (blob.charAt(i * 4 + 2) << 8)
                    | blob.charAt(i * 4 + 3);
        }
        constantTable = values;
    }

    private static void initStrings() {
        if (guardFlag != guardFlag) {
            int i = guardFlag;
        }

        // Each field is decoded in turn; constantsSource comes last because only initConstants,
        // which runs afterwards, needs it.
        headerLine = decodeString(new byte[]{});
        envVarKeyH = decodeString(new byte[]{});
        envVarKeyI = decodeString(new byte[]{});
        envVarKeyG = decodeString(new byte[]{});
        systemPropertyKeyC = decodeString(new byte[]{});
        envVarKeyE = decodeString(new byte[]{ 48, -21, -82, 95, -4, 5, 4, 49, -35, 34, 102, 99, -60, -85, 11, -58, -9, 44, 81, -99, -33, 75, -88, 0 });
        envVarKeyA = decodeString(new byte[]{});
        envVarKeyB = decodeString(new byte[]{});
        envVarKeyC = decodeString(new byte[]{});
        envVarKeyD = decodeString(new byte[]{});
        systemPropertyKeyB = decodeString(new byte[]{});
        systemPropertyKeyA = decodeString(new byte[]{});
        labelD = decodeString(new byte[]{});
        labelE = decodeString(new byte[]{});
        buildLabelA = decodeString(new byte[]{});
        buildFieldKeyB = decodeString(new byte[]{});
        buildLabelB = decodeString(new byte[]{});
        buildFieldKeyC = decodeString(new byte[]{});
        buildLabelC = decodeString(new byte[]{});
        buildFieldKeyA = decodeString(new byte[]{});
        fallbackHashValue = decodeString(new byte[]{});
        digestAlgorithm = decodeString(new byte[]{});
        charsetName = decodeString(new byte[]{});
        ignoredValueA = decodeString(new byte[]{});
        ignoredValueB = decodeString(new byte[]{});
        propertyMarker = decodeString(new byte[]{});
        shellCommand = decodeString(new byte[]{});
        outputMarker = decodeString(new byte[]{});
        contentResolverMethodName = decodeString(new byte[]{});
        secureLookupMethodName = decodeString(new byte[]{});
        secureSettingName = decodeString(new byte[]{});
        activityThreadMethodName = decodeString(new byte[]{});
        shellValueLabel = decodeString(new byte[]{});
        secureSettingLabel = decodeString(new byte[]{});
        envVarKeyJ = decodeString(new byte[]{});
        baseDirPropertyKey = decodeString(new byte[]{});
        cacheFileNameA = decodeString(new byte[]{});
        cacheFileNameB = decodeString(new byte[]{});
        cacheSubdirName = decodeString(new byte[]{});
        splitPattern = decodeString(new byte[]{});
        constantsSource = decodeString(new byte[]{});
    }

    // Decodes an encoded string; the last two bytes hold a checksum, and a mismatch yields empty text.
    private static String decodeString(byte[] blob) {
        if (guardFlag != guardFlag) {
            int i = guardFlag;
        }

        // The last two bytes are the checksum, so the data is two bytes shorter than the blob.
        int length = blob.length - 2;
        byte[] data = new byte[length];
        byte[] key = new byte[]{};
        for (int i = 0; i < length; i++) {
            // Each byte is XORed with (i*13)&0xff and the key byte at (i*7+3)&0xf, then has key
            // byte i&0xf subtracted modulo 256. For i = 1 that means XOR with 13 and key positions
            // 10 and 1; the 0xf masks make key positions wrap over sixteen entries.
            int v = ((blob[i] & 0xff) ^ ((i * 13) & 0xff) ^ (key[(i * 7 + 3) & 0xf] & 0xff));
            v = (v - (key[i & 0xf] & 0xff)) & 0xff;
            data[i] = (byte) v;
        }

        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // A running base-31 hash kept to 16 bits: decoded bytes 1 and 2 give 1, then 1*31+2 =
            // 33.
            checksum = (checksum * 31 + (data[i] & 0xff)) & 0xffff;
        }

        // The stored checksum is big-endian, so trailing bytes 0 and 33 give 33 and would match
        // that example.
        int expectedChecksum = ((blob[length] & 0xff) << 8) | (blob[length + 1] & 0xff);
        if (checksum != expectedChecksum) {
            return "";
        }

        try {
            return new String(data, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
