package game18;

public class Scroller {
    public int scrollX;
    public int scrollY;

}
