package game13;

public class NpcEntry {
// GEN-BEGIN
    public Skill info;
    public int x;
    public int y;
// GEN-END
}
