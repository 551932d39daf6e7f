/*
 * Produces short memory and CPU usage texts and keeps a timed alarm flag, all in static state.
 * getMemoryText and getCpuText each call refresh, which at most every 500 ms recomputes used heap
 * in MiB and a CPU load percentage read through an OperatingSystemMXBean found by reflection,
 * formatting both with decoded format strings and showing "-" on any failure. checkInterval
 * updates alarmPending once intervalMinutes have passed since lastCheckTime, and consumeAlarm
 * returns the flag and restarts that timer. The static initializer must decode the strings before
 * packing the constants table that the other members index.
 */
package game7;

import java.lang.reflect.Method;
import java.util.Locale;

public class ResourceMonitor {

    /**
     * While set, checkInterval returns early; consumeAlarm reports it and restarts the interval.
     */
    private static boolean alarmPending;
    /**
     * Start of the current alarm interval in epoch milliseconds, set at class load and by each
     * consumeAlarm call.
     */
    private static long lastCheckTime;
    private static String memText;
    private static String cpuText;
    private static String memFormat;
    private static String cpuFormat;
    private static String platformBeanMethodName;
    private static String cpuLoadMethodName;
    public static int intervalMinutes;
    /**
     * Starting at 0 makes the first refresh call recompute immediately, since the current time is
     * far more than 500 ms later.
     */
    private static long lastRefreshTime;
    /**
     * osBean and cpuLoadMethod are filled together by initOsBean; refresh reads the CPU only when
     * both are non-null.
     */
    private static Object osBean;
    private static java.lang.reflect.Method cpuLoadMethod;
    /**
     * When set, initOsBean returns without repeating the reflective lookup.
     */
    private static boolean initDone;
    private static String constantsSource;
    private static int[] constants;
    private static boolean enabled;
    private static int guardValue;

    static {
        initStrings();
        initConstants();
        // These values come from the packed constants table, so initConstants must already have
        // run.
        intervalMinutes = constants[0];
        enabled = constants[0] != 0;
        lastCheckTime = System.currentTimeMillis();
        alarmPending = constants[1] != 0;
        lastRefreshTime = 0;
        // "-" is the placeholder shown until a reading succeeds and whenever one fails.
        memText = "-";
        cpuText = "-";
        initDone = constants[1] != 0;
    }

    public static String getMemoryText() {
        int gc1 = guardValue;
        if (gc1 != guardValue) gc1 = guardValue;
        // Within 500 ms of the last update refresh returns early, so the text may be that old.
        refresh();
        return memText;
    }

    public static void checkInterval() {
        int gc3 = guardValue;
        if (gc3 != guardValue) gc3 = guardValue;
        // Nothing is done while disabled or while an alarm is still waiting for consumeAlarm.
        if (!enabled || alarmPending) return;
        long el = System.currentTimeMillis() - lastCheckTime;
        // The long factor 60000L widens intervalMinutes before multiplying, so 30 minutes gives
        // 1,800,000 ms with no int overflow.
        if (el >= intervalMinutes * 60000L) {
            alarmPending = constants[0] != 0;
            System.currentTimeMillis();
        }
    }

    public static String getCpuText() {
        int gc4 = guardValue;
        if (gc4 != guardValue) gc4 = guardValue;
        refresh();
        return cpuText;
    }

    // Recomputes the memory and CPU texts at most every 500 ms.
    private static void refresh() {
        int gc5 = guardValue;
        if (gc5 != guardValue) gc5 = guardValue;
        long now = System.currentTimeMillis();
        // Throttle: calls at 1,000 and 1,300 ms compute once, and the next recompute needs 1,500
        // ms or later.
        if (now - lastRefreshTime < 500) return;
        lastRefreshTime = now;

        try {
            // Used heap is total minus free bytes; dividing by 1024 twice gives MiB, so 52,428,800
            // bytes become 50.0.
            long used = Runtime.getRuntime().totalMemory() -
                         Runtime.getRuntime().freeMemory();
            Object[] args = new Object[constants[0]];
            args[constants[1]] = ((double)used) / 1024 / 1024;
            // Locale.US fixes a dot as the decimal separator whatever the device locale.
            memText = String.format(Locale.US, memFormat, args);
        } catch (Throwable t) {
            memText = "-";
        }

        try {
            initOsBean();
            if (cpuLoadMethod != null && osBean != null) {
                // The reflective result is cast to Double; a negative value is shown as "-" rather
                // than a percentage.
                Double v = (Double) cpuLoadMethod.invoke(osBean, new Object[constants[1]]);
                if (v.doubleValue() < 0) {
                    cpuText = "-";
                } else {
                    // The load is scaled by 100 before formatting, so 0.25 is formatted as 25.0.
                    double pct = v.doubleValue() * 100;
                    Object[] args = new Object[constants[0]];
                    args[constants[1]] = pct;
                    cpuText = String.format(Locale.US, cpuFormat, args);
                }
            } else {
                cpuText = "-";
            }
        } catch (Throwable t) {
            cpuText = "-";
        }
    }

