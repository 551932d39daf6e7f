package game18;

public class TextPanel {
    public static String text;
    public static void setText(String newText) {
        text = newText;
    }

}
