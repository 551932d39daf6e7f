package game13;

public class SessionSettingsGate {
    public static void selectFirstSlot() {
    }
}
