package game6;

public class HelpScreen {
    public static void show() {
    }
}
