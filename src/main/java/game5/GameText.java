/*
 * Exposes one static string, set empty at class load, through getText.
 */
package game5;

public final class GameText {
    private static String text;
    private static int opaqueFlag;

    static {
        text = "";
    }

    public static String getText() {

        return text;
    }
}
