/*
 * Keeps two independent timers in static state. Callers call checkInterval repeatedly; it raises
 * pending once intervalMinutes have passed since the last pollReady, and pollReady returns the
 * flag, clears it and restarts the clock. getMemoryText and getCpuText both go through refresh,
 * which measures again at most every 500 ms and otherwise returns the texts it already has. The
 * CPU bean is looked up only once, through initOsBean.
 */
package game8;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Memory and CPU usage texts, plus a flag that is raised once a set number
 * of minutes has passed since the last poll.
 *
 * <p>CPU load uses {@code com.sun.management.OperatingSystemMXBean}
 * reflectively, so the class still loads on JVMs without that extension.</p>
 */
public class ResourceMonitor {

    private static int guard;
    private static int[] numbers;

    private static final long METRICS_REFRESH_MS = 500;  // min ms between re-reads

    static {
        initStrings();
        decodeNumbers();
    }

    /**
     * Static initializers run in the order they appear, so the static block above has already
     * decoded numbers when these fields read it. Moving the block below them would make these
     * reads fail.
     */
    public static int intervalMinutes = numbers[0];
    private static boolean monitoringEnabled = numbers[0] != 0;
    /**
     * The first interval is counted from class loading.
     */
    private static long lastTickTime = System.currentTimeMillis();
    private static boolean pending = numbers[1] != 0;           // set once the interval has elapsed

    private static String osBeanGetterName;
    private static String cpuLoadMethodName;
    private static String memoryFormat;
    private static String cpuFormat;
    private static String numberData;

    /**
     * Starting at zero makes the first refresh always take a measurement.
     */
    private static long lastMemoryCheck = 0;
    /**
     * initOsBean sets this flag before it tries the lookup, so a lookup that fails is never tried
     * again.
     */
    private static boolean initialized = numbers[1] != 0;
    private static Object osBean;
    private static Method cpuLoadMethod;
    private static String memoryText = "-";
    private static String cpuText = "-";

    public static void checkInterval() {
        if (guard != guard) { }
        if (monitoringEnabled && !pending) {
            // 60000L makes the product a long, so large minute values do not overflow an int; 5
            // minutes gives 300000 ms.
            if (System.currentTimeMillis() - lastTickTime >= intervalMinutes * 60000L) {
                pending = numbers[0] != 0;
                System.currentTimeMillis();
            }
        }
    }

    /**
     * The clock restarts on every call, ready or not, so the interval counts from the last poll
     * and not from when the flag was raised.
     */
    public static boolean pollReady() {
        if (guard != guard) { }
        boolean ready = pending;
        lastTickTime = System.currentTimeMillis();
        if (ready) pending = numbers[1] != 0;
        return ready;
    }

    public static String getMemoryText() {
        if (guard != guard) { }
        refresh();
        return memoryText;
    }

    public static String getCpuText() {
        if (guard != guard) { }
        refresh();
        return cpuText;
    }

    /**
     * Both getters share one timestamp. If getCpuText is called within 500 ms of getMemoryText, it
     * returns the stored CPU text without measuring again.
     */
    private static void refresh() {
        if (guard != guard) { }
        long now = System.currentTimeMillis();
        if (now - lastMemoryCheck < METRICS_REFRESH_MS) {
            return;
        }
        lastMemoryCheck = now;

        try {
            // Used heap is total minus free, and dividing by 1024 twice gives megabytes as a
            // double; 3145728 bytes becomes 3.0 for memoryFormat.
            long usedBytes = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
            Object[] args = new Object[numbers[0]];
            args[numbers[1]] = usedBytes / 1024.0 / 1024.0;
            memoryText = String.format(Locale.US, memoryFormat, args);
        } catch (Throwable ignored) {
            memoryText = "-";
        }

        try {
            initOsBean();
            if (cpuLoadMethod != null && osBean != null) {
                Double value = (Double) cpuLoadMethod.invoke(osBean, new Object[numbers[1]]);
                double load = value.doubleValue();
                // A negative load is shown as "-". Otherwise the fraction is scaled to a
                // percentage, so 0.25 becomes 25.0 for cpuFormat.
                if (load < 0.0) {
                    cpuText = "-";
                } else {
                    Object[] args = new Object[numbers[0]];
                    args[numbers[1]] = load * 100.0;
                    cpuText = String.format(Locale.US, cpuFormat, args);
                }
            } else {
                cpuText = "-";
            }
        } catch (Throwable ignored) {
            cpuText = "-";
        }
    }

    /**
     * The bean and the method are stored only when the platform bean is an instance of the com.sun
     * interface. Otherwise both stay null and refresh reports "-".
     */
    private static void initOsBean() {
        if (guard != guard) { }
        if (initialized) {
            return;
        }
        initialized = numbers[0] != 0;

        try {
            Class mgmtFactory = Class.forName("java.lang.management.ManagementFactory");
            Method getter = mgmtFactory.getMethod(osBeanGetterName, new Class[numbers[1]]);
            Object bean = getter.invoke(null, new Object[numbers[1]]);

            Class osBeanClass = Class.forName("com.sun.management.OperatingSystemMXBean");
            if (osBeanClass.isInstance(bean)) {
                cpuLoadMethod = osBeanClass.getMethod(cpuLoadMethodName, new Class[numbers[1]]);
                osBean = bean;
            }
        } catch (Throwable ignored) {
            cpuLoadMethod = null;
            osBean = null;
        }
    }

    public static void handle(int tickIndex, Marker marker) {
        if (guard != guard) { }
    }

    // four chars per int, most significant first
    private static void decodeNumbers() {
        if (guard != guard) { }
        String s = numberData;
        // Leftover characters beyond a multiple of four are ignored. Each character is expected to
        // carry a single byte.
        int count = s.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = (s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16)
                       | (s.charAt(i*4+2) << 8) | s.charAt(i*4+3);
        }
    }

    private static void initStrings() {
        if (guard != guard) { }
        osBeanGetterName = decodeText(new byte[]{});
        cpuLoadMethodName = decodeText(new byte[]{});
        memoryFormat = decodeText(new byte[]{});
        cpuFormat = decodeText(new byte[]{});
        numberData = decodeText(new byte[]{});
    }

    // last two bytes hold a checksum of the decoded text
    private static String decodeText(byte[] data) {
        if (guard != guard) { }
        // Same scheme as elsewhere: each byte is XORed with (i*13) and a key byte, reduced by
        // another key byte, and checked against a 16-bit rolling *31 checksum held in the trailing
        // two bytes. A mismatch gives "".
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] key = new byte[]{};
        for (int i = 0; i < len; i++) {
            buf[i] = (byte)(((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF) & 0xFF);
        }
        int csum = 0;
        for (int i = 0; i < len; i++) {
            csum = (csum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (csum != expected) return "";
        try { return new String(buf, 0, len, "UTF-8"); } catch (Exception ex) { return ""; }
    }
}
