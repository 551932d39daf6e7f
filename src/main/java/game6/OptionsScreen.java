package game6;

public class OptionsScreen {
    public static ChatPanel getInstance() {
        return null;
    }
}
