package game13;

public class TabMenuScreen {
// GEN-BEGIN
    public static TabMenuScreen current;
    public RenderHelper renderer;
// GEN-END
}
