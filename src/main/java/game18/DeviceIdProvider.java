/*
 * Builds a device identifier by gathering values from environment variables, system properties,
 * the host name, the text returned by TextHolder.getText(), Android Build fields and a secure
 * setting read through reflection, plus the output of a shell command that runs only when a
 * detection system property contains a marker. The gathered entries are joined into one string,
 * hashed and turned into hex. getDeviceId keeps the result in a static field. It also stores the
 * result in a cache file together with a shorter check-info string, and on a later read it drops
 * that file when the stored check info differs from the current one. The static initializer must
 * decode all strings before initNumbers unpacks the integer table, and every other method relies
 * on both having run.
 */
package game18;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.security.MessageDigest;

public final class DeviceIdProvider {
    /**
     * Integer table unpacked by initNumbers from encodedNumbers. Entries serve as separator
     * characters, buffer sizes, loop start indexes, array lengths and character range bounds, so
     * the index used at each call site matters more than the value.
     */
    private static int[] numericConstants;

    /**
     * Each string field below is assigned once by initEncodedStrings during class initialization
     * and is never changed afterwards.
     */
    private static String headerPrefix;
    private static String firstEnvKey;
    private static String secondEnvKey;
    private static String thirdEnvKey;
    private static String firstPropertyKey;
    private static String fourthEnvKey;
    private static String fifthEnvKey;
    private static String sixthEnvKey;
    private static String seventhEnvKey;
    private static String eighthEnvKey;
    private static String detectionPropertyKey;
    private static String secondPropertyKey;
    private static String externalTextLabel;
    private static String secureSettingLabel;
    private static String firstBuildLabel;
    private static String firstBuildField;
    private static String secondBuildLabel;
    private static String secondBuildField;
    private static String thirdBuildLabel;
    private static String thirdBuildField;
    private static String fallbackFingerprint;
    private static String hashAlgorithm;
    private static String charsetName;
    private static String invalidValueA;
    private static String invalidValueB;
    private static String detectionMarker;
    private static String shellCommand;
    private static String shellOutputMarker;
    private static String resolverGetterName;
    private static String settingGetterName;
    private static String secureSettingName;
    private static String activityThreadMethod;
    private static String commandValuePrefix;
    private static String secureSettingPrefix;
    private static String primaryStorageEnvKey;
    private static String storageDirKey;
    private static String fileNameBase;
    private static String fileNameAlt;
    private static String cacheFileName;
    private static String splitRegex;
    private static String encodedNumbers;

    private static int opaqueFlag = 0;

    static {
        // The order is required: initNumbers reads encodedNumbers, which is only set by the last
        // step of initEncodedStrings.
        initEncodedStrings();
        initNumbers();
    }

    /**
     * Collects a shorter info string from the cached command value, three of the environment
     * variables, the host name and the secure setting. It is saved as the second part of the cache
     * file and compared on read, so any change to what is appended here makes existing cache files
     * stop matching. Unlike computeFingerprint, it uses appendEntryAlt, which does not trim or
     * filter values.
     */
    private static String buildCheckInfo() {
        if(opaqueFlag != opaqueFlag) {
            int v = opaqueFlag;
        }
        StringBuffer b = new StringBuffer();
        String commandValue = getCachedCommandValue();
        if(commandValue != null && commandValue.length() > 0) {
            // The command value is the first item, so it needs no leading separator.
            b.append(commandValuePrefix).append(commandValue);
        }
        appendEntryAlt(b, "", getEnvironmentVariable(firstEnvKey));
        appendEntryAlt(b, "", getEnvironmentVariable(thirdEnvKey));
        appendEntryAlt(b, "", getEnvironmentVariable(sixthEnvKey));
        appendEntryAlt(b, "", getHostName());
        // The secure setting is appended by hand with only the separator character and its prefix,
        // without the key/value character that appendEntryAlt adds.
        String secureSetting = getSecureSetting();
        if(secureSetting != null && secureSetting.length() > 0) {
            if(b.length() > 0) {
                b.append((char)numericConstants[0]);
            }
            b.append(secureSettingPrefix).append(secureSetting);
        }
        // Null rather than an empty string. readCachedFile treats a null current info as a match,
        // and writeCacheFile writes an empty second part for it.
        String result = b.length() > 0 ? b.toString() : null;
        return result;
    }

