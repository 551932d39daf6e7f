/*
 * Shared static state: an on/off flag, a counter and a timestamp.
 */
package game22;

public final class RuntimeSettings {
	public static boolean enabled;
	public static int counter;
	public static long timestamp;
}
