package game13;

public class ItemSlot {
// GEN-BEGIN
    public boolean enabled;
    public Object item;
    public int targetX;
    public int targetY;
    public int x;
    public javax.microedition.lcdui.Image y;
// GEN-END
}
