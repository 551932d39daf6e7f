package game13;

public class TextUtil {
    public static boolean shouldIgnore(String a0) { return false;
    }
}
