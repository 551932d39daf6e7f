package game13;

public class NpcEntry {
    public Skill info;
    public int x;
    public int y;
}
