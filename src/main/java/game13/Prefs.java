package game13;

public class Prefs {
    public static void flush() {
    }
}
