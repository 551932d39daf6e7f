/*
 * Produces an identifier meant to stay the same across runs. getDeviceId returns an in-memory
 * cache, else an ID read back from a storage file, else a new hashed fingerprint that it then
 * writes to that file together with a secondary string. The fingerprint joins sanitized values
 * from environment variables, system properties, the host name, a serial parsed from shell output
 * and Android values reached by reflection, then digests them to hex. Every string and integer the
 * methods use comes from decodeString and initConstants in the static initializer, so that
 * initialization must finish before any lookup. getSerial's memo is shared by the fingerprint and
 * secondary builders, and reading the file rebuilds the secondary string to check the stored one.
 */
package game24;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;

/**
 * Device identifier that stays stable across application restarts.
 *
 * The primary ID is a digest over system properties, environment values, the host name,
 * the output of a shell command and, on Android, Settings.Secure and Build values.
 * It is persisted in a small file and reused on later runs. A secondary identifier stored
 * alongside it is compared on read; on a mismatch the file is deleted and a new ID is
 * generated and written.
 */
public final class DeviceIdentifier {

    // Integer constants unpacked from constantTableSource
    private static int[] constantTable;
    /**
     * Assigned last in initStrings and read only by initConstants, which unpacks it into
     * constantTable.
     */
    private static String constantTableSource;

    static {
        // initStrings must run before initConstants because initConstants reads
        // constantTableSource, which initStrings assigns; in the reverse order initConstants would
        // call length() on null.
        initStrings();
        initConstants();
    }

    private static int opaqueGuard = 0;

    private static void initStrings() {
        // The field is compared with itself and is never reassigned in this class, so the body
        // never runs; the same guard opens every method.
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        // Each string field is set from decodeString, which yields an empty string when its
        // trailing checksum does not match.
        fingerprintPrefixLabel = decodeString(new byte[]{});
        envVarUser = decodeString(new byte[]{});
        envVarSenary = decodeString(new byte[]{});
        envVarQuaternary = decodeString(new byte[]{});
        hostLabelSource = decodeString(new byte[]{});
        serialLabelSource = decodeString(new byte[]{48, -21, -82, 95, -4, 5, 4, 49, -35, 34, 102, 99, -60, -85, 11, -58, -9, 44, 81, -99, -33, 75, -88, 0});
        envVarPrimary = decodeString(new byte[]{});
        envVarSecondary = decodeString(new byte[]{});
        envVarTertiary = decodeString(new byte[]{});
        envVarQuinary = decodeString(new byte[]{});
        osNameProperty = decodeString(new byte[]{});
        secondaryProperty = decodeString(new byte[]{});
        ampLabelOne = decodeString(new byte[]{});
        androidLabelTwo = decodeString(new byte[]{});
        buildFieldFirstLabel = decodeString(new byte[]{});
        buildFieldSecond = decodeString(new byte[]{});
        buildFieldFourthLabel = decodeString(new byte[]{});
        buildFieldFifth = decodeString(new byte[]{});
        buildFieldSixthLabel = decodeString(new byte[]{});
        buildFieldThird = decodeString(new byte[]{});
        fallbackValue = decodeString(new byte[]{});
        digestAlgorithm = decodeString(new byte[]{});
        charsetName = decodeString(new byte[]{});
        placeholderValueA = decodeString(new byte[]{});
        placeholderValueB = decodeString(new byte[]{});
        osMatchToken = decodeString(new byte[]{});
        shellCommand = decodeString(new byte[]{});
        serialOutputMarker = decodeString(new byte[]{});
        contentResolverMethodName = decodeString(new byte[]{});
        secureGetStringMethodName = decodeString(new byte[]{});
        androidIdKey = decodeString(new byte[]{});
        activityThreadMethodName = decodeString(new byte[]{});
        serialFieldPrefix = decodeString(new byte[]{});
        secondaryLabel = decodeString(new byte[]{});
        envVarStorage = decodeString(new byte[]{});
        storageDirProperty = decodeString(new byte[]{});
        storageFileNamePrimary = decodeString(new byte[]{});
        storageFileNameSecondary = decodeString(new byte[]{});
        storageSubFileName = decodeString(new byte[]{});
        fieldSplitPattern = decodeString(new byte[]{});
        constantTableSource = decodeString(new byte[]{});
    }

