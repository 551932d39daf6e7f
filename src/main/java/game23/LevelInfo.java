package game23;

public final class LevelInfo {

    public int kind;
    public int rank;
    public String name;
    public int blendMode;
    public int id;
    public int kindCode;
    public int length;
    public int value;
}
