package game19;

public class TrackedEntry {
    public int count;
    public int offsetX;
    public int offsetY;
    public int size;
}
