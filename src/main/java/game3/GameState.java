package game3;

public class GameState {
    public static int menuStage;
    public int setStage(int p0) { return 0; }
    public int commandCode;
    public int resetFlag;
    public int statusCode;
    public int bobOffset() { return 0; }
    // The chat view scrolls to the last line of the log that is shown.
    public int redraw() {
        ChatLog log = MenuNavigator.getInstance().current();
        if (log != null) {
            World.scrollPos = log.messages.size() - 1;
        }
        return 0;
    }
    public int setLevel(int p0) { return 0; }
    public int autoMode;
    public int busyFlag;
}
