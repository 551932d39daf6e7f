package game11;

public class Unit {
    public int remaining;
    public String name;
    public int category;
    public int group;
    public int itemId;
    public int kind;
    public int mapId;
    public boolean reachable;
    public int side;
    public boolean stackable;
    public int tier;
    public int typeId;
    public String clientTag;
    public int effectKind;
    public int effectSlot;
}