    /**
     * Appends one normalized entry as key, then the character numericConstants[1], then the value.
     * The separator numericConstants[0] goes in only when the buffer already holds text. Example:
     * on an empty buffer, key "" and value " x " append char[1] followed by "x". A following value
     * "y" then appends char[0], char[1] and "y". Values that normalize to null leave the buffer
     * unchanged.
     */
    private static void appendEntry(StringBuffer b, String key, String value) {
        if(opaqueFlag != opaqueFlag) {
            int v = opaqueFlag;
        }
        String n = normalizeValue(value);
        if(n != null && n.length() != 0) {
            if(b.length() > 0) {
                b.append((char)numericConstants[0]);
            }
            b.append(key).append((char)numericConstants[1]).append(n);
        }
    }

    /**
     * Same layout as appendEntry, except the value is used as given, with no trim or invalid-value
     * check, and the key/value character is numericConstants[12].
     */
    private static void appendEntryAlt(StringBuffer b, String key, String value) {
        if(opaqueFlag != opaqueFlag) {
            int v = opaqueFlag;
        }
        if(value != null && value.length() != 0) {
            if(b.length() > 0) {
                b.append((char)numericConstants[0]);
            }
            b.append(key).append((char)numericConstants[12]).append(value);
        }
    }

    /**
     * Trims the value and returns null for null, blank, or either invalid marker compared ignoring
     * case. Example: "  abc " gives "abc", and "   " gives null.
     */
    private static String normalizeValue(String value) {
        if(opaqueFlag != opaqueFlag) {
            int v = opaqueFlag;
        }
        String result = null;
        if(value != null) {
            String trimmed = value.trim();
            if(trimmed.length() != 0 && !invalidValueA.equalsIgnoreCase(trimmed)) {
                result = !invalidValueB.equalsIgnoreCase(trimmed) ? trimmed : null;
            }
        }
        return result;
    }

    /**
     * The order of these appends fixes the payload, so reordering, adding or removing a source
     * changes every computed id. Missing sources leave no placeholder, so the payload does not
     * show which slot a value came from.
     */
    private static String computeFingerprint() {
        if(opaqueFlag != opaqueFlag) {
            int v = opaqueFlag;
        }
        StringBuffer b = new StringBuffer();
        appendEntry(b, headerPrefix, getCachedCommandValue());
        appendEntry(b, "", getEnvironmentVariable(firstEnvKey));
        appendEntry(b, "", getEnvironmentVariable(secondEnvKey));
        appendEntry(b, "", getEnvironmentVariable(thirdEnvKey));
        appendEntry(b, "", getSystemProperty(firstPropertyKey));
        appendEntry(b, "", getEnvironmentVariable(fourthEnvKey));
        appendEntry(b, "", getEnvironmentVariable(fifthEnvKey));
        appendEntry(b, "", getEnvironmentVariable(sixthEnvKey));
        appendEntry(b, "", getEnvironmentVariable(seventhEnvKey));
        appendEntry(b, "", getEnvironmentVariable(eighthEnvKey));
        appendEntry(b, "", getHostName());
        appendEntry(b, "", getSystemProperty(detectionPropertyKey));
        appendEntry(b, "", getSystemProperty(secondPropertyKey));
        appendEntry(b, externalTextLabel, TextHolder.getText());
        appendEntry(b, secureSettingLabel, getSecureSetting());
        appendEntry(b, firstBuildLabel, getBuildField(firstBuildField));
        appendEntry(b, secondBuildLabel, getBuildField(secondBuildField));
        appendEntry(b, thirdBuildLabel, getBuildField(thirdBuildField));
        String payload = b.toString();
        // An environment where every source is empty still hashes a fixed string instead of an
        // empty payload.
        if(payload.length() == 0) {
            payload = fallbackFingerprint;
        }
        String hex;
        try {
            // Hashing with hashAlgorithm over the bytes in charsetName. If the algorithm or
            // charset is unavailable, the catch falls back to the hex of String.hashCode.
            // readCachedFile later reuses only a hash whose length equals numericConstants[13].
            MessageDigest digest = MessageDigest.getInstance(hashAlgorithm);
            byte[] h = digest.digest(payload.getBytes(charsetName));
            hex = toHex(h);
        } catch(Exception e) {
            hex = Integer.toHexString(payload.hashCode());
        }
        return hex;
    }

