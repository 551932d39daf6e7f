package game13;

public class DialogBar {
    public MenuItem backButton;
    public MenuItem cancelButton;
    public MenuItem sendButton;
    public boolean visible;
    private static DialogBar instance;
    public static DialogBar getInstance() {
        if (instance == null) {
            instance = new DialogBar();
        }
        return instance;
    }
}
