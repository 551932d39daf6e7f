package game3;

public class GameState {
    public static int menuStage;
    public int setStage(int p0) { return 0; }
    public int commandCode;
    public int resetFlag;
    public int statusCode;
    public int bobOffset() { return 0; }
    public int redraw() { return 0; }
    public int setLevel(int p0) { return 0; }
    public int autoMode;
    public int busyFlag;
}
