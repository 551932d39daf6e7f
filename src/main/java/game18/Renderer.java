package game18;

public class Renderer {
    public static void drawTile(ScaledGraphics arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
        // STUB
    }
    public static void initialize() {
        // STUB
    }
    public static void drawFrameSimple(ScaledGraphics arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
        // STUB
    }
}
