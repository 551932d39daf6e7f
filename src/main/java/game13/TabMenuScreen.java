package game13;

public class TabMenuScreen extends MenuScreen3 {
// GEN-BEGIN
    public static TabMenuScreen current;
    public RenderHelper renderer;
// GEN-END
}
