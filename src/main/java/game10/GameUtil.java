package game10;

public class GameUtil {
// GEN-BEGIN
    public static String formatNumber(String a0) { return null;
    }
    public static String replaceAll(String a0, String a1, String a2) { return null;
    }
    public static String[] splitString(String a0, String a1) { return null;
    }
// GEN-END
}
