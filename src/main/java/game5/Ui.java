package game5;

public class Ui {
    // ---- members its callers use (generated; see report)
    public static Object menu;
    public static void close() { }
    public static Object input;
    public static void alert(String arg0) { }
}
