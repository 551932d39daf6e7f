/*
 * Holds process-wide static fields: an enabled flag, a level and a timestamp.
 */
package game20;

public final class GlobalState {

	public static boolean enabled;
	public static int level;
	public static long lastTimestamp;
}
