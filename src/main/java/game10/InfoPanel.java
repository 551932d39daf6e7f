package game10;

public class InfoPanel {
// GEN-BEGIN
    public static Object spriteSheet;
    public static void names(String text) {
        DialogBox.enqueue(text);
    }
// GEN-END
}
