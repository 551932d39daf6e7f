/*
 * Produces a device identifier that stays the same across runs by keeping it in memory and in a
 * state file. getDeviceId first returns the in-memory value, then tries readStoredId. readStoredId
 * accepts a stored id only when its length and characters pass checks and its saved raw info still
 * matches buildRawInfo. Otherwise buildHash digests a labeled string built from environment
 * variables, system properties, the host name, Android settings and Build fields, and saveToFile
 * writes the id with the raw info. Every label, key and name comes from strings set in the static
 * initializer, and every numeric parameter comes from constantTable, which is parsed from one of
 * those strings.
 */
package game17;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.security.MessageDigest;

public final class DeviceIdentity {
    /**
     * Integer parameters used throughout as separator characters, buffer sizes, array indexes and
     * character bounds; null until initKeyTable has parsed keyTableData.
     */
    private static int[] constantTable;

    /**
     * Memoized result of getDeviceId; once set, later calls neither read the file nor recompute.
     */
    private static String cachedId;
    private static String digestHeaderLabel;
    private static String envVarA;
    private static String envVarB;
    private static String envVarC;
    private static String envVarD;
    private static String envVarE;
    private static String envVarF;
    private static String envVarG;
    private static String envVarH;
    private static String buildLabelA;
    private static String buildFieldA;
    private static String buildLabelB;
    private static String buildFieldB;
    private static String buildLabelC;
    private static String buildFieldC;
    private static String fallbackHashSource;
    private static String hashAlgorithm;
    private static String charsetName;
    private static String textLabelA;
    private static String textLabelB;
    private static String systemPropertyC;
    private static String systemPropertyB;
    private static String osNameProperty;
    private static String lineSplitPattern;
    private static String keyTableData;
    private static String emulatorMarker;
    private static String shellCommand;
    private static String serialMarker;
    /**
     * Once this flag is true, getCachedShellId returns cachedShellId as it stands, even null,
     * without running the shell query again.
     */
    private static boolean shellIdLoaded;
    private static String cachedShellId;

    /**
     * sanitizeValue drops values equal to either of these, ignoring case.
     */
    private static String unknownValueA;
    private static String unknownValueB;

    private static String getAndroidIdMethod;
    private static String getSecureStringMethod;
    private static String androidIdKey;

    private static String activityThreadMethod;
    private static String shellIdLabel;
    private static String androidIdLabel;
    private static String storageDirEnv;
    private static String storageDirProperty;
    private static String stateFileNameA;
    private static String stateFileNameB;
    private static String stateFileSubdir;
    private static int opaqueGuard;

