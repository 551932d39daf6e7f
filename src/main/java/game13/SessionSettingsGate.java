package game13;

public class SessionSettingsGate {
// GEN-BEGIN
    public static void selectFirstSlot() {
    }
// GEN-END
}
