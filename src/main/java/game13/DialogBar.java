package game13;

public class DialogBar {
// GEN-BEGIN
    public int backButton;
    public Object cancelButton;
    public Object sendButton;
    public boolean visible;
    private static DialogBar instance0;
    public static DialogBar getInstance() {
        if (instance0 == null) {
            instance0 = new DialogBar();
        }
        return instance0;
    }
// GEN-END
}
