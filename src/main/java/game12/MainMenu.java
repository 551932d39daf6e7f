package game12;

public class MainMenu {
    public static int instance;

    public void show() {
    }
}
