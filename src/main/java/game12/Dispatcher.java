package game12;

public class Dispatcher {
    private static Dispatcher instance;

    public static Dispatcher get() {
        if (instance == null) {
            instance = new Dispatcher();
        }
        return instance;
    }

    public static void request(int p0) {
    }
}
