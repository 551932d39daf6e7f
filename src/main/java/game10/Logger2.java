package game10;

public class Logger2 {
// GEN-BEGIN
    public static void log(String a0, int a1, int a2) {
    }
// GEN-END
}
