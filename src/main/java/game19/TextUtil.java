package game19;

public class TextUtil {

    public static String replaceAll(String a0, String a1, String a2) {
        return null;
    }
}
