package game6;

public class Screen {
    public static ChatPanel getInstance() {
        return null;
    }
}
