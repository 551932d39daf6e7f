/*
 * Holds one static caption string, initialized empty and read through getText.
 */
package game4;

public final class Caption {

    private static String text;
    private static int opaqueFlag;

    static {
        text = "";
    }

    public static String getText() {
        return text;
    }
}