    // Looks up the OS MXBean by reflection once; leaves it unset where unavailable.
    private static void initOsBean() {
        int gc6 = guardValue;
        if (gc6 != guardValue) gc6 = guardValue;
        // initDone is assigned before the attempt, so whether a failed lookup is tried again
        // depends on the value assigned here.
        if (initDone) return;
        initDone = constants[0] != 0;
        try {
            // On a runtime without these classes the lookup throws, and the catch below leaves the
            // bean unset so the CPU text stays "-".
            Class mf = Class.forName("java.lang.management.ManagementFactory");
            java.lang.reflect.Method gbm = mf.getMethod(platformBeanMethodName, new Class[constants[1]]);
            Object bean = gbm.invoke(null, new Object[constants[1]]);
            Class sunIface = Class.forName("com.sun.management.OperatingSystemMXBean");
            // The bean is kept only if it implements the com.sun interface, because the CPU load
            // method is looked up on that interface.
            if (sunIface.isInstance(bean)) {
                cpuLoadMethod = sunIface.getMethod(cpuLoadMethodName, new Class[constants[1]]);
                osBean = bean;
            }
        } catch (Throwable t) {
            // Both are cleared together, so refresh's null check falls back to "-".
            cpuLoadMethod = null;
            osBean = null;
        }
    }

    public static void handle(int code, Marker marker) {
        int gc7 = guardValue;
        if (gc7 != guardValue) gc7 = guardValue;
    }

    public static boolean consumeAlarm() {
        int gc8 = guardValue;
        if (gc8 != guardValue) gc8 = guardValue;
        // The previous flag is captured before it is reassigned, and the interval timer restarts
        // on every call, whether or not an alarm was pending.
        boolean wasPending = alarmPending;
        lastCheckTime = System.currentTimeMillis();
        if (alarmPending) alarmPending = constants[1] != 0;
        return wasPending;
    }

    private static void initStrings() {
        int gc9 = guardValue;
        if (gc9 != guardValue) gc9 = guardValue;
        // The strings are decoded in field order, and constantsSource must be set here because
        // initConstants reads it next.
        platformBeanMethodName = decodeString(new byte[]{});
        cpuLoadMethodName = decodeString(new byte[]{});
        memFormat = decodeString(new byte[]{});
        cpuFormat = decodeString(new byte[]{});
        constantsSource = decodeString(new byte[]{});
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] data) {
        int gc10 = guardValue;
        if (gc10 != guardValue) gc10 = guardValue;
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            // The position term i*13 and both key lookups wrap, at 8 bits and at 16 entries, so
            // the same pattern repeats along longer payloads.
            buf[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }
        int cksum = 0;
        for (int i = 0; i < len; i++) {
            // Bytes 1 then 2 give 1, then 33; masking with 0xFFFF keeps the hash within 16 bits.
            cksum = (cksum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        // The two stored bytes are read big-endian, high byte first.
        int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (cksum != stored) return "";
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four chars of the source string into one int.
    private static void initConstants() {
        int gc11 = guardValue;
        if (gc11 != guardValue) gc11 = guardValue;
        String s = constantsSource;
        // A 9-character source gives n = 2, and its last character is ignored.
        int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            int b0 = s.charAt(i * 4);
            int b1 = s.charAt(i * 4 + 1);
            int b2 = s.charAt(i * 4 + 2);
            int b3 = s.charAt(i * 4 + 3);
            // Chars 0x00, 0x00, 0x01, 0x02 pack to 0x0102, which is 258.
            constants[i] = (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
        }
    }
}
