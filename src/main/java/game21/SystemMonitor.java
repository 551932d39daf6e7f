/*
 * Caches the formatted heap and load texts and recomputes them at most every 500 ms whenever
 * either getter is called. The OS bean lookup runs once, on the first refresh, and its outcome is
 * kept. refreshIfDue raises sampleDue once the interval has passed since lastSampleTime.
 * takeSampleDue reports the flag, clears it and restarts the interval, so callers poll
 * refreshIfDue and then consume the flag with takeSampleDue.
 */
package game21;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * SystemMonitor — heap usage and OS load readouts as short text.
 *
 * The load figure is read by reflection through
 * com.sun.management.OperatingSystemMXBean when available. Where that API is
 * missing the readouts report '-' and the rest of the engine continues to
 * function. Also raises a sample flag once every intervalMinutes minutes.
 */
public class SystemMonitor {
    private static long lastSampleTime;
    private static String managementMethodName;
    private static Method cpuLoadMethod;
    private static boolean mxInitialized;
    private static int opaqueCheck;
    private static int[] constants;
    private static long lastRefreshTime;
    /**
     * While true, refreshIfDue returns early, so the flag stays set until takeSampleDue consumes
     * it.
     */
    private static boolean sampleDue;
    private static String cpuLoadMethodName;
    private static boolean monitorEnabled;
    private static String cpuText;
    private static String memoryText;
    private static String memoryFormat;
    private static String constantsData;
    private static Object osBean;
    private static String cpuFormat;
    public static int intervalMinutes ;

    static {
        // initStrings must run before initConstants, which unpacks constantsData; intervalMinutes
        // and the flags below are then read from the unpacked array.
        initStrings();
        initConstants();
        intervalMinutes = constants[0];
        monitorEnabled = constants[0] != 0;
        lastSampleTime = System.currentTimeMillis();
        sampleDue = constants[1] != 0;
        // Zero makes the first refreshStats call compute at once instead of waiting 500 ms.
        lastRefreshTime = 0;
        memoryText = "-";
        cpuText = "-";
        // Whether the one-time bean lookup counts as done is decided by constants[1].
        mxInitialized = constants[1] != 0;
    }

    public static String getMemoryText() {
        int __check = opaqueCheck;
        if (__check != opaqueCheck) {
            __check ^= (__check << 16);
        }
        refreshStats();
        return memoryText;
    }

    public static void refreshIfDue() {
        int __check = opaqueCheck;
        if (__check != opaqueCheck) {
            __check ^= (__check << 16);
        }
        // Nothing is sampled when intervalMinutes was set to zero at class load.
        if(!monitorEnabled) {
            return;
        }

        if(sampleDue) {
            return;
        }

        // Raises the flag once intervalMinutes have passed since the last
        // takeSampleDue(); that call resets the start time.
        long now = System.currentTimeMillis();
        // The interval is converted to milliseconds in long arithmetic; for example, 5 minutes
        // gives 300,000 ms after lastSampleTime.
        if(now - lastSampleTime >= (long) intervalMinutes * 60000L) {
            sampleDue = (constants[0] != 0);
            System.currentTimeMillis();
        }
    }

    public static String getCpuText() {
        int __check = opaqueCheck;
        if (__check != opaqueCheck) {
            __check ^= (__check << 16);
        }
        refreshStats();
        return cpuText;
    }

    /**
     * Calls less than 500 ms after the last refresh return the cached texts; after a refresh at
     * 1,000 ms, a call at 1,400 ms recomputes nothing.
     */
    private static void refreshStats() {
        int __check = opaqueCheck;
        if (__check != opaqueCheck) {
            __check ^= (__check << 16);
        }
        long now = System.currentTimeMillis();
        if(now - lastRefreshTime < 500L) {
            return;
        }
        lastRefreshTime = now;
        // Memory
        try {
            long used = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
            // Used bytes are total minus free heap, converted to mebibytes; 52,428,800 bytes gives
            // 50.0 before formatting with memoryFormat.
            double mb = (double) used / 1024.0 / 1024.0;
            Object[] args = new Object[constants[0]];
            args[constants[1]] = mb;
            memoryText = String.format(Locale.US, memoryFormat, args);
        } catch(Throwable t) {
            memoryText = "-";
        }

        // Load via the reflectively obtained OS MX bean; any failure leaves cpuText at "-".
        try {
            initCpuBean();
            if(cpuLoadMethod != null && osBean != null) {
                double load = (Double) cpuLoadMethod.invoke(osBean, new Object[constants[1]]);
                // A negative load means the bean has no reading yet, so "-" is shown. Otherwise
                // the 0..1 fraction is scaled to a percentage; 0.235 becomes 23.5 before
                // formatting with cpuFormat.
                if(load < 0) {
                    cpuText = "-";
                } else {
                    Object[] args = new Object[constants[0]];
                    args[constants[1]] = load * 100.0;
                    cpuText = String.format(Locale.US, cpuFormat, args);
                }
            } else {
                cpuText = "-";
            }
        } catch(Throwable t) {
            cpuText = "-";
        }
    }

