package game12;

public class Logger {

    public static Object getInstance() {
        return null;
    }
}
