package app.strings;

public class SettingsForm7 {
    public static int levelIndex;
}
