package game17;

public class SettingsApplier {
    public static void apply() {}
    public static void applySettings() {}
    public static boolean canApply() { return false; }
    public static boolean isDirty() { return false; }
}
