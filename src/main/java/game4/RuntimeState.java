/*
 * Groups three mutable, unsynchronized static fields that the whole program shares.
 */
package game4;

/**
 * Shared static state.
 */
public final class RuntimeState {

	public static boolean enabled;

	public static long startTime;

	public static int count;
}
