package game3;

public class GameState {
    public static int menuStage;
    public int setStage(int stage) { return 0; }
    public int commandCode;
    public int resetFlag;
    public int statusCode;
    // The trade window that stays open closes.
    public int bobOffset() {
        World.running = false;
        return 0;
    }
    // The chat view scrolls to the last line of the log that is shown.
    public int redraw() {
        ChatLog log = MenuNavigator.getInstance().current();
        if (log != null) {
            World.scrollPos = log.messages.size() - 1;
        }
        return 0;
    }
    public int setLevel(int level) { return 0; }
    public int autoMode;
    public int busyFlag;
}
