package game12;

public class Shop {
    public static Object instance;
    public static Object selection;

    public static void close() {
    }
}
