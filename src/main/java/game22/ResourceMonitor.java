/*
 * Reports current heap use and system CPU load as formatted text, and raises a refresh flag on a
 * minute-based interval. getMemoryText and getCpuText both go through refreshStats, which samples
 * at most every 500 ms and caches the results in memoryText and cpuText. The CPU path looks up the
 * management bean once, by reflection, through initOsBean. refreshIfDue sets refreshPending once
 * the interval since lastSampleTime has passed, and takeRefreshPending reads the flag, clears it
 * and restarts the interval. The static initializer must run initStrings before
 * decodeNumericConstants, because the latter reads constantsEncoded.
 */
package game22;

import java.lang.reflect.Method;
import java.util.Locale;

public class ResourceMonitor {
	private static String memoryText;
	private static String cpuText;
	private static long lastRefreshTime;
	private static int[] numericConstants;
	private static int guardValue;
	public static int intervalMinutes;
	private static long lastSampleTime;
	private static boolean managementInitDone;
	private static boolean refreshPending;
	private static String cpuLoadMethodName;
	private static boolean periodicEnabled;
	private static Object osBean;
	private static Method cpuLoadMethod;
	private static String memoryFormat;
	private static String cpuFormat;
	private static String factoryMethodName;
	private static String constantsEncoded;
	
	static {
		initStrings();
		decodeNumericConstants();
		// intervalMinutes and periodicEnabled come from the same constant, so a zero interval also
		// turns periodic refresh off.
		intervalMinutes = numericConstants[0];
		periodicEnabled = numericConstants[0] != 0;
		lastSampleTime = System.currentTimeMillis();
		refreshPending = numericConstants[1] != 0;
		lastRefreshTime = 0L;
		// A dash is shown until the first successful sample and after any failed one.
		memoryText = "-";
		cpuText = "-";
		managementInitDone = numericConstants[1] != 0;
	}

	public static String getMemoryText() {
		refreshStats();
		return memoryText;
	}

	public static void refreshIfDue() {
		if (!periodicEnabled || refreshPending) {
			return;
		}
		long now = System.currentTimeMillis();
		// The interval is in minutes, and the long cast keeps the product from overflowing int;
		// for example, 5 minutes gives a 300000 ms threshold.
		if (now - lastSampleTime >= (long) intervalMinutes * 60000L) {
			refreshPending = numericConstants[0] != 0;
			System.currentTimeMillis();
		}
	}

	public static String getCpuText() {
		refreshStats();
		return cpuText;
	}

	// Samples memory and CPU load at most every 500 ms
	private static void refreshStats() {
		long now = System.currentTimeMillis();
		// Calls within 500 ms of the last sample return the cached texts, so asking for memory and
		// then CPU in one frame takes only one sample.
		if (now - lastRefreshTime < 500L) {
			return;
		}
		lastRefreshTime = now;
		try {
			// Used heap is total minus free, and dividing twice by 1024 gives MB; for example,
			// 3145728 bytes reads as 3.0.
			long usedMem = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
			double usedMB = usedMem / 1024.0 / 1024.0;
			// The format gets an argument array sized by numericConstants[0], with the value at
			// index numericConstants[1]. Locale.US fixes the decimal point whatever the device
			// locale.
			Object[] args = new Object[numericConstants[0]];
			args[numericConstants[1]] = Double.valueOf(usedMB);
			memoryText = String.format(Locale.US, memoryFormat, args);
		} catch (Throwable t) {
			memoryText = "-";
		}
		try {
			initOsBean();
			if (cpuLoadMethod != null && osBean != null) {
				double load = ((Double) cpuLoadMethod.invoke(osBean,
						new Object[numericConstants[1]])).doubleValue();
				// A negative load shows as a dash; any other load is scaled by 100, so 0.25 is
				// formatted as 25.
				if (load < 0.0) {
					cpuText = "-";
				} else {
					Object[] args = new Object[numericConstants[0]];
					args[numericConstants[1]] = Double.valueOf(load * 100.0);
					cpuText = String.format(Locale.US, cpuFormat, args);
				}
			} else {
				cpuText = "-";
			}
		} catch (Throwable t) {
			cpuText = "-";
		}
	}

