package game10;

public class Logger2 {
// GEN-BEGIN
    public static void log(String a0, int a1, Unit a2) {
    }
// GEN-END
}