    /**
     * When true, getSerial returns cachedSerial without running the shell lookup; its starting
     * value comes from constantTable[3] in the second static block.
     */
    private static boolean serialResolved;

    // Strings decoded at class initialization
    private static String fingerprintPrefixLabel;
    private static String envVarUser;
    private static String envVarSenary;
    private static String envVarQuaternary;
    private static String hostLabelSource;
    private static String serialLabelSource;
    private static String envVarPrimary;
    private static String envVarSecondary;
    private static String envVarTertiary;
    private static String envVarQuinary;
    private static String osNameProperty;
    private static String secondaryProperty;
    private static String ampLabelOne;
    private static String androidLabelTwo;
    private static String buildFieldFirstLabel;
    private static String buildFieldSecond;
    private static String buildFieldFourthLabel;
    private static String buildFieldFifth;
    private static String buildFieldSixthLabel;
    private static String buildFieldThird;
    private static String fallbackValue;
    private static String digestAlgorithm;
    private static String charsetName;
    private static String placeholderValueA;
    private static String placeholderValueB;
    /**
     * Process-wide result of getDeviceId; once set, later calls skip both the file and the
     * fingerprint.
     */
    private static String cachedDeviceId;
    private static String cachedSerial;
    private static String osMatchToken;
    private static String shellCommand;
    private static String serialOutputMarker;
    private static String contentResolverMethodName;
    private static String secureGetStringMethodName;
    private static String androidIdKey;
    private static String activityThreadMethodName;
    private static String serialFieldPrefix;
    private static String secondaryLabel;
    private static String envVarStorage;
    private static String storageDirProperty;
    private static String storageFileNamePrimary;
    private static String storageFileNameSecondary;
    private static String storageSubFileName;
    private static String fieldSplitPattern;

    static {
        cachedDeviceId = null;
        cachedSerial = null;
        serialResolved = constantTable[3] != 0;
    }

    /**
     * Public API: obtain stable device ID.
     */
    public static String getDeviceId() {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        // Fast path, so file access and fingerprinting happen at most once per successful call
        // chain in a process.
        if (cachedDeviceId != null)
            return cachedDeviceId;
        // A valid stored ID wins over a fresh fingerprint, so the ID survives changes in
        // environment values as long as the file exists and its secondary line still matches.
        String stored = readStoredId();
        if (stored != null) {
            cachedDeviceId = stored;
            return cachedDeviceId;
        }
        String fingerprint = buildFingerprint();
        cachedDeviceId = fingerprint;
        String secondary = buildSecondaryId();
        // writeIdFile swallows every failure, so when storage cannot be written each new process
        // recomputes the fingerprint, which changes if any input value changed.
        writeIdFile(fingerprint, secondary);
        return cachedDeviceId;
    }

