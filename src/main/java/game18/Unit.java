package game18;

public class Unit {
    public int column;
    public boolean cursor;
    public int group;

}
