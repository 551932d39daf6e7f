package game18;

public class Reloader {
    public static void reload() {
        // STUB
    }

}
