package game10;

public class SessionGate {
// GEN-BEGIN
    public static void saveSession() {
    }
    public static void selectSlot() {
    }
// GEN-END
}
