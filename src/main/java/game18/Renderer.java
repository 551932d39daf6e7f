package game18;

public class Renderer {
    public static void drawTile(ScaledGraphics arg0, int arg1, int arg2, int arg3, int arg4, int arg5) { // Renderer.drawTile(graphics, this.model.id, x, y, intTable[0], DecodeTables.zeroState);
        // STUB
    }
    public static void initialize() { // Renderer.initialize();
        // STUB
    }
    public static void drawFrameSimple(ScaledGraphics arg0, int arg1, int arg2, int arg3, int arg4, int arg5) { // } else Renderer.drawFrameSimple(graphics, numbers[124], posX, barY - barOffset, numbers[1], numbers[
        // STUB
    }
}
