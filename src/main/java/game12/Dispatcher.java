package game12;

public class Dispatcher {

    public static Object get() {
        return null;
    }
}
