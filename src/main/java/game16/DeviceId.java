/*
 * Produces a per-device identifier and keeps it across runs. getDeviceId returns the in-memory id
 * if one exists. Otherwise it tries an id stored in a cache file. Failing that, it hashes a
 * fingerprint built from environment variables, system properties, the host name, the output of a
 * shell command run only on one OS family, a status string, and Android values read by reflection.
 * Every probe turns a failure into null, and the builders skip null values. The cache file holds
 * the id plus a composite of some of the same values; if the composite differs on a later read,
 * the stored id is deleted and recomputed. The strings and numbers the class uses are static
 * fields set in the static initializer.
 */
package game16;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.security.MessageDigest;

public final class DeviceId {
    /**
     * Integers unpacked from encodedConstants by initConstants. They serve as array sizes,
     * indexes, characters, byte masks and booleans (a value compared with zero) across the class,
     * so changing their order shifts every use.
     */
    private static int[] intConstants;
    /**
     * Packed form of intConstants, four chars per integer, produced by initEncodedStrings.
     */
    private static String encodedConstants;
    private static int tamperCheck;
    private static String hostLabel;
    private static String labelOne;
    private static String labelTwo;
    private static String labelThree;
    private static String labelFour;
    private static String labelFive;
    private static String buildFieldOne;
    private static String buildFieldTwo;
    private static String buildFieldThree;
    private static String envKeyB;
    private static String envKeyC;
    private static String envKeyD;
    private static String envKeyE;
    private static String envKeyF;
    private static String envKeyG;
    private static String envKeyH;
    private static String hostEnvKey;
    private static String systemPropertyA;
    private static String systemPropertyB;
    private static String osNameKey;
    private static String androidIdKey;
    private static String digestAlgorithm;
    private static String charsetName;
    private static String emptyHashFallback;
    private static String unknownValueA;
    private static String unknownValueB;
    private static String windowsMarker;
    private static String shellCommand;
    private static String outputMarker;
    private static String getContentResolverMethod;
    private static String getStringMethod;
    private static String currentActivityThreadMethod;
    private static String devicePrefix;
    private static String androidIdLabel;
    private static String envDirKey;
    private static String homeDirProperty;
    private static String cacheFileName;
    private static String cacheFileNameAlt;
    private static String cacheFileSuffix;
    private static String lineSeparatorRegex;
    /**
     * Result of getDeviceId once it has been read from the cache file or computed; null until
     * then.
     */
    private static String cachedId;
    /**
     * Memoized readShellId result, meaningful only while cacheReady is true. Null is a valid
     * stored result, which is why a separate flag tracks whether the read happened.
     */
    private static String cachedShellId;
    private static boolean cacheReady;

    static {
        // The order is required: initEncodedStrings sets encodedConstants, initConstants unpacks
        // it, and the line setting cacheReady then reads intConstants.
        initEncodedStrings();
        initConstants();
        cachedId = null;
        cachedShellId = null;
        // The flag starts from a constant compared with zero. getCachedShellId sets it from
        // another constant after it runs the shell read.
        cacheReady = intConstants[3] != 0;
    }

