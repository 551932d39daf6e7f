package game6;

public class Mob {
    public boolean groupId;
    public int hp;
    public boolean special;
    public int state;
    public short templateId;
    public int x;
    public int y;
}
