/*
 * Three public static fields that any code can read and write directly.
 */
package game17;

public final class GlobalSettings {
	public static boolean enabled;
	public static long startTime;
	public static int mode;
}
