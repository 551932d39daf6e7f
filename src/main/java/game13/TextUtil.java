package game13;

public class TextUtil {
// GEN-BEGIN
    public static int shouldIgnore(String a0) { return 0;
    }
// GEN-END
}
