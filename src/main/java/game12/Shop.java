package game12;

public class Shop {
    public static Object instance;
    public static int selection;

    public static void close() {
    }
}