    /**
     * Build a fingerprint string mixing multiple environment dimensions.
     */
    private static String buildFingerprint() {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        StringBuffer sb = new StringBuffer();
        // Only the first and the last four entries carry labels; the rest use an empty label.
        // appendField skips missing values, so one absent value shifts the positions of all later
        // ones in raw.
        appendField(sb, fingerprintPrefixLabel, getSerial());
        appendField(sb, "", getEnvironmentValue(envVarUser));
        appendField(sb, "", getEnvironmentValue(envVarSenary));
        appendField(sb, "", getEnvironmentValue(envVarQuaternary));
        appendField(sb, "", getSystemProperty(hostLabelSource));
        appendField(sb, "", getEnvironmentValue(serialLabelSource));
        appendField(sb, "", getEnvironmentValue(envVarPrimary));
        appendField(sb, "", getEnvironmentValue(envVarSecondary));
        appendField(sb, "", getEnvironmentValue(envVarTertiary));
        appendField(sb, "", getEnvironmentValue(envVarQuinary));
        appendField(sb, "", getHostname());
        appendField(sb, "", getSystemProperty(osNameProperty));
        appendField(sb, "", getSystemProperty(secondaryProperty));
        // Optional mobile-ish attributes
        appendField(sb, ampLabelOne, StringHolder.getLabel());
        appendField(sb, androidLabelTwo, getAndroidId());
        appendField(sb, buildFieldFirstLabel, getBuildValue(buildFieldSecond));
        appendField(sb, buildFieldFourthLabel, getBuildValue(buildFieldFifth));
        appendField(sb, buildFieldSixthLabel, getBuildValue(buildFieldThird));
        String raw = sb.toString();
        // Keeps the digest input non-empty when every field was skipped.
        if (raw.length() == 0)
            raw = fallbackValue;
        String hash = null;
        try {
            // Both names are decoded strings; if either is unknown, getInstance or getBytes throws
            // and the catch falls back to String.hashCode in hex, at most eight digits and so a
            // different form from the digest hex.
            MessageDigest md = MessageDigest.getInstance(digestAlgorithm);
            byte[] bytes = md.digest(raw.getBytes(charsetName));
            hash = toHexString(bytes);
        } catch (Exception e) {
            hash = Integer.toHexString(raw.hashCode());
        }
        return hash;
    }

    /**
     * Values go through sanitizeValue first, so blanks and placeholder values add nothing. A
     * constantTable[0] character separates entries and a constantTable[1] character sits between
     * label and value; the first entry gets no leading separator.
     */
    private static void appendField(StringBuffer sb, String label, String value) {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        String v = sanitizeValue(value);
        if (v == null || v.length() == 0)
            return;
        if (sb.length() > 0) {
            sb.append((char) constantTable[0]);
        }
        sb.append(label).append((char) constantTable[1]).append(v);
    }

    /**
     * Unlike appendField it does not trim or filter placeholders and uses constantTable[12]
     * between label and value; changing either makes later reads compute a different secondary
     * string and delete the stored file.
     */
    private static void appendOptionalField(StringBuffer sb, String label, String value) {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        if (value == null || value.length() == 0)
            return;
        if (sb.length() > 0) {
            sb.append((char) constantTable[0]);
        }
        sb.append(label).append((char) constantTable[12]).append(value);
    }

