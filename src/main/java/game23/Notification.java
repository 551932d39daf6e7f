package game23;

public class Notification {
// GEN-BEGIN
    public static void showInfo(String a0) {
    }
// GEN-END
}
