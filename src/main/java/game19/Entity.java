package game19;

public class Entity {
    public Object descriptor;
    public boolean flipped;
    public int typeId;
    public int x;
    public int y;
}
