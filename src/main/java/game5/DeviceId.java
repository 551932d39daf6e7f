/*
 * Builds an identifier for the running device and caches it in a static field. Serial,
 * environment, host, OS property, Android setting and android.os.Build values are joined into one
 * key/value string, which a MessageDigest turns into hex. The ID is saved in a two-line file along
 * with a smaller system-info string. On a later start, getDeviceId reuses the saved ID only if its
 * length and characters pass the checks and the saved system info still equals the current one.
 * All string constants and the int table are filled in the static initializer, and each probe
 * helper catches its exceptions and returns null, so a missing platform feature just adds nothing.
 */
package game5;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.security.MessageDigest;

public final class DeviceId {

    private static String deviceIdLabel;
    private static String envKeyA;
    private static String envKeyF;
    private static String envKeyB;
    private static String propTertiary;
    private static String envKeyH;
    private static String envKeyG;
    private static String envKeyC;
    private static String envKeyD;
    private static String envKeyE;
    private static String osNameProperty;
    private static String propSecondary;
    private static String textLabel;
    private static String settingsLabel;
    private static String buildLabelA;
    private static String buildFieldA;
    private static String buildLabelB;
    private static String buildFieldB;
    private static String buildLabelC;
    private static String buildFieldC;
    private static String defaultValue;
    private static String digestAlgorithm;
    private static String charsetName;
    private static String unknownValueA;
    private static String unknownValueB;
    private static String osMarker;
    private static String shellCommand;
    private static String cachedSerialLabel;
    private static String serialMarker;
    private static String contentResolverMethod;
    private static String secureSettingsMethod;
    private static String androidIdSettingName;
    private static String activityThreadMethod;
    private static String envKeyI;
    private static String dirProperty;
    private static String subdirA;
    private static String subdirB;
    private static String fileName;
    private static String splitRegex;
    private static String androidIdLabel;
    private static String intTableSource;
    /**
     * Unpacked from intTableSource; every index, separator char, buffer size and boolean below is
     * read from this table.
     */
    private static int[] intTable;

    static {
        // initStrings must run first because initIntTable unpacks intTableSource, which
        // initStrings sets. Both finish before the field initializers below, which Java runs after
        // this block in textual order.
        initStrings();
        initIntTable();
    }

    // Cached values (lazy init)
    private static String cachedId = null;
    private static String cachedSerial = null;
    /**
     * Runs after the static block, so intTable is already filled. intTable[3] decides whether the
     * serial lookup counts as done from the start.
     */
    private static boolean serialChecked = (intTable[3]) != 0;

    // ══════════════════════════════════════════════════════════
    //  Public API
    // ══════════════════════════════════════════════════════════

    /**
     * Returns the device identifier, read from the id file or freshly
     * computed and stored there.
     */
    public static String getDeviceId() {
        // The cached value lasts for the life of the class, so later calls skip both file and hash
        // work.
        if (cachedId != null) {
            return cachedId;
        }

        // Tier 1: Read from file
        String fromFile = readIdFromFile();
        if (fromFile != null) {
            cachedId = fromFile;
            return cachedId;
        }

        // Tier 2: Build fresh ID (hashed)
        cachedId = buildDeviceHash();

        // Persist for next launch
        writeIdFile(cachedId, collectSystemInfo());
        // The file is written before returning, so the next process start can reuse the ID. Write
        // failures are ignored, and the in-memory ID is still returned.
        return cachedId;
    }

    // ══════════════════════════════════════════════════════════
    //  Hash builder
    // ══════════════════════════════════════════════════════════

