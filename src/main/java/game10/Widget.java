package game10;

public class Widget {
// GEN-BEGIN
    public boolean leftItem;
    public boolean rightItem;
// GEN-END
}
