package game13;

public class Toggles {
// GEN-BEGIN
    public static boolean toggle(boolean a0, String a1, String a2) { return false;
    }
// GEN-END
}
