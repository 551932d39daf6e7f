package game5;

/** The command menu's ways to show things: its list (the canvas's list panel), its text input and alerts. */
public class Ui {
    public static PageMenu menu = GameCanvas.listPanel;
    public static Input input = new Input();

    /** Closes what the command menu showed. */
    public static void close() {
        GameCanvas.activeScreen = null;
        if (menu != null) {
            menu.active = false;
        }
    }

    public static void alert(String text) {
        GameCanvas.showAlert(text);
    }
}
