/*
 * Keeps cached text readings of used heap memory and system CPU load, plus a timer flag. The
 * getters call refresh, which rebuilds both texts at most every 500 ms and falls back to "-" on
 * any failure. CPU load comes from a management bean that is found once by reflection and kept in
 * static fields. Separately, checkInterval raises a flag once the configured number of minutes has
 * passed since the interval start, and consumeFlag reports the flag, clears it and restarts the
 * interval.
 */
package app.strings;

import java.lang.reflect.Method;
import java.util.Locale;

public class ResourceMonitor {
    public static int intervalMinutes;
    private static String _beanGetterName;
    private static String _cpuMethodName;
    private static String MEMORY_FORMAT;
    private static String CPU_FORMAT;
    private static String _numberData;
    private static int[] _setDrawFlag;
    // Opaque check value; the comparisons against itself are never true.
    private static int guard;
    private static long _intervalStart;
    private static String _memoryText;
    private static String _cpuText;
    private static long _lastRefresh;
    private static Object _osBean;
    private static Method _cpuMethod;
    private static boolean _beanResolved;
    private static boolean _enabled;
    private static boolean _flagged;
    
    static {
        // Order matters: decodeNumbers reads the _numberData field set by initStrings, and the
        // assignments below read the table it builds.
        initStrings();
        decodeNumbers();
        intervalMinutes = _setDrawFlag[0];
        _enabled = (_setDrawFlag[0] != 0);
        // The first interval is timed from class load; consumeFlag restarts it.
        _intervalStart = System.currentTimeMillis();
        ResourceMonitor._flagged = (_setDrawFlag[1] != 0);
        _lastRefresh = 0L;
        ResourceMonitor._memoryText = "-";
        ResourceMonitor._cpuText = "-";
        ResourceMonitor._beanResolved = (_setDrawFlag[1] != 0);
    }
    
    public static void handleEvent(final int n, final Marker marker) {
        if (guard != guard) {
        }
    }
    
    public static String getMemoryText() {
        if (guard != guard) {
        }
        // Memory and CPU share one throttle, so calling both getters within 500 ms returns texts
        // from the same refresh.
        refresh();
        return ResourceMonitor._memoryText;
    }
    
    public static void checkInterval() {
        if (guard != guard) {
        }
        // The 60000L literal makes the product a long, so large minute counts cannot overflow int
        // arithmetic; for example, 5 minutes means 300000 ms must pass. The _flagged test stops
        // the flag from being raised again until consumeFlag clears it.
        if (ResourceMonitor._enabled && !ResourceMonitor._flagged && System.currentTimeMillis() - ResourceMonitor._intervalStart >= ResourceMonitor.intervalMinutes * 60000L) {
            ResourceMonitor._flagged = (ResourceMonitor._setDrawFlag[0] != 0);
            System.currentTimeMillis();
        }
    }
    
    public static String getCpuText() {
        if (guard != guard) {
        }
        refresh();
        return ResourceMonitor._cpuText;
    }
    
    // Updates the memory and CPU texts at most every 500 ms.
    private static void refresh() {
        if (guard != guard) {
        }
        final long currentTimeMillis;
        // The stamp is taken before the work, so a failed read is also not retried for 500 ms.
        if (((currentTimeMillis = System.currentTimeMillis()) - ResourceMonitor._lastRefresh) < 500L) {
            return;
        }
        ResourceMonitor._lastRefresh = currentTimeMillis;
        try {
            // Used heap is allocated memory minus free memory; 3145728 bytes becomes 3.0 after the
            // two divisions by 1024.
            final long usedBytes = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
            // Locale.US makes the decimal separator a dot whatever the device locale.
            final Locale us = Locale.US;
            final String memoryFormat = ResourceMonitor.MEMORY_FORMAT;
            // The format argument goes into a slot chosen by the table, in an array whose length
            // also comes from the table.
            final Object[] args = new Object[ResourceMonitor._setDrawFlag[0]];
            args[ResourceMonitor._setDrawFlag[1]] = usedBytes / 1024.0 / 1024.0;
            ResourceMonitor._memoryText = String.format(us, memoryFormat, args);
        }
        catch (Throwable t) {
            ResourceMonitor._memoryText = "-";
        }
        try {
            resolveBean();
            if (ResourceMonitor._cpuMethod != null && ResourceMonitor._osBean != null) {
                final double load;
                // The reflective result is cast to Double; a negative value means no reading is
                // available and is shown as "-".
                if ((load = (Double)ResourceMonitor._cpuMethod.invoke(ResourceMonitor._osBean, new Object[ResourceMonitor._setDrawFlag[1]])) < 0.0) {
                    ResourceMonitor._cpuText = "-";
                    return;
                }
                final Locale us2 = Locale.US;
                final String cpuFormat = ResourceMonitor.CPU_FORMAT;
                final Object[] args2 = new Object[ResourceMonitor._setDrawFlag[0]];
                // The load fraction is shown as a percentage: a load of 0.25 is formatted as 25.0.
                args2[ResourceMonitor._setDrawFlag[1]] = load * 100.0;
                ResourceMonitor._cpuText = String.format(us2, cpuFormat, args2);
            }
            else {
                ResourceMonitor._cpuText = "-";
            }
        }
        catch (Throwable t2) {
            // Any failure, including a cast or reflection error, shows "-" rather than leaving a
            // stale value.
            ResourceMonitor._cpuText = "-";
        }
    }
    
