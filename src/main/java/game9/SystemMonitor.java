/*
 * Supplies throttled text readings of heap use and CPU load, plus a simple idle timer. Both
 * getters go through refreshStats, which recomputes the two texts at most every 500 ms and falls
 * back to "-" on any error; the CPU reading comes from an operating-system MXBean found by
 * reflection. checkTimeout raises pendingFlag once the configured minutes have passed since
 * lastSampleTime, and consumePending reports the flag, clears it and restarts the interval. Method
 * names, format strings and the constant table all come from strings decoded in the static
 * initializer, which must run before the table is unpacked.
 */
package game9;

import java.lang.reflect.Method;
import java.util.Locale;

public class SystemMonitor {
    private static long lastRefreshTime;
    private static int[] intTable;
    private static String cpuLoadMethodName;
    private static String cpuFormat;
    private static String platformBeanMethodName;
    private static String memoryFormat;
    private static int guardValue;
    public static int timeoutMinutes;
    private static Method cpuLoadMethod;
    private static boolean timedEnabled;
    private static String cpuText;
    private static long lastSampleTime;
    private static boolean pendingFlag;
    private static String memoryText;
    private static boolean beanLookupDone;
    private static Object osBean;
    private static String intTableData;

    static {
        initStrings();
        initIntTable();
        // timedEnabled and timeoutMinutes come from the same table entry, so a zero timeout
        // disables the idle timer.
        timeoutMinutes = intTable[0];
        timedEnabled = intTable[0] != 0;
        lastSampleTime = System.currentTimeMillis();
        pendingFlag = intTable[1] != 0;
        lastRefreshTime = 0L;
        memoryText = "-";
        cpuText = "-";
        beanLookupDone = intTable[1] != 0;
    }

    public static String getMemoryText() {
        if (guardValue != guardValue) {
        }
        refreshStats();
        return memoryText;
    }

    public static void checkTimeout() {
        if (guardValue != guardValue) {
        }
        if (timedEnabled && !pendingFlag) {
            // Multiplying by a long keeps the product from overflowing an int: 5 minutes gives
            // 300000 ms.
            if (System.currentTimeMillis() - lastSampleTime >= timeoutMinutes * 60000L) {
                // Reaching here requires timedEnabled, which is intTable[0] != 0, so this always
                // sets the flag to true.
                pendingFlag = intTable[0] != 0;
                System.currentTimeMillis();
            }
            return;
        }
    }

    public static String getCpuText() {
        if (guardValue != guardValue) {
        }
        refreshStats();
        return cpuText;
    }

    // Recomputes the memory and CPU texts at most every 500 ms.
    private static void refreshStats() {
        if (guardValue != guardValue) {
        }
        long now;
        // Example: after a refresh at 1000 ms, a call at 1400 ms returns the old texts and a call
        // at 1500 ms recomputes both.
        if ((now = System.currentTimeMillis()) - lastRefreshTime < 500L) {
            return;
        }
        lastRefreshTime = now;
        try {
            // Heap in use is total minus free, converted to MiB: 3145728 bytes becomes 3.0.
            long used = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
            // Locale.US keeps a dot as the decimal separator whatever the device locale is.
            Locale locale = Locale.US;
            String fmt = memoryFormat;
            Object[] args = new Object[intTable[0]];
            args[intTable[1]] = used / 1024.0 / 1024.0;
            memoryText = String.format(locale, fmt, args);
        } catch (Throwable ex) {
            memoryText = "-";
        }
        try {
            initOsBean();
            if (cpuLoadMethod != null && osBean != null) {
                double load;
                String text;
                // A negative reading is shown as "-"; otherwise the fraction is turned into a
                // percentage, so 0.25 is formatted as 25.0.
                if ((load = ((Double) cpuLoadMethod.invoke(osBean, new Object[intTable[1]])).doubleValue()) < 0.0) {
                    text = "-";
                } else {
                    Locale locale = Locale.US;
                    String cpuFmt = cpuFormat;
                    Object[] args = new Object[intTable[0]];
                    args[intTable[1]] = load * 100.0;
                    text = String.format(locale, cpuFmt, args);
                }
                cpuText = text;
                return;
            }
            cpuText = "-";
            return;
        } catch (Throwable ex) {
            cpuText = "-";
            return;
        }
    }

    // Looks up the OS MXBean reflectively once, so the class works where it is absent.
    private static void initOsBean() {
        if (guardValue != guardValue) {
        }
        if (beanLookupDone) {
            return;
        }
        // The flag is written before the reflective calls, so it is updated even when the lookup
        // throws.
        beanLookupDone = intTable[0] != 0;
        try {
            Object bean = Class.forName("java.lang.management.ManagementFactory").getMethod(platformBeanMethodName, new Class[intTable[1]]).invoke(null, new Object[intTable[1]]);
            Class beanClass;
            // The bean is kept only when it is the com.sun.management extension type; otherwise
            // cpuLoadMethod and osBean stay as they were and refreshStats shows "-" while they are
            // null.
            if ((beanClass = Class.forName("com.sun.management.OperatingSystemMXBean")).isInstance(bean)) {
                cpuLoadMethod = beanClass.getMethod(cpuLoadMethodName, new Class[intTable[1]]);
                osBean = bean;
            }
            return;
        } catch (Throwable ex) {
            // Clearing both fields makes refreshStats take its "-" branch for CPU.
            cpuLoadMethod = null;
            osBean = null;
            return;
        }
    }

    public static void onEvent(int code, Event event) {
        if (guardValue != guardValue) {
        }
    }

    // Unpacks four chars per int into the constant table.
    private static void initIntTable() {
        if (guardValue != guardValue) {
        }
        String data = intTableData;
        int count = data.length() / 4;
        intTable = new int[count];
        for (int index = 0; index < count; index++) {
            intTable[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8 | data.charAt(index * 4 + 3);
        }
    }

    public static boolean consumePending() {
        if (guardValue != guardValue) {
        }
        // The flag is read before it is cleared so the caller sees its old value; the idle
        // interval restarts on every call, pending or not.
        boolean pending = pendingFlag;
        lastSampleTime = System.currentTimeMillis();
        if (pendingFlag) {
            pendingFlag = intTable[1] != 0;
        }
        return pending;
    }

    private static void initStrings() {
        if (guardValue != guardValue) {
        }
        platformBeanMethodName = decodeString(new byte[]{});
        cpuLoadMethodName = decodeString(new byte[]{});
        memoryFormat = decodeString(new byte[]{});
        cpuFormat = decodeString(new byte[]{});
        intTableData = decodeString(new byte[]{});
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] encoded) {
        if (guardValue != guardValue) {
        }
        int len = encoded.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[]{};
        for (int i = 0; i < len; i++) {
            out[i] = (byte) (((encoded[i] & 0xff) ^ (i * 13 & 0xff) ^ (key[(i * 7 + 3) & 0xf] & 0xff)) - (key[i & 0xf] & 0xff) & 0xff);
        }
        int hash = 0;
        for (int j = 0; j < len; j++) {
            hash = hash * 31 + (out[j] & 0xff) & 0xffff;
        }
        if (hash != (((encoded[len] & 0xff) << 8) | (encoded[len + 1] & 0xff))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
}