    private static String buildDeviceHash() {
        // Pairs are appended in a fixed order. Any change to the order or to the set of sources
        // changes the hash of every newly built ID.
        StringBuffer parts = new StringBuffer();

        // Goes through getCachedSerial, so the shell command runs at most once per process and its
        // result is shared with collectSystemInfo.
        appendPair(parts, deviceIdLabel, getCachedSerial());
        // An empty key still gets the intTable[1] separator char before the value.
        appendPair(parts, "", getEnvironmentValue(envKeyA));
        appendPair(parts, "", getEnvironmentValue(envKeyB));
        appendPair(parts, "", getEnvironmentValue(envKeyC));
        appendPair(parts, "", getSystemProperty(propTertiary));
        appendPair(parts, "", getEnvironmentValue(envKeyH));
        appendPair(parts, "", getEnvironmentValue(envKeyG));
        appendPair(parts, "", getEnvironmentValue(envKeyD));
        appendPair(parts, "", getEnvironmentValue(envKeyE));
        appendPair(parts, "", getEnvironmentValue(envKeyF));
        appendPair(parts, "", getHostName4());
        appendPair(parts, "", getSystemProperty(osNameProperty));
        appendPair(parts, "", getSystemProperty(propSecondary));

        appendPair(parts, textLabel, GameText.getText());
        appendPair(parts, settingsLabel, getSettingsAndroidId());

        // android.os.Build fields
        appendPair(parts, buildLabelA, getBuildField(buildFieldA));
        appendPair(parts, buildLabelB, getBuildField(buildFieldB));
        appendPair(parts, buildLabelC, getBuildField(buildFieldC));

        String raw = parts.toString();
        // Reached only when every source returned null, blank or one of the two unknown markers.
        if (raw.length() == 0) {
            raw = defaultValue;
        }

        try {
            // If the algorithm or charset named by the decoded constants is unavailable, the catch
            // below takes over.
            MessageDigest md = MessageDigest.getInstance(digestAlgorithm);
            byte[] digest = md.digest(raw.getBytes(charsetName));
            return toHex(digest);
        } catch (Exception e) {
            // String.hashCode in hex gives at most eight digits. If that length differs from
            // intTable[13], readIdFromFile rejects the stored ID, and a new one is built on every
            // start.
            return Integer.toHexString(raw.hashCode());
        }
    }

    // ══════════════════════════════════════════════════════════
    //  File persistence
    // ══════════════════════════════════════════════════════════

