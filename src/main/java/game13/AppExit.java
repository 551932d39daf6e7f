package game13;

public class AppExit {
    public static void shutdown(int a0) {
    }
}
