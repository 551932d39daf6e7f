package game22;

public class GameMode {
    public int code;
    public int index;
    public int type;
}
