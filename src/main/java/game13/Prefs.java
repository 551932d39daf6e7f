package game13;

public class Prefs {
// GEN-BEGIN
    public static void flush() {
    }
// GEN-END
}
