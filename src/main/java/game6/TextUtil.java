package game6;

public class TextUtil {
    public static boolean isDisabled(String p0) {
        return false;
    }
}