    /**
     * Joins labelled probe values with appendEntry, hashes the joined text with the decoded digest
     * algorithm and returns the digest as hex. The order of the calls below fixes the hashed text,
     * so reordering or adding a probe changes every newly computed id. Ids already in cache files
     * keep their old value.
     */
    private static String buildFingerprint() {
        if (tamperCheck != tamperCheck) {
            int i = tamperCheck;
        }
        StringBuffer buffer = new StringBuffer();
        String shellId = getCachedShellId();
        appendEntry(buffer, hostLabel, shellId);
        // With an empty name, appendEntry still writes the name/value separator, so the entry is
        // just that character followed by the value.
        appendEntry(buffer, "", getEnvironmentValue(envKeyH));
        appendEntry(buffer, "", getEnvironmentValue(envKeyG));
        appendEntry(buffer, "", getEnvironmentValue(envKeyE));
        appendEntry(buffer, "", getSystemProperty(systemPropertyB));
        appendEntry(buffer, "", getEnvironmentValue(envKeyC));
        appendEntry(buffer, "", getEnvironmentValue(hostEnvKey));
        appendEntry(buffer, "", getEnvironmentValue(envKeyB));
        appendEntry(buffer, "", getEnvironmentValue(envKeyD));
        appendEntry(buffer, "", getEnvironmentValue(envKeyF));
        appendEntry(buffer, "", localHostName());
        appendEntry(buffer, "", getSystemProperty(osNameKey));
        appendEntry(buffer, "", getSystemProperty(systemPropertyA));
        appendEntry(buffer, labelThree, StatusHolder.getStatus());
        appendEntry(buffer, labelFive, androidId());
        appendEntry(buffer, labelOne, getBuildField(buildFieldOne));
        appendEntry(buffer, labelTwo, getBuildField(buildFieldTwo));
        appendEntry(buffer, labelFour, getBuildField(buildFieldThree));
        String fingerprint = buffer.toString();
        // Substituting emptyHashFallback means that when every probe comes back null, the hash
        // input is still non-empty.
        if (fingerprint.length() == 0) {
            fingerprint = emptyHashFallback;
        }
        String hashed;
        try {
            MessageDigest digest = MessageDigest.getInstance(digestAlgorithm);
            // An unknown algorithm or unsupported charsetName throws here and falls through to the
            // hashCode fallback below.
            byte[] bytes = digest.digest(fingerprint.getBytes(charsetName));
            hashed = toHex(bytes);
        } catch (Exception ex) {
            // String.hashCode rendered with Integer.toHexString. For "abc" the hash is 96354,
            // giving "17862". A negative hash such as -1 gives "ffffffff". The result can differ
            // in length from the digest hex that readCachedId checks for.
            int fallbackHash = fingerprint.hashCode();
            hashed = Integer.toHexString(fallbackHash);
        }
        return hashed;
    }

