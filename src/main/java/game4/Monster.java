package game4;

public class Monster {
    public int level;
    public int x;
    public int y;
}
