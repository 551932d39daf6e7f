package game12;

public class Entity {
    public int x;
    public int y;
}
