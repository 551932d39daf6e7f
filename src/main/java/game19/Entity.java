package game19;

public class Entity {
    public Post descriptor;
    public boolean flipped;
    public int typeId;
    public int x;
    public int y;
}
