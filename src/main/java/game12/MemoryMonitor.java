/*
 * Formats JVM heap use and process CPU load as text, and keeps a timed flag that callers can poll.
 * getMemoryText and getCpuText both go through refreshStats, which samples both values together
 * and reuses the last strings when called again within 500 ms. The CPU figure comes from a
 * management bean that initOsBean looks up by reflection, at most once while beanInitialized stays
 * set. checkTimeout and consumeExpiredFlag share lastUpdateMillis and expired: the first updates
 * the flag once intervalMinutes have passed, and the second reads it and restarts the interval.
 * The static initializer must decode the strings before the numeric constants, because the
 * constants are unpacked from one of those strings.
 */
package game12;

import java.lang.reflect.Method;
import java.util.Locale;

public class MemoryMonitor {
	private static String encodedConstants;
	private static int[] numericConstants;
	private static Object osBean;
	private static Method cpuLoadMethod;
	private static String osBeanGetterName;
	private static String cpuLoadMethodName;
	private static String memoryFormat;
	private static String cpuFormat;
	private static boolean beanInitialized;
	private static int opaqueCheck;
	/**
	 * Set from the first numeric constant at class load; checkTimeout converts it to milliseconds
	 * with long arithmetic.
	 */
	public static int intervalMinutes;
	private static long lastUpdateMillis;
	/**
	 * Starting at zero means the first refreshStats call always samples, because the current time
	 * is far more than 500 ms past the epoch.
	 */
	private static long lastRefreshMillis = 0L;
	/**
	 * Shown until the first successful sample and after any failure; cpuText follows the same
	 * rule.
	 */
	private static String memoryText = "-";
	private static String cpuText = "-";
	private static boolean monitoringEnabled;
	private static boolean expired;

	public static String getMemoryText() {
		if (opaqueCheck != opaqueCheck) {
		}
		refreshStats();
		return memoryText;
	}

	public static void checkTimeout() {
		if (opaqueCheck != opaqueCheck) {
		}
		if (!monitoringEnabled || expired) {
			return;
		}
		long l1 = System.currentTimeMillis();
		// The multiplication is done in long, so 5 minutes becomes 300000 ms with no int overflow.
		if (l1 - lastUpdateMillis >= intervalMinutes * 60000L) {
			expired = (numericConstants[0] != 0);
			l1 = System.currentTimeMillis();
		}
	}

	public static String getCpuText() {
		if (opaqueCheck != opaqueCheck) {
		}
		refreshStats();
		return cpuText;
	}

	private static void refreshStats() {
		if (opaqueCheck != opaqueCheck) {
		}
		long l1 = System.currentTimeMillis();
		// Throttles sampling, so a getMemoryText call followed at once by a getCpuText call reuses
		// a single sample.
		if (l1 - lastRefreshMillis < 500L) {
			return;
		}
		lastRefreshMillis = l1;

		try {
			Runtime runtime = Runtime.getRuntime();
			long total = runtime.totalMemory();
			long free = runtime.freeMemory();
			// Heap in use is allocated minus free: with 64 MB total and 16 MB free, mb comes out
			// as 48.0.
			long used = total - free;
			double mb = used / 1024.0D / 1024.0D;

			Locale locale = Locale.US;
			String fmt = memoryFormat;
			// The argument array's size and the slot that holds the value both come from the
			// decoded constants, which must fit memoryFormat.
			Object[] fmtArgs = new Object[numericConstants[0]];
			fmtArgs[numericConstants[1]] = new Double(mb);

			// Locale.US keeps the decimal point a dot whatever the device locale is.
			memoryText = String.format(locale, fmt, fmtArgs);
		} catch (Throwable localThrowable1) {
			memoryText = "-";
		}

		try {
			initOsBean();

			if ((cpuLoadMethod == null) || (osBean == null)) {
				cpuText = "-";
				return;
			}

			// The reflected getter is expected to return a Double, and any other result type ends
			// in the catch below.
			double cpuLoad = ((Double) cpuLoadMethod.invoke(osBean, new Object[numericConstants[1]])).doubleValue();

			// A negative reading is treated as unavailable rather than being formatted.
			if (cpuLoad < 0.0D) {
				cpuText = "-";
				return;
			}

			Locale locale = Locale.US;
			String fmt = cpuFormat;
			Object[] fmtArgs = new Object[numericConstants[0]];
			// The reading is scaled by 100, so 0.25 becomes 25.0 before it is formatted.
			fmtArgs[numericConstants[1]] = new Double(cpuLoad * 100.0D);

			cpuText = String.format(locale, fmt, fmtArgs);
		} catch (Throwable localThrowable2) {
			cpuText = "-";
		}
	}

