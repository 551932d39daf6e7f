package game5;

public class ServerEntry {
    public String name;
    public int id;
}
