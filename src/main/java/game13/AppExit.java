package game13;

public class AppExit {
// GEN-BEGIN
    public static void shutdown(int a0) {
    }
// GEN-END
}
