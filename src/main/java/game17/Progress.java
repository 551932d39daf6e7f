package game17;

public class Progress {
    public int level;
    public int getLevel() { return level; }
}
