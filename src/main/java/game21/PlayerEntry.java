package game21;

public class PlayerEntry {
    public Object id;
    public String name;
}
