package game5;

public class Template {
    public int type;
    public int id;
    public int kind;
    public int size;
}
