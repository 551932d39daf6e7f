package app.strings;

public class Unit3 {
    public int kind;
    public Item3 sheet;
    public int x;
    public int y;
}
