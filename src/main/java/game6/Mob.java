package game6;

public class Mob {
    public boolean groupId;
    public int hp;
    public int info;
    public boolean special;
    public int state;
    public short templateId;
    public int x;
    public int y;
}
