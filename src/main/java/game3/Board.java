package game3;

public class Board {
    public int category;  // Unit2.java:193
    public boolean flagged;  // ZoneTrackerTask.java:117
    public int kindCode;  // ZoneTrackerTask.java:108
    public int rarity;  // Unit2.java:162
    public int typeCode;  // ZoneTrackerTask.java:114
    public int typeId;  // WaitForLoadTask.java:95
    public int zoneType;  // AutoUse.java:34
    public int id;  // BattleScreen.java:102
    public boolean stackable;  // TargetTask.java:273
}