    /**
     * Writes each byte masked with numericConstants[9] as hex, starting at index
     * numericConstants[3]. A value below numericConstants[10] first gets the character
     * numericConstants[11].
     */
    private static String toHex(byte[] data) {
        if(opaqueFlag != opaqueFlag) {
            int v = opaqueFlag;
        }
        StringBuffer b = new StringBuffer();
        for(int i = numericConstants[3]; i < data.length; i++) {
            int value = data[i] & numericConstants[9];
            if(value < numericConstants[10]) {
                b.append((char)numericConstants[11]);
            }
            b.append(Integer.toHexString(value));
        }
        return b.toString();
    }

    /**
     * The result starts as numericConstants[7] != 0 and is switched to numericConstants[3] != 0 at
     * the first character lying outside all three inclusive ranges [11..14], [15..16] and
     * [17..18]. For an empty string the loop never runs, so the initial value is returned.
     */
    private static boolean hasOnlyAllowedChars(String value) {
        if(opaqueFlag != opaqueFlag) {
            int v = opaqueFlag;
        }
        boolean flag = numericConstants[7] != 0;
        for(int i = numericConstants[3]; i < value.length(); i++) {
            char ch = value.charAt(i);
            if((ch < numericConstants[11] || ch > numericConstants[14])
                    && (ch < numericConstants[15] || ch > numericConstants[16])
                    && (ch < numericConstants[17] || ch > numericConstants[18])) {
                flag = numericConstants[3] != 0;
                break;
            }
        }
        return flag;
    }

    /**
     * Memoizes readCommandValue, including a null result. The separate loaded flag, set from
     * numericConstants[7], is what tells a cached null apart from a value not read yet, so the
     * shell command is not rerun on every call.
     */
    private static String getCachedCommandValue() {
        if(opaqueFlag != opaqueFlag) {
            int v = opaqueFlag;
        }
        if(commandValueLoaded) {
            String result = cachedCommandValue;
            return result;
        }
        cachedCommandValue = readCommandValue();
        commandValueLoaded = numericConstants[7] != 0;
        String out = cachedCommandValue;
        return out;
    }

