package game11;

public class LevelInfo {
    public Object info;
    public int value;
}
