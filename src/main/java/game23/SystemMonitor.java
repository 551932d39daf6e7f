/*
 * Produces short text readouts of heap use in megabytes and CPU load, refreshing both at most
 * every 500 ms and showing "-" on any failure, and tracks whether a set number of minutes has
 * passed. The CPU source is found once by reflection through ManagementFactory and the com.sun
 * OperatingSystemMXBean interface, so the class still loads where those types are missing.
 * updateCpuSampleFlag raises the elapsed flag after periodMinutes; consumeCpuSampleFlag reports
 * the flag, clears it and restarts the period.
 */
package game23;

import java.lang.reflect.Method;
import java.util.Locale;

public class SystemMonitor {
	private static long periodStart;
	private static String beanGetterName;
	private static Method cpuLoadMethod;
	private static boolean beanLookupDone;
	private static int opaqueGuard;
	private static int[] intConstants;
	private static long lastSampleTime;
	private static boolean periodElapsed;
	private static String cpuLoadMethodName;
	private static boolean periodCheckEnabled;
	private static String cpuText;
	private static String memoryText;
	private static String memoryFormat;
	private static String encodedConstants;
	private static Object osBean;
	private static String cpuFormat;
	public static int periodMinutes;

	static {
		initStrings();
		initConstants();
		periodMinutes = intConstants[0];
		// Both the period length and its enabling come from the same constant, so a value of zero
		// turns the check off.
		periodCheckEnabled = intConstants[0] != 0;
		periodStart = System.currentTimeMillis();
		periodElapsed = intConstants[1] != 0;
		lastSampleTime = 0L;
		memoryText = "-";
		cpuText = "-";
		beanLookupDone = intConstants[1] != 0;
	}
	
	public static String getMemoryText() {
		
		refreshStats();
		return memoryText;
	}

	public static void updateCpuSampleFlag() {
		
		if (periodCheckEnabled && !periodElapsed) {
			long time = System.currentTimeMillis() - periodStart;
			// Minutes become milliseconds: 5 minutes gives 300,000 ms.
			if (time >= periodMinutes * 60000L) {
				periodElapsed = intConstants[0] != 0;
				System.currentTimeMillis();
			}
		}
	}

	public static String getCpuText() {
		
		refreshStats();
		return cpuText;
	}

	// Samples memory and CPU usage at most every 500 ms.
	private static void refreshStats() {
		
		long time = System.currentTimeMillis();
		// Calls within 500 ms of the last sample return the previous text unchanged.
		if (time - lastSampleTime < 500) return;

		lastSampleTime = time;
		try {
			Runtime run = Runtime.getRuntime();
			// Used heap in bytes; 3,145,728 bytes formats as 3.0 MB.
			long l = run.totalMemory() - run.freeMemory();
			
			Object[] args = new Object[intConstants[0]];
			args[intConstants[1]] = new Double(l / 1024.0 / 1024.0);
			memoryText = String.format(Locale.US, memoryFormat, args);
		} catch (Throwable e) {
			memoryText = "-";
		}

		try {
			initCpuBean();
			if (cpuLoadMethod == null || osBean == null) {
				cpuText = "-";
			} else {
				// A negative load means the value is unavailable and shows "-"; otherwise 0.25
				// becomes 25.0 before formatting.
				double load = ((Double) cpuLoadMethod.invoke(osBean, new Object[intConstants[1]])).doubleValue();
				if (load < 0) {
					cpuText = "-";
				} else {
					Object[] args = new Object[intConstants[0]];
					args[intConstants[1]] = new Double(load * 100.0);
					cpuText = String.format(Locale.US, cpuFormat, args);
				}
			}
		} catch (Throwable e) {
			cpuText = "-";
		}
	}

	// Looks up the OS MXBean once, via reflection.
	private static void initCpuBean() {
		
		if (beanLookupDone) return;

		// Set before the attempt, so a failed lookup is never retried and CPU text stays "-".
		beanLookupDone = intConstants[0] != 0;
		try {
			Class<?> cls = Class.forName("java.lang.management.ManagementFactory");
			Method method = cls.getMethod(beanGetterName, new Class[intConstants[1]]);
			Object object = method.invoke(null, new Object[intConstants[1]]);

			cls = Class.forName("com.sun.management.OperatingSystemMXBean");
			// The method is kept only when the bean implements that interface; otherwise both
			// fields stay null.
			if (cls.isInstance(object)) {
				cpuLoadMethod = cls.getMethod(cpuLoadMethodName, new Class[intConstants[1]]);
				osBean = object;
			}
		} catch (Throwable e) {
			cpuLoadMethod = null;
			osBean = null;
		}
	}

	public static void notifyListener(int paramInt, Event paramEvent) {
	}

	// Unpacks four chars per int into the constant table.
	private static void initConstants() {
		
		String encoded = encodedConstants;
		int count = encoded.length() / 4;
		intConstants = new int[count];
		for (int i = 0; i < count; i++) {
			int value = encoded.charAt(i * 4) << 24;
			value |= encoded.charAt(i * 4 + 1) << 16;
			value |= encoded.charAt(i * 4 + 2) << 8;
			value |= encoded.charAt(i * 4 + 3);
			intConstants[i] = value;
		}
	}

	public static boolean consumeCpuSampleFlag() {
		
		boolean elapsed = periodElapsed;

		// Restarts the period on every call, whether or not it had elapsed.
		periodStart = System.currentTimeMillis();

		if (periodElapsed) {
			periodElapsed = intConstants[1] != 0;
		}
		return elapsed;
	}

	private static void initStrings() {
		
		beanGetterName = decodeString(new byte[] {});
		cpuLoadMethodName = decodeString(new byte[] {});
		memoryFormat = decodeString(new byte[] {});
		cpuFormat = decodeString(new byte[] {});
		encodedConstants = decodeString(new byte[] {});
	}

	// Decodes an obfuscated string; the last two bytes hold a checksum.
	private static String decodeString(byte[] data) {
		
		int n = data.length - 2;

		byte[] decoded = new byte[n];

		byte[] key = new byte[] {};
		for (int i = 0; i < n; i++) {
			int value = data[i] & 0xFF;
			int salt = i * 13 & 0xFF;

			int mask = key[(i * 7 + 3 & 0x0F)] & 0xFF;

			int mixed = value ^ salt ^ mask;

			int offset = key[(i & 0x0F)] & 0xFF;
			decoded[i] = ((byte) (mixed - offset & 0xFF));
		}

		int hash = 0;
		for (int i = 0; i < n; i++) {
			int b = decoded[i] & 0xFF;
			hash = (hash * 31 + b & 0xFFFF);
		}

		int expected = (data[n] & 0xFF) << 8 | data[(n + 1)] & 0xFF;
		if (hash != expected) return "";
		try {
			return new String(decoded, 0, n, "UTF-8");
		} catch (Exception e) {
		}
		return "";
	}
}
