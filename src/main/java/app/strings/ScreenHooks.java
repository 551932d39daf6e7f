package app.strings;

/** What the splash scene starts when it is entered: the session's channel prompt (Bootstrap). */
public class ScreenHooks {
    /** True once the prompt is up: the main loop then hands the pending channel on each frame. */
    public static boolean active;

    public static void onEnter() {
        active = true;
        Bootstrap.beginSession();
    }
}
