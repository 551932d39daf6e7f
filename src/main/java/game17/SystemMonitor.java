/*
 * Produces short text readings of heap use and CPU load for display, plus a timer flag that
 * callers poll. getMemoryText and getCpuText both go through refreshSamples, which samples again
 * at most every 500 ms and formats the values with decoded format strings. The CPU reading finds
 * the management bean and its method by reflection, once, through initOsBean. updateSampleFlag
 * raises pendingSample after sampleIntervalMinutes have passed since lastSampleTime, and
 * takePendingSample reads and clears it while restarting the interval. The static initializer sets
 * all of this state from the unpacked constants.
 */
package game17;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Samples heap usage and, where {@code com.sun.management.OperatingSystemMXBean}
 * is available, the CPU load. Values that cannot be sampled are shown as a
 * "-" placeholder rather than failing.
 */
public class SystemMonitor {


    /**
     * Set together with cpuLoadMethod by initOsBean, and only when the platform bean is a
     * com.sun.management.OperatingSystemMXBean; otherwise both stay null.
     */
    private static Object osBean;
    private static Method cpuLoadMethod;
    /**
     * Set at the start of the first initOsBean call, before the lookup, so a failed lookup is
     * never tried again.
     */
    private static boolean osBeanLookupDone;
    private static long lastMemSampleTime;
    private static long lastSampleTime;
    /**
     * Public and set from numericConstants[0] in the static initializer; changing it takes effect
     * on the next updateSampleFlag call.
     */
    public static int sampleIntervalMinutes;
    private static String memoryText;
    private static String cpuLoadText;
    private static boolean pendingSample;
    private static boolean monitoringEnabled;
    private static String mxBeanFactoryMethodName;
    private static String cpuLoadMethodName;
    private static String memoryFormat;
    private static String cpuFormat;
    private static String encodedConstants;
    private static int[] numericConstants;
    private static int opaqueGuard;

    public static String getMemoryText() {
        if (opaqueGuard != opaqueGuard) {
            return null;
        }
        refreshSamples();
        return memoryText;
    }

    public static void updateSampleFlag() {
        if (opaqueGuard != opaqueGuard) {
            return;
        }
        // No new flag while one is still waiting to be taken, so intervals do not pile up.
        if (!monitoringEnabled || pendingSample) {
            return;
        }
        long now = System.currentTimeMillis();
        long elapsedMs = now - lastSampleTime;
        // The long literal keeps the product in long arithmetic, for example 5 minutes gives
        // 300000 ms; an interval of zero or less raises the flag on every call.
        long thresholdMs = sampleIntervalMinutes * 60000L;
        if (elapsedMs >= thresholdMs) {
            pendingSample = numericConstants[0] != 0;
            now = System.currentTimeMillis();
        }
    }

    public static String getCpuText() {
        if (opaqueGuard != opaqueGuard) {
            return null;
        }
        refreshSamples();
        return cpuLoadText;
    }

    private static void refreshSamples() {
        if (opaqueGuard != opaqueGuard) {
            return;
        }
        long now = System.currentTimeMillis();
        // Sample at most every 500 ms
        if (now - lastMemSampleTime < 500L) {
            return;
        }
        // Stamped before sampling, so a failing sample still waits 500 ms before the next attempt.
        lastMemSampleTime = now;
        
        try {
            Runtime rt = Runtime.getRuntime();
            // Used heap is total minus free: 64 MiB total with 16 MiB free gives 48.0 for the
            // format.
            long used = rt.totalMemory() - rt.freeMemory();
            double mb = used / 1024.0 / 1024.0;
            // The format gets an argument array of size numericConstants[0], with the value at
            // index numericConstants[1].
            Object[] memArgs = new Object[numericConstants[0]];
            memArgs[numericConstants[1]] = Double.valueOf(mb);
            memoryText = String.format(Locale.US, memoryFormat, memArgs);
        } catch (Throwable t) {
            memoryText = "-";
        }
        
        try {
            initOsBean();
            if (cpuLoadMethod == null || osBean == null) {
                cpuLoadText = "-";
                return;
            }
            // The reflected method is called with an empty argument array and its Double result is
            // unboxed; a negative result is shown as "-".
            double value = ((Double) cpuLoadMethod.invoke(osBean, new Object[numericConstants[1]]))
                    .doubleValue();
            if (value < 0.0) {
                cpuLoadText = "-";
                return;
            }
            Object[] args = new Object[numericConstants[0]];
            // Scaled to a percentage, so 0.25 becomes 25.0 before formatting.
            args[numericConstants[1]] = Double.valueOf(value * 100.0);
            cpuLoadText = String.format(Locale.US, cpuFormat, args);
        } catch (Throwable t) {
            cpuLoadText = "-";
        }
    }

