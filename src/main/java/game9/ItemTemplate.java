package game9;
public class ItemTemplate {
    public int col;
    public int row;
    public boolean enabled;
}
