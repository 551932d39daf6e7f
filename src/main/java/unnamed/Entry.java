package unnamed;

public class Entry {
    public int id;
}
