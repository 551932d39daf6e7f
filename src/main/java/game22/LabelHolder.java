/*
 * Exposes a private static label string through a getter only.
 */
package game22;

public final class LabelHolder {
    private static String label = "";
    private static int opFlag;

    public static String getLabel() {

        return label;
    }
}
