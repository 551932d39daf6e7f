/*
 * Holds only public mutable static fields with no logic; nothing here resets them.
 */
package game18;

public final class GlobalState {
    public static boolean enabled;

    public static long startTime = 0;

    public static int counter = 0;
    public static boolean delayActive;
    public static int delayUntil;
    public static int delayedEvent;
}
