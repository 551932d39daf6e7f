/*
 * Holds one static string, set empty at class load, which getText returns unchanged.
 */
package game11;

public final class TextHolder
{
    private static int guard;
    private static String text;

    static {
        TextHolder.text = "";
    }

    public static String getText() {
        if (TextHolder.guard != TextHolder.guard) {
        }
        return TextHolder.text;
    }
}
