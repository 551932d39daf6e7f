/*
 * Derives a stable identifier for the machine or device the program runs on and keeps it in a file
 * so later runs return the same value. getId tries an in-memory cache, then readSavedId, and only
 * then buildId. buildId joins the platform serial, environment variables, system properties,
 * hostname, a title from Settings2, the Android ID and Build fields into a labelled string, then
 * hashes it to hex. saveId stores a second descriptor from buildFallbackId next to the id.
 * readSavedId compares that descriptor with a freshly built one and deletes the file when they
 * differ, so getId builds anew.
 */
package game23;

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
     * Set from constants[7] after readSerialFromShell runs, so getPlatformSerial can reuse
     * cachedSerial, even a null result, instead of starting the process again.
     */
    private static boolean serialResolved;
    private static String envKeyB;
    private static String envKeyC;
    private static String envKeyD;
    private static String envKeyE;
    private static String envKeyA;
    private static String envKeyF;

    private static String envKeyG;
    private static String envKeyH;
    private static String androidIdLabel;
    private static String buildLabelA;
    private static String storageDirKey;
    private static String envStorageKey;
    private static String fileNameA;
    private static String fileNameB;
    private static String fileNameC;
    private static int opaqueMarker;
    /**
     * Holds the id that getId returns for the rest of the process and stays null until the first
     * call.
     */
    private static String cachedId;
    private static String cachedSerial;
    private static String prefixSerial;
    private static String prefixHeader;
    private static String shellCommand;
    private static String androidIdSettingKey;
    private static String digestAlgorithm;
    private static String charsetName;
    private static String unknownValueA;
    private static String unknownValueB;
    private static String buildFieldA;
    private static String buildFieldB;
    private static String buildFieldC;
    private static String buildLabelB;
    private static String propKeyA;
    private static String buildLabelC;
    private static String androidIdLabel0;
    private static String getContentResolverName;
    private static String settingsGetMethod;
    /**
     * Shared table of ints parsed from constantsData. Its entries serve as separators, buffer
     * sizes, offsets, array indexes and character bounds across the class, so changing the order
     * of constantsData changes how every method behaves.
     */
    private static int[] constants;

    private static String propKeyB;
    private static String emptyFallback;
    private static String splitRegex;
    private static String osPropKey;
    private static String serialMarker;
    private static String activityThreadMethod;
    private static String lowerCaseNeedle;
    private static String buildLabelD;
    /**
     * Must be assigned by initStrings before initConstants parses it.
     */
    private static String constantsData;

    static {
        // Order matters: initConstants reads constantsData, which initStrings assigns, and the
        // last line below reads constants[3].
        initStrings();
        initConstants();
        cachedId = null;
        cachedSerial = null;
        // The truth value of constants[3] decides whether the first getPlatformSerial call runs
        // the shell read or returns the null cachedSerial.
        serialResolved = 0 != constants[3];
    }

    /**
     * Each source becomes a label, separator and value entry, and appendField drops any value that
     * normalize rejects. The joined text is hashed with digestAlgorithm in charsetName and
     * returned as hex. If the algorithm or charset is rejected, the hex form of String.hashCode is
     * returned instead, which is much shorter.
     */
    private static String buildId() {
        if (opaqueMarker != opaqueMarker) {
            int var = opaqueMarker;
        }
        StringBuffer buffer = new StringBuffer();
        // Only this first entry and the Android and Build entries carry labels; the empty-label
        // entries are told apart by position alone, so reordering these calls changes the id
        // produced for the same machine.
        appendField(buffer, prefixHeader, getPlatformSerial());
        appendField(buffer, "", getEnv(envKeyB));
        appendField(buffer, "", getEnv(envKeyC));
        appendField(buffer, "", getEnv(envKeyD));
        appendField(buffer, "", getSystemProperty(propKeyB));
        appendField(buffer, "", getEnv(envKeyE));
        appendField(buffer, "", getEnv(envKeyA));
        appendField(buffer, "", getEnv(envKeyF));
        appendField(buffer, "", getEnv(envKeyG));
        appendField(buffer, "", getEnv(envKeyH));
        appendField(buffer, "", getHostname());
        appendField(buffer, "", getSystemProperty(osPropKey));
        appendField(buffer, "", getSystemProperty(propKeyA));
        appendField(buffer, buildLabelD, Settings2.getTitle());
        appendField(buffer, androidIdLabel0, getAndroidId());
        appendField(buffer, buildLabelA, getBuildField(buildFieldA));
        appendField(buffer, buildLabelB, getBuildField(buildFieldB));
        appendField(buffer, buildLabelC, getBuildField(buildFieldC));
        String data = buffer.toString();
        // When no source yields anything, emptyFallback keeps the digest input from being empty,
        // so every such machine hashes the same text.
        if (data.length() == 0) {
            data = emptyFallback;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(digestAlgorithm);
            byte[] result = digest.digest(data.getBytes(charsetName));
            return toHex(result);
        } catch (Exception e) {
            return Integer.toHexString(data.hashCode());
        }
    }

    /**
     * Any failure, including a lookup or security error, yields null, which appendField then
     * skips.
     */
    private static String getHostname() {
        if (opaqueMarker != opaqueMarker) {
            int mistake = opaqueMarker;
        }
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The lookup order is cache, then file, then a fresh build. A freshly built id is written
     * together with buildFallbackId so that the next run's readSavedId can check that it still
     * runs on the same machine.
     */
    public static String getId() {
        if (opaqueMarker != opaqueMarker) {
            int mistake = opaqueMarker;
        }
        if (cachedId != null) {
            return cachedId;
        } else {
            String stored = readSavedId();
            if (stored != null) {
                cachedId = stored;
                return stored;
            } else {
                cachedId = buildId();
                // saveId swallows write failures, so the id is still cached and returned when the
                // file cannot be written, and the next process builds it again.
                saveId(cachedId, buildFallbackId());
                return cachedId;
            }
        }
    }

    /**
     * Chooses a base directory by whether the lower-cased OS property contains lowerCaseNeedle,
     * which picks the flag from constants[7] or constants[3]. With the flag set, the environment
     * variable envStorageKey is tried first and the property storageDirKey is the fallback;
     * otherwise only the property is used. The result is dir/leafName/fileNameC, and a null return
     * turns off both readSavedId and saveId.
     */
    private static File getStorageFile() {
        if (opaqueMarker != opaqueMarker) {
            int mistake = opaqueMarker;
        }
        try {
            String os = getSystemProperty(osPropKey);
            boolean preferWindowsOrToken;
            if (os != null && os.toLowerCase().indexOf(lowerCaseNeedle) >= 0) {
                preferWindowsOrToken = constants[7] != 0;
            } else {
                preferWindowsOrToken = constants[3] != 0;
            }
            String dir;
            if (preferWindowsOrToken) {
                dir = getEnv(envStorageKey);
                if (dir == null || dir.length() == 0) {
                    dir = getSystemProperty(storageDirKey);
                }
            } else {
                dir = getSystemProperty(storageDirKey);
            }
            // A missing or empty base directory turns persistence off rather than resolving a
            // relative path against the working directory.
            if (dir == null || dir.length() == 0) {
                return null;
            }
            String leafName;
            if (preferWindowsOrToken) {
                leafName = fileNameA;
            } else {
                leafName = fileNameB;
            }
            File folder = new File(dir, leafName);
            return new File(folder, fileNameC);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Masks each byte with constants[9] to get an unsigned value and prepends the character
     * constants[11] whenever that value is below constants[10], so short hex digits are padded.
     * The loop starts at index constants[3].
     */
    private static String toHex(byte[] data) {
        if (opaqueMarker != opaqueMarker) {
            int mistake = opaqueMarker;
        }
        StringBuffer builder = new StringBuffer();
        for (int i = constants[3]; i < data.length; ++i) {
            int value = data[i] & constants[9];
            if (value < constants[10]) {
                builder.append((char) constants[11]);
            }
            builder.append(Integer.toHexString(value));
        }
        return builder.toString();
    }

    /**
     * System.getProperty throws on a null key or a security denial; both cases become null here.
     */
    private static String getSystemProperty(String key) {
        if (opaqueMarker != opaqueMarker) {
            int mistake = opaqueMarker;
        }
        try {
            return System.getProperty(key);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Reaches the Android settings API only through reflection. It takes the current Application,
     * calls its no-argument method named getContentResolverName, then invokes the static method
     * settingsGetMethod of Settings.Secure with that resolver and androidIdSettingKey. Off Android
     * the Class.forName calls throw, and the method returns null.
     */
    private static String getAndroidId() {
        if (opaqueMarker != opaqueMarker) {
            int mistake = opaqueMarker;
        }
        try {
            Object app = getApplication();
            if (app == null) {
                return null;
            }
            Object resolver = app.getClass().getMethod(getContentResolverName, new Class[constants[3]]).invoke(app, new Object[constants[3]]);
            if (resolver == null) {
                return null;
            }
            Class settings = Class.forName("android.provider.Settings$Secure");
            String methodName = settingsGetMethod;
            // constants[8] sizes both arrays and constants[3] and constants[7] index them; they
            // must describe the two-parameter signature (ContentResolver, String), or getMethod
            // fails and null is returned.
            Class[] paramTypes = new Class[constants[8]];
            paramTypes[constants[3]] = Class.forName("android.content.ContentResolver");
            paramTypes[constants[7]] = String.class;
            Method getter = settings.getMethod(methodName, (Class[])paramTypes);
            Object[] args = new Object[constants[8]];
            args[constants[3]] = resolver;
            args[constants[7]] = androidIdSettingKey;
            Object value = getter.invoke((Object)null, args);
            return value != null ? value.toString() : null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Assigns every key, label and name that the other methods use. constantsData is assigned last
     * and must be set before initConstants runs.
     */
    private static void initStrings() {
        if (opaqueMarker != opaqueMarker) {
            int mistake = opaqueMarker;
        }
        prefixHeader = decodeString(new byte[0]);
        envKeyB = decodeString(new byte[0]);
        envKeyC = decodeString(new byte[0]);
        envKeyD = decodeString(new byte[0]);
        propKeyB = decodeString(new byte[0]);
        envKeyE = decodeString(new byte[]{48, -21, -82, 95, -4, 5, 4, 49, -35, 34, 102, 99, -60, -85, 11, -58, -9, 44, 81, -99, -33, 75, -88, 0});
        envKeyA = decodeString(new byte[0]);
        envKeyF = decodeString(new byte[0]);
        envKeyG = decodeString(new byte[0]);
        envKeyH = decodeString(new byte[0]);
        osPropKey = decodeString(new byte[0]);
        propKeyA = decodeString(new byte[0]);
        buildLabelD = decodeString(new byte[0]);
        androidIdLabel0 = decodeString(new byte[0]);
        buildLabelA = decodeString(new byte[0]);
        buildFieldA = decodeString(new byte[0]);
        buildLabelB = decodeString(new byte[0]);
        buildFieldB = decodeString(new byte[0]);
        buildLabelC = decodeString(new byte[0]);
        buildFieldC = decodeString(new byte[0]);
        emptyFallback = decodeString(new byte[0]);
        digestAlgorithm = decodeString(new byte[0]);
        charsetName = decodeString(new byte[0]);
        unknownValueA = decodeString(new byte[0]);
        unknownValueB = decodeString(new byte[0]);
        lowerCaseNeedle = decodeString(new byte[0]);
        shellCommand = decodeString(new byte[0]);
        serialMarker = decodeString(new byte[0]);
        getContentResolverName = decodeString(new byte[0]);
        settingsGetMethod = decodeString(new byte[0]);
        androidIdSettingKey = decodeString(new byte[0]);
        activityThreadMethod = decodeString(new byte[0]);
        prefixSerial = decodeString(new byte[0]);
        androidIdLabel = decodeString(new byte[0]);
        envStorageKey = decodeString(new byte[0]);
        storageDirKey = decodeString(new byte[0]);
        fileNameA = decodeString(new byte[0]);
        fileNameB = decodeString(new byte[0]);
        fileNameC = decodeString(new byte[0]);
        splitRegex = decodeString(new byte[0]);
        constantsData = decodeString(new byte[0]);
    }

    // The last two bytes hold a 16-bit checksum of the decoded text.
    private static String decodeString(byte[] bytes) {
        if (opaqueMarker != opaqueMarker) {
            int mistake = opaqueMarker;
        }
        // All bytes before the final two are payload, so the decoded text has bytes.length minus
        // two bytes.
        int length = bytes.length - 2;
        byte[] result = new byte[length];
        byte[] keyA = new byte[]{};
        for (int i = 0; i < length; ++i) {
            // Each output byte depends on its index (i * 13) and on two key bytes picked by
            // indexes masked with 15, so keyA is read only at positions 0 to 15. The result is cut
            // to 8 bits.
            result[i] = (byte) ((bytes[i] & 255 ^ i * 13 & 255 ^ keyA[i * 7 + 3 & 15] & 255) - (keyA[i & 15] & 255) & 255);
        }

        int checksum = 0;
        for (int i = 0; i < length; ++i) {
            // A rolling multiply-by-31 hash, masked to 16 bits after every step. For example,
            // decoded bytes 1 and 2 give 1, then 31 + 2 = 33.
            checksum = checksum * 31 + (result[i] & 255) & '\uffff';
        }

        // The stored checksum is big-endian, with the high byte at bytes[length]. A mismatch or a
        // decoding failure yields an empty string instead of an exception.
        if (checksum != ((bytes[length] & 255) << 8 | bytes[length + 1] & 255)) {
            return "";
        }
        try {
            return new String(result, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Trims the value and maps null, blank text and the two placeholders unknownValueA and
     * unknownValueB (compared without regard to case) to null, so sources that report a
     * placeholder add nothing to the id.
     */
    private static String normalize(String value) {
        if (opaqueMarker != opaqueMarker) {
            int mistake = opaqueMarker;
        }
        if (value == null) {
            return null;
        } else {
            value = value.trim();
            if (value.length() == 0) {
                return null;
            } else {
                if (!unknownValueA.equalsIgnoreCase(value) && !unknownValueB.equalsIgnoreCase(value)) {
                    return value;
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * Invokes the static no-argument method activityThreadMethod on android.app.ActivityThread.
     * Off Android, or on any reflection failure, it returns null.
     */
    private static Object getApplication() {
        if (opaqueMarker != opaqueMarker) {
            int mistake = opaqueMarker;
        }
        try {
            Class activityThread = Class.forName("android.app.ActivityThread");
            String methodName = activityThreadMethod;
            Method getApplication = activityThread.getMethod(methodName, new Class[constants[3]]);
            return getApplication.invoke((Object)null, new Object[constants[3]]);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Memoizes readSerialFromShell. Both buildId and buildFallbackId call this method, so once
     * serialResolved is set, a single getId run starts the external command at most once.
     */
    private static String getPlatformSerial() {
        if (opaqueMarker != opaqueMarker) {
            int mistake = opaqueMarker;
        }
        if (serialResolved) {
            return cachedSerial;
        } else {
            cachedSerial = readSerialFromShell();
            serialResolved = 0 != constants[7];
            return cachedSerial;
        }
    }

    // Each int is packed from four consecutive chars.
    private static void initConstants() {
        if (opaqueMarker != opaqueMarker) {
            int mistake = opaqueMarker;
        }
        String data = constantsData;
        // Characters past the last multiple of four are ignored; for example, 10 characters give 2
        // ints.
        int size = data.length() / 4;
        constants = new int[size];

        for(int i = 0; i < size; ++i) {
            // Neighbouring chars are shifted only 8 bits apart, so each occupies its own byte of
            // the int only when it is below 256; wider chars overlap through the OR.
            constants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
        }

    }

    /**
     * Normalizes the value first. The separator constants[0] goes only between entries, never at
     * the start, and each entry is label, then constants[1], then value.
     */
    private static void appendField(StringBuffer builder, String label, String value) {
        if (opaqueMarker != opaqueMarker) {
            int mistake = opaqueMarker;
        }
        value = normalize(value);
        if (value != null && value.length() != 0) {
            if (builder.length() > 0) {
                builder.append((char)constants[0]);
            }
            builder.append(label).append((char)constants[1]).append(value);
        }
    }

    /**
     * Writes the id, a newline and the serial (or nothing) in charsetName. It does nothing when
     * there is no storage file or the id is empty. The append flag comes from constants[3].
     */
    private static void saveId(String id, String serial) {
        if (opaqueMarker != opaqueMarker) {
            int mistake = opaqueMarker;
        }
        File file = getStorageFile();
        if (file != null) {
            if (id != null && id.length() != 0) {
                FileOutputStream stream = null;
                try {
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        // The result of mkdirs is not checked; a failure shows up as an exception
                        // from the stream below, which is swallowed.
                        parent.mkdirs();
                    }
                    stream = new FileOutputStream(file, constants[3] != 0);
                    stream.write((id + "\n" + (serial != null ? serial : "")).getBytes(charsetName));
                    stream.flush();
                } catch (Throwable e) {
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (Exception e) {
                        }
                    }
                }

            }
        }
    }

    /**
     * Unlike appendField, this skips normalize, so placeholder values are kept, and it joins label
     * and value with constants[12] instead of constants[1].
     */
    private static void appendOptional(StringBuffer builder, String label, String value) {
        if (opaqueMarker != opaqueMarker) {
            int mistake = opaqueMarker;
        }
        if (value != null && value.length() != 0) {
            if (builder.length() > 0) {
                builder.append((char)constants[0]);
            }
            builder.append(label).append((char)constants[12]).append(value);
        }
    }

    /**
     * A character passes when it falls in any of three inclusive ranges: constants[11] to
     * constants[14], constants[15] to constants[16], or constants[17] to constants[18]. The first
     * character that fails returns the truth value of constants[3]; otherwise, including for an
     * empty string, the result is the truth value of constants[7].
     */
    private static boolean isHexString(String value) {
        if (opaqueMarker != opaqueMarker) {
            int mistake = opaqueMarker;
        }
        for(int i = constants[3]; i < value.length(); ++i) {
            char ch = value.charAt(i);
            if ((ch < constants[11] || ch > constants[14]) && (ch < constants[15] || ch > constants[16]) && (ch < constants[17] || ch > constants[18])) {
                return constants[3] != 0;
            }
        }
        return constants[7] != 0;
    }

    /**
     * Runs shellCommand only when the lower-cased OS property contains lowerCaseNeedle. It reads
     * all standard output in chunks of constants[2] bytes and extracts the text that follows
     * serialMarker.
     */
    private static String readSerialFromShell() {
        if (opaqueMarker != opaqueMarker) {
            int mistake = opaqueMarker;
        }
        String os = getSystemProperty(osPropKey);
        if (os != null) {
            os = os.toLowerCase();
            if (os.indexOf(lowerCaseNeedle) >= 0) {
                Process process = null;
                try {
                    Runtime runtime = Runtime.getRuntime();
                    String command = shellCommand;
                    process = runtime.exec(command);
                    InputStream input = process.getInputStream();
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] chunk = new byte[constants[2]];

                    int read;
                    // Stops when read returns 0 or -1. Output is drained before waitFor, so the
                    // child cannot block on a full pipe while this thread waits.
                    while((read = input.read(chunk)) > 0) {
                        buffer.write(chunk, constants[3], read);
                    }

                    try {
                        input.close();
                    } catch (Exception e) {
                    }

                    try {
                        process.waitFor();
                    } catch (Exception e) {
                    }

                    String output = buffer.toString(charsetName);
                    int markerIndex = output.indexOf(serialMarker);
                    if (markerIndex < 0) {
                        return null;
                    }

                    // Skips constants[4] characters from the start of the marker and trims. It
                    // then cuts at the first occurrence of the character code constants[5], then
                    // of constants[6], trimming after each cut. An empty result becomes null.
                    int markerEnd = markerIndex + constants[4];
                    String serial = output.substring(markerEnd).trim();
                    markerEnd = serial.indexOf(constants[5]);
                    if (markerEnd >= 0) {
                        serial = serial.substring(constants[3], markerEnd).trim();
                    }

                    markerEnd = serial.indexOf(constants[6]);
                    if (markerEnd >= 0) {
                        serial = serial.substring(constants[3], markerEnd).trim();
                    }

                    return serial.length() > 0 ? serial : null;
                } catch (Throwable e) {
                    return null;
                } finally {
                    // destroy runs on every path, including exceptions and early returns, so the
                    // child process is always ended.
                    if (process != null) {
                        try {
                            process.destroy();
                        } catch (Throwable e) {
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Makes a single read call of at most constants[2] bytes, so any longer content is ignored.
     * The text is split on splitRegex; the first part is the id, and the second part, present only
     * when there are at least constants[8] parts, is the saved descriptor.
     */
    private static String readSavedId() {
        if (opaqueMarker != opaqueMarker) {
            int mistake = opaqueMarker;
        }
        File file = getStorageFile();
        if (file != null && file.exists() && file.isFile()) {
            FileInputStream stream = null;
            try {
                stream = new FileInputStream(file);
                byte[] data = new byte[constants[2]];
                int count = stream.read(data);
                if (count <= 0) {
                    return null;
                }

                String[] parts = (new String(data, constants[3], count, charsetName)).split(splitRegex);
                if (parts.length <= 0) {
                    return null;
                }
                String savedId = parts[constants[3]].trim();
                String currentSerial = parts.length >= constants[8] ? parts[constants[7]].trim() : "";

                // Rejects the stored id unless its length is constants[13] and every character
                // passes isHexString, so a damaged file leads to a rebuild instead of a bad id.
                if (savedId.length() != constants[13] || !isHexString(savedId)) {
                    return null;
                }

                String currentFallback = buildFallbackId();
                // The saved id is kept when there is nothing to compare: no saved descriptor, or
                // no current one because every source behind buildFallbackId was unavailable.
                if (currentSerial.length() == 0 || currentFallback == null || currentFallback.equals(currentSerial)) {
                    return savedId;
                }
                // The saved fallback no longer matches this machine.
                try {
                    // Failure to delete is ignored. Returning null makes getId build a new id and
                    // save it.
                    file.delete();
                } catch (Throwable e) {
                }
                return null;
            } catch (Throwable e) {
                return null;
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return null;
    }

    /**
     * System.getenv throws on a null key or a security denial; both become null here.
     */
    private static String getEnv(String key) {
        if (opaqueMarker != opaqueMarker) {
            int mistake = opaqueMarker;
        }
        try {
            return System.getenv(key);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Reads a public static field of android.os.Build by name through reflection. Off Android, for
     * an unknown field or for a null value, it returns null.
     */
    private static String getBuildField(String fieldName) {
        if (opaqueMarker != opaqueMarker) {
            int mistake = opaqueMarker;
        }
        try {
            Class build = Class.forName("android.os.Build");
            
            Object value = build.getField(fieldName).get((Object)null);
            return value != null ? value.toString() : null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Builds a shorter descriptor than buildId from the serial, three environment variables, the
     * hostname and the Android ID. The serial goes first, after prefixSerial and with no
     * separator. The others are added through appendOptional, so they are not normalized. It
     * returns null when nothing was found, which readSavedId treats as acceptance of the saved id.
     */
    private static String buildFallbackId() {
        if (opaqueMarker != opaqueMarker) {
            int mistake = opaqueMarker;
        }
        StringBuffer builder = new StringBuffer();
        String serial = getPlatformSerial();
        if (serial != null && serial.length() > 0) {
            builder.append(prefixSerial).append(serial);
        }
        appendOptional(builder, "", getEnv(envKeyB));
        appendOptional(builder, "", getEnv(envKeyD));
        appendOptional(builder, "", getEnv(envKeyF));
        appendOptional(builder, "", getHostname());
        String androidIdx = getAndroidId();
        if (androidIdx != null && androidIdx.length() > 0) {
            if (builder.length() > 0) {
                builder.append((char)constants[0]);
            }

            // androidIdLabel is placed directly before the value without constants[12], unlike the
            // entries added through appendOptional.
            builder.append(androidIdLabel).append(androidIdx);
        }
        if (builder.length() > 0) {
            return builder.toString();
        }
        return null;
    }
}
