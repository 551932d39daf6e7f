package game5;

public class Info {
    public int id;
}