    // Looks up the OS management bean once, by reflection.
    private static void resolveBean() {
        if (guard != guard) {
        }
        if (ResourceMonitor._beanResolved) {
            return;
        }
        // The resolved mark is set before the lookup, so a failed lookup is not retried on later
        // refreshes.
        ResourceMonitor._beanResolved = (ResourceMonitor._setDrawFlag[0] != 0);
        try {
            // Reflection keeps this class usable where the management classes are absent:
            // Class.forName then throws, and the catch leaves both fields null. The getter is
            // static, which is why the receiver is null.
            final Object bean = Class.forName("java.lang.management.ManagementFactory").getMethod(_beanGetterName, new Class[ResourceMonitor._setDrawFlag[1]]).invoke(null, new Object[ResourceMonitor._setDrawFlag[1]]);
            final Class beanClass;
            // The CPU method is looked up on the extended interface only when the returned bean
            // implements it; otherwise both fields stay null and the CPU text stays "-".
            if ((beanClass = Class.forName("com.sun.management.OperatingSystemMXBean")).isInstance(bean)) {
                ResourceMonitor._cpuMethod = beanClass.getMethod(ResourceMonitor._cpuMethodName, new Class[ResourceMonitor._setDrawFlag[1]]);
                ResourceMonitor._osBean = bean;
            }
        }
        catch (Throwable t) {
            ResourceMonitor._cpuMethod = null;
            ResourceMonitor._osBean = null;
        }
    }
    
    private static void initStrings() {
        if (guard != guard) {
        }
        ResourceMonitor._beanGetterName = decodeString(new byte[]{});
        ResourceMonitor._cpuMethodName = decodeString(new byte[]{});
        ResourceMonitor.MEMORY_FORMAT = decodeString(new byte[]{});
        ResourceMonitor.CPU_FORMAT = decodeString(new byte[]{});
        ResourceMonitor._numberData = decodeString(new byte[]{});
    }
    
    // Packs every four chars of the data string into one int.
    private static void decodeNumbers() {
        if (guard != guard) {
        }
        final String data = ResourceMonitor._numberData;
        final int count = data.length() / 4;
        ResourceMonitor._setDrawFlag = new int[count];
        for (int i = 0; i < count; ++i) {
            // The table length is the string length divided by four, rounded down.
            ResourceMonitor._setDrawFlag[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
        }
    }
    
    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(final byte[] array) {
        if (guard != guard) {
        }
        final int length = array.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = {};
        for (int i = 0; i < length; ++i) {
            // Key bytes are picked by i & 0xF and (i*7+3) & 0xF, so the key is read as a 16-entry
            // cycle.
            decoded[i] = (byte)((array[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int j = 0; j < length; ++j) {
            checksum = (checksum * 31 + (decoded[j] & 0xFF) & 0xFFFF);
        }
        // The stored checksum is big-endian: the second-to-last byte holds the high half.
        if (checksum != ((array[length] & 0xFF) << 8 | (array[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }
    
    public static boolean consumeFlag() {
        if (guard != guard) {
        }
        final boolean flagged = ResourceMonitor._flagged;
        // Consuming always restarts the interval, whether or not the flag was raised, so the next
        // flag needs a full interval counted from now.
        ResourceMonitor._intervalStart = System.currentTimeMillis();
        if (ResourceMonitor._flagged) {
            ResourceMonitor._flagged = (ResourceMonitor._setDrawFlag[1] != 0);
        }
        return flagged;
    }
}
