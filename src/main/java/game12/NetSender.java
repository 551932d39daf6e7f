package game12;

public class NetSender {

    public static Object getInstance() {
        return null;
    }

    public static Object get() {
        return null;
    }

    public static Object channel() {
        return null;
    }

    public static Object current() {
        return null;
    }
}
