package game12;

public class AboutScreen {

    public static void show() {
    }
}
