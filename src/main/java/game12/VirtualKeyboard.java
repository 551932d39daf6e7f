package game12;

public class VirtualKeyboard {
    private static VirtualKeyboard instance;

    public static VirtualKeyboard getInstance() {
        if (instance == null) {
            instance = new VirtualKeyboard();
        }
        return instance;
    }
    public static boolean visible;

    public static void onAction(int p0, Object p1) {
    }
}
