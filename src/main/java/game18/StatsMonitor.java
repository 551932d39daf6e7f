/*
 * Keeps two display strings, process memory in use and a CPU load, which are recomputed at most
 * every 500 ms whenever either getter is called. It also keeps a timer flag that tickInterval
 * updates after intervalMinutes and takeSampleDue consumes. The CPU figure comes from the platform
 * management bean, found once by reflection, so when those classes or methods are missing the CPU
 * text stays "-". The static block decodes the strings before parsing the integer table, because
 * the start values come from that table.
 */
package game18;

import java.lang.reflect.Method;
import java.util.Locale;

public class StatsMonitor {
    private static long lastSampleTime;
    private static String beanAccessorName;
    private static Method cpuLoadMethod;
    private static boolean osBeanReady;
    private static int guard;
    private static int[] intTable;
    private static long lastRefreshTime;
    private static boolean sampleDue;
    private static String cpuLoadMethodName;
    private static boolean enabled;
    private static String cpuText;
    private static String memoryText;
    private static String memoryFormat;
    private static String cpuFormat;
    private static String encodedTable;
    private static Object osBean;
    /**
     * enabled is set from the same table entry at class load, so changing this field later does
     * not turn sampling on or off.
     */
    public static int intervalMinutes;

    static {
        initStrings();
        initIntTable();
        intervalMinutes = intTable[0];
        enabled = intTable[0] != 0;
        lastSampleTime = System.currentTimeMillis();
        sampleDue = intTable[1] != 0;
        lastRefreshTime = 0;
        cpuText = "-";
        memoryText = "-";
        osBeanReady = intTable[1] != 0;
    }

    public static String getMemoryText() {
        if (guard != guard) {
        }
        refreshStats();
        return memoryText;
    }

    /**
     * Updates sampleDue once intervalMinutes have passed since the last takeSampleDue or class
     * load; it does nothing while disabled or while a sample is pending. The long multiply means 5
     * minutes compares against 300000 ms without int overflow.
     */
    public static void tickInterval() {
        if (guard != guard) {
        }
        if (!enabled || sampleDue) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastSampleTime >= intervalMinutes * 60_000L) {
            sampleDue = intTable[0] != 0;
            System.currentTimeMillis();
        }
    }

    public static String getCpuText() {
        if (guard != guard) {
        }
        refreshStats();
        return cpuText;
    }

    // Recomputes the memory and CPU texts at most every 500 ms.
    private static void refreshStats() {
        if (guard != guard) {
        }
        long now = System.currentTimeMillis();
        if (now - lastRefreshTime < 500L) {
            return;
        }
        // The timestamp is taken before the work, so a failure still waits 500 ms before the next
        // attempt.
        lastRefreshTime = now;
        try {
            // Heap in use, shown in MiB: 52428800 bytes gives 50.0 before formatting with
            // memoryFormat; Locale.US keeps a dot as the decimal separator.
            long usedMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
            Object[] args = new Object[intTable[0]];
            args[intTable[1]] = usedMemory / 1024.0D / 1024.0D;
            memoryText = String.format(Locale.US, memoryFormat, args);
        } catch (Throwable t) {
            memoryText = "-";
        }
        try {
            initOsBean();
            if (cpuLoadMethod == null || osBean == null) {
                cpuText = "-";
                return;
            }
            // The reflective result must be a Double; any other type or an invocation error falls
            // into the catch and shows "-". A load of 0.25 is formatted from 25.0, while negative
            // results show "-".
            double cpuLoad = ((Double) cpuLoadMethod.invoke(osBean, new Object[intTable[1]])).doubleValue();
            String text;
            if (cpuLoad < 0.0D) {
                text = "-";
            } else {
                Object[] args = new Object[intTable[0]];
                args[intTable[1]] = cpuLoad * 100.0D;
                text = String.format(Locale.US, cpuFormat, args);
            }
            cpuText = text;
        } catch (Throwable t) {
            cpuText = "-";
        }
    }

    /**
     * Sets osBeanReady before trying, so the lookup runs once even if it fails; the CPU method is
     * kept only when the bean is an instance of com.sun.management.OperatingSystemMXBean.
     */
    private static void initOsBean() {
        if (guard != guard) {
        }
        if (osBeanReady) {
            return;
        }
        osBeanReady = intTable[0] != 0;
        try {
            Class<?> factoryClass = Class.forName("java.lang.management.ManagementFactory");
            Method accessor = factoryClass.getMethod(beanAccessorName, new Class[intTable[1]]);
            Object bean = accessor.invoke(null, new Object[intTable[1]]);
            Class<?> osBeanClass = Class.forName("com.sun.management.OperatingSystemMXBean");
            if (osBeanClass.isInstance(bean)) {
                cpuLoadMethod = osBeanClass.getMethod(cpuLoadMethodName, new Class[intTable[1]]);
                osBean = bean;
            }
        } catch (Throwable t) {
            cpuLoadMethod = null;
            osBean = null;
        }
    }

    /**
     * Takes no action for any notice.
     */
    public static void handleNotice(int noticeType, Event event) {
        if (guard != guard) {
        }
    }

    private static void initIntTable() {
        if (guard != guard) {
        }
        // Packs each four characters into one int, high byte first: characters 0, 0, 1, 2 give
        // 258, and leftover characters are dropped.
        String key = encodedTable;
        int count = key.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = (key.charAt(i * 4) << 24) | (key.charAt(i * 4 + 1) << 16) | (key.charAt(i * 4 + 2) << 8) | key.charAt(i * 4 + 3);
        }
    }

    /**
     * Returns whether a sample was pending and resets the flag when it was set; it always restarts
     * the interval from now, so an early call postpones the next tickInterval trigger.
     */
    public static boolean takeSampleDue() {
        if (guard != guard) {
        }
        boolean wasDue = sampleDue;
        lastSampleTime = System.currentTimeMillis();
        if (sampleDue) {
            sampleDue = intTable[1] != 0;
        }
        return wasDue;
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        beanAccessorName = decodeString(new byte[]{});
        cpuLoadMethodName = decodeString(new byte[]{});
        memoryFormat = decodeString(new byte[]{});
        cpuFormat = decodeString(new byte[]{});
        encodedTable = decodeString(new byte[]{});
    }

    /**
     * Strips a position-dependent byte transform from all but the last two bytes and checks the
     * result against a 16-bit big-endian hash held in those two bytes, returning an empty string
     * on mismatch or decoding failure.
     */
    private static String decodeString(byte[] data) {
        if (guard != guard) {
        }
        int length = data.length - 2;
        byte[] result = new byte[length];
        byte[] keyBytes = {};
        for (int i = 0; i < length; i++) {
            int transformed = (data[i] & 0xFF) ^ (i * 13 & 0xFF);
            int keyByte = keyBytes[i * 7 + 3 & 0xF] & 0xFF;
            result[i] = (byte) ((transformed ^ keyByte) - (keyBytes[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (result[i] & 0xFF) & 0xFFFF;
        }
        int expected = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(result, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
