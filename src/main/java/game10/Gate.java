package game10;

public class Gate {
// GEN-BEGIN
    public static void open() {
    }
// GEN-END
}
