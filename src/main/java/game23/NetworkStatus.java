package game23;

public class NetworkStatus {
// GEN-BEGIN
    public static void update() {
    }
// GEN-END
}
