package game13;

public class Connection {
// GEN-BEGIN
    public static void close() {
    }
    public static void connect(boolean a0) {
    }
// GEN-END
}