    private static String readCommandValue() {
        if(opaqueFlag != opaqueFlag) {
            int v = opaqueFlag;
        }
        // The marker check runs on the lower-cased property value. Without a match, no process is
        // started and the result is null.
        String detectionValue = getSystemProperty(detectionPropertyKey);
        if(detectionValue == null || detectionValue.toLowerCase().indexOf(detectionMarker) < 0) {
            return null;
        }
        Process p = null;
        String result = null;
        try {
            p = Runtime.getRuntime().exec(shellCommand);
            InputStream in = p.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[numericConstants[2]];
            int read;
            // All output is drained before waitFor is called, so the child cannot stall on a full
            // output pipe while this thread waits.
            while((read = in.read(buffer)) > 0) {
                out.write(buffer, numericConstants[3], read);
            }
            try {
                in.close();
            } catch(Exception ignore) {
            }
            try {
                p.waitFor();
            } catch(Exception ignore) {
            }
            String text = out.toString(charsetName);
            int idx = text.indexOf(shellOutputMarker);
            if(idx >= 0) {
                // The value starts numericConstants[4] characters after the start of the marker.
                // It is then cut at the first character numericConstants[5], then at
                // numericConstants[6], and trimmed after each cut. An empty remainder gives null.
                String value = text.substring(idx + numericConstants[4]).trim();
                int firstStop = value.indexOf(numericConstants[5]);
                if(firstStop >= 0) {
                    value = value.substring(numericConstants[3], firstStop).trim();
                }
                int secondStop = value.indexOf(numericConstants[6]);
                if(secondStop >= 0) {
                    value = value.substring(numericConstants[3], secondStop).trim();
                }
                if(value.length() > 0) {
                    result = value;
                }
            }
        } catch(Throwable ignore) {
            // Any failure, including a process that cannot start, yields null and is not retried,
            // because getCachedCommandValue stores the null.
            result = null;
        } finally {
            if(p != null) {
                try {
                    // Destroying the process in finally also covers the path where reading threw
                    // midway.
                    p.destroy();
                } catch(Throwable ignore2) {
                }
            }
        }
        return result;
    }

    /**
     * Uses reflection to get the current ActivityThread, call its no-argument resolverGetterName
     * method for a ContentResolver, and pass that resolver and secureSettingName to the static
     * settingGetterName method of Settings.Secure. Outside Android, the class lookups throw, and
     * the catch turns this into null, as it does for any null step.
     */
    private static String getSecureSetting() {
        if(opaqueFlag != opaqueFlag) {
            int v = opaqueFlag;
        }
        try {
            Object activityThread = getActivityThread();
            if(activityThread == null) {
                return null;
            }
            Method m = activityThread.getClass().getMethod(resolverGetterName, new Class[numericConstants[3]]);
            Object resolver = m.invoke(activityThread, new Object[numericConstants[3]]);
            if(resolver == null) {
                return null;
            }
            Class settingsSecure = Class.forName("android.provider.Settings$Secure");
            // Both arrays hold two slots in the order (ContentResolver, String). Their length
            // comes from numericConstants[8], and the slots are addressed by numericConstants[3]
            // and numericConstants[7].
            Class[] parameterTypes = new Class[numericConstants[8]];
            parameterTypes[numericConstants[3]] = Class.forName("android.content.ContentResolver");
            parameterTypes[numericConstants[7]] = String.class;
            Method settingGetter = settingsSecure.getMethod(settingGetterName, parameterTypes);
            Object[] arguments = new Object[numericConstants[8]];
            arguments[numericConstants[3]] = resolver;
            arguments[numericConstants[7]] = secureSettingName;
            Object value = settingGetter.invoke(null, arguments);
            if(value == null) {
                return null;
            }
            return value.toString();
        } catch(Throwable ignore) {
            return null;
        }
    }

    private static Object getActivityThread() {
        if(opaqueFlag != opaqueFlag) {
            int v = opaqueFlag;
        }
        try {
            // The method named by activityThreadMethod is static, so it is invoked with a null
            // receiver and no arguments. Any failure yields null.
            Class activityThread = Class.forName("android.app.ActivityThread");
            Method m = activityThread.getMethod(activityThreadMethod, new Class[numericConstants[3]]);
            return m.invoke(null, new Object[numericConstants[3]]);
        } catch(Throwable ignore) {
            return null;
        }
    }

    private static String getHostName() {
        if(opaqueFlag != opaqueFlag) {
            int v = opaqueFlag;
        }
        try {
            // Yields null when the local host cannot be resolved or the lookup is refused.
            return InetAddress.getLocalHost().getHostName();
        } catch(Throwable e) {
            return null;
        }
    }

