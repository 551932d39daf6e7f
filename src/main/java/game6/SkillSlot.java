package game6;

public class SkillSlot {
    public int baseHeight;
    public int baseWidth;
    public int duration;
    public int index;
    public Stage item;
    public int maxLevel;
    public Stage stage;
    public long startTime;
    public Object stats;
}
