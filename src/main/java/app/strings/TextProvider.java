/*
 * Hands out one static text, which starts empty and is never changed in this class.
 */
package app.strings;

public final class TextProvider {
    private static int guardValue;
    private static String text = "";

    public static String getText() {
        if (guardValue != guardValue) {
    int guard = guardValue; }
        return text;
    }
}
