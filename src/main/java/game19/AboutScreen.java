package game19;

public class AboutScreen {
    private static AboutScreen instance;

    public static AboutScreen getInstance() {
        if (instance == null) {
            instance = new AboutScreen();
        }
        return instance;
    }
}
