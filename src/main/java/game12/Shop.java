package game12;

public class Shop {
    public static Shop instance;
    public static Object selection;

    public static void close() {
    }

    public void open() {
    }

    public void confirm() {
    }
}
