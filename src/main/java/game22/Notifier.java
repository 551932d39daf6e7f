package game22;

public class Notifier {
    public static Notifier current;
    public static byte layoutIndex;
    /** the offer shown is taken: the server is told, the notice closes */
    public void accept() {
        NetworkSender.getInstance().sendConfirm();
        decline();
    }
    /** the notice closes without an answer */
    public void decline() {
        if (current == this) {
            current = null;
        }
        GameCanvas.activePopup = null;
    }
    public static void show(String text) {
        GameCanvas.showNotice(text);
    }
}
