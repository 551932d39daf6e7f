/*
 * Produces display strings for used heap memory and CPU load, and keeps a periodic due flag.
 * getMemoryText and getCpuText both run sampleUsage, which resamples at most every 500 ms and
 * otherwise returns the cached strings. CPU load is read by reflection from the platform's
 * OperatingSystemMXBean and falls back to "-". refreshDue, also reached through update, raises
 * sampleDue once intervalMinutes have passed since lastSampleTime. consumePending reports and
 * clears that flag and restarts the interval. The static block must decode the strings and build
 * keys before anything reads them.
 */
package game16;

import java.lang.reflect.Method;
import java.util.Locale;

public class ResourceMonitor {
    private static long lastSampleTime;
    private static boolean sampleDue;
    private static long lastMemorySample;
    private static String memoryText;
    private static String cpuText;
    private static boolean initialized;
    private static Object osBean;
    private static Method loadMethod;
    public static int intervalMinutes;
    private static boolean enabled;

    private static String beanFactoryMethodName;
    private static String loadMethodName;
    private static String memoryFormat;
    private static String cpuFormat;
    private static String keyData;

    public static String getMemoryText() {
        sampleUsage();
        return memoryText;
    }

    public static void refreshDue() {
        // Returning while already due keeps the flag set until consumePending takes it.
        if (!enabled || sampleDue) {
            return;
        }
        long now = System.currentTimeMillis();
        // The L suffix makes the product a long, so a large minute count cannot overflow int; 5
        // minutes gives 300000 ms.
        if (now - lastSampleTime >= intervalMinutes * 60000L) {
            sampleDue = keys[0] != 0;
        }
    }

    public static String getCpuText() {
        sampleUsage();
        return cpuText;
    }

    private static void sampleUsage() {
        long now = System.currentTimeMillis();
        // lastMemorySample starts at 0, so the first call always samples; calls within 500 ms of
        // the last sample reuse both cached strings.
        if (now - lastMemorySample < 500L) {
            return;
        }
        lastMemorySample = now;
        try {
            long totalMemory = Runtime.getRuntime().totalMemory();
            long freeMemory = Runtime.getRuntime().freeMemory();
            long usedMemory = totalMemory - freeMemory;
            Object[] args = new Object[keys[0]];
            // Bytes become mebibytes here: 3145728 used bytes give 3.0. Locale.US keeps the
            // decimal point a period whatever the device locale.
            args[keys[1]] = usedMemory / 1024.0 / 1024.0;
            memoryText = String.format(Locale.US, memoryFormat, args);
        } catch (Throwable e) {
            memoryText = "-";
        }
        try {
            initOsBean();
            if (loadMethod != null && osBean != null) {
                double load = ((Double) loadMethod.invoke(osBean, new Object[keys[1]])).doubleValue();
                // A negative reading is shown as "-" rather than formatted; otherwise a load of
                // 0.25 becomes 25.0.
                if (load < 0.0) {
                    cpuText = "-";
                } else {
                    Object[] args = new Object[keys[0]];
                    args[keys[1]] = load * 100.0;
                    cpuText = String.format(Locale.US, cpuFormat, args);
                }
            } else {
                cpuText = "-";
            }
        } catch (Throwable cpuError) {
            cpuText = "-";
        }
    }

    private static void initOsBean() {
        if (initialized) {
            return;
        }
        // The flag is set before the lookup, so when it is true a failed lookup is not retried on
        // later samples.
        initialized = keys[0] != 0;
        try {
            Class managementFactory = Class.forName("java.lang.management.ManagementFactory");
            Method beanMethod = managementFactory.getMethod(beanFactoryMethodName, new Class[keys[1]]);
            Object bean = beanMethod.invoke(null, new Object[keys[1]]);
            Class osBeanClass = Class.forName("com.sun.management.OperatingSystemMXBean");
            // The bean is kept only if it implements the com.sun.management interface, whose
            // method is then looked up by name; otherwise both fields stay null and the CPU text
            // is "-".
            if (osBeanClass.isInstance(bean)) {
                loadMethod = osBeanClass.getMethod(loadMethodName, new Class[keys[1]]);
                osBean = bean;
            }
        } catch (Throwable e) {
            loadMethod = null;
            osBean = null;
        }
    }

    public static void handle(int action, Marker msg) {
        // no-op
    }

    private static int[] keys;

    // Packs each group of four chars of keyData into one int.
    private static void initKeys() {
        String s = keyData;
        keys = new int[s.length() / 4];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    static {
        initStrings();
        initKeys();
        intervalMinutes = keys[0];
        enabled = keys[0] != 0;
        lastSampleTime = System.currentTimeMillis();
        sampleDue = keys[1] != 0;
        lastMemorySample = 0L;
        memoryText = "-";
        cpuText = "-";
        initialized = keys[1] != 0;
    }

    public static boolean consumePending() {
        boolean pending = sampleDue;
        // The interval restarts from this call whether or not a sample was pending.
        lastSampleTime = System.currentTimeMillis();
        if (sampleDue) {
            sampleDue = keys[1] != 0;
        }
        return pending;
    }

    private static void initStrings() {
        beanFactoryMethodName = decodeString(new byte[]{});
        loadMethodName = decodeString(new byte[]{});
        memoryFormat = decodeString(new byte[]{});
        cpuFormat = decodeString(new byte[]{});
        keyData = decodeString(new byte[]{});
    }

    private static String decodeString(byte[] b) {
        int len = b.length - 2;
        byte[] c = new byte[len];
        byte[] d = new byte[]{};
        for (int i = 0; i < len; i++) {
            c[i] = (byte) (((b[i] & 0xff) ^ ((i * 13) & 0xff) ^ (d[(i * 7 + 3) & 0xf] & 0xff)) - (d[i & 0xf] & 0xff) & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (c[i] & 0xff)) & 0xffff;
        }
        if (checksum != ((b[len] & 0xff) << 8 | (b[len + 1] & 0xff))) {
            return "";
        }
        try {
            return new String(c, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    public static void update() {
        refreshDue();
    }
}
