package game3;

public class GameState {
    public static int menuStage;
    // The panel of the trader in reach is asked for (a request of three values, as the tasks' menu choices go out).
    public int setStage(int panel) {
        World.adjust(panel, 0, 0);
        return 0;
    }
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
    // The panel of the trader in reach is asked for, as setStage asks.
    public int setLevel(int panel) {
        return setStage(panel);
    }
    public int autoMode;
    public int busyFlag;
}
