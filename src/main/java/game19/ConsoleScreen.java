package game19;

public class ConsoleScreen {
    private static ConsoleScreen instance;

    public static ConsoleScreen getInstance() {
        if (instance == null) {
            instance = new ConsoleScreen();
        }
        return instance;
    }
}
