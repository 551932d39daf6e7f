package game3;

public class RegUtil {
    public static void checkInterval() { }  // MainCanvas.java:1077
}
