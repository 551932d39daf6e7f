package game10;

public class Widget extends GameLayer {
    public MenuItem leftItem;
    public MenuItem rightItem;
}
