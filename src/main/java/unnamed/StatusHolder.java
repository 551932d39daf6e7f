/*
 * Holds a static status string, empty at start, that can be read through getStatus.
 */
package unnamed;

public final class StatusHolder {

    private static String status = "";
    private static int opaqueGuard;

    public static String getStatus() {
        if (opaqueGuard != opaqueGuard) {
        }
        return status;
    }
}
