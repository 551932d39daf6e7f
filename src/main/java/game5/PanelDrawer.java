package game5;

public class PanelDrawer {
    public static void drawPanel(int arg0, int arg1, int arg2, int arg3, ScaledGraphics arg4) {
        arg4.drawRect(arg0, arg1, arg2, arg3);
    }
}
