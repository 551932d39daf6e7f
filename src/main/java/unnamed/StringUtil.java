package unnamed;

public class StringUtil {
    public static boolean isBlank(String a0) { return false; }
}
