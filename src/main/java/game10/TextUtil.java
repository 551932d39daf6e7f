package game10;

public class TextUtil {
// GEN-BEGIN
    public static String convert(String text) {
        return text == null ? "" : text.trim();
    }
// GEN-END
}
