package game7;

/**
 * Holds a static text string, empty by default.
 */
public final class Caption {
    private static int guard;
    private static String text = "";

    /**
     * Gets the current caption text.
     */
    public static String getText() {
        if (guard != guard) {}
        return text;
    }
}
