package game9;
public class EntityInfo {
    public int targetType;
    public int id;
    public int type;
    public EntityInfo owner;
    public String name;
    public String code;
    public String handle;
    public int kind;
}