    private static String getEnvironmentVariable(String name) {
        if(opaqueFlag != opaqueFlag) {
            int v = opaqueFlag;
        }
        try {
            // Returns null for an unset variable and also when access throws.
            return System.getenv(name);
        } catch(Throwable e) {
            return null;
        }
    }

    private static String getSystemProperty(String name) {
        if(opaqueFlag != opaqueFlag) {
            int v = opaqueFlag;
        }
        try {
            // Returns null for an unset property and also when access throws.
            return System.getProperty(name);
        } catch(Throwable e) {
            return null;
        }
    }

    private static String getBuildField(String fieldName) {
        if(opaqueFlag != opaqueFlag) {
            int v = opaqueFlag;
        }
        try {
            // Reads a public static field of android.os.Build by name and converts it with
            // toString. It yields null off Android, for an unknown field or for a null value.
            Class buildClass = Class.forName("android.os.Build");
            Field field = buildClass.getField(fieldName);
            Object value = field.get(null);
            return value != null ? value.toString() : null;
        } catch(Throwable e) {
            return null;
        }
    }

    private static File getCacheFile() {
        if(opaqueFlag != opaqueFlag) {
            int v = opaqueFlag;
        }
        try {
            // When the detection marker is present, the base directory comes first from the
            // primaryStorageEnvKey environment variable and falls back to the storageDirKey
            // property. Otherwise only the property is used. The marker also chooses the folder
            // name, so the two cases write to different paths.
            String detectionValue = getSystemProperty(detectionPropertyKey);
            boolean markerFound = detectionValue != null && detectionValue.toLowerCase().indexOf(detectionMarker) >= 0;
            int markerFlag = markerFound ? numericConstants[7] : numericConstants[3];
            String baseDir = null;
            if(markerFlag != 0) {
                baseDir = getEnvironmentVariable(primaryStorageEnvKey);
                if(baseDir == null || baseDir.length() == 0) {
                    baseDir = getSystemProperty(storageDirKey);
                }
            } else {
                baseDir = getSystemProperty(storageDirKey);
            }
            if(baseDir == null || baseDir.length() == 0) {
                File result = null;
                return result;
            }
            String folder = markerFlag != 0 ? fileNameBase : fileNameAlt;
            File dir = new File(baseDir, folder);
            // The path is baseDir/folder/cacheFileName. The file itself is not checked or created
            // here.
            File result = new File(dir, cacheFileName);
            return result;
        } catch(Throwable e) {
        }
        return null;
    }

