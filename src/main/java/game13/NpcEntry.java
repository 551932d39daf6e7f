package game13;

public class NpcEntry {
// GEN-BEGIN
    public int info;
    public int x;
    public int y;
// GEN-END
}
