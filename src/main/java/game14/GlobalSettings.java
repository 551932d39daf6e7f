/*
 * Holds three mutable static settings that any class can read or write.
 */
package game14;

public final class GlobalSettings {
	public static boolean enabled;
	public static long timestamp;
	public static int mode;
}
