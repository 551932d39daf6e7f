package game17;

public class Monster {
    public int hp;
    public int level;
    public Object rank;
    public Monster size() { return null; }
}
