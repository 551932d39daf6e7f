package game12;

public class ScreenNavigator {

    public static void show(String p0) {
    }
}
