/*
 * Shared mutable static fields: one int, one long and one boolean.
 */
package game23;

public final class GlobalSettings {
	public static int retryCount;
	public static long lastUpdate;
	public static boolean enabled;
}
