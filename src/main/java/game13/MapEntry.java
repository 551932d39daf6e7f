package game13;

public class MapEntry {
    public int id;
    public String name;
}
