/*
 * Keeps a sampling flag that checkInterval raises once intervalMinutes have passed and
 * pollAndReset consumes, and builds memory and CPU usage strings refreshed at most every 500 ms.
 * CPU load is read by reflection from the com.sun.management operating-system bean when present;
 * when it is absent, or on any failure, the text is "-". The static initializer takes the interval
 * and enabled state from intTable[0] and the initial flags from intTable[1].
 */
package game24;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 系统资源监控类
 * 负责监控以下指标：
 * - CPU（处理器）使用率
 * - 内存使用情况
 * 
 * 功能：
 * - 按间隔标记是否需要采样
 * - 提供数据格式化显示
 */
public class SystemMonitor {
    public static int intervalMinutes;
    private static long lastSampleTime;
    private static boolean sampleDue;
    private static long lastRefreshTime = 0;
    private static String memoryText = "-";
    private static String cpuText = "-";
    private static boolean beanInitialized;
    private static Object osBean;
    private static Method cpuLoadMethod;

    public static String getMemoryText() {
        refreshUsage();
        return memoryText;
    }

    public static void checkInterval() {
        // Does nothing while disabled or while a sample is pending, so the flag stays raised until
        // pollAndReset consumes it; the 60000L long multiplier avoids int overflow, since 40000
        // minutes is 2,400,000,000 ms.
        if(enabled&&sampleDue==false) {
            // 计算从上次采样到当前的时间差（毫秒）
            // 如果超过指定的间隔时间（intervalMinutes分钟），则标记需要采样
            if (System.currentTimeMillis() - lastSampleTime >= intervalMinutes * 60000L) {
                // 标记需要执行抽样
                sampleDue = intTable[0] != 0;
                
                System.currentTimeMillis();
            }
        }
    }

    /**
     * 获取CPU使用率文本表示
     * 调用此方法会刷新当前的CPU使用率数据
     */
    public static String getCpuText() {
        refreshUsage();
        return cpuText;
    }

    private static void refreshUsage() {
        long now;
        // After a refresh at 1000 ms, a call at 1400 ms returns the previous strings;
        // lastRefreshTime starting at 0 makes the first call refresh.
        if ((now = System.currentTimeMillis()) - lastRefreshTime < 500)
            return;
        lastRefreshTime = now;

        try {
            // Used heap is total minus free, shown in MiB: 52,428,800 bytes becomes 50.0 before
            // formatting.
            long usedMem = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
            Object[] memArgs = new Object[intTable[0]];
            memArgs[intTable[1]] = usedMem / 1024.0 / 1024.0;
            // Locale.US keeps the decimal separator a period whatever the device locale.
            memoryText = String.format(Locale.US, memoryFormat, memArgs);
        } catch (Throwable t) {
            memoryText = "-";
        }

        try {
            initOsBean();
            // Returning here leaves the freshly updated memoryText in place; only the CPU text
            // falls back.
            if (cpuLoadMethod == null || osBean == null) {
                cpuText = "-";
                return;
            }
            Double load = (Double) cpuLoadMethod.invoke(osBean, new Object[intTable[1]]);
            // A negative load is shown as unavailable; otherwise the fraction is scaled to
            // percent, e.g. 0.25 becomes 25.0.
            if (load.doubleValue() < 0) {
                cpuText = "-";
            } else {
                Object[] cpuArgs = new Object[intTable[0]];
                cpuArgs[intTable[1]] = load.doubleValue() * 100.0;
                cpuText = String.format(Locale.US, cpuFormat, cpuArgs);
            }
        } catch (Throwable t) {
            cpuText = "-";
        }
    }

    private static void initOsBean() {
        // The guard is set before the lookup, so a failed lookup is not retried and leaves both
        // fields null.
        if (beanInitialized)
            return;
        beanInitialized = intTable[0] != 0;

        try {
            // Reflection keeps this class loadable where java.lang.management or the com.sun bean
            // type is missing, and the bean is kept only if it is an instance of that type.
            Class mf = Class.forName("java.lang.management.ManagementFactory");
            Method getBean = mf.getMethod(osBeanMethodName, new Class[intTable[1]]);
            Object bean = getBean.invoke(null, new Object[intTable[1]]);

            Class osBeanClass = Class.forName("com.sun.management.OperatingSystemMXBean");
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
     * 事件处理接口（当前实现为空）
     * 
     * @param number 事件编号
     * @param tag 事件相关标签
     */
    public static void onEvent(int number, Tag tag) {
        // 空实现
    }

    /**
     * Method names looked up by initOsBean and format patterns used by refreshUsage, all decoded
     * at class load.
     */
    private static String cpuLoadMethodName;
    private static String encodedTable;
    private static int[] intTable;
    private static String osBeanMethodName;
    private static String memoryFormat;
    private static String cpuFormat;
    private static boolean enabled;

    private static void initStrings() {
        osBeanMethodName = decodeString(new byte[] {});
        cpuLoadMethodName = decodeString(new byte[] {});
        memoryFormat = decodeString(new byte[] {});
        cpuFormat = decodeString(new byte[] {});
        encodedTable = decodeString(new byte[] {});
    }

    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};

        for (int i = 0; i < len; i++) {
            decoded[i] = (byte)(((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF) & 0xFF);
        }

        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = (sum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }

        int expectedSum = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (sum != expectedSum) return "";

        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void decodeIntTable() {
        String s = encodedTable;
        int count = s.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = (s.charAt(i*4)   << 24) |
                          (s.charAt(i*4+1) << 16) |
                          (s.charAt(i*4+2) << 8)  |
                          (s.charAt(i*4+3));
        }
    }

    static {
        // initStrings runs first because decodeIntTable reads encodedTable, and the lines after it
        // read intTable.
        initStrings();
        decodeIntTable();
        intervalMinutes = intTable[0];
        enabled = intTable[0] != 0;
        // The first interval is measured from class initialization.
        lastSampleTime = System.currentTimeMillis();
        sampleDue = intTable[1] != 0;
        beanInitialized = intTable[1] != 0;
    }

    public static boolean pollAndReset() {
        boolean due = sampleDue;
        // The interval restarts from now on every call, pending or not, so polling more often than
        // the interval keeps checkInterval from ever raising the flag.
        lastSampleTime = System.currentTimeMillis();
        if (sampleDue)
            sampleDue = intTable[1] != 0;
        return due;
    }
}
