package game10;

public class StringUtil {
// GEN-BEGIN
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
// GEN-END
}
