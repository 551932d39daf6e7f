package game5;

public class SpriteRenderer {
    public static void draw(ScaledGraphics arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
        SpriteCache.drawFrameAt(arg0, arg1, arg2, arg3, arg4, arg5);
    }
}
