package game7;

/** The values the settings forms edit (SettingsForm4, ValuesForm) and save through RMS. */
public final class Settings {
    public static boolean settingsEnabled;
    public static boolean valuesEnabled;
    public static int firstValue;
    public static int secondValue;
    public static int[] values;
    /** Set by the forms when a value changed. */
    public static int changed;

    private Settings() {
    }

    public static void names(String text) {
        MessageQueue.show(text);
    }
}
