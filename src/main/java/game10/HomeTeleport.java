package game10;

public class HomeTeleport {
// GEN-BEGIN
    public static void start() {
    }
// GEN-END
}
