package game18;

public class Dispatcher {
    public static Dispatcher instance;
    public static Dispatcher getInstance() {
        if (instance == null) {
            instance = new Dispatcher();
        }
        return instance;
    }
    public static void sendEmpty() {
        // STUB
    }
}
