package game9;
public class Item {
    public EntityInfo template;
    public int index;
    public int count;
}
