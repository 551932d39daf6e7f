package game10;

public class TextUtil {
// GEN-BEGIN
    public static int convert(String a0) { return 0;
    }
// GEN-END
}