    /**
     * File format:
     * Line 1: Device ID
     * Line 2: System info (compare against current)
     */
    private static void writeIdFile(String id, String sysInfo) {
        File f = getIdFile();
        // With no location or an empty ID, nothing is persisted.
        if (f == null || id == null || id.length() == 0) {
            return;
        }

        FileOutputStream fos = null;
        try {
            File parent = f.getParentFile();
            // The mkdirs result is ignored. If it fails, the stream constructor throws and the
            // catch swallows the error.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // The second argument is FileOutputStream's append flag: a nonzero intTable[3] appends
            // to an existing file, and zero replaces it.
            fos = new FileOutputStream(f, (intTable[3]) != 0);
            // A null sysInfo leaves the second line empty, so readIdFromFile later skips the
            // consistency check.
            String content = id + "\n" + (sysInfo != null ? sysInfo : "");
            fos.write(content.getBytes(charsetName));
            fos.flush();
        } catch (Throwable t) {
            // Silently fail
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
     * Returns null for every failure, which makes getDeviceId build and write a fresh ID.
     */
    private static String readIdFromFile() {
        File f = getIdFile();
        if (f == null || !f.exists() || !f.isFile()) {
            return null;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            // Makes a single read into a buffer of intTable[2] bytes. Anything beyond that, or not
            // delivered by this one read, is not seen.
            byte[] buf = new byte[intTable[2]];
            int len = fis.read(buf);
            if (len <= 0) {
                return null;
            }

            String content = new String(buf, intTable[3], len, charsetName);
            String[] lines = content.split(splitRegex);

            if (lines.length <= 0) {
                return null;
            }

            String storedId = lines[intTable[3]].trim();
            // The system-info line is used only when the split produced at least intTable[8]
            // lines; otherwise it stays empty and the check below is skipped.
            String storedSys = lines.length >= intTable[8] ? lines[intTable[7]].trim() : "";

            // Validate the stored ID format
            if (storedId.length() != intTable[13] || !isValidId(storedId)) {
                // A wrong length or any character outside the allowed ranges makes the caller
                // build a new ID.
                return null;
            }

            // System info consistency check — if changed, drop the stored file
            String currentSys = collectSystemInfo();
            // The file is dropped only when both sides are non-empty and differ. A null current
            // info, meaning nothing could be collected, never triggers deletion.
            if (storedSys.length() > 0 && currentSys != null && !currentSys.equals(storedSys)) {
                try {
                    // Deleting the file forces getDeviceId to rebuild the ID and write it again.
                    f.delete();
                } catch (Throwable t) {
                }
                return null;
            }

            return storedId;
        } catch (Throwable t) {
            // I/O and charset errors are treated the same as a missing file.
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

    /**
     * Get the file path for persisting the device identity.
     */
    private static File getIdFile() {
        try {
            String os = getSystemProperty(osNameProperty);
            // The OS name is lowercased before searching for osMarker. The flag itself is built
            // from intTable[7] on a match or intTable[3] otherwise.
            boolean isAndroid = (os != null && os.toLowerCase().indexOf(osMarker) >= 0)
                    ? intTable[7] != 0 : intTable[3] != 0;

            String base;
            if (isAndroid != false) {
                // Android: environment value first, then the system property
                base = getEnvironmentValue(envKeyI);
                // On Android the environment value wins, and the system property is used only when
                // that value is null or empty.
                if (base == null || base.length() == 0) {
                    base = getSystemProperty(dirProperty);
                }
            } else {
                base = getSystemProperty(dirProperty);
            }

            // Without a base directory there is no persistence, and a fresh ID is hashed in each
            // process.
            if (base == null || base.length() == 0) {
                return null;
            }

            // Build path: base + separator + folder + separator + file
            String folder = isAndroid != false ? subdirA : subdirB;
            // File(parent, child) joins the parts with the platform separator.
            File dir = new File(base, folder);
            return new File(dir, fileName);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Checks that every character of a stored ID lies in one of the allowed ranges.
     */
    private static boolean isValidId(String id) {
        // Returns at the first character outside all three ranges, whose bounds are table entries
        // 11 and 14 to 18.
        for (int i = intTable[3]; i < id.length(); i++) {
            char c = id.charAt(i);
            if (!((c >= intTable[11] && c <= intTable[14])
                    || (c >= intTable[15] && c <= intTable[16])
                    || (c >= intTable[17] && c <= intTable[18]))) {
                // Returns the boolean built from intTable[3] on failure and from intTable[7] when
                // every character passes; readIdFromFile treats true as valid.
                return intTable[3] != 0;
            }
        }
        return intTable[7] != 0;
    }

    // ══════════════════════════════════════════════════════════
    //  Helpers
    // ══════════════════════════════════════════════════════════
    private static void appendPair(StringBuffer sb, String key, String value) {
        // cleanValue drops null, blank and either unknown marker, so such sources leave no trace
        // in the string.
        String v = cleanValue(value);
        if (v == null || v.length() == 0) {
            return;
        }
        if (sb.length() > 0) {
            // The separator is added only before the second and later pairs. For example, two
            // pairs give key1, sep1, value1, sep0, key2, sep1, value2, where sep0 is intTable[0]
            // and sep1 is intTable[1].
            sb.append((char) intTable[0]);
        }
        sb.append(key).append((char) intTable[1]).append(v);
    }

    /**
     * Unlike appendPair, this neither trims nor filters the value, and it puts intTable[12]
     * between key and value.
     */
    private static void appendPairColon(StringBuffer sb, String key, String value) {
        if (value == null || value.length() == 0) {
            return;
        }
        if (sb.length() > 0) {
            sb.append((char) intTable[0]);
        }
        sb.append(key).append((char) intTable[12]).append(value);
    }

    private static String cleanValue(String v) {
        if (v == null) {
            return null;
        }
        String s = v.trim();
        if (s.length() == 0) {
            return null;
        }
        // The comparison ignores case, so either unknown marker is dropped in any capitalisation.
        if (unknownValueA.equalsIgnoreCase(s) || unknownValueB.equalsIgnoreCase(s)) {
            return null;
        }
        return s;
    }

    /**
     * Each byte is masked with intTable[9]. Values below intTable[10] get char intTable[11] in
     * front before Integer.toHexString appends the digits.
     */
    private static String toHex(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = intTable[3]; i < b.length; i++) {
            int v = b[i] & intTable[9];
            if (v < intTable[10]) {
                sb.append((char) intTable[11]);
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }

    // ══════════════════════════════════════════════════════════
    //  Serial Number (one-time shell exec, cached)
    // ══════════════════════════════════════════════════════════
    private static String getCachedSerial() {
        // Once serialChecked is true, later calls return the cached value, including null, so a
        // failed lookup is not retried.
        if (serialChecked) {
            return cachedSerial;
        }
        cachedSerial = readSerialFromShell();
        serialChecked = (intTable[7]) != 0;
        return cachedSerial;
    }

    private static String readSerialFromShell() {
        String os = getSystemProperty(osNameProperty);
        // Uses the same OS-name test as getIdFile but compares the match directly instead of using
        // table entries.
        boolean isAndroid = (os != null && os.toLowerCase().indexOf(osMarker) >= 0);
        if (!isAndroid) {
            return null;
        }

        Process p = null;
        try {
            // Runtime.exec(String) splits the command on whitespace into program and arguments.
            p = Runtime.getRuntime().exec(shellCommand);
            InputStream is = p.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[intTable[2]];
            int n;
            // Output is read to end of stream before waitFor, so the child cannot block on a full
            // output pipe.
            while ((n = is.read(buf)) > 0) {
                bos.write(buf, intTable[3], n);
            }
            try {
                is.close();
            } catch (Exception ignored) {
            }
            try {
                p.waitFor();
            } catch (Exception ignored) {
            }

            String all = bos.toString(charsetName);
            int idx = all.indexOf(serialMarker);
            if (idx < 0) {
                return null;
            }
            // Skips intTable[4] chars from the start of the marker and then trims.
            String s = all.substring(idx + intTable[4]).trim();
            // Cuts at the first intTable[5] char and then at the first intTable[6] char, trimming
            // after each cut.
            int nl = s.indexOf(intTable[5]);
            if (nl >= 0) {
                s = s.substring(intTable[3], nl).trim();
            }
            int br = s.indexOf(intTable[6]);
            if (br >= 0) {
                s = s.substring(intTable[3], br).trim();
            }
            // An empty result becomes null, so appendPair and collectSystemInfo leave it out.
            return s.length() > 0 ? s : null;
        } catch (Throwable t) {
            return null;
        } finally {
            if (p != null) {
                try {
                    // destroy ends the child even when reading or parsing threw.
                    p.destroy();
                } catch (Throwable t) {
                }
            }
        }
    }

    // ══════════════════════════════════════════════════════════
    //  Android ID (via ActivityThread reflection)
    // ══════════════════════════════════════════════════════════
    private static String getSettingsAndroidId() {
        try {
            // Off Android, Class.forName throws ClassNotFoundException, which is caught, so the
            // value is just absent.
            Object at = getActivityThread();
            if (at == null) {
                return null;
            }

            // The parameter and argument arrays are sized by intTable[3]. getMethod matches a
            // no-parameter method only when that size is zero.
            Object cr = at.getClass().getMethod(contentResolverMethod, new Class[intTable[3]])
                    .invoke(at, new Object[intTable[3]]);
            if (cr == null) {
                return null;
            }

            Class secure = Class.forName("android.provider.Settings$Secure");
            // Two slots sized by intTable[8] are filled at indexes intTable[3] and intTable[7]
            // with ContentResolver and String, in that order.
            Class[] paramTypes = new Class[intTable[8]];
            paramTypes[intTable[3]] = Class.forName("android.content.ContentResolver");
            paramTypes[intTable[7]] = String.class;
            Method m = secure.getMethod(secureSettingsMethod, paramTypes);
            Object[] args = new Object[intTable[8]];
            args[intTable[3]] = cr;
            args[intTable[7]] = androidIdSettingName;
            // The null target is used because the Settings$Secure method being called is static.
            Object val = m.invoke(null, args);
            return val != null ? val.toString() : null;
        } catch (Throwable t) {
            return null;
        }
    }

    private static Object getActivityThread() {
        try {
            Class at = Class.forName("android.app.ActivityThread");
            // The null target again means a static method is invoked.
            return at.getMethod(activityThreadMethod, new Class[intTable[3]])
                    .invoke(null, new Object[intTable[3]]);
        } catch (Throwable t) {
            return null;
        }
    }

    // ══════════════════════════════════════════════════════════
    //  Build fields
    // ══════════════════════════════════════════════════════════
    private static String getBuildField(String fieldName) {
        try {
            Class c = Class.forName("android.os.Build");
            // getField finds only public fields. The null receiver reads the static value.
            java.lang.reflect.Field f = c.getField(fieldName);
            Object v = f.get(null);
            return v != null ? v.toString() : null;
        } catch (Throwable t) {
            return null;
        }
    }

    // ══════════════════════════════════════════════════════════
    //  Low-level helpers
    // ══════════════════════════════════════════════════════════
    private static String getSystemProperty(String key) {
        try {
            // A SecurityException, or the exception thrown for a null or empty key, becomes null.
            return System.getProperty(key);
        } catch (Throwable t) {
            return null;
        }
    }

    private static String getEnvironmentValue(String key) {
        try {
            // A SecurityException or a null key ends up here as null.
            return System.getenv(key);
        } catch (Throwable t) {
            return null;
        }
    }

    private static String getHostName4() {
        try {
            // getLocalHost may do a name lookup and throw UnknownHostException. Either way the
            // host is just left out.
            InetAddress addr = InetAddress.getLocalHost();
            return addr.getHostName();
        } catch (Throwable t) {
            return null;
        }
    }

    // ══════════════════════════════════════════════════════════
    //  System info for file-write consistency checking
    // ══════════════════════════════════════════════════════════
    /**
     * Collects system identifiers that are stored beside the ID and
     * compared on the next read to detect a changed system.
     */
    private static String collectSystemInfo() {
        // This is a smaller set than the hash uses. Any change in these values on a later start
        // deletes the saved file.
        StringBuffer sb = new StringBuffer();

        // Serial number
        String serial = getCachedSerial();
        if (serial != null && serial.length() > 0) {
            // The serial always comes first and is appended with its label and no separator.
            sb.append(cachedSerialLabel).append(serial);
        }

        // Environment values
        appendPairColon(sb, "", getEnvironmentValue(envKeyA));
        appendPairColon(sb, "", getEnvironmentValue(envKeyC));
        appendPairColon(sb, "", getEnvironmentValue(envKeyD));

        // Hostname
        appendPairColon(sb, "", getHostName4());

        // Android ID
        String androidId = getSettingsAndroidId();
        if (androidId != null && androidId.length() > 0) {
            if (sb.length() > 0) {
                sb.append((char) intTable[0]);
            }
            sb.append(androidIdLabel).append(androidId);
        }

        // Returns null when nothing was collected, which writeIdFile stores as an empty second
        // line.
        return sb.length() > 0 ? sb.toString() : null;
    }

    // ══════════════════════════════════════════════════════════
    //  String decoding
    // ══════════════════════════════════════════════════════════
    // Format per encoded block:
    //   [encoded data bytes] [checksum hi] [checksum lo]
    // The checksum (last 2 bytes) is computed over the decoded bytes;
    //   a mismatch yields an empty string.
    // ══════════════════════════════════════════════════════════
    private static void initStrings() {
        deviceIdLabel = decodeString(new byte[]{});
        envKeyA = decodeString(new byte[]{});
        envKeyB = decodeString(new byte[]{});
        envKeyC = decodeString(new byte[]{});
        propTertiary = decodeString(new byte[]{});
        envKeyH = decodeString(new byte[]{48, -21, -82, 95, -4, 5, 4, 49, -35, 34, 102, 99, -60, -85, 11, -58, -9,
                44, 81, -99, -33, 75, -88, 0});
        envKeyG = decodeString(new byte[]{});
        envKeyD = decodeString(new byte[]{});
        envKeyE = decodeString(new byte[]{});
        envKeyF = decodeString(new byte[]{});
        osNameProperty = decodeString(new byte[]{});
        propSecondary = decodeString(new byte[]{});
        textLabel = decodeString(new byte[]{});
        settingsLabel = decodeString(new byte[]{});
        buildLabelA = decodeString(new byte[]{});
        buildFieldA = decodeString(new byte[]{});
        buildLabelB = decodeString(new byte[]{});
        buildFieldB = decodeString(new byte[]{});
        buildLabelC = decodeString(new byte[]{});
        buildFieldC = decodeString(new byte[]{});
        defaultValue = decodeString(new byte[]{});
        digestAlgorithm = decodeString(new byte[]{});
        charsetName = decodeString(new byte[]{});
        unknownValueA = decodeString(new byte[]{});
        unknownValueB = decodeString(new byte[]{});
        osMarker = decodeString(new byte[]{});
        shellCommand = decodeString(new byte[]{});
        serialMarker = decodeString(new byte[]{});
        contentResolverMethod = decodeString(new byte[]{});
        secureSettingsMethod = decodeString(new byte[]{});
        androidIdSettingName = decodeString(new byte[]{});
        activityThreadMethod = decodeString(new byte[]{});
        cachedSerialLabel = decodeString(new byte[]{});
        androidIdLabel = decodeString(new byte[]{});
        envKeyI = decodeString(new byte[]{});
        dirProperty = decodeString(new byte[]{});
        subdirA = decodeString(new byte[]{});
        subdirB = decodeString(new byte[]{});
        fileName = decodeString(new byte[]{});
        splitRegex = decodeString(new byte[]{});
        intTableSource = decodeString(new byte[]{});
    }

    private static String decodeString(byte[] data) {
        // The last two bytes hold the checksum; the rest is payload.
        int len = data.length - 2;
        byte[] r = new byte[len];
        // Key indexes are masked with 0x0F, so they range over 0 to 15 and repeat every 16 bytes.
        byte[] k = {};
        // Position-dependent XOR, then subtraction of a key byte
        for (int i = 0; i < len; i++) {
            int caesar = data[i];
            // For example, at i = 1 the XOR value is 13 ^ k[10], and at i = 3 it is 39 ^ k[8].
            int vig = (i * 13) ^ (k[(i * 7 + 3) & 0x0F]);
            // The byte is XORed, then the key byte at i & 0x0F is subtracted, and the mask keeps
            // the result within 0 to 255 even if it went negative.
            int total = ((caesar & 0xFF) ^ (vig & 0xFF)) - (k[i & 0x0F] & 0xFF);
            r[i] = (byte) (total & 0xFF);
        }
        // Checksum verify
        int sum = 0;
        for (int i = 0; i < len; i++) {
            // For example, decoded bytes {1, 2} give sum 1, then 1*31+2 = 33. The stored checksum
            // bytes would then be 0 and 33.
            sum = (sum * 31 + (r[i] & 0xFF)) & 0xFFFF;
        }
        // The checksum is stored big-endian: the high byte comes first.
        int storedChecksum = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (sum != storedChecksum) {
            // Any mismatch yields an empty string rather than an exception.
            return "";
        }
        try {
            // UTF-8 is always supported by Java, so the catch is only a formality.
            return new String(r, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // ══════════════════════════════════════════════════════════
    //  Int table
    // ══════════════════════════════════════════════════════════
    // Stored as a String, four chars packed into each int at runtime.
    private static void initIntTable() {
        String s = intTableSource;
        // Integer division drops a partial group. For example, 10 chars give 2 ints, and the last
        // 2 chars are ignored.
        int count = s.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            // Packs the chars big-endian, so chars 0x01, 0x02, 0x03, 0x04 give 0x01020304. Since a
            // char is 16 bits, values above 0xFF would overlap the neighbouring bits.
            intTable[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }
}
