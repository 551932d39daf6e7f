package game18;

public class Notifier {
    public static void close() { // Notifier.close();
        // STUB
    }
    public static OBJ/*?obj:onAccept,?obj:onDecline*/ instance;
    public static int pending;
}
