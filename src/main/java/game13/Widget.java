package game13;

public class Widget {
    public int count;
    public int level;
    public int rank;
    public int slot;
}
