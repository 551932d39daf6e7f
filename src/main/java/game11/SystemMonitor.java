/*
 * Tracks idle time and formats memory and CPU-load readouts as text. consumePending is the
 * activity hook: it restarts the idle clock and reports whether refreshIfStale raised the timeout
 * flag since the previous call. Both readout getters share one sampler that reruns at most every
 * 500 ms. The sampler reads CPU load by reflection, so the code still runs where the management
 * classes are absent. The static initializer decodes the format strings, method names and number
 * table before seeding the fields from that table.
 */
package game11;

import java.lang.reflect.Method;
import java.util.Locale;

public class SystemMonitor {

	private static int[] numbers;
	private static String memoryFormat;
	private static String cpuFormat;
	private static Object bean;
	private static Method beanMethod;
	private static long lastActivity;
	private static long lastSample;
	private static boolean pending;
	private static String factoryMethodName;
	private static String beanMethodName;
	private static boolean enabled;
	private static boolean beanLookedUp;

	private static String memoryText;
	private static String cpuText;
	public static int timeoutMinutes;
	private static String numberData;

	/**
	 * Returns and resets pending flag, and restarts the activity timer.
	 */
	public static boolean consumePending() {
	
		boolean wasPending = pending;
		lastActivity = System.currentTimeMillis();
		if (pending) {
			// Returns the flag to the value the static initializer gave it.
			pending = numbers[1] != 0;
		}
		return wasPending;
	}

	/**
	 * Raises the pending flag once the configured number of minutes has passed
	 * since the last activity.
	 */
	public static void refreshIfStale() {
	
		if (!enabled || pending) {
			return;
		}

		// The comparison is done in long arithmetic, so large minute counts cannot overflow. With
		// timeoutMinutes 5 the flag rises after 300000 ms without activity. The assigned test is
		// the one that set enabled, so it is true whenever this point is reached.
		if (System.currentTimeMillis() - lastActivity >= timeoutMinutes * 60000L) {
			pending = numbers[0] != 0;
			System.currentTimeMillis();
		}
	}

	public static String getMemoryText() {
	
		sample();
		return memoryText;
	}

	public static String getCpuText() {
	
		sample();
		return cpuText;
	}

	private static void sample() {
	
		long now = System.currentTimeMillis();
		// Readings are cached for 500 ms, so frequent getter calls reuse the last text.
		if (now - lastSample < 500L) {
			return;
		}
		lastSample = now;

		// Memory
		try {
			// Used heap is total minus free, shown in MiB: 50331648 bytes become 48.0. The US
			// locale fixes the decimal separator as a dot.
			long used = Runtime.getRuntime().totalMemory()
					- Runtime.getRuntime().freeMemory();

			Object[] args = new Object[numbers[0]];
			args[numbers[1]] = used / 1024.0 / 1024.0;
			memoryText = String.format(Locale.US, memoryFormat, args);
		} catch (Throwable t) {
			memoryText = "-";
		}

		// Load value from OperatingSystemMXBean (if available)
		try {
			initBean();
			if (beanMethod == null || bean == null) {
				cpuText = "-";
				return;
			}

			double load = (Double) beanMethod.invoke(bean, new Object[numbers[1]]);
			String text;

			// A negative load means no reading is available and shows a dash. Otherwise the
			// fraction becomes a percentage, 0.25 giving 25.0.
			if (load < 0) {
				text = "-";
			} else {
				Object[] args = new Object[numbers[0]];
				args[numbers[1]] = load * 100.0;
				text = String.format(Locale.US, cpuFormat, args);
			}

			cpuText = text;

		} catch (Throwable t) {
			cpuText = "-";
		}
	}

	private static void initBean() {
	
		if (beanLookedUp) {
			return;
		}
		// The lookup is marked done with the same test that enables the idle timer. When the
		// timeout value is zero, every sample repeats the reflective lookup.
		beanLookedUp = numbers[0] != 0;

		try {
			Class factory = Class.forName("java.lang.management.ManagementFactory");
			Method get = factory.getMethod(factoryMethodName, new Class[numbers[1]]);
			Object mgr = get.invoke(null, new Object[numbers[1]]);

			Class sun = Class.forName("com.sun.management.OperatingSystemMXBean");
			// Only the com.sun variant of the bean is used. Any other result, or any failure to
			// find the classes or methods, leaves bean or beanMethod null, and the CPU text stays
			// a dash.
			if (sun.isInstance(mgr)) {
				beanMethod = sun.getMethod(beanMethodName, new Class[numbers[1]]);
				bean = mgr;
			}

		} catch (Throwable t) {
			beanMethod = null;
			bean = null;
		}
	}

	public static void onEvent(int action, Marker2 marker) {
	
	}

	static {

		initStrings();
		initNumbers();

		// Both fields come from the first table entry, so a zero value turns the idle check off.
		timeoutMinutes = numbers[0];
		enabled = numbers[0] != 0;

		lastActivity = System.currentTimeMillis();
		pending = numbers[1] != 0;
		lastSample = 0;
		memoryText = "-";
		cpuText = "-";

		beanLookedUp = numbers[1] != 0;
	}

	private static String decode(byte[] input) {
	
		int len = input.length - 2;
		byte[] data = new byte[len];

		byte[] key = { };
		int i = 0;

		while (i < len) {
			int _tmp = i * 13;
			int _mix = key[(i * 7 + 3) & 0xF] & 0xFF;
			data[i] = (byte) ((((input[i] & 0xFF) ^ _tmp & 0xFF ^ _mix) & 0xFF)
					- (key[i & 0xF] & 0xFF) & 0xFF);
			i++;
		}

		int crc = 0;
		i = 0;
		while (i < len) {
			// The checksum over the decoded bytes must match the two trailing input bytes, or the
			// result is an empty string.
			crc = (crc * 31 + (data[i] & 0xFF)) & 0xFFFF;
			i++;
		}

		int stored = ((input[len] & 0xFF) << 8) | (input[(len + 1)] & 0xFF);
		if (crc != stored) {
			return "";
		}

		try {
			return new String(data, 0, len, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	private static void initStrings() {
	
		factoryMethodName = decode(new byte[] { });
		beanMethodName = decode(new byte[] { });
		memoryFormat = decode(new byte[] { });
		cpuFormat = decode(new byte[] { });
		numberData = decode(new byte[] { });
	}

	// Unpacks four chars into each int
	private static void initNumbers() {
	
		String data = numberData;
		int count = data.length() / 4;
		numbers = new int[count];
		for (int n = 0; n < count; n++) {
			numbers[n] = data.charAt(n * 4) << 24 | data.charAt(n * 4 + 1) << 16
					| data.charAt(n * 4 + 2) << 8 | data.charAt(n * 4 + 3);
		}
	}
}
