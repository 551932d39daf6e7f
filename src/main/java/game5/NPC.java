package game5;

public class NPC {
    public int riv;
    public int centerX;
    public int centerY;
    public Data data;
    public Info info;
}