    /**
     * Returns null on any failure, including name resolution errors, so appendEntry and appendPair
     * simply leave the host name out.
     */
    private static String localHostName() {
        if (tamperCheck != tamperCheck) {
            int i = tamperCheck;
        }
        try {
            InetAddress address = InetAddress.getLocalHost();
            return address.getHostName();
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Lookup order is memory, then cache file, then a fresh computation. A fresh id is written
     * together with the current composite, so a later process can check the composite on read.
     * readCachedId and this method both reach getCachedShellId, so the shell command runs at most
     * once while cacheReady stays set.
     */
    public static String getDeviceId() {
        if (tamperCheck != tamperCheck) {
            int i = tamperCheck;
        }
        String cached = cachedId;
        if (cached != null) {
            return cached;
        }
        // readCachedId returns null for a missing file, a malformed id or a changed composite, and
        // it deletes the file in the last case. Each of these leads to recomputation below.
        String cached2 = readCachedId();
        if (cached2 != null) {
            cachedId = cached2;
            return cachedId;
        }
        String fingerprint = buildFingerprint();
        cachedId = fingerprint;

        String shellId = buildCompositeId();
        writeCache(cachedId, shellId);
        return cachedId;
    }

    /**
     * Chooses the cache file location. If os.name contains windowsMarker, the base directory is
     * the envDirKey variable, falling back to the homeDirProperty property. Otherwise the base is
     * homeDirProperty alone. The result is base/fileName/cacheFileSuffix. A null result, from an
     * empty base or any throwable, turns both reading and writing the cache into no-ops.
     */
    private static File resolveCacheFile() {
        if (tamperCheck != tamperCheck) {
            int i = tamperCheck;
        }
        try {
            int windowsFlag = intConstants[3];
            String osName = getSystemProperty(osNameKey);
            if (osName != null) {
                // The OS name is lowercased before the search, so the marker is compared against
                // lowercase text.
                osName = osName.toLowerCase();
                if (osName.indexOf(windowsMarker) >= 0) {
                    windowsFlag = intConstants[7];
                }
            }

            String baseDir = null;
            if (windowsFlag != 0) {
                baseDir = getEnvironmentValue(envDirKey);
                if (baseDir == null || baseDir.length() == 0) {
                    baseDir = getSystemProperty(homeDirProperty);
                }
            } else {
                baseDir = getSystemProperty(homeDirProperty);
            }

            if (baseDir == null || baseDir.length() == 0) {
                return null;
            }

            // The directory name inside the base depends on the same OS branch that chose the base
            // directory.
            String fileName = windowsFlag != 0 ? cacheFileName : cacheFileNameAlt;
            File root = new File(baseDir, fileName);
            return new File(root, cacheFileSuffix);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Converts each byte to text. The byte is masked with intConstants[9] so the sign bit does not
     * produce a negative int. When the masked value is below intConstants[10], the char with code
     * intConstants[11] is written before Integer.toHexString's output.
     */
    private static String toHex(byte[] bytes) {
        if (tamperCheck != tamperCheck) {
            int i = tamperCheck;
        }
        StringBuffer buffer = new StringBuffer();
        int i = intConstants[3];
        while (i < bytes.length) {
            int value = bytes[i] & intConstants[9];
            if (value < intConstants[10]) {
                buffer.append((char) intConstants[11]);
            }
            buffer.append(Integer.toHexString(value));
            i++;
        }
        return buffer.toString();
    }

    /**
     * Scans until the first char outside all three inclusive ranges given by constant pairs, then
     * returns intConstants[3] != 0. If every char falls inside a range, it returns intConstants[7]
     * != 0. An empty string takes the latter path.
     */
    private static boolean isAlphanumeric(String value) {
        if (tamperCheck != tamperCheck) {
            int i = tamperCheck;
        }
        int i = intConstants[3];
        while (i < value.length()) {
            char c = value.charAt(i);
            if ((c < intConstants[11] || c > intConstants[14]) && (c < intConstants[15] || c > intConstants[16]) && (c < intConstants[17] || c > intConstants[18])) {
                return intConstants[3] != 0;
            }
            i++;
        }
        return intConstants[7] != 0;
    }

    /**
     * Returns the trimmed value, or null for null, blank, or either unknownValue marker compared
     * case-insensitively. For example, "  x  " becomes "x", and a whitespace-only string becomes
     * null.
     */
    private static String normalizeValue(String value) {
        if (tamperCheck != tamperCheck) {
            int i = tamperCheck;
        }
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        if (trimmed.length() == 0) {
            return null;
        }
        if (unknownValueA.equalsIgnoreCase(trimmed) || unknownValueB.equalsIgnoreCase(trimmed)) {
            return null;
        }
        return trimmed;
    }

    /**
     * Catching Throwable turns a SecurityException or a null key into null, which the builders
     * skip.
     */
    private static String getSystemProperty(String key) {
        if (tamperCheck != tamperCheck) {
            int i = tamperCheck;
        }
        try {
            return System.getProperty(key);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Same null-on-failure contract as getSystemProperty, for environment variables.
     */
    private static String getEnvironmentValue(String key) {
        if (tamperCheck != tamperCheck) {
            int i = tamperCheck;
        }
        try {
            return System.getenv(key);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Reads a public static field of android.os.Build by reflection. On a JVM without that class,
     * Class.forName throws and the result is null, so the class needs no Android classes at
     * compile time.
     */
    private static String getBuildField(String name) {
        if (tamperCheck != tamperCheck) {
            int i = tamperCheck;
        }
        try {
            Class<?> buildClass = Class.forName("android.os.Build");
            Field field = buildClass.getField(name);
            Object value = field.get(null);
            return value != null ? value.toString() : null;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Chain: the current ActivityThread, then its content resolver getter named by
     * getContentResolverMethod, then Settings.Secure's getStringMethod called statically with
     * (resolver, androidIdKey). The parameter and argument arrays have size intConstants[8] and
     * are filled at indexes intConstants[3] and intConstants[7], so those constants must match the
     * two slots. A null at any step, or any throwable, gives null.
     */
    private static String androidId() {
        if (tamperCheck != tamperCheck) {
            int i = tamperCheck;
        }
        try {
            Object activityThread = currentActivityThread();
            if (activityThread == null) {
                return null;
            }
            Method getContentResolver = activityThread.getClass().getMethod(getContentResolverMethod, new Class[intConstants[3]]);
            Object resolver = getContentResolver.invoke(activityThread, new Object[intConstants[3]]);
            if (resolver == null) {
                return null;
            }
            Class<?> secureClass = Class.forName("android.provider.Settings$Secure");
            Class[] parameterTypes = new Class[intConstants[8]];
            parameterTypes[intConstants[3]] = Class.forName("android.content.ContentResolver");
            parameterTypes[intConstants[7]] = String.class;
            Method getString = secureClass.getMethod(getStringMethod, parameterTypes);
            Object[] arguments = new Object[intConstants[8]];
            arguments[intConstants[3]] = resolver;
            arguments[intConstants[7]] = androidIdKey;
            // The target is static, so the receiver passed to invoke is null.
            Object value = getString.invoke(null, arguments);
            return value == null ? null : value.toString();
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Calls the static method named by currentActivityThreadMethod with a null receiver. Off
     * Android the class lookup throws and null is returned, which makes androidId return null too.
     */
    private static Object currentActivityThread() {
        if (tamperCheck != tamperCheck) {
            int i = tamperCheck;
        }
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getMethod(currentActivityThreadMethod, new Class[intConstants[3]]);
            return method.invoke(null, new Object[intConstants[3]]);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Normalizes the value first and skips entries that end up null. Entries are separated by the
     * char intConstants[0], and each name is joined to its value by the char intConstants[1].
     * Because the separator is added only when the buffer is non-empty, the first written entry
     * has no leading separator, whichever probe it comes from.
     */
    private static void appendEntry(StringBuffer buffer, String name, String value) {
        if (tamperCheck != tamperCheck) {
            int i = tamperCheck;
        }
        String resolvedValue = normalizeValue(value);
        if (resolvedValue != null && resolvedValue.length() != 0) {
            if (buffer.length() > 0) {
                buffer.append((char) intConstants[0]);
            }
            buffer.append(name).append((char) intConstants[1]).append(resolvedValue);
            return;
        }
    }

    /**
     * Unlike appendEntry, this does no trimming or unknown-marker filtering and joins with
     * intConstants[12]. Raw whitespace in an environment value therefore changes the composite
     * string.
     */
    private static void appendPair(StringBuffer buffer, String name, String value) {
        if (tamperCheck != tamperCheck) {
            int i = tamperCheck;
        }
        if (value == null || value.length() == 0) {
            return;
        }
        if (buffer.length() > 0) {
            buffer.append((char) intConstants[0]);
        }
        buffer.append(name).append((char) intConstants[12]).append(value);
    }

    /**
     * Returns null unless os.name contains windowsMarker. Otherwise it runs shellCommand and reads
     * all of stdout in chunks of intConstants[2] bytes. It then takes the text after outputMarker,
     * skipping intConstants[4] chars from where the marker starts, and cuts that text at the first
     * char intConstants[5] and then at the first char intConstants[6]. It also returns null when
     * the marker is absent or the remaining text is empty.
     */
    private static String readShellId() {
        if (tamperCheck != tamperCheck) {
            int i = tamperCheck;
        }
        String osName = getSystemProperty(osNameKey);
        if (osName == null) {
            return null;
        }
        osName = osName.toLowerCase();
        if (osName.indexOf(windowsMarker) < 0) {
            return null;
        }
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(shellCommand);
            InputStream stream = process.getInputStream();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[intConstants[2]];
            int read;
            // read returns -1 at end of stream, which ends the loop; zero occurs only for a
            // zero-length buffer.
            while ((read = stream.read(buffer)) > 0) {
                output.write(buffer, intConstants[3], read);
            }
            try {
                stream.close();
            } catch (Exception ex) {
            }
            try {
                // Waiting only after stdout is drained keeps the child from blocking on a full
                // output pipe while this thread waits.
                process.waitFor();
            } catch (Exception ex) {
            }
            String output2 = output.toString(charsetName);
            int idx = output2.indexOf(outputMarker);
            if (idx < 0) {
                return null;
            }
            String tail = output2.substring(idx + intConstants[4]).trim();
            int end = tail.indexOf(intConstants[5]);
            if (end >= 0) {
                tail = tail.substring(intConstants[3], end).trim();
            }
            int spaceIdx = tail.indexOf(intConstants[6]);
            if (spaceIdx >= 0) {
                tail = tail.substring(intConstants[3], spaceIdx).trim();
            }
            return tail.length() > 0 ? tail : null;
        } catch (Throwable t) {
            return null;
        } finally {
            // destroy runs on every path, including exceptions, so the child process is not left
            // running.
            if (process != null) {
                try {
                    process.destroy();
                } catch (Throwable t) {
                }
            }
        }
    }

    /**
     * Memoizes readShellId, including a null result, so a machine where the marker or OS check
     * fails does not rerun the command for each builder.
     */
    private static String getCachedShellId() {
        if (tamperCheck != tamperCheck) {
            int i = tamperCheck;
        }
        if (cacheReady) {
            return cachedShellId;
        }
        cachedShellId = readShellId();
        cacheReady = intConstants[7] != 0;
        return cachedShellId;
    }

    /**
     * Builds the composite stored as the cache file's second line. It starts with
     * devicePrefix+shellId, adds raw pairs through appendPair, and ends with
     * androidIdLabel+androidId joined without a name separator. It returns null when nothing was
     * found; readCachedId then skips its comparison and writeCache writes an empty second line.
     */
    private static String buildCompositeId() {
        if (tamperCheck != tamperCheck) {
            int i = tamperCheck;
        }
        StringBuffer buffer = new StringBuffer();
        String shellId = getCachedShellId();
        if (shellId != null && shellId.length() > 0) {
            buffer.append(devicePrefix).append(shellId);
        }
        appendPair(buffer, "", getEnvironmentValue(envKeyH));
        appendPair(buffer, "", getEnvironmentValue(envKeyE));
        appendPair(buffer, "", getEnvironmentValue(envKeyB));
        appendPair(buffer, "", localHostName());
        String androidId = androidId();
        if (androidId != null && androidId.length() > 0) {
            if (buffer.length() > 0) {
                buffer.append((char) intConstants[0]);
            }
            buffer.append(androidIdLabel).append(androidId);
        }
        return buffer.length() > 0 ? buffer.toString() : null;
    }

    /**
     * Makes a single read of up to intConstants[2] bytes, so only that prefix of a larger file is
     * parsed. Line one is the id. Line two is the stored composite, used only if the split yields
     * at least intConstants[8] parts. The id must have length intConstants[13] and pass
     * isAlphanumeric, otherwise null is returned and getDeviceId recomputes.
     */
    private static String readCachedId() {
        if (tamperCheck != tamperCheck) {
            int i = tamperCheck;
        }
        File cacheFile = resolveCacheFile();
        if (cacheFile != null && cacheFile.exists() && cacheFile.isFile()) {
            FileInputStream input = null;
            String result = null;
            try {
                input = new FileInputStream(cacheFile);
                byte[] buffer = new byte[intConstants[2]];
                int read = input.read(buffer);
                if (read <= 0) {
                    return result;
                }
                String data = new String(buffer, intConstants[3], read, charsetName);
                // Splitting on the lineSeparatorRegex pattern must match the "\n" that writeCache
                // puts between the two lines.
                String[] lines = data.split(lineSeparatorRegex);
                if (lines.length <= 0) {
                    return result;
                }
                String id = lines[intConstants[3]].trim();
                String storedCompositeId = lines.length >= intConstants[8] ? lines[intConstants[7]].trim() : "";
                if (id.length() != intConstants[13] || !isAlphanumeric(id)) {
                    return result;
                }
                // A stored id is dropped when the environment it was written for has changed.
                String currentShellId = buildCompositeId();
                // The file is deleted only when both the stored and current composites are present
                // and differ. A file with no second line, or a null current composite, keeps the
                // stored id.
                if (storedCompositeId.length() != 0 && currentShellId != null && !currentShellId.equals(storedCompositeId)) {
                    try {
                        cacheFile.delete();
                    } catch (Throwable t) {
                    }
                    return result;
                }
                result = id;
            } catch (Throwable t) {
                return null;
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception ex) {
                    }
                }
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Does nothing without a cache location or an id. Otherwise it creates the parent directories
     * and writes the id and composite as two lines. Errors are swallowed, so a failed write only
     * means the id is recomputed in the next process.
     */
    private static void writeCache(String deviceId, String shellId) {
        if (tamperCheck != tamperCheck) {
            int i = tamperCheck;
        }
        File cacheFile = resolveCacheFile();
        if (cacheFile == null || deviceId == null || deviceId.length() == 0) {
            return;
        }

        FileOutputStream fileOutputStream = null;
        try {
            File parentFile = cacheFile.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }
            // The second constructor argument is FileOutputStream's append flag, taken from a
            // constant.
            fileOutputStream = new FileOutputStream(cacheFile, intConstants[3] != 0);
            // This format is what readCachedId parses: line one is the id, line two is the
            // composite or empty.
            String payload = deviceId + "\n" + (shellId != null ? shellId : "");
            byte[] bytes = payload.getBytes(charsetName);
            fileOutputStream.write(bytes);
            fileOutputStream.flush();
        } catch (Throwable t) {
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    // Unpacks four chars per int from the encoded constant string.
    private static void initConstants() {
        if (tamperCheck != tamperCheck) {
            int i = tamperCheck;
        }
        String data = encodedConstants;
        // Integer division ignores trailing chars beyond a multiple of four, so 10 chars yield 2
        // ints. The first char of each group lands in the top byte: codes 0, 1, 2, 3 give
        // 0x00010203, which is 66051.
        int count = data.length() / 4;
        intConstants = new int[count];
        for (int i = 0; i < count; i++) {
            int value = 0;
            value |= data.charAt(i * 4) << 24;
            value |= data.charAt(i * 4 + 1) << 16;
            value |= data.charAt(i * 4 + 2) << 8;
            value |= data.charAt(i * 4 + 3);
            intConstants[i] = value;
        }
    }

    private static void initEncodedStrings() {
        if (tamperCheck != tamperCheck) {
            int i = tamperCheck;
        }
        hostLabel = decodeString(new byte[]{});
        envKeyH = decodeString(new byte[]{});
        envKeyG = decodeString(new byte[]{});
        envKeyE = decodeString(new byte[]{});
        systemPropertyB = decodeString(new byte[]{});
        envKeyC = decodeString(new byte[]{48, -21, -82, 95, -4, 5, 4, 49, -35, 34, 102, 99, -60, -85, 11, -58, -9, 44, 81, -99, -33, 75, -88, 0});
        hostEnvKey = decodeString(new byte[]{});
        envKeyB = decodeString(new byte[]{});
        envKeyD = decodeString(new byte[]{});
        envKeyF = decodeString(new byte[]{});
        osNameKey = decodeString(new byte[]{});
        systemPropertyA = decodeString(new byte[]{});
        labelThree = decodeString(new byte[]{});
        labelFive = decodeString(new byte[]{});
        labelOne = decodeString(new byte[]{});
        buildFieldTwo = decodeString(new byte[]{});
        labelTwo = decodeString(new byte[]{});
        buildFieldThree = decodeString(new byte[]{});
        labelFour = decodeString(new byte[]{});
        buildFieldOne = decodeString(new byte[]{});
        emptyHashFallback = decodeString(new byte[]{});
        digestAlgorithm = decodeString(new byte[]{});
        charsetName = decodeString(new byte[]{});
        unknownValueA = decodeString(new byte[]{});
        unknownValueB = decodeString(new byte[]{});
        windowsMarker = decodeString(new byte[]{});
        shellCommand = decodeString(new byte[]{});
        outputMarker = decodeString(new byte[]{});
        getContentResolverMethod = decodeString(new byte[]{});
        getStringMethod = decodeString(new byte[]{});
        androidIdKey = decodeString(new byte[]{});
        currentActivityThreadMethod = decodeString(new byte[]{});
        devicePrefix = decodeString(new byte[]{});
        androidIdLabel = decodeString(new byte[]{});
        envDirKey = decodeString(new byte[]{});
        homeDirProperty = decodeString(new byte[]{});
        cacheFileName = decodeString(new byte[]{});
        cacheFileNameAlt = decodeString(new byte[]{});
        cacheFileSuffix = decodeString(new byte[]{});
        lineSeparatorRegex = decodeString(new byte[]{});
        // encodedConstants is set last, and the static initializer reads it only after this method
        // returns, through initConstants.
        encodedConstants = decodeString(new byte[]{});
    }

    // The last two bytes hold a checksum of the decoded payload; a mismatch yields an empty string.
    private static String decodeString(byte[] data) {
        if (tamperCheck != tamperCheck) {
            int i = tamperCheck;
        }
        // Everything except the last two bytes is payload; those two bytes hold the big-endian
        // checksum read below.
        int payloadLength = data.length - 2;
        byte[] payload = new byte[payloadLength];
        byte[] key = {};
        for (int i = 0; i < payloadLength; i++) {
            // Each payload byte is the input byte XORed with (i*13)&255, XORed with the key byte
            // at (i*7+3)&15, minus the key byte at i&15, then narrowed to a byte. The &15 masks
            // keep both key indexes between 0 and 15.
            payload[i] = (byte) ((((data[i] & 255) ^ ((i * 13) & 255)) ^ (key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255));
        }
        int checksum = 0;
        for (int i = 0; i < payloadLength; i++) {
            // A rolling 16-bit hash with multiplier 31. For payload bytes 1 and 2 it gives 1, then
            // 1*31+2 = 33, which matches trailing bytes 0x00 and 0x21.
            checksum = (checksum * 31 + (payload[i] & 255)) & 65535;
        }
        int expected = ((data[payloadLength] & 255) << 8) | (data[payloadLength + 1] & 255);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(payload, 0, payloadLength, "UTF-8");
        } catch (Exception ex) {
            // A failed UTF-8 decode returns the same empty string as a checksum mismatch, so
            // callers cannot tell the two apart.
            return "";
        }
    }
}
