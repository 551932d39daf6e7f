package game6;

public class MainMenu {
    public static int form;
    public static Hero instance;
    public static Renderable screen;
    public void open() {
    }
}
