package game4;

public class StringUtil {

    public static boolean isEmpty(String a0) {
        return false;
    }

    public static void notifyUser(String a0, short a1) {
    }

    public static void openUrl(String a0) {
    }
}
