package game10;

public class Widget extends GameLayer {
// GEN-BEGIN
    public MenuItem leftItem;
    public MenuItem rightItem;
// GEN-END
}
