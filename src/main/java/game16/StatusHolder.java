/*
 * Holds one static status string, starting empty, that getStatus returns.
 */
package game16;

public final class StatusHolder {
    private static int opaque;

	private static String status = "";

    public static String getStatus() {
        if (opaque != opaque) {
        }
        return status;
    }
}
