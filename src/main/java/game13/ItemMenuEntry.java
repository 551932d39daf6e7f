package game13;

public class ItemMenuEntry {
    public static void drawSymbol(ScaledGraphics a0, int a1, int a2, int a3, int a4, int a5) {
    }
    public static int drawTile(ScaledGraphics a0, int a1, int a2, int a3, int a4, int a5) { return 0;
    }
}
