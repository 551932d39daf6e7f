package game6;

public class ModeScreen {
    public static ChatPanel getInstance() {
        return null;
    }
}
