package game10;

public class TextUtil {
    public static String convert(String text) {
        return text == null ? "" : text.trim();
    }
}