    private static String readCachedFile() {
        if(opaqueFlag != opaqueFlag) {
            int v = opaqueFlag;
        }
        File file = getCacheFile();
        if(file != null && file.exists() && file.isFile()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                // A single read of at most numericConstants[2] bytes, so content beyond the first
                // chunk is ignored.
                byte[] buffer = new byte[numericConstants[2]];
                int read = in.read(buffer);
                if(read > 0) {
                    String content = new String(buffer, numericConstants[3], read, charsetName);
                    String[] parts = content.split(splitRegex);
                    if(parts.length > 0) {
                        String hash = parts[numericConstants[3]].trim();
                        // The stored info is empty when the split yields fewer than
                        // numericConstants[8] parts, and an empty value is then accepted below.
                        String storedInfo = parts.length >= numericConstants[8] ? parts[numericConstants[7]].trim() : "";
                        // A hash of the wrong length or with a disallowed character falls through
                        // to null without deleting the file. getDeviceId then recomputes the id,
                        // and writeCacheFile overwrites the file.
                        if(hash.length() == numericConstants[13] && hasOnlyAllowedChars(hash)) {
                            String currentInfo = buildCheckInfo();
                            // The hash is reused when either side has no info to compare. A
                            // mismatch only happens when both are present and differ.
                            if(storedInfo.length() == 0 || currentInfo == null || currentInfo.equals(storedInfo)) {
                                String result = hash;
                                return result;
                            }
                            // Stored info no longer matches this environment, so the cache is dropped
                            try {
                                file.delete();
                            } catch(Throwable ignore) {
                            }
                        }
                    }
                }
            } catch(Throwable e) {
            } finally {
                if(in != null) {
                    try {
                        in.close();
                    } catch(Exception ignore) {
                    }
                }
            }
        }
        String result = null;
        return result;
    }

    /**
     * Creates missing parent directories, then writes the fingerprint, a newline and the check
     * info, or nothing after the newline. The append flag is numericConstants[3] != 0.
     * readCachedFile splits on splitRegex, so that pattern must match this newline. Write failures
     * are ignored, so the id is still returned but computed again in a later run.
     */
    private static void writeCacheFile(String fingerprint, String checkInfo) {
        if(opaqueFlag != opaqueFlag) {
            int v = opaqueFlag;
        }
        File file = getCacheFile();
        if(file != null && fingerprint != null && fingerprint.length() != 0) {
            FileOutputStream out = null;
            try {
                File parent = file.getParentFile();
                if(parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                out = new FileOutputStream(file, numericConstants[3] != 0);
                String payload = fingerprint + "\n" + (checkInfo != null ? checkInfo : "");
                out.write(payload.getBytes(charsetName));
                out.flush();
            } catch(Throwable e) {
            } finally {
                if(out != null) {
                    try {
                        out.close();
                    } catch(Exception ignore) {
                    }
                }
            }
        }
    }

    /**
     * Lookup order: the in-memory value, then the cache file, then a fresh fingerprint that is
     * also written to disk. A reused file hash is checked only against the check info, so it can
     * differ from what computeFingerprint would return now.
     */
    public static String getDeviceId() {
        if(opaqueFlag != opaqueFlag) {
            int v = opaqueFlag;
        }
        if(cachedDeviceId != null) {
            return cachedDeviceId;
        }
        String cached = readCachedFile();
        if(cached != null) {
            cachedDeviceId = cached;
            return cachedDeviceId;
        }
        cachedDeviceId = computeFingerprint();
        // The check info is built again here and stored beside the new hash, so a later
        // readCachedFile compares against the values present at this moment.
        writeCacheFile(cachedDeviceId, buildCheckInfo());
        return cachedDeviceId;
    }

    /**
     * Runs once from the static initializer. encodedNumbers is assigned last and must be set
     * before initNumbers runs.
     */
    private static void initEncodedStrings() {
        if(opaqueFlag != opaqueFlag) {
            int v = opaqueFlag;
        }
        headerPrefix = decodeString(new byte[]{});
        firstEnvKey = decodeString(new byte[]{});
        secondEnvKey = decodeString(new byte[]{});
        thirdEnvKey = decodeString(new byte[]{});
        firstPropertyKey = decodeString(new byte[]{});
        fourthEnvKey = decodeString(new byte[]{0x30,(byte)0xeb,(byte)0xae,0x5f,(byte)0xfc,0x05,0x04,0x31,(byte)0xdd,0x22,0x66,0x63,(byte)0xc4,(byte)0xab,0x0b,(byte)0xc6,(byte)0xf7,0x2c,0x51,(byte)0x9d,(byte)0xdf,0x4b,(byte)0xa8,0x00});
        fifthEnvKey = decodeString(new byte[]{});
        sixthEnvKey = decodeString(new byte[]{});
        seventhEnvKey = decodeString(new byte[]{});
        eighthEnvKey = decodeString(new byte[]{});
        detectionPropertyKey = decodeString(new byte[]{});
        secondPropertyKey = decodeString(new byte[]{});
        externalTextLabel = decodeString(new byte[]{});
        secureSettingLabel = decodeString(new byte[]{});
        firstBuildLabel = decodeString(new byte[]{});
        firstBuildField = decodeString(new byte[]{});
        secondBuildLabel = decodeString(new byte[]{});
        secondBuildField = decodeString(new byte[]{});
        thirdBuildLabel = decodeString(new byte[]{});
        thirdBuildField = decodeString(new byte[]{});
        fallbackFingerprint = decodeString(new byte[]{});
        hashAlgorithm = decodeString(new byte[]{});
        charsetName = decodeString(new byte[]{});
        invalidValueA = decodeString(new byte[]{});
        invalidValueB = decodeString(new byte[]{});
        detectionMarker = decodeString(new byte[]{});
        shellCommand = decodeString(new byte[]{});
        shellOutputMarker = decodeString(new byte[]{});
        resolverGetterName = decodeString(new byte[]{});
        settingGetterName = decodeString(new byte[]{});
        secureSettingName = decodeString(new byte[]{});
        activityThreadMethod = decodeString(new byte[]{});
        commandValuePrefix = decodeString(new byte[]{});
        secureSettingPrefix = decodeString(new byte[]{});
        primaryStorageEnvKey = decodeString(new byte[]{});
        storageDirKey = decodeString(new byte[]{});
        fileNameBase = decodeString(new byte[]{});
        fileNameAlt = decodeString(new byte[]{});
        cacheFileName = decodeString(new byte[]{});
        splitRegex = decodeString(new byte[]{});
        encodedNumbers = decodeString(new byte[]{});
    }

    // The last two bytes of the input hold a 16-bit checksum of the decoded bytes
    private static String decodeString(byte[] encoded) {
        if(opaqueFlag != opaqueFlag) {
            int v = opaqueFlag;
        }
        // The last two bytes are excluded from the data, which has n bytes.
        int n = encoded.length - 2;
        byte[] key = new byte[]{};
        byte[] data = new byte[n];
        for(int i = 0; i < n; i++) {
            // Each byte is XORed with the low byte of i*13, then XORed with the key byte at
            // (i*7+3)&0x0F, then reduced by the key byte at i&0x0F, and finally masked to one
            // byte. Example for i = 2: XOR with 26, key indexes 1 and 2.
            int x = (encoded[i] & 0xFF) ^ ((i * 13) & 0xFF);
            x ^= (key[(i * 7 + 3) & 0x0F] & 0xFF);
            x -= (key[i & 0x0F] & 0xFF);
            data[i] = (byte)(x & 0xFF);
        }
        int sum = 0;
        for(int i = 0; i < n; i++) {
            // Rolling 16-bit checksum. Example: bytes 65 and 66 give 0*31+65 = 65, then 65*31+66 =
            // 2081, which the trailing bytes must store as 0x08 and 0x21.
            sum = (sum * 31 + (data[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((encoded[n] & 0xFF) << 8) | (encoded[n + 1] & 0xFF);
        // A checksum mismatch yields an empty string instead of throwing, so the field it feeds is
        // silently empty.
        if(sum != expected) {
            String bad = "";
            return bad;
        }
        try {
            return new String(data, 0, n, "UTF-8");
        } catch(Exception e) {
        }
        String empty = "";
        return empty;
    }

    // Each constant is packed from four consecutive chars of the decoded string
    private static void initNumbers() {
        if(opaqueFlag != opaqueFlag) {
            int v = opaqueFlag;
        }
        String s = encodedNumbers;
        // Integer division drops any 1 to 3 trailing characters. Example: the chars 0, 0, 1, 0
        // pack to 256, and 0, 0, 0, 65 pack to 65.
        int count = s.length() / 4;
        numericConstants = new int[count];
        for(int i = 0; i < count; i++) {
            numericConstants[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }

    /**
     * These initializers run after the static block, in textual order. Nothing in that block sets
     * these fields, so the reset to null does no harm.
     */
    private static String cachedDeviceId = null;
    private static String cachedCommandValue = null;
    /**
     * numericConstants must already be filled when this line runs, which holds only because the
     * field is declared after the static block. Moving the declaration above the block would make
     * this read hit a null array.
     */
    private static boolean commandValueLoaded = numericConstants[3] != 0;
}
