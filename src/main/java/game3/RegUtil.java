package game3;

public class RegUtil {
    public static void checkInterval() { }
}