	// Looks up the OS management bean reflectively, only once
	private static void initOsBean() {
		if (managementInitDone) {
			return;
		}
		// The guard is set from numericConstants[0] before the lookup starts, so whether a failed
		// lookup is retried depends on that constant and not on success.
		managementInitDone = numericConstants[0] != 0;
		try {
			Class factoryCls = Class.forName("java.lang.management.ManagementFactory");
			Method getMbean = factoryCls.getMethod(factoryMethodName
					, new Class[numericConstants[1]]);
			Object bean = getMbean.invoke(null, new Object[numericConstants[1]]);
			Class busCls = Class.forName("com.sun.management.OperatingSystemMXBean");
			// The bean is kept only if it is the com.sun extension type, where the CPU method is
			// looked up; otherwise both fields stay null and refreshStats shows a dash.
			if (busCls.isInstance(bean)) {
				cpuLoadMethod = busCls.getMethod(cpuLoadMethodName
						, new Class[numericConstants[1]]);
				osBean = bean;
			}
		} catch (Throwable t) {
			// Any reflection failure, such as a missing management class, clears both fields.
			cpuLoadMethod = null;
			osBean = null;
		}
	}

	public static void handleEvent(int id, game22.Tag tag) {
	}
	
	// Packs every four chars of the encoded string into one int
	private static void decodeNumericConstants() {
		String s = constantsEncoded;
		// Four chars make one int, packed big-endian, and chars left over past a multiple of four
		// are ignored; for example, chars 0, 0, 1, 44 pack to 0x0000012C, which is 300.
		int n = s.length() / 4;
		numericConstants = new int[n];
		for (int i = 0; i < n; i++) {
			numericConstants[i] = (s.charAt(i * 4) << 24)
					| (s.charAt(i * 4 + 1) << 16)
					| (s.charAt(i * 4 + 2) << 8)
					| s.charAt(i * 4 + 3);
		}
	}
	
	public static boolean takeRefreshPending() {
		// Returns the flag as it was before clearing, and restarts the interval from now whether
		// or not a refresh was pending.
		boolean pending = refreshPending;
		lastSampleTime = System.currentTimeMillis();
		if (refreshPending) {
			refreshPending = numericConstants[1] != 0;
		}
		return pending;
	}
	
	private static void initStrings() {
		factoryMethodName = decodeString(new byte[] {});
		cpuLoadMethodName = decodeString(new byte[] {});
		memoryFormat = decodeString(new byte[] {});
		cpuFormat = decodeString(new byte[] {});
		constantsEncoded = decodeString(new byte[] {});
	}
	
	// Decodes an obfuscated string; the last two bytes hold a checksum
	private static String decodeString(byte[] data) {
		// The last two bytes are not decoded; they hold the expected checksum, high byte first.
		int n = data.length - 2;
		byte[] buf = new byte[n];
		byte[] key = {};
		int i = 0;
		while (i < n) {
			int v = (data[i] & 0xFF);
			v ^= (i * 13) & 0xFF;
			v ^= key[((i * 7) + 3) & 0xF] & 0xFF;
			v -= key[i & 0xF] & 0xFF;
			buf[i] = (byte) (v & 0xFF);
			i++;
		}
		i = 0;
		int ck = 0;
		while (i < n) {
			// ck is a 16-bit rolling hash. For decoded bytes 0x41 and 0x42, ck is 65 and then
			// 65*31+66 = 2081, so the trailing bytes must be 0x08 and 0x21.
			ck = ((ck * 31) + (buf[i] & 0xFF)) & 0xFFFF;
			i++;
		}
		int expected = ((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF);
		// A checksum mismatch or an encoding failure yields an empty string, not an exception.
		if (ck != expected) {
			return "";
		}
		try {
			return new String(buf, 0, n, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
