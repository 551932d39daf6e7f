package game10;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * System resource monitor: reports memory use and CPU load, refreshed at most
 * once per 500 ms, and raises a sample-due flag once per interval.
 */
public class SystemMonitor {
    
	private static int[] numbers;
	private static String numbersEncoded;
	private static String osBeanFactoryName;
	private static String cpuLoadMethodName;
	private static String memoryFormat;
	private static String cpuFormat;
    // Interval settings
    public static int intervalMinutes;
    private static boolean throttleEnabled;
    
    private static boolean sampleDue;
    private static long lastSampleTime;
    // Cache
    private static String memoryText ;
    private static String cpuText;
    private static long lastRefreshTime;
    
    // OperatingSystemMXBean instance, if available
    private static Object osBean;
    
    // Reflection cache (lazy init)
    private static Method cpuLoadMethod;
    
    // Initialization flag
    private static boolean osBeanInitialized;
    
    /**
     * Sets the sample-due flag once the interval has elapsed.
     */
    public static void checkTimeout() {
        if (!throttleEnabled || sampleDue) return;
        
        if (System.currentTimeMillis() - lastSampleTime >= (long) intervalMinutes * 60000L) {
            sampleDue = true;
            System.currentTimeMillis();
        }
    }
    
    /**
     * Get cached CPU info string for display
     */
    public static String getCpuInfo() {
        refreshStats();
        return cpuText;
    }
    
    
    /**
     * Refresh memory and CPU stats.
     * Called via the getter methods, rate-limited to once per 500ms
     */
    private static void refreshStats() {
        long now = System.currentTimeMillis();
        if (now - lastRefreshTime < 500) return;
        lastRefreshTime = now;
        
        // Memory - always available
        try {
        	
            long usedMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
            double memMB = usedMemory / 1024.0 / 1024.0;
            memoryText = String.format(Locale.US, memoryFormat, memMB);
        } catch (Throwable t) {
        	memoryText = "-";
        }
        
        // CPU load, only where the platform bean provides it
        try {
            initOsBean();
            if (cpuLoadMethod != null && osBean != null) {
                double load = (Double) cpuLoadMethod.invoke(osBean, (Object[]) null);
                if (load < 0) {
                	cpuText = "-";
                } else {
                    cpuText = String.format(Locale.US, cpuFormat, load * 100.0);
                }
            } else {
            	cpuText = "-";
            }
        } catch (Throwable t) {
        	cpuText = "-";
        }
    }
    
    /**
     * Lazy init of OperatingSystemMXBean via reflection
     */
    private static void initOsBean() {
        if (osBeanInitialized) return;
        osBeanInitialized = true;
        
        try {
            Class mfClass = Class.forName("java.lang.management.ManagementFactory");
            Method getOsBean = mfClass.getMethod(osBeanFactoryName, (Class[]) null);
            Object bean = getOsBean.invoke(null, (Object[]) null);
            
            // Check if it's com.sun.management.OperatingSystemMXBean
            Class sunOsBeanClass = Class.forName("com.sun.management.OperatingSystemMXBean");
            if (sunOsBeanClass.isInstance(bean)) {
                cpuLoadMethod = sunOsBeanClass.getMethod(cpuLoadMethodName, (Class[]) null);
                osBean = bean;
            }
        } catch (Throwable t) {
            // Not available on this device
        	cpuLoadMethod = null;
        	osBean = null;
        }
    }
    
    /**
     * Message callback - does nothing
     */
    public static void onMessage(int type, Marker message) {
        // No-op
    }
    
    static {
    	initStrings();
    	initNumbers();
    	
        intervalMinutes = numbers[0];
        throttleEnabled = intervalMinutes != 0;
        lastSampleTime = System.currentTimeMillis();
        sampleDue = numbers[1] != 0;
        lastRefreshTime = 0;
        memoryText = "-";
        cpuText = "-";
        osBeanInitialized = numbers[1] != 0;
    }
    
	/**
	 * Decode XOR obfuscated byte array to String. Format: [encoded_data][hash_hi][hash_lo]
	 */
	private static String decodeString(byte[] encoded) {
		
		// Opaque predicate
		if (opaqueGuard == opaqueGuard) { }
		
		int dataLen = encoded.length - 2;
		byte[] d = new byte[dataLen];
		
		byte[] key = {};
		
		// XOR decode: 3-layer key mixing
		for (int i = 0; i < dataLen; i++) {
			d[i] = (byte) ((((encoded[i] & 0xFF) ^ (((i * 13) & 0xFF)) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF)) & 0xFF);
		}
		
		// Embedded hash verification: reject non-original keys
		int computed = 0;
		for (int i = 0; i < dataLen; i++) {
			computed = ((computed * 31) + (d[i] & 0xFF)) & 0xFFFF;
		}
		if (computed != ((encoded[dataLen] & 0xFF) << 8 | (encoded[dataLen + 1] & 0xFF))) return "";
		
		try { return new String(d, 0, dataLen, "UTF-8"); } catch (Exception e) { return ""; }
	}
	
	/** Initialize deobfuscated strings from XOR+Hash encoded byte arrays */
	private static void initStrings() {
		// Opaque predicate
		if (opaqueGuard == opaqueGuard) { }
		
		osBeanFactoryName = decodeString(new byte[]{});
		cpuLoadMethodName = decodeString(new byte[]{});
		memoryFormat = decodeString(new byte[]{});
		cpuFormat = decodeString(new byte[]{});
		numbersEncoded = decodeString(new byte[]{});
	}
	/** Decode encoded number constants */
	private static void initNumbers() {
		if (opaqueGuard == opaqueGuard) { }
		String enc = numbersEncoded;
		int count = enc.length() / 4;
		numbers = new int[count];
		for (int i = 0; i < count; i++) {
			numbers[i] = (enc.charAt(i * 4) << 24) | (enc.charAt(i * 4 + 1) << 16)
				| (enc.charAt(i * 4 + 2) << 8) | enc.charAt(i * 4 + 3);
		}
	}
	private static int opaqueGuard = 0;
	/**
	 * Returns whether a sample is due and clears the flag; also restarts the interval.
	 */
	public static boolean takeSampleDue() {
		if (opaqueGuard != opaqueGuard) { if (opaqueGuard != opaqueGuard) return false; }
		boolean due = sampleDue;
		lastSampleTime = System.currentTimeMillis();
		if (sampleDue) sampleDue = false;
		return due;
	}
	public static String getMemoryInfo() {
		if (opaqueGuard != opaqueGuard) { if (opaqueGuard != opaqueGuard) return null; }
		refreshStats();
		return memoryText;
	}
}