    /**
     * Each byte is masked with constantTable[9], and one constantTable[11] character is prepended
     * whenever the masked value is below constantTable[10], before its Integer.toHexString digits
     * are appended.
     */
    private static String toHexString(byte[] b) {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        StringBuffer sb = new StringBuffer();
        for (int i = constantTable[3]; i < b.length; i++) {
            int v = b[i] & constantTable[9];
            if (v < constantTable[10])
                sb.append((char) constantTable[11]);
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }

    /**
     * Returns null for null, for text that is empty after trimming, and for either placeholder
     * value compared without regard to case; otherwise returns the trimmed text.
     */
    private static String sanitizeValue(String v) {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        if (v == null)
            return null;
        v = v.trim();
        if (v.length() == 0)
            return null;
        if (placeholderValueA.equalsIgnoreCase(v))
            return null;
        if (placeholderValueB.equalsIgnoreCase(v))
            return null;
        return v;
    }

    /**
     * System.getProperty throws for a null or empty key and under a refusing security manager; all
     * of these end in null here.
     */
    private static String getSystemProperty(String k) {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        try {
            return System.getProperty(k);
        } catch (Throwable t) {
        }
        return null;
    }

    /**
     * A null key makes System.getenv throw, which is caught, so the field is simply skipped.
     */
    private static String getEnvironmentValue(String k) {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        try {
            return System.getenv(k);
        } catch (Throwable t) {
        }
        return null;
    }

    /**
     * getLocalHost may need name resolution; any failure yields null and the host entry is left
     * out.
     */
    private static String getHostname() {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        try {
            java.net.InetAddress addr = java.net.InetAddress.getLocalHost();
            return addr.getHostName();
        } catch (Throwable t) {
        }
        return null;
    }

    /**
     * Reflectively reads a Settings.Secure string through the current ActivityThread; null when unavailable.
     */
    private static String getAndroidId() {
        // Every reflective step is guarded, so outside Android the missing classes throw and the
        // method returns null.
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        try {
            Object activityThread = currentActivityThread();
            if (activityThread == null)
                return null;
            // The value named context is whatever the ActivityThread's no-argument method named by
            // contentResolverMethodName returns; it is then passed as the ContentResolver argument
            // of the Settings.Secure call.
            Object context = activityThread.getClass().getMethod(contentResolverMethodName, new Class[constantTable[3]]).invoke(activityThread, new Object[constantTable[3]]);
            if (context == null)
                return null;
            Class settingsSecureClass = Class.forName("android.provider.Settings$Secure");
            // Slot constantTable[3] holds the ContentResolver type and slot constantTable[7] the
            // String type; the args array below fills the same slots in the same order.
            Class[] paramTypes = new Class[constantTable[8]];
            paramTypes[constantTable[3]] = Class.forName("android.content.ContentResolver");
            paramTypes[constantTable[7]] = String.class;
            Method getStringMethod = settingsSecureClass.getMethod(secureGetStringMethodName, paramTypes);
            Object[] args = new Object[constantTable[8]];
            args[constantTable[3]] = context;
            args[constantTable[7]] = androidIdKey;
            // The looked-up method is static, so the receiver is null.
            Object value = getStringMethod.invoke(null, args);
            return value == null ? null : value.toString();
        } catch (Throwable t) {
        }
        return null;
    }

    /**
     * Attempt reflectively retrieving android.os.Build field value.
     */
    private static String getBuildValue(String fieldName) {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        try {
            Class buildClass = Class.forName("android.os.Build");
            // Only public static fields are read, hence get(null); a missing field throws and
            // yields null.
            Field f = buildClass.getField(fieldName);
            Object v = f.get(null);
            return v == null ? null : v.toString();
        } catch (Throwable t) {
        }
        return null;
    }

    private static Object currentActivityThread() {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            // The method named by activityThreadMethodName is invoked as a static no-argument
            // call, so its receiver is null.
            return activityThreadClass.getMethod(activityThreadMethodName, new Class[constantTable[3]]).invoke(null, new Object[constantTable[3]]);
        } catch (Throwable t) {
        }
        return null;
    }

    // ===================== Serial lookup =====================

    private static String getSerial() {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        // After the first lookup serialResolved is set from constantTable[7], so later calls reuse
        // the cached value, including a cached null.
        if (serialResolved)
            return cachedSerial;
        cachedSerial = readSerialFromShell();
        serialResolved = constantTable[7] != 0;
        return cachedSerial;
    }

    private static String readSerialFromShell() {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        String os = getSystemProperty(osNameProperty);
        // The shell command runs only when the lowercased os.name value contains osMatchToken; on
        // other systems no process is started.
        if (os == null || os.toLowerCase().indexOf(osMatchToken) < 0) {
            return null;
        }
        Process p = null;
        String result = null;
        try {
            p = Runtime.getRuntime().exec(shellCommand);
            InputStream is = p.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[constantTable[2]];
            int len;
            // The output is drained until read reports no bytes, before waitFor, so the child
            // cannot block on a full output pipe while this thread waits.
            while ((len = is.read(buf)) > 0) {
                bos.write(buf, constantTable[3], len);
            }
            try { is.close(); } catch (Exception ignore) {}
            try { p.waitFor(); } catch (Exception ignore) {}
            String all = bos.toString(charsetName);
            // Text starts constantTable[4] characters past the start of the marker, is trimmed,
            // then cut at the first character with code constantTable[5] and again at
            // constantTable[6]. If the offset equalled the marker length and those codes were a
            // line break and a space, "M: AB12 x\nmore" after marker "M:" would give "AB12".
            int idx = all.indexOf(serialOutputMarker);
            if (idx >= 0) {
                String tail = all.substring(idx + constantTable[4]);
                tail = tail.trim();
                int nl = tail.indexOf(constantTable[5]);
                if (nl >= 0)
                    tail = tail.substring(constantTable[3], nl).trim();
                int sp = tail.indexOf(constantTable[6]);
                if (sp >= 0)
                    tail = tail.substring(constantTable[3], sp).trim();
                if (tail.length() > 0)
                    result = tail;
            }
        } catch (Throwable t) {
            // On any failure the process is destroyed and null is returned, so getSerial caches
            // null for the rest of the run.
            if (p != null) {
                try { p.destroy(); } catch (Throwable ignore) {}
            }
            return null;
        }
        if (p != null) {
            try { p.destroy(); } catch (Throwable ignore) {}
        }
        return result;
    }