    static {
        // initStrings must run before initKeyTable, because the table is parsed from keyTableData,
        // and every later use of constantTable depends on both.
        initStrings();
        initKeyTable();
        cachedId = null;
        cachedShellId = null;
        // The initial loaded state comes from table entry 3, the same entry used elsewhere as the
        // false-valued constant.
        shellIdLoaded = constantTable[3] != 0;
    }
    /**
     * Returns the device identifier, reading it from the state file or
     * computing and storing it on first use.
     */
    public static String getDeviceId() {
        if (opaqueGuard != opaqueGuard) {
            int opaque = opaqueGuard;
        }
        // The in-memory value wins, so the file is read at most once per successful load.
        if (cachedId != null) {
            return cachedId;
        }
        String savedId;
        // A reused stored id is returned without rewriting the file.
        if ((savedId = readStoredId()) != null) {
            cachedId = savedId;
            return cachedId;
        }
        String computedId;
        // saveToFile swallows its own failures, so the id is returned even when it was not
        // persisted, and the next load computes it again. buildRawInfo runs after buildHash, so it
        // reuses the shell id that buildHash cached.
        cachedId = computedId = buildHash();
        saveToFile(computedId, buildRawInfo());
        return cachedId;
    }
    private static String buildHash() {
        if (opaqueGuard != opaqueGuard) {
            int opaque = opaqueGuard;
        }
        StringBuffer input;
        String material;
        // The order of these calls fixes the digest input, so reordering, adding or removing a
        // source changes every newly computed id.
        appendField(input = new StringBuffer(), digestHeaderLabel, getCachedShellId());

        // Fields with an empty label contribute only the join character from entry 1 and the
        // value.
        appendField(input, "", getEnvironmentVariable(envVarA));
        appendField(input, "", getEnvironmentVariable(envVarG));
        appendField(input, "", getEnvironmentVariable(envVarE));
        appendField(input, "", getSystemProperty(systemPropertyC));

        appendField(input, "", getEnvironmentVariable(envVarH));
        appendField(input, "", getEnvironmentVariable(envVarB));
        appendField(input, "", getEnvironmentVariable(envVarC));
        appendField(input, "", getEnvironmentVariable(envVarD));
        appendField(input, "", getEnvironmentVariable(envVarF));
        appendField(input, "", getHostName14());
        appendField(input, "", getSystemProperty(osNameProperty));
        appendField(input, "", getSystemProperty(systemPropertyB));

        appendField(input, textLabelA, TextHolder.getText());
        appendField(input, textLabelB, getAndroidId());
        appendField(input, buildLabelA, getBuildField(buildFieldA));
        appendField(input, buildLabelB, getBuildField(buildFieldB));
        appendField(input, buildLabelC, getBuildField(buildFieldC));
        // If every source was missing or sanitized away, a fixed fallback string is hashed so the
        // digest input is never empty.
        if ((material = input.toString()).length() == 0) {
            material = fallbackHashSource;
        }
        try {
            // The digest bytes are encoded with toHex.
            return toHex(MessageDigest.getInstance(hashAlgorithm).digest(material.getBytes(charsetName)));
        } catch (Exception ex) {
            // An unknown algorithm or charset gives the hex of String.hashCode instead, whose
            // length can differ from the length that readStoredId requires.
            return Integer.toHexString(material.hashCode());
        }
    }
    private static String getHostName14() {
        if (opaqueGuard != opaqueGuard) {
            int opaque = opaqueGuard;
        }
        try {
            // Any failure, including a missing network configuration, gives null, and appendField
            // then skips the field.
            return InetAddress.getLocalHost().getHostName();
        } catch (Throwable t) {
            return null;
        }
    }
    private static String toHex(byte[] digest) {
        if (opaqueGuard != opaqueGuard) {
            int opaque = opaqueGuard;
        }
        StringBuffer sb = new StringBuffer();
        // Each byte is masked with entry 9. When the masked value is below entry 10, the character
        // from entry 11 is written first, then the hex digits of the value.
        for (int i = constantTable[3]; i < digest.length; i++) {
            int value;
            if ((value = digest[i] & constantTable[9]) < constantTable[10]) {
                sb.append((char) constantTable[11]);
            }
            sb.append(Integer.toHexString(value));
        }
        return sb.toString();
    }
    private static String getSystemProperty(String key) {
        if (opaqueGuard != opaqueGuard) {
            int opaque = opaqueGuard;
        }
        try {
            // Failures such as a SecurityException give null rather than propagating.
            return System.getProperty(key);
        } catch (Throwable t) {
            return null;
        }
    }
    private static String getAndroidId() {
        if (opaqueGuard != opaqueGuard) {
            int opaque = opaqueGuard;
        }
        try {
            Object activityThread;
            // Off Android, the reflective lookup fails, and every failure here ends as null.
            if ((activityThread = getActivityThread()) == null) {
                return null;
            }
            Object resolver;
            // A no-argument method on the activity thread yields the object passed as the first
            // argument to the settings lookup.
            if ((resolver = activityThread.getClass().getMethod(getAndroidIdMethod, new Class[constantTable[3]]).invoke(activityThread, new Object[constantTable[3]])) == null) {
                return null;
            }
            Class<?> secure = Class.forName("android.provider.Settings$Secure");
            String methodName = getSecureStringMethod;
            // The array length comes from entry 8, and slots come from entries 3 and 7. These must
            // be the two distinct positions matching the (ContentResolver, String) signature.
            Class<?>[] parameterTypes = new Class[constantTable[8]];
            parameterTypes[constantTable[3]] = Class.forName("android.content.ContentResolver");
            parameterTypes[constantTable[7]] = String.class;
            Method method = secure.getMethod(methodName, parameterTypes);
            Object[] arguments = new Object[constantTable[8]];
            arguments[constantTable[3]] = resolver;
            arguments[constantTable[7]] = androidIdKey;
            Object androidId;
            // The lookup is static, so the receiver is null, and a null result is passed on as
            // null.
            if ((androidId = method.invoke(null, arguments)) != null) {
                return androidId.toString();
            }
            return null;
        } catch (Throwable t) {
            return null;
        }
    }
    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
            int opaque = opaqueGuard;
        }
        // Every value goes through decryptString, and keyTableData must be assigned before
        // initKeyTable reads it.
        digestHeaderLabel = decryptString(new byte[]{});
        envVarA = decryptString(new byte[]{});
        envVarG = decryptString(new byte[]{});
        envVarE = decryptString(new byte[]{});
        systemPropertyC = decryptString(new byte[]{});
        envVarH = decryptString(new byte[]{(byte)48, (byte)235, (byte)174, (byte)95, (byte)252, (byte)5, (byte)4, (byte)49, (byte)221, (byte)34, (byte)102, (byte)99, (byte)196, (byte)171, (byte)11, (byte)198, (byte)247, (byte)44, (byte)81, (byte)157, (byte)223, (byte)75, (byte)168, (byte)0});
        envVarB = decryptString(new byte[]{});
        envVarC = decryptString(new byte[]{});
        envVarD = decryptString(new byte[]{});
        envVarF = decryptString(new byte[]{});
        osNameProperty = decryptString(new byte[]{});
        systemPropertyB = decryptString(new byte[]{});
        textLabelA = decryptString(new byte[]{});
        textLabelB = decryptString(new byte[]{});
        buildLabelA = decryptString(new byte[]{});
        buildFieldA = decryptString(new byte[]{});
        buildLabelB = decryptString(new byte[]{});
        buildFieldB = decryptString(new byte[]{});
        buildLabelC = decryptString(new byte[]{});
        buildFieldC = decryptString(new byte[]{});
        fallbackHashSource = decryptString(new byte[]{});
        hashAlgorithm = decryptString(new byte[]{});
        charsetName = decryptString(new byte[]{});
        unknownValueA = decryptString(new byte[]{});
        unknownValueB = decryptString(new byte[]{});
        emulatorMarker = decryptString(new byte[]{});
        shellCommand = decryptString(new byte[]{});
        serialMarker = decryptString(new byte[]{});
        getAndroidIdMethod = decryptString(new byte[]{});
        getSecureStringMethod = decryptString(new byte[]{});
        androidIdKey = decryptString(new byte[]{});
        activityThreadMethod = decryptString(new byte[]{});
        shellIdLabel = decryptString(new byte[]{});
        androidIdLabel = decryptString(new byte[]{});
        storageDirEnv = decryptString(new byte[]{});
        storageDirProperty = decryptString(new byte[]{});
        stateFileNameA = decryptString(new byte[]{});
        stateFileNameB = decryptString(new byte[]{});
        stateFileSubdir = decryptString(new byte[]{});
        lineSplitPattern = decryptString(new byte[]{});
        keyTableData = decryptString(new byte[]{});
    }
    // The last two bytes of the input hold a 16-bit checksum of the decoded text.
    private static String decryptString(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
            int opaque = opaqueGuard;
        }
        // The final two bytes hold the checksum and are excluded from the decoded payload.
        int payload = data.length - 2;
        byte[] out = new byte[payload];
        byte[] key = {};
        // Each byte is XORed with the low byte of i*13 and the key byte at (i*7+3)&15, then the
        // key byte at i&15 is subtracted, all modulo 256.
        for (int i = 0; i < payload; i++) {
            out[i] = (byte) (((data[i] & 255) ^ ((i * 13) & 255) ^ (key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255) & 255);
        }
        int checksum = 0;
        for (int i = 0; i < payload; i++) {
            // Rolling 16-bit hash over the decoded bytes: for bytes 65 then 66, the checksum goes
            // 0*31+65 = 65, then 65*31+66 = 2081.
            checksum = (checksum * 31 + (out[i] & 255)) & 65535;
        }
        // The stored checksum is read big-endian. A mismatch yields an empty string, not an
        // exception.
        if (checksum != (((data[payload] & 255) << 8) | (data[payload + 1] & 255))) {
            return "";
        }
        try {
            return new String(out, 0, payload, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
    /**
     * Returns the trimmed value, or null for null, blank, or either unknown marker.
     */
    private static String sanitizeValue(String value) {
        if (opaqueGuard != opaqueGuard) {
            int opaque = opaqueGuard;
        }
        if (value == null) {
            return null;
        }
        if ((value = value.trim()).length() == 0) {
            return null;
        }
        if (unknownValueA.equalsIgnoreCase(value) || unknownValueB.equalsIgnoreCase(value)) {
            return null;
        }
        return value;
    }
    private static Object getActivityThread() {
        if (opaqueGuard != opaqueGuard) {
            int opaque = opaqueGuard;
        }
        try {
            // Calls a static no-argument method on android.app.ActivityThread. Any failure,
            // including running off Android, gives null.
            return Class.forName("android.app.ActivityThread").getMethod(activityThreadMethod, new Class[constantTable[3]]).invoke(null, new Object[constantTable[3]]);
        } catch (Throwable t) {
            return null;
        }
    }
    private static String getCachedShellId() {
        if (opaqueGuard != opaqueGuard) {
            int opaque = opaqueGuard;
        }
        if (shellIdLoaded) {
            return cachedShellId;
        }
        // The flag is set from entry 7 after the query, so a null result can stay cached as well.
        cachedShellId = queryShellId();
        shellIdLoaded = constantTable[7] != 0;
        return cachedShellId;
    }
    // Packs every four chars of the table string into one int.
    private static void initKeyTable() {
        if (opaqueGuard != opaqueGuard) {
            int opaque = opaqueGuard;
        }
        String packed = keyTableData;
        // Characters past the last full group of four are ignored. Characters with codes 0, 0, 1,
        // 2 pack big-endian into 1<<8 | 2 = 258.
        int n = packed.length() / 4;
        constantTable = new int[n];
        for (int i = 0; i < n; i++) {
            constantTable[i] = (packed.charAt(i * 4) << 24)
                    | (packed.charAt(i * 4 + 1) << 16)
                    | (packed.charAt(i * 4 + 2) << 8)
                    | packed.charAt(i * 4 + 3);
        }
    }
    private static void appendField(StringBuffer input, String label, String value) {
        if (opaqueGuard != opaqueGuard) {
            int opaque = opaqueGuard;
        }
        String safeValue;
        // Values are sanitized first, so blanks and unknown markers leave no trace in the digest
        // input.
        if ((safeValue = sanitizeValue(value)) == null || safeValue.length() == 0) {
            return;
        }
        // The entry-0 separator goes only between fields, never before the first.
        if (input.length() > 0) {
            input.append((char) constantTable[0]);
        }
        input.append(label).append((char) constantTable[1]).append(safeValue);
    }
    private static void saveToFile(String id, String rawInfo) {
        if (opaqueGuard != opaqueGuard) {
            int opaque = opaqueGuard;
        }
        File file;
        // Without a file location or a non-empty id, nothing is written.
        if ((file = getStateFile()) == null || id == null || id.length() == 0) {
            return;
        }
        FileOutputStream fos;
        fos = null;
        try {
            File parent;
            // The parent directory may not exist on first run, so it is created before opening the
            // stream.
            if ((parent = file.getParentFile()) != null && !parent.exists()) {
                parent.mkdirs();
            }
            // The append flag comes from table entry 3.
            fos = new FileOutputStream(file, constantTable[3] != 0);
            // Id and raw info are joined by a newline, which readStoredId splits with
            // lineSplitPattern to recover both parts.
            fos.write((id + "\n" + (rawInfo != null ? rawInfo : "")).getBytes(charsetName));
            fos.flush();
        } catch (Throwable t) {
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
     * Unlike appendField, the value is not sanitized, and label and value are joined by the
     * entry-12 character.
     */
    private static void appendLabeledField(StringBuffer input, String label, String value) {
        if (opaqueGuard != opaqueGuard) {
            int opaque = opaqueGuard;
        }
        if (value == null || value.length() == 0) {
            return;
        }
        if (input.length() > 0) {
            input.append((char) constantTable[0]);
        }
        input.append(label).append((char) constantTable[12]).append(value);
    }
    private static boolean isPrintableAscii(String value) {
        if (opaqueGuard != opaqueGuard) {
            int opaque = opaqueGuard;
        }
        for (int i = constantTable[3]; i < value.length(); i++) {
            char ch;
            // A character passes if it lies in one of three inclusive ranges: entries 11–14, 15–16
            // or 17–18. The first character outside all three stops the scan.
            if (!((ch = value.charAt(i)) >= constantTable[11] && ch <= constantTable[14]) && !(ch >= constantTable[15] && ch <= constantTable[16]) && !(ch >= constantTable[17] && ch <= constantTable[18])) {
                return constantTable[3] != 0;
            }
        }
        return constantTable[7] != 0;
    }
    private static String queryShellId() {
        if (opaqueGuard != opaqueGuard) {
            int opaque = opaqueGuard;
        }
        String os;
        // The command runs only when the lowercased os.name contains emulatorMarker; otherwise the
        // result is null.
        if ((os = getSystemProperty(osNameProperty)) == null || os.toLowerCase().indexOf(emulatorMarker) < 0) {
            return null;
        }
        Process process;
        process = null;
        try {
            process = Runtime.getRuntime().exec(shellCommand);
            InputStream in;
            ByteArrayOutputStream buffer;
            in = process.getInputStream();
            buffer = new ByteArrayOutputStream();
            byte[] chunk;
            chunk = new byte[constantTable[2]];
            int read;
            // All of standard output is read in chunks of entry-2 bytes before waiting, so the
            // process cannot stall on a full pipe.
            while ((read = in.read(chunk)) > 0) {
                buffer.write(chunk, constantTable[3], read);
            }
            try {
                in.close();
            } catch (Exception e) {
            }
            try {
                process.waitFor();
            } catch (Exception e) {
            }
            String output;
            // The output is decoded with charsetName. Without serialMarker, the result is null.
            if ((read = (output = buffer.toString(charsetName)).indexOf(serialMarker)) < 0) {
                return null;
            }
            String value;
            int end;
            // The value starts entry-4 characters after the marker's position. It is trimmed and
            // cut at the first entry-5 character, then at the first entry-6 character.
            if ((end = (value = output.substring(read + constantTable[4]).trim()).indexOf(constantTable[5])) >= 0) {
                value = value.substring(constantTable[3], end).trim();
            }
            if ((end = value.indexOf(constantTable[6])) >= 0) {
                value = value.substring(constantTable[3], end).trim();
            }
            return value.length() > 0 ? value : null;
        } catch (Throwable t) {
            return null;
        } finally {
            // The process is destroyed in every path, including errors while reading.
            if (process != null) {
                try {
                    process.destroy();
                } catch (Throwable t3) {
                }
            }
        }
    }
    private static String readStoredId() {
        if (opaqueGuard != opaqueGuard) {
            int opaque = opaqueGuard;
        }
        File file;
        if ((file = getStateFile()) == null || !file.exists() || !file.isFile()) {
            return null;
        }
        FileInputStream fis;
        fis = null;
        try {
            byte[] data;
            int len;
            fis = new FileInputStream(file);
            // A single read into an entry-2-byte buffer; content beyond what that read returns is
            // not seen.
            data = new byte[constantTable[2]];
            if ((len = fis.read(data)) <= 0) {
                return null;
            }
            String[] parts;
            if ((parts = new String(data, constantTable[3], len, charsetName).split(lineSplitPattern)).length <= 0) {
                return null;
            }
            String savedId;
            String savedRaw;
            savedId = parts[constantTable[3]].trim();
            // The raw-info part is used only when the split gave at least entry-8 parts; otherwise
            // it counts as empty.
            savedRaw = parts.length >= constantTable[8] ? parts[constantTable[7]].trim() : "";

            // The stored id must have exactly entry-13 characters, all within isPrintableAscii's
            // ranges.
            if (savedId.length() != constantTable[13] || !isPrintableAscii(savedId)) {
                return null;
            }
            String currentRaw = buildRawInfo();
            // When the device data changed since saving, the file is deleted so the next
            // computation writes a fresh one. An empty saved raw part, or a null current one,
            // skips this check.
            if (savedRaw.length() != 0 && currentRaw != null && !currentRaw.equals(savedRaw)) {
                try {
                    file.delete();
                } catch (Throwable ignored) {
                }
                return null;
            }
            return savedId;
        } catch (Throwable t) {
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }
    private static File getStateFile() {
        if (opaqueGuard != opaqueGuard) {
            int opaque = opaqueGuard;
        }
        try {
            boolean emulator;
            String dir;
            // Uses the same os.name test as queryShellId to choose a mode.
            emulator = (dir = getSystemProperty(osNameProperty)) != null && dir.toLowerCase().indexOf(emulatorMarker) >= 0;
            int mode;
            String fileName;
            mode = emulator ? constantTable[7] : constantTable[3];

            // In that mode, the environment variable is preferred, with the system property as
            // fallback; otherwise only the property is used.
            if (mode != 0) {
                dir = getEnvironmentVariable(storageDirEnv);
                if (dir == null || dir.length() == 0) {
                    dir = getSystemProperty(storageDirProperty);
                }
            } else {
                dir = getSystemProperty(storageDirProperty);
            }

            if (dir == null || dir.length() == 0) {
                return null;
            }

            fileName = mode != 0 ? stateFileNameA : stateFileNameB;

            // stateFileSubdir is the last path component, so dir/fileName is the parent directory
            // that saveToFile creates.
            return new File(new File(dir, fileName), stateFileSubdir);
        } catch (Throwable t) {
            return null;
        }
    }
    private static String getEnvironmentVariable(String key) {
        if (opaqueGuard != opaqueGuard) {
            int opaque = opaqueGuard;
        }
        try {
            // Failures such as a SecurityException give null, like an unset variable.
            return System.getenv(key);
        } catch (Throwable t) {
            return null;
        }
    }
    private static String getBuildField(String name) {
        if (opaqueGuard != opaqueGuard) {
            int opaque = opaqueGuard;
        }
        try {
            Object value;
            // Reads a static field of android.os.Build by name. Any failure, including running off
            // Android, gives null.
            if ((value = Class.forName("android.os.Build").getField(name).get(null)) != null) {
                return value.toString();
            }
            return null;
        } catch (Throwable t) {
            return null;
        }
    }
    private static String buildRawInfo() {
        if (opaqueGuard != opaqueGuard) {
            int opaque = opaqueGuard;
        }
        StringBuffer buffer;
        String shellId;
        buffer = new StringBuffer();
        // The shell id, when present, starts the buffer with its label and no separator.
        if ((shellId = getCachedShellId()) != null && shellId.length() > 0) {
            buffer.append(shellIdLabel).append(shellId);
        }
        appendLabeledField(buffer, "", getEnvironmentVariable(envVarA));
        appendLabeledField(buffer, "", getEnvironmentVariable(envVarE));
        appendLabeledField(buffer, "", getEnvironmentVariable(envVarC));
        appendLabeledField(buffer, "", getHostName14());
        // The Android id gets the entry-0 separator only when something precedes it.
        if ((shellId = getAndroidId()) != null && shellId.length() > 0) {

            if (buffer.length() > 0) {
                buffer.append((char) constantTable[0]);
            }
            buffer.append(androidIdLabel).append(shellId);
        }
        // Null when no source produced data. saveToFile then writes only the id and a newline, and
        // readStoredId treats the empty raw part as matching.
        if (buffer.length() > 0) {
            return buffer.toString();
        }
        return null;
    }

}
