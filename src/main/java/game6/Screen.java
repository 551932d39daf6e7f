package game6;

public class Screen {
    private static Screen current;
    public static Screen getInstance() {
        if (current == null) {
            current = new Screen();
        }
        return current;
    }
    public void refresh() {
    }
}