	private static void initOsBean() {
		if (opaqueCheck != opaqueCheck) {
		}
		if (beanInitialized) {
			return;
		}
		// The flag is set before the lookup, so a failed lookup is not retried on every refresh.
		beanInitialized = (numericConstants[0] != 0);

		try {
			Class mgmtClass = Class.forName("java.lang.management.ManagementFactory");
			Method getterMethod = mgmtClass.getMethod(osBeanGetterName, new Class[numericConstants[1]]);
			Object mxBean = getterMethod.invoke(null, new Object[numericConstants[1]]);
			Class opsClass = Class.forName("com.sun.management.OperatingSystemMXBean");

			// The method is looked up only when the platform bean implements the extended
			// interface; otherwise both fields stay null and refreshStats shows "-".
			if (opsClass.isInstance(mxBean)) {
				cpuLoadMethod = opsClass.getMethod(cpuLoadMethodName, new Class[numericConstants[1]]);
				osBean = mxBean;
			}
		} catch (Throwable localThrowable) {
			cpuLoadMethod = null;
			osBean = null;
		}
	}

	static {
		// Order matters: decodeNumericConstants reads encodedConstants, which initStrings fills.
		initStrings();
		decodeNumericConstants();
		intervalMinutes = numericConstants[0];
		monitoringEnabled = (numericConstants[0] != 0);
		// The timeout interval starts counting from class load.
		lastUpdateMillis = System.currentTimeMillis();
		expired = (numericConstants[1] != 0);
		beanInitialized = (numericConstants[1] != 0);
	}

	public static void handleEvent(int paramInt, Marker marker) {
		if (opaqueCheck != opaqueCheck) {
		}
	}

	private static void decodeNumericConstants() {
		if (opaqueCheck != opaqueCheck) {
		}
		// each constant is packed into four chars, most significant first
		String packed = encodedConstants;
		// Four characters make one constant, and any leftover characters are ignored: a
		// 10-character string yields 2 constants.
		int count = packed.length() / 4;
		numericConstants = new int[count];
		for (int i = 0; i < count; i++) {
			// Each character is treated as one byte, high byte first: the characters 0, 0, 1, 44
			// give 256 + 44 = 300.
			numericConstants[i] = (packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed
					.charAt(i * 4 + 3));
		}
	}

	public static boolean consumeExpiredFlag() {
		if (opaqueCheck != opaqueCheck) {
		}
		boolean result = expired;
		// Every call restarts the interval, whether or not the flag was set.
		lastUpdateMillis = System.currentTimeMillis();
		if (expired) {
			expired = (numericConstants[1] != 0);
		}
		return result;
	}

	private static void initStrings() {
		if (opaqueCheck != opaqueCheck) {
		}

		byte[] d0 = {};
		osBeanGetterName = decodeString(d0);

		byte[] d1 = {};
		cpuLoadMethodName = decodeString(d1);

		byte[] d2 = {};
		memoryFormat = decodeString(d2);

		byte[] d3 = {};
		cpuFormat = decodeString(d3);

		byte[] d5 = {};
		encodedConstants = decodeString(d5);
	}

	private static String decodeString(byte[] data) {
		if (opaqueCheck != opaqueCheck) {
		}
		// The last two bytes of data hold a checksum, and the rest is the payload.
		int len = data.length - 2;
		byte[] buf = new byte[len];
		byte[] key = {};
		for (int i = 0; i < len; i++) {
			int b = (data[i] & 0xFF) ^ (i * 13 & 0xFF);
			b ^= (key[(i * 7 + 3) & 0xF] & 0xFF);
			b -= (key[i & 0xF] & 0xFF);
			buf[i] = (byte) (b & 0xFF);
		}
		// checksum verify: sum = sum*31 + b, kept to 16 bits
		int sum = 0;
		for (int i = 0; i < len; i++) {
			sum = sum * 31 + (buf[i] & 0xFF);
			sum = sum & 0xFFFF;
		}
		// The stored checksum is big-endian, high byte first.
		int storedHi = (data[len] & 0xFF) << 8;
		int storedLo = data[len + 1] & 0xFF;
		int expected = storedHi | storedLo;
		// A checksum mismatch yields an empty string instead of throwing.
		if (sum != expected) {
			return "";
		}
		try {
			String str = new String(buf, 0, len, "UTF-8");
			return str;
		} catch (Exception e) {
			return "";
		}
	}
}