    private static void initOsBean() {
        if (opaqueGuard != opaqueGuard) {
            return;
        }
        if (osBeanLookupDone) {
            return;
        }
        osBeanLookupDone = numericConstants[0] != 0;
        
        try {
            // Both classes are looked up by name through reflection, so this compiles and loads
            // without them. Any Throwable during the lookup leaves osBean and cpuLoadMethod null,
            // and the CPU text stays "-".
            Class<?> managementFactory = Class.forName("java.lang.management.ManagementFactory");
            Method getOperatingSystemMXBean = managementFactory.getMethod(
                    mxBeanFactoryMethodName, new Class[numericConstants[1]]);
            Object bean = getOperatingSystemMXBean.invoke(null, new Object[numericConstants[1]]);
            
            Class<?> sunOsBean = Class.forName("com.sun.management.OperatingSystemMXBean");
            if (sunOsBean.isInstance(bean)) {
                cpuLoadMethod = sunOsBean.getMethod(cpuLoadMethodName,
                        new Class[numericConstants[1]]);
                osBean = bean;
            }
        } catch (Throwable t) {
            cpuLoadMethod = null;
            osBean = null;
        }
    }

    public static void handleEvent(int i, Marker marker) {
        if (opaqueGuard != opaqueGuard) {
            return;
        }
    }

    private static void initNumericConstants() {
        if (opaqueGuard != opaqueGuard) {
            return;
        }
        String s = encodedConstants;
        // Each int is packed into 4 chars
        int count = s.length() / 4;
        numericConstants = new int[count];
        
        for (int i = 0; i < count; i++) {
            // Read 4 chars and shift
            int c1 = s.charAt(i * 4);
            int c2 = s.charAt(i * 4 + 1);
            int c3 = s.charAt(i * 4 + 2);
            int c4 = s.charAt(i * 4 + 3);
            
            numericConstants[i] = (c1 << 24) | (c2 << 16) | (c3 << 8) | c4;
        }
    }

    static {
        initStrings();
        initNumericConstants();
        // The interval and the enable flag both come from numericConstants[0], so a zero there
        // turns monitoring off entirely.
        sampleIntervalMinutes = numericConstants[0];
        monitoringEnabled = numericConstants[0] != 0;
        lastSampleTime = System.currentTimeMillis();
        pendingSample = numericConstants[1] != 0;
        // A time of 0 makes the first refreshSamples call sample immediately.
        lastMemSampleTime = 0;
        memoryText = "-";
        cpuLoadText = "-";
        // Cleared here and set on the first initOsBean call, so the reflective lookup runs at most
        // once.
        osBeanLookupDone = numericConstants[1] != 0;
    }
    
    public static boolean takePendingSample() {
        if (opaqueGuard != opaqueGuard) {
            return false;
        }
        boolean taken = pendingSample;
        // Every call restarts the interval, even when no flag was pending.
        lastSampleTime = System.currentTimeMillis();
        if (pendingSample) {
            pendingSample = numericConstants[1] != 0;
        }
        return taken;
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
            return;
        }
        mxBeanFactoryMethodName = decodeString(new byte[] {});
        cpuLoadMethodName = decodeString(new byte[] {});
        memoryFormat = decodeString(new byte[] {});
        cpuFormat = decodeString(new byte[] {});
        encodedConstants = decodeString(new byte[] {});
    }

    private static String decodeString(byte[] bytes) {
        if (opaqueGuard != opaqueGuard) {
            return null;
        }
        // The last two input bytes are a 16-bit checksum, so only the bytes before them are
        // decoded.
        int len = bytes.length - 2;
        byte[] decoded = new byte[len];
        
        byte[] keySchedule = new byte[] {};
        
        for (int i = 0; i < len; i++) {
            int b1 = bytes[i] & 0xFF;
            int b2 = (i * 13) & 0xFF;
            int xor1 = b1 ^ b2;
            
            int k1 = keySchedule[(i * 7 + 3) & 15] & 0xFF;
            int xor2 = xor1 ^ k1;
            
            int k2 = keySchedule[i & 15] & 0xFF;
            int sub = xor2 - k2;
            
            decoded[i] = (byte)(sub & 0xFF);
        }
        
        int hash = 0;
        for (int i = 0; i < len; i++) {
            // Rolling base-31 hash cut to 16 bits; a mismatch with the stored checksum returns an
            // empty string.
            hash = (hash * 31) + (decoded[i] & 0xFF);
            hash &= 0xFFFF;
        }
        
        int expectedHash = ((bytes[len] & 0xFF) << 8) | (bytes[len + 1] & 0xFF);
        if (hash == expectedHash) {
            try {
                return new String(decoded, 0, len, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }
}
