package game6;

public class Mob {
    public int groupId;
    public int hp;
    public int info;
    public boolean special;
    public int state;
    public int templateId;
    public int x;
    public int y;
}
