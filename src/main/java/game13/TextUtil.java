package game13;

public class TextUtil {
// GEN-BEGIN
    public static boolean shouldIgnore(String a0) { return false;
    }
// GEN-END
}