    // ===================== Persistence Layer =====================
    private static File getStorageFile() {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        try {
            String os = getSystemProperty(osNameProperty);
            // The int is used as a flag: constantTable[7] when the OS token matches,
            // constantTable[3] otherwise, tested against zero below.
            int osMatches = os != null && os.toLowerCase().indexOf(osMatchToken) >= 0 ? constantTable[7] : constantTable[3];
            String base = null;
            // On a matching OS the environment variable is tried first and the system property is
            // the fallback; elsewhere only the property is used.
            if (osMatches != 0){
                base = getEnvironmentValue(envVarStorage);
                if (base == null || base.length() == 0)
                    base = getSystemProperty(storageDirProperty);
            } else {
                base = getSystemProperty(storageDirProperty);
            }
            // Without a base directory there is no storage, so getDeviceId neither reads nor
            // writes a file.
            if (base == null || base.length() == 0)
                return null;
            String segment = osMatches != 0 ? storageFileNamePrimary : storageFileNameSecondary;
            File dir = new File(base, segment);
            // The path is base/segment/storageSubFileName, and the segment depends on the same OS
            // test.
            File f = new File(dir, storageSubFileName);
            return f;
        } catch (Throwable t) {
            return null;
        }
    }

    private static String readStoredId() {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        File f = getStorageFile();
        if (f == null || !f.exists() || !f.isFile())
            return null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            // A single read of at most constantTable[2] bytes; anything beyond the first read is
            // ignored.
            byte[] buf = new byte[constantTable[2]];
            int len = fis.read(buf);
            if (len <= 0)
                return null;
            String content = new String(buf, constantTable[3], len, charsetName);
            // fieldSplitPattern is a regular expression, so the newline written by writeIdFile
            // must match it for the secondary line to be read back.
            String[] lines = content.split(fieldSplitPattern);
            if (lines.length <= 0)
                return null;
            String primary = lines[constantTable[3]].trim();
            String storedSecondary = lines.length >= constantTable[8] ? lines[constantTable[7]].trim() : "";
            // The primary must have exactly constantTable[13] characters and pass isValidId;
            // otherwise the file is ignored but not deleted.
            if (primary.length() != constantTable[13] || !isValidId(primary))
                return null;
            // Validate secondary if present (return null if mismatch to force regeneration)
            String currentSecondary = buildSecondaryId();
            // A mismatch is only possible when both strings exist; an empty stored secondary or a
            // null current one accepts the primary unchecked.
            if (storedSecondary.length() != 0 && currentSecondary != null && !currentSecondary.equals(storedSecondary)){
                // Regenerate by deleting old store (will rewrite later)
                try { f.delete(); } catch (Throwable ignore) {}
                return null;
            }
            return primary;
        } catch (Throwable ignore) {
        } finally {
            if (fis != null)
                try { fis.close(); } catch (Exception ignore) {}
        }
        return null;
    }

    private static boolean isValidId(String s) {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        int L = s.length();
        // Each character must fall in one of three inclusive ranges given by the pairs
        // constantTable[11] to [14], [15] to [16] and [17] to [18]; the returns express false and
        // true as constantTable[3]!=0 and constantTable[7]!=0.
        for (int i = constantTable[3]; i < L; i++){
            char c = s.charAt(i);
            if (!( (c >= (constantTable[11])&&c <= constantTable[14]) || (c >= constantTable[15]&&c <= constantTable[16]) || (c >= constantTable[17]&&c <= constantTable[18]) ))
                return constantTable[3]!=0;
        }
        return constantTable[7]!=0;
    }

    private static void writeIdFile(String id, String secondary) {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        File f = getStorageFile();
        // A null file or an empty ID writes nothing.
        if (f == null || id == null || id.length() == 0)
            return;
        FileOutputStream fos = null;
        try {
        File parent = f.getParentFile();
        if (parent != null && !parent.exists())
            parent.mkdirs();
        // The append flag is constantTable[3]!=0; readStoredId only parses the first line as the
        // ID, so appended content would not be used as the ID.
        fos = new FileOutputStream(f, constantTable[3]!=0);
        StringBuffer out = new StringBuffer();
        out.append(id);
        out.append("\n");
        // A null secondary leaves only the ID and a newline, and a later read then skips the
        // secondary comparison.
        if (secondary != null)
            out.append(secondary);
        byte[] data = out.toString().getBytes(charsetName);
        fos.write(data);
        fos.flush();
        } catch (Throwable t) {
        } finally {
            try { if (fos != null) fos.close(); } catch (Exception ig) {}
        }
    }

    /**
     * Builds the secondary identifier stored next to the primary ID and compared on later reads.
     */
    private static String buildSecondaryId(){
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        StringBuffer sb = new StringBuffer();
        // The serial is joined to serialFieldPrefix without a separator; later entries use
        // appendOptionalField, which adds a constantTable[0] separator only when text already
        // exists.
        String serial = getSerial();
        if (serial != null && serial.length() > 0) sb.append(serialFieldPrefix).append(serial);
        appendOptionalField(sb, "", getEnvironmentValue(envVarUser));
        appendOptionalField(sb, "", getEnvironmentValue(envVarQuaternary));
        appendOptionalField(sb, "", getEnvironmentValue(envVarSecondary));
        appendOptionalField(sb, "", getHostname());
        String aid = getAndroidId();
        if (aid != null && aid.length() > 0){
            if (sb.length() > 0) sb.append((char) constantTable[0]);
            sb.append(secondaryLabel).append(aid);
        }
        // Returns null rather than an empty string when no value was found, which readStoredId
        // treats as nothing to compare.
        return sb.length() > 0 ? sb.toString() : null;
    }

    // decodes an encoded string; returns empty when the trailing checksum does not match
    private static String decodeString(byte[] enc) {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        // The last two bytes hold a big-endian checksum of the decoded bytes.
        int n = enc.length - 2; // last two bytes checksum
        byte[] out = new byte[n];
        byte[] key = {};
        for (int i=0;i<n;i++){
            int e = enc[i] & 0xFF;
            // Each byte is XORed with (i*13)&0xFF, XORed with the key byte at (i*7+3)&0x0F, then
            // has the key byte at i&0x0F subtracted modulo 256.
            int r = e ^ ((i*13) & 0xFF);
            int mix = key[(i*7+3)&0x0F];
            r ^= (mix & 0xFF);
            r = (r - (key[i & 0x0F]&0xFF)) & 0xFF;
            out[i] = (byte) r;
        }
        // A base-31 rolling sum kept to 16 bits; decoded bytes 1 and 2 give 1, then 1*31+2 = 33,
        // so the stored bytes must be 0x00 and 0x21.
        int chksum=0; for(int i=0;i<n;i++){ chksum = ((chksum*31) + (out[i]&0xFF)) & 0xFFFF; }
        int stored = ((enc[n] & 0xFF) << 8) | (enc[n+1] & 0xFF);
        if (chksum != stored) return "";
        try { return new String(out,0,n,"UTF-8"); } catch(Exception ex){ return ""; }
    }
    /**
     * Each group of four characters becomes one int, first character in the high byte: characters
     * 0,0,1,2 give 258. Leftover characters beyond a multiple of four are ignored, and a character
     * above 0xFF spills into the next higher byte through the OR.
     */
    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        String enc = constantTableSource;
        int count = enc.length()/4;
        constantTable = new int[count];
        for (int i=0;i<count;i++){
            int b0 = enc.charAt(i*4);
            int b1 = enc.charAt(i*4+1);
            int b2 = enc.charAt(i*4+2);
            int b3 = enc.charAt(i*4+3);
            constantTable[i] = (b0<<24) | (b1<<16) | (b2<<8) | b3;
        }
    }

}
