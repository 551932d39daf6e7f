package game19;

public class StringUtil2 {

    public static String replaceAll(String a0, String a1, String a2) {
        return null;
    }
}
