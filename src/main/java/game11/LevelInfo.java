package game11;

public class LevelInfo {
    public boolean info;
    public int value;
}
