package game21;

public class GameUtil {
    public static int formatThousands(String p0) { return 0; }
    public static int randomBetween(int p0, int p1) { return 0; }
    public static String replaceAll(String p0, String p1, String p2) { return null; }
    public static String[] split(String p0, String p1) { return null; }
}
