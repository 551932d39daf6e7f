package game3;

public final class RankSpec {
    public String name;
    public int kind;
    public int level;
}
