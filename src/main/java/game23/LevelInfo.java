package game23;

public final class LevelInfo {

    public int kind;
    public int rank;
    public String name;
}
