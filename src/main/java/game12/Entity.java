package game12;

public class Entity {
    public int x;
    public Object y;
}
