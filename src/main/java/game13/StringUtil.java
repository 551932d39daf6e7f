package game13;

public class StringUtil {
// GEN-BEGIN
    public static int isEmpty(String a0) { return 0;
    }
// GEN-END
}
