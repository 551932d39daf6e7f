package game18;

public class Dispatcher {
    public static Dispatcher instance;
    public static Dispatcher getInstance() { // Dispatcher.getInstance().sendEmpty();
        if (instance == null) {
            instance = new Dispatcher();
        }
        return instance;
    }
    public static void sendEmpty() { // Dispatcher.getInstance().sendEmpty();
        // STUB
    }
}
