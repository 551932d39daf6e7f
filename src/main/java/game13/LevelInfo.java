package game13;

public final class LevelInfo {
    public int kind;
    public String name;
    public int rank;
// GEN-BEGIN
    public int id;
    public int y;
// GEN-END
}
