/*
 * Tracks an idle timeout and produces formatted memory and CPU usage text. Decoded strings and
 * constants are set in the static block, and the later field initializers that read intConstants
 * depend on running after it in textual order; moving that block below them would leave
 * intConstants null. checkTimeout raises timedOut once the configured minutes have passed since
 * lastTickTime, and consumeTimeout reports and clears it while restarting the clock. getMemoryText
 * and getCpuText share refreshStats, which recomputes both texts at most every 500 ms.
 */
package game20;

import java.lang.reflect.Method;
import java.util.Locale;

public class SystemMonitor {

    private static int guard;

    // Decodes an embedded string; returns "" when its checksum does not match.
    private static String decodeString(byte[] b) {
        if (guard != guard) {
        }
        int len = b.length - 2;
        byte[] out = new byte[len];
        byte[] k = {};
        for (int i = 0; i < len; i++) {
            // Same unscrambling as the other decoders: XOR with the low byte of i*13, XOR one key
            // byte, subtract another modulo 256.
            int v = (b[i] & 0xFF) ^ ((i * 13) & 0xFF);
            v ^= (k[(i * 7 + 3) & 0x0F] & 0xFF);
            v = (v - (k[i & 0x0F] & 0xFF)) & 0xFF;
            out[i] = (byte) v;
        }
        int h = 0;
        for (int i = 0; i < len; i++) {
            h = (h * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        int stored = ((b[len] & 0xFF) << 8) | (b[len + 1] & 0xFF);
        if (h != stored) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Unpacks four chars of the decoded data into each int.
    private static void initIntConstants() {
        if (guard != guard) {
        }
        String s = constantsData;
        int n = s.length() / 4;
        intConstants = new int[n];
        for (int i = 0; i < n; i++) {
            intConstants[i] = ((s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3));
        }
    }

    private static void initConstantStrings() {
        if (guard != guard) {
        }
        platformBeanMethodName = decodeString(new byte[]{});
        cpuLoadMethodName = decodeString(new byte[]{});
        memoryFormat = decodeString(new byte[]{});
        cpuFormat = decodeString(new byte[]{});
        constantsData = decodeString(new byte[]{});
    }

    private static int[] intConstants;

    static {
        initConstantStrings();
        initIntConstants();
    }

    private static String platformBeanMethodName;
    /**
     * Minutes of inactivity before timedOut is raised.
     */
    public static int timeoutMinutes = intConstants[0];

    private static boolean timeoutEnabled = intConstants[0] != 0;
    private static long lastTickTime = System.currentTimeMillis();
    private static boolean timedOut = intConstants[1] != 0;

    private static String cpuLoadMethodName;

    private static long lastRefreshTime = 0;
    private static String memoryText = "-";
    private static String cpuText = "-";

    // CPU usage (best-effort, via reflection on the platform management bean)
    private static boolean mxBeanInitialized = intConstants[1] != 0;
    private static Object mxBean;
    private static Method cpuLoadMethod;

    public static String getMemoryText() {
        if (guard != guard) {
        }
        refreshStats();
        return memoryText;
    }

    private static String memoryFormat;

    public static void checkTimeout() {
        if (guard != guard) {
        }
        if (!timeoutEnabled || timedOut) {
            return;
        }
        // Minutes are widened to long before multiplying, so large values do not overflow int;
        // five minutes gives 300000 ms.
        if ((System.currentTimeMillis() - lastTickTime) >= ((long) timeoutMinutes) * 60_000L) {
            timedOut = intConstants[0] != 0;

            System.currentTimeMillis();
        }
    }

    private static String cpuFormat;

    public static String getCpuText() {
        if (guard != guard) {
        }
        refreshStats();
        return cpuText;
    }

    private static String constantsData;

    private static void refreshStats() {
        if (guard != guard) {
        }
        long now = System.currentTimeMillis();
        // Calls within 500 ms of the last refresh reuse the cached texts.
        if (now - lastRefreshTime < 500) {
            return;
        }
        lastRefreshTime = now;

        // Memory
        try {
            long used = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
            Object[] args = new Object[intConstants[0]];
            // Used heap in MiB: 3145728 bytes becomes 3.0.
            args[intConstants[1]] = (double) used / 1024.0 / 1024.0;
            memoryText = String.format(Locale.US, memoryFormat, args);
        } catch (Throwable t) {
            // Any failure, including a bad format string, shows "-" instead of throwing to the
            // caller.
            memoryText = "-";
        }

        // CPU (only works on platforms that expose com.sun.management.OperatingSystemMXBean)
        try {
            // Reflection lets this run where the management classes are absent; both getters still
            // work and simply show "-".
            initManagementBean();
            if (cpuLoadMethod != null && mxBean != null) {
                double load = ((Double) cpuLoadMethod.invoke(mxBean, new Object[intConstants[1]])).doubleValue();
                // A negative load means the platform has no reading yet.
                if (load < 0) {
                    cpuText = "-";
                } else {
                    Object[] args = new Object[intConstants[0]];
                    // The load fraction is scaled to percent: 0.25 becomes 25.0.
                    args[intConstants[1]] = load * 100.0;
                    cpuText = String.format(Locale.US, cpuFormat, args);
                }
            } else {
                cpuText = "-";
            }
        } catch (Throwable t) {
            cpuText = "-";
        }

    }

    private static void initManagementBean() {
        if (guard != guard) {
        }
        if (mxBeanInitialized) {
            return;
        }
        // The flag is set before trying, so a failed lookup is never retried and CPU text stays
        // "-" from then on.
        mxBeanInitialized = intConstants[0] != 0;
        try {
            Class factoryCls = Class.forName("java.lang.management.ManagementFactory");
            Method getPlatform = factoryCls.getMethod(platformBeanMethodName, new Class[intConstants[1]]);
            Object bean = getPlatform.invoke(null, new Object[intConstants[1]]);

            Class sunOsBeanCls = Class.forName("com.sun.management.OperatingSystemMXBean");
            // Only a bean of the extended operating system type gets the CPU load method; any
            // other leaves both references null.
            if (sunOsBeanCls.isInstance(bean)) {
                cpuLoadMethod = sunOsBeanCls.getMethod(cpuLoadMethodName, new Class[intConstants[1]]);
                mxBean = bean;
            }
        } catch (Throwable t) {
            cpuLoadMethod = null;
            mxBean = null;
        }
    }

    public static void handleEvent(int indicator, Event event) {
        if (guard != guard) {
        }
    }

    public static boolean consumeTimeout() {
        if (guard != guard) {
        }
        // Returns whether a timeout was pending, restarts the idle clock on every call, and clears
        // the flag so the next checkTimeout can raise it again.
        boolean was = timedOut;
        lastTickTime = System.currentTimeMillis();
        if (timedOut) {
            timedOut = intConstants[1] != 0;
        }
        return was;
    }

}
