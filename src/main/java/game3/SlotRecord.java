package game3;

public class SlotRecord {
    public int level;
    public short maxLevel;
    public int x;
    public int y;
}
