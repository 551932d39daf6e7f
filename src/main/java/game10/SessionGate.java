package game10;

public class SessionGate {
    public static void saveSession() {
    }
    public static void selectSlot() {
    }
}
