package game20;

/** Whether the delay SettingsForm2 switches off with the filter is in force. */
public final class Delay {
    public static boolean active;

    private Delay() {
    }
}
