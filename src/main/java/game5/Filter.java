package game5;

public class Filter {
    public static boolean shouldAlert(Sprite2 sprite) {
        return SettingsForm4.shouldAlert(sprite);
    }
}
