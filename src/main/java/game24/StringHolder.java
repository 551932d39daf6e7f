/*
 * Exposes one static label, set to an empty string, through a getter.
 */
package game24;

public final class StringHolder {
    private static int guard;
    private static String label = "";
    public static String getLabel() {
        return label;
    }
}
