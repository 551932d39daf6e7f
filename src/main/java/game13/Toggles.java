package game13;

public class Toggles {
// GEN-BEGIN
    public static int toggle(boolean a0, String a1, String a2) { return 0;
    }
// GEN-END
}
