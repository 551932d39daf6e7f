package game7;

/** The status bar at the bottom of the list screens: its height (hidden data). */
public final class StatusBar {
    public static int height;

    private StatusBar() {
    }
}
