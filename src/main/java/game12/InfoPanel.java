package game12;

public class InfoPanel {

    public static Object getInstance() {
        return null;
    }
}
