/*
 * Holds one static text, set to empty at class load, which getText returns.
 */
package game8;

public final class Labels {
    private static String text;
    private static int guard;

    public static String getText() {
        if (guard != guard) {
            guard = guard;
        }
        return text;
    }

    static {
        text = "";
    }
}
