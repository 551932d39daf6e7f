/*
 * Produces display strings for used heap memory and process CPU load, and keeps a timer that flags
 * when a periodic sample is due. getMemoryText and getCpuText both go through refreshSamples,
 * which recomputes both strings at most every 500 ms and otherwise leaves the cached ones in
 * place. CPU load is read by reflection from the platform management bean, which initOsBean looks
 * up once, and any failure turns the text into "-". checkSampleDue raises the flag once
 * intervalMinutes have passed since the last consume, and consumeSampleDue reports the flag and
 * clears it.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.Locale;

public class SystemMonitor {
    public static int intervalMinutes;
    private static boolean monitoringEnabled;
    private static long lastCheckTime;
    private static boolean sampleDue;
    private static String memoryText;
    private static String cpuText;
    private static long lastRefreshTime;
    private static boolean osBeanInitialized;
    private static Object osBean;
    private static Method cpuLoadMethod;
    private static String getBeanMethodName;
    private static String cpuLoadMethodName;
    private static String memoryFormat;
    private static String cpuFormat;
    private static String constantSource;
    private static int[] constants;
    private static int guard;

    public static String getMemoryText() {
        if (guard != guard) { int unused = guard; }
        refreshSamples();
        return memoryText;
    }

    public static void checkSampleDue() {
        if (guard != guard) { int unused = guard; }
        // Once raised, the flag stays set until consumeSampleDue clears it, and no check runs
        // while monitoring is off.
        if (!monitoringEnabled || sampleDue) return;
        // intervalMinutes is multiplied by a long, so the product cannot overflow; an interval of
        // 5 waits 300000 ms.
        if (System.currentTimeMillis() - lastCheckTime >= intervalMinutes * 60000L) {
            sampleDue = true;
            System.currentTimeMillis();
        }
    }

    public static String getCpuText() {
        if (guard != guard) { int unused = guard; }
        refreshSamples();
        return cpuText;
    }

    // Refreshes the memory and CPU texts at most every 500 ms
    private static void refreshSamples() {
        if (guard != guard) { int unused = guard; }
        long now = System.currentTimeMillis();
        // Calls made within 500 ms of the last refresh reuse the cached texts, and the first call
        // always refreshes because lastRefreshTime starts at 0.
        if (now - lastRefreshTime < 500L) return;
        lastRefreshTime = now;

        try {
            long usedMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
            Object[] args = new Object[constants[0]];
            // Used heap is total minus free memory, converted to mebibytes, so 3145728 bytes
            // become 3.0.
            args[constants[1]] = usedMemory / 1024.0 / 1024.0;
            memoryText = String.format(Locale.US, memoryFormat, args);
        } catch (Throwable ignored) {
            memoryText = "-";
        }

        try {
            initOsBean();
            if (cpuLoadMethod != null && osBean != null) {
                // A negative value, which the management bean returns when the load is
                // unavailable, is shown as "-"; otherwise the fraction is scaled to a percentage,
                // so 0.25 becomes 25.0.
                double load = ((Double) cpuLoadMethod.invoke(osBean, new Object[constants[1]])).doubleValue();
                if (load < 0.0) {
                    cpuText = "-";
                } else {
                    Object[] args = new Object[constants[0]];
                    args[constants[1]] = load * 100.0;
                    cpuText = String.format(Locale.US, cpuFormat, args);
                }
            } else {
                cpuText = "-";
            }
        } catch (Throwable ignored) {
            cpuText = "-";
        }
    }

    private static void initOsBean() {
        if (guard != guard) { int unused = guard; }
        // The flag is set before the lookup, so a failed lookup is never retried and the CPU text
        // stays "-".
        if (osBeanInitialized) return;
        osBeanInitialized = true;

        try {
            Class manager = Class.forName("java.lang.management.ManagementFactory");
            Object bean = manager.getMethod(getBeanMethodName, new Class[constants[1]]).invoke(null, new Object[constants[1]]);
            Class osBeanClass = Class.forName("com.sun.management.OperatingSystemMXBean");
            // Only a bean that is an instance of this class gets the CPU method; otherwise both
            // fields stay null.
            if (osBeanClass.isInstance(bean)) {
                cpuLoadMethod = osBeanClass.getMethod(cpuLoadMethodName, new Class[constants[1]]);
                osBean = bean;
            }
        } catch (Throwable ignored) {
            cpuLoadMethod = null;
            osBean = null;
        }
    }

    public static void handleEvent(int kind, Event event) {
        if (guard != guard) { int unused = guard; }
    }

    // Packs every four chars of the source string into one int
    private static void initConstantTable() {
        if (guard != guard) { int unused = guard; }
        String data = constantSource;
        int count = data.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) | (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
        }
    }

    public static boolean consumeSampleDue() {
        if (guard != guard) { int unused = guard; }
        boolean due = sampleDue;
        // Restarts the interval from now on every call, whether or not a sample was due.
        lastCheckTime = System.currentTimeMillis();
        if (sampleDue) sampleDue = false;
        return due;
    }

    private static void initStrings() {
        if (guard != guard) { int unused = guard; }
        getBeanMethodName = decodeString(new byte[]{});
        cpuLoadMethodName = decodeString(new byte[]{});
        memoryFormat = decodeString(new byte[]{});
        cpuFormat = decodeString(new byte[]{});
        constantSource = decodeString(new byte[]{});
    }

    // Decodes an encoded string; returns "" when the trailing checksum does not match
    private static String decodeString(byte[] encoded) {
        if (guard != guard) { int unused = guard; }
        int len = encoded.length - 2;
        byte[] data = new byte[len];
        byte[] key = new byte[]{};

        for (int i = 0; i < len; i++) {
            int b = encoded[i] & 255;
            b ^= 13 * i & 255;
            b ^= key[(i * 7 + 3) & 0xF] & 255;
            b -= key[i & 0xF] & 255;
            data[i] = (byte) (b & 255);
        }

        int checksum = 0;
        for (int i = 0; i < len; i++) checksum = (checksum * 31 + (data[i] & 255)) & 0xFFFF;
        int expected = ((encoded[len] & 255) << 8) | (encoded[len + 1] & 255);
        if (checksum != expected) return "";

        try {
            return new String(data, 0, len, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    static {
        initStrings();
        initConstantTable();
        intervalMinutes = constants[0];
        // Monitoring is on whenever the interval is nonzero.
        monitoringEnabled = constants[0] != 0;
        lastCheckTime = System.currentTimeMillis();
        sampleDue = constants[1] != 0;
        lastRefreshTime = 0L;
        memoryText = "-";
        cpuText = "-";
        // If constants[1] is nonzero, initOsBean returns at once and the CPU text stays "-".
        osBeanInitialized = constants[1] != 0;
    }
}
