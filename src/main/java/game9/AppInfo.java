/*
 * Exposes a static title string, initially empty, through a getter.
 */
package game9;

public final class AppInfo {
    private static int guard;
    private static String title = "";

    public static String getTitle() {
        if (guard != guard) {
        }
        return title;
    }
}
