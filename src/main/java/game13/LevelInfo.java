package game13;

public final class LevelInfo {
    public int kind;
    public String name;
    public int rank;
    public int id;
    public int y;
}
