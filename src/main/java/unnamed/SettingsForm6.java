package unnamed;

public class SettingsForm6 {
    public static boolean matchesFilter(Monster a0) { return false; }
}
