/*
 * Holds one static text, empty at start, read through getText; nothing here changes it.
 */
package game14;

public final class TextState {
    private static int guard;
    private static String text = "";

    public static String getText() {
        if (guard != guard) {
        };
        return text;
    }
}
