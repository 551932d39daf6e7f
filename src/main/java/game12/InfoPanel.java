package game12;

public class InfoPanel {
    private static InfoPanel instance;

    public static InfoPanel getInstance() {
        if (instance == null) {
            instance = new InfoPanel();
        }
        return instance;
    }

    public static void setText(String p0) {
    }
}
