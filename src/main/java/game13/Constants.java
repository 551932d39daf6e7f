/*
 * Holds one shared, mutable dialog action id.
 */
package game13;

public final class Constants {
    public static int dialogActionId;
}
