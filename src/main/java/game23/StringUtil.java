package game23;

public class StringUtil {
// GEN-BEGIN
    public static boolean isEmpty(String a0) { return false;
    }
// GEN-END
}
