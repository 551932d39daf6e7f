package game17;

public class Point4 {
    public int x;
    public int y;
}
