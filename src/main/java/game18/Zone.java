package game18;

public class Zone {
    public boolean height;
    public int width;
    public int x;
    public int y;

}
