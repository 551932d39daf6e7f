package game11;

public class LevelInfo {
    public Unit info;
    public int value;
}
