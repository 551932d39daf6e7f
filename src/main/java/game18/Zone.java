package game18;

public class Zone {
    public int height;
    public int width;
    public int x;
    public int y;

}
