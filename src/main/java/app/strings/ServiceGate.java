package app.strings;

/** Keeps the settings once they changed (the main menu asks on each frame). */
public class ServiceGate {
    public static void saveSettings() {
        if (Settings.dirtyFlag != 0) {
            Settings.saveSettings();
        }
    }
}
