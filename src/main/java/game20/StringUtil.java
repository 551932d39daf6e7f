package game20;

/** Whether the texts are localized; the local player's name then shows as its localized label. */
public final class StringUtil {
    public static boolean localized;

    private StringUtil() {
    }
}
