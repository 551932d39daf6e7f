/*
 * Exposes a private static string, empty at class load, through getText; no method in this class
 * changes it.
 */
package game17;

public final class TextHolder {
    private static String text = "";

    public static String getText() {
        return text;
    }
}