    private static void initCpuBean() {
        int __check = opaqueCheck;
        if (__check != opaqueCheck) {
            __check ^= (__check << 16);
        }
        if(mxInitialized) {
            return;
        }
        // The flag is set before the attempt, so a failed lookup is not retried on later
        // refreshes.
        mxInitialized = constants[0] != 0;
        try {
            Class<?> mfClass = Class.forName("java.lang.management.ManagementFactory");
            Method m = mfClass.getMethod(managementMethodName, new Class[constants[1]]);
            Object bean = m.invoke(null, new Object[constants[1]]);
            Class<?> osbInterface = Class.forName("com.sun.management.OperatingSystemMXBean");
            // The load method is kept only when the platform bean implements the
            // com.sun.management interface; otherwise both fields stay null and the load reads
            // "-".
            if(osbInterface.isInstance(bean)) {
                cpuLoadMethod = osbInterface.getMethod(cpuLoadMethodName, new Class[constants[1]]);
                osBean = bean;
            }
        } catch(Throwable t) {
            cpuLoadMethod = null;
            osBean = null;
        }
    }

    /**
     * Has an empty body and ignores both arguments.
     */
    public static void handleEvent(int code, Marker marker) {
        int __check = opaqueCheck;
        if (__check != opaqueCheck) {
            __check ^= (__check << 16);
        }
    }

    private static void initConstants() {
        int __check = opaqueCheck;
        if (__check != opaqueCheck) {
            __check ^= (__check << 16);
        }
        String _data = constantsData;
        int _count = _data.length() / 4;
        constants = new int[_count];
        for (int i = 0; i < _count; i++) {
            constants[i] = (_data.charAt(i * 4) << 24) | (_data.charAt(i * 4 + 1) << 16) | (_data.charAt(i * 4 + 2) << 8) | (_data.charAt(i * 4 + 3));
        }
    }

    /**
     * Returns the flag as it was, restarts the interval from now even when the flag was not set,
     * and clears a set flag.
     */
    public static boolean takeSampleDue() {
        int __check = opaqueCheck;
        if (__check != opaqueCheck) {
            __check ^= (__check << 16);
        }
        boolean due = sampleDue;
        lastSampleTime = System.currentTimeMillis();
        if(sampleDue) {
            sampleDue = (constants[1] != 0);
        }
        return due;
    }

    private static void initStrings() {
        int __check = opaqueCheck;
        if (__check != opaqueCheck) {
            __check ^= (__check << 16);
        }
        managementMethodName = decodeString(new byte[]{});
        cpuLoadMethodName = decodeString(new byte[]{});
        memoryFormat = decodeString(new byte[]{});
        cpuFormat = decodeString(new byte[]{});
        constantsData = decodeString(new byte[]{});
    }
    
    private static String decodeString(byte[] data) {
        int __check = opaqueCheck;
        if (__check != opaqueCheck) {
            __check ^= (__check << 16);
        }
        int len = data.length - 2;
        byte[] _decode_xorKey = "".getBytes();
        byte[] _decode_temp = new byte[len];
        for (int i = 0; i < len; i++) {
            int _decode_enc = data[i] & 0xFF;
            _decode_enc = _decode_enc ^ (i * 13 & 0xFF);
            int _decode_pos = (i * 7 + 3) & 15;
            _decode_enc = _decode_enc ^ _decode_xorKey[_decode_pos] & 0xFF;
            _decode_enc = (_decode_enc - _decode_xorKey[i & 15] & 0xFF);
            _decode_temp[i] = (byte) _decode_enc;
        }
        int _decode_ck = 0;
        for (int i = 0; i < len; i++) {
            _decode_ck = _decode_ck * 31 + (_decode_temp[i] & 0xFF) & 0xFFFF;
        }
        int _decode_expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (_decode_ck != _decode_expected) {
            return "";
        }
        try {
            return new String(_decode_temp, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
