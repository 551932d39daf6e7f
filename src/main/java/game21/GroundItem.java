package game21;

public class GroundItem {
    public BattleScheduler info;
    public int x;
    public int y;
}
