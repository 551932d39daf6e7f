package game11;

public class Unit {
    public boolean category;
    public boolean group;
    public boolean itemId;
    public boolean kind;
    public boolean mapId;
    public boolean reachable;
    public boolean side;
    public int stackable;
    public boolean tier;
    public boolean typeId;
}
