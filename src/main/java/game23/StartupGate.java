package game23;

public class StartupGate {
// GEN-BEGIN
    public static void autoSelectSlot() {
    }
    public static void saveLoginState() {
    }
// GEN-END
}
