package game10;

public class Widget extends GameLayer {
// GEN-BEGIN
    public boolean leftItem;
    public boolean rightItem;
// GEN-END
}
