package game10;

public class HomeTeleport {
    public static void start() {
    }
}
