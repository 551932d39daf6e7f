package game6;

public class AppExit {
    public static void exit(int p0) {
    }
}
