package game22;

public class ResourceLoader {
    /** The canvas's start reads the saved game state back from its record. */
    public static void load() {
        Launcher.loadState();
    }
}
