package game13;

public class TabMenuScreen extends MenuScreen3 {
    public static TabMenuScreen current;
    public RenderHelper renderer;
}
