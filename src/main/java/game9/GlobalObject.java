package game9;
public class GlobalObject {
    public String label;
    public int value;
}
