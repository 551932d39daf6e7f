package game19;

public class SubMenu {
    public static Object entries;
    public static Object instance;

    public static void close() {
    }
}
