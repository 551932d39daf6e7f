package game12;

public class VirtualKeyboard {

    public static Object getInstance() {
        return null;
    }
}
