package game10;

public class Item2 {
    public int category;
    public boolean flagged;
    public int id;
    public int kind;
    public String name;
    public int rarity;
    public boolean stackable;
    public int templateId;
    public int type;
    public int typeId;
    public int useType;
}
