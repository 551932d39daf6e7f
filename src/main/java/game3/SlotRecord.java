package game3;

public class SlotRecord {
    public int level;  // TaskRunner.java:281
    public short maxLevel;  // TaskRunner.java:87
    public int x;  // TaskRunner.java:67
    public int y;  // TaskRunner.java:67
}
