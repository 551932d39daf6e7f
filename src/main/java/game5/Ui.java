package game5;

public class Ui {
    // ---- members its callers use (generated; see report)
    public static Menu menu;
    public static Input input;
    public static void close() { }
    public static void alert(String arg0) { }
}
