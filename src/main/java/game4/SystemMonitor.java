/*
 * Supplies memory-use and CPU-load text, plus a flag raised on a timer. Both getters go through
 * refreshStats, which samples at most every 500 ms and caches both strings, so the text can be up
 * to half a second old. CPU load comes from the operating-system MXBean found by reflection, and
 * "-" is shown whenever the bean, the method or the value is unavailable. checkInterval raises
 * samplePending once intervalMinutes have passed since the last reset; consumeSampleFlag reports
 * the flag, clears it and restarts the interval.
 */
package game4;

import java.lang.reflect.Method;
import java.util.Locale;

public class SystemMonitor {
	private static long lastSampleMillis;
	private static String memoryText;
	private static String cpuText;
	private static boolean mxBeanLookupDone;
	private static Object mxBean;
	private static Method cpuLoadMethod;
	private static long lastResetMillis;
	public static int intervalMinutes;
	private static boolean enabled;
	private static boolean samplePending;
	private static int opaqueGuard;
	private static String factoryMethodName;
	private static String cpuLoadMethodName;
	private static String memoryFormat;
	private static String cpuFormat;
	private static String encodedConstants;
	private static int[] constants;

	public static String getMemoryText() {
		refreshStats();
		return memoryText;
	}

	public static void checkInterval() {
		// Once the flag is raised, later checks return here until consumeSampleFlag clears it.
		if (!enabled || samplePending) {
			return;
		}
		long now = System.currentTimeMillis();
		// The product is computed in long, so large intervals cannot overflow int; for example, 30
		// minutes gives 1 800 000 ms.
		if (now - lastResetMillis >= intervalMinutes * 60000L) {
			samplePending = constants[0] != 0;
			System.currentTimeMillis();
		}
	}

	public static String getCpuText() {
		refreshStats();
		return cpuText;
	}

	private static void refreshStats() {

		// Refresh at most every 500 ms
		long now = System.currentTimeMillis();
		if (now - lastSampleMillis < 500L) {
			return;
		}
		lastSampleMillis = now;

		try {
			// Used heap is total minus free, turned into MiB by two divisions by 1024; for
			// example, 52 428 800 bytes gives 50.0. Locale.US keeps the decimal point a dot
			// whatever the device locale is.
			long used = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
			Object[] args = new Object[constants[0]];
			args[constants[1]] = Double.valueOf(used / 1024.0D / 1024.0D);
			memoryText = String.format(Locale.US, memoryFormat, args);
		} catch (Throwable ignored) {
			memoryText = "-";
		}

		try {
			initMxBean();
			if ((cpuLoadMethod == null) || (mxBean == null)) {
				cpuText = "-";
				return;
			}
			// Invoked with an empty argument array. A negative result means the platform has no
			// value and is shown as "-".
			double load = ((Double) cpuLoadMethod.invoke(mxBean, new Object[constants[1]])).doubleValue();
			if (load < 0.0D) {
				cpuText = "-";
			} else {
				Object[] args = new Object[constants[0]];
				// The load is a fraction, so it is scaled to a percentage; for example, 0.375
				// becomes 37.5.
				args[constants[1]] = Double.valueOf(load * 100.0D);
				cpuText = String.format(Locale.US, cpuFormat, args);
			}
		} catch (Throwable ignored) {
			cpuText = "-";
		}
	}

	// Looks up the OS MX bean reflectively, only once
	private static void initMxBean() {
		if (mxBeanLookupDone) {
			return;
		}
		// The done flag is set before the attempt, so a failing lookup is not retried on later
		// refreshes.
		mxBeanLookupDone = constants[0] != 0;
		try {
			Class managementFactory = Class.forName("java.lang.management.ManagementFactory");
			Method getOperatingSystemMXBean = managementFactory.getMethod(factoryMethodName,
					new Class[constants[1]]);
			Object bean = getOperatingSystemMXBean.invoke(null, new Object[constants[1]]);

			Class sunOsBean = Class.forName("com.sun.management.OperatingSystemMXBean");
			// Only beans implementing the com.sun interface expose the load method. Any other bean
			// leaves cpuLoadMethod null, so the CPU text stays "-".
			if (sunOsBean.isInstance(bean)) {
				cpuLoadMethod = sunOsBean.getMethod(cpuLoadMethodName, new Class[constants[1]]);
				mxBean = bean;
			}
		} catch (Throwable ignored) {
			cpuLoadMethod = null;
			mxBean = null;
		}
	}

	public static void handleEvent(int type, Marker marker) {
	}

	private static void initConstants() {
		String s = encodedConstants;
		int len = s.length() / 4;
		constants = new int[len];
		for (int i = 0; i < len; i++) {
			constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8)
					| s.charAt(i * 4 + 3);
		}
	}

	public static boolean consumeSampleFlag() {
		boolean result = samplePending;
		// The interval restarts on every call, whether or not a sample was pending.
		lastResetMillis = System.currentTimeMillis();
		if (samplePending) {
			samplePending = constants[1] != 0;
		}
		return result;
	}

	private static void initStrings() {

		factoryMethodName = decodeString(new byte[] {});
		cpuLoadMethodName = decodeString(new byte[] {});
		memoryFormat = decodeString(new byte[] {});
		cpuFormat = decodeString(new byte[] {});
		encodedConstants = decodeString(new byte[] {});
	}

	private static String decodeString(byte[] encoded) {
		int len = encoded.length - 2;
		byte[] data = new byte[len];
		byte[] key = new byte[] {};
		for (int i = 0; i < len; i++) {
			int value = (encoded[i] & -1) ^ ((i * 13) & 255);
			value ^= key[((i * 7) + 3) & 15] & -1;
			value -= key[i & 15] & 255;
			data[i] = (byte) value;
		}
		int checksum = 0;
		for (int i = 0; i < len; i++) {
			checksum = ((checksum * 31) + (data[i] & 255)) & 65535;
		}
		int expected = ((encoded[len] & 255) << 8) | (encoded[len + 1] & 255);
		if (checksum != expected) {
			return "";
		}
		try {
			return new String(data, 0, len, "UTF-8");
		} catch (Exception ignored) {
			return "";
		}
	}

	static {
		initStrings();
		initConstants();
		// The interval and the enabled switch both come from constants[0], so a zero interval also
		// turns checking off.
		intervalMinutes = constants[0];
		enabled = constants[0] != 0;

		lastResetMillis = System.currentTimeMillis();
		samplePending = constants[1] != 0;
		// A zero sample time makes the first getter call sample at once, instead of returning the
		// placeholder text.
		lastSampleMillis = 0L;
		memoryText = "-";
		cpuText = "-";
		mxBeanLookupDone = constants[1] != 0;
	}


}
