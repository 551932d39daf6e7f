package game5;

public class Util {
    public static void sleep(long arg0) {
        try {
            Thread.sleep(arg0);
        } catch (InterruptedException ignored) {
        }
    }
}
