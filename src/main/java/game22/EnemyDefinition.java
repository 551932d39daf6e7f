package game22;

public class EnemyDefinition {
    public int[][] approachFrames;
    public Object[] frames;
    public int maxHp;
    public int moveType;
    public int range;
    public int skillId;
    public int[] specialFrames;
    public byte speed;
}
