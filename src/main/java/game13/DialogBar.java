package game13;

public class DialogBar {
    public MenuItem backButton;
    public MenuItem cancelButton;
    public MenuItem sendButton;
    public boolean visible;
    private static DialogBar instance0;
    public static DialogBar getInstance() {
        if (instance0 == null) {
            instance0 = new DialogBar();
        }
        return instance0;
    }
}
