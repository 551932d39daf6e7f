package game5;

public class Filter {
    public static boolean shouldAlert(Sprite2 arg0) {
        return SettingsForm4.shouldAlert(arg0);
    }
}
