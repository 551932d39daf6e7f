package game10;

public class InfoPanel {
    public static Object spriteSheet;
    public static void names(String text) {
        DialogBox.enqueue(text);
    }
}
